/*
 * Maps the on/off state of the CAN termination resistor to link ids, 0 for DISABLED and 1 for
 * ENABLED, with generic on/off strings for display. It also decodes a received id back to a
 * constant.
 */
package com.obsatro.telematics.drlink.commons.domain.can;

import com.obsatro.business.commons.api.IntIdentifiable;
import com.obsatro.business.commons.tools.EnumTool;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * NOTE: link ordinal values are set explicitly instead of relying on Enum.ordinal().
 */
public enum CanTerminationResistorMode implements IntIdentifiable, DisplayableText {

    /**
     * The display text reuses the generic state_off and state_on resources.
     */
    DISABLED(0, R.string.state_off),
    ENABLED(1, R.string.state_on);

    private final int linkOrdinal;
    private final int stringId;

    CanTerminationResistorMode(int linkOrdinal, int stringId) {
        this.linkOrdinal = linkOrdinal;
        this.stringId = stringId;
    }

    @Override
    public int getId() {
        return linkOrdinal;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }

    /**
     * Unlike the other CAN enums, the fallback here is ENABLED, the second constant, when byEnumId
     * returns null.
     */
    public static CanTerminationResistorMode fromLinkOrdinal(final int linkOrdinal) {
        final CanTerminationResistorMode result = EnumTool.byEnumId(linkOrdinal, CanTerminationResistorMode.class);
        if (result == null) {
            return CanTerminationResistorMode.ENABLED;
        } else {
            return result;
        }
    }

}
