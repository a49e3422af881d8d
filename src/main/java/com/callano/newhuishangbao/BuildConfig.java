package com.callano.newhuishangbao;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
