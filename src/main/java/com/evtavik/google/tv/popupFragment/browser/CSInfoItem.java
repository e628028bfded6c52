/*
 * Plain holder of one cloud streaming request: the constructor copies its seven values into public
 * fields, which readers take as they are.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * Cloud streaming session asked by the web page (startCs): the streaming server, the app to run
 * and the default image and XML set before it. Message 43.
 */
public class CSInfoItem {
    public String ip;
    public int port;
    public String appId;
    public String subAppId;
    public String mediaCode;
    public String defaultImage;
    public String defaultXml;

    /**
     * Stores every argument as given, with no checks; a null string stays null.
     */
    public CSInfoItem(String ip, int port, String appId, String subAppId, String mediaCode,
                      String defaultImage, String defaultXml) {
        this.ip = ip;
        this.port = port;
        this.appId = appId;
        this.subAppId = subAppId;
        this.mediaCode = mediaCode;
        this.defaultImage = defaultImage;
        this.defaultXml = defaultXml;
    }
}
