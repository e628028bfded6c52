package com.lordara.core.ocsp.api;

/**
 * OCSP 요청의 응답 결과에 대해 상태값과 폐지 날짜 등을 저장할 수 있도록 하는 API
 *
 */
public class OCSPResMsg
{
	/**
	 * All fields stay "UNKNOWN" until set; requestRAW stores length as the record's byte count in
	 * decimal.
	 */
	private String length				= "UNKNOWN";
	private String status				= "UNKNOWN";

	/**
	 * Holds the 14 characters after the status, whatever the status is.
	 */
	private String revokeDate			= "UNKNOWN";
	private String revokeReason			= "UNKNOWN";

	/**
	 * OCSPResMsg 객체를 생성한다.
	 */

	public OCSPResMsg( )
	{
	}

	/**
	 * 사용자의 필요에 따라, 직접 셋팅한 서버응답메시지의 인증서 하나에 해당되는, 응답메시지의 길이정보를 반환한다.
	 *
	 *@return String - 서버응답메시지의 길이정보를 반환한다. (범위 : 가변)
	 */
	public String getLength( )
	{
		return length;
	}

	/**
	 * 사용자의 필요에 따라, 직접 셋팅한 서버응답메시지의 인증서 하나에 해당되는, 폐지 시각을 반환한다.
	 *
	 *@return String - 서버응답메시지의 폐지 시각정보를 반환한다.(범위 : YYYYMMDDHHMMSS)
	 */
	public String getRevokeDate( )
	{
		return revokeDate;
	}

	/**
	 * 사용자의 필요에 따라, 직접 셋팅한 서버응답메시지의 인증서 하나에 해당되는, 폐지 사유를 반환한다.
	 *
	 *@return String - 서버응답메시지의 폐지 사유정보를 반환한다.
	 */
	public String getRevokeReason( )
	{
		return revokeReason;
	}

	/**
	 * 사용자의 필요에 따라, 직접 셋팅한 서버응답메시지의 인증서 하나에 해당되는, 인증서 상태를 반환한다.
	 *
	 *@return String - 서버응답메시지의 인증서 상태정보를 반환한다.
	 */
	public String getStatus( )
	{
		return status;
	}

	/**
	 *  응답메시지의 길이정보를 설정한다. (직접 구현시 사용한다.)<br>
	 *@param s - 응답메시지의 길이정보를 입력한다.(범위 : 가변)
	 */
	public void putLength (String s)
	{
		length = s;
	}
	/**
	 *  응답메시지의 폐지 시각 정보를 설정한다.
	 *@param s - 응답메시지의 폐지 시각 정보를 입력한다.(범위 : YYYYMMDDHHMMSS)
	 */
	public void putRevokeDate( String s )
	{
		revokeDate = s;
	}
	/**
	 *  응답메시지의 폐지 사유 정보를 설정한다.
	 *@param s - 응답메시지의 폐지 사유 정보를 입력한다.
	 */
	public void putRevokeReason( String s )
	{
		revokeReason = s;
	}
	/**
	 *  응답메시지의 상태 정보를 설정한다.
	 *@param s - 응답메시지의 상태 정보를 입력한다.
	 */
	public void putStatus( String s )
	{
		status = s;
	}
}
