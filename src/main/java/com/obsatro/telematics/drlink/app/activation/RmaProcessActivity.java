package com.obsatro.telematics.drlink.app.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.ui.RmaConfirmationFragment;
import com.obsatro.telematics.drlink.app.activation.ui.RmaSelectionFragment;
import com.obsatro.telematics.drlink.backend.activation.RmaDevice;
import com.obsatro.telematics.installer.R;

import java.util.List;

/**
 * Activity for showing the RMA process where a unit will be exchanged for another unit.
 *
 */
public class RmaProcessActivity extends DrLinkActivity implements
        RmaSelectionFragment.OnRmaDeviceSelectedListener,
        WizardTwoButtonBarFragment.OnWizardTwoButtonListener,
        WizardButtonBarFragment.OnWizardButtonListener {

    /**
     * These are the two screens of this activity. They drive the back navigation.
     */
    private enum ProgressState {
        RMASELECT, RMACONFIRM
    }

    /**
     * Assigned only by showRmaSelection and showRmaConfirmation. onResume calls the first of
     * these, so the field is set before back can be pressed.
     */
    ProgressState progressState;
    private RmaSelectionFragment rmaSelectionFragment;
    private RmaConfirmationFragment rmaConfirmationFragment;
    private ViewTool vt;
    private PrefTool pt;
    private FragmentTool ft;
    private LinkActivationWizardState linkActivationWizardState;
    private Intent continueIntent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        setContentView(R.layout.activity_rma_process);
        this.vt = new ViewTool(this);
        this.pt = new PrefTool(this);
        this.ft = new FragmentTool(getSupportFragmentManager());

        // This extra may be absent. The skip button then falls back to TariffSelectionActivity.
        continueIntent = getIntent().getParcelableExtra("EXTRA_CONTINUE_INTENT");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears the rma flag and returns to the selection screen. Coming back from
        // ActivationActivity therefore starts over, with rma false and the chosen device still
        // stored.
        linkActivationWizardState.setRma(false);
        showRmaSelection();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // From confirmation, back returns to selection; from selection, it closes the activity.
        // Both paths clear the selected device, so a later confirm needs a new choice.
        switch (progressState) {
        case RMACONFIRM:
            showRmaSelection();
            linkActivationWizardState.setSelectedRmaDevice(null);
            break;
        default:
            linkActivationWizardState.setSelectedRmaDevice(null);
            finish();
            break;
        }
    }

    private void showRmaSelection() {
        progressState = ProgressState.RMASELECT;
        rmaSelectionFragment = new RmaSelectionFragment();
        rmaSelectionFragment.setOnRmaDeviceSelectedListener(this);
        ft.replace(rmaSelectionFragment, R.id.rma_device_selection_container);

        WizardTwoButtonBarFragment wizardTwoButtonBarFragment = new WizardTwoButtonBarFragment();
        wizardTwoButtonBarFragment.setButtonTextLeft(getString(R.string.rma_replace_rma));
        wizardTwoButtonBarFragment.setButtonTextRight(getString(R.string.rma_skip));

        ft.add(wizardTwoButtonBarFragment, R.id.rma_wizard_frame);

        showRmaDevices(linkActivationWizardState.getRmaDevices());

        vt.clearViewCache();
        // The hint stays visible until the user hides it, because the preference defaults to true.
        vt.visibleIfTrueElseGone(R.id.rma_help_panel, pt.getBoolean(PrefTool.KnownPref.ShowRmaHint, true));
    }

    private void showRmaConfirmation() {
        progressState = ProgressState.RMACONFIRM;

        rmaConfirmationFragment = new RmaConfirmationFragment();
        ft.replace(rmaConfirmationFragment, R.id.rma_device_selection_container);
        // The confirmation fragment reads the selected device from the shared state, so a device
        // must already be set.
        rmaConfirmationFragment.showRmaSelection(linkActivationWizardState);

        WizardButtonBarFragment buttonBarFragment = new WizardButtonBarFragment();
        buttonBarFragment.setButtonText(getString(R.string.confirm_activation_button));
        ft.replace(buttonBarFragment, R.id.rma_wizard_frame);
    }

    private void showRmaDevices(final List<RmaDevice> rmaDevices) {
        rmaSelectionFragment.showRmaDevices(rmaDevices, linkActivationWizardState.getUnfilteredRmaDevicesCount());
    }

    @Override
    public void onRmaDeviceSelected(final RmaDevice rmaDevice) {
        linkActivationWizardState.setSelectedRmaDevice(rmaDevice);
    }

    public void onHideRmaHelpPanel(final View view) {
        vt.gone(R.id.rma_help_panel);
        pt.setBoolean(PrefTool.KnownPref.ShowRmaHint, false);
    }

    @Override
    public void onWizardButtonLeftClicked() {
        // Moves to confirmation only once a device is chosen; otherwise a toast tells the user to
        // pick one.
        if (linkActivationWizardState.getSelectedRmaDevice() != null) {
            showRmaConfirmation();
        } else {
            Toast.makeText(this, getString(R.string.rma_process_rma_hint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWizardButtonRightClicked() {
        if (continueIntent == null) {
            continueIntent = new Intent(getApplicationContext(), TariffSelectionActivity.class);
        }

        startActivity(continueIntent);
    }

    @Override
    public void onWizardButtonClicked() {
        // rma becomes true only here. onResume resets it to false when this screen is shown again.
        linkActivationWizardState.setRma(true);
        Intent activationIntent = new Intent(getApplicationContext(), ActivationActivity.class);
        startActivity(activationIntent);
    }
}
