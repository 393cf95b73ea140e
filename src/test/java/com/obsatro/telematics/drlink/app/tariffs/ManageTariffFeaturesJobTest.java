package com.obsatro.telematics.drlink.app.tariffs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.installer.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Book a tariff feature on the tariff features screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageTariffFeaturesJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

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
    public void featureBookedAfterConfirmationIsShownBooked() {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ManageTariffFeaturesActivity.start(caller, SERIAL_NO);
        // Building from the recorded intent carries over the serial that start put into it.
        final ManageTariffFeaturesActivity activity = Robolectric
                .buildActivity(ManageTariffFeaturesActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        LinkJobFixture.idleUntil("the feature list", () -> featureSwitch(activity) != null);
        assertFalse(featureSwitch(activity).isChecked());

        // the first row is the first category's feature: HD tracking
        featureSwitch(activity).performClick();
        // One idle runs the pending fragment transaction so the confirmation dialog exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("bfcd")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The switch is looked up afresh on each poll with a null check, so the condition holds
        // only once a laid-out row shows it checked.
        LinkJobFixture.idleUntil("the feature shown booked", () -> featureSwitch(activity) != null
                && featureSwitch(activity).isChecked());

        assertEquals(Collections.singletonList("HD_TRACKING"), backend.units.get(SERIAL_NO).bookedFeatures);
        assertEquals("Basic LINK_ROBIN", ((TextView) activity.findViewById(R.id.tariff_name)).getText().toString());
    }

    /** The booked switch of the single feature row, once the list shows it. */
    private static CompoundButton featureSwitch(ManageTariffFeaturesActivity activity) {
        final RecyclerView list = activity.findViewById(R.id.tariff_feature_list);
        // Exact 480 by 800 specs give the list a fixed size to lay out rows in, without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 0 is never used; the switch is taken from child 1, and fewer than two children
        // means the list is not filled yet.
        return list.getChildCount() < 2 ? null : list.getChildAt(1).findViewById(R.id.tariff_feature_booked_switch);
    }
}
