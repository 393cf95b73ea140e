/*
 * Lists the failures a firmware update can report, each bound to one string resource id that
 * getStringResId returns through the DisplayableText interface.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum FirmwareUpdateError implements DisplayableText {
    UNABLE_TO_CONNECT_BT(R.string.error_UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE),
    LOST_BT_CONNECTION(R.string.error_CONNECTION_LOST),
    INITIALIZATION_FAILED(R.string.error_FIRMWARE_UPDATE_INITIALIZATION_FAILED),
    GENERAL_EXCEPTION(R.string.error_FIRMWARE_UPDATE_GENERAL_ERROR);

    /**
     * Set once per constant by the constructor and returned unchanged by getStringResId.
     */
    private final int resId;

    FirmwareUpdateError(int resid) {
        resId = resid;
    }

    @Override
    public int getStringResId() {
        return resId;
    }
}
