/*
 * Lists three CAN bus identifiers a unit configuration can refer to.
 */
package com.obsatro.telematics.drlink.commons.domain.unitconfig;

public enum UnitConfigCanBusId {
    CAN_BUS_1,
    CAN_BUS_2,
    CAN_BUS_3
}
