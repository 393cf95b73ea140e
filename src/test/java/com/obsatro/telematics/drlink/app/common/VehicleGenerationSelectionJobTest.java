package com.obsatro.telematics.drlink.app.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.RemoteJobSupport;
import com.obsatro.telematics.drlink.app.StartApp;
import com.obsatro.telematics.drlink.app.installationinstructions.VehicleGenerationSelectionForInstallationInstructionsActivity;
import com.obsatro.telematics.drlink.app.unitconfiguration.VehicleGenerationSelectionForCANConfigReselectionActivity;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both through the vehicle generation selection: re-select the generation (CAN
 * configuration) of an activated unit, and open the installation instructions of a generation.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleGenerationSelectionJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    private BackendStandIn backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = RemoteJobSupport.standInWithAccessTo(SERIAL_NO);
        // Current generation with id 101; the re-selection screen shows its make and description
        // joined by " - ", which is what the first assertion compares.
        backend.units.get(SERIAL_NO).generation = new ObjectMapper().createObjectNode().put("id", 101)
                .put("description", "Golf VII 1.4 TSI").put("number", 101).put("make", "Volkswagen");
        app = LinkJobFixture.app();
        // Puts the serial into the activation wizard state, so the screens built below know which
        // unit they work on.
        app.getLinkActivationWizardState().setSerialNo(SERIAL_NO);
        LinkJobFixture.mapSerialPrefix("LR", UnitType.LINK_ROBIN);
    }

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    /** The generation re-selected for an activated unit is saved for it. */
    @Test
    public void chosenGenerationIsSavedForTheUnit() throws Exception {
        final VehicleGenerationSelectionForCANConfigReselectionActivity activity =
                Robolectric.buildActivity(VehicleGenerationSelectionForCANConfigReselectionActivity.class).setup().get();
        final TextView current = activity.findViewById(R.id.current_generation_text);
        // Waits for both the GET /makes request and the make field's adapter, so the answer has
        // reached the view before the current generation text is read.
        LinkJobFixture.idleUntil("makes loaded", () -> backend.requests.contains("GET /makes")
                && ((AutoCompleteTextView) activity.findViewById(R.id.make_auto_suggest)).getAdapter() != null);
        assertEquals("Volkswagen - Golf VII 1.4 TSI", current.getText().toString());

        chooseFordTransit(activity);
        // The fuel type filters the generations: the Transit's one generation is a diesel, so petrol leaves none.
        final Spinner fuelType = activity.findViewById(R.id.fuel_type_spinner);
        final Spinner generations = activity.findViewById(R.id.generation_spinner);
        fuelType.setSelection(1);
        // A null adapter is how an empty generation list shows, so the wait ends once the filter
        // has removed the only generation.
        LinkJobFixture.idleUntil("no petrol generation", () -> generations.getAdapter() == null);
        fuelType.setSelection(3);
        LinkJobFixture.idleUntil("the diesel generation", () -> generations.getAdapter() != null);
        activity.findViewById(R.id.wizard_button_right).performClick();
        LinkJobFixture.idleUntil("saved", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.can_config_updated), ShadowToast.getTextOfLatestToast());
        // 301 is the generation left after the diesel filter, and it replaced the 101 from setUp.
        assertEquals(301, backend.units.get(SERIAL_NO).generation.get("id").asInt());
    }

    /** The manual of the chosen generation is fetched and shown. */
    @Test
    public void manualOfTheChosenGenerationIsShown() throws Exception {
        final VehicleGenerationSelectionForInstallationInstructionsActivity selection =
                Robolectric.buildActivity(VehicleGenerationSelectionForInstallationInstructionsActivity.class).setup().get();
        LinkJobFixture.idleUntil("makes loaded",
                () -> ((AutoCompleteTextView) selection.findViewById(R.id.make_auto_suggest)).getAdapter() != null);

        chooseFordTransit(selection);
        // Continues with the generation the helper left selected; StartApp.follow builds the
        // activity that this click started.
        selection.findViewById(R.id.wizard_button_right).performClick();
        final InstallationInstructionActivity instruction = (InstallationInstructionActivity) StartApp.follow(selection);

        final WebView web = instruction.findViewById(R.id.installer_instruction_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://localhost:" + BackendStandIn.BACKEND_PORT + "/media/DocumentView.aspx?ProductID=301",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(backend.requests.contains("GET /installationManual"));
    }

/** Make, then model from the backend's lists; the backend's generations fill the spinner. */
    private static void chooseFordTransit(VehicleGenerationSelectionActivityTemplate activity) throws InterruptedException {
        // The model field only gets an adapter after the make choice has made the backend answer,
        // so each pick is followed by a wait.
        pick(activity.findViewById(R.id.make_auto_suggest), "Ford");
        LinkJobFixture.idleUntil("models loaded", () -> ((AutoCompleteTextView) activity.findViewById(R.id.model_auto_suggest)).getAdapter() != null);
        pick(activity.findViewById(R.id.model_auto_suggest), "Transit");
        final Spinner generations = activity.findViewById(R.id.generation_spinner);
        LinkJobFixture.idleUntil("generations loaded", () -> generations.getAdapter() != null);
    }

    /** The user types the entry's text and taps it, the first suggestion left in the field's list. */
    private static void pick(AutoCompleteTextView field, String text) throws InterruptedException {
        // Typing filters the suggestions; the wait needs exactly one left, so position 0 is the
        // wanted entry.
        field.setText(text);
        LinkJobFixture.idleUntil("one suggestion", () -> field.getAdapter().getCount() == 1);
        // The click listener takes an AdapterView, so a new ListView over the field's adapter is
        // passed in place of the popup list.
        final ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, 0, 0);
        // Runs the main looper so work posted by the selection, such as loading the next list, has
        // started before the caller waits.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
