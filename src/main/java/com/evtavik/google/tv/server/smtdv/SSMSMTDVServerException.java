package com.evtavik.google.tv.server.smtdv;

/**
 *
 *  [도입목적] 
 *    - 서버 처리의 대한 예외 처리를 위한 예외 클래스
 *    
 *  [구현내용] 
 *    - 서버에서 발생할 수 있는 에러에 대한 에러 코드를 정의함.
 */
public class SSMSMTDVServerException extends Exception {

	/**
	 * Keep this value fixed so instances serialized with it can still be deserialized.
	 */
	private static final long serialVersionUID = -3856070906305029611L;

	//S&M-TDV Server Exception Error Code
	public static final int SMTDV_ERROR_INVALID_INPUT_PARAMETER    = 4301;
	public static final int SMTDV_ERROR_FAILED_CREATE_REQUEST_BODY = 4302;
	public static final int SMTDV_ERROR_NOT_SUPPORTED_INTERFACE    = 4303;
	public static final int SMTDV_ERROR_INVALID_INTERFACE          = 4304;
	public static final int SMTDV_ERROR_INVALID_PROTOCOL_VERSION   = 4305;
	public static final int SMTDV_ERROR_INVALID_RESULT_VALUE       = 4306;
	public static final int SMTDV_ERROR_SERVER_URL_IS_NULL         = 4307;
	public static final int SMTDV_ERROR_COUPON_INFO_IS_NULL        = 4308;
	public static final int SMTDV_ERROR_RESULT_INFO_IS_NULL        = 4309;
	public static final int SMTDV_ERROR_UNSUPPORTED_REQUEST_MESSAGE= 4324;
	public static final int SMTDV_ERROR_TOTAL_COUPON_INFO_IS_NULL  = 4325;
	public static final int SMTDV_ERROR_HAS_COUPON_INFO_IS_NULL    = 4326;
	public static final int  SMTDV_ERROR_REGISTER_LIKEHATE_NULL    = 4327;
	public static final int  SMTDV_ERROR_GET_LIKEHATE_NULL         = 4328;
	
	/**
	 * Exception 발생 시 전달할 Error Code. Client 측에서 처리가능함.
	 */
	private int m_iError = 0;

	/**
	 * Error Code만 지정하는 생성자.
	 */
	public SSMSMTDVServerException(int error) {
		// No message or cause is set, so getMessage() returns null and only the code identifies
		// the error.
		m_iError = error;
	}

	public SSMSMTDVServerException(String message, int error) {
		super(message);
		m_iError = error;
	}

	public SSMSMTDVServerException(Throwable cause, int error) {
		super(cause);
		m_iError = error;
	}

	/**
	 * Every constructor sets the code, so m_iError never keeps its initial 0.
	 */
	public SSMSMTDVServerException(String message, Throwable cause, int error) {
		super(message, cause);
		m_iError = error;
	}

	/**
	 * Error Code를 리턴한다.
	 * @return Error Code 값.
	 */
	public int getError() {
		return m_iError;
	}
}
