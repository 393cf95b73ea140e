package com.obsatro.telematics.drlink.app.maintenance;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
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

/** Job 30: mark an activated unit for a hardware swap (remote, without Bluetooth). */
@RunWith(RobolectricTestRunner.class)
public class HardwareSwapJobTest {
    private static final String SERIAL_NO = "RB00000030";
    private static final String RMA_STATE = "/units/" + SERIAL_NO + "/rmastate";

    private LocalHttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        backend.answer("/handover/" + SERIAL_NO, 200, "{\"changeable\":false}");
        backend.answer("/units/" + SERIAL_NO + "/info", 200,
                "{\"unitActivationState\":\"FINISHED\",\"activationTimestamp\":1,\"release\":\"1.0\",\"hwVersion\":\"H1\"}");
        backend.answer(RMA_STATE, 200, "{\"rmaMarked\":true}");
        final DrLinkApplication app = RemoteJobSupport.loginWithAccessTo(SERIAL_NO);
        final LinkActivationWizardState state = new LinkActivationWizardState();
        state.setSerialNo(SERIAL_NO);
        state.setRmaState(new RmaState(false));
        app.setLinkActivationWizardState(state);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void confirmedMarkIsSentAndShown() throws Exception {
        final MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        final TextView button = activity.findViewById(R.id.diagnosis_hardware_swap_button);
        LocalHttpServer.idleUntil(() -> backend.lastRequest("/units/" + SERIAL_NO + "/info") != null && button.isShown());
        assertEquals(activity.getString(R.string.diagnosis_hardware_swap_mark), button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalHttpServer.idleUntil(() -> backend.lastRequest(RMA_STATE) != null
                && button.getText().toString().equals(activity.getString(R.string.diagnosis_hardware_swap_remove)));

        assertEquals("{\"rmaMarked\":true}", backend.lastRequest(RMA_STATE).body);
        assertEquals("This LINK is marked for a hardware swap.",
                ((TextView) activity.findViewById(R.id.diagnosis_hardware_swap_text)).getText().toString());
    }
}
