/*
 * Static helpers for the statistics log. They resolve the server URL for an interface id and map
 * the log-type and move-type enums to their wire codes from SSMSTLOGData.
 */
package com.evtavik.google.tv.server.stlog;

import com.evtavik.google.tv.server.config.SSMEnumData.eLOG_TYPE;
import com.evtavik.google.tv.server.config.SSMEnumData.eMOVE_TYPE;
import com.evtavik.google.tv.server.url.ServerUrl;

public class SSMSTLOGUtil {

	public static String getSTLOGServerUrl(String IF) throws SSMSTLOGException {
		String strBaseUrl = null;
		
		// A null id is an input error. Any id other than IF-STLOG-001, compared
		// case-insensitively, is an invalid interface.
		if(IF==null)
			throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_INPUT_PARAMETER);
		
		if(IF.equalsIgnoreCase(SSMSTLOGData.STLOG_STRING_VALUE_SEND_STATISTICS_LOG_IF))
		{
			// The base comes from the "stlog" entry of ServerUrl, with the file path added, giving
			// base + "/statBtvSmart.jsp".
			strBaseUrl = ServerUrl.getInstance().getServerUrl("stlog").url + 
					SSMSTLOGData.STLOG_STRING_VALUE_SEND_STATISTICS_LOG_FILEPATH;
		}
		else {
			throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_INTERFACE);	
		}
		
		return strBaseUrl;
	}

	public static String getLogType(eLOG_TYPE logType)
	{
		String value = null;
		
		// Any value other than the two handled here, including LOG_TYPE_NONE and null, yields
		// null, which the URL builder treats as an invalid log type.
		if(logType == eLOG_TYPE.LOG_TYPE_MOVE_MENU)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_LOG_TYPE_MOVE_MENU;
		}
		else if(logType == eLOG_TYPE.LOG_TYPE_GOOGLE_SERVICE)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_LOG_TYPE_GOOGLE_SERVICE;
		}
		else
		{
			value = null;
		}
		
		return value;
	}

	public static String getMoveType(eMOVE_TYPE moveType)
	{
		String value = null;
		
		// Maps the five move kinds to L1 through L4 and M1. MOVE_TYPE_NONE, null and any other
		// value give null, which the URL builder treats as an invalid move type.
		if(moveType == eMOVE_TYPE.MOVE_TYPE_NUMBER_KEY)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_MOVE_TYPE_NUMBER;
		}
		else if(moveType == eMOVE_TYPE.MOVE_TYPE_CHANNEL_KEY)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_MOVE_TYPE_CHANNEL;
		}
		else if(moveType == eMOVE_TYPE.MOVE_TYPE_MINI_EPG)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_MOVE_TYPE_MINI_EPG;
		}
		else if(moveType == eMOVE_TYPE.MOVE_TYPE_FULL_EPG)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_MOVE_TYPE_FULL_EPG;
		}
		else if(moveType == eMOVE_TYPE.MOVE_TYPE_MENU)
		{
			value = SSMSTLOGData.STLOG_STRING_VALUE_MOVE_TYPE_MOVE_MENU;
		}
		else
		{
			value = null;
		}
		
		return value;
	}
}
