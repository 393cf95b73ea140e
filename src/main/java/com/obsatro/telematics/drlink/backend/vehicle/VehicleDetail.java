/*
 * Mutable vehicle record whose Lombok-generated accessors, equals, hashCode and toString cover
 * every field. The vehicle type is stored as its string id and exposed as an enum through
 * getVehicleTypeEnum and setVehicleTypeEnum. The setters for name, plate and VIN replace the
 * generated ones so that empty strings become null.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class VehicleDetail implements Cloneable {

    @Getter
    private Long odometer;
    @Getter
    private String licensePlate;
    @Getter
    private String vehicleType;
    @Getter
    private ObjectClass objectClass;

    @Getter
    private AccelerationVehicleType accelerationVehicleType;

    @Getter
    private String objectName;
    @Getter
    private String vin;
    @Getter
    private SimplifiedFuelType fuelType;
    @Getter
    private Integer tankSize;
    @Getter
    private Long engineOperationTime;
    @Getter
    private Long accountId;
    @Getter
    private String accountName;
    @Getter
    private String cak;

    public VehicleDetail(String objectName, DisplayableVehicleType vehicleType, String licensePlate,
            Long odometer, String vin, Long engineOperationTime) {
        this();
        this.odometer = odometer;
        this.licensePlate = licensePlate;
        // Throws NullPointerException for DisplayableVehicleType.NONE, whose VehicleType is null;
        // setVehicleTypeEnum instead stores "none" for it.
        this.vehicleType = vehicleType.getVehicleType().getId();
        this.objectName = objectName;
        this.vin = vin;
        this.engineOperationTime = engineOperationTime;
    }

    /**
     * Maps both null and "" to null; whitespace-only input such as " " is kept as given.
     */
    private static String normalizeStringValue(String value) {
        return value == null || value.length() == 0 ? null : value;
    }

    /**
     * Re-parses the stored string id on each call rather than caching an enum.
     */
    public DisplayableVehicleType getVehicleTypeEnum() {
        return DisplayableVehicleType.fromId(vehicleType);
    }

    public void setVehicleTypeEnum(DisplayableVehicleType vehicleType) {
        this.vehicleType = vehicleType.getId();
    }


    public void setLicensePlate(String licensePlate) {
        this.licensePlate = normalizeStringValue(licensePlate);
    }

    public void setObjectName(String objectName) {
        this.objectName = normalizeStringValue(objectName);
    }

    public void setVin(String vin) {
        this.vin = normalizeStringValue(vin);
    }

    /**
     * Shallow copy from Object.clone; every field is an enum, String or boxed number, all
     * immutable, so changing a clone never alters the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
