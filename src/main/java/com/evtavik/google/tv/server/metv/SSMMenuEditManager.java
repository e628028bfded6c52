/*
 * Sends four kid-safety requests (two reads by HTTP GET, two writes by JSON POST) to a remote
 * service and turns the JSON replies into result objects. Each public method resets its result
 * holder, sets the hash id and interface name, builds a new NetClient on the shared
 * SosServerSendManager, checks its inputs, then sends with request headers from setRequestHeader
 * and hands the reply to parseResponseMessage. That parser checks the echoed IF and ver, and on
 * result "0000" calls a per-interface parser that fills the same instance-held holder the public
 * method returns. Network failures are mapped to an ISQMS error code, reported through
 * ServerGlobal and rethrown as SSMMeTVException. The STB id, hash id and response IP live in
 * fields between the send and parse steps, so concurrent calls on one instance would overwrite
 * each other's state.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData.eIsqmsErrorCode;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore.MessageType;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMMenuEditManager {
	private static final String LOGD = "SSMMenuEditManager";

	/**
	 * Replaced on every public call by a NetClient built around mSosSendManager, so each request
	 * uses a client that carries the interface name set just before it.
	 */
	private NetClient mHttpClient = null;
	/**
	 * Copied from the caller's input only after validation passes. The reply parsers compare the
	 * reply's stb_id against it case-insensitively, so it must be set before parseResponseMessage
	 * runs.
	 */
	private String mSTBId = null;

	/**
	 * One result holder per interface, created once and reused. Each public method calls init() on
	 * its holder at the start and returns that same object, so a reference kept from an earlier
	 * call is the same object the next call on that interface fills.
	 */
	private SSMMenuEditInfo mMenuEditInfo = null;
	private SSMSetMenuEditInfo mSetMenuEditInfo = null;
	private SSMGetKidSafeModeInfo mGetKidSafeModeInfo = null;
	private SSMSetKidSafeModeInfo mSetKidSafeModeInfo = null;
	private SSMGetKidSettingInfo mGetKidSettingInfo = null;
	private SSMSetKidSettingInfo mSetKidSettingInfo = null;

	private ServerGlobal mServerGlobal = null;
	/**
	 * Written only in the network-failure catch blocks and passed straight to setISQMSE31 there.
	 */
	private eIsqmsErrorCode mIsqmsErrorCode = null;
	/**
	 * Updated only when a reply is not a gateway error. In the gateway-error and network-failure
	 * paths, the IP reported to ServerGlobal is whatever an earlier call left here, or null if no
	 * earlier reply arrived.
	 */
	private String mIsqmsResponseIp = null;
	/**
	 * Taken from STBAPIManager for the safe-mode calls (044 and 045) and from the caller's input
	 * for the kid-setting calls (046 and 047). genKidSafeMode and genSetKidSafeMode read it from
	 * here instead of taking it as an argument.
	 */
	private String mHashId = null;
	/**
	 * Handed to the SosServerSendManager at construction. Changing the field later does not affect
	 * the manager already built.
	 */
	private String mServerName = "metv";
	private SosServerSendManager mSosSendManager = null;

	/**
	 * Builds all six holders and the send manager up front, so the public methods can call init()
	 * and setIfName without null checks.
	 */
	public SSMMenuEditManager() {
		mMenuEditInfo = new SSMMenuEditInfo();
		mSetMenuEditInfo = new SSMSetMenuEditInfo();
		mGetKidSafeModeInfo = new SSMGetKidSafeModeInfo();
		mSetKidSafeModeInfo = new SSMSetKidSafeModeInfo();
		mGetKidSettingInfo = new SSMGetKidSettingInfo();
		mSetKidSettingInfo = new SSMSetKidSettingInfo();

		mServerGlobal = ServerGlobal.getInstance();
		mSosSendManager = new SosServerSendManager(mServerName);
	}

	// +IF-ME-044
	public SSMGetKidSafeModeInfo getKidSafeMode(String stbID, String estType) throws SSMMeTVException {
		// The holder is reset before validation, so even a call that then throws for invalid input
		// leaves the holder reset.
		mGetKidSafeModeInfo.init();
		// The hash id is fetched before the null check so that a missing hash id is rejected as an
		// invalid input parameter.
		mHashId = STBAPIManager.getInstance().getHashId();
		// The interface name is set on the shared manager before the client is created and before
		// any reply handling, so error reports raised through it during this call carry this
		// interface's name.
		mSosSendManager.setIfName("IF-ME-044");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		
		// This check sits outside the try, so invalid input is thrown without logging and without
		// any ISQMS report.
		if (stbID == null || mHashId == null || estType == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		mSTBId = stbID;

		String url = null;
		try {
			url = genKidSafeMode(stbID, estType);
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			Headers headers = setRequestHeader();
			// The retry count is set on the shared manager immediately before each send, because
			// another interface's call on this instance also writes it.
			mSosSendManager.setmRetryCnt(2);
			ByteArrayResponseMessage message = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000, MessageType.BYTE_ARRAY);

			if (message == null) {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			Headers respHeader = message.getHeaders();
			// A gateway error is not thrown. result and reason are copied as-is, using optString,
			// which yields "" for a missing key. No IF or ver check runs, and the call returns
			// normally with the GW error flag set, so callers must test that flag.
			if (message.isGWError()) {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mGetKidSafeModeInfo.setResult(jsonObj.optString("result"));
				mGetKidSafeModeInfo.setReason(jsonObj.optString("reason"));
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, mGetKidSafeModeInfo.getReason());
				mGetKidSafeModeInfo.setGWError(true);				
			} else {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				// The response IP is recorded before parsing so that a non-"0000" result reported
				// inside parseResponseMessage carries this reply's IP.
				mIsqmsResponseIp = message.getResponseIP();
				// Only nonzero parser statuses are thrown. A well-formed reply whose result is not
				// "0000" returns 0 after being reported, so the caller receives the holder with
				// that result and reason set instead of an exception.
				int retStatus = parseResponseMessage(respHeader, jsonObj, "IF-ME-044");
				if (retStatus != 0) {
					throw new SSMMeTVException(retStatus);
				}
			}
			
		} catch (NetClientPhysicalException e) {
			LogUtil.error(LOGD, "getKidSafeMode() NetClientPhysicalException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			// Both ISQMS reports run before the rethrow. The thrown SSMMeTVException carries the
			// NetClient error number, not the ISQMS code, so callers see the transport code.
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e) {
			LogUtil.error(LOGD, "getKidSafeMode() NetClientException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getKidSafeMode() SSMMeTVException : " + e);
			throw e;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getKidSafeMode() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mGetKidSafeModeInfo;
	}
	// -IF-ME-044

	// +IF-ME-045
	public SSMSetKidSafeModeInfo setKidSafeMode(SSMSetKidSafeModeInput input) throws SSMMeTVException {
		mHashId = STBAPIManager.getInstance().getHashId();

		mSetKidSafeModeInfo.init();
		mSosSendManager.setIfName("IF-ME-045");
		mHttpClient = NetClient.newInstance(mSosSendManager);

		// Which fields are required depends on the kid-safe type. TIME_SET needs hour. CUSTOM_SET
		// needs all four of start and end hour and minute. The AM/PM values, TIME_SET's minute and
		// COUNT_SET's count are not checked. For example, CUSTOM_SET with a null end minute is
		// rejected here, while TIME_SET with a null minute passes.
		if (input.getStbId() == null || mHashId == null
				|| (input.geteKidSafeType() == SSMEnumData.eKID_SAFE_TYPE.TIME_SET && input.getHour() == null)
				|| (input.geteKidSafeType() == SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET
					&& (input.getStartHour() == null || input.getStartMin() == null || input.getEndHour() == null || input.getEndMin() == null))
				|| input.getEstType() == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		// This must run before genSetKidSafeMode, which puts mSTBId, not the input's id, into the
		// stb_id field of the body.
		mSTBId = input.getStbId();

		String url = null;
		try {
			// A POST goes to the bare service URL. Unlike the GET calls, the interface fields
			// travel in the JSON body rather than in a query string.
			url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-045");
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			Headers headers = setRequestHeader();
			// genSetKidSafeMode repeats the validation above and throws on failure. Its
			// SSMMeTVException passes through the rethrowing catch with its code intact.
			JSONObject params = genSetKidSafeMode(input);
			JSONObjectRequestBody reqBody = null;
			if (params != null) {
				reqBody = new JSONObjectRequestBody("application/json", params, "UTF-8");
			} else {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
			mSosSendManager.setmRetryCnt(2);
			ByteArrayResponseMessage message = (ByteArrayResponseMessage) mHttpClient.doPost(url, headers, reqBody, 2, 3000, MessageType.BYTE_ARRAY);

			if (message == null) {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			Headers respHeader = message.getHeaders();
			if (message.isGWError()) {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mSetKidSafeModeInfo.setResult(jsonObj.optString("result"));
				mSetKidSafeModeInfo.setReason(jsonObj.optString("reason"));
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, mSetKidSafeModeInfo.getReason());
				mSetKidSafeModeInfo.setGWError(true);
			} else {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mIsqmsResponseIp = message.getResponseIP();
				int retStatus = parseResponseMessage(respHeader, jsonObj, "IF-ME-045");
				if (retStatus != 0) {
					throw new SSMMeTVException(retStatus);
				}
			}
			
		} catch (NetClientPhysicalException e) {
			LogUtil.error(LOGD, "setKidSafeMode() NetClientPhysicalException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e) {
			LogUtil.error(LOGD, "setKidSafeMode() NetClientException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "setKidSafeMode() SSMMeTVException : " + e);
			throw e;
		} catch (Exception e) {
			LogUtil.error(LOGD, "setKidSafeMode() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mSetKidSafeModeInfo;
	}
	// -IF-ME-045

	// +IF-ME-046
	public SSMGetKidSettingInfo getKidSetting(SSMGetKidSettingInput input) throws SSMMeTVException {
		// The hash id comes from the input, not from STBAPIManager, so a null in the input is
		// rejected by the check below.
		mGetKidSettingInfo.init();
		mHashId = input.getHashID();

		mSosSendManager.setIfName("IF-ME-046");
		mHttpClient = NetClient.newInstance(mSosSendManager);

		if (input.getHashID() == null || input.getStbID() == null || input.getKidSettingType() == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		mSTBId = input.getStbID();

		String url = null;
		try {
			// genKidSetting builds the query from the input's hash id and STB id directly, not
			// from the fields.
			url = genKidSetting(input);
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			Headers headers = setRequestHeader();
			mSosSendManager.setmRetryCnt(2);
			ByteArrayResponseMessage message = (ByteArrayResponseMessage) mHttpClient.doGet(url, headers, 2, 3000, MessageType.BYTE_ARRAY);

			if (message == null) {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			Headers respHeader = message.getHeaders();
			if (message.isGWError()) {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mGetKidSettingInfo.setResult(jsonObj.optString("result"));
				mGetKidSettingInfo.setReason(jsonObj.optString("reason"));
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, mGetKidSettingInfo.getReason());
				mGetKidSettingInfo.setGWError(true);
			} else {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mIsqmsResponseIp = message.getResponseIP();
				int retStatus = parseResponseMessage(respHeader, jsonObj, "IF-ME-046");
				if (retStatus != 0) {
					throw new SSMMeTVException(retStatus);
				}
			}
		} catch (NetClientPhysicalException e) {
			LogUtil.error(LOGD, "getKidSetting() NetClientPhysicalException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e) {
			LogUtil.error(LOGD, "getKidSetting() NetClientException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getKidSetting() SSMMeTVException : " + e);
			throw e;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getKidSetting() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		return mGetKidSettingInfo;
	}
	// -IF-ME-046

	// +IF-ME-047
	public SSMSetKidSettingInfo setKidSetting(SSMSetKidSettingInput input) throws SSMMeTVException {
		// The hash id comes from the input, as in getKidSetting, and is used directly in the body.
		mSetKidSettingInfo.init();
		mHashId = input.getHashID();
		mSosSendManager.setIfName("IF-ME-047");
		mHttpClient = NetClient.newInstance(mSosSendManager);

		// The null check on the setting type comes first, so the equals calls after it never run
		// on null. Each known type requires its own item. An unrecognised type passes validation
		// and is sent with only the common fields.
		if (input.getHashID() == null || input.getStbID() == null || input.getKidSettingType() == null
				|| (input.getKidSettingType().equals("KZN_LOC_SET") && input.getKidLockItem() == null)
				|| (input.getKidSettingType().equals("KID_PRF_SET") && input.getProfileItem() == null)
				|| (input.getKidSettingType().equals("GUD_CHA_SET") && input.getCharecterItem() == null)
				|| (input.getKidSettingType().equals("ALT_TME_SET") && input.getAlertList() == null)
				|| (input.getKidSettingType().equals("EYE_PRT_SET") && input.getEyeProtectItem() == null)) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		mSTBId = input.getStbID();

		String url = null;
		try {
			// The URL is looked up here, and genSetKidSetting looks it up again only to check that
			// it exists.
			url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-047");
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}
			Headers headers = setRequestHeader();
			JSONObject params = genSetKidSetting(input);
			JSONObjectRequestBody reqBody = null;
			if (params != null) {
				reqBody = new JSONObjectRequestBody("application/json", params, "UTF-8");
			} else {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
			mSosSendManager.setmRetryCnt(2);
			ByteArrayResponseMessage message = (ByteArrayResponseMessage) mHttpClient.doPost(url, headers, reqBody, 2, 3000, MessageType.BYTE_ARRAY);

			if (message == null) {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			Headers respHeader = message.getHeaders();
			if (message.isGWError()) {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mSetKidSettingInfo.setResult(jsonObj.optString("result"));
				mSetKidSettingInfo.setReason(jsonObj.optString("reason"));
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, mSetKidSettingInfo.getReason());
				mSetKidSettingInfo.setGWError(true);
			} else {
				JSONObject jsonObj = new JSONObject(new String(message.getBody()));
				mIsqmsResponseIp = message.getResponseIP();
				int retStatus = parseResponseMessage(respHeader, jsonObj, "IF-ME-047");
				if (retStatus != 0) {
					throw new SSMMeTVException(retStatus);
				}
			}
		} catch (NetClientPhysicalException e) {
			LogUtil.error(LOGD, "setKidSetting() NetClientPhysicalException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e) {
			LogUtil.error(LOGD, "setKidSetting() NetClientException : " + e);
			switch (e.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			case NetClientPhysicalException.READ_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null);
			throw new SSMMeTVException(e.getError());
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "setKidSetting() SSMMeTVException : " + e);
			throw e;
		} catch (Exception e) {
			LogUtil.error(LOGD, "setKidSetting() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		return mSetKidSettingInfo;
	}
	// -IF-ME-047

	private Headers setRequestHeader() throws SSMMeTVException {
		// Each call builds a fresh header set with its own timestamp, so a single Headers object
		// is never shared between requests.
		Headers headers = new Headers();
		
		SSMDataManager ssmDataManager = SSMDataManager.getInstance();
		
		// The pattern yields an 18-character stamp: 14 digits for date and time, a dot, then 3
		// digits of milliseconds. One Date instance feeds both the TimeStamp header and the hashed
		// credential, so the two always agree.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date date = new Date();

		// The token is read here for the credential and read again for the Token header, so both
		// rely on STBAPIManager returning the same value on both reads.
		String token = STBAPIManager.getInstance().getToken();
		// auth value is the SHA-256 of token + timestamp
		String authCred = token + dataFormat.format(date);

		// Any exception while collecting header values, including from the STB, firmware, network
		// or URL lookups, becomes METV_ERROR_HEADER_CREATE_FAILED with the cause attached.
		try {
			headers.add("Content-Type", "application/json;charset=utf-8");
			headers.add("Accept", "application/json;charset=utf-8");
			headers.add("Client_ID", ssmDataManager.getSTBId(false));
			headers.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			headers.add("Client_SWVer", ssmDataManager.getExtInstance().getFirmwareVersion());
			headers.add("Client_Model", ssmDataManager.getExtInstance().getSTBModelName());
			headers.add("TimeStamp", dataFormat.format(date));
			headers.add("Auth_Val", Sha256Manager.encoding(authCred));
			headers.add("Token", STBAPIManager.getInstance().getToken());
			// Api_Key carries the url field of the ServerUrl entry registered under "dest".
			headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
			headers.add("Trace", "IPTV");
			
		} catch (Exception e) {
			LogUtil.error(LOGD, "setRequestHeader() Exception : " + e);
			throw new SSMMeTVException("header error", e, SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
		}

		return headers;
	}

	// +IF-ME-044
	private String genKidSafeMode(String stbID, String estType) throws SSMMeTVException {
		// Depends on mHashId having been set by the caller, since only the STB id and est type are
		// passed in.
		if (stbID == null || mHashId == null || estType == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-044");
		if (url == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
		}

		// characters not allowed in the query string are percent-encoded
		return new StringBuilder(url).append("?").append("IF").append("=").append("IF-ME-044").append("&").append("ver").append("=")
				.append("5.0").append("&").append("response_format").append("=").append("json").append("&").append("stb_id")
				.append("=").append(stbID).append("&").append("hash_id").append("=").append(mHashId).append("&").append("est_type")
				.append("=").append(estType).toString()
				.replace("{", "%7B")
				.replace("}", "%7D")
				.replace("^", "%5E");
	}
	// -IF-ME-044

	// +IF-ME-045
	private JSONObject genSetKidSafeMode(SSMSetKidSafeModeInput input) throws SSMMeTVException {
		// Builds the IF-ME-045 body: six common fields, plus at most one nested object chosen by
		// the est type.
		JSONObject params = new JSONObject();

		if (input.getStbId() == null || mHashId == null
				|| (input.geteKidSafeType() == SSMEnumData.eKID_SAFE_TYPE.TIME_SET && input.getHour() == null)
				|| (input.geteKidSafeType() == SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET
					&& (input.getStartHour() == null || input.getStartMin() == null || input.getEndHour() == null || input.getEndMin() == null))
				|| input.getEstType() == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			params.put("IF", "IF-ME-045");
			params.put("ver", "5.0");
			params.put("response_format", "json");
			// stb_id is taken from mSTBId, which setKidSafeMode copied from the same input.
			params.put("stb_id", mSTBId);
			params.put("est_type", input.getEstType());
			params.put("hash_id", mHashId);
			// The est type selects the nested object: WAT_AGE_LIM, WAT_TME_LIM or ADT_MNU_VIS. Any
			// other value sends only the common fields. equals is safe here because validation
			// already rejected a null est type.
			if (input.getEstType().equals("WAT_AGE_LIM")) {
				JSONObject tmpObject = new JSONObject();
				// A null rating code makes getCode() throw a NullPointerException, which the
				// generic catch turns into EXCEPTION_ERROR_DEFAULT.
				tmpObject.put("est_age", input.geteRatingCode().getCode());
				params.put("wat_age_lim", tmpObject);
			} else if (input.getEstType().equals("WAT_TME_LIM")) {
				JSONObject tmpObject = new JSONObject();
				JSONObject tmpTimeObject = new JSONObject();
				// A null kid-safe type fails here with a NullPointerException before the switch
				// runs, and ends as EXCEPTION_ERROR_DEFAULT.
				tmpObject.put("est_wat_opt", input.geteKidSafeType().getCode());
				switch (input.geteKidSafeType()) {
				case TIME_SET : {
					// In org.json, putting a null value removes the key, so unchecked values such
					// as a null minute are simply left out of the body rather than sent as null.
					tmpTimeObject.put("svc_range", input.getSettingType());
					tmpTimeObject.put("unit_hh", input.getHour());
					tmpTimeObject.put("unit_mm", input.getMinute());
					tmpObject.put("est_time_unit", tmpTimeObject);
					break;
				}
				case CUSTOM_SET : {
					tmpTimeObject.put("svc_range", input.getSettingType());
					tmpTimeObject.put("start_mer", input.getStartAMPM());
					tmpTimeObject.put("start_hh", input.getStartHour());
					tmpTimeObject.put("start_mm", input.getStartMin());
					tmpTimeObject.put("end_mer", input.getEndAMPM());
					tmpTimeObject.put("end_hh", input.getEndHour());
					tmpTimeObject.put("end_mm", input.getEndMin());
					
					tmpObject.put("est_time_slot", tmpTimeObject);
					break;
				}
				// COUNT_SET wraps the count in est_vol. The count was not checked in validation,
				// so a null count leaves est_vol as an empty object.
				case COUNT_SET : {
					tmpTimeObject.put("vol", input.getCount());
					tmpObject.put("est_vol", tmpTimeObject);
					break;
				}
				// Any other kid-safe type sends wat_tme_lim with only est_wat_opt set.
				default :
					break;
				}
				params.put("wat_tme_lim", tmpObject);
			} else if (input.getEstType().equals("ADT_MNU_VIS")) {
				JSONObject tmpObject = new JSONObject();
				tmpObject.put("est_adult_opt", input.getMenuType());
				tmpObject.put("est_adult_value", input.getMenuValue());
				params.put("adt_mnu_vis", tmpObject);
			}
		} catch (JSONException e) {
			LogUtil.error(LOGD, "genSetKidSafeMode() JSONException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
		} catch (Exception e) {
			LogUtil.error(LOGD, "genSetKidSafeMode() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return params;
	}
	// -IF-ME-045

	// +IF-ME-046
	private String genKidSetting(SSMGetKidSettingInput input) throws SSMMeTVException {
		// Checks the input's own hash id, since this path never uses mHashId.
		if (input.getStbID() == null || input.getHashID() == null || input.getKidSettingType() == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-046");
		if (url == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
		}
		// Same query shape as genKidSafeMode, with IF-ME-046 and the kid setting type sent as
		// est_type.
		return new StringBuilder(url).append("?").append("IF").append("=").append("IF-ME-046").append("&").append("ver").append("=")
				.append("5.0").append("&").append("response_format").append("=").append("json").append("&").append("stb_id")
				.append("=").append(input.getStbID()).append("&").append("hash_id").append("=").append(input.getHashID()).append("&")
				.append("est_type").append("=").append(input.getKidSettingType()).toString()
				.replace("{", "%7B")
				.replace("}", "%7D")
				.replace("^", "%5E");
	}
	// -IF-ME-046

	// +IF-ME-047
	private JSONObject genSetKidSetting(SSMSetKidSettingInput input) throws SSMMeTVException {
		// The URL is fetched only to fail early when it is missing. It is not part of the body.
		String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-047");
		if (url == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
		}
		JSONObject params = new JSONObject();
		try {
			params.put("IF", "IF-ME-047");
			params.put("ver", "5.0");
			params.put("response_format", "json");
			params.put("stb_id", input.getStbID());
			params.put("hash_id", input.getHashID());
			params.put("est_type", input.getKidSettingType());
			// The setting type picks one nested section. An unknown type sends only the six common
			// fields.
			if (input.getKidSettingType().equals("KZN_LOC_SET")) {
				JSONObject tmpObject = new JSONObject();
				// The boolean lock state is converted by SSMUtil.getYNValue before sending.
				tmpObject.put("kzn_lck", SSMUtil.getYNValue(input.getKidLockItem().isLock()));
				params.put("kzn_loc_set", tmpObject);
			} else if (input.getKidSettingType().equals("KID_PRF_SET")) {
				JSONObject tmpObject = new JSONObject();
				tmpObject.put("event_type", input.getProfileItem().getAdddelType());
				tmpObject.put("i_seq", input.getProfileItem().getSequence());
				tmpObject.put("i_name", input.getProfileItem().getName());
				// A birth year of "-1" leaves out both year and month. Any other value, including
				// null, takes this branch, and a null there drops the key because of org.json's
				// null-removal rule.
				if (!"-1".equalsIgnoreCase(input.getProfileItem().getBirthYear())) {
					tmpObject.put("i_birth_yyyy", input.getProfileItem().getBirthYear());
					tmpObject.put("i_birth_mm", input.getProfileItem().getBirthMonth());
				}
				tmpObject.put("i_gender", input.getProfileItem().getGender());
				params.put("kid_prf_set", tmpObject);
			} else if (input.getKidSettingType().equals("GUD_CHA_SET")) {
				JSONObject tmpObject = new JSONObject();
				tmpObject.put("g_char_id", input.getCharecterItem().getCharacterID());
				// "0" means voice is used, "1" means not used
				if(input.getCharecterItem().isUseVoice()) {
					tmpObject.put("g_voice_use", "0");
				}
				else
				{
					tmpObject.put("g_voice_use", "1");
				}
				params.put("gud_cha_set", tmpObject);
			} else if (input.getKidSettingType().equals("ALT_TME_SET")) {
				// Alerts are sent as an array under alt_tme_set, while the other setting types
				// send a single object.
				JSONArray tmpArray = new JSONArray();
				// Each alert becomes one array entry. An empty list sends an empty array. Every
				// element is taken as an SSMKidAlertItem; any other throws ClassCastException,
				// which maps to 1153.
				for (int i = 0; i < input.getAlertList().size(); i++) {
					SSMKidAlertItem item = input.getAlertList().get(i);
					JSONObject tmpObject = new JSONObject();
					tmpObject.put("event_type", item.getAdddelType());
					tmpObject.put("alt_type", item.getAlertType());
					tmpObject.put("alt_time_mer", item.getAmpm());
					tmpObject.put("alt_time_hh", item.getHour());
					tmpObject.put("alt_time_mm", item.getMinute());
					// A one-time alert sends "0" and a repeating one sends "1".
					if (item.isOnceAlert()) {
						tmpObject.put("alt_interval", "0");
					} else {
						tmpObject.put("alt_interval", "1");
					}
					// "0" means every day. Otherwise "1" is sent together with the selected days,
					// so alt_select_day appears only for alerts that are not every day.
					if (item.isEveryDay()) {
						tmpObject.put("alt_every_day", "0");
					} else {
						tmpObject.put("alt_every_day", "1");
						tmpObject.put("alt_select_day", item.getDays());
					}
					// Unlike the 0/1 flags above, the use flag is sent as "Y" or "N".
					if (item.isUse()) {
						tmpObject.put("alt_yn_use", "Y");
					} else {
						tmpObject.put("alt_yn_use", "N");
					}
					tmpArray.put(tmpObject);
				}
				params.put("alt_tme_set", tmpArray);
			} else if (input.getKidSettingType().equals("EYE_PRT_SET")) {
				JSONObject tmpObject = new JSONObject();
				// As with the guide character's voice flag, "0" means in use and "1" means not.
				if (input.getEyeProtectItem().isUse()) {
					tmpObject.put("eyeprtuse", "0");
				} else {
					tmpObject.put("eyeprtuse", "1");
				}
				params.put("eye_prt_set", tmpObject);

			}
		} catch (JSONException e) {
			LogUtil.error(LOGD, "genSetKidSetting() JSONException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
		} catch (Exception e) {
			LogUtil.error(LOGD, "genSetKidSetting() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		return params;
	}
	// -IF-ME-047

	private int parseResponseMessage(Headers headers, JSONObject json, String ifNum) {
		// Returns 0 on success or an error code; it never throws. The caller turns any nonzero
		// status into an SSMMeTVException.
		if (json == null || ifNum == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		String result = null;
		String reason = null;
		try {
			// org.json's optString returns "" for a missing key, so a reply without IF falls to
			// the mismatch and returns METV_ERROR_INVALID_INTERFACE.
			String curIfNum = json.optString("IF");
			if (curIfNum == null || !curIfNum.equalsIgnoreCase(ifNum)) {
				return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
			}

			// The reply must echo version 5.0, compared case-insensitively, matching the ver sent
			// in every request.
			String verNum = json.optString("ver");
			if (verNum == null || !verNum.equalsIgnoreCase("5.0")) {
				return SSMMeTVException.METV_ERROR_INVALID_PROTOCOL_VERSION;
			}
			result = json.optString("result");
			if (result == null) {
				return SSMMeTVException.METV_ERROR_INVALID_RESULT_VALUE;
			} else {
				// Only "0000" leads to body parsing. For the two read interfaces, a parser failure
				// returns before result and reason are stored, leaving the holder without them.
				if (result.equalsIgnoreCase("0000")) {
					if (ifNum.equalsIgnoreCase("IF-ME-044")) {
						int retStatus = parseGetKidSafeMode(json);
						if (retStatus != 0) {
							return retStatus;
						}
					} else if (ifNum.equalsIgnoreCase("IF-ME-045")) {
						// no body to parse
					} else if (ifNum.equalsIgnoreCase("IF-ME-046")) {
						int retStatus = parseGetKidSetting(json);
						if (retStatus != 0) {
							return retStatus;
						}
					} else if (ifNum.equalsIgnoreCase("IF-ME-047")) {
						// no body to parse
					} else {
						return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
					}
				} else {
					// reason is read with opt and cast, so a missing reason becomes null, while a
					// non-string reason raises a ClassCastException that returns
					// EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS.
					reason = (String) json.opt("reason");

					// A non-"0000" result is reported through the send manager and both ISQMS
					// setters. Processing still continues, so the result and reason are stored
					// below and 0 is returned.
					mSosSendManager.sendError("3", reason, "03", false, result);
					mServerGlobal.setISQMSE19ALL();
					mServerGlobal.setISQMSE33(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, reason);
				}
			}
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "parseResponseMessage() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			LogUtil.error(LOGD, "parseResponseMessage() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		// On the success path reason is still null here, so the holder receives result "0000" and
		// a null reason.
		if (ifNum.equalsIgnoreCase("IF-ME-044")) {
			mGetKidSafeModeInfo.setResult(result);
			mGetKidSafeModeInfo.setReason(reason);
		} else if (ifNum.equalsIgnoreCase("IF-ME-045")) {
			mSetKidSafeModeInfo.setResult(result);
			mSetKidSafeModeInfo.setReason(reason);
		} else if (ifNum.equalsIgnoreCase("IF-ME-046")) {
			mGetKidSettingInfo.setResult(result);
			mGetKidSettingInfo.setReason(reason);
		} else if (ifNum.equalsIgnoreCase("IF-ME-047")) {
			mSetKidSettingInfo.setResult(result);
			mSetKidSettingInfo.setReason(reason);
		} else {
			return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
		}

		return 0;
	}

	// +IF-ME-044
	private int parseGetKidSafeMode(JSONObject json) {
		// Fills mGetKidSafeModeInfo from a "0000" IF-ME-044 reply and returns 0, or returns an
		// error code.
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		try {
			String stbID = null;
			// A missing or JSON-null stb_id leaves stbID null and fails the check. The match
			// against mSTBId ignores case.
			if (!json.isNull("stb_id")) {
				stbID = json.optString("stb_id");
			}
			if (stbID == null || !stbID.equalsIgnoreCase(mSTBId)) {
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}

			// The setting flag is set before any section is read, so it stays true even if a later
			// section makes the parse return an error.
			mGetKidSafeModeInfo.setSetting(true);
			// optJSONObject returns null when the value is not an object, and the optString call
			// after it then throws a NullPointerException, which becomes EXCEPTION_ERROR_DEFAULT.
			if (!json.isNull("wat_age_lim")) {
				JSONObject tmpObject = json.optJSONObject("wat_age_lim");
				String type = tmpObject.optString("est_age");
				mGetKidSafeModeInfo.seteRatingCode(SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(type));
			}

			if (!json.isNull("wat_tme_lim")) {
				JSONObject tmpObject = json.optJSONObject("wat_tme_lim");
				String estType = tmpObject.optString("est_wat_opt");
				mGetKidSafeModeInfo.seteKidSafeType(SSMEnumData.eKID_SAFE_TYPE.m_oCodeEnumMap.find(estType));

				// The nested object read depends on the decoded type: est_time_unit for TIME_SET,
				// est_time_slot for CUSTOM_SET, est_vol for COUNT_SET. A missing nested object
				// leaves those holder fields as init() left them.
				switch (mGetKidSafeModeInfo.geteKidSafeType()) {
					case TIME_SET : {
						if (!tmpObject.isNull("est_time_unit")) {
							JSONObject tmpTimeObject = tmpObject.optJSONObject("est_time_unit");
							mGetKidSafeModeInfo.setSettingType(tmpTimeObject.optString("svc_range"));
							mGetKidSafeModeInfo.setHour(tmpTimeObject.optString("unit_hh"));
							mGetKidSafeModeInfo.setMinute(tmpTimeObject.optString("unit_MM"));
						}
						break;
					}
					case CUSTOM_SET : {
						if (!tmpObject.isNull("est_time_slot")) {
							JSONObject tmpTimeObject = tmpObject.optJSONObject("est_time_slot");
							mGetKidSafeModeInfo.setSettingType(tmpTimeObject.optString("svc_range"));
							mGetKidSafeModeInfo.setStartAMPM(tmpTimeObject.optString("start_mer"));
							mGetKidSafeModeInfo.setStartHour(tmpTimeObject.optString("start_hh"));
							mGetKidSafeModeInfo.setStartMin(tmpTimeObject.optString("start_mm"));
							mGetKidSafeModeInfo.setEndAMPM(tmpTimeObject.optString("end_mer"));
							mGetKidSafeModeInfo.setEndHour(tmpTimeObject.optString("end_hh"));
							mGetKidSafeModeInfo.setEndMin(tmpTimeObject.optString("end_mm"));
						}
						break;
					}
					case COUNT_SET : {
						if (!tmpObject.isNull("est_vol")) {
							JSONObject tmpTimeObject = tmpObject.optJSONObject("est_vol");
							mGetKidSafeModeInfo.setCount(tmpTimeObject.optString("vol"));
						}
						break;
					}
					default :
						break;
				}
			}

			// Both values are cast to String, so a numeric est_movie or est_plus raises a
			// ClassCastException and returns EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS.
			if (!json.isNull("adt_mnu_vis")) {
				JSONObject tmpObject = json.optJSONObject("adt_mnu_vis");
				mGetKidSafeModeInfo.setMovieType((String) tmpObject.opt("est_movie"));
				mGetKidSafeModeInfo.setErosType((String) tmpObject.opt("est_plus"));
			}
		} catch (NumberFormatException e) {
			LogUtil.error(LOGD, "parseGetKidSafeMode() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "parseGetKidSafeMode() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			LogUtil.error(LOGD, "parseGetKidSafeMode() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}
	// -IF-ME-044

	// +IF-ME-046
	private int parseGetKidSetting(JSONObject json) {
		// Fills mGetKidSettingInfo from a "0000" IF-ME-046 reply. Sections are independent, and a
		// missing one leaves its part of the holder and its flag untouched.
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		try {
			String stbID = null;
			if (!json.isNull("stb_id")) {
				stbID = json.optString("stb_id");
			}
			if (stbID == null || !stbID.equalsIgnoreCase(mSTBId)) {
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}

			if (!json.isNull("kzn_loc_set")) {
				JSONObject tmpObject = json.optJSONObject("kzn_loc_set");
				// The lock value is cast to String and converted by SSMUtil.setYNValue, then the
				// lock-exists flag is set.
				String lock = (String) tmpObject.opt("kzn_lck");
				mGetKidSettingInfo.getKidLockItem().setLock(SSMUtil.setYNValue(lock));
				mGetKidSettingInfo.setExsitKidLock(true);
			}

			// Each array entry is cast to JSONObject, so a non-object entry throws a
			// ClassCastException and aborts the whole parse with the BSON class error. Profiles
			// are appended to the holder's list, and nothing in this method clears that list.
			if (!json.isNull("kid_prf_set")) {
				JSONArray tmpArray = json.optJSONArray("kid_prf_set");
				for (int i = 0; i < tmpArray.length(); i++) {
					SSMKidProfileItem item = getProfileItem((JSONObject) tmpArray.opt(i));
					if (item != null) {
						mGetKidSettingInfo.profileList.add(item);
					}
				}
				// The profile flag depends on the list size after the loop. For example, an empty
				// array leaves the flag unchanged.
				if (mGetKidSettingInfo.getProfileList().size() > 0) {
					mGetKidSettingInfo.setExsitProfile(true);
				}
			}

			if (!json.isNull("gud_cha_set")) {
				JSONObject tmpObject = json.optJSONObject("gud_cha_set");
				mGetKidSettingInfo.getCharecterItem().setCharacterID((String) tmpObject.opt("g_char_id"));
				String voiceuse = (String) tmpObject.opt("g_voice_use");
				mGetKidSettingInfo.getCharecterItem().setUseVoice(SSMUtil.setYNNumberNegativeValue(voiceuse));
				mGetKidSettingInfo.setExsitGuideChar(true);
			}

			if (!json.isNull("alt_tme_set")) {
				JSONArray tmpArray = json.optJSONArray("alt_tme_set");
				// The alert flag is set inside the loop, even when getAlertItem returns null. Any
				// non-empty array therefore sets it, and an empty array does not.
				for (int i = 0; i < tmpArray.length(); i++) {
					SSMKidAlertItem item = getAlertItem((JSONObject) tmpArray.opt(i));
					if (item != null) {
						mGetKidSettingInfo.alertList.add(item);
					}
					mGetKidSettingInfo.setExsitAlert(true);
				}
			}

			// Eye protection sets only the use value. No exists flag is raised for this section,
			// unlike the sections above.
			if (!json.isNull("eye_prt_set")) {
				JSONObject tmpObject = json.optJSONObject("eye_prt_set");
				String use = (String) tmpObject.opt("eyeprtuse");
				mGetKidSettingInfo.getEyeProtectItem().setUse(SSMUtil.setYNNumberNegativeValue(use));
			}
		} catch (NumberFormatException e) {
			LogUtil.error(LOGD, "parseGetKidSetting() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "parseGetKidSetting() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			LogUtil.error(LOGD, "parseGetKidSetting() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}
	// -IF-ME-046

	// +IF-ME-047
	private int parseSetKidSetting(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}
		try {
			String stbID = null;
			if (!json.isNull("stb_id")) {
				stbID = json.optString("stb_id");
			}
			if (stbID == null || !stbID.equalsIgnoreCase(mSTBId)) {
				return SSMMeTVException.METV_ERROR_INVALID_STB_ID;
			}
			
			if (!json.isNull("kzn_loc_set")) {
				JSONObject tmpObject = json.optJSONObject("kzn_loc_set");
				String lock = (String) tmpObject.opt("kzn_lck");
				
				mGetKidSettingInfo.getKidLockItem().setLock(SSMUtil.setYNValue(lock));
				mGetKidSettingInfo.setExsitKidLock(true);
			}
			
			if (!json.isNull("kid_prf_set")) {
				JSONArray tmpArray = json.optJSONArray("kid_prf_set");
				for (int i = 0; i < tmpArray.length(); i++) {
					SSMKidProfileItem item = getProfileItem((JSONObject) tmpArray.opt(i));
					if (item != null) {
						mGetKidSettingInfo.profileList.add(item);
					}
				}
				if (mGetKidSettingInfo.getProfileList().size() > 0) {
					mGetKidSettingInfo.setExsitProfile(true);
				}
			}
			if (!json.isNull("gud_cha_set")) {
				JSONObject tmpObject = json.optJSONObject("gud_cha_set");
				mGetKidSettingInfo.getCharecterItem().setCharacterID((String) tmpObject.opt("g_char_id"));
				String voiceuse = (String) tmpObject.opt("g_voice_use");
				mGetKidSettingInfo.getCharecterItem().setUseVoice(SSMUtil.setYNNumberNegativeValue(voiceuse));
				mGetKidSettingInfo.setExsitGuideChar(true);
			}
			
			if (!json.isNull("alt_tme_set")) {
				JSONArray tmpArray = json.optJSONArray("alt_tme_set");
				for (int i = 0; i < tmpArray.length(); i++) {
					SSMKidAlertItem item = getAlertItem((JSONObject) tmpArray.opt(i));
					if (item != null) {
						mGetKidSettingInfo.alertList.add(item);
					}
					mGetKidSettingInfo.setExsitAlert(true);
				}
			}
			
			if (!json.isNull("eye_prt_set")) {
				JSONObject tmpObject = json.optJSONObject("eye_prt_set");
				String use = (String) tmpObject.opt("eyeprtuse");
				mGetKidSettingInfo.getEyeProtectItem().setUse(SSMUtil.setYNNumberNegativeValue(use));
			}
		} catch (NumberFormatException e) {
			LogUtil.error(LOGD, "parseSetKidSetting() NumberFormatException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "parseSetKidSetting() ClassCastException : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			LogUtil.error(LOGD, "parseSetKidSetting() Exception : " + e);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		return 0;
	}
	// -IF-ME-047

	private SSMMenuEditItem getMenuItem(JSONObject json) throws SSMMeTVException {
		SSMMenuEditItem info = new SSMMenuEditItem();
		if (json == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			info.setMenuId(json.optString("menu_id"));
			info.setMenuName(json.optString("menu_name"));
			info.setMenuNum(json.optString("menu_seq"));
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "getMenuItem() ClassCastException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS);
		} catch (Exception e) {
			LogUtil.error(LOGD, "getMenuItem() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return info;
	}

	/**
	 * Returns null for a null object or any failure, and the caller skips null items. Missing keys
	 * become empty strings through optString.
	 */
	private SSMKidProfileItem getProfileItem(JSONObject json) {
		if (json == null) {
			return null;
		}

		SSMKidProfileItem item = new SSMKidProfileItem();
		try {
			item.setSequence(json.optString("i_seq"));
			item.setName(json.optString("i_name"));
			item.setBirthYear(json.optString("i_birth_yyyy"));
			item.setBirthMonth(json.optString("i_birth_mm"));
			item.setGender(json.optString("i_gender"));
			
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "getProfileItem() ClassCastException : " + e);
			return null;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getProfileItem() Exception : " + e);
			return null;
		}
		return item;
	}
	
	/**
	 * Reads seven fields and returns null on failure. The two interval and every-day flags go
	 * through the same SSMUtil helper used for the voice and eye-protect flags. alt_yn_use and
	 * event_type are not read back.
	 */
	private SSMKidAlertItem getAlertItem(JSONObject json) {
		if (json == null) {
			return null;
		}
		
		SSMKidAlertItem item = new SSMKidAlertItem();
		try {
			item.setAlertType(json.optString("alt_type"));
			item.setAmpm(json.optString("alt_time_mer"));
			item.setHour(json.optString("alt_time_hh"));
			item.setMinute(json.optString("alt_time_mm"));
			item.setOnceAlert(SSMUtil.setYNNumberNegativeValue(json.optString("alt_interval")));
			item.setEveryDay(SSMUtil.setYNNumberNegativeValue(json.optString("alt_every_day")));
			item.setDays(json.optString("alt_select_day"));
		} catch (ClassCastException e) {
			LogUtil.error(LOGD, "getAlertItem() ClassCastException : " + e);
			return null;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getAlertItem() Exception : " + e);
			return null;
		}
		
		return item;
	}

	@SuppressWarnings("unused")
	private void initialize() {
		mMenuEditInfo.setMybtvList(new ArrayList<SSMMenuEditItem>());
		mMenuEditInfo.setAllMenuList(new ArrayList<SSMMenuEditItem>());
		
		mSetMenuEditInfo.setResult(null);
		
		mHashId = STBAPIManager.getInstance().getHashId();
	}
}
