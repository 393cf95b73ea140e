package com.obsatro.business.commons.api;

/**
 * The vehicle types known to the backend. The id sent to and received from the backend is the
 * constant's name.
 */
public enum VehicleType implements Identifiable {
    heavyweight_truck_trailer,
    tanker_truck,
    heavy_truck,
    medium_truck,
    dump_truck,
    pallet_truck,
    concrete_lorry,
    deposit_tipper,
    garbage_truck,
    loader,
    excavator,
    wrecker,
    truck_wrecker,
    multicar,
    street_sweeper,
    tractor,
    heavyweight_truck,
    truck_with_trailer,
    trailer,
    truck_trailer,
    crane,
    bus,
    firetruck,
    ambulance,
    police,
    caddy,
    van,
    multivan,
    car_station_wagon,
    pickup,
    suv,
    taxi,
    car,
    ape,
    vespa,
    bike,
    containership,
    link;

    @Override
    public String getId() {
        return name();
    }
}
