/*
 * Package-private set of tire categories used by TirePressureTireBase.type.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

enum TireDataServiceTireType implements Serializable {
    ALL_SEASON, SUMMER, WINTER, LIGHT_MEDIUM_TRUCK, PASSENGER, PERFORMANCE, TOURING
}
