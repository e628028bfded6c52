/*
 * Six string constants for password verification: kid, adult and purchase, plus a simple variant
 * of each whose value has an s_ prefix.
 */
package com.evtavik.google.tv.server.scs;

public class SSMSCSData {
	
	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_KID = "kid";
	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_AUDLT = "adult";
	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_PURCHASE = "purchase";

	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_SIMPLE_KID = "s_kid";
	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_SIMPLE_AUDLT = "s_adult";
	public static final String SCS_STRING_VALUE_VERIFY_PASSWORD_SIMPLE_PURCHASE = "s_purchase";	
	
}
