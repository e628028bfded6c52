/*
 * Holds the request fields for adding a bookmark. String and list fields start as null, the flags
 * start false, and the rating and group enums start at their NONE values, so callers set only the
 * fields they need.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;

import java.util.ArrayList;

public class SSMMeTVAddBookmarkInput {
	public boolean isKidszone = false;
	public String episodeID = null;	
	public String seriesID = null;	
	public String episodeResolutionID  = null;
	
	public String serviceId = null;
	public boolean isBlockChannel = false;
	public String itemId = null;
	public String vassId = null;
	public String contentId = null;
	
	public String callUrl = null;
	public String priority = null;
	
	/**
	 * The enums default to NONE instead of null, so readers can compare them without a null check.
	 */
	public SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
	public SSMEnumData.eGROUP eGroup = SSMEnumData.eGROUP.GROUP_NONE;
	
	/**
	 * Stays null until the caller supplies a list of SSMAddBookmarkInput.ServiceIdItem entries.
	 */
	public ArrayList<SSMAddBookmarkInput.ServiceIdItem> svc_id_list = null;
	
	public SSMMeTVAddBookmarkInput() {
		
	}
}
