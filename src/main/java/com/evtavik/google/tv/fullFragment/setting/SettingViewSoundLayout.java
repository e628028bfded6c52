/*
 * Runs a full-screen settings page: a horizontal menu of display and audio options, with a panel
 * below whose controls change with the focused menu item. onActivityCreated calls init, which
 * reads the supported resolutions, HDR support, audio delay and the entry menu from the transition
 * bundle. It then calls initLayout, which binds views, wires listeners and schedules focus on the
 * entry menu. Focus on a menu item reaches changeMenuLayout, which stores the type in
 * mCurrentType, swaps the visible panel and, through setRadiobutton, calls getSetting to copy
 * current values from STBAPIManager and TVSManager into buttons and summary texts. Clicks and keys
 * write through those managers or SoundEffectManager, and popup answers come back through
 * onResultBundle, which rereads the settings.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeSmallRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingViewSoundMenuAdapter;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;
import com.evtavik.google.tv.global.AudioFocusManager;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.soundeffect.SoundEffect;
import com.evtavik.google.tv.soundeffect.SoundEffectManager;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingViewSoundLayout extends PopupFragment {
    /**
     * Menu type codes. They are stored in mCurrentType and switched on by changeMenuLayout,
     * setRadiobutton, getSetting and the key and click listeners. handleMenuMessage also turns
     * them into menu positions, so their values are not free to change.
     */
    private static final int type_resoluton = 1;    //해상도
    private static final int type_rateinfo = 2;     //비율정보
    private static final int type_tvtone = 3;      //TV톤 설정

    private static final int type_sound = 4;    //사운드 출력 설정
    public static final int type_sound_input = 9;            //AUX 입력 설정
    private static final int type_hdr = 5;   //HDR설정
    private static final int type_screen_saver = 6;         //화면보호기
    private static final int type_sound_effect = 7;       //사운드 이펙트
    private static final int type_sound_delay = 8;         //사운드 딜레이

    private static final String LOGD = "SettingViewSoundLayout";
    /**
     * Type of the panel now on screen. Only changeMenuLayout assigns it. Every listener and
     * getSetting read it to decide which buttons to select or focus. It has no access modifier, so
     * it is package-visible.
     */
    int mCurrentType;
    /**
     * True between onResume and onPause. handleMenuMessage ignores its scroll and focus messages
     * while this is false.
     */
    private boolean mIsResumed = false;
    private LinearLayoutManager mLinearLayoutManager = null;
    private RecyclerView mMenuRecyclerView = null;
    /**
     * Adapter for the horizontal menu. It gets the click, key and focus listeners for every menu
     * item. Through mTextViewListener it hands back the summary TextViews that live inside its
     * item views.
     */
    private SettingViewSoundMenuAdapter mAdapter = null;

    /**
     * Summary text shown inside the HDR menu item. Like the other adapter-owned TextViews, it is
     * null until mTextViewListener.init copies it from the adapter.
     */
    private TextView mHDRMenuUseTextView = null;
    private TextView mInfoTitle = null;
    private TextView mInfoSub = null;
    private TextView mSoundBottomText = null;
    private TextView mSoundDelayText = null;

    /**
     * Radio groups inside mRadioButtonLayout. setRadiobutton hides all of them, then shows at most
     * one for mCurrentType.
     */
    private RelativeLayout mResolutionRadioButtonLayout = null;
    private RelativeLayout mOutputRadioButtonLayout = null;
    private RelativeLayout mHDRRadioButtonLayout = null;
    private RelativeLayout mScreenSaverRadioButtonLayout = null;
    private RelativeLayout mSoundEffectRadioButtonLayout = null;
    /**
     * Aspect-ratio buttons. They are bound in setScreenRadioBtnLayout, not initLayout, and shown
     * only by changeMenuLayout(type_rateinfo).
     */
    private DarkModeImgViewRadioButton mOriginRateBtn = null;
    private DarkModeImgViewRadioButton mScreenRateBtn = null;

    private ConstraintLayout mRootLayout = null;
    private ConstraintLayout mRadioButtonLayout = null;
    /**
     * Container of the four TV tone value texts and their arrow buttons. It is visible only for
     * type_tvtone.
     */
    private ConstraintLayout mTVToneContrlBG = null;
    private ConstraintLayout mSoundEffectDropItemLayout = null;
    private ConstraintLayout mSoundDelayLayout = null;
    private ConstraintLayout mSoundInputLayout = null;

    private DarkModeRadioButton mNormalSoundBtn = null;
    private DarkModeRadioButton mDolbySoundBtn = null;

    private View mSoundInputView = null;
    private TextView mSoundInputText = null;
    private TextView mContrastText = null;
    private TextView mBrightnessText = null;
    private TextView mSaturationText = null;
    private TextView mHueText = null;

    private DarkModeRadioButton mHDRUseBtn = null;
    private DarkModeRadioButton mHDRNonUseBtn = null;
    private DarkModeRadioButton mSoundEffectOnBtn = null;
    private DarkModeRadioButton mSoundEffectOffBtn = null;

    /**
     * Drop-down showing the current sound effect's bold description. OK on it opens
     * mSoundEffectDropItemLayout with the five item buttons below.
     */
    private DarkModeDropDown mSoundEffectDropLayout = null;
    private TextView mSoundEffectTextView = null;
    private DarkModeSmallRadioButton mSoundEffectItem1 = null;
    private DarkModeSmallRadioButton mSoundEffectItem2 = null;
    private DarkModeSmallRadioButton mSoundEffectItem3 = null;
    private DarkModeSmallRadioButton mSoundEffectItem4 = null;
    private DarkModeSmallRadioButton mSoundEffectItem5 = null;

    /**
     * The five drop-down item buttons in on-screen order, filled once by the loop in initLayout.
     * showSoundEffectItem pairs index i here with index i of SoundEffectManager's list, and
     * SoundEffectUtils moves focus through this list for UP and DOWN.
     */
    private ArrayList<DarkModeSmallRadioButton> mSoundEffectItemList = new ArrayList<DarkModeSmallRadioButton>();

    /**
     * Tags put on every TV tone arrow in setTvToneContrlLayout. TvToneKeyListener reads the tag to
     * choose between adding and subtracting one.
     */
    private static final String TvToneLeftBtnTag = "left";
    private static final String TvToneRightBtnTag = "right";

    private DarkModeRadioButton mSoundInputOnBtn = null;
    private DarkModeRadioButton mSoundInputOffBtn = null;

    private DarkModeImgViewButton mBrightnessLeftArrow = null;
    private DarkModeImgViewButton mBrightnessRightArrow = null;
    private DarkModeImgViewButton mContrastLeftArrow = null;
    private DarkModeImgViewButton mContrastRightArrow = null;
    private DarkModeImgViewButton mSaturationLeftArrow = null;
    private DarkModeImgViewButton mSaturationRightArrow = null;
    private DarkModeImgViewButton mHueLeftArrow = null;
    private DarkModeImgViewButton mHueRightArrow = null;
    private DarkModeButton mSoundDelayBtn = null;
    private TextView mSoundDelayBtnTextView = null;

    /**
     * Summary TextViews owned by the adapter's item views, filled by mTextViewListener.init.
     * getSetting null-checks them before writing, but several click handlers write to them
     * directly.
     */
    private TextView mResolutionMenuUseTextView = null;
    private TextView mRateInfoMenuUseTextView = null;
    private TextView mTvOutputMenuUseTextView = null;
    private TextView mScreenSaverTextView = null;

    private DarkModeButton mTvColorResetBtn = null;
    private DarkModeRadioButton mScreenSaverNonUseBtn = null;
    private DarkModeRadioButton mScreenSaver1Btn = null;
    private DarkModeRadioButton mScreenSaver2Btn = null;
    private DarkModeRadioButton mScreenSaver3Btn = null;
    private DarkModeRadioButton mResolutionAutoBtn = null;
    private DarkModeRadioButton mResolution2160Btn = null;
    private DarkModeRadioButton mResolution1080pBtn = null;
    private DarkModeRadioButton mResolution1080iBtn = null;
    private DarkModeRadioButton mResolution720Btn = null;

    /**
     * Cached manager instance. init assigns it, and getSetting fetches it again if it is still
     * null. Many other methods use STBAPIManager.getInstance() directly instead.
     */
    private STBAPIManager mSTBAPIManager = null;
    /**
     * Read once in init. When false, setRadiobutton disables both HDR buttons and forces HDR mode
     * 1, the menu will not move focus into the HDR panel, and the HDR summary shows the non-use
     * text.
     */
    private boolean mIsHDRTVSupported = false;
    /**
     * Resolution codes from getSuppertedResolution, read in init. setResolution enables only the
     * buttons whose codes appear here. The 2160 click handler checks it for code 10.
     */
    private ArrayList<Integer> ResolutionList = null;
    /**
     * Audio delay read once in init. changeMenuLayout formats it for the delay panel text, so a
     * later change is not shown until the page is created again.
     */
    private int iAudioDelay = 0;


    /**
     * Transition-bundle key holding the menu type to open first. init keeps type_resoluton when
     * the key is absent.
     */
    public static final String DATA_INTEGER_FOCUS_MENU = "DATA_INTEGER_FOCUS_MENU";

    /**
     * Popup request codes. POPUP_RESULT_BEFORE_RESOLUTION goes to Popup.resolutionOKCANCEL and
     * POPUP_RESULT_RESETTVTONE goes to Popup.fullPopupTitle. onResultBundle matches the answers
     * against all three codes.
     */
    public static final int POPUP_RESULT_RESOLUTION = 1001;
    public static final int POPUP_RESULT_BEFORE_RESOLUTION = 314;
    public static final int POPUP_RESULT_RESETTVTONE = 309;

    /**
     * Entry menu type. Its default is resolution, init replaces it with the bundle value, and
     * handleMenuMessage turns it into a menu position.
     */
    private int mJoinFocus = type_resoluton;
    /**
     * Set from the bundle's DATA_BOOLEAN_IS_HDDIEN_KEY flag. When true, a successful audio output
     * change also calls setHiddenChangeAudioSetting("1").
     */
    private boolean mIsHddienKeyjoin = false;

    /**
     * Gathers state the views depend on, so it must run before initLayout. setResolution reads
     * ResolutionList, setRadiobutton reads mIsHDRTVSupported, changeMenuLayout reads iAudioDelay,
     * and handleMenuMessage reads mJoinFocus. It also reports a page-show event for this page to
     * NewMenuNaviSendManager, once per onActivityCreated.
     */
    private void init() {
        LogUtil.debug(LOGD, "init() called");
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();

        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SCREEN_VOLUME_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SCREEN_VOLUME_SETTING);

        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        mSTBAPIManager = STBAPIManager.getInstance();
        ResolutionList = mSTBAPIManager.getSuppertedResolution();
        mIsHDRTVSupported = TVSManager.getInstance().getHDRTVSupported();
        iAudioDelay = mSTBAPIManager.getAudioDelay();
        // A missing key gives false, so audio changes skip the extra hidden-setting call.
        mIsHddienKeyjoin = getTransitionBundle().getBoolean("DATA_BOOLEAN_IS_HDDIEN_KEY", false);
        mJoinFocus = getTransitionBundle().getInteger(DATA_INTEGER_FOCUS_MENU, mJoinFocus);
    }

    /**
     * Shows the active effect's name in the sound-effect menu summary, or the off string when no
     * effect is active. It does nothing while the adapter has not yet handed that TextView over.
     */
    private void updateSoundEffectText() {
        if(mSoundEffectTextView != null) {
            if(SoundEffectManager.getInstance().isActive()) {
                mSoundEffectTextView.setText(SoundEffectManager.getInstance().get().name);
            } else {
                mSoundEffectTextView.setText(R.string.soundeffect_off);
            }
        }
    }

    /**
     * Binds every view, attaches listeners, then finishes with four calls in a required order.
     * setScreenRadioBtnLayout must come before setLayout, because setLayout reaches
     * changeMenuLayout and getSetting, which call setVisibility and setSelected on the aspect
     * buttons. getSetting then fills in current values once all views exist.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");
        mRootLayout = (ConstraintLayout)findViewById(R.id.btv_setting_view_sound_root_layout);
        // The menu RecyclerView is looked up inside mRootLayout. The panel views come from the
        // whole fragment view.
        mMenuRecyclerView = (RecyclerView)mRootLayout.findViewById(R.id.btv_setting_view_sound_recycler_layout);

        mTvColorResetBtn = (DarkModeButton)findViewById(R.id.btv_setting_view_sound_color_reset_btn);
        mInfoTitle = (TextView)findViewById(R.id.btv_setting_view_sound_info_title);
        mInfoSub = (TextView)findViewById(R.id.btv_setting_view_sound_info_sub);

        mRadioButtonLayout = (ConstraintLayout)findViewById(R.id.btv_setting_view_sound_radio_bg);
        mTVToneContrlBG = (ConstraintLayout)findViewById(R.id.btv_setting_view_sound_tv_tone_bg);

        mBrightnessText = (TextView)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_brightness_text);
        mContrastText = (TextView)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_contrast_text);
        mSaturationText = (TextView)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_saturation_text);
        mHueText = (TextView)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_hue_text);

        mSoundBottomText = (TextView)findViewById(R.id.btv_setting_view_sound_sound_bottom_text);
        mResolutionRadioButtonLayout = (RelativeLayout)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_radio_layout);

        mResolutionAutoBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_auto_radio_btn);
        mResolution2160Btn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_2160_radio_btn);
        mResolution1080pBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_1080p_radio_btn);
        mResolution1080iBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_1080i_radio_btn);
        mResolution720Btn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_resolution_720p_radio_btn);

        mOutputRadioButtonLayout = (RelativeLayout)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_output_radio_layout);
        mNormalSoundBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_output_btv_radio_btn);
        mDolbySoundBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_output_dolby_radio_btn);

        mHDRRadioButtonLayout = (RelativeLayout)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_hdr_radio_layout);
        mHDRUseBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_hdr_use_radio_btn);
        mHDRNonUseBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_hdr_non_use_radio_btn);

        mScreenSaverRadioButtonLayout = (RelativeLayout)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_screen_saver_radio_layout);
        mScreenSaverNonUseBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_screen_saver_non_use_radio_btn);
        mScreenSaver1Btn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_screen_saver_use_radio_btn_1);
        mScreenSaver2Btn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_screen_saver_use_radio_btn_2);
        mScreenSaver3Btn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_screen_saver_use_radio_btn_3);

        mSoundEffectRadioButtonLayout = (RelativeLayout)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_sound_effect_radio_layout);
        mSoundEffectOnBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_sound_effect_on_radio_btn);
        mSoundEffectOffBtn = (DarkModeRadioButton)mRadioButtonLayout.findViewById(R.id.btv_setting_view_sound_sound_effect_off_radio_btn);

        mSoundEffectDropLayout = (DarkModeDropDown)findViewById(R.id.btv_setting_view_sound_effect_drop_down_layout);

        mSoundEffectDropItemLayout = (ConstraintLayout) findViewById(R.id.btv_setting_view_sound_effect_drop_down_item_layout);
        mSoundEffectItem1 = (DarkModeSmallRadioButton) mSoundEffectDropItemLayout.findViewById(R.id.v_vod_sound_effect_drop_first_box);
        mSoundEffectItem2 = (DarkModeSmallRadioButton) mSoundEffectDropItemLayout.findViewById(R.id.v_vod_sound_effect_drop_second_box);
        mSoundEffectItem3 = (DarkModeSmallRadioButton) mSoundEffectDropItemLayout.findViewById(R.id.v_vod_sound_effect_drop_third_box);
        mSoundEffectItem4 = (DarkModeSmallRadioButton) mSoundEffectDropItemLayout.findViewById(R.id.v_vod_sound_effect_drop_fourth_box);
        mSoundEffectItem5 = (DarkModeSmallRadioButton) mSoundEffectDropItemLayout.findViewById(R.id.v_vod_sound_effect_drop_fifth_box);

        mSoundDelayLayout = (ConstraintLayout)findViewById(R.id.btv_setting_view_sound_sound_delay_layout);
        mSoundDelayBtn = (DarkModeButton)mSoundDelayLayout.findViewById(R.id.btv_setting_view_sound_sound_delay_btn);
        mSoundDelayText = (TextView)mSoundDelayLayout.findViewById(R.id.btv_setting_view_sound_sound_delay_text);

        mSoundInputLayout = (ConstraintLayout)findViewById(R.id.btv_setting_view_sound_sound_input_layout);
        mSoundInputOnBtn = (DarkModeRadioButton)mSoundInputLayout.findViewById(R.id.btv_setting_view_sound_sound_input_on_btn);
        mSoundInputOffBtn = (DarkModeRadioButton)mSoundInputLayout.findViewById(R.id.btv_setting_view_sound_sound_input_off_btn);
        mSoundInputView = mSoundInputLayout.findViewById(R.id.btv_setting_view_sound_sound_input_view);
        // The AUX input panel's picture is set here through Res, not in the layout.
        Res.setBackground(mSoundInputView, Res.drawable.img_aux_534);

        // The delay button's left and right focus targets are itself, so horizontal keys stay on
        // it. UP goes to mSoundDelayKeyListener, and a click starts live playback and the delay
        // popup.
        mSoundDelayBtn.setOnKeyListener(mSoundDelayKeyListener);
        mSoundDelayBtn.setOnClickListener(mSoundDelayBtnClickListener);
        mSoundDelayBtn.setNextFocusRightId(mSoundDelayBtn.getId());
        mSoundDelayBtn.setNextFocusLeftId(mSoundDelayBtn.getId());

        // The five resolution buttons share one click handler that applies the resolution. They
        // also share MenuMoveOnKeyListener, which sends UP back to the resolution menu item.
        mResolutionAutoBtn.setOnClickListener(ResloutionRadioBtnOnClickListener);
        mResolutionAutoBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mResolution2160Btn.setOnKeyListener(MenuMoveOnKeyListener);
        mResolution2160Btn.setOnClickListener(ResloutionRadioBtnOnClickListener);

        mResolution1080pBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mResolution1080pBtn.setOnClickListener(ResloutionRadioBtnOnClickListener);

        mResolution1080iBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mResolution1080iBtn.setOnClickListener(ResloutionRadioBtnOnClickListener);

        mResolution720Btn.setOnKeyListener(MenuMoveOnKeyListener);
        mResolution720Btn.setOnClickListener(ResloutionRadioBtnOnClickListener);

        // Screen-saver buttons go through the shared RadioBtnOnClickListener, which tells them
        // apart by identity with v.
        mScreenSaverNonUseBtn.setOnClickListener(RadioBtnOnClickListener);
        mScreenSaverNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mScreenSaver1Btn.setOnKeyListener(MenuMoveOnKeyListener);
        mScreenSaver1Btn.setOnClickListener(RadioBtnOnClickListener);

        mScreenSaver2Btn.setOnKeyListener(MenuMoveOnKeyListener);
        mScreenSaver2Btn.setOnClickListener(RadioBtnOnClickListener);

        mScreenSaver3Btn.setOnKeyListener(MenuMoveOnKeyListener);
        mScreenSaver3Btn.setOnClickListener(RadioBtnOnClickListener);

        // RadioFocusChangeListener brings a focused button to the front so it draws over
        // overlapping siblings. The AUX input buttons are not given it.
        mResolutionAutoBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        mResolution2160Btn.setOnFocusChangeListener(RadioFocusChangeListener);
        mResolution1080pBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mResolution1080iBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mResolution720Btn.setOnFocusChangeListener(RadioFocusChangeListener);

        mNormalSoundBtn.setOnClickListener(RadioBtnOnClickListener);
        mNormalSoundBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mNormalSoundBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        mDolbySoundBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mDolbySoundBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mDolbySoundBtn.setOnClickListener(RadioBtnOnClickListener);

        mScreenSaverNonUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mScreenSaver1Btn.setOnFocusChangeListener(RadioFocusChangeListener);
        mScreenSaver2Btn.setOnFocusChangeListener(RadioFocusChangeListener);
        mScreenSaver3Btn.setOnFocusChangeListener(RadioFocusChangeListener);

        mSoundEffectOnBtn.setOnClickListener(RadioBtnOnClickListener);
        mSoundEffectOffBtn.setOnClickListener(RadioBtnOnClickListener);
        mSoundEffectOnBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mSoundEffectOffBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mSoundEffectOnBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mSoundEffectOffBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        mSoundInputOnBtn.setOnClickListener(RadioBtnOnClickListener);
        mSoundInputOffBtn.setOnClickListener(RadioBtnOnClickListener);
        mSoundInputOnBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mSoundInputOffBtn.setOnKeyListener(MenuMoveOnKeyListener);

        // The adapter receives the three menu listeners, which it presumably attaches to each menu
        // item it creates.
        mAdapter = new SettingViewSoundMenuAdapter(getActivity(), MenuOnClickListener, MenuOnKeyListener, MenuFocusChangeListener);
        mMenuRecyclerView.setAdapter(mAdapter);
        // The text-view callback is registered after mAdapter is assigned, so
        // mTextViewListener.init can read mAdapter's fields.
        mAdapter.setinitTextViewListner(mTextViewListener);
        mAdapter.notifyDataSetChanged();

        // Horizontal and not reversed, so position 0 is the leftmost item. handleMenuMessage,
        // onItemFocusManager and the UP listeners all count positions from the left.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the first, gets a 13 dp gap on its left side.
                outRect.left = AndroidUtil.changeDP2Pixel(13);
            }
        });

        // Each drop-down item gets a fixed 436 dp width, no selection, 14 sp text, and the shared
        // sound-effect key and focus listeners. Items are appended in order 1 to 5, which is the
        // index order showSoundEffectItem and SoundEffectUtils rely on.
        for (DarkModeSmallRadioButton item : Arrays.asList(
                mSoundEffectItem1,
                mSoundEffectItem2,
                mSoundEffectItem3,
                mSoundEffectItem4,
                mSoundEffectItem5
        )) {
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = AndroidUtil.changeDP2Pixel(436);
            item.setLayoutParams(layoutParams);
            item.setSelected(false);
            item.setTextSize(14);
            item.setOnKeyListener(mOnKeyListener);
            item.setOnFocusChangeListener(mOnFocusChangeListener);

            mSoundEffectItemList.add(item);
        }

        // The drop-down shares mOnKeyListener with its items. That listener tells them apart by
        // comparing the view id with the drop-down's id.
        mSoundEffectDropLayout.setOnKeyListener(mOnKeyListener);
        Typeface typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);
        mSoundEffectDropLayout.setTypeface(typeface);
        mSoundEffectDropLayout.setTextSize(14);

        setScreenRadioBtnLayout();
        setLayout();
        setTvToneContrlLayout();
        getSetting();
    }

    /**
     * Makes every fixed-resolution button unfocusable and disabled, then turns each back on when
     * its code appears in ResolutionList. mResolutionAutoBtn is left alone, so Auto stays usable.
     * For example, [1, 5, 10] enables the 720, 1080p and 2160 buttons and leaves 1080i disabled. A
     * null list returns before anything changes.
     */
    private void setResolution(){
        LogUtil.info(LOGD, "setResolution() called - ResolutionList : " + ResolutionList);
        if(ResolutionList == null) return;

        mResolution720Btn.setFocusable(false);
        mResolution720Btn.setFocusableInTouchMode(false);
        mResolution1080pBtn.setFocusable(false);
        mResolution1080pBtn.setFocusableInTouchMode(false);
        mResolution1080iBtn.setFocusable(false);
        mResolution1080iBtn.setFocusableInTouchMode(false);
        mResolution2160Btn.setFocusable(false);
        mResolution2160Btn.setFocusableInTouchMode(false);

        mResolution720Btn.setEnabled(false);
        mResolution1080pBtn.setEnabled(false);
        mResolution1080iBtn.setEnabled(false);
        mResolution2160Btn.setEnabled(false);

        for(int resolution : ResolutionList) {
            switch(resolution) {
                case 1:
                    mResolution720Btn.setFocusable(true);
                    mResolution720Btn.setFocusableInTouchMode(true);
                    mResolution720Btn.setEnabled(true);
                    break;
                case 3:
                    mResolution1080iBtn.setFocusable(true);
                    mResolution1080iBtn.setFocusableInTouchMode(true);
                    mResolution1080iBtn.setEnabled(true);
                    break;
                case 5:
                    mResolution1080pBtn.setFocusable(true);
                    mResolution1080pBtn.setFocusableInTouchMode(true);
                    mResolution1080pBtn.setEnabled(true);
                    break;
                // Codes 9 and 10 both enable the single 2160 button. The click handler later picks
                // 10 when the list contains it.
                case 9:
                case 10:
                    mResolution2160Btn.setFocusable(true);
                    mResolution2160Btn.setFocusableInTouchMode(true);
                    mResolution2160Btn.setEnabled(true);
                    break;
                // Codes with no button are skipped, so an unknown entry never enables anything.
                default:
                    break;

            }
        }
    }

    /**
     * Hides the radio container and all five radio groups, then shows the container and the group
     * for mCurrentType, refreshing selection with getSetting. Rate info, TV tone, sound delay and
     * sound input have no group, so the container stays hidden and getSetting is not called from
     * here. changeMenuLayout calls this after every panel switch.
     */
    private void setRadiobutton() {
        mRadioButtonLayout.setVisibility(View.GONE);
        mResolutionRadioButtonLayout.setVisibility(View.GONE);
        mOutputRadioButtonLayout.setVisibility(View.GONE);
        mHDRRadioButtonLayout.setVisibility(View.GONE);
        mScreenSaverRadioButtonLayout.setVisibility(View.GONE);
        mSoundEffectRadioButtonLayout.setVisibility(View.GONE);

        if(mCurrentType == type_resoluton) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mResolutionRadioButtonLayout.setVisibility(View.VISIBLE);
            // setResolution runs before getSetting, so a supported resolution's button is enabled
            // before it is marked selected.
            setResolution();
            getSetting();
        } else if(mCurrentType == type_sound) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mOutputRadioButtonLayout.setVisibility(View.VISIBLE);
            getSetting();
            // During VOD trick both output buttons are disabled and cannot take focus. The menu's
            // DOWN and OK handlers also refuse to move focus here. Each visit sets the flags
            // again, so the buttons come back once trick mode ends.
            if(STBGlobal.getInstance().IsVODTrick()){
                mNormalSoundBtn.setFocusable(false);
                mDolbySoundBtn.setFocusable(false);
                mNormalSoundBtn.setFocusableInTouchMode(false);
                mDolbySoundBtn.setFocusableInTouchMode(false);
                mNormalSoundBtn.setEnabled(false);
                mDolbySoundBtn.setEnabled(false);
            } else{
                mNormalSoundBtn.setFocusable(true);
                mDolbySoundBtn.setFocusable(true);
                mNormalSoundBtn.setFocusableInTouchMode(true);
                mDolbySoundBtn.setFocusableInTouchMode(true);
                mNormalSoundBtn.setEnabled(true);
                mDolbySoundBtn.setEnabled(true);
            }
        } else if(mCurrentType == type_hdr) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mHDRRadioButtonLayout.setVisibility(View.VISIBLE);

            // The listeners are attached again on each HDR visit. The outer buttons' left and
            // right focus targets point to themselves, so horizontal keys stop at the ends.
            mHDRUseBtn.setOnClickListener(RadioBtnOnClickListener);
            mHDRUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
            mHDRUseBtn.setNextFocusLeftId(mHDRUseBtn.getId());

            mHDRNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
            mHDRNonUseBtn.setOnClickListener(RadioBtnOnClickListener);
            mHDRNonUseBtn.setNextFocusRightId(mHDRNonUseBtn.getId());

            if(mIsHDRTVSupported) {
                mHDRNonUseBtn.setEnabled(true);
                mHDRUseBtn.setEnabled(true);
            } else {
                // Without HDR TV support, every visit to this panel resets the display to HDR mode
                // 1 through TVSManager and disables both choices.
                TVSManager.getInstance().setDisplayHDRMode(1);
                mHDRNonUseBtn.setEnabled(false);
                mHDRUseBtn.setEnabled(false);
            }
            getSetting();

        } else if(mCurrentType == type_screen_saver) {
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mScreenSaverRadioButtonLayout.setVisibility(View.VISIBLE);
            // The first and last screen-saver buttons trap horizontal focus at the ends of the
            // row.
            mScreenSaver3Btn.setNextFocusRightId(mScreenSaver3Btn.getId());
            mScreenSaverNonUseBtn.setNextFocusLeftId(mScreenSaverNonUseBtn.getId());
            getSetting();
        } else if(mCurrentType == type_sound_effect){
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            mSoundEffectRadioButtonLayout.setVisibility(View.VISIBLE);
            getSetting();
        }
    }

    /**
     * Binds the two aspect-ratio buttons, sets their labels and icons, and hides them.
     * changeMenuLayout shows them only for type_rateinfo.
     */
    private void setScreenRadioBtnLayout() {
        mOriginRateBtn = (DarkModeImgViewRadioButton)findViewById(R.id.btv_setting_view_sound_originrate_btn);
        mOriginRateBtn.setText(getString(R.string.f_setting_view_sound_origin_scale));
        mOriginRateBtn.setOnClickListener(RadioBtnOnClickListener);
        mOriginRateBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mOriginRateBtn.setNextFocusLeftId(mOriginRateBtn.getId());
        mOriginRateBtn.setVisibility(View.GONE);
        mOriginRateBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_ratio_basic_nor));

        mScreenRateBtn = (DarkModeImgViewRadioButton)findViewById(R.id.btv_setting_view_sound_screenrate_btn);
        mScreenRateBtn.setText(getString(R.string.f_setting_view_sound_screen_scale));
        mScreenRateBtn.setOnClickListener(RadioBtnOnClickListener);
        mScreenRateBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mScreenRateBtn.setVisibility(View.GONE);
        mScreenRateBtn.setNextFocusRightId(mScreenRateBtn.getId());
        mScreenRateBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_ratio_screen_nor));

        // These calls replace the self-links set above. LEFT on the origin button goes to the
        // screen button and RIGHT on the screen button goes to the origin button, so focus wraps
        // around the pair.
        mOriginRateBtn.setNextFocusLeftId(mScreenRateBtn.getId());
        mScreenRateBtn.setNextFocusRightId(mOriginRateBtn.getId());

    }

    /**
     * Binds the eight TV tone arrows, gives each its dark and focused images, tags it left or
     * right, and routes its keys to TvToneKeyListener. No click listener is set, so values change
     * only on CENTER or ENTER.
     */
    private void setTvToneContrlLayout() {
        mBrightnessLeftArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_brightness_left_img);
        mBrightnessRightArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_brightness_right_img);
        mContrastLeftArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_contrast_left_img);
        mContrastRightArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_contrast_right_img);
        mSaturationLeftArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_saturation_left_img);
        mSaturationRightArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_saturation_right_img);

        mHueLeftArrow =(DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_hue_left_img);
        mHueRightArrow = (DarkModeImgViewButton)mTVToneContrlBG.findViewById(R.id.btv_setting_view_sound_hue_right_img);

        mBrightnessLeftArrow.setImageView(Res.drawable.spin_dar_lt, Res.drawable.spin_foc_lt);
        mContrastLeftArrow.setImageView(Res.drawable.spin_dar_lt, Res.drawable.spin_foc_lt);
        mSaturationLeftArrow.setImageView(Res.drawable.spin_dar_lt, Res.drawable.spin_foc_lt);
        mHueLeftArrow.setImageView(Res.drawable.spin_dar_lt, Res.drawable.spin_foc_lt);

        mBrightnessRightArrow.setImageView(Res.drawable.spin_dar_rt,Res.drawable.spin_foc_rt);
        mContrastRightArrow.setImageView(Res.drawable.spin_dar_rt,Res.drawable.spin_foc_rt);
        mSaturationRightArrow.setImageView(Res.drawable.spin_dar_rt,Res.drawable.spin_foc_rt);
        mHueRightArrow.setImageView(Res.drawable.spin_dar_rt,Res.drawable.spin_foc_rt);

        // The outermost arrows and the reset button trap horizontal focus so it cannot leave the
        // TV tone panel sideways.
        mBrightnessLeftArrow.setNextFocusLeftId(mBrightnessLeftArrow.getId());
        mHueRightArrow.setNextFocusRightId(mHueRightArrow.getId());

        mBrightnessLeftArrow.setOnKeyListener(TvToneKeyListener);
        mBrightnessRightArrow.setOnKeyListener(TvToneKeyListener);
        mContrastLeftArrow.setOnKeyListener(TvToneKeyListener);
        mContrastRightArrow.setOnKeyListener(TvToneKeyListener);
        mSaturationLeftArrow.setOnKeyListener(TvToneKeyListener);
        mSaturationRightArrow.setOnKeyListener(TvToneKeyListener);
        mHueLeftArrow.setOnKeyListener(TvToneKeyListener);
        mHueRightArrow.setOnKeyListener(TvToneKeyListener);

        mBrightnessLeftArrow.setTag(TvToneLeftBtnTag);
        mBrightnessRightArrow.setTag(TvToneRightBtnTag);
        mContrastLeftArrow.setTag(TvToneLeftBtnTag);
        mContrastRightArrow.setTag(TvToneRightBtnTag);
        mSaturationLeftArrow.setTag(TvToneLeftBtnTag);
        mSaturationRightArrow.setTag(TvToneRightBtnTag);
        mHueLeftArrow.setTag(TvToneLeftBtnTag);
        mHueRightArrow.setTag(TvToneRightBtnTag);

        mTvColorResetBtn.setNextFocusRightId(mTvColorResetBtn.getId());
        mTvColorResetBtn.setNextFocusLeftId(mTvColorResetBtn.getId());
    }

    /**
     * Sets the reset button text, listener and background, and shows the resolution panel first.
     * handleMenuMessage later switches to the entry type in mJoinFocus.
     */
    private void setLayout() {
        mTvColorResetBtn.setText(getString(R.string.f_setting_system_reset_setting_popup_title));
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(com.evtavik.google.tv.R.color.surface_background));
        mTvColorResetBtn.setOnClickListener(TVColorResetBtnClickListener);
        changeMenuLayout(type_resoluton);
        // the entry menu: scrolled into view, then focused once the list has laid it out
        Handler menuHandler = new Handler(this::handleMenuMessage);
        // The Handler uses the calling thread's looper. Message 1 scrolls the entry item into view
        // at once, and message 2 runs 50 ms later, after the RecyclerView has had a layout pass.
        menuHandler.sendEmptyMessage(1);
        menuHandler.sendEmptyMessageDelayed(2, 50);
    }

    /**
     * Message what=1 scrolls the entry menu into view, and what=2 focuses it and opens its panel.
     * mJoinFocus is a menu type; this menu lists resolution, HDR, aspect ratio, TV tone and sound
     * output (as MenuMoveOnKeyListener's UP takes them), so a type is its position but for
     * resolution (0) and HDR (1). Messages are ignored
     * while paused. The returned false leaves the message unconsumed.
     */
    private boolean handleMenuMessage(Message msg) {
        try {
            if (mIsResumed == false) return false;
            // mJoinFocus becomes a position: type_resoluton 1 gives 0 and type_hdr 5 gives 1.
            // Types 2, 3 and 4 keep their value, as do 6 to 9. Those larger values match no item
            // in the five-item menu, so findViewByPosition returns null.
            int position = mJoinFocus == type_resoluton ? 0 : mJoinFocus == type_hdr ? 1 : mJoinFocus;

            if (msg.what == 1){
                if (mLinearLayoutManager != null) {
                    mLinearLayoutManager.scrollToPosition(position);
                }
            } else if (msg.what == 2) {
                if (mLinearLayoutManager != null) {
                    // this menu of five lists no item for the sound delay (8): its panel opens with its button focused
                    View menu = mLinearLayoutManager.findViewByPosition(position);
                    if (menu != null) menu.requestFocus();
                    // When the requested item takes focus, MenuFocusChangeListener has already
                    // switched the panel for it. This explicit call is what opens the panel for
                    // types with no menu item, such as the sound delay.
                    changeMenuLayout(mJoinFocus);
                    if (mJoinFocus == type_sound_delay) mSoundDelayBtn.requestFocus();
                    getSetting();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies current settings into widgets. Aspect mode 0 or 1 selects the origin or screen
     * button. Audio output code 1 selects normal and 0 selects Dolby. The resolution code sets the
     * summary text and, on the resolution panel, the selected button. The four TV tone values
     * become text, and HDR mode 1 or 2 sets its text and buttons. Codes outside these leave the
     * matching widgets unchanged. Any panel or callback may call it.
     */
    private void getSetting(){
        // Fetching the instance here lets the method work if it is reached before init has
        // assigned mSTBAPIManager.
        if(mSTBAPIManager == null) {
            mSTBAPIManager = STBAPIManager.getInstance();
        }

        int screenRate = mSTBAPIManager.getVideoScalingMode();
        // The aspect buttons are selected whatever panel is shown, because setScreenRadioBtnLayout
        // has already bound them. Only the summary text waits for the adapter.
        if(screenRate == 0){
            mOriginRateBtn.setSelected(true);
            mScreenRateBtn.setSelected(false);
            if(mRateInfoMenuUseTextView != null) {
                mRateInfoMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_origin_scale));
            }
        } else if(screenRate == 1){
            mOriginRateBtn.setSelected(false);
            mScreenRateBtn.setSelected(true);
            if(mRateInfoMenuUseTextView != null) {
                mRateInfoMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_screen_scale));
            }
        }
        // The output source depends on playback state. VOD trick reads getAudioSetting, anything
        // else reads getHDMIAudioMode, and both use 1 for normal and 0 for Dolby. The two paths
        // set summary texts from different string resources.
        if(STBGlobal.getInstance().IsVODTrick()){
            int audioOutput = mSTBAPIManager.getAudioSetting();
            if(audioOutput == 1){
                // The output buttons change only while their panel is current. The menu summary
                // text is updated on every call.
                if(mCurrentType == type_sound){
                    mNormalSoundBtn.setSelected(true);
                    mDolbySoundBtn.setSelected(false);
                }
                if(mTvOutputMenuUseTextView != null) {
                    mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_audio_output_setting_normal));
                }
            } else if(audioOutput == 0){
                if(mCurrentType == type_sound){
                    mNormalSoundBtn.setSelected(false);
                    mDolbySoundBtn.setSelected(true);
                }
                if(mTvOutputMenuUseTextView != null) {
                    mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_audio_output_setting_dolby));
                }
            }
        }else{
            int hdmiSetting = mSTBAPIManager.getHDMIAudioMode();
            if(hdmiSetting == 1) {
                if(mCurrentType == type_sound){
                    mNormalSoundBtn.setSelected(true);
                    mDolbySoundBtn.setSelected(false);
                }
                if(mTvOutputMenuUseTextView != null) {
                    mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_tv_audio_output_setting_normal));
                }
            } else if(hdmiSetting == 0){
                if(mCurrentType == type_sound){
                    mNormalSoundBtn.setSelected(false);
                    mDolbySoundBtn.setSelected(true);
                }
                if(mTvOutputMenuUseTextView != null) {
                    mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_tv_audio_output_setting_dolby));
                }
            }
        }

        // Code mapping for the summary: 1, 3, 5 and 11 have one text each, and 9 and 10 share the
        // 2160 text. Any other code leaves the previous text.
        int resolutionStatus = STBAPIManager.getInstance().getDisplayReolution();
        if(mResolutionMenuUseTextView != null) {
            if(resolutionStatus == 1){
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_720p));

            } else if(resolutionStatus == 3){
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_1080i));

            } else if(resolutionStatus == 5){
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_1080p));

            } else if(resolutionStatus == 9 || resolutionStatus == 10){
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_2160p));

            } else if(resolutionStatus == 11){
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_auto));
            }
        }

        // Each button is set from its own equality test, so at most one ends up selected. For
        // example, status 10 selects only the 2160 button, and an unknown status clears all five.
        if(mCurrentType == type_resoluton){
            if(resolutionStatus == 9 || resolutionStatus == 10){
                mResolution2160Btn.setSelected(true);
            } else {
                mResolution2160Btn.setSelected(false);
            }

            if(resolutionStatus == 1){
                mResolution720Btn.setSelected(true);
            } else {
                mResolution720Btn.setSelected(false);
            }

            if(resolutionStatus == 3){
                mResolution1080iBtn.setSelected(true);
            } else {
                mResolution1080iBtn.setSelected(false);
            }

            if(resolutionStatus == 5){
                mResolution1080pBtn.setSelected(true);
            } else {
                mResolution1080pBtn.setSelected(false);
            }

            if(resolutionStatus == 11){
                mResolutionAutoBtn.setSelected(true);
            } else {
                mResolutionAutoBtn.setSelected(false);
            }
        }

        // The four TV tone values are reread and written on every call, even when their panel is
        // hidden. resetTVTone relies on that to show the real values after a popup answer.
        int brightness = mSTBAPIManager.getGraphicBrightness();
        mBrightnessText.setText(Integer.toString(brightness));
        int contrast = mSTBAPIManager.getGraphicContrast();
        mContrastText.setText(Integer.toString(contrast));
        int Saturation = mSTBAPIManager.getGraphicSaturation();
        mSaturationText.setText(Integer.toString(Saturation));
        int hue = mSTBAPIManager.getGraphicHue();
        mHueText.setText(Integer.toString(hue));

        // Without HDR support the summary shows the non-use text whatever mode TVSManager reports.
        if(mIsHDRTVSupported){
            if(mHDRMenuUseTextView != null){
                if(TVSManager.getInstance().getDisplayHDRMode() == 1){
                    mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_non_use_btn));
                } else if(TVSManager.getInstance().getDisplayHDRMode() == 2){
                    mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_use_btn));
                }
            }
        } else{
            if(mHDRMenuUseTextView != null){
                mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_non_use_btn));
            }
        }

        // The HDR buttons are updated only on the HDR panel and only with support. A mode other
        // than 1 or 2 leaves them as they were.
        if(mCurrentType == type_hdr){
            if(mIsHDRTVSupported){
                if(TVSManager.getInstance().getDisplayHDRMode() == 1){
                    mHDRUseBtn.setSelected(false);
                    mHDRNonUseBtn.setSelected(true);
                    if(mHDRMenuUseTextView != null){
                        mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_non_use_btn));
                    }
                } else if(TVSManager.getInstance().getDisplayHDRMode() == 2){
                    mHDRUseBtn.setSelected(true);
                    mHDRNonUseBtn.setSelected(false);
                    if(mHDRMenuUseTextView != null){
                        mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_use_btn));
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the active output choice: 0 when the output code is 1, 1 when it is 0,
     * and 0 for any other code. It reads the same source getSetting uses, getAudioSetting during
     * VOD trick and getHDMIAudioMode otherwise. It changes no widget.
     */
    public int setSelectedSounds() {
        int isSound = 0;
        STBAPIManager stbapiManager = STBAPIManager.getInstance();

        if(STBGlobal.getInstance().IsVODTrick()) {
            int soundMenuAudioOutput = stbapiManager.getAudioSetting();
            if (soundMenuAudioOutput == 1) {
                isSound = 0;
            } else if (soundMenuAudioOutput == 0) {
                isSound = 1;
            }
        }else{
            int hdmiSetting = stbapiManager.getHDMIAudioMode();
            if(hdmiSetting == 1) {
                isSound = 0;
            } else if(hdmiSetting == 0){
                isSound = 1;
            }
        }
        return isSound;

    }

    // 공통으로 사용하는 팝업
    private View.OnClickListener TVColorResetBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Opens a two-button confirmation with request code POPUP_RESULT_RESETTVTONE. Nothing
        	// is reset here. onResultBundle calls resetTVTone only when that code comes back with
        	// LEFT_TYPE.
        	Popup.fullPopupTitle(getActivity(), getResources().getString(R.string.f_setting_view_sound_tv_tone_reset_popup_title)
        			, getResources().getString(R.string.f_setting_view_sound_tv_tone_reset_popup)
                    , getResources().getString(R.string.popup_btn_reset), getResources().getString(R.string.popup_btn_cancel), POPUP_RESULT_RESETTVTONE);
        }
    };

    // 메뉴 항목 클릭 시 해당 설정 버튼으로 포커스 이동
	private View.OnClickListener MenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// OK on a menu item marks it selected and moves focus to the first control of the
			// current panel. This is the same table as MenuOnKeyListener's DOWN. When the panel
			// cannot take input (VOD trick for output, no HDR support, or audio setting 0 for
			// sound effect), selection is cleared and focus stays on the menu.
			v.setSelected(true);
            switch (mCurrentType){
                case type_resoluton:
                    mResolutionAutoBtn.requestFocus();
                    break;
                case type_rateinfo:
                    mOriginRateBtn.requestFocus();
                    break;
                case type_tvtone:
                    mBrightnessLeftArrow.requestFocus();
                    break;
                case type_sound:
                    if(STBGlobal.getInstance().IsVODTrick() == false) {
                        mNormalSoundBtn.requestFocus();
                    } else{
                        v.setSelected(false);
                    }
                    break;
                case type_hdr:
                    if (mIsHDRTVSupported) {
                        mHDRUseBtn.requestFocus();
                    } else {
                        v.setSelected(false);
                    }
                    break;
                case type_screen_saver:
                    mScreenSaverNonUseBtn.requestFocus();
                    break;
                case type_sound_effect:
                    if(STBAPIManager.getInstance().getAudioSetting() != 0) {
                        mSoundEffectOnBtn.requestFocus();
                    } else {
                        v.setSelected(false);
                    }
                    break;
                case type_sound_delay:
                    mSoundDelayBtn.requestFocus();
                    break;
                case type_sound_input:
                    mSoundInputOnBtn.requestFocus();
                    break;

                default:
                    break;
            }
		}
	};

    // 해상도 설정 버튼 클릭 이벤트
    private View.OnClickListener ResloutionRadioBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // During HDR playback this shows an alert toast and changes nothing, not even the
            // selection.
            LogUtil.debug(LOGD, "ResloutionRadioBtnOnClickListener called");
            if (STBGlobal.getInstance().getHDRPlay()){
                Popup.Toast(getActivity(),getString(R.string.popup_icon_title_alert),getString(R.string.vod_hdr_play_soultion_popup));
                return;
            }
            // 3 is only a starting value. Each of the five button branches below replaces it with
            // that button's code.
            int beforeResolution = 3;
            // Selection and summary text change before the device is asked. If the code then
            // matches the current resolution, they already show the right state and the method
            // returns.
            mResolution720Btn.setSelected(false);
            mResolution1080iBtn.setSelected(false);
            mResolution1080pBtn.setSelected(false);
            mResolution2160Btn.setSelected(false);
            mResolutionAutoBtn.setSelected(false);

            if(v == mResolution720Btn){
                beforeResolution = 1;
                mResolution720Btn.setSelected(true);
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_720p));

            } else if(v == mResolution1080iBtn){
                beforeResolution = 3;
                mResolution1080iBtn.setSelected(true);
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_1080i));

            } else if(v == mResolution1080pBtn){
                beforeResolution = 5;
                mResolution1080pBtn.setSelected(true);
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_1080p));

            } else if(v == mResolution2160Btn){
                // The 2160 button prefers code 10 when the supported list contains it, otherwise
                // 9. For example, [1, 3, 5, 9] gives 9 and [1, 5, 10] gives 10.
                beforeResolution = (ResolutionList != null && ResolutionList.contains(10))? 10 : 9;
                mResolution2160Btn.setSelected(true);
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_2160p));

            } else if(v == mResolutionAutoBtn){
                beforeResolution = 11;
                mResolutionAutoBtn.setSelected(true);
                mResolutionMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_auto));
            }

            // Choosing the resolution already in use does nothing more, and no popup opens.
            if(beforeResolution == STBAPIManager.getInstance().getDisplayReolution()) return;

            // The new resolution is applied before the user confirms. The popup gets the code read
            // back after the change. On CANCEL, onResultBundle calls setBeofreDisplayResolution to
            // return to the earlier one.
            STBAPIManager.getInstance().setDisplayResolusion(beforeResolution);
            Popup.resolutionOKCANCEL(getActivity(), STBAPIManager.getInstance().getDisplayReolution(), POPUP_RESULT_BEFORE_RESOLUTION);
        }
    };


    // 비율정보 / 화면보호기 / HDR / 출력장치 버튼 클릭 이벤트
    private View.OnClickListener RadioBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A single handler for every non-resolution radio button, chosen by identity with v.
            // Each branch writes through a manager, then mirrors the result in the button
            // selection and the matching menu summary.
            if (v == mNormalSoundBtn) {
                STBAPIManager stbapiManager = STBAPIManager.getInstance();

                // The switch to normal runs only when HDMI mode is currently 0, so clicking the
                // already selected choice does nothing. VOD trick blocks it. With Bluetooth A2DP
                // on, a one-button notice popup is shown instead of switching.
                if (stbapiManager.getHDMIAudioMode() == 0) {
                    if (STBGlobal.getInstance().IsVODTrick()) {
                        LogUtil.debug(LOGD, "mNormalSoundBtn is Click IsVODTrick true");
                        return;
                    } else if (AudioFocusManager.getInstance().getisBluetoothA2dpOn()) {
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                        transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                        transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_toast_selected_auto_buletooth));
                        transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                        transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                        sendBundle(transitionBundle);
                        return;
                    } else {
                        // Selection and text change only if setHDMIAudioMode reports success. The
                        // kids character voice is then restored from the temporary value that
                        // ClickDDBtn saved when Dolby was chosen.
                        if (stbapiManager.setHDMIAudioMode(1)) {
                            if(mIsHddienKeyjoin) {
                                stbapiManager.setHiddenChangeAudioSetting("1");
                            }
                            stbapiManager.setKidsCharacterVoice(stbapiManager.getKidsCharacterVoiceTemp());
                            mNormalSoundBtn.setSelected(true);
                            mDolbySoundBtn.setSelected(false);
                            mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_tv_audio_output_setting_normal));
                        }
                    }
                }
            } else if (v == mDolbySoundBtn) {
                STBAPIManager stbapiManager = STBAPIManager.getInstance();
                // The switch to Dolby runs only from HDMI mode 1, with the same VOD-trick and
                // Bluetooth guards as the normal branch.
                if (stbapiManager.getHDMIAudioMode() == 1) {
                    if (STBGlobal.getInstance().IsVODTrick()) {
                        LogUtil.debug(LOGD, "mNormalSoundBtn is Click IsVODTrick true");
                        return;
                    } else if (AudioFocusManager.getInstance().getisBluetoothA2dpOn()) {
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                        transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                        transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_toast_selected_auto_buletooth));
                        transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                        transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                        sendBundle(transitionBundle);
                        return;
                    } else {
                        // This popup is informational with a dimmed background. ClickDDBtn
                        // switches the output right after sendBundle, without waiting for the
                        // popup's button.
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                        transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                        transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_toast_selected_auto));
                        transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                        transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                        sendBundle(transitionBundle);
                        ClickDDBtn();
                    }
                }
            } else if (v == mScreenRateBtn) {
                STBAPIManager stbapiManager = STBAPIManager.getInstance();

                // The aspect mode is written only when it differs, so repeat clicks make no device
                // call.
                if(stbapiManager.getVideoScalingMode() != 1){
                    stbapiManager.setVideoScalingMode(1);
                    mOriginRateBtn.setSelected(false);
                    mScreenRateBtn.setSelected(true);
                    mRateInfoMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_screen_scale));
                }
            } else if (v == mOriginRateBtn) {
                STBAPIManager stbapiManager = STBAPIManager.getInstance();

                if(stbapiManager.getVideoScalingMode() != 0){
                    stbapiManager.setVideoScalingMode(0);
                    mOriginRateBtn.setSelected(true);
                    mScreenRateBtn.setSelected(false);
                    mRateInfoMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_origin_scale));
                }
            } else if (v == mHDRUseBtn) {
                // The HDR writes need support. Mode 2 belongs to the use button and mode 1 to the
                // non-use button, the same codes getSetting reads.
                if(mIsHDRTVSupported) {
                    TVSManager.getInstance().setDisplayHDRMode(2);
                    mHDRUseBtn.setSelected(true);
                    mHDRNonUseBtn.setSelected(false);
                    mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_use_btn));
                }
            } else if (v == mHDRNonUseBtn) {
                if(mIsHDRTVSupported){
                    TVSManager.getInstance().setDisplayHDRMode(1);
                    mHDRUseBtn.setSelected(false);
                    mHDRNonUseBtn.setSelected(true);
                    mHDRMenuUseTextView.setText(getResources().getString(R.string.f_setting_view_sound_tv_hdr_non_use_btn));
                }
            } else if (v == mScreenSaverNonUseBtn) {
                // Screen-saver choices are written as the strings "0" to "3", and exactly one of
                // the four buttons ends up selected.
                mSTBAPIManager.setScreenSaverTime("0");
                mScreenSaverNonUseBtn.setSelected(true);
                mScreenSaver1Btn.setSelected(false);
                mScreenSaver2Btn.setSelected(false);
                mScreenSaver3Btn.setSelected(false);
                if(mScreenSaverTextView != null) mScreenSaverTextView.setText(getString(R.string.f_setting_auth_non_used));
            } else if (v == mScreenSaver1Btn) {
                mSTBAPIManager.setScreenSaverTime("1");
                mScreenSaverNonUseBtn.setSelected(false);
                mScreenSaver1Btn.setSelected(true);
                mScreenSaver2Btn.setSelected(false);
                mScreenSaver3Btn.setSelected(false);
                if(mScreenSaverTextView != null) mScreenSaverTextView.setText(getString(R.string.f_setting_screen_saver_1));
            } else if (v == mScreenSaver2Btn) {
                mSTBAPIManager.setScreenSaverTime("2");
                mScreenSaverNonUseBtn.setSelected(false);
                mScreenSaver1Btn.setSelected(false);
                mScreenSaver2Btn.setSelected(true);
                mScreenSaver3Btn.setSelected(false);
                if(mScreenSaverTextView != null) mScreenSaverTextView.setText(getString(R.string.f_setting_screen_saver_2));
            } else if (v == mScreenSaver3Btn) {
                mSTBAPIManager.setScreenSaverTime("3");
                mScreenSaverNonUseBtn.setSelected(false);
                mScreenSaver1Btn.setSelected(false);
                mScreenSaver2Btn.setSelected(false);
                mScreenSaver3Btn.setSelected(true);
                if(mScreenSaverTextView != null) mScreenSaverTextView.setText(getString(R.string.f_setting_screen_saver_3));
            } else if (v == mSoundEffectOnBtn) {
                // Turning the effect on also makes the drop-down focusable and enabled. Turning it
                // off disables the drop-down.
                setSoundEffectMode(true);
                setSoundEffectEnable(true);
            } else if (v == mSoundEffectOffBtn) {
                setSoundEffectMode(false);
                setSoundEffectEnable(false);
            } else if (v == mSoundInputOnBtn) {
                // AUX input mode 1 or 0 is written, and the menu summary gets a literal ON or OFF.
                // When switched on with getAUXConnectionState equal to 0, a toast tells the user.
                mSTBAPIManager.setAUXInputMode(1);
                mSoundInputText.setText("ON");
                mSoundInputOnBtn.setSelected(true);
                mSoundInputOffBtn.setSelected(false);
                if(STBAPIManager.getInstance().getAUXConnectionState() == 0) {
                    AndroidUtil.showToast(getActivity(), getString(R.string.aux_input_disconnect_setting_on));
                }
            } else if (v == mSoundInputOffBtn) {
                mSTBAPIManager.setAUXInputMode(0);
                mSoundInputText.setText("OFF");
                mSoundInputOnBtn.setSelected(false);
                mSoundInputOffBtn.setSelected(true);
            }
        }
    };

    /**
     * Turns the sound effect on or off through SoundEffectManager and returns early when it is
     * already in the requested state. Widgets change only when on() or off() returns true. While
     * active, the summary gets the effect's name and the drop-down its bold description. When
     * inactive, only the summary changes to the off string.
     */
    private void setSoundEffectMode(boolean isOn) {
        boolean isSet = false;

        if(!isOn){
            if(!SoundEffectManager.getInstance().isActive()){
                return;
            }

            isSet = SoundEffectManager.getInstance().off();
        } else {
            if(SoundEffectManager.getInstance().isActive()){
                return;
            }

            isSet = SoundEffectManager.getInstance().on();
        }

        if(isSet){
            mSoundEffectOnBtn.setSelected(isOn);
            mSoundEffectOffBtn.setSelected(!isOn);
            if(SoundEffectManager.getInstance().isActive()){
                mSoundEffectTextView.setText(SoundEffectManager.getInstance().get().name);
                mSoundEffectDropLayout.setText(getBoldStr(SoundEffectManager.getInstance().get().desc));
            } else {
                mSoundEffectTextView.setText(R.string.soundeffect_off);
            }
        }
    }

    /**
     * Sets the drop-down's focusability and enabled state, then its text colours. ColorStateList
     * uses the first spec that matches: grey #6a6a6a when the Res.S_N state is absent, #f5f5f5
     * when it is present.
     */
    private void setSoundEffectEnable(boolean isSetEnable){
        if(isSetEnable){
            mSoundEffectDropLayout.setFocusable(true);
            mSoundEffectDropLayout.setFocusableInTouchMode(true);
            mSoundEffectDropLayout.setEnabled(true);
        } else {
            mSoundEffectDropLayout.setFocusable(false);
            mSoundEffectDropLayout.setFocusableInTouchMode(false);
            mSoundEffectDropLayout.setEnabled(false);
        }

        int[][] states = new int[][] {
                new int[] { -Res.S_N},
                new int[] { Res.S_N},
        };

        int[] colors = new int[] {
                Color.parseColor("#6a6a6a"), // disabled 비선택 색
                Color.parseColor("#f5f5f5"),   // enabled  선택 색

        };
        ColorStateList myColorStateList = new ColorStateList(states,colors);
        mSoundEffectDropLayout.setTextColor(myColorStateList);
    }

    /**
     * Switches HDMI audio to mode 0 and updates widgets only if that call returns true. It saves
     * the current kids character voice with setKidsCharacterVoiceTemp before setting it to "0",
     * and the normal-output branch of RadioBtnOnClickListener restores it.
     */
    public void ClickDDBtn(){
        if(mSTBAPIManager.setHDMIAudioMode(0)){
            if(mIsHddienKeyjoin) {
                mSTBAPIManager.setHiddenChangeAudioSetting("1");
            }
            mNormalSoundBtn.setSelected(false);
            mDolbySoundBtn.setSelected(true);
            mSTBAPIManager.setKidsCharacterVoiceTemp(mSTBAPIManager.getKidsCharacterVoice());
            mSTBAPIManager.setKidsCharacterVoice("0");
            mTvOutputMenuUseTextView.setText(getResources().getString(R.string.f_setting_config_tv_audio_output_setting_dolby));
        }
    }

    private @interface LayerTyep{

    };

    /**
     * Central panel switch. It records type in mCurrentType, hides the reset button, aspect
     * buttons, TV tone controls, output footnote, drop-down, delay panel and input panel, then
     * shows what type needs and sets the info title and subtitle. setRadiobutton runs last for the
     * radio groups. An unknown type hides all panels and leaves the title texts as they were.
     */
    private void changeMenuLayout(int type) {
        LogUtil.debug(LOGD, "ChangeMenuLayout() called, type - " + type);
        mCurrentType = type;
        mTvColorResetBtn.setVisibility(View.GONE);
        mOriginRateBtn.setVisibility(View.GONE);
        mScreenRateBtn.setVisibility(View.GONE);

        mTVToneContrlBG.setVisibility(View.GONE);
        mSoundBottomText.setVisibility(View.GONE);
        mSoundEffectDropLayout.setVisibility(View.GONE);
        mSoundDelayLayout.setVisibility(View.GONE);
        mSoundInputLayout.setVisibility(View.GONE);


        switch (type) {
            case type_resoluton:
                mInfoTitle.setText(R.string.f_setting_view_sound_resolution_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_resolution_info_subtext);
                break;
            case type_rateinfo:
                mInfoTitle.setText(R.string.f_setting_view_sound_rate_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_rate_info_subtext);
                mOriginRateBtn.setVisibility(View.VISIBLE);
                mScreenRateBtn.setVisibility(View.VISIBLE);
                break;
            case type_tvtone:
                mInfoTitle.setText(R.string.f_setting_view_sound_tv_tone_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_tv_tone_info_subtext);
                mTvColorResetBtn.setVisibility(View.VISIBLE);
                mTVToneContrlBG.setVisibility(View.VISIBLE);
                break;
            case type_sound:
                mInfoTitle.setText(R.string.f_setting_view_sound_tv_audio_output_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_tv_audio_output_info_subtext);
                mSoundBottomText.setVisibility(View.VISIBLE);
                break;
            case type_hdr:
                mInfoTitle.setText(R.string.f_setting_view_sound_tv_hdr_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_tv_hdr_info_subtext);
                break;
            case type_screen_saver:
                mInfoTitle.setText(R.string.f_setting_screen_saver_info_title);
                mInfoSub.setText(R.string.f_setting_screen_saver_info);
                break;
            case type_sound_effect:
                mInfoTitle.setText(R.string.f_setting_view_sound_sound_effect_btn_title);
                mInfoSub.setText(R.string.f_setting_view_sound_sound_effect_btn_info_subtext);

                mSoundEffectDropLayout.setVisibility(View.VISIBLE);

                // SoundEffectManager is flagged each time this panel opens. With audio setting 0 a
                // toast explains the condition, the same one under which the menu refuses to move
                // focus into the panel.
                SoundEffectManager.getInstance().setShowSetting(true);
                int audioSetting = STBAPIManager.getInstance().getAudioSetting();
                if(audioSetting == 0){
                    AndroidUtil.showToastDescMainSub(getActivity(), R.string.soundeffect_toast_main_audio_output, R.string.soundeffect_toast_sub_audio_output);
                }

                break;
            case type_sound_delay:
                mInfoTitle.setText(R.string.f_setting_view_sound_tv_audio_output_delay_info_title);
                mInfoSub.setText(R.string.f_setting_view_sound_tv_audio_output_delay_info_subtext);

                mSoundDelayLayout.setVisibility(View.VISIBLE);
                if(mSoundDelayText != null){
                    // A delay of 0 shows "+0.00초". Other values are divided by 1000, formatted to
                    // two decimals and given a minus sign, so 150 gives "-0.15초" and 1234 gives
                    // "-1.23초". The format uses the default locale.
                    if(iAudioDelay == 0) {
                        mSoundDelayText.setText("+0.00초");
                    }else {
                        String timeString = "-" + String.format("%.2f", iAudioDelay / 1000f) + "초";
                        mSoundDelayText.setText(timeString);
                    }
                }
                break;
            case type_sound_input:
                mInfoTitle.setText(R.string.f_setting_view_sound_tv_audio_input_info_title);
                // The input panel has a title but an empty subtitle.
                mInfoSub.setText("");

                mSoundInputLayout.setVisibility(View.VISIBLE);
                break;
        }
        setRadiobutton();

    }

    /**
     * Resets colour settings through the manager. Only on success does it write "50" into all four
     * value texts, without reading the values back.
     */
    public void resetTVTone() {
        if(mSTBAPIManager.resetColorInfo()){
            mBrightnessText.setText("50");
            mContrastText.setText("50");
            mSaturationText.setText("50");
            mHueText.setText("50");
        }
    }

    /**
     * Handles two popup result formats. General popups send DATA_OBJECT_POPUP_RETURN_EVENT_TYPE
     * with DATA_INTEGER_POPUP_REQUEST_CODE, while PopupCallKey popups send RETURN with POPUP_KEY.
     * Whatever the result, the final getSetting reruns, so every answer, matched or not, refreshes
     * the widgets.
     */
    @Override
    protected void onResultBundle(final ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);

        Object consumeEventType = resultBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
        if(consumeEventType != null){
            int iRequestCode = resultBundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE", -1);
            LogUtil.debug(LOGD, "onResultBundle request code : " + iRequestCode);
            // Only the left button of the reset popup triggers the reset and its toast. Any other
            // button only leads to the final refresh.
            if(iRequestCode == POPUP_RESULT_RESETTVTONE && consumeEventType.equals(GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE)) {
                AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_tvtone_reset));
                resetTVTone();
            }
        }

        Object consumeEventType1 = resultBundle.getObject("RETURN");
        int iRequestCode = resultBundle.getInteger("POPUP_KEY", -1);
        LogUtil.debug(LOGD, "onResultBundle request code : " + iRequestCode);
        if(consumeEventType1 != null){
            if(consumeEventType1.equals(PopupCallKey.POPUP_RETURN.CANCEL)) {
                // Cancelling the resolution popup restores the resolution in use before the click,
                // then rereads the settings so the radio buttons and summary follow.
                if(iRequestCode == POPUP_RESULT_BEFORE_RESOLUTION) {
                    STBAPIManager.getInstance().setBeofreDisplayResolution();
                    getSetting();
                }
                if(iRequestCode == POPUP_RESULT_RESOLUTION) {
                    getSetting();
                }
            }
            else if(consumeEventType1.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                if (iRequestCode == POPUP_RESULT_RESETTVTONE){
                    getSetting();
                }
                if(iRequestCode == POPUP_RESULT_RESOLUTION) {
                    getSetting();
                }
            }
        }
        getSetting();
    }

    /**
     * Handles LEFT and RIGHT on a menu item with wraparound, using position = id − 11100. RIGHT on
     * 11104 goes to position 0, LEFT on 11100 goes to 4, and other cases move one step. For
     * example, RIGHT on id 11102 targets position 3. It returns true for every key, so the
     * system's focus search never runs for menu items.
     */
    private boolean onItemFocusManager(View view, int keyCode){
        LogUtil.debug(LOGD, "onItemFocusManager view : " + view + ", keyCode : " + keyCode);
        int findViewId = view.getId();
        // 메뉴 항목의 view id는 11100부터 위치 순서대로 부여됨
        int blockPosition = findViewId - 11100;
        SettingMenuHolder blockHolder = (SettingMenuHolder)mMenuRecyclerView.findViewHolderForAdapterPosition(blockPosition);

        LogUtil.debug(LOGD,"onItemFocusManager viewId : " + findViewId + ", position : "  +blockPosition);

        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                LogUtil.debug(LOGD,"onItemFocusManager KEYCODE_DPAD_RIGHT");
                // The last id is fixed at 11104, so the wraparound assumes a menu of exactly five
                // items.
                int lastViewId = 11104;

                LogUtil.debug(LOGD, "onItemFocusManager lastViewId : " + lastViewId);
                if(findViewId == lastViewId){
                    onItemFocusScrollManager(blockHolder, 0, keyCode);
                    LogUtil.debug(LOGD,"onItemFocusManager KEYCODE_DPAD_LEFT view is last item");
                    return true;
                }

                onItemFocusScrollManager(blockHolder, blockPosition+1, keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                LogUtil.debug(LOGD,"onItemFocusManager KEYCODE_DPAD_LEFT");
                int firstViewId = 11100;
                if(findViewId == firstViewId){
                    LogUtil.debug(LOGD,"onItemFocusManager view is first item");
                    onItemFocusScrollManager(blockHolder, 4, keyCode);
                    return true;
                }

                onItemFocusScrollManager(blockHolder, blockPosition-1, keyCode);
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Focuses the menu item at position, scrolling first when needed. If the target is at the
     * fully visible edge in the direction of travel and is not the list end, it scrolls one more
     * item so a neighbour shows. For example, with items 1 to 3 fully visible, LEFT to 1 scrolls
     * to 0 and then focuses 1. When the target's holder is bound and no extra scroll is needed, it
     * is focused at once.
     */
    private void onItemFocusScrollManager(SettingMenuHolder blockHolder, int position, int keyCode){
        LogUtil.debug(LOGD,"onItemFocusScrollManager requestPosition : " + position);

        if(mMenuRecyclerView == null || mLinearLayoutManager == null){
            LogUtil.debug(LOGD,"onItemFocusScrollManager blockHolder parameter is null");
            return;
        }

        int willFocusPosition = -1;
        final int requestPosition = position;

        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                LogUtil.debug(LOGD,"onItemFocusScrollManager firstVisibleItemPosition : " + firstVisibleItemPosition);
                if(firstVisibleItemPosition == 0 ) break;
                if(firstVisibleItemPosition == requestPosition){
                    willFocusPosition = requestPosition-1;
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                int lastPosition = mLinearLayoutManager.getItemCount()-1;

                LogUtil.debug(LOGD, "onItemFocusScrollManager lastVisibleItemPosition : " + lastVisibleItemPosition + ", lastPosition : " + lastPosition);
                if(lastVisibleItemPosition == lastPosition) break;
                if(lastVisibleItemPosition == requestPosition){
                    willFocusPosition = requestPosition+1;
                }
            }
            break;
        }

        // The holder is looked up for the requested position, not willFocusPosition. A null result
        // means that item is not bound yet, so the list scrolls to it directly.
        SettingMenuHolder itemHolder = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);
        if(itemHolder ==  null) {
            LogUtil.debug(LOGD,"onItemFocusScrollManager itemHolder is null");
            mLinearLayoutManager.scrollToPosition(requestPosition);
        }else {
            if(willFocusPosition == -1){
                itemHolder.mRootLayout.requestFocus();
                return;
            }

            mLinearLayoutManager.scrollToPosition(willFocusPosition);
        }

        // 스크롤 후 레이아웃이 끝나면 요청한 위치에 포커스
        final ViewTreeObserver viewTreeObserver = mMenuRecyclerView.getViewTreeObserver();
        // A one-shot global-layout listener runs after the scroll's layout pass, when
        // findViewByPosition can return the new view.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if(viewTreeObserver.isAlive()){
                    LogUtil.info(LOGD,"onItemFocusScrollManager ViewTreeObserver");
                    // The listener removes itself on its first call, so later layouts do not pull
                    // focus back to this item.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    mMenuRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    View view = mLinearLayoutManager.findViewByPosition(requestPosition);
                    // If the item is still missing after layout, nothing is focused and the event
                    // is only logged.
                    if(view == null){
                        LogUtil.debug(LOGD,"onItemFocusScrollManager ViewTreeObserver findViewByPosition view is null");
                        if(!isAdded() || getActivity() == null){
                            LogUtil.debug(LOGD,"onItemFocusScrollManager ViewTreeObserver Activity is null");
                        }
                    }else{
                        view.requestFocus();
                    }
                }else{
                    LogUtil.error(LOGD,"onItemFocusScrollManager ViewTreeObserver viewTreeObserver.isAlive : false");
                }
            }
        });
    }

    /**
     * DOWN marks the item selected and moves focus into the current panel, with the same table and
     * refusals as MenuOnClickListener. It returns true even for a type the switch does not list.
     * LEFT and RIGHT are handed to onItemFocusManager, and other keys and key-up events are not
     * consumed.
     */
    private View.OnKeyListener MenuOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        v.setSelected(true);
                        switch (mCurrentType){
                            case type_resoluton:
                                mResolutionAutoBtn.requestFocus();
                                break;
                            case type_rateinfo:
                                mOriginRateBtn.requestFocus();
                                break;
                            case type_tvtone:
                                mBrightnessLeftArrow.requestFocus();
                                break;
                            case type_sound:
                                if(STBGlobal.getInstance().IsVODTrick() == false) {
                                    mNormalSoundBtn.requestFocus();
                                } else{
                                    v.setSelected(false);
                                }
                                break;
                            case type_hdr:
                                if (mIsHDRTVSupported) {
                                    mHDRUseBtn.requestFocus();
                                } else {
                                    v.setSelected(false);
                                }
                                break;
                            case type_screen_saver:
                                mScreenSaverNonUseBtn.requestFocus();
                                break;
                            case type_sound_effect:
                                if(STBAPIManager.getInstance().getAudioSetting() != 0) {
                                    mSoundEffectOnBtn.requestFocus();
                                }else{
                                    v.setSelected(false);
                                }
                                break;
                            case type_sound_delay:
                                mSoundDelayBtn.requestFocus();
                                break;
                            case type_sound_input:
                                mSoundInputOnBtn.requestFocus();
                                break;
                        }
                        return true;
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        return onItemFocusManager(v, keyCode);
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        return onItemFocusManager(v, keyCode);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Maps the menu ids 11100 to 11104 to resolution, HDR, aspect ratio, TV tone and audio output,
     * and switches the panel when an item gains focus. It also clears the selected mark that DOWN
     * or OK set. Losing focus changes nothing, so the panel stays while its controls have focus.
     */
    private View.OnFocusChangeListener MenuFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if(hasFocus){
                v.setSelected(false);
                if(id == 11100){
                    changeMenuLayout(type_resoluton);
                } else if(id == 11101){
                    changeMenuLayout(type_hdr);
                }

                if(id == 11102){
                    changeMenuLayout(type_rateinfo);
                } else if(id == 11103){
                    changeMenuLayout(type_tvtone);
                } else if(id == 11104){
                    changeMenuLayout(type_sound);
                }
            }
        }
    };

    /**
     * bringToFront moves the focused view to the top of its parent's drawing order, so its focus
     * decoration is not covered by neighbours.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                v.bringToFront();
            }
        }
    };

    /**
     * Only UP is handled. The sound delay has no menu item, so findViewByPosition(7) returns null,
     * the key is not consumed, and normal focus search decides.
     */
    private View.OnKeyListener mSoundDelayKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Pressing UP from the delay button requests focus on menu position 7
                        // (type_sound_delay minus 1); this menu of five has none, and UP moves on as usual.
                        View menu = mLinearLayoutManager.findViewByPosition(type_sound_delay -1);
                        if (menu == null) break;
                        menu.requestFocus();
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener mSoundDelayBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Starts live playback with the mini EPG and the GUI hidden, then opens the
            // sound-delay popup, sending the two bundles in that order. The service id is the
            // current channel's sid when there is a current channel that is neither VOD nor audio.
            // Otherwise it is the server default channel, or LivePlayer.DEFAULT_CHANNEL_SERVICE_ID
            // when the server returns -1.
            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            int defaultCid = ServerGlobal.getInstance().getDefaultChannelInfo();
            AVDvbService currentService = STBGlobal.getInstance().getCurrentChannelInfo();

            int cid = defaultCid == -1 ? LivePlayer.DEFAULT_CHANNEL_SERVICE_ID : defaultCid;

            if(currentService != null && currentService.getChannelType() != LivePlayer.VOD_CHANNEL && currentService.getChannelType() != LivePlayer.AUDIO_CHANNEL){
                cid = currentService.getSid();
            }
            bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(cid));
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_NONE);
            // These two DATA_BOOLEAN entries are stored with putObject, as Boolean objects.
            bundle.putObject("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            bundle.putObject("DATA_BOOLEAN_LIVE_HIDE_GUI", true);

            sendBundle(bundle);

            TransitionBundle orderBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SOUND_DELAY);
            sendBundle(orderBundle);

        }
    };

    /**
     * UP returns focus to menu position 3, the TV tone item, whose index equals type_tvtone.
     * CENTER or ENTER reads the value, adds or subtracts one and writes it back. The text changes
     * only when the setter returns true. Values are held within 0 to 100: at 100 a right press
     * gives 101, which is consumed without any write. Other keys, such as LEFT and RIGHT between
     * arrows, keep default focus handling.
     */
    private View.OnKeyListener TvToneKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mLinearLayoutManager.findViewByPosition(type_tvtone).requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        String tag = (String) v.getTag();
                        // An arrow without a tag consumes the key and changes nothing.
                        if (tag == null) return true;
                        if (tag.equals(TvToneRightBtnTag)) {
                            if (v == mBrightnessRightArrow) {
                                int brightness = mSTBAPIManager.getGraphicBrightness() + 1;
                                if (brightness > 100) return true;

                                if(mSTBAPIManager.setGraphicBrightness(brightness)){
                                    mBrightnessText.setText(Integer.toString(brightness));
                                }
                            } else if (v == mContrastRightArrow) {
                                int contrast = mSTBAPIManager.getGraphicContrast() + 1;
                                if (contrast > 100) return true;

                                if(mSTBAPIManager.setGraphicContrast(contrast)){
                                    mContrastText.setText(Integer.toString(contrast));
                                }
                            } else if (v == mSaturationRightArrow) {
                                int saturation = mSTBAPIManager.getGraphicSaturation() + 1;
                                if (saturation > 100) return true;

                                if(mSTBAPIManager.setGraphicSaturation(saturation)){
                                    mSaturationText.setText(Integer.toString(saturation));
                                }
                            } else if (v == mHueRightArrow) {
                                int hue = mSTBAPIManager.getGraphicHue() + 1;
                                if (hue > 100) return true;

                                if(mSTBAPIManager.setGraphicHue(hue)){
                                    mHueText.setText(Integer.toString(hue));
                                }
                            }
                        } else if (tag.equals(TvToneLeftBtnTag)) {
                            if (v == mBrightnessLeftArrow) {
                                int brightness = mSTBAPIManager.getGraphicBrightness() - 1;
                                if (brightness < 0) {
                                    return true;
                                }
                                if(mSTBAPIManager.setGraphicBrightness(brightness)){
                                    mBrightnessText.setText(Integer.toString(brightness));
                                }
                            } else if (v == mContrastLeftArrow) {
                                int contrast = mSTBAPIManager.getGraphicContrast() - 1;
                                if (contrast < 0) {
                                    return true;
                                }
                                if(mSTBAPIManager.setGraphicContrast(contrast)){
                                    mContrastText.setText(Integer.toString(contrast));
                                }

                            } else if (v == mSaturationLeftArrow) {
                                int saturation = mSTBAPIManager.getGraphicSaturation() - 1;
                                if (saturation < 0) {
                                    return true;
                                }
                                if(mSTBAPIManager.setGraphicSaturation(saturation)){
                                    mSaturationText.setText(Integer.toString(saturation));
                                }
                            } else if (v == mHueLeftArrow) {
                                int hue = mSTBAPIManager.getGraphicHue() - 1;
                                if (hue < 0) {
                                    return true;
                                }
                                if(mSTBAPIManager.setGraphicHue(hue)){
                                    mHueText.setText(Integer.toString(hue));
                                }
                            }
                        }
                    }
                    // After a step, break leads to return false. The key is then reported as not
                    // consumed, so the view's own handling of it can still run.
                    break;
                }
            }

            return false;
        }
    };

    /**
     * UP from a panel control returns focus to the menu item for mCurrentType. The two switches
     * map resolution to 0, HDR to 1, aspect ratio to 2, TV tone to 3 and output to 4. For the
     * screen saver and sound effect buttons no item is focused, but UP is still consumed. If
     * findViewByPosition returns null for an item not laid out, the exception is caught and UP
     * stays consumed.
     */
    private View.OnKeyListener MenuMoveOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        try{
                            switch(mCurrentType){
                                case type_resoluton:
                                    mLinearLayoutManager.findViewByPosition(0).requestFocus();
                                    break;
                                case type_hdr:
                                    mLinearLayoutManager.findViewByPosition(1).requestFocus();
                                    break;
                            }
                            switch(mCurrentType){
                                case type_rateinfo:
                                    mLinearLayoutManager.findViewByPosition(2).requestFocus();
                                    break;
                                case type_tvtone:
                                    mLinearLayoutManager.findViewByPosition(3).requestFocus();
                                    break;
                                case type_sound:
                                    mLinearLayoutManager.findViewByPosition(4).requestFocus();
                                    break;
                            }
                        }catch (Exception e){}
                        return true;
                    }
                    break;
            }
            return false;
        }
    };



    /**
     * Called by the adapter. It copies the adapter's summary TextViews into this fragment's
     * fields, then runs getSetting so they show current values as soon as they exist. Until this
     * runs, those fields are null.
     */
    private SettingViewSoundMenuAdapter.initTextViewListener mTextViewListener =
            new SettingViewSoundMenuAdapter.initTextViewListener() {
                @Override
                public void init() {
                    mResolutionMenuUseTextView = mAdapter.mResolutionMenuUseTextView;
                    mRateInfoMenuUseTextView = mAdapter.mRateInfoMenuUseTextView;
                    mTvOutputMenuUseTextView = mAdapter.mTvOutputMenuUseTextView;
                    mHDRMenuUseTextView = mAdapter.mHDRMenuUseTextView;
                    mScreenSaverTextView = mAdapter.mScreenSaverTextView;
                    mSoundEffectTextView = mAdapter.mSoundEffectTextView;
                    mSoundDelayBtnTextView = mAdapter.mAudioDelayTextView;
                    mSoundInputText = mAdapter.mSoundInputTextView;
                    getSetting();
                }
            };


    // ----------------- 사운드이펙트 -------------------
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Shared by the drop-down and its five items. Key codes go through KeyEventBundle's
            // mapping, with the pad mapping as a fallback when the first gives null or NONE.
            int action = event.getAction();
            int vId = v.getId();
            KeyEventBundle.eKeyEventType key = KeyEventBundle.getKeyEventType(keyCode);
            if (key == null || key == KeyEventBundle.eKeyEventType.NONE) {
                key = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (key == null) {
                return false;
            }

            if (action == KeyEvent.ACTION_DOWN) {
                switch (key) {
                    case OK:
                        // OK on the drop-down opens the list. OK on an item applies the
                        // SoundEffect that showSoundEffectItem stored in its tag.
                        if (vId == R.id.btv_setting_view_sound_effect_drop_down_layout) {
                            showSoundEffectItem(true);
                        } else {
                            SoundEffectItemOkEvent((SoundEffect) v.getTag());
                        }
                        return true;

                    // LEFT and RIGHT fall to the final return true. They are consumed without
                    // moving, keeping focus inside the drop-down and its list.
                    case DPAD_LEFT:
                        break;

                    case DPAD_RIGHT:
                        break;

                    // UP from the drop-down goes to the on button. From an item, SoundEffectUtils
                    // moves focus within mSoundEffectItemList.
                    case DPAD_UP:
                        if (vId == R.id.btv_setting_view_sound_effect_drop_down_layout) {
                            mSoundEffectOnBtn.requestFocus();
                        } else {
                            SoundEffectUtils.onUpKey(vId, mSoundEffectItemList);
                        }
                        return true;

                    case DPAD_DOWN:
                        // DOWN on the drop-down is consumed without effect. On an item,
                        // SoundEffectUtils moves focus within the list.
                        if (vId != R.id.btv_setting_view_sound_effect_drop_down_layout) {
                            SoundEffectUtils.onDownKey(vId, mSoundEffectItemList);
                        }
                        return true;

                    case BACK:
                    case EXIT:
                        // BACK or EXIT on the closed drop-down is not consumed, so the page's own
                        // back handling runs. On an open item it returns focus to the drop-down
                        // and closes the list.
                        if (vId == R.id.btv_setting_view_sound_effect_drop_down_layout) {
                            return false;
                        } else {
                            mSoundEffectDropLayout.requestFocus();
                            showSoundEffectItem(false);
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
            return false;
        }

        // Makes the chosen effect current, shows its bold description on the drop-down and its
        // name in the menu summary, then closes the list. Focus moves to the drop-down before the
        // items are hidden, so focus is not left on a view that is going away.
        private void SoundEffectItemOkEvent(SoundEffect itemInfos) {
            LogUtil.info(LOGD, "SoundEffectItemOkEvent(), itemInfos : " + itemInfos);
            SoundEffectManager.getInstance().set(itemInfos);
            mSoundEffectDropLayout.setText(getBoldStr(SoundEffectManager.getInstance().get().desc));
            mSoundEffectDropLayout.requestFocus();
            if(mSoundEffectTextView != null){
                mSoundEffectTextView.setText(SoundEffectManager.getInstance().get().name);
            }
            showSoundEffectItem(false);
        }

    };

    /**
     * For any of the five item buttons, the matching entry in mSoundEffectItemList gets
     * setFontFamily(true) while focused. After losing focus it keeps true only if its tag is the
     * current effect, and otherwise gets false. The other buttons keep their state.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int vId = v.getId();

            switch (vId) {
                case R.id.v_vod_sound_effect_drop_first_box:
                case R.id.v_vod_sound_effect_drop_second_box:
                case R.id.v_vod_sound_effect_drop_third_box:
                case R.id.v_vod_sound_effect_drop_fourth_box:
                case R.id.v_vod_sound_effect_drop_fifth_box:
                    boolean fontFamily = false;
                    int id = v.getId();
                    for (DarkModeSmallRadioButton radioButton : mSoundEffectItemList) {
                        // bringToFront is called on the changed view once per loop turn. Repeating
                        // it has the same result as calling it once.
                        v.bringToFront();
                        if (id == radioButton.getId()) {
                            if (hasFocus) {
                                fontFamily = true;
                            } else {
                                if (radioButton.getTag() == SoundEffectManager.getInstance().get())
                                    fontFamily = true;
                            }
                            radioButton.setFontFamily(fontFamily);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Bolds the text before the first colon, with the span ending one character short of it. For
     * "Movie : xyz" the colon is at 6, so characters 0 to 4, "Movie", are bold and the space at 5
     * is not.
     */
    private SpannableString getBoldStr(String str) {
        SpannableString spannableString = new SpannableString(str);
        int idx = str.indexOf(":");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, idx - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opening fills each item button from SoundEffectManager's list by index, storing the
     * SoundEffect in the tag for the OK handler. The entry that is the current effect (same
     * reference) is selected and focused. The list must hold at least as many entries as the five
     * buttons. Closing only hides the layout and leaves tags and texts in place.
     */
    private void showSoundEffectItem(boolean isShow) {
        LogUtil.info(LOGD, "showSoundEffectItem(), isShow : " + isShow);
        if (isShow) {
            mSoundEffectDropItemLayout.setVisibility(View.VISIBLE);
            ArrayList<SoundEffect> soundEffectList = SoundEffectManager.getInstance().getList();
            DarkModeSmallRadioButton defaultFocusView = null;
            for (int i = 0; i < mSoundEffectItemList.size(); i++) {
                SoundEffect itemInfos = soundEffectList.get(i);
                DarkModeSmallRadioButton radioButton = mSoundEffectItemList.get(i);
                radioButton.setTag(itemInfos);
                radioButton.setText(getBoldStr(itemInfos.desc));
                if (itemInfos == SoundEffectManager.getInstance().get()) {
                    mSoundEffectItemList.get(i).setSelected(true);
                    defaultFocusView = mSoundEffectItemList.get(i);
                } else {
                    mSoundEffectItemList.get(i).setSelected(false);
                }

                // The request sits inside the loop, so it repeats on each turn after a match, and
                // the matching item ends up focused. With no match, focus stays where it was.
                if (defaultFocusView != null) {
                    defaultFocusView.requestFocus();
                }
            }
        } else {
            mSoundEffectDropItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * init must come before initLayout, because the layout setup reads the state init gathers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_view_sound;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * Sets mIsResumed, which lets handleMenuMessage act on its scroll and focus messages.
     */
    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");
        super.onResume();
        mIsResumed = true;
    }

    /**
     * Clears mIsResumed, so focus messages still queued are ignored while the page is paused.
     */
    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");
        super.onPause();
        mIsResumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tells the PopupFragment framework that this page fills the screen.
     */
    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

}
