/*
 * Reads one key from an org.json JSONObject and returns it cast to a caller-given class, throwing
 * BsonParserException when a required key is absent or the value's runtime type does not fit. No
 * conversion happens, so a string "5" requested as Integer fails with INVALID_TYPE rather than
 * being parsed.
 */
package com.evtavik.google.tv.server.s_etc.bsonparser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	/**
	 * Unlike getOptional, an explicit JSON null is not mapped to null here; it goes through the
	 * type check like any other value.
	 */
	public static <T> T getMandatory(final JSONObject oJsonObject, final String oKey, final Class<T> oClass) throws BsonParserException
	{
		if (!oJsonObject.has(oKey))
		{
			throw new BsonParserException(String.format("mandatory field '%s' not found", oKey), BsonParserException.MANDATORY_FIELD_NOT_FOUND);
		}
		
		final Object oValue;
		
		try
		{
			oValue = oJsonObject.get(oKey);
		}
		catch (JSONException oException)
		{
			throw new BsonParserException(String.format("mandatory field '%s' not found", oKey), BsonParserException.MANDATORY_FIELD_NOT_FOUND);
		}
		
		if (oValue == null)
		{
			return null;
		}
		
		// isAssignableFrom accepts subclasses, so asking for Object or Number accepts more value
		// types than asking for a concrete class.
		if (!oClass.isAssignableFrom(oValue.getClass()))
		{
			throw new BsonParserException(String.format("field '%s' is instance of '%s' and can't be casted to '%s'", oKey, oValue.getClass().getName(), oClass.getName()), BsonParserException.INVALID_TYPE);
		}
		
		return oClass.cast(oValue);
	}
	
	public static <T> T getOptional(final JSONObject oJsonObject, final String oKey, final Class<T> oClass) throws BsonParserException
	{
		if (!oJsonObject.has(oKey))
		{
			return null;
		}
		
		final Object oValue = oJsonObject.opt(oKey);
		
		// A missing key and a JSON null both give null, so callers cannot tell them apart.
		if (oValue == null || oValue.equals(JSONObject.NULL))
		{
			return null;
		}
		
		if (!oClass.isAssignableFrom(oValue.getClass()))
		{
			throw new BsonParserException(String.format("field '%s' is instance of '%s' and can't be casted to '%s'", oKey, oValue.getClass().getName(), oClass.getName()), BsonParserException.INVALID_TYPE);
		}
		
		return oClass.cast(oValue);
	}
}
