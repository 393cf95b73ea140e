// Stand-in for the installer backend: what it keeps about one unit (Link, OBD dongle, TPMS asset).
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * One unit of the backend stand-in, keyed by serial number. Public fields are the state a test may read back.
 */
public final class StandInUnit {

    /** Serial prefixes and the unit type names the unitTypeMapping answer gives them. */
    public static final Map<String, String> SERIAL_PREFIXES = new LinkedHashMap<>();

    static {
        SERIAL_PREFIXES.put("LB", "LINK_BLUETOOTH");
        SERIAL_PREFIXES.put("LR", "LINK_ROBIN");
        SERIAL_PREFIXES.put("LS", "LINK710");
        SERIAL_PREFIXES.put("OB", "GENERIC_OBD");
        SERIAL_PREFIXES.put("TA", "TPMSASSET");
    }

    /** The Links of the device stand-in (SimulatedLink), not yet activated. */
    public static final String SERIAL_SERVICE_LINK = "LB1234A00001";
    public static final String SERIAL_ROBIN_LINK = "LR1234A00002";
    /** An activated Robin Link: reachable by serial number, the old device of an exchange. */
    public static final String SERIAL_ACTIVATED_ROBIN = "LR1234A00011";
    /** Units activated by serial number and device activation key. */
    public static final String SERIAL_LINK710 = "LS1234A00012";
    public static final String SERIAL_OBD = "OB1234A00013";
    /** A TPMS asset for a trailer. */
    public static final String SERIAL_TPMS_ASSET = "TA1234A00014";

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public final String serialNo;
    /** The UnitType constant name. */
    public final String unitType;
    public final String simNo;
    /** The device activation key, valid under DAKVerifier. */
    public final String dak;
    /** UNKNOWN, IN_PROGRESS, FINISHED or EXPIRED. */
    public volatile String activationState = "UNKNOWN";
    public volatile Long activationTimestamp;
    /** The body of the activation (or RMA exchange) that activated it. */
    public volatile ObjectNode activation;
    /** The agreement volume (tariff, contract) the activation took. */
    public volatile ObjectNode tariff;
    /** After an RMA exchange: the serial number of the unit that replaced this one. */
    public volatile String exchangedFor;
    /** activationstate polls left until IN_PROGRESS becomes FINISHED. */
    volatile int pollsUntilFinished;
    public volatile String release = "2.4.1";
    public volatile String hwVersion;
    public volatile Date handoverDate;
    public volatile boolean rmaMarked;
    /** The unit configuration as last saved (fields the app sent are merged in). */
    public final ObjectNode config;
    public volatile ObjectNode vehicleDetail;
    /** The vehicle generation (CAN), or null when none is set. */
    public volatile ObjectNode generation;
    /** Output states by index (true = ON); the inputs follow the outputs' wiring, see UnitHandlers. */
    public final boolean[] outputs = new boolean[2];
    public final boolean[] inputs = new boolean[3];
    public volatile double latitude;
    public volatile double longitude;
    public volatile long gpsTime;
    public volatile int positionUpdates;
    public final List<ObjectNode> resets = new ArrayList<>();
    public volatile int driverListsSent;
    /** Names of the tariff features booked on this unit (see AccessoryHandlers). */
    public final List<String> bookedFeatures = new ArrayList<>();
    public final Map<String, ObjectNode> diagnosticRuns = new LinkedHashMap<>();

    StandInUnit(String serialNo, String hwVersion, int index) {
        this.serialNo = serialNo;
        this.unitType = SERIAL_PREFIXES.get(serialNo.substring(0, 2));
        this.simNo = String.format(Locale.ROOT, "894900000000%07d", index);
        this.dak = dakOf(serialNo, randomCode(serialNo));
        this.hwVersion = hwVersion;
        this.config = BackendStandIn.MAPPER.createObjectNode();
        config.put("unitType", unitType);
        config.put("privacy", false);
        config.put("drivingBehaviour", true);
        config.put("visibleToOtherDevices", true);
        if ("GENERIC_OBD".equals(unitType)) {
            config.putObject("obd").put("enabled", false);
        }
        this.latitude = 50.0 + index / 100.0;
        this.longitude = 8.0 + index / 100.0;
        this.gpsTime = System.currentTimeMillis() - 60_000L;
    }

    static void addInitialUnits(BackendStandIn standIn) {
        add(standIn, new StandInUnit(SERIAL_SERVICE_LINK, "33", 1));
        add(standIn, new StandInUnit(SERIAL_ROBIN_LINK, "51", 2));
        final StandInUnit activated = new StandInUnit(SERIAL_ACTIVATED_ROBIN, "51", 3);
        activated.activationState = "FINISHED";
        activated.activationTimestamp = System.currentTimeMillis() - 86_400_000L;
        activated.handoverDate = new Date(activated.activationTimestamp);
        add(standIn, activated);
        add(standIn, new StandInUnit(SERIAL_LINK710, "71", 4));
        add(standIn, new StandInUnit(SERIAL_OBD, "205", 5));
        add(standIn, new StandInUnit(SERIAL_TPMS_ASSET, "T1", 6));
    }

    private static void add(BackendStandIn standIn, StandInUnit unit) {
        standIn.units.put(unit.serialNo, unit);
    }

    public boolean isActivated() {
        return "FINISHED".equals(activationState);
    }

    /** A ten-character random code, the same for the same serial number. */
    static String randomCode(String serialNo) {
        final CRC32 crc = new CRC32();
        crc.update(("random:" + serialNo).getBytes(StandardCharsets.UTF_8));
        long value = crc.getValue() * 31 + serialNo.hashCode();
        final StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            code.append(BASE32.charAt((int) (value & 0x1F)));
            value = (value >>> 5) ^ (i * 0x9E37L);
        }
        return code.toString();
    }

    /**
     * Random code plus two check characters: the low ten bits of the CRC-32 over serial number and random code
     * (upper case, UTF-8) in the base-32 alphabet, as DeviceActivationKey checks them.
     */
    static String dakOf(String serialNo, String randomCode) {
        final CRC32 crc = new CRC32();
        crc.update((serialNo + randomCode).toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        final int check = (int) (crc.getValue() & 0x3FF);
        return randomCode + BASE32.charAt(check >> 5) + BASE32.charAt(check & 0x1F);
    }
}
