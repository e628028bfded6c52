/*
 * Fetches a set-top box's basic subscriber information (interface IF-PSS-101) and its segment code
 * (IF-PSS-002) from the PSS server. Each public call tags the shared SOS manager with the
 * interface name, creates a fresh NetClient from it, builds a query URL and signed headers, and
 * sends a GET. It then parses the JSON body into the reused SSMPSSInfo or SSMStoaInfo field.
 * Network failures are mapped to an ISQMS error category, reported through ServerGlobal, and
 * rethrown as SSMPSSException. Validation, URL and parse failures are rethrown as SSMPSSException
 * with a numeric code.
 */
package com.evtavik.google.tv.server.pss;

import android.text.TextUtils;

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
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bson.BSONException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for communication with pss server. (IF-PSS-101, 002 ) The results are used getSTBBasicInfo/getSegInfo API.
 * 
 */
public class PSSManager {
	/**
	 * Replaced by a new instance at the start of every request, so no client state carries over
	 * between calls.
	 */
	private NetClient mHttpClient						= null;
	/**
	 * Created once in the constructor and never replaced, so every getSTBBasicInfo call returns
	 * the same object, and fields a later parse does not write keep their earlier values.
	 */
	private SSMPSSInfo mPssInfo							= null;									// getSTBBasicInfo API 에 리턴되는 값들이 파싱되서 저장되는 클래스.
	private String mUserAgreement						= null;
	private ISQMSEnumData.eIsqmsErrorCode mIsqmsErrorCode	= null;
	/**
	 * Updated only when a response arrives, so a network failure reports the IP stored by the most
	 * recent call that did get a response.
	 */
	private String mISQMSResponseIP						= null;
	/**
	 * Filled from SSMDataManager at the start of getSegInfo and read by genSegInfo to build the
	 * query.
	 */
	private String mSTBID								= null;
	private String mMacAddress							= null;
	/**
	 * Reset with init() at the start of each getSegInfo call before parsing writes into it.
	 */
	private SSMStoaInfo mStoaInfo						= null;
	private SosServerSendManager mSosSendManager		= null;									//SOS 연동 객채
	private String mServerName							= "pss";								// SOS 서버 이름

	/**
	 * 생성자에서 getSTBBasicInfo/getSegInfo API에 리턴되는 값을 저장하는 클래스를 생성한다.
	 */
	public PSSManager() {
		// One SOS manager serves both interfaces, and each request switches its interface name
		// before using it.
		mSosSendManager = new SosServerSendManager(mServerName);
		mPssInfo = new SSMPSSInfo();
		mStoaInfo = new SSMStoaInfo();
		mSosSendManager.setmRetryCnt(3);
	}

	/**
	 * PSS 서버(IF-PSS-101)에 STB 기본 정보를 요청한다.<br>
	 * 1. 요청 URL과 헤더를 생성한다.<br>
	 * 2. GET 요청으로 서버로부터 데이터를 수신한다.<br>
	 * 3. 응답 데이터를 파싱한다. @see (PSSManager.parseResponseMessage)<br>
	 * 
	 * @param stbID
	 *            서버에 전송할 STB 아이디
	 * @param stbModel
	 *            서버에 전송할 STB 모델명
	 * @param swVer
	 *            서버에 전송할 S/W 버전
	 * @param uiVersion
	 *            서버에 전송할 UI 버전
	 * @param macAddr
	 *            서버에 전송할 Mac 주소
	 * @return SSMPSSInfo
	 * @throws SSMPSSException
	 *             파라미터 오류, 네트워크 오류, 파싱 오류 발생 시
	 */
	public SSMPSSInfo getSTBBasicInfo(String stbID, String stbModel, String swVer, String uiVersion, String macAddr) throws SSMPSSException {
		// The interface name is set before NetClient.newInstance so the new client is built from a
		// manager already tagged for IF-PSS-101.
		mSosSendManager.setIfName(SSMPSSData.PSS_STRING_TAG_IF_STB_BASIC_INFORMATION);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		String requestUrl = null;
		Headers header = null;
		int errorFlag = 0;

		// Any null argument fails with 2001 before a URL or headers are built.
		if (stbID == null || stbModel == null || swVer == null || uiVersion == null || macAddr == null) {
			throw new SSMPSSException(2001);
		}

		// 서버 URL을 생성한다.
		requestUrl = setUrl(stbID, stbModel, swVer, uiVersion, macAddr);

		if (requestUrl == null) {
			throw new SSMPSSException(1101);
		}
		
		header = setRequestHeader();
		ByteArrayResponseMessage response = null;
		try {
			response = (ByteArrayResponseMessage) mHttpClient.doGet(requestUrl, header, 3, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			
			if (response != null) {
				Headers headers = response.getHeaders();
				String bodyString = response.getBodyAsString("UTF-8");

				// The response IP is stored before parsing so the ISQMS report below, and any
				// later failure report, can use it.
				mISQMSResponseIP = response.getResponseIP();
				errorFlag = parseResponseMessage(headers, bodyString, SSMPSSData.PSS_STRING_TAG_IF_STB_BASIC_INFORMATION);

				// 수신한 응답 데이터의 파싱 작업 수행중 오류 발생 시 오류 코드에 따른 예외처리
				if (errorFlag != 0) {
					throw new SSMPSSException(errorFlag);
				} else {
					// parseSTBBasicInfo returns 0 even when the body carries a "res" object with a
					// non-"0000" code, so that server-side rejection is reported here as a
					// RESPONSE_ERROR with its message, and the method still returns mPssInfo.
					if (mPssInfo.reason != null && !mPssInfo.reason.equals("")) {
						ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, mPssInfo.reason);
					}
				}
			} else {
				// 응답 메시지가 없는 경우
				throw new SSMPSSException(1100);
			}
		}
		catch (NetClientPhysicalException e) {
			e.printStackTrace();
			// Codes 1803, 1805 and 1807 count as no reply, 1922 as a response error, and every
			// other code as unable to connect.
			switch (e.getError()) {
			case 1803:
			case 1805:
			case 1807:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case 1922:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			// Both ISQMS reports are made before rethrowing, and the exception keeps the network
			// client's own error code.
			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, mIsqmsErrorCode, null);
			throw new SSMPSSException(e.getError());
		}
		catch (NetClientException e) {
			e.printStackTrace();
			// Unlike the physical-error branch, 1922 gets no special case here, so it and 1804
			// fall into IMPOSSIBLE_TO_CONNECT.
			switch (e.getError()) {
			case 1803:
			case 1805:
			case 1807:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case 1804:
			default:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, mIsqmsErrorCode, null);
			throw new SSMPSSException(e.getError());
		}
		catch (SSMPSSException e) {
			// Rethrown as-is so the 1100 and parse-error exceptions thrown inside the try are not
			// rewrapped by the generic handler below as 1153.
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			// Anything else, for example a ClassCastException from the response cast, becomes code
			// 1153 with the cause attached.
			throw new SSMPSSException(e, 1153);
		}
		
		return mPssInfo;
	}

	/**
	 * PSS 서버(IF-PSS-002)에 세그먼트ID 정보를 전송하여 세그먼트 정보를 가져온다.<br>
	 * 
	 * @param stoaInput
	 *            요청할 세그먼트ID 정보
	 * @return SSMStoaInfo
	 * @throws SSMPSSException
	 *             파라미터 오류, 네트워크 오류, 파싱 오류 발생 시
	 */
	public SSMStoaInfo getSegInfo(SSMStoaInput stoaInput) throws SSMPSSException {
		// The STB ID and MAC address are read fresh on each call instead of being passed in.
		mSTBID = SSMDataManager.getInstance().getSTBId(false);
		mMacAddress = SSMDataManager.getInstance().getMACAddress();
		mSosSendManager.setIfName(SSMPSSData.PSS_STRING_TAG_IF_SEG_INFO);
		mHttpClient = NetClient.newInstance(mSosSendManager);

		String requestUrl = null;
		Headers header = null;
		int errorFlag = 0;

		// stoaInput itself must be non-null, since it is dereferenced here outside any try block.
		if (mSTBID == null || mMacAddress == null || stoaInput.stoaSegID == null) {
			throw new SSMPSSException(2001);
		}

		// Cleared before the request so values from an earlier call cannot leak into this result.
		mStoaInfo.init();

		requestUrl = genSegInfo(stoaInput);
		
		if (requestUrl == null) {
			throw new SSMPSSException(1101);
		}

		header = setRequestHeader();
		ByteArrayResponseMessage response = null;
		try {
			response = (ByteArrayResponseMessage) mHttpClient.doGet(requestUrl, header, 3, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			
			if (response != null) {
				Headers headers = response.getHeaders();
				String bodyString = response.getBodyAsString("UTF-8");

				mISQMSResponseIP = response.getResponseIP();
				errorFlag = parseResponseMessage(headers, bodyString, SSMPSSData.PSS_STRING_TAG_IF_SEG_INFO);

				// 수신한 응답 데이터의 파싱 작업 수행중 오류 발생 시 오류 코드에 따른 예외처리
				if (errorFlag != 0) {
					throw new SSMPSSException(errorFlag);
				}else {
					if (mPssInfo.reason != null && !mPssInfo.reason.equals("")) {
						ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, mPssInfo.reason);
					}
				}
			} else {
				// 응답 메시지가 없는 경우
				throw new SSMPSSException(1100);
			}
		} catch (NetClientPhysicalException e) {
			e.printStackTrace();
			switch (e.getError()) {
			case 1803:
			case 1805:
			case 1807:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case 1922:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
				break;
			default:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, mIsqmsErrorCode, null);
			throw new SSMPSSException(e.getError());
		}
		catch (NetClientException e) {
			e.printStackTrace();
			switch (e.getError()) {
			case 1803:
			case 1805:
			case 1807:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
				break;
			case 1804:
			default:
				mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				break;
			}
			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE22(mISQMSResponseIP, mIsqmsErrorCode, null);
			throw new SSMPSSException(e.getError());
		}
		catch (SSMPSSException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new SSMPSSException(e, 1153);
		}

		return mStoaInfo;
	}

	/**
	 * GetStoaSegInfo API로 데이터를 전송하기 위해 서버 URL을 설정한다.<br>
	 * 
	 * @param stoaInput
	 *            요청할 세그먼트ID 정보
	 * @return String URL String
	 * @throws SSMPSSException
	 */
	private String genSegInfo(SSMStoaInput stoaInput) throws SSMPSSException {
		UrlQueryBuilder builder = new UrlQueryBuilder();
		String urlStr = null;

		urlStr = SSMPSSUtil.getPSSServerUrl(SSMPSSData.PSS_STRING_TAG_IF_SEG_INFO);

		// Repeated here because this method reads the fields directly and can be called without
		// the caller's check.
		if (mSTBID == null || mMacAddress == null || stoaInput.stoaSegID == null) {
			throw new SSMPSSException(2001);
		}

		try {
			// Parameters go in the order m, stb_id, mac_addr, stoa_seg_id, and any exception from
			// the builder becomes code 2002.
			builder.append(SSMPSSData.PSS_STRING_TAG_METHOD, SSMPSSData.PSS_STRING_VALUE_GET_SEG_INFO);
			builder.append(SSMPSSData.PSS_STRING_TAG_STB_ID, mSTBID);
			builder.append(SSMPSSData.PSS_STRING_TAG_MAC_ADDR, mMacAddress);
			builder.append(SSMPSSData.PSS_STRING_TAG_STOA_SEG_ID, stoaInput.stoaSegID);
		} catch (Exception e) {
			throw new SSMPSSException(2002);
		}

		// The builder's output is appended directly to the server URL string.
		urlStr += builder.toString();

		return urlStr;
	}

	/**
	 * getPSSUserStatus_v1 API 요청에 사용할 서버 URL을 생성한다.<br>
	 * 
	 * @param stbID
	 *            서버에 전송할 STB 아이디
	 * @param stbModel
	 *            서버에 전송할 STB 모델명
	 * @param swVer
	 *            서버에 전송할 SW 버전
	 * @param uiVersion
	 *            서버에 전송할 UI 버전
	 * @param macAddr
	 *            서버에 전송할 Mac 주소
	 * @return String URL String
	 * @throws SSMPSSException
	 */
	private String setUrl(String stbID, String stbModel, String swVer, String uiVersion, String macAddr) throws SSMPSSException {
		if (stbID == null || stbModel == null || swVer == null || uiVersion == null || macAddr == null) {
			throw new SSMPSSException(2001);
		}

		// PSS 서버 URL String을 가져온다.
		String urlStr = SSMPSSUtil.getPSSServerUrl(SSMPSSData.PSS_STRING_TAG_IF_STB_BASIC_INFORMATION);

		// 2007 means no PSS server URL is available for this interface.
		if (urlStr == null) {
			throw new SSMPSSException(2007);
		}

		StringBuilder tempSb = new StringBuilder(urlStr);
		// The query is built by plain concatenation with the fixed method and ui_name values, for
		// example base +
		// "?m=getPSSUserStatus_v1&stb_id=S&stb_model=M&sw_ver=V&ui_version=U&ui_name=BTVUH2V500&mac_addr=A".
		tempSb.append("?").append(SSMPSSData.PSS_STRING_TAG_METHOD).append("=").append(SSMPSSData.PSS_STRING_VALUE_GET_STB_BASIC_INFORMATION).append("&")
				.append(SSMPSSData.PSS_STRING_TAG_STB_ID).append("=").append(stbID).append("&").append(SSMPSSData.PSS_STRING_TAG_STB_MODEL).append("=").append(stbModel)
				.append("&").append(SSMPSSData.PSS_STRING_TAG_SOFTWARE_VERSION).append("=").append(swVer).append("&").append(SSMPSSData.PSS_STRING_TAG_UI_VERSION).append("=")
				.append(uiVersion).append("&").append(SSMPSSData.PSS_STRING_TAG_UI_NAME).append("=").append(SSMPSSData.PSS_STRING_VALUE_DEFAULT_UI_NAME).append("&")
				.append(SSMPSSData.PSS_STRING_TAG_MAC_ADDR).append("=").append(macAddr);
		urlStr = tempSb.toString();

		return urlStr;
	}

	/**
	 * 서버 요청을 수행하기 위해 헤더 정보를 설정한다.<br>
	 * 
	 * @return Headers 객체
	 * @throws SSMPSSException
	 */
	private Headers setRequestHeader() throws SSMPSSException {
		Headers header = new Headers();
		SSMDataManager tempDM = SSMDataManager.getInstance();
		// One Date is formatted for both TimeStamp and Auth_Val, so the two headers carry the same
		// instant, such as 20240101123045.678 in yyyyMMddHHmmss.SSS form.
		SimpleDateFormat dayTime = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date time = new Date();
		// Built outside the try, so a failure while reading the token or formatting is not
		// converted to code 2011.
		String tempStr = STBAPIManager.getInstance().getToken() + dayTime.format(time);
		try {
			header.add("Content-Type", "application/json;charset=utf-8"); // client가 server에 보내는 content type 설정
			header.add("Accept", "application/json;charset=utf-8"); // server로부터 받을 content type
			// The identity headers are read from SSMDataManager and STBAPIManager on every call,
			// so they follow any change in those sources.
			header.add("Client_ID", tempDM.getSTBId(false));
			header.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			header.add("Client_SWVer", tempDM.getExtInstance().getFirmwareVersion());
			header.add("Client_Model", tempDM.getExtInstance().getSTBModelName());
			header.add("TimeStamp", dayTime.format(time));
			header.add("Auth_Val", Sha256Manager.encoding(tempStr)); // 토큰과 타임스탬프를 SHA-256으로 암호화한 값
			header.add("Token", STBAPIManager.getInstance().getToken()); // STB 토큰
			header.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url); // api 키
			header.add("Trace", "IPTV"); // 해당 OS,Portal 요청자 구분
			return header;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading a header value or adding it is reported as code 2011.
			throw new SSMPSSException("header error", e, 2011);
		}
	}

	/**
	 * 전달받은 헤더 데이터와 바디 데이터를 파싱한다.<br>
	 * 
	 * @param headers
	 *            응답 헤더
	 * @param bodyString
	 *            응답 바디
	 * @param ifName
	 *            인터페이스 이름
	 * @return 오류에 대한 상태 코드 값<br>
	 *         (오류발생시 : 오류 코드 반환, 오류 미발생 : 0 반환)
	 */
	private int parseResponseMessage(Headers headers, String bodyString, String ifName) {
		// Dispatches on the interface name, ignoring case, and returns 0 only when the matching
		// parser returns 0; a body that is not valid JSON gives 2010.
		if (ifName == null)
			return 2001;

		int ret = 0;
		if (ifName.equalsIgnoreCase(SSMPSSData.PSS_STRING_TAG_IF_STB_BASIC_INFORMATION)) {
			org.json.JSONObject jobj;
			try {
				jobj = new org.json.JSONObject(bodyString);
				ret = parseSTBBasicInfo(jobj);
			}
			catch (JSONException e) {
				return 2010;
			}
			
			if (ret != 0) {
				return ret;
			}
		}
		else if (ifName.equalsIgnoreCase(SSMPSSData.PSS_STRING_TAG_IF_SEG_INFO)) {
			org.json.JSONObject jobj;
			try {
				jobj = new org.json.JSONObject(bodyString);
				ret = parseSegInfo(jobj);
			}catch(JSONException e){
				return 2010;
			}

			if (ret != 0) {
				return ret;
			}
		}
		else {
			// 2003 means the interface name matches neither PSS interface.
			return 2003;
		}
		return 0;
	}


	/**
	 * Writes into mPssInfo and returns 0 or an error code. When "res" is present, only code and
	 * message are taken; otherwise option.scramble and user are read.
	 */
	private int parseSTBBasicInfo(org.json.JSONObject jsonObj) {
		if (jsonObj == null) {
			return 2001;
		}

		try {
			// isNull is true both when "res" is absent and when it is JSON null, so only a real
			// value takes the short error-response path.
			if (!jsonObj.isNull(SSMPSSData.PSS_STRING_TAG_RES)) {
				org.json.JSONObject tempObj = jsonObj.optJSONObject(SSMPSSData.PSS_STRING_TAG_RES);

				// Values are cast to String, so a non-string JSON value throws ClassCastException
				// and ends as code 1153.
				mPssInfo.result = (String) tempObj.opt(SSMPSSData.PSS_STRING_TAG_CODE);
				mPssInfo.reason = (String) tempObj.opt(SSMPSSData.PSS_STRING_TAG_MESSAGE);
				if (!SSMPSSData.PSS_STRING_VALUE_OK.equalsIgnoreCase(mPssInfo.result)) {
					// A code other than "0000" is sent to SOS as an error, but the method still
					// returns 0, leaving the caller to act on the reason.
					mSosSendManager.sendError("3", mPssInfo.reason, "03", false, mPssInfo.result);
				}
				return 0;
			}
			else {
				// If option, scramble or user is missing, the dereference throws and the method
				// returns 1153, keeping whatever fields were already written.
				org.json.JSONObject tempOptionObj = (org.json.JSONObject) jsonObj.opt(SSMPSSData.PSS_STRING_TAG_OPTION);			// 스크럼블 정보
				// < --------- JSON Option 시작 --------->
				org.json.JSONObject tempScrambleObj = (org.json.JSONObject) tempOptionObj.opt(SSMPSSData.PSS_STRING_TAG_SCRAMBLE);
				String tempScrambleInfo = (String) tempScrambleObj.opt(SSMPSSData.PSS_STRING_TAG_YN_OPEN);
				mPssInfo.scrambleInfo.isUse = SSMUtil.setYNValue(tempScrambleInfo);

				// "uel" 값이 없으면 "url" 값을 사용한다.
				mPssInfo.scrambleInfo.url = (String) tempScrambleObj.opt(SSMPSSData.PSS_STRING_TAG_UEL);
				// TextUtils.isEmpty treats both null and "" as missing, so an empty "uel" also
				// falls back to "url".
				if(TextUtils.isEmpty(mPssInfo.scrambleInfo.url)) {
					mPssInfo.scrambleInfo.url = (String) tempScrambleObj.opt(SSMPSSData.PSS_STRING_TAG_URL);
				}
				// The chosen URL is pushed to STBAPIManager even when both keys were missing and
				// it is null.
				STBAPIManager.getInstance().setPssUrl(mPssInfo.scrambleInfo.url);
				mPssInfo.scrambleInfo.id = (String) tempScrambleObj.opt(SSMPSSData.PSS_STRING_TAG_ID);

				String httpType = (String) tempScrambleObj.opt(SSMPSSData.PSS_STRING_TAG_HTTP_TYPE);
				// A missing http_type throws and yields 1153, and a value other than http or https
				// leaves eHttpType unchanged.
				if (httpType.equalsIgnoreCase(SSMPSSData.PSS_STRING_VALUE_HTTP_TYPE_HTTP)) {
					mPssInfo.scrambleInfo.eHttpType = SSMEnumData.eHTTP_TYPE.HTTP_TYPE_HTTP;
				}
				else if (httpType.equalsIgnoreCase(SSMPSSData.PSS_STRING_VALUE_HTTP_TYPE_HTTPS)) {
					mPssInfo.scrambleInfo.eHttpType = SSMEnumData.eHTTP_TYPE.HTTP_TYPE_HTTPS;
				}

				// < --------- JSON User 시작 --------->

				org.json.JSONObject tempUserObj = (org.json.JSONObject) jsonObj.opt(SSMPSSData.PSS_STRING_TAG_USER);

				mPssInfo.productName = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_JOIN_PROD_NAME);
				mPssInfo.NTId = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_UKEY_PROD_ID);
				mPssInfo.isUseCombineProduct = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_COMBINE_PRODUCT_USE);
				mPssInfo.combineProductIdList = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_COMBINE_PRODUCT_LIST);
				mPssInfo.use_info = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_USE_INFOAGR);
				mPssInfo.sub_pack = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_SUB_PACK);
				mPssInfo.status_code = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_STATUS_CODE);
				mPssInfo.tvPointStatus = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_TVP_USE_STATUS);
				mPssInfo.service_code = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_SVC);
				mPssInfo.region_code = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_REGION_CODE);
				mPssInfo.post_code = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_POST_NO);
				mPssInfo.new_post_code = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_NEW_POST_NO);
				mPssInfo.pack_desc = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_PACK_DESC);
				mPssInfo.pack = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_PACK);
				mPssInfo.network_type = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_NETWORK_TYPE);
				mPssInfo.multiview_type = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_MULTIVIEW_TYPE);
				mPssInfo.iptv_pack = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_IPTV_PACK);
				mPssInfo.cas_type = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_CAS_TYPE);
				mPssInfo.isNewRegister = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_NEW_REGISTERED_YN);
				mPssInfo.registDate = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_REGISTERED_DATE);
				mPssInfo.cache = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_CACHE);

				// On the full-payload branch, result is set to the literal "OK" rather than to a
				// server code.
				mPssInfo.result = "OK";

				// optString yields "" rather than null when the key is absent, unlike the casted
				// opt calls around it.
				mPssInfo.watermark_id = tempUserObj.optString(SSMPSSData.PSS_STRING_TAG_WATERMARK_ID);
				mPssInfo.co_pack = (String) tempUserObj.opt(SSMPSSData.PSS_STRING_TAG_CO_PACK);
			}
		}
		catch (BSONException e) {
			// Exceptions map to codes in order: BSONException 1156, IndexOutOfBounds 1158,
			// NumberFormat 1159, anything else 1153.
			e.printStackTrace();
			return 1156;
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return 1158;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			return 1159;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 1153;
		}

		return 0;
	}

	/**
	 * Both "res" and "seg_info" are optional, and unlike the basic-info parser, a "res" object
	 * does not stop the seg_info read; with neither present it returns 0 and mStoaInfo stays as
	 * init() left it.
	 */
	private int parseSegInfo(org.json.JSONObject jsonObj) {
		if (jsonObj == null) {
			return 2001;
		}

		try {
			org.json.JSONObject tempResultObj = jsonObj.optJSONObject(SSMPSSData.PSS_STRING_TAG_RES);
			if (tempResultObj != null) {
				mStoaInfo.result = (String) tempResultObj.opt(SSMPSSData.PSS_STRING_TAG_CODE);
				mStoaInfo.reason = (String) tempResultObj.opt(SSMPSSData.PSS_STRING_TAG_MESSAGE);
				if (!SSMPSSData.PSS_STRING_VALUE_OK.equalsIgnoreCase(mStoaInfo.result)) {
					mSosSendManager.sendError("3", mStoaInfo.reason, "03", false, mStoaInfo.result);
				}
			}

			org.json.JSONObject segInfoObj = jsonObj.optJSONObject(SSMPSSData.PSS_STRING_TAG_SEG_INFO);
			if (segInfoObj != null) {
				// optString leaves segId as "" when seg_info lacks stoa_seg_code.
				mStoaInfo.segId = segInfoObj.optString(SSMPSSData.PSS_STRING_TAG_STOA_SEG_CODE);
			}
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return 1158;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			return 1159;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 1153;
		}

		return 0;
	}
}
