package net.tornerel.androidtoolbox.dialog.extras;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.tornerel.androidtoolbox.dialog.extras";
  public static final String BUILD_TYPE = "release";
}
