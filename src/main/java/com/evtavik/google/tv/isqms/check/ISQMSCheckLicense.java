/*
 * IP, error code and message strings for License, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckLicense {
	public String C_LICENSE_IP	= "";
	public String C_LICENSE_ECODE = "";
	public String C_MSG	= "";
}
