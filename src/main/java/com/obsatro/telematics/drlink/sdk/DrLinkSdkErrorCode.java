/*
 * Error codes, each tied to an Android string resource that getStringResId returns for display.
 * BluetoothDeviceSocketRemoteConnection throws UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE when a
 * connect fails.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum DrLinkSdkErrorCode implements DisplayableText {

    LINK_REPORTED_FAILURE(R.string.error_LINK_REPORTED_FAILURE),
    DR_LINK_SDK_AUTHENTICATION_FAILED(R.string.error_DR_LINK_SDK_AUTHENTICATION_FAILED),
    UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE(R.string.error_UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE),
    CONNECTION_LOST(R.string.error_CONNECTION_LOST),
    /**
     * Reuses the message of LINK_REPORTED_FAILURE, so users see the same text while code can still
     * tell the two constants apart.
     */
    LINK_REPORTED_FAILURE_ERROR_CODE_26(R.string.error_LINK_REPORTED_FAILURE),
    LINK_PROTOCOL_FAILURE(R.string.error_LINK_PROTOCOL_FAILURE),;

    private final int resId;

    private DrLinkSdkErrorCode(final int resId) {
        this.resId = resId;
    }

    @Override
    public int getStringResId() {
        return resId;
    }

}
