/*
 * IP, error code and message strings for G2GW, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckG2GW {
    public String C_G2GW_IP = "";
    public String C_G2GW_ECODE = "";
    public String C_MSG	= "";

}
