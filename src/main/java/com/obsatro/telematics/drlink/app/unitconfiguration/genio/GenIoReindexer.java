package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import android.util.SparseIntArray;

import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentFeature;

/**
 * Renumbers the instances of the removed feature to 1, 2, … in the order they are first seen. Rows
 * of other features keep their instance.
 */
public class GenIoReindexer {
    private final UnitConfigIoAssignmentFeature removedFeatureType;
    private SparseIntArray indexMap;

    public GenIoReindexer(
            UnitConfigIoAssignmentFeature removedFeatureType) {
        this.removedFeatureType = removedFeatureType;
    }

    /**
     * Updates the feature index of the passed UnitConfigIoAssignment <br>
     * If the removedFeatureType equals the type of the UnitConfigIoAssignment, and a reindex of the feature Index has already been done
     * the passed UnitConfigIoAssignment has been previously processed. If so, the same value it will return. <br>
     * If the removedFeatureType equals the type of the UnitConfigIoAssignment, and a reindex of the feature index is needed.
     * The index will be reindexed. <br>
     * If there is no need to reindex, the original feature index will be returned
     *
     * @param assignment The {@link UnitConfigIoAssignment} that needs to be reindexed
     * @return The new feature index for the passed assignment
     */
    public int updateFeatureIndex(UnitConfigIoAssignment assignment) {
        UnitConfigIoAssignmentFeature type = assignment.getFeature();
        int featureIndex = assignment.getFeatureInstance();

        if (removedFeatureType.equals(type)) {
            if (indexMap == null) {
                indexMap = new SparseIntArray();
            }
            // SparseIntArray returns 0 for a missing key. Because mapped values start at 1, 0 here
            // always means "not seen yet".
            int reindexedFeatureInstance = indexMap.get(featureIndex);

            if (reindexedFeatureInstance == 0) {
                // Rows of one instance share a number. For example, old instances 3, 3, 5 map to
                // 1, 1, 2.
                reindexedFeatureInstance = indexMap.size() + 1;
                // append falls back to a normal insert when the key is not the largest, so
                // instances arriving out of order are still stored.
                indexMap.append(featureIndex, reindexedFeatureInstance);
            }
            featureIndex = reindexedFeatureInstance;
        }
        return featureIndex;
    }
}
