/*
 * Deprecated output mode set, still stored in UnitConfigLogbookButton beside OutputMode2.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

@Deprecated
public enum UnitConfigLogbookViaIoOutputMode {
    NONE,
    ON_ON_PRIVATE,
    ON_ON_BUSINESS,
    ON_ON_PRIVATE_WITH_BUSINESS_ALERT,
}
