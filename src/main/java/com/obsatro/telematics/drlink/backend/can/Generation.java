/*
 * Holds an id, number, description and make, all fixed at construction. equals and hashCode use
 * all four fields, so two instances match only when every field matches. toString shows just the
 * description, while getMakeAndDescription joins make and description.
 */
package com.obsatro.telematics.drlink.backend.can;

import com.google.common.base.Objects;

public class Generation {

    private final long id;
    private final String description;
    private final long number;
    private final String make;

    /**
     * Private no-arg constructor gives id and number 0 and null text; it can only be reached from
     * inside the class or by reflection.
     */
    private Generation() {
        this(0, null, 0, null);
    }

    public Generation(long id, String description, long number, String make) {
        this.id = id;
        this.description = description;
        this.number = number;
        this.make = make;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // Returns null when the description is null.
        return description;
    }

    public String getMake() {
        return make;
    }

    public String getMakeAndDescription() {
        // Null parts print as "null": make null and description "A" give "null - A".
        return make + " - " + description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a Generation.
        if (o == null || getClass() != o.getClass()) return false;

        Generation that = (Generation) o;

        // Guava Objects.equal treats two nulls as equal, so null descriptions or makes still
        // match.
        return id == that.id && number == that.number &&
               Objects.equal(description, that.description) &&
               Objects.equal(make, that.make);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, description, number, make);
    }
}
