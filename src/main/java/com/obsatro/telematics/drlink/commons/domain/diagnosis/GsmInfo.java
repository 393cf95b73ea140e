/*
 * Holds a GSM snapshot of antenna state, signal quality and operator code in final fields, any of
 * which may be null, with value equality over all three.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Info regarding GSM antenna and signal.
 */
public class GsmInfo {

    /**
     * Indication of GSM antenna state.
     */
    public final GsmAntennaState gsmAntennaState;
    /**
     * Signal quality of the currently connected GSM network.
     */
    public final Integer signalQuality;
    /**
     * GSM Operator ID.
     */
    public final Integer gsmOpCode;

    /**
     * All three values are null; equals treats two such instances as equal.
     */
    public GsmInfo() {
        this(null, null, null);
    }

    public GsmInfo(GsmAntennaState gsmAntennaState, Integer signalQuality, Integer gsmOpCode) {
        this.gsmAntennaState = gsmAntennaState;
        this.signalQuality = signalQuality;
        this.gsmOpCode = gsmOpCode;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Uses instanceof rather than an exact class match, so a subclass instance with the same
        // values can be equal; null also fails this test.
        if (!(o instanceof GsmInfo)) {
            return false;
        }

        final GsmInfo gsmInfo = (GsmInfo) o;

        return new EqualsBuilder()
                .append(this.gsmAntennaState, gsmInfo.gsmAntennaState)
                .append(this.signalQuality, gsmInfo.signalQuality)
                .append(this.gsmOpCode, gsmInfo.gsmOpCode)
                .isEquals();
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields as equals, so two all-null instances share a hash, just as
        // they compare equal.
        return new HashCodeBuilder(17, 37)
                .append(gsmAntennaState)
                .append(signalQuality)
                .append(gsmOpCode)
                .toHashCode();
    }

    @Override
    public String toString() {

        return "GsmInfo{"
                + "gsmAntennaState="
                + gsmAntennaState
                + ", signalQuality="
                + signalQuality
                + ", gsmOpCode="
                + gsmOpCode
                + '}';
    }
}
