package com.renroTor.CFarmcale2100;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renroTor.CFarmcale2100";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.5";
  public static final int VERSION_CODE = 56;
}
