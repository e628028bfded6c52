/*
 * Holds the top-level JSON key names shared by interface messages; InterfaceFormat.eIF_COMMON_KEY
 * repeats the same strings in enum form.
 */
package com.evtavik.google.tv.connectif.util;

public class IFData {

	public static final String COMMON_KEY_NONE = "";
	public static final String COMMON_KEY_TYPE = "TYPE";
	public static final String COMMON_KEY_COMMAND = "COMMAND";
	public static final String COMMON_KEY_CONTENTS = "CONTENTS";
	public static final String COMMON_KEY_DATA = "DATA";

}
