/*
 * Looks up the nicknames registered for this set-top box with a GET request (IF-ME-051) and
 * changes its nickname with a JSON POST (IF-ME-052). Each public method resets its result object,
 * builds a new NetClient and the shared headers, sends the request, then takes one of two paths.
 * On a gateway error it copies result and reason and flags the object. Otherwise
 * parseResponseMessage validates the reply and fills or replaces the result object. Network
 * failures are mapped to an ISQMS error code, reported as E19 then E31, and rethrown as
 * SSMMeTVException.
 */
package com.evtavik.google.tv.server.metv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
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
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;
import com.evtavik.google.tv.server.util.SyntaxExceptionDeserializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMNicknameManager {
    private static final String LOGD = "SSMNicknameManager";

    private NetClient mHttpClient = null;
    /**
     * Captured once in the constructor, so later changes to the STB id or hash id are not seen by
     * this instance; both values go unencoded into the IF-ME-051 query and the IF-ME-052 body.
     */
    private String mSTBId = null;
    private String mHashId = null;
    /**
     * Reset by init() at the start of each lookup and replaced by a Gson-built instance on a
     * "0000" result, so a caller holding an earlier return value may see it cleared by the next
     * call.
     */
    private SSMStbNicknameInfo mStbNicknameInfo = null;
    private SSMModifyStbNicknameInfo mModifyStbNicknameInfo = null;
    // for ISQMS
    private ServerGlobal mServerGlobal = null;
    private eIsqmsErrorCode mIsqmsErrorCode = null;
    /**
     * Set only after a non-gateway response arrives, and read by every ISQMS E31/E33 report; on
     * gateway-error and network-failure paths it still holds the IP from an earlier call, or null
     * if none.
     */
    private String mIsqmsResponseIp = null;

    /**
     * Built with the server name "metv"; each public method sets an interface name on it before
     * creating the NetClient from it, and parseResponseMessage sends error reports through it.
     */
    private SosServerSendManager mSosSendManager = null;
    private String mServerName = "metv";

    private Gson mGson = null;

    public SSMNicknameManager(){
        mStbNicknameInfo = new SSMStbNicknameInfo();
        mModifyStbNicknameInfo = new SSMModifyStbNicknameInfo();

        mServerGlobal = ServerGlobal.getInstance();

        mSosSendManager = new SosServerSendManager(mServerName);

        mSTBId = STBGlobal.getInstance().getStbIdInMemory();
        mHashId = STBAPIManager.getInstance().getHashId();

        initGson();
    }

    private void initGson(){
        // Registers SyntaxExceptionDeserializer for primitive int fields, so int fields of the
        // result classes are read through it instead of Gson's default handling.
        mGson = new GsonBuilder().registerTypeAdapter(Integer.TYPE, new SyntaxExceptionDeserializer()).create();
    }

    /**getStbNicknameInfo
     * IF-ME-051 STB 셋톱에 등록된 별명 정보 조회
     * 목록형 셋톱에 등록된 별명 정보 조회
     */
    public SSMStbNicknameInfo getStbNicknameInfo(String nicknameSelectType) throws SSMMeTVException{

        // Clears the previous result, reason and list before the call so failed or partial
        // responses do not carry old nickname data.
        mStbNicknameInfo.init();

        mSosSendManager.setIfName("IF-ME-051");
        // A new client is built for every call from the SOS manager whose interface name was just
        // set.
        mHttpClient = NetClient.newInstance(mSosSendManager);

        try {
            String requestUrl = genStbNickname(nicknameSelectType);

            if(requestUrl == null){
                throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
            }

            Headers headers = setRequestHeader();

            ByteArrayResponseMessage resp =
                    (ByteArrayResponseMessage)mHttpClient.doGet(requestUrl,
                            headers,
                            2,
                            3000,
                            NetClientCore.MessageType.BYTE_ARRAY);

            if (resp == null) {
                throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            }

            Headers respHeaders = resp.getHeaders();

            // A gateway error does not throw: result and reason come from the error body
            // (optString gives "" for a missing key), only the reason goes to ISQMS E31, and the
            // caller must check isGwError.
            if (resp.isGWError() == true) {
                JSONObject respMessage = new JSONObject(new String(resp.getBody()));

                mStbNicknameInfo.setResult(respMessage.optString("result"));
                mStbNicknameInfo.setReason(respMessage.optString("reason"));

                //IF-ME-051
                ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, eIsqmsErrorCode.RESPONSE_ERROR, mStbNicknameInfo.getReason());
                mStbNicknameInfo.setGwError(true);
            } else {
                JSONObject jsonBodyObject = new JSONObject(new String(resp.getBody()));
                // The response IP is stored before parsing so that an E33 report raised inside
                // parseResponseMessage carries this response's address.
                mIsqmsResponseIp = resp.getResponseIP();

                // parseResponseMessage returns 0 both for "0000" and for other result codes it has
                // already reported, so only malformed or invalid replies become exceptions here.
                int parseResult = parseResponseMessage(respHeaders, jsonBodyObject, "IF-ME-051");
                if(parseResult != 0){
                    throw new SSMMeTVException(parseResult);
                }
            }
        } catch (NetClientPhysicalException e) {
            // Maps the failure code to an ISQMS code: connect, read and write timeouts become
            // RECEIVE_NO_REPLY; every other code ends as IMPOSSIBLE_TO_CONNECT,
            // NOT_SUPPORTED_MESSAGE_TYPE included.
            LogUtil.error(LOGD, "getStbNicknameInfo() NetClientPhysicalException : " + e);

            //setIsqmsErrorcode by api error code
            switch(e.getError()){
                // 0x070B : HANDLER_004:+---- ERROR 1803 - IMPOSSIBLE_TO_CONNECT ----+
                // 0x070D : HANDLER_004:+---- ERROR 1805 - SENDING_IO_ERROR ----+
                case NetClientPhysicalException.CONNECT_TIMED_OUT :
                case NetClientPhysicalException.READ_TIMED_OUT :
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                // 0x070C : HANDLER_004:+---- ERROR 1804 - DATA_SENDING_TIMEOUT ----+
                case NetClientPhysicalException.CONNECT_FAILED :
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                // http 200 이외의 response
                // 0x0782 : HANDLER_004:+---- ERROR 1922 - NO_RESPONSE ----+
                case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE :
                    mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
                    // 의미 없는 코드
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                // 0x070F : HANDLER_004:+---- ERROR 1807 - RESPONSE_DATA_RCVD_TIMEOUT ----+
                case NetClientPhysicalException.WRITE_TIMED_OUT :
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                default :
                    // 그 밖의 에러는 다 기본 에러로 처리
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
            }

            //FIRST E19
            mServerGlobal.setISQMSE19ALL();
            //SECOND E31
            ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, mIsqmsErrorCode, null);

            // The client's own error number becomes the SSMMeTVException code, so callers see the
            // same value the network layer reported.
            throw new SSMMeTVException(e.getError());

        } catch (NetClientException e) {
            // Same mapping, E19-then-E31 reporting and rethrow as the handler above, for the
            // remaining NetClientException errors.
            LogUtil.error(LOGD, "getStbNicknameInfo() NetClientException : " + e);

            //setIsqmsErrorcode by api error code
            switch(e.getError()){
                // Network Physical Error
                // 0x070B : HANDLER_004:+---- ERROR 1803 - IMPOSSIBLE_TO_CONNECT ----+
                // 0x070D : HANDLER_004:+---- ERROR 1805 - SENDING_IO_ERROR ----+
                case NetClientPhysicalException.CONNECT_TIMED_OUT :
                case NetClientPhysicalException.READ_TIMED_OUT :
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                case NetClientPhysicalException.CONNECT_FAILED : // timeout 0x070C
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE : // http 200 이외의 response
                    mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
                    // 이코드는 사용하지 않음
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientPhysicalException.WRITE_TIMED_OUT : // http reponse recv timeout
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                default :
                    // 그 밖의 에러는 다 기본 에러로 처리
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
            }

            //FIRST E19
            mServerGlobal.setISQMSE19ALL();
            //SECOND E31
            ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, mIsqmsErrorCode, null);

            throw new SSMMeTVException(e.getError());
        } catch (SSMMeTVException e) {
            LogUtil.error(LOGD, "getStbNicknameInfo() SSMMeTVException : " + e);
            // Rethrown unchanged so codes raised inside the try, such as a null server URL or a
            // nonzero parse result, are not rewrapped by the generic handler below.
            throw e;
        } catch (Exception e) {
            LogUtil.error(LOGD, "getStbNicknameInfo() Exception : " + e);
            // Catches, for example, a JSONException when the response body is not valid JSON; the
            // cause is kept and the code is EXCEPTION_ERROR_DEFAULT.
            throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }

        // After a gateway error or a non-"0000" result this is the init()-reset object with only
        // result and reason filled and an empty stbList.
        return mStbNicknameInfo;
    }


    /**modifyStbNicknameInfo
     * IF-ME-052 STB 셋톱에 별명 변경정보 조회
     * 목록형 셋톱에 별명 변경정보 조회/저장
     */
    public SSMModifyStbNicknameInfo modifyStbNicknameInfo(String changeNickname) throws SSMMeTVException{

        // Clears the previous change result; as in the lookup, a "0000" reply replaces this object
        // with a Gson-built one.
        mModifyStbNicknameInfo.init();
        mSosSendManager.setIfName("IF-ME-051");
        mHttpClient = NetClient.newInstance(mSosSendManager);

        try {
            // The POST goes to the bare IF-ME-052 server URL; all parameters travel in the JSON
            // body from genModifyNickname.
            String requestUrl = SSMMeTVUtil.getMeTVServerUrl("IF-ME-052");
            if(requestUrl == null){
                throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
            }

            Headers headers = setRequestHeader();

            JSONObject jsonBodyObject = genModifyNickname(changeNickname);
            if(jsonBodyObject == null){
                throw new SSMMeTVException(SSMMeTVException.METV_ERROR_FAILED_CREATE_REQUEST_BODY);
            }

            // The body is sent as application/json encoded in UTF-8, so non-ASCII nicknames are
            // written as UTF-8 bytes.
            JSONObjectRequestBody requestBody = new JSONObjectRequestBody("application/json", jsonBodyObject, "UTF-8");

            ByteArrayResponseMessage resp = (ByteArrayResponseMessage)mHttpClient.doPost(
                    requestUrl,
                    headers,
                    requestBody,
                    2,
                    3000,
                    NetClientCore.MessageType.BYTE_ARRAY);
            if (resp == null) {
                throw new SSMMeTVException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            }

            Headers respHeaders = resp.getHeaders();

            // As in the lookup, a gateway error returns normally with isGwError set and only the
            // reason forwarded to ISQMS E31.
            if (resp.isGWError() == true) {
                JSONObject respMessage = new JSONObject(new String(resp.getBody()));

                mModifyStbNicknameInfo.setResult(respMessage.optString("result"));
                mModifyStbNicknameInfo.setReason(respMessage.optString("reason"));

                //IF-ME-052
                ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, eIsqmsErrorCode.RESPONSE_ERROR, mModifyStbNicknameInfo.getReason());
                mModifyStbNicknameInfo.setGwError(true);
            }else{
                JSONObject responseJson = new JSONObject(new String(resp.getBody()));
                mIsqmsResponseIp = resp.getResponseIP();

                int parseResult = parseResponseMessage(respHeaders, responseJson, "IF-ME-052");
                if(parseResult != 0){
                    throw new SSMMeTVException(parseResult);
                }
            }
        } catch (NetClientPhysicalException e) {
            // Same timeout-to-RECEIVE_NO_REPLY mapping, with IMPOSSIBLE_TO_CONNECT for everything
            // else, followed by E19, E31 and a rethrow carrying the client's error code.
            LogUtil.error(LOGD, "modifyStbNicknameInfo() NetClientPhysicalException : " + e);

            //setIsqmsErrorcode by api error code
            switch(e.getError()){
                // Network Physical Error
                // 0x070B : HANDLER_004:+---- ERROR 1803 - IMPOSSIBLE_TO_CONNECT ----+
                // 0x070D : HANDLER_004:+---- ERROR 1805 - SENDING_IO_ERROR ----+
                case NetClientPhysicalException.CONNECT_TIMED_OUT :
                case NetClientPhysicalException.READ_TIMED_OUT :
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                case NetClientPhysicalException.CONNECT_FAILED : // timeout 0x070C
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE : // http 200 이외의 response
                    mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
                    // 이코드는 사용하지 않음
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientPhysicalException.WRITE_TIMED_OUT : // http reponse recv timeout
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                default :
                    // 그 밖의 에러는 다 기본 에러로 처리
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
            }

            //FIRST E19
            mServerGlobal.setISQMSE19ALL();
            //SECOND E31
            ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, mIsqmsErrorCode, null);

            throw new SSMMeTVException(e.getError());
        } catch (NetClientException e) {
            LogUtil.error(LOGD, "modifyStbNicknameInfo() NetClientException : " + e);

            //setIsqmsErrorcode by api error code
            switch(e.getError()){
                // Network Physical Error
                // 0x070B : HANDLER_004:+---- ERROR 1803 - IMPOSSIBLE_TO_CONNECT ----+
                // 0x070D : HANDLER_004:+---- ERROR 1805 - SENDING_IO_ERROR ----+
                case NetClientPhysicalException.CONNECT_TIMED_OUT :
                case NetClientPhysicalException.READ_TIMED_OUT :
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                case NetClientPhysicalException.CONNECT_FAILED : // timeout 0x070C
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientException.NOT_SUPPORTED_MESSAGE_TYPE : // http 200 이외의 response
                    mIsqmsErrorCode = eIsqmsErrorCode.RESPONSE_ERROR;
                    // 이코드는 사용하지 않음
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
                case NetClientPhysicalException.WRITE_TIMED_OUT : // http reponse recv timeout
                    mIsqmsErrorCode = eIsqmsErrorCode.RECEIVE_NO_REPLY;
                    break;
                default :
                    // 그 밖의 에러는 다 기본 에러로 처리
                    mIsqmsErrorCode = eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                    break;
            }

            //FIRST E19
            mServerGlobal.setISQMSE19ALL();
            //SECOND E31
            ServerGlobal.getInstance().setISQMSE31(mIsqmsResponseIp/*IP*/, mIsqmsErrorCode, null);

            throw new SSMMeTVException(e.getError());
        } catch (SSMMeTVException e) {
            LogUtil.error(LOGD, "modifyStbNicknameInfo() SSMMeTVException : " + e);
            throw e;
        } catch (Exception e) {
            LogUtil.error(LOGD, "modifyStbNicknameInfo() Exception : " + e);
            throw new SSMMeTVException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }

        // Returns the reset object, or its Gson replacement on "0000"; either way result and
        // reason are set by parseResponseMessage or by the gateway-error branch.
        return mModifyStbNicknameInfo;
    }

    /**
     * Builds the headers both interfaces send. Failures reading device data or hashing are wrapped
     * as METV_ERROR_HEADER_CREATE_FAILED, but the token lookup and time formatting run before the
     * try and propagate unwrapped.
     */
    private Headers setRequestHeader() throws SSMMeTVException {

        Headers headers = new Headers();

        SSMDataManager dataManager = SSMDataManager.getInstance();

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        Date date = new Date();
        // authTime and the TimeStamp header format the same Date with the same pattern (14 digits,
        // a dot, 3 millisecond digits), so TimeStamp carries exactly the string appended to the
        // token for Auth_Val.
        String authTime = dataFormat.format(date);
        String authKey = STBAPIManager.getInstance().getToken() + authTime;

        try {

            headers.add("Content-Type", "application/json;charset=utf-8");
            headers.add("Accept", "application/json;charset=utf-8");

            headers.add("Client_ID", dataManager.getSTBId(false));
            headers.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
            headers.add("Client_SWVer", dataManager.getExtInstance().getFirmwareVersion());
            headers.add("Client_Model", dataManager.getExtInstance().getSTBModelName());
            headers.add("TimeStamp",  dataFormat.format(date));
            // Auth_Val is Sha256Manager.encoding of token followed by authTime; Token and
            // TimeStamp must keep matching those two parts.
            headers.add("Auth_Val", Sha256Manager.encoding(authKey));
            headers.add("Token", STBAPIManager.getInstance().getToken());
            headers.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
            headers.add("Trace", "IPTV");


        } catch (Exception e) {
            LogUtil.error(LOGD, "setRequestHeader() Exception : " + e);
            throw new SSMMeTVException("header error", e, SSMMeTVException.METV_ERROR_HEADER_CREATE_FAILED);
        }

        return headers;
    }


    /**genStbNickname
     * IF-ME-051 별명 정보 조회 요청 message를 위한 url 생성
     * @param nicknameSelectType 별명 조회 구분
     * @return Url for get stb nickname
     */
    private String genStbNickname(String nicknameSelectType) throws SSMMeTVException {

        String serverUrl = SSMMeTVUtil.getMeTVServerUrl("IF-ME-051");
        if(serverUrl == null){
            throw new SSMMeTVException(SSMMeTVException.METV_ERROR_SERVER_URL_IS_NULL);
        }
        StringBuilder requestUrl = new StringBuilder(serverUrl);

        // Values are appended without URL encoding, and a null stb id, hash id or select type
        // appears as the text "null" through StringBuilder.append.
        requestUrl.append("?")
                .append("IF")
                .append("=")
                .append("IF-ME-051")
                .append("&")
                .append("ver")
                .append("=")
                .append("5.0")
                .append("&")
                .append("response_format")
                .append("=")
                .append("json")
                .append("&")
                .append("stb_id")
                .append("=")
                .append(mSTBId)
                .append("&")
                .append("hash_id")
                .append("=")
                .append(mHashId)
                .append("&")
                .append("nickname_select_type")
                .append("=")
                .append(nicknameSelectType);

        // Only {, } and ^ are percent-escaped, across the whole URL including the server part; for
        // example a select type a{b} becomes a%7Bb%7D.
        String urlStr = requestUrl.toString().replace("{", "%7B").replace("}","%7D").replace("^", "%5E");
        return urlStr;
    }

    /**
     * Builds the IF-ME-052 body with the same IF, ver, response_format, stb_id and hash_id values
     * the lookup sends as query parameters, plus change_nickname.
     */
    private JSONObject genModifyNickname(String changeNickname) throws SSMMeTVException {
        JSONObject modifyNicknameInfo = new JSONObject();

        try {
            modifyNicknameInfo.put("IF", "IF-ME-052");
            modifyNicknameInfo.put("ver", "5.0");
            modifyNicknameInfo.put("response_format", "json");
            modifyNicknameInfo.put("stb_id", mSTBId);
            modifyNicknameInfo.put("hash_id", mHashId);
            // With org.json, putting a null changeNickname removes the key instead of storing a
            // null value.
            modifyNicknameInfo.put("change_nickname", changeNickname);

        } catch (JSONException e) {
            LogUtil.error(LOGD, "genModifyNickname() JSONException : " + e);
            // The cause is dropped here; only the error code reaches the caller, which turns a
            // non-null body into the POST.
            throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_JSON);
        } catch (Exception e) {
            LogUtil.error(LOGD, "genModifyNickname() Exception : " + e);
            throw new SSMMeTVException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }

        return modifyNicknameInfo;
    }


    /**parseResponseMessage
     * Message를 parsing하여 별명 정보(mStbNicknameInfo / mModifyStbNicknameInfo)에 result, reason을 설정
     *
     */
    private int parseResponseMessage(Headers header, JSONObject json, String interfaceId){

        if(json == null || interfaceId == null) {
            return SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER;
        }

        String result = null;
        String reason = null;

        try {

            // Checks IF, then ver "5.0", then result, all case-insensitive; the first mismatch
            // returns its code and leaves the result object in its init() state.
            String _if = json.optString("IF");
            if(_if == null || !_if.equalsIgnoreCase(interfaceId)) {
                return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
            }

            String version = json.optString("ver");
            if(version == null || !version.equalsIgnoreCase("5.0")) {
                return SSMMeTVException.METV_ERROR_INVALID_PROTOCOL_VERSION;
            }

            result = json.optString("result");
            if(result == null){
                return SSMMeTVException.METV_ERROR_INVALID_RESULT_VALUE;
            }

            // On success the whole reply is re-serialized and deserialized by Gson into a fresh
            // object that replaces the field; if Gson throws, the field keeps its reset state.
            if("0000".equalsIgnoreCase(result)){

                if(interfaceId.equalsIgnoreCase("IF-ME-051")) {
                    mStbNicknameInfo = mGson.fromJson(json.toString(), SSMStbNicknameInfo.class);
                }else if(interfaceId.equalsIgnoreCase("IF-ME-052")){
                    mModifyStbNicknameInfo = mGson.fromJson(json.toString(), SSMModifyStbNicknameInfo.class);
                }else{
                    return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
                }

            }else{

                // A non-success result is reported to SOS, then E19 and E33 with the stored
                // response IP, yet the method still returns 0, so the caller gets the object with
                // the server's result and reason rather than an exception.
                reason = json.optString("reason");
                //IF-ME-051, IF-ME-052
                mSosSendManager.sendError("3", reason, "03", false, result);
                mServerGlobal.setISQMSE19ALL();
                //SECOND E33
                mServerGlobal.setISQMSE33(mIsqmsResponseIp/*IP*/, eIsqmsErrorCode.RESPONSE_ERROR, reason);
            }
        } catch (ClassCastException e) {
            LogUtil.error(LOGD, "parseResponseMessage() ClassCastException : " + e);
            // Mapped to EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS; any other failure, such as a
            // Gson syntax error, falls to EXCEPTION_ERROR_DEFAULT below.
            return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
        } catch (Exception e) {
            LogUtil.error(LOGD, "parseResponseMessage() Exception : " + e);
            return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
        }

        // Overwrites result and reason after any Gson replacement; on "0000" reason is still null,
        // so a reply {"result":"0000","reason":"OK"} ends with reason null.
        if(interfaceId.equalsIgnoreCase("IF-ME-051")) {
            mStbNicknameInfo.setResult(result);
            mStbNicknameInfo.setReason(reason);
        }else if(interfaceId.equalsIgnoreCase("IF-ME-052")){
            mModifyStbNicknameInfo.setResult(result);
            mModifyStbNicknameInfo.setReason(reason);
        }else{
            // Reached for an unknown interface with a non-success result, after the SOS, E19 and
            // E33 reports have already been sent.
            return SSMMeTVException.METV_ERROR_INVALID_INTERFACE;
        }

        return 0;
    }

}
