/*
 * Holds the list read from the JSON key mutually_exclusive, each element a set of feature names,
 * which GenIoAssignmentRule binds under feature_constraints. The list is stored and returned
 * unchanged, and this class applies no check itself.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentFeature;

@SuppressWarnings("Guava")
public class GenIoFeatureConstraint {
    @JsonProperty("mutually_exclusive")
    private final ImmutableList<ImmutableSet<UnitConfigIoAssignmentFeature>> mutuallyExclusive;

    /**
     * Lets Jackson build an instance with a null list before it binds mutually_exclusive.
     */
    @SuppressWarnings("unused")
    private GenIoFeatureConstraint() {
        this(null);
    }

    public GenIoFeatureConstraint(ImmutableList<ImmutableSet<UnitConfigIoAssignmentFeature>> mutuallyExclusive) {
        this.mutuallyExclusive = mutuallyExclusive;
    }

    public ImmutableList<ImmutableSet<UnitConfigIoAssignmentFeature>> getMutuallyExclusive() {
        return mutuallyExclusive;
    }

    @Override
    public String toString() {
        return "GenIoFeatureConstraint{" +
                "mutuallyExclusive=" + mutuallyExclusive +
                '}';
    }
}
