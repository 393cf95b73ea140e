/*
 * Holds the list read from the JSON key mutually_exclusive, each element a set of group names,
 * which GenIoAssignmentRule binds under group_constraints. The list is stored and returned
 * unchanged, and this class applies no check itself.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;

@SuppressWarnings("Guava")
public class GenIoGroupConstraint {
    @JsonProperty("mutually_exclusive")
    private final ImmutableList<ImmutableSet<UnitConfigIoAssignmentGroup>> mutuallyExclusive;

    /**
     * Lets Jackson build an instance with a null list before it binds mutually_exclusive.
     */
    @SuppressWarnings("unused")
    private GenIoGroupConstraint() {
        this(null);
    }

    public GenIoGroupConstraint(ImmutableList<ImmutableSet<UnitConfigIoAssignmentGroup>> mutuallyExclusive) {
        this.mutuallyExclusive = mutuallyExclusive;
    }

    public ImmutableList<ImmutableSet<UnitConfigIoAssignmentGroup>> getMutuallyExclusive() {
        return mutuallyExclusive;
    }

    @Override
    public String toString() {
        return "GenIoGroupConstraint{" +
                "mutuallyExclusive=" + mutuallyExclusive +
                '}';
    }
}
