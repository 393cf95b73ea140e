package com.obsatro.telematics.drlink.app.diagnosis.ui;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;

/**
 * Every diagnostic info fragment shall implement this interface
 */
public interface DiagnosticFragment {

    /**
     * Update the diagnostic info fields with the given DiagnosticState
     */
    void update(DiagnosticState diagnosticState);

    /**
     * Invalidate the diagnostic info
     */
    void invalidate();
}
