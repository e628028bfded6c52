package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckWSCS {
	public String C_WSCS_IP = "";
	public String C_WSCS_ECODE = "";
	public String C_MSG	= "";
}
