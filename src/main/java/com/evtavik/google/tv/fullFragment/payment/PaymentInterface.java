/*
 * Bridges JSON messages from page script into native handling. Script calls sendMessage with a
 * JSON string, and dataParser resolves its command name through InterfaceFormat.COMMAND.
 * Query-style commands call a ReceiveInterfaceManager method at once and return its string to the
 * script. The rest post a numbered Message carrying the JSON to a main-looper handler, which later
 * calls the matching PaymentInterfaceManager or ReceiveInterfaceManager method and returns
 * nothing. The numeric codes tie the two switches together: a posted command is acted on only when
 * its code has a case in handleMessage.
 */
package com.evtavik.google.tv.fullFragment.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.PaymentInterfaceManager;
import com.evtavik.google.tv.connectif.ReceiveInterfaceManager;
import com.evtavik.google.tv.connectif.recive.ReceiveParser;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;

/**
 * Only the methods carrying the Crosswalk JavascriptInterface annotation are callable from page
 * script; dataParser stays private.
 */
public class PaymentInterface {
    // 로그
    private static final String TAG = "PaymentInterface";

    /**
     * These three references come from the constructor and are set to null in onDestroy, so the
     * interface stops holding the activity and binder after teardown.
     */
    private Activity activity;

    private Handler webHandler;

    private IBinder binder;

    // 핸들러
    private final Handler handler = new Handler( Looper.getMainLooper() )
    {
        // Runs on the main thread because the handler is built on the main looper, so each manager
        // call below happens there whatever thread sendMessage arrived on. Most cases cast msg.obj
        // to the request JSONObject and skip the call when it is null; 101, 233, 408 and 417 do
        // not read obj at all.
        @Override
        public void handleMessage( Message msg ) {
            if( msg == null ) {
                return;
            }

            // A code with no case here falls out of the switch, and the message is dropped with no
            // effect.
            switch( msg.what ) {
                // 수신 핸들러
                case 101:
                    PaymentInterfaceManager.getInstance().processStbInfo();
                    break;
                case 208:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processOpenPopup( (JSONObject)msg.obj );
                    }
                    break;
                case 219:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processOpenPopupTvCommerce( (JSONObject)msg.obj );
                    }
                    break;
                // Example: a request whose command resolves to OPEN_TOAST is posted by dataParser
                // as code 221 with its JSON. It arrives here on the main thread and is handed to
                // processOpenToast.
                case 221:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processOpenToast( (JSONObject)msg.obj );
                    }
                    break;
                case 233:
                    PaymentInterfaceManager.getInstance().processGetNotificationCount();
                    break;
                case 311:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendVoiceCommand((JSONObject) msg.obj);
                    }
                    break;
                // For 313, 315, 401 and 402 the code itself is also passed as an argument, so the
                // manager receives the same number that routed the message.
                case 313:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processPurchase((JSONObject) msg.obj, 313);
                    }
                    break;
                case 315:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processRequestPurchase((JSONObject) msg.obj, 315);
                    }
                    break;
                case 401:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processKeyInfo((JSONObject) msg.obj, 401);
                    }
                    break;
                case 402:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processIsqmsInfo((JSONObject) msg.obj, 402);
                    }
                    break;
                case 403:
                    if( msg.obj != null ) {
                        PaymentInterfaceManager.getInstance().processWebHideNotify(403);
                    }
                    break;
                // dataParser posts 408 and 417 without an object, so these cases call managers
                // that take no argument and need no null check.
                case 408:
                    PaymentInterfaceManager.getInstance().processWebShowNoti();
                    break;
                case 413:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processTasLog( (JSONObject)msg.obj );
                    }
                    break;
                case 415:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processCheckNetwork( (JSONObject)msg.obj );
                    }
                    break;
                case 417:
                    ReceiveInterfaceManager.getInstance().processShowEmergencyPopup();
                    break;
                case 421:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processTextInputStatus( (JSONObject)msg.obj );
                    }
                    break;
                case 422:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processShowSimpleRemoteKeyPad( (JSONObject)msg.obj );
                    }
                    break;
                case 423: //sendNuguLog
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendNuguLog( (JSONObject)msg.obj );
                    }
                    break;
                case 427: //sendSosAgentLog
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendSosAgentLog( (JSONObject)msg.obj );
                    }
                    break;
                case 431:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendMenuNaviLog( (JSONObject)msg.obj );
                    }
                    break;
                case 432:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSetNuguHistory( (JSONObject)msg.obj );
                    }
                    break;
                case 433:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendShortCut( (JSONObject)msg.obj );
                    }
                    break;
                case 434:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendQsm2Log( (JSONObject)msg.obj );
                    }
                    break;
                case 435:
                    if( msg.obj != null ) {
                        ReceiveInterfaceManager.getInstance().processSendDiscountInfo( (JSONObject)msg.obj );
                    }
                    break;
            }
        }
    };

    /**
     * Only stores the references; nothing is posted to the handler until script calls sendMessage.
     */
    public PaymentInterface(Activity activity, Handler webHandler, IBinder binder) {
        LogUtil.info(TAG,"G2JavascriptInterface");

        this.activity = activity;

        this.webHandler = webHandler;

        this.binder = binder;

    }

    /**
     * Clears the stored references and empties the web handler's queue so nothing queued there
     * runs after teardown. The local main-looper handler is not cleared, so a message that
     * dataParser posted just before this call is still delivered to the managers.
     */
    public void onDestroy(){
        LogUtil.info(TAG,"onDestroy");
        if (this.activity != null){
            this.activity = null;
        }
        if (this.binder != null){
            this.binder = null;
        }
        if (this.webHandler != null) {
            // A null token removes every pending callback and message on that handler, not only
            // those tagged with a particular token.
            this.webHandler.removeCallbacksAndMessages(null);
            this.webHandler = null;
        }
    }

    /**
     * Entry point called from page script; direction is only logged. Returns dataParser's
     * synchronous result string, or null when the JSON is empty, fails to parse, names an unknown
     * command, or was queued for the handler. A null result from the queued path means the work is
     * pending, not finished.
     */
    @JavascriptInterface
    public String sendMessage(String direction, String jsonString){
        LogUtil.info(TAG,"sendMessage direction: "+direction+", jsonString : "+jsonString);
        // TextUtils.isEmpty is true for both null and "", so either input skips parsing and
        // returns null.
        if (TextUtils.isEmpty(jsonString)) {
            LogUtil.info(TAG,"sendMessage jsonString is empty");
        } else {
            try {
                return dataParser(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Accepts a callback function name from script but only logs both arguments; neither is
     * stored.
     */
    @JavascriptInterface
    public void setMessageCallback(String direction, String callbackFunction){
        LogUtil.info(TAG,"setMessageCallback direction: "+direction+", callbackFunction : "+callbackFunction);
    }

    /**
     * Splits commands into two groups. The eight commands that assign resultData run on the
     * calling thread, and their string becomes the return value. Every other listed command is
     * posted to handler with a numeric code and returns null at once.
     */
    private String dataParser(JSONObject jsonObject) {
        String resultData = null;
        // Lookup ignores case and falls back to NONE. Example: "opentoast" resolves to OPEN_TOAST,
        // while "OpenToasts" resolves to NONE and ends in the default branch.
        InterfaceFormat.COMMAND eCOMMAND = InterfaceFormat.COMMAND.get(ReceiveParser.getInstance().getCommand(jsonObject));
        LogUtil.info(TAG,"dataParser command : "+eCOMMAND);
        if( eCOMMAND == null )
        {
            return resultData;
        }

        switch ( eCOMMAND )
        {
            // The JSON is attached, but handleMessage's case 101 does not read it.
            case STB_INFO:
                handler.sendMessage(handler.obtainMessage(101, jsonObject));
                break;
            case GET_CHANNEL_SETTING_INFO:
                // Synchronous: the manager's return string goes straight back to the script as the
                // result of sendMessage.
                resultData = ReceiveInterfaceManager.getInstance().processGetChannelSettingInfo(jsonObject);
                break;
            case OPEN_POPUP:
                handler.sendMessage(handler.obtainMessage(208, jsonObject));
                break;
            case SEND_VOICE_COMMAND:
                handler.sendMessage(handler.obtainMessage(311, jsonObject));
                break;
            case PURCHASE:
                handler.sendMessage(handler.obtainMessage(313, jsonObject));
                break;
            case REQUEST_PURCHASE:
                handler.sendMessage(handler.obtainMessage(315, jsonObject));
                break;
            case ENCRYPT_DATA:
                resultData = ReceiveInterfaceManager.getInstance().processEncryptData(jsonObject);
                break;
            case OPEN_POPUP_TV_COMMERCE:
                handler.sendMessage( handler.obtainMessage( 219, jsonObject ) );
                break;
            case OPEN_TOAST:
                handler.sendMessage( handler.obtainMessage( 221, jsonObject ) );
                break;
            case GET_CHANNEL_INFO:
                resultData = ReceiveInterfaceManager.getInstance().processGetChannelInfo();
                break;
            case GET_SIMPLE_REMOTE_KEYPAD_STATUS:
                resultData = ReceiveInterfaceManager.getInstance().processGetSimpleRemoteKeypadStatus();
                break;
            case GET_NOTIFICATION_COUNT:
                handler.sendMessage( handler.obtainMessage( 233, jsonObject ) );
                break;
            case GET_SYSTEM_PROPERTY:
                resultData = ReceiveInterfaceManager.getInstance().processGetSystemProperty(jsonObject);
                break;
            case GET_WIFI_SIGNAL_LEVEL:
                resultData = ReceiveInterfaceManager.getInstance().processGetWiFiSignalLevel();
                break;
            case GET_NATIVE_STATE:
                resultData = ReceiveInterfaceManager.getInstance().processGetNativeState( jsonObject );
                break;
            case CACHE_DATA:
                resultData = ReceiveInterfaceManager.getInstance().processCacheData(jsonObject);
                break;
            case KEY_INFO:
                handler.sendMessage(handler.obtainMessage(401, jsonObject));
                break;
            case ISQMS_INFO:
                handler.sendMessage(handler.obtainMessage(402, jsonObject));
                break;
            case WEB_HIDE_NOTI:
                handler.sendMessage(handler.obtainMessage(403, jsonObject));
                break;
            case WEB_SHOW_NOTI:
                // Posted as a bare code with no object; the matching case in handleMessage takes
                // no argument.
                handler.sendMessage(handler.obtainMessage(408));
                break;
            case WEB_MENU_STATE:
                handler.sendMessage( handler.obtainMessage( 409, jsonObject ) );
                break;
            case TAS_LOG:
                handler.sendMessage( handler.obtainMessage( 413, jsonObject ) );
                break;
            case CHECK_NETWORK:
                handler.sendMessage( handler.obtainMessage( 415, jsonObject ) );
                break;
            case SHOW_EMERGENCY_POPUP:
                handler.sendMessage( handler.obtainMessage( 417 ) );
                break;
            case TEXT_INPUT_STATUS:
                handler.sendMessage( handler.obtainMessage( 421, jsonObject ) );
                break;
            case SHOW_SIMPLE_REMOTE_KEYPAD:
                handler.sendMessage( handler.obtainMessage( 422, jsonObject ) );
                break;
            case SEND_NUGU_LOG: //sendNuguLog
                handler.sendMessage( handler.obtainMessage( 423, jsonObject ) );
                break;
            case SEND_SOS_AGENT_LOG: //sendSosAgentLog
                handler.sendMessage( handler.obtainMessage( 427, jsonObject ) );
                break;
            case SEND_MENU_NAVI_LOG:
                handler.sendMessage( handler.obtainMessage( 431, jsonObject ) );
                break;
            case SET_NUGU_HISTORY:
                handler.sendMessage( handler.obtainMessage( 432, jsonObject ) );
                break;
            case SEND_QSM2_LOG:
                handler.sendMessage( handler.obtainMessage( 434, jsonObject ) );
                break;
            case SEND_DISCOUNT_INFO:
                handler.sendMessage( handler.obtainMessage( 435, jsonObject ) );
                break;

            // Commands not listed above, including NONE, post nothing and return null.
            default:
                break;
        }
        return resultData;
    }
}
