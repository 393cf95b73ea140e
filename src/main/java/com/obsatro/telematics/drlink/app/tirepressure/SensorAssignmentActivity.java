/*
 * Assigns a tire-pressure sensor to the tire passed in as a serializable extra, for the unit whose
 * serial number comes from the link activation wizard state. The sensor number is typed or
 * scanned, and the right button stays disabled until checkInput accepts it. Pressing it normalises
 * the number and looks the sensor up. If the backend reports the sensor unknown, it creates the
 * sensor. It then assigns the sensor's id to the tire. The left button, shown only when the tire
 * already has a sensor, assigns a null id. While a task runs, the progress bar replaces the
 * fragment host.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.common.OcrScannerActivity;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensor;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.ScanResultParser;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class SensorAssignmentActivity extends DrLinkActivity implements WizardTwoButtonBarFragment.OnWizardTwoButtonListener {
    /**
     * Accepted sensor number length range, inclusive; checkInput uses both bounds and also fills
     * them into its error message.
     */
    public static final int MIN_SENSOR_ID_LENGTH = 7;
    public static final int MAX_SENSOR_ID_LENGTH = 16;
    private static final Logger LOG = Logger.getLogger(SensorAssignmentActivity.class);

    private ViewTool vt;
    private WizardTwoButtonBarFragment wizardTwoButtonBarFragment;
    private WorkerFragment<SensorAssignmentActivity> workerFragment;
    private String serialNo;
    private TirePressureTire tire;
    public static final String EXTRA_SERIALIZABLE_TIRE_DATA = "tire_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_assignment);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vt = new ViewTool(this);

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        // Unlike ConfigureSensorReceiversActivity, the unit serial number is read from the
        // application's link activation wizard state, not from the intent.
        serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();

        this.tire = (TirePressureTire) getIntent().getSerializableExtra(EXTRA_SERIALIZABLE_TIRE_DATA);

        String str = getString(R.string.tire_state_axle) + " / " + getString(R.string.tire_state_wheel);
        vt.text(R.id.tire_state_axle_wheel_label, str);
        vt.text2(R.id.tire_state_axle_wheel, tire.getAxleWheel(), "-");
        // The tire's current sensor number, if any, decides whether the left button is shown and
        // what the field starts with.
        String sensorNo = tire != null && tire.sensor != null ? tire.sensor.serialNo : null;
        boolean hasSensor = sensorNo != null;
        wizardTwoButtonBarFragment = (WizardTwoButtonBarFragment)getSupportFragmentManager().findFragmentById(R.id.wizard_button_bar_fragment);
        wizardTwoButtonBarFragment.showButtonLeft(hasSensor);
        wizardTwoButtonBarFragment.enableButtonLeft(hasSensor);
        wizardTwoButtonBarFragment.showButtonRight(true);
        wizardTwoButtonBarFragment.enableButtonRight(false);
        // Rechecks the input after every edit, so the right button's enabled state follows the
        // current text.
        vt.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                wizardTwoButtonBarFragment.enableButtonRight(checkInput());
            }
        }, R.id.tire_state_sensor_no);

        vt.text2(R.id.tire_state_sensor_no, sensorNo, "");
        // The scan button is only shown on devices where OcrScannerActivity reports camera
        // hardware.
        vt.visibleIfTrueElseGone(R.id.scan_sensor_button, OcrScannerActivity.hasCameraHardware(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty field is rejected without an error. Otherwise the length must be 7 to 16. Invalid input sets an
     * error on the field and moves focus to it.
     */
    public boolean checkInput() {
        // Example: "ABC12" (5 characters) fails and gets the error, while "ABC1234" (7) and any
        // 16-character number pass.
        String sensorNo = vt.getText(R.id.tire_state_sensor_no);

        if (sensorNo.isEmpty()) {
            return false;
        }
        if (sensorNo.length() >= MIN_SENSOR_ID_LENGTH && sensorNo.length() <= MAX_SENSOR_ID_LENGTH) {
            return true;
        }
        else {
            String errorMsg = String.format(getString(R.string.tire_pressure_enter_sensor_no), MIN_SENSOR_ID_LENGTH, MAX_SENSOR_ID_LENGTH);
            EditText et = (EditText)vt.byId(R.id.tire_state_sensor_no);
            et.setError(errorMsg);
            et.requestFocus();
            return false;
        }
    }

    /**
     * First step of the save chain. A found sensor goes straight to assignSensor with its id. The
     * unknown-sensor error code leads to createSensor instead. Any other failure shows the error
     * and hides progress.
     */
    private void checkSensor(String sensorSerialNo){
        showProgress(true);
        workerFragment.execute(new GetSensorTask(serialNo, sensorSerialNo, drLinkApplication, new TaskCallback<TireDataServiceSensor, SensorAssignmentActivity>() {
            @Override
            public void onResult(TireDataServiceSensor sensor, SensorAssignmentActivity activity) {
                activity.assignSensor(sensor.sensorId);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ex, SensorAssignmentActivity activity) {
                if(ex.getErrorCode() == DrLinkErrorCode.TIRE_PRESSURE_SENSOR_UNKNOWN) {
                    activity.createSensor(sensorSerialNo);
                } else {
                    ErrorFragment.show(ex, activity.getSupportFragmentManager(), R.id.fragment_host);
                    activity.showProgress(false);
                }

            }
        }));
    }

    /**
     * The progress bar and the fragment host are shown alternately; every failure path calls this
     * with false so the host, where ErrorFragment is placed, becomes visible again.
     */
    private void showProgress(boolean show){
        vt.visibleIfTrueElseGone(R.id.progress_bar, show);
        vt.visibleIfTrueElseGone(R.id.fragment_host, !show);
    }

    /**
     * Writes the id onto the tire object held by this activity, then sends the whole tire with its
     * tire id. A null id is stored as it is. Success shows a toast and closes the screen.
     */
    private void assignSensor(String sensorId){
        showProgress(true);
        tire.sensorId = sensorId;
        workerFragment.execute(new AssignSensorTask(serialNo, tire.tireId, tire, drLinkApplication, new TaskCallback<TirePressureTire, SensorAssignmentActivity>() {
            @Override
            public void onResult(TirePressureTire tire, SensorAssignmentActivity activity) {
                Toast.makeText(activity, "Sensor updated.", Toast.LENGTH_LONG).show();
                activity.finish();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ex, SensorAssignmentActivity activity) {
                activity.showProgress(false);
                ErrorFragment.show(ex, activity.getSupportFragmentManager(), R.id.fragment_host);
            }
        }));
    }

    /**
     * Creates the sensor under the unit and then assigns the id the backend returns, so a new
     * sensor ends in the same assignSensor step as a found one.
     */
    private void createSensor(final String sensorSerialNo){
        showProgress(true);
        workerFragment.execute(new ConfigureSensorTask(serialNo, sensorSerialNo , drLinkApplication, new TaskCallback<TireDataServiceSensor, SensorAssignmentActivity>() {
            @Override
            public void onResult(TireDataServiceSensor sensor, SensorAssignmentActivity activity) {
                activity.assignSensor(sensor.sensorId);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ex, SensorAssignmentActivity activity) {
                ErrorFragment.show(ex, activity.getSupportFragmentManager(), R.id.fragment_host);
                activity.showProgress(false);
            }
        }));
    }

    /**
     * Opens the ZXing scanner with orientation locked and no format restriction; the result
     * arrives in onActivityResult.
     */
    public void scanSensorId(View view) {
        IntentIntegrator integrator=new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever ScanResultParser derives from the scan result is written into the sensor number
        // field.
        IntentResult result=IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String barcode = ScanResultParser.parseRaw(result);
        vt.text(R.id.tire_state_sensor_no, barcode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWizardButtonLeftClicked() {
        // Sends a null sensor id, which assignSensor stores on the tire; this button is only shown
        // and enabled when the tire arrived with a sensor.
        assignSensor(null);
    }

    @Override
    public void onWizardButtonRightClicked() {
        // Example: "abc1234" becomes "ABC1234" and then "0ABC1234". Only a seven-character number
        // is padded, to eight; longer ones are sent as typed, upper-cased.
        String sensorNo = vt.getText(R.id.tire_state_sensor_no).toUpperCase();
        if (sensorNo.length() == 7){ sensorNo = "0" + sensorNo;}
        checkSensor(sensorNo);
    }
}
