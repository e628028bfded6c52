/*
 * Builds JSON status and command strings and broadcasts each as an Intent string extra to one
 * fixed package, keeping all state in static fields. ContextualData objects go through sendStatus,
 * and makeURI turns them into a from/domain/extras payload. The other senders build
 * from/command/value payloads directly. Every path ends in sendBroadcast, which can drop the
 * message during an active child limit or a kids zone child-limit view, and which cancels any live
 * status still waiting in the handler. Non-change live statuses wait one second and history states
 * wait 200 ms before they are sent.
 */
package com.evtavik.google.tv.global.contextual;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NUGUDebugToastUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.SmartRCUManager;

import org.json.JSONObject;

public class Contextual {

    private static final String LOGD = "Contextual";
    /**
     * Written only by setClose and read by sendHistoryState to skip repeated automatic closes. It
     * starts as true, so an automatic close that comes before any show is ignored.
     */
    public static boolean mIsClose = true;
    /**
     * mIsTempLimitStart is set by makeURI from the latest CtChildLimit state, and mIsLimitStart
     * copies it after each broadcast that goes out. Example: a child limit start sets temp to true
     * and is sent, then limit becomes true. Every later broadcast sees both flags true and is
     * dropped. A child limit end sets temp to false, passes, and resets limit to false.
     */
    private static boolean mIsLimitStart = false;
    private static boolean mIsTempLimitStart = false;
    private static int SEND_LIVE_START_HANDLER = 1001;
    /**
     * Gates only sendStatus and webSendStatus. The history, NLU, global key and mic senders ignore
     * it.
     */
    public static boolean isUse = true;

    /**
     * A Handler built without a Looper binds to the looper of the thread that initializes this
     * class. The payload is built by makeURI only when the message fires, so the kids zone checks
     * use the state at delivery time.
     */
    private static Handler mLiveSendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if( msg.obj != null && msg.obj instanceof ContextualData ) {
                sendBroadcast(makeURI((ContextualData)msg.obj));
            }
            return false;
        }
    });

    /**
     * Live statuses with isChangeLive false are deferred, and every other status is built and sent
     * at once.
     */
    public static void sendStatus(ContextualData data) {
        if( isUse ) {
            if( data instanceof ContextualData.CtLive ) {
                boolean isChangeLive = ((ContextualData.CtLive) data).isChangeLive;
                if( isChangeLive == false ) {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = SEND_LIVE_START_HANDLER;
                    // Removing the pending message first debounces non-change live starts. If
                    // three such statuses arrive within one second, only the last is broadcast,
                    // one second after it arrived.
                    mLiveSendHandler.removeMessages(SEND_LIVE_START_HANDLER);
                    mLiveSendHandler.sendMessageDelayed(msg, 1000);
                } else {
                    sendBroadcast(makeURI(data));
                }
            } else {
                sendBroadcast(makeURI(data));
            }
        }else{
            LogUtil.debug(LOGD, "sendState | Not used");
        }
    }

    /**
     * The caller's object is changed in place: its "from" key is set or overwritten with this
     * package name. The payload skips makeURI, so the child limit flag is not updated here.
     */
    public static void webSendStatus(JSONObject object) {
        if( isUse ) {
            try {
                if (object != null) {
                    object.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
                    LogUtil.debug(LOGD, "webSendStatus | snedObject : "+object.toString() );
                    sendBroadcast(object.toString());
                } else {
                    LogUtil.debug(LOGD, "webSendStatus | object is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.debug(LOGD, "webSendStatus | Not used");
        }
    }

    /**
     * Returns an empty string if building fails, and sendBroadcast then drops it. Example shape:
     * {"from":pkg,"domain":"live_tv","extras":{"state":"start","cname":name,"ch":"7"}}. Building
     * also updates mIsTempLimitStart as a side effect.
     */
    private static String makeURI(ContextualData data) {
        String uri = "";
        try{
            JSONObject extras = new JSONObject();
            extras.put(ContextualConst.STATE, data.state);
            if( data instanceof ContextualData.CtLive ) {
                ContextualData.CtLive ch = (ContextualData.CtLive)data;
                extras.put(ContextualConst.LIVE_CNAME, ch.channelName);
                extras.put(ContextualConst.LIVE_CH, ch.channelNum);
            } else if( data instanceof ContextualData.CtVod ) {
                ContextualData.CtVod ch = (ContextualData.CtVod)data;
                extras.put(ContextualConst.VOD_CNAME, ch.contentTitle);
            } else if( data instanceof ContextualData.CtVoice ) {
                ContextualData.CtVoice ch = (ContextualData.CtVoice)data;
                extras.put(ContextualConst.VS_KEYWORD, ch.keyWord);
            } else if( data instanceof ContextualData.CtOap ) {
            } else if( data instanceof ContextualData.CtAdv ) {
            } else if (data instanceof ContextualData.CtBackground) {
            } else if( data instanceof ContextualData.CtChildLimit ) {
                ContextualData.CtChildLimit limit = (ContextualData.CtChildLimit)data;
                // The match ignores case. Any other state, including end or none, clears the flag.
                if( ContextualConst.STATE_TYPE.START.equalsIgnoreCase(data.state) ) {
                    mIsTempLimitStart = true;
                } else {
                    mIsTempLimitStart = false;
                }
            }

            JSONObject snedObject = new JSONObject();
            // For voice statuses, two foreground packages are checked in turn, and the first match
            // becomes the sender. Otherwise this package is used.
            if( data instanceof ContextualData.CtVoice ) {
                if( AppStats.isNextForeground("com.evtavik.senior")) {
                    snedObject.put(ContextualConst.FROM, "com.evtavik.senior");
                } else if( AppStats.isNextForeground("com.evtavik.zemkids")) {
                    snedObject.put(ContextualConst.FROM, "com.evtavik.zemkids");
                } else {
                    snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
                }
            }else if( data instanceof ContextualData.CtLive ) {
                ContextualData.CtLive live = (ContextualData.CtLive)data;
                // All three kids zone conditions must hold before the kids package is named as
                // sender.
                if (KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()
                        && KidszoneManager.getInstance().isKidsChannel(AndroidUtil.getIntValue(live.channelServiceId))) {
                    snedObject.put(ContextualConst.FROM, "com.evtavik.zemkids");
                } else {
                    snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
                }
            } else {
                snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
            }
            snedObject.put(ContextualConst.DOMAIN, data.domain);
            snedObject.put(ContextualConst.EXTRAS, extras);
            uri = snedObject.toString();
        }catch( Exception e ){
            LogUtil.debug(LOGD, "makeUri | Exception");
            e.printStackTrace();
        }
        LogUtil.debug(LOGD, "makeUri | "+uri);
        return uri;
    }

    /**
     * Null or empty text sends nothing.
     */
    public static void sendNluRequest(String text) {
        if( TextUtils.isEmpty(text) ) {
            LogUtil.debug(LOGD, "sendNluRequest | Text is empty");
        }else{
            try {
                // value
                JSONObject value = new JSONObject();
                value.put(ContextualConst.TEXT, text);
                // uri
                JSONObject snedObject = new JSONObject();
                snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
                snedObject.put(ContextualConst.COMMAND, ContextualConst.REQUEST_NLU);
                snedObject.put(ContextualConst.VALUE, value);
                String uri = snedObject.toString();
                LogUtil.debug(LOGD, "sendNluRequest | " + uri);
                sendBroadcast(uri);
            }catch( Exception e ){
                LogUtil.debug(LOGD, "sendNluRequest | Exception");
                e.printStackTrace();
            }
        }
    }

    public static void sendHistoryStateFromWebRequest(boolean isClosed) {
        LogUtil.debug(LOGD, "sendHistoryStateFromWebRequest | "+isClosed);
        // On show, marks open before sending; on close, sets closed after sending. The
        // auto-close check reads mIsClose in between.
        if( !isClosed ) {
            setClose(false, ContextualConst.FROM_WEB_REQUEST);
        }
        sendHistoryState(isClosed, false);
        if( isClosed ) {
            setClose(true, ContextualConst.FROM_WEB_REQUEST);
        }
    }

    /**
     * Closing when already closed sends nothing, yet the flag is still set to closed. A show does
     * not mark the state as open.
     */
    public static void sendHistoryStateFromAuto(boolean isClosed) {
        LogUtil.debug(LOGD, "sendHistoryStateFromAuto | "+isClosed);
        sendHistoryState(isClosed, true);
        if( isClosed ) {
            setClose(true, ContextualConst.FROM_G2TVFRAGMENT_HIDDEN);
        }
    }

    /**
     * Never skipped, because isAutoState is false. Like the automatic variant, a show leaves
     * mIsClose unchanged.
     */
    public static void sendHistoryStateFromForce(boolean isClosed) {
        LogUtil.debug(LOGD, "sendHistoryStateFromForce | "+isClosed);
        sendHistoryState(isClosed, false);
        if( isClosed ) {
            setClose(true, ContextualConst.FROM_ZEMKIDS_OR_SENIOR);
        }
    }

    /**
     * Only the combination of already closed, closing and automatic is skipped. The payload is
     * {"from","command":"send_state","value":{"domain":show or close}}.
     */
    public static void sendHistoryState(boolean isClosed, boolean isAutoState) {
        try {
            LogUtil.debug(LOGD, "sendHistoryState | "+mIsClose+" | "+isClosed+" | "+isAutoState);
            if( mIsClose == true && isClosed == true && isAutoState == true ) {
                LogUtil.debug(LOGD, "sendHistoryState | Auto close Ignore already closed");
            } else {
                // value
                JSONObject value = new JSONObject();
                String state = isClosed ? ContextualConst.CLOSE_NUGU_DUX : ContextualConst.SHOW_NUGU_DUX;
                value.put(ContextualConst.DOMAIN, state);
                // uri
                JSONObject snedObject = new JSONObject();
                snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
                snedObject.put(ContextualConst.COMMAND, ContextualConst.SEND_STATE);
                snedObject.put(ContextualConst.VALUE, value);
                String uri = snedObject.toString();
                LogUtil.debug(LOGD, "sendHistoryState | " + uri);
                // The string is built now but broadcast on the main looper 200 ms later. The
                // callers' setClose therefore runs before the message leaves, and the limit checks
                // in sendBroadcast apply at send time.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    sendBroadcast(uri);
                }, 200);
            }
        }catch( Exception e ){
            LogUtil.debug(LOGD, "sendHistoryState | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Drops empty strings, suppressed child limit messages and kids zone child-limit views.
     * Otherwise it sends the string as the param extra, and any exception is caught and logged.
     */
    private static void sendBroadcast(String uri) {
        try {
            if (TextUtils.isEmpty(uri)) {
                LogUtil.debug(LOGD, "sendBroadcast | URI is empty");
            } else {
                LogUtil.debug(LOGD, "mIsLimitStart : " + mIsLimitStart + ", mIsTempLimitStart : " + mIsTempLimitStart);
                if (mIsLimitStart && mIsTempLimitStart) {
                    mIsLimitStart = mIsTempLimitStart;
                    return;
                }
                // This check runs after the limit check, so a dropped message here leaves
                // mIsLimitStart unchanged.
                if (KidszoneManager.getInstance().getKidszone() && STBAPIManager.getInstance().getChildLimitViewforApp()) {
                    LogUtil.debug(LOGD, "KidsZone ChildLimitView");
                    return;
                }
                // Any message actually sent cancels a live start still waiting to be sent,
                // including one from another sender.
                if (mLiveSendHandler != null && mLiveSendHandler.hasMessages(SEND_LIVE_START_HANDLER)) {
                    mLiveSendHandler.removeMessages(SEND_LIVE_START_HANDLER);
                }
                Context context = STBGlobal.getInstance();
                Intent mainIntent = new Intent(ContextualConst.NUGU_ACTION);
                // setPackage limits delivery to receivers in that single package.
                mainIntent.setPackage(ContextualConst.NUGU_PACKAGE_NAME);
                mainIntent.putExtra(ContextualConst.NUGU_PARAM, uri);
                context.sendBroadcast(mainIntent);

                LogUtil.debug(LOGD, "sendBroadcast | " + mainIntent.toString());
                // The payload is shown as a toast only when the SmartRCUManager flag is on.
                if (SmartRCUManager.getInstance().getNLUToastHiddenKey()) {
                    NUGUDebugToastUtil.getInstance(context).showToast(uri);
                }
                // Updated only after a successful send, so it records the limit state of the last
                // message delivered.
                mIsLimitStart = mIsTempLimitStart;
            }
        }catch( Exception e ){
            LogUtil.debug(LOGD, "sendBroadcast | Exception");
            e.printStackTrace();
        }
    }

    /**
     * The reason is only logged, and the flag is simply overwritten.
     */
    public static void setClose(boolean isClosed, String reason) {
        LogUtil.debug(LOGD, "setClose | "+isClosed+" | "+reason);
        mIsClose = isClosed;
    }

    /**
     * The model is read only for logging. The payload is
     * {"from","command":"global_button","value":{"action","key"}}.
     */
    public static void sendGlobalKey(String action, String key) {
        String model = STBGlobal.getInstance().getCurrentStbModel();
        LogUtil.debug(LOGD, "sendGlobalKey | "+model+" | "+action+" | "+key);

        try{
            // value
            JSONObject value = new JSONObject();
            value.put(ContextualConst.KEY_ACTION, action);
            value.put(ContextualConst.KEY_TYPE, key);
            // uri
            JSONObject snedObject = new JSONObject();
            snedObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
            snedObject.put(ContextualConst.COMMAND, ContextualConst.GLOBAL_BUTTON);
            snedObject.put(ContextualConst.VALUE, value);
            String uri = snedObject.toString();
            LogUtil.debug(LOGD, "sendGlobalKey | " + uri);
            sendBroadcast(uri);
        }catch( Exception e ){
            LogUtil.debug(LOGD, "sendGlobalKey | Exception");
            e.printStackTrace();
        }
    }

    /**
     * The control string is placed under the "action" key, with the command set to mic_control.
     */
    public static void sendNUGUMic(String ctrl) {
        try {
            // value
            JSONObject value = new JSONObject();
            value.put(ContextualConst.KEY_ACTION, ctrl);
            // uri
            JSONObject sendObject = new JSONObject();
            sendObject.put(ContextualConst.FROM, STBGlobal.PACKAGE_NAME);
            sendObject.put(ContextualConst.COMMAND, ContextualConst.MIC_CONTROL);
            sendObject.put(ContextualConst.VALUE, value);
            String uri = sendObject.toString();
            LogUtil.debug(LOGD, "sendNUGUMic | " + uri);
            sendBroadcast(uri);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "sendNUGUMic | Exception");
            e.printStackTrace();
        }
    }
}
