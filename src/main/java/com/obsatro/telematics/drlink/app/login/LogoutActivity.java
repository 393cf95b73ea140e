/*
 * Shows a full-screen progress indicator with the action bar hidden, runs the application's logout
 * in the background through a worker fragment, and then restarts the app at the splash screen. The
 * task callback gets the activity instance as an argument and calls goToSplashScreen on it.
 * Success and failure end the same way, and the back button is ignored while logout runs.
 */
package com.obsatro.telematics.drlink.app.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.commons.worker.WorkerFragment;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * This activity logs out the app in the background and redirects to the splash activity.
 */
public class LogoutActivity extends AppCompatActivity {
    /**
     * Logging helper.
     */
    private static final Logger Log = Logger.getLogger(LogoutActivity.class);

    private DrLinkApplication drLinkApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        ProgressFragment.show(getSupportFragmentManager(), R.id.logout_fragment_host);

        WorkerFragment workerFragment = WorkerFragment.create(getSupportFragmentManager());

        // Must be set before the LogoutTask is built, because its constructor reads the analytics
        // tracker from it and goToSplashScreen starts the next activity through it.
        drLinkApplication = (DrLinkApplication) getApplication();
        workerFragment.execute(new LogoutTask(new TaskCallback<Void, LogoutActivity>() {
            @Override
            public void onResult(Void result, LogoutActivity activity) {
                activity.goToSplashScreen();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException e, LogoutActivity activity) {
                // A failed logout is only logged; the user still lands on the splash screen.
                Log.error("error while logging out, trying to go splash screen...", e);

                activity.goToSplashScreen();
            }
        }, drLinkApplication));
    }

    private void goToSplashScreen(){
        final Intent splashScreen = new Intent(drLinkApplication, SplashScreenActivity.class);
        // NEW_TASK is needed when starting from the application context, and CLEAR_TASK removes
        // the existing back stack so no earlier screen stays reachable after logout.
        splashScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        drLinkApplication.startActivity(splashScreen);

        finish();
    }

    /**
     * Empty on purpose, so the user cannot leave this screen before the logout finishes.
     */
    @Override
    public void onBackPressed(){
        //Do nothing
    }
}
