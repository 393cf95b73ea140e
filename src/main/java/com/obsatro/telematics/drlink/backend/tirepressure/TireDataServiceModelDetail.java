package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

/**
 * Package-private type; outside code reaches it only through the public model field of
 * TirePressureTireBase.
 */
class TireDataServiceModelDetail implements Serializable {

    /**
     * The tire producer name.
     */
    public String producer;
    /**
     * Name of the tire model from the producer.
     */
    public String name;
    /**
     * Name of the tire producers brand.
     */
    public String brand;
}
