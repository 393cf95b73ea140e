package com.obsatro.telematics.drlink.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would in the job tests: types into fields, clicks views, and builds each activity
 * the app starts, while the main looper runs on in step with the wall clock (delayed posts and background tasks).
 */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks the view, which must be shown and enabled, as a user could. */
    public static void click(Activity activity, int id) {
        final View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown", view.isShown());
        assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts the next activity, checks its class and builds it. */
    public static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        final Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the app starts the next activity and returns its intent. */
    public static Intent nextIntent() throws InterruptedException {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (at most 20 s). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
