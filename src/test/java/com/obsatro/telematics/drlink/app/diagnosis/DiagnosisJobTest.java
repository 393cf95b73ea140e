/*
 * Drives the diagnosis and CAN configuration screens against a SimulatedLink chosen through
 * LinkJobFixture.selectLink, with the Link Bluetooth shadows active for the whole class. Each test
 * sets fields on the simulated Link before open builds the screen, waits with idleUntil for the
 * values to arrive, acts on the screen and then checks both the screen and the Link's fields.
 * tearDown calls LinkJobFixture.release after every test.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.commons.domain.can.CanBusSpeed;
import com.obsatro.telematics.drlink.commons.domain.can.CanOperationMode;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputParameter;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Live diagnosis over Bluetooth, switching the output, and configuring the CAN bus,
 * against a simulated service-protocol Link and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class DiagnosisJobTest {

    // Parameter value of the output that the toggle switches, also used as the key into
    // link.outputs.
    private static final int OUTPUT = OutputParameter.DRESDEN_OUTPUT.getParameterValue();

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void diagnosisShowsTheLinksValuesAndSwitchesItsOutput() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        // Ignition on and output off, so the two states differ on screen and the toggle's effect
        // can be seen.
        link.ignition = true;
        link.outputs.put(OUTPUT, false);

        DiagnosisActivity diagnosis = open(DiagnosisActivity.class, null);
        // Waits until the output text is filled; the other fields are read after it.
        idleUntil("the output state", () -> !text(diagnosis, R.id.device_diagnosis_output_state).isEmpty());
        String on = diagnosis.getString(R.string.state_on);
        String off = diagnosis.getString(R.string.state_off);
        assertEquals(on, text(diagnosis, R.id.device_diagnosis_ignition_state));
        assertEquals(off, text(diagnosis, R.id.device_diagnosis_output_state));
        assertEquals("24.00 V", text(diagnosis, R.id.device_diagnosis_input_power_bat));
        // The Link's GPS fix, tachograph and FMS data stay shown past the screen's event watchdog.
        String available = diagnosis.getString(R.string.state_available);
        idleUntil("the GPS fix", () -> available.equals(text(diagnosis, R.id.device_diagnosis_gps_fix)));
        // Waits two watchdog periods of wall-clock time, so a watchdog clearing the fields after
        // one period would already have done so.
        long past = System.currentTimeMillis() + 2 * DiagnosisActivity.EVENT_WATCHDOG_TIME_MILLIS;
        idleUntil("past the event watchdog", () -> System.currentTimeMillis() > past);
        assertEquals(available, text(diagnosis, R.id.device_diagnosis_gps_fix));
        assertEquals(link.vin, text(diagnosis, R.id.device_diagnosis_tachograph_vidn));
        assertTrue(text(diagnosis, R.id.device_diagnosis_fms_data).contains(link.vin));

        // The test waits first for the Link's output to change, then for the screen to show it.
        diagnosis.findViewById(R.id.device_diagnosis_output_toggle_button).performClick();

        idleUntil("the Link's output switched on", () -> Boolean.TRUE.equals(link.outputs.get(OUTPUT)));
        idleUntil("the output shown on", () -> on.equals(text(diagnosis, R.id.device_diagnosis_output_state)));
    }

    @Test
    public void canConfigurationIsSetOnTheLink() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        // All three loaded values differ from J1939's defaults: FMS mode, termination 1 and 500
        // bus speed.
        link.j1939Mode = CanOperationMode.FMS.ordinal();
        link.j1939Termination = 1;
        link.j1939BusSpeed = CanBusSpeed.CAN_BDR_500.ordinal();

        CanConfigurationActivity canConfiguration = open(CanConfigurationActivity.class, null);
        // The send button only shows once the configuration has been read from the Link.
        idleUntil("the Link's CAN configuration", () -> shown(canConfiguration, R.id.can_config_can_config_send_button));
        Spinner mode = canConfiguration.findViewById(R.id.can_config_can_operation_mode_spinner);
        Spinner speed = canConfiguration.findViewById(R.id.can_config_can_baud_rate_spinner);
        assertEquals(CanOperationMode.FMS, mode.getSelectedItem());
        assertEquals(CanBusSpeed.CAN_BDR_500, speed.getSelectedItem());

        // The user picks J1939 once the loaded values are in place: its defaults replace them.
        long listening = System.currentTimeMillis() + 500;
        idleUntil("the mode listener", () -> System.currentTimeMillis() > listening);
        mode.setSelection(CanOperationMode.J1939.ordinal());
        // Idles so the mode listener applies J1939's defaults before the send reads the fields.
        LinkJobFixture.idle();
        canConfiguration.findViewById(R.id.can_config_can_config_send_button).performClick();

        idleUntil("the configuration sent", () -> canConfiguration.getString(R.string.configuration_successfully_sent)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CanOperationMode.J1939.ordinal(), link.j1939Mode);
        // Termination 0 and 250 bus speed replaced the loaded 1 and 500, so the defaults were what
        // got sent.
        assertEquals(0, link.j1939Termination);
        assertEquals(CanBusSpeed.CAN_BDR_250.ordinal(), link.j1939BusSpeed);
    }
}
