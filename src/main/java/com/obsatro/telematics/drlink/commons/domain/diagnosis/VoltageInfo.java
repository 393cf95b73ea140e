/*
 * Immutable, serializable pair of voltage readings in whole millivolts; two instances are equal
 * only when both readings match.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Voltages measured by the unit, in millivolts: the power supply (battery) and input 1.
 */
public class VoltageInfo implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Power supply voltage in millivolts.
     */
    public final int powerVoltageMillis;
    /**
     * Voltage at input 1 in millivolts.
     */
    public final int input1VoltageMillis;

    @SuppressWarnings("unused")
    private VoltageInfo() {
        // Both readings start at 0 until deserialization fills them.
        this(0, 0);
    }

    /**
     * Values are whole millivolts, so a 12.6 V supply is passed as 12600 and 3.3 V at input 1 as
     * 3300.
     */
    public VoltageInfo(int powerVoltageMillis, int input1VoltageMillis) {
        this.powerVoltageMillis = powerVoltageMillis;
        this.input1VoltageMillis = input1VoltageMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoltageInfo that = (VoltageInfo) o;

        // A 1 mV difference in either reading makes the objects unequal; there is no tolerance.
        return new EqualsBuilder()
            .append(powerVoltageMillis, that.powerVoltageMillis)
            .append(input1VoltageMillis, that.input1VoltageMillis)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash in the same order as equals compares them.
        return new HashCodeBuilder(17, 37)
            .append(powerVoltageMillis)
            .append(input1VoltageMillis)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "VoltageInfo{" +
                "powerVoltageMillis=" + powerVoltageMillis +
                ", input1VoltageMillis=" + input1VoltageMillis +
                '}';
    }
}
