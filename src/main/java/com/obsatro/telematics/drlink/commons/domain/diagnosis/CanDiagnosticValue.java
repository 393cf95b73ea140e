package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A value read from CAN or FMS together with the check state of that reading.
 *
 * @param <T> type of the value
 */
public class CanDiagnosticValue<T> {

    /**
     * Last read value, or null if none was read.
     */
    public final T value;
    /**
     * Check state of the value.
     */
    public final DiagnosticCheckState state;

    /**
     * Value and state are null.
     */
    public CanDiagnosticValue() {
        this(null, null);
    }

    public CanDiagnosticValue(final T value, final DiagnosticCheckState state) {
        this.value = value;
        this.state = state;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanDiagnosticValue<?> that = (CanDiagnosticValue<?>) o;

        return new EqualsBuilder()
                .append(this.value, that.value)
                .append(this.state, that.state)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(value)
                .append(state)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "CanDiagnosticValue{" +
                "value=" + value +
                ", state=" + state +
                '}';
    }
}
