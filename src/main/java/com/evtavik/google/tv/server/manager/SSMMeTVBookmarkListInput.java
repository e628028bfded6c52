/*
 * Holds a paged bookmark-list request with a group, a page number, an entry count and a caching
 * flag.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class SSMMeTVBookmarkListInput {
	public SSMEnumData.eGROUP eGroup = SSMEnumData.eGROUP.GROUP_NONE;
	/**
	 * The defaults request page 1 with 5 entries and caching turned on.
	 */
	public int page = 1;
	public int entry = 5;
	public boolean isCaching = true;
	
	public SSMMeTVBookmarkListInput() {	
	}
}
