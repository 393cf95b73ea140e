/*
 * Immutable configuration for one digital input at a unit config index. It holds the input's name
 * and, for both turning on and turning off, the message text and event level that are reported.
 * Lombok generates the getters. equals, hashCode and toString cover all six fields, and the
 * Commons Lang builders tolerate nulls.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Getter;

@Getter
public class UnitConfigIoDigitalInput {

    private final Integer unitConfigIndex;

    private final String name;

    private final String onMessageText;

    private final UnitConfigEventLevel onEventLevel;

    private final String offMessageText;

    private final UnitConfigEventLevel offEventLevel;

    /**
     * Builds an instance whose six fields are all null. Any two such instances are equal.
     */
    @SuppressWarnings("unused")
    public UnitConfigIoDigitalInput() {
        this(null, null, null, null, null, null);
    }

    public UnitConfigIoDigitalInput(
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
        // Unlike the getClass check in UnitConfigIoAssignment, instanceof lets subclass instances
        // pass. It also rejects null.
        if (!(o instanceof UnitConfigIoDigitalInput)) {
            return false;
        }

        UnitConfigIoDigitalInput that = (UnitConfigIoDigitalInput) o;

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
        // Uses the same fields in the same order as equals, so equal inputs hash equally. 17 seeds
        // the hash and 37 is the multiplier.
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
        return "UnitConfigIoDigitalInput{unitConfigIndex=" + unitConfigIndex
            + ", name='" + name + "'"
            + ", onMessageText='" + onMessageText + "'"
            + ", onEventLevel=" + onEventLevel
            + ", offMessageText='" + offMessageText + "'"
            + ", offEventLevel=" + offEventLevel
            + "}";
    }
}
