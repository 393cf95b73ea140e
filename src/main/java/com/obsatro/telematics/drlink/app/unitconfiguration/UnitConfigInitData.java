/*
 * Immutable holder for the four backend results loaded for one unit, used as the unchanged
 * baseline that edits are compared against.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * toBuilder lets a copy be built with new vehicle details and configuration after a save, while
 * unit info and tariff features carry over.
 */
@Getter
@EqualsAndHashCode
@ToString
@Builder(builderClassName = "UnitConfigInitDataBuilder", toBuilder = true)
public final class UnitConfigInitData {

    private final VehicleDetail vehicleDetail;
    private final UnitInfo unitInfo;
    private final UnitConfig unitConfig;
    private final TariffFeatures tariffFeatures;

}
