package com.fenvitec.tpimageapplibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "example.vendor.epiccars";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "epiccars";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.13";

  public static final Boolean DEBUG_MODE = false;

}
