/*
 * Holds a snapshot of one unit's remote diagnostic results as public mutable fields: an id pair, a
 * run state, one report per subsystem and an update time. equals and hashCode both cover the same
 * twelve fields through the commons-lang builders, so two snapshots with identical field values
 * compare equal and hash alike. toString prints every field in declaration order.
 */
package com.obsatro.telematics.drlink.backend.diagnostics;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanDiagnostic;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GsmInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.TpmsInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Fields are public and unvalidated, so any of them may be null; since the hash depends on every
 * field, an instance changed while it is a key in a hash-based collection will no longer be found
 * there.
 */
public class RemoteDiagnosticState {
    public String diagnosticDataId;
    public String objectId;
    /**
     * EqualsBuilder treats two null references as equal, so two snapshots with no state set still
     * compare equal on this field.
     */
    public DiagnosticRunState state;
    public VoltageInfo voltageInfo;
    public InputInfo inputInfo;
    public IgnitionInfo ignitionInfo;
    public GpsInfo gpsInfo;
    public CanDiagnostic canDiagnostic;
    public TachographInfo tachographInfo;
    public GsmInfo gsmInfo;
    public TpmsInfo tpmsInfo;
    /**
     * Boxed Long, so it can be null when no update time is known; unboxing it without a check
     * would throw.
     */
    public Long latestUpdateTime;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // instance even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final RemoteDiagnosticState that = (RemoteDiagnosticState) o;

        // Compares fields in declaration order and stops once one differs; nested info objects are
        // compared with their own equals, so value equality here is only as deep as those classes
        // make it.
        return new EqualsBuilder()
                .append(diagnosticDataId, that.diagnosticDataId)
                .append(objectId, that.objectId)
                .append(state, that.state)
                .append(voltageInfo, that.voltageInfo)
                .append(inputInfo, that.inputInfo)
                .append(ignitionInfo, that.ignitionInfo)
                .append(gpsInfo, that.gpsInfo)
                .append(canDiagnostic, that.canDiagnostic)
                .append(tachographInfo, that.tachographInfo)
                .append(gsmInfo, that.gsmInfo)
                .append(tpmsInfo, that.tpmsInfo)
                .append(latestUpdateTime, that.latestUpdateTime)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd, non-zero seed and multiplier values, which 17 and 37 are; the
        // appended fields must stay the same set as in equals so that equal objects hash equally.
        return new HashCodeBuilder(17, 37)
                .append(diagnosticDataId)
                .append(objectId)
                .append(state)
                .append(voltageInfo)
                .append(inputInfo)
                .append(ignitionInfo)
                .append(gpsInfo)
                .append(canDiagnostic)
                .append(tachographInfo)
                .append(gsmInfo)
                .append(tpmsInfo)
                .append(latestUpdateTime)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, other fields print through their own toString, and
        // null fields print as null.
        return "RemoteDiagnosticState{" +
                "diagnosticDataId='" + diagnosticDataId + '\'' +
                ", objectId='" + objectId + '\'' +
                ", state=" + state +
                ", voltageInfo=" + voltageInfo +
                ", inputInfo=" + inputInfo +
                ", ignitionInfo=" + ignitionInfo +
                ", gpsInfo=" + gpsInfo +
                ", canDiagnostic=" + canDiagnostic +
                ", tachographInfo=" + tachographInfo +
                ", gsmInfo=" + gsmInfo +
                ", tpmsInfo=" + tpmsInfo +
                ", latestUpdateTime=" + latestUpdateTime +
                '}';
    }
}
