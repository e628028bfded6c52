/*
 * Sends GET and POST requests through NetClientCore with a retry loop, logs URLs, request bodies
 * and decoded responses, and tracks network failures in a static flag shared by all instances.
 * requestRetriable checks its arguments, reports each invalid one through the SOS send manager
 * before throwing, builds the URL and then calls request several times. A DNS failure in the loop,
 * or a physical failure on the final attempt, goes to reportPhysicalError. The next returned
 * response calls clearPhysicalError, which tells the same callback with true.
 */
package com.evtavik.google.tv.server.netclient;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.bson.BasicBSONDecoder;

public class NetClient extends NetClientCore {


	/**
	 * Gets the URL with false when a physical failure is reported and with true when a later
	 * response clears it.
	 */
	public static abstract class ReportCallback {
		public abstract void report(URL oUrl, boolean blIsOnlyForReport);
	}
	
	/**
	 * Static, so one flag covers every NetClient: reportPhysicalError sets it and
	 * clearPhysicalError resets it.
	 */
	private static boolean m_blPhysicalErrorHasBeenReported;

	private NetClient(SosServerSendManager oSosSendManager) {
		super(oSosSendManager);
	}

	public static NetClient newInstance(SosServerSendManager oSosSendManager) {
		return new NetClient(oSosSendManager);
	}
	
	public ResponseMessage doGet(String oUrlString, Headers oHeaders, int iNumberOfTrials,
							int iTimeOutInMilliseconds, MessageType oMessageType) throws NetClientException {
		return requestRetriable(oUrlString, RequestMethod.GET, oHeaders, null, iNumberOfTrials, iTimeOutInMilliseconds, oMessageType);
	}
	
	public ResponseMessage doPost(String oUrlString, Headers oHeaders, RequestBody oRequestBody, int iNumberOfTrials,
							int iTimeOutInMilliseconds, MessageType oMessageType) throws NetClientException {
		return requestRetriable(oUrlString, RequestMethod.POST, oHeaders, oRequestBody, iNumberOfTrials, iTimeOutInMilliseconds, oMessageType);
	}

	/**
	 * Zero trials still gives one attempt, and a zero timeout passes the check below; only a
	 * negative one is rejected.
	 */
	protected ResponseMessage requestRetriable(String oUrlString, RequestMethod oRequestMethod, Headers oHeaders, RequestBody oRequestBody, int iNumberOfTrials,
			int iTimeOutInMilliseconds, MessageType oMessageType) throws NetClientException {

		// With mIsHTBLog set, every URL is logged; otherwise URLs containing any of the listed
		// substrings are kept out of the log.
		if(ServerGlobal.mIsHTBLog){
			SSMUtil.print("server-module", "URL : "+oUrlString);
		}else{
			if(oUrlString!=null){
				if(!oUrlString.contains("IF-HTBSTB-006")&&
						!oUrlString.contains("IF-HTBSTB-008")&&
						!oUrlString.contains("IF-HTBSTB-009")&&
						!oUrlString.contains("IF-HTBSTB-011")&&
						!oUrlString.contains("IF-HTBSTB-012")&&
						!oUrlString.contains("IF-HTBSTB-028")&&
						!oUrlString.contains("IF-HTBSTB-032")&&
						!oUrlString.contains("IF-HTBSTB-034")&&
						!oUrlString.contains("IF-HTBSTB-036")&&
						!oUrlString.contains("IF-HTBSTB-043")&&
						!oUrlString.contains("IF-HTBSTB-045")&&
						!oUrlString.contains("IF-HTBSTB-048")&&
						!oUrlString.contains("cts_info_rtsp")&&
						!oUrlString.contains("purchase_event")

						) {
					SSMUtil.print("server-module", "URL : "+oUrlString);

				}
			}
		}
		
		// Each invalid argument is sent as an error code through the SOS manager before the
		// exception, so the failure is reported even if the caller swallows the exception.
		if (oUrlString == null) {
			mSosSendManager.sendError("1", "INVALID_PARAMETER, oUrlString is null", "01", false);
			throw new NetClientException("'oUrlString' is null", NetClientException.INVALID_PARAMETER);
		}
		
		if (iTimeOutInMilliseconds < 0) {
			mSosSendManager.sendError("1", "INVALID_PARAMETER, iTimeOutInMilliseconds < 0", "01", false);
			throw new NetClientException("'iTimeOutInMilliseconds' is negative", NetClientException.INVALID_PARAMETER);
		}

		if (oMessageType == null) {
			mSosSendManager.sendError("1", "INVALID_PARAMETER, MessageType == null ", "01", false);
			throw new NetClientException("'oMessageType' is null", NetClientException.INVALID_PARAMETER);
		}

		URL oUrl;
		try {
			oUrl = new URL(oUrlString);
		} catch (MalformedURLException oMalformedUrlException) {
			mSosSendManager.sendError("1", "BUILD_URL_FAILED, MalformedURLException","01", false);
			throw new NetClientException("build 'URL' failed due to malformed string", oMalformedUrlException,
					NetClientException.BUILD_URL_FAILED);
		}

		// printRequest may read and close this stream only for logging.
		if (oRequestBody != null) {
			InputStream oInputStream = oRequestBody.getInputStream();
			printRequest(oInputStream, oUrl);
		}
		
		// Null headers are passed to request as a null map.
		Map<String, List<String>> oRequestHeadersMap;
		if (oHeaders != null) {
			oRequestHeadersMap = oHeaders.getHeadersMap();
		} else {
			oRequestHeadersMap = null;
		}
		ResponseMessage oResponseMessage;
		// The loop makes iNumberOfTrials - 1 attempts; if none returns, the block below makes one
		// more, so 3 trials give attempts 1 and 2 here plus a final one, and 0 or 1 skips the
		// loop.
		for (int iTrialIndex = 1; iTrialIndex < iNumberOfTrials ; iTrialIndex += 1) {
			try {
				// Passes false as the last argument; only the final attempt below passes true.
				oResponseMessage = request(oUrl, oRequestMethod, oRequestHeadersMap, oRequestBody, iTimeOutInMilliseconds, oMessageType,false);
				if(oResponseMessage!=null){
					if (!oResponseMessage.isGWError()) {
						printResponse(oRequestMethod,oUrl,(ByteArrayResponseMessage)oResponseMessage);
					}else{
						// gateway result 8901 / 8902: try again
						if(oResponseMessage.getHeaders()!=null && (oResponseMessage.getHeaders().get("result")!=null)){
							// A gateway error whose first result header value is 8901 or 8902
							// moves on to the next trial; any other gateway error falls through
							// and is returned as it is.
							if((oResponseMessage.getHeaders().get("result").size()>0) && 
									(oResponseMessage.getHeaders().get("result").get(0).equalsIgnoreCase("8901") || oResponseMessage.getHeaders().get("result").get(0).equalsIgnoreCase("8902")) ){
								continue;
							}			
						}
					}
				}
				// Reached only with a response, and that clears any failure reported earlier.
				clearPhysicalError(oUrl);
				return oResponseMessage;
			} catch (NetClientDnsException oNetClientPhysicalException) {
				// A DNS failure ends the retries at once instead of trying again.
				reportPhysicalError(oUrl);
				throw oNetClientPhysicalException;
			} catch (NetClientException oNetClientException) {
				// Any other NetClientException is logged and swallowed so the next trial runs.
				SSMUtil.printf("netclient", "failed by '%s'; ignore\n", oNetClientException.getMessage());
			}
		}
		// The final attempt returns whatever response it gets, gateway error or not; a
		// non-physical NetClientException from it passes up without a report.
		try {
			oResponseMessage = request(oUrl, oRequestMethod, oRequestHeadersMap, oRequestBody, iTimeOutInMilliseconds, oMessageType,true);
			if(oResponseMessage!=null){
				printResponse(oRequestMethod,oUrl,(ByteArrayResponseMessage)oResponseMessage);
			}
			clearPhysicalError(oUrl);
			return oResponseMessage;
		} catch (NetClientPhysicalException oNetClientException) {
			SSMUtil.printf("netclient", "failed by '%s'\n", oNetClientException.getMessage());
			reportPhysicalError(oUrl);
			throw oNetClientException;
		}

	}
	/**
	 * Failures for URLs containing getPSSUserStatus_v1, /SIS/v5/chLicense.jsp or the adv, smtdv or
	 * pns server URLs are reported only when mIsCheckNetwork is set; every other URL is always
	 * reported.
	 */
	private void reportPhysicalError(URL oUrl) {
		boolean isCheckNetwork = ServerGlobal.mIsCheckNetwork;
		String sUrl = oUrl.toString();
		SSMUtil.printf("netclient", "notifying physical error\n");
		SSMUtil.printf("netclient", "isChecknetwork is "+isCheckNetwork+"\n");
		if (sUrl.contains("getPSSUserStatus_v1") || sUrl.contains("/SIS/v5/chLicense.jsp")
				|| sUrl.contains(ServerUrl.getInstance().getServerUrl("adv").url)
				|| sUrl.contains(ServerUrl.getInstance().getServerUrl("smtdv").url)
				|| sUrl.contains(ServerUrl.getInstance().getServerUrl("pns").url)) {
			if(isCheckNetwork){
			ReportCallback oReportCallback = ServerGlobal.getInstance()
					.getNetClientPhysicalExceptionReportCallback();
			if (oReportCallback != null) {
					oReportCallback.report(oUrl, false);
				}
			// The flag is set even with no callback registered, so the next response still
			// attempts a clear.
			m_blPhysicalErrorHasBeenReported = true;
			}
		} else {			
			ReportCallback oReportCallback = ServerGlobal.getInstance()
					.getNetClientPhysicalExceptionReportCallback();
			if (oReportCallback != null) {
				oReportCallback.report(oUrl, false);
			}
			m_blPhysicalErrorHasBeenReported = true;
		}
		
	}

	/**
	 * Does nothing unless a failure was reported; otherwise it sends one clear with true and
	 * resets the flag, so a run of successes sends only one clear.
	 */
	private void clearPhysicalError(URL oUrl) {
		if (!m_blPhysicalErrorHasBeenReported) {
			return;
		}
		SSMUtil.printf("netclient", "clear physical error\n");
		ReportCallback oReportCallback = ServerGlobal.getInstance().getNetClientPhysicalExceptionReportCallback();
		if (oReportCallback != null) {
			oReportCallback.report(oUrl, true);
		}
		m_blPhysicalErrorHasBeenReported = false;
	}
	
	/**
	 * Runs only when server log visibility is on: it reads the body one char at a time with the
	 * platform default charset, logs it, then closes every stream.
	 */
	private void printRequest(InputStream oInputStream,URL oUrl){
		if(STBAPIManager.getInstance().getServerLogVisiblity()){
			Reader reader = new BufferedReader(new InputStreamReader(oInputStream));
			Writer writer = new StringWriter();
			int n=0;
			try {
				while ((n = reader.read()) != -1) {
					writer.write(n);
				}
				SSMUtil.print("server-module", "Req Data : " + writer.toString());
			} catch (IOException e) {
				SSMUtil.print("server-module", "Log print Fail");
			} finally {
				try {
					oInputStream.close();
					reader.close();
					writer.close();
				} catch (IOException e) {
					SSMUtil.print("server-module", "Stream Close Fail");
				}
			}
		}
	}
	/**
	 * Both branches decode the same way, so POST and GET bodies are logged the same.
	 */
	private void printResponse(RequestMethod oRequestMethod,URL oUrl,ByteArrayResponseMessage oResponseMessage){
		if(STBAPIManager.getInstance().getServerLogVisiblity()){
			if(oRequestMethod==RequestMethod.POST){
				//BSon
				String bsonString = "";
				BasicBSONDecoder decoder = new BasicBSONDecoder();      // used to decode byte[] back to BSONObject
				
				try {
					// Tries to parse the body as BSON for readable output; any exception,
					// including a body that is not BSON, falls back to the raw bytes as a
					// default-charset string.
					bsonString = decoder.readObject(oResponseMessage.getBody()).toString();
				} catch (Exception e) {
					bsonString = new String(oResponseMessage.getBody());
				}
				SSMUtil.print("server-module", "Res Data : " + bsonString);
			}else{
				//BSon
				String bsonString = "";
				BasicBSONDecoder decoder = new BasicBSONDecoder();      // used to decode byte[] back to BSONObject
				
				try {
					bsonString = decoder.readObject(oResponseMessage.getBody()).toString();
				} catch (Exception e) {
					bsonString = new String(oResponseMessage.getBody());
				}
				SSMUtil.print("server-module", "Res Data : " + bsonString);
			}
		}
	}
}
