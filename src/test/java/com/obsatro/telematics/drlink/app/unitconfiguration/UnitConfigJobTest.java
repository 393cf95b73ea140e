package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigSwitchOffTime;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: configure a unit, and send the driver list to its navigation terminal. */
@RunWith(RobolectricTestRunner.class)
public class UnitConfigJobTest {
    private static final String SERIAL_NO = "RB1234C12345";
    private static final String CONFIG = "/units/" + SERIAL_NO + "/config";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        backend.answer("/vehicles/" + SERIAL_NO + "/detail", 200, "{}");
        backend.answer("/units/" + SERIAL_NO + "/info", 200, "{\"unitActivationState\":\"FINISHED\",\"release\":\"1.0.0\"}");
        backend.answer(CONFIG, 200, "{\"unitType\":\"LINK_ROBIN\",\"standbyDuration\":\"DURATION_2_HOURS\","
                + "\"ioAssignments\":[],\"ioDigitalInputs\":[],\"ioDigitalOutputs\":[]}");
        backend.answer("/tarifffeatures/" + SERIAL_NO, 200, "{\"tariffFeatures\":[]}");
        backend.answer("/units/" + SERIAL_NO + "/senddriverlist", 200, "");
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer20", "pw", "localhost", "INSTALLER", "hash-20"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-20", "r", System.currentTimeMillis() + 3600000));
        app.getLoginDataProvider().setForeignToken(ForeignResourcesOAuthToken.of(
                "foreign-20", System.currentTimeMillis() + 3600000, SERIAL_NO, ImmutableMap.of()));
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYetInitialized) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app, new UnitSerialPrefixMapping(
                ImmutableMap.of("RB", UnitType.LINK_ROBIN), System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Job 20: a changed standby time is saved; the I/O tab offers the functions of the unit's GEN-IO rules. */
    @Test
    public void changedSettingIsSavedToTheUnit() throws Exception {
        final UnitConfigActivity activity = open();
        assertTrue(((Spinner) activity.findViewById(R.id.device_function_spinner)).getAdapter().getCount() > 0);

        final Spinner standby = activity.findViewById(R.id.standby_spinner);
        standby.setSelection(indexOf(standby, UnitConfigSwitchOffTime.DURATION_6_HOURS));
        shadowOf(activity).clickMenuItem(R.id.unit_config_menu_save_config);
        LocalHttpServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.configuration_successfully_sent), ShadowToast.getTextOfLatestToast());
        final JsonNode saved = new ObjectMapper().readTree(lastPost(CONFIG).body);
        assertEquals("DURATION_6_HOURS", saved.get("standbyDuration").asText());
    }

    /** Job 21: the terminal tab's button has the backend send the driver list to the unit. */
    @Test
    public void driverListIsSentFromTheTerminalTab() throws Exception {
        final UnitConfigActivity activity = open();

        activity.findViewById(R.id.download_drivers_button).performClick();
        LocalHttpServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.list_of_drivers_successfully_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("POST", backend.lastRequest("/units/" + SERIAL_NO + "/senddriverlist").method);
    }

    private UnitConfigActivity open() throws InterruptedException {
        final UnitConfigActivity activity = Robolectric.buildActivity(UnitConfigActivity.class,
                new Intent().putExtra(UnitConfigActivity.EXTRA_SERIAL_NO, SERIAL_NO)).setup().get();
        final ViewPager pager = activity.findViewById(R.id.unit_config_tab_view_pager);
        LocalHttpServer.idleUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static int indexOf(Spinner spinner, Object item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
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
