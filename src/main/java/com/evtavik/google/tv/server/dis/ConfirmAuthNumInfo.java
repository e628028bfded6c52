/*
 * Mutable result of the confirm call. A gateway error fills result and reason. A normal reply
 * fills result and reason, and fills secondEncodingNum only when the result is 0000.
 */
package com.evtavik.google.tv.server.dis;

/**
 * 휴대폰 인증번호를 Set Top Box에서 비교 확인하기 위한 API(IF-DIS-MOB-UI5-002)의 응답 정보 클래스.<br>
 * SKB 셋탑박스로 부터 전송받은 4자리의 인증번호가 맞는지 GW쪽으로 요청후 결과를 받기위한 정보를 가진다.
 * 
 * @see DISManager#getConfirmAuthInfo(com.evtavik.google.tv.server.dis.ConfirmAuthNumInput)
 *
 */
public class ConfirmAuthNumInfo {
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
	 * Stliving IPTV 의 2차 암호화 Number
	 */
	public String secondEncodingNum = null;
	
	/**
	 * DISManager calls this at the start of every getConfirmAuthInfo, so values from a previous
	 * call never carry over.
	 */
	public void init() {
		result = null;
		reason = null;
		isGwError = false;
		secondEncodingNum = null;
	}
}
