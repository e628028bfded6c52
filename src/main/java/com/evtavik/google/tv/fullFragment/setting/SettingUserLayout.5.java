package com.evtavik.google.tv.fullFragment.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingUserMenuAdapter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationData;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.tonad.TOnAdAgreementReceiver;
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * User setting screen. Reads the stored accessibility, start screen, ad,
 * personalization and channel settings and shows them in the menu, and
 * manages focus and the TOn ad agreement.
 */
public class SettingUserLayout extends PopupFragment {

    protected int STATE_SELECTED = android.R.attr.state_selected;

    private RecyclerView mMenuRecyclerView;
    private SettingUserMenuAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private DarkModeImgViewRadioButton mStartScreenLiveRadioBtn, mStartScreenHomeRadioBtn, mStartScreenSeniorRadioBtn;
    private DarkModeButton mADVIDRetryBtn;
    private DarkModeButton mADVInfoPopupBtn;

    private TextView mPersonKeyTextView;
    private TextView mChannelepgTextView;
    private TextView mVODModeTextView;

    private View mVisionImpairedView;
    private View mHearingImpairedView;
    private View mSignLanguageView;
    private TextView mLiveSettingMenuUseTextView;

    private TextView mAutoSleepMenuUseTextView;

    private TextView mStartScreenMenuUseTextView;

    private TextView mAdvMenuUseTextView;
    private DarkModeRadioButton mTONUseRadioBtn;
    private DarkModeRadioButton mTONNonUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;
    private DarkModeButton mTONAgreementDetailsBtn;

    private ConstraintLayout mRootLayout;

    private DarkModeRadioButton mVisionImpairedUseRadioBtnATV, mVisionImpairedNonUseRadioBtnATV;
    private DarkModeRadioButton mHearingImpairedUseRadioBtnATV, mHearingImpairedNonUseRadioBtnATV;
    private DarkModeRadioButton mSignLanguageUseRadioBtnATV, mSignLanguageNonUseRadioBtnATV;
    private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
    private DarkModeRadioButton mHearingImpairedSmartBtn;
    private DarkModeLayout mHearingImpairedSmartSettingBtn;

    private DarkModeRadioButton mAutoSleepDropBtn1, mAutoSleepDropBtn2;
    private DarkModeRadioButton mAutoSleepHourDropBtn1, mAutoSleepHourDropBtn2, mAutoSleepHourDropBtn3, mAutoSleepHourDropBtn4, mAutoSleepHourDropBtn5;
    private DarkModeRadioButton mAutoSleepMinDropBtn1, mAutoSleepMinDropBtn2, mAutoSleepMinDropBtn3, mAutoSleepMinDropBtn4, mAutoSleepMinDropBtn5;

    private TOnAdAgreementReceiver AgreementReceiver;

    private View.OnClickListener ADVBtnClickListener;

    private boolean mIsFromPersonalizedKeyPopup = false;

    private Handler mPersonalizedKeyUIHandler;

    private STBAPIManager mSTBAPIManager = null;

    private String mTONAgreementText;

    /**
     * Gives every auto sleep dropdown button the small radio selector background; all twelve
     * fields must already be bound or this throws.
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
     * Buttons start dimmed until the agreement receiver answers; the agreement text is stored only
     * when the result asks for a popup.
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

        // Receivers are registered before both requests so no reply is missed.
        TOnAdManager.INSTANCE.requestAgree();
        TOnAdManager.INSTANCE.requestCheckingAdSetting();
    }

    private void setTONRadioBtnDim(boolean dim) {

        mTONUseRadioBtn.setEnabled(!dim);
        mTONNonUseRadioBtn.setEnabled(!dim);

        // While the TOn buttons are disabled, right focus from the ad row stays in place so it
        // cannot land on a disabled button.
        if(dim) {
            mAdvNonUseRadioBtn.setNextFocusRightId(mAdvNonUseRadioBtn.getId());
            mADVInfoPopupBtn.setNextFocusRightId(mADVInfoPopupBtn.getId());
        }
        else {
            mAdvNonUseRadioBtn.setNextFocusRightId(mTONUseRadioBtn.getId());
            mADVInfoPopupBtn.setNextFocusRightId(mTONAgreementDetailsBtn.getId());
        }
    }

    private ArrayList<String> mStringHourDropDown;
    private ArrayList<String> mStringMinuteDropDown;

    private void setDropdownValue() {
        LogUtil.debug("SettingUserLayout", "setDropdownValue()");

        mStringHourDropDown = getTimeHourList();

        mStringMinuteDropDown = getTimeMinuteList();
    }

    /**
     * Builds a four-state check background from selected and focused states; a drawable that fails
     * to load just leaves its state out.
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

        mADVIDRetryBtn.setText(getString(R.string.f_setting_user_adv_id_retry_btn_title));
        mADVInfoPopupBtn.setText(getString(R.string.f_setting_user_adv_info_popup_btn_title));
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        setStartScreenRadioButton();
        mADVIDRetryBtn.setOnClickListener(ADVBtnClickListener);
        mADVInfoPopupBtn.setOnClickListener(ADVBtnClickListener);

        mTONAgreementDetailsBtn.setOnClickListener(ADVBtnClickListener);

        // Left focus from the retry button and right focus from the info button stay on
        // themselves, so focus does not leave the ad row sideways.
        mADVIDRetryBtn.setNextFocusLeftId(mADVIDRetryBtn.getId());
        mADVInfoPopupBtn.setNextFocusRightId(mADVInfoPopupBtn.getId());

        changeMenuLayout(1);

        // Message 12000 is posted to the personalized-key handler after the menu layout is set.
        mPersonalizedKeyUIHandler.sendEmptyMessage(12000);

        View subTitleFrame1 = null, subTitleFrame2 = null, subTitleFrame3 = null;
        subTitleFrame1 = mVisionImpairedView;
        subTitleFrame2 = mHearingImpairedView;
        subTitleFrame3 = mSignLanguageView;

        Res.setBackground(subTitleFrame1, Res.drawable.img_setting_commentary);
        Res.setBackground(subTitleFrame2, Res.drawable.img_setting_subtitle);
        Res.setBackground(subTitleFrame3, Res.drawable.img_setting_signlanguage);

    }

    private void getStartScreenSetting() {
        LogUtil.info("SettingUserLayout", "getStartScreenSetting() called.");

        String startScreenStatus = mSTBAPIManager.getStartScreen();
        String startScreenMessage = "";

        mStartScreenLiveRadioBtn.setSelected(false);
        mStartScreenHomeRadioBtn.setSelected(false);
        mStartScreenSeniorRadioBtn.setSelected(false);

        // A missing start screen value is treated as "0", the home screen.
        if( startScreenStatus == null ) {
            startScreenStatus = "0";
        }

        try {
            // All three radio buttons were cleared above, so an unknown value leaves none selected
            // and an empty message.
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

    private void getVisionImpairedSetting() {
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting() called.");

        // 음성 설명 옵션 데이터를 가져옴.
        String visionImpaired = mSTBAPIManager.getVisionImpaired();
        boolean useVImair = true;
        boolean nonuseVImair = false;

        // Any value other than "0", null included, selects "use"; the same rule applies to
        // subtitles and sign language below.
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

        // Called with the subtitle result before the variables are reused for sign language, so
        // smart subtitle focus follows the subtitle setting.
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
        // A font that is neither DEFAULT nor SMART leaves both buttons unselected.
        boolean isDefaultSelected = "DEFAULT".equalsIgnoreCase(fontType);
        boolean isSmartSelected = "SMART".equalsIgnoreCase(fontType);

        mHearingImpairedDefaultBtn.setSelected(isDefaultSelected);
        mHearingImpairedSmartBtn.setSelected(isSmartSelected);
        LogUtil.info("SettingUserLayout", "getVisionImpairedSetting(), getHearingImpairedFont : " + fontType);

        // Right focus reaches the smart setting button only when the SMART font is selected;
        // otherwise focus stays on the smart button.
        if(isSmartSelected) {
            mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
        }
        else {
            mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartBtn.getId());
        }

        setLiveSettingMenuTextView();
    }

    private void getAutoSleepSetting() {
        LogUtil.info("SettingUserLayout", "getAutoSleepSetting() called.");

        String autoSleepStatus = mSTBAPIManager.getAutoSleep();

        // Any value other than "0", including null, counts as in use.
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

    private void getADSetting() {
        LogUtil.info("SettingUserLayout", "getADSetting() called.");

        String adSettingStatus = mSTBAPIManager.getNADSSetting();

        String adSettingMessage = "";
        boolean isUse = false;

        // Only "1" means in use; null or any other value shows "not used" and dims the ad ID
        // button.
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

    private void getPersonalizationSetting () {
        LogUtil.info("SettingUserLayout", "getPersonalizationSetting() called.");

        if (mPersonKeyTextView != null) {
            // While boot has failed, a "ready" text is shown in place of the default key menu
            // name.
            boolean isBootFail = PersonalizationData.getInstance().getBootFailValue();
            String subValue = PersonalizationData.getInstance().getDefaultPersonKeyMenuName();
            mPersonKeyTextView.setText(isBootFail ? getString(R.string.personalization_home_setting_user_ready) : subValue);
        }
    }

    private void getChannelEPGSetting() {
        LogUtil.info("SettingUserLayout", "getChannelEPGSetting() called.");

        String channelEPGStatus = mSTBAPIManager.getLiveChannelInfo();

        // Both "3" and "5" show "used"; any other value leaves the text unchanged, and a null
        // status would throw here.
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

        // Values other than the three known modes leave the text as it was.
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

    private void setMenuItemFocus() {

        if (mLinearLayoutManager != null) {

            int categoryItemCount = mLinearLayoutManager.getItemCount();

            // From the personalized-key popup, focus goes to row 3, so at least 7 rows must exist;
            // otherwise any non-empty list focuses row 0.
            boolean isCountCheck = mIsFromPersonalizedKeyPopup ? (categoryItemCount >= 7)
                                                                : (categoryItemCount >= 1);

            if (isCountCheck) {
                View focusView = null;
                if (mIsFromPersonalizedKeyPopup) {
                    focusView = mLinearLayoutManager.findViewByPosition(3);

                    if (focusView != null) {
                        LogUtil.info("SettingUserLayout", "setMenuItemFocus, focusView is not null");
                        // Scrolling to 4 instead of 3 keeps one row below the focused item on
                        // screen.
                        mLinearLayoutManager.scrollToPosition(4);
                        focusView.requestFocus();
                    } else {
                        // Row 3 is not laid out yet, so the adapter is told the focus position and
                        // presumably applies it when the row binds; the scroll brings it into
                        // view.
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

    private Context mContext;

    private void setLiveSettingMenuTextView() {
        String subTitle = "";
        int settingType = 0;

        // Only "1" counts as on here, while getVisionImpairedSetting treats anything but "0" as
        // on, so a null or other value can select "use" yet be left out of this summary.
        boolean visionImpaierStatus = "1".equalsIgnoreCase(mSTBAPIManager.getVisionImpaired());
        boolean HearingImpaired = "1".equalsIgnoreCase(mSTBAPIManager.getHearingImpaired());
        boolean SignLangauge = "1".equalsIgnoreCase(mSTBAPIManager.getSignLanguage());

        if (visionImpaierStatus) {
            subTitle = "화면 해설";
        }

        if (HearingImpaired) {
            // A slash separates items only after the first one, so a single enabled item has no
            // leading slash.
            if (subTitle.length() > 0) subTitle = subTitle + "/";
            subTitle = subTitle + "자막";
        }

        if (SignLangauge) {
            if (subTitle.length() > 0) subTitle = subTitle + "/";
            subTitle = subTitle + "수어";
        }

        // All three on replaces the joined list with the "all" text, and all three off shows "not
        // used"; both skip the type format below (settingType 1 and 2).
        if (visionImpaierStatus && HearingImpaired && SignLangauge) {
            subTitle = getString(R.string.f_setting_user_live_setting_all_text);
            settingType = 1;
        }
        else if(!visionImpaierStatus && !HearingImpaired && !SignLangauge) {
            subTitle = getString(R.string.f_setting_auth_non_used);
            settingType = 2;
        }

        // Only a partial mix is wrapped in the format string, for example vision and sign language
        // on gives "화면 해설/수어" passed as the format argument.
        if (settingType == 0) {
            subTitle = mContext.getResources().getString(R.string.f_setting_user_live_setting_type_text, subTitle);
        }

        mLiveSettingMenuUseTextView.setText(subTitle);
        LogUtil.info("SettingUserLayout", "setLiveSettingMenuTextView, subTitle : " + subTitle);
    }

}
