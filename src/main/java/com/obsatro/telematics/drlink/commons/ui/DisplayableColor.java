package com.obsatro.telematics.drlink.commons.ui;

/**
 * Denotes that the implementing object can return a color ID (resource ID) that represents it.
 */
public interface DisplayableColor {

    /**
     * Returns a color resource ID, not a resolved color value.
     */
    int getColorResId();

}
