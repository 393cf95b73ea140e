/*
 * Sends the activation request to the backend, built from what the user entered in the activation
 * wizard state. process turns optional wizard values into backend values, fills in defaults for a
 * missing contract or subscription, and calls performActivation. The task is its own callback, so
 * a normal return tells the ActivationActivity the activation was performed in the backend, and an
 * error is passed on as a failure.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.activation.ActivationParameter;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class DeviceActivationTask extends AbstractTask<Void> implements TaskCallback<Void, ActivationActivity> {

    private final DrLinkApplication drLinkApplication;
    /**
     * Taken from the application once in the constructor, so every later read uses that same state
     * object.
     */
    private final LinkActivationWizardState linkActivationWizardState;

    public DeviceActivationTask(final DrLinkApplication drLinkApplication) {
        super(null, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        setTaskCallback(this);
    }

    @Override
    public Void process() {
        // Vehicle type is optional.
        final DisplayableVehicleType vt = linkActivationWizardState.getVehicleType();
        final String vehicleTypeId;
        // NONE is treated like an absent vehicle type, so the backend gets a null id in both
        // cases.
        if (vt == null || vt == DisplayableVehicleType.NONE) {
            vehicleTypeId = null;
        } else {
            vehicleTypeId = linkActivationWizardState.getVehicleType().getId();
        }

        final Long odometer = linkActivationWizardState.getOdometer();
        Long normalizedOdometer = null;
        if (odometer != null) {
            // The odometer is held in the application's distance unit and converted to kilometres
            // for the backend; an absent odometer stays null rather than becoming zero.
            normalizedOdometer = drLinkApplication.getDistanceUnit().convertToKilometer(odometer.longValue());
        }

        final String oscContract;
        if (linkActivationWizardState.getContract() == null) {
            // A missing contract is replaced by the fixed name "osc_contract", so the parameter
            // never carries a null contract.
            oscContract = "osc_contract";
        } else {
            oscContract = linkActivationWizardState.getContract();
        }

        final String oscSubscription;
        if (linkActivationWizardState.getSubscription() == null) {
            // A missing subscription becomes an empty string.
            oscSubscription = "";
        } else {
            oscSubscription = linkActivationWizardState.getSubscription();
        }

        // The generation id is converted to a Long, or left null when no generation was chosen.
        Long vehicleGenerationId = linkActivationWizardState.getVehicleGeneration() == null ? null : Long.valueOf(linkActivationWizardState.getVehicleGeneration().getId());

        // Arguments must stay in the order the ActivationParameter constructor expects; several
        // are Strings, so a swap would still compile.
        final ActivationParameter parameter = new ActivationParameter(
                linkActivationWizardState.getSerialNo(),
                oscContract,
                oscSubscription,
                vehicleTypeId,
                linkActivationWizardState.getLicensePlate(),
                linkActivationWizardState.getSimNo(),
                linkActivationWizardState.getCak(),
                normalizedOdometer,
                vehicleGenerationId,
                linkActivationWizardState.getOscTaskId(),
                linkActivationWizardState.getOscPartnerMappingId(),
                linkActivationWizardState.getVin(),
                linkActivationWizardState.getBluetoothName(),
                linkActivationWizardState.getDak()
        );
        drLinkApplication.getDrLinkBackendService().performActivation(parameter);

        // The result is Void; success is signalled by returning without an exception.
        return null;
    }

    @Override
    public void onResult(final Void result, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onActivationPerformedInBackend();
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }
}
