package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

/**
 * Declared from the extreme left wheel across to the extreme right with the spare in the middle,
 * so ordinal order follows that layout.
 */
public enum TireDataServiceWheelPosition implements Serializable {
    /**
     * The tire extreme left wheel id.
     */
    L1,
    /**
     * The tire middle left wheel id.
     */
    L2,
    /**
     * The tire near left wheel id.
     */
    L3,
    /**
     * The tire spare wheel id.
     */
    ST,
    /**
     * The tire near right wheel id.
     */
    R3,
    /**
     * The tire middle right wheel id.
     */
    R2,
    /**
     * The tire extreme right wheel id.
     */
    R1
}
