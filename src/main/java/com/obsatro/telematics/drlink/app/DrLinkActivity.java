package com.obsatro.telematics.drlink.app;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;

import org.apache.log4j.Logger;

/**
 * Provides the base Activity. It obtains the {@link DrLinkApplication}, ensures the mandatory
 * location permission on resume and shows the serial number of the link being activated as
 * subtitle of the action bar.
 */
public class DrLinkActivity extends AppCompatActivity {
    private final static Logger Log = Logger.getLogger(DrLinkActivity.class);

    protected DrLinkApplication drLinkApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(getClass().getSimpleName() + "#onCreate(..)");

        // The application class must be DrLinkApplication, otherwise this cast throws.
        drLinkApplication = (DrLinkApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a permission revoked while the Activity was in the
        // background is requested again.
        drLinkApplication.getMandatoryPermissionChecker().ensurePermissionsGranted(this, drLinkApplication, Manifest.permission.ACCESS_COARSE_LOCATION);

        LinkActivationWizardState wizardState = drLinkApplication.getLinkActivationWizardState();
        // The subtitle is set only for a non-empty serial number and an existing action bar;
        // otherwise it is left as it was.
        if (wizardState != null && wizardState.getSerialNo() != null && wizardState.getSerialNo().length() > 0 && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(wizardState.getSerialNo());
        }
    }

    public DrLinkApplication getDrLinkApplication() {
        return drLinkApplication;
    }
}
