/*
 * Shows a child-safety settings popup with four tabs (age limit, watch limit, adult menu display
 * and channel age limit) and keeps its radio buttons and tab summaries in step with values held by
 * STBAPIManager. Focusing a tab runs changeMenuLayout, which records mCurrentType and swaps the
 * visible panel; through setRadioButton it also reloads the summaries via getSetting. Key and
 * click listeners then move focus between the tabs and the options of the current tab. Age,
 * adult-menu and channel choices are written straight to STBAPIManager, while watch-limit choices
 * either open a separate popup or call the server, and the watch-limit description is rebuilt from
 * the ME_044 server response. Both server callbacks check mIsResumed first, so nothing is updated
 * while the fragment is paused or destroyed.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_044;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_044;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

/**
 * Every view reference is a field bound once in initLayout. The listener fields further down are
 * instance initialisers, so they already exist when onActivityCreated attaches them to the views.
 */
public class SettingChildrenSafetyLayout extends PopupFragment {
    private static final String LOGD = "SettingChildrenSafetyLayout";

    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;

    /**
     * Transition-bundle key read in init(), defaulting to false when absent. When true, leaving
     * with BACK or EXIT after a saved watch-limit change shows a confirmation toast.
     */
    public static final String DATA_BOOLEAN_PLAYER_JOIN = "DATA_BOOLEAN_PLAYER_JOIN";

    /**
     * True from init() or onResume() until onPause() or onDestroyView(). Both server callbacks of
     * each request return early while it is false, so a late response updates neither views nor
     * STBAPIManager.
     */
    private boolean mIsResumed = false;
    private boolean isShowToast = false;
    /**
     * Set from the DATA_BOOLEAN_SAVE flag of a returning watch-limit popup in onResultBundle. It
     * is combined with isShowToast to decide whether BACK or EXIT shows a toast.
     */
    private boolean isSeeLimitChange = false;
    /**
     * Chooses the toast text. It is -1 until a ME_044 response is parsed. It becomes 1 or 2 from
     * the service range of a time or time-slot response, and always 2 for a VOD-count response. An
     * unknown range leaves it unchanged, and any value other than 1 or 2 shows no toast.
     */
    private int SeeLimitChangeType = -1;

    private ConstraintLayout mRootLayout;
    private ConstraintLayout mRadioButtonLayout;
    private ConstraintLayout mAdultMenuLayout;
    private RelativeLayout mAgeRadioButtonLayout;
    private RelativeLayout mWatchLimitRadioButtonLayout;
    private RelativeLayout mChannelAgeLimitRadioButtonLayout;

    private View mAdultMovieView;
    private View mAdultPlusView;
    private DarkModeRadioButton mAdultMovieNonUseBtn;
    private DarkModeRadioButton mAdultMovieUseBtn;
    private DarkModeRadioButton mAdultMovieMenuRemoveBtn;
    private DarkModeRadioButton mAdultPlusNonUseBtn;
    private DarkModeRadioButton mAdultPlusUseBtn;
    private DarkModeRadioButton mAdultPlusMenuRemoveBtn;

    private DarkModeRadioButton mAgeLimitRadioButtonNonUse;
    private DarkModeRadioButton mAgeLimitRadioButton18;
    private DarkModeRadioButton mAgeLimitRadioButton15;
    private DarkModeRadioButton mAgeLimitRadioButton12;
    private DarkModeRadioButton mAgeLimitRadioButton7;
    private DarkModeRadioButton mWatchLimitRadioButtonNonUse;
    private DarkModeRadioButton mWatchLimitRadioButtonTimer;
    private DarkModeRadioButton mWatchLimitRadioButtonTimeSet;
    private DarkModeRadioButton mWatchLimitRadioButtonVODCount;
    private DarkModeRadioButton mChannelAgeLimitUseBtn;
    private DarkModeRadioButton mChannelAgeLimitNonUseBtn;

    private TextView mInfoTitle;
    private TextView mInfoSub;
    private TextView mChildrenInfoText;

    private DarkModeLayout mAgeLimitMenuBtn;
    private DarkModeLayout mAdultMenuSettingMenuBtn;
    private DarkModeLayout mChannelAgeLimitMenuBtn;
    private DarkModeLayout mWatchLimitMenuBtn;

    private TextView mAgeLimitMenuUseTextView;
    private TextView mWatchLimitMenuUseTextView;
    private TextView mAdultMenuSettingMenuUseTextView;
    private TextView mChannelAgeLimitMenuUseTextView;

    private STBAPIManager mSTBAPIManager;

    /**
     * Tab identifiers stored in mCurrentType; changeMenuLayout, setRadioButton and the key and
     * click listeners switch on them. type_adult_menu has no branch in setRadioButton because its
     * options sit in mAdultMenuLayout, not in a radio group inside mRadioButtonLayout.
     */
    private static final int type_age_limit = 1;
    private static final int type_watch_limit = 2;
    private static final int type_adult_menu = 3;
    private static final int type_channel_age_limit = 4;
    /**
     * Tab whose panel is showing. It is 0 until setLayout calls changeMenuLayout(type_age_limit),
     * and it changes every time a tab gains focus.
     */
    int mCurrentType;

    /**
     * Current value of each setting in analytics form. They are recomputed by getSetting and
     * setAdultMenuSettingText and sent as the result of the tab-menu event when a tab is clicked
     * or left with DPAD_DOWN. All stay null until the first getSetting call, and the age value
     * keeps its previous content if the stored age matches none of the five known codes.
     */
    private String mNewNaviConfigAge;
    private String mNewNaviConfigAdultContent;
    private String mNewNaviConfigSeeLimit;
    private String mNewNaviConfigChannelAge;

    /**
     * Marker annotation used only on the changeMenuLayout parameter. It declares no retention,
     * target or allowed values, so any int can still be passed.
     */
    private @interface LayerTyep {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        init();
        initLayout();
    }

    /**
     * Sets mIsResumed before onResume has run, so a response that arrives early is not discarded.
     * It then caches the STBAPIManager singleton used by getSetting and the listeners, starts the
     * watch-limit fetch, reads the toast flag and subscribes to BACK and EXIT key-downs. Those
     * subscriptions are removed in onHideFragment and onDestroyView and added again in
     * onShowFragment.
     */
    private void init() {
        LogUtil.debug(LOGD, "init() called");

        this.mIsResumed = true;
        this.mSTBAPIManager = STBAPIManager.getInstance();
        this.requestGetChildLimitTime();

        // Missing extras give false, which keeps both toasts off for the whole life of the screen.
        isShowToast = getTransitionBundle().getBoolean(DATA_BOOLEAN_PLAYER_JOIN, false);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, this.mKeyEventObserver);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this.mKeyEventObserver);
    }

    /**
     * Binds every view from the layout, wires the listeners and hands over to setLayout(). Each
     * option button gets three listeners: RadioBtnClickListener for the action,
     * MenuMoveOnKeyListener so DPAD_UP returns to the owning tab, and RadioFocusChangeListener so
     * the focused option is drawn above its neighbours.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_child_safety_root_layout);

        mInfoTitle = (TextView) findViewById(R.id.btv_setting_child_safety_info_title);
        mInfoSub = (TextView) findViewById(R.id.btv_setting_child_safety_info_sub);

        mRadioButtonLayout = (ConstraintLayout) findViewById(R.id.btv_setting_child_safety_radio_bg);
        // The radio groups are looked up inside mRadioButtonLayout and the adult-menu buttons
        // inside mAdultMenuLayout, so these searches only cover those subtrees.
        mAgeRadioButtonLayout = mRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_radio_bg);
        mAgeLimitRadioButtonNonUse = mAgeRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_non_use_radio_btn);
        mAgeLimitRadioButton18 = mAgeRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_18_radio_btn);
        mAgeLimitRadioButton15 = mAgeRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_15_radio_btn);
        mAgeLimitRadioButton12 = mAgeRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_12_radio_btn);
        mAgeLimitRadioButton7 = mAgeRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_age_7_radio_btn);

        mWatchLimitRadioButtonLayout = mRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_radio_bg);
        mWatchLimitRadioButtonNonUse = mWatchLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_non_use_radio_btn);
        mWatchLimitRadioButtonTimer = mWatchLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_timer_radio_btn);
        mWatchLimitRadioButtonTimeSet = mWatchLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_timeset_radio_btn);
        mWatchLimitRadioButtonVODCount = mWatchLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_kids_radio_btn);

        mChannelAgeLimitRadioButtonLayout = mRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_channel_age_limit_radio_bg);
        mChannelAgeLimitUseBtn = mChannelAgeLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_channel_age_limit_use_radio_btn);
        mChannelAgeLimitNonUseBtn = mChannelAgeLimitRadioButtonLayout.findViewById(R.id.btv_setting_child_safety_channel_age_limit_non_use_radio_btn);

        mAdultMenuLayout = (ConstraintLayout) findViewById(R.id.btv_setting_child_safety_setting_adult_menu_layout);

        mAdultMovieView = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_movie_img);
        mAdultPlusView = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_plus_img);

        mAdultMovieNonUseBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_movie_non_use_btn);
        mAdultMovieUseBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_movie_use_btn);
        mAdultMovieMenuRemoveBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_movie_remove_menu_btn);

        mAdultPlusNonUseBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_plus_non_use_btn);
        mAdultPlusUseBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_plus_use_btn);
        mAdultPlusMenuRemoveBtn = mAdultMenuLayout.findViewById(R.id.btv_setting_child_safety_setting_adult_menu_plus_remove_menu_btn);

        mChildrenInfoText = mRootLayout.findViewById(R.id.btv_setting_child_safety_children_limit_info_text);

        mAgeLimitMenuBtn = mRootLayout.findViewById(R.id.btv_setting_child_safety_adult_limit_menu_btn);
        mAdultMenuSettingMenuBtn = mRootLayout.findViewById(R.id.btv_setting_child_safety_adult_menu_setting_menu_btn);
        mChannelAgeLimitMenuBtn = mRootLayout.findViewById(R.id.btv_setting_child_safety_channel_age_limit_menu_btn);
        mWatchLimitMenuBtn = mRootLayout.findViewById(R.id.btv_setting_child_safety_watch_limit_menu_btn);

        mAgeLimitMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mAdultMenuSettingMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mWatchLimitMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mChannelAgeLimitMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);

        Res.setBackground(mAdultMovieView, Res.drawable.img_setting_19_menu);
        Res.setBackground(mAdultPlusView, Res.drawable.img_setting_19_menu);

        mAdultMovieNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdultMovieUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdultMovieMenuRemoveBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdultPlusNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdultPlusUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdultPlusMenuRemoveBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mAdultMovieNonUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mAdultMovieUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mAdultMovieMenuRemoveBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        mAdultMovieNonUseBtn.setOnClickListener(RadioBtnClickListener);
        mAdultMovieUseBtn.setOnClickListener(RadioBtnClickListener);
        mAdultMovieMenuRemoveBtn.setOnClickListener(RadioBtnClickListener);

        mAdultPlusNonUseBtn.setOnClickListener(RadioBtnClickListener);
        mAdultPlusUseBtn.setOnClickListener(RadioBtnClickListener);
        mAdultPlusMenuRemoveBtn.setOnClickListener(RadioBtnClickListener);

        mAdultPlusNonUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mAdultPlusUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mAdultPlusMenuRemoveBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        // Links the channel-age tab and the age tab explicitly. Right from the channel tab goes to
        // the age tab and left from the age tab goes back, instead of the default geometric focus
        // search.
        mChannelAgeLimitMenuBtn.setNextFocusRightId(mAgeLimitMenuBtn.getId());
        mAgeLimitMenuBtn.setNextFocusLeftId(mChannelAgeLimitMenuBtn.getId());

        // Pointing the left focus of the first age option at itself keeps DPAD_LEFT from leaving
        // the row. The first watch-limit option below is set up the same way.
        mAgeLimitRadioButtonNonUse.setNextFocusLeftId(mAgeLimitRadioButtonNonUse.getId());
        mAgeLimitRadioButtonNonUse.setOnClickListener(RadioBtnClickListener);
        mAgeLimitRadioButtonNonUse.setOnKeyListener(MenuMoveOnKeyListener);
        mAgeLimitRadioButtonNonUse.setOnFocusChangeListener(RadioFocusChangeListener);

        mAgeLimitRadioButton18.setOnClickListener(RadioBtnClickListener);
        mAgeLimitRadioButton18.setOnKeyListener(MenuMoveOnKeyListener);
        mAgeLimitRadioButton18.setOnFocusChangeListener(RadioFocusChangeListener);

        mAgeLimitRadioButton15.setOnClickListener(RadioBtnClickListener);
        mAgeLimitRadioButton15.setOnKeyListener(MenuMoveOnKeyListener);
        mAgeLimitRadioButton15.setOnFocusChangeListener(RadioFocusChangeListener);

        mAgeLimitRadioButton12.setOnClickListener(RadioBtnClickListener);
        mAgeLimitRadioButton12.setOnKeyListener(MenuMoveOnKeyListener);
        mAgeLimitRadioButton12.setOnFocusChangeListener(RadioFocusChangeListener);

        mAgeLimitRadioButton7.setOnClickListener(RadioBtnClickListener);
        mAgeLimitRadioButton7.setOnKeyListener(MenuMoveOnKeyListener);
        mAgeLimitRadioButton7.setOnFocusChangeListener(RadioFocusChangeListener);

        mWatchLimitRadioButtonNonUse.setNextFocusLeftId(mWatchLimitRadioButtonNonUse.getId());
        mWatchLimitRadioButtonNonUse.setOnClickListener(RadioBtnClickListener);
        mWatchLimitRadioButtonNonUse.setOnKeyListener(MenuMoveOnKeyListener);
        mWatchLimitRadioButtonNonUse.setOnFocusChangeListener(RadioFocusChangeListener);

        mWatchLimitRadioButtonTimer.setOnClickListener(RadioBtnClickListener);
        mWatchLimitRadioButtonTimer.setOnKeyListener(MenuMoveOnKeyListener);
        mWatchLimitRadioButtonTimer.setOnFocusChangeListener(RadioFocusChangeListener);

        mWatchLimitRadioButtonTimeSet.setOnClickListener(RadioBtnClickListener);
        mWatchLimitRadioButtonTimeSet.setOnKeyListener(MenuMoveOnKeyListener);
        mWatchLimitRadioButtonTimeSet.setOnFocusChangeListener(RadioFocusChangeListener);

        mWatchLimitRadioButtonVODCount.setOnClickListener(RadioBtnClickListener);
        mWatchLimitRadioButtonVODCount.setOnKeyListener(MenuMoveOnKeyListener);
        mWatchLimitRadioButtonVODCount.setOnFocusChangeListener(RadioFocusChangeListener);

        mChannelAgeLimitUseBtn.setOnClickListener(RadioBtnClickListener);
        mChannelAgeLimitUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mChannelAgeLimitUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        mChannelAgeLimitNonUseBtn.setOnClickListener(RadioBtnClickListener);
        mChannelAgeLimitNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mChannelAgeLimitNonUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        setLayout();
    }

    /**
     * Shows the radio group that belongs to mCurrentType and hides the others. The container and
     * every group are hidden first, so switching tabs never leaves an old group visible, and for
     * the adult-menu tab nothing is shown here. Each shown group also calls getSetting(), so its
     * options reflect the stored values at the moment the tab is entered.
     */
    private void setRadioButton() {
        mRadioButtonLayout.setVisibility(View.GONE);
        mAgeRadioButtonLayout.setVisibility(View.GONE);
        mWatchLimitRadioButtonLayout.setVisibility(View.GONE);
        mChannelAgeLimitRadioButtonLayout.setVisibility(View.GONE);
        if (mCurrentType == type_age_limit) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mAgeRadioButtonLayout.setVisibility(View.VISIBLE);
            this.getSetting();
        }

        if (mCurrentType == type_watch_limit) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mWatchLimitRadioButtonLayout.setVisibility(View.VISIBLE);
            this.getSetting();
        }

        if (mCurrentType == type_channel_age_limit) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mChannelAgeLimitRadioButtonLayout.setVisibility(View.VISIBLE);
            this.getSetting();
        }
    }

    /**
     * Sets the titles of the four tab buttons and keeps their summary text views for getSetting
     * and the click handlers. It then sets the root background, gives the age tab initial focus,
     * attaches the tab listeners and opens the age-limit panel. It needs the tab buttons that
     * initLayout has already bound.
     */
    private void setLayout() {
        TextView ageLimitTitle = mAgeLimitMenuBtn.findViewById(R.id.btv_setting_menu_title);
        mAgeLimitMenuUseTextView = mAgeLimitMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        ageLimitTitle.setText(getString(R.string.f_setting_child_safety_age_limit_btn_title));

        TextView watchLimitTitle = mWatchLimitMenuBtn.findViewById(R.id.btv_setting_menu_title);
        mWatchLimitMenuUseTextView = mWatchLimitMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        watchLimitTitle.setText(getString(R.string.f_setting_child_safety_watch_limit_btn_title));

        TextView adultMenuTitle = mAdultMenuSettingMenuBtn.findViewById(R.id.btv_setting_menu_title);
        mAdultMenuSettingMenuUseTextView = mAdultMenuSettingMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        adultMenuTitle.setText(getString(R.string.f_setting_child_safety_adult_menu_btn_title));
        // Padding of 3.5 dp left and right and 0.5 dp top and bottom, converted to pixels, is
        // applied only to the adult-menu summary. That summary holds two values joined by a slash.
        mAdultMenuSettingMenuUseTextView.setPadding(AndroidUtil.changeDP2Pixel(3.5f), AndroidUtil.changeDP2Pixel(0.5f), AndroidUtil.changeDP2Pixel(3.5f), AndroidUtil.changeDP2Pixel(0.5f));

        TextView userLimitTitle = mChannelAgeLimitMenuBtn.findViewById(R.id.btv_setting_menu_title);
        mChannelAgeLimitMenuUseTextView = mChannelAgeLimitMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        // setTextSize(float) uses scaled pixels, so this sets 14 sp on the channel-age tab title
        // only.
        userLimitTitle.setTextSize(14);
        userLimitTitle.setText(getString(R.string.f_setting_child_safety_channel_adult_limit_btn_title));

        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // Focus reaches the age tab before MenuFocusChangeListener is attached, so the first panel
        // comes from the explicit changeMenuLayout call at the end and not from the listener.
        mAgeLimitMenuBtn.requestFocus();

        mAgeLimitMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mAdultMenuSettingMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mWatchLimitMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mChannelAgeLimitMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);

        mAgeLimitMenuBtn.setOnClickListener(MenuOnClickListener);
        mAdultMenuSettingMenuBtn.setOnClickListener(MenuOnClickListener);
        mWatchLimitMenuBtn.setOnClickListener(MenuOnClickListener);
        mChannelAgeLimitMenuBtn.setOnClickListener(MenuOnClickListener);

        mAgeLimitMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mAdultMenuSettingMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mWatchLimitMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mChannelAgeLimitMenuBtn.setOnKeyListener(MenuOnKeyListener);

        changeMenuLayout(type_age_limit);
    }

    /**
     * Reads every child-safety value from STBAPIManager and shows it in the four tab summaries,
     * the option selections and the mNewNaviConfig* analytics fields. It runs on every tab focus,
     * after ME_044 responses and from onResultBundle, and writes nothing back to STBAPIManager.
     */
    private void getSetting() {
        // get 나이 제한
        String age = mSTBAPIManager.getAgeLimit();

        // All five age options are cleared first so that exactly one ends up selected for a known
        // value. A value other than 0, 7, 12, 15 or 18 leaves none selected and keeps the previous
        // summary text and analytics value.
        mAgeLimitRadioButtonNonUse.setSelected(false);
        mAgeLimitRadioButton18.setSelected(false);
        mAgeLimitRadioButton15.setSelected(false);
        mAgeLimitRadioButton12.setSelected(false);
        mAgeLimitRadioButton7.setSelected(false);

        if (age.equals("7")) {
            mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_7);
            mAgeLimitRadioButton7.setSelected(true);
            mNewNaviConfigAge = getString(R.string.f_setting_child_safety_age_limit_7);
        } else if (age.equals("12")) {
            mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_12);
            mAgeLimitRadioButton12.setSelected(true);
            mNewNaviConfigAge = getString(R.string.f_setting_child_safety_age_limit_12);
        } else if (age.equals("15")) {
            mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_15);
            mAgeLimitRadioButton15.setSelected(true);
            mNewNaviConfigAge = getString(R.string.f_setting_child_safety_age_limit_15);
        } else if (age.equals("18")) {
            mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_18);
            mAgeLimitRadioButton18.setSelected(true);
            mNewNaviConfigAge = getString(R.string.f_setting_child_safety_age_limit_18);
        } else if (age.equals("0")) {
            mAgeLimitMenuUseTextView.setText(R.string.f_setting_auth_non_used);
            mAgeLimitRadioButtonNonUse.setSelected(true);
            mNewNaviConfigAge = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_KR.getId();
        }

        // Refreshes the adult-menu options and summary on every call, whichever tab is current.
        setAdultMenuSettingText();

        String keyses_see_limit = mSTBAPIManager.getChildrenSeeLimit();
        String keyses_see_limit_min = mSTBAPIManager.getChildrenSeeLimitMin();
        // The time limit is stored as separate hour and minute strings. They are parsed by
        // AndroidUtil.getIntValue with a fallback of 0 and summed only to test for zero. For
        // example, hours "1" and minutes "30" give "31", which selects the time branch, while "0"
        // and "0" give "0" and fall through to the time-slot check.
        String keyses_see_limit_sum = String.valueOf(AndroidUtil.getIntValue(keyses_see_limit, 0) + AndroidUtil.getIntValue(keyses_see_limit_min, 0));
        String keyses_see_limit_set = mSTBAPIManager.getChildrenSeeLimitSet();
        String keyses_see_vod_count = mSTBAPIManager.getSeeLimitVODCount();

        // The summary and the analytics value start in the not-used state and are replaced only if
        // one of the three limit kinds is active.
        mWatchLimitMenuUseTextView.setText(R.string.f_setting_auth_non_used);
        StringBuffer sb = new StringBuffer();

        mNewNaviConfigSeeLimit = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_KR.getId();
        // The three limit kinds are checked in a fixed order: total time, then time slot, then VOD
        // count. If more than one is stored, only the first non-zero one is described. The suffix
        // of the first two labels depends on getChildrenSeeLimitSetting, compared with two fixed
        // codes.
        if (!keyses_see_limit_sum.equals("0")) {
            sb.append("시청 시간(");
            if (mSTBAPIManager.getChildrenSeeLimitSetting().equals("KIDS")) {
                sb.append("키즈)");
            } else if (mSTBAPIManager.getChildrenSeeLimitSetting().equals("BTV")) {
                sb.append("전체)");
            }
            mWatchLimitMenuUseTextView.setText(sb.toString());
            mNewNaviConfigSeeLimit = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_SEELIMIT_TIME.getId();
        } else if (!keyses_see_limit_set.equals("0")) {
            sb.append("시청 시간대(");
            if (mSTBAPIManager.getChildrenSeeLimitSetting().equals("KIDS")) {
                sb.append("키즈)");
            } else if (mSTBAPIManager.getChildrenSeeLimitSetting().equals("BTV")) {
                sb.append("전체)");
            }
            mWatchLimitMenuUseTextView.setText(sb.toString());
            mNewNaviConfigSeeLimit = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_SEELIMIT_TIMER.getId();
        } else if (!keyses_see_vod_count.equals("0")) {
            mWatchLimitMenuUseTextView.setText("시청 편수(키즈)");
            mNewNaviConfigSeeLimit = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_SEELIMIT_VOD_COUNT.getId();
        }
        // Watch-limit options are updated only while that tab is current, unlike the age,
        // adult-menu and channel options, which are updated on every call. The order of checks
        // matches the summary logic above.
        if (mCurrentType == type_watch_limit) {
            mWatchLimitRadioButtonNonUse.setSelected(true);
            mWatchLimitRadioButtonTimer.setSelected(false);
            mWatchLimitRadioButtonTimeSet.setSelected(false);
            mWatchLimitRadioButtonVODCount.setSelected(false);
            if (!keyses_see_limit_sum.equals("0")) {
                mWatchLimitRadioButtonNonUse.setSelected(false);
                mWatchLimitRadioButtonTimer.setSelected(true);
            } else if (!keyses_see_limit_set.equals("0")) {
                mWatchLimitRadioButtonNonUse.setSelected(false);
                mWatchLimitRadioButtonTimeSet.setSelected(true);
            } else if (!keyses_see_vod_count.equals("0")) {
                mWatchLimitRadioButtonNonUse.setSelected(false);
                mWatchLimitRadioButtonVODCount.setSelected(true);
            }
        }

        // The channel age limit is a boolean in STBAPIManager. Its two options are set as an
        // exclusive pair, and the summary and analytics value follow them.
        if (STBAPIManager.getInstance().getChannelAgeLimit() == true) {
            mChannelAgeLimitUseBtn.setSelected(true);
            mChannelAgeLimitNonUseBtn.setSelected(false);
            mChannelAgeLimitMenuUseTextView.setText(getString(R.string.f_setting_auth_used));
            mNewNaviConfigChannelAge = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_USE_KR.getId();
        } else {
            mChannelAgeLimitUseBtn.setSelected(false);
            mChannelAgeLimitNonUseBtn.setSelected(true);
            mChannelAgeLimitMenuUseTextView.setText(getString(R.string.f_setting_auth_non_used));
            mNewNaviConfigChannelAge = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_KR.getId();
        }
    }

    /**
     * Maps the two stored adult-menu modes, each "0", "1" or "2", onto their three options. The
     * tab summary is built as movie text, a slash, then plus text, and the analytics value as the
     * movie label, a pipe, then the plus label. getSetting calls it, and so does every successful
     * adult-menu click after saving, so the options are always set from the stored values rather
     * than by the click itself.
     */
    private void setAdultMenuSettingText() {
        String keyses_adult_menu = mSTBAPIManager.getAdultMenu();
        String keyses_adult_menu_plus = mSTBAPIManager.getAdultPlusMenu();

        String adultMovieStr = null;
        String adultPlusStr = null;
        StringBuffer sbSetting = new StringBuffer();
        StringBuffer sbNaviConfig = new StringBuffer();

        // "1" selects the use option, "0" the non-use option and "2" the menu-remove option. Any
        // other value touches no option and leaves adultMovieStr null.
        if (keyses_adult_menu.equals("1") == true) {
            mAdultMovieMenuRemoveBtn.setSelected(false);
            mAdultMovieUseBtn.setSelected(true);
            mAdultMovieNonUseBtn.setSelected(false);
            adultMovieStr = getString(R.string.f_setting_child_safety_adult_menu_use_text);

            sbNaviConfig.append("19영화메뉴-콘텐츠표시");
        } else if (keyses_adult_menu.equals("0") == true) {
            mAdultMovieMenuRemoveBtn.setSelected(false);
            mAdultMovieUseBtn.setSelected(false);
            mAdultMovieNonUseBtn.setSelected(true);
            adultMovieStr = "보호 표시";

            sbNaviConfig.append("19영화메뉴-청소년보호");
        } else if (keyses_adult_menu.equals("2") == true) {
            mAdultMovieMenuRemoveBtn.setSelected(true);
            mAdultMovieUseBtn.setSelected(false);
            mAdultMovieNonUseBtn.setSelected(false);
            adultMovieStr = getString(R.string.f_setting_child_safety_adult_menu_remove_menu_text);

            sbNaviConfig.append("19영화메뉴-콘텐츠숨김");
        }

        // Same mapping for the plus menu. Its analytics part begins with a pipe, which separates
        // it from the movie part.
        if (keyses_adult_menu_plus.equals("1") == true) {
            mAdultPlusMenuRemoveBtn.setSelected(false);
            mAdultPlusUseBtn.setSelected(true);
            mAdultPlusNonUseBtn.setSelected(false);
            adultPlusStr = getString(R.string.f_setting_child_safety_adult_menu_use_text);

            sbNaviConfig.append("|19플러스메뉴-콘텐츠표시");
        } else if (keyses_adult_menu_plus.equals("0") == true) {
            mAdultPlusMenuRemoveBtn.setSelected(false);
            mAdultPlusUseBtn.setSelected(false);
            mAdultPlusNonUseBtn.setSelected(true);
            adultPlusStr = "보호 표시";

            sbNaviConfig.append("|19플러스메뉴-청소년보호");
        } else if (keyses_adult_menu_plus.equals("2") == true) {
            mAdultPlusMenuRemoveBtn.setSelected(true);
            mAdultPlusUseBtn.setSelected(false);
            mAdultPlusNonUseBtn.setSelected(false);
            adultPlusStr = getString(R.string.f_setting_child_safety_adult_menu_remove_menu_text);
            sbNaviConfig.append("|19플러스메뉴-콘텐츠숨김");
        }

        // Example: a stored movie mode of "2" and plus mode of "0" give the remove-menu string
        // resource, a slash, then the literal protection label.
        sbSetting.append(adultMovieStr).append("/").append(adultPlusStr);

        mAdultMenuSettingMenuUseTextView.setText(sbSetting.toString());
        mNewNaviConfigAdultContent = sbNaviConfig.toString();
    }

    /**
     * Switches the visible panel to the given tab. It stores the type, hides the radio container,
     * the adult-menu panel and the watch-limit info text, and lets setRadioButton show the
     * matching group and refresh values. It then sets the info title and subtext and shows the
     * panel again for tabs that use it. An unknown type leaves every panel hidden and the info
     * texts unchanged.
     */
    private void changeMenuLayout(@LayerTyep int type) {
        LogUtil.debug(LOGD, "ChangeMenuLayout() called, type - " + type);
        mCurrentType = type;

        mRadioButtonLayout.setVisibility(View.GONE);
        mAdultMenuLayout.setVisibility(View.GONE);
        mChildrenInfoText.setVisibility(View.GONE);

        // setRadioButton also toggles mRadioButtonLayout. The switch below makes it visible again
        // for the three radio tabs, so the final visibility does not depend on that call.
        setRadioButton();

        switch (type) {
            case type_age_limit:
                mInfoTitle.setText(R.string.f_setting_child_safety_age_limit_into_title);
                mInfoSub.setText(R.string.f_setting_child_safety_age_limit_info_subtext);
                mRadioButtonLayout.setVisibility(View.VISIBLE);
                break;
            case type_watch_limit:
                mInfoTitle.setText(R.string.f_setting_child_safety_watch_limit_into_title);
                mInfoSub.setText(R.string.f_setting_child_safety_watch_limit_info_subtext);
                mRadioButtonLayout.setVisibility(View.VISIBLE);
                // Only the watch-limit tab shows mChildrenInfoText. The ME_044 response and the
                // non-use request fill it with the current limit description.
                mChildrenInfoText.setVisibility(View.VISIBLE);
                break;
            case type_adult_menu:
                mInfoTitle.setText(R.string.f_setting_child_safety_adult_menu_into_title);
                mInfoSub.setText(R.string.f_setting_child_safety_adult_menu_info_subtext);
                mAdultMenuLayout.setVisibility(View.VISIBLE);
                break;
            case type_channel_age_limit:
                mInfoTitle.setText(R.string.f_setting_child_safety_channel_age_limit_info_title);
                mInfoSub.setText(R.string.f_setting_child_safety_channel_age_limit_info_subtext);
                mRadioButtonLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the current watch-time limit with ME_044 of type WAT_TME_LIM. The response mirrors
     * that limit into STBAPIManager and builds the styled description in mChildrenInfoText. It is
     * called from init, from onResultBundle after a watch-limit popup returns, and from the ME_045
     * failure path to reload the server state.
     */
    private void requestGetChildLimitTime() {
        LogUtil.info(LOGD, "requestGetChildLimitTime() called");

        RequestME_044 requestME_044 = new RequestME_044();
        // The stb and hash IDs come from STBGlobal and STBAPIManager; the version and interface
        // name are fixed for this call.
        requestME_044.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestME_044.hash_id.mValue = STBAPIManager.getInstance().getHashId();
        requestME_044.est_type.mValue = "WAT_TME_LIM";
        requestME_044.ver.mValue = "5.0";
        requestME_044.mIf.mValue = "IF-ME-044";

        ServerRequest.INSTANCE.request(requestME_044, new ServerResponse() {
            @Override
            public void onResponse(final BaseResponseDto responseDto) {
                LogUtil.debug(LOGD, "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

                // Responses that arrive while mIsResumed is false are dropped before anything is
                // stored, so STBAPIManager keeps its older limit until a later request succeeds.
                if (mIsResumed == false) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }

                // Only a ResponseME_044 is parsed. Any other DTO skips straight to getSetting() at
                // the end, which redraws from what STBAPIManager already holds.
                if (responseDto instanceof ResponseME_044) {
                    ResponseME_044 response = (ResponseME_044) responseDto;
                    if (response == null) {
                        LogUtil.debug(LOGD, "SSMGetKidSafeModeInfo response is null");
                        return;
                    }

                    ResponseME_044.WatTimeLimit rWatTMELim = response.wat_tme_lim;

                    // est_wat_opt picks one of four SSMEnumData modes: none, total time, time slot
                    // or VOD count. A code matching none of them changes nothing here but still
                    // reaches getSetting().
                    if (rWatTMELim.est_wat_opt.equals(SSMEnumData.eKID_SAFE_TYPE.NO_SET.getCode()) == true) {
                        STBAPIManager.getInstance().setChildrenSeeLimitNonUse();
                        STBGlobal.getInstance().setUserChildLimitRemove(false);

                        // With no limit set, the stored limit and the child-limit-remove flag are
                        // cleared, the limit alarm is removed and the date flag is set before the
                        // not-used text is shown.
                        SettingAlarmManager.removeChildrenSeeLimitAlarm();

                        STBAPIManager.getInstance().setChildrenseeLimitDate(true);

                        // The first six characters of the label, which is its whole length, get
                        // the #d4d4d4 colour, and the whole label is made bold.
                        SpannableString name = TextUtil.changeTextColor("사용 안 함", 0, 6, Color.parseColor("#d4d4d4"));
                        SpannableString bName = TextUtil.setBold(name, 0, name.length());
                        mChildrenInfoText.setText(bName);
                    } else if (rWatTMELim.est_wat_opt.equals(SSMEnumData.eKID_SAFE_TYPE.TIME_SET.getCode()) == true) {
                        ResponseME_044.WatTimeLimit.EstTimeUnit rEstTimeUnit = rWatTMELim.est_time_unit;

                        StringBuffer sb = new StringBuffer();
                        boolean isSvcReg = true;

                        String svcReg = "";
                        // The hour part is left out when the server sends "0" or "00", so a
                        // 30-minute limit reads as minutes only. Any other hour value is printed
                        // as received.
                        if (false == ("00".equalsIgnoreCase(rEstTimeUnit.unit_hh) || "0".equalsIgnoreCase(rEstTimeUnit.unit_hh))) {
                            sb.append(rEstTimeUnit.unit_hh).append("시간 ");
                        }

                        sb.append(rEstTimeUnit.unit_MM).append("분만 이용하기 /");

                        // The service range sets both the toast type, 1 or 2, and the boolean
                        // passed to STBAPIManager, and it supplies the label appended at the end.
                        // An unknown range keeps isSvcReg true, leaves the label empty and keeps
                        // the previous SeeLimitChangeType.
                        if ("BTV".equals(rEstTimeUnit.svc_range) == true) {
                            SeeLimitChangeType = 1;
                            isSvcReg = true;
                            svcReg = "B tv 전체";
                        } else if ("KZONE".equals(rEstTimeUnit.svc_range) == true) {
                            SeeLimitChangeType = 2;
                            isSvcReg = false;
                            svcReg = "잼 에서만";
                        }

                        // Hours are stored together with the range flag and minutes separately.
                        // getSetting later sums the two to decide whether the time limit is
                        // active.
                        STBAPIManager.getInstance().setChildrenSeeLimitBoot(rEstTimeUnit.unit_hh, isSvcReg);
                        STBAPIManager.getInstance().setChildrenSeeLimitMin(rEstTimeUnit.unit_MM);

                        sb.append(svcReg);

                        // Styling searches the final text. Everything before the first occurrence
                        // of the marker character is coloured and bolded, then the last
                        // svcReg.length() characters (the range label) get the same treatment.
                        // With an empty range label, the second pair of calls covers an empty
                        // span.
                        SpannableString name = TextUtil.changeTextColor(sb.toString(), 0, sb.toString().indexOf("만"), Color.parseColor("#d4d4d4"));
                        SpannableString bName = TextUtil.setBold(name, 0, sb.toString().indexOf("만"));
                        name = TextUtil.changeTextColor(bName, bName.length() - svcReg.length(), bName.length(), Color.parseColor("#d4d4d4"));
                        bName = TextUtil.setBold(name, bName.length() - svcReg.length(), bName.length());

                        mChildrenInfoText.setText(bName);

                    } else if (rWatTMELim.est_wat_opt.equals(SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET.getCode()) == true) {
                        ResponseME_044.WatTimeLimit.EstTimeSlot rEstTimeSlot = rWatTMELim.est_time_slot;
                        String startHH = rEstTimeSlot.start_hh;
                        String endHH = rEstTimeSlot.end_hh;
                        int startH = 0;
                        int endH = 0;

                        // Conversion from 12-hour to 24-hour form: PM adds 12, except that 12 PM
                        // folds back from 24 to 12, and 12 AM becomes 0. Examples: 3 PM gives 15,
                        // 12 PM gives 12, 12 AM gives 0 and 9 AM gives 9.
                        if ("PM".equals(rEstTimeSlot.start_mer) == true) {
                            startH = AndroidUtil.getIntValue(startHH) + 12;
                            if (startH == 24) {
                                startH = 12;
                            }
                        } else {
                            startH = AndroidUtil.getIntValue(startHH);
                            if (startH == 12) {
                                startH = 0;
                            }
                        }

                        if ("PM".equals(rEstTimeSlot.end_mer) == true) {
                            endH = AndroidUtil.getIntValue(endHH) + 12;
                            if (endH == 24) {
                                endH = 12;
                            }
                        } else {
                            endH = AndroidUtil.getIntValue(endHH);
                            if (endH == 12) {
                                endH = 0;
                            }
                        }

                        // The stored form is startHour,startMinute,endHour,endMinute, with 24-hour
                        // hours and the minutes passed through as received. For 9:30 PM to 6:00 AM
                        // with minutes sent as "30" and "00", it is "21,30,6,00".
                        StringBuffer sbSetting = new StringBuffer();
                        sbSetting.append(startH).append(",").append(rEstTimeSlot.start_mm).append(",")
                                .append(endH).append(",").append(rEstTimeSlot.end_mm);

                        StringBuffer sb = new StringBuffer();
                        // The AM/PM prefix is added only for the two known markers; any other
                        // marker prints the hour without one.
                        if ("AM".equals(rEstTimeSlot.start_mer) == true) {
                            sb.append("오전 ");
                        } else if ("PM".equals(rEstTimeSlot.start_mer) == true) {
                            sb.append("오후 ");
                        }

                        sb.append(rEstTimeSlot.start_hh).append("시 ").append(rEstTimeSlot.start_mm).append("분 부터 ");

                        // When the end time is earlier than the start in 24-hour terms, a next-day
                        // word is inserted before the end time. For example, 10 PM to 7 AM gets
                        // it, and 7 AM to 10 PM does not.
                        if (CheckSettingTime(rEstTimeSlot.start_mer, rEstTimeSlot.start_hh, rEstTimeSlot.start_mm, rEstTimeSlot.end_mer, rEstTimeSlot.end_hh, rEstTimeSlot.end_mm) == true) {
                            sb.append("다음 날 ");
                        }

                        if ("AM".equals(rEstTimeSlot.end_mer) == true) {
                            sb.append("오전 ");
                        } else if ("PM".equals(rEstTimeSlot.end_mer) == true) {
                            sb.append("오후 ");
                        }
                        sb.append(rEstTimeSlot.end_hh).append("시 ").append(rEstTimeSlot.end_mm).append("분 까지 이용하기 / ");

                        // The range handling is the same as in the total-time branch: toast type,
                        // storage flag and trailing label all come from svc_range.
                        String svcReg = "";
                        boolean isSvcReg = true;
                        if ("BTV".equals(rEstTimeSlot.svc_range) == true) {
                            SeeLimitChangeType = 1;
                            isSvcReg = true;
                            svcReg = "B tv 전체";
                        } else if ("KZONE".equals(rEstTimeSlot.svc_range) == true) {
                            SeeLimitChangeType = 2;
                            isSvcReg = false;
                            svcReg = "잼 에서만";
                        }

                        // getSetting reads the slot back through getChildrenSeeLimitSet and treats
                        // any value other than "0" as an active slot.
                        STBAPIManager.getInstance().setChildrenSeeLimitSet(sbSetting.toString(), isSvcReg);
                        sb.append(svcReg);

                        // Three spans are styled: the start time (the text before the first
                        // two-character marker word), the range label at the end, and the end
                        // time, which runs from just after that marker word to the start of the
                        // second marker word.
                        SpannableString name = TextUtil.changeTextColor(sb.toString(), 0, sb.toString().indexOf("부터"), Color.parseColor("#d4d4d4"));
                        SpannableString bName = TextUtil.setBold(name, 0, sb.toString().indexOf("부터"));
                        name = TextUtil.changeTextColor(bName, bName.length() - svcReg.length(), bName.length(), Color.parseColor("#d4d4d4"));
                        bName = TextUtil.setBold(name, bName.length() - svcReg.length(), bName.length());
                        name = TextUtil.changeTextColor(bName, sb.toString().indexOf("부터") + 2, sb.toString().indexOf("까지"), Color.parseColor("#d4d4d4"));
                        bName = TextUtil.setBold(name, sb.toString().indexOf("부터") + 2, sb.toString().indexOf("까지"));

                        mChildrenInfoText.setText(bName);

                    } else {
                        // VOD-count mode ignores any range field. It always sets toast type 2 and
                        // appends the fixed range label.
                        if (rWatTMELim.est_wat_opt.equals(SSMEnumData.eKID_SAFE_TYPE.COUNT_SET.getCode()) == true) {
                            ResponseME_044.WatTimeLimit.Vol rEstVol = rWatTMELim.est_vol;

                            // Stores the count, which getSetting later compares with "0" through
                            // getSeeLimitVODCount to decide whether the count limit is active.
                            STBAPIManager.getInstance().setSeeLimitVODCountBoot(rEstVol.vol);
                            StringBuffer sb = new StringBuffer();

                            sb.append("VOD ").append(rEstVol.vol).append("편 만 시청하기 /");

                            SeeLimitChangeType = 2;
                            String svcReg = "잼 에서만";
                            sb.append(svcReg);

                            SpannableString name = TextUtil.changeTextColor(sb.toString(), 0, sb.toString().indexOf("만"), Color.parseColor("#d4d4d4"));
                            SpannableString bName = TextUtil.setBold(name, 0, sb.toString().indexOf("만"));
                            // The tail span is fixed at five characters, which matches the length
                            // of the svcReg literal appended above. If that literal changes, this
                            // count must change with it.
                            name = TextUtil.changeTextColor(bName, bName.length() - 5, bName.length(), Color.parseColor("#d4d4d4"));
                            bName = TextUtil.setBold(name, bName.length() - 5, bName.length());
                            mChildrenInfoText.setText(bName);
                        }
                    }
                }

                // Runs after every response that is not dropped, whether or not it was parsed, so
                // the tab summaries and options reflect what STBAPIManager now holds.
                getSetting();
            }

            @Override
            public void onFailure(final BaseResponseDto responseDto, final boolean isRetry, final boolean isCanceled, final Throwable t) {
                if (mIsResumed == false) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }

                if (responseDto instanceof ResponseME_044) {
                    LogUtil.debug(LOGD, "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + ((ResponseME_044) responseDto).result);
                }
            }
        });
    }

    /**
     * Returns true when the end time falls before the start time once both are converted to
     * 24-hour form, which means the slot runs past midnight. Equal times return false, and any
     * exception raised inside is caught and also gives false.
     */
    private boolean CheckSettingTime(String start_AM_PM, String start_HH, String start_MM, String end_AM_PM, String end_HH, String end_MM) {
        int sHH = 0;
        int sMM = 0;
        int eHH = 0;
        int eMM = 0;
        try {
            LogUtil.debug(LOGD, "Start : " + start_AM_PM + ", StartH : " + start_HH + ", StartM : " + start_MM + ", End : " + end_AM_PM + ", EndH : " + end_HH + ", EndM : " + end_MM);
            sHH = AndroidUtil.getIntValue(start_HH);
            sMM = AndroidUtil.getIntValue(start_MM);
            eHH = AndroidUtil.getIntValue(end_HH);
            eMM = AndroidUtil.getIntValue(end_MM);

            // Same 12-hour conversion as in the response handler: PM adds 12 except at 12, a sum
            // of 24 or more wraps to 0, and 12 AM becomes 0. For example, a start of PM "10" gives
            // 22.
            if ("PM".equalsIgnoreCase(start_AM_PM) == true) {
                if (sHH != 12) {
                    sHH = sHH + 12;
                    if (sHH >= 24) {
                        sHH = 0;
                    }
                }
            } else {
                if (sHH == 12) {
                    sHH = 0;
                }
            }

            if ("PM".equalsIgnoreCase(end_AM_PM) == true) {
                if (eHH != 12) {
                    eHH = eHH + 12;
                    if (eHH >= 24) {
                        eHH = 0;
                    }
                }
            } else {
                if (eHH == 12) {
                    eHH = 0;
                }
            }

            // Worked cases: 10:00 PM to 6:00 AM gives 22 > 6, so true. 6:30 AM to 6:15 AM has
            // equal hours and 30 > 15, so also true. 6:00 to 6:00 gives false.
            if (sHH > eHH) {
                return true;
            }

            if (sHH == eHH) {
                if (sMM > eMM) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Turns the watch-time limit off on the server with ME_045 and option NO_SET. On success it
     * clears the limit locally and resets the watch-limit options and description. Nothing local
     * changes before the response, so a failure leaves the earlier state in place, and that state
     * is then reloaded from the server.
     */
    private void requestSetChildSeeLimit() {
        LogUtil.info(LOGD, "requestSetChildSeeLimit() called");

        RequestME_045 request = new RequestME_045();
        request.est_type = "WAT_TME_LIM";
        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        request.hash_id = STBAPIManager.getInstance().getHashId();
        request.ver = "5.0";
        request.IF = "IF-ME-045";

        RequestME_045.WatTimeLimit requestWatTimeLimit = new RequestME_045.WatTimeLimit();
        // Only the option code is filled in; the none mode sends no time unit, slot or count.
        requestWatTimeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.NO_SET.getCode();
        request.wat_tme_lim = requestWatTimeLimit;

        // Both callbacks check mIsResumed first, like the ME_044 handlers.
        ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(final BaseResponseDto responseDto) {
                LogUtil.debug(LOGD, "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");
                if (mIsResumed == false) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }

                // Clears the stored limit and the child-limit-remove flag, then sets the summary,
                // options and description to the not-used state directly instead of calling
                // getSetting.
                mSTBAPIManager.setChildrenSeeLimitNonUse();
                STBGlobal.getInstance().setUserChildLimitRemove(false);
                mWatchLimitMenuUseTextView.setText(R.string.f_setting_auth_non_used);
                mWatchLimitRadioButtonNonUse.setSelected(true);
                mWatchLimitRadioButtonTimer.setSelected(false);
                mWatchLimitRadioButtonTimeSet.setSelected(false);
                mWatchLimitRadioButtonVODCount.setSelected(false);

                // Same bold, coloured not-used label as the none branch of the ME_044 handler.
                SpannableString name = TextUtil.changeTextColor("사용 안 함", 0, 6, Color.parseColor("#d4d4d4"));
                SpannableString bName = TextUtil.setBold(name, 0, name.length());
                mChildrenInfoText.setText(bName);
            }

            @Override
            public void onFailure(final BaseResponseDto responseDto, final boolean isRetry, final boolean isCanceled, final Throwable t) {
                if (mIsResumed == false) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }

                if (responseDto instanceof ResponseME_045) {
                    LogUtil.debug(LOGD, "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + ((ResponseME_045) responseDto).result);
                    // On a server failure, the current limit is fetched again so the screen
                    // matches what the server holds.
                    requestGetChildLimitTime();
                }
            }
        });
    }

    /**
     * Clicking a tab selects it and moves focus to the first option of its panel; for the adult
     * tab that is the movie menu-remove button. It also sends a tab-menu analytics event carrying
     * the current value, just as the DPAD_DOWN path in MenuOnKeyListener does. The tab losing
     * focus does not rerun changeMenuLayout, because MenuFocusChangeListener reacts only when a
     * tab gains focus.
     */
    private View.OnClickListener MenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tab stays selected while focus is inside its panel. MenuFocusChangeListener
            // clears the flag when the tab gains focus again.
            view.setSelected(true);
            NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();

            // All four events use the age-limit page ID and path; only the category and the result
            // differ per tab.
            switch (mCurrentType) {
                case type_age_limit:
                    mAgeLimitRadioButtonNonUse.requestFocus();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_AGE.getId());
                    newMenuNaviActionBody.setResult(mNewNaviConfigAge);
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                    break;
                case type_adult_menu:
                    mAdultMovieMenuRemoveBtn.requestFocus();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_ADULT_CONTENT.getId());
                    newMenuNaviActionBody.setResult(mNewNaviConfigAdultContent);
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                    break;
                case type_watch_limit:
                    mWatchLimitRadioButtonNonUse.requestFocus();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_SEELIMIT.getId());
                    newMenuNaviActionBody.setResult(mNewNaviConfigSeeLimit);
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                    break;
                case type_channel_age_limit:
                    mChannelAgeLimitNonUseBtn.requestFocus();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_CHANNEL_AGE.getId());
                    newMenuNaviActionBody.setResult(mNewNaviConfigChannelAge);
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Handles every option button by identity. Age and adult-menu choices are saved through
     * STBAPIManager setters that return a boolean, and the UI, the policy message and the
     * analytics event follow only when that returns true. Watch-limit choices other than non-use
     * open a configuration popup and rely on onResultBundle for the refresh, while non-use calls
     * the server. Channel-age choices are saved without checking a result.
     */
    private View.OnClickListener RadioBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug(LOGD, "RadioBtnClickListener - view : " + view);
            NewMenuNaviBuilder newMenuNaviBuilder;
            NewMenuNaviActionBody newMenuNaviActionBody;

            if (view == mAgeLimitRadioButtonNonUse) {
                // If the setter returns false, the options, the summary and the policy state all
                // stay as they were and no event is sent.
                if (mSTBAPIManager.setAgeLimit("0")) {
                    mAgeLimitRadioButtonNonUse.setSelected(true);
                    mAgeLimitRadioButton18.setSelected(false);
                    mAgeLimitRadioButton15.setSelected(false);
                    mAgeLimitRadioButton12.setSelected(false);
                    mAgeLimitRadioButton7.setSelected(false);
                    mAgeLimitMenuUseTextView.setText(R.string.f_setting_auth_non_used);
                    // Posts REQUEST_CHANGE_ADULT_POLICY to the handler from getRCURequestHandler
                    // after each successful age or adult-menu change.
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_KR.getId());
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAgeLimitRadioButton18) {
                if (mSTBAPIManager.setAgeLimit("18")) {
                    mAgeLimitRadioButtonNonUse.setSelected(false);
                    mAgeLimitRadioButton18.setSelected(true);
                    mAgeLimitRadioButton15.setSelected(false);
                    mAgeLimitRadioButton12.setSelected(false);
                    mAgeLimitRadioButton7.setSelected(false);
                    mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_18);
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    // Each age option sends its own literal label as the analytics category
                    // instead of the string resource shown on screen.
                    newMenuNaviActionBody.setCategory("19세이상");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAgeLimitRadioButton15) {
                if (mSTBAPIManager.setAgeLimit("15")) {
                    mAgeLimitRadioButtonNonUse.setSelected(false);
                    mAgeLimitRadioButton18.setSelected(false);
                    mAgeLimitRadioButton15.setSelected(true);
                    mAgeLimitRadioButton12.setSelected(false);
                    mAgeLimitRadioButton7.setSelected(false);
                    mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_15);
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("15세이상");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAgeLimitRadioButton12) {
                if (mSTBAPIManager.setAgeLimit("12")) {
                    mAgeLimitRadioButtonNonUse.setSelected(false);
                    mAgeLimitRadioButton18.setSelected(false);
                    mAgeLimitRadioButton15.setSelected(false);
                    mAgeLimitRadioButton12.setSelected(true);
                    mAgeLimitRadioButton7.setSelected(false);
                    mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_12);
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("12세이상");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAgeLimitRadioButton7) {
                if (mSTBAPIManager.setAgeLimit("7")) {
                    mAgeLimitRadioButtonNonUse.setSelected(false);
                    mAgeLimitRadioButton18.setSelected(false);
                    mAgeLimitRadioButton15.setSelected(false);
                    mAgeLimitRadioButton12.setSelected(false);
                    mAgeLimitRadioButton7.setSelected(true);
                    mAgeLimitMenuUseTextView.setText(R.string.f_setting_child_safety_age_limit_7);
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("7세이상");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultMovieUseBtn) {
                if (mSTBAPIManager.setAdultMenu("1")) {
                    // After a successful save, setAdultMenuSettingText reads both stored values
                    // back to select the options and rebuild the summary.
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19영화메뉴-콘텐츠표시");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultMovieNonUseBtn) {
                if (mSTBAPIManager.setAdultMenu("0")) {
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19영화메뉴-청소년보호");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultMovieMenuRemoveBtn) {
                if (mSTBAPIManager.setAdultMenu("2")) {
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19영화메뉴-콘텐츠숨김");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultPlusUseBtn) {
                if (mSTBAPIManager.setAdultPlusMenu("1")) {
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19플러스메뉴-콘텐츠표시");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultPlusNonUseBtn) {
                if (mSTBAPIManager.setAdultPlusMenu("0")) {
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19플러스메뉴-청소년보호");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mAdultPlusMenuRemoveBtn) {
                if (mSTBAPIManager.setAdultPlusMenu("2")) {
                    setAdultMenuSettingText();
                    TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
                    newMenuNaviBuilder = new NewMenuNaviBuilder();
                    newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory("19플러스메뉴-콘텐츠숨김");
                    newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                            .setActionBody(newMenuNaviActionBody)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                    NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                }

            } else if (view == mWatchLimitRadioButtonTimer) {
                // Opens the timer popup without changing any selection here. When the popup
                // returns a ResultBundle, onResultBundle refetches and redraws as long as this tab
                // is current.
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WATCH_LIMIT_TIMER));
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory("시청시간설정");
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

            } else if (view == mWatchLimitRadioButtonTimeSet) {
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WATCH_LIMIT_TIMESET));
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory("시청시간대설정");
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

            } else if (view == mWatchLimitRadioButtonVODCount) {
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WATCH_LIMIT_VOD_COUNT));
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory("시청편수설정[ZEM키즈]");
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

            } else if (view == mWatchLimitRadioButtonNonUse) {
                // The options are updated only after the server confirms, inside
                // requestSetChildSeeLimit; the analytics event is sent at once.
                requestSetChildSeeLimit();
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory("사용안함");
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

            } else if (view == mChannelAgeLimitUseBtn) {
                // Saved as the string "1" or "0"; getSetting reads it back as a boolean through
                // getChannelAgeLimit.
                STBAPIManager.getInstance().setChannelAgeLimit("1");
                mChannelAgeLimitUseBtn.setSelected(true);
                mChannelAgeLimitNonUseBtn.setSelected(false);
                mChannelAgeLimitMenuUseTextView.setText(getString(R.string.f_setting_auth_used));
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_USE_KR.getId());
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
            } else if (view == mChannelAgeLimitNonUseBtn) {
                STBAPIManager.getInstance().setChannelAgeLimit("0");
                mChannelAgeLimitUseBtn.setSelected(false);
                mChannelAgeLimitNonUseBtn.setSelected(true);
                mChannelAgeLimitMenuUseTextView.setText(getString(R.string.f_setting_auth_non_used));
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_KR.getId());
                newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_VALUE)
                        .setActionBody(newMenuNaviActionBody)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
            }

        }
    };

    /**
     * DPAD_DOWN on a tab does what a click does: it selects the tab, moves focus into the panel
     * and sends the analytics event, then consumes the key. Other keys and key-ups fall through,
     * so left and right movement between tabs keeps working.
     */
    private View.OnKeyListener MenuOnKeyListener = new View.OnKeyListener() {
        // Both fields are replaced on every DPAD_DOWN, so no event data carries over from one key
        // press to the next.
        NewMenuNaviBuilder newMenuNaviBuilder;
        NewMenuNaviActionBody newMenuNaviActionBody;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                view.setSelected(true);
                newMenuNaviBuilder = new NewMenuNaviBuilder();
                newMenuNaviActionBody = new NewMenuNaviActionBody();
                switch (mCurrentType) {
                    case type_age_limit:
                        mAgeLimitRadioButtonNonUse.requestFocus();
                        newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_AGE.getId());
                        newMenuNaviActionBody.setResult(mNewNaviConfigAge);
                        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                                .setActionBody(newMenuNaviActionBody)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                        break;
                    case type_adult_menu:
                        mAdultMovieMenuRemoveBtn.requestFocus();
                        newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_ADULT_CONTENT.getId());
                        newMenuNaviActionBody.setResult(mNewNaviConfigAdultContent);
                        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                                .setActionBody(newMenuNaviActionBody)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                        break;
                    case type_watch_limit:
                        mWatchLimitRadioButtonNonUse.requestFocus();
                        newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_SEELIMIT.getId());
                        newMenuNaviActionBody.setResult(mNewNaviConfigSeeLimit);
                        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                                .setActionBody(newMenuNaviActionBody)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                        break;
                    case type_channel_age_limit:
                        mChannelAgeLimitNonUseBtn.requestFocus();
                        newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.SETTING_CHILDREN_SAFETY_CHANNEL_AGE.getId());
                        newMenuNaviActionBody.setResult(mNewNaviConfigChannelAge);
                        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TAB_MENU)
                                .setActionBody(newMenuNaviActionBody)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_KIDS_LOCK_SETTING_AGE_LIMIT)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_KIDS_LOCK_SETTING_AGE_LIMIT);
                        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
                        break;
                }
                // The key is consumed even when mCurrentType matches no case, so DPAD_DOWN on a
                // tab never falls back to the default focus search.
                return true;
            }
            return false;
        }
    };


    /**
     * On any option button, DPAD_UP returns focus to the tab of mCurrentType regardless of layout
     * geometry and is consumed. Other keys keep their default handling.
     */
    private View.OnKeyListener MenuMoveOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        switch (mCurrentType) {
                            case type_age_limit:
                                mAgeLimitMenuBtn.requestFocus();
                                break;
                            case type_adult_menu:
                                mAdultMenuSettingMenuBtn.requestFocus();
                                break;
                            case type_watch_limit:
                                mWatchLimitMenuBtn.requestFocus();
                                break;
                            case type_channel_age_limit:
                                mChannelAgeLimitMenuBtn.requestFocus();
                                break;
                        }
                        // Consuming the key stops the framework from also moving focus by its own
                        // search after the explicit requestFocus.
                        return true;
                }

            }
            return false;
        }
    };

    /**
     * Tab focus drives the panel. Gaining focus clears the tab's selected flag and calls
     * changeMenuLayout for that tab, which also refreshes every summary. Losing focus does
     * nothing, so the panel stays put while the user works inside it.
     */
    private View.OnFocusChangeListener MenuFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus == true) {
                view.setSelected(false);
                if (view == mAgeLimitMenuBtn) {
                    changeMenuLayout(type_age_limit);
                } else if (view == mAdultMenuSettingMenuBtn) {
                    changeMenuLayout(type_adult_menu);
                } else if (view == mWatchLimitMenuBtn) {
                    changeMenuLayout(type_watch_limit);
                } else if (view == mChannelAgeLimitMenuBtn) {
                    changeMenuLayout(type_channel_age_limit);
                }
            }
        }
    };

    /**
     * bringToFront changes the drawing order within the parent, so the focused option is drawn
     * over siblings that overlap it.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus == true) {
                view.bringToFront();
            }
        }
    };

    /**
     * Same behaviour as RadioFocusChangeListener.
     */
    private View.OnFocusChangeListener AddultMenuRadioFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus == true) {
                view.bringToFront();
            }
        }
    };

    /**
     * Handles BACK and EXIT key-downs from the global KeyEventObservable. A toast appears only
     * when the screen was opened with DATA_BOOLEAN_PLAYER_JOIN and a watch-limit popup reported a
     * save, and SeeLimitChangeType picks its text.
     */
    private KeyEventObservable.KeyEventObserver mKeyEventObserver = new KeyEventObservable.KeyEventObserver() {
        @Override
        public void onKeyEvent(KeyEventBundle bundle) {
            boolean isAlreadyProcess = bundle.isAlreadyProcess();
            KeyEventBundle.eKeyEventType keyEventType = bundle.getKeyEventType();
            KeyEventObservable.eKeyEventAction keyEventAction = bundle.getKeyAction();

            LogUtil.debug(LOGD, "mKeyEventObserver.onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);

            if (keyEventAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
                if (keyEventType == KeyEventBundle.eKeyEventType.BACK) {
                    // Only BACK is marked as already processed; EXIT is not marked by this
                    // observer.
                    bundle.setAlreadyProcess(true);

                    // Example: open with the flag set, save a time limit with range type 1, then
                    // press BACK, and the type-1 toast is shown.
                    if (isShowToast == true && isSeeLimitChange == true) {
                        if (SeeLimitChangeType == 1) {
                            AndroidUtil.showToast(getActivity(), "설정이 저장되었습니다.\n지금부터 시청제한 시간이 적용됩니다.");
                        } else if (SeeLimitChangeType == 2) {
                            AndroidUtil.showToast(getActivity(), "설정이 저장되었습니다.\n저장하신 내용은 잼 에서만 적용됩니다.");
                        }
                    }
                } else if (keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
                    if (isShowToast == true && isSeeLimitChange == true) {
                        if (SeeLimitChangeType == 1) {
                            AndroidUtil.showToast(getActivity(), "설정이 저장되었습니다.\n지금부터 시청제한 시간이 적용됩니다.");
                        } else if (SeeLimitChangeType == 2) {
                            AndroidUtil.showToast(getActivity(), "설정이 저장되었습니다.\n저장하신 내용은 잼 에서만 적용됩니다.");
                        }
                    }
                }
            }
        }
    };

    /**
     * Re-enables handling of server responses after a pause.
     */
    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");
        super.onResume();
        this.mIsResumed = true;
    }

    /**
     * From here on, server responses that arrive are ignored until the fragment resumes.
     */
    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");
        super.onPause();
        this.mIsResumed = false;
    }

    /**
     * Removes both key subscriptions and clears mIsResumed, so responses that arrive after the
     * views are released do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this.mKeyEventObserver);
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.EXIT, this.mKeyEventObserver);
        this.mIsResumed = false;
    }

    /**
     * Subscribes to BACK and EXIT again when the popup is shown, pairing with the removal in
     * onHideFragment.
     */
    @Override
    public void onShowFragment() {
        super.onShowFragment();

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, this.mKeyEventObserver);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this.mKeyEventObserver);
    }

    /**
     * Unsubscribes while hidden so BACK and EXIT do not trigger this screen's toasts.
     */
    @Override
    public void onHideFragment() {
        super.onHideFragment();

        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BACK, this.mKeyEventObserver);
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.EXIT, this.mKeyEventObserver);
    }

    /**
     * Runs when a child popup returns. Only while the watch-limit tab is current does it refetch
     * from the server, redraw at once from the local store and record whether the popup saved. The
     * server response then redraws again through getSetting.
     */
    @Override
    protected void onResultBundle(final ResultBundle bundle) {
        super.onResultBundle(bundle);
        if (mCurrentType == type_watch_limit) {
            this.requestGetChildLimitTime();
            this.getSetting();
            // A missing flag counts as not saved. Each returning popup overwrites the flag, so the
            // toast reflects only the most recent one.
            isSeeLimitChange = bundle.getBoolean("DATA_BOOLEAN_SAVE", false);
            return;
        }
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        // This layout must contain every ID looked up in initLayout and setLayout.
        return R.layout.f_btv_setting_child_safety;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }

}
