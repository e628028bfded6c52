package com.evtavik.google.tv.server.dis;

/**
 * 휴대폰 인증번호를 Set Top Box에서 비교 확인하기 위한 API(IF-DIS-MOB-UI5-002)에서 사용되는 정보 클래스.<br>
 * SKB 셋탑박스로 부터 전송받은 4자리 인증번호가 맞는지를 GW쪽으로 요청하기 위해서 필요한 정보를 가진다.
 * 
 * @see DISManager#getConfirmAuthInfo(com.evtavik.google.tv.server.dis.ConfirmAuthNumInput)
 *
 */
public class ConfirmAuthNumInput {
	/**
	 * Set Top Box 단말 일련번호.
	 */
	public String stbId = null;
	
	/**
	 * SKB 셋탑박스를 통해 요청하거나, SKB Live Platform API를 통해 얻어온 1차 암호화 MSISDN
	 */
	public String firstEncodingNum = null;
	
	/**
	 * 휴대폰 인증번호 4자리 값
	 */
	public String mobileAuthNum = null;
	
	/**
	 * IP Address to be authenticated (Shall be the Google TV IP)
	 */
	public String clientIp = null;
}
