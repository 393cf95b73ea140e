/*
 * Exercises the unit configuration screen through its tabs against a backend object that keeps
 * each unit's stored configuration, vehicle details and a count of driver lists sent. Tests
 * therefore assert on what the save reached, not on the requests. Each test first calls access,
 * which starts that backend with access to one serial and maps the serial's first two letters to a
 * unit type. It then calls open, which builds the activity for the serial and waits until the tab
 * pager is visible and has an adapter. Edits go through spinners, the tab pager and the save menu
 * item, and a toast marks that a save or send has finished.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.ScreenDriver;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoFunction;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigSwitchOffTime;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Configure a unit, and send the driver list to its navigation terminal. */
@RunWith(RobolectricTestRunner.class)
public class UnitConfigJobTest {
    /**
     * An activated Robin unit; the tests that use it map its prefix to LINK_ROBIN.
     */
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    /**
     * Assigned by access, not by setUp, so every test must call access, directly or through
     * open(), before reading it.
     */
    private BackendStandIn backend;
    private DrLinkApplication app;

    @Before
    public void setUp() {
        // Only the app comes from the fixture here, because the backend depends on which serial a
        // test opens.
        app = LinkJobFixture.app();
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    /**
     * A changed standby time, a logbook function on the I/O tab (from the unit's GEN-IO rules) and the vehicle's
     * fuel type and tank size are saved.
     */
    @Test
    public void changedSettingIsSavedToTheUnit() {
        final UnitConfigActivity activity = open();
        // The function spinner is filled from the unit's GEN-IO rules, so a non-empty adapter
        // shows those rules were loaded for this unit.
        assertTrue(((Spinner) activity.findViewById(R.id.device_function_spinner)).getAdapter().getCount() > 0);

        final Spinner standby = activity.findViewById(R.id.standby_spinner);
        // Items are picked by value through indexOf, so the test does not depend on the order the
        // spinner lists the durations in.
        standby.setSelection(indexOf(standby, UnitConfigSwitchOffTime.DURATION_6_HOURS));
        // On the inputs/outputs tab (after device and FMS/CAN) a logbook function is added, then the vehicle tab
        // (the last) takes a fuel type and tank size.
        final ViewPager pager = activity.findViewById(R.id.unit_config_tab_view_pager);
        pager.setCurrentItem(2);
        final Spinner functions = activity.findViewById(R.id.device_function_spinner);
        functions.setSelection(indexOf(functions, GenIoFunction.PRIVACY_BUTTON));
        // Adds the selected privacy button function, which the save is expected to store as the
        // logbook button's second output mode.
        ScreenDriver.click(activity, R.id.add_genio_device_function_button);
        // count - 1 picks the last tab, whatever the number of tabs for this unit type.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ((Spinner) activity.findViewById(R.id.simplified_fuel_type_spinner)).setSelection(SimplifiedFuelType.DIESEL.ordinal());
        ScreenDriver.type(activity, R.id.tank_size_auto_suggest, "20"); // US gallons: the locale is en-US
        // The save goes through the options menu item, as on the device.
        shadowOf(activity).clickMenuItem(R.id.unit_config_menu_save_config);
        // A toast appears when the save finishes, so its presence is the wait condition; its text
        // then tells success from failure.
        LinkJobFixture.idleUntil("saved", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.configuration_successfully_sent), ShadowToast.getTextOfLatestToast());
        // The backend keeps the config as JSON, so the enum is compared by its name.
        assertEquals("DURATION_6_HOURS", backend.units.get(SERIAL_NO).config.get("standbyDuration").asText());
        final StandInUnit unit = backend.units.get(SERIAL_NO);
        assertEquals("ON_WHEN_PRIVATE_WITH_BUSINESS_ALERT", unit.config.path("logbookButton").path("outputMode2").asText());
        assertEquals("DIESEL", unit.vehicleDetail.path("fuelType").asText());
        // 20 US gallons are about 75.7 litres, so the expected 76 shows the value is rounded
        // rather than cut off at 75.
        assertEquals(76, unit.vehicleDetail.path("tankSize").asInt()); // litres
    }

    /** Configuring a LINK710: its privacy button takes one input/output port as button and output. */
    @Test
    public void privacyButtonIsSavedOnALink710() {
        // This test opens a different unit, so it calls access with that serial and LINK710 itself
        // instead of using open().
        access(StandInUnit.SERIAL_LINK710, UnitType.LINK710);
        // Set before open, so the screen loads the unit already in that state.
        backend.units.get(StandInUnit.SERIAL_LINK710).activationState = "FINISHED";
        final UnitConfigActivity activity = open(StandInUnit.SERIAL_LINK710);
        ((ViewPager) activity.findViewById(R.id.unit_config_tab_view_pager)).setCurrentItem(2);
        final Spinner functions = activity.findViewById(R.id.device_function_spinner);
        functions.setSelection(indexOf(functions, GenIoFunction.PRIVACY_BUTTON));
        ScreenDriver.click(activity, R.id.add_genio_device_function_button);
        shadowOf(activity).clickMenuItem(R.id.unit_config_menu_save_config);
        LinkJobFixture.idleUntil("saved", () -> ShadowToast.getLatestToast() != null);

        final JsonNode config = backend.units.get(StandInUnit.SERIAL_LINK710).config;
        assertEquals("TOGGLE_BUTTON", config.path("logbookButton").path("inputMode").asText());
        // Entries 0 and 1, one for the button input and one for the output, both use the same
        // DINOUT1 port.
        assertEquals("DINOUT1", config.path("ioAssignments").path(0).path("group").asText());
        assertEquals("DINOUT1", config.path("ioAssignments").path(1).path("group").asText());
    }

    /** A stored business-alert private output mode, with input 1 as a digital input, is saved unchanged. */
    @Test
    public void businessAlertOutputModeIsKeptOnSave() {
        access(StandInUnit.SERIAL_SERVICE_LINK, UnitType.LINK_BLUETOOTH);
        final StandInUnit unit = backend.units.get(StandInUnit.SERIAL_SERVICE_LINK);
        unit.activationState = "FINISHED";
        // Put on the stored config before open, so the screen loads a unit without push-button
        // private mode support, with input 1 as a digital input and the business-alert output
        // mode.
        unit.config.put("supportForPrivateModeOverPushButton", false).put("supportForPrivateModeOverSingleWirePushButton", false)
                .put("ptoAvailable", false).put("input1Mode", "DIGITAL_INPUT").put("output1Mode", "OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT");
        final UnitConfigActivity activity = open(StandInUnit.SERIAL_SERVICE_LINK);
        // Saved without any edit, so the assertions check that the round trip leaves both modes as
        // they were loaded.
        shadowOf(activity).clickMenuItem(R.id.unit_config_menu_save_config);
        LinkJobFixture.idleUntil("saved", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.configuration_successfully_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("DIGITAL_INPUT", unit.config.path("input1Mode").asText());
        assertEquals("OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT", unit.config.path("output1Mode").asText());
    }

    /** The terminal tab's button has the backend send the driver list to the unit. */
    @Test
    public void driverListIsSentFromTheTerminalTab() {
        final UnitConfigActivity activity = open();

        activity.findViewById(R.id.download_drivers_button).performClick();
        LinkJobFixture.idleUntil("sent", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.list_of_drivers_successfully_sent), ShadowToast.getTextOfLatestToast());
        // driverListsSent counts sends, so 1 shows the click led to exactly one send.
        assertEquals(1, backend.units.get(SERIAL_NO).driverListsSent);
    }

    /** After leaving the app and coming back, the configuration is not covered by the loading spinner. */
    @Test
    public void configIsUsableAfterComingBack() {
        access(SERIAL_NO, UnitType.LINK_ROBIN);
        // Built through a controller instead of open(), because the test then drives the
        // lifecycle.
        final ActivityController<UnitConfigActivity> controller = Robolectric.buildActivity(UnitConfigActivity.class,
                new Intent().putExtra(UnitConfigActivity.EXTRA_SERIAL_NO, SERIAL_NO)).setup();
        final ViewPager pager = controller.get().findViewById(R.id.unit_config_tab_view_pager);
        LinkJobFixture.idleUntil("config shown", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        // One more idle after the pager shows lets remaining queued work finish before the
        // activity is paused.
        LinkJobFixture.idle();

        controller.pause().stop().restart().start().resume();
        LinkJobFixture.idle();
        // The loading spinner is looked up by its fragment tag; null means the restart left
        // nothing covering the configuration.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("pf"));
    }

    /**
     * Opens the default activated Robin unit.
     */
    private UnitConfigActivity open() {
        access(SERIAL_NO, UnitType.LINK_ROBIN);
        return open(SERIAL_NO);
    }

    /** Starts the backend stand-in with access to the unit, as the CAK check grants it. */
    private void access(String serialNo, UnitType unitType) {
        // The returned backend is kept in the field so the assertions can read the unit's stored
        // state after a save.
        backend = RemoteJobSupport.standInWithAccessTo(serialNo);
        // The serial's first two letters select the unit type the app will treat it as.
        LinkJobFixture.mapSerialPrefix(serialNo.substring(0, 2), unitType);
    }

    /**
     * Waits until the pager is visible with an adapter, which marks the configuration as loaded
     * here, then idles once more for work queued after that.
     */
    private UnitConfigActivity open(String serialNo) {
        final UnitConfigActivity activity = Robolectric.buildActivity(UnitConfigActivity.class,
                new Intent().putExtra(UnitConfigActivity.EXTRA_SERIAL_NO, serialNo)).setup().get();
        final ViewPager pager = activity.findViewById(R.id.unit_config_tab_view_pager);
        LinkJobFixture.idleUntil("config shown", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        LinkJobFixture.idle();
        return activity;
    }

    /**
     * Searches the adapter linearly by equals and fails the test with an AssertionError when the
     * item is not offered, instead of selecting some other row.
     */
    private static int indexOf(Spinner spinner, Object item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
