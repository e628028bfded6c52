/*
 * Drives the in-player Inside overlay during VOD playback. It shows and hides a root layout that
 * holds a tab home, scene collections, person detail, shopping detail and a no-data screen, and it
 * runs continuous scene play, which jumps the video from one tagged scene to the next. The
 * three-argument getInstance builds the shared instance and inflates the layout; startInsideFunc
 * then loads data through InsideDataManager, and onShowInside shows nothing until that data has
 * arrived. continuePlayScene and getContinueJumpTime read mCurrentContinueItem and the continue
 * list, and move between scenes through a fade overlay whose animation listener does the seek and
 * refreshes the UI. mInsideHandler carries delayed show and hide requests, and initEndVod clears
 * the per-VOD state when playback ends.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.ad.PauseADManager;
import com.evtavik.google.tv.ad.VODAdManager;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeSwitchBtn;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.animation.AnimationData;
import com.evtavik.google.tv.player.inside.continuePlay.CurrentContinueItem;
import com.evtavik.google.tv.player.inside.continuePlay.InsideContinuePlay;
import com.evtavik.google.tv.player.inside.detail.InsideDetail;
import com.evtavik.google.tv.player.inside.home.child.InsideHome;
import com.evtavik.google.tv.player.inside.home.tab.InsideHomeTabAdapter;
import com.evtavik.google.tv.player.inside.home.tab.TabItem;
import com.evtavik.google.tv.player.inside.nugu.InsideNugu;
import com.evtavik.google.tv.player.inside.scenes.InsideScenes;
import com.evtavik.google.tv.player.inside.scenes.InsideScenesUtil;
import com.evtavik.google.tv.player.inside.shopping.InsideShopping;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.playbar.VodPlayBar;
import com.evtavik.google.tv.player.playbar.VodTabHolder;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_011;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_011;

import java.util.ArrayList;

/**
 * All Inside state lives in instance fields that the UI methods share, and the lookups in
 * initLayout need the player view group to already contain cl_inside_root. The visibility of
 * mRootLayout is the only test of whether Inside is showing (isShowInside). onShowInside,
 * showPersonScenes, showMusicScenes and showContinueUiScenes set it VISIBLE, and onHideInside sets
 * it GONE.
 */
public class InsideUiManager {

    private static final String LOGD = "InsideUiManager";
    private MainActivity mMainActivity;
    private Context mContext;

    /**
     * True while the fade overlay is fading in toward a scene change and false while it fades out.
     * fadeAnimation sets it, and onAnimationEnd reads it to decide whether to seek and start the
     * fade-out or to finish.
     */
    private boolean mIsFadeMode = false;
    /**
     * Whether the current collection is shown as the compact continue-play UI (true) or as the
     * full scene collection. showDataCollection stores it, and mServerCallback reads it again when
     * the person response arrives, so the response is shown in the mode in effect at that moment.
     */
    private boolean mIsAlarm = false;
    /**
     * Set from outside through setIsSynopsis. isShowingPersonSynopsis reports true only when this
     * flag is set and the detail layout is visible. It is cleared on hide and at VOD end.
     */
    private boolean mIsSynopsis = false;
    /** Inside Person Scene mode */
    private boolean mIsPersonMode = false;
    /** 이전 Inside 화면으로 복귀할지 여부 */
    private boolean mIsHistoryBack = false;
    /** 연속재생 여부 */
    private boolean mIsContinuePlay = false;

    /**
     * Guards the person-info request. It is set just before the EUXP-011 request is sent, so a
     * second request is ignored while one is in flight. Both callback paths, the reset methods and
     * onShowInside clear it again, so a request that never returns does not block later ones.
     */
    private boolean mIsPersonServerData = false;

    /**
     * Recorded by startInsideFunc. It lets showPersonScenes open Inside even while it is hidden,
     * and it makes onHideInside ask the play bar for the last ending person item.
     */
    private boolean mIsPreviewContents = false;

    /** Contents 하단 플레이바 */
    private VodPlayBar mVodPlayBar;
    /**
     * The player view group that hosts cl_inside_root, the cookie layout and the Inside overlay
     * views. Every lookup in initLayout goes through it or through views found in it.
     */
    private ViewGroup mPlaybarViewGroup;

    /** Inside UI Main layout */
    private ConstraintLayout mRootLayout;
    /** 생동감 바 */
    private ConstraintLayout mHomeLayout;
    private RecyclerView mTabRecyclerView;
    private LinearLayoutManager mTabManager;
    /**
     * Created by showHomeUi the first time the home opens and detached by clearInsideHomeData on
     * hide, so a null adapter means the tab home is not built. Many methods return early on null.
     */
    private InsideHomeTabAdapter mTabAdapter;
    /**
     * Created lazily by requestInsideTabData and discarded by clearInsideHomeData, so each new
     * home session gets a fresh instance.
     */
    private InsideHome mInsideHome;

    /**
     * Built lazily by onCookieTimeInfo from the data manager's cookie list. It is kept across
     * calls until initEndVod hides it and drops it.
     */
    private InsideCookie mInsideCookie;

    /** Inside Scenes UI */
    private ConstraintLayout mScenesLayout;
    /**
     * Controller for the compact continue-play view. When it exists, its continue list takes
     * priority in getContinueList. Each time a compact UI is shown a new one replaces it, and
     * resetContinueLayout drops it.
     */
    private InsideContinuePlay mInsideContinuePlay;
    private InsideScenes mInsideScenes;
    private InsideDetail mInsideDetail;
    private InsideNowView mInsideNowView;
    private InsideShopping mInsideShopping;
    /**
     * Index and scene of the scene now being played in continuous play. The index points into the
     * list from getContinueList and is range-checked against it before use. setContinuePlayScene
     * and getContinueJumpTime replace it, and stopContinuePlay nulls it.
     */
    private CurrentContinueItem mCurrentContinueItem;

    /** Inside Home UI Layout */
    private ConstraintLayout mContinuePlayLayout;
    private ConstraintLayout mDetailLayout;
    private ConstraintLayout mKeyInfoLayout;
    private ConstraintLayout mNoDataInsideLayout;
    /** 아이템 변환 Cross Fade */
    private View mFadeInOut;
    private View mKeyInfoView;
    private Group mInsideFirstKeyInfo;
    private ConstraintLayout mShoppingLayout;
    private ConstraintLayout mSettingRootLayout;

    private View mPrsNoFilmoFocusView;

    private DarkModeSwitchBtn mInsideNoticeSetBtn;
    private DarkModeSwitchBtn mInsideContinuePlayBtn;

    private KeyDelayUtil mKeyDelayUtil;

    private InsideDataManager mInsideDataManager;
    /**
     * Person whose scenes were last requested. The EUXP-011 response is matched against its
     * prs_id, and getCurrentPersonId and getCurrentPersonName read it; both return an empty string
     * when it is null.
     */
    private InsideDataItem.PeopleScenesItem mCenterPersonItem;
    /**
     * Item behind continuous play, typed only as Object: a PeopleScenesItem, MusicItem or
     * InsideSceneItem. Its runtime type picks the scene list in getContinueList and the refresh
     * branch in the fade listener.
     */
    private Object mInsideItem;

    /**
     * Scroll-to-event-scene message built by requestFocusEventTab. It is held until
     * requestInsideTabData shows the tab's data, which sends it once and then nulls it.
     */
    private Message mEventSceneMsg = new Message();

    /**
     * Message codes used here: MSG_SHOW_INSIDE_INDICATOR shows the first-key indicator,
     * MSG_HIDE_INSIDE_UI hides Inside (obj is a Boolean passed as isContinuePlay),
     * MSG_SET_INSIDE_TAB_DATA reloads tab data, MSG_EVENT_LOAD_FOCUS_ITEM scrolls to an event scene
     * (obj is the index), and MSG_HIDE_INSIDE_SCENES shows the scene collection. Returning false lets any default
     * handling also run.
     */
    public Handler mInsideHandler = new Handler(msg -> {
        LogUtil.info(LOGD, "mInsideHandler what : " + msg.what);
        switch (msg.what) {
            case InsideData.InsideUiMessage.MSG_SHOW_INSIDE_INDICATOR:
                showInsideIndicator();
                break;
            case InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI:
                onHideInside((Boolean) msg.obj);
                break;
            case InsideData.InsideUiMessage.MSG_SET_INSIDE_TAB_DATA:
                requestInsideTabData(false);
                break;
            case InsideData.InsideUiMessage.MSG_EVENT_LOAD_FOCUS_ITEM:
                // After scrolling InsideHome to the event scene index, this takes the settings
                // switches out of focus navigation and re-marks the selected tab holder.
                requestScrollEventSceneFocus((Integer) msg.obj);
                settingBtnFocusable(false);
                setTabHolderSelected();
                break;
            case InsideData.InsideUiMessage.MSG_HIDE_INSIDE_SCENES:
                insideHomeUiShow("SCENE_COLLECTION_LAYOUT");
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * Single shared instance. Only the three-argument getInstance assigns it, so the no-argument
     * getInstance returns null until that has run.
     */
    private static InsideUiManager sInsideManager;

    public static InsideUiManager getInstance() {
        return sInsideManager;
    }

    /**
     * Creates the manager on the first call. Later calls ignore their arguments and return the
     * existing instance, so the play bar and view group passed first stay bound to it.
     */
    public static InsideUiManager getInstance(MainActivity mainActivity, VodPlayBar vodPlayBar, ViewGroup playerViewGroup) {
        LogUtil.info(LOGD, "getInstance() called");
        if (sInsideManager == null) {
            sInsideManager = new InsideUiManager(mainActivity, vodPlayBar, playerViewGroup);
        }
        return sInsideManager;
    }

    /**
     * The application context serves strings, animations and toasts, while the activity is used
     * for inflation and manager lookups. initLayout must run before initLayoutResource, because
     * the second sets backgrounds on views the first finds.
     */
    public InsideUiManager(MainActivity mainActivity, VodPlayBar vodPlayBar, ViewGroup playerViewGroup) {
        mMainActivity = mainActivity;
        mContext = mainActivity.getApplicationContext();
        mVodPlayBar = vodPlayBar;
        mPlaybarViewGroup = playerViewGroup;

        mKeyDelayUtil = new KeyDelayUtil(LOGD);
        initLayout();
        initLayoutResource();
    }

    /**
     * Inflates vod_inside_layout into cl_inside_root and then looks up the Inside views; the
     * lookups only succeed after the inflate, so it comes first. Key listeners are attached to the
     * no-data layout, both settings switches and the no-filmography placeholder.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        /** Inside Layout 초기화 */
        ConstraintLayout insideRootLayout = mPlaybarViewGroup.findViewById(R.id.cl_inside_root);
        insideRootLayout.addView((ConstraintLayout) LayoutInflater.from(mMainActivity).inflate(R.layout.vod_inside_layout, insideRootLayout, false));

        mRootLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_root_layout);

        mHomeLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_home_layout);
        mTabRecyclerView = mHomeLayout.findViewById(R.id.inside_home_tab_recyclerview);
        mTabManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTabRecyclerView.setLayoutManager(mTabManager);
        mTabRecyclerView.addItemDecoration(new InsideData.InsideDecorationHorizontal(52f, 52f, 4f, -1));

        mInsideFirstKeyInfo = mPlaybarViewGroup.findViewById(R.id.gr_inside_key_info);

        mFadeInOut = mPlaybarViewGroup.findViewById(R.id.v_vod_inside_scene_fade);

        mDetailLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_characters_detail);
        mScenesLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_characters_scene_root);
        mContinuePlayLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_continue_play_root);
        mKeyInfoLayout = mPlaybarViewGroup.findViewById(R.id.v_main_inside_key_info_layout);
        mShoppingLayout = mPlaybarViewGroup.findViewById(R.id.v_inside_shopping_layout);
        mKeyInfoView = mKeyInfoLayout.findViewById(R.id.v_main_inside_key_img);

        mNoDataInsideLayout = mRootLayout.findViewById(R.id.v_main_inside_no_data_layout);
        mNoDataInsideLayout.setOnKeyListener(mNoDataKeyListener);

        mSettingRootLayout = mRootLayout.findViewById(R.id.inside_root_setting_layout);
        mInsideContinuePlayBtn = mRootLayout.findViewById(R.id.inside_continue_play_setting_btn);
        mInsideContinuePlayBtn.setOnKeyListener(mSwitchBtnKeyListener);
        mInsideNowView = mPlaybarViewGroup.findViewById(R.id.v_main_inside_now_layout);

        /** Option Menu 버튼 */
        mInsideNoticeSetBtn = mRootLayout.findViewById(R.id.inside_notice_setting_btn);
        mInsideNoticeSetBtn.setOnKeyListener(mSwitchBtnKeyListener);

        mPrsNoFilmoFocusView = mRootLayout.findViewById(R.id.inside_person_no_filmo_focus_view);
        // Key handling for the placeholder that gets focus when a person has no filmography.
        // Navigation, OK and skip keys are consumed without action, so focus stays put. EXIT and
        // BACK close Inside and are consumed. Hide and number keys close Inside but stay
        // unconsumed, so they still reach later handlers.
        mPrsNoFilmoFocusView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isConsume = false;
                int action = keyEvent.getAction();
                KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);

                // A key code that maps to no remote key type is classified again as a gamepad key
                // before the checks below.
                if (type == null || type == KeyEventBundle.eKeyEventType.NONE) {
                    type = KeyEventBundle.getPadKeyEventType(keyCode);
                }

                if (action == KeyEvent.ACTION_DOWN) {
                    if (InsideData.getInstance().mDpadKeys.contains(type) || KeyEventBundle.eKeyEventType.OK == type
                            || KeyEventBundle.eKeyEventType.NEXT_FORWARD == type || KeyEventBundle.eKeyEventType.PREV_REWIND == type) {
                        isConsume = true;
                    } else if (KeyEventBundle.eKeyEventType.EXIT == type || KeyEventBundle.eKeyEventType.BACK == type) {
                        onHideInside();
                        isConsume = true;
                    } else if (InsideData.getInstance().mHideKeys.contains(type) || InsideData.getInstance().mNumKeys.contains(type)) {
                        onHideInside();
                    } else {
                        InsideScenesUtil.isPlayControlKey(keyCode);
                    }
                }
                return isConsume;
            }
        });
    }

    /**
     * Applies the bottom scrim and the Inside logo, intro-info, arrow and key-cancel images
     * through Res. It works on views found by initLayout.
     */
    private void initLayoutResource() {
        LogUtil.info(LOGD, "initLayoutResource() called.");

        AndroidUtil.setScrimVodBottom(mRootLayout.findViewById(R.id.v_inside_bottom_bg));
        Res.setBackground(mHomeLayout.findViewById(R.id.inside_home_logo), Res.drawable.img_vod_inside);
        Res.setBackground(mPlaybarViewGroup.findViewById(R.id.vod_intro_inside_info), Res.drawable.img_vod_inside);
        Res.setBackground(mPlaybarViewGroup.findViewById(R.id.vod_intro_inside_info_arrow), Res.drawable.ic_arrow_up);
        Res.setBackground(mKeyInfoView, Res.drawable.img_key_cancel);
    }

    /**
     * Returns the manager to its pre-VOD state when a VOD ends. History-back is cleared and Inside
     * hidden, continuous play stops without a toast, pending handler messages and data tasks are
     * dropped, and the cookie, next-episode, Inside Now and shopping state is cleared, so the next
     * startInsideFunc begins from scratch.
     */
    public void initEndVod() {
        LogUtil.info(LOGD, "initEndVod() called.");

        mInsideFirstKeyInfo.setVisibility(View.GONE);

        setHistoryBack(false);
        onHideInside();

        stopContinuePlay(false);

        setIsSynopsis(false);

        hideInsideNow();
        // Removes every pending message of this handler, including a delayed indicator show or
        // hide, so none of them fires during the next VOD.
        if (mInsideHandler != null) {
            mInsideHandler.removeCallbacksAndMessages(null);
        }

        if (mKeyDelayUtil != null) {
            mKeyDelayUtil.reset();
        }

        if (mInsideDataManager != null) {
            mInsideDataManager.clearInsideDataAsyncTask();
        }

        InsideData.getInstance().setInsideVod(false);

        if (mInsideCookie != null) {
            mInsideCookie.onHideCookie();
            mInsideCookie = null;
        }

        InsideData.getInstance().setShowNextSeries(false);
        InsideData.getInstance().setNextVodItem(null);
        InsideData.getInstance().setCookieNextPopupOpenTime(0);

        if (null != mInsideNowView) {
            mInsideNowView.clearData();
        }
        mShoppingLayout.setVisibility(View.GONE);
        if (null != mInsideShopping) {
            mInsideShopping.clearData();
            mInsideShopping = null;
        }
        mIsPreviewContents = false;

        // The queued scroll message is dropped, so a tab load in the next session does not replay
        // it.
        mEventSceneMsg = null;
    }

    /**
     * Opens the Inside home. It does nothing until the server data has arrived, while a delayed
     * indicator show is still queued, or when Inside is already visible. Otherwise it hides the
     * play bar's intro, grade and bar UI and the indicator, and makes the root visible. It then
     * shows either the no-data layout or the tab home at tabPos, logs the page view with option as
     * its category, and tells the player and the play bar that Inside is open.
     */
    public void onShowInside(int tabPos, String option) {
        LogUtil.debug(LOGD, "onShowInside() called.");

        // Clears a leftover in-flight person flag, so a person request can be sent in the new
        // session.
        if (mIsPersonServerData) {
            mIsPersonServerData = false;
        }

        if (!isInsideServerReceived()) {
            LogUtil.debug(LOGD, "onShowInside| mIsInsideDataReceive is false");
            return;
        }

        if (mInsideHandler.hasMessages(InsideData.InsideUiMessage.MSG_SHOW_INSIDE_INDICATOR)) {
            LogUtil.debug(LOGD, "onShowInside| handler has show indicator message");
            return;
        }

        if (isShowInside()) {
            return;
        }

        mVodPlayBar.hideIntroInfo();
        mVodPlayBar.hideIntroInfoBg();
        mVodPlayBar.hideGradeUi();
        mVodPlayBar.onHidePlaybar();

        if (mInsideFirstKeyInfo.getVisibility() == View.VISIBLE) {
            hideInsideIndicator();
        }

        hideInsideNow();

        // FOCUS_BEFORE_DESCENDANTS lets the root take focus ahead of its children; onHideInside
        // switches it back to blocking descendants.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRootLayout.setVisibility(View.VISIBLE);

        isShowKeyInfo(false);

        // A server error still opens Inside, but on the no-data layout with focus, so that
        // layout's key listener handles the keys.
        if (mInsideDataManager.isServerDataError()) {
            LogUtil.debug(LOGD, "onShowInside(), server data error");
            insideHomeUiShow("NO_SERVER_DATA_LAYOUT");
            mNoDataInsideLayout.requestFocus();
        } else {
            showInsideLayout(tabPos);
        }

        showInsideLogging(option);

        PlayerManager.getInstance(mMainActivity).onShowInside(true);
        mVodPlayBar.setInsidePlayState(true);
    }

    /**
     * Chooses between resuming the last Inside view and opening a fresh home. With history-back
     * set and a remembered item, a scene item whose saved continue tab is 4 or 5 reopens the home
     * on that tab. Active continuous play reopens its collection, and otherwise the collection
     * reopens only if the play time still lies inside the current continue scene. When none of
     * these applies, history-back is cleared, the compact UI is reset and the home opens at
     * selectPos.
     */
    public void showInsideLayout(int selectPos) {
        LogUtil.info(LOGD, "showInsideHomeUi() called.");
        boolean isIntoResume = false;
        if (getHistoryBack() && mInsideItem != null) {
            if (mInsideItem instanceof InsideDataItem.InsideSceneItem) {
                int saveTabIdx = InsideData.getInstance().getInsideHomeContinueTab();
                if (4 == saveTabIdx || 5 == saveTabIdx) {
                    LogUtil.info(LOGD, "showInsideHomeUi() event or highlight tab HistoryBack");
                    insideHomeUiShow("NORMAL_DATA_LAYOUT");
                    isIntoResume = true;
                    showHomeUi(saveTabIdx);
                }
            } else if (getIsContinue()) {
                showDataCollection(mInsideItem, false);
                isIntoResume = true;
                LogUtil.info(LOGD, "showInsideHomeUi() continue play History back");
            } else if (null != mCurrentContinueItem && mCurrentContinueItem.getSceneItem() != null) {
                // Play time is in milliseconds and scene bounds are in seconds, and both bounds
                // are inclusive. For example, 125000 ms becomes 125 s, which lies inside a scene
                // tagged 100 to 130, so the collection is resumed.
                int playTime = getVodCurrentPlayTime() / 1000;
                boolean isLastPlayScene = mCurrentContinueItem.getSceneItem().tmtag_fr_tmsc <= playTime && mCurrentContinueItem.getSceneItem().tmtag_to_tmsc >= playTime;
                if (isLastPlayScene) {
                    showDataCollection(mInsideItem, false);
                    isIntoResume = true;
                    LogUtil.info(LOGD, "showInsideHomeUi() select play History back");
                }
            }
        }
        if (!isIntoResume) {
            setHistoryBack(false);
            resetContinueLayout();
            insideHomeUiShow("NORMAL_DATA_LAYOUT");
            showHomeUi(selectPos);
            LogUtil.info(LOGD, "showInsideHomeUi() Show Inside");
        }
    }

    /**
     * Sends a PAGE_SHOW event for the Inside page, with option as the category and the current
     * VOD's contents body.
     */
    private void showInsideLogging(String option) {
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(option);
        naviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(actionBody).setContentsBody(PlayerManager.getInstance(mMainActivity).getCurrentVodContentsBody())
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
    }

    /**
     * Returns false until startInsideFunc has created the data manager.
     */
    public boolean isInsideServerReceived() {
        if (null != mInsideDataManager) {
            LogUtil.debug(LOGD, "isInsideServerReceived(), received : " + mInsideDataManager.isInsideDataReceived());
            return mInsideDataManager.isInsideDataReceived();
        } else {
            return false;
        }
    }

    /**
     * Hides Inside with continue off and the play-state restore on. View changes must run on the
     * main thread, so a call from another thread is posted to the main looper and runs later, not
     * before this method returns.
     */
    public void onHideInside() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onHideInside(false, true);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onHideInside(false, true));
        }
    }

    public void onHideInside(boolean isContinuePlay) {
        onHideInside(isContinuePlay, true);
    }

    /**
     * Tears Inside down in a fixed order. Focus is blocked and all sublayouts are hidden before
     * the root goes GONE; then the home, continue, detail and scene controllers are reset and
     * dropped, and the shopping view is cleared. isCheckPlayPause restores the play bar's
     * non-Inside play state, and isContinuePlay reopens the compact continue UI afterwards when
     * continuous play is active. The method returns at once when Inside is not visible, so a
     * repeated call does nothing.
     */
    public void onHideInside(boolean isContinuePlay, boolean isCheckPlayPause) {
        LogUtil.debug(LOGD, "onHideInside(), checkContinue: " + isContinuePlay + ", needPlayPause : " + isCheckPlayPause);
        if (!isShowInside()) {
            return;
        }

        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        insideHomeUiShow("ALL_GONE");
        mRootLayout.setVisibility(View.GONE);
        PlayerManager.getInstance(mMainActivity).onShowInside(false);

        clearInsideHomeData();

        resetContinueLayout();

        resetInsideDetail();

        resetScenesLayout();

        setIsSynopsis(false);

        mShoppingLayout.setVisibility(View.GONE);
        if (null != mInsideShopping) {
            mInsideShopping.clearData();
            mInsideShopping = null;
        }

        // This removes a pending delayed hide (MSG_HIDE_INSIDE_UI) without scheduling a new one.
        insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, true, 0);

        /** Vod Pause Previous Play State */
        if (isCheckPlayPause) {
            mVodPlayBar.setInsidePlayState(false);
        }

        // Asks the UI control manager to run its checkUI pass now that Inside is gone.
        UIControlManager.getInstance(mMainActivity).checkUI();

        visibleSettingLayout(View.GONE);

        /** FOCUS 를 초기화 */
        setNoFilmoBtnFocus(false);
        settingBtnFocusable(false);
        if (isPreviewContents()) {
            mVodPlayBar.requestLastEndingPrsItem();
        }

        // Runs after all the resets, so the compact UI is rebuilt on a cleared root.
        // showContinueUi opens it only when no other overlay is on screen.
        if (isContinuePlay) {
            if (getIsContinue()) {
                showContinueUi();
            }
        }
    }

    /**
     * Only the visibility of the root layout is tested; the states of the sublayouts do not
     * matter.
     */
    public boolean isShowInside() {
        boolean isResult = false;
        if (mRootLayout != null && mRootLayout.getVisibility() == View.VISIBLE) {
            isResult = true;
        }
        LogUtil.debug(LOGD, "isShowInside(), isResult : " + isResult);
        return isResult;
    }

    /**
     * Starts the Inside data load for a VOD. The load is skipped only when the same episode's data
     * has already been received (episode ids compared ignoring case) and the play request is not
     * marked normal. In every other case the data manager for the synopsis is created or fetched
     * and the data requested. After a load the normal-request flag is cleared, so it covers a
     * single call.
     */
    public void startInsideFunc(SynopsisInfo synopsisInfo, boolean isPreviewContents, PlayBarConst.eContentType eType) {
        if (synopsisInfo == null) {
            LogUtil.debug(LOGD, "startInsideFunc(), synopsisInfo is null");
            return;
        }

        if (mInsideDataManager != null && isInsideServerReceived() && mInsideDataManager.getContentsEpisodeId().equalsIgnoreCase(synopsisInfo.episodeID)
                && !AnimationData.isNormalVodPlayRequest()) {
            LogUtil.debug(LOGD, "startInsideFunc(), not normal play request");
            return;
        }
        LogUtil.debug(LOGD, "startInsideFunc(), get inside server data");
        mInsideDataManager = InsideDataManager.getInstance(synopsisInfo);
        mInsideDataManager.getInsideServerData(isPreviewContents, eType);

        mIsPreviewContents = isPreviewContents;

        AnimationData.setIsNormalVodPlayRequest(false);
    }

    public void hideInsideNow() {
        LogUtil.debug(LOGD, "hideInsideNow() called");
        mInsideNowView.setVisibility(View.GONE);
    }

    public boolean isNowUiShow() {
        return mInsideNowView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the first-key hint group and asks the play bar to check its multi-caption notice.
     */
    public void showInsideIndicator() {
        LogUtil.debug(LOGD, "showInsideIndicator() called");

        mInsideFirstKeyInfo.setVisibility(View.VISIBLE);

        if (null != mVodPlayBar) {
            mVodPlayBar.checkMultiCaptionNotice();
        }
    }

    public void hideInsideIndicator() {
        LogUtil.debug(LOGD, "hideInsideIndicator() called");
        mInsideFirstKeyInfo.setVisibility(View.GONE);
    }

    /**
     * Counts a delayed show still in the queue as showing, so callers treat the indicator as
     * present before it appears.
     */
    public boolean isShowInsideIndicator() {
        return (mInsideHandler != null && mInsideHandler.hasMessages(InsideData.InsideUiMessage.MSG_SHOW_INSIDE_INDICATOR)) || mInsideFirstKeyInfo.getVisibility() == View.VISIBLE;
    }

    public void insideRemoveSendHandler(int what, boolean isOnlyRemoveHandler, int delay) {
        insideRemoveSendHandler(what, isOnlyRemoveHandler, delay, false);
    }

    /**
     * Cancels every pending message with code what. Unless isOnlyRemoveHandler is true or delay is
     * negative, it then queues a new one after delay milliseconds. Because the old message is
     * removed first, repeated calls restart the timer instead of stacking messages. isOnlyHide is
     * attached as obj only for MSG_HIDE_INSIDE_UI.
     */
    public void insideRemoveSendHandler(int what, boolean isOnlyRemoveHandler, int delay, boolean isOnlyHide) {
        LogUtil.debug(LOGD, "insideRemoveSendHandler() called, isOnlyRemoveHandler : " + isOnlyRemoveHandler + ", message : " + what);
        mInsideHandler.removeMessages(what);

        if (isOnlyRemoveHandler) {
            return;
        }

        if (delay < 0) {
            return;
        }
        LogUtil.debug(LOGD, "insideRemoveSendHandler(), delay : " + delay);

        Message msg = mInsideHandler.obtainMessage();
        msg.what = what;
        if (InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI == msg.what) {
            msg.obj = isOnlyHide;
        }

        mInsideHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Opens the scene collection for the chosen item, dispatching on its runtime type. A person
     * item triggers a server request and is shown later from the callback, and a music item is
     * shown at once. A plain scene item is shown only as the compact continue UI (isAlarm true)
     * and ignored otherwise. For a null or other-typed item, the method only hides the intro, the
     * indicator and the Inside Now UI and makes the switches unfocusable.
     */
    public void showDataCollection(Object idx, boolean isAlarm) {
        LogUtil.debug(LOGD, "showDataCollection() called. | " + isAlarm);

        mVodPlayBar.hideIntroInfo();
        mVodPlayBar.hideIntroInfoBg();
        mVodPlayBar.hideGradeUi();

        if (mInsideFirstKeyInfo.getVisibility() == View.VISIBLE) {
            hideInsideIndicator();
        }
        hideInsideNow();
        settingBtnFocusable(false);

        if (null != idx) {
            if (idx instanceof InsideDataItem.PeopleScenesItem) {
                mIsAlarm = isAlarm;
                mIsPersonMode = true;

                mCenterPersonItem = (InsideDataItem.PeopleScenesItem) idx;

                getInsidePersonInfoServerData(mCenterPersonItem);
            } else if (idx instanceof InsideDataItem.MusicItem) {
                mIsAlarm = isAlarm;
                mIsPersonMode = false;

                InsideDataItem.MusicItem musicItem = (InsideDataItem.MusicItem) idx;

                showMusicScenes(musicItem, isAlarm);
            } else if (idx instanceof InsideDataItem.InsideSceneItem) {
                if(!isAlarm){
                    return ;
                }

                mIsAlarm = isAlarm;
                mIsPersonMode = false;

                InsideDataItem.InsideSceneItem sceneItem = (InsideDataItem.InsideSceneItem) idx;

                showContinueUiScenes(sceneItem);
            }
        }
    }

    /**
     * Switches to the shopping layout, which also resets the compact UI and dims the continue
     * switch, then builds a new InsideShopping for the item and shows its detail.
     */
    public void showShoppingDetail(InsideDataItem.aiShoppingItem item) {
        LogUtil.debug(LOGD, "showShoppingDetail() called.");
        mVodPlayBar.hideIntroInfo();
        mVodPlayBar.hideIntroInfoBg();
        mVodPlayBar.hideGradeUi();

        if (mInsideFirstKeyInfo.getVisibility() == View.VISIBLE) {
            hideInsideIndicator();
        }
        hideInsideNow();

        insideHomeUiShow("SHOPPING_LAYOUT");
        mInsideShopping = new InsideShopping(mShoppingLayout, item);
        mInsideShopping.showDetail();
    }

    // 출연자 데이터 요청 Inside Person Scenes Show
    private void showPersonScenes(ResponseEUXP_011 personInfo, boolean isAlarm) {
        LogUtil.debug(LOGD, "showPersonScenes() called");
        if (mCenterPersonItem == null) {
            LogUtil.debug(LOGD, "showPersonScenes() PersonItem is null");
            return;
        }

        String personId = mCenterPersonItem.prs_id;

        if (personInfo == null || personInfo.menus == null || TextUtils.isEmpty(personInfo.menus.prs_id) || !personId.equalsIgnoreCase(personInfo.menus.prs_id)) {
            LogUtil.debug(LOGD, "showPersonScenes(), personInfo is null");
            return;
        }

        if (isShowPlaybar()) {
            LogUtil.debug(LOGD, "showPersonScenes() Playbar is show.");
            /** 플레이바가 노출된 상태면은 생동감 ui를 보여주지 않는다 */
            return;
        }

        if (mHomeLayout.getVisibility() == View.VISIBLE && isAlarm) {
            LogUtil.debug(LOGD, "showPersonScenes() continuePlay Ui Gone.");
            return;
        }

        if (!isShowInside()) {
            /** Inside가 보이지 않아도 연속재생 또는 프리뷰면은 inside layout을 보여줌 */
            if (isAlarm || isPreviewContents()) {
                mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                mRootLayout.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }

        LogUtil.debug(LOGD, "showPersonScenes() call | " + mScenesLayout.getVisibility());

        if (isAlarm) {
            // Focus moves to the continue layout only when the cookie UI is not on screen, so an
            // open cookie prompt keeps focus.
            if (mContinuePlayLayout.getVisibility() == View.GONE) {
                mContinuePlayLayout.setVisibility(View.VISIBLE);
                mContinuePlayLayout.setFocusable(true);
                mContinuePlayLayout.setFocusableInTouchMode(true);
                if (!isShowCookieUI()) {
                    mContinuePlayLayout.requestFocus();
                }
                mScenesLayout.setVisibility(View.GONE);
            }
            mInsideContinuePlay = new InsideContinuePlay(mContinuePlayLayout, mCenterPersonItem);
            mInsideContinuePlay.showContinuePlay();

            isShowKeyInfo(true);
        } else {
            if (mScenesLayout.getVisibility() == View.GONE) {
                mScenesLayout.requestFocus();

                insideHomeUiShow("SCENE_COLLECTION_LAYOUT");
            }

            isShowKeyInfo(false);

            mInsideScenes = new InsideScenes(mScenesLayout, mCenterPersonItem, personInfo);
            mInsideScenes.showInsideScenes();
        }

        mIsPersonServerData = false;
    }

    public boolean isPreviewContents() {
        return mIsPreviewContents;
    }

    // 음악 이벤트 데이터 요청 Inside Col Scene Show
    private void showMusicScenes(InsideDataItem.MusicItem musicItem, boolean isAlarm) {
        LogUtil.debug(LOGD, "showMusicScenes() called. | " + isAlarm);

        if (null == musicItem) {
            LogUtil.debug(LOGD, "showMusicScenes() Music item is null.");
            return;
        }

        if (isShowPlaybar()) {
            LogUtil.debug(LOGD, "showMusicScenes() Playbar is show.");
            return;
        }

        if (mHomeLayout.getVisibility() == View.VISIBLE && isAlarm) {
            LogUtil.debug(LOGD, "showMusicScenes() continuePlay Ui Gone.");
            return;
        }

        if (!isShowInside()) {
            if (isAlarm) {
                mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                mRootLayout.setVisibility(View.VISIBLE);
            } else {
                return ;
            }
        }

        if (isAlarm) {
            if (mContinuePlayLayout.getVisibility() == View.GONE) {
                mScenesLayout.setVisibility(View.GONE);
                mContinuePlayLayout.setVisibility(View.VISIBLE);
                mContinuePlayLayout.setFocusable(true);
                mContinuePlayLayout.setFocusableInTouchMode(true);
                if (!isShowCookieUI()) {
                    mContinuePlayLayout.requestFocus();
                }
            }
            isShowKeyInfo(true);
            mInsideContinuePlay = new InsideContinuePlay(mContinuePlayLayout, musicItem);
            mInsideContinuePlay.showContinuePlay();
        } else {
            if (mScenesLayout.getVisibility() == View.GONE) {
                mScenesLayout.requestFocus();

                insideHomeUiShow("SCENE_COLLECTION_LAYOUT");
            }

            isShowKeyInfo(false);

            mInsideScenes = new InsideScenes(mScenesLayout, musicItem);
            mInsideScenes.showInsideScenes();
        }
    }

    // Continue Play Scenes
    private void showContinueUiScenes(InsideDataItem.InsideSceneItem sceneItem) {
        LogUtil.debug(LOGD, "showContinueUiScenes() called.");

        if (null == sceneItem) {
            LogUtil.debug(LOGD, "showContinueUiScenes() Music item is null.");
            return;
        }

        if (isShowPlaybar()) {
            LogUtil.debug(LOGD, "showContinueUiScenes() Playbar is show.");
            return;
        }

        if (mHomeLayout.getVisibility() == View.VISIBLE) {
            LogUtil.debug(LOGD, "showContinueUiScenes() continuePlay Ui Gone.");
            return;
        }

        if (!isShowInside()) {
            mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mRootLayout.setVisibility(View.VISIBLE);
        }

        if (mContinuePlayLayout.getVisibility() == View.GONE) {
            mScenesLayout.setVisibility(View.GONE);
            mContinuePlayLayout.setVisibility(View.VISIBLE);
            mContinuePlayLayout.setFocusable(true);
            mContinuePlayLayout.setFocusableInTouchMode(true);
            if (!isShowCookieUI()) {
                mContinuePlayLayout.requestFocus();
            }
        }
        isShowKeyInfo(true);
        mInsideContinuePlay = new InsideContinuePlay(mContinuePlayLayout, sceneItem);
        mInsideContinuePlay.showContinuePlay();
        InsideData.getInstance().setContinueJumpBlock(false);
    }

    // Person Scene info Data 요청
    private void getInsidePersonInfoServerData(InsideDataItem.PeopleScenesItem item) {
        LogUtil.debug(LOGD, "getInsidePersonInfoServerData() called.");
        if (mIsPersonServerData) {
            LogUtil.debug(LOGD, "getInsidePersonInfoServerData(), mIsPersonServerData is true.");
            return;
        }

        if (item == null || TextUtils.isEmpty(item.prs_id)) {
            LogUtil.debug(LOGD, "getInsidePersonInfoServerData(), item is null | " + item);
            return;
        }

        mIsPersonServerData = true;

        RequestEUXP_011 req = new RequestEUXP_011();
        req.mIf.mValue = "IF-EUXP-011";
        req.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        req.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        req.prs_id.mValue = item.prs_id;

        ServerRequest.INSTANCE.request(req, mServerCallback);
    }

    /**
     * Hides the scene layout, lets InsideScenes reset itself, drops it and clears the in-flight
     * person flag.
     */
    public void resetScenesLayout() {
        LogUtil.debug(LOGD, "hideScenesLayout() called.");

        if (mScenesLayout.getVisibility() == View.VISIBLE) {
            mScenesLayout.setVisibility(View.GONE);
        }

        if (null != mInsideScenes) {
            mInsideScenes.resetInsideScenes();
            mInsideScenes = null;
        }

        mIsPersonServerData = false;
    }

    /**
     * Hides the compact continue layout, lets InsideContinuePlay reset itself, drops it and clears
     * the in-flight person flag. insideHomeUiShow calls it on every layout switch.
     */
    public void resetContinueLayout() {
        LogUtil.debug(LOGD, "resetContinueLayout() called.");
        if (mContinuePlayLayout.getVisibility() == View.VISIBLE) {
            mContinuePlayLayout.setVisibility(View.GONE);
        }

        if (null != mInsideContinuePlay) {
            mInsideContinuePlay.resetContinuePlay();
            mInsideContinuePlay = null;
        }

        mIsPersonServerData = false;
    }

    public boolean isShowScenesUi() {
        boolean isShow = mScenesLayout.getVisibility() == View.VISIBLE;
        LogUtil.debug(LOGD, "isShowScenesUi() called, isShow : " + isShow);
        return isShow;
    }

    public boolean isShowContinueUi() {
        boolean isShow = mContinuePlayLayout.getVisibility() == View.VISIBLE;
        LogUtil.debug(LOGD, "isShowContinueUi() called, isShow : " + isShow);
        return isShow;
    }

    public boolean isShowDetailUi() {
        boolean isShow = mDetailLayout.getVisibility() == View.VISIBLE;
        LogUtil.debug(LOGD, "isShowDetailUi() called, isShow : " + isShow);
        return isShow;
    }

    public String getCurrentPersonId() {
        String personId = (mCenterPersonItem != null) ? mCenterPersonItem.prs_id : "";
        LogUtil.debug(LOGD, "getCurrentPersonId() | " + personId);
        return personId;
    }

    public String getCurrentPersonName() {
        String personName = (mCenterPersonItem != null) ? mCenterPersonItem.prs_nm : "";
        LogUtil.debug(LOGD, "getCurrentPersonName() | " + personName);
        return personName;
    }

    /**
     * Advances continuous play for a play time in milliseconds, after validating the list and the
     * current index. In trick mode, fast-forwarding past the current scene's end moves to the next
     * scene and rewinding before its start moves to the previous one, and the play bar is asked to
     * resume the trick at the same speed after the jump. Leaving the first or last scene ends
     * continuous play and hides the compact UI. In normal play the method advances through the
     * fade overlay instead.
     */
    public void continuePlayScene(int currentTime) {
        ArrayList<InsideDataItem.InsideSceneItem> list = getContinueList();
        if (AndroidUtil.isListEmpty(list)) {
            LogUtil.debug(LOGD, "continuePlayScene(), continueList is null");
            return;
        }

        if (null == mCurrentContinueItem) {
            LogUtil.debug(LOGD, "continuePlayScene(), mCurrentContinueItem is null");
            return;
        }

        int curFocusPos = mCurrentContinueItem.getIdx();
        if (curFocusPos < 0 || curFocusPos >= list.size()) {
            LogUtil.debug(LOGD, "continuePlayScene(), idx error");
            return;
        }
        // Scene bounds are whole seconds, so 119800 ms compares as 119.
        int curTime = currentTime / 1000;
        int listSize = list.size();
        InsideDataItem.InsideSceneItem curItem = mCurrentContinueItem.getSceneItem();
        try {
            if (STBGlobal.getInstance().IsVODTrick()) {
                BtvMediaPlayer.ControlType curVodState = NuguNavigationUtil.getInstance(mMainActivity).getVODCurrentState();
                int tempSpeedValue = getCurrentTrickSpeed();
                if (BtvMediaPlayer.ControlType.FOWARD == curVodState) {
                    if (curTime > curItem.tmtag_to_tmsc) {
                        if (curFocusPos == (listSize - 1)) {
                            mIsContinuePlay = false;
                            mIsHistoryBack = false;
                            if (isShowContinueUi()) {
                                onHideInside();
                            }
                            LogUtil.debug(LOGD, "continuePlayScene(), ContinuePlay End! Trick-forward");
                        } else {
                            LogUtil.debug(LOGD, "continuePlayScene(), ContinuePlay Trick-forward / next item play !!! tempSpeedValue : " + tempSpeedValue);

                            if (null != mInsideContinuePlay) {
                                int nextFocusIdx = (curFocusPos + 1);
                                InsideDataItem.InsideSceneItem nextItem = list.get(nextFocusIdx);
                                mInsideContinuePlay.requestPlayContinue(nextItem, true, nextFocusIdx);
                            }
                            if (null != mVodPlayBar) {
                                mVodPlayBar.setRequestTrickAfterJump(true, tempSpeedValue, curVodState);
                            }
                        }
                    }
                } else if (BtvMediaPlayer.ControlType.REWIND == curVodState && curTime < curItem.tmtag_fr_tmsc) {
                    if (curFocusPos == 0) {
                        mIsContinuePlay = false;
                        mIsHistoryBack = false;
                        if (isShowContinueUi()) {
                            onHideInside();
                        }
                        LogUtil.debug(LOGD, "continuePlayScene(), ContinuePlay End! Trick-rewind");
                    } else {
                        LogUtil.debug(LOGD, "continuePlayScene(), ContinuePlay Trick-rewind / prev item play !!! tempSpeedValue : " + tempSpeedValue);
                        if (null != mInsideContinuePlay) {
                            int prevFocusIdx = (curFocusPos - 1);
                            InsideDataItem.InsideSceneItem prevItem = list.get(prevFocusIdx);
                            mInsideContinuePlay.requestPlayContinue(prevItem, false, prevFocusIdx);
                        }
                        if (null != mVodPlayBar) {
                            mVodPlayBar.setRequestTrickAfterJump(true, tempSpeedValue, curVodState);
                        }
                    }
                }
            } else {
                // calTime is the number of seconds left in the current scene. Because of the &&
                // order, showContinueUi runs first on every call, and when it manages to open the
                // compact UI this call does not advance. For example, with a scene ending at 120
                // and play at 119500 ms, 120 - 119 = 1 and the next scene fades in. A running fade
                // blocks a second one, because the overlay's animation is cleared only when the
                // fade-out ends.
                int calTime = (curItem.tmtag_to_tmsc - curTime);
                int focusIdx = (curFocusPos + 1);

                if (!showContinueUi() && calTime <= 1) {
                    if (focusIdx < listSize && mFadeInOut.getAnimation() == null) {
                        fadeAnimation(true, list.get(focusIdx), focusIdx);
                        LogUtil.debug(LOGD, "continuePlayScene() nextScenes Play | " + focusIdx + " | " + isShowPlaybar());
                    } else if (focusIdx == listSize) {
                        mIsContinuePlay = false;
                        mIsHistoryBack = false;
                        if (isShowContinueUi()) {
                            onHideInside();
                        }
                        LogUtil.debug(LOGD, "continuePlayScene() ContinuePlay End | " + focusIdx + " | " + mIsContinuePlay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "continuePlayScene() Exception | " + e);
        }
    }

    /**
     * Drives the two-phase scene change. When the fade-in ends, the screen is covered: the new
     * scene is sought, the visible collection UI is refreshed for the current item type, and the
     * fade-out starts. When the fade-out ends, the overlay is hidden and its animation cleared,
     * which lets continuePlayScene start the next fade.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtil.debug(LOGD, "mAnimationListener onAnimationStart() ");
            // While a fade runs, the play bar group takes focus before its children; the end of
            // the fade-out sets it back to after-descendants.
            mPlaybarViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtil.debug(LOGD, "mAnimationListener onAnimationEnd() | " + mIsFadeMode);

            if (mIsFadeMode && mCurrentContinueItem != null) {
                scenesPlay(mCurrentContinueItem.getSceneItem(), mCurrentContinueItem.getIdx());
                if (InsideData.getInstance() != null && (isShowScenesUi() || isShowContinueUi())) {
                    if (!isShowDetailUi()) {
                        if (null != mInsideItem) {
                            boolean showContinueUi = isShowContinueUi();
                            if (mInsideItem instanceof InsideDataItem.MusicItem) {
                                if (!mIsPersonMode) {
                                    if (null != mInsideContinuePlay && showContinueUi) {
                                        mInsideContinuePlay.showContinuePlay();
                                    } else {
                                        // For music, the item is read again from the current play
                                        // time, so the collection follows the song now playing.
                                        mInsideItem = getMusicItem();
                                        showDataCollection(mInsideItem, showContinueUi);
                                    }
                                }
                            } else if (mInsideItem instanceof InsideDataItem.PeopleScenesItem) {
                                // The person refresh runs only while person mode is on and the
                                // remembered person is still the center person; the ids are
                                // compared ignoring case.
                                if (mIsPersonMode && (mCenterPersonItem.prs_id).equalsIgnoreCase(((InsideDataItem.PeopleScenesItem) mInsideItem).prs_id)) {
                                    if (null != mInsideContinuePlay && showContinueUi) {
                                        mInsideContinuePlay.showContinuePlay();
                                    } else {
                                        showDataCollection(mInsideItem, showContinueUi);
                                    }
                                }
                            } else if (mInsideItem instanceof InsideDataItem.InsideSceneItem) {
                                if (!mIsPersonMode) {
                                    if (null != mInsideContinuePlay && showContinueUi) {
                                        mInsideContinuePlay.showContinuePlay();
                                    } else {
                                        showDataCollection(mInsideItem, showContinueUi);
                                    }
                                }
                            }
                            LogUtil.debug(LOGD, "mAnimationListener onAnimationEnd() | " + mInsideItem  + " | " + mIsPersonMode + " | " + showContinueUi);
                        }
                    }
                }
                fadeAnimation(false, mCurrentContinueItem.getSceneItem(), mCurrentContinueItem.getIdx());
            } else {
                mPlaybarViewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                mFadeInOut.setVisibility(View.GONE);
                mFadeInOut.clearAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            LogUtil.debug(LOGD, "mAnimationListener onAnimationRepeat() ");
        }
    };
    /**
     * Records the phase and the target scene first, because the listener reads both when the
     * animation ends. It then starts a new fade-in or fade-out AnimationSet on the overlay and
     * makes the overlay visible. The set is built with shareInterpolator false, so the child
     * animation keeps its own interpolator.
     */
    private void fadeAnimation(boolean isFadeMode, InsideDataItem.InsideSceneItem sceneItem, int curFocusIdx) {
        LogUtil.debug(LOGD, "fadeAnimation() | " + isFadeMode);
        mIsFadeMode = isFadeMode;

        setContinuePlayScene(sceneItem, curFocusIdx);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_long);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_long);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setAnimationListener(mAnimationListener);
        if (isFadeMode) {
            animationSet.addAnimation(fadeInAnimation);
        } else {
            animationSet.addAnimation(fadeOutAnimation);
        }

        mFadeInOut.startAnimation(animationSet);

        if (mFadeInOut.getVisibility() == View.GONE) {
            mFadeInOut.setVisibility(View.VISIBLE);
        }
    }

    public void scenesPlay(InsideDataItem.InsideSceneItem sceneItem, int curFocusIdx) {
        scenesPlay(sceneItem, curFocusIdx, true);
    }

    /**
     * Seeks the player to a scene. The target is the scene's start second, or its end second while
     * rewinding in trick mode with isAddTrickCheck set, so playback backs into the scene from its
     * end. The target is converted to milliseconds and rejected if it is below 0 or beyond the VOD
     * duration; for example, a scene starting at 90 s seeks to 90000 ms. During continuous play
     * the scene first becomes the current continue item, and after the seek the play bar is told
     * the new time.
     */
    public void scenesPlay(InsideDataItem.InsideSceneItem sceneItem, int curFocusIdx, boolean isAddTrickCheck) {
        LogUtil.debug(LOGD, "scenesPlay(), needCheckTrick : " + isAddTrickCheck + ", position : " + curFocusIdx);
        if (null == sceneItem) {
            LogUtil.debug(LOGD, "scenesPlay() item is null.");
            return;
        }

        if (mIsContinuePlay) {
            setContinuePlayScene(sceneItem, curFocusIdx);
        }

        boolean isVodTrick = STBGlobal.getInstance().IsVODTrick();
        int jumpTime = sceneItem.tmtag_fr_tmsc;
        BtvMediaPlayer.ControlType curVodState = NuguNavigationUtil.getInstance(mMainActivity).getVODCurrentState();
        if (isVodTrick && BtvMediaPlayer.ControlType.REWIND == curVodState && isAddTrickCheck) {
            jumpTime = sceneItem.tmtag_to_tmsc;
        }
        jumpTime = jumpTime * 1000;
        int totalTime = PlayerManager.getInstance(mMainActivity).getVODDuration();

        LogUtil.debug(LOGD, "scenesPlay() | " + AndroidUtil.secToTimeStringFormat(sceneItem.tmtag_fr_tmsc) + " ~ " + AndroidUtil.secToTimeStringFormat(sceneItem.tmtag_to_tmsc));
        if (jumpTime < 0 || jumpTime > totalTime) {
            LogUtil.info(LOGD, "scenesPlay(), invalid startTime data ");
            return;
        }
        PlayerManager.getInstance(mMainActivity).seekMedia(jumpTime);

        if (null != mVodPlayBar) {
            mVodPlayBar.setGetCurrentTime(jumpTime);
            mVodPlayBar.setVODCurrentPlayState();
        }
    }

    /**
     * Cookie scenes are handed to the play bar's playInsideScene rather than sought here.
     */
    public void scenesPlayCookie(InsideDataItem.InsideSceneItem sceneItem) {
        if (null != mVodPlayBar) {
            mVodPlayBar.playInsideScene(sceneItem);
        }
    }

    /**
     * Restores focus to the home item position saved in InsideData and hides the key hint.
     */
    public void requestFocusAtItem() {
        if (null != mInsideHome) {
            int focusPos = InsideData.getInstance().getSavePosition();
            mInsideHome.requestFocusAtItem(focusPos);
            LogUtil.debug(LOGD, "requestFocusAtItem(), position : " + focusPos);
        }
        isShowKeyInfo(false);
    }

    public void requestScrollEventSceneFocus(int position) {
        if (null != mInsideHome) {
            mInsideHome.onScrollFocusItem(position);
            LogUtil.debug(LOGD, "requestScrollEventSceneFocus(), position : " + position);
        }
        isShowKeyInfo(false);
    }

    /**
     * Opens the filmography detail over the scenes. Every call builds a new InsideDetail with the
     * given list and layout; the detail layout is made visible and focused only if it was hidden.
     */
    public void showDetailLayout(ArrayList<ResponseEUXP_011.MenuItem.Filmograp> filmoList, ConstraintLayout filmoLayout, boolean isForwardFocus) {
        LogUtil.debug(LOGD, "showDetailLayout() called.");
        isShowKeyInfo(false);

        if (mDetailLayout.getVisibility() == View.GONE) {
            mDetailLayout.setVisibility(View.VISIBLE);
            mDetailLayout.requestFocus();
        }
        mInsideDetail = new InsideDetail(mDetailLayout, filmoLayout, filmoList, isForwardFocus);
        mInsideDetail.showInsideDetail();
    }

    /**
     * This overload only refocuses an open detail and does nothing when none exists.
     */
    public void showDetailLayout() {
        LogUtil.debug(LOGD, "showDetailLayout() request focus called.");
        if (mInsideDetail != null) {
            mInsideDetail.focusInsideDetail();
        }
    }

    /**
     * Cancels a pending delayed hide and lets InsideScenes scroll back to its item; it does
     * nothing when no scenes view exists.
     */
    public void hideDetailLayout() {
        LogUtil.debug(LOGD, "hideDetailLayout() called");
        if (null != mInsideScenes) {
            insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, true, 0);
            mInsideScenes.setScrollScenesItem();
        }
    }

    public void lossDetailForwardFocus() {
        LogUtil.debug(LOGD, "lossDetailForwardFocus() called");
        if (mInsideDetail != null) {
            mInsideDetail.lossDetailForwardFocus();
        }
    }

    /**
     * Closes and drops the detail, then redraws the scenes root in the short form in person mode
     * or the music-only form otherwise.
     */
    public void resetInsideDetail() {
        LogUtil.debug(LOGD, "resetInsideDetail(), mIsPersonMode : " + mIsPersonMode);

        if (mDetailLayout.getVisibility() == View.VISIBLE) {
            mDetailLayout.setVisibility(View.GONE);
        }

        if (null != mInsideDetail) {
            mInsideDetail.resetInsideDetail();
            mInsideDetail = null;
        }

        if (null != mScenesLayout) {
            InsideScenesUtil.drawRootLayout(mScenesLayout, mIsPersonMode ? InsideConst.InsideScenesConst.ROOT_VIEW_SHORT : InsideConst.InsideScenesConst.ROOT_VIEW_ONLY_MUSIC);
        }
    }

    /**
     * Resolves a string from the application context, falls back to the activity, and returns an
     * empty string when neither is set.
     */
    public String getString(int idx) {
        String string = "";
        if (null != mContext) {
            string = mContext.getString(idx);
        } else if (null != mMainActivity) {
            string = mMainActivity.getString(idx);
        }
        return string;
    }

    private String getString(int idx, Object... arg) {
        String string = "";
        if (null != mContext) {
            string = mContext.getString(idx, arg);
        } else if (null != mMainActivity) {
            string = mMainActivity.getString(idx, arg);
        }
        return string;
    }

    /**
     * Builds the tab adapter the first time the home opens after a hide and selects selectPos;
     * when selectPos is 4 or 5, the saved scene-history tab index is selected instead. An existing
     * adapter is reused unchanged. Either way, the selected tab's data is then loaded.
     */
    private void showHomeUi(int selectPos) {
        LogUtil.info(LOGD, "showHomeUi() called.");

        if (null == mTabAdapter) {
            mTabAdapter = new InsideHomeTabAdapter(mContext, mInsideDataManager.getTabList(), mTabRecyclerView, mTabManager);
            if (1 == selectPos) {
                ArrayList<InsideDataItem.PeopleScenesItem> list = new ArrayList<>();
                if (!AndroidUtil.isListEmpty(mInsideDataManager.getPersonServerDataList())) {
                    list.addAll(mInsideDataManager.getPersonServerDataList());
                }
                AndroidUtil.isListEmpty(list);
            } else if (4 == selectPos || 5 == selectPos) {
                selectPos = InsideData.getInstance().getSceneHistoryIdx();
            }
            mTabAdapter.setFocusPosition(selectPos);
            mTabAdapter.setSelectedPosition(selectPos);
            // A null previous tab makes requestInsideTabData treat the first load as a tab change,
            // so it shows the data.
            mTabAdapter.setPrevTabItem(null);
            mTabAdapter.setRequestData(false);
            mTabRecyclerView.setAdapter(mTabAdapter);
        }

        requestInsideTabData(true);
    }

    public void isShowKeyInfo(boolean bShow) {
        int visible = bShow ? View.VISIBLE : View.GONE;
        mKeyInfoLayout.setVisibility(visible);
    }

    /**
     * Shows at most one of the home, no-data, scene-collection and shopping layouts: none for
     * ALL_GONE, and none for an unknown type either. Every type except ALL_GONE also resets the
     * compact continue UI. The previous type is saved before the new one, so the BACK key can
     * return to it. The settings row appears when home or scenes becomes visible and the row was
     * hidden, and the continue switch is dimmed only in the shopping layout.
     */
    public void insideHomeUiShow(String layoutType) {
        LogUtil.info(LOGD, "insideHomeUiShow(), type : " + layoutType);

        int homeVisibility = View.GONE;
        int noDataVisiblity = View.GONE;
        int scenesVisiblity = View.GONE;
        int shoppingVisiblity = View.GONE;

        if (!"ALL_GONE".equalsIgnoreCase(layoutType)) {
            if ("NORMAL_DATA_LAYOUT".equalsIgnoreCase(layoutType)) {
                homeVisibility = View.VISIBLE;
            }
            if ("NO_SERVER_DATA_LAYOUT".equalsIgnoreCase(layoutType)) {
                noDataVisiblity = View.VISIBLE;
            }
            if ("SCENE_COLLECTION_LAYOUT".equalsIgnoreCase(layoutType)) {
                scenesVisiblity = View.VISIBLE;
            }
            if ("SHOPPING_LAYOUT".equalsIgnoreCase(layoutType)) {
                shoppingVisiblity = View.VISIBLE;
            }

            resetContinueLayout();
        }

        mHomeLayout.setVisibility(homeVisibility);
        mNoDataInsideLayout.setVisibility(noDataVisiblity);
        mScenesLayout.setVisibility(scenesVisiblity);
        mShoppingLayout.setVisibility(shoppingVisiblity);

        InsideData.getInstance().setPrevHomeUiType(InsideData.getInstance().getHomeUiType());
        InsideData.getInstance().setHomeUiType(layoutType);

        int setVisible = mSettingRootLayout.getVisibility();
        if (View.GONE == setVisible && (View.VISIBLE == homeVisibility || View.VISIBLE == scenesVisiblity)) {
            visibleSettingLayout(View.VISIBLE);
        }
        mInsideContinuePlayBtn.setDimUi(View.VISIBLE == shoppingVisiblity);
    }

    public boolean getIsContinue() {
        LogUtil.debug(LOGD, "getIsContinue() | " + mIsContinuePlay);
        return mIsContinuePlay;
    }

    /**
     * Maps D-pad left to -1, right to 1 and any other key to 0, and lets InsideContinuePlay step
     * in that direction.
     */
    public void scenesPlay(int keyCode) {
        int direction = 0;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            direction = -1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            direction = 1;
        }

        if (null != mInsideContinuePlay) {
            mInsideContinuePlay.scenesPlay(direction);
            LogUtil.debug(LOGD, "scenesPlay() | " + direction);
        }
    }

    /**
     * Takes the continuous-play mode from the continue switch's selected state; the scene becomes
     * current only when that mode is on.
     */
    public void setIsContinuePlayInfo(Object item, InsideDataItem.InsideSceneItem sceneItem, int curIdx) {
        mIsContinuePlay = mInsideContinuePlayBtn.isSelected();
        mInsideItem = item;
        if (mIsContinuePlay) {
            setContinuePlayScene(sceneItem, curIdx);
        }

        LogUtil.debug(LOGD, "setIsContinuePlayInfo() | Continue: " + mIsContinuePlay);
    }

    /**
     * Sets the mode explicitly. Turning it off also passes, for the Inside subtitle type, whether
     * Inside is hidden and the value 0 to the play bar's subtitle parameters.
     */
    public void setIsContinuePlayInfo(boolean IsContinue, Object item, InsideDataItem.InsideSceneItem sceneItem, int curIdx) {
        mIsContinuePlay = IsContinue;
        mInsideItem = item;
        if (mIsContinuePlay) {
            setContinuePlayScene(sceneItem, curIdx);
        } else {
            if (null != mVodPlayBar) {
                mVodPlayBar.setSubtitleParams(!isShowInside(), 0, PlayBarConst.SubtitleUiType.INSIDE);
            }
        }

        LogUtil.debug(LOGD, "setIsContinuePlayInfo() | Continue: " + mIsContinuePlay + " | "  + item);
    }

    /**
     * Stores a new CurrentContinueItem; a null scene leaves the current one unchanged.
     */
    private void setContinuePlayScene(InsideDataItem.InsideSceneItem sceneItem, int curTagIdx) {
        if (null != sceneItem) {
            mCurrentContinueItem = new CurrentContinueItem(curTagIdx, sceneItem);
            int startTimeSec = sceneItem.tmtag_fr_tmsc;
            int endTimeSec = sceneItem.tmtag_to_tmsc;

            LogUtil.info(LOGD,
                    "setContinuePlayScene(), Time : [" + AndroidUtil.secToTimeStringFormat(startTimeSec) + "] ~ [" + AndroidUtil.secToTimeStringFormat(endTimeSec) + "], curIdx : "
                            + curTagIdx);
        }
    }

    /**
     * Ends continuous play and forgets its item, its scene, the history-back flag and the saved
     * continue tab (-1). The toast check runs before setIsContinuePlayInfo clears the mode, so the
     * toast appears only when continuous play was active and isToastShow is true.
     */
    public void stopContinuePlay(boolean isToastShow) {
        mIsAlarm = false;

        mInsideItem = null;

        mCurrentContinueItem = null;

        if (getIsContinue() && isToastShow) {
            AndroidUtil.showToast(mContext, R.string.vod_inside_continue_stop);
        }

        setIsContinuePlayInfo(false, null, null, -1);
        setHistoryBack(false);

        InsideData.getInstance().setInsideHomeContinueTab(-1);

        LogUtil.debug(LOGD, "stopContinuePlay() | " + mIsAlarm);
    }

    public boolean getIsSynopsis() {
        LogUtil.debug(LOGD, "getIsSynopsis() | " + mIsSynopsis);
        return mIsSynopsis;
    }

    public void setIsSynopsis(boolean isSynposis) {
        LogUtil.debug(LOGD, "setIsSynopsis() | " + isSynposis);
        mIsSynopsis = isSynposis;
    }

    public boolean isShowingPersonSynopsis() {
        boolean isSynopsis = getIsSynopsis();
        boolean isDetailLayoutShow = (null != mDetailLayout) && mDetailLayout.getVisibility() == View.VISIBLE;
        LogUtil.info(LOGD, "isShowingPersonSynopsis(), requestSynopsis : " + isSynopsis + ", showingDetailUi : " + isDetailLayoutShow);
        if (isSynopsis && isDetailLayoutShow) {
            return true;
        }
        return false;
    }

    /**
     * Play time in milliseconds from the play bar, or 0 without one; callers divide it by 1000 to
     * compare with scene seconds.
     */
    public int getVodCurrentPlayTime() {
        int curTime = (null == mVodPlayBar) ? 0 : mVodPlayBar.getGetCurrentTime();
        LogUtil.debug(LOGD, "getVodCurrentPlayTime | " + curTime);
        return curTime;
    }

    /**
     * Requires startInsideFunc to have run, because the data manager is used directly; the same
     * holds for the other getters below that delegate to it.
     */
    public ArrayList<InsideDataItem.InsideSceneItem> getMusicSceneList() {
        LogUtil.debug(LOGD, "getSortedMusicSceneList() called.");
        return mInsideDataManager.getSortedMusicSceneList();
    }

    // Inside 음성 제어
    public void onNuguInside(String type, String value) {
        LogUtil.info(LOGD, "onNuguInside(), ctrlType : "+ type + ", ctrlValue : " + value);

        InsideNugu insideNugu = new InsideNugu(type, value, getInstance(), mContext);
        insideNugu.run();
    }

    public ArrayList<InsideDataItem.PeopleScenesItem> getNuguPersonList() {
        return mInsideDataManager.getPersonServerDataList();
    }

    public ArrayList<InsideDataItem.MusicItem> getNuguMusicList() {
        return mInsideDataManager.getMusicServerDataList();
    }

    /**
     * People and music on screen at the play bar's current time, as filtered by the data manager.
     */
    public ArrayList<InsideDataItem.PeopleScenesItem> getAppearPersonList() {
        return mInsideDataManager.getPeopleListByCurrentTime(mVodPlayBar.getGetCurrentTime());
    }

    public ArrayList<InsideDataItem.MusicItem> getAppearMusicList() {
        return mInsideDataManager.getMusicListByCurrentTime(mVodPlayBar.getGetCurrentTime());
    }

    public InsideDataItem.MusicItem getMusicItem() {
        return mInsideDataManager.getCurrentPlayMusicItem(mVodPlayBar.getGetCurrentTime());
    }

    public boolean isShowPlaybar() {
        return VodPlayBar.Companion.isShownPlayBar();
    }

    /**
     * Returns true when the UI control manager has a current fragment, and in that case shows the
     * vod_inside_nugu_no_inside_play_vod toast.
     */
    public boolean isShowingFragment() {
        UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
        boolean isTop20sec = uiControlManager.getCurrentFragment() != null;
        if (isTop20sec) {
            LogUtil.info(LOGD, "isShowingFragment(), fragmentType : " + uiControlManager.getCurrentFragment());
            AndroidUtil.showToast(mContext, R.string.vod_inside_nugu_no_inside_play_vod);
        }
        LogUtil.info(LOGD, "isShowingFragment(), isOk : " + isTop20sec);
        return isTop20sec;
    }

    // cookie list 저장 및 ui 설정
    public void onCookieTimeInfo(int curTime, int startTime, int endTime, boolean isNextableEpisode) {
        LogUtil.info(LOGD, "onCookieTimeInfo() called.");

        if (null == mInsideCookie) {
            mInsideCookie = new InsideCookie(mInsideDataManager.getCookieList(), mContext, mPlaybarViewGroup.findViewById(R.id.id_a_main_cookie_layout), endTime, isNextableEpisode);
        }

        mInsideCookie.onCookieTimeInfo(curTime, startTime, endTime);
    }

    /**
     * Re-arms the cookie trigger; before any cookie time info has arrived there is no controller
     * and nothing happens.
     */
    public void onCookieFrontRangeInit() {
        if (null == mInsideCookie) {
            LogUtil.info(LOGD, "onCookieFrontRangeInit(), mInsideCookie is null");
            return;
        }

        mInsideCookie.initTrigger();

        LogUtil.info(LOGD, "onCookieFrontRangeInit() called.");

    }

    public ArrayList<InsideDataManager.CookieSection> getCookieSectionList() {
        return mInsideDataManager.getCookieSectionList();
    }

    public void onHideCookieTrigger() {
        if (null != mInsideCookie) {
            mInsideCookie.onHideCookie();
        }
    }

    /**
     * Cookies may show only when neither the play bar nor Inside is visible.
     */
    public boolean availableCookieShow() {
        boolean isPlaybarShow = VodPlayBar.Companion.isShownPlayBar() || isShowInside();
        return !isPlaybarShow;
    }

    /**
     * Looks up the cookie layout on every call instead of caching it.
     */
    public boolean isShowCookieUI() {
        boolean isCookieShow = mPlaybarViewGroup.findViewById(R.id.id_a_main_cookie_layout).getVisibility() == View.VISIBLE;
        LogUtil.debug(LOGD, "isShowCookieUI() | " + isCookieShow);
        return isCookieShow;
    }

    /**
     * Falls back to 1000 when there is no play bar.
     */
    public int getCurrentTrickSpeed() {
        return (null == mVodPlayBar) ? 1000 : mVodPlayBar.getCurrentTrickSpeed();
    }

    /**
     * Returns 0 when there is no continue item, which matches the first index.
     */
    public int getCurrentContinueItemIdx() {
        return (null == mCurrentContinueItem) ? 0 : mCurrentContinueItem.getIdx();
    }

    // player or 생동감 contents id 획득
    public String getContentsEpisodeId() {
        return (mInsideDataManager == null ? "" : mInsideDataManager.getContentsEpisodeId());
    }

    /**
     * Handles the person-info request. Both outcomes first clear the in-flight flag, so another
     * request can be sent. Only a ResponseEUXP_011 result is shown, using the compact-mode flag
     * current at response time; a failure shows nothing.
     */
    private ServerResponse mServerCallback = new ServerResponse() {

        @Override
        public void onResponse(BaseResponseDto result) {
            LogUtil.debug(LOGD, "mServerCallback.onResponse");
            mIsPersonServerData = false;
            if (result instanceof ResponseEUXP_011) {
                showPersonScenes((ResponseEUXP_011) result, mIsAlarm);
            }
        }

        @Override
        public void onFailure(BaseResponseDto result, boolean fallbackResponse, boolean retrying, Throwable error) {
            LogUtil.debug(LOGD, "mServerCallback.onFailure");
            mIsPersonServerData = false;
        }
    };

    /**
     * Shows a 3000 ms toast with the on or off title and detail strings for the Inside Now option.
     */
    public void toastInsideNowOption(boolean isNowUse) {
        int titleId = isNowUse ? R.string.vod_inside_function_notice_on : R.string.vod_inside_function_notice_off;
        int subId = isNowUse ? R.string.vod_inside_function_on_notice_detail : R.string.vod_inside_function_on_notice_off;

        AndroidUtil.showToastDescMainSub(mContext, getString(titleId), getString(subId), 3000);
        LogUtil.info(LOGD, "toastInsideOption(), isOnBtn : " + isNowUse);
    }

    public void showInsideOption() {
    }

    public void setInsidePlayState(boolean playState) {
        LogUtil.debug(LOGD, "setInsidePlayState() | " + playState);
        mVodPlayBar.setInsidePlayState(playState);
    }

    public boolean getHistoryBack() {
        LogUtil.debug(LOGD, "getHistoryBack() | " + mIsHistoryBack);
        return mIsHistoryBack;
    }

    public void setHistoryBack(boolean isBack) {
        LogUtil.debug(LOGD, "setHistoryBack() | " + isBack);
        mIsHistoryBack = isBack;
    }

    /**
     * Focuses the notice switch only when the settings row is not GONE.
     */
    public void focusAutoAlarmBtn() {
        if (null != mSettingRootLayout && View.GONE != mSettingRootLayout.getVisibility()) {
            if (null != mInsideNoticeSetBtn) {
                mInsideNoticeSetBtn.requestFocus();
            }
        }
    }

    /**
     * Reports whether the notice switch can take focus, which settingBtnFocusable controls, not
     * whether it has focus now.
     */
    public boolean getIsFocusAutoAlarmBtn() {
        return (null != mInsideNoticeSetBtn) ? mInsideNoticeSetBtn.isFocusable() : false;
    }

    /**
     * Turns focus navigation to both settings switches on or off. In the shopping layout the
     * continue switch stays unfocusable whatever isFocus is.
     */
    public void settingBtnFocusable(boolean isFocus) {
        if (null != mInsideNoticeSetBtn) {
            mInsideNoticeSetBtn.setFocusable(isFocus);
            mInsideNoticeSetBtn.setFocusableInTouchMode(isFocus);
        }

        if (null != mInsideContinuePlayBtn) {
            boolean remove3DTagHomeUi = "SHOPPING_LAYOUT".equalsIgnoreCase(InsideData.getInstance().getHomeUiType());
            mInsideContinuePlayBtn.setFocusable(isFocus && !remove3DTagHomeUi);
            mInsideContinuePlayBtn.setFocusableInTouchMode(isFocus && !remove3DTagHomeUi);
        }

        LogUtil.info(LOGD, "settingBtnFocusable(), isShowInside : " + isFocus);
    }

    /**
     * When State is true, shows and focuses the no-filmography placeholder; otherwise hides it and
     * removes it from focus navigation.
     */
    public void setNoFilmoBtnFocus(boolean State) {
        if (null != mPrsNoFilmoFocusView) {
            mPrsNoFilmoFocusView.setFocusable(State);
            mPrsNoFilmoFocusView.setFocusableInTouchMode(State);
            mPrsNoFilmoFocusView.setVisibility(State ? View.VISIBLE : View.GONE);
            if (State) {
                mPrsNoFilmoFocusView.requestFocus();
            }
        }
    }

    /**
     * Key handling on the no-data screen. D-pad and OK are consumed, and D-pad down also closes
     * Inside. EXIT and BACK close Inside and are consumed. Hide and number keys close Inside but
     * stay unconsumed, so they still act elsewhere.
     */
    private View.OnKeyListener mNoDataKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            boolean isConsume = false;
            int action = keyEvent.getAction();
            KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);

            if (type == null || type == KeyEventBundle.eKeyEventType.NONE) {
                type = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (action == KeyEvent.ACTION_DOWN) {
                if (InsideData.getInstance().mDpadKeys.contains(type) || KeyEventBundle.eKeyEventType.OK == type) {
                    isConsume = true;
                    if (KeyEventBundle.eKeyEventType.DPAD_DOWN == type) {
                        onHideInside();
                    }
                } else if (KeyEventBundle.eKeyEventType.EXIT == type || KeyEventBundle.eKeyEventType.BACK == type) {
                    onHideInside();
                    isConsume = true;
                } else if (InsideData.getInstance().mHideKeys.contains(type) || InsideData.getInstance().mNumKeys.contains(type)) {
                    onHideInside();
                } else if (KeyEventBundle.eKeyEventType.PLAY_PAUSE == type || KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                    // 재생 제어 키는 소비하지 않고 VOD 쪽으로 넘긴다.
                }
            }
            return isConsume;
        }
    };

    /**
     * Shared key handler for the notice and continue switches, told apart by view id. D-pad keys
     * move focus by hand between the switches and into the layout below, and OK toggles the
     * focused switch. EXIT closes Inside and reopens the compact UI when continuous play is
     * active. BACK returns to the previous home layout, or closes Inside when there was none.
     */
    private View.OnKeyListener mSwitchBtnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            boolean isConsume = false;
            int action = keyEvent.getAction();
            KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);

            if (type == null || type == KeyEventBundle.eKeyEventType.NONE) {
                type = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            boolean isAutoAlarmBtn = R.id.inside_notice_setting_btn == (view.getId());
            LogUtil.debug(LOGD, "mSwitchBtnKeyListener, keyCode : " + keyCode + ", type : " + type.toString() + ", isAutoAlarm : " + isAutoAlarmBtn);

            if (action == KeyEvent.ACTION_DOWN) {
                if (InsideData.getInstance().mDpadKeys.contains(type)) {
                    isConsume = true;
                    // D-pad down leaves the settings row for the layout now shown: the selected
                    // tab, the scenes view, or the shopping view through setFocusZzimBtn.
                    if (KeyEventBundle.eKeyEventType.DPAD_DOWN == type) {
                        String uiType = InsideData.getInstance().getHomeUiType();
                        if ("NORMAL_DATA_LAYOUT".equalsIgnoreCase(uiType)) {
                            if (null != mTabAdapter) {
                                mTabAdapter.requestFocusAtTab(mTabAdapter.getSelectedPosition());
                            }
                        } else if ("SCENE_COLLECTION_LAYOUT".equalsIgnoreCase(uiType)) {
                            if (null != mInsideScenes) {
                                mInsideScenes.settingBtnDownEvent();
                            }
                        } else if ("SHOPPING_LAYOUT".equalsIgnoreCase(uiType)) {
                            if (null != mInsideShopping) {
                                mInsideShopping.setFocusZzimBtn();
                            }
                        }
                    } else if (KeyEventBundle.eKeyEventType.DPAD_RIGHT == type && isAutoAlarmBtn) {
                        mInsideContinuePlayBtn.requestFocus();
                    } else if (KeyEventBundle.eKeyEventType.DPAD_LEFT == type){
                        if (!isAutoAlarmBtn) {
                            mInsideNoticeSetBtn.requestFocus();
                        } else {
                            if ("NORMAL_DATA_LAYOUT".equalsIgnoreCase(InsideData.getInstance().getHomeUiType())) {
                                if (null != mTabAdapter) {
                                    int listSize = mTabAdapter.getItemCount();
                                    // From the notice switch, left returns to the selected tab,
                                    // except when the last tab's type is 5 and there are 10 or
                                    // more tabs; then the key is consumed without moving focus.
                                    if (5 != mTabAdapter.getLastTabItem().getType() || listSize < 10) {
                                        mTabAdapter.requestFocusAtTab(mTabAdapter.getSelectedPosition());
                                    }
                                }
                            }
                        }
                    }
                } else if (KeyEventBundle.eKeyEventType.OK == type) {
                    isConsume = true;
                    if (!isAutoAlarmBtn) {
                        boolean newSelected = !mInsideContinuePlayBtn.isSelected();
                        // The switch UI and the stored option change first. Then, on the home or
                        // scene layout, turning the switch off stops active continuous play with a
                        // toast, and turning it on during history-back without active play resumes
                        // through InsideScenes or InsideHome.
                        setSwitch(newSelected, false, true);

                        String homeUiType = InsideData.getInstance().getHomeUiType();
                        boolean isNormalUi = "NORMAL_DATA_LAYOUT".equalsIgnoreCase(homeUiType);
                        boolean isSceneUi = "SCENE_COLLECTION_LAYOUT".equalsIgnoreCase(homeUiType);
                        if (isNormalUi || isSceneUi) {
                            boolean isHistoryBack = getHistoryBack();
                            boolean isOnContinuePlay = getIsContinue();
                            if (!newSelected && isOnContinuePlay) {
                                stopContinuePlay(true);
                            } else if (isHistoryBack && newSelected && !isOnContinuePlay) {
                                if (isSceneUi && null != mInsideScenes) {
                                    mInsideScenes.onClickContinueBtn(mInsideContinuePlayBtn.isSelected());
                                } else if (isNormalUi) {
                                    checkContinuePlay();
                                }
                            }
                        }
                        sendSwitchClickNaviLog(newSelected);
                    } else {
                        boolean newSelected = !mInsideNoticeSetBtn.isSelected();
                        boolean isOn = newSelected;
                        // setSwitch writes the new value before the check below. When InsideData
                        // already holds that value, the early return skips only the option update,
                        // the logging, the toast and the play bar update.
                        setSwitch(newSelected, true, true);
                        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG value = isOn ? NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.ON : NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.OFF;

                        boolean currentOn = InsideData.getInstance().getNowOption();
                        if ((currentOn && isOn) || (!currentOn && !isOn)) {
                            LogUtil.debug(LOGD, "setNoticeValue(), already checked return");
                            return true;
                        }

                        InsideData.getInstance().setNowOption(isOn);
                        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                        actionBody.setConfig(value);

                        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE)
                                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INSIDE_AUTO_ALARM_SETUP).setContentsBody(PlayerManager.getInstance(mMainActivity).getCurrentVodContentsBody()).setActionBody(actionBody)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE);

                        NewMenuNaviSendManager.getInstance().processEvent(builder);

                        toastInsideNowOption(isOn);
                        mVodPlayBar.setInsideNowBtn(isOn);
                    }
                } else if (KeyEventBundle.eKeyEventType.EXIT == type){
                    isConsume = true;
                    onHideInside(true);
                } else if (KeyEventBundle.eKeyEventType.BACK == type) {
                    isConsume = true;
                    // BACK uses the layout type saved by insideHomeUiShow. A previous type of
                    // ALL_GONE closes Inside with the continue check; any other type restores
                    // focus to the saved home item, redisplays that layout, and resets the scenes
                    // and the detail.
                    String prevType = InsideData.getInstance().getPrevHomeUiType();
                    if ("ALL_GONE".equalsIgnoreCase(prevType)) {
                        onHideInside(true);
                    } else {
                        requestFocusAtItem();
                        insideHomeUiShow(prevType);
                        resetScenesLayout();
                        resetInsideDetail();
                    }
                } else if (InsideData.getInstance().mHideKeys.contains(type) || InsideData.getInstance().mNumKeys.contains(type)) {
                    onHideInside();
                } else if (KeyEventBundle.eKeyEventType.PLAY_PAUSE == type || KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                    // 재생 제어 키는 소비하지 않고 VOD 쪽으로 넘긴다.
                }
            }

            return isConsume;
        }
    };

    /**
     * Updates a switch's look and saves it through STBAPIManager: the notice option as a boolean,
     * the continue option as the string 1 or 0. isListenerSet is passed on to setSelectedUi;
     * visibleSettingLayout passes false when it only syncs from stored values.
     */
    private void setSwitch(boolean isOn, boolean isNotice, boolean isListenerSet) {
        LogUtil.debug(LOGD, "setSwitch() | " + isOn + " | " + isNotice);

        String value = isOn ? "1" : "0";

        if (isNotice) {
            mInsideNoticeSetBtn.setSelectedUi(isOn, isListenerSet);
            STBAPIManager.getInstance().setInsideNowValue(isOn);
        } else {
            mInsideContinuePlayBtn.setSelectedUi(isOn, isListenerSet);
            STBAPIManager.getInstance().setInsideScenesPlayOption(value);
        }
    }

    /**
     * Logs the continue switch click as ON or OFF with the current VOD's contents body.
     */
    private void sendSwitchClickNaviLog(boolean isNewSelected) {
        LogUtil.debug(LOGD, "sendSwitchClickNaviLog() call | isUse: " + isNewSelected);
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setConfig(isNewSelected ? NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.ON : NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.OFF);

        NewMenuNaviContentsBodyItem bodyItem = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody();

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INSIDE_PLAY_CONTINUOUS).setActionBody(actionBody).setContentsBody(bodyItem);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Posted to the calling thread's looper, so it runs after the current pass, once the selected
     * tab's holder may be laid out. findViewHolderForAdapterPosition returns null for a position
     * that is not laid out, and that null is handed to setHolderSelected.
     */
    public void setTabHolderSelected() {
        new Handler().post(() -> {
            if (null != mTabAdapter && null != mTabRecyclerView) {
                int selectPos = mTabAdapter.getSelectedPosition();
                VodTabHolder mHolder = (VodTabHolder) mTabRecyclerView.findViewHolderForAdapterPosition(selectPos);
                mTabAdapter.setHolderSelected(mHolder, selectPos, true);
                return;
            }
            LogUtil.debug(LOGD, "setTabHolderSelected(), adapter is null");
        });
    }

    /**
     * Showing the row reads both stored options again, so the switches match them without firing
     * their listeners.
     */
    public void visibleSettingLayout(int visibility) {
        LogUtil.debug(LOGD, "visibleSettingLayout(), visibility : [" + visibility + "]");
        mSettingRootLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            setSwitch("1".equalsIgnoreCase(STBAPIManager.getInstance().getInsideScenesPlayOption()), false, false);
            setSwitch(STBAPIManager.getInstance().getInsideNowValue(), true, false);
        }
    }

    public void frontBtnVisibility(int visibility) {
        LogUtil.debug(LOGD, "frontBtnVisibility() called.");
        if (null != mInsideHome) {
            mInsideHome.frontBtnVisibility(visibility);
        }
    }

    /**
     * Loads the selected tab's content into InsideHome, creating it on first use and clearing its
     * data animation on every call. Data is shown when there is no previous tab, when the tab type
     * differs from the previous one, or when both are type 4. Several event tabs can share type 4,
     * so moving between event tabs still reloads. isOnOff is passed to showData unchanged.
     */
    public void requestInsideTabData(boolean isOnOff) {
        LogUtil.debug(LOGD, "requestInsideTabData() called.");

        if (mTabAdapter == null) {
            LogUtil.debug(LOGD, "requestInsideTabData(), tab Adapter is null");
            return;
        }

        if (null == mInsideHome) {
            mInsideHome = new InsideHome(mContext, mHomeLayout);
        }

        mInsideHome.clearDataAnimation();

        TabItem tabItem = mTabAdapter.getCurrentTabItem();
        TabItem preTab = mTabAdapter.getPrevTabItem();
        if (tabItem != null) {
            if (preTab == null || (preTab != null && tabItem.getType() != preTab.getType()) || (4 == tabItem.getType() && preTab != null && 4 == preTab.getType())) {
                mTabAdapter.setPrevTabItem(tabItem);
                mInsideHome.showData(tabItem.getType(), isOnOff);
                // A queued MSG_EVENT_LOAD_FOCUS_ITEM message is sent only after the tab data has been shown, so the
                // scroll-to-scene request reaches a populated InsideHome. It is then cleared so
                // that it fires once.
                if (mEventSceneMsg != null) {
                    mInsideHandler.sendMessage(mEventSceneMsg);
                    mEventSceneMsg = null;
                }
            }
            mTabAdapter.setRequestData(false);
        }
    }

    public void clearInsideHomeData() {
        LogUtil.debug(LOGD, "clearInsideHomeData() called.");

        // The pending tab-data reload (MSG_SET_INSIDE_TAB_DATA) is cancelled before the adapter is detached, so it
        // cannot run against a null adapter.
        if (mTabRecyclerView != null && mTabRecyclerView.getAdapter() != null) {
            insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_SET_INSIDE_TAB_DATA, true, 0);
            mTabRecyclerView.setAdapter(null);
            mTabAdapter = null;
        }
        // InsideHome is cleared and dropped as well, so the next show builds a new one in
        // requestInsideTabData.
        if (null != mInsideHome) {
            mInsideHome.clearHomeData();
            mInsideHome = null;
        }
    }

    /**
     * Moves focus to the tab titled upperTitle. The holder of the current tab is deselected first.
     * If the tab's event scenes include one that covers the current second, a scroll message for
     * that scene's index is stored in mEventSceneMsg and sent after the tab's data loads; for
     * example, at 125000 ms with scenes 0 to 60 and 100 to 130, index 1 is stored. The adapter
     * then focuses the tab and sends its own handler message.
     */
    public void requestFocusEventTab(String upperTitle) {
        if (TextUtils.isEmpty(upperTitle)) {
            LogUtil.debug(LOGD, "requestFocusEventTab(), eventName is null");
            return;
        }
        if (null == mTabAdapter || null == mTabRecyclerView) {
            LogUtil.debug(LOGD, "requestFocusEventTab(), tabAdapter is null");
            return;
        }

        int eventIdx = InsideConst.getTabPosition(mTabAdapter.getList(), upperTitle);

        if ( eventIdx < 0) {
            LogUtil.debug(LOGD, "requestFocusEventTab(), tabPosition < 0 return");
            return;
        }

        int selectPos = mTabAdapter.getSelectedPosition();
        VodTabHolder mHolder = (VodTabHolder) mTabRecyclerView.findViewHolderForAdapterPosition(selectPos);
        mTabAdapter.setHolderSelected(mHolder, selectPos, false);

        LogUtil.debug(LOGD, "requestFocusEventTab(), tabPosition : " + eventIdx);
        ArrayList<InsideDataItem.InsideSceneItem> eventSceneList = getNowToEventTabPosition(eventIdx);
        if (!AndroidUtil.isListEmpty(eventSceneList)) {
            boolean isFindPosition = false;
            int posList = -1;
            int currentTime = getVodCurrentPlayTime() / 1000;
            for (int i = 0; i < eventSceneList.size(); i++) {
                InsideDataItem.InsideSceneItem sceneItem = eventSceneList.get(i);
                isFindPosition = (sceneItem.tmtag_fr_tmsc <= currentTime) && (sceneItem.tmtag_to_tmsc >= currentTime);
                if(isFindPosition) {
                    posList = i;
                    break;
                }
            }
            if (posList >= 0) {
                Message msg = mInsideHandler.obtainMessage();
                msg.what = InsideData.InsideUiMessage.MSG_EVENT_LOAD_FOCUS_ITEM;
                msg.obj = posList;
                mEventSceneMsg = msg;
            }
        }
        mTabAdapter.requestFocusAtTab(eventIdx);
        mTabAdapter.sendHandler();
    }

    public void requestFocusAtTab() {
        LogUtil.debug(LOGD, "requestFocusAtTab() called.");
        if (null != mTabAdapter) {
            mTabAdapter.requestFocusAtTab(mTabAdapter.getSelectedPosition());
        }
    }
    
    public void focusHomeItem() {
        LogUtil.debug(LOGD, "focusHomeItem() called.");
        if (null != mInsideHome) {
            mInsideHome.focusHomeItem();
        }
    }

    public boolean isMotionBusy() {
        if (null == mInsideHome) {
            return false;
        }
        return mInsideHome.isMotionBusy();
    }

    /**
     * Turns a tab position into an index among the event tabs by subtracting the position of the
     * first type-4 tab, clamping at 0. The position is the saved scene-history index when
     * isIncerst is true, otherwise the selected tab. For example, tab types 1, 2, 4, 4, 5 and
     * position 3 give 3 - 2 = 1. With no type-4 tab the offset is 0, and an empty tab list gives
     * -1.
     */
    public int getTabEventItemPosition(boolean isIncerst) {
        int saveTabIdx = isIncerst ?
                InsideData.getInstance().getSceneHistoryIdx() :
                ((mTabAdapter != null) ? mTabAdapter.getSelectedPosition() : 0);
        ArrayList<TabItem> tabList = mInsideDataManager.getTabList();
        if (AndroidUtil.isListEmpty(tabList)) {
            LogUtil.debug(LOGD, "getTabEventItemPosition(), tabList error");
            return -1;
        }

        // 이벤트 탭이 없으면 0 기준
        int homeEventIdx = 0;
        for (int i = 0; i < tabList.size(); i++) {
            if (4 == tabList.get(i).getType()) {
                homeEventIdx = i;
                break;
            }
        }
        int resultIdx = (saveTabIdx - homeEventIdx);
        if (resultIdx < 0) {
            resultIdx = 0;
        }
        LogUtil.debug(LOGD, "getTabEventItemPosition(), idx : [" + resultIdx + "]");
        return resultIdx;
    }

    public int getCurTabPos() {
        return (null == mTabAdapter) ? 0 : mTabAdapter.getSelectedPosition();
    }

    /**
     * Event scenes of the tab stored as scene history.
     */
    public ArrayList<InsideDataItem.InsideSceneItem> getEventScenes() {
        return mInsideDataManager.getEventItem(getTabEventItemPosition(true));
    }

    /**
     * Same offset rule as getTabEventItemPosition, applied to an explicit tab position; it returns
     * an empty list instead of -1 when there are no tabs.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> getNowToEventTabPosition(int eventIdx) {

        ArrayList<TabItem> tabList = mInsideDataManager.getTabList();
        if (AndroidUtil.isListEmpty(tabList)) {
            LogUtil.debug(LOGD, "getNowToEventTabPosition(), tabList error");
            return new ArrayList<>();
        }
        // 이벤트 탭이 없으면 0 기준
        int homeEventIdx = 0;
        for (int i = 0; i < tabList.size(); i++) {
            if (4 == tabList.get(i).getType()) {
                homeEventIdx = i;
                break;
            }
        }
        int resultIdx = (eventIdx - homeEventIdx);

        resultIdx = (resultIdx < 0) ? 0 : resultIdx;

        LogUtil.debug(LOGD, "getNowToEventTabPosition(), idx : [" + resultIdx + "]");
        return mInsideDataManager.getEventItem(resultIdx);
    }

    /**
     * Hands resumption to InsideHome; nothing happens while it does not exist.
     */
    private void checkContinuePlay() {
        if (null != mInsideHome) {
            mInsideHome.checkContinuePlay();
        }
    }


    /**
     * Shows the Inside Now strip when the option is on and at least one of the people, music,
     * shopping or scene lists for the play bar's time is not empty, and hides the strip when all
     * four are empty. When the option is off, the strip's visibility is left unchanged.
     */
    public void showInsideNow() {
        boolean isNowOption = InsideData.getInstance().getNowOption();
        if (!isNowOption) {
            LogUtil.info(LOGD, "showInsideNow(), [OFF]");
            return;
        }
        int curTime = mVodPlayBar.getGetCurrentTime();

        ArrayList<InsideDataItem.PeopleScenesItem> personInsideNowList = mInsideDataManager.getPeopleListByCurrentTime(curTime);
        ArrayList<InsideDataItem.MusicItem> musicInsideNowList = mInsideDataManager.getMusicListByCurrentTime(curTime);
        ArrayList<InsideDataItem.aiShoppingItem> shoppingInsideNowList = mInsideDataManager.getNowShoppingList(curTime);
        ArrayList<InsideDataItem.EventItem> sceneInsideNowList = mInsideDataManager.getSceneListByCurrentTime(curTime);
        if (AndroidUtil.isListEmpty(personInsideNowList) && AndroidUtil.isListEmpty(musicInsideNowList) && AndroidUtil.isListEmpty(shoppingInsideNowList) && AndroidUtil.isListEmpty(sceneInsideNowList)) {
            mInsideNowView.setVisibility(View.GONE);
            return;
        }
        mInsideNowView.setVisibility(View.VISIBLE);

        mInsideNowView.setData(personInsideNowList, musicInsideNowList, shoppingInsideNowList, sceneInsideNowList);
    }

    public boolean hasAiHighlightList() {
        return mInsideDataManager != null && !AndroidUtil.isListEmpty(mInsideDataManager.getAiHighlightList());
    }

    /**
     * Starts continuous play from the first AI highlight scene when curTime lies inside it,
     * inclusive at both ends, compared directly with the scene's tmtag fields. The last tab is
     * taken as the highlight tab. History-back, the continue item at index 0 and continue tab
     * value 5 are saved, which showInsideLayout uses to reopen there, and the selection is logged.
     */
    public void requestAiHighlightContinue(int curTime) {
        ArrayList <InsideDataItem.InsideSceneItem> highLightList = mInsideDataManager.getAiHighlightList();
        InsideDataItem.InsideSceneItem firstItem = AndroidUtil.isListEmpty(highLightList) ? null : highLightList.get(0);

        if (null == firstItem) {
            LogUtil.info(LOGD, "requestAiHighlightContinue(), firstItem is null");
            return;
        }

        int startTime = firstItem.tmtag_fr_tmsc;
        int endTime = firstItem.tmtag_to_tmsc;
        LogUtil.info(LOGD, "requestAiHighlightContinue(), startTime : " + startTime + ", endTime : " + endTime +", rp : " + curTime);
        if (startTime <= curTime && curTime <= endTime) {
            ArrayList<TabItem> tabList = mInsideDataManager.getTabList();
            int highLightTabPos = AndroidUtil.isListEmpty(tabList) ? -1 : tabList.size() - 1;
            if (highLightTabPos < 0) {
                LogUtil.info(LOGD, "requestAiHighlightContinue(), highLightTabPos < 0 return");
                return;
            }
            LogUtil.info(LOGD, "requestAiHighlightContinue() called.");

            setHistoryBack(true);
            setIsContinuePlayInfo(true, firstItem, firstItem, 0);

            InsideData.getInstance().setSceneHistoryIdx(highLightTabPos);
            InsideData.getInstance().setHistoryBackSceneIdx(0);
            InsideData.getInstance().setInsideHomeContinueTab(5);
            InsideData.getInstance().setHighlightContinue(false);

            int positionLast = highLightList.size();
            // For example, 8 highlights log 7 as the last position and 5 highlights log 5.
            positionLast = positionLast >= 6 ? positionLast - 1 : positionLast;
            Integer [] positionArry = new Integer[]{1, 1, positionLast};

            sendChoiceNewMenuNaviLog(firstItem.upperTitle, positionArry, "", "", firstItem.scene_id);
        } else
            LogUtil.info(LOGD, "requestAiHighlightContinue(), firstItem time range error");
    }

    /**
     * Starts continuous play from a searched scene in tabItem. The tab must be found by title in
     * the data manager's tab list. History-back is then set, the scene is played if isPlay is
     * true, continuous play is set with this scene as current, and the tab, the scene index and
     * continue tab value 4 are saved for showInsideLayout. A null input, a negative index or an
     * empty scene list returns without changes.
     */
    public void requestSceneSearchContinue(TabItem tabItem, InsideDataItem.InsideSceneItem item, int sceneItemPosition, boolean isPlay) {
        if (null == tabItem || null == item || sceneItemPosition < 0 || AndroidUtil.isListEmpty(tabItem.getScenes())) {
            LogUtil.info(LOGD, "requestSceneSearchContinue(), item is null");
            return;
        }

        ArrayList<TabItem> tabList = InsideDataManager.getInstance().getTabList();

        if (AndroidUtil.isListEmpty(tabList)) {
            LogUtil.info(LOGD, "requestSceneSearchContinue(), tabList is null");
            return;
        }

        int searchIdx = InsideConst.getTabPosition(tabList, tabItem.getTitle());

        if (searchIdx < 0) {
            LogUtil.info(LOGD, "requestSceneSearchContinue(), inside tab idx < 0");
            return;
        }

        LogUtil.info(LOGD, "requestSceneSearchContinue(), inside Tab Idx : [" + searchIdx + "], tab title : [" + tabItem.getTitle() + "]");

        setHistoryBack(true);

        if (isPlay) {
            scenesPlay(item, sceneItemPosition);
        }
        setIsContinuePlayInfo(true, item, item, sceneItemPosition);

        InsideData.getInstance().setSceneHistoryIdx(searchIdx);
        InsideData.getInstance().setHistoryBackSceneIdx(sceneItemPosition);
        InsideData.getInstance().setInsideHomeContinueTab(4);

    }

    /**
     * Uses the current tab title as the category.
     */
    public void sendChoiceNewMenuNaviLog(String menuName, Integer position[], String person, String music, String scene) {
        sendChoiceNewMenuNaviLog(menuName, getTabName(), position, person, music, scene);
    }

    /**
     * Builds a CLICK_INSIDE_SELECTION event; the actor and music ids are set on the body returned
     * by getCurrentVodContentsBody before it is attached.
     */
    public void sendChoiceNewMenuNaviLog(String menuName, String tabName, Integer position[], String person, String music, String scene) {
        NewMenuNaviActionBody naviActionBody = new NewMenuNaviActionBody();
        naviActionBody.setMenuName(menuName);
        naviActionBody.setPosition(position);
        naviActionBody.setMenuId(scene);
        naviActionBody.setCategory(tabName);

        NewMenuNaviContentsBodyItem bodyItem = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody();
        bodyItem.setActorId(person);
        bodyItem.setMusicId(music);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INSIDE_SELECTION).setActionBody(naviActionBody).setContentsBody(bodyItem);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    public void sendSceneSelectLog(String actionType, String actionName, String menuId, String menuName) {
        sendSceneSelectLog(actionType, getTabName(), actionName, menuId, menuName);
    }

    /**
     * Logs a scene selection with a newly built VOD body. The title is the trailer title, if it is
     * not empty, for preview or commentary viewing or when the synopsis marks a preview. Otherwise
     * it is the synopsis title when that is not empty, and else the content title.
     */
    public void sendSceneSelectLog(String actionType, String inside, String actionName, String menuId, String menuName) {
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(actionType);
        actionBody.setConfig(inside);
        actionBody.setTarget(actionName);
        actionBody.setMenuId(menuId);
        actionBody.setMenuName(menuName);

        VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

        NewMenuNaviContentsBodyItem bodyItem = new NewMenuNaviContentsBodyItem();
        bodyItem.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());

        if (vodContentInfo != null) {
            boolean isRelatedContents = (SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW == vodContentInfo.seeingPath) || (SSMEnumData.eSeeingPathType.VOD_FROM_COMMENTORY == vodContentInfo.seeingPath);
            String title = vodContentInfo.contentTitle;
            String trailerTitle = "";
            SynopsisInfo synopsisInfo = vodContentInfo.synopsis;
            if (synopsisInfo != null) {
                title = vodContentInfo.synopsis.title;
                trailerTitle = vodContentInfo.synopsis.trailerTitle;

                isRelatedContents = vodContentInfo.synopsis.isPreView || isRelatedContents;

                bodyItem.setEpisode_id(vodContentInfo.synopsis.episodeID);
                bodyItem.setSeriesId(vodContentInfo.synopsis.seriesID);
            }
            title = (!TextUtils.isEmpty(trailerTitle) && isRelatedContents) ? trailerTitle : (!TextUtils.isEmpty(title) ? title : vodContentInfo.contentTitle);
            bodyItem.setTitle(title);
        }

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INSIDE_SCENE_SELECTION).setActionBody(actionBody).setContentsBody(bodyItem);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Returns an empty string when there is no tab adapter or no current tab.
     */
    public String getTabName() {
        TabItem tabItem = (null == mTabAdapter) ? null : mTabAdapter.getCurrentTabItem();
        return (tabItem != null) ? tabItem.getTitle() : "";
    }

    public TabItem getCurrentTab() {
        return (null == mTabAdapter) ? null : mTabAdapter.getCurrentTabItem();
    }

    /**
     * Computes where a skip of gapTime ms from startTime lands during continuous play, in ms.
     * Skipping forward past the current scene's end moves to the next scene's start, and skipping
     * backward before its start moves to 30000 ms before the previous scene's end. For example,
     * with a scene of 60 to 105 s, start 100000 and gap 10000 forward give 110000 > 105000, so a
     * next scene starting at 200 s yields 200000. Passing either end of the list stops continuous
     * play.
     */
    public int getContinueJumpTime(int startTime, int gapTime, boolean isIncreased) {
        int resultTime = startTime + gapTime;
        int resultIdx = -1;
        ArrayList<InsideDataItem.InsideSceneItem> list = getContinueList();
        // Without a list or a valid current item, the method returns startTime + gapTime even for
        // a backward skip.
        if (AndroidUtil.isListEmpty(list)) {
            LogUtil.info(LOGD, "getContinueJumpTime(), continueList is null");
            return resultTime;
        }

        CurrentContinueItem cur = mCurrentContinueItem;
        if (null == cur) {
            LogUtil.debug(LOGD, "getContinueJumpTime(), mCurrentContinueItem is null");
            return resultTime;
        }

        int listSize = list.size();
        int curIdx = cur.getIdx();
        if (curIdx < 0 || curIdx >= listSize) {
            LogUtil.info(LOGD, "getContinueJumpTime(), index error");
            return resultTime;
        }

        InsideDataItem.InsideSceneItem curItem = cur.getSceneItem();

        if (null == curItem) {
            LogUtil.info(LOGD, "getContinueJumpTime(), curItem is null");
            return resultTime;
        }

        int lastTime = curItem.tmtag_to_tmsc * 1000;
        int fastTime = curItem.tmtag_fr_tmsc * 1000;
        if (isIncreased) {
            if (resultTime > lastTime) {
                resultIdx = curIdx + 1;
                if (resultIdx >= listSize) {
                    mIsContinuePlay = false;
                    mIsHistoryBack = false;
                    if (isShowContinueUi()) {
                        onHideInside();
                    }
                } else {
                    curItem = list.get(resultIdx);
                    if (null != curItem) {
                        resultTime = curItem.tmtag_fr_tmsc * 1000;
                        cur = new CurrentContinueItem(resultIdx, curItem);
                    }
                }
            }
        } else {
            resultTime = startTime - gapTime;
            if (resultTime < fastTime) {
                resultIdx = curIdx - 1;
                if (resultIdx < 0) {
                    mIsContinuePlay = false;
                    mIsHistoryBack = false;
                    if (isShowContinueUi()) {
                        onHideInside();
                    }
                } else {
                    curItem = list.get(resultIdx);
                    if (null != curItem) {
                        lastTime = curItem.tmtag_to_tmsc * 1000;
                        // For example, a previous scene ending at 260 s gives 230000 ms.
                        resultTime = lastTime - 30000;
                        cur = new CurrentContinueItem(resultIdx, curItem);
                    }
                }

            }
        }

        // cur is never null at this point, so the current item is replaced by the new scene after
        // a move, or by the same item otherwise.
        if (null != cur) {
            mCurrentContinueItem = cur;
        }


        return resultTime;
    }

    /**
     * Opens the compact continue UI for the remembered item only when Inside, Inside Now, the play
     * bar, a mid-roll ad, a pause ad and the activity's other UI are all hidden. It returns true
     * when it made that request, even though a person item is shown later, only after its server
     * reply.
     */
    public boolean showContinueUi() {
        boolean isShow = false;
        if (!isShowInside() && !isNowUiShow() && !isShowPlaybar() && !VODAdManager.getInstance().isShowMidRoll() && !PauseADManager.getInstance().isShowing() && !mMainActivity.isUIVisibility()) {
            showDataCollection(mInsideItem, true);
            isShow = true;
            LogUtil.debug(LOGD, "showContinueUi(), show Ui");
        } else {
            LogUtil.debug(LOGD, "showContinueUi(), nothing");
        }
        return isShow;
    }

    /**
     * The scene list that continuous play walks. When an InsideContinuePlay exists, its list is
     * used; otherwise the list comes from mInsideItem: a person's own scenes, the sorted music
     * scene list, or, for a scene item, the event scenes (continue tab 4) or the AI highlights
     * (tab 5). Every other case gives an empty list.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> getContinueList() {
        if (null != mInsideContinuePlay) {
            return mInsideContinuePlay.getContinueList();
        }

        ArrayList<InsideDataItem.InsideSceneItem> list = new ArrayList<>();
        if (null != mInsideItem) {
            if (mInsideItem instanceof InsideDataItem.PeopleScenesItem) {
                list = ((InsideDataItem.PeopleScenesItem) mInsideItem).person_scenes;
            } else if (mInsideItem instanceof InsideDataItem.MusicItem) {
                list = getMusicSceneList();
            } else if (mInsideItem instanceof InsideDataItem.InsideSceneItem) {
                int type = InsideData.getInstance().getInsideHomeContinueTab();
                if (4 == type || 5 == type) {
                    list = 4 == type ? getEventScenes() : mInsideDataManager.getAiHighlightList();
                }
            }
        }
        return list;
    }

    /**
     * Asks InsideContinuePlay to play the neighbouring scene. At the first or last scene, or when
     * there is no continue view, nothing happens.
     */
    public void requestContinueScene(boolean isIncreased) {
        ArrayList<InsideDataItem.InsideSceneItem> list = getContinueList();
        if (AndroidUtil.isListEmpty(list)) {
            LogUtil.debug(LOGD, "requestContinueScene(), continueList is null");
            return;
        }

        if (null == mCurrentContinueItem) {
            LogUtil.debug(LOGD, "requestContinueScene(), mCurrentContinueItem is null");
            return;
        }

        int curFocusPos = mCurrentContinueItem.getIdx();
        if (curFocusPos < 0 || curFocusPos >= list.size()) {
            LogUtil.debug(LOGD, "requestContinueScene(), idx error");
            return;
        }

        if (null != mInsideContinuePlay) {
            int focusIdx = (curFocusPos + (isIncreased ? 1 : -1));
            if (focusIdx >= 0 && focusIdx < list.size()) {
                InsideDataItem.InsideSceneItem item = list.get(focusIdx);
                mInsideContinuePlay.requestPlayContinue(item, isIncreased, focusIdx);
            }
        }
    }
}
