/*
 * Immutable, serializable snapshot of a device's network status: GSM and GPRS registration states,
 * signal strength, connection state, the operator name and its length, a CID length, and the SIM
 * id. Every field is set once by one of the two constructors and is only read through getters.
 * equals, hashCode and toString all read the same eight getters, so two snapshots with equal
 * values behave as one key in hash-based collections.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import java.io.Serializable;

/**
 * Being final means no subclass can change equals, so the instanceof check in equals is symmetric.
 */
public final class NetworkInfo implements Serializable {
    private final int gprsRegState;
    private final int gsmRegState;
    private final int inLengthCid;
    private final NetworkState networkState;
    private final int operatorLength;
    private final String simId;
    private final int signalStrength;
    private final String operator;

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit; it also makes an object equal to itself when its reference
        // fields are null.
        if (o == this) {
            return true;
        }
        if (!(o instanceof NetworkInfo)) {
            return false;
        }
        NetworkInfo other = (NetworkInfo) o;
        // The five int fields are compared first because they are cheap; the first mismatch
        // returns false before any object field is read.
        if (getGsmRegState() != other.getGsmRegState() || getGprsRegState() != other.getGprsRegState() || getSignalStrength() != other.getSignalStrength() || getOperatorLength() != other.getOperatorLength() || getInLengthCid() != other.getInLengthCid()) {
            return false;
        }
        NetworkState this$networkState = getNetworkState();
        NetworkState other$networkState = other.getNetworkState();
        // Two null network states count as equal; a null on only one side does not.
        if (this$networkState == null) {
            if (other$networkState != null) {
                return false;
            }
        } else if (!this$networkState.equals(other$networkState)) {
            return false;
        }
        String this$operator = getOperator();
        String other$operator = other.getOperator();
        if (this$operator == null) {
            if (other$operator != null) {
                return false;
            }
        } else if (!this$operator.equals(other$operator)) {
            return false;
        }
        String this$simId = getSimId();
        String other$simId = other.getSimId();
        // The last comparison is returned directly, so a null simId equals only another null
        // simId.
        return this$simId == null ? other$simId == null : this$simId.equals(other$simId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with multiplier 59 and 43 standing in for null, so equal
        // objects always hash alike; for example gsmRegState 1 gives 60, and gprsRegState 2 then
        // gives 60*59+2 = 3542.
        int result = getGsmRegState() + 59;
        int result2 = (result * 59) + getGprsRegState();
        int result3 = (result2 * 59) + getSignalStrength();
        int result4 = (result3 * 59) + getOperatorLength();
        int result5 = (result4 * 59) + getInLengthCid();
        NetworkState $networkState = getNetworkState();
        int result6 = (result5 * 59) + ($networkState == null ? 43 : $networkState.hashCode());
        String $operator = getOperator();
        int result7 = (result6 * 59) + ($operator == null ? 43 : $operator.hashCode());
        String $simId = getSimId();
        return (result7 * 59) + ($simId != null ? $simId.hashCode() : 43);
    }

    public String toString() {
        return "NetworkInfo(gsmRegState=" + getGsmRegState() + ", gprsRegState=" + getGprsRegState() + ", signalStrength=" + getSignalStrength() + ", networkState=" + getNetworkState() + ", operatorLength=" + getOperatorLength() + ", inLengthCid=" + getInLengthCid() + ", operator=" + getOperator() + ", simId=" + getSimId() + ")";
    }

    public NetworkInfo(int gsmRegState, int gprsRegState, int signalStrength, NetworkState networkState, int operatorLength, int inLengthCid, String operator, String simId) {
        this.gsmRegState = gsmRegState;
        this.gprsRegState = gprsRegState;
        this.signalStrength = signalStrength;
        this.networkState = networkState;
        this.operatorLength = operatorLength;
        this.inLengthCid = inLengthCid;
        this.operator = operator;
        this.simId = simId;
    }

    /**
     * Builds an empty snapshot: every int is 0 and every reference is null, so callers must handle
     * null from getNetworkState, getOperator and getSimId.
     */
    public NetworkInfo() {
        this.gsmRegState = 0;
        this.gprsRegState = 0;
        this.signalStrength = 0;
        this.networkState = null;
        this.operatorLength = 0;
        this.inLengthCid = 0;
        this.operator = null;
        this.simId = null;
    }

    public int getGsmRegState() {
        return this.gsmRegState;
    }

    public int getGprsRegState() {
        return this.gprsRegState;
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    public NetworkState getNetworkState() {
        return this.networkState;
    }

    public int getOperatorLength() {
        return this.operatorLength;
    }

    public int getInLengthCid() {
        return this.inLengthCid;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getSimId() {
        return this.simId;
    }
}
