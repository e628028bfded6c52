/*
 * Carries the paging and sort options of a VOD watch-list request together with the set-top box
 * ID. The options are copied from an SSMMeTVWatchListInput at construction and can then be read or
 * changed through plain accessors.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData.eORDER;
import com.evtavik.google.tv.server.config.SSMEnumData.eSORT;
import com.evtavik.google.tv.server.manager.SSMMeTVWatchListInput;

public class SSMVODWatchInput {
	private String stb_id;        // 셋탑박스 아이디
	/**
	 * The only constructor overwrites these initial values, so a new instance always holds the
	 * caller's values instead.
	 */
	private int pageNo = 1;       // 페이지 번호
	private int entryNum = 10;    // 데이터 갯수 default:10
	private eSORT eSort = eSORT.SORT_DATE;    //데이터 소트 기준     default : 날짜
	private eORDER eOrder = eORDER.DESC;  // 오름, 내림 차순 파라미터     default : 내림차순
	private boolean isPPM = false;
	
	/**
	 * Copies each option from tmp with no range check, so a page number of 0 or a negative entry
	 * count passes straight through; a null tmp throws NullPointerException.
	 */
	public SSMVODWatchInput(SSMMeTVWatchListInput tmp, String stb_id){
		this.stb_id = stb_id;
		this.pageNo = tmp.pageNo;
		this.entryNum = tmp.entryNum;
		this.eSort = tmp.eSort;
		this.eOrder = tmp.eOrder;
		this.isPPM = tmp.isPPM;
	}
	public String getStb_id() {
		return stb_id;
	}
	public void setStb_id(String stb_id) {
		this.stb_id = stb_id;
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
	public eSORT geteSort() {
		return eSort;
	}
	public void seteSort(eSORT eSort) {
		this.eSort = eSort;
	}
	public eORDER geteOrder() {
		return eOrder;
	}
	public void seteOrder(eORDER eOrder) {
		this.eOrder = eOrder;
	}
	public boolean isPPM() {
		return isPPM;
	}
	public void setPPM(boolean isPPM) {
		this.isPPM = isPPM;
	}
	
}
