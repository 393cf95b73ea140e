/*
 * A mutable record of one input: its index, name, on/off state and type. Lombok generates equals
 * and hashCode over all four public fields, plus an empty constructor for when the fields are
 * assigned later.
 */
package com.obsatro.telematics.drlink.backend.unit;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@NoArgsConstructor
public class Input {
    public int index;
    public String name;
    public InputOutputState state;
    public InputType type;

    public Input(final int index, final String name, final InputOutputState state, final InputType type) {
        this.index = index;
        this.name = name;
        this.state = state;
        this.type = type;
    }
}
