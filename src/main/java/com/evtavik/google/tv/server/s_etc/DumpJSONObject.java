/*
 * Renders a JSONObject as indented text, one line per key giving the value's class name, the key
 * and the value. dump walks the keys, expands arrays element by element and hands each value to
 * dumpField. dumpField recurses into dump for nested objects, so each nesting level adds two
 * spaces of indentation.
 */
package com.evtavik.google.tv.server.s_etc;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DumpJSONObject {
	private static final String SHIFT_SPACE = "  ";
	private static final String NULL_MARK = "____";
	
	private static void shift(StringBuilder stringBuilder, int shift) {
		for (int index = 0; index < shift; ++index) {
			stringBuilder.append(SHIFT_SPACE);
		}
	}
	
	/**
	 * A nested object starts on a new line and is dumped at the given shift; any other value
	 * prints inline after " = ", and null prints NULL_MARK.
	 */
	private static void dumpField(StringBuilder stringBuilder, int shift, Object value) {
		if (value != null) {
			if (value instanceof JSONObject) {
				stringBuilder.append("\n");
				stringBuilder.append(dump((JSONObject)value, shift));
			} else {
				stringBuilder.append(" = ");
				stringBuilder.append(value.toString());
				stringBuilder.append("\n");
			}
			
		} else {
			stringBuilder.append(" = ");
			stringBuilder.append(NULL_MARK);
			stringBuilder.append("\n");
		}
	}
	
	/**
	 * For {"a":1} at shift 0 this yields "java.lang.Integer: a = 1" and a newline. A key whose get
	 * throws keeps value null and prints "(unknown): " followed by the null mark.
	 */
	public static String dump(JSONObject jsonObject, int shift) {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = null;
			try {
				value = jsonObject.get(key);
			} catch (JSONException jsonException) {
			}
			shift(stringBuilder, shift);
			if (value != null) {
				stringBuilder.append(value.getClass().getName());
				stringBuilder.append(": ");
			} else {
				stringBuilder.append("(unknown): ");
			}
			stringBuilder.append(key);
			if (value != null) {
				// An array prints its length, then each element as "[i]" one level deeper; an
				// object inside it is dumped two levels deeper than the key.
				if (value instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray)value;
					stringBuilder.append(" [");
					stringBuilder.append(jsonArray.length());
					stringBuilder.append("]\n");
					for (int index = 0; index < jsonArray.length(); ++index) {
						Object element = null;
						try {
							element = jsonArray.get(index);
						} catch (JSONException jsonException) {
						}
						shift(stringBuilder, shift +1);
						stringBuilder.append("[");
						stringBuilder.append(index);
						stringBuilder.append("]");
						dumpField(stringBuilder, shift +2, element);
					}
				} else {
					dumpField(stringBuilder, shift +1, value);
				}
			} else {
				dumpField(stringBuilder, shift +1, value);
			}
		}
		return stringBuilder.toString();
	}

}
