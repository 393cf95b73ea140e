/*
 * Pairs each shared VehicleType with an Android string resource so vehicle types can be both
 * displayed and looked up by a string id. NONE wraps no VehicleType: getId reports "none" for it,
 * and fromId hands lookups to EnumTool.byEnumId with NONE as the fallback. NONE is also Jackson's
 * default for unknown names when that feature is on, and valuesWithoutNone yields the remaining
 * constants for selection.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.business.commons.api.Identifiable;
import com.obsatro.business.commons.api.VehicleType;
import com.obsatro.business.commons.tools.EnumTool;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.ArrayUtils;

public enum DisplayableVehicleType implements DisplayableText, Identifiable {

    @JsonEnumDefaultValue
    NONE(null, R.string.vt_none),
    HEAVYWEIGHT_TRUCK_TRAILER(VehicleType.heavyweight_truck_trailer, R.string.vt_heavyweight_truck_trailer),
    TANKER_TRUCK(VehicleType.tanker_truck, R.string.vt_tanker_truck),
    HEAVY_TRUCK(VehicleType.heavy_truck, R.string.vt_heavy_truck),
    MEDIUM_TRUCK(VehicleType.medium_truck, R.string.vt_medium_truck),
    DUMP_TRUCK(VehicleType.dump_truck, R.string.vt_dump_truck),
    PALLET_TRUCK(VehicleType.pallet_truck, R.string.vt_pallet_truck),
    CONCRETE_LORRY(VehicleType.concrete_lorry, R.string.vt_concrete_lorry),
    DEPOSIT_TIPPER(VehicleType.deposit_tipper, R.string.vt_deposit_tipper),
    GARBAGE_TRUCK(VehicleType.garbage_truck, R.string.vt_garbage_truck),
    LOADER(VehicleType.loader, R.string.vt_loader),
    EXCAVATOR(VehicleType.excavator, R.string.vt_excavator),
    WRECKER(VehicleType.wrecker, R.string.vt_wrecker),
    TRUCK_WRECKER(VehicleType.truck_wrecker, R.string.vt_truck_wrecker),
    MULTICAR(VehicleType.multicar, R.string.vt_multicar),
    STREET_SWEEPER(VehicleType.street_sweeper, R.string.vt_street_sweeper),
    TRACTOR(VehicleType.tractor, R.string.vt_tractor),
    HEAVYWEIGHT_TRUCK(VehicleType.heavyweight_truck, R.string.vt_heavyweight_truck),
    TRUCK_WITH_TRAILER(VehicleType.truck_with_trailer, R.string.vt_truck_with_trailer),
    TRAILER(VehicleType.trailer, R.string.vt_trailer),
    TRUCK_TRAILER(VehicleType.truck_trailer, R.string.vt_truck_trailer),
    CRANE(VehicleType.crane, R.string.vt_crane),
    BUS(VehicleType.bus, R.string.vt_bus),
    FIRETRUCK(VehicleType.firetruck, R.string.vt_firetruck),
    AMBULANCE(VehicleType.ambulance, R.string.vt_ambulance),
    POLICE(VehicleType.police, R.string.vt_police),
    CADDY(VehicleType.caddy, R.string.vt_caddy),
    VAN(VehicleType.van, R.string.vt_van),
    MULTIVAN(VehicleType.multivan, R.string.vt_multivan),
    CAR_STATION_WAGON(VehicleType.car_station_wagon, R.string.vt_car_station_wagon),
    PICKUP(VehicleType.pickup, R.string.vt_pickup),
    SUV(VehicleType.suv, R.string.vt_suv),
    TAXI(VehicleType.taxi, R.string.vt_taxi),
    CAR(VehicleType.car, R.string.vt_car),
    APE(VehicleType.ape, R.string.vt_ape),
    VESPA(VehicleType.vespa, R.string.vt_vespa),
    BIKE(VehicleType.bike, R.string.vt_bike),
    CONTAINERSHIP(VehicleType.containership, R.string.vt_containership),
    LINK(VehicleType.link, R.string.vt_link);

    /**
     * Null only for NONE; every other constant wraps the VehicleType of the same name.
     */
    private final VehicleType vehicleType;
    private final int stringResId;

    DisplayableVehicleType(VehicleType vehicleType, int stringResId) {
        this.vehicleType = vehicleType;
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public String getId() {
        // NONE has no VehicleType, so it reports the literal "none" instead of dereferencing null;
        // every other constant reuses the wrapped type's id.
        return vehicleType != null? vehicleType.getId() : "none";
    }

    /**
     * Returns null for NONE, so any caller chaining getId on the result, such as the VehicleDetail
     * constructor, must not pass NONE.
     */
    public VehicleType getVehicleType() {
        return vehicleType;
    }

    /**
     * Expects ids in the form getId produces; resolution is delegated to EnumTool.byEnumId with
     * NONE supplied as the default.
     */
    public static DisplayableVehicleType fromId(String id) {
        return EnumTool.byEnumId(id, NONE);
    }

    @Override
    public String toString() {
        // Keeps Enum's behaviour, so the constant name such as "TANKER_TRUCK" is returned, not the
        // id or display text.
        return super.toString();
    }

    /**
     * Copies values() without NONE, keeping declaration order from HEAVYWEIGHT_TRUCK_TRAILER
     * through LINK.
     */
    public static DisplayableVehicleType[] valuesWithoutNone() {
        return ArrayUtils.removeElement(values(), NONE);
    }


}
