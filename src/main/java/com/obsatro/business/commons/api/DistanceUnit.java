package com.obsatro.business.commons.api;

import android.content.Context;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.StringUtils;

/**
 * Distance units with their display string resources and conversion factors. MILES holds
 * 0.621371192 as miToKmFactor and 1.609 as toKmFactor; KILOMETER holds 1.0 for both.
 */
public enum DistanceUnit implements Identifiable {
    MILES("mi", R.string.distance_unit_mi, R.string.distance_unit_label_mi, 0.621371192, 1.609),
    KILOMETER("km", R.string.distance_unit_km, R.string.distance_unit_label_km, 1.0d, 1.0d);

    public final String id;

    public final int distanceUnitWithValueTextResId;
    public final int distanceUnitLabelTextResId;
    public final double miToKmFactor;
    private final double toKmFactor;

    DistanceUnit(String id, int distanceUnitWithValueTextResId, int distanceUnitLabelTextResId,
            double miToKmFactor, double toKmFactor) {
        this.id = id;
        this.distanceUnitWithValueTextResId = distanceUnitWithValueTextResId;
        this.distanceUnitLabelTextResId = distanceUnitLabelTextResId;
        this.miToKmFactor = miToKmFactor;
        this.toKmFactor = toKmFactor;
    }

    /**
     * Method to get help to build from {@link String String} to {@link DistanceUnit
     * DistanceUnit}.
     *
     * @param distanceUnitString the string to check
     * @return {@link #MILES} if the trimmed, lower-cased string equals the id of {@link #MILES}
     * else {@link #KILOMETER}
     */
    public static DistanceUnit from(String distanceUnitString) {
        // A null or blank input falls back to KILOMETER. Surrounding spaces and case are ignored,
        // so " MI " gives MILES.
        if (StringUtils.hasText(distanceUnitString) && MILES.id.equals(distanceUnitString.trim().toLowerCase())) {
            return MILES;
        }
        return KILOMETER;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Method to get difference value in format of <b>distanceUnit</b>.
     *
     * @param difference          the raw distance value.
     * @param refreshRateInMeters divisor applied to the difference before conversion.
     * @return difference value in <b>distanceUnit</b>, or null if difference is null
     */
    public Double convert(Long difference, long refreshRateInMeters) {
        // The cast to double comes before the division, so the fraction is kept. For MILES, 5000 /
        // 1000 * 0.621371192 = 3.10685596. A divisor of 0 gives Infinity or NaN rather than an
        // exception.
        return difference == null ? null : (double) difference.longValue() / refreshRateInMeters * miToKmFactor;
    }

    /**
     * Multiplies the difference with the factor of this unit to kilometers.
     *
     * @param difference distance in <b>distanceUnit</b>
     * @return difference value in kilometers
     */
    public long convert(Long difference) {
        // difference must not be null, because unboxing it throws NullPointerException. The
        // product is truncated toward zero: for MILES, 10 * 1.609 = 16.09 gives 16.
        return Double.valueOf(difference * toKmFactor).longValue();
    }

    /**
     * Method to get difference value in format of <b>distanceUnit</b> as a whole number.
     *
     * @param difference       the raw distance value.
     * @param refreshRateInOne divisor applied to the difference before conversion.
     * @return converted value, or null if difference is null
     */
    public Long convertToLong(Long difference, long refreshRateInOne) {
        // longValue() truncates, so 3.9 becomes 3. Infinity becomes Long.MAX_VALUE and NaN becomes
        // 0.
        return difference == null ? null : this.convert(difference, refreshRateInOne).longValue();
    }

    /**
     * Method to get difference value in <b>kilometer</b>.
     *
     * @param difference distance in <b>distanceUnit</b>
     * @return difference value in kilometers
     */
    public Long convertToKilometer(long difference) {
        // KILOMETER returns the input unchanged, with no floating-point round trip.
        return this == KILOMETER ? difference : Double.valueOf(difference * toKmFactor).longValue();
    }

    /**
     * Method used to convert a value into meters.
     *
     * @param value value to convert.
     * @return value in meter converted on the basis of {@link #miToKmFactor}
     */
    public Long convertToMeterFrom(Long value) {
        // The product is truncated toward zero only after multiplying by 1000. For MILES, 1 /
        // 0.621371192 * 1000 = 1609.34 gives 1609.
        return ((Double) (value / miToKmFactor * 1000)).longValue();
    }

    public String formatWithMeterPrecision(Context context, Long value, long refreshRateInMeters) {
        return value == null ? context.getString(R.string.distance_not_available) :
               context.getString(distanceUnitWithValueTextResId,
                                 String.format("%.1f", convert(value, refreshRateInMeters)));
    }

    public String formatWith1000SeparatorWithKilometerPrecision(Context context, Long value, long refreshRateInMeters) {
        return value == null ? context.getString(R.string.distance_not_available) :
               context.getString(distanceUnitWithValueTextResId, String.format("%,d",
                                                                               convertToLong(value,
                                                                                             refreshRateInMeters)));
    }
}
