package com.obsatro.telematics.drlink.app.positioncheck;

import android.os.Looper;
import android.widget.TextView;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: check a unit's position and force a fresh report. */
@RunWith(RobolectricTestRunner.class)
public class PositionCheckJobTest {
    private static final String SERIAL_NO = "RB00000027";
    private static final String POSITION = "/units/" + SERIAL_NO + "/position";

    private LocalHttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        backend.answer(POSITION, 200, "{\"gpsLatitude\":52.5,\"gpsLongitude\":13.4,\"gpsTime\":0,\"address\":\"Main St 1, Town\"}");
        backend.answer("/units/" + SERIAL_NO + "/locate", 200, "");
        final DrLinkApplication app = RemoteJobSupport.loginWithAccessTo(SERIAL_NO);
        RemoteJobSupport.mapSerialPrefix(app, "RB", UnitType.LINK_ROBIN);
        final LinkActivationWizardState state = new LinkActivationWizardState();
        state.setSerialNo(SERIAL_NO);
        app.setLinkActivationWizardState(state);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void forcedUpdateShowsTheNewPositionAfterTheDelay() throws Exception {
        final PositionCheckActivity activity = Robolectric.buildActivity(PositionCheckActivity.class).setup().get();
        LocalHttpServer.idleUntil(() -> "52.5".equals(text(activity, R.id.position_request_latitude)));
        assertEquals("Main St 1\nTown", text(activity, R.id.position_request_address));

        backend.answer(POSITION, 200, "{\"gpsLatitude\":48.1,\"gpsLongitude\":11.6,\"gpsTime\":60000}");
        activity.findViewById(R.id.position_retry_button).performClick();
        LocalHttpServer.idleUntil(() -> backend.lastRequest("/units/" + SERIAL_NO + "/locate") != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("52.5", text(activity, R.id.position_request_latitude));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LocalHttpServer.idleUntil(() -> "48.1".equals(text(activity, R.id.position_request_latitude)));
        assertEquals("11.6", text(activity, R.id.position_request_longitude));
        assertEquals(activity.getString(R.string.unit_config_input_not_available), text(activity, R.id.position_request_address));
    }

    private static String text(PositionCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
