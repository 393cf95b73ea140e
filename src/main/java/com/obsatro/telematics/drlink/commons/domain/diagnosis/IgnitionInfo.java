/*
 * Serializable snapshot of ignition status: an overall on/off flag plus optional per-source states
 * for CAN, pin and engine, and the source that was selected. Every field is set once in a
 * constructor. The shorter constructors leave the source states and the selected source null, so
 * readers must expect null there. The pin accessor reduces the pin state to one boolean and falls
 * back to the overall flag only when no pin state was given. Equality and hashing cover all five
 * fields.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.io.Serializable;

public class IgnitionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final IgnitionSourceState ignitionViaCan;
    public final IgnitionSourceState ignitionViaPin;
    public final IgnitionSourceState ignitionViaEngine;
    public final IgnitionSource selectedIgnitionSource;
    /**
     * Kept private and read through isIgnitionOn, unlike the public source fields.
     */
    private final boolean ignitionOn;

    /**
     * Yields ignition off with every source field null.
     */
    public IgnitionInfo() {
        this(false);
    }

    public IgnitionInfo(boolean ignitionOn) {
        this.ignitionOn = ignitionOn;
        this.ignitionViaCan = null;
        this.ignitionViaPin = null;
        this.ignitionViaEngine = null;
        this.selectedIgnitionSource = null;
    }

    public IgnitionInfo(boolean ignitionOn,
                 IgnitionSourceState ignitionViaCan,
                 IgnitionSourceState ignitionViaPin,
                 IgnitionSourceState ignitionViaEngine,
                 IgnitionSource selectedIgnitionSource) {
        this.ignitionOn = ignitionOn;
        this.ignitionViaCan = ignitionViaCan;
        this.ignitionViaPin = ignitionViaPin;
        this.ignitionViaEngine = ignitionViaEngine;
        this.selectedIgnitionSource = selectedIgnitionSource;
    }

    public boolean isIgnitionOn() {
        return ignitionOn;
    }

    /**
     * A non-null pin state wins even when it is neither ON nor OFF. With ignitionViaPin
     * NOT_AVAILABLE and ignitionOn true this returns false; only a null pin state returns
     * ignitionOn.
     */
    public boolean getIgnitionViaPinOrFallbackToIgnitionFlag() {
        if (ignitionViaPin != null) {
            return ignitionViaPin == IgnitionSourceState.ON;
        }
        return ignitionOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal to a plain IgnitionInfo.
        if (!(o instanceof IgnitionInfo)) return false;

        IgnitionInfo that = (IgnitionInfo) o;

        if (ignitionOn != that.ignitionOn) return false;
        if (ignitionViaCan != that.ignitionViaCan) return false;
        if (ignitionViaPin != that.ignitionViaPin) return false;
        if (ignitionViaEngine != that.ignitionViaEngine) return false;
        return selectedIgnitionSource == that.selectedIgnitionSource;

    }

    @Override
    public int hashCode() {
        int result = (ignitionOn ? 1 : 0);
        result = 31 * result + (ignitionViaCan != null ? ignitionViaCan.hashCode() : 0);
        result = 31 * result + (ignitionViaPin != null ? ignitionViaPin.hashCode() : 0);
        result = 31 * result + (ignitionViaEngine != null ? ignitionViaEngine.hashCode() : 0);
        result = 31 * result + (selectedIgnitionSource != null ? selectedIgnitionSource.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IgnitionInfo{" +
                "ignitionOn=" + ignitionOn +
                ", ignitionViaCan=" + ignitionViaCan +
                ", ignitionViaPin=" + ignitionViaPin +
                ", ignitionViaEngine=" + ignitionViaEngine +
                ", selectedIgnitionSource=" + selectedIgnitionSource +
                '}';
    }
}
