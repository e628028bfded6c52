/*
 * Talks to the "metv" server's VOD comment interfaces, IF-ME-091 to IF-ME-095: it lists comments,
 * reads comment statistics, reads one program's comments, posts a comment and checks whether a
 * comment exists. Each public request method follows the same path. It tags the shared
 * SosServerSendManager with its interface name and makes a new NetClient, builds a URL (or a JSON
 * body when posting) and headers, sends the request, and passes a normal response to
 * parseResponseMessage. parseResponseMessage checks the echoed IF name and result code, then lets
 * Gson fill the matching info field. Network failures are mapped to ISQMS error codes, reported
 * through ServerGlobal and rethrown as SSMMeTVException, and every method returns the
 * per-interface info object held in a field.
 */
package com.evtavik.google.tv.server.metv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSEnumData.eIsqmsErrorCode;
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
import com.evtavik.google.tv.server.url.ServerUrlListItem;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;
import com.evtavik.google.tv.server.util.SyntaxExceptionDeserializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMCommentManager {
	private static final String LOGD = "SSMCommentManager";

	/**
	 * Replaced at the start of every request method by a client bound to mSosSendManager, so it
	 * always carries the interface name and retry count of the latest call.
	 */
	private NetClient mHttpClient = null;
	/**
	 * These five result holders are created once in the constructor, but a successful parse
	 * replaces the matching one with a fresh Gson object. A failed or non-success call returns the
	 * previous object with only result and reason overwritten.
	 */
	private SSMCommentListInfo mCommentListInfo = null;
	private SSMCommentRatioInfo mCommentRatioInfo = null;
	private SSMGetCommentYnInfo mCommentYnInfo = null;
	private SSMPostCommentInfo mPostCommentInfo = null;
	private SSMSelectedCommentInfo mSelectedCommentInfo = null;
	private ServerGlobal mServerGlobal = null;
	/**
	 * Scratch value written only in the catch blocks and passed straight to setISQMSE31; it is not
	 * read anywhere else.
	 */
	private ISQMSEnumData.eIsqmsErrorCode mIsqmsErrorCode = null;
	/**
	 * Set from the response only when the gateway did not flag an error, so the gateway-error
	 * branch and the catch blocks report the IP of the latest such response, or null before one
	 * has arrived.
	 */
	private String mIsqmsResponseIp = null;
	private SSMMeTVResultInfo mResultInfo = null;
	/**
	 * Passed to SosServerSendManager so that error reports sent from parseResponseMessage are tied
	 * to this server name.
	 */
	private String mServerName = "metv";
	private SosServerSendManager mSosSendManager = null;
	private Gson mGson = null;

	public SSMCommentManager() {
		// ServerGlobal is cached here, but several methods also call ServerGlobal.getInstance()
		// directly; both reach the same ISQMS reporting methods.
		mServerGlobal = ServerGlobal.getInstance();
		mResultInfo = new SSMMeTVResultInfo();
		mSosSendManager = new SosServerSendManager(mServerName);
		mCommentListInfo = new SSMCommentListInfo();
		mCommentRatioInfo = new SSMCommentRatioInfo();
		mPostCommentInfo = new SSMPostCommentInfo();
		mSelectedCommentInfo = new SSMSelectedCommentInfo();
		mCommentYnInfo = new SSMGetCommentYnInfo();

		// Must run before any parse method, because each parse method uses mGson to build its
		// result object.
		this.initGson();
	}

	private void initGson() {
		// The registered adapter applies to primitive int fields only, so every int field in the
		// five info classes is read through SyntaxExceptionDeserializer instead of Gson's default
		// int handling.
		mGson = new GsonBuilder()
        .registerTypeAdapter(int.class, new SyntaxExceptionDeserializer())
        .create();
	}

	/**
	 * 프로그램코멘트 목록을 조회한다.
	 * 
	 * @param input
	 *            프로그램코멘트 목록 조회시 설정하는 값들을 가진 클래스
	 * @return 프로그램코멘트 목록 조회 결과에 따라 설정되는 객체
	 */
	public SSMCommentListInfo getCommentsList(SSMCommentListInput input)
			throws SSMMeTVException {
		// The interface name and retry count are set on the shared send manager before the client
		// is created from it, so the client and any later sendError call use IF-ME-091.
		mSosSendManager.setIfName("IF-ME-091");
		mSosSendManager.setmRetryCnt(2);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		// This check runs after the client is created, so a null input still replaces mHttpClient
		// and the send manager's interface name before the exception is thrown.
		if (input == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			// genCommentList either returns a string or throws, so the null check below only
			// guards against a change in that method.
			String url = genCommentList(input);
			int ret = 0;
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = this.setRequestHeader();
			// The cast requires the client to return a ByteArrayResponseMessage for the BYTE_ARRAY
			// type; any other class fails with ClassCastException and reaches the generic catch as
			// EXCEPTION_ERROR_DEFAULT.
			ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage) mHttpClient.doGet(url,
					headers, 2, 3000,
					NetClientCore.MessageType.BYTE_ARRAY);

			if (responseMsg != null) {
				Headers r_headers = responseMsg.getHeaders();
				// On a gateway error the body is still parsed as JSON. A body that is not JSON
				// throws JSONException and surfaces as EXCEPTION_ERROR_DEFAULT, not as the gateway
				// error.
				if (responseMsg.isGWError()) {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					// optString yields an empty string for a missing key, so result and reason are
					// never null here even when the gateway omits them.
					mCommentListInfo.setResult(reJSON.optString("result"));
					mCommentListInfo.setReason(reJSON.optString("reason"));

					// Reported with RESPONSE_ERROR and the gateway's reason text, and the method
					// then returns normally with the info object rather than throwing.
					ServerGlobal
							.getInstance()
							.setISQMSE31(mIsqmsResponseIp,
									eIsqmsErrorCode.RESPONSE_ERROR,
									mCommentListInfo.getReason());

					mCommentListInfo.setGWError(false);
				} else {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					// The response IP must be stored before parseResponseMessage runs, because its
					// non-success branch passes mIsqmsResponseIp to setISQMSE33.
					mIsqmsResponseIp = responseMsg.getResponseIP();
					// Any nonzero code from parsing, whether it comes from an interface mismatch,
					// a bad result value or a Gson failure, becomes the error code of the thrown
					// exception.
					ret = parseResponseMessage(r_headers, reJSON, "IF-ME-091");
					if (ret != 0) {
						throw new SSMMeTVException(ret);
					}
				}
			} else {
				// A null response without an exception is treated as its own failure, with
				// COMMON_ERROR_HTTP_RESULT_IS_NULL.
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
		} catch (NetClientPhysicalException pe) {
			LogUtil.error(LOGD, "getCommentsList() NetClientPhysicalException : "
					+ pe);

			// The three timeout codes map to RECEIVE_NO_REPLY and every other code ends as
			// IMPOSSIBLE_TO_CONNECT, so only two ISQMS codes can come out of this switch.
			switch (pe.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;

			case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
				mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;

			default:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}

			// Both ISQMS calls run before the rethrow, with a null reason because a transport
			// failure carries no server text.
			mServerGlobal.setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			// The client's own error code is passed on unchanged, so callers see NetClient codes
			// rather than METV codes for transport failures.
			throw new SSMMeTVException(pe.getError());
		} catch (NetClientException ne) {
			LogUtil.error(LOGD, "getCommentsList() NetClientException : " + ne);

			switch (ne.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(ne.getError());
		} catch (SSMMeTVException me) {
			LogUtil.error(LOGD, "getCommentsList() SSMMeTVException : " + me);
			throw me;
		} catch (Exception e) {
			// Anything else, such as JSONException from a malformed body, is wrapped with
			// EXCEPTION_ERROR_DEFAULT and keeps the cause.
			LogUtil.error(LOGD, "getCommentsList() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		// This may be the object that parseCommentList just created, or the earlier one with only
		// result and reason updated.
		return mCommentListInfo;
	}

	/**
	 * 프로그램코멘트 목록 조회에 대한 url 을 생성한다.
	 * 
	 * @param input
	 *            프로그램코멘트 목록 조회입력에 대 한정보를 담은 객체
	 * @return url 프로그램코멘트 목록 조회에 대한 url 및 parameter 값을 설정한 객체
	 */
	public String genCommentList(SSMCommentListInput input)
			throws SSMMeTVException {
		try {
			// Only the IF parameter is sent for the list query; every other selection value in the
			// input is ignored here.
			UrlQueryBuilder sbIP = new UrlQueryBuilder();
			sbIP.append("IF", input.getIF());
			ServerUrl server = ServerUrl.getInstance();
			// The "metv" entry supplies the base URL and the isGW flag. A null entry or a null
			// input throws NullPointerException, which the catch turns into
			// METV_ERROR_FAILED_CREATE_REQUEST_URL.
			ServerUrlListItem serverItem = server.getServerUrl("metv");
			// Behind the gateway the path gets an extra "/metv" prefix. For base B the result is
			// B/metv/v5/vodcomments/commentlist plus the builder's text, and without the gateway
			// it is B/v5/vodcomments/commentlist plus the same text.
			if (serverItem.isGW) {
				return serverItem.url + "/metv/v5/vodcomments/commentlist" + sbIP;
			} else {
				return serverItem.url + "/v5/vodcomments/commentlist"
						+ sbIP;
			}
		} catch (Exception e) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
		}
	}

	/**
	 * 전체 프로그램코멘트중 해당코멘트가 차지하는 비율에 대한 정보를 조회한다.
	 * 
	 * @param input
	 *            프로그램코멘트비율 조회시 설정하는 값들을 가진 클래스
	 * @return 프로그램코멘트 비율 조회 결과에 따라 설정되는 객체
	 */
	public SSMCommentRatioInfo getCommentsRatio(SSMCommentRatioInput input)
			throws SSMMeTVException {
		// Same flow as getCommentsList, but tagged IF-ME-092; a success fills mCommentRatioInfo
		// through parseCommentRatioList.
		mSosSendManager.setIfName("IF-ME-092");
		mSosSendManager.setmRetryCnt(2);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		if (input == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			String url = genCommentRatio(input);
			int ret = 0;
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = this.setRequestHeader();
			ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage) mHttpClient.doGet(url,
					headers, 2, 3000,
					NetClientCore.MessageType.BYTE_ARRAY);

			if (responseMsg != null) {
				Headers r_headers = responseMsg.getHeaders();
				if (responseMsg.isGWError()) {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					mCommentRatioInfo.setResult(reJSON.optString("result"));
					mCommentRatioInfo.setReason(reJSON.optString("reason"));

					ServerGlobal
							.getInstance()
							.setISQMSE31(mIsqmsResponseIp,
									eIsqmsErrorCode.RESPONSE_ERROR,
									mCommentRatioInfo.getReason());

					mCommentRatioInfo.setGWError(false);
				} else {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					mIsqmsResponseIp = responseMsg.getResponseIP();
					ret = parseResponseMessage(r_headers, reJSON, "IF-ME-092");
					if (ret != 0) {
						throw new SSMMeTVException(ret);
					}
				}
			} else {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
		} catch (NetClientPhysicalException pe) {
			LogUtil.error(LOGD, "getCommentsRatio() NetClientPhysicalException : "
					+ pe);
			switch (pe.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(pe.getError());
		} catch (NetClientException ne) {
			LogUtil.error(LOGD, "getCommentsRatio() NetClientException : " + ne);
			switch (ne.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(ne.getError());
		} catch (SSMMeTVException me) {
			LogUtil.error(LOGD, "getCommentsRatio() SSMMeTVException : " + me);
			throw me;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCommentsRatio() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mCommentRatioInfo;
	}

	/**
	 * 전체 프로그램코멘트중 해당코멘트가 차지하는 비율에 대한 정보를 조회 하는 Url parameter에 대한 객체를
	 * 생성한다.
	 * 
	 * @param input
	 *            프로그램코멘트 비율 조회 입력 정보를 담은 객체
	 * @return url 프로그램코멘트 비율 조회에 대한 url 및 parameter 값을 설정한 객체
	 */
	public String genCommentRatio(SSMCommentRatioInput input)
			throws SSMMeTVException {

		try {
			UrlQueryBuilder sbIP = new UrlQueryBuilder();
			// The statistics query sends IF and sris_id, in that order, to the commentstat path.
			sbIP.append("IF", input.getIF());
			sbIP.append("sris_id", input.getSrisId());
			ServerUrl server = ServerUrl.getInstance();
			ServerUrlListItem serverItem = server.getServerUrl("metv");

			if (serverItem.isGW) {
				return serverItem.url + "/metv/v5/vodcomments/commentstat" + sbIP;
			} else {
				return serverItem.url
						+ "/v5/vodcomments/commentstat" + sbIP;
			}
		} catch (Exception e) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
		}
	}

	/**
	 * 지정된 프로그램에 대한 프로그램코멘트를 조회한다.
	 * 
	 * @param input
	 *            특정 프로그램코멘트 조회 시 설정하는 값들을 가진 클래스
	 * @return 특정 프로그램코멘트 조회 결과에 따라 설정되는 객체
	 */
	public SSMSelectedCommentInfo getSelectedComment(SSMSelectedCommentInput input)
			throws SSMMeTVException {
		// Same flow as getCommentsList, but tagged IF-ME-093, with the URL from
		// genSelectedComment; a success fills mSelectedCommentInfo.
		mSosSendManager.setIfName("IF-ME-093");
		mSosSendManager.setmRetryCnt(2);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		if (input == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			String url = genSelectedComment(input);
			int ret = 0;
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
			}

			Headers headers = this.setRequestHeader();
			ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage) mHttpClient.doGet(url,
					headers, 2, 3000,
					NetClientCore.MessageType.BYTE_ARRAY);

			if (responseMsg != null) {
				Headers r_headers = responseMsg.getHeaders();
				if (responseMsg.isGWError()) {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					mSelectedCommentInfo.setResult(reJSON.optString("result"));
					mSelectedCommentInfo.setReason(reJSON.optString("reason"));

					ServerGlobal
							.getInstance()
							.setISQMSE31(mIsqmsResponseIp,
									eIsqmsErrorCode.RESPONSE_ERROR,
									mSelectedCommentInfo.getReason());

					mSelectedCommentInfo.setGWError(false);
				} else {
					JSONObject reJSON = new JSONObject(new String(
							responseMsg.getBody()));
					mIsqmsResponseIp = responseMsg.getResponseIP();
					ret = parseResponseMessage(r_headers, reJSON, "IF-ME-093");
					if (ret != 0) {
						throw new SSMMeTVException(ret);
					}
				}
			} else {
				throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
		} catch (NetClientPhysicalException pe) {
			LogUtil.error(LOGD, "getSelectedComment() NetClientPhysicalException : "
					+ pe);

			switch (pe.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(pe.getError());
		} catch (NetClientException ne) {
			LogUtil.error(LOGD, "getSelectedComment() NetClientException : " + ne);

			switch (ne.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);
			throw new SSMMeTVException(ne.getError());
		} catch (SSMMeTVException me) {
			LogUtil.error(LOGD, "getSelectedComment() SSMMeTVException : " + me);
			throw me;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getSelectedComment() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mSelectedCommentInfo;
	}

	/**
	 * 프로그램 코멘트를 등록 하기위한 입력 값을 설정한다.
	 * 
	 * @param input
	 *            프로그램코멘트 등록을 위한 기본 정보를 가진 클래스
	 * @return 프로그램코멘트 등록을 위한 입력 정보를 설정한 객체
	 */
	public JSONObject genPostComment(SSMPostCommentInput input)
			throws SSMMeTVException {
		// Builds the IF-ME-094 request body. The IF value is fixed here rather than read from the
		// input, so the body always names the post interface.
		JSONObject JSON_postComment = new JSONObject();
		try {
			JSON_postComment.put("IF", "IF-ME-094");
			JSON_postComment.put("stb_id", input.getStb_id());
			JSON_postComment.put("sris_id", input.getSris_id());

			JSONArray selected_ary = new JSONArray();

			// The codes are copied one by one, keeping their order. A null list throws
			// NullPointerException, which is caught below and reported as EXCEPTION_ERROR_DEFAULT.
			for (int i = 0; i < input.getCommentCodeList().size(); i++) {
				selected_ary.put(input.getCommentCodeList().get(i));
			}

			JSON_postComment.put("commentCodeList", selected_ary);

		} catch (JSONException e) {
			LogUtil.error(LOGD, "genPostComment() JSONException : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
		} catch (Exception e) {
			LogUtil.error(LOGD, "genPostComment() Exception : " + e);
			throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return JSON_postComment;
	}

	/**
	 * 지정된 프로그램에 대한 프로그램코멘트를 등록한다.
	 * 
	 * @param input
	 *            프로그램코멘트 등록시 설정하는 값들을 가진 클래스
	 * @return 프로그램코멘트 목록 등록 결과에 따라 설정되는 객체
	 */
	public SSMPostCommentInfo getPostComment(SSMPostCommentInput input)
			throws SSMMeTVException {
		// This is the only request that is sent as a POST with a JSON body; the other four send
		// their parameters in the URL query.
		mSosSendManager.setIfName("IF-ME-094");
		mSosSendManager.setmRetryCnt(2); // retry_cnt = 2로 처리
		mHttpClient = NetClient.newInstance(mSosSendManager);

		// The input is rejected when AndroidUtil.isListEmpty reports the comment code list as
		// empty, so genPostComment below is reached only with codes to send.
		if (input == null || AndroidUtil.isListEmpty(input.getCommentCodeList())) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}
		try {
			// The URL comes from SSMMeTVUtil for IF-ME-094 instead of a gen method in this class,
			// so the isGW path choice used by the GET methods does not apply here.
			String url = SSMMeTVUtil.getMeTVServerUrl("IF-ME-094");
			if (url == null) {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
			}

			JSONObject json = genPostComment(input);
			int ret = 0;
			if (json != null) {
				// The body is declared as application/json in UTF-8, which matches the
				// Content-Type header from setRequestHeader.
				JSONObjectRequestBody jsonBody = new JSONObjectRequestBody(
						"application/json", json, "UTF-8");
				Headers headers = this.setRequestHeader();
				ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage) mHttpClient.doPost(url,
						headers, jsonBody, 2, 3000,
						NetClientCore.MessageType.BYTE_ARRAY);
				if (responseMsg != null) {
					Headers r_headers = responseMsg.getHeaders();
					if (responseMsg.isGWError()) {
						JSONObject reJSON = new JSONObject(new String(
								responseMsg.getBody()));
						mPostCommentInfo.setResult(reJSON.optString("result"));
						mPostCommentInfo.setReason(reJSON.optString("reason"));

						ServerGlobal
								.getInstance()
								.setISQMSE31(mIsqmsResponseIp,
										eIsqmsErrorCode.RESPONSE_ERROR,
										mPostCommentInfo.getReason());

						mPostCommentInfo.setGWError(false);
					} else {
						// A normal response is parsed exactly as in the GET methods, with the
						// result object filled by parsePostComment.
						JSONObject reJSON = new JSONObject(new String(
								responseMsg.getBody()));
						mIsqmsResponseIp = responseMsg.getResponseIP();
						ret = parseResponseMessage(r_headers, reJSON, "IF-ME-094");
						if (ret != 0) {
							throw new SSMMeTVException(ret);
						}
					}
				} else {
					throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
				}
			} else {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}

		} catch (NetClientPhysicalException pe) {
			LogUtil.error(LOGD, "getPostComment() NetClientPhysicalException : "
					+ pe);

			switch (pe.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(pe.getError());
		} catch (NetClientException ne) {
			LogUtil.error(LOGD, "getPostComment() NetClientException : " + ne);
			switch (ne.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(ne.getError());
		} catch (SSMMeTVException me) {
			// Rethrown as-is, like in the GET methods, but without logging.
			throw me;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getPostComment() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mPostCommentInfo;
	}

	/**
	 * 특정프로그램에 대한 코멘트 목록을 조회하는 Url 및 설정 값을 생성한다.
	 * 
	 * @param input
	 *            특정프로그램 코멘트 목록 조회에 기본 정보를 가진 클래스
	 * @return url 특정프로그램 코멘트 목록 조회에 대한 url 및 parameter 값을 설정한 객체
	 */
	public String genSelectedComment(SSMSelectedCommentInput input)
			throws SSMMeTVException {

		try {
			// The selected-comment query sends IF, stb_id and sris_id, in that order, to the
			// comments path.
			UrlQueryBuilder sbIP = new UrlQueryBuilder();
			sbIP.append("IF", input.getIF());
			sbIP.append("stb_id", input.getStb_id());
			sbIP.append("sris_id", input.getSris_id());

			ServerUrl server = ServerUrl.getInstance();
			ServerUrlListItem serverItem = server.getServerUrl("metv");

			if (serverItem.isGW) {
				return serverItem.url + "/metv/v5/vodcomments/comments" + sbIP;
			} else {
				return serverItem.url
						+ "/v5/vodcomments/comments" + sbIP;
			}
		} catch (Exception e) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
		}
	}

	/**
	 * 프로그램 한건에 대한 코멘트 여부를 조회한다.
	 * 
	 * @param input
	 *            프로그램 한건에 대한 코멘트 여부 조회시 설정하 기본 정보를 포함하는 객체
	 * @return 코멘트 여부 조회 결과에 따라 설정되는 객체
	 */
	public SSMGetCommentYnInfo getCommentYn(SSMGetCommentYnInput input)
			throws SSMMeTVException {
		// Same flow as getCommentsList, but tagged IF-ME-095; the null-URL case here throws
		// METV_ERROR_FAILED_CREATE_REQUEST_BODY.
		mSosSendManager.setIfName("IF-ME-095");
		mSosSendManager.setmRetryCnt(2);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		if (input == null) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			String url = genCommentYn(input);
			int ret = 0;
			if (url != null) {

				Headers headers = this.setRequestHeader();
				ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage) mHttpClient.doGet(url,
						headers, 2, 3000,
						NetClientCore.MessageType.BYTE_ARRAY);

				if (responseMsg != null) {
					Headers r_headers = responseMsg.getHeaders();
					if (responseMsg.isGWError()) {
						JSONObject reJSON = new JSONObject(new String(
								responseMsg.getBody()));
						mCommentYnInfo.setResult(reJSON.optString("result"));
						mCommentYnInfo.setReason(reJSON.optString("reason"));

						ServerGlobal
								.getInstance()
								.setISQMSE31(mIsqmsResponseIp,
										eIsqmsErrorCode.RESPONSE_ERROR,
										mCommentYnInfo.getReason());

						mCommentYnInfo.setGWError(false);
					} else {
						JSONObject reJSON = new JSONObject(new String(
								responseMsg.getBody()));
						mIsqmsResponseIp = responseMsg.getResponseIP();
						ret = parseResponseMessage(r_headers, reJSON, "IF-ME-095");
						if (ret != 0) {
							throw new SSMMeTVException(ret);
						}
					}
				} else {
					throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
				}
			} else {
				throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
		} catch (NetClientPhysicalException pe) {
			LogUtil.error(LOGD, "getCommentYn() NetClientPhysicalException : "
					+ pe);

			switch (pe.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(pe.getError());
		} catch (NetClientException ne) {
			LogUtil.error(LOGD, "getCommentYn() NetClientException : " + ne);

			switch (ne.getError()) {
			case NetClientPhysicalException.CONNECT_TIMED_OUT:
			case NetClientPhysicalException.READ_TIMED_OUT:
			case NetClientPhysicalException.WRITE_TIMED_OUT:
				mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;

			case NetClientPhysicalException.CONNECT_FAILED:
				mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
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
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp,
					mIsqmsErrorCode, null);

			throw new SSMMeTVException(ne.getError());
		} catch (SSMMeTVException me) {
			// Rethrown without logging, so codes from parseResponseMessage reach the caller
			// unchanged.
			throw me;
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCommentYn() Exception : " + e);
			throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mCommentYnInfo;
	}

	/**
	 * 프로그램 한건에 대한 코멘트 여부 조회 Url parameter 생성한다.
	 * 
	 * @param input
	 *            프로그램 한건에 대한 코멘트 여부 조회 시 설정하 기본 정보를 포함하는 객체
	 * @return url 프로그램 한건에 대한 코멘트 여부 조회 쿼리 스트링을 포함하는 객체
	 */
	public String genCommentYn(SSMGetCommentYnInput input)
			throws SSMMeTVException {
		try {
			// Sends the same three parameters as genSelectedComment, to the commentyn path.
			UrlQueryBuilder sbIP = new UrlQueryBuilder();
			sbIP.append("IF", input.getIF());
			sbIP.append("stb_id", input.getStb_id());
			sbIP.append("sris_id", input.getSris_id());

			ServerUrl server = ServerUrl.getInstance();
			ServerUrlListItem serverItem = server.getServerUrl("metv");

			if (serverItem.isGW) {
				return serverItem.url + "/metv/v5/vodcomments/commentyn" + sbIP;
			} else {
				return serverItem.url
						+ "/v5/vodcomments/commentyn" + sbIP;
			}
		} catch (Exception e) {
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_URL);
		}
	}

	/**
	 * Returns 0 on success and an error code otherwise, never throwing; parseResponseMessage
	 * depends on this to turn failures into return values.
	 */
	public int parseCommentList(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			// Gson maps the whole response, including IF and result, onto a new object that
			// replaces mCommentListInfo. If Gson throws, the old object stays in place.
			SSMCommentListInfo dto = mGson.fromJson(json.toString(), SSMCommentListInfo.class);
			mCommentListInfo = dto;
		} catch (Exception e) {
			// Any Gson failure, including one raised by the int adapter, becomes
			// EXCEPTION_ERROR_DEFAULT; the stack trace is only printed.
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * Same contract as parseCommentList, targeting mCommentRatioInfo for IF-ME-092.
	 */
	public int parseCommentRatioList(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			SSMCommentRatioInfo dto = mGson.fromJson(json.toString(), SSMCommentRatioInfo.class);
			mCommentRatioInfo = dto;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * Same contract as parseCommentList, targeting mCommentYnInfo for IF-ME-095.
	 */
	public int parseCommentYn(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			SSMGetCommentYnInfo dto = mGson.fromJson(json.toString(), SSMGetCommentYnInfo.class);
			mCommentYnInfo = dto;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * Same contract as parseCommentList, targeting mPostCommentInfo for IF-ME-094.
	 */
	public int parsePostComment(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			SSMPostCommentInfo dto = mGson.fromJson(json.toString(), SSMPostCommentInfo.class);
			mPostCommentInfo = dto;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * Same contract as parseCommentList, targeting mSelectedCommentInfo for IF-ME-093.
	 */
	public int parseSelectComment(JSONObject json) {
		if (json == null) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			SSMSelectedCommentInfo dto = mGson.fromJson(json.toString(), SSMSelectedCommentInfo.class);
			mSelectedCommentInfo = dto;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		return 0;
	}

	/**
	 * 
	 * Method Name :: parseResponseMessage Method Explanation :: MeTV 주요 IF를 호출한
	 * 결과에 대한 parsing함수 Argument :: Headers headers, JSONObject json, String
	 * if_name Return Type :: int Exception :: .
	 */
	private int parseResponseMessage(Headers headers, JSONObject json,
			String if_name) {
		// Returns 0 in two cases: a matching "0000" result that parsed, or any other result after
		// it has been reported. Only a missing input, an interface mismatch or a parse failure
		// give a nonzero code.
		if ((json == null) || (if_name == null)) {
			return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
		}

		String m_if_name = null;
		String result = null;
		String result_reason = null;

		try {
			// The response must echo the interface name, compared without regard to case. A
			// missing "IF" key gives an empty string and ends in METV_ERROR_INVALID_INTERFACE.
			m_if_name = json.optString("IF");
			if (m_if_name != null && m_if_name.equalsIgnoreCase(if_name)) {
				result = json.optString("result");

				if (result != null) {
					// Only the exact result "0000", ignoring case, leads to parsing the body; a
					// missing result arrives as an empty string and goes to the reporting branch.
					if (result.equalsIgnoreCase("0000")) {
						// Each interface name selects its own parse method, so the body is mapped
						// only onto the info class of the interface that was called.
						if (if_name.equalsIgnoreCase("IF-ME-091")) {
							int ret = parseCommentList(json);
							if (ret != 0) {
								return ret;
							}
						} else if (if_name.equalsIgnoreCase("IF-ME-092")) {
							int ret = parseCommentRatioList(json);
							if (ret != 0) {
								return ret;
							}
						} else if (if_name.equalsIgnoreCase("IF-ME-093")) {
							int ret = parseSelectComment(json);
							if (ret != 0) {
								return ret;
							}
						} else if (if_name.equalsIgnoreCase("IF-ME-094")) {
							int ret = parsePostComment(json);
							if (ret != 0) {
								return ret;
							}
						} else if (if_name.equalsIgnoreCase("IF-ME-095")) {
							int ret = parseCommentYn(json);
							if (ret != 0) {
								return ret;
							}
						} else {
							// A caller passing a name outside IF-ME-091 to IF-ME-095 gets this
							// code even when the response echoed the same name.
							return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
						}
					} else {
						// For any other result, the reason text is kept so that the result holder
						// can be updated below.
						result_reason = json.optString("reason");

						// Sent through the send manager, which still carries the interface name
						// and retry count set by the calling method.
						mSosSendManager.sendError("3", result_reason, "03", false, result);

						mServerGlobal.setISQMSE19ALL();
						// The ISQMS event uses the response IP that the caller stored just before
						// calling this method.
						mServerGlobal.setISQMSE33(mIsqmsResponseIp, eIsqmsErrorCode.RESPONSE_ERROR, result_reason);
					}
				} else {
					return SSMMeTVException.METV_ERROR_INVALID_RESULT_VALUE;
				}
			} else {
				return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
			}
		} catch (ClassCastException cce) {
			// optString does not throw ClassCastException itself, so this code would come from one
			// of the parse calls; each parse method also catches its own exceptions and returns a
			// code.
			cce.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_JSON_OBJECT_CLASS;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		// Reached only from the "0000" path or the reporting path. On success result_reason is
		// still null, so the fresh Gson object gets a null reason and the result "0000".
		if (if_name.equalsIgnoreCase("IF-ME-091")) {
			// On a non-success result the holder is not replaced, so any data from an earlier
			// successful call remains next to the new result and reason.
			mCommentListInfo.setReason(result_reason);
			mCommentListInfo.setResult(result);
		} else if (if_name.equalsIgnoreCase("IF-ME-092")) {
			mCommentRatioInfo.setReason(result_reason);
			mCommentRatioInfo.setResult(result);
		} else if (if_name.equalsIgnoreCase("IF-ME-093")) {
			mSelectedCommentInfo.setReason(result_reason);
			mSelectedCommentInfo.setResult(result);
		} else if (if_name.equalsIgnoreCase("IF-ME-094")) {
			mPostCommentInfo.setReason(result_reason);
			mPostCommentInfo.setResult(result);
		} else if (if_name.equalsIgnoreCase("IF-ME-095")) {
			mCommentYnInfo.setReason(result_reason);
			mCommentYnInfo.setResult(result);
		} else {
			return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
		}

		// 정상 경우 0 반환
		return 0;
	}

	/**
	 * 
	 * Method Name :: setRequestHeader Method Explanation :: Server 전송에 필요한 Request
	 * Header를 설정하는 함수 Argument :: Return Type :: Headers Exception :: SSMMeTVException
	 */
	private Headers setRequestHeader() throws SSMMeTVException {
		Headers http_headers = new Headers();

		SSMDataManager ssmDataManager = SSMDataManager.getInstance();

		// One Date is formatted twice, so the TimeStamp header and the text hashed into Auth_Val
		// always carry the same time value.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss.SSS");
		Date getTime = new Date();

		// The hash input is the token followed directly by the formatted time: with token T and
		// time text S it is T+S. This runs outside the try, so a failure here is not wrapped as
		// METV_ERROR_HEADER_CREATE_FAILED; the callers' generic catch reports it as
		// EXCEPTION_ERROR_DEFAULT.
		String timestamp = STBAPIManager.getInstance().getToken()
				+ timeStampFormat.format(getTime);

		try {
			// The JSON content type is added to the GET requests as well, since all five
			// interfaces share this one header builder.
			http_headers.add("Content-Type", "application/json;charset=utf-8");
			http_headers.add("Accept", "application/json;charset=utf-8");

			http_headers.add("Client_ID",
					ssmDataManager.getSTBId(false));

			// Ethernet status supplies Client_IP; a null status throws inside the try and becomes
			// METV_ERROR_HEADER_CREATE_FAILED.
			http_headers.add("Client_IP",
					STBAPIManager.getInstance().getEthernetStatus()
							.getIp());

			http_headers.add("Client_SWVer",
					ssmDataManager.getExtInstance()
							.getFirmwareVersion());
			http_headers.add("Client_Model",
					ssmDataManager.getExtInstance()
							.getSTBModelName());
			http_headers.add("TimeStamp", timeStampFormat.format(getTime));
			// Auth_Val is Sha256Manager.encoding applied to T+S, so the header changes on every
			// call along with the timestamp.
			http_headers.add("Auth_Val",
					Sha256Manager.encoding(timestamp));
			http_headers.add("Token", STBAPIManager.getInstance().getToken());
			// Api_Key is taken from the url field of the "dest" server entry, not from the "metv"
			// entry used for the request itself.
			http_headers.add("Api_Key", ServerUrl.getInstance()
					.getServerUrl("dest").url);
			http_headers.add("Trace", "IPTV");

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure while adding headers becomes METV_ERROR_HEADER_CREATE_FAILED with the
			// cause attached; the callers rethrow it unchanged through their SSMMeTVException
			// clause.
			throw new SSMMeTVException("header error", e,
					SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
		}

		return http_headers;
	}
}
