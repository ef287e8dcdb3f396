package com.lorvono.xdzl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvono.xdzl";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2106011727;
  public static final String VERSION_NAME = "2.12.44";
}
