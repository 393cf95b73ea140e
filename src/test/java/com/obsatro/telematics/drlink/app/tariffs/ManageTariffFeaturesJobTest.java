package com.obsatro.telematics.drlink.app.tariffs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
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

/** Job 26: book a tariff feature on the tariff features screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageTariffFeaturesJobTest {
    private static final String SERIAL_NO = "4711000026";
    private static final String FEATURES = "/tarifffeatures/" + SERIAL_NO;

    private LocalHttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        backend.answer("/tariffs/" + SERIAL_NO, 200, "{\"name\":\"Pro\"}");
        backend.answer(FEATURES, 200, "{\"tariffFeatures\":[{\"featureCategory\":\"VIDEO\",\"featureName\":\"Cam\",\"featureMetaDataId\":7}]}");
        RemoteJobSupport.loginWithAccessTo(SERIAL_NO);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void featureBookedAfterConfirmationIsShownBooked() throws Exception {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ManageTariffFeaturesActivity.start(caller, SERIAL_NO);
        final ManageTariffFeaturesActivity activity = Robolectric
                .buildActivity(ManageTariffFeaturesActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        LocalHttpServer.idleUntil(() -> featureSwitch(activity) != null);
        assertFalse(featureSwitch(activity).isChecked());

        // the backend answers the booking with the feature now booked (no meta data id)
        backend.answer(FEATURES, 200, "{\"tariffFeatures\":[{\"featureCategory\":\"VIDEO\",\"featureName\":\"Cam\"}]}");
        featureSwitch(activity).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("bfcd")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalHttpServer.idleUntil(() -> backend.lastRequest(FEATURES).method.equals("POST")
                && featureSwitch(activity) != null && featureSwitch(activity).isChecked());

        assertTrue(backend.lastRequest(FEATURES).body.contains("\"featureMetaDataId\":7"));
        assertEquals("Pro", ((TextView) activity.findViewById(R.id.tariff_name)).getText().toString());
    }

    /** The booked switch of the single feature row, once the list shows it. */
    private static CompoundButton featureSwitch(ManageTariffFeaturesActivity activity) {
        final RecyclerView list = activity.findViewById(R.id.tariff_feature_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount() < 2 ? null : list.getChildAt(1).findViewById(R.id.tariff_feature_booked_switch);
    }
}
