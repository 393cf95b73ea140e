/*
 * TPMS booking states, separating bookable features from unavailable ones.
 */
package com.obsatro.telematics.drlink.backend.tireasset;

public enum TpmsFeatureBookingStatus {
    BOOKED, NOT_BOOKED_BUT_BOOKABLE, NOT_BOOKED_NOT_AVAILABLE
}
