/*
 * Enumerates the three stages of a diagnostic run: pending, cancelled, completed.
 */
package com.obsatro.telematics.drlink.backend.diagnostics;

public enum DiagnosticRunState {
    PENDING,
    CANCELLED,
    COMPLETED
}
