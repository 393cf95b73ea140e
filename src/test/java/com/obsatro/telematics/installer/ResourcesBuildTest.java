/*
 * Checks under Robolectric that the built app resources and the manifest are the ones loaded: the
 * app name string, a shared R id and the launcher activity are compared to expected values.
 */
package com.obsatro.telematics.installer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's Android part: aapt's resource table and R reach Robolectric, and the manifest is the app's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesBuildTest {

    @Test
    public void resourcesAndManifestAreLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Link Installer", app.getString(R.string.app_name));
        // Passes only if the commons library's R and the app's R give app_name the same id.
        assertEquals(com.obsatro.business.commons.R.string.app_name, R.string.app_name);
        PackageManager pm = app.getPackageManager();
        // Resolves the package's launch intent, so the expected name must be the manifest's
        // launcher activity.
        ActivityInfo launcher = pm.resolveActivity(pm.getLaunchIntentForPackage(app.getPackageName()), 0).activityInfo;
        assertEquals("com.obsatro.telematics.drlink.app.login.SplashScreenActivity", launcher.name);
    }
}
