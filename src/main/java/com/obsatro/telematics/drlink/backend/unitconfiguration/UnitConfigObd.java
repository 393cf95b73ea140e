/*
 * Immutable OBD setting of the unit configuration: one flag that alone decides equality, hash and
 * text.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * OBD part of the unit configuration. Compared by value, so an edited copy tells unsaved changes.
 */
public class UnitConfigObd {
    private final boolean enabled;

    /**
     * For JSON deserialization only.
     */
    private UnitConfigObd() {
        // Deserialization starts from disabled until the field is set.
        this(false);
    }

    public UnitConfigObd(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UnitConfigObd that = (UnitConfigObd) o;

        // With one field this amounts to comparing the two flags directly.
        return new EqualsBuilder()
                .append(enabled, that.enabled)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Equal flags give equal hashes, so instances act as hash keys in line with equals; only
        // two distinct hash values can occur.
        return new HashCodeBuilder(17, 37)
                .append(enabled)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "UnitConfigObd{" +
                "enabled=" + enabled +
                '}';
    }
}
