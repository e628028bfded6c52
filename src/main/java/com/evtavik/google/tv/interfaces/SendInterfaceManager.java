/*
 * Turns events on the native side into JSON messages for the web UI and hands them to the main
 * activity as bundles. Most public methods build a SendIfNext object, call settingDATA() and then
 * getSendJsonData(), and pass the JSON to one of two paths. The command path drops the message
 * unless the web view, emergency mode or the pairing auth popup is current, and wraps it in a
 * CommandBundle. The transition path sends a CommandBundle when the web is visible and otherwise a
 * TransitionBundle that brings up a web fragment. The emergency-mode flag in STBGlobal is read on
 * every call; it picks the emergency bundle variants and sends non-command bundles through
 * moveEmergencyMode, which asks the server before showing anything.
 */
package com.evtavik.google.tv.interfaces;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext206;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext220;
import com.evtavik.google.tv.interfaces.send.SendIfNext104;
import com.evtavik.google.tv.interfaces.send.SendIfNext107;
import com.evtavik.google.tv.interfaces.send.SendIfNext202;
import com.evtavik.google.tv.interfaces.send.SendIfNext203;
import com.evtavik.google.tv.interfaces.send.SendIfNext205;
import com.evtavik.google.tv.interfaces.send.SendIfNext206;
import com.evtavik.google.tv.interfaces.send.SendIfNext207;
import com.evtavik.google.tv.interfaces.send.SendIfNext208;
import com.evtavik.google.tv.interfaces.send.SendIfNext209;
import com.evtavik.google.tv.interfaces.send.SendIfNext210;
import com.evtavik.google.tv.interfaces.send.SendIfNext211;
import com.evtavik.google.tv.interfaces.send.SendIfNext212;
import com.evtavik.google.tv.interfaces.send.SendIfNext215;
import com.evtavik.google.tv.interfaces.send.SendIfNext218;
import com.evtavik.google.tv.interfaces.send.SendIfNext219;
import com.evtavik.google.tv.interfaces.send.SendIfNext220;
import com.evtavik.google.tv.interfaces.send.SendIfNext223;
import com.evtavik.google.tv.interfaces.send.SendIfNext231;
import com.evtavik.google.tv.interfaces.send.SendIfNext232;
import com.evtavik.google.tv.interfaces.send.SendIfNext234;
import com.evtavik.google.tv.interfaces.send.SendIfNext237;
import com.evtavik.google.tv.interfaces.send.SendIfNext243;
import com.evtavik.google.tv.interfaces.send.SendIfNext245;
import com.evtavik.google.tv.interfaces.send.SendIfNext248;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext302;
import com.evtavik.google.tv.interfaces.send.SendIfNext303;
import com.evtavik.google.tv.interfaces.send.SendIfNext304;
import com.evtavik.google.tv.interfaces.send.SendIfNext305;
import com.evtavik.google.tv.interfaces.send.SendIfNext306;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.interfaces.send.SendIfNext309;
import com.evtavik.google.tv.interfaces.send.SendIfNext310;
import com.evtavik.google.tv.interfaces.send.SendIfNext311;
import com.evtavik.google.tv.interfaces.send.SendIfNext313;
import com.evtavik.google.tv.interfaces.send.SendIfNext314;
import com.evtavik.google.tv.interfaces.send.SendIfNext315;
import com.evtavik.google.tv.interfaces.send.SendIfNext316;
import com.evtavik.google.tv.interfaces.send.SendIfNext401;
import com.evtavik.google.tv.interfaces.send.SendIfNext404;
import com.evtavik.google.tv.interfaces.send.SendIfNext405;
import com.evtavik.google.tv.interfaces.send.SendIfNext412;
import com.evtavik.google.tv.interfaces.send.SendIfNext413;
import com.evtavik.google.tv.interfaces.send.SendIfNext414;
import com.evtavik.google.tv.interfaces.send.SendIfNext415;
import com.evtavik.google.tv.interfaces.send.SendIfNext416;
import com.evtavik.google.tv.interfaces.send.SendIfNext426;
import com.evtavik.google.tv.main.HiddenMenuManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.payment.vod.VODPayment;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.popupFragment.PopupPasswordAuth;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.nativeui.request.RequestNATIVEUIEM_01;
import com.evtavik.navigator.networklib.service.nativeui.response.ResponseNATIVEUIEM_01;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Process-wide singleton that holds one MainActivity reference; every bundle it builds ends up in
 * that activity's processBundle, either directly or after the emergency-mode server check.
 */
public class SendInterfaceManager {
    private static final String TAG = "SendInterfaceManager";

    /**
     * Target of every bundle. It is set by initialize or, failing that, read from STBGlobal when
     * getInstance first creates the object. Methods use it without null checks, so the activity
     * must be available before anything is sent.
     */
    private MainActivity mMainActivity;

    /**
     * initialize always replaces this instance, while getInstance creates one only when it is
     * still null; a later initialize therefore swaps the activity for all following callers.
     */
    private static SendInterfaceManager sSendInterfaceManager;

    /**
     * Used only by getInstance when initialize has not run yet; the activity is then taken from
     * STBGlobal at that moment.
     */
    private SendInterfaceManager() {
        LogUtil.info(TAG, "SendInterfaceManager constructor");

        if (mMainActivity == null) {
            mMainActivity = STBGlobal.getInstance().getMainActivity();
        }
    }

    /**
     * Used by initialize so the caller's activity is bound directly, without going through
     * STBGlobal.
     */
    private SendInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "SendInterfaceManager constructor");

        mMainActivity = mainActivity;
    }

    /**
     * Not synchronized, unlike getInstance; it should run on startup before other threads ask for
     * the instance, or they may still hold the old object.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info(TAG, "SendInterfaceManager initialize");

        sSendInterfaceManager = new SendInterfaceManager(mainActivity);
    }

    /**
     * Synchronized so that two first callers cannot each create their own instance through the
     * no-argument constructor.
     */
    public static synchronized SendInterfaceManager getInstance() {
        LogUtil.info(TAG, "SendInterfaceManager getInstance");

        if (sSendInterfaceManager == null) {
            sSendInterfaceManager = new SendInterfaceManager();
        }

        return sSendInterfaceManager;
    }

    /**
     * Listeners are stored in ReceiveInterfaceManager under the interface number, so the purchase
     * and virtual-channel methods below can attach a reply handler before sending.
     */
    public void registerReceiveInterfaceListener(int interfaceNumber, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        ReceiveInterfaceManager.getInstance().registerReceiveInterfaceListener(interfaceNumber, receiveInterfaceListener);
    }

    public void unregisterReceiveInterfaceListener(int interfaceNumber) {
        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(interfaceNumber);
    }
    
    /**
     * In emergency mode only command bundles reach the activity directly; any other bundle is cast
     * to TransitionBundle and goes to moveEmergencyMode, which shows it only after the server
     * reply. Callers must therefore pass a CommandBundle or a TransitionBundle, or the cast throws
     * ClassCastException.
     */
    private void processBundle(BaseBundle bundle) {
    	if(STBGlobal.getInstance().getEmergencyMode()) {
    		if(bundle instanceof CommandBundle) {
    			mMainActivity.processBundle(bundle);
    		} else {
    			moveEmergencyMode((TransitionBundle) bundle);
    		}
    	} else {
    		mMainActivity.processBundle(bundle);
    	}
    }

    /**
     * 1000 is the interface number used whenever a caller does not name one; most senders below
     * rely on it.
     */
    private void processCommandBundle(JSONObject jsonData) {
        processCommandBundle(jsonData, 1000);
    }

    /**
     * Defaults force-connect to false; only sendShowPopup, sendSetWebViewResult and a
     * PROFILE_AUTO_CHANGE refresh pass true through the three-argument form.
     */
    private void processCommandBundle(JSONObject jsonData, int interfaceNumber) {
        processCommandBundle(jsonData, interfaceNumber, false);
    }

    private void processCommandBundle(JSONObject jsonData, int interfaceNumber, boolean isForceConnect) {

        // Commands are only delivered while the web UI, emergency mode or pairing auth popup is active
        if (isWebVisible() == false && STBGlobal.getInstance().getEmergencyMode() == false && TransitionBundle.eFragmentType.POPUP_PAIRING_AUTH != UIControlManager.getInstance(mMainActivity).getCurrentFragmentType()) {
            LogUtil.info(TAG, "getCommandBundle vcs is not visible");
            return;
        }

        // The visibility gate above runs first, so nothing is built or queued when the message
        // would be dropped.
        CommandBundle commandBundle = getCommandBundle(jsonData, interfaceNumber);
        // The force flag travels inside the bundle under BUNDLE_FORCE_CONNECT; the receiver reads
        // it there, not from this class.
        commandBundle.putBoolean("BUNDLE_FORCE_CONNECT", isForceConnect);
        processBundle(commandBundle);
    }

    /**
     * Picks SEND_EMERGENCY_JSON_DATA or SEND_JSON_DATA from the current emergency flag. It uses
     * the same two keys as getTransitionBundle, so a receiver reads the interface number and JSON
     * the same way from either bundle type.
     */
    private CommandBundle getCommandBundle(JSONObject jsonData, int interfaceNumber) {
    	CommandBundle commandBundle;
    	if(STBGlobal.getInstance().getEmergencyMode()) {
    		commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_EMERGENCY_JSON_DATA);
    	} else {
    		commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
    	}
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", interfaceNumber);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", jsonData);
        return commandBundle;
    }

    /**
     * Transition counterpart of the one-argument command form, also using 1000 as the interface
     * number.
     */
    private void processTransitionBundle(JSONObject jsonData) {
        processTransitionBundle(jsonData, 1000);
    }

    /**
     * Any transition first clears the virtual VOD channel flag; the three-argument overload below
     * does not clear it.
     */
    private void processTransitionBundle(JSONObject jsonData, int interfaceNumber) {
        if (STBGlobal.getInstance().isVirtualVodChannel()) {
            STBGlobal.getInstance().setVirtualVodChannel(false);
        }

        // When the web page is already showing, the data goes to it as a command instead of
        // opening a fragment. Unlike processCommandBundle, this path has no visibility gate, so
        // the message is never dropped.
        if (isWebVisible()) {
            processBundle(getCommandBundle(jsonData, interfaceNumber));
        } else {
            processBundle(getTransitionBundle(jsonData, interfaceNumber));
        }
    }

    /**
     * isExitKidszone only matters when the web is hidden and emergency mode is off;
     * KidszoneManager then receives the transition bundle instead of the activity.
     */
    private void processTransitionBundle(JSONObject jsonData, int interfaceNumber, boolean isExitKidszone) {
        if (isWebVisible()) {
            processBundle(getCommandBundle(jsonData, interfaceNumber));
        } else {
            if (isExitKidszone) {
            	if(STBGlobal.getInstance().getEmergencyMode()) {
            		processBundle(getTransitionBundle(jsonData, interfaceNumber));
            	} else {
            		KidszoneManager.getInstance().processExitKidszone(getTransitionBundle(jsonData, interfaceNumber));
            	}
            } else {
                processBundle(getTransitionBundle(jsonData, interfaceNumber));
            }
        }
    }
    
    /**
     * Chooses the EMERGENCY or G2_WEB fragment type from the emergency flag read now. This is why
     * moveEmergencyMode sets the flag before building its home bundle.
     */
    private TransitionBundle getTransitionBundle(JSONObject jsonData, int interfaceNumber) {
    	TransitionBundle transitionBundle;
    	if(STBGlobal.getInstance().getEmergencyMode()) {
    		transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMERGENCY);
    	} else {
    		transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB);
    	}
        transitionBundle.putInteger("BUNDLE_PROCESS_COMMAND", interfaceNumber);
        transitionBundle.putObject("BUNDLE_PROCESS_OBJECT", jsonData);
        return transitionBundle;
    }

    public void getHistory() {
        SendIfNext104 sendIfNext104 = new SendIfNext104();
        sendIfNext104.settingDATA();
        processCommandBundle(sendIfNext104.getSendJsonData());
    }

    public void getStbInfo() {
        SendIfNext107 sendIfNext107 = new SendIfNext107();
        sendIfNext107.settingDATA();
        // Unlike getHistory, this passes 107 as the interface number in the bundle instead of the
        // default 1000.
        processCommandBundle(sendIfNext107.getSendJsonData(), 107);
    }

    public void liveTvService(String type, String channel_id, String recType, boolean isSkipStborderErrChk) {
        SendIfNext202 sendIfNext202 = new SendIfNext202(type, channel_id, recType, isSkipStborderErrChk);
        sendIfNext202.settingDATA();
        processCommandBundle(sendIfNext202.getSendJsonData());
    }

    public void getChannelReservation() {
        SendIfNext203 sendIfNext203 = new SendIfNext203();
        sendIfNext203.settingDATA();
        processCommandBundle(sendIfNext203.getSendJsonData());
    }

    public void playPip(String channelNum) {
        SendIfNext205 sendIfNext205 = new SendIfNext205(channelNum);
        sendIfNext205.settingDATA();
        processCommandBundle(sendIfNext205.getSendJsonData());
    }

    /**
     * Always returns null whatever is sent; a null type returns before anything is built.
     */
    public String sendGetChannelSettingInfo(ReceiveIfNext206.Type type, String channelNumber) {
        LogUtil.info(TAG, "sendGetChannelSettingInfo type : " + type);

        if (type == null) {
            LogUtil.info(TAG, "sendGetChannelSettingInfo invalid parameter");
            return null;
        }

        SendIfNext206 sendIfNext206 = new SendIfNext206(type, channelNumber);
        sendIfNext206.settingDATA();
        processCommandBundle(sendIfNext206.getSendJsonData());

        return null;
    }

    public void sendUpdateApiToken(String result) {
        LogUtil.info(TAG, "sendUpdateApiToken result : " + result);

        // TextUtils.isEmpty rejects both null and "", so an empty token is never sent.
        if (TextUtils.isEmpty(result)) {
            LogUtil.info(TAG, "sendUpdateApiToken invalid parameter");
            return;
        }

        SendIfNext207 sendIfNext207 = new SendIfNext207(result);
        sendIfNext207.settingDATA();
        processCommandBundle(sendIfNext207.getSendJsonData());
    }

    /**
     * Sent with force-connect true. The log labels isShow as "closed", which is only the log text.
     */
    public void sendShowPopup(String type, boolean isShow, String resultCode, String resultMessage, String seqNumber) {
        LogUtil.info(TAG, "sendShowPopup type: " + type + ", closed : " + isShow + ", resultCode: " + resultCode + ", resultMessage: " + resultMessage + ", seqNumber: " + seqNumber);

        SendIfNext208 sendIfNext208 = new SendIfNext208(type, isShow, resultCode, resultMessage, seqNumber);
        sendIfNext208.settingDATA();
        // The force flag is set to true here, but the visibility gate in processCommandBundle
        // still runs first and can drop the popup message.
        processCommandBundle(sendIfNext208.getSendJsonData(), 1000, true);
    }

    public void sendPlayTvApp(String type, String vassId) {
        LogUtil.info(TAG, "sendLaunchApp state : " + type + ", vassId : " + vassId);

        SendIfNext209 sendIfNext209 = new SendIfNext209(type, vassId);
        sendIfNext209.settingDATA();
        processCommandBundle(sendIfNext209.getSendJsonData());
    }

    public void sendDeleteApp(String vassId, String name) {
        LogUtil.info(TAG, "sendDeleteApp state : " + vassId + ", vassId : " + name);

        SendIfNext210 sendIfNext210 = new SendIfNext210(vassId, name);
        sendIfNext210.settingDATA();
        processCommandBundle(sendIfNext210.getSendJsonData());
    }

    public void sendFavoriteSetting(boolean isComplete) {
        LogUtil.info(TAG, "sendFavoriteSetting");

        SendIfNext211 sendIfNext211 = new SendIfNext211(isComplete);
        sendIfNext211.settingDATA();
        processCommandBundle(sendIfNext211.getSendJsonData());
    }

    public void sendPlay(PlayType playType, State state) {
        // playType is dereferenced in the log line, so a null playType throws NullPointerException
        // before any message is built.
        LogUtil.info(TAG, "sendPlay playType : " + playType.getValue() + ", state : " + state);

        SendIfNext212 sendIfNext212 = new SendIfNext212(state, playType);
        sendIfNext212.settingDATA();
        processCommandBundle(sendIfNext212.getSendJsonData());
    }

    /**
     * Gathers the current playback state into SendIfNext215. A null mediaType still sends a
     * message with the defaults: an empty hash, -1 for time and duration, PlayType.DEFAULT and
     * isAudioPlay false.
     */
    public void sendPlayInfo(PlayerManager.MediaType mediaType) {
        String urlHash = "";
        int contentTime = -1;
        int contentDuration = -1;

        boolean isAudioPlay = false;
        PlayType playType = PlayType.DEFAULT;

        if (mediaType == null) {
            LogUtil.info(TAG, "processPlayInfo mediaType is empty");
        } else {
            // Matches any MediaType constant whose name contains "VOD", not a single value.
            if (mediaType.name().contains("VOD")) {
                AVDvbService activeChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                BtvMediaPlayer.PlaybackState playState = PlayerManager.getInstance(mMainActivity).getPlaybackState();
                // Channel type 130 with an idle player is reported as a live channel
                if (activeChannelInfo != null && activeChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL && (playState == BtvMediaPlayer.PlaybackState.Idle)) {
                    // The sid is used in both positions, e.g. sid 500 gives "500|500". mediaType
                    // is rewritten to LIVE, yet time, duration and play type below are still read
                    // from the VOD state.
                    urlHash = activeChannelInfo.getSid() + "|" + activeChannelInfo.getSid();
                    mediaType = PlayerManager.MediaType.LIVE;

                } else {
                    // For real VOD playback the hash is the episode resolution ID, and kids
                    // synopsis content is reported through isAudioPlay.
                    urlHash = STBGlobal.getInstance().getEpisodeResolutionID();

                    SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
                    if (synopsisInfo != null) {
                        isAudioPlay = synopsisInfo.isKidsSynopsis;
                    }
                }

                // Read in both branches above, so even a VOD channel reported as LIVE carries the
                // stored VOD play type.
                VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
                if (vodContentInfo != null) {
                    playType = vodContentInfo.playType;
                }

                PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
                if(playerManager != null) {
                    // Milliseconds become whole seconds by integer division, e.g. 125900 ms gives
                    // 125; a time under 1000 ms gives 0.
                    contentTime = playerManager.getVodCurrentTime() / 1000;
                    contentDuration = playerManager.getVODDuration() / 1000;
                }

            } else if (mediaType == PlayerManager.MediaType.LIVE) {
                AVDvbService activeChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                if (activeChannelInfo != null) {
                    // Live hash joins sid, channel and sub-channel, e.g. sid 10, channel 7,
                    // sub-channel 0 gives "10|7|0". Media types other than VOD or LIVE keep the
                    // empty hash.
                    urlHash = activeChannelInfo.getSid() + "|" + activeChannelInfo.getCh() + "|" + activeChannelInfo.getSubChannel();
                }
            }
        }

        // mediaType here may be the LIVE value substituted above rather than the caller's
        // argument.
        SendIfNext215 sendIfNext215 = new SendIfNext215(mediaType, urlHash, playType, isAudioPlay, contentTime, contentDuration);
        sendIfNext215.settingDATA();
        processCommandBundle(sendIfNext215.getSendJsonData());
    }

    /**
     * The caller builds SendIfNext218 itself; null is ignored without logging.
     */
    public void getDeviceInfo(SendIfNext218 sendIfNext218) {
        if (sendIfNext218 == null) {
            return;
        }

        sendIfNext218.settingDATA();
        processCommandBundle(sendIfNext218.getSendJsonData());
    }

    public void setProperty(boolean isCjHello_v4, String newProperty) {
        SendIfNext219 sendIfNext219 = new SendIfNext219(isCjHello_v4, newProperty);
        sendIfNext219.settingDATA();
        processCommandBundle(sendIfNext219.getSendJsonData());
    }

    /**
     * The property list and user agent are passed through unchanged; the other interface's
     * PropertyInfo type is reused as the payload.
     */
    public void getProperty(ArrayList<ReceiveIfNext220.PropertyInfo> propertyList, String browserUserAgent) {
        SendIfNext220 sendIfNext220 = new SendIfNext220(propertyList, browserUserAgent);
        sendIfNext220.settingDATA();
        processCommandBundle(sendIfNext220.getSendJsonData());
    }

    public void sendGetAppAndGameInfo(ArrayList<AppNGameInfo> infoList) {
        LogUtil.info(TAG, "sendGetAppAndGameInfo");

        SendIfNext223 sendIfNext223 = new SendIfNext223(infoList);
        sendIfNext223.settingDATA();
        processCommandBundle(sendIfNext223.getSendJsonData());
    }

    /**
     * Always returns null; the two state strings are only forwarded.
     */
    public String getNativeState(String previousStateData, String currentStateData) {
        SendIfNext243 sendIfNext243 = new SendIfNext243(previousStateData, currentStateData);
        sendIfNext243.settingDATA();
        processCommandBundle(sendIfNext243.getSendJsonData());

        return null;
    }

    public String sendGetApplicationImage(String filePath, String callback) {
        LogUtil.info(TAG, "sendGetApplicationImage filePath: " + filePath);

        // The banner is read synchronously on the calling thread before sending; callback is
        // passed through so the web side can match the reply.
        String base64ImageData = AppNGameManager.getInstance(mMainActivity).getApplicationBannerBase64(filePath);

        SendIfNext245 sendIfNext245 = new SendIfNext245(base64ImageData, callback);
        sendIfNext245.settingDATA();
        processCommandBundle(sendIfNext245.getSendJsonData());

        return null;
    }

    public void sendGetAppInstallationStatus(String vassId) {
        LogUtil.info(TAG, "sendGetAppInstallationStatus status: " + vassId);

        SendIfNext248 sendIfNext248 = new SendIfNext248(vassId);
        sendIfNext248.settingDATA();
        processCommandBundle(sendIfNext248.getSendJsonData());
    }

    /**
     * Before the transition this sets the surface-create flag on PlayerManager, as
     * sendMoveHotKeyMenu and sendMoveMenuDirect do; the overload below sets no flag and has no
     * null check.
     */
    public void moveWebAppMenu(SendIfNext301 sendIfNext301) {
    	LogUtil.debug(TAG, "moveWebAppMenu");
        if (sendIfNext301 == null) {
        	LogUtil.debug(TAG, "moveWebAppMenu invalid parameter");
            return;
        }

        PlayerManager.getInstance(mMainActivity).setWebMoveForSurfaceCreate(true);
        sendIfNext301.settingDATA();
        processTransitionBundle(sendIfNext301.getSendJsonData(), 301);
    }

    /**
     * A null sendIfNext301 throws NullPointerException here. The transition uses the overload that
     * can hand off to KidszoneManager, and it does not clear the virtual VOD channel flag.
     */
    public void moveWebAppMenu(SendIfNext301 sendIfNext301, boolean isExitKidszone) {
        LogUtil.info(TAG, "navigateWebMenu checkKidsExit : " + isExitKidszone);

        sendIfNext301.settingDATA();
        processTransitionBundle(sendIfNext301.getSendJsonData(), 301, isExitKidszone);
    }

    public void sendRefreshWebScreen(String screenType) {

        if (screenType == null) {
            LogUtil.info(TAG, "sendRefreshWebScreen parameter is empty");
            return;
        }

        // Only the two profile screen types are delayed; any other screenType is sent at once,
        // subject to the command gate.
        if ("PROFILE".equals(screenType) || "START_PROFILE_CHANGE".equals(screenType)) {
            BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();

            // The refresh is delayed when boot is not done, the web fragment is missing, or the
            // web fragment's vcs player state is not 2. The delay only sets the change-profile
            // flag in STBGlobal. The cast assumes the G2 web fragment is a HomeFragment.
            if (STBGlobal.getInstance().isBootCompleted() == false
                    || UIControlManager.getInstance(mMainActivity).isExistFragmentG2Web() == false
                    || g2WebFragment == null
                    || ((HomeFragment) g2WebFragment).getVcsPlayerState() != 2) {

                LogUtil.info(TAG, "sendRefreshWebScreen not complete booting or not exist web or not play state");
                STBGlobal.getInstance().setChangeProfile(true);
                return;
            }
        }

        LogUtil.info(TAG, "sendRefreshWebScreen screenInfo : "+screenType);

        SendIfNext302 sendIfNext302 = new SendIfNext302(screenType);
        sendIfNext302.settingDATA();
        // Force-connect is true only for "PROFILE_AUTO_CHANGE"; for example "PROFILE" goes out
        // with false.
        processCommandBundle(sendIfNext302.getSendJsonData(), 1000, "PROFILE_AUTO_CHANGE".equals(screenType));
    }

    public void sendSetChannelJoinState(String channelId, String channelNumber, String businessId, String businessType, String imgUrl, String currStateValue) {
        LogUtil.info(TAG, "sendSetChannelJoinState");

        SendIfNext303 sendIfNext303 = new SendIfNext303(channelId, channelNumber, businessId, businessType, imgUrl, currStateValue);
        sendIfNext303.settingDATA();
        // Sent through the transition path with 303, so it opens the web fragment when the page is
        // hidden.
        processTransitionBundle(sendIfNext303.getSendJsonData(), 303);
    }

    public void sendRemainPlayTime(String time) {
        LogUtil.info(TAG, "sendRemainPlayTime remainTime : " + time);

        SendIfNext304 sendIfNext304 = new SendIfNext304(time);
        sendIfNext304.settingDATA();
        processCommandBundle(sendIfNext304.getSendJsonData());
    }

    public void sendMoveHotKeyMenu(SendIfNext305 sendIfNext305) {
        if (sendIfNext305 == null) {
            LogUtil.debug(TAG, "sendMoveHotKeyMenu invalid parameter");
            return;
        }

        PlayerManager.getInstance(mMainActivity).setWebMoveForSurfaceCreate(true);
        sendIfNext305.settingDATA();
        processTransitionBundle(sendIfNext305.getSendJsonData(), 305);
    }

    public void sendRefreshProperty(String key, String value) {
        if (key == null) {
            LogUtil.info(TAG, "sendRefreshPropertyWeb propertyName invalid parameter");
            return;
        }

        LogUtil.info(TAG, "sendRefreshPropertyWeb name: " + key + ", value: " + value);

        // Uses the home-visible flag from STBGlobal rather than isWebVisible; when it is false the
        // change is dropped without a log line.
        boolean isExistFragment = STBGlobal.getInstance().isHomeVisible();
        if (isExistFragment) {
            SendIfNext306 sendIfNext306 = new SendIfNext306(key, value);
            sendIfNext306.settingDATA();
            processCommandBundle(sendIfNext306.getSendJsonData());
        }
    }

    public void sendMoveMenuDirect(SendIfNext308 sendIfNext308) {
        if(sendIfNext308 == null) {
            LogUtil.info(TAG, "sendMoveMenuDirect invalid parameter");
            return;
        }

        PlayerManager.getInstance(mMainActivity).setWebMoveForSurfaceCreate(true);
        sendIfNext308.settingDATA();
        processTransitionBundle(sendIfNext308.getSendJsonData(), 308);
    }

    public void sendSetRemoteInputText(String text) {
        LogUtil.info(TAG, "sendSetRemoteInputText text : " + text);

        SendIfNext309 sendIfNext309 = new SendIfNext309(text);
        sendIfNext309.settingDATA();
        processCommandBundle(sendIfNext309.getSendJsonData());
    }

    public void sendSetWebViewResult(String onOff) {
        LogUtil.info(TAG, "sendSetWebViewResult result : " + onOff);

        SendIfNext310 sendIfNext310 = new SendIfNext310(onOff);
        sendIfNext310.settingDATA();
        // Like sendShowPopup, this asks for a forced connection but still passes the command
        // visibility gate.
        processCommandBundle(sendIfNext310.getSendJsonData(), 1000, true);
    }

    public void sendSendVoiceCommand(String type, String message, String jsonData) {
        LogUtil.info(TAG, "sendSendVoiceCommand ctrlType : " + type + ", ctrlValue : " + message + ", hashCode : " + jsonData);

        // An empty or null control type is dropped before anything is built.
        if (TextUtils.isEmpty(type))
            return;

        SendIfNext311 sendIfNext311 = new SendIfNext311(type, message, jsonData);
        sendIfNext311.settingDATA();
        processTransitionBundle(sendIfNext311.getSendJsonData(), 311);
    }

    /**
     * Any earlier 313 listener is removed first. In emergency mode the new listener gets "fail" at
     * once and moveEmergencyMode(null) may show the home menu, so the listener is registered only
     * on the normal path. A null listener in emergency mode throws NullPointerException.
     */
    public void sendPurchase(SendIfNext313.PurchaseObject purchaseObject, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        LogUtil.info(TAG, "sendPurchase");

        unregisterReceiveInterfaceListener(313);
        if(STBGlobal.getInstance().getEmergencyMode()) {
        	receiveInterfaceListener.onResult(313, "fail");
        	moveEmergencyMode(null);
        } else {
        	registerReceiveInterfaceListener(313, receiveInterfaceListener);
        	
        	SendIfNext313 sendIfNext313 = new SendIfNext313(purchaseObject);
        	sendIfNext313.settingDATA();
        	processTransitionBundle(sendIfNext313.getSendJsonData(), 313);
        }
    }

    public void sendMoveVirtualChannel(AVDvbService nttCmsInfo, String channelId) {
        LogUtil.info(TAG, "sendMoveVirtualChannel");

        // In emergency mode the message uses 1005 and the 312 listener is answered with true and
        // removed at once, instead of waiting for a reply. A 312 listener must therefore already
        // be registered, or getReceiveInterfaceListener's result is dereferenced while null.
        if (STBGlobal.getInstance().getEmergencyMode()) {
            SendIfNext314 sendIfNext314 = new SendIfNext314(nttCmsInfo, channelId);
            sendIfNext314.settingDATA();
            processTransitionBundle(sendIfNext314.getSendJsonData(), 1005);

            ReceiveInterfaceManager.getInstance().getReceiveInterfaceListener(312).onResult(312, true);

            ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(312);
        } else {
            SendIfNext314 sendIfNext314 = new SendIfNext314(nttCmsInfo, channelId);
            sendIfNext314.settingDATA();
            // On the normal path the 312 listener stays registered for whatever reply comes back.
            processTransitionBundle(sendIfNext314.getSendJsonData(), 312);
        }
    }

    public void sendRequestPurchase(JSONObject jsonData, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        LogUtil.info(TAG, "sendRequestPurchase");

        // Replaces any previous 315 listener, so only the latest purchase request receives the
        // reply.
        unregisterReceiveInterfaceListener(315);
        registerReceiveInterfaceListener(315, receiveInterfaceListener);

        // The external-vcs flag records whether the web was showing when the request started. It
        // is computed before the transition path changes the screen, and the same visibility goes
        // into SendIfNext315.
        STBGlobal.getInstance().setExternalVcs(isWebVisible() ? "Y" : "N");

        SendIfNext315 sendIfNext315 = new SendIfNext315(jsonData, isWebVisible());
        sendIfNext315.settingDATA();
        processTransitionBundle(sendIfNext315.getSendJsonData(), 315);
    }

    public void sendSendNativeState(String key, String value) {
        LogUtil.info(TAG, "sendSendNativeState");

        // Visibility is checked here even though processCommandBundle checks again, so a hidden
        // web gets only this method's log line.
        if (isWebVisible()) {
            SendIfNext316 sendIfNext316 = new SendIfNext316(key, value);
            sendIfNext316.settingDATA();
            processCommandBundle(sendIfNext316.getSendJsonData());
        } else {
            LogUtil.info(TAG, "sendSendNativeState web is not visible");
        }
    }

    public void sendGetInstalledTvApp(ArrayList<SSMApplicationItem> applicationList) {
        SendIfNext401 sendIfNext401 = new SendIfNext401(applicationList);
        sendIfNext401.settingDATA();
        processCommandBundle(sendIfNext401.getSendJsonData());
    }

    /**
     * Asks for the password popup only when watchLevel is numerically above currentRatingLevel.
     * For example 19 against 15 runs checkRating, while 12 against 15 answers "already" at once.
     * Every outcome is reported through onResult with 314, not through a web message.
     */
    public void sendCheckAgeLimit(String watchLevel, String currentRatingLevel, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        LogUtil.info(TAG, "sendCheckAgeLimit age: " + watchLevel+", checkedWatchLevel: "+currentRatingLevel);

        String finalWatchLevel = watchLevel;

        if (AndroidUtil.getIntValue(finalWatchLevel) > AndroidUtil.getIntValue(currentRatingLevel, -1)) {
            VODPayment.Companion.getInstance().checkRating(finalWatchLevel, true, new PopupPasswordAuth.OnReturnAuthInfoListener() {
                @Override
                public void onReturn(PopupCallKey.POPUP_RETURN retCode) {
                    if(PopupCallKey.POPUP_RETURN.CONFIRM == retCode) {
                        LogUtil.info(TAG, "sendCheckAgeLimit CONFIRM");

                        receiveInterfaceListener.onResult(314, "success");

                        // After a confirm, the new level is also pushed to the web as native state
                        // CHECK_AGE; sendSendNativeState drops it if the web is hidden by then.
                        sendSendNativeState("CHECK_AGE", watchLevel);
                    } else {
                        LogUtil.info(TAG, "sendCheckAgeLimit else");

                        receiveInterfaceListener.onResult(314, "fail");
                    }
                }
            });
		} else {
            LogUtil.info(TAG, "sendCheckAgeLimit ALREADY");

            receiveInterfaceListener.onResult(314, "already");
		}
    }

    public void sendWebShowNotify() {
        LogUtil.info(TAG, "sendWebShowNotify");

        SendIfNext404 sendIfNext404 = new SendIfNext404();
        sendIfNext404.settingDATA();
        // Built from SendIfNext404 but tagged with 408 as the interface number in the bundle.
        processCommandBundle(sendIfNext404.getSendJsonData(), 408);
    }

    public void sendNotifyClearScreen(String tab) {
        LogUtil.info(TAG, "sendNotifyClearScreen");

        // Returns unless emergency mode is on, so in practice this message is sent only in
        // emergency mode.
        if (STBGlobal.getInstance().getEmergencyMode() == false) {
            LogUtil.info(TAG, "sendNotifyClearScreen vcs platform");
            return;
        }

        if (UIControlManager.getInstance(mMainActivity).getG2WebFragment() != null || STBGlobal.getInstance().getEmergencyMode()) {
            SendIfNext405 sendIfNext405 = new SendIfNext405(tab);
            sendIfNext405.settingDATA();
            processCommandBundle(sendIfNext405.getSendJsonData());
        }
    }

    public String sendEncryptData(String data) {
        LogUtil.info(TAG, "sendEncryptData");

        // A null input returns null without sending; every other input is sent and null is still
        // returned.
        if (data == null) {
            return null;
        }

        SendIfNext412 sendIfNext412 = new SendIfNext412(data);
        sendIfNext412.settingDATA();
        processCommandBundle(sendIfNext412.getSendJsonData());

        return null;
    }

    public String sendGetChannelInfo() {
        LogUtil.info(TAG, "sendGetChannelInfo");

        SendIfNext413 sendIfNext413 = new SendIfNext413();
        sendIfNext413.settingDATA();
        // Always returns null; only the request goes out.
        processCommandBundle(sendIfNext413.getSendJsonData());

        return null;
    }

    /**
     * Always returns null; the play type, content id and progress time are forwarded as they are.
     */
    public String sendGetCurrentPlayTime(PlayType playType, int contentsId, int progressTime) {
        SendIfNext414 sendIfNext414 = new SendIfNext414(playType, contentsId, progressTime);
        sendIfNext414.settingDATA();
        processCommandBundle(sendIfNext414.getSendJsonData());

        return null;
    }

    public void sendGetNotificationCount(int messageCount, int familyMessageCount) {
        LogUtil.debug(TAG, "sendGetNotificationCount count : " + messageCount + ", " + familyMessageCount);

        SendIfNext415 sendIfNext415 = new SendIfNext415(messageCount, familyMessageCount);
        sendIfNext415.settingDATA();
        processCommandBundle(sendIfNext415.getSendJsonData());
    }

    /**
     * Always returns null; the level is forwarded as it is.
     */
    public String sendGetWiFiSignalLevel(int level) {
        SendIfNext416 sendIfNext416 = new SendIfNext416(level);
        sendIfNext416.settingDATA();
        processCommandBundle(sendIfNext416.getSendJsonData());

        return null;
    }

    public String sendGetSystemProperty(String key, String defaultData) {
        LogUtil.info(TAG, "sendGetSystemProperty key : " + key);

        // Android's SystemProperties.get returns "" for an unset key; defaultData is passed along
        // separately so the JSON builder can choose between them.
        String data = SystemProperties.get(key);

        SendIfNext231 sendIfNext231 = new SendIfNext231(data, defaultData);
        sendIfNext231.settingDATA();
        processCommandBundle(sendIfNext231.getSendJsonData());

        return null;
    }

    /**
     * The log labels isSave as "result", data as "key" and callback as "value"; all three are
     * forwarded unchanged.
     */
    public String sendCacheData(boolean isSave, String data, String callback) {
        LogUtil.info(TAG, "sendCacheData result: " + isSave + ", key: " + data + ", value: "+callback);

        SendIfNext232 sendIfNext232 = new SendIfNext232(isSave, data, callback);
        sendIfNext232.settingDATA();
        processCommandBundle(sendIfNext232.getSendJsonData());

        return null;
    }

    public void sendGetFamilyInfo(boolean data, ResponseSRPS_007 responseSRPS_007) {
        LogUtil.info(TAG, "sendGetFamilyInfo");

        SendIfNext234 sendIfNext234 = new SendIfNext234(data, responseSRPS_007);
        sendIfNext234.settingDATA();
        processCommandBundle(sendIfNext234.getSendJsonData());
    }

    public void sendSendDiscountInfo(ArrayList<SendIfNext237.ConfirmInfo> confirmInfoList) {
        LogUtil.info(TAG, "sendSendDiscountInfo");

        // A null list is refused, but an empty list is still sent.
        if (confirmInfoList == null) {
            LogUtil.info(TAG, "sendSendDiscountInfo invalid parameter");
            return;
        }

        SendIfNext237 sendIfNext237 = new SendIfNext237(confirmInfoList);
        sendIfNext237.settingDATA();
        processCommandBundle(sendIfNext237.getSendJsonData());
    }

    /**
     * Mirrors sendPlayInfo step for step but builds SendIfNext426, including the
     * VOD-channel-to-LIVE substitution, hash formats and second conversion. A change to either
     * method's collection logic should be made in both.
     */
    public void sendChangePlayInfo(PlayerManager.MediaType mediaType) {
        String urlHash = "";
        int contentTime = -1;
        int contentDuration = -1;

        boolean isAudioPlay = false;
        PlayType playType = PlayType.DEFAULT;

        if (mediaType == null) {
            LogUtil.info(TAG, "processPlayInfo mediaType is empty");
        } else {
            if (mediaType.name().contains("VOD")) {
                AVDvbService activeChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                BtvMediaPlayer.PlaybackState playState = PlayerManager.getInstance(mMainActivity).getPlaybackState();
                // Channel type 130 with an idle player is reported as a live channel
                if (activeChannelInfo != null && activeChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL && (playState == BtvMediaPlayer.PlaybackState.Idle)) {
                    urlHash = activeChannelInfo.getSid() + "|" + activeChannelInfo.getSid();
                    mediaType = PlayerManager.MediaType.LIVE;
                } else {
                    urlHash = STBGlobal.getInstance().getEpisodeResolutionID();

                    SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
                    if (synopsisInfo != null) {
                        isAudioPlay = synopsisInfo.isKidsSynopsis;
                    }
                }

                VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
                if (vodContentInfo != null) {
                    playType = vodContentInfo.playType;
                }

                PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
                if(playerManager != null) {
                    // Integer division truncates to whole seconds, e.g. 59999 ms gives 59.
                    contentTime = playerManager.getVodCurrentTime() / 1000;
                    contentDuration = playerManager.getVODDuration() / 1000;
                }

            } else if (mediaType == PlayerManager.MediaType.LIVE) {
                AVDvbService activeChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                if (activeChannelInfo != null) {
                    urlHash = activeChannelInfo.getSid() + "|" + activeChannelInfo.getCh() + "|" + activeChannelInfo.getSubChannel();
                }
            }
        }

        SendIfNext426 sendIfNext426 = new SendIfNext426(mediaType, urlHash, playType, isAudioPlay, contentTime, contentDuration);
        sendIfNext426.settingDATA();
        processCommandBundle(sendIfNext426.getSendJsonData());
    }

    /**
     * Defaults enableModal to false, so the disable-toggle value sent is "N".
     */
    public void navigateLiveSchedule(String selectedGenre) {
        navigateLiveSchedule(selectedGenre, false);
    }

    public void navigateLiveSchedule(final String selectedGenre, final boolean enableModal) {
        LogUtil.info(TAG, "navigateLiveSchedule " + selectedGenre + " , " + enableModal);

        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        // Only a web fragment that exists but is hidden marks the live-schedule state and records
        // LIVE_SCHEDULE as the last web menu before the move.
        if (g2WebFragment != null && g2WebFragment.isFragmentHidden()) {
        	mMainActivity.setIsLiveSchedule(true);
        	STBGlobal.getInstance().setLastWebMenu("LIVE_SCHEDULE");
        }

        SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.liveTvSchedule);
        sendIfNext301.setScheduleGenre(selectedGenre);
        sendIfNext301.setDisableToggle(enableModal ? "Y" : "N");
        // The last channel ID is turned into a string by concatenation; the message then goes
        // through moveWebAppMenu, which also sets the surface-create flag.
        sendIfNext301.setLastchannelId("" + STBGlobal.getInstance().getLastChannelID());

        moveWebAppMenu(sendIfNext301);
    }

    public void requestShowWebView() {
        LogUtil.info(TAG, "requestShowWebView");
        LogUtil.info(TAG, "requestShowWebView 111");
        // In emergency mode an empty EMERGENCY bundle goes straight to the activity, skipping
        // processBundle and so the server check in moveEmergencyMode.
        if(STBGlobal.getInstance().getEmergencyMode()) {
        	LogUtil.info(TAG, "requestShowWebView 222");
        	TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMERGENCY);
            mMainActivity.processBundle(transitionBundle);
        } else {
        	LogUtil.info(TAG, "requestShowWebView 333");
        	// Outside emergency mode an empty JSON object goes through the transition path with
        	// 1004. It becomes a command when the web is already visible and a G2_WEB transition
        	// otherwise.
        	processTransitionBundle(new JSONObject(), 1004);
        }
    }
    
    /**
     * In emergency mode only the existence of the EMERGENCY fragment is checked, not whether it is
     * hidden. In normal mode the G2 web fragment must exist and not be hidden.
     */
    public boolean isWebVisible() {
    	if (STBGlobal.getInstance().getEmergencyMode()) {
    		return UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.EMERGENCY);
    	} else {
    		BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            return g2WebFragment != null && g2WebFragment.isFragmentHidden() == false;
    	}
    }

    /**
     * Like isWebVisible but ignores hidden state in both modes, so a hidden G2 web fragment still
     * counts.
     */
    public boolean isExistWeb() {
    	if (STBGlobal.getInstance().getEmergencyMode()) {
    		return UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.EMERGENCY);
    	} else {
    		return UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.G2_WEB);
    	}
    }

    /**
     * Acts only when the current fragment type is the T-commerce web popup and the fragment really
     * is a TWebViewFragment; otherwise it does nothing.
     */
    public void checkJavaScriptHandleOnKeyDown() {
        if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
            BaseFragment baseFragment = UIControlManager.getInstance(mMainActivity).getCurrentFragment();
            if (baseFragment instanceof TWebViewFragment) {
                ((TWebViewFragment) baseFragment).requestCheckJavaScriptHandleOnKeyDown();
            }
        }
    }

    
    /**
     * Asks the server whether bypass mode is on. The bundle is shown only from the callback, so
     * nothing appears until the request finishes. A null bundle means the home menu built as a 301
     * message.
     */
    public void moveEmergencyMode(final TransitionBundle transitionBundle) {
    	LogUtil.debug(TAG, "moveEmergencyMode");
    	
        RequestNATIVEUIEM_01 requestNATIVEUIEM_01 = new RequestNATIVEUIEM_01();
        
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
            	LogUtil.debug(TAG, "moveEmergencyMode onResponse");
                // Responses of any other type are ignored, leaving the emergency flag and screen
                // unchanged.
                if (baseResponseDto instanceof ResponseNATIVEUIEM_01) {

                    if ("ON".equalsIgnoreCase(((ResponseNATIVEUIEM_01) baseResponseDto).bypass_mode)) {
                    	LogUtil.debug(TAG, "moveEmergencyMode onResponse On");
                        // The flag is set before getTransitionBundle runs, so the home bundle is
                        // built as EMERGENCY rather than G2_WEB.
                        STBGlobal.getInstance().setEmergencyMode(true);
                        
                        if(transitionBundle == null) {
                        	SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.home);
                        	sendIfNext301.settingDATA();
                        	mMainActivity.processBundle(getTransitionBundle(sendIfNext301.getSendJsonData(), 301));
                        } else {
                        	// Passed directly to the activity, not to processBundle, so it cannot
                        	// loop back here even with the flag now set.
                        	mMainActivity.processBundle(transitionBundle);
                        }
                    } else {
                    	LogUtil.debug(TAG, "moveEmergencyMode onResponse Off");
                    	
                    	// When bypass is off, the hidden-menu force flag still keeps emergency
                    	// mode and follows the same path as "ON".
                    	if(HiddenMenuManager.forceEmergencyMode) { 
                    		LogUtil.debug(TAG, "moveEmergencyMode forceEmergencyMode");
                            STBGlobal.getInstance().setEmergencyMode(true);
                            
                            if(transitionBundle == null) {
                            	SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.home);
                            	sendIfNext301.settingDATA();
                            	mMainActivity.processBundle(getTransitionBundle(sendIfNext301.getSendJsonData(), 301));
                            } else {
                            	mMainActivity.processBundle(transitionBundle);
                            }
                    	} else {
                    		// Leaving emergency mode destroys the EMERGENCY fragment before the
                    		// flag is cleared.
                    		CommandBundle destoryBundle = new CommandBundle(CommandBundle.eCommandBundleType.DESTORY_SINGLETONE_FRAGMENT);
                            destoryBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.EMERGENCY);
                            mMainActivity.processBundle(destoryBundle);
                    		
                            STBGlobal.getInstance().setLastWebMenu(null);
                            // The flag must be false before moveWebAppMenu, so the home move
                            // builds a G2_WEB bundle and processBundle does not send it back into
                            // this method.
                            STBGlobal.getInstance().setEmergencyMode(false);
                            moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.home));
                            AndroidUtil.showToast(mMainActivity, R.string.vcs_exit_emergency_mode);
                    	}
                    }
                }
            }

			@Override
			public void onFailure(BaseResponseDto errorMessage, boolean isResponseError, boolean needLogout, Throwable t) {
				LogUtil.debug(TAG, "moveEmergencyMode onFailure");
				// On failure the emergency flag is left as it was, and the bundle or home menu is
				// shown anyway. getTransitionBundle then picks the type from the current flag.
				if(transitionBundle == null) {
                	SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.home);
                	sendIfNext301.settingDATA();
                	mMainActivity.processBundle(getTransitionBundle(sendIfNext301.getSendJsonData(), 301));
                } else {
                	mMainActivity.processBundle(transitionBundle);
                }
			}
        };

        // Sends the request through the shared ServerRequest object; this method returns at once,
        // and every screen change happens in one of the two callbacks.
        ServerRequest.INSTANCE.request(requestNATIVEUIEM_01, serverResponse);
    }
}
