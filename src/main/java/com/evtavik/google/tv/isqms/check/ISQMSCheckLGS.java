/*
 * IP, error code and message strings for LGS, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckLGS {

    public String C_LGS_IP = "";
    public String C_LGS_ECODE = "";
    public String C_MSG	= "";
}
