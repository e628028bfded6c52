/*
 * Drives the two DIS mobile-authentication calls over HTTP GET. getAuthNumInfo sends an
 * AES-encrypted phone number and reads back a first encrypted number. getConfirmAuthInfo sends a
 * first encrypted number with the four-digit code and reads back a second one. Each call clears
 * its reusable result object, builds common headers with setRequestHeader, builds the query URL,
 * sends it through a fresh NetClient, and passes the JSON body to parseResponseMessage, which
 * checks interface and version before filling the result. Failures surface as DISException with a
 * numeric code, while a server result other than 0000 is returned in result and reason instead.
 */
package com.evtavik.google.tv.server.dis;

import com.evtavik.google.tv.common.util.AndroidUtil;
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
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

/**
 * 휴대폰 인증번호를 처리하기 위한 API를 호출하기 위한 Main 클래스.<br>
 * GetAuthNumInput 객체를 이용하여 SKB 셋탑박스로 부터 전송받은 인증번호를 3자리의 인증번호로 변환시킨 Number를 요청하거나, <br>
 * ConfirmAuthNumInput 객체를 이용하여 SKB 셋탑박스로 부터 전송받은 4자리 인증번호가 맞는지를 체크하는 기능을 제공한다.<br> 
 * 
 * @see GetAuthNumInput
 * @see GetAuthNumInfo
 * @see ConfirmAuthNumInput 
 * @see ConfirmAuthNumInfo
 * @see DISException
 * 
 */
public class DISManager {

	/**
	 * Replaced at the start of each call, right after the interface name is set on
	 * mSosServerSendManager, which is passed to NetClient.newInstance.
	 */
	private NetClient mHttpClient = null;
	/**
	 * There is one result object per interface, created once and cleared by init() on every call.
	 * Each call returns this same instance, so a caller holding an earlier result sees it
	 * overwritten by the next call on this manager.
	 */
	private GetAuthNumInfo mAuthNumInfo = null;
	private ConfirmAuthNumInfo mConfirmInfo = null;
	private String mISQMSResponseIP = null; 
	private SosServerSendManager mSosServerSendManager = null;

	/**
	 * Default 생성자
	 */
	public DISManager() {
		mSosServerSendManager = new SosServerSendManager("dis");
		
		mAuthNumInfo = new GetAuthNumInfo();
		mConfirmInfo = new ConfirmAuthNumInfo();
	}
	
	/**
	 * 휴대폰 인증정보 가져오기. ( API : IF-DIS-MOB-UI5-001 )
	 * GW에 요청후 응답 정보를 분석하여 최종 3자리 (1차) 인증번호결과를 반환한다.<br>
	 * 
	 * 
	 * @param getAuthNumInput The request of GetAuthNumInput instance
	 * 
	 * @return The instance of user information. (GetAuthNumInfo)
	 * 
	 * @exception DISException Throws an exception when a problem occurs while retrieving.
	 */
	public GetAuthNumInfo getAuthNumInfo(GetAuthNumInput getAuthNumInput) throws DISException {
		
		// Requires stbId, macAddress and encodingPhoneNum; clientIp is optional.
		mSosServerSendManager.setIfName(DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF);
		mHttpClient = NetClient.newInstance(mSosServerSendManager);
		
		
		// Cleared before validation, so even a call rejected for missing input leaves the previous
		// result wiped.
		mAuthNumInfo.init();
		
		// Missing fields fail with 6001 before any network traffic. The stbId checked here is the
		// one sent as stb_id; the AES key takes its STB id from SSMDataManager instead.
		if (getAuthNumInput.stbId == null
				|| getAuthNumInput.macAddress == null
				|| getAuthNumInput.encodingPhoneNum == null) {
			throw new DISException(DISException.DIS_ERROR_INVALID_INPUT_PARAMETER);
		}

		try {
			Headers headers = setRequestHeader();
			String requestUrl = genAuthNumRequest(getAuthNumInput);
			
			if (requestUrl == null) {
				throw new DISException(DISException.DIS_ERROR_FAILED_CREATE_REQUEST_BODY);
			}

			ByteArrayResponseMessage response = (ByteArrayResponseMessage)mHttpClient.doGet(requestUrl, headers,
					3, 3000,
					NetClientCore.MessageType.BYTE_ARRAY);
			
			// A null response becomes SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL rather than a
			// DIS-specific code.
			if (response == null) {
				throw new DISException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
			}
			
			// result가 온 경우
			Headers responseHeaders = response.getHeaders();
			
			// For a response flagged as a gateway error, the body is still read as JSON, but only
			// result and reason are copied. optString gives an empty string for a missing key. No
			// interface or version check runs, and the method returns normally with isGwError set.
			if(response.isGWError() == true) {
				// new String(byte[]) decodes the body with the platform default charset.
				JSONObject json = new JSONObject(new String(response.getBody()));
				mAuthNumInfo.result = json.optString(DISData.DIS_STRING_TAG_RESULT);
				mAuthNumInfo.reason = json.optString(DISData.DIS_STRING_TAG_REASON);
				mAuthNumInfo.isGwError = true;
			} else {
				JSONObject json = new JSONObject(new String(response.getBody()));

				// parseResponseMessage fills mAuthNumInfo itself and returns 0 on success. Any
				// other value is thrown as a DISException code; for example, a reply whose ver is
				// not 5.0 throws 6004.
				int error = parseResponseMessage(responseHeaders, json, DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF);
				if (error != 0) {
					throw new DISException(error);
				}
			}
		} catch (NetClientPhysicalException ncpe) {
			// Network-layer failures keep their own error codes instead of being mapped to a DIS
			// code.
			throw new DISException(ncpe.getError());
		} catch (NetClientException ne) {
			ne.printStackTrace();
			throw new DISException(ne.getError());
		} catch (DISException e) {
			e.printStackTrace();
			// Rethrown unchanged so that codes raised inside the try (header failure 6001, builder
			// failure 6002, parse codes) are not replaced by the generic handler below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Anything else becomes EXCEPTION_ERROR_DEFAULT with the original exception as cause.
			// This includes a JSONException from a body that is not valid JSON and an exception
			// thrown while building the AES key.
			throw new DISException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
			
		
		// Returns the shared mAuthNumInfo instance, not a copy.
		return mAuthNumInfo;
	}
	
	/**
	 * 휴대폰 인증번호를 확인. (API : IF-DIS-MOB-UI5-002)<br>
	 * Set Top Box에서 사용자가 알고 있는 4자리의 인증번호 비교 후 결과값을 반환한다.<br>
	 * 
	 * @param confirmAuthNumInput The request of ConfirmAuthNumInput instance
	 * 
	 * @return the instance of user information. (ConfirmAuthNumInfo)
	 * 
	 * @exception DISException Throws an exception when a problem occurs while retrieving.
	 */
	public ConfirmAuthNumInfo getConfirmAuthInfo(ConfirmAuthNumInput confirmAuthNumInput) throws DISException {
		
		// Follows the same steps as getAuthNumInfo, but only stbId is checked up front.
		// firstEncodingNum, mobileAuthNum and clientIp may still be null when the URL is built.
		mSosServerSendManager.setIfName(DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF);
		mHttpClient = NetClient.newInstance(mSosServerSendManager);
		
		
		mConfirmInfo.init();
		
		if (confirmAuthNumInput.stbId == null) {
			throw new DISException(DISException.DIS_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		try {
			Headers headers = setRequestHeader();
			String requestUrl = genConfirmRequest(confirmAuthNumInput);
		
			if (requestUrl == null) {
				throw new DISException(DISException.DIS_ERROR_FAILED_CREATE_REQUEST_BODY);
			}
			
			ByteArrayResponseMessage response = (ByteArrayResponseMessage)mHttpClient.doGet(requestUrl, headers,
					3, 3000,
					NetClientCore.MessageType.BYTE_ARRAY);
	    	
	    	if (response == null) {
	    		throw new DISException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
	    	}

	    	Headers responseHeaders = response.getHeaders();
	    	
	    	// Same gateway-error handling as getAuthNumInfo: result and reason are copied,
	    	// isGwError is set, and no exception is thrown.
	    	if(response.isGWError() == true) {
				JSONObject json = new JSONObject(new String(response.getBody()));
				mConfirmInfo.result = json.optString(DISData.DIS_STRING_TAG_RESULT);
				mConfirmInfo.reason = json.optString(DISData.DIS_STRING_TAG_REASON);
				mConfirmInfo.isGwError = true;
			} else {
				JSONObject json = new JSONObject(new String(response.getBody()));
	    	
				int error = parseResponseMessage(responseHeaders, json, DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF);
				if (error != 0) {
					throw new DISException(error);
				}
	    	}
		} catch (NetClientPhysicalException ncpe) {
			throw new DISException(ncpe.getError());
		} catch (NetClientException ne) {
			ne.printStackTrace();
			throw new DISException(ne.getError());
		} catch (DISException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DISException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return mConfirmInfo;
	}
	
	/**
	 * Builds the headers common to both interfaces. A single Date feeds both TimeStamp and
	 * Auth_Val, so both carry the same 18-character yyyyMMddHHmmss.SSS string. Auth_Val is the
	 * token followed by that timestamp, passed through Sha256Manager.encoding.
	 */
	private Headers setRequestHeader() throws DISException{
		Headers requestHeaders = new Headers();
		SSMDataManager ssmDataManager = SSMDataManager.getInstance();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		
		
		Date current = new Date();
		String authVal = STBAPIManager.getInstance().getToken() + formatter.format(current);
		
		try {
			
			requestHeaders.add("Content-Type", "application/json;charset=utf-8");
			
			requestHeaders.add("Accept", "application/json;charset=utf-8");
			
			// Client_ID comes from SSMDataManager, not from the request input's stbId.
			requestHeaders.add("Client_ID", ssmDataManager.getSTBId(false));
	        
			requestHeaders.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			
			requestHeaders.add("Client_SWVer", ssmDataManager.getExtInstance().getFirmwareVersion());
			
			requestHeaders.add("Client_Model", ssmDataManager.getExtInstance().getSTBModelName());
			
			requestHeaders.add("TimeStamp", formatter.format(current));
	
			requestHeaders.add("Auth_Val", Sha256Manager.encoding(authVal));
			
			
			requestHeaders.add("Token", STBAPIManager.getInstance().getToken());
			
			requestHeaders.add("Api_Key",  ServerUrl.getInstance().getServerUrl("dest").url);
		
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while gathering header values is reported as 6001 with the message
			// "header error".
			throw new DISException("header error", e, DISException.DIS_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		return requestHeaders;
	}
	
	/**
	 * Returns the server base and path from DISUtil.getDISServerUrl followed by the query built
	 * here. Only a NetClientException from the builder becomes 6002; other exceptions reach the
	 * caller's generic handler.
	 */
	private String genAuthNumRequest(GetAuthNumInput getAuthNumInput) throws DISException {
		UrlQueryBuilder urlBuilder = new UrlQueryBuilder();

		try {
			//request query data setting start ////////////////////////////
			urlBuilder.append(DISData.DIS_STRING_TAG_INTERFACE, DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF);
			urlBuilder.append(DISData.DIS_STRING_TAG_PROTOCOL_VERSION, DISData.DIS_STRING_VALUE_PROTOCOL_VERSION);
			
			urlBuilder.append(DISData.DIS_STRING_TAG_RESPONSE_FORMAT, DISData.DIS_STRING_TAG_JSON_FORMAT);
			
			urlBuilder.append(DISData.DIS_STRING_TAG_STB_ID, getAuthNumInput.stbId);
			urlBuilder.append(DISData.DIS_STRING_TAG_MAC_ADDRESS, getAuthNumInput.macAddress);
			urlBuilder.append(DISData.DIS_STRING_TAG_UI_NAME, DISData.DIS_STRING_VALUE_UI_NAME);
			// product id is sent as a fixed "0"
			urlBuilder.append(DISData.DIS_STRING_TAG_PRODUCT_ID, "0");
			urlBuilder.append(DISData.DIS_STRING_TAG_REQUEST_CODE, DISData.DIS_STRING_VALUE_REQUEST_CONNECT_TYPE_CODE);
			
			// the request time is also part of the AES key
			DISUtil.generateEventTime();
			// generateEventTime stores the time statically in DISUtil, where genConfirmRequest
			// later reads it as well.
			String date = DISUtil.getEventTime();
			// The stored yyyy-MM-dd_HH:mm:ss string is parsed back and reformatted to 10-digit
			// MMddHHmmss. req_date carries the 19-character form, while the AES key uses only
			// month through second.
			Date testDate = AndroidUtil.toDate("yyyy-MM-dd_HH:mm:ss", date);
			String decodeDate = new SimpleDateFormat(DISData.DIS_STRING_VALUE_REQUEST_DATE_FORMAT).format(testDate);
			urlBuilder.append(DISData.DIS_STRING_TAG_REQUEST_DATE, date);
			// aesEncode returns hex ciphertext, or null if the cipher fails.
			urlBuilder.append(DISData.DIS_STRING_TAG_ENCODING_VALUE, DISUtil.aesEncode(getAuthNumInput.encodingPhoneNum, decodeDate));
			
			// Appended only when non-null, so ClientIP is left out entirely rather than sent
			// empty.
			if(getAuthNumInput.clientIp != null){
				urlBuilder.append(DISData.DIS_STRING_TAG_CLIENT_IP, getAuthNumInput.clientIp);
			}
			
			
			urlBuilder.append(DISData.DIS_STRING_TAG_METHOD, DISData.DIS_STRING_VALUE_REQUEST_GET);
			
			return DISUtil.getDISServerUrl(DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF)
					+ urlBuilder.toString();
		} catch (NetClientException e) {
			e.printStackTrace();
			throw new DISException(DISException.DIS_ERROR_FAILED_CREATE_REQUEST_BODY);
		}
	}
	
	private String genConfirmRequest(ConfirmAuthNumInput confirmAuthNumInput) throws DISException {
		UrlQueryBuilder urlBuilder = new UrlQueryBuilder();
		
		try {
			//request query data setting start ////////////////////////////
			urlBuilder.append(DISData.DIS_STRING_TAG_INTERFACE, DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF);
			urlBuilder.append(DISData.DIS_STRING_TAG_PROTOCOL_VERSION, DISData.DIS_STRING_VALUE_PROTOCOL_VERSION);
			
			urlBuilder.append(DISData.DIS_STRING_TAG_STB_ID, confirmAuthNumInput.stbId);
			urlBuilder.append(DISData.DIS_STRING_TAG_UI_NAME, DISData.DIS_STRING_VALUE_UI_NAME);
			// req_date here is whatever DISUtil last stored, which is the time of the most recent
			// genAuthNumRequest. Nothing in this method refreshes it.
			urlBuilder.append(DISData.DIS_STRING_TAG_REQUEST_DATE, DISUtil.getEventTime());
			
			// fir_ecrt_num is sent as given, without AES encoding, unlike the phone number in the
			// first request.
			urlBuilder.append(DISData.DIS_STRING_TAG_FIRST_ENCODING_REQ_VALUE, confirmAuthNumInput.firstEncodingNum);
			urlBuilder.append(DISData.DIS_STRING_TAG_MOBILE_AUTH_NUM, confirmAuthNumInput.mobileAuthNum);
			
			if(confirmAuthNumInput.clientIp != null){
				urlBuilder.append(DISData.DIS_STRING_TAG_CLIENT_IP, confirmAuthNumInput.clientIp);
			}
			
			urlBuilder.append(DISData.DIS_STRING_TAG_METHOD, DISData.DIS_STRING_VALUE_REQUEST_GET);
			
			return DISUtil.getDISServerUrl(DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF)
					+ urlBuilder.toString();
		} catch (NetClientException e) {
			e.printStackTrace();
			throw new DISException(DISException.DIS_ERROR_FAILED_CREATE_REQUEST_BODY);
		}
	}
	
	/**
	 * Returns 0 on success or an error code; exceptions are caught and turned into codes. It
	 * checks in order: the if tag must equal ifType, ver must equal 5.0, then result is read.
	 * jsonData.get throws JSONException on a missing key, so a reply lacking if, ver, result or
	 * (on failure) reason yields EXCEPTION_ERROR_BSON. A non-string value yields
	 * EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS.
	 */
	private int parseResponseMessage(Headers headers, JSONObject jsonData, String ifType) {
		int parseResult = 0;
		
		if (jsonData == null || ifType == null) {
			return DISException.DIS_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		try {
			String strIf = (String) jsonData.get(DISData.DIS_STRING_TAG_INTERFACE);
			if( strIf != null && strIf.equalsIgnoreCase(ifType) == true) {

				String strVersion = (String) jsonData.get(DISData.DIS_STRING_TAG_PROTOCOL_VERSION);
				if( strVersion != null && strVersion.equalsIgnoreCase(DISData.DIS_STRING_VALUE_PROTOCOL_VERSION) == true) {
					String strResult = (String) jsonData.get(DISData.DIS_STRING_TAG_RESULT);
					if(strResult == null) {
						return DISException.DIS_ERROR_INVALID_RESULT_VALUE;
					} 
					
					String strReason = null;
					// Only 0000 runs the interface-specific parser. For example, result 0030 skips
					// it, reads reason, and stores both, so the caller returns normally with
					// result 0030 for the UI to handle.
					if(strResult.equalsIgnoreCase(DISData.DIS_STRING_TAG_RESULT_OK)) {
						if (ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF) == true) {
							parseResult = this.parseAuthNumInfo(jsonData);
							if (parseResult != 0) {
								return parseResult;
							}

						} else if (ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF) == true) {
							parseResult = this.parseConrirmAuthInfo(jsonData);
							if (parseResult != 0) {
								return parseResult;
							}
						} else {
							return DISException.DIS_ERROR_INVALID_INTERFACE;
						}
					} else {
						strReason = (String) jsonData.get(DISData.DIS_STRING_TAG_REASON);
					}

					// parseResult is always 0 here, because nonzero parser results returned
					// earlier. This block copies result and reason onto the matching info object.
					if (parseResult == 0) {
						if(ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF)){
							mAuthNumInfo.result = strResult;
							mAuthNumInfo.reason = strReason;
						} else if(ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF)){
							mConfirmInfo.result = strResult;
							mConfirmInfo.reason = strReason;
						} else {
							return DISException.DIS_ERROR_INVALID_INTERFACE;
						}
					}
				} else {
					return DISException.DIS_ERROR_INVALID_PROTOCOL_VERSION;
				}

				
			} else {
				return DISException.DIS_ERROR_INVALID_INTERFACE;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		

		return parseResult;
	}
	
	private int parseAuthNumInfo(JSONObject jsonData) {
		if (jsonData == null) {
			return DISException.DIS_ERROR_INVALID_INPUT_PARAMETER;
		}
		
		try {
			// optString returns an empty string rather than null when FIR_ECRT_NUM is absent, so a
			// 0000 reply without it still counts as success.
			mAuthNumInfo.firstEncodingNum = jsonData.optString(DISData.DIS_STRING_TAG_FIRST_ENCODING_VALUE);
		} catch(NumberFormatException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (NullPointerException e) {
			//JSON this is null and call to method
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NULL_POINTER;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		return 0;
	}
	
	private int parseConrirmAuthInfo(JSONObject jsonData) {
		if (jsonData == null) {
			return DISException.DIS_ERROR_INVALID_INPUT_PARAMETER;
		}

		try {
			// Same rule as parseAuthNumInfo: a missing SND_ECRT_NUM yields an empty string and a 0
			// return.
			mConfirmInfo.secondEncodingNum = jsonData.optString(DISData.DIS_STRING_TAG_SECOND_ENCODING_VALUE);
		} catch(NumberFormatException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} catch (NullPointerException e) {
			//JSON this is null and call to method
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_NULL_POINTER;
		} catch (Exception e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		return 0;
	}

	
}
