package com.obsatro.telematics.drlink.app.tirepressure;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorDetails;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceTireLocation;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceWheelPosition;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set up the TPMS receivers of a unit; check a tire and assign a sensor to it. */
@RunWith(RobolectricTestRunner.class)
public class TirePressureJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private BackendStandIn backend;
    private DrLinkApplication app;

    @Before
    public void setUp() {
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
        app = LinkJobFixture.app();
        LinkJobFixture.mapSerialPrefix("LR", UnitType.LINK_ROBIN);
        app.getLinkActivationWizardState().setSerialNo(SERIAL_NO);
        new PrefTool(app).setBoolean(PrefTool.KnownPref.TirePressureUnitPsi, false);
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    /** The unit's receivers are shown; an added receiver is saved with them; a chassis is saved, tires laid out. */
    @Test
    public void addedReceiverIsSavedWithTheListedOnes() {
        // Seeds one receiver, r1 with sequence number 0, as a JSON array under the unit's serial.
        backend.sensorReceivers.put(SERIAL_NO, MAPPER.createArrayNode().add(MAPPER.createObjectNode()
                .put("sensorReceiverId", "r1").put("sequenceNo", 0).put("serialNo", "00:11:22:33:44:55")));
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigureSensorReceiversActivity.start(caller, SERIAL_NO);
        final ConfigureSensorReceiversActivity activity = Robolectric.buildActivity(
                ConfigureSensorReceiversActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final EditText first = activity.findViewById(R.id.tpms_receiver_mac_1_edit);
        LinkJobFixture.idleUntil("receivers shown", () -> first.getText().length() > 0);
        assertEquals("00:11:22:33:44:55", first.getText().toString());

        ((EditText) activity.findViewById(R.id.tpms_receiver_mac_2_edit)).setText("66:77:88:99:AA:BB");
        activity.findViewById(R.id.wizard_button).performClick();
        LinkJobFixture.idleUntil("receivers saved", activity::isFinishing);

        final JsonNode saved = backend.sensorReceivers.get(SERIAL_NO);
        assertEquals(2, saved.size());
        assertEquals("00:11:22:33:44:55", saved.get(0).get("serialNo").asText());
        assertEquals("66:77:88:99:AA:BB", saved.get(1).get("serialNo").asText());

        // The same caller is reused; getNextStartedActivity returns the intent of this new start
        // because the earlier one was already taken.
        ConfigureChassisActivity.start(caller, SERIAL_NO, null);
        final ConfigureChassisActivity chassis = Robolectric.buildActivity(
                ConfigureChassisActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Both default axle panels get 8, so the chassis can be saved.
        for (int axle : new int[]{R.id.tire_pressure_configure_axle_01, R.id.tire_pressure_configure_axle_02}) {
            ((EditText) chassis.findViewById(axle).findViewById(R.id.tire_pressure_value)).setText("8");
        }
        chassis.findViewById(R.id.wizard_button).performClick();
        LinkJobFixture.idleUntil("chassis saved", chassis::isFinishing);
        final JsonNode tires = backend.chassis.get(SERIAL_NO).get("axles").get(0).get("tires");
        assertEquals("R1", tires.get(1).get("location").get("wheel").asText());
    }

    /** The tire's state is shown; a new sensor number is looked up and assigned to the tire. */
    @Test
    public void tireStateIsShownAndNewSensorAssigned() {
        // Sensors are keyed by serial number: s-1 is fitted to the tire now, s-9 is the one to
        // assign.
        addSensor("s-1", "0A1B2C3D");
        addSensor("s-9", "0AB12345");
        // One axle at 8.5 with tire t1 carrying s-1 at the first wheel position; storedTire is
        // kept to read the assignment back.
        final ObjectNode chassis = MAPPER.createObjectNode();
        final ObjectNode axle = chassis.putArray("axles").addObject().put("axleNumber", 1).put("pressure", 8.5);
        final ObjectNode storedTire = axle.putArray("tires").addObject().put("tireId", "t1").put("sensorId", "s-1");
        storedTire.putObject("location").put("axle", 1).put("wheel", TireDataServiceWheelPosition.values()[0].name());
        backend.chassis.put(SERIAL_NO, chassis);
        // The tire extra mirrors the stored tire, with the serial of sensor s-1.
        final TirePressureTire tire = new TirePressureTire();
        tire.tireId = "t1";
        tire.location = new TireDataServiceTireLocation();
        tire.location.axle = 1;
        tire.location.wheel = TireDataServiceWheelPosition.values()[0];
        tire.sensor = new TireDataServiceSensorDetails();
        tire.sensor.serialNo = "0A1B2C3D";

        // The recommended pressure of 8.5 matches the stored axle pressure.
        final TireStateActivity tireState = Robolectric.buildActivity(TireStateActivity.class, new Intent()
                .putExtra(TireStateActivity.EXTRA_SERIALIZABLE_TIRE_DATA, tire)
                .putExtra(TireStateActivity.EXTRA_DOUBLE_RECOMMENDED_PRESSURE, 8.5)).setup().get();
        final TextView pressure = tireState.findViewById(R.id.tire_state_pressure);
        // The stand-in's sensor 0A1B2C3D reads 8.4 bar.
        LinkJobFixture.idleUntil("tire state shown", () -> pressure.getText().toString().contains("8.4"));

        tireState.findViewById(R.id.wizard_button).performClick();
        // The activity started by the wizard button is cast to the assignment screen.
        final SensorAssignmentActivity assignment = (SensorAssignmentActivity) StartApp.follow(tireState);
        // Typed on the keyboard, as sensor numbers are hex with letters.
        final EditText sensorNo = assignment.findViewById(R.id.tire_state_sensor_no);
        // The field is cleared and focused first so that it holds only the characters the keys
        // type.
        sensorNo.setText("");
        sensorNo.requestFocus();
        // The virtual keyboard map turns each character of the lower-case "ab12345" into key
        // events, the way a user would type them.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("ab12345".toCharArray())) {
            sensorNo.dispatchKeyEvent(key);
        }
        // Upper-cased before comparing, so the field may hold the typed letters in either case.
        assertEquals("AB12345", sensorNo.getText().toString().toUpperCase());
        assignment.findViewById(R.id.wizard_button_right).performClick();
        LinkJobFixture.idleUntil("sensor assigned", assignment::isFinishing);

        assertEquals("s-9", storedTire.get("sensorId").asText());
        assertTrue(backend.requests.contains("GET /tpms/sensor/0AB12345"));
    }

    /** On a tire without a sensor: a sensor can only be assigned once its number is typed. */
    @Test
    public void sensorNumberIsNeededForATireWithoutSensor() {
        // A tire with only an id and no sensor.
        final TirePressureTire tire = new TirePressureTire();
        tire.tireId = "t1";
        final SensorAssignmentActivity assignment = Robolectric.buildActivity(SensorAssignmentActivity.class,
                new Intent().putExtra(SensorAssignmentActivity.EXTRA_SERIALIZABLE_TIRE_DATA, tire)).setup().get();
        // The assign button stays disabled while no sensor number is entered.
        assertFalse(assignment.findViewById(R.id.wizard_button_right).isEnabled());

        ((EditText) assignment.findViewById(R.id.tire_state_sensor_no)).setText("AB12345");
        // The button becomes enabled right after setText, with no looper idle, so the screen
        // reacts to text changes at once.
        assertTrue(assignment.findViewById(R.id.wizard_button_right).isEnabled());
    }

    private void addSensor(String sensorId, String serialNo) {
        // Each sensor is stored under its serial number with type "STE" and bound to the test
        // unit.
        backend.sensors.put(serialNo, MAPPER.createObjectNode().put("sensorId", sensorId).put("serialNo", serialNo)
                .put("type", "STE").put("unitSerialNo", SERIAL_NO));
    }
}
