/*
 * Runs CheckExistingLoginTask.process() directly on the test thread against local auth and backend
 * servers. The token endpoint's answer decides whether the stored login is valid; /me supplies the
 * profile and user hash. The result is a LoginState combining login validity with the permission
 * state, which depends on the granted permissions, the never-asked preference and the
 * shouldShowRationale flag.
 */
package com.obsatro.telematics.drlink.app.login;

import android.Manifest;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The existing-login check: stored login against the backend stand-ins, combined with the
 * permission state.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckExistingLoginTaskTest {
    private LocalHttpServer authServer;
    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        authServer = new LocalHttpServer(LocalHttpServer.AUTH_SERVER_PORT);
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        // Every test gets profile INSTALLER and hash hash-2 from /me.
        backend.answer("/me", 200, "{\"profile\":\"INSTALLER\",\"userHash\":\"hash-2\"}");
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        authServer.stop();
        backend.stop();
    }

    @Test
    public void acceptedLoginIsValidAndPermissionsNeverAskedAreStillToBeAsked() throws Exception {
        authServer.answer("/uaa/oauth/token", 200, "{\"access_token\":\"tok-2\",\"expires_in\":3600}");
        // Stored without profile and hash, so these must come from /me.
        app.getLoginDataProvider().setLoginData(new LoginData("installer2", "pw", "localhost"));

        // Permissions not granted and never asked yet still count as to be asked.
        assertEquals(CheckExistingLoginTask.LoginState.VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN, check(false));
        // a login stored without profile and hash gets them from the backend
        assertEquals("hash-2", app.getLoginDataProvider().getLoginData().getUserHash());
    }

    @Test
    public void rejectedOrMissingLoginAfterPermissionsWereAsked() throws Exception {
        // Marks the permissions as already asked once.
        new PrefTool(app).setBoolean(PrefTool.KnownPref.NeverAskedForPermissions, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The auth server rejects every login from here on.
        authServer.answer("/uaa/oauth/token", 400, "{\"error_description\":\"Bad credentials\"}");

        // No login is stored yet, so the result is NO_LOGIN rather than INVALID.
        assertEquals(CheckExistingLoginTask.LoginState.NO_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN, check(false));

        app.getLoginDataProvider().setLoginData(new LoginData("installer2", "old", "localhost"));
        assertEquals(CheckExistingLoginTask.LoginState.INVALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN, check(false));
        // The same rejected login with the rationale flag set turns to ask-again.
        assertEquals(CheckExistingLoginTask.LoginState.INVALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN, check(true));

        // location taken away after it was asked for
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With coarse location taken away, the state is ask-again even without a rationale.
        assertEquals(CheckExistingLoginTask.LoginState.INVALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN, check(false));
    }

    private CheckExistingLoginTask.LoginState check(boolean shouldShowRationale) {
        // Runs the check with no first argument and returns its state.
        return new CheckExistingLoginTask(null, app, shouldShowRationale).process();
    }
}
