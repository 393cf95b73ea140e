/*
 * Guava predicate that tells apart asset vehicle types. Callers obtain it only through the static
 * factory, since the constructor is private and the class is final.
 */
package com.obsatro.telematics.drlink.commons.domain.unittype;

import com.google.common.base.Predicate;
import com.obsatro.business.commons.api.VehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Returns true if the vehicle type of the argument is unset, a trailer, a truck trailer or a link.
 */
public final class AssetVehicleTypeFilter implements Predicate<DisplayableVehicleType> {
    private AssetVehicleTypeFilter() {}

    public static AssetVehicleTypeFilter create() {
        return new AssetVehicleTypeFilter();
    }

    @Override
    public boolean apply(@NullableDecl DisplayableVehicleType displayableVehicleType) {
        // A null argument yields false, while a non-null argument whose vehicle type is null
        // yields true. Every vehicle type other than the three compared here yields false.
        return displayableVehicleType != null
                && (displayableVehicleType.getVehicleType() == null
                || displayableVehicleType.getVehicleType() == VehicleType.trailer
                || displayableVehicleType.getVehicleType() == VehicleType.truck_trailer
                || displayableVehicleType.getVehicleType() == VehicleType.link);
    }
}
