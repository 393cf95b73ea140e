/*
 * Shows one tire's pressure state and keeps it current by polling the backend every 5000 ms while
 * the activity is resumed. The tire and the recommended pressure arrive through the start intent.
 * Each poll looks up the tire by the serial number from the application's link activation wizard
 * state and the start tire's id, then replaces the current tire and redraws. A failed poll hides
 * the wizard button bar and shows an error fragment. The wizard button stops polling and opens
 * sensor assignment with the latest tire, and the menu toggles the pressure unit and redraws.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;

public class TireStateActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    /**
     * Extra key for the serializable TirePressureTire that the caller supplies; onResume reads its
     * tireId to drive the polling.
     */
    public static final String EXTRA_SERIALIZABLE_TIRE_DATA = "tire_date";
    /**
     * Extra key for the recommended pressure; when it is absent, getDoubleExtra yields 0.
     */
    public static final String EXTRA_DOUBLE_RECOMMENDED_PRESSURE = "recommended_pressure";

    /**
     * Serial number of the unit being activated, taken from the application's wizard state rather
     * than from the intent.
     */
    private String serialNo;
    private Double recommendedPressure;
    /**
     * Latest tire, from the intent or from the most recent poll; a poll result may set it to null.
     */
    private TirePressureTire tire;
    /**
     * Tire from the start intent, kept so that the polled tire id stays fixed and a tire is still
     * available to hand on when a poll returns null.
     */
    private TirePressureTire startTire;

    private WorkerFragment<TireStateActivity> workerFragment;

    private ViewTool viewTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_state);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewTool = new ViewTool(this);

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
        recommendedPressure = getIntent().getDoubleExtra(EXTRA_DOUBLE_RECOMMENDED_PRESSURE, 0d);
        tire = (TirePressureTire) getIntent().getSerializableExtra(EXTRA_SERIALIZABLE_TIRE_DATA);
        startTire = tire;

        // At creation only the status image and text are drawn; the remaining fields are filled by
        // updateUi once a poll result arrives.
        viewTool.bgDrawable(R.id.tire_state_status_image, TireTool.getImageIdFromTire(tire));
        viewTool.text(R.id.tire_state_status, getString(TireTool.getStatusStringId(tire)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pressure_unit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.change_pressure_unit:
                changePressureUnit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        workerFragment.resume();

        // The periodic task is scheduled anew on each resume and repeats every 5000 ms for the
        // start tire's id.
        workerFragment.executePeriodic(
                new GetTireTask(
                        serialNo,
                        startTire.tireId,
                        drLinkApplication,
                        new TaskCallback<TirePressureTire, TireStateActivity>() {
                            @Override
                            public void onResult(TirePressureTire result, TireStateActivity caller) {
                                // The callback works through the caller parameter rather than an
                                // enclosing reference, so results land on the activity instance
                                // the worker fragment passes in.
                                caller.tire = result;
                                caller.updateUi();
                            }

                            @Override
                            public void onFailure(ErrorCodeRuntimeException errorCode, TireStateActivity caller) {
                                // The button bar is hidden while the error fragment is shown in
                                // the fragment host.
                                caller.viewTool.gone(R.id.wizard_button_bar_fragment);
                                ErrorFragment.show(errorCode, caller.getSupportFragmentManager(), R.id.fragment_host);
                            }
                        }),
                5000);
    }

    /**
     * Redraws every field from the current tire, using "-" for any missing value. A null tire
     * blanks all fields and hides the time row.
     */
    private void updateUi() {
        viewTool.bgDrawable(R.id.tire_state_status_image, TireTool.getImageIdFromTire(tire));
        viewTool.text(R.id.tire_state_status, getString(TireTool.getStatusStringId(tire)));

        viewTool.text(R.id.tire_state_axle_wheel, getString(R.string.tire_state_axle) + " / " + getString(R.string.tire_state_wheel));

        if (tire == null) {
            viewTool.text(R.id.tire_state_axle_wheel, "-");
            viewTool.text(R.id.tire_state_recommended_pressure, "-");
            viewTool.text(R.id.tire_state_pressure, "-");
            viewTool.text(R.id.tire_state_temperature, "-");
            viewTool.text(R.id.tire_state_battery_status, "-");
            viewTool.text(R.id.tire_state_sensor_no, "-");
            viewTool.gone(R.id.tire_state_time_label, R.id.tire_state_time);

        } else {
            viewTool.text2(R.id.tire_state_axle_wheel, tire.getAxleWheel(), "-");
            // The recommended pressure comes from the intent, not from the tire, and is formatted
            // in the currently selected pressure unit.
            viewTool.text2(R.id.tire_state_recommended_pressure, TireTool.combinePressureWithUnit(getBaseContext(), recommendedPressure), "-");
            viewTool.text2(R.id.tire_state_pressure, TireTool.combinePressureWithUnit(getBaseContext(), tire.getPressure()), "-");
            viewTool.text2(R.id.tire_state_temperature, TireTool.combineTemperatureWithUnit(getBaseContext(), tire.getTemperature()), "-");
            // The current pressure is passed along with the battery status to build the battery
            // text.
            viewTool.text2(R.id.tire_state_battery_status, TireTool.getBatteryStatusString(getBaseContext(), tire.getBatteryStatus(), tire.getPressure()), "-");
            viewTool.text2(R.id.tire_state_sensor_no, tire.getSensorNo(), "-");

            // Without a sensor number there is no time to show, so the label and the value are
            // both hidden.
            if (tire.getSensorNo() == null) {
                viewTool.gone(R.id.tire_state_time_label, R.id.tire_state_time);
            } else {
                // Either created time (no pressure yet) or received time
                viewTool.text(
                        R.id.tire_state_time_label,
                        tire.getPressure() == null,
                        getString(R.string.tire_state_time_created), getString(R.string.tire_state_time_received));
                viewTool.text2(R.id.tire_state_time, tire.getTime(), "-");
            }
        }
    }


    @Override
    public void onWizardButtonClicked() {
        // Polling is cancelled before moving on to sensor assignment.
        workerFragment.cancel();

        Intent sensorAssignmentIntent = new Intent(this, SensorAssignmentActivity.class);
        // Passes the most recently polled tire, which may differ from the one in the start intent,
        // or the start intent's tire when the last poll found none.
        sensorAssignmentIntent.putExtra("tire_data", tire != null ? tire : startTire);
        startActivity(sensorAssignmentIntent, null);
    }

    /**
     * Switches the stored pressure unit, then redraws so that both pressure fields appear in the
     * new unit.
     */
    private void changePressureUnit() {
        TireTool.changePressureUnit(getBaseContext());
        updateUi();
    }
}
