package com.obsatro.telematics.drlink.sdk.client.diagnosis;

/**
 * FMS frame mask definitions. A set bit marks a frame that has been received.
 */
public class FmsFrameMask {
    // CAN frames.
    public static final int CAN_ID_FMS_CCVS_MASK               = 0x00000001; // PGN 0xFEF1
    /**
     * Bit values match the FmsDataFrame masks one for one, so the two must be changed together.
     * Each constant is a single bit, and several can be OR-ed to test several frames at once.
     */
    public static final int CAN_ID_FMS_ENGINE2_MASK            = 0x00000002; // PGN 0xF003
    public static final int CAN_ID_FMS_FUEL_MASK               = 0x00000004; // PGN 0xFEE9
    public static final int CAN_ID_FMS_DASH_MASK               = 0x00000008; // PGN 0xFEFC
    public static final int CAN_ID_FMS_ENGINE1_MASK            = 0x00000010; // PGN 0xF004
    public static final int CAN_ID_FMS_WEIGHT_MASK             = 0x00000020; // PGN 0xFEEA
    public static final int CAN_ID_FMS_HOURS_MASK              = 0x00000040; // PGN 0xFEE5
    public static final int CAN_ID_FMS_ID_MASK                 = 0x00000080; // PGN 0xFEEC
    public static final int CAN_ID_FMS_INTERFACE_MASK          = 0x00000100; // PGN 0xFDD1
    public static final int CAN_ID_FMS_HR_DISTANCE_MASK        = 0x00000200; // PGN 0xFEC1
    public static final int CAN_ID_FMS_SERVICE_MASK            = 0x00000400; // PGN 0xFEC0
    public static final int CAN_ID_FMS_TCO1_MASK               = 0x00000800; // PGN 0xFE6C
    public static final int CAN_ID_FMS_TEMPERATURE_MASK        = 0x00001000; // PGN 0xFEEE
    public static final int CAN_ID_FMS_AMBIENT_CONDITIONS_MASK = 0x00002000; // PGN 0xFEF5
    public static final int CAN_ID_FMS_DRIVER_IDENTIFICATION_MASK = 0x00004000; // PGN 0xFE6B
    public static final int CAN_ID_FMS_FUEL_ECONOMY_MASK = 0x00008000; // PGN 0xFEF2
    public static final int CAN_ID_FMS_PTO_DRIVE_ENGAGEMENT_MASK = 0x00010000; // PGN 0xFDA4
    public static final int CAN_ID_FMS_HIGH_RESOLUTION_FUEL_CONSUMPTION_MASK = 0x00020000; // PGN 0xFD09
    public static final int CAN_ID_FMS_AIR_SUPPLY_PRESSURE_MASK = 0x00040000; // PGN 0xFEAE
    public static final int CAN_ID_FMS_AFTERTREATMENT_INFORMATION_MASK = 0x00080000; // PGN 0xFE56
    public static final int CAN_ID_FMS_TELL_TALE_STATUS_MASK = 0x00100000; // PGN 0xFD7D
    public static final int CAN_ID_FMS_COMBINATION_VEHICLE_WEIGHT_MASK = 0x00200000; // PGN 0xFE70
    public static final int CAN_ID_FMS_ELECTRONIC_RETARDER_CONTROLLER_MASK = 0x00400000; // PGN 0xF000
    /**
     * The J1939 entries continue the same bit sequence from bit 23 to bit 26. Bit 31 stays unused,
     * so every mask is a positive int.
     */
    public static final int CAN_ID_J1939_DISTANCE_MASK = 0x00800000; // PGN 0xFEE0
    public static final int CAN_ID_J1939_REBUILD_INFORMATION_MASK = 0x01000000; // PGN 0xFE95
    public static final int CAN_ID_J1939_DIAGNOSTIC_READINESS_3_MASK = 0x02000000; // PGN 0xFDB8
    public static final int CAN_ID_J1939_WHEEL_SPEED_INFORMATION_MASK = 0x04000000; // PGN 0xFEBF
}
