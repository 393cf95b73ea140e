/*
 * Collects the activation key, OSC task id and partner mapping id and writes them into the
 * application's link activation wizard state before finishing with RESULT_OK. Callers use
 * requestOscCredentialsIfRequired to either launch it for a result or run their follow-up action
 * at once, then forward onActivityResult to executeOnResult. The input fragment reports
 * completeness through onDataChanged, which enables the right button only for complete data; the
 * left button keeps just the key and marks the installer as working without a task.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.ui.CakOscInputFragment;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * Asks the user for the activation key and the OSC task and partner ids.
 */
public class OscCredentialActivity extends DrLinkActivity
    implements WizardTwoButtonBarFragment.OnWizardTwoButtonListener,
        CakOscInputFragment.OnCakInputListener {

    private static final Logger LOG = Logger.getLogger(OscCredentialActivity.class);

    /**
     * Defaults to true when absent, so the left button is shown unless a caller passes false.
     */
    public static final String EXTRA_SHOW_CONTINUE_WITHOUT_TASK = "showContinueWithoutTask";
    public static final String EXTRA_SERIAL_NO = "serialNo";
    /**
     * Checked by executeOnResult; callers must pass their onActivityResult arguments there for the
     * flow to continue.
     */
    public static final int OSC_CREDENTIAL_REQUEST_CODE = 1;

    private CakOscInputFragment cakOscInputFragment;
    private WizardTwoButtonBarFragment wizardTwoButtonBarFragment;

    private ViewTool viewTool;
    private PrefTool pref;
    private CakSaver cakSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.info("onCreate(..)");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean showContinueWithoutTask = intent.getBooleanExtra(EXTRA_SHOW_CONTINUE_WITHOUT_TASK, true);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_osc_credential);
        viewTool = new ViewTool(this);
        pref = new PrefTool(this);
        cakSaver = new CakSaver(pref);

        getOrCreateFragments();

        // Overrides the showButtonLeft(true) set in getOrCreateFragments, so it must run after
        // that call.
        wizardTwoButtonBarFragment.showButtonLeft(showContinueWithoutTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume so the hint panel follows the stored preference that
        // onHideCakHelpPanel turns off.
        showOrHideHelpPanels();
    }

    public static void requestOscCredentialsIfRequired(Activity context, DrLinkApplication drLinkApplication, String serialNo, Runnable runWhenCredentialsExist, boolean showContinueWithoutCredentials) {
        ForeignResourcesOAuthToken oscOnlyToken = drLinkApplication.getLoginDataProvider().getForeignToken();

        // A foreign token issued for this same serial number makes the prompt unnecessary.
        boolean positiveOscOnlyTokenMatchesCurrentUnit = oscOnlyToken != null
            && oscOnlyToken.getReferencedSerialNumber().equals(serialNo);

        // Prompts only OSC installers who have not chosen to work without a task, lack a matching
        // token, and miss at least one of task id, partner mapping id or key; an OSC installer
        // with all three stored goes straight to runWhenCredentialsExist.
        boolean requestCredentialsDialog = drLinkApplication.getLoginDataProvider().getLoginData().isOscInstaller()

            && !drLinkApplication.getLinkActivationWizardState().isOscInstallerWithoutTask()

            && !positiveOscOnlyTokenMatchesCurrentUnit

            && (StringUtils.hasNoText(drLinkApplication.getLinkActivationWizardState().getOscTaskId())
            || StringUtils.hasNoText(drLinkApplication.getLinkActivationWizardState().getOscPartnerMappingId())
            || StringUtils.hasNoText(drLinkApplication.getLinkActivationWizardState().getCak()));

        if(requestCredentialsDialog) {
            Intent intent = new Intent(context, OscCredentialActivity.class);
            intent.putExtra(EXTRA_SERIAL_NO, serialNo);
            intent.putExtra(EXTRA_SHOW_CONTINUE_WITHOUT_TASK, showContinueWithoutCredentials);
            context.startActivityForResult(intent, OSC_CREDENTIAL_REQUEST_CODE);
        } else {
            runWhenCredentialsExist.run();
        }
    }

    /**
     * Returns true for this request code whatever the outcome; any non-OK result, such as leaving
     * via back or up, finishes the calling activity.
     */
    public static boolean executeOnResult(Runnable actionWhenCredentialsRead, int requestCode, int resultCode, Activity context) {
        if(requestCode == OSC_CREDENTIAL_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                actionWhenCredentialsRead.run();
            } else {
                context.finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showOrHideHelpPanels() {
        viewTool.visibleIfTrueElseGone(R.id.cak_help_panel,
                pref.getBoolean(PrefTool.KnownPref.ShowOscCredentialsHint, true));
        viewTool.text(R.id.cak_taskid_partnerid_explain_text,
            getString(R.string.cak_taskid_partnerid_simple_explain_text));
    }

    /**
     * Hides the hint panel and stores the choice, so showOrHideHelpPanels keeps it hidden on later
     * resumes.
     */
    public void onHideCakHelpPanel(View view){
        viewTool.gone(R.id.cak_help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowOscCredentialsHint, false);
    }

    private void getOrCreateFragments() {
        cakOscInputFragment = (CakOscInputFragment) getSupportFragmentManager()
                .findFragmentById(R.id.cak_osc_input_fragment);

        wizardTwoButtonBarFragment = (WizardTwoButtonBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.wizard_button_bar_fragment);
        // The right button starts disabled until onDataChanged reports ALL_DATA.
        wizardTwoButtonBarFragment.showButtonLeft(true);
        wizardTwoButtonBarFragment.enableButtonRight(false);
    }

    @Override
    public void onWizardButtonLeftClicked() {
        extractCak();

        // With this flag set, requestOscCredentialsIfRequired no longer prompts; task and partner
        // ids keep their previous values.
        drLinkApplication.getLinkActivationWizardState().setOscInstallerWithoutTask(true);
        setResult(RESULT_OK);
        finish();
    }

    private void extractCak() {
        String cak = cakOscInputFragment.getCak();
        // The key goes into the saved history as well as the wizard state.
        cakSaver.saveCakInHistory(cak);
        drLinkApplication.getLinkActivationWizardState().setCak(cak);
    }

    @Override
    public void onWizardButtonRightClicked() {
        extractCak();

        drLinkApplication.getLinkActivationWizardState().setOscInstallerWithoutTask(false);
        // The right button is enabled only after the fragment reported ALL_DATA, so these ids come
        // from complete input.
        drLinkApplication.getLinkActivationWizardState().setOscTaskId(cakOscInputFragment.getTaskId());
        drLinkApplication.getLinkActivationWizardState().setOscPartnerMappingId(cakOscInputFragment.getPartnerId());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDataChanged(DataChangeState dataComplete) {
        // Any state other than ALL_DATA disables the right button, so partial input can only leave
        // via the left button or back.
        switch (dataComplete){
            case ALL_DATA:
                wizardTwoButtonBarFragment.enableButtonRight(true);
                break;

            default:
                wizardTwoButtonBarFragment.enableButtonRight(false);
        }
    }
}
