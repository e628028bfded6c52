/*
 * Calls three image-server interfaces with HTTP GET, one per public method, and returns a result
 * holder for each. Every public method does the same steps. It names its interface on the shared
 * send manager, creates a new client, builds the query URL from the box id, attaches the headers
 * from setRequestHeader, and then does one of two things. For a gateway error it copies result and
 * reason straight from the body. Otherwise it hands the JSON to parseResponseMessage. That method
 * checks the echoed IF value, reports unexpected result codes and replaces the matching holder
 * with one Gson builds. Each call overwrites the client and holders left by the previous call.
 */
package com.evtavik.google.tv.server.rpsimage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;
import com.evtavik.google.tv.server.util.SyntaxExceptionDeserializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMHomeImageManager {
	// B. Private member variable
	private NetClient mHttpClient = null;
	/**
	 * Its getSTBId(false) value becomes the stb_id query parameter in each URL builder.
	 */
	private SSMDataManager mDataMgr = null;

	/**
	 * Built once in initGson; parseResponseMessage uses it to turn a checked response body into
	 * the matching holder class.
	 */
	private Gson mGson = null;

	/**
	 * Each public method resets its holder with init() first. On a parsed response,
	 * parseResponseMessage swaps in a new Gson-built object, so callers get a different instance
	 * on each successful call.
	 */
	private SSMSetUseYnSeniorHome mSetUseYnSeniorHome = null;
	private SSMGetHomeImage mGetHomeImage = null;
	private SSMGetShareHomeImage mGetShareHomeImage = null;
	private SSMDelShareStbInfo mDelShareStbInfo = null;

	/**
	 * Shared by every call. It is passed to each new NetClient, and parseResponseMessage calls
	 * sendError on it directly.
	 */
	private SosServerSendManager mSosSendManager;

	public SSMHomeImageManager() {
		mDataMgr = SSMDataManager.getInstance();
		mSetUseYnSeniorHome = new SSMSetUseYnSeniorHome();
		mGetHomeImage = new SSMGetHomeImage();
		mGetShareHomeImage = new SSMGetShareHomeImage();
		mDelShareStbInfo = new SSMDelShareStbInfo();

		mSosSendManager = new SosServerSendManager("rpsimage");
		mSosSendManager.setmRetryCnt(2);

		// Must run in the constructor because parseResponseMessage dereferences mGson on every
		// parsed response.
		initGson();
	}

	private void initGson() {
		mGson = new GsonBuilder()
		.registerTypeAdapter(int.class, new SyntaxExceptionDeserializer())
		.create();
	}

	/**
	 * Sends the home_yn flag from input for this box. A gateway-error body returns normally, with
	 * isGwError set and result and reason copied. A bad IF or a parse failure throws with its
	 * code. A non-success result in a valid body still returns normally, so callers must read
	 * result.
	 */
	public SSMSetUseYnSeniorHome setUseYn(SSMSetUseYnSeniorHomeInput input) throws SSMRPSImageException {
		mSetUseYnSeniorHome.init();
		// Set before NetClient.newInstance receives the shared send manager, so reports made
		// during this request carry this interface name and not the previous call's.
		mSosSendManager.setIfName("IF-RPSIMAGE-002");
		mHttpClient = NetClient.newInstance(mSosSendManager);

		try {
			String url = genSetHomeUseYn(input);
			if(url == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = setRequestHeader();
			
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if(response == null) {
				throw new SSMRPSImageException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);	
			}
			
			Headers respHeaders = response.getHeaders();

			int nRet = 0;
			
			if(response.isGWError()) {
				// The body is decoded with the platform default charset. optString gives an empty
				// string when result or reason is absent.
				JSONObject jobjContent = new JSONObject(new String(response.getBody()));
				mSetUseYnSeniorHome.result = jobjContent.optString("result");
				mSetUseYnSeniorHome.reason = jobjContent.optString("reason");
				
				mSetUseYnSeniorHome.isGwError = true;
			} else {
				nRet = parseResponseMessage(respHeaders, new JSONObject(new String(response.getBody())), SSMRPSImageData.RPS_IMAGE_STRING_VALUE_SET_SENIOR_HOME_YN);
				// Any non-zero code from parseResponseMessage (wrong interface, JSON error or cast
				// error) becomes the exception's code.
				if(nRet != 0) {
					throw new SSMRPSImageException(nRet);	
				}
			}
		} catch (NetClientPhysicalException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch (NetClientException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch (SSMRPSImageException e) {
			// Rethrown unchanged so that the specific codes thrown above are not replaced by
			// EXCEPTION_ERROR_DEFAULT in the generic catch below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Anything else ends up here as EXCEPTION_ERROR_DEFAULT. That includes a body that is
			// not valid JSON, because the JSONObject constructor throws an unchecked
			// JSONException.
			throw new SSMRPSImageException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		// On the parsed path this is the Gson-built object assigned in parseResponseMessage, not
		// the instance reset at the top of the method.
		return mSetUseYnSeniorHome;
	}

	/**
	 * Fetches this box's image list. It follows the same flow and error rules as setUseYn, and the
	 * body is parsed into SSMGetHomeImage.
	 */
	public SSMGetHomeImage getImage() throws SSMRPSImageException {
		mGetHomeImage.init();

		mSosSendManager.setIfName("IF-RPSIMAGE-103");
		mHttpClient = NetClient.newInstance(mSosSendManager);

		try {
			String url = genGetHomeImage();
			if(url == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = setRequestHeader();
			
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if(response == null) {
				throw new SSMRPSImageException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);	
			}

			Headers respHeaders = response.getHeaders();
			
			int nRet = 0;
			
			if(response.isGWError()) {
				JSONObject jobjContent = new JSONObject(new String(response.getBody()));
				mGetHomeImage.result = jobjContent.optString("result");
				mGetHomeImage.reason = jobjContent.optString("reason");
				
				mGetHomeImage.isGwError = true;
			} else {
				nRet = parseResponseMessage(respHeaders, new JSONObject(new String(response.getBody())), SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_IMAGE_LIST);
				if(nRet != 0) {
					throw new SSMRPSImageException(nRet);	
				}
			}
		} catch (NetClientPhysicalException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch (NetClientException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch(SSMRPSImageException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);	
		}
		
		return mGetHomeImage;
	}

	/**
	 * Fetches the shared image list for this box. It follows the same flow and error rules as
	 * setUseYn, with SSMGetShareHomeImage as the result holder.
	 */
	public SSMGetShareHomeImage getShareImage() throws SSMRPSImageException {
		mGetShareHomeImage.init();

		mSosSendManager.setIfName("IF-RPSIMAGE-104");

		mHttpClient = NetClient.newInstance(mSosSendManager);

		try {
			String url = genShareGetHomeImage();
			if(url == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = setRequestHeader();
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if(response == null) {
				throw new SSMRPSImageException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);	
			}

			Headers respHeaders = response.getHeaders();
			
			int nRet = 0;
			
			if(response.isGWError()) {
				JSONObject jobjContent = new JSONObject(new String(response.getBody()));
				mGetShareHomeImage.result = jobjContent.optString("result");
				mGetShareHomeImage.reason = jobjContent.optString("reason");
				
				mGetShareHomeImage.isGwError = true;
			} else {
				nRet = parseResponseMessage(respHeaders, new JSONObject(new String(response.getBody())), SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_SHARE_IMAGE_LIST);
				if(nRet != 0) {
					throw new SSMRPSImageException(nRet);	
				}
			}
		} catch (NetClientPhysicalException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch (NetClientException e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e.getError());
		} catch (SSMRPSImageException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMRPSImageException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		
		return mGetShareHomeImage;
	}

	/**
	 * Builds the server URL followed by a query of IF, stb_id and home_yn, in that order. The
	 * catch wraps every exception, so any failure here reaches the caller as
	 * RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL. That covers a null input, a failed lookup and the
	 * null server URL check.
	 */
	private String genSetHomeUseYn(SSMSetUseYnSeniorHomeInput input) throws SSMRPSImageException {
		String strUrl = null;

		try {
			UrlQueryBuilder urlQueryBuilder= new UrlQueryBuilder();
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_INTERFACE, SSMRPSImageData.RPS_IMAGE_STRING_VALUE_SET_SENIOR_HOME_YN);
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_STB_ID, mDataMgr.getSTBId(false));
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_HOME_YN, SSMUtil.getYNValue(input.home_yn));
			String serverUrl = SSMRPSImageUtil.getRPSImageServerUrl(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_SET_SENIOR_HOME_YN);

			if(serverUrl == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_SERVER_URL_IS_NULL);
			}
			strUrl = serverUrl + urlQueryBuilder.toString();
		}catch (Exception e) {
			throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
		}

		return strUrl;
	}

	/**
	 * Same pattern without home_yn: the query carries only IF and stb_id. Every failure is again
	 * reported as RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL.
	 */
	private String genGetHomeImage() throws SSMRPSImageException {
		String strUrl = null;
		try {
			UrlQueryBuilder urlQueryBuilder = new UrlQueryBuilder();
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_INTERFACE, SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_IMAGE_LIST);
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_STB_ID, mDataMgr.getSTBId(false));
			String serverUrl = SSMRPSImageUtil.getRPSImageServerUrl(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_IMAGE_LIST);

			if(serverUrl == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_SERVER_URL_IS_NULL);
			}
			strUrl = serverUrl + urlQueryBuilder.toString();
		}catch (Exception e) {
			throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
		}

		return strUrl;
	}

	/**
	 * Same as genGetHomeImage, except the shared-list interface value is used both as the IF
	 * parameter and for the server URL lookup.
	 */
	private String genShareGetHomeImage() throws SSMRPSImageException {
		String strUrl = null;

		try {
			UrlQueryBuilder urlQueryBuilder = new UrlQueryBuilder();
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_INTERFACE, SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_SHARE_IMAGE_LIST);
			urlQueryBuilder.append(SSMRPSImageData.RPS_IMAGE_STRING_TAG_STB_ID, mDataMgr.getSTBId(false));

			String serverUrl = SSMRPSImageUtil.getRPSImageServerUrl(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_SHARE_IMAGE_LIST);

			if(serverUrl == null) {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_SERVER_URL_IS_NULL);
			}
			strUrl = serverUrl + urlQueryBuilder.toString();
		}catch (Exception e) {
			throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL);
		}

		return strUrl;
	}

	/**
	 * Returns 0 when the body echoes the expected interface and carries a string result; before
	 * returning, it replaces the holder for ifType with a Gson copy of the body. In every other
	 * case it returns an error code and never throws. For example, ifType IF-RPSIMAGE-103 with a
	 * body whose IF is IF-RPSIMAGE-104 returns RPS_IMAGE_ERROR_INVALID_INTERFACE and leaves
	 * mGetHomeImage as it was reset.
	 */
	private int parseResponseMessage(Headers respHeaders, JSONObject jobjResult, String ifType) {
		if(jobjResult != null && ifType != null) {
			try {
				// get throws JSONException when IF is missing, and the cast throws
				// ClassCastException when IF is not a string. The catches below turn both into
				// codes.
				String ifNameRet = (String)jobjResult.get("IF");
				// The comparison ignores case, so an echoed if-rpsimage-103 matches
				// IF-RPSIMAGE-103.
				if(ifNameRet != null && ifNameRet.equalsIgnoreCase(ifType)) {
					String result  = (String)jobjResult.get("result");
					if(result == null) {
						mSosSendManager.sendError("3", "no return", "02", true);
						return SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_RESULT_VALUE;
					} else {
						// Only the success and no-image values go unreported. Any other value is
						// sent as an error with the server's reason and code. Parsing still
						// continues and 0 is returned, so the holder's result field is what tells
						// callers the outcome.
						if("0000".equalsIgnoreCase(result) || "9996".equalsIgnoreCase(result)) {
							// do nothing
						} else {
							mSosSendManager.sendError("3", jobjResult.optString("reason"), "03", true, result);
						}

						// ifType chooses which holder is replaced. A value that matches none of
						// the four branches leaves every holder untouched and still returns 0.
						if(ifType.equalsIgnoreCase(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_SET_SENIOR_HOME_YN)) {
							mSetUseYnSeniorHome = mGson.fromJson(jobjResult.toString(), SSMSetUseYnSeniorHome.class);
						} else if(ifType.equalsIgnoreCase(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_IMAGE_LIST)) {
							mGetHomeImage = mGson.fromJson(jobjResult.toString(), SSMGetHomeImage.class);
						} else if(ifType.equalsIgnoreCase(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_GET_SHARE_IMAGE_LIST)) {
							mGetShareHomeImage = mGson.fromJson(jobjResult.toString(), SSMGetShareHomeImage.class);
						} else if(ifType.equalsIgnoreCase(SSMRPSImageData.RPS_IMAGE_STRING_VALUE_DEL_SHARE_STB)) {
							mDelShareStbInfo = mGson.fromJson(jobjResult.toString(), SSMDelShareStbInfo.class);

							// For this interface only 0000 avoids a report. A 9996 result, which
							// the check above skips, is reported here.
							if(!"0000".equalsIgnoreCase(mDelShareStbInfo.result)) {
								mSosSendManager.sendError("3", mDelShareStbInfo.reason, "03", true, mDelShareStbInfo.result);
							}
						}
						return 0;
					}
				} else {
					return SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_INTERFACE;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mSosSendManager.sendError("3", "parsing err", "03", true);
				return SSMErrorCode.EXCEPTION_ERROR_JSON;
			} catch (ClassCastException e) {
				e.printStackTrace();
				mSosSendManager.sendError("3", "parsing err", "03", true);
				return SSMErrorCode.EXCEPTION_ERROR_INVALID_JSON_OBJECT_CLASS;
			} catch (Exception e) {
				e.printStackTrace();
				mSosSendManager.sendError("3", "parsing err", "03", true);
				return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
			}
		}else {
			// A null JSON object or a null ifType skips both parsing and reporting.
			return SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_INPUT_PARAMETER;
		}
	}

	/**
	 * Builds the headers sent with every request. TimeStamp and Auth_Val come from one Date.
	 * Auth_Val is the Sha256Manager encoding of the token followed by the same yyyyMMddHHmmss.SSS
	 * text that TimeStamp carries, so the two always agree.
	 */
	private Headers setRequestHeader() {
		Headers headers = new Headers();
		SSMDataManager dataMgr = SSMDataManager.getInstance();


		// A new SimpleDateFormat is made on each call because that class is not thread-safe when
		// shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date dateStr = new Date();

		String tokenStr = STBAPIManager.getInstance().getToken() + format.format(dateStr);

		// If any lookup in this block throws, the headers added before it are kept and the rest
		// are skipped. The request still goes out with that partial set.
		try {
			headers.add("Content-Type", "application/json;charset=utf-8");
			headers.add("Accept","application/json;charset=utf-8");
			headers.add("Client_ID", dataMgr.getSTBId(false));
			headers.add("Client_IP",STBAPIManager.getInstance().getEthernetStatus().getIp());
			headers.add("Client_SWVer", dataMgr.getExtInstance().getFirmwareVersion());
			headers.add("Client_Model", dataMgr.getExtInstance().getSTBModelName());
			headers.add("TimeStamp", format.format(dateStr));
			headers.add("Auth_Val", Sha256Manager.encoding(tokenStr));
			headers.add("Token", STBAPIManager.getInstance().getToken());
			headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
			headers.add("Trace", "IPTV");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return headers;
	}
}
