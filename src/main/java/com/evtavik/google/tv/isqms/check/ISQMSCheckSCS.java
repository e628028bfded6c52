/*
 * IP, error code and message strings for SCS, all starting empty.
 */
package com.evtavik.google.tv.isqms.check;

//I_SCS	T_SCS
public class ISQMSCheckSCS {
	public String C_SCS_IP = "";
	public String C_SCS_ECODE = "";
	public String C_MSG	= "";

}
