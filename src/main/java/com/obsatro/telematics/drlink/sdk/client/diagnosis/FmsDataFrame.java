/*
 * Enumerates FMS data frames, pairing a single-bit receive mask with a PGN, a description and an
 * acronym. Decoders test a received-state word against a frame's bit through isAvailable, and
 * getStringRep formats a frame for display.
 */
package com.obsatro.telematics.drlink.sdk.client.diagnosis;

public enum FmsDataFrame {
    TS_1(0x00000001, 0xfef1, "Cruise Control/Vehicle Speed 1", "CCVS1"),
    TS_2(0x00000002, 0xf003, "Electronic Engine Controller 2", "EEC2"),
    TS_3(0x00000004, 0xfee9, "Fuel Consumption 1", "LFC1"),
    TS_4(0x00000008, 0xfefc, "Dash Display 1", "DD1"),
    TS_5(0x00000010, 0xf004, "Electronic Engine Controller 1", "EEC1"),
    TS_6(0x00000020, 0xfeea, "Vehicle Weight", "VW"),
    TS_7(0x00000040, 0xfee5, "Engine Hours, Revolutions", "HOURS"),
    TS_8(0x00000080, 0xfeec, "Vehicle Identification", "VI"),
    TS_9(0x00000100, 0xfdd1, "FMS Identity/Capabilities", "FMS"),
    TS_10(0x00000200, 0xfec1, "HiRes Vehicle Distance", "VDHR"),
    TS_11(0x00000400, 0xfec0, "Service Information", "SERV"),
    TS_12(0x00000800, 0xfe6c, "Tachograph", "TC01"),
    TS_13(0x00001000, 0xfeee, "Engine Temperature 1", "ET1"),
    TS_14(0x00002000, 0xfef5, "Ambient Conditions", "AMB"),
    TS_15(0x00004000, 0xfe6b, "Driver's Identification", "DI"),
    TS_16(0x00008000, 0xfef2, "Fuel Economy", "LFE1"),
    TS_17(0x00010000, 0xfda4, "PTO Drive Engagement", "PTODE"),
    TS_18(0x00020000, 0xfd09, "HiRes Fuel Consumption", "HRLFC"),
    TS_19(0x00040000, 0xfeae, "Air Supply Pressure", "AIR1"),
    TS_20(0x00080000, 0xfe56, "Aftertreatment 1", "AT1T1I1"),
    TS_21(0x00100000, 0xfd7d, "FMS Tell Tale Status", "FMS1"),
    TS_22(0x00200000, 0xfe70, "Combination Vehicle Weight", "CVW"),
    TS_23(0x00400000, 0xf000, "Electronic Retarder Controller", "ERC1"),
    TS_24(0x00800000, 0xfee0, "Vehicle Distance", "VD"),
    TS_25(0x01000000, 0xfe95, "Rebuild Information", "RBI"),
    TS_26(0x02000000, 0xfdb8, "Diagnostic Readiness 3", "DM26"),
    TS_27(0x04000000, 0xfebf, "Wheel Speed Information", "EBC2");
    
    /**
     * Bit i-1 for TS_i, so TS_1 is 0x1 and TS_27 is 0x04000000; the values equal the constants in
     * FmsFrameMask.
     */
    private int mask;
    private int pgn;
    private String description;
    private String acronym;
    
    private FmsDataFrame(int mask, int pgn, String description, String acronym) {
        this.mask = mask;
        this.pgn = pgn;
        this.description = description;
        this.acronym = acronym;
    }
    
    /**
     * True when the frame's bit is set in the given word; every mask is below bit 31, so the AND
     * is never negative and > 0 works as a set-bit test. Example: 0x05 makes TS_1 and TS_3
     * available.
     */
    public boolean isAvailable(int rec_state_mask) {
        return (rec_state_mask & mask) > 0;
    }
    
    /**
     * For TS_1 the list view gives 'PGN 65265: Cruise Control/Vehicle Speed 1'; otherwise it gives
     * 'Cruise Control/Vehicle Speed 1 (CCVS1)'.
     */
    public String getStringRep(boolean forListView) {
        if(forListView) {
            return "PGN " + formatPgn() + ": " + description;
        } else {
            return description + " (" + acronym + ")";
        }
    }
    
    /**
     * Formats the PGN in decimal, not hex, so 0xfef1 becomes 65265.
     */
    private String formatPgn() {
        String s = Integer.toString(pgn);
        return s;
    }
}
