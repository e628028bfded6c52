/*
 * Common STB values as strings; auth defaults to "0", service mode to "HOM", the rest empty.
 */
package com.evtavik.google.tv.isqms.common;

public class ISQMSCommon {

    public String STB_SW_VER    = "";
    public String STB_EPG_VER   = "";
    public String STB_MODEL     = "";
    public String STB_AUTH      = "0";
    public String STB_IPTV_AREA = "";
    public String STB_SVC_MODE  = "HOM";
}
