/*
 * Value object pairing a serialNo with a raw challenge byte array. Equality and hashing look at
 * the array's contents rather than its identity, while toString reports only how long the array
 * is.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Packs parameters for service authentication: a serial number and a challenge.
 */
public class ServiceAuthParameter {
    public final String serialNo;
    public final byte[] challenge;

    public ServiceAuthParameter(final String serialNo, byte[] challenge) {
        this.serialNo = serialNo;
        this.challenge = challenge;
    }

    private int getChallengeLength() {
        // A null challenge counts as length 0, so toString does not throw when no challenge was
        // given.
        return challenge == null ? 0 : challenge.length;
    }

    @Override
    public String toString() {
        return "ServiceAuthParameter{" +
                "serialNo='" + serialNo + '\'' +
                ", challengeLength=" + getChallengeLength() +
                '}';
    }

    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceAuthParameter that = (ServiceAuthParameter) o;

        // EqualsBuilder compares the byte arrays element by element, so two separate arrays
        // holding the same bytes are equal, and a null challenge equals only another null.
        if (!new EqualsBuilder()
                .append(serialNo, that.serialNo)
                .append(challenge, that.challenge)
                .isEquals()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The no-argument HashCodeBuilder also hashes the array's contents, which matches equals
        // so equal parameters produce the same hash.
        return new HashCodeBuilder()
                .append(serialNo)
                .append(challenge)
                .toHashCode();
    }
}
