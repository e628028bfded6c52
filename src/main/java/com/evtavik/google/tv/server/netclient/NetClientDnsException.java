/*
 * DNS-stage error codes for the pre-lookup in NetClientCore.getHostAddress, counted from
 * NetClientPhysicalException.BUG + 50 = 1851, so QUERY_DNS_TIMED_OUT is 1853. Because it extends
 * NetClientPhysicalException, a catch for physical failures also catches these.
 */
package com.evtavik.google.tv.server.netclient;

public class NetClientDnsException extends NetClientPhysicalException
{
	private static final long serialVersionUID = -5726631155049300600L;

	public static final int BUG = NetClientPhysicalException.BUG + 50;
	
	public static final int INVALID_PARAMETER = BUG + 1;
	public static final int QUERY_DNS_TIMED_OUT = BUG + 2;
	public static final int QUERY_DNS_ETC_ERROR = BUG + 3;
	
	public NetClientDnsException(int iErrorCode)
	{
		super(iErrorCode);
	}
	
	public NetClientDnsException(String strMessage, int iErrorCode)
	{
		super(strMessage, iErrorCode);
	}

	public NetClientDnsException(String strMessage, Throwable oThrowable, int iErrorCode)
	{
		super(strMessage, oThrowable, iErrorCode);
	}

	public NetClientDnsException(Throwable oThrowable, int iErrorCode)
	{
		super(oThrowable, iErrorCode);
	}
}
