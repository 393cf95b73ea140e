/*
 * Fills the customer number, contract and subscription of the wizard state into the customer
 * confirmation layout.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.installer.R;

/**
 * Fragment that represents confirmation view on the customer details of the unit activation.
 */
public class ConfirmActivationCustomerInfoFragment extends AbstractConfirmActivationFragment {

    @Override
    protected void doBind(ViewTool vt, LinkActivationWizardState linkActivationWizardState, DistanceUnit distanceUnit) {
        // Each field passes the inherited infoNotAvailableText as its alternative text.
        vt.text2(R.id.confirm_activation_customer_info_customer_number, linkActivationWizardState.getCustomerNumber(), infoNotAvailableText);
        vt.text2(R.id.confirm_activation_customer_info_contract_number, linkActivationWizardState.getContract(), infoNotAvailableText);
        vt.text2(R.id.confirm_activation_customer_info_subscription, linkActivationWizardState.getSubscription(), infoNotAvailableText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_activation_customer_info;
    }
}
