/*
 * Reports failures of one named server to two sinks: a Q2 record through QsmManager and a single
 * HEERROR event through LogAgentManager. Each instance holds the server name plus an optional IP,
 * retry count and interface name that the caller sets before sending; these go into the QSM JSON.
 * Every sendError overload leads into the six-argument one. Once the HEERROR event is sent,
 * isAlreadySend makes later calls only log, including their QSM reports.
 */
package com.evtavik.google.tv.server.util;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.logagent.QsmManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SosServerSendManager {

    /**
     * Set once the HEERROR event is sent and never reset in this class, so a new instance is
     * needed to report again.
     */
    private boolean isAlreadySend;
    private String mServerName;
    private String mServerIp;
    /**
     * Sent as retry_cnt in the QSM JSON; stays 0 unless the caller sets it.
     */
    private int mRetryCnt = 0;

    private String mIfName;
    private String mErrorDescription;


    public SosServerSendManager(String serverName) {
        mServerName = serverName;
    }

    /**
     * QSM reporting happens whenever isReportQsm is true. The HEERROR event also needs
     * isPreventSend to be false and a server name other than navilog20 or logswitch, in any case.
     * With isReportQsm false, nothing is sent, only a retry message is logged, and isAlreadySend
     * stays false.
     */
    public void sendError(String errorType, String errorMessage, boolean isReportQsm,  String qsmErrorType, boolean isPreventSend,String strErrorCode) {
        if (isAlreadySend) {
            SSMUtil.print("LogAgentManager", "already send request (Name : " + mServerName + ") (type : " + errorType + ")");
        } else {

            if (isReportQsm){
                sendQsmLogVodStart(qsmErrorType,errorMessage, strErrorCode);
            }
            if (isReportQsm &&!"navilog20".equalsIgnoreCase(mServerName)  && ! isPreventSend && !"logswitch".equalsIgnoreCase(mServerName)) {
                //send HE
                SosSendData.SosServerData sosServerData = SosSendData.getSosServerData(mServerName, errorType);
                // Marked before the event is handed to LogAgentManager, so later calls are blocked
                // from this point on.
                isAlreadySend = true;

                LogAgentManager.getInstance().sendEventLogData(new LogAgentBuilder("Native", "HEERROR")
                        .setServerName(mServerName)
                        .setErrorType(sosServerData.errorType)
                        .setErrorCode(sosServerData.errorCode)
                        .setDescription(errorMessage));
            }
            else {
                SSMUtil.print("LogAgentManager", "retry server request (Name : " + mServerName + ") (type : " + errorType + ")");
            }
        }
    }

    /**
     * Passes an empty error code, which sendQsmLogVodStart treats as absent and leaves out of the
     * JSON.
     */
    public void sendError(String errorType, String errorMessage, boolean isReportQsm,  String qsmErrorType, boolean isPreventSend ) {
        sendError(errorType,errorMessage,isReportQsm, qsmErrorType, isPreventSend, "");
    }

    /**
     * Overloads without isReportQsm always report to QSM.
     */
    public void sendError(String errorType, String errorMessage, String qsmErrorType, boolean isPreventSend ) {
         sendError(errorType, errorMessage, true, qsmErrorType, isPreventSend);
    }

    public void sendError(String errorType, String errorMessage, String qsmErrorType, boolean isPreventSend,String strErrorCode ) {
        sendError(errorType, errorMessage, true, qsmErrorType, isPreventSend, strErrorCode);
    }

    public String getServerName() {
        return mServerName;
    }

    public String getmServerIp() {
        return mServerIp;
    }

    public void setmServerIp(String mServerIp) {
        this.mServerIp = mServerIp;
    }

    public int getmRetryCnt() {
        return mRetryCnt;
    }

    public void setmRetryCnt(int mRetryCnt) {
        this.mRetryCnt = mRetryCnt;
    }

    public String getIfName() {
        return mIfName;
    }

    public void setIfName(String mIfName) {
        this.mIfName = mIfName;
    }

    /**
     * Builds a Q2 record with log_info_type, log_time from QsmManager, and server_check_result.
     * That object holds the server name, IP, retry count, error type and message, plus error_code
     * and if when they are non-empty. The xpg server is reported under the name euxp. A null IP or
     * message makes JSONObject.put drop that key, so it is simply absent.
     */
    public void sendQsmLogVodStart(String qsmErrorCode, String errorMessage, String strErrorCode) {
        LogUtil.debug("LogAgentManager", "sendQsmLogServerModuleStart()");

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("log_info_type", "Q2");
        dataMap.put("log_time", QsmManager.getInstance().getLogTime());

        JSONObject jsObj = new JSONObject();
        try {
                if ("xpg".equalsIgnoreCase(mServerName))
                {
                    jsObj.put("server_name", "euxp");
                }
                else
                    jsObj.put("server_name", mServerName);
            jsObj.put("server_ip", mServerIp);
            jsObj.put("retry_cnt", mRetryCnt);
            jsObj.put("error_type", qsmErrorCode);

            if (!TextUtils.isEmpty(strErrorCode))
                jsObj.put("error_code", strErrorCode);

            jsObj.put("error_msg",  errorMessage);
            if (!TextUtils.isEmpty(mIfName)) {
                jsObj.put("if", mIfName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataMap.put("server_check_result", jsObj);

        LogUtil.debug("LogAgentManager", "sendQsmLogServerModuleStart() : " + dataMap.toString());
        QsmManager.getInstance().report("HE_ERROR", dataMap);
    }
}
