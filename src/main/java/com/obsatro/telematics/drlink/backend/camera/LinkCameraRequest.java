/*
 * Holds a single serialNo. @Data adds accessors and an implicit no-arg constructor.
 */
package com.obsatro.telematics.drlink.backend.camera;

import lombok.Data;

@Data
public class LinkCameraRequest {
    private String serialNo;
}
