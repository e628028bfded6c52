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

// User settings screen.
public class SettingUserLayout extends PopupFragment {

    /**
     * Menu category codes that mCurrentType is set to. Each must stay distinct, so give any new
     * category an unused number.
     */
    private static final int type_start_screen = 1;
    private static final int type_live_setting = 2;
    private static final int type_auto_sleep = 3;
    private static final int type_personalization = 4;
    private static final int type_adv = 5;

    /**
     * These two codes continue the same numbering as the codes above, so they must not reuse 1 to
     * 5.
     */
    private static final int type_vod_mode = 6;
    private static final int type_channel_epg = 7;

    /**
     * The public keys are written the same as their names. Code that passes these flags in has to
     * use these constants rather than its own copies of the text.
     */
    public static final String FROM_PERSONALIZED_POPUP = "FROM_PERSONALIZED_POPUP";
    public static final String DATA_BOOLEAN_START_SCREEN = "DATA_BOOLEAN_START_SCREEN";

    /**
     * This holds the framework's selected-state attribute id, for building drawable state sets. It
     * is an attribute id, not a flag value.
     */
    protected int STATE_SELECTED = android.R.attr.state_selected;
    /**
     * Package-private field with default 0. 0 matches none of the type codes, so no category
     * counts as current until one is assigned.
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
    private boolean mIsFromPersonalizedKeyPopup;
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
     * The minute and hour keys differ (6 and 12), so they cannot be mixed up when stored or
     * compared.
     */
    private static final int MINUTE_KEY = 6;
    private static final int HOUR_KEY = 12;
    private int mAutoSleepMinKey;
    private int mAutoSleepHourKey;

    //광고설정
    private ConstraintLayout mAdvLayout;
    private DarkModeRadioButton mAdvUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;

    //수신기 개인화 키 설정
    private ConstraintLayout mPersonKeyLayout;
    private ArrayList<SSMBOOTPersonItem> mPersonKeyList;
    private RecyclerView mPersonRecyclerView;
    private SettingPersonAdapter mPersonAdapter;
    private LinearLayoutManager mPersonManager;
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





    private STBAPIManager mSTBAPIManager;

    /**
     * Both auto sleep flags start false, so the hour adjustment and the "in use" setting stay off
     * until set.
     */
    private boolean isAutoSleepHourPlus = false;
    private boolean isAutoSleepUseSetting = false;
    /**
     * This starts as the string "-1" rather than null, so equals() can be called on it before any
     * value is loaded.
     */
    private String mTONSetting="-1";
    private static final String LOGD = "SettingUserLayout";
    /**
     * These final fields have no initializer, so every constructor must assign both exactly once
     * or the class will not compile. They are message codes, so they must differ from each other
     * to be told apart.
     */
    final int MSG_SCROLL_TO_PERSONALIZED_KEY_MENU;
    final int MSG_BOOT_ITEM_SCROLL;
    private boolean mIsNewMenuNavi;
    /**
     * The handler that receives the two message codes above for the personalization key list.
     */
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


}
