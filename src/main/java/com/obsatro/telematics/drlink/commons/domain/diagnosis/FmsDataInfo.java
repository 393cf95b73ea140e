package com.obsatro.telematics.drlink.commons.domain.diagnosis;

/**
 * Contains FMS data.
 */
public class FmsDataInfo {

    /**
     * Frame mask, a sequence of bits indicating which parameters are available in the frame.
     */
    public Integer frameMask;
    /**
     * Wheel speed in kph.
     */
    public Double wheelSpeed;
    /**
     * Fuel used since last reset, in litres.
     */
    public Double fuelUsed;
    /**
     * Fuel level in percents.
     */
    public Double fuelLevel;
    /**
     * Engine speed in RPM.
     */
    public Double engineSpeed;
    /**
     * Engine hours.
     */
    public Double engineHours;
    /**
     * Vehicle identification number (17 chars).
     */
    public String vin;
    /**
     * FMS version string.
     */
    public String fmsVersion;
    /**
     * Vehicle distance since last reset.
     */
    public Double vehicleDistanceHiRes;
    /**
     * Vehicle speed in kph.
     */
    public Double vehicleSpeed;
    /**
     * PTO state.
     */
    public PtoState pto;
    /**
     * Fuel used since last reset, in litres. Hi-res means better resolution.
     */
    public Double fuelUsedHiRes;
    /**
     * Total vehicle distance in km.
     */
    public Double vehicleDistance;
    /**
     * Total engine operation time in hours.
     */
    public Double engineOperationTime;
    /**
     * Time since engine start, in seconds.
     */
    public Double timeSinceEngineStart;
    /**
     * Front axle speed in kph.
     */
    public Double frontAxleSpeed;

    /**
     * Every field starts null. The class has no equals or hashCode, so instances compare by
     * identity.
     */
    public FmsDataInfo() {
    }

    /**
     * Copies all sixteen fields. Each is an immutable Integer, Double, String or enum, so the copy
     * shares nothing that can change. A null argument throws NullPointerException. A new field has
     * to be added here too or copies will silently drop it.
     */
    public FmsDataInfo(FmsDataInfo fmsDataInfo) {
        this.fuelLevel = fmsDataInfo.fuelLevel;
        this.engineHours = fmsDataInfo.engineHours;
        this.pto = fmsDataInfo.pto;
        this.engineSpeed = fmsDataInfo.engineSpeed;
        this.vehicleDistance = fmsDataInfo.vehicleDistance;
        this.fuelUsedHiRes = fmsDataInfo.fuelUsedHiRes;
        this.frameMask = fmsDataInfo.frameMask;
        this.vin = fmsDataInfo.vin;
        this.frontAxleSpeed = fmsDataInfo.frontAxleSpeed;
        this.fuelUsed = fmsDataInfo.fuelUsed;
        this.wheelSpeed = fmsDataInfo.wheelSpeed;
        this.timeSinceEngineStart = fmsDataInfo.timeSinceEngineStart;
        this.fmsVersion = fmsDataInfo.fmsVersion;
        this.vehicleDistanceHiRes = fmsDataInfo.vehicleDistanceHiRes;
        this.vehicleSpeed = fmsDataInfo.vehicleSpeed;
        this.engineOperationTime = fmsDataInfo.engineOperationTime;
    }

    /**
     * Null-safe: null in gives null out. DiagnosticState relies on it.
     */
    public static FmsDataInfo copyOf(FmsDataInfo fmsDataInfo) {
        return fmsDataInfo != null ? new FmsDataInfo(fmsDataInfo) : null;
    }

    /**
     * vin and fmsVersion are wrapped in quotes so empty and null strings can be told apart in the
     * output.
     */
    @Override
    public String toString() {
        return "FmsDataInfo{" +
                "frameMask=" + frameMask +
                ", wheelSpeed=" + wheelSpeed +
                ", fuelUsed=" + fuelUsed +
                ", fuelLevel=" + fuelLevel +
                ", engineSpeed=" + engineSpeed +
                ", engineHours=" + engineHours +
                ", vin='" + vin + '\'' +
                ", fmsVersion='" + fmsVersion + '\'' +
                ", vehicleDistanceHiRes=" + vehicleDistanceHiRes +
                ", vehicleSpeed=" + vehicleSpeed +
                ", pto=" + pto +
                ", fuelUsedHiRes=" + fuelUsedHiRes +
                ", vehicleDistance=" + vehicleDistance +
                ", engineOperationTime=" + engineOperationTime +
                ", timeSinceEngineStart=" + timeSinceEngineStart +
                ", frontAxleSpeed=" + frontAxleSpeed +
                '}';
    }

    /**
     * Possible states of the Power Takeoff.
     */
    public enum PtoState {
        /**
         * No Pto engaged.
         */
        NO_PTO,
        /**
         * At least one Pto is engaged.
         */
        AT_LEAST_ONE_PTO,
        /**
         * System error.
         */
        ERROR,
        /**
         * Information not available.
         */
        NOT_AVAILABLE,
        /**
         * Off or disabled.
         */
        OFF_OR_DISABLED
    }
}
