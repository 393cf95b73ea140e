/*
 * Top-level tire configuration: an axle count paired with the axle list, which the full
 * constructor requires to agree in size. maxTires scans the axles for the largest tire count.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;
import java.util.List;

/**
 * Chassis and axle entity including the configuration made by the installer.
 */
@SuppressWarnings("WeakerAccess")
public class TirePressureChassis implements Serializable {
    private Integer axlesCount;
    private List<TirePressureAxle> axles;

    public TirePressureChassis() {
    }

    public TirePressureChassis(Integer axlesCount, List<TirePressureAxle> axles) {
        // Unboxes the Integer to compare it with an int, so a null axlesCount or null list throws
        // NullPointerException; for example, 3 with a two-item list is rejected.
        if (axlesCount != axles.size()) {
            throw new IllegalArgumentException("axlesCount != axles.size");
        }
        this.axlesCount = axlesCount;
        this.axles = axles;
    }

    public Integer getAxlesCount() {
        return axlesCount;
    }

    public List<TirePressureAxle> getAxles() {
        return axles;
    }

    public int maxTires() {
        int max = 0;
        // The loop is bounded by axlesCount; axles with FOUR, SIX and TWO give 6, and zero axles
        // give 0.
        for(int i=0;i<axlesCount;i++) {
            max = Math.max(max, axles.get(i).getTireCount().getNumber());
        }
        return max;
    }

    @Override
    public String toString() {
        return "TirePressureChassis{" +
                ", axlesCount=" + axlesCount +
                ", axles=" + axles +
                '}';
    }
}
