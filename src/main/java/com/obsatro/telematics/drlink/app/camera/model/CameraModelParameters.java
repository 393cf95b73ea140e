/*
 * Carries the application and object serial number to CameraModel's constructor in fields fixed at
 * construction. The getters are package-private, so only the model package reads them.
 */
package com.obsatro.telematics.drlink.app.camera.model;

import com.obsatro.telematics.drlink.app.DrLinkApplication;

public class CameraModelParameters {
    private final DrLinkApplication application;
    private final String objectSerialNumber;

    public CameraModelParameters(DrLinkApplication application, String objectSerialNumber) {
        this.application = application;
        this.objectSerialNumber = objectSerialNumber;
    }

    DrLinkApplication getApplication() {
        return application;
    }

    String getObjectSerialNumber() {
        return objectSerialNumber;
    }
}
