/*
 * Builds a DeviceState for a serial number from backend unit info alone, without contacting the
 * device. Hardware version and release become the hardware id and app version. The backend
 * activation state is mapped to the SDK's ActivationState, and network and diagnostic info are
 * left null.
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

public class GetGeneralDeviceInfoViaBackendTask extends AbstractTask<DeviceState> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public GetGeneralDeviceInfoViaBackendTask(final DrLinkApplication drLinkApplication,
                                              final String serialNo,
                                              final TaskCallback<DeviceState, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public DeviceState process() {
        // Any failure of this backend lookup propagates from process, so no partial DeviceState is
        // returned.
        final UnitInfo unitInfo = drLinkApplication.getDrLinkBackendService().getUnitInfo(serialNo);

        final DeviceInfo deviceInfo = DeviceInfo.builder()
                .serialNo(this.serialNo)
                .hwId(unitInfo.getHwVersion())
                .appVersion(unitInfo.getRelease())
                .build();
        // FINISHED becomes ACTIVATED and EXPIRED stays EXPIRED; every other value, null included,
        // yields NOT_ACTIVATED, matching the mapping in CollectLinkDetailsTask.
        ActivationState activationState = ActivationState.NOT_ACTIVATED;
        if (unitInfo.getUnitActivationState() == UnitActivationState.FINISHED) {
            activationState = ActivationState.ACTIVATED;
        } else if (unitInfo.getUnitActivationState() == UnitActivationState.EXPIRED) {
            activationState = ActivationState.EXPIRED;
        }
        final ActivationInfo activationInfo = new ActivationInfo(activationState, null, unitInfo.getActivationTimestamp());
        // Both trailing DeviceState fields are null, so consumers must handle missing network and
        // diagnostic data.
        return new DeviceState(deviceInfo, activationInfo, null, null);
    }
}
