package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

/**
 * The information about the tire location. In case when only the axle or the wheel location
 * is known the other field is null.
 */
public class TireDataServiceTireLocation implements Serializable {
    /**
     * The number of the axle on which the tire is installed.
     */
    public Integer axle;
    /**
     * The wheel position on the axle.
     */
    public TireDataServiceWheelPosition wheel;
}
