/*
 * Talks to a remote bookmark server over HTTP for four operations: listing bookmarks, adding one,
 * deleting some, and a migration call. Each operation is tagged with an interface id from
 * IF-ME-010 to IF-ME-014. Every request follows the same path: build a URL or JSON body, attach
 * the headers from setRequestHeader(), and send through a NetClient built around the shared
 * SosServerSendManager. The JSON reply then goes to parseResponseMessage(), which checks IF, ver
 * and result before filling mBookmarkInfo or mResultInfo. Those two result objects are fields
 * reused on every call and returned by reference, so each call on the same instance overwrites
 * what an earlier call handed out. Network failures are mapped to ISQMS error codes, reported
 * through ServerGlobal, and rethrown as SSMMeTVException.
 */
package com.evtavik.google.tv.server.metv;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bson.BSONException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

/**
 * Holds per-instance request state: the result holders, the stb id to verify replies against, the
 * last responder IP and the last ISQMS code. Calls on one instance therefore share and overwrite
 * that state in turn.
 */
public class SSMBookmarkManager
{
	private static final String				LOGD				= "SSMBookmarkManager";
	
	/**
	 * Rebuilt by every public method from mSosSendManager right after the interface name is set on
	 * it.
	 */
	private NetClient						mHttpClient			= null;
	
	private int								mRequestBookmarkNum	= 0;
	
	@SuppressWarnings("unused")
	private int								mRequestPageNum		= 0;
	
	/**
	 * Stb id from the last list request; parseBookmarkList and parseCommonBookmarkList return
	 * METV_ERROR_INVALID_STB_ID when the reply's stb_id differs from it, compared ignoring case.
	 */
	private String							mSTBId				= null;
	
	/**
	 * Single instance filled by every getBookmarkList call and returned directly, so initialize()
	 * empties the lists a caller received from an earlier call.
	 */
	private SSMBookmarkInfo					mBookmarkInfo		= null;
	
	/**
	 * Set to true by parseResponseMessage when the server's result is not 0000, and cleared by
	 * initialize().
	 */
	private boolean							mDoExit				= false;
	
	private ServerGlobal					mServerGlobal		= null;
	
	/**
	 * Last ISQMS category chosen by the network exception handlers; initialize() does not reset
	 * it.
	 */
	private ISQMSEnumData.eIsqmsErrorCode	mIsqmsErrorCode		= null;
	
	/**
	 * Responder IP taken from the last non-gateway reply; initialize() does not clear it, so a
	 * gateway error or network failure reports the IP seen on an earlier call, or null before any
	 * reply.
	 */
	private String							mIsqmsResponseIp	= null;
	
	/**
	 * Name handed to SosServerSendManager in the constructor.
	 */
	private String							mSosServerName		= "metv";
	
	private SSMMeTVCombineInfo				mCombineInfo		= null;
	
	/**
	 * Result holder shared by add, delete and migration, returned by reference like mBookmarkInfo.
	 */
	private SSMMeTVResultInfo				mResultInfo			= null;
	
	/**
	 * Error reporter shared by all requests. Its IF name and retry count are overwritten before
	 * each send, and parseResponseMessage calls sendError on it for non-0000 results.
	 */
	private SosServerSendManager			mSosSendManager		= null;
	
	/**
	 * Creates the result holders and reporter once; they are then reused for the life of the
	 * instance.
	 */
	public SSMBookmarkManager()
	{
		mBookmarkInfo = new SSMBookmarkInfo();
		mCombineInfo = new SSMMeTVCombineInfo();
		mServerGlobal = ServerGlobal.getInstance();
		
		mResultInfo = new SSMMeTVResultInfo();
		mSosSendManager = new SosServerSendManager(mSosServerName);
	}
	
	// Requests the bookmark list (IF-ME-011, or IF-ME-014 when input.isKey()).
	public SSMBookmarkInfo getBookmarkList(SSMBookmarkInput input) throws SSMMeTVException
	{
		// initialize all
		initialize();
		
		// IF-ME-014 (key request) and IF-ME-011 differ in server URL, IF query parameter and
		// response parser. The same isKey() test is repeated in genRequestBookmark and in the
		// parse dispatch below, so all three places must change together.
		if (input.isKey())
		{
			mSosSendManager.setIfName("IF-ME-014");
		}
		else
		{
			mSosSendManager.setIfName("IF-ME-011");
		}
		
		// The IF name is set and the client built before the input checks, so a rejected input
		// still leaves the reporter renamed.
		mHttpClient = NetClient.newInstance(mSosSendManager);
		
		// check input data
		if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_NONE || input.getStb_id() == null
			|| input.getHash_id() == null)
		{
			// GROUP_NONE, a missing stb id or a missing hash id is rejected before any network
			// work; genRequestBookmark repeats these checks and also rejects a null group.
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		// Stored so the list parsers can compare it with the stb_id echoed in the reply.
		mSTBId = input.getStb_id();

		try
		{
			// generate request url
			String url = genRequestBookmark(input);
			
			if (url == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			
			// header setting
			Headers headers = setRequestHeader();
			
			// The retry count is set on the reporter right before each send; the literal 2 and
			// 3000 passed to doGet are the same in every request of this class.
			mSosSendManager.setmRetryCnt(2);
			
			// send request
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) (mHttpClient.doGet(
				url, headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY));
			
			// A null response becomes COMMON_ERROR_HTTP_RESULT_IS_NULL and passes through the
			// SSMMeTVException catch below unchanged.
			if (response == null)
			{
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			
			// response headers
			Headers responseHeaders = response.getHeaders();
			
			// http response result
			if (response.isGWError())
			{
				// gateway error, parse error data
				JSONObject jsonObject = new JSONObject(new String(response.getBody()));
				
				// On a gateway error the body still carries result and reason. They are copied
				// here, and the method returns normally with the GW flag set instead of throwing,
				// so the caller sees this case only through that flag and the result and reason.
				mBookmarkInfo.setResult(jsonObject.optString("result"));
				mBookmarkInfo.setReason(jsonObject.optString("reason"));
				
				ISQMSEnumData.eIsqmsErrorCode l_ISQMSErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				// Reported as RESPONSE_ERROR with the server's reason, using the responder IP left
				// from an earlier call, since this path does not read getResponseIP().
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, l_ISQMSErrorCode,
					mBookmarkInfo.getReason());
				
				mBookmarkInfo.setGWError(true);
			}
			else
			{
				// http response data
				JSONObject jsonObject = new JSONObject(new String(response.getBody()));
				
				// Captured before parsing so the ISQMS reports made inside parseResponseMessage
				// carry this reply's IP.
				mIsqmsResponseIp = response.getResponseIP();
				
				int result;
				
				if (input.isKey())
				{
					result = parseResponseMessage(responseHeaders, jsonObject, "IF-ME-014",
						input.geteGroup());
				}
				else
				{
					result = parseResponseMessage(responseHeaders, jsonObject, "IF-ME-011",
						input.geteGroup());
				}
				
				// parseResponseMessage returns 0 both on success and when the server sent a
				// non-0000 result. Only envelope and parse failures throw here, and a server-side
				// error shows up as the result code stored in mBookmarkInfo.
				if (result != 0)
				{
					throw new SSMMeTVException(result);
				}
			}
		}
		catch (NetClientPhysicalException e)
		{
			// Network failures: the error code picks the ISQMS category, E19 and E31 are reported,
			// and the same code is rethrown as an SSMMeTVException.
			LogUtil.error(LOGD, "getBookmarkList() NetClientPhysicalException : " + e);
			
			switch (e.getError())
			{
				// Connect, read and write timeouts all count as no reply. A connect failure and
				// any unlisted code count as impossible to connect, and an unsupported message
				// type counts as a response error.
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			// Reported before rethrowing, so the failure is recorded for ISQMS even though the
			// caller gets an exception.
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			// This handler follows the physical one, so the more specific catch above is tried
			// first; the code mapping is identical.
			LogUtil.error(LOGD, "getBookmarkList() NetClientException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
				
			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			LogUtil.error(LOGD, "getBookmarkList() SSMMeTVException : " + e);
			// Rethrown as is, so the codes chosen above are not rewrapped by the generic handler
			// below into EXCEPTION_ERROR_DEFAULT.
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getBookmarkList() Exception : " + e);
			// Anything else, such as a JSONException from a body that is not JSON, becomes
			// EXCEPTION_ERROR_DEFAULT with the cause attached.
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		// Returns the shared instance; the next call on this manager clears and refills it.
		return mBookmarkInfo;
	}
	
	// Adds a bookmark (IF-ME-012).
	public SSMMeTVResultInfo addBookmark(SSMAddBookmarkInput input) throws SSMMeTVException
	{
		// initialize all
		initialize();
		
		// check input data
		if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_NONE || input.getStb_id() == null
			|| (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VOD && (input.getEpisodeID() == null
				|| input.getEpisodeResolutionID() == null || input.getSeriesID() == null))
			|| (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VAS && (input.getContentId() == null
				|| input.geteRatingCode() == SSMEnumData.eRATING_CODE.RATING_CODE_NONE || input.getServiceId() == null
				|| input.getItemId() == null || input.getVassId() == null || input.getCallUrl() == null || input
					.getPriority() == null)) || input.getHashId() == null)
		{
			// Every group needs an stb id and a hash id. VOD also needs episode, episode
			// resolution and series ids. VAS needs content id, a rating other than NONE, service,
			// item and vas ids, call url and priority. IPTV needs nothing more at this point.
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		// Unlike getBookmarkList, the IF name is set only after validation passes.
		mSosSendManager.setIfName("IF-ME-012");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		
		try
		{
			// domain server url setting
			String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-012");
			
			// The URL is fixed per interface; all request data travels in the JSON body.
			if (url == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			
			// header setting
			Headers headers = setRequestHeader();
			
			// request body
			JSONObject jsonObject = genAddBookmark(input);
			
			if (jsonObject == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
			
			// The body is sent as UTF-8 JSON, matching the Content-Type header set in
			// setRequestHeader().
			JSONObjectRequestBody body = new JSONObjectRequestBody("application/json", jsonObject,
				"UTF-8");
			
			mSosSendManager.setmRetryCnt(2);
			
			// send request
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) (mHttpClient.doPost(url,
				headers, body, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY));
			
			if (response == null)
			{
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			
			// response headers
			Headers responseHeaders = response.getHeaders();
			
			// http response result
			if (response.isGWError())
			{
				// gateway error, parse error data
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				// Gateway error: result and reason go to mResultInfo, and the shared holder is
				// returned with its GW flag set rather than thrown.
				mResultInfo.setResult(responseJson.optString("result"));
				mResultInfo.setReason(responseJson.optString("reason"));
				
				// [ISQMS]
				ISQMSEnumData.eIsqmsErrorCode l_errorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, l_errorCode,
					mResultInfo.getReason());
				
				mResultInfo.setGWError(true);
			}
			else
			{
				// http response data
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				//[ISQMS] Response IP
				mIsqmsResponseIp = response.getResponseIP();
				
				// The group is passed, but only the list interfaces use it; for IF-ME-012 the
				// parser just checks IF, ver and result and stores the result.
				int result = parseResponseMessage(responseHeaders, responseJson, "IF-ME-012",
					input.geteGroup());
				
				if (result != 0)
				{
					// Only non-zero codes from the envelope checks land here; a server error
					// result comes back as 0 with its code stored in mResultInfo.
					throw new SSMMeTVException(result);
				}
			}
		}
		catch (NetClientPhysicalException e)
		{
			LogUtil.error(LOGD, "addBookmark() NetClientPhysicalException : " + e);
			
			// The same mapping switch appears in all eight network handlers of this class, so a
			// new error code has to be added to each of them.
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			LogUtil.error(LOGD, "addBookmark() NetClientException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			LogUtil.error(LOGD, "addBookmark() SSMMeTVException : " + e);
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "addBookmark() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		return mResultInfo;
	}
	
	// Deletes bookmarks (IF-ME-013).
	public SSMMeTVResultInfo delBookmark(SSMDelBookmarkInput input) throws SSMMeTVException
	{
		// initialize all
		initialize();
		
		// check input data
		if (input.getDelModeStr() == null
			|| input.getStb_id() == null
			|| input.getHashId() == null
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getServicIdList() == null || input.getServicIdList().size() < 0))
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getSeriesIdList() == null || input.getSeriesIdList().size() < 0))
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getItemIdList() == null || input.getItemIdList().size() < 0)))
		{
			// Requires a delete mode string, an stb id and a hash id. The list checks apply only
			// when the mode string is 0: then a null service, series or item list is rejected,
			// while empty lists pass.
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		mSosSendManager.setIfName("IF-ME-013");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		
		try
		{
			// domain server url setting
			String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-013");
			
			if (url == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			
			// header setting
			Headers headers = setRequestHeader();
			// Delete travels as a POST with an extra method: delete header on top of the common
			// headers.
			headers.add("method", "delete");
			
			// request body
			JSONObject jsonObject = genDelBookmark(input);
			
			if (jsonObject == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}

			JSONObjectRequestBody body = new JSONObjectRequestBody("application/json", jsonObject,
				"UTF-8");
			
			mSosSendManager.setmRetryCnt(2);

			// send request
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) (mHttpClient.doPost(url,
				headers, body, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY));
			
			if (response == null)
			{
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			
			// response headers
			Headers responseHeaders = response.getHeaders();
			
			// http response result
			if (response.isGWError())
			{
				// gateway error, parse error data
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				mResultInfo.setResult(responseJson.optString("result"));
				mResultInfo.setReason(responseJson.optString("reason"));
				
				ISQMSEnumData.eIsqmsErrorCode l_errorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, l_errorCode,
					mResultInfo.getReason());
				
				mResultInfo.setGWError(true);
			}
			else
			{
				// http response data
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				mIsqmsResponseIp = response.getResponseIP();
				
				// GROUP_NONE is passed since IF-ME-013 replies carry no list to parse.
				int result = parseResponseMessage(responseHeaders, responseJson, "IF-ME-013",
					SSMEnumData.eGROUP.GROUP_NONE);
				
				if (result != 0)
				{
					throw new SSMMeTVException(result);
				}
			}
		}
		catch (NetClientPhysicalException e)
		{
			LogUtil.error(LOGD, "delBookmark() NetClientPhysicalException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			// Same rethrow as the other requests: the caller receives the raw network error code.
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			LogUtil.error(LOGD, "delBookmark() NetClientException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			LogUtil.error(LOGD, "delBookmark() SSMMeTVException : " + e);
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "delBookmark() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		return mResultInfo;
	}
	
	// Sends the bookmark migration request (IF-ME-010).
	public SSMMeTVResultInfo sendMigrationBookmark() throws SSMMeTVException
	{
		// Does not call initialize(), so mResultInfo keeps the result, reason and GW flag from a
		// previous add or delete until this reply overwrites them. A successful reply does not
		// clear a GW flag set earlier.
		try
		{
			// domain server url setting
			String url = genMigrationBookmark();
			
			// The URL is built first, so a missing stb id or hash id throws before the IF name
			// changes or a client is created.
			if (url == null)
			{
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
	
			mSosSendManager.setIfName("IF-ME-010");
			mHttpClient = NetClient.newInstance(mSosSendManager);
			
			// header setting
			Headers headers = setRequestHeader();
			
			mSosSendManager.setmRetryCnt(2);
			
			// send request
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000,
				NetClientCore.MessageType.BYTE_ARRAY);
			
			if (response == null)
			{
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			
			// response headers
			Headers responseHeaders = response.getHeaders();
			
			// http response result
			if (response.isGWError())
			{
				// gateway error, parse error data
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				mResultInfo.setResult(responseJson.optString("result"));
				mResultInfo.setReason(responseJson.optString("reason"));
				
				ISQMSEnumData.eIsqmsErrorCode l_errorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, l_errorCode,
					mResultInfo.getReason());
				
				mResultInfo.setGWError(true);
			}
			else
			{
				JSONObject responseJson = new JSONObject(new String(response.getBody()));
				
				mIsqmsResponseIp = response.getResponseIP();
				
				// parse response message
				int result = parseResponseMessage(responseHeaders, responseJson, "IF-ME-010", null);
				
				if (result != 0)
				{
					throw new SSMMeTVException(result);
				}
			}
		}
		catch (NetClientPhysicalException e)
		{
			LogUtil.error(LOGD, "sendMigrationBookmark() NetClientPhysicalException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			LogUtil.error(LOGD, "sendMigrationBookmark() NetClientException : " + e);
			
			switch (e.getError())
			{
				case NetClientPhysicalException.CONNECT_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.CONNECT_FAILED:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
				case NetClientPhysicalException.READ_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientPhysicalException.WRITE_TIMED_OUT:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
					break;
				default:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
			}
			
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			
			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			LogUtil.error(LOGD, "sendMigrationBookmark() SSMMeTVException : " + e);
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "sendMigrationBookmark() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		// Returns the same shared holder as addBookmark and delBookmark.
		return mResultInfo;
	}
	
	/**
	 * Builds the common header set for every request. It carries JSON content negotiation, device
	 * identity (stb id, IP, firmware, model), a timestamp, the token and its hashed Auth_Val, the
	 * Api_Key from the dest server entry, and a fixed Trace value.
	 */
	private Headers setRequestHeader() throws SSMMeTVException
	{
		Headers headers = new Headers();
		
		SSMDataManager l_dataManager = SSMDataManager.getInstance();
		// The pattern yields 14 date-time digits, a dot and 3 millisecond digits, 18 characters in
		// all; the formatter is created per call.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		
		// One Date feeds both the hash input and the TimeStamp header, so the two values match
		// exactly; formatting two separate Date objects could differ by a millisecond.
		Date date = new Date();
		// Auth_Val is the SHA-256 of token + timestamp
		String toHash = STBAPIManager.getInstance().getToken() + simpleDateFormat.format(date);
		
		try
		{
			headers.add("Content-Type", "application/json;charset=utf-8");
			headers.add("Accept", "application/json;charset=utf-8");
			// getSTBId(false) is the same call genMigrationBookmark uses for its stb_id parameter.
			headers.add("Client_ID", l_dataManager.getSTBId(false));
			// If getEthernetStatus() returned null, the NullPointerException would land in the
			// catch below.
			headers.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			headers.add("Client_SWVer", l_dataManager.getExtInstance().getFirmwareVersion());
			headers.add("Client_Model", l_dataManager.getExtInstance().getSTBModelName());
			headers.add("TimeStamp", simpleDateFormat.format(date));
			// Example: token T and timestamp X hash the concatenated string TX; Sha256Manager does
			// the encoding.
			headers.add("Auth_Val", Sha256Manager.encoding(toHash));
			headers.add("Token", STBAPIManager.getInstance().getToken());
			// Api_Key is the url field of the server entry named dest.
			headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
			headers.add("Trace", "IPTV");
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "setRequestHeader() Exception : " + e);
			// Any failure while reading device values becomes METV_ERROR_HEADER_CREATE_FAILED with
			// the cause attached.
			throw new SSMMeTVException("header error", e, SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
		}
		
		return headers;
	}
	
	// Builds the GET url for the bookmark list request.
	private String genRequestBookmark(SSMBookmarkInput input) throws SSMMeTVException
	{
		// A null group is checked here, in addition to the GROUP_NONE check in the caller.
		if (input.geteGroup() == null || input.getStb_id() == null || input.getHash_id() == null)
		{
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		// make url
		String url;
		
		if (input.isKey())
		{
			url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-014");
		}
		else
		{
			url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-011");
		}
		
		if (url == null)
		{
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
		}
		
		// The query is assembled by hand in a fixed order: IF, ver, response_format, stb_id,
		// hash_id, group, page_no, entry_no, ch_type. Values are not URL-encoded apart from the
		// three characters replaced at the end.
		StringBuilder request = new StringBuilder(url);
		request.append("?");
		
		request.append("IF");
		request.append("=");
		
		if (input.isKey())
		{
			request.append("IF-ME-014");
		}
		else
		{
			request.append("IF-ME-011");
		}
		request.append("&");
		
		request.append("ver");
		request.append("=");
		request.append("5.0");
		request.append("&");
		
		request.append("response_format");
		request.append("=");
		request.append("json");
		request.append("&");
		
		request.append("stb_id");
		request.append("=");
		request.append(input.getStb_id());
		request.append("&");

		request.append("hash_id");
		request.append("=");
		request.append(input.getHash_id());
		
		// A null group string from getGroup falls back to ALL.
		String groupStr = SSMMeTVUtil.getGroup(input.geteGroup());
		
		if (groupStr != null)
		{
			request.append("&");
			request.append("group");
			request.append("=");
			request.append(groupStr);
		}
		else
		{
			request.append("&");
			request.append("group");
			request.append("=");
			request.append("ALL");
		}
		request.append("&");
		
		request.append("page_no");
		request.append("=");
		// getPage() and getEntry() are appended as given, with no range checks.
		request.append(input.getPage());
		request.append("&");
		
		request.append("entry_no");
		request.append("=");
		request.append(input.getEntry());
		request.append("&");
		
		request.append("ch_type");
		request.append("=");
		// ch_type is always 1 in the list query.
		request.append("1");

		// Example with base U, isKey false, stb_id {S1}, hash H, a group with no string, page 1
		// and entry 20:
		// U?IF=IF-ME-011&ver=5.0&response_format=json&stb_id={S1}&hash_id=H&group=ALL&page_no=1&entry_no=20&ch_type=1,
		// before the replacements below.
		String changeUrl = request.toString();
		// Percent-encodes {, } and ^ anywhere in the URL, base included, so stb_id {S1} becomes
		// %7BS1%7D. Characters such as & or a space inside an id pass through unchanged.
		changeUrl = changeUrl.replace("{", "%7B");
		changeUrl = changeUrl.replace("}", "%7D");
		changeUrl = changeUrl.replace("^", "%5E");
		
		return changeUrl;
	}
	
	// Builds the JSON body for the add bookmark request.
	private JSONObject genAddBookmark(SSMAddBookmarkInput input) throws SSMMeTVException
	{
		JSONObject json = new JSONObject();
		
		// Repeats addBookmark's validation, so this builder rejects bad input on its own.
		if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_NONE || input.getStb_id() == null
			|| (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VOD && (input.getEpisodeID() == null
				|| input.getEpisodeResolutionID() == null || input.getSeriesID() == null))
			|| (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VAS && (input.getContentId() == null
				|| input.geteRatingCode() == SSMEnumData.eRATING_CODE.RATING_CODE_NONE || input.getServiceId() == null
				|| input.getItemId() == null || input.getVassId() == null || input.getCallUrl() == null || input
					.getPriority() == null)) || input.getHashId() == null)
		{
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		try
		{
			// Every body starts with IF, ver 5.0, response_format and stb_id and ends with
			// hash_id; the group-specific keys go in between.
			json.put("IF", "IF-ME-012");
			json.put("ver", "5.0");
			json.put("response_format", "json");
			json.put("stb_id", input.getStb_id());
			
			// 1. Live
			if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_IPTV)
			{
				// ch_type is 2 for a blocked channel and 1 otherwise, the same codes
				// getLiveBookmarkItem reads back.
				json.put("ch_type", input.isBlockChannel() ? "2" : "1");
				
				// multiple service ids
				if (!AndroidUtil.isListEmpty(input.svc_id_list))
				{
					// A non-empty svc_id_list switches to the IPTV_MULTI group; the put after the
					// loop writes the same value again.
					json.put("group", 		"IPTV_MULTI");
					
					JSONArray jsonArray = new JSONArray();
					
					for (int i = 0; i < input.svc_id_list.size(); i++)
					{
						// Null entries and empty ids are skipped with a log line. For example, [A,
						// null, empty, B] sends [A, B] and logs indexes 1 and 2. If every entry is
						// skipped, an empty array is still sent.
						if ( input.svc_id_list.get(i) != null && !TextUtils.isEmpty(input.svc_id_list.get(i).svc_id) )
						{
							jsonArray.put(input.svc_id_list.get(i).svc_id);
						}
						else{
							SSMUtil.print("server-module", i + " - index svc_id_list item null or empty ");
						}
					}
					
					json.put("group", 		"IPTV_MULTI");
					json.put("svc_id_list", jsonArray);					
				}
				else
				{
					// The single-channel form sends svc_id and yn_kzone; the multi form sends
					// neither.
					json.put("group", "IPTV");
					json.put("svc_id", input.getServiceId());
					json.put("yn_kzone", SSMUtil.getYNValue(input.isKidszone()));
				}
			}
			// 2. VOD
			else if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VOD)
			{
				// VOD sends the series, episode and episode resolution ids that validation
				// required.
				json.put("yn_kzone", SSMUtil.getYNValue(input.isKidszone()));
				json.put("group", "VOD");
				json.put("sris_id", input.getSeriesID());
				json.put("epsd_id", input.getEpisodeID());
				json.put("epsd_rslu_id", input.getEpisodeResolutionID());
				
			}
			// 3. VAS
			else if (input.geteGroup() == SSMEnumData.eGROUP.GROUP_VAS)
			{
				json.put("yn_kzone", SSMUtil.getYNValue(input.isKidszone()));
				json.put("group", "VAS");
				json.put("con_id", input.getContentId());
				json.put("svc_id", input.getServiceId());
				json.put("item_id", input.getItemId());
				json.put("vas_id", input.getVassId());
				json.put("call_url", input.getCallUrl());
				json.put("priority", input.getPriority());
				// grade is the rating converted by SSMUtil.getRatingCode; validation has already
				// ruled out RATING_CODE_NONE for VAS.
				json.put("grade", SSMUtil.getRatingCode(input.geteRatingCode()));
			}
			else
			{
				// Reached only for a group other than IPTV, VOD, VAS or NONE, since NONE is
				// rejected above.
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_GROUP_TYPE);
			}
			json.put("hash_id", input.getHashId());
		}
		catch (JSONException e)
		{
			LogUtil.error(LOGD, "genAddBookmark() JSONException : " + e);
			// JSON errors become EXCEPTION_ERROR_JSON without the cause attached; other exceptions
			// become EXCEPTION_ERROR_DEFAULT.
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "genAddBookmark() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		return json;
	}
	
	// Builds the JSON body for the delete bookmark request.
	// isAll_type 0,4,16: IPTV with service id list; 1,3: VOD with series id list;
	// 2,5: VAS with item id list; 6,9,12,13 / 7,10 / 8,11: IPTV / VOD / VAS with no list.
	private JSONObject genDelBookmark(SSMDelBookmarkInput input) throws SSMMeTVException
	{
		JSONObject json = new JSONObject();
		
		if (input.getDelModeStr() == null
			|| input.getStb_id() == null
			|| input.getHashId() == null
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getServicIdList() == null || input.getServicIdList().size() < 0))
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getSeriesIdList() == null || input.getSeriesIdList().size() < 0))
			|| ((input.getDelModeStr().equalsIgnoreCase("0") || input.getDelModeStr().equalsIgnoreCase(
				"0")) && (input.getItemIdList() == null || input.getItemIdList().size() < 0)))
		{
			// Repeated from delBookmark so this builder validates on its own.
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		try
		{
			json.put("IF", "IF-ME-013");
			json.put("ver", "5.0");
			json.put("response_format", "json");
			json.put("stb_id", input.getStb_id());
			// isAll_type is written from getDelModeStr(), while the group and deleteList below are
			// chosen from getDelModeStrCache().
			json.put("isAll_type", input.getDelModeStr());
			
			JSONArray jsonArray = new JSONArray();
			
			// Modes 0, 4 and 16 send group IPTV with the service ids as deleteList. Only mode 0
			// had its list checked, so a null list in mode 4 or 16 raises a NullPointerException
			// here, which the generic catch turns into EXCEPTION_ERROR_DEFAULT.
			if ("0".equalsIgnoreCase(input.getDelModeStrCache())
				|| "4".equalsIgnoreCase(input.getDelModeStrCache())
				|| "16".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				json.put("group", "IPTV");
				for (int i = 0; i < input.getServicIdList().size(); i++)
				{
					jsonArray.put(input.getServicIdList().get(i));
				}
				json.put("deleteList", jsonArray);
			}
			else if ("1".equalsIgnoreCase(input.getDelModeStrCache())
				|| "3".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				// Modes 1 and 3 send group VOD with the series ids.
				json.put("group", "VOD");
				for (int i = 0; i < input.getSeriesIdList().size(); i++)
				{
					jsonArray.put(input.getSeriesIdList().get(i));
				}
				json.put("deleteList", jsonArray);
			}
			else if ("2".equalsIgnoreCase(input.getDelModeStrCache())
				|| "5".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				// Modes 2 and 5 send group VAS with the item ids.
				json.put("group", "VAS");
				for (int i = 0; i < input.getItemIdList().size(); i++)
				{
					jsonArray.put(input.getItemIdList().get(i));
				}
				json.put("deleteList", jsonArray);
			}
			else if ("6".equalsIgnoreCase(input.getDelModeStrCache())
				|| "9".equalsIgnoreCase(input.getDelModeStrCache())
				|| "12".equalsIgnoreCase(input.getDelModeStrCache())
				|| "13".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				// Modes 6, 9, 12 and 13 (IPTV), 7 and 10 (VOD), and 8 and 11 (VAS) delete without
				// a list. JSONObject.NULL keeps deleteList in the body as an explicit null,
				// whereas putting a Java null would remove the key.
				json.put("group", "IPTV");
				json.put("deleteList", JSONObject.NULL);
			}
			else if ("7".equalsIgnoreCase(input.getDelModeStrCache())
				|| "10".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				json.put("group", "VOD");
				json.put("deleteList", JSONObject.NULL);
			}
			else if ("8".equalsIgnoreCase(input.getDelModeStrCache())
				|| "11".equalsIgnoreCase(input.getDelModeStrCache()))
			{
				json.put("group", "VAS");
				json.put("deleteList", JSONObject.NULL);
			}
			else
			{
				// Any other mode string, such as 14 or 15, is rejected.
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_UNSUPPORTED_DELETE_MODE);
			}
			
			// hash_id is added last, after the group branch has succeeded.
			json.put("hash_id", input.getHashId());
		}
		catch (JSONException e)
		{
			LogUtil.error(LOGD, "genDelBookmark() JSONException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "genDelBookmark() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		return json;
	}
	
	// Builds the GET url for the migration request (IF-ME-010).
	private String genMigrationBookmark() throws SSMMeTVException
	{
		UrlQueryBuilder builder = new UrlQueryBuilder();
		
		// The stb id and hash id come from the device rather than from caller input, so this
		// request takes no parameters.
		String l_stbId = SSMDataManager.getInstance().getSTBId(false);
		String l_stbHashId = STBAPIManager.getInstance().getHashId(); 

		// A null or empty stb id gives METV_ERROR_INVALID_STB_ID; an empty hash id gives the
		// generic invalid-parameter code.
		if(TextUtils.isEmpty(l_stbId)){
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_STB_ID);
		}
		
		if(TextUtils.isEmpty(l_stbHashId)){
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		try
		{
			// Parameters are added in the order IF, ver, response_format, stb_id, hash_id;
			// UrlQueryBuilder produces the query text that is appended to the server URL.
			builder.append("IF", "IF-ME-010");
			builder.append("ver", "5.0");
			builder.append("response_format", "json");
			builder.append("stb_id", 	l_stbId);
			builder.append("hash_id",  l_stbHashId);
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "genMigrationBookmark() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		// The base URL and the builder output are joined by plain string concatenation, with no
		// separator added here.
		return SSMMeTVUtil.getMeTVServerUrl("IF-ME-010") + builder.toString();
	}
	
	/**
	 * Checks the envelope shared by every reply and returns 0 or an error code instead of
	 * throwing. IF must equal ifId and ver must be 5.0, both ignoring case, and then the result
	 * value decides the path. On 0000 the list interfaces are parsed into mBookmarkInfo; any other
	 * result is reported and still yields 0 after result and reason are stored.
	 */
	private int parseResponseMessage(Headers headers, JSONObject jsonObject, String ifId,
		SSMEnumData.eGROUP group)
	{
		if (jsonObject == null || ifId == null)
		{
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		String result;
		String reason = null;
		
		try
		{
			// Example: ifId IF-ME-012 with a reply whose IF is IF-ME-011 returns
			// METV_ERROR_INVALID_INTERFACE before ver or result are looked at.
			String ifValue = jsonObject.optString("IF");
			
			if (ifValue != null && ifValue.equalsIgnoreCase(ifId))
			{
				// version check
				String verValue = jsonObject.optString("ver");
				
				if (verValue != null && verValue.equalsIgnoreCase("5.0"))
				{
					result = jsonObject.optString("result");
					
					if (result != null)
					{
						if (result.equalsIgnoreCase("0000"))
						{
							// IF-ME-011 replies carry a single bookmarkList, while IF-ME-014
							// replies carry separate ch_list, vod_list and vas_list arrays handled
							// by parseCommonBookmarkList.
							if (ifId.equalsIgnoreCase("IF-ME-011"))
							{
								int res = parseBookmarkList(group, jsonObject);
								
								if (res != 0)
								{
									return res;
								}
							}
							else if (ifId.equalsIgnoreCase("IF-ME-014"))
							{
								int res = parseCommonBookmarkList(group, jsonObject);
								
								if (res != 0)
								{
									return res;
								}
							}
							else if (!ifId.equalsIgnoreCase("IF-ME-012")
								&& !ifId.equalsIgnoreCase("IF-ME-013")
								&& !ifId.equalsIgnoreCase("IF-ME-010"))
							{
								return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
							}
						}
						else
						{
							// server returned an error result
							String ErrorCode = result;
							
							// reason is read only on this path; on success it stays null and is
							// stored as null below.
							reason = jsonObject.optString("reason");
							
							// A server error result is sent to the reporter with the server's
							// code, then flagged to ISQMS as E19 and as E33 with the reason.
							mSosSendManager.sendError("3", reason, "03", false, ErrorCode);

							// [ISQMS]
							mServerGlobal.setISQMSE19ALL();
							
							mServerGlobal.setISQMSE33(mIsqmsResponseIp,
								ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, reason);
							
							// Execution continues past the try, so the caller receives 0 and finds
							// the server's result code in the info object instead of an exception.
							mDoExit = true;
						}
					}
					else
					{
						return SSMMeTVException.METV_ERROR_INVALID_RESULT_VALUE;
					}
				}
				else
				{
					return SSMMeTVException.METV_ERROR_INVALID_PROTOCOL_VERSION;
				}
			}
			else
			{
				return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
			}
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseResponseMessage() BSONException : " + e);
			// BSON and cast failures get their own codes; any other exception gives
			// EXCEPTION_ERROR_DEFAULT.
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseResponseMessage() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseResponseMessage() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		
		// List replies store into mBookmarkInfo and the other three interfaces into mResultInfo.
		if (ifId.equalsIgnoreCase("IF-ME-011") || ifId.equalsIgnoreCase("IF-ME-014"))
		{
			mBookmarkInfo.setResult(result);
			mBookmarkInfo.setReason(reason);
		}
		else if (ifId.equalsIgnoreCase("IF-ME-012"))
		{
			mResultInfo.setResult(result);
			mResultInfo.setReason(reason);
		}
		else if (ifId.equalsIgnoreCase("IF-ME-013"))
		{
			mResultInfo.setResult(result);
			mResultInfo.setReason(reason);
		}
		else if (ifId.equalsIgnoreCase("IF-ME-010"))
		{
			mResultInfo.setResult(result);
			mResultInfo.setReason(reason);
		}
		else
		{
			// Reached for an unrecognized ifId whose reply had a non-0000 result, since the 0000
			// path rejects it earlier.
			return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
		}
		
		return 0;
	}
	
	/**
	 * Handles IF-ME-014 replies. After the stb_id check, the group chooses which list parsers run,
	 * and GROUP_ALL runs all three in the order live, VOD, VAS.
	 */
	private int parseCommonBookmarkList(SSMEnumData.eGROUP group, JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		try
		{
			String stbId = jsonObject.optString("stb_id");
			
			// Compared ignoring case, so a stored abc and a reply ABC pass.
			if ( stbId == null || !stbId.equalsIgnoreCase(mSTBId) )
			{
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}
			
			if (group == SSMEnumData.eGROUP.GROUP_IPTV)
			{
				int res = parseLiveBookmarkList(jsonObject);
				if ( res != 0 )
				{
					// A failing sub-parser is only printed and the method still returns 0, so
					// mBookmarkInfo may hold the items added before that failure.
					SSMUtil.print("Live Bookmark get fail : " + res);
				}
			}
			else if (group == SSMEnumData.eGROUP.GROUP_VOD)
			{
				int res = parseVODBookmarkList(jsonObject);
				if ( res != 0 )
				{
					SSMUtil.print("VOD Bookmark get fail : " + res);
				}
			}
			else if (group == SSMEnumData.eGROUP.GROUP_VAS)
			{
				int res = parseVASBookmarkList(jsonObject);
				if ( res != 0 )
				{
					SSMUtil.print("VAS Bookmark get fail : " + res);
				}
			}
			else if (group == SSMEnumData.eGROUP.GROUP_ALL)
			{
				int res = parseLiveBookmarkList(jsonObject);
				if ( res != 0 )
				{
					SSMUtil.print("Live Bookmark get fail : " + res);
				}
				
				res = parseVODBookmarkList(jsonObject);
				if ( res != 0 )
				{
					SSMUtil.print("VOD Bookmark get fail : " + res);
				}
				
				res = parseVASBookmarkList(jsonObject);
				if ( res != 0 )
				{
					SSMUtil.print("VAS Bookmark get fail : " + res);
				}
			}
			else
			{
				// GROUP_NONE and any other value give METV_ERROR_NOT_SUPPORTED_SERVICE_TYPE.
				return SSMMeTVException.METV_ERROR_NOT_SUPPORTED_SERVICE_TYPE;
			}			
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseCommonBookmarkList() BSONException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (NumberFormatException e)
		{
			LogUtil.error(LOGD, "parseCommonBookmarkList() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseCommonBookmarkList() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseCommonBookmarkList() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		
		return 0;
	}
	
	/**
	 * Appends one SSMLiveBookmarkItem per element of ch_list; a missing or non-array ch_list adds
	 * nothing and returns 0.
	 */
	private int parseLiveBookmarkList( JSONObject jsonObject )
	{
		if (jsonObject == null)
		{
			// Null input gives EXCEPTION_ERROR_DEFAULT here, where the VOD and VAS parsers return
			// the invalid-parameter code.
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		
		try
		{	
			// live bookmark list
			JSONArray channelArr = jsonObject.optJSONArray("ch_list");
			
			if (channelArr != null)
			{
				int arrLength = channelArr.length();
				
				for (int i = 0; i < arrLength; i++)
				{
					Object obj = channelArr.get(i);
					// Each element must be a JSON object; a string or a JSON null element fails
					// this cast and returns EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS.
					JSONObject json = (JSONObject) obj;
					if ( json == null )
					{	return SSMMeTVException.METV_ERROR_FAILED_GET_BOOKMARK_ITEM;
					}

					// The first bad element stops the loop, and items already added stay in the
					// list. Unlike the VOD and VAS parsers, elements are not filtered by their
					// group field.
					SSMLiveBookmarkItem item = getLiveBookmarkItem(json);
					if (item != null)
					{
						mBookmarkInfo.liveBookmarkList.add(item);
					}
					else
					{
						return SSMMeTVException.METV_ERROR_BOOKMARK_ITEM_IS_NULL;
					}
				}	
			}
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseLiveBookmarkList() BSONException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (NumberFormatException e)
		{
			LogUtil.error(LOGD, "parseLiveBookmarkList() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseLiveBookmarkList() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseLiveBookmarkList() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	private int parseVODBookmarkList( JSONObject jsonObject )
	{
		if (jsonObject == null)
		{
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		try
		{		
			// vod bookmark list
			JSONArray bookmarkArr = jsonObject.optJSONArray("vod_list");

			if(bookmarkArr != null)
			{			
				int arrLength = bookmarkArr.length();
				
				for (int i = 0; i < arrLength; i++)
				{
					JSONObject json = (JSONObject) bookmarkArr.get(i);
					if ( json == null )
					{
						return SSMMeTVException.METV_ERROR_FAILED_GET_BOOKMARK_ITEM;
					}

					// Elements whose group is not VOD, ignoring case, are skipped without error;
					// three items with groups VOD, VAS and vod add two.
					String groupStr = json.optString("group");
					if (groupStr != null && groupStr.equalsIgnoreCase("VOD"))
					{
						SSMVODBookmarkItem vodItem = getVODBookmarkItem(json);
						if (vodItem != null)
						{
							mBookmarkInfo.vodBookmarkList.add(vodItem);
						}
						else
						{
							// A null item stops the loop with the items added so far left in
							// place.
							return SSMMeTVException.METV_ERROR_BOOKMARK_ITEM_IS_NULL;
						}
					}
				}
			}
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseVODBookmarkList() BSONException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (NumberFormatException e)
		{
			LogUtil.error(LOGD, "parseVODBookmarkList() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseVODBookmarkList() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseVODBookmarkList() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
	
		return 0;
	}
	
	private int parseVASBookmarkList( JSONObject jsonObject )
	{
		if (jsonObject == null)
		{
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try
		{	
			// vas bookmark list
			JSONArray vasArr = jsonObject.optJSONArray("vas_list");
			
			if (vasArr != null)
			{
				int arrLength = vasArr.length();
				
				for (int i = 0; i < arrLength; i++)
				{
					JSONObject json = (JSONObject) vasArr.get(i);

					if ( json == null )
					{
						return SSMMeTVException.METV_ERROR_FAILED_GET_BOOKMARK_ITEM;
					}

					// Same filter keyed on VAS; items of other groups are skipped.
					String groupStr = json.optString("group");
					if (groupStr != null && groupStr.equalsIgnoreCase("VAS"))
					{
						SSMVASBookmarkItem vasItem = getVASBookmarkItem(json);
						if (vasItem != null)
						{
							mBookmarkInfo.vasBookmarkList.add(vasItem);
						}
						else
						{
							// Same early stop as the VOD parser when an item cannot be built.
							return SSMMeTVException.METV_ERROR_BOOKMARK_ITEM_IS_NULL;
						}
					}
				}
			}
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseVASBookmarkList() BSONException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (NumberFormatException e)
		{
			LogUtil.error(LOGD, "parseVASBookmarkList() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseVASBookmarkList() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseVASBookmarkList() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		
		return 0;
	}	
	
	/**
	 * Handles IF-ME-011 replies: every element of the single bookmarkList array is read with the
	 * item reader for the requested group.
	 */
	private int parseBookmarkList(SSMEnumData.eGROUP group, JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		try
		{
			String stbId = jsonObject.optString("stb_id");
			
			// A missing stb_id or one that differs from mSTBId returns METV_ERROR_INVALID_STB_ID
			// before any item is read.
			if (stbId != null && stbId.equalsIgnoreCase(mSTBId))
			{
				JSONArray bookmarkArr = jsonObject.optJSONArray("bookmarkList");
				
				if (bookmarkArr != null)
				{
					// The group test sits inside the loop, so GROUP_ALL or GROUP_NONE walk the
					// array without adding anything and still return 0.
					for (int i = 0; i < bookmarkArr.length(); i++)
					{
						if (group == SSMEnumData.eGROUP.GROUP_IPTV)
						{
							// optJSONObject yields null for a non-object element, the item reader
							// then returns null and the element is skipped silently, unlike the
							// IF-ME-014 parsers, which stop with an error.
							JSONObject json = bookmarkArr.optJSONObject(i);
							SSMLiveBookmarkItem item = getLiveBookmarkItem(json);
							
							if (item != null)
							{
								mBookmarkInfo.liveBookmarkList.add(item);
							}
						}
						else if (group == SSMEnumData.eGROUP.GROUP_VOD)
						{
							JSONObject json = bookmarkArr.optJSONObject(i);
							SSMVODBookmarkItem item = getVODBookmarkItem(json);
							
							if (item != null)
							{
								mBookmarkInfo.vodBookmarkList.add(item);
							}
						}
						else if (group == SSMEnumData.eGROUP.GROUP_VAS)
						{
							JSONObject json = bookmarkArr.optJSONObject(i);
							SSMVASBookmarkItem item = getVASBookmarkItem(json);
							
							if (item != null)
							{
								mBookmarkInfo.vasBookmarkList.add(item);
							}
						}
					}
				}
			}
			else
			{
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "parseBookmarkList() BSONException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		}
		catch (NumberFormatException e)
		{
			LogUtil.error(LOGD, "parseBookmarkList() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseBookmarkList() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseBookmarkList() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		
		return 0;
	}

	/**
	 * Copies fields with optString, so missing keys become empty strings rather than failures;
	 * returns null only for null input or an exception.
	 */
	private SSMLiveBookmarkItem getLiveBookmarkItem(JSONObject jsonObject)
	{
		SSMLiveBookmarkItem item = new SSMLiveBookmarkItem();

		if (jsonObject == null)
		{
			return null;
		}
		
		try
		{
			item.setTitle(jsonObject.optString("title"));
			item.setServiceId(jsonObject.optString("svc_id"));
			item.setChannelNo(jsonObject.optString("ch_no"));
			item.setRegistrationDate(jsonObject.optString("reg_date"));
			
			String blockValue = jsonObject.optString("ch_type");
			// Only ch_type 2 marks a blocked channel; 1, empty or any other value is a general
			// channel.
			if ( "2".equalsIgnoreCase(blockValue) )
			{
				item.setBlockChannel( true );  // Blocked CH
			}
			else
			{
				item.setBlockChannel( false ); // General CH
			}

			// yn_kzone is converted by SSMUtil.setYNValue, the reading counterpart of getYNValue
			// used when adding.
			item.setKidzone(SSMUtil.setYNValue(jsonObject.optString("yn_kzone")));
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "getLiveBookmarkItem() BSONException : " + e);
			return null;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "getLiveBookmarkItem() ClassCastException : " + e);
			return null;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getLiveBookmarkItem() Exception : " + e);
			return null;
		}
		return item;
	}
	
	/**
	 * Reads the three VOD ids plus title, poster and date, and the kidzone, catchup, adult and
	 * yn_free flags through setYNValue; level becomes the rating through SSMUtil.setRatingCode.
	 */
	private SSMVODBookmarkItem getVODBookmarkItem(JSONObject jsonObject)
	{
		SSMVODBookmarkItem item = new SSMVODBookmarkItem();
		
		if (jsonObject == null)
		{
			return null;
		}
		
		try
		{
			item.setSeriesID(jsonObject.optString("sris_id"));
			item.setEpisodeID(jsonObject.optString("epsd_id"));
			item.setEpisodeResolutionID(jsonObject
				.optString("epsd_rslu_id"));
			item.setKidzone(SSMUtil.setYNValue(jsonObject.optString("yn_kzone")));
			item.setTitle(jsonObject.optString("title"));
			item.setPoster(jsonObject.optString("poster"));
			item.setRegistrationDate(jsonObject.optString("reg_date"));
			item.setCatchup(SSMUtil.setYNValue(jsonObject.optString("catchup")));
			item.setAdult(SSMUtil.setYNValue(jsonObject.optString("adult")));
			// The level string maps to the rating enum that genAddBookmark turns back into a grade
			// for VAS items.
			item.seteRating(SSMUtil.setRatingCode(jsonObject.optString("level")));
			item.setFree(SSMUtil.setYNValue(jsonObject.optString("yn_free")));
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "getVODBookmarkItem() ClassCastException : " + e);
			return null;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getVODBookmarkItem() Exception : " + e);
			return null;
		}
		
		return item;
	}
	
	/**
	 * Builds a VAS item the same way; the item is created before the null check, but only returned
	 * when input is present.
	 */
	private SSMVASBookmarkItem getVASBookmarkItem(JSONObject jsonObject)
	{
		SSMVASBookmarkItem item = new SSMVASBookmarkItem();
		
		if (jsonObject == null)
		{
			return null;
		}
		
		try
		{
			// The reply's key is content_id, while the add body sends con_id.
			item.setContentId(jsonObject.optString("content_id"));
			item.setTitle(jsonObject.optString("title"));
			item.setServiceId(jsonObject.optString("svc_id"));
			item.setItemId(jsonObject.optString("item_id"));
			item.setVassId(jsonObject.optString("vas_id"));
			item.setCallUrl(jsonObject.optString("call_url"));
			// call_type is read here but has no counterpart in the add body.
			item.setCallType(jsonObject.optString("call_type"));
			item.setPriority(jsonObject.optString("priority"));
			item.setRegistrationDate(jsonObject.optString("reg_date"));
			item.setKidzone(SSMUtil.setYNValue(jsonObject.optString("yn_kzone")));			
		}
		catch (BSONException e)
		{
			LogUtil.error(LOGD, "getVASBookmarkItem() BSONException : " + e);
			return null;
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "getVASBookmarkItem() ClassCastException : " + e);
			return null;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getVASBookmarkItem() Exception : " + e);
			return null;
		}
		
		return item;
	}

	/**
	 * Resets per-call state before list, add and delete. The lists are cleared in place, so
	 * references handed out earlier empty too.
	 */
	private void initialize()
	{
		// Counters go back to zero for each request.
		mRequestBookmarkNum = 0;
		mRequestPageNum = 0;
		mDoExit = false;
		
		// Result becomes null, so a call that throws before a reply is stored leaves mBookmarkInfo
		// without a result code.
		mBookmarkInfo.setResult(null);
		mBookmarkInfo.setExist(false);
		mBookmarkInfo.setGWError(false);
		
		// result, reason init
		mResultInfo.init();
		
		// The null guard uses the getter, while the clear is done on the public field; the same
		// pattern repeats for the VOD and VAS lists.
		if (mBookmarkInfo.getLiveBookmarkList() != null)
		{
			mBookmarkInfo.liveBookmarkList.clear();
		}
		
		if (mBookmarkInfo.getVodBookmarkList() != null)
		{
			mBookmarkInfo.vodBookmarkList.clear();
		}
		
		if (mBookmarkInfo.getVasBookmarkList() != null)
		{
			mBookmarkInfo.vasBookmarkList.clear();
		}
	}

}
