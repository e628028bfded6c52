package com.evtavik.google.tv.interfaces.util;

/**
 * These keys must match eIF_COMMON_KEY values in InterfaceFormat, because both describe the same
 * JSON envelope.
 */
public class IFData {

	//Common json key value
	
	//TYPE
	public static final String COMMON_KEY_TYPE				= "TYPE";		
	//COMMAND
	public static final String COMMON_KEY_COMMAND			= "COMMAND";	
	//CONTENTS
	public static final String COMMON_KEY_CONTENTS			= "CONTENTS";	
	//DATA
	public static final String COMMON_KEY_DATA				= "DATA";

	public static final String COMMON_KEY_NONE				= "";

}
