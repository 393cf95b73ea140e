/*
 * Closed set of tariff feature categories, each tied to a pair of Android string resource ids for
 * its title and description. The UI can turn a category into displayable text through the two
 * getters. When Jackson has its unknown-enum-as-default feature enabled, unrecognised category
 * names read from JSON land on OTHERS rather than failing.
 */
package com.obsatro.telematics.drlink.backend.tarifffeatures;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.installer.R;

public enum TariffFeatureCategory {
    HD_TRACKING(R.string.tariff_features_hd_tracking_title, R.string.tariff_features_hd_tracking_description_simple),
    LINK_CONNECT(R.string.tariff_features_link_connect_title, R.string.tariff_features_link_connect_description),
    REMOTE_TACHOGRAPH_DOWNLOAD(R.string.tariff_features_remote_tachograph_download_title, R.string.tariff_features_remote_tachograph_download_description),
    REMAINING_DRIVING_TIME(R.string.tariff_features_remaining_driving_time_title, R.string.tariff_features_remaining_driving_time_description),
    HOURS_OF_SERVICE(R.string.tariff_features_hours_of_service_title, R.string.tariff_features_hours_of_service_description),
    ROAD_USAGE_CHARGES(R.string.tariff_features_road_usage_charges_title, R.string.tariff_features_road_usage_charges_description),
    TACHO_SHARE(R.string.tariff_features_tachograph_share_title, R.string.tariff_features_tachograph_share_description),
    ORDER_OPTIMISATION(R.string.tariff_features_order_optimisation_title, R.string.tariff_features_order_optimisation_description),
    TPMS(R.string.tariff_features_tpms_title, R.string.tariff_features_tpms_description),
    VIDEO(R.string.tariff_features_video_title, R.string.tariff_features_video_description),
    /**
     * Marks the fallback constant Jackson picks for unknown names when that deserialization
     * feature is on; without the feature, an unknown name still raises an error.
     */
    @JsonEnumDefaultValue
    OTHERS(R.string.tariff_features_others_title, R.string.tariff_features_others_description);

    /**
     * Holds an R.string id, not text; it must be resolved against Android resources before
     * display.
     */
    private final int titleStringResId;
    private final int descriptionStringResId;

    TariffFeatureCategory(int titleStringResId, int descriptionStringResId) {
        this.titleStringResId = titleStringResId;
        this.descriptionStringResId = descriptionStringResId;
    }

    public int getTitleStringResId() {
        return titleStringResId;
    }

    public int getDescriptionStringResId() {
        return descriptionStringResId;
    }
}
