/*
 * Says whether an Input is a plain input or a PTO.
 */
package com.obsatro.telematics.drlink.backend.unit;

public enum InputType {
    INPUT,
    PTO,
}
