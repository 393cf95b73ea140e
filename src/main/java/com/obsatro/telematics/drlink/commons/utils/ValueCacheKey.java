package com.obsatro.telematics.drlink.commons.utils;

/**
 * Cache key type definition
 * All the keys are unique for caching of different types of values
 */
public enum ValueCacheKey {
    /**
     * Each constant is a separate key in a ValueCache EnumMap, so values stored under different
     * constants never overwrite each other.
     */
    latestAppVersion,
    firmwareLockup
}
