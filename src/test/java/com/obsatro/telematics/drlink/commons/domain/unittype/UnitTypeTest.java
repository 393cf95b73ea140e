package com.obsatro.telematics.drlink.commons.domain.unittype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;

public class UnitTypeTest {

    /**
     * Job: a serial number decides what the app offers for a unit. The backend's type names (spaces
     * removed, upper-cased, as InitAppTask does) must be constants, and the mapped type's
     * capabilities drive the screens.
     */
    @Test
    public void serialMapsToBackendNamedTypeAndItsCapabilities() {
        final UnitSerialPrefixMapping mapping = new UnitSerialPrefixMapping(ImmutableMap.of(
                "AB", UnitType.valueOf("TPMS Asset".replaceAll(" ", "").toUpperCase()),
                "CD", UnitType.valueOf("LINK_BLUETOOTH"),
                "EF", UnitType.valueOf("Link710".toUpperCase())), 0L);

        final UnitType asset = mapping.get("AB1234C12345");
        assertEquals(UnitType.TPMSASSET, asset);
        assertTrue(asset.isTpmsAsset());
        assertFalse(asset.isBluetoothSupported());

        final UnitType bluetoothLink = mapping.get("CD1234C12345");
        assertTrue(bluetoothLink.isDiagnosisViaBluetoothSupported());
        assertTrue(bluetoothLink.isServiceProtocol());
        assertFalse(bluetoothLink.hasGenIoRules());

        final UnitType link710 = mapping.get("EF1234C12345");
        assertTrue(link710.isDiagnosisViaBackendSupported());
        assertFalse(link710.isDiagnosisViaBluetoothSupported());
        assertTrue(link710.hasGenIoRules());
        assertTrue(link710.isDeviceActivationKeySupported());
    }

    @Test
    public void unknownPrefixSupportsNothing() {
        final UnitType unknown = new UnitSerialPrefixMapping().get("ZZ1234C12345");
        assertEquals(UnitType.UNKNOWN, unknown);
        assertFalse(unknown.isActivationSupported());
        assertFalse(unknown.isBluetoothSupported());
        assertFalse(unknown.isConfigurationSupported());
        assertEquals(UnitType.PositionCheckSupport.NO, unknown.getPositionCheckSupported());
    }

    /**
     * Opening a unit by serial number offers only types reachable without Bluetooth-only access; the
     * tractor list for trailers is the part of them that can pull a trailer.
     */
    @Test
    public void remoteAccessAndTractorTypes() {
        assertFalse(UnitType.typesWithRemoteAccessSupport().contains(UnitType.LINK_BLUETOOTH));
        assertFalse(UnitType.typesWithRemoteAccessSupport().contains(UnitType.TPMSASSET));
        assertTrue(UnitType.typesWithRemoteAccessSupport().contains(UnitType.GENERIC_OBD));
        for (UnitType tractor : UnitType.typesWithRemoteAccessAndTrailerSupport()) {
            assertTrue(UnitType.typesWithRemoteAccessSupport().contains(tractor));
            assertTrue(tractor.canBeUsedAsTractorUnit());
        }
        assertFalse(UnitType.typesWithRemoteAccessAndTrailerSupport().contains(UnitType.GENERIC_OBD));
    }

    /**
     * The GEN-IO input/output tab is taken by Robin protocol units with inputs/outputs; each of them
     * needs a rule resource, the others none.
     */
    @Test
    public void genIoRulesExactlyForRobinUnitsWithInputsAndOutputs() {
        for (UnitType unitType : UnitType.values()) {
            assertEquals(unitType.name(), unitType.isRobinProtocol() && unitType.isInputOutputSupported(),
                    unitType.hasGenIoRules());
            assertEquals(unitType.name(), unitType.hasGenIoRules(), unitType.getGenIoRuleResId(null) != null);
        }
    }
}
