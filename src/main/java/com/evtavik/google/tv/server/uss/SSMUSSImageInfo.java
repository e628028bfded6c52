/*
 * Holds a result and a reason, plus an image version, full and partial paths, and flags for
 * whether each exists. All of them start as null or false.
 */
package com.evtavik.google.tv.server.uss;

public class SSMUSSImageInfo {

	public String result = null;
	public String reason = null;
	
	public String imageVersion = null;
	public String ftpFullPath = null;
	public String ftpPartialPath = null;
	public boolean isExistFull = false;
	public boolean isExistPartial = false;
}
