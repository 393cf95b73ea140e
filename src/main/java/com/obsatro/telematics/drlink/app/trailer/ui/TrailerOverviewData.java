/*
 * Immutable, serializable snapshot of a trailer's identifiers, axle count, axle list and sensor
 * receiver count. Instances are made through a Lombok builder, where toBuilder copies an existing
 * instance with changes, and the values are read through generated getters. Because it is
 * Serializable, TrailerOverviewFragment can carry it in its arguments bundle.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxlesCount;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Getter
public class TrailerOverviewData implements Serializable {

    private final String serialNumber;
    private final String trailerSerial;
    private final String objectName;
    private final String vin;
    private final String cak;
    private final String licensePlate;
    private final TirePressureAxlesCount axleCount;
    /**
     * The builder is generated from this package-private constructor, so code outside the package
     * creates instances only through builder() or toBuilder().
     */
    @Builder(toBuilder = true)
    TrailerOverviewData(String serialNumber, String trailerSerial, String objectName,
            String vin, String cak, String licensePlate, TirePressureAxlesCount axleCount,
            List<TirePressureAxle> axles, String sensorReceiverCount) {
        this.serialNumber = serialNumber;
        this.trailerSerial = trailerSerial;
        this.objectName = objectName;
        this.vin = vin;
        this.cak = cak;
        this.licensePlate = licensePlate;
        this.axleCount = axleCount;
        this.axles = axles;
        this.sensorReceiverCount = sensorReceiverCount;
    }
    private final List<TirePressureAxle> axles;
    private final String sensorReceiverCount;
}
