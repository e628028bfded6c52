/*
 * Checked exception that carries a string error code and a separate error message alongside the
 * standard message and cause. The public String constants are the codes callers pass in; they are
 * plain four-digit strings grouped by their first digit. Only the two-string constructor fills
 * both errorMessage and errorCode. The other constructors leave errorCode empty and errorMessage
 * null, and the setters can change either later.
 */
package com.lordara.xsafe.cert;

public class INIXSAFEException extends Exception {

	private static final long serialVersionUID = -6297933331308984190L;

	public static final String	FAIL_TO_ENCRYPT	         = "1000";

	public static final String	FAIL_TO_DECRYPT	         = "1001";

	public static final String	FAIL_TO_CERT_ENCODE	     = "1002";

	public static final String	FAIL_TO_R_ENCODE	    = "1003";

	public static final String	FAIL_TO_GET_VID_RANDOM	 = "1004";

	public static final String	FAIL_TO_SAVE_CERT	     = "2001";

	public static final String	FAIL_TO_GET_CERT	     = "2002";

	public static final String	FILE_NOT_FOUND	         = "2003";

	public static final String	FAIL_TO_READ_ENCINFO	 = "2004";

	public static final String NULL_PARAMETER = "3000";

	public static final String FAIL_TO_HASH   = "3001";

	public static final String DUPLICATED_SESSIONKEY_ID = "3002";

	public static final String INVALID_PARAMETER = "3003";

	public static final String FAIL_TO_GET_RANDOM = "3004";

	public static final String FAIL_TO_FIND_VALUE = "3005";

	public static final String FAIL_TO_ENC_ENVELOPED_DATA = "3006";

	public static final String FAIL_TO_NFILTER_DECRYPT = "3007";

	public static final String NOT_MATCHED_PASSWORD = "4000";

	public static final String NO_ALGORITHM = "4001";

	public static final String NO_PROVIDER = "4002";

	public static final String INVALID_PKCS12_FORMAT = "4003";

	public static final String INVALID_ASN1_FORMAT = "4004";

	public static final String FAIL_TO_BASE64_ENCODE = "4005";

	public static final String FAIL_TO_BASE64_DECODE = "4006";

	public static final String FAIL_TO_SIGNCERT_CHANGE_PASSWORD = "4007";

	public static final String FAIL_TO_KMCERT_CHANGE_PASSWORD = "4008";

	public static final String FAIL_TO_GPKI_ENCCERT_CHANGE_PASSWORD = "4009";

    public static final String  SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR = "5000";

    /**
     * Starts as the empty string rather than null, so getErrorCode returns null only if a caller
     * sets it that way.
     */
    private String	errorCode		= "";

	/**
	 * Kept separate from Throwable's message. It stays null unless set through the two-string
	 * constructor or setErrorMessage, even when a message was given to the one-string constructor.
	 */
	private String	errorMessage	= null;

	private static final byte	codeTable[] = new byte[] {
(byte)0x70,(byte)0xb2,(byte)0xc1,(byte)0x1e,(byte)0xfc,(byte)0xfe,(byte)0x02,(byte)0xfc,
(byte)0xfe,(byte)0x00,(byte)0xfc,(byte)0xfe,(byte)0x01,(byte)0xfc,(byte)0xfe,(byte)0xff,
(byte)0xf9,(byte)0xfe,(byte)0xfe,(byte)0xfd,(byte)0xfe,(byte)0x01,(byte)0xfd,(byte)0xfe,
(byte)0x02,(byte)0xfd,(byte)0xfe,(byte)0xff,(byte)0xfd,(byte)0xfe,(byte)0x00,(byte)0xfb,
(byte)0xfe,(byte)0x03,(byte)0xfb,(byte)0xfe,(byte)0x04,(byte)0xfb,(byte)0xfe,(byte)0x01,
(byte)0xfb,(byte)0xfe,(byte)0x02,(byte)0xfb,(byte)0xfe,(byte)0x05,(byte)0xfb,(byte)0xfe,
(byte)0xfe,(byte)0xfb,(byte)0xfe,(byte)0x00,(byte)0xfb,(byte)0xfe,(byte)0xff,(byte)0xfd,
(byte)0xfe,(byte)0xfe,(byte)0xfa,(byte)0xfe,(byte)0x06,(byte)0xfa,(byte)0xfe,(byte)0x07,
(byte)0xfa,(byte)0xfe,(byte)0x02,(byte)0xfa,(byte)0xfe,(byte)0x03,(byte)0xfa,(byte)0xfe,
(byte)0x04,(byte)0xfa,(byte)0xfe,(byte)0x05,(byte)0xfa,(byte)0xfe,(byte)0x00,(byte)0xfa,
(byte)0xfe,(byte)0x01,(byte)0xfa,(byte)0xfe,(byte)0xfe,(byte)0xfa,(byte)0xfe,(byte)0xff};


	public INIXSAFEException() {
		super();
	}


	public  INIXSAFEException(String message) {
		super(message);
	}


	public INIXSAFEException(Exception e)
	{
		super(e);
	}


	/**
	 * The message comes first and the code second; the message goes both to Throwable and to
	 * errorMessage.
	 */
	public INIXSAFEException(String strErrMsg, String strErrCode) {

		super(strErrMsg);
		errorMessage = strErrMsg;
		errorCode = strErrCode;
	}


	/**
	 * Declared with a void return, so this is an ordinary instance method and not a constructor;
	 * like setErrorCode, it only replaces errorCode.
	 */
	public void INIXSAFEException(String strErrCode) {
		 errorCode = strErrCode;
	}


	public String getErrorCode() {
		return errorCode;
	}


	public String getErrorMessage() {
		return errorMessage;
	}


	public void setErrorCode(String error) {
		errorCode = error;
	}


	public void setErrorMessage(String strMsg) {
		errorMessage = strMsg;
	}
}
