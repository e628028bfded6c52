/*
 * Exception carrying a numeric OPMS error code, in the 5701–5709 range, next to the standard
 * message and cause; callers read it through getError(). The four constructors mirror Exception's
 * own, each taking the code as its last argument.
 */
package com.evtavik.google.tv.server.opms;

public class SSMOPMSException extends Exception
{
	private static final long serialVersionUID = -3768952299785732969L;

	// SSM OPMS Exception List
	public static final int OPMS_ERROR_INVALID_INPUT_PARAMETER						= 5701;
	public static final int OPMS_ERROR_FAILED_CREATE_REQUEST_BODY					= 5702;
	public static final int OPMS_ERROR_NOT_SUPPORTED_INTERFACE						= 5703;
	public static final int OPMS_ERROR_INVALID_INTERFACE							= 5704;
	public static final int OPMS_ERROR_INVALID_PROTOCOL_VERSION						= 5705;
	public static final int OPMS_ERROR_INVALID_RESULT_VALUE							= 5706;
	public static final int OPMS_ERROR_SERVER_URL_IS_NULL							= 5707;
	public static final int OPMS_ERROR_UNSUPPORTED_REQUEST_MESSAGE					= 5708;
	public static final int OPMS_ERROR_RESULT_IS_NULL								= 5709;
	
	// Private Field 
	private int m_iError = 0;
	
	
	public SSMOPMSException( int p_iError )
	{
		super();
		m_iError = p_iError;
	}
	
	
	public SSMOPMSException( String p_sMessage, int p_iError )
	{
		super( p_sMessage );
		m_iError = p_iError;
	}
	
	
	public SSMOPMSException( String p_sMessage, Throwable p_oCaultHandler, int p_iError )
	{
		super( p_sMessage, p_oCaultHandler );
		m_iError = p_iError;
	}
	
	
	public SSMOPMSException( Throwable p_oCaultHandler, int p_iError )
	{
		super( p_oCaultHandler );
		m_iError = p_iError;
	}
	
	
	public int getError()
	{
		return m_iError;
	}
}
