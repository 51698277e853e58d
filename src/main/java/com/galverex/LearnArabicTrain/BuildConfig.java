package com.galverex.LearnArabicTrain;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
