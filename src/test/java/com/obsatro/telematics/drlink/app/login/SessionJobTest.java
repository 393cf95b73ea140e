/*
 * Walks the app's start-up and session screens under Robolectric: splash, permission rationale,
 * privacy notice, home (DeviceDiscoveryActivity) and logout. Each step builds the next activity
 * from the intent the previous one started, as returned by nextStarted. nextStarted pumps the main
 * looper until either the activity or the application records a started activity. grant stands in
 * for the system's permission dialog, and clickText finds drawer entries by their visible text.
 * Only the first test talks to servers; it binds LocalHttpServer instances through startServer,
 * which retries while another run holds the fixed ports.
 */
package com.obsatro.telematics.drlink.app.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Switch;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app with a stored login, granting the mandatory permissions,
 * accepting the privacy notice and analytics consent, and logging out through the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {
    private DrLinkApplication app;

    @Before
    public void setUp() {
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * A stored login still accepted by the backend takes the user from the splash past the login screen; with
     * location taken away, past the rationale.
     */
    @Test
    public void storedValidLoginGoesFromTheSplashPastTheLoginScreen() throws Exception {
        // startServer is used instead of the constructor because another test run may still hold
        // the fixed ports.
        final LocalHttpServer authServer = startServer(LocalHttpServer.AUTH_SERVER_PORT);
        final LocalHttpServer backend = startServer(LocalHttpServer.BACKEND_PORT);
        try {
            // This token answer has no refresh_token; only the access token is used below.
            authServer.answer("/uaa/oauth/token", 200, "{\"access_token\":\"tok-1\",\"expires_in\":3600}");
            backend.answer("/me", 200, "{\"profile\":\"INSTALLER\",\"userHash\":\"hash-1\"}");
            // Location is granted up front so the splash continues with the stored login instead
            // of routing to the rationale.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // false marks the permissions as already asked, so this start is not treated as a
            // first start.
            new PrefTool(app).setBoolean(PrefTool.KnownPref.NeverAskedForPermissions, false);
            // The sixth argument marks the privacy notice as already seen, which is why the notice
            // below forwards straight to the home screen.
            app.getLoginDataProvider().setLoginData(
                    new LoginData("installer1", "secret", "localhost", "INSTALLER", "hash-1", true));

            final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The splash checks the stored login against the servers, so nextStarted waits through
            // that round trip.
            final Intent privacyIntent = nextStarted(splash);
            assertEquals(PrivacyNoticeActivity.class.getName(), privacyIntent.getComponent().getClassName());
            // The stored credentials were exchanged for a fresh token, which then authorised the
            // /me check.
            assertEquals("Bearer tok-1", backend.lastRequest("/me").authorization);

            // The notice was accepted before, so the session resumes on the home screen.
            final PrivacyNoticeActivity privacy =
                    Robolectric.buildActivity(PrivacyNoticeActivity.class, privacyIntent).setup().get();
            assertEquals(DeviceDiscoveryActivity.class.getName(), nextStarted(privacy).getComponent().getClassName());

            // Location taken away: the home screen restarts the app, whose start asks for it again.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Building the home screen with location denied makes it start the splash again.
            final Intent restart = nextStarted(Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get());
            assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
            // The splash is built from the restart intent, and with location missing it routes to
            // the rationale.
            final Intent rationaleIntent = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get());
            assertEquals(RequestPermissionRationaleActivity.class.getName(), rationaleIntent.getComponent().getClassName());
            final RequestPermissionRationaleActivity rationale =
                    Robolectric.buildActivity(RequestPermissionRationaleActivity.class, rationaleIntent).setup().get();
            // Pressing the wizard button makes the rationale issue its first permission request.
            rationale.findViewById(R.id.wizard_button).performClick();
            // Two grants are needed: location is requested first and storage second, each request
            // following the result of the previous one.
            grant(rationale, shadowOf(rationale).getLastRequestedPermission());
            grant(rationale, shadowOf(rationale).getLastRequestedPermission());
            // With a stored, accepted login the rationale continues to the privacy notice; without
            // one it leads to the login screen, as the next test shows.
            assertEquals(PrivacyNoticeActivity.class.getName(), nextStarted(rationale).getComponent().getClassName());
        } finally {
            // The servers are stopped even when an assertion fails, so the ports are free for the
            // next run.
            authServer.stop();
            backend.stop();
        }
    }

    /** On a first start the rationale asks for location, then for storage, and goes on. */
    @Test
    public void rationaleAsksForLocationThenStorageAndGoesOn() {
        // Starts from a fresh application with nothing stored, which the splash treats as a first
        // start.
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final Intent rationaleIntent = nextStarted(splash);
        assertEquals(RequestPermissionRationaleActivity.class.getName(), rationaleIntent.getComponent().getClassName());

        final RequestPermissionRationaleActivity rationale =
                Robolectric.buildActivity(RequestPermissionRationaleActivity.class, rationaleIntent).setup().get();
        rationale.findViewById(R.id.wizard_button).performClick();

        final ShadowActivity.PermissionsRequest location = shadowOf(rationale).getLastRequestedPermission();
        // Fine and coarse location are asked for together, in that order, in a single request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                location.requestedPermissions);
        grant(rationale, location);

        final ShadowActivity.PermissionsRequest storage = shadowOf(rationale).getLastRequestedPermission();
        // Storage is requested only after the location result has been delivered by grant.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        grant(rationale, storage);

        // Without a stored login the user goes on to log in, and the permissions count as asked.
        assertEquals(LoginActivity.class.getName(), nextStarted(rationale).getComponent().getClassName());
        // The rationale finishes itself when it moves on.
        assertTrue(rationale.isFinishing());
        // The default passed is true, so reading false proves the rationale wrote the preference.
        assertFalse(new PrefTool(app).getBoolean(PrefTool.KnownPref.NeverAskedForPermissions, true));
    }

    /** The privacy notice is accepted with analytics consent, once. */
    @Test
    public void acceptingThePrivacyNoticeStoresConsentAndGoesToDeviceDiscovery() {
        // Created without the seen flag, so the notice is shown here rather than skipped as on the
        // second start below.
        app.getLoginDataProvider().setLoginData(new LoginData("installer4", "pw", "localhost", "INSTALLER", "hash-4"));

        final PrivacyNoticeActivity privacy = Robolectric.buildActivity(PrivacyNoticeActivity.class).setup().get();
        final Switch analytics = privacy.findViewById(R.id.google_analytics_switch);
        // The switch starts checked, so pressing the button without touching it gives analytics
        // consent.
        assertTrue("consent is offered switched on", analytics.isChecked());
        privacy.findViewById(R.id.wizard_button).performClick();

        assertEquals(DeviceDiscoveryActivity.class.getName(), nextStarted(privacy).getComponent().getClassName());
        // Accepting stores both the analytics consent and the seen flag on the stored login.
        assertTrue(app.getAnalyticsPermissionManager().isAllowed());
        assertTrue(app.getLoginDataProvider().getLoginData().isHasSeenPrivacyNotice());

        // Seen once, the notice is skipped on the next start.
        final PrivacyNoticeActivity again = Robolectric.buildActivity(PrivacyNoticeActivity.class).setup().get();
        assertEquals(DeviceDiscoveryActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The drawer's logout clears the stored login and the user's preferences and returns to the splash. */
    @Test
    public void logoutFromTheDrawerForgetsTheLoginAndRestartsAtTheSplash() {
        // Permissions and a login with the notice seen let the home screen open without
        // redirecting. TpmsUnlocked is set to check that logout clears it;
        // NeverAskedForPermissions is set to check that logout keeps it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer38", "pw", "localhost", "INSTALLER", "hash-38", true));
        final PrefTool prefs = new PrefTool(app);
        prefs.setBoolean(PrefTool.KnownPref.TpmsUnlocked, true);
        prefs.setBoolean(PrefTool.KnownPref.NeverAskedForPermissions, false);

        final DeviceDiscoveryActivity home = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        // The drawer entry is found by its localized label, not by an id.
        clickText(home.findViewById(R.id.drawer_itemList), home.getString(R.string.drawer_item_logout));
        final Intent logoutIntent = nextStarted(home);
        assertEquals(LogoutActivity.class.getName(), logoutIntent.getComponent().getClassName());
        // Home finishes as it starts the logout screen.
        assertTrue(home.isFinishing());

        final LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent).setup().get();
        final Intent splash = nextStarted(logout);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // Masking keeps only the two flags under test; both must be present, so the splash opens
        // in a new task that replaces the old back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                splash.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(app.getLoginDataProvider().getLoginData());
        assertNull(new DefaultLoginDataProvider(app).getLoginData());
        // contains returning false shows the preference was removed, not just set to false.
        assertFalse(prefs.contains(PrefTool.KnownPref.TpmsUnlocked));
        // The default passed is true, so reading false proves this preference survived the logout.
        assertFalse("kept over logout", prefs.getBoolean(PrefTool.KnownPref.NeverAskedForPermissions, true));

        // Without a login the splash now leads to the login screen.
        final SplashScreenActivity restarted = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(restarted).getComponent().getClassName());
    }

    /** Clicks the clickable view that holds the given text, below the given view. */
    private static void clickText(View root, String text) {
        // find searches depth-first from root, and the assertion names the missing text on
        // failure.
        final View target = find(root, text);
        assertNotNull("no \"" + text + "\" shown", target);
        target.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence, which need not be a String. From a
        // match the search climbs to the nearest ancestor with a click listener, because the
        // listener may sit on the row rather than on the text. If no ancestor has one, the climb
        // stops at the topmost View and returns it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no TextView under this view shows the text.
        return null;
    }

    /** The ports are shared by every test run on this machine: waits up to a minute for one to be free. */
    private static LocalHttpServer startServer(int port) throws Exception {
        // Retries every 200 ms for up to 60 seconds. Only BindException is retried; any other
        // failure, or a BindException after the deadline, propagates.
        final long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return new LocalHttpServer(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** The system's part of a permission request: the user grants, the activity gets the result. */
    private void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        // The shadow grant comes first, so permission checks made while handling the result
        // already see the permissions granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // There is one GRANTED result per requested permission, in request order, as the system
        // would report.
        final int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Idles the main looper until the activity has started another one (bounded), and returns that intent. */
    static Intent nextStarted(Activity activity) {
        // Waits at most 10 seconds. Both shadows are checked because a start made through the
        // application context is recorded on the application's shadow, not the activity's.
        final long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(activity).peekNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on until its deadline.
                Thread.currentThread().interrupt();
            }
        }
        // getNextStartedActivity consumes the recorded intent, so a later call returns the start
        // after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If nothing was started in time, the failure message names the activity that was expected
        // to start one.
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), next);
        return next;
    }
}
