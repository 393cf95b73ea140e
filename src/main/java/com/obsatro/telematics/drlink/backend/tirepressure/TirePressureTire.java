/*
 * A tire that extends the base tire properties with ids, location, sensor details, a state record
 * and a pressure state. The getters flatten these nested objects into display values and return
 * null whenever any link in the chain is missing, so callers need no null checks of their own.
 * toString appends the base class's output after its own fields.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import com.obsatro.telematics.drlink.commons.utils.DateFormatter;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * A tire in a vehicle.
 */
public class TirePressureTire extends TirePressureTireBase implements Serializable {

    /**
     * The tire identifier.
     */
    public String tireId;
    /**
     * The object identifier.
     */
    public String objectId;
    /**
     * The tire location.
     */
    public TireDataServiceTireLocation location;
    /**
     * The sensor details.
     */
    public TireDataServiceSensorDetails sensor;
    /**
     * The tire state.
     */
    public TireDataServiceTireState state;
    public TirePressureState pressureState;

    public TirePressureTire() {
    }

    public TirePressureTire(String tireId, String objectId,
                            TireDataServiceTireLocation location,
                            TireDataServiceSensorDetails sensor,
                            TireDataServiceTireState state,
                            TirePressureState pressureState) {
        this.tireId = tireId;
        this.objectId = objectId;
        this.location = location;
        this.sensor = sensor;
        this.state = state;
        this.pressureState = pressureState;
    }

    /**
     * Renders the Integer axle with toString; for example, axle 2 gives "2".
     */
    public String getAxle() {
        if (location != null && location.axle != null) {
            return location.axle.toString();
        }
        return null;
    }

    public String getWheel() {
        if (location != null && location.wheel != null) {
            return location.wheel.toString();
        }
        return null;
    }

    /**
     * Needs both parts: axle 2 with wheel L1 gives "2 / L1", and a missing axle or wheel gives
     * null rather than half a label.
     */
    public String getAxleWheel() {
        if (location != null && location.axle != null && location.wheel != null) {
            return "" + location.axle.toString() + " / " + location.wheel.toString();
        }
        return null;
    }

    /**
     * Returns the serial number from the sensor details, not the inherited sensorId field.
     */
    public String getSensorNo() {
        return sensor == null ? null : sensor.serialNo;
    }

    /**
     * Formats the raw time string with DateFormatter in the device's default time zone, which is
     * read on each call.
     */
    public String getTime() {
        return state == null || state.time == null ? null
                : DateFormatter.formatTirePressureTime(state.time, TimeZone.getDefault());
    }

    /**
     * Returns the stored value, or null if state or pressure is absent; no unit conversion happens
     * here.
     */
    public Double getPressure() {
        return state == null || state.pressure == null ? null : state.pressure;
    }

    public Double getTemperature() {
        return state == null || state.temperature == null ? null : state.temperature;
    }

    public TireDataServiceBatteryStatus getBatteryStatus() {
        return state == null || state.batteryStatus == null ? null : state.batteryStatus;
    }

    @Override
    public String toString() {
        return "TirePressureTire{" +
                "tireId='" + tireId + '\'' +
                ", objectId='" + objectId + '\'' +
                ", location=" + location +
                ", sensor=" + sensor +
                ", state=" + state +
                ", pressureState=" + pressureState +
                "} " + super.toString();
    }
}
