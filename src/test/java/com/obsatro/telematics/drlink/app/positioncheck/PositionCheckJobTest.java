package com.obsatro.telematics.drlink.app.positioncheck;

import android.os.Looper;
import android.widget.TextView;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check a unit's position and force a fresh report. */
@RunWith(RobolectricTestRunner.class)
public class PositionCheckJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
        LinkJobFixture.mapSerialPrefix(SERIAL_NO.substring(0, 2), UnitType.LINK_ROBIN);
        final LinkActivationWizardState state = new LinkActivationWizardState();
        state.setSerialNo(SERIAL_NO);
        LinkJobFixture.app().setLinkActivationWizardState(state);
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void forcedUpdateShowsTheNewPositionAfterTheDelay() throws Exception {
        final StandInUnit unit = backend.units.get(SERIAL_NO);
        final String oldLatitude = Double.toString(unit.latitude);
        final PositionCheckActivity activity = Robolectric.buildActivity(PositionCheckActivity.class).setup().get();
        LinkJobFixture.idleUntil("the position", () -> oldLatitude.equals(text(activity, R.id.position_request_latitude)));
        // Locale.ROOT keeps a decimal point in the expected coordinates whatever the default
        // locale is, and %.4f rounds each to four decimals.
        assertEquals(String.format(Locale.ROOT, "Stand-in street 1\n%.4f N %.4f E", unit.latitude, unit.longitude),
                text(activity, R.id.position_request_address));

        activity.findViewById(R.id.position_retry_button).performClick();
        LinkJobFixture.idleUntil("the locate request", () -> unit.positionUpdates == 1);
        // A real half-second sleep followed by one idle of the main looper gives an immediate
        // result the chance to arrive; the latitude must still be the old one, so the screen does
        // not show the update at once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(oldLatitude, text(activity, R.id.position_request_latitude));

        // Advancing the looper's clock by five seconds runs the delayed refresh without waiting
        // that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Read from the unit only now, after the update, so it is the latitude the screen must
        // show next.
        final String newLatitude = Double.toString(unit.latitude);
        LinkJobFixture.idleUntil("the new position", () -> newLatitude.equals(text(activity, R.id.position_request_latitude)));
        assertEquals(Double.toString(unit.longitude), text(activity, R.id.position_request_longitude));
        assertTrue(text(activity, R.id.position_request_address).startsWith("Stand-in street 2\n"));
    }

    private static String text(PositionCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
