package app.garnerio.chess960;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "app.garnerio.chess960";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "sideload";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "1.0.0-rc34";
}
