/*
 * Names the dashboard areas where an installation can be reported as mounted.
 */
package com.obsatro.telematics.drlink.app.osctasks;

public enum OscTaskInstallationLocation {
    UPPER_WHEEL,
    LOWER_WHEEL,
    UPPER_DASHBOARD,
    LOWER_DASHBOARD,
    UPPER_GLOVE_BOX,
    LOWER_GLOVE_BOX;

    private OscTaskInstallationLocation() {
    }
}
