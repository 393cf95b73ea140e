/*
 * Shows a tire pressure sensor receiver's status, taken from the start intent. A null receiver
 * fills every field with "-" and shows the red background. A present receiver shows green or red
 * by its connected flag and fills each field, falling back to "-" where a value is null. The
 * action bar's home button acts as a back press.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.os.Bundle;
import android.view.MenuItem;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.installer.R;

import java.util.TimeZone;

public class SensorReceiverActivity extends DrLinkActivity {

    /**
     * Intent extra key under which the caller puts a serializable TirePressureSensorReceiver; when
     * the extra is absent, onCreate treats it as no receiver at all.
     */
    public static final String EXTRA_SERIALIZABLE_SENSOR_RECEIVER = "sensor_receiver";

    private ViewTool viewTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_receiver);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewTool = new ViewTool(this);

        // A missing extra yields null here, which selects the not-connected branch below.
        TirePressureSensorReceiver sensorReceiver =
                (TirePressureSensorReceiver) getIntent().getSerializableExtra(EXTRA_SERIALIZABLE_SENSOR_RECEIVER);

        if (sensorReceiver == null) {
            viewTool.visible(R.id.sensor_receiver_background_red);
            viewTool.text(R.id.sensor_receiver_connect_state, getText(R.string.state_not_connected));
            viewTool.text(R.id.sensor_receiver_sequence_no, "-");
            viewTool.text(R.id.sensor_receiver_signal_coverage, "-");
            viewTool.text(R.id.sensor_receiver_last_signal_time, "-");
            viewTool.text(R.id.sensor_receiver_serial_no, "-");

        } else {
            // One of the two backgrounds is made visible and the other gone, so the pair always
            // matches the connected flag.
            viewTool.visibleIfTrueElseGone(R.id.sensor_receiver_background_green, sensorReceiver.getConnected());
            viewTool.visibleIfTrueElseGone(R.id.sensor_receiver_background_red, !sensorReceiver.getConnected());

            viewTool.text(
                    R.id.sensor_receiver_connect_state,
                    sensorReceiver.getConnected(),
                    getText(R.string.state_connected),
                    getText(R.string.state_not_connected));

            // A null sequence number is passed on as null rather than as text, so text2 can show
            // its "-" fallback.
            String sequenceNo = sensorReceiver.getSequenceNo() == null ? null : sensorReceiver.getSequenceNo().toString();
            viewTool.text2(R.id.sensor_receiver_sequence_no, sequenceNo, "-");

            viewTool.text2(R.id.sensor_receiver_serial_no, sensorReceiver.getSerialNo(), "-");

            // A coverage of 80 is shown as "80%"; a null coverage stays null so the "-" fallback
            // applies.
            String signalCoverage = sensorReceiver.getSignalCoverage() == null ? null : sensorReceiver.getSignalCoverage().toString() + "%";
            viewTool.text2(R.id.sensor_receiver_signal_coverage, signalCoverage, "-");

            // The last signal time is formatted in the device's default time zone.
            String lastSignalTime = DateFormatter.formatTirePressureTime(sensorReceiver.getLastSignalTime(), TimeZone.getDefault());
            viewTool.text2(R.id.sensor_receiver_last_signal_time, lastSignalTime, "-");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is handled as a back press, and returning true marks the item as consumed.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
