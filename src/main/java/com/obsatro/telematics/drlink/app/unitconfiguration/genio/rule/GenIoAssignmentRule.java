/*
 * Top of a JSON-bound rule tree: Jackson fills the four fields from the keys groups,
 * group_constraints, features and feature_constraints, and callers read them back through the
 * getters. The two lists hold GenIoGroup and GenIoFeature entries. The two constraint objects each
 * carry a list of sets under mutually_exclusive, one for groups and one for features. Instances
 * hold no logic and are not changed after they are built.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

@SuppressWarnings("Guava")
public class GenIoAssignmentRule {
    @JsonProperty
    private final ImmutableList<GenIoGroup> groups;
    @JsonProperty("group_constraints")
    private final GenIoGroupConstraint groupConstraints;
    @JsonProperty
    private final ImmutableList<GenIoFeature> features;
    @JsonProperty("feature_constraints")
    private final GenIoFeatureConstraint featureConstraints;

    /**
     * No-arg path for Jackson: every field starts null and is filled from the annotated JSON keys
     * afterwards.
     */
    @SuppressWarnings("unused")
    private GenIoAssignmentRule() {
        this(null, null, null, null);
    }

    /**
     * Stores the references as given, with no null checks and no copies.
     */
    public GenIoAssignmentRule(ImmutableList<GenIoGroup> groups,
                               GenIoGroupConstraint groupConstraints,
                               ImmutableList<GenIoFeature> features,
                               GenIoFeatureConstraint featureConstraints) {
        this.groups = groups;
        this.groupConstraints = groupConstraints;
        this.features = features;
        this.featureConstraints = featureConstraints;
    }

    public ImmutableList<GenIoGroup> getGroups() {
        return groups;
    }

    public GenIoGroupConstraint getGroupConstraints() {
        return groupConstraints;
    }

    public ImmutableList<GenIoFeature> getFeatures() {
        return features;
    }

    public GenIoFeatureConstraint getFeatureConstraints() {
        return featureConstraints;
    }

    @Override
    public String toString() {
        return "GenIoAssignmentRule{" +
                ", groups=" + groups +
                ", groupConstraints=" + groupConstraints +
                ", features=" + features +
                ", featureConstraints=" + featureConstraints +
                '}';
    }
}
