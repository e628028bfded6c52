/*
 * IP, error code and message strings for MeTV, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckMeTV {
	public String C_METV_IP = "";
	public String C_METV_ECODE = "";
	public String C_MSG	= "";
}
