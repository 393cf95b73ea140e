/*
 * Read-only wrapper around a list of TariffFeature that answers per-category questions. Both
 * boolean checks go through getTariffFeature.
 */
package com.obsatro.telematics.drlink.backend.tarifffeatures;

import java.io.Serializable;
import java.util.List;

import lombok.Value;

@Value
public class TariffFeatures implements Serializable {

    private final List<TariffFeature> tariffFeatures = null;

    /**
     * True only when the category is present and that feature has no meta data id; an absent
     * category counts as not booked.
     */
    public boolean isTariffFeatureBooked(TariffFeatureCategory featureCategory) {
        TariffFeature tariffFeature = getTariffFeature(featureCategory);
        return tariffFeature != null && tariffFeature.isBooked();
    }

    /**
     * Linear scan returning the first feature whose category matches; a null or empty list, or no
     * match, yields null.
     */
    public TariffFeature getTariffFeature(TariffFeatureCategory featureCategory) {
        if (tariffFeatures != null && tariffFeatures.size() > 0) {
            for (TariffFeature tariffFeature : tariffFeatures) {
                if (tariffFeature.getFeatureCategory() == featureCategory) {
                    return tariffFeature;
                }
            }
        }
        return null;
    }

    /**
     * Presence alone counts, so a feature with a meta data id is supported but not booked.
     */
    public boolean isTariffFeatureSupported(TariffFeatureCategory featureCategory) {
        return getTariffFeature(featureCategory) != null;
    }
}
