/*
 * Shows one status line for the link connection: the "connecting" text, or an empty text for both
 * connected and not connected. onCreateView calls showNotConnected and then showConnecting, so a
 * freshly created view starts out visible with the connecting text.
 */
package com.obsatro.telematics.drlink.app.linkdetails.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class LinkDetailStatusLineFragment extends Fragment {
    private ViewTool viewTool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_link_detail_statusline, container, false);
        viewTool = new ViewTool(getActivity(), view);
        showNotConnected();
        showConnecting();
        return viewTool.root;
    }

    public void showConnecting() {
        // Only this method makes the text visible. The other two methods only empty the text and
        // leave its visibility unchanged.
        viewTool.visible(R.id.link_detail_status_text);
        viewTool.text(R.id.link_detail_status_text, getString(R.string.link_fragment_connection_state_connecting));
    }

    public void showConnected() {
        viewTool.text(R.id.link_detail_status_text, "");
    }

    public void showNotConnected() {
        viewTool.text(R.id.link_detail_status_text, "");
    }
}
