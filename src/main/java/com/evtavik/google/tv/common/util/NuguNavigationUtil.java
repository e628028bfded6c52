/*
 * Shows a full-screen voice-assistant popup in an overlay window and turns recognized voice
 * commands into player, menu, channel and app-launch actions. A request enters through
 * showNuguNavigation. If a popup is already pending, the request is queued. Otherwise eventAction
 * either handles it as a command or it is posted to mHandler, where showThreadNuguNavigation
 * inflates the content, attaches the overlay and starts a 3-second timer. hideToast detaches the
 * overlay, clears the busy flags and replays the oldest queued request, so queued popups appear
 * one at a time. Most command handlers report the outcome through NLUNaviLog.sendResult, usually
 * with "1", and simulated key presses go through focusMoveHandler.
 */
package com.evtavik.google.tv.common.util;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.chromeBar.ChromeBar;
import com.evtavik.google.tv.common.ui.chromeBar.ChromeBarView;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleAudioManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.payment.vod.FromMenu;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import com.evtavik.google.tv.tvapp.listener.TvAppDownloadObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.FutureTask;

/**
 * Lazily created singleton that owns one reusable overlay layout. The flags IsWaitMessage,
 * mIsLoading and mIsShow decide whether a new request is shown, queued or dropped, and hideToast
 * is the only method that both clears those flags and drains the queue.
 */
public class NuguNavigationUtil {

    /**
     * Vass ids passed to AppLaunchItem.setVassId in processTvApp and actionTvAppPororoTalk, and
     * used as the app id sent by sendMenuNaviAlbertAppStart.
     */
    public static final String mKProjectVassId = "kidsbooks_and";
    public static final String mKYKaraokeVassId = "ky_premium_karaoke";
    public static final String mFitDayVassId = "fitday_and";
    public static final String mAlbertFreeVassId = "Albert_free";
    public static final String mAlbertGameVassId = "Albert_mission";
    public static final String mAlbertMathVassId = "Albert_math";
    public static final String mAlbertMultiVassId = "Albert_gugu";
    public static final String mAlbertEnglishVassId = "Albert_muk";
    public static final String mPororoTalkVassId = "pororotalk_and";
    /**
     * These values equal the texts that actionTvApp and processTvApp compare against, but those
     * methods test string literals rather than the constants, so a change here does not change the
     * matching.
     */
    public static final String VALUE_TvApp_KProject = "AliveFairyTaleON";
    public static final String VALUE_TvApp_KYKaraoke = "KyentOn";
    public static final String VALUE_TvApp_FitAppTV = "FitdayOn";
    public static final String VALUE_TvApp_SmartHome = "SmartHomeON";
    public static final String VALUE_TvApp_BrowserON = "BrowserON";
    public static final String VALUE_TvApp_ZillerON = "ZillerON";
    public static final String VALUE_TvApp_KidszoneON = "KidszoneON";
    public static final String VALUE_TvApp_ZemKIdsApp = "zemkidsapp";
    public static final String VALUE_TvApp_SeniorApp = "seniorapp";
    public static final String VALUE_TvApp_AlbertFreeOn = "AlbertFreeOn";
    public static final String VALUE_TvApp_AlbertGameOn = "AlbertGameOn";
    public static final String VALUE_TvApp_AlbertMultiOn = "AlbertMultiOn";
    public static final String VALUE_TvApp_AlbertMathOn = "AlbertMathOn";
    public static final String VALUE_TvApp_AlbertEnglishOn = "AlbertEnglishOn";
    public static final String VALUE_TvApp_PororoTalk = "PororoTalkOn";
    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private final static String LOGD= "NuguNavigationUtil";
    private final int SLIDE_ANIMATION_DURATION = 250;
    private final int TEXT_ANIMATION_DURATION = 300;
    public static final String QVS_TIME_OUT_OOS= "QVS_TIME_OUT_OOS";
    /**
     * Bundle keys under which actionSwitchPIP stores the PIP service id and the current live
     * service id for the PIP_SWITCH command.
     */
    public static final String PipSwich_Live_channel= "PipSwich_Live_channel";
    public static final String PipSwich_Pip_channel= "PipSwich_Pip_channel";

    private ArrayList<Res.Image> imageList;
    private ArrayList<Res.Image> imageList2;
    private ArrayList<Res.Image> imageList3;
    private ArrayList<Res.Image> imageList4;
    private RelativeLayout mDescLayout;
    private RelativeLayout LayoutBG;
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Holds the content inflated for the most recent popup; it is overwritten on every show and
     * lives inside mToastLayout.
     */
    private View view;
    /**
     * Single overlay container created once in initLayout. A non-null getParent() is used
     * throughout as the test for "currently attached to the window manager".
     */
    private NUGULayout mToastLayout;
    /**
     * Set true once a popup is on screen; a posted show runnable that finds it true returns
     * without showing anything. Cleared by hideToast and ClearNUGU.
     */
    private boolean mIsLoading = false;
    /**
     * Set from outside through setChannelNavigation. It decides what CHANNEL_TUNE does in
     * actionChannelTune; while it is NONE, a tune request does nothing and sends no result.
     */
    private eNUGU_CHANNEL_MOVE mChannelMoveMessage = eNUGU_CHANNEL_MOVE.NONE;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the singleton, so
     * show runnables run on that thread, and construction throws if that thread has no looper.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    /**
     * Any message sent to this handler hides the popup. What 1 is scheduled with a 3-second delay
     * for a long toast and removed again when BACK closes it.
     */
    private Handler hideHandler;
    /**
     * Three-second countdown whose onFinish hides the popup; it is cancelled and nulled whenever
     * the popup is removed, so it cannot fire a second hide.
     */
    private CountDownTimer mLoadingTimer;
    /**
     * Replays simulated key presses. message.what carries the key code and arg1 carries the number
     * of presses still to send.
     */
    private Handler focusMoveHandler;
    /**
     * Application whose update check is in progress. processTvApp compares by reference against it
     * to ignore a repeated request for the same item, and it is cleared by hideToast and by the
     * download observer.
     */
    private SSMApplicationItem mUpdateApplicationItem;
    /**
     * True from the moment a request is accepted until hideToast or ClearNUGU runs; while it is
     * true, new requests go to mMsgList instead of being shown.
     */
    private boolean IsWaitMessage = false;
    /**
     * Only stored and returned by the getter and setter below; it starts as PAUSE.
     */
    private BtvMediaPlayer.ControlType mVODCurrentState = BtvMediaPlayer.ControlType.PAUSE;
    /**
     * Passed to every NLUManager request, and it chooses which of the two sub-description views
     * the NUGU layouts make visible.
     */
    private boolean mIsNUGU;
    private boolean mIsDesc = false;
    /**
     * When true, the next queued request schedules a hide after 3 seconds and resets the flag, so
     * a long-lived popup gives way to waiting requests.
     */
    private boolean mIsLongToast = false;
    private MainActivity activity;
    /**
     * FIFO of requests that arrived while another popup was pending. hideToast polls one item per
     * call and ClearNUGU empties it.
     */
    private Queue<InputItem> mMsgList;
    /**
     * While true, showThreadNuguNavigation neither hides the current popup nor adds the layout
     * again, and actionRequest skips its hide. hideToast resets it to false.
     */
    private boolean isQVSMag = false;
    private int AniUration = 0;
    /**
     * Watch history stored by setRecentVODList. actionPlayRctVOD reads only its first entry.
     */
    private SSMVODWatchInfo mSSMVODWatchInfo;
    /**
     * Reported by isShow(). It is set when a popup is drawn and cleared at the start of every
     * hideToast call.
     */
    private boolean mIsShow= false;


    /**
     * Action types that eventAction sends to actionNuguInside from its default branch, because
     * they have no case of their own in the switch.
     */
    private static final List<eNUGU_SEARCH_N_ACTION_TYPE>NUGU_INSIDE = Arrays.asList(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE,
            eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_ALL, eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_Appear_Scenes,
            eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_Music_Scenes, eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_set);

    /**
     * Not volatile and not guarded, so getInstance relies on being called from a single thread.
     */
    private static NuguNavigationUtil mNuguNavigationUtil;

    /**
     * The context from the first call is kept for the life of the process; contexts passed to
     * later calls are ignored.
     */
    public static NuguNavigationUtil getInstance(Context context) {
        if (mNuguNavigationUtil == null) {
            mNuguNavigationUtil = new NuguNavigationUtil(context);
        }

        return mNuguNavigationUtil;
    }

    /**
     * Order matters here: activity has to be fetched from STBGlobal before createHandler, because
     * createHandler calls runOnUiThread on it.
     */
    private NuguNavigationUtil(Context context) {
        LogUtil.info(LOGD , "RCUToastUtil() called. create constructor");
        mContext = context;
        // The window manager is taken from the application context so the overlay does not depend
        // on the passed context's window.
        mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mMsgList = new LinkedList<>();
        activity = STBGlobal.getInstance().getMainActivity();
        initLayout();
        createHandler(activity);
    }

    private void initLayout(){
        LogUtil.info(LOGD, "initLayout() called");
        // The layout is built once and reused; each show inflates fresh children into it, and
        // hideToast removes them with removeAllViews.
        mToastLayout= new NUGULayout(mContext);
        LinearLayout.LayoutParams resizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mToastLayout.setLayoutParams(resizeParams);
        refreshDrawable();
    }

    private void refreshDrawable(){
        LogUtil.info(LOGD, "refreshDrawable() called");
    }


    /**
     * Plain-popup overload that never runs eventAction. A queued item gets a null response message
     * and the default NONE action, so when it is replayed through the five-argument overload,
     * eventAction returns false and it is shown as a popup.
     */
    public void showNuguNavigation(eNUGU_TYPE type, String text, boolean isDesc) {
        LogUtil.info(LOGD , "ShowNuguNavigation() called. - type : " + type +  ", Text : " + text + ", IsWaitMessage : " + IsWaitMessage + ", mIsLoding : " + mIsLoading);
        if (IsWaitMessage == true) {
           InputItem item = new InputItem();
            item.text = text;
            item.type = type;
            item.isDesc = isDesc;
            mMsgList.offer(item);
            return;
        }

        // The flag is set before the show is posted, so any request that arrives before the popup
        // is drawn is queued rather than started twice.
        IsWaitMessage = true;
        // The worker thread only posts to mHandler; inflation and addView run on mHandler's looper
        // thread.
        new Thread(() -> {
            mHandler.post(() -> {
                // If a popup is already on screen this request is dropped, not re-queued, and
                // IsWaitMessage stays true until that popup hides.
                if (mIsLoading) {
                    return;
                }
                showThreadNuguNavigation(type, text, isDesc, eNUGU_SEARCH_N_ACTION_TYPE.NONE);
            });
        }).start();
    }

    /**
     * A fresh, empty ResponseReceiveMessage is supplied so that handlers reached through
     * eventAction always get a non-null message from this path.
     */
    public void showNuguNavigation(eNUGU_TYPE type, String text, boolean isDesc ,eNUGU_SEARCH_N_ACTION_TYPE Action_Type){
        showNuguNavigation( type, text, isDesc , Action_Type , new ResponseReceiveMessage());
    }

    /**
     * Main entry point. When busy, it queues the request, except NOSEARCH, which is dropped. When
     * idle, it marks busy, lets eventAction try to run the request as a command, and shows a popup
     * only if eventAction returns false.
     */
    public void showNuguNavigation(eNUGU_TYPE type, String text, boolean isDesc ,eNUGU_SEARCH_N_ACTION_TYPE Action_Type , ResponseReceiveMessage mResponseReceiveMessage){
        LogUtil.info(LOGD , "ShowNuguNavigation() called. - type : " + type +  ", Text : " + text + ", IsWaitMessage : " + IsWaitMessage + ", actionType : " + Action_Type +  ", mIsLoding : " + mIsLoading);
        if (IsWaitMessage == true) {
            // A "no search result" notice that arrives while another popup is pending is discarded
            // instead of waiting in the queue.
            if(Action_Type.equals(eNUGU_SEARCH_N_ACTION_TYPE.NOSEARCH)){
                return;
            }
            InputItem item = new InputItem();
            item.text = text;
            item.type = type;
            item.isDesc = isDesc;
            item.Action_Type=Action_Type;
            item.mResponseReceiveMessage=mResponseReceiveMessage;
            mMsgList.offer(item);
            // A pending long toast is shortened: it is hidden 3 seconds from now, and that hide
            // replays the request just queued.
            if(mIsLongToast){
                hideHandler.sendEmptyMessageDelayed(1 , 3000);
                mIsLongToast=false;
            }
            return;
        }
        IsWaitMessage = true;

        // Before a "no search result" popup is shown, the POPUP_NLU_HALF fragment is cleared from
        // the activity.
        if(Action_Type.equals(eNUGU_SEARCH_N_ACTION_TYPE.NOSEARCH)){
            removeSearch();
        }

        // Every handled branch of eventAction except NUGU_APP calls hideToast (REQUEST only when
        // isQVSMag is false), which clears IsWaitMessage again and replays the next queued
        // request.
        if(eventAction(Action_Type, text , mResponseReceiveMessage)==true)return;
        new Thread(() -> {
            mHandler.post(() -> {
                if (mIsLoading) {
                    return;
                }
                showThreadNuguNavigation(type, text ,isDesc , Action_Type);
            });
        }).start();
    }

    /**
     * Removes any popup still attached, inflates content chosen by type into mToastLayout,
     * attaches it as a full-screen overlay, and starts the 3-second auto-hide timer. It must run
     * on a looper thread because of addView and CountDownTimer.
     */
    private void showThreadNuguNavigation(eNUGU_TYPE type, String text, boolean isDesc, eNUGU_SEARCH_N_ACTION_TYPE actionType) {
        LogUtil.info(LOGD , "ShowThreadNuguNavigation() called. type : " + type + ", Text : " + text + ", actionType : " + actionType);
        if (mToastLayout.getParent() != null && isQVSMag== false) {	//이미 팝업이 떠있으면 내리고
            // hideToast also polls the queue, so a waiting request is replayed before this popup
            // is inflated. That replay is only posted, and it later finds mIsLoading true.
            hideToast();
        }

        if(type== eNUGU_TYPE.USER){
            showThreadNuguNavigationTypeUser(text);
        }else if(type== eNUGU_TYPE.NUGU){
            showThreadNuguNavigationTypeNugu(text, actionType);
        }

        // A bottom margin of 0 dp converts to 0 px, so the overlay sits flush with the bottom
        // edge.
        int bottom= 0;
        bottom= AndroidUtil.changeDP2Pixel(bottom);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
        wmlp.y = bottom;
        // Application overlay windows need the system-alert-window permission on Android 8 and
        // later, otherwise addView fails.
        wmlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Touches pass through the overlay. Because FLAG_NOT_FOCUSABLE is not set, the window can
        // take key focus, which is how NUGULayout.dispatchKeyEvent receives BACK and EXIT.
        wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmlp.format = PixelFormat.TRANSLUCENT;
        // When isQVSMag is true, the content is still inflated into the layout, but the layout is
        // not added to the window a second time.
        if(isQVSMag== false) mWindowManager.addView(mToastLayout, wmlp);
        // The total time of 3000 ms ends the popup; the 1000 ms ticks are ignored.
        mLoadingTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                hideToast();
            }
        };
        if (mLoadingTimer != null) {
            mLoadingTimer.start();
        }
        // mIsLoading is set only after addView, so a show runnable queued behind this one returns
        // without showing a second popup.
        mIsShow=true;
        mIsLoading = true;
    }

    /**
     * OOS and EXIT_OOS use the error layout with the plain text. Every other action uses the
     * no-search layout, whose main text is highlighted by getNoSearchResultText.
     */
    private void showThreadNuguNavigationTypeNugu(String text, eNUGU_SEARCH_N_ACTION_TYPE actionType) {
        if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.OOS)|| actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.EXIT_OOS)) {
            view = View.inflate(mContext, R.layout.f_popup_nugu_oos, mToastLayout);
            ((TextView)view.findViewById(R.id.f_popup_nugu_oos_main_desc)).setText(text);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc1)).setTextColor(0xffaaaaaa);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc2)).setTextColor(0xffaaaaaa);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc_2)).setTextColor(0xffaaaaaa);
            // When mIsNUGU is false, f_popup_nugu_sub_desc is made visible; when true,
            // f_popup_nugu_sub_desc_2 is.
            view.findViewById(!mIsNUGU ? R.id.f_popup_nugu_sub_desc: R.id.f_popup_nugu_sub_desc_2).setVisibility(View.VISIBLE);
            ((ChromeBarView)view.findViewById(R.id.f_popup_nugu_voice_chrome)).setBarType(ChromeBar.ChromeBarType.CBTError);
        }else{
            view = View.inflate(mContext, R.layout.f_popup_nugu_no_search, mToastLayout);
            ((TextView)view.findViewById(R.id.f_popup_nugu_no_search_main_desc)).setText(getNoSearchResultText(text), TextView.BufferType.SPANNABLE);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc1)).setTextColor(0xffaaaaaa);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc2)).setTextColor(0xffaaaaaa);
            ((TextView)view.findViewById(R.id.f_popup_nugu_sub_desc_2)).setTextColor(0xffaaaaaa);
            // In the no-search layout, a sub-description is revealed only for NOSEARCH; for other
            // actions it keeps its layout default.
            if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.NOSEARCH)){
                view.findViewById(!mIsNUGU ? R.id.f_popup_nugu_sub_desc: R.id.f_popup_nugu_sub_desc_2).setVisibility(View.VISIBLE);
            }
        }
        // The mic icon is set inside f_popup_nugu_sub_desc whether or not that view was made
        // visible, so both inflated layouts must contain it.
        Res.setBackground(view.findViewById(R.id.f_popup_nugu_sub_desc).findViewById(R.id.f_popup_nugu_sub_icon), Res.drawable.icon_nugu_mic);
    }

    /**
     * USER popups show the recognized text with a thinking chrome bar and hide both
     * sub-descriptions.
     */
    private void showThreadNuguNavigationTypeUser(String text) {
        view = View.inflate(mContext, R.layout.f_popup_nugu_oos, mToastLayout);
        ((TextView)view.findViewById(R.id.f_popup_nugu_oos_main_desc)).setText(text);
        view.findViewById(R.id.f_popup_nugu_sub_desc).setVisibility(View.GONE);
        view.findViewById(R.id.f_popup_nugu_sub_desc_2).setVisibility(View.GONE);
        ((ChromeBarView)view.findViewById(R.id.f_popup_nugu_voice_chrome)).setBarType(ChromeBar.ChromeBarType.CBTThinking);
    }

    /**
     * Resets the popup state and, when the overlay is attached, cancels the timer and removes the
     * view. In both branches it clears the busy flags and replays at most one queued request, so
     * the queue drains one item per hide.
     */
    public void hideToast(){
        LogUtil.info(LOGD , "hideToast() called");
        // Clearing this allows a later BrowserON or ZillerON request to start a new update check
        // for the same item.
        mUpdateApplicationItem = null;
        isQVSMag=false;
        mIsShow=false;
        if (mToastLayout != null && mToastLayout.getParent() != null) {
            // Cancelling first stops the timer from calling hideToast again after this hide has
            // already replayed the queue.
            if(mLoadingTimer != null){
                mLoadingTimer.cancel();
                mLoadingTimer = null;
            }

            // The view is detached before its children are cleared, so the next show starts from
            // an empty, unattached layout.
            mWindowManager.removeView(mToastLayout);
            mToastLayout.removeAllViews();
            mIsLoading = false;
            IsWaitMessage= false;
            if (mMsgList.peek() != null) {
                InputItem item =mMsgList.poll();
                // The replayed request may itself be a command that runs at once and calls
                // hideToast again, which replays the next item in turn.
                showNuguNavigation(item.type, item.text, item.isDesc, item.Action_Type, item.mResponseReceiveMessage);
            }
        }
        else {
            // This branch runs when a command handler hides while no popup is attached; it still
            // resets the flags and replays the queue, which is what keeps commands flowing.
            LogUtil.debug(LOGD, "mToastLayout is Null");
            IsWaitMessage = false;
            mIsLoading = false;
            if (mMsgList.peek() != null) {
                InputItem item =mMsgList.poll();
                showNuguNavigation(item.type, item.text, item.isDesc, item.Action_Type, item.mResponseReceiveMessage);
            }
        }
    }

    /**
     * Root view of the overlay. It closes the popup on BACK or EXIT and forwards every other key
     * to the main activity, so the remote keeps working while the popup is up.
     */
    class NUGULayout extends LinearLayout {

        public NUGULayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            // The incoming event is first passed through BtvKeyEvent.changeKeyEvent, and the
            // returned event is the one that is classified and forwarded.
            KeyEvent changeKeyEvent= BtvKeyEvent.changeKeyEvent(keyEvent);
            int keyCode = changeKeyEvent.getKeyCode();
            int action = changeKeyEvent.getAction();
            KeyEventBundle.eKeyEventType eTeyEvent= KeyEventBundle.getKeyEventType(keyCode);

            LogUtil.debug(LOGD, "onKeyEvent | " + eTeyEvent + " | " +KeyEventBundle.getPadKeyEventType(keyCode));

            // BACK/EXIT closes the popup; every other key goes on to the activity
            if (eTeyEvent == KeyEventBundle.eKeyEventType.BACK || eTeyEvent == KeyEventBundle.eKeyEventType.EXIT) {
                // The DOWN event is consumed so that neither the activity nor this code acts on
                // it; the popup closes on the matching UP.
                if( action== KeyEvent.ACTION_DOWN) return true;
                if ( changeKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // The pending 3-second hide is removed so it cannot fire after this hide and
                    // replay the queue a second time.
                    if(hideHandler!=null&& mIsLongToast== true)hideHandler.removeMessages(1);
                    hideToast();
                    return true;
                }
            }

            return activity.dispatchKeyEvent(changeKeyEvent);
        }
    }

    /**
     * Snapshot of a request that arrived while busy. Action_Type defaults to NONE, so items from
     * the three-argument overload are replayed as plain popups.
     */
    private class InputItem{
        public String text;
        public eNUGU_TYPE type;
        public boolean isDesc;
        public eNUGU_SEARCH_N_ACTION_TYPE Action_Type = eNUGU_SEARCH_N_ACTION_TYPE.NONE;
        public ResponseReceiveMessage mResponseReceiveMessage;
    }

    /**
     * USER selects the thinking layout with the user's words; NUGU selects the result or error
     * layouts.
     */
    public enum eNUGU_TYPE {
        NUGU,
        USER,
    }

    /**
     * Chosen by the caller before a CHANNEL_TUNE request. NONE makes that request do nothing.
     */
    public enum eNUGU_CHANNEL_MOVE{
        NONE,
        CHANNEL_NUM,
        CHANNEL_NAME,
        CHANNEL_KEY_UP,
        CHANNEL_KEY_DOWN
    }

    /**
     * eventAction handles every constant except NONE, CONNECT, OOS, NOSEARCH and EXIT_OOS; those
     * five are shown as popups instead.
     */
    public enum eNUGU_SEARCH_N_ACTION_TYPE{
        REQUEST,
        MOVE,//포커스 이동
        CLICK,//버튼 클릭
        NEXT_PAGE,//다음 페이지
        PRVE_PAGE,//이전 페이지
        PLAY,//플레이 버튼 클릭
        NONE,
        CHANNEL_TUNE,
        CONNECT,
        MUTE_ON,
        MUTE_OFF,
        VOD_STOP,
        VOD_PLAY,
        VOD_PAUSE,
        GUIDE,
        VOD_FF,
        NUGU_APP,
        VOLUP,
        VOLDOWN,
        PrevCH,
        OOS,
        NOSEARCH,
        CondSearch,
        ReSearch,
        Rank,
        MutiView,
        PIPOFF,
        PIPON,
        GenreChannel,
        TopChannel,
        TopVOD,
        MyBtv,
        Menu,
        Tvapp,
        Recommend,
        FindRCU,
        EXIT_OOS,
        Button,
        PlayRW,
        PlayFF,
        PlayTime,
        PalySpeed,
        PlayNextSeries,
        PlayPrevSeries,
        PIPSwitch,
        CallVOD,
        Sleep,
        PlayRctVOD,
        RemoveChannelFavorite,
        AddChannelFavorite,
        INSIDE,
        INSIDE_ALL,
        INSIDE_Appear_Scenes,
        INSIDE_Music_Scenes,
        INSIDE_set
    }

    /**
     * Asks the activity to close the POPUP_NLU_HALF fragment by sending a FRAGMENT_CLEAR_TYPE
     * command bundle.
     */
    public void removeSearch(){
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NLU_HALF);
        activity.processBundle(bundle);
    }

    /**
     * focusMoveHandler is created inside runOnUiThread so it binds to the main looper; when this
     * runs off the UI thread it is created asynchronously, and a clickKeyEvent issued before then
     * is dropped. hideHandler binds to the calling thread's looper.
     */
    private void createHandler(MainActivity activity){
        if( focusMoveHandler == null){
            activity.runOnUiThread(() -> {
                // Each message sends one key press and re-posts itself with count minus one after
                // 300 ms. With count 3, presses happen at the initial delay, then 300 ms and 600
                // ms later.
                focusMoveHandler = new Handler(message -> {
                    LogUtil.debug("SmartRCUManager", "FocusMoveHandler - what : " + message.what + ", count : " + message.arg1);
                    int keyCode = message.what;
                    int count = message.arg1;
                    if(count > 0){
                        // Instrumentation.sendKeyDownUpSync cannot be called on the main thread,
                        // so the press runs on ThreadPooler while this handler stays on the UI
                        // thread.
                        ThreadPooler.execute(new FutureTask<Void>(()-> {
                            new Instrumentation().sendKeyDownUpSync( keyCode );
                        }, null));
                        count--;
                        if( count > 0 ){
                            Message msg = new Message();
                            msg.what = keyCode;
                            msg.arg1 = count;
                            focusMoveHandler.sendMessageDelayed( msg, 300 );
                        }
                    }

                    // Returning false lets Handler fall through to its default handleMessage,
                    // which does nothing.
                    return false;
                });
            });
        }
        if( hideHandler == null){

            // The message content is ignored; any message closes the popup.
            hideHandler = new Handler(message -> {
                hideToast();
                return false;
            });
        }
    }

    /**
     * Schedules count presses of keyCode, the first after delay ms and the rest 300 ms apart.
     * Nothing happens if focusMoveHandler is not created yet.
     */
    private void clickKeyEvent( MainActivity activity, int keyCode, int count , int delay) {
        activity.runOnUiThread(() -> {
            if(focusMoveHandler != null) {
                Message msg = new Message();
                msg.what = keyCode;
                msg.arg1 = count;
                focusMoveHandler.sendMessageDelayed( msg, delay );
            }
        } );
    }

    /**
     * Empties the queue before removing the overlay, so unlike hideToast nothing is replayed. It
     * does not reset mIsShow, isQVSMag or mUpdateApplicationItem.
     */
    public void ClearNUGU(){
        LogUtil.debug(LOGD , "ClearNUGU() called");
        mMsgList.clear();
        if (mToastLayout != null && mToastLayout.getParent() != null) {
            if(mLoadingTimer != null){
                mLoadingTimer.cancel();
                mLoadingTimer = null;
            }
            mIsLoading = false;
            IsWaitMessage= false;

            // A failure while removing the view is only logged; the flags above are already
            // cleared.
            try {
                mWindowManager.removeView(mToastLayout);
                mToastLayout.removeAllViews();
            }catch (Exception e){
                LogUtil.debug(LOGD , "ClearNUGU Exception : " + e.toString());
            }
        }
        else {
            LogUtil.debug(LOGD, "mToastLayout is Null");
            IsWaitMessage = false;
            mIsLoading = false;
        }
    }

    public eNUGU_CHANNEL_MOVE getChannelNavigation(){
        LogUtil.debug(LOGD , "getChannelNumNavigation : " + mChannelMoveMessage);
        return mChannelMoveMessage;
    }

    public void setChannelNavigation(eNUGU_CHANNEL_MOVE type){
        LogUtil.debug(LOGD , "setChannelNumNavigation : " + type);
        mChannelMoveMessage = type;
    }

    public BtvMediaPlayer.ControlType getVODCurrentState() {
        LogUtil.debug(LOGD, "getVODCurrentState : " + mVODCurrentState);
        return mVODCurrentState;
    }

    public void setVODCurrentState(BtvMediaPlayer.ControlType state){
        LogUtil.debug(LOGD, "setVODCurrentState : " + state);
        mVODCurrentState = state;
    }

    /**
     * Stored for later requests: it is forwarded to NLUManager calls and picks the sub-description
     * view in NUGU popups.
     */
    public void setMessageNugu (boolean isNugu){
        this.mIsNUGU = isNugu;
    }

    /**
     * data must be a channel number: "11" tunes channel 11. A non-numeric value throws inside the
     * try, so no tune happens and no result is sent.
     */
    private void channelMove( STBGlobal global , MainActivity activity , String data, ResponseReceiveMessage mResponseReceiveMessage){
        try {
            AVDvbService dvbService = TVSManager.getInstance().getChannelInfo( Integer.parseInt(data) );
            if(dvbService != null){
                global.setSendRCUChannelInfo(dvbService);
            }

            // When neither the main activity nor the package in this check is in front, the app is
            // relaunched with the channel as intent extras; otherwise a LIVE play bundle is
            // processed on the UI thread.
            if(!activity.isActive()&& !AppStats.isForeground("com.skt.aidev.nugustb"))
            {
                requestForegroundChannelMove("channel" , data);
            }
            else
            {
                activity.runOnUiThread(()->{
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putString("DATA_STRING_CHANNEL_NUMBER", data);
                    bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                    activity.processBundle(bundle);
                });
            }
            // The result is reported as soon as the tune is requested, not when the channel has
            // actually changed.
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        }catch (Exception e){
            LogUtil.debug(LOGD , "channelMove error : " + e.toString());
        }
    }

    /**
     * Brings this app's launcher task to the front with action MENU_MOVE and extras MOVE=key and
     * channelNum=value. If the package has no launch intent, nothing happens.
     */
    private void requestForegroundChannelMove(String key , String value) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(STBGlobal.PACKAGE_NAME);
        if(intent != null)
        {
            intent.setPackage(STBGlobal.PACKAGE_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("MENU_MOVE");
            intent.putExtra("MOVE", key);
            intent.putExtra("channelNum", value);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same relaunch as above, but it carries a whole CommandBundle under "Bundle" with MOVE set to
     * "Bundle".
     */
    private void requestForeground(CommandBundle bundle)
    {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(STBGlobal.PACKAGE_NAME);
        if(intent != null)
        {
            intent.setPackage(STBGlobal.PACKAGE_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("MENU_MOVE");
            intent.putExtra("MOVE", "Bundle");
            intent.putExtra("Bundle", bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Relaunch carrying only the MOVE extra; actionMenu uses it with "Setting" or "MyBtv".
     */
    private void requestForeground(String data)
    {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(STBGlobal.PACKAGE_NAME);
        if(intent != null)
        {
            intent.setPackage(STBGlobal.PACKAGE_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("MENU_MOVE");
            intent.putExtra("MOVE", data);
            mContext.startActivity(intent);
        }
    }



    /* ///////////////////////////////////////////////////////////////////
    * OOS
    *
    * */

    private SpannableStringBuilder getNoSearchResultText(String result) {
        // Highlights the text between the first and last KEYWORD_FLAG markers. For "ab
        // KEYWORD_FLAGxyzKEYWORD_FLAG cd", start is 3 and the last marker is at 18, so end is 18
        // minus the 12 marker characters, 6. After the markers are removed, "ab xyz cd" is colored
        // between positions 3 and 6, which bound "xyz".
        SpannableStringBuilder message = new SpannableStringBuilder();
        try {
            LogUtil.debug(LOGD, "getNoSearchResultText | " + result);
            // Null or empty input yields an empty builder.
            if (TextUtils.isEmpty(result))
                message.append("");
            else if (!result.contains("KEYWORD_FLAG"))
                message.append(result);
            else {
                int start = result.indexOf("KEYWORD_FLAG");
                int end = result.lastIndexOf("KEYWORD_FLAG") - 12;
                // The positions above are measured before removal; subtracting 12 on the end
                // accounts for the one marker that precedes it, so this only lines up when exactly
                // two markers are present.
                result = result.replace("KEYWORD_FLAG", "");
                LogUtil.debug(LOGD, "getNoSearchResultText | " + start + " | " + end + " | " + result);
                message.append(TextUtil.changeTextColor(result, start, end, 0xfff4f4f4));

            }
        } catch (Exception e) {
            e.printStackTrace();
            // If coloring throws, result has already had its markers removed, so the fallback
            // shows the plain text without flags.
            message.append(TextUtils.isEmpty(result) ? "" : result);

        }

        return message;
    }


    /* ///////////////////////////////////////////////////////////////////
    * Event Action Section
    *
    * */

    public boolean eventAction(eNUGU_SEARCH_N_ACTION_TYPE actionType, String Text , ResponseReceiveMessage mResponseReceiveMessage){
        // Returns true when the action ran as a command, so the caller shows no popup. It returns
        // false for NONE, CONNECT, OOS, NOSEARCH and EXIT_OOS.
        LogUtil.debug(LOGD, "eventAction : " + actionType);
        switch (actionType){
            case REQUEST: actionRequest(Text , mResponseReceiveMessage);return true;
            case MOVE: hideToast();actionFocusMove(Text , mResponseReceiveMessage);return true;
            case CLICK: hideToast();actionClick(Text , mResponseReceiveMessage);return true;
            case PLAY: hideToast();actionPlay(Text , mResponseReceiveMessage);return true;
            // Page and VOD transport commands become one simulated media-key press after 300 ms.
            case NEXT_PAGE: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_MEDIA_NEXT, 1 , 300, mResponseReceiveMessage);return true;
            case PRVE_PAGE: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1 , 300, mResponseReceiveMessage);return true;
            case CHANNEL_TUNE: hideToast();actionChannelTune(Text , mResponseReceiveMessage);return true;
            case VOD_PAUSE: hideToast();actionPlayPause(false, mResponseReceiveMessage);return true;
            case VOD_PLAY: hideToast();actionPlayPause(true, mResponseReceiveMessage);return true;
            case VOD_STOP: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_MEDIA_STOP, 1 , 300, mResponseReceiveMessage);return true;
            case VOD_FF: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 1 , 300, mResponseReceiveMessage);return true;
            case MUTE_ON: hideToast();actionMuteOnOff(true, mResponseReceiveMessage);return true;
            case MUTE_OFF: hideToast();actionMuteOnOff(false, mResponseReceiveMessage);return true;
            case GUIDE: hideToast();actionGuide(mResponseReceiveMessage);return true;
            // Text, read by AndroidUtil.getIntValue with 3 as its second argument, gives the
            // number of volume presses, sent 300 ms apart.
            case VOLUP: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_VOLUME_UP, AndroidUtil.getIntValue(Text, 3) , 300, mResponseReceiveMessage);return true;
            case VOLDOWN: hideToast();actionClickKeyEvent( KeyEvent.KEYCODE_VOLUME_DOWN, AndroidUtil.getIntValue(Text, 3) , 300, mResponseReceiveMessage);return true;
            case PrevCH: hideToast();actionPrevCH(mResponseReceiveMessage);return true;
            // Search-style commands hand the text, mIsNUGU and the response message to NLUManager,
            // which reports the result itself.
            case ReSearch: hideToast();
                NLUManager.getInstance().requestReSearch(activity , Text , mIsNUGU , mResponseReceiveMessage);
                return true;
            case CondSearch  : hideToast();
                NLUManager.getInstance().requestConditionalSearch( activity , Text , mIsNUGU , mResponseReceiveMessage );
                return true;
            case Rank: hideToast();
                NLUManager.getInstance().requestSort( activity , Text, mIsNUGU, mResponseReceiveMessage);
                return true;
            case MutiView: hideToast();actionMultiView(Text, mResponseReceiveMessage);return true;
            case PIPON:hideToast();actionPIPOn(Text, mResponseReceiveMessage);return true;
            case PIPOFF:hideToast();actionPIPOff(mResponseReceiveMessage);return true;
            case GenreChannel: hideToast();
                NLUManager.getInstance().requestGenreLiveList( activity , Text , mIsNUGU, mResponseReceiveMessage);
                return true;
            case TopChannel: hideToast();
                NLUManager.getInstance().requestPopularLiveList( activity, mIsNUGU, mResponseReceiveMessage);
                return true;
            case TopVOD: hideToast();
                NLUManager.getInstance().requestPopularVODList( activity, mIsNUGU, mResponseReceiveMessage);
                return true;
            case MyBtv: hideToast();actionMyBtv(Text , mResponseReceiveMessage);return true;
            case Menu:hideToast();actionMenu(Text, mResponseReceiveMessage);return true;
            case Tvapp:hideToast();actionTvApp(Text, mResponseReceiveMessage);return true;
            case Recommend: hideToast();actionRecommend( Text, mResponseReceiveMessage);return true;
            case FindRCU: hideToast();actionFindRCU( mResponseReceiveMessage);return true;
            // This is the only handled case that neither hides the popup nor sends a result.
            case NUGU_APP: STBGlobal.getInstance().showNUGUAppConnect();return true;
            case Button: hideToast();actionButton(Text ,mResponseReceiveMessage);return true;
            case PlayRW:hideToast();actionPlayRWandFF(Text, mResponseReceiveMessage ,KeyEvent.KEYCODE_MEDIA_PREVIOUS, BtvMediaPlayer.ControlType.REWIND);return true;
            case PlayFF:hideToast();actionPlayRWandFF(Text, mResponseReceiveMessage ,KeyEvent.KEYCODE_MEDIA_NEXT, BtvMediaPlayer.ControlType.FOWARD);return true;
            case PlayTime:hideToast();actionPlayTime(Text, mResponseReceiveMessage);return true;
            case PalySpeed:hideToast();actionPlaySpeed(Text, mResponseReceiveMessage);return true;
            case PlayNextSeries: hideToast();actionPlaySeries(mResponseReceiveMessage ,true);return true;
            case PlayPrevSeries: hideToast();actionPlaySeries(mResponseReceiveMessage , false);return true;
            case PIPSwitch: hideToast();actionSwitchPIP(mResponseReceiveMessage);return true;
            case Sleep:  hideToast(); actionSleep();return true;
            case CallVOD:  hideToast(); actionCallVOD(mResponseReceiveMessage);return true;
            case PlayRctVOD:  hideToast(); actionPlayRctVOD(mResponseReceiveMessage);return true;
            case RemoveChannelFavorite:
            case AddChannelFavorite:  hideToast();actionProcessFavorite(actionType, mResponseReceiveMessage);return true;
            default:
                 // The INSIDE family is matched through the NUGU_INSIDE list because it has no
                 // case labels of its own; these calls send no result.
                 if(NUGU_INSIDE.contains(actionType))  { hideToast();actionNuguInside(actionType,Text);return true;}
                 break;
        }

        return false;
    }

    /**
     * true resumes playback and false pauses it. The result is reported right after the request.
     */
    private void actionPlayPause(boolean isPlayer , ResponseReceiveMessage mResponseReceiveMessage){
        PlayerManager.getInstance( activity).onPlayPause(isPlayer);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    /* ///////////////////////////////////////////////////////////////////
    * NUGU INSIDE
    *
    * */

    private void actionNuguInside(eNUGU_SEARCH_N_ACTION_TYPE actionType, String Text){
        // INSIDE commands run only on a VOD that has INSIDE data. Other states only show an
        // explanatory toast, and for player types not listed here nothing happens.
        if (PlayerManager.MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType()) {
            if(InsideData.getInstance().isInsideVod()){
                actionNuguInsideControl(actionType,Text);
            }else{
                AndroidUtil.showToast(mContext, mContext.getString(R.string.vod_inside_nugu_no_inside));
            }
        } else if(PlayerManager.getInstance(activity).isVODMultiView()) {
            AndroidUtil.showToast(mContext,mContext.getString(R.string.vod_inside_nugu_no_inside_play_vod));
        } else if (PlayerManager.MediaType.PROMOTION_VOD_MID == STBGlobal.getInstance().getCurrentPlayerType()){
            if ( PlayerManager.getInstance(activity).isInsideVodPlaying()) {
                AndroidUtil.showToast(mContext,mContext.getString(R.string.vod_inside_nugu_no_inside_play_vod));
            }
        }
    }

    /**
     * Maps the action and text to the type and value strings for PlayerManager.onNuguInside. For
     * example, INSIDE with "ON" gives ("INSIDE", "on"). Texts not listed leave Value null, and
     * INSIDE_set always sends "on".
     */
    private void actionNuguInsideControl(eNUGU_SEARCH_N_ACTION_TYPE actionType, String Text){
        String Type =null;
        String Value =null;

        if (actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE)) {
            Type="INSIDE";
            if("on".equalsIgnoreCase(Text)){
                Value="on";
            }else if("off".equalsIgnoreCase(Text)){
                Value="off";
            }else if("per_foc".equalsIgnoreCase(Text)){
                Value="per_foc";
            }
        }else if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_ALL)){
            Type="INSIDE_ALL";
            if("per_foc".equalsIgnoreCase(Text)){
                Value="per_foc";
            }else if("mus_foc".equalsIgnoreCase(Text)){
                Value="mus_foc";
            }
        } else if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_Appear_Scenes)){
            Type="INSIDE_Appear_Scenes";
            Value=Text;
        }else if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_Music_Scenes)){
            Type="INSIDE_Music_Scenes";
            Value=Text;
        }else if(actionType.equals(eNUGU_SEARCH_N_ACTION_TYPE.INSIDE_set)){
            Type="INSIDE_set";
            Value="on";
        }

        PlayerManager.getInstance(activity).onNuguInside(Type,Value);
    }


    /* ///////////////////////////////////////////////////////////////////
    * Action Section
    *
    * */

    private void actionProcessFavorite( eNUGU_SEARCH_N_ACTION_TYPE actionType, ResponseReceiveMessage mResponseReceiveMessage ) {
        // Without a response message no favorite change is made. The result is sent before the
        // bookmark change is made.
        if(mResponseReceiveMessage == null ) return;
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        if(eNUGU_SEARCH_N_ACTION_TYPE.AddChannelFavorite.equals(actionType)){
            activity.addBookmarkCurrentChannel();
        } else if(eNUGU_SEARCH_N_ACTION_TYPE.RemoveChannelFavorite.equals(actionType)){
            activity.deleteBookmarkCurrentChannel();
        }
    }

    private void actionPlayRctVOD(ResponseReceiveMessage mResponseReceiveMessage) {
        // The log item and the hash below both read fields of mResponseReceiveMessage, so this
        // path needs a non-null message.
        NLUNaviLog.addItem(mResponseReceiveMessage, new NLUNaviLog("SKB_RCU", mResponseReceiveMessage.CtrlType, mResponseReceiveMessage.CtrlValue, mResponseReceiveMessage.PushText));
        PlayObject playObject = new PlayObject();
        playObject.setPlayType(PlayType.DEFAULT);
        playObject.setPlayOption(PlayOption.DEFAULT);
        playObject.getOption().setHideContinue(true);
        playObject.setFromMenu(FromMenu.COMMERCE);
        playObject.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
        // The asynchronous play listener reports through this hash string rather than through the
        // message object.
        String hash= ""+mResponseReceiveMessage.hashCode();
        // Only the first watch-list entry is used. An episode id takes precedence over an
        // episode-resolution id, and start-time resume is disabled. With no history, the
        // PlayObject is played without a series id.
        if(  mSSMVODWatchInfo != null &&  mSSMVODWatchInfo.watchList != null && !mSSMVODWatchInfo.watchList.isEmpty() &&  mSSMVODWatchInfo.watchList.get(0) != null){
            playObject.setSeriesId(mSSMVODWatchInfo.watchList.get(0).getSeriesId());
            if(mSSMVODWatchInfo.watchList.get(0).getEpisodeID() != null ){
                playObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);
                playObject.setEpisodeId(mSSMVODWatchInfo.watchList.get(0).getEpisodeID());
            }else if(mSSMVODWatchInfo.watchList.get(0).getEpisodeResolutionID() != null ){
                playObject.setSearchType(SEARCH_TYPE.EPSD_RSLU);
                playObject.setEpisodeResolutionId(mSSMVODWatchInfo.watchList.get(0).getEpisodeResolutionID());
            }
            playObject.getOption().setUseStartTime(false);
        }

       // Playback is started on the main looper, whatever thread eventAction ran on.
       final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->{
            new PlayManager(playObject, (state, reason, playManager, resultObject) -> {
                LogUtil.debug(LOGD,"PlayManagerListener state: "+state);
                // A listener state of 1 reports "1"; any other state reports "999".
                if(state == 1){
                    NLUNaviLog.sendResult(hash , "1");
                }else{
                    NLUNaviLog.sendResult(hash , "999");
                }
            }).play();
        });
    }

    private void actionCallVOD(ResponseReceiveMessage mResponseReceiveMessage){
        // Looks up the program currently airing on the current channel's service id.
        // getCurrentChannelInfo is dereferenced directly, so it must not be null here.
        final AVProgram avProgram= ScrambleUtil.getCurrentProgramInfo(STBGlobal.getInstance().getCurrentChannelInfo().getSid());
        SendIfNext301 saved301 =new SendIfNext301(SendIfNext301.MenuType.synopsis);
        saved301.setCtrlType(mResponseReceiveMessage.CtrlType);
        saved301.setCtrlValue(mResponseReceiveMessage.CtrlValue);
        saved301.setHash(""+mResponseReceiveMessage.hashCode());
        // The episode-resolution search is set only when a program was found; otherwise the
        // synopsis menu is requested without an id.
        if(avProgram != null) {
            saved301.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
            saved301.setEpsd_rslu_id(avProgram.getVodId());
        }
        // No result is sent here; the control type, control value and hash travel with the 301
        // message instead.
        SendInterfaceManager.getInstance().moveWebAppMenu(saved301);
    }

    /**
     * The sleep call is deferred by 100 ms on the calling thread's looper, after the hide that
     * eventAction has just done.
     */
    private void actionSleep(){
        Handler handler= new Handler(msg -> {
            activity.sleep();
            return false;
        });
        handler.sendEmptyMessageDelayed(0  , 100);
    }

    private void actionSwitchPIP(ResponseReceiveMessage mResponseReceiveMessage) {
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");

        // PIP and live channels are exchanged through a PIP_SWITCH command carrying both service
        // ids.
        int pipServiceId = PlayerManager.getInstance(activity).getPIPServiceId();
        int currnetServiceId= STBGlobal.getInstance().getCurrentChannelInfo().getSid();

        AVDvbService pipAvService=TVSManager.getInstance().getChannelInfoByServiceId(pipServiceId);
        CommandBundle bundle = new CommandBundle( CommandBundle.eCommandBundleType.PIP_SWITCH);
        bundle.putInteger(PipSwich_Pip_channel , pipServiceId);
        bundle.putInteger(PipSwich_Live_channel , currnetServiceId);

        // If the PIP channel is a kids channel, the switch is processed directly; otherwise it
        // goes through processExitKidszone, which takes the same bundle.
        if(pipAvService!= null && KidszoneManager.getInstance().isKidsChannel(pipAvService.getSid())){
            activity.processBundle(bundle);
        }else{
            KidszoneManager.getInstance().processExitKidszone( bundle );
        }
    }

    /**
     * true requests the next episode and false the previous one. The result is sent before the
     * request.
     */
    private void actionPlaySeries(ResponseReceiveMessage mResponseReceiveMessage , boolean isNext){
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        PlayerManager.getInstance(activity).onRequestPlay(isNext);
    }

     /**
      * "Slow" and "Fast" use their trick types with 800. Any other text becomes a specific speed
      * in thousandths, for example "1.5" gives 1500.
      */
     private void actionPlaySpeed(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");

         if("Slow".equalsIgnoreCase(Text)){
            PlayerManager.getInstance(activity).onForwardTrickMode(PlayBarConst.TrickType.SLOW, 800);
         }else if("Fast".equalsIgnoreCase(Text)){
             PlayerManager.getInstance(activity).onForwardTrickMode(PlayBarConst.TrickType.FAST, 800);
         }else{
             int step = computeActionPlaySpeed(Text);
             PlayerManager.getInstance(activity).onForwardTrickMode(PlayBarConst.TrickType.SPECIFIC, step);
         }

        // After the speed change, a paused-VOD synopsis popup, if present, is cleared so it does
        // not cover playback.
        if(activity!= null) {
            boolean isSynopsis = UIControlManager.getInstance(activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
            if(isSynopsis){
                CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
                activity.processBundle(bundle);
            }
        }
     }

     /**
      * Returns the rate times 1000 for the listed texts only. "1" and "1.0" both give 1000, and an
      * unlisted text such as "3" falls back to 800.
      */
     private int computeActionPlaySpeed(String Text){
         int output=800;
         if("0.8".equalsIgnoreCase(Text)){
             output=800;
         }else if("1".equalsIgnoreCase(Text)||"1.0".equalsIgnoreCase(Text)){
             output=1000;
         }else if("1.2".equalsIgnoreCase(Text)){
             output=1200;
         }else if("1.5".equalsIgnoreCase(Text)){
             output=1500;
         }else if("2".equalsIgnoreCase(Text)){
             output=2000;
         }else if("4".equalsIgnoreCase(Text)){
             output=4000;
         }else if("8".equalsIgnoreCase(Text)){
             output=8000;
         }else if("16".equalsIgnoreCase(Text)){
             output=16000;
         }

         return output;
     }

     private void actionPlayTime(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        // The success result is sent before parsing, so a text that getTime cannot handle still
        // reports "1" while no seek happens.
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
         int timeTarget;
         try {
             timeTarget= getTime(Text);
             PlayerManager.getInstance(activity).onSeekMedia(timeTarget);

             if(activity!= null) {
                 boolean isSynopsis = UIControlManager.getInstance(activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
                 if(isSynopsis){
                     CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                     bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
                     activity.processBundle(bundle);
                 }
             }
         }catch (Exception e){
             e.printStackTrace();
         }
     }

     /**
      * keycode is used only when Text is empty: one key press after 300 ms. Otherwise the player
      * jumps by the duration in Text in the direction given by controlType.
      */
     private void actionPlayRWandFF(String Text ,ResponseReceiveMessage mResponseReceiveMessage , int keycode, BtvMediaPlayer.ControlType controlType){
         NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
         if(Text==null||Text.isEmpty()){
             clickKeyEvent( activity, keycode, 1 , 300);
             return;
         }
         int timeTarget;
         try {
             timeTarget= getTime(Text);
             PlayerManager.getInstance(activity).onJumpMedia(controlType,timeTarget);
             if(activity!= null) {
                 boolean isSynopsis = UIControlManager.getInstance(activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
                 if(isSynopsis){
                     CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                     bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
                     activity.processBundle(bundle);
                 }
             }
         }catch (Exception e){
             e.printStackTrace();
         }
     }

     // Converts a duration such as "1h20m5s" to milliseconds
     private int getTime(String Text){
         // For "1h20m5s": hours from "1" give 3600000, minutes from "20" between h and m give
         // 1200000, and seconds from "5" give 5000, for a total of 4805000. A missing h makes
         // indexOf return -1, so the minute part starts at 0; "20m" gives 1200000. Totals overflow
         // int beyond about 596 hours.
         int timeTargetHour;
         int timeTargetMin;
         int timeTargetSec;
         int timeTarget;

         timeTargetHour=Text.contains("h")?AndroidUtil.getIntValue(Text.substring(0 , Text.indexOf("h")))*60*60*1000:0;
         timeTargetMin=Text.contains("m")?AndroidUtil.getIntValue(Text.substring(Text.indexOf("h")+1 , Text.indexOf("m")))*60*1000:0;
         // Without an m, the seconds part also starts at 0, so "30s" gives 30000, but "1h30s"
         // passes "1h30" to getIntValue.
         timeTargetSec=Text.contains("s")?AndroidUtil.getIntValue(Text.substring(Text.indexOf("m")+1, Text.indexOf("s")))*1000:0;
         timeTarget= timeTargetHour+timeTargetMin+timeTargetSec;

         return timeTarget;
     }

    /**
     * Maps a color or option button name, case-insensitively, to one simulated key press after 300
     * ms. An unknown name sends no key and no result.
     */
    private void actionButton(String Text ,ResponseReceiveMessage mResponseReceiveMessage) {
        if("Green".equalsIgnoreCase(Text)){
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
            clickKeyEvent(activity, KeyEvent.KEYCODE_MEDIA_STOP, 1 ,300);
        }
        else if("Blue".equalsIgnoreCase(Text)){
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
            clickKeyEvent(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 1 ,300);
        }else if("Red".equalsIgnoreCase(Text)){
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
            clickKeyEvent(activity, KeyEvent.KEYCODE_MEDIA_REWIND, 1 ,300);
        }else if("Yellow".equalsIgnoreCase(Text)){
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
            clickKeyEvent(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1 ,300);
        }else if("Option".equalsIgnoreCase(Text)){
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
            clickKeyEvent(activity, 10393, 1 ,300);
        }
    }

    private void actionFindRCU(ResponseReceiveMessage mResponseReceiveMessage) {
        // Explicit service intent to the bluetooth package; the result is sent once startService
        // returns.
        Intent intent = new Intent("com.evtavik.intent.action.FIND_ME");
        intent.setPackage("com.evtavik.btv.bluetooth");
        activity.startService(intent);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    /**
     * Text is read as "reference:keyword", and only the reference is sent. For "abc:def" the
     * reference is "abc". Without a colon, or with null text, the exception is logged and an empty
     * reference is sent.
     */
    private void actionRecommend( String Text,ResponseReceiveMessage mResponseReceiveMessage ) {
        LogUtil.debug(LOGD , "recommend extra : " + Text);
        String referenceName ="";
        String keyword ="";
        try{
            int idx = Text.indexOf(":");
            referenceName = Text.substring(0,idx);
            keyword = Text.substring(idx+1,Text.length());
        }catch(Exception e){
            LogUtil.debug(LOGD , "Recommed Error : " + e.toString());
        }
        LogUtil.debug(LOGD , "recommend referenceName : " + referenceName + ", keyword : " + keyword);
        NLUManager.getInstance().requestRecommendVODList( activity , mIsNUGU , referenceName , mResponseReceiveMessage);
    }

    /**
     * Kidszone and Zemkids texts launch Zemkids; the Albert texts go straight to processTvApp. For
     * any other app, an active kidszone is exited first with the request carried in a NUGU_TVAPP
     * bundle, and the main activity is raised if the YouTube service is in front.
     */
    private void actionTvApp(String Text ,ResponseReceiveMessage mResponseReceiveMessage) {
        if ("KidszoneON".equalsIgnoreCase(Text)||"zemkidsapp".equalsIgnoreCase(Text)) {
            actionTvAppKidszoneAndZemKids(mResponseReceiveMessage);
        }else if ("AliveFairyTaleON".equalsIgnoreCase(Text)) {
            actionTvAppKProject(mResponseReceiveMessage);
        } else if ("PororoTalkOn".equalsIgnoreCase(Text)) {
            actionTvAppPororoTalk(mResponseReceiveMessage);
        }else if("AlbertFreeOn".equalsIgnoreCase(Text)
                ||"AlbertGameOn".equalsIgnoreCase(Text)
                ||"AlbertMultiOn".equalsIgnoreCase(Text)
                ||"AlbertMathOn".equalsIgnoreCase(Text)
                ||"AlbertEnglishOn".equalsIgnoreCase(Text)){
            processTvApp(Text ,mResponseReceiveMessage);
        }else {

            if(KidszoneManager.getInstance().getKidszone()){
                STBGlobal.getInstance().bringToFrontMainActivity();
                CommandBundle bundle= new CommandBundle(CommandBundle.eCommandBundleType.NUGU_TVAPP);
                bundle.putString("DATA_EXTRA",Text);
                bundle.putObject("DATA_REQUEST" , mResponseReceiveMessage);
                KidszoneManager.getInstance().processExitKidszone(bundle);
                return;
            }else{

                if( AppStats.isForeground( AppStats.GOOGLE_SERVICE_YOUTUBE ) ) {
                    STBGlobal.getInstance().bringToFrontMainActivity();
                }
                processTvApp(Text,mResponseReceiveMessage);
            }

        }
    }

    /**
     * Launches the app by its vass id, clears the LIVE_WING fragment, and reports success without
     * waiting for the launch.
     */
    private void actionTvAppPororoTalk(ResponseReceiveMessage mResponseReceiveMessage ){
        AppLaunchItem appLaunchItem = new AppLaunchItem();
        appLaunchItem.setVassId(mPororoTalkVassId);
        TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
        activity.processBundle(bundle);

        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    private void actionTvAppKProject(ResponseReceiveMessage mResponseReceiveMessage ){
        // Zemkids is started with the bundle built by makeKprojectUseLoadingBundle, followed by
        // the same LIVE_WING clear and success result as PororoTalk.
        TvAppManager.getInstance( activity ).launchZemKids(ZemkidsInterface.makeKprojectUseLoadingBundle());
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
        activity.processBundle(bundle);

        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    private void actionTvAppKidszoneAndZemKids(ResponseReceiveMessage mResponseReceiveMessage ){
        // When the current channel is of type VOD_CHANNEL, the web screen is told to leave it
        // before Zemkids launches.
        if(STBGlobal.getInstance().getCurrentChannelInfo()!= null && STBGlobal.getInstance().getCurrentChannelInfo().getChannelType()==LivePlayer.VOD_CHANNEL){
            SendInterfaceManager.getInstance().sendRefreshWebScreen("EXIT_VIRTUAL_VOD_CHANNEL");
        }

        TvAppManager.getInstance( activity ).launchZemKids(ZemkidsInterface.makeHomeUseLoadingBundle());
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody data= new NewMenuNaviActionBody();
        // No result is sent from this path; the control type and value travel in the
        // menu-navigation event instead.
        if(mResponseReceiveMessage!= null){
            data.setAlbertControl(mResponseReceiveMessage.CtrlType);
            data.setAlbertValue(mResponseReceiveMessage.CtrlValue);
        }
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ZEMKIDS)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ZEM_KIDS_HOME)
                .setActionBody(data);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Only "Setting" and "MyBtv" are handled, and matching is case-sensitive. For "Setting",
     * nothing is done beyond raising an inactive app. Any other text sends no result.
     */
    private void actionMenu(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        if("Setting".equals(Text)){
            if(!activity.isActive()){
                requestForeground(Text);
            }
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        }else if("MyBtv".equals(Text)){
            if(!activity.isActive()){
                requestForeground(Text);
            }else{
                SendIfNext301 saved301= new SendIfNext301(SendIfNext301.MenuType.myBtv);
                SendInterfaceManager.getInstance().moveWebAppMenu(saved301);
            }
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        }

    }

    /**
     * Each text, matched case-insensitively, selects one NLUManager list request, which reports
     * its own result. An unknown text does nothing.
     */
    private void actionMyBtv(String Text , ResponseReceiveMessage mResponseReceiveMessage) {
        if("MyChannel".equalsIgnoreCase(Text)){
            NLUManager.getInstance().requestFavorLiveList( activity , mIsNUGU, mResponseReceiveMessage);
        }
        else if ("RctViewVOD".equalsIgnoreCase(Text)) {
            NLUManager.getInstance().requestRecentVODList( activity, mIsNUGU, mResponseReceiveMessage);
        }
        else if ("MyESTVOD".equalsIgnoreCase(Text)) {
            NLUManager.getInstance().requestMyCollectionVODList( activity, mIsNUGU, mResponseReceiveMessage);
        }
        else if ("VODwish".equalsIgnoreCase(Text)) {
            NLUManager.getInstance().requestFavorVodList( activity, mIsNUGU, mResponseReceiveMessage);
        }
    }

    /* ///////////////////////////////////////////////////////////////////////////////////////////
     *	PIP_ON/OFF
     *
     *
     *  */

    private void actionPIPOn(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        // Text is passed through as the PIP channel number, without being checked here.
        PlayBundle bundle = new PlayBundle( PlayBundle.ePlayType.PIP_LIVE );
        bundle.putString( "DATA_STRING_CHANNEL_NUMBER", Text );
        bundle.putBoolean("DATA_BOOLEAN_NUGU_SEARCH", true);
        activity.processBundle(bundle);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    private void actionPIPOff(ResponseReceiveMessage mResponseReceiveMessage){
        PlayBundle bundle = new PlayBundle( PlayBundle.ePlayType.STOP_PIP_LIVE );
        activity.processBundle(bundle);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    /**
     * OFF leaves multiview. ON opens it, but returns with no result if multiview is already
     * active. MY opens the user's channel set, and any other text is read as a channel index. The
     * bundle is delivered by relaunch when the activity is inactive, otherwise through
     * processExitKidszone.
     */
    private void actionMultiView(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        CommandBundle bundle;
        if("OFF".equalsIgnoreCase(Text)){
            actionMultiviewOff(mResponseReceiveMessage);
        }else {
            if("ON".equalsIgnoreCase(Text)){
                bundle =actionMultiviewOn();
                if(bundle == null) return;
            }else if("MY".equalsIgnoreCase(Text)){
                bundle =actionMultiviewMy();

            }else {
               bundle =actionMultiviewSelectIndex(Text);
            }

            if(!activity.isActive()){
                requestForeground(bundle);
            }else{
                KidszoneManager.getInstance().processExitKidszone(bundle);
            }

        }
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    /**
     * Unlike selectIndex, the number is used as given, so "3" gives 3. Empty or invalid text gives
     * 0.
     */
    private CommandBundle actionMultiviewSelectIndex(String Text){
        int idx=0;
        try {
            if(Text==null||Text.isEmpty()){
                idx=0;
            }else {
                idx = Integer.parseInt(Text);
            }
        }catch(Exception e) {
            LogUtil.debug(LOGD, "SelectIndex error : " + e.toString());
        }

        CommandBundle bundle= new CommandBundle(CommandBundle.eCommandBundleType.KEY_MULTIVIEW_NUGU_MY_INDEX);
        bundle.putInteger("KEY_MULTIVIEW_NUGU_MY_EXTRA_INDEX", idx);
        return bundle;
    }

    private CommandBundle actionMultiviewMy(){
        // A null or empty channel list from getMyChannel1 selects the KEY_MULTIVIEW_NUGU_MY_NO
        // command instead of KEY_MULTIVIEW_NUGU_MY.
        CommandBundle bundle = STBAPIManager.getInstance().getMyChannel1() == null || STBAPIManager.getInstance().getMyChannel1().isEmpty()? new CommandBundle(CommandBundle.eCommandBundleType.KEY_MULTIVIEW_NUGU_MY_NO):
                new CommandBundle(CommandBundle.eCommandBundleType.KEY_MULTIVIEW_NUGU_MY);

        return bundle;
    }

    private CommandBundle actionMultiviewOn(){
        // Returns null when multiview is already the current player type, which makes
        // actionMultiView stop without sending a result.
        if(PlayerManager.MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()){
            CommandBundle bundleMultiview = new CommandBundle(CommandBundle.eCommandBundleType.KEY_MULTIVIEW);
            return bundleMultiview;
        }
        return null;
    }

    private void actionMultiviewOff(ResponseReceiveMessage mResponseReceiveMessage ){
        PlayerManager.MediaType currentPlayType = STBGlobal.getInstance().getCurrentPlayerType();
        if(PlayerManager.MediaType.MULTIVIEW == currentPlayType){
            // A single simulated key press is sent 300 ms later, and only while multiview is
            // active.
            clickKeyEvent(activity , 385, 1 ,300);
            NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
        }
    }

    /**
     * Live goes back with a BACK key after clearing fragments. A virtual-VOD-channel VOD shown
     * under a visible home fragment also uses BACK. Other VOD and promotion types, and VOD
     * multiview, start live playback instead. The result is sent in every case.
     */
    private void actionPrevCH(ResponseReceiveMessage mResponseReceiveMessage ){
        PlayerManager.MediaType currentPlayType = STBGlobal.getInstance().getCurrentPlayerType();
        BaseFragment fragment= UIControlManager.getInstance(activity).getCurrentFragment();
        if(PlayerManager.MediaType.LIVE == currentPlayType){
            activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
            clickKeyEvent(activity , KeyEvent.KEYCODE_BACK, 1 ,300);
        }else if((fragment instanceof HomeFragment)&& !fragment.isFragmentHidden() && "VIRTUAL_VOD_CHANNEL".equals(STBGlobal.getInstance().getLastWebMenu())&& (PlayerManager.MediaType.VOD == currentPlayType)
                && "VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())
                ){
            clickKeyEvent(activity , KeyEvent.KEYCODE_BACK, 1 ,300);
        }else if(PlayerManager.MediaType.VOD == currentPlayType
                || PlayerManager.MediaType.PROMOTION_VOD_END == currentPlayType
                || PlayerManager.MediaType.PROMOTION_VOD_MID == currentPlayType
                || PlayerManager.MediaType.PROMOTION_VOD_START == currentPlayType
        ){
            activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
            PlayBundle bundle = new PlayBundle( PlayBundle.ePlayType.LIVE );
            bundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
            activity.processBundle(bundle);
        }else if(PlayerManager.MediaType.MULTIVIEW == currentPlayType && PlayerManager.getInstance(activity).isVODMultiView() ){
            activity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
            PlayBundle bundle = new PlayBundle( PlayBundle.ePlayType.LIVE );
            bundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
            activity.processBundle(bundle);
        }

        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    private void actionGuide( ResponseReceiveMessage mResponseReceiveMessage) {

        // When either package is in front, a simulated key press is sent after 1000 ms and no
        // result is reported.
        boolean isZem= AppStats.isForeground("com.evtavik.zemkids");
        boolean isSenior= AppStats.isForeground("com.evtavik.senior");
        if(isZem|| isSenior) {
            activity.runOnUiThread(() -> clickKeyEvent(activity, 388, 1, 1000));
            return;
        }

        // Otherwise the web fragment is cleared with its state saved, and the live schedule is
        // requested.
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
        activity.processBundle(bundle);
        SendInterfaceManager.getInstance().navigateLiveSchedule(null);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    private void actionMuteOnOff(boolean onOff , ResponseReceiveMessage mResponseReceiveMessage){
        // true mutes and false unmutes; the result is sent right away.
        SimpleAudioManager.getInstance().setAudioMute(onOff);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }

    /* ///////////////////////////////////////////////////////////////////
     *	Key Event Navigation
     *
     *
     *  */

    private void actionClickKeyEvent(int keycode, int count, int delay,ResponseReceiveMessage mResponseReceiveMessage ) {
        // Shared by the key-based commands: schedules the presses and reports success without
        // waiting for them.
        clickKeyEvent(activity, keycode, count , delay);
        NLUNaviLog.sendResult(mResponseReceiveMessage , "1");
    }


    /* ///////////////////////////////////////////////////////////////////
	 *	Channel_tune Navigation
	 *
	 *
	 *  */
    private void actionChannelTune(String Text, ResponseReceiveMessage mResponseReceiveMessage){
        // For KEY_UP or KEY_DOWN, Text is the number of presses, read by getIntValue with 1 as its
        // second argument. For NAME or NUM, Text is passed to channelMove, which parses it as a
        // channel number.
        if(mChannelMoveMessage.equals(eNUGU_CHANNEL_MOVE.CHANNEL_KEY_DOWN)){
            actionClickKeyEvent(KeyEvent.KEYCODE_CHANNEL_DOWN, AndroidUtil.getIntValue(Text,1), 300 , mResponseReceiveMessage);
        }else if(mChannelMoveMessage.equals(eNUGU_CHANNEL_MOVE.CHANNEL_KEY_UP)){
            actionClickKeyEvent(KeyEvent.KEYCODE_CHANNEL_UP, AndroidUtil.getIntValue(Text,1) , 300, mResponseReceiveMessage);
        }else if(mChannelMoveMessage.equals(eNUGU_CHANNEL_MOVE.CHANNEL_NAME)){
            channelMove(STBGlobal.getInstance(), activity, Text, mResponseReceiveMessage);
        }else if(mChannelMoveMessage.equals(eNUGU_CHANNEL_MOVE.CHANNEL_NUM)){
            channelMove(STBGlobal.getInstance(), activity, Text, mResponseReceiveMessage);
        }
    }

    /* ///////////////////////////////////////////////////////////////////
    *	Play Navigation
    *
    *
    *  */
    private void actionPlay(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        // Converts the 1-based number spoken by the user to a 0-based index; "2" plays item 1.
        int rs= selectIndex(Text);
        NLUManager.getInstance().requestPlayIdx(rs , mResponseReceiveMessage);
    }

    /* ///////////////////////////////////////////////////////////////////
	 *	Click Navigation
	 *
	 *
	 *  */
    private void actionClick(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        int rs= selectIndex(Text);
        // "999" is passed through unchanged instead of becoming 998, so NLUManager can tell it
        // apart from an item index.
        if("999".equalsIgnoreCase(Text))rs=999;
        NLUManager.getInstance().requestClickIdx(rs, mResponseReceiveMessage);
    }

    /* ///////////////////////////////////////////////////////////////////
	 *	Focus_move Navigation
	 *
	 *
	 *  */
    private void actionFocusMove(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        int rs= selectIndex(Text);
        NLUManager.getInstance().requestFocusIdx(rs, mResponseReceiveMessage);
    }

    /**
     * Converts 1-based text to a 0-based index, clamped at 0. "3" gives 2, while "1", "0", "-5",
     * empty, null and non-numeric text all give 0.
     */
    public int selectIndex(String Text){
        int index=0;
        try {
            if(Text!= null&& !Text.isEmpty())index= Integer.parseInt(Text);
        }
        catch (Exception e){
            LogUtil.debug(LOGD , "SelectIndex error : " + e.toString());
            return 0;
        }
        index--;
        return index<0?0:index;
    }

    private void actionRequest(String Text , ResponseReceiveMessage mResponseReceiveMessage){
        if(isQVSMag== false) hideToast();
        // When the request's control type is "AlbertSearch" (case-insensitive), the Albert search
        // is used; otherwise the general search runs.
        if(mResponseReceiveMessage!= null && "AlbertSearch".equalsIgnoreCase(mResponseReceiveMessage.CtrlType)){
            NLUManager.getInstance().requestAlbertSearch( activity , Text , mIsNUGU , mResponseReceiveMessage);
        }else{
            NLUManager.getInstance().requestSearch( activity , Text , mIsNUGU , mResponseReceiveMessage);
        }

    }

    public boolean isShow(){
        LogUtil.debug(LOGD , "isShow | " + mIsShow);
        return mIsShow;
    }

    /**
     * The item is recorded before the check starts, so processTvApp sees the update as in progress
     * from that moment.
     */
    private void checkUpdate(SSMApplicationItem bookmarkItem) {
        LogUtil.info(LOGD, "checkUpdate() called");
        if (bookmarkItem == null) {
            LogUtil.error(LOGD, "checkUpdate() bookmarkItem is null");
            return;
        }
        mUpdateApplicationItem = bookmarkItem;
        TvAppManager.getInstance(activity).checkUpdate( bookmarkItem );
    }


    /**
     * A finished or failed download (isDownload false) clears the in-progress item. A true value,
     * a null activity or an item without a vass id changes nothing.
     */
    private TvAppDownloadObserver mAppDownloadObserver = (isDownload, appDownloadItem) -> {
        LogUtil.info(LOGD, "mAppDownloadObserver.onAppDownloadChange() called. isDownload : " + isDownload);
        if(activity == null){
            LogUtil.error(LOGD, "mAppDownloadObserver.onAppDownloadChange() Activity is null");
            return;
        }
        if( appDownloadItem == null || appDownloadItem.getVassId() == null){
            LogUtil.error(LOGD, "mAppDownloadObserver.onAppDownloadChange() appDownloadItem : " + appDownloadItem);
            return;
        }
        if(!isDownload){

            mUpdateApplicationItem = null;
        }
    };

    public void setRecentVODList(SSMVODWatchInfo info){
        mSSMVODWatchInfo=info;
    }

    /**
     * Browser and Ziller look up their item in the popular list and start an update check,
     * skipping an item that is already being checked. SmartHome is started directly. Fitday and
     * karaoke are launched without a result, and the Albert apps are launched and announced
     * through menu navigation.
     */
    public void processTvApp(String Text, ResponseReceiveMessage response) {
        LogUtil.info(LOGD, "processTvApp() extra : " + Text);
        SSMApplicationListInfo appInfo;
        if ("BrowserON".equalsIgnoreCase(Text)) {
            appInfo = SSMDataUtil.getInstance().getApplicationInfo(true);
            // A missing application list shows an error toast and sends no result.
            if (appInfo == null) {
                AndroidUtil.showToast(mContext,R.string.toast_error);
                return;
            }
            List<SSMApplicationItem> recommendList = appInfo != null ? appInfo.popularList : null;
            if (recommendList != null) {
                // The loop does not stop at the first match, so every entry with this vass id
                // starts a check and sends a result.
                for (SSMApplicationItem item : recommendList) {
                    if (item.vass_id.equalsIgnoreCase("browser_uhd")) {
                        if (mUpdateApplicationItem == item) {
                            LogUtil.debug(LOGD, "TvApp Update already in operation.");
                            return;
                        }
                        // The observer is registered on each request; how repeated registration
                        // behaves depends on TvAppManager.addObserver.
                        TvAppManager.getInstance( activity ).addObserver( mAppDownloadObserver );
                        checkUpdate( item );
                        NLUNaviLog.sendResult(response, "1");
                    }
                }
            }
        } else if ("ZillerON".equalsIgnoreCase(Text)) {
            appInfo = SSMDataUtil.getInstance().getApplicationInfo(true);

            if (appInfo == null) {
                AndroidUtil.showToast(mContext,R.string.toast_error);
                return;
            }
            List<SSMApplicationItem> recommendList = appInfo != null ? appInfo.popularList : null;
            if (recommendList != null) {
                for (SSMApplicationItem item : recommendList) {
                    if (item.vass_id.equalsIgnoreCase("tj_ziller_and")) {
                        if (mUpdateApplicationItem == item) {
                            LogUtil.debug(LOGD, "TvApp Update already in operation.");
                            return;
                        }
                        TvAppManager.getInstance( activity ).addObserver( mAppDownloadObserver );
                        checkUpdate( item );
                        NLUNaviLog.sendResult(response, "1");
                    }
                }
            }

        } else if ("SmartHomeON".equalsIgnoreCase(Text)) {
            appInfo = SSMDataUtil.getInstance().getApplicationInfo(true);
            if (appInfo == null) {
                AndroidUtil.showToast(mContext,R.string.toast_error);
                return;
            }
            List<SSMApplicationItem> recommendList = appInfo != null ? appInfo.popularList : null;
            if (recommendList != null) {
                for (SSMApplicationItem item : recommendList) {
                    if (item.vass_id.equalsIgnoreCase("iot_app")) {
                        // Launches the matched item by package name and vass id, with no update
                        // check.
                        TvAppManager.getInstance( activity ).startActivitySafely(item.package_name, item.vass_id );
                        NLUNaviLog.sendResult(response, "1");
                    }
                }
            }
        } else if ("FitdayOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mFitDayVassId);
            // No result is sent for this launch or for the karaoke launch below.
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
        } else if ("KyentOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mKYKaraokeVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
        }else if ("AlbertFreeOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mAlbertFreeVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
            // Albert launches report through menu navigation, which carries the control type and
            // value, rather than through sendResult.
            sendMenuNaviAlbertAppStart(response, mAlbertFreeVassId);
        }else if ("AlbertGameOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mAlbertGameVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
            sendMenuNaviAlbertAppStart(response, mAlbertGameVassId);
        }else if ("AlbertMultiOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mAlbertMultiVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
            sendMenuNaviAlbertAppStart(response, mAlbertMultiVassId);
        }else if ("AlbertMathOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mAlbertMathVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
            sendMenuNaviAlbertAppStart(response, mAlbertMathVassId);
        }else if ("AlbertEnglishOn".equalsIgnoreCase(Text)) {
            AppLaunchItem appLaunchItem;
            appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(mAlbertEnglishVassId);
            TvAppManager.getInstance( activity ).launchTvApp( appLaunchItem );
            sendMenuNaviAlbertAppStart(response, mAlbertEnglishVassId);
        }
    }

    /**
     * Builds a PAGE_SHOW event for the Albert app page whose contents item has type "app" and the
     * given vass id. The title is added only when the app item can be looked up; a lookup failure
     * is ignored and the event is still sent.
     */
    private void sendMenuNaviAlbertAppStart(ResponseReceiveMessage response, String vass_id){
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody data= new NewMenuNaviActionBody();
        NewMenuNaviContentsBodyItem item= new NewMenuNaviContentsBodyItem();
        if(response!= null) {
            data.setAlbertControl(response.CtrlType);
            data.setAlbertValue(response.CtrlValue);
        }
        item.setType("app");
        item.setAppId(vass_id);

        try{
            SSMApplicationItem appInfo=TvAppManager.getInstance( STBGlobal.getInstance().getMainActivity() ).getApplicationItem(vass_id);
            if(appInfo!= null)item.setTitle(appInfo.title);

        }catch ( Exception e){}
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_APP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_APP)
                .setActionBody(data)
                .setContentsBody(item)
                ;

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    @Deprecated
    public void hideToastForSearch(){

    }
}
