/*
 * Value object for a service-token request carrying btAddrLink, btAddrDevice and magic in final
 * fields. equals and hashCode walk the same three fields through Commons Lang builders, so
 * instances can serve as map or set keys, and toString prints all three.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Parameter to obtain a service-token.
 */
public class ServiceTokenParameter {

    public final String btAddrLink;
    public final String btAddrDevice;
    public final String magic;

    public ServiceTokenParameter(String btAddrLink, String btAddrDevice, String magic) {
        this.btAddrLink = btAddrLink;
        this.btAddrDevice = btAddrDevice;
        this.magic = magic;
    }

    @Override
    public String toString() {
        return "ServiceTokenParameter{" +
                "btAddrLink='" + btAddrLink + '\'' +
                ", btAddrDevice='" + btAddrDevice + '\'' +
                ", magic='" + magic + '\'' +
                '}';
    }

    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceTokenParameter that = (ServiceTokenParameter) o;

        // All three fields must match. EqualsBuilder treats two nulls as equal and skips the
        // remaining comparisons once a field differs.
        if (!new EqualsBuilder()
                .append(btAddrLink, that.btAddrLink)
                .append(btAddrDevice, that.btAddrDevice)
                .append(magic, that.magic)
                .isEquals()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Appends exactly the fields that equals compares, which keeps the hashes of equal objects
        // equal. A field added to one method must also be added to the other.
        return new HashCodeBuilder()
                .append(btAddrLink)
                .append(btAddrDevice)
                .append(magic)
                .toHashCode();
    }
}
