package com.obsatro.telematics.drlink.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.login.LoginActivity;
import com.obsatro.telematics.drlink.app.login.SplashScreenActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host here, the way Android would: Robolectric creates the Application from the
 * manifest (DrLinkApplication, its onCreate as written), this class starts the launcher activity (SplashScreenActivity)
 * and every activity the app starts after it, with the backend stand-in on localhost, the simulated Link on
 * Robolectric's Bluetooth and the login pointed at the backend id "localhost". It then prints what the screen shows.
 * Run it with `mvn -B test -Dtest=StartApp` (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class StartApp {

    /** How long the app may stay on one screen before it counts as resting there. */
    private static final long SETTLE_MILLIS = 3000;

    static BackendStandIn backend;
    /** The simulated Link that the host placed. */
    public static SimulatedLink link;

    @Test
    public void start() throws IOException {
        try {
            System.out.println(describe(startHostAndApp()));
        } finally {
            stopHost();
        }
    }

    /**
     * The host's part: the backend stand-in on localhost, the simulated Link (service protocol) on Robolectric's
     * Bluetooth, the backend setting, then the launcher activity. Returns the screen the app rests on.
     */
    public static Activity startHostAndApp() throws IOException {
        // Android starts WorkManager through the manifest's androidx.startup provider; Robolectric does not.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        backend = BackendStandIn.start();
        link = SimulatedLink.place(SimulatedLink.Protocol.SERVICE);
        System.setProperty(LoginActivity.BACKEND_ID_PROPERTY, "localhost");
        return follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Stops the backend stand-in and takes the simulated Link away. */
    public static void stopHost() {
        SimulatedLink.removeAll();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Runs the main looper and starts each activity that the app asks for, as Android would, until the app has stayed on
     * one screen for {@link #SETTLE_MILLIS}. Returns that screen.
     */
    public static Activity follow(Activity current) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < SETTLE_MILLIS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                // An intent without a component goes to another app (the permission dialog, the store): not started here.
                sleep(50);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The app started an activity that is not in the build: " + next, e);
            }
            quietSince = System.currentTimeMillis();
        }
        return current;
    }

    /** The current activity, its title, and each visible text and control, one a line. */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Screen: ").append(activity.getClass().getSimpleName())
                .append(" \"").append(activity.getTitle()).append("\"\n");
        describe(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    private static void describe(View view, StringBuilder screen) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof CompoundButton ? "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] "
                    : view instanceof EditText ? "input: " : view.isClickable() ? "button: " : "";
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(" + text.getHint() + ")";
            if (!shown.trim().isEmpty()) {
                screen.append("  ").append(kind).append(shown.trim().replace('\n', ' '))
                        .append(view.isEnabled() ? "" : " (disabled)").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), screen);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
