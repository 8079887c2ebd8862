package com.gartelin.pictorial;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.cyberia.gartelin";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "china92_pid201";

  public static final int VERSION_CODE = 6001;

  public static final String VERSION_NAME = "V6.0.0.1";

  public static final int appid = 1;

  public static final int cid = 16;

  public static final boolean isOverSea = false;

  public static final int osid = 1;

  public static final int pid = 201;
}
