/*
 * Drives MaintenanceActivity against a simulated Link reached through the shadowed Bluetooth
 * adapter and device classes set in @Config. selectLink prepares a SERVICE-protocol link, open
 * builds the screen, and idleUntil pumps the looper until a named condition holds. The first test
 * confirms a soft reset and expects exactly one reset on the link, then a return to device
 * discovery. The second removes every simulated link before loading, so the load fails; after the
 * error is dismissed, confirming a reset must leave the screen open.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.app;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idle;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Resetting a unit from the maintenance screen, with the Link reached over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class MaintenanceJobTest {

    @After
    public void tearDown() {
        // Releases the fixture after each test so simulated links and app state do not leak into
        // the next test.
        LinkJobFixture.release();
    }

    @Test
    public void softResetResetsTheLinkAndReturnsToDiscovery() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);

        MaintenanceActivity maintenance = open(MaintenanceActivity.class, null);
        // The reset is triggered only once the device state has loaded, matching the normal path.
        idleUntil("the device state", () -> maintenance.getDeviceState() != null);
        idleUntil("the reset buttons", () -> shown(maintenance, R.id.diagnosis_soft_reset_button));
        maintenance.findViewById(R.id.diagnosis_soft_reset_button).performClick();
        // The latest dialog is the confirmation opened by the reset click just before.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A count of exactly 1 means a single confirmation sent a single reset.
        idleUntil("the Link reset", () -> link.resetCount == 1);
        idleUntil("the return to discovery", maintenance::isFinishing);
        // The start is read from the application's shadow, where the discovery start is recorded.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DeviceDiscoveryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** After the device state failed to load, confirming a reset leaves the screen open. */
    @Test
    public void resetAfterFailedLoadKeepsTheScreen() {
        selectLink(SimulatedLink.Protocol.SERVICE);
        // Removing the links after selecting one leaves a selection that cannot be reached, so
        // loading the device state fails.
        SimulatedLink.removeAll();

        MaintenanceActivity maintenance = open(MaintenanceActivity.class, null);
        idleUntil("the load error", () -> shown(maintenance, R.id.error_ok_button));
        // The error must be dismissed before the reset buttons are reachable.
        maintenance.findViewById(R.id.error_ok_button).performClick();
        idleUntil("the reset buttons", () -> shown(maintenance, R.id.diagnosis_soft_reset_button));
        maintenance.findViewById(R.id.diagnosis_soft_reset_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued work first, so a finish caused by the reset would already show in
        // isFinishing.
        idle();

        assertFalse(maintenance.isFinishing());
    }
}
