/*
 * Checked exception that carries a numeric error code next to the usual message and cause, so
 * callers branch on getError() rather than on the message text. The 6001–6010 constants are the
 * DIS-specific codes. DISManager also wraps network-layer codes and SSMErrorCode values in this
 * exception, so a code outside that range is expected.
 */
package com.evtavik.google.tv.server.dis;

/**
 * 
 * 휴대폰 인증번호를 처리하기 위한 API(IF-DIS-MOB-UI5-001, IF-DIS-MOB-UI5-002) 처리 중 발생된 오류 정보를 가지는 클래스.<br>
 * 
 * @see DISManager#getAuthNumInfo(com.evtavik.google.tv.server.dis.GetAuthNumInput)
 * @see DISManager#getConfirmAuthInfo(com.evtavik.google.tv.server.dis.ConfirmAuthNumInput)
 */
public class DISException extends Exception {
	/**
	 * Fixed so that serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -3856070906305029611L;
	
	/**
	 * 입력 파라미터가 잘못됨.
	 */
	public static final int DIS_ERROR_INVALID_INPUT_PARAMETER  = 6001;
	
	/**
	 * DIS API 호출 시 hader 정보 설정 및 URL Build 실패
	 */
	public static final int DIS_ERROR_FAILED_CREATE_REQUEST_BODY = 6002;
	
	/**
	 * 원하는 Interface형태가 아님.
	 */
	public static final int DIS_ERROR_INVALID_INTERFACE = 6003;
	
	/**
	 * 사용하는 Interface Version이 아님.
	 */
	public static final int DIS_ERROR_INVALID_PROTOCOL_VERSION = 6004;
	
	/**
	 * Server로 부터 넘어온 result 값이 잘못됨.
	 */
	public static final int DIS_ERROR_INVALID_RESULT_VALUE = 6005;
	
	/**
	 * 사용하고자 하는 Service Url이 포함되지 않음.
	 */
	public static final int DIS_ERROR_SERVER_URL_IS_NULL  = 6006;
	
	/**
	 * 휴대폰 인증 정보 요청할 수 없음.
	 */
	public static final int DIS_ERROR_INVALID_PIN_TYPE  = 6007;
	
	/**
	 * DIS API를 통해 미지원되는 정보를 요청할 수 없음.
	 */
	public static final int DIS_ERROR_UNSUPPORTED_REQUEST_MESSAGE  = 6008;
	
	/**
	 * Server로 부터넘어온 휴대폰 인증번호에 대한 정보가 없음. (or Server Response or NetClient Module)
	 */
	public static final int DIS_ERROR_OTP_INFORMATION_IS_NULL  = 6009;
	
	/**
	 * Server로 부터 넘어온 휴대폰 인증번호비교 결과번호에 대한 정보가 없음. (or Server Response or NetClient Module)
	 */
	public static final int DIS_ERROR_RESULT_INFORMATION_IS_NULL  = 6010;
	
	
	
	/**
	 * Starts at 0, but every constructor overwrites it. DISManager treats a parse result of 0 as
	 * success and does not throw it.
	 */
	private int m_iError = 0;
	
	/**
	 * 결과코드를 이용하여 예외를 생성합니다.
	 * @param iError - 결과코드
	 */
	public DISException(int iError) {
		// No message is set, so getMessage() returns null and the code is the only detail.
		super();
		
		m_iError = iError;
	}
	
	/**
	 * 문자열 형태의 메시지와 결과코드를 이용하여 예외를 생성합니다.
	 * @param strMessage - 메시지
	 * @param iError - 결과코드
	 */
	public DISException(String strMessage,
			int iError) {
		super(strMessage);
		
		m_iError = iError;
	}
	
	/**
	 * 문자열 형태의 메시지, cause와 결과코드를 이용하여 예외를 생성합니다.
	 * @param strMessage - 메시지
	 * @param cause - cause
	 * @param iError - 결과코드
	 */
	public DISException(String strMessage,
			Throwable cause, int iError) {
		super(strMessage, cause);
		
		m_iError = iError;
	}

	/**
	 * cause와 결과코드를 이용하여 예외를 생성합니다.
	 * @param cause cause
	 * @param iError 결과코드
	 */
	public DISException(Throwable cause, int iError) {
		// With only a cause, Throwable uses the cause's toString() as this exception's message.
		super(cause);

		m_iError = iError;
	}
	
	/**
	 * Error를 반환합니다.
	 * 
	 * @return Error
	 */
	public int getError() {
		return m_iError;
	}

}
