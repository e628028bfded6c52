/*
 * Shows a full-screen system-settings page: a horizontal RecyclerView menu of five entries above a
 * shared panel of title, subtitle, a radio pair, control buttons and version and info rows. When a
 * menu entry gains focus, its view id is mapped to one of the type_* constants and
 * changeMenuLayout runs. That method resets the shared controls to a baseline, shows and positions
 * the subset that page needs, and stores the page in mCurrentType. The click, key and focus
 * listeners all branch on mCurrentType. Confirmation popups are opened with request codes, and
 * their answers come back through onResultBundle, which reboots, resets settings or starts a patch
 * check.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingMenuAdapter;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.player.MultiViewPlayer;
import com.evtavik.google.tv.player.playbar.VodPlayBar;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;

/**
 * The lifecycle order matters: onActivityCreated calls init, which reads the transition bundle,
 * and then initLayout, which binds views and the adapter and finishes with setLayout. setLayout
 * draws the entry page through changeMenuLayout(joinFocus).
 */
public class SettingSystemLayout extends PopupFragment {
    /**
     * Transition-bundle key for the menu position to focus on entry. init reads it with a default
     * of 0, which opens the power page.
     */
    public static final String DATA_INTEGER_FOCUS_MENU = "DATA_INTEGER_FOCUS_MENU";
    private static final String LOGD = "SettingSystemLayout";
    /**
     * Request codes passed to Popup.fullPopupTitle and matched again in onResultBundle. Each
     * popup-opening branch of ControlBtnClickListener uses one of them.
     */
    private static final int POPUP_RESULT_SWUGRADE = 311;
    private static final int POPUP_RESULT_OPTIMIZATION = 312;
    private static final int POPUP_RESULT_SETTIG_RESET = 313;

    //DATA_BOOLEAN_IS_HDDIEN_KEY 전달을 받으면 true 아니면 false
    private boolean mIsHddienKeyjoin = false;
    /**
     * Only read in this class. While it is true, setServiceUpdateView leaves the version-row
     * margins untouched, and the upgrade page also shows the IP type row.
     */
    private boolean mIsSmart3 = true;

    /**
     * Menu position focused shortly after layout. setLayout also passes it to changeMenuLayout as
     * a page type, which works because menu positions 0–4 equal the type_* values.
     */
    private int joinFocus = 0;

    private @interface LayerTyep {
    }

    /**
     * Each type value equals its menu adapter position and its menu view id minus 11100.
     * MenuFocusChangeListener, BtnOnKeyListener and onItemFocusManager all depend on this mapping,
     * so adding or reordering a menu entry means updating each of them.
     */
    public static final int type_power = 0; // power 설정
    public static final int type_sw_upgrade = 1; // sw 업그레이드
    public static final int type_optimization = 2; // 스텁 최적화
    public static final int type_reset_setting = 3; // 설정 초기화
    public static final int type_info = 4; // 셋톱박스 정보
    /**
     * Set when the remote or ZemPan update button is clicked. While it is true, the 500 ms focus
     * runnables skip clearing and re-querying the remote version text. Each runnable then resets
     * it to false.
     */
    private boolean isShowRemoteUpdate =false;
    /**
     * Gates the delayed focus request in setLayout so it does nothing while paused. init sets it
     * true as well as onResume, because setLayout's 50 ms message may be handled before onResume
     * runs.
     */
    private boolean mIsResumed;

    /**
     * Current page, one of type_*. Only changeMenuLayout writes it; every listener reads it to
     * decide what a key or click does.
     */
    int mCurrentType; // 현재 선택된 메뉴의 타입

    // Front
    @SuppressWarnings("unused")
    private ConstraintLayout mRootLayout, mRadioBg;
    private RecyclerView mMenuRecyclerView ;
    private LinearLayoutManager mLinearLayoutManager ;
    /**
     * mPowerContrlTextView belongs to a menu item view rather than this layout. It stays null
     * until mTextViewListener receives it from the adapter, which is why getSetting and
     * setPowerControlTextView check it before use.
     */
    private TextView mWebUIVersionText, mPowerContrlTextView, mInfoNUGUVersionText, mRemoteVersionText,mIpTypeText;
    private TextView mInfoModelNameText, mInfoSWVersionText, mInfoSWVersionDateText, mInfoUserIDText, mInfoMacText, mInfoSpaceText, mIptype,mRemoteVersion,mWebUIVersion;
    private TextView mInfoTitle, mInfoSub,mServiceVersion,mServiceVersionText,mSWVersionText,mSWVersion;
    private DarkModeButton mControlBtn1, mControlBtn2, mControlBtn3,mZemPanUpdateBtn;
    private TextView mSwUpdateInfo;
    private View mSwUpdateBar;
    private DarkModeRadioButton mRadioBtn1, mRadioBtn2;
    private ConstraintLayout mSystemLayout;
    /**
     * True from the moment the remote or ZemPan button gains focus until its 500 ms version query
     * runs. While it is true, those buttons' key listeners swallow left and right, so focus cannot
     * move away mid-request.
     */
    private boolean mIsRemoteVersionReqeusting = false;

    // Back
    @SuppressWarnings("unused")
    private STBAPIManager mSTBAPIManager;
    /**
     * Set once in initLayout and read by mTextViewListener to fetch the power-control text view.
     */
    private SettingMenuAdapter mAdapter;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_system;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle receiveBundle) {

    }

    /**
     * Sends the page-show navigation event before the layout is built. The current TV
     * power-control state is attached as an action body only when it reads "0" (disable) or "1"
     * (use). For any other value the body is dropped and the event is sent without it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        String tvPowerControl = STBAPIManager.getInstance().getTVPowerControl();

        if ("0".equalsIgnoreCase(tvPowerControl)) {
            actionBody.setConfig(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_DISABLE.getId());
        } else if ("1".equals(tvPowerControl)) {
            actionBody.setConfig(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_USE.getId());
        } else {
            actionBody = null;
        }
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING);
        if (null != actionBody) {
            naviBuilder.setActionBody(actionBody);
        }
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

        // init must come first, because setLayout (reached from initLayout) reads joinFocus, and
        // setSettingInfoData reads mSTBAPIManager, both of which init assigns.
        init();
        initLayout();
    }

    public void onResume() {
        LogUtil.info(LOGD,"onResume() called");
        super.onResume();
        // Allows the delayed focus message in setLayout to act again after a pause.
        mIsResumed = true;
    }

    public void onStart() {
        LogUtil.info(LOGD,"onStart() called");
        super.onStart();
    }

    public void onPause() {
        LogUtil.info(LOGD,"onPause() called");
        super.onPause();
        // Cleared so that a pending focus message from setLayout does nothing while the fragment
        // is paused.
        mIsResumed = false;
    }

    @Override
    public void onDestroy() {
        LogUtil.info(LOGD,"onDestroy() called");
        // Resets the check state in the RemoteUpdateCheckManager singleton, as changeMenuLayout
        // also does on every page switch, before the fragment itself is torn down.
        RemoteUpdateCheckManager.getInstance().ClearCheckVersion();
        super.onDestroy();
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called");

        mSTBAPIManager = STBAPIManager.getInstance();
        // With no position supplied, 0 is used, so the power page opens.
        joinFocus = getTransitionBundle().getInteger(DATA_INTEGER_FOCUS_MENU,0);
        // 전달을 받으면 true 아니면 false
        mIsHddienKeyjoin = getTransitionBundle().getBoolean("DATA_BOOLEAN_IS_HDDIEN_KEY",false);

        // Set here as well as in onResume, because setLayout's 50 ms focus message may run before
        // onResume.
        mIsResumed = true;
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_system_root_layout);
        mMenuRecyclerView = (RecyclerView) mRootLayout.findViewById(R.id.btv_setting_system_recycler_layout);
        mInfoTitle = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_info_title);
        mInfoSub = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_info_sub);
        mSWVersionText = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_sw_version_text);
        mWebUIVersionText = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_sw_webui_version_text);
        mRemoteVersionText = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_remote_version_text);
        mServiceVersionText = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_service_version_text);
        mIpTypeText = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_iptype_text);
        mSWVersion = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_sw_version);
        mWebUIVersion = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_sw_webui_version);
        mRemoteVersion = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_remote_version);
        mIptype = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_iptype);
        mServiceVersion = (TextView) mRootLayout.findViewById(R.id.btv_setting_system_service_version);
        mSwUpdateInfo =(TextView) mRootLayout.findViewById(R.id.btv_setting_system_sw_update_info_text);
        mSwUpdateBar = mRootLayout.findViewById(R.id.btv_setting_system_sw_update_bar);

        mControlBtn1 = (DarkModeButton) mRootLayout.findViewById(R.id.btv_setting_system_control_btn_1);
        mControlBtn2 = (DarkModeButton) mRootLayout.findViewById(R.id.btv_setting_system_control_btn_2);
        mControlBtn3 = (DarkModeButton) mRootLayout.findViewById(R.id.btv_setting_system_control_btn_3);
        mZemPanUpdateBtn = (DarkModeButton) mRootLayout.findViewById(R.id.btv_setting_system_zempan_update_btn);
        mRadioBg = (ConstraintLayout) mRootLayout.findViewById(R.id.btv_setting_system_radio_bg);
        mRadioBtn1 = (DarkModeRadioButton) mRootLayout.findViewById(R.id.btv_setting_system_radio_btn1);
        mRadioBtn2 = (DarkModeRadioButton) mRootLayout.findViewById(R.id.btv_setting_system_radio_btn2);

        // The info-panel texts are looked up inside mSystemLayout. That panel is only made visible
        // on the info page, but its texts are filled once here regardless.
        mSystemLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.btv_setting_system_setting_info_layout);
        mInfoModelNameText = (TextView) mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_model_name);
        mInfoSWVersionText = (TextView) mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_sw_version);
        mInfoSWVersionDateText = (TextView)mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_sw_version_date);
        mInfoNUGUVersionText = (TextView)mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_nugu_version);
        mInfoUserIDText = (TextView)mSystemLayout.findViewById(R.id.btv_setting_system_setting_user_id);
        mInfoMacText = (TextView)mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_mac);
        mInfoSpaceText = (TextView) mSystemLayout.findViewById(R.id.btv_setting_system_setting_info_space);

        // The adapter receives the menu click, key and focus listeners, so each menu item reports
        // back here. mTextViewListener lets the adapter call back once the power-control text view
        // exists.
        mAdapter = new SettingMenuAdapter(getActivity(), MenuOnClickListener, MenuOnKeyListener, MenuFocusChangeListener);
        mMenuRecyclerView.setAdapter(mAdapter);
        mAdapter.setinitTextViewListner(mTextViewListener);
        mAdapter.notifyDataSetChanged();

        // Horizontal and not reversed, so adapter position 0 is the leftmost entry. This is why
        // onItemFocusManager handles only DPAD_LEFT and DPAD_RIGHT.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Adds a 13 dp left gap before every item, including the first one.
        mMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AndroidUtil.changeDP2Pixel(13);
            }
        });
        mRadioBtn1.setOnClickListener(RadioBtnClickListener);
        mRadioBtn2.setOnClickListener(RadioBtnClickListener);
        mRadioBtn1.setOnKeyListener(BtnOnKeyListener);
        mRadioBtn2.setOnKeyListener(BtnOnKeyListener);
        mRadioBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
        mRadioBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
        // Pointing a view's next-focus id at itself stops D-pad focus from leaving at that edge.
        // Left from the first radio and right from the second radio keep focus where it is.
        mRadioBtn1.setNextFocusLeftId(mRadioBtn1.getId());
        mRadioBtn2.setNextFocusRightId(mRadioBtn2.getId());

        // Margins are adjusted first, the info panel is filled once, and then setLayout wires the
        // buttons and shows the entry page last.
        setServiceUpdateView();
        setSettingInfoData();
        setLayout();
    }

    private void setServiceUpdateView() {
        // Runs only when mIsSmart3 is false. It moves each version row, value and label together,
        // to fixed top margins of 348.5, 380.5, 412.5 and 444.5 dp, one row every 32 dp: service,
        // software, web UI, then remote.
        if (!mIsSmart3) {
            ConstraintLayout.LayoutParams mServiceVersionParam = (ConstraintLayout.LayoutParams) mServiceVersion
                    .getLayoutParams();
            mServiceVersionParam.topMargin = AndroidUtil.changeDP2Pixel(348.5f);
            mServiceVersion.setLayoutParams(mServiceVersionParam);

            ConstraintLayout.LayoutParams mServiceVersionTextParam = (ConstraintLayout.LayoutParams) mServiceVersionText
                    .getLayoutParams();
            mServiceVersionTextParam.topMargin = AndroidUtil.changeDP2Pixel(348.5f);
            mServiceVersionText.setLayoutParams(mServiceVersionTextParam);

            ConstraintLayout.LayoutParams mSwVersionParam = (ConstraintLayout.LayoutParams) mSWVersion
                    .getLayoutParams();
            mSwVersionParam.topMargin = AndroidUtil.changeDP2Pixel(380.5f);
            mSWVersion.setLayoutParams(mSwVersionParam);

            ConstraintLayout.LayoutParams mSwVersionTextParam = (ConstraintLayout.LayoutParams) mSWVersionText
                    .getLayoutParams();
            mSwVersionTextParam.topMargin = AndroidUtil.changeDP2Pixel(380.5f);
            mSWVersionText.setLayoutParams(mSwVersionTextParam);

            ConstraintLayout.LayoutParams mWebUiVersionParam = (ConstraintLayout.LayoutParams) mWebUIVersion
                    .getLayoutParams();
            mWebUiVersionParam.topMargin = AndroidUtil.changeDP2Pixel(412.5f);
            mWebUIVersion.setLayoutParams(mWebUiVersionParam);

            ConstraintLayout.LayoutParams mWebUIVersionTextParam = (ConstraintLayout.LayoutParams) mWebUIVersionText
                    .getLayoutParams();
            mWebUIVersionTextParam.topMargin = AndroidUtil.changeDP2Pixel(412.5f);
            mWebUIVersionText.setLayoutParams(mWebUIVersionTextParam);

            ConstraintLayout.LayoutParams mRemoteVersionParam = (ConstraintLayout.LayoutParams) mRemoteVersion
                    .getLayoutParams();
            mRemoteVersionParam.topMargin = AndroidUtil.changeDP2Pixel(444.5f);
            mRemoteVersion.setLayoutParams(mRemoteVersionParam);

            ConstraintLayout.LayoutParams mRemoteVersionTextParam = (ConstraintLayout.LayoutParams) mRemoteVersionText
                    .getLayoutParams();
            mRemoteVersionTextParam.topMargin = AndroidUtil.changeDP2Pixel(444.5f);
            mRemoteVersionText.setLayoutParams(mRemoteVersionTextParam);
        }
    }

    private void setLayout() {
        // Initial text only. changeMenuLayout replaces mControlBtn2's text per page: a fixed
        // remote-update label on the upgrade page and the speed-check title on the info page.
        mControlBtn2.setText(getString(R.string.f_setting_system_setting_info_info_internet_speed_check_btn_title));
        mRootLayout.setBackgroundColor(STBGlobal.getInstance() .getColor(R.color.surface_background));

        // focus 설정
        // control btn 4종류 동일
        mControlBtn1.setOnKeyListener(BtnOnKeyListener);
        mControlBtn2.setOnKeyListener(BtnOnKeyListener);
        mControlBtn3.setOnKeyListener(BtnOnKeyListener);
        mZemPanUpdateBtn.setOnKeyListener(BtnOnKeyListener);

        // All four buttons share one click listener, which branches on mCurrentType and on which
        // view was clicked.
        mControlBtn1.setOnClickListener(ControlBtnClickListener);
        mControlBtn2.setOnClickListener(ControlBtnClickListener);
        mControlBtn3.setOnClickListener(ControlBtnClickListener);
        mZemPanUpdateBtn.setOnClickListener(ControlBtnClickListener);

        // Self-referencing next-focus ids pin focus at the row edges. changeMenuLayout later
        // re-points right-focus of buttons 1 and 2 when more buttons are shown beside them.
        mControlBtn1.setNextFocusLeftId(mControlBtn1.getId());
        mControlBtn2.setNextFocusRightId(mControlBtn2.getId());
        mControlBtn3.setNextFocusLeftId(mControlBtn3.getId());
        mZemPanUpdateBtn.setNextFocusRightId(mZemPanUpdateBtn.getId());
        try{
            // findViewByPosition returns null until the item has been laid out, so focus is
            // requested from a message 50 ms later rather than immediately. If the view is still
            // null, the resulting exception is caught and printed, and the page opens without menu
            // focus.
            Handler mTimerHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        if(mIsResumed && mLinearLayoutManager != null){
                            mLinearLayoutManager.findViewByPosition(joinFocus).requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            mTimerHandler.sendEmptyMessageDelayed(1, 50);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Builds the entry page synchronously. When the delayed focus later lands on the menu
        // item, MenuFocusChangeListener calls changeMenuLayout again for the same type.
        changeMenuLayout(joinFocus);
    }

    /**
     * Syncs the radios with the stored value, only on the power and upgrade pages. On both pages
     * "1" selects radio 1 and "0" selects radio 2; on the power page the menu label is also set to
     * the used or non-used text. Any other value leaves everything unchanged. It is called from
     * changeMenuLayout, resetSetting and the adapter's text-view callback.
     */
    private void getSetting() {
        if (mCurrentType == type_power) {
            // TV 전원 연동설정 세팅
            String str = mSTBAPIManager.getTVPowerControl();
            if (str.equalsIgnoreCase("0")) {
                if(mPowerContrlTextView != null)
                mPowerContrlTextView.setText(R.string.f_setting_auth_non_used);

                mRadioBtn1.setSelected(false);
                mRadioBtn2.setSelected(true);
            } else if (str.equalsIgnoreCase("1")) {
                if(mPowerContrlTextView!= null)
                mPowerContrlTextView.setText(R.string.f_setting_auth_used);

                mRadioBtn1.setSelected(true);
                mRadioBtn2.setSelected(false);
            }
        } else if (mCurrentType == type_sw_upgrade) {
            // SW 업데이트 설정 세팅
            String str = mSTBAPIManager.getSwUpdate();
            if (str.equalsIgnoreCase("0")) {
                mRadioBtn1.setSelected(false);
                mRadioBtn2.setSelected(true);
            } else if (str.equalsIgnoreCase("1")) {
                mRadioBtn1.setSelected(true);
                mRadioBtn2.setSelected(false);
            }
        }
    }

    /**
     * Updates only the menu-item label, not the radios. resetSetting uses it after writing "1" to
     * TV power control, because getSetting touches the label only while the power page is showing.
     */
    private void setPowerControlTextView() {
        String str = mSTBAPIManager.getTVPowerControl();
        if (str.equalsIgnoreCase("0")) {
            if(mPowerContrlTextView != null)
            mPowerContrlTextView.setText(R.string.f_setting_auth_non_used);
        } else if (str.equalsIgnoreCase("1")) {
            if(mPowerContrlTextView!= null)
            mPowerContrlTextView.setText(R.string.f_setting_auth_used);
        }
    }


    /**
     * Each call starts from a baseline: button 1 visible, right-aligned and 352 dp from the top;
     * the radio background right-aligned at 356 dp; button 2 at left 469 and top 445; every
     * optional row hidden. This way no page's tweaks carry into the next page. The switch then
     * edits the same LayoutParams objects, and nothing is applied until the setLayoutParams calls
     * at the end.
     */
    private void changeMenuLayout(int type) {
        LogUtil.debug(LOGD, "ChangeMenuLayout() called, type - " + type);

        mCurrentType = type;

        ConstraintLayout.LayoutParams mControlBtn1Param = (ConstraintLayout.LayoutParams) mControlBtn1
                .getLayoutParams();
        mControlBtn1Param.rightToRight = mRootLayout.getId();
        mControlBtn1Param.leftMargin = 0;
        mControlBtn1Param.topMargin = AndroidUtil.changeDP2Pixel(352);

        ConstraintLayout.LayoutParams mRadioBgParam = (ConstraintLayout.LayoutParams) mRadioBg
                .getLayoutParams();
        mRadioBgParam.rightToRight = mRootLayout.getId();
        mRadioBgParam.leftMargin = 0;
        mRadioBgParam.topMargin = AndroidUtil.changeDP2Pixel(356);

        ConstraintLayout.LayoutParams mControlBtn2Param = (ConstraintLayout.LayoutParams) mControlBtn2
                .getLayoutParams();
        mControlBtn2Param.leftMargin = AndroidUtil.changeDP2Pixel(469);
        mControlBtn2Param.topMargin = AndroidUtil.changeDP2Pixel(445);

        ConstraintLayout.LayoutParams mZemPanUpdateBtnParam = (ConstraintLayout.LayoutParams) mZemPanUpdateBtn
                .getLayoutParams();
        mZemPanUpdateBtnParam.leftMargin = AndroidUtil.changeDP2Pixel(321);

        mControlBtn2.setVisibility(View.GONE);
        mControlBtn3.setVisibility(View.GONE);

        mSWVersionText.setVisibility(View.GONE);
        mWebUIVersionText.setVisibility(View.GONE);
        mRemoteVersionText.setVisibility(View.GONE);
        mIpTypeText.setVisibility(View.GONE);

        mRemoteVersion.setVisibility(View.GONE);
        mIptype.setVisibility(View.GONE);
        mSWVersion.setVisibility(View.GONE);
        mWebUIVersion.setVisibility(View.GONE);
        mSwUpdateInfo.setVisibility(View.GONE);
        mSwUpdateBar.setVisibility(View.GONE);
        mZemPanUpdateBtn.setVisibility(View.GONE);
        mSystemLayout.setVisibility(View.GONE);
        mRadioBg.setVisibility(View.GONE);

        mServiceVersionText.setVisibility(View.GONE);
        mServiceVersion.setVisibility(View.GONE);

        mControlBtn1.setVisibility(View.VISIBLE);
        mControlBtn1.setNextFocusRightId(mControlBtn1.getId());
        mControlBtn2.setNextFocusRightId(mControlBtn2.getId());

        // The upgrade page installs its own focus listener on button 2 and its own key listeners
        // on button 2 and the ZemPan button. Here they are removed or restored to the shared
        // BtnOnKeyListener, so other pages get the default behaviour.
        mControlBtn2.setOnFocusChangeListener(null);
        mZemPanUpdateBtn.setOnKeyListener(BtnOnKeyListener);
        mControlBtn2.setOnKeyListener(BtnOnKeyListener);
        // Resets the remote version check state on every page change, as onDestroy also does.
        RemoteUpdateCheckManager.getInstance().ClearCheckVersion();

        switch (type) {
            case type_power: {
                mInfoTitle.setText(R.string.f_setting_system_content_hdmi_info_title);
                mInfoSub.setText(R.string.f_setting_system_content_hdmi_info_subtext);
                // The power page shows only the radio pair. MenuOnClickListener and a DOWN key on
                // the menu therefore send focus to mRadioBtn1 for this type instead of a button.
                mControlBtn1.setVisibility(View.GONE);

                mRadioBg.setVisibility(View.VISIBLE);

                getSetting();
            }
            break;
            case type_sw_upgrade: {
                mRadioBg.setVisibility(View.VISIBLE);
                // A value of -1 equals ConstraintLayout.LayoutParams.UNSET and drops the
                // right-to-parent constraint. The radios are then placed by a 159.5 dp left margin
                // at a 412.5 dp top, below the button row at 321 dp.
                mRadioBgParam.rightToRight = -1;
                mRadioBgParam.leftMargin = AndroidUtil.changeDP2Pixel(159.5f);
                mRadioBgParam.topMargin = AndroidUtil.changeDP2Pixel(412.5f);

                mInfoTitle.setText(R.string.f_setting_system_sw_upgrade_info_title);
                mInfoSub.setText(R.string.f_setting_system_sw_upgrade_info_subtext);
                mControlBtn1.setText(getString(R.string.f_setting_system_sw_upgrade_info_control_btn));

                mControlBtn2.setText("리모컨 업데이트");
                mSWVersionText.setText(getSWVersion());
                mSWVersionText.setVisibility(View.VISIBLE);

                mWebUIVersionText.setText(STBAPIManager .getInstance().getG2webUIVersion());
                mWebUIVersionText.setVisibility(View.VISIBLE);

                mRemoteVersionText.setVisibility(View.VISIBLE);
                mRemoteVersion.setVisibility(View.VISIBLE);

                // The service version shown is a fixed literal, not a value read from the box.
                mServiceVersionText.setText("5.4.2");
                mServiceVersionText.setVisibility(View.VISIBLE);

                mSwUpdateInfo.setVisibility(View.VISIBLE);
                mSwUpdateBar.setVisibility(View.VISIBLE);
                mServiceVersion.setVisibility(View.VISIBLE);
                mSWVersion.setVisibility(View.VISIBLE);
                mWebUIVersion.setVisibility(View.VISIBLE);
                // The IP type row is shown only when mIsSmart3 is true. getIpType picks its label
                // from the IPTV type.
                if(mIsSmart3){
                    mIpTypeText.setVisibility(View.VISIBLE);
                    mIptype.setVisibility(View.VISIBLE);
                    mIpTypeText.setText(getIpType());
                }

                // When isConnectRemote returns 2 or 3, three 132.5 dp buttons sit in a row at left
                // margins 38, 179.5 and 321 (the baseline ZemPan margin), for example 38 + 132.5 =
                // 170.5, leaving a 9 dp gap. Focus then runs button 1 → button 2 → ZemPan.
                // Otherwise only two buttons show, at 159.5 and 300.5 dp, and button 2 becomes the
                // right edge.
                if(3 == RemoteUpdateCheckManager.getInstance().isConnectRemote()
                        || 2 == RemoteUpdateCheckManager.getInstance().isConnectRemote()){
                    mControlBtn2.setVisibility(View.VISIBLE);
                    mControlBtn1.setNextFocusRightId(mControlBtn2.getId());
                    mControlBtn2.setNextFocusRightId(mZemPanUpdateBtn.getId());

                    mZemPanUpdateBtn.setVisibility(View.VISIBLE);
                    mControlBtn1Param.rightToRight = -1;
                    mControlBtn1Param.leftMargin = AndroidUtil.changeDP2Pixel(38);
                    mControlBtn1Param.topMargin = AndroidUtil.changeDP2Pixel(321);
                    mControlBtn1Param.width = AndroidUtil.changeDP2Pixel(132.5f);
                    mControlBtn2Param.leftMargin = AndroidUtil.changeDP2Pixel(179.5f);
                    mControlBtn2Param.topMargin = AndroidUtil.changeDP2Pixel(321);
                    mControlBtn2Param.width = AndroidUtil.changeDP2Pixel(132.5f);
                }else{
                    mControlBtn2.setVisibility(View.VISIBLE);
                    mControlBtn1.setNextFocusRightId(mControlBtn2.getId());
                    mControlBtn2.setNextFocusRightId(mControlBtn2.getId());
                    mZemPanUpdateBtn.setVisibility(View.GONE);
                    mControlBtn1Param.rightToRight = -1;
                    mControlBtn1Param.leftMargin = AndroidUtil.changeDP2Pixel(159.5f);
                    mControlBtn1Param.topMargin = AndroidUtil.changeDP2Pixel(321);
                    mControlBtn1Param.width = AndroidUtil.changeDP2Pixel(132.5f);
                    mControlBtn2Param.leftMargin = AndroidUtil.changeDP2Pixel(300.5f);
                    mControlBtn2Param.topMargin = AndroidUtil.changeDP2Pixel(321);
                    mControlBtn2Param.width = AndroidUtil.changeDP2Pixel(132.5f);
                }

                // On focus, it waits 500 ms. Then, unless a click has just set isShowRemoteUpdate,
                // it clears mRemoteVersionText and asks RemoteUpdateCheckManager to fill it for
                // the remote's model and address. mIsRemoteVersionReqeusting turns true right
                // after posting and false inside the runnable, which bounds the time left and
                // right keys are blocked.
                mControlBtn2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            mRemoteVersionText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isShowRemoteUpdate) {
                                        mRemoteVersionText.setText("");
                                        RemoteUpdateCheckManager.getInstance().getRemoteVersion(mRemoteVersionText,
                                                RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel()
                                                ,RemoteUpdateCheckManager.getInstance().getRemoteUpdateAddress());
                                    }
                                    mIsRemoteVersionReqeusting = false;
                                    isShowRemoteUpdate = false;
                                }
                            },500);
                            mIsRemoteVersionReqeusting = true;
                        }
                    }
                });

                // The left/right test comes before the action check, so both down and up events
                // are swallowed while a check runs or a query is pending. UP jumps to menu
                // position 1, the upgrade entry. DOWN breaks out and returns false, so default
                // handling applies.
                mControlBtn2.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (RemoteUpdateCheckManager.getInstance().getIsCheckVersion() || mIsRemoteVersionReqeusting)){
                            return true;
                        }
                        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                            switch ( keyCode ) {
                                case KeyEvent.KEYCODE_DPAD_DOWN :
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    mLinearLayoutManager.findViewByPosition(1).requestFocus();
                                    return true;
                            }
                        }
                    return false;
                    }
                });

                // Same timing and flags as button 2's focus listener, but the version is queried
                // with the ZemPan model and address instead.
                mZemPanUpdateBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            mRemoteVersionText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isShowRemoteUpdate) {
                                        mRemoteVersionText.setText("");
                                        RemoteUpdateCheckManager.getInstance().getRemoteVersion(mRemoteVersionText,
                                                RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel()
                                                ,RemoteUpdateCheckManager.getInstance().getZemPanUpdateAddress());
                                    }
                                    mIsRemoteVersionReqeusting =false;
                                    isShowRemoteUpdate = false;
                                }
                            },500);
                            mIsRemoteVersionReqeusting = true;
                        }
                    }
                });

                // Same key rules as button 2's listener: left and right are blocked during a check
                // or pending query, and UP returns to menu position 1.
                mZemPanUpdateBtn.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (RemoteUpdateCheckManager.getInstance().getIsCheckVersion() || mIsRemoteVersionReqeusting)){
                            return true;
                        }
                        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                            switch ( keyCode ) {
                                case KeyEvent.KEYCODE_DPAD_DOWN :
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    mLinearLayoutManager.findViewByPosition(1).requestFocus();
                                    return true;
                            }
                        }
                        return false;
                    }
                });

                // Syncs the radios with getSwUpdate; no menu label is involved on this page.
                getSetting();
            }
            break;
            case type_optimization: {
                mInfoTitle.setText(R.string.f_setting_system_optimization_info_title);
                mInfoSub.setText(R.string.f_setting_system_optimization_info_subtext);
                mControlBtn1.setText(getString(R.string.f_setting_system_optimization_info_control_btn));

                // Only the width changes here; the position stays at the right-aligned baseline.
                mControlBtn1Param.width = AndroidUtil.changeDP2Pixel(132.5f);
            }
            break;
            case type_reset_setting: {
                mInfoTitle.setText(R.string.f_setting_system_setting_reset_info_title);
                mInfoSub.setText(R.string.f_setting_system_setting_reset_info_subtext);
                mControlBtn1.setText(getString(R.string.f_setting_system_setting_reset_info_control_btn));

                mControlBtn1Param.width = AndroidUtil.changeDP2Pixel(132.5f);
            }
            break;
            // The info page hides button 1 but applies its LayoutParams to button 3 (left 327.5,
            // top 445, width 132.5). Button 2 keeps the baseline left of 469, so the two sit side
            // by side: 327.5 + 132.5 = 460, 9 dp before button 2. Right from button 3 moves to
            // button 2.
            case type_info: {
                mControlBtn1Param.rightToRight = -1;
                mControlBtn1Param.topMargin = AndroidUtil.changeDP2Pixel(445);
                mControlBtn1Param.leftMargin = AndroidUtil.changeDP2Pixel(327.5f);
                mControlBtn1Param.width = AndroidUtil.changeDP2Pixel(132.5f);

                mControlBtn2.setText(getString(R.string.f_setting_system_setting_info_info_internet_speed_check_btn_title));
                mControlBtn3.setText(getString(R.string.f_setting_system_setting_info_info_ip_btn_title));
                mControlBtn3.setNextFocusRightId(mControlBtn2.getId());

                mControlBtn1.setVisibility(View.GONE);
                mControlBtn2.setVisibility(View.VISIBLE);
                mControlBtn3.setVisibility(View.VISIBLE);
                mSystemLayout.setVisibility(View.VISIBLE);
                mInfoTitle.setText(R.string.f_setting_system_setting_info_info_title);
                mInfoSub.setText(R.string.f_setting_system_setting_info_info_subtext);

            }
            break;
            default: {
            }
        }
        // Button 1's edited params go to button 3 on the info page and to button 1 on every other
        // page. The other three params objects are always applied.
        if (type == type_info) {
            mControlBtn3.setLayoutParams(mControlBtn1Param);
        } else {
            mControlBtn1.setLayoutParams(mControlBtn1Param);
        }
        mZemPanUpdateBtn.setLayoutParams(mZemPanUpdateBtnParam);
        mControlBtn2.setLayoutParams(mControlBtn2Param);
        mRadioBg.setLayoutParams(mRadioBgParam);

    }

    /**
     * Called once from initLayout, so the info panel is not refreshed when pages change.
     */
    private void setSettingInfoData() {
        mInfoModelNameText.setText(mSTBAPIManager.getModelName());
        mInfoSWVersionText.setText(mSTBAPIManager.getFullFirmwareVersion());
        mInfoSWVersionDateText.setText("(" + mSTBAPIManager.getFirmwareUpdateDate() + ")");
        setNUGUVersion();
        mInfoUserIDText.setText(mSTBAPIManager.getUserId());
        mInfoMacText.setText(mSTBAPIManager.getMacAddress());
        setStorageSpace();
    }

    /**
     * Reads the versionName of a fixed installed package. If that package is absent,
     * NameNotFoundException is printed and the text keeps its layout default.
     */
    private void setNUGUVersion(){
        try {
            String nuguVersion = getActivity().getPackageManager().getPackageInfo("com.skt.aidev.nugustb", 0).versionName;
            mInfoNUGUVersionText.setText(nuguVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each size string is treated as GB unless a "B" remains after removing "GB", in which case it
     * is treated as MB and divided by 1024. For example, "32GB" becomes "32", giving 32.0, while
     * "512MB" still contains B and gives 512 / 1024 = 0.5.
     */
    private void setStorageSpace() {
        try {
            float totalSpaceGb = 0f;
            float freeSpaceGb = 0f;
            if (STBAPIManager.getInstance().getDiskTotalSpace()
                    .replace("GB", "").indexOf("B") == -1)
                totalSpaceGb = Float.valueOf(STBAPIManager.getInstance()
                        .getDiskTotalSpace().replace("GB", ""));
            else
                totalSpaceGb = Float.valueOf(STBAPIManager
                        .getInstance().getDiskTotalSpace().replace("MB", "")) / 1024;
            if (STBAPIManager.getInstance().getDiskFreeSpace().replace("GB", "")
                    .indexOf("B") == -1)
                freeSpaceGb = Float.valueOf(STBAPIManager.getInstance()
                        .getDiskFreeSpace().replace("GB", ""));
            else
                freeSpaceGb = Float.valueOf(STBAPIManager.getInstance()
                        .getDiskFreeSpace().replace("MB", "")) / 1024;

            // The total is formatted with one decimal and the used space with two. For example,
            // total 32 and free 20.5 give "32.0GB", then the in-text, "11.50GB" and the used-text.
            // String.format uses the default locale. Any exception, such as a number that fails to
            // parse, is logged and the text is left unchanged.
            String total = String.format("%.1f", totalSpaceGb);
            String space_in = getResources().getString(R.string.f_setting_system_setting_info_space_in);
            String used = String.format("%.2f", totalSpaceGb - freeSpaceGb);
            String space_used = getResources().getString(R.string.f_setting_system_setting_info_space_used);

            mInfoSpaceText.setText(total + "GB" + space_in + used + "GB" + space_used);

        } catch (Exception e) {
            LogUtil.debug(LOGD, " [SettingDeviceInfo] initDefaultSetting StorageSpace error. " + e.toString());
        }
    }

    /**
     * Returns the firmware version followed by the update date in parentheses. A null or empty
     * date becomes "0", for example "x(0)".
     */
    private String getSWVersion() {
        StringBuilder version = new StringBuilder();
        version.append(STBAPIManager.getInstance().getFullFirmwareVersion()).append("(");
        String builddate = STBAPIManager.getInstance().getFirmwareUpdateDate();
        if (TextUtils.isEmpty(builddate)) {
            builddate = "0";
        }
        version.append(builddate).append(")");
        return version.toString();
    }

    /**
     * Returns the first fixed label only when the IPTV type equals "2" (case ignored); any other
     * value, including null, yields the second label.
     */
    private String getIpType() {
        String ipType = "";
        if ( "2".equalsIgnoreCase(STBAPIManager.getInstance().getIPTVType()) ) {
            ipType = "B tv pop";
        } else {
            ipType = "B tv";
        }
        return ipType;
    }

    /**
     * Restores a fixed set of box settings through STBAPIManager. The radios and the power label
     * are refreshed midway, after setTVPowerControl("1") and setSwUpdate("0"). getSetting only
     * changes the radios if the power or upgrade page is showing; the label is updated through
     * setPowerControlTextView either way.
     */
    public void resetSetting() {
        // Must run before setAutoSleep("0"), because the alarm to remove is identified by the
        // current auto-sleep value passed here.
        SettingAlarmManager.removeAutoSleepAlarm(getActivity(), mSTBAPIManager.getAutoSleep());
        mSTBAPIManager.setAutoSleep("0");
        mSTBAPIManager.setAutoHomeMode("5");
        // The NADS broadcast is sent only when the NADS setting currently reads "0", and it is
        // addressed to one package via setPackage.
        if (mSTBAPIManager.getNADSSetting().equalsIgnoreCase("0")) {
            LogUtil.info("NADS", "send IF-MSP-003 true");
            Intent intent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_003);
            intent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
            intent.putExtra("isPersonalisedAd", true);
            getActivity().sendBroadcast(intent);
        }
        mSTBAPIManager.setVodContinueMode("VOD_CONTINUE");
        mSTBAPIManager.setDisplayResolusion(11);
        mSTBAPIManager.setTVPowerControl("1");
        mSTBAPIManager.setHDMIAudioMode(1);
        mSTBAPIManager.setVideoScalingMode(0);
        mSTBAPIManager.resetColorInfo();
        mSTBAPIManager.setStartScreen("0");
        mSTBAPIManager.setMultiViewScreenType(MultiViewPlayer.MultiViewType.TYPE_1);
        mSTBAPIManager.setMyChannel1("");
        mSTBAPIManager.setMyChannel2("");
        mSTBAPIManager.setLiveChannelInfo("5");
        mSTBAPIManager.setWingUse("1");
        mSTBAPIManager.setWingGuideVisible("1");
        mSTBAPIManager.setAutoPreviewPlay("1");
        mSTBAPIManager.setSwUpdate("0");
        getSetting();
        setPowerControlTextView();
        mSTBAPIManager.setKrLanguage("KOREAN_SOUND_LANGUAGE_INITIAL");// 한국어 다중음성 해제(로컬 저장용)
        mSTBAPIManager.setEtcLanguage("ETC_SOUND_LANGUAGE_INITIAL");// 기타언어 다중음성 해제(로컬 저장용)
        VodPlayBar.Companion.setSubTitleLangCaching("NOT_SHOW_SUBTITLE");
        mSTBAPIManager.setVODSubtitleFontSize("");
        mSTBAPIManager.setPersonalizedKeyValue("INIT_PERSONAL_KEY_VALUE");
    }

    /**
     * Acts only when the popup returned an event type and that type is LEFT_TYPE; a missing
     * request code defaults to -1 and matches nothing. Optimization reboots the box. Reset runs
     * resetSetting and then shows a toast. Upgrade calls checkNeedUpgrade(5) when a patch is
     * possible, and otherwise shows a toast.
     */
    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        Object eventType = resultBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
        if (eventType != null) {
            //request 코드를 확인하여 처리해 준다.
            int requestCode = resultBundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE", -1);
            LogUtil.debug(LOGD, "onResultBundle request code : " + requestCode);
            if(eventType.equals(GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE)) {
                if (requestCode == POPUP_RESULT_OPTIMIZATION) {
                    mSTBAPIManager.reboot();
                } else if (requestCode == POPUP_RESULT_SETTIG_RESET) {
                    resetSetting();
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_system_reset_toast));
                } else if (requestCode == POPUP_RESULT_SWUGRADE) {

                    if (PatchManager.getInstance().isPossiblePatch()) {
                        PatchManager.getInstance().checkNeedUpgrade(5);
                    } else {
                        AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_system_sw_upgrade_non_exist_toast));
                    }
                }
            }
        }
    }

    /**
     * Converts the view id to an adapter position and moves one step left or right, wrapping at
     * both ends. Left from id 11100 goes to position 4, and right from 11104 goes to 0. For
     * example, left from 11102 requests position 1. It always returns true, so the default focus
     * search never moves focus as well.
     */
    private boolean onItemFocusManager(View view,int keyCode) {
        LogUtil.debug(LOGD, "onItemFocusManager view : " + view + ", keyCode : " + keyCode);
        int viewId = view.getId();
        // 메뉴 뷰 id 는 11100 부터 순서대로 부여된다.
        int position = viewId - 11100;

        SettingMenuHolder blockHolder = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);

        LogUtil.debug(LOGD, "onItemFocusManager viewId : " + viewId + ", position : " + position);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                LogUtil.debug(LOGD, "onItemFocusManager KEYCODE_DPAD_LEFT");
                int firstViewId = 11100;
                if (viewId == firstViewId) {
                    LogUtil.debug(LOGD, "onItemFocusManager view is first item");
                    onItemFocusScrollManager(blockHolder, 4, keyCode);
                    return true;
                }
                onItemFocusScrollManager(blockHolder, position - 1, keyCode);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                LogUtil.debug(LOGD, "onItemFocusManager KEYCODE_DPAD_LEFT");
                int lastViewId = 11104;
                LogUtil.debug(LOGD, "onItemFocusManager lastViewId : 111004");
                if (viewId == lastViewId) {
                    onItemFocusScrollManager(blockHolder, 0, keyCode);
                    LogUtil.debug(LOGD, "onItemFocusManager KEYCODE_DPAD_LEFT view is last item");
                    return true;
                }
                onItemFocusScrollManager(blockHolder, position + 1, keyCode);
                break;

        }
        return true;
    }


    /**
     * Moves focus to position, scrolling first when needed. If the target is at the edge of the
     * completely visible range and more items exist beyond it, completeVisibleItemPosition names
     * the next item outward so one more item scrolls into view. For example, if items 1–3 are
     * fully visible and left targets 1, it scrolls to 0 and then focuses 1. If no scroll is needed
     * and the holder exists, focus is given immediately.
     */
    private void onItemFocusScrollManager(SettingMenuHolder blockHolder, int position, int keyCode) {
        LogUtil.debug(LOGD, "onItemFocusScrollManager requestPosition : " + position);
        if (mMenuRecyclerView == null || mLinearLayoutManager == null) {
            LogUtil.debug(LOGD, "onItemFocusScrollManager blockHolder parameter is null");
            return;
        }
        // Both values are -1 when no item is completely visible, so neither edge test matches and
        // the target is focused without an extra scroll.
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.getItemCount() - 1;

        int completeVisibleItemPosition = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                LogUtil.debug(LOGD, "onItemFocusScrollManager firstVisibleItemPosition : " + firstVisibleItemPosition);
                if (firstVisibleItemPosition != 0 && position == firstVisibleItemPosition) {
                    completeVisibleItemPosition = position - 1;
                } else {
                    completeVisibleItemPosition = -1;
                }
            }
            break;

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                LogUtil.debug(LOGD, "onItemFocusScrollManager lastVisibleItemPosition : " + lastVisibleItemPosition + ", lastPosition : " + lastPosition);
                if (lastVisibleItemPosition != lastPosition && position == lastVisibleItemPosition) {
                    completeVisibleItemPosition = position + 1;
                } else {
                    completeVisibleItemPosition = -1;
                }
            }
            break;
        }
        final int requestPosition = position;
        SettingMenuHolder itemHolder = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(requestPosition);
        // No holder means the target is not laid out, so it is scrolled to directly, and focus is
        // left to the layout listener below.
        if (itemHolder == null) {
            LogUtil.debug(LOGD, "onItemFocusScrollManager itemHolder is null");
            mLinearLayoutManager.scrollToPosition(requestPosition);
        } else {
            if (completeVisibleItemPosition == -1){
                itemHolder.mRootLayout.requestFocus();
                return;
            }
            mLinearLayoutManager.scrollToPosition(completeVisibleItemPosition);
        }

        // The listener removes itself on the first layout after the scroll, so it fires once per
        // request. isAlive is checked because an observer obtained from a view can stop being
        // valid.
        ViewTreeObserver viewTreeObserver = mMenuRecyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewTreeObserver.isAlive()) {
                    LogUtil.info(LOGD, "onItemFocusScrollManager ViewTreeObserver");
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    // FOCUS_AFTER_DESCENDANTS lets the requested item, rather than the
                    // RecyclerView itself, take focus.
                    mMenuRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    View reqestFocusView = mLinearLayoutManager.findViewByPosition(requestPosition);
                    // If the target is still not found after layout, focus stays where it was; the
                    // activity check only logs before returning.
                    if (reqestFocusView == null) {
                        LogUtil.debug(LOGD, "onItemFocusScrollManager ViewTreeObserver findViewByPosition view is null");
                        if (!isAdded() || getActivity() == null) {
                            LogUtil.debug(LOGD, "onItemFocusScrollManager ViewTreeObserver Activity is null");
                            return;
                        }
                    } else {
                        reqestFocusView.requestFocus();
                    }
                } else {
                    LogUtil.error(LOGD, "onItemFocusScrollManager ViewTreeObserver viewTreeObserver.isAlive : false");
                }
            }
        });
    }

    /**
     * Marks the clicked menu item selected and moves focus into that page's controls: the first
     * radio on the power page, button 3 on the info page, and button 1 otherwise. A DOWN key in
     * MenuOnKeyListener does the same. MenuFocusChangeListener clears the selected mark when focus
     * returns to the menu.
     */
    private View.OnClickListener MenuOnClickListener = v -> {
        v.setSelected(true);
        if (mCurrentType == type_power) {
            mRadioBtn1.requestFocus();
        } else if (mCurrentType == type_info) {
            mControlBtn3.requestFocus();
        } else {
            mControlBtn1.requestFocus();
        }
    };

    /**
     * Branches on mCurrentType and on the clicked view. The power page has no case, so its buttons
     * do nothing here.
     */
    private View.OnClickListener ControlBtnClickListener = v -> {

        LogUtil.debug(LOGD, "ControlBtnClickListener - mCurrentType : " + mCurrentType);

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();

        switch (mCurrentType) {
            case type_sw_upgrade: {
                if (v == mControlBtn1) {
                    // The builder carries the navigation event for the popup page. It is handed to
                    // Popup.fullPopupTitle with the request code that onResultBundle later
                    // matches.
                    naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING_SERVICE_UPGRADE_RUN).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING_SERVICE_UPGRADE_RUN);
                    Popup.fullPopupTitle(getActivity(),
                            getResources().getString(R.string.f_setting_system_sw_upgrade_info_title),
                            getResources().getString(R.string.f_setting_system_sw_upgrade_popup_desc),
                            getResources().getString(R.string.f_setting_system_sw_upgrade_popup_btn),
                            getResources().getString(R.string.popup_btn_cancel),
                            POPUP_RESULT_SWUGRADE,
                            naviBuilder);
                }else if(v == mControlBtn2 || v == mZemPanUpdateBtn) {
                    // Set before any check starts, so the pending 500 ms focus runnable will not
                    // clear the version text; the runnable resets it afterward.
                    isShowRemoteUpdate = true;
                    if( v == mControlBtn2 )
                    {
                        String str = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
                        String strAddress = RemoteUpdateCheckManager.getInstance().getRemoteUpdateAddress();
                        // An empty remote model shows a fixed toast instead of starting a check. A
                        // check that is already running makes the click return without starting
                        // another one.
                        if(TextUtils.isEmpty(str)){
                            AndroidUtil.showToast(getActivity(), "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
                        }else{
                            if(RemoteUpdateCheckManager.getInstance().getIsCheckVersion())
                            {
                                return;
                            }
                            RemoteUpdateCheckManager.getInstance().checkRemoteVersion(str,strAddress);
                        }
                    }else if( v == mZemPanUpdateBtn ){
                        String str = RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel();
                        String strAddress = RemoteUpdateCheckManager.getInstance().getZemPanUpdateAddress();

                        if(RemoteUpdateCheckManager.getInstance().getIsCheckVersion())
                        {
                            return;
                        }
                        RemoteUpdateCheckManager.getInstance().checkRemoteVersion(str,strAddress);
                    }
                }
            }
            break;
            case type_reset_setting: {
                naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING_INITIALIZE_RUN).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING_INITIALIZE_RUN);
                Popup.fullPopupTitle(getActivity(),
                        getResources().getString(R.string.f_setting_system_reset_setting_popup_title),
                        getResources().getString(R.string.f_setting_system_reset_setting_popup_desc),
                        getResources().getString(R.string.f_setting_system_reset_setting_popup_btn),
                        getResources().getString(R.string.popup_btn_cancel),
                        POPUP_RESULT_SETTIG_RESET,
                        naviBuilder);
            }
            break;
            case type_optimization: {
                naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING_STB_OPTIMIZATIONI_RUN).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING_STB_OPTIMIZATIONI_RUN);
                Popup.fullPopupTitle(getActivity(),
                        getResources().getString(R.string.f_setting_system_optimization_popup_title),
                        getResources().getString(R.string.f_setting_system_optimization_popup_desc),
                        getResources().getString(R.string.f_setting_system_optimization_popup_btn),
                        getResources().getString(R.string.popup_btn_cancel),
                        POPUP_RESULT_OPTIMIZATION,
                        naviBuilder);
            }
            break;
            case type_info: {
                if (v == mControlBtn3) {
                    // The info page opens its two sub-popups through sendBundle: button 3 opens
                    // the box info popup and button 2 the internet speed check.
                    sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SETTING_STB_INFO));
                } else if (v == mControlBtn2) {
                    sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_INTERNET_SPEED_CHECK));
                }
            }
            break;
        }
    };

    /**
     * On the power page it writes "1" or "0" to TV power control. The radios and the menu label
     * change only when the write returns true. If the page was entered with the hidden-key flag,
     * setHiddenChangePowerControl is also given "1" in both branches. On the upgrade page the
     * software-update value is written and the radios change without checking a result.
     */
    private View.OnClickListener RadioBtnClickListener = v -> {

        LogUtil.debug(LOGD, "RadioBtnClickListener - mCurrentType : " + mCurrentType);

        if (mCurrentType == type_power) {
            // TV 전원 연동설정 세팅
            if (v == mRadioBtn1) {
                boolean isSet = mSTBAPIManager.setTVPowerControl("1");
                if (isSet) {
                    if(mIsHddienKeyjoin){
                        mSTBAPIManager.setHiddenChangePowerControl("1");
                    }

                    mPowerContrlTextView.setText(R.string.f_setting_auth_used);
                    mRadioBtn1.setSelected(true);
                    mRadioBtn2.setSelected(false);
                }
            } else if (v == mRadioBtn2) {
                boolean isSet = mSTBAPIManager.setTVPowerControl("0");
                if (isSet) {
                    if(mIsHddienKeyjoin){
                        mSTBAPIManager.setHiddenChangePowerControl("1");
                    }

                    mPowerContrlTextView.setText(R.string.f_setting_auth_non_used);
                    mRadioBtn1.setSelected(false);

                    mRadioBtn2.setSelected(true);
                }
            }
        } else if (mCurrentType == type_sw_upgrade) {
            // SW 업데이트 설정 세팅
            if (v == mRadioBtn1) {
                mSTBAPIManager.setSwUpdate("1");
                mRadioBtn1.setSelected(true);
                mRadioBtn2.setSelected(false);
            } else if (v == mRadioBtn2) {
                mSTBAPIManager.setSwUpdate("0");
                mRadioBtn1.setSelected(false);
                mRadioBtn2.setSelected(true);
            }
        }
    };

    /**
     * Reacts only to ACTION_DOWN. Left and right go to onItemFocusManager and are always consumed.
     * DOWN marks the item selected and enters the page controls, the same as a click. UP and all
     * other keys return false for default handling.
     */
    private View.OnKeyListener MenuOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return onItemFocusManager(v, keyCode);

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return onItemFocusManager(v, keyCode);

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        v.setSelected(true);

                        if (mCurrentType == type_power) {
                            mRadioBtn1.requestFocus();
                        } else if (mCurrentType == type_info) {
                            mControlBtn3.requestFocus();
                        } else {
                            mControlBtn1.requestFocus();
                        }
                        return true;
                }
            }

            return false;
        }
    };

    /**
     * UP returns focus to the menu item of the current page, at the position equal to the type
     * value. On the upgrade page the radios, which sit below the button row (412.5 versus 321 dp),
     * go up to button 1 instead. Every UP down-event is consumed; other keys pass through.
     */
    private View.OnKeyListener BtnOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mCurrentType == type_power) {
                            mLinearLayoutManager.findViewByPosition(0).requestFocus();
                        }else if (mCurrentType == type_sw_upgrade) {
                            if (v == mRadioBtn1 || v == mRadioBtn2) {
                                mControlBtn1.requestFocus();
                            } else {
                                mLinearLayoutManager.findViewByPosition(1).requestFocus();
                            }
                        } else if (mCurrentType == type_reset_setting) {
                            mLinearLayoutManager.findViewByPosition(3).requestFocus();
                        } else if (mCurrentType == type_optimization) {
                            mLinearLayoutManager.findViewByPosition(2).requestFocus();
                        } else if (mCurrentType == type_info) {
                            mLinearLayoutManager.findViewByPosition(4).requestFocus();
                        }
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Maps the focused menu view id to a page, id minus 11100 (for example 11103 opens the reset
     * page), and rebuilds the panel. Unknown ids are ignored. The selected mark set when focus
     * moved down is cleared here.
     */
    private View.OnFocusChangeListener MenuFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                LogUtil.debug(LOGD, "MenuFocusChangeListener called ");
                v.setSelected(false);
                int viewId = v.getId();

                if (viewId == 11101) {
                    changeMenuLayout(type_sw_upgrade);
                } else if (viewId == 11102) {
                    changeMenuLayout(type_optimization);
                } else if (viewId == 11103) {
                    changeMenuLayout(type_reset_setting);
                } else if (viewId == 11104) {
                    changeMenuLayout(type_info);
                } else if (viewId == 11100) {
                    changeMenuLayout(type_power);
                }
            }
        }
    };

    /**
     * bringToFront moves the focused radio to the top of its parent's drawing order so it draws
     * above its sibling.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.bringToFront();
            }
        }

    };

    /**
     * Called by the adapter through setinitTextViewListner once the power-control text view
     * exists. It stores that view and runs getSetting to fill it and the radios, and nothing else
     * assigns mPowerContrlTextView.
     */
    private SettingMenuAdapter.initTextViewListener mTextViewListener = new SettingMenuAdapter.initTextViewListener() {
        @Override
        public void init() {
            mPowerContrlTextView = mAdapter.getPowerContrlUseTextView();
            getSetting();
        }
    };
}
