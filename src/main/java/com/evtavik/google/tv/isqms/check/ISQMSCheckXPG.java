package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckXPG {
	public String C_XPG_IP = "";
	public String C_XPG_ECODE = "";
	public String C_MSG	= "";
}
