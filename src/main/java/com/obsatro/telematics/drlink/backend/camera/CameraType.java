/*
 * Kinds of camera view, stored as each CameraView's type.
 */
package com.obsatro.telematics.drlink.backend.camera;

public enum CameraType {
    FRONT,
    DRIVER,
    AUXILIARY;
}
