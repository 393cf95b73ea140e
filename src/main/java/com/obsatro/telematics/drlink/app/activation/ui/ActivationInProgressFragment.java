/*
 * Progress screen for a running activation. The host pushes a number into the circular bar and its
 * label, sets primary and secondary step texts, and fills an info text shown in a DocumentView.
 * Only the ViewTool is kept, so every setter needs onCreateView to have run.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bluejamesbond.text.DocumentView;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class ActivationInProgressFragment extends Fragment {

    private ViewTool vt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_activation_in_progress, container, false);
        vt = new ViewTool(layout);

        return layout;
    }

    public void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) vt.byId(R.id.activation_progress_circle);
        progressBar.setProgress(progress);
        // The label shows the bare number, for example 42 gives "42" with no percent sign. The bar
        // clamps to its own range, but the label does not.
        vt.text(R.id.activation_progress_circle_text, "" + progress);
    }

    public void setProgressText(String text) {
        vt.text(R.id.activation_progress_current_step_text, text);
    }

    public void setSecondaryProgressText(String text) {
        vt.text(R.id.activation_progress_current_step_secondary_text, text);
    }


    public void setActivationInfoText(String text) {
        // The info view is a DocumentView, not a TextView, so it is cast and set directly instead
        // of going through vt.text.
        DocumentView activationInfoTextView = (DocumentView) vt.byId(R.id.activation_general_info_text);
        activationInfoTextView.setText(text);
    }
}
