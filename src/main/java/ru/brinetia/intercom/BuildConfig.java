package ru.brinetia.intercom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "en.noname.intercom";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "noname";
    public static final int VERSION_CODE = 4408;
    public static final String VERSION_NAME = "1.1.8.2.4408";
    public static final String AUTHORITY = "en.noname.intercom.provider";
}
