/*
 * Collects the box's quality data in memory and turns it into ';'-separated text messages for the
 * ISQMS agent service. Setters fill a common record, a seven-slot network status array and one
 * record per check. sendEvent decides from the event id which of these to append, while live
 * channel sessions sit in a key-indexed map between openEvent and closeEvent. All outgoing traffic
 * passes through send and sendToAgent, which attach mReceiver as replyTo, so commands from the
 * agent arrive in onReceiveEvent on the main thread. bindingISQMSAgent must run first; until
 * onServiceConnected sets mAgent, every message is logged and dropped.
 */
package com.evtavik.google.tv.isqms;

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

import com.evtavik.google.tv.isqms.check.ISQMSCheckCHAN_STAT;
import com.evtavik.google.tv.isqms.check.ISQMSCheckERR1;
import com.evtavik.google.tv.isqms.check.ISQMSCheckG2GW;
import com.evtavik.google.tv.isqms.check.ISQMSCheckHotbill;
import com.evtavik.google.tv.isqms.check.ISQMSCheckIPTV;
import com.evtavik.google.tv.isqms.check.ISQMSCheckIPTV123;
import com.evtavik.google.tv.isqms.check.ISQMSCheckLGS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckLicense;
import com.evtavik.google.tv.isqms.check.ISQMSCheckMeTV;
import com.evtavik.google.tv.isqms.check.ISQMSCheckPSS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckQSCH;
import com.evtavik.google.tv.isqms.check.ISQMSCheckSCS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckSVC;
import com.evtavik.google.tv.isqms.check.ISQMSCheckUPG;
import com.evtavik.google.tv.isqms.check.ISQMSCheckVOD;
import com.evtavik.google.tv.isqms.check.ISQMSCheckWSCS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckXPG;
import com.evtavik.google.tv.isqms.common.ISQMSCommon;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds the ISQMS (service quality monitoring) data of the box, the common part and one record a
 * check, and reports events to the ISQMS agent service: each event goes out as a Message whose
 * what is the event id and whose "data" is the common part followed by the event's check fields,
 * each field after a ";" (see ISQMSDataBuilder). The agent's remote (hole punching) commands come
 * back the same way, what being the command id (the id that its result reply carries) and "data"
 * its arguments, the control sequence last; they go to the HolePunchingListener, and the listener
 * answers through sendResultHolePunchingEvent. Until the agent is bound, events are only logged.
 */
public class ISQMSManager {
    private static final String LOGD = "ISQMSManager";

    public static final String ISQMS_AGENT_PACKAGE_NAME = "com.evtavik.isqms";
    public static final String ISQMS_AGENT_SERVICE_NAME = "com.evtavik.isqms.ISQMSAgentService";
    public static final String ISQMS_KEY_DATA = "data";
    public static final String ISQMS_KEY_CTRL_SEQ = "ctrlSeq";

    /**
     * Created lazily by getInstance. The constructor is private, so every caller shares one set of
     * check records.
     */
    private static ISQMSManager mInstance = null;

    /**
     * If any of these fields is still null when an event is built, getDataCommon writes it as the
     * text "null", because string concatenation turns null into that word.
     */
    ISQMSCommon mIsqmsCommon = new ISQMSCommon();
    ISQMSCheckSVC mIsqmsCheckSVC = new ISQMSCheckSVC();
    HashMap<Integer, ISQMSCheckVOD> mIsqmsCheckVODList = new HashMap<Integer, ISQMSCheckVOD>();
    /**
     * Holds the open live channel sessions, keyed by the value openEvent returns. Only closeEvent
     * removes an entry, so a session that is never closed stays in the map.
     */
    HashMap<Integer, ISQMSCheckIPTV123> mIsqmsCheckIPTVList = new HashMap<Integer, ISQMSCheckIPTV123>();
    ISQMSCheckERR1 mIsqmsCheckERR1 = new ISQMSCheckERR1();
    ISQMSCheckSCS mIsqmsCheckSCS = new ISQMSCheckSCS();
    ISQMSCheckLGS mIsqmsCheckLGS = new ISQMSCheckLGS();
    ISQMSCheckWSCS mIsqmsCheckWSCS = new ISQMSCheckWSCS();
    ISQMSCheckPSS mIsqmsCheckPSS = new ISQMSCheckPSS();
    ISQMSCheckXPG mIsqmsCheckXPG = new ISQMSCheckXPG();
    ISQMSCheckLicense mIsqmsCheckLicense = new ISQMSCheckLicense();
    ISQMSCheckIPTV mIsqmsCheckIPTV = new ISQMSCheckIPTV();
    ISQMSCheckHotbill mIsqmsCheckHotbill = new ISQMSCheckHotbill();
    ISQMSCheckQSCH mIsqmsCheckQSCH = new ISQMSCheckQSCH();
    ISQMSCheckMeTV mIsqmsCheckMeTV = new ISQMSCheckMeTV();
    ISQMSCheckCHAN_STAT mIsqmsCheckChan_Stat = new ISQMSCheckCHAN_STAT();
    ISQMSCheckG2GW mIsqmsCheckG2GW = new ISQMSCheckG2GW();
    ISQMSCheckUPG mIsqmsCheckUPG = new ISQMSCheckUPG();

    /** Network status: mode, DHCP, IP, mask, gateway, DNS1, DNS2. */
    private final String[] mStatusNet = {"", "", "", "", "", "", ""};

    /**
     * The last key handed out by openEvent. It is pre-incremented, so the first session gets key
     * 1, the next 2, and so on.
     */
    private int mLastEventKey = 0;
    private Context mContext = null;
    /**
     * Set and cleared only by mConnection. While it is null, every outgoing message is logged and
     * dropped.
     */
    private Messenger mAgent = null;
    /**
     * onReceiveEvent reads this once per command, so replacing the listener takes effect from the
     * next command.
     */
    private ISQMSListener.HolePunchingListener mHolePunchingListener = null;

    /**
     * The handler is bound to the main looper, so onReceiveEvent always runs on the main thread,
     * whatever thread delivered the agent's message. Its Messenger is set as replyTo on every
     * outgoing message, which gives the agent an address to send commands to.
     */
    private final Messenger mReceiver = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // getString returns null when the message has no "data" key. onReceiveEvent then
            // returns without calling the listener.
            onReceiveEvent(msg.what, msg.getData().getString(ISQMS_KEY_DATA));
            return true;
        }
    }));

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ISQMSUtil.info(LOGD, "onServiceConnected() " + name);
            // From this point sendToAgent delivers messages. Events sent earlier are not queued or
            // resent.
            mAgent = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ISQMSUtil.info(LOGD, "onServiceDisconnected() " + name);
            // Sending falls back to log-and-drop until the service connects again.
            mAgent = null;
        }
    };

    private ISQMSManager() {
    }

    public static synchronized ISQMSManager getInstance() {
        if (mInstance == null) {
            mInstance = new ISQMSManager();
        }
        return mInstance;
    }

    /**
     * Binds the ISQMS agent service.
     */
    public void bindingISQMSAgent(Context context) {
        // The context is kept only for this bind; no later send uses it.
        mContext = context;
        // The intent names the agent by action string plus package, which makes it an explicit
        // intent for bindService.
        Intent intent = new Intent(ISQMS_AGENT_SERVICE_NAME);
        intent.setPackage(ISQMS_AGENT_PACKAGE_NAME);
        boolean result = false;
        try {
            // BIND_AUTO_CREATE starts the agent if it is not running. A true result only means the
            // bind request was accepted; mAgent stays null until onServiceConnected runs. If the
            // call throws, result stays false and the exception is only logged.
            result = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ISQMSUtil.error(LOGD, "bindingISQMSAgent() Exception : " + e);
        }
        ISQMSUtil.info(LOGD, "bindingISQMSAgent() bindService : " + result);
    }

    public void setHolePunchingListener(ISQMSListener.HolePunchingListener listener) {
        mHolePunchingListener = listener;
    }

    // region common
    public void setCommonStbAuth(boolean isAuth) {
        // Stored as the RESULT_TRUE or RESULT_FALSE text, so it can go straight into the fourth
        // common field.
        mIsqmsCommon.STB_AUTH = isAuth ? ISQMSField.RESULT_TRUE : ISQMSField.RESULT_FALSE;
    }

    public boolean getCommonStbAuth() {
        // Any value other than RESULT_TRUE, including one never set, reads back as false.
        return ISQMSField.RESULT_TRUE.equals(mIsqmsCommon.STB_AUTH);
    }

    public void setCommonIptvArea(String area) {
        mIsqmsCommon.STB_IPTV_AREA = area;
    }

    public void setCommonStbModel(String model) {
        mIsqmsCommon.STB_MODEL = model;
    }

    public void setCommonStbSwVer(String version) {
        mIsqmsCommon.STB_SW_VER = version;
    }

    public void setCommonStbEpgVer(String version) {
        mIsqmsCommon.STB_EPG_VER = version;
    }

    public void setCommonSvcMode(ISQMSEnumData.eSCV_MODE mode) {
        // mode must not be null, because getCode is called on it directly.
        mIsqmsCommon.STB_SVC_MODE = mode.getCode();
    }
    // endregion

    // region network status
    public void setStatusNetNetworkMode(boolean mode) {
        // The slot order must follow the field comment on mStatusNet, because getDataStatusNet
        // writes the slots in index order.
        mStatusNet[0] = mode ? ISQMSField.RESULT_TRUE : ISQMSField.RESULT_FALSE;
    }

    public void setStatusNetDhcpMode(boolean dhcp) {
        mStatusNet[1] = dhcp ? ISQMSField.RESULT_TRUE : ISQMSField.RESULT_FALSE;
    }

    public void setStatusNetIpAddr(String ip) {
        // A null address is allowed; getDataStatusNet writes an empty field in its place.
        mStatusNet[2] = ip;
    }

    public void setStatusNetIpMask(String mask) {
        mStatusNet[3] = mask;
    }

    public void setStatusNetIpGateway(String gateway) {
        mStatusNet[4] = gateway;
    }

    public void setStatusNetDNS1(String dns) {
        mStatusNet[5] = dns;
    }

    public void setStatusNetDNS2(String dns) {
        mStatusNet[6] = dns;
    }
    // endregion

    // region checks
    public void setCheckErr1ErrDuration(String duration) {
        mIsqmsCheckERR1.ERR1_ERR_DURATION = duration;
    }

    public void setCheckErr1ErrRepeat(String repeat) {
        mIsqmsCheckERR1.ERR1_ERR_REPEAT = repeat;
    }

    public void setCheckBlockChannel(boolean changed) {
        // BLOCK_CHAN and FAVOR_CHAN are always sent together, through getDataCheckChanStat, when
        // sendEvent gets 21016 or 21017.
        mIsqmsCheckChan_Stat.BLOCK_CHAN = changed ? ISQMSField.RESULT_TRUE : ISQMSField.RESULT_FALSE;
    }

    public boolean getCheckBlockChannel() {
        return ISQMSField.RESULT_TRUE.equals(mIsqmsCheckChan_Stat.BLOCK_CHAN);
    }

    public void setCheckFavorChannel(boolean changed) {
        mIsqmsCheckChan_Stat.FAVOR_CHAN = changed ? ISQMSField.RESULT_TRUE : ISQMSField.RESULT_FALSE;
    }

    public boolean getCheckFavorChannel() {
        return ISQMSField.RESULT_TRUE.equals(mIsqmsCheckChan_Stat.FAVOR_CHAN);
    }

    public void setCheckUpgSwUpgrade(ISQMSEnumData.eUPG_UPGRADE upgrade) {
        // Only sendEvent reads this value, for event 21006. Event 21008 reads C_CH_UPGRADE
        // instead.
        mIsqmsCheckUPG.C_SW_UPGRADE = upgrade.getCode();
    }

    public void setCheckUpgChUpgrade(ISQMSEnumData.eUPG_UPGRADE upgrade) {
        mIsqmsCheckUPG.C_CH_UPGRADE = upgrade.getCode();
    }

    /**
     * Every server check has the same three setters: address, error kind and message text.
     * sendEvent does not clear these fields, so a value stays and goes out with each later event
     * of that check until it is overwritten.
     */
    public void setCheckWscsIp(String ip) { mIsqmsCheckWSCS.C_WSCS_IP = ip; }
    public void setCheckWscsEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckWSCS.C_WSCS_ECODE = code.getCode(); }
    public void setCheckWscsMsg(String msg) { mIsqmsCheckWSCS.C_MSG = msg; }

    public void setCheckScsIp(String ip) { mIsqmsCheckSCS.C_SCS_IP = ip; }
    public void setCheckScsEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckSCS.C_SCS_ECODE = code.getCode(); }
    public void setCheckScsMsg(String msg) { mIsqmsCheckSCS.C_MSG = msg; }

    public void setCheckLgsIp(String ip) { mIsqmsCheckLGS.C_LGS_IP = ip; }
    public void setCheckLgsEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckLGS.C_LGS_ECODE = code.getCode(); }
    public void setCheckLgsMsg(String msg) { mIsqmsCheckLGS.C_MSG = msg; }

    public void setCheckPssIp(String ip) { mIsqmsCheckPSS.C_PSS_IP = ip; }
    public void setCheckPssEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckPSS.C_PSS_ECODE = code.getCode(); }
    public void setCheckPssMsg(String msg) { mIsqmsCheckPSS.C_MSG = msg; }

    public void setCheckLicenseIp(String ip) { mIsqmsCheckLicense.C_LICENSE_IP = ip; }
    public void setCheckLicenseEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckLicense.C_LICENSE_ECODE = code.getCode(); }
    public void setCheckLicenseMsg(String msg) { mIsqmsCheckLicense.C_MSG = msg; }

    public void setCheckIPTVIp(String ip) { mIsqmsCheckIPTV.C_IPTV_IP = ip; }
    public void setCheckIPTVEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckIPTV.C_IPTV_ECODE = code.getCode(); }
    public void setCheckIPTVMsg(String msg) { mIsqmsCheckIPTV.C_MSG = msg; }

    public void setCheckXpgIp(String ip) { mIsqmsCheckXPG.C_XPG_IP = ip; }
    public void setCheckXpgEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckXPG.C_XPG_ECODE = code.getCode(); }
    public void setCheckXpgMsg(String msg) { mIsqmsCheckXPG.C_MSG = msg; }

    public void setCheckQSCHIp(String ip) { mIsqmsCheckQSCH.C_QSCH_IP = ip; }
    public void setCheckQSCHEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckQSCH.C_QSCH_ECODE = code.getCode(); }
    public void setCheckQSCHMsg(String msg) { mIsqmsCheckQSCH.C_MSG = msg; }

    public void setCheckMeTVIp(String ip) { mIsqmsCheckMeTV.C_METV_IP = ip; }
    public void setCheckMeTVcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckMeTV.C_METV_ECODE = code.getCode(); }
    public void setCheckMeTVMsg(String msg) { mIsqmsCheckMeTV.C_MSG = msg; }

    public void setCheckHotbillIp(String ip) { mIsqmsCheckHotbill.C_HOTBILL_IP = ip; }
    public void setCheckHotbillEcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckHotbill.C_HOTBILL_ECODE = code.getCode(); }
    public void setCheckHotbillMsg(String msg) { mIsqmsCheckHotbill.C_MSG = msg; }

    public void setCheckG2GWIp(String ip) { mIsqmsCheckG2GW.C_G2GW_IP = ip; }
    public void setCheckG2GWcode(ISQMSEnumData.eIsqmsErrorCode code) { mIsqmsCheckG2GW.C_G2GW_ECODE = code.getCode(); }
    public void setCheckG2GWMsg(String msg) { mIsqmsCheckG2GW.C_MSG = msg; }
    // endregion

    // region live channel sessions
    /**
     * Opens a live channel session (IPTV1 to IPTV3 checks) and returns its key.
     */
    public synchronized Integer openEvent(int eventId) {
        // The increment runs under the method lock, so two callers never get the same key. eventId
        // is only logged here; the id that decides the report is the one passed to closeEvent.
        Integer key = ++mLastEventKey;
        mIsqmsCheckIPTVList.put(key, new ISQMSCheckIPTV123());
        ISQMSUtil.debug(LOGD, "openEvent() " + eventId + " key : " + key);
        return key;
    }

    /**
     * Reports the session's checks under eventId and closes the session.
     */
    public synchronized void closeEvent(Integer key, int eventId) {
        // A null, never-opened or already-closed key sends nothing. Closing a session twice
        // therefore reports it only once.
        if (key == null || !mIsqmsCheckIPTVList.containsKey(key)) {
            ISQMSUtil.error(LOGD, "closeEvent() no session : " + key);
            return;
        }
        // Each builder call receives the key, and the record is removed only after send, so it is
        // still in the map while they run. The data is the common part followed by the IPTV1,
        // IPTV2 and IPTV3 fields, in that order.
        send(eventId, getDataCommon() + ISQMSDataBuilder.getDataCheckIPTV1(key)
                + ISQMSDataBuilder.getDataCheckIPTV2(key) + ISQMSDataBuilder.getDataCheckIPTV3(key));
        mIsqmsCheckIPTVList.remove(key);
    }

    public synchronized void setCheckIptv1IptvChNum(Integer key, String chNum) {
        // The session setters share the object lock with openEvent and closeEvent. A key with no
        // open session is ignored without a log line.
        ISQMSCheckIPTV123 check = mIsqmsCheckIPTVList.get(key);
        if (check != null) check.IPTV1_C_IPTV_CH_NUM = chNum;
    }

    public synchronized void setCheckIptv1iptvChMode(Integer key, ISQMSEnumData.eIPTV_CH_MODE mode) {
        ISQMSCheckIPTV123 check = mIsqmsCheckIPTVList.get(key);
        // A null mode is also skipped, which leaves the previous value in the field.
        if (check != null && mode != null) check.IPTV1_C_IPTV_CH_MODE = mode.getCode();
    }

    public synchronized void setCheckIptv1IptvIPPort(Integer key, String ipPort) {
        ISQMSCheckIPTV123 check = mIsqmsCheckIPTVList.get(key);
        if (check != null) check.IPTV1_C_ADDRESS_PORT = ipPort;
    }

    public synchronized void setCheckIptv2iptvEcode(Integer key, ISQMSEnumData.eIPTV_ERROR_CODE code) {
        ISQMSCheckIPTV123 check = mIsqmsCheckIPTVList.get(key);
        if (check != null && code != null) check.IPTV2_C_IPTV_ECODE = code.getCode();
    }

    public synchronized void setCheckIptv2Msg(Integer key, String msg) {
        ISQMSCheckIPTV123 check = mIsqmsCheckIPTVList.get(key);
        if (check != null) check.IPTV2_C_MSG = msg;
    }
    // endregion

    /**
     * Reports an event with the check data that belongs to it.
     */
    public void sendEvent(int eventId) {
        // Every event starts with the common part. The ids below add their check fields; any other
        // id falls to the default case and sends only the common part.
        String data = getDataCommon();
        switch (eventId) {
            case 21002:
                data += getDataStatusNet();
                break;
            case 21006:
                // The upgrade result is appended as a single ';'-prefixed field. If the field is
                // still null, the text "null" is sent.
                data += ";" + mIsqmsCheckUPG.C_SW_UPGRADE;
                break;
            case 21008:
                data += ";" + mIsqmsCheckUPG.C_CH_UPGRADE;
                break;
            case 21016:
            case 21017:
                data += ISQMSDataBuilder.getDataCheckChanStat();
                break;
            case 22000:
            case 22003:
            case 22004:
            case 22005:
                // The timestamp is taken when the event is sent, not when the ERR1 values were
                // set. It is written before getDataCheckERR1 builds the text, so the new time is
                // included. The format gives 14 digits with no separators: four-digit year, then
                // month, day, hour (0 to 23), minute and second.
                mIsqmsCheckERR1.ERR1_C_TS = ISQMSUtil.toDateFormat("yyyyMMddHHmmss", new Date());
                // These four ids also carry the full network status, placed between the common
                // part and the ERR1 fields.
                data += getDataStatusNet() + ISQMSDataBuilder.getDataCheckERR1();
                break;
            case 22018:
                data += ISQMSDataBuilder.getDataCheckWSCS();
                break;
            case 22020:
            case 22032:
                data += ISQMSDataBuilder.getDataCheckSCS();
                break;
            case 22021:
                data += ISQMSDataBuilder.getDataCheckLGS();
                break;
            case 22022:
                data += ISQMSDataBuilder.getDataCheckPSS();
                break;
            case 22023:
                data += ISQMSDataBuilder.getDataCheckLicense();
                break;
            case 22024:
                data += ISQMSDataBuilder.getDataCheckIPTV();
                break;
            case 22027:
            case 22034:
                data += ISQMSDataBuilder.getDataCheckXPG();
                break;
            case 22028:
                data += ISQMSDataBuilder.getDataCheckQSCH();
                break;
            case 22029:
            case 22033:
                data += ISQMSDataBuilder.getDataCheckMeTV();
                break;
            case 22030:
                data += ISQMSDataBuilder.getDataCheckHotbill();
                break;
            case 22031:
                data += ISQMSDataBuilder.getDataCheckG2GW();
                break;
            default:
                break;
        }
        send(eventId, data);
    }

    /**
     * Answers a remote command: msg.what is the result id, msg.obj the command's control sequence.
     */
    public void sendResultHolePunchingEvent(Message msg) {
        // The reply reuses msg.what as its id and carries only the control sequence, under
        // "ctrlSeq", with no "data" key. For example, a listener answering command 24014 with
        // control sequence "42" passes a Message whose what is 24014 and whose obj is "42".
        Message reply = Message.obtain(null, msg.what);
        Bundle bundle = new Bundle();
        // obj may be any object, and String.valueOf gives its text. A null obj sends a null
        // control sequence.
        bundle.putString(ISQMS_KEY_CTRL_SEQ, msg.obj == null ? null : String.valueOf(msg.obj));
        reply.setData(bundle);
        sendToAgent(reply);
    }

    private void send(int eventId, String data) {
        ISQMSUtil.debug(LOGD, "sendEvent() " + eventId + " : " + data);
        // eventId becomes msg.what, the id the agent reads; the text goes under the "data" key.
        Message msg = Message.obtain(null, eventId);
        Bundle bundle = new Bundle();
        bundle.putString(ISQMS_KEY_DATA, data);
        msg.setData(bundle);
        sendToAgent(msg);
    }

    private void sendToAgent(Message msg) {
        // mAgent is copied once into a local, so a disconnect on the main thread between the null
        // check and send cannot leave the call working on null.
        Messenger agent = mAgent;
        if (agent == null) {
            ISQMSUtil.info(LOGD, "agent not bound, event " + msg.what + " not sent");
            return;
        }
        // replyTo is set on every message, replies included, so the agent can always reach
        // mReceiver.
        msg.replyTo = mReceiver;
        try {
            agent.send(msg);
        } catch (RemoteException e) {
            // On a RemoteException the message is lost and only logged; it is not retried.
            ISQMSUtil.error(LOGD, "sendToAgent() RemoteException : " + e);
        }
    }

    private String getDataCommon() {
        // Builds six fields, each after a ';': software version, EPG version, model, auth, IPTV
        // area and service mode. For example, version "1.2", EPG "5", model "M1", area "A" and
        // mode ITV give ";1.2;5;M1;" followed by the auth text and then ";A;ITV".
        return ";" + mIsqmsCommon.STB_SW_VER + ";" + mIsqmsCommon.STB_EPG_VER + ";" + mIsqmsCommon.STB_MODEL
                + ";" + mIsqmsCommon.STB_AUTH + ";" + mIsqmsCommon.STB_IPTV_AREA + ";" + mIsqmsCommon.STB_SVC_MODE;
    }

    private String getDataStatusNet() {
        StringBuilder sb = new StringBuilder();
        // Always produces seven fields. A null slot still gets its ';' but no text, so later
        // positions never shift. With only the IP slot set to "A", the result is ";;;A;;;;".
        for (String value : mStatusNet) {
            sb.append(";");
            if (value != null) sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Hands a remote command to the listener. data holds the arguments, each after a ";", the
     * control sequence last; flags are "1" for on.
     */
    void onReceiveEvent(int commandId, String data) {
        ISQMSUtil.info(LOGD, "onReceiveEvent() " + commandId + " : " + data);
        ISQMSListener.HolePunchingListener l = mHolePunchingListener;
        // Without a listener or data, the command is dropped and no reply is sent.
        if (l == null || data == null) {
            return;
        }
        // One leading ';' is removed so the first field is not empty. The limit of -1 keeps
        // trailing empty fields, so an empty control sequence at the end still counts as the last
        // field.
        String[] f = (data.startsWith(";") ? data.substring(1) : data).split(";", -1);
        // The last field is always taken as the control sequence, even when it is the only field.
        // Empty data gives seq "" and no arguments.
        String seq = f[f.length - 1];
        // An argument is read only if a later field exists to serve as the sequence, so an
        // argument is never taken from the sequence itself. For example, ";AGE_12;7" splits into
        // ["AGE_12", "7"], giving a = "AGE_12", seq = "7" and b to e null, while ";7" gives only
        // seq "7".
        String a = f.length > 1 ? f[0] : null;
        String b = f.length > 2 ? f[1] : null;
        String c = f.length > 3 ? f[2] : null;
        String d = f.length > 4 ? f[3] : null;
        String e = f.length > 5 ? f[4] : null;
        // Computed once from the first argument and used by every on/off command. It is false
        // whenever a is missing.
        boolean on = ISQMSField.RESULT_TRUE.equals(a);
        switch (commandId) {
            case 24003: l.onRecentAllUpgrade(seq); break;
            // toEnum returns null when the argument is missing or is not the exact constant name,
            // so listeners must accept null.
            case 24004: l.onAgeLimitChange(toEnum(ISQMSEnumData.eAGE_LIMIT_TYPE.class, a), seq); break;
            case 24005: l.onAutoNextChange(on, seq); break;
            // Takes three arguments in order: resolution, video scaling and TV aspect ratio. Each
            // is matched by constant name, for example "MODE_1080p", "MODE_SCR" and "MODE_16_9".
            case 24009: l.onResolutionChange(toEnum(ISQMSEnumData.eDISPLAY_MODE.class, a),
                    toEnum(ISQMSEnumData.eVIDEO_RATE_MODE.class, b), toEnum(ISQMSEnumData.eTV_RATE_MODE.class, c), seq); break;
            case 24010: l.onChannelChange(a, seq); break;
            case 24014: l.onStbPasswordChange(a, seq); break;
            case 24015: l.onChildLimitPasswordChange(a, seq); break;
            case 24017: l.onChildLimitTimeChange(a, seq); break;
            case 24018: l.onAdultAuthChange(a, seq); break;
            case 24021: l.onPurchasePasswordChange(a, seq); break;
            case 24022: l.onPurchaseAuthChange(on, seq); break;
            case 24023: l.onAutoSleepChange(a, seq); break;
            case 24024: l.onBPointDeductionChange(on, seq); break;
            case 24025: l.onAutoHomeModeChange(toEnum(ISQMSEnumData.eAUTO_HOME_MODE.class, a), seq); break;
            case 24026: l.onAutoRebootChange(on, seq); break;
            case 24027: l.onHearingImpairmentChange(on, seq); break;
            case 24028: l.onVisualImpairmentChange(on, seq); break;
            case 24029: l.onTVPowerControlChange(on, seq); break;
            case 24030: l.onAudioOutputChange(toEnum(ISQMSEnumData.eAUDIO_OUTPUT_MODE.class, a), seq); break;
            case 24032: l.onTvColorChange(on, seq); break;
            case 24033: l.onKidsSafetyModeChange(on, seq); break;
            case 24034: l.onKidsSafetyPasswordChange(on, seq); break;
            case 24040: l.onChannelLicenseReset(seq); break;
            case 24041: l.onAuthReset(seq); break;
            case 24042: l.onFactoryReset(seq); break;
            case 24043: l.onRemoteAuth(a, b, seq); break;
            case 24044: l.onHomePictureChange(on, seq); break;
            case 24045: l.onContentUpdateAlarmChange(on, seq); break;
            case 24046: l.onEndingSynopChange(on, seq); break;
            case 24047: l.onWeatherTimeWidgetChange(on, seq); break;
            case 24048: l.onRemoconKeypadChange(on, seq); break;
            case 24049: l.onChildLimitPasswordReset(seq); break;
            case 24050: l.onPurchasePasswordReset(seq); break;
            case 24051: l.onAdultPlusAuthChange(a, seq); break;
            case 24052: l.onStbPasswordReset(seq); break;
            case 24055: l.onNADSChange(a, seq); break;
            // Takes four positional arguments plus the sequence. Fewer than five fields leave the
            // missing trailing arguments null.
            case 24056: l.onTVColorChange(a, b, c, d, seq); break;
            case 24059: l.onScreenSaver(a, seq); break;
            case 24060: l.onHDR(a, seq); break;
            case 24064: l.onInitialMode(a, seq); break;
            case 24065: l.onKidsguideChar(a, seq); break;
            case 24066: l.onKidsVisionProtection(a, seq); break;
            case 24067: l.onKidsVoiceGuide(a, seq); break;
            // This is the only command that reads the fifth argument, so it needs at least six
            // fields to receive a non-null e.
            case 24068: l.onKidsProfile(a, b, c, d, e, seq); break;
            case 24069: l.onKidsAlarm(a, b, c, d, seq); break;
            case 24071: l.onSTBWatchGuide(a, b, c, d, seq); break;
            default:
                // An unknown id reaches no listener and gets no reply.
                ISQMSUtil.error(LOGD, "onReceiveEvent() unknown command " + commandId);
                break;
        }
    }

    private static <E extends Enum<E>> E toEnum(Class<E> type, String name) {
        try {
            // Enum.valueOf matches only the exact constant name, case included, and throws for
            // anything else; the catch turns that into null.
            return name == null ? null : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
