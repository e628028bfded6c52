/*
 * IP, error code and message strings for PSS, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

//I_PSS	T_PSS
public class ISQMSCheckPSS {
	public String C_PSS_IP = "";
	public String C_PSS_ECODE = "";
	public String C_MSG	= "";
}
