package com.obsatro.telematics.drlink.backend.activation;

/**
 * Holds parameter possibilities to activate a unit.
 */
public class ActivationParameter {

    /**
     * This class defines no equals or hashCode, so two instances holding the same values are not
     * equal.
     */
    public final String serialNo;
    public final String contractNo;
    public final String tariff;
    public final String vehicleType;
    public final String licensePlate;
    public final String simNo;
    public final String cak;
    /**
     * odometer and vehicleGenerationId are boxed, so either may be null when no value is given.
     */
    public final Long odometer;
    public final Long vehicleGenerationId;
    public final String oscSubTaskId;
    public final String oscPartnerMappingId;
    public final String vin;
    public final String bluetoothName;
    public final String dak;

    /**
     * Constructor.
     *
     * @param serialNo             Serial number.
     * @param contractNo           Contract number to be associated with.
     * @param tariff               Tariff.
     * @param vehicleType          Vehicle type.
     * @param licensePlate         License plate.
     * @param simNo                SIM number.
     * @param cak                  CAK.
     * @param odometer             Odometer.
     * @param vehicleGenerationId  Vehicle generation id.
     * @param oscSubTaskId         OSC subtask id.
     * @param oscPartnerMappingId  OSC partner mapping id.
     * @param vin                  Vehicle identification number (VIN).
     * @param bluetoothName        Bluetooth name.
     * @param dak                  DAK.
     */
    public ActivationParameter(
            final String serialNo,
            final String contractNo,
            final String tariff,
            final String vehicleType,
            final String licensePlate,
            final String simNo,
            final String cak,
            final Long odometer,
            final Long vehicleGenerationId,
            final String oscSubTaskId,
            final String oscPartnerMappingId,
            final String vin,
            final String bluetoothName,
            final String dak) {
        // Values are stored as given, with no validation or null checks. All fields are final, so
        // the object does not change after construction.
        this.serialNo = serialNo;
        this.contractNo = contractNo;
        this.tariff = tariff;
        this.vehicleType = vehicleType;
        this.licensePlate = licensePlate;
        this.simNo = simNo;
        this.cak = cak;
        this.odometer = odometer;
        this.vehicleGenerationId = vehicleGenerationId;
        this.oscSubTaskId = oscSubTaskId;
        this.oscPartnerMappingId = oscPartnerMappingId;
        this.vin = vin;
        this.bluetoothName = bluetoothName;
        this.dak = dak;
    }

    /**
     * odometer is printed before simNo, not in field order. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "ActivationParameter{" +
                "serialNo='" + serialNo + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", tariff='" + tariff + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", licensePlate='" + licensePlate + '\'' +
                ", odometer=" + odometer +
                ", simNo='" + simNo + '\'' +
                ", cak='" + cak + '\'' +
                ", vehicleGenerationId=" + vehicleGenerationId +
                ", oscSubTaskId='" + oscSubTaskId + '\'' +
                ", oscPartnerMappingId='" + oscPartnerMappingId + '\'' +
                ", vin='" + vin + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", dak='" + dak + '\'' +
                '}';
    }
}
