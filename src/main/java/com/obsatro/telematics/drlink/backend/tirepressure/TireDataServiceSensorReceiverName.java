/*
 * Names the master receiver and three slave receivers, each carrying a string resource id that
 * getStringResId returns for display.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum TireDataServiceSensorReceiverName implements DisplayableText {
    MASTER(R.string.sensor_receiver_master),
    SLAVE_1(R.string.sensor_receiver_slave_1),
    SLAVE_2(R.string.sensor_receiver_slave_2),
    SLAVE_3(R.string.sensor_receiver_slave_3);

    /**
     * Set once per constant; declaration order is MASTER, SLAVE_1, SLAVE_2, SLAVE_3.
     */
    private final int stringRes;

    TireDataServiceSensorReceiverName(int stringRes) {
        this.stringRes = stringRes;
    }

    @Override
    public int getStringResId() {
        return stringRes;
    }
}
