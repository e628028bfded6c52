package com.evtavik.google.tv.server.dis;

/**
 * SKB 셋탑박스로 부터 요청정보를 이용하여 3자리 인증번호를 생성하기 위한 API(IF-DIS-MOB-UI5-001)에서 사용되는 정보 클래스<br>
 * SKB 셋탑박스 정보를 전송받아 GW URL형태로 만들기 위해서 필요한 정보를 가진다.
 * 
 * @see DISManager#getAuthNumInfo(com.evtavik.google.tv.server.dis.GetAuthNumInput)
 *
 */
public class GetAuthNumInput {
	/**
	 * Set Top Box 단말 일련번호.
	 */
	public String stbId = null;
	
	/**
	 * Set Top Box에 대한 Mac Address 값
	 */
	public String macAddress = null;
	
	/**
	 * SKB 셋탑박스를 통해 요청하거나, SKB Live Platform API를 통해 얻어온 1차 암호화 MSISDN
	 */
	public String encodingPhoneNum = null;
	
	/**
	 * Set Top Box에 대한 Product Id Code 값
	 */
	public String productId = null;
	
	/**
	 * IP Address to be authenticated (Shall be the Google TV IP)
	 */
	public String clientIp = null;
}
