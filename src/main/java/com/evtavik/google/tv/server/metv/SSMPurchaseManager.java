/*
 * Fetches two purchase lists for a set-top box from the metv server, the IF-ME-035 VOD list and
 * the IF-ME-036 monthly list, and turns the JSON replies into result objects this manager keeps as
 * fields. Each public call resets its result object, builds signed request headers and a query
 * URL, and runs one HTTP GET through a NetClient tied to the SOS reporter. It then hands the body
 * to parseResponseMessage, which checks the IF, version and result fields before passing the reply
 * to the list parser for that interface. The STB id, hash id, requested page and page size live in
 * fields that the URL builders write and the parsers read back, so calls on one instance must not
 * overlap. Network failures are mapped to ISQMS error codes and reported through ServerGlobal
 * before being rethrown as SSMMeTVException.
 */
package com.evtavik.google.tv.server.metv;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSMPurchaseManager
{
	private static final String	LOGD					= "SSMPurchaseManager";
	/**
	 * Replaced with a fresh client at the start of each public call, after the SOS manager has
	 * been given that call's interface name.
	 */
	private NetClient				mHttpClient				= null;
	/**
	 * Page size and page number actually sent in the IF-ME-035 query. genCollectionVODList writes
	 * them and isMoreData checks the server's paging against them; initialize() sets both to 0.
	 */
	private int						mRequestItemNum			= 0;
	private int						mRequestPageNum			= 0;
	/**
	 * STB id the reply must echo: parseCommon rejects an IF-ME-035 reply whose stb_id differs,
	 * ignoring case. genMonthlyMenuList also requires it to be non-null.
	 */
	private String					mSTBId					= null;
	private String					mUserId					= null;
	/**
	 * Hash id read from STBAPIManager. It goes into the IF-ME-036 query, while the IF-ME-035 query
	 * takes its hash id from the input object instead.
	 */
	private String					mHashId					= null;

	/**
	 * Created once and returned by reference from every call. A later call of the same kind runs
	 * init() on the object an earlier caller may still hold and refills it.
	 */
	private SSMCollectionVODInfo	mCollectionVODInfo		= null;
	private SSMMonthlyMenuListInfo	mMonthlyMenulistInfo	= null;

	// IF-ISQMS-031, 033
	private ServerGlobal mServerGlobal = null;
	/**
	 * ISQMS failure code chosen by the network exception handlers; each handler sets it again
	 * before reporting it.
	 */
	private ISQMSEnumData.eIsqmsErrorCode mIsqmsErrorCode = null;
	/**
	 * Response IP of the last reply handled as a normal, non-gateway-error response. It is set
	 * before parseResponseMessage runs, so the ISQMS-033 report made there carries it.
	 */
	private String mIsqmsResponseIp = null;
	/**
	 * Shared SOS reporter: each public call sets its interface name here before creating the
	 * NetClient, and parseResponseMessage sends non-0000 results through it.
	 */
	private SosServerSendManager	mSosSendManager		= null;
	private		String			mServerName			= "metv";

	/**
	 * Builds both result holders once and binds the SOS reporter to the metv server name, with
	 * setmRetryCnt(2) applied to it.
	 */
	public SSMPurchaseManager()
	{
		mCollectionVODInfo = new SSMCollectionVODInfo();
		mMonthlyMenulistInfo = new SSMMonthlyMenuListInfo();
		mServerGlobal = ServerGlobal.getInstance();
		mSosSendManager = new SosServerSendManager(mServerName);
		mSosSendManager.setmRetryCnt(2);
	}

	/**
	 * Fetches one page of the IF-ME-035 list and returns mCollectionVODInfo for a normal reply,
	 * for a reply with a non-0000 result (result and reason set) and for a gateway error reply (GW
	 * error flag set). Every other failure is thrown as SSMMeTVException carrying a numeric error
	 * code.
	 */
	public SSMCollectionVODInfo getCollectionVODList(SSMCollectionVODsInput oInput) throws SSMMeTVException
	{
		mCollectionVODInfo.init();
		// The IF name must be set before NetClient.newInstance, so the client and any SOS error
		// report from parsing are filed under IF-ME-035.
		mSosSendManager.setIfName("IF-ME-035");
		mHttpClient = NetClient.newInstance(mSosSendManager);
		ByteArrayResponseMessage response = null;

		// 1. check input data
		if (oInput.getStbId() == null || oInput.getHashId() == null)
		{
			throw new SSMMeTVException(2301);
		}

		// STBID, HASHID check internal
		mSTBId = oInput.getStbId();
		// Only the STB id comes from the input. The hash id kept for this call is taken from
		// STBAPIManager, although the query itself uses oInput.getHashId().
		mHashId = STBAPIManager.getInstance().getHashId();

		try
		{
			// 2. generate url for httpclient module
			String strUrl = genCollectionVODList(oInput);
			if (strUrl == null)
			{
				throw new SSMMeTVException(2307);
			}

			// 3. call network module and get json format packet from server
			Headers oHeaders = setRequestHeader();

			// The response is cast because BYTE_ARRAY was requested. The body is later decoded
			// with new String(byte[]), which uses the platform default charset.
			response = (ByteArrayResponseMessage) mHttpClient.doGet(strUrl, oHeaders, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (response == null)
			{
				// 4. exception handling when response message is null
				throw new SSMMeTVException(1100);
			}

			// 5. get header information
			Headers oHeader = response.getHeaders();

			// 6. handling GWError
			if (response.isGWError() == false)
			{
				// 7. get json object
				JSONObject jsonObj = new JSONObject(new String(response.getBody()));

				// Recorded before parsing so that the ISQMS-033 report made inside
				// parseResponseMessage for a non-0000 result uses this reply's IP.
				mIsqmsResponseIp = response.getResponseIP();

				// 11. parse response json object. and set data to dm module
				int nResult = parseResponseMessage(oHeader, jsonObj, "IF-ME-035");
				// A non-zero value is an error code from the envelope checks or the list parsing.
				// A non-0000 server result on its own still yields 0 and reaches the caller
				// through the result and reason fields.
				if (nResult != 0)
				{
					// 13. exception handling of parsing json object
					throw new SSMMeTVException(nResult);
				}
			}
			else
			{
				// 8. gw error handling
				JSONObject jsonObj = new JSONObject(new String(response.getBody()));
				// A gateway error is not thrown: the body's result and reason are copied and the
				// method returns normally, so callers must check the GW error flag. A body that is
				// not JSON fails here and ends up as error 1153.
				mCollectionVODInfo.setResult(jsonObj.optString("result"));
				mCollectionVODInfo.setReason(jsonObj.optString("reason"));

				// IF-ISQMS-031
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, mCollectionVODInfo.getReason());

				// set error
				mCollectionVODInfo.setGWError(true);
			}
		}
		catch (NetClientPhysicalException e)
		{
			// 12. exception handling of network error
			LogUtil.error(LOGD, "getCollectionVODList() NetClientPhysicalException : " + e);

			// map network error to ISQMS failure code
			switch (e.getError())
			{
				case 1803:
				case 1805:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case 1804:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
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
			// Both ISQMS reports run before rethrowing, and the thrown exception keeps the network
			// module's own error number rather than the mapped ISQMS code. For example, error 1805
			// is reported as RECEIVE_NO_REPLY and rethrown as 1805.
			mServerGlobal.setISQMSE19ALL(); // IF-ISQMS-019
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null); // set failure code (IF-ISQMS-031)

			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			LogUtil.error(LOGD, "getCollectionVODList() NetClientException : " + e);

			// map network error to ISQMS failure code
			switch (e.getError())
			{
				case 1803:
				case 1805:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case 1804:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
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
			mServerGlobal.setISQMSE19ALL(); // IF-ISQMS-019
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null); // set failure code (IF-ISQMS-031)

			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			// 13. exception handling of parsing json object
			LogUtil.error(LOGD, "getCollectionVODList() SSMMeTVException : " + e);
			// Rethrown unchanged so that codes raised inside the try (2307, 1100 or a parse
			// result) are not caught by the generic handler below and rewrapped as 1153.
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getCollectionVODList() Exception : " + e);
			// Anything else, such as a JSONException from a malformed body, becomes error 1153
			// with the cause attached.
			throw new SSMMeTVException(e, 1153);
		}

		return mCollectionVODInfo;
	}

	/**
	 * Fetches the IF-ME-036 list and returns mMonthlyMenulistInfo, with the same return and error
	 * rules as getCollectionVODList. Unlike that call, the STB id comes from SSMDataManager and
	 * the hash id from STBAPIManager through initialize(), not from the input.
	 */
	public SSMMonthlyMenuListInfo getMonthlyMenuList(SSMMonthlyMenuListInput monthlyMenuListInput) throws SSMMeTVException
	{
		ByteArrayResponseMessage m_http_response = null;
		// Must run before genMonthlyMenuList, which throws 2302 if the hash id loaded here is
		// null.
		initialize();
		mMonthlyMenulistInfo.init();
		mSosSendManager.setIfName("IF-ME-036");		
		mHttpClient = NetClient.newInstance(mSosSendManager);

		// Read fresh on each call; replies to this interface are not checked against it.
		mSTBId = SSMDataManager.getInstance().getSTBId(false);
		try
		{
			String strUrl = SSMMeTVUtil.getMeTVServerUrl("IF-ME-036");
			if (strUrl == null)
			{
				throw new SSMMeTVException(2307);
			}

			// Headers are built before the query, so a header failure (2373) is reported ahead of
			// a missing STB or hash id (2302).
			Headers headers = setRequestHeader();
			String query = genMonthlyMenuList(monthlyMenuListInput);

			if (query == null)
			{
				throw new SSMMeTVException(2302);
			}
			strUrl += query;
			m_http_response = (ByteArrayResponseMessage) mHttpClient.doGet(strUrl, headers, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
			if (m_http_response == null)
			{
				throw new SSMMeTVException(1100);
			}
			Headers oHeader = m_http_response.getHeaders();

			if (m_http_response.isGWError() == false)
			{
				JSONObject jsonObj = new JSONObject(new String(m_http_response.getBody()));
				mIsqmsResponseIp = m_http_response.getResponseIP();
				int nResult = parseResponseMessage(oHeader, jsonObj, "IF-ME-036");
				if (nResult != 0)
				{
					throw new SSMMeTVException(nResult);
				}
			}
			else
			{
				// Same gateway error handling as IF-ME-035: result and reason are stored, the flag
				// is set and no exception is thrown.
				JSONObject jsonObj = new JSONObject(new String(m_http_response.getBody()));
				mMonthlyMenulistInfo.setResult(jsonObj.optString("result"));
				mMonthlyMenulistInfo.setReason(jsonObj.optString("reason"));

				// IF-ISQMS-031
				ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, mMonthlyMenulistInfo.getReason());
				// set error
				mMonthlyMenulistInfo.setGWError(true);
			}
		}
		catch (NetClientPhysicalException e)
		{
			// Same mapping as in getCollectionVODList: 1803, 1805 and 1807 become
			// RECEIVE_NO_REPLY, 1922 becomes RESPONSE_ERROR, and 1804 or any other code becomes
			// IMPOSSIBLE_TO_CONNECT.
			LogUtil.error(LOGD, "getMonthlyMenuList() NetClientPhysicalException : " + e);

			// map network error to ISQMS failure code
			switch (e.getError())
			{
				case 1803:
				case 1805:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case 1804:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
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
			mServerGlobal.setISQMSE19ALL(); // IF-ISQMS-019
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null); // set failure code (IF-ISQMS-031)

			throw new SSMMeTVException(e.getError());
		}
		catch (NetClientException e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuList() NetClientException : " + e);

			// map network error to ISQMS failure code
			switch (e.getError())
			{
				case 1803:
				case 1805:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
					break;
				case 1804:
					mIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
					break;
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
			mServerGlobal.setISQMSE19ALL(); // IF-ISQMS-019
			ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp, mIsqmsErrorCode, null); // set failure code (IF-ISQMS-031)

			throw new SSMMeTVException(e.getError());
		}
		catch (SSMMeTVException e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuList() SSMMeTVException : " + e);
			// Rethrown as is, so the generic handler does not turn 2307, 2302, 1100 or parse codes
			// into 1153.
			throw e;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuList() Exception : " + e);
			throw new SSMMeTVException(e, 1153);
		}

		return mMonthlyMenulistInfo;
	}

	/**
	 * Builds the headers that every request sends. Auth_Val is Sha256Manager.encoding applied to
	 * the token followed by the timestamp. Both values come from the single Date taken here, so
	 * the TimeStamp header and the hashed text always carry the same instant.
	 */
	private Headers setRequestHeader() throws SSMMeTVException
	{
		Headers headers = new Headers();
		SSMDataManager ssmDataManager = SSMDataManager.getInstance();
		// Produces 14 digits from year to second, a dot and 3 millisecond digits, an 18-character
		// string.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		Date date = new Date();
		// Built outside the try, so an exception from getToken() here escapes without the 2373
		// wrapping applied below.
		String targetParam = STBAPIManager.getInstance().getToken() + format.format(date);

		try
		{
			headers.add("Content-Type", "application/json;charset=utf-8");
			headers.add("Accept", "application/json;charset=utf-8");
			headers.add("Client_ID", ssmDataManager.getSTBId(false));
			headers.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
			headers.add("Client_SWVer", ssmDataManager.getExtInstance().getFirmwareVersion());
			headers.add("Client_Model", ssmDataManager.getExtInstance().getSTBModelName());
			headers.add("TimeStamp", format.format(date));
			headers.add("Auth_Val", Sha256Manager.encoding(targetParam));

			// token and api_key headers
			headers.add("Token", STBAPIManager.getInstance().getToken());
			// Api_Key carries the url field of the server entry named "dest".
			headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);

			// Tracking header
			headers.add("Trace", "IPTV");
		}
		catch (Exception ex)
		{
			LogUtil.error(LOGD, "setRequestHeader() Exception : " + ex);
			// Any failure while reading device values or adding headers becomes error 2373, which
			// stops the request before any network call.
			throw new SSMMeTVException("header error", ex, 2373);
		}

		return headers;
	}

	/**
	 * Builds the full IF-ME-035 request URL. As a side effect it records the page number and page
	 * size actually requested, which isMoreData needs, so it must run before the reply is parsed.
	 */
	private String genCollectionVODList(SSMCollectionVODsInput oInput) throws SSMMeTVException
	{
		if (oInput.getStbId() == null || oInput.getHashId() == null)
		{
			throw new SSMMeTVException(2301);
		}

		String strUrl = SSMMeTVUtil.getMeTVServerUrl("IF-ME-035");
		if (strUrl == null)
		{
			throw new SSMMeTVException(2307);
		}

		StringBuilder query = new StringBuilder(strUrl);
		query.append("?");
		query.append("IF");
		query.append("=");
		query.append("IF-ME-035");
		query.append("&");
		query.append("ver");
		query.append("=");
		query.append("5.0");
		query.append("&");
		query.append("response_format");
		query.append("=");
		query.append("json");
		query.append("&");
		query.append("stb_id");
		query.append("=");
		query.append(oInput.getStbId());
		query.append("&");
		query.append("page_no");
		query.append("=");
		// Non-positive page numbers fall back to page 1. For example, pageNo 0 sends page_no=1 and
		// stores mRequestPageNum = 1.
		if (oInput.getPageNo() <= 0)
		{
			query.append(Integer.toString(1));
			mRequestPageNum = 1;
		}
		else
		{
			query.append(Integer.toString(oInput.getPageNo()));
			mRequestPageNum = oInput.getPageNo();
		}
		query.append("&");
		query.append("entry_no");
		query.append("=");
		// Non-positive entry counts fall back to 10 per page, so mRequestItemNum is at least 1 and
		// the division in isMoreData never divides by zero.
		if (oInput.getEntryNum() <= 0)
		{
			query.append(Integer.toString(10));
			mRequestItemNum = 10;
		}
		else
		{
			query.append(Integer.toString(oInput.getEntryNum()));
			mRequestItemNum = oInput.getEntryNum();
		}
		query.append("&");
		query.append("hash_id");
		query.append("=");
		query.append(oInput.getHashId());

		// Only {, } and ^ are percent-escaped, across the whole URL including the base; other
		// characters in the ids are left as they are in this string.
		String tmpQuery = query.toString().replace("{", "%7B");
		tmpQuery = tmpQuery.replace("}", "%7D");
		tmpQuery = tmpQuery.replace("^", "%5E");
		return tmpQuery;
	}

	/**
	 * Returns the IF-ME-036 query string. The STB and hash ids are mandatory (2302 if either is
	 * null). page_no and entry_no are added only when the input gives a non-empty string.
	 */
	private String genMonthlyMenuList(SSMMonthlyMenuListInput monthlyMenuListInput) throws SSMMeTVException
	{
		UrlQueryBuilder uqb = new UrlQueryBuilder();
		if ((mSTBId == null) || (mHashId == null))
		{
			throw new SSMMeTVException(2302);
		}
		try
		{
			uqb.append("IF", "IF-ME-036");
			uqb.append("ver", "5.0");
			uqb.append("response_format", "json");
			uqb.append("stb_id", mSTBId);
			uqb.append("hash_id", mHashId);

			if (TextUtils.isEmpty(monthlyMenuListInput.getPageNo()) != true)
			{
				uqb.append("page_no", monthlyMenuListInput.getPageNo());
			}

			if (TextUtils.isEmpty(monthlyMenuListInput.getEntryNo()) != true)
			{
				uqb.append("entry_no", monthlyMenuListInput.getEntryNo());
			}
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "genMonthlyMenuList() Exception : " + e);
			// Any builder failure becomes 1153, without the cause attached.
			throw new SSMMeTVException(1153);
		}
		return uqb.toString();
	}

	/**
	 * Checks the common envelope and passes the reply on by interface name, returning 0 or an
	 * error code instead of throwing. An IF mismatch gives 2304 first, then a version other than
	 * 5.0 gives 2305, then the result is checked. A non-0000 result is reported to SOS and ISQMS
	 * and stored with its reason, but the list is not parsed and 0 is still returned.
	 */
	private int parseResponseMessage(Headers headers, JSONObject jsonData, String strInterface)
	{
		if (jsonData == null)
		{
			return 2301;
		}

		if (strInterface == null)
		{
			return 2301;
		}

		try
		{
			// optString returns an empty string for a missing key, so a reply without IF fails the
			// comparison and yields 2304.
			String strIf = jsonData.optString("IF");
			if (strIf == null || strIf.equalsIgnoreCase(strInterface) != true)
			{
				return 2304;
			}

			String strVersion = jsonData.optString("ver");
			if (strVersion == null || strVersion.equalsIgnoreCase("5.0") != true)
			{
				return 2305;
			}

			String strResult = jsonData.optString("result");
			String strReason = null;
			if (strResult == null)
			{
				return 2306;
			}
			else if (strResult.equalsIgnoreCase("0000") != true)
			{
				// The reason is read only for a failing result, so for 0000 the stored reason
				// stays null.
				strReason = jsonData.optString("reason");

				// report error to SOS server
				mSosSendManager.sendError(	"3", strReason, "03", false, strResult);
				mServerGlobal.setISQMSE19ALL(); // IF-ISQMS-019
				mServerGlobal.setISQMSE33(mIsqmsResponseIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, strReason);
			}

			if (strInterface.equalsIgnoreCase("IF-ME-035"))
			{
				if (strResult.equalsIgnoreCase("0000"))
				{
					int ret = parseCollectionVODList(jsonData);

					if (ret != 0)
					{
						return ret;
					}
				}

				// Result and reason are written only after a successful list parse; a parse error
				// returns before this call writes them.
				mCollectionVODInfo.setResult(strResult);
				mCollectionVODInfo.setReason(strReason);
			}
			else if (strInterface.equalsIgnoreCase("IF-ME-036"))
			{
				if (strResult.equalsIgnoreCase("0000"))
				{
					int ret = parseMonthlyMenuList(jsonData);

					if (ret != 0)
					{
						return ret;
					}
				}
				mMonthlyMenulistInfo.setResult(strResult);
				mMonthlyMenulistInfo.setReason(strReason);
			}
			else
			{
				// Any interface name other than the two handled above returns 2304, the same code
				// as an IF mismatch.
				return 2304;
			}
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "parseResponseMessage() ClassCastException : " + e);
			return 1164;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseResponseMessage() Exception : " + e);
			return 1153;
		}

		return 0;
	}

	/**
	 * Fills mCollectionVODInfo from a 0000 IF-ME-035 reply and returns 0 or an error code.
	 * Exceptions thrown by parseCommon, isMoreData and the item parser are turned into their codes
	 * here.
	 */
	private int parseCollectionVODList(JSONObject oData)
	{
		if (oData == null)
			return 2301;

		try
		{
			SSMCountInfo oCountInfo = parseCommon(oData);

			mCollectionVODInfo.setTotalEntryNum(oCountInfo.getTotalEntryNum());
			// An empty page, with a total or current count of 0, is accepted without reading
			// purchaseList and without the paging checks in isMoreData.
			if (oCountInfo.getTotalEntryNum() == 0 || oCountInfo.getCurrentEntryNum() == 0)
			{
				// all finish - no more data
				mCollectionVODInfo.setMore(false);
				mCollectionVODInfo.setCurrentPageNo(oCountInfo.getCurrentPageNo());
				mCollectionVODInfo.setCurrentEntryNum(0);
				return 0;
			}
			else
			{
				// isMoreData decides whether another page exists and also throws 2311 when the
				// counts contradict the requested page; the catch below returns that 2311.
				mCollectionVODInfo.setMore(isMoreData(oCountInfo.getTotalpageNum(), oCountInfo.getCurrentPageNo(), oCountInfo.getTotalEntryNum(),
						oCountInfo.getCurrentEntryNum()));
				mCollectionVODInfo.setCurrentPageNo(oCountInfo.getCurrentPageNo());
				mCollectionVODInfo.setCurrentEntryNum(oCountInfo.getCurrentEntryNum());
			}

			// On a non-empty page the array is mandatory; a missing one gives 2325.
			JSONArray vodArray = oData.optJSONArray("purchaseList");

			if (vodArray == null)
			{
				return 2325;
			}

			for (int i = 0; i < vodArray.length(); i++)
			{
				// An element that is not a JSON object fails this cast, and the whole parse
				// returns 1164.
				JSONObject vodItem = (JSONObject) vodArray.get(i);
				if (vodItem == null)
				{
					return 2326;
				}
				SSMMCollectionVODItem vod = getCollectionVODItem(vodItem);
				if (vod == null)
				{
					return 2367;
				}
				// Items are appended as they are parsed, so when a later item fails, the earlier
				// ones stay in vodList while the call as a whole fails.
				mCollectionVODInfo.vodList.add(vod);
			}
		}
		catch (JSONException ex)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() JSONException : " + ex);
			return 1156;
		}
		catch (NumberFormatException ex)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() NumberFormatException : " + ex);
			return 1159;
		}
		catch (ClassCastException ex)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() ClassCastException : " + ex);
			return 1164;
		}
		catch (SSMMeTVException ex)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() SSMMeTVException : " + ex);
			// Codes thrown by parseCommon, isMoreData or getCollectionVODItem, such as 2311, pass
			// through as the return value.
			return ex.getError();
		}
		catch (NullPointerException e)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() NullPointerException : " + e);
			return 1168;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseCollectionVODList() Exception : " + e);
			return 1153;
		}

		return 0;
	}

	/**
	 * Reads the four paging counts of an IF-ME-035 reply after comparing its stb_id with mSTBId.
	 * Every problem is thrown as SSMMeTVException rather than returned.
	 */
	private SSMCountInfo parseCommon(JSONObject oData) throws SSMMeTVException
	{
		SSMCountInfo oCountInfo = new SSMCountInfo();

		if (oData == null)
		{
			throw new SSMMeTVException(2301);
		}

		try
		{
			String strSTBId = oData.optString("stb_id");
			if (strSTBId == null || strSTBId.equalsIgnoreCase(mSTBId) != true)
			{
				throw new SSMMeTVException(2337);
			}

			String strTotalPageNum = oData.optString("page_tot");
			if (strTotalPageNum == null)
			{
				throw new SSMMeTVException(2315);
			}
			// A missing key reaches parseInt as an empty string, which throws
			// NumberFormatException and becomes 1159. The same holds for the other three counts.
			int nTotalPageNum = Integer.parseInt(strTotalPageNum);

			String strCurrentPageNum = oData.optString("page_no");
			if (strCurrentPageNum == null)
			{
				throw new SSMMeTVException(2316);
			}
			int nCurrentPageNum = Integer.parseInt(strCurrentPageNum);

			String strTotalEntryNum = oData.optString("purchase_tot");
			if (strTotalEntryNum == null)
			{
				throw new SSMMeTVException(2317);
			}
			int nTotalEntryNum = Integer.parseInt(strTotalEntryNum);

			String strCurrentEntryNum = oData.optString("purchase_no");
			if (strCurrentEntryNum == null)
			{
				throw new SSMMeTVException(2318);
			}
			int nCurrentEntryNum = Integer.parseInt(strCurrentEntryNum);

			oCountInfo.setTotalpageNum(nTotalPageNum);
			oCountInfo.setCurrentPageNo(nCurrentPageNum);
			oCountInfo.setTotalEntryNum(nTotalEntryNum);
			oCountInfo.setCurrentEntryNum(nCurrentEntryNum);
		}
		catch (NumberFormatException ex)
		{
			LogUtil.error(LOGD, "parseCommon() NumberFormatException : " + ex);
			throw new SSMMeTVException(1159);
		}
		catch (ClassCastException ex)
		{
			LogUtil.error(LOGD, "parseCommon() ClassCastException : " + ex);
			throw new SSMMeTVException(1164);
		}
		catch (NullPointerException e)
		{
			LogUtil.error(LOGD, "parseCommon() NullPointerException : " + e);
			throw new SSMMeTVException(1168);
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseCommon() Exception : " + e);
			throw new SSMMeTVException(1153);
		}

		return oCountInfo;
	}

	/**
	 * Fills mMonthlyMenulistInfo from a 0000 IF-ME-036 reply. Unlike the IF-ME-035 parser, each
	 * count is set only when present and non-empty, there is no STB or paging check, purchaseList
	 * may be absent, and items that are not objects or fail to parse are skipped rather than
	 * failing the call.
	 */
	private int parseMonthlyMenuList(JSONObject jsonData)
	{
		if (jsonData == null)
		{
			return 2301;
		}

		try
		{
			String strTotalPageNum = jsonData.optString("page_tot");
			// A count that is present but not numeric still throws NumberFormatException, and the
			// method returns 1159.
			if (TextUtils.isEmpty(strTotalPageNum) == false)
			{
				mMonthlyMenulistInfo.setTotalPage(Integer.parseInt(strTotalPageNum));
			}
			String strCurrentPageNum = jsonData.optString("page_no");
			if (TextUtils.isEmpty(strCurrentPageNum) == false)
			{
				mMonthlyMenulistInfo.setCurrentPage(Integer.parseInt(strCurrentPageNum));
			}
			String strTotalEntryNum = jsonData.optString("purchase_tot");
			if (TextUtils.isEmpty(strTotalEntryNum) == false)
			{
				mMonthlyMenulistInfo.setTotalMonthly(Integer.parseInt(strTotalEntryNum));
			}
			String strCurrentEntryNum = jsonData.optString("purchase_no");
			if (TextUtils.isEmpty(strCurrentEntryNum) == false)
			{
				mMonthlyMenulistInfo.setCurrentMonthly(Integer.parseInt(strCurrentEntryNum));
			}

			JSONArray vodArray = jsonData.optJSONArray("purchaseList");
			SSMMonthlyMenuListItem monthlyMenuItem;
			if (vodArray != null)
			{
				for (int i = 0; i < vodArray.length(); i++)
				{
					// optJSONObject gives null for a non-object element, and getMonthlyMenuItem
					// returns null for that or for any parse failure, so such entries are dropped.
					monthlyMenuItem = getMonthlyMenuItem(vodArray.optJSONObject(i));
					if (monthlyMenuItem != null)
					{
						mMonthlyMenulistInfo.monthlyList.add(monthlyMenuItem);
					}
				}
			}
		}
		catch (NumberFormatException ex)
		{
			LogUtil.error(LOGD, "parseMonthlyMenuList() NumberFormatException : " + ex);
			return 1159;
		}
		catch (ClassCastException ex)
		{
			LogUtil.error(LOGD, "parseMonthlyMenuList() ClassCastException : " + ex);
			return 1164;
		}
		catch (SSMMeTVException ex)
		{
			LogUtil.error(LOGD, "parseMonthlyMenuList() SSMMeTVException : " + ex);
			return ex.getError();
		}
		catch (NullPointerException e)
		{
			LogUtil.error(LOGD, "parseMonthlyMenuList() NullPointerException : " + e);
			return 1168;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "parseMonthlyMenuList() Exception : " + e);
			return 1153;
		}

		return 0;
	}

	/**
	 * Checks the server's paging against what was requested and returns false only on the
	 * requested last page; any mismatch throws 2311. With 10 per page and 25 entries, the expected
	 * page total is 25 / 10 + 1 = 3. Page 2 must carry page_tot 3 and returns true, while page 3
	 * must carry exactly 5 entries (25 % 10) and returns false.
	 */
	private boolean isMoreData(int totalPageNum, int currentPageNum, int totalEntryNum, int currentEntryNum) throws SSMMeTVException
	{
		boolean ret = true;

		if (totalPageNum < currentPageNum || totalEntryNum < currentEntryNum)
		{
			throw new SSMMeTVException(2311);
		}
		else if (currentPageNum != mRequestPageNum)
		{
			throw new SSMMeTVException(2311);
		}
		else
		{
			// Ceiling division gives the page total implied by the entry total and the requested
			// page size; for example, 30 entries at 10 per page gives 3 + 0 = 3.
			int retotalPageNum = (totalEntryNum / mRequestItemNum) + ((totalEntryNum % mRequestItemNum) != 0 ? 1 : 0);
			if (totalPageNum != retotalPageNum)
			{
				throw new SSMMeTVException(2311);
			}
			else if (totalPageNum == mRequestPageNum)
			{
				// last page: entry count must match the remainder
				if (currentEntryNum == mRequestItemNum)
				{
					// A full last page is valid only when the total divides evenly. With 30
					// entries, 10 on page 3 passes; with 25 entries, 10 on page 3 throws.
					if ((totalEntryNum % mRequestItemNum) != 0)
					{
						throw new SSMMeTVException(2311);
					}
				}
				else if (currentEntryNum != (totalEntryNum % mRequestItemNum))
				{
					throw new SSMMeTVException(2311);
				}

				// Reached only when the requested page is the last page and its entry count
				// matched.
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Maps one purchaseList object to an item. optString gives empty strings for absent keys, so
	 * an absent field does not by itself fail the parse. Any exception in the setters, the rating
	 * lookup or the Y/N conversion is thrown as 1164, 1168 or 1153 by type.
	 */
	private SSMMCollectionVODItem getCollectionVODItem(JSONObject oData) throws SSMMeTVException
	{
		SSMMCollectionVODItem data = new SSMMCollectionVODItem();

		if (oData == null)
		{
			throw new SSMMeTVException(2301);
		}

		try
		{
			data.setSereisID(oData.optString("sris_id"));
			data.setEpisodeID(oData.optString("epsd_id"));
			data.setProductType(oData.optString("prod_type_cd"));
			data.setProductID(oData.optString("prod_id"));
			data.setProductID(oData.optString("prod_id"));
			data.setTitle(oData.optString("title"));
			String strrating = oData.optString("level");
			data.seteRatingCode(SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(strrating));
			data.setAdult(SSMUtil.setYNValue(oData.optString("adult")));
			data.setBackgroundPoster(oData.optString("bg_image"));
			data.setPoster(oData.optString("poster"));
			data.setMaterialCode(oData.optString("material_cd"));
		}
		catch (ClassCastException ex)
		{
			LogUtil.error(LOGD, "getCollectionVODItem() ClassCastException : " + ex);
			throw new SSMMeTVException(1164);
		}
		catch (NullPointerException e)
		{
			LogUtil.error(LOGD, "getCollectionVODItem() NullPointerException : " + e);
			throw new SSMMeTVException(1168);
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getCollectionVODItem() Exception : " + e);
			throw new SSMMeTVException(1153);
		}

		return data;
	}

	/**
	 * Maps one monthly purchaseList object. It returns null instead of throwing for a null object
	 * or any exception, and parseMonthlyMenuList treats null as an entry to skip.
	 */
	private SSMMonthlyMenuListItem getMonthlyMenuItem(JSONObject jsonData) throws SSMMeTVException
	{
		SSMMonthlyMenuListItem monthlyMenuItem = new SSMMonthlyMenuListItem();

		if (jsonData == null)
		{
			return null;
		}

		try
		{
			monthlyMenuItem.setMonthlyProductType(jsonData.optString("prod_code"));
			monthlyMenuItem.setProductID(jsonData.optString("prod_id"));
			monthlyMenuItem.setSubID(jsonData.optString("subs_id"));
			monthlyMenuItem.setTitle(jsonData.optString("title"));
			monthlyMenuItem.setAdult(SSMUtil.setYNValue(jsonData.optString("adult")));
		}
		catch (ClassCastException e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuItem() ClassCastException : " + e);
			return null;
		}
		catch (NullPointerException e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuItem() NullPointerException : " + e);
			return null;
		}
		catch (Exception e)
		{
			LogUtil.error(LOGD, "getMonthlyMenuItem() Exception : " + e);
			return null;
		}
		return monthlyMenuItem;
	}

	/**
	 * Called only at the start of getMonthlyMenuList: it clears the IF-ME-035 paging state and
	 * reloads the hash id that genMonthlyMenuList requires.
	 */
	private void initialize()
	{
		mRequestItemNum = 0;
		mRequestPageNum = 0;
		mHashId = STBAPIManager.getInstance().getHashId();
	}
}
