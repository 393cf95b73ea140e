/*
 * Links the stored consent to Firebase Analytics by switching collection on or off through the
 * FirebaseAnalytics instance obtained for this context.
 */
package com.obsatro.telematics.drlink.commons.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsPermissionManager extends AnalyticsPermissionManager {

    public FirebaseAnalyticsPermissionManager(final Context context
            , final String preferenceName
            , final String preferenceKey) {
        super(context, preferenceName, preferenceKey);
    }

    @Override
    protected void applyOptOut(final boolean isOptedOut) {
        // Inverts the flag because Firebase takes an "enabled" value; for example, isOptedOut true
        // disables collection.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(!isOptedOut);
    }

}
