/*
 * Typed access to a single private SharedPreferences file, where each key is the name of a
 * KnownPref constant. Every call fetches the preferences again through getPrefs. Writes go through
 * an editor and are applied asynchronously with apply(). Lists are stored as one string joined
 * with semicolons. Each KnownPref carries a flag that decides whether clearForLogout removes it,
 * while clearAll empties the whole file.
 */
package com.obsatro.telematics.drlink.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Util class to manage access to DrLinks {@link SharedPreferences}
 */
public class PrefTool {

    /**
     * Changing this name points at a different file, so values already stored in the old one would
     * no longer be read.
     */
    private static final String PREF_FILE_NAME = "DrLinkPrefs";

    private final Context ctx;

    public PrefTool(final Context ctx) {
        this.ctx = ctx;
    }

    public boolean contains(final KnownPref pref) {
        // Keys are enum constant names, so renaming a constant leaves its stored value
        // unreachable.
        return getPrefs().contains(pref.name());
    }

    public boolean getBoolean(final KnownPref pref) {
        // A missing key reads as false.
        return getBoolean(pref, false);
    }

    public boolean getBoolean(final KnownPref pref, final boolean defaultValue) {
        return getPrefs().getBoolean(pref.name(), defaultValue);
    }

    public String getString(final KnownPref pref) {
        // A missing key reads as null.
        return getString(pref, null);
    }

    public String getString(final KnownPref pref, final String defaultValue) {
        return getPrefs().getString(pref.name(), defaultValue);
    }

    public void setString(final KnownPref pref, final String value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(pref.name(), value);
        // apply() updates the in-memory values at once and writes them to disk in the background.
        edit.apply();
    }

    public List<String> getStringList(final KnownPref pref) {
        final String raw = getString(pref, "");
        // "A1;B2" gives [A1, B2]; a missing key or "" gives an empty mutable list. Elements must
        // not contain ';', or they split apart when read back.
        return raw.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(raw.split(";")));
    }

    public void setStringList(final KnownPref pref, final List<String> values) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (String serialNo : values) {
            // Each element gets a leading ';', which substring(1) strips: [A1, B2] builds ";A1;B2"
            // and stores "A1;B2".
            stringBuilder.append(";").append(serialNo);
        }

        // An empty list removes the key instead of storing "", and reading either one back gives
        // an empty list.
        if (values.isEmpty()) {
            clear(pref);
        } else {
            setString(pref, stringBuilder.substring(1));
        }
    }

    public void setBoolean(final KnownPref pref, final boolean on) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(pref.name(), on);
        edit.apply();
    }

    public void clearAll() {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.clear();
        edit.apply();
    }

    public void clearForLogout() {
        final SharedPreferences.Editor edit = getPrefs().edit();

        // Every removal is batched into one editor and applied once.
        for (final KnownPref pref : KnownPref.values()) {
            if (pref.removeOnLogout) {
                edit.remove(pref.name());
            }
        }

        edit.apply();
    }

    public void clear(final KnownPref pref) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(pref.name());
        edit.apply();
    }

    private SharedPreferences getPrefs() {
        return ctx.getSharedPreferences(getPrefFileName(), Context.MODE_PRIVATE);
    }

    public static String getPrefFileName() {
        return PREF_FILE_NAME;
    }

    public enum KnownPref {
        ShowTariffHint,
        ShowCakHint,
        ShowTariffFeaturesHint,
        ShowVehicleSpecificationHint,
        ShowOcrScanningHint,
        ShowVehicleGenerationSelectionInstallationInstructionsHint,
        ShowVehicleGenerationSelectionCanConfigurationActivationHint,
        ShowVehicleGenerationSelectionCanConfigurationReselectionHint,
        DistanceUnit,
        ShowRmaHint,
        NeverAskedForPermissions(false),
        SavedCaks,
        PartnerMappingId,
        AnalyticsPermissionState(false),
        FirmwareDownloadAutostart(false),
        FirmwareDownloadWlanOnly(false),
        FirmwareDownloadRoamingAllowed(false),
        CakHistory(false),
        SerialNoHistory(false),
        TrailerSerialNoHistory(false),
        SavedTachographCheckResults(false),
        ShowSerialNumberHint,
        ShowTrailerVinAndSerialNumberHint,
        ShowFeedbackHint,
        ShowPasswordChangeHint,
        LeftHandTrafficCountry(false),
        ShowOscCredentialsHint,
        TirePressureUnitPsi,
        TirePressureChassisDefault,
        TrailerConfigurationHint,
        TrailerConfigurationAxleHint,
        TpmsUnlocked,
        CameraOverviewHint,
        CameraAddHint,
        ConnectToTrailerHint,
        TrailerTpmsReceiverConfigurationHint,
        LinkTpmsReceiverConfigurationHint;

        /**
         * True means clearForLogout removes this key; entries built with false survive a logout.
         */
        final boolean removeOnLogout;

        KnownPref(final boolean removeOnLogout) {
            this.removeOnLogout = removeOnLogout;
        }

        /**
         * Constants with no argument default to being removed on logout.
         */
        KnownPref() {
            this(true);
        }
    }
}
