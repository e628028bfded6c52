/*
 * Base for handlers that adds protected converters from raw text to Integer, Boolean and
 * CanonicalDate, each delegating to NullSafe. Except for getInteger, every converter rewraps a
 * NullSafeException as an XmlParserException with CONVERSION_FAILED and keeps the original as
 * cause. Callers therefore handle a single exception type.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import com.evtavik.google.tv.server.s_etc.CanonicalDate;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafeException;

public abstract class XmlParserHandlerCommon extends XmlParserHandler {
	/**
	 * The body is empty, but the superclass constructor still calls initXmlParserHandlerContext,
	 * so concrete subclasses must still supply it.
	 */
	protected XmlParserHandlerCommon() throws XmlParserException {
	
	}
	
	/**
	 * Unlike the other converters, this wraps nothing, so whatever NullSafe.getInteger returns or
	 * throws reaches the caller unchanged.
	 */
	protected Integer getInteger(String oValue) {
		return NullSafe.getInteger(oValue);
	}
	
	protected Boolean getBoolean_01n(String oValue) throws XmlParserException {
		try {
			return NullSafe.getBoolean_01n(oValue);
		} catch (NullSafeException e) {
			throw new XmlParserException("conversion failed", e, XmlParserException.CONVERSION_FAILED); // _oidErrorBased
		}
	}
	
	protected Boolean getBoolean_01(String oValue) throws XmlParserException {
		try {
			return NullSafe.getBoolean_01(oValue);
		} catch (NullSafeException e) {
			throw new XmlParserException("conversion failed", e, XmlParserException.CONVERSION_FAILED); // _oidErrorBased
		}
	}

	protected Boolean getBoolean_yn(String oValue) throws XmlParserException {
		try {
			return NullSafe.getBoolean_yn(oValue);
		} catch (NullSafeException e) {
			throw new XmlParserException("conversion failed", e, XmlParserException.CONVERSION_FAILED); // _oidErrorBased
		}
	}
	
	protected CanonicalDate getCanonicalDate(String oValue) throws XmlParserException {
		try {
			return NullSafe.getCanonicalDate(oValue);
		} catch (NullSafeException oException) {
			throw new XmlParserException("conversion failed", oException, XmlParserException.CONVERSION_FAILED); // _oidErrorBased
		}
	}
}
