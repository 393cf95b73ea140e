/*
 * Lists the CAN bus speeds a link can be set to. Each constant pairs a fixed numeric id used on
 * the link with a string resource for display. getId exposes that id through IntIdentifiable, and
 * fromLinkOrdinal maps a received id back to a constant, falling back to CAN_BDR_250. The ids run
 * from 0 to 14 in declaration order.
 */
package com.obsatro.telematics.drlink.commons.domain.can;

import com.obsatro.business.commons.api.IntIdentifiable;
import com.obsatro.business.commons.tools.EnumTool;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * NOTE: link ordinal values are set explicitly instead of relying on Enum.ordinal().
 */
public enum CanBusSpeed implements IntIdentifiable, DisplayableText {
    CAN_BDR_5(0, R.string.can_bus_speed_5_baud),
    CAN_BDR_10(1, R.string.can_bus_speed_10_baud),
    CAN_BDR_20(2, R.string.can_bus_speed_20_baud),
    CAN_BDR_40(3, R.string.can_bus_speed_40_baud),
    CAN_BDR_50(4, R.string.can_bus_speed_50_baud),
    CAN_BDR_80(5, R.string.can_bus_speed_80_baud),
    CAN_BDR_100(6, R.string.can_bus_speed_100_baud),
    CAN_BDR_125(7, R.string.can_bus_speed_125_baud),
    CAN_BDR_200(8, R.string.can_bus_speed_200_baud),
    CAN_BDR_250(9, R.string.can_bus_speed_250_baud),
    CAN_BDR_400(10, R.string.can_bus_speed_400_baud),
    CAN_BDR_500(11, R.string.can_bus_speed_500_baud),
    CAN_BDR_666(12, R.string.can_bus_speed_666_baud),
    CAN_BDR_800(13, R.string.can_bus_speed_800_baud),
    CAN_BDR_1000(14, R.string.can_bus_speed_1000_baud);

    /**
     * The value exchanged with the link; it is set explicitly, so reordering the constants does
     * not change it.
     */
    private final int linkOrdinal;
    /**
     * Android string resource id shown to the user.
     */
    private final int stringId;

    CanBusSpeed(int linkOrdinal, int stringId) {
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
     * When byEnumId returns null, CAN_BDR_250 is returned instead, so callers never receive null.
     */
    public static CanBusSpeed fromLinkOrdinal(final int linkOrdinal) {
        final CanBusSpeed result = EnumTool.byEnumId(linkOrdinal, CanBusSpeed.class);
        if (result == null) {
            return CAN_BDR_250;
        } else {
            return result;
        }
    }
}
