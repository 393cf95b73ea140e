/*
 * Checks that login data and the installer token written through one DefaultLoginDataProvider are
 * read back by a second provider built on the same application, which plays the part of an app
 * restart. It also checks that delete() clears them for every provider built afterwards.
 */
package com.obsatro.telematics.drlink.app.login;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoginDataProviderTest {

    @Test
    public void loginSurvivesARestartUntilDeleted() {
        final DrLinkApplication app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        final DefaultLoginDataProvider provider = new DefaultLoginDataProvider(app);
        provider.setLoginData(new LoginData("installer3", "pw", "localhost", "INSTALLER", "hash-3"));
        provider.setInstallerToken(InstallerOAuthToken.of("tok-3", "ref-3", 42L));

        // The new provider carries nothing over in memory from the first one, so these reads pass
        // only if setLoginData and setInstallerToken persisted their values.
        final DefaultLoginDataProvider afterRestart = new DefaultLoginDataProvider(app);
        assertEquals("installer3", afterRestart.getLoginData().getUserName());
        assertEquals("hash-3", afterRestart.getLoginData().getUserHash());
        assertEquals("tok-3", afterRestart.getInstallerToken().getAccessToken());

        afterRestart.delete();
        // A third provider is built after delete() to prove the stored values are gone, not merely
        // dropped from one instance.
        final DefaultLoginDataProvider afterDelete = new DefaultLoginDataProvider(app);
        assertNull(afterDelete.getLoginData());
        assertNull(afterDelete.getInstallerToken());
        // The foreign token was never set here, so it must also read as null after the delete.
        assertNull(afterDelete.getForeignToken());
    }
}
