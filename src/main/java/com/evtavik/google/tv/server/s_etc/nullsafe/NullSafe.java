/*
 * Converts nullable strings from external data into Integer, Long, Boolean or CanonicalDate,
 * passing null straight through as null. Each Boolean variant accepts exactly one pair of
 * spellings, compared case-insensitively, and throws NullSafeException with CONVERSION_FAILED for
 * anything else; date parse errors are wrapped the same way.
 */
package com.evtavik.google.tv.server.s_etc.nullsafe;

import com.evtavik.google.tv.server.s_etc.CanonicalDate;

import java.text.ParseException;

public class NullSafe
{
	public static Integer getInteger(String oIntegerString)
	{
		if (oIntegerString == null)
		{
			return null;
		}
		
		// Non-numeric or out-of-range text such as "abc" or "3000000000" throws
		// NumberFormatException, not NullSafeException.
		return Integer.valueOf(oIntegerString);
	}
	
	public static Long getLong(String oLongString)
	{
		if (oLongString == null)
		{
			return null;
		}
		
		return Long.valueOf(oLongString);
	}
	
	public static Boolean getBoolean_01n(String oBoolean_01n) throws NullSafeException
	{
		if (oBoolean_01n == null)
		{
			return null;
		}
		
		// Only "00" gives false and "01" gives true (any case); any other value
		// is rejected.
		if (oBoolean_01n == null || oBoolean_01n.equalsIgnoreCase("00"))
		{
			return false;
		}
		
		if (oBoolean_01n.equalsIgnoreCase("01"))
		{
			return true;
		}
		
		// Any value other than "00" or "01" ends here.
		throw new NullSafeException(String.format("should be one of ('00', '01') but '%s'", oBoolean_01n), NullSafeException.CONVERSION_FAILED);
	}
	
	public static Boolean getBoolean_01(String oBoolean_01) throws NullSafeException
	{
		if (oBoolean_01 == null)
		{
			return null;
		}
		
		// Only an exact match counts: " 1" or "true" is rejected, with no trimming or
		// interpretation.
		if (oBoolean_01.equalsIgnoreCase("0"))
		{
			return false;
		}
		
		if (oBoolean_01.equalsIgnoreCase("1"))
		{
			return true;
		}
		
		throw new NullSafeException(String.format("should be one of ('0', '1') but '%s'", oBoolean_01), NullSafeException.CONVERSION_FAILED);
	}

	public static Boolean getBoolean_yn(String oBoolean_yn) throws NullSafeException
	{
		if (oBoolean_yn == null)
		{
			return null;
		}
		
		// Upper-case "Y" and "N" are accepted; "yes" or "no" are not.
		if (oBoolean_yn.equalsIgnoreCase("n"))
		{
			return false;
		}
		
		if (oBoolean_yn.equalsIgnoreCase("y"))
		{
			return true;
		}
		
		throw new NullSafeException(String.format("should be one of ('y', 'n') but '%s'", oBoolean_yn), NullSafeException.CONVERSION_FAILED);
	}
	
	public static CanonicalDate getCanonicalDate(String oCanonicalDateString) throws NullSafeException
	{
		if (oCanonicalDateString == null)
		{
			return null;
		}
		
		try
		{
			// CanonicalDate's ParseException is kept as the cause, so the parser's detail
			// survives.
			return new CanonicalDate(oCanonicalDateString);
		}
		catch (ParseException oException)
		{
			throw new NullSafeException(String.format("invalid date format '%s'", oCanonicalDateString), oException, NullSafeException.CONVERSION_FAILED);
		}
	}
}
