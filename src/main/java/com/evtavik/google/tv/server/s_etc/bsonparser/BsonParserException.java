/*
 * Exception raised by JsonParser lookups, carrying one of the integer codes below; JsonParser uses
 * MANDATORY_FIELD_NOT_FOUND and INVALID_TYPE.
 */
package com.evtavik.google.tv.server.s_etc.bsonparser;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public class BsonParserException extends ErrorBasedException
{
	private static final long serialVersionUID = -6458626213521392546L;
	
	public static final int BUG = 1;
	public static final int INVALID_PARAMETER = 2;
	public static final int PARSING_ERROR = 3;
	public static final int MANDATORY_FIELD_NOT_FOUND = 4;
	public static final int INVALID_TYPE = 5;

	/**
	 * The only constructor, so every instance needs both a description and an error code.
	 */
	public BsonParserException(final String oDescription, final int iErrorCode)
	{
		super(oDescription, iErrorCode);
	}
}
