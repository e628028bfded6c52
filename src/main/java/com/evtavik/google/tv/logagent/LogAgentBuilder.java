/*
 * Collects one error report for the log agent through chained setters, checks it, and turns it
 * into a one-entry map for LogAgentManager. Process name and command type are fixed in the
 * constructor. Validation accepts only the two PROCESS_NAME values, needs a non-empty error code
 * and error type, and also needs a server name for SERVER_ERROR. UI_ERROR needs nothing more, and
 * any other command type is rejected. The map value is the JSON object text with its outer braces
 * removed. An empty map means the report was rejected.
 */
package com.evtavik.google.tv.logagent;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LogAgent에 들어가기 위해 데이터를 넣어주는 클래스
 *
 *
 */
public class LogAgentBuilder {
    /**
     * The annotations have source retention and only mark the expected constants; any string is
     * accepted here and is checked later in checkInvalidParameter.
     */
    public LogAgentBuilder(@PROCESS_NAME String processName, @COMMAND_TYPE String commandType){
        this.mProcessName = processName;
        this.mCommandType = commandType;
    }

    public LogAgentBuilder setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    public LogAgentBuilder setErrorType(String errorType) {
        this.mErrorType = errorType;
        return this;
    }

    public LogAgentBuilder setDescription(String description) {
        this.mErrorDescription = description;
        return this;
    }

    public LogAgentBuilder setServerName(String serverName) {
        this.mServerName = serverName;
        return this;
    }

    /**
     * 비정상 인자 체크
     * @return 불량 인자이면 true 아니면 false
     */
    private boolean checkInvalidParameter() {
        // equals is called on the constant, so a null or unknown process name is rejected without
        // throwing.
        if(!PROCESS_NAME.NATIVE.equals(mProcessName) && !PROCESS_NAME.WEB.equals(mProcessName)) {
            return true;
        }else {
            if(TextUtils.isEmpty(mErrorCode) || TextUtils.isEmpty(mErrorType)){
                LogUtil.info(TAG,"checkInvalidParameter parameter is empty");
                return true;
            }
            // The same command-type test is repeated in generateJsonString, so a new command type
            // must be added in both places.
            if(COMMAND_TYPE.SERVER_ERROR.equals(mCommandType)){
                if(TextUtils.isEmpty(mServerName)) {
                    LogUtil.info(TAG,"checkInvalidParameter server name is empty");
                    return true;
                }
            } else if(COMMAND_TYPE.UI_ERROR.equals(mCommandType)) {
                // UI 에러는 추가 인자 없음
            } else {
                LogUtil.info(TAG,"checkInvalidParameter invalid command type");
                return true;
            }
        }
        return false;
    }

    /**
     * LogAgent에 보낼 형식으로 데이터를 만든다.
     * @return 만들어진 String, null이 리턴될시 에러가 발생한 것으로 생각할것!
     */
    private String generateJsonString() {
        String jsonString;

        // Invalid input stops here, before any JSON is built, so generateMapFormat returns an
        // empty map.
        if(checkInvalidParameter()){
            LogUtil.info(TAG,"getJsonString invalid parameter");
            return null;
        }
        LogUtil.info(TAG,"getJsonString process name : " + mProcessName);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd-type", mCommandType);
            jsonObject.put("error-code", mErrorCode);
            jsonObject.put("error-type", mErrorType);
            // org.json's put with a null value removes the key, so without this default
            // "error-desc" would be missing; the empty string is also stored back into the field.
            if(mErrorDescription == null) {
                mErrorDescription = "";
            }
            jsonObject.put("error-desc", mErrorDescription);
            // Only one extra key is added: "server-name" for SERVER_ERROR, or "process-name" for
            // UI_ERROR.
            if(COMMAND_TYPE.SERVER_ERROR.equals(mCommandType)) {
                jsonObject.put("server-name", mServerName);
            }else if(COMMAND_TYPE.UI_ERROR.equals(mCommandType)) {
                jsonObject.put("process-name", mProcessName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonString = jsonObject.toString();
        // Removes the first and last characters, which are the braces: {"cmd-type":"NOTIERROR"}
        // becomes "cmd-type":"NOTIERROR". Text shorter than three characters, such as "{}",
        // becomes null instead.
        if(!TextUtils.isEmpty(jsonString)  && jsonString.length() >= 3) {
            jsonString = jsonString.substring(1, jsonString.length() - 1);
            LogUtil.info(TAG,"getJsonString sub jsonString : " + jsonString);
        }else {
            jsonString = null;
        }
        return jsonString;
    }

    /**
     * LogAgent에 전달할 데이터를 요청에 맞게 변환하여 Map형태로 가지고 있는다.
     * @return 빈 map 리턴시 error가 발생한것으로 판단! 아니면 요청한 map return
     */
    public HashMap<String, String> generateMapFormat() {
        HashMap<String, String> downMap = new HashMap<>();
        String jsonString;

        jsonString = generateJsonString();
        // A null or empty JSON string leaves the map empty, which the send thread treats as
        // "nothing to send".
        if(!TextUtils.isEmpty(jsonString)) {
            downMap.put(LogAgentData.LOG_AGENT_KEY_AIDL, jsonString);
        }

        return downMap;
    }


    /* 전달할 데이터 */
    private String mProcessName;
    /**
     * Must equal one of the COMMAND_TYPE values for validation to pass.
     */
    private String mCommandType;
    private String mServerName;

    private String mErrorCode;
    private String mErrorType;
    private String mErrorDescription;

    private static final String TAG = "LogAgentBuilder";

    /**
     * 프로세스 정의
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROCESS_NAME {
        /**
         * Members of an annotation type are implicitly public static final constants, so these act
         * as plain string constants.
         */
        String NATIVE = "Native";
        String WEB = "Web UI";
    }

    /**
     * 커맨드 타입 정의
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface COMMAND_TYPE {
        /**
         * checkInvalidParameter and generateJsonString branch on these two values.
         */
        String SERVER_ERROR = "HEERROR";
        String UI_ERROR = "NOTIERROR";
    }
}
