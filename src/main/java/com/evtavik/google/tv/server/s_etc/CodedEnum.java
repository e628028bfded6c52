/*
 * Contract for enums that expose a string code through getCode.
 */
package com.evtavik.google.tv.server.s_etc;

public interface CodedEnum {
	String getCode();
}
