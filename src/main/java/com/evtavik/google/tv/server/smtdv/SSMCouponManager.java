/*
 * Talks to a remote server for coupon, point and like/hate data over five interfaces,
 * IF-SMTDV-V5-001 to 005. Three of them are GET queries and two are JSON POST confirmations. Every
 * public method follows the same path: it names the interface on the shared SosServerSendManager,
 * builds a NetClient from it, resets the result holders with initialize(), checks its input, and
 * builds the URL or body. It then sends with headers from setRequestHeader and passes the reply to
 * parseResponseMessage. That method checks the echoed interface and result and writes into the
 * holder for that interface. A nonzero code becomes an SSMSMTDVServerException, and any other
 * exception is wrapped with the default error code.
 */
package com.evtavik.google.tv.server.smtdv;

import android.text.TextUtils;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.metv.SSMMeTVException;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.bson.BSONException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMCouponManager {

	/**
	 * Replaced by every public call with a client built from mSosSendManager, after that call has
	 * set its interface name.
	 */
	private NetClient mHttpClient = null;
	/**
	 * Built anew by initialize() on each public call, so the object returned by getCouponPointInfo
	 * is not touched by later calls.
	 */
	private SSMCouponPointInfo mCouponPointInfo = null;
	/**
	 * Returned by sendBadgeOK and sendNotiOK, and recreated by initialize(); only result and
	 * reason are ever set on them.
	 */
	private SSMSMTDVResultInfo mNewInfo = null, mNotiInfo = null;
	private String mServerName = "smd";
	/**
	 * Created once here and never recreated, so every getRegisterLikeHateInfo call refills and
	 * returns this same object.
	 */
	private SSMRegisterLikeHateInfo mRegisterLikeHateInfo = null;
	/**
	 * Like mRegisterLikeHateInfo, a single instance that each getGetLikeHateInfo call refills and
	 * returns.
	 */
	private SSMGetLikeHateInfo mGetLikeHateInfo = null;
	/**
	 * Shared by all calls; each public method sets its interface name before building the client,
	 * and parseResponseMessage reports non-OK results through it.
	 */
	private SosServerSendManager mSosSendManager = null;
	private SSMDataManager mDataMgr = null;

	public SSMCouponManager() {
		mSosSendManager = new SosServerSendManager(mServerName);
		mSosSendManager.setmRetryCnt(2);
		mDataMgr = SSMDataManager.getInstance();
		mRegisterLikeHateInfo = new SSMRegisterLikeHateInfo();
		mGetLikeHateInfo = new SSMGetLikeHateInfo();
	}

	/**
	 * Sends the IF-SMTDV-V5-001 GET and returns the coupon and point lists that
	 * parseCouponPointInfo fills in.
	 */
	public SSMCouponPointInfo getCouponPointInfo(SSMCouponPointInput input) throws SSMSMTDVServerException {
		// The interface name is set before NetClient.newInstance so the new client is built from a
		// send manager that already carries it.
		mSosSendManager.setIfName("IF-SMTDV-V5-001");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		initialize();
		ByteArrayResponseMessage htVal;
		if (input.stbId == null || input.macAddress == null || input.versionSw == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}
		try {
			// Returns null only when the query builder throws NetClientException, and that case is
			// reported as a missing server URL.
			String url = genCouponPointInfo(input);
			if (url == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_SERVER_URL_IS_NULL);
			}
			// Throws SSMMeTVException, which the generic catch below wraps with the default error
			// code.
			Headers hd = setRequestHeader();
			htVal = (ByteArrayResponseMessage) mHttpClient.doGet(url, hd, 2,
					30000, NetClientCore.MessageType.BYTE_ARRAY);
			if (htVal != null) {
				// The body is decoded with the platform default charset; a body that is not a JSON
				// object throws JSONException, which is wrapped with the default code.
				JSONObject obj = new JSONObject(new String(htVal.getBody()));
				// Zero means the reply named this interface and, if it was OK, the payload parsed;
				// any nonzero code is thrown as is.
				int err = parseResponseMessage(htVal.getHeaders(), obj, "IF-SMTDV-V5-001");
				if (err != 0)
					throw new SSMSMTDVServerException(err);
			} else {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_TOTAL_COUPON_INFO_IS_NULL);
			}

		} catch (SSMSMTDVServerException e) {
			// Caught before Exception so the specific error code from inside the try reaches the
			// caller unchanged instead of being rewrapped.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMSMTDVServerException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		// The holder created by initialize() in this call, filled by parseCouponPointInfo and
		// given result and reason by parseResponseMessage.
		return mCouponPointInfo;
	}

	/**
	 * Sends the IF-SMTDV-V5-004 GET. The device identity comes from the data manager, and only the
	 * series and tracking fields come from input.
	 */
	public SSMRegisterLikeHateInfo getRegisterLikeHateInfo(SSMRegisterLikeHateInput input)
			throws SSMSMTDVServerException {
		mSosSendManager.setIfName("IF-SMTDV-V5-004");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		initialize();
		if (input == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}

		ByteArrayResponseMessage htVal;
		try {
			String url = genRegisterLikeHateInfo(input);
			if (url == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_SERVER_URL_IS_NULL);
			}
			Headers hd = setRequestHeader();
			htVal = (ByteArrayResponseMessage) mHttpClient.doGet(url, hd, 2,
					3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (htVal != null) {
				JSONObject obj = new JSONObject(new String(htVal.getBody()));
				int err = parseResponseMessage(htVal.getHeaders(), obj, "IF-SMTDV-V5-004");
				if (err != 0)
					throw new SSMSMTDVServerException(err);
			} else
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_REGISTER_LIKEHATE_NULL);
		} catch (SSMSMTDVServerException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMSMTDVServerException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		// The long-lived holder, so a caller that keeps it sees it change on the next register
		// call.
		return mRegisterLikeHateInfo;
	}

	/**
	 * Sends the IF-SMTDV-V5-005 GET for one series id.
	 */
	public SSMGetLikeHateInfo getGetLikeHateInfo(String seriesID) throws SSMSMTDVServerException {
		// initialize() only resets result holders and does not touch the send manager, so calling
		// it before setIfName does not change the request.
		initialize();
		mSosSendManager.setIfName("IF-SMTDV-V5-005");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		ByteArrayResponseMessage htVal;
		// TextUtils.isEmpty rejects both null and the empty string.
		if (TextUtils.isEmpty(seriesID)) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}
		try {
			String url = genGetLikeHateInfo(seriesID);
			if (url == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_SERVER_URL_IS_NULL);
			}

			Headers hd = setRequestHeader();

			htVal = (ByteArrayResponseMessage) mHttpClient.doGet(url, hd, 2,
					3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (htVal != null) {
				JSONObject obj = new JSONObject(new String(htVal.getBody()));
				int err = parseResponseMessage(htVal.getHeaders(), obj, "IF-SMTDV-V5-005");
				if (err != 0)
					throw new SSMSMTDVServerException(err);
			} else
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_REGISTER_LIKEHATE_NULL);
		} catch (SSMSMTDVServerException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMSMTDVServerException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		return mGetLikeHateInfo;
	}

	/**
	 * POSTs the IF-SMTDV-V5-002 confirmation. genSendOK sets its method field to disableBadge, and
	 * the returned holder carries only result and reason.
	 */
	public SSMSMTDVResultInfo sendBadgeOK(SSMSendOKInput input) throws SSMSMTDVServerException {
		mSosSendManager.setIfName("IF-SMTDV-V5-002");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		initialize();
		ByteArrayResponseMessage htVal;
		// These fields are checked again in genSendOK, but this check sits outside the try, so the
		// exception reaches the caller directly.
		if (input.stbId == null || input.macAddress == null || input.versionSw == null || input.data == null)
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);

		try {
			// The URL carries no query string; every parameter goes in the JSON body.
			String url = SSMSMTDVUtil.getSMTDVServerUrl("IF-SMTDV-V5-002");
			if (url == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_SERVER_URL_IS_NULL);
			}

			// Null here means a JSONException occurred while filling the object.
			JSONObject params = genSendOK(input, "IF-SMTDV-V5-002");
			if (params == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}

			JSONObjectRequestBody reqBody = new JSONObjectRequestBody("application/json", params, "UTF-8");
			Headers hd = setRequestHeader();
			htVal = (ByteArrayResponseMessage) mHttpClient.doPost(url, hd, reqBody, 2,
					3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (htVal != null) {
				JSONObject obj = new JSONObject(new String(htVal.getBody()));
				int err = parseResponseMessage(htVal.getHeaders(), obj, "IF-SMTDV-V5-002");
				if (err != 0)
					throw new SSMSMTDVServerException(err);
			} else
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_COUPON_INFO_IS_NULL);
		} catch (SSMSMTDVServerException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMSMTDVServerException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mNewInfo;
	}

	/**
	 * Same flow as sendBadgeOK but for IF-SMTDV-V5-003, so genSendOK picks the other method name
	 * and the result lands in mNotiInfo.
	 */
	public SSMSMTDVResultInfo sendNotiOK(SSMSendOKInput input) throws SSMSMTDVServerException {
		mSosSendManager.setIfName("IF-SMTDV-V5-003");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		initialize();
		ByteArrayResponseMessage htVal;
		if (input.stbId == null || input.macAddress == null || input.versionSw == null || input.data == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			String url = SSMSMTDVUtil.getSMTDVServerUrl("IF-SMTDV-V5-003");
			if (url == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_SERVER_URL_IS_NULL);
			}
			JSONObject params = genSendOK(input, "IF-SMTDV-V5-003");
			if (params == null) {
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
			JSONObjectRequestBody reqBody = new JSONObjectRequestBody("application/json", params, "UTF-8");
			Headers hd = setRequestHeader();
			htVal = (ByteArrayResponseMessage) mHttpClient.doPost(url, hd, reqBody, 2,
					3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (htVal != null) {
				JSONObject obj = new JSONObject(new String(htVal.getBody()));
				int err = parseResponseMessage(htVal.getHeaders(), obj, "IF-SMTDV-V5-003");
				if (err != 0)
					throw new SSMSMTDVServerException(err);
			} else
				throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_HAS_COUPON_INFO_IS_NULL);
		} catch (SSMSMTDVServerException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMSMTDVServerException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
		return mNotiInfo;
	}

	/**
	 * Builds the identity and auth headers shared by all five requests.
	 */
	private Headers setRequestHeader() throws SSMMeTVException {
		Headers header = new Headers();

		String id = null, ver = null, model = null, ip = null, timeStamp = null;
		String authValue = null;

		SSMDataManager dataMgr = SSMDataManager.getInstance();

		// One Date is formatted twice with this pattern, so the text hashed into Auth_Val and the
		// TimeStamp header always match.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date now = new Date();

		// Built before the try, so an exception from getToken here is not turned into the
		// header-create error below.
		String tempAuth = STBAPIManager.getInstance().getToken() + sdf.format(now);
		try {
			id = dataMgr.getSTBId(false);
			ip = STBAPIManager.getInstance().getEthernetStatus().getIp();
			ver = dataMgr.getExtInstance().getFirmwareVersion();
			model = dataMgr.getExtInstance().getSTBModelName();
			timeStamp = sdf.format(now);
			// Auth_Val is the Sha256Manager encoding of the token followed directly by the
			// 18-character timestamp text.
			authValue = Sha256Manager.encoding(tempAuth);
			header.add("Content-Type", "application/json;charset=utf-8");
			header.add("Accept", "application/json;charset=utf-8");
			header.add("Client_ID", id);
			header.add("Client_IP", ip);
			header.add("Client_SWVer", ver);
			header.add("Client_Model", model);
			header.add("TimeStamp", timeStamp);
			header.add("Auth_Val", authValue);
			header.add("Token", STBAPIManager.getInstance().getToken());
			// The value is the url field of the ServerUrl entry named dest.
			header.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
			header.add("Trace", "IPTV");
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMMeTVException("header error", e, SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
		}

		return header;
	}

	/**
	 * Appends the query string from UrlQueryBuilder to the configured server URL for
	 * IF-SMTDV-V5-001, with the interface name and method as the first two parameters.
	 */
	private String genCouponPointInfo(SSMCouponPointInput input) throws SSMSMTDVServerException {
		if (input.stbId == null || input.macAddress == null || input.versionSw == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}

		UrlQueryBuilder builder = new UrlQueryBuilder();
		String genUrl = null;

		try {
			builder.append("IF", "IF-SMTDV-V5-001");
			builder.append("m", "getCouponsPointInfo");
			builder.append("stb_id", input.stbId);
			builder.append("version_sw", input.versionSw);
			builder.append("mac_address", input.macAddress);
			genUrl = SSMSMTDVUtil.getSMTDVServerUrl("IF-SMTDV-V5-001") + builder.toString();

		} catch (NetClientException e) {
			genUrl = null;
		}

		return genUrl;
	}

	/**
	 * Builds the POST body. IF is compared without case: IF-SMTDV-V5-002 gives method
	 * disableBadge, and any other value gives CoponPointReceiveConfirm, spelled as the server
	 * receives it.
	 */
	private JSONObject genSendOK(SSMSendOKInput input, String IF) throws SSMSMTDVServerException {
		JSONObject jo = null;

		if (input.stbId == null || input.macAddress == null || input.versionSw == null || input.data == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}

		jo = new JSONObject();

		try {
			jo.put("IF", IF);
			if (IF.equalsIgnoreCase("IF-SMTDV-V5-002"))
				jo.put("m", "disableBadge");
			else
				jo.put("m", "CoponPointReceiveConfirm");

			jo.put("stb_id", input.stbId);
			jo.put("version_sw", input.versionSw);
			jo.put("mac_address", input.macAddress);
			jo.put("data", input.data);
		} catch (JSONException e) {
			// The caller maps this null to SMTDV_ERROR_FAILED_CREATE_REQUEST_BODY.
			jo = null;
		}

		return jo;
	}

	/**
	 * Unlike genCouponPointInfo, stb_id, version_sw and mac_address are read from the device here,
	 * with getFullFirmwareVersion as the version.
	 */
	private String genRegisterLikeHateInfo(SSMRegisterLikeHateInput input) throws SSMSMTDVServerException {
		if (input == null) {
			throw new SSMSMTDVServerException(SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER);
		}

		UrlQueryBuilder builder = new UrlQueryBuilder();
		String genUrl = null;
		try {
			builder.append("IF", "IF-SMTDV-V5-004");
			builder.append("m", "registerLikeHate");
			builder.append("stb_id", mDataMgr.getSTBId(false));
			builder.append("version_sw", STBAPIManager.getInstance().getFullFirmwareVersion());
			builder.append("mac_address", mDataMgr.getExtInstance().getMACAddress());
			builder.append("series_id", input.series_id);
			builder.append("like_action", input.like_action);
			builder.append("title", input.title);
			builder.append("uxReference", input.uxReference);
			builder.append("trackId", input.trackId);
			builder.append("sessionId", input.sessionId);
			builder.append("con_id", input.con_id);
			genUrl = SSMSMTDVUtil.getSMTDVServerUrl("IF-SMTDV-V5-004") + builder.toString();
		} catch (NetClientException e) {
			genUrl = null;
		}

		return genUrl;
	}

	/**
	 * ID has already been checked to be non-empty by getGetLikeHateInfo.
	 */
	private String genGetLikeHateInfo(String ID) throws SSMSMTDVServerException {

		UrlQueryBuilder builder = new UrlQueryBuilder();
		String genUrl = null;
		try {
			builder.append("IF", "IF-SMTDV-V5-005");
			builder.append("m", "getLikeHate");
			builder.append("stb_id", mDataMgr.getSTBId(false));
			builder.append("version_sw", STBAPIManager.getInstance().getFullFirmwareVersion());
			builder.append("mac_address", mDataMgr.getExtInstance().getMACAddress());
			builder.append("series_id", ID);
			genUrl = SSMSMTDVUtil.getSMTDVServerUrl("IF-SMTDV-V5-005") + builder.toString();
		} catch (NetClientException e) {
			genUrl = null;
		}

		return genUrl;
	}

	/**
	 * Returns 0 on success or an error code, and records result and reason in the holder chosen by
	 * IF.
	 */
	private int parseResponseMessage(Headers headers, JSONObject obj, String IF) {
		if (obj == null || IF == null)
			return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER;
		String result = null, reason = null;
		int res = 0;
		try {

			// optString gives an empty string when the key is absent, so a reply without IF fails
			// this comparison and returns INVALID_INTERFACE.
			String rspIF = obj.optString("IF");
			if (rspIF == null || !rspIF.equalsIgnoreCase(IF))
				return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INTERFACE;
			// An absent result also becomes an empty string, so it takes the non-OK branch below
			// rather than this check.
			result = obj.optString("result");
			if (result == null)
				return SSMSMTDVServerException.SMTDV_ERROR_INVALID_RESULT_VALUE;
			if (result.equalsIgnoreCase("OK")) {
				// Only the query interfaces carry a payload to parse; the two confirmations
				// succeed on OK alone.
				if (IF.equalsIgnoreCase("IF-SMTDV-V5-001"))
					res = parseCouponPointInfo(obj);
				else if (IF.equalsIgnoreCase("IF-SMTDV-V5-002"))
					res = 0;
				else if (IF.equalsIgnoreCase("IF-SMTDV-V5-003"))
					res = 0;
				else if (IF.equalsIgnoreCase("IF-SMTDV-V5-004")) {
					res = parseRegisterLikeHateInfo(obj);
				} else if (IF.equalsIgnoreCase("IF-SMTDV-V5-005")) {
					res = parseGetLikeHateInfo(obj);
				} else
					return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INTERFACE;
				// A payload parse failure returns before result and reason are recorded, and the
				// caller throws it.
				if (res != 0)
					return res;
			} else {
				// A non-OK reply is reported through the send manager and then still returns 0.
				// For example, {"IF":"IF-SMTDV-V5-002","result":"FAIL","reason":"x"} leaves
				// mNewInfo with result FAIL and reason x, and sendBadgeOK returns normally, so
				// callers must check result themselves.
				reason = obj.optString("reason");
				mSosSendManager.sendError("3", reason, "03", false,
						result);
			}
		} catch (BSONException e) {
			// BSON and class-cast failures keep their own codes; anything else becomes the default
			// code.
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		// Runs for OK and non-OK replies alike and copies result and reason into the holder for
		// this interface.
		if (IF.equalsIgnoreCase("IF-SMTDV-V5-001")) {
			mCouponPointInfo.result = result;
			mCouponPointInfo.reason = reason;
		} else if (IF.equalsIgnoreCase("IF-SMTDV-V5-002")) {
			mNewInfo.result = result;
			mNewInfo.reason = reason;
		} else if (IF.equalsIgnoreCase("IF-SMTDV-V5-003")) {
			mNotiInfo.result = result;
			mNotiInfo.reason = reason;
		} else if (IF.equalsIgnoreCase("IF-SMTDV-V5-004")) {
			mRegisterLikeHateInfo.result = result;
			mRegisterLikeHateInfo.reason = reason;
		} else if (IF.equalsIgnoreCase("IF-SMTDV-V5-005")) {
			mGetLikeHateInfo.result = result;
			mGetLikeHateInfo.reason = reason;
		} else
			return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INTERFACE;

		SSMUtil.print("server-module", "[SMTDV" + IF + "]result : " + result);
		SSMUtil.print("server-module", "[SMTDV" + IF + "]reason : " + reason);

		return 0;
	}

	/**
	 * optString never throws for a missing key, so absent fields become empty strings and this
	 * path returns 0 in practice.
	 */
	private int parseRegisterLikeHateInfo(JSONObject obj) {
		if (obj == null)
			return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER;
		try {
			mRegisterLikeHateInfo.result = obj.optString("result");
			mRegisterLikeHateInfo.reason = obj.optString("reason");
			mRegisterLikeHateInfo.like_action = obj.optString("like_action");
			mRegisterLikeHateInfo.series_id = obj.optString("series_id");
			return 0;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
	}

	/**
	 * Fills the shared like/hate holder. Missing keys give empty strings, not nulls.
	 */
	private int parseGetLikeHateInfo(JSONObject obj) {
		if (obj == null)
			return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER;
		try {
			mGetLikeHateInfo.result = obj.optString("result");
			mGetLikeHateInfo.reason = obj.optString("reason");
			mGetLikeHateInfo.like = obj.optString("like");
			mGetLikeHateInfo.dislike = obj.optString("dislike");
			mGetLikeHateInfo.updateDate = obj.optString("updateDate");
			return 0;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
	}

	/**
	 * Copies the totals, then reads four optional arrays. Items from coupons and points go to
	 * couponInfo and pointInfo, and items from coupons_new and points_new go to the new lists. The
	 * raw arrays are kept under the same keys in sendNotiOK or sendBadgeOK, with the matching flag
	 * set. A missing or empty array leaves its list, JSON object and flag unchanged.
	 */
	private int parseCouponPointInfo(JSONObject input) {
		JSONArray array = null;
		if (input == null) {
			return SSMSMTDVServerException.SMTDV_ERROR_INVALID_INPUT_PARAMETER;
		}
		try {
			mCouponPointInfo.pointAmount = input.optString("point_amount");
			mCouponPointInfo.couponCount = input.optString("coupon_count");

			array = input.optJSONArray("coupons");

			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws when an element is not an object. That ends parsing
					// with the default code, and items added before it stay in the lists.
					SSMCouponItem info = getCoupon(array.getJSONObject(i));
					if (info != null)
						mCouponPointInfo.couponInfo.add(info);
				}
				mCouponPointInfo.sendNotiOK.put("coupons", array);
				mCouponPointInfo.isSendNotiOK = true;
			}
			array = input.optJSONArray("points");
			if (array != null) {
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						SSMPointItem info = getPoint(array.getJSONObject(i));
						if (info != null)
							mCouponPointInfo.pointInfo.add(info);
					}
					mCouponPointInfo.sendNotiOK.put("points", array);
					mCouponPointInfo.isSendNotiOK = true;
				}

			}
			array = input.optJSONArray("coupons_new");

			if (array != null) {
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						SSMCouponItem info = getCoupon(array.getJSONObject(i));
						if (info != null)
							mCouponPointInfo.newCouponInfo.add(info);
					}
					mCouponPointInfo.sendBadgeOK.put("coupons_new", array);
					mCouponPointInfo.isSendBadgeOK = true;
				}
			}

			array = input.optJSONArray("points_new");

			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					SSMPointItem info = getPoint(array.getJSONObject(i));
					if (info != null)
						mCouponPointInfo.newPointInfo.add(info);
				}
				mCouponPointInfo.sendBadgeOK.put("points_new", array);
				mCouponPointInfo.isSendBadgeOK = true;
			}

			// Today as an eight-digit year-month-day integer. Fixed-width digits of that form
			// order numerically the same way as by date, so a plain integer comparison decides
			// expiry.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			Date now = new Date();
			int dDate = Integer.valueOf(sdf.format(now));

			// The first new point whose expire_date is today or later sets isNewPoint; an item
			// that expires today still counts as new.
			for (int i = 0; mCouponPointInfo.newPointInfo != null && i < mCouponPointInfo.newPointInfo.size(); i++) {
				// An expire_date that is missing gives an empty string, and any non-numeric value
				// makes Integer.valueOf throw, returning EXCEPTION_ERROR_NUMBER_FORMAT.
				if (dDate <= Integer.valueOf(mCouponPointInfo.newPointInfo.get(i).expireDate)) {
					mCouponPointInfo.isNewPoint = true;
					break;
				}
			}
			// The same test as for points, applied to the new coupons.
			for (int i = 0; mCouponPointInfo.newCouponInfo != null && i < mCouponPointInfo.newCouponInfo.size(); i++) {
				if (dDate <= Integer.valueOf(mCouponPointInfo.newCouponInfo.get(i).expireDate)) {
					mCouponPointInfo.isNewCoupon = true;
					break;
				}
			}

			return 0;
		} catch (BSONException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
	}

	/**
	 * Maps one coupon object to an item, with missing keys as empty strings; returns null only for
	 * a null object or an exception.
	 */
	private SSMCouponItem getCoupon(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		try {
			SSMCouponItem item = new SSMCouponItem();
			item.couponFlag = obj.optString("coupon_flag");
			item.couponId = obj.optString("coupon_id");
			item.couponName = obj.optString("coupon_name");
			item.expireDate = obj.optString("expire_date");
			item.applyDate = obj.optString("apply_date");
			return item;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The point counterpart of getCoupon, with the same null and missing-key behaviour.
	 */
	private SSMPointItem getPoint(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		try {

			SSMPointItem item = new SSMPointItem();
			item.pointId = obj.optString("point_id");
			item.expireDate = obj.optString("expire_date");
			item.pointFlag = obj.optString("point_flag");
			item.pointName = obj.optString("point_name");
			item.applyDate = obj.optString("apply_date");
			return item;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Resets only the three holders used by coupon/point and confirmation calls; the two like/hate
	 * holders from the constructor are kept.
	 */
	private void initialize() {
		mCouponPointInfo = new SSMCouponPointInfo();
		mNewInfo = new SSMSMTDVResultInfo();
		mNotiInfo = new SSMSMTDVResultInfo();
		mCouponPointInfo.init();
	}

}
