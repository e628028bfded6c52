/*
 * Bridges a WebView page's JavaScript to the native TV code. Script calls sendMessage with a JSON
 * string, and dataParser reads the command from it. Some commands are answered at once with a
 * string from ReceiveInterfaceManager. Others are posted as a numbered Message carrying the parsed
 * JSON to mHandler, whose handleMessage runs the matching ReceiveInterfaceManager method on the
 * main thread and returns nothing to the page. setMessageCallback stores a script function name in
 * STBGlobal, and onDestroy drops the held references and empties the owner's handler queue.
 */
package com.evtavik.google.tv.fullFragment.G2;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager;
import com.evtavik.google.tv.interfaces.recive.ReceiveParser;
import com.evtavik.google.tv.interfaces.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class G2JavascriptInterface {

    private static final String TAG = "G2JavascriptInterface";

    /**
     * Used only in the WEB_HIDE_NOTI branch to reach the UI thread, so that branch needs a call
     * made before onDestroy sets this to null.
     */
    private Activity mActivity;
    /**
     * Handler supplied by the owner. This class never posts to it; it only empties its queue and
     * drops it in onDestroy.
     */
    private Handler mWebViewHandler;
    private IBinder mBinder;

    /**
     * The three references are stored exactly as passed, null included. mHandler already exists
     * when this body runs, because Java runs field initializers before the constructor body, so
     * dataParser can post as soon as construction finishes.
     */
    public G2JavascriptInterface(Activity activity, Handler handler, IBinder binder) {
        LogUtil.info(TAG, "G2JavascriptInterface");
        mActivity = activity;
        mWebViewHandler = handler;
        mBinder = binder;
    }

    /**
     * Passing a null token to removeCallbacksAndMessages matches every pending Runnable and
     * Message, so the web view handler's whole queue is emptied. Only that handler is cleared
     * here. mHandler is left alone, so commands already queued by dataParser still run after this
     * call.
     */
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        if (mActivity != null) {
            mActivity = null;
        }
        if (mBinder != null) {
            mBinder = null;
        }
        if (mWebViewHandler != null) {
            mWebViewHandler.removeCallbacksAndMessages(null);
            mWebViewHandler = null;
        }
    }

    /**
     * WebView invokes this on its own bridge thread, not the UI thread, and the calling script
     * waits for the returned string as its result. direction is only logged. Null comes back for
     * empty input, malformed JSON, an unknown command, and every command that is queued or run
     * without a reply.
     */
    @JavascriptInterface
    public String sendMessage(String direction, String jsonString) {

        LogUtil.info(TAG, "sendMessage called " + "direction: " + direction + ", jsonString : " + jsonString);

        // TextUtils.isEmpty is true for both null and "", so either one returns null without any
        // parsing.
        if (TextUtils.isEmpty(jsonString)) {
            LogUtil.info(TAG, "sendMessage jsonString is empty");
        } else {
            // A JSONException thrown anywhere in this block is printed and swallowed, so the page
            // receives null rather than an error.
            try {
                JSONObject jsonObject  = new JSONObject(jsonString);
                // Whatever dataParser yields, a reply string or null, is returned to the script
                // unchanged.
                return dataParser(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Also runs on the bridge thread. The function name is stored globally unless direction equals
     * "pip" ignoring case. For example, ("PIP", "onMsg") is ignored while ("main", "onMsg") is
     * stored. A null or empty name is only logged and changes nothing.
     */
    @JavascriptInterface
    public void setMessageCallback(String direction, String callbackFunction) {

        LogUtil.info(TAG, "setMessageCallback called " + "direction: " + direction + ", callbackFunction : " + callbackFunction);

        if (TextUtils.isEmpty(callbackFunction)) {
            LogUtil.info(TAG, "setMessageCallback callbackFunction is empty");
        } else {
            if(!"pip".equalsIgnoreCase(direction)) {
                STBGlobal.getInstance().setCallBackFunc(callbackFunction);
            }
        }
    }

    /**
     * Each command takes one of three routes. It can be answered synchronously on the bridge
     * thread with a returned string. It can be called directly on the bridge thread with no reply.
     * Or it can be posted to mHandler as a Message whose what picks the handler case and whose obj
     * is usually the parsed object. Trace for PLAY_PIP: the object goes out in message 205, null
     * returns to the script at once, and later handleMessage case 205 calls processPlayPip(obj,
     * 205) on the main thread.
     */
    private String dataParser(JSONObject jsonObject) {
        String command = ReceiveParser.getInstance().getCommand(jsonObject);
        // When COMMAND.get yields null, the code below returns null before the switch, because
        // switching on a null enum would throw NullPointerException.
        final InterfaceFormat.COMMAND cmd = InterfaceFormat.COMMAND.get(command);
        LogUtil.info(TAG, "dataParser command : " + cmd);
        if (cmd == null) {
            return null;
        }
        // Several command pairs share one message code and so reach the same handler case, for
        // example SHOW_POPUP and OPEN_POPUP both post 208, and CONTROL_VOD and CONTROL_PLAYER both
        // post 231. Enum values with no case here skip the switch and return null without any
        // effect.
        switch (cmd) {
            // Posting with sendMessage only enqueues on the main looper, so dataParser returns
            // before the work runs and the order of posted commands is kept.
            case RESERVATION_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(104, jsonObject));
                break;

            case PLAY_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(105, jsonObject));
                break;

            // Synchronous route: the call runs on the bridge thread and its string goes straight
            // back to the script. ENCRYPT_DATA, GET_CHANNEL_INFO, GET_SYSTEM_PROPERTY,
            // GET_CURRENT_PLAY_TIME, GET_WIFI_SIGNAL_LEVEL, GET_NATIVE_STATE, CACHE_DATA and
            // GET_APPLICATION_IMAGE work the same way.
            case GET_CHANNEL_SETTING_INFO:
                return ReceiveInterfaceManager.getInstance().processGetChannelSettingInfo(jsonObject);

            case MENU_NAVIGATION_NATIVE:
            case MOVE_NATIVE_MENU:
                mHandler.sendMessage(mHandler.obtainMessage(201, jsonObject));
                break;

            case LIVE_TV_SERVICE:
                mHandler.sendMessage(mHandler.obtainMessage(202, jsonObject));
                break;

            case STOP_VOD:
                mHandler.sendMessage(mHandler.obtainMessage(204, jsonObject));
                break;

            case PLAY_PIP:
                mHandler.sendMessage(mHandler.obtainMessage(205, jsonObject));
                break;

            case TOKEN_REQUEST:
                mHandler.sendMessage(mHandler.obtainMessage(207, jsonObject));
                break;

            case SHOW_POPUP:
            case OPEN_POPUP:
                mHandler.sendMessage(mHandler.obtainMessage(208, jsonObject));
                break;

            case LAUNCH_APP:
            case PLAY_TV_APP:
                mHandler.sendMessage(mHandler.obtainMessage(209, jsonObject));
                break;

            case SET_CHANNEL_JOIN_STATE:
                mHandler.sendMessage(mHandler.obtainMessage(303, jsonObject));
                break;

            case SEND_VOICE_COMMAND:
                mHandler.sendMessage(mHandler.obtainMessage(311, jsonObject));
                break;

            case MOVE_VIRTUAL_CHANNEL:
                mHandler.sendMessage(mHandler.obtainMessage(312, jsonObject));
                break;

            case PURCHASE:
                mHandler.sendMessage(mHandler.obtainMessage(313, jsonObject));
                break;

            case CHECK_AGE_LIMIT:
                mHandler.sendMessage(mHandler.obtainMessage(314, jsonObject));
                break;

            case SET_FAVORITE:
                mHandler.sendMessage(mHandler.obtainMessage(211, jsonObject));
                break;

            case RELOAD:
                mHandler.sendMessage(mHandler.obtainMessage(212, jsonObject));
                break;

            case ENCRYPT_DATA:
                return ReceiveInterfaceManager.getInstance().processEncryptData(jsonObject);

            case DEVICE_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(218, jsonObject));
                break;

            case RESIZE_MAIN_PLAYER:
                mHandler.sendMessage(mHandler.obtainMessage(220, jsonObject));
                break;

            case MONTHLY_PURCHASE:
                mHandler.sendMessage(mHandler.obtainMessage(223, jsonObject));
                break;

            // These post 224 without the JSON, so the handler sees a null obj.
            // GET_APP_AND_GAME_INFO, GET_INSTALLED_TV_APP, GET_FAMILY_INFO, WEB_SHOW_NOTI and
            // SHOW_EMERGENCY_POPUP also post bare codes.
            case OKSUSU_PURCHASE_INFO:
            case SET_OKSUSU_PURCHASE_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(224));
                break;

            case GET_CHANNEL_INFO:
                return ReceiveInterfaceManager.getInstance().processGetChannelInfo();

            case GET_NOTIFICATION_COUNT:
                mHandler.sendMessage(mHandler.obtainMessage(233, jsonObject));
                break;

            case GET_APP_AND_GAME_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(235));
                break;

            // Called directly on the bridge thread instead of through mHandler, and the page still
            // gets null. SET_NATIVE_STATE and SEND_TV_APP_LIST also run in place without a reply.
            case STB_INFO:
            case GET_STB_INFO:
                ReceiveInterfaceManager.getInstance().processGetStbInfo();
                break;

            case GET_SYSTEM_PROPERTY:
                return ReceiveInterfaceManager.getInstance().processGetSystemProperty(jsonObject);

            case CONTROL_VOD:
            case CONTROL_PLAYER:
                mHandler.sendMessage(mHandler.obtainMessage(231, jsonObject));
                break;

            case DELETE_APP:
                mHandler.sendMessage(mHandler.obtainMessage(230, jsonObject));
                break;

            case GET_INSTALLED_TV_APP:
                mHandler.sendMessage(mHandler.obtainMessage(232));
                break;

            case GET_CURRENT_PLAY_TIME:
                return ReceiveInterfaceManager.getInstance().processGetCurrentPlayTime();

            case GET_FAMILY_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(238));
                break;

            case GET_WIFI_SIGNAL_LEVEL:
                return ReceiveInterfaceManager.getInstance().processGetWiFiSignalLevel();

            case GET_NATIVE_STATE:
                return ReceiveInterfaceManager.getInstance().processGetNativeState(jsonObject);

            case SET_NATIVE_STATE:
                ReceiveInterfaceManager.getInstance().processSetNativeState(jsonObject);
                break;

            case PLAY_FAST_CHANNEL:
                mHandler.sendMessage(mHandler.obtainMessage(242, jsonObject));
                break;

            case PLAY:
                mHandler.sendMessage(mHandler.obtainMessage(244, jsonObject));
                break;

            case CACHE_DATA:
                return ReceiveInterfaceManager.getInstance().processCacheData(jsonObject);

            case GET_APPLICATION_IMAGE:
                return ReceiveInterfaceManager.getInstance().processGetApplicationImage(jsonObject);

            case KEY_INFO:
            case SET_KEY_USE_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(401, jsonObject));
                break;

            case ISQMS_INFO:
            case SET_ISQMS_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(402, jsonObject));
                break;

            // Both steps end on the main thread. checkUI is queued through runOnUiThread first and
            // message 403 second, so checkUI runs before processWebHideNotify.
            case WEB_HIDE_NOTI:
                // UIControlManager is fetched with STBGlobal's main activity; mActivity only
                // provides the UI thread here.
                mActivity.runOnUiThread(() -> UIControlManager.getInstance(STBGlobal.getInstance().getMainActivity()).checkUI());
                mHandler.sendMessage(mHandler.obtainMessage(403, jsonObject));
                break;

            case WEB_SHOW_NOTI:
                mHandler.sendMessage(mHandler.obtainMessage(408));
                break;

            case WEB_MENU_STATE:
            case SET_WEB_APP_MENU_STATE:
                mHandler.sendMessage(mHandler.obtainMessage(409, jsonObject));
                break;

            case SEND_TV_APP_LIST:
                ReceiveInterfaceManager.getInstance().processSendTvAppList(jsonObject);
                break;

            case CHECK_NETWORK:
                mHandler.sendMessage(mHandler.obtainMessage(415, jsonObject));
                break;

            case SHOW_EMERGENCY_POPUP:
                mHandler.sendMessage(mHandler.obtainMessage(417));
                break;

            case SEND_NUGU_LOG:
                mHandler.sendMessage(mHandler.obtainMessage(423, jsonObject));
                break;

            case SEND_SOS_AGENT_LOG:
                mHandler.sendMessage(mHandler.obtainMessage(427, jsonObject));
                break;

            case SET_MAIN_PLAYER_SOUND:
                mHandler.sendMessage(mHandler.obtainMessage(428, jsonObject));
                break;

            case SEND_MENU_NAVI_LOG:
                mHandler.sendMessage(mHandler.obtainMessage(431, jsonObject));
                break;

            case SET_NUGU_HISTORY:
                mHandler.sendMessage(mHandler.obtainMessage(432, jsonObject));
                break;

            case SEND_SHORT_CUT:
                mHandler.sendMessage(mHandler.obtainMessage(433, jsonObject));
                break;

            case SEND_QSM2_LOG:
                mHandler.sendMessage(mHandler.obtainMessage(434, jsonObject));
                break;

            case SEND_DISCOUNT_INFO:
                mHandler.sendMessage(mHandler.obtainMessage(435, jsonObject));
                break;

            case SEND_COMMAND:
                mHandler.sendMessage(mHandler.obtainMessage(436, jsonObject));
                break;

        }
        // Every branch that breaks out of the switch reaches this, so queued and no-reply commands
        // answer the script with null before their work has run.
        return null;
    }

    // Runs the commands posted by dataParser on the main thread.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so messages run one at a time in posting order,
        // after the script's sendMessage call has already returned. A what value with no case here
        // is ignored.
        @Override
        public void handleMessage(Message msg) {

            // Guards the switch below, which reads msg.what and would fail on a null message.
            if (msg == null) {
                return;
            }

            // Most cases skip their call when obj is null. Cases 105, 218, 223, 224, 107, 233,
            // 235, 232, 238, 408 and 417 make the call without that check.
            switch (msg.what) {
                // obj is only tested for null and never passed on; cases 207 and 403 treat it the
                // same way.
                case 104:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processGetChannelReservation();
                    }
                    break;

                // dataParser attaches the JSON to 105, but this call takes no argument and ignores
                // it.
                case 105:
                    ReceiveInterfaceManager.getInstance().processPlayInfo();
                    break;

                case 201:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processMoveNativeMenu((JSONObject) msg.obj);
                    }
                    break;

                case 202:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processLiveTvService((JSONObject) msg.obj);
                    }
                    break;

                case 204:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processStopVod((JSONObject) msg.obj);
                    }
                    break;

                // Some calls also receive their own message code as an argument: 205, 312, 313,
                // 314, 212, 220, 401, 403 and 436.
                case 205:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processPlayPip((JSONObject) msg.obj, 205);
                    }
                    break;

                // The token update needs no payload; the object only has to be non-null for the
                // call to happen.
                case 207:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processUpdateApiToken();
                    }
                    break;

                case 208:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processShowPopup((JSONObject) msg.obj);
                    }
                    break;

                case 209:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processPlayTvApp((JSONObject) msg.obj);
                    }
                    break;

                case 303:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSetChannelJoinState((JSONObject) msg.obj);
                    }
                    break;

                case 311:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendVoiceCommand((JSONObject) msg.obj);
                    }
                    break;

                case 312:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processMoveVirtualChannel((JSONObject) msg.obj,
                                312);
                    }
                    break;

                case 313:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processPurchase((JSONObject) msg.obj,
                                313);
                    }
                    break;

                case 314:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processCheckAgeLimit((JSONObject) msg.obj,
                                314);
                    }
                    break;

                case 211:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processFavoriteSetting((JSONObject) msg.obj);
                    }
                    break;

                case 212:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processReload((JSONObject) msg.obj, 212);
                    }
                    break;

                case 214:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processEncryptData((JSONObject) msg.obj);
                    }
                    break;

                // DEVICE_INFO posts the JSON with 218, but this call takes no argument and
                // discards it.
                case 218:
                    ReceiveInterfaceManager.getInstance().processGetDeviceInfo();
                    break;

                case 220:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processResizeMainPlayer((JSONObject) msg.obj,
                                220);
                    }
                    break;

                case 223:
                    ReceiveInterfaceManager.getInstance().processMonthlyPurchase();
                    break;

                // msg.obj is always null here, because dataParser posts 224 without an object, and
                // the cast of null passes null on to processOksusuPurchaseInfo.
                case 224:
                    ReceiveInterfaceManager.getInstance().processOksusuPurchaseInfo((JSONObject) msg.obj);
                    break;

                case 107:
                    ReceiveInterfaceManager.getInstance().processGetStbInfo();
                    break;

                case 230:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processDeleteApp((JSONObject) msg.obj);
                    }
                    break;

                case 231:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processControlPlayer((JSONObject) msg.obj);
                    }
                    break;

                case 242:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processPlayFastChannel((JSONObject) msg.obj);
                    }
                    break;

                case 401:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processKeyInfo((JSONObject) msg.obj, 401);
                    }
                    break;

                case 402:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processIsqmsInfo((JSONObject) msg.obj);
                    }
                    break;

                // By the time this runs, the checkUI task queued earlier by the same WEB_HIDE_NOTI
                // branch has already finished on this thread.
                case 403:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processWebHideNotify(403);
                    }
                    break;

                case 408:
                    ReceiveInterfaceManager.getInstance().processWebShowNoti();
                    break;

                case 409:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processWebMenuState((JSONObject) msg.obj);
                    }
                    break;

                case 244:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processPlay((JSONObject) msg.obj);
                    }
                    break;

                // dataParser attaches the JSON to 233, but this case runs without it.
                case 233:
                    ReceiveInterfaceManager.getInstance().processGetNotificationCount();
                    break;

                case 235:
                    ReceiveInterfaceManager.getInstance().processGetAppAndGameInfo();
                    break;

                case 232:
                    ReceiveInterfaceManager.getInstance().processGetInstalledTvApp();
                    break;

                case 238:
                    ReceiveInterfaceManager.getInstance().processGetFamilyInfo();
                    break;

                case 415:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processCheckNetwork((JSONObject) msg.obj);
                    }
                    break;

                case 417:
                    ReceiveInterfaceManager.getInstance().processShowEmergencyPopup();
                    break;

                case 423:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendNuguLog((JSONObject) msg.obj);
                    }
                    break;

                case 427:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendSosAgentLog((JSONObject) msg.obj);
                    }
                    break;

                case 428:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSetMainPlayerSound((JSONObject) msg.obj);
                    }
                    break;

                case 431:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendMenuNaviLog((JSONObject) msg.obj);
                    }
                    break;

                case 432:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSetNuguHistory((JSONObject) msg.obj);
                    }
                    break;

                case 433:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendShortCut((JSONObject) msg.obj);
                    }
                    break;

                case 434:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendQsm2Log((JSONObject) msg.obj);
                    }
                    break;

                case 435:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendDiscountInfo((JSONObject) msg.obj);
                    }
                    break;

                // SEND_COMMAND passes the JSON along with its own code 436 as the second argument.
                case 436:
                    if (msg.obj != null) {
                        ReceiveInterfaceManager.getInstance().processSendCommand((JSONObject) msg.obj, 436);
                    }
                    break;
            }
        }
    };
}
