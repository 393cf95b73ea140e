/*
 * Shows a one-button alert inflated from a layout and passes the button press to the hosting
 * activity, which must implement OnTpmsFeatureNotAvailableDialogListener or the cast in the
 * handler throws ClassCastException.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obsatro.telematics.installer.R;

public class TpmsFeatureNotAvailableDialog extends DialogFragment {

    /**
     * Callback for the host activity; the dialog calls it only when its single button is pressed
     * and keeps no state of its own.
     */
    public interface OnTpmsFeatureNotAvailableDialogListener {
        void onTpmsFeatureNotAvailableDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflater.inflate(R.layout.dialog_tpms_feature_not_available, null))
                .setNegativeButton(R.string.ok_button, (dlg, id) -> {
                    ((OnTpmsFeatureNotAvailableDialogListener) getActivity()).onTpmsFeatureNotAvailableDialog();
                });
        return builder.create();
    }
}
