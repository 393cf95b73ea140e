package com.obsatro.telematics.drlink.commons.ui;

/**
 * Denotes that the implementing object can return a drawable ID (resource ID) that represents it.
 */
public interface DisplayableDrawable {

    /**
     * Return the resource ID of the drawable representing the current object.
     *
     * @param viewType Type of the view to be displayed, as the drawable may differ per view type.
     * @return the drawable resource ID
     */
    int getDrawableResId(int viewType);

}
