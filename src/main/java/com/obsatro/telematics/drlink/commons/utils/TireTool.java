/*
 * Maps tire pressure states to drawable and string ids, and formats temperatures and pressures
 * with one decimal. Formatting uses the fixed English locale. The display unit, bar or psi, comes
 * from a stored preference; it defaults to psi for US or UK locales and is flipped by
 * changePressureUnit. Input checks convert entered values to bar before testing the 1 to 90 range.
 * Conversions go through LocalUnitsTool, rounded to one decimal.
 */
package com.obsatro.telematics.drlink.commons.utils;

import android.content.Context;

import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceBatteryStatus;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureState;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.installer.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Tire related formatting methods
 */
public class TireTool {
    /**
     * Get an image-id to show a tire state in the UI.
     */
    public static int getImageIdFromTire(final TirePressureTire tire) {
        // The no-data image is returned for a null tire, a null state or any state not listed
        // below.
        int id = R.drawable.ic_tire_pressure_no_data;
        if (tire == null || tire.pressureState == null) {
            return id;
        }
        final TirePressureState pressureState = tire.pressureState;
        switch (pressureState) {
            case SETTING:
                id = R.drawable.ic_tire_pressure_setting;
                break;
            case GREEN:
                id = R.drawable.ic_tire_pressure_okay;
                break;
            case YELLOW:
                id = R.drawable.ic_tire_pressure_yellow;
                break;
            case ORANGE:
                id = R.drawable.ic_tire_pressure_orange;
                break;
            case RED:
                id = R.drawable.ic_tire_pressure_red;
                break;
            default:
                // keep "no data"
        }
        return id;
    }

    /**
     * Get a long description of the tire state.
     */
    public static int getStatusStringId(final TirePressureTire tire) {
        // As for images: null input or an unlisted state keeps the no-data text.
        int id = R.string.tire_pressure_status_no_data;
        if (tire == null || tire.pressureState == null) {
            return id;
        }
        final TirePressureState pressureState = tire.pressureState;
        switch (pressureState) {
            case SETTING:
                id = R.string.tire_pressure_status_setting;
                break;
            case GREEN:
                id = R.string.tire_pressure_status_okay;
                break;
            case YELLOW:
                id = R.string.tire_pressure_status_warning;
                break;
            case ORANGE:
                id = R.string.tire_pressure_status_critical;
                break;
            case RED:
                id = R.string.tire_pressure_status_catastrophic;
                break;
            default:
                // keep "no data";
        }
        return id;
    }

    public static String combineTemperatureWithUnit(final Context context, final Double temperatureDegree) {
        if (temperatureDegree == null) {
            return null;
        }
        // English locale gives a dot separator, e.g. 21.46 becomes "21.5" followed by a space and
        // the Celsius unit string.
        return String.format(getLocale(), "%.1f", temperatureDegree) + " " + context.getString(R.string.tire_pressure_unit_celsius);
    }

    public static String getBatteryStatusString(final Context context, final TireDataServiceBatteryStatus batteryStatus, final Double batteryVoltageVolt) {
        // Voltage is only checked for null; the text itself comes from the status alone.
        if (batteryStatus == null || batteryVoltageVolt == null) {
            return null;
        }

        return context.getString(batteryStatus.getStringResId());
    }

    public static int getPressureUnitStringId(final Context context) {
        return isPsi(context)
               ? R.string.tire_pressure_unit_psi
               : R.string.tire_pressure_unit_bar;
    }

    public static String formattedPressure(final Context context, final Double pressureBar) {
        if (pressureBar == null) {
            return null;
        }

        // The stored value is always in bar; e.g. 2.2 bar with psi selected becomes 31.9 after
        // rounding.
        final double value = isPsi(context) ? barToPsi(pressureBar) : pressureBar;
        return String.format(getLocale(), "%.1f", value);
    }

    public static String combinePressureWithUnit(final Context context, final Double pressureBar) {
        if (pressureBar == null) {
            return null;
        }

        final String string = formattedPressure(context, pressureBar);
        return string + " " + context.getString(getPressureUnitStringId(context));
    }

    public static String combinePressureWithBothUnit(final Context context, final Double pressureBar) {
        if (pressureBar == null) {
            return null;
        }

        final double pressurePsi = barToPsi(pressureBar);
        // Shows both units regardless of the preference; the "bar" and "psi" labels are literal
        // text, not string resources.
        return String.format(getLocale(), "%.1f", pressureBar) + " bar / " + String.format(getLocale(), "%.1f", pressurePsi) + " psi";
    }

    public static boolean isPsi(final Context context) {
        final Locale locale = Locale.getDefault();
        // Psi is the default only for exactly en_US or en_GB; e.g. en_CA defaults to bar.
        final boolean isPsiDefault = locale != null && (locale.equals(Locale.US) || locale.equals(Locale.UK));

        // A stored preference always overrides the locale default.
        return new PrefTool(context).getBoolean(PrefTool.KnownPref.TirePressureUnitPsi, isPsiDefault);
    }

    public static void changePressureUnit(final Context context) {
        final boolean isPsi = isPsi(context);
        // Stores the opposite of the effective value, so the first toggle writes the preference
        // explicitly.
        new PrefTool(context).setBoolean(PrefTool.KnownPref.TirePressureUnitPsi, !isPsi);
    }

    public static String checkTirePressureInput(final Context context, final String valueAsString) {
        if (valueAsString == null || valueAsString.length() == 0) {
            return context.getString(R.string.tire_pressure_input_missed);
        }
        double value = parseDouble(valueAsString);
        // Text that cannot be parsed becomes 0, which then fails the range check.
        return checkTirePressureInput(context, isPsi(context) ? psiToBar(value) : value);
    }

    public static String checkTirePressureInput(final Context context, final Double valueInBar) {
        // Allow values between 1 and 90 bar (~14.5 and ~1305 psi)
        final boolean isPsi = isPsi(context);
        // Bounds are shown in the display unit: 1 bar is 14.5 psi and 90 bar is 1305.3 psi after
        // rounding.
        double min = isPsi ? barToPsi(1) : 1;
        double max = isPsi ? barToPsi(90) : 90;

        String errorMessage = null;
        // The check itself is always in bar, whatever unit the message shows.
        if (valueInBar < 1 || 90 < valueInBar) {
            // This format call uses the default locale, unlike the other formatting here.
            errorMessage = String.format(context.getString(R.string.tire_pressure_input_mismatch_format), min, max);
        }
        return errorMessage;
    }

    public static Double valueStringToBar(final Context context, final String valueAsString) {
        final double value = parseDouble(valueAsString);
        return isPsi(context) ? psiToBar(value) : value;
    }

    private static Locale getLocale() {
        // A fixed English locale keeps the dot as decimal separator for both output and parsing.
        return Locale.ENGLISH;
    }

    private static double parseDouble(final String valueAsString) {
        try {
            // English NumberFormat treats a comma as grouping, so without this "2,5" would parse
            // as 25. Parsing stops at the first invalid character, e.g. "2.5x" gives 2.5.
            String correctedDouble = valueAsString.replaceAll(",", ".");
            return NumberFormat.getInstance(getLocale()).parse(correctedDouble).doubleValue();
        } catch (ParseException e) {
            // ignore
        }
        // Empty or non-numeric text ends up here as 0.
        return 0;
    }

    private static double barToPsi(final double valueBar) {
        // Rounding to one decimal means a bar-psi-bar round trip can drift slightly.
        return LocalUnitsTool.convertAndRound(valueBar, LocalUnitsTool.Unit.BAR, LocalUnitsTool.Unit.PSI, 1);
    }

    private static double psiToBar(final double valuePsi) {
        return LocalUnitsTool.convertAndRound(valuePsi, LocalUnitsTool.Unit.PSI, LocalUnitsTool.Unit.BAR, 1);
    }
}
