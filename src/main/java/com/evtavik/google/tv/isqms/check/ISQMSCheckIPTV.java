/*
 * IP, error code and message strings for IPTV, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckIPTV {
    public String C_IPTV_IP	= "";
    public String C_IPTV_ECODE = "";
    public String C_MSG = "";
}
