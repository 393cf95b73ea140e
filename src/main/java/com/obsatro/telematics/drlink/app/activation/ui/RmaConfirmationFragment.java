/*
 * Shows the serial and model of the new device beside the returned (RMA) device it replaces, both
 * taken from the wizard state. Nothing is bound until showRmaSelection supplies the state, which
 * then redraws through onResume.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitTypeExtractor;
import com.obsatro.telematics.installer.R;

public class RmaConfirmationFragment extends Fragment {
    /**
     * Created in onCreateView, so showRmaSelection must not be called before the view exists.
     */
    ViewTool vt;
    private LinkActivationWizardState linkActivationWizardState;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_rma_confirmation, container, false));
        return vt.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state stays null until showRmaSelection is called, so an early resume leaves the
        // views empty.
        if (linkActivationWizardState != null) {
            // show the device info of the new device
            vt.text(R.id.rma_new_device_serial, linkActivationWizardState.getSerialNo());
            // The new device's model is derived from its serial. The old device's model comes from
            // the unit type of the selected RMA device.
            final int newDeviceKindDisplayName = UnitTypeExtractor.fromFriendlyName(getContext(), linkActivationWizardState.getSerialNo()).getStringResId();
            vt.text(R.id.rma_new_device_model, getString(newDeviceKindDisplayName));

            // show the device info of the selected RMA device
            vt.text(R.id.rma_old_device_serial, linkActivationWizardState.getSelectedRmaDevice().getSerialNo());
            final int rmaDeviceKindDisplayName = linkActivationWizardState.getSelectedRmaDevice().getUnitType().getStringResId();
            vt.text(R.id.rma_old_device_model, getString(rmaDeviceKindDisplayName));
        }
    }

    public void showRmaSelection(final LinkActivationWizardState linkActivationWizardState) {
        this.linkActivationWizardState = linkActivationWizardState;
        // Calls onResume directly to rebind the views with the new state at once.
        onResume();
    }

}
