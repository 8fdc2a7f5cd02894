package com.prideren.im;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.prideren.eyutongtest";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "zshytTest";
  public static final int VERSION_CODE = 30028;
  public static final String VERSION_NAME = "3.0.0.29";
  public static final long isTest = 1L;
  public static final long buildTime = 1542621442282L;
  public static final boolean customCerts = false;
}
