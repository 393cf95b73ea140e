/*
 * Builds the settings screen from an XML preference resource backed by the app's own
 * shared-preferences file, then attaches click handlers that open other screens. Below Android M
 * the permissions category is removed; from M on, the app settings entry opens the system details
 * page for this app. The terms-of-use and open-source entries open TextInfoActivity with a header
 * string resource and a raw HTML file name, while privacy notice and change password open their
 * own activities. The version entry's summary combines a fixed version string, an optional git
 * hash resource, the backend version and the backend id.
 */
package com.obsatro.telematics.drlink.app.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.obsatro.telematics.commons.application.TextInfoActivity;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.login.ChangePasswordActivity;
import com.obsatro.telematics.drlink.app.login.PrivacyNoticeActivity;
import com.obsatro.telematics.installer.R;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefManager = getPreferenceManager();
        // Must be set before addPreferencesFromResource so the inflated preferences read and write
        // the file named by PrefTool instead of the default shared preferences file.
        prefManager.setSharedPreferencesName(PrefTool.getPrefFileName());
        addPreferencesFromResource(R.xml.settings);

        // Runtime permissions only exist from API 23 (M) on, so on older versions the whole
        // permissions category is dropped from the screen.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Preference permissionsPreference = prefManager.findPreference("settings_permissions_category");
            getPreferenceScreen().removePreference(permissionsPreference);
        } else {
            Preference appSettingsPreference = prefManager.findPreference("app_settings");

            appSettingsPreference.setOnPreferenceClickListener(preference -> {
                // The "package:" URI tells the system details screen which app to show, here this
                // app's own package.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                getActivity().startActivity(intent);
                return true;
            });
        }

        Preference legalTermsPreference = prefManager.findPreference("settings_legal_terms_of_use");
        legalTermsPreference.setOnPreferenceClickListener(preference -> {
            Intent infoPageIntent = new Intent(getActivity().getApplicationContext(), TextInfoActivity.class);
            // TextInfoActivity gets its header from the string resource id and its body from the
            // named raw HTML file; the open-source entry below uses the same two extra keys.
            infoPageIntent.putExtra("infoTextHeaderId", R.string.login_licenseTitle);
            infoPageIntent.putExtra("rawHtmlFileName", "eula.html");
            getActivity().startActivity(infoPageIntent);
            return true;
        });

        Preference openSourceLicensesPreference = prefManager.findPreference("settings_legal_open_source");
        openSourceLicensesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent infoPageIntent = new Intent(getActivity().getApplicationContext(), TextInfoActivity.class);
                infoPageIntent.putExtra("infoTextHeaderId", R.string.open_source_licenses_header);
                infoPageIntent.putExtra("rawHtmlFileName", "open_source_licenses.html");
                getActivity().startActivity(infoPageIntent);
                return true;
            }
        });

        // Stays empty when the git_hash string resource is missing, so the summary then simply has
        // no hash part.
        String gitHash = "";
        try {
            gitHash = " (" + getResources().getString(R.string.git_hash) + ")";
        } catch (Resources.NotFoundException e) {
            // Ignore, simply, do not add.
        }

        // The cast assumes the hosting activity's application is a DrLinkApplication, and login
        // data must already be present because getBackendId is called on it directly.
        DrLinkApplication drLinkApplication = (DrLinkApplication) getActivity().getApplication();

        // With git hash "abc", backend version "V" and backend id "B", the summary reads
        // "2.4.1-b22 (abc) - V (B)"; without the hash resource it reads "2.4.1-b22 - V (B)".
        final String version = "2.4.1-b22" + gitHash + " - " + drLinkApplication.getBackendVersion() + " (" + drLinkApplication.getLoginDataProvider().getLoginData().getBackendId() + ")";

        Preference prefVersion = prefManager.findPreference("settings_version");
        prefVersion.setSummary(version);

        Preference privacyNoticePreference = prefManager.findPreference("settings_legal_privacy_notice");
        privacyNoticePreference.setOnPreferenceClickListener(preference -> {
            Intent infoPageIntent = new Intent(getActivity().getApplicationContext(), PrivacyNoticeActivity.class);
            // Unlike the legal info pages, the privacy notice is its own activity, and the
            // viaSettings extra marks that it was opened from this screen.
            infoPageIntent.putExtra("viaSettings", true);
            getActivity().startActivity(infoPageIntent);
            return true;
        });

        Preference changePasswordPreference = prefManager.findPreference("account_change_password");
        changePasswordPreference.setOnPreferenceClickListener(preference -> {
            getActivity().startActivity(new Intent(getActivity().getApplicationContext(), ChangePasswordActivity.class));
            return true;
        });
    }
}
