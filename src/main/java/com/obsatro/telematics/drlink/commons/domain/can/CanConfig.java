/*
 * Holds the three CAN settings for a link: operation mode, termination resistor mode and bus
 * speed, in public final fields. equals compares the enums by identity, and hashCode combines them
 * with the 31-multiplier scheme, counting a null field as 0. Two configs with the same three
 * constants are therefore equal and hash alike.
 */
package com.obsatro.telematics.drlink.commons.domain.can;

public class CanConfig {

    public final CanTerminationResistorMode canTerminationResistorMode;
    public final CanBusSpeed canBusSpeed;
    public final CanOperationMode canOperationMode;

    /**
     * The parameter order (mode, resistor, speed) differs from the field declaration order, and no
     * argument is null-checked.
     */
    public CanConfig(CanOperationMode canOperationMode,
                     CanTerminationResistorMode canTerminationResistorMode,
                     CanBusSpeed canBusSpeed) {
        this.canTerminationResistorMode = canTerminationResistorMode;
        this.canBusSpeed = canBusSpeed;
        this.canOperationMode = canOperationMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CanConfig)) return false;

        CanConfig canConfig = (CanConfig) o;

        // A reference comparison is enough for enum constants, and it also treats two nulls as
        // equal.
        if (canOperationMode != canConfig.canOperationMode) return false;
        if (canTerminationResistorMode != canConfig.canTerminationResistorMode) return false;
        return canBusSpeed == canConfig.canBusSpeed;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals; for example, a null mode starts the result at 0
        // before it is multiplied by 31.
        int result = canOperationMode != null ? canOperationMode.hashCode() : 0;
        result = 31 * result + (canTerminationResistorMode != null ? canTerminationResistorMode.hashCode() : 0);
        result = 31 * result + (canBusSpeed != null ? canBusSpeed.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CanConfig{" +
                "canOperationMode=" + canOperationMode +
                ", canTerminationResistorMode=" + canTerminationResistorMode +
                ", canBusSpeed=" + canBusSpeed +
                '}';
    }
}
