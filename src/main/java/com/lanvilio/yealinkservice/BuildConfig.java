package com.lanvilio.yealinkservice;

/**
 *
 * @描述: Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lanvilio.yealinkservice";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1253;
  public static final String VERSION_NAME = "0.0.0.1253";
}
