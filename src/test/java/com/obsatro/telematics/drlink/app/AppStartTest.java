package com.obsatro.telematics.drlink.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.obsatro.business.commons.view.LoginViewFragment;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.login.LoginActivity;
import com.obsatro.telematics.drlink.app.login.PrivacyNoticeActivity;
import com.obsatro.telematics.drlink.app.login.RequestPermissionRationaleActivity;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;

/** The start as the README runs it: after it, a login with the stand-in's user reaches the device list with the Link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class AppStartTest {

    @After
    public void tearDown() {
        StartApp.stopHost();
    }

    @Test
    public void loginWithTheStandInUserReachesTheDeviceListWithTheSimulatedLink() throws IOException {
        Activity screen = StartApp.startHostAndApp();
        assertEquals(RequestPermissionRationaleActivity.class, screen.getClass());
        // The click makes the screen request permissions.
        screen.findViewById(R.id.wizard_button).performClick();
        // Each call grants the last recorded request; if the screen asks again after the first
        // result, the second call answers that new request.
        grantRequestedPermissions(screen);
        grantRequestedPermissions(screen);

        // follow returns only once the app has stayed on one screen for StartApp's settle time.
        screen = StartApp.follow(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        LoginViewFragment login = (LoginViewFragment) ((LoginActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.login_fragment_host);
        // The credentials are set through the login fragment, not typed into the fields.
        login.setUser(BackendStandIn.USER);
        login.setPassword(BackendStandIn.PASSWORD);
        login.setLicenseCheck(true);
        screen.findViewById(R.id.login_button).performClick();

        screen = StartApp.follow(screen);
        assertEquals(PrivacyNoticeActivity.class, screen.getClass());
        screen.findViewById(R.id.wizard_button).performClick();

        screen = StartApp.follow(screen);
        assertEquals(DeviceDiscoveryActivity.class, screen.getClass());
        String shown = StartApp.describe(screen);
        assertTrue(shown + StartApp.backend.requests, shown.contains(StartApp.link.serialNo));
    }

    /** The system's part of a permission request: the user grants, the activity gets the result. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted on the application too, so later permission checks see them as granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // One result per requested permission, all of them granted.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Delivers the result to the activity directly, in place of the system dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
