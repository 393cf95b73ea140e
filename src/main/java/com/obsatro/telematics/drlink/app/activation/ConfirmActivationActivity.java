/*
 * Looks up its three info fragments once from the layout and refreshes each one on every resume
 * from the shared LinkActivationWizardState and the application's distance unit, so changes made
 * in earlier steps appear when the user comes back. The up arrow closes this screen and the button
 * opens ActivationActivity.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.activation.ui.ConfirmActivationCustomerInfoFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ConfirmActivationDeviceInfoFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ConfirmActivationVehicleInfoFragment;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
* Activation wizard step that shows the collected device, customer and vehicle data
* before continuing to the ActivationActivity.
*/
public class ConfirmActivationActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    private static final Logger Log = Logger.getLogger(ConfirmActivationActivity.class);

    /**
    * To keep overview over selected parameters in this context for the wizard.
    */
    private LinkActivationWizardState linkActivationWizardState;

    private ConfirmActivationDeviceInfoFragment confirmActivationDeviceInfoFragment;
    private ConfirmActivationCustomerInfoFragment confirmActivationCustomerInfoFragment;
    private ConfirmActivationVehicleInfoFragment confirmActivationVehicleInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info("onCreate(..)");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The wizard state is fetched before the layout is set; the fragments can only be looked
        // up after setContentView, because the layout declares them.
        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        setContentView(R.layout.activity_confirm_activation);

        FragmentTool ft = new FragmentTool(getSupportFragmentManager());
        // The casts rely on the layout holding these three fragment types under these ids.
        confirmActivationDeviceInfoFragment = (ConfirmActivationDeviceInfoFragment) ft.byId(R.id.confirm_activation_device_info_fragment);
        confirmActivationCustomerInfoFragment = (ConfirmActivationCustomerInfoFragment) ft.byId(R.id.confirm_activation_customer_info_fragment);
        confirmActivationVehicleInfoFragment = (ConfirmActivationVehicleInfoFragment) ft.byId(R.id.confirm_activation_vehicle_info_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen with finish(), returning to the activity that started it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        Log.info("onResume()");
        super.onResume();
        // Refreshing here rather than in onCreate means each return to this screen shows the
        // current wizard state.
        confirmActivationDeviceInfoFragment.updateView(linkActivationWizardState, drLinkApplication.getDistanceUnit());
        confirmActivationCustomerInfoFragment.updateView(linkActivationWizardState, drLinkApplication.getDistanceUnit());
        confirmActivationVehicleInfoFragment.updateView(linkActivationWizardState, drLinkApplication.getDistanceUnit());
    }

    @Override
    public void onWizardButtonClicked() {
        startActivity(new Intent(getApplicationContext(), ActivationActivity.class));
    }
}
