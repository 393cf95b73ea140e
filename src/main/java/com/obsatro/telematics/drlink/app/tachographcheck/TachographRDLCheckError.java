/*
 * Kinds of check failure, each tied to a string resource that the activity shows as the result
 * text when progress info carries an error.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum TachographRDLCheckError implements DisplayableText {

    UNABLE_TO_CONNECT_BT(R.string.error_UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE),
    LOST_BT_CONNECTION(R.string.error_CONNECTION_LOST),
    GENERAL_EXCEPTION(R.string.error_FIRMWARE_UPDATE_GENERAL_ERROR);

    private final int resId;

    TachographRDLCheckError(int resId) {
        this.resId = resId;
    }

    @Override public int getStringResId() {
        return resId;
    }
}
