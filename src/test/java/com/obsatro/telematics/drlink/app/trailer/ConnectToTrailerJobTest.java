/*
 * Drives the trailer-connect screen end to end under Robolectric against a local HTTP backend.
 * setUp scripts the access-token and vehicle-detail answers for one trailer serial, then logs in.
 * The test types the serial, waits until the next activity has been started, builds that activity
 * from the captured intent, and waits until its described content shows the scripted name, plate
 * and VIN. The backend is started in setUp and stopped in tearDown, so each test gets its own
 * server.
 */
package com.obsatro.telematics.drlink.app.trailer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Access a TPMS trailer by its serial number and see its details. */
@RunWith(RobolectricTestRunner.class)
public class ConnectToTrailerJobTest {
    /**
     * Used both in the scripted backend paths and as the typed serial; its "TA" prefix is mapped
     * to TPMSASSET in setUp.
     */
    private static final String TRAILER = "TA1234B56789";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        // The answers are registered before login, so they are in place before any screen can call
        // the backend.
        backend.answer("/linkaccess/" + TRAILER, 200, "{\"access_token\":\"trailer-token\",\"expires_in\":3600}");
        backend.answer("/vehicles/" + TRAILER + "/detail", 200,
                "{\"objectName\":\"Reefer 7\",\"licensePlate\":\"HH-TA 34\",\"vin\":\"WDB1234561N123456\"}");
        // The login grants access to a different serial than the trailer, so the trailer token
        // checked later can only come from the /linkaccess answer above.
        app = RemoteJobSupport.loginWithAccessTo("RB00000001");
        // The lifecycle library keeps the first Application it is given in a static factory, and
        // ConnectToTrailerModel (an AndroidViewModel) gets its application from there. Robolectric
        // makes a new Application for each test, so after other tests in the same JVM the model
        // would call the backend with an earlier test's login data.
        final Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Setting the static field to null clears the cached factory, so it is built again for
        // this test's Application.
        factory.set(null, null);
        // Maps the "TA" prefix to TPMSASSET, so the app treats the typed serial as a trailer.
        RemoteJobSupport.mapSerialPrefix(app, "TA", UnitType.TPMSASSET);
    }

    @After
    public void tearDown() {
        // backend stays null when setUp failed before startBackend returned; the guard keeps
        // tearDown from hiding that failure behind a NullPointerException.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void trailerSerialGrantsAccessAndOpensTheTrailerDetails() throws Exception {
        final ConnectToTrailerActivity activity = Robolectric.buildActivity(ConnectToTrailerActivity.class,
                ConnectToTrailerActivity.createStartIntent(app)).setup().get();
        ((EditText) activity.findViewById(R.id.trailer_serial_no_edit)).setText(TRAILER);
        activity.findViewById(R.id.wizard_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        LocalHttpServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TrailerDetailActivity.class.getName(), next.getComponent().getClassName());
        // The trailer token replaces the login's foreign token, so the details screen's calls act
        // on the trailer.
        assertEquals("trailer-token", app.getLoginDataProvider().getForeignToken().getAccessToken());

        // Robolectric does not launch started activities itself, so the details screen is built
        // from the captured intent.
        final Activity details = Robolectric.buildActivity(TrailerDetailActivity.class, next).setup().get();
        // Waits only for the first field; the plate and VIN come from the same response and are
        // checked directly afterwards.
        LocalHttpServer.idleUntil(() -> StartApp.describe(details).contains("Reefer 7"));
        assertTrue(StartApp.describe(details).contains("HH-TA 34"));
        assertTrue(StartApp.describe(details).contains("WDB1234561N123456"));
    }
}
