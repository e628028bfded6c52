/*
 * Error type for Hibernate.freeze and Hibernate.melt; the integer constants are the codes those
 * methods pass, one per stream step, and the four constructors forward description, cause and code
 * to ErrorBasedException.
 */
package com.evtavik.google.tv.server.s_etc.hibernate;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public class HibernateException extends ErrorBasedException
{
	private static final long serialVersionUID = 1420667173270425497L;

	public static final int BUG = 1;
	
	public static final int INVALID_PARAMETER = 2;
	
	public static final int CREATE_OUTPUT_FAILED = 3;
	public static final int CREATE_INPUT_FAILED = 4;

	public static final int WRITE_FAILED = 5;
	public static final int READ_FAILED = 6;

	public static final int CLOSE_FAILED = 7;

	public static final int DATA_DAMAGED = 8;
	
	/**
	 * Raised when the bytes name a class that cannot be loaded in the reading process, e.g. data
	 * frozen by a class that no longer exists there.
	 */
	public static final int CLASS_NOT_FOUND = 9;
	public static final int OPTIONAL_DATA_EXCEPTION = 10;

	public HibernateException(int iErrorCode)
	{
		super(iErrorCode);
	}

	public HibernateException(String oDescription, int iErrorCode)
	{
		super(oDescription, iErrorCode);
	}

	public HibernateException(String oDescription, Throwable oCause, int iErrorCode)
	{
		super(oDescription, oCause, iErrorCode);
	}

	public HibernateException(Throwable oCause, int iErrorCode)
	{
		super(oCause, iErrorCode);
	}
}
