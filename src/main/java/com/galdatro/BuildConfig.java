package com.galdatro;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.galdatro";
    public static final String BUILD_TYPE = "debug";
}
