package com.obsatro.telematics.drlink.app.activation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationSuccessfulFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.maintenance.MaintenanceActivity;
import com.obsatro.telematics.drlink.app.osctasks.OscTaskFeedbackActivity;
import com.obsatro.telematics.drlink.app.osctasks.OscTaskSummaryActivity;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.activation.Customer;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.installer.R;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.obsatro.telematics.drlink.app.ScreenDriver.click;
import static com.obsatro.telematics.drlink.app.ScreenDriver.idle;
import static com.obsatro.telematics.drlink.app.ScreenDriver.idleUntil;
import static com.obsatro.telematics.drlink.app.ScreenDriver.next;
import static com.obsatro.telematics.drlink.app.ScreenDriver.nextIntent;
import static com.obsatro.telematics.drlink.app.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activating a LINK as standard and as OSC installer, exchanging a faulty unit, and recording the customer
 * handover. The wizard screens are driven as a user would; the activation runs through ActivationActivity and its
 * tasks against the backend stand-in. The unit is reached via the backend (no Bluetooth): the wizard state is set
 * as the link details screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ROBIN_LINK;
    private static final String OLD_SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;
    private static final String CAK = BackendStandIn.CAK;
    /** The stand-in customer's CAN tariff for Robin Links, on its own contract. */
    private static final String CAN_TARIFF = "CAN LINK_ROBIN";
    private static final String CAN_CONTRACT = "C-" + BackendStandIn.CUSTOMER_NO + "-4";

    private DrLinkApplication app;
    private LinkActivationWizardState state;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Spinners select as on a device (an empty selection reports nothing selected).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = BackendStandIn.start();
        backend.tokens.put("installer-token", System.currentTimeMillis() + 3600000);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        logIn("INSTALLER");
        // As device discovery leaves it: the unit type mapping, saved through WorkManager.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app,
                new UnitSerialPrefixMapping(ImmutableMap.of("LR", UnitType.LINK_ROBIN), System.currentTimeMillis()));
        // As LinkDetailViaBackendActivity leaves it.
        state = app.getLinkActivationWizardState();
        state.setBluetoothDevice(null);
        state.setSerialNo(SERIAL_NO);
        state.setLinkModel(app.getString(UnitType.LINK_ROBIN.getStringResId()));
        ActivationActivity.RESCHEDULE_WEBFLEET_CONNECTION_CHECK_IN_MS = 100;
        ActivationActivity.RESCHEDULE_ACTIVATION_CHECK_IN_MS = 100;
    }

    @After
    public void tearDown() {
        ActivationActivity.RESCHEDULE_WEBFLEET_CONNECTION_CHECK_IN_MS = 5 * 1000;
        ActivationActivity.RESCHEDULE_ACTIVATION_CHECK_IN_MS = 5 * 1000;
        System.clearProperty("robolectric.useRealSpinnerSelection");
        backend.stop();
    }

    /** CAK, tariff, vehicle generation, vehicle data, confirmation, then the activation itself. */
    @Test
    public void standardInstallerActivatesALink() throws Exception {
        // The customer has no activated unit to exchange.
        backend.units.remove(OLD_SERIAL_NO);

        click(enterCak(), R.id.wizard_button);
        final TariffSelectionActivity tariff = next(TariffSelectionActivity.class);
        // Rows: the basic tariff's contract header and tariff, then the CAN tariff's.
        row(tariff.findViewById(R.id.tariff_selection_fragment), 3).performClick();
        idle();
        click(tariff, R.id.wizard_button);
        final VehicleGenerationSelectionForCANConfigActivity generation =
                next(VehicleGenerationSelectionForCANConfigActivity.class);
        idleUntil(() -> !generation.findViewById(R.id.progress_bar).isShown());
        click(generation, R.id.wizard_button_left);
        click(enterVehicle(next(VehicleSpecificationActivity.class)), R.id.wizard_button);
        final ActivationActivity activation = next(ActivationActivity.class);

        // The backend reports the activation in progress at the first poll, then finished.
        idleUntil(() -> backend.requests.contains("GET /units/" + SERIAL_NO + "/activationstate"));
        assertEquals(ActivationProgress.ACTIVATION_RUNNING, activation.getActivationProgress());
        idleUntil(() -> successShown(activation));

        assertEquals(app.getString(R.string.activation_successful_text, SERIAL_NO),
                text(activation, R.id.activation_successful_text));
        final ObjectNode activationRequest = backend.units.get(SERIAL_NO).activation;
        assertEquals(CAN_TARIFF, activationRequest.path("tariff").asText());
        assertEquals(CAN_CONTRACT, activationRequest.path("contractNo").asText());
        assertEquals("AB-C 123", activationRequest.path("licensePlate").asText());
        assertEquals(CAK, activationRequest.path("cak").asText());
        final ObjectNode vehicle = backend.units.get(SERIAL_NO).vehicleDetail;
        assertEquals("DIESEL", vehicle.path("fuelType").asText());
        assertEquals(76, vehicle.path("tankSize").asInt()); // 20 US gal
    }

    /** The OSC installer enters CAK, task and partner id, reviews the task and activates with it. */
    @Test
    public void oscInstallerActivatesALinkForItsTask() throws Exception {
        logIn("OSC_INSTALLER");
        backend.units.remove(OLD_SERIAL_NO);

        final CakOscActivity cak = Robolectric.buildActivity(CakOscActivity.class,
                CakOscActivity.createStartIntent(app, null)).setup().get();
        type(cak, R.id.cak_cak_edit, CAK);
        type(cak, R.id.taskid_edit, BackendStandIn.OSC_TASK_ID);
        type(cak, R.id.partnermapping_edit, BackendStandIn.OSC_PARTNER_ID);
        click(cak, R.id.wizard_button_right);
        final OscTaskSummaryActivity summary = next(OscTaskSummaryActivity.class);
        idleUntil(() -> ("REF-" + BackendStandIn.OSC_TASK_ID).equals(text(summary, R.id.osc_task_detail_task_reference_number)));
        click(summary, R.id.wizard_button_right);
        final VehicleGenerationSelectionForCANConfigActivity generation =
                next(VehicleGenerationSelectionForCANConfigActivity.class);
        idleUntil(() -> !generation.findViewById(R.id.progress_bar).isShown());
        click(generation, R.id.wizard_button_left);
        click(enterVehicle(next(VehicleSpecificationActivity.class)), R.id.wizard_button);
        final ActivationActivity activation = next(ActivationActivity.class);
        idleUntil(() -> successShown(activation));

        final ObjectNode activationRequest = backend.units.get(SERIAL_NO).activation;
        assertEquals(BackendStandIn.OSC_TASK_ID, activationRequest.path("oscSubTaskId").asText());
        assertEquals(BackendStandIn.OSC_PARTNER_ID, activationRequest.path("oscPartnerMappingId").asText());
        // Finishing leads the OSC installer back to the devices and on to the task feedback.
        click(activation, R.id.wizard_button);
        assertEquals(ImmutableSet.of(DeviceDiscoveryActivity.class.getName(), OscTaskFeedbackActivity.class.getName()),
                ImmutableSet.of(nextIntent().getComponent().getClassName(), nextIntent().getComponent().getClassName()));
    }

    /** The CAK has a faulty unit to replace; the user selects and confirms it, and the exchange runs. */
    @Test
    public void faultyUnitIsExchanged() throws Exception {
        click(enterCak(), R.id.wizard_button);
        final RmaProcessActivity rma = next(RmaProcessActivity.class);
        row(rma.findViewById(R.id.rma_ListView), 0).performClick();
        idle();
        click(rma, R.id.wizard_button_left);
        assertEquals(OLD_SERIAL_NO, text(rma, R.id.rma_old_device_serial));
        click(rma, R.id.wizard_button);
        final ActivationActivity activation = next(ActivationActivity.class);
        idleUntil(() -> successShown(activation));

        assertEquals(SERIAL_NO, backend.units.get(OLD_SERIAL_NO).exchangedFor);
        assertFalse(backend.requests.toString(),
                backend.requests.stream().anyMatch(request -> request.matches("POST /sims/.*/activation")));
    }

    /** After the activation the installer records the handover; maintenance shows the date read back. */
    @Test
    public void handoverIsRecordedAfterTheActivation() throws Exception {
        confirmActivation();

        final ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        idleUntil(() -> successShown(activation));
        click(activation, R.id.wizard_button);
        final DialogFragment handover = (DialogFragment) activation.getSupportFragmentManager().findFragmentByTag("handover");
        ((AlertDialog) handover.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DeviceDiscoveryActivity.class.getName(), nextIntent().getComponent().getClassName());
        final Date handoverDate = backend.units.get(SERIAL_NO).handoverDate;
        assertNotNull(handoverDate);

        final MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        idleUntil(() -> maintenance.getDeviceState() != null);
        idle();
        assertEquals(app.getString(R.string.maintenance_handover_current_value_format,
                DateFormatter.formatHandoverDate(app, handoverDate)), text(maintenance, R.id.maintenance_handover_text3));
    }

    /** With the connection check skipped (expired contract), leaving and returning to the screen activates once. */
    @Test
    public void expiredContractIsActivatedOnceAcrossAPause() throws Exception {
        confirmActivation();
        state.setContractExpired(true);

        final ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        controller.pause().resume();
        idleUntil(() -> successShown(controller.get()));
        assertEquals(backend.requests.toString(), 1,
                backend.requests.stream().filter(request -> request.matches("POST /sims/.*/activation")).count());
    }

    /** The screen is rotated while the CAK's units to exchange are looked up: the new screen offers to continue. */
    @Test
    public void cakLookupSurvivesARotation() throws Exception {
        final ActivityController<CakActivity> controller = Robolectric.buildActivity(CakActivity.class,
                CakActivity.createStartIntent(app, null, null, null)).setup();
        type(controller.get(), R.id.cak_cak_edit, CAK.replace(" ", ""));
        ((EditText) controller.get().findViewById(R.id.cak_cak_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> state.getAgreementVolumes() != null);
        for (int i = 0; i < 500 && backend.requests.stream().noneMatch(request -> request.endsWith("/exchangedevices")); i++) {
            Thread.sleep(20);
        }

        controller.recreate();
        idleUntil(() -> controller.get().findViewById(R.id.wizard_button) != null
                && controller.get().findViewById(R.id.wizard_button).isShown());
        assertNotNull(state.getRmaDevices());
    }

    /** A tank size typed in gallons stays when the user switches the fuel type away and back. */
    @Test
    public void typedTankSizeSurvivesAFuelTypeSwitch() throws Exception {
        final VehicleSpecificationActivity specification = Robolectric.buildActivity(VehicleSpecificationActivity.class,
                new Intent(app, VehicleSpecificationActivity.class).putExtra("EXTRA_GENERATION_ID", 202L)
                        .putExtra("EXTRA_FUEL_TYPE", FuelType.DIESEL)).setup().get();
        idleUntil(() -> !specification.findViewById(R.id.progress_bar).isShown());
        type(specification, R.id.tank_size_auto_suggest, "103"); // the 390 l tank
        final Spinner fuelType = specification.findViewById(R.id.simplified_fuel_type_spinner);
        fuelType.setSelection(SimplifiedFuelType.GASOLINE.ordinal());
        idle();
        fuelType.setSelection(SimplifiedFuelType.DIESEL.ordinal());
        idle();
        assertEquals("103", text(specification, R.id.tank_size_auto_suggest));
        assertEquals(Integer.valueOf(390), state.getTankSize());
    }

    /** As the login leaves it: the user and the installer token. */
    private void logIn(String webfleetProfile) {
        app.getLoginDataProvider().setLoginData(new LoginData(BackendStandIn.USER, BackendStandIn.PASSWORD, "localhost", webfleetProfile, "hash-9"));
        app.getLoginDataProvider().setInstallerToken(
                InstallerOAuthToken.of("installer-token", "refresh", System.currentTimeMillis() + 3600000));
    }

    /** As the confirmation screen leaves the wizard. */
    private void confirmActivation() {
        state.setCak(CAK);
        state.setAgreementVolumes(new CustomerAgreementVolumes(new Customer(BackendStandIn.CUSTOMER_NO),
                Collections.singletonList(new AgreementVolume(2, CAN_TARIFF, "LINK_ROBIN", CAN_CONTRACT, true))));
        state.setSelectedAgreementVolume(state.getAgreementVolumes().getAgreementVolumes().get(0));
        state.setVehicleType(DisplayableVehicleType.values()[1]);
        state.setLicensePlate("AB-C 123");
    }

    /** Opens the CAK screen, enters the CAK as typed (without the space) and waits for the customer lookup. */
    private CakActivity enterCak() throws InterruptedException {
        final CakActivity cak = Robolectric.buildActivity(CakActivity.class,
                CakActivity.createStartIntent(app, null, null, null)).setup().get();
        type(cak, R.id.cak_cak_edit, CAK.replace(" ", ""));
        ((EditText) cak.findViewById(R.id.cak_cak_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> cak.findViewById(R.id.wizard_button) != null && cak.findViewById(R.id.wizard_button).isShown());
        return cak;
    }

    /**
     * Picks a vehicle type and object class, types the licence plate, picks diesel and types a tank size of 20 (gallons in
     * the test's en-US locale; the tank size is enabled once a fuel type is picked), and continues to the confirmation screen.
     */
    private static ConfirmActivationActivity enterVehicle(VehicleSpecificationActivity specification) throws InterruptedException {
        ((Spinner) specification.findViewById(R.id.vspec_vehicle_type)).setSelection(1);
        ((Spinner) specification.findViewById(R.id.vspec_object_class)).setSelection(1);
        type(specification, R.id.vspec_license_plate_edit, "AB-C 123");
        ((Spinner) specification.findViewById(R.id.simplified_fuel_type_spinner)).setSelection(1);
        idleUntil(specification.findViewById(R.id.tank_size_auto_suggest)::isEnabled);
        type(specification, R.id.tank_size_auto_suggest, "20");
        click(specification, R.id.wizard_button);
        return next(ConfirmActivationActivity.class);
    }

    private static android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean successShown(ActivationActivity activation) {
        return activation.getSupportFragmentManager().findFragmentById(R.id.activation_progress_fragment_host)
                instanceof ActivationSuccessfulFragment;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
