/*
 * Describes one logbook setting: two port function names, an input mode, two output modes and a
 * list of port-assignment group lists, all read from JSON. The constructor copies the incoming
 * lists into immutable ones. The getters either copy the assignment lists again or turn the stored
 * function names, by position, into port-1 and port-2 function values.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoFeaturePort1Function;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoFeaturePort2Function;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoInputMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode2;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("Guava")
public class GenIoLogbookConstraintSet {
    @JsonProperty("port_function")
    private final List<String> portFunction;
    @JsonProperty("input_mode")
    private final UnitConfigLogbookViaIoInputMode inputMode;
    @JsonProperty("output_mode")
    private final UnitConfigLogbookViaIoOutputMode outputMode;
    @JsonProperty("output_mode_2")
    private final UnitConfigLogbookViaIoOutputMode2 outputMode2;
    @JsonProperty("port_assignments")
    private final List<List<UnitConfigIoAssignmentGroup>> portAssignments;

    /**
     * Passes empty lists rather than null because the constructor's ImmutableList.copyOf would
     * throw on null; Jackson then binds the annotated fields.
     */
    @SuppressWarnings("unused")
    private GenIoLogbookConstraintSet() {
        this(Collections.emptyList(), null, null, null, Collections.emptyList());
    }

    public GenIoLogbookConstraintSet(
            List<String> portFunctionList,
            UnitConfigLogbookViaIoInputMode inputMode,
            UnitConfigLogbookViaIoOutputMode outputMode,
            UnitConfigLogbookViaIoOutputMode2 outputMode2,
            List<List<UnitConfigIoAssignmentGroup>> portAssignmentList) {
        // ImmutableList.copyOf throws on a null list or a null element, so callers must pass a
        // non-null list of non-null names.
        this.portFunction = ImmutableList.copyOf(portFunctionList);
        this.inputMode = inputMode;
        this.outputMode = outputMode;
        this.outputMode2 = outputMode2;
        // ListUtil.copyOf applies ImmutableList::copyOf to each inner list.
        this.portAssignments = ListUtil.copyOf(portAssignmentList, ImmutableList::copyOf);
    }

    /**
     * Returns a fresh ArrayList of the outer list, so adding or removing entries there leaves this
     * object unchanged; the inner lists are the same references.
     */
    public List<List<UnitConfigIoAssignmentGroup>> getPortAssignments() {
        return new ArrayList<>(portAssignments);
    }

    /**
     * Same as {@link #getPortAssignments}, but with nulls stripped out.
     */
    public List<List<UnitConfigIoAssignmentGroup>> getPortAssignmentGroups() {
        // Keeps the outer order and drops null groups inside each inner list, so an inner list [A,
        // null, B] comes back as [A, B].
        return ListUtil.copyOf(portAssignments,
                list -> ListUtil.filter(list, Predicates.not(Predicates.isNull())));
    }

    public UnitConfigLogbookViaIoInputMode getInputMode() {
        return inputMode;
    }

    public UnitConfigLogbookViaIoOutputMode getOutputMode() {
        return outputMode;
    }

    public UnitConfigLogbookViaIoOutputMode2 getOutputMode2() {
        return outputMode2;
    }

    /**
     * Parses the first stored name with valueOf; it throws if the list is empty or the name is not
     * accepted.
     */
    public UnitConfigLogbookViaIoFeaturePort1Function getPortFunction1() {
        return UnitConfigLogbookViaIoFeaturePort1Function.valueOf(portFunction.get(0));
    }

    /**
     * Parses the second name into the port-2 type; a one-element list throws here even though
     * getPortFunction1 succeeds.
     */
    public UnitConfigLogbookViaIoFeaturePort2Function getPortFunction2() {
        return UnitConfigLogbookViaIoFeaturePort2Function.valueOf(portFunction.get(1));
    }

    @Override
    public String toString() {
        return "GenIoLogbookConstraintSet{" +
                "portFunction=" + portFunction +
                ", inputMode=" + inputMode +
                ", outputMode=" + outputMode +
                ", outputMode2=" + outputMode2 +
                ", portAssignments=" + portAssignments +
                '}';
    }
}
