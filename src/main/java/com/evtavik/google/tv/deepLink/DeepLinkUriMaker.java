/*
 * Builds the JSON envelope strings the app sends as deep links, in the same shape parseDefaultInfo
 * reads. Each envelope holds from (the package name constant), command, session_id, and a value
 * object with a domain and, for three of the four builders, an extras object. Each static builder
 * catches its own exceptions and returns "" when building fails. makeUriChangeServer creates its
 * own session id and passes the envelope to DeepLinkUtil.putSession, while the others take the
 * caller's id or use a fixed one.
 */
package com.evtavik.google.tv.deepLink;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeepLinkUriMaker {
	private static final String LOGD = "DeepLinkUriMaker";

	/**
	 * Builds the reserve response envelope. It echoes the caller's sessionId, passes resultCode
	 * through unchanged, and always leaves reason empty.
	 */
	public static String makeUriReserve(String resultCode, String sessionId) {
		String sResult = "";

		try {
			JSONObject extrasObject = new JSONObject();
			extrasObject.put("result_code", resultCode);
			extrasObject.put("reason", "");

			JSONObject valueObject = new JSONObject();
			valueObject.put("domain","reserve");
			valueObject.put("extras",extrasObject);

			JSONObject resultObject = new JSONObject();
			resultObject.put("from", STBGlobal.PACKAGE_NAME);
			resultObject.put("command","response");
			resultObject.put("session_id", sessionId);
			resultObject.put("value", valueObject);

			sResult = resultObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "makeUriReserve | " + resultCode + " | " + sessionId + " | " + sResult);
		return sResult;
	}

	public static String makeUriChangeServer(String serverType) {
		String sResult = "";
		String sSessionId = "";

		try {

			JSONObject extrasObject = new JSONObject();
			extrasObject.put("server_type", serverType);

			JSONObject valueObject = new JSONObject();
			valueObject.put("domain", "change_server");
			valueObject.put("extras", extrasObject);

			// The session id is the value object's hashCode written as a decimal string, so it may
			// be negative. It is computed before the envelope is built because the envelope must
			// carry it.
			sSessionId = valueObject.hashCode() + "";

			JSONObject resultObject = new JSONObject();
			resultObject.put("from", STBGlobal.PACKAGE_NAME);
			resultObject.put("command", "setting");
			resultObject.put("session_id", sSessionId);
			resultObject.put("value", valueObject);

			sResult = resultObject.toString();

			// The envelope is passed to putSession only after serialization succeeds. If any
			// earlier step throws, nothing is stored and "" is returned, though the log may still
			// show a session id.
			DeepLinkUtil.putSession(sSessionId, resultObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "makeUriChangeServer | " + serverType + " | " + sSessionId + " | " + sResult);
		return sResult;
	}

	public static String makeUriReqBlockChannel(ArrayList<AVDvbService> list, String sessionId) {
		String sResult = "";
		try {
			boolean bListEmpty = AndroidUtil.isListEmpty(list);
			JSONArray blockChannelArray = new JSONArray();

			if(!bListEmpty) {
				for(AVDvbService item: list) {
					// Null entries are skipped. A non-empty list holding only nulls therefore
					// still reports 0000, with an empty block_list.
					if(item != null) {

						JSONObject blockChannelObject = new JSONObject();
						// Channel number and service id are written as strings through
						// concatenation, so 7 becomes "7".
						blockChannelObject.put("channel_no", item.getCh() + "");
						blockChannelObject.put("service_id", item.getSid() + "");
						blockChannelArray.put(blockChannelObject);
					}
				}
			}

			// result_code is 0001 when isListEmpty reports the list empty and 0000 otherwise. The
			// block_list array is sent in both cases, empty in the first.
			String resultCode = bListEmpty ? "0001" : "0000";
			JSONObject extrasObject = new JSONObject();
			extrasObject.put("result_code", resultCode);
			extrasObject.put("reason", "");
			extrasObject.put("block_list", blockChannelArray);

			JSONObject valueObject = new JSONObject();
			valueObject.put("domain","req_block_channel");
			valueObject.put("extras",extrasObject);

			JSONObject resultObject = new JSONObject();
			resultObject.put("from", STBGlobal.PACKAGE_NAME);
			resultObject.put("command","response");
			resultObject.put("session_id", sessionId);
			resultObject.put("value", valueObject);

			sResult = resultObject.toString();

			LogUtil.debug(LOGD, "makeUriReqBlockChannel | " + bListEmpty + " | " + sessionId + " | " + blockChannelArray.length() + " | " + sResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}
	public static String makeReqNUGUConnectivity() {
		String sResult = "";
		try {
			JSONObject valueObject = new JSONObject();
			valueObject.put("domain","req_nugu_connectivity");

			JSONObject resultObject = new JSONObject();
			resultObject.put("from", STBGlobal.PACKAGE_NAME);
			resultObject.put("command","setting");
			// The session id is a fixed literal rather than generated, so every such request
			// carries the same id and nothing is passed to putSession.
			resultObject.put("session_id", "12345");
			resultObject.put("value", valueObject);

			sResult = resultObject.toString();

			LogUtil.debug(LOGD, "makeUriReqBlockChannel | " + sResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}
}
