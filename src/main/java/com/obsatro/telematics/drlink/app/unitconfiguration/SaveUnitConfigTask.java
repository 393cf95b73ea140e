/*
 * Sends an edited vehicle detail and/or unit configuration for one serial number to the backend as
 * a worker task, and returns both backend replies in one result. process() sends each part only
 * when it was given, so a caller can save either part alone or both. A part that was not sent is
 * null in the result. The nested result class is an immutable holder whose equals, hashCode and
 * toString all go by its two fields.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.common.ResultWithError;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class SaveUnitConfigTask extends AbstractTask<SaveUnitConfigTask.SaveUnitConfigTaskResult>
{
    private final DrLinkApplication drLinkApplication;
    private final String serialNo;
    private final VehicleDetail vehicleDetail;
    private final UnitConfig unitConfig;

    /**
     * Immutable pair of backend replies. A field is null when the matching input passed to the
     * task was null.
     */
    public static final class SaveUnitConfigTaskResult
    {
        private final ResultWithError<VehicleDetail> vehicleDetail;

        private final UnitConfig unitConfig;

        public SaveUnitConfigTaskResult(ResultWithError<VehicleDetail> vehicleDetail,
                                        UnitConfig unitConfig)
        {
            this.vehicleDetail = vehicleDetail;
            this.unitConfig = unitConfig;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof SaveUnitConfigTaskResult)) return false;
            final SaveUnitConfigTaskResult other = (SaveUnitConfigTaskResult) o;
            final Object this$vehicleDetail = this.getVehicleDetail();
            final Object other$vehicleDetail = other.getVehicleDetail();
            // Null-safe comparison: two null fields count as equal, and a null never equals a
            // non-null value.
            if (this$vehicleDetail == null ? other$vehicleDetail != null : !this$vehicleDetail.equals(other$vehicleDetail))
                return false;
            final Object this$unitConfig = this.getUnitConfig();
            final Object other$unitConfig = other.getUnitConfig();
            if (this$unitConfig == null ? other$unitConfig != null : !this$unitConfig.equals(other$unitConfig))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Each null field adds 43. With both fields null: (1*59+43)*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $vehicleDetail = this.getVehicleDetail();
            result = result * PRIME + ($vehicleDetail == null ? 43 : $vehicleDetail.hashCode());
            final Object $unitConfig = this.getUnitConfig();
            result = result * PRIME + ($unitConfig == null ? 43 : $unitConfig.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "SaveUnitConfigTask.SaveUnitConfigTaskResult(vehicleDetail=" + this.getVehicleDetail() + ", unitConfig=" + this.getUnitConfig() + ")";
        }

        public ResultWithError<VehicleDetail> getVehicleDetail()
        {
            return this.vehicleDetail;
        }

        public UnitConfig getUnitConfig()
        {
            return this.unitConfig;
        }


    }

    public SaveUnitConfigTask(DrLinkApplication drLinkApplication,
                              String serialNo,
                              VehicleDetail vehicleDetail,
                              UnitConfig unitConfig,
                              TaskCallback<SaveUnitConfigTaskResult, ?> taskCallback)
    {
        super(taskCallback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.vehicleDetail = vehicleDetail;
        this.unitConfig = unitConfig;
    }

    @Override
    public SaveUnitConfigTaskResult process()
    {
        // The vehicle detail is sent before the unit config. If that first call throws, the second
        // never runs and no result is built.
        ResultWithError<VehicleDetail> resultVehicleDetail = vehicleDetail != null ? drLinkApplication.getDrLinkBackendService().updateVehicleDetail(serialNo, vehicleDetail) : null;
        UnitConfig resultUnitConfig = unitConfig != null ? drLinkApplication.getDrLinkBackendService().updateUnitConfig(serialNo, unitConfig) : null;
        return new SaveUnitConfigTaskResult(resultVehicleDetail, resultUnitConfig);
    }
}
