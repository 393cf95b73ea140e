/*
 * Checks mandatory runtime permissions by asking the injected PermissionManager about each one and
 * logging the first that is missing. The handler variant reuses that check and calls the revoked
 * handler only when it fails.
 */
package com.obsatro.telematics.commons.permissions;

import android.app.Activity;

import org.apache.log4j.Logger;

/**
 * Checks the mandatory permissions through a {@link PermissionManager}.
 */
public class DefaultMandatoryPermissionChecker implements MandatoryPermissionChecker {

    private static final Logger Log = Logger.getLogger(DefaultMandatoryPermissionChecker.class);

    private final PermissionManager permissionManager;

    public DefaultMandatoryPermissionChecker(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
    }

    @Override
    public boolean ensurePermissionsGranted(Activity activity, String... permissions) {
        // Stops at the first permission that is not granted, so only that one is logged; an empty
        // permission list yields true.
        for (String permission : permissions) {
            if (!permissionManager.isPermissionGranted(activity, permission)) {
                Log.warn("Mandatory permission '" + permission + "' is not granted.");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean ensurePermissionsGranted(Activity activity, MandatoryPermissionRevokedHandler handler, String... permissions) {
        boolean granted = ensurePermissionsGranted(activity, permissions);
        // The handler runs at most once per call, before false is returned to the caller.
        if (!granted) {
            handler.handleMandatoryPermissionRevoked(activity);
        }
        return granted;
    }
}
