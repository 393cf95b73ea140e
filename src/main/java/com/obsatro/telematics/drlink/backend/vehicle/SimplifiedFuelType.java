/*
 * Collapses the CAN-level FuelType into four coarse fuel classes, and separately decodes an
 * integer code into them.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import com.obsatro.telematics.drlink.backend.can.FuelType;

public enum SimplifiedFuelType {
    UNKNOWN,
    DIESEL,
    GASOLINE,
    LPG;

    public static SimplifiedFuelType from(FuelType fuelType) {
        // Hybrids map to their combustion fuel and ELECTRIC maps to UNKNOWN; a null input, or any
        // FuelType constant not listed here, yields null rather than UNKNOWN.
        if (fuelType != null) {
            switch (fuelType) {
                case PETROL:
                    return GASOLINE;
                case GAS:
                    return LPG;
                case DIESEL:
                    return DIESEL;
                case ELECTRIC:
                    return UNKNOWN;
                case HYBRID_PETROL:
                    return GASOLINE;
                case HYBRID_DIESEL:
                    return DIESEL;
            }
        }
        return null;
    }

    /**
     * Codes follow declaration order, so from(2) gives GASOLINE, matching GASOLINE.ordinal(); 0,
     * negatives and anything above 3 give UNKNOWN.
     */
    public static SimplifiedFuelType from(int ordinal) {
        switch (ordinal) {
            case 1:
                return DIESEL;
            case 2:
                return GASOLINE;
            case 3:
                return LPG;
            default:
                return UNKNOWN;
        }
    }
}
