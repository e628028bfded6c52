/*
 * Keeps header names mapped to lists of values in a HashMap, so one name can carry several values.
 * Lookups are exact and case-sensitive.
 */
package com.evtavik.google.tv.server.netclient;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Headers {
	private final HashMap<String, List<String>> m_oHeadersHashMap;

	public Headers() {
		m_oHeadersHashMap = new HashMap<String, List<String>>();
	}
	
	/**
	 * A HashMap argument is used as is, not copied, so add writes into the caller's map; other
	 * maps are copied shallowly, and the value lists stay shared.
	 */
	protected Headers(Map<String, List<String>> oHeadersMap) {
		if (oHeadersMap instanceof HashMap<?, ?>) {
			m_oHeadersHashMap = (HashMap<String, List<String>>) oHeadersMap;
		} else {
			m_oHeadersHashMap = new HashMap<String, List<String>>(oHeadersMap);
		}
	}
	
	protected Map<String, List<String>> getHeadersMap() {
		return m_oHeadersHashMap;
	}
	
	/**
	 * The first add for a name creates its list, so lists made here are never empty; null and
	 * empty values are both stored as "".
	 */
	public void add(String sKeyString, String sValueString) {
		List<String> oValuesList = m_oHeadersHashMap.get(sKeyString);
		if (oValuesList == null) {
			oValuesList = new LinkedList<String>();
			m_oHeadersHashMap.put(sKeyString, oValuesList);
		}
		if (TextUtils.isEmpty(sValueString)) {
			oValuesList.add("");
		} else {
			oValuesList.add(sValueString);
		}
	}
	public List<String> get(String sKeyString) {
		List<String> oValuesList = m_oHeadersHashMap.get(sKeyString);
		return oValuesList;
	}
	
	/**
	 * Null when the name is absent; a name mapped to an empty list, possible only through the map
	 * constructor, makes get(0) throw IndexOutOfBoundsException.
	 */
	public String getFirst(String sKeyString) {
		List<String> oValuesList = m_oHeadersHashMap.get(sKeyString);
		if (oValuesList == null) {
			return null;
		}
		return oValuesList.get(0);
	}
}
