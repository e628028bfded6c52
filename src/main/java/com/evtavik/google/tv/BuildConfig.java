package com.evtavik.google.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtavik.tv";
  public static final String BUILD_TYPE = "releaseFoxconn";
  public static final String FLAVOR = "smart3Vcs";
  public static final int VERSION_CODE = 1315;
  public static final String VERSION_NAME = "1.24.0";
  // Fields from build type: releaseFoxconn
  public static final boolean CHANGE_SERVER_CONF = false;
  public static final boolean PARTIAL_PATCH = false;
  // Fields from product flavor: smart3Vcs
  public static final String PROJECT_VERSION = "5.4.1";
  public static final String SERVICE_VERSION = "5.4.2";
}
