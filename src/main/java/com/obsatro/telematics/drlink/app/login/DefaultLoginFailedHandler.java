package com.obsatro.telematics.drlink.app.login;

import android.content.Intent;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.common.LoginFailedHandler;

import org.apache.log4j.Logger;

/**
 * Called when the backend rejects the stored login: the user is sent back to the login screen,
 * which replaces every open screen.
 */
public class DefaultLoginFailedHandler implements LoginFailedHandler {
    private static final Logger Log = Logger.getLogger(DefaultLoginFailedHandler.class);

    private final DrLinkApplication drLinkApplication;

    public DefaultLoginFailedHandler(DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public void onLoginFailed() {
        Log.info("Login failed, returning to the login screen.");
        // Started from the application context (and possibly a worker thread), hence NEW_TASK.
        final Intent intent = new Intent(drLinkApplication, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        drLinkApplication.startActivity(intent);
    }
}
