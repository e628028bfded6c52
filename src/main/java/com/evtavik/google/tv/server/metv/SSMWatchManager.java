/*
 * Fetches one page of the set-top box's VOD watch history from the metv server with an HTTP GET,
 * checks the JSON reply and fills a single SSMVODWatchInfo that is reused and returned on every
 * call. getVODWatchList normalizes the requested page and item count into fields, builds the URL
 * with genWatchList and the headers with setRequestHeader, then hands the body to
 * parseResponseMessage. That method checks the IF and result values and delegates to
 * parseWatchList, which validates the counts through checkCount and converts each entry with
 * getWatchItem. Network failures are mapped to ISQMS error codes, reported through ServerGlobal,
 * and rethrown as SSMMeTVException. Request state lives in fields shared by these methods, so
 * genWatchList and checkCount depend on getVODWatchList having set it first.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

/**
 * METV_21.
 *
 */
public class SSMWatchManager {

	/**
	 * Constant.
	 */
	private static final String LOGD = "SSMWatchManager";

	/**
	 * Page and item counts after getVODWatchList replaces non-positive input with 1 and 10.
	 * checkCount compares the reply against these values, so they must be set before parsing.
	 */
	private int mRequestItemNum = 0;
	private int mRequestPageNum = 0;
	
	/**
	 * Requested STB id. parseWatchList rejects a reply whose stb_id differs from it, ignoring
	 * case.
	 */
	private String mSTBId			= null;
	/**
	 * Re-read from STBAPIManager at the start of each request and sent as the hash_id query
	 * parameter.
	 */
	private String mHashId 			= null;
	private String mResult 			= null;

	/**
	 * The one result object that the parse methods fill and getVODWatchList returns.
	 */
	private SSMVODWatchInfo mVODWatchInfo = null;
	private SSMLatelyWatchVODInfo mLatelyVODInfo = null;
	private SSMPlayTimeInfo mPlaytimeInfo = null;

	private SSMLiveWatchInfo mLiveWatchInfo = null;
	
	private ServerGlobal mServerGlobal = null;
	private NetClient mHttpClient = null;
	/**
	 * Set by the network exception handlers just before the value is passed to setISQMSE31.
	 */
	private ISQMSEnumData.eIsqmsErrorCode mIsqmsErrorCode = null;
	/**
	 * Updated only after a non-gateway-error response. Error reports therefore send whatever IP
	 * the last such response left, or null before any.
	 */
	private String mIsqmsResponseIp = null;

	private SosServerSendManager mSosSendManager = null;
	private String mServerName = "metv";

	/**
	 * The send manager is created first because the NetClient is built around it. Its retry count
	 * is set to 2 afterwards.
	 */
	public SSMWatchManager() {
		mVODWatchInfo = new SSMVODWatchInfo();
		mLiveWatchInfo = new SSMLiveWatchInfo();
		mLatelyVODInfo = new SSMLatelyWatchVODInfo();
		mPlaytimeInfo = new SSMPlayTimeInfo();
		mServerGlobal = ServerGlobal.getInstance();
		mSosSendManager = new SosServerSendManager(mServerName);
		mHttpClient = NetClient.newInstance(mSosSendManager);
		mSosSendManager.setmRetryCnt(2);
	}

	/**
	 * IF-ME-021: getWatchList.
	 * 
	 * @param aRequestEntity {@see SSMVODWatchInput}.
	 * @return {@see SSMVODWatchInfo}.
	 * @throws SSMMeTVException if the STB id or hash id is missing or the request fails.
	 */
	public SSMVODWatchInfo getVODWatchList(SSMVODWatchInput aRequestEntity) throws SSMMeTVException {
		// Read on every call so a changed hash id is picked up. A null value is rejected just
		// below.
		mHashId = STBAPIManager.getInstance().getHashId();

		// Runs before input validation, so the shared result object is prepared even when this
		// call throws.
		mVODWatchInfo.init();

		// Tags error reports sent through the send manager with this interface name.
		mSosSendManager.setIfName("IF-ME-021");

		if (aRequestEntity.getStb_id() == null ||
				mHashId == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		// same defaults as the ones sent in the request URL
		mRequestPageNum = aRequestEntity.getPageNo() <= 0 ? 1 : aRequestEntity.getPageNo();
		// Example: pageNo 0 and entryNum -5 become page 1 with 10 items. These are the same
		// defaults genWatchList writes into the URL, and checkCount relies on the two agreeing.
		mRequestItemNum = aRequestEntity.getEntryNum() <= 0 ? 10 : aRequestEntity.getEntryNum();
		mSTBId = aRequestEntity.getStb_id();

		try {

			// genWatchList repeats the null checks and throws on its own; the null test here is a
			// second guard.
			String url = genWatchList(aRequestEntity);
			if (url == null)
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);

			Headers header = setRequestHeader();
			// The body is requested as a byte array, which is why the reply can be cast to
			// ByteArrayResponseMessage.
			ByteArrayResponseMessage response = (ByteArrayResponseMessage)mHttpClient.doGet(url, header, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (response != null) {
				Headers responseHeader = response.getHeaders();
				// On a gateway error only result and reason are taken from the body and reported.
				// The method then returns normally with the GW flag set instead of throwing, so
				// callers must check that flag.
				if(response.isGWError())
				{
					JSONObject jsonObject = new JSONObject(new String(response.getBody()));
					mVODWatchInfo.setResult(jsonObject.optString("result"));
					mVODWatchInfo.setReason(jsonObject.optString("reason"));
					ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, mVODWatchInfo.getReason());

					mVODWatchInfo.setGWError(true);
				}
				else
				{
	                JSONObject jsonObject = new JSONObject(new String(response.getBody()));
	                // Recorded before parsing so the reports made inside parseResponseMessage
	                // carry this response's IP.
	                mIsqmsResponseIp = response.getResponseIP();

	        	    // Only validation failures give a non-zero code. A server result other than
	        	    // "0000" is reported but yields 0, so the call still returns normally with
	        	    // that result stored.
	        	    int aRetCode = parseResponseMessage(responseHeader, jsonObject, "IF-ME-021");
	        	    if (aRetCode != 0)
						throw new SSMMeTVException(aRetCode);
				}

			} else {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}

		} catch (NetClientPhysicalException aE) {
	        LogUtil.error(LOGD, "getVODWatchList() NetClientPhysicalException : " + aE);

	        // Timeouts map to RECEIVE_NO_REPLY, an unsupported message type maps to
	        // RESPONSE_ERROR, and connect failures or any other code map to IMPOSSIBLE_TO_CONNECT.
	        switch(aE.getError()) {
			case NetClientPhysicalException.WRITE_TIMED_OUT:
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
	        }


			// Reports the failure, then rethrows using the network error code as the exception
			// code.
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);

	        throw new SSMMeTVException(aE.getError());
		} catch (NetClientException aE) {
	        // Applies the same mapping and reporting as the handler above.
	        LogUtil.error(LOGD, "getVODWatchList() NetClientException : " + aE);

	        switch(aE.getError()) {
			case NetClientPhysicalException.WRITE_TIMED_OUT:
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
	        throw new SSMMeTVException(aE.getError());
		} catch(SSMMeTVException aE) {
	        // Rethrown unchanged so the catch-all below does not rewrap this method's own
	        // exceptions.
	        LogUtil.error(LOGD, "getVODWatchList() SSMMeTVException : " + aE);
	        
			throw aE;
		} catch(Exception aE){
	        // Catches anything else, for example a JSONException from a body that is not a JSON
	        // object, and wraps it with the default error code.
	        LogUtil.error(LOGD, "getVODWatchList() Exception : " + aE);
	        throw new SSMMeTVException(aE, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mVODWatchInfo;
	}

	/**
	 * @return set request headers.
	 */
	private Headers setRequestHeader() throws SSMMeTVException {
		Headers aHeader = new Headers();
        SSMDataManager aSsmDataManager = SSMDataManager.getInstance();
        
		// Both the TimeStamp header and the hashed value format the same nowDate, so they always
		// match.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date nowDate = new Date();
		
		// Auth_Val is the Sha256Manager encoding of the token with that timestamp appended.
		String secret_key = STBAPIManager.getInstance().getToken() + sdf.format(nowDate);
		
		try {
			aHeader.add("Content-Type", 	"application/json;charset=utf-8");
			aHeader.add("Accept", "application/json;charset=utf-8");
			aHeader.add("Client_ID", aSsmDataManager.getSTBId(false));
			aHeader.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			aHeader.add("Client_SWVer", aSsmDataManager.getExtInstance().getFirmwareVersion());
			aHeader.add("Client_Model", aSsmDataManager.getExtInstance().getSTBModelName());
			aHeader.add("TimeStamp", sdf.format(nowDate));
			aHeader.add("Auth_Val", Sha256Manager.encoding(secret_key));
			aHeader.add("Token", STBAPIManager.getInstance().getToken());
			// Api_Key is the url field of the "dest" server URL entry.
			aHeader.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
			aHeader.add("Trace", "IPTV");
			
		} catch(Exception aE){
			// Any failure while gathering a value, for example a null returned along a getter
			// chain, becomes a header-creation exception.
			LogUtil.error(LOGD, "setRequestHeader() Exception : " + aE);
			throw new SSMMeTVException("header error", aE, SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
		}
		return aHeader;
	}


	/**
	 * IF-ME-021: getWatchList.
	 * 
	 * @param aRequestEntity
	 * @return request URL with query string.
	 * @throws SSMMeTVException
	 * <pre>
	 * query string => ?IF=IF-ME-021&ver=5.3.0&response_format=json
	 * 						&stb_id={stb_id}&page_no={page_no}&entry_no={entry_no}&sort={sort}&order={order}&hash_id={hash_id}&yn_ppm={yn_ppm}
	 * </pre>
	 */
	private String genWatchList(SSMVODWatchInput aRequestEntity) throws SSMMeTVException {
		// Repeats the caller's check so the URL is never built with a null stb_id or hash_id.
		if (aRequestEntity.getStb_id() == null || mHashId == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		String meTVServerUrl = SSMMeTVUtil.getMeTVServerUrl("IF-ME-021");
		if (meTVServerUrl == null)
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);

		StringBuilder builder = new StringBuilder(meTVServerUrl);
		builder.append("?");

        builder.append("IF");
        builder.append("=");
        builder.append("IF-ME-021");
        builder.append("&");

        builder.append("ver");
        builder.append("=");
        builder.append("5.3.0");
        builder.append("&");

        builder.append("response_format");
        builder.append("=");
        builder.append("json");
        builder.append("&");

        builder.append("stb_id");
        builder.append("=");
        builder.append(aRequestEntity.getStb_id());
        builder.append("&");

        builder.append("page_no");
        builder.append("=");
        // Same default page as getVODWatchList.
        if (aRequestEntity.getPageNo() <= 0) {
			builder.append(Integer.toString(1));
		} else {
			builder.append(Integer.toString(aRequestEntity.getPageNo()));
		}
        builder.append("&");

        
        builder.append("entry_no");
        builder.append("=");
        // When the input is positive it appends mRequestItemNum, which getVODWatchList set to that
        // same value. This method therefore needs that field set before it runs.
        if (aRequestEntity.getEntryNum() <= 0) {
        	builder.append(Integer.toString(10));
		} else {
			builder.append(Integer.toString(mRequestItemNum));
		}
        builder.append("&");
        

        builder.append("sort");
        builder.append("=");
        // A null or unlisted sort value falls back to "date".
        if (aRequestEntity.geteSort() == SSMEnumData.eSORT.SORT_DATE) {
			builder.append("date");
		} else if (aRequestEntity.geteSort() == SSMEnumData.eSORT.SORT_STRING) {
			builder.append("string");
		} else if (aRequestEntity.geteSort() == SSMEnumData.eSORT.SORT_GENRE) {
			builder.append("genre");
		} else {
			builder.append("date");
		}
        builder.append("&");

        builder.append("order");
        builder.append("=");
        // A null order falls back to "desc".
        if (aRequestEntity.geteOrder() == SSMEnumData.eORDER.ASC) {
			builder.append("asc");
		} else if (aRequestEntity.geteOrder() == SSMEnumData.eORDER.DESC) {
	        builder.append("desc");
		} else {
			builder.append("desc");
		}
        builder.append("&");

        builder.append("hash_id");
        builder.append("=");
        builder.append(mHashId);
        builder.append("&");

        builder.append("yn_ppm");
		builder.append("=");
        // Written last with no trailing "&".
        builder.append(SSMUtil.getYNValue(aRequestEntity.isPPM()));

		String url = builder.toString();
		/* encode {, } and ^ */
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		url = url.replace("^", "%5E");

		return url;
	}

	/**
	 * @param aHeader
	 * @return 
	 * <pre>
	 * return code
	 * 	- 0 : success
	 *  - 2301 : null response or IF name
	 *  - 2304 : IF value mismatch
	 *  - 2306 : null result value
	 *  - 1153 : other exception
	 *  - 1164 : class cast exception
	 *  - codes returned by parseWatchList
	 * </pre>
	 */
	private int parseResponseMessage(Headers aHeader, JSONObject aResponseJsonObject, String aIfName) {
		if (aResponseJsonObject == null || aIfName == null) return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;

		try {
			String aIf = null;
			String aResult = null;

			// A missing IF key gives an empty string from optString, which fails the comparison
			// and returns the interface error.
			aIf = aResponseJsonObject.optString("IF");
			if (aIf == null || !aIf.equalsIgnoreCase(aIfName)) {
				return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
			} else {
				// "0000" means success. Any other result is treated as a server-side failure.
				aResult = aResponseJsonObject.optString("result");
				if (aResult == null) {
					return SSMMeTVException.METV_ERROR_INVALID_RESULT_VALUE;
				} else if (aResult.equalsIgnoreCase("0000")) {
					if (aIfName.equalsIgnoreCase("IF-ME-021")) {
						int aRetCode = parseWatchList(aResponseJsonObject);
						if (aRetCode != 0) {
							return aRetCode;
						}
					} else {
						return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
					}
				} else {
					// Example: result "2006" skips the ISQMS reports but still sends the SOS
					// error. Execution then falls through to store "2006" and return 0.
					String aReason = aResponseJsonObject.optString("reason");
					if(!aResult.equalsIgnoreCase("2006")) {
				        mServerGlobal.setISQMSE19ALL();
				        mServerGlobal.setISQMSE33(mIsqmsResponseIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, aResult);
					}

					mSosSendManager.sendError("3",
							aReason, "03", false, aResult);
				}
			}
			// The result is stored on both the success path and the server-failure path.
			if (aIfName.equalsIgnoreCase("IF-ME-021")) {
				mVODWatchInfo.setResult(aResult);
			} else {
				return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
			}
		} catch(ClassCastException aE) {
			LogUtil.error(LOGD, "parseResponseMessage() ClassCastException : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception aE){
			LogUtil.error(LOGD, "parseResponseMessage() Exception : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * @param aResponseJsonObject
	 * @return
	 * <pre>
	 * return code
	 * 	- 0 : success
	 *  - 2301 : null response
	 *  - 2337 : stb_id mismatch
	 *  - 2315 : page_tot missing
	 *  - 2316 : page_no missing
	 *  - 2317 : watch_tot missing
	 *  - 2318 : watch_no missing
	 *  - 2319 : watchList missing
	 *  - 2320 : null object in watchList
	 *  - 2311 : inconsistent counts
	 *  - 1156 : JSON exception
	 *  - 1159 : number format exception
	 *  - 1164 : class cast exception
	 *  - 1153 : other exception
	 * </pre> 
	 */
	private int parseWatchList(JSONObject aResponseJsonObject) {
		if (aResponseJsonObject == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			// Compared with mSTBId, which getVODWatchList set from the request.
			String aValue = aResponseJsonObject.optString("stb_id");
			if (aValue == null || !aValue.equalsIgnoreCase(mSTBId)) {
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}
			// A missing count field gives an empty string, which Integer.parseInt rejects. The
			// method then ends in the NumberFormatException return rather than the "missing" code.
			aValue = aResponseJsonObject.optString("page_tot");
			int aPageTotal = 0;
			if (aValue != null) {
				aPageTotal = Integer.parseInt(aValue);
			} else {
				return SSMMeTVException.METV_ERROR_FAILED_GET_TOTAL_PAGE_NUM;
			}

			aValue = aResponseJsonObject.optString("page_no");
			int aPageNo = 0;
			if (aValue != null) {
				aPageNo = Integer.parseInt(aValue);
			} else {
				return SSMMeTVException.METV_ERROR_FAILED_GET_CURRENT_PAGE_NUM;
			}
			
			aValue = aResponseJsonObject.optString("watch_tot");
			int aCountTotal = 0;
			if (aValue != null) {
				aCountTotal = Integer.parseInt(aValue);
				// The total is stored before any consistency check, so it stays set even when a
				// later check fails.
				mVODWatchInfo.setTotalCount(aCountTotal);
			} else {
				return SSMMeTVException.METV_ERROR_FAILED_GET_TOTAL_COUNT;
			}

			aValue = aResponseJsonObject.optString("watch_no");
			int aCountNo = 0;
			if (aValue != null) {
				aCountNo = Integer.parseInt(aValue);
			} else {
				return SSMMeTVException.METV_ERROR_FAILED_GET_CURRENT_COUNT;
			}

			// With no items, neither checkCount nor watchList is consulted. The page number is
			// kept, the count is 0 and more is false.
			if (aCountTotal == 0 || aCountNo == 0) {
				mVODWatchInfo.setMore(false);
				mVODWatchInfo.setPageNo(aPageNo);
				mVODWatchInfo.setCount(0);
			} else {

				// check response count
				if (!checkCount(aPageTotal, aPageNo, aCountTotal, aCountNo)) {
					return SSMMeTVException.METV_ERROR_INVALID_NUMBER;
				}

				mVODWatchInfo.setPageNo(aPageNo);
				mVODWatchInfo.setCount(aCountNo);

				// optJSONArray gives null both when the key is absent and when its value is not an
				// array.
				JSONArray jsonArray = aResponseJsonObject.optJSONArray("watchList");
				if (jsonArray == null) {
					return SSMMeTVException.METV_ERROR_FAILED_GET_WATCH_LIST;
				}

				for (int index = 0; index < jsonArray.length(); index++) {
					// An element that is not a JSON object fails this cast and ends in the
					// class-cast return code.
					JSONObject jo = (JSONObject) jsonArray.get(index);

					if (jo == null) {
						return SSMMeTVException.METV_ERROR_FAILED_GET_WATCH_ITEM;
					}

					// Items are appended in array order. Their number is not compared with
					// watch_no.
					SSMVODWatchItem aWatchItem = getWatchItem(jo);
					if (aWatchItem != null) {
						mVODWatchInfo.watchList.add(aWatchItem);
					}
				}
			}
		} catch(JSONException aE) {
			LogUtil.error(LOGD, "parseWatchList() JSONException : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		} catch(NumberFormatException aE) {
			LogUtil.error(LOGD, "parseWatchList() NumberFormatException : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch(ClassCastException aE) {
			LogUtil.error(LOGD, "parseWatchList() ClassCastException : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception aE){
			LogUtil.error(LOGD, "parseWatchList() Exception : " + aE);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * Make SSMVODWatchItem from JsonObject.
	 * @param jo an entry of watchList
	 * @return SSMVODWatchItem
	 * @throws SSMMeTVException if jo is null or an entry cannot be parsed.
	 */
	private SSMVODWatchItem getWatchItem(JSONObject jo) throws SSMMeTVException {

		SSMVODWatchItem aWatchItem = new SSMVODWatchItem();
		// Two-digit-year dot-separated dates are parsed in the default locale and time zone.
		SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yy.MM.dd", Locale.getDefault());

		if (jo == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			// Most fields are set only when their key is present, so absent keys leave the item's
			// defaults.
			if (jo.has("thumbnail")) {
				aWatchItem.setPoster(jo.optString("thumbnail"));
			}
		
			if (jo.has("sris_id")) {
				aWatchItem.setSeriesId(jo.optString("sris_id"));
			}
			if (jo.has("epsd_id")) {
				aWatchItem.setEpisodeID(jo.optString("epsd_id"));
			}
			if (jo.has("epsd_rslu_id")) {
				aWatchItem.setEpisodeResolutionID(jo.optString("epsd_rslu_id"));
			}
			if (jo.has("yn_series")) {
				aWatchItem.setSeries(SSMUtil.setYNValue(jo.optString("yn_series")));
			}
			
 			if (jo.has("prod_id")) {
 				aWatchItem.setProductId(jo.optString("prod_id"));
 			}
 			
			if (jo.has("title")) {
				aWatchItem.setTitle(jo.optString("title"));
			}
			if (jo.has("series_no")) {
				aWatchItem.setSeriesNum(jo.optString("series_no"));
			}
			if (jo.has("level")) {
				aWatchItem.seteRating(SSMUtil.setRatingCode(jo.optString("level")));
			}

			if (jo.has("adult")) {
				aWatchItem.setAdult(SSMUtil.setYNValue(jo.optString("adult")));
			}

			// A present but empty reg_date is treated as an error instead of being skipped.
			if (jo.has("reg_date")) {
				String aDate = jo.optString("reg_date");
				if (aDate != null && aDate.length() > 0) {
					// A string that does not match the pattern throws ParseException, which
					// becomes the parse error code.
					Date aRegTime = defaultDateFormat.parse(aDate);
					aWatchItem.setlRegistrationDate(aRegTime.getTime());
				} else {
					throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_GET_REGISTRATION_DATE);
				}
			}

			if (jo.has("catchup")) {
				aWatchItem.setCatchUp(SSMUtil.setYNValue(jo.optString("catchup")));
			}

			// These four values are read without has(), so missing keys give empty strings. Both
			// transType and materialCode come from trans_type.
			aWatchItem.setTransType(jo.optString("trans_type"));
			aWatchItem.setMaterialCode(jo.optString("trans_type"));

			aWatchItem.setWatchPercent(jo.optString("watch_rt"));
			aWatchItem.setWatchTime(jo.optString("watch_time"));


		} catch (ParseException e) {
			LogUtil.error(LOGD, "getWatchItem() ParseException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_PARSE);
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "getWatchItem() ClassCastException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS);
		} catch (Exception e) {
			LogUtil.error(LOGD, "getWatchItem() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return aWatchItem;
	}

	/**
	 * Check response count.
	 * @param aPageTotCnt total page count of the response.
	 * @param aPageNo page number of the response.
	 * @param aTotCount total item count of the response.
	 * @param aCount Count of list response.
	 * @return true : count is normal.
	 * 
	 * 				false if
	 * 				(1) aPageTotCnt < aPageNo
	 * 				(2) aTotCount < aCount
	 * 				(3) aPageNo differs from the requested page
	 * 				(4) aPageTotCnt does not match aTotCount and the requested item count
	 * 				(5) aCount does not fit the requested last page
	 */
	private boolean checkCount(int aPageTotCnt, int aPageNo, int aTotCount, int aCount) {
		// Example with 10 items requested on page 3 and a reply of page_tot 3, page_no 3,
		// watch_tot 25, watch_no 5. 25 / 10 gives 2 with remainder 5, so the expected page total
		// is 3 and matches. Page 3 is the last page, and 5 equals the remainder, so more becomes
		// false.
		if (aPageTotCnt < aPageNo) return false;
		if (aTotCount < aCount) return false;
		if (aPageNo != mRequestPageNum) return false;

		// Relies on mRequestItemNum being positive, which getVODWatchList guarantees before
		// parsing.
		int aJct = aTotCount / mRequestItemNum;
		int aNam = aTotCount % mRequestItemNum;
		int aTrueTotCount = 0;

		if (aNam != 0) {
			aTrueTotCount = ++aJct;
		} else {
			aTrueTotCount = aJct;
		}

		if (aPageTotCnt != aTrueTotCount) return false;

		// On the last page the count must equal the remainder, or equal a full page when the total
		// divides evenly. Counts on earlier pages are not checked beyond the totals.
		if (aPageTotCnt == mRequestPageNum) {
			if (aCount == mRequestItemNum) {
				if (aNam != 0) return false;
			} else {
				if (aCount != aNam) return false;
			}
			mVODWatchInfo.setMore(false);
		} else {
			// Any page before the last means further pages remain.
			mVODWatchInfo.setMore(true);
		}

		return true;
	}

	/**
	 * initialize member fields.
	 */
	private void initialize() {
		// Zeroes the page and item counts that checkCount divides by. A new request must set them
		// again before any reply is parsed.
		mHashId	= STBAPIManager.getInstance().getHashId();

		mRequestItemNum = 0;
		mRequestPageNum = 0;

		mResult = null;

		mVODWatchInfo.setResult(null);
		mVODWatchInfo.setMore(false);
		mVODWatchInfo.setPageNo(0);
		mVODWatchInfo.setCount(0);
		mVODWatchInfo.setTotalCount(0);

		if (mVODWatchInfo.watchList != null) {
			// The list is emptied in place rather than replaced.
			mVODWatchInfo.watchList.clear();
		}

		mLatelyVODInfo.setResult(null);
		mLatelyVODInfo.setContentId(null);

		mPlaytimeInfo.setResult(null);
		mPlaytimeInfo.setContentId(null);
		mPlaytimeInfo.setProductId(null);
	}
}
