package com.talritor.reader;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yingmi.reader";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ymyd";
    public static final int VERSION_CODE = 20191231;
    public static final String VERSION_NAME = "1.1.1";
    public static final int API_MODE = 1;
}
