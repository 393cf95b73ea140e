package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A configured CAN signal with its raw value as text.
 */
public class CanSignal {

    /**
     * Signal name in lower camel case, e.g. "engineSpeed".
     */
    public String name;
    /**
     * Time of the last reading in milliseconds since the epoch, or null if unknown.
     */
    public Long timestamp;
    /**
     * Raw value, or null if the signal is not available.
     */
    public String value;

    /**
     * Every field starts null.
     */
    public CanSignal() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanSignal that = (CanSignal) o;

        return new EqualsBuilder()
                .append(this.name, that.name)
                .append(this.timestamp, that.timestamp)
                .append(this.value, that.value)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(name)
                .append(timestamp)
                .append(value)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "CanSignal{" +
                "name='" + name + '\'' +
                ", timestamp=" + timestamp +
                ", value='" + value + '\'' +
                '}';
    }
}
