package com.evtavik.google.tv.fullFragment.setting;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

public class SettingUserLayout extends PopupFragment {

    // View
    private ConstraintLayout mRootLayout;

    private TextView mInfoTitle;
    private TextView mInfoSub;
    private ConstraintLayout mRadioButtonLayout;
    private DarkModeLayout mWingGuideUseRadioBtn;

    //HearingImpairedSetting RadioButtonATV
    private ConstraintLayout mVisionLayoutATV;

    private ConstraintLayout mVisionLayout;
    private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
    private DarkModeRadioButton mHearingImpairedSmartBtn;

    //Hearing Impaired Default
    private DarkModeRadioButton mHearingImpairedNonUseRadioBtnATV;
    private DarkModeRadioButton mHearingImpairedUseRadioBtnATV;

    private DarkModeRadioButton mLeftRadioBtn;
    private DarkModeRadioButton mRightRadioBtn;

    private DarkModeRadioButton mAutoSleepDropBtn1;
    private DarkModeRadioButton mAutoSleepDropBtn2;

    //Personal Key setting
    private ConstraintLayout mPersonKeyLayout;


    //Start Screen setting
    private DarkModeImgViewRadioButton mStartScreenHomeRadioBtn;
    private DarkModeImgViewRadioButton mStartScreenLiveRadioBtn;
    private DarkModeImgViewRadioButton mStartScreenSeniorRadioBtn;


    //Auto Sleep setting
    private ConstraintLayout mAutoSleepUseLayout;
    private DarkModeDropDown mAutoSleepUseButton;

    private DarkModeDropDown mAutoSleepUseHourSpinner;
    private DarkModeDropDown mAutoSleepUseMinSpinner;
    private TextView mAutoSleepMenuUseTextView;

    private boolean isAutoSleepHourPlus = false;

    private int mAutoSleepHourKey;
    private int mAutoSleepMinKey;

    //VOD Continue Mode setting
    private ConstraintLayout mVODModeLayout;
    private DarkModeButton mVODModeContinueBtn;
    private DarkModeButton mVODModeCurrentBtn;
    private DarkModeButton mVODModeNonUseBtn;
    private TextView mVODModeTextView;

    //Channel Guid Setting
    private ConstraintLayout mLiveChannelSettingLayout;
    private DarkModeRadioButton mLiveChannelVisibleTime1RadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTime2RadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTimeNonUseRadioBtn;
    private boolean mIsNewMenuNavi;

    //AD ID setting
    private ConstraintLayout mAdvLayout;
    private DarkModeRadioButton mAdvUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;

    int mCurrentType ;

    private STBAPIManager mSTBAPIManager;

    private boolean mIsValidPersonKey;
    private Handler mPersonalizedKeyUIHandler;

    private View.OnClickListener RadioBtnClickListener;
    private View.OnKeyListener MenuMoveOnKeyListener;

    /**
     * When disabled, each ATV hearing-impaired radio button points focus-down at itself, so DPAD
     * down cannot move into the disabled default and smart buttons.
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
     * This loads the current set-top box setting for the page chosen by mCurrentType into the
     * radio buttons: 3 is auto sleep, 5 is the ad ID, 7 is the channel guide and 6 is VOD continue
     * mode. Any other type does nothing.
     */
    private void RadioButtongetSetting()
    {
        if (mCurrentType == 3)
        {
            setAutoSleepSettingValue();
        }
        else if (mCurrentType == 5)
        {
            // Only "1" and "0" change the buttons; any other value leaves the selection as it was,
            // but the ad text is still refreshed.
            String value = mSTBAPIManager.getNADSSetting();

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
        }else if (mCurrentType == 7) // channle guide setting
        {
            // "3" and "5" are the visible seconds of the channel guide, and "0" turns it off. Any
            // other value leaves the buttons unchanged and sends an empty config in the menu-navi
            // event.
            String mode = mSTBAPIManager.getLiveChannelInfo();

            NewMenuNaviBuilder mBuilder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();

            if (mode.equalsIgnoreCase("3"))
            {
                mLiveChannelVisibleTime1RadioBtn.setSelected(true);
                mLiveChannelVisibleTime2RadioBtn.setSelected(false);
                mLiveChannelVisibleTimeNonUseRadioBtn.setSelected(false);
                // While the channel guide is shown, moving right from the "not used" button goes
                // to the wing guide toggle. In mode "0", the focus-right target is the button
                // itself, and the wing guide toggle is made unfocusable.
                mLiveChannelVisibleTimeNonUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());

                mActionBody.setConfig(eNEW_MENU_NAVI_ACTION_BODY.CONFIG_3_SEC.getId());
                mWingGuideUseRadioBtn.setFocusable(true);
                mWingGuideUseRadioBtn.setFocusableInTouchMode(true);
                mWingGuideUseRadioBtn.setEnabled(true);

                // The wing guide selection is read only while the channel guide is enabled; values
                // other than "0" and "1" leave the current selection.
                String wingmode = mSTBAPIManager.getWingGuideVisible();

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

            // The PAGE_SHOW event is sent at most once each time the flag is armed, and the flag
            // is cleared first so later reloads do not report it again. Note that case 7 of
            // changeMenuLayout does not set the flag itself.
            if(mIsNewMenuNavi){
                mIsNewMenuNavi = false;
                mBuilder.setActionId(eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING_EPG_PREFERENCE_CHANNEL)
                        .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING_EPG_PREFERENCE_CHANNEL)
                        .setActionBody(mActionBody);


                NewMenuNaviSendManager.getInstance().processEvent(mBuilder);
            }

        }
        else if(mCurrentType == 6) //VOD Continue Mode settings
        {
            String vodContinueMode = mSTBAPIManager.getVodContinueMode();
            // The mode string is the receiver of equalsIgnoreCase, so a null mode matches nothing
            // instead of throwing.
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
     * This fills the auto sleep use/not-used buttons, the AM/PM control and the 12-hour hour and
     * minute spinners from the HHMM 24-hour value stored on the set-top box.
     */
    private void setAutoSleepSettingValue() {
        // These defaults are used only when parsing below fails; value is overwritten at once by
        // the set-top box reading.
        String value = "00";
        String min = "00";
        String hour = "10";

        value = mSTBAPIManager.getAutoSleep();

        LogUtil.debug("SettingUserLayout", "setAutoSleepSettingValue() called - value : " + value);
        // "0" means auto sleep is off. The time layout is hidden and the AM/PM control is preset
        // to 오후 (PM), so the control is in that state when the user turns the feature on.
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

            try {
                // The stored value is read as HHMM, for example "2130" is hour 21, minute 30. A
                // shorter non-"0" value keeps only its first two characters as the hour and writes
                // HH00 back to the set-top box, so the next read has four digits.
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

            // Hours 12 to 24 take the PM (오후) path, with 24 then corrected to AM below. Hours 0 to
            // 11 take the AM (오전) path.
            if (mAutoSleepHourKey > 11) //오 후
            {
                isAutoSleepHourPlus = true;
                mAutoSleepDropBtn2.setSelected(true);
                mAutoSleepDropBtn1.setSelected(false);
                mAutoSleepUseButton.setText("오후");

                // A stored hour of 24 is shown as 12 AM (오전) rather than as 12 PM, so the AM/PM
                // flag set just above is undone here.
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

                // Hour 0 (midnight) is shown as 12 AM, and the text is written without zero
                // padding, so it reads "12" like the other two-digit hours.
                if (mAutoSleepHourKey == 0) {
                    mAutoSleepHourKey = 12;
                    mAutoSleepUseHourSpinner.setText(Integer.toString(12));
                } else {
                    mAutoSleepHourKey = getHourKey(mAutoSleepHourKey);

                    String str = String.format("%02d", mAutoSleepHourKey);
                    mAutoSleepUseHourSpinner.setText(str);
                }
            }

            // The minute key is the minute divided by 10 and then passed to getMinKey, for example
            // 30 gives 3; the minute spinner still shows the raw two-digit text.
            mAutoSleepMinKey = AndroidUtil.getIntValue(min) / 10;
            mAutoSleepMinKey = getMinKey(mAutoSleepMinKey);
            mAutoSleepUseMinSpinner.setText(min);
        }

    }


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

        // The first and last start screen buttons point focus at themselves, so DPAD left and
        // right stop at the ends of the row instead of leaving it.
        mStartScreenHomeRadioBtn.setNextFocusLeftId(mStartScreenHomeRadioBtn.getId());
        mStartScreenSeniorRadioBtn.setNextFocusRightId(mStartScreenSeniorRadioBtn.getId());
    }

    private void showStartScreenVisible(int type){
        mStartScreenHomeRadioBtn.setVisibility(type);
        mStartScreenLiveRadioBtn.setVisibility(type);
        mStartScreenSeniorRadioBtn.setVisibility(type);
    }

    private void sendClickNewMenuNavi(NewMenuNaviActionBody actionBody){
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_SETUP_BUTTON)
                .setPageId(eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING)
                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING)
                .setActionBody(actionBody);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * This switches the panel to one settings page. Every page-specific layout is hidden first,
     * then only the layout for _type is shown, so no layout from the previous page stays visible.
     */
    private void changeMenuLayout(int _type)
    {


        LogUtil.debug("SettingUserLayout", "ChangeMenuLayout() called, type - "+ _type);

        ConstraintLayout.LayoutParams param_radioButtonLayout = (ConstraintLayout.LayoutParams) mRadioButtonLayout.getLayoutParams();
        ConstraintLayout.LayoutParams param_LeftRadioBtn = (ConstraintLayout.LayoutParams) mLeftRadioBtn.getLayoutParams();
        ConstraintLayout.LayoutParams param_RightRadioBtn = (ConstraintLayout.LayoutParams) mRightRadioBtn.getLayoutParams();

        // The line spacing is reset on every call because case 4 replaces it with a
        // multiplier-only spacing; without this reset, the other pages would keep that spacing.
        mInfoSub.setLineSpacing(AndroidUtil.changeDP2Pixel(21), 0);

        // mCurrentType must be set before the switch, because RadioButtongetSetting dispatches on
        // it.
        mCurrentType = _type;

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
            case 1:
                mInfoTitle.setText(R.string.f_setting_user_start_screen_info_title);
                mInfoSub.setText(R.string.f_setting_user_start_screen_info_subtext);
                showStartScreenVisible(View.VISIBLE);
                RadioButtongetSetting();
                mIsNewMenuNavi = true;
                break;
            case 2:
                mInfoTitle.setText(R.string.f_setting_user_live_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_live_setting_info_subtext);
                mVisionLayoutATV.setVisibility(View.VISIBLE);
                mIsNewMenuNavi = true;
                break;
            case 3:
                mInfoTitle.setText(R.string.f_setting_user_auto_sleep_info_title);
                mInfoSub.setText(R.string.f_setting_user_auto_sleep_info_subtext);
                // Only the auto sleep page resizes the shared use/not-used radio row; each button
                // is 130.5dp wide inside a 250dp row placed at a 336dp top margin.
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
            case 4:
                mInfoSub.setLineSpacing(0, 1);
                mInfoTitle.setText(R.string.personalization_home_setting_user_title);
                mPersonKeyLayout.setVisibility(View.VISIBLE);

                // The personal key editor is requested through the handler only when a valid key
                // exists; otherwise the page shows just the layout.
                if(mIsValidPersonKey)
                {
                    // show the personal key edit view
                    mPersonalizedKeyUIHandler.sendEmptyMessage(12001);
                }

                mIsNewMenuNavi = true;
                break;
            case 5:
                // The ad ID page clears the shared title and subtext, so text left over from the
                // previous page is not shown.
                mInfoTitle.setText("");
                mInfoSub.setText("");
                mAdvLayout.setVisibility(View.VISIBLE);
                RadioButtongetSetting();
                mIsNewMenuNavi = true;
                break;
            case 6:
                mVODModeLayout.setVisibility(View.VISIBLE);
                mInfoTitle.setText(R.string.f_setting_user_vod_continuemode_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_vod_continuemode_setting_info_subtext);
                RadioButtongetSetting();
                break;
            case 7:
                mLiveChannelSettingLayout.setVisibility(View.VISIBLE);
                mInfoTitle.setText(R.string.f_setting_user_channel_epg_setting_info_title);
                mInfoSub.setText(R.string.f_setting_user_channel_epg_setting_info_subtext);
                RadioButtongetSetting();
                break;
        }
    }

}
