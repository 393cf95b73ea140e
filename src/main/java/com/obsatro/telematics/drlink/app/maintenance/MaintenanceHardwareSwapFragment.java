/*
 * Shows whether the device is marked for a hardware swap (RMA) and lets the user flip that mark.
 * The hardwareSwapMarked flag drives both the explanatory text and the button label. The button
 * opens a confirmation dialog. OK asks the host activity to set the opposite state, and the
 * activity runs the backend task and passes the resulting RmaState back through updateUi.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.installer.R;

/**
 * Fragment allowing to mark or demark the hardware swap.
 */
public class MaintenanceHardwareSwapFragment extends Fragment {

    private ViewTool viewTool;
    /**
     * Defaults to false and outlives the view, so onCreateView reapplies the last known value when
     * the view is recreated.
     */
    private boolean hardwareSwapMarked;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnostic_hardware_swap, container, false);

        viewTool = new ViewTool(view);
        viewTool.onClick(R.id.diagnosis_hardware_swap_button, v -> onHardwareSwap());

        setHardwareSwapMarked(hardwareSwapMarked);
        return view;
    }

    public interface OnHardwareSwapListener {
        void onHardwareSwap(boolean markSwap);
    }

    /**
     * A null state is ignored, so the current flag and labels stay as they are.
     */
    public void updateUi(@Nullable RmaState rmaState) {
        if (rmaState != null) {
            setHardwareSwapMarked(rmaState.isRmaMarked());
        }
    }

    private void onHardwareSwap() {
        // The confirmation message depends on whether the press would remove the mark or set it.
        @StringRes int message = hardwareSwapMarked ? R.string.diagnosis_hardware_swap_remove_alert_text : R.string.diagnosis_hardware_swap_mark_alert_text;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // OK passes the negation of the flag as it is when pressed; the host activity must
        // implement OnHardwareSwapListener. The displayed state changes only once the activity
        // calls updateUi with the backend's result.
        builder.setMessage(message)
                .setPositiveButton(R.string.ok_button, (dialog, id) -> ((OnHardwareSwapListener) getActivity()).onHardwareSwap(!hardwareSwapMarked))
                .setNegativeButton(R.string.cancel_button, (dialog, id) -> { /* do nothing*/ });
        builder.show();
    }

    private void setHardwareSwapMarked(boolean value) {
        // The text and the button label are both recomputed from the stored flag, which keeps them
        // in step with it.
        hardwareSwapMarked = value;
        viewTool.text(R.id.diagnosis_hardware_swap_text, hardwareSwapMarked, getString(R.string.diagnosis_hardware_swap_mark_text), getString(R.string.diagnosis_hardware_swap_remove_text));
        viewTool.text(R.id.diagnosis_hardware_swap_button, hardwareSwapMarked, getString(R.string.diagnosis_hardware_swap_remove), getString(R.string.diagnosis_hardware_swap_mark));
    }

}
