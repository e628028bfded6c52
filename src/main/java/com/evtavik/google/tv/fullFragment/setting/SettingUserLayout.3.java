package com.evtavik.google.tv.fullFragment.setting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationData;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.SettingPersonAdapter;
import com.evtavik.google.tv.server.boot.SSMBOOTPersonItem;

import java.util.ArrayList;

public class SettingUserLayout extends PopupFragment {
    private Context mContext;
    private ConstraintLayout mRootLayout;
    private RecyclerView mMenuRecyclerView;
    private TextView mInfoTitle;
    private TextView mInfoSub;

    private  STBAPIManager mSTBAPIManager;
    private ConstraintLayout mRadioButtonLayout;
    private DarkModeRadioButton mLeftRadioBtn;
    private DarkModeRadioButton mRightRadioBtn;
    private ConstraintLayout mAutoSleepUseLayout;
    private DarkModeDropDown mAutoSleepUseButton;
    private DarkModeDropDown mAutoSleepUseHourSpinner;
    private DarkModeDropDown mAutoSleepUseMinSpinner;
    private DarkModeRadioButton mAutoSleepDropBtn1;
    private DarkModeRadioButton mAutoSleepDropBtn2;
    private ConstraintLayout mAutoSleepDropLayout;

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

    private DarkModeButton mVODModeContinueBtn;
    private DarkModeButton mVODModeCurrentBtn;
    private DarkModeButton mVODModeNonUseBtn;

    private ConstraintLayout mVODModeLayout;
    private ConstraintLayout mPersonKeyLayout;
    private DarkModeRadioButton mLiveChannelVisibleTime1RadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTime2RadioBtn;
    private DarkModeRadioButton mLiveChannelVisibleTimeNonUseRadioBtn;
    private ConstraintLayout mLiveChannelSettingLayout;

    /* WingGuide */
    private DarkModeLayout mWingGuideUseRadioBtn;

    private DarkModeRadioButton mVisionImpairedUseRadioBtn;
    private DarkModeRadioButton mVisionImpairedNonUseRadioBtn;
    private DarkModeRadioButton mHearingImpairedUseRadioBtn;
    private DarkModeRadioButton mHearingImpairedNonUseRadioBtn;
    private DarkModeRadioButton mSignLanguageUseRadioBtn;
    private DarkModeRadioButton mSignLanguageNonUseRadioBtn;

    private View mVisionImpairedView;
    private View mHearingImpairedView;
    private View mSignLanguageView;

    private ConstraintLayout mVisionLayout;

    private DarkModeRadioButton mVisionImpairedUseRadioBtnATV;
    private DarkModeRadioButton mVisionImpairedNonUseRadioBtnATV;

    private DarkModeRadioButton mHearingImpairedUseRadioBtnATV;
    private DarkModeRadioButton mHearingImpairedNonUseRadioBtnATV;
    private DarkModeRadioButton mSignLanguageUseRadioBtnATV;
    private DarkModeRadioButton mSignLanguageNonUseRadioBtnATV;
    private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
    private DarkModeRadioButton mHearingImpairedSmartBtn;
    private DarkModeLayout mHearingImpairedSmartSettingBtn;
    private View mHearingImpairedSmartSettingView;

    private ConstraintLayout  mVisionLayoutATV;

    private RecyclerView mPersonRecyclerView;
    private LinearLayoutManager mPersonManager;

    private ArrayList<SSMBOOTPersonItem> mPersonKeyList;
    private SettingPersonAdapter mPersonAdapter;
    private Handler mPersonalizedKeyUIHandler;
    private TextView mPersonKeyApplyNo;
    private boolean mIsValidPersonKey;
    private ConstraintLayout mAdvLayout;
    private DarkModeButton mADVIDRetryBtn;
    private DarkModeButton mADVInfoPopupBtn;
    private DarkModeButton mTONAgreementDetailsBtn;
    private DarkModeRadioButton mAdvUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;
    private DarkModeRadioButton mTONUseRadioBtn;
    private DarkModeRadioButton mTONNonUseRadioBtn;
    private boolean mIsFromPersonalizedKeyPopup = false;

    /**
     * Moves focus to the personalization key item at adapter position id. Nothing happens if that
     * position is out of range or has no view yet.
     */
    private void requestFocusAtBootItem(int id) {
        LogUtil.debug("SettingUserLayout", "requestFocusAtBootItem() called");
        View item = null;
        // findViewByPosition returns null for a position whose view is not laid out or has
        // scrolled off screen, so the focus request is skipped quietly in that case as well as
        // when id is past the end.
        if (mPersonManager.getItemCount() > id) {
            item = mPersonManager.findViewByPosition(id);
        }
        if (item != null) {
            item.requestFocus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application context is kept instead of the activity, so this field does not hold on
        // to the activity after it is destroyed.
        mContext = getActivity().getApplicationContext();

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();

        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING);
        // Reports that the user settings page was shown. This runs every time the activity is
        // created, including after recreation.
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // The transition bundle must be read before init and initLayout, so that layout setup can
        // see whether this screen was opened from the personalized key popup.
        mIsFromPersonalizedKeyPopup = getTransitionBundle().getBoolean("FROM_PERSONALIZED_POPUP", false);

        LogUtil.info("SettingUserLayout", "onActivityCreated(), mIsFromPersonalizedKeyPopup : " + mIsFromPersonalizedKeyPopup);

        // init must run before initLayout, because initLayout uses the data that init loads.
        init();
        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending personalized key UI callbacks are cleared so none of them runs after the
        // fragment is gone.
        if(mPersonalizedKeyUIHandler != null) {
            mPersonalizedKeyUIHandler.removeCallbacksAndMessages(null);
        }

        // The adapter is detached from the RecyclerView before its views are cleared and the
        // reference dropped. The adapter is released only if it is still attached.
        if(null != mPersonRecyclerView &&null != mPersonRecyclerView.getAdapter()) {
            mPersonRecyclerView.setAdapter(null);
            if(null != mPersonAdapter) {
                mPersonAdapter.clearView();
                mPersonAdapter = null;
            }
        }

        // Any speech still playing stops when the screen is destroyed.
        TtsManager.getInstance().stopTts();
    }

    /**
     * This prepares data before any view is looked up. initLayout relies on mSTBAPIManager,
     * mPersonKeyList and mIsValidPersonKey being set here.
     */
    private void init(){
        LogUtil.debug("SettingUserLayout", "init() called");

        mSTBAPIManager = STBAPIManager.getInstance();

        registNADSBroadCastReceiver();

        // The available list must be built before the stored key is checked, because
        // isAvailableKey and getAvailableList both read it.
        PersonalizationData.getInstance().setAvailableList();
        String key = STBAPIManager.getInstance().getPersonalizedKeyValue();
        // The stored key still holds the marker value, so the default list is built and its key is
        // written back to the STB. The next time this screen opens, the else branch runs.
        if ("INIT_PERSONAL_KEY_VALUE".equalsIgnoreCase(key)) {
            PersonalizationData.getInstance().setDefaultYList();
            STBAPIManager.getInstance().setPersonalizedKeyValue(PersonalizationData.getInstance().getDefaultPersonKey());
        } else {
            PersonalizationData.getInstance().setDefaultPersonKey(key);
            // A saved key that is no longer in the available list is replaced by the default, so
            // the STB never keeps a key that this screen cannot show.
            if(!PersonalizationData.getInstance().isAvailableKey()) {
                PersonalizationData.getInstance().setDefaultYList();
                STBAPIManager.getInstance().setPersonalizedKeyValue(PersonalizationData.getInstance().getDefaultPersonKey());
            }
        }


        // This reads the list after any reset above, so mIsValidPersonKey matches what was just
        // saved.
        mPersonKeyList = PersonalizationData.getInstance().getAvailableList();
        mIsValidPersonKey = !AndroidUtil.isListEmpty(mPersonKeyList);
    }

    private void initLayout(){
        LogUtil.debug("SettingUserLayout", "initLayout() called");

        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_user_root_layout);


        // The menu list is looked up under the root layout, so R.id.btv_setting_user_root_layout
        // must exist before this line runs.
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

        // The hour and minute dropdowns are found under mAutoSleepUseLayout, so that layout must
        // be looked up first.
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
        // The personalization keys are laid out in one horizontal row, not reversed;
        // requestFocusAtBootItem indexes into this manager.
        mPersonManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // The layout manager is set before the decoration and adapter are added, because the
        // RecyclerView needs it in place to measure its items.
        mPersonRecyclerView.setLayoutManager(mPersonManager);

        mPersonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Computed once when the decoration is built; 52.5dp becomes 105px at density 2.0.
            final int SIDE = AndroidUtil.changeDP2Pixel(52.5F);

            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets SIDE on its left and the last gets SIDE on its right, so the
                // row is padded at both ends while items between stay flush against each other.
                int itemCount = state.getItemCount(); // item 전체 개수
                // getChildAdapterPosition can return NO_POSITION (-1) for a view that is being
                // removed; -1 matches neither end here, so such a view gets no inset.
                int itemPosition = parent.getChildAdapterPosition(view); // 현재 view가 차지하고 있는 position값

                // With a single item, position 0 matches this branch first, so it gets only the
                // left inset and no right inset.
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

        // These setup calls run only after every view field above has been assigned, because each
        // of them reads those fields.
        setRadioButton();
        setLayout();
        setDropdownValue();
        setListener();
        setInitScrollBackground();
        setTOnLayout();
    }

}
