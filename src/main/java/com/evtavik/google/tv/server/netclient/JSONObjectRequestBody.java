/*
 * Serializes a JSONObject or JSONArray to text once, at construction, and keeps it as bytes in the
 * named charset. The content type goes to RequestBody, and each call to getInputStream serves the
 * stored bytes.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONObjectRequestBody extends RequestBody {
	/**
	 * Encoded once, so changes made to the JSON value after construction do not reach the request
	 * body.
	 */
	private final byte[] m_abtJsonData;

	public JSONObjectRequestBody(String oContentTypeString, JSONObject oBodyJSONObject, String oCharsetNameString) throws NetClientException {
		super(oContentTypeString);
		// Both arguments are checked before encoding, and each null throws INVALID_PARAMETER.
		if (oBodyJSONObject == null) {
			throw new NetClientException("'oBodyJSONObject' is null", NetClientException.INVALID_PARAMETER);
		}
		if (oCharsetNameString == null) {
			throw new NetClientException("'oCharsetNameString' is null", NetClientException.INVALID_PARAMETER);
		}

		// An unknown charset name throws UnsupportedEncodingException, which is wrapped as
		// DECODE_TO_BINARY_FAILED.
		try {
			m_abtJsonData = oBodyJSONObject.toString().getBytes(oCharsetNameString);
		} catch (UnsupportedEncodingException oUnsupportedEncodingException) {
			throw new NetClientException("decode string to body failed", oUnsupportedEncodingException,
					NetClientException.DECODE_TO_BINARY_FAILED);
		}
	}
	public JSONObjectRequestBody(String oContentTypeString, JSONArray oBodyJSONArray, String oCharsetNameString) throws NetClientException {
		super(oContentTypeString);
		if (oBodyJSONArray == null) {
			throw new NetClientException("'oBodyJSONArray' is null", NetClientException.INVALID_PARAMETER);
		}
		if (oCharsetNameString == null) {
			throw new NetClientException("'oCharsetNameString' is null", NetClientException.INVALID_PARAMETER);
		}
		
		try {
			m_abtJsonData = oBodyJSONArray.toString().getBytes(oCharsetNameString);
		} catch (UnsupportedEncodingException oUnsupportedEncodingException) {
			throw new NetClientException("decode string to body failed", oUnsupportedEncodingException,
					NetClientException.DECODE_TO_BINARY_FAILED);
		}
	}
	
	/**
	 * Returns a new stream over the same bytes on each call, so one caller reading its stream to
	 * the end does not empty the body for the next.
	 */
	protected InputStream getInputStream() {
		return new ByteArrayInputStream(m_abtJsonData);
	}

}
