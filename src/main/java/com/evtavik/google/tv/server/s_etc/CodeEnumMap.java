/*
 * Looks up enum constants by string code, falling back to an optional default for codes that were
 * never put.
 */
package com.evtavik.google.tv.server.s_etc;

import java.util.HashMap;

public class CodeEnumMap<EnumT extends Enum<EnumT>> {
	private final HashMap<String, EnumT> m_oCodeEnumTHashMap = new HashMap<String, EnumT>();
	private final EnumT m_oDefaultEnumT;
	
	public CodeEnumMap() {
		m_oDefaultEnumT = null;
	}
	
	public CodeEnumMap(EnumT defaultEnumT) {
		m_oDefaultEnumT = defaultEnumT;
	}
	
	public void put(EnumT element, String name) {
		m_oCodeEnumTHashMap.put(name, element);
	}
	
	/**
	 * A null name returns null even when a default is set, while an unregistered name such as "x"
	 * returns the default, which is null from the no-argument constructor.
	 */
	public EnumT find(String name) {
		if (name == null) {
			return null;
		} else {
			EnumT element = m_oCodeEnumTHashMap.get(name);
			if (element == null) {
				return m_oDefaultEnumT;
			} else {
				return element;
			}
		}
	}
	
	public String hint() {
		StringBuilder text = new StringBuilder();
		for (String key : m_oCodeEnumTHashMap.keySet()) {
			text.append(", '" +key +"'");
		}
		return text.toString().substring(2);
	}
}
