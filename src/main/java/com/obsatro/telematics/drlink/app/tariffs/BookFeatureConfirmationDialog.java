/*
 * Confirmation dialog for booking one tariff feature. newInstance stores the feature in the
 * arguments, and onCreateDialog builds a yes/no AlertDialog around a custom layout. Yes hands the
 * stored feature back to the hosting activity through OnFeatureBookingConfirmedDialogListener.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeature;
import com.obsatro.telematics.installer.R;

public class BookFeatureConfirmationDialog extends DialogFragment {

    public static final String TARIFF_FEATURE = "tariffFeature";

    /**
     * The hosting activity must implement this, because the Yes handler casts getActivity() to it
     * without a check.
     */
    public interface OnFeatureBookingConfirmedDialogListener {
        void onFeatureBookingConfirmed(TariffFeature tariffFeature);
    }

    public static BookFeatureConfirmationDialog newInstance(TariffFeature tariffFeature) {
        final Bundle args = new Bundle();
        // Stored as Serializable, so TariffFeature must be serializable for the arguments to hold
        // it.
        args.putSerializable(TARIFF_FEATURE, tariffFeature);

        final BookFeatureConfirmationDialog fragment = new BookFeatureConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        final LayoutInflater inflater = requireActivity().getLayoutInflater();
        final Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialog = inflater.inflate(R.layout.dialog_book_feature_confirmation, null);
        // Yes reads the feature from args only when clicked; No does nothing beyond closing the
        // dialog.
        builder.setView(dialog)
                .setPositiveButton(R.string.state_yes,
                        (dialog1, id) -> ((OnFeatureBookingConfirmedDialogListener) getActivity()).onFeatureBookingConfirmed((TariffFeature) args.get(TARIFF_FEATURE)))
                .setNegativeButton(R.string.state_no, (dialog1, id) -> {
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
