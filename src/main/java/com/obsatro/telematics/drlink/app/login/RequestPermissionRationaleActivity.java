package com.obsatro.telematics.drlink.app.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * Activity for (optionally) showing a rationale to the user before requesting permissions.
 * This activity shows the rationale for the location permission, then requests it, followed by the
 * external storage permission.
 */
public class RequestPermissionRationaleActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, WizardButtonBarFragment.OnWizardButtonListener {
    /**
     * Logging helper.
     */
    private static final Logger Log = Logger.getLogger(RequestPermissionRationaleActivity.class);

    private CheckExistingLoginTask.LoginState loginState;

    private DrLinkApplication drLinkApplication;
    private WebView webView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.info("onCreate(..)");

        // Get the loginstate
        loginState = (CheckExistingLoginTask.LoginState) getIntent().getSerializableExtra(SplashScreenActivity.EXTRA_LOGIN_STATE);
        final int buildVersionSdk = getIntent().getIntExtra(SplashScreenActivity.EXTRA_BUILD_VERSION_SDK, Build.VERSION.SDK_INT);

        // Get the application
        drLinkApplication = (DrLinkApplication)getApplication();

        if (buildVersionSdk < Build.VERSION_CODES.M) {
            // Skip this page when we are not on Marshmallow.
            final Intent intent;
            switch (loginState) {
                case VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN:
                case VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                    intent = new Intent(getApplicationContext(), PrivacyNoticeActivity.class);
                    break;
                default:
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    break;
            }

            startActivity(intent);
            finish();
        } else {
            getSupportActionBar().setShowHideAnimationEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            setContentView(R.layout.activity_request_permission_rationale);
            webView = findViewById(R.id.info_text_content);
            webView.loadUrl("file:///android_res/raw/" + getResources().getResourceEntryName(R.raw.permission_rationale));
            setTitle(R.string.permission_rationale_header);
        }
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
        // See what we need to do, depending on the loginState
        switch (loginState) {
            case VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN:
            case INVALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN:
            case NO_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN:
                // Request code 0: location permission
                drLinkApplication.getPermissionManager().requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        0);
                return;

            case VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                // Go to privacy notice activity
                startActivity(new Intent(getApplicationContext(), PrivacyNoticeActivity.class));
                finish();
                return;

            case INVALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
            case NO_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                // goes to login activity
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Make sure that the mandatory permissions are granted
        if (!drLinkApplication.getMandatoryPermissionChecker().ensurePermissionsGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Exit the app if they're not...
            runOnUiThread(() -> Toast.makeText(drLinkApplication, R.string.permission_mandatory_hint, Toast.LENGTH_LONG).show());
            // Analytics for denied permission
            drLinkApplication.getAnalyticsTracker().record(AnalyticsTracker.Category.Permission, AnalyticsTracker.Action.Selected, Manifest.permission.ACCESS_FINE_LOCATION, Long.valueOf(0));
            finishAffinity();
            return;
        }

        // Analytics for granted permission
        drLinkApplication.getAnalyticsTracker().record(AnalyticsTracker.Category.Permission, AnalyticsTracker.Action.Selected, Manifest.permission.ACCESS_FINE_LOCATION, Long.valueOf(1));

        // If the location permission was just requested, we follow up with requesting external storage permission.
        if (requestCode == 0) {
            drLinkApplication.getPermissionManager().requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else { // The storage permission was just requested
            // Remember that the permissions have been asked for
            new PrefTool(drLinkApplication).setBoolean(PrefTool.KnownPref.NeverAskedForPermissions, false);

            // Analytics
            long grantedPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            drLinkApplication.getAnalyticsTracker().record(AnalyticsTracker.Category.Permission, AnalyticsTracker.Action.Selected, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantedPermission);

            // Determine where to go next. This depends on the loginState, if it is valid then we go to the privacy notice
            // activity if not then we go to the login activity
            final Intent intent;
            switch (loginState) {
                case VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN:
                    intent = new Intent(getApplicationContext(), PrivacyNoticeActivity.class);
                    break;
                default:
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    break;
            }

            startActivity(intent);
            finish();
        }
    }
}
