/*
 * IP, error code and message strings for QSCH, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckQSCH {
	public String C_QSCH_IP	= "";
	public String C_QSCH_ECODE = "";
	public String C_MSG	= "";

}
