/*
 * Tests the change-password screen against two local HTTP servers on fixed ports. One issues token
 * tok-4 and the other answers the change-password path. Setup grants the location permissions and
 * stores a login whose password is old-pw. Each test fills the three fields and clicks the wizard
 * button through changePassword(). It then checks one of three things: the request's body and
 * bearer header with the stored password, the error code carried by the shown ErrorFragment, or
 * that no request was made. Teardown stops both servers.
 */
package com.obsatro.telematics.drlink.app.login;

import android.Manifest;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * The backend path whose recorded requests the tests inspect.
     */
    private static final String CHANGE_PASSWORD = "/me/changePassword";

    private LocalHttpServer authServer;
    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        authServer = new LocalHttpServer(LocalHttpServer.AUTH_SERVER_PORT);
        // Every login gets token tok-4, which must come back as the change request's bearer
        // header.
        authServer.answer("/uaa/oauth/token", 200, "{\"access_token\":\"tok-4\",\"expires_in\":3600}");
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The stored login whose password each test expects to change or stay old-pw.
        app.getLoginDataProvider().setLoginData(new LoginData("installer4", "old-pw", "localhost", "INSTALLER", "hash-4"));
    }

    @After
    public void tearDown() {
        authServer.stop();
        backend.stop();
    }

    @Test
    public void changedPasswordIsSentAndKeptForLaterLogins() throws Exception {
        backend.answer(CHANGE_PASSWORD, 200, "");

        final ChangePasswordActivity activity = changePassword("old-pw", "new-pw-1", "new-pw-1");
        // The activity finishing marks the change as done.
        LocalHttpServer.idleUntil(activity::isFinishing);

        // The JSON body has to carry both the old and the new password.
        final String body = backend.lastRequest(CHANGE_PASSWORD).body;
        assertTrue(body, body.contains("\"oldPassword\":\"old-pw\""));
        assertTrue(body, body.contains("\"newPassword\":\"new-pw-1\""));
        assertEquals("Bearer tok-4", backend.lastRequest(CHANGE_PASSWORD).authorization);
        // A new provider over the application reads the login again, showing the new password was
        // kept for later logins.
        assertEquals("new-pw-1", new DefaultLoginDataProvider(app).getLoginData().getPassword());
    }

    @Test
    public void passwordRuleViolationIsShownAndTheOldPasswordKept() throws Exception {
        // A 400 with errorCode 33 has to come out as PASSWORD_RULE_VIOLATION in the error screen.
        backend.answer(CHANGE_PASSWORD, 400, "{\"errorCode\":33,\"traceId\":\"t-1\"}");

        final ChangePasswordActivity activity = changePassword("old-pw", "short", "short");
        LocalHttpServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG) != null);

        assertEquals(DrLinkErrorCode.PASSWORD_RULE_VIOLATION, shownError(activity));
        assertFalse(activity.isFinishing());
        assertEquals("old-pw", app.getLoginDataProvider().getLoginData().getPassword());
    }

    @Test
    public void mismatchingRepetitionIsShownWithoutCallingTheBackend() throws Exception {
        final ChangePasswordActivity activity = changePassword("old-pw", "new-pw-1", "new-pw-2");
        // One idle is enough here: the mismatch is found without any server call.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(DrLinkErrorCode.NEW_PASSWORD_MISMATCH, shownError(activity));
        // No request was recorded, so the backend was never called.
        assertEquals(null, backend.lastRequest(CHANGE_PASSWORD));
    }

    /**
     * Builds the screen, fills the old, new and repeated password fields, and submits.
     */
    private ChangePasswordActivity changePassword(String oldPassword, String newPassword, String repeated) {
        final ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.change_password_old)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.change_password_new)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.change_password_new_repeat)).setText(repeated);
        activity.findViewById(R.id.wizard_button).performClick();
        return activity;
    }

    /**
     * Reads the error code from the exception stored in the ErrorFragment's arguments.
     */
    private static DrLinkErrorCode shownError(ChangePasswordActivity activity) {
        final Fragment error = activity.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG);
        return (DrLinkErrorCode) ((ErrorCodeRuntimeException) error.getArguments()
                .getSerializable(ErrorFragment.EXCEPTION_KEY)).getErrorCode();
    }
}
