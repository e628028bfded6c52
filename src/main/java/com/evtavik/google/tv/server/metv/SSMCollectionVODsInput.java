/*
 * Holds the paging parameters of a VOD collection request together with the set-top box id and
 * hash id, all set through plain setters.
 */
package com.evtavik.google.tv.server.metv;

public class SSMCollectionVODsInput {
	
	private String stbId = null;
	private String hashId = null;
	/**
	 * Defaults ask for page 1 with 10 entries per page; setters accept any int, zero and negatives
	 * included, without checks.
	 */
	private int pageNo = 1;
	private int entryNum = 10;
	
	public String getStbId() {
		return stbId;
	}
	public void setStbId(String stbId) {
		this.stbId = stbId;
	}
	public String getHashId() {
		return hashId;
	}
	public void setHashId(String hashId) {
		this.hashId = hashId;
	}
	public int getPageNo() {
		return pageNo;
	}	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;		
	}	
	public int getEntryNum() {
		return entryNum;
	}	
	public void setEntryNum(int entryNum) {
		this.entryNum = entryNum;		
	}	
	
	

}
