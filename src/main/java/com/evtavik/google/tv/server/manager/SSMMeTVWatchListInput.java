package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData;

/**
 * 시청목록 정보 요청시 필요한 입력 정보 Object
 *
 */
public class SSMMeTVWatchListInput {
	/**
	 * Page numbering starts at 1.
	 */
	public int 		pageNo 		= 1;		//조회할 페이지
	public int 		entryNum 	= 10;				//조회 개수
	/**
	 * Defaults mean no sort and no order unless the caller sets them.
	 */
	public SSMEnumData.eSORT	eSort 		= SSMEnumData.eSORT.SORT_NONE;	
	public SSMEnumData.eORDER	eOrder		= SSMEnumData.eORDER.NONE;
	public boolean	isPPM		= false;
	public boolean	isCacheData	= false;
}
