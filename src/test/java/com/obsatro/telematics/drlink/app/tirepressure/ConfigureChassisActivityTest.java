/*
 * Tests the chassis configuration screen against a local HTTP server that answers the configure
 * path with status 200 and an empty JSON object. setUp logs in an installer, stores a
 * foreign-resources token for the serial that expires in one hour, and turns off the psi pressure
 * unit. One test starts from a two-axle chassis, raises the axle count to three, fills the new
 * axle and checks the JSON body and bearer header the server received; the other starts with no
 * chassis and checks that a missing pressure stops saving with an error. open reproduces a real
 * start through the recorded intent; tearDown stops the server.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxleType;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureChassisActivityTest {
    private static final String SERIAL_NO = "4711000001";
    /**
     * The path both the server answer and the request checks use, built from the same serial as
     * the token.
     */
    private static final String CONFIGURE = "/tpms/chassis/" + SERIAL_NO + "/configure";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        // Registered before any screen is opened, so the save request gets a 200 answer.
        backend.answer(CONFIGURE, 200, "{}");
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer5", "pw", "localhost", "INSTALLER", "hash-5"));
        // Expiry is now plus 3600000 ms, one hour, so the token stays valid for the whole test;
        // the map is empty.
        app.getLoginDataProvider().setForeignToken(ForeignResourcesOAuthToken.of(
                "foreign-5", System.currentTimeMillis() + 3600000, SERIAL_NO, ImmutableMap.of()));
        // Turns off the psi unit so the typed pressures such as 7.5 are not taken as psi.
        new PrefTool(app).setBoolean(PrefTool.KnownPref.TirePressureUnitPsi, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void addedAxleIsSavedWithTheChassis() throws Exception {
        // Axle 1 is a steer axle with two tires at 8.0, axle 2 a drive axle with four tires at
        // 9.0.
        final ConfigureChassisActivity activity = open(new TirePressureChassis(2, Arrays.asList(
                new TirePressureAxle(1, TirePressureAxleType.STEER, TirePressureTireCount.TWO, 8.0, null),
                new TirePressureAxle(2, TirePressureAxleType.DRIVE, TirePressureTireCount.FOUR, 9.0, null))));

        ((Spinner) activity.findViewById(R.id.configure_chassis_axles_count)).setSelection(1); // THREE
        // Panel 03 is filled only after the spinner selection above raised the count to three.
        pressureEdit(activity, R.id.tire_pressure_configure_axle_03).setText("7.5");
        activity.findViewById(R.id.wizard_button).performClick();
        // The screen finishes after saving, so once it is finishing the request can be read from
        // the server.
        LocalHttpServer.idleUntil(activity::isFinishing);

        final JsonNode sent = new ObjectMapper().readTree(backend.lastRequest(CONFIGURE).body);
        // The foreign token's value is sent as a bearer token, not the login password.
        assertEquals("Bearer foreign-5", backend.lastRequest(CONFIGURE).authorization);
        assertEquals(3, sent.get("axlesCount").asInt());
        assertEquals(3, sent.get("axles").size());
        assertEquals("STEER", sent.get("axles").get(0).get("axleType").asText());
        // The second axle goes out with its original 9.0 and FOUR, so existing axles are sent
        // unchanged together with the new one.
        assertEquals(9.0, sent.get("axles").get(1).get("pressure").asDouble(), 0.001);
        assertEquals("FOUR", sent.get("axles").get(1).get("tireCount").asText());
        assertEquals(3, sent.get("axles").get(2).get("axleNumber").asInt());
        // The new third axle is sent with number 3 and the typed 7.5; 0.001 is the double
        // comparison tolerance.
        assertEquals(7.5, sent.get("axles").get(2).get("pressure").asDouble(), 0.001);
    }

    @Test
    public void shownAxleWithoutPressureIsNotSaved() throws Exception {
        // With no chassis given, the screen still shows axle panels 01 and 02; only the first gets
        // a pressure.
        final ConfigureChassisActivity activity = open(null);

        pressureEdit(activity, R.id.tire_pressure_configure_axle_01).setText("8");
        activity.findViewById(R.id.wizard_button).performClick();
        // A single idle is enough here because validation fails on the main thread without any
        // request being sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.tire_pressure_input_missed),
                pressureEdit(activity, R.id.tire_pressure_configure_axle_02).getError().toString());
        // No request was recorded for the configure path, so the missing pressure blocked the
        // save.
        assertNull(backend.lastRequest(CONFIGURE));
    }

    /**
     * Starts the screen the way a caller would, so the serial and chassis reach it through the
     * intent extras.
     */
    private ConfigureChassisActivity open(TirePressureChassis chassis) {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigureChassisActivity.start(caller, SERIAL_NO, chassis);
        final Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ConfigureChassisActivity.class, intent).setup().get();
    }

    private static EditText pressureEdit(ConfigureChassisActivity activity, int axlePanelId) {
        // Each axle panel holds its own edit with the same id, so the edit is found inside the
        // given panel.
        return activity.findViewById(axlePanelId).findViewById(R.id.tire_pressure_value);
    }
}
