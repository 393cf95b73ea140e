/*
 * A mutable record of one output's index, name and on/off state. Lombok derives equals and
 * hashCode from these three public fields and adds a no-argument constructor.
 */
package com.obsatro.telematics.drlink.backend.unit;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@NoArgsConstructor
public class Output {
    public int index;
    public String name;
    public InputOutputState state;

    public Output(final int index, final String name, final InputOutputState state) {
        this.index = index;
        this.name = name;
        this.state = state;
    }
}
