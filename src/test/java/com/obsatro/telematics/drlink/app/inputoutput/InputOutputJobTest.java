package com.obsatro.telematics.drlink.app.inputoutput;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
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

/** View a unit's inputs and outputs and switch an output. */
@RunWith(RobolectricTestRunner.class)
public class InputOutputJobTest {
    /**
     * The one unit whose outputs these tests read and switch.
     */
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;
    /** The list's rows: input header, ignition, input 1, PTO, output header, output 1, output 2. */
    private static final int OUTPUT_1_ROW = 5;

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void switchedOutputIsShownOnAfterReload() {
        final InputOutputActivity activity = openOutputs();
        // Row 1 is the ignition input, right after the input header.
        assertEquals("Ignition", ((TextView) row(activity, 1).findViewById(R.id.input_name)).getText().toString());
        // Output 1 starts off.
        assertFalse(outputSwitch(activity).isChecked());

        row(activity, OUTPUT_1_ROW).findViewById(R.id.ttt_switch).performClick();
        // outputs[0] is output 1 on the backend, so this waits for the command to arrive there.
        LinkJobFixture.idleUntil("the output switched", () -> backend.units.get(SERIAL_NO).outputs[0]);
        // Holds the current adapter; the reload counts as done once the list has a different
        // adapter.
        final RecyclerView.Adapter<?> shown = ((RecyclerView) activity.findViewById(R.id.input_output_list)).getAdapter();
        shadowOf(activity).clickMenuItem(R.id.input_output_menu_refresh);
        LinkJobFixture.idleUntil("the reloaded list",
                () -> ((RecyclerView) activity.findViewById(R.id.input_output_list)).getAdapter() != shown);

        assertTrue(outputSwitch(activity).isChecked());
    }

    /** Redrawing the switched output's row sends no switch command of its own. */
    @Test
    public void redrawnOutputRowLeavesTheOutputAlone() {
        final InputOutputActivity activity = openOutputs();
        row(activity, OUTPUT_1_ROW).findViewById(R.id.ttt_switch).performClick();
        LinkJobFixture.idle();
        // Also waits for the screen's host container to be empty again before the row is redrawn.
        LinkJobFixture.idleUntil("the output switched", () -> backend.units.get(SERIAL_NO).outputs[0]
                && activity.getSupportFragmentManager().findFragmentById(R.id.inputoutput_host) == null);

        final RecyclerView list = activity.findViewById(R.id.input_output_list);
        // Without an item animator the change is applied directly on the next layout.
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(OUTPUT_1_ROW);
        // row() lays the list out again, which rebinds the changed output row.
        row(activity, OUTPUT_1_ROW);
        // Gives any command from the rebind 3 seconds to reach the backend.
        final long settled = System.currentTimeMillis() + 3000;
        LinkJobFixture.idleUntil("a moment", () -> System.currentTimeMillis() > settled);

        // The backend's output is still on after the rebind.
        assertTrue(backend.units.get(SERIAL_NO).outputs[0]);
    }

    /** Opens the inputs and outputs screen as the unit's details do and waits for its rows. */
    private static InputOutputActivity openOutputs() {
        // A plain caller activity; start() only records the intent, which is then used to build
        // the screen.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InputOutputActivity.start(caller, SERIAL_NO);
        final InputOutputActivity activity = Robolectric
                .buildActivity(InputOutputActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // row() returns null until the list holds at least OUTPUT_1_ROW + 1 children, that is
        // until the outputs have loaded.
        LinkJobFixture.idleUntil("the outputs", () -> row(activity, OUTPUT_1_ROW) != null);
        return activity;
    }

    private static TTTSwitch outputSwitch(InputOutputActivity activity) {
        return row(activity, OUTPUT_1_ROW).findViewById(R.id.output_switch);
    }

    private static View row(InputOutputActivity activity, int position) {
        final RecyclerView list = activity.findViewById(R.id.input_output_list);
        // A fixed 480 × 1600 measure and layout creates the visible rows as children. Position 5
        // needs at least 6 children, or null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildCount() <= position ? null : list.getChildAt(position);
    }
}
