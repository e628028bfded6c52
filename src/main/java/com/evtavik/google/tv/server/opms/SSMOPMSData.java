/*
 * Shared OPMS constants: the log interface ID, a yyyyMMddHHmmss time pattern, the EUC-KR charset
 * SSMOPMSServerManager uses for UDP payloads, and separator characters.
 */
package com.evtavik.google.tv.server.opms;

/**
 * OPMS Common Data Structure
 */

public class SSMOPMSData
{
	public final static String OPMS_STRING_VALUE_SEND_LOG_IF					= "IF-OPMS-OAPLOG-011";
	public final static String OPMS_STRING_VALUE_TIME 							= "yyyyMMddHHmmss";
	public final static String OPMS_STRING_VALUE_UDP_ENCODEING 					= "EUC-KR";
	public final static String OPMS_STRING_VALUE_DIVISOR 						= "|";
	public final static String OPMS_STRING_VALUE_CARET 							= "^";
	public final static String OPMS_STRING_VALUE_COMMA 							= ",";
}
