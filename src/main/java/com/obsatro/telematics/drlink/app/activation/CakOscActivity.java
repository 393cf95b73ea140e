/*
 * Collects a CAK together with OSC task data, a partner mapping id and a task id, in
 * CakOscInputFragment, prefilled from the shared LinkActivationWizardState. The input fragment
 * reports how complete the entry is through onDataChanged, which enables the two buttons: the left
 * one needs only the CAK, the right one needs all data. The left button saves the CAK to the
 * history, opens CakActivity with the CAK and DAK as preload extras and closes this screen. The
 * right button writes every input into the wizard state and opens the OSC task summary, passing it
 * an intent for vehicle generation selection.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.ui.CakOscInputFragment;
import com.obsatro.telematics.drlink.app.osctasks.OscTaskSummaryActivity;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class CakOscActivity extends DrLinkActivity implements WizardTwoButtonBarFragment.OnWizardTwoButtonListener, CakOscInputFragment.OnCakInputListener {

    private static final Logger LOG = Logger.getLogger(CakOscActivity.class);

    public static final String EXTRA_CAK = "cak";
    public static final String EXTRA_DAK = "dak";

    /**
     * Forwarded unchanged to CakActivity by the left button.
     */
    public static final String TARGET_ACTIVITY = "TARGET_ACTIVITY";
    public static final String TARGET_ACTIVITY_TRAILER_ACTIVATION = "TARGET_ACTIVITY_TRAILER_ACTIVATION";

    /**
     * Sets only the target extra; the CAK and DAK come from the input fragment, not the intent.
     */
    public static Intent createStartIntent(Context context, String targetActivity) {
        Intent intent = new Intent(context, CakOscActivity.class);
        intent.putExtra(TARGET_ACTIVITY, targetActivity);
        return intent;
    }

    private CakOscInputFragment cakOscInputFragment;
    private WizardTwoButtonBarFragment wizardTwoButtonBarFragment;

    private ViewTool vt;
    private PrefTool pref;
    private LinkActivationWizardState linkActivationWizardState;
    private CakSaver cakSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.info("onCreate(..)");
        super.onCreate(savedInstanceState);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_cak_osc);
        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        vt = new ViewTool(this);
        pref = new PrefTool(this);
        getOrCreateFragments();
        cakSaver = new CakSaver(pref);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private void showOrHideHelpPanels() {
        vt.visibleIfTrueElseGone(R.id.cak_help_panel, pref.getBoolean(PrefTool.KnownPref.ShowCakHint, true));
    }

    public void onHideCakHelpPanel(View hideItem) {
        vt.gone(R.id.cak_help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowCakHint, false);
    }

    private void getOrCreateFragments() {
        // Both buttons start disabled and are enabled only by onDataChanged.
        wizardTwoButtonBarFragment = (WizardTwoButtonBarFragment) getSupportFragmentManager().findFragmentById(R.id.wizard_button_bar_fragment);
        wizardTwoButtonBarFragment.enableButtonLeft(false);
        wizardTwoButtonBarFragment.enableButtonRight(false);

        cakOscInputFragment = (CakOscInputFragment) getSupportFragmentManager().findFragmentById(R.id.cak_osc_input_fragment);
        // Prefilling from the wizard state restores earlier input when the user comes back to this
        // step.
        cakOscInputFragment.initUi(linkActivationWizardState.getCak(), linkActivationWizardState.getOscPartnerMappingId(),
                linkActivationWizardState.getOscTaskId());
        cakOscInputFragment.setSerialNo(linkActivationWizardState.getSerialNo(), linkActivationWizardState.getDak());
    }

    @Override
    public void onWizardButtonLeftClicked() {
        final String cak = cakOscInputFragment.getCak();
        final String dak =  cakOscInputFragment.getDak();

        // The CAK is stored in the history before CakActivity starts and takes it as a preload.
        cakSaver.saveCakInHistory(cak);
        startActivity(CakActivity.createStartIntent(this,
                getIntent().getStringExtra(TARGET_ACTIVITY),
                cak, dak));

        // Finishing removes this screen from the back stack, so backing out of CakActivity skips
        // it.
        finish();
    }

    @Override
    public void onWizardButtonRightClicked() {
        // Unlike the left button, this path keeps the inputs only in the wizard state and leaves
        // this screen on the back stack.
        linkActivationWizardState.setCak(cakOscInputFragment.getCak());
        linkActivationWizardState.setDak(cakOscInputFragment.getDak());
        linkActivationWizardState.setOscTaskId(cakOscInputFragment.getTaskId());
        linkActivationWizardState.setOscPartnerMappingId(cakOscInputFragment.getPartnerId());

        startActivity(OscTaskSummaryActivity.createStartIntent(this, new Intent(this, VehicleGenerationSelectionForCANConfigActivity.class)));
    }

    @Override
    public void onDataChanged(DataChangeState dataState) {
        // CAK_ONLY enables only the left button, ALL_DATA enables both, and every other state
        // disables both.
        switch (dataState) {
            case CAK_ONLY:
                wizardTwoButtonBarFragment.enableButtonLeft(true);
                wizardTwoButtonBarFragment.enableButtonRight(false);
                break;
            case ALL_DATA:
                wizardTwoButtonBarFragment.enableButtonLeft(true);
                wizardTwoButtonBarFragment.enableButtonRight(true);
                break;
            default:
                wizardTwoButtonBarFragment.enableButtonLeft(false);
                wizardTwoButtonBarFragment.enableButtonRight(false);
        }
    }
}
