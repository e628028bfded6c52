package com.evtavik.google.tv.server.rpsimage;

import java.util.ArrayList;

public class SSMGetShareHomeImage {
	public String result;					///< 결과값 
	public String reason;					///< 응답결과 메시지 
	public String request_time;				///< 요청 시간
	public String response_time;			///< 응답 시간
	public String IF;						///< 인터페이스 호출 유형
	public String version;					///< 버전
	
	/**
	 * Stays null until init() runs.
	 */
	public ArrayList<SSMShareImageItem> list;	///< 공유된 이미지 목록
	
	public boolean isGwError;	///< 게이트웨이 에러 여부

	/**
	 * 내부 사용을 위한 변수 초기화
	 */
	public void init() {
		result = null;
		reason = null;
		request_time = null;
		response_time = null;
		IF = null;
		version = null;
		
		// As in SSMGetHomeImage, isGwError is left as it was.
		list = new ArrayList<SSMShareImageItem>();
	}
}
