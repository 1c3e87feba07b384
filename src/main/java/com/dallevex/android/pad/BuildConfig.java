package com.dallevex.android.pad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallevex.android.pad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 64;
  public static final String VERSION_NAME = "2.2.3";
  public static final String HY_TRANS_VERSION = "1.24.64-rel-tv-patch2";
  public static final String HY_SDK_VERSION = "1.24.120-rel-tv-patch-1";
}
