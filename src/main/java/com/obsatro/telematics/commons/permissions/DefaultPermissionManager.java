/*
 * Implements PermissionManager by passing each call straight to the AndroidX ContextCompat and
 * ActivityCompat helpers, keeping no state of its own.
 */
package com.obsatro.telematics.commons.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The {@link PermissionManager} of the Android platform.
 */
public class DefaultPermissionManager implements PermissionManager {

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, such as a denial, yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The call does not block: it returns before the user answers the request.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
