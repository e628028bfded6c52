/*
 * String constants shared by app channel code: bundle keys for the application item and two
 * Boolean flags, and two service name values.
 */
package com.evtavik.google.tv.playerFragment.appChannel;

/**
 * App channel keys
 */
public class AppChannelKey {

    // TvAppData
    public static final String DATA_APPLICATION_ITEM = "DATA_APPLICATION_ITEM";

    public static final String BOOLEAN_APP_DOWNLOADING = "BOOLEAN_APP_DOWNLOADING";
    public static final String BOOLEAN_CLEAR_UI = "BOOLEAN_CLEAR_UI";

    // app name
    public static final String AMS_SERVICE_NAME_BTV_PLUS = "mobilebtv";
    public static final String AMS_SERVICE_NAME_SENIOR = "senior";
}
