package com.evtavik.google.tv.server.rpsimage;

public class SSMDelShareStbInfo {
	public String result;					///< 결과값 
	public String reason;					///< 응답결과 메시지 
	public String request_time;				///< 요청 시간
	public String response_time;			///< 응답 시간
	public String IF;						///< 인터페이스 호출 유형
}
