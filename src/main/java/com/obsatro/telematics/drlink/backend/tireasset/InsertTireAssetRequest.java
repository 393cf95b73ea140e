/*
 * Mutable request payload for registering a tire asset, carrying activation, agreement and vehicle
 * identifiers plus the axle layout. Lombok supplies accessors, equals, hashCode and toString.
 * Callers can use the full constructor or the no-argument one followed by setters.
 */
package com.obsatro.telematics.drlink.backend.tireasset;

import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InsertTireAssetRequest {

    private String customerActivationCode;

    private String oscPartnerMappingId;

    private String oscSubTaskId;

    private String agreementNo;

    private String tariff;

    private String objectName;

    private String vin;

    private String licensePlate;

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this request.
     */
    private List<TirePressureAxle> axles;

    public InsertTireAssetRequest(String customerActivationCode, String oscPartnerMappingId, String oscSubTaskId, String agreementNo,
                                  String tariff, String objectName, String vin, String licensePlate, List<TirePressureAxle> axles) {
        this.customerActivationCode = customerActivationCode;
        this.oscPartnerMappingId = oscPartnerMappingId;
        this.oscSubTaskId = oscSubTaskId;
        this.agreementNo = agreementNo;
        this.tariff = tariff;
        this.objectName = objectName;
        this.vin = vin;
        this.licensePlate = licensePlate;
        this.axles = axles;
    }
}
