/*
 * Error type for NullSafe conversions; every NullSafe throw uses CONVERSION_FAILED, and the four
 * constructors forward description, optional cause and code to ErrorBasedException.
 */
package com.evtavik.google.tv.server.s_etc.nullsafe;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public class NullSafeException extends ErrorBasedException
{
	private static final long serialVersionUID = -6458626213521392546L;
	
	public static final int BUG = 1;
	public static final int INVALID_PARAMETER = 2;
	/**
	 * Used for every rejected boolean spelling and every unparsable date.
	 */
	public static final int CONVERSION_FAILED = 3;

	public NullSafeException(int iErrorCode)
	{
		super(iErrorCode);
	}

	public NullSafeException(String oDescription, int iErrorCode)
	{
		super(oDescription, iErrorCode);
	}

	public NullSafeException(String oDescription, Throwable oCause, int iErrorCode)
	{
		super(oDescription, oCause, iErrorCode);
	}

	public NullSafeException(Throwable oCause, int iErrorCode)
	{
		super(oCause, iErrorCode);
	}
}
