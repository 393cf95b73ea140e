/*
 * Immutable value holding a tank size, a tank count and a simplified fuel type, any of which may
 * be null. Equality and hashing use all three fields, so specs that compare equal also hash alike.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import com.google.common.base.Objects;

public class FuelSpec {
    private final Integer tankSize;
    private final SimplifiedFuelType fuelType;
    private final Integer tankSizeCount;

    /**
     * Leaves all fields null and is reachable only from this class or through reflection.
     */
    private FuelSpec() {
        this(null, null, null);
    }

    public FuelSpec(Integer tankSize, SimplifiedFuelType fuelType, Integer tankSizeCount) {
        this.tankSize = tankSize;
        this.fuelType = fuelType;
        this.tankSizeCount = tankSizeCount;
    }

    public Integer getTankSize() {
        return tankSize;
    }

    public SimplifiedFuelType getFuelType() {
        return fuelType;
    }

    public Integer getTankSizeCount() {
        return tankSizeCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FuelSpec fuelSpec = (FuelSpec) o;

        // Objects.equal lets two null Integers match and compares boxed values by value; enum
        // constants are singletons, so == suffices for the fuel type.
        return Objects.equal(this.tankSize, fuelSpec.tankSize) &&
            Objects.equal(this.tankSizeCount, fuelSpec.tankSizeCount) &&
            this.fuelType == fuelSpec.fuelType;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tankSize, tankSizeCount, fuelType);
    }

    @Override
    public String toString() {
        return "FuelSpecRest{" +
            "tankSize=" + tankSize +
            ", tankSizeCount=" + tankSizeCount +
            ", fuelType=" + fuelType +
            '}';
    }
}
