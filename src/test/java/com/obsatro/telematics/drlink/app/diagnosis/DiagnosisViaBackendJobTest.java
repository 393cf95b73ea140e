package com.obsatro.telematics.drlink.app.diagnosis;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.app;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote diagnosis of an activated unit without Bluetooth. The screen starts a diagnostic
 * run on the backend, polls it until it is completed and shows the unit's values.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisViaBackendJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void completedBackendRunIsShown() throws Exception {
        BackendStandIn backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
        // Input 0 set on, which the screen shows as the pin ignition state checked below.
        backend.units.get(SERIAL_NO).inputs[0] = true;
        // The unit's set-up: a vehicle generation (CAN 1), the vehicle's VIN, a TPMS receiver and a sensor on a tire.
        ObjectMapper mapper = new ObjectMapper();
        backend.units.get(SERIAL_NO).generation = mapper.createObjectNode().put("id", 101);
        backend.units.get(SERIAL_NO).vehicleDetail = mapper.createObjectNode().put("vin", "WVWZZZAUZFW000001");
        // One receiver whose last signal time is the moment the test runs.
        backend.sensorReceivers.put(SERIAL_NO, (ArrayNode) mapper.readTree("[{\"serialNo\":\"00:11:22:33:44:55\","
                + "\"lastSignalTime\":\"" + Instant.now() + "\"}]"));
        // The sensor id s-1 ties this sensor record to the tire in the chassis below; the screen
        // shows the sensor by its serial.
        backend.sensors.put("0A1B2C3D", mapper.createObjectNode().put("sensorId", "s-1").put("serialNo", "0A1B2C3D"));
        backend.chassis.put(SERIAL_NO, (ObjectNode) mapper.readTree("{\"axles\":[{\"tires\":[{\"sensorId\":\"s-1\"}]}]}"));
        LinkJobFixture.mapSerialPrefix(SERIAL_NO.substring(0, 2), UnitType.LINK_ROBIN);
        // The screen takes its serial from the wizard state, so it is set before open.
        app().getLinkActivationWizardState().setSerialNo(SERIAL_NO);

        DiagnosisViaBackendActivity diagnosis = open(DiagnosisViaBackendActivity.class, null);

        // The battery text stays empty until the run's values arrive, so it serves as the signal
        // to read the rest.
        idleUntil("the run's values", () -> !text(diagnosis, R.id.device_diagnosis_input_power_bat).isEmpty());
        assertEquals("12.80 V", text(diagnosis, R.id.device_diagnosis_input_power_bat));
        assertEquals(diagnosis.getString(R.string.state_on), text(diagnosis, R.id.device_diagnosis_ignition_state_pin));
        assertTrue(backend.requests.contains("POST /units/" + SERIAL_NO + "/diagnostics"));
        // Compared with the resource string formatted with both counts as 2.
        assertEquals(diagnosis.getString(R.string.diagnosis_can_check_available_configured_value, 2, 2),
                text(diagnosis, R.id.device_diagnosis_can_check_item_configured));
        assertEquals(diagnosis.getString(R.string.state_connected), text(diagnosis, R.id.device_diagnosis_tachograph_state));
        assertEquals("WVWZZZAUZFW000001", text(diagnosis, R.id.device_diagnosis_tachograph_vidn));
        assertEquals("00:11:22:33:44:55", text(diagnosis, R.id.diagnostic_tpms_sensor_receiver_address));
        assertEquals("0A1B2C3D", text(diagnosis, R.id.diagnostic_tpms_sensor_id));
        // The generation's signals are on CAN 1; CAN 2 has none, and there is no FMS.
        assertEquals("CAN bus 1", busTitle(diagnosis, R.id.device_diagnosis_can_check_can1));
        assertEquals("CAN bus 2", busTitle(diagnosis, R.id.device_diagnosis_can_check_can2));
        // CAN 2 has no signals, so its toggle is hidden, and without an FMS installation the FMS
        // section is hidden too.
        assertFalse(shown(diagnosis, R.id.show_hide_can2_signals_text));
        assertFalse(shown(diagnosis, R.id.device_diagnosis_can_check_fms));
        assertEquals(Arrays.asList("ODOMETER", "PTO"),
                signals(diagnosis, R.id.show_hide_can1_signals_text, R.id.can1_signal_list));

        // With FMS on CAN 2, the FMS bus shows by its number, with its signals.
        backend.units.get(SERIAL_NO).config.putArray("canBusInstallations").addObject()
                .put("busId", "CAN_BUS_2").put("applicationMode", "FMS");
        DiagnosisViaBackendActivity fms = open(DiagnosisViaBackendActivity.class, null);
        idleUntil("the FMS bus", () -> !busTitle(fms, R.id.device_diagnosis_can_check_fms).isEmpty());
        assertEquals("FMS (CAN bus 2)", busTitle(fms, R.id.device_diagnosis_can_check_fms));
        assertEquals(Arrays.asList("ODOMETER", "PTO"), signals(fms, R.id.show_hide_fms_signals_text, R.id.fms_signal_list));
    }

    /**
     * Returns a bus section's title, or an empty string when it is not shown, so a hidden section
     * compares equal to empty.
     */
    private static String busTitle(Activity diagnosis, int busId) {
        TextView title = diagnosis.findViewById(busId).findViewById(R.id.device_diagnosis_can_check_section_title);
        return title.isShown() ? title.getText().toString() : "";
    }

    /** Opens a bus's signal list and reads the names it shows. */
    private static List<String> signals(Activity diagnosis, int toggleId, int listId) {
        // The toggle opens the list; measure and layout then create its rows, since nothing draws
        // the view in this test.
        diagnosis.findViewById(toggleId).performClick();
        RecyclerView list = diagnosis.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> names = new ArrayList<>();
        // Reads the laid-out child rows rather than the adapter, so the names are the ones the
        // rows display.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.can_signal_name)).getText().toString());
        }
        return names;
    }
}
