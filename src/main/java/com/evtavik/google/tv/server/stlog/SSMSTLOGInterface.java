/*
 * Validates a statistics-log record, turns it into a GET URL with query parameters, and sends it
 * through a NetClient built for the "stlog" server. sendStatisticsLog checks the required fields,
 * calls genStatisticsLogUrl, then issues the request. Success means doGet returned without
 * throwing. Every failure surfaces as SSMSTLOGException, and network errors keep their own code.
 */
package com.evtavik.google.tv.server.stlog;

import com.evtavik.google.tv.server.config.SSMEnumData.eLOG_TYPE;
import com.evtavik.google.tv.server.config.SSMEnumData.eMOVE_TYPE;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMSTLOGInterface
{

	private NetClient mHttpClient = null;
	
	private void initialize()
	{
		
	}
	
	
	public SSMSTLOGInterface()
	{
		// Each instance gets its own send manager tagged "stlog" with interface name IF-STLOG-001,
		// plus a NetClient built on it; SSMSTLOGManager creates a new instance per log.
		SosServerSendManager manager = new SosServerSendManager("stlog");
		manager.setIfName("IF-STLOG-001");
		mHttpClient = NetClient.newInstance(manager);
	}

	public void sendStatisticsLog(SSMSTLOGStatisticsInput input) throws SSMSTLOGException 
	{
		initialize();
		

		// Check Input Parameters
		if(
				input.stbId == null
				|| input.stbModel == null
				|| input.softwareVersion == null
				|| input.uiVersion == null
				|| input.eLogType == eLOG_TYPE.LOG_TYPE_NONE
				|| input.previousMenu == null
				|| input.upperMenu == null
				|| input.currentMenu == null
				|| (input.eLogType == eLOG_TYPE.LOG_TYPE_MOVE_MENU && input.eMoveType == eMOVE_TYPE.MOVE_TYPE_NONE)
				|| (input.eLogType == eLOG_TYPE.LOG_TYPE_GOOGLE_SERVICE && input.applicationInfo == null)
				)
		{
			throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_INPUT_PARAMETER);
		}

		String request[] = new String[2];

		request[0] = genStatisticsLogUrl(input);

		// Check the generated URL
		if(request[0] == null)
			throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_FAILED_CREATE_REQUEST_URL);		

		// Set request header
		Headers headers = setRequestHeader();

		try
		{	
			ByteArrayResponseMessage responseData =
					(ByteArrayResponseMessage)mHttpClient.doGet(request[0], headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);

		}
		catch(NetClientPhysicalException e)
		{
			// Both network exception types call setISQMSE19ALL on ServerGlobal and are rethrown
			// with their own error code; any other exception becomes EXCEPTION_ERROR_DEFAULT with
			// the original as cause.
			e.printStackTrace();			
			ServerGlobal.getInstance().setISQMSE19ALL();
			
			throw new SSMSTLOGException(e.getError());
		}
		catch(NetClientException e)
		{
			e.printStackTrace();			
			ServerGlobal.getInstance().setISQMSE19ALL();
			
			throw new SSMSTLOGException(e.getError());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new SSMSTLOGException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	private String genStatisticsLogUrl(SSMSTLOGStatisticsInput input) throws SSMSTLOGException
	{
		String url = null;

		// Uses the default locale and time zone, so req_time is device-local time.
		SimpleDateFormat format = new SimpleDateFormat(SSMSTLOGData.STLOG_STRING_VALUE_REQUEST_DATE_FORMAT, Locale.getDefault());

		// The same checks as sendStatisticsLog, so invalid input never reaches the builder below.
		if(
				input.stbId == null
				|| input.stbModel == null
				|| input.softwareVersion == null
				|| input.uiVersion == null
				|| input.eLogType == eLOG_TYPE.LOG_TYPE_NONE
				|| input.previousMenu == null
				|| input.upperMenu == null
				|| input.currentMenu == null
				|| (input.eLogType == eLOG_TYPE.LOG_TYPE_MOVE_MENU && input.eMoveType == eMOVE_TYPE.MOVE_TYPE_NONE)
				|| (input.eLogType == eLOG_TYPE.LOG_TYPE_GOOGLE_SERVICE && input.applicationInfo == null)
				)
		{
			throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_INPUT_PARAMETER);
		}

		// Any exception raised in this block is rewrapped at the end with EXCEPTION_ERROR_DEFAULT
		// and the original as its cause. That includes the log-type, move-type and server-URL
		// errors thrown by the calls below.
		try
		{
			// A menu-move log yields base +
			// "/statBtvSmart.jsp?stb_id=..&stb_model=..&sw_version=..&ui_version=..&req_time=..&prev_menu=..&upper_menu=..&curr_menu=..&log_type=1&move_type=M1".
			StringBuilder urlBuilder = new StringBuilder();

			// base?arg1=value&arg2=value&arg3=value
			urlBuilder.append(SSMSTLOGUtil.getSTLOGServerUrl(SSMSTLOGData.STLOG_STRING_VALUE_SEND_STATISTICS_LOG_IF));

			// ?
			urlBuilder.append("?");
			
			// stb_id=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_STB_ID);
			urlBuilder.append("=");
			// Device and menu values are appended without URL encoding, so only the replacements
			// at the end change them.
			urlBuilder.append(input.stbId);
			urlBuilder.append("&");
			
			// stb_model=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_STB_MODEL);
			urlBuilder.append("=");
			urlBuilder.append(input.stbModel);
			urlBuilder.append("&");
			
			// sw_version=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_SOFTWARE_VERSION);
			urlBuilder.append("=");
			urlBuilder.append(input.softwareVersion);
			urlBuilder.append("&");
			
			// ui_version=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_UI_VERSION);
			urlBuilder.append("=");
			urlBuilder.append(input.uiVersion);
			urlBuilder.append("&");
			
			String nowString = format.format(new Date());
			
			// req_time=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_REQUEST_TIME);
			urlBuilder.append("=");
			urlBuilder.append(nowString);
			urlBuilder.append("&");
			
			// prev_menu=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_PREVIOUS_MENU);
			urlBuilder.append("=");
			urlBuilder.append(input.previousMenu);
			urlBuilder.append("&");
			
			// upper_menu=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_UPPER_MENU);
			urlBuilder.append("=");
			urlBuilder.append(input.upperMenu);
			urlBuilder.append("&");
			
			// curr_menu=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_CURRENT_MENU);
			urlBuilder.append("=");
			urlBuilder.append(input.currentMenu);
			urlBuilder.append("&");
			
			String logType = SSMSTLOGUtil.getLogType(input.eLogType);
			if(logType == null)
				throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_LOG_TYPE);
			
			// log_type=?
			urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_LOG_TYPE);
			urlBuilder.append("=");
			urlBuilder.append(logType);
			
			// Each optional parameter writes its own leading "&", so the URL does not end with a
			// trailing separator.
			if(input.eLogType == eLOG_TYPE.LOG_TYPE_MOVE_MENU)
			{
				String moveType = SSMSTLOGUtil.getMoveType(input.eMoveType);
				if(moveType == null)
					throw new SSMSTLOGException(SSMSTLOGException.STLOG_ERROR_INVALID_MOVE_TYPE);
				
				// move_type=?
				urlBuilder.append("&");
				urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_MOVE_TYPE);
				urlBuilder.append("=");
				urlBuilder.append(moveType);
			}
			
			if(input.eLogType == eLOG_TYPE.LOG_TYPE_GOOGLE_SERVICE)
			{
				// play_time=?
				urlBuilder.append("&");
				urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_PLAY_TIME);
				urlBuilder.append("=");
				urlBuilder.append(String.valueOf(input.nPlayTime));
				urlBuilder.append("&");
				
				// app_info=?
				urlBuilder.append(SSMSTLOGData.STLOG_STRING_TAG_APPLICATION_INFO);
				urlBuilder.append("=");

				// Spaces become underscores before encoding, and the result is written back into
				// input. URLEncoder then escapes the rest, so "My App&1" becomes "My_App%261".
				input.applicationInfo = input.applicationInfo.replace(" ", "_");
				String applicationInfo = URLEncoder.encode(input.applicationInfo, "UTF-8");

				urlBuilder.append(applicationInfo);
			}					

			// The whole URL, base included, then has braces and carets percent-encoded and any
			// space turned into an underscore.
			String urlString = urlBuilder.toString();

			// Escape characters that are not allowed in URLs
			urlString = urlString.replace("{", "%7B");
			urlString = urlString.replace("}", "%7D");
			urlString = urlString.replace("^", "%5E");

			urlString = urlString.replace(" ", "_");
			
			url = urlString;
		}
		catch(Exception e)
		{
			throw new SSMSTLOGException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return url;
	}


	private Headers setRequestHeader()
	{
		// Returns an empty Headers object; this method adds no headers.
		Headers header = new Headers(); // 빈 헤더 생성

		// 필요한 경우 헤더 정보 설정
		return header;
	}

}
