/*
 * Runs one IPTV request as a template: subclasses supply the path, the query fields and the two
 * parsers, and run sends an authenticated GET, reports the outcome to ISQMS and picks the parser.
 * Headers are rebuilt on each call by setHeaders, and every NetClientException is mapped to an
 * ISQMS error code and rethrown as a NETWORK_ERROR IPTVException. The order is build the query,
 * send with the retry count and timeout from IPTVConfig, check for a gateway error, read the body
 * as UTF-8, report it, then parse.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.netclient.ResponseMessage;
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class IPTVCommand<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return> implements HeadEndCommand<ParamT, ReturnT, IPTVException>
{
	/**
	 * Final, so every subclass goes through the same send, report and error mapping; only the
	 * abstract hooks vary.
	 */
	public final ReturnT run() throws IPTVException
	{
		String responseIP = null;
		ByteArrayResponseMessage oResponse;
		String httpResponseBodyText;
		try
		{
			NetClient oNetClient = NetClient.newInstance(new SosServerSendManager("iptv"));
			UrlQueryBuilder oUrlQueryBuilder = new UrlQueryBuilder();
			// The builder collects the subclass's fields, and its text is joined straight after
			// the getUrl result with no separator added here.
			buildRequest(oUrlQueryBuilder);

			String tString = getUrl() + oUrlQueryBuilder.toString();
			SSMUtil.printf("iptv", "url = '%s'\n", new Object[] { tString });
			// setHeaders runs before doGet, so a header failure throws HEADER_CREATE_FAILED before
			// any network use and, not being a NetClientException, skips the ISQMS reports below.
			oResponse = (ByteArrayResponseMessage)oNetClient.doGet(tString, setHeaders(), IPTVConfig.RETRY_COUNT, IPTVConfig.TIME_OUT_MILLISECONDS, NetClientCore.MessageType.BYTE_ARRAY);

			// A gateway error returns at once, skipping body decoding, the E19 report and the
			// response log.
			if (oResponse.isGWError()) {
				return parseResponseGWError(oResponse);
			}
			httpResponseBodyText = oResponse.getBodyAsString("UTF-8");
			// responseIP stays null if the request throws, so the ISQMS E24 reports in the catch
			// blocks always pass a null IP.
			responseIP = oResponse.getResponseIP();

			// The body is reported with the same ERR_CODE path and "0" success value that
			// IGetProductInfo.parseResponse checks.
			ServerGlobal.getInstance().setISQMSE19XML(httpResponseBodyText, "ROOT/ERR_CODE/", "0");
		}
		catch (NetClientPhysicalException networkError)
		{
			networkError.printStackTrace();
			int tErr = networkError.getError();
			ISQMSEnumData.eIsqmsErrorCode tEcode;

			// Write, connect and read timeouts map to RECEIVE_NO_REPLY, an unsupported message
			// type to RESPONSE_ERROR, and connect failure or any other code to
			// IMPOSSIBLE_TO_CONNECT.
			if (tErr == NetClientPhysicalException.WRITE_TIMED_OUT) {
				tEcode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
			} else if (tErr != NetClientException.NOT_SUPPORTED_MESSAGE_TYPE) {
				switch (tErr) {
				case NetClientPhysicalException.CONNECT_TIMED_OUT: case NetClientPhysicalException.READ_TIMED_OUT: tEcode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY; break;
				case NetClientPhysicalException.CONNECT_FAILED: tEcode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;break;
				default:
					tEcode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT; break;
				}
			} else {			
				tEcode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
			}

			// Both reports go out before rethrowing, so ISQMS learns of the failure even if the
			// caller ignores the exception.
			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE24(responseIP, tEcode, null);

			throw new IPTVException("network error", networkError, IPTVException.NETWORK_ERROR);
		}
		catch (NetClientException errorLog) {
			int tErr = errorLog.getError();
			ISQMSEnumData.eIsqmsErrorCode tEcode;
			if (tErr == NetClientPhysicalException.WRITE_TIMED_OUT) {
				tEcode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
			} else if (tErr != NetClientException.NOT_SUPPORTED_MESSAGE_TYPE) {
				switch (tErr) {
				case NetClientPhysicalException.CONNECT_TIMED_OUT: case NetClientPhysicalException.READ_TIMED_OUT: tEcode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY; break;
				case NetClientPhysicalException.CONNECT_FAILED: tEcode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT; break;
				default: tEcode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
				}
			} else {
				tEcode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
			}

			ServerGlobal.getInstance().setISQMSE19ALL();
			ServerGlobal.getInstance().setISQMSE24(responseIP, tEcode, null);

			throw new IPTVException("network error", errorLog, IPTVException.NETWORK_ERROR);
		}

		// Reached only after a non-gateway response, so the body text has been set.
		SSMUtil.printf("iptv", "response:\n%s\n", new Object[] { httpResponseBodyText });

		return parseResponse(httpResponseBodyText, oResponse);

	}

	/**
	 * Builds the request headers from one Date, so TimeStamp and the time hashed into Auth_Val are
	 * the identical string of fourteen date-time digits, a dot and three millisecond digits.
	 */
	private Headers setHeaders() throws IPTVException
	{
		Headers oHeaders = new Headers();

		final SSMDataManager mDataManager = SSMDataManager.getInstance();
		// Created on each call, which keeps it unshared; SimpleDateFormat is not thread-safe.
		final java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMddHHmmss.SSS");
		final Date date = new Date();

		// Auth_Val is the SHA-256 of the token followed by the timestamp
		String mAuthSource = STBAPIManager.getInstance().getToken() + sdf.format(date);

		try
		{
			String mStbId = mDataManager.getSTBId(false);
			String mIp = STBAPIManager.getInstance().getEthernetStatus().getIp();
			String mSWVer = mDataManager.getExtInstance().getFirmwareVersion();
			String mModel = mDataManager.getExtInstance().getSTBModelName();
			String mTime = sdf.format(date);
			String mAuth = Sha256Manager.encoding(mAuthSource);
			String mToken = STBAPIManager.getInstance().getToken();
			// Api_Key carries the url of the "dest" entry from ServerUrl.
			String mAPIKey = ServerUrl.getInstance().getServerUrl("dest").url;

			oHeaders.add("Content-Type", "application/json;charset=utf-8");
			oHeaders.add("Accept", "application/json;charset=utf-8");
			oHeaders.add("Client_ID", mStbId);
			oHeaders.add("Client_IP", mIp);
			oHeaders.add("Client_SWVer", mSWVer);
			oHeaders.add("Client_Model", mModel);
			oHeaders.add("TimeStamp", mTime);
			oHeaders.add("Auth_Val", mAuth);
			oHeaders.add("Token", mToken);
			oHeaders.add("Api_Key", mAPIKey);
			oHeaders.add("Trace", "IPTV");
		} catch (Exception e) {

			// Any failure while gathering device data or hashing, such as a null ethernet status,
			// becomes HEADER_CREATE_FAILED.
			e.printStackTrace();
			throw new IPTVException("header error", e, IPTVException.HEADER_CREATE_FAILED);
		}

		return oHeaders;
	}

	protected abstract String getUrl();

	protected abstract void buildRequest(RequestData oRequestData)
			throws IPTVException;

	/**
	 * Called only for non-gateway responses, with the body decoded as UTF-8.
	 */
	protected abstract ReturnT parseResponse(String httpResponseBodyText, ResponseMessage oResponse)
			throws IPTVException;

	/**
	 * Called when the response is a gateway error; it receives no body text.
	 */
	protected abstract ReturnT parseResponseGWError(ResponseMessage oResponse)
			throws IPTVException;
}
