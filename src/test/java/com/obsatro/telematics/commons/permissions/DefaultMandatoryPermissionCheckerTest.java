/*
 * Checks DefaultMandatoryPermissionChecker against a stub PermissionManager that reports a
 * permission as granted only while it is in the granted list. The stub never asks for a rationale
 * and ignores permission requests. The revoke handler records each activity it receives, so the
 * size of handled counts its calls. The test runs the checker with a null activity, first with one
 * of two permissions granted and then with both.
 */
package com.obsatro.telematics.commons.permissions;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A mandatory permission that is not granted (any more) is reported, and the revoke handler (which
 * restarts the app) is called.
 */
public class DefaultMandatoryPermissionCheckerTest {

    private final List<String> granted = new ArrayList<>();
    private final List<Activity> handled = new ArrayList<>();

    private final PermissionManager permissionManager = new PermissionManager() {
        @Override
        public boolean isPermissionGranted(Context context, String permission) {
            return granted.contains(permission);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
            return false;
        }

        @Override
        public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        }
    };

    /**
     * Records the activity it is called with, here null, so the list size is the call count.
     */
    private final MandatoryPermissionChecker.MandatoryPermissionRevokedHandler handler = handled::add;

    @Test
    public void missingPermissionCallsTheHandlerAndAllGrantedDoesNot() {
        MandatoryPermissionChecker checker = new DefaultMandatoryPermissionChecker(permissionManager);
        granted.add("FINE");

        // Without a handler, a missing COARSE still gives false.
        assertFalse(checker.ensurePermissionsGranted(null, "FINE", "COARSE"));
        assertFalse(checker.ensurePermissionsGranted(null, handler, "FINE", "COARSE"));
        // Exactly one call, from the second check, so the overload without a handler added
        // nothing.
        assertEquals(1, handled.size());

        granted.addAll(Arrays.asList("COARSE"));
        assertTrue(checker.ensurePermissionsGranted(null, handler, "FINE", "COARSE"));
        // With every permission granted, the handler is not called again and the count stays at 1.
        assertEquals(1, handled.size());
    }
}
