/*
 * Shows the details of one trailer, found by the serial number passed in the start intent. Each
 * resume shows a progress overlay and runs GetTrailerDetailsTask through a worker fragment. A
 * result fills the header and an overview fragment with the object name, license plate and VIN,
 * then shows the floating action menu. A failure shows an error fragment whose button runs the
 * load again. Menu and dialog callbacks open unit configuration or tariff feature booking, or
 * close the activity.
 */
package com.obsatro.telematics.drlink.app.trailer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetails;
import com.obsatro.telematics.drlink.app.linkdetails.ui.LinkDetailHeaderFragment;
import com.obsatro.telematics.drlink.app.tariffs.ManageTariffFeaturesActivity;
import com.obsatro.telematics.drlink.app.trailer.ui.TpmsFeatureNotAvailableDialog;
import com.obsatro.telematics.drlink.app.trailer.ui.TpmsFeatureNotBookedDialog;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewData;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.ui.FabMenu;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class TrailerDetailActivity extends DrLinkActivity
        implements
        ErrorFragment.OnErrorOkButtonListener,
        TpmsFeatureNotAvailableDialog.OnTpmsFeatureNotAvailableDialogListener,
        TpmsFeatureNotBookedDialog.OnTpmsFeatureNotBookedDialogListener {

    private static final Logger Log = Logger.getLogger(TrailerDetailActivity.class);

    /**
     * Key under which createStartIntent stores the serial number and onCreate reads it back.
     */
    private static final String EXTRA_SERIAL_NO = "selectedSerialNo";

    private ViewTool viewTool;
    private FabMenu fabMenu;

    private WorkerFragment<TrailerDetailActivity> workerFragment;
    private LinkDetailHeaderFragment linkDetailHeaderFragment;
    private String trailerSerialNo;


    /**
     * Starting the activity without this extra leaves trailerSerialNo null, because getStringExtra
     * returns null for a missing key.
     */
    public static Intent createStartIntent(Context context, String serialNo) {
        Intent intent = new Intent(context, TrailerDetailActivity.class);
        intent.putExtra(EXTRA_SERIAL_NO, serialNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info("onCreate(..)");
        super.onCreate(savedInstanceState);

        trailerSerialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);

        // With the animation off, hide takes effect at once instead of animating the bar away.
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        setContentView(R.layout.activity_trailer_detail);

        viewTool = new ViewTool(this);
        FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());

        fabMenu = new FabMenu(
                this,
                R.id.fab_menu_link_details,
                R.id.fab_background,
                8
        );

        // Must run after setContentView, because this header fragment is part of the inflated
        // layout. It shows the not-connected state until the details arrive.
        linkDetailHeaderFragment = (LinkDetailHeaderFragment) fragmentTool
                .byId(R.id.link_detail_header_fragment);
        linkDetailHeaderFragment.setUnitType(UnitType.TPMSASSET);
        linkDetailHeaderFragment.showNotConnected();
    }

    @Override
    protected void onResume() {
        // The overlay is shown and the details are reloaded on every resume, for example after
        // returning from unit configuration. showTrailerDetails dismisses it.
        ProgressFragment.show(getSupportFragmentManager(), R.id.link_detail_root);
        super.onResume();
        collectTrailerDetails();
    }

    private void collectTrailerDetails() {
        workerFragment.execute(new GetTrailerDetailsTask(
                drLinkApplication,
                trailerSerialNo,
                createTrailerDetailsCallback()
        ));
    }

    /**
     * Static, so the anonymous callback keeps no reference to an activity; the activity is handed
     * in as callbackContext and is used to reach its fields and methods.
     */
    private static TaskCallback<LinkDetails, TrailerDetailActivity> createTrailerDetailsCallback() {
        return new TaskCallback<LinkDetails, TrailerDetailActivity>() {
            @Override
            public void onResult(LinkDetails result, TrailerDetailActivity callbackContext) {
                callbackContext.showTrailerDetails(result);
            }

            @Override
            public void onFailure(
                    ErrorCodeRuntimeException error,
                    TrailerDetailActivity callbackContext) {
                Log.info("Failed retrieving trailer details for serial no '" + callbackContext.trailerSerialNo + "'.");
                callbackContext.onFailure(error);
            }
        };
    }

    private void showTrailerDetails(LinkDetails linkDetails) {
        linkDetailHeaderFragment.showActivationState(
                trailerSerialNo,
                UnitType.TPMSASSET,
                true,
                null,
                null);

        // Only object name, license plate and VIN come from the loaded vehicle detail; the other
        // overview fields are left unset.
        TrailerOverviewData trailerOverviewData = TrailerOverviewData.builder()
                .objectName(linkDetails.getVehicleDetail().getObjectName())
                .licensePlate(linkDetails.getVehicleDetail().getLicensePlate())
                .vin(linkDetails.getVehicleDetail().getVin())
                .build();

        FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());
        fragmentTool.replace(
                TrailerOverviewFragment.newInstance(trailerOverviewData),
                R.id.fragment_host_detail
        );

        updateFabMenu();
        fabMenu.showFab();

        // Dismissed only after the overview and the menu are in place.
        ProgressFragment.dismiss(getSupportFragmentManager());
    }

    private void updateFabMenu() {
        // the unit configuration entry is always shown
        viewTool.visibleIfTrueElseGone(R.id.button_unitconfig, true);
    }

    public void onFailure(ErrorCodeRuntimeException error) {
        // The menu is collapsed so it does not cover the error fragment, which gets a retry label
        // on its button.
        fabMenu.collapse();
        ErrorFragment.show(
                error,
                getSupportFragmentManager(),
                R.id.link_detail_root,
                R.string.error_fragment_retry_button
        );
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        // The error button reloads the details with the same serial number.
        collectTrailerDetails();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open menu; only a second press closes the activity.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else {
            finish();
        }
    }

    public void onCloseClicked(View view) {
        finish();
    }

    public void configureUnit(View unusedView) {
        fabMenu.collapse();
        Intent i = new Intent(this, UnitConfigActivity.class);
        // The serial number is passed under the same "serialNo" key that the activation wizard
        // uses for unit configuration.
        i.putExtra("serialNo", trailerSerialNo);
        startActivity(i);
    }
    @Override
    public void onTpmsFeatureNotAvailableDialog() {
        finish();
    }

    @Override
    public void onProceedToTpmsFeatureBookingDialog() {
        // Opens tariff feature booking for this trailer and leaves this activity in place.
        ManageTariffFeaturesActivity.start(this, trailerSerialNo);
    }

    @Override
    public void onLeaveTrailerActivation() {
        finish();
    }
}
