/*
 * Checks enum lookups by id: a numeric id gives its constant or null when unknown, and a string id
 * gives its constant or falls back to NONE when unknown or null.
 */
package com.obsatro.business.commons.tools;

import com.obsatro.telematics.drlink.app.osctasks.OscTaskInstallationStatus;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.commons.domain.can.CanBusSpeed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Lookup of enum constants by the ids the device and the backend use.
 */
public class EnumToolTest {

    @Test
    public void intIdFindsItsConstantAndUnknownIdGivesNull() {
        assertEquals(OscTaskInstallationStatus.FAILED_MATERIAL_HW_NO_SHOW, OscTaskInstallationStatus.byId(3));
        assertNull(OscTaskInstallationStatus.byId(99));
        // callers build their fallback on the null
        assertEquals(CanBusSpeed.CAN_BDR_1000, CanBusSpeed.fromLinkOrdinal(14));
        assertEquals(CanBusSpeed.CAN_BDR_250, CanBusSpeed.fromLinkOrdinal(15));
    }

    @Test
    public void stringIdFindsItsConstantAndUnknownOrNullIdGivesTheDefault() {
        assertEquals(DisplayableVehicleType.TANKER_TRUCK, DisplayableVehicleType.fromId("tanker_truck"));
        // Unlike the numeric lookups above, an unknown string gives a constant, NONE, rather than
        // null.
        assertEquals(DisplayableVehicleType.NONE, DisplayableVehicleType.fromId("spaceship"));
        // A null id is accepted and gives the same NONE.
        assertEquals(DisplayableVehicleType.NONE, DisplayableVehicleType.fromId(null));
    }
}
