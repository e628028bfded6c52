/*
 * Keeps a location as separate public fields. Strings start null and the port starts at zero.
 */
package com.evtavik.google.tv.player.vod.data;

public class URLInfo {
    public String userId = null;
    public String password = null;
    public String ipAddress = null;
    public int nPortNumber = 0;
    public String filePath = null;
    public String fileName = null;
}
