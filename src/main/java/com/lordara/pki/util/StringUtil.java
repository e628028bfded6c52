package com.lordara.pki.util;

/**
 * <code>StringUtil</code> has useful string printing functions.
 */
public class StringUtil {
	public static final String INDENT = "    ";

	/**
	 * Adds indentation spaces.
	 */
	public static void indent(StringBuffer sb, int level) {
		// Each level appends four spaces. A level of zero or less appends nothing.
		for (int i = 0; i < level; i++) {
			sb.append(INDENT);
		}
	}
}
