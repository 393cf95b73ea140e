/*
 * Hides the action bar, checks whether the storage permission rationale should be shown, and
 * passes that flag with the application into CheckExistingLoginTask, which runs in a worker
 * fragment. The LoginState it returns picks the next screen, and this activity finishes after
 * starting it. A failure shows an ErrorFragment instead, and that fragment's OK button leads to
 * LoginActivity.
 */
package com.obsatro.telematics.drlink.app.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.commons.worker.WorkerFragment;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.installer.R;

/**
 * This activity task is used as a splashscreen, checks for availability of login data in the background.
 * When no valid credentials have been found it launches the LoginActivity otherwise it launches the PrivacyNoticeActivity.
 */
public class SplashScreenActivity extends AppCompatActivity implements ErrorFragment.OnErrorOkButtonListener {
    /**
     * Extra for the login state.
     */
    public static final String EXTRA_LOGIN_STATE = "loginState";

    /**
     * Extra constant for the build version SDK.
     */
    public static final String EXTRA_BUILD_VERSION_SDK = "buildVersionSdk";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        final WorkerFragment workerFragment = WorkerFragment.create(getSupportFragmentManager());

        // Computed here, before the task starts, and handed to the task as a plain boolean.
        final boolean shouldShowRequestPermissionRationale = ((DrLinkApplication)getApplication()).getPermissionManager()
                .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Kick off the task checking existing login data
        workerFragment.execute(new CheckExistingLoginTask(
                new TaskCallback<CheckExistingLoginTask.LoginState, SplashScreenActivity>() {

                    @Override
                    public void onResult(final CheckExistingLoginTask.LoginState result, final SplashScreenActivity activity) {
                        final Intent intent;
                        // Only the three GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN states skip the
                        // rationale screen. For example,
                        // VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN goes
                        // straight to the privacy notice, and INVALID_ or NO_LOGIN_DATA with the
                        // same suffix go to login.
                        switch (result) {
                            case VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                                intent = new Intent(getApplicationContext(), PrivacyNoticeActivity.class);
                                break;
                            case INVALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                            case NO_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN:
                                intent = new Intent(getApplicationContext(), LoginActivity.class);
                                break;
                            // Every other state, including each DENIED_BUT_ASK_AGAIN state, goes
                            // to the rationale screen.
                            default:
                                // Go to RequestPermissionRationaleActivity activity instead (on SDK 23 and up),
                                // otherwise skip to the next one. This determines per activity whether the
                                // rationale should be showed.
                                intent = new Intent(getApplicationContext(), RequestPermissionRationaleActivity.class);
                                // The rationale screen reads both extras. If the SDK level it
                                // receives is below Marshmallow (23), it forwards at once. For
                                // example, on SDK 22 with
                                // VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN it goes to
                                // PrivacyNoticeActivity, and with the INVALID_ or NO_LOGIN_DATA
                                // variants it goes to LoginActivity.
                                intent.putExtra(EXTRA_LOGIN_STATE, result);
                                intent.putExtra(EXTRA_BUILD_VERSION_SDK, Build.VERSION.SDK_INT);
                                break;
                        }

                        // Starts the next screen and finishes through the activity passed to the
                        // callback, not through the captured outer instance.
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(final ErrorCodeRuntimeException e, final SplashScreenActivity activity) {
                        // Forwards to the private onFailure of that same activity, which puts the
                        // error on screen.
                        activity.onFailure(e);
                    }
                },
                (DrLinkApplication)getApplicationContext(),
                shouldShowRequestPermissionRationale));
    }

    private void onFailure(final ErrorCodeRuntimeException exception) {
        // Puts the error view into R.id.fragment_host. The user then acknowledges the error
        // through onErrorOkButton.
        ErrorFragment.show(
                exception,
                getSupportFragmentManager(),
                R.id.fragment_host);
    }

    /**
     * After the user acknowledges any error, the app falls back to LoginActivity whatever the
     * error code. The splash screen finishes, so it does not stay on the back stack.
     */
    @Override
    public void onErrorOkButton(final ErrorCodeRuntimeException exception) {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
