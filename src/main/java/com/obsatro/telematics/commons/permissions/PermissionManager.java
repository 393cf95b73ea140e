package com.obsatro.telematics.commons.permissions;

import android.app.Activity;
import android.content.Context;

/**
 * Access to the runtime permissions of the app.
 */
public interface PermissionManager {

    /**
     * @return true if the permission is granted to the app
     */
    boolean isPermissionGranted(Context context, String permission);

    /**
     * @return true if a rationale should be shown before the permission is requested
     */
    boolean shouldShowRequestPermissionRationale(Activity activity, String permission);

    /**
     * Requests the permissions; the outcome goes to the Activity's onRequestPermissionsResult with
     * the request code.
     */
    void requestPermissions(Activity activity, String[] permissions, int requestCode);
}
