/*
 * Shows an alert with OK and cancel buttons and forwards the choice to the hosting activity. OK
 * calls onProceedToTpmsFeatureBookingDialog and cancel calls onLeaveTrailerActivation. The
 * activity must implement OnTpmsFeatureNotBookedDialogListener, because both handlers cast
 * getActivity() to it.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obsatro.telematics.installer.R;

public class TpmsFeatureNotBookedDialog extends DialogFragment {

    /**
     * Each method answers exactly one button; what follows each choice is left to the activity.
     */
    public interface OnTpmsFeatureNotBookedDialogListener {
        void onProceedToTpmsFeatureBookingDialog();
        void onLeaveTrailerActivation();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflater.inflate(R.layout.dialog_tpms_feature_not_booked, null))
                .setPositiveButton(R.string.ok_button, (dlg, id) -> {
                    ((OnTpmsFeatureNotBookedDialogListener) getActivity()).onProceedToTpmsFeatureBookingDialog();
                })
                .setNegativeButton(R.string.cancel_button, (dlg, id) -> {
                    ((OnTpmsFeatureNotBookedDialogListener) getActivity()).onLeaveTrailerActivation();
                });
        return builder.create();
    }
}
