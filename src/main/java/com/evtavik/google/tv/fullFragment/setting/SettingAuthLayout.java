/*
 * Builds a full-screen settings page with four menu tiles along the top (auth type, adult, watch
 * limit, purchase) and a content area below that changes to match the focused tile. init and then
 * initLayout run from onActivityCreated: init loads the reset URLs and sends a page-show
 * navigation event, then initLayout binds the views, wires focus, key and click listeners, and
 * reads the stored purchase and auth-type values into the radio buttons. mCurrentType records
 * which panel is showing and is set only by changeMenuLayout. Every click, key and focus listener
 * reads it to decide which popup to open or where focus goes. Password change, pattern change and
 * reset are passed on as TransitionBundle requests through sendBundle, while the purchase and
 * auth-type choices are written to STBAPIManager.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.popupFragment.setting.PopupPasswordChange;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.url.ServerUrl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingAuthLayout extends PopupFragment {


    /**
     * Tag passed to every LogUtil call here and returned by getLogTag.
     */
    private static final String LOGD = "SettingAuthLayout";


    /**
     * Panel ids 1 to 4, stored in mCurrentType and compared with == by every listener, so each
     * value must stay distinct.
     */
    private static final int type_auth = 1;
    private static final int type_watch_limit = 2;
    private static final int type_purchase = 3;
    private static final int type_auth_type = 4;

    /**
     * Source-retained IntDef, so it only lets lint flag changeMenuLayout calls that pass a number
     * outside these four constants and has no runtime effect.
     */
    @IntDef(value = {
            type_auth, type_watch_limit, type_purchase, type_auth_type

    })

    @Retention(RetentionPolicy.SOURCE)
    private @interface LayerTyep {
    }

    private STBAPIManager mSTBAPIManager;
    /**
     * Reset page addresses, filled once in init and read by PwdChangeBtnClickListener when the
     * reset button is clicked; they stay null until init has run.
     */
    private String ADULT_RESET_URL = null;
    private String CHILDLIMIT_RESET_URL = null;
    private String PURCHASE_RESET_URL = null;

    private ConstraintLayout mRootLayout;

    private DarkModeLayout mAuthTypeMenuBtn;
    private DarkModeLayout mAdultAuthMenuBtn;
    private DarkModeLayout mWatchLimitMenuBtn;
    private DarkModeLayout mPurchaseMenuBtn;

    private ConstraintLayout mBtnLayout;
    private ConstraintLayout mAuthTypeLayout;
    private ConstraintLayout mRadioButtonLayout;

    private DarkModeButton mPwdNumberChangeBtn;
    private DarkModeButton mPwdPatternChangeBtn;
    private DarkModeButton mPwdResetBtn;

    private TextView mAuthTypeMenuUseTextView;
    private TextView mPurchaseUseTextView;


    private TextView mInfoTitle;
    private TextView mInfoSub;

    private DarkModeRadioButton mPurchaseUseBtn;
    private DarkModeRadioButton mPurchaseNonUseBtn;

    /**
     * Auth-type choice buttons, looked up in setScreenRadioBtnLayout rather than initLayout, so
     * getSetting must run after that method.
     */
    private DarkModeImgViewRadioButton mAuthTypeKeyBtn;
    private DarkModeImgViewRadioButton mAuthTypeNumBtn;

    @Override
    protected int getViewResourceID() {
        // Layout inflated by PopupFragment; every findViewById id below must exist in it or the
        // casts and later calls fail.
        return R.layout.f_btv_setting_auth;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public boolean isFullUi() {
        // Returning true tells PopupFragment to treat this page as a full-screen UI.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The content view exists by this point, so the findViewById calls in initLayout can
        // resolve. init runs first because getSetting, reached from initLayout, reads
        // mSTBAPIManager.
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
    }

    /**
     * Id of the panel now shown, one of the type_ constants. Written only by changeMenuLayout and
     * read by the listeners to route clicks and D-pad keys.
     */
    int mCurrentType;

    @Override
    public void onReceiveBundle(BaseBundle bb) {
        // 정보 받을떄 필요하면 작성
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called");
        // Keeps the manager singleton for getSetting and the radio listeners, which read and write
        // the purchase, auth-type and pattern-first values.
        mSTBAPIManager = STBAPIManager.getInstance();
        ADULT_RESET_URL = ServerUrl.getInstance().getPasswordAdultResetServerUrl();
        CHILDLIMIT_RESET_URL = ServerUrl.getInstance().getPasswordChildLimitResetServerUrl();
        PURCHASE_RESET_URL = ServerUrl.getInstance().getPasswordPurchaseResetServerUrl();

        // Reports that the authentication settings page was shown. The builder sets action, page
        // id and page path before processEvent sends it.
        NewMenuNaviBuilder mNewMenuNaviBuilder = new NewMenuNaviBuilder();
        mNewMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_AUTHENTICATION_SETTINGS)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_AUTHENTICATION_SETTINGS);
        NewMenuNaviSendManager.getInstance().processEvent(mNewMenuNaviBuilder);
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_auth_root_layout);

        mBtnLayout = (ConstraintLayout) findViewById(R.id.btv_setting_auth_adult_auth_btn_layout);
        mAuthTypeLayout = (ConstraintLayout) findViewById(R.id.btv_setting_auth_auth_type_layout);
        mPwdNumberChangeBtn = (DarkModeButton) findViewById(R.id.btv_setting_auth_adult_auth_number_change_btn);
        mPwdPatternChangeBtn = (DarkModeButton) findViewById(R.id.btv_setting_auth_adult_auth_pattern_change_btn);
        mPwdResetBtn = (DarkModeButton) findViewById(R.id.btv_setting_auth_adult_auth_reset_btn);

        mInfoTitle = (TextView) findViewById(R.id.btv_setting_auth_info_title);
        mInfoSub = (TextView) findViewById(R.id.btv_setting_auth_info_sub);

        mRadioButtonLayout = (ConstraintLayout) findViewById(R.id.btv_setting_auth_radio_bg);

        // The purchase radio buttons are looked up inside the radio container, which
        // changeMenuLayout shows only for the purchase panel.
        mPurchaseUseBtn = (DarkModeRadioButton) mRadioButtonLayout.findViewById(R.id.btv_setting_auth_radio_use_btn);
        mPurchaseNonUseBtn = (DarkModeRadioButton) mRadioButtonLayout.findViewById(R.id.btv_setting_auth_radio_non_use_btn);

        // The number-change button gets itself as its left target and the reset button gets itself
        // as its right target, so the ends of the button row keep focus instead of leaving the
        // page.
        FocusSetter.setTargetView(mPwdNumberChangeBtn)
                .setLfView(mPwdNumberChangeBtn);
        FocusSetter.setTargetView(mPwdResetBtn)
                .setRfView(mPwdResetBtn);

        mAuthTypeMenuBtn = (DarkModeLayout) mRootLayout.findViewById(R.id.btv_setting_auth_type_menu_btn);
        mAdultAuthMenuBtn = (DarkModeLayout) mRootLayout.findViewById(R.id.btv_setting_auth_adult_auth_menu_btn);
        mWatchLimitMenuBtn = (DarkModeLayout) mRootLayout.findViewById(R.id.btv_setting_auth_watchlimit_menu_btn);
        mPurchaseMenuBtn = (DarkModeLayout) mRootLayout.findViewById(R.id.btv_setting_purchase_menu_btn);
        // Right from the purchase tile wraps to the auth-type tile, and left from the auth-type
        // tile wraps back to it, so horizontal focus loops across the menu row.
        mPurchaseMenuBtn.setNextFocusRightId(mAuthTypeMenuBtn.getId());
        mAuthTypeMenuBtn.setNextFocusLeftId(mPurchaseMenuBtn.getId());

        mAuthTypeMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mAdultAuthMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mWatchLimitMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mPurchaseMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);

        mPurchaseUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mPurchaseNonUseBtn.setOnFocusChangeListener(RadioFocusChangeListener);

        // Both purchase radios share the same neighbours: left stays on Use, right stays on
        // Non-use, up goes to the purchase tile and down goes to the number-change button.
        FocusSetter.setTargetView(mPurchaseUseBtn)
                .setLfView(mPurchaseUseBtn)
                .setRfView(mPurchaseNonUseBtn)
                .setUfView(mPurchaseMenuBtn)
                .setDfView(mPwdNumberChangeBtn);
        FocusSetter.setTargetView(mPurchaseNonUseBtn)
                .setLfView(mPurchaseUseBtn)
                .setRfView(mPurchaseNonUseBtn)
                .setUfView(mPurchaseMenuBtn)
                .setDfView(mPwdNumberChangeBtn);

        // consume the right key so focus stays on the last radio button
        mPurchaseNonUseBtn.setOnKeyListener((v, keyCode, action) -> {
            // Only ACTION_DOWN is consumed. The matching key-up and all other keys return false so
            // normal handling still applies.
            if (action.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }

            }
            return false;
        });
        // Order matters: setScreenRadioBtnLayout creates the auth-type buttons, setLayout finds
        // the status text views and attaches the listeners, and getSetting then writes into all of
        // them, so calling getSetting earlier would dereference null fields.
        setScreenRadioBtnLayout();
        setLayout();
        getSetting();
    }

    private void setLayout() {
        TextView tv;

        // The auth-type tile keeps its second text line, which getSetting fills with the current
        // auth type.
        tv = (TextView) mAuthTypeMenuBtn.findViewById(R.id.btv_setting_menu_title);
        mAuthTypeMenuUseTextView = (TextView) mAuthTypeMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        tv.setText(getString(R.string.f_setting_auth_type_btn_title));

        // Adult and watch-limit tiles have no status line. The second text view is hidden, the
        // title's bottom is anchored to the tile container and its top margin is zeroed, so the
        // title is laid out without the empty line under it.
        ConstraintLayout cl = (ConstraintLayout) mAdultAuthMenuBtn.findViewById(R.id.btv_setting_menu_button_layout);
        tv = (TextView) mAdultAuthMenuBtn.findViewById(R.id.btv_setting_menu_title);
        TextView title2 = (TextView) mAdultAuthMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        title2.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams lpt = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
        lpt.bottomToBottom = cl.getId();
        lpt.topMargin = 0;
        tv.setLayoutParams(lpt);
        tv.setText(getString(R.string.f_setting_auth_adult_btn_title));

        cl = (ConstraintLayout) mWatchLimitMenuBtn.findViewById(R.id.btv_setting_menu_button_layout);
        tv = (TextView) mWatchLimitMenuBtn.findViewById(R.id.btv_setting_menu_title);
        title2 = (TextView) mWatchLimitMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        title2.setVisibility(View.GONE);
        lpt = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
        lpt.bottomToBottom = cl.getId();
        lpt.topMargin = 0;
        tv.setLayoutParams(lpt);
        tv.setText(getString(R.string.f_setting_auth_watch_limit_btn_title));

        tv = (TextView) mPurchaseMenuBtn.findViewById(R.id.btv_setting_menu_title);
        tv.setText(getString(R.string.f_setting_auth_purchase_btn_title));
        // The purchase tile's second line shows Used or Not used, updated by getSetting and
        // RadioBtnOnClickListener.
        mPurchaseUseTextView = (TextView) mPurchaseMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);

        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // Focus is requested before the focus listeners are attached, so it triggers no panel
        // switch. The explicit changeMenuLayout(type_auth_type) at the end of this method shows
        // the matching panel.
        mAuthTypeMenuBtn.requestFocus();

        mAuthTypeMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mAdultAuthMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mWatchLimitMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mPurchaseMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);

        mAuthTypeMenuBtn.setOnClickListener(MenuOnClickListener);
        mAdultAuthMenuBtn.setOnClickListener(MenuOnClickListener);
        mWatchLimitMenuBtn.setOnClickListener(MenuOnClickListener);
        mPurchaseMenuBtn.setOnClickListener(MenuOnClickListener);

        mAuthTypeMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mAdultAuthMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mWatchLimitMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mPurchaseMenuBtn.setOnKeyListener(MenuOnKeyListener);

        mPwdNumberChangeBtn.setOnKeyListener(BtnOnKeyListener);
        mPwdPatternChangeBtn.setOnKeyListener(BtnOnKeyListener);
        mPwdResetBtn.setOnKeyListener(BtnOnKeyListener);

        mPwdNumberChangeBtn.setOnClickListener(PwdChangeBtnClickListener);
        mPwdPatternChangeBtn.setOnClickListener(PwdChangeBtnClickListener);
        mPwdResetBtn.setOnClickListener(PwdChangeBtnClickListener);

        mPurchaseUseBtn.setOnClickListener(RadioBtnOnClickListener);
        mPurchaseNonUseBtn.setOnClickListener(RadioBtnOnClickListener);
        // Sets the first panel to match the tile that just got focus, and sets mCurrentType to 4
        // before any key or click can be handled.
        changeMenuLayout(type_auth_type);

    }

    /**
     * Shows the stored purchase flag and auth type. For each, "1" selects the first option (Use,
     * or the key/pattern button) and "0" selects the second. Any other value leaves both buttons
     * and the status text untouched.
     */
    private void getSetting() {
        // Called after setLayout, because mPurchaseUseTextView and mAuthTypeMenuUseTextView are
        // only assigned there.
        String val = mSTBAPIManager.getPurchaseCert();

        if (val.equals("1")) {
            mPurchaseUseBtn.setSelected(true);
            mPurchaseNonUseBtn.setSelected(false);
            mPurchaseUseTextView.setText(getString(R.string.f_setting_auth_used));
        } else if (val.equals("0")) {
            mPurchaseUseBtn.setSelected(false);
            mPurchaseNonUseBtn.setSelected(true);
            mPurchaseUseTextView.setText(getString(R.string.f_setting_auth_non_used));
        }

        String val1 = mSTBAPIManager.getAuthType();
        if (val1.equals("1")) {
            mAuthTypeKeyBtn.setSelected(true);
            mAuthTypeNumBtn.setSelected(false);
            mAuthTypeMenuUseTextView.setText(getString(R.string.f_setting_auth_authtype_key));
        } else if (val1.equals("0")) {
            mAuthTypeKeyBtn.setSelected(false);
            mAuthTypeNumBtn.setSelected(true);
            mAuthTypeMenuUseTextView.setText(getString(R.string.f_setting_auth_authtype_num));
        }
    }

    /**
     * Opens the given reset page in a browser popup over a dimmed background. The URL is whichever
     * of the three reset addresses matches the current panel.
     */
    private void resetAuthPopup(String url) {
        LogUtil.info(LOGD, "resetAuthPopup() called - url : " + url);
        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        transitionBundle.putString("DATA_STRING_CALL_URL", url);
        sendBundle(transitionBundle);
    }

    /**
     * Resets the content area to the default button-row layout first (button row visible at a
     * 361dp top margin, auth-type and radio panels hidden), then applies the changes for the
     * chosen type. An unknown value keeps only that default with its old texts.
     */
    private void changeMenuLayout(@LayerTyep int type) {
        LogUtil.debug(LOGD, "ChangeMenuLayout() called, type - " + type);
        mCurrentType = type;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBtnLayout.getLayoutParams();
        // Starts from 361dp on every call, so leaving the purchase panel undoes its 420dp margin
        // without extra code.
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(361);

        mBtnLayout.setVisibility(View.VISIBLE);
        mAuthTypeLayout.setVisibility(View.GONE);
        mRadioButtonLayout.setVisibility(View.GONE);

        if (type == type_auth) {
            mInfoTitle.setText(R.string.f_setting_auth_adult_auth_info_title);
            mInfoSub.setText(R.string.f_setting_auth_adult_auth_info_subtext);
            mPwdNumberChangeBtn.setText(getString(R.string.f_popup_adult_change_title));
            mPwdPatternChangeBtn.setText(getString(R.string.f_popup_adult_change_title_pattern));
            // The reset label is a format string filled with a category label. The same label is
            // sent as PATTERN_CHANGE_TYPE for that panel in PwdChangeBtnClickListener.
            mPwdResetBtn.setText(getString(R.string.f_popup_reset_btn, "성인"));
        } else if (type == type_watch_limit) {
            mInfoTitle.setText(R.string.f_setting_auth_watch_limit_info_title);
            mInfoSub.setText(R.string.f_setting_auth_watch_limit_info_subtext);
            mPwdNumberChangeBtn.setText(getString(R.string.f_popup_limit_change_title));
            mPwdPatternChangeBtn.setText(getString(R.string.f_popup_limit_change_title_pattern));
            mPwdResetBtn.setText(getString(R.string.f_popup_reset_btn, "시청 제한"));
        } else if (type == type_purchase) {
            mInfoTitle.setText(R.string.f_setting_auth_purchase_info_title);
            mInfoSub.setText(R.string.f_setting_auth_purchase_info_subtext);
            mPwdNumberChangeBtn.setText(getString(R.string.f_popup_purchase_change_title));
            mPwdPatternChangeBtn.setText(getString(R.string.f_popup_purchase_change_title_pattern));
            mPwdResetBtn.setText(getString(R.string.f_popup_reset_btn, "구매"));

            // The purchase panel shows the Use/Non-use radios above the buttons and pushes the
            // button row down to 420dp to make room.
            mRadioButtonLayout.setVisibility(View.VISIBLE);
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(420);
        } else if (type == type_auth_type) {

            mAuthTypeLayout.setVisibility(View.VISIBLE);

            // The auth-type panel hides the password buttons entirely, so
            // PwdChangeBtnClickListener has nothing to handle for type 4.
            mBtnLayout.setVisibility(View.GONE);

            mInfoTitle.setText(R.string.f_setting_auth_type_info_title);
            mInfoSub.setText(R.string.f_setting_auth_type_info_subtext);

            mAuthTypeLayout.setVisibility(View.VISIBLE);
            // Both info texts are shown on entering the panel.
            // mScreenRadioButtonFocusChangeListener1 later narrows this to the focused button's
            // text.
            mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_num_btn_info).setVisibility(View.VISIBLE);
            mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_key_btn_info).setVisibility(View.VISIBLE);

        }

        // The params object was changed in place. Setting it again makes the margin change take
        // effect on layout.
        mBtnLayout.setLayoutParams(layoutParams);
    }

    /**
     * Builds the two auth-type buttons from the auth-type container. They share BtnOnKeyListener
     * with the password buttons, so up returns to the auth-type tile while mCurrentType is 4.
     */
    private void setScreenRadioBtnLayout() {

        mAuthTypeNumBtn = (DarkModeImgViewRadioButton) mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_num_btn_layout);
        mAuthTypeNumBtn.setText(getString(R.string.f_setting_auth_authtype_num));
        mAuthTypeNumBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_cert_num_nor));
        mAuthTypeNumBtn.setOnClickListener(RadioBtnClickListener);
        mAuthTypeNumBtn.setOnKeyListener(BtnOnKeyListener);
        // Left from the number button and right from the key button point to themselves, so focus
        // cannot leave the pair sideways.
        mAuthTypeNumBtn.setNextFocusLeftId(mAuthTypeNumBtn.getId());

        mAuthTypeKeyBtn = (DarkModeImgViewRadioButton) mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_key_btn_layout);
        mAuthTypeKeyBtn.setText(getString(R.string.f_setting_auth_authtype_key));
        mAuthTypeKeyBtn.setImageView(Res.getDrawable(getActivity(), Res.drawable.btn_setting_cert_pattern_nor));
        mAuthTypeKeyBtn.setOnClickListener(RadioBtnClickListener);
        mAuthTypeKeyBtn.setOnKeyListener(BtnOnKeyListener);
        mAuthTypeKeyBtn.setNextFocusRightId(mAuthTypeKeyBtn.getId());

        mAuthTypeKeyBtn.setOnFocusChangeListener(mScreenRadioButtonFocusChangeListener1);
        mAuthTypeNumBtn.setOnFocusChangeListener(mScreenRadioButtonFocusChangeListener1);
    }

    // all event listener
    private View.OnClickListener PwdChangeBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug(LOGD, "PwdChangeBtnClickListener - mCurrentType : " + mCurrentType);
            if (mCurrentType == type_auth) {
                if (view == mPwdNumberChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PW_CHANGE);
                    transitionBundle.putObject("PASSWORD_CHANGE_TYPE", PopupPasswordChange.eChange_Type.ADULT);
                    sendBundle(transitionBundle);
                } else if (view == mPwdPatternChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PATTERN_CHANGE);
                    transitionBundle.putObject("PATTERN_CHANGE_TYPE", "성인");
                    sendBundle(transitionBundle);
                } else if (view == mPwdResetBtn) {
                    resetAuthPopup(ADULT_RESET_URL);
                }
            } else if (mCurrentType == type_watch_limit) {

                if (view == mPwdNumberChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PW_CHANGE);
                    transitionBundle.putObject("PASSWORD_CHANGE_TYPE", PopupPasswordChange.eChange_Type.CHILDLIMIT);
                    sendBundle(transitionBundle);
                } else if (view == mPwdPatternChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PATTERN_CHANGE);
                    transitionBundle.putObject("PATTERN_CHANGE_TYPE", "시청 제한");
                    sendBundle(transitionBundle);
                } else if (view == mPwdResetBtn) {
                    resetAuthPopup(CHILDLIMIT_RESET_URL);
                }

            } else if (mCurrentType == type_purchase) {
                if (view == mPwdNumberChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PW_CHANGE);
                    transitionBundle.putObject("PASSWORD_CHANGE_TYPE", PopupPasswordChange.eChange_Type.PURCHASE);
                    sendBundle(transitionBundle);
                } else if (view == mPwdPatternChangeBtn) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PATTERN_CHANGE);
                    transitionBundle.putObject("PATTERN_CHANGE_TYPE", "구매");
                    sendBundle(transitionBundle);
                } else if (view == mPwdResetBtn) {
                    resetAuthPopup(PURCHASE_RESET_URL);
                }
            }
        }

    };

    /**
     * Purchase radios update their selection and the tile's status text only when setPurchaseCert
     * returns true. If the write fails, the screen keeps showing the previous value.
     */
    private View.OnClickListener RadioBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPurchaseUseBtn) {
                if (mSTBAPIManager.setPurchaseCert("1")) {
                    mPurchaseUseBtn.setSelected(true);
                    mPurchaseNonUseBtn.setSelected(false);
                    mPurchaseUseTextView.setText(getString(R.string.f_setting_auth_used));
                }
            } else if (v == mPurchaseNonUseBtn) {
                if (mSTBAPIManager.setPurchaseCert("0")) {
                    mPurchaseUseBtn.setSelected(false);
                    mPurchaseNonUseBtn.setSelected(true);
                    mPurchaseUseTextView.setText(getString(R.string.f_setting_auth_non_used));
                }
            }
        }
    };

    /**
     * Down on a menu tile marks the tile selected so it stays highlighted while focus moves into
     * its panel: the number-change button for adult and watch limit, the Use radio for purchase,
     * and the number button for auth type. The key is consumed and default focus search is
     * skipped.
     */
    private View.OnKeyListener MenuOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        v.setSelected(true);
                        if (mCurrentType == type_auth) {
                            mPwdNumberChangeBtn.requestFocus();
                        } else if (mCurrentType == type_watch_limit) {
                            mPwdNumberChangeBtn.requestFocus();
                        } else if (mCurrentType == type_purchase) {
                            mPurchaseUseBtn.requestFocus();
                        } else if (mCurrentType == type_auth_type) {
                            mAuthTypeNumBtn.requestFocus();
                        }
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Up from a panel button returns focus to the tile for the current panel. For purchase it
     * returns false, so the view's own up-focus target applies instead.
     */
    private View.OnKeyListener BtnOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mCurrentType == type_auth) {
                            mAdultAuthMenuBtn.requestFocus();
                        } else if (mCurrentType == type_watch_limit) {
                            mWatchLimitMenuBtn.requestFocus();
                        } else if (mCurrentType == type_purchase) {
                            return false;
                        } else if (mCurrentType == type_auth_type) {
                            mAuthTypeMenuBtn.requestFocus();
                        }
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Clicking a tile does the same focus jump as pressing down on it, so the select key and D-pad
     * down behave alike.
     */
    private View.OnClickListener MenuOnClickListener = v -> {
        v.setSelected(true);

        if (mCurrentType == type_auth) {
            mPwdNumberChangeBtn.requestFocus();
        } else if (mCurrentType == type_watch_limit) {
            mPwdNumberChangeBtn.requestFocus();
        } else if (mCurrentType == type_purchase) {
            mPurchaseUseBtn.requestFocus();
        } else if (mCurrentType == type_auth_type) {
            mAuthTypeNumBtn.requestFocus();
        }
    };

    /**
     * Gaining focus clears the tile's selected state set on leaving it, and switches the panel by
     * calling changeMenuLayout. Moving across the tiles therefore changes the content at once,
     * without a click.
     */
    private View.OnFocusChangeListener MenuFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            v.setSelected(false);
            if (v == mAdultAuthMenuBtn) {
                changeMenuLayout(type_auth);
            } else if (v == mWatchLimitMenuBtn) {
                changeMenuLayout(type_watch_limit);
            } else if (v == mPurchaseMenuBtn) {
                changeMenuLayout(type_purchase);
            } else if (v == mAuthTypeMenuBtn) {
                changeMenuLayout(type_auth_type);
            }
        }
    };

    /**
     * Moves the focused purchase radio to the end of its parent's child order so it draws over its
     * neighbour.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            v.bringToFront();
        }
    };

    /**
     * Choosing key/pattern first calls showPatternFirstPopup, which reads the pattern-first flag
     * before anything changes. It then stores "1" and updates the UI without checking the return
     * value of setAuthType. Choosing number stores "0" in the same way.
     */
    private View.OnClickListener RadioBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mAuthTypeKeyBtn) {
                showPatternFirstPopup();

                mSTBAPIManager.setAuthType("1");
                mAuthTypeKeyBtn.setSelected(true);
                mAuthTypeNumBtn.setSelected(false);
                mAuthTypeMenuUseTextView.setText(getString(R.string.f_setting_auth_authtype_key));
            } else if (v == mAuthTypeNumBtn) {
                mSTBAPIManager.setAuthType("0");
                mAuthTypeKeyBtn.setSelected(false);
                mAuthTypeNumBtn.setSelected(true);
                mAuthTypeMenuUseTextView.setText(getString(R.string.f_setting_auth_authtype_num));
            }
        }
    };

    /**
     * Keeps only the focused auth-type button's info text visible. Unfocus events are ignored, so
     * the last focused button's text stays shown.
     */
    private View.OnFocusChangeListener mScreenRadioButtonFocusChangeListener1 = (v, hasFocus) -> {
        if (hasFocus) {
            if (v == mAuthTypeKeyBtn) {
                mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_num_btn_info).setVisibility(View.GONE);
                mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_key_btn_info).setVisibility(View.VISIBLE);
            } else if (v == mAuthTypeNumBtn) {
                mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_num_btn_info).setVisibility(View.VISIBLE);
                mAuthTypeLayout.findViewById(R.id.btv_setting_auth_auth_type_key_btn_info).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows a one-button notice only while the stored pattern-first value is "0", then stores "1",
     * so later key/pattern choices skip it. The constant is on the left of equalsIgnoreCase, so a
     * null value compares false and shows nothing.
     */
    private void showPatternFirstPopup(){
        String patternFirstValue = mSTBAPIManager.getPatternTypeFirstSet();
        LogUtil.info(LOGD, "showPatternFirstPopup, value : " + patternFirstValue);
        if( "0".equalsIgnoreCase(patternFirstValue)){
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", getString(R.string.f_setting_auth_type_popup_title));
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", getString(R.string.f_setting_auth_type_popup_info));
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            sendBundle(transitionBundle);

            mSTBAPIManager.setPatternTypeFirstSet("1");
        }
    }
}
