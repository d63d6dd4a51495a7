package net.tornerel.androidtoolbox.imageloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.tornerel.androidtoolbox.imageloader";
  public static final String BUILD_TYPE = "release";
}
