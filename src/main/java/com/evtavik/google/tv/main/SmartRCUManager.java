/*
 * Routes remote-control and voice command messages to channel, player, navigation, web-app and
 * companion-app actions on the main activity. process reads CtrlType and CtrlValue from a
 * ResponseReceiveMessage, decides from PairingID whether it is a voice push message, samples which
 * apps are in the foreground, and then runs the one branch whose type matches ctrlType ignoring
 * case. Many branches first drop the command under the children viewing limit, sleep, the patch
 * app or a patch popup. UI work is posted with runOnUiThread, while key presses are replayed
 * through a shared Handler that injects one key per message and re-posts itself for repeat counts.
 * The single shared instance keeps the voice flag, the key Handler and the recent-VOD request
 * state across calls.
 */
package com.evtavik.google.tv.main;

import android.os.Handler;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import java.util.Arrays;
import java.util.List;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.AuthViewDark;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NUGUDebugToastUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.deepLink.DeepLinkUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.AudioFocusManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleAudioManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import java.net.URLDecoder;
import java.util.HashMap;
import org.json.JSONObject;
import android.app.Instrumentation;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.ThreadPooler;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMMeTVManager;
import com.evtavik.google.tv.server.manager.SSMMeTVWatchListInput;
import com.evtavik.google.tv.server.metv.SSMMeTVResultInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.FutureTask;
import org.json.JSONException;

/**
 * Dispatch in process compares ctrlType against string literals, not against these constants.
 * Within this class the constants are read only by the two lookup lists behind needWindowFocus and
 * VolumeContrlCheck, and by a few literal copies in branches. Renaming a constant's value
 * therefore changes those list checks but not which branch of process runs.
 */
public class SmartRCUManager {

    // 실시간 명령어
    private static final String BTV_CHANNEL = "SeamlessLive"; // 버티컬 실시간
    private static final String BTV_VOD = "SeamlessVod";
    private static final String CHANNEL_INPUT = "CHNumInput"; // 버티컬 숫자입력
    private static final String CH_UP = "CHUp"; // 버티컬 채널업
    private static final String CH_DOWN = "CHDown"; // 버티컬 채널다운
    private static final String TopChannel = "TopChannel";

    // 볼륨 명령어
    private static final String VOLUME_INPUT = "VOLNumInput"; // 볼륨 숫자입력
    private static final String VOLUp = "VOLUp"; // 볼륨 업
    private static final String VOLDown = "VOLDown"; // 볼륨 다운
    private static final String Mute = "Mute"; // 음소거

    // Smart RCU 전용 검색
    private static final String CHNameInput = "CHNameInput"; // 채널 이름 검색
    private static final String CHSIDInput = "CHSIDInput"; // 채널 이름 또는 키워드 검색
    private static final String NUM_INPUT = "NumInput"; // 숫자키
    private static final String Guide = "Guide"; // 가이드 맵
    private static final String Synop = "Synop"; // 제목/줄거리 검색
    private static final String GenreChannel = "GenreChannel"; // 장르별 채널 리스트
    private static final String MENU_SETTING = "MenuSetting"; // BtvSetting
    /**
     * The MenuSetting branch acts only for this value, compared ignoring case, and then opens the
     * mobile connect screen; every other MenuSetting value is ignored.
     */
    private static final String SETTING_MENU_BTV_CONNECT = "btv037"; // 모바일 TV연동하기

    private static final String MoreInfo = "MoreInfo"; // 관련 옵션 보기

    // Smart RCU 검색 관련
    private static final String SearchResult_Next = "SearchResult_Next"; // 검색결과 다음 페이지
    private static final String SearchResult_Prev = "SearchResult_Prev"; // 검색결과 이전 페이지
    private static final String SearchResult_Play = "SearchResult_Play"; // 검색결과 재생
    private static final String SearchResult_Search = "SearchResult_Search"; // 검색어 입력
    private static final String SearchResult_Select = "SearchResult_Select"; // 검색어 선택
    private static final String SearchResult_Move = "SearchResult_Move"; // 검색어 리스트(2분할) 이동

    // 회차별 VOD
    private static final String SeasonNext = "SeasonNext"; // VOD 다음회차
    private static final String SeasonPrev = "SeasonPrev"; // VOD 이전회차
    private static final String SeriesNext = "SeriesNext";
    private static final String SeriesPrev = "SeriesPrev";
    private static final String SeriesFst = "SeriesFst"; // 첫회보기
    private static final String SeriesLast = "SeriesLast"; // 최신회보기
    private static final String SeriesNum = "SeriesNum"; // 회차입력

    // ALBERT 검색
    public static final String ALBERTSEARCH = "AlbertSearch"; // ALBERT 검색
    private static final String ALBERTCHNAMEINPUT = "AlbertCHNameInput"; // ALBERT 명령어 검색
    private static final String ALBERTPLAY = "AlbertPlay";

    // VOD
    private static final String TopVOD = "TopVOD";
    private static final String VOD_CORNER_LIST = "CornerList";
    private static final String VOD_CORNER= "PlayVod";
    private static final String VOD_PLAY = "TakeoutTV";
    private static final String ReSearch = "ReSearch";
    private static final String CondSearch = "CondSearch";

    private static final String FindRCU = "FindRCU"; // Smart RCU 찾기

    // 가정사용자  - TV 전원 제어, VOD 제어, 앱 스마트 키
    private static final String POWER_CONTROL = "PowerCtrl"; //TV전원 ON/OFF
    private static final String VOD_CONTROL = "PlayCtrl"; // VOD 제어
    private static final String PlayRW = "PlayRW"; // VOD 되감기(x1)
    private static final String PlayFF = "PlayFF"; // VOD 빨리감기(x1)
    private static final String PalySpeed = "PlaySpeed"; // VOD 배속
    private static final String PlayTime = "PlayTime";

    private static final String LimitTV = "LimitTV";

    private static final String TvApp = "TvApp"; // TV앱 스마트 키
    private static final String Multiview = "Multiview";
    private static final String Menu = "Menu"; // 메뉴
    private static final String Preview = "Preview";

    // 가정사용자  - 아동 전용 키
    private static final String KIDSPOWERCTRL = "KidsPowerCtrl"; //키즈화면 전환
    private static final String KIDSCHNUMINPUT = "KidsCHNumInput"; //아동프로그램 호출
    private static final String KIDSCHNAMEINPUT = "KidsCHNameInput"; //아동 검색어 프로그램명
    private static final String KIDSMENU = "KidsMenu"; //아동 메인메뉴
    private static final String KIDSHELP = "KidsHelp"; // BTV KIDS 도움말

    // 가정사용자  - 부가 정보 제공
    private static final String Recommend = "Recommend";
    private static final String Rank = "Rank";
    private static final String ContentInfo = "ContentInfo";
    private static final String PgmInfo = "PgmInfo";
    private static final String Help = "Help";
    private static final String Search = "Search";
    private static final String AddChannelFavorite = "AddChannelFavorite"; //즐겨찾기 채널 추가
    private static final String RemoveChannelFavorite = "RemoveChannelFavorite"; //즐겨찾기 채널 제거
    private static final String CancelLike = "CancelLike"; //즐겨찾기 프로그램 제거
    private static final String Like = "Like"; //즐겨찾기 프로그램 추가

    // 가정사용자  - 예약
    private static final String RESERVATION = "NotiReservation"; //예약

    // 가정사용자  - 참여
    private static final String OOS = "OOS"; // OOS 인식 키
    private static final String Purchase = "Purchase"; // 주문 실행
    private static final String SendMsg = "SendMsg"; // 메시지 발송
    /**
     * A SendMsg value has the form mob_no=<number>;msg=<text>. The SendMsg branch searches for the
     * same literals and skips their lengths, 7 and 4 characters, to reach the number and the text.
     */
    private static final String SendMsg_PhoneMum = "mob_no="; // 전화번호
    private static final String SendMsg_Msg = "msg="; // 메시지

    // 가정사용자  - 기타 명령어
    private static final String TurnONDVS = "TurnONDVS"; // DVS 서비스 구독하기
    private static final String TurnOFFDVS = "TurnOFFDVS"; // DVS 서비스 해지하기
    private static final String PrevCH = "PrevCH"; //이전채널
    private static final String CastList = "CastList"; // 출연진 목록
    private static final String SEND_VOICE_SEARCH = "SEND_VOICE_SEARCH"; // 음성검색 호출

    // 유튜브
    private static final String YOUTUBE_ON = "YoutubeOn";
    private static final String YOUTUBE_SEARCH = "YoutubeSearch";

    /**
     * sendBroadCast and mappingMenuMoveDeeplink write extras and JSON keys with these same names,
     * but they use the literals directly.
     */
    private static final String STRING_CTRLTYPE = "CtrlType";
    private static final String STRING_CTRLVALUE = "CtrlValue";
    private static final String STRING_PATH_NUGU = "nugu";
    private static final String STRING_PUSHTEXT = "PushText";
    private static final String STRING_INPUT = "StrInput";
    private static final String STRING_USE_LOADING = "use_loading";
    private static final String VALUE_ON = "ON";
    private static final String VALUE_OFF = "OFF";
    /**
     * Channel and PIP inputs treat the literal text NULL, in any letter case, as no match rather
     * than as a channel number or name.
     */
    private static final String NULLSTRING = "NULL";

    /**
     * The Multiview branch maps these names, ignoring case, to the strings handed to the
     * navigation: Movie to 105, Shopping to 103, Sports to 101, GRW to 104, and MY passed
     * unchanged.
     */
    private static final String VALUE_Multiview_GRW = "GRW";
    private static final String VALUE_Multiview_Sports = "Sports";
    private static final String VALUE_Multiview_Shopping = "Shopping";
    private static final String VALUE_Multiview_MY = "MY";
    private static final String VALUE_Multiview_Movie = "Movie";

    private static final String CallVOD = "CallVOD"; // VOD 호출
    private static final String Mobile_Search = "Mobile_Search"; // 모바일 검색

    // 창 포커스가 필요한 명령어
    private static final List<String> needWindowFocusList = Arrays.asList(
            SearchResult_Select,    // 검색 결과 중 채널 선택
            SearchResult_Move,      // 검색 결과 분할화면 이동
            SearchResult_Prev,      // 검색 결과 이전 페이지
            SearchResult_Next,      // 검색 결과 다음 페이지
            SearchResult_Search,

            "Left",
            "Right",
            "Up",
            "Down",
            "OK",
            "Quit",
            "ButtonExit",
            "ButtonHome",
            "ButtonCancel",

            CH_UP,
            CH_DOWN,
            OOS,

            POWER_CONTROL,
            VOD_CONTROL,

            TvApp,
            Multiview,
            PrevCH,
            PlayFF,
            PlayRW,
            PalySpeed);

    // 볼륨 제어
    private static final List<String> VolContrlList = Arrays.asList(
            Mute,
            VOLDown,
            VOLUp,
            VOLUME_INPUT);


    /**
     * Shared instance returned by getInstance; because there is only this one object per process,
     * every field below carries state from one process call to the next.
     */
    private static SmartRCUManager mManager;
    /**
     * Rewritten by each process call that gets past the remote-update check: true when PairingID
     * is null or equals pushmessage ignoring case. Lambdas posted with runOnUiThread read this
     * field when they run, not when they are posted, so they see the value stored by the most
     * recent call.
     */
    private boolean isNUGUMessage = false;
    /**
     * Created once, on the UI thread, by requestRecentVODList and reused by later requests; it
     * receives the watch-list replies and the gateway error reply.
     */
    private Handler RecentVODListHandler = null;

    /**
     * Time in milliseconds of the last accepted TakeoutTV request. It is static, so it is shared
     * by every instance, and a request less than 500 ms after it is dropped.
     */
    private static long mTakeOutLastRequest = 0;
    /**
     * Main-thread Handler built by CreateHandler; each message carries a key code in what and the
     * number of presses still to send in arg1.
     */
    private Handler FocusMoveHandler = null;
    /**
     * Newest message that asked for the recent VOD list. The reply handler reads this field rather
     * than a captured message, so a reply is always paired with the latest request.
     */
    private ResponseReceiveMessage RecentVODListRequest = null; // 최근 시청한 VOD 목록 요청
    /**
     * Activity used by the recent-VOD reply handler to show navigation and error messages;
     * replaced on every requestRecentVODList call.
     */
    private MainActivity mRecentVODListMainActivity = null;
    /**
     * Debug flag flipped by NLUToastHiddenKey; while true, process shows each incoming type and
     * value as a toast for messages whose PairingID is null or pushmessage.
     */
    private boolean isShowToast = false;

    /**
     * Returns the shared instance, creating it when none exists yet.
     */
    public static SmartRCUManager getInstance() {
        if (mManager == null) {
            mManager = new SmartRCUManager();
        }
        return mManager;
    }

    /**
     * Handles one incoming command: rejects null arguments, derives the voice flag and foreground
     * snapshots once, then runs the single branch whose type matches ctrlType ignoring case. A
     * branch acts directly, posts UI work, forwards to the web app or the zemkids package, or
     * answers a voice message with a navigation or a no-service result. An unmatched type reaches
     * the final else, which answers voice messages with result 999 and the no-service navigation.
     */
    public void process(STBGlobal global, MainActivity activity, ResponseReceiveMessage msg)  
    {
        // Any null argument ends processing before any field changes, so isNUGUMessage keeps the
        // value from the previous call.
        if (global == null || activity == null || msg == null) 
        {
            LogUtil.debug("SmartRCUManager", "invalid params");
            return;
        }

        String ctrlType = msg.CtrlType;
        String ctrlValue = msg.CtrlValue;
        String pushText = msg.PushText;
        String jsonMsg = msg.JsonMessage;
        if (!TextUtils.isEmpty(jsonMsg))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonMsg);
            }
            catch (Exception e)
            {
            }
        }

        // Captured once here and passed to sendWebMessage; branches that need the fragment type
        // later read it again from the activity.
        TransitionBundle.eFragmentType fragmentType = activity.getCurrentFragmentType();

        // The debug toast uses the same PairingID test that marks a voice message below, so it
        // appears only for null or pushmessage pairings while isShowToast is on.
        if (isShowToast && ( msg.PairingID == null || msg.PairingID.equalsIgnoreCase("pushmessage") ) )
        {
            NUGUDebugToastUtil.getInstance(activity).showToast("ctrlType : " + ctrlType + ", CtrlValue : " + ctrlValue);
        }

        // During a remote update every command is dropped, before the voice flag is refreshed.
        boolean isRemoteUpdating = global.getIsRemoteUpdating();
        if (isRemoteUpdating) 
        {
            LogUtil.debug("SmartRCUManager", "RemoteUpdating return");
            return;
        }

        // Any other PairingID marks the message as not voice. A null PairingID is voice and calls
        // setMessageNugu(false); pushmessage is voice and calls setMessageNugu(true).
        if (msg.PairingID != null && !msg.PairingID.equalsIgnoreCase("pushmessage"))
        {
            isNUGUMessage = false;
        }
        else 
        {
            isNUGUMessage = true;
            if (msg.PairingID == null) 
            {
                NuguNavigationUtil.getInstance(activity).setMessageNugu(false);
            } 
            else if (msg.PairingID.equalsIgnoreCase("pushmessage")) 
            {
                NuguNavigationUtil.getInstance(activity).setMessageNugu(true);
            }
        }

        // These foreground checks are sampled once per call. A lambda that runs later on the UI
        // thread uses these snapshots even if the foreground app has changed meanwhile.
        boolean isZemKidsForeground = AppStats.isForeground("com.evtavik.zemkids");
        boolean isSenior = AppStats.isForeground("com.evtavik.senior");
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isPatchApp = AppStats.isForeground(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH);
        boolean isYoutube = AppStats.isForeground(AppStats.GOOGLE_SERVICE_YOUTUBE);
        // isSKBGoogle is true when the main activity is active or the second listed package is in
        // the foreground. Branches that require it answer voice messages with the no-service
        // navigation when it is false.
        boolean isSKBGoogle = activity.isActive() || AppStats.isForeground("com.skt.aidev.nugustb");

        LogUtil.debug("SmartRCUManager", "ctrlType : " + ctrlType + ", ctrlValue : " + ctrlValue + ", isZemKidsForeground : " + isZemKidsForeground
                + ", isPatchApp : " + isPatchApp + ", isSenior : " + isSenior + ", fragmentType : " + fragmentType
                + ", psuhText : " + msg.PushText + ", isSKBGoogle : " + isSKBGoogle + ", isNUGUMessage "+isNUGUMessage+", Type : "+msg.ServiceType);

        // A null type stops here, after the voice flag has been updated but before the key Handler
        // is created.
        if (ctrlType == null)
            return;

        // Must run before any ClickKeyEvent call. Both post to the UI thread and posted runnables
        // run in order, so the Handler is created before the first key message is sent; when
        // process already runs on the UI thread, both run at once in the same order.
        CreateHandler(activity);
         
        // Channel up and down act only for voice messages; the posted lambdas do nothing when
        // isNUGUMessage is false, and the children limit or the patch app hides the toast and
        // stops.
        if (ctrlType.equalsIgnoreCase("CHUp") || ctrlType.equalsIgnoreCase("CHDown"))
        {
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (isPatchApp) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            // With none of the senior, zemkids or main screens in front, a voice command reports
            // result 102 and shows the no-service navigation; a non-voice command is ignored.
            if (!isSenior && !isZemKidsForeground && !isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        // NUGU OOS
                        NLUNaviLog.sendResult(msg, "102");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }

            if (ctrlType.equalsIgnoreCase("CHUp")) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        // While a kidszone exit is in progress, the voice command reports result
                        // 999 and shows the kids-exit navigation instead of tuning.
                        if( KidszoneManager.getInstance().isExitKidszoneProcessing() )  //키즈모드 해제 중 왓츠 동작 방지                             
                        {
                            NLUNaviLog.sendResult(msg, "999");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_kids_exit),
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                            return;
                        }
                       
                        // The move direction is stored before the navigation is shown; the
                        // navigation carries ctrlValue and the message with the CHANNEL_TUNE
                        // action.
                        NuguNavigationUtil.getInstance(activity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.CHANNEL_KEY_UP);
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                                ctrlValue,
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CHANNEL_TUNE,
                                msg);
                    }
                });
            } 
            else if (ctrlType.equalsIgnoreCase("CHDown")) 
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage) 
                    {
                        if( KidszoneManager.getInstance().isExitKidszoneProcessing() )   //키즈모드 해제 중 왓츠 동작 방지
                        {
                            NLUNaviLog.sendResult(msg, "999");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_kids_exit),
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                            return;
                        }
                        NuguNavigationUtil.getInstance(activity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.CHANNEL_KEY_DOWN);
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                                ctrlValue,
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CHANNEL_TUNE,
                                msg);
                    }
                });
            }

            // For voice messages, blocks the calling thread for 400 ms after the UI work is
            // posted, so the next message handled on this thread starts later. An interrupt ends
            // the wait and is swallowed.
            if (isNUGUMessage)
            {
                try
                {
                    Thread.sleep(400);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        else if ( "PlayCtrl".equalsIgnoreCase( ctrlType ) )
        {
            // Playback control for the current VOD. The children limit drops it, the zemkids
            // package in front receives it as a broadcast, and otherwise the main screen must be
            // active.
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                return;
            }
            
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        // NUGU OOS
                        NLUNaviLog.sendResult(msg, "102");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }
            
            // Only VOD, multiview and the two promotion VOD player types continue. Otherwise the
            // search toast is hidden, and a Stop while the PIP layout is shown becomes a PIPOFF
            // navigation.
            if (global.getCurrentPlayerType() != PlayerManager.MediaType.VOD && global.getCurrentPlayerType() != PlayerManager.MediaType.MULTIVIEW
                    && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_START && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_END)
            {
                LogUtil.debug("SmartRCUManager", "is not VOD play");
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                if ("Stop".equalsIgnoreCase(ctrlValue) && !PlayerManager.getInstance(activity).isHiddenPIPLayout() )
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, ctrlValue, false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PIPOFF, msg);
                }
                
                return;
            }

            if (!isSKBGoogle) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            // Multiview playback continues only when it is VOD multiview.
            if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW 
                    && !PlayerManager.getInstance(activity).isVODMultiView())
                return;
                
            if ("Prev".equalsIgnoreCase(ctrlValue)) 
            {

            } 
            else if ("REW".equalsIgnoreCase(ctrlValue)) 
            {
                
            } 
            else if ("Play".equalsIgnoreCase(ctrlValue)) 
            {
                // Play acts only for voice messages and is skipped while the UI is visible or a
                // promotion VOD plays. The navigation appears only when the player is not already
                // in PLAY; otherwise the toast is hidden.
                if (isNUGUMessage) 
                {
                    if (activity.isUIVisibility()) 
                    { 
                        // Navigation showing
                        LogUtil.debug("SmartRCUManager", "Play Message isUIVisible is true");
                        NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                        return;
                    }
                    if (global.getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START
                            || global.getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END) 
                    {
                        LogUtil.debug("SmartRCUManager", "is promotion VOD play");
                        NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                        return;
                    }

                    if (NuguNavigationUtil.getInstance(activity).getVODCurrentState() != BtvMediaPlayer.ControlType.PLAY) {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_vod_play_message),
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOD_PLAY,
                                msg);
                    } else {
                        NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    }
                }

            } 
            else if ("Stop".equalsIgnoreCase(ctrlValue)) 
            {
                if (isNUGUMessage) 
                {
                    // Stop shows the stop navigation unless the activity reports a live schedule,
                    // in which case the toast is hidden.
                    if (!activity.isLiveSchedule()) 
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_vod_stop_message),
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOD_STOP,
                                msg);
                    } else {
                        NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    }

                }
            } 
            else if ("FF".equalsIgnoreCase(ctrlValue)) 
            {
                if (isNUGUMessage) 
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_vod_stop_message),
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOD_FF,
                            msg);
                }

            } 
            else if ("Next".equalsIgnoreCase(ctrlValue)) 
            {

            } 
            else if ("Pause".equalsIgnoreCase(ctrlValue))
            {
                // Pause mirrors Play: skipped while the UI is visible or a promotion VOD plays,
                // and shown only when the player is not already paused. Unlike Play, these early
                // returns leave the search toast in place.
                if (isNUGUMessage)
                {
                    if (activity.isUIVisibility())
                    {
                        // Navigation showing
                        LogUtil.debug("SmartRCUManager", "Pause Message isUIVisible is true");

                        return;
                    }

                    if (global.getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START
                            || global.getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END)
                    {
                        LogUtil.debug("SmartRCUManager", "is promotion VOD play");

                        return;
                    }
                    
                    if (NuguNavigationUtil.getInstance(activity).getVODCurrentState() != BtvMediaPlayer.ControlType.PAUSE)
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_vod_pause_message),
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOD_PAUSE,
                                msg);
                    }
                }
            }
        }
        else if ( "NumInput".equalsIgnoreCase( ctrlType ) )
        {                
            // A value ending in c is a channel number to tune, for example 11c tunes channel 11
            // after the trailing c is removed. Any other value is typed into the focused text
            // field.
            if ( ctrlValue != null && ctrlValue.endsWith("c") )
            {
                if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    return;
                }
    
                if( STBAPIManager.getInstance().isSleep() ) 
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    return;
                }

                if (!isSKBGoogle) 
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    return;
                } 
                
                if( PatchManager.getInstance().isPatchPopupShowing() )
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                    return;
                }

                // 끝의 'c'를 떼어낸 채널 번호
                String number = ctrlValue.substring(0, ctrlValue.length() - 1);
                // Any exception thrown while tuning is swallowed here.
                try 
                {
                    channelMove(global, activity, number);
                } 
                catch (Exception e) 
                {
                    
                }
            }
            else
            {
                if (activity != null  ) 
                { 
                    // The digits are appended to whichever view holds focus when the posted lambda
                    // runs.
                    if (activity.getCurrentFocus() instanceof EditText)
                    {
                        activity.runOnUiThread(() ->
                        {
                            ((EditText) activity.getCurrentFocus()).append(ctrlValue);
                        });
                    }
                }
            }
        }
        else if ( "StrInput".equalsIgnoreCase( ctrlType ) )
        {                
            if (activity != null )
            {
                // On the home fragment, and only while DCA is not available, the decoded text goes
                // to the web app. In every other case it is appended to a focused EditText or
                // AuthViewDark.
                BaseFragment currentFragment = activity.getCurrentFragment();
                if (currentFragment != null && currentFragment instanceof HomeFragment && !STBGlobal.getInstance().getIsAvailableDCA()) //AvailableDCA 사용중에는 동작 안함
                {
                    LogUtil.debug("SmartRCUManager", "STRING_INPUT currentFragment is G2TvFragment and AvailableDCA");

                    activity.runOnUiThread(() ->
                    {
                        String string = ctrlValue;
                        try
                        {
                            // The single-argument URLDecoder.decode turns percent escapes and plus
                            // signs into text, for example hello%20tv+box becomes hello tv box. If
                            // decoding throws, the raw value is sent.
                            string = URLDecoder.decode(string);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            LogUtil.debug("SmartRCUManager", "STRING_INPUT : " + e.toString());
                        }

                        SendInterfaceManager.getInstance().sendSetRemoteInputText(string);
                    });
                }
                else
                {
                    LogUtil.debug("SmartRCUManager", "STRING_INPUT currentFragment is not G2TvFragment or AvailableDCA is " + STBGlobal.getInstance().getIsAvailableDCA() + ", activity.getCurrentFocus() : " + activity.getCurrentFocus());
                    if (activity.getCurrentFocus() instanceof EditText) 
                    {
                        activity.runOnUiThread(() ->
                        {
                            String string = ctrlValue;
                            try
                            {
                                string = URLDecoder.decode(string);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                LogUtil.debug("SmartRCUManager", "STRING_INPUT : " + e.toString());
                            }
                            ((EditText) activity.getCurrentFocus()).append(string);
                        });
                    }

                    if (activity.getCurrentFocus() instanceof AuthViewDark)
                    {
                        activity.runOnUiThread(() ->
                        {
                            String string = ctrlValue;
                            try
                            {
                                string = URLDecoder.decode(string);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                LogUtil.debug("SmartRCUManager", "STRING_INPUT : " + e.toString());
                            }
                            ((AuthViewDark) activity.getCurrentFocus()).append(string);
                        });
                    }
                }
            }
        }
        else if ( "CHNumInput".equalsIgnoreCase( ctrlType ) )
        {                
            // Tunes by channel number. The children limit, sleep and a patch popup drop the
            // command without hiding the toast.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }
    
            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            // The first term lets a YouTube foreground pass only for voice messages. A voice
            // message with YouTube in front continues even if the senior, zemkids and main screens
            // are all in the background; a non-voice message in that state stops without an
            // answer.
            if ((!isYoutube || !isNUGUMessage) && !isSenior && !isZemKidsForeground && !isSKBGoogle)
            {
                if( isNUGUMessage )
                {
                    NLUNaviLog.sendResult(msg, "102");

                    // NUGU OOS
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
                return;
            }
            // The literal NULL means no channel was found; voice messages report result 204 and
            // show the no-match text.
            if( "NULL".equalsIgnoreCase(ctrlValue))
            {
                activity.runOnUiThread(() -> 
                {
                    if( isNUGUMessage )
                    {
                        NLUNaviLog.sendResult(msg, "204");

                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                    }
                });
                return;
            }
            
            try 
            {
                if (isNUGUMessage) 
                {
                    if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지 
                    {
                        NLUNaviLog.sendResult(msg, "999");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_kids_exit),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                        return;
                    }

                    if (!TextUtils.isEmpty(ctrlValue)) 
                    {
                        // A number missing from the current list is looked up in the full list. A
                        // hit whose name is on the blocked list shows the blocked text; anything
                        // else shows the no-match text.
                        if (TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(ctrlValue)) == null) 
                        {
                            AVDvbService tempInfo = TVSManager.getInstance().getChannelInfoOfAllList(AndroidUtil.getIntValue(ctrlValue));
                            if (tempInfo != null && TVSManager.getInstance().isBlackChannelInfo(tempInfo.getName())) 
                            {
                                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                            } 
                            else 
                            {
                                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                            }
                            return;
                        } 
        
                        // With YouTube in front, the main activity is brought forward before the
                        // tune navigation appears.
                        if( isYoutube )
                        {
                            STBGlobal.getInstance().bringToFrontMainActivity();
                        }
                        
                        if ("CHNumInput".equalsIgnoreCase(ctrlType)) 
                        {
                            NuguNavigationUtil.getInstance(activity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.CHANNEL_NUM);
                        } 
                        else 
                        {
                            NuguNavigationUtil.getInstance(activity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.CHANNEL_NAME);
                        }
        
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                                ctrlValue,
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CHANNEL_TUNE,
                                msg);
                    }
                    else 
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                "일치하는 채널이 없습니다.",
                                false);
                    }
                }
                else
                {
                    // A non-voice message tunes directly by number through channelMove.
                    channelMove(global, activity, ctrlValue);
                }
            }
            catch (Exception e)
            {

            }
            
        }
        else if ("CHNameInput".equalsIgnoreCase(ctrlType))
        {
            // Tunes by channel name. Unlike CHNumInput, a YouTube foreground lets both voice and
            // non-voice messages continue.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }
    
            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }
            
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }
            
            if (!isSenior && !isZemKidsForeground && !isSKBGoogle && !isYoutube) 
            {
                if (isNUGUMessage) 
                {
                    NLUNaviLog.sendResult(msg, "102");
                    // NUGU OOS
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }

                return;
            }

            if ("NULL".equalsIgnoreCase(ctrlValue))
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage) 
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                    }
                });
                return;
            }

            try 
            {
                if ( isNUGUMessage )
                {
                    if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지
                    {
                        NLUNaviLog.sendResult(msg, "999");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_kids_exit),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                        return;
                    }
                    
                    // A name match tunes by the matched channel's number; unlike the CHNumInput
                    // path, the message itself is not passed to this navigation call.
                    AVDvbService info = TVSManager.getInstance().getChannelInfo(ctrlValue);
                    if (info != null) 
                    { 
                        if( isYoutube )
                        {
                            STBGlobal.getInstance().bringToFrontMainActivity();
                        }
                        
                        NuguNavigationUtil.getInstance(activity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.CHANNEL_NAME);

                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                                Integer.toString(info.getCh()),
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CHANNEL_TUNE);
                    } 
                    else 
                    {
                        // Without a name match, the blocked list decides between the blocked text
                        // and the no-match text.
                        if (TVSManager.getInstance().isBlackChannelInfo(ctrlValue)) 
                        {
                            // 차단된 채널입니다.
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                        } 
                        else 
                        {
                            // NUGU 일치하는 채널이 없습니다.
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                        }
                    }
                } 
                else
                {
                    channelMove(global, activity, ctrlValue);
                }
            }
            catch (Exception e)
            {
                
            }
            
        }        
        else if ( "VOLNumInput".equalsIgnoreCase( ctrlType ) )
        {                
            // Sets an absolute volume level. The children limit and sleep hide the toast and stop.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();                
                return;
            }
            
            // With any HDMI audio mode other than 1, voice messages report result 999 and show a
            // hint text, while other messages become one volume-up key press 300 ms later. The
            // level is not set in this case.
            if( STBAPIManager.getInstance().getHDMIAudioMode() != 1 )
            {
                if (isNUGUMessage) 
                {
                    NLUNaviLog.sendResult(msg, "999");

                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                            "외부기기 설정 시 TV 볼륨을 사용해주세요.",
                            true);
                }
                else 
                {
                    ClickKeyEvent(activity, KeyEvent.KEYCODE_VOLUME_UP, 1, 300);
                }
                
                return;
            }
            
            // Mute is released before the new level is applied.
            if( SimpleAudioManager.getInstance().isMute() )
            {
                SimpleAudioManager.getInstance().setAudioMute(false);
            }
            
            try 
            {
                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "1");
                    }

                    // The value is parsed with AndroidUtil.getIntValue and passed to
                    // setStreamVolume with the flags true and false; an empty value only hides the
                    // toast.
                    AudioFocusManager.getInstance().setStreamVolume(AndroidUtil.getIntValue(ctrlValue), true, false);
                }
                else
                {

                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        else if (ctrlType.equalsIgnoreCase("NotiReservation")) 
        {
            // Reservation values arrive as key=value pairs separated by semicolons. TYPE=1 adds
            // the item; any other TYPE, or none, deletes it. Nothing happens when
            // getReservationItem returns null, for example for an unknown channel or a time that
            // fails to parse.
            HashMap<String, String> values = parseCommandValue(ctrlValue);
            SSMReservationItem reservationItem = getReservationItem(global, values);
            if (reservationItem != null) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (values != null && "1".equalsIgnoreCase(values.get("TYPE"))) 
                    {
                        global.addReservation(reservationItem);
                    } 
                    else 
                    {
                        global.delReservation(reservationItem);
                    }
                });
            }
        } 
        else if (ctrlType.equalsIgnoreCase("TakeoutTV")) 
        {
            // Plays a VOD by CID or opens a package synopsis by PID; the children limit hides the
            // toast and stops.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            // Throttle: a request within 500 ms of the last accepted one is dropped, and only
            // accepted requests move the timestamp. With requests at 0, 300 and 600 ms, the first
            // and third run: 300 is too close to 0, while 600 is 600 ms after 0.
            long elapsed = System.currentTimeMillis() - mTakeOutLastRequest;
            if (elapsed < 500) 
            {
                LogUtil.debug("SmartRCUManager", "processAction | Too short intervals " + elapsed);
                return;
            }
            mTakeOutLastRequest = System.currentTimeMillis();
            final HashMap<String, String> values = parseCommandValue(ctrlValue);
            // At least one of CID or PID is needed; CID wins when both are present.
            if (values == null || values.get("CID") == null && values.get("PID") == null)
            {
                return;
            }
            
            if (values.get("CID") != null) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (values != null && values.get("CID") != null) 
                    {
                        activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                        
                        boolean isB = false;
                        String cid = null;
                        // Service type B sets the flag passed to sendVodEpisodeRsId; every type
                        // reads the same CID.
                        if ("B".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                            isB = true;
                        } 
                        else if ("O".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                        } 
                        else 
                        {
                            cid = values.get("CID");
                        }
                        activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                        // Plays from position 0 with the MOBILE_TV option and the ETC seeing path.
                        VodPlayerSendUtil.sendVodEpisodeRsId(PlayOption.MOBILE_TV, cid, 0, SSMEnumData.eSeeingPathType.ETC, isB, null);
                    }
                });
            } 
            else if (values.get("PID") != null) 
            {
                final String data = values.get("PID");
                activity.runOnUiThread(() -> 
                {
                    activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                    // A PID opens the package synopsis menu in the web app with the ETC seeing
                    // path.
                    SendIfNext301 sendData = new SendIfNext301(SendIfNext301.MenuType.synopsisPackage);
                    sendData.setProductId(data);
                    sendData.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
                    
                    SendInterfaceManager.getInstance().moveWebAppMenu(sendData);
                });
            }

        } 
        else if (ctrlType.equalsIgnoreCase("PlayVod")) 
        {
            // Plays a VOD corner at a given time; the children limit hides the toast and stops.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            final HashMap<String, String> values = parseCommandValue(ctrlValue);
            // Both CID and PLAY_TIME are needed to play. This check returns only when both are
            // missing and the next one requires both, so a value carrying just one of them does
            // nothing.
            if (values == null || values.get("CID") == null && values.get("PLAY_TIME") == null) 
            {
                return;
            }
            
            if (values.get("CID") != null && values.get("PLAY_TIME") != null) 
            {
                SSMEnumData.eSeeingPathType path = SSMEnumData.eSeeingPathType.ETC;
                activity.runOnUiThread(() -> 
                {
                    if (values != null && values.get("CID") != null && values.get("PLAY_TIME") != null) 
                    {
                        activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                        boolean isB = false;
                        String cid = "";
                        if ("B".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                            isB = true;
                        } 
                        else if ("O".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                        } 
                        else 
                        {
                            cid = values.get("CID");
                        }
                        
                        // PLAY_TIME is parsed to an int and passed to sendCorner as the start
                        // position; only service type B sets the flag.
                        VodPlayerSendUtil.sendCorner(PlayOption.MOBILE_TV, cid, null, null, AndroidUtil.getIntValue(values.get("PLAY_TIME")),
                                path, isB);
                    }
                });
            }
        } 
        else if (ctrlType.equalsIgnoreCase("CornerList")) 
        {
            // Opens the full corner list of an episode; the children limit hides the toast and
            // stops.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            final HashMap<String, String> values = parseCommandValue(ctrlValue);
            // The same two-key rule as PlayVod, with CID and EPI_GID: a value carrying only one of
            // them does nothing.
            if (values == null || values.get("CID") == null && values.get("EPI_GID") == null) 
            {
                return;
            }
            
            if (values.get("CID") != null && values.get("EPI_GID") != null) 
            {
                activity.runOnUiThread(() ->
                {
                    if (values != null && values.get("CID") != null && values.get("EPI_GID") != null) 
                    {
                        boolean isB = false;
                        String cid = "";
                        String epi_gid = "";
                        SSMEnumData.eSeeingPathType path = SSMEnumData.eSeeingPathType.VOD_FROM_RELATED_LIST_AT_SYNOPSIS;
                        if ("B".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                            epi_gid = values.get("EPI_GID");
                            path = SSMEnumData.eSeeingPathType.VOD_FROM_RELATED_LIST_AT_SYNOPSIS;
                            isB = true;
                        } 
                        else if ("O".equalsIgnoreCase(msg.ServiceType)) 
                        {
                            cid = values.get("CID");
                            epi_gid = values.get("EPI_GID");
                            path = SSMEnumData.eSeeingPathType.VOD_FROM_RELATED_LIST_AT_SYNOPSIS;
                        } 
                        else 
                        {
                            cid = values.get("CID");
                            epi_gid = values.get("EPI_GID");
                            path = SSMEnumData.eSeeingPathType.VOD_FROM_RELATED_LIST_AT_SYNOPSIS;
                        }

                        activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                        // Every service type uses the related-list seeing path; only the B flag
                        // differs between them.
                        VodPlayerSendUtil.sendAllCorner(PlayOption.MOBILE_TV, cid, null, epi_gid,
                                SSMEnumData.eSeeingPathType.VOD_FROM_RELATED_LIST_AT_SYNOPSIS, isB);
                    }
                });
            }
        }         
        else if (ctrlType.equalsIgnoreCase("SeamlessVod")) 
        {
            // Continues a VOD at a given position with extra logging data; the children limit
            // hides the toast and stops.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            final HashMap<String, String> values = parseCommandValue(ctrlValue);
            if (values == null || values.get("CID") == null && values.get("PLAY_TIME") == null)
            {
                return;
            }

            if (values.get("CID") != null && values.get("PLAY_TIME") != null) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (values != null && values.get("CID") != null && values.get("PLAY_TIME") != null)
                    {
                        // The optional profile, device, app and PCID fields default to empty
                        // strings when absent from the value.
                        String profileId = "";
                        String profileTypCd = "";
                        String dvcTypCd = "";
                        String appTypCd = "";
                        String pcid = "";
                        try 
                        {
                            if (values.get("PROFILE_ID") != null) 
                            {
                                profileId = values.get("PROFILE_ID");
                            }
                            
                            if (values.get("PROFILE_TYP_CD") != null)
                            {
                                profileTypCd = values.get("PROFILE_TYP_CD");
                            }

                            if (values.get("DVC_TYP_CD") != null) 
                            {
                                dvcTypCd = values.get("DVC_TYP_CD");
                            }

                            if (values.get("APP_TYP_CD") != null) 
                            {
                                appTypCd = values.get("APP_TYP_CD");
                            }
                            
                            if (values.get("PCID") != null) 
                            {
                                pcid = values.get("PCID");
                            }
                        } 
                        catch (Exception e) 
                        {
                            
                        }
                        
                        activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));

                        // The log data carries the app, device and profile codes plus the
                        // PairingID of the incoming message.
                        PlayObject.LogData logData = new PlayObject.LogData();
                        logData.setAppTypCd( appTypCd );
                        logData.setDvcTypCd( dvcTypCd );
                        logData.setProfileId( profileId );
                        logData.setProfileTypCd( profileTypCd );
                        logData.setPairingId( msg.PairingID );
                        
                        // Starts the episode at PLAY_TIME, parsed to an int, with the ETC seeing
                        // path and both boolean flags true.
                        VodPlayerSendUtil.sendVodEpisodeRsId( PlayOption.MOBILE_TV, 
                                values.get("CID"), 
                                AndroidUtil.getIntValue( values.get( "PLAY_TIME" ) ),
                                SSMEnumData.eSeeingPathType.ETC,
                                true,
                                logData,
                                true);
                    }
                });
            }
        }            
        else if (ctrlType.equalsIgnoreCase("SeamlessLive")) 
        {
            // Tunes a live channel by service id; the children limit hides the toast and stops.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            try 
            {
                // The value must contain svc_id=; the service id is everything after the first
                // equals sign, so svc_id=123 yields 123. A null value throws here and the
                // exception is swallowed.
                if( ctrlValue.indexOf("svc_id=") < 0 )
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch(); 
                    return;
                }
                int startIndex = ctrlValue.indexOf("=");
                final String value = ctrlValue.substring(startIndex + 1);
                // A service in the current list is tuned directly. One found only in the full list
                // shows the not-available popup with its channel number; a service found nowhere
                // shows nothing.
                if (TVSManager.getInstance().getChannelInfoByServiceId(AndroidUtil.getIntValue(value)) != null) 
                {
                    channelMoveServiceID(global, activity, value);
                } 
                else 
                {
                    AVDvbService targetChInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(AndroidUtil.getIntValue(value));
                    activity.runOnUiThread(() -> 
                    {
                        if (targetChInfo != null) 
                        {
                            LiveTvChannelManager.getInstance(activity).showNoExistPopup(targetChInfo.getCh());
                        }
                    });
                }
            } 
            catch (Exception e) 
            {
                
            }
        } 
        else if ( "PowerCtrl".equalsIgnoreCase( ctrlType ) 
                || "KidsPowerCtrl".equalsIgnoreCase( ctrlType ) )
        {                
            // Power and kids power commands ignore the children limit; they stop only for the
            // patch app, a patch popup, or a sleep process already running.
            if( isPatchApp )
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if( activity.getIsSleepProcess() )
            {
                LogUtil.debug("SmartRCUManager", "isSllepProcess is true");
                return;
            }
            
            // ON acts only while the box is asleep: wake up, report result 1 for voice messages,
            // and for the kids variant launch the zemkids home 200 ms later through a Handler
            // created on the UI thread.
            if ("ON".equalsIgnoreCase(ctrlValue)) 
            {
                LogUtil.debug("SmartRCUManager", "power_control_on");
                if( STBAPIManager.getInstance().isSleep() ) 
                {
                    activity.runOnUiThread(() -> {
                        activity.wakeup();
                        if (isNUGUMessage) 
                        {
                            NLUNaviLog.sendResult(msg, "1");
                        }
                        if ("KidsPowerCtrl".equalsIgnoreCase(ctrlType)) 
                        {
                            new Handler(msg1 -> {
                                TvAppManager.getInstance(activity).launchZemKids(ZemkidsInterface.makeHomeBundle());
                                return false;
                            }).sendMessageDelayed(new Message(), 200);
                        }
                    });
                } 
            } 
            else if ("OFF".equalsIgnoreCase(ctrlValue)) 
            {
                LogUtil.debug("SmartRCUManager", "power_control_off");

                // OFF acts only while awake and then only shows the Sleep navigation for voice
                // messages; a non-voice OFF does nothing here.
                if( STBAPIManager.getInstance().isSleep() ) 
                { 
                } 
                else 
                {
                    activity.runOnUiThread(() -> 
                    {
                        if (isNUGUMessage) 
                        {
                            NLUNaviLog.sendResult(msg, "1");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_sleep_message),
                                    false,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.Sleep);
                        }
                    });
                }
            }
        }
        else if (ctrlType.equalsIgnoreCase("Mute")) 
        {
            // Mute ON and OFF; the children limit and sleep hide the toast and stop.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            // ON or OFF shows navigation only for voice messages and only when the current mute
            // state differs from the requested one.
            if ("ON".equalsIgnoreCase(ctrlValue)) 
            {
                LogUtil.debug("SmartRCUManager", "mute_control_on");
                if ( !SimpleAudioManager.getInstance().isMute() && isNUGUMessage )
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_mute_on_message),
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MUTE_ON,
                            msg);
                }
            } 
            else if ("OFF".equalsIgnoreCase(ctrlValue)) 
            {
                LogUtil.debug("SmartRCUManager", "mute_control_off");
                if ( SimpleAudioManager.getInstance().isMute() && isNUGUMessage )
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_mute_off_message),
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MUTE_OFF,
                            msg);
                }
            }
        } 
        else if ( "Guide".equalsIgnoreCase( ctrlType ) )
        {
            // Opens or closes the program guide. The children limit, sleep, the patch app and a
            // patch popup hide the toast and stop.
            LogUtil.debug("SmartRCUManager", "Guide_control");
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            if ( isPatchApp )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            // With none of the main, zemkids or senior screens in front, voice messages report
            // result 102 and show the no-service navigation.
            if ( !isSKBGoogle && !isZemKidsForeground && !isSenior) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }
            
            if ("ON".equalsIgnoreCase(ctrlValue))
            {
                LogUtil.debug("SmartRCUManager", "Guide_control_on");
                activity.runOnUiThread(() ->
                {
                    NuguNavigationUtil.getInstance(activity).hideToastForSearch();

                    // In multiview, live playback is restarted without the mini EPG before the
                    // guide is handled.
                    if( PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType() )
                    {
                        PlayBundle playbundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                        playbundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                        playbundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                        activity.processBundle(playbundle);                            
                    }

                    // tv편성표가 떠 있으면 guide 동작 안함
                    TransitionBundle.eFragmentType currentType = activity.getCurrentFragmentType();
                    boolean isUIVisible = activity.isUIVisibility();
                    String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
                    // If the schedule web menu is already visible, nothing more is done; otherwise
                    // voice messages get the guide navigation unless a kidszone exit is running.
                    if( true == isUIVisible 
                            && currentType == TransitionBundle.eFragmentType.G2_WEB 
                            && ( "LIVE_SCHEDULE".equalsIgnoreCase( lastWebMenu )
                                    || "LIVE_SCHEDULE_POPULAR".equals( lastWebMenu ) ) )
                    {
                        
                    }                           
                    else if (isNUGUMessage) 
                    {
                        if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지 
                        {
                            NLUNaviLog.sendResult(msg, "999");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_kids_exit),
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                            return;
                        }
                        
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_guide_message),
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.GUIDE,
                                msg);
                    }

                });
            } 
            else if ("OFF".equalsIgnoreCase(ctrlValue))
            {
                LogUtil.debug("SmartRCUManager", "Guide_control_off");
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                   
                // OFF closes fragments only when neither zemkids nor senior is in front and the
                // schedule web menu is the visible web fragment; multiview is switched back to
                // live first.
                if (isZemKidsForeground ) 
                {
                } 
                else if( isSenior )
                {
                }
                else
                { 
                    TransitionBundle.eFragmentType currentType = activity.getCurrentFragmentType();

                    // 편성표에서만 close 처리
                    boolean isUIVisible = activity.isUIVisibility();
                    String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
                    if ( true == isUIVisible 
                            && currentType == TransitionBundle.eFragmentType.G2_WEB
                            && ( "LIVE_SCHEDULE".equalsIgnoreCase( lastWebMenu )
                                    || "LIVE_SCHEDULE_POPULAR".equals( lastWebMenu ) ) )
                    {
                        activity.runOnUiThread(() ->
                        {
                            if( PlayerManager.MediaType.MULTIVIEW ==  STBGlobal.getInstance().getCurrentPlayerType() )
                            {
                                PlayBundle playbundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                                playbundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                                playbundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                                activity.processBundle(playbundle);
                            }
                            activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                        });
                    }
                }
            }
        }
        else if (  "Search".equalsIgnoreCase( ctrlType ) ||  "AlbertSearch".equalsIgnoreCase( ctrlType ))
        {

            // Search and AlbertSearch pass ctrlValue as a REQUEST navigation for voice messages
            // after the common gates, which hide the toast when they stop the command.
            LogUtil.debug( "SmartRCUManager", "Search = " + ctrlValue );

            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( isPatchApp )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }
            
            activity.runOnUiThread(() -> 
            {
                if (isNUGUMessage) 
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.REQUEST,
                            msg);
                }
            });
        }
        else if ( "PgmInfo".equalsIgnoreCase( ctrlType ) )
        {                
            // Shows program information for the current playback; every gate hides the toast when
            // it stops the command.
            LogUtil.debug("SmartRCUManager", "PgmInfo");
            
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (isPatchApp) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (!isSKBGoogle) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            // The VOD_VIRTUAL sub play type answers with the no-service navigation whether or not
            // the message is a voice message.
            if ( "VOD_VIRTUAL".equalsIgnoreCase( STBGlobal.getInstance().getSubPlayType() ) )
            {
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        activity.getString(R.string.nugu_navigation_no_service),
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                return;
            }
            
            // For live or VOD playback, fragments are cleared, result 1 reported and a center key
            // pressed after 1000 ms; the toast is hidden in every case reaching the last line.
            if ( PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType() 
                    || PlayerManager.MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType() )
            {
                activity.runOnUiThread(() ->
                {
                    activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                    NLUNaviLog.sendResult(msg, "1");
                    ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_CENTER, 1, 1000); // pgm info띄워야함.
                });
            }
            
            NuguNavigationUtil.getInstance(activity).hideToastForSearch(); 
        }
        else if ( "PrevCH".equalsIgnoreCase( ctrlType ) )
        {
            // Returns to the previous channel through the PrevCH navigation for voice messages;
            // every gate hides the toast when it stops the command.
            LogUtil.debug("SmartRCUManager", "PrevCH");

            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (isPatchApp) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            activity.runOnUiThread(() -> 
            {
                if (isNUGUMessage) 
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PrevCH,
                            msg);
                }
            });
        }
        else if ( "OOS".equalsIgnoreCase( ctrlType ) )
        {
            // OOS reports result 101 and shows ctrlValue itself as the text of the no-service
            // navigation, for voice messages only.
            activity.runOnUiThread(() -> 
            {
                if (isNUGUMessage) 
                {
                    NLUNaviLog.sendResult(msg, "101");
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
            });
        }
        else if ("VOLUp".equalsIgnoreCase(ctrlType) || "VOLDown".equalsIgnoreCase(ctrlType)) 
        {
            // Steps the volume up or down; the children limit, sleep and the patch app hide the
            // toast and stop.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            if( isPatchApp )
            {
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
                return;
            }

            // Only voice messages step the volume; with any HDMI audio mode other than 1 they get
            // the hint text instead.
            if (isNUGUMessage) 
            {
                if( STBAPIManager.getInstance().getHDMIAudioMode() != 1 )
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                            "외부기기 설정 시 TV 볼륨을 사용해주세요.",
                            true);
                    
                    return;
                }

                if ("VOLUp".equalsIgnoreCase(ctrlType))
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOLUP,
                            msg);
                }
                else if ("VOLDown".equalsIgnoreCase(ctrlType))
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.VOLDOWN,
                            msg);
                }
            }
        } 
        else if ("ok".equalsIgnoreCase(ctrlType)) 
        {
            // The directional and button commands below act only for voice messages: each reports
            // result 1 and replays a key through FocusMoveHandler.
            if( isNUGUMessage )
            {
                NLUNaviLog.sendResult(msg, "1");
                
                ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_CENTER, 1, 300);
            }
        } 
        else if ("up".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                // The count defaults to 1 and is parsed with a default of 1; for example a value
                // of 3 sends DPAD_UP three times, at 0, 300 and 600 ms.
                int count = 1;
                
                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                {
                    try 
                    {
                        count = AndroidUtil.getIntValue(ctrlValue,1);
                    } 
                    catch (Exception e) 
                    {
                        LogUtil.error("SmartRCUManager", " e : " + e.toString());
                    }
                }

                NLUNaviLog.sendResult(msg, "1");
                ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_UP, count, 0);
            }
        } 
        else if ("down".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                // Same counted replay as up, with DPAD_DOWN.
                int count = 1;

                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                {
                    try 
                    {
                        count = AndroidUtil.getIntValue(ctrlValue,1);
                    } 
                    catch (Exception e) 
                    {
                        LogUtil.error("SmartRCUManager", " e : " + e.toString());
                    }
                }
                
                NLUNaviLog.sendResult(msg, "1");
                ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_DOWN, count, 0);
            }

        } 
        else if ("left".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                // Same counted replay as up, with DPAD_LEFT.
                int count = 1;

                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                {
                    try 
                    {
                        count = AndroidUtil.getIntValue(ctrlValue,1);
                    } 
                    catch (Exception e) 
                    {
                        LogUtil.error("SmartRCUManager", " e : " + e.toString());
                    }
                }
                
                NLUNaviLog.sendResult(msg, "1");
                ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_LEFT, count, 0);
            }
        } 
        else if ("right".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                // Same counted replay as up, with DPAD_RIGHT.
                int count = 1;

                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                {
                    try 
                    {
                        count = AndroidUtil.getIntValue(ctrlValue,1);
                    } 
                    catch (Exception e) 
                    {
                        LogUtil.error("SmartRCUManager", " e : " + e.toString());
                    }
                }
                
                NLUNaviLog.sendResult(msg, "1");
                ClickKeyEvent(activity, KeyEvent.KEYCODE_DPAD_RIGHT, count, 0);
            }
        } 
        else if ("ButtonCancel".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                NLUNaviLog.sendResult(msg, "1");

                // One BACK key press after 300 ms.
                ClickKeyEvent(activity, KeyEvent.KEYCODE_BACK, 1, 300);
            }
        } 
        else if (ctrlType.equalsIgnoreCase("Quit") || ctrlType.equalsIgnoreCase("ButtonExit")) 
        {
            if( isNUGUMessage )
            {
                NLUNaviLog.sendResult(msg, "1");

                // Quit and ButtonExit replay key code 385 once after 300 ms.
                ClickKeyEvent(activity, 385, 1, 300);
            }
        } 
        else if ("ButtonHome".equalsIgnoreCase(ctrlType)) 
        {
            if( isNUGUMessage )
            {
                NLUNaviLog.sendResult(msg, "1");
                
                // One HOME key press after 300 ms.
                ClickKeyEvent(activity, KeyEvent.KEYCODE_HOME, 1, 300);
            }
        } 
        else if ( "SendMsg".equalsIgnoreCase( ctrlType ) )
        {
            // Shows a toast for a message sent from a phone; a null value or one lacking either
            // prefix is only logged.
            activity.runOnUiThread(() -> 
            {
                if (ctrlValue == null) 
                {
                    LogUtil.debug("SmartRCUManager", "SendMsg value is null");
                    return;
                }
                String number = null;
                String text = null;
                if (ctrlValue.contains("mob_no=") && ctrlValue.contains("msg=")) 
                {
                    // The number runs from after mob_no= to the first semicolon and the text from
                    // after msg= to the end; for example mob_no=b123;msg=hi%20there gives b123
                    // and, after decoding, hi there.
                    number = ctrlValue.substring(ctrlValue.indexOf("mob_no=") + 7, ctrlValue.indexOf(";"));
                    text = ctrlValue.substring(ctrlValue.indexOf("msg=") + 4, ctrlValue.length());
                    try 
                    {
                        text = URLDecoder.decode(text);
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                        LogUtil.debug("SmartRCUManager", "sendMsg Error : " + e.toString());
                    }
                } 
                else 
                {
                    LogUtil.debug("SmartRCUManager", "value error : " + ctrlValue);
                    return;
                }
                
                if ( number != null )
                {
                    // A leading b or B becomes 0, so b123 becomes 0123, before the number is
                    // masked for display.
                    if ( number.startsWith("b") )
                    {
                        number = number.replaceFirst("b", "0");
                    }
                    
                    if (number.startsWith("B"))
                    {
                        number = number.replaceFirst("B", "0");
                    }
                    number = AndroidUtil.getMaskingPhoneNumber( number);
                }
                // Only a toast is shown here, formatted from the masked number and the decoded
                // text.
                AndroidUtil.showToast( activity, activity.getString( R.string.f_btv_plus_send_msg, number, text ) );
            });
        }
        else if ( "LimitTV".equalsIgnoreCase( ctrlType ) )
        {
            // With zemkids or senior in front, the command is broadcast as a LimitTV intent;
            // otherwise the viewing-limit alarm starts only when both limit values read 0.
            if (isZemKidsForeground || isSenior)
            {
                activity.sendBroadcast(new Intent("LimitTV"));
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (STBAPIManager.getInstance().getChildrenSeeLimit().equals("0")
                        && STBAPIManager.getInstance().getChildrenSeeLimitSet().equals("0"))
                {
                    SettingAlarmManager.childrenSeeLimitBtv(activity);
                }
            });
        }
        else if ( "SearchResult_Select".equalsIgnoreCase( ctrlType ) )
        {
            // Search-result commands need the NLU result screen to be shown; otherwise voice
            // messages report result 102 and get the no-service navigation.
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if (!NLUManager.getInstance().isNLUShow())
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        return;
                    }
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CLICK,
                            msg);
                }
            });
        }
        else if ( "SearchResult_Move".equalsIgnoreCase( ctrlType ) )
        {
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if (!NLUManager.getInstance().isNLUShow())
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        return;
                    }
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MOVE,
                            msg);
                }
            });
        }
        else if ( "SearchResult_Play".equalsIgnoreCase( ctrlType ) )
        {
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if (!NLUManager.getInstance().isNLUShow())
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        return;
                    }
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PLAY,
                            msg);
                }
            });
        }
        else if ( "SearchResult_Prev".equalsIgnoreCase( ctrlType ) )
        {
            // Prev and Next check the NLU screen and show navigation on the calling thread, while
            // Select, Move, Play and Search do both inside runOnUiThread.
            if (!NLUManager.getInstance().isNLUShow())
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if (isNUGUMessage)
            {
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        ctrlValue,
                        false,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PRVE_PAGE,
                        msg);
            }
        }
        else if ( "SearchResult_Next".equalsIgnoreCase( ctrlType ) )
        {
            if (!NLUManager.getInstance().isNLUShow())
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if (isNUGUMessage)
            {
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        ctrlValue,
                        false,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.NEXT_PAGE,
                        msg);
            }
        }
        else if ( "SearchResult_Search".equalsIgnoreCase( ctrlType ) )
        {
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if (!NLUManager.getInstance().isNLUShow())
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        return;
                    }
                    // SearchResult_Search, like MoreInfo, passes the fixed value 999 with the
                    // CLICK action instead of ctrlValue.
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            "999",
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CLICK,
                            msg);
                }
            });
        }
        else if ( "CHSIDInput".equalsIgnoreCase( ctrlType ) )
        {
            // Tunes by service id. The children limit, sleep and a patch popup drop the command
            // silently.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;    
            }
    
            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }
            
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }

            try 
            {
                // A null or empty value becomes service id 0.
                int serviceId = 0;
                if( ctrlValue!= null && !ctrlValue.isEmpty() )
                    serviceId = AndroidUtil.getIntValue(ctrlValue);
                
                // Found in the current list, the service is tuned; found only in the full list,
                // the not-available popup shows its channel number. The toast is hidden after
                // either case.
                if (TVSManager.getInstance().getChannelInfoByServiceId(serviceId) != null) 
                {
                    channelMoveServiceID(global, activity, String.valueOf(serviceId));
                } 
                else 
                {
                    AVDvbService targetChInfo = null;

                    targetChInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(AndroidUtil.getIntValue(ctrlValue));
                    AVDvbService finalTargetChInfo = targetChInfo;

                    activity.runOnUiThread(() -> 
                    {
                        if (finalTargetChInfo != null) 
                        {
                            LiveTvChannelManager.getInstance(activity).showNoExistPopup(finalTargetChInfo.getCh());
                        }
                    });
                }
                
                NuguNavigationUtil.getInstance(activity).hideToastForSearch();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        else if ( "CondSearch".equalsIgnoreCase( ctrlType ) )
        {
            // CondSearch, ReSearch, Rank, GenreChannel, TopChannel, TopVOD and MyBtv share the
            // same four gates and pass ctrlValue to the navigation action of the same name for
            // voice messages.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CondSearch,
                            msg);
                }
            });
        }
        else if ( "ReSearch".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.ReSearch,
                            msg);
                }
            });
        }
        else if ( "Rank".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.Rank,
                            msg);
                }
            });
        }
        else if ( "GenreChannel".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    // GenreChannel without a value reports result 102 and answers with the
                    // no-service navigation.
                    if (ctrlValue == null)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                    else
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                ctrlValue,
                                false,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.GenreChannel,
                                msg);
                    }
                }
            });
        }
        else if ( "TopChannel".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.TopChannel,
                            msg);
                }
            });
        }
        else if ( "TopVOD".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.TopVOD,
                            msg);
                }
            });
        }
        else if ( "MyBtv".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MyBtv,
                            msg);
                }
            });
        }
        else if ( "TvApp".equalsIgnoreCase( ctrlType ) )
        {
            // Opens a TV app by name; after the four gates, only voice messages are handled.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (isNUGUMessage)
            {
                // A null value reports result 999 and no-service. The allow-list below is compared
                // ignoring case.
                if (ctrlValue == null)
                {
                    NLUNaviLog.sendResult(msg, "999");
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
                else if (!ctrlValue.equalsIgnoreCase("BrowserON")
                        && !ctrlValue.equalsIgnoreCase("KidszoneON")
                        && !ctrlValue.equalsIgnoreCase("ZillerON")
                        && !ctrlValue.equalsIgnoreCase("SmartHomeON")
                        && !ctrlValue.equalsIgnoreCase("AliveFairyTaleON")
                        && !ctrlValue.equalsIgnoreCase("PororoTalkOn")
                        && !ctrlValue.equalsIgnoreCase("FitdayOn") && !ctrlValue.equalsIgnoreCase("KyentOn")
                        && !ctrlValue.equalsIgnoreCase("zemkidsapp")
                        && !ctrlValue.equalsIgnoreCase("AlbertFreeOn")
                        && !ctrlValue.equalsIgnoreCase("AlbertGameOn")
                        && !ctrlValue.equalsIgnoreCase("AlbertMultiOn")
                        && !ctrlValue.equalsIgnoreCase("AlbertMathOn")
                        && !ctrlValue.equalsIgnoreCase("AlbertEnglishOn"))
                {
                    // Values outside the allow-list are refused except seniorapp, which brings the
                    // main activity forward when inactive, clears popups unless the web fragment
                    // is current, and forwards the voice command with the message hash code as its
                    // id.
                    if (ctrlValue.equalsIgnoreCase("seniorapp"))
                    {
                        if (!activity.isActive())
                        {
                            PlayerManager.getInstance(activity).checkPreVodChannel();
                            STBGlobal.getInstance().bringToFrontMainActivity();
                        }

                        BaseFragment fragment = UIControlManager.getInstance(activity).getG2WebFragment();
                        if (UIControlManager.getInstance(activity).getCurrentFragment() != fragment)
                        {
                            activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                        }

                        SendInterfaceManager.getInstance().sendSendVoiceCommand(ctrlType, ctrlValue, msg.hashCode() + "");
                        NLUNaviLog.sendResult(msg, "1");
                    }
                    else
                    {
                        NLUNaviLog.sendResult(msg, "999");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                }
                else if (isYoutube && (ctrlValue.equalsIgnoreCase("KidszoneON")
                        || ctrlValue.equalsIgnoreCase("zemkidsapp")))
                {
                    // With YouTube in front, the kidszone and zemkids app entries are refused with
                    // result 999.
                    NLUNaviLog.sendResult(msg, "999");
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
                else
                {
                    // Any other allowed app is opened through the Tvapp navigation with ctrlValue.
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.Tvapp,
                            msg);
                }
            }
        }
        else if ( "Menu".equalsIgnoreCase( ctrlType ) )
        {
            // Opens a menu screen; the four gates drop the command silently.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            // This kids-exit guard applies to every message here, not only voice messages.
            if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지
            {
                NLUNaviLog.sendResult(msg, "999");
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        activity.getString(R.string.nugu_navigation_kids_exit),
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                return;
            }

            // An inactive main activity is brought forward, after checkPreVodChannel, before the
            // menu opens.
            if (!activity.isActive())
            {
                PlayerManager.getInstance(activity).checkPreVodChannel();
                STBGlobal.getInstance().bringToFrontMainActivity();
            }

            BaseFragment fragment = UIControlManager.getInstance(activity).getG2WebFragment();
            if (UIControlManager.getInstance(activity).getCurrentFragment() != fragment)
            {
                activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
            }

            // Exactly Setting, compared case-sensitively, opens the settings fragment; any other
            // value is forwarded to the web app as a voice command and reports result 1.
            if ("Setting".equals(ctrlValue))
            {
                activity.processBundle(new TransitionBundle(TransitionBundle.eFragmentType.SETTING));
            }
            else
            {
                SendInterfaceManager.getInstance().sendSendVoiceCommand(ctrlType, ctrlValue, msg.hashCode() + "");
                NLUNaviLog.sendResult(msg, "1");
            }
        }
        else if ( "PIPNumInput".equalsIgnoreCase( ctrlType ) )
        {
            // Opens a PIP view by channel number; the four gates drop the command silently.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isSKBGoogle)
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_pip_not_live ) );
                    }
                });
                return;
            }

            // A null, empty or NULL value reopens the previous PIP channel when live is playing;
            // otherwise voice messages get the not-live toast.
            if (ctrlValue == null || "NULL".equalsIgnoreCase(ctrlValue) || ctrlValue.isEmpty())
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        if (global.getCurrentPlayerType() != PlayerManager.MediaType.LIVE)
                        {
                            NLUNaviLog.sendResult(msg, "102");
                            AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_pip_not_live ) );
                        }
                        else
                        {
                            NLUNaviLog.sendResult(msg, "1");
                            prevPIPChannel(activity);
                        }
                    }
                });
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    try
                    {
                        if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지
                        {
                            NLUNaviLog.sendResult(msg, "999");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_kids_exit),
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                            return;
                        }

                        // The channel number decides the answer: a hit in the current list opens
                        // PIP, a hit only in the full list shows the blocked text, and no hit
                        // reports 204 with the no-match text.
                        int ch = AndroidUtil.getIntValue(ctrlValue);
                        if (TVSManager.getInstance().getChannelInfo(ch) != null)
                        {
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    ctrlValue,
                                    false,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PIPON,
                                    msg);
                        }
                        else if (TVSManager.getInstance().getChannelInfoOfAllList(ch) != null)
                        {
                            NLUNaviLog.sendResult(msg, "1");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                        }
                        else
                        {
                            NLUNaviLog.sendResult(msg, "204");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if ( "PIPNameInput".equalsIgnoreCase( ctrlType ) )
        {
            // Opens a PIP view by channel name, with the same gates as PIPNumInput.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isSKBGoogle)
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_pip_not_live ) );
                    }
                });
                return;
            }

            if (ctrlValue == null || "NULL".equalsIgnoreCase(ctrlValue) || ctrlValue.isEmpty())
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        if (global.getCurrentPlayerType() != PlayerManager.MediaType.LIVE)
                        {
                            AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_pip_not_live ) );
                        }
                        else
                        {
                            NLUNaviLog.sendResult(msg, "1");
                            prevPIPChannel(activity);
                        }
                    }
                });
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    try
                    {
                        if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지
                        {
                            NLUNaviLog.sendResult(msg, "999");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    activity.getString(R.string.nugu_navigation_kids_exit),
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                            return;
                        }

                        // Same three-way answer as PIPNumInput, using the name; the PIP is opened
                        // with the matched channel's number.
                        AVDvbService info = TVSManager.getInstance().getChannelInfo(ctrlValue);
                        if (info != null)
                        {
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                                    Integer.toString(info.getCh()),
                                    false,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PIPON,
                                    msg);
                        }
                        else if (TVSManager.getInstance().getChannelInfoOfAllListforName(ctrlValue) != null)
                        {
                            NLUNaviLog.sendResult(msg, "1");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                        }
                        else
                        {
                            NLUNaviLog.sendResult(msg, "204");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
        else if ( "PIPOFF".equalsIgnoreCase( ctrlType ) )
        {
            // Closes the PIP view through the PIPOFF navigation for voice messages.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isSKBGoogle)
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_pip_not_live),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PIPOFF,
                            msg);
                }
            });
        }
        else if ( "Multiview".equalsIgnoreCase( ctrlType ) )
        {
            // Opens or closes multiview; the four gates drop the command silently, and with none
            // of the zemkids, main or senior screens in front voice messages get no-service.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isZemKidsForeground && !isSKBGoogle && !isSenior)
            {
                activity.runOnUiThread(() ->
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if( KidszoneManager.getInstance().isExitKidszoneProcessing() ) //키즈모드 해제 중 왓츠 동작 방지
                    {
                        NLUNaviLog.sendResult(msg, "999");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_kids_exit),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS);
                        return;
                    }

                    // Names are matched ignoring case: Movie, Shopping, Sports and GRW become the
                    // code strings in the calls, MY, ON and OFF pass as they are, and any other
                    // value, including null, reports 999 with no-service.
                    if (ctrlValue != null && ctrlValue.equalsIgnoreCase("Movie"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "105", false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("MY"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "MY", false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("Shopping"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "103", false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("Sports"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "101", false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("GRW"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "104", false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("ON"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, ctrlValue, false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else if (ctrlValue != null && ctrlValue.equalsIgnoreCase("OFF"))
                    {
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, ctrlValue, false, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.MutiView, msg);
                    }
                    else
                    {
                        NLUNaviLog.sendResult(msg, "999");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                }
            });
        }
        else if ( "Recommend".equalsIgnoreCase( ctrlType ) )
        {
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            // The value and PushText are joined with a colon, for example drama and tonight give
            // drama:tonight; a null part appears as the text null.
            if (isNUGUMessage)
            {
                StringBuffer buffer = new StringBuffer().append(ctrlValue).append(":").append(pushText);
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        buffer.toString(),
                        false,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.Recommend,
                        msg);
            }
        }
        else if ( "FindRCU".equalsIgnoreCase( ctrlType ) )
        {
            // FindRCU is shown as a USER navigation for voice messages, with no gates.
            if (isNUGUMessage)
            {
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER,
                        ctrlValue,
                        false,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.FindRCU,
                        msg);
            }
        }
        else if ( "Purchase".equalsIgnoreCase( ctrlType ) )
        {
            // Purchase goes to the zemkids package when it is in front; otherwise, like CastList,
            // ContentInfo, StartVOD, Preview and Synop, it goes through sendWebMessage.
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "CastList".equalsIgnoreCase( ctrlType ) )
        {
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "ContentInfo".equalsIgnoreCase( ctrlType ) )
        {
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "StartVOD".equalsIgnoreCase( ctrlType ) )
        {
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "Preview".equalsIgnoreCase( ctrlType ) )
        {
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ("AddChannelFavorite".equalsIgnoreCase(ctrlType) || "RemoveChannelFavorite".equalsIgnoreCase(ctrlType))
        {
            // Adds or removes a favorite channel. The children limit drops it; senior, zemkids in
            // front or an inactive main screen answers voice messages with no-service.
            if ( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if (isSenior || isZemKidsForeground || !isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }

            if (activity != null)
            {
                // On the web fragment the command is forwarded to the web app. Otherwise it
                // applies to the live channel, and outside live playback voice messages get a
                // toast saying the channel cannot be added or removed.
                if (activity.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB) 
                {
                    SendInterfaceManager.getInstance().sendSendVoiceCommand(ctrlType, ctrlValue, msg.hashCode() + "");
                } 
                else 
                {
                    if (global.getCurrentPlayerType() == PlayerManager.MediaType.LIVE) 
                    {
                        if ("AddChannelFavorite".equalsIgnoreCase(ctrlType)) 
                        {
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    ctrlValue,
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.AddChannelFavorite,
                                    msg);
                        } 
                        else if ("RemoveChannelFavorite".equalsIgnoreCase(ctrlType)) 
                        {
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    ctrlValue,
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.RemoveChannelFavorite,
                                    msg);
                        }
                    } 
                    else 
                    {
                        activity.runOnUiThread(() ->
                        {
                            if( isNUGUMessage ) 
                            {
                                if ("AddChannelFavorite".equalsIgnoreCase(ctrlType))
                                {
                                    AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_not_likech_reg ) );
                                } 
                                else if ("RemoveChannelFavorite".equalsIgnoreCase(ctrlType))
                                {
                                    AndroidUtil.showToast( activity, activity.getString( R.string.nugu_navigation_not_likech_unreg ) );
                                }                                
                            }
                        });
                    }
                }
            }
        }
        else if ("Like".equalsIgnoreCase(ctrlType) || "CancelLike".equalsIgnoreCase(ctrlType)) 
        {
            // Adds or removes a liked program; the children limit drops it and zemkids or an
            // inactive main screen answers voice messages with no-service.
            if ( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }
            if (isZemKidsForeground || !isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });

                return;
            }
            
            // Likes are forwarded only while the web fragment is current; otherwise nothing
            // happens.
            if (activity != null && activity.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB) 
            {
                SendInterfaceManager.getInstance().sendSendVoiceCommand(ctrlType, ctrlValue, msg.hashCode() + "");
            }
        }  
        else if ( "MoreInfo".equalsIgnoreCase( ctrlType ) )
        {
            // MoreInfo needs the NLU result screen and passes the fixed value 999 with the CLICK
            // action.
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    if (!NLUManager.getInstance().isNLUShow())
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        return;
                    }
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            "999",
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CLICK,
                            msg);
                }
            });
        }
        else if ( "PlayRW".equalsIgnoreCase( ctrlType ) )
        {
            // PlayRW, PlayFF, PlayTime and PlaySpeed share gates: the children limit drops them,
            // zemkids receives a broadcast, the main screen must be active, and only VOD-type
            // playback continues.
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                return;
            }
            
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if (global.getCurrentPlayerType() != PlayerManager.MediaType.VOD && global.getCurrentPlayerType() != PlayerManager.MediaType.MULTIVIEW
                    && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_START && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_END)
            {
                LogUtil.debug("SmartRCUManager", "is not VOD play");
                return;
            }

            if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW 
                    && !PlayerManager.getInstance(activity).isVODMultiView())
                return;

            // Rewind is shown for any message source once the gates pass.
            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                    ctrlValue,
                    false,
                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PlayRW,
                    msg);
        }
        else if ( "PlayFF".equalsIgnoreCase( ctrlType ) )
        {
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                return;
            }
            
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if (global.getCurrentPlayerType() != PlayerManager.MediaType.VOD && global.getCurrentPlayerType() != PlayerManager.MediaType.MULTIVIEW
                    && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_START && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_END)
            {
                LogUtil.debug("SmartRCUManager", "is not VOD play");
                return;
            }

            if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW 
                    && !PlayerManager.getInstance(activity).isVODMultiView())
                return;

            // Fast forward is shown for any message source once the gates pass.
            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                    ctrlValue,
                    false,
                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PlayFF,
                    msg);
        }
        else if ( "PlayTime".equalsIgnoreCase( ctrlType ) )
        {
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                return;
            }
            
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            if (global.getCurrentPlayerType() != PlayerManager.MediaType.VOD && global.getCurrentPlayerType() != PlayerManager.MediaType.MULTIVIEW
                    && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_START && global.getCurrentPlayerType() != PlayerManager.MediaType.PROMOTION_VOD_END)
            {
                LogUtil.debug("SmartRCUManager", "is not VOD play");
                return;
            }

            if (!isSKBGoogle)
            {
                return;
            }

            if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW 
                    && !PlayerManager.getInstance(activity).isVODMultiView())
                return;

            // A jump time inside the VOD length shows the PlayTime navigation for any message;
            // otherwise voice messages report 102 and are asked to check the time.
            if (CheckVODEndTime(activity, ctrlValue))
            {
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        ctrlValue,
                        false,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PlayTime,
                        msg);
            }
            else if (isNUGUMessage)
            {
                NLUNaviLog.sendResult(msg, "102");
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        "VOD 재생 시간을 확인해주세요.",
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            }
        }
        else if ( "PlaySpeed".equalsIgnoreCase( ctrlType ) )
        {
            if (STBGlobal.getInstance().isChildrenSeeLimit()) 
            {
                return;
            }
            
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            // PlaySpeed, unlike the other three, does not accept the promotion VOD types.
            if (global.getCurrentPlayerType() != PlayerManager.MediaType.VOD && global.getCurrentPlayerType() != PlayerManager.MediaType.MULTIVIEW)
            {
                LogUtil.debug("SmartRCUManager", "is not VOD play");
                return;
            }

            if (!isSKBGoogle)
            {
                return;
            }

            if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW 
                    && !PlayerManager.getInstance(activity).isVODMultiView())
                return;

            try
            {
                // Only 0.8, 1, 1.2, 1.5, 2, 4, 8, 16, Fast and Slow are accepted, compared as
                // text; for example 3 is refused with result 102 for voice messages.
                if (!"0.8".equalsIgnoreCase(ctrlValue) && !"1".equalsIgnoreCase(ctrlValue)
                        && !"1.2".equalsIgnoreCase(ctrlValue) && !"1.5".equalsIgnoreCase(ctrlValue)
                        && !"2".equalsIgnoreCase(ctrlValue) && !"4".equalsIgnoreCase(ctrlValue)
                        && !"8".equalsIgnoreCase(ctrlValue) && !"16".equalsIgnoreCase(ctrlValue)
                        && !"Fast".equalsIgnoreCase(ctrlValue) && !"Slow".equalsIgnoreCase(ctrlValue))
                {
                    if (isNUGUMessage)
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                "지원하지 않는 속도입니다.",
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                }
                else if (global.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW)
                {
                    // 멀티뷰 VOD에서는 0.8, 1.2, 1.5 배속 미지원
                    if (PlayerManager.getInstance(activity).isVODMultiView())
                    {
                        // VOD multiview accepts the list minus 0.8, 1.2 and 1.5, so 2 is applied
                        // while 1.5 is refused for voice messages.
                        if (!"0.8".equalsIgnoreCase(ctrlValue) && !"1.2".equalsIgnoreCase(ctrlValue)
                                && !"1.5".equalsIgnoreCase(ctrlValue))
                        {
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    ctrlValue,
                                    false,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PalySpeed,
                                    msg);
                        }
                        else if (isNUGUMessage)
                        {
                            NLUNaviLog.sendResult(msg, "102");
                            NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                    "지원하지 않는 속도입니다.",
                                    true,
                                    NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                        }
                    }
                }
                else
                {
                    // Single-view VOD applies any accepted speed for any message source.
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            false,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PalySpeed,
                            msg);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if ( "SeasonNext".equalsIgnoreCase( ctrlType ) )
        {
            // The season and series commands go to zemkids when it is in front and otherwise
            // through sendWebMessage.
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeasonPrev".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesNum".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesPrev".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesNext".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesNum".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesFst".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "SeriesLast".equalsIgnoreCase( ctrlType ) )
        {
            if (isZemKidsForeground)
            {
                sendBroadCast(ctrlType, ctrlValue, pushText, activity);
                return;
            }
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "Synop".equalsIgnoreCase( ctrlType ) )
        {
            sendWebMessage(isPatchApp, isSKBGoogle, activity, fragmentType, msg, ctrlType, ctrlValue);
        }
        else if ( "PIPSwch".equalsIgnoreCase( ctrlType ) )
        {                
            // Swaps main and PIP views; the four gates drop the command silently and an inactive
            // main screen gets no-service.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }
            
            if ( isPatchApp ) 
            {
                return;
            }
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }                
            
            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }
            
            // A PIP service id other than -1 means a PIP is open, so the swap navigation is shown;
            // otherwise the answer depends on whether live is playing.
            if( PlayerManager.getInstance(activity).getPIPServiceId() != -1 ){
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, ctrlValue, true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PIPSwitch);
            }
            else if( global.getCurrentPlayerType() != PlayerManager.MediaType.LIVE ){
                NLUNaviLog.sendResult(msg, "102");
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        "미니뷰 기능은 실시간 시청중에만 사용 가능합니다.", 
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            } else{
                NLUNaviLog.sendResult(msg, "102");
                // NUGU OOS
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        "미니뷰 기능 이용중에만 가능합니다.",
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            }
        }
        else if ( "CallVOD".equalsIgnoreCase( ctrlType ) )
        {
            // Calls up the VOD for the current live program; the four gates drop the command
            // silently.
            if( STBGlobal.getInstance().isChildrenSeeLimit() ) 
            {
                return;
            }

            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }
            
            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            if (!isSKBGoogle) 
            {
                activity.runOnUiThread(() -> 
                {
                    if (isNUGUMessage) 
                    {
                        NLUNaviLog.sendResult(msg, "102");
                        // NUGU OOS
                        NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                                activity.getString(R.string.nugu_navigation_no_service),
                                true,
                                NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                    }
                });
                return;
            }

            // During live playback, a channel with no current program info answers with the
            // call-VOD no-service text; any other playback type answers with the general
            // no-service text.
            if (PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType())
            {
                if (ScrambleUtil.getCurrentProgramInfo(STBGlobal.getInstance().getCurrentChannelInfo().getSid()) == null)
                {
                    NLUNaviLog.sendResult(msg, "999");
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service_callvod),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
                else
                {
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            ctrlValue,
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.CallVOD,
                            msg);
                }
            }
            else
            {
                NLUNaviLog.sendResult(msg, "999");
                NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                        activity.getString(R.string.nugu_navigation_no_service),
                        true,
                        NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            }
        }
        else if ( "TurnONDVS".equalsIgnoreCase( ctrlType ) )
        {
            // Turns the vision-impaired setting on with 1; TurnOFFDVS sets 0. Neither is gated.
            STBAPIManager.getInstance().setVisionImpaired("1");
        }
        else if ( "TurnOFFDVS".equalsIgnoreCase( ctrlType ) )
        {
            STBAPIManager.getInstance().setVisionImpaired("0");
        }
        else if ( "YoutubeOn".equalsIgnoreCase( ctrlType ) )
        {
            // YouTube commands also stop in the kids viewing limit, besides the usual gates.
            if ( STBGlobal.getInstance().isChildrenSeeLimit() 
                    || STBGlobal.getInstance().isChildrenSeeLimitKids() ) //kids mode 
            {
                return;
            }

            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if ( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            // Launches the YouTube package through TvAppManager.
            AppLaunchItem item = new AppLaunchItem();
            item.setPackageName(AppStats.GOOGLE_SERVICE_YOUTUBE);
            TvAppManager.getInstance(activity).launchTvApp(item);
        }
        else if ( "YoutubeSearch".equalsIgnoreCase( ctrlType ) )
        {
            if ( STBGlobal.getInstance().isChildrenSeeLimit() 
                    || STBGlobal.getInstance().isChildrenSeeLimitKids() ) //kids mode 
            {
                return;
            }

            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if ( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            LogUtil.debug("SmartRCUManager", "youtubeSearch value = " + ctrlValue);
            // The value is appended as is to the YouTube search deep link, for example cats gives
            // a search_query of cats.
            String deepLink = "http://www.youtube.com/results?search_query=" + ctrlValue;
            AppLaunchItem item = new AppLaunchItem();
            item.setPackageName(AppStats.GOOGLE_SERVICE_YOUTUBE);
            item.setDeepLink(deepLink);
            TvAppManager.getInstance(activity).launchTvApp(item);
        }
        else if ( "MenuSetting".equalsIgnoreCase( ctrlType ) )
        {                
            if ( STBGlobal.getInstance().isChildrenSeeLimit() 
                    || STBGlobal.getInstance().isChildrenSeeLimitKids() ) //kids mode 
            {
                return;
            }

            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if ( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            // Only the mobile connect menu is handled; it opens with BTV_CONNECT_JOIN set to
            // tv-nugu.
            if ( "btv037".equalsIgnoreCase( ctrlValue ) )
            {
                activity.runOnUiThread(() ->
                {
                    TransitionBundle connectBundle = new TransitionBundle( TransitionBundle.eFragmentType.BTVPLUS_CONNECT );
                    
                    connectBundle.putString( "BTV_CONNECT_JOIN", "tv-nugu" );
                    activity.processBundle(connectBundle);
                });
            }
        }
        else if ( "Mobile_Search".equalsIgnoreCase( ctrlType ) )
        {                
            if ( STBGlobal.getInstance().isChildrenSeeLimit() 
                    || STBGlobal.getInstance().isChildrenSeeLimitKids() ) //kids mode 
            {
                return;
            }
            
            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }
            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }
            
            try 
            {
                // Popups are cleared unless the web fragment is current, then the web app opens
                // its search menu with ctrlValue as the keyword; any exception is swallowed.
                BaseFragment fragment = UIControlManager.getInstance(activity).getG2WebFragment();
                BaseFragment currentFragment = UIControlManager.getInstance(activity).getCurrentFragment();

                if (currentFragment != fragment) 
                {
                    activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                }

                SendIfNext301 data = new SendIfNext301(SendIfNext301.MenuType.search);
                data.setKeyword(ctrlValue);
                SendInterfaceManager.getInstance().moveWebAppMenu(data);
            } 
            catch (Exception e)
            {
                
            }
        }
        else if ( "AlbertCHNameInput".equalsIgnoreCase( ctrlType ) || "AlbertPlay".equalsIgnoreCase(ctrlType)
                || "KidsCHNameInput".equalsIgnoreCase( ctrlType ) || "KidsCHNumInput".equalsIgnoreCase( ctrlType )
                || "KidsMenu".equalsIgnoreCase( ctrlType ))
        { 
            // Albert and kids commands stop in either viewing limit, during sleep, in the patch
            // app or with a patch popup.
            if ( STBGlobal.getInstance().isChildrenSeeLimit() 
                    || STBGlobal.getInstance().isChildrenSeeLimitKids() )  //kids mode 
            {
                return;
            }
    
            if ( STBAPIManager.getInstance().isSleep() ) 
            {
                return;
            }

            if ( isPatchApp ) 
            {
                return;
            }

            if( PatchManager.getInstance().isPatchPopupShowing() )
            {
                return;
            }

            //kidszone
            if((  "AlbertCHNameInput".equalsIgnoreCase( ctrlType ) || "KidsCHNameInput".equalsIgnoreCase( ctrlType ) || "KidsCHNumInput".equalsIgnoreCase( ctrlType ) ) 
                    && KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying() ) 
            {
                // Inside a playing kidszone, name and number inputs tune directly. The value is
                // first looked up as a name; for KidsCHNumInput it is looked up again as a number,
                // with 0 when it does not parse.
                AVDvbService targetChInfo = null;
                targetChInfo = TVSManager.getInstance().getChannelInfo( ctrlValue);
                if ( "KidsCHNumInput".equalsIgnoreCase( ctrlType ) )
                {
                    int ch = AndroidUtil.getIntValue( ctrlValue, 0 );
                    targetChInfo = TVSManager.getInstance().getChannelInfo( ch );
                }

                if (targetChInfo != null) 
                {
                    STBGlobal.getInstance().bringToFrontMainActivity();
                    
                    // The live bundle carries the channel number, a 500 ms start delay, the
                    // channel-change entry path, and the Albert type and value.
                    PlayBundle playbundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    playbundle.putString("DATA_STRING_CHANNEL_NUMBER", Integer.toString(targetChInfo.getCh()));
                    playbundle.putInteger( "DATA_INTEGER_DELAY_START", 500);
                    playbundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);

                    if( !TextUtils.isEmpty( ctrlType ) ){
                        playbundle.putString( "DATA_STRING_ALBERT_CONTROL", ctrlType );
                        playbundle.putString( "DATA_STRING_ALBERT_VALUE", ctrlValue );
                    }

                    // The bundle is handed to addWaitProcessBundle instead of processBundle.
                    activity.addWaitProcessBundle( playbundle );
                }                    
                else 
                {
                    // Without a match, the blocked list decides between the blocked and no-match
                    // toasts.
                    if (TVSManager.getInstance().isBlackChannelInfo( ctrlValue )) 
                    {
                        AndroidUtil.showToast( activity, "차단된 채널입니다." );
                    } 
                    else 
                    {
                        AndroidUtil.showToast( activity, "일치하는 채널이 없습니다." );
                    }
                }
                return;
            }

            // send kidszone
            if ( isZemKidsForeground )
            {
                // Outside a playing kidszone, the command is broadcast to zemkids when it is in
                // front, or sent to that package as a deep-link extra built by
                // mappingMenuMoveDeeplink.
                sendBroadCast( ctrlType, ctrlValue, pushText, activity );
            }
            else
            {
                DeepLinkUtil.sendExtra(activity, "com.evtavik.zemkids", mappingMenuMoveDeeplink("nugu", ctrlType, ctrlValue, pushText));
            }
        } 
        else if ( "KidsHelp".equalsIgnoreCase( ctrlType ) ) 
        {
            // Help is a SEND_ZEM_PAN_HELP broadcast when zemkids is in front, otherwise a
            // deep-link extra to that package.
            if (isZemKidsForeground) 
            {
                activity.sendBroadcast(new Intent("SEND_ZEM_PAN_HELP"));
            } 
            else 
            {
                DeepLinkUtil.sendExtra(activity, "com.evtavik.zemkids", mappingMenuMoveDeeplink("nugu", ctrlType, ctrlValue, pushText));
            }
        }
        else
        {
            // Unknown types report result 999 and the no-service navigation for voice messages
            // only.
            activity.runOnUiThread(() ->
            {
                if (isNUGUMessage)
                {
                    NLUNaviLog.sendResult(msg, "999");
                    // NUGU OOS
                    NuguNavigationUtil.getInstance(activity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU,
                            activity.getString(R.string.nugu_navigation_no_service),
                            true,
                            NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
            });
        }
    }


    /**
     * Opens the PIP on the previously played channel, falling back to the server default and then
     * to the live player's default service id.
     */
    private void prevPIPChannel(final MainActivity mainActivity) {
        if (mainActivity == null) {
            return;
        }

        AVDvbService channelInfo = PlayerManager.getInstance(mainActivity).getPlayerPrevChannelInfo();
        final int strChNo;
        // With no previous channel, the server default is looked up by service id in the full
        // list; a previous channel on the blocked list shows the blocked text and opens nothing.
        if (channelInfo == null) {
            strChNo = ServerGlobal.getInstance().getDefaultChannelInfo();

            channelInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(strChNo);
        } else {
            if (TVSManager.getInstance().isBlackChannelInfo(channelInfo.getSid())) {
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                return;
            }
        }

        // Either way the PIP bundle is keyed by service id, not channel number.
        if(channelInfo != null) {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channelInfo.getSid()));
            mainActivity.processBundle(bundle);
        } else {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID));
             mainActivity.processBundle(bundle);
        }
    }

    /**
     * Applies the common gates and then either requests the recent VOD list, when isVODInfo is
     * false and checkVODList is true, or answers voice messages with result 102 and no-service.
     */
    private void requestVOD(final boolean isParentality, final TransitionBundle.eFragmentType eCurrentFragmentType, final boolean isVODInfo, final boolean checkVODList, final MainActivity mainActivity, final ResponseReceiveMessage msg) {
        if (STBGlobal.getInstance().isChildrenSeeLimit()) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            return;
        }

        if (isParentality) {
            return;
        }

        if (PatchManager.getInstance().isPatchPopupShowing()) {
            return;
        }

        if (!isVODInfo && checkVODList) {
            requestRecentVODList(mainActivity, msg);
        } else {
            mainActivity.runOnUiThread(() -> {
                if (isNUGUMessage) {
                    NLUNaviLog.sendResult(msg, "102");
                    NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, mainActivity.getString(R.string.nugu_navigation_no_service), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
            });
        }
    }

    /**
     * Splits a semicolon list of key=value pairs into a map with upper-case keys; for example
     * cid=7;PLAY_TIME=120 gives CID 7 and PLAY_TIME 120. A value keeps any later equals signs,
     * tokens without one are skipped, a repeated key keeps its last value, and null input returns
     * null.
     */
    private HashMap<String, String> parseCommandValue(String value) {
        if (value == null) return null;

        HashMap<String, String> commandMap = new HashMap<>();
        StringTokenizer values = new StringTokenizer(value, ";");

        while (values.hasMoreTokens()) {
            String token = values.nextToken();
            int key_value_delim = token.indexOf("=");
            if (key_value_delim > -1) {
                String key = token.substring(0, key_value_delim).toUpperCase();
                String val = token.substring(key_value_delim + 1);
                commandMap.put(key, val);
            }
        }

        return commandMap;
    }

    /**
     * Builds a reservation from CHANNEL_NO, TITLE, START_TIME and END_TIME; times use the pattern
     * yyyy-MM-ddTHH:mm:ss in the default locale. Returns null for a null map, an unknown channel
     * or a ParseException.
     */
    private SSMReservationItem getReservationItem(STBGlobal global, HashMap<String, String> commands) {
        if (commands == null) return null;

        SSMReservationItem item = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        item = new SSMReservationItem();
        AVDvbService channelItem = TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(commands.get("CHANNEL_NO")));
        if (channelItem != null) {
            try {
                item.channelName = channelItem.getName();
                item.channelNo = commands.get("CHANNEL_NO");
                item.programName = commands.get("TITLE");
                // The reservation time is the moment of parsing, not a value from the command.
                item.lResevationTime = System.currentTimeMillis();
                item.lStartTime = dateFormat.parse(commands.get("START_TIME")).getTime();
                item.lEndTime = dateFormat.parse(commands.get("END_TIME")).getTime();
                item.serviceID = String.valueOf(channelItem.getSid());
            } catch (ParseException e) {
                item = null;
            }
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Tunes by channel number on the UI thread. When the number is found in the current list, that
     * channel is recorded in global before the bundle is posted; the bundle is sent either way.
     */
    private void channelMove(STBGlobal global, MainActivity mainActivity, String channelNo) {
        if (global == null || mainActivity == null || channelNo == null)
            return;

        AVDvbService channelInfo = TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(channelNo));
        if (channelInfo != null) {
            global.setSendRCUChannelInfo(channelInfo);
        }
        mainActivity.runOnUiThread(() -> {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", channelNo);
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            mainActivity.processBundle(bundle);
        });

    }

    /**
     * Tunes by service id, recording the channel in global when found. Unlike channelMove, the
     * bundle is processed on the calling thread rather than posted.
     */
    private void channelMoveServiceID(STBGlobal global, MainActivity mainActivity, String serviceID) {
        if (global == null || mainActivity == null || serviceID == null) {
            return;
        }

            AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(AndroidUtil.getIntValue(serviceID));
            if (channelInfo != null) {
                global.setSendRCUChannelInfo(channelInfo);
            }
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", serviceID);
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            mainActivity.processBundle(bundle);
    }

    /**
     * Queues keyCount presses of a key code on FocusMoveHandler after delayTime ms; nothing is
     * sent while the Handler has not been created.
     */
    private void ClickKeyEvent(MainActivity mainActivity, int basementCode, int keyCount, int delayTime) {
        if (mainActivity == null) {
            return;
        }

        mainActivity.runOnUiThread(() -> {
            if (FocusMoveHandler != null) {
                Message msg = new Message();//핸들러로 메시지 전송하여 메시지 큐로 추가
                msg.what = basementCode;//메시지 아이디
                msg.arg1 = keyCount;//이동할 포커스 만큼 카운트
                FocusMoveHandler.sendMessageDelayed(msg, delayTime);
            }
        });
    }

    /**
     * Creates FocusMoveHandler once, on the UI thread. Each message sends one key press and, while
     * presses remain, re-posts itself 300 ms later with the count reduced by one.
     */
    private void CreateHandler(MainActivity mainActivity) {
        if (mainActivity == null) return;

        if (FocusMoveHandler == null) {
            mainActivity.runOnUiThread(() -> {
                FocusMoveHandler = new Handler(msg -> {
                    LogUtil.debug("SmartRCUManager", "FocusMoveHandler - what : " + msg.what + ", count : " + msg.arg1);
                    int basement_code = msg.what;
                    int count = msg.arg1;

                    //메시지를 받았을 때 카운트가 0이상이면 다시 핸들러
                    if (count > 0) {
                        // The key is injected on a pool thread because
                        // Instrumentation.sendKeyDownUpSync may not be called on the main thread.
                        FutureTask<Boolean> f =
                                new FutureTask<>(() -> {
                                    Instrumentation m_Instrumentation = new Instrumentation();
                                    m_Instrumentation.sendKeyDownUpSync(basement_code);
                                }, null);
                        ThreadPooler.execute(f);
                        // For a count of 3 this sends a key, re-posts with 2, then 1, and stops
                        // when the count reaches 0; a count of 0 or less sends nothing.
                        count--;

                        if (count > 0) {
                            //다시 카운트가 1이상이면 1번더 이동 (메시지 반복)
                            Message nmsg = new Message();
                            nmsg.what = basement_code;
                            nmsg.arg1 = count;

                            FocusMoveHandler.sendMessageDelayed(nmsg, 300);
                        }
                    }

                    return false;
                });
            });
        }
    }

    /**
     * Lookup is case-sensitive, unlike the equalsIgnoreCase dispatch in process; for example up
     * matches the up branch of process but is not in this list, which holds Up.
     */
    public static boolean needWindowFocus(final String value) {
        boolean isContain = needWindowFocusList.contains(value);
        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "needWindowFocus | " + value + " | " + isContain);
        return isContain;
    }

    /**
     * Case-sensitive check against the four volume types Mute, VOLDown, VOLUp and VOLNumInput.
     */
    public static boolean VolumeContrlCheck(final String ctrlType) {
        boolean isContain = VolContrlList.contains(ctrlType);
        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "VolumeContrlCheck | " + ctrlType + " | " + isContain);
        return isContain;
    }

    /**
     * Asks the watch-list service for the first 30 recently watched VOD entries, without cache,
     * and answers from the shared reply handler.
     */
    private void requestRecentVODList(final MainActivity mainActivity, final ResponseReceiveMessage msg) {
        if (mainActivity == null) {
            return;
        }

        // These fields are replaced before any posting, so a reply is handled against the newest
        // request and activity.
        mRecentVODListMainActivity = mainActivity;
        RecentVODListRequest = msg;
        if (RecentVODListHandler == null) {
            mainActivity.runOnUiThread(() -> {
                LogUtil.debug("SmartRCUManager", "RecentVODListHandler create");
                RecentVODListHandler = new Handler(msg1 -> {
                    try {
                        LogUtil.debug("SmartRCUManager", "RecentVODListHandler : " + msg1.what);
                        switch (msg1.what) {
                            // Reply 11210: an empty or missing watch list reports 102 with a
                            // no-recent-VOD text; otherwise the list is stored and shown with the
                            // PlayRctVOD action and the newest request's CtrlValue.
                            case 11210:
                                if (msg1.obj != null && msg1.obj instanceof SSMVODWatchInfo) {
                                    SSMVODWatchInfo vodWatchInfo = (SSMVODWatchInfo) msg1.obj;
                                    if (vodWatchInfo.watchList == null || vodWatchInfo.watchList.size() == 0) {
                                        NLUNaviLog.sendResult(RecentVODListRequest, "102");
                                        NuguNavigationUtil.getInstance(mRecentVODListMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "최근 시청 VOD가 없습니다.", true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                                        break;
                                    }

                                    NuguNavigationUtil.getInstance(mRecentVODListMainActivity).setRecentVODList(vodWatchInfo);
                                    NuguNavigationUtil.getInstance(mRecentVODListMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, RecentVODListRequest.CtrlValue, true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PlayRctVOD, RecentVODListRequest);
                                }
                                break;

                            // Reply 11211 shows a gateway error message when the result info
                            // carries one; any exception in the handler is swallowed.
                            case 11211:
                                if (msg1.obj instanceof SSMMeTVResultInfo) {
                                    SSMMeTVResultInfo info = (SSMMeTVResultInfo) msg1.obj;
                                    if (info.getResult() != null && info.isGWError()) {
                                        HttpGwErrorCheck.showGwErrorMessage(mRecentVODListMainActivity, info.getResult(), info.getReason());
                                    }
                                }
                                break;
                        }
                    } catch (Exception ignored) {
                    }

                    return false;
                });

                // A new manager is created per request, given one watch-list message and then
                // destroyed right after sending.
                SSMMeTVManager meTVManager = new SSMMeTVManager(RecentVODListHandler, "MeTV_SmartRCUManager");
                meTVManager.start();

                Handler mHandler = meTVManager.getManagerHandler();
                if (mHandler != null) {
                    SSMMeTVWatchListInput meTVWatchListInput = new SSMMeTVWatchListInput();
                    meTVWatchListInput.pageNo = 1;
                    meTVWatchListInput.entryNum = 30;
                    meTVWatchListInput.isPPM = false;
                    meTVWatchListInput.isCacheData = false;

                    Message message = mHandler.obtainMessage();
                    message.what = 11104;
                    message.obj = meTVWatchListInput;
                    mHandler.sendMessage(message);
                }
                meTVManager.destroy();
            });
        } else {
            // Later calls reuse the existing reply handler and only repeat the request steps.
            mainActivity.runOnUiThread(() -> {
                SSMMeTVManager meTVManager = new SSMMeTVManager(RecentVODListHandler, "MeTV_SmartRCUManager");
                meTVManager.start();

                Handler mHandler = meTVManager.getManagerHandler();
                if (mHandler != null) {
                    SSMMeTVWatchListInput meTVWatchListInput = new SSMMeTVWatchListInput();
                    meTVWatchListInput.pageNo = 1;
                    meTVWatchListInput.entryNum = 30;
                    meTVWatchListInput.isPPM = false;
                    meTVWatchListInput.isCacheData = false;

                    Message message = mHandler.obtainMessage();
                    message.what = 11104;
                    message.obj = meTVWatchListInput;
                    mHandler.sendMessage(message);
                }
                meTVManager.destroy();
            });
        }
    }

    /**
     * Each call flips the debug toast flag, writes 1 or 0 through setNUGUDebug, and shows the new
     * state.
     */
    public void NLUToastHiddenKey(final MainActivity mainActivity) {
        if (!isShowToast) {
            AndroidUtil.showToast(mainActivity, "NLU Toast : true");
            STBAPIManager.getInstance().setNUGUDebug("1");
            isShowToast = true;
        } else {
            AndroidUtil.showToast(mainActivity, "NLU Toast : false");
            STBAPIManager.getInstance().setNUGUDebug("0");
            isShowToast = false;
        }
    }

    /**
     * Current state of the debug toast flag.
     */
    public boolean getNLUToastHiddenKey() {
        return isShowToast;
    }

    /**
     * Parses a jump time such as 1h30m20s into milliseconds and returns true when it is at least 0
     * and shorter than the current VOD duration. A null or unparsable value returns false.
     */
    public boolean CheckVODEndTime(final MainActivity activity, final String jumpTime) {
        boolean ret = false;
        try {
            int duration = 0;
            if (jumpTime.contains("h")) {
                // Hours are the text before h: 1h30m20s gives 1 times 3,600,000, which is
                // 3,600,000 ms.
                duration += (AndroidUtil.getIntValue(jumpTime.substring(0, jumpTime.indexOf("h"))) * 60) * 60 * 1000;
            }
            if (jumpTime.contains("m")) {
                // Minutes are the text between h and m, or from the start when there is no h:
                // 1h30m20s gives 30 times 60,000, which is 1,800,000 ms.
                duration += (AndroidUtil.getIntValue(jumpTime.substring(jumpTime.indexOf("h") + 1, jumpTime.indexOf("m"))) * 60) * 1000;
            }
            if (jumpTime.contains("s")) {
                // Seconds are the text between m and s, or from the start when there is no m:
                // 1h30m20s gives 20,000 ms, so the total is 5,420,000 ms.
                duration += (AndroidUtil.getIntValue(jumpTime.substring(jumpTime.indexOf("m") + 1, jumpTime.indexOf("s"))) * 1000);
            }

            if (duration < PlayerManager.getInstance(activity).getVODDuration() && duration >= 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Forwards a command to the web app as a voice command after the common gates. Callers pass
     * isPatchApp as the first flag, which drops the command, and isSKBGoogle as the second, which
     * decides between forwarding and a no-service answer.
     */
    private void sendWebMessage(final boolean isParentality, final boolean isVODInfo, final MainActivity mainActivity, final TransitionBundle.eFragmentType eCurrentFragmentType, final ResponseReceiveMessage msg, final String CtrlType, final String CrtlValue) {
        if (STBGlobal.getInstance().isChildrenSeeLimit()) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            return;
        }

        if (isParentality) {
            return;
        }

        if (PatchManager.getInstance().isPatchPopupShowing()) {
            return;
        }

        // When not forwarding, only voice messages get result 102 and the no-service navigation;
        // other messages are dropped silently.
        if (isVODInfo) {
            SendInterfaceManager.getInstance().sendSendVoiceCommand(CtrlType, CrtlValue, msg.hashCode() + "");
        } else {
            if (isNUGUMessage) {
                NLUNaviLog.sendResult(msg, "102");
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, mainActivity.getString(R.string.nugu_navigation_no_service), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            }
        }
    }

    /**
     * Broadcasts a SEND_VOICE_SEARCH intent carrying type, value and push text as extras; nothing
     * is sent when the activity is null.
     */
    private void sendBroadCast(final String ctrlType, final String CtrlValue, final String pushText, final MainActivity mainActivity) {
        final Intent intent = new Intent("SEND_VOICE_SEARCH");
        intent.putExtra("CtrlType", ctrlType);
        intent.putExtra("CtrlValue", CtrlValue);
        intent.putExtra("PushText", pushText);

        if (mainActivity != null)
            mainActivity.sendBroadcast(intent);
    }


    /**
     * Builds the deep-link JSON, for example
     * {"path":"nugu","parameters":{"CtrlType":...},"use_loading":"Y"}. org.json drops a key whose
     * value is null, and a failure returns an empty string.
     */
    public String mappingMenuMoveDeeplink(final String uri, final String CtrlType, final String CtrlValue, final String pushText) {
        String retString = "";

        try {
            JSONObject objParameters = new JSONObject();
            objParameters.put("CtrlType", CtrlType);
            objParameters.put("CtrlValue", CtrlValue);
            objParameters.put("PushText", pushText);

            JSONObject object = new JSONObject();
            object.put("path", uri);
            object.put("parameters", objParameters);
            object.put("use_loading", "Y");

            retString = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "mappingMenuMoveDeeplink | " + uri + " | " + retString);


        return retString;
    }

    /**
     * Returns the string under key, or an empty string when the key is absent.
     */
    private String getStringValue(JSONObject obj, final String key) throws JSONException {
        String retValue = "";
        if (obj.has(key)) {
            retValue = obj.getString(key);
        }

        return retValue;
    }


}
