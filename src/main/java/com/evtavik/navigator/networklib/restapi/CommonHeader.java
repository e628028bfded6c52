/*
 * Builds the shared JSON request header set for REST calls as name-value pairs added through
 * BaseHeader.add. The constructor formats one timestamp as yyyyMMddHHmmss.SSS and sends it as the
 * TimeStamp header. It also appends that timestamp to the token and passes the result to
 * Sha256Manager.encoding for Auth_Val. Client identity values, Token, Connection, Trace and an
 * Api_Key are added alongside. The Api_Key comes from the "dest" server URL entry.
 */
package com.evtavik.navigator.networklib.restapi;

import com.evtavik.navigator.networklib.base.BaseHeader;
import com.evtavik.navigator.networklib.common.Sha256Manager;
import com.evtavik.navigator.networklib.url.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonHeader extends BaseHeader {

    public CommonHeader(String clientId, String clientSwVer, String clientModel, String clientIp, String token) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        Date timeStamp = new Date();

        add(ServerConfig.HTTP_STRING_TAG_CONTENT_TYPE, ServerConfig.HTTP_STRING_JSON_CHARSET_UTF8);
        add(ServerConfig.HTTP_STRING_TAG_ACCEPT, ServerConfig.HTTP_STRING_JSON_CHARSET_UTF8);

        add(ServerConfig.HTTP_STRING_TAG_CLIENT_ID, clientId);
        add(ServerConfig.HTTP_STRING_TAG_CLIENT_IP, clientIp);
        add(ServerConfig.HTTP_STRING_TAG_CLIENT_SWVER, clientSwVer);
        add(ServerConfig.HTTP_STRING_TAG_CLIENT_MODEL, clientModel);

        add(ServerConfig.HTTP_STRING_TAG_TIMESTAMP, dateFormat.format(timeStamp));
        // Both format calls use the same Date, so the text appended to the token matches the
        // TimeStamp header exactly; formatting a fresh Date here could make them differ by
        // milliseconds.
        add(ServerConfig.HTTP_STRING_TAG_AUTH_VAL, Sha256Manager.encoding(token + dateFormat.format(timeStamp)));
        add(ServerConfig.HTTP_STRING_TAG_TOKEN, token);
        add(ServerConfig.HTTP_STRING_TAG_CONNECTION, ServerConfig.HTTP_STRING_VALUE_CONNECTION);
        // Reads the "dest" entry from ServerUrl, so this depends on ServerUrl already holding that
        // entry, which RestApiHelper.init sets up.
        add(ServerConfig.HTTP_STRING_TAG_API_KEY, ServerUrl.getInstance().getServerUrl("dest").url);
        add(ServerConfig.HTTP_STRING_TAG_TRACE, ServerConfig.HTTP_STRING_VALUE_TRACE);
    }
}
