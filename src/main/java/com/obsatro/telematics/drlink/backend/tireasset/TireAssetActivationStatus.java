/*
 * Lifecycle states of a tire asset activation, from pending to activated or failed.
 */
package com.obsatro.telematics.drlink.backend.tireasset;

public enum TireAssetActivationStatus {
    PENDING, ACTIVATED, NOT_ACTIVATED, ACTIVATION_ERROR
}
