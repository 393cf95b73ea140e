package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignment;

import java.util.Comparator;

/**
 * Orders IO assignments using the ordering defined in {@link GenIoBuilder}.
 */
public final class GenIoAssignmentComparator implements Comparator<UnitConfigIoAssignment> {
    /**
     * Single shared instance; it holds no state, and the private constructor stops other copies
     * being made.
     */
    public static final GenIoAssignmentComparator INSTANCE = new GenIoAssignmentComparator();

    private GenIoAssignmentComparator() {
    }

    @Override
    public final int compare(UnitConfigIoAssignment lhs, UnitConfigIoAssignment rhs) {
        // Same ordering as the sort in GenIoBuilder's constructor: by unit config index.
        return lhs.getUnitConfigIndex().compareTo(rhs.getUnitConfigIndex());
    }
}
