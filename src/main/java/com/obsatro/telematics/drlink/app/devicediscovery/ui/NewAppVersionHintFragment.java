package com.obsatro.telematics.drlink.app.devicediscovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

/**
 * Static fragment of the device discovery screen: a hint that a newer app version is available.
 * It starts hidden; the activity shows it with the text to display after comparing versions.
 */
public class NewAppVersionHintFragment extends Fragment {

    private ViewTool vt;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        vt = new ViewTool(inflater.inflate(R.layout.fragment_new_app_version_hint, container, false));
        vt.gone(R.id.new_app_version_hint_panel);
        return vt.root;
    }

    public void showHint(final String message) {
        vt.text(R.id.new_app_version_hint_text, message);
        vt.visible(R.id.new_app_version_hint_panel);
    }

    public void hideHint() {
        vt.gone(R.id.new_app_version_hint_panel);
    }
}
