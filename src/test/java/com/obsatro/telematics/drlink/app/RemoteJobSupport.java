package com.obsatro.telematics.drlink.app;

import android.Manifest;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.common.collect.ImmutableMap;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

import java.io.IOException;
import java.net.BindException;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the job tests of the remote (backend-only) screens: an installer logged in on backend id "localhost"
 * with a unit access token for one serial, and a test server on the installer backend port.
 */
public final class RemoteJobSupport {

    private RemoteJobSupport() {
    }

    /** The backend port is shared by every test run on this machine: waits up to a minute for it to be free. */
    public static LocalHttpServer startBackend() throws IOException, InterruptedException {
        final long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Logs an installer in on "localhost" (with a valid installer token) and grants access to the unit serialNo, as LinkAuthTask would. */
    public static DrLinkApplication loginWithAccessTo(String serialNo) {
        final DrLinkApplication app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer", "pw", "localhost", "INSTALLER", "hash"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-token", null, System.currentTimeMillis() + 3600000));
        app.getLoginDataProvider().setForeignToken(ForeignResourcesOAuthToken.of(
                "foreign-" + serialNo, System.currentTimeMillis() + 3600000, serialNo, ImmutableMap.of()));
        return app;
    }

    /** Stores the unit type mapping as InitAppTask would (it is saved through WorkManager, which no provider starts here). */
    public static void mapSerialPrefix(DrLinkApplication app, String prefix, UnitType unitType) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        ApplicationState.setUnitSerialPrefixMapping(app,
                new UnitSerialPrefixMapping(ImmutableMap.of(prefix, unitType), System.currentTimeMillis()));
    }

    /**
     * Starts the backend stand-in, logs the installer in on it and grants access to the unit serialNo with a unit
     * token the stand-in accepts, as LinkAuthTask would. End it with LinkJobFixture.release().
     */
    public static BackendStandIn standInWithAccessTo(String serialNo) {
        final BackendStandIn backend = LinkJobFixture.startBackend();
        final long expiry = System.currentTimeMillis() + BackendStandIn.TOKEN_LIFETIME_SECONDS * 1000L;
        backend.tokens.put("unit-token", expiry);
        backend.foreignTokens.put("unit-token", serialNo);
        LinkJobFixture.app().getLoginDataProvider().setForeignToken(
                ForeignResourcesOAuthToken.of("unit-token", expiry, serialNo, ImmutableMap.of()));
        return backend;
    }
}
