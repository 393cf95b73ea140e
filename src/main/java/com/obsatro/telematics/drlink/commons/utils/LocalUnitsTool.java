package com.obsatro.telematics.drlink.commons.utils;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Formatting numbers in local units of measurement.
 * Users form some parts of the world expect numbers in their specific units of measurement.
 */
public class LocalUnitsTool {

    /**
     * Defined units of measurement in the scope of the app.
     * Each unit has
     * - an (optional) base unit to which it can be converted to (e.g. KM to M), and
     * - a factor to this base unit for conversion where 1 kilometer is 1_000 meter
     * - an (optional) string resource to describe this unit, for instance "km" for kilometer
     *
     */
    public enum Unit implements DisplayableText {
        /**
         * Base units have no base unit and a factor of 1, so getBaseUnit() returns the unit itself
         * and it anchors its own group.
         */
        M(null, 1d, R.string.unit_meter),
        KM(M, 1000d, R.string.unit_kilometer),

        /**
         * Factor to meters: 1 mile is 1609.344 meters.
         */
        MI(M, 1609.344d, R.string.unit_miles),

        KMH(null, 1d, R.string.unit_kmh),
        // 1 mile is 1609.344 meters, so 1 mph is 1.609344 km/h.
        MIH(KMH, MI.factorToBaseUnit / 1000d, R.string.unit_mph),

        L(null, 1d, R.string.unit_liter),
        /**
         * Imperial and US gallons share one string resource, so both display with the same label
         * and differ only in factor to liters.
         */
        GAL_IMP(L, 4.54609d, R.string.unit_gallon),
        GAL_US(L, 3.785412d, R.string.unit_gallon),

        RPM(null, 1d, R.string.unit_rpm),

        PERCENTAGE(null, 1d, R.string.unit_percentage),

        BAR(null, 1d, R.string.tire_pressure_unit_bar),
        /**
         * 1 psi is 0.0689475729 bar, so 2.5 bar converts to 2.5 / 0.0689475729, which is about
         * 36.26 psi.
         */
        PSI(BAR, 0.0689475729d, R.string.tire_pressure_unit_psi);

        private final int resourceId;     // String resource id, 0 if not set.
        private final Unit baseUnit;
        private final double factorToBaseUnit;

        Unit(final Unit baseUnit, final double factorToBaseUnit, final int resourceId) {
            this.baseUnit = baseUnit;
            this.factorToBaseUnit = factorToBaseUnit;
            this.resourceId = resourceId;
        }

        @Override
        public int getStringResId() {
            return resourceId;
        }

        public boolean hasStringResId() {
            return resourceId != 0;
        }

        public Unit getBaseUnit() {
            // A null base unit means the unit is its own base, so isSameGroup also works for base
            // units such as M against KM.
            return baseUnit == null ? this : baseUnit;
        }

        public boolean isSameGroup(final Unit other) {
            // Enum identity: KM and MI both resolve to M and can be converted, while M and L
            // cannot.
            return getBaseUnit() == other.getBaseUnit();
        }
    }

    private final Context context;

    /**
     * Keyed by base unit and locale. The null-locale entry is the fallback for every locale
     * without its own entry. Locales must be equal exactly, so en_US and en_GB match but other
     * English locales fall back. Every base unit in the enum has a null-locale entry.
     */
    private final Map<Pair<Unit, Locale>, Unit> baseUnitLocalUnitMapping = ImmutableMap.<Pair<Unit, Locale>, LocalUnitsTool.Unit>builder()
            .put(Pair.of(Unit.M, null), Unit.KM)
            .put(Pair.of(Unit.M, Locale.US), Unit.MI)
            .put(Pair.of(Unit.M, Locale.UK), Unit.MI)
            .put(Pair.of(Unit.KMH, null), Unit.KMH)
            .put(Pair.of(Unit.KMH, Locale.US), Unit.MIH)
            .put(Pair.of(Unit.KMH, Locale.UK), Unit.MIH)
            .put(Pair.of(Unit.L, null), Unit.L)
            .put(Pair.of(Unit.L, Locale.US), Unit.GAL_US)
            .put(Pair.of(Unit.L, Locale.UK), Unit.GAL_IMP)
            .put(Pair.of(Unit.RPM, null), Unit.RPM)
            .put(Pair.of(Unit.PERCENTAGE, null), Unit.PERCENTAGE)
            .put(Pair.of(Unit.BAR, null), Unit.BAR)
            .put(Pair.of(Unit.BAR, Locale.US), Unit.PSI)
            .put(Pair.of(Unit.BAR, Locale.UK), Unit.PSI)
            .build();

    /**
     * @param context an Android Context
     */
    public LocalUnitsTool(final Context context) {
        this.context = context;
    }

    /**
     * Conversion between {@link Unit units}
     *
     * @param value    to convert
     * @param fromUnit The unit of measurement that defines the value.
     * @param toUnit   The unit of measurement to convert to.
     * @return The converted value rounded to the nearest whole number.
     */
    public static long convertAndRound(final double value, final Unit fromUnit, final Unit toUnit) {
        // Math.round rounds half up and returns a long, for example 2.5 becomes 3.
        return Math.round(convert(value, fromUnit, toUnit));
    }

    /**
     * Conversion between units of measurement.
     *
     * @param value     to convert.
     * @param fromUnit  The unit of measurement that defines the value.
     * @param toUnit    The unit of measurement to convert to.
     * @param precision amount of floating digits after the separator that is maintained after the conversion has been executed.
     * @return the converted value.
     */
    public static double convertAndRound(final double value, final Unit fromUnit, final Unit toUnit, final int precision) {
        final double converted = convert(value, fromUnit, toUnit);
        final double factor = Math.pow(10d, precision);

        // Rounds to the given number of decimals: 36.2594 with precision 1 becomes round(362.594)
        // / 10, which is 36.3.
        return Math.round(converted * factor) / factor;
    }

    /**
     * Conversion between units.
     *
     * @param value    to convert.
     * @param fromUnit The unit of measurement that defines the value.
     * @param toUnit   The unit of measurement to convert to.
     * @return The converted value.
     */
    private static double convert(final double value, final Unit fromUnit, final Unit toUnit) {
        // Identical units return the value untouched, without a multiply and divide that could add
        // floating-point error.
        if (fromUnit == toUnit) {
            return value;
        }
        // Throws IllegalArgumentException for units from different groups, for example M to L.
        Preconditions.checkArgument(fromUnit.isSameGroup(toUnit), "Can not convert %s to %s!", fromUnit, toUnit);
        // Goes through the base unit: 5 KM to MI is 5 * 1000 / 1609.344, which is about 3.107.
        return value * fromUnit.factorToBaseUnit / toUnit.factorToBaseUnit;
    }

    /**
     * Conversion between units.
     *
     * @param value    to convert.
     * @param fromUnit The unit of measurement that defines the value.
     * @return The converted value.
     */
    public long convertAndRound(final double value, final Unit fromUnit) {
        // The value is given in fromUnit and converted to the unit shown for the current locale.
        return Math.round(convert(value, fromUnit, getLocalUnit(fromUnit)));
    }

    /**
     * Conversion between units.
     *
     * @param value  to convert.
     * @param toUnit The unit of measurement to convert to.
     * @return The converted value.
     */
    public long convertAndRoundToTargetUnit(final double value, final Unit toUnit) {
        // The reverse direction: the value is taken in the locale's unit and converted to toUnit,
        // so with Locale.US and toUnit KMH a value in mph becomes km/h.
        return Math.round(convert(value, getLocalUnit(toUnit), toUnit));
    }

    /**
     * Format time span to human readable representation.
     *
     * @param timeSpanInSeconds The time span in seconds.
     * @param includeSeconds    Should the seconds be included.
     * @return Human readable string representation of a time span e.g. 21 h 32 min 13 sec
     */
    public String formatTimeSpan(final long timeSpanInSeconds, final boolean includeSeconds) {

        // Splits the span into units. For example, 93784 s gives 4 sec, 3 min, 2 h and 1 day,
        // printed as "1 days 2 h 3 min 4 sec".
        final long seconds = timeSpanInSeconds % 60;
        final long minutes = ((timeSpanInSeconds - seconds) / 60) % 60;
        final long hours = ((((timeSpanInSeconds - seconds) / 60) - minutes) / 60) % 24;
        final long days = ((((((timeSpanInSeconds - seconds) / 60) - minutes) / 60) - hours) / 24);

        String timeSpanText = "";
        if (days > 0) {
            // Labels are fixed English text, and "days" is plural even for a count of 1.
            timeSpanText = days + " days ";
        }
        // Hours are printed whenever days are, even when hours is 0, so the units stay contiguous.
        if (days > 0 || hours > 0) {
            timeSpanText = timeSpanText + hours + " h ";
        }
        timeSpanText = timeSpanText + minutes + " min";
        if (includeSeconds) {
            timeSpanText = timeSpanText + " " + seconds + " sec";
        }
        return timeSpanText;
    }

    /**
     * Prints the given distance with the system's local KILOMETER/MILES units.
     *
     * @param distanceInMeters The distance value to print in meters.
     * @param precision        amount of floating digits after the separator (between 0 and 3).
     * @return The formatted string.
     */
    public String formatDistance(final double distanceInMeters, final int precision) {
        // Precision is clamped to 0..3 before formatting.
        return formatValue(distanceInMeters, Unit.M, calculatePrecision(precision, 3));
    }

    /**
     * Prints the given speed with the system's local KMH/MPH units.
     *
     * @param speedInKMH The speed value to print in KMH.
     * @param precision  amount of floating digits after the separator (between 0 and 2).
     * @return The formatted string.
     */
    public String formatSpeed(final double speedInKMH, final int precision) {
        return formatValue(speedInKMH, Unit.KMH, calculatePrecision(precision, 2));
    }

    /**
     * Prints the given value using the local values of measurements.
     *
     * @param rotationInRPM The rotation value to print in RPM.
     * @param precision     amount of floating digits after the separator (maximum: 2).
     * @return The formatted string.
     */
    public String formatRotation(final double rotationInRPM, final int precision) {
        return formatValue(rotationInRPM, Unit.RPM, calculatePrecision(precision, 2));
    }

    /**
     * Prints the given value using the local values of measurements.
     */
    public String formatValue(final double value, final Unit unit, final int precision) {
        return formatValue(value, unit, precision, RoundingMode.HALF_UP);
    }

    /**
     * Prints the given value using the local values of measurements.
     */
    public String formatValue(final double value, final Unit unit, final int precision, final RoundingMode roundingMode) {
        // The public overloads do not clamp, so a negative precision throws here.
        Preconditions.checkArgument(precision >= 0);

        final Unit localUnit = getLocalUnit(unit);

        final double convertedValue = convert(value, unit, localUnit);
        // Units whose string resource id is 0 print without a unit suffix.
        final String unitStr = localUnit.hasStringResId() ? " " + context.getString(localUnit.getStringResId()) : "";
        // BigDecimal.valueOf goes through the double's decimal string, so HALF_UP acts on the
        // digits as printed. 2.345 at scale 2 gives 2.35 rather than 2.34.
        final BigDecimal bigDecimalValue = BigDecimal.valueOf(convertedValue).setScale(precision, roundingMode);

        // The value is already at the target scale, so %f adds no more rounding. The locale only
        // picks the decimal separator, for example a comma in German.
        return String.format(getLocale(), "%." + precision + "f", bigDecimalValue) + unitStr;
    }

    public int getUnitStringResId(final Unit unit) {
        return getLocalUnit(unit).getStringResId();
    }

    private Locale getLocale() {
        // The first configured locale chooses both the local unit and the number format.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    private Unit getLocalUnit(final Unit baseUnit) {
        final Unit localUnit = baseUnitLocalUnitMapping.get(Pair.of(baseUnit.getBaseUnit(), getLocale()));
        // Tries the exact locale first, then the null-locale default for the same base unit.
        return localUnit == null ? baseUnitLocalUnitMapping.get(Pair.of(baseUnit.getBaseUnit(), null)) : localUnit;
    }

    private int calculatePrecision(final int requestedPrecision, final int maximumPrecision) {
        // Clamps to 0..maximumPrecision, for example -1 becomes 0 and 5 with a maximum of 3
        // becomes 3.
        return Math.min(maximumPrecision, Math.max(requestedPrecision, 0));
    }

}
