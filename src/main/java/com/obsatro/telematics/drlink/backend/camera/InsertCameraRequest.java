/*
 * Pairs an imei with a serialNumber. Lombok supplies getters, setters, equals, hashCode and both
 * constructors.
 */
package com.obsatro.telematics.drlink.backend.camera;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class InsertCameraRequest {

    private String imei;
    private String serialNumber;

}
