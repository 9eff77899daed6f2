/**
 * Automatically generated file. DO NOT MODIFY
 *
 * Checked in: the Maven build has no Android Gradle plugin to generate it. These are the values
 * the plugin writes for the prod flavor; the code compares FLAVOR with "dev" and "intg".
 */
package com.torsarix.experience.userapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torsarix.experience.userapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
