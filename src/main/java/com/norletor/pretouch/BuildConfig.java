package com.norletor.pretouch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norletor.pretouch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freeChinaGoogle";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.0.6";
  public static final String FLAVOR_PAYMENT = "free";
  public static final String FLAVOR_REGION = "china";
  public static final String FLAVOR_STORE = "google";
}
