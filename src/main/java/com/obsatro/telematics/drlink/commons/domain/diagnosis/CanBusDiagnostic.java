/*
 * Holds one CAN bus's diagnostic snapshot: signal counts, an optional error rate and reset time,
 * three pass/fail check states and the signal list. All values are set once through the full
 * constructor, and only the signal list field can be reassigned afterwards. Equality, hash code
 * and text form each cover all nine fields, so two snapshots match only when every count, state,
 * time and list element matches. CanDiagnostic's own equality depends on this when it compares its
 * bus entries.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Diagnostics for a single CAN bus.
 */
public class CanBusDiagnostic {

    /**
     * Bus number for last diagnostics.
     */
    public final int canBusNo;
    /**
     * Number of configured CAN signals.
     */
    public final int configuredSignals;
    /**
     * Number of configured and available CAN signals.
     */
    public final int availableSignals;
    /**
     * Bus error rate in percent.
     */
    public final Integer errorRate;
    /**
     * Last bus reset time.
     */
    public final Date lastResetTime;
    /**
     * Bus diagnostic state.
     */
    public final DiagnosticCheckState signalsState;
    /**
     * Bus diagnostic state.
     */
    public final DiagnosticCheckState resetState;
    /**
     * Bus diagnostic state.
     */
    public final DiagnosticCheckState errorState;
    /**
     * List of available configured CAN signals with their raw values.
     */
    public List<CanSignal> canSignals;

    /**
     * No-argument form: counts are 0 and every reference field is null, including the three states
     * and the signal list, so readers must handle null states and a null list.
     */
    public CanBusDiagnostic() {
        this(0, 0, 0, null, null,
                null, null, null, null);
    }

    /**
     * The signal list is stored as the given reference, not copied, so later changes the caller
     * makes to that list show up here and in equals and hashCode.
     */
    public CanBusDiagnostic(final int canBusNo, final int configuredSignals,
                            final int availableSignals, final Integer errorRate,
                            final Date lastResetTime, final DiagnosticCheckState signalsState,
                            final DiagnosticCheckState resetState, final DiagnosticCheckState errorState,
                            final List<CanSignal> canSignals) {
        this.canBusNo = canBusNo;
        this.configuredSignals = configuredSignals;
        this.availableSignals = availableSignals;
        this.errorRate = errorRate;
        this.lastResetTime = lastResetTime;
        this.signalsState = signalsState;
        this.resetState = resetState;
        this.errorState = errorState;
        this.canSignals = canSignals;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // An exact class match is required, so an instance of a subclass never equals a plain
        // CanBusDiagnostic, even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanBusDiagnostic that = (CanBusDiagnostic) o;

        return new EqualsBuilder()
                .append(this.canBusNo, that.canBusNo)
                .append(this.configuredSignals, that.configuredSignals)
                .append(this.availableSignals, that.availableSignals)
                .append(this.errorRate, that.errorRate)
                .append(this.lastResetTime, that.lastResetTime)
                .append(this.signalsState, that.signalsState)
                .append(this.resetState, that.resetState)
                .append(this.errorState, that.errorState)
                .append(this.canSignals, that.canSignals)
                .isEquals();
    }

    @Override
    public int hashCode() {

        // Hashes the same nine fields that equals compares, so equal objects always get equal
        // hashes; 17 and 37 are the odd seed and multiplier that HashCodeBuilder requires.
        return new HashCodeBuilder(17, 37)
                .append(canBusNo)
                .append(configuredSignals)
                .append(availableSignals)
                .append(errorRate)
                .append(lastResetTime)
                .append(signalsState)
                .append(resetState)
                .append(errorState)
                .append(canSignals)
                .toHashCode();
    }

    @Override
    public String toString() {

        return "CanBusDiagnostic{"
                + "canBusNo="
                + canBusNo
                + ", configuredSignals="
                + configuredSignals
                + ", availableSignals="
                + availableSignals
                + ", errorRate="
                + errorRate
                + ", lastResetTime="
                + lastResetTime
                + ", signalsState="
                + signalsState
                + ", resetState="
                + resetState
                + ", errorState="
                + errorState
                + ", canSignals="
                + canSignals
                + '}';
    }
}
