/*
 * Routes deep-link URIs to handler objects that open screens, start playback, tune channels, make
 * reservations, replay remote keys or change settings on the set-top box. init builds a parser and
 * a table that maps a command/domain key to a DeepLinkRunnable. startProcess parses a URI's base
 * fields, looks up the handler by that key and starts it with the source, session id, extras and
 * value. Handlers that need the main screen store their payload with requestForeground, which
 * relaunches this package with the key in the intent, and startForeground reads the payload back
 * by the same key and acts on it. Several handlers first go through checkKidsExit, which either
 * runs their action at once or routes it into the kids-zone exit flow. Routing between the main,
 * kids and senior apps depends on meta type and duplicate id codes.
 */
package com.evtavik.google.tv.deepLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NUGUDebugToastUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.SmartRCUManager;
import com.evtavik.google.tv.payment.vod.FromMenu;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single-instance enum. Every field below stays null until init runs, so init must be called
 * before startProcess or startForeground.
 */
public enum DeepLink {
    INSTANCE;

    private static final String LOGD = "DeepLink";

    /**
     * Activity used for UI work. Many handlers cast it to MainActivity or BaseController without
     * checking, while sendBundle and GoReserve check the type first.
     */
    private Activity mActivity;
    /**
     * Application-level context from STBGlobal, used to start the relaunch intent and to show
     * toasts.
     */
    private Context mContext;

    /**
     * Shared by every handler to turn the raw extras or value into typed DeepLinkItem records.
     */
    private DeepLinkParser mParser;
    /**
     * Payloads waiting for startForeground, keyed by LOCAL_INTENT_KEY_* names. A second request
     * with the same key overwrites the first, and this class never removes entries.
     */
    private HashMap<String, Object> mForegroundHashMap;
    /**
     * Handler table keyed by DeepLinkUtil.getRunnableKey(command, domain) and filled in init. One
     * handler instance per key is reused for every matching URI.
     */
    private HashMap<String, DeepLinkRunnable> mRunnableHashMap;

    /**
     * Records the activity and creates new maps. Calling init again replaces the parser and both
     * maps, which drops any payloads still stored for startForeground.
     */
    public void init(Activity activity) {
        LogUtil.debug(LOGD, "init | " + activity);
        mActivity = activity;
        mContext = STBGlobal.getInstance();
        mParser = new DeepLinkParser();
        mForegroundHashMap = new HashMap<>();
        mRunnableHashMap = new HashMap<>();
        // Handlers are registered on a separate thread rather than the caller's. NUGUConnectivity
        // is registered twice as two separate instances, once for the response command and once
        // for the setting command.
        new Thread(() -> {
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "synopsis"), new GoShowSynopsis());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "live_tv"), new GoPlayLive());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "character"), new GoShowPerson());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "btv_home"), new GoMenu());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "btv_senior"), new GoSeniorMenu());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("start_activity", "btv_kids"), new GoZemKidsMenu());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("service_function", "play"), new GoPlaySynopsis());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("service_function", "reserve"), new GoReserve());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("service_function", "req_block_channel"), new GoReqBlockList());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("service_function", "clip_play"), new GoClipPlaySynopsis());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("execute_app", "btv_launcher"), new GoApp());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("setting", "change_server"), new GoChangeServer());
            // rcu_button is registered with an empty domain, so only URIs whose parsed command and
            // domain produce the same key reach RcuButtonResponse.
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("rcu_button", ""), new RcuButtonResponse());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("btv_senior", "menu"), new GoSeniorMenuValue());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("service_function", "req_toast"), new showToast());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("response", "req_nugu_connectivity"), new NUGUConnectivity());
            mRunnableHashMap.put(DeepLinkUtil.getRunnableKey("setting", "nugu_connectivity"), new NUGUConnectivity());
        }).start();
    }

    /**
     * Entry point for each incoming URI. parseDefaultInfo yields command, domain, from,
     * session_id, extras and value, and the command/domain pair picks the handler. A URI whose key
     * has no handler is dropped with only the debug logs.
     */
    public void startProcess(String from, String uriString) {
        LogUtil.debug(LOGD, "startProcess | " + from + " | " + uriString);
        // DeepLink 프로세스를 분산하여 실행하기 위한 데이터 생성
        DeepLinkItem.DeepLinkBase baseInfo = mParser.parseDefaultInfo(uriString);
        LogUtil.debug(LOGD, "startProcess | " + baseInfo.toString());
        // For example, command start_activity with domain live_tv gives the key registered for
        // GoPlayLive, and service_function with reserve gives GoReserve.
        String runnableKey = DeepLinkUtil.getRunnableKey(baseInfo.command, baseInfo.domain);

        // When SmartRCUManager's hidden NLU toast switch is on, the raw URI is shown before
        // dispatch, whether or not a handler exists for it.
        if (SmartRCUManager.getInstance().getNLUToastHiddenKey()) {
            NUGUDebugToastUtil.getInstance(mActivity).showToast(uriString);   // Activity Context
        }
        // The containsKey check and the null check both guard against a key with no registered
        // handler.
        if (mRunnableHashMap.containsKey(runnableKey)) {
            DeepLinkRunnable runnable = mRunnableHashMap.get(runnableKey);
            if (runnable != null) {
                runnable.start(baseInfo.from, baseInfo.session_id, baseInfo.extras, baseInfo.value);
            }
        }
    }

    /**
     * Stores the payload under key, then relaunches this package's own launch activity with a
     * private action and the key as an extra. startForeground is the method that later reads the
     * payload back by that key. FLAG_ACTIVITY_NEW_TASK is required because the intent is started
     * from an application context rather than an activity. If the package has no launch intent,
     * the payload stays stored but nothing is launched.
     */
    private void requestForeground(String key, Object obj) {
        LogUtil.debug(LOGD, "requestForeground | " + key + " | " + obj);
        mForegroundHashMap.put(key, obj);
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(STBGlobal.PACKAGE_NAME);
        if (intent != null) {
            intent.setPackage(STBGlobal.PACKAGE_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("LOCAL_INTENT_DEEPLINK_ACTION");
            intent.putExtra("LOCAL_INTENT_DEEPLINK_KEY", key);
            mContext.startActivity(intent);
        }
    }

    /**
     * Acts on a payload stored by requestForeground, and an unknown key does nothing. The payload
     * is not removed, so a second call with the same key repeats the action. Each branch checks
     * the payload's type before casting it, so a key paired with the wrong kind of object is
     * silently ignored.
     */
    public void startForeground(String key) {
        LogUtil.debug(LOGD, "startForeground | " + key);
        if (mForegroundHashMap.containsKey(key)) {
            Object object = mForegroundHashMap.get(key);
            // For keys that DeepLinkUtil.isPopupClear accepts, a popup-clear command goes to the
            // main activity before the key-specific action. This cast assumes mActivity is a
            // MainActivity.
            if (DeepLinkUtil.isPopupClear(key)) {
                ((MainActivity) mActivity).processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
            }

            // Both synopsis keys need nothing further here; only the popup clear above applies to
            // them.
            if ("LOCAL_INTENT_KEY_SHOW_SYNOPSIS".equalsIgnoreCase(key) || "LOCAL_INTENT_KEY_PLAY_SYNOPSIS".equalsIgnoreCase(key)) {
                // NOTHING
            } else if ("LOCAL_INTENT_KEY_PLAY_LIVE".equalsIgnoreCase(key)) {
                // A live tuning payload is handed to the main activity as a PlayBundle through
                // sendBundle.
                if (object instanceof PlayBundle) {
                    sendBundle((PlayBundle) object);
                }
            } else if ("LOCAL_INTENT_KEY_SHOW_PERSON".equalsIgnoreCase(key)) {
                // A person-detail request stored by GoShowPerson is sent as a web app menu move.
                if (object instanceof SendIfNext301) {
                    SendInterfaceManager.getInstance().moveWebAppMenu((SendIfNext301) object);
                }
            } else if ("LOCAL_INTENT_KEY_GO_MENU".equalsIgnoreCase(key)) {
                // A menu move is sent as a voice command built from data.ctrlType and data.gnb,
                // with a fixed hash-code marker.
                if (object instanceof DeepLinkItem.DeepLinkGoMenu) {
                    DeepLinkItem.DeepLinkGoMenu data = (DeepLinkItem.DeepLinkGoMenu) object;
                    SendInterfaceManager.getInstance().sendSendVoiceCommand(data.ctrlType, data.gnb, "NON_USE_HASH_CODE");
                }
            } else if ("LOCAL_INTENT_KEY_TV_APP".equalsIgnoreCase(key)) {
                // Builds the launch item from the stored package name and vass id, in the same way
                // GoApp does without a relaunch.
                if (object instanceof DeepLinkItem.DeepLinkGoTvApp) {
                    DeepLinkItem.DeepLinkGoTvApp data = (DeepLinkItem.DeepLinkGoTvApp) object;
                    AppLaunchItem app = new AppLaunchItem();
                    app.setPackageName(data.package_name);
                    app.setVassId(data.vass_id);
                    TvAppManager.getInstance((MainActivity) mActivity).launchTvApp(app);
                }
            } else if ("LOCAL_INTENT_KEY_CHECK_KIDS_EXIT".equalsIgnoreCase(key)) {
                // The action deferred by checkKidsExit is passed to
                // KidszoneManager.processExitKidszone instead of being run here.
                if (object instanceof Runnable) {
                    KidszoneManager.getInstance().processExitKidszone((Runnable) object);
                }
            }
        }
    }

    /**
     * Silently drops the bundle if the stored activity is not a MainActivity.
     */
    private void sendBundle(BaseBundle bundle) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).processBundle(bundle);
        }
    }

    /**
     * The channel number is appended without encoding. RcuButtonResponse passes words rather than
     * digits, so for example "up" produces a URI ending in channel_no=up.
     */
    public static String getChannelUrl(String channel) {
        return "skbhome://channel?channel_no=" + channel;
    }

    /**
     * Non-forced form. The kids-exit flow is used only when the kids zone is on, not playing, and
     * has no exit popup open.
     */
    private void checkKidsExit(Runnable runnable) {
        checkKidsExit(false, runnable);
    }

    /**
     * Chooses between deferring the action and running it now. When forced, or when the kids zone
     * is active but neither playing nor showing its exit popup, the action is stored under
     * LOCAL_INTENT_KEY_CHECK_KIDS_EXIT and reaches KidszoneManager through startForeground.
     * Otherwise it runs immediately on the current thread. For example, isForce false with kids
     * zone true, not playing and no popup defers the action, while kids zone false runs it at
     * once. Forced callers always defer, even outside the kids zone.
     */
    private void checkKidsExit(boolean isForce, Runnable runnable) {
        boolean isKidszone = KidszoneManager.getInstance().getKidszone();
        boolean isKidszonePlaying = KidszoneManager.getInstance().getKidszonePlaying();
        boolean isKidsExitPopup = UIControlManager.getInstance((BaseController) mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);

        LogUtil.debug(LOGD, "checkKidsExit | " + isForce + " | " + isKidszone + " | " + isKidszonePlaying + " | " + isKidsExitPopup);
        if (isForce || (isKidszone && !isKidszonePlaying && !isKidsExitPopup)) {
            requestForeground("LOCAL_INTENT_KEY_CHECK_KIDS_EXIT", runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Sends a SEND_OTHERAPP_SYNOP broadcast through the registered main activity. Nothing is sent
     * when there is none, and any exception is logged rather than thrown. The synopsis handler
     * calls it before opening a synopsis in this app, and before a kids-app hand-off when no
     * kids-zone state is set.
     */
    public void sendOtherAppSynop () {
        try {
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            Intent bintent = new Intent("SEND_OTHERAPP_SYNOP");
            if (mainActivity != null) {
            mainActivity.sendBroadcast(bintent);
                LogUtil.debug(LOGD, "sendOtherAppSynop sendBroadcast | " + bintent.toString());
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "sendOtherAppSynop | Exception");
            e.printStackTrace();
        }
    }

    /**
     * runnable 클래스들
     */
    private class GoShowSynopsis extends DeepLinkRunnable {
        /**
         * Opens a content synopsis in this app, in senior mode or in the kids app. A null enter
         * info from get301EnterInfo ends the handler before any state changes. The 301 request is
         * filled with the parsed ids and tracking fields, from-commerce is fixed to false, and
         * from-NUGU is Y or N depending on the source.
         */
        @Override
        public void run() {
            DeepLinkItem.DeepLinkShowSynopsis info = mParser.parseShowSynopsis(mExtraObject);
            SendIfNext301 next = DeepLinkUtil.get301EnterInfo(info);
            if (next == null) {
                LogUtil.debug(LOGD, "goShowSynopsis | enterInfo is Null");
                return;
            }

            boolean isNuguFrom = DeepLinkUtil.isFromNugu(mFrom);

            next.setEpsd_id(info.epsd_id);
            next.setSris_id(info.sris_id);
            next.setEpsd_rslu_id(info.epsd_rslu_id);
            next.setTrackId(info.track_id);
            next.setBlockTrackId(info.btrack_id);
            next.setUxReference(info.uxreference);
            next.setSessionId(info.session_id);
            next.setProductId(info.prod_id);
            next.setFromCommerce(false);
            next.setFromNugu(isNuguFrom ? "Y" : "N");
            LogUtil.debug(LOGD, "goShowSynopsis | " + next.toString());
            if (isNuguFrom) {
                Contextual.setClose(false, "FROM_SHOW_SYNOPSIS");
            }

            // Whether the kids app is the next foreground app decides both the early hand-off
            // below and whether the kids-bound branches send the broadcast.
            boolean isZemKids = AppStats.isNextForeground("com.evtavik.zemkids");
            AppStats.isNextForeground("com.evtavik.senior");
            // separate is the app code derived from duplicate_id; the branches below handle 01, 02
            // and 03.
            String separate = DeepLinkUtil.separateApplication(info.duplicate_id);
            String metaCode = info.meta_typ_cd;

            boolean isKidszone = KidszoneManager.getInstance().getKidszone();
            boolean isKidszonePlaying = KidszoneManager.getInstance().getKidszonePlaying();
            boolean isKidsExitPopup = UIControlManager.getInstance((BaseController) mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);

            // Any kids state takes priority over the content codes: the extras are rewritten as a
            // kids-app synopsis link and sent to that app. The branches below are reached only
            // when all four flags read false here.
            if (isZemKids || isKidszone || isKidszonePlaying || isKidsExitPopup) {
                String newUri = mParser.mappingRelativeAppDeeplink("synopsis", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
                return;
            }

            // Meta type 005 or 024 combined with duplicate id 02 or 04 goes to the kids app
            // whatever separate is. For example, meta 024 with duplicate 04 takes this branch
            // before separate is consulted.
            if (("005".equalsIgnoreCase(metaCode) || "024".equalsIgnoreCase(metaCode))
                    && ("02".equalsIgnoreCase(info.duplicate_id) || "04".equalsIgnoreCase(info.duplicate_id))) {
                // 키즈앱에서 처리
                if (!isZemKids) {
                    // Kids-zone state is read again, and the broadcast is sent only when none of
                    // the three flags is set.
                    boolean isKidszoneCase1 = KidszoneManager.getInstance().getKidszone();
                    boolean isKidszonePlayingCase1 = KidszoneManager.getInstance().getKidszonePlaying();
                    boolean isKidsExitPopupCase1 = UIControlManager.getInstance((BaseController) mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);
                    if (!isKidszonePlayingCase1 && !isKidszoneCase1 && !isKidsExitPopupCase1) {
                        sendOtherAppSynop();
                    }
                }
                String newUri = mParser.mappingRelativeAppDeeplink("synopsis", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
            } else if ("01".equalsIgnoreCase(separate)) {
                // 기본 Smart 앱에서 처리
                checkKidsExit(true, () -> {
                    // This action runs from the forced kids-exit flow, not immediately. It sets
                    // the clear-VCS-history flag, broadcasts, then opens the synopsis in this app.
                    STBGlobal.getInstance().setClearVcsHistory(true);
                    sendOtherAppSynop();
                    SendInterfaceManager.getInstance().moveWebAppMenu(next);
                });
            } else if ("02".equalsIgnoreCase(separate)) {
                // 키즈앱에서 처리
                if (!isZemKids) {
                    // Same recheck as in the meta-code branch; the broadcast is skipped whenever
                    // any kids-zone flag is set.
                    boolean isKidszoneCase1 = KidszoneManager.getInstance().getKidszone();
                    boolean isKidszonePlayingCase1 = KidszoneManager.getInstance().getKidszonePlaying();
                    boolean isKidsExitPopupCase1 = UIControlManager.getInstance((BaseController) mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);
                    if( isKidszonePlayingCase1 ||  isKidszoneCase1 ||  isKidsExitPopupCase1) {
                        //키즈존 실행 조건 경우에는 브로드 전송하지 않는다.
                    } else {
                        sendOtherAppSynop();
                    }
                }
                String newUri = mParser.mappingRelativeAppDeeplink("synopsis", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
            } else if ("03".equalsIgnoreCase(separate)) {
                // 시니어 앱에서 처리
                checkKidsExit(true, () -> {
                    // The senior path uses the same forced exit flow, but the request is marked
                    // senior and no broadcast is sent. A separate value other than 01, 02 or 03
                    // matches no branch, and nothing is opened.
                    STBGlobal.getInstance().setClearVcsHistory(true);
                    next.setSenior("Y");
                    SendInterfaceManager.getInstance().moveWebAppMenu(next);
                });
            }
        }
    }

    /**
     * Tunes a live channel. In kids mode (KidsYN equal to Y, ignoring case) the channel is looked
     * up by number and its name is fed to SmartRCUManager as a channel-name input instead of
     * tuning directly; an unknown channel does nothing. Otherwise a LIVE PlayBundle with channel
     * number, service id and the channel-change entry path is stored, and the app is relaunched to
     * play it.
     */
    private class GoPlayLive extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkPlayLive info = mParser.parsePlayLiveInfo(mExtraObject);

            boolean isKidsMode = "Y".equalsIgnoreCase(info.KidsYN);

            if (isKidsMode) {
                ResponseReceiveMessage response = new ResponseReceiveMessage();
                AVDvbService channelInfo = TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(info.channelNo));
                if (channelInfo != null) {
                    response.CtrlType = "AlbertCHNameInput";
                    response.CtrlValue = channelInfo.getName();
                    SmartRCUManager.getInstance().process(STBGlobal.getInstance(), (MainActivity) mActivity, response);
                }
            } else {
                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                bundle.putString("DATA_STRING_CHANNEL_NUMBER", info.channelNo);
                bundle.putString("DATA_STRING_SERVICE_ID", info.serviceId);
                bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                requestForeground("LOCAL_INTENT_KEY_PLAY_LIVE", bundle);
            }
        }
    }

    /**
     * Opens a person detail page. The parsed person id goes into a searchPersonDetail 301 request,
     * which startForeground sends as a web app menu move after the relaunch.
     */
    private class GoShowPerson extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkShowPerson info = mParser.parseShowPerson(mExtraObject);
            boolean isNuguFrom = DeepLinkUtil.isFromNugu(mFrom);
            SendIfNext301 next = new SendIfNext301(SendIfNext301.MenuType.searchPersonDetail);
            next.setPerson_id(info.personId);
            next.setFromNugu(isNuguFrom ? "Y" : "N");
            LogUtil.debug(LOGD, "GoShowPerson | " + next.toString());
            if (isNuguFrom) {
                Contextual.setClose(false, "FROM_SHOW_PERSON");
            }
            requestForeground("LOCAL_INTENT_KEY_SHOW_PERSON", next);
        }
    }

    /**
     * Stores the parsed menu target for the relaunch without any kids-zone check.
     */
    private class GoMenu extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkGoMenu info = mParser.parseGoMenu(mExtraObject);
            requestForeground("LOCAL_INTENT_KEY_GO_MENU", info);
        }
    }

    /**
     * Moves straight to the menu_url string from the extras with a 308 request, behind the
     * non-forced kids check. Any parse or send failure inside the action is caught and only
     * printed.
     */
    private class GoSeniorMenu extends DeepLinkRunnable {
        @Override
        public void run() {
            checkKidsExit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String newUri = mParser.getStringValue(mExtraObject, "menu_url");
                        SendIfNext308 next = new SendIfNext308(newUri, null, false);
                        SendInterfaceManager.getInstance().sendMoveMenuDirect(next);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Rewrites the extras as a kids-app menu link and passes it to the kids app with no kids-zone
     * checks. Exceptions are printed and swallowed.
     */
    private class GoZemKidsMenu extends DeepLinkRunnable {
        @Override
        public void run() {
            try {
                String newUri = mParser.mappingMenuMoveDeeplink("menu", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a VOD play request from the parsed ids, section flag and corner/group info, then
     * routes it by the same code rules as GoShowSynopsis. Playback in this app or in senior mode
     * goes through the forced kids-exit flow, and kids-app routes get a forced contextual history
     * send first.
     */
    private class GoPlaySynopsis extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkPlaySynopsis info = mParser.parsePlaySynopsis(mExtraObject);
            boolean isNuguFrom = DeepLinkUtil.isFromNugu(mFrom);

            PlayObject playData = new PlayObject();
            PlayType playType = DeepLinkUtil.getPlayType(info.section_flag);
            playData.setPlayType(playType);
            playData.setPlayOption(PlayOption.MOBILE_TV);
            playData.setSearchType(DeepLinkUtil.getSearchType(info));
            playData.setSeriesId(info.sris_id);
            playData.setEpisodeId(info.epsd_id);
            playData.setEpisodeResolutionId(info.epsd_rslu_id);
            PlayObject.CornerInfo cornerInfo = new PlayObject.CornerInfo();
            cornerInfo.setCornerId(info.corner_id);
            cornerInfo.setGroupId(info.group_id);
            playData.setCornerInfo(cornerInfo);
            // TextUtils.isEmpty also treats null as empty, so a missing start_time leaves the
            // player options at their defaults.
            if (!TextUtils.isEmpty(info.start_time)) {
                playData.getOption().setUseStartTime(true);
                playData.getOption().setHideContinue(true);
                playData.getOption().setStartTime(info.start_time);
            }
            playData.setFromNugu(isNuguFrom);
            if (isNuguFrom) {
                Contextual.setClose(false, "FROM_SHOW_PLAY");
            }

            String separate = DeepLinkUtil.separateApplication(info.duplicate_id);
            String metaCode = info.meta_typ_cd;

            boolean isZemKids = AppStats.isNextForeground("com.evtavik.zemkids");
            boolean isKidszone = KidszoneManager.getInstance().getKidszone();
            boolean isKidszonePlaying = KidszoneManager.getInstance().getKidszonePlaying();
            boolean isKidsExitPopup = UIControlManager.getInstance((BaseController) mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);

            // When any kids state is set, the forced history send happens before the rewritten
            // play link goes to the kids app, and routing stops here.
            if (isZemKids || isKidszone || isKidszonePlaying || isKidsExitPopup) {
                contextualSend();
                String newUri = mParser.mappingRelativeAppDeeplink("play", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
                return;
            }

            if (("005".equalsIgnoreCase(metaCode) || "024".equalsIgnoreCase(metaCode))
                    && ("02".equalsIgnoreCase(info.duplicate_id) || "04".equalsIgnoreCase(info.duplicate_id))) {
                // 키즈앱에서 처리
                contextualSend();
                String newUri = mParser.mappingRelativeAppDeeplink("play", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
            } else if ("01".equalsIgnoreCase(separate)) {
                // 기본 Smart 앱에서 처리
                checkKidsExit(true, () -> {
                    // The lambda captures playData, so the request is fully built before the
                    // deferred action runs.
                    PlayManager playManager = new PlayManager(playData, null);
                    playManager.play();
                });
            } else if ("02".equalsIgnoreCase(separate)) {
                // 키즈앱에서 처리
                contextualSend();
                String newUri = mParser.mappingRelativeAppDeeplink("play", mExtraObject);
                DeepLinkUtil.sendExtra((MainActivity) mActivity, "com.evtavik.zemkids", newUri);
            } else if ("03".equalsIgnoreCase(separate)) {
                // 시니어 앱에서 처리
                contextualSend();
                checkKidsExit(true, () -> {
                    playData.setSenior(true);
                    PlayManager playManager = new PlayManager(playData, null);
                    playManager.play();
                });
            }
        }

        /**
         * Forces a contextual history send. It is called before every kids-app hand-off and before
         * senior playback, but not before main-app playback.
         */
        private void contextualSend() {
            Contextual.sendHistoryStateFromForce(true);
        }
    }

    /**
     * Plays a clip. It first records whether voice history should return to the web home: true
     * when the home screen is hidden or its last web menu is none or POPUP, false for any other
     * menu. Playback always goes through the forced kids-exit flow, with a single non-list block
     * and voice search as the source menu.
     */
    private class GoClipPlaySynopsis extends DeepLinkRunnable {
        @Override
        public void run() {
            // 클립 노출하기 전 웹홈 또는 팝업 상태인지 체크
            if (STBGlobal.getInstance().isHomeVisible()) {
                String currentGnb = STBGlobal.getInstance().getLastWebMenu();
                if ("none".equalsIgnoreCase(currentGnb) || "POPUP".equalsIgnoreCase(currentGnb)) {
                    STBGlobal.getInstance().setNUGUHistoryWebHome(true);
                } else {
                    STBGlobal.getInstance().setNUGUHistoryWebHome(false);
                }
            } else {
                STBGlobal.getInstance().setNUGUHistoryWebHome(true);
            }

            DeepLinkItem.DeepLinkClipPlaySynopsis info = mParser.parseClipPlaySynopsis(mExtraObject);
            boolean isNuguFrom = DeepLinkUtil.isFromNugu(mFrom);

            PlayObject playData = new PlayObject();
            playData.setPlayType(PlayType.CLIP);
            playData.setPlayOption(PlayOption.MOBILE_TV);
            playData.setSearchType(DeepLinkUtil.getSearchType(info));
            playData.setEpisodeId(info.epsd_id);
            playData.setEpisodeResolutionId(info.epsd_rslu_id);
            PlayObject.BlockInfo blockInfo = new PlayObject.BlockInfo();
            blockInfo.setList(false);
            playData.setBlockInfo(blockInfo);
            playData.setFromMenu(FromMenu.SEARCH_VOICE);
            playData.setFromNugu(isNuguFrom);
            if (isNuguFrom) {
                // Clip requests from NUGU pass true to setClose, where the synopsis and VOD
                // handlers pass false.
                Contextual.setClose(true, "FROM_SHOW_CLIP");
            }
            checkKidsExit(true, () -> {
                PlayManager playManager = new PlayManager(playData, null);
                playManager.play();
            });
        }
    }

    /**
     * Makes a reservation for a programme, or tunes the channel now when the time cannot be
     * reserved, and replies to the requester with a result code in both cases. When mActivity is
     * not a MainActivity nothing happens, not even a reply.
     */
    private class GoReserve extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkGoReserve info = mParser.parseGoReserve(mExtraObject);

            if (mActivity instanceof MainActivity) {
                // Integer division drops the sub-second remainder, and the truncated value is used
                // both in the need check and in the reserved lookups. For example, 12345 becomes
                // 12000.
                long startTime = AndroidUtil.getLongValue(info.startTime);
                // 밀리초 단위 제거
                startTime = (startTime / 1000) * 1000;
                // When isNeedReservation rejects the time, the channel is tuned through the
                // foreground relaunch and code 1501 is sent back with the session id.
                if (!DeepLinkUtil.isNeedReservation(startTime)) {
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putString("DATA_STRING_CHANNEL_NUMBER", info.channelNo);
                    bundle.putString("DATA_STRING_SERVICE_ID", info.serviceId);
                    bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                    requestForeground("LOCAL_INTENT_KEY_PLAY_LIVE", bundle);

                    LogUtil.debug(LOGD, "GoReserve | Past time or can not reserve time | 1501");
                    DeepLinkUtil.sendBroadcastFromBtv(mFrom, DeepLinkUriMaker.makeUriReserve("1501", mSessionId));
                    return;
                }
                // Reservation state is read before and after requestReserve. isAddReserve is true
                // whenever the stored state flipped, in either direction, and getReserveCode
                // combines it with the code from requestReserve. For example, not reserved before
                // and reserved after gives true.
                boolean beforeReserved = STBGlobal.getInstance().isReserved(info.channelNo, startTime);
                String code = DeepLinkUtil.requestReserve((MainActivity) mActivity, info);
                boolean isAddReserve = beforeReserved != STBGlobal.getInstance().isReserved(info.channelNo, startTime);
                code = DeepLinkUtil.getReserveCode(beforeReserved, isAddReserve, code);
                LogUtil.debug(LOGD, "GoReserve | " + isAddReserve + " | " + code);
                DeepLinkUtil.sendBroadcastFromBtv(mFrom, DeepLinkUriMaker.makeUriReserve(code, mSessionId));
            }
        }
    }

    /**
     * Replies to the requester with the current channel block list from TVSManager, encoded with
     * the session id into a response URI. No extras are read.
     */
    private class GoReqBlockList extends DeepLinkRunnable {
        @Override
        public void run() {
            ArrayList<AVDvbService> list = TVSManager.getInstance().getChannelBlackList();
            DeepLinkUtil.sendBroadcastFromBtv(mFrom, DeepLinkUriMaker.makeUriReqBlockChannel(list, mSessionId));
        }
    }

    /**
     * Launches the named TV app at once, without the foreground relaunch that other handlers use.
     */
    private class GoApp extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkGoTvApp item = mParser.parseGoTvApp(mExtraObject);

            AppLaunchItem app = new AppLaunchItem();
            app.setPackageName(item.package_name);
            app.setVassId(item.vass_id);
            TvAppManager.getInstance((MainActivity) mActivity).launchTvApp(app);
        }
    }

    /**
     * Picks a server list file by server type, matched ignoring case: prd, stg and dev select
     * their conf file. Any other value, including null, leaves confile empty and shows the failure
     * toast without changing anything.
     */
    private class GoChangeServer extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkGoChangeServer info = mParser.parserGoChangeServer(mExtraObject);

            String confile = "";
            if ("prd".equalsIgnoreCase(info.serverType)) {
                confile = "server-list-prd.conf";
            } else if ("stg".equalsIgnoreCase(info.serverType)) {
                confile = "server-list-stg.conf";
            } else if ("dev".equalsIgnoreCase(info.serverType)) {
                confile = "server-list-dev.conf";
            }
            if (TextUtils.isEmpty(confile)) {
                LogUtil.debug(LOGD, "goChangeServer | Not found server-type " + info.serverType);
                AndroidUtil.showToast(mContext, R.string.popup_hidden_change_server_list_fail, 5000);
                return;
            }

            // changeServerList reports its result as a boolean, and the success or failure toast
            // follows it.
            boolean isSuccess = ServerUrl.getInstance().changeServerList(confile);
            LogUtil.debug(LOGD, "goChangeServer | " + info.serverType + " | " + confile + " | " + isSuccess);
            if (isSuccess) {
                AndroidUtil.showToast(mContext, R.string.popup_hidden_change_server_list_success, 10000);
            } else {
                AndroidUtil.showToast(mContext, R.string.popup_hidden_change_server_list_fail, 5000);
            }
        }
    }

    /**
     * Replays a remote-control key named in the link. Unlike the other handlers it parses
     * mValueObject rather than the extras. String switch matching is case-sensitive, and an
     * unknown name, a null key or no main activity does nothing.
     */
    private class RcuButtonResponse extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkRcuButtonResponse info = mParser.parserRcuButtonResponse(mValueObject);

            if (info != null) {
                MainActivity activity = STBGlobal.getInstance().getMainActivity();
                if (activity != null && info.key != null) {
                    switch (info.key) {
                        // Digit names map one-to-one to KEYCODE_0 through KEYCODE_9 and are passed
                        // to the live channel manager as key events.
                        case "num_0": // 0
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_0);
                            break;
                        case "num_1": // 1
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_1);
                            break;
                        case "num_2": // 2
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_2);
                            break;
                        case "num_3": // 3
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_3);
                            break;
                        case "num_4": // 4
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_4);
                            break;
                        case "num_5": // 5
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_5);
                            break;
                        case "num_6": // 6
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_6);
                            break;
                        case "num_7": // 7
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_7);
                            break;
                        case "num_8": // 8
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_8);
                            break;
                        case "num_9": // 9
                            LiveTvChannelManager.getInstance(activity).onKeyEvent(KeyEvent.KEYCODE_9);
                            break;
                        case "MIC":   // MIC
                            // MIC only logs the fixed value 10396 when NUGU keys are supported; it
                            // triggers nothing else here.
                            if (MenuNavigationData.getInstance().supportNuguKey()) {
                                MenuNavigationData.getInstance().sendKeyLog(10396);
                            }
                            break;
                        case "preferred_channel":   // 선호 채널
                        // preferred_channel and pound share this branch, and both broadcast the
                        // channel URI for fav.
                        case "pound":   // #
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getChannelUrl("fav")));
                            STBGlobal.getInstance().sendBroadcast(intent);
                            break;
                        }
                        case "channel_up":   // 채널 up
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getChannelUrl("up")));
                            STBGlobal.getInstance().sendBroadcast(intent);
                            break;
                        }
                        case "channel_down": // 채널 down
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getChannelUrl("down")));
                            STBGlobal.getInstance().sendBroadcast(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Same menu move as GoSeniorMenu, but the target is the parsed menu_value and a null parse
     * result stops early. Failures inside the action are not caught here.
     */
    private class GoSeniorMenuValue extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkGoSeniorMenu info = mParser.parseGoSeniorMenu(mExtraObject);

            if (info == null) {
                LogUtil.debug(LOGD, "GoSeniorMenu | info is Null");
                return;
            }

            checkKidsExit(() -> {
                String newUri = info.menu_value;
                SendIfNext308 next = new SendIfNext308(newUri, null, false);
                SendInterfaceManager.getInstance().sendMoveMenuDirect(next);
            });
        }
    }

    /**
     * Shows the parsed toast text in a lite popup on the stored activity, with a null title.
     */
    private class showToast extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkShowToast info = mParser.parsershowToast(mExtraObject);
            AndroidUtil.showLitePopup(mActivity, null, info.toast);
        }
    }

    /**
     * Forwards the parsed connectivity value to DeepLinkUtil.resNuguConnectivity. A null parse
     * result ends with a log only.
     */
    private class NUGUConnectivity extends DeepLinkRunnable {
        @Override
        public void run() {
            DeepLinkItem.DeepLinkNUGUConnect info = mParser.parseNUGUConnect(mExtraObject);
            if (info == null) {
                LogUtil.debug(LOGD, "NUGUConnectivity | info is Null");
                return;
            }
            DeepLinkUtil.resNuguConnectivity(info.connectivity);
        }
    }
}
