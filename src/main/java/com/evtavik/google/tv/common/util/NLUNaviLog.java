/*
 * Holds one command log record: each constructor stamps eventTime and the device, then fills
 * fields from JSON params, an error code or explicit control values. A static LruCache of 10
 * entries, keyed by the decimal string of a request's hashCode, links a received message to its
 * record. addItem stores a record, and sendResult looks it up, records the result through
 * setResult unless the record is expired, and removes it, so each stored record takes at most one
 * result.
 */
package com.evtavik.google.tv.common.util;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.StringDef;

import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.extapi.STBAPIManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NLUNaviLog {
	private static final String LOGD = NLUNaviLog.class.getSimpleName();

	/**
	 * String constants meant for the device argument of the constructors; the annotation is
	 * checked only at build time.
	 */
	@StringDef({DEVICE_TYPE.NONE, DEVICE_TYPE.SKB_RCU, DEVICE_TYPE.NUGU_RCU, DEVICE_TYPE.NUGU_DEV, DEVICE_TYPE.NUGU_MIC})
	@Retention(RetentionPolicy.SOURCE)
	public @interface DEVICE_TYPE {
		String NONE = "NONE";
		String SKB_RCU = "SKB_RCU";
		String NUGU_RCU = "NUGU_RCU";
		String NUGU_DEV = "NUGU_DEV";
		String NUGU_MIC = "NUGU_MIC";
	}

	/**
	 * Result codes meant for the result argument of sendResult.
	 */
	@StringDef({RESULT_TYPE.NONE, RESULT_TYPE.SUCCESS, RESULT_TYPE.NO_RESULT, RESULT_TYPE.NO_RESULT_CHANNEL, RESULT_TYPE.NO_RESULT_MY_BTV, RESULT_TYPE.NO_RESULT_RECOMMEND, RESULT_TYPE.NOT_SUPPORT, RESULT_TYPE.NOT_SUPPORT_CURRENT, RESULT_TYPE.ERROR})
	@Retention(RetentionPolicy.SOURCE)
	public @interface RESULT_TYPE {
		String NONE = "";
		String SUCCESS = "1";
		String NO_RESULT = "201";
		String NO_RESULT_CHANNEL = "204";
		String NO_RESULT_MY_BTV = "203";
		String NO_RESULT_RECOMMEND = "202";
		String NOT_SUPPORT = "101";
		String NOT_SUPPORT_CURRENT = "102";
		String ERROR = "999";
	}

	private static final String IF_ID = "IF-VOCM-001";
	/**
	 * Field separator used by getDefaultInfo.
	 */
	private static final String CARET = "^";

	// Log Common Data for Request
	private String eventTime = "";
	private String resultTime = "";
	private String deviceType = DEVICE_TYPE.NONE;
	private String type = "";
	private String domain = "";
	private String transactionId = "";
	private String requestId = "";
	private String ctrlType = "";
	private String ctrlValue = "";
	private String utteranceText = "";
	private String stbErrorCode = "";
	private String stbResult = "";
	/**
	 * Once true, setResult ignores every later result for this record.
	 */
	private boolean isExpired = false;

	/**
	 * Static and shared by all records, created on the first addItem; with capacity 10, adding an
	 * eleventh entry evicts the least recently used one, and a later sendResult for it logs a
	 * failure.
	 */
	private static LruCache <String, NLUNaviLog> mRequestHash;

	/**
	 * Null or empty params skip parsing, leaving the parsed fields at their empty defaults.
	 */
	public NLUNaviLog(String device, String params) {
		eventTime = getCurrentTime();
		deviceType = device;

		if (TextUtils.isEmpty(params)) {
			LogUtil.debug(LOGD, "parseAIP | Params is Empty");
		} else {
			parseParams(params);
		}
	}

	/**
	 * JSON keys and markers read by the parse methods; TRANSACTION_ID includes the opening quote
	 * so the search lands right after transaction_id=".
	 */
	private class Param {
		private static final String COMMAND 					= "command";
		private static final String TYPE 						= "type";
		private static final String PARAM_TYPE                  = "B tv";
		private static final String COMMAND_INFO 				= "commandInfo";
		private static final String CTRL_TYPE 					= "ctrlType";
		private static final String CTRL_VALUE 					= "ctrlValue";
		private static final String DOMAIN 						= "domain";
		private static final String UTTERANCE 					= "utterance";
		private static final String TTS 						= "tts";
		private static final String TRANSACTION_ID 				= "transaction_id=\"";
		private static final String REQUEST 					= "request";
		private static final String REQUEST_ID 					= "requestId";
		private static final String CONTROL_STB					= "control.stb";
	}

	// External Stb errorCode
	public NLUNaviLog(String device, int errorCode) {
		eventTime = getCurrentTime();
		deviceType = device;
		stbErrorCode = errorCode + "";
	}

	public NLUNaviLog(String device, String ctrlType, String ctrlValue, String utterance) {
		LogUtil.debug(LOGD, "NLUNaviLog | " + device + " | " + ctrlType + " | " + ctrlValue + " | " + utterance);

		eventTime = getCurrentTime();
		deviceType = device;

		this.ctrlType = ctrlType;
		this.ctrlValue = ctrlValue;
		utteranceText = utterance;
	}

	/**
	 * Builds IF_ID^stbId^model^, with a separator after each field including the last.
	 */
	private String getDefaultInfo() {
		String result = IF_ID + CARET;
		// 단말식별자
		result += STBAPIManager.getInstance().getSTBId() + CARET;
		// 모델명
		result += STBAPIManager.getInstance().getModelName() + CARET ;

		return result;
	}

	/**
	 * Any exception, from malformed JSON or a wrong value type, is caught here; fields set before
	 * the failure keep their values, later steps are skipped, and finally logs whatever was
	 * gathered.
	 */
	private void parseParams(String params) {
		try {
			JSONObject jsonObj = new JSONObject(params);

			// The command object is parsed before the request, so a failure inside the command
			// leaves requestId empty.
			parseCommand(jsonObj);
			parseRequest(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LogUtil.debug(LOGD, "parseAIP | " + type + " | " + ctrlType + " | " + ctrlValue + " | " + domain + " | " + utteranceText + " | " + requestId);
		}
	}

	private void parseCommand(final JSONObject jsonObj) throws JSONException {
		if (jsonObj.has(Param.COMMAND) == false) {
			return;
		}

		JSONObject jsonCommand = jsonObj.getJSONObject(Param.COMMAND);
		parseCommandType(jsonCommand);
		parseCommandInfo(jsonCommand);
		parseTts(jsonCommand);
	}

	private void parseCommandType(final JSONObject jsonCommand) throws JSONException {
		if (jsonCommand.has(Param.TYPE) == false) {
			return;
		}

		// A type equal to CONTROL_STB, in any letter case, is replaced by PARAM_TYPE; other types
		// are stored unchanged.
		String naviType = jsonCommand.getString(Param.TYPE);
		if (naviType.equalsIgnoreCase(Param.CONTROL_STB)) {
			naviType = Param.PARAM_TYPE;
		}
		type = naviType;
	}

	/**
	 * Each key inside commandInfo is optional; a missing key leaves that field unchanged.
	 */
	private void parseCommandInfo(final JSONObject jsonCommand) throws JSONException {
		if (jsonCommand.has(Param.COMMAND_INFO) == false) {
			return;
		}

		JSONObject jsonCommandInfo = jsonCommand.getJSONObject(Param.COMMAND_INFO);

		if (jsonCommandInfo.has(Param.CTRL_TYPE)) {
			ctrlType = jsonCommandInfo.getString(Param.CTRL_TYPE);
		}

		if (jsonCommandInfo.has(Param.CTRL_VALUE)) {
			ctrlValue = jsonCommandInfo.getString(Param.CTRL_VALUE);
		}

		if (jsonCommandInfo.has(Param.DOMAIN)) {
			domain = jsonCommandInfo.getString(Param.DOMAIN);
		}

		if (jsonCommandInfo.has(Param.UTTERANCE)) {
			utteranceText = jsonCommandInfo.getString(Param.UTTERANCE);
		}
	}

	private void parseTts(final JSONObject jsonCommand) throws JSONException {
		if (jsonCommand.has(Param.TTS) == false) {
			return;
		}

		String ttsValue = jsonCommand.getString(Param.TTS);

		if (TextUtils.isEmpty(ttsValue) == true) {
			return;
		}

		if (ttsValue.contains(Param.TRANSACTION_ID) == false) {
			return;
		}

		// Start is just after the first marker and end is the last "\">"; example: tts <x
		// transaction_id="abc"> yields abc. If that closing sequence comes before the start,
		// substring throws and parseParams catches it.
		int posStart = ttsValue.indexOf(Param.TRANSACTION_ID) + Param.TRANSACTION_ID.length();
		int posEnd = ttsValue.lastIndexOf("\">");

		if (posStart == -1 || posEnd == -1) {
			return;
		}

		transactionId = ttsValue.substring(posStart, posEnd);
	}

	private void parseRequest(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has(Param.REQUEST) == false) {
			return;
		}

		JSONObject jsonCommand = jsonObj.getJSONObject(Param.REQUEST);

		if (jsonCommand.has(Param.REQUEST_ID)) {
			requestId = jsonCommand.getString(Param.REQUEST_ID);
		}
	}

	/**
	 * Stamps resultTime only when a result is accepted.
	 */
	private void setResult(final String result) {
		if (isExpired) {
			LogUtil.debug(LOGD, "setResult | Already Expired Message");
			return;
		}

		stbResult = result;
		resultTime = getCurrentTime();

		LogUtil.debug(LOGD, "setResult | " + result + " | " + resultTime);
	}

	/**
	 * Formats the current time as fourteen digits, a dot and three millisecond digits.
	 */
	private String getCurrentTime() {
		return AndroidUtil.toDateFormat("yyyyMMddHHmmss.SSS", new Date(System.currentTimeMillis()));
	}

	/**
	 * Marks the record expired so later results are ignored.
	 */
	private void makeNaviLog() {

		isExpired = true;
	}

	public void setExpired() {
		isExpired = true;
	}

	/* 로그 수집 처리 ( static method ) */
	public static String addItem(final ResponseReceiveMessage request, final NLUNaviLog naviLog) {
		if (mRequestHash == null) {
			mRequestHash = new LruCache<>(10);
		}

		String hashKey = request.hashCode() + "";

		if (naviLog == null) {
			LogUtil.debug(LOGD, "addItem | naviLog is Null");
		} else if (TextUtils.isEmpty(hashKey) == false) {
			mRequestHash.put(hashKey, naviLog);
			LogUtil.debug(LOGD, "addItem | " + naviLog + " | " + hashKey + " | " + mRequestHash.size());
		}

		return hashKey;
	}

	/**
	 * Derives the same key as addItem, so the request passed here must have the same hashCode as
	 * the one given to addItem.
	 */
	public static void sendResult(final ResponseReceiveMessage request, final String result) {
		if (request == null) {
			LogUtil.debug(LOGD, "sendResult | request is Null");
			return;
		}

		String hashKey = request.hashCode() + "";
		sendResult(hashKey, result);
	}

	/**
	 * A missing entry (never added, evicted, or already answered) is only logged; a found entry
	 * takes the result and is removed, so a second result for the same key finds nothing.
	 */
	public static void sendResult(final String hashKey, final String result) {
		LogUtil.debug(LOGD, "sendResult | START " + hashKey + " | " + result);

		if (mRequestHash == null || TextUtils.isEmpty(hashKey)) {
			LogUtil.debug(LOGD, "sendResult | NO VALUE " + mRequestHash);
			return;
		}

		final NLUNaviLog naviLog = mRequestHash.get(hashKey);

		if (naviLog == null) {
			LogUtil.debug(LOGD, "sendResult | FAIL " + hashKey + " | " + mRequestHash.size());
		} else {
			naviLog.setResult(result);
			mRequestHash.remove(hashKey);

			LogUtil.debug(LOGD, "sendResult | SUCCESS " + hashKey + " | " + mRequestHash.size());
		}
	}
}
