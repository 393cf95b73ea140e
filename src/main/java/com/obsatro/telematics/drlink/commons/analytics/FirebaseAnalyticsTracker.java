/*
 * Passes the tracker's enable state to an AnalyticsPermissionManager, so enabling or disabling is
 * persisted as user consent. The manager's opt-out hook then applies that consent to Firebase
 * collection. The FirebaseAnalytics instance is received at construction and held alongside the
 * manager.
 */
package com.obsatro.telematics.drlink.commons.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {
    /**
     * Supplied by the caller; it is not created here.
     */
    private final FirebaseAnalytics firebaseAnalytics;
    private final AnalyticsPermissionManager permissionManager;

    public FirebaseAnalyticsTracker(final FirebaseAnalytics firebaseAnalytics,
                                    final AnalyticsPermissionManager permissionManager) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.permissionManager = permissionManager;
    }

    @Override
    public void record(Category category, Action action, Object label) {

    }

    @Override
    public void record(Category category, Action action, Object label, long value) {

    }

    @Override
    public void recordTiming(Category category, String variable, long timing) {

    }

    @Override
    public void recordTiming(Category category, String variable, String label, long timing) {

    }

    @Override
    public void recordInfo(String category, String message) {

    }

    @Override
    public void record(String screen) {

    }

    @Override
    public void setEnable(boolean enable) {
        // Saves ALLOWED_BY_USER or NOT_ALLOWED_BY_USER and then applies the opt-out, so the choice
        // outlives this instance.
        permissionManager.setAllowed(enable);
    }

    @Override
    public boolean isEnabled() {
        // Returns false while consent is still ASK_USER, not only after an explicit refusal.
        return permissionManager.isAllowed();
    }
}
