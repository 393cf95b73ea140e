/*
 * Holds one camera's identifiers, status and views in final fields. Lombok generates getters,
 * value-based equals and hashCode, toString and an all-fields constructor.
 */
package com.obsatro.telematics.drlink.backend.camera;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor(force = true)
public final class Camera {
    private final String cameraId;
    private final String driverId;
    private final String imei;
    private final String objectId;
    private final String serialNumber;
    private final CameraStatus status;
    private final List<CameraView> cameraViews;
}
