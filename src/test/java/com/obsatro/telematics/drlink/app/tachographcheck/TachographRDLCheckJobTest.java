/*
 * Runs the tachograph remote-download check on shadowed Bluetooth classes. Pressing start only
 * records a service start intent, which Robolectric does not run, so the test builds the same
 * service itself from an intent with a three-second run and calls onHandleIntent on a separate
 * worker thread. Meanwhile the main thread idles the looper until the result text is shown, and
 * afterwards the worker is joined. tearDown cancels the service and then releases the fixture.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.app;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tachograph remote-download check. The screen starts the check service; the service
 * sends the check frame to the simulated Link, whose tachograph answers with one remote-download
 * package, and the screen shows the passed check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class TachographRDLCheckJobTest {

    @After
    public void tearDown() {
        TachographRDLCheckService.cancelService();
        LinkJobFixture.release();
    }

    @Test
    public void onePackageFromTheTachographPassesTheCheck() throws Exception {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        // With this flag set the simulated Link's tachograph answers the check frame with a
        // remote-download package.
        link.rdlAvailable = true;

        TachographRDLCheckActivity check = open(TachographRDLCheckActivity.class, null);
        check.findViewById(R.id.tachograph_check_progress_start_button).performClick();
        // Only the start intent is checked here; no service code has run yet.
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(TachographRDLCheckService.class.getName(), started.getComponent().getClassName());

        // The check runs three minutes; the same service here counts down three seconds.
        Intent shortRun = TachographRDLCheckService.createStartIntent(check,
                app().getLinkActivationWizardState().getBluetoothDevice(), 3);
        // create() runs the service's onCreate but does not handle the intent.
        TachographRDLCheckService service = Robolectric.buildIntentService(TachographRDLCheckService.class, shortRun)
                .create().get();
        // onHandleIntent blocks for the whole countdown, so it runs on its own thread; the main
        // thread must stay free to idle the looper so that the result can reach the screen.
        Thread worker = new Thread(() -> service.onHandleIntent(shortRun), "TachographRDLCheckService");
        worker.start();

        idleUntil("the check result", () -> shown(check, R.id.tachograph_check_result_text));
        // The join is bounded at five seconds, above the three-second run.
        worker.join(5000);
        assertEquals(check.getString(R.string.tachograph_rdl_check_result_okay),
                text(check, R.id.tachograph_check_result_text));
    }
}
