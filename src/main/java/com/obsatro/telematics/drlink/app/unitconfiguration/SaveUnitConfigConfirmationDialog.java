/*
 * Shows a confirmation dialog built from a custom layout, with save, cancel and discard buttons.
 * Save and discard cast the host activity to OnSaveUnitConfigConfirmationDialogListener and call
 * the matching method, so the host must implement that interface or the cast throws
 * ClassCastException when the button is pressed. Cancel only dismisses the dialog, as every
 * AlertDialog button does.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obsatro.telematics.installer.R;

public class SaveUnitConfigConfirmationDialog extends DialogFragment {

    public interface OnSaveUnitConfigConfirmationDialogListener {
        void onSaveUnitConfigConfirmationDialog();
        void onDiscardUnitConfigConfirmationDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null parent is passed because the dialog supplies the container for this view.
        builder.setView(inflater.inflate(R.layout.dialog_save_unit_config_confirmation, null));
        builder
                .setPositiveButton(R.string.save_unit_config_confirmation_dialog_save_button, (dialog, which) -> {
                    ((OnSaveUnitConfigConfirmationDialogListener) getActivity()).onSaveUnitConfigConfirmationDialog();
                })
                .setNeutralButton(R.string.save_unit_config_confirmation_dialog_cancel_button, (dialog, which) -> {
                })
                .setNegativeButton(R.string.save_unit_config_confirmation_dialog_discard_button, (dialog, which) -> {
                    ((OnSaveUnitConfigConfirmationDialogListener) getActivity()).onDiscardUnitConfigConfirmationDialog();
                });
        return builder.create();
    }

}
