package com.obsatro.telematics.installer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.obsatro.telematics.installer";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 82;

  public static final String VERSION_NAME = "2.4.1-b22";
}
