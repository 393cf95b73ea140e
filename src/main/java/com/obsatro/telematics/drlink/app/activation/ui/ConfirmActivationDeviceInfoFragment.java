/*
 * Shows the device model and serial number from the wizard state in the device confirmation
 * layout.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.installer.R;

/**
 * Fragment that represents confirmation view on the device details of the unit activation.
 */
public class ConfirmActivationDeviceInfoFragment extends AbstractConfirmActivationFragment {

    @Override
    protected void doBind(ViewTool vt, LinkActivationWizardState linkActivationWizardState, DistanceUnit distanceUnit) {
        // As with the other confirmation views, infoNotAvailableText is passed as the alternative
        // text.
        vt.text2(R.id.confirm_activation_device_info_model, linkActivationWizardState.getLinkModel(), infoNotAvailableText);
        vt.text2(R.id.confirm_activation_device_info_serial, linkActivationWizardState.getSerialNo(), infoNotAvailableText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_activation_device_info;
    }
}
