/*
 * Mutable result of the auth-number call. firstEncodingNum is filled only when the result is 0000.
 */
package com.evtavik.google.tv.server.dis;

/**
 * SKB 셋탑박스로 부터 요청정보를 이용하여 3자리 인증번호를 생성하기 위한 API(IF-DIS-MOB-UI5-001)에 대한 응답 정보 클래스.<br>
 * 3자리의 인증번호를 요청하여 응답받은 결과 및 값을 저장한다.<br>
 * 
 * @see DISManager#getAuthNumInfo(com.evtavik.google.tv.server.dis.GetAuthNumInput)
 *
 */
public class GetAuthNumInfo {
	/**
	 * 응답 결과값
	 */
	public String result = null;
	
	/**
	 * 결과값 실패시, 실패에 대해서 UI에서 처리하기 위한 Code 값
	 */
	public String reason = null;
	
	/**
	 * GW Error를 구분하기 위한 값
	 */
	public boolean isGwError = false;
	
	/**
	 * Stliving IPTV 의 1차 암호화 Number
	 */
	public String firstEncodingNum = null;
	
	/**
	 * DISManager calls this at the start of every getAuthNumInfo, so values from the previous call
	 * never carry over.
	 */
	public void init() {
		result = null;
		reason = null;
		isGwError = false;
		firstEncodingNum = null;
	}
}
