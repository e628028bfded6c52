/*
 * A checked exception that carries only an integer error code, normally one of the 2801, 2803 or
 * 2806 constants, which callers read back through getError.
 */
package com.evtavik.google.tv.server.url;

public class ServerUrlException extends Exception {
	/*************************************************************************************
	 * Error Code
	 ************************************************************************************/
	public final static int URL_ERROR_INVALID_INPUT_PARAMETER				= 2801;
	public final static int URL_ERROR_FAILED_CREATE_REQUEST_URL				= 2803;
	public final static int URL_ERROR_INVALID_PROTOCOL_VERSION				= 2806;
	
	private static final long serialVersionUID = 4158219040681664405L;
	private int m_iError = 0;
	
	public ServerUrlException(int error)
	{
		/*********************************************************************************
		* Constructor
		*********************************************************************************/
		super(); 
		// No message is passed to super, so getMessage returns null; the code stored here is the
		// only detail the exception carries.
		m_iError = error;
	}	

	public int getError()
	{
		return m_iError;
	}
}
