package com.obsatro.telematics.drlink.commons.domain.diagnosis;

/**
 * Diagnostics states for OK and failed diagnostic check
 */
public enum DiagnosticCheckState {

    /**
     * Diagnostic check OK.
     */
    OK,

    /**
     * Diagnostic check failed
     */
    FAILED
}
