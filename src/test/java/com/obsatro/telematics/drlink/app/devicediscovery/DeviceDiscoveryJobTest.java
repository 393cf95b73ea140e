/*
 * Runs the home screen's jobs under Robolectric against a LocalHttpServer on the installer backend
 * port; each test that needs it starts the server through RemoteJobSupport and answers it path by
 * path. setUp gives the application location and storage permissions, a logged-in installer with a
 * token that is valid for an hour, and a unit type for the test serial's prefix. tearDown stops
 * the server only when a test started one. Tests build activities, wait with
 * LocalHttpServer.idleUntil for asynchronous results, and follow started intents by building the
 * next activity from them. The Bluetooth test swaps in the Link shadows and a SimulatedLink, and
 * clears them in finally.
 */
package com.obsatro.telematics.drlink.app.devicediscovery;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailActivity;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailViaBackendActivity;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.sdk.BluetoothEnterPinEventHandler;
import com.obsatro.telematics.installer.R;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs: discovering and opening a nearby Link (job 5), the app-version check (job 6), opening a unit remotely by serial number (job 7) and
 * the hidden TPMS unlock, against a test server on the installer backend port.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryJobTest {
    /**
     * setUp maps its "RB" prefix to LINK_ROBIN, and the remote access test types it into the
     * serial screen.
     */
    private static final String SERIAL_NO = "RB1234A12345";

    private DrLinkApplication app;
    /**
     * Stays null unless a test starts a server, hence the null check in tearDown.
     */
    private LocalHttpServer backend;

    @Before
    public void setUp() {
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the permission checks the screens make on start
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getLoginDataProvider().setLoginData(
                new LoginData("installer5", "pw", "localhost", "INSTALLER", "hash-5", true));
        // The token expires 3,600,000 ms, or one hour, after now, which outlasts any single test.
        app.getLoginDataProvider().setInstallerToken(
                InstallerOAuthToken.of("installer-token", "refresh", System.currentTimeMillis() + 3600000));
        // The unit type mapping is saved through WorkManager, which no manifest provider starts here.
        RemoteJobSupport.mapSerialPrefix(app, "RB", UnitType.LINK_ROBIN);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** The device list finds the nearby Link; opening it connects through the SDK and shows its data. */
    @Test
    @Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
    public void nearbyLinkIsListedAndOpensWithItsDeviceData() throws Exception {
        // The discovery screen asks for the app version on start; 2.4.1-b22 is below both 2.5.0
        // and 3.0.0, the versions the other tests use to get the hint or the block.
        startBackendWithAppVersion("2.4.1-b22");
        // Answered for the connection to the service-protocol Link placed on the next line.
        backend.answer("/servicetoken", 200, "{\"token\":4711}");
        final SimulatedLink link = SimulatedLink.place(SimulatedLink.Protocol.SERVICE);
        ActivityController<LinkDetailActivity> detailsController = null;
        // The Link's first two serial characters are mapped to LINK_BLUETOOTH, so its serial
        // resolves to a Bluetooth Link type.
        RemoteJobSupport.mapSerialPrefix(app, link.serialNo.substring(0, 2), UnitType.LINK_BLUETOOTH);
        try {
            final DeviceDiscoveryActivity discovery = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) discovery.getSupportFragmentManager()
                    .findFragmentById(R.id.device_discovery_list_fragment).getView();
            // Waits for more than one list item; the click below then takes position 0 as the
            // Link.
            LocalHttpServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
            // A RecyclerView only creates view holders after measure and layout, and nothing draws
            // it in this test; 1080 by 1920 leaves room for the first rows.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            // The click only queues the intent, so the test builds LinkDetailActivity from it
            // itself.
            final Intent detailIntent = shadowOf(discovery).getNextStartedActivity();
            assertEquals(LinkDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            detailsController = Robolectric.buildActivity(LinkDetailActivity.class, detailIntent).setup();
            final LinkDetailActivity details = detailsController.get();
            final TextView serialText = details.findViewById(R.id.link_detail_serial_text);
            // The serial appears once the connection has read the device data, so this one wait
            // covers the version and address checks below.
            LocalHttpServer.idleUntil(() -> link.serialNo.contentEquals(serialText.getText()));

            assertEquals(link.appVersion, ((TextView) details.findViewById(R.id.link_detail_fw_app_text)).getText().toString());
            assertEquals(link.osVersion, ((TextView) details.findViewById(R.id.link_detail_fw_os_text)).getText().toString());
            assertEquals(link.address, ((TextView) details.findViewById(R.id.link_detail_bluetooth_address_text)).getText().toString());
        } finally {
            // The details screen polls the Link while it is open: closing it keeps the poll out of later tests.
            if (detailsController != null) {
                detailsController.pause().stop().destroy();
            }
            // These run even when an assertion failed, so the next test starts with no connected
            // or placed Link.
            app.disconnect();
            SimulatedLink.removeAll();
        }
    }

    /** A newer major app version on the backend blocks the app; OK leads to the store. */
    @Test
    public void newerMajorVersionBlocksWithTheAppVersionError() throws Exception {
        // Only the major part differs from the 2.x versions used in the other version tests.
        startBackendWithAppVersion("3.0.0");
        final DeviceDiscoveryActivity discovery = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        LocalHttpServer.idleUntil(() -> discovery.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG) != null);

        final Fragment error = discovery.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG);
        // The error code is read from the exception that was placed in the fragment's arguments.
        assertEquals(DrLinkErrorCode.APP_VERSION_NOT_COMPATIBLE,
                ((ErrorCodeRuntimeException) error.getArguments().getSerializable(ErrorFragment.EXCEPTION_KEY)).getErrorCode());
        // With the drawer locked closed, the blocked screen offers no other way on.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) discovery.findViewById(R.id.drawerActivity_drawerLayout))
                .getDrawerLockMode(GravityCompat.START));

        // OK finishes the screen and starts a view intent for the app's store page, which the two
        // assertions below check.
        error.getView().findViewById(R.id.error_ok_button).performClick();
        assertTrue(discovery.isFinishing());
        assertEquals(Uri.parse("market://details?id=com.obsatro.telematics.installer"),
                shadowOf(discovery).getNextStartedActivity().getData());
    }

    /** A newer minor app version only shows the update hint, and the screen stays usable. */
    @Test
    public void newerMinorVersionShowsTheUpdateHint() throws Exception {
        // Same major version as 2.4.1-b22 but a higher minor one.
        startBackendWithAppVersion("2.5.0");
        final DeviceDiscoveryActivity discovery = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        final View hint = discovery.findViewById(R.id.new_app_version_hint_panel);
        LocalHttpServer.idleUntil(() -> hint.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(((TextView) discovery.findViewById(R.id.new_app_version_hint_text)).getText().toString().contains("2.5.0"));
        // No ErrorFragment, so the blocking path of the previous test was not taken.
        assertNull(discovery.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG));
    }

    /** A serial number typed on the remote access screen opens the unit's details from the backend. */
    @Test
    public void serialNumberOpensTheUnitDetailsFromTheBackend() throws Exception {
        // Each answer is one backend call that the details screen makes; the unit token from
        // /linkaccess is what the later calls carry, as the check on /info shows.
        backend = RemoteJobSupport.startBackend();
        backend.answer("/linkaccess/" + SERIAL_NO, 200, "{\"access_token\":\"unit-token\",\"expires_in\":3600}");
        backend.answer("/units/" + SERIAL_NO + "/info", 200,
                "{\"unitActivationState\":\"FINISHED\",\"activationTimestamp\":1,\"release\":\"9.2.1\",\"hwVersion\":\"HW33\"}");
        backend.answer("/vehicles/" + SERIAL_NO + "/detail", 200, "{}");
        backend.answer("/tariffs/" + SERIAL_NO, 200, "{\"name\":\"Pro\",\"parameters\":{\"can\":false},\"contractNo\":\"C-77\"}");
        backend.answer("/units/" + SERIAL_NO + "/rmastate", 200, "{\"rmaMarked\":false}");
        backend.answer("/tarifffeatures/" + SERIAL_NO, 200, "{\"tariffFeatures\":[]}");

        // Built with the intent the activity creates for itself, limited to the unit types that
        // support remote access.
        final SerialNumberActivity serialScreen = Robolectric.buildActivity(SerialNumberActivity.class,
                SerialNumberActivity.createStartIntent(app, UnitType.typesWithRemoteAccessSupport())).setup().get();
        ((EditText) serialScreen.findViewById(R.id.serial_no_edit)).setText(SERIAL_NO);
        // A valid serial queues LinkDetailViaBackendActivity, which the test then builds from that
        // intent.
        serialScreen.findViewById(R.id.wizard_button).performClick();
        final Intent detailIntent = shadowOf(serialScreen).getNextStartedActivity();
        assertEquals(LinkDetailViaBackendActivity.class.getName(), detailIntent.getComponent().getClassName());

        final LinkDetailViaBackendActivity details =
                Robolectric.buildActivity(LinkDetailViaBackendActivity.class, detailIntent).setup().get();
        final TextView serialText = details.findViewById(R.id.link_detail_serial_text);
        LocalHttpServer.idleUntil(() -> SERIAL_NO.contentEquals(serialText.getText()));

        assertEquals(SERIAL_NO, serialText.getText().toString());
        assertEquals("9.2.1", ((TextView) details.findViewById(R.id.link_detail_fw_app_text)).getText().toString());
        assertEquals("HW33", ((TextView) details.findViewById(R.id.link_detail_hw_rev_text)).getText().toString());
        assertEquals("C-77", ((TextView) details.findViewById(R.id.link_detail_contract_no_text)).getText().toString());
        // The info request carried the unit token from /linkaccess rather than the installer
        // token.
        assertEquals("Bearer unit-token", backend.lastRequest("/units/" + SERIAL_NO + "/info").authorization);

        // The backend stand-in's units with remote access, the LINK710 too, open by serial under its unit type mapping.
        final Map<String, UnitType> mapping = new HashMap<>();
        StandInUnit.SERIAL_PREFIXES.forEach((prefix, type) -> mapping.put(prefix, UnitType.valueOf(type)));
        // Saved with the current time and used for the serial checks in the loop below.
        ApplicationState.setUnitSerialPrefixMapping(app, new UnitSerialPrefixMapping(mapping, System.currentTimeMillis()));
        for (String serialNo : new String[]{StandInUnit.SERIAL_ROBIN_LINK, StandInUnit.SERIAL_ACTIVATED_ROBIN,
                StandInUnit.SERIAL_LINK710, StandInUnit.SERIAL_OBD}) {
            ((EditText) serialScreen.findViewById(R.id.serial_no_edit)).setText(serialNo);
            serialScreen.findViewById(R.id.wizard_button).performClick();
            // For each serial, the field shows no error and a started intent carries the typed
            // serial as selectedSerialNo; getNextStartedActivity takes each intent off the queue,
            // so every pass checks its own.
            assertNull(((EditText) serialScreen.findViewById(R.id.serial_no_edit)).getError());
            assertEquals(serialNo, shadowOf(serialScreen).getNextStartedActivity().getStringExtra("selectedSerialNo"));
        }
    }

    /**
     * Starts the server and answers /version with the given app version and backend version 1.0,
     * which the discovery screen's version check reads.
     */
    private void startBackendWithAppVersion(String appVersion) throws Exception {
        backend = RemoteJobSupport.startBackend();
        backend.answer("/version", 200, "{\"appVersion\":\"" + appVersion + "\",\"backendVersion\":\"1.0\"}");
    }

    /** While a Robin Link is connected, the PIN from the backend goes to that Link alone, not to another device that asks to pair. */
    @Test
    public void pinIsEnteredOnlyForTheLinkBeingConnected() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice link = adapter.getRemoteDevice("00:1A:7D:00:00:01");
        final BluetoothDevice other = adapter.getRemoteDevice("00:1A:7D:00:00:02");
        final byte[] pin = {1, 2, 3, 4};
        final BluetoothEnterPinEventHandler handler = new BluetoothEnterPinEventHandler(app);
        // The handler is started with a four-byte PIN and the Link's address only.
        handler.start(pin, link.getAddress());
        // The other device asks first, so a handler that answered any request would have set a PIN
        // on it before the Link.
        for (BluetoothDevice device : new BluetoothDevice[]{other, link}) {
            app.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device), null);
            // Idles the main looper so each broadcast reaches the handler's receiver before the
            // next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        handler.stop();

        assertNull(shadowOf(other).getPin());
        assertArrayEquals(pin, shadowOf(link).getPin());
    }

    /** Hidden TPMS unlock: five taps on the drawer image restart the screen with the trailer panel shown. */
    @Test
    public void fiveTapsOnTheDrawerImageRevealTheTrailerPanel() {
        final DeviceDiscoveryActivity discovery = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        assertEquals(View.GONE, discovery.findViewById(R.id.tpms_asset_panel).getVisibility());

        // Four taps are one short of the unlock: the toast counts down and no restart is queued
        // yet.
        for (int tap = 1; tap <= 4; tap++) {
            discovery.findViewById(R.id.drawer_circleImage).performClick();
        }
        assertEquals("1 taps left to unlock hidden features...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(discovery).peekNextStartedActivity());

        // The fifth tap unlocks: it stores TpmsUnlocked, finishes this screen and starts a new
        // one.
        discovery.findViewById(R.id.drawer_circleImage).performClick();
        final Intent restart = shadowOf(discovery).getNextStartedActivity();
        assertEquals(DeviceDiscoveryActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(discovery.isFinishing());

        // Built from the restart intent, the new screen shows the panel that was hidden before.
        final DeviceDiscoveryActivity restarted = Robolectric.buildActivity(DeviceDiscoveryActivity.class, restart).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.tpms_asset_panel).getVisibility());
        assertTrue(new PrefTool(app).getBoolean(PrefTool.KnownPref.TpmsUnlocked));
    }
}
