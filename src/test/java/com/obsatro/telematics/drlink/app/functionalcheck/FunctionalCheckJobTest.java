package com.obsatro.telematics.drlink.app.functionalcheck;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertEquals;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The functional (ignition) check after installation, for a Link whose unit type reads the
 * ignition over Bluetooth: the installer switches the ignition off, on and off again at the
 * simulated Link, and the check follows the Link's ignition events to its success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class FunctionalCheckJobTest {

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void ignitionOffOnOffPassesTheCheck() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        link.ignition = true;

        FunctionalCheckActivity check = open(FunctionalCheckActivity.class, null);
        idleUntil("the initial ignition state", () -> shown(check, R.id.wizard_button));
        assertEquals(FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_ON, check.getFunctionalCheckProgress());
        assertEquals(check.getString(R.string.continue_button), text(check, R.id.wizard_button));
        check.findViewById(R.id.wizard_button).performClick();

        switchIgnitionOnceAwaited(link, LinkOsEvent.EVT_OS_IGT_OFF, false);
        idleUntil("the ask for ignition on", () -> shown(check, R.id.functional_check_switch_ignition_on_image));
        switchIgnitionOnceAwaited(link, LinkOsEvent.EVT_OS_IGT_ON, true);
        idleUntil("the ask for ignition off again", () -> shown(check, R.id.functional_check_switch_ignition_off_again_image));
        switchIgnitionOnceAwaited(link, LinkOsEvent.EVT_OS_IGT_OFF, false);

        idleUntil("the success screen", () -> shown(check, R.id.functional_check_ok_button));
        assertEquals(FunctionalCheckProgress.CHECK_SUCCESSFUL, check.getFunctionalCheckProgress());
    }

    /** Back during the first wait returns to the description, where an ignition change moves nothing on. */
    @Test
    public void backWhileWaitingStaysOnTheDescription() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        link.ignition = true;

        FunctionalCheckActivity check = open(FunctionalCheckActivity.class, null);
        idleUntil("the initial ignition state", () -> shown(check, R.id.wizard_button));
        check.findViewById(R.id.wizard_button).performClick();
        idleUntil("the app listening for ignition off",
                () -> link.registeredEvents.contains(signature(LinkOsEvent.EVT_OS_IGT_OFF)));
        check.onBackPressed();
        idleUntil("the initial ignition state again",
                () -> check.getFunctionalCheckProgress() == FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_ON);

        link.setIgnition(false);
        long settled = System.currentTimeMillis() + 3000;
        idleUntil("a moment", () -> System.currentTimeMillis() > settled);
        assertEquals(FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_ON, check.getFunctionalCheckProgress());
    }

    /**
     * Switches the ignition once the app listens for the event that tells of it; the app registers
     * anew for each wait, so it is given a moment to do so.
     */
    private static void switchIgnitionOnceAwaited(SimulatedLink link, LinkOsEvent event, boolean on) {
        long settled = System.currentTimeMillis() + 1500;
        idleUntil("the app listening for " + event,
                () -> link.registeredEvents.contains(signature(event)) && System.currentTimeMillis() > settled);
        link.setIgnition(on);
    }

    private static int signature(LinkOsEvent event) {
        byte[] signature = event.getSignature();
        return (signature[0] & 0xFF) << 8 | (signature[1] & 0xFF);
    }
}
