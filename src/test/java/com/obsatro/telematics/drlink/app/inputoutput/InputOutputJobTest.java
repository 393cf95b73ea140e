package com.obsatro.telematics.drlink.app.inputoutput;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: view a unit's inputs and outputs and switch an output. */
@RunWith(RobolectricTestRunner.class)
public class InputOutputJobTest {
    private static final String SERIAL_NO = "RB00000028";
    private static final String OUTPUTS = "/units/" + SERIAL_NO + "/outputs";
    private static final String SWITCH_ON = OUTPUTS + "/2/switchOn";

    private LocalHttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        backend.answer("/units/" + SERIAL_NO + "/inputs", 200, "[{\"index\":1,\"name\":\"Ignition\",\"state\":\"ON\",\"type\":\"INPUT\"}]");
        backend.answer(OUTPUTS, 200, "[{\"index\":2,\"name\":\"Immobiliser\",\"state\":\"OFF\"}]");
        backend.answer(SWITCH_ON, 200, "");
        RemoteJobSupport.loginWithAccessTo(SERIAL_NO);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void switchedOutputIsShownOnAfterReload() throws Exception {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InputOutputActivity.start(caller, SERIAL_NO);
        final InputOutputActivity activity = Robolectric
                .buildActivity(InputOutputActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        LocalHttpServer.idleUntil(() -> row(activity, 3) != null);
        assertEquals("Ignition", ((TextView) row(activity, 1).findViewById(R.id.input_name)).getText().toString());
        assertFalse(outputSwitch(activity).isChecked());

        row(activity, 3).findViewById(R.id.ttt_switch).performClick();
        LocalHttpServer.idleUntil(() -> backend.lastRequest(SWITCH_ON) != null);
        // the unit now reports the output on
        backend.answer(OUTPUTS, 200, "[{\"index\":2,\"name\":\"Immobiliser\",\"state\":\"ON\"}]");
        final RecyclerView.Adapter<?> shown = ((RecyclerView) activity.findViewById(R.id.input_output_list)).getAdapter();
        shadowOf(activity).clickMenuItem(R.id.input_output_menu_refresh);
        LocalHttpServer.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.input_output_list)).getAdapter() != shown);

        assertTrue(outputSwitch(activity).isChecked());
        assertEquals("POST", backend.lastRequest(SWITCH_ON).method);
    }

    private static TTTSwitch outputSwitch(InputOutputActivity activity) {
        return row(activity, 3).findViewById(R.id.output_switch);
    }

    private static View row(InputOutputActivity activity, int position) {
        final RecyclerView list = activity.findViewById(R.id.input_output_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount() <= position ? null : list.getChildAt(position);
    }
}
