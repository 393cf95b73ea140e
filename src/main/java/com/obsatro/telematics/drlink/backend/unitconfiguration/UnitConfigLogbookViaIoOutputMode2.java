/*
 * Newer logbook output modes, kept alongside the deprecated set.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigLogbookViaIoOutputMode2 {
    NONE,
    ON_WHEN_PRIVATE_WITH_BUSINESS_ALERT,
    ON_WHEN_BUSINESS,
    ON_WHEN_PRIVATE,
    PWZ_LEDS
}
