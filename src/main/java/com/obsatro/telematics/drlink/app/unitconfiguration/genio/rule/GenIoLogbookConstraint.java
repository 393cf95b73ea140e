/*
 * Names one logbook constraint and holds its config sets from the JSON key config_sets.
 * GenIoFeature reads the config sets of only its first such constraint.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

@SuppressWarnings("Guava")
public class GenIoLogbookConstraint {
    @JsonProperty
    private final String name;
    @JsonProperty("config_sets")
    private final ImmutableList<GenIoLogbookConstraintSet> configSets;

    /**
     * Jackson's no-arg entry, leaving name and configSets null until they are bound.
     */
    @SuppressWarnings("unused")
    private GenIoLogbookConstraint() {
        this(null, null);
    }

    /**
     * References are stored as given, without copying.
     */
    public GenIoLogbookConstraint(String name,
                                  ImmutableList<GenIoLogbookConstraintSet> configSets) {
        this.name = name;
        this.configSets = configSets;
    }

    public String getName() {
        return name;
    }

    public ImmutableList<GenIoLogbookConstraintSet> getConfigSets() {
        return configSets;
    }

    @Override
    public String toString() {
        return "GenIoLogbookConstraint{" +
                "name='" + name + '\'' +
                ", configSets=" + configSets +
                '}';
    }
}
