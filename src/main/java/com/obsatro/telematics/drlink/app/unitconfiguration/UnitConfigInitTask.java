/*
 * Background task that fetches the vehicle details, unit info, unit configuration and tariff
 * features for one serial number and packs them into one init data object. It hands that object to
 * the callback passed in through the base task.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class UnitConfigInitTask extends AbstractTask<UnitConfigInitData> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public UnitConfigInitTask(DrLinkApplication drLinkApplication, String serialNo,
                              TaskCallback<UnitConfigInitData, ?> taskCallback) {
        // The application must be non-null here, because its analytics tracker is read before any
        // field is set.
        super(taskCallback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public UnitConfigInitData process() {
        // The four backend calls run one after another in this order; if one throws, the later
        // calls are skipped and no data object is built.
        VehicleDetail vehicleDetail =
                drLinkApplication.getDrLinkBackendService().getVehicleDetail(serialNo);
        UnitInfo unitInfo = drLinkApplication.getDrLinkBackendService().getUnitInfo(serialNo);
        UnitConfig unitConfig = drLinkApplication.getDrLinkBackendService().queryUnitConfig(serialNo);
        TariffFeatures tariffFeatures = drLinkApplication.getDrLinkBackendService().getTariffFeatures(serialNo);
        // Uses the package-private all-args constructor that Lombok's builder generates, so the
        // argument order must match the field order of UnitConfigInitData.
        return new UnitConfigInitData(vehicleDetail, unitInfo, unitConfig, tariffFeatures);
    }
}
