/*
 * Drives LoginActivity through a real login against two LocalHttpServer instances on the auth and
 * backend ports. The backend id property is set to "localhost" so the app calls them. logIn fills
 * the login fragment, ticks the license check and presses the login button. idleUntil then pumps
 * the main looper until the activity either starts the next screen or shows an ErrorFragment. The
 * success case checks the token request, the bearer header sent to /me and what was stored; the
 * failure case checks that nothing was stored and /me was never called.
 */
package com.obsatro.telematics.drlink.app.login;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.view.LoginViewFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in against local stand-ins of the auth server and the backend, selected with the
 * {@link LoginActivity#BACKEND_ID_PROPERTY} property.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalHttpServer authServer;
    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        // The property must be set before any activity is built, so that the login picks the local
        // hosts.
        System.setProperty(LoginActivity.BACKEND_ID_PROPERTY, "localhost");
        authServer = new LocalHttpServer(LocalHttpServer.AUTH_SERVER_PORT);
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping both servers keeps later tests from seeing the
        // property or finding the ports still bound.
        System.clearProperty(LoginActivity.BACKEND_ID_PROPERTY);
        authServer.stop();
        backend.stop();
    }

    @Test
    public void loginStoresTheUserAndContinuesToThePrivacyNotice() throws Exception {
        // The token answer carries an access token, a one-hour expires_in and a refresh token.
        authServer.answer("/uaa/oauth/token", 200,
                "{\"access_token\":\"tok-1\",\"expires_in\":3600,\"refresh_token\":\"ref-1\"}");
        // /me supplies the profile and user hash that the app stores with the login.
        backend.answer("/me", 200, "{\"profile\":\"OSC_INSTALLER\",\"userHash\":\"hash-1\"}");

        final LoginActivity activity = logIn("installer1", "secret");
        // The login runs in the background, so the test pumps the looper until a next activity is
        // recorded.
        LocalHttpServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyNoticeActivity.class.getName(), next.getComponent().getClassName());
        // The token request is a URL-encoded form body, so it is decoded before matching plain
        // values such as "@LINK Toolkit".
        final String tokenRequest = URLDecoder.decode(authServer.lastRequest("/uaa/oauth/token").body, "UTF-8");
        assertTrue(tokenRequest, tokenRequest.contains("grant_type=password"));
        // The user name reaches the auth server with "@LINK Toolkit" appended, as in
        // "installer1@LINK Toolkit".
        assertTrue(tokenRequest, tokenRequest.contains("username=installer1@LINK Toolkit"));
        // The access token from the token answer must come back as the bearer credential on the
        // /me call.
        assertEquals("Bearer tok-1", backend.lastRequest("/me").authorization);

        // Reading through a fresh provider proves the login was persisted, not only held by the
        // application's provider.
        final LoginData stored = new DefaultLoginDataProvider(app).getLoginData();
        assertEquals("installer1", stored.getUserName());
        assertEquals("secret", stored.getPassword());
        assertEquals("localhost", stored.getBackendId());
        assertEquals("OSC_INSTALLER", stored.getWebfleetProfile());
        assertEquals("hash-1", stored.getUserHash());
    }

    @Test
    public void wrongCredentialsAreShownAndNothingIsStored() throws Exception {
        // A 400 invalid_grant answer from the auth server is what should surface as
        // WRONG_CREDENTIALS.
        authServer.answer("/uaa/oauth/token", 400,
                "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");

        final LoginActivity activity = logIn("installer1", "wrong");
        LocalHttpServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG) != null);

        final Fragment error = activity.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG);
        // The ErrorFragment carries the shown exception in its arguments under EXCEPTION_KEY.
        final ErrorCodeRuntimeException shown =
                (ErrorCodeRuntimeException) error.getArguments().getSerializable(ErrorFragment.EXCEPTION_KEY);
        assertEquals(DrLinkErrorCode.WRONG_CREDENTIALS, shown.getErrorCode());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // A null here means the backend was never contacted once the token request failed.
        assertNull(backend.lastRequest("/me"));
        // Nothing may be stored, either in the application's provider or in persisted storage (the
        // fresh provider below).
        assertNull(app.getLoginDataProvider().getLoginData());
        assertNull(app.getLoginDataProvider().getInstallerToken());
        assertNull(new DefaultLoginDataProvider(app).getLoginData());
    }

    private LoginActivity logIn(String user, String password) {
        // setup() takes the activity through create, start and resume, so the login fragment
        // already exists in its host.
        final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        final LoginViewFragment loginView =
                (LoginViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_host);
        loginView.setUser(user);
        loginView.setPassword(password);
        // The license box is ticked as a user would before pressing login.
        loginView.setLicenseCheck(true);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }
}
