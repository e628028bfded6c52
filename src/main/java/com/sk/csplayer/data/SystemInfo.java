/*
 * Plain holder for system and network identifiers; every field starts as an empty string, not
 * null.
 */
package com.sk.csplayer.data;

public class SystemInfo {
    public String appId = "";
    public String cssIp = "";
    public String csrIp = "";
    public String logable = "";
    public String net = "";
    public String stbModel = "";
    public String version = "";
    public String webAppVersion = "";
}
