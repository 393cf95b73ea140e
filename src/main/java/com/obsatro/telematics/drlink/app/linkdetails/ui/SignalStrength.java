/*
 * Converts GSM RSSI values to dBm text, and dBm back to RSSI, using dBm = 2·RSSI − 113. 0 and 31
 * are shown as bounds and 99 as "-".
 */
package com.obsatro.telematics.drlink.app.linkdetails.ui;

public class SignalStrength {
    public static String toDbm(int rssi) {
        switch (rssi) {
            case 0:
                return "\u2264 -113 dBm";
            case 1:
                return "-111 dBm";
            case 31:
                return "\u2265 -51 dBm";
            case 99:
                return "-";
            default:
                // For example, RSSI 15 gives -83 dBm. Values outside the listed cases, including
                // those above 31, also go through this formula.
                return (rssi * 2 - 113) + " dBm";
        }
    }

    public static String toDbmWithRSSI(int rssi) {
        if (rssi == 99) {
            return "-";
        }
        return toDbm(rssi) + " (RSSI " + rssi + ")";
    }

    public static int dBm2RSSI(int dbm) {
        // Integer division truncates here, so -80 dBm gives 33/2 = 16. RSSI 16 maps back to -81
        // dBm, so odd dBm values do not round-trip.
        return ((dbm + 113) / 2);
    }

    public static String toDbmWithRSSISourceDbm(int dbm) {
        return dbm + " dBm (RSSI " + dBm2RSSI(dbm) + ")";
    }
}
