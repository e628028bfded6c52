/*
 * Holds the IDs and mode values for a bookmark delete request.
 */
package com.evtavik.google.tv.server.manager;

import java.util.ArrayList;

public class SSMMeTVDelBookmarkInput {
	/**
	 * The three ID lists start empty rather than null, so callers can add to them directly.
	 */
	public ArrayList<String> seriesIdList = new ArrayList<String>();
	public ArrayList<String> serviceIdList = new ArrayList<String>();
	public ArrayList<String> itemIdList = new ArrayList<String>();
	public String DelModeStr = null;
	/**
	 * Starts at 0; nothing here keeps it in step with the list sizes.
	 */
	public int deleteNum = 0;
	public String DelModeCachingStr = null;
	
	public SSMMeTVDelBookmarkInput() {	
	}
}
