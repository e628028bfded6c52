/*
 * Codes for socket-level connect, read and write failures, counted from NetClientException.BUG -
 * 100 = 1801, for example CONNECT_TIMED_OUT = 1803. NetClientCore throws it for timeouts and
 * connect errors, and NetClientDnsException extends it.
 */
package com.evtavik.google.tv.server.netclient;

public class NetClientPhysicalException extends NetClientException
{
	private static final long serialVersionUID = 3373732199874899620L;
	
	public static final int BUG = NetClientException.BUG - 100;
	
	public static final int INVALID_PARAMETER = BUG + 1;
	public static final int CONNECT_TIMED_OUT = BUG + 2;
	public static final int CONNECT_FAILED = BUG + 3;
	public static final int READ_TIMED_OUT = BUG + 4;
	/**
	 * READ_FAILED and WRITE_FAILED hide the parent constants of the same name: here they are 1806
	 * and 1808, while NetClientException.READ_FAILED is 1914, so the class used to qualify the
	 * name decides the code.
	 */
	public static final int READ_FAILED = BUG + 5;
	public static final int WRITE_TIMED_OUT = BUG + 6;
	public static final int WRITE_FAILED = BUG + 7;
	
	public NetClientPhysicalException(int iErrorCode)
	{
		super(iErrorCode);
	}
	
	public NetClientPhysicalException(String strMessage, int iErrorCode)
	{
		super(strMessage, iErrorCode);
	}

	public NetClientPhysicalException(String strMessage, Throwable oThrowable, int iErrorCode)
	{
		super(strMessage, oThrowable, iErrorCode);
	}

	public NetClientPhysicalException(Throwable oThrowable, int iErrorCode)
	{
		super(oThrowable, iErrorCode);
	}
}
