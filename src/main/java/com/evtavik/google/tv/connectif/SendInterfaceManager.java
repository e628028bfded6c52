/*
 * Builds the JSON messages that the set-top box side sends to the G2 web UI and hands them to
 * MainActivity for delivery. Most send methods create a SendSTBV5IF* object, call settingDATA(),
 * then read getSendJsonData(). The result then goes one of three ways. Query-style methods return
 * the JSON text straight to the caller. Notification methods wrap it in a SEND_JSON_DATA
 * CommandBundle. Navigation methods check whether the G2 web fragment is showing: if it is, they
 * send a command bundle; otherwise they send a G2_WEB TransitionBundle. A single instance holds
 * the MainActivity that every dispatch and UIControlManager lookup uses, plus a Handler that works
 * as a 10-second watchdog for the web status reply.
 */
package com.evtavik.google.tv.connectif;

import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF104;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF101;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF104;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF105;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF106;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF202;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF205;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF207;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF208;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF209;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF211;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF214;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF218;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF219;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF225;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF226;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF227;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF228;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF229;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF230;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF232;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF233;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF235;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF237;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF238;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF239;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF241;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF244;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF245;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF246;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF301;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF301EnterInfo;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF303;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF305;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF306;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF308;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF309;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF310;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF311;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF312;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF313;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF314;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF403;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF404;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF408;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF410;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF411;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF412;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF418;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF424;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF426;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF430;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF435;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All routing decisions read the live state of the G2 web fragment at call time, so the same
 * method can produce a command bundle on one call and a transition bundle on the next.
 */
public class SendInterfaceManager {
    private static final String TAG = "SendInterfaceManager";

    /**
     * Set by initialize() or, if that has not run, lazily by getInstance(); initialize() replaces
     * whatever instance is already here.
     */
    private static SendInterfaceManager sSendInterfaceManager;
    /**
     * Receives every processBundle call and is passed to UIControlManager.getInstance for the web
     * fragment lookups, so most methods need it to be non-null.
     */
    private MainActivity mMainActivity;
    /**
     * Watchdog for the web status reply, armed and cleared only through
     * sendCheckWebStateTimerStart/End with message what 0. The Handler(Callback) constructor binds
     * to the Looper of the thread that creates this instance, so the instance must be created on a
     * thread that has one, and the callback runs on that thread.
     */
    private final Handler mWebStateTimerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(TAG, "mWebStateTimerHandler handleMessage");

            // A null message is ignored before any log event or bundle is produced.
            if(msg == null) {
                return false;
            }

            // On timeout an error event with code E1026 goes to LogAgentManager first, then the
            // web is notified.
            LogAgentBuilder logAgentBuilder = new LogAgentBuilder("Native", "NOTIERROR");
            logAgentBuilder.setErrorCode("E1026")
                .setErrorType("Home UI Web")
                .setDescription("No receive Home UI web status");
            LogAgentManager.getInstance().sendEventLogData(logAgentBuilder);

            //interface JSON
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            // Unlike getCommandBundle, this bundle carries the fixed command 212 and a String "0"
            // instead of a JSONObject, so the receiver must accept either object type under the
            // same key.
            commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", 212);
            commandBundle.putObject("BUNDLE_PROCESS_OBJECT", "0");
            mMainActivity.processBundle(commandBundle);

            // Returning false lets Handler fall through to its own handleMessage, which this
            // anonymous Handler does not override, so nothing more happens.
            return false;
        }
    });

    /**
     * Used only when getInstance() runs before initialize(); the activity then comes from
     * STBGlobal, and if that is null too, later dispatches have no target.
     */
    private SendInterfaceManager() {
        LogUtil.info(TAG, "SendInterfaceManager constructor");
        if(mMainActivity == null)
            mMainActivity = STBGlobal.getInstance().getMainActivity();
    }

    /**
     * Used by initialize() to bind the instance to an explicitly supplied activity.
     */
    private SendInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "SendInterfaceManager constructor");
        mMainActivity = mainActivity;
    }

    /**
     * Call this early so getInstance() returns an instance bound to this activity. A later call
     * creates a new instance with its own watchdog Handler, so a timer armed on the old instance
     * is not cancelled by sendCheckWebStateTimerEnd on the new one.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info(TAG, "SendInterfaceManager initialize");
        sSendInterfaceManager = new SendInterfaceManager(mainActivity);
    }

    /**
     * Synchronized so concurrent first calls create only one lazy instance; initialize() is not
     * synchronized and can still replace it afterwards.
     */
    public static synchronized SendInterfaceManager getInstance() {
        LogUtil.info(TAG, "SendInterfaceManager getInstance");
        if(sSendInterfaceManager == null)
            sSendInterfaceManager = new SendInterfaceManager();
        return sSendInterfaceManager;
    }

    /**
     * Listeners are kept by ReceiveInterfaceManager, keyed by interface number; this class only
     * forwards the call.
     */
    public void registerReceiveInterfaceListener(int ifID, ReceiveInterfaceManager.ReceiveInterfaceListener listener) {
        ReceiveInterfaceManager.getInstance().registerReceiveInterfaceListener(ifID, listener);
    }

    /**
     * Removes whatever listener ReceiveInterfaceManager holds for the interface number.
     */
    public void unregisterReceiveInterfaceListener(int ifID) {
        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(ifID);
    }

    /**
     * Process type 1000 is the default for messages that do not need a specific command number.
     */
    private void processCommandBundle(JSONObject jsonObject) {
        processCommandBundle(jsonObject, 1000);
    }

    /**
     * Builds and dispatches in one step; nothing is queued if the web is absent, since
     * MainActivity decides what to do with the bundle.
     */
    private void processCommandBundle(JSONObject jsonObject, int processType) {
        CommandBundle commandBundle = getCommandBundle(jsonObject, processType);
        mMainActivity.processBundle(commandBundle);
    }

    /**
     * BUNDLE_PROCESS_COMMAND and BUNDLE_PROCESS_OBJECT are the same two keys getTransitionBundle
     * uses, so the receiver reads both bundle kinds the same way.
     */
    private CommandBundle getCommandBundle(JSONObject jsonObject, int processType) {
        // send json data
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", processType);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", jsonObject);
        return commandBundle;
    }

    /**
     * Default command type 1000, used by navigation-style messages that have no dedicated number.
     */
    private void processTransitionBundle(JSONObject jsonObject) {
        processTransitionBundle(jsonObject, 1000);
    }

    /**
     * Example: with the web fragment present and not hidden, command type 301 goes out as a
     * CommandBundle; if the fragment is null or hidden, the same JSON is wrapped in a G2_WEB
     * TransitionBundle with command 301.
     */
    private void processTransitionBundle(JSONObject jsonObject, int commandType) {
        // Clear the virtual VOD channel flag before handing data to the web
        if(STBGlobal.getInstance().isVirtualVodChannel()) {
            // Cleared on both routing branches before the bundle is built, so the flag is already
            // false when MainActivity processes either kind of bundle.
            STBGlobal.getInstance().setVirtualVodChannel(false);
        }

        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        if(g2WebFragment != null && !g2WebFragment.isFragmentHidden()) {
            processCommandBundle(jsonObject, commandType);
        } else {
            mMainActivity.processBundle(getTransitionBundle(jsonObject, commandType));
        }
    }

    /**
     * Same routing as the two-argument form, but if flag is non-null it is added as a boolean key
     * set to true on whichever bundle is chosen; navigateEndingSynopsis passes
     * BUNDLE_DELAY_SHOW_NOTIFY this way.
     */
    private void processTransitionBundle(JSONObject jsonObject, int commandType, String flag) {
        if(STBGlobal.getInstance().isVirtualVodChannel()) {
            STBGlobal.getInstance().setVirtualVodChannel(false);
        }

        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        if(g2WebFragment != null && !g2WebFragment.isFragmentHidden()) {
            CommandBundle commandBundle = getCommandBundle(jsonObject, commandType);
            // A null flag adds no extra key, which makes this branch behave like
            // processTransitionBundle(jsonObject, commandType).
            if(flag != null)
                commandBundle.putBoolean(flag, true);
            mMainActivity.processBundle(commandBundle);
        } else {
            TransitionBundle transitionBundle = getTransitionBundle(jsonObject, commandType);
            if(flag != null)
                transitionBundle.putBoolean(flag, true);
            mMainActivity.processBundle(transitionBundle);
        }
    }

    // When the web is hidden, the transition can be routed through the kids zone exit flow
    private void processTransitionBundle(JSONObject jsonObject, int commandType, boolean isExitKidsZone) {
        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        // A visible web gets the plain command bundle whatever isExitKidsZone says; the flag only
        // matters when a transition is needed.
        if(g2WebFragment != null && !g2WebFragment.isFragmentHidden()) {
            processCommandBundle(jsonObject, commandType);
        } else {
            if(isExitKidsZone) {
                // The transition bundle goes to KidszoneManager instead of MainActivity, so that
                // manager decides when and whether it is dispatched.
                KidszoneManager.getInstance().processExitKidszone(getTransitionBundle(jsonObject, commandType));
            } else {
                mMainActivity.processBundle(getTransitionBundle(jsonObject, commandType));
            }
        }
    }

    /**
     * Carries the same command and object keys as the command bundle, with G2_WEB as the target
     * fragment type.
     */
    private TransitionBundle getTransitionBundle(JSONObject jsonObject, int commandType) {
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB);
        bundle.putInteger("BUNDLE_PROCESS_COMMAND", commandType);
        bundle.putObject("BUNDLE_PROCESS_OBJECT", jsonObject);
        return bundle;
    }

    /**
     * Uses the dedicated process type 101 rather than the default 1000.
     */
    public void sendStbInfo() {
        LogUtil.info(TAG, "sendStbInfo");
        SendSTBV5IF101 data = new SendSTBV5IF101();
        data.settingDATA();
        processCommandBundle(data.getSendJsonData(), 101);
    }

    /**
     * The list is passed to the IF104 payload as given, without a null check; it is sent with the
     * default process type 1000.
     */
    public void sendReservationInfo(boolean isAll, String channelCount, ArrayList<ReceiveSTBV5IF104.IF104Info.IF104ChannelInfo> mFavorChannelList) {
        LogUtil.info(TAG, "sendFavorChannelList isAll : " + isAll + ", channelCount : " + channelCount);
        SendSTBV5IF104 data = new SendSTBV5IF104(isAll, channelCount, mFavorChannelList);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * A null mediaType or contentId reaches the payload constructor unchecked; the message is
     * always dispatched, never returned.
     */
    public void sendPlayInfo(PlayerManager.MediaType mediaType, String contentId,  PlayType vodPlayType, boolean isKidsContents) {
        LogUtil.info(TAG, "sendPlayInfo contentId : " + contentId + ", vodPlayType : " + vodPlayType + ", isKisContents : " + isKidsContents);
        SendSTBV5IF105 data = new SendSTBV5IF105(mediaType, contentId, vodPlayType, isKidsContents);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Returns the JSON text to the caller instead of dispatching it, so the caller decides how the
     * reply reaches the web.
     */
    public String sendGetChannelSettingInfo(String serviceType) {
        LogUtil.info(TAG, "sendGetChannelSettingInfo type : " + serviceType);

        // A null service type yields null without building a payload, so callers must handle a
        // null return.
        if(serviceType == null) {
            LogUtil.info(TAG, "sendGetChannelSettingInfo invalid parameter");
            return null;
        }

        SendSTBV5IF106 data = new SendSTBV5IF106(serviceType);
        data.settingDATA();
        return data.getSendJsonData().toString();
    }

    /**
     * Reports the outcome of a live TV action together with the channel number and result flag,
     * sent with process type 1000.
     */
    public void sendLiveTvService(String actionType, String channelNo, boolean result) {
        LogUtil.info(TAG, "sendLiveTvService actionType : " + actionType + ", channelNo : " + channelNo + ", result : " + result);
        SendSTBV5IF202 data = new SendSTBV5IF202(actionType, channelNo, result);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * The state type goes to the IF207 payload unchecked and is dispatched with the default
     * process type.
     */
    public void sendRequestToken(SendSTBV5IF207.StateType stateType) {
        LogUtil.info(TAG, "sendRequestToken");
        SendSTBV5IF207 data = new SendSTBV5IF207(stateType);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * The value logged as "close" is isKidsAppOnTop, passed unchanged to the IF208 payload.
     */
    public void sendOpenPopup(boolean isKidsAppOnTop) {
        LogUtil.info(TAG, "sendOpenPopup close : " + isKidsAppOnTop);
        SendSTBV5IF208 data = new SendSTBV5IF208(isKidsAppOnTop);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Both strings reach the IF209 payload unchecked, including null.
     */
    public void sendLaunchApp(String popupStatus, String smartNoticeString) {
        LogUtil.info(TAG, "sendLaunchApp state : " + popupStatus + ", vassId : " + smartNoticeString);
        SendSTBV5IF209 data = new SendSTBV5IF209(popupStatus, smartNoticeString);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendFavoriteSetting(boolean isAllFavorSetting) {
        LogUtil.info(TAG, "sendFavoriteSetting");
        SendSTBV5IF211 data = new SendSTBV5IF211(isAllFavorSetting);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * A null input returns null without building a payload. Only the method name is written to the
     * info log before that check.
     */
    public String sendEncryptData(String rawData) {
        LogUtil.info(TAG, "sendEncryptData");

        if(rawData == null) {
            return null;
        }

        // A non-null input is wrapped in an IF214 payload and serialized; the text goes back to
        // the caller and nothing is dispatched.
        SendSTBV5IF214 data = new SendSTBV5IF214(rawData);
        data.settingDATA();
        return data.getSendJsonData().toString();
    }

    /**
     * Returns serialized JSON without logging or dispatching; both times are passed through as
     * given.
     */
    public String sendGetCurrentPlayTime(PlayType vodPlayType, int totalPlayTime, int currentPlayTime) {
        SendSTBV5IF237 data = new SendSTBV5IF237(vodPlayType, totalPlayTime, currentPlayTime);
        data.settingDATA();
        return data.getSendJsonData().toString();
    }

    /**
     * The caller builds the IF218 object; this method only calls settingDATA() and dispatches it,
     * and a null argument is dropped without a log entry.
     */
    public void sendDeviceInfo(SendSTBV5IF218 data) {
        if(data == null) {
            return;
        }

        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * All four values go to the IF219 payload unchecked and are dispatched with process type 1000.
     */
    public void sendOpenPopupTvCommerce(boolean openChannel, String normalPrice, String salePrice, String logo) {
        LogUtil.info(TAG, "sendOpenPopupTvCommerce");
        SendSTBV5IF219 data = new SendSTBV5IF219(openChannel, normalPrice, salePrice, logo);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Both strings reach the IF225 payload as given and are dispatched.
     */
    public void sendGetGateWayIpAddress(String getwayAdredd, String routecmd) {
        LogUtil.info(TAG, "sendGetGateWayIpAddress");
        SendSTBV5IF225 data = new SendSTBV5IF225(getwayAdredd, routecmd);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendCheckConnectionNuguMobile(boolean isConnect) {
        LogUtil.info(TAG, "sendCheckConnectionNuguMobile isConnection : " + isConnect);
        SendSTBV5IF226 data = new SendSTBV5IF226(isConnect);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Builds the IF227 reply from no arguments and returns its text to the caller.
     */
    public String sendGetChannelInfo() {
        LogUtil.info(TAG, "sendGetChannelInfo");
        SendSTBV5IF227 data = new SendSTBV5IF227();
        data.settingDATA();
        return data.getSendJsonData().toString();
    }

    /**
     * Returns the IF228 reply text; nothing is dispatched.
     */
    public String sendGetSimpleRemoteKeypadStatus(boolean isShow) {
        LogUtil.info(TAG, "sendGetSimpleRemoteKeypadStatus isShow : " + isShow);
        SendSTBV5IF228 data = new SendSTBV5IF228(isShow);
        data.settingDATA();
        return data.getSendJsonData().toString();
    }

    /**
     * The property value is read with SystemProperties.get at call time, wrapped in an IF229
     * payload and returned as text.
     */
    public String sendGetSystemProperty(String key) {
        LogUtil.info(TAG, "sendGetSystemProperty key : " + key);
        String value = SystemProperties.get(key);
        SendSTBV5IF229 if229 = new SendSTBV5IF229(value);
        if229.settingDATA();
        return if229.getSendJsonData().toString();
    }

    /**
     * No logging or null check; the app list goes straight into the IF232 payload and is
     * dispatched.
     */
    public void sendGetInstalledTvApp(ArrayList<SSMApplicationItem> appItemList) {
        SendSTBV5IF232 if232 = new SendSTBV5IF232(appItemList);
        if232.settingDATA();
        processCommandBundle(if232.getSendJsonData());
    }

    /**
     * Logs at debug level, unlike most senders, then dispatches both counts in an IF233 payload.
     */
    public void sendGetNotificationCount(int totalNotiCount, int unreadNotiCount) {
        LogUtil.debug(TAG, "sendGetNotificationCount count : "
            + totalNotiCount + ", "
            + unreadNotiCount
        );
        SendSTBV5IF233 if233 = new SendSTBV5IF233(totalNotiCount, unreadNotiCount);
        if233.settingDATA();
        processCommandBundle(if233.getSendJsonData());
    }

    /**
     * The list goes to the IF235 payload as given and is dispatched with the default process type.
     */
    public void sendGetAppAndGameInfo(ArrayList<AppNGameInfo> mAppNGameList) {
        LogUtil.info(TAG, "sendGetAppAndGameInfo");
        SendSTBV5IF235 if235 = new SendSTBV5IF235(mAppNGameList);
        if235.settingDATA();
        processCommandBundle(if235.getSendJsonData());
    }

    /**
     * The SRPS 007 response object is passed through unchanged to the IF238 payload.
     */
    public void sendGetFamilyInfo(boolean isFamilyEnabled, ResponseSRPS_007 responseSRPS_007) {
        LogUtil.info(TAG, "sendGetFamilyInfo");
        SendSTBV5IF238 if238 = new SendSTBV5IF238(isFamilyEnabled, responseSRPS_007);
        if238.settingDATA();
        processCommandBundle(if238.getSendJsonData());
    }

    /**
     * Returns the IF239 reply text with the given level; there is no logging or range check.
     */
    public String sendGetWiFiSignalLevel(int wifiSignalLevel) {
        SendSTBV5IF239 if239 = new SendSTBV5IF239(wifiSignalLevel);
        if239.settingDATA();
        return if239.getSendJsonData().toString();
    }

    /**
     * Wraps a command type and value in an IF241 payload and returns its text.
     */
    public String sendGetNativeState(String commandType, String objectValue) {
        LogUtil.info(TAG, "sendGetNativeState key : " + commandType + ", value : " + objectValue);
        SendSTBV5IF241 if241 = new SendSTBV5IF241(commandType, objectValue);
        if241.settingDATA();
        return if241.getSendJsonData().toString();
    }

    public void sendPlay(PlayType playType, State state) {
        // playType.getValue() runs in the log call, so a null playType throws before any payload
        // is built.
        LogUtil.info(TAG, "sendPlay playType : " + playType.getValue() + ", state : " + state);
        SendSTBV5IF244 if244 = new SendSTBV5IF244(playType, state);
        if244.settingDATA();
        processCommandBundle(if244.getSendJsonData());
    }

    /**
     * Returns the IF245 text built from the three values, without dispatching.
     */
    public String sendCacheData(boolean isKidszone, String packageName, String dataPath) {
        LogUtil.info(TAG, "sendCacheData result: " + isKidszone + ", key: " + packageName + ", value: " + dataPath);
        SendSTBV5IF245 if245 = new SendSTBV5IF245(isKidszone, packageName, dataPath);
        if245.settingDATA();
        return if245.getSendJsonData().toString();
    }

    public String sendGetApplicationImage(String packageName) {
        LogUtil.info(TAG, "sendGetApplicationImage filePath: " + packageName);
        // The banner is fetched as Base64 text from AppNGameManager, and whatever it returns, null
        // included, is wrapped unchecked.
        String result = AppNGameManager.getInstance(mMainActivity).getApplicationBannerBase64(packageName);
        SendSTBV5IF246 if246 = new SendSTBV5IF246(result);
        if246.settingDATA();
        return if246.getSendJsonData().toString();
    }

    /**
     * Dispatches an IF230 message without logging; isDeleted is a String, not a boolean.
     */
    public void sendDeleteApp(String packageName, String isDeleted) {
        SendSTBV5IF230 if230 = new SendSTBV5IF230(packageName, isDeleted);
        if230.settingDATA();
        processCommandBundle(if230.getSendJsonData());
    }

    /**
     * Every one of the four arguments must be non-null; if any is null, the call is logged and
     * dropped.
     */
    public void sendSetChannelJoinState(SendSTBV5IF303.StateType playType, String channelNo, String channelType, String channelName) {
        if(     (playType == null) || (channelNo == null) ||
                (channelType == null) || (channelName == null)) {
            LogUtil.info(TAG, "sendSetChannelJoinState invalid parameter");
            return;
        }

        LogUtil.info(TAG, "sendSetChannelJoinState playType : "
            + playType.value
            + ", serviceId : "
            + channelNo
            + ", channelNumber : "
            + channelType
            + ", channelName : "
            + channelName
        );

        SendSTBV5IF303 data = new SendSTBV5IF303(playType, channelNo, channelType, channelName);
        data.settingDATA();
        // Goes through transition routing with the default command 1000, so a hidden web gets a
        // G2_WEB transition rather than a plain command.
        processTransitionBundle(data.getSendJsonData());
    }

    /**
     * Convenience overload that passes disableToggle as false.
     */
    public void sendMenuHotKeyNavigationWeb(String menuId, SendSTBV5IF305.KeyName keyName, boolean isPopupOn) {
        sendMenuHotKeyNavigationWeb(menuId, keyName, isPopupOn, false);
    }

    public void sendMenuHotKeyNavigationWeb(String menuId, SendSTBV5IF305.KeyName keyName, boolean isPopupOn, boolean disableToggle) {
        if(menuId == null || keyName == null) {
            LogUtil.info(TAG, "sendMenuHotKeyNavigationWeb invalid parameter");
            return;
        }

        LogUtil.info(TAG, "sendMenuHotKeyNavigationWeb menuId : "
            + menuId
            + ", keyName : "
            + keyName.value
            + ", forwardPopup : "
            + isPopupOn
            + ", disableToggle : "
            + disableToggle
        );

        SendSTBV5IF305 data = new SendSTBV5IF305(menuId, keyName, isPopupOn);
        // disableToggle is not a constructor argument, so it is written straight to the field
        // before settingDATA() runs.
        data.mDisableToggle = disableToggle;
        data.settingDATA();
        // Command type 305 is used on both routing branches.
        processTransitionBundle(data.getSendJsonData(), 305);
    }

    public void sendMenuHotKeyNavigationWebForShopping(String menuId, SendSTBV5IF305.KeyName keyName, String callUrl, String categoryId, boolean isPopupOn) {
        // All four strings are required; any null drops the call with only a log line.
        if(menuId == null || keyName == null || callUrl == null || categoryId == null) {
            LogUtil.info(TAG, "sendMenuHotKeyNavigationWebForShopping invalid parameter");
            return;
        }

        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        // Only when the web fragment exists but is hidden is MainActivity marked as live schedule
        // and the last web menu recorded; a missing fragment skips both.
        if(g2WebFragment != null && g2WebFragment.isFragmentHidden()) {
            mMainActivity.setIsLiveSchedule(true);
            STBGlobal.getInstance().setLastWebMenu("LIVE_SCHEDULE");
        }

        LogUtil.info(TAG, "sendMenuHotKeyNavigationWebForShopping menuId : "
            + menuId
            + ", keyName : "
            + keyName.value
            + ", callUrl : "
            + callUrl
            + ", categoryId : "
            + categoryId
            + ", forwardPopup : "
            + isPopupOn
        );

        // The trailing false is passed as the IF305 constructor's last argument, and no
        // disableToggle is set here.
        SendSTBV5IF305 data = new SendSTBV5IF305(menuId, keyName, callUrl, categoryId, isPopupOn, false);
        data.settingDATA();
        processTransitionBundle(data.getSendJsonData(), 305);
    }

    public void sendRefreshPropertyWeb(String gwPropertyInfo) {
        if(gwPropertyInfo == null) {
            LogUtil.info(TAG, "sendRefreshPropertyWeb propertyName is null.");
            return;
        }
        LogUtil.info(TAG, "sendRefreshPropertyWeb propertyName : " + gwPropertyInfo);
        // The refresh is sent only while the web is visible; when hidden or absent it is dropped,
        // not queued.
        if(isWebVisible()) {
            SendSTBV5IF306 data = new SendSTBV5IF306(gwPropertyInfo);
            data.settingDATA();
            processCommandBundle(data.getSendJsonData());
        } else {
            LogUtil.info(TAG, "sendRefreshPropertyWeb web is not visible");
        }
    }

    /**
     * Routed with the default command 1000; bHomeMenu is only handed to the IF308 constructor.
     */
    public void sendMenuDirect(String menuId, String gwProperty, final boolean bHomeMenu) {
        LogUtil.info(TAG, "sendMenuDirect");
        SendSTBV5IF308 data = new SendSTBV5IF308(menuId, gwProperty, bHomeMenu);
        data.settingDATA();
        processTransitionBundle(data.getSendJsonData());
    }

    /**
     * Accepts a prebuilt IF308 object; settingDATA() is still called here, so the caller does not
     * need to call it.
     */
    public void sendMenuDirect(SendSTBV5IF308 data) {
        if(data == null) {
            LogUtil.info(TAG, "sendMenuDirect(), sendData is null");
            return;
        }
        data.settingDATA();
        processTransitionBundle(data.getSendJsonData());
    }

    public void sendSetMonthlyProductJoinState(SendSTBV5IF309.StateType playType, String productId) {
        // Either null argument makes the method return silently without a log entry.
        if(playType == null || productId == null) {
            return;
        }

        SendSTBV5IF309 data = new SendSTBV5IF309(playType, productId);
        data.settingDATA();
        processTransitionBundle(data.getSendJsonData());
    }

    /**
     * Dispatched with process type 310. The watchdog is not armed here; callers use
     * sendCheckWebStateTimerStart separately.
     */
    public void sendCheckWebState() {
        LogUtil.info(TAG, "sendCheckWebState");
        SendSTBV5IF310 data = new SendSTBV5IF310();
        data.settingDATA();
        processCommandBundle(data.getSendJsonData(), 310);
    }

    /**
     * Uses process type 312 and hands the service object and version string to the IF312 payload
     * unchecked.
     */
    public void sendMoveVirtualChannel(AVDvbService avDvbService, String winkVersion) {
        LogUtil.info(TAG, "sendMoveVirtualChannel");
        SendSTBV5IF312 data = new SendSTBV5IF312(avDvbService, winkVersion);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData(), 312);
    }

    public void sendPurchase(SendSTBV5IF313.PurchaseObject purchaseObject, ReceiveInterfaceManager.ReceiveInterfaceListener listener) {
        // Any listener held under 313 is removed and the new one registered before the request is
        // dispatched, so the listener is in place before the message leaves.
        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(313);
        registerReceiveInterfaceListener(313, listener);

        SendSTBV5IF313 data = new SendSTBV5IF313(purchaseObject);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Same order as sendPurchase, using interface number 314: clear, register, then dispatch.
     */
    public void sendCheckAgeLimit(String resolutionId, ReceiveInterfaceManager.ReceiveInterfaceListener listener) {
        LogUtil.info(TAG, "sendCheckAgeLimit");

        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(314);
        registerReceiveInterfaceListener(314, listener);

        SendSTBV5IF314 data = new SendSTBV5IF314(resolutionId);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendCheckWebStateTimerStart() {
        LogUtil.info(TAG, "sendCheckWebStateTimerStart");
        // 10 * 1000 ms is 10 seconds. Each call queues another message with what 0, so two starts
        // without an end trigger the timeout handling twice.
        mWebStateTimerHandler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    public void sendCheckWebStateTimerEnd() {
        LogUtil.info(TAG, "sendCheckWebStateTimerEnd");
        // Removes every pending what-0 message on this instance's Handler, however many starts
        // queued them.
        mWebStateTimerHandler.removeMessages(0);
    }

    /**
     * Sends an IF403 message with no arguments using the default process type.
     */
    public void sendWebHideNotify() {
        LogUtil.info(TAG, "sendWebHideNotify");
        SendSTBV5IF403 data = new SendSTBV5IF403();
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * The text, null included, goes to the IF404 payload as given.
     */
    public void sendDeliveryText(String deliveryText) {
        LogUtil.info(TAG, "sendDeliveryText text : " + deliveryText);
        SendSTBV5IF404 data = new SendSTBV5IF404(deliveryText);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendPipPlayState(SendSTBV5IF205.StateType playType) {
        // A null state drops the call silently, since its value is read for the log line.
        if(playType == null) {
            return;
        }

        LogUtil.info(TAG, "sendPipPlayState stateType : " + playType.value);
        SendSTBV5IF205 data = new SendSTBV5IF205(playType);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Uses process type 408 instead of the default.
     */
    public void sendWebShowNotify() {
        LogUtil.info(TAG, "sendWebShowNotify");
        SendSTBV5IF408 data = new SendSTBV5IF408();
        data.settingDATA();
        processCommandBundle(data.getSendJsonData(), 408);
    }

    /**
     * Returns the IF410 text for the package name; nothing is dispatched.
     */
    public String sendSendTvAppList(String packageName) {
        LogUtil.info(TAG, "sendSendTvAppList result: " + packageName);
        SendSTBV5IF410 sendSTBV5IF410 = new SendSTBV5IF410(packageName);
        sendSTBV5IF410.settingDATA();
        return sendSTBV5IF410.getSendJsonData().toString();
    }

    public void sendNotifyClearScreen(String intent) {
        LogUtil.info(TAG, "sendNotifyClearScreen");
        // Only forwarded when a web fragment exists
        if(isWebExist() == false)
            return;

        // Unlike sendRefreshPropertyWeb, this is sent even when the web fragment exists but is
        // hidden.
        SendSTBV5IF411 data = new SendSTBV5IF411(intent);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * The call type reaches the IF412 payload unchecked and is dispatched.
     */
    public void sendWebViewCallType(String callType) {
        LogUtil.info(TAG, "sendWebViewCallType callType : " + callType);
        SendSTBV5IF412 data = new SendSTBV5IF412(callType);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendSendVoiceCommand(String if311CallURL,String if311dimCommand, String if311SearchWord) {
        LogUtil.info(TAG, "sendSendVoiceCommand ctrlType : " + if311CallURL + ", ctrlValue : " + if311dimCommand + ", hashCode : " + if311SearchWord);

        // Only the call URL must be non-empty; the dim command and search word may be null or
        // empty.
        if(TextUtils.isEmpty(if311CallURL) == true)
            return;

        SendSTBV5IF311 sendSTBV5IF311 = new SendSTBV5IF311(if311CallURL, if311dimCommand, if311SearchWord);
        sendSTBV5IF311.settingDATA();
        // Sent through transition routing with command 1000, so a hidden web gets a G2_WEB
        // transition.
        processTransitionBundle(sendSTBV5IF311.getSendJsonData());
    }

    /**
     * The remaining time is a String and is passed through unchanged.
     */
    public void sendRemainPlayTime(String remainTime) {
        LogUtil.info(TAG, "sendRemainPlayTime remainTime : " + remainTime);
        SendSTBV5IF418 sendSTBV5IF418 = new SendSTBV5IF418(remainTime);
        sendSTBV5IF418.settingDATA();
        processCommandBundle(sendSTBV5IF418.getSendJsonData());
    }

    public void sendRefreshWebScreen(SendSTBV5IF424.ScreenInfo refreshScreenInfo) {
        if(refreshScreenInfo == null) {
            LogUtil.info(TAG, "sendRefreshWebScreen parameter is empty");
            return;
        }

        // Two guards run after the null check: boot must be complete, and the G2 web fragment must
        // exist (hidden is allowed); otherwise the call is logged and dropped.
        if(STBGlobal.getInstance().isBootCompleted() == false || UIControlManager.getInstance(mMainActivity).isExistFragmentG2Web() == false) {
            LogUtil.info(TAG, "sendRefreshWebScreen not complete booting or not exist web");
            return;
        }

        LogUtil.info(TAG, "sendRefreshWebScreen screenInfo : " + refreshScreenInfo.value);
        SendSTBV5IF424 data = new SendSTBV5IF424(refreshScreenInfo);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    // Notifies the web of the current media: VOD types send the resolution id, LIVE sends "sid|ch|subChannel"
    public void sendChangePlayInfo(PlayerManager.MediaType mediaType) {
        LogUtil.info(TAG, "sendChangePlayInfo");

        // Same boot and web-existence guards as sendRefreshWebScreen; a skipped call is not
        // retried.
        if(STBGlobal.getInstance().isBootCompleted() == false || UIControlManager.getInstance(mMainActivity).isExistFragmentG2Web() == false) {
            LogUtil.info(TAG, "sendChangePlayInfo not complete booting or not exist web");
            return;
        }

        // Defaults used when mediaType is null or is neither a VOD type nor LIVE: an empty id,
        // PlayType.DEFAULT and not kids.
        String episodeResolutionID = "";
        PlayType vodPlayType = PlayType.DEFAULT;
        boolean isKidsContent = false;
        if(mediaType != null) {
            // Plain VOD and the three promotion VOD types are handled the same way.
            if(     mediaType == PlayerManager.MediaType.VOD || mediaType == PlayerManager.MediaType.PROMOTION_VOD_START
                    || mediaType == PlayerManager.MediaType.PROMOTION_VOD_MID || mediaType == PlayerManager.MediaType.PROMOTION_VOD_END) {
                episodeResolutionID = STBGlobal.getInstance().getEpisodeResolutionID();
                SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
                // With no current synopsis, isKidsContent stays false.
                if(synopsisInfo != null)
                    isKidsContent = synopsisInfo.isKidsSynopsis;
                VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
                // With no current VOD content info, the play type stays DEFAULT.
                if(contentInfo != null)
                    vodPlayType = contentInfo.playType;
            } else if(mediaType == PlayerManager.MediaType.LIVE) {
                AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                if(currentChannelInfo != null) {
                    // Example: sid "500", ch 11 and subChannel 2 give "500|11|2". With no current
                    // channel the id stays empty.
                    episodeResolutionID = currentChannelInfo.getSid() + "|" + currentChannelInfo.getCh() + "|" + currentChannelInfo.getSubChannel();
                }
            }
        }

        SendSTBV5IF426 data = new SendSTBV5IF426(mediaType, episodeResolutionID, vodPlayType, isKidsContent);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    public void sendUpdatePushInfo(String pushInfo) {
        LogUtil.info(TAG, "sendUpdatePushInfo pushInfo : " + pushInfo);
        // Null or empty push info is rejected before the boot and web checks.
        if(TextUtils.isEmpty(pushInfo)) {
            LogUtil.info(TAG, "sendUpdatePushInfo invalid parameter");

            return;
        }

        // This is the only sender that also checks mMainActivity for null before using it.
        if(STBGlobal.getInstance().isBootCompleted() == false || mMainActivity == null || UIControlManager.getInstance(mMainActivity).isExistFragmentG2Web() == false) {
            LogUtil.info(TAG, "sendUpdatePushInfo not initialize");
            return;
        }

        try {
            // Malformed JSON throws JSONException, which is printed and ends the call without
            // sending anything.
            JSONObject jsonObject = new JSONObject(pushInfo);
            SendSTBV5IF430 data = new SendSTBV5IF430(jsonObject);
            data.settingDATA();
            processCommandBundle(data.getSendJsonData());
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendSendDiscountInfo(ArrayList<SendSTBV5IF435.ConfirmInfo> confirmInfos) {
        LogUtil.info(TAG, "sendSendDiscountInfo");
        // Only null is rejected; an empty list is still sent.
        if(confirmInfos == null) {
            LogUtil.info(TAG, "sendSendDiscountInfo invalid parameter");
            return;
        }

        SendSTBV5IF435 data = new SendSTBV5IF435(confirmInfos);
        data.settingDATA();
        processCommandBundle(data.getSendJsonData());
    }

    /**
     * Builds the IF301 navigation JSON and returns it without dispatching; every navigate method
     * builds its payload through here.
     */
    public JSONObject generateNavigateWebMenuObject(SendSTBV5IF301EnterInfo enterInfo) {
        LogUtil.info(TAG, "generateNavigateWebMenuObject");

        SendSTBV5IF301 data = new SendSTBV5IF301(enterInfo);
        data.settingDATA();
        return data.getSendJsonData();
    }

    /**
     * Sends a menu entry with command 301 through the routing that clears the virtual VOD channel
     * flag.
     */
    public void navigateWebMenu(SendSTBV5IF301EnterInfo enterInfo) {
        LogUtil.info(TAG, "navigateWebMenu");
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Uses the kids-zone overload, which leaves the virtual VOD channel flag as it is and lets
     * KidszoneManager handle the transition when the web is hidden.
     */
    public void navigateWebMenu(SendSTBV5IF301EnterInfo enterInfo, boolean isExitKidszone) {
        LogUtil.info(TAG, "navigateWebMenu checkKidsExit : " + isExitKidszone);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301, isExitKidszone);
    }

    /**
     * Convenience overload with disableToggle false.
     */
    public void navigateHomeMenu(String gwProperty) {
        navigateHomeMenu(gwProperty, false);
    }

    public void navigateHomeMenu(String gwProperty, boolean disableToggle) {
        LogUtil.info(TAG, "navigateHomeMenu " + gwProperty + " , " + disableToggle);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.HOME);
        // The gateway property string goes into the entry's homeMode field.
        enterInfo.homeMode = gwProperty;
        enterInfo.disableToggle = disableToggle;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Neither value is checked; both go into the ALL_MENU entry as given.
     */
    public void navigateAllMenu(String callUrl, String categoryStyle) {
        LogUtil.info(TAG, "navigateAllMenu call_url : " + callUrl + ", svStyle : " + categoryStyle);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.ALL_MENU);
        enterInfo.callUrl = callUrl;
        enterInfo.s_v_style = categoryStyle;

        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Convenience overload with disableToggle false.
     */
    public void navigateLiveSchedule(String genre) {
        navigateLiveSchedule(genre, false);
    }

    public void navigateLiveSchedule(String genre, boolean disableToggle) {
        LogUtil.info(TAG, "navigateLiveSchedule " + genre + " , " + disableToggle);
        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        // A hidden but existing web marks MainActivity as live schedule and records LIVE_SCHEDULE
        // as the last web menu before navigating; a missing fragment skips both.
        if(g2WebFragment != null && g2WebFragment.isFragmentHidden()) {
            mMainActivity.setIsLiveSchedule(true);
            STBGlobal.getInstance().setLastWebMenu("LIVE_SCHEDULE");
        }

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.LIVE_TV_SCHEDULE);
        enterInfo.scheduleGenre = genre;
        enterInfo.disableToggle = disableToggle;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * The keyword, null included, goes into the SEARCH entry unchecked.
     */
    public void navigateSearch(String keyword) {
        LogUtil.info(TAG, "navigateSearch keyWord : " + keyword);

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SEARCH);
        enterInfo.keyWord = keyword;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateSynopsisByContentId(SendSTBV5IF301EnterInfo.MenuType menuType, String episodeResolutionId, SSMEnumData.eSeeingPathType seeingPathType, boolean checkAdult, boolean isCommerce) {
        // menuType and episodeResolutionId are required; either null returns silently.
        if(menuType == null || episodeResolutionId == null) {
            return;
        }

        LogUtil.info(TAG, "navigateSynopsisByContentId menuType : "
            + menuType.value
            + ", episodeResolutionId : "
            + episodeResolutionId
            + ", checkAdult : "
            + checkAdult
            + ", fromCommerce : "
            + isCommerce
        );

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(menuType);
        // searchType "2" pairs with episodeResolutionId; the episode-id overloads use "1" with
        // series and episode ids instead.
        enterInfo.searchType = "2";
        enterInfo.episodeResolutionId = episodeResolutionId;
        enterInfo.seeingPathType = seeingPathType;
        enterInfo.isCheckedAdult = checkAdult;
        enterInfo.fromCommerce = isCommerce;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Same as the five-argument form but also sets targetSequenceYn on the entry.
     */
    public void navigateSynopsisByContentId(SendSTBV5IF301EnterInfo.MenuType menuType, String episodeResolutionId, SSMEnumData.eSeeingPathType seeingPathType, boolean checkAdult, boolean isCommerce, boolean targetSequenceYn) {
        if(menuType == null || episodeResolutionId == null) {
            return;
        }

        LogUtil.info(TAG, "navigateSynopsisByContentId menuType : "
            + menuType.value
            + ", episodeResolutionId : "
            + episodeResolutionId
            + ", checkAdult : "
            + checkAdult
            + ", fromCommerce : "
            + isCommerce
            + ", targetSequenceYn: "
            + targetSequenceYn
        );

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(menuType);
        enterInfo.searchType = "2";
        enterInfo.episodeResolutionId = episodeResolutionId;
        enterInfo.seeingPathType = seeingPathType;
        enterInfo.isCheckedAdult = checkAdult;
        enterInfo.fromCommerce = isCommerce;
        enterInfo.targetSequenceYn = targetSequenceYn;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateSynopsisByEpisodeId(SendSTBV5IF301EnterInfo.MenuType menuType, String contentId, String episodeId, SSMEnumData.eSeeingPathType seeingPathType, boolean checkAdult, boolean isCommerce) {
        // Only menuType and episodeId are required; contentId may be null and becomes seriesId.
        if(menuType == null || episodeId == null) {
            return;
        }

        LogUtil.info(TAG, "navigateSynopsis menuType : "
            + menuType.value
            + ", contentId : "
            + contentId
            + ", episodeId : "
            + episodeId
            + ", checkAdult : "
            + checkAdult
            + ", fromCommerce : "
            + isCommerce
        );

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(menuType);
        // searchType "1" selects lookup by series and episode id.
        enterInfo.searchType = "1";
        enterInfo.seriesId = contentId;
        enterInfo.episodeId = episodeId;
        enterInfo.seeingPathType = seeingPathType;
        enterInfo.isCheckedAdult = checkAdult;
        enterInfo.fromCommerce = isCommerce;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Same as the six-argument form plus targetSequenceYn; the log line leaves that value out.
     */
    public void navigateSynopsisByEpisodeId(SendSTBV5IF301EnterInfo.MenuType menuType, String contentId, String episodeId, SSMEnumData.eSeeingPathType seeingPathType, boolean checkAdult, boolean isCommerce, boolean targetSequenceYn) {
        if(menuType == null || episodeId == null) {
            return;
        }

        LogUtil.info(TAG, "navigateSynopsis menuType : "
            + menuType.value
            + ", contentId : "
            + contentId
            + ", episodeId : "
            + episodeId
            + ", checkAdult : "
            + checkAdult
            + ", fromCommerce : "
            + isCommerce
        );

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(menuType);
        enterInfo.searchType = "1";
        enterInfo.seriesId = contentId;
        enterInfo.episodeId = episodeId;
        enterInfo.seeingPathType = seeingPathType;
        enterInfo.isCheckedAdult = checkAdult;
        enterInfo.fromCommerce = isCommerce;
        enterInfo.targetSequenceYn = targetSequenceYn;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateEndingSynopsis(VODContentInfo vodContentInfo, String episodeResolutionId, int callType) {
        // The content info, its synopsis and the resolution id must all be non-null, because the
        // synopsis fields are read directly below.
        if(vodContentInfo == null || vodContentInfo.synopsis == null || episodeResolutionId == null) {
            LogUtil.info(TAG, "navigateEndingSynopsis, contentInfo or contentInfo.synopsis or contentId is null. return.");
            return;
        }

        LogUtil.info(TAG, "navigateEndingSynopsis title : "
            + vodContentInfo.synopsis.title
            + ", seriesId : "
            + vodContentInfo.synopsis.seriesID
            + ", episodeId : "
            + vodContentInfo.synopsis.episodeID
            + ", episodeResolutionId : "
            + episodeResolutionId
            + ", ending_cw_call_id_val : "
            + vodContentInfo.synopsis.ending_cw_call_id_val
            + ", seeingPath : "
            + vodContentInfo.seeingPath
            + ", trackId : "
            + vodContentInfo.trackId
            + ", sessionId : "
            + vodContentInfo.sessionId
            + ", endingCallOption : "
            + callType
        );

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SYNOPSIS_ENDING);
        enterInfo.searchType = "1";
        enterInfo.title = vodContentInfo.synopsis.title;
        enterInfo.seriesId = vodContentInfo.synopsis.seriesID;
        enterInfo.episodeId = vodContentInfo.synopsis.episodeID;
        enterInfo.episodeResolutionId = episodeResolutionId;
        enterInfo.ending_cw_call_id_val = vodContentInfo.synopsis.ending_cw_call_id_val;
        enterInfo.seeingPathType = vodContentInfo.seeingPath;
        enterInfo.trackId = vodContentInfo.trackId;
        enterInfo.sessionId = vodContentInfo.sessionId;
        enterInfo.endingSynopsisCallOption = callType;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        // Uses the flag overload, so BUNDLE_DELAY_SHOW_NOTIFY is set to true on whichever bundle
        // the routing picks.
        processTransitionBundle(jsonObject, 301, "BUNDLE_DELAY_SHOW_NOTIFY");
    }

    /**
     * The person id is not checked and may reach the entry as null.
     */
    public void navigatePersonPopup(String personId) {
        LogUtil.info(TAG, "navigatePersonPopup personId : " + personId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SEARCH_PERSON_DETAIL);
        enterInfo.personId = personId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * A KIDS_ZONE_HOME entry has no extra fields.
     */
    public void navigateKidsZoneHome() {
        LogUtil.info(TAG, "navigateKidsZoneHome");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.KIDS_ZONE_HOME);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * The service id goes into kidsChannelServiceId unchecked.
     */
    public void navigateKidsZoneChannelList(String serviceId) {
        LogUtil.info(TAG, "navigateKidsZoneChannelList, channelServiceId : " + serviceId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.KIDS_ZONE_CHANNEL_LIST);
        enterInfo.kidsChannelServiceId = serviceId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Entry with only the MY_BTV menu type set.
     */
    public void navigateMyBtv() {
        LogUtil.info(TAG, "navigateMyBtv");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.MY_BTV);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateFavoriteVodList() {
        LogUtil.info(TAG, "navigateFavoriteVodList");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.FAVORITE_VOD_LIST);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateAnimationHome() {
        LogUtil.info(TAG, "navigateAnimationHome");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.ANIMATION_HOME);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateMonthlyMenu() {
        LogUtil.info(TAG, "navigateMonthlyMenu");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.MONTHLY_MENU);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateTvAppHome() {
        LogUtil.info(TAG, "navigateTvAppHome");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.TV_APP_HOME);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Without an id, discountId and landingCode are left at whatever SendSTBV5IF301EnterInfo
     * initializes them to.
     */
    public void navigateCoupon() {
        LogUtil.info(TAG, "navigateCoupon");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.COUPON);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Sets discountId only; landingCode is left unset.
     */
    public void navigateCoupon(String discountId) {
        LogUtil.info(TAG, "navigateCoupon : " + discountId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.COUPON);
        enterInfo.discountId = discountId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Sets both discountId and landingCode on the COUPON entry.
     */
    public void navigateCoupon(String discountId, String landingCode) {
        LogUtil.info(TAG, "navigateCoupon : " + discountId + ", LandingCode : " + landingCode);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.COUPON);
        enterInfo.discountId = discountId;
        enterInfo.landingCode = landingCode;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigatePoint() {
        LogUtil.info(TAG, "navigatePoint");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.POINT);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Same as navigatePoint() with discountId filled in.
     */
    public void navigatePoint(String discountId) {
        LogUtil.info(TAG, "navigatePoint : " + discountId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.POINT);
        enterInfo.discountId = discountId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateCash() {
        LogUtil.info(TAG, "navigateCash");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.CASH);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Same as navigateCash() with discountId set; the log line does not include it.
     */
    public void navigateCash(String discountId) {
        LogUtil.info(TAG, "navigateCash");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.CASH);
        enterInfo.discountId = discountId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateDepthPage(String menuId) {
        LogUtil.info(TAG, "navigateDepthPage menuId : " + menuId);
        // Null or empty menu ids are rejected, since DEPTH_PAGE needs a target menu.
        if(TextUtils.isEmpty(menuId)) {
            LogUtil.info(TAG, "navigateDepthPage menuId is empty");
            return;
        }

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.DEPTH_PAGE);
        enterInfo.menuId = menuId;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateRecentVod() {
        LogUtil.info(TAG, "navigateRecentVod");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.RECENT_VOD);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigatePossessionVod() {
        LogUtil.info(TAG, "navigatePossessionVod");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.POSSESSION_VOD);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateFavoriteChannel() {
        LogUtil.info(TAG, "navigateFavoriteChannel");
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.FAVORITE_CHANNEL_LIST);
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Series, episode and viewing path go into the entry unchecked.
     */
    public void navigateSynopsisGateway(String seriesId, String episodeId, SSMEnumData.eSeeingPathType path) {
        LogUtil.info(TAG, "navigateSynopsisGateway seriesId : " + seriesId + ", episodeId : " + episodeId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SYNOPSIS_GATEWAY);
        enterInfo.seriesId = seriesId;
        enterInfo.episodeId = episodeId;
        enterInfo.seeingPathType = path;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    /**
     * Same fields as navigateSynopsisGateway but with the SYNOPSIS_GATEWAY_PRODUCT menu type.
     */
    public void navigateSynopsisGatewayProduct(String seriesId, String episodeId, SSMEnumData.eSeeingPathType path) {
        LogUtil.info(TAG, "navigateSynopsisGatewayProduct seriesId : " + seriesId + ", episodeId : " + episodeId);
        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SYNOPSIS_GATEWAY_PRODUCT);
        enterInfo.seriesId = seriesId;
        enterInfo.episodeId = episodeId;
        enterInfo.seeingPathType = path;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    public void navigateSmartNotice(String jumpType, String jumpCode) {
        LogUtil.info(TAG, "navigateSmartNotice jumpType : " + jumpType + ", jump : " + jumpCode);
        // Both jump values must be non-empty, otherwise the call returns silently after logging.
        if(TextUtils.isEmpty(jumpType) || TextUtils.isEmpty(jumpCode)) {
            return;
        }

        SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.SMART_NOTICE);
        enterInfo.jumpType = jumpType;
        enterInfo.jump = jumpCode;
        JSONObject jsonObject = generateNavigateWebMenuObject(enterInfo);
        processTransitionBundle(jsonObject, 301);
    }

    //return to G2_Web
    public void requestShowWebView() {
        // This bundle has no command or object keys; it only selects the G2_WEB fragment.
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB);
        mMainActivity.processBundle(bundle);
        // sendRefreshWebScreen still applies its boot and web-existence checks, so before boot
        // finishes only the transition is sent.
        sendRefreshWebScreen(SendSTBV5IF424.ScreenInfo.REQUEST_WEB_MENU_STATE);
    }

    /**
     * True only when the G2 web fragment exists and is not hidden.
     */
    public boolean isWebVisible() {
        BaseFragment basefragmentG2Web = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        return (basefragmentG2Web != null && basefragmentG2Web.isFragmentHidden() == false);
    }

    /**
     * True whenever the fragment exists, hidden or not.
     */
    public boolean isWebExist() {
        BaseFragment basefragmentG2Web = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        return (basefragmentG2Web != null);
    }

    /**
     * Does nothing unless the current fragment type is the T-Commerce popup and the current
     * fragment is a TWebViewFragment.
     */
    public void checkJavaScriptHandleOnKeyDown() {
        // On the T-Commerce popup, ask its WebView directly to handle the key down
        if(UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
            BaseFragment currentFragment = UIControlManager.getInstance(mMainActivity).getCurrentFragment();
            if(currentFragment instanceof TWebViewFragment) {
                ((TWebViewFragment) currentFragment).requestCheckJavaScriptHandleOnKeyDown();
            }
        }
    }
}
