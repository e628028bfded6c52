/*
 * A template for one head-end ad server call. run picks a send manager by interface id and lets
 * the subclass fill either a UrlQueryBuilder (GET) or a JSONPostBuilder (POST) through
 * buildRequest. It sends the request through NetClient and passes the parsed JSON to the
 * subclass's parseResponse. Subclasses supply the URL, method, interface id, request fields and
 * result mapping, while run is final so the transport steps stay fixed. Network and JSON errors
 * surface as ADSException with ERR_NETWORK_ERROR; header build failures use
 * ERR_HEADER_CREATE_FAILED.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.JSONPostBuilder;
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

public abstract class ADSCommand<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return> implements HeadEndCommand<ParamT, ReturnT, ADSException> {

    @Override
    public final ReturnT run() throws ADSException {
        String interfaceId;
        JSONObject jsonObject = null;
        NetClient oNetClient;

        try {
            ByteArrayResponseMessage oResponseMessage = null;

            interfaceId = getInterfaceId();
            SSMUtil.print("server-module", "ads server interface is " + interfaceId);
            // IF-MSP-001 and IF-MSP-002 go through a send manager keyed "nads", the same key
            // ADSConfig uses for MSP_URL. Every other id uses "adv". getInterfaceId is called
            // again here rather than reusing interfaceId.
            if ("IF-MSP-002".equalsIgnoreCase(getInterfaceId())
                    || "IF-MSP-001".equalsIgnoreCase(getInterfaceId())) {
                SosServerSendManager oOsServerSendManager = new SosServerSendManager("nads");
                oOsServerSendManager.setIfName(interfaceId);
                oNetClient = NetClient.newInstance(oOsServerSendManager);
            } else {
                SosServerSendManager oOsServerSendManager = new SosServerSendManager("adv");
                oOsServerSendManager.setIfName(interfaceId);
                oNetClient = NetClient.newInstance(oOsServerSendManager);
            }


            // contains is case-sensitive, so any method string with uppercase GET takes this
            // branch and a lowercase get goes to POST. Exactly GET (in any case) appends only the
            // query string. Any other GET-containing method also inserts the builder's file path
            // between the base URL and the query.
            if (getMethod().contains("GET")) {
                UrlQueryBuilder oUrlQueryBuilder = new UrlQueryBuilder();
                buildRequest(oUrlQueryBuilder);
                String strUrl;

                if (getMethod().equalsIgnoreCase("GET")) {
                    strUrl = getUrl() + oUrlQueryBuilder.toString();
                } else {
                    strUrl = getUrl() + oUrlQueryBuilder.getFilePath() + oUrlQueryBuilder.toString();
                }

                SSMUtil.printf("ads", "url = '%s'\n", strUrl);
                // Only the GET path sends the custom headers, and it uses the GET retry count and
                // timeout.
                oResponseMessage = (ByteArrayResponseMessage) oNetClient.doGet(
                        strUrl,
                        setRequestHeader(),
                        ADSConfig.RETRY_COUNT_GET,
                        ADSConfig.TIME_OUT_MILLISECONDS_GET,
                        NetClientCore.MessageType.BYTE_ARRAY
                );

            } else {
                JSONPostBuilder oJSONPostBuilder = new JSONPostBuilder();
                buildRequest(oJSONPostBuilder);

                String strUrl = getUrl();
                SSMUtil.printf("ads", "url = '%s'\n", strUrl);

                SSMUtil.printf("ads", "request:\n%s\n",DumpJSONObject.dump(oJSONPostBuilder.getJSONObject(), 1));
                // POST passes null headers and uses the non-GET retry count and timeout.
                oResponseMessage = (ByteArrayResponseMessage) oNetClient.doPost(
                        strUrl,
                        null,
                        new JSONObjectRequestBody(
                                "application/json",
                                oJSONPostBuilder.getJSONObject(),
                                "UTF-8"
                        ),
                        ADSConfig.RETRY_COUNT,
                        ADSConfig.TIME_OUT_MILLISECONDS,
                        NetClientCore.MessageType.BYTE_ARRAY
                );
            }


            // endsWith is called on the literal, so this branch runs when the interface id is a
            // trailing part of IF-MSP-002, such as the full id. The body is then only logged,
            // jsonObject stays null, and parseResponse receives null.
            if ("IF-MSP-002".endsWith(getInterfaceId())) {
                String strMsg = new String(oResponseMessage.getBody());
                SSMUtil.printf("ads","resultMsg = '%s'\n", strMsg);
            } else {
                byte[] body = oResponseMessage.getBody();
                // The bytes are decoded with the platform default charset. A non-JSON body makes
                // the JSONObject constructor throw JSONException.
                String strResultMsg = new String(body);
                jsonObject = new JSONObject(strResultMsg);
            }

        } catch (NetClientPhysicalException e) {
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new ADSException("network error", e, ADSException.ERR_NETWORK_ERROR);
        } catch (NetClientException e) {
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new ADSException("network error", e, ADSException.ERR_NETWORK_ERROR);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ADSException("network error", e, ADSException.ERR_NETWORK_ERROR);
        }

        return parseResponse(jsonObject);
    }

    /**
     * HEAD-END에 전해줄 HEADER 설정.
     * @return
     * @throws ADSException
     */
    private Headers setRequestHeader() throws ADSException {

        // Builds the headers for GET calls. The time is read once, so the TimeStamp header and the
        // hash input use the same text.
        Headers oHeaders = new Headers();

        SSMDataManager oSSMDataManager = SSMDataManager.getInstance();

        SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        Date oToDay = new Date(System.currentTimeMillis());
        // The hash input is the token immediately followed by the formatted time. For example,
        // token abc and time text T give abcT, which Sha256Manager encodes into Auth_Val.
        String stdTimeStamp = STBAPIManager.getInstance().getToken() + oSimpleDateFormat.format(oToDay);

        String encodeString;
        encodeString = oSimpleDateFormat.format(oToDay);

        // Any exception while reading device fields or hashing is rethrown as ADSException with
        // ERR_HEADER_CREATE_FAILED.
        try {
            oHeaders.add("Content-Type", "application/json;charset=utf-8");
            oHeaders.add("Accept", "application/json;charset=utf-8");
            oHeaders.add("Client_ID", oSSMDataManager.getSTBId(false));
            oHeaders.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
            oHeaders.add("Client_SWVer", oSSMDataManager.getExtInstance().getFirmwareVersion());
            oHeaders.add("Client_Model", oSSMDataManager.getExtInstance().getSTBModelName());
            oHeaders.add("TimeStamp", encodeString);
            oHeaders.add("Auth_Val", Sha256Manager.encoding(stdTimeStamp));
            oHeaders.add("Token", STBAPIManager.getInstance().getToken());
            // Api_Key carries the url of the "dest" server entry.
            oHeaders.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
            oHeaders.add("Trace", "IPTV");

        } catch (Exception e) {
            e.printStackTrace();
            throw new ADSException("header error", e, ADSException.ERR_HEADER_CREATE_FAILED);

        }
        return oHeaders;
    }

    /**
     * Base URL. For GET, the query string, and for other GET variants the file path, is appended
     * to it.
     */
    abstract protected String getUrl();

    /**
     * Drives branching in run: a string containing GET produces a query-string request, and
     * anything else a JSON POST.
     */
    abstract protected String getMethod() throws ADSException;


    /**
     * Selects the send manager and the response handling. In the IF-MSP-002 branch, parseResponse
     * is called with null.
     */
    abstract protected String getInterfaceId() throws ADSException;

    /**
     * InterfaceId별 변경되야 하는 request API
     */
    abstract protected void buildRequest(final RequestData oRequestData) throws ADSException;

    /**
     * 리턴 오브젝트 별로 조작, 생성 Method
     */
    abstract protected ReturnT parseResponse(final JSONObject oJsonObject) throws ADSException;
}
