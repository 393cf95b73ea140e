/*
 * Lists the two CAN operation modes with their link ids 0 and 1 and their display string
 * resources. It also converts a received link id back to a constant.
 */
package com.obsatro.telematics.drlink.commons.domain.can;

import com.obsatro.business.commons.api.IntIdentifiable;
import com.obsatro.business.commons.tools.EnumTool;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * NOTE: link ordinal values are set explicitly instead of relying on Enum.ordinal().
 */
public enum CanOperationMode implements IntIdentifiable, DisplayableText {

    FMS(0, R.string.can_operation_mode_fms),
    J1939(1, R.string.can_operation_mode_j1939);

    /**
     * Fixed id exchanged with the link, independent of declaration order.
     */
    private final int linkOrdinal;
    private final int stringId;

    CanOperationMode(int linkOrdinal, int stringId) {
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
     * When byEnumId returns null the result is FMS, so this method never returns null.
     */
    public static CanOperationMode fromLinkOrdinal(final int linkOrdinal) {
        final CanOperationMode result = EnumTool.byEnumId(linkOrdinal, CanOperationMode.class);
        if (result == null) {
            return CanOperationMode.FMS;
        } else {
            return result;
        }
    }

}
