/*
 * Gathers all shown details about one LINK unit for a serial number from the backend service.
 * process always fetches the unit info. If no DeviceState was supplied it builds one from that
 * info; otherwise it reuses the supplied one and only overwrites its activation timestamp. The
 * remaining backend details are fetched only for an activated unit, so for other units they stay
 * unset in the returned LinkDetails.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.UnitActivationState;
import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationState;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;

import org.apache.log4j.Logger;

public class CollectLinkDetailsTask extends AbstractTask<LinkDetails> {
    private static final Logger Log = Logger.getLogger(CollectLinkDetailsTask.class);

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;
    private final DeviceState deviceState;

    /**
     * The serial number is taken from the device state's DeviceInfo, so that info must be present.
     */
    public CollectLinkDetailsTask(final DrLinkApplication drLinkApplication,
                                  final DeviceState deviceState,
                                  final TaskCallback<LinkDetails, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = deviceState.getDeviceInfo().getSerialNo();
        this.deviceState = deviceState;
    }

    /**
     * Without a device state, process derives activation and device info solely from the backend
     * unit info.
     */
    public CollectLinkDetailsTask(final DrLinkApplication drLinkApplication,
                                  final String serialNo,
                                  final TaskCallback<LinkDetails, ?> callback) {
        this(drLinkApplication, serialNo, null, callback);
    }

    private CollectLinkDetailsTask(final DrLinkApplication drLinkApplication,
                                  final String serialNo,
                                  final DeviceState deviceState,
                                  final TaskCallback<LinkDetails, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.deviceState = deviceState;
    }

    /**
     * Every backend call uses the same serial number. The unit info is fetched even when a device
     * state was given, because it is the source of the activation timestamp.
     */
    @Override
    public LinkDetails process() {
        Log.info("Retrieving all LINK details for serial no '" + serialNo + "'...");

        final LinkDetails linkDetails = new LinkDetails();

        final UnitInfo unitInfo = drLinkApplication.getDrLinkBackendService().getUnitInfo(this.serialNo);
        if (this.deviceState == null) {
            final DeviceInfo deviceInfo = DeviceInfo.builder()
                    .serialNo(this.serialNo)
                    .hwId(unitInfo.getHwVersion())
                    .appVersion(unitInfo.getRelease())
                    .build();
            // Backend states map as follows: FINISHED becomes ACTIVATED, EXPIRED becomes EXPIRED,
            // and any other state, including null, becomes NOT_ACTIVATED.
            ActivationState activationState = ActivationState.NOT_ACTIVATED;
            if (unitInfo.getUnitActivationState() == UnitActivationState.FINISHED) {
                activationState = ActivationState.ACTIVATED;
            } else if (unitInfo.getUnitActivationState() == UnitActivationState.EXPIRED) {
                activationState = ActivationState.EXPIRED;
            }
            // The backend supplies no network or diagnostic info, so the resulting DeviceState
            // holds null for both.
            final ActivationInfo activationInfo = new ActivationInfo(activationState, null, unitInfo.getActivationTimestamp());
            linkDetails.setDeviceState(new DeviceState(deviceInfo, activationInfo, null, null));
        } else {
            linkDetails.setDeviceState(this.deviceState);
            // This mutates the caller's ActivationInfo object, so the backend timestamp also shows
            // up wherever that DeviceState is shared.
            linkDetails.getDeviceState().getActivationInfo().setActivationTimestamp(unitInfo.getActivationTimestamp());
        }

        if (linkDetails.getDeviceState().getActivationInfo().isActivated()) {
            linkDetails.setVehicleDetail(drLinkApplication.getDrLinkBackendService().getVehicleDetail(this.serialNo));
            linkDetails.setTariffInfo(drLinkApplication.getDrLinkBackendService().getTariffInfo(this.serialNo));
            linkDetails.setRmaState(drLinkApplication.getDrLinkBackendService().getRmaState(this.serialNo));
            // A failed handover lookup is swallowed and recorded as null so the other details
            // still come back; failures of the other calls propagate out of process.
            try {
                linkDetails.setHandoverState(drLinkApplication.getDrLinkBackendService().getHandoverState(this.serialNo));
            } catch (Exception e) {
                linkDetails.setHandoverState(null);
            }
            linkDetails.setTariffFeatures(drLinkApplication.getDrLinkBackendService().getTariffFeatures(this.serialNo));
        }

        Log.info("Retrieved all LINK details for serial no '" + serialNo + "'");
        return linkDetails;
    }
}
