/*
 * Request paging values, the page number and entry count, both held as strings.
 */
package com.evtavik.google.tv.server.metv;

public class SSMMonthlyMenuListInput {
	private String pageNo = null;
	private String entryNo = null;
	
	public String getPageNo() {
		return this.pageNo;
	}
	
	public String getEntryNo() {
		return this.entryNo;
	}
	
}
