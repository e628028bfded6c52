/*
 * Holds the outcome of a bookmark lookup: a result and reason string, an existence flag, a
 * gateway-error flag, and separate lists for live, VOD and VAS bookmark items. The three lists
 * start empty rather than null, so callers can add items without creating them first.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

public class SSMBookmarkInfo {
	
	

	private String result = null;
	private String reason = null;
	private boolean isExist = false;
	
	/**
	 * Public and also reachable through the getter and setter; a setter call replaces the list
	 * object, and passing null makes later getter calls return null.
	 */
	public ArrayList<SSMLiveBookmarkItem> liveBookmarkList = new ArrayList<SSMLiveBookmarkItem>();
	public ArrayList<SSMVODBookmarkItem> vodBookmarkList = new ArrayList<SSMVODBookmarkItem>();
	public ArrayList<SSMVASBookmarkItem> vasBookmarkList = new ArrayList<SSMVASBookmarkItem>();
	
	/**
	 * No init() method exists in this class, so a reused instance keeps this flag and every other
	 * field from its last use until a setter changes them.
	 */
	private boolean isGWError = false;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public boolean isExist() {
		return isExist;
	}
	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
	public ArrayList<SSMLiveBookmarkItem> getLiveBookmarkList() {
		return liveBookmarkList;
	}
	public void setLiveBookmarkList(ArrayList<SSMLiveBookmarkItem> liveBookmarkList) {
		this.liveBookmarkList = liveBookmarkList;
	}
	public ArrayList<SSMVODBookmarkItem> getVodBookmarkList() {
		return vodBookmarkList;
	}
	public void setVodBookmarkList(ArrayList<SSMVODBookmarkItem> vodBookmarkList) {
		this.vodBookmarkList = vodBookmarkList;
	}
	public ArrayList<SSMVASBookmarkItem> getVasBookmarkList() {
		return vasBookmarkList;
	}
	public void setVasBookmarkList(ArrayList<SSMVASBookmarkItem> vasBookmarkList) {
		this.vasBookmarkList = vasBookmarkList;
	}
	public boolean isGWError() {
		return isGWError;
	}
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
	
	


}
