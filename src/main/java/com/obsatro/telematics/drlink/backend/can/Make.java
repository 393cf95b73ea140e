package com.obsatro.telematics.drlink.backend.can;

import com.google.common.base.Objects;

/**
 * A vehicle make as listed by the backend.
 */
public class Make {
    private final String makeName;

    /**
     * For JSON deserialization only.
     */
    private Make() {
        this(null);
    }

    public Make(String makeName) {
        this.makeName = makeName;
    }

    public String getMakeName() {
        return makeName;
    }

    @Override
    public String toString() {
        // Shown as the entry text in the make selection.
        return makeName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Make make = (Make) o;

        return Objects.equal(makeName, make.makeName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(makeName);
    }
}
