/*
 * Paged result of a monthly product list, holding result and reason strings, page and item
 * counters, the entries and a gateway-error flag. monthlyList is a public field that callers fill
 * directly. init() returns every field to its start value and gives monthlyList a fresh empty
 * list.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;
import java.util.ArrayList;

public class SSMMonthlyMenuListInfo implements Serializable {
	
	private String result = null;
	private String reason = null;
	/**
	 * Counters are plain ints starting at 0, so 0 can mean either an empty page set or no data
	 * loaded yet.
	 */
	private int totalPage = 0;
	private int currentPage = 0;
	private int totalMonthly = 0;
	private int currentMonthly = 0;
	
	/**
	 * Stays null until init() runs or a caller assigns it, so code reading it before then must
	 * handle null.
	 */
	public ArrayList<SSMMonthlyMenuListItem> monthlyList = null;
	
	private boolean isGWError = false;
	
	public int getTotalPage() {
		return this.totalPage;
	}
	
	public int getTotalMonthly() {
		return this.totalMonthly;
	}
	
	public int getCurrentMonthly() {
		return this.currentMonthly;
	}
	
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
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void setTotalMonthly(int totalMonthly) {
		this.totalMonthly = totalMonthly;
	}
	
	public void setCurrentMonthly(int currentMonthly) {
		this.currentMonthly = currentMonthly;
	}
	
	public boolean isGWError() {
		return isGWError;
	}
	
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
	
	public void init() {
		this.result = null;
		this.reason = null;
		this.totalPage = 0;
		this.currentPage = 0;
		this.totalMonthly = 0;
		this.currentMonthly = 0;
		// A new list is made rather than clearing the old one, so a list handed out earlier keeps
		// its entries.
		this.monthlyList = new ArrayList<SSMMonthlyMenuListItem>();
		this.isGWError = false;
	}
}
