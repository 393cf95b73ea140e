package com.obsatro.telematics.drlink.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * This is the Privacy notice activity. The Privacy notice is displayed from a bundled html site.
 * If the privacy notice has already been seen the user immediately continues to the scan for devices screen.
 */
public class PrivacyNoticeActivity extends AppCompatActivity implements WizardButtonBarFragment.OnWizardButtonListener {
    /**
     * Extra id for true/false value indicating if this Activity is invoked from settings.
     */
    public static final String EXTRA_VIA_SETTINGS_KEY = "viaSettings";

    /**
     * Logging helper.
     */
    private static final Logger Log = Logger.getLogger(PrivacyNoticeActivity.class);

    /* True if this activity is invoked from Settings */
    private boolean viaSettings;

    private WebView webView;
    private LoginData loginData;
    private LoginDataProvider loginDataProvider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.info("onCreate(..)");

        viaSettings = getIntent().getBooleanExtra(EXTRA_VIA_SETTINGS_KEY, false);

        if (viaSettings) {
            // Init activity if invoked from Settings.
            init();

            // Hide bottom menu bar in this case.
            findViewById(R.id.wizard_button_bar_fragment).setVisibility(View.GONE);
        } else {
            // Otherwise get login data.
            final DrLinkApplication application = (DrLinkApplication) getApplicationContext();
            loginDataProvider = application.getLoginDataProvider();
            loginData = loginDataProvider.getLoginData();

            if (loginData.isHasSeenPrivacyNotice()) {
                // Go to next activity, do not show privacy notice again.
                continueToNextActivity();
            } else {
                // Init activity only if we did not show the privacy notice before.
                init();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(viaSettings);

        setContentView(R.layout.activity_privacy_notice);
        setTitle(R.string.privacy_notice_header);

        webView = findViewById(R.id.info_text_content);

        final DrLinkApplication application = (DrLinkApplication)getApplication();
        Switch allowGoogleAnalyticsSwitch = findViewById(R.id.google_analytics_switch);
        allowGoogleAnalyticsSwitch.setChecked(application.getAnalyticsPermissionManager().getPermissionFlagForSettings());
        allowGoogleAnalyticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            application.getAnalyticsPermissionManager().setAllowed(isChecked);
        });

        webView.loadUrl("file:///android_res/raw/privacy.html");
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onWizardButtonClicked() {
        final DrLinkApplication application = (DrLinkApplication)getApplication();
        Switch allowGoogleAnalyticsSwitch = findViewById(R.id.google_analytics_switch);
        application.getAnalyticsPermissionManager().setAllowed(allowGoogleAnalyticsSwitch.isChecked());

        // Indicate that we've seen the privacy notice.
        final LoginData updatedLoginData = loginData.toBuilder().setHasSeenPrivacyNotice(true).build();
        loginDataProvider.setLoginData(updatedLoginData);

        continueToNextActivity();
    }

    /**
     * Continue to the next activity (scan for devices).
     */
    private void continueToNextActivity() {
        final Intent intent = new Intent(getApplicationContext(), DeviceDiscoveryActivity.class);
        startActivity(intent);
        finish();
    }
}
