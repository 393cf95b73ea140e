/*
 * Names and types one camera view. @Data on non-final fields adds setters as well as getters,
 * equals, hashCode and toString.
 */
package com.obsatro.telematics.drlink.backend.camera;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class CameraView {
    private String cameraViewId;
    private String name;
    private CameraType type;
}
