package com.obsatro.telematics.drlink.app.linkdetails;

/**
 * Intent extras used by LinkDetailActivity.
 */
public final class LinkDetailExtras {

    /** Serial number of the selected link (String). */
    public static final String EXTRA_SERIAL_NO = "selectedSerialNo";

    /** DAK of the selected link. */
    public static final String EXTRA_DAK = "scannedDak";

    /**
     * Holds constants only; the private constructor prevents instantiation.
     */
    private LinkDetailExtras(){}
}
