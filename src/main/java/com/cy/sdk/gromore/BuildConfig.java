package com.cy.sdk.gromore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.cy.sdk.gromore";
  public static final String BUILD_TYPE = "debug";
}
