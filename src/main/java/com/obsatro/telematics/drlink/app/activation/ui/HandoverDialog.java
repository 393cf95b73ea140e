/*
 * Asks whether to hand the unit over now. Yes reports true to the host activity, the later-date
 * button reports false, and cancel only closes the dialog. The host activity must implement
 * OnHandoverListener, or the cast in the button handlers fails.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obsatro.telematics.installer.R;

public class HandoverDialog extends DialogFragment {

    @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View theAlertDialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_handover, null);
            builder.setView(theAlertDialogView);
            // Inflated with a null parent, because AlertDialog supplies the container for the
            // view.
            builder.setPositiveButton(R.string.state_yes, (dialog, which) -> {
                            ((OnHandoverListener) getActivity()).onHandoverClicked(true);
            })
            .setNeutralButton(R.string.cancel_button, (dialog, which) -> {
              //DO nothing
            });
            // The negative button is the later-date choice, not a cancel.
            builder.setNegativeButton(R.string.activation_handover_at_later_date, (dialog, which) -> {
                ((OnHandoverListener) getActivity()).onHandoverClicked(false);
            });

            // Create the AlertDialog object and return it
            return builder.create();
        }

    /**
     * Implemented by the activity that shows this dialog.
     */
    public interface OnHandoverListener {

        void onHandoverClicked(boolean handoverImmediately);
    }
}
