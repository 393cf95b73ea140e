/*
 * An immutable binding of one unit config index to a hardware group, a feature, a feature instance
 * and a port. Lombok adds the getters. equals and hashCode use Apache Commons Lang builders over
 * all five fields, which tolerate nulls, so two all-null instances are equal. toString prints the
 * same fields with group moved to the end.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Getter;

@Getter
public class UnitConfigIoAssignment {

    private final Integer unitConfigIndex;

    private final UnitConfigIoAssignmentGroup group;

    private final UnitConfigIoAssignmentFeature feature;

    private final Integer featureInstance;

    private final Integer featurePort;

    /**
     * Delegates with all nulls. No code in this class calls it.
     */
    @SuppressWarnings("unused")
    private UnitConfigIoAssignment() {
        this(null, null, null, null, null);
    }

    public UnitConfigIoAssignment(
        Integer unitConfigIndex,
        UnitConfigIoAssignmentGroup group,
        UnitConfigIoAssignmentFeature feature,
        Integer featureInstance,
        Integer featurePort
        ) {
        this.unitConfigIndex = unitConfigIndex;
        this.group = group;
        this.feature = feature;
        this.featureInstance = featureInstance;
        this.featurePort = featurePort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UnitConfigIoAssignment that = (UnitConfigIoAssignment) o;

        // EqualsBuilder compares each pair with equals and treats two nulls as equal. The Integer
        // fields therefore compare by value rather than by reference.
        return new EqualsBuilder()
            .append(unitConfigIndex, that.unitConfigIndex)
            .append(group, that.group)
            .append(feature, that.feature)
            .append(featureInstance, that.featureInstance)
            .append(featurePort, that.featurePort)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the builder's seed and multiplier. Changing them or the order of the
        // fields changes the hash values but not equality.
        return new HashCodeBuilder(17, 37)
            .append(unitConfigIndex)
            .append(group)
            .append(feature)
            .append(featureInstance)
            .append(featurePort)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "UnitConfigIoAssignment{unitConfigIndex=" + unitConfigIndex
            + ", feature=" + feature
            + ", featureInstance=" + featureInstance
            + ", featurePort=" + featurePort
            + ", group=" + group
            + "}";
    }
}
