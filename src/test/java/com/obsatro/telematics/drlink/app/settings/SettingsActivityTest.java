/*
 * Opens the settings screen for a logged-in installer and checks two preferences: the version
 * summary must end with the backend host in parentheses, and the change-password entry must start
 * the change password activity. The login data carries "localhost" as its host, which is the text
 * the summary check looks for.
 */
package com.obsatro.telematics.drlink.app.settings;

import android.Manifest;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.login.ChangePasswordActivity;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsShowTheBackendAndLeadToChangePassword() {
        final DrLinkApplication app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        // Location permissions are granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer6", "pw", "localhost", "INSTALLER", "hash-6"));

        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Fragment transactions committed while the activity is set up are still pending;
        // executing them lets findFragmentById return the preference fragment placed in
        // android.R.id.content.
        activity.getFragmentManager().executePendingTransactions();
        final PreferenceFragment settings =
                (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        final Preference version = settings.findPreference("settings_version");
        // The summary is also the failure message, so a failed check shows the actual text.
        assertTrue(version.getSummary().toString(), version.getSummary().toString().endsWith("(localhost)"));

        final Preference changePassword = settings.findPreference("account_change_password");
        // The click listener is called directly instead of clicking a view; the intent it starts
        // is recorded by the activity's shadow.
        changePassword.getOnPreferenceClickListener().onPreferenceClick(changePassword);
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
