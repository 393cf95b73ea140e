/*
 * Immutable configuration for one digital output at a unit config index. It holds the output's
 * name and, for both turning on and turning off, the message text and event level that are
 * reported. Lombok generates the getters. equals, hashCode and toString cover all six fields, and
 * the Commons Lang builders tolerate nulls.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Getter;

@Getter
public class UnitConfigIoDigitalOutput {

    private final Integer unitConfigIndex;

    private final String name;

    private final String onMessageText;

    private final UnitConfigEventLevel onEventLevel;

    private final String offMessageText;

    private final UnitConfigEventLevel offEventLevel;

    /**
     * Builds an instance whose six fields are all null. Any two such instances are equal to each
     * other.
     */
    @SuppressWarnings("unused")
    public UnitConfigIoDigitalOutput() {
        this(null, null, null, null, null, null);
    }

    public UnitConfigIoDigitalOutput(
        Integer unitConfigIndex,
        String name,
        String onMessageText,
        UnitConfigEventLevel onEventLevel,
        String offMessageText,
        UnitConfigEventLevel offEventLevel
    ) {
        this.unitConfigIndex = unitConfigIndex;
        this.name = name;
        this.onMessageText = onMessageText;
        this.onEventLevel = onEventLevel;
        this.offMessageText = offMessageText;
        this.offEventLevel = offEventLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof admits subclasses and rejects null. A UnitConfigIoDigitalInput with the same
        // values is still not equal, because neither class extends the other.
        if (!(o instanceof UnitConfigIoDigitalOutput)) {
            return false;
        }

        UnitConfigIoDigitalOutput that = (UnitConfigIoDigitalOutput) o;

        // Compares all six fields with null-safe equals: strings by content and event levels by
        // enum identity.
        return new EqualsBuilder()
            .append(unitConfigIndex, that.unitConfigIndex)
            .append(name, that.name)
            .append(onMessageText, that.onMessageText)
            .append(onEventLevel, that.onEventLevel)
            .append(offMessageText, that.offMessageText)
            .append(offEventLevel, that.offEventLevel)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals, so equal outputs hash equally. 17 seeds the
        // hash and 37 is the multiplier.
        return new HashCodeBuilder(17, 37)
            .append(unitConfigIndex)
            .append(name)
            .append(onMessageText)
            .append(onEventLevel)
            .append(offMessageText)
            .append(offEventLevel)
            .toHashCode();
    }

    @Override
    public String toString() {
        // The string fields are printed in single quotes, while the index and event levels are
        // printed bare. A null field prints as null.
        return "UnitConfigIoDigitalOutput{unitConfigIndex=" + unitConfigIndex
            + ", name='" + name + "'"
            + ", onMessageText='" + onMessageText + "'"
            + ", onEventLevel=" + onEventLevel
            + ", offMessageText='" + offMessageText + "'"
            + ", offEventLevel=" + offEventLevel
            + "}";
    }
}
