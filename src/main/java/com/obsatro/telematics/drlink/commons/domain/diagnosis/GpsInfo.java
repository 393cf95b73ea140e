/*
 * Describes a GPS fix and the receiver state: position, fix time, status, quality, satellite
 * count, antenna status and per-satellite details. The nested enums turn raw integer parameter
 * codes into states, and each falls back to a single default for any code it does not list. Every
 * field is final and the satellite list is an immutable copy, but the Date object and each
 * SatelliteInfo's used-for-fix flag can still change in place. Equality and hash code in both
 * GpsInfo and SatelliteInfo span all of their fields.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * GPS diagnostic info.
 */
public class GpsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Latitude of the GPS fix.
     */
    public final double latitude;
    /**
     * Longitude of the GPS fix.
     */
    public final double longitude;
    /**
     * Time of the fix got from satellites.
     */
    public final Date time;
    /**
     * GPS current status.
     */
    public final Status status;
    /**
     * GPS fix quality.
     */
    public final Quality quality;
    /**
     * Number of satellites used for GPS fix.
     */
    public final int numberOfSatellites;
    /**
     * GPS antenna status (useful when external antenna is used).
     */
    public final AntennaStatus antennaStatus;

    /**
     * Per-satellite details; the constructor stores an immutable copy, or null when no list is
     * given.
     */
    public final List<SatelliteInfo> satelliteInfoList;

    /**
     * Empty form: coordinates 0.0, zero satellites, and null time, states and list.
     */
    public GpsInfo() {
        this(0.0, 0.0, null, null, null, 0, null, null);
    }

    /**
     * The time is kept as the caller's Date object, while the list is copied, so later changes to
     * the passed list have no effect here. ImmutableList.copyOf throws NullPointerException if the
     * list holds a null entry.
     */
    public GpsInfo(double latitude,
                   double longitude,
                   Date time,
                   Status status,
                   Quality quality,
                   int numberOfSatellites,
                   AntennaStatus antennaStatus,
                   List<SatelliteInfo> satelliteInfoList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.status = status;
        this.quality = quality;
        this.numberOfSatellites = numberOfSatellites;
        this.antennaStatus = antennaStatus;
        this.satelliteInfoList = satelliteInfoList != null ? ImmutableList.copyOf(satelliteInfoList) : null;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // Requires the exact class, unlike GsmInfo, so a subclass instance never matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final GpsInfo gpsInfo = (GpsInfo) o;

        // EqualsBuilder compares doubles through Double.doubleToLongBits, so two NaN coordinates
        // are equal and 0.0 differs from -0.0. The satellite lists compare element by element
        // through SatelliteInfo.equals.
        return new EqualsBuilder()
                .append(this.latitude, gpsInfo.latitude)
                .append(this.longitude, gpsInfo.longitude)
                .append(this.numberOfSatellites, gpsInfo.numberOfSatellites)
                .append(this.time, gpsInfo.time)
                .append(this.status, gpsInfo.status)
                .append(this.quality, gpsInfo.quality)
                .append(this.antennaStatus, gpsInfo.antennaStatus)
                .append(this.satelliteInfoList, gpsInfo.satelliteInfoList)
                .isEquals();
    }

    @Override
    public int hashCode() {

        // Covers the same eight fields as equals, so equal fixes hash alike.
        return new HashCodeBuilder(17, 37)
                .append(latitude)
                .append(longitude)
                .append(time)
                .append(status)
                .append(quality)
                .append(numberOfSatellites)
                .append(antennaStatus)
                .append(satelliteInfoList)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "GpsInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", time=" + time +
                ", status=" + status +
                ", quality=" + quality +
                ", numberOfSatellites=" + numberOfSatellites +
                ", antennaStatus=" + antennaStatus +
                ", satelliteInfoList=" + satelliteInfoList +
                '}';
    }

    /**
     * Possible states of the gps.
     */
    public enum Status {
        /**
         * Valid position, navigation receiver warning off.
         */
        VALID_POSITION,
        /**
         * Invalid / no position or navigation receiver warning.
         */
        NAV_RECEIVER_WARNING;

        /**
         * Only code 65 maps to VALID_POSITION; every other value, such as 0 or 66, yields
         * NAV_RECEIVER_WARNING, so an unrecognised code reads as not valid.
         */
        public static Status fromParameterValue(int value) {
            switch (value) {
                case 65:
                    return VALID_POSITION;
                default:
                    return NAV_RECEIVER_WARNING;
            }
        }
    }

    /**
     * GPS fix quality.
     */
    public enum Quality {
        /**
         * no fix (GPS fix obtained but invalid).
         */
        NO_FIX,
        /**
         * GPS fix obtained, but not differential.
         */
        FIX_NON_DIFFERENTIAL,
        /**
         * Differential GPS fix obtained.
         */
        FIX_DIFFERENTIAL;

        /**
         * Code 1 gives FIX_NON_DIFFERENTIAL and 2 gives FIX_DIFFERENTIAL; 0, negatives and
         * anything above 2, for example 3, map to NO_FIX.
         */
        public static Quality fromParameterValue(int value) {
            switch (value) {
                case 1:
                    return FIX_NON_DIFFERENTIAL;
                case 2:
                    return FIX_DIFFERENTIAL;
                default:
                    return NO_FIX;
            }
        }
    }

    /**
     * GPS antenna status.
     */
    public enum AntennaStatus {
        /**
         * Antenna OK
         */
        OK,
        /**
         * External antenna circuit open
         */
        OPEN,
        /**
         * External antenna circuit short circuit
         */
        SHORT_CIRCUIT,
        /**
         * Active antenna, but power supply for active antenna is off
         */
        ACTIVE_ANTENNA_OFF,
        /**
         * Passive antenna
         */
        PASSIVE_ANTENNA,
        /**
         * External antenna power supply peak
         */
        EXTERNAL_ANTENNA_POWER_SUPPLY,
        /**
         * No signal reception
         */
        NO_SIGNAL_RECEPTION;

        /**
         * Codes 0 through 5 map in order to OK, OPEN, SHORT_CIRCUIT, ACTIVE_ANTENNA_OFF,
         * PASSIVE_ANTENNA and EXTERNAL_ANTENNA_POWER_SUPPLY, and code 16 maps to
         * NO_SIGNAL_RECEPTION. Codes 6 to 15 and any other value fall back to OK, so 7, for
         * example, is reported the same as 0.
         */
        public static AntennaStatus fromParameterValue(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 1:
                    return OPEN;
                case 2:
                    return SHORT_CIRCUIT;
                case 3:
                    return ACTIVE_ANTENNA_OFF;
                case 4:
                    return PASSIVE_ANTENNA;
                case 5:
                    return EXTERNAL_ANTENNA_POWER_SUPPLY;
                case 16:
                    return NO_SIGNAL_RECEPTION;
                default:
                    return OK;
            }
        }
    }


    /**
     * One satellite entry. Its four readings are final; only the used-for-fix flag can change
     * after construction.
     */
    public static class SatelliteInfo implements Serializable {
        /**
         * Satellite number; 0 indicates error
         */
        public final int number;

        /**
         * Signal strength
         */
        public final int signal;

        /**
         * Satellite elevation
         */
        public final int elevation;

        /**
         * Satellite azimuth
         */
        public final int azimuth;

        /**
         * Part of equals and hashCode, so changing it changes both results.
         */
        public boolean isUsedForGpsFix;

        /**
         * Chains to the four-value form with all zeros; the number field's doc marks 0 as an error
         * entry.
         */
        public SatelliteInfo() {
            this(0, 0, 0, 0);
        }

        /**
         * Sets isUsedForGpsFix to false.
         */
        public SatelliteInfo(int number, int signal, int elevation, int azimuth) {
            this(number, signal, elevation, azimuth, false);
        }

        public SatelliteInfo(int number, int signal, int elevation, int azimuth, boolean isUsedForGpsFix) {
            this.number = number;
            this.signal = signal;
            this.elevation = elevation;
            this.azimuth = azimuth;
            this.isUsedForGpsFix = isUsedForGpsFix;
        }

        @Override
        public boolean equals(final Object o) {

            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final SatelliteInfo that = (SatelliteInfo) o;

            // Compares all five fields, including the mutable flag, so an entry used for the fix
            // never equals the same satellite's entry when it is unused.
            return new EqualsBuilder()
                    .append(this.number, that.number)
                    .append(this.signal, that.signal)
                    .append(this.elevation, that.elevation)
                    .append(this.azimuth, that.azimuth)
                    .append(this.isUsedForGpsFix, that.isUsedForGpsFix)
                    .isEquals();
        }

        @Override
        public int hashCode() {

            return new HashCodeBuilder(17, 37)
                    .append(number)
                    .append(signal)
                    .append(elevation)
                    .append(azimuth)
                    .append(isUsedForGpsFix)
                    .toHashCode();
        }

        @Override
        public String toString() {

            return "SatelliteInfo{" +
                    "number=" + number +
                    ", signal=" + signal +
                    ", elevation=" + elevation +
                    ", azimuth=" + azimuth +
                    ", isUsedForGpsFix=" + isUsedForGpsFix +
                    '}';
        }
    }
}
