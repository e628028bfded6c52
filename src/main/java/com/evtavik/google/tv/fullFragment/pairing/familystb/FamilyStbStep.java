/*
 * Runs a full-screen popup where the user agrees to a service, picks two nicknames from preset
 * dropdowns, can verify a phone number by SMS code, and then submits a connect code. Preset
 * nicknames come either from the transition bundle or from a FamilyStbServer request. The layout
 * is built only after both value lists are filled, either at once or from the server's reply,
 * error replies included. Every server reply arrives as a Message on mServerHandler, and its what
 * code picks the branch; the SMS value, the confirmed number and the pending connect input are
 * kept in fields between those replies. Each nickname dropdown is a fixed set of five radio
 * buttons whose texts are rewritten as the user scrolls through a longer list, and a thumb view
 * tracks the position.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeCheckBox;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInfo;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInput;
import com.evtavik.google.tv.server.dis.GetAuthNumInfo;
import com.evtavik.google.tv.server.dis.GetAuthNumInput;
import com.evtavik.google.tv.server.srps.SSMFamilyAgreeNickNameInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilyStbStep extends PopupFragment {
    private static final String LOGD = "FamilyStbStep";

    private ConstraintLayout mRootLayout;
    private ConstraintLayout mServiceLayout;
    private ConstraintLayout mMyNicknameLayout;
    private ConstraintLayout mTargetNicknameLayout;
    private ConstraintLayout mVodAlarmLayout;
    private ConstraintLayout mAuthLayout;

    private DarkModeCheckBox mServiceCheckBox;
    private DarkModeDropDown mSelectedMyNickname;
    private DarkModeDropDown mSelectedTargetNickname;

    private DarkModeEditText mPhoneNumberEditText;
    private DarkModeEditText mPhoneAuthEditText;
    private DarkModeEditText mConnectAuthEditText;

    private DarkModeButton mDetailBtn;
    private DarkModeButton mSmsAuthBtn;
    private DarkModeButton mSmsConfirmBtn;
    private DarkModeButton mConnectBtn;
    private DarkModeButton mCancelBtn;

    private ConstraintLayout mMyNicknameDropDownLayout;
    private ConstraintLayout mTargetNicknameDropDownLayout;
    private View mMyNickDropDownScrolllayout;
    private View mTargetNickDropDownScrolllayout;
    private View mMyNickDropDownScrollThumb;
    private View mTargetNickDropDownScrollThumb;

    private DarkModeRadioButton mMyItem1;
    private DarkModeRadioButton mMyItem2;
    private DarkModeRadioButton mMyItem3;
    private DarkModeRadioButton mMyItem4;
    private DarkModeRadioButton mMyItem5;

    private DarkModeRadioButton mTargetItem1;
    private DarkModeRadioButton mTargetItem2;
    private DarkModeRadioButton mTargetItem3;
    private DarkModeRadioButton mTargetItem4;
    private DarkModeRadioButton mTargetItem5;


    /**
     * Views that changeLayout switches on or off together when the agreement checkbox changes; the
     * two dropdown fields are part of the set.
     */
    private List<View> mDisableViews;

    /**
     * The field is static, so the id is generated once per process and every focus arrow carries
     * the same id; removal looks it up only inside the one button that is losing focus.
     */
    private static final int ID_ARROW = View.generateViewId();

    /**
     * Values behind the "my" dropdown. Index 0 is always the fixed entry that, when clicked, opens
     * the nickname input screen, and server presets follow it. Both list fields are set in init or
     * in the 57222/57223/57224 branches before initLayout runs.
     */
    private List<String> mDropDownMyList;
    /**
     * The five radio buttons shown for the "my" list, top to bottom as looked up in initLayout;
     * key handling treats index 0 and index 4 as the edges that trigger scrolling.
     */
    private List<DarkModeRadioButton> mDropDownMyViewList;
    private List<String> mDropDownTargetList;
    private List<DarkModeRadioButton> mDropDownTargetViewList;

    private Activity mActivity;

    /**
     * Built when Connect is clicked and kept until the reply, so the 57207 branch can pass it to
     * the connecting screen; it is cleared after that transition or after a common-error reply.
     */
    private SSMFamilyStbConnectInput mInputData;
    /**
     * Preset data handed over in the transition bundle; when it is absent, the same data is
     * requested from the server instead.
     */
    private SSMFamilyAgreeNickNameInfo mPresetData;

    /**
     * Countdown for the SMS code; each setTimer call replaces it, and resetTimer cancels it and
     * sets it to null.
     */
    private CountDownTimerWithPause mPhoneAuthTimer;
    private TextView mPhoneTimeText;
    /**
     * Scroll state shared by both dropdowns. mCount is the list size, mCurrentIndex is the list
     * index the thumb is at, and mScrollValue is the thumb step in pixels; dropdownListOver5 sets
     * all three when a list of five or more opens.
     */
    private int mCount;
    private int mCurrentIndex;
    private boolean mIsCounting;
    /**
     * Phone number as typed at the moment a code confirmation succeeded; Connect sends it only if
     * the phone field still matches.
     */
    private String mConfirmMobNum;
    /**
     * Value from the SMS request reply, sent back in the confirmation request; it stays null until
     * a 58201 reply arrives.
     */
    private String mHexAuthNum;
    private float mScrollValue;
    /**
     * Debounce flag for the SMS button. A send sets it, and a posted runnable clears it
     * DELAY_SEND_SMS milliseconds later, so a second click within that second is ignored.
     */
    private boolean mIsSend;

    /**
     * Logs the page-show navigation event before any view work. It then either builds the layout
     * at once from preset data or leaves initLayout to the server reply. It runs from
     * onActivityCreated, so mActivity is already set for the toasts shown during layout.
     */
    private void init() {
        LogUtil.debug(LOGD, "init() called.");
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHENTICATION).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHENTICATION);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_root_layout);
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        TransitionBundle bundle = getTransitionBundle();
        if (bundle != null) {
            // The instanceof test also rejects null, so a missing or wrongly typed object leaves
            // mPresetData null and falls back to the server request.
            Object object = bundle.getObject("DATA_PRESET_OBJECT");
            if (object != null && object instanceof SSMFamilyAgreeNickNameInfo) {
                mPresetData = (SSMFamilyAgreeNickNameInfo) object;
            }
        }

        if (mPresetData == null) {
            // No layout is built on this path; mServerHandler calls initLayout when the preset
            // reply or an error reply arrives.
            FamilyStbServer.INSTANCE.requestPreSetData(mServerHandler);
        } else {
            mDropDownMyList = new ArrayList<>();
            mDropDownTargetList = new ArrayList<>();
            // "My" values come from tgt_nick_nm_preset and target values from nick_nm_preset. This
            // matches the connect request, which sends the "my" choice as tgt_nick_nm and the
            // target choice as nick_nm.
            mDropDownMyList.add(0, "직접입력");
            if (!AndroidUtil.isListEmpty(mPresetData.tgt_nick_nm_preset)) {
                mDropDownMyList.addAll(mPresetData.tgt_nick_nm_preset);
            }
            mDropDownTargetList.add(0, "직접입력");
            if (!AndroidUtil.isListEmpty(mPresetData.nick_nm_preset)) {
                mDropDownTargetList.addAll(mPresetData.nick_nm_preset);
            }
            initLayout();
        }
    }

    /**
     * Looks up every view, fills the step texts and dropdown defaults, and applies the agreement
     * state from the bundle. It then wires the listeners, and the SMS, confirm and connect buttons
     * start disabled. Both value lists must be set first, because initDropDownLayout and
     * changeLayout read them.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");
        mServiceLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_service);
        mMyNicknameLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_my_nickname);
        mTargetNicknameLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_target_nickname);
        mVodAlarmLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_vod_alarm);
        mAuthLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_auth);

        mServiceCheckBox = (DarkModeCheckBox) findViewById(R.id.f_family_stb_step_service_checkbox);
        mSelectedMyNickname = (DarkModeDropDown) findViewById(R.id.f_family_stb_step_select_my_nickname_dropdown);
        mSelectedTargetNickname = (DarkModeDropDown) findViewById(R.id.f_family_stb_step_select_target_nickname_dropdown);

        mPhoneNumberEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_step_vod_alarm_phone_edit_text);
        mPhoneAuthEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_step_vod_alarm_phone_auth_edit_text);
        mConnectAuthEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_step_auth_edit_text);

        mDetailBtn = (DarkModeButton) findViewById(R.id.f_family_stb_step_service_detail_btn);
        mSmsAuthBtn = (DarkModeButton) findViewById(R.id.f_family_stb_step_vod_alarm_phone_sms_btn);
        mSmsConfirmBtn = (DarkModeButton) findViewById(R.id.f_family_stb_step_vod_alarm_phone_auth_confirm_btn);
        mConnectBtn = (DarkModeButton) findViewById(R.id.f_family_stb_step_connect_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_family_stb_step_cancel_btn);

        mMyNicknameDropDownLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_my_nickname_dropdown);
        mMyNickDropDownScrolllayout = findViewById(R.id.f_family_stb_step_my_nickname_dropdown_scroll);
        mMyNickDropDownScrollThumb = findViewById(R.id.f_family_stb_step_my_nickname_dropdown_thumb);
        mTargetNicknameDropDownLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_step_target_nickname_dropdown);
        mTargetNickDropDownScrolllayout = findViewById(R.id.f_family_stb_step_target_nickname_dropdown_scroll);
        mTargetNickDropDownScrollThumb = findViewById(R.id.f_family_stb_step_target_nickname_dropdown_thumb);

        // Both dropdowns reuse the same item ids, so each lookup is scoped to its own dropdown
        // layout.
        mMyItem1 = mMyNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_first_box);
        mMyItem2 = mMyNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_second_box);
        mMyItem3 = mMyNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_third_box);
        mMyItem4 = mMyNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fourth_box);
        mMyItem5 = mMyNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fifth_box);

        mTargetItem1 = mTargetNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_first_box);
        mTargetItem2 = mTargetNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_second_box);
        mTargetItem3 = mTargetNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_third_box);
        mTargetItem4 = mTargetNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fourth_box);
        mTargetItem5 = mTargetNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fifth_box);

        mPhoneTimeText = (TextView) findViewById(R.id.f_family_stb_step_vod_alarm_phone_auth_time);

        // Arrays.asList gives fixed-size lists, and the dropdown code indexes them 0 to 4
        // directly.
        mDisableViews = Arrays.asList(mSelectedMyNickname, mSelectedTargetNickname, mPhoneNumberEditText, mPhoneAuthEditText, mConnectAuthEditText);
        mDropDownMyViewList = Arrays.asList(mMyItem1, mMyItem2, mMyItem3, mMyItem4, mMyItem5);
        mDropDownTargetViewList = Arrays.asList(mTargetItem1, mTargetItem2, mTargetItem3, mTargetItem4, mTargetItem5);

        initStepLayout();
        initDropDownLayout();

        TransitionBundle bundle = getTransitionBundle();
        boolean isServiceAgree = false;
        if (bundle != null) {
            // A missing bundle or key leaves the agreement false, so the form opens locked.
            isServiceAgree = bundle.getBoolean("DATA_SERVICE_OK_BOOLEAN");
        }
        LogUtil.debug(LOGD, "initLayout() isServiceAgree: " + isServiceAgree);

        mServiceCheckBox.setBackgroundResource(R.drawable.family_stb_selector_service_checkbox);
        mServiceCheckBox.setFocusable(true);
        mServiceCheckBox.setFocusableInTouchMode(true);
        mServiceCheckBox.setSelected(isServiceAgree);

        mDetailBtn.setFocusable(true);
        mDetailBtn.setFocusableInTouchMode(true);
        // This runs before the listeners and text watchers below are attached, so clearing the
        // text fields here triggers no watcher. When the agreement is false, it also shows the
        // unchecked-agreement toast as the screen opens.
        changeLayout(isServiceAgree);

        mServiceCheckBox.setOnClickListener(mClickListener);
        mSmsConfirmBtn.setOnClickListener(mClickListener);
        mSmsAuthBtn.setOnClickListener(mClickListener);
        mCancelBtn.setOnClickListener(mClickListener);
        mConnectBtn.setOnClickListener(mClickListener);
        mDetailBtn.setOnClickListener(mClickListener);
        mSelectedMyNickname.setOnClickListener(mClickListener);
        mSelectedTargetNickname.setOnClickListener(mClickListener);

        // changeLayout made the SMS buttons focusable when the form is enabled; these lines turn
        // them off again until the text watchers see input.
        mSmsAuthBtn.setEnabled(false);
        mSmsAuthBtn.setFocusable(false);
        mSmsAuthBtn.setFocusableInTouchMode(false);
        mSmsConfirmBtn.setEnabled(false);
        mSmsConfirmBtn.setFocusable(false);
        mSmsConfirmBtn.setFocusableInTouchMode(false);

        mDetailBtn.setFocusable(true);
        mDetailBtn.setFocusableInTouchMode(true);
        mCancelBtn.setFocusable(true);
        mCancelBtn.setFocusableInTouchMode(true);

        mConnectBtn.setEnabled(false);
        mConnectBtn.setFocusable(false);
        mConnectBtn.setFocusableInTouchMode(false);

        mPhoneTimeText.setVisibility(View.GONE);

        mConnectAuthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Four characters enable Connect and move focus onto it; the click handler itself
                // only checks that the field is not empty.
                if (editable.length() >= 4) {
                    mConnectBtn.setEnabled(true);
                    mConnectBtn.setFocusable(true);
                    mConnectBtn.setFocusableInTouchMode(true);
                    mConnectBtn.requestFocus();
                } else {
                    // Focus goes back to the field before the button becomes non-focusable, so
                    // deleting characters doesn't leave focus on a disabled view.
                    if (mConnectBtn.hasFocus()) mConnectAuthEditText.requestFocus();
                    mConnectBtn.setEnabled(false);
                    mConnectBtn.setFocusable(false);
                    mConnectBtn.setFocusableInTouchMode(false);
                }
            }
        });

        mPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int i) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text enables the SMS button, but focus jumps to it only at 11 characters,
                // and the click handler still rejects entries shorter than 10. Example: a
                // 10-character entry is accepted on click, but focus stays in the field until an
                // eleventh character is typed.
                if (editable.length() > 0) {
                    mSmsAuthBtn.setEnabled(true);
                    mSmsAuthBtn.setFocusable(true);
                    mSmsAuthBtn.setFocusableInTouchMode(true);
                    if (editable.length() >= 11) {
                        mSmsAuthBtn.requestFocus();
                    }
                } else {
                    if (mSmsAuthBtn.hasFocus()) mPhoneNumberEditText.requestFocus();
                    mSmsAuthBtn.setEnabled(false);
                    mSmsAuthBtn.setFocusable(false);
                    mSmsAuthBtn.setFocusableInTouchMode(false);
                }
            }
        });

        mPhoneAuthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int i) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The SMS code field follows the same pattern: any text enables Confirm, four
                // characters move focus to it, and the click handler rejects fewer than four.
                if (editable.length() > 0) {
                    mSmsConfirmBtn.setEnabled(true);
                    mSmsConfirmBtn.setFocusable(true);
                    mSmsConfirmBtn.setFocusableInTouchMode(true);
                    if (editable.length() >= 4) {
                        mSmsConfirmBtn.requestFocus();
                    }
                } else {
                    if (mSmsConfirmBtn.hasFocus()) mPhoneAuthEditText.requestFocus();
                    mSmsConfirmBtn.setEnabled(false);
                    mSmsConfirmBtn.setFocusable(false);
                    mSmsConfirmBtn.setFocusableInTouchMode(false);
                }
            }
        });
    }

    /**
     * Fills the title, description and guide of the five step sections from the step1 to step5
     * strings; the first two sections hide their guide line.
     */
    private void initStepLayout() {
        TextView title = (TextView) mServiceLayout.findViewById(R.id.i_family_stb_step_layout_title);
        TextView desc = (TextView) mServiceLayout.findViewById(R.id.i_family_stb_step_layout_desc);
        TextView guide = (TextView) mServiceLayout.findViewById(R.id.i_family_stb_step_layout_guide);

        title.setText(getString(R.string.f_setting_pairing_family_stb_step1));
        desc.setText(getString(R.string.f_setting_pairing_family_stb_step1_desc));
        guide.setVisibility(View.GONE);

        title = (TextView) mMyNicknameLayout.findViewById(R.id.i_family_stb_step_layout_title);
        desc = (TextView) mMyNicknameLayout.findViewById(R.id.i_family_stb_step_layout_desc);
        guide = (TextView) mMyNicknameLayout.findViewById(R.id.i_family_stb_step_layout_guide);

        title.setText(getString(R.string.f_setting_pairing_family_stb_step2));
        desc.setText(getString(R.string.f_setting_pairing_family_stb_step2_desc));
        guide.setVisibility(View.GONE);

        title = (TextView) mTargetNicknameLayout.findViewById(R.id.i_family_stb_step_layout_title);
        desc = (TextView) mTargetNicknameLayout.findViewById(R.id.i_family_stb_step_layout_desc);
        guide = (TextView) mTargetNicknameLayout.findViewById(R.id.i_family_stb_step_layout_guide);

        title.setText(getString(R.string.f_setting_pairing_family_stb_step3));
        desc.setText(getString(R.string.f_setting_pairing_family_stb_step3_desc));
        guide.setText(getString(R.string.f_setting_pairing_family_stb_step3_guide));
        guide.setVisibility(View.VISIBLE);

        title = (TextView) mVodAlarmLayout.findViewById(R.id.i_family_stb_step_layout_title);
        desc = (TextView) mVodAlarmLayout.findViewById(R.id.i_family_stb_step_layout_desc);
        guide = (TextView) mVodAlarmLayout.findViewById(R.id.i_family_stb_step_layout_guide);

        title.setText(getString(R.string.f_setting_pairing_family_stb_step4));
        desc.setText(getString(R.string.f_setting_pairing_family_stb_step4_desc));
        guide.setText(getString(R.string.f_setting_pairing_family_stb_step4_guide));
        guide.setVisibility(View.VISIBLE);

        title = (TextView) mAuthLayout.findViewById(R.id.i_family_stb_step_layout_title);
        desc = (TextView) mAuthLayout.findViewById(R.id.i_family_stb_step_layout_desc);
        guide = (TextView) mAuthLayout.findViewById(R.id.i_family_stb_step_layout_guide);

        title.setText(getString(R.string.f_setting_pairing_family_stb_step5));
        desc.setText(getString(R.string.f_setting_pairing_family_stb_step5_desc));
        guide.setText(getString(R.string.f_setting_pairing_family_stb_step5_guide));
        guide.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the agreement checkbox state. It rebuilds the D-pad neighbours, enables or disables
     * the inputs, closes both dropdowns, shows or hides the SMS buttons, and clears the phone,
     * SMS-code and connect-code fields. Unchecking therefore throws away any verification in
     * progress, since resetTimer(true) also cancels the countdown.
     */
    private void changeLayout(boolean isEnable) {
        LogUtil.debug(LOGD, "changeLayout() called. | " + isEnable);
        int viewState = View.GONE;
        if (isEnable) {
            viewState = View.VISIBLE;
        }

        if (isEnable) {
            // With the form enabled, Down from the checkbox or the detail button goes into the
            // "my" dropdown area, and Up from Cancel goes to the connect-code field.
            FocusSetter.setTargetView(mServiceCheckBox).setUfView(mServiceCheckBox).setDfView(mMyNicknameDropDownLayout).setLfView(mServiceCheckBox).setRfView(mDetailBtn);
            FocusSetter.setTargetView(mDetailBtn).setUfView(mDetailBtn).setDfView(mMyNicknameDropDownLayout).setLfView(mServiceCheckBox).setRfView(mDetailBtn);
            FocusSetter.setTargetView(mCancelBtn).setUfView(mConnectAuthEditText).setDfView(mCancelBtn).setLfView(mConnectBtn).setRfView(mCancelBtn);
        } else {
            if (isAdded() && mActivity != null) {
                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_uncheck_agree));
            }
            // With the form disabled, Down skips the locked inputs and lands on Cancel, and Up
            // from Cancel returns to the checkbox.
            FocusSetter.setTargetView(mServiceCheckBox).setUfView(mServiceCheckBox).setDfView(mCancelBtn).setLfView(mServiceCheckBox).setRfView(mDetailBtn);
            FocusSetter.setTargetView(mDetailBtn).setUfView(mDetailBtn).setDfView(mCancelBtn).setLfView(mServiceCheckBox).setRfView(mDetailBtn);
            FocusSetter.setTargetView(mCancelBtn).setUfView(mServiceCheckBox).setDfView(mCancelBtn).setLfView(mConnectBtn).setRfView(mCancelBtn);
        }

        for (View v : mDisableViews) {
            v.setEnabled(isEnable);
        }

        // Closing with GONE also hides each scroll bar, so toggling the checkbox while a list is
        // open leaves no list showing.
        visibilityDropDown(mSelectedMyNickname, View.GONE);
        visibilityDropDown(mSelectedTargetNickname, View.GONE);

        mSelectedMyNickname.setEnabled(isEnable);
        mSelectedTargetNickname.setEnabled(isEnable);

        mSmsAuthBtn.setVisibility(viewState);
        mSmsAuthBtn.setFocusable(isEnable);
        mSmsAuthBtn.setFocusableInTouchMode(isEnable);
        mSmsConfirmBtn.setVisibility(viewState);
        mSmsConfirmBtn.setFocusable(isEnable);
        mSmsConfirmBtn.setFocusableInTouchMode(isEnable);

        resetTimer(true);

        // Once the watchers are attached, clearing the phone field fires its watcher, which
        // disables the SMS button again.
        mPhoneNumberEditText.setText("");
        mConnectAuthEditText.setText("");
    }

    private void initDropDownLayout() {
        // ColorStateList picks the first row whose state spec matches, so the three rows map in
        // order to the three colors below.
        int[][] state =
                {
                        {-Res.S_N},
                        {-Res.S_F},
                        {Res.S_F},
                };
        int[] color =
                {
                        0xFF4A4A4A, 0xFF6A6A6A, 0xFFF5F5F5
                };

        ColorStateList mTextColor = new ColorStateList(state, color);

        mSelectedMyNickname.setTextColor(mTextColor);
        mSelectedTargetNickname.setTextColor(mTextColor);
        mSelectedMyNickname.setFocusFont();
        mSelectedTargetNickname.setFocusFont();

        String myText = "";
        String targetText = "";

        // Each loop stops one step after it meets the fixed entry, so the field shows the item
        // right after it. Example: for [fixed, "A", "B"] it reads index 0 and sets find, then
        // reads "A" and breaks, giving "A". A list holding only the fixed entry leaves that entry
        // as the text.
        if (mDropDownMyList != null && mDropDownMyList.size() > 0) {
            boolean find = false;
            String value = "";
            for (int i = 0; i < mDropDownMyList.size(); i++) {
                value = mDropDownMyList.get(i);
                if (find) {
                    break;
                }

                if ("직접입력".equalsIgnoreCase(value)) {
                    find = true;
                }
            }

            myText = value;
        }

        if (mDropDownTargetList != null && mDropDownTargetList.size() > 0) {
            boolean find = false;
            String value = "";
            for (int i = 0; i < mDropDownTargetList.size(); i++) {
                value = mDropDownTargetList.get(i);
                if (find) {
                    break;
                }

                if ("직접입력".equalsIgnoreCase(value)) {
                    find = true;
                }
            }

            targetText = value;
        }

        mSelectedMyNickname.setText(myText);
        mSelectedTargetNickname.setText(targetText);

        // Every button gets the same three listeners; the Boolean tag under drowdown_key_is_my is
        // how the shared listeners tell the "my" list from the target list.
        for (DarkModeRadioButton btn: mDropDownMyViewList) {
            btn.removeRadioImage();
            btn.setOnClickListener(mDropDownClickListener);
            btn.setOnKeyListener(mDropDownKeyListener);
            btn.setOnFocusChangeListener(mDropDownFocusChangeListener);
            btn.setTag(R.attr.drowdown_key_is_my, true);
        }

        for (DarkModeRadioButton btn: mDropDownTargetViewList) {
            btn.removeRadioImage();
            btn.setOnClickListener(mDropDownClickListener);
            btn.setOnKeyListener(mDropDownKeyListener);
            btn.setOnFocusChangeListener(mDropDownFocusChangeListener);
            btn.setTag(R.attr.drowdown_key_is_my, false);
        }
    }

    /**
     * Opens or closes one dropdown. The dropdown is chosen by comparing v's id with the "my"
     * field's id, and any other view is treated as the target field. The value list for that side
     * must already be set, since its size is read first.
     */
    private void visibilityDropDown(final View v, int state) {
        LogUtil.debug(LOGD, "visibilityDropDown() called. " + v.getId() + " | " + state);
        boolean isMy = v.getId() == R.id.f_family_stb_step_select_my_nickname_dropdown;
        List<DarkModeRadioButton> viewList = (isMy ? mDropDownMyViewList : mDropDownTargetViewList);
        ConstraintLayout layout = (isMy ? mMyNicknameDropDownLayout : mTargetNicknameDropDownLayout);
        List<String> valueList = (isMy ? mDropDownMyList : mDropDownTargetList);
        View scrollLayout = (isMy ? mMyNickDropDownScrolllayout : mTargetNickDropDownScrolllayout);

        // A list of size 1 holds only the fixed entry, so there is nothing to pick and the
        // nickname input screen opens instead. Closing takes the else path whatever the size.
        if (valueList.size() == 1 && state == View.VISIBLE) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
            bundle.putString("DATA_STRING_BEFORE_TYPE", isMy ? "MY_NICKNAME" : "TARGET_NICKNAME");
            sendBundle(bundle);
        } else {
            layout.setVisibility(state);

            if (state == View.VISIBLE) {
                if (valueList == null || valueList.size() <= 0 || viewList == null || viewList.size() <= 0) {
                    LogUtil.debug(LOGD, "visibilityDropDown() mDroDownList or viewList is empty. do nothing");
                    v.setVisibility(state);
                    return;
                }

                DarkModeDropDown text = (isMy ? mSelectedMyNickname : mSelectedTargetNickname);
                // Position of the field's current text in the list; text not in the list, such as
                // a nickname typed on the input screen, maps to 0.
                int value = getPositionFromString(text.getText(), isMy);

                // Five or more values need scrolling inside the five buttons, so the scroll bar is
                // shown. Example: the fixed entry plus four presets makes 5 values and takes the
                // scrolling path.
                if (valueList.size() >= 5) {
                    scrollLayout.setVisibility(View.VISIBLE);
                    dropdownListOver5(valueList, value, isMy);
                } else {
                    scrollLayout.setVisibility(View.GONE);
                    dropdownListLessThan5(valueList, value, isMy);
                }
            } else {
                scrollLayout.setVisibility(state);
            }
        }
    }

    /**
     * One click listener for all buttons and both dropdown fields, dispatched on view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.f_family_stb_step_service_checkbox: {
                    // The checkbox uses the selected state rather than a checked state, and each
                    // toggle re-runs changeLayout, which clears the form.
                    boolean isCheck = mServiceCheckBox.isSelected();
                    mServiceCheckBox.setSelected(!isCheck);
                    changeLayout(!isCheck);
                    break;
                }

                case R.id.f_family_stb_step_service_detail_btn: {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_USING_CONFIRM);
                    bundle.putString("DATA_STRING_BEFORE_TYPE", "DETAIL");
                    sendBundle(bundle);
                    break;
                }

                case R.id.f_family_stb_step_vod_alarm_phone_auth_confirm_btn: {
                    String num = mPhoneAuthEditText.getText().toString();
                    // Codes under four characters get a toast. mHexAuthNum goes with the code,
                    // holding the value from the latest 58201 reply, or null if none has arrived.
                    if (!TextUtils.isEmpty(num) && num.length() >= 4) {
                        ConfirmAuthNumInput input = new ConfirmAuthNumInput();
                        input.stbId = STBGlobal.getInstance().getStbIdInMemory();
                        input.firstEncodingNum = mHexAuthNum;
                        input.mobileAuthNum = num;
                        FamilyStbServer.INSTANCE.requestGenConfirm(input, mServerHandler);
                    } else {
                        if (isAdded() && mActivity != null) {
                            AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_phone_sms_failed_checking_auth));
                        }
                    }
                    break;
                }

                case R.id.f_family_stb_step_vod_alarm_phone_sms_btn: {
                    if (mIsSend) {
                        LogUtil.debug(LOGD, "onClick() mIsSend is true. ignore click.");
                        return;
                    }

                    String phoneNum = mPhoneNumberEditText.getText().toString();
                    // Ten characters is the minimum accepted length. A send starts the 180-second
                    // countdown at once, without waiting for the server reply.
                    if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 10) {
                        mIsSend = true;
                        // new Handler() binds to the calling thread's looper, which for a click is
                        // the UI thread where the flag is read.
                        new Handler().postDelayed(() -> mIsSend = false, DELAY_SEND_SMS);

                        GetAuthNumInput input = new GetAuthNumInput();
                        input.stbId = STBGlobal.getInstance().getStbIdInMemory();
                        input.macAddress = STBGlobal.getInstance().getStbMacAddressInMemory();
                        input.encodingPhoneNum = phoneNum;
                        FamilyStbServer.INSTANCE.requestGenAuth(input, mServerHandler);
                        setTimer(mPhoneTimeText, 180);
                    } else {
                        if (isAdded() && mActivity != null) {
                            AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_phone_sms_failed_checking_phone));
                        }
                    }
                    break;
                }

                // Logs the cancel action, shows the cancelled toast and closes the popup without
                // any server call.
                case R.id.f_family_stb_step_cancel_btn: {
                    NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();
                    mActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CANCEL);
                    NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                    builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHENTICATION).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON).setActionBody(mActionBody).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHENTICATION);
                    NewMenuNaviSendManager.getInstance().processEvent(builder);
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showToast(mActivity, getString(R.string.f_family_stb_toast_canceled_guide));
                    }
                    onFinish();
                    break;
                }

                case R.id.f_family_stb_step_connect_btn: {
                    NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();
                    mActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CONNECT);
                    NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                    builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHENTICATION).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON).setActionBody(mActionBody).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHENTICATION);
                    NewMenuNaviSendManager.getInstance().processEvent(builder);

                    // The connect-code watcher requires four characters before this button is
                    // reachable; here only emptiness is checked.
                    String auth = mConnectAuthEditText.getText().toString();
                    if (!TextUtils.isEmpty(auth)) {
                        String myNickName = mSelectedMyNickname.getText().toString();
                        String targetNickName = mSelectedTargetNickname.getText().toString();
                        String phoneNum = mPhoneNumberEditText.getText().toString();

                        SSMFamilyStbConnectInput input = new SSMFamilyStbConnectInput();
                        input.auth_no = auth;
                        // The phone number is attached only if a confirmation succeeded for the
                        // same text now in the field, compared ignoring case; otherwise mob_no
                        // stays unset. Example: confirm one number, edit one digit, and the
                        // request goes without mob_no.
                        if (!TextUtils.isEmpty(mConfirmMobNum) && mConfirmMobNum.equalsIgnoreCase(phoneNum)) {
                            input.mob_no = phoneNum;
                        }
                        // The "my" selection goes out as tgt_nick_nm and the target selection as
                        // nick_nm, mirroring where the two lists' presets came from.
                        input.nick_nm = targetNickName;
                        input.tgt_nick_nm = myNickName;
                        mInputData = input;
                        FamilyStbServer.INSTANCE.requestSenderAuthCheck(input, mServerHandler);
                    } else {
                        if (isAdded() && mActivity != null) {
                            AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_checking_auth));
                        }
                    }
                    break;
                }

                case R.id.f_family_stb_step_select_my_nickname_dropdown:
                    visibilityDropDown(mSelectedMyNickname, View.VISIBLE);
                    break;

                case R.id.f_family_stb_step_select_target_nickname_dropdown:
                    visibilityDropDown(mSelectedTargetNickname, View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Moves the scroll thumb one step for a D-pad press in the open list. The new index is
     * mCurrentIndex minus or plus one. Below 0 or above mCount it returns true and changes
     * nothing; otherwise it places the thumb at index times mScrollValue pixels and returns false.
     * Example: with mScrollValue 20.0 and mCurrentIndex 3, Down puts the thumb at 80. valueInt is
     * only logged.
     */
    private boolean updateScroll(boolean isUpKey, boolean isMy) {
        int curIdx;
        int valueInt;
        if (isUpKey) {
            curIdx = mCurrentIndex - 1;
            valueInt = -38;
        } else {
            curIdx = mCurrentIndex + 1;
            valueInt = 38;
        }

        int value = 0;
        if (curIdx < 0) {
            return true;
        } else if (curIdx > mCount) {
            return true;
        }

        value = (int) (curIdx * mScrollValue);
        View thumb = (isMy ? mMyNickDropDownScrollThumb : mTargetNickDropDownScrollThumb);
        thumb.setY(value);
        mCurrentIndex = curIdx;
        LogUtil.debug(LOGD, "updateScroll() | " + curIdx + " | " + valueInt + " | " + value + " | " + mCount);
        return false;
    }

    /**
     * Shifts the five visible texts by one while focus stays on the edge button. Nothing moves
     * when the focused text equals the list's first or last value, which marks the top or bottom
     * of the list. Otherwise the thumb steps and getVisibleList builds the new window.
     */
    private void requestDropDownScroll(String text, boolean isUpKey, boolean isMy) {
        LogUtil.info(LOGD, "requestDropDownScroll(), text : " + text + ", isUpKey : " + isUpKey);
        List<String> itemList = (isMy ? mDropDownMyList : mDropDownTargetList);

        if (itemList == null || itemList.size() <= 0) {
            LogUtil.debug(LOGD, "requestDropDownScroll() | itemList is null or Empty. do nothing.");
            return;
        }

        String textFirstItem = itemList.get(0);
        String textFinalItem = itemList.get(itemList.size() - 1);

        if (text.equalsIgnoreCase(textFirstItem) || text.equalsIgnoreCase(textFinalItem)) {
            LogUtil.debug(LOGD, "requestDropDownScroll() | current is first or bottom. do nothing.");
            return;
        }

        updateScroll(isUpKey, isMy);
        // Index of the focused value, found by text; the new window is built relative to it.
        int curIdx = getPositionFromString(text, isMy);
        List<DarkModeRadioButton> viewList = (isMy ? mDropDownMyViewList : mDropDownTargetViewList);
        ArrayList<String> visibleList = getVisibleList(curIdx, isUpKey, isMy);

        if (!AndroidUtil.isListEmpty(visibleList)) {
            for (int i = 0; i < viewList.size(); i++) {
                DarkModeRadioButton targetView = viewList.get(i);
                if (targetView != null) {
                    targetView.setText(visibleList.get(i));
                    targetView.setVisibility(View.VISIBLE);
                    targetView.setTag(R.attr.drowdown_key_is_my, isMy);
                }
            }
        }
    }

    /**
     * Builds the five-value window after a one-step scroll. Going down, the window ends at
     * curIdx+1; going up, it starts at curIdx-1; either way it spans 5 values. Example: in a list
     * of 8, Down at index 4 gives indices 1 to 5, and Up at index 3 gives 2 to 6. A window past
     * either end is clamped to the first or last five values, and slots outside the list or with
     * empty values become "".
     */
    private ArrayList<String> getVisibleList(int curIdx, boolean isUpKey, boolean isMy) {
        LogUtil.info(LOGD, "getVisibleList(), curIdx : " + curIdx + ", isUpKey : " + isUpKey);
        int start;
        int end;
        if (!isUpKey) {
            end = curIdx + 1;
            start = end - 4;
        } else {
            start = curIdx - 1;
            end = start + 4;
        }
        List<String> itemList = (isMy ? mDropDownMyList : mDropDownTargetList);

        if (start < 0) {
            start = 0;
            end = 4;
        } else if (end >= itemList.size()) {
            end = itemList.size() - 1;
            start = end - 4;
        }

        ArrayList<String> visibleList = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            visibleList.add(((0 <= i && i < itemList.size()) && !TextUtils.isEmpty(itemList.get(i)) ? itemList.get(i) : ""));
        }

        return visibleList;
    }

    /**
     * Moves focus between the five buttons without changing their texts. The current button is
     * found by id, defaulting to 0 if not found. Up and Down step by one and stay put at either
     * end, and the thumb is stepped in the same direction through updateScroll.
     */
    private void requestFocusItem(int id, int keyCode, List<DarkModeRadioButton> viewList, boolean isMy) {
        int currentIdx = 0;
        int nextIdx = 0;
        boolean isUpKey = false;

        for (int i = 0; i < viewList.size(); i++) {
            DarkModeRadioButton radio = viewList.get(i);
            if (radio != null && radio.getId() == id) {
                currentIdx = i;
                break;
            }
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                isUpKey = true;
                nextIdx = currentIdx - 1;
                if (nextIdx < 0) {
                    nextIdx = currentIdx;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextIdx = currentIdx + 1;
                if (nextIdx >= viewList.size()) {
                    nextIdx = currentIdx;
                }
                break;
        }

        updateScroll(isUpKey, isMy);
        LogUtil.debug(LOGD, "requestFocusItem(), KeyType : [" + keyCode + "], lisi Size : [" + viewList.size() + "], current Index : [" + currentIdx + "], next Index : [" + nextIdx + "]");

        if (0 <= nextIdx && nextIdx < viewList.size()) {
            DarkModeRadioButton radio = viewList.get(nextIdx);
            radio.requestFocus();
        }
    }

    /**
     * Picking the fixed entry closes the list and opens the nickname input screen, whose answer
     * returns through onResultBundle. Any other entry is copied into the field. In both cases
     * focus goes back to the field.
     */
    private View.OnClickListener mDropDownClickListener = view -> {
        if (view instanceof DarkModeRadioButton) {
            DarkModeRadioButton radioBtn = (DarkModeRadioButton) view;
            String text = radioBtn.getText().toString();

            // Relies on the Boolean tag set in initDropDownLayout for every dropdown button.
            boolean isMy = (boolean) radioBtn.getTag(R.attr.drowdown_key_is_my);
            DarkModeDropDown targetLayout = (isMy ? mSelectedMyNickname : mSelectedTargetNickname);

            if ("직접입력".equalsIgnoreCase(text)) {
                visibilityDropDown(targetLayout, View.GONE);
                targetLayout.requestFocus();
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
                bundle.putString("DATA_STRING_BEFORE_TYPE", isMy ? "MY_NICKNAME" : "TARGET_NICKNAME");
                sendBundle(bundle);
            } else {
                visibilityDropDown(targetLayout, View.GONE);
                targetLayout.setText(text);
                targetLayout.requestFocus();
            }
        }
    };

    /**
     * Handles key-down events in an open list. It consumes Up, Down, Left, Right and Back there,
     * so the D-pad cannot move focus out of the five buttons. Up on the top button and Down on the
     * bottom button scroll the window; elsewhere they move focus. Buttons with empty text, the
     * padding slots of a window, ignore Up and Down. Key-up events return false.
     */
    private View.OnKeyListener mDropDownKeyListener = (view, keyCode, event) -> {
        if (!(view instanceof DarkModeRadioButton)) {
            return false;
        }

        DarkModeRadioButton radioBtn = (DarkModeRadioButton) view;
        int action = event.getAction();
        // A button without the Boolean tag swallows the key.
        if (!(radioBtn.getTag(R.attr.drowdown_key_is_my) instanceof Boolean)) {
            return true;
        }

        boolean isMy = (boolean) radioBtn.getTag(R.attr.drowdown_key_is_my);
        List<DarkModeRadioButton> viewList = (isMy ? mDropDownMyViewList : mDropDownTargetViewList);

        DarkModeRadioButton firstBtn = viewList.get(0);
        // The fixed index 4 relies on each list holding exactly five buttons.
        DarkModeRadioButton finalBtn = viewList.get(4);

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // 이동할 아이템이 없는 경우
                    if (TextUtils.isEmpty(radioBtn.getText())) {
                        return true;
                    } else {
                        if (firstBtn != null && firstBtn.getId() == radioBtn.getId()) {
                            requestDropDownScroll(radioBtn.getText(), true, isMy);
                        } else {
                            requestFocusItem(radioBtn.getId(), keyCode, viewList, isMy);
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (TextUtils.isEmpty(radioBtn.getText())) {
                        return true;
                    } else {
                        if (finalBtn != null && finalBtn.getId() == radioBtn.getId()) {
                            requestDropDownScroll(radioBtn.getText(), false, isMy);
                        } else {
                            requestFocusItem(radioBtn.getId(), keyCode, viewList, isMy);
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;

                case KeyEvent.KEYCODE_BACK:
                    DarkModeDropDown targetLayout = (isMy ? mSelectedMyNickname : mSelectedTargetNickname);
                    visibilityDropDown(targetLayout, View.GONE);
                    targetLayout.requestFocus();
                    return true;
            }
        }
        return false;
    };

    /**
     * Brings the focused button above its siblings, so the arrow added to it is drawn on top, and
     * removes the arrow when focus leaves.
     */
    private View.OnFocusChangeListener mDropDownFocusChangeListener = (view, hasFocus) -> {
        if (!(view instanceof DarkModeRadioButton)) {
            return;
        }

        if (hasFocus) {
            view.bringToFront();
        }
        setDropDownFocusArrow(view, hasFocus);
    };

    /**
     * Receives the FamilyStbServer replies for this screen; msg.what selects the branch and
     * msg.obj carries the parsed result. Replies that arrive after the fragment is detached are
     * dropped.
     */
    private Handler mServerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }

            // 상태가 붙어있지 않은 경우 처리 하지 않음
            if (!isAdded()) {
                return false;
            }

            LogUtil.debug(LOGD, "mServerHandler called. | " + msg.what);
            switch (msg.what) {
                // Preset reply: rebuilds both lists with the fixed entry first, adds any presets,
                // and only then builds the layout that init left unbuilt.
                case 57222:
                    mDropDownMyList = new ArrayList<>();
                    mDropDownTargetList = new ArrayList<>();
                    mDropDownMyList.add(0, "직접입력");
                    mDropDownTargetList.add(0, "직접입력");

                    if (msg.obj instanceof SSMFamilyAgreeNickNameInfo) {
                        SSMFamilyAgreeNickNameInfo info = (SSMFamilyAgreeNickNameInfo) msg.obj;
                        if (!AndroidUtil.isListEmpty(info.tgt_nick_nm_preset)) {
                            mDropDownMyList.addAll(info.tgt_nick_nm_preset);
                        }
                        if (!AndroidUtil.isListEmpty(info.nick_nm_preset)) {
                            mDropDownTargetList.addAll(info.nick_nm_preset);
                        }
                    }
                    initLayout();
                    break;

                // On either of these codes the screen still opens, with lists holding only the
                // fixed entry; opening a dropdown then goes straight to the nickname input screen.
                case 57223:
                case 57224:
                    LogUtil.debug(LOGD, "mServerHandler | ETC | ERROR");

                    mDropDownMyList = new ArrayList<>();
                    mDropDownTargetList = new ArrayList<>();
                    mDropDownMyList.add(0, "직접입력");
                    mDropDownTargetList.add(0, "직접입력");
                    initLayout();
                    break;

                // SMS request reply: stores firstEncodingNum for the later confirmation request.
                // The countdown started on click keeps running.
                case 58201:
                    if (msg.obj instanceof GetAuthNumInfo) {
                        GetAuthNumInfo info = (GetAuthNumInfo) msg.obj;
                        mHexAuthNum = info.firstEncodingNum;
                    }
                    break;

                // These replies only show the common error toast; the countdown keeps running.
                case 58202:
                case 58203:
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                    }
                    break;

                // Confirmation success: stops the countdown but keeps the entered code. It records
                // the confirmed phone number when secondEncodingNum is present, then moves focus
                // to the connect-code field.
                case 58204:
                    resetTimer(false);
                    if (msg.obj instanceof ConfirmAuthNumInfo) {
                        String num = ((ConfirmAuthNumInfo) msg.obj).secondEncodingNum;
                        if (!TextUtils.isEmpty(num)) {
                            mConfirmMobNum = mPhoneNumberEditText.getText().toString();
                        }
                    }
                    mConnectAuthEditText.requestFocus();
                    break;

                // Confirmation failure, split by result code. 0031, 0032 and unknown codes clear
                // the code, stop the countdown and send focus to the SMS button for a new send.
                // 0030 and 0002 only clear the code field, so the user can retype it while the
                // countdown continues.
                case 58205:
                    if (msg.obj instanceof ConfirmAuthNumInfo) {
                        ConfirmAuthNumInfo info = (ConfirmAuthNumInfo) msg.obj;
                        if ("0031".equalsIgnoreCase(info.result)) {
                            resetTimer(true);
                            mSmsAuthBtn.requestFocus();
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_timeout));
                            }
                        } else if ("0032".equalsIgnoreCase(info.result)) {
                            resetTimer(true);
                            mSmsAuthBtn.requestFocus();
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_over_num));
                            }
                        } else if ("0030".equalsIgnoreCase(info.result) || "0002".equalsIgnoreCase(info.result)) {
                            mPhoneAuthEditText.setText("");
                            mPhoneAuthEditText.requestFocus();
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_checking_phone_auth));
                            }
                        } else {
                            resetTimer(true);
                            mSmsAuthBtn.requestFocus();
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                            }
                        }
                    }
                    break;

                // Treated like an unknown confirmation result: reset, focus on the SMS button, and
                // the common error toast.
                case 58206:
                    resetTimer(true);
                    if (isAdded() && mActivity != null) {
                        mSmsAuthBtn.requestFocus();
                        AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                    }
                    break;

                // Connect reply: MP-9003 and MP-9005 each show their own toast and stay on this
                // screen. Any other result goes, together with the request, to the connecting
                // screen, and this popup finishes.
                case 57207: {
                    if (msg.obj instanceof SSMFamilyStbConnectInfo) {
                        SSMFamilyStbConnectInfo info = (SSMFamilyStbConnectInfo) msg.obj;
                        if ("MP-9003".equalsIgnoreCase(info.result)) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_timeout));
                                return false;
                            }
                        } else if ("MP-9005".equalsIgnoreCase(info.result)) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_family_stb_toast_target_service_check_failed_guide));
                                return false;
                            }
                        }

                        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                        bundle.putObject("DATA_DETAIL_INFO_OBJECT", mInputData);
                        bundle.putObject("DATA_CONNECT_RESULT_OBJECT", info);
                        sendBundle(bundle);
                        onFinish();
                        mInputData = null;
                    }
                    break;
                }

                // Check-failure reply: MP-9009 and MP-9998 get their own toasts and keep
                // mInputData. Any other result, or an obj of another type, goes on into the common
                // error case.
                case 57208: {
                    if (msg.obj instanceof SSMFamilyStbConnectInfo) {
                        SSMFamilyStbConnectInfo info = (SSMFamilyStbConnectInfo) msg.obj;
                        if ("MP-9009".equalsIgnoreCase(info.result)) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_senior_already_user));
                            }
                            break;
                        } else if ("MP-9998".equalsIgnoreCase(info.result)) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_checking_auth));
                            }
                            break;
                        }
                    }
                }
                // other results fall through to the common error handling

                case 57209: {
                    LogUtil.debug(LOGD, "mServerHandler | CHK_AUTH | ERROR");
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                    }
                    // Drops the pending request; the next Connect click builds a new one.
                    mInputData = null;
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Fills the five buttons with a window of the list starting at the selected index and focuses
     * the selected value. If fewer than five values remain from there, the window is pulled back
     * to the last five and focus moves down inside it. Example: with size 7 and index 5, end 9
     * clamps to 6, start becomes 2, and focus goes to button 3. It also resets the shared scroll
     * state.
     */
    private void dropdownListOver5(List<String> valueList, int index, boolean isMy) {
        List<DarkModeRadioButton> viewList = (isMy ? mDropDownMyViewList : mDropDownTargetViewList);
        int curIdx = 0;
        mCount = valueList.size();
        View scrollThumb = (isMy ? mMyNickDropDownScrollThumb : mTargetNickDropDownScrollThumb);

        int end = index + 4;
        int start = index;

        if (end >= valueList.size()) {
            end = valueList.size() - 1;
            start = end - 4;
            curIdx = index - start;
        }

        ArrayList<String> visibleList = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            visibleList.add(((0 <= i && i < valueList.size()) && !TextUtils.isEmpty(valueList.get(i)) ? valueList.get(i) : ""));
        }

        for (int i = 0; i < viewList.size(); i++) {
            DarkModeRadioButton targetView = viewList.get(i);
            if (targetView != null) {
                targetView.setText(visibleList.get(i));
                targetView.setVisibility(View.VISIBLE);
                targetView.setTag(R.attr.drowdown_key_is_my, isMy);
            }
        }

        // The thumb track of 126.5 dp is split into size−1 steps. Example: 6 values give 5 steps
        // of 25.3 dp, so index 2 puts the thumb 50.6 dp down, in pixels after conversion.
        float y = (float) AndroidUtil.changeDP2Pixel(126.5f) / (valueList.size() - 1);
        mScrollValue = y;
        scrollThumb.setY(y * index);
        mCurrentIndex = index;
        // curIdx is 0 unless the window was clamped, so focus lands on the button holding the
        // selected value.
        viewList.get(curIdx).requestFocus();
    }

    /**
     * Shows one button per value, hides the rest and focuses the selected index. Example: 3 values
     * show buttons 0 to 2 and hide 3 and 4. The index comes from getPositionFromString, so it lies
     * within the list, and the scroll state is left untouched.
     */
    private void dropdownListLessThan5(List<String> valueList, int index, boolean isMy) {
        List<DarkModeRadioButton> viewList = (isMy ? mDropDownMyViewList : mDropDownTargetViewList);

        for (int i = 0; i < viewList.size(); i++) {
            DarkModeRadioButton targetView = viewList.get(i);
            if (targetView != null) {
                if (valueList.size() >= (i + 1)) {
                    targetView.setText(valueList.get(i));
                    targetView.setVisibility(View.VISIBLE);
                    targetView.setTag(R.attr.drowdown_key_is_my, isMy);
                } else {
                    targetView.setVisibility(View.GONE);
                }
            }
        }
        viewList.get(index).requestFocus();
    }

    /**
     * On focus, adds a 21 dp arrow child pinned to the right edge with an 8 dp margin, and removes
     * it by ID_ARROW when focus leaves. A constraint value of 0 is ConstraintLayout's parent id,
     * so the arrow is centred vertically on the button. Views that are not ViewGroups are skipped.
     */
    private void setDropDownFocusArrow(View targetView, boolean isAdd) {
        if (!(targetView instanceof ViewGroup))
            return;

        if (isAdd) {
            View arrow = new View(getActivity());
            arrow.setId(ID_ARROW);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));
            params.topToTop = 0;
            params.bottomToBottom = 0;
            params.rightToRight = 0;
            params.rightMargin = AndroidUtil.changeDP2Pixel(8);
            arrow.setLayoutParams(params);
            Res.setBackground(arrow, Res.drawable.dropdown_down_foc_2);
            ((ViewGroup) targetView).addView(arrow);
        } else {
            View arrow = targetView.findViewById(ID_ARROW);
            if (arrow != null) {
                ((ViewGroup) targetView).removeView(arrow);
            }
        }
    }

    /**
     * Returns the index of the first value equal to the text, ignoring case, or 0 when the text is
     * empty or not in the list. 0 is also the fixed entry's index, so unknown text opens the list
     * at its top.
     */
    private int getPositionFromString(String selectedString, boolean isMy) {
        if (TextUtils.isEmpty(selectedString)) {
            return 0;
        }

        List<String> valueList = (isMy ? mDropDownMyList : mDropDownTargetList);
        int value = 0;

        for (int i = 0; i < valueList.size(); i++) {
            if (selectedString.equalsIgnoreCase(valueList.get(i))) {
                value = i;
                break;
            }
        }
        return value;
    }

    /**
     * Milliseconds the SMS button stays locked after a send.
     */
    private static final int DELAY_SEND_SMS = 1000;

    /**
     * 휴대폰 인증 번호 발송 타이머
     *
     * @param actionView 남은 시간을 표시할 TextView
     * @param leftTimeInSec 타이머 총 시간 secs
     */
    private void setTimer(final TextView actionView, long leftTimeInSec) {
        // A new send replaces any running countdown instead of running two.
        if (mPhoneAuthTimer != null) {
            mPhoneAuthTimer.cancel();
            mPhoneAuthTimer = null;
        }
        if (actionView != null) {
            actionView.setText(AndroidUtil.getTimeText(leftTimeInSec, "3:00"));
        }
        actionView.setVisibility(View.VISIBLE);
        // Focus moves to the code field as soon as the countdown appears.
        mPhoneAuthEditText.requestFocus();
        mPhoneAuthTimer = new CountDownTimerWithPause(leftTimeInSec * 1000, 1000, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as m:ss, truncating partial seconds and zero-padding
                // seconds below 10. Example: 125400 ms gives 125 s, which shows as "2:05".
                int timeValue = (int) (millisUntilFinished / 1000.0);
                StringBuilder builder = new StringBuilder();
                String minuteStr = String.valueOf(timeValue / 60);
                String secondStr = String.valueOf(timeValue % 60);
                secondStr = (AndroidUtil.getIntValue(secondStr) < 10 ? "0".concat(secondStr) : secondStr);


                builder.append(minuteStr);
                builder.append(":");
                builder.append(secondStr);

                actionView.setText(builder);
                LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + builder);
            }

            @Override
            public void onFinish() {
                // On expiry it hides the countdown and shows the timeout toast. Three seconds
                // later, if still attached, it clears the phone field, which disables the SMS
                // button through its watcher. The entered SMS code is not cleared here.
                LogUtil.debug(LOGD, "setTimer() onFinish");
                actionView.setVisibility(View.GONE);
                if (isAdded() && mActivity != null) {
                    AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_phone_sms_failed_timeout));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (isAdded() && mActivity != null) {
                            mPhoneNumberEditText.requestFocus();
                            mPhoneNumberEditText.setText("");
                        }
                    }, 3000);
                }
            }
        };
        mPhoneAuthTimer.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity is captured before init, so the toast guards in changeLayout and the handlers
        // can use it.
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        init();
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        LogUtil.debug(LOGD, "onResultBundle called.");
        String beforeUI = bundle.getString("DATA_STRING_BEFORE_TYPE");
        if (beforeUI == null) {
            return;
        }

        boolean isMy = "MY_NICKNAME".equalsIgnoreCase(beforeUI);
        LogUtil.debug(LOGD, "onResultBundle() | BeforeUI is My? " + isMy);
        String text = bundle.getString("DATA_STRING_RESULT_NICKNAME");
        DarkModeDropDown targetLayout = (isMy ? mSelectedMyNickname : mSelectedTargetNickname);
        if (!TextUtils.isEmpty(text)) {
            targetLayout.setText(text);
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
        return R.layout.f_family_stb_step;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown without clearing the code field.
        resetTimer(false);
    }

    /**
     * Cancels and drops the countdown and hides its text, restoring "3:00" for the next send. With
     * reset true it also empties the SMS code field, which, once its watcher is attached, disables
     * Confirm. The null check on mPhoneTimeText covers calls made before initLayout has run, such
     * as onDestroy while presets are still loading.
     */
    private void resetTimer(boolean reset) {
        if (reset) {
            mPhoneAuthEditText.setText("");
        }

        if (mPhoneAuthTimer != null) {
            mPhoneAuthTimer.cancel();
            mPhoneAuthTimer = null;
        }

        if (mPhoneTimeText != null) {
            mPhoneTimeText.setText("3:00");
            mPhoneTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }
}
