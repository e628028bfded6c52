/*
 * Carries out requests that the web application sends to the native side, each arriving as a JSON
 * object for one interface. Each process method parses its JSON with a matching ReceiveIfNext
 * class and checks the parsed info. It then acts through the activity's processBundle, the player
 * and global managers, or server requests. Most methods answer through SendInterfaceManager,
 * either by a later send call or by returning its reply string. A singleton holds the activity and
 * a listener map keyed by request code. Device and purchase queries run as message exchanges
 * between two Handlers and the RCU request handler of TVSManager.
 */
package com.evtavik.google.tv.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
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
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AESUtil;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.common.util.TokenKeyManager;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.common.util.TvTypeManager;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbPopupManager;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.fullFragment.tvapp.notification.TvNotificationManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.ReservationInput;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleAudioManager;
import com.evtavik.google.tv.global.SimpleRemoteManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviWebLogParseManager;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext201;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext202;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext204;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext205;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext206;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext208;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext209;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext210;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext211;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext212;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext213;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext216;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext219;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext220;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext221;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext224;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext225;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext227;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext228;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext229;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext230;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext231;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext232;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext235;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext236;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext237;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext239;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext240;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext241;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext243;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext244;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext245;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext247;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext248;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext303;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext311;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext313;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext314;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext315;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext402;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext406;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext409;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext411;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext412;
import com.evtavik.google.tv.interfaces.send.SendIfNext218;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.logagent.QsmManager;
import com.evtavik.google.tv.main.AutoProfileManager;
import com.evtavik.google.tv.main.BluetoothManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.PromotionType2;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.PopupSmartTvKeyNoti;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMAMSUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import com.evtavik.google.tv.tvapp.data.OttData;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_057;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_057;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_007;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web application Notification Invoke 응답 처리 클래스
 */

public class ReceiveInterfaceManager {

    private static final String TAG = "ReceiveInterfaceManager";
    /**
     * Shared instance. initialize replaces it outright; getInstance creates it lazily only when
     * initialize has not run yet.
     */
    private static ReceiveInterfaceManager sReceiveInterfaceManager = null;

    /**
     * One listener per request code. The map is created on the first registration, so the lookup
     * and removal methods must cope with a null map until then.
     */
    private HashMap<Integer, ReceiveInterfaceListener> mReceiveInterfaceListener = null;

    /**
     * Activity through which nearly every handler dispatches bundles, shows toasts and reaches
     * per-activity managers. It is set once, when the instance is built.
     */
    private MainActivity mMainActivity = null;

    /**
     * Message code that the device-info request uses to hand its collected data to deviceHandler,
     * so the rest of the exchange runs on that handler's thread.
     */
    private static final int HANDLE_CODE_PAIRING_DEVICE_INFO = 1000;

    /**
     * Bundle key under which processPlayTvApp passes the web request's extra JSON, as a string, to
     * the launched app.
     */
    public static final String BUNDLE_DATA_EXTRA = "DATA_EXTRA";

    private ReceiveInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        mMainActivity = mainActivity;
    }

    /**
     * Fallback used by getInstance when initialize was never called; the activity is taken from
     * STBGlobal instead of from the caller.
     */
    private ReceiveInterfaceManager() {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        if (mMainActivity == null) {
            mMainActivity = STBGlobal.getInstance().getMainActivity();
        }
    }

    /**
     * Always builds a new instance, so every listener registered on the previous instance is
     * dropped with it.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager initialize");
        sReceiveInterfaceManager = new ReceiveInterfaceManager(mainActivity);
    }

    /**
     * Synchronized so that two threads asking at once do not each build an instance through the
     * fallback constructor.
     */
    public static synchronized ReceiveInterfaceManager getInstance() {
        LogUtil.info(TAG, "ReceiveInterfaceManager getInstance");

        if (sReceiveInterfaceManager == null) {
            sReceiveInterfaceManager = new ReceiveInterfaceManager();
        }

        return sReceiveInterfaceManager;
    }

    /**
     * Registering a code that already has a listener replaces it. The last caller wins, and the
     * earlier listener is never called for that code.
     */
    public void registerReceiveInterfaceListener(int requestCode, ReceiveInterfaceListener receiveInterfaceListener) {
        if (mReceiveInterfaceListener == null) {
            mReceiveInterfaceListener = new HashMap<Integer, ReceiveInterfaceListener>();
        }

        if (mReceiveInterfaceListener.get(requestCode) != null) {
            mReceiveInterfaceListener.remove(requestCode);
        }

        mReceiveInterfaceListener.put(requestCode, receiveInterfaceListener);
    }

    /**
     * Does nothing when no listener was ever registered. Removing an unknown code is harmless.
     */
    public void unregisterReceiveInterfaceListener(int requestCode) {
        if (mReceiveInterfaceListener != null) mReceiveInterfaceListener.remove(requestCode);
    }

    /**
     * Returns null both before any registration and for codes with no listener; every caller
     * checks for null before use.
     */
    public ReceiveInterfaceListener getReceiveInterfaceListener(int requestCode) {

        if (mReceiveInterfaceListener == null) {
            return null;
        }

        return mReceiveInterfaceListener.get(requestCode);
    }

    /**
     * Callback for requests whose reply is routed back to a registered native caller. The object
     * passed depends on the interface: a parsed info object for most, or a Boolean for the
     * virtual-channel move.
     */
    public interface ReceiveInterfaceListener {
        void onResult(int requestCode, Object object);
    }

    /**
     * 서비스 정보 요청 메시지 응답
     */
    public void processGetStbInfo() {

        LogUtil.info(TAG, "processGetStbInfo");

        // The home fragment is marked as having received the STB info request before the reply is
        // sent. When no home web fragment exists, only the reply goes out.
        HomeFragment homeFragment = (HomeFragment) UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        if (homeFragment != null) homeFragment.setReceiveStbInfo(true);

        SendInterfaceManager.getInstance().getStbInfo();
    }

    /**
     * 요청 메시지 응답
     */
    public void processMoveNativeMenu(JSONObject jsonObject) {

        // A missing info or menu id ends the call after a log line, so the switch below never
        // receives a null enum.
        ReceiveIfNext201 receiveIfNext201 = new ReceiveIfNext201(jsonObject);

        if (receiveIfNext201.info == null || receiveIfNext201.info.getMenuId() == null) {
            LogUtil.info(TAG, "processMoveNativeMenu menuId is empty");
            return;
        }

        LogUtil.info(TAG, "processMoveNativeMenu menuType : " + receiveIfNext201.info.getMenuId().name());

        // Each menu id maps to one native action. Most build a TransitionBundle for a fragment
        // type and pass it to processBundle; some add extras that pick a landing sub-menu; a few
        // call a manager, start an activity or send a broadcast. Ids with no case do nothing.
        switch (receiveIfNext201.info.getMenuId()) {
            case SETTING: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_SYSTEM: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SYSTEM);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_OKSUSU: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_BTV_PLUS: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT);

                // The pairing subtype is added as BTV_CONNECT_JOIN only when non-empty. Without a
                // subtype, the bundle carries no such key at all.
                if(!TextUtils.isEmpty(receiveIfNext201.info.getPairingSubtype())){
                    transitionToFragmentBundle.putString("BTV_CONNECT_JOIN", receiveIfNext201.info.getPairingSubtype());
                }

                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_BLUE_TOOTH: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_BLUETOOTH);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_NUGU: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NUGU_CONNECT);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_SMART_HOME: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SMARTHOME_CONNECT);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_AUTHENTICATION: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
                // Same SETTING fragment as the plain case; the REQUEST_LANDING_MENU string picks
                // which sub-menu opens, here the authentication menu.
                transitionToFragmentBundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.MOVE_AUTHMENU.getStr());
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CHILD_LIMIT: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
                transitionToFragmentBundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.CHILDREN_SAFETY.getStr());
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_USER_CUSTOMIZE: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_KIDS_ZONE: {
                // Opens the kids app with its own settings bundle instead of a native fragment.
                TvAppManager.getInstance(mMainActivity).launchZemKids(ZemkidsInterface.makeSettingBundle());
            }
            break;

            case SETTING_LIVE_CHANNEL: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_CHANNEL);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_SOUND: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SOUND);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_FAVORITE_CHANNEL: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_NUGU_SERVICE_AGREE: {
                // The agreement flag is compared case-insensitively. "0" shows the agreement popup
                // with false, "1" shows it with true, and any other value shows nothing.
                if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("0")) {
                    //0:no / 1:yes
                    com.evtavik.google.tv.popupFragment.Popup.showNuguAgreePopup(false);
                } else if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("1")) {
                    com.evtavik.google.tv.popupFragment.Popup.showNuguAgreePopup(true);
                }
            }
            break;

            case SETTING_CONNECT_NUGU_MOBILE: {
                // Only an agreed flag of "1" opens the mobile-connect screen. "0" shows the
                // agreement popup instead, and other values do nothing.
                if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("0")) {
                    //0:no / 1:yes
                    com.evtavik.google.tv.popupFragment.Popup.showNuguAgreePopup(false);
                } else if (STBAPIManager.getInstance().getNUGUAgreement().equalsIgnoreCase("1")) {
                    STBGlobal.getInstance().showNUGUAppConnect();
                }
            }
            break;

            case SETTING_NUGU_HELP: {
                // Help is handled by another app through an explicit broadcast. Setting the
                // package limits delivery to that app, and the fixed JSON command travels in the
                // "param" extra.
                Intent intent = new Intent();
                intent.setAction("NUGU_AI_BROADCAST_FROM_APP");
                intent.setPackage("com.skt.aidev.nugustb");

                String message = "{\"from\":\"com.skb.google.tv\",\"value\":{\"extras\":\"\",\"domain\":\"nugu_help\"},\"command\":\"start_activity\"}";

                intent.putExtra("param", message);
                mMainActivity.sendBroadcast(intent);
            }
            break;

            case SETTING_USE_VOICE_COMMAND: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_NUUG_MIC);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECTION_KIDS_MOBILE: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            // Both family set-top menu ids open the same connect popup.
            case SETTING_FAMILY_SETTOP_INFO:
            case SETTING_CONNECT_FAMILY_SETTOP: {
                FamilyStbPopupManager.getInstance(mMainActivity).showFamilyStbConnect();
            }
            break;

            case SETTING_FAMILY_GALLERY: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SENIOR);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_USER_CUSTOMIZE_START_SCREEN: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER);
                // Same user-settings fragment as SETTING_USER_CUSTOMIZE; the boolean extra asks it
                // to open at the start-screen option.
                transitionToFragmentBundle.putBoolean("DATA_BOOLEAN_START_SCREEN", true);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case MULTI_VIEW: {
                // The request is ignored only when the UI is visible, a fragment is showing and
                // multi-view is already the current player. Otherwise a FRAGMENT_CLEAR command is
                // processed first. The multi-view bundle then follows with its menu open and focus
                // on index 0.
                if (mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragment() != null) {
                    if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                        LogUtil.info(TAG, "processMoveNativeMenu current status is multi view");
                        return;
                    }
                }

                mMainActivity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));

                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
                playBundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true);
                playBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);
                // The web's keep-history flag is passed through so the multi-view player can
                // decide about the web history on exit.
                playBundle.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", receiveIfNext201.info.getKeepWebHistory());

                mMainActivity.processBundle(playBundle);
            }
            break;

            case MULTI_VIEW_SETTING: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_GOOGLE_SETTING:
            case ANDROID_SETTING: {
                // Both ids open the platform's own Settings activity rather than an in-app screen.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mMainActivity.startActivity(intent);
            }
            break;

            case NOTIFICATION: {
                TvNotificationManager.getInstance(mMainActivity).startNotificationPanel();
            }
            break;

            case SEND_CONNECT_MOBILE_SMS_POPUP: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE);

                if(!TextUtils.isEmpty(receiveIfNext201.info.getPairingSubtype())){
                    transitionToFragmentBundle.putString("BTV_CONNECT_JOIN", receiveIfNext201.info.getPairingSubtype());
                }

                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SETTING_CONNECT_ALBERT: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ALBERT_CONNECT);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case ADD_PROFILE: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
                transitionToFragmentBundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.MOVE_PROFILE_PHONENUM.getStr());
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case CHANGE_PROFILE_NICK_NAME: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_INPUT_BTV_NICK_NAME);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case SUGGEST_CHANNEL: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_SUGGEST_CHANNEL);
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
            break;

            case ANDROID_NOTI_SETTING: {
                TvNotificationManager.getInstance(mMainActivity).startNotificationPermission();
            }
            break;

            case EDIT_PROFILE: {
                TransitionBundle transitionToFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
                transitionToFragmentBundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.MOVE_PROFILE_EDIT.getStr());
                mMainActivity.processBundle(transitionToFragmentBundle);
            }
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processLiveTvService(JSONObject jsonObject) {
        LogUtil.info(TAG, "processLiveTvService");

        // The action type picks the work. Every path except a started block or unblock reaches the
        // one reply at the end, which carries result. result starts true and is set false by
        // failing cases and by unknown action types.
        ReceiveIfNext202 receiveDataIF = new ReceiveIfNext202(jsonObject);

        if (receiveDataIF.info == null || receiveDataIF.info.getActionType() == null) {
            LogUtil.info(TAG, "processLiveTvService invalid parameter");
            return;
        }

        boolean result = true;

        switch (receiveDataIF.info.getActionType()) {
            case "M": {
                LogUtil.info(TAG, "processLiveTvService TYPE_LIVE_M");

                result = playLiveChannel(receiveDataIF.info);
            }
            break;

            case "P": {
                // "P" with option PASS_VIRTUAL_CHANNEL, when the previous channel was a VOD
                // channel, tunes the default channel instead of going back to it. A negative
                // default is replaced by LivePlayer.DEFAULT_CHANNEL_SERVICE_ID.
                if ("PASS_VIRTUAL_CHANNEL".equalsIgnoreCase(receiveDataIF.info.getOption())) {
                    AVDvbService prevChannelInfo = PlayerManager.getInstance(mMainActivity).getPrevChannelInfo();

                    if (prevChannelInfo != null && prevChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        int serviceId = ServerGlobal.getInstance().getDefaultChannelInfo();
                        serviceId = (serviceId >= 0 ? serviceId : LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                        playBundle.putString("DATA_STRING_SERVICE_ID", serviceId + "");
                        mMainActivity.processBundle(playBundle);
                        // This break leaves the switch with result still true, so the back-key
                        // handling below is skipped.
                        break;
                    }
                }

                // Otherwise the request acts like a back key on the live player, and that call's
                // return value becomes the reply result.
                result = PlayerManager.getInstance(mMainActivity).processLivePlayerBackKey();
            }
            break;

            case "R": {
                result = reserveChannel(receiveDataIF.info);
            }
            break;

            case "D": {
                // An empty channel number fails at once with a toast and a false reply; no
                // reservation is looked up.
                if (TextUtils.isEmpty(receiveDataIF.info.getChannelNo())) {
                    AndroidUtil.showToastDescMainSub(STBGlobal.getInstance(), receiveDataIF.info.getChannelNo(), "시청 예약 취소가 실패하였습니다.", 3000);

                    result = false;
                } else {
                    // The reservation item is rebuilt from the request fields and handed to
                    // delReservation; start and end strings are converted with getLongValue.
                    SSMReservationItem item = new SSMReservationItem();
                    item.channelNo = receiveDataIF.info.getChannelNo(); //채널번호
                    item.serviceID = receiveDataIF.info.getServiceId(); //서비스 아이디
                    item.channelName = receiveDataIF.info.getChannelName(); //채널명
                    item.programName = receiveDataIF.info.getProgramName(); //프로그램명
                    item.lStartTime = AndroidUtil.getLongValue(receiveDataIF.info.getStartTime()); //시작시간(timemillis)
                    item.lEndTime = AndroidUtil.getLongValue(receiveDataIF.info.getEndTime()); //종료시간(timemillis)
                    item.lResevationTime = System.currentTimeMillis(); // 예약시간(timemillis)

                    // Parsed with -1 as the fallback, so a non-numeric channel number suppresses
                    // the formatted message below.
                    int nChNum = AndroidUtil.getIntValue(item.channelNo, -1);

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

                    String strStart = sdf.format(item.lStartTime);
                    String strEnd = sdf.format(item.lEndTime);
                    SpannableString strSpannableMsg = null;
                    // The message is built only when the number parsed and both names are present;
                    // otherwise a null message goes to the error toast. With channel 7 the text
                    // starts "007" and the span colors those three characters. A four-digit
                    // channel such as 1234 has only "123" colored.
                    if (nChNum >= 0 && item.channelName != null && item.programName != null) {
                        strSpannableMsg = new SpannableString(String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", nChNum, item.channelName, item.programName, strStart, strEnd));
                        strSpannableMsg.setSpan(new ForegroundColorSpan(0xFFF5513F), 0x00, 0x03, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // delReservation reports success with 0. Only then is the activity's own
                    // delReservation called; on any other value the error toast shows and the
                    // reply is false.
                    if (STBGlobal.getInstance().delReservation(item) == 0x00) {
                        mMainActivity.delReservation(item);

                        result = true;
                    } else {
                        AndroidUtil.showErrorToastDescMainSub(STBGlobal.getInstance(), strSpannableMsg, mMainActivity.getString(R.string.live_tv_remove_reservation_failed), 3000);

                        result = false;
                    }
                }
            }
            break;

            case "V": {
                LogUtil.info(TAG, "processLiveTvService callUrl : " + receiveDataIF.info.getCallUrl());

                // Without a call URL nothing is played and result stays true.
                if (!TextUtils.isEmpty(receiveDataIF.info.getCallUrl())) {
                    PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
                    playBundle.putString("DATA_STRING_VIRTUAL_CHANNEL", receiveDataIF.info.getCallUrl());
                    mMainActivity.processBundle(playBundle);
                }
            }
            break;

            case "BA": {
                // Blocking needs a non-empty numeric service id. It is refused with a toast and a
                // false reply for a bookmarked channel, or for the channel now playing live.
                // currentServiceId keeps -1 unless the live player has a current channel.
                if (!TextUtils.isEmpty(receiveDataIF.info.getServiceId()) && AndroidUtil.checkNumberValue(receiveDataIF.info.getServiceId())) {
                    int currentServiceId = -1;

                    if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
                        AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
                        if (currentChannel != null) {
                            currentServiceId = currentChannel.getSid();
                        }
                    }

                    if (mMainActivity.isLiveBookmark(receiveDataIF.info.getServiceId())) {
                        AndroidUtil.showToast(mMainActivity, mMainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove));

                        result = false;
                    } else if (currentServiceId == AndroidUtil.getIntValue(receiveDataIF.info.getServiceId())) {
                        AndroidUtil.showToast(mMainActivity, mMainActivity.getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove));

                        result = false;
                    } else {
                        // setBlockChannel sends its own reply, possibly after a server round trip,
                        // so this path returns instead of reaching the shared reply.
                        setBlockChannel(receiveDataIF, true);

                        return;
                    }
                }
            }
            break;

            case "BR": {
                if (!TextUtils.isEmpty(receiveDataIF.info.getServiceId()) && AndroidUtil.checkNumberValue(receiveDataIF.info.getServiceId())) {
                    // Unblocking needs the same numeric service id check as blocking but has no
                    // refusal cases; it also replies from setBlockChannel.
                    setBlockChannel(receiveDataIF, false);

                    return;
                }
            }
            break;

            case "C": {
                // Picks the channel to return to. With no current channel, the default channel is
                // used. With PASS_VIRTUAL_CHANNEL while a VOD channel plays, the default is used
                // too. Otherwise the current channel is re-tuned. If getDefaultChannelInfo returns
                // -1, the tune uses LivePlayer.DEFAULT_CHANNEL_SERVICE_ID.
                AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();

                int serviceId = -1;

                if (currentChannel == null) {
                    serviceId = ServerGlobal.getInstance().getDefaultChannelInfo();
                } else if ("PASS_VIRTUAL_CHANNEL".equalsIgnoreCase(receiveDataIF.info.getOption()) && currentChannel.getChannelType() == LivePlayer.VOD_CHANNEL) {
                    serviceId = ServerGlobal.getInstance().getDefaultChannelInfo();
                } else {
                    serviceId = currentChannel.getSid();
                }

                serviceId = (serviceId >= 0 ? serviceId : LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);

                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                playBundle.putString("DATA_STRING_SERVICE_ID", serviceId + "");
                mMainActivity.processBundle(playBundle);
            }
            break;

            // Unknown action types do nothing except send a false reply.
            default: {
                result = false;
            }
        }

        // The reply echoes the request's action type, service id and channel number, so the web
        // can match it to the request it sent.
        SendInterfaceManager.getInstance().liveTvService(receiveDataIF.info.getActionType(), receiveDataIF.info.getServiceId(), receiveDataIF.info.getChannelNo(), result);
    }

    private boolean playLiveChannel(ReceiveIfNext202.Info info) {

        // Checks run in order: null info, non-numeric service id, black-listed channel, then the
        // child watch-limit popup on screen. Each failure returns false without tuning; the second
        // and third also show a toast.
        if (info == null) {
            return false;
        }

        LogUtil.info(TAG, "playLiveChannel serviceId : " + info.getServiceId());

        if (!AndroidUtil.checkNumberValue(info.getServiceId())) {
            LogUtil.info(TAG, "playLiveChannel invalid parameter");
            AndroidUtil.showToast(mMainActivity, "일치하는 채널이 없습니다.");
            return false;

        } else if (TVSManager.getInstance().isBlackChannelInfo(AndroidUtil.getIntValue(info.getServiceId()))) {
            AndroidUtil.showToast(mMainActivity, R.string.live_deleted_channel);

            return false;
        } else if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT) {
            LogUtil.info(TAG, "playLiveChannel current fragment is child watch limit");

            return false;
        }

        // The live bundle always carries the service id, the two web flags and
        // DATA_BOOLEAN_FROM_WEB.
        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);

        playBundle.putString("DATA_STRING_SERVICE_ID", info.getServiceId()); //서비스 아이디
        playBundle.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", info.getKeepWebHistory()); //웹 히스토리 유지
        playBundle.putBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", info.getChangeExitVirtualChannel()); //가상채널 종료
        playBundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);

        boolean isLiveHideGui = true;

        // NO_HIDE keeps the GUI on screen. The mini EPG is skipped, the hide flag is false, web
        // volume is switched on and the UI is rechecked, and callLiveFromWeb then receives false
        // instead of true.
        if("NO_HIDE".equalsIgnoreCase(info.getOption())){
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
            UIControlManager.getInstance(mMainActivity).setWebVolumeState("On");
            UIControlManager.getInstance(mMainActivity).checkUI();
            isLiveHideGui = false;
        }

        // Called before processBundle below, with true unless NO_HIDE was given.
        PlayerManager.getInstance(mMainActivity).callLiveFromWeb(isLiveHideGui);


        // The source menu adds mode-specific extras. KIDS_ZONE also starts kids-zone playback,
        // POPULAR_CHANNEL sets a channel-change entry path, and SENIOR skips the mini EPG. Menu
        // names are compared case-insensitively.
        if (info.getFromMenu() != null) {

            playBundle.putString("DATA_STRING_FROM_WEB_MENU", info.getFromMenu());

            if ("KIDS_ZONE".equalsIgnoreCase(info.getFromMenu())) {
                playBundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);

                KidszoneManager.getInstance().startKidszonePlaying();

            } else if ("POPULAR_CHANNEL".equalsIgnoreCase(info.getFromMenu())) {
                playBundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
                playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            } else if ("SENIOR".equalsIgnoreCase(info.getFromMenu())) {
                playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            }
        }

        // The audio-channel extras are added only when present, so an empty pid, title or list
        // leaves its key unset.
        if(!TextUtils.isEmpty(info.getPid())){
            playBundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_PID", info.getPid());
        }

        if(!TextUtils.isEmpty(info.getTitle())){
            playBundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE", info.getTitle());
        }

        if(!AndroidUtil.isListEmpty(info.getChannels())){
            playBundle.putObject("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_LIST", info.getChannels());
        }

        mMainActivity.processBundle(playBundle);

        return true;
    }

    private boolean reserveChannel(ReceiveIfNext202.Info info) {
        LogUtil.info(TAG, "reserveChannel");

        // A missing channel number returns false without the error toast shown by the later
        // failures.
        if (TextUtils.isEmpty(info.getChannelNo())) {
            return false;
        }

        SSMReservationItem item = new SSMReservationItem();
        // Holds "fail", "success" or "update"; only the last two make the method return true.
        String nResultCode = "fail"; // 실패


        // Any exception while copying the fields returns false before checkReservation runs.
        try {
            item.channelNo = info.getChannelNo(); //채널번호
            item.serviceID = info.getServiceId(); //서비스 아이디
            item.channelName = info.getChannelName(); //채널명
            item.programName = info.getProgramName(); //프로그램명
            item.lStartTime = AndroidUtil.getLongValue(info.getStartTime()); //시작시간(timemillis)
            item.lEndTime = AndroidUtil.getLongValue(info.getEndTime()); //종료시간(timemillis)
            item.lResevationTime = System.currentTimeMillis(); // 예약시간(timemillis)

        } catch (Exception e) {
            return false;
        }

        ReservationInput reservationNoti = new ReservationInput();
        // checkReservation may fill reservationNoti with conflicting items. POSSIBLE adds the item
        // directly. DUPLICATED_TIME replaces a conflict only when exactly one exists, with
        // delItem1 set and delItem2 null. Two conflicts, or any other result, leave the code at
        // "fail".
        STBGlobal.eReservation result = STBGlobal.getInstance().checkReservation(item, reservationNoti);

        if (result == STBGlobal.eReservation.POSSIBLE) {
            // addReservation reports success with 0; only then is the activity told about the new
            // item.
            if (STBGlobal.getInstance().addReservation(item) == 0x00) {
                mMainActivity.addReservation(item);

                nResultCode = "success"; //성공
            }
        } else if (result == STBGlobal.eReservation.DUPLICATED_TIME) {
            reservationNoti.addItem = item;

            if (reservationNoti.delItem1 != null && reservationNoti.delItem2 == null) {
                // 겹치는 기존 예약을 삭제한 뒤 새 예약을 추가한다.
                if (STBGlobal.getInstance().delReservation(reservationNoti.delItem1) == 0x00) {
                    if (STBGlobal.getInstance().addReservation(reservationNoti.addItem) == 0x00) {
                        // The activity receives the new item and the removed one together in a
                        // single updateReservation call.
                        mMainActivity.updateReservation(reservationNoti.addItem, reservationNoti.delItem1);

                        if (reservationNoti.addItem != null) {
                            nResultCode = "update";
                        }
                    }
                }
            }
        }

        // Same message format as the delete path. For example, channel 11 with start and end times
        // gives "011 <name> <program>  HH:mm ~ HH:mm", with the first three characters colored.
        int nChNum = AndroidUtil.getIntValue(item.channelNo, -1);

        String strStart = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.lStartTime);
        String strEnd = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.lEndTime);

        SpannableString strSpannableMsg = null;
        if (nChNum >= 0 && item.channelName != null && item.programName != null) {
            strSpannableMsg = new SpannableString(String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", nChNum, item.channelName, item.programName, strStart, strEnd));
            strSpannableMsg.setSpan(new ForegroundColorSpan(0xFFF5513F), 0x00, 0x03, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Success and update return true without a toast. A fail shows the error toast with the
        // formatted message, which may be null.
        if (nResultCode.equalsIgnoreCase("success") || nResultCode.equalsIgnoreCase("update")) {
            return true;
        } else if (nResultCode.equalsIgnoreCase("fail")) {
            AndroidUtil.showErrorToastDescMainSub(STBGlobal.getInstance(), strSpannableMsg, mMainActivity.getString(R.string.live_tv_reservation_failed), 3000);

            return false;
        }

        return false;
    }

    /**
     * 채널 차단을 추가/해제 하는 함수
     */
    private void setBlockChannel(ReceiveIfNext202 receiveDataIF, final boolean isAdd) {
        LogUtil.debug(TAG, "setBlockChannel onResponse isAdd : " + isAdd);

        // When the channel migration flag is set, the block list lives on the server and is
        // changed by a request first. Otherwise only the local channel info is updated, and the
        // reply follows at once.
        if (TVSManager.getInstance().getIsChannelMigration()) {
            ServerResponse responseCallBack = new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto baseResponseDto) {
                    LogUtil.debug(TAG, "setBlockChannel onResponse");

                    // The response class shows which request succeeded. ME_012 (block) removes the
                    // channel from the local channel info, and ME_013 (unblock) adds it back. Both
                    // then reply true and send ISQMS event 21016 with the block-check flag set. A
                    // response of any other class sends no reply.
                    if (baseResponseDto instanceof ResponseME_012) {
                        TVSManager.getInstance().removeChannelInfoAndSave(AndroidUtil.getIntValue(receiveDataIF.info.getServiceId()));

                        SendInterfaceManager.getInstance().liveTvService(receiveDataIF.info.getActionType(), receiveDataIF.info.getServiceId(), receiveDataIF.info.getChannelNo(), true);

                        ISQMSManager isqmsManager = ISQMSManager.getInstance();

                        isqmsManager.setCheckBlockChannel(true);
                        isqmsManager.sendEvent(21016);

                    } else if (baseResponseDto instanceof ResponseME_013) {
                        TVSManager.getInstance().addChannelInfoAndSave(AndroidUtil.getIntValue(receiveDataIF.info.getServiceId()));

                        SendInterfaceManager.getInstance().liveTvService(receiveDataIF.info.getActionType(), receiveDataIF.info.getServiceId(), receiveDataIF.info.getChannelNo(), true);

                        ISQMSManager isqmsManager = ISQMSManager.getInstance();

                        isqmsManager.setCheckBlockChannel(true);
                        isqmsManager.sendEvent(21016);
                    }
                }

                @Override
                public void onFailure(BaseResponseDto baseResponseDto, boolean isError, boolean isCancel, Throwable throwable) {
                    LogUtil.debug(TAG, "requestRelatedContents onFailure");

                    // A failed or cancelled request replies false and leaves the local channel
                    // info unchanged.
                    SendInterfaceManager.getInstance().liveTvService(receiveDataIF.info.getActionType(), receiveDataIF.info.getServiceId(), receiveDataIF.info.getChannelNo(), false);
                }
            };

            // isAdd picks the request: ME_012 adds the service id to the block list, and ME_013
            // deletes it. The constant fields are version "5.0" and group "IPTV", with STB id and
            // hash id filled from memory.
            if (isAdd) {
                RequestME_012 requestME_012 = new RequestME_012();
                requestME_012.ver = "5.0";
                requestME_012.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                requestME_012.hash_id = STBAPIManager.getInstance().getHashId();
                requestME_012.group = "IPTV";
                requestME_012.ch_type = "2";
                requestME_012.svc_id = receiveDataIF.info.getServiceId();

                requestME_012.yn_kzone = "N";

                ServerRequest.INSTANCE.request(requestME_012, responseCallBack);
            } else {
                RequestME_013 requestME_013 = new RequestME_013();
                requestME_013.ver = "5.0";
                requestME_013.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                requestME_013.hash_id = STBAPIManager.getInstance().getHashId();
                requestME_013.group = "IPTV";
                requestME_013.isAll_type = "0";
                requestME_013.deleteList = new ArrayList<String>();
                requestME_013.deleteList.add(receiveDataIF.info.getServiceId());

                ServerRequest.INSTANCE.request(requestME_013, responseCallBack);
            }
        } else {
            // The local path mirrors the server path: blocking removes the channel from the local
            // info, unblocking adds it back. Then the same true reply and ISQMS event follow.
            if (isAdd) {
                TVSManager.getInstance().removeChannelInfoAndSave(AndroidUtil.getIntValue(receiveDataIF.info.getServiceId()));
            } else {
                TVSManager.getInstance().addChannelInfoAndSave(AndroidUtil.getIntValue(receiveDataIF.info.getServiceId()));
            }

            SendInterfaceManager.getInstance().liveTvService(receiveDataIF.info.getActionType(), receiveDataIF.info.getServiceId(), receiveDataIF.info.getChannelNo(), true);

            ISQMSManager isqmsManager = ISQMSManager.getInstance();

            isqmsManager.setCheckBlockChannel(true);
            isqmsManager.sendEvent(21016);
        }
    }

    /**
     * 즐겨찾기채널 설정. (G2 로 부터 요청시)
     */
    private void requestAddFavoriteChannel(String serviceId) {
        LogUtil.info(TAG, "requestAddFavoriteChannel serviceId : " + serviceId);

        // A null service id returns without any reply to the web.
        if (serviceId == null) {
            return;
        }

        SSMMeTVAddBookmarkInput input = new SSMMeTVAddBookmarkInput();
        input.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
        input.serviceId = serviceId;
        // The favorite is added through the activity's ME_012 call. Success or failure becomes the
        // boolean of the favorite-setting reply.
        mMainActivity.requestME_012(input, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto response) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(true);
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isTimeOut, boolean isRetryExceeded, Throwable e) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(false);
            }
        });
    }

    private void requestDeleteFavoriteChannel(String serviceId, boolean bAll) {
        LogUtil.info(TAG, "requestDeleteFavoriteChannel serviceId : " + serviceId + ", isAll : " + bAll);

        // A single delete needs a service id; a delete-all ignores it.
        if (!bAll && serviceId == null) {
            return;
        }

        SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();

        // Delete-all sends mode strings "3" and "6" with no ids. A single delete sends "0" and "0"
        // plus the one id.
        if (bAll) {
            input.DelModeStr = "3";
            input.DelModeCachingStr = "6";
        } else {
            input.DelModeStr = "0";
            input.DelModeCachingStr = "0";
            input.serviceIdList.add(serviceId);
        }

        mMainActivity.requestME_013(input, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto response) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(true);
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isTimeOut, boolean isRetryExceeded, Throwable e) {
                SendInterfaceManager.getInstance().sendFavoriteSetting(false);
            }
        });
    }

    /**
     * 요청 메시지 응답
     */
    public void processGetChannelReservation() {
        SendInterfaceManager.getInstance().getChannelReservation();
    }

    /**
     * 요청 메시지 응답
     */
    public void processStopVod(final JSONObject jsonObject) {

        LogUtil.info(TAG, "processStopVod");

        // While the box is asleep or going to sleep, the request is dropped without a reply.
        if (mMainActivity.getIsSleepProcess() || STBAPIManager.getInstance().isSleep()) {
            LogUtil.info(TAG, "processStopVod, stb is sleep");
            return;
        }

        final ReceiveIfNext204 receiveDataIF = new ReceiveIfNext204(jsonObject);

        PlayerManager.MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        // Only a player whose MediaType name contains "VOD" is stopped. The stop is posted to the
        // main looper, so it runs after this method returns.
        if (currentPlayerType == null || !currentPlayerType.name().contains("VOD")) {
            LogUtil.info(TAG, "processStopVOD() getCurrentPlayerType is not VOD.");
        } else {

            new Handler(Looper.getMainLooper()).post(() -> {
                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);

                // Missing info still stops playback, using the bundle's default post-roll and
                // synopsis behaviour.
                if (receiveDataIF.info == null) {
                    LogUtil.info(TAG, "processStopVod info is empty");
                } else {
                    LogUtil.info(TAG, "processStopVod hideSynopsis : " + receiveDataIF.info.isHideSynopsis() + ", postRoll : " + receiveDataIF.info.isPostRoll());

                    playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", receiveDataIF.info.isPostRoll());
                    // The web sends hideSynopsis, while the bundle expects show, so the flag is
                    // inverted: hideSynopsis true gives show false.
                    playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", !receiveDataIF.info.isHideSynopsis());
                }

                mMainActivity.processBundle(playBundle);
            });
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processPlayPip(JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processPlayPip");

        ReceiveIfNext205 receiveDataIF = new ReceiveIfNext205(jsonObject);

        // Missing info is answered with "FAIL" at once. Otherwise the parsed info is forwarded to
        // the activity under the request code, and no reply is sent from here.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processPlayPip invalid parameter");
            SendInterfaceManager.getInstance().playPip("FAIL");
            return;
        }

        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", requestCode);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", receiveDataIF.info);
        mMainActivity.processBundle(commandBundle);
    }

    /**
     * 요청 메시지 응답
     */
    public String processGetChannelSettingInfo(JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetChannelSettingInfo");

        final ReceiveIfNext206 receiveDataIF = new ReceiveIfNext206(jsonObject);

        // Without parsed info, the reply covers every setting type (all) and has no hash to echo.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processGetChannelSettingInfo invalid parameter");
            return SendInterfaceManager.getInstance().sendGetChannelSettingInfo(ReceiveIfNext206.Type.all, null);
        }
        LogUtil.info(TAG, "processGetChannelSettingInfo type : " + receiveDataIF.info.getType());
        return SendInterfaceManager.getInstance().sendGetChannelSettingInfo(receiveDataIF.info.getType(), receiveDataIF.info.getHash());
    }

    public void processUpdateApiToken() {

        LogUtil.info(TAG, "processUpdateApiToken");

        // Only the one-argument callback forwards the token to the web; the two-argument form
        // carrying a result code only logs.
        TokenKeyManager.getTokenKey(new TokenKeyManager.TokenStateCallBack() {

            @Override
            public void onState(String s) {

                LogUtil.info(TAG, "TokenStateCallBack onState result : " + s);

                SendInterfaceManager.getInstance().sendUpdateApiToken(s);
            }

            @Override
            public void onState(String s, String s1) {

                LogUtil.info(TAG, "TokenStateCallBack onState result : " + s + ", resultCode : " + s1);

            }
        });
    }

    public void processShowPopup(JSONObject jsonObject) {
        ReceiveIfNext208 receiveDataIF = new ReceiveIfNext208(jsonObject);

        // A missing info or type ends the call with a log line and no popup.
        if (receiveDataIF.info == null || receiveDataIF.info.getType() == null) {
            LogUtil.info(TAG, "processShowPopup invalid parameter");
            return;
        }

        if ("toast".equalsIgnoreCase(receiveDataIF.info.getType())) {
            // Toast data is split on "|". "Title|Sub" gives a main and a sub line, and "Title"
            // gives a main line only. "A|B|C" is logged and not shown. Trailing empty parts are
            // dropped by split, so "Title|" counts as one part.
            String[] toastData = receiveDataIF.info.getData().split("\\|");

            if (toastData.length == 1) {
                AndroidUtil.showToastDescMainSub(mMainActivity, toastData[0], "");
            } else if (toastData.length == 2) {
                AndroidUtil.showToastDescMainSub(mMainActivity, toastData[0], toastData[1]);
            } else {
                LogUtil.info(TAG, "processShowPopup invalid toast data");
            }
        } else {
            // Any type other than toast opens a dimmed web-view popup on the data URL. The type
            // decides the extra: the source menu for webView, and a URL type for tvPay and
            // tvPoint.
            TransitionBundle popupWebviewBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);

            popupWebviewBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            popupWebviewBundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);

            popupWebviewBundle.putString("DATA_STRING_CALL_URL", receiveDataIF.info.getData());
            popupWebviewBundle.putString("DATA_STRING_TYPE", receiveDataIF.info.getType());

            if ("webView".equals(receiveDataIF.info.getType())) {
                popupWebviewBundle.putString("DATA_STRING_FROM_MENU", receiveDataIF.info.getFromMenu());
            } else if ("tvPay".equals(receiveDataIF.info.getType())) {
                popupWebviewBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPAY");
            } else if ("tvPoint".equals(receiveDataIF.info.getType())) {
                popupWebviewBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPOINT");
            }

            mMainActivity.processBundle(popupWebviewBundle);
        }
    }

    public void processPlayTvApp(JSONObject jsonObject) {
        LogUtil.info(TAG, "processPlayTvApp");

        ReceiveIfNext209 receiveDataIF = new ReceiveIfNext209(jsonObject);

        // Missing info ends the call without a reply.
        if (receiveDataIF.info == null) {
            return;
        }

        Bundle exarasBundle = null;

        // The extra JSON is passed as its toString text under BUNDLE_DATA_EXTRA. Without an extra,
        // the app is launched with a null bundle.
        if (receiveDataIF.info.getExtra() != null) {

            LogUtil.info(TAG, "processPlayTvApp extra : " + receiveDataIF.info.getExtra().toString());

            exarasBundle = new Bundle();
            exarasBundle.putString(BUNDLE_DATA_EXTRA, receiveDataIF.info.getExtra().toString());
        }

        AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();

        // Launching an app from a virtual VOD channel asks the web to leave that channel, unless
        // the request sets keep_vodchannel.
        if (!receiveDataIF.info.getKeep_vodchannel() && currentChannel != null && currentChannel.getChannelType() == LivePlayer.VOD_CHANNEL) {
            SendInterfaceManager.getInstance().sendRefreshWebScreen("EXIT_VIRTUAL_VOD_CHANNEL");
        }

        // Requests for com.evtavik.kidsbooks, or for vass id kidsbooks_and, are redirected to
        // com.evtavik.zemkids, and the vass id is cleared.
        if ("com.evtavik.kidsbooks".equalsIgnoreCase(receiveDataIF.info.getPackageName()) || "kidsbooks_and".equalsIgnoreCase(receiveDataIF.info.getVassId())) {
            receiveDataIF.info.setPackageName("com.evtavik.zemkids");
            receiveDataIF.info.setVassId(null);
        }

        // The web's age-check value is turned into a boolean by setYNValue and stored as the web
        // adult check, so the launcher can act on a check already made on the web.
        boolean ageChecked = SSMUtil.setYNValue(receiveDataIF.info.getAgeChecked());

        AppLaunchItem appLaunchItem = new AppLaunchItem();
        appLaunchItem.setPackageName(receiveDataIF.info.getPackageName());
        appLaunchItem.setVassId(receiveDataIF.info.getVassId());
        appLaunchItem.setWebAdultCheck(ageChecked);
        appLaunchItem.setBundle(exarasBundle);
        appLaunchItem.setIid(receiveDataIF.info.getIid());

        // Only the deepLink option adds the deep-link data and the series, episode and resolution
        // ids; other launches carry package, vass id, bundle and iid only.
        if ("deepLink".equalsIgnoreCase(receiveDataIF.info.getOption())) {
            OttData ottData = new OttData();
            ottData.setSris_id(receiveDataIF.info.getSris_id());
            ottData.setEpsd_id(receiveDataIF.info.getEpsd_id());
            ottData.setEpsd_rslu_id(receiveDataIF.info.getEpsd_rslu_id());

            appLaunchItem.setDeepLink(receiveDataIF.info.getData());
            appLaunchItem.setOttData(ottData);
        }

        TvAppManager.getInstance(mMainActivity).launchTvApp(appLaunchItem);
    }

    public void processDeleteApp(JSONObject jsonObject) {
        LogUtil.info(TAG, "processDeleteApp");

        ReceiveIfNext210 receiveDataIF = new ReceiveIfNext210(jsonObject);

        // Missing info answers "deleteFail" with an empty second field. Otherwise the uninstall
        // popup takes over and this method sends no reply.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processDeleteApp invalid parameter");
            SendInterfaceManager.getInstance().sendDeleteApp("deleteFail", "");

            return;
        }

        SSMDeleteInput ssmDeleteInput = new SSMDeleteInput();
        ssmDeleteInput.title = receiveDataIF.info.getTitle();
        ssmDeleteInput.packageName = receiveDataIF.info.getPackageName();
        ssmDeleteInput.vassId = receiveDataIF.info.getVassId();

        com.evtavik.google.tv.popupFragment.Popup.tvappUninstall(mMainActivity, ssmDeleteInput, 15);
    }

    public void processFavoriteSetting(JSONObject jsonObject) {
        LogUtil.info(TAG, "processFavoriteSetting");

        ReceiveIfNext211 receiveDataIF = new ReceiveIfNext211(jsonObject);

        if (receiveDataIF.info == null) {
            return;
        }

        // The content id drives every action. For the local VOD and VAS bookmark calls it is
        // wrapped in a list, which stays empty when the id is null.
        final String contentId = receiveDataIF.info.getContentId();

        ArrayList<String> contentList = new ArrayList<String>();

        if (contentId != null) {
            contentList.add(contentId);
        }

        // "R" adds, "D" deletes one, and "A" deletes all. IPTV favorites go through the server and
        // reply to the web, while VOD and VAS bookmarks change only the local shared preferences
        // and send no reply.
        switch (receiveDataIF.info.getActionType()) {
            case "R": {
                if ("IPTV".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    requestAddFavoriteChannel(contentId);
                } else if ("VOD".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().addBookmark(SSMEnumData.eGROUP.GROUP_VOD, contentId, false);
                } else if ("VAS".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().addBookmark(SSMEnumData.eGROUP.GROUP_VAS, contentId, false);
                }
            }
            break;

            case "D": {
                if ("IPTV".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    requestDeleteFavoriteChannel(contentId, false);
                } else if ("VOD".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().delBookmark("1", contentList, 1);
                } else if ("VAS".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().delBookmark("2", contentList, 1);
                }
            }
            break;

            case "A": {
                if ("IPTV".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    requestDeleteFavoriteChannel(contentId, true);
                } else if ("VOD".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().delBookmark("7", contentList, 0);
                } else if ("VAS".equalsIgnoreCase(receiveDataIF.info.getContentType())) {
                    MeTVSharedPref.getInstance().delBookmark("8", contentList, 0);
                }
            }
            break;
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processPlay(JSONObject jsonObject) {
        LogUtil.info(TAG, "processPlay");

        ReceiveIfNext212 receiveDataIF = new ReceiveIfNext212(jsonObject);

        // A missing info or play object ends the call without a reply.
        if (receiveDataIF.info == null || receiveDataIF.info.getPlayObject() == null) {
            LogUtil.info(TAG, "processPlay invalid parameter");

            return;
        }

        PlayObject playObject = receiveDataIF.info.getPlayObject();
        // Marks the play object as started from the web before any check, so the error replies
        // below also carry web-origin objects.
        playObject.setFromWeb(true);

        // A sleeping box answers an error for any play type. A promotion request also gets an
        // error while the activity is not active.
        if (STBAPIManager.getInstance().isSleep()) {
            LogUtil.info(TAG, "processPlay sleep state");
            SendInterfaceManager.getInstance().sendPlay(playObject.getPlayType(), State.ERROR);

            return;
        } else if (!mMainActivity.isActive() && PlayType.PROMOTION == playObject.getPlayType()) {
            LogUtil.info(TAG, "processPlay is not active");
            SendInterfaceManager.getInstance().sendPlay(playObject.getPlayType(), State.ERROR);

            return;
        }

        // Without an episode id the content is looked up by episode resolution; with one, by
        // series and episode.
        if (TextUtils.isEmpty(playObject.getEpisodeId())) {

            playObject.setSearchType(SEARCH_TYPE.EPSD_RSLU);

        } else {

            playObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);

        }

        // && binds tighter than ||, so this reads (PROMOTION with promotion type APP) or
        // APP_PROMOTION. Both go to the TV-app VOD bundle, and everything else goes through
        // PlayManager.
        if (playObject.getPlayType() == PlayType.PROMOTION && playObject.getPromotionType() == PromotionType2.APP || playObject.getPlayType() == PlayType.APP_PROMOTION) {
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_TV_APP);
            playBundle.putObject("DATA_OBJECT_PLAY_OBJECT", playObject);

            mMainActivity.processBundle(playBundle);
        } else {
            // Only result code 2 sends an error reply from here; other codes send nothing from
            // this callback.
            PlayManager playManager = new PlayManager(playObject, (resultCode, message, manager, resultObject) -> {
                // 2 : 재생 실패
                if (2 == resultCode) {
                    SendInterfaceManager.getInstance().sendPlay(resultObject.getPlayType(), State.ERROR);
                }
            });

            playManager.play();
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processControlPlayer(JSONObject jsonObject) {
        LogUtil.info(TAG, "processControlPlayer");

        ReceiveIfNext213 receiveDataIF = new ReceiveIfNext213(jsonObject);

        // An empty play type or control type ends the call; nothing is controlled and no reply is
        // sent.
        if (receiveDataIF.info == null
                || TextUtils.isEmpty(receiveDataIF.info.getPlayType())
                || TextUtils.isEmpty(receiveDataIF.info.getControlType())) {
            LogUtil.info(TAG, "processControlPlayer invalid parameter");

            return;
        }

        if (mMainActivity.getIsSleepProcess() || STBAPIManager.getInstance().isSleep()) {
            LogUtil.info(TAG, "processControlPlayer, stb is sleep");
            return;
        }

        BaseFragment fragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        // True when there is no web fragment, or when it is a HomeFragment that is hidden. A web
        // fragment of another class counts as home, so control continues.
        boolean isNonHome = (fragment == null ? true : (fragment instanceof HomeFragment) && fragment.isFragmentHidden());

        if (isNonHome) {
            LogUtil.info(TAG, "processControlPlayer VCS home fragment is null or hidden");

            return;
        }

        // For live, only "stop" acts, and only while the live player is current. It stops
        // playback, switches web volume off and rechecks the UI.
        if (PlayType.LIVE.getValue().equalsIgnoreCase(receiveDataIF.info.getPlayType())) {
            if (PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType() && "stop".equals(receiveDataIF.info.getControlType())) {
                mMainActivity.processBundle(new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST));

                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                UIControlManager.getInstance(mMainActivity).checkUI();
            }
        } else {
            // VOD control needs the current player type to be exactly VOD, so other types whose
            // names only contain VOD are ignored here.
            if (PlayerManager.MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType()) {
                if (mMainActivity != null) {
                    PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);

                    VodPlayerUtils vodPlayerUtils = VodPlayerUtils.getInstance();

                    VODContentInfo vodContents = STBGlobal.getInstance().getCurrentVODContentInfo();
                    // Any play mode other than DEFAULT, fast channel for example, ignores the
                    // request. A null content info passes this check.
                    if (vodContents != null && vodContents.playMode != PlayMode.DEFAULT) {
                        LogUtil.info(TAG, "processControlPlayer playMode is not DEFAULT");
                        return;
                    }

                    PlayType currentVodPlayType = STBGlobal.getInstance().getCurrentVodPlayerType();

                    // The requested play type must match the running VOD play type, so a promotion
                    // command cannot act on a main VOD and the reverse.
                    if (!vodPlayerUtils.checkVodPlayType(receiveDataIF.info.getPlayType(), currentVodPlayType)) {
                        LogUtil.info(TAG, "processControlPlayer checkVodPlayType is not equals [" + receiveDataIF.info.getPlayType() + "/" + currentVodPlayType + "]");
                        return;
                    }

                    // Play and pause send their player command only while the playback state is
                    // Started.
                    if ("play".equals(receiveDataIF.info.getControlType())) {
                        if (playerManager.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                            playerManager.controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
                        }

                        // For a running promotion, the web menu sub-type records play or stop and
                        // the UI is rechecked, even when the player command above was skipped.
                        if (PlayType.PROMOTION.getValue().equals(receiveDataIF.info.getPlayType())) {
                            if (PlayType.PROMOTION == currentVodPlayType) {
                                STBGlobal.getInstance().setWebMenuSubType("PROMOTION_PLAY");
                                UIControlManager.getInstance(mMainActivity).checkUI();
                            }
                        }

                    } else if ("pause".equals(receiveDataIF.info.getControlType())) {
                        if (playerManager.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                            playerManager.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
                        }

                        if (PlayType.PROMOTION.getValue().equals(receiveDataIF.info.getPlayType())) {
                            if (PlayType.PROMOTION == currentVodPlayType) {
                                STBGlobal.getInstance().setWebMenuSubType("PROMOTION_STOP");
                                UIControlManager.getInstance(mMainActivity).checkUI();
                            }
                        }

                    } else if ("stop".equals(receiveDataIF.info.getControlType())) {
                        // A promotion stop records PROMOTION_STOP and calls stopVODPlayer(false).
                        // Other play types call the no-argument stopVODPlayer.
                        if (PlayType.PROMOTION.getValue().equals(receiveDataIF.info.getPlayType())) {
                            if (PlayType.PROMOTION == currentVodPlayType) {
                                STBGlobal.getInstance().setWebMenuSubType("PROMOTION_STOP");

                                playerManager.stopVODPlayer(false);
                            }
                        } else {
                            if (vodPlayerUtils.checkVodPlayType(receiveDataIF.info.getPlayType(), currentVodPlayType)) {
                                playerManager.stopVODPlayer();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processPlayFastChannel(JSONObject jsonObject) {
        LogUtil.info(TAG, "processPlayFastChannel");

        ReceiveIfNext214 object = new ReceiveIfNext214(jsonObject);

        // Missing info ends the call. Types other than "play" and "resume" do nothing.
        if (object.info == null) {
            LogUtil.info(TAG, "processPlayFastChannel invalid parameter");

            return;
        }

        if ("play".equalsIgnoreCase(object.info.getType())) {
            // The player is marked as preparing a VOD before the request is handed to the
            // fast-channel manager.
            PlayerManager.getInstance(mMainActivity).setPrepareVod(true);
            FastChannelManager.Companion.getInstance().sendData(object);
        } else if ("resume".equalsIgnoreCase(object.info.getType())) {
            // Resume restarts from the saved fast-channel content and clears the saved copy first,
            // so a second resume finds nothing. With no saved content, the web view is shown
            // instead.
            VODContentInfo vodContents = VodPlayerUtils.getInstance().getSaveFastChContentInfo();
            if (vodContents != null) {
                PlayerManager.getInstance(mMainActivity).setPrepareVod(true);

                VodPlayerUtils.getInstance().saveContentInfo(null);
                VodPlayerSendUtil.findNextFastChAndPlay(vodContents);
            } else {
                SendInterfaceManager.getInstance().requestShowWebView();
            }
        }
    }

    /**
     * 요청 메시지 응답
     */
    public void processPlayInfo() {
        LogUtil.info(TAG, "processPlayInfo");

        // Replies with the current player type as it stands, which may be null.
        SendInterfaceManager.getInstance().sendPlayInfo(STBGlobal.getInstance().getCurrentPlayerType());
    }

    /**
     * 요청 메시지 응답
     */
    public void processKeyInfo(JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processKeyInfo");

        ReceiveIfNext216 receiveDataIF = new ReceiveIfNext216(jsonObject);

        // Missing info leaves the three key flags at their previous values.
        if (receiveDataIF.info == null) {
            return;
        }

        STBGlobal.getInstance().setIsAvailableDCA(receiveDataIF.info.getNumKeyUse());
        STBGlobal.getInstance().setIsAvailableRedKey(receiveDataIF.info.getRedKeyUse());
        STBGlobal.getInstance().setIsAvailableGreenKey(receiveDataIF.info.getGreenKeyUse());
    }

    public void processGetDeviceInfo() {

        LogUtil.info(TAG, "processGetDeviceInfo");

        // Device info is collected in three steps: the pairing check over the server, then the
        // pairing list, then the agreement data from the RCU handler. The same SendIfNext218
        // object is filled along the way. The Bluetooth state is read first, before any request.
        final SendIfNext218 sendData = new SendIfNext218();

        sendData.setBluetooth(STBAPIManager.getInstance().getBlueToothUsing());

        // Success and failure share one path. A failed or unexpected response only leaves the
        // pairing info null, so the reply is still sent.
        requestCheckPairing(new ServerResponse() {

            private void processResponse(BaseResponseDto response) {
                if (response instanceof ResponseUORPS_005) {
                    sendData.setPairingInfo((ResponseUORPS_005) response);
                } else {
                    sendData.setPairingInfo(null);
                }


                sendData.setNuguMobile(STBAPIManager.getInstance().checkConnectionNuguMobile(mMainActivity));

                // The rest runs on deviceHandler, where sendData is kept while the RCU answers
                // arrive.
                deviceHandler.sendMessage(deviceHandler.obtainMessage(HANDLE_CODE_PAIRING_DEVICE_INFO, sendData));
            }

            @Override
            public void onResponse(BaseResponseDto response) {
                LogUtil.info(TAG, "processGetDeviceInfo serverResponse onResponse");

                processResponse(response);
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isTimeOut, boolean isRetryExceeded, Throwable t) {
                LogUtil.info(TAG, "processGetDeviceInfo serverResponse onFailure");

                processResponse(response);
            }
        });
    }

    private void requestCheckPairing(ServerResponse serverResponse) {
        LogUtil.info(TAG, "requestCheckPairing");

        // The pairing check uses the STB id and MAC address from SSMDataManager, with fixed
        // pairing and auth type values.
        RequestUORPS_005 requestUORPS_005 = new RequestUORPS_005();
        requestUORPS_005.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);

        requestUORPS_005.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        requestUORPS_005.add_pair.mValue = "senior";
        requestUORPS_005.auth_type.mValue = "NUGU_ALBERT";

        ServerRequest.INSTANCE.request(requestUORPS_005, serverResponse);

    }

    /**
     * Built with the Handler(Callback) constructor and no Looper, so it runs on the looper of the
     * thread that constructs this manager. It handles the start message and the RCU replies in
     * turn.
     */
    private final Handler deviceHandler = new Handler(new Handler.Callback() {

        // Carries the reply across messages: the start message sets it, and the later pairing-list
        // and agreement replies add to it before it is sent.
        private SendIfNext218 sendData;

        @Override
        public boolean handleMessage(Message msg) {
            // A message without an object returns at once, without cleanup or a reply.
            if (msg == null || msg.obj == null) {
                return false;
            }

            switch (msg.what) {

                case HANDLE_CODE_PAIRING_DEVICE_INFO: {
                    if (msg.obj instanceof SendIfNext218) {
                        sendData = (SendIfNext218) msg.obj;

                        // With no RCU request handler, the data is sent straight away. Otherwise
                        // this handler registers for RCU responses and asks for the pairing list.
                        if (TVSManager.getInstance().getRCURequestHandler() == null) {
                            SendInterfaceManager.getInstance().getDeviceInfo(sendData);
                        } else {
                            // 페어링 목록(154)을 요청한 뒤 응답을 이 핸들러로 받는다.
                            TVSManager.getInstance().addRCUResponseHandler(deviceHandler);
                            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
                        }
                    }
                }
                // Returns before the shared cleanup so the handler stays registered for the
                // pairing-list reply.
                return false;

                case TVSManager.REQUEST_GET_PAIRING_LIST: {
                    LogUtil.info(TAG, "mDeviceHandler REQUEST_GET_PAIRING_LIST");

                    if (msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                        SmartRCUAgentItem.ResponsePairingList res = (SmartRCUAgentItem.ResponsePairingList) msg.obj;

                        String pairingId = "";
                        String userNumber = "";
                        String userId = "";

                        // Only result code "0000" with a non-null item list counts as success; any
                        // other answer zeroes the counts and ids.
                        if (res.PairingItems != null && res.ResultCode != null && res.ResultCode.equalsIgnoreCase("0000")) {
                            int oksusuCount = 0;
                            int plusCount = 0;
                            int smartHomeCount = 0;
                            int kidsCount = 0;

                            ArrayList<SmartRCUAgentItem.PairingItem> oksusuPurchaseInfoList = new ArrayList<SmartRCUAgentItem.PairingItem>();

                            // Items are counted by ServiceType "O", "B", "S" and "Z". For "O"
                            // items the pairing id, user number and user id are also kept, so with
                            // two "O" items the last one's ids are sent.
                            for (SmartRCUAgentItem.PairingItem pairingItem : res.PairingItems) {

                                if (pairingItem != null && "O".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    oksusuCount++;

                                    oksusuPurchaseInfoList.add(pairingItem);

                                    pairingId = pairingItem.PairingID;
                                    userNumber = pairingItem.UserNumber;
                                    userId = pairingItem.UserID;
                                } else if (pairingItem != null && "B".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    plusCount++;
                                } else if (pairingItem != null && "S".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    smartHomeCount++;
                                } else if (pairingItem != null && "Z".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    kidsCount++;
                                }

                            }
                            sendData.setOksusu(String.valueOf(oksusuCount));
                            sendData.setBtvPlus(String.valueOf(plusCount));
                            sendData.setSmartHome(String.valueOf(smartHomeCount));
                            sendData.setKidsMobile(String.valueOf(kidsCount));

                            sendData.setPairingId(pairingId);
                            sendData.setUserNum(userNumber);
                            sendData.setUserId(userId);


                            // When "O" items exist, the agreement is requested for them and the
                            // handler returns while still registered. The reply is sent after
                            // REQUEST_AGREEMENT arrives.
                            if (oksusuPurchaseInfoList.size() > 0) {
                                Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                                message.what = TVSManager.REQUEST_AGREEMENT;
                                message.obj = oksusuPurchaseInfoList;
                                TVSManager.getInstance().getRCURequestHandler().sendMessage(message);
                                return false;
                            }

                        } else {

                            LogUtil.info(TAG, "mDeviceHandler REQUEST_GET_PAIRING_LIST PairingItems is empty");

                            sendData.setOksusu(String.valueOf(0));
                            sendData.setBtvPlus(String.valueOf(0));
                            sendData.setSmartHome(String.valueOf(0));
                            sendData.setKidsMobile(String.valueOf(0));

                            sendData.setPairingId("");
                            sendData.setUserNum("");
                            sendData.setUserId("");

                        }

                    }
                }
                break;
                case TVSManager.REQUEST_AGREEMENT: {
                    LogUtil.info(TAG, "mDeviceHandler REQUEST_AGREEMENT");

                    // The agreement reply adds the purchase-list and unlimited-VOD values before
                    // the shared send below.
                    if (msg.obj instanceof SmartRCUAgentItem.ResponseAgreement) {
                        SmartRCUAgentItem.ResponseAgreement info = (SmartRCUAgentItem.ResponseAgreement) msg.obj;

                        sendData.setPurchaseList(info.PurchaseList);
                        sendData.setUnlimitedVod(info.UnlimitedVod);
                    }
                }
                break;

            }

            // Shared end: pending messages are cleared, the handler stops listening to the RCU,
            // and the reply is sent. Any later RCU answer for this exchange is no longer received.
            deviceHandler.removeCallbacksAndMessages(null);
            TVSManager.getInstance().removeRCUResponseHandler(deviceHandler);

            SendInterfaceManager.getInstance().getDeviceInfo(sendData);

            return false;
        }
    });

    public void processSetProperty(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSetProperty");

        ReceiveIfNext219 receiveDataIF = new ReceiveIfNext219(jsonObject);

        // Missing info answers false with no hash; an empty list answers false with the request's
        // hash.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSetProperty invalid parameter");
            SendInterfaceManager.getInstance().setProperty(false, null);
            return;
        }

        ArrayList<ReceiveIfNext219.PropertyInfo> propertyList = receiveDataIF.info.getPropertyList();

        if (propertyList == null || propertyList.size() == 0) {
            LogUtil.info(TAG, "processSetProperty propertyList is empty");
            SendInterfaceManager.getInstance().setProperty(false, receiveDataIF.info.getHash());
            return;
        }

        // Entries that are null or have an empty key are skipped. Each remaining key is written
        // through setCustomPropertyData.
        for (int i = 0; i < propertyList.size(); i++) {
            ReceiveIfNext219.PropertyInfo propertyInfo = propertyList.get(i);

            if (propertyInfo != null && !TextUtils.isEmpty(propertyInfo.getKey())) {
                STBAPIManager.getInstance().setCustomPropertyData(propertyInfo.getKey(), propertyInfo.getValue());
            }
        }

        // The reply is true once the list is non-empty, whatever the individual writes returned.
        SendInterfaceManager.getInstance().setProperty(true, receiveDataIF.info.getHash());
    }

    public void processGetProperty(JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetProperty");

        ReceiveIfNext220 receiveDataIF = new ReceiveIfNext220(jsonObject);

        // Missing info or an empty list answers with an empty list.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processGetProperty invalid parameter");
            SendInterfaceManager.getInstance().getProperty(new ArrayList<>(), null);
            return;
        }

        ArrayList<ReceiveIfNext220.PropertyInfo> propertyList = receiveDataIF.info.getPropertyList();

        if (propertyList == null || propertyList.size() == 0) {
            LogUtil.info(TAG, "processGetProperty propertyList is empty");
            SendInterfaceManager.getInstance().getProperty(new ArrayList<>(), receiveDataIF.info.getHash());
            return;
        }

        // Values are filled into the request's own entries, so the reply returns the same list.
        // Entries with an empty key are returned as they were sent.
        for (int i = 0; i < propertyList.size(); i++) {
            ReceiveIfNext220.PropertyInfo propertyInfo = propertyList.get(i);

            if (propertyInfo != null && !TextUtils.isEmpty(propertyInfo.getKey())) {
                String key = propertyInfo.getKey();
                String value = STBAPIManager.getInstance().getCustomPropertyData(propertyInfo.getKey());
                propertyInfo.setKey(key);
                propertyInfo.setValue(value);
            }
        }

        SendInterfaceManager.getInstance().getProperty(propertyList, receiveDataIF.info.getHash());
    }

    public void processResizeMainPlayer(JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processResizeMainPlayer");

        ReceiveIfNext221 receiveDataIF = new ReceiveIfNext221(jsonObject);

        // Missing info ends the call; otherwise the parsed info is forwarded to the activity under
        // the request code.
        if (receiveDataIF.info == null) {
            return;
        }

        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", requestCode);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", receiveDataIF.info);
        mMainActivity.processBundle(commandBundle);
    }

    public void processMonthlyPurchase() {
        LogUtil.info(TAG, "processMonthlyPurchase");

        // After the license refresh, a live channel that is playing is re-tuned by channel number
        // so the new license takes effect. The callback returns false.
        Payment.INSTANCE.requestLicenseRefresh(message -> {
            // 라이선스 갱신 후 시청 중인 라이브 채널을 다시 튠한다.
            if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
                AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
                if (currentChannel != null) {
                    Payment.INSTANCE.requestChannelTune(currentChannel.getCh(), false);
                }
            }
            return false;
        });
    }

    public void processGetAppAndGameInfo() {

        LogUtil.info(TAG, "processGetAppAndGameInfo");

        // Asks the app-and-game manager to renew its app list with false; processGetInstalledTvApp
        // makes the same call with true.
        AppNGameManager.getInstance(mMainActivity).requestAppRenew(false);
    }

    /**
     * Values from the purchase-info request, kept for oksusuHandler, which reads them when the
     * pairing list arrives later.
     */
    private String temp224PurchaseList = null;
    private String temp224UnlimitedVod = null;

    public void processOksusuPurchaseInfo(final JSONObject jsonObject) {

        LogUtil.info(TAG, "processOksusuPurchaseInfo");

        ReceiveIfNext224 receiveDataIF = new ReceiveIfNext224(jsonObject);

        // Both values are stored before the pairing list is requested, so the handler always sees
        // this request's values.
        temp224PurchaseList = null;
        temp224UnlimitedVod = null;

        temp224PurchaseList = receiveDataIF.info.getPurchaseList();
        temp224UnlimitedVod = receiveDataIF.info.getUnlimitedVod();

        // Without an RCU request handler nothing is sent, and the stored values stay unused.
        if (TVSManager.getInstance().getRCURequestHandler() != null) {
            TVSManager.getInstance().addRCUResponseHandler(oksusuHandler);
            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
        }

    }

    /**
     * Runs the update exchange: it waits for the pairing list, then sends REQUEST_UPDATE_AGREEMENT
     * for the "O" items with the stored values.
     */
    private Handler oksusuHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == TVSManager.REQUEST_GET_PAIRING_LIST) {
                LogUtil.info(TAG, "processOksusuPurchaseInfo handler REQUEST_GET_PAIRING_LIST");

                if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                    SmartRCUAgentItem.ResponsePairingList res = (SmartRCUAgentItem.ResponsePairingList) msg.obj;

                    // Only result code "0000" with a non-null list can lead to an update; every
                    // other case falls to the cleanup below.
                    if (res.PairingItems != null && res.ResultCode != null && res.ResultCode.equalsIgnoreCase("0000")) {
                        LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItems is not empty");

                        ArrayList<SmartRCUAgentItem.PairingItem> oksusuPurchaseInfoList = new ArrayList<SmartRCUAgentItem.PairingItem>();

                        for (SmartRCUAgentItem.PairingItem pairingItem : res.PairingItems) {
                            if (pairingItem != null && "O".equalsIgnoreCase(pairingItem.ServiceType)) {
                                LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is oksusu");

                                oksusuPurchaseInfoList.add(pairingItem);
                            } else if (pairingItem != null && "B".equalsIgnoreCase(pairingItem.ServiceType)) {
                                LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is plus");
                            }
                        }

                        if (oksusuPurchaseInfoList.size() > 0) {
                            LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItem is oksusu");

                            Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                            message.what = TVSManager.REQUEST_UPDATE_AGREEMENT;

                            message.obj = oksusuPurchaseInfoList;

                            int purchaseList = 0;
                            int unlimitedVod = 0;

                            // The web values are turned into message args. purchaseList: "0" gives
                            // 2, "1" gives 1, anything else 0. unlimitedVod: "0" gives 2, anything
                            // else, null included, gives 1. So "0" and "1" become arg1 2 and arg2
                            // 1.
                            if ("0".equalsIgnoreCase(temp224PurchaseList)) {
                                purchaseList = 2;
                            } else if ("1".equalsIgnoreCase(temp224PurchaseList)) {
                                purchaseList = 1;
                            }

                            if ("0".equalsIgnoreCase(temp224UnlimitedVod)) {
                                unlimitedVod = 2;
                            } else {
                                unlimitedVod = 1;
                            }

                            LogUtil.info(TAG, "handler pruchaseList : " + purchaseList + ", unlimitedVod : " + unlimitedVod);


                            message.arg1 = purchaseList;
                            message.arg2 = unlimitedVod;

                            TVSManager.getInstance().getRCURequestHandler().sendMessage(message);
                            // Returns while still registered for the RCU; the next message of any
                            // kind reaches the cleanup below.
                            return false;
                        }
                    } else {
                        LogUtil.info(TAG, "handler REQUEST_GET_PAIRING_LIST PairingItems is empty");
                    }
                }
            }


            // Clears pending messages and unregisters from the RCU responses, ending the exchange.
            oksusuHandler.removeCallbacksAndMessages(null);
            TVSManager.getInstance().removeRCUResponseHandler(oksusuHandler);

            return false;
        }
    });

    public void processIsqmsInfo(final JSONObject jsonObject) {

        LogUtil.info(TAG, "processIsqmsInfo");

        ReceiveIfNext225 receiveDataIF = new ReceiveIfNext225(jsonObject);

        // A missing info or server name ends the call with nothing recorded.
        if (receiveDataIF.info == null || receiveDataIF.info.getServerName() == null) {
            return;
        }

        // Error code "0", "1" or "2" picks the ISQMS error; any other code keeps
        // IMPOSSIBLE_TO_CONNECT.
        ISQMSEnumData.eIsqmsErrorCode errorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;

        switch (receiveDataIF.info.getErrorCode()) {

            case "0": {
                errorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
            }
            break;

            case "1": {
                errorCode = ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY;
            }
            break;

            case "2": {
                errorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
            }
            break;

        }

        // The server name, compared case-insensitively, picks the ISQMS setter. QSCH and SEARCH
        // share one. AMS and Etc record without the IP or message. Unknown names record nothing.
        if ("SCS".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE32(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("LGS".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE21(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("WSCS".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE18(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("PSS".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE22(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("XPG".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE34(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("IPTV".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE24(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("Hotbill".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE30(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("QSCH".equalsIgnoreCase(receiveDataIF.info.getServerName()) || "SEARCH".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE28(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("MeTV".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE33(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("AMS".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE19AMS();
        } else if ("GW".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE31(receiveDataIF.info.getResponseIp(), errorCode, receiveDataIF.info.getErrorMessage());
        } else if ("Etc".equalsIgnoreCase(receiveDataIF.info.getServerName())) {
            ServerGlobal.getInstance().setISQMSE19ALL();
        }
    }

    public void processSendTvAppList(final JSONObject jsonObject) {

        LogUtil.info(TAG, "processSendTvAppList");

        ReceiveIfNext227 receiveDataIF = new ReceiveIfNext227(jsonObject);

        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSendTvAppList invalid parameter");

            return;
        }

        // An empty response leaves the stored app list unchanged.
        if (!TextUtils.isEmpty(receiveDataIF.info.getResponseData())) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();

                // The parser reads dates in "yyyy-MM-dd HH:mm:ss" form and keeps nulls, matching
                // the AMS 702 response it decodes.
                Gson gson = gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .serializeNulls()
                        .create();

                SSMApplicationListInfo applicationList = SSMAMSUtil.syncAms702(gson.fromJson(receiveDataIF.info.getResponseData(), ResponseAMS_702.class));

                // Only result "00" replaces the stored list. The version and info go to the AMS
                // data and the info also to ServerGlobal. Parse errors are printed and swallowed.
                if ("00".equalsIgnoreCase(applicationList.result)) {

                    SSMDataManager.getInstance().getAMSInstance().setMenuVersion(applicationList.version);
                    SSMDataManager.getInstance().getAMSInstance().setApplicationInfo(applicationList);

                    ServerGlobal.getInstance().setApplicationInfo(applicationList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void processWebMenuState(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processWebMenuState");

        ReceiveIfNext228 receiveDataIF = new ReceiveIfNext228(jsonObject);

        // Missing info ends the call without any UI change.
        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processWebMenuState invalid parameter");

            return;
        }

        boolean responseMessage = false;

        LogUtil.info(TAG, "processWebMenuState menu : " + receiveDataIF.info.menu
                + ", outMenu : " + receiveDataIF.info.outMenu);

        // While home is hidden and a fast channel plays, only POPUP menu changes are handled;
        // other changes are dropped.
        if (!STBGlobal.getInstance().isHomeVisible() && !"POPUP".equalsIgnoreCase(receiveDataIF.info.menu) && PlayerManager.getInstance(mMainActivity).isFastChannel()) {
            LogUtil.info(TAG, "processWebMenuState web is not visible");
            return;
        }

        // A menu entry takes priority over a menu exit. Entering a menu first hides the scramble
        // view of the home fragment if it is showing.
        if (!TextUtils.isEmpty(receiveDataIF.info.menu)) {
            HomeFragment homeFragment = (HomeFragment) UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            if (homeFragment != null) {
                if (homeFragment.getVisibilityScrambleView()) {
                    homeFragment.hideScrambleView();
                }
            }
            responseMessage = processWebMenuStateEnter(receiveDataIF.info.menu);
        } else if (!TextUtils.isEmpty(receiveDataIF.info.outMenu)) {
            responseMessage = processWebMenuStateExit(receiveDataIF.info.outMenu);
        }

        // A full-screen report while the last web menu is VIEW_ALL switches web volume off.
        if ("Y".equalsIgnoreCase(receiveDataIF.info.isFullScreen)) {
            String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();

            if ("VIEW_ALL".equalsIgnoreCase(lastWebMenu)) {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
            }
        }

        // The UI is rechecked unless the enter or exit handler returned true. When neither menu
        // field is set, the flag stays false and the UI is rechecked.
        if (!responseMessage) {
            UIControlManager.getInstance(mMainActivity).checkUI();
        }

        // The payment-cancel check is posted 100 ms later when payScreen is "N" and the last web
        // menu is neither PAYMENT nor POPUP.
        if (!"PAYMENT".equalsIgnoreCase(STBGlobal.getInstance().getLastWebMenu())
                && !"POPUP".equalsIgnoreCase(STBGlobal.getInstance().getLastWebMenu())
                && "N".equalsIgnoreCase(((ReceiveIfNext228.IF409Info) receiveDataIF.info).payScreen)) {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    mMainActivity.checkPaymentCancel();
                }
            }, 100);
        }

    }

    /**
     * TV어플리케이션의 메뉴 진입 상태 정보를 수신
     */
    public boolean processWebMenuStateEnter(String menu) {

        // Returns true only for PAYMENT, POPUP and IDLE; every other menu returns false, so the
        // caller rechecks the UI.
        boolean responseMessage = true;
        // The menu is recorded first, then a VOD is stopped for schedule menus and a fast-channel
        // purchase is prepared for POPUP, and the live-schedule flag is cleared. Cases below may
        // set that flag again.
        STBGlobal.getInstance().setLastWebMenu(menu);
        processWebMenuStateVodStop(menu);
        checkFastChPurchase(menu);

        mMainActivity.setIsLiveSchedule(false);

        switch (menu) {

            case "HOME":
            case "U5_13": {
                // Push and startup popups show on HOME only when the start screen is "0" or "1";
                // the SENIOR case does the same for "4".
                String startScreen = STBAPIManager.getInstance().getStartScreen();
                if ("0".equalsIgnoreCase(startScreen) || "1".equalsIgnoreCase(startScreen)) {
                    PushManager.getInstance().ShowPopupMsg();
                    FirebaseTrace.INSTANCE.putResult("show_home", "home");
                    FirebaseTrace.INSTANCE.stopTrace("show_home");

                    TvTypeManager.showTvTypeConfirmPopup();
                    BluetoothManager.getInstance(mMainActivity).showReParingPopupIfNeed();
                }

                // Exceptions from the profile toast are ignored so the rest of the home entry
                // still runs.
                try {
                    AutoProfileManager.Instance.ShowAutoDetectingProfileToast();
                } catch (Exception e) {
                }

                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");

                // The empty-battery notice shows once per home visit, tracked by
                // isShowBatteryNoti. If the profile-detection toast is on screen, the notice is
                // handed to AutoProfileManager. It is not opened twice.
                if (STBGlobal.getInstance().getBattery().equals(Constant.eBATTERY.EMPTY_BATTERY)
                        && mMainActivity != null && !isShowBatteryNoti) {

                    isShowBatteryNoti = true;

                    if (UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_AUTO_DECTECTION_TOAST)) {

                        AutoProfileManager.Instance.setBatteryNoti(true);

                    } else {

                        if (!UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI)) {

                            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI);
                            mMainActivity.processBundle(transitionBundle);
                        }
                    }

                }

                // The smart-TV key popup is closed on home entry, and a mute it set is undone.
                // Exceptions are ignored.
                try {
                    if (PopupSmartTvKeyNoti.getInstance(mMainActivity).isShowPopup()) {
                        if (mMainActivity.isSmartNotiMute()) { //mute가 설정된 상태이면 이를 해제한다.
                            SimpleAudioManager.getInstance().setAudioMute(false);
                            mMainActivity.setSmartNotiMute(false);
                        }

                        // Popup을 종료한다.
                        PopupSmartTvKeyNoti.getInstance(mMainActivity).removeSmartTvNoti();

                    }

                } catch (Exception e) {

                }

                responseMessage = false;
            }
            break;

            // No break: LIGHT_HOME shows its popups and then falls into the SEARCH_HALF and
            // VIEW_ALL case, which switches web volume on.
            case "LIGHT_HOME":
                TvTypeManager.showTvTypeConfirmPopup();
                BluetoothManager.getInstance(mMainActivity).showReParingPopupIfNeed();
            case "SEARCH_HALF":
            case "VIEW_ALL": {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("On");
                responseMessage = false;
            }
            break;

            case "LIVE_SCHEDULE": {

                // While multi-view runs, the schedule is not opened. The fragments are cleared to
                // G2_WEB and false is returned, skipping the battery reset and TTS steps at the
                // end.
                if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType() || PlayerManager.getInstance(mMainActivity).isRunningMultiView()) {
                    LogUtil.info(TAG, "processWebMenuStateEnter multiview is running");
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                    mMainActivity.processBundle(commandBundle);

                    return false;
                }

                // The schedule keeps web volume on, sends the blue-key intent and hides closed
                // captions; the exit handler shows them again.
                mMainActivity.setIsLiveSchedule(true);
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("On");

                SimpleRemoteManager.getInstance(mMainActivity).SendIntentBlue("Blue", true, true);

                PlayerManager.getInstance(mMainActivity).hideClosedCaption();
                responseMessage = false;

            }
            break;

            case "LIVE_SCHEDULE_POPULAR": {
                mMainActivity.setIsLiveSchedule(true);
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");

                PlayerManager.getInstance(mMainActivity).hideClosedCaption();
                responseMessage = false;
            }
            break;

            case "SYNOPSIS_SERIES": {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");

                SimpleRemoteManager.getInstance(mMainActivity).SendIntentBlue("Blue", true, false);
                responseMessage = false;
            }
            break;

            case "SENIOR": {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");

                String startScreen = STBAPIManager.getInstance().getStartScreen();
                if ("4".equalsIgnoreCase(startScreen)) {
                    PushManager.getInstance().ShowPopupMsg();
                    FirebaseTrace.INSTANCE.putResult("show_home", "senior");
                    FirebaseTrace.INSTANCE.stopTrace("show_home");

                    TvTypeManager.showTvTypeConfirmPopup();
                    BluetoothManager.getInstance(mMainActivity).showReParingPopupIfNeed();
                }
                responseMessage = false;
            }
            break;

            case "SENIOR_MAIN": {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");

                // The fortune guide popup opens only when STBAPIManager reports it is enabled.
                if (STBAPIManager.getInstance().isFortuneGuide()) {
                    TransitionBundle toFragmentBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FORTUNE_GUIDE);
                    mMainActivity.processBundle(toFragmentBundle);
                }
                responseMessage = false;
            }
            break;

            case "CHANNEL_PROMOTION_PAGE": {
                STBGlobal.getInstance().setChannelPromotionPage(true);
                responseMessage = false;
            }
            break;

            // While a VOD plays in the main player with state Started, it is paused through
            // VOD_CHILD_PAUSE on the UI thread. Without a VOD player, web volume is switched off.
            // Either way true is returned, so the caller skips the UI recheck.
            case "PAYMENT":
            case "POPUP": {
                PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
                if (mediaType != null && mediaType.name().contains("VOD")) {
                    boolean mainPlaying = PlayerManager.getInstance(mMainActivity).isMainPlaying();

                    if (PlayerManager.getInstance(mMainActivity).getPlaybackState() == BtvMediaPlayer.PlaybackState.Started && mainPlaying) {
                        mMainActivity.runOnUiThread(() -> {

                            if (mMainActivity != null) {
                                PlayBundle vodStopMessageBundle = new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE);
                                mMainActivity.processBundle(vodStopMessageBundle);
                            }
                        });
                    }
                } else {
                    UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                }

            }
            break;

            // IDLE changes nothing and returns true.
            case "IDLE": {

            }
            break;

            default: {
                UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
                responseMessage = false;
            }
        }

        // Leaving home for any other menu re-arms the battery notice for the next home entry.
        if (!"HOME".equals(menu) && !"U5_13".equals(menu)) {
            isShowBatteryNoti = false;
        }

        // Text-to-speech is stopped on any menu change while home is visible, except
        // VIRTUAL_VOD_CHANNEL.
        if(STBGlobal.getInstance().isHomeVisible() && !"VIRTUAL_VOD_CHANNEL".equals(menu)) {
            TtsManager.getInstance().stopTts();
        }

        return responseMessage;
    }

    /**
     * TV어플리케이션의 메뉴 종료 상태 정보를 수신
     */
    public boolean processWebMenuStateExit(String menu) {

        // The last menu is cleared only when it equals the menu being closed, so a late exit for
        // an older menu keeps the newer one.
        if (STBGlobal.getInstance().getLastWebMenu() != null && STBGlobal.getInstance().getLastWebMenu().equals(menu)) {
            STBGlobal.getInstance().setLastWebMenu(null);
        }

        // Returns true for the schedule menus, VIEW_ALL and PAYMENT; every other menu returns
        // false so the caller rechecks the UI.
        switch (menu) {
            case "LIVE_SCHEDULE_POPULAR":
            case "LIVE_SCHEDULE": {

                mMainActivity.setIsLiveSchedule(false);

                PlayerManager.getInstance(mMainActivity).showClosedCaption();
            }
            break;

            case "VIEW_ALL": {
            }
            break;

            // Closing payment restarts a VOD through VOD_CHILD_START on the UI thread when its
            // state is Started; this pairs with the pause sent on entry.
            case "PAYMENT": {
                PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
                if (mediaType != null && mediaType.name().contains("VOD")) {
                    if (PlayerManager.getInstance(mMainActivity).getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        mMainActivity.runOnUiThread(() -> {

                            if (mMainActivity != null) {
                                PlayBundle vodStopMessageBundle = new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_START);
                                mMainActivity.processBundle(vodStopMessageBundle);
                            }
                        });
                    }
                }
            }
            break;

            default:
                return false;
        }


        return true;
    }

    /**
     * Web 메뉴가 편성표로 변경될때, 재생 중인 VOD를 자동 종료
     */
    private void processWebMenuStateVodStop(String menu) {

        // Returns early for any non-VOD player; a null player type continues to the checks below.
        PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        if (mediaType != null && !mediaType.name().contains("VOD")) {
            return;
        }

        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        String subType = STBGlobal.getInstance().getSubPlayType();

        // A virtual VOD channel with sub play type VOD_VIRTUAL keeps playing when the schedule
        // opens.
        if (channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL && "VOD_VIRTUAL".equals(subType)) {
            LogUtil.info(TAG, "processWebMenuStateVodStop vod virtual return");

            return;
        }

        if ("LIVE_SCHEDULE".equals(menu) || "LIVE_SCHEDULE_POPULAR".equals(menu)) {
            PlayerManager.getInstance(mMainActivity).exitPlayingVod();
        }

    }

    private void checkFastChPurchase(String menu) {
        VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        // Opening a POPUP during fast-channel playback marks the player as preparing a VOD.
        if (contentInfo != null && contentInfo.playMode == PlayMode.FAST_CHANNEL) {
            if ("POPUP".equals(menu)) {
                PlayerManager.getInstance(mMainActivity).setPrepareVod(true);
            }
        }
    }

    public void processSendMenuNaviLog(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendMenuNaviLog");

        // Boxes without support for the new menu navigation ignore these logs.
        if (!MenuNavigationData.getInstance().isSupportNewMenuNaviStb()) {
            return;
        }

        ReceiveIfNext229 receiveDataIF = new ReceiveIfNext229(jsonObject);

        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSendMenuNaviLog info is null");
            return;
        }

        // An empty log is only logged. Otherwise the web log text is converted to JSON by the
        // parse manager.
        if (TextUtils.isEmpty(receiveDataIF.info.getLog())) {
            LogUtil.info(TAG, "processSendMenuNaviLog log is empty");
        } else {
            NewMenuNaviWebLogParseManager.getInstance().convertToJsonFromWebLog(receiveDataIF.info.getLog());
        }
    }

    public void processSetMainPlayerSound(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSetMainPlayerSound");

        ReceiveIfNext230 receiveDataIF = new ReceiveIfNext230(jsonObject);

        if (receiveDataIF.info == null) {
            return;
        }

        // Only "On" or "Off", in any letter case, pass through; every other value, null included,
        // sets "None". The UI is then rechecked.
        String state = "None";

        if ("On".equalsIgnoreCase(receiveDataIF.info.getState())) {

            state = "On";

        } else if ("Off".equalsIgnoreCase(receiveDataIF.info.getState())) {

            state = "Off";
        }

        UIControlManager.getInstance(mMainActivity).setWebVolumeState(state);

        UIControlManager.getInstance(mMainActivity).checkUI();


    }

    public String processGetSystemProperty(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetSystemProperty");

        ReceiveIfNext231 receiveDataIF = new ReceiveIfNext231(jsonObject);
        // With no key, null is returned and no reply string is built.
        if (receiveDataIF.info != null && !TextUtils.isEmpty(receiveDataIF.info.getKey())) {
            return SendInterfaceManager.getInstance().sendGetSystemProperty(receiveDataIF.info.getKey(), receiveDataIF.info.getHash());
        }
        LogUtil.info(TAG, "processGetSystemProperty key is empty");
        return null;
    }

    /**
     * Load/Save Data
     */
    public String processCacheData(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processCacheData");

        ReceiveIfNext232 receiveDataIF = new ReceiveIfNext232(jsonObject);

        // key and valueStr stay empty and result false when the key is missing. Once a key exists,
        // result is true unless a property write fails.
        String key = "";

        boolean result = false;
        String valueStr = "";

        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getKey())) {
            return SendInterfaceManager.getInstance().sendCacheData(result, key, valueStr);
        }

        key = receiveDataIF.info.getKey();

        result = true;

        // A save with a null value does nothing and still returns true.
        if ("save".equalsIgnoreCase(receiveDataIF.info.getMode())) {

            if (receiveDataIF.info.getValue() != null) {

                // The type may list several targets joined by "|". "memory|property" writes both,
                // and result then comes from the property write.
                String[] typeArray = receiveDataIF.info.getType().split("\\|");

                if (typeArray.length > 0) {

                    for (String typeValue : typeArray) {

                        LogUtil.info(TAG, "processCacheData type: " + typeValue);

                        if ("memory".equalsIgnoreCase(typeValue)) {

                            if ("PROFILE_INFO".equalsIgnoreCase(receiveDataIF.info.getKey())) {

                                // Profile info is stored on a new thread, so this reply is sent
                                // before the write finishes.
                                new Thread(new Runnable() {
                                    public void run() {
                                        ProfileManager.Instance.setProfileInfo(receiveDataIF.info.getValue());
                                    }
                                }).start();

                            } else if ("PROFILE_ID".equalsIgnoreCase(receiveDataIF.info.getKey())) {

                                String compareProfileId = ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.MEMORY);

                                if (compareProfileId != null && !compareProfileId.equals(receiveDataIF.info.getKey())) {

                                    LogUtil.info(TAG, "processCacheData profileId is different");

                                    // The ME_057 request carries the profile id from memory, the
                                    // STB id, version "5.0", the hash id and conf type "ALARM".
                                    RequestME_057 requestME_057 = new RequestME_057();
                                    requestME_057.profile_id.mValue = compareProfileId;
                                    requestME_057.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
                                    requestME_057.ver.mValue = "5.0";
                                    requestME_057.hash_id.mValue = STBAPIManager.getInstance().getHashId();
                                    requestME_057.conf_type_code.mValue = "ALARM";

                                    ServerRequest.INSTANCE.request(requestME_057, new ServerResponse() {
                                        @Override
                                        public void onResponse(BaseResponseDto responseDto) {
                                            LogUtil.debug(TAG, "onResponse ME_057 : " + responseDto);

                                            if (responseDto instanceof ResponseME_057) {
                                                ResponseME_057 response = (ResponseME_057) responseDto;

                                                if (response != null && response.conf_data != null) {
                                                    String property = response.conf_data.alarm;
                                                    LogUtil.debug(TAG, "requestAINotiProperty.onResponse() property : " + property);

                                                    // An alarm value of "N" stores "0" as the AI
                                                    // notification flag; any other value stores "1". A
                                                    // missing conf_data leaves the flag unchanged.
                                                    if ("N".equals(property)) {
                                                        STBAPIManager.getInstance().setAINoti("0");
                                                    } else {
                                                        STBAPIManager.getInstance().setAINoti("1");
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(BaseResponseDto responseDto, boolean isError, boolean isCancel, Throwable throwable) {

                                            LogUtil.debug(TAG, "onFailure ME_057");

                                        }
                                    });
                                }

                                // The profile id is cached whether or not the alarm request was
                                // sent.
                                STBAPIManager.getInstance().setCacheData(receiveDataIF.info.getKey(), receiveDataIF.info.getValue());

                            } else {

                                STBAPIManager.getInstance().setCacheData(receiveDataIF.info.getKey(), receiveDataIF.info.getValue());
                            }

                        } else if ("property".equalsIgnoreCase(typeValue)) {

                            // A property write sets result from its return value, so a failed
                            // write replies false.
                            result = STBAPIManager.getInstance().setCustomPropertyData(receiveDataIF.info.getKey(), receiveDataIF.info.getValue());
                        }
                    }
                }
            }

        } else if ("load".equalsIgnoreCase(receiveDataIF.info.getMode())) {

            // Load compares the whole type string, so "memory|property" matches neither target and
            // returns an empty value.
            if ("memory".equalsIgnoreCase(receiveDataIF.info.getType())) {
                valueStr = STBAPIManager.getInstance().getCacheData(receiveDataIF.info.getKey());
            } else if ("property".equalsIgnoreCase(receiveDataIF.info.getType())) {
                valueStr = STBAPIManager.getInstance().getCustomPropertyData(receiveDataIF.info.getKey());
            }

        } else if ("data".equalsIgnoreCase(receiveDataIF.info.getMode())) {

            // Data mode supports only OTT_INFO and returns the OTT list as JSON, or an empty value
            // when there is none.
            if ("OTT_INFO".equalsIgnoreCase(receiveDataIF.info.getKey())) {

                ArrayList<ResponseBOOT_001.ottItem> ottItems = ServerGlobal.getInstance().getOttInfo();

                if (ottItems != null) {
                    valueStr = new Gson().toJson(ottItems);
                }

            }

        }

        // Built and returned here, so the caller can pass the reply string back to the web.
        return SendInterfaceManager.getInstance().sendCacheData(result, key, valueStr);
    }

    public void processGetFamilyInfo() {
        LogUtil.info(TAG, "processGetFamilyInfo");

        // Only an SRPS_007 response counts as success; other response classes and failures reply
        // false with no data.
        ServerResponse callBack = new ServerResponse() {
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
            public void onFailure(BaseResponseDto baseResponseDto, boolean isError, boolean isCancel, Throwable throwable) {
                LogUtil.debug(TAG, "processGetFamilyInfo onFailure");
                SendInterfaceManager.getInstance().sendGetFamilyInfo(false, null);
            }
        };

        RequestSRPS_007 requestSRPS_007 = new RequestSRPS_007();

        requestSRPS_007.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestSRPS_007.mac_addr.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();

        ServerRequest.INSTANCE.request(requestSRPS_007, callBack);
    }

    public void processSendQsm2Log(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendQsm2Log");

        ReceiveIfNext235 receiveDataIF = new ReceiveIfNext235(jsonObject);

        // Needs a transfer type and a log object; otherwise nothing is reported.
        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getTransType()) || receiveDataIF.info.getLog() == null) {
            LogUtil.info(TAG, "processSendQsm2Log invalid parameter");
            return;
        }

        HashMap<String, Object> addInfoHashMap = new HashMap<String, Object>();

        // Each key of the log object is copied into the report map. A key whose value cannot be
        // read is printed and skipped, and the loop continues.
        Iterator<String> iterator = receiveDataIF.info.getLog().keys();

        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                addInfoHashMap.put(key, receiveDataIF.info.getLog().get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        QsmManager.getInstance().report(receiveDataIF.info.getTransType(), addInfoHashMap);
    }

    public void processSendSosAgentLog(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendSosAgentLog");

        ReceiveIfNext236 receiveDataIF = new ReceiveIfNext236(jsonObject);
        if (receiveDataIF.info == null) {
            return;
        }

        // The builder takes the process name and command type, then the error fields and server
        // name, before the event log is sent.
        LogAgentBuilder builder = new LogAgentBuilder(receiveDataIF.info.getProcessName(), receiveDataIF.info.getCommandType());
        builder.setErrorCode(receiveDataIF.info.getErrorCode())
                .setErrorType(receiveDataIF.info.getErrorType())
                .setDescription(receiveDataIF.info.getErrorDescription())
                .setServerName(receiveDataIF.info.getServerName());
        LogAgentManager.getInstance().sendEventLogData(builder);
    }

    public void processSendDiscountInfo(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendDiscountInfo");

        ReceiveIfNext237 receiveDataIF = new ReceiveIfNext237(jsonObject);

        // The info is read as IF435Info. Only type "cache" stores the discount list; other types
        // are ignored.
        if (receiveDataIF.info == null || TextUtils.isEmpty(((ReceiveIfNext237.IF435Info) receiveDataIF.info).type)) {
            LogUtil.info(TAG, "processSendDiscountInfo invalid parameter");
            return;
        }

        if ("cache".equals(((ReceiveIfNext237.IF435Info) receiveDataIF.info).type)) {
            ServerGlobal.getInstance().setDiscountInfo(((ReceiveIfNext237.IF435Info) receiveDataIF.info).discountInfoList);
        }
    }

    public void processSendNuguLog(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendNuguLog");

        ReceiveIfNext239 receiveDataIF = new ReceiveIfNext239(jsonObject);

        // Missing info or a null JSON object ends the call; otherwise the object is handed to
        // Contextual unchanged.
        if (receiveDataIF.info == null || receiveDataIF.info.getJsonObject() == null) {
            LogUtil.info(TAG, "processSendNuguLog invalid parameter");
            return;
        }

        Contextual.webSendStatus(receiveDataIF.info.getJsonObject());
    }

    public void processSetNuguHistory(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSetNuguHistory");

        ReceiveIfNext240 receiveDataIF = new ReceiveIfNext240(jsonObject);

        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSetNuguHistory info is null");
            return;
        }

        // "open" passes false and "clear" passes true to the history state call; other modes are
        // only logged.
        if ("open".equals(receiveDataIF.info.getMode())) {
            Contextual.sendHistoryStateFromWebRequest(false);
        } else if ("clear".equals(receiveDataIF.info.getMode())) {
            Contextual.sendHistoryStateFromWebRequest(true);
        } else {
            LogUtil.info(TAG, "processSetNuguHistory invalid mode");
        }

    }

    public void processSendShortCut(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSendShortCut");

        ReceiveIfNext241 receiveDataIF = new ReceiveIfNext241(jsonObject);

        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSendShortCut info is null");
            return;
        }

        // Only type "nugu" sends the call URL as a language request; other types are only logged.
        if ("nugu".equals(receiveDataIF.info.getType())) {
            LogUtil.info(TAG, "processSendShortCut info callUrl : " + receiveDataIF.info.getCallUrl());
            Contextual.sendNluRequest(receiveDataIF.info.getCallUrl());
        } else {
            LogUtil.info(TAG, "processSendShortCut invalid type");
        }

    }

    public String processGetNativeState(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetNativeState");

        String value = "";

        ReceiveIfNext243 receiveDataIF = new ReceiveIfNext243(jsonObject);
        // A missing info or key returns null and sends no reply.
        if (receiveDataIF.info == null || receiveDataIF.info.getKey() == null) {
            LogUtil.info(TAG, "processGetNativeState invalid parameter");
            return null;
        }

        // Keys are compared case-insensitively; unknown keys reply with an empty value.
        if ("sleep".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            if (!STBAPIManager.getInstance().isSleep()) {
                value = "N";
            } else {
                value = "Y";
            }

        } else if ("fastChannel".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            if (!PlayerManager.getInstance(mMainActivity).isFastChannel()) {
                value = "N";
            } else {
                value = "Y";
            }

        } else if ("previousChannel".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            // Returns the previous channel's service id as text, or an empty value when there is
            // none.
            AVDvbService prevService = PlayerManager.getInstance(mMainActivity).getPrevChannelInfo();

            if (prevService != null) {
                value = String.valueOf(prevService.getSid());
            }

        } else if ("dock".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            // Dock states map to "dock", "indicator" and "invisible"; any other state leaves the
            // value empty.
            if (DockMenuManager.DockMenuState.DOCKMENU == DockMenuManager.Companion.getInstance().getState()) {
                value = "dock";
            } else if (DockMenuManager.DockMenuState.INDICATOR == DockMenuManager.Companion.getInstance().getState()) {
                value = "indicator";
            } else if (DockMenuManager.DockMenuState.HIDE == DockMenuManager.Companion.getInstance().getState()) {
                value = "invisible";
            }

        } else if ("hlsSupport".equalsIgnoreCase(receiveDataIF.info.getKey())) {
            value = STBGlobal.getInstance().getVodSourceSupport();
        } else if ("focusHome".equalsIgnoreCase(receiveDataIF.info.getKey())) {
            BaseFragment baseFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();

            // Reports "Y" or "N" for focus only when the web fragment is a HomeFragment; otherwise
            // the value stays empty.
            if (baseFragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) baseFragment;

                if (!homeFragment.hasFocus()) {
                    value = "N";
                } else {
                    value = "Y";
                }
            }
        }

        return SendInterfaceManager.getInstance().getNativeState(receiveDataIF.info.getKey(), value);
    }


    public void processSetNativeState(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processSetNativeState");

        ReceiveIfNext244 receiveDataIF = new ReceiveIfNext244(jsonObject);

        if (receiveDataIF.info == null) {
            LogUtil.info(TAG, "processSetNativeState invalid parameter");
            return;
        }

        // Keys are compared case-insensitively. Unknown keys, and unknown values for a known key,
        // do nothing.
        if ("NOTIFICATION_AI".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            if ("discount".equalsIgnoreCase(receiveDataIF.info.getValue())) {

                LogUtil.info(TAG, "processSetNativeState() focus profileBtn");

                LogUtil.info(TAG, "processSetNativeState() possible show alarm : " + STBGlobal.getInstance().getMIsShowCouponPopup());

                // The AI coupon shows only when the coupon popup may show and the AI notification
                // flag is "1".
                if (STBGlobal.getInstance().getMIsShowCouponPopup() && "1".equals(STBAPIManager.getInstance().getAINoti())) {
                    PushManager.getInstance().showAiCoupon();
                }

            }

        } else if ("DOCK".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            // Animation stays on unless the option is exactly "noAnimation", ignoring case.
            boolean isShowAnim = !("noAnimation".equalsIgnoreCase(receiveDataIF.info.getOption()));

            // Dock changes are posted to the main looper and applied only if the web is still
            // visible when the post runs.
            new Handler(Looper.getMainLooper()).post(() -> {

                    if(SendInterfaceManager.getInstance().isWebVisible()){
                        // "show" does not take focus. "showFocus" takes focus. "showNoFocus"
                        // passes true for both the first and third arguments.
                        if ("show".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                            DockMenuManager.Companion.getInstance().showDockMenuFromWeb(false, receiveDataIF.info.getGnbTypCode(),false, isShowAnim);
                        } else if ("showFocus".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                            DockMenuManager.Companion.getInstance().showDockMenuFromWeb(true, receiveDataIF.info.getGnbTypCode(), false, isShowAnim);
                        } else if ("showNoFocus".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                            DockMenuManager.Companion.getInstance().showDockMenuFromWeb(true, receiveDataIF.info.getGnbTypCode(), true, isShowAnim);
                        } else if ("hide".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                            DockMenuManager.Companion.getInstance().hideDockMenuFromWeb(false);
                        } else if ("requestFocus".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                            DockMenuManager.Companion.getInstance().requestDockMenuFocusFromWeb(receiveDataIF.info.getGnbTypCode());
                        }
                    }
            });

        } else if ("DOCK_INDICATOR".equalsIgnoreCase(receiveDataIF.info.getKey())) {

            // Indicator changes follow the same pattern: posted to the main looper and applied
            // only while the web is visible.
            new Handler(Looper.getMainLooper()).post(() -> {
                if(SendInterfaceManager.getInstance().isWebVisible()){

                    if ("show".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                        DockMenuManager.Companion.getInstance().showIndicatorFromWeb();
                    } else if ("hide".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                        DockMenuManager.Companion.getInstance().hideIndicatorFromWeb();
                    }
                }
            });

        } else if ("CHANGE_PROFILE".equalsIgnoreCase(receiveDataIF.info.getKey())) {
            // Only "changeComplete" tells the auto-profile manager that the profile changed.
            if ("changeComplete".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                AutoProfileManager.Instance.sendProfileChange();
            }
        } else if ("IME_MODE".equalsIgnoreCase(receiveDataIF.info.getKey())) {
            if ("on".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                STBGlobal.getInstance().setImeMode(true);
            } else if ("off".equalsIgnoreCase(receiveDataIF.info.getValue())) {
                STBGlobal.getInstance().setImeMode(false);
            }

        }


    }

    public String processGetApplicationImage(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetApplicationImage");

        ReceiveIfNext245 receiveDataIF = new ReceiveIfNext245(jsonObject);

        // A missing info or file path returns null; otherwise the reply is built from the path and
        // hash.
        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getFilePath())) {
            LogUtil.info(TAG, "processGetApplicationImage invalid parameter");
            return null;
        }

        return SendInterfaceManager.getInstance().sendGetApplicationImage(receiveDataIF.info.getFilePath(), receiveDataIF.info.getHash());
    }

    public void processGetNotificationCount() {

        LogUtil.info(TAG, "processGetNotificationCount");

        TvNotificationManager.getInstance(mMainActivity).sendNotification();
    }

    public void processSendWebAppLog(final JSONObject jsonObject) {

        LogUtil.info(TAG, "processSendWebAppLog");

        ReceiveIfNext247 receiveDataIF = new ReceiveIfNext247(jsonObject);

        // Needs both a tag and a log text.
        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getLogTag()) || TextUtils.isEmpty(receiveDataIF.info.getLog())) {
            LogUtil.info(TAG, "processSendWebAppLog invalid parameter");
            return;
        }

        // Each web log line is written on its own new thread, so this call returns before the line
        // is logged.
        WebLogRunnable runnable = new WebLogRunnable(receiveDataIF.info.getLogTag(), receiveDataIF.info.getLog());
        new Thread(runnable).start();
    }

    /**
     * Static, so it holds only the tag and message and no reference to this manager.
     */
    public static class WebLogRunnable implements Runnable {

        private String mTag = null;
        private String mMessage = null;

        WebLogRunnable(String logTag, String log) {
            mTag = logTag;
            mMessage = log;
        }

        @Override
        public void run() {
            LogUtil.info(mTag, mMessage);
        }
    }

    public void processGetAppInstallationStatus(JSONObject jsonObject) {
        LogUtil.info(TAG, "processGetAppInstallationStatus");

        ReceiveIfNext248 receiveDataIF = new ReceiveIfNext248(jsonObject);

        // Missing info or package name ends the call without a reply.
        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getPackageName())) {
            LogUtil.info(TAG, "processGetAppInstallationStatus invalid parameter");
            return;
        }

        // Replies "installed" when SSMUtil finds the package, otherwise "notInstalled".
        String state = "notInstalled";

        if (SSMUtil.checkInstalled(receiveDataIF.info.getPackageName())) {
            state = "installed";
        }

        SendInterfaceManager.getInstance().sendGetAppInstallationStatus(state);
    }

    public void processSetChannelJoinState(JSONObject jsonObject) {
        LogUtil.info(TAG, "processSetChannelJoinState");

        ReceiveIfNext303 receiveDataIF = new ReceiveIfNext303(jsonObject);

        if (receiveDataIF.info == null) {
            return;
        }

        String channelNumber = receiveDataIF.info.getChannelNumber();

        // A null or empty channel number ends the call; no license refresh runs.
        if (channelNumber == null || TextUtils.isEmpty(channelNumber)) {
            LogUtil.info(TAG, "processSetChannelJoinState channelNumber is null or blank. return.");
            return;
        }

        // "join" and "joined" refresh the license for the channel number. "close" refreshes with a
        // null callback; the cast picks the callback overload. Other states only log the result.
        if ("join".equalsIgnoreCase(receiveDataIF.info.getState())) {
            Payment.INSTANCE.requestLicenseRefresh(channelNumber);
        } else if ("close".equalsIgnoreCase(receiveDataIF.info.getState())) {
            Payment.INSTANCE.requestLicenseRefresh((Handler.Callback) null);
        } else if ("joined".equalsIgnoreCase(receiveDataIF.info.getState())) {
            Payment.INSTANCE.requestLicenseRefresh(channelNumber);
        }

        LogUtil.info(TAG, "processSetChannelJoinState result : " + receiveDataIF.info.getResult());

    }

    /**
     * 음성인식 결과 전송
     */
    public void processSendVoiceCommand(JSONObject jsonObject) {
        ReceiveIfNext311 receiveDataIF = new ReceiveIfNext311(jsonObject);

        if (receiveDataIF.info == null) {
            return;
        }

        // The result is passed on with its hash. The navigation overlay shows the given text only
        // when the web asks for it.
        NLUNaviLog.sendResult(receiveDataIF.info.getHash(), receiveDataIF.info.getResult());

        if (receiveDataIF.info.isShowOos()) {
            NuguNavigationUtil.getInstance(mMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, receiveDataIF.info.getOosText(), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
        }
    }

    public void processPurchase(JSONObject jsonObject, int requestCode) {
        ReceiveIfNext313 receiveDataIF = new ReceiveIfNext313(jsonObject);

        // The purchase info goes to the listener registered for this code, which stays registered.
        // With no listener the reply is dropped.
        ReceiveInterfaceListener listener = getReceiveInterfaceListener(requestCode);

        if (listener != null) {
            listener.onResult(requestCode, receiveDataIF.info);
        }
    }

    /**
     * web에서 app 이동.(가상채널 포함)
     */
    public void processMoveVirtualChannel(JSONObject jsonObject, int requestCode) {
        ReceiveIfNext314 receiveDataIF = new ReceiveIfNext314(jsonObject);

        // The listener gets a Boolean: true only for result "success", ignoring case.
        boolean isResult = false;
        if (receiveDataIF.info != null && "success".equalsIgnoreCase(receiveDataIF.info.getResult())) {
            isResult = true;
        }

        LogUtil.info(TAG, "processMoveVirtualChannel result : " + isResult);

        ReceiveInterfaceListener listener = getReceiveInterfaceListener(requestCode);

        if (listener != null) {
            listener.onResult(requestCode, isResult);
        } else {
            // With no listener, a move from the CHANNEL menu clears the fragments to G2_WEB, but
            // only while a non-VOD channel is current.
            if (receiveDataIF.info != null && !TextUtils.isEmpty(receiveDataIF.info.getFromMenu()) && "CHANNEL".equalsIgnoreCase(receiveDataIF.info.getFromMenu())) {
                AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
                if (currentChannel != null && currentChannel.getChannelType() != LivePlayer.VOD_CHANNEL) {
                    LogUtil.info(TAG, "processMoveVirtualChannel current channel is not vod channel");
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                    mMainActivity.processBundle(commandBundle);
                }
            }
        }
    }

    public void processRequestPurchase(JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processRequestPurchase");

        // The info is parsed only when a listener exists. The listener is removed afterwards in
        // every case, so each purchase request gets one reply.
        ReceiveInterfaceListener listener = getReceiveInterfaceListener(requestCode);

        if (listener != null) {
            ReceiveIfNext315 receiveDataIF = new ReceiveIfNext315(jsonObject);

            listener.onResult(requestCode, receiveDataIF.info);
        } else {
            LogUtil.info(TAG, "processRequestPurchase receiveInterfaceListener is null");
        }

        unregisterReceiveInterfaceListener(requestCode);
    }

    public void processGetInstalledTvApp() {

        LogUtil.info(TAG, "processGetInstalledTvApp");

        AppNGameManager.getInstance(mMainActivity).requestAppRenew(true);
    }

    /**
     * 컨텐츠 앱호출시 연령제한 영역이 있는경우처리.
     */
    public void processCheckAgeLimit(JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processCheckAgeLimit");

        // Fragments are cleared to G2_WEB before the listener hears the result, and the clear runs
        // even when no listener is registered.
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
        mMainActivity.processBundle(commandBundle);

        ReceiveIfNext402 receiveDataIF = new ReceiveIfNext402(jsonObject);

        ReceiveInterfaceListener listener = getReceiveInterfaceListener(requestCode);

        if (listener != null) {
            listener.onResult(requestCode, receiveDataIF.info);
        }

    }

    /**
     * G2 hide 노티
     */
    public void processWebHideNotify(int commandBundle) {
        LogUtil.info(TAG, "processWebHideNotify");

        // The int parameter is a command code. Emergency mode sends it as SEND_EMERGENCY_JSON_DATA
        // instead of SEND_JSON_DATA.
        CommandBundle playBundle = new CommandBundle(STBGlobal.getInstance().getEmergencyMode() ? CommandBundle.eCommandBundleType.SEND_EMERGENCY_JSON_DATA : CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        playBundle.putInteger("BUNDLE_PROCESS_COMMAND", commandBundle);
        mMainActivity.processBundle(playBundle);

    }

    /**
     * G2 popup or banner 노티
     */
    public void processWebShowNoti() {
        LogUtil.info(TAG, "processWebShowNoti");

        // Does nothing while home is visible. Otherwise the emergency screen or the web fragment
        // is shown.
        boolean isHome = STBGlobal.getInstance().isHomeVisible();
        if (!isHome) {
            TransitionBundle playBundle = new TransitionBundle(STBGlobal.getInstance().getEmergencyMode() ? TransitionBundle.eFragmentType.EMERGENCY : TransitionBundle.eFragmentType.G2_WEB);
            PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
            if (mediaType == null || !mediaType.name().contains("VOD")) {
                String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
                // Without a VOD playing and with POPUP as the last web menu, command 408 is
                // attached with BUNDLE_CHECK_UI; that flag is true here because home is hidden.
                if ("POPUP".equals(lastWebMenu)) {
                    playBundle.putInteger("BUNDLE_PROCESS_COMMAND", 408);
                    playBundle.putBoolean("BUNDLE_CHECK_UI", !isHome);
                }
            }
            mMainActivity.processBundle(playBundle);
        }
    }

    /**
     * network online or livetv http (상태) return
     */
    public void processCheckNetwork(JSONObject jsonObject) {
        LogUtil.info(TAG, "processCheckNetwork");

        ReceiveIfNext406 receiveDataIF = new ReceiveIfNext406(jsonObject);

        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getCheckType())) {
            return;
        }

        // Only check types "0", "1" and "2" are accepted; anything else returns without a check.
        int checkType = 0;

        if ("0".equals(receiveDataIF.info.getCheckType())) {
            checkType = 0;
        } else if ("1".equals(receiveDataIF.info.getCheckType())) {
            checkType = 1;
        } else if ("2".equals(receiveDataIF.info.getCheckType())) {
            checkType = 2;
        } else {
            return;
        }

        // Type 1 checks a given server, with its IP and port parsed by getIntValue. The other
        // types pass no server and port 0.
        if (checkType == 1) {
            STBAPIManager.getInstance().checkNetwork(checkType, receiveDataIF.info.getServerIp(), AndroidUtil.getIntValue(receiveDataIF.info.getServerPort()));
        } else {

            STBAPIManager.getInstance().checkNetwork(checkType, null, 0);
        }

    }

    public void processShowEmergencyPopup() {
        LogUtil.info(TAG, "processShowEmergencyPopup");


        // popup 띄우기 하는 로직 진입
        TransitionBundle popupWebviewBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_G2_ERROR);

        // The error popup opens with a dimmed background.
        popupWebviewBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        mMainActivity.processBundle(popupWebviewBundle);
    }


    public void processSendCommand(JSONObject jsonObject, int requestCode) {

        LogUtil.info(TAG, "processSendCommand");

        ReceiveIfNext409 receiveDataIF = new ReceiveIfNext409(jsonObject);

        // A missing info or empty command ends the call.
        if (receiveDataIF.info == null || TextUtils.isEmpty(receiveDataIF.info.getCommand())) {
            LogUtil.info(TAG, "processSendCommand invalid parameter");
            return;
        }

        if ("hide".equalsIgnoreCase(receiveDataIF.info.getCommand())) {

            // "hide" acts only with option "inside", and only if the inside UI is showing. With
            // any other option it does nothing.
            if ("inside".equalsIgnoreCase(receiveDataIF.info.getOption())) {

                InsideUiManager manager = InsideUiManager.getInstance();

                if (manager != null && manager.isShowInside()) {
                    manager.onHideInside();
                }

            }

        } else {

            // Every other command is forwarded to the activity with its request code and parsed
            // info.
            CommandBundle playBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            playBundle.putInteger("BUNDLE_PROCESS_COMMAND", requestCode);
            playBundle.putObject("BUNDLE_PROCESS_OBJECT", receiveDataIF.info);
            mMainActivity.processBundle(playBundle);
        }
    }

    public void processReload(final JSONObject jsonObject, int requestCode) {
        LogUtil.info(TAG, "processReload");

        ReceiveIfNext411 receiveDataIF = new ReceiveIfNext411(jsonObject);

        // Forwarded with no checks, so the parsed info may be null when it reaches the activity.
        CommandBundle playBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
        playBundle.putInteger("BUNDLE_PROCESS_COMMAND", requestCode);
        playBundle.putObject("BUNDLE_PROCESS_OBJECT", receiveDataIF.info);
        mMainActivity.processBundle(playBundle);
    }

    public String processEncryptData(final JSONObject jsonObject) {
        LogUtil.info(TAG, "processEncryptData");

        ReceiveIfNext412 receiveDataIF = new ReceiveIfNext412(jsonObject);

        // Text and dateTime are both required; otherwise null is returned without a reply.
        if (receiveDataIF.info == null || receiveDataIF.info.getText() == null || receiveDataIF.info.getDateTime() == null) {
            return null;
        }

        String encData = null;
        String targetKey = null;

        // The key is built from dateTime. The EPS target adds the prefix "SK", so dateTime "X"
        // gives key "SKX".
        if (receiveDataIF.info.getCryptTarget() == ReceiveIfNext412.CryptTarget.EPS) {
            targetKey = "SK" + receiveDataIF.info.getDateTime();
        } else {
            targetKey = receiveDataIF.info.getDateTime();
        }

        // Crypt types other than ENCRYPT and DECRYPT leave the data null.
        if (receiveDataIF.info.getCryptType() == ReceiveIfNext412.CryptType.ENCRYPT) {
            encData = AESUtil.aesEncode(receiveDataIF.info.getText(), targetKey, receiveDataIF.info.getCryptTarget());
        } else if (receiveDataIF.info.getCryptType() == ReceiveIfNext412.CryptType.DECRYPT) {
            encData = AESUtil.aesDecode(receiveDataIF.info.getText(), targetKey, receiveDataIF.info.getCryptTarget());
        }

        String result = "";

        // A null result from AESUtil is sent as an empty string.
        if (encData != null) {
            result = encData;
        }

        return SendInterfaceManager.getInstance().sendEncryptData(result);
    }

    public String processGetChannelInfo() {
        LogUtil.info(TAG, "processGetChannelInfo");

        return SendInterfaceManager.getInstance().sendGetChannelInfo();
    }

    public String processGetCurrentPlayTime() {
        LogUtil.info(TAG, "processGetCurrentPlayTime");

        // Play type stays null and both times -1 unless the player type is exactly VOD.
        PlayType currentVodPlayType = null;
        int playerTimeTotal = -1;
        int playerCurrentTime = -1;

        PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);

        if (mediaType != null && mediaType == PlayerManager.MediaType.VOD) {

            currentVodPlayType = STBGlobal.getInstance().getCurrentVodPlayerType();

            if (playerManager != null) {

                // Both values are integer-divided by 1000 and truncated: 125500 gives 125.
                playerTimeTotal = playerManager.getVODDuration() / 1000;
                playerCurrentTime = playerManager.getVodCurrentTime() / 1000;
            }
        }

        return SendInterfaceManager.getInstance().sendGetCurrentPlayTime(currentVodPlayType, playerTimeTotal, playerCurrentTime);
    }

    public String processGetWiFiSignalLevel() {
        LogUtil.info(TAG, "processGetWiFiSignalLevel");

        // The level passed to the reply is fixed at -1.
        int level = -1;

        return SendInterfaceManager.getInstance().sendGetWiFiSignalLevel(level);
    }

    /**
     * Set when the empty-battery notice is handled on home entry, cleared on entry to any other
     * menu, and also settable from outside.
     */
    private boolean isShowBatteryNoti = false;

    public void setBatteryNoti(boolean b) {
        isShowBatteryNoti = b;
    }
}
