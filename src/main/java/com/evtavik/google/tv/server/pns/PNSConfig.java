package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.config.SSMConfig;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.url.ServerUrl;

/**
 * This class holds all the configurations for PNS client library and provides
 * some information for communication with PNS server.
 *
 */
public class PNSConfig {

    /**
     * Resolved once, when the class is first loaded, so every URL below shares the "pns" server
     * address read at that moment; a later change of server URL is not picked up until the process
     * restarts.
     */
    protected static final String BASE_URL = ServerUrl.getInstance().getServerUrl("pns").url;

    /**
     * Request via HTTP GET.
     */
    protected static final boolean DO_REQUEST_BY_GET;
    /**
     * The number of connection retry.
     */
    protected static final int RETRY_COUNT;
    /**
     * Connection Time out in milliseconds.
     */
    protected static final int TIME_OUT_MILLISECONDS;

    protected static final String I001_GET_HOME_POPUP_INFO_URL;
    protected static final String I002_GET_AD_POPUP_INFO_URL;
    protected static final String I003_GET_CONTENT_QUE_TONE_INFO_URL;
    protected static final String I004_GET_CONTENT_POPUP_INFO_URL;
    protected static final String I201_SEND_EVENT_LOG;

    /**
     * Version for verifying recently delivered notice list.<br></br>
     * 최근 수신 공지사항 리스트 버전 확인 정보
     */
    protected static final String DEFAULT_NOTICE_VERSION = "0";

    static {
        // Must be assigned before the retry count and timeout are looked up, because both lookups
        // take it as an argument along with the base URL.
        DO_REQUEST_BY_GET = false;

        // Retry count and timeout come from the shared SSM configuration keyed by base URL and
        // request method, not from constants in this class.
        RETRY_COUNT = SSMConfig.getRetryNum(BASE_URL, DO_REQUEST_BY_GET);
        TIME_OUT_MILLISECONDS = SSMConfig.getConnectionTimeOut(BASE_URL, DO_REQUEST_BY_GET);

        // Each endpoint is the base URL plus a fixed path, so a base URL ending in "/" would
        // produce a double slash.
        I001_GET_HOME_POPUP_INFO_URL = BASE_URL + "/v5/home/popup";
        I002_GET_AD_POPUP_INFO_URL = BASE_URL + "/adpopup.do?method=getAdPop";
        I003_GET_CONTENT_QUE_TONE_INFO_URL = BASE_URL
                + "/contentspopup.do?method=getQuetoneList";
        I004_GET_CONTENT_POPUP_INFO_URL = BASE_URL
                + "/contentspopup.do?method=getCntsPop";
        I201_SEND_EVENT_LOG = BASE_URL + "/v5/log/event";
    }

    /**
     * POC code sent to the PNS server.
     */
    protected static final String POC_CODE = "BTVUH2V500";

    /**
     * Sent as a string, like every other code in this class.
     */
    protected static final String PACKAGE_ID = "20";

    protected static final String RESPONSE_FORMAT = "json";
    /**
     * Compared as strings against the result code in a server response, so "0000" and "0" are
     * different values.
     */
    protected static final String RESULT_OK = "0000";
    /**
     * Server result code meaning the list is unchanged since the version sent, as opposed to a
     * failure.
     */
    protected static final String RESULT_LIST_NOT_CHANGED = "PNS-60202";

    /**
     * @return STB ID of this STB.
     */
    protected String getSTBId() {
        // Named local passed as the single boolean argument of getSTBId.
        final boolean f = false;
        return SSMDataManager.getInstance().getSTBId(f);
    }

    /**
     * @return STB Model name of this STB.
     */
    protected String getSTBModel() {
        return SSMDataManager.getInstance().getExtInstance().getSTBModelName();
    }

    /**
     * @return SW Version of this STB.
     */
    protected String getSWVersion() {
        return SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
    }

    /**
     * @return UI version of this STB.
     */
    protected String getUIVersion() {
        return SSMDataManager.getInstance().getExtraInstance().getUIVersion();
    }

    /**
     * @return MAC Address of this STB.
     */
    protected String getMACAddress() {
        return SSMDataManager.getInstance().getExtInstance().getMACAddress();
    }

    /**
     * @return CUG Number of this STB.
     */
    protected String getCUG() {
        // The CUG number is read from the PSS store under the service-code key.
        final SSMSharedPrefData.ePSS_TYPE type =
                SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE;
        return SSMDataManager.getInstance().getPSSInstance().getValue(type);
    }

}
