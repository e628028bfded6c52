package com.evtavik.google.tv.server.pss;

/**
 * STOA에 필요한 값을 세팅하기 위해 사용한다
 */
public class SSMStoaInput 
{
	//Stoa제어 SETID
	public String stoaSegID = null;
}
