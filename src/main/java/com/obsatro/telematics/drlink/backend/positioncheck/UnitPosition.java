/*
 * Immutable snapshot of a unit's coordinates, the time of the fix and an optional resolved
 * address, built by JSON deserialization or by the public constructor.
 */
package com.obsatro.telematics.drlink.backend.positioncheck;

import java.util.Date;

/**
 * Last known GPS position of a unit, with the address when the backend could resolve one.
 */
public class UnitPosition {

    private final double gpsLatitude;

    private final double gpsLongitude;

    private final Date gpsTime;

    /**
     * May be null.
     */
    private final String address;

    /**
     * For JSON deserialization only.
     */
    private UnitPosition() {
        // Coordinates start at 0.0, and time and address at null, until deserialization fills the
        // fields.
        this(0.0, 0.0, null, null);
    }

    /**
     * Latitude and longitude are taken as given, with no range check.
     */
    public UnitPosition(double gpsLatitude, double gpsLongitude, Date gpsTime, String address) {
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.gpsTime = gpsTime;
        this.address = address;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // The address is wrapped in quotes, so a missing one prints as 'null'.
        return "UnitPosition{" +
                "gpsLatitude=" + gpsLatitude +
                ", gpsLongitude=" + gpsLongitude +
                ", gpsTime=" + gpsTime +
                ", address='" + address + '\'' +
                '}';
    }
}
