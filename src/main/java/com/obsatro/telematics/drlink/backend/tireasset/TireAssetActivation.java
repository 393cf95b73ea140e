/*
 * Mutable record of one tire asset activation: identifiers, vehicle data, axle layout, activation
 * progress and TPMS booking state. Lombok generates accessors and value equality over every field.
 */
package com.obsatro.telematics.drlink.backend.tireasset;

import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TireAssetActivation {

    private String tpmsAssetActivationId;

    private String objectId;

    private String objectSerialNo;

    private String vin;

    private String licensePlate;

    /**
     * Progress of the activation, one of the four TireAssetActivationStatus values.
     */
    private TireAssetActivationStatus activationStatus;

    /**
     * Stores the given list reference without copying it.
     */
    private List<TirePressureAxle> axles;

    /**
     * Booking state of the TPMS feature, kept separate from activation progress.
     */
    private TpmsFeatureBookingStatus tpmsFeatureBookingStatus;

    public TireAssetActivation(String tpmsAssetActivationId, String objectId, String objectSerialNo, String vin, String licensePlate,
                               TireAssetActivationStatus activationStatus, List<TirePressureAxle> axles,
                               TpmsFeatureBookingStatus tpmsFeatureBookingStatus) {
        this.tpmsAssetActivationId = tpmsAssetActivationId;
        this.objectId = objectId;
        this.objectSerialNo = objectSerialNo;
        this.vin = vin;
        this.licensePlate = licensePlate;
        this.activationStatus = activationStatus;
        this.axles = axles;
        this.tpmsFeatureBookingStatus = tpmsFeatureBookingStatus;
    }
}
