/*
 * Plain data holder carrying the entry path and identifiers for an update; each string field stays
 * null until a caller sets it.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class SSMAMSUpdateInput {

	/**
	 * Has no initializer, so as an object field it defaults to null.
	 */
	public SSMEnumData.eAMS_ENTRY_PATH eEntryPath;
	public String title		= null;
	public String serviceId = null;
	public String vassId	= null;
	public String appId		= null;
	public String contentId	= null;
	public String packageName = null;
	public String newPackageName = null;

	
}
