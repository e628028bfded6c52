/*
 * Holds one page of a VOD collection result: result and reason strings, page and entry counters, a
 * more-pages flag, the item list and a gateway-error flag. Fields are filled through setters.
 * init() returns them to starting values so one instance can be reused between requests.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

/** 찜하기 VOD결과 */
public class SSMCollectionVODInfo {
	private String result = null;
	private String reason = null;
	private int totalpageNum = 0;
	private int currentPageNo = 0;
	private int totalEntryNum = 0;
	private int currentEntryNum = 0;
	private boolean isMore = false;
	/**
	 * Starts as null, not empty; only init() or setVodList() puts a list here, so add items only
	 * after one of them.
	 */
	public ArrayList<SSMMCollectionVODItem> vodList = null;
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
	/**
	 * Counters are stored as given, with no check that current values stay within totals or that
	 * they are non-negative.
	 */
	public void setTotalpageNum(int totalpageNum) {
		this.totalpageNum = totalpageNum;
	}
	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}
	public void setTotalEntryNum(int totalEntryNum) {
		this.totalEntryNum = totalEntryNum;
	}
	public void setCurrentEntryNum(int currentEntryNum) {
		this.currentEntryNum = currentEntryNum;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public ArrayList<SSMMCollectionVODItem> getVodList() {
		return vodList;
	}
	public void setVodList(ArrayList<SSMMCollectionVODItem> vodList) {
		this.vodList = vodList;
	}
	public boolean isGWError() {
		return isGWError;
	}
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
	public int getTotalpageNum() {
		return totalpageNum;
	}
	public int getCurrentPageNo() {
		return currentPageNo;
	}
	public int getTotalEntryNum() {
		return totalEntryNum;
	}
	public int getCurrentEntryNum() {
		return currentEntryNum;
	}
	public boolean isMore() {
		return isMore;
	}
	
	/**
	 * Unlike the field default, init() leaves vodList as a new empty list rather than null, so
	 * getVodList() returns a list after init() until a setter passes null; all counters go back to
	 * 0 and isMore to false.
	 */
	public void init()
	{
		result = null;
		reason = null;
		totalpageNum = 0;
		currentPageNo = 0;
		totalEntryNum = 0;
		currentEntryNum = 0;
		isMore = false;
		vodList = new ArrayList<SSMMCollectionVODItem>();
		
		isGWError = false;
	}

}
