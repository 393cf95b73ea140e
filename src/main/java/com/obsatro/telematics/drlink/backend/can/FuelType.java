/*
 * Six fuel kinds, two of them hybrids naming their combustion fuel.
 */
package com.obsatro.telematics.drlink.backend.can;

public enum FuelType {
    PETROL,
    GAS,
    DIESEL,
    ELECTRIC,
    HYBRID_PETROL,
    HYBRID_DIESEL
}
