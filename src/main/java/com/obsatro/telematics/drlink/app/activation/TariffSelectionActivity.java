/*
 * Wizard screen that lists the agreement volumes held in the shared wizard state, stores the
 * user's pick back into that state, and then moves on to vehicle generation selection. onCreate
 * inflates the layout, builds the helpers and binds the list fragment. onResume refills the list,
 * shows or hides the help panel, and hides the continue button until a selection exists. If no
 * agreement volumes are present, it sends the user back to device discovery instead.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.ui.TariffSelectionFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class TariffSelectionActivity extends DrLinkActivity
        implements TariffSelectionFragment.OnTariffSelectedListener, WizardButtonBarFragment.OnWizardButtonListener {

    private static final Logger LOG = Logger.getLogger(TariffSelectionActivity.class);

    private TariffSelectionFragment tariffSelectionFragment;
    private PrefTool pref;
    private ViewTool vt;
    private FragmentTool ft;
    /**
     * Selections made on this screen are written to this object, and later steps read them from
     * there.
     */
    private LinkActivationWizardState linkActivationWizardState;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LOG.info("onCreate(..)");
        super.onCreate(savedInstanceState);

        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_tariff_selection);

        vt = new ViewTool(this);
        pref = new PrefTool(this);
        ft = new FragmentTool(getSupportFragmentManager());

        // Must run after setContentView, because the fragment is looked up by id in the inflated
        // layout.
        getOrCreateFragments();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a later step shows the current volumes and
        // selection again.
        showTariffList(linkActivationWizardState.getAgreementVolumes());
        // The panel is shown by default, because the preference defaults to true, until the user
        // dismisses it.
        vt.visibleIfTrueElseGone(R.id.tariff_help_panel, pref.getBoolean(PrefTool.KnownPref.ShowTariffHint, true));
        // Only hides the button. Showing it is left to onTariffSelected, so an earlier selection
        // leaves it in whatever state it was.
        if (linkActivationWizardState.getSelectedAgreementVolume() == null) {
            ft.hide(R.id.wizard_button_bar_fragment);
        }
    }

    private void getOrCreateFragments() {
        tariffSelectionFragment = (TariffSelectionFragment) ft.byId(R.id.tariff_selection_fragment);
        tariffSelectionFragment.setOnTariffSelectedListener(this);
    }

    private void showTariffList(final CustomerAgreementVolumes customerAgreementVolumes) {
        // With no volumes loaded there is nothing to choose from, so the screen hands back to
        // device discovery and stops here.
        if (customerAgreementVolumes == null) {
            DeviceDiscoveryActivity.comeBackToMe(this);
            return;
        }
        tariffSelectionFragment.showTariffList(customerAgreementVolumes.getAgreementVolumes());

        // Restores the highlight of an earlier choice after the list is refilled.
        if (linkActivationWizardState.getSelectedAgreementVolume() != null) {
            tariffSelectionFragment.setSelectedTariff(linkActivationWizardState.getSelectedAgreementVolume());
        }
    }

    /**
     * Hides the panel and stores false, so the onResume check keeps it hidden on later visits.
     */
    public void onHideTariffHelpPanel(final View view) {
        vt.gone(R.id.tariff_help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowTariffHint, false);
    }

    /**
     * The tariff has been selected and the user wants to continue to the next step.
     */
    @Override
    public void onWizardButtonClicked() {
        // No data is passed in the intent; the next screen relies on the selection already stored
        // in the wizard state.
        Intent vehicleGenerationSelectionIntent = new Intent(this.getApplicationContext(), VehicleGenerationSelectionForCANConfigActivity.class);
        startActivity(vehicleGenerationSelectionIntent);
    }

    /**
     * Called when item was selected in tariff selection list.
     *
     * @param agreementVolume The agreement volume which can be used for activation.
     */
    @Override
    public void onTariffSelected(final AgreementVolume agreementVolume) {
        // Stores the choice first, then reveals the continue button with a slide animation.
        linkActivationWizardState.setSelectedAgreementVolume(agreementVolume);
        ft.show(R.id.wizard_button_bar_fragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
