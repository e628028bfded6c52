/*
 * Keeps one process-wide instance that binds the push agent service, sends it the certificate
 * status and holds two pending notices until the home screen asks for them. BindPushService must
 * come first: mAgent is set only once the connection completes, and sends before then are dropped.
 * setMainActivity must run before either notice can be shown. Replies from the agent arrive
 * through mReceiver on the main looper. A PNS popup stays until ClearPopupMsg, while a pushed
 * message is dropped as soon as it is shown.
 */
package com.evtavik.google.tv.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeManager;
import com.evtavik.google.tv.server.pns.PopupInfo;

/**
 * Client of the push agent service and keeper of the notices that wait for the home screen: the
 * PNS home popup (setPNSMessage, shown by ShowPopupMsg) and the last pushed message (shown by
 * showAiCoupon). The agent is bound with a Messenger; a message from it carries the PushData
 * message id as what and the push id and text under "szPid" and "szMessage".
 */
public class PushManager {
    private static final String TAG = "PushManager";

    /**
     * The package is set on the service intent so the bind targets only this agent.
     */
    public static final String PUSH_AGENT_PACKAGE_NAME = "com.evtavik.pushagent";
    public static final String PUSH_AGENT_SERVICE_NAME = "com.evtavik.pushagent.PushAgentService";
    /** Message id of the STB certificate status sent to the agent; arg1 is 1 when valid. */
    public static final int MSG_ID_STB_CERTIFICATE_STATUS = 0x0009;

    /**
     * Kinds of smart notice; each selects what the notice's button does with its value.
     */
    public enum ePUSH_MASSAGE {
        POPUP_NOMAL,
        POPUP_GENRE_HOME,
        POPUP_BLOCK,
        POPUP_SYNOP,
        POPUP_GW_SYNOP,
        POPUP_APP,
        POPUP_CHANNEL,
        POPUP_PROMOTION,
        POPUP_POINT,
        POPUP_COUPON,
        POPUP_CASH,
        POPUP_ZEM_SENIOR,
        POPUP_REMOTE_GUIDE,
        TST_011,
        TST_012,
        TST_013,
        TST_014,
        TST_015
    }

    /**
     * The single instance, created lazily by getInstance.
     */
    private static PushManager sPushManager = null;

    /**
     * Needed both for strings and as the host of the notices; while null, nothing is shown.
     */
    private MainActivity mMainActivity = null;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private Messenger mAgent = null;
    private PopupInfo mPopupInfo = null;
    /**
     * The last received push message. A newer one replaces an unshown older one.
     */
    private PushReceiveEvent mPushMessage = null;

    /**
     * Built on the main looper, so handleMessage runs on the UI thread. Every message is logged,
     * but only PushData.MSG_ID_RECEIVE_MESSAGE is kept.
     */
    private final Messenger mReceiver = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            PushReceiveEvent event = new PushReceiveEvent();
            // The numeric what is kept as text, e.g. 3 becomes "3".
            event.nMsgId = String.valueOf(msg.what);
            event.szPid = msg.getData().getString("szPid");
            event.szMessage = msg.getData().getString("szMessage");
            LogUtil.info(TAG, "receive " + event.nMsgId + " pid : " + event.szPid);
            if (msg.what == PushData.MSG_ID_RECEIVE_MESSAGE) {
                mPushMessage = event;
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }
    }));

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(TAG, "onServiceConnected() " + name);
            // Wraps the agent's binder so messages can be sent to it.
            mAgent = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info(TAG, "onServiceDisconnected() " + name);
            // Later sends are dropped until onServiceConnected runs again.
            mAgent = null;
        }
    };

    private PushManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized PushManager getInstance() {
        if (sPushManager == null) {
            sPushManager = new PushManager();
        }
        return sPushManager;
    }

    public void BindPushService(Context context) {
        // The intent names the service by action and pins the package, since bindService on newer
        // Android rejects implicit intents.
        Intent intent = new Intent(PUSH_AGENT_SERVICE_NAME);
        intent.setPackage(PUSH_AGENT_PACKAGE_NAME);
        boolean result = false;
        try {
            // BIND_AUTO_CREATE starts the agent if it is not running. A thrown failure is logged
            // and leaves result false.
            result = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtil.error(TAG, "BindPushService() Exception : " + e);
        }
        LogUtil.info(TAG, "BindPushService() bindService : " + result);
    }

    public void setMainActivity(MainActivity activity) {
        mMainActivity = activity;
    }

    /**
     * Tells the push agent whether the box's certificate (licence) is valid.
     */
    public void sendSTBCertificateStatus(boolean isCertified) {
        LogUtil.info(TAG, "sendSTBCertificateStatus() " + isCertified);
        // Copied to a local so the null check and the send use the same reference even if mAgent
        // is cleared meanwhile.
        Messenger agent = mAgent;
        if (agent == null) {
            return;
        }
        // arg1 carries the status: true becomes 1, false becomes 0; arg2 is 0.
        Message msg = Message.obtain(null, MSG_ID_STB_CERTIFICATE_STATUS, isCertified ? 1 : 0, 0);
        // Lets the agent reply to mReceiver, whose handler fills mPushMessage.
        msg.replyTo = mReceiver;
        try {
            // A failed send is only logged; nothing here resends it.
            agent.send(msg);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "sendSTBCertificateStatus() RemoteException : " + e);
        }
    }

    /**
     * Keeps the PNS home popup until the home screen shows it.
     */
    public void setPNSMessage(PopupInfo popupInfo) {
        mPopupInfo = popupInfo;
    }

    /**
     * Shows the waiting PNS home popup, if any.
     */
    public void ShowPopupMsg() {
        // The popup is not cleared after showing, so each call shows it again until ClearPopupMsg
        // runs.
        PopupInfo popupInfo = mPopupInfo;
        if (popupInfo == null || mMainActivity == null) {
            return;
        }
        // A popup without link info passes a null link name.
        String linkName = popupInfo.m_oLinkInfo == null ? null : popupInfo.m_oLinkInfo.m_oLinkNameString;
        SmartNoticeManager.processText(mMainActivity, popupInfo.m_oTitleString, linkName,
                mMainActivity.getString(R.string.popup_btn_close), ePUSH_MASSAGE.POPUP_NOMAL,
                popupInfo.m_oDescriptionString, popupInfo);
    }

    public void ClearPopupMsg() {
        mPopupInfo = null;
    }

    /**
     * Shows the last pushed message as a coupon notice, once.
     */
    public void showAiCoupon() {
        // With no activity the message stays for a later call.
        PushReceiveEvent message = mPushMessage;
        if (message == null || mMainActivity == null) {
            return;
        }
        // Cleared before showing, so each pushed message appears at most once.
        mPushMessage = null;
        SmartNoticeManager.processText(mMainActivity, message.szMessage, null,
                mMainActivity.getString(R.string.popup_btn_close), ePUSH_MASSAGE.POPUP_COUPON, message.szPid);
    }
}
