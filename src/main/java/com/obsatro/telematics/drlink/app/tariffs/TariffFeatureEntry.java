package com.obsatro.telematics.drlink.app.tariffs;

import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeature;

/**
 * A row of the tariff feature list: either the header of a feature category (title and
 * description) or one tariff feature.
 */
public class TariffFeatureEntry {

    private final String title;
    private final String description;
    private final TariffFeature tariffFeature;

    /**
     * Category header.
     */
    public TariffFeatureEntry(String title, String description) {
        this.title = title;
        this.description = description;
        this.tariffFeature = null;
    }

    /**
     * Feature row.
     */
    public TariffFeatureEntry(TariffFeature tariffFeature) {
        this.title = null;
        this.description = null;
        this.tariffFeature = tariffFeature;
    }

    public boolean isHeader() {
        return tariffFeature == null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null for a category header.
     */
    public TariffFeature getTariffFeature() {
        return tariffFeature;
    }
}
