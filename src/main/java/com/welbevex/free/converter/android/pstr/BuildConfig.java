package com.welbevex.free.converter.android.pstr;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
