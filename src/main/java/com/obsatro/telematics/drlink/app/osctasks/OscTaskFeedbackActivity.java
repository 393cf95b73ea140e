/*
 * Collects an installer's feedback on an OSC task, meaning an installation status, a dashboard
 * mounting area and a geocoded address, and sends it through a worker fragment. The status spinner
 * decides which panels are visible. At submit time the same two statuses (SUCCESSFUL and
 * FAILED_MATERIAL_HW_FAILURE) decide whether the location and coordinates are kept. The dashboard
 * grid keeps one selected view in selectedDashboardArea, which is saved and restored by view id
 * and mapped to an installation location that is mirrored left to right when the left-hand-traffic
 * preference is set. Address lookup needs the fine location permission; once it is granted, the
 * permission result reruns the lookup, which geocodes the last known location and stores the
 * Address as a tag on the address field for submission.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements the wizard button listener, so the button bar's click is the submit action handled in
 * onWizardButtonClicked.
 */
public class OscTaskFeedbackActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    private static final Logger LOG = Logger.getLogger(OscTaskFeedbackActivity.class);

    private static final int GPS_PERMISSION_REQUEST_CODE = 99; //this number can be arbitrary, it's just used to identify that request
    /**
     * Intent extra read in onCreate; when it is true, the status spinner is preset to
     * FAILED_MATERIAL_HW_FAILURE instead of its default entry.
     */
    private static final String EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE = "EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE";
    /**
     * Bundle key for the view id of the selected dashboard cell, written in onSaveInstanceState
     * and read in onCreate.
     */
    private static final String KEY_SELECTED_DASHBOARD_AREA = "selectedDashboardArea";

    private WorkerFragment<OscTaskFeedbackActivity> workerFragment;
    private ViewTool viewTool;
    private PrefTool pref;
    private ArrayAdapterSpinnerBridge<OscTaskInstallationStatus> oscInstallationStatusSpinnerBridge;
    /**
     * The one dashboard cell marked selected; it is assigned in onCreate and replaced only by
     * selectDashboardArea, and its id is what gets saved and mapped to a location.
     */
    private View selectedDashboardArea;

    public OscTaskFeedbackActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_osc_feedback);

        viewTool = new ViewTool(this);
        pref = new PrefTool(this);

        Spinner spinner = viewTool.root.findViewById(R.id.osc_feedback_installation_status_spinner);
        // The bridge wraps an adapter over every status constant, so the selection is read and set
        // as enum values rather than as positions.
        oscInstallationStatusSpinnerBridge = new ArrayAdapterSpinnerBridge<OscTaskInstallationStatus>(
                new DisplayableTextArrayAdapter<>(this, OscTaskInstallationStatus.values()),
                spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The dashboard and address panels only matter for a successful install or a
                // hardware failure, so other statuses hide them; onWizardButtonClicked applies the
                // same two-status rule when it drops their values.
                if (oscInstallationStatusSpinnerBridge.getSelectedItem().equals(OscTaskInstallationStatus.SUCCESSFUL)
                    || oscInstallationStatusSpinnerBridge.getSelectedItem().equals(OscTaskInstallationStatus.FAILED_MATERIAL_HW_FAILURE)) {
                    viewTool.visible(R.id.dashboardHeaderPanel, R.id.dashboardPanel, R.id.addressPanel);
                } else {
                    viewTool.gone(R.id.dashboardHeaderPanel, R.id.dashboardPanel, R.id.addressPanel);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (getIntent().getBooleanExtra(EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE, false)) {
            oscInstallationStatusSpinnerBridge.setSelectedItem(OscTaskInstallationStatus.FAILED_MATERIAL_HW_FAILURE);
        }

        workerFragment = createWorkerFragment();

        // Falls back to the top-left cell; Bundle.getInt returns 0 for a missing key, so 0 is
        // treated as nothing saved.
        int selectedDashboardAreaId = R.id.dashboard_top_left;
        if (null != savedInstanceState) {
            int restored = savedInstanceState.getInt(KEY_SELECTED_DASHBOARD_AREA);
            if (0 != restored) {
                selectedDashboardAreaId = restored;
            }
        }
        selectedDashboardArea = viewTool.byId(selectedDashboardAreaId);
        selectedDashboardArea.setSelected(true);

        // Applies the background that matches the stored traffic side, so the picture agrees with
        // the mapping in getSelectedInstallationLocation.
        initLeftHandTrafficCountryDashboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the hint preference on every resume; it defaults to shown until onHideHelpPanel
        // stores false.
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
        viewTool.visibleIfTrueElseGone(R.id.help_panel, pref.getBoolean(PrefTool.KnownPref.ShowFeedbackHint, true));
    }

    /**
     * Hides the hint now and also persists the choice, so showOrHideHelpPanels keeps it hidden on
     * later resumes.
     */
    public void onHideHelpPanel(View view) {
        viewTool.gone(R.id.help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowFeedbackHint, false);
    }

    /**
     * Implementation of interface
     */
    @Override
    public void onWizardButtonClicked() {
        // The progress fragment stays up until one of the task callbacks below dismisses it.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        String userName = drLinkApplication.getLoginDataProvider().getLoginData().getUserName();

        // The tag is the Address stored by lookupAddress; it is null if no lookup has succeeded,
        // and then no coordinates are sent.
        Address address = (Address) viewTool.getTag(R.id.osc_feedback_installation_address);
        OscTaskInstallationStatus oscTaskInstallationStatus = oscInstallationStatusSpinnerBridge.getSelectedItem();
        OscTaskInstallationLocation oscTaskInstallationLocation = getSelectedInstallationLocation();

        // For the other statuses the address object and location are cleared, so no location or
        // coordinates go out; the address text and remarks fields are still read as they are.
        if (!oscTaskInstallationStatus.equals(OscTaskInstallationStatus.SUCCESSFUL)
            && !oscTaskInstallationStatus.equals(OscTaskInstallationStatus.FAILED_MATERIAL_HW_FAILURE)) {
            address = null;
            oscTaskInstallationLocation = null;
        }

        // Coordinates become microdegrees cast to long, which truncates toward zero: latitude 48.5
        // gives 48500000, longitude -2.25 gives -2250000, and 12.3456789 gives 12345678.
        OscFeedback oscFeedback = new OscFeedback(
                oscTaskInstallationStatus,
                oscTaskInstallationLocation,
                viewTool.getText(R.id.osc_feedback_installation_address),
                address == null ? null : (long) (address.getLatitude() * 1E6),
                address == null ? null : (long) (address.getLongitude() * 1E6),
                viewTool.getText(R.id.osc_feedback_additional_remarks),
                userName
        );

        // The task id, partner mapping id and cak come from the shared wizard state, not from this
        // form.
        workerFragment.execute(new SendOscFeedbackTask(getDrLinkApplication(), drLinkApplication.getLinkActivationWizardState().getOscTaskId(),
                drLinkApplication.getLinkActivationWizardState().getOscPartnerMappingId(),
                drLinkApplication.getLinkActivationWizardState().getCak(), oscFeedback, new TaskCallback<Void, OscTaskFeedbackActivity>() {
            @Override
            public void onResult(Void aVoid, OscTaskFeedbackActivity reference) {
                ProgressFragment.dismiss(reference.getSupportFragmentManager());
                Toast.makeText(reference, reference.getString(R.string.osc_feedback_successfully_sent), Toast.LENGTH_LONG).show();
                // Success closes the form; on failure the form stays open behind the error
                // fragment, so it can be submitted again.
                reference.finish();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException exception, OscTaskFeedbackActivity reference) {
                ProgressFragment.dismiss(reference.getSupportFragmentManager());
                ErrorFragment.show(exception, reference.getSupportFragmentManager(), R.id.fragment_host);
            }
        }));
    }

    /**
     * Protected factory, so a subclass can supply a different worker fragment.
     */
    protected WorkerFragment<OscTaskFeedbackActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    /**
     * Without fine-location permission this only requests it and returns;
     * onRequestPermissionsResult calls the method again once it is granted, so the view argument
     * is never read.
     */
    public void lookupAddress(View view) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    GPS_PERMISSION_REQUEST_CODE);
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        // The listener runs when the last-location task completes; a failed task or a null result,
        // which means no known location, goes straight to the failure toast.
        task.addOnCompleteListener((lastLocationTask) -> {
            boolean addressFound = false;
            if (lastLocationTask.isSuccessful() && lastLocationTask.getResult() != null) {
                Geocoder geocoder = new Geocoder(this);
                try {
                    // Asks the geocoder for at most one address at the last known position.
                    List<Address> addresses = geocoder.getFromLocation(lastLocationTask.getResult().getLatitude(), lastLocationTask.getResult().getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder addressLines = new StringBuilder();
                        // Each line is prefixed with ", " and the leading two characters are cut
                        // off below: lines "Main St 1" and "Springfield" build ", Main St 1,
                        // Springfield", which becomes "Main St 1, Springfield". With a maximum
                        // index of -1 the loop never runs, the builder stays empty and no address
                        // counts as found.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressLines.append(", ");
                            addressLines.append(address.getAddressLine(i));
                        }
                        if (addressLines.length() > 0) {
                            addressFound = true;
                            viewTool.text(R.id.osc_feedback_installation_address, addressLines.substring(2));
                            // The tag keeps the full Address, so onWizardButtonClicked can read
                            // its latitude and longitude.
                            viewTool.setTag(R.id.osc_feedback_installation_address, address);
                        }
                    }
                } catch (IOException e) {
                    // A geocoder I/O failure is only logged; addressFound stays false, so the
                    // toast below reports it.
                    LOG.error("Unable to determine address.", e);
                }
            }
            if (!addressFound) {
                Toast.makeText(this, R.string.osc_feedback_request_address_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to this activity's own request code when the first permission was granted; a
        // denial leaves the address field as it was.
        if (requestCode == GPS_PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            lookupAddress(null);
        }
    }

    /**
     * Makes the given view the sole selected area; passing the view that is already selected
     * changes nothing.
     */
    public void selectDashboardArea(View view) {
        if (view != selectedDashboardArea) {
            if (null != selectedDashboardArea) {
                selectedDashboardArea.setSelected(false);
            }
            selectedDashboardArea = view;
            selectedDashboardArea.setSelected(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the view id; onCreate looks the view up again by this id.
        outState.putInt(KEY_SELECTED_DASHBOARD_AREA, selectedDashboardArea.getId());
        super.onSaveInstanceState(outState);
    }

    private OscTaskInstallationLocation getSelectedInstallationLocation() {
        // In left-hand-traffic mode the wheel and glove box swap sides and the centre cells stay
        // the same. For example, top-left is UPPER_WHEEL normally but UPPER_GLOVE_BOX when the
        // preference is true.
        boolean leftHandTraffic = pref.getBoolean(PrefTool.KnownPref.LeftHandTrafficCountry, false);
        switch (selectedDashboardArea.getId()) {
            case R.id.dashboard_top_left:
                return leftHandTraffic ? OscTaskInstallationLocation.UPPER_GLOVE_BOX : OscTaskInstallationLocation.UPPER_WHEEL;
            case R.id.dashboard_bottom_left:
                return leftHandTraffic ? OscTaskInstallationLocation.LOWER_GLOVE_BOX : OscTaskInstallationLocation.LOWER_WHEEL;
            case R.id.dashboard_top_center:
                return OscTaskInstallationLocation.UPPER_DASHBOARD;
            case R.id.dashboard_bottom_center:
                return OscTaskInstallationLocation.LOWER_DASHBOARD;
            case R.id.dashboard_top_right:
                return leftHandTraffic ? OscTaskInstallationLocation.UPPER_WHEEL : OscTaskInstallationLocation.UPPER_GLOVE_BOX;
            case R.id.dashboard_bottom_right:
                return leftHandTraffic ? OscTaskInstallationLocation.LOWER_WHEEL : OscTaskInstallationLocation.LOWER_GLOVE_BOX;
        }
        // An id outside the six dashboard cells yields no location.
        return null;
    }

    /**
     * Flips the stored preference and repaints the dashboard; because the location mapping reads
     * the preference at submit time, the same selected cell can yield a different location after a
     * toggle.
     */
    public void changeLeftHandTrafficCountry(View view) {
        pref.setBoolean(
                PrefTool.KnownPref.LeftHandTrafficCountry,
                !pref.getBoolean(PrefTool.KnownPref.LeftHandTrafficCountry, false));
        initLeftHandTrafficCountryDashboard();
    }

    private void initLeftHandTrafficCountryDashboard() {
        if (pref.getBoolean(PrefTool.KnownPref.LeftHandTrafficCountry, false)) {
            viewTool.bgDrawable(R.id.dashboardPanel, R.drawable.dashboard_bg_left_hand_traffic);
        } else {
            viewTool.bgDrawable(R.id.dashboardPanel, R.drawable.dashboard_bg);
        }
    }

    /**
     * A true activationHwFailure makes onCreate preset the hardware-failure status.
     */
    public static Intent createStartIntent(Context context, boolean activationHwFailure) {
        Intent intent = new Intent(context, OscTaskFeedbackActivity.class);
        intent.putExtra(EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE, activationHwFailure);
        return intent;
    }
}
