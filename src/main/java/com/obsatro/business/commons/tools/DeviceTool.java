package com.obsatro.business.commons.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceTool {

    /**
     * The kind of device, told by the smallest screen width: phones below 600dp, tablets from
     * 600dp on.
     */
    public enum DeviceType {
        Phone, Tablet
    }

    private static final int TABLET_MIN_SMALLEST_WIDTH_DP = 600;

    private DeviceTool() {
    }

    public static DeviceType getDeviceType(Context context) {
        return getSmallestScreenWidthDp(context) >= TABLET_MIN_SMALLEST_WIDTH_DP ? DeviceType.Tablet : DeviceType.Phone;
    }

    public static int getSmallestScreenWidthDp(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp;
    }

    public static int convertDpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
