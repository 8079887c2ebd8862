package com.cyberia.gartelin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyberia.gartelin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pid202";
  public static final int VERSION_CODE = 5645;
  public static final String VERSION_NAME = "5.6.4.5";
  public static final boolean isOverSea = false;
  public static final boolean isDebug = true;
  public static final int cid = 7;
}
