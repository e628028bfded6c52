/*
 * Carries a numeric NPS error code next to the usual message and cause, so callers can branch on
 * getError() instead of parsing text. SSMNPSUtil.getNPSServerUrl throws it with
 * NPS_ERROR_INVALID_INPUT_PARAMETER for a null interface ID and with NPS_ERROR_INVALID_INTERFACE
 * for an unrecognised one.
 */
package com.evtavik.google.tv.server.nps;

public class SSMNPSException extends Exception
{
	private static final long serialVersionUID = 5838794690458587210L;

	// SSM NPS Exception List
	public static final int NPS_ERROR_INVALID_INPUT_PARAMETER						= 5601;
	public static final int NPS_ERROR_FAILED_CREATE_REQUEST_BODY					= 5602;
	public static final int NPS_ERROR_NOT_SUPPORTED_INTERFACE						= 5603;
	public static final int NPS_ERROR_INVALID_INTERFACE								= 5604;
	public static final int NPS_ERROR_INVALID_PROTOCOL_VERSION						= 5605;
	public static final int NPS_ERROR_INVALID_RESULT_VALUE							= 5606;
	public static final int NPS_ERROR_SERVER_URL_IS_NULL							= 5607;
	public static final int NPS_ERROR_UNSUPPORTED_REQUEST_MESSAGE					= 5608;
	public static final int NPS_ERROR_RESULT_IS_NULL								= 5609;
	public static final int NPS_ERROR_HEADER_CREATE_FAILED							= 5610;
	
	// Private Field 
	private int m_iError = 0;
	
	
	public SSMNPSException( int p_iError )
	{
		super();
		m_iError = p_iError;
	}
	
	
	public SSMNPSException( String p_sMessage, int p_iError )
	{
		super( p_sMessage );
		m_iError = p_iError;
	}
	
	
	public SSMNPSException( String p_sMessage, Throwable p_oCaultHandler, int p_iError )
	{
		super( p_sMessage, p_oCaultHandler );
		m_iError = p_iError;
	}
	
	
	public SSMNPSException( Throwable p_oCaultHandler, int p_iError )
	{
		super( p_oCaultHandler );
		m_iError = p_iError;
	}
	
	
	public int getError()
	{
		return m_iError;
	}
}
