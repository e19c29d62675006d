package com.lanveto.dbly;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
