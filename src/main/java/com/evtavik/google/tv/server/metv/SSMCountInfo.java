/*
 * Holds four paging counters for a count result, all starting at 0 and set without range checks.
 */
package com.evtavik.google.tv.server.metv;

public class SSMCountInfo {
	
	/** count result */
	private int totalpageNum = 0;
	/**
	 * Nothing here keeps a current page or entry count at or below its matching total; setters
	 * store any int as given.
	 */
	private int currentPageNo = 0;
	private int totalEntryNum = 0;
	private int currentEntryNum = 0;

	public int getTotalpageNum() {
		return totalpageNum;
	}
	public void setTotalpageNum(int totalpageNum) {
		this.totalpageNum = totalpageNum;
	}
	public int getCurrentPageNo() {
		return currentPageNo;
	}
	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}
	public int getTotalEntryNum() {
		return totalEntryNum;
	}
	public void setTotalEntryNum(int totalEntryNum) {
		this.totalEntryNum = totalEntryNum;
	}
	public int getCurrentEntryNum() {
		return currentEntryNum;
	}
	public void setCurrentEntryNum(int currentEntryNum) {
		this.currentEntryNum = currentEntryNum;
	}
	
	

}
