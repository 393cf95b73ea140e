/*
 * Row kinds of the input/output list; their ordinals serve as RecyclerView view types.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

public enum InputOutputViewType {
    INPUT,
    PTO,
    OUTPUT,
    INPUT_HEADER,
    NO_INPUT_AVAILABLE,
    OUTPUT_HEADER,
    NO_OUTPUT_AVAILABLE
}
