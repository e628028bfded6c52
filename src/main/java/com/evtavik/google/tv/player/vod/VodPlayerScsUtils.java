/*
 * Builds and sends the two SCS requests that fetch a VOD OTP: one for the gateway interface with
 * cid and URL, and one for the HLS product interface with encrypted verification data. The outcome
 * is reported through IResponseGetOtpListener. Each sender validates its input, fills a request
 * model from STBGlobal and system values, and hands it to ServerRequest.INSTANCE. A static
 * listener field holds the most recent caller, while each response handler keeps its own copy of
 * the listener passed in, so an answer reaches the caller that made that request. Both onResponse
 * and onFailure treat a result of "0000" as success.
 */
package com.evtavik.google.tv.player.vod;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtavik.google.tv.common.util.AESUtil;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD501;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * VOD OTP 획득을 위한 util <-> SCS : IF-SCS-GWSVC-UI5-001 ( SCS Data용 Gateway interface)
 *                                 IF-SCS-PRODUCT-UI510-001 (HLS SCS Data용 Product interface)
 */

public class VodPlayerScsUtils {

	private static final String LOGD = "VodPlayerScsUtils";

	// SCS 획득시 Gateway util 명칭
	private static final String SCS_DATA_STRING_IF = "IF-SCS-GWSVC-UI5-001";

	// interface 사용 Method
	public static final String SCS_DATA_STRING_METHOD_POST = "post";
	public static final String SCS_DATA_STRING_METHOD_GET = "get";

	// HLS SCS 획득시 PRODUCT 명칭
	public static final String SCS_DATA_STRING_HLS_IF = "IF-SCS-PRODUCT-UI510-001";

	/*GW001*/
	public static final String TRANS_TYPE_RTSP = "rtsp";
	public static final String TRANS_TYPE_HLS = "hls";


	/**
	 * responseOtpSuccess receives the typed response DTO; responseOtpFail receives the DTO, or
	 * null when the answer was of another type or the request could not be built; requestFail
	 * receives a text reason when input checks stop the call before any request is sent.
	 */
	public interface IResponseGetOtpListener {
		void responseOtpSuccess(Object obj);	// OTP SUCCESS
		void responseOtpFail(Object obj);		// OTP FAIL
		void requestFail(String str);
	}

	/**
	 * Shared by both senders and replaced by each call; only the validation and request-building
	 * failure paths report through it, since server answers use the per-request copy.
	 */
	private static IResponseGetOtpListener mResponseListener = null;


	public static void setResponseListener(IResponseGetOtpListener listener) 
	{
		LogUtil.info( LOGD, "setResponseListener " + ((listener == null) ? " null." : " not null" ));
		mResponseListener = listener;
	}

	/**
	 *  VOD SCS 정보 획득 요청
	 * @param cid : VOD content id
	 * @param url : VOD url
	 * @param transType : 콘텐츠 전송 유형
	 */
	public static void sendScsOtp(String cid, String url, String transType, IResponseGetOtpListener listener ) 
	{
		LogUtil.info(LOGD, "sendScsOtp() cid : " + cid + ", url : " + url + ", transType : " + transType);
		// Stored before validation so that an empty cid or url can be reported to this caller,
		// after which the field is cleared.
		mResponseListener = listener;
		
		if ( TextUtils.isEmpty(cid) || TextUtils.isEmpty(url) ) {
			if ( mResponseListener != null ) mResponseListener.requestFail("cid or url is empty");
			
			mResponseListener = null;
			return;
		}
		
		// A null listener stops the call after logging, so no request is sent without a receiver.
		if ( mResponseListener == null ) {
			if ( mResponseListener != null ) mResponseListener.requestFail("listener is null");
			
			LogUtil.info(LOGD, "listener is null");
			return;
		}

		mResponseListener = listener;
		
		RequestSCS_GW001 requestModel = new RequestSCS_GW001();
		requestModel.mIf = SCS_DATA_STRING_IF;
		requestModel.ver = STBGlobal.getInstance().getStbFwVersionInMemory();
		requestModel.stb_id = STBGlobal.getInstance().getStbIdInMemory();
		requestModel.mac_address = SSMUtil.getMacAddress( STBGlobal.getInstance().getStbMacAddressInMemory() );
		requestModel.cid = cid;
		requestModel.cnt_url = url;
		requestModel.type = transType;	// 화면에서 넘어온 콘텐츠 전송 유형 (hls 또는 rtsp)
		requestModel.method = SCS_DATA_STRING_METHOD_POST;
		// Timestamp in yyyyMMddHHmmss form, taken at send time.
		requestModel.req_date = AndroidUtil.toDateFormat("yyyyMMddHHmmss", new Date(System.currentTimeMillis()));

		ServerRequest.INSTANCE.request(requestModel, new ServerResponse() {

			// 요청별 listener (다른 요청에 의해 변경되지 않도록 유지)
			private final IResponseGetOtpListener mResponseListener = listener;

			@Override
			public void onResponse(BaseResponseDto responseDto) {
				LogUtil.debug(LOGD, SCS_DATA_STRING_IF + " onResponse dto " + ((responseDto == null) ? "is null." : ": " + responseDto)
						+ ", listener is "+ ((mResponseListener == null) ? " null." : " not null"));
				
				if ( responseDto instanceof ResponseSCS_GW001 )
				{
					ResponseSCS_GW001 responseModel = (ResponseSCS_GW001) responseDto;

					// The result is compared case-insensitively with "0000"; any other result,
					// null included, goes to responseOtpFail together with the model.
					if ( "0000".equalsIgnoreCase( responseModel.result ) )
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpSuccess(responseModel);
						}
					}
					else
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpFail(responseModel);
						}
					}
				}
				else
				{
					// A DTO of another type, or a null DTO, is reported as a failure with null.
					if ( mResponseListener != null ) {
						mResponseListener.responseOtpFail(null);
					}
				}
			}

			@Override
			public void onFailure(BaseResponseDto responseDto, boolean isCanceled, boolean isTimeout, Throwable t) {
				LogUtil.debug(LOGD, SCS_DATA_STRING_IF + " onFailure dto " + ((responseDto == null) ? "is null." : ": " + responseDto)
						+ ", listener is "+ ((mResponseListener == null) ? " null." : " not null"));
				
				// Failure callbacks are handled the same way as responses: a ResponseSCS_GW001
				// carrying "0000" still reports success, and the cancel, timeout and throwable
				// arguments are not consulted.
				if ( responseDto instanceof ResponseSCS_GW001 )
				{
					ResponseSCS_GW001 responseModel = (ResponseSCS_GW001) responseDto;

					if ( "0000".equalsIgnoreCase( responseModel.result ) )
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpSuccess(responseModel);
						}
					}
					else
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpFail(responseModel);
						}
					}
				}
				else
				{
					if ( mResponseListener != null ) {
						mResponseListener.responseOtpFail(null);
					}
				}
			}
		});
	}

	public static void sendScsOtpHls(String scsUrl, VODContentInfo contentInfo, IResponseGetOtpListener listener ) 
	{
		LogUtil.info(LOGD, "sendScsOtpHls()");
		// Requires scsUrl, the content info and its synopsis, because pid, type and adult flag are
		// read from the synopsis below.
		if ( TextUtils.isEmpty(scsUrl) || contentInfo == null || contentInfo.synopsis == null) {
			if ( listener != null ) {
				listener.requestFail("cid or contentInfo is empty");
			}
			
			LogUtil.info(LOGD, "sendScsOtpHls cid or contentInfo is empty");
			mResponseListener = null;
			return;
		}

		if ( listener == null ) {
			// With no listener for this call, the failure reason goes to whatever listener an
			// earlier call left in the static field.
			if ( mResponseListener != null ) {
				mResponseListener.requestFail("listener is null");
			}
			
			LogUtil.info(LOGD, "sendScsOtpHls listener is null");
			return;
		}
		
		mResponseListener = listener;
		
		// The event time generated here is both sent as req_date and turned into the encryption
		// key, so the two always come from the same instant.
		AESUtil.generateEventTime();
		String eventTime = AESUtil.getEventTime(); // "yyyy-MM-dd_HH:mm:ss" 형태
		RequestSCS_PRD501 requestModel = new RequestSCS_PRD501();
		
		try {
			
			SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"); 
			Date dateTime = transFormat.parse(eventTime);
			// The key is the month, day, hour, minute and second of eventTime, two digits each,
			// ten characters in all.
			SimpleDateFormat transDateKey = new SimpleDateFormat("MMddHHmmss"); 
			
			// verf_req_data 암호화 키로 사용
			String dateKey = transDateKey.format(dateTime);

			requestModel.mIf = SCS_DATA_STRING_HLS_IF;
			requestModel.ver.mValue = STBGlobal.getInstance().getStbFwVersionInMemory();
			requestModel.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
			requestModel.mac_address.mValue = SSMUtil.getMacAddress( STBGlobal.getInstance().getStbMacAddressInMemory() );
			// The cid field carries scsUrl, which is also the value packed into verf_req_data
			// below.
			requestModel.cid.mValue = scsUrl;
			requestModel.pid.mValue = contentInfo.synopsis.pid;
			requestModel.synopsis_type.mValue = contentInfo.synopsis.synopsisType;
			requestModel.ptype.mValue = contentInfo.synopsis.pType;
			// Boolean flags are sent as "1" or "0" strings; purchase is "1" only when
			// getPurchaseCert returns exactly "1".
			requestModel.adult_flag.mValue = ( contentInfo.synopsis.adultFlag ) ? "1" : "0";
			boolean isPurchase = "1".equals( STBAPIManager.getInstance().getPurchaseCert() );
			requestModel.purchase_flag.mValue = isPurchase ? "1" : "0";

			// EAG_PROTOCOL : 'RTSP', 'HLS', 'RTSP,HLS' 중 택일
			String vodSource = STBGlobal.getInstance().getVodSourceSupport();
			// Maps the supported source setting: "HLS" to HLS, "RTSP_HLS" to "RTSP,HLS", and any
			// other value, null included, to RTSP.
			if ( "HLS".equals( vodSource ) ) {
				requestModel.eag_protocol.mValue = "HLS";

			} else if ( "RTSP_HLS".equals( vodSource ) ) {
				requestModel.eag_protocol.mValue = "RTSP,HLS";

			} else {
				requestModel.eag_protocol.mValue = "RTSP";
			}
			requestModel.stb_hdcp.mValue = SystemPropertiesUtil.getInstance().getStbHdcp();
			requestModel.stb_security_level.mValue = SystemPropertiesUtil.getInstance().getStbSecurityLevel();
			requestModel.userAgent.mValue = STBGlobal.getInstance().getCurrentStbModelName();
			requestModel.swVersion.mValue = STBAPIManager.getInstance().getFirmwareVersion();
			requestModel.req_date.mValue = eventTime;
			requestModel.method.mValue = SCS_DATA_STRING_METHOD_GET;

			// Joins stb id, MAC, cid and the optional pid and ptype with '^', then AES-encodes the
			// result with dateKey.
			String packedData = convertVerfReqData(requestModel.stb_id.mValue,
					requestModel.mac_address.mValue,
					requestModel.cid.mValue,
					requestModel.pid.mValue,
					requestModel.ptype.mValue );

			String enPackedData = AESUtil.aesEncode(packedData, dateKey );
			requestModel.verf_req_data.mValue = enPackedData;
		} catch (Exception e) {
			LogUtil.info(LOGD, "sendScsOtpHls Exception : " + e);
			// Any exception, such as a failure to parse eventTime or to encode, discards the model
			// so that no partial request is sent.
			requestModel = null;
		}
		
		if ( requestModel == null ) {
			LogUtil.info(LOGD, "sendScsOtpHls input is null");
			if ( mResponseListener != null ) {
				// Reported through the static field, which at this point holds this call's
				// listener.
				mResponseListener.responseOtpFail(null);
			}
			return;
		}

		// The JSON is built only for the log line; the request itself is sent as the model object.
		Gson gson = new Gson();
		String strJson = gson.toJson(requestModel);
		LogUtil.info(LOGD, "sendScsOtpHls : " + strJson);

		ServerRequest.INSTANCE.request(requestModel, new ServerResponse() {

			// 요청별 listener (다른 요청에 의해 변경되지 않도록 유지)
			private final IResponseGetOtpListener mResponseListener = listener;

			@Override
			public void onResponse(BaseResponseDto responseDto) {
				LogUtil.debug(LOGD, SCS_DATA_STRING_HLS_IF + " onResponse dto " + ((responseDto == null) ? "is null." : ": " + responseDto)
						+ ", listener is" + ((mResponseListener == null) ? " null." : " not null"));
				
				if ( responseDto instanceof ResponseSCS_PRD501 )
				{
					ResponseSCS_PRD501 responseModel = (ResponseSCS_PRD501) responseDto;

					if ( "0000".equalsIgnoreCase( responseModel.result ) )
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpSuccess(responseModel);
						}
					}
					else
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpFail(responseModel);
						}
					}
				}
				else
				{
					if ( mResponseListener != null ) {
						mResponseListener.responseOtpFail(null);
					}
				}
			}

			@Override
			public void onFailure(BaseResponseDto responseDto, boolean isCanceled, boolean isTimeout, Throwable t) {
				LogUtil.debug(LOGD, SCS_DATA_STRING_HLS_IF + " onFailure dto " + ((responseDto == null) ? "is null." : ": " + responseDto)
						+ ", listener is " + ((mResponseListener == null) ? " null." : " not null"));
				
				// As in sendScsOtp, onFailure mirrors onResponse, here for ResponseSCS_PRD501.
				if ( responseDto instanceof ResponseSCS_PRD501 )
				{
					ResponseSCS_PRD501 responseModel = (ResponseSCS_PRD501) responseDto;

					if ( "0000".equalsIgnoreCase( responseModel.result ) )
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpSuccess(responseModel);
						}
					}
					else
					{
						if ( mResponseListener != null ) {
							mResponseListener.responseOtpFail(responseModel);
						}
					}
				}
				else
				{
					if ( mResponseListener != null ) {
						mResponseListener.responseOtpFail(null);
					}
				}
			}
		});
	}


	/**
	 * verf_req_data 구성.
	 * @return '^'로 연결한 인증 요청 데이터
	 */
	public static String convertVerfReqData(String std_id, String mac_addr, String cid, String pid, String type) {
		// The first three values are always appended, and a null one becomes the text "null"
		// through StringBuilder.
		StringBuilder strBuility = new StringBuilder();

		//stb 아이디 + '^' + mac 주소 + '^' + cid [+ '^' + pid] [+ '^' + type]

		strBuility.append(std_id);
		strBuility.append("^");
		strBuility.append(mac_addr);
		strBuility.append("^");
		strBuility.append(cid);

		// pid and type are appended only when non-empty, so no empty field is left; for example
		// S1, M1, C1, an empty pid and type P give S1^M1^C1^P.
		if ( !TextUtils.isEmpty(pid) ) {
			strBuility.append("^");
			strBuility.append(pid);
		}

		if ( !TextUtils.isEmpty(type) ) {
			strBuility.append("^");
			strBuility.append(type);
		}

		return strBuility.toString();
	}

}
