/*
 * Abstract base for head-end errors; each constructor forwards its description, cause and integer
 * code unchanged to ErrorBasedException, and HeadEndCommand.run is bounded to throw subtypes of
 * it.
 */
package com.evtavik.google.tv.server.s_etc.headend;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public abstract class HeadEndException extends ErrorBasedException
{
	private static final long serialVersionUID = -3686540479786351409L;
	
	public HeadEndException(final int iErrorCode)
	{
		super(iErrorCode);
	}

	public HeadEndException(final String oDescription, final int iErrorCode)
	{
		super(oDescription, iErrorCode);
	}

	public HeadEndException(final String oDescription, final Throwable oCause, final int iErrorCode)
	{
		super(oDescription, oCause, iErrorCode);
	}

	public HeadEndException(final Throwable oCause, final int iErrorCode)
	{
		super(oCause, iErrorCode);
	}
}
