package com.cyrerex.keyboard;

/**
 * The build's configuration, which ACRA reads as its buildConfigClass.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyrerex.keyboard";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
