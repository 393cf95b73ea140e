/*
 * Gathers odometer, fuel, PTO and inspection readings from CAN and FMS, together with per-bus
 * diagnostics, all as public mutable fields. The copy constructor and copyOf make a shallow copy
 * in which only the bus list is rebuilt, as an immutable list. The copy therefore shares every
 * reading object and the FMS bus entry with its source. Equality and hash code cover the same
 * eight fields.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Available diagnostics from CAN and FMS.
 */
public class CanDiagnostic {

    /**
     * Last read FMS odometer value in metres.
     */
    public CanDiagnosticValue<Integer> fmsOdometer;

    /**
     * CAN bus used to read FMS.
     */
    public CanBusDiagnostic fmsBusInfo;

    public CanDiagnosticValue<Integer> canOdometer;

    /**
     * Last read FMS fuel level in percent.
     */
    public CanDiagnosticValue<Integer> fmsFuelLevelPercentage;

    public List<CanBusDiagnostic> canBusInfos;

    public CanDiagnosticValue<Boolean> fmsPtoState;

    public CanDiagnosticValue<Integer> canFuelLevel;

    public CanDiagnosticValue<Integer> canMileageToInspection;

    /**
     * Leaves every field null until it is assigned.
     */
    public CanDiagnostic() {
    }


    /**
     * Throws NullPointerException when given null, because the source is dereferenced at once;
     * copyOf is the null-tolerant entry. The bus list becomes an ImmutableList, so adding to the
     * copy's list throws UnsupportedOperationException. A source list that contains a null element
     * makes the copy fail with NullPointerException.
     */
    public CanDiagnostic(CanDiagnostic canDiagnostic) {

        fmsOdometer = canDiagnostic.fmsOdometer;
        fmsBusInfo = canDiagnostic.fmsBusInfo;
        canOdometer = canDiagnostic.canOdometer;
        fmsFuelLevelPercentage = canDiagnostic.fmsFuelLevelPercentage;
        canBusInfos = canDiagnostic.canBusInfos != null ? ImmutableList.copyOf(canDiagnostic.canBusInfos) : null;
        fmsPtoState = canDiagnostic.fmsPtoState;
        canFuelLevel = canDiagnostic.canFuelLevel;
        canMileageToInspection = canDiagnostic.canMileageToInspection;
    }

    /**
     * Returns null for null input and otherwise delegates to the copy constructor; DiagnosticState
     * uses this when copying itself.
     */
    public static CanDiagnostic copyOf(CanDiagnostic diagnostic) {
        return diagnostic != null ? new CanDiagnostic(diagnostic) : null;
    }


    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanDiagnostic that = (CanDiagnostic) o;

        // Bus lists compare element by element through CanBusDiagnostic.equals, and an immutable
        // list equals a mutable list with the same elements, so a fresh copy equals its source.
        return new EqualsBuilder()
                .append(this.canFuelLevel, that.canFuelLevel)
                .append(this.canMileageToInspection, that.canMileageToInspection)
                .append(this.canOdometer, that.canOdometer)
                .append(this.canBusInfos, that.canBusInfos)
                .append(this.fmsBusInfo, that.fmsBusInfo)
                .append(this.fmsFuelLevelPercentage, that.fmsFuelLevelPercentage)
                .append(this.fmsPtoState, that.fmsPtoState)
                .append(this.fmsOdometer, that.fmsOdometer)
                .isEquals();
    }

    @Override
    public int hashCode() {

        return new HashCodeBuilder(17, 37)
                .append(canFuelLevel)
                .append(canMileageToInspection)
                .append(canOdometer)
                .append(canBusInfos)
                .append(fmsBusInfo)
                .append(fmsFuelLevelPercentage)
                .append(fmsPtoState)
                .append(fmsOdometer)
                .toHashCode();
    }

    @Override
    public String toString() {

        return "CanDiagnostic{" +
                "canFuelLevel=" + canFuelLevel +
                ", canMileageToInspection=" + canMileageToInspection +
                ", canOdometer=" + canOdometer +
                ", canBusInfos=" + canBusInfos +
                ", fmsBusInfo=" + fmsBusInfo +
                ", fmsFuelLevelPercentage=" + fmsFuelLevelPercentage +
                ", fmsPtoState=" + fmsPtoState +
                ", fmsOdometer=" + fmsOdometer +
                '}';
    }
}
