package com.obsatro.telematics.commons.permissions;

import android.app.Activity;

/**
 * Checks that permissions the app cannot work without are (still) granted.
 */
public interface MandatoryPermissionChecker {

    /**
     * Handles the case that a mandatory permission is not granted (any more), e.g. by restarting
     * the app.
     */
    interface MandatoryPermissionRevokedHandler {
        void handleMandatoryPermissionRevoked(Activity activity);
    }

    /**
     * @return true if all the permissions are granted
     */
    boolean ensurePermissionsGranted(Activity activity, String... permissions);

    /**
     * Like {@link #ensurePermissionsGranted(Activity, String...)}, and calls the handler if a
     * permission is not granted.
     *
     * @return true if all the permissions are granted
     */
    boolean ensurePermissionsGranted(Activity activity, MandatoryPermissionRevokedHandler handler, String... permissions);
}
