/*
 * Holds the name of a custom HTTP header as a shared constant.
 */
package com.obsatro.telematics.drlink.backend.common;

/**
 * Custom Http headers.
 */
public class CustomHeaders {
    public static final String ANALYTICS_NAME = "analyticsName";
}
