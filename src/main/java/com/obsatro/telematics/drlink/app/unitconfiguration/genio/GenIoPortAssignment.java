package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoGroup;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Ordered groups of one assignment. Position i is feature port i+1 and may be null when that port
 * is unused, so order and nulls are significant.
 */
public class GenIoPortAssignment {

    private final List<GenIoGroup> ports;


    public GenIoPortAssignment(GenIoGroup port) {
        // singletonList accepts a null port and cannot be changed. That is fine because the list
        // is only read.
        this.ports = Collections.<GenIoGroup>singletonList(port);
    }

    public GenIoPortAssignment(List<GenIoGroup> ports) {
        // Copied, so later changes to the caller's list do not alter this assignment. Nulls are
        // kept.
        this.ports = new ArrayList<>(ports);
    }


    /**
     * @return Unmodifiable list of PortGroups for this assignment. The list is NOT guaranteed to be not contain nulls
     */
    public List<GenIoGroup> getPorts() {
        return Collections.unmodifiableList(ports);
    }


    /**
     * @return All non-null Port Groups
     */
    public List<GenIoGroup> getPortsNoneNull() {
        return ListUtil.filter(ports, Predicates.notNull());
    }


    /**
     * @return List of the Pins which are used for the non-null Port Groups.
     */
    public List<Integer> getPortPins() {
        List<Integer> pins = new ArrayList<>();
        ListUtil.forEach(ports, Predicates.notNull(), group -> pins.addAll(group.getPins()));
        return pins;
    }


    /**
     * @return All unique port group names for this port assignment (can be whatever passed to constructor but minus nulls)
     */
    public Set<UnitConfigIoAssignmentGroup> getPortGroupSet() {
        Set<UnitConfigIoAssignmentGroup> groups = EnumSet.noneOf(UnitConfigIoAssignmentGroup.class);
        ListUtil.copyTo(ports, Predicates.notNull(), GenIoGroup::getName, groups);
        return groups;
    }


    /**
     * @return List (possibly with duplicates and nulls) of the Group Names of this port assignment.
     */
    public List<UnitConfigIoAssignmentGroup> getPortGroups() {
        return ListUtil.copyOf(ports, GenIoGroup::getName);
    }


    public String getTag() {
        // Names are joined in port order, so groups named X and Y give "X-Y" and never "Y-X".
        return StringUtils.join(ListUtil.copyOf(ports, GenIoGroup::getName), '-');
    }


    /**
     * @return True of one of the groups in the ports list of this assignment equals the given unitConfigAssignmentGroup; otherwise false.
     */
    public boolean contains(UnitConfigIoAssignmentGroup unitConfigAssignmentGroup) {
        for (GenIoGroup port : ports) {
            // Null ports are skipped and never match.
            if (port != null && Objects.equal(port.getName(), unitConfigAssignmentGroup)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GenIoPortAssignment that = (GenIoPortAssignment) o;

        // Lists compare in order, so the same groups in another order are unequal. The
        // availability check in GenIoBuilder.add depends on this.
        return new EqualsBuilder()
                .append(ports, that.ports)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(ports)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "GenIoPortAssignment{" +
                "ports=" + ports +
                '}';
    }

}
