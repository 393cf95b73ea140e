/*
 * Immutable description of a tire-pressure sensor receiver: its ids, sequence number, serial
 * number, connection flag, last signal time and signal coverage. Equality and hashing cover all
 * seven fields, while natural ordering looks only at sequenceNo, so sorting arranges receivers by
 * sequence number even when they are not equal. The serial-only constructor builds a receiver with
 * every other field null; such a receiver can be tested for equality, but ordering it throws
 * NullPointerException.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

public final class TirePressureSensorReceiver implements Comparable<TirePressureSensorReceiver>, Serializable {
    private final String sensorReceiverId;
    private final String objectId;
    private final Integer sequenceNo;
    private final String serialNo;
    /**
     * Boxed, so connected may be null as well as true or false; equals and hashCode treat null as
     * a distinct value.
     */
    private final Boolean connected;
    private final String lastSignalTime;
    private final Integer signalCoverage;

    /**
     * Checks identity first, then type with instanceof, then each field pair through the getters;
     * two nulls count as equal, but a null against a value does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TirePressureSensorReceiver)) return false;
        final TirePressureSensorReceiver other = (TirePressureSensorReceiver) o;
        // Compares sequenceNo, connected and signalCoverage before the string fields; the order
        // affects only speed, not the result.
        final Object this$sequenceNo = this.getSequenceNo();
        final Object other$sequenceNo = other.getSequenceNo();
        if (this$sequenceNo == null ? other$sequenceNo != null : !this$sequenceNo.equals(other$sequenceNo))
            return false;
        final Object this$connected = this.getConnected();
        final Object other$connected = other.getConnected();
        if (this$connected == null ? other$connected != null : !this$connected.equals(other$connected))
            return false;
        final Object this$signalCoverage = this.getSignalCoverage();
        final Object other$signalCoverage = other.getSignalCoverage();
        if (this$signalCoverage == null ? other$signalCoverage != null : !this$signalCoverage.equals(other$signalCoverage))
            return false;
        final Object this$sensorReceiverId = this.getSensorReceiverId();
        final Object other$sensorReceiverId = other.getSensorReceiverId();
        if (this$sensorReceiverId == null ? other$sensorReceiverId != null : !this$sensorReceiverId.equals(other$sensorReceiverId))
            return false;
        final Object this$objectId = this.getObjectId();
        final Object other$objectId = other.getObjectId();
        if (this$objectId == null ? other$objectId != null : !this$objectId.equals(other$objectId)) return false;
        final Object this$serialNo = this.getSerialNo();
        final Object other$serialNo = other.getSerialNo();
        if (this$serialNo == null ? other$serialNo != null : !this$serialNo.equals(other$serialNo)) return false;
        final Object this$lastSignalTime = this.getLastSignalTime();
        final Object other$lastSignalTime = other.getLastSignalTime();
        if (this$lastSignalTime == null ? other$lastSignalTime != null : !this$lastSignalTime.equals(other$lastSignalTime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value with multiplier 59 and uses 43 in place of null;
        // it reads the same seven fields as equals, so equal receivers get equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $sequenceNo = this.getSequenceNo();
        result = result * PRIME + ($sequenceNo == null ? 43 : $sequenceNo.hashCode());
        final Object $connected = this.getConnected();
        result = result * PRIME + ($connected == null ? 43 : $connected.hashCode());
        final Object $signalCoverage = this.getSignalCoverage();
        result = result * PRIME + ($signalCoverage == null ? 43 : $signalCoverage.hashCode());
        final Object $sensorReceiverId = this.getSensorReceiverId();
        result = result * PRIME + ($sensorReceiverId == null ? 43 : $sensorReceiverId.hashCode());
        final Object $objectId = this.getObjectId();
        result = result * PRIME + ($objectId == null ? 43 : $objectId.hashCode());
        final Object $serialNo = this.getSerialNo();
        result = result * PRIME + ($serialNo == null ? 43 : $serialNo.hashCode());
        final Object $lastSignalTime = this.getLastSignalTime();
        result = result * PRIME + ($lastSignalTime == null ? 43 : $lastSignalTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TirePressureSensorReceiver(sensorReceiverId=" + this.getSensorReceiverId() + ", objectId=" + this.getObjectId() + ", sequenceNo=" + this.getSequenceNo() + ", serialNo=" + this.getSerialNo() + ", connected=" + this.getConnected() + ", lastSignalTime=" + this.getLastSignalTime() + ", signalCoverage=" + this.getSignalCoverage() + ")";
    }

    /**
     * Stores the arguments as given, and any of them may be null.
     */
    public TirePressureSensorReceiver(final String sensorReceiverId, final String objectId, final Integer sequenceNo, final String serialNo, final Boolean connected, final String lastSignalTime, final Integer signalCoverage) {
        this.sensorReceiverId = sensorReceiverId;
        this.objectId = objectId;
        this.sequenceNo = sequenceNo;
        this.serialNo = serialNo;
        this.connected = connected;
        this.lastSignalTime = lastSignalTime;
        this.signalCoverage = signalCoverage;
    }

    /**
     * Sets every field to null; such a receiver equals another all-null one, but compareTo on it
     * throws NullPointerException.
     */
    public TirePressureSensorReceiver() {
        this.sensorReceiverId = null;
        this.objectId = null;
        this.sequenceNo = null;
        this.serialNo = null;
        this.connected = null;
        this.lastSignalTime = null;
        this.signalCoverage = null;
    }

    public String getSensorReceiverId() {
        return this.sensorReceiverId;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public Integer getSequenceNo() {
        return this.sequenceNo;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public Boolean getConnected() {
        return this.connected;
    }

    public String getLastSignalTime() {
        return this.lastSignalTime;
    }

    public Integer getSignalCoverage() {
        return this.signalCoverage;
    }

    /**
     * Creates a receiver known only by its serial number.
     */
    public TirePressureSensorReceiver(final String serialNo) {
        // Delegates to the full constructor with serialNo in the fourth slot.
        this(null, null, null, serialNo, null, null, null);
    }

    /*
    Orders receivers by sequence number.
     */
    @Override
    public int compareTo(final TirePressureSensorReceiver sensorReceiver) {
        // Uses Integer.compareTo, so a null sequenceNo on either side throws NullPointerException;
        // sequence 1 against 3 returns a negative value. Two receivers with the same sequenceNo
        // compare as 0 even when equals is false, so a TreeSet keeps only one of them.
        return sequenceNo.compareTo(sensorReceiver.sequenceNo);
    }
}
