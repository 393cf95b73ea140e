/*
 * Shows a hard and a soft reset button; each opens a confirmation dialog whose reset button tells
 * the hosting activity, through OnResetLinkDeviceListener, which kind of reset to run, while
 * cancel only closes the dialog. The fragment performs no reset itself, so its activity must
 * implement the listener interface for the cast in the dialog callback to succeed.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

/**
 * Fragment for diagnosis software reset options.
 */
public class MaintenanceResetFragment extends Fragment {

    /**
     * Bound to the inflated view in onCreateView and used there only to wire the two button
     * clicks.
     */
    private ViewTool viewTool;

    /**
     * Callback interface to perform reset actions.
     */
    public interface OnResetLinkDeviceListener {
        /**
         * Device reset requested.
         * @param hardReset true for a hard reset, false for a soft reset
         */
        void onResetLinkDevice(boolean hardReset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diagnostic_reset, container, false);
        viewTool = new ViewTool(view);
        viewTool.onClick(R.id.diagnosis_hard_reset_button, v -> hardResetButtonPressed());
        viewTool.onClick(R.id.diagnosis_soft_reset_button, v -> softResetButtonPressed());
        return view;
    }

    /**
     * Differs from softResetButtonPressed only in the message text and the true flag passed to the
     * listener.
     */
    private void hardResetButtonPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getActivity() is read inside the click lambda, when the user confirms, so the listener
        // cast happens then rather than when the dialog is built.
        builder.setMessage(R.string.diagnosis_reset_hard_info)
                .setPositiveButton(R.string.diagnosis_reset, (dialog, which) -> ((OnResetLinkDeviceListener) getActivity()).onResetLinkDevice(true))
                .setNegativeButton(R.string.cancel_button, (dialog, which) -> { });
        builder.show();
    }

    private void softResetButtonPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.diagnosis_reset_soft_info)
                .setPositiveButton(R.string.diagnosis_reset, (dialog, which) -> ((OnResetLinkDeviceListener) getActivity()).onResetLinkDevice(false))
                .setNegativeButton(R.string.cancel_button, (dialog, which) -> { });
        builder.show();
    }
}
