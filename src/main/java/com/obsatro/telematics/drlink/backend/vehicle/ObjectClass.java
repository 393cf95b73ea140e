/*
 * Classifies tracked objects as vehicle, trailer, equipment or machinery, each with a display
 * string resource; NONE is Jackson's fallback for unknown names when that feature is enabled.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.ArrayUtils;

public enum ObjectClass implements DisplayableText {
    @JsonEnumDefaultValue NONE(R.string.object_class_none),
    VEHICLE(R.string.object_class_vehicle),
    TRAILER(R.string.object_class_trailer),
    EQUIPMENT(R.string.object_class_equipment),
    MACHINERY(R.string.object_class_machinery);

    private final int stringResId;

    ObjectClass(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * Every constant except VEHICLE counts as an asset, NONE included.
     */
    public boolean isAsset() {
        return this != VEHICLE;
    }

    /**
     * The result ignores the receiver: any constant returns the same new array of all constants
     * except NONE.
     */
    public ObjectClass[] valuesWithoutNone() {
        return ArrayUtils.removeElement(values(), NONE);
    }
}
