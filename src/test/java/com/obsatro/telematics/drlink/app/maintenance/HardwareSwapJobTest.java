package com.obsatro.telematics.drlink.app.maintenance;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mark an activated unit for a hardware swap (remote, without Bluetooth). */
@RunWith(RobolectricTestRunner.class)
public class HardwareSwapJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
        final LinkActivationWizardState state = new LinkActivationWizardState();
        state.setSerialNo(SERIAL_NO);
        state.setRmaState(new RmaState(false));
        LinkJobFixture.app().setLinkActivationWizardState(state);
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void confirmedMarkIsSentAndShown() {
        final MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        final TextView button = activity.findViewById(R.id.diagnosis_hardware_swap_button);
        // Both conditions are needed: the info request shows the unit was loaded, and the button
        // label depends on that load.
        LinkJobFixture.idleUntil("the unit info", () -> backend.requests.contains("GET /units/" + SERIAL_NO + "/info")
                && button.isShown());
        assertEquals(activity.getString(R.string.diagnosis_hardware_swap_mark), button.getText().toString());

        button.performClick();
        // Idling lets the confirmation dialog opened by the click be shown before it is fetched
        // and confirmed on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinkJobFixture.idleUntil("the mark shown", () -> backend.units.get(SERIAL_NO).rmaMarked
                && button.getText().toString().equals(activity.getString(R.string.diagnosis_hardware_swap_remove)));

        assertEquals("This LINK is marked for a hardware swap.",
                ((TextView) activity.findViewById(R.id.diagnosis_hardware_swap_text)).getText().toString());
    }
}
