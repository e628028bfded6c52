/*
 * Holds one page of watch history plus its list. Setters fill the counters, and init resets
 * everything so the same object can take the next page. Because it is Serializable, every element
 * of watchList must be serializable too.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of VOD watch history (IF-ME-021): result, reason, paging counters and the items.
 * Serializable, as the last list is kept in the shared preferences.
 */
public class SSMVODWatchInfo implements Serializable {

	/**
	 * Fixed so that a kept object still deserializes after the class is rebuilt, as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 4520388117063170842L;

	private String result = null;
	private String reason = null;
	private boolean isMore = false;
	private int pageNo = 0;
	private int totalCount = 0;
	private int count = 0;
	private boolean isGWError = false;
	/**
	 * Public and never null. init empties it rather than replacing it, so any reference held
	 * elsewhere sees the clear.
	 */
	public ArrayList<SSMVODWatchItem> watchList = new ArrayList<SSMVODWatchItem>();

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
	 * Marks that more pages follow after this one.
	 */
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * True means the gateway call failed, so the other fields may be unset.
	 */
	public boolean isGWError() {
		return isGWError;
	}

	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}

	/**
	 * Resets the info for reuse by the next request.
	 */
	public void init() {
		// Counters go back to zero and the flags to false, so a failed next request cannot show an
		// earlier page's values.
		result = null;
		reason = null;
		isMore = false;
		pageNo = 0;
		totalCount = 0;
		count = 0;
		isGWError = false;
		watchList.clear();
	}
}
