package com.obsatro.telematics.drlink.app.camera;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.StartApp;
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

/** Add a camera by serial number and IMEI, see it linked, then remove it. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {
    /**
     * An activated unit, so cameras can be linked to its object.
     */
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    /**
     * Kept to read the requests the screen sent and the cameras it stored.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        // no camera linked to the unit yet, and no unlinked camera known
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
    }

    @After
    public void tearDown() {
        // Runs after each test, including a failing one, and hands back what LinkJobFixture set
        // up.
        LinkJobFixture.release();
    }

    @Test
    public void addedCameraIsShownLinkedAndRemovedAgain() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("selectedSerialNo", SERIAL_NO);
        final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Both conditions are required: the request alone does not mean the page has rendered its
        // result.
        LinkJobFixture.idleUntil("no camera linked", () -> backend.requests.contains("GET /cameras")
                && noneLinkedShown(activity));

        activity.findViewById(R.id.wizard_button_right).performClick();
        // Opening the add page sends a second GET /cameras, so the wait counts exact matches until
        // there are two.
        LinkJobFixture.idleUntil("the add camera page", () -> activity.findViewById(R.id.serial_no_edit) != null
                && backend.requests.stream().filter("GET /cameras"::equals).count() == 2);
        ((EditText) activity.findViewById(R.id.serial_no_edit)).setText("K123456");
        ((EditText) activity.findViewById(R.id.imei_edit)).setText("356938035643809");
        activity.findViewById(R.id.wizard_button_right).performClick();
        // The serial field disappearing shows that the add page was left after submitting.
        LinkJobFixture.idleUntil("the camera linked", () -> activity.findViewById(R.id.serial_no_edit) == null
                && !noneLinkedShown(activity));

        assertEquals(1, backend.cameras.size());
        final ObjectNode camera = backend.cameras.values().iterator().next();
        assertEquals("356938035643809", camera.get("imei").asText());
        assertEquals("K123456", camera.get("serialNumber").asText());
        assertEquals("object-" + SERIAL_NO, camera.path("objectId").asText());
        assertTrue(StartApp.describe(activity).contains("K123456"));

        activity.findViewById(R.id.wizard_button_left).performClick();
        LinkJobFixture.idleUntil("the camera removed", () -> noneLinkedShown(activity));
        assertFalse(camera.has("objectId"));
        assertFalse(StartApp.describe(activity).contains("K123456"));
    }

    private static boolean noneLinkedShown(CameraActivity activity) {
        final View noneLinked = activity.findViewById(R.id.camera_none_linked);
        // The view is null while the overview page is not inflated, so that case counts as not
        // shown.
        return noneLinked != null && noneLinked.isShown();
    }
}
