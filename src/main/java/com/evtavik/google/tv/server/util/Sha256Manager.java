/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as Android Base64 text,
 * logging the input and any failure.
 */
package com.evtavik.google.tv.server.util;

import android.util.Base64;

import com.evtavik.google.tv.common.util.LogUtil;

import java.security.MessageDigest;

public class Sha256Manager {

	private static final String LOGD = "Sha256Manager";
	
	public static String encoding(String arg) throws Exception
	{
		LogUtil.debug(LOGD, "Sha256Manage encoding called and Param: " + arg);
		
		String result = "";
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update( arg.getBytes("UTF-8"));
			// Base64.DEFAULT ends the output with a newline, so a 32-byte digest becomes 44
			// characters plus a trailing line break.
			result = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
		}
		catch (Exception e)
		{
			LogUtil.debug(LOGD, "Sha256Manage encoding called and exception: " + e.toString());
		}
		
	  
	    return result;
	}
	
}
