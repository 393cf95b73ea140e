/*
 * Carries the backend results for one device that the detail screen renders. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString. In the not activated path only
 * deviceState is set, and the other fields stay null.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;

import lombok.Data;

@Data
public class LinkDetails {
    private VehicleDetail vehicleDetail;
    private TariffInfo tariffInfo;
    private RmaState rmaState;
    private DeviceState deviceState;
    private HandoverState handoverState;
    private TariffFeatures tariffFeatures;
}
