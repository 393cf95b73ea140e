/*
 * Value object carrying one btAddrLink string. Equality, hashing and text output all come from
 * that single field, so two instances built from the same string behave as the same key in maps
 * and sets.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

import com.google.common.base.Objects;

/**
 * Packs parameters for a bluetooth PIN request.
 */
public class BluetoothPinParameter {

    public final String btAddrLink;

    public BluetoothPinParameter(final String btAddrLink) {
        this.btAddrLink = btAddrLink;
    }

    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "RedundantIfStatement"})
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain one, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BluetoothPinParameter that = (BluetoothPinParameter) o;

        // Guava's Objects.equal treats two null addresses as equal and does not throw when either
        // side is null.
        if (!Objects.equal(this.btAddrLink, that.btAddrLink)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only btAddrLink, the one field equals compares, so equal instances always hash
        // alike.
        return Objects.hashCode(btAddrLink);
    }

    @Override
    public String toString() {
        return "BluetoothPinParameter{" +
                "btAddrLink='" + btAddrLink + '\'' +
                '}';
    }
}
