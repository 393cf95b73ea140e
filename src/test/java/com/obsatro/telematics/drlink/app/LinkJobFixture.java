package com.obsatro.telematics.drlink.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.common.collect.ImmutableMap;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the device jobs' tests share: the app logged in against the backend stand-in, a simulated Link
 * nearby, and the wizard state the device details screen leaves behind before it opens a device
 * screen. Test classes using it register the simulated Link's Bluetooth shadows in their @Config and
 * call {@link #release()} after each test.
 */
public final class LinkJobFixture {

    /** How long a job step may take before the test gives up on it. */
    // Background tasks run one at a time: a task of an earlier screen may still wait out its 20 s device timeout.
    private static final long STEP_MILLIS = 60000;

    private static BackendStandIn backend;

    /** The screens a test opened: closed again, so that their polls do not run into later tests. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private LinkJobFixture() {
    }

    public static DrLinkApplication app() {
        return (DrLinkApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in (backend id "localhost"), places a Link of the given protocol and selects it, as the
     * device details screen does, with the unit types the backend maps to the serial prefixes.
     */
    public static SimulatedLink selectLink(SimulatedLink.Protocol protocol) {
        DrLinkApplication app = app();
        startBackend();
        SimulatedLink link = SimulatedLink.place(protocol);
        mapSerialPrefix(link.serialNo.substring(0, 2),
                protocol == SimulatedLink.Protocol.SERVICE ? UnitType.LINK_BLUETOOTH : UnitType.LINK_ROBIN);
        LinkActivationWizardState state = app.getLinkActivationWizardState();
        state.setSerialNo(link.serialNo);
        // The details screen stores the device info's hardware id: the service protocol's hwId,
        // Robin's major.minor hardware version.
        state.setHwVersion(protocol == SimulatedLink.Protocol.SERVICE ? link.hwId
                : link.hardwareVersionMajor + "." + link.hardwareVersionMinor);
        state.setBluetoothDevice(new BluetoothDevice(link.address, link.name, SimulatedLink.BLUETOOTH_CLASS_LINK));
        return link;
    }

    /** Closes the opened screens, drops the Link and the app's connection to it. */
    public static void release() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        app().disconnect();
        SimulatedLink.removeAll();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Starts the backend stand-in (it answers the Link's access too: service token, Bluetooth PIN,
     * service auth) and logs the installer in on it (backend id "localhost") with a token it handed out.
     */
    public static BackendStandIn startBackend() {
        try {
            backend = BackendStandIn.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long expiry = System.currentTimeMillis() + BackendStandIn.TOKEN_LIFETIME_SECONDS * 1000L;
        backend.tokens.put("installer-token", expiry);
        DrLinkApplication app = app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData(BackendStandIn.USER, BackendStandIn.PASSWORD,
                "localhost", BackendStandIn.PROFILE, "hash"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-token", null, expiry));
        return backend;
    }

    /** The backend stand-in the test started, for its state. */
    public static BackendStandIn backend() {
        return backend;
    }

    /** Stores the unit type the backend maps to a serial prefix, as the app does at start. */
    public static void mapSerialPrefix(String prefix, UnitType unitType) {
        // The mapping is saved through WorkManager, which no manifest provider starts here.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app(), new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app(),
                new UnitSerialPrefixMapping(ImmutableMap.of(prefix, unitType), System.currentTimeMillis()));
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Runs the main looper, with its clock following the wall clock so that delayed posts
     * (animations, polls) come due, until the condition holds.
     */
    public static void idleUntil(String step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + STEP_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for: " + step);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted waiting for: " + step);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a view shows, "" when it is missing or not shown. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
