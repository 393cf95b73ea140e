/*
 * Walks the whole trailer activation under Robolectric against a local HTTP backend that setUp
 * scripts for one CAK, one tractor and one trailer. The test starts on the CAK screen, moves to
 * the activation wizard through its started intent, and clicks through each wizard step, waiting
 * after each click until the next step's views exist. It then checks the requests the backend
 * received for the CAK check, the activation post, the status poll and the receiver box. Finally
 * it checks that the success text survives a stop and restart. The static poll delay and the
 * spinner property are process-wide, so tearDown restores both.
 */
package com.obsatro.telematics.drlink.app.trailer;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.activation.CakActivity;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.obsatro.telematics.drlink.app.ScreenDriver.click;
import static com.obsatro.telematics.drlink.app.ScreenDriver.idle;
import static com.obsatro.telematics.drlink.app.ScreenDriver.idleUntil;
import static com.obsatro.telematics.drlink.app.ScreenDriver.nextIntent;
import static com.obsatro.telematics.drlink.app.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Activate a trailer. From the CAK screen (trailer target) through the wizard: tariff, basics (plate and
 * tractor serial, checked against the CAK and authenticated), receiver box, chassis, confirmation; the activation is
 * posted and polled until ACTIVATED, then the receiver box is configured for the new trailer.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerActivationJobTest {
    /**
     * Its "RB" prefix is mapped to LINK_ROBIN in setUp, so the serial is accepted as a tractor.
     */
    private static final String TRACTOR = "RB1234A12345";
    /**
     * The test never types this serial, so the success text and the receiver request can only
     * carry it if the app takes it from the polled activation answer.
     */
    private static final String TRAILER = "TA1234B56789";
    private static final String MAC = "00:1A:2B:3C:4D:5E";
    /**
     * Computed once for the class, so the scripted /caks paths and the typed code agree; the code
     * is typed with its spaces removed, while the paths and the checkCak body use it as encoded.
     */
    private static final String CAK = new CAKAlgorithm().encode(0x123456, 0x42);
    /**
     * Base path for the activation post and, with the id from its answer, for the status poll.
     */
    private static final String ACTIVATIONS = "/tireAsset/tireAssetActivations";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        // Spinners select as on a device: the chassis screen sets its selection after its listener.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = RemoteJobSupport.startBackend();
        app = RemoteJobSupport.loginWithAccessTo("RB0000000001");
        RemoteJobSupport.mapSerialPrefix(app, "RB", UnitType.LINK_ROBIN);
        // Shortened so the poll after the PENDING answer comes sooner; the field is static, so
        // tearDown puts it back to 1000.
        TrailerActivationActivity.ACTIVATION_STATE_UPDATE_DELAY_MILLIS = 100;
        // The post answers PENDING and the status path answers ACTIVATED, so the wizard has to
        // poll at least once before it can show success; the single agreement volume gives one
        // contract with one tariff.
        backend.answer("/caks/" + CAK + "/agreementvolumes", 200, "{\"customer\":{\"customerNo\":\"K-1\"},\"agreementVolumes\":"
                        + "[{\"quantity\":3,\"tariff\":\"T-TPMS\",\"unitType\":\"TPMSASSET\",\"contractNo\":\"C-9\"}]}")
                .answer("/caks/" + CAK + "/exchangedevices", 200, "{\"exchangeDevices\":[]}")
                .answer("/linkaccess/" + TRACTOR + "/checkCak", 200, "{}")
                .answer("/linkaccess/" + TRACTOR, 200, "{\"access_token\":\"tractor-token\",\"expires_in\":3600}")
                .answer(ACTIVATIONS, 200, "{\"tpmsAssetActivationId\":\"A-1\",\"activationStatus\":\"PENDING\"}")
                .answer(ACTIVATIONS + "/A-1", 200,
                        "{\"tpmsAssetActivationId\":\"A-1\",\"objectSerialNo\":\"" + TRAILER + "\",\"activationStatus\":\"ACTIVATED\"}")
                .answer("/tpms/sensorReceivers/" + TRAILER, 200, "[{\"sensorReceiverId\":\"S-1\",\"serialNo\":\"" + MAC + "\"}]");
    }

    @After
    public void tearDown() {
        TrailerActivationActivity.ACTIVATION_STATE_UPDATE_DELAY_MILLIS = 1000;
        System.clearProperty("robolectric.useRealSpinnerSelection");
        backend.stop();
    }

    @Test
    public void trailerIsActivatedWithItsReceiverBox() throws Exception {
        // TARGET_ACTIVITY_TRAILER_ACTIVATION makes the CAK screen hand over to the trailer wizard,
        // which the test checks from the started intent.
        final CakActivity cak = Robolectric.buildActivity(CakActivity.class, CakActivity.createStartIntent(
                app, CakActivity.TARGET_ACTIVITY_TRAILER_ACTIVATION, null, null)).setup().get();
        type(cak, R.id.cak_cak_edit, CAK.replace(" ", ""));
        ((EditText) cak.findViewById(R.id.cak_cak_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The wizard button may be missing or hidden until the CAK's data has loaded, so both null
        // and visibility are checked.
        idleUntil(() -> cak.findViewById(R.id.wizard_button) != null && cak.findViewById(R.id.wizard_button).isShown());
        click(cak, R.id.wizard_button);
        final Intent started = nextIntent();
        assertEquals(TrailerActivationActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept, not only the activity, because the end of the test drives the
        // lifecycle through it.
        final ActivityController<TrailerActivationActivity> controller =
                Robolectric.buildActivity(TrailerActivationActivity.class, started).setup();
        final TrailerActivationActivity wizard = controller.get();

        // Tariff: row 0 is the contract header, row 1 its tariff.
        final RecyclerView tariffs = wizard.findViewById(R.id.tariff_list);
        // Measuring and laying out the list with a screen-sized frame makes it bind its rows;
        // otherwise findViewHolderForAdapterPosition returns null.
        tariffs.measure(0, 0);
        tariffs.layout(0, 0, 1080, 1920);
        // Row 1 is the T-TPMS tariff from the single scripted agreement volume of contract C-9.
        tariffs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        click(wizard, R.id.wizard_button);
        // Basics: the tractor serial is checked against the CAK and the tractor's access granted.
        type(wizard, R.id.trailer_spec_license_plate_edit, "HH-TR 35");
        type(wizard, R.id.serial_no_edit, TRACTOR);
        click(wizard, R.id.wizard_button);
        // The receiver step appears only after the tractor serial has been checked and the
        // tractor's access granted, so the test waits for its MAC field.
        idleUntil(() -> wizard.findViewById(R.id.tpms_receiver_mac_1_edit) != null);
        type(wizard, R.id.tpms_receiver_mac_1_edit, MAC);
        click(wizard, R.id.wizard_button);
        idleUntil(() -> wizard.findViewById(R.id.trailer_spec_axle_count_spinner) != null);
        // The chassis step is left at its defaults.
        click(wizard, R.id.wizard_button);
        // The extra check that the chassis spinner is gone makes sure the confirmation has
        // replaced the chassis step before the final click.
        idleUntil(() -> wizard.findViewById(R.id.trailer_activation_confirmation_axle_container) != null
                && wizard.findViewById(R.id.trailer_spec_axle_count_spinner) == null);
        click(wizard, R.id.wizard_button);

        // Waits across the post, the poll delay and the status request until the success text
        // exists.
        idleUntil(() -> wizard.findViewById(R.id.activation_successful_text) != null);
        assertEquals(app.getString(R.string.trailer_activation_successful, TRAILER),
                ((TextView) wizard.findViewById(R.id.activation_successful_text)).getText().toString());
        // checkCak gets the CAK in its request body, not in its path.
        assertTrue(backend.lastRequest("/linkaccess/" + TRACTOR + "/checkCak").body.contains(CAK));
        assertEquals("tractor-token", app.getLoginDataProvider().getForeignToken().getAccessToken());
        final String activation = backend.lastRequest(ACTIVATIONS).body;
        assertTrue(activation, activation.contains("\"customerActivationCode\":\"" + CAK + "\""));
        // The plate typed on the basics step is used as both object name and licence plate; the
        // expected text also fixes the field order of the serialized JSON.
        assertTrue(activation, activation.contains("\"agreementNo\":\"C-9\",\"tariff\":\"T-TPMS\",\"objectName\":\"HH-TR 35\""));
        assertTrue(activation, activation.contains("\"licensePlate\":\"HH-TR 35\""));
        // The poll is a GET on the id returned by the post.
        assertEquals("GET", backend.lastRequest(ACTIVATIONS + "/A-1").method);
        final String receivers = backend.lastRequest("/tpms/sensorReceivers/" + TRAILER).body;
        // The receiver update carries the MAC typed on the receiver step.
        assertTrue(receivers, receivers.contains("\"serialNo\":\"" + MAC + "\""));

        // Leaving the app and coming back still shows the result.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(app.getString(R.string.trailer_activation_successful, TRAILER),
                LinkJobFixture.text(wizard, R.id.activation_successful_text));
    }
}
