/*
 * Result record that SSMAMSManager fills during install or uninstall and sends to the caller as
 * message.obj.
 */
package com.evtavik.google.tv.server.manager;

public class SSMAMSInstallInfo {
	public String title 		= null;
	public String packageName 	= null;
	public String vassId 		= null;	
	public boolean isFirstInstall = false;
}
