package com.obsatro.telematics.drlink.app.osctasks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obsatro.telematics.drlink.app.ScreenDriver.click;
import static com.obsatro.telematics.drlink.app.ScreenDriver.idleUntil;
import static com.obsatro.telematics.drlink.app.ScreenDriver.next;
import static com.obsatro.telematics.drlink.app.ScreenDriver.nextIntent;
import static com.obsatro.telematics.drlink.app.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An OSC installer opens the fulfilment screen from the drawer, provides the task credentials when asked,
 * reviews the task and sends feedback, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OscTaskJobTest {
    private static final String REFERENCE_NO = "REF-" + BackendStandIn.OSC_TASK_ID;

    private DrLinkApplication app;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built and cleared in tearDown so it does not carry over to
        // other tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = BackendStandIn.start();
        final long expiry = System.currentTimeMillis() + 3600000;
        backend.tokens.put("installer-token", expiry);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // As the login leaves it for an OSC installer.
        app.getLoginDataProvider().setLoginData(new LoginData(BackendStandIn.USER, BackendStandIn.PASSWORD, "localhost", "OSC_INSTALLER", "hash-8"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-token", "refresh", expiry));
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        backend.stop();
    }

    /** Without credentials the fulfilment screen asks for them, then loads the task with them. */
    @Test
    public void credentialsAreAskedForAndUsed() throws Exception {
        final OscTaskSummaryActivity summary = openFulfilmentFromDrawer();
        // The summary found no task credentials, so its first start is the credential request.
        final Intent request = nextIntent();
        assertEquals(OscCredentialActivity.class.getName(), request.getComponent().getClassName());
        final OscCredentialActivity credentials =
                Robolectric.buildActivity(OscCredentialActivity.class, request).setup().get();
        // The left button is hidden and the right one stays disabled until the fields are filled.
        assertFalse(credentials.findViewById(R.id.wizard_button_left).isShown());
        assertFalse(credentials.findViewById(R.id.wizard_button_right).isEnabled());
        // CAK, task id and partner id are asked for; no unit is known, so no DAK.
        for (int field : new int[] {R.id.cak_cak_edit, R.id.taskid_edit, R.id.partnermapping_edit}) {
            assertTrue(credentials.findViewById(field).isShown());
        }
        // The DAK row stays hidden because no unit serial is known to pair it with.
        assertFalse("DAK row shown", credentials.findViewById(R.id.cak_dak_line).isShown());

        type(credentials, R.id.cak_cak_edit, BackendStandIn.CAK);
        type(credentials, R.id.taskid_edit, BackendStandIn.OSC_TASK_ID);
        type(credentials, R.id.partnermapping_edit, BackendStandIn.OSC_PARTNER_ID);
        click(credentials, R.id.wizard_button_right);
        assertTrue(credentials.isFinishing());
        // The credential screen only sets its result here. receiveResult delivers that OK to the
        // summary as the answer to the same request intent, which triggers the task load.
        assertEquals(Activity.RESULT_OK, shadowOf(credentials).getResultCode());
        shadowOf(summary).receiveResult(request, Activity.RESULT_OK, null);

        // The task counts as loaded with the typed credentials once its reference number is shown.
        idleUntil(() -> REFERENCE_NO.equals(text(summary, R.id.osc_task_detail_task_reference_number)));
        assertEquals("Install a Link", text(summary, R.id.osc_task_detail_task_subject));
    }

    /** The installer reviews the task and sends feedback with a hand-entered address. */
    @Test
    public void feedbackIsSent() throws Exception {
        // As the credential screen leaves the wizard.
        app.getLinkActivationWizardState().setCak(BackendStandIn.CAK);
        app.getLinkActivationWizardState().setOscTaskId(BackendStandIn.OSC_TASK_ID);
        app.getLinkActivationWizardState().setOscPartnerMappingId(BackendStandIn.OSC_PARTNER_ID);

        final OscTaskSummaryActivity summary = openFulfilmentFromDrawer();
        // Waits for the task before opening the menu, because feedback needs a loaded task.
        idleUntil(() -> REFERENCE_NO.equals(text(summary, R.id.osc_task_detail_task_reference_number)));
        feedbackButton(summary.findViewById(R.id.fab_menu_osc_task_details)).performClick();
        // next returns the feedback screen that the button click started.
        final OscTaskFeedbackActivity feedback = next(OscTaskFeedbackActivity.class);
        // Without left-hand traffic set, the location is picked on the usual dashboard picture.
        assertEquals(R.drawable.dashboard_bg,
                shadowOf(feedback.findViewById(R.id.dashboardPanel).getBackground()).getCreatedFromResId());
        ((Spinner) feedback.findViewById(R.id.osc_feedback_installation_status_spinner))
                .setSelection(OscTaskInstallationStatus.SUCCESSFUL.ordinal());
        // The spinner above is set by the enum ordinal, so its entries must follow
        // OscTaskInstallationStatus order. The bottom-centre dashboard zone is what is sent as
        // LOWER_DASHBOARD.
        click(feedback, R.id.dashboard_bottom_center);
        type(feedback, R.id.osc_feedback_installation_address, "Main St 1, Springfield");
        type(feedback, R.id.osc_feedback_additional_remarks, "Behind the radio");
        click(feedback, R.id.wizard_button);
        idleUntil(feedback::isFinishing);

        final ObjectNode sent = backend.oscFeedback.get(BackendStandIn.OSC_TASK_ID).get(0);
        assertEquals("SUCCESSFUL", sent.path("installationStatus").asText());
        assertEquals("LOWER_DASHBOARD", sent.path("installationUnitLocation").asText());
        assertEquals("Main St 1, Springfield", sent.path("installationAddress").asText());
        assertEquals("Behind the radio", sent.path("installationAdditionalRemarks").asText());
        // The installation engineer is filled in from the stored login's user name, not typed on
        // the screen.
        assertEquals(BackendStandIn.USER, sent.path("installationEngineer").asText());
    }

    /** As the drawer's fulfilment item starts it. */
    private OscTaskSummaryActivity openFulfilmentFromDrawer() {
        // The drawer passes showContinueWithoutTask as false, so the summary gets no option to
        // skip the task.
        return Robolectric.buildActivity(OscTaskSummaryActivity.class,
                new Intent(app, OscTaskSummaryActivity.class).putExtra("showContinueWithoutTask", false)).setup().get();
    }

    private static View feedbackButton(ViewGroup fabMenu) {
        for (int i = 0; i < fabMenu.getChildCount(); i++) {
            final View child = fabMenu.getChildAt(i);
            // The first FloatingActionButton with a title is taken as the feedback button;
            // untitled children are skipped, and an AssertionError is thrown if none has one.
            if (child instanceof FloatingActionButton && ((FloatingActionButton) child).getTitle() != null) {
                return child;
            }
        }
        throw new AssertionError("no feedback button");
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
