/*
 * Takes a CAK and DAK, either typed into CakInputFragment or preloaded from the start intent, and
 * resolves them into customer data held in the shared LinkActivationWizardState. Entering a key
 * starts two chained worker tasks: first the customer agreement volumes, then, only on success,
 * the RMA device list. Either failure shows an ErrorFragment in the fragment host and clears the
 * state fields that step fills. When both succeed, the customer credits and a continue button are
 * shown, and onResume redraws them from the wizard state when the user returns. The continue
 * button leads to trailer activation, RMA processing or tariff selection, depending on the target
 * extra and on whether any RMA devices came back.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.KeyboardTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.factory.ActivationTasksFactory;
import com.obsatro.telematics.drlink.app.activation.ui.CakInputFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.trailer.TrailerActivationActivity;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.RmaDevice;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The input fragment reports a finished entry through onCakEntered, and the button bar reports the
 * continue press through onWizardButtonClicked.
 */
public class CakActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener, CakInputFragment.OnCakEnteredListener {

    private static final Logger LOG = Logger.getLogger(CakActivity.class);

    /**
     * Extra keys written by createStartIntent and read back in tryPreLoadCak.
     */
    public static final String EXTRA_CAK = "cak";
    public static final String EXTRA_DAK = "dak";


    /**
     * Only the trailer value of this extra is ever compared, so any other value, null included,
     * follows the vehicle device path.
     */
    public static final String TARGET_ACTIVITY = "TARGET_ACTIVITY";
    public static final String TARGET_ACTIVITY_TRAILER_ACTIVATION = "TARGET_ACTIVITY_TRAILER_ACTIVATION";
    /**
     * Replaces the wizard's serial in the agreement-volumes request when the trailer target is
     * set; the RMA request still sends the wizard serial.
     */
    private static final String SERIAL_TRAILER_PROTOTYPE = "TA123";

    /**
     * A null preloadCak leaves the screen empty, because tryPreLoadCak skips all preloading, the
     * DAK included, when the CAK extra is null.
     */
    public static Intent createStartIntent(Context context, String targetActivity, final String preloadCak, final String preloadDak) {
        Intent intent = new Intent(context, CakActivity.class);
        intent.putExtra(TARGET_ACTIVITY, targetActivity);
        intent.putExtra(EXTRA_CAK, preloadCak);
        intent.putExtra(EXTRA_DAK, preloadDak);
        return intent;
    }

    private CakInputFragment cakInputFragment;

    private ViewTool vt;
    private PrefTool pref;
    private FragmentTool ft;
    /**
     * Runs the tasks; each callback receives the activity as a parameter and updates state through
     * it.
     */
    private WorkerFragment<CakActivity> workerFragment;
    /**
     * Taken from the application object, so what is stored here stays available to the later
     * wizard screens.
     */
    private LinkActivationWizardState linkActivationWizardState;
    private ActivationTasksFactory activationTasksFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.info("onCreate(..)");

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_cak);

        if (TARGET_ACTIVITY_TRAILER_ACTIVATION.equals(getIntent().getStringExtra(TARGET_ACTIVITY))) {
            setTitle(R.string.trailer_activation);
        }

        // These assignments must come before getOrCreateFragments and tryPreLoadCak, which read
        // the wizard state, the view tool, the worker fragment and the task factory.
        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        ft = new FragmentTool(getSupportFragmentManager());
        vt = new ViewTool(this);
        pref = new PrefTool(this);
        getOrCreateFragments();
        activationTasksFactory = drLinkApplication.getActivationTasksFactory();

        tryPreLoadCak();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The customer panel is only drawn when both lookups have left data; after an RMA failure
        // the device list is null, so the panel stays hidden even if volumes are stored.
        final CustomerAgreementVolumes agreementVolumes = linkActivationWizardState.getAgreementVolumes();
        final List<RmaDevice> rmaDevices = linkActivationWizardState.getRmaDevices();
        if (agreementVolumes == null || rmaDevices == null) {
            hideCustomerInfo();
        } else {
            final int devices = rmaDevices.size();
            showCustomerInfo(agreementVolumes, devices);
        }

        showOrHideHelpPanels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both hints default to visible until onHideCakHelpPanel, or matching code for the tariff
     * hint, stores false in the preferences.
     */
    private void showOrHideHelpPanels() {
        vt.visibleIfTrueElseGone(R.id.cak_help_panel, pref.getBoolean(PrefTool.KnownPref.ShowCakHint, true));
        // The tariff help panel is not present in every layout variant
        if (vt.byId(R.id.tariff_help_panel) != null) {
            vt.visibleIfTrueElseGone(R.id.tariff_help_panel, pref.getBoolean(PrefTool.KnownPref.ShowTariffHint, true));
        }
    }

    private void getOrCreateFragments() {
        // The fragment is declared in the layout, so it exists after setContentView; the cast
        // assumes that layout.
        cakInputFragment = (CakInputFragment) getSupportFragmentManager().findFragmentById(R.id.cak_input_fragment);
        cakInputFragment.setSerialNo(linkActivationWizardState.getSerialNo(), linkActivationWizardState.getDak());
    }

    private void tryPreLoadCak() {
        final String preloadCak = getIntent().getStringExtra(EXTRA_CAK);
        final String preloadDak = getIntent().getStringExtra(EXTRA_DAK);

        // With a preloaded CAK the fields are filled and the same lookup as a manual entry starts
        // at once.
        if (preloadCak != null) {
            cakInputFragment.showProgressBar();
            vt.text(R.id.cak_cak_edit, preloadCak);
            vt.text(R.id.cak_dak_edit, preloadDak);

            onCakEntered(preloadCak, preloadDak);

            Handler handler = new Handler();
            // After 200 ms on this thread's handler the keyboard is hidden and both cursors are
            // moved to the end of their text.
            handler.postDelayed(() -> {
                KeyboardTool.hideKeyboard(CakActivity.this);
                EditText cakEdit = (EditText) vt.byId(R.id.cak_cak_edit);
                cakEdit.setSelection(cakEdit.getText().length());
                EditText dakEdit = (EditText) vt.byId(R.id.cak_dak_edit);
                dakEdit.setSelection(dakEdit.getText().length());
            }, 200);
        }
    }

    @Override
    public void onCakEntered(String cak, String dak) {
        // The old credits are hidden before the new lookup starts; getCustomerCredits stores the
        // CAK itself, and the DAK is stored afterwards.
        hideCustomerInfo();
        getCustomerCredits(cak);
        linkActivationWizardState.setDak(dak);
    }

    /**
     * Stores the CAK first, so the later RMA request reads the same key from the wizard state.
     */
    public void getCustomerCredits(String cak) {
        linkActivationWizardState.setCak(cak);
        String deviceSerialNo;

        if (TARGET_ACTIVITY_TRAILER_ACTIVATION.equals(getIntent().getStringExtra(TARGET_ACTIVITY))) {
            deviceSerialNo = SERIAL_TRAILER_PROTOTYPE;
        } else {
            deviceSerialNo = linkActivationWizardState.getSerialNo();
        }

        // Without a known serial no request is sent and the user is sent to device discovery; the
        // CAK stays stored.
        if (deviceSerialNo == null) {
            DeviceDiscoveryActivity.comeBackToMe(this);
            return;
        }

        workerFragment.execute(activationTasksFactory.createGetCustomerAgreementVolumesTask(
                drLinkApplication,
                linkActivationWizardState.getCak(),
                deviceSerialNo,
                new TaskCallback<CustomerAgreementVolumes, CakActivity>() {

                    @Override
                    public void onResult(CustomerAgreementVolumes agreementVolumes, CakActivity activity) {
                        // A new customer invalidates any earlier volume choice, so it is reset
                        // before the RMA lookup is chained.
                        activity.linkActivationWizardState.setAgreementVolumes(agreementVolumes);
                        activity.linkActivationWizardState.setCustomerNumber(agreementVolumes.getCustomer().getCustomerNo());
                        activity.linkActivationWizardState.setSelectedAgreementVolume(null);
                        activity.getRmaDevicesFromCak(linkActivationWizardState.getCak());
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException error, CakActivity activity) {
                        // Clears everything the two lookups fill, so onResume will not redraw
                        // stale customer data.
                        ErrorFragment.show(error, activity.getSupportFragmentManager(), R.id.cak_fragment_host);
                        activity.linkActivationWizardState.setAgreementVolumes(null);
                        activity.linkActivationWizardState.setCustomerNumber(null);
                        activity.linkActivationWizardState.setRmaDevices(null);
                        activity.cakInputFragment.initProgressBar();
                    }
                }));
    }

    /**
     * Sends the CAK and serial stored in the wizard state, not the trailer serial.
     */
    public void getRmaDevicesFromCak(String cak) {
        workerFragment.execute(activationTasksFactory.createGetRmaDevicesTask(
                drLinkApplication,
                linkActivationWizardState.getCak(),
                linkActivationWizardState.getSerialNo(),
                new TaskCallback<RmaDeviceList, CakActivity>() {
                    @Override
                    public void onResult(RmaDeviceList rmaDeviceList, CakActivity activity) {
                        // Keeps the unfiltered count beside the filtered list taken from the
                        // response.
                        activity.linkActivationWizardState.setUnfilteredRmaDevicesCount(rmaDeviceList.getUnfilteredRmaDeviceCount());
                        activity.linkActivationWizardState.setRmaDevices(rmaDeviceList.rmaDeviceList());
                        activity.ft.show(R.id.wizard_button_bar_fragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        activity.vt.visibleIfTrueElseGone(R.id.cak_customer_credits_progress, false);
                        // The device count shown is the size of the list just stored.
                        activity.showCustomerInfo(activity.linkActivationWizardState.getAgreementVolumes(),
                                activity.linkActivationWizardState.getRmaDevices().size());
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException error, CakActivity activity) {
                        // Only the device list is cleared here; the agreement volumes from the
                        // first step remain stored.
                        ErrorFragment.show(error, activity.getSupportFragmentManager(), R.id.cak_fragment_host);
                        activity.linkActivationWizardState.setRmaDevices(null);
                        activity.cakInputFragment.initProgressBar();
                    }
                }));
    }

    /**
     * Each call builds a new single-button bar labelled Continue and replaces whatever the
     * container held.
     */
    private void showCustomerInfo(CustomerAgreementVolumes customerAgreementVolumes, int rmaDevices) {
        cakInputFragment.updateCustomerCredits(customerAgreementVolumes, rmaDevices);
        final WizardButtonBarFragment wizardButtonBarFragment = new WizardButtonBarFragment();
        wizardButtonBarFragment.setButtonText(getString(R.string.continue_button));
        ft.replace(wizardButtonBarFragment, R.id.cak_wizard_container);
    }

    public void hideCustomerInfo() {
        cakInputFragment.hideCustomerInfo();
        ft.hide(R.id.wizard_button_bar_fragment);
    }

    /**
     * Has the public void (View) shape that a layout's onClick attribute needs; storing false
     * keeps the panel hidden on every later resume.
     */
    public void onHideCakHelpPanel(View hideItem) {
        vt.gone(R.id.cak_help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowCakHint, false);
    }

    @Override
    public void onWizardButtonClicked() {
        // Earlier device and volume choices are dropped so the next screen starts with none
        // selected.
        linkActivationWizardState.setSelectedRmaDevice(null);
        linkActivationWizardState.setSelectedAgreementVolume(null);

        if (TARGET_ACTIVITY_TRAILER_ACTIVATION.equals(getIntent().getStringExtra(TARGET_ACTIVITY))) {
            startActivity(new Intent(this, TrailerActivationActivity.class));
        } else {
            // A null or empty RMA list leads to tariff selection; one or more devices lead to RMA
            // processing.
            final boolean rmas = linkActivationWizardState.getRmaDevices() != null && linkActivationWizardState.getRmaDevices().size() > 0;
            if (rmas) {
                startActivity(new Intent(this, RmaProcessActivity.class));
            } else {
                startActivity(new Intent(this, TariffSelectionActivity.class));
            }
        }
    }
}
