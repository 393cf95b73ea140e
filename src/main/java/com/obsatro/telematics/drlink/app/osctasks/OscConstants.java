/*
 * Holds string keys for Intent extras shared by the OSC task screens; each key's value equals its
 * constant name, so the keys cannot collide within this class.
 */
package com.obsatro.telematics.drlink.app.osctasks;

/**
 * Intent extra keys used by the OSC task screens.
 */
public class OscConstants {
    public static final String EXTRA_CAK = "EXTRA_CAK";
    public static final String EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE = "EXTRA_OSC_TASK_ACTIVATION_HW_FAILURE";
    public static final String EXTRA_OSC_SUB_TASK = "EXTRA_OSC_SUB_TASK";
    public static final String EXTRA_OSC_SUB_TASK_ID = "EXTRA_OSC_SUB_TASK_ID";
    public static final String EXTRA_OSC_PARTNER_ID = "EXTRA_OSC_PARTNER_ID";
    public static final String EXTRA_CONTINUE_INTENT = "EXTRA_CONTINUE_INTENT";
}
