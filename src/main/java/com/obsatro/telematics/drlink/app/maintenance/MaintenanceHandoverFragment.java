/*
 * Shows the handover date of the device and offers a button to set it. updateUi shows the date
 * line only when a date is known, and shows the button when the state is missing or changeable.
 * The button calls the host activity's onHandover, and the activity then calls updateUi again with
 * the state the backend returns.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.installer.R;

import java.util.Date;

/**
 * Fragment showing the handover date of the LINK and allowing to hand it over to the customer.
 */
public class MaintenanceHandoverFragment extends Fragment {

    private ViewTool viewTool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance_handover, container, false);
        viewTool = new ViewTool(view);
        return view;
    }

    public interface OnMaintenanceHandoverListener {
        void onHandover();
    }

    /**
     * For example, a null state hides the date line and shows the button. A state that has a date
     * but is not changeable shows the date and hides the button.
     */
    public void updateUi(@Nullable HandoverState handoverState) {
        final Date handoverDate = handoverState == null ? null : handoverState.getHandoverDate();

        boolean isHandoverDateEditable = handoverState == null || handoverState.isChangeable();
        viewTool.visibleIfTrueElseGone(R.id.maintenance_handover_text3, handoverDate != null);
        String date = handoverDate != null ? DateFormatter.formatHandoverDate(getActivity(), handoverDate) : null;
        // The text is set even when the date is null; the line is hidden in that case.
        viewTool.text(R.id.maintenance_handover_text3, String.format(getString(R.string.maintenance_handover_current_value_format), date));
        viewTool.visibleIfTrueElseGone(R.id.maintenance_handover_set_date_button, isHandoverDateEditable);

        // The host activity must implement OnMaintenanceHandoverListener for this cast to work.
        viewTool.onClick(R.id.maintenance_handover_set_date_button,
                v -> ((OnMaintenanceHandoverListener) getActivity()).onHandover());
    }

}
