/*
 * IP, error code and message strings for Hotbill, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckHotbill {
    public String C_HOTBILL_IP = "";
    public String C_HOTBILL_ECODE = "";
    public String C_MSG	= "";

}
