/*
 * Immutable, serializable set of three boolean input flags; equals, hashCode and toString all
 * cover the same three fields.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class InputInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    public final boolean ignitionOn;
    public final boolean input1On;
    public final boolean input2On;

    /**
     * Sets all three flags to false. Being private, it cannot be called from other classes.
     */
    @SuppressWarnings("unused")
    private InputInfo() {
        this(false, false, false);
    }

    public InputInfo(boolean ignitionOn, boolean input1On, boolean input2On) {
        this.ignitionOn = ignitionOn;
        this.input1On = input1On;
        this.input2On = input2On;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals an InputInfo.
        if (o == null || getClass() != o.getClass()) return false;

        InputInfo inputInfo = (InputInfo) o;

        return new EqualsBuilder()
            .append(ignitionOn, inputInfo.ignitionOn)
            .append(input1On, inputInfo.input1On)
            .append(input2On, inputInfo.input2On)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. The fields are appended in the same order
        // as in equals, which keeps the two consistent.
        return new HashCodeBuilder(17, 37)
            .append(ignitionOn)
            .append(input1On)
            .append(input2On)
            .toHashCode();
    }

    @Override
    public String toString() {
        // Labels drop the On suffix and print, for example, InputInfo{ignition=true, input1=false,
        // input2=false}.
        return "InputInfo{" +
                "ignition=" + ignitionOn +
                ", input1=" + input1On +
                ", input2=" + input2On +
                '}';
    }
}
