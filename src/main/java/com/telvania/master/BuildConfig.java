package com.telvania.master;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvania.master";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.12.6";
  public static final int VERSION_CODE = 151;
}
