/*
 * Row model for the input/output list; Lombok derives equality and hashing from all four fields.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

import com.obsatro.telematics.drlink.backend.unit.InputOutputState;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@AllArgsConstructor
class InputOutput {

    public int index;
    public String name;
    public InputOutputState inputOutputState;
    public InputOutputViewType inputOutputViewType;

    /**
     * Header and placeholder rows carry only a view type, with index -1.
     */
    public InputOutput(final InputOutputViewType inputOutputViewType) {
        this(-1, null, null, inputOutputViewType);
    }

}
