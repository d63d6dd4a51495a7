package net.tornerel.androidtoolbox.imageloader.picasso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.tornerel.androidtoolbox.imageloader.picasso";
  public static final String BUILD_TYPE = "release";
}
