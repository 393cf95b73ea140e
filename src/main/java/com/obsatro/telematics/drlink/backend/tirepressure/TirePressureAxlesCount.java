/*
 * Enumerates axle counts from one to ten, each tying its number to a display string id and a
 * layout include id for the matching axle row. The static helpers let callers list the choices,
 * map a plain integer back to a constant, and walk the include ids by position. TWO is Jackson's
 * fallback when JSON holds an unknown name.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * Axle count selectable before tire configuration.
 */
public enum TirePressureAxlesCount implements DisplayableText {
    ONE(1, R.string.tire_pressure_axles_count_01, R.id.tire_pressure_configure_axle_01),
    @JsonEnumDefaultValue TWO(2, R.string.tire_pressure_axles_count_02, R.id.tire_pressure_configure_axle_02),
    THREE(3, R.string.tire_pressure_axles_count_03, R.id.tire_pressure_configure_axle_03),
    FOUR(4, R.string.tire_pressure_axles_count_04, R.id.tire_pressure_configure_axle_04),
    FIVE(5, R.string.tire_pressure_axles_count_05, R.id.tire_pressure_configure_axle_05),
    SIX(6, R.string.tire_pressure_axles_count_06, R.id.tire_pressure_configure_axle_06),
    SEVEN(7, R.string.tire_pressure_axles_count_07, R.id.tire_pressure_configure_axle_07),
    EIGHT(8, R.string.tire_pressure_axles_count_08, R.id.tire_pressure_configure_axle_08),
    NINE(9, R.string.tire_pressure_axles_count_09, R.id.tire_pressure_configure_axle_09),
    TEN(10, R.string.tire_pressure_axles_count_10, R.id.tire_pressure_configure_axle_10);

    private final int number;
    private final int stringId;
    private final int includeId;

    TirePressureAxlesCount(int number, int stringId, int includeId) {
        this.number = number;
        this.stringId = stringId;
        this.includeId = includeId;
    }

    /**
     * Returns a new array on each call and leaves out ONE, so the drop-down offers two to ten
     * axles.
     */
    public static TirePressureAxlesCount[] inDropDown() {
        return new TirePressureAxlesCount[]{TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN};
    }

    /**
     * Overloads Enum.valueOf(String) with a linear search on number; for example, 3 returns THREE,
     * while 0 or 11 throws IllegalArgumentException.
     */
    public static TirePressureAxlesCount valueOf(int number) {
        for (TirePressureAxlesCount next : TirePressureAxlesCount.values()) {
            if (next.number == number) {
                return next;
            }
        }
        throw new IllegalArgumentException("axle number out of range (1-10)");
    }

    public static int getIncludeAxlesCount() {
        return values().length;
    }

    /**
     * Position indexes declaration order, so 0 gives ONE's include id and 9 gives TEN's; any
     * position outside 0 to getIncludeAxlesCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public static int getIncludedAxlesId(int position) {
        return values()[position].includeId;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }
}
