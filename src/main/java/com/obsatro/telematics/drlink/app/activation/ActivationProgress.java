/*
 * Stages of the activation flow, kept in the saved progress holder.
 */
package com.obsatro.telematics.drlink.app.activation;

public enum ActivationProgress {
    ACTIVATION_NOT_YET_STARTED, ACTIVATION_RUNNING, ACTIVATION_SUCCESSFUL, ACTIVATION_FAILED
}
