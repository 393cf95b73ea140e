package com.obsatro.telematics.drlink.app.camera;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 29: add a camera by serial number and IMEI, see it linked, then remove it. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {
    private static final String SERIAL_NO = "RB00000029";
    private static final String CAMERA = "{\"cameraId\":\"c-1\",\"imei\":\"356938035643809\",\"serialNumber\":\"K123456\"}";

    private LocalHttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.startBackend();
        // no camera linked to the unit yet, and no unlinked camera known
        backend.answer("/cameras", 200, "[]");
        backend.answer("/cameras/c-1/link", 200, CAMERA.replace("}", ",\"objectId\":\"o-29\"}"));
        backend.answer("/cameras/c-1/unlink", 200, CAMERA);
        RemoteJobSupport.loginWithAccessTo(SERIAL_NO);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void addedCameraIsShownLinkedAndRemovedAgain() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("selectedSerialNo", SERIAL_NO);
        final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        LocalHttpServer.idleUntil(() -> backend.lastRequest("/cameras") != null && noneLinkedShown(activity));

        activity.findViewById(R.id.wizard_button_right).performClick();
        LocalHttpServer.idleUntil(() -> activity.findViewById(R.id.serial_no_edit) != null
                && backend.requests.stream().filter(r -> r.path.equals("/cameras")).count() == 2);
        ((EditText) activity.findViewById(R.id.serial_no_edit)).setText("K123456");
        ((EditText) activity.findViewById(R.id.imei_edit)).setText("356938035643809");
        backend.answer("/cameras", 200, CAMERA); // the insert answers with the new camera
        activity.findViewById(R.id.wizard_button_right).performClick();
        LocalHttpServer.idleUntil(() -> activity.findViewById(R.id.serial_no_edit) == null && !noneLinkedShown(activity));

        final JsonNode inserted = new ObjectMapper().readTree(backend.lastRequest("/cameras").body);
        assertEquals("356938035643809", inserted.get("imei").asText());
        assertEquals("K123456", inserted.get("serialNumber").asText());
        assertEquals(SERIAL_NO, new ObjectMapper().readTree(backend.lastRequest("/cameras/c-1/link").body).get("serialNo").asText());
        assertTrue(StartApp.describe(activity).contains("K123456"));

        activity.findViewById(R.id.wizard_button_left).performClick();
        LocalHttpServer.idleUntil(() -> noneLinkedShown(activity));
        assertEquals("POST", backend.lastRequest("/cameras/c-1/unlink").method);
        assertFalse(StartApp.describe(activity).contains("K123456"));
    }

    private static boolean noneLinkedShown(CameraActivity activity) {
        final View noneLinked = activity.findViewById(R.id.camera_none_linked);
        return noneLinked != null && noneLinked.isShown();
    }
}
