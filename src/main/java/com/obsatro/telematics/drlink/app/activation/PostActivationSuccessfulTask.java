/*
 * After a successful activation, writes the vehicle and OBD values gathered in the wizard state to
 * the backend for one serial number, then returns that unit's tariff info. process first reads the
 * vehicle detail, copies it, overlays the wizard fields that are set and writes it back only if
 * something changed. Next, if an OBD engine size or power was entered, it reads the unit config,
 * overwrites the OBD fields and writes it back. The tariff query comes last, so it runs after both
 * updates. The serial number is fixed at construction, while the wizard state is fetched from the
 * application when process runs.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import org.apache.commons.lang3.ObjectUtils;

public class PostActivationSuccessfulTask extends AbstractTask<TariffInfo> {
    /**
     * Fixed dongle type code written whenever OBD values are sent.
     */
    private static final String INTERNAL_OBD_DONGLE_TYPE = "2";
    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public PostActivationSuccessfulTask(final DrLinkApplication drLinkApplication, final String serialNo, final TaskCallback<TariffInfo, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public TariffInfo process() {
        // Update vehicle details from the wizard state
        final VehicleDetail vehicleDetail = drLinkApplication.getDrLinkBackendService().getVehicleDetail(serialNo);
        // Works on a copy so the untouched original stays available for the change check below.
        // Editing the fetched object directly would make that check always see equal objects.
        final VehicleDetail newVehicleDetail = ObjectUtils.clone(vehicleDetail);
        final LinkActivationWizardState linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        // Tank size is copied only together with a non-null fuel type, and it is copied even when
        // it is null.
        if (linkActivationWizardState.getFuelType() != null) {
            newVehicleDetail.setFuelType(linkActivationWizardState.getFuelType());
            newVehicleDetail.setTankSize(linkActivationWizardState.getTankSize());
        }

        if (linkActivationWizardState.getObjectClass() != null) {
            newVehicleDetail.setObjectClass(linkActivationWizardState.getObjectClass());
        }

        if (linkActivationWizardState.getAccelerationVehicleType() != null) {
            newVehicleDetail.setAccelerationVehicleType(linkActivationWizardState.getAccelerationVehicleType());
        }

        // Skips the backend write when no wizard value altered the detail, as judged by
        // VehicleDetail equality.
        if (ObjectUtils.notEqual(vehicleDetail, newVehicleDetail)) {
            drLinkApplication.getDrLinkBackendService().updateVehicleDetail(serialNo, newVehicleDetail);
        }

        // Set OBD engine size and power
        if ((linkActivationWizardState.getObdEnginePower() != null) || (linkActivationWizardState.getObdEngineSize() != null)) {
            final UnitConfig unitConfig = drLinkApplication.getDrLinkBackendService().queryUnitConfig(serialNo);
            // Written unconditionally, so a null engine size overwrites whatever size the fetched
            // config held.
            unitConfig.setObdEngineSize(linkActivationWizardState.getObdEngineSize());
            if (linkActivationWizardState.getObdEnginePower() != null) {
                // The setter takes a double, so the integer power is widened; for example, 90
                // becomes 90.0.
                unitConfig.setObdEnginePower(linkActivationWizardState.getObdEnginePower().doubleValue());
            }
            unitConfig.setObdDongleType(INTERNAL_OBD_DONGLE_TYPE);
            // The dongle is enabled and its type set on every OBD update, whatever the config held
            // before.
            unitConfig.setObdDongleEnabled(true);
            drLinkApplication.getDrLinkBackendService().updateUnitConfig(serialNo, unitConfig);
        }

        return drLinkApplication.getDrLinkBackendService().getTariffInfo(serialNo);
    }
}
