package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

/**
 * The sensor details.
 */
public class TireDataServiceSensorDetails implements Serializable {
    /**
     * The sensor serial number.
     */
    public String serialNo;
    /**
     * The sensor type.
     */
    public TireDataServiceSensorType type;
}
