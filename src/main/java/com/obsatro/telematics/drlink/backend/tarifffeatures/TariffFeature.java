/*
 * Immutable value describing one tariff feature: its category, a name and an optional meta data
 * id. Equality and hashing use all three fields, so two instances with the same values match as
 * map keys or in lists. The booked state comes only from the meta data id, never from the category
 * or name.
 */
package com.obsatro.telematics.drlink.backend.tarifffeatures;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public final class TariffFeature implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TariffFeatureCategory featureCategory;
    private final String featureName;
    private final Long featureMetaDataId;

    public TariffFeature(TariffFeatureCategory featureCategory, String featureName, Long featureMetaDataId) {
        this.featureCategory = featureCategory;
        this.featureName = featureName;
        this.featureMetaDataId = featureMetaDataId;
    }

    /**
     * Leaves every field null, so such an instance reports itself as booked and has no category.
     */
    public TariffFeature() {
        this.featureCategory = null;
        this.featureName = null;
        this.featureMetaDataId = null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TariffFeature)) {
            return false;
        }
        TariffFeature other = (TariffFeature) o;
        return Objects.equals(featureMetaDataId, other.featureMetaDataId)
                && Objects.equals(featureCategory, other.featureCategory)
                && Objects.equals(featureName, other.featureName);
    }

    /**
     * Folds the three fields with multiplier 59, using 43 for null; an all-null instance hashes to
     * ((1*59+43)*59+43)*59+43 = 357642.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (featureMetaDataId == null ? 43 : featureMetaDataId.hashCode());
        result = result * 59 + (featureCategory == null ? 43 : featureCategory.hashCode());
        result = result * 59 + (featureName == null ? 43 : featureName.hashCode());
        return result;
    }

    // a feature without meta data id counts as booked
    public boolean isBooked() {
        return featureMetaDataId == null;
    }
}
