/*
 * Describes one IO feature read from JSON: its name, a cardinality, nested lists of port groups
 * under port_groups, and a list of logbook constraints. The getters flatten that nesting by
 * reading only the first entry of each outer list. getGroups yields a single group list and
 * getLogbookConstraints a single list of config sets.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentFeature;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;

public class GenIoFeature {
    @JsonProperty
    private final UnitConfigIoAssignmentFeature name;
    @JsonProperty
    private final int cardinality;
    @JsonProperty("port_groups")
    private final ImmutableList<ImmutableList<UnitConfigIoAssignmentGroup>> portGroups;
    @JsonProperty
    private final ImmutableList<GenIoLogbookConstraint> constraints;

    /**
     * Jackson's no-arg entry: the references start null and cardinality starts at zero until the
     * JSON keys are bound.
     */
    @SuppressWarnings("unused")
    private GenIoFeature() {
        this(null, 0, null, null);
    }

    public GenIoFeature(UnitConfigIoAssignmentFeature name,
                        int cardinality,
                        ImmutableList<ImmutableList<UnitConfigIoAssignmentGroup>> portGroups,
                        ImmutableList<GenIoLogbookConstraint> constraints) {
        this.name = name;
        this.cardinality = cardinality;
        this.portGroups = portGroups;
        this.constraints = constraints;
    }

    public UnitConfigIoAssignmentFeature getName() {
        return name;
    }

    public int getCardinality() {
        return cardinality;
    }

    /**
     * Returns null when no constraints were bound. Otherwise it returns the config sets of the
     * first constraint, which requires the list to be non-empty.
     */
    public ImmutableList<GenIoLogbookConstraintSet> getLogbookConstraints() {
        return (constraints != null) ? constraints.get(0).getConfigSets() : null;
    }

    /**
     * Requires portGroups to be set and non-empty; inner lists after the first are not read.
     */
    public ImmutableList<UnitConfigIoAssignmentGroup> getGroups() {
        return portGroups.get(0);
    }

    @Override
    public String toString() {
        return "GenIoFeature{" +
                "name=" + name +
                ", cardinality=" + cardinality +
                ", portGroups=" + portGroups +
                ", constraints=" + constraints +
                '}';
    }
}
