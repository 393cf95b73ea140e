package com.obsatro.telematics.drlink.app.common;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.app.installationinstructions.VehicleGenerationSelectionForInstallationInstructionsActivity;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.app.unitconfiguration.VehicleGenerationSelectionForCANConfigReselectionActivity;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 18 and 19, both through the vehicle generation selection: re-select the generation (CAN
 * configuration) of an activated unit, and open the installation instructions of a generation.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleGenerationSelectionJobTest {
    private static final String SERIAL_NO = "RB1234C12345";
    private static final String GENERATION = "/vehicles/" + SERIAL_NO + "/generation";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        backend.answer(GENERATION, 200, "{\"id\":1,\"description\":\"Golf VII\",\"number\":101,\"make\":\"VW\"}");
        backend.answer("/makes", 200, "[{\"makeName\":\"VW\"},{\"makeName\":\"Ford\"}]");
        backend.answer("/models", 200, "[{\"modelName\":\"Focus\",\"variant\":\"Turnier\"}]");
        backend.answer("/generations", 200, "[{\"id\":7,\"description\":\"Focus III\",\"number\":707,\"make\":\"Ford\"}]");
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer18", "pw", "localhost", "INSTALLER", "hash-18"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-18", "r", System.currentTimeMillis() + 3600000));
        app.getLoginDataProvider().setForeignToken(ForeignResourcesOAuthToken.of(
                "foreign-18", System.currentTimeMillis() + 3600000, SERIAL_NO, ImmutableMap.of()));
        app.getLinkActivationWizardState().setSerialNo(SERIAL_NO);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYetInitialized) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app, new UnitSerialPrefixMapping(
                ImmutableMap.of("RB", UnitType.LINK_ROBIN), System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Job 18. */
    @Test
    public void chosenGenerationIsSavedForTheUnit() throws Exception {
        final VehicleGenerationSelectionForCANConfigReselectionActivity activity =
                Robolectric.buildActivity(VehicleGenerationSelectionForCANConfigReselectionActivity.class).setup().get();
        final TextView current = activity.findViewById(R.id.current_generation_text);
        LocalHttpServer.idleUntil(() -> backend.lastRequest("/makes") != null
                && ((AutoCompleteTextView) activity.findViewById(R.id.make_auto_suggest)).getAdapter() != null);
        assertEquals("VW - Golf VII", current.getText().toString());

        chooseFordFocus(activity);
        activity.findViewById(R.id.wizard_button_right).performClick();
        LocalHttpServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.can_config_updated), ShadowToast.getTextOfLatestToast());
        final JsonNode saved = new ObjectMapper().readTree(lastPost(GENERATION).body);
        assertEquals(7, saved.get("id").asInt());
        assertEquals(707, saved.get("number").asInt());
    }

    /** Job 19: the manual of the chosen generation is fetched and shown. */
    @Test
    public void manualOfTheChosenGenerationIsShown() throws Exception {
        backend.answer("/installationManual", 200, "{\"mediaIdentifier\":\"https://manuals.example/ford/707\"}");
        final VehicleGenerationSelectionForInstallationInstructionsActivity selection =
                Robolectric.buildActivity(VehicleGenerationSelectionForInstallationInstructionsActivity.class).setup().get();
        LocalHttpServer.idleUntil(() -> ((AutoCompleteTextView) selection.findViewById(R.id.make_auto_suggest)).getAdapter() != null);

        chooseFordFocus(selection);
        selection.findViewById(R.id.wizard_button_right).performClick();
        final InstallationInstructionActivity instruction = (InstallationInstructionActivity) StartApp.follow(selection);

        final WebView web = instruction.findViewById(R.id.installer_instruction_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://manuals.example/ford/707", shadowOf(web).getLastLoadedUrl());
        assertEquals("/installationManual", backend.requests.get(backend.requests.size() - 1).path);
    }

    /** Make, then model from the backend's lists; the backend's generations fill the spinner. */
    private static void chooseFordFocus(VehicleGenerationSelectionActivityTemplate activity) throws InterruptedException {
        pick(activity.findViewById(R.id.make_auto_suggest), "Ford");
        LocalHttpServer.idleUntil(() -> ((AutoCompleteTextView) activity.findViewById(R.id.model_auto_suggest)).getAdapter() != null);
        pick(activity.findViewById(R.id.model_auto_suggest), "Focus");
        final Spinner generations = activity.findViewById(R.id.generation_spinner);
        LocalHttpServer.idleUntil(() -> generations.getAdapter() != null);
    }

    private LocalHttpServer.Request lastPost(String path) {
        LocalHttpServer.Request last = null;
        for (LocalHttpServer.Request request : backend.requests) {
            if (request.path.equals(path) && request.method.equals("POST")) {
                last = request;
            }
        }
        return last;
    }

    /** The user types the entry's text and taps it, the first suggestion left in the field's list. */
    private static void pick(AutoCompleteTextView field, String text) throws InterruptedException {
        field.setText(text);
        LocalHttpServer.idleUntil(() -> field.getAdapter().getCount() == 1);
        final ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
