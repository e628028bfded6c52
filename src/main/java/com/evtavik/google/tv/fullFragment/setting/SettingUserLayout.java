/*
 * Runs a full-screen user settings screen: a horizontal menu whose items sit at adapter positions
 * 0 to 6, with one detail panel below it at a time (start screen, accessibility, auto sleep,
 * personalized key, ads, channel EPG, VOD resume mode). onActivityCreated calls init first, which
 * prepares the personalized key list and registers the ad broadcast receiver, then initLayout,
 * which finds the views, attaches the listener fields built in the constructor and shows the
 * start-screen panel. Focus on a menu item calls changeMenuLayout, which stores mCurrentType,
 * hides the panels and shows the matching one; the key listeners read mCurrentType to move focus
 * between the menu and the panel. Panel clicks write values through STBAPIManager, mirror them in
 * the selected states and in the menu summaries, and report the click through
 * NewMenuNaviSendManager. Ad and agreement replies come back asynchronously through a broadcast
 * receiver and TOnAdManager callbacks, and onDestroyView removes both.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingUserMenuAdapter;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.SettingPersonAdapter;
import com.evtavik.google.tv.server.boot.SSMBOOTPersonItem;
import com.evtavik.google.tv.tonad.TOnAdAgreementReceiver;

import java.util.ArrayList;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.tonad.TOnAdManager;
import android.graphics.Rect;
import android.os.Bundle;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationData;
import androidx.annotation.NonNull;
import com.evtavik.google.tv.res.Res;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdResult;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;

// User settings screen.
public class SettingUserLayout extends PopupFragment {

    /**
     * Panel identifiers stored in mCurrentType. They are only compared with each other, so their
     * values do not need to match the menu order; the menu positions live separately in
     * MenuMoveOnKeyListener, MenuFocusChangeListener and onItemFocusManager.
     */
    private static final int type_start_screen = 1;
    private static final int type_live_setting = 2;
    private static final int type_auto_sleep = 3;
    private static final int type_personalization = 4;
    private static final int type_adv = 5;

    private static final int type_vod_mode = 6;
    private static final int type_channel_epg = 7;

    /**
     * onActivityCreated reads the transition bundle with the same literal text as this key, so the
     * two must stay equal.
     */
    public static final String FROM_PERSONALIZED_POPUP = "FROM_PERSONALIZED_POPUP";
    public static final String DATA_BOOLEAN_START_SCREEN = "DATA_BOOLEAN_START_SCREEN";

    /**
     * Attribute id used to build StateListDrawable state sets in setCheckBoxImage, where its
     * negated value means "not selected".
     */
    protected int STATE_SELECTED = android.R.attr.state_selected;
    /**
     * Panel currently shown. Only changeMenuLayout assigns it, and every listener that moves focus
     * into a panel or guards an auto-sleep action branches on it.
     */
    int mCurrentType;
    private ConstraintLayout mRootLayout;
    private ConstraintLayout mRadioButtonLayout;
    private ConstraintLayout mVisionLayout;
    private ConstraintLayout mVisionLayoutATV;
    private RecyclerView mMenuRecyclerView;
    private DarkModeLayout mWingGuideUseRadioBtn;
    private DarkModeRadioButton mRightRadioBtn;
    private DarkModeRadioButton mLeftRadioBtn;
    private Context mContext;
    /**
     * True when the transition bundle marks arrival from the personalized-key popup.
     * setMenuItemFocus then lands on the personalization menu item at position 3 instead of the
     * first item.
     */
    private boolean mIsFromPersonalizedKeyPopup = false;
    private SettingUserMenuAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    //화면표시설정
    private DarkModeImgViewRadioButton mStartScreenLiveRadioBtn;
    private DarkModeImgViewRadioButton mStartScreenHomeRadioBtn;
    private DarkModeImgViewRadioButton mStartScreenSeniorRadioBtn;

    //실시간방송설정
    private ConstraintLayout mLiveChannelSettingLayout;
    private DarkModeRadioButton mLiveChannelVisibleTimeNonUseRadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTime1RadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTime2RadioBtn;

    //cc콘설정
    private DarkModeRadioButton mSignLanguageUseRadioBtn;
    private DarkModeRadioButton mSignLanguageNonUseRadioBtn;
    private DarkModeRadioButton mSignLanguageUseRadioBtnATV;
    private DarkModeRadioButton mSignLanguageNonUseRadioBtnATV;

    //시각장애인설정
    private DarkModeRadioButton mVisionImpairedUseRadioBtn;
    private DarkModeRadioButton mVisionImpairedNonUseRadioBtn;
    private DarkModeRadioButton mVisionImpairedUseRadioBtnATV;
    private DarkModeRadioButton mVisionImpairedNonUseRadioBtnATV;

    //청각장애인설정
    private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
    private DarkModeRadioButton mHearingImpairedSmartBtn;
    private DarkModeRadioButton mHearingImpairedUseRadioBtn;
    private DarkModeRadioButton mHearingImpairedNonUseRadioBtn;
    private DarkModeRadioButton mHearingImpairedUseRadioBtnATV;
    private DarkModeRadioButton mHearingImpairedNonUseRadioBtnATV;
    private DarkModeLayout mHearingImpairedSmartSettingBtn;

    //자동 슬립 설정
    private DarkModeRadioButton mAutoSleepDropBtn1;
    private DarkModeRadioButton mAutoSleepDropBtn2;
    private ConstraintLayout mAutoSleepDropLayout;
    private DarkModeDropDown mAutoSleepUseButton;

    //자동 슬립 시간 설정
    private ConstraintLayout mAutoSleepUseLayout;
    private DarkModeDropDown mAutoSleepUseHourSpinner;
    private DarkModeDropDown mAutoSleepUseMinSpinner;
    private ConstraintLayout mAutoSleepUseHourLayout;
    private ConstraintLayout mAutoSleepUseMinLayout;
    private DarkModeRadioButton mAutoSleepHourDropBtn1;
    private DarkModeRadioButton mAutoSleepHourDropBtn2;
    private DarkModeRadioButton mAutoSleepHourDropBtn3;
    private DarkModeRadioButton mAutoSleepHourDropBtn4;
    private DarkModeRadioButton mAutoSleepHourDropBtn5;
    private DarkModeRadioButton mAutoSleepMinDropBtn1;
    private DarkModeRadioButton mAutoSleepMinDropBtn2;
    private DarkModeRadioButton mAutoSleepMinDropBtn3;
    private DarkModeRadioButton mAutoSleepMinDropBtn4;
    private DarkModeRadioButton mAutoSleepMinDropBtn5;
    /**
     * These equal the sizes of the minute list ("00" to "50" in steps of 10) and the hour list
     * ("01" to "12"), the same moduli getMinKey and getHourKey wrap by.
     */
    private static final int MINUTE_KEY = 6;
    private static final int HOUR_KEY = 12;
    /**
     * List indexes tracked for the hour and minute drop-downs. Opening a spinner sets them to the
     * index of its value, scrolling past an end moves them by one, and clicking button n shifts
     * them by n minus 4 before wrapping. setAutoSleepSetting does not read them; it rebuilds the
     * stored time from the spinner texts.
     */
    private int mAutoSleepMinKey;
    private int mAutoSleepHourKey;

    //광고설정
    private ConstraintLayout mAdvLayout;
    private DarkModeRadioButton mAdvUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;

    //수신기 개인화 키 설정
    private ConstraintLayout mPersonKeyLayout;
    /**
     * Keys from PersonalizationData.getAvailableList, taken once in init and shared with the key
     * adapter.
     */
    private ArrayList<SSMBOOTPersonItem> mPersonKeyList;
    private RecyclerView mPersonRecyclerView;
    private SettingPersonAdapter mPersonAdapter;
    private LinearLayoutManager mPersonManager;
    /**
     * False when the available key list is empty. The key list is then hidden behind the
     * not-applied message, and the personalization menu item will not pass focus down.
     */
    private boolean mIsValidPersonKey;
    private TextView mPersonKeyApplyNo;
    private TextView mInfoTitle;
    private TextView mInfoSub;
    private View mSignLanguageView;
    private View mVisionImpairedView;
    private View mHearingImpairedView;
    private View mHearingImpairedSmartSettingView;
    private DarkModeButton mADVIDRetryBtn;
    private DarkModeButton mADVInfoPopupBtn;
    private DarkModeButton mTONAgreementDetailsBtn;
    private String mTONAgreementText;
    private DarkModeRadioButton mTONUseRadioBtn;
    private DarkModeRadioButton mTONNonUseRadioBtn;
    /**
     * Value marked selected while an hour or minute list is open. setListinitScroll sets it, and
     * both scroll methods select whichever child shows it.
     */
    private String mSelecedkey;
    private TextView mStartScreenMenuUseTextView;
    private TextView mPersonKeyTextView;
    private TextView mAdvMenuUseTextView;
    private TextView mLiveSettingMenuUseTextView;
    private TextView mAutoSleepMenuUseTextView;
    private ArrayList<String> mStringHourDropDown;
    private ArrayList<String> mStringMinuteDropDown;

    private TextView mVODModeTextView;
    private TextView mChannelepgTextView;
    private ConstraintLayout mVODModeLayout;
    private DarkModeButton mVODModeCurrentBtn;
    private DarkModeButton mVODModeNonUseBtn;
    private DarkModeButton mVODModeContinueBtn;





    private STBAPIManager mSTBAPIManager = null;

    /**
     * Records whether the PM choice is active. setAutoSleepSetting takes the 12-hour offset from
     * the AM/PM button label, not from this flag.
     */
    private boolean isAutoSleepHourPlus = false;
    /**
     * Gate for setAutoSleepSetting. It stays false until the user touches an auto-sleep control,
     * so loading and showing the stored value never rewrites it or re-registers the alarm.
     */
    private boolean isAutoSleepUseSetting = false;
    /**
     * Agreement state: "1", "0", or "-1" while still unknown. setADsettingText appends the second
     * half of the ad summary only for "1" or "0".
     */
    private String mTONSetting="-1";
    private static final String LOGD = "SettingUserLayout";
    /**
     * Message codes for mPersonalizedKeyUIHandler. setLayout and changeMenuLayout send the
     * literals 12000 and 12001, so these values must not change on their own.
     */
    final int MSG_SCROLL_TO_PERSONALIZED_KEY_MENU = 12000;
    final int MSG_BOOT_ITEM_SCROLL = 12001;
    /**
     * When true, the next channel-EPG panel refresh sends a page-show event and clears the flag.
     * The start-screen, live, auto-sleep, personalization and ad panels set it back to true in
     * changeMenuLayout.
     */
    private boolean mIsNewMenuNavi;
    private Handler mPersonalizedKeyUIHandler;
    private TOnAdAgreementReceiver AgreementReceiver;

    private View.OnClickListener MenuOnClickListener;
    private View.OnFocusChangeListener RadioFocusChangeListener;
    private View.OnClickListener ADVBtnClickListener;
    private View.OnKeyListener mAutoSleepDropdownKeylistener;
    private View.OnClickListener RadioBtnClickListener;
    private View.OnKeyListener MenuOnKeyListener;
    private View.OnKeyListener MenuMoveOnKeyListener;
    private View.OnKeyListener AutoSleepDropDownOnKeyListener;
    private View.OnFocusChangeListener MenuFocusChangeListener;
    private BroadcastReceiver mSettingNADSBroadCastReceiver;


    private SettingUserMenuAdapter.initTextViewListener mTextViewListener;

    /**
     * Builds every listener and callback before any view exists. They touch view fields only when
     * invoked, which happens after initLayout has filled those fields.
     */
    public SettingUserLayout() {
        mIsNewMenuNavi = true;

        // Main-looper handler. A message sent during layout runs on a later loop pass, after
        // setListener has created the menu adapter, the layout manager and the key adapter that
        // setMenuItemFocus and onFocusNearByBootMenuItem use.
        mPersonalizedKeyUIHandler = new Handler(Looper.getMainLooper(), message -> {

            LogUtil.info("SettingUserLayout", "mPersonalizedKeyUIHandler what : " + message.what);
            switch (message.what) {
                case MSG_SCROLL_TO_PERSONALIZED_KEY_MENU:
                    setMenuItemFocus();
                    break;
                case MSG_BOOT_ITEM_SCROLL:
                    onFocusNearByBootMenuItem();
                    break;
                default:
                    break;
            }
            return false;
        });

        // Reply to requestAgree from setTOnLayout. It re-enables the agreement buttons that
        // setTOnLayout dimmed, treats 1 as agreed and any other result as not agreed, stores "1"
        // or "0", and refreshes the ad summary.
        AgreementReceiver = new TOnAdAgreementReceiver() {
            @Override
            public void onReceive(int result) {
                LogUtil.debug("SettingUserLayout", "result : " + result);

                setTONRadioBtnDim(false);

                if (result == 1) {
                    mTONSetting = "1";
                    mTONUseRadioBtn.setSelected(true);
                    mTONNonUseRadioBtn.setSelected(false);
                    STBAPIManager.getInstance().setTONAgreement(mTONSetting);
                    setADsettingText();
                } else {
                    mTONSetting = "0";
                    mTONUseRadioBtn.setSelected(false);
                    mTONNonUseRadioBtn.setSelected(true);
                    STBAPIManager.getInstance().setTONAgreement(mTONSetting);
                    setADsettingText();
                }
            }
        };

        // A click on a menu item moves focus to the first control of the shown panel. The item is
        // marked selected so it stays highlighted while its panel has focus, and
        // MenuFocusChangeListener clears the mark when focus returns to the menu.
        MenuOnClickListener = view -> {
            view.setSelected(true);
            switch (mCurrentType) {
                case type_start_screen:
                    mStartScreenHomeRadioBtn.requestFocus();
                    break;
                case type_live_setting:
                    mVisionImpairedUseRadioBtnATV.requestFocus();
                    break;
                case type_auto_sleep:
                    mLeftRadioBtn.requestFocus();
                    break;
                // With no personalized keys, or before the key list and its manager exist, there
                // is nothing to focus, so the selected mark is undone straight away.
                case type_personalization:
                    if (mIsValidPersonKey && mPersonManager != null && mPersonAdapter != null) {
                        requestFocusAtBootItem(mPersonAdapter.getSelectedIndex());
                    } else {
                        view.setSelected(false);
                    }
                    break;
                case type_adv:
                    mAdvUseRadioBtn.requestFocus();
                    break;
                case type_vod_mode:
                    mVODModeContinueBtn.requestFocus();
                    break;
                case type_channel_epg:
                    mLiveChannelVisibleTime1RadioBtn.requestFocus();
                    break;
                default:
                    break;
            }

        };

        // DPAD_DOWN behaves like a click and enters the panel. Left and right go through
        // onItemFocusManager, which wraps around the ends of the menu. Only key-down events are
        // handled, so key-up events of these keys fall through unconsumed.
        MenuOnKeyListener = (view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    view.setSelected(true);
                    switch (mCurrentType) {
                        case type_start_screen:
                            mStartScreenHomeRadioBtn.requestFocus();
                            break;
                        case type_live_setting:
                            mVisionImpairedUseRadioBtnATV.requestFocus();
                            break;
                        case type_auto_sleep:
                            mLeftRadioBtn.requestFocus();
                            break;
                        case type_personalization:
                            if (mIsValidPersonKey && mPersonManager != null && mPersonAdapter != null) {
                                requestFocusAtBootItem(mPersonAdapter.getSelectedIndex());
                            } else {
                                view.setSelected(false);
                            }
                            break;
                        case type_adv:
                            mAdvUseRadioBtn.requestFocus();
                            break;
                        case type_vod_mode:
                            mVODModeContinueBtn.requestFocus();
                            break;
                        case type_channel_epg:
                            mLiveChannelVisibleTime1RadioBtn.requestFocus();
                            break;
                        default:
                            break;
                    }

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return onItemFocusManager(view, keyCode);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return onItemFocusManager(view, keyCode);
                }
            }
            return false;
        };

        // Attached to panel controls. DPAD_UP returns focus to the menu item of the current panel,
        // and the key is consumed even when mCurrentType matches no case. These positions must
        // follow the same adapter order as MenuFocusChangeListener and onItemFocusManager.
        MenuMoveOnKeyListener = (view, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
                    switch (mCurrentType) {
                        case type_start_screen:
                            mLinearLayoutManager.findViewByPosition(0).requestFocus();
                            break;
                        case type_live_setting:
                            mLinearLayoutManager.findViewByPosition(1).requestFocus();
                            break;
                        case type_auto_sleep:
                            mLinearLayoutManager.findViewByPosition(2).requestFocus();
                            break;
                        case type_personalization:
                            mLinearLayoutManager.findViewByPosition(3).requestFocus();
                            break;
                        case type_adv:
                            mLinearLayoutManager.findViewByPosition(4).requestFocus();
                            break;
                        case type_vod_mode:
                            mLinearLayoutManager.findViewByPosition(6).requestFocus();
                            break;
                        case type_channel_epg:
                            mLinearLayoutManager.findViewByPosition(5).requestFocus();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            }

            return false;
        };

        // scrolls the hour / minute drop-down lists when moving past their first or last item
        mAutoSleepDropdownKeylistener = (view, keyCode, event) -> {
            // Set only on the first and last buttons of each time list. These buttons get no
            // AutoSleepDropDownOnKeyListener, because a view keeps only its last key listener, so
            // BACK is handled here too. The key moves by one before the labels shift, so later
            // clicks can apply their offsets from it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mAutoSleepHourDropBtn1.isFocused()) {
                        mAutoSleepHourKey--;
                        // Shifts the window one item toward the start of the list. When the first
                        // visible hour is "01", the item before it wraps to "12".
                        setListScrollUp(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepHourDropBtn1.getText(), true);
                        return true;
                    } else if (mAutoSleepMinDropBtn1.isFocused()) {
                        mAutoSleepMinKey--;
                        setListScrollUp(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepMinDropBtn1.getText(), false);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mAutoSleepHourDropBtn5.isFocused()) {
                        // Shifts the window one item toward the end. Past "12" the hours wrap to
                        // "01", and past "50" the minutes wrap to "00".
                        mAutoSleepHourKey++;
                        setListScrollDown(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepHourDropBtn5.getText(), true);
                        return true;
                    } else if (mAutoSleepMinDropBtn5.isFocused()) {
                        mAutoSleepMinKey++;
                        setListScrollDown(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepMinDropBtn5.getText(), false);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // BACK closes the open list. The spinner is shown first, and the list is
                    // hidden only if the spinner actually took focus, so focus is never left on a
                    // hidden view.
                    if (mAutoSleepHourDropBtn5.isFocused() || mAutoSleepHourDropBtn1.isFocused()) {
                        mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                        if (mAutoSleepUseHourSpinner.requestFocus()) {
                            mAutoSleepUseHourLayout.setVisibility(View.GONE);
                        }
                        return true;
                    } else if (mAutoSleepMinDropBtn5.isFocused() || mAutoSleepMinDropBtn1.isFocused()) {
                        mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                        if (mAutoSleepUseMinSpinner.requestFocus()) {
                            mAutoSleepUseMinLayout.setVisibility(View.GONE);
                        }
                        return true;
                    }
                }
            }
            return false;
        };

        // Attached to the AM/PM list buttons, the middle three buttons of each time list, and the
        // AM/PM, hour and minute spinners. BACK closes whichever drop-down owns the view. For the
        // spinners, DPAD_UP jumps to the "on" button. Key-up of BACK and DPAD_UP is consumed too,
        // so the release reaches no other handler.
        AutoSleepDropDownOnKeyListener = (view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (view == mAutoSleepDropBtn1 || view == mAutoSleepDropBtn2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtil.debug("SettingUserLayout", "KEYCODE_BACK clicked()");
                        mAutoSleepUseButton.setVisibility(View.VISIBLE);
                        if (mAutoSleepUseButton.requestFocus()) {
                            mAutoSleepDropLayout.setVisibility(View.GONE);
                        }
                        return true;
                    }
                } else if (view == mAutoSleepHourDropBtn1 || view == mAutoSleepHourDropBtn2 || view == mAutoSleepHourDropBtn3 || view == mAutoSleepHourDropBtn4 || view == mAutoSleepHourDropBtn5) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtil.debug("SettingUserLayout", "KEYCODE_BACK clicked()");
                        mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                        if (mAutoSleepUseHourSpinner.requestFocus()) {
                            mAutoSleepUseHourLayout.setVisibility(View.GONE);
                        }
                        return true;
                    }
                } else if (view == mAutoSleepMinDropBtn1 || view == mAutoSleepMinDropBtn2 || view == mAutoSleepMinDropBtn3 || view == mAutoSleepMinDropBtn4 || view == mAutoSleepMinDropBtn5) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtil.debug("SettingUserLayout", "KEYCODE_BACK clicked()");
                        mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                        if (mAutoSleepUseMinSpinner.requestFocus()) {
                            mAutoSleepUseMinLayout.setVisibility(View.GONE);
                        }
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    LogUtil.debug("SettingUserLayout", "KEYCODE_DPAD_UP clicked()");
                    mLeftRadioBtn.requestFocus();
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }
            return false;
        };

        // Focus on a menu row switches the detail panel. The view ids map to types (11105→type_channel_epg,
        // 11106→type_vod_mode), and case ids must match the ids the adapter assigns.
        MenuFocusChangeListener = (view, hasFocus) -> {
            if (hasFocus) {
                // Focus back on a menu item ends panel editing, so the selected mark set by
                // MenuOnClickListener or DPAD_DOWN is cleared before the panel switches.
                view.setSelected(false);
                // ids of the menu items
                switch (view.getId()) {
                    case 11101:
                        changeMenuLayout(type_live_setting);
                        break;
                    case 11102:
                        changeMenuLayout(type_auto_sleep);
                        break;
                    case 11103:
                        changeMenuLayout(type_personalization);
                        break;
                    case 11104:
                        changeMenuLayout(type_adv);
                        break;
                    case 11105:
                        changeMenuLayout(type_channel_epg);
                        break;
                    case 11106:
                        changeMenuLayout(type_vod_mode);
                        break;
                    case 11100:
                        changeMenuLayout(type_start_screen);
                        break;
                }
            }
        };

        // Draws the focused control above overlapping siblings. bringToFront also moves the view
        // to the end of its parent's child list, and resetScrollList undoes that for the drop-down
        // buttons.
        RadioFocusChangeListener = (view, hasFocus) -> {
            if (hasFocus) {
                view.bringToFront();
            }
        };

        // One click handler for every panel control, chosen by view identity. Each branch writes
        // the value through STBAPIManager, mirrors it in the selected states and the menu summary,
        // and reports it with sendClickNewMenuNavi. The accessibility branches change the UI only
        // when the setter returns true.
        RadioBtnClickListener = view -> {
            // 시작화면 설정 setting
            LogUtil.debug("SettingUserLayout", "RadioBtnClickListener - view : " + view);
            if (view == mStartScreenHomeRadioBtn) {
                // The start-screen codes "0", "1" and "4" are the same values
                // getStartScreenSetting maps back to buttons.
                mSTBAPIManager.setStartScreen("0");
                mStartScreenMenuUseTextView.setText(R.string.f_setting_user_start_screen_info_home);
                mStartScreenHomeRadioBtn.setSelected(true);
                mStartScreenLiveRadioBtn.setSelected(false);
                mStartScreenSeniorRadioBtn.setSelected(false);
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.START_HOME);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_start_screen_info_home));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mStartScreenLiveRadioBtn) {
                // set startscreen live tv
                mSTBAPIManager.setStartScreen("1");
                mStartScreenMenuUseTextView.setText(R.string.f_setting_user_start_screen_info_live);
                mStartScreenHomeRadioBtn.setSelected(false);
                mStartScreenLiveRadioBtn.setSelected(true);
                mStartScreenSeniorRadioBtn.setSelected(false);
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.START_HOME);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_start_screen_info_live));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mStartScreenSeniorRadioBtn) {
                // set startscreen Senior
                mSTBAPIManager.setStartScreen("4");
                mStartScreenMenuUseTextView.setText(R.string.f_setting_user_start_screen_info_senior);
                mStartScreenHomeRadioBtn.setSelected(false);
                mStartScreenLiveRadioBtn.setSelected(false);
                mStartScreenSeniorRadioBtn.setSelected(true);
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.START_HOME);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_start_screen_info_senior));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mVisionImpairedUseRadioBtn) {
                // 시각장애인 설정과 남기 setting
                if (mSTBAPIManager.setVisionImpaired("1")) {
                    mSTBAPIManager.setVisionPairedLanguage("kor");
                    mVisionImpairedUseRadioBtn.setSelected(true);
                    mVisionImpairedNonUseRadioBtn.setSelected(false);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VISIONIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mVisionImpairedNonUseRadioBtn) {
                // 시각장애인 설정과 남기 setting
                if (mSTBAPIManager.setVisionImpaired("0")) {
                    mVisionImpairedUseRadioBtn.setSelected(false);
                    mVisionImpairedNonUseRadioBtn.setSelected(true);

                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VISIONIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mHearingImpairedUseRadioBtn) {
                // 청각장애인 설정과 남기 setting
                if (mSTBAPIManager.setHearingImpaired("1")) {
                    mSTBAPIManager.setHearingImpairedLanguage("kor");
                    mHearingImpairedUseRadioBtn.setSelected(true);
                    mHearingImpairedNonUseRadioBtn.setSelected(false);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mHearingImpairedNonUseRadioBtn) {
                // 청각장애인 설정과 남기 setting
                if (mSTBAPIManager.setHearingImpaired("0")) {
                    mHearingImpairedUseRadioBtn.setSelected(false);
                    mHearingImpairedNonUseRadioBtn.setSelected(true);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mSignLanguageUseRadioBtn) {
                // 수어 사용함과 사용안함 setting
                if (mSTBAPIManager.setSignLanguage("1")) {
                    mSignLanguageUseRadioBtn.setSelected(true);
                    mSignLanguageNonUseRadioBtn.setSelected(false);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SIGNLANGUAGE);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mSignLanguageNonUseRadioBtn) {
                // 수어 사용함과 사용안함 setting
                if (mSTBAPIManager.setSignLanguage("0")) {
                    mSignLanguageUseRadioBtn.setSelected(false);
                    mSignLanguageNonUseRadioBtn.setSelected(true);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SIGNLANGUAGE);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mVisionImpairedUseRadioBtnATV) {
                // 시각장애인 설정과 남기 setting
                if (mSTBAPIManager.setVisionImpaired("1")) {
                    mSTBAPIManager.setVisionPairedLanguage("kor");
                    mVisionImpairedUseRadioBtnATV.setSelected(true);
                    mVisionImpairedNonUseRadioBtnATV.setSelected(false);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VISIONIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                    // The ATV variants also speak the new state through TTS, which onDestroy
                    // stops.
                    TtsManager.getInstance().playTts(new int[]{R.string.set_tts_enable});
                }
            } else if (view == mVisionImpairedNonUseRadioBtnATV) {
                // 시각장애인 설정과 남기 setting
                if (mSTBAPIManager.setVisionImpaired("0")) {
                    mVisionImpairedUseRadioBtnATV.setSelected(false);
                    mVisionImpairedNonUseRadioBtnATV.setSelected(true);

                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VISIONIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                    TtsManager.getInstance().playTts(new int[]{R.string.set_tts_disable});
                }
            } else if (view == mHearingImpairedUseRadioBtnATV) {
                // 청각장애인 설정과 남기 setting
                if (mSTBAPIManager.setHearingImpaired("1")) {
                    mSTBAPIManager.setHearingImpairedLanguage("kor");
                    mHearingImpairedUseRadioBtnATV.setSelected(true);
                    mHearingImpairedNonUseRadioBtnATV.setSelected(false);
                    HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                    mHearingImpairedDefaultBtn.setSelected(true);
                    mHearingImpairedSmartBtn.setSelected(false);
                    mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
                    setLiveSettingMenuTextView();
                    setSmartHearingImpairedFocus(true);

                    if(null != STBGlobal.getInstance().getMainActivity()){
                        PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).clearSmartCcText();
                    }

                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mHearingImpairedNonUseRadioBtnATV) {
                // 청각장애인 설정과 남기 setting
                if (mSTBAPIManager.setHearingImpaired("0")) {
                    mHearingImpairedUseRadioBtnATV.setSelected(false);
                    mHearingImpairedNonUseRadioBtnATV.setSelected(true);
                    setLiveSettingMenuTextView();
                    // Turning captions off disables both font buttons and stops down-focus from
                    // reaching them.
                    setSmartHearingImpairedFocus(false);
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mSignLanguageUseRadioBtnATV) {
                // 수어 사용함과 사용안함 setting
                if (mSTBAPIManager.setSignLanguage("1")) {
                    mSignLanguageUseRadioBtnATV.setSelected(true);
                    mSignLanguageNonUseRadioBtnATV.setSelected(false);
                    setLiveSettingMenuTextView();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SIGNLANGUAGE);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mSignLanguageNonUseRadioBtnATV) {
                // 수어 사용함과 사용안함 setting
                if (mSTBAPIManager.setSignLanguage("0")) {
                    mSignLanguageUseRadioBtnATV.setSelected(false);
                    mSignLanguageNonUseRadioBtnATV.setSelected(true);
                    setLiveSettingMenuTextView();

                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SIGNLANGUAGE);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mAutoSleepUseButton) {
                // AutoSleep 오전/오후 설정
                mAutoSleepDropLayout.setVisibility(View.VISIBLE);
                mAutoSleepDropBtn1.requestFocus();
                mAutoSleepUseButton.setVisibility(View.INVISIBLE);
            } else if (view == mAutoSleepDropBtn1) {
                // Choosing AM or PM. setAutoSleepSetting reads the label text, so the label is set
                // before saving. Focus goes back to the spinner before the list is hidden.
                mAutoSleepUseButton.setVisibility(View.VISIBLE);
                mAutoSleepUseButton.setText("오전");
                mAutoSleepDropBtn1.setSelected(true);
                mAutoSleepDropBtn2.setSelected(false);
                mAutoSleepUseButton.requestFocus();
                isAutoSleepHourPlus = false;
                isAutoSleepUseSetting = true;
                setAutoSleepSetting();
                mAutoSleepDropLayout.setVisibility(View.GONE);
            } else if (view == mAutoSleepDropBtn2) {
                mAutoSleepUseButton.setVisibility(View.VISIBLE);
                mAutoSleepUseButton.setText("오후");
                mAutoSleepDropBtn1.setSelected(false);
                mAutoSleepDropBtn2.setSelected(true);
                mAutoSleepUseButton.requestFocus();
                isAutoSleepHourPlus = true;
                isAutoSleepUseSetting = true;
                setAutoSleepSetting();
                mAutoSleepDropLayout.setVisibility(View.GONE);
            } else if (view == mAutoSleepUseHourSpinner) {
                // AutoSleep 시 설정
                mAutoSleepUseHourLayout.setVisibility(View.VISIBLE);
                if (mAutoSleepHourDropBtn4.requestFocus()) {
                    mAutoSleepUseHourSpinner.setVisibility(View.GONE);
                }
                mAutoSleepHourKey = AndroidUtil.getIntValue(mAutoSleepUseHourSpinner.getText()) - 1;
                setListinitScroll(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepUseHourSpinner.getText(), true);
                isAutoSleepUseSetting = true;
            } else if (view == mAutoSleepUseMinSpinner) {
                //AutoSleep 분 시간 설정
                mAutoSleepUseMinLayout.setVisibility(View.VISIBLE);
                if (mAutoSleepMinDropBtn4.requestFocus()) {
                    mAutoSleepUseMinSpinner.setVisibility(View.GONE);
                }
                // Minutes are kept as list indexes in steps of 10, so "30" gives 3.
                mAutoSleepMinKey = AndroidUtil.getIntValue(mAutoSleepUseMinSpinner.getText()) / 10;
                setListinitScroll(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepUseMinSpinner.getText(), false);
                isAutoSleepUseSetting = true;
            } else if (view == mAutoSleepHourDropBtn1) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn1 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                // Right after opening, buttons 1 to 5 show the items from three before the opening
                // value to one after it, so their offsets from the key are -3, -2, -1, 0 and +1.
                // getHourKey wraps the result into 0..11. Example: key 0 ("01") with button 1
                // gives -3, which wraps to 9.
                mAutoSleepHourKey -= 3;
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn1.getText());
                // Saves immediately. The stored time is rebuilt from the spinner text just set,
                // together with the AM/PM label.
                setAutoSleepSetting();
            } else if (view == mAutoSleepHourDropBtn2) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn2 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                mAutoSleepHourKey -= 2;
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn2.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepHourDropBtn3) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn3 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                mAutoSleepHourKey -= 1;
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn3.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepHourDropBtn4) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn4 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn4.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepHourDropBtn5) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn5 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                mAutoSleepHourKey += 1;
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn5.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepMinDropBtn1) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepMinDropBtn1 clicked()");
                mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseMinSpinner.requestFocus()) {
                    mAutoSleepUseMinLayout.setVisibility(View.GONE);
                }
                // Minute offsets mirror the hour ones, and getMinKey wraps into 0..5. Example: key
                // 1 ("10") minus 3 gives -2, which wraps to 4.
                mAutoSleepMinKey -= 3;
                mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
                mAutoSleepUseMinSpinner.setText(mAutoSleepMinDropBtn1.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepMinDropBtn2) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepMinDropBtn2 clicked()");
                mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseMinSpinner.requestFocus()) {
                    mAutoSleepUseMinLayout.setVisibility(View.GONE);
                }
                mAutoSleepMinKey -= 2;
                mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
                mAutoSleepUseMinSpinner.setText(mAutoSleepMinDropBtn2.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepMinDropBtn3) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepMinDropBtn3 clicked()");
                mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseMinSpinner.requestFocus()) {
                    mAutoSleepUseMinLayout.setVisibility(View.GONE);
                }
                mAutoSleepMinKey -= 1;
                mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
                mAutoSleepUseMinSpinner.setText(mAutoSleepMinDropBtn3.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepMinDropBtn4) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepMinDropBtn4 clicked()");
                mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseMinSpinner.requestFocus()) {
                    mAutoSleepUseMinLayout.setVisibility(View.GONE);
                }
                mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
                mAutoSleepUseMinSpinner.setText(mAutoSleepMinDropBtn4.getText());
                setAutoSleepSetting();
            } else if (view == mAutoSleepMinDropBtn5) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepMinDropBtn5 clicked()");
                mAutoSleepUseMinSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseMinSpinner.requestFocus()) {
                    mAutoSleepUseMinLayout.setVisibility(View.GONE);
                }
                mAutoSleepMinKey += 1;
                mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
                mAutoSleepUseMinSpinner.setText(mAutoSleepMinDropBtn5.getText());
                setAutoSleepSetting();
            }
            //AutoSleep 사용시간 ON OFF
            else if (view == mLeftRadioBtn) {
                // The shared left/right buttons act here only on the auto-sleep panel. Reloading
                // the stored value first hides the time layout when sleep was off. In that case it
                // is filled with hour "10", minutes "00" and the PM label, which
                // setAutoSleepSetting saves as "2200".
                if (mCurrentType == type_auto_sleep) {
                    setAutoSleepSettingValue();
                    isAutoSleepUseSetting = true;
                    if (mAutoSleepUseLayout.getVisibility() != View.VISIBLE) {
                        mAutoSleepUseLayout.setVisibility(View.VISIBLE);
                        mAutoSleepHourKey = 10;
                        mAutoSleepMinKey = 0;
                        mAutoSleepUseButton.setText("오후");
                        // The two-digit format matches the list entries: 10 stays "10", and a
                        // single digit would get a leading zero.
                        String hour = String.format("%02d", mAutoSleepHourKey);
                        mAutoSleepUseHourSpinner.setText(hour);
                        mAutoSleepUseMinSpinner.setText("00");
                    }
                    mLeftRadioBtn.setSelected(true);
                    mRightRadioBtn.setSelected(false);
                    setAutoSleepSetting();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.AUTO_SLEEP);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            }
            else if (view == mRightRadioBtn) {
                if (mCurrentType == type_auto_sleep) {
                    // The alarm is removed using the stored time before that value is overwritten
                    // with "0".
                    SettingAlarmManager.removeAutoSleepAlarm(getActivity(), mSTBAPIManager.getAutoSleep());
                    mSTBAPIManager.setAutoSleep("0");
                    mAutoSleepUseLayout.setVisibility(View.GONE);
                    mLeftRadioBtn.setSelected(false);
                    mRightRadioBtn.setSelected(true);
                    setAutoSleepSettingValue();
                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.AUTO_SLEEP);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                }
            } else if (view == mLiveChannelVisibleTime1RadioBtn) {
                // EPG display codes are "3", "5" and "0" for none, the same values
                // RadioButtongetSetting reads back. Enabling EPG re-enables the wing guide control
                // and shows it as visible again when the separate wing-use flag is "1".
                mSTBAPIManager.setLiveChannelInfo("3");
                mLiveChannelVisibleTime1RadioBtn.setSelected(true);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                mChannelepgTextView.setText(R.string.f_setting_auth_used);
                if("1".equalsIgnoreCase(mSTBAPIManager.getWingUse())){
                    mSTBAPIManager.setWingGuideVisible("1");
                    mWingGuideUseRadioBtn.setSelected(true);
                }
                mWingGuideUseRadioBtn.setEnabled(true);
                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.EPG);
                newMenuNaviActionBody.setResult(getString(R.string.f_popup_setting_channel_epg_visible1));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mLiveChannelVisibleTime2RadioBtn) {
                mSTBAPIManager.setLiveChannelInfo("5");
                mLiveChannelVisibleTime1RadioBtn.setSelected(false);
                mLiveChannelVisibleTime2RadioBtn.setSelected(true);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                mChannelepgTextView.setText(R.string.f_setting_auth_used);
                if("1".equalsIgnoreCase(mSTBAPIManager.getWingUse())){
                    mSTBAPIManager.setWingGuideVisible("1");
                    mWingGuideUseRadioBtn.setSelected(true);
                }
                mWingGuideUseRadioBtn.setEnabled(true);
                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.EPG);
                newMenuNaviActionBody.setResult(getString(R.string.f_popup_setting_channel_epg_visible2));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mLiveChannelVisibleTimeNonUseRadioBtn) {
                // Turning EPG off forces the wing guide invisible and unfocusable but leaves the
                // wing-use flag untouched, so the earlier choice returns when EPG is turned back
                // on. Right from this button then stays on itself.
                mSTBAPIManager.setLiveChannelInfo("0");
                mLiveChannelVisibleTime1RadioBtn.setSelected(false);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(true);
                mChannelepgTextView.setText(R.string.f_setting_auth_non_used);
                mSTBAPIManager.setWingGuideVisible("0");
                mWingGuideUseRadioBtn.setEnabled(false);
                mWingGuideUseRadioBtn.setFocusable(false);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(false);
                mWingGuideUseRadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mLiveChannelVisibleTimeNonUseRadioBtn.getId());
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.EPG);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mWingGuideUseRadioBtn) {
                // The wing guide works as a checkbox. The click toggles its selected state, and
                // the new state is written to both the visible flag and the wing-use flag.
                mWingGuideUseRadioBtn.setSelected(!mWingGuideUseRadioBtn.isSelected());
                if(mWingGuideUseRadioBtn.isSelected()){
                    mSTBAPIManager.setWingGuideVisible("1");
                    mSTBAPIManager.setWingUse("1");
                }else{
                    mSTBAPIManager.setWingGuideVisible("0");
                    mSTBAPIManager.setWingUse("0");
                }

                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.EPG);
                newMenuNaviActionBody.setResult(getString(R.string.f_popup_setting_channel_wing_guide));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            }else if(view == mHearingImpairedDefaultBtn){
                // The default caption font clears smart caption text on the player and blocks
                // rightward focus to the smart-font setting button.
                HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                mHearingImpairedDefaultBtn.setSelected(true);
                mHearingImpairedSmartBtn.setSelected(false);

                if(null != STBGlobal.getInstance().getMainActivity()){
                    PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).clearSmartCcText();
                }
                mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_hearingimpaired_setting_default));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            }else if(view == mHearingImpairedSmartBtn){
                // The smart font opens the path right from the smart button to its setting button.
                HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("SMART");
                mHearingImpairedDefaultBtn.setSelected(false);
                mHearingImpairedSmartBtn.setSelected(true);
                mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());

                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_hearingimpaired_setting_smart));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            }else if(view == mHearingImpairedSmartSettingBtn){
                // The setting popup opens only while the manager reports the smart font as active;
                // otherwise the click only logs.
                if (HearingImpairedSmartFontSettingManager.getInstance().isSmartHearingImpaired()) {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING);
                    bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                    sendBundle(bundle);

                    NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                    newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                    newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_hearingimpaired_setting_smart_btn));
                    sendClickNewMenuNavi(newMenuNaviActionBody);
                } else {
                    LogUtil.info("SettingUserLayout", "SmartHearingImpairedSetting is false");
                }
            } else if (view == mVODModeContinueBtn) {
                // VOD resume modes are stored as "VOD_CONTINUE", "VOD_CURRENT" and "VOD_DISABLE".
                // The summary view comes from the adapter callback and can still be null, so it is
                // checked.
                mSTBAPIManager.setVodContinueMode("VOD_CONTINUE");
                if (mVODModeTextView != null) {
                    mVODModeTextView.setText(R.string.f_setting_user_vod_mode_continue);
                }
                mVODModeContinueBtn.setSelected(true);
                mVODModeCurrentBtn.setSelected(false);
                mVODModeNonUseBtn.setSelected(false);
            } else if (view == mVODModeCurrentBtn) {
                mSTBAPIManager.setVodContinueMode("VOD_CURRENT");
                if (mVODModeTextView != null) {
                    mVODModeTextView.setText(R.string.f_setting_user_vod_mode_current);
                }
                mVODModeContinueBtn.setSelected(false);
                mVODModeCurrentBtn.setSelected(true);
                mVODModeNonUseBtn.setSelected(false);
            } else if (view == mVODModeNonUseBtn) {
                mSTBAPIManager.setVodContinueMode("VOD_DISABLE");
                if (mVODModeTextView != null) {
                    mVODModeTextView.setText(R.string.f_setting_auth_non_used);
                }
                mVODModeContinueBtn.setSelected(false);
                mVODModeCurrentBtn.setSelected(false);
                mVODModeNonUseBtn.setSelected(true);
            } else if (view == mAdvUseRadioBtn) {
                // 맞춤형 광고 여부 변경을 위함
                STBGlobal.getInstance().setmNADSNewIdrequest(false);
                // The broadcast goes out only when the stored setting differs. The buttons are not
                // changed here; they change when the reply reaches mSettingNADSBroadCastReceiver.
                // The new-ID flag was cleared just before, so that reply shows no toast.
                if (mSTBAPIManager.getNADSSetting().equalsIgnoreCase("1")) {
                    LogUtil.info("NADS", "NADS Setting already ENABLE");
                } else {
                    LogUtil.info("NADS", "send IF-MSP-003 true");
                    Intent mNADSproductIntent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_003);
                    mNADSproductIntent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
                    mNADSproductIntent.putExtra("isPersonalisedAd", true);
                    getActivity().sendBroadcast(mNADSproductIntent);
                }
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ADV);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_used));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mAdvNonUseRadioBtn) {
                // 맞춤형 광고 여부 변경을 위함
                STBGlobal.getInstance().setmNADSNewIdrequest(false);
                if (mSTBAPIManager.getNADSSetting().equalsIgnoreCase("0")) {
                    LogUtil.info("NADS", "NADS Setting already DISABLE");
                } else {
                    LogUtil.info("NADS", "send IF-MSP-003 false");
                    Intent mNADSproductIntent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_003);
                    mNADSproductIntent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
                    mNADSproductIntent.putExtra("isPersonalisedAd", false);
                    getActivity().sendBroadcast(mNADSproductIntent);
                }
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ADV);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_auth_non_used));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            } else if (view == mTONUseRadioBtn) {
                // Unlike the ad setting, agreement clicks are applied locally at once and also
                // reported through TOnAdManager.sendAgree.
                TOnAdManager.INSTANCE.sendAgree(1);
                mTONSetting = "1";
                mTONUseRadioBtn.setSelected(true);
                mTONNonUseRadioBtn.setSelected(false);
                STBAPIManager.getInstance().setTONAgreement(mTONSetting);
                setADsettingText();
            } else if (view == mTONNonUseRadioBtn) {
                TOnAdManager.INSTANCE.sendAgree(0);
                mTONSetting = "0";
                mTONUseRadioBtn.setSelected(false);
                mTONNonUseRadioBtn.setSelected(true);
                STBAPIManager.getInstance().setTONAgreement(mTONSetting);
                setADsettingText();
            }
        };

        // These buttons only open popups by sending a TransitionBundle. The agreement details
        // popup gets the agreement text only after the checking callback from setTOnLayout has
        // supplied it.
        ADVBtnClickListener = view -> {
            LogUtil.debug("SettingUserLayout", "ADVBtnClickListener() called");
            if (view == mADVIDRetryBtn) {
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NADS_ID_RENEWAL));
            } else if (view == mADVInfoPopupBtn) {
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ADV_INFO));
            } else if (view == mTONAgreementDetailsBtn) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_DETAILS);
                bundle.putBoolean("DATA_BOOLEAN_JOIN_SETTING", true);
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                if (mTONAgreementText != null) {
                    bundle.putString("DATA_STRING_AGREEMENT_TEXT", mTONAgreementText);
                }
                sendBundle(bundle);
            }
        };

        //Adpter 값에 대한 get set을 한다.
        mTextViewListener = new SettingUserMenuAdapter.initTextViewListener() {

            // Callback given to both adapters. init copies the adapter's summary text views into
            // this fragment's fields, which stay null until it runs.
            @Override
            public void init() {
                mStartScreenMenuUseTextView = mAdapter.mStartScreenMenuUseTextView;
                mLiveSettingMenuUseTextView = mAdapter.mLiveSettingMenuUseTextView;
                mAutoSleepMenuUseTextView = mAdapter.mAutoSleepMenuUseTextView;
                mAdvMenuUseTextView = mAdapter.mAdvMenuUseTextView;
                mPersonKeyTextView = mAdapter.mPersonKeyTextView;
                mChannelepgTextView = mAdapter.mChannelEPGTextView;
                mVODModeTextView = mAdapter.mContinueVodMode;
            }

            @Override
            public void setStartScreenText() {
                LogUtil.info("SettingUserLayout", "setStartScreenText() called.");
                getStartScreenSetting();
            }

            @Override
            public void setVisionImpairedText() {
                LogUtil.info("SettingUserLayout", "setVisionImpairedText() called.");
                getVisionImpairedSetting();
            }

            @Override
            public void setAutoSleepText() {
                LogUtil.info("SettingUserLayout", "setAutoSleepText() called.");
                getAutoSleepSetting();
            }

            @Override
            public void setPersonalizationText() {
                LogUtil.info("SettingUserLayout", "setPersonalizationText() called.");
                getPersonalizationSetting();
            }

            @Override
            public void setADText() {
                LogUtil.info("SettingUserLayout", "setADText() called.");
                getADSetting();
            }

            @Override
            public void setChannelEPGText() {
                LogUtil.info("SettingUserLayout", "setChannelEPGText() called.");
                getChannelEPGSetting();
            }

            @Override
            public void setVODModeText() {
                LogUtil.info("SettingUserLayout", "setVODModeText() called.");
                getVODModeSetting();
            }
        };

        // Handles the ad-setting reply only while the ad panel is shown. A returnCode of 0 updates
        // the buttons, the ID-retry button and the summary. Any other code, or a missing code
        // (read as -1), leaves the screen unchanged.
        mSettingNADSBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (mCurrentType != type_adv) return;

                if (MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_004.equalsIgnoreCase(action)) {
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() called");
                    boolean isPersonalisedAd = intent.getBooleanExtra("isPersonalisedAd", false);
                    String mspId = intent.getStringExtra("mspId");
                    int returnCode = intent.getIntExtra("returnCode", -1);
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() isPersonalisedAd: " + isPersonalisedAd);
                    if (mspId != null) {
                        LogUtil.info("NADS", "setting mNADSBroadCastReceiver() mspId: " + mspId);
                    } else {
                        LogUtil.info("NADS", "setting mNADSBroadCastReceiver() mspId: null");
                    }
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() returnCode: " + returnCode);
                    if (returnCode == 0) {
                        if (STBGlobal.getInstance().ismNADSNewIdrequest()) {
                            AndroidUtil.showToast(getActivity(), "맞춤형 광고 ID가 새로 발급되었어요.");
                        }
                        if (isPersonalisedAd) {
                            mAdvUseRadioBtn.setSelected(true);
                            mAdvNonUseRadioBtn.setSelected(false);
                            setADVIDButtonDim(false);
                            setADsettingText();
                        } else {
                            mAdvUseRadioBtn.setSelected(false);
                            mAdvNonUseRadioBtn.setSelected(true);
                            setADVIDButtonDim(true);
                            setADsettingText();
                        }
                    }
                }
            }
        };
    }

    /**
     * Focuses the key at adapter position id, but only when that position exists and its view is
     * currently attached; otherwise nothing happens.
     */
    private void requestFocusAtBootItem(int id) {
        LogUtil.debug("SettingUserLayout", "requestFocusAtBootItem() called");
        View item = null;
        if (mPersonManager.getItemCount() > id) {
            item = mPersonManager.findViewByPosition(id);
        }
        if (item != null) {
            item.requestFocus();
        }
    }

    /**
     * Sends the page-show event, reads whether the screen was opened from the personalized-key
     * popup, then runs init before initLayout, because setListener needs the key list and the
     * validity flag that init computes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application context is used for the key list's layout manager and for resource
        // strings in setLiveSettingMenuTextView.
        mContext = getActivity().getApplicationContext();

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();

        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        mIsFromPersonalizedKeyPopup = getTransitionBundle().getBoolean("FROM_PERSONALIZED_POPUP", false);

        LogUtil.info("SettingUserLayout", "onActivityCreated(), mIsFromPersonalizedKeyPopup : " + mIsFromPersonalizedKeyPopup);

        init();
        initLayout();
    }

    /**
     * Drops pending handler messages so no focus work runs on torn-down views, detaches the key
     * adapter, and stops any TTS started by the accessibility buttons.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mPersonalizedKeyUIHandler != null) {
            mPersonalizedKeyUIHandler.removeCallbacksAndMessages(null);
        }

        if(null != mPersonRecyclerView &&null != mPersonRecyclerView.getAdapter()) {
            mPersonRecyclerView.setAdapter(null);
            if(null != mPersonAdapter) {
                mPersonAdapter.clearView();
                mPersonAdapter = null;
            }
        }

        TtsManager.getInstance().stopTts();
    }

    /**
     * Gets the STB manager every listener uses, registers the ad receiver, and makes sure a usable
     * personalized key is stored. Either the "INIT_PERSONAL_KEY_VALUE" value or a key missing from
     * the available list is replaced by the default key.
     */
    private void init(){
        LogUtil.debug("SettingUserLayout", "init() called");

        mSTBAPIManager = STBAPIManager.getInstance();

        registNADSBroadCastReceiver();

        PersonalizationData.getInstance().setAvailableList();
        String key = STBAPIManager.getInstance().getPersonalizedKeyValue();
        if ("INIT_PERSONAL_KEY_VALUE".equalsIgnoreCase(key)) {
            PersonalizationData.getInstance().setDefaultYList();
            STBAPIManager.getInstance().setPersonalizedKeyValue(PersonalizationData.getInstance().getDefaultPersonKey());
        } else {
            PersonalizationData.getInstance().setDefaultPersonKey(key);
            if(!PersonalizationData.getInstance().isAvailableKey()) {
                PersonalizationData.getInstance().setDefaultYList();
                STBAPIManager.getInstance().setPersonalizedKeyValue(PersonalizationData.getInstance().getDefaultPersonKey());
            }
        }


        mPersonKeyList = PersonalizationData.getInstance().getAvailableList();
        // An empty list makes the key panel show its not-applied message instead of the list.
        mIsValidPersonKey = !AndroidUtil.isListEmpty(mPersonKeyList);
    }

    /**
     * Looks up every panel view under the root, then wires them in order. setRadioButton and
     * setLayout attach handlers and show the first panel, setDropdownValue builds the time lists,
     * setListener creates both adapters, setInitScrollBackground styles the small buttons, and
     * setTOnLayout starts the agreement requests.
     */
    private void initLayout(){
        LogUtil.debug("SettingUserLayout", "initLayout() called");

        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_root_layout);


        mMenuRecyclerView = mRootLayout.findViewById(R.id.btv_setting_user_recycler_layout);

        mInfoTitle = (TextView) findViewById(R.id.btv_setting_user_info_title);
        mInfoSub = (TextView) findViewById(R.id.btv_setting_user_info_sub);
        mRadioButtonLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_radio_bg);
        mLeftRadioBtn = mRadioButtonLayout.findViewById(R.id.btv_setting_user_radio1);
        mRightRadioBtn = mRadioButtonLayout.findViewById(R.id.btv_setting_user_radio2);


        mAutoSleepUseLayout = (ConstraintLayout) findViewById(R.id.f_setting_user_auto_sleep_use_layout);
        mAutoSleepUseButton = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_shadowfocus_layout);
        mAutoSleepUseHourSpinner = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_hour_edit);
        mAutoSleepUseMinSpinner = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_min_edit);
        mAutoSleepDropLayout = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_dropdown_layout);
        mAutoSleepDropBtn1 = mAutoSleepDropLayout.findViewById(R.id.f_setting_user_auto_sleep_use_dropdown_Button1);
        mAutoSleepDropBtn2 = mAutoSleepDropLayout.findViewById(R.id.f_setting_user_auto_sleep_use_dropdown_Button2);
        
        mLiveChannelSettingLayout = mRootLayout.findViewById(R.id.btv_setting_user_live_channel_epg_setting_layout);
        mLiveChannelVisibleTime1RadioBtn = mLiveChannelSettingLayout.findViewById(R.id.btv_setting_user_live_channel_epg_visible_time_1);
        mLiveChannelVisibleTime2RadioBtn = mLiveChannelSettingLayout.findViewById(R.id.btv_setting_user_live_channel_epg_visible_time_2);
        mLiveChannelVisibleTimeNonUseRadioBtn = mLiveChannelSettingLayout.findViewById(R.id.btv_setting_user_live_channel_epg_visible_non_use);

        /* Wing Guide */
        mWingGuideUseRadioBtn = mLiveChannelSettingLayout.findViewById(R.id.btv_setting_user_channel_wing_guide);

        mVisionLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_live_setting_layout);

        mVisionImpairedUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_vision_impaired_use);
        mVisionImpairedNonUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_vision_impaired_non_use);
        mHearingImpairedUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_hearing_impaired_use);
        mHearingImpairedNonUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_hearing_impaired_non_use);
        mSignLanguageUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_sign_language_use);
        mSignLanguageNonUseRadioBtn = mVisionLayout.findViewById(R.id.btv_setting_user_sign_language_non_use);
        mVisionImpairedView = mVisionLayout.findViewById(R.id.btv_setting_user_vision_impaired_view);
        mHearingImpairedView = mVisionLayout.findViewById(R.id.btv_setting_user_hearing_impaired_view);
        mSignLanguageView = mVisionLayout.findViewById(R.id.btv_setting_user_sign_language_view);

        mVisionLayoutATV = (ConstraintLayout) findViewById(R.id.btv_setting_user_live_setting_layout_atv);
        mVisionImpairedUseRadioBtnATV = this.mVisionLayoutATV.findViewById(R.id.btv_setting_user_vision_impaired_use_atv);
        mVisionImpairedNonUseRadioBtnATV = mVisionLayoutATV.findViewById(R.id.btv_setting_user_vision_impaired_non_use_atv);

        mHearingImpairedUseRadioBtnATV = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_use_atv);
        mHearingImpairedNonUseRadioBtnATV = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_non_use_atv);
        mSignLanguageUseRadioBtnATV = mVisionLayoutATV.findViewById(R.id.btv_setting_user_sign_language_use_atv);
        mSignLanguageNonUseRadioBtnATV = mVisionLayoutATV.findViewById(R.id.btv_setting_user_sign_language_non_use_atv);
        mHearingImpairedDefaultBtn = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_use_default_btn);
        mHearingImpairedSmartBtn = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_use_smart_btn);
        mHearingImpairedSmartSettingBtn = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_use_smart_setting_btn);
        mHearingImpairedSmartSettingView = mVisionLayoutATV.findViewById(R.id.btv_setting_user_hearing_impaired_use_smart_setting_view);

        mVODModeLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_vod_mode_layout);
        mVODModeContinueBtn = mVODModeLayout.findViewById(R.id.btv_setting_user_vod_mode_continue);
        mVODModeCurrentBtn = mVODModeLayout.findViewById(R.id.btv_setting_user_vod_mode_current);
        mVODModeNonUseBtn = mVODModeLayout.findViewById(R.id.btv_setting_user_vod_mode_non_use);

        mAutoSleepUseHourLayout = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_dropdown_layout2);
        mAutoSleepUseMinLayout = mAutoSleepUseLayout.findViewById(R.id.f_setting_user_auto_sleep_use_dropdown_layout3);
        mAutoSleepHourDropBtn1 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_hour_layout_1);
        mAutoSleepHourDropBtn2 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_hour_layout_2);
        mAutoSleepHourDropBtn3 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_hour_layout_3);
        mAutoSleepHourDropBtn4 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_hour_layout_4);
        mAutoSleepHourDropBtn5 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_hour_layout_5);
        mAutoSleepMinDropBtn1 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_minute_layout_1);
        mAutoSleepMinDropBtn2 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_minute_layout_2);
        mAutoSleepMinDropBtn3 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_minute_layout_3);
        mAutoSleepMinDropBtn4 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_minute_layout_4);
        mAutoSleepMinDropBtn5 = mAutoSleepUseLayout.findViewById(R.id.f_setting_start_minute_layout_5);

        mPersonKeyLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_personalization_key_layout);
        mPersonKeyApplyNo = mPersonKeyLayout.findViewById(R.id.btv_setting_user_personalization_key_apply_n);
        mPersonRecyclerView = mPersonKeyLayout.findViewById(R.id.btv_setting_user_personalization_key_reyclerview);
        mPersonManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mPersonRecyclerView.setLayoutManager(mPersonManager);

        // Adds 52.5dp before the first key and after the last. With a single key, position 0 is
        // also the last, but the first branch wins, so that key gets only the left inset.
        mPersonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int SIDE = AndroidUtil.changeDP2Pixel(52.5F);

            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemCount = state.getItemCount(); // item 전체 개수
                int itemPosition = parent.getChildAdapterPosition(view); // 현재 view가 차지하고 있는 position값

                if (itemPosition == 0) {
                    outRect.left = SIDE;
                    outRect.right = 0;
                }else if(itemPosition == itemCount-1){
                    outRect.left = 0;
                    outRect.right = SIDE;
                }else{
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        });

        mAdvLayout = mRootLayout.findViewById(R.id.btv_setting_user_adv_layout);
        mADVIDRetryBtn = mAdvLayout.findViewById(R.id.btv_setting_user_adv_id_retry_btn);
        mADVInfoPopupBtn = mAdvLayout.findViewById(R.id.btv_setting_user_adv_info_popup_btn);
        mTONAgreementDetailsBtn = mAdvLayout.findViewById(R.id.btv_setting_user_ton_info_popup_btn);
        mAdvUseRadioBtn = mAdvLayout.findViewById(R.id.btv_setting_user_adv_use_btn);
        mAdvNonUseRadioBtn = mAdvLayout.findViewById(R.id.btv_setting_user_adv_non_use_btn);
        mTONUseRadioBtn = mAdvLayout.findViewById(R.id.btv_setting_user_t_on_use_btn);
        mTONNonUseRadioBtn = mAdvLayout.findViewById(R.id.btv_setting_user_t_on_non_use_btn);

        setRadioButton();
        setLayout();
        setDropdownValue();
        setListener();
        setInitScrollBackground();
        setTOnLayout();
    }

	/**
	 * Makes several edge controls their own next-focus target so D-pad presses cannot leave the
	 * panel there, registers the click handlers, and builds the menu adapter with the three menu
	 * listeners.
	 */
	private void setListener() {
		mLeftRadioBtn.setNextFocusLeftId(mLeftRadioBtn.getId());
		mRightRadioBtn.setNextFocusRightId(mRightRadioBtn.getId());
		mWingGuideUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());

		mLeftRadioBtn.setOnClickListener(RadioBtnClickListener);
		mRightRadioBtn.setOnClickListener(RadioBtnClickListener);
		mAdvUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mAdvNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
        mTONUseRadioBtn.setOnClickListener(RadioBtnClickListener);
        mTONNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mWingGuideUseRadioBtn.setBackgroundResource(R.drawable.darkmode_selector_button);

		mLiveChannelVisibleTime1RadioBtn.setNextFocusLeftId(mLiveChannelVisibleTime1RadioBtn.getId());
		mLiveChannelVisibleTime1RadioBtn.setOnClickListener(RadioBtnClickListener);
		mLiveChannelVisibleTime2RadioBtn.setOnClickListener(RadioBtnClickListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mWingGuideUseRadioBtn.setOnClickListener(RadioBtnClickListener);

		// The adapter receives the listener fields built in the constructor. The text-view
		// callback is set right after, so the adapter can hand over its summary views.
		mAdapter = new SettingUserMenuAdapter(getActivity(), MenuOnClickListener, MenuOnKeyListener, MenuFocusChangeListener,mMenuRecyclerView);

		mMenuRecyclerView.setAdapter(mAdapter);
		mAdapter.setInitTextViewListner(mTextViewListener);
		mAdapter.notifyDataSetChanged();

        // listMenu
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every menu item gets a 13dp gap on its left, the first one included.
                outRect.left = AndroidUtil.changeDP2Pixel(13);
            }
        });
		// personKey list.
		if (mIsValidPersonKey) {
			mPersonKeyApplyNo.setVisibility(View.GONE);
			mPersonRecyclerView.setVisibility(View.VISIBLE);
			mPersonAdapter = new SettingPersonAdapter(mPersonRecyclerView, mPersonManager, mPersonKeyList);
			mPersonAdapter.setinitTextViewListner(mTextViewListener);
			mPersonRecyclerView.setAdapter(mPersonAdapter);
		} else {
			// Without keys, only the not-applied message is shown.
			mPersonKeyApplyNo.setVisibility(View.VISIBLE);
			mPersonRecyclerView.setVisibility(View.GONE);
		}
		Res.setBackground(mHearingImpairedSmartSettingView,Res.drawable.ic_setting_def,Res.drawable.ic_setting_sel);

	}

	/**
	 * Gives the wing guide control a checkbox image and attaches focus, key and click handlers to
	 * the panel controls. Up-key handling goes to MenuMoveOnKeyListener for panel controls and to
	 * the two drop-down listeners for the auto-sleep lists. A view keeps only the last key
	 * listener set on it.
	 */
	private void setRadioButton() {
		View imgView = mWingGuideUseRadioBtn.findViewById(R.id.btv_setting_radio_button_img);
		TextView btnView = mWingGuideUseRadioBtn.findViewById(R.id.btv_setting_radio_button_text);
		setCheckBoxImage(imgView);
		btnView.setText(R.string.f_popup_setting_channel_wing_guide);
		// setTextSize with a bare number is interpreted as sp.
		btnView.setTextSize(18);

		mLeftRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mRightRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);

		mHearingImpairedUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mWingGuideUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTime1RadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTime2RadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mAdvUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdvNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mTONUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mTONNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);

		mHearingImpairedUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mSignLanguageUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mSignLanguageNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mSignLanguageUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mSignLanguageNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedDefaultBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedSmartBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedSmartSettingBtn.setOnClickListener(RadioBtnClickListener);

		// AutoSleep start.
        mAutoSleepDropBtn1.setOnClickListener(RadioBtnClickListener);
        mAutoSleepDropBtn2.setOnClickListener(RadioBtnClickListener);

		mHearingImpairedUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mWingGuideUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTime1RadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTime2RadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);

		mVODModeContinueBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeCurrentBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeNonUseBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeContinueBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVODModeCurrentBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVODModeNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mAutoSleepHourDropBtn1.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn2.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn3.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn4.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn5.setOnClickListener(RadioBtnClickListener);

		mAutoSleepHourDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn1.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn2.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn3.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn4.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn5.setOnClickListener(RadioBtnClickListener);

		mAutoSleepMinDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn1.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepHourDropBtn5.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepMinDropBtn1.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepMinDropBtn5.setOnKeyListener(mAutoSleepDropdownKeylistener);

		mAutoSleepUseButton.setOnClickListener(RadioBtnClickListener);
        mAutoSleepDropBtn1.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepUseButton.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepUseHourSpinner.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepUseMinSpinner.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepUseHourSpinner.setOnClickListener(RadioBtnClickListener);
		mAutoSleepUseMinSpinner.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepHourDropBtn3.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepHourDropBtn4.setOnKeyListener(AutoSleepDropDownOnKeyListener);

		mAutoSleepMinDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepMinDropBtn3.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepMinDropBtn4.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		// AutoSleep end.

		mVisionImpairedUseRadioBtn.setNextFocusLeftId(mVisionImpairedUseRadioBtn.getId());
		mSignLanguageNonUseRadioBtn.setNextFocusRightId(mSignLanguageNonUseRadioBtn.getId());
		mVisionImpairedUseRadioBtnATV.setNextFocusLeftId(mVisionImpairedUseRadioBtnATV.getId());
		mSignLanguageNonUseRadioBtnATV.setNextFocusRightId(mSignLanguageNonUseRadioBtnATV.getId());

		// Down from the outer accessibility buttons stays on them. For the caption buttons,
		// setSmartHearingImpairedFocus decides the down target instead.
		mVisionImpairedUseRadioBtnATV.setNextFocusDownId(mVisionImpairedUseRadioBtnATV.getId());
		mSignLanguageNonUseRadioBtnATV.setNextFocusDownId(mSignLanguageNonUseRadioBtnATV.getId());
		mVisionImpairedNonUseRadioBtnATV.setNextFocusDownId(mVisionImpairedNonUseRadioBtnATV.getId());
		mSignLanguageUseRadioBtnATV.setNextFocusDownId(mSignLanguageUseRadioBtnATV.getId());


		// The caption font buttons form a column under the caption "on" button. Right from the
		// smart button reaches the smart-font setting button; getVisionImpairedSetting and the
		// font clicks later retarget that link.
		mHearingImpairedDefaultBtn.setNextFocusUpId(mHearingImpairedUseRadioBtnATV.getId());
		mHearingImpairedDefaultBtn.setNextFocusLeftId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedDefaultBtn.setNextFocusRightId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedSmartBtn.setNextFocusUpId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedSmartBtn.setNextFocusLeftId(mHearingImpairedSmartBtn.getId());
		mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
		mHearingImpairedSmartSettingBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
	}

    /**
     * Gives the twelve small drop-down buttons (AM/PM, five hours, five minutes) the small radio
     * selector background.
     */
    private void setInitScrollBackground() {
        List mSmallRadioBtnList = Arrays.asList(new DarkModeRadioButton[]{mAutoSleepDropBtn1,
                mAutoSleepDropBtn2, mAutoSleepHourDropBtn1, mAutoSleepHourDropBtn2, mAutoSleepHourDropBtn3,
                mAutoSleepHourDropBtn4, mAutoSleepHourDropBtn5, mAutoSleepMinDropBtn1, mAutoSleepMinDropBtn2,
                mAutoSleepMinDropBtn3, mAutoSleepMinDropBtn4, mAutoSleepMinDropBtn5,
        });

        Iterator iterator = mSmallRadioBtnList.iterator();

        while (iterator.hasNext()) {
            DarkModeRadioButton btn = (DarkModeRadioButton) iterator.next();
            btn.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
        }

    }

    /**
     * Starts with the agreement buttons disabled, registers both TOnAdManager callbacks, and only
     * then requests the agreement and the ad-setting check, so both receivers are in place before
     * the requests go out. The checking callback keeps the agreement text only for a ShowPopup
     * result.
     */
    private void setTOnLayout() {

        // 기본값 설정
        setTONRadioBtnDim(true);

        TOnAdManager.INSTANCE.setAgreementReceiver(AgreementReceiver);

       TOnAdManager.INSTANCE.setCheckingAdSettingReceiver(new TOnAdCheckingAdReceiver() {
            @Override
            public void onReceive(TOnAdResult result) {
                if(result instanceof TOnAdResult.ShowPopup) {
                    mTONAgreementText = ((TOnAdResult.ShowPopup) result).getAgreeText();
                }
            }
        });

        TOnAdManager.INSTANCE.requestAgree();
        TOnAdManager.INSTANCE.requestCheckingAdSetting();
    }

    /**
     * Enables or disables the agreement buttons and the focus paths into them. While dimmed, right
     * from the ad "off" button and from the ad info button stays put. When enabled, these lead to
     * the agreement "on" button and the agreement details button.
     */
    private void setTONRadioBtnDim(boolean dim) {

        mTONUseRadioBtn.setEnabled(!dim);
        mTONNonUseRadioBtn.setEnabled(!dim);

        if(dim) {
            mAdvNonUseRadioBtn.setNextFocusRightId(mAdvNonUseRadioBtn.getId());
            mADVInfoPopupBtn.setNextFocusRightId(mADVInfoPopupBtn.getId());
        }
        else {
            mAdvNonUseRadioBtn.setNextFocusRightId(mTONUseRadioBtn.getId());
            mADVInfoPopupBtn.setNextFocusRightId(mTONAgreementDetailsBtn.getId());
        }
    }

    /**
     * Builds the hour list "01" to "12" and the minute list "00" to "50" in steps of 10 that the
     * drop-downs scroll through.
     */
    private void setDropdownValue() {
        LogUtil.debug("SettingUserLayout", "setDropdownValue()");

        mStringHourDropDown = getTimeHourList();

        mStringMinuteDropDown = getTimeMinuteList();
    }

    /**
     * Builds a four-state background from the check icons. Each state set names both selected and
     * focused explicitly, so the sets never overlap and the order of the addState calls does not
     * affect matching. A missing drawable just leaves that state without an image.
     */
    private void setCheckBoxImage(View btn) {

        Drawable normalData =  Res.getDrawable(getActivity(), Res.drawable.ic_check_def);          // 비선택 상태 데이타
        Drawable hiliteData =  Res.getDrawable(getActivity(), Res.drawable.ic_check_def_foc);      // 비선택 포커스 상태 데이타
        Drawable selectData =  Res.getDrawable(getActivity(), Res.drawable.ic_check_sel);          // 선택 상태 데이타
        Drawable selectHiliteData =  Res.getDrawable(getActivity(), Res.drawable.ic_check_sel_foc);// 선택 포커스 상태 데이타

        StateListDrawable drawableState = new StateListDrawable();

        if (normalData != null) {
            drawableState.addState(new int[]{-STATE_SELECTED, -android.R.attr.state_focused},  normalData);

        }
        if (selectData != null) {
            drawableState.addState(new int[]{STATE_SELECTED, -android.R.attr.state_focused},  selectData);
        }
        if (hiliteData != null) {
            drawableState.addState(new int[]{-STATE_SELECTED, android.R.attr.state_focused},  hiliteData);
        }
        if (selectHiliteData != null) {
            drawableState.addState(new int[]{STATE_SELECTED, android.R.attr.state_focused},  selectHiliteData);
        }

        btn.setBackground(drawableState);
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // Layout 내부 사용 함수
    //
    ///////////////////////////////////////////////////////////////////////
    private void setLayout() {

        // Sets button titles, wires the popup buttons, shows the start-screen panel and queues the
        // initial menu focus. The queued message runs after initLayout returns, once setListener
        // has created the menu adapter.
        mADVIDRetryBtn.setText(getString(R.string.f_setting_user_adv_id_retry_btn_title));
        mADVInfoPopupBtn.setText(getString(R.string.f_setting_user_adv_info_popup_btn_title));
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        setStartScreenRadioButton();
        mADVIDRetryBtn.setOnClickListener(ADVBtnClickListener);
        mADVInfoPopupBtn.setOnClickListener(ADVBtnClickListener);

        mTONAgreementDetailsBtn.setOnClickListener(ADVBtnClickListener);

        mADVIDRetryBtn.setNextFocusLeftId(mADVIDRetryBtn.getId());
        mADVInfoPopupBtn.setNextFocusRightId(mADVInfoPopupBtn.getId());

        // This runs before setListener. For the start-screen panel it only shows views; the button
        // selection comes from getStartScreenSetting when the adapter calls setStartScreenText.
        changeMenuLayout(type_start_screen);

        mPersonalizedKeyUIHandler.sendEmptyMessage(12000);

        View subTitleFrame1 = null, subTitleFrame2 = null, subTitleFrame3 = null;
        subTitleFrame1 = mVisionImpairedView;
        subTitleFrame2 = mHearingImpairedView;
        subTitleFrame3 = mSignLanguageView;

        // Backgrounds for the three label views of the non-ATV accessibility layout.
        Res.setBackground(subTitleFrame1, Res.drawable.img_setting_commentary);
        Res.setBackground(subTitleFrame2, Res.drawable.img_setting_subtitle);
        Res.setBackground(subTitleFrame3, Res.drawable.img_setting_signlanguage);

    }

    /**
     * Maps the stored start-screen code to a button and a summary: null counts as "0" (home), "1"
     * is live, and "4" is senior. Any other code leaves all three buttons deselected and the
     * summary empty.
     */
    private void getStartScreenSetting() {
        LogUtil.info("SettingUserLayout", "getStartScreenSetting() called.");

        String startScreenStatus = mSTBAPIManager.getStartScreen();
        String startScreenMessage = "";

        mStartScreenLiveRadioBtn.setSelected(false);
        mStartScreenHomeRadioBtn.setSelected(false);
        mStartScreenSeniorRadioBtn.setSelected(false);

        if( startScreenStatus == null ) {
            startScreenStatus = "0";
        }

        try {
            switch (startScreenStatus) {
                case "0" : {// HOME
                    startScreenMessage = getString(R.string.f_setting_user_start_screen_info_home);
                    mStartScreenHomeRadioBtn.setSelected(true);
                }
                break;

                case "1" : {// live
                    startScreenMessage = getString(R.string.f_setting_user_start_screen_info_live);
                    mStartScreenLiveRadioBtn.setSelected(true);
                }
                break;

                case "4" : { // senior
                    startScreenMessage = getString(R.string.f_setting_user_start_screen_info_senior);
                    mStartScreenSeniorRadioBtn.setSelected(true);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mStartScreenMenuUseTextView != null)
            mStartScreenMenuUseTextView.setText(startScreenMessage);

        LogUtil.info("SettingUserLayout", "getStartScreenSetting value : "  + startScreenMessage);
    }

    /**
     * Loads the three accessibility flags into the ATV buttons; anything but "0", including null,
     * counts as on. The caption flag also enables or disables the font buttons. The stored font
     * decides which font button is selected and whether right from the smart button reaches its
     * setting button.
     */
    private void getVisionImpairedSetting() {
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting() called.");

        // 음성 설명 옵션 데이터를 가져옴.
        String visionImpaired = mSTBAPIManager.getVisionImpaired();
        boolean useVImair = true;
        boolean nonuseVImair = false;

        if("0".equalsIgnoreCase(visionImpaired)) {
            useVImair = false;
            nonuseVImair = true;
        }

        mVisionImpairedUseRadioBtnATV.setSelected(useVImair);       //사용
        mVisionImpairedNonUseRadioBtnATV.setSelected(nonuseVImair); //미사용
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting(), visionImpaired : " + visionImpaired);

        // 자막 옵션 데이터를 가져옴.
        String hearingImpaired = mSTBAPIManager.getHearingImpaired();
        useVImair = true;
        nonuseVImair = false;

        if("0".equalsIgnoreCase(hearingImpaired)) {
            useVImair = false;
            nonuseVImair = true;
        }
        mHearingImpairedUseRadioBtnATV.setSelected(useVImair);      //사용
        mHearingImpairedNonUseRadioBtnATV.setSelected(nonuseVImair);//미사용

        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting(), HearingImpaired : " + hearingImpaired);

        setSmartHearingImpairedFocus(useVImair);

        // 수어 서비스 옵션 데이터를 가져옴.
        String signLanguage = mSTBAPIManager.getSignLanguage();
        useVImair = true;
        nonuseVImair = false;
        if("0".equalsIgnoreCase(signLanguage)) {
            useVImair = false;
            nonuseVImair = true;
        }

        mSignLanguageUseRadioBtnATV.setSelected(useVImair);         //사용
        mSignLanguageNonUseRadioBtnATV.setSelected(nonuseVImair);   //미사용
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting(), SignLanguage : " + signLanguage);

        String fontType = mSTBAPIManager.getHearingImpairedFont();
        boolean isDefaultSelected = "DEFAULT".equalsIgnoreCase(fontType);
        boolean isSmartSelected = "SMART".equalsIgnoreCase(fontType);

        mHearingImpairedDefaultBtn.setSelected(isDefaultSelected);
        mHearingImpairedSmartBtn.setSelected(isSmartSelected);
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting(), getHearingImpairedFont : " + fontType);

        if(isSmartSelected) {
            mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
        }
        else {
            mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
        }

        setLiveSettingMenuTextView();
    }

    /**
     * Any stored value other than "0" counts as on, because the on state is stored as an HHMM
     * time.
     */
    private void getAutoSleepSetting() {
        LogUtil.info("SettingUserLayout", "getAutoSleepSetting() called.");

        String autoSleepStatus = mSTBAPIManager.getAutoSleep();

        boolean isUse = !"0".equalsIgnoreCase(autoSleepStatus);
        String message = "";

        if(isUse) {
            message = getString(R.string.f_setting_auth_used);
        } else {
            message = getString(R.string.f_setting_auth_non_used);
        }

        if(mAutoSleepMenuUseTextView != null){
            mAutoSleepMenuUseTextView.setText(message);
            LogUtil.info("SettingUserLayout", "getAutoSleepSetting() value : " + message);
        }
    }

    /**
     * Only "1" counts as on. Anything else, including null, dims the ad-ID retry button.
     */
    private void getADSetting() {
        LogUtil.info("SettingUserLayout", "getADSetting() called.");

        String adSettingStatus = mSTBAPIManager.getNADSSetting();

        String adSettingMessage = "";
        boolean isUse = false;

        if("1".equalsIgnoreCase(adSettingStatus)) {
            isUse = true;
            adSettingMessage = getString(R.string.f_setting_auth_used);
        } else {
            isUse = false;
            adSettingMessage = getString(R.string.f_setting_auth_non_used);
        }

        setADVIDButtonDim(!isUse);

        if(mAdvMenuUseTextView != null){
            mAdvMenuUseTextView.setText(adSettingMessage);
            LogUtil.info("SettingUserLayout", "getADSetting(), value : " + adSettingMessage);
        }
    }

    /**
     * Shows a ready message while the personalized key data reports a boot failure; otherwise it
     * shows the default key's menu name.
     */
    private void getPersonalizationSetting () {
        LogUtil.info("SettingUserLayout", "getPersonalizationSetting() called.");

        if (mPersonKeyTextView != null) {
            boolean isBootFail = PersonalizationData.getInstance().getBootFailValue();
            String subValue = PersonalizationData.getInstance().getDefaultPersonKeyMenuName();
            mPersonKeyTextView.setText(isBootFail ? getString(R.string.personalization_home_setting_user_ready) : subValue);
        }
    }

    /**
     * Values other than "3", "5" and "0" leave the summary as it was.
     */
    private void getChannelEPGSetting() {
        LogUtil.info("SettingUserLayout", "getChannelEPGSetting() called.");

        String channelEPGStatus = mSTBAPIManager.getLiveChannelInfo();

        if(channelEPGStatus.equalsIgnoreCase("3")) {
            if (mChannelepgTextView != null) mChannelepgTextView.setText(R.string.f_setting_auth_used);
        }
        else if(channelEPGStatus.equalsIgnoreCase("5")) {
            if (mChannelepgTextView != null) mChannelepgTextView.setText(R.string.f_setting_auth_used);
        }
        else if(channelEPGStatus.equalsIgnoreCase("0")) {
            if (mChannelepgTextView != null) mChannelepgTextView.setText(R.string.f_setting_auth_non_used);
        }
    }

    private void getVODModeSetting() {
        LogUtil.info("SettingUserLayout", "getVODModeSetting() called.");

        String vodModeStatus = mSTBAPIManager.getVodContinueMode();

        if("VOD_CONTINUE".equalsIgnoreCase(vodModeStatus)) {
            if (mVODModeTextView != null) mVODModeTextView.setText(R.string.f_setting_user_vod_mode_continue);
        }
        else if("VOD_CURRENT".equalsIgnoreCase(vodModeStatus)) {
            if (mVODModeTextView != null) mVODModeTextView.setText(R.string.f_setting_user_vod_mode_current);
        }
        else if("VOD_DISABLE".equalsIgnoreCase(vodModeStatus)) {
            if (mVODModeTextView != null) mVODModeTextView.setText(R.string.f_setting_auth_non_used);
        }
    }

    /**
     * Runs from the 12000 handler message. When opened from the personalized-key popup, it needs
     * at least seven menu items, focuses position 3 and scrolls to 4. If position 3 is not
     * attached yet, it passes 3 to the adapter's setFocusPosition and scrolls the list instead.
     * Otherwise position 0 gets focus if it is attached.
     */
    private void setMenuItemFocus() {

        if (mLinearLayoutManager != null) {

            int categoryItemCount = mLinearLayoutManager.getItemCount();

            boolean isCountCheck = mIsFromPersonalizedKeyPopup ? (categoryItemCount >= 7)
                                                                : (categoryItemCount >= 1);

            if (isCountCheck) {
                View focusView = null;
                if (mIsFromPersonalizedKeyPopup) {
                    focusView = mLinearLayoutManager.findViewByPosition(3);

                    if (focusView != null) {
                        LogUtil.info("SettingUserLayout", "setMenuItemFocus, focusView is not null");
                        mLinearLayoutManager.scrollToPosition(4);
                        focusView.requestFocus();
                    } else {
                        LogUtil.info("SettingUserLayout", "setMenuItemFocus, focusView is null");
                        mAdapter.setFocusPosition(3);
                        mMenuRecyclerView.scrollToPosition(4);
                    }
                } else {
                    focusView = mLinearLayoutManager.findViewByPosition(0);

                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                }
            }
            LogUtil.info("SettingUserLayout", "setMenuItemFocus(), isCountCheck : " + isCountCheck + ",isFromPersonPopup : " + mIsFromPersonalizedKeyPopup);
        }
    }

    /**
     * Builds the live-setting summary. The names of the enabled features are joined with "/" in
     * the fixed order vision, captions, sign language. All three give the "all" string and none
     * gives the not-used string. A partial set, such as vision plus sign language, is passed as
     * the argument of the live_setting_type_text format.
     */
    private void setLiveSettingMenuTextView() {
        String subTitle = "";
        int settingType = 0;

        boolean visionImpaierStatus = "1".equalsIgnoreCase(mSTBAPIManager.getVisionImpaired());
        boolean HearingImpaired = "1".equalsIgnoreCase(mSTBAPIManager.getHearingImpaired());
        boolean SignLangauge = "1".equalsIgnoreCase(mSTBAPIManager.getSignLanguage());

        if (visionImpaierStatus) {
            subTitle = "화면 해설";
        }

        if (HearingImpaired) {
            if (subTitle.length() > 0) subTitle = subTitle + "/";
            subTitle = subTitle + "자막";
        }

        if (SignLangauge) {
            if (subTitle.length() > 0) subTitle = subTitle + "/";
            subTitle = subTitle + "수어";
        }

        if (visionImpaierStatus && HearingImpaired && SignLangauge) {
            subTitle = getString(R.string.f_setting_user_live_setting_all_text);
            settingType = 1;
        }
        else if(!visionImpaierStatus && !HearingImpaired && !SignLangauge) {
            subTitle = getString(R.string.f_setting_auth_non_used);
            settingType = 2;
        }

        if (settingType == 0) {
            subTitle = mContext.getResources().getString(R.string.f_setting_user_live_setting_type_text, subTitle);
        }

        mLiveSettingMenuUseTextView.setText(subTitle);
        LogUtil.info("SettingUserLayout", "setLiveSettingMenuTextView, subTitle : " + subTitle);
    }

    /**
     * Enables the two caption-font buttons only while captions are on. It points down-focus from
     * both caption buttons to the default font button, or back to the buttons themselves when
     * captions are off.
     */
    private void setSmartHearingImpairedFocus(boolean enable){

        mHearingImpairedSmartBtn.setEnabled(enable);
        mHearingImpairedDefaultBtn.setEnabled(enable);

        if(enable) {
            mHearingImpairedNonUseRadioBtnATV.setNextFocusDownId(mHearingImpairedDefaultBtn.getId());
            mHearingImpairedUseRadioBtnATV.setNextFocusDownId(mHearingImpairedDefaultBtn.getId());
        }else{
            mHearingImpairedNonUseRadioBtnATV.setNextFocusDownId(mHearingImpairedNonUseRadioBtnATV.getId());
            mHearingImpairedUseRadioBtnATV.setNextFocusDownId(mHearingImpairedUseRadioBtnATV.getId());
        }

    }

    /**
     * Refreshes the selection of the panel just shown from the stored values. Auto sleep reloads
     * the time. Ads set the buttons and the ID-retry dim, but only for "1" or "0". Channel EPG
     * also sets the wing guide and sends a page-show event carrying the EPG config. VOD mode
     * selects the matching button. Other panel types change nothing here.
     */
    private void RadioButtongetSetting()
    {
        if (mCurrentType == type_auto_sleep)
        {
            setAutoSleepSettingValue();
        }
        else if (mCurrentType == type_adv)
        {
            String value = mSTBAPIManager.getNADSSetting();

            // Values other than "1" and "0" leave the buttons untouched but still refresh the
            // summary.
            if (value.equalsIgnoreCase("1"))
            {
                setADVIDButtonDim(false);
                mAdvUseRadioBtn.setSelected(true);
                mAdvNonUseRadioBtn.setSelected(false);
            }
            else if (value.equalsIgnoreCase("0"))
            {
                setADVIDButtonDim(true);
                mAdvUseRadioBtn.setSelected(false);
                mAdvNonUseRadioBtn.setSelected(true);
            }

            setADsettingText();
        }else if (mCurrentType == type_channel_epg) // channle guide setting
        {
            String mode = mSTBAPIManager.getLiveChannelInfo();

            NewMenuNaviBuilder mBuilder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();

            // The EPG code also picks the config sent with the page-show event: the 3-second,
            // 5-second or disabled id.
            if (mode.equalsIgnoreCase("3"))
            {
                mLiveChannelVisibleTime1RadioBtn.setSelected(true);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());

                mActionBody.setConfig(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_3_SEC.getId());
                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                mWingGuideUseRadioBtn.setEnabled(true);

                String wingmode = mSTBAPIManager.getWingGuideVisible();

                // Wing values other than "0" and "1" leave the checkbox as it was.
                if (wingmode.equalsIgnoreCase("0")){
                    mWingGuideUseRadioBtn.setSelected(false);
                }else if (wingmode.equalsIgnoreCase("1")){
                    mWingGuideUseRadioBtn.setSelected(true);
                }

            }
            else if (mode.equalsIgnoreCase("5"))
            {
                mLiveChannelVisibleTime1RadioBtn.setSelected(false);
                mLiveChannelVisibleTime2RadioBtn.setSelected(true);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());

                mActionBody.setConfig(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_5_SEC.getId());

                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                mWingGuideUseRadioBtn.setEnabled(true);

                String wingmode = mSTBAPIManager.getWingGuideVisible();
                if (wingmode.equalsIgnoreCase("0")){
                    mWingGuideUseRadioBtn.setSelected(false);
                }else if (wingmode.equalsIgnoreCase("1")){
                    mWingGuideUseRadioBtn.setSelected(true);
                }
            }
            else if (mode.equalsIgnoreCase("0"))
            {
                mLiveChannelVisibleTime1RadioBtn.setSelected(false);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(true);
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mLiveChannelVisibleTimeNonUseRadioBtn.getId());

                mActionBody.setConfig(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE_LOWERCASE_LETTER.getId());

                mWingGuideUseRadioBtn.setFocusable(false);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(false);
                mWingGuideUseRadioBtn.setEnabled(false);

                mWingGuideUseRadioBtn.setSelected(false);
            }

            // The page-show event is sent once per visit. The flag is re-armed when
            // changeMenuLayout shows one of the other panels that set it.
            if(mIsNewMenuNavi){
                mIsNewMenuNavi = false;
                mBuilder.setActionId(eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING_EPG_PREFERENCE_CHANNEL)
                        .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING_EPG_PREFERENCE_CHANNEL)
                        .setActionBody(mActionBody);


                NewMenuNaviSendManager.getInstance().processEvent(mBuilder);
            }

        }
        else if(mCurrentType == type_vod_mode) //VOD Continue Mode settings
        {
            String vodContinueMode = mSTBAPIManager.getVodContinueMode();
            if ("VOD_CONTINUE".equalsIgnoreCase(vodContinueMode)) {
                mVODModeContinueBtn.setSelected(true);
                mVODModeCurrentBtn.setSelected(false);
                mVODModeNonUseBtn.setSelected(false);
                if(mVODModeTextView != null){
                    mVODModeTextView.setText(R.string.f_setting_user_vod_mode_continue);
                }
            } else if ("VOD_CURRENT".equalsIgnoreCase(vodContinueMode)) {
                mVODModeContinueBtn.setSelected(false);
                mVODModeCurrentBtn.setSelected(true);
                mVODModeNonUseBtn.setSelected(false);
                if(mVODModeTextView != null){
                    mVODModeTextView.setText(R.string.f_setting_user_vod_mode_current);
                }
            } else if ("VOD_DISABLE".equalsIgnoreCase(vodContinueMode)) {
                mVODModeContinueBtn.setSelected(false);
                mVODModeCurrentBtn.setSelected(false);
                mVODModeNonUseBtn.setSelected(true);
                if(mVODModeTextView != null){
                    mVODModeTextView.setText(R.string.f_setting_auth_non_used);
                }
            }

        }
    }

    /**
     * Reads the stored auto-sleep value. "0" means off and resets the AM/PM choice to PM.
     * Otherwise the value is a 24-hour HHMM string converted to the 12-hour spinners: "2230" gives
     * PM 10:30, "1200" gives PM 12:00, "2400" gives AM 12:00, and "0015" gives AM 12:15.
     */
    private void setAutoSleepSettingValue() {
        String value = "00";
        String min = "00";
        String hour = "10";

        value = mSTBAPIManager.getAutoSleep();

        LogUtil.debug("SettingUserLayout", "setAutoSleepSettingValue() called - value : " + value);
        if (value.equals("0")) {
            mLeftRadioBtn.setSelected(false);
            mRightRadioBtn.setSelected(true);
            mAutoSleepMenuUseTextView.setText(R.string.f_setting_auth_non_used);
            mAutoSleepUseLayout.setVisibility(View.GONE);
            isAutoSleepHourPlus = true;
            mAutoSleepDropBtn2.setSelected(true);
            mAutoSleepDropBtn1.setSelected(false);
            mAutoSleepUseButton.setText("오후");
        } else {
            mLeftRadioBtn.setSelected(true);
            mRightRadioBtn.setSelected(false);
            mAutoSleepMenuUseTextView.setText(R.string.f_setting_auth_used);
            mAutoSleepUseLayout.setVisibility(View.VISIBLE);

            // A two- or three-character value keeps only its hour and is written back with "00"
            // minutes, so "22" becomes "2200". A value shorter than two characters makes substring
            // throw; the exception is caught and the defaults "10" and "00" remain.
            try {
                if (value.length() >= 4) {
                    hour = value.substring(0, 2);
                    min = value.substring(2, 4);
                } else {
                    hour = value.substring(0, 2);
                    mSTBAPIManager.setAutoSleep(hour + "00");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.debug("SettingUserLayout", "setAutoSleepSettingValue() called - value : " + min);

            mAutoSleepHourKey = AndroidUtil.getIntValue(hour);
            mAutoSleepMinKey = AndroidUtil.getIntValue(min);

            // Hours 12 to 24 use the PM label, except 24, which is shown as AM 12. Hours 13 to 23
            // drop by 12, so 22 becomes 10.
            if (mAutoSleepHourKey > 11) //오 후
            {
                isAutoSleepHourPlus = true;
                mAutoSleepDropBtn2.setSelected(true);
                mAutoSleepDropBtn1.setSelected(false);
                mAutoSleepUseButton.setText("오후");

                if (mAutoSleepHourKey == 24) {
                    isAutoSleepHourPlus = false;
                    mAutoSleepUseButton.setText("오전");
                    mAutoSleepHourKey = 12;
                } else if (mAutoSleepHourKey != 12)
                    mAutoSleepHourKey = mAutoSleepHourKey - 12;
                else if (mAutoSleepHourKey == 12)
                    mAutoSleepHourKey = 12;
                else {
                    mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                }

                String str = String.format("%02d", mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(str);

            } else {//오 전
                isAutoSleepHourPlus = false;
                mAutoSleepDropBtn2.setSelected(false);
                mAutoSleepDropBtn1.setSelected(true);
                mAutoSleepUseButton.setText("오전");

                // Hour 0 shows as AM 12. Hours 1 to 11 stay as they are, since getHourKey leaves
                // them unchanged.
                if (mAutoSleepHourKey == 0) {
                    mAutoSleepHourKey = 12;
                    mAutoSleepUseHourSpinner.setText(Integer.toString(12));
                } else {
                    mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);

                    String str = String.format("%02d", mAutoSleepHourKey);
                    mAutoSleepUseHourSpinner.setText(str);
                }
            }

            // Minutes become a list index in tens, so "30" gives 3. The spinner shows the stored
            // minutes unchanged.
            mAutoSleepMinKey = AndroidUtil.getIntValue(min) / 10;
            mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
            mAutoSleepUseMinSpinner.setText(min);
        }

    }


    /**
     * Finds the three start-screen buttons and gives each its text, image, click handler and
     * up-key handler. Left of the first button and right of the last are locked.
     */
    private void setStartScreenRadioButton()
    {
        mStartScreenHomeRadioBtn = mRootLayout.findViewById(R.id.btv_setting_user_start_screen_home_btn);
        mStartScreenHomeRadioBtn.setText(getString(R.string.f_setting_user_start_screen_info_home));
        mStartScreenHomeRadioBtn.setOnClickListener(RadioBtnClickListener);
        mStartScreenHomeRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mStartScreenHomeRadioBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_start_btv_532));

        mStartScreenLiveRadioBtn = mRootLayout.findViewById(R.id.btv_setting_user_start_screen_live_btn);
        mStartScreenLiveRadioBtn.setText(getString(R.string.f_setting_user_start_screen_info_live));
        mStartScreenLiveRadioBtn.setOnClickListener(RadioBtnClickListener);
        mStartScreenLiveRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mStartScreenLiveRadioBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_start_last_532));

        mStartScreenSeniorRadioBtn = mRootLayout.findViewById(R.id.btv_setting_user_start_screen_senior_btn);
        mStartScreenSeniorRadioBtn.setText(getString(R.string.f_setting_user_start_screen_info_senior));
        mStartScreenSeniorRadioBtn.setOnClickListener(RadioBtnClickListener);
        mStartScreenSeniorRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mStartScreenSeniorRadioBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_start_senior_532));

        mStartScreenHomeRadioBtn.setNextFocusLeftId(mStartScreenHomeRadioBtn.getId());
        mStartScreenSeniorRadioBtn.setNextFocusRightId(mStartScreenSeniorRadioBtn.getId());
    }

    private void showStartScreenVisible(int type){
        mStartScreenHomeRadioBtn.setVisibility(type);
        mStartScreenLiveRadioBtn.setVisibility(type);
        mStartScreenSeniorRadioBtn.setVisibility(type);
    }

    /**
     * Every settings click is reported as a CLICK_SETUP_BUTTON event on the user-setting page,
     * with the body naming the setting and the chosen value.
     */
    private void sendClickNewMenuNavi(NewMenuNaviActionBody actionBody){
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_SETUP_BUTTON)
                .setPageId(eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING)
                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING)
                .setActionBody(actionBody);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Switches the detail panel: it records the type, hides all panels and restores the shared
     * left/right buttons' key handler, then shows the new panel with its title texts and refreshes
     * its selection.
     */
    private void changeMenuLayout(int _type)
    {


        LogUtil.debug("SettingUserLayout", "ChangeMenuLayout() called, type - "+ _type);

        ConstraintLayout.LayoutParams param_radioButtonLayout = (ConstraintLayout.LayoutParams) mRadioButtonLayout.getLayoutParams();
        ConstraintLayout.LayoutParams param_LeftRadioBtn = (ConstraintLayout.LayoutParams) mLeftRadioBtn.getLayoutParams();
        ConstraintLayout.LayoutParams param_RightRadioBtn = (ConstraintLayout.LayoutParams) mRightRadioBtn.getLayoutParams();

        // A line-spacing multiplier of 0 with a 21dp extra gives every line a fixed 21dp height
        // whatever the font size. Only the personalization panel switches back to normal spacing.
        mInfoSub.setLineSpacing(AndroidUtil.changeDP2Pixel(21), 0);

        mCurrentType = _type;

        // Everything is hidden first, so only the new panel's views end up visible; the auto-sleep
        // time layout is shown again later only if sleep is on.
        mRadioButtonLayout.setVisibility(View.GONE);
        showStartScreenVisible(View.GONE);
        mVisionLayoutATV.setVisibility(View.GONE);
        mVisionLayout.setVisibility(View.GONE);
        mAutoSleepUseLayout.setVisibility(View.GONE);
        mPersonKeyLayout.setVisibility(View.GONE);
        mVODModeLayout.setVisibility(View.GONE);
        mAdvLayout.setVisibility(View.GONE);

        mLeftRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mRightRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mLiveChannelSettingLayout.setVisibility(View.GONE);

        switch (mCurrentType)
        {
            case type_start_screen:
                mInfoTitle.setText(R.string.f_setting_user_start_screen_info_title);
                mInfoSub.setText(R.string.f_setting_user_start_screen_info_subtext);
                showStartScreenVisible(View.VISIBLE);
                RadioButtongetSetting();
                mIsNewMenuNavi = true;
                break;
            case type_live_setting:
                mInfoTitle.setText(R.string.f_setting_user_live_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_live_setting_info_subtext);
                mVisionLayoutATV.setVisibility(View.VISIBLE);
                mIsNewMenuNavi = true;
                break;
            case type_auto_sleep:
                mInfoTitle.setText(R.string.f_setting_user_auto_sleep_info_title);
                mInfoSub.setText(R.string.f_setting_user_auto_sleep_info_subtext);
                // Auto sleep is the only panel that uses the shared two-button layout, and it
                // sizes it here: 336dp top margin, 250dp wide, and 130.5dp per button.
                param_radioButtonLayout.topMargin = AndroidUtil.changeDP2Pixel(336);
                param_radioButtonLayout.width = AndroidUtil.changeDP2Pixel(250);

                param_LeftRadioBtn.width = AndroidUtil.changeDP2Pixel(130.5f);
                param_RightRadioBtn.width = AndroidUtil.changeDP2Pixel(130.5f);
                mLeftRadioBtn.setText(getString(R.string.f_setting_auth_used));
                mRightRadioBtn.setText(getString(R.string.f_setting_auth_non_used));
                mRadioButtonLayout.setLayoutParams(param_radioButtonLayout);
                mLeftRadioBtn.setLayoutParams(param_LeftRadioBtn);
                mRightRadioBtn.setLayoutParams(param_RightRadioBtn);
                mRadioButtonLayout.setVisibility(View.VISIBLE);
                RadioButtongetSetting();
                mIsNewMenuNavi = true;
                break;
            case type_personalization:
                mInfoSub.setLineSpacing(0, 1);
                mInfoTitle.setText(R.string.personalization_home_setting_user_title);
                mPersonKeyLayout.setVisibility(View.VISIBLE);

                // The key list is scrolled through the handler, so the scroll runs after this
                // layout change. With no keys there is no list to scroll.
                if(mIsValidPersonKey)
                {
                    // show the personal key edit view
                    mPersonalizedKeyUIHandler.sendEmptyMessage(12001);
                }

                mIsNewMenuNavi = true;
                break;
            case type_adv:
                mInfoTitle.setText("");
                mInfoSub.setText("");
                mAdvLayout.setVisibility(View.VISIBLE);
                RadioButtongetSetting();
                mIsNewMenuNavi = true;
                break;
            case type_vod_mode:
                mVODModeLayout.setVisibility(View.VISIBLE);
                mInfoTitle.setText(R.string.f_setting_user_vod_continuemode_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_vod_continuemode_setting_info_subtext);
                RadioButtongetSetting();
                break;
            case type_channel_epg:
                mLiveChannelSettingLayout.setVisibility(View.VISIBLE);
                mInfoTitle.setText(R.string.f_setting_user_channel_epg_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_channel_epg_setting_info_subtext);
                RadioButtongetSetting();
                break;
        }
    }


    private @interface LayerTyep {}

    /**
     * Scrolls the key list so that the selected key and up to three neighbours on the far side are
     * in view. Left of the visible centre it scrolls to index minus 3, or to 0. Right of it, it
     * scrolls to index plus 3, capped at the last item. Example: visible 0..6, centre 3, selected
     * 8 of 10 items gives 9.
     */
    private void onFocusNearByBootMenuItem() {
        LogUtil.info(getLogTag(), "onFocusNearByBootMenuItem() called.");
        int itemCount = mPersonAdapter.getItemCount();
        if (itemCount > 0) {
            int firstVisibleItemPos = mPersonManager.findFirstVisibleItemPosition();
            int lastVisibleItemPos = mPersonManager.findLastVisibleItemPosition();
            int scrollPos = 0;
            int centerPos = (int) Math.floor((firstVisibleItemPos + lastVisibleItemPos) / 2);
            int pos = mPersonAdapter.getSelectedIndex();

            if (pos < centerPos) {
                if ((pos - 3) >= 0) {
                    scrollPos = pos - 3;
                }
            } else if (pos > centerPos) {
                if ((pos + 3) >= itemCount) {
                    scrollPos = itemCount - 1;
                } else {
                    scrollPos = pos + 3;
                }
            } else if (pos == centerPos) {
                scrollPos = pos;
            }
            LogUtil.info(getLogTag(), "onFocusNearByBootMenuItem, first : " + firstVisibleItemPos + ", last : " + lastVisibleItemPos + ", position : " + pos + ", scroll : " + scrollPos);
            mPersonRecyclerView.scrollToPosition(scrollPos);
        }
    }

    /**
     * Wraps a list offset into 0..11 for the twelve hours. Negative input is first lifted into
     * range, so -2 gives 12 - 14 % 12 = 10, and 13 gives 1.
     */
    public int getHourKey(int position) {
        if (position < 0) {
            position = 12 - (12-position) % 12;
        }
        return position % 12;
    }
    /**
     * The same wrap for the six minute slots: -1 gives 5, and 6 gives 0.
     */
    public int getMinKey(int position) {
        if (position < 0) {
            position = 6 - (6-position) % 6;
        }
        return position % 6;
    }

    /**
     * 자동 전원 종료 설정 값 설정 함수
     */
    private void setAutoSleepSetting() {
        // Turns the spinner texts into a 24-hour HHMM value. Hour 12 with the AM label becomes
        // "00", and any other hour with the PM label gains 12, so 10 PM and 30 minutes give
        // "2230". The old alarm is removed before storing, and a new one is registered only if the
        // store succeeds.
        LogUtil.debug(getLogTag(), "setAutoSleepSetting() called");
        if (!isAutoSleepUseSetting) {
            LogUtil.debug(getLogTag(), "isAutoSleepUseSetting is false");
            return;
        }

        isAutoSleepUseSetting = true;
        String hour = mAutoSleepUseHourSpinner.getText().toString();
        String min = mAutoSleepUseMinSpinner.getText().toString();

        if(hour.equals("12") && mAutoSleepUseButton.getText().equals("오전")) {
            hour = "00";
        } else if(!hour.equals("12") && mAutoSleepUseButton.getText().equals("오후")) {
            hour = Integer.toString(AndroidUtil.getIntValue(hour) + 12);
        }

        StringBuffer time = new StringBuffer();
        time.append(hour);
        time.append(min);

        String strTime = mSTBAPIManager.getAutoSleep();
        SettingAlarmManager.removeAutoSleepAlarm(getActivity(), strTime);
        boolean bResult = mSTBAPIManager.setAutoSleep(time.toString());
        if (bResult) {
            mAutoSleepMenuUseTextView.setText(R.string.f_setting_auth_used);
            SettingAlarmManager.registAutoSleepAlarm(getActivity(), time.toString());
            LogUtil.debug(getLogTag(), "[Setting] AutoSleep :: registAutoSleepAlarm. " + time.toString());
        }
    }

    /**
     * ADSetting BroadCast receiver 등록
     * Notice
     * Intent(BroadcastReceiver)에 대한 수신 준비 함수
     */
    private void registNADSBroadCastReceiver(){
        // Listens for the ad interface-004 reply; onDestroyView unregisters it.
        LogUtil.info(getLogTag(), "registNADSBroadCastReceiver() called");
        IntentFilter filter = new IntentFilter(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_004);
        getActivity().registerReceiver(mSettingNADSBroadCastReceiver, filter);
    }

    /**
     * ADSetting BroadCast Receiver 해제
     * ADSetting BroadCast 등록을 해제 하는 함수
     */
    private void unregistNADSBroadCastReceiver() {
        LogUtil.info(getLogTag(), "unregistNADSBroadCastReceiver() called");
        getActivity().unregisterReceiver(mSettingNADSBroadCastReceiver);
    }

    /**
     * With ads off, the ID-retry button is disabled and unfocusable, and left from the info button
     * stays on that button. With ads on, left focus is left to the default focus search.
     */
    private void setADVIDButtonDim(boolean isDim) {
        mADVIDRetryBtn.setFocusable(!isDim);
        mADVIDRetryBtn.setFocusableInTouchMode(!isDim);
        mADVIDRetryBtn.setEnabled(!isDim);

        if(isDim) {
            mADVInfoPopupBtn.setNextFocusLeftId(mADVInfoPopupBtn.getId());
        }
        else {
            mADVInfoPopupBtn.setNextFocusLeftId(View.NO_ID);
        }
    }

    /**
     * 시간, 분 설정 자동 scroll 설정 함수
     */
    private void setListinitScroll(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {

        // Fills the drop-down buttons with a window starting three items before currentItem, so
        // currentItem lands on the fourth child, and wraps at both ends. Example for hours with
        // "01": the start -3 is lifted to 9, giving 10, 11, 12, 01, 02. If no child matches, the
        // group takes focus instead.
        int position = list.indexOf(currentItem) - 3;
        int itemCount = 0;
        int count = radioGroup.getChildCount();
        mSelecedkey = currentItem;
        int d = 0;
        boolean checkedClick = false;

        itemCount = list.size();

        // Child order is restored first, because focused buttons were moved to the end of the
        // child list by bringToFront.
        resetScrollList(radioGroup);

        for (int i = 0; i < count; i++) {

            String item = null;
            if (i < itemCount) {
                if (position + i >= itemCount) {
                    d = itemCount;
                    item = list.get(position + i - d);

                } else if (position + i < 0) {
                    // 목록 앞쪽을 벗어나면 시작 위치를 목록 뒤쪽으로 옮긴다
                    if (hour) {
                        position = 12 - (12 - (position + i)) % 12;
                    } else {
                        position = 6 - (6 - (position + i)) % 6;
                    }
                    item = list.get(position + i);
                } else {
                    item = list.get(position + i);
                }

                if (radioGroup.getChildAt(i) instanceof DarkModeRadioButton) {
                    final DarkModeRadioButton radioButton = (DarkModeRadioButton) radioGroup.getChildAt(i);
                    if (item.equals(mSelecedkey)) {
                        radioGroup.getChildAt(i).setSelected(true);
                    } else {
                        radioGroup.getChildAt(i).setSelected(false);
                    }
                    radioButton.setText(item);

                    LogUtil.debug(getLogTag(), " [Setting] currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                            + ", indexOf= " + list.indexOf(item) + ", 위치 : " + (count - i - 1));

                    // Focus is posted so it runs after the current event, once the list that was
                    // just made visible can take it.
                    if (item.equalsIgnoreCase(currentItem)) {
                        checkedClick = true;
                        radioButton.post(new Runnable() {
                            @Override
                            public void run() {
                                radioButton.bringToFront();
                                radioButton.requestFocus();
                            }
                        });
                    }
                }
            }
        }
        if(!checkedClick) {
            radioGroup.post(new Runnable() {
                @Override
                public void run() {
                    radioGroup.requestFocus();
                }
            });
        }
    }

    /**
     * Moves buttons 1 to 5 of whichever list the group holds to the end of its child list in
     * order, undoing the reordering bringToFront causes on focus.
     */
    private void resetScrollList(ViewGroup radioGroup) {
        if (radioGroup.findViewById(R.id.f_setting_start_hour_layout_1) != null) {
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_1).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_2).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_3).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_4).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_5).bringToFront();
        } else if (radioGroup.findViewById(R.id.f_setting_start_minute_layout_1) != null) {
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_1).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_2).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_3).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_4).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_5).bringToFront();
        }

    }


    /**
     * Shifts the window one item earlier. It starts one item before the first button's value and
     * fills children from the last to the first, wrapping past the end of the list. Example with
     * first value "01": position becomes 12, so the first fill is "12", then position resets and
     * the next fill is "01".
     */
    private void setListScrollUp(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {
        int position = list.indexOf(currentItem);

        LogUtil.debug(getLogTag(), " setListScrollUp list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        if (position == 0) {
            position = list.size();
        }

        String item = null;
        DarkModeRadioButton radioButton;
        int count = radioGroup.getChildCount();

        for (int i = 0; i < count; i++) {
            if (position - 1 + i >= list.size()) {
                position = 1 - i;
            }

            item = list.get(position - 1 + i);

            if (item.equals(mSelecedkey)) {
                radioGroup.getChildAt(count - i - 1).setSelected(true);
            } else {
                radioGroup.getChildAt(count - i - 1).setSelected(false);
            }

            radioButton = (DarkModeRadioButton) radioGroup.getChildAt(count - i - 1);
            radioButton.setText(item);
            LogUtil.debug(getLogTag(), " [Setting] scrollUp currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                    + ", indexOf= " + list.indexOf(item));
        }
    }

    /**
     * Shifts the window one item later. The last button's value moves to the fourth slot, so the
     * children get the items from three before it to one after, wrapping past the end. Example
     * with "12" last: the children get 09, 10, 11, 12, 01.
     */
    private void setListScrollDown(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {
        int position = list.indexOf(currentItem);

        String item = null;
        DarkModeRadioButton radioButton;
        int itemCount = 0;
        int count = radioGroup.getChildCount();
        itemCount = list.size();

        LogUtil.debug(getLogTag(), "setListScrollDown , itemCount=" + itemCount + ", count=" + count + ", list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        for (int i = 0; i < count; i++) {
            // Reached only when the current value is near the start of the list. Position is
            // raised by the list size plus three so the index lands in range; minutes with "10"
            // last give 40, 50, 00, 10, 20.
            if (position - 3 + i < 0) {
                position = list.size() + 3 + (position - 3 + i);
            }

            if (position - 3 + i >= list.size()) {
                item = list.get(position - 3 + i - list.size());
            } else {
                item = list.get(position - 3 + i);
            }

            if (item.equals(mSelecedkey)) {
                radioGroup.getChildAt(i).setSelected(true);
            } else {
                radioGroup.getChildAt(i).setSelected(false);
            }
            radioButton = (DarkModeRadioButton) radioGroup.getChildAt(i);
            radioButton.setText(item);
            LogUtil.debug(getLogTag(), " [Setting] scrollDown currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                    + ", indexOf= " + list.indexOf(item));
        }

    }


    /**
     * Returns "01" through "12" in order, so an hour's list index is the hour minus 1.
     */
    private ArrayList<String> getTimeHourList() {
        ArrayList<String> hourList = new ArrayList<String>();
        hourList.clear();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(Integer.toString(i));
            }
        }
        return hourList;
    }

    /**
     * Returns the six entries "00", "10", ..., "50", so a minute's list index is the minutes
     * divided by 10.
     */
    private ArrayList<String> getTimeMinuteList() {
        ArrayList<String> minuteList = new ArrayList<String>();
        minuteList.clear();
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                minuteList.add(i + "0");
            } else if (i % 10 == 0) {
                minuteList.add(Integer.toString(i));
            }
        }

        return minuteList;
    }



    /**
     * Menu item ids are 11100 plus the adapter position. Left from the first item wraps to
     * position 6, and right from the last item (11106) wraps to 0. Every path returns true, so
     * these keys never reach the default focus search.
     */
    private boolean onItemFocusManager(View view, int keyCode) {
        LogUtil.debug(getLogTag(), "onItemFocusManager view : " + view + ", keyCode : " + keyCode);
        int viewId = view.getId();
        int position =  viewId - 11100;
        SettingMenuHolder blockHolder = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);
        LogUtil.debug(getLogTag(), "onItemFocusManager viewId : " + viewId + ", position : " + position);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT");
                if (viewId == 11100) {
                    LogUtil.debug(getLogTag(), "onItemFocusManager view is first item");
                    position = 6;
                    onItemFocusScrollManager(blockHolder, position, keyCode);
                    return true;
                }

                position = position - 1;
                onItemFocusScrollManager(blockHolder, position, keyCode);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT");
                int lastViewId = 11100 + 6;
                LogUtil.debug(getLogTag(), "onItemFocusManager lastViewId : 111008");

                if (viewId == lastViewId) {
                    position = 0;
                    onItemFocusScrollManager(blockHolder, position, keyCode);
                    LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT view is last item");
                    return true;
                }

                position = position + 1;
                onItemFocusScrollManager(blockHolder, position, keyCode);
                return true;
            }
            default: {
                break;
            }
        }

        return true;
    }

    /**
     * Focuses the menu item at position, scrolling first when needed. Moving left onto the first
     * fully visible item (other than 0), or right onto the last fully visible item (other than the
     * final one), scrolls one step further. Example: with items 0..4 of 7 fully visible, moving
     * right onto 4 scrolls to 5 and then focuses 4 after the layout pass.
     */
    private void onItemFocusScrollManager(SettingMenuHolder itemHolder, int position, int keyCode) {
        LogUtil.debug(getLogTag(), "onItemFocusScrollManager requestPosition : " + position);
        if (mMenuRecyclerView != null && mLinearLayoutManager != null) {
            SettingMenuHolder blockHolder;
            int targetPos = -1;
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    LogUtil.debug(getLogTag(), "onItemFocusScrollManager firstVisibleItemPosition : " + firstVisibleItemPosition);
                    if (firstVisibleItemPosition != 0 && position == firstVisibleItemPosition) {
                        targetPos = position - 1;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int lastPosition = mLinearLayoutManager.getItemCount() - 1;
                    LogUtil.debug(getLogTag(), "onItemFocusScrollManager lastVisibleItemPosition : " + lastVisibleItemPosition + ", lastPosition : " + lastPosition);
                    if (lastVisibleItemPosition != lastPosition && position == lastVisibleItemPosition) {
                        targetPos = position + 1;
                    }
                    break;
                }
            }
            // A holder that exists and needs no extra scroll is focused at once. Otherwise the
            // list scrolls, and focus waits for the next global layout, since the target view may
            // not be attached until then.
            blockHolder  = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);
            if (blockHolder == null) {
                LogUtil.debug(getLogTag(), "onItemFocusScrollManager itemHolder is null");
                mLinearLayoutManager.scrollToPosition(position);
            } else {
                if (targetPos == -1) {
                    blockHolder.mRootLayout.requestFocus();
                    return;
                } else {
                    mLinearLayoutManager.scrollToPosition(targetPos);
                }
            }

            ViewTreeObserver viewTreeObserver = mMenuRecyclerView.getViewTreeObserver();
            // The listener removes itself on its first call, so it runs once per scroll. If the
            // view is still missing then, focus is not moved.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewTreeObserver.isAlive()) {
                        LogUtil.info(getLogTag(), "onItemFocusScrollManager ViewTreeObserver");
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                        mMenuRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        View targetView = mLinearLayoutManager.findViewByPosition(position);
                        if (targetView == null) {
                            LogUtil.debug(getLogTag(), "onItemFocusScrollManager ViewTreeObserver findViewByPosition view is null");
                            if (!isAdded() || getActivity() == null) {
                                LogUtil.debug(getLogTag(), "onItemFocusScrollManager ViewTreeObserver Activity is null");
                            }

                        } else {
                            targetView.requestFocus();
                        }
                    } else {
                        LogUtil.error(getLogTag(), "onItemFocusScrollManager ViewTreeObserver viewTreeObserver.isAlive : false");
                    }
                }
            });
        } else {
            LogUtil.debug(getLogTag(), "onItemFocusScrollManager blockHolder parameter is null");
        }

    }



    /**
     * Builds a caption with inline icons. With only iconImg, the '*' in iconString becomes a 19dp
     * square image. With only hdImg, it becomes a 35.5 by 16.5dp image. With both, bothIconString
     * is used, with '*' for the icon and '@' for the second image. With neither, msg is returned
     * as plain text. The marker characters must be present in the chosen string.
     */
    public SpannableString setSpannableIconString(Drawable iconImg, Drawable hdImg, String iconString, String bothIconString, String msg) {
        LogUtil.info(getLogTag(), "setSpannableIconString()");

        SpannableString ssMsg = new SpannableString(iconString);
        int startPos, endPos;

        if (iconImg != null && hdImg == null) {
            startPos = iconString.indexOf("*");
            endPos = startPos + 1;

            iconImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(19), AndroidUtil.changeDP2Pixel(19));
            ImageSpan imageSpanIcon = new ImageSpan(iconImg, ImageSpan.ALIGN_BOTTOM);
            ssMsg.setSpan(imageSpanIcon, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;
        } else if (iconImg == null && hdImg != null) {
            startPos = iconString.indexOf("*");
            endPos = startPos + 1;

            hdImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(35.5f), AndroidUtil.changeDP2Pixel(16.5f));
            ImageSpan imageSpanIcon2 = new ImageSpan(hdImg, ImageSpan.ALIGN_BOTTOM);
            ssMsg.setSpan(imageSpanIcon2, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;
        } else if (iconImg != null && hdImg != null) {
            ssMsg = new SpannableString(bothIconString);

            startPos = bothIconString.indexOf("*");
            endPos = startPos + 1;
            int startPos2 = bothIconString.indexOf("@");
            int endPos2 = startPos2 + 1;

            iconImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(19), AndroidUtil.changeDP2Pixel(19));
            ImageSpan imageSpanIcon = new ImageSpan(iconImg, ImageSpan.ALIGN_BOTTOM);

            hdImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(35.5f), AndroidUtil.changeDP2Pixel(16.5f));
            ImageSpan imageSpanIcon2 = new ImageSpan(hdImg, ImageSpan.ALIGN_BOTTOM);

            ssMsg.setSpan(imageSpanIcon, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssMsg.setSpan(imageSpanIcon2, startPos2, endPos2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;

        } else {
            ssMsg = new SpannableString(msg);

            LogUtil.info(getLogTag(), "setSpannableIconString() defaultString : " + msg + ", ssMsg : " + ssMsg);

            return ssMsg;
        }
    }



    /**
     * Summary for the ad menu item: the ad state, then "/" and the agreement state once that is
     * known. Example: ads "1" and agreement "0" give the used and not-used strings joined by "/".
     * While mTONSetting is still "-1", only the ad part is shown.
     */
    private void setADsettingText() {
        String nadsSettingNow = STBAPIManager.getInstance().getNADSSetting();

        StringBuffer msg = new StringBuffer();

        if("1".equalsIgnoreCase(nadsSettingNow)) {
            msg.append(getString(R.string.f_setting_auth_used));
        }
        else {
            msg.append(getString(R.string.f_setting_auth_non_used));
        }

        if("1".equalsIgnoreCase(mTONSetting)) {
            msg.append("/");
            msg.append(getString(R.string.f_setting_auth_used));
        } else if("0".equalsIgnoreCase(mTONSetting)) {
            msg.append("/");
            msg.append(getString(R.string.f_setting_auth_non_used));
        }

        mAdvMenuUseTextView.setText(msg.toString());
    }


    /**
     * Unregisters the ad receiver registered in init and clears both TOnAdManager callbacks, so
     * late replies no longer reach this fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregistNADSBroadCastReceiver();

        TOnAdManager.INSTANCE.setAgreementReceiver(null);
        TOnAdManager.INSTANCE.setCheckingAdSettingReceiver(null);
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return "SettingUserLayout";
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_user;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    /**
     * Reports this popup as a full-screen UI.
     */
    @Override
    public boolean isFullUi() {
        return true;
    }


}
