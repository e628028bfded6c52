/*
 * Constants shared by LogAgentBuilder and LogAgentManager: the service to bind to, the event code
 * and timeout passed to sendEvent, the JSON key names, the map key, the handler wait time, the
 * message "what" codes and the result codes.
 */
package com.evtavik.google.tv.logagent;

public class LogAgentData {

    /** Log Agent aidl connect **/
    public static final String LOG_AGENT_PACKAGE_NAME    = "com.daims.logagent.eventgw";
    /**
     * bindingLogAgent passes this value to Intent.setAction, not as a component class name,
     * together with the package above.
     */
    public static final String LOG_AGENT_SERVICE_NAME   = "com.daims.logagent.eventgw.LogAgentEventService";

    /** Log Agent code **/
    public static final int LOG_AGENT_CODE_UI = 10000;

    /** Log Agent timeout **/
    public static final int LOG_AGENT_TIME_OUT = 0;

    /**
     * LogAgentBuilder writes these JSON keys as string literals with the same text, so changing a
     * value here does not change the builder's output.
     */
    public static final String LOG_AGENT_KEY_IP_ADDRESS = "server-ip";
    public static final String LOG_AGENT_KEY_COMMAND_TYPE = "cmd-type";
    public static final String LOG_AGENT_KEY_ERROR_CODE = "error-code";
    public static final String LOG_AGENT_KEY_ERROR_TYPE = "error-type";
    public static final String LOG_AGENT_KEY_ERROR_DESCRIPTION = "error-desc";
    public static final String LOG_AGENT_KEY_PROCESS_NAME = "process-name";
    public static final String LOG_AGENT_KEY_SERVER_NAME = "server-name";

    /**
     *   LogAgent nxlog - AIDL format map data : For UI Error
     */
    public static final String LOG_AGENT_KEY_AIDL ="nxlog";

    /**
     * Wait time for the send thread handler (milli second)
     */
    public static final int THREAD_WAIT_MILLI_SECONDS = 1000;

    /**
     * Handler Message what code
     */
    private static final int MESSAGE_REQUEST_LOG_AGENT = 1000;
    /**
     * The base is 1000, so this is 1001 and the legacy code below is 1002; the send thread's
     * switch dispatches on these values.
     */
    public static final int MESSAGE_REQUEST_NOTIFY_ERROR = MESSAGE_REQUEST_LOG_AGENT + 1;
    public static final int MESSAGE_REQUEST_LEGACY_SEND_LOG = MESSAGE_REQUEST_NOTIFY_ERROR + 1;

    private static final int MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD = 1100;
    /**
     * The base is 1100, so the destroy code is 1102.
     */
    public static final int MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD_DESTROY = MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD + 2;

    /**
     * Handler Message Result Code
     */
    public static final int MESSAGE_RESPONSE_VALUE_SUCCESS = 0;
    /**
     * Integer.MAX_VALUE is the value LogAgentManager's send methods return when there is no binder
     * or the remote call throws.
     */
    public static final int MESSAGE_RESPONSE_VALUE_EXCEPTION_CODE = Integer.MAX_VALUE;
    /**
     * Negative values are failure codes; 0 is success.
     */
    public static final int MESSAGE_RESPONSE_VALUE_FAIL_ETC = -1;
    public static final int MESSAGE_RESPONSE_VALUE_FAIL_NETWORK = -2;
    public static final int MESSAGE_RESPONSE_VALUE_RESPONSE_TIME_OUT = -3;
    public static final int MESSAGE_RESPONSE_VALUE_EMPTY_LIST = -4;
    public static final int MESSAGE_RESPONSE_VALUE_OVER_EVENT_CODE = -5;
    public static final int MESSAGE_RESPONSE_VALUE_OVER_SEND_DATA = -6;

}
