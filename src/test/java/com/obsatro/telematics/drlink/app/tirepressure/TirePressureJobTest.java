package com.obsatro.telematics.drlink.app.tirepressure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorDetails;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceTireLocation;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceWheelPosition;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 and 24: set up the TPMS receivers of a unit; check a tire and assign a sensor to it. */
@RunWith(RobolectricTestRunner.class)
public class TirePressureJobTest {
    private static final String SERIAL_NO = "RB1234C12345";
    private static final String RECEIVERS = "/tpms/sensorReceivers/" + SERIAL_NO;

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer23", "pw", "localhost", "INSTALLER", "hash-23"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-23", "r", System.currentTimeMillis() + 3600000));
        app.getLoginDataProvider().setForeignToken(ForeignResourcesOAuthToken.of(
                "foreign-23", System.currentTimeMillis() + 3600000, SERIAL_NO, ImmutableMap.of()));
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYetInitialized) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app, new UnitSerialPrefixMapping(
                ImmutableMap.of("RB", UnitType.LINK_ROBIN), System.currentTimeMillis()));
        app.getLinkActivationWizardState().setSerialNo(SERIAL_NO);
        new PrefTool(app).setBoolean(PrefTool.KnownPref.TirePressureUnitPsi, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Job 23: the unit's receivers are shown; an added receiver is saved with them. */
    @Test
    public void addedReceiverIsSavedWithTheListedOnes() throws Exception {
        backend.answer(RECEIVERS, 200, "[{\"sensorReceiverId\":\"r1\",\"sequenceNo\":1,\"serialNo\":\"00:11:22:33:44:55\"}]");
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigureSensorReceiversActivity.start(caller, SERIAL_NO);
        final ConfigureSensorReceiversActivity activity = Robolectric.buildActivity(
                ConfigureSensorReceiversActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final EditText first = activity.findViewById(R.id.tpms_receiver_mac_1_edit);
        LocalHttpServer.idleUntil(() -> first.getText().length() > 0);
        assertEquals("00:11:22:33:44:55", first.getText().toString());

        ((EditText) activity.findViewById(R.id.tpms_receiver_mac_2_edit)).setText("66:77:88:99:AA:BB");
        activity.findViewById(R.id.wizard_button).performClick();
        LocalHttpServer.idleUntil(activity::isFinishing);

        final JsonNode sent = new ObjectMapper().readTree(lastPost(RECEIVERS).body);
        assertEquals(2, sent.size());
        assertEquals("00:11:22:33:44:55", sent.get(0).get("serialNo").asText());
        assertEquals("66:77:88:99:AA:BB", sent.get(1).get("serialNo").asText());
    }

    /** Job 24: the tire's state is shown; a new sensor number is looked up and assigned to the tire. */
    @Test
    public void tireStateIsShownAndNewSensorAssigned() throws Exception {
        backend.answer("/tpms/tire/t1", 200, "{\"tireId\":\"t1\",\"location\":{\"axle\":1,\"wheel\":\"" + wheel() + "\"},"
                + "\"sensor\":{\"serialNo\":\"0A1B2C3D\"},\"state\":{\"pressure\":8.2,\"temperature\":21.0}}");
        backend.answer("/tpms/sensor/0AB12345", 200, "{\"sensorId\":\"s-9\",\"serialNo\":\"0AB12345\"}");
        final TirePressureTire tire = new TirePressureTire();
        tire.tireId = "t1";
        tire.location = new TireDataServiceTireLocation();
        tire.location.axle = 1;
        tire.location.wheel = TireDataServiceWheelPosition.values()[0];
        tire.sensor = new TireDataServiceSensorDetails();
        tire.sensor.serialNo = "0A1B2C3D";

        final TireStateActivity tireState = Robolectric.buildActivity(TireStateActivity.class, new Intent()
                .putExtra(TireStateActivity.EXTRA_SERIALIZABLE_TIRE_DATA, tire)
                .putExtra(TireStateActivity.EXTRA_DOUBLE_RECOMMENDED_PRESSURE, 8.5)).setup().get();
        final TextView pressure = tireState.findViewById(R.id.tire_state_pressure);
        LocalHttpServer.idleUntil(() -> pressure.getText().toString().contains("8.2"));

        tireState.findViewById(R.id.wizard_button).performClick();
        final SensorAssignmentActivity assignment = (SensorAssignmentActivity) StartApp.follow(tireState);
        ((EditText) assignment.findViewById(R.id.tire_state_sensor_no)).setText("ab12345");
        assignment.findViewById(R.id.wizard_button_right).performClick();
        LocalHttpServer.idleUntil(assignment::isFinishing);

        final JsonNode sent = new ObjectMapper().readTree(lastPost("/tpms/tire/t1").body);
        assertEquals("s-9", sent.get("sensorId").asText());
        assertTrue(backend.lastRequest("/tpms/sensor/0AB12345") != null);
    }

    private static String wheel() {
        return TireDataServiceWheelPosition.values()[0].name();
    }

    private LocalHttpServer.Request lastPost(String path) {
        LocalHttpServer.Request last = null;
        for (LocalHttpServer.Request request : backend.requests) {
            if (request.path.equals(path) && request.method.equals("POST")) {
                last = request;
            }
        }
        return last;
    }
}
