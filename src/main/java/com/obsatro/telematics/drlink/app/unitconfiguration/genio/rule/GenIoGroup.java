/*
 * Immutable value pairing one I/O group with the connector pins it uses, read from JSON through
 * the annotated fields. Equality and hash cover both the name and the pin list, so equal groups
 * collapse in sets and as map keys.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;

/**
 * One I/O group of the rule (e.g. DIN1) with the connector pins it occupies. Two groups that share
 * a pin cannot be used at the same time.
 */
@SuppressWarnings("Guava")
public class GenIoGroup {
    @JsonProperty
    private final UnitConfigIoAssignmentGroup name;
    @JsonProperty
    private final ImmutableList<Integer> pins;

    /**
     * For deserialization: the object starts with nulls and the annotated fields are filled
     * afterwards.
     */
    @SuppressWarnings("unused")
    private GenIoGroup() {
        this(null, null);
    }

    public GenIoGroup(UnitConfigIoAssignmentGroup name, ImmutableList<Integer> pins) {
        this.name = name;
        this.pins = pins;
    }

    public UnitConfigIoAssignmentGroup getName() {
        return name;
    }

    public ImmutableList<Integer> getPins() {
        return pins;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GenIoGroup that = (GenIoGroup) o;
        // Pin lists compare element by element in order, so the same pins listed in another order
        // make a different group.
        return name == that.name && Objects.equal(pins, that.pins);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name, pins);
    }

    @Override
    public String toString() {
        return "GenIoGroup{" +
                "name=" + name +
                ", pins=" + pins +
                '}';
    }
}
