package com.evtavik.google.tv.fullFragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingUserMenuAdapter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.SettingPersonAdapter;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.tonad.TOnAdAgreementReceiver;
import com.evtavik.google.tv.tonad.TOnAdManager;

import java.util.ArrayList;

/**
 * Settings page for user options: start screen, accessibility, auto sleep, personalization key,
 * ads, VOD mode and channel EPG. All listeners are built in the constructor and act on views the
 * menu adapter hands over later.
 */
public class SettingUserLayout extends PopupFragment {
    /**
     * Handler message codes. Both values must stay distinct and must match what is posted to
     * mPersonalizedKeyUIHandler.
     */
    final int MSG_SCROLL_TO_PERSONALIZED_KEY_MENU = 12000;
    final int MSG_BOOT_ITEM_SCROLL = 12001;

    private STBAPIManager mSTBAPIManager;

    //현재 type을 저장
    // 1: start screen, 2: vision impaired, 3: auto sleep, 4: personalization key, 5: AD, 6: VOD mode, 7: channel EPG
    int mCurrentType;

    // Start Screen
    private TextView mStartScreenMenuUseTextView;
    private DarkModeImgViewRadioButton mStartScreenHomeRadioBtn, mStartScreenLiveRadioBtn, mStartScreenSeniorRadioBtn;

    // Live Setting
    private TextView mLiveSettingMenuUseTextView;
    private DarkModeRadioButton mVisionImpairedUseRadioBtn, mVisionImpairedNonUseRadioBtn, mVisionImpairedUseRadioBtnATV, mVisionImpairedNonUseRadioBtnATV;
    private DarkModeRadioButton mHearingImpairedUseRadioBtn, mHearingImpairedNonUseRadioBtn;
    private DarkModeRadioButton mHearingImpairedUseRadioBtnATV, mHearingImpairedNonUseRadioBtnATV;
    private DarkModeLayout mHearingImpairedSmartSettingBtn;
    private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
    private DarkModeRadioButton mHearingImpairedSmartBtn;
    private DarkModeRadioButton mSignLanguageUseRadioBtn, mSignLanguageNonUseRadioBtn;
    private DarkModeRadioButton mSignLanguageUseRadioBtnATV, mSignLanguageNonUseRadioBtnATV;
    private DarkModeButton mVODModeContinueBtn, mVODModeCurrentBtn, mVODModeNonUseBtn;
    private DarkModeRadioButton mLiveChannelVisibleTime1RadioBtn, mLiveChannelVisibleTime2RadioBtn, mLiveChannelVisibleTimeNonUseRadioBtn;
    private DarkModeLayout mWingGuideUseRadioBtn;

    // personalization key
    private TextView mPersonKeyTextView;

    // TOn AD agreement
    private DarkModeRadioButton mTONUseRadioBtn;
    private DarkModeRadioButton mTONNonUseRadioBtn;
    private DarkModeButton mTONAgreementDetailsBtn;

    /**
     * "-1" means no T-ON agreement value has been set on this page yet. Clicks and the receiver
     * only ever write "1" or "0".
     */
    private String mTONSetting = "-1";
    private String mTONAgreementText;
    // AD계약
    private TextView mAdvMenuUseTextView;
    private DarkModeRadioButton mLeftRadioBtn, mRightRadioBtn, mAdvUseRadioBtn, mAdvNonUseRadioBtn;
    private DarkModeDropDown mAutoSleepUseButton;

    // VOD Mode
    private TextView mVODModeTextView;

    // autoSleep
    private TextView mAutoSleepMenuUseTextView;
    private ArrayList<String> mStringHourDropDown;
    private ArrayList<String> mStringMinuteDropDown;
    private boolean isAutoSleepHourPlus = false;
    private boolean isAutoSleepUseSetting = false;
    private int mAutoSleepHourKey;
    private DarkModeDropDown  mAutoSleepUseHourSpinner, mAutoSleepUseMinSpinner;
    private DarkModeButton mADVIDRetryBtn, mADVInfoPopupBtn;
    private LinearLayoutManager mLinearLayoutManager;
    private int mAutoSleepMinKey;

    // ConstraintLayout Item 이름들
    private ConstraintLayout mAutoSleepDropLayout, mAutoSleepUseLayout, mAutoSleepUseHourLayout, mAutoSleepUseMinLayout;
    private DarkModeRadioButton mAutoSleepDropBtn1, mAutoSleepDropBtn2, mAutoSleepHourDropBtn1, mAutoSleepHourDropBtn2, mAutoSleepHourDropBtn3, mAutoSleepHourDropBtn4, mAutoSleepHourDropBtn5, mAutoSleepMinDropBtn1, mAutoSleepMinDropBtn2, mAutoSleepMinDropBtn3, mAutoSleepMinDropBtn4, mAutoSleepMinDropBtn5;

    // channel EPG text view
    private TextView mChannelepgTextView;

    // adapter
    private SettingPersonAdapter mPersonAdapter;
    private LinearLayoutManager mPersonManager;

    // 전체 서비스공유 설정 가능 여부
    private boolean mIsValidPersonKey;

    private SettingUserMenuAdapter mAdapter;

    public SettingUserLayout() {
        mIsNewMenuNavi = true;

        // Runs on the main looper so the focus changes can touch views. Returning false leaves the
        // message unhandled for any other callback.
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

        // Result of the T-ON agreement flow. The radios are undimmed first, so they become usable
        // again whatever the outcome.
        AgreementReceiver = new TOnAdAgreementReceiver() {
            @Override
            public void onReceive(int result) {
                LogUtil.debug("SettingUserLayout", "result : " + result);

                setTONRadioBtnDim(false);

                // Only 1 counts as agreement. 0 and any other code are stored and shown as "0".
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

        // Enter on a menu item moves focus into that item's detail panel, keyed by mCurrentType.
        MenuOnClickListener = view -> {
            view.setSelected(true);
            switch (mCurrentType) {
                case 1:
                    mStartScreenHomeRadioBtn.requestFocus();
                    break;
                case 2:
                    mVisionImpairedUseRadioBtnATV.requestFocus();
                    break;
                case 3:
                    mLeftRadioBtn.requestFocus();
                    break;
                case 4:
                    // The personalization panel has no fixed first control. Focus goes to the
                    // adapter's selected item only when the key is valid and the list exists;
                    // otherwise the item is deselected again, since focus stays on the menu.
                    if (mIsValidPersonKey && mPersonManager != null && mPersonAdapter != null) {
                        requestFocusAtBootItem(mPersonAdapter.getSelectedIndex());
                    } else {
                        view.setSelected(false);
                    }
                    break;
                case 5:
                    mAdvUseRadioBtn.requestFocus();
                    break;
                case 6:
                    mVODModeContinueBtn.requestFocus();
                    break;
                case 7:
                    mLiveChannelVisibleTime1RadioBtn.requestFocus();
                    break;
                default:
                    break;
            }

        };

        // DPAD_DOWN does the same jump as MenuOnClickListener. Left and right go to
        // onItemFocusManager. Other keys and key-up events are not consumed.
        MenuOnKeyListener = (view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    view.setSelected(true);
                    switch (mCurrentType) {
                        case 1:
                            mStartScreenHomeRadioBtn.requestFocus();
                            break;
                        case 2:
                            mVisionImpairedUseRadioBtnATV.requestFocus();
                            break;
                        case 3:
                            mLeftRadioBtn.requestFocus();
                            break;
                        case 4:
                            if (mIsValidPersonKey && mPersonManager != null && mPersonAdapter != null) {
                                requestFocusAtBootItem(mPersonAdapter.getSelectedIndex());
                            } else {
                                view.setSelected(false);
                            }
                            break;
                        case 5:
                            mAdvUseRadioBtn.requestFocus();
                            break;
                        case 6:
                            mVODModeContinueBtn.requestFocus();
                            break;
                        case 7:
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

        // DPAD_UP from a detail panel goes back to its menu row. Rows are not in type order: type
        // 6 (VOD mode) is position 6 and type 7 (channel EPG) is position 5, matching the id
        // mapping in MenuFocusChangeListener.
        MenuMoveOnKeyListener = (view, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
                    switch (mCurrentType) {
                        case 1:
                            mLinearLayoutManager.findViewByPosition(0).requestFocus();
                            break;
                        case 2:
                            mLinearLayoutManager.findViewByPosition(1).requestFocus();
                            break;
                        case 3:
                            mLinearLayoutManager.findViewByPosition(2).requestFocus();
                            break;
                        case 4:
                            mLinearLayoutManager.findViewByPosition(3).requestFocus();
                            break;
                        case 5:
                            mLinearLayoutManager.findViewByPosition(4).requestFocus();
                            break;
                        case 6:
                            mLinearLayoutManager.findViewByPosition(6).requestFocus();
                            break;
                        case 7:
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
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mAutoSleepHourDropBtn1.isFocused()) {
                        mAutoSleepHourKey--;
                        setListScrollUp(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepHourDropBtn1.getText(), true);
                        return true;
                    } else if (mAutoSleepMinDropBtn1.isFocused()) {
                        mAutoSleepMinKey--;
                        setListScrollUp(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepMinDropBtn1.getText(), false);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mAutoSleepHourDropBtn5.isFocused()) {
                        mAutoSleepHourKey++;
                        setListScrollDown(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepHourDropBtn5.getText(), true);
                        return true;
                    } else if (mAutoSleepMinDropBtn5.isFocused()) {
                        mAutoSleepMinKey++;
                        setListScrollDown(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepMinDropBtn5.getText(), false);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // The spinner is made visible before focus is requested, because a hidden view
                    // cannot take focus. The list is hidden only after focus really moved, so
                    // focus is never left on a gone view.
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

        // BACK closes whichever drop list owns the view and gives focus back to its spinner.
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

        // Focus on a menu row switches the detail panel. The view ids map to types (11105→7,
        // 11106→6), and case ids must match the ids the adapter assigns.
        MenuFocusChangeListener = (view, hasFocus) -> {
            if (hasFocus) {
                // Clears the "entered" mark set when focus went into a panel.
                view.setSelected(false);
                // ids of the menu items
                switch (view.getId()) {
                    case 11101:
                        changeMenuLayout(2);
                        break;
                    case 11102:
                        changeMenuLayout(3);
                        break;
                    case 11103:
                        changeMenuLayout(4);
                        break;
                    case 11104:
                        changeMenuLayout(5);
                        break;
                    case 11105:
                        changeMenuLayout(7);
                        break;
                    case 11106:
                        changeMenuLayout(6);
                        break;
                    case 11100:
                        changeMenuLayout(1);
                        break;
                }
            }
        };

        RadioFocusChangeListener = (view, hasFocus) -> {
            if (hasFocus) {
                // Brings the focused radio to the front so its focus drawing is not covered by
                // overlapping siblings.
                view.bringToFront();
            }
        };

        RadioBtnClickListener = view -> {
            // 시작화면 설정 setting
            LogUtil.debug("SettingUserLayout", "RadioBtnClickListener - view : " + view);
            if (view == mStartScreenHomeRadioBtn) {
                // Start screen codes: home "0", live "1", senior "4".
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
                    // Only the ATV variants speak the new state through TTS.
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
                    // Turning hearing-impaired on always resets the font mode to DEFAULT and
                    // clears any smart caption text on screen.
                    HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                    mHearingImpairedDefaultBtn.setSelected(true);
                    mHearingImpairedSmartBtn.setSelected(false);
                    // Pointing next-focus-right at itself keeps right-presses from reaching the
                    // smart-setting button while DEFAULT is active.
                    mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
                    setLiveSettingMenuTextView();
                    setSmartHearingImpairedFocus(true);

                    // The player is reached through the main activity, so this step is skipped
                    // when none is registered.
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
                mAutoSleepUseButton.setVisibility(View.VISIBLE);
                mAutoSleepUseButton.setText("오전");
                mAutoSleepDropBtn1.setSelected(true);
                mAutoSleepDropBtn2.setSelected(false);
                mAutoSleepUseButton.requestFocus();
                // false means 오전 (AM) and true means 오후 (PM). setAutoSleepSetting reads this flag.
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
                // Button 4 is the one focused on opening, so it stands for the current value. The
                // other buttons are offsets from it: 1 is −3, 2 is −2, 3 is −1, 5 is +1.
                if (mAutoSleepHourDropBtn4.requestFocus()) {
                    mAutoSleepUseHourSpinner.setVisibility(View.GONE);
                }
                // The hour key is the shown hour minus one, e.g. "10" → 9.
                mAutoSleepHourKey = AndroidUtil.getIntValue(mAutoSleepUseHourSpinner.getText()) - 1;
                setListinitScroll(mAutoSleepUseHourLayout, mStringHourDropDown, mAutoSleepUseHourSpinner.getText(), true);
                isAutoSleepUseSetting = true;
            } else if (view == mAutoSleepUseMinSpinner) {
                //AutoSleep 분 시간 설정
                mAutoSleepUseMinLayout.setVisibility(View.VISIBLE);
                if (mAutoSleepMinDropBtn4.requestFocus()) {
                    mAutoSleepUseMinSpinner.setVisibility(View.GONE);
                }
                // The minute key is the shown minutes divided by ten, e.g. "30" → 3.
                mAutoSleepMinKey = AndroidUtil.getIntValue(mAutoSleepUseMinSpinner.getText()) / 10;
                setListinitScroll(mAutoSleepUseMinLayout, mStringMinuteDropDown, mAutoSleepUseMinSpinner.getText(), false);
                isAutoSleepUseSetting = true;
            } else if (view == mAutoSleepHourDropBtn1) {
                LogUtil.debug("SettingUserLayout", "mAutoSleepHourDropBtn1 clicked()");
                mAutoSleepUseHourSpinner.setVisibility(View.VISIBLE);
                if (mAutoSleepUseHourSpinner.requestFocus()) {
                    mAutoSleepUseHourLayout.setVisibility(View.GONE);
                }
                // Button 1 sits three rows above button 4, so the key moves by −3 before
                // getHourKey normalizes it. For example, key 9 becomes 6.
                mAutoSleepHourKey -= 3;
                mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);
                mAutoSleepUseHourSpinner.setText(mAutoSleepHourDropBtn1.getText());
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
                // Button 4 is the current value, so the key only passes through getHourKey.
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
                // Same offset scheme as the hours. With key 3, button 1 gives 0 before getMinKey.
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
                // Acts only while the auto sleep panel is showing.
                if (mCurrentType == 3) {
                    setAutoSleepSettingValue();
                    isAutoSleepUseSetting = true;
                    // When the time rows were hidden, they are filled with the default 오후 10:00
                    // before saving. If they were already visible, the user's values are kept.
                    if (mAutoSleepUseLayout.getVisibility() != View.VISIBLE) {
                        mAutoSleepUseLayout.setVisibility(View.VISIBLE);
                        mAutoSleepHourKey = 10;
                        mAutoSleepMinKey = 0;
                        mAutoSleepUseButton.setText("오후");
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
                if (mCurrentType == 3) {
                    // "0" turns auto sleep off. The time rows are hidden, but the hour and minute
                    // keys are kept.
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
                // Channel info display codes: "3", "5", or "0" for off.
                mSTBAPIManager.setLiveChannelInfo("3");
                mLiveChannelVisibleTime1RadioBtn.setSelected(true);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                mChannelepgTextView.setText(R.string.f_setting_auth_used);
                // The wing guide is switched back on only if it was in use before. It is always
                // made focusable again either way.
                if("1".equalsIgnoreCase(mSTBAPIManager.getWingUse())){
                    mSTBAPIManager.setWingGuideVisible("1");
                    mWingGuideUseRadioBtn.setSelected(true);
                }
                mWingGuideUseRadioBtn.setEnabled(true);
                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                // Right from the last time radio leads to the wing guide only while it can take
                // focus.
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
                mSTBAPIManager.setLiveChannelInfo("0");
                mLiveChannelVisibleTime1RadioBtn.setSelected(false);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(true);
                mChannelepgTextView.setText(R.string.f_setting_auth_non_used);
                // With channel info off, the wing guide is forced off and unfocusable.
                // Next-focus-right points to the radio itself, so right-presses stay put.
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
                // This is a toggle. Both the visible flag and the use flag follow the new state,
                // so a later time change can restore it.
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
                HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                mHearingImpairedDefaultBtn.setSelected(true);
                mHearingImpairedSmartBtn.setSelected(false);

                if(null != STBGlobal.getInstance().getMainActivity()){
                    PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).clearSmartCcText();
                }
                // In DEFAULT mode, right from the smart radio is blocked, as in the enable path.
                mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_hearingimpaired_setting_default));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            }else if(view == mHearingImpairedSmartBtn){
                HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("SMART");
                mHearingImpairedDefaultBtn.setSelected(false);
                mHearingImpairedSmartBtn.setSelected(true);
                // In SMART mode, right from the smart radio leads to the smart-setting button.
                mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());

                NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
                newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HEARINGIMPAIRED);
                newMenuNaviActionBody.setResult(getString(R.string.f_setting_user_hearingimpaired_setting_smart));
                sendClickNewMenuNavi(newMenuNaviActionBody);
            }else if(view == mHearingImpairedSmartSettingBtn){
                // The font setting popup opens only while SMART is the active font mode. Otherwise
                // the click is only logged.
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
                mSTBAPIManager.setVodContinueMode("VOD_CONTINUE");
                // The VOD text view comes from the adapter and may not be bound yet. The stored
                // mode changes regardless.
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
                // The broadcast is sent only when the stored NADS value differs. The radios are
                // not changed here; they update when the IF-MSP-004 reply arrives in
                // mSettingNADSBroadCastReceiver.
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
                // T-ON choices are stored and shown right away. They do not wait for
                // AgreementReceiver.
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
                // The agreement text is optional in the bundle. The popup gets it only once it is
                // known.
                if (mTONAgreementText != null) {
                    bundle.putString("DATA_STRING_AGREEMENT_TEXT", mTONAgreementText);
                }
                sendBundle(bundle);
            }
        };

        //Adpter 값에 대한 get set을 한다.
        mTextViewListener = new SettingUserMenuAdapter.initTextViewListener() {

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

        mSettingNADSBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Replies are ignored unless the ad panel is showing, so the radios there are only
                // touched when visible.
                if (mCurrentType != 5) return;

                if (MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_004.equalsIgnoreCase(action)) {
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() called");
                    boolean isPersonalisedAd = intent.getBooleanExtra("isPersonalisedAd", false);
                    String mspId = intent.getStringExtra("mspId");
                    // A missing returnCode reads as -1 and, like any nonzero code, leaves the
                    // radios unchanged.
                    int returnCode = intent.getIntExtra("returnCode", -1);
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() isPersonalisedAd: " + isPersonalisedAd);
                    if (mspId != null) {
                        LogUtil.info("NADS", "setting mNADSBroadCastReceiver() mspId: " + mspId);
                    } else {
                        LogUtil.info("NADS", "setting mNADSBroadCastReceiver() mspId: null");
                    }
                    LogUtil.info("NADS", "setting mNADSBroadCastReceiver() returnCode: " + returnCode);
                    if (returnCode == 0) {
                        // The toast appears only when an ID renewal was requested. The click
                        // handlers above clear this flag.
                        if (STBGlobal.getInstance().ismNADSNewIdrequest()) {
                            AndroidUtil.showToast(getActivity(), "맞춤형 광고 ID가 새로 발급되었어요.");
                        }
                        if (isPersonalisedAd) {
                            mAdvUseRadioBtn.setSelected(true);
                            mAdvNonUseRadioBtn.setSelected(false);
                            // Ad ID buttons are dimmed whenever personalised ads are off.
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
}
