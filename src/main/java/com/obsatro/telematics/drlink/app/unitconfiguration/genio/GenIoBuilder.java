/*
 * Edits a unit config's I/O port assignments under one rule. The constructor takes a copy of the
 * config's assignments, sorted by unit config index, and keeps a reference to its logbook button.
 * getAssignments groups these entries into GenIoAssignment values. getOptions and
 * getPortsForOption offer only port combinations that are still free. add and remove change only
 * the builder's own list and button. Whether a port is free depends on feature cardinality,
 * mutually exclusive features, mutually exclusive groups and shared pins. Nothing reaches a
 * UnitConfig until updateUnitConfig is called.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import com.google.common.base.Preconditions;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoAssignmentRule;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoFeature;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoGroup;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoLogbookConstraintSet;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentFeature;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookButton;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoFeaturePort1Function;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoFeaturePort2Function;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoInputMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class GenIoBuilder {
    private static final Logger LOG = Logger.getLogger(GenIoBuilder.class);

    /**
     * Logbook entries with featurePort 1 to 4 fill array slots 0 to 3; entries with any other
     * featurePort are ignored when the logbook port assignment is rebuilt.
     */
    private static final int MAX_LOGBOOK_PORT_COUNT = 4; // max number of ports of the logbook button assignment

    /**
     * Every mode and function is NONE; remove installs this button when it deletes the logbook
     * assignment.
     */
    private static final UnitConfigLogbookButton DISABLED_LOGBOOK_BUTTON = new UnitConfigLogbookButton(
            UnitConfigLogbookViaIoInputMode.NONE,
            UnitConfigLogbookViaIoOutputMode.NONE,
            UnitConfigLogbookViaIoOutputMode2.NONE,
            UnitConfigLogbookViaIoFeaturePort1Function.NONE,
            UnitConfigLogbookViaIoFeaturePort2Function.NONE
    );

    private final GenIoAssignmentRule rule;

    private final GenIoAssignmentRuleAccess ruleAccess;

    /**
     * Sorted ascending by unit config index at construction. add appends entries with higher
     * indices, and getNextIndex relies on the last element holding the highest index.
     */
    private final List<UnitConfigIoAssignment> unitConfigAssignments;

    /**
     * Replaced by add when a logbook function is chosen and by remove when the logbook assignment
     * is deleted.
     */
    private UnitConfigLogbookButton unitConfigLogbookButton;


    GenIoBuilder(GenIoAssignmentRule rule, UnitConfig config) {
        this.rule = rule;
        this.ruleAccess = new GenIoAssignmentRuleAccess(rule);
        List<UnitConfigIoAssignment> ioAssignments = config.getIoAssignments();
        // A null list from the config is treated as empty. The copy keeps edits away from the
        // config's list until updateUnitConfig.
        unitConfigAssignments = ioAssignments != null ? new ArrayList<>(ioAssignments) : new ArrayList<>();
        // The sort lets getNextIndex read the highest index from the last element. It also makes
        // getAssignments report the lowest index among the logbook entries.
        Collections.sort(unitConfigAssignments, (x, y) -> x.getUnitConfigIndex().compareTo(y.getUnitConfigIndex()));

        this.unitConfigLogbookButton = config.getLogbookButton();
    }


    /**
     * Returns a List of GenIoAssignment. GenIoAssignment represents the live state of a rule in a UnitConfig.
     * Each non-logbook unit config assignment results in its own GenIoAssignment, all logbook
     * assignments are combined into a single GenIoAssignment.
     *
     * @return List of GenIoAssignment - Representing the live state of a rule in a UnitConfig
     */
    public List<GenIoAssignment> getAssignments() {
        List<GenIoAssignment> assignments = new ArrayList<>();

        // Only the first logbook entry produces an assignment. It uses that entry's index and
        // feature instance 1, and its ports are gathered from all logbook entries.
        boolean logbookFound = false;

        for (UnitConfigIoAssignment unitConfigAssignment : unitConfigAssignments) {

            if (!ruleAccess.isLogbookAssignment(unitConfigAssignment)) {
                GenIoFunction function = ruleAccess.getFunctionForAssignment(unitConfigAssignment);
                GenIoPortAssignment portAssignment = getPortAssignmentForFeature(unitConfigAssignment);
                assignments.add(new GenIoAssignment(unitConfigAssignment.getUnitConfigIndex(), unitConfigAssignment.getFeatureInstance(), function, portAssignment));
            } else {
                if (!logbookFound) {
                    logbookFound = true;

                    GenIoFunction function = ruleAccess.getLogbookFunction(unitConfigLogbookButton);
                    GenIoPortAssignment portAssignment = getPortAssignmentForLogbookFeature(unitConfigAssignments);
                    assignments.add(new GenIoAssignment(unitConfigAssignment.getUnitConfigIndex(), 1, function, portAssignment));
                }
            }
        }
        return assignments;
    }


    /**
     * Lists the functions that still have at least one free port combination. A logbook feature
     * contributes every function it allows.
     */
    public List<GenIoFunction> getOptions() {
        List<GenIoFunction> options = new ArrayList<>();
        for (GenIoFunction function : getRuleFeatures()) {
            if (!getAvailablePorts(function).isEmpty()) {
                options.add(function);
            }
        }
        return options;
    }

    public List<GenIoPortAssignment> getPortsForOption(GenIoFunction function) {
        return getAvailablePorts(function);
    }


    public GenIoAssignment add(GenIoFunction function, GenIoPortAssignment portAssignment) {

        // Throws IllegalArgumentException when the port combination is not currently offered. This
        // includes the case where the feature's cardinality is used up or an exclusive feature is
        // already present.
        Preconditions.checkArgument(getAvailablePorts(function).contains(portAssignment), "port %s not available for %s", portAssignment, function);

        if (ruleAccess.isLogbookFunction(function)) {
            this.unitConfigLogbookButton = toLogbookButton(function);
        }

        UnitConfigIoAssignmentFeature feature = ruleAccess.getFeature(function);

        // Example: with existing indices 1 to 3 and this feature's highest instance at 2,
        // unitConfigIndex is 4 and featureInstance is 3. Port groups [A, null, B] add the entries
        // (4, A, port 1) and (5, B, port 3).
        int unitConfigIndex = getNextIndex();
        int featureInstance = getNextFeatureInstance(feature);
        int portIndex = 1;
        int unitConfigIoAssignmentIndex = unitConfigIndex;
        // null port groups are skipped, but still count for the feature port index
        for (UnitConfigIoAssignmentGroup portGroup : portAssignment.getPortGroups()) {
            if (portGroup != null) {
                unitConfigAssignments.add(new UnitConfigIoAssignment(unitConfigIoAssignmentIndex++,
                        portGroup, feature, featureInstance, portIndex));
            }
            portIndex++;
        }
        // The returned assignment carries only the first index, even when several entries were
        // added.
        return new GenIoAssignment(unitConfigIndex, featureInstance, function, portAssignment);
    }


    private UnitConfigLogbookButton toLogbookButton(GenIoFunction function) {
        GenIoLogbookConstraintSet logbookFeature = ruleAccess.getLogbookRuleFeature(function);
        return new UnitConfigLogbookButton(
                logbookFeature.getInputMode(),
                logbookFeature.getOutputMode(),
                logbookFeature.getOutputMode2(),
                logbookFeature.getPortFunction1(),
                logbookFeature.getPortFunction2()
        );
    }


    /**
     * removes all ports from FeatureInstance from the UnitConfig, when there are multiple ports in the FeatureInstance.
     *
     * @param assignment The FeatureInstance to remove from the UnitConfig
     * @return boolean indicate if an assignment was removed
     */
    public boolean remove(GenIoAssignment assignment) {
        // Drops every entry that matches the feature and feature instance, so all ports of a
        // multi-port instance go. Entries after the first match get a running unit config index.
        // Their feature instance goes through GenIoReindexer, which renumbers instances of the
        // removed feature in order of first appearance and leaves other features unchanged.
        // Entries before the match keep their stored values.
        UnitConfigIoAssignmentFeature feature = ruleAccess.getFeature(assignment.getFunction());

        GenIoReindexer reindexer = new GenIoReindexer(feature);

        List<UnitConfigIoAssignment> updatedAssignments = new ArrayList<>();

        int index = 1;
        boolean removed = false;
        for (UnitConfigIoAssignment unitConfigAssignment : unitConfigAssignments) {
            boolean sameFeatureAndIndex = unitConfigAssignment.getFeature() == feature && unitConfigAssignment.getFeatureInstance() == assignment.getFeatureIndex();
            if (!sameFeatureAndIndex) {
                if (removed) {
                    //reorder if the removed assignment of this feature was removed and there are also ports of this feature configured
                    // and the currently evaluated assignment is of this feature
                    int reindexedFeatureInstance = reindexer.updateFeatureIndex(unitConfigAssignment);

                    //recreate object with unitConfigAssignmentIndex fixed
                    unitConfigAssignment =
                            new UnitConfigIoAssignment(
                                    index,
                                    unitConfigAssignment.getGroup(),
                                    unitConfigAssignment.getFeature(),
                                    reindexedFeatureInstance,
                                    unitConfigAssignment.getFeaturePort());
                }
                updatedAssignments.add(unitConfigAssignment);
                index++;
            }
            // This is set after the check, so the matching entry itself is skipped and only the
            // entries after it are renumbered.
            removed = removed || sameFeatureAndIndex;
        }

        // Deleting the logbook assignment also switches the logbook button to all NONE.
        if (ruleAccess.isLogbookAssignment(assignment)) {
            this.unitConfigLogbookButton = DISABLED_LOGBOOK_BUTTON;
        }

        // The list is cleared and refilled in place instead of being replaced, because the field
        // is final.
        unitConfigAssignments.clear();
        unitConfigAssignments.addAll(updatedAssignments);
        return removed;
    }

    public void updateUnitConfig(UnitConfig config) {
        // Hands over the builder's own list, so call this after the last add or remove.
        config.setIoAssignments(unitConfigAssignments);
        config.setLogbookButton(unitConfigLogbookButton);
    }


    /**
     * Returns the highest existing instance of the feature plus one, or 1 when the feature is
     * absent. Example: instances 1 and 3 give 4.
     */
    private int getNextFeatureInstance(UnitConfigIoAssignmentFeature feature) {
        int nextFeatureInstance = 0;
        for (UnitConfigIoAssignment assignment : unitConfigAssignments) {
            if (assignment.getFeature().equals(feature)) {
                nextFeatureInstance = Math.max(nextFeatureInstance, assignment.getFeatureInstance());
            }
        }
        nextFeatureInstance++;
        return nextFeatureInstance;
    }


    /**
     * Returns the last entry's index plus one, or 1 for an empty list. Example: a last index of 7
     * gives 8.
     */
    private int getNextIndex() {
        int unitConfigaAssignmentIndex = 1;
        if (!unitConfigAssignments.isEmpty()) {
            unitConfigaAssignmentIndex = unitConfigAssignments.get(unitConfigAssignments.size() - 1).getUnitConfigIndex() + 1;
        }
        return unitConfigaAssignmentIndex;
    }


    /**
     * A logbook feature expands into all of its logbook functions; any other feature maps to
     * exactly one function.
     */
    private List<GenIoFunction> getRuleFeatures() {
        List<GenIoFunction> features = new ArrayList<>();
        for (GenIoFeature feature : rule.getFeatures()) {
            if (ruleAccess.isLogbookFeature(feature)) {
                features.addAll(ruleAccess.getLogbookFunctions(feature));
            } else {
                features.add(ruleAccess.getFunctionForRuleFeature(feature));
            }
        }
        return features;
    }


    private List<GenIoPortAssignment> getAvailablePorts(
            GenIoFunction function
    ) {
        GenIoFeature feature = ruleAccess.getRuleFeature(function);

        // Cardinality is used up per stored entry, not per feature instance. Example: cardinality
        // 2 and one instance spread over two ports leave a remaining count of 0, so no ports are
        // offered.
        if (getRemainingFeatureCount(feature, unitConfigAssignments) <= 0 ||
                isFeatureDisabledByConstraint(feature, unitConfigAssignments)) {
            return Collections.emptyList();
        }

        if (ruleAccess.isLogbookFeature(feature)) {
            GenIoLogbookConstraintSet logbookFeature = ruleAccess.getLogbookRuleFeature(function);
            return calculateAvailableLogbookPorts(logbookFeature, unitConfigAssignments);
        }

        return calculateAvailablePorts(feature, unitConfigAssignments);
    }


    /**
     * Subtracts one for each entry whose feature equals the rule feature's name, and clamps the
     * result at 0.
     */
    private long getRemainingFeatureCount(GenIoFeature feature, List<UnitConfigIoAssignment> assignments) {
        int remainingCount = feature.getCardinality();
        for (UnitConfigIoAssignment assignment : assignments) {
            remainingCount -= feature.getName().equals(assignment.getFeature()) ? 1 : 0;
        }
        remainingCount = Math.max(remainingCount, 0);
        return remainingCount;
    }

    /**
     * For each exclusive set that contains this feature, the feature is blocked if any entry uses
     * another member of the set. Example: with the set {A, B}, checking A is blocked by any B
     * entry but not by A entries. The set is copied so the rule's own set is not changed by
     * remove.
     */
    private boolean isFeatureDisabledByConstraint(GenIoFeature feature, List<UnitConfigIoAssignment> assignments) {
        for (Set<UnitConfigIoAssignmentFeature> featureSet : rule.getFeatureConstraints().getMutuallyExclusive()) {
            Set<UnitConfigIoAssignmentFeature> entrysToRemove = new HashSet<>(featureSet);
            boolean featureMatch = entrysToRemove.remove(feature.getName());
            if (featureMatch) {
                for (UnitConfigIoAssignment assignment : assignments) {
                    if (entrysToRemove.contains(assignment.getFeature())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private List<GenIoPortAssignment> calculateAvailablePorts(GenIoFeature feature, List<UnitConfigIoAssignment> assignments) {
        List<GenIoPortAssignment> portAssignments = ruleAccess.getPortAssignments(feature);
        return filterPortAssignments(portAssignments, assignments);
    }

    private List<GenIoPortAssignment> calculateAvailableLogbookPorts(GenIoLogbookConstraintSet logbookFeature,
                                                                     List<UnitConfigIoAssignment> assignments) {
        List<GenIoPortAssignment> availableLogbookAssignments = ruleAccess.getLogbookPortAssignments(logbookFeature);
        return filterPortAssignments(availableLogbookAssignments, assignments);
    }


    /**
     * Keeps the rule's combinations in their original order and drops any combination that
     * conflicts with an existing entry.
     */
    private List<GenIoPortAssignment> filterPortAssignments(List<GenIoPortAssignment> availableAssignments,
                                                            List<UnitConfigIoAssignment> assignments) {
        List<GenIoPortAssignment> filteredAssignments = new ArrayList<>();

        for (GenIoPortAssignment portAssignment : availableAssignments) {
            if (portAssignmentIsAvailable(portAssignment, assignments)) {
                filteredAssignments.add(portAssignment);
            }
        }
        return filteredAssignments;
    }

    /**
     * A combination is rejected by any single entry that uses one of its groups, sits in an
     * exclusive group set with it, or shares a pin with it.
     */
    private boolean portAssignmentIsAvailable(GenIoPortAssignment portAssignment, List<UnitConfigIoAssignment> assignments) {
        for (UnitConfigIoAssignment assignment : assignments) {
            boolean inUse = portAssignment.contains(assignment.getGroup());
            if (inUse ||
                    portAssignmentIsInExclusiveGroup(portAssignment, assignment) ||
                    portAssignmentHasUsedPins(portAssignment, assignment)) {
                return false;
            }
        }
        return true;
    }


    private boolean portAssignmentIsInExclusiveGroup(GenIoPortAssignment portAssignment, UnitConfigIoAssignment assignment) {
        for (Set<UnitConfigIoAssignmentGroup> groupSet : rule.getGroupConstraints().getMutuallyExclusive()) {
            // This applies only to sets that contain the stored entry's group; the check then
            // looks at each non-null group of the candidate.
            if (groupSet.contains(assignment.getGroup())) {
                for (GenIoGroup group : portAssignment.getPortsNoneNull()) {
                    if (groupSet.contains(group.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private boolean portAssignmentHasUsedPins(GenIoPortAssignment portAssignment, UnitConfigIoAssignment assignment) {
        GenIoGroup group = ruleAccess.getGroup(assignment.getGroup());
        // A stored group missing from the rule blocks every candidate. While such an entry exists,
        // no ports are offered for any feature, and a warning is logged on each check.
        if (group == null) {
            LOG.warn(
                    "Invalid I/O config in unit config. Unknown group '" + assignment.getGroup() + "' for " + rule
            );
            // this is an invalid case. We shouldn't reach this line ever. As a precaution fail safe mode handling
            return true;
        }

        for (GenIoGroup portGroup : portAssignment.getPortsNoneNull()) {
            // Any pin number shared between the stored group and a candidate group blocks the
            // candidate.
            if (!Collections.disjoint(group.getPins(), portGroup.getPins())) {
                return true;
            }
        }
        return false;
    }


    private GenIoPortAssignment getPortAssignmentForLogbookFeature(List<UnitConfigIoAssignment> assignments) {
        // Slots without a logbook entry stay null. Example: entries on featurePort 1 and 3 give
        // [g1, null, g3, null]. A later entry for the same port overwrites the earlier one.
        GenIoGroup[] groups = new GenIoGroup[MAX_LOGBOOK_PORT_COUNT];

        for (UnitConfigIoAssignment assignment : assignments) {
            if (ruleAccess.isLogbookAssignment(assignment)) {
                int portIndex = assignment.getFeaturePort() - 1;
                if (portIndex >= 0 && portIndex < MAX_LOGBOOK_PORT_COUNT) {
                    groups[portIndex] = ruleAccess.getGroup(assignment.getGroup());
                }
            }
        }
        return new GenIoPortAssignment(Arrays.asList(groups));
    }


    /**
     * A non-logbook entry always maps to a single-group port assignment.
     */
    private GenIoPortAssignment getPortAssignmentForFeature(UnitConfigIoAssignment assignment) {
        GenIoGroup group = ruleAccess.getGroup(assignment.getGroup());
        return new GenIoPortAssignment(group);
    }

    @Override
    public String toString() {
        return "GenIoBuilder{" +
                "rule=" + rule +
                ", unitConfigAssignments=" + unitConfigAssignments +
                ", unitConfigLogbookButton=" + unitConfigLogbookButton +
                '}';
    }
}
