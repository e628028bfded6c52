/*
 * Runs one HTTP GET against the HTB server and turns the reply into a typed result, while
 * subclasses supply only the endpoint, the query parameters and two parsers. run builds the query
 * through buildRequest, appends it to getUrl, and sends it with the headers from setHeaders. It
 * then passes either the parsed JSON body to parseResponse or, on a gateway error, the response
 * headers to parseGWError. Network and JSON failures are recorded through ServerGlobal's ISQMS
 * E19/E30 setters and rethrown as HTBException, with a code that tells which stage failed.
 */
package com.evtavik.google.tv.server.htb;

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
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.s_etc.DumpJSONObject;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief HTB Http 프로토콜 기반 Command 를 구현하기 위한 추상 클래스
 * 
 * @param <ParamT>
 *          request param
 * @param <ReturnT>
 *          success return value
 */
public abstract class HTBCommand<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return>
    implements HeadEndCommand<ParamT, ReturnT, HTBException> {

  /**
   * Declared final, so every HTB command keeps the same send, check and parse sequence; a subclass
   * changes behaviour only through the four abstract hooks.
   */
  @Override
  public final ReturnT run() throws HTBException {
    try {
      // network client 생성
      NetClient client = NetClient.newInstance(new SosServerSendManager(""));

      // build query
      UrlQueryBuilder builder = new UrlQueryBuilder();
      // This must run before the URL is assembled, because builder.toString() is read once,
      // directly after, to form the text appended to getUrl().
      buildRequest(builder);

      // get url
      String url = getUrl() + builder.toString();
      if (ServerGlobal.mIsHTBLog) {
        SSMUtil.printf("htb", "url = '%s'\n", url);
      } else {
        // these interfaces are not logged unless HTB logging is enabled
        if (url.contains("IF-HTBSTB-006") || url.contains("IF-HTBSTB-008") || url.contains("IF-HTBSTB-009")
            || url.contains("IF-HTBSTB-011") || url.contains("IF-HTBSTB-012") || url.contains("IF-HTBSTB-028")
            || url.contains("IF-HTBSTB-032") || url.contains("IF-HTBSTB-034") || url.contains("IF-HTBSTB-036")
            || url.contains("IF-HTBSTB-043") || url.contains("IF-HTBSTB-045") || url.contains("IF-HTBSTB-048")) {
        } else {
          SSMUtil.printf("htb", "url = '%s'\n", url);
        }
      }

      // do get
      ByteArrayResponseMessage response = (ByteArrayResponseMessage) client.doGet(url, setHeaders(), 0, 5000,
          NetClientCore.MessageType.BYTE_ARRAY);

      // check response type
      String htbResponseContentType = response.getContentType().get();
      SSMUtil.printf("htb", "response: content_type = '%s'\n", htbResponseContentType);
      // The match ignores case but is otherwise exact, so a value with a suffix, such as
      // application/json;charset=utf-8, fails here and ends in NOT_PROCESSABLE_RESPONSE before the
      // body is read.
      if (!htbResponseContentType.equalsIgnoreCase("application/json")) {
        throw new HTBException(String.format("not bson response; %s", htbResponseContentType), HTBException.NOT_PROCESSABLE_RESPONSE);
      }

      // Stays null on a gateway error; only the non-gateway branch reads it.
      JSONObject json = null;

      // parse response
      boolean gwError = response.isGWError();
      Headers headers = response.getHeaders();
      if (gwError == false) {
        // A body that is not valid JSON, or has no result field, throws JSONException here and
        // ends as JSON_CONVERSION_ERROR in the last catch.
        json = new JSONObject(new String(response.getBody()));
        ServerGlobal.getInstance().setISQMSE19JSON(json, "result", "OK");
        String result = json.getString("result");
        // A result other than OK, compared ignoring case, is only recorded as an E30
        // RESPONSE_ERROR carrying the result text; the JSON still goes on to parseResponse.
        if (!result.equalsIgnoreCase("OK")) {
          /* Error(E30） */
          ServerGlobal.getInstance().setISQMSE30(null, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, result);
        }
      }

      if (!gwError) {
        SSMUtil.printf("htb", "response:\n%s\n", DumpJSONObject.dump(json, 1));
        // An HTBException thrown by parseResponse or parseGWError is not caught in run and reaches
        // the caller unchanged.
        return parseResponse(json);
      } else {
        SSMUtil.print("htb", "gw error");
        return parseGWError(headers);
      }
    } catch (NetClientPhysicalException e) {
      // network 에러 발생한 경우 HTBException 으로 변환해서 던짐

      e.printStackTrace();

      // IMPOSSIBLE_TO_CONNECT is the default, so an error code with no case below still reports
      // that value.
      ISQMSEnumData.eIsqmsErrorCode qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
      switch (e.getError()) {
      case NetClientPhysicalException.CONNECT_TIMED_OUT:
      case NetClientPhysicalException.READ_TIMED_OUT:
      case NetClientPhysicalException.WRITE_TIMED_OUT:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
        break;
      case NetClientPhysicalException.CONNECT_FAILED:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
        break;
      case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
        break;
      }

      // E19 and E30 are recorded before the throw, so the ISQMS state is updated even though the
      // caller sees only the HTBException.
      ServerGlobal.getInstance().setISQMSE19ALL();
      /* Error(E30）*/
      ServerGlobal.getInstance().setISQMSE30(null, qmErrorCode, null);

      throw new HTBException("network error", e, HTBException.NETWORK_ERROR);
    } catch (NetClientException e) {
      // network 에러 발생한 경우 HTBException 으로 변환해서 던짐

      ISQMSEnumData.eIsqmsErrorCode qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;

      // Timeout codes become RECEIVE_NO_REPLY; a code with no case keeps the IMPOSSIBLE_TO_CONNECT
      // default.
      switch (e.getError()) {
      case NetClientPhysicalException.CONNECT_TIMED_OUT:
      case NetClientPhysicalException.READ_TIMED_OUT:
      case NetClientPhysicalException.WRITE_TIMED_OUT:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
        break;
      case NetClientPhysicalException.CONNECT_FAILED:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
        break;
      case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE:
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
        qmErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
        break;
      }

      ServerGlobal.getInstance().setISQMSE19ALL();
      /* Error(E30）*/
      ServerGlobal.getInstance().setISQMSE30(null, qmErrorCode, null);

      throw new HTBException("network error", e, HTBException.NETWORK_ERROR);
    } catch (JSONException e) { // parse 에러는 HTBException 으로 변환해서 던짐
      e.printStackTrace();

      // JSONException is unchecked in org.json, so one thrown inside a subclass's buildRequest or
      // parseResponse also lands here.
      throw new HTBException(e, HTBException.JSON_CONVERSION_ERROR);
    }
  }

  /**
   * Builds the fixed JSON content headers, device identity headers and an authentication header
   * pair for each request; it runs inside run's try, so HEADER_CREATE_FAILED reaches the caller
   * directly.
   */
  private Headers setHeaders() throws HTBException {
    Headers headers = new Headers();
    SSMDataManager ssmData = SSMDataManager.getInstance();

    // Formats as 14 digits of date and time, a dot, then 3 digits of milliseconds, 18 characters
    // in all.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
    Date date = new Date();

    // authval
    String token = STBAPIManager.getInstance().getToken();
    // Auth_Val hashes the token followed by the formatted time, and it uses the same Date object
    // as TimeStamp so the two headers carry the same instant.
    String dateString = token + format.format(date);

    // Only failures from this point on become HEADER_CREATE_FAILED; reading the token and
    // formatting the date above happen outside the try.
    try {
      headers.add("Content-Type", "application/json;charset=utf-8");
      headers.add("Accept", "application/json;charset=utf-8");

      headers.add("Client_ID", ssmData.getSTBId(false));
      headers.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
      headers.add("Client_SWVer", ssmData.getExtInstance().getFirmwareVersion());
      headers.add("Client_Model", ssmData.getExtInstance().getSTBModelName());

      headers.add("TimeStamp", format.format(date));
      headers.add("Auth_Val", Sha256Manager.encoding(dateString));
      headers.add("Token", STBAPIManager.getInstance().getToken());
      headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
      headers.add("Trace", "IPTV");
    } catch (Exception e) {
      e.printStackTrace();
      throw new HTBException("header error", e, HTBException.HEADER_CREATE_FAILED);
    }

    return headers;
  }

  /**
   * Returns the endpoint without a query part; run appends the text from buildRequest's builder
   * directly to it.
   */
  protected abstract String getUrl();

  /**
   * Called instead of parseResponse when the client reports a gateway error; the body is not
   * parsed then, so only the headers are available.
   */
  protected abstract ReturnT parseGWError(Headers headers) throws HTBException;

  /**
   * Receives a body already known to hold a result field, which may still be something other than
   * OK.
   */
  protected abstract ReturnT parseResponse(JSONObject json) throws HTBException;

  /**
   * Receives the UrlQueryBuilder typed as RequestData; it runs before any network access, so an
   * HTBException here ends run without sending a request.
   */
  protected abstract void buildRequest(RequestData request) throws HTBException;
}
