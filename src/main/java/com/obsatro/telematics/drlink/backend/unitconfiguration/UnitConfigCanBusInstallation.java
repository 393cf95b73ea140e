/*
 * An immutable description of one CAN bus installation: the bus, application mode, access mode,
 * bit rate and whether the load resistor is enabled. Lombok generates the getters. equals and
 * hashCode both cover all five fields, so two installations with identical settings act as the
 * same key in sets and maps. Any field may be null.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.google.common.base.Objects;
import com.obsatro.telematics.drlink.commons.domain.unitconfig.UnitConfigCanBusId;

import lombok.Getter;

@Getter
public class UnitConfigCanBusInstallation {

    private final UnitConfigCanBusId busId;

    private final UnitConfigCanAccessMode accessMode;

    private final UnitConfigCanBitRate bitRate;

    private final Boolean loadResistorEnabled;

    private final UnitConfigCanApplicationMode applicationMode;

    /**
     * Passes five nulls, so an object made this way has no settings. Nothing in this class calls
     * it.
     */
    @SuppressWarnings({ "unused", "SameParameterValue" })
    private UnitConfigCanBusInstallation() {
        this(null, null, null, null, null);
    }

    /**
     * The parameters run busId, applicationMode, accessMode, bitRate, loadResistorEnabled, which
     * is not the field order. Callers must pass the application mode second.
     */
    public UnitConfigCanBusInstallation(
        UnitConfigCanBusId busId,
        UnitConfigCanApplicationMode applicationMode,
        UnitConfigCanAccessMode accessMode,
        UnitConfigCanBitRate bitRate,
        Boolean loadResistorEnabled
    ) {
        this.busId = busId;
        this.accessMode = accessMode;
        this.bitRate = bitRate;
        this.loadResistorEnabled = loadResistorEnabled;
        this.applicationMode = applicationMode;
    }

    @Override
    public String toString() {
        return "UnitConfigCanBusInstallation{busId=" + busId
            + ", accessMode=" + accessMode
            + ", bitRate=" + bitRate
            + ", loadResistorEnabled=" + loadResistorEnabled
            + ", applicationMode=" + applicationMode
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This compares exact classes rather than using instanceof, so a subclass instance never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UnitConfigCanBusInstallation that = (UnitConfigCanBusInstallation) o;

        // busId and the three enum fields are compared with == and !=, that is by reference.
        if (busId != that.busId) {
            return false;
        }
        if (accessMode != that.accessMode) {
            return false;
        }
        if (bitRate != that.bitRate) {
            return false;
        }
        // loadResistorEnabled is a Boolean that may be null. Guava's Objects.equal treats two
        // nulls as equal and never unboxes the value.
        if (!Objects.equal(loadResistorEnabled, that.loadResistorEnabled)) {
            return false;
        }
        return applicationMode == that.applicationMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals checks, so equal objects get equal hashes. Null
        // fields are allowed.
        return Objects.hashCode(busId, accessMode, bitRate, loadResistorEnabled, applicationMode);
    }
}
