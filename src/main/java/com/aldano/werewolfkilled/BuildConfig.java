package com.aldano.werewolfkilled;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldano.werewolfkilled";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wwk_sc_xiaomi";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "1.3.9";
}
