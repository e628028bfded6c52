/*
 * Exception for the XML parser that always carries a numeric error id from the constants below,
 * handed on to ErrorBasedException. The four constructors differ only in whether a message, a
 * cause or both go with the id.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public class XmlParserException extends ErrorBasedException {
	private static final long serialVersionUID = 8120784521710800096L;
	
	/**
	 * Ids are distinct and run from 1 to 13. In this code, INVALID_PARAMETER marks a null tag
	 * path, MALFORMED_HINT a bad hint found during the reflection scan, and CONVERSION_FAILED a
	 * value that the common converters could not convert.
	 */
	public static final int BUG = 1;
	public static final int INVALID_PARAMETER = 2;
	public static final int CREATE_PARSER_FACTORY_FAILED = 3;
	public static final int CREATE_PARSER_FAILED = 4;
	public static final int SET_INPUT_FAILED = 5;
	public static final int READ_FAILED = 6;
	public static final int GET_EVENT_TYPE_FAILED = 7;
	public static final int INVALID_START_DOCUMENT = 8;
	public static final int MALFORMED_HINT = 9;
	public static final int SETTER_NOT_FOUND = 10;
	public static final int ERROR_FROM_HANDLER = 11;
	public static final int CONVERSION_FAILED = 12;
	public static final int INVALID_TARGET_TYPE = 13;
	
	public XmlParserException(int _oidErrorBased) {
		super(_oidErrorBased);
	}

	public XmlParserException(String _oMessage, Throwable _oCause, int _oidErrorBased) {
		super(_oMessage, _oCause, _oidErrorBased);
	}
	
	public XmlParserException(String _oMessage, int _oidErrorBased) {
		super(_oMessage, _oidErrorBased);
	}
	
	public XmlParserException(Throwable _oCause, int _oidErrorBased) {
		super(_oCause, _oidErrorBased);
	}
}
