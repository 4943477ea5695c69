package com.garsaria.spontacts;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garsaria.spontacts";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "22.0.4";
    public static final int VERSION_CODE = 191;
}
