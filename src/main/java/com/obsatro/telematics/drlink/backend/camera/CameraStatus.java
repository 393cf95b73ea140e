/*
 * Values a camera's status field can take, ONLINE through UNKNOWN.
 */
package com.obsatro.telematics.drlink.backend.camera;

public enum CameraStatus {
    ONLINE,
    STANDBY,
    OFFLINE,
    UNKNOWN;
}
