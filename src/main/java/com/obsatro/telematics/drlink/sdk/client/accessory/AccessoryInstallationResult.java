package com.obsatro.telematics.drlink.sdk.client.accessory;

public enum AccessoryInstallationResult {
    SUCCESS,
    NEED_CAK,
    INVALID_CAK;

    /**
     * Only codes 0 and 1 map distinctly; new device codes must be added here.
     */
    public static AccessoryInstallationResult from(final byte resultCode) {
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (resultCode) {
            case 0:
                return SUCCESS;

            case 1:
                return NEED_CAK;

        }

        // Any other result code is treated as an invalid CAK.
        return INVALID_CAK;
    }
}
