/*
 * Handles incoming JSON interface requests, one public process method per interface code, by
 * wrapping the JSON in its matching ReceiveSTBV5IF parser, checking the parsed info and then
 * acting. Depending on the request, a method answers at once through SendInterfaceManager,
 * forwards a bundle to MainActivity.processBundle, or starts server or handler work that replies
 * later. Methods that return a String hand back the synchronous reply SendInterfaceManager builds,
 * and null means no reply. State shared across calls lives in the single instance: the activity
 * reference, per-request-code result listeners, the last 224 request values, the battery notice
 * flag, and two Handlers that run multi-step pairing exchanges with TVSManager's RCU request
 * handler.
 */
package com.evtavik.google.tv.connectif;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.FirebaseTrace;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.Constant;
import com.evtavik.google.tv.common.util.AESUtil;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.common.util.TokenKeyManager;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.common.util.TvTypeManager;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF104;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF106;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF201;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF202;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF204;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF205;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF208;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF209;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF210;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF211;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF212;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF214;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF218;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF219;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF220;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF221;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF224;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF225;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF229;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF230;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF231;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF241;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF242;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF244;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF245;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF246;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF301;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF303;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF305;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF308;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF309;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF311;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF312;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF313;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF314;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF401;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF402;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF409;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF410;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF413;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF415;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF421;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF422;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF423;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF427;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF428;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF429;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF431;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF432;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF433;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF434;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF435;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF436;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF205;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF207;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF218;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF424;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import com.evtavik.google.tv.tvapp.data.OttData;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext237;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext412;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.G2TvFragment;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbPopupManager;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.fullFragment.tvapp.notification.TvNotificationManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.MenuNaviManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.ReservationInput;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleRemoteManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviWebLogParseManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.logagent.QsmManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.PlayerManager.MediaType;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.IFRequestData;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMAMSUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_007;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is kept in sReceiveInterfaceManager. Callers reach it through getInstance, and
 * initialize replaces it with an instance bound to a given activity.
 */
public class ReceiveInterfaceManager {
    private static final String TAG = "ReceiveInterfaceManager";
    /**
     * Public key under which processLaunchApp stores the request's extra object, converted with
     * toString, in the launch Bundle handed to TvAppManager.
     */
    public static final String BUNDLE_DATA_EXTRA = "DATA_EXTRA";
    /**
     * The what-code mDeviceHandler uses to start a device-info exchange. It shares a switch with
     * TVSManager.REQUEST_GET_PAIRING_LIST and REQUEST_AGREEMENT, so the three values must differ
     * or the switch will not compile.
     */
    private static final int HANDLE_CODE_PAIRING_DEVICE_INFO = 1000;

    /**
     * Holds the single instance. It is set either by initialize or lazily by getInstance.
     */
    private static ReceiveInterfaceManager sReceiveInterfaceManager;

    /**
     * Target of nearly every UI action here (processBundle, toasts, strings, broadcasts). If it
     * were null, those calls would throw.
     */
    private MainActivity mMainActivity;

    /**
     * Result listeners keyed by request code, used by processMoveVirtualChannel, processPurchase
     * and processCheckAgeLimit. The map is created on the first registration, so it stays null
     * until then and every reader checks for null.
     */
    private HashMap<Integer, ReceiveInterfaceListener> mReceiveInterfaceListener;

    /**
     * Raw purchase-list value from the last processOksusuPurchaseInfo call. m224Handler reads it
     * only later, when the pairing list arrives, so a second call before that reply overwrites
     * what the first exchange sends.
     */
    private String temp224PurchaseList = null;
    /**
     * Raw unlimited-VOD value from the same 224 request, with the same late-read and overwrite
     * rule as temp224PurchaseList.
     */
    private String temp224UnlimitedVod = null;

    /**
     * Set when the empty-battery popup is shown on entering HOME or U5_13, so it appears once per
     * stay. processWebMenuStateEnter clears it on entering any other menu, and setBatteryNoti can
     * set it from outside.
     */
    private boolean isShowBatteryNoti = false;

    /**
     * Receives the result of TokenKeyManager.getTokenKey started by processRequestToken. The
     * one-argument overload maps the state string with SendSTBV5IF207.StateType.get and sends it
     * back through sendRequestToken. The two-argument overload only logs.
     */
    private TokenKeyManager.TokenStateCallBack mTokenStateCallBack = new TokenKeyManager.TokenStateCallBack() {
        @Override
        public void onState(String stateType) {
            LogUtil.info(TAG, "TokenStateCallBack onState result : " + stateType);
            SendInterfaceManager.getInstance().sendRequestToken(SendSTBV5IF207.StateType.get(stateType));
        }

        @Override
        public void onState(String stateType, String resultCode) {
            LogUtil.info(TAG, "TokenStateCallBack onState result : " + stateType + ", resultCode : " + resultCode);
        }
    };

    /**
     * Used by getInstance when initialize was never called. The field has no initializer, so the
     * null check always passes and the activity is taken from STBGlobal.
     */
    private ReceiveInterfaceManager() {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");

        if (mMainActivity == null) {
            mMainActivity = STBGlobal.getInstance().getMainActivity();
        }
    }

    /**
     * Binds the instance to the activity passed to initialize.
     */
    private ReceiveInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");

        mMainActivity = mainActivity;
    }

    /**
     * Unconditionally replaces any existing instance. Listeners registered on the old object and
     * exchanges pending on its Handlers stay with that old object. Unlike getInstance, this method
     * is not synchronized.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager initialize");
        sReceiveInterfaceManager = new ReceiveInterfaceManager(mainActivity);
    }

    /**
     * Lazily creates the instance through the no-arg constructor, so a call before initialize
     * still yields an instance tied to STBGlobal's activity.
     */
    public static synchronized ReceiveInterfaceManager getInstance() {
        LogUtil.info(TAG, "ReceiveInterfaceManager getInstance");
        if (sReceiveInterfaceManager == null) {
            sReceiveInterfaceManager = new ReceiveInterfaceManager();
        }
        return sReceiveInterfaceManager;
    }

    /**
     * Keeps at most one listener per request code, and a later registration for the same code
     * replaces the earlier one. A null listener is stored as given, and
     * getReceiveInterfaceListener then treats that code as having no listener.
     */
    public void registerReceiveInterfaceListener(int requestCode, ReceiveInterfaceListener receiveInterfaceListener) {
        if (mReceiveInterfaceListener == null) {
            mReceiveInterfaceListener = new HashMap<>();
        }

        if (mReceiveInterfaceListener.get(requestCode) != null) {
            mReceiveInterfaceListener.remove(requestCode);
        }
        mReceiveInterfaceListener.put(requestCode, receiveInterfaceListener);
    }

    /**
     * Safe to call before any registration because the map may still be null. Removing an absent
     * code does nothing.
     */
    public void unregisterReceiveInterfaceListener(int requestCode) {
        if (mReceiveInterfaceListener != null) {
            mReceiveInterfaceListener.remove(requestCode);
        }
    }

    /**
     * Returns null both when nothing was ever registered and when this code has no listener.
     * Callers then fall back to their default handling.
     */
    private ReceiveInterfaceListener getReceiveInterfaceListener(int requestCode) {
        if (mReceiveInterfaceListener == null) {
            return null;
        }

        return mReceiveInterfaceListener.get(requestCode);
    }

    /**
     * Takes no input and delegates the whole reply to SendInterfaceManager.sendStbInfo.
     */
    public void processStbInfo() {
        LogUtil.info(TAG, "processStbInfo");

        SendInterfaceManager.getInstance().sendStbInfo();
    }

    /**
     * Forwards the all-flag, count and channel list from the 104 request to sendReservationInfo.
     * If the request did not parse, nothing is sent.
     */
    public void processReservationInfo(JSONObject parameter) {
        LogUtil.info(TAG, "processReservationChannelList");

        ReceiveSTBV5IF104 receiveData = new ReceiveSTBV5IF104(parameter);
        if (receiveData.info == null) {
            return;
        }

        SendInterfaceManager.getInstance().sendReservationInfo(receiveData.info.isAll, receiveData.info.channelCount, receiveData.info.channelList);
    }

    /**
     * Reports what is playing. It sends the media type, an episode ID string whose format depends
     * on that type, the VOD play type and the kids-synopsis flag. With no current media type, it
     * sends null with an empty ID, DEFAULT play type and false.
     */
    public void processPlayInfo() {
        LogUtil.info(TAG, "processPlayInfo");

        STBGlobal global = STBGlobal.getInstance();
        String episodeID = "";
        MediaType mediaType = global.getCurrentPlayerType();
        boolean isKidsSynopsis = false;
        PlayType playType = PlayType.DEFAULT;

        if (mediaType == null) {
            LogUtil.info(TAG, "processPlayInfo mediaType is empty");
        } else if (mediaType == MediaType.VOD || mediaType == MediaType.PROMOTION_VOD_START || mediaType == MediaType.PROMOTION_VOD_MID) {
            AVDvbService channelInfo = global.getCurrentChannelInfo();
            BtvMediaPlayer.PlaybackState playState = PlayerManager.getInstance(mMainActivity).getPlaybackState();
            // A VOD media type on a VOD-type virtual channel whose player is Idle is reported as
            // LIVE. The ID is the service ID repeated, so service ID 501 gives "501|501".
            if (channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL && playState == BtvMediaPlayer.PlaybackState.Idle) {  //STB가 가상채널 VOD 일 때 처리
                episodeID = channelInfo.getSid() + "|" + channelInfo.getSid();
                mediaType = MediaType.LIVE;
            } else {
                // A real VOD reports the episode resolution ID and takes the kids flag from the
                // synopsis when one is present.
                episodeID = global.getEpisodeResolutionID();
                SynopsisInfo synopsisInfo = global.getCurrentSynopsisInfo();
                if (synopsisInfo != null)
                    isKidsSynopsis = synopsisInfo.isKidsSynopsis;
            }

            // The play type is read for every VOD-family type, including the virtual-channel case
            // above, and stays DEFAULT when no content info exists.
            VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
            if (contentInfo != null) {
                playType = contentInfo.playType;
            }
        } else if (mediaType == MediaType.LIVE) {
            AVDvbService channelInfo = global.getCurrentChannelInfo();
            if (channelInfo != null) {
                // Live IDs join service ID, channel number and sub-channel with "|". Service ID
                // 100 on channel 7, sub-channel 0 gives "100|7|0". Without channel info the ID
                // stays empty.
                episodeID = channelInfo.getSid() + "|" + channelInfo.getCh() + "|" + channelInfo.getSubChannel();
            }
        }

        SendInterfaceManager.getInstance().sendPlayInfo(mediaType, episodeID, playType, isKidsSynopsis);
    }

    /**
     * Returns the channel-setting reply for the requested type. An unparsable request falls back
     * to the "all" type instead of failing.
     */
    public String processGetChannelSettingInfo(JSONObject parameter) {
        LogUtil.info(TAG, "processGetChannelSettingInfo");

        ReceiveSTBV5IF106 receiveData = new ReceiveSTBV5IF106(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processGetChannelSettingInfo invalid parameter");
            return SendInterfaceManager.getInstance().sendGetChannelSettingInfo("all");
        }

        LogUtil.info(TAG, "processGetChannelSettingInfo type : " + receiveData.info.type);

        return SendInterfaceManager.getInstance().sendGetChannelSettingInfo(receiveData.info.type);
    }

    /**
     * Opens the native screen that matches menuId, mostly by dispatching a TransitionBundle to the
     * activity. A missing info or menuId logs and returns, and enum values without a case here do
     * nothing.
     */
    public void processNavigateNativeMenu(JSONObject parameter) {
        ReceiveSTBV5IF201 receiveData = new ReceiveSTBV5IF201(parameter);
        if (receiveData.info == null || receiveData.info.menuId == null) {
            LogUtil.info(TAG, "processNavigateNativeMenu menuId is empty");
            return;
        }

        LogUtil.info(TAG, "processNavigateNativeMenu menuType : " + receiveData.info.menuId.value);

        switch (receiveData.info.menuId) {
            case SETTING_SYSTEM:
                TransitionBundle bundleSystem = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SYSTEM);
                mMainActivity.processBundle(bundleSystem);
                break;
            case SETTING_CONNECTION_OKSUSU:
                TransitionBundle bundleOksusuConnect = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT);
                mMainActivity.processBundle(bundleOksusuConnect);
                break;
            case SETTING_CONNECTION_BTV_PLUS:
                TransitionBundle bundleBtvConnect = new TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT);

                // The source menu becomes a join-path tag for the connect screen, compared without
                // regard to case. Any other or null fromMenu adds no tag.
                if ("GNB".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleBtvConnect.putString("BTV_CONNECT_JOIN", "tv-gnb");
                } else if ("MY".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleBtvConnect.putString("BTV_CONNECT_JOIN", "tv-my-setting");
                } else if ("NUDGE".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleBtvConnect.putString("BTV_CONNECT_JOIN", "tv-nugu");
                } else if ("BANNER".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleBtvConnect.putString("BTV_CONNECT_JOIN", "tv-ban-popup");
                }

                mMainActivity.processBundle(bundleBtvConnect);
                break;
            case SETTING_CONNECTION_BLUE_TOOTH:
                TransitionBundle bundleBlueToothConnect = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_BLUETOOTH);
                mMainActivity.processBundle(bundleBlueToothConnect);
                break;
            case SETTING_CONNECTION_NUGU:
                TransitionBundle bundleNuguConnect = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NUGU_CONNECT);
                mMainActivity.processBundle(bundleNuguConnect);
                break;
            case SETTING_CONNECTION_SMART_HOME:
                TransitionBundle bundleSmartHomeConnect = new TransitionBundle(TransitionBundle.eFragmentType.SMARTHOME_CONNECT);
                mMainActivity.processBundle(bundleSmartHomeConnect);
                break;
            case SETTING_AUTHENTICATION:
                TransitionBundle bundleAuth = new TransitionBundle(TransitionBundle.eFragmentType.ACCESSBLOCK_POPUP);
                bundleAuth.putString("DATA_STRING_TYPE", "AUTH");
                mMainActivity.processBundle(bundleAuth);
                break;
            case SETTING_CHILD_LIMIT:
                TransitionBundle bundleChild = new TransitionBundle(TransitionBundle.eFragmentType.ACCESSBLOCK_POPUP);
                bundleChild.putString("DATA_STRING_TYPE", "CHILDREN_SATETY");
                mMainActivity.processBundle(bundleChild);
                break;
            case SETTING_USER_CUSTOMIZE:
                TransitionBundle bundleUserCustomize = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER);
                mMainActivity.processBundle(bundleUserCustomize);
                break;
            case SETTING_KIDS_ZONE:
                TvAppManager.getInstance(mMainActivity).launchZemKids(ZemkidsInterface.makeSettingBundle());
                break;
            case SETTING_LIVE_CHANNEL:
                TransitionBundle bundeleLiveChannel = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_CHANNEL);
                mMainActivity.processBundle(bundeleLiveChannel);
                break;
            case SETTING_SOUND:
                TransitionBundle bundeleSetSound = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SOUND);
                mMainActivity.processBundle(bundeleSetSound);
                break;
            case SETTING_FAVORITE_CHANNEL:
                TransitionBundle bundeleSetFavorite = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL);
                mMainActivity.processBundle(bundeleSetFavorite);
                break;
            case SETTING_NUGU_SERVICE_AGREE:
                // The agreement flag selects the view. "0" opens the pre-agreement view, "1" opens
                // the terms view after calling callFromHalfUi(false), and any other value opens
                // nothing.
                if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("0")) {
                    NuguAgreeManager.INSTANCE.showView(mMainActivity, "BEFORE_AGREE");
                } else if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("1")) {
                    NuguAgreeManager.INSTANCE.callFromHalfUi(false);
                    NuguAgreeManager.INSTANCE.showView(mMainActivity, "CALL_OF_TERMS");
                }
                break;
            case SETTING_CONNECT_NUGU_MOBILE:
                STBGlobal.getInstance().showNUGUAppConnect();
                break;
            case SETTING_NUGU_HELP:
                // Asks another app to start its help screen by broadcasting a fixed JSON command
                // to one named package rather than to any receiver.
                Intent intet = new Intent();
                intet.setAction("NUGU_AI_BROADCAST_FROM_APP");
                intet.setPackage("com.skt.aidev.nugustb");
                intet.putExtra("param", "{\"from\":\"com.skb.google.tv\",\"value\":{\"extras\":\"\",\"domain\":\"nugu_help\"},\"command\":\"start_activity\"}");
                mMainActivity.sendBroadcast(intet);
                break;
            case SETTING_USE_VOICE_COMMAND:
                TransitionBundle bundleNuguMicSet = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_NUUG_MIC);
                mMainActivity.processBundle(bundleNuguMicSet);
                break;
            case SETTING_CONNECTION_KIDS_MOBILE:
                TransitionBundle bundleKidsAppConnect = new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT);
                mMainActivity.processBundle(bundleKidsAppConnect);
                break;
            case SETTING_FAMILY_SETTOP_INFO:
            // Both menu IDs open the same family set-top connect popup.
            case SETTING_CONNECT_FAMILY_SETTOP:
                FamilyStbPopupManager.getInstance(mMainActivity).showFamilyStbConnect();
                break;
            case SETTING_FAMILY_GALLERY:
                TransitionBundle bundleSenior = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SENIOR);
                mMainActivity.processBundle(bundleSenior);
                break;
            case SETTING_USER_CUSTOMIZE_START_SCREEN:
                TransitionBundle bundleStartScreen = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER);
                bundleStartScreen.putBoolean("DATA_BOOLEAN_START_SCREEN", true);
                mMainActivity.processBundle(bundleStartScreen);
                break;
            case MULTI_VIEW:
                // Multiview starts unless the UI is visible, a fragment is shown and the player is
                // already in MULTIVIEW. In that one case it only logs.
                if (!mMainActivity.isUIVisibility() || mMainActivity.getCurrentFragment() == null || MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()) {
                    // Fragments are cleared before the multiview bundle so it opens on an empty
                    // stack, focused on index 0 with its menu open.
                    mMainActivity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                    PlayBundle bundleMultiview = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
                    bundleMultiview.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true);
                    bundleMultiview.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);
                    bundleMultiview.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", receiveData.info.keepWebHistory);
                    mMainActivity.processBundle(bundleMultiview);
                } else {
                    LogUtil.info(TAG, "processNavigateNativeMenu current status is multi view");
                }
                break;
            case MULTI_VIEW_SETTING:
                TransitionBundle bundleMultiViewSetting = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
                mMainActivity.processBundle(bundleMultiViewSetting);
                break;
            case SETTING_GOOGLE_SETTING:
            case ANDROID_SETTING:
                // Both settings IDs open the platform settings screen through the standard
                // android.settings.SETTINGS action.
                Intent intent = new Intent("android.settings.SETTINGS");
                mMainActivity.startActivity(intent);
                break;
            case NOTIFICATION:
                TvNotificationManager.getInstance(mMainActivity).startNotificationPanel();
                break;
            case SEND_CONNECT_MOBILE_SMS_POPUP:
                TransitionBundle bundleMobileConnect = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE);

                // Same source-menu mapping as the connect screen above, except that NUDGE maps to
                // "tv-nugu-popup" here rather than "tv-nugu".
                if ("GNB".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleMobileConnect.putString("BTV_CONNECT_JOIN", "tv-gnb");
                } else if ("MY".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleMobileConnect.putString("BTV_CONNECT_JOIN", "tv-my-setting");
                } else if ("NUDGE".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleMobileConnect.putString("BTV_CONNECT_JOIN", "tv-nugu-popup");
                } else if ("BANNER".equalsIgnoreCase(receiveData.info.fromMenu)) {
                    bundleMobileConnect.putString("BTV_CONNECT_JOIN", "tv-ban-popup");
                }

                mMainActivity.processBundle(bundleMobileConnect);
                break;
            case FAMILY_ALBUM_GUIDE:
                TransitionBundle bundleShowFamilyAlbumInfo = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_GUIDE);
                mMainActivity.processBundle(bundleShowFamilyAlbumInfo);
                break;
            case SETTING_CONNECT_ALBERT:
                TransitionBundle bundleConnectAlbert = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ALBERT_CONNECT);
                mMainActivity.processBundle(bundleConnectAlbert);
                break;
            case ADD_PROFILE:
                TransitionBundle bundleAddProfile = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_INPUT_BTV_ADD_PROFILE);
                mMainActivity.processBundle(bundleAddProfile);
                break;
            case CHANGE_PROFILE_NICK_NAME:
                TransitionBundle bundleChangeNickName = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_INPUT_BTV_NICK_NAME);
                mMainActivity.processBundle(bundleChangeNickName);
                break;
            case SUGGEST_CHANNEL:
                TransitionBundle bundleSuggestCh = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_SUGGEST_CHANNEL);
                mMainActivity.processBundle(bundleSuggestCh);
                break;
            case ANDROID_NOTI_SETTING:
                TvNotificationManager.getInstance(mMainActivity).startNotificationPermission();
                break;
        }
    }

    /**
     * Runs one live-TV action chosen by actionType and normally ends with sendLiveTvService
     * carrying the action, channel number and success flag. BA and BR with a valid service ID
     * return early because setBlockChannel sends that reply itself.
     */
    public void processLiveTvService(JSONObject parameter) {
        boolean isSuccess;
        ReceiveSTBV5IF202 receiveData = new ReceiveSTBV5IF202(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processLiveTvService invalid parameter");
            return;
        }

        // An empty actionType would match no case and is rejected before the switch.
        if (TextUtils.isEmpty(receiveData.info.getActionType())) {
            LogUtil.info(TAG, "processLiveTvService invalid parameter");
            return;
        }

        LogUtil.info(TAG, "processLiveTvService actionType : " + receiveData.info.getActionType() + ", serviceId : " + receiveData.info.getServiceId());

        STBGlobal stbGlobal = STBGlobal.getInstance();
        isSuccess = true;
        switch (receiveData.info.getActionType()) {
            case "M":
                LogUtil.info(TAG, "processLiveTvService TYPE_LIVE_M");
                // M tunes to the requested channel. Success means the play bundle was dispatched,
                // not that tuning finished.
                isSuccess = playLiveChannel(receiveData.info);
                break;
            case "P":
                PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
                // P reports whatever the live player's back-key handling returns.
                isSuccess = playerManager.processLivePlayerBackKey();
                break;
            case "R":
                // 예약처리
                isSuccess = reserveChannel(receiveData.info, stbGlobal);
                break;
            case "D":
                // 예약 취소 처리
                if (TextUtils.isEmpty(receiveData.info.getChannelNo())) {
                    // D with no channel number shows a failure toast and replies false without
                    // touching any reservation.
                    String channelNumStr = receiveData.info.getChannelNo();
                    AndroidUtil.showToastDescMainSub(stbGlobal, channelNumStr, "시청 예약 취소가 실패하였습니다.", 3000);
                    isSuccess = false;
                } else {
                    // Rebuilds the reservation from the request so delReservation can match it.
                    // The reservation time is stamped with the current clock.
                    SSMReservationItem reservationItem = new SSMReservationItem();
                    reservationItem.channelNo = receiveData.info.getChannelNo();
                    reservationItem.serviceID = receiveData.info.getServiceId();
                    reservationItem.channelName = receiveData.info.getChannelName();
                    reservationItem.programName = receiveData.info.getProgramName();
                    reservationItem.lStartTime = AndroidUtil.getLongValue(receiveData.info.getStartTime());
                    reservationItem.lEndTime = AndroidUtil.getLongValue(receiveData.info.getEndTime());
                    reservationItem.lResevationTime = System.currentTimeMillis();

                    // The channel number is parsed with -1 as the fallback. The styled toast line
                    // is built only for a non-negative number with both names present, and
                    // otherwise spanMessage stays null.
                    int channelNumInt = AndroidUtil.getIntValue(reservationItem.channelNo, -1);
                    SpannableString spanMessage = null;
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String startTimeText = format.format(reservationItem.lStartTime);
                    String endTimeText = format.format(reservationItem.lEndTime);

                    if (channelNumInt >= 0 && reservationItem.channelName != null && reservationItem.programName != null) {
                        // %03d pads the number to three digits. Channel "7" with names A and B
                        // gives "007 A B  HH:mm ~ HH:mm", while channel 1234 stays four digits.
                        String message = String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", channelNumInt, reservationItem.channelName, reservationItem.programName, startTimeText, endTimeText);
                        spanMessage = new SpannableString(message);
                        // The span covers the first three characters, the padded channel number,
                        // and uses the given value unchanged as its foreground color.
                        spanMessage.setSpan(new ForegroundColorSpan(-700097), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // A zero result from STBGlobal counts as success and is mirrored into the
                    // activity. Any other result replies false and shows the error toast.
                    if (stbGlobal.delReservation(reservationItem) == 0) {
                        mMainActivity.delReservation(reservationItem);
                    } else {
                        isSuccess = false;
                        AndroidUtil.showErrorToastDescMainSub(stbGlobal, spanMessage, mMainActivity.getString(R.string.live_tv_remove_reservation_failed), 3000);
                    }
                }
                break;
            case "V":
                LogUtil.info(TAG, "processLiveTvService callUrl : " + receiveData.info.getCallUrl());
                if (!TextUtils.isEmpty(receiveData.info.getCallUrl())) {
                    // V plays a virtual channel from callUrl. An empty URL dispatches nothing.
                    PlayBundle bundlePlayVirtualChannel = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
                    bundlePlayVirtualChannel.putString("DATA_STRING_VIRTUAL_CHANNEL", receiveData.info.getCallUrl());
                    mMainActivity.processBundle(bundlePlayVirtualChannel);
                }
                break;
            case "BA":
                // BA accepts only a non-empty numeric service ID before touching channel state.
                if (!TextUtils.isEmpty(receiveData.info.getServiceId()) && AndroidUtil.checkNumberValue(receiveData.info.getServiceId())) {
                    int playingChannelID = -1;
                    // The playing channel is known only while LIVE is playing. Otherwise it stays
                    // -1 and matches no service ID.
                    if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
                        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                        if (channelInfo != null) {
                            playingChannelID = channelInfo.getSid();
                        }
                    }

                    // A bookmarked channel is refused with a toast, and so is the channel now
                    // playing. Both break to the final reply with false.
                    if (!mMainActivity.isLiveBookmark(receiveData.info.getServiceId())) {
                        if (playingChannelID == AndroidUtil.getIntValue(receiveData.info.getServiceId())) {
                            AndroidUtil.showToast(mMainActivity, mMainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove));
                            isSuccess = false;
                            break;
                        }
                        setBlockChannel(receiveData, true);
                    } else {
                        AndroidUtil.showToast(mMainActivity, mMainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove));
                        isSuccess = false;
                        break;
                    }
                    // The normal path returns here because setBlockChannel sends its own reply,
                    // possibly only after a server response.
                    return;
                }
                break;
            case "BR":
                if (!TextUtils.isEmpty(receiveData.info.getServiceId()) && AndroidUtil.checkNumberValue(receiveData.info.getServiceId())) {
                    // BR goes through the same numeric check and hands off to setBlockChannel with
                    // isAdd false, which also replies by itself.
                    setBlockChannel(receiveData, false);
                    return;
                }
                break;
            default:
                // Unknown action codes reply false.
                isSuccess = false;
                break;
        }

        // Reached by M, P, R, D, V, the refused BA cases and unknown codes. The reply echoes the
        // action and channel number with the outcome.
        SendInterfaceManager.getInstance().sendLiveTvService(receiveData.info.getActionType(), receiveData.info.getChannelNo(), isSuccess);
    }

    public void processPlayVod(JSONObject parameter) {
        LogUtil.info(TAG, "processPlayVod");
    }

    public void processStopVod(JSONObject parameter) {
        // While asleep the request is dropped, and no reply is sent.
        if (mMainActivity.getIsSleepProcess() || STBAPIManager.getInstance().isSleep()) {  // sleep 모드일 때는 처리하지 않는다.
            LogUtil.info(TAG, "processStopVod, stb is sleep");
            return;
        }

        LogUtil.info(TAG, "processStopVod");
        final ReceiveSTBV5IF204 receiveData = new ReceiveSTBV5IF204(parameter);

        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        // Matching on the enum name catches VOD, PROMOTION_VOD_START, PROMOTION_VOD_MID and any
        // other constant whose name contains VOD.
        if (mediaType != null && mediaType.name().contains("VOD")) {
            // The stop bundle is posted to the main looper, so it runs later on the main thread
            // whatever thread delivered the request. receiveData is final so the lambda can read
            // it.
            new Handler(Looper.getMainLooper()).post(() -> {
                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                if (receiveData.info == null) {
                    LogUtil.info(TAG, "processStopVod info is empty");
                } else {
                    LogUtil.info(TAG, "processStopVod hideSynopsis : " + receiveData.info.isHideSynopsis() + ", postRoll : " + receiveData.info.isPostRoll());
                    bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", receiveData.info.isPostRoll());
                    // The request carries a hide flag while the bundle wants a show flag, so the
                    // value is negated. Without info, both extras are left unset.
                    bundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", !receiveData.info.isHideSynopsis());
                }
                mMainActivity.processBundle(bundle);
            });

        } else {
            LogUtil.info(TAG, "processStopVOD() getCurrentPlayerType is not VOD.");
        }
    }

    /**
     * A parse failure replies FAIL at once. Otherwise the parsed info and the caller's command
     * code go to the activity, which does the PIP work.
     */
    public void processPlayChannelPip(JSONObject parameter, int arg2) {
        LogUtil.info(TAG, "processPlayChannelPip");
        ReceiveSTBV5IF205 receiveData = new ReceiveSTBV5IF205(parameter);
        if (receiveData.info == null) {
            SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.FAIL);
            return;
        }

        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        // The command code travels with the object so the activity's SEND_JSON_DATA handling can
        // tell which interface the object belongs to.
        bundle.putInteger("BUNDLE_PROCESS_COMMAND", arg2);
        bundle.putObject("BUNDLE_PROCESS_OBJECT", receiveData.info);
        mMainActivity.processBundle(bundle);
    }

    /**
     * The parameter is unused. The token result arrives asynchronously through
     * mTokenStateCallBack.
     */
    public void processRequestToken(JSONObject parameter) {
        LogUtil.info(TAG, "processRequestToken");

        TokenKeyManager.getTokenKey(mTokenStateCallBack);
    }

    public void processOpenPopup(JSONObject parameter) {
        LogUtil.info(TAG, "processOpenPopup");

        ReceiveSTBV5IF208 receiveData = new ReceiveSTBV5IF208(parameter);
        // Requires info, a data type and non-empty data.
        if (receiveData.info == null
                || receiveData.info.dataType == null
                || TextUtils.isEmpty(receiveData.info.dataInfo)) {
            return;
        }

        // Only the URL type opens anything. It shows a dimmed web popup with the URL and the
        // source menu, and other types are ignored.
        if (receiveData.info.dataType == ReceiveSTBV5IF208.DataType.URL) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);
            bundle.putString("DATA_STRING_CALL_URL", receiveData.info.dataInfo);
            bundle.putString("DATA_STRING_FROM_MENU", receiveData.info.fromMenu);
            mMainActivity.processBundle(bundle);
        }
    }

    /**
     * Launches an app through TvAppManager. It may notify the web of leaving a virtual VOD
     * channel, rewrites one package, and adds deep-link data when asked.
     */
    public void processLaunchApp(JSONObject parameter) {
        LogUtil.info(TAG, "processLaunchApp");

        ReceiveSTBV5IF209 receiveData = new ReceiveSTBV5IF209(parameter);
        if (receiveData.info== null) {
            return;
        }

        Bundle launchBundle = null;
        // The extra object is passed on as its toString text under BUNDLE_DATA_EXTRA. With no
        // extra, the launch Bundle stays null.
        if (receiveData.info.getExtra() != null) {
            LogUtil.info(TAG, "processLaunchApp extra : " + receiveData.info.getExtra().toString());
            launchBundle = new Bundle();
            launchBundle.putString(BUNDLE_DATA_EXTRA, receiveData.info.getExtra().toString());
        }

        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        // On a VOD-type virtual channel the web is told to exit that channel before launching,
        // unless the request asks to keep it.
        if (!receiveData.info.getKeepVodChannel() && channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
            SendInterfaceManager.getInstance().sendRefreshWebScreen(SendSTBV5IF424.ScreenInfo.EXIT_VIRTUAL_VOD_CHANNEL);
        }

        // Requests naming one package, or carrying a specific vass ID, are redirected to a fixed
        // replacement package with the vass ID cleared.
        if (receiveData.info.getPackageName().equalsIgnoreCase("com.evtavik.kidsbooks")
            || "kidsbooks_and".equalsIgnoreCase(receiveData.info.getVassId())) {
            receiveData.info.setPackageName("com.evtavik.zemkids");
            receiveData.info.setVassId(null);
        }
        // deepLink adds the series, episode and resolution IDs plus the raw data string. Any other
        // option launches with only the package, vass ID and extra bundle.
        if ("deepLink".equalsIgnoreCase(receiveData.info.getOption())) {
            OttData deepLinkData = new OttData();
            deepLinkData.setSris_id(receiveData.info.getSrisId());
            deepLinkData.setEpsd_id(receiveData.info.getEpsdId());
            deepLinkData.setEpsd_rslu_id(receiveData.info.getEpsdRsluId());
            String appData = receiveData.info.getData();

            TvAppManager.getInstance(mMainActivity).launchTvApp(new AppLaunchItem(receiveData.info.getPackageName(), receiveData.info.getVassId(), launchBundle, appData, deepLinkData, false, false, false, null));
        } else {
            TvAppManager.getInstance(mMainActivity).launchTvApp(new AppLaunchItem(receiveData.info.getPackageName(), receiveData.info.getVassId(), launchBundle, null, null, false, false, false, null));
        }
    }

    /**
     * Deletes one recently watched VOD, or all of them when the action is A.
     */
    public void processDeleteRecentVod(JSONObject parameter) {
        LogUtil.info(TAG, "processDeleteRecentVod");

        ReceiveSTBV5IF210 receiveData = new ReceiveSTBV5IF210(parameter);
        if (receiveData.info == null) {
            return;
        }

        String episodeId = receiveData.info.getEpisodeId();
        boolean isDelAll = receiveData.info.getActionType() == ReceiveSTBV5IF210.ActionType.A;

        LogUtil.info(TAG, "processDeleteRecentVod actionType : " + receiveData.info.getActionType() + ", episodeId : " + episodeId);

        // A delete-all sends an empty episode ID with the all flag. A single delete needs a
        // non-empty ID, or nothing is sent to the server.
        if (isDelAll) {
            episodeId = "";
        } else if (TextUtils.isEmpty(episodeId)) {
            LogUtil.info(TAG, "processDeleteRecentVod episodeID is empty");
            return;
        }
        ServerGlobal.getInstance().delVODWatchList(episodeId, isDelAll);
    }

    /**
     * Adds or removes a favorite. actionType 1 adds, 2 deletes one and 3 deletes all. contentsType
     * 6 goes to the channel server requests, while 4 and 5 change local VOD and VAS bookmarks.
     * Other codes do nothing, and only the channel path sends a reply.
     */
    public void processFavoriteSetting(JSONObject parameter) {
        LogUtil.info(TAG, "processFavoriteSetting");

        ReceiveSTBV5IF211 receiveData = new ReceiveSTBV5IF211(parameter);
        if (receiveData.info == null) {
            return;
        }

        int actionType = receiveData.getActionType();
        int contentsType = receiveData.getContentType();
        String episodeID = receiveData.getContentID();
        ArrayList<String> episodeIdList = new ArrayList<>();
        // The single ID is wrapped in a list because delBookmark takes a list. A null ID leaves
        // the list empty.
        if (episodeID != null) {
            episodeIdList.add(episodeID);
        }

        LogUtil.info(TAG, "processFavoriteSetting actionType: " + actionType + ", contentsType : " + contentsType + ", episodeID : " + episodeID);

        switch (actionType) {
            case 1:
                if (contentsType == 6) {
                    requestAddFavoriteChannel(episodeID);
                } else if (contentsType == 4) {
                    MeTVSharedPref.getInstance().addBookmark(SSMEnumData.eGROUP.GROUP_VOD, episodeID, false);
                } else if (contentsType == 5) {
                    MeTVSharedPref.getInstance().addBookmark(SSMEnumData.eGROUP.GROUP_VAS, episodeID, false);
                }
                break;
            case 2:
                if (contentsType == 6) {
                    requestDeleteFavoriteChannel(episodeID, false);
                } else if (contentsType == 4) {
                    // The group code strings and trailing numbers are passed to delBookmark as
                    // they are. The delete-all branches below use different ones.
                    MeTVSharedPref.getInstance().delBookmark("1", episodeIdList, 1);
                } else if (contentsType == 5) {
                    MeTVSharedPref.getInstance().delBookmark("2", episodeIdList, 1);
                }
                break;
            case 3:
                if (contentsType == 6) {
                    // all delete
                    requestDeleteFavoriteChannel(episodeID, true);
                } else if (contentsType == 4) {
                    MeTVSharedPref.getInstance().delBookmark("7", episodeIdList, 0);
                } else if (contentsType == 5) {
                    MeTVSharedPref.getInstance().delBookmark("8", episodeIdList, 0);
                }
                break;
        }
    }

    /**
     * Forwards the reload request to the activity like the other SEND_JSON_DATA methods. There is
     * no null check here, so a null info is passed through as is.
     */
    public void processReload(JSONObject parameter, int arg2) {
        LogUtil.info(TAG, "processReload");

        ReceiveSTBV5IF212 receiveData = new ReceiveSTBV5IF212(parameter);
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        bundle.putInteger("BUNDLE_PROCESS_COMMAND", arg2);
        bundle.putObject("BUNDLE_PROCESS_OBJECT", receiveData.info);
        mMainActivity.processBundle(bundle);
    }

    /**
     * Encrypts or decrypts text with a key built from the request's date-time, and returns the
     * reply string. A missing info, text or date-time returns null with no reply.
     */
    public String processEncryptData(JSONObject parameter) {
        LogUtil.info(TAG, "processEncryptData");

        ReceiveSTBV5IF214 receiveData = new ReceiveSTBV5IF214(parameter);
        String cryptedData = null;

        if (receiveData.info == null || receiveData.info.getText() == null || receiveData.info.getDateTime() == null) {
            return null;
        }

        LogUtil.info(TAG, "processEncryptData cryptType : " + receiveData.info.getCryptType().value + ", dateTime : " + receiveData.info.getDateTime());
        String keyDate = "";
        // For the EPS target the key material is "SK" followed by the date-time, so "X" becomes
        // "SKX". Other targets use the date-time alone.
        if (receiveData.info.getCryptTarget() == ReceiveSTBV5IF214.CryptTarget.EPS) {
            keyDate = "SK" + receiveData.info.getDateTime();
        } else {
            keyDate = receiveData.info.getDateTime();
        }

        if (receiveData.info.getCryptType() == ReceiveSTBV5IF214.CryptType.ENCRYPT) {
            // The target is converted to the other enum by constant name, so both enums must
            // declare the same names or valueOf throws IllegalArgumentException.
            cryptedData = AESUtil.aesEncode(receiveData.info.getText(), keyDate, ReceiveIfNext412.CryptTarget.valueOf(receiveData.info.getCryptTarget().name()));
        } else if (receiveData.info.getCryptType() == ReceiveSTBV5IF214.CryptType.DECRYPT) {
            cryptedData = AESUtil.aesDecode(receiveData.info.getText(), keyDate, ReceiveIfNext412.CryptTarget.valueOf(receiveData.info.getCryptTarget().name()));
        }
        // A failed operation, or a crypt type that is neither value, yields an empty string so the
        // reply always carries a string.
        if (cryptedData == null) {
            cryptedData = "";
        }

        return SendInterfaceManager.getInstance().sendEncryptData(cryptedData);
    }

    /**
     * Builds a device-info reply whose sources depend on type. nugu and all ask the pairing
     * server, nps and all go through mDeviceHandler's RCU pairing exchange, and nuguMobile only
     * checks the local provider. Other types send nothing.
     */
    public void processDeviceInfo(JSONObject parameter) {
        LogUtil.info(TAG, "processDeviceInfo");
        ReceiveSTBV5IF218 receiveData = new ReceiveSTBV5IF218(parameter);
        if (receiveData.info == null || receiveData.info.type == null) {
            LogUtil.info(TAG, "processDeviceInfo invalid parameter");
            return;
        }

        // sendData is final and shared with the response callback and the handler, which fill in
        // parts of it before it is sent.
        final SendSTBV5IF218 sendData = new SendSTBV5IF218(receiveData.info.type);
        // Success and failure both go through processResponse, so the reply is still sent after a
        // failed request, just with null pairing-server info.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.info(TAG, "processDeviceInfo serverResponse onResponse");
                processResponse(baseResponseDto);
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isHandled, Throwable t) {
                LogUtil.info(TAG, "processDeviceInfo serverResponse onFailure");
                processResponse(baseResponseDto);
            }

            private void processResponse(BaseResponseDto baseResponseDto) {
                if (baseResponseDto instanceof ResponseUORPS_005) {
                    sendData.setNuguInfo((ResponseUORPS_005) baseResponseDto);
                } else {
                    sendData.setNuguInfo(null);
                }

                // For nugu the reply goes out once the server info is set. For the only other type
                // reaching here, all, the mobile check is added and the RCU exchange in
                // mDeviceHandler sends it.
                if ("nugu".equals(receiveData.info.type)) {
                    SendInterfaceManager.getInstance().sendDeviceInfo(sendData);
                } else {
                    sendData.setNuguMobileInfo(checkConnectionNuguMobile());
                    mDeviceHandler.sendMessage(mDeviceHandler.obtainMessage(HANDLE_CODE_PAIRING_DEVICE_INFO, sendData));
                }
            }
        };

        if ("all".equals(receiveData.info.type)) {
            requestCheckPairing(serverResponse);
        } else if ("nps".equals(receiveData.info.type)) {
            // nps skips the server request and starts the RCU pairing exchange directly.
            mDeviceHandler.sendMessage(mDeviceHandler.obtainMessage(HANDLE_CODE_PAIRING_DEVICE_INFO, sendData));
        } else if ("nugu".equals(receiveData.info.type)) {
            requestCheckPairing(serverResponse);
        } else if ("nuguMobile".equals(receiveData.info.type)) {
            sendData.setNuguMobileInfo(checkConnectionNuguMobile());
            SendInterfaceManager.getInstance().sendDeviceInfo(sendData);
        }
    }

    /**
     * Asks the pairing server about this set-top using its ID and MAC address. The add_pair and
     * auth_type values are fixed for this request.
     */
    private void requestCheckPairing(ServerResponse serverResponse) {
        LogUtil.info(TAG, "requestCheckPairing");

        RequestUORPS_005 params = new RequestUORPS_005();
        params.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        params.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        params.add_pair.mValue = "senior";
        params.auth_type.mValue = "NUGU_ALBERT";

        ServerRequest.INSTANCE.request(params, serverResponse);
    }

    /**
     * Runs the RCU part of a device-info reply as a chain of messages. A start message stores
     * sendData, the pairing list reply counts paired items, and an optional agreement reply adds
     * consent flags. The reply is sent once the chain ends. The Handler binds to the looper of the
     * thread that creates this instance.
     */
    private final Handler mDeviceHandler = new Handler(new Handler.Callback() {
        // The reply being assembled. A new start message replaces it, and later chain steps write
        // into whatever object is stored here.
        private SendSTBV5IF218 mSendData;

        @Override
        public boolean handleMessage(Message msg) {
            // Messages without an object are ignored and do not end the chain, so nothing is sent
            // and nothing is unregistered.
            if (msg == null || msg.obj == null) {
                return false;
            }

            // Each branch that still waits for another reply clears isSend. Every other path
            // reaches the send-and-clean-up step at the end.
            boolean isSend = true;

            switch (msg.what) {
                case HANDLE_CODE_PAIRING_DEVICE_INFO:
                    if (msg.obj instanceof SendSTBV5IF218) {
                        mSendData = (SendSTBV5IF218) msg.obj;

                        // Without an RCU request handler there is nothing to ask, so the reply
                        // goes out with only the data gathered so far.
                        if (TVSManager.getInstance().getRCURequestHandler() == null) {
                            SendInterfaceManager.getInstance().sendDeviceInfo(mSendData);
                        } else {
                            // Registers as a response handler so the pairing list reply arrives
                            // here as a REQUEST_GET_PAIRING_LIST message.
                            TVSManager.getInstance().addRCUResponseHandler(mDeviceHandler);
                            // request the pairing list
                            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
                        }
                    }
                    isSend = false;
                    break;
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    LogUtil.info(TAG, "mDeviceHandler REQUEST_GET_PAIRING_LIST");
                    if (msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                        SmartRCUAgentItem.ResponsePairingList pairingList = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                        // Pairing items count only with result code "0000". Any other result, or a
                        // missing list, zeroes the pairing info below and sends at once.
                        if (pairingList.PairingItems != null && pairingList.ResultCode != null && pairingList.ResultCode.equalsIgnoreCase("0000")) {
                            String serviceID = "";
                            String userNumber = "";
                            String userID = "";
                            int oksusuCount = 0;
                            int plusCount = 0;
                            int sCount= 0;
                            int zCount= 0;
                            ArrayList<SmartRCUAgentItem.PairingItem> pairingItems = new ArrayList<>();
                            // Counts items by service type. O items are also collected, and their
                            // IDs come from the last one seen. For types O, B, S, O the counts are
                            // 2, 1, 1, 0, with IDs from the fourth item. Null items and other
                            // types are skipped.
                            for (SmartRCUAgentItem.PairingItem item : pairingList.PairingItems) {
                                if (item != null && ("O".equalsIgnoreCase(item.ServiceType))) {
                                    oksusuCount++;
                                    pairingItems.add(item);
                                    serviceID = item.PairingID;
                                    userNumber = item.UserNumber;
                                    userID = item.UserID;
                                } else {
                                    if (item != null) {
                                        if ("B".equalsIgnoreCase(item.ServiceType)) {
                                            plusCount++;
                                        } else if ("S".equalsIgnoreCase(item.ServiceType)) {
                                            sCount++;
                                        } else if ("Z".equalsIgnoreCase(item.ServiceType)) {
                                            zCount++;
                                        }
                                    }
                                }
                            }

                            mSendData.setPairingInfo(oksusuCount, plusCount, sCount, zCount, serviceID, userNumber, userID);
                            // Any O items trigger an agreement request for them, and sending waits
                            // for that reply. With none, the reply goes out now.
                            if (pairingItems.size() > 0) {
                                Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                                // request the agreement of the paired items
                                message.what = TVSManager.REQUEST_AGREEMENT;
                                message.obj = pairingItems;
                                TVSManager.getInstance().getRCURequestHandler().sendMessage(message);
                                isSend = false;
                            }
                        } else {
                            LogUtil.info(TAG, "mDeviceHandler REQUEST_GET_PAIRING_LIST PairingItems is empty");
                            mSendData.setPairingInfo(0, 0, 0, 0, "", "", "");
                        }
                    }
                    break;
                case TVSManager.REQUEST_AGREEMENT:
                    LogUtil.info(TAG, "mDeviceHandler REQUEST_AGREEMENT");
                    if (msg.obj instanceof SmartRCUAgentItem.ResponseAgreement) {
                        SmartRCUAgentItem.ResponseAgreement agreement = (SmartRCUAgentItem.ResponseAgreement) msg.obj;
                        // Adds the consent values from the agreement reply. The chain then ends
                        // and the reply is sent.
                        mSendData.setAgree(agreement.PurchaseList, agreement.UnlimitedVod);
                    }

                    break;
            }

            // All pending messages are dropped and the handler unregistered before sending, so a
            // late RCU reply cannot alter or resend a finished reply.
            if (isSend) {
                mDeviceHandler.removeCallbacksAndMessages(null);
                TVSManager.getInstance().removeRCUResponseHandler(mDeviceHandler);
                SendInterfaceManager.getInstance().sendDeviceInfo(mSendData);
            }

            return false;
        }
    });

    /**
     * Opens a dimmed web popup for the commerce URL. TV_POINT and TV_PAY add a URL type extra, and
     * other types open the popup without one.
     */
    public void processOpenPopupTvCommerce(JSONObject parameter) {
        LogUtil.info(TAG, "processOpenPopupTvCommerce");

        ReceiveSTBV5IF219 receiveData = new ReceiveSTBV5IF219(parameter);
        if (receiveData.info == null || receiveData.info.getType() == null || receiveData.info.getUrl() == null) {
            return;
        }

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString("DATA_STRING_CALL_URL", receiveData.info.getUrl());
        bundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);
        if (receiveData.info.getType() == ReceiveSTBV5IF219.Type.TV_POINT) {
            bundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPOINT");
        } else if (receiveData.info.getType() == ReceiveSTBV5IF219.Type.TV_PAY) {
            bundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPAY");
        }
        mMainActivity.processBundle(bundle);
    }

    /**
     * Passes the resize request to the activity with its command code. A parse failure does
     * nothing.
     */
    public void processResizeMainPlayer(JSONObject parameter, int command) {
        LogUtil.info(TAG, "processResizeMainPlayer");

        ReceiveSTBV5IF220 receiveData = new ReceiveSTBV5IF220(parameter);
        if (receiveData.info == null) {
            return;
        }

        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        bundle.putInteger("BUNDLE_PROCESS_COMMAND", command);
        bundle.putObject("BUNDLE_PROCESS_OBJECT", receiveData.info);
        mMainActivity.processBundle(bundle);
    }

    public void processOpenToast(JSONObject parameter) {
        LogUtil.info(TAG, "processOpenToast");

        ReceiveSTBV5IF221 receiveData = new ReceiveSTBV5IF221(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processOpenToast() receiveData.info is null. return.");
            return;
        }

        // A toast needs at least a title or a message. The other part may be null.
        if (receiveData.info.getToastTitle() == null && receiveData.info.getToastMsg() == null) {
            LogUtil.info(TAG, "processOpenToast() receiveData toast_title and toast_msg is null. return.");
            return;
        }

        AndroidUtil.showToastDescMainSub(mMainActivity, receiveData.info.getToastTitle(), receiveData.info.getToastMsg());
    }

    /**
     * Refreshes licenses and then, if LIVE is playing, re-tunes the current channel through
     * Payment so the refreshed rights take effect on it.
     */
    public void processMonthlyPurchase() {
        LogUtil.info(TAG, "processMonthlyPurchase");

        Payment.INSTANCE.requestLicenseRefresh(msg -> {
            if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
                AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                if (channelInfo != null) {
                    Payment.INSTANCE.requestChannelTune(channelInfo.getCh(), false);
                }
            }
            return false;
        });

    }

    /**
     * Stores the 224 consent values and asks the RCU side for the pairing list. m224Handler
     * applies the values to paired items when the list arrives.
     */
    public void processOksusuPurchaseInfo(JSONObject parameter) {
        LogUtil.info(TAG, "processOksusuPurchaseInfo");

        ReceiveSTBV5IF224 receiveData = new ReceiveSTBV5IF224(parameter);

        temp224PurchaseList = null;
        temp224UnlimitedVod = null;

        temp224PurchaseList = receiveData.getPurchaseList();
        temp224UnlimitedVod = receiveData.getUnlimitedVod();

        // With no RCU request handler the values are stored but no exchange starts.
        if (TVSManager.getInstance().getRCURequestHandler() != null) {
            TVSManager.getInstance().addRCUResponseHandler(m224Handler);
            // request the pairing list
            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
        }
    }

    /**
     * Completes the 224 exchange. A pairing list with O items sends one REQUEST_UPDATE_AGREEMENT
     * carrying the mapped values and keeps the handler registered. Any other message ends the
     * exchange by clearing messages and unregistering.
     */
    private Handler m224Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == TVSManager.REQUEST_GET_PAIRING_LIST) {
                LogUtil.info(TAG, "processOksusuPurchaseInfo handler REQUEST_GET_PAIRING_LIST");
                if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                    SmartRCUAgentItem.ResponsePairingList pairingList = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                    // As in mDeviceHandler, the list counts only with result code "0000".
                    if (pairingList.PairingItems != null && pairingList.ResultCode != null && pairingList.ResultCode.equalsIgnoreCase("0000")) {
                        LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItems is not empty");
                        ArrayList<SmartRCUAgentItem.PairingItem> pairingItems = new ArrayList<>();
                        for (SmartRCUAgentItem.PairingItem item : pairingList.PairingItems) {
                            // Only O items are collected for the update. B items are just logged.
                            if (item != null && ("O".equalsIgnoreCase(item.ServiceType))) {
                                LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is oksusu");
                                pairingItems.add(item);
                            } else if (item != null && "B".equalsIgnoreCase(item.ServiceType)) {
                                LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is plus");
                            }
                        }

                        if (pairingItems.size() > 0) {
                            LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is oksusu");
                            Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                            // renew the product list of the paired items
                            message.what = TVSManager.REQUEST_UPDATE_AGREEMENT;

                            // String flags map to message arguments. For purchase, "0" gives 2,
                            // "1" gives 1 and anything else 0. For unlimited VOD, "0" gives 2, "1"
                            // gives 1 and anything else 1. So null and "1" from the request give
                            // arguments 0 and 1.
                            int pruchaseList = 0;
                            int unlimitedVod = 1;
                            if ("0".equalsIgnoreCase(temp224PurchaseList)) {
                                pruchaseList = 2;
                            } else if ("1".equalsIgnoreCase(temp224PurchaseList)) {
                                pruchaseList = 1;
                            }

                            if ("0".equalsIgnoreCase(temp224UnlimitedVod)) {
                                unlimitedVod = 2;
                            } else if ("1".equalsIgnoreCase(temp224UnlimitedVod)) {
                                unlimitedVod = 1;
                            }

                            LogUtil.info(TAG, "handler pruchaseList : " + pruchaseList + ", unlimitedVod : " + unlimitedVod);

                            message.obj = pairingItems;
                            message.arg1 = pruchaseList;
                            message.arg2 = unlimitedVod;
                            TVSManager.getInstance().getRCURequestHandler().sendMessage(message);

                            // Returns without cleanup so the handler stays registered. The next
                            // message with any other what, such as the reply to this update,
                            // reaches the cleanup below.
                            return false;
                        }
                    } else {
                        LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItems is empty");
                    }
                }
            }

            // Ends the exchange for every path except the update send: an unknown what, a bad list
            // or no O items.
            m224Handler.removeCallbacksAndMessages(null);
            TVSManager.getInstance().removeRCUResponseHandler(m224Handler);

            return false;
        }
    });

    public void processGetGateWayIpAddress(JSONObject parameter) {
        LogUtil.info(TAG, "processGetGateWayIpAddress");

        ReceiveSTBV5IF225 receiveData = new ReceiveSTBV5IF225(parameter);
        // Looks up a host address only for a non-empty URL, passing 3 * 1000L, that is 3000, as
        // the second argument.
        if (receiveData.info != null && !TextUtils.isEmpty(receiveData.info.getUrl())) {
            STBGlobal.getInstance().getHostAddress(receiveData.info.getUrl(), 3 * 1000L);
        }
    }

    /**
     * Sends the result of the local provider check below.
     */
    public void processCheckConnectionNuguMobile() {
        LogUtil.info(TAG, "processCheckConnectionNuguMobile");

        boolean isConnected = checkConnectionNuguMobile();
        SendInterfaceManager.getInstance().sendCheckConnectionNuguMobile(isConnected);
    }

    /**
     * Returns true only when the first column of the first row of the provider query equals
     * "authorized". A null cursor, a different value or any exception gives false.
     */
    private boolean checkConnectionNuguMobile() {
        LogUtil.info(TAG, "checkConnectionNuguMobile");

        boolean isConnected = false;
        try {
            // Queries a fixed content URI with a two-column projection, so column 0 is the type
            // column.
            Cursor cursor = mMainActivity.getContentResolver().query(Uri.parse("content://com.skt.aidev.nugustb/auth"), new String[]{"type", "tid"}, null, null, null);
            if (cursor == null) {
                LogUtil.info(TAG, "processCheckConnectionNuguMobile type is null");
            } else {
                // On an empty cursor moveToFirst finds no row, getString then throws, and the
                // catch turns that into false.
                cursor.moveToFirst();
                // Looking up the index of column 0's own name resolves back to the first column.
                String authType = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
                LogUtil.info(TAG, "processCheckConnectionNuguMobile authType : " + authType);
                isConnected = "authorized".equals(authType);
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.info(TAG, "processCheckConnectionNuguMobile Exception");
        }

        LogUtil.info(TAG, "checkConnectionNuguMobile isConnected : " + isConnected);

        return isConnected;
    }

    public String processGetChannelInfo() {
        LogUtil.info(TAG, "processGetChannelInfo");
        return SendInterfaceManager.getInstance().sendGetChannelInfo();
    }

    public String processGetSimpleRemoteKeypadStatus() {
        LogUtil.info(TAG, "processGetSimpleRemoteKeypadStatus");

        // The keypad status reported is whether SrcuManager's window is currently showing.
        return SendInterfaceManager.getInstance().sendGetSimpleRemoteKeypadStatus(SrcuManager.INSTANCE.isShow());
    }

    public String processGetSystemProperty(JSONObject parameter) {
        LogUtil.info(TAG, "processGetSystemProperty");

        ReceiveSTBV5IF229 receiveData = new ReceiveSTBV5IF229(parameter);
        // Returns null, meaning no reply, when the key is missing or empty.
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.getKey())) {
            LogUtil.info(TAG, "processGetSystemProperty key is empty");
            return null;
        }

        return SendInterfaceManager.getInstance().sendGetSystemProperty(receiveData.info.getKey());
    }

    /**
     * Asks the user to confirm uninstalling the app named in the request. Popup.tvappUninstall
     * receives the title, package, vass ID and the constant 15 as given.
     */
    public void processDeleteApp(JSONObject parameter) {
        LogUtil.info(TAG, "processDeleteApp");

        ReceiveSTBV5IF230 receiveData = new ReceiveSTBV5IF230(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processDeleteApp invalid parameter");
            // A parse failure replies deleteFail with an empty second field.
            SendInterfaceManager.getInstance().sendDeleteApp("deleteFail", "");
            return;
        }

        SSMDeleteInput input = new SSMDeleteInput();
        input.title = receiveData.info.title;
        input.packageName = receiveData.info.packageName;
        input.vassId = receiveData.info.vassId;

        Popup.tvappUninstall(mMainActivity, input, 15);
    }

    /**
     * Plays, pauses or stops the current VOD for the web. Every guard failure returns silently:
     * missing fields, sleep, a non-VOD player, a non-DEFAULT play mode, or a play type that does
     * not match the current one.
     */
    public void processControlVod(JSONObject parameter) {
        LogUtil.info(TAG, "processControlVod");

        ReceiveSTBV5IF231 receiveData = new ReceiveSTBV5IF231(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.getPlayType()) || TextUtils.isEmpty(receiveData.info.getControlType())) {
            LogUtil.info(TAG, "processControlVod invalid parameter");
            return;
        }

        if (mMainActivity.getIsSleepProcess() || STBAPIManager.getInstance().isSleep()) {  // sleep 모드일 때는 처리하지 않는다.
            LogUtil.info(TAG, "processControlVod, stb is sleep");
            return;
        }

        if (MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType() && mMainActivity != null) {
            PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
            VodPlayerUtils vodPlayerUtils = VodPlayerUtils.getInstance();

            VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
            PlayType currentPlayType = STBGlobal.getInstance().getCurrentVodPlayerType();
            // Only DEFAULT play mode accepts control, so for example fast-channel playback ignores
            // these requests.
            if (contentInfo != null && contentInfo.playMode != PlayMode.DEFAULT) {
                LogUtil.info(TAG, "processControlVod playMode is not DEFAULT");
                return;
            } else if (!vodPlayerUtils.checkVodPlayType(receiveData.info.getPlayType(), currentPlayType)) {
                LogUtil.info(TAG, "processControlVod checkVodPlayType is not equals [" + receiveData.info.getPlayType() + "/" + currentPlayType + "]");
                return;
            }

            if ("play".equals(receiveData.info.getControlType())) {
                // play and pause act on the player only when it reports Started. The promotion
                // sub-type update runs regardless.
                if (playerManager.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                    playerManager.controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
                }

                // For promotion content the web menu sub-type is updated and the UI re-checked, so
                // overlays can follow the play state.
                if (PlayType.PROMOTION.getValue().equals(receiveData.info.getPlayType()) && PlayType.PROMOTION == currentPlayType) {
                    STBGlobal.getInstance().setWebMenuSubType("PROMOTION_PLAY");
                    UIControlManager.getInstance(mMainActivity).checkUI();
                }

            } else if ("pause".equals(receiveData.info.getControlType())) {
                if (playerManager.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                    playerManager.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
                }

                if (PlayType.PROMOTION.getValue().equals(receiveData.info.getPlayType()) && PlayType.PROMOTION == currentPlayType) {
                    STBGlobal.getInstance().setWebMenuSubType("PROMOTION_STOP");
                    UIControlManager.getInstance(mMainActivity).checkUI();
                }

            } else if ("stop".equals(receiveData.info.getControlType())) {
                // A promotion stop acts only while promotion content is current and uses
                // stopVODPlayer(false). Other types stop with the default overload after the play
                // type check passes again.
                if (PlayType.PROMOTION.getValue().equals(receiveData.info.getPlayType())) {
                    if (PlayType.PROMOTION == currentPlayType) {
                        //mp4 promotion content stop
                        STBGlobal.getInstance().setWebMenuSubType("PROMOTION_STOP");

                        playerManager.stopVODPlayer(false);
                    }
                } else if (vodPlayerUtils.checkVodPlayType(receiveData.info.getPlayType(), currentPlayType)) {
                    playerManager.stopVODPlayer();
                }
            }
        }
    }

    public void processGetInstalledTvApp() {
        LogUtil.info(TAG, "processGetInstalledTvApp");

        // Replies with the installed-item list SSMDataUtil holds at call time.
        SendInterfaceManager.getInstance().sendGetInstalledTvApp(SSMDataUtil.getInstance().getInstalledItem());
    }

    public void processGetNotificationCount() {
        LogUtil.info(TAG, "processGetNotificationCount");

        // The count is sent by TvNotificationManager itself, not returned here.
        TvNotificationManager.getInstance(mMainActivity).sendNotification();
    }

    public void processGetAppAndGameInfo() {
        LogUtil.info(TAG, "processGetAppAndGameInfo");

        SendInterfaceManager.getInstance().sendGetAppAndGameInfo(AppNGameManager.getInstance(mMainActivity).getAppNGameList());
    }

    /**
     * Asks the family server for this set-top's family data. Only a ResponseSRPS_007 success
     * replies true with the data, and every other outcome replies false with null.
     */
    public void processGetFamilyInfo() {
        LogUtil.info(TAG, "processGetFamilyInfo");

        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(TAG, "processGetFamilyInfo onResponse");
                if (baseResponseDto instanceof ResponseSRPS_007) {
                    SendInterfaceManager.getInstance().sendGetFamilyInfo(true, (ResponseSRPS_007) baseResponseDto);
                } else {
                    SendInterfaceManager.getInstance().sendGetFamilyInfo(false, null);
                }
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isHandled, Throwable t) {
                LogUtil.debug(TAG, "processGetFamilyInfo onFailure");
                SendInterfaceManager.getInstance().sendGetFamilyInfo(false, null);
            }
        };

        RequestSRPS_007 param = new RequestSRPS_007();
        // Uses the ID and MAC values STBGlobal holds in memory.
        param.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        param.mac_addr.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();

        ServerRequest.INSTANCE.request(param, serverResponse);
    }

    public String processGetWiFiSignalLevel() {
        LogUtil.info(TAG, "processGetWiFiSignalLevel");

        // Always passes -1 as the level and leaves the reply content to sendGetWiFiSignalLevel.
        return SendInterfaceManager.getInstance().sendGetWiFiSignalLevel(-1);
    }

    /**
     * Reports VOD duration and position in whole seconds. Integer division drops the milliseconds,
     * so 5,400,999 ms becomes 5400. For anything but VOD it sends null play type with -1 for both
     * times.
     */
    public String processGetCurrentPlayTime() {
        LogUtil.info(TAG, "processGetCurrentPlayTime");
        MediaType currentMediaType = STBGlobal.getInstance().getCurrentPlayerType();
        PlayType playType = null;
        PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
        int totalTime = -1;
        int currentTime = -1;

        if (currentMediaType != null && currentMediaType == MediaType.VOD) {
            playType = STBGlobal.getInstance().getCurrentVodPlayerType();
            if (playerManager != null) {
                totalTime = playerManager.getVODDuration() / 1000;
                currentTime = playerManager.getVodCurrentTime() / 1000;
            }
        }

        return SendInterfaceManager.getInstance().sendGetCurrentPlayTime(playType, totalTime, currentTime);
    }

    public String processGetNativeState(JSONObject parameter) {
        LogUtil.info(TAG, "processGetNativeState");
        ReceiveSTBV5IF241 receiveData = new ReceiveSTBV5IF241(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.key)) {
            LogUtil.info(TAG, "processGetNativeState invalid parameter");
            return null;
        }

        // Only sleep and fastChannel are known keys, both answered Y or N. Other keys return null,
        // meaning no reply.
        if ("sleep".equalsIgnoreCase(receiveData.info.key)) {
            return SendInterfaceManager.getInstance().sendGetNativeState(receiveData.info.key, STBAPIManager.getInstance().isSleep() ? "Y" : "N");
        } else if ("fastChannel".equalsIgnoreCase(receiveData.info.key)) {
            return SendInterfaceManager.getInstance().sendGetNativeState(receiveData.info.key, PlayerManager.getInstance(mMainActivity).isFastChannel() ? "Y" : "N");
        }

        return null;
    }

    /**
     * play hands the request to FastChannelManager. resume continues from the saved fast-channel
     * content if there is one, otherwise it redirects to the web view.
     */
    public void processPlayFastChannel(JSONObject parameter) {
        LogUtil.info(TAG, "processPlayFastChannel");
        ReceiveSTBV5IF242 receiveData = new ReceiveSTBV5IF242(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processPlayFastChannel invalid parameter");
            return;
        }

        if ("play".equalsIgnoreCase(receiveData.info.getType())) {
            // The same JSON is parsed again as ReceiveIfNext214, and the adult flag from the 242
            // parse is copied onto it before sending.
            ReceiveIfNext214 fastChannelData = new ReceiveIfNext214(parameter);
            fastChannelData.info.setAdultFlag(receiveData.info.getAdultFlag());
            FastChannelManager.Companion.getInstance().sendData(fastChannelData);
        } else if ("resume".equalsIgnoreCase(receiveData.info.getType())) {
            VODContentInfo saveContentInfo = VodPlayerUtils.getInstance().getSaveFastChContentInfo();
            if (saveContentInfo != null) {
                // The saved content is cleared before use, so it can resume only once.
                VodPlayerUtils.getInstance().saveContentInfo(null);//전달 후 null 처리
                VodPlayerSendUtil.findNextFastChAndPlay(saveContentInfo);
            } else {
                SendInterfaceManager.getInstance().requestShowWebView();//Redirection Web
            }
        }
    }

    /**
     * Starts playback of the requested object through a new PlayManager. Sleep, or promotion
     * content while the activity is inactive, replies ERROR at once.
     */
    public void processPlay(JSONObject parameter) {
        LogUtil.info(TAG, "processPlay");
        ReceiveSTBV5IF244 receiveData = new ReceiveSTBV5IF244(parameter);
        if (receiveData.info == null || receiveData.info.getPlayObject() == null) {
            LogUtil.info(TAG, "processPlay invalid parameter");
            return;
        }

        PlayObject mPlayObject = receiveData.info.getPlayObject();
        // Marked as coming from the web before any later check, so even the error replies carry an
        // object flagged as from web.
        mPlayObject.setFromWeb(true);

        if (STBAPIManager.getInstance().isSleep()) {
            LogUtil.info(TAG, "processPlay sleep state");
            SendInterfaceManager.getInstance().sendPlay(mPlayObject.getPlayType(), State.ERROR);
            return;
        }

        if (!mMainActivity.isActive() && PlayType.PROMOTION == mPlayObject.getPlayType()) {//MP4 Promotion Play
            LogUtil.info(TAG, "processPlay is not active");
            SendInterfaceManager.getInstance().sendPlay(mPlayObject.getPlayType(), State.ERROR);
            return;
        }

        // The search type depends on the episode ID. Without one the lookup is by resolution ID,
        // with one by series and episode.
        if (TextUtils.isEmpty(mPlayObject.getEpisodeId())) {
            mPlayObject.setSearchType(SEARCH_TYPE.EPSD_RSLU);
        } else {
            mPlayObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);//Epsd Id 값이 존재 할 때
        }

        // Only error code 2 sends an ERROR reply. Other outcomes are left to PlayManager.
        new PlayManager(mPlayObject, (errCode, throwable, playManager, playObject) -> {
            if (2 == errCode) {
                SendInterfaceManager.getInstance().sendPlay(playObject.getPlayType(), State.ERROR);
            }
        }).play();
    }

    /**
     * Saves, loads or provides cached values by mode and returns the reply. result is false only
     * when a property write fails, or when key is missing. Missing info or key replies false with
     * empty key and value.
     */
    public String processCacheData(JSONObject parameter) {
        LogUtil.info(TAG, "processCacheData");
        ReceiveSTBV5IF245 receiveData = new ReceiveSTBV5IF245(parameter);
        String key = "";
        String value = "";
        boolean result = true;

        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.key)) {
            return SendInterfaceManager.getInstance().sendCacheData(false, key, value);
        }

        key = receiveData.info.key;
        if ("save".equalsIgnoreCase(receiveData.info.mode)) {
            if (receiveData.info.value != null) {
                // The save type may name several stores separated by "|", so "memory|property"
                // writes both. With several property entries, result reflects the last write.
                String[] type = receiveData.info.type.split("\\|");
                if (type.length > 0) {
                    for (String s : type) {
                        LogUtil.info(TAG, "processCacheData type: " + s);
                        if ("memory".equalsIgnoreCase(s)) {
                            // PROFILE_INFO in memory goes to ProfileManager. Other keys go to
                            // STBAPIManager's memory cache.
                            if ("PROFILE_INFO".equalsIgnoreCase(receiveData.info.key)) {
                                ProfileManager.Instance.setProfileInfo(receiveData.info.value);
                            } else {
                                STBAPIManager.getInstance().setCacheData(receiveData.info.key, receiveData.info.value);
                            }
                        } else if ("property".equalsIgnoreCase(s)) {
                            result = STBAPIManager.getInstance().setCustomPropertyData(receiveData.info.key, receiveData.info.value);
                        }
                    }
                }
            }
        } else if ("load".equalsIgnoreCase(receiveData.info.mode)) {
            // Unlike save, load treats type as one store name. Unknown names leave value empty.
            if ("memory".equalsIgnoreCase(receiveData.info.type)) {
                value = STBAPIManager.getInstance().getCacheData(receiveData.info.key);
            } else if ("property".equalsIgnoreCase(receiveData.info.type)) {
                value = STBAPIManager.getInstance().getCustomPropertyData(receiveData.info.key);
            }
        } else if ("data".equalsIgnoreCase(receiveData.info.mode)) {
            // data mode supports only OTT_INFO, serialized to JSON with Gson. If no list is held,
            // value stays empty.
            if ("OTT_INFO".equalsIgnoreCase(receiveData.info.key)) {
                ArrayList<ResponseBOOT_001.ottItem> ottItems = ServerGlobal.getInstance().getOttInfo();
                if (ottItems != null)
                    value = new Gson().toJson(ottItems);
            }
        }

        return SendInterfaceManager.getInstance().sendCacheData(result, key, value);
    }

    public String processGetApplicationImage(JSONObject parameter) {
        LogUtil.info(TAG, "processGetApplicationImage");

        ReceiveSTBV5IF246 receiveData = new ReceiveSTBV5IF246(parameter);
        // Returns null, meaning no reply, without a file path.
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.filePath)) {
            LogUtil.info(TAG, "processGetApplicationImage invalid parameter");
            return null;
        }

        return SendInterfaceManager.getInstance().sendGetApplicationImage(receiveData.info.filePath);
    }

    /**
     * Only parses and logs the result, and sends no reply.
     */
    public void processNavigationWebMenu(JSONObject parameter) {
        ReceiveSTBV5IF301 receiveData = new ReceiveSTBV5IF301(parameter);
        if (receiveData.info == null) {
            return;
        }

        LogUtil.info(TAG, "processMenuNavigationWeb result : " + receiveData.info.result);
    }

    public void processSetChannelJoinState(JSONObject parameter) {
        LogUtil.info(TAG, "processSetChannelJoinState");

        ReceiveSTBV5IF303 receiveData = new ReceiveSTBV5IF303(parameter);
        if (receiveData.info == null) {
            return;
        }

        // Requires a non-empty channel number even for CLOSE, which does not use it.
        String channelNumber = receiveData.info.channelNumber;
        if (channelNumber == null || TextUtils.isEmpty(channelNumber)) {
            LogUtil.info(TAG, "processSetChannelJoinState channelNumber is null or blank. return.");
            return;
        }

        if (receiveData.info.state == ReceiveSTBV5IF303.StateType.JOIN) {
            // JOIN and JOINED both refresh licenses for the channel number.
            Payment.INSTANCE.requestLicenseRefresh(channelNumber);
        } else if (receiveData.info.state == ReceiveSTBV5IF303.StateType.CLOSE) {
            // The cast picks the Handler.Callback overload, so CLOSE refreshes with no follow-up
            // callback.
            Payment.INSTANCE.requestLicenseRefresh((Handler.Callback) null);
        } else if (receiveData.info.state == ReceiveSTBV5IF303.StateType.JOINED) {
            Payment.INSTANCE.requestLicenseRefresh(channelNumber);
        }

        LogUtil.info(TAG, "processSetChannelJoinState result : " + receiveData.info.result);
    }

    /**
     * Only parses and logs the result.
     */
    public void processMenuHotKeyNavigationWeb(JSONObject parameter) {
        LogUtil.info(TAG, "processMenuHotKeyNavigationWeb");

        ReceiveSTBV5IF305 receiveData = new ReceiveSTBV5IF305(parameter);
        if (receiveData.info == null) {
            return;
        }

        LogUtil.info(TAG, "processMenuHotKeyNavigationWeb result : " + receiveData.info.result);
    }

    /**
     * Only parses and logs the result, and returns early when it is missing.
     */
    public void processMenuDirect(JSONObject parameter) {
        LogUtil.info(TAG, "processMenuDirect");

        ReceiveSTBV5IF308 receiveData = new ReceiveSTBV5IF308(parameter);
        if (receiveData.info == null || receiveData.info.result == null) {
            return;
        }

        LogUtil.info(TAG, "processMenuDirect result : " + receiveData.info.result);
    }

    public void processSetMonthlyProductJoinState(JSONObject parameter) {
        ReceiveSTBV5IF309 receiveData = new ReceiveSTBV5IF309(parameter);
        if (receiveData.info == null) {
            return;
        }
    }

    /**
     * Tells SendInterfaceManager that the web state check timer has ended.
     */
    public void processCheckWebState() {
        SendInterfaceManager.getInstance().sendCheckWebStateTimerEnd();
    }

    /**
     * Forwards the hash and result to the navigation log. When the request asks, it also shows the
     * supplied out-of-scope text.
     */
    public void processSendVoiceCommand(JSONObject parameter) {
        ReceiveSTBV5IF311 receiveData = new ReceiveSTBV5IF311(parameter);
        if (receiveData.info == null) {
            return;
        }

        NLUNaviLog.sendResult(receiveData.info.getHash(), receiveData.info.getResult());
        if (receiveData.info.isShowOos()) {
            NuguNavigationUtil.getInstance(mMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, receiveData.info.getOosText(), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
        }
    }

    /**
     * Turns the move result into a boolean: true only for "success", compared without regard to
     * case.
     */
    public void processMoveVirtualChannel(JSONObject parameter, int requestCode) {
        ReceiveSTBV5IF312 receiveData = new ReceiveSTBV5IF312(parameter);
        boolean isSuccess = false;

        if (receiveData.info != null && "success".equalsIgnoreCase(receiveData.info.result)) {
            isSuccess = true;
        }

        LogUtil.info(TAG, "processMoveVirtualChannel result : " + isSuccess);

        // A registered listener gets the boolean. Without one, a request from CHANNEL while not on
        // a VOD-type virtual channel clears fragments down to the G2 web type.
        ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(requestCode);
        if (receiveInterfaceListener != null) {
            receiveInterfaceListener.onResult(requestCode, isSuccess);
        } else if (receiveData.info != null && !TextUtils.isEmpty(receiveData.info.fromMenu) && "CHANNEL".equalsIgnoreCase(receiveData.info.fromMenu)) {
            AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
            if (channelInfo != null && channelInfo.getChannelType() != LivePlayer.VOD_CHANNEL) {
                LogUtil.info(TAG, "processMoveVirtualChannel current channel is not vod channel");
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                mMainActivity.processBundle(commandBundle);
            }
        }
    }

    /**
     * Only delivers the parsed info, possibly null, to a listener registered for this request
     * code. Without one it does nothing.
     */
    public void processPurchase(JSONObject parameter, int requestCode) {
        ReceiveSTBV5IF313 receiveData = new ReceiveSTBV5IF313(parameter);

        ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(requestCode);
        if (receiveInterfaceListener != null) {
            receiveInterfaceListener.onResult(requestCode, receiveData.info);
        }
    }

    /**
     * Fragments are cleared down to the G2 web type before the listener gets the parsed info, so
     * the listener runs against that cleared screen.
     */
    public void processCheckAgeLimit(JSONObject parameter, int requestCode) {
        LogUtil.info(TAG, "processCheckAgeLimit");
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
        mMainActivity.processBundle(commandBundle);

        ReceiveSTBV5IF314 receiveData = new ReceiveSTBV5IF314(parameter);

        ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(requestCode);
        if (receiveInterfaceListener != null) {
            receiveInterfaceListener.onResult(requestCode, receiveData.info);
        }
    }

    public void processKeyInfo(JSONObject parameter, int requestCode) {
        LogUtil.info(TAG, "processKeyInfo");

        ReceiveSTBV5IF401 receiveData = new ReceiveSTBV5IF401(parameter);
        if (receiveData.info == null) {
            return;
        }

        LogUtil.info(TAG, "processKeyInfo numKeyUse : " + receiveData.info.numKeyUse);
        LogUtil.info(TAG, "processKeyInfo redKeyUse : " + receiveData.info.redKeyUse);
        LogUtil.info(TAG, "processKeyInfo greenKeyUse : " + receiveData.info.greenKeyUse);

        // Stores the three key availability flags in STBGlobal for later key handling. requestCode
        // is unused.
        STBGlobal.getInstance().setIsAvailableDCA(receiveData.info.numKeyUse);
        STBGlobal.getInstance().setIsAvailableRedKey(receiveData.info.redKeyUse);
        STBGlobal.getInstance().setIsAvailableGreenKey(receiveData.info.greenKeyUse);
    }

    public void processIsqmsInfo(JSONObject parameter, int requestCode) {
        LogUtil.info(TAG, "processIsqmsInfo");

        ReceiveSTBV5IF402 receiveData = new ReceiveSTBV5IF402(parameter);
        if (receiveData.info == null || receiveData.info.serverName == null) {
            return;
        }

        // Error codes "0", "1" and "2" map to the three enum values. Any other code keeps
        // IMPOSSIBLE_TO_CONNECT.
        ISQMSEnumData.eIsqmsErrorCode errorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
        switch (receiveData.info.errorCode) {
            case "0":
                errorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                break;
            case "1":
                errorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
                break;
            case "2":
                errorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
                break;
        }

        // Each server name, compared without regard to case, selects one STBGlobal quality-log
        // setter. QSCH and SEARCH share one, AMS and Etc take no arguments, and unknown names
        // record nothing.
        if ("SCS".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE32(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("LGS".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE21(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("WSCS".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE18(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("PSS".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE22(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("XPG".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE34(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("IPTV".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE24(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("Hotbill".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE30(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("QSCH".equalsIgnoreCase(receiveData.info.serverName) || "SEARCH".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE28(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("MeTV".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE33(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("AMS".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE19AMS();
        } else if ("GW".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE31(receiveData.info.responseIp, errorCode, receiveData.info.errorMessage);
        } else if ("Etc".equalsIgnoreCase(receiveData.info.serverName)) {
            ServerGlobal.getInstance().setISQMSE19ALL();
        }
    }

    /**
     * Sends only the command code, with no object, to the activity.
     */
    public void processWebHideNotify(int arg2) {
        LogUtil.info(TAG, "processWebHideNotify");

        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        bundle.putInteger("BUNDLE_PROCESS_COMMAND", arg2);
        mMainActivity.processBundle(bundle);
    }

    public void processWebShowNoti() {
        LogUtil.info(TAG, "processWebShowNoti");

        // Acts only while the web is hidden, re-showing the G2 web fragment.
        if (!SendInterfaceManager.getInstance().isWebVisible()) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB);
            MediaType currentMediaType = STBGlobal.getInstance().getCurrentPlayerType();
            // When no VOD is playing and the last web menu was POPUP, the bundle also carries
            // command 408 and a UI check flag.
            if ((currentMediaType == null || !currentMediaType.name().contains("VOD")) && "POPUP".equals(STBGlobal.getInstance().getLastWebMenu())) {
                bundle.putInteger("BUNDLE_PROCESS_COMMAND", 408);
                // Always true here, because the outer check already found the web hidden.
                bundle.putBoolean("BUNDLE_CHECK_UI", !SendInterfaceManager.getInstance().isWebVisible());
            }
            mMainActivity.processBundle(bundle);
        }
    }

    /**
     * Applies a web menu enter or exit. An enter takes precedence over an exit. Whenever the
     * handler returns false, UIControlManager.checkUI runs afterwards.
     */
    public void processWebMenuState(JSONObject parameter) {
        LogUtil.info(TAG, "processWebMenuState");

        ReceiveSTBV5IF409 receiveData = new ReceiveSTBV5IF409(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processWebMenuState invalid parameter");
            return;
        }

        LogUtil.info(TAG, "processWebMenuState menu : " + receiveData.info.menu + ", outMenu : " + receiveData.info.outMenu);

        boolean result = false;
        // While a fast channel plays with the web hidden, every menu except POPUP is ignored.
        if (!SendInterfaceManager.getInstance().isWebVisible()
        		&& !"POPUP".equalsIgnoreCase(receiveData.info.menu)
        		&& PlayerManager.getInstance(mMainActivity).isFastChannel()) {
            LogUtil.info(TAG, "processWebMenuState web is not visible");
            return;
        }

        // Any menu entry first hides the G2 fragment's scramble view if it is showing.
        if (!TextUtils.isEmpty(receiveData.info.menu)) {
            //g2 web, Document error 표시 사라지게 처리
            G2TvFragment g2TvFragment = (G2TvFragment) UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            if (g2TvFragment != null) {
                if (g2TvFragment.getVisibilityScrambleView()) {
                    g2TvFragment.hideScrambleView();
                }
            }

            result = processWebMenuStateEnter(receiveData.info.menu);
        } else if (!TextUtils.isEmpty(receiveData.info.outMenu)) {
            result = processWebMenuStateExit(receiveData.info.outMenu);
        }

        // Full-screen VIEW_ALL turns web volume off. Because the enter step already set the last
        // menu, this also applies to the same request's VIEW_ALL entry.
        if ("Y".equalsIgnoreCase(receiveData.info.isFullScreen)
                && "VIEW_ALL".equalsIgnoreCase(STBGlobal.getInstance().getLastWebMenu())) {
            UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
        }

        if (!result) {
            UIControlManager.getInstance(mMainActivity).checkUI();
        }
    }

    /**
     * Records the entered menu and applies its side effects on volume, popups, schedule state and
     * VOD. The return value reaches processWebMenuState as result, and false there triggers a UI
     * check, which most menus ask for. Only IDLE and POPUP return true.
     */
    public boolean processWebMenuStateEnter(String menu) {
        boolean resetUI = true;
        // The menu is stored before the checks below, so processWebMenuStateVodStop,
        // checkFastChPurchase and the VIEW_ALL check see the new menu.
        STBGlobal.getInstance().setLastWebMenu(menu);

        processWebMenuStateVodStop(menu);
        checkFastChPurchase(menu);
        switch (menu) {
            case "U5_13":
            case "HOME":
                String startType = STBAPIManager.getInstance().getStartScreen();
                // Home-screen extras run only when the start screen setting is "0" or "1". The
                // SENIOR case uses "4" for the same extras.
                if ("0".equalsIgnoreCase(startType) || "1".equalsIgnoreCase(startType)) {
                    //메시지입수 팝업 호출가능한지 체크
                    PushManager.getInstance().ShowPopupMsg();

                    FirebaseTrace.INSTANCE.putResult("show_home", "home");
                    FirebaseTrace.INSTANCE.stopTrace("show_home");

                    TvTypeManager.showTvTypeConfirmPopup();
                }
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                // The battery popup shows once per stay on HOME. The flag blocks repeats until
                // another menu clears it.
                if (STBGlobal.getInstance().getBattery().equals(Constant.eBATTERY.EMPTY_BATTERY) && mMainActivity != null && !isShowBatteryNoti) {
                	isShowBatteryNoti = true;
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI);
                    mMainActivity.processBundle(bundle);
                }
                resetUI = false;
                break;
            case "IDLE":
                break;
            case "SENIOR":
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                if ("4".equalsIgnoreCase(STBAPIManager.getInstance().getStartScreen())) {
                    //메시지입수 팝업 호출가능한지 체크
                    PushManager.getInstance().ShowPopupMsg();

                    FirebaseTrace.INSTANCE.putResult("show_home", "senior");
                    FirebaseTrace.INSTANCE.stopTrace("show_home");

                    TvTypeManager.showTvTypeConfirmPopup();
                }
                resetUI = false;
                break;
            case "SENIOR_MAIN":
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                if (STBAPIManager.getInstance().isFortuneGuide()) {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FORTUNE_GUIDE);
                    mMainActivity.processBundle(bundle);
                }
                resetUI = false;
                break;
            case "LIVE_SCHEDULE":
                // With multiview running, the schedule is not shown. Fragments are cleared to the
                // G2 web type and the method returns false at once, skipping the battery flag
                // reset and TTS stop at the end.
                if (MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType() || PlayerManager.getInstance(mMainActivity).isRunningMultiView()) {
                    LogUtil.info(TAG, "processWebMenuStateEnter multiview is running");
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                    mMainActivity.processBundle(commandBundle);
                    return false;
                } else {
                    mMainActivity.setIsLiveSchedule(true);
                }

                UIControlManager.getInstance(mMainActivity).setWebVolumeState("On");
                SimpleRemoteManager.getInstance(mMainActivity).SendIntentBlue("Blue",true ,true);
                //홈메뉴 진입하여 편성표 선택 시 자막 숨김
                PlayerManager.getInstance(mMainActivity).hideClosedCaption();
                resetUI = false;
                break;
            case "LIVE_SCHEDULE_POPULAR":
                mMainActivity.setIsLiveSchedule(true);
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                //홈메뉴 진입하여 편성표 선택 시 자막 숨김
                PlayerManager.getInstance(mMainActivity).hideClosedCaption();
                resetUI = false;
                break;
            case "SYNOPSIS_SERIES":
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                SimpleRemoteManager.getInstance(mMainActivity).SendIntentBlue("Blue",true, false);
                resetUI = false;
                break;
            case "LIGHT_HOME":
            	// LIGHT_HOME shows the TV-type popup and then falls through to the same volume-on
            	// handling as SEARCH_HALF and VIEW_ALL.
            	TvTypeManager.showTvTypeConfirmPopup();
            case "SEARCH_HALF":
            case "VIEW_ALL":
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("On");
                resetUI = false;
                break;
            case "POPUP":
                MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
                // Over a started main VOD, POPUP pauses it on the UI thread. It sets web volume
                // off only when no VOD-family media is current, and it keeps resetUI true.
                if (mediaType != null && mediaType.name().contains("VOD")) {
                    boolean isMain = PlayerManager.getInstance(mMainActivity).isMainPlaying();
                    if (PlayerManager.getInstance(mMainActivity).getPlaybackState() == BtvMediaPlayer.PlaybackState.Started && isMain) {
                        mMainActivity.runOnUiThread(() -> {
                            if (mMainActivity != null) {
                                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE);
                                mMainActivity.processBundle(bundle);
                            }
                        });
                    }
                } else {
                    UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                }
                break;
            default:
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                resetUI = false;
                break;
        }

        // Leaving the home menus re-arms the battery popup for the next visit.
        if (!"HOME".equals(menu) && !"U5_13".equals(menu)) {
        	isShowBatteryNoti = false;
        }

        // While the web is visible, any menu except VIRTUAL_VOD_CHANNEL stops text-to-speech.
        if(SendInterfaceManager.getInstance().isWebVisible()){
            if(!"VIRTUAL_VOD_CHANNEL".equals(menu)){
                TtsManager.getInstance().stopTts();
            }
        }

        return resetUI;
    }

    /**
     * Undoes a menu's effects when the web reports leaving it. Only the two schedule menus,
     * VIEW_ALL and POPUP return true. The others return false, so the caller re-checks the UI.
     */
    public boolean processWebMenuStateExit(String menu) {
        boolean resetUI = false;
        int which = -1;

        // The last menu is cleared only if it is the one being left, so an exit for an older menu
        // keeps the current one.
        if (STBGlobal.getInstance().getLastWebMenu() != null && STBGlobal.getInstance().getLastWebMenu().equals(menu)) {
            STBGlobal.getInstance().setLastWebMenu(null);
        }

        // The menu string is first mapped to a small index, and the second switch groups the two
        // schedule menus on that index.
        switch (menu) {
            case "LIVE_SCHEDULE":
                which = 0;
                break;
            case "LIVE_SCHEDULE_POPULAR":
                which = 1;
                break;
            case "VIEW_ALL":
                which = 2;
                break;
            case "POPUP":
                which = 3;
                break;
        }

        switch (which) {
            case 0:
            case 1:
                mMainActivity.setIsLiveSchedule(false);

				// 편성표 종료 시 자막 다시 보이기
				PlayerManager.getInstance(mMainActivity).showClosedCaption();

                resetUI = true;
                break;
            case 2:
                resetUI = true;
                break;
            case 3:
                MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
                // Leaving POPUP resumes a started VOD on the UI thread, undoing the pause done on
                // entry.
                if (mediaType != null && mediaType.name().contains("VOD") && PlayerManager.getInstance(mMainActivity).getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                    mMainActivity.runOnUiThread(() -> {
                        if (mMainActivity != null) {
                            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_START);
                            mMainActivity.processBundle(bundle);
                        }
                    });
                }
                resetUI = true;
                break;
        }

        return resetUI;
    }

    /**
     * Stops the playing VOD when a schedule menu opens. A known non-VOD media type returns at
     * once, while a null type continues.
     */
    private void processWebMenuStateVodStop(String menu) {
        //편성표 메뉴 비디오 종료
        boolean stopVod = false;
        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        if (mediaType != null && !mediaType.name().contains("VOD")) {
            return;
        }

        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        String subPlayType = STBGlobal.getInstance().getSubPlayType();
        // A VOD-type virtual channel in VOD_VIRTUAL sub-play is left running.
        if ((channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) && "VOD_VIRTUAL".equals(subPlayType)) {
            LogUtil.info(TAG, "processWebMenuStateVodStop vod virtual return");
            return;
        }

        if ("LIVE_SCHEDULE".equals(menu) || "LIVE_SCHEDULE_POPULAR".equals(menu)) {
            stopVod = true;
        }

        if (stopVod) {
            PlayerManager.getInstance(mMainActivity).exitPlayingVod();
        }
    }

    /**
     * In fast-channel mode, opening a POPUP marks the player to prepare VOD.
     */
    private void checkFastChPurchase(String menu) {
        VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        if (contentInfo != null && contentInfo.playMode == PlayMode.FAST_CHANNEL) {
            if ("POPUP".equals(menu)) {
                PlayerManager.getInstance(mMainActivity).setPrepareVod(true);
            }
        }
    }

    /**
     * Parses app-list JSON from the request into AMS app info and stores it when its result is
     * "00". It replies success, or fail for missing data, a different result or any exception.
     */
    public String processSendTvAppList(JSONObject parameter) {
        LogUtil.info(TAG, "processSendTvAppList");
        ReceiveSTBV5IF410 receiveData = new ReceiveSTBV5IF410(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processSendTvAppList invalid parameter");
            return SendInterfaceManager.getInstance().sendSendTvAppList("fail");
        }

        String result = "fail";
        if (!TextUtils.isEmpty(receiveData.info.responseData)) {
            try {
                // Gson is built with the given date pattern, null serialization and the response's
                // own deserializer, which must match how the JSON is produced.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().registerTypeAdapter(ResponseAMS_702.class, new ResponseAMS_702.Deserializer()).create();
                ResponseAMS_702 response = gson.fromJson(receiveData.info.responseData, ResponseAMS_702.class);

                SSMApplicationListInfo ssmApp = SSMAMSUtil.syncAms702(response);

                // Menu version and app info are stored in both the AMS instance and ServerGlobal,
                // only after a "00" result.
                if ("00".equalsIgnoreCase(ssmApp.result)) {
                    SSMDataManager.getInstance().getAMSInstance().setMenuVersion(ssmApp.version);
                    SSMDataManager.getInstance().getAMSInstance().setApplicationInfo(ssmApp);

                    ServerGlobal.getInstance().setApplicationInfo(ssmApp);

                    result = "success";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return SendInterfaceManager.getInstance().sendSendTvAppList(result);
    }

    public void processTasLog(JSONObject parameter) {
        LogUtil.info(TAG, "processTasLog");

        ReceiveSTBV5IF413 receiveData = new ReceiveSTBV5IF413(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processTasLog, receiveData.info is null. return.");
            return;
        }

        // Empty log data is dropped before reaching MenuNaviManager.
        if (receiveData.info.logData == null || TextUtils.isEmpty(receiveData.info.logData)) {
            LogUtil.info(TAG, "processTasLog, receiveData.info.logData is null or empty. return.");
            return;
        }

        MenuNaviManager.getInstance().sendWebLogData(receiveData.info.logData);
    }

    public void processCheckNetwork(JSONObject parameter) {
        LogUtil.info(TAG, "processCheckNetwork");

        ReceiveSTBV5IF415 receiveData = new ReceiveSTBV5IF415(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.getCheckType())) {
            return;
        }

        int checkType;
        // Only check types "0", "1" and "2" are accepted. Anything else returns without checking.
        if ("0".equals(receiveData.info.getCheckType())) {
            checkType = 0;
        } else if ("1".equals(receiveData.info.getCheckType())) {
            checkType = 1;
        } else if ("2".equals(receiveData.info.getCheckType())) {
            checkType = 2;
        } else {
            return;
        }

        // Type 1 uses the request's server IP and a port parsed by AndroidUtil. The other types
        // pass null and 0.
        if (checkType == 1) {
            STBAPIManager.getInstance().checkNetwork(checkType, receiveData.info.getServerIp(), AndroidUtil.getIntValue(receiveData.info.getServerPort()));
        } else {
            STBAPIManager.getInstance().checkNetwork(checkType, null, 0);
        }
    }

    /**
     * Opens the dimmed G2 error popup with no data from the request.
     */
    public void processShowEmergencyPopup() {
        LogUtil.info(TAG, "processShowEmergencyPopup");
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_G2_ERROR);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        mMainActivity.processBundle(bundle);
    }

    public void processRefreshMeTvData() {
        LogUtil.info(TAG, "processRefreshMeTvData");
    }

    public void processTextInputStatus(JSONObject parameter) {
        LogUtil.info(TAG, "processRefreshMeTvData");
        ReceiveSTBV5IF421 receiveData = new ReceiveSTBV5IF421(parameter);
        if (receiveData.info == null) {
            return;
        }

        // Records whether a web text field has focus, for other code to read from STBGlobal.
        STBGlobal.getInstance().setWebHasTextFocus(receiveData.info.isHasFocus());
    }

    public void processShowSimpleRemoteKeyPad(JSONObject parameter) {
        LogUtil.info(TAG, "processShowSimpleRemoteKeyPad");
        ReceiveSTBV5IF422 receiveData = new ReceiveSTBV5IF422(parameter);
        if (receiveData.info == null) return;

        LogUtil.info(TAG, "processShowSimePleRemoteKeyPad | " + receiveData.info.isStatus());
        // A true status shows the simple remote keypad from the web, and false hides its window.
        if (receiveData.info.isStatus()) {
            SrcuManager.INSTANCE.showPadFromWeb();
        }else{
            SrcuManager.INSTANCE.hideWindowUi();
        }
    }

    public void processSendNuguLog(JSONObject parameter) {
        LogUtil.info(TAG, "processSendNuguLog");
        ReceiveSTBV5IF423 receiveDto = new ReceiveSTBV5IF423(parameter);
        if (receiveDto.info == null) {
            return;
        }
        // Only a present JSON object is forwarded to Contextual.
        if (receiveDto.info.getJsonObject() != null) {
            Contextual.webSendStatus(receiveDto.info.getJsonObject());
        }
    }

    public void processSendSosAgentLog(JSONObject parameter) {
        LogUtil.info(TAG, "processSendSosAgentLog");
        ReceiveSTBV5IF427 receiveData = new ReceiveSTBV5IF427(parameter);
        if (receiveData.info == null) return;

        // Builds an event log from the process name and command type, adds error code, type,
        // description and server name, and sends it.
        LogAgentBuilder logAgentBuilder = new LogAgentBuilder(receiveData.info.processName, receiveData.info.commandType);
        logAgentBuilder.setErrorCode(receiveData.info.getErrorCode()).setErrorType(receiveData.info.getErrorType()).setDescription(receiveData.info.getErrorDescription()).setServerName(receiveData.info.getServerName());
        LogAgentManager.getInstance().sendEventLogData(logAgentBuilder);
    }

    public void processSetMainPlayerSound(JSONObject parameter) {
        LogUtil.info(TAG, "processSetMainPlayerSound");
        ReceiveSTBV5IF428 receiveData = new ReceiveSTBV5IF428(parameter);
        if (receiveData.info == null) return;

        // The state is normalized without regard to case to On or Off. Anything else becomes None,
        // and the UI is re-checked in every case.
        String state = "None";
        if ("On".equalsIgnoreCase(receiveData.info.getState())) {
            state = "On";
        } else if ("Off".equalsIgnoreCase(receiveData.info.getState())) {
            state = "Off";
        }

        UIControlManager.getInstance(mMainActivity).setWebVolumeState(state);
        UIControlManager.getInstance(mMainActivity).checkUI();
    }

    public void processLaunchExternalApp(JSONObject parameter) {
        LogUtil.info(TAG, "processLaunchExternalApp");
        ReceiveSTBV5IF429 receiveData = new ReceiveSTBV5IF429(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processLaunchExternalApp info is null");
            return;
        }

        if (TextUtils.isEmpty(receiveData.info.getPackageName())) {
            LogUtil.info(TAG, "processLaunchExternalApp packageName is empty");
            return;
        }

        LogUtil.info(TAG, "processLaunchExternalApp packageName : " + receiveData.info.getPackageName());

        // deepLink data is URL-encoded as EUC-KR before launch. If that charset were unsupported,
        // the exception is printed and nothing is launched.
        if ("deepLink".equalsIgnoreCase(receiveData.info.getOption())) {
            try {
                TvAppManager.getInstance(mMainActivity).launchTvApp(new AppLaunchItem(receiveData.info.getPackageName(), null, null, URLEncoder.encode(receiveData.info.getData(), "EUC-KR"), null, false, false, false, null));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            TvAppManager.getInstance(mMainActivity).launchTvApp(new AppLaunchItem(receiveData.info.getPackageName(), null, null, null, null, false, false, false, null));
        }
    }

    public void processSendMenuNaviLog(JSONObject parameter) {
        LogUtil.info(TAG, "processSendMenuNaviLog");

        // Does nothing on set-tops without the new menu navigation log support.
        if (!MenuNavigationData.getInstance().isSupportNewMenuNaviStb()) {
            return;
        }

        ReceiveSTBV5IF431 receiveData = new ReceiveSTBV5IF431(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processSendMenuNaviLog info is null");
            return;
        }

        if (TextUtils.isEmpty(receiveData.info.getLog())) {
            LogUtil.info(TAG, "processSendMenuNaviLog log is empty");
            return;
        }

        NewMenuNaviWebLogParseManager.getInstance().convertToJsonFromWebLog(receiveData.info.getLog());
    }

    public void processSetNuguHistory(JSONObject parameter) {
        LogUtil.info(TAG, "processSetNuguHistory");
        ReceiveSTBV5IF432 receiveData = new ReceiveSTBV5IF432(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processSetNuguHistory info is null");
            return;
        }

        // open sends false and clear sends true. Other modes are only logged.
        if ("open".equals(receiveData.info.mode)) {
            Contextual.sendHistoryStateFromWebRequest(false);
        } else if ("clear".equals(receiveData.info.mode)) {
            Contextual.sendHistoryStateFromWebRequest(true);
        } else {
            LogUtil.info(TAG, "processSetNuguHistory invalid mode");
        }
    }

    public void processSendShortCut(JSONObject parameter) {
        LogUtil.info(TAG, "processSendShortCut");
        ReceiveSTBV5IF433 receiveData = new ReceiveSTBV5IF433(parameter);
        if (receiveData.info == null) {
            LogUtil.info(TAG, "processSendShortCut info is null");
            return;
        }

        // Only the nugu type is handled, passing callUrl to Contextual.
        if ("nugu".equals(receiveData.info.type)) {
            LogUtil.info(TAG, "processSendShortCut info callUrl : " + receiveData.info.getCallUrl());
            Contextual.sendNluRequest(receiveData.info.getCallUrl());
        } else {
            LogUtil.info(TAG, "processSendShortCut invalid type");
        }
    }

    public void processSendQsm2Log(JSONObject parameter) {
        LogUtil.info(TAG, "processSendQsm2Log");
        ReceiveSTBV5IF434 receiveData = new ReceiveSTBV5IF434(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.transType) || receiveData.info.log == null) {
            LogUtil.info(TAG, "processSendQsm2Log invalid parameter");
            return;
        }

        HashMap<String, Object> qsmLogList = new HashMap<>();
        // Copies the log object's top-level keys and values into a map for QsmManager. A key whose
        // get fails is skipped.
        Iterator<String> iterator = receiveData.info.log.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                qsmLogList.put(key, receiveData.info.log.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        QsmManager.getInstance().report(receiveData.info.transType, qsmLogList);
    }

    public void processSendDiscountInfo(JSONObject parameter) {
        LogUtil.info(TAG, "processSendDiscountInfo");
        ReceiveSTBV5IF435 receiveData = new ReceiveSTBV5IF435(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.type)) {
            LogUtil.info(TAG, "processSendDiscountInfo invalid parameter");
            return;
        }

        // Only the cache type is handled. The same JSON is parsed again as ReceiveIfNext237 to
        // read the discount list.
        if ("cache".equals(receiveData.info.type)) {
            ServerGlobal.getInstance().setDiscountInfo(new ReceiveIfNext237(parameter).info.discountInfoList);
        }
    }

    public void processSendCommand(JSONObject parameter, int command) {
        LogUtil.info(TAG, "processSendCommand");
        ReceiveSTBV5IF436 receiveData = new ReceiveSTBV5IF436(parameter);
        if (receiveData.info == null || TextUtils.isEmpty(receiveData.info.command)) {
            LogUtil.info(TAG, "processSendCommand invalid parameter");
            return;
        }

        // hide with option inside closes the inside UI if it is showing. Other hide options do
        // nothing, and every other command goes to the activity.
        if ("hide".equalsIgnoreCase(receiveData.info.command)) {
            if ("inside".equalsIgnoreCase(receiveData.info.option)) {
                InsideUiManager insideUiManager = InsideUiManager.getInstance();

                boolean isShowing = false;
                if (insideUiManager != null && insideUiManager.isShowInside()) {
                    isShowing = true;
                }

                if (isShowing) {
                    insideUiManager.onHideInside();
                }
            }
        } else {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            bundle.putInteger("BUNDLE_PROCESS_COMMAND", command);
            bundle.putObject("BUNDLE_PROCESS_OBJECT", receiveData.info);
            mMainActivity.processBundle(bundle);
        }
    }

    /**
     * Validates the service ID, builds a LIVE play bundle with web-origin flags and dispatches it,
     * returning true once dispatched. A null info, a non-numeric ID or a blocked channel returns
     * false, the last two with a toast.
     */
    private boolean playLiveChannel(ReceiveSTBV5IF202.IF202Info info) {
        boolean isSuccess = false;
        if (info == null) {
            return false;
        }

        LogUtil.info(TAG, "playLiveChannel serviceId : " + info.getServiceId());
        if (!AndroidUtil.checkNumberValue(info.getServiceId())) {
            LogUtil.info(TAG, "playLiveChannel invalid parameter");
            AndroidUtil.showToast(mMainActivity, "일치하는 채널이 없습니다.");
            return false;
        }

        // The ID is parsed only after the numeric check, then checked against TVSManager's
        // blocked-channel list.
        if (TVSManager.getInstance().isBlackChannelInfo(Integer.parseInt(info.getServiceId()))) {
            AndroidUtil.showToast(mMainActivity, R.string.live_deleted_channel);
            return false;
        }

        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
        bundle.putString("DATA_STRING_SERVICE_ID", info.getServiceId());
        bundle.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", info.isKeepWebHistory());
        bundle.putBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", info.isChangeExitVirtualChannel());
        bundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);

        boolean callFromHalfUi = true;
        // NO_HIDE keeps the GUI without the mini EPG and tells the player the call is not from the
        // half UI.
        if ("NO_HIDE".equalsIgnoreCase(info.getOption())) {
            bundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
            callFromHalfUi = false;
        }

        PlayerManager.getInstance(mMainActivity).callLiveFromWeb(callFromHalfUi);

        // The source menu is passed on. KIDS_ZONE and POPULAR_CHANNEL switch to MODE_ETC,
        // KIDS_ZONE also starts kids-zone playing, and SENIOR drops the mini EPG.
        if (!TextUtils.isEmpty(info.getFromMenu())) {
            bundle.putString("DATA_STRING_FROM_WEB_MENU", info.getFromMenu());

            if ("KIDS_ZONE".equalsIgnoreCase(info.getFromMenu())) {
                bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
                KidszoneManager.getInstance().startKidszonePlaying();
            } else if ("POPULAR_CHANNEL".equalsIgnoreCase(info.getFromMenu())) {
                bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
                bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            } else if ("SENIOR".equalsIgnoreCase(info.getFromMenu())) {
                bundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            }
        }

        // Optional audio-channel PID, block title and channel list are added only when present.
        if (!TextUtils.isEmpty(info.getPid())) {
            bundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_PID", info.getPid());
        }

        if (!TextUtils.isEmpty(info.getTitle())) {
            bundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE", info.getTitle());
        }

        if (!AndroidUtil.isListEmpty(info.getChannels())) {
            bundle.putObject("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_LIST", info.getChannels());
        }

        mMainActivity.processBundle(bundle);
        isSuccess = true;

        return isSuccess;
    }

    /**
     * Blocks a channel when isAdd is true, which removes it from the channel list, and unblocks it
     * when false. Under channel migration the server is asked first and local state changes on
     * success. Otherwise the change is local at once. The reply and quality event 21016 follow
     * each success.
     */
    private void setBlockChannel(final ReceiveSTBV5IF202 receiveData, boolean isAdd) {
        LogUtil.debug(TAG, "setBlockChannel onResponse isAdd : " + isAdd);

        if (TVSManager.getInstance().getIsChannelMigration()) {
            ServerResponse serverResponse = new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto baseResponseDto) {
                    LogUtil.debug(TAG, "setBlockChannel onResponse");

                    // The response type tells which request succeeded. ME_012 answers the block
                    // request and ME_013 the unblock request.
                    if (baseResponseDto instanceof ResponseME_012) {
                        TVSManager.getInstance().removeChannelInfoAndSave(AndroidUtil.getIntValue(receiveData.info.getServiceId()));
                        SendInterfaceManager.getInstance().sendLiveTvService(receiveData.info.getActionType(), receiveData.info.getChannelNo(), true);
                        ISQMSManager isqmsManager = ISQMSManager.getInstance();
                        isqmsManager.setCheckBlockChannel(true);
                        isqmsManager.sendEvent(21016);
                    } else if (baseResponseDto instanceof ResponseME_013) {
                        TVSManager.getInstance().addChannelInfoAndSave(AndroidUtil.getIntValue(receiveData.info.getServiceId()));
                        SendInterfaceManager.getInstance().sendLiveTvService(receiveData.info.getActionType(), receiveData.info.getChannelNo(), true);
                        ISQMSManager isqmsManager = ISQMSManager.getInstance();
                        isqmsManager.setCheckBlockChannel(true);
                        isqmsManager.sendEvent(21016);
                    }
                }

                @Override
                public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isHandled, Throwable t) {
                    LogUtil.debug(TAG, "requestRelatedContents onFailure");
                    // A failed server request replies false and leaves local channel data
                    // unchanged.
                    SendInterfaceManager.getInstance().sendLiveTvService(receiveData.info.getActionType(), receiveData.info.getChannelNo(), false);
                }
            };

            if (isAdd) {
                RequestME_012 params = new RequestME_012();
                // The version, group and type strings are fixed request values sent as they are.
                params.ver = "5.0";
                params.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                params.hash_id = STBAPIManager.getInstance().getHashId();
                params.group = "IPTV";
                params.ch_type = "2";
                params.svc_id = receiveData.info.getServiceId();
                params.yn_kzone = "N";
                ServerRequest.INSTANCE.request(params, serverResponse);
            } else {
                RequestME_013 params = new RequestME_013();
                params.ver = "5.0";
                params.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                params.hash_id = STBAPIManager.getInstance().getHashId();
                params.group = "IPTV";
                // Unblocks only the one listed service ID, using the fixed isAll_type value given
                // here.
                params.isAll_type = "0";
                params.deleteList = new ArrayList<>();
                params.deleteList.add(receiveData.info.getServiceId());
                ServerRequest.INSTANCE.request(params, serverResponse);
            }
        } else {
            // Without migration the local list changes at once, and the reply is always true.
            if (isAdd) {
                TVSManager.getInstance().removeChannelInfoAndSave(AndroidUtil.getIntValue(receiveData.info.getServiceId()));
            } else {
                TVSManager.getInstance().addChannelInfoAndSave(AndroidUtil.getIntValue(receiveData.info.getServiceId()));
            }
            SendInterfaceManager.getInstance().sendLiveTvService(receiveData.info.getActionType(), receiveData.info.getChannelNo(), true);

            ISQMSManager isqmsManager = ISQMSManager.getInstance();
            isqmsManager.setCheckBlockChannel(true);
            isqmsManager.sendEvent(21016);
        }
    }

    /**
     * Adds a channel favorite through the activity's ME_012 request and replies true or false from
     * the callback. A null service ID returns without any reply.
     */
    private void requestAddFavoriteChannel(String serviceId) {
        LogUtil.info(TAG, "requestAddFavoriteChannel serviceId : " + serviceId);
        if (serviceId == null) {
            return;
        }

        SSMMeTVAddBookmarkInput params = new SSMMeTVAddBookmarkInput();
        params.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
        params.serviceId = serviceId;

        mMainActivity.requestME_012(params, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(true);
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isHandled, Throwable t) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(false);
            }
        });
    }

    /**
     * Deletes one channel favorite, or all when isAllDel is set. A single delete with a null ID
     * returns without any reply.
     */
    private void requestDeleteFavoriteChannel(String serviceId, boolean isAllDel) {
        LogUtil.info(TAG, "requestDeleteFavoriteChannel serviceId : " + serviceId + ", isAll : " + isAllDel);
        if (!isAllDel && serviceId == null) {
            return;
        }

        SSMMeTVDelBookmarkInput params = new SSMMeTVDelBookmarkInput();
        // The mode strings are passed as they are: one pair for delete-all, and another pair with
        // the ID list for a single delete.
        if (isAllDel) {
            params.DelModeStr = "3";
            params.DelModeCachingStr = "6";
        } else {
            params.DelModeStr = "0";
            params.DelModeCachingStr = "0";
            params.serviceIdList.add(serviceId);
        }

        mMainActivity.requestME_013(params, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(true);
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isHandled, Throwable t) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(false);
            }
        });
    }

    /**
     * Adds a viewing reservation and returns whether it was stored. A clash with exactly one
     * existing reservation replaces that one. An empty channel number returns false with no toast,
     * and other failures show an error toast.
     */
    private boolean reserveChannel(final ReceiveSTBV5IF202.IF202Info info, final STBGlobal global) {
        LogUtil.info(TAG, "reserveChannel");

        if (TextUtils.isEmpty(info.getChannelNo())) {
            return false;
        }

        SSMReservationItem reservationItem = new SSMReservationItem();
        // Any exception while copying fields returns false before reservations are touched.
        try {
            reservationItem.channelNo = info.getChannelNo();
            reservationItem.serviceID = info.getServiceId();
            reservationItem.channelName = info.getChannelName();
            reservationItem.programName = info.getProgramName();
            reservationItem.lStartTime = AndroidUtil.getLongValue(info.getStartTime());
            reservationItem.lEndTime = AndroidUtil.getLongValue(info.getEndTime());
            reservationItem.lResevationTime = System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }

        String result = "fail";
        ReservationInput input = new ReservationInput();
        // checkReservation fills input with the conflicting reservations when it finds a clash.
        STBGlobal.eReservation Result = STBGlobal.getInstance().checkReservation(reservationItem, input);
        // POSSIBLE adds directly, and a zero from addReservation counts as success and is mirrored
        // into the activity.
        if (Result == STBGlobal.eReservation.POSSIBLE) {
            if (global.addReservation(reservationItem) == 0) {
                result = "success";
                mMainActivity.addReservation(reservationItem);
            }
        } else if (Result == STBGlobal.eReservation.DUPLICATED_TIME) {
            input.addItem = reservationItem;
            // Replacement needs exactly one conflict, delItem1 set and delItem2 null. It is
            // deleted, then the new item is added, and the activity is updated with both. Two
            // conflicts, or a failed step, leave result as fail.
            if (input.delItem1 != null && input.delItem2 == null) {
                if (global.delReservation(input.delItem1) == 0) {
                    if (global.addReservation(input.addItem) == 0) {
                        mMainActivity.updateReservation(input.addItem, input.delItem1);
                        if (input.addItem != null) {
                            result = "update";
                        }
                    }
                }
            }
        }

        int channelNumInt = AndroidUtil.getIntValue(reservationItem.channelNo, -1);
        SpannableString spanMessage = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String startTimeText = format.format(reservationItem.lStartTime);
        String endTimeText = format.format(reservationItem.lEndTime);

        // Same styled toast line as the cancel path in processLiveTvService: padded channel number
        // in color, then names and times. It is null when the number is negative or a name is
        // missing.
        if (channelNumInt >= 0 && reservationItem.channelName != null && reservationItem.programName != null) {
            String message = String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", channelNumInt, reservationItem.channelName, reservationItem.programName, startTimeText, endTimeText);
            spanMessage = new SpannableString(message);
            spanMessage.setSpan(new ForegroundColorSpan(-700097), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        boolean isSuccess = false;
        // success and update both count as success. Every other result stays fail and shows the
        // error toast.
        if (result.equalsIgnoreCase("success") || result.equalsIgnoreCase("update")) {
            isSuccess = true;
        } else {
            isSuccess = false;
            if (result.equalsIgnoreCase("fail")) {
                AndroidUtil.showErrorToastDescMainSub(global, spanMessage, mMainActivity.getString(R.string.live_tv_reservation_failed), 3000);
            }
        }

        return isSuccess;
    }

    private void showWebViewPopup(String callUrl, String fromMenu) {
        LogUtil.info(TAG, "showWebViewPopup url : " + callUrl + ", fromMenu : " + fromMenu);

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString("DATA_STRING_CALL_URL", callUrl);
        bundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);
        if (!TextUtils.isEmpty(fromMenu)) {
            bundle.putString("DATA_STRING_FROM_MENU", fromMenu);
        }

        mMainActivity.processBundle(bundle);
    }

    /**
     * Lets other code arm or clear the battery popup guard used on entering HOME.
     */
    public void setBatteryNoti(boolean isShowBatteryNoti) {
        this.isShowBatteryNoti = isShowBatteryNoti;
    }

    /**
     * Callback for results that arrive after the request that registered it. object is a Boolean
     * for processMoveVirtualChannel and the parsed info, possibly null, for processPurchase and
     * processCheckAgeLimit.
     */
    public interface ReceiveInterfaceListener {
        void onResult(int requestCode, Object object);
    }
}
