/*
 * Holds one public command string, which stays empty until assigned.
 */
package com.evtavik.google.tv.isqms.autoreboot;

public class ISQMSAutoReboot {
	public String CMD = "";
}
