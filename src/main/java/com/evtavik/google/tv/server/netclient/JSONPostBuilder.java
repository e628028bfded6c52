/*
 * Collects key/value pairs into one JSONObject for a request, with every value stored as a string.
 * Null values are skipped, so the key is left out instead of being sent as null. JSONObject.put
 * replaces an earlier value under the same key, and any put failure is rethrown as
 * BUILD_JSON_OBJECT_FAILED.
 */
package com.evtavik.google.tv.server.netclient;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONPostBuilder implements RequestData {
	private final JSONObject m_oJSONObject;
	
	public JSONPostBuilder() {
		m_oJSONObject = new JSONObject();
	}
	
	/**
	 * A null value adds nothing and leaves any earlier value for the key in place.
	 */
	public void append(String sKeyString, String sValueString) throws NetClientException {
		if (sValueString != null) {
			try {
				m_oJSONObject.put(sKeyString, sValueString);
			} catch (JSONException oJSONException) {
				throw new NetClientException("build 'JSONObject' failed", oJSONException, NetClientException.BUILD_JSON_OBJECT_FAILED);
			}
		}
	}

	/**
	 * Stored as decimal text, so 42 becomes "42" and not a JSON number.
	 */
	public void appendInteger(String sKeyString, Integer oValueInteger) throws NetClientException {
		if (oValueInteger != null) {
			try {
				m_oJSONObject.put(sKeyString, oValueInteger.toString());
			} catch (JSONException oJSONException) {
				throw new NetClientException("build 'JSONObject' failed", oJSONException, NetClientException.BUILD_JSON_OBJECT_FAILED);
			}
		}
	}

	/**
	 * true becomes "1" and false becomes "0"; the _yn and _YN variants below use "y"/"n" and
	 * "Y"/"N" in the same way.
	 */
	public void appendBoolean_01(String sKeyString, Boolean oValueBoolean) throws NetClientException {
		if (oValueBoolean != null) {
			try {
				m_oJSONObject.put(sKeyString, oValueBoolean.booleanValue() ? "1" : "0");
			} catch (JSONException oJSONException) {
				throw new NetClientException("build 'JSONObject' failed", oJSONException, NetClientException.BUILD_JSON_OBJECT_FAILED);
			}
		}
	}
	
	public void appendBoolean_yn(String sKeyString, Boolean oValueBoolean) throws NetClientException {
		if (oValueBoolean != null) {
			try {
				m_oJSONObject.put(sKeyString, oValueBoolean.booleanValue() ? "y" : "n");
			} catch (JSONException oJSONException) {
				throw new NetClientException("build 'JSONObject' failed", oJSONException, NetClientException.BUILD_JSON_OBJECT_FAILED);
			}
		}
	}

	public void appendBoolean_YN(String sKeyString, Boolean oValueBoolean) throws NetClientException {
		if (oValueBoolean != null) {
			try {
				m_oJSONObject.put(sKeyString, oValueBoolean.booleanValue() ? "Y" : "N");
			} catch (JSONException oJSONException) {
				throw new NetClientException("build 'JSONObject' failed", oJSONException, NetClientException.BUILD_JSON_OBJECT_FAILED);
			}
		}
	}
	
	/**
	 * Returns the live object, so later appends still change what callers already hold.
	 */
	public JSONObject getJSONObject() {
		return m_oJSONObject;
	}
	
}
