package com.evtavik.google.tv.server.smtdv;

import com.evtavik.google.tv.server.url.ServerUrl;

/**
 *  [도입목적]         
 *     - S&M-TDV 서버 URL을 생성하는 유틸리티 클래스                          
 *  [구현내용]         
 *  -  IF 명에 의해 서버 URL 생성
 */
public class SSMSMTDVUtil
{
	/**
	 * [설명]  IF 명에 의한 S&M-TDV 서비스의 서버 URL을 생성
	 * @param interfaceID 서비스 이용시 해당 IF 명
	 * @return  String 해당 서비스 이용을 위한 서버 URL
	 * @exception SSMSMTDVServerException 서버 URL 생성시 발생할 수 있는 예외처리
	 */
	
	public static String getSMTDVServerUrl(String interfaceID) throws SSMSMTDVServerException
	{
		String serverUrl = null;
		// The base URL is looked up under the key "smd", and each IF then appends its own path to
		// it.
		serverUrl = ServerUrl.getInstance().getServerUrl("smd").url;
		
		// Matching ignores case, so "if-smtdv-v5-001" resolves the same as "IF-SMTDV-V5-001".
		if ("IF-SMTDV-V5-001".equalsIgnoreCase(interfaceID)) 
			serverUrl = serverUrl + SSMSMTDVServerData.SMTDV_STRING_VALUE_REAL_FILEPATH;
		else if ("IF-SMTDV-V5-002".equalsIgnoreCase(interfaceID))
			serverUrl = serverUrl + SSMSMTDVServerData.SMTDV_STRING_REAL_FILEPATH_DIABLE_BADGE;
		else if ("IF-SMTDV-V5-003".equalsIgnoreCase(interfaceID))
			serverUrl = serverUrl + SSMSMTDVServerData.SMTDV_STRING_REAL_FILEPATH_RECEIVE_CONFIRM;
		else if ("IF-SMTDV-V5-004".equalsIgnoreCase(interfaceID))
			serverUrl = serverUrl + SSMSMTDVServerData.SMTDV_STRING_REAL_FILEPATH_REGISTERLIKEHATE;
		else if ("IF-SMTDV-V5-005".equalsIgnoreCase(interfaceID))
			serverUrl = serverUrl + SSMSMTDVServerData.SMTDV_STRING_REAL_FILEPATH_GETLIKEHATE;
		else 
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_NOT_SUPPORTED_INTERFACE);
		return serverUrl;
	}
}
