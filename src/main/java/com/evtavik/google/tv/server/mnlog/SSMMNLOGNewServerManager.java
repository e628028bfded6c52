/*
 * Builds an HTTP client over a SOS sender named "navilog20", then sends one JSON array per call. A
 * call looks up the server URL, posts the array and records the replying address. It then parses
 * result and reason from the JSON reply. Every failure ends in null; exceptions also clear the
 * cached server address.
 */
package com.evtavik.google.tv.server.mnlog;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the new menu navigation logs (a JSON array of log items) to the "navilog20" server at
 * /api/logs and reads result and reason from the reply. The answering server's address is kept in
 * ServerGlobal for the error reports.
 */
public class SSMMNLOGNewServerManager {

	private static final String LOGD = "SSMMNLOGNewServerManager";
	private static final String NAVILOG_STRING_VALUE_PATH = "/api/logs";

	private NetClient mHttpClient = null;

	public SSMMNLOGNewServerManager() {
		// The retry count is set to 0 before the client is built over this sender.
		SosServerSendManager sosSendManager = new SosServerSendManager("navilog20");
		sosSendManager.setmRetryCnt(0);
		mHttpClient = NetClient.newInstance(sosSendManager);
	}

	/**
	 * @return the reply's result and reason, or null when the server could not be reached or its
	 *         reply could not be read.
	 */
	public SSMMNLOGResultInfo menunaviResultData(JSONArray logs) {
		try {
			// The URL is looked up on every call, so a change in the server list applies to the
			// next send.
			String url = ServerUrl.getInstance().getServerUrl("navilog20").url;
			// Ends with null before anything is sent when there is no URL or no logs.
			if (url == null || logs == null) {
				return null;
			}

			Headers headers = new Headers();
			headers.add("Content-Type", "application/json;charset=utf-8");
			JSONObjectRequestBody body = new JSONObjectRequestBody("application/json", logs, "UTF-8");
			// The reply is read as a byte array, which is why the cast to ByteArrayResponseMessage
			// holds.
			ByteArrayResponseMessage response = (ByteArrayResponseMessage) mHttpClient.doPost(
					url + NAVILOG_STRING_VALUE_PATH, headers, body, 1, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (response == null) {
				return null;
			}

			// Recorded only once a reply has arrived.
			ServerGlobal.getInstance().setMenuNaviIp(response.getResponseIP());
			ServerGlobal.getInstance().setMenuNaviPort(response.getResponsePort());

			// The body is decoded as UTF-8. A body that is not a JSON object throws and goes to
			// the catch.
			JSONObject json = new JSONObject(new String(response.getBody(), "UTF-8"));
			SSMMNLOGResultInfo info = new SSMMNLOGResultInfo();
			// optString with a null fallback leaves a field null when its key is missing, e.g.
			// {"result":"OK"} gives reason null.
			info.result = json.optString("result", null);
			info.reason = json.optString("reason", null);
			return info;
		} catch (Exception e) {
			LogUtil.error(LOGD, "menunaviResultData() Exception : " + e);
			// Any failure clears the cached navigation server address before null is returned.
			ServerGlobal.getInstance().cleanMenuNaviUrlCache();
			return null;
		}
	}
}
