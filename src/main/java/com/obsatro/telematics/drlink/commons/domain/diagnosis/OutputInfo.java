/*
 * Serializable, immutable on/off state of the output, compared by value so two instances with the
 * same state are equal.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * State of the unit's switchable output.
 */
public class OutputInfo implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public final boolean outputOn;

    @SuppressWarnings("unused")
    private OutputInfo() {
        // Deserialization default is off.
        this(false);
    }

    public OutputInfo(boolean outputOn) {
        this.outputOn = outputOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OutputInfo that = (OutputInfo) o;

        return new EqualsBuilder()
            .append(outputOn, that.outputOn)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(outputOn)
            .toHashCode();
    }

    @Override
    public String toString() {
        // The text label reads output, not the field name outputOn.
        return "OutputInfo{" +
                "output=" + outputOn +
                '}';
    }
}
