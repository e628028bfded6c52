/*
 * Lets the viewer change live-TV sign-language settings from a popup with two button sets. The
 * VISIBLE_IN_DEFAULT boolean in the transition bundle, true when absent, picks which set is
 * visible. Default mode offers view size, view position and a switch to split mode. Otherwise the
 * popup offers a switch to default mode and the split-view size. Every choice calls onFinish()
 * first. It then either sends a TransitionBundle that opens a follow-up size or position popup, or
 * writes the sign-language type to STBAPIManager and calls PlayerManager.openSignLanguage(). Reset
 * writes fixed values for type, sizes and position before reopening sign language and showing a
 * toast.
 */
package com.evtavik.google.tv.popupFragment.live;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;

public class PopupLiveSignLanguage extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "PopupLiveSignLanguage";

    /**
     * Transition-bundle key read in init(). If the key is missing, the popup treats the current
     * mode as default.
     */
    public static final String Visible_in_default = "VISIBLE_IN_DEFAULT";
    @Override
    protected String getLogTag() {
        return null;
    }

    private ConstraintLayout mRootLayout;
    private DarkModeButton mCloseBtn;
    private DarkModeButton mResetBtn;
    private DarkModeLayout mViewSizeLayout;
    private DarkModeLayout mViewPositionLayout;

    private DarkModeLayout mSplitViewSettingLayout;
    private DarkModeLayout mDefaultViewSettingLayout;
    private DarkModeLayout mSplitViewSizeLayout;

    /**
     * Overwritten in init() from the transition bundle before the layout is built.
     */
    private boolean mIsDefault = true;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_sign_language;
    }
    @Override
    protected ViewGroup getRootView(){
        return null;
    }

    /**
     * init() must run before initLayout(), because initLayout() passes mIsDefault to
     * showLayoutBtn.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        initLayout();
    }

    @Override
    public void onDestroy() {
        KeyEventObservable.getInstance().removeObserver(this);

        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(BaseBundle data) {

    }

    private void init() {
        LogUtil.debug(LOGD, "init() called");
        // getBoolean falls back to true, so a bundle without the key shows the default-mode
        // buttons.
        mIsDefault = getTransitionBundle().getBoolean(Visible_in_default,true);
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");


        mRootLayout = (ConstraintLayout)findViewById(R.id.popup_sign_language_root_layout);

        mCloseBtn = (DarkModeButton) mRootLayout.findViewById(R.id.popup_sign_language_close_btn);
        mResetBtn = (DarkModeButton) mRootLayout.findViewById(R.id.popup_sign_language_reset_btn);
        mViewSizeLayout= (DarkModeLayout) mRootLayout.findViewById(R.id.popup_sign_language_view_size_btn);
        mViewPositionLayout = (DarkModeLayout) mRootLayout.findViewById(R.id.popup_sign_language_view_position_btn);
        mSplitViewSettingLayout= (DarkModeLayout) mRootLayout.findViewById(R.id.popup_sign_language_split_view_btn);
        mDefaultViewSettingLayout= (DarkModeLayout) mRootLayout.findViewById(R.id.popup_sign_language_default_view_btn);
        mSplitViewSizeLayout= (DarkModeLayout) mRootLayout.findViewById(R.id.popup_sign_language_split_view_size_btn);

        // The two close/reset buttons and the five mode layouts use separate listeners. Each
        // listener matches the clicked view by reference.
        mCloseBtn.setOnClickListener(mBtnClickListener);
        mResetBtn.setOnClickListener(mBtnClickListener);
        mViewSizeLayout.setOnClickListener(mLayoutBtnClickListener);
        mViewPositionLayout.setOnClickListener(mLayoutBtnClickListener);
        mSplitViewSettingLayout.setOnClickListener(mLayoutBtnClickListener);
        mDefaultViewSettingLayout.setOnClickListener(mLayoutBtnClickListener);
        mSplitViewSizeLayout.setOnClickListener(mLayoutBtnClickListener);

        // Every layout gets the same focus selector, so the focused row is highlighted on the
        // remote-driven UI.
        mViewSizeLayout.setBackgroundResource(R.drawable.darkmode_selector_layout_focus);
        mViewPositionLayout.setBackgroundResource(R.drawable.darkmode_selector_layout_focus);
        mSplitViewSettingLayout.setBackgroundResource(R.drawable.darkmode_selector_layout_focus);
        mDefaultViewSettingLayout.setBackgroundResource(R.drawable.darkmode_selector_layout_focus);
        mSplitViewSizeLayout.setBackgroundResource(R.drawable.darkmode_selector_layout_focus);

        // Visibility is set first, then images. setBackground fills all five layouts, including
        // those hidden as GONE.
        showLayoutBtn(mIsDefault);
        setBackground();
    }

    /**
     * The two sets never overlap. For example, with isDefault false, size, position and split
     * become GONE, while default and split-size become VISIBLE.
     */
    private void showLayoutBtn(boolean isDefault) {
        LogUtil.debug(LOGD, "showLayoutBtn isDefault : " + isDefault);

        if (isDefault) {
            mViewSizeLayout.setVisibility(View.VISIBLE);
            mViewPositionLayout.setVisibility(View.VISIBLE);
            mSplitViewSettingLayout.setVisibility(View.VISIBLE);
            mDefaultViewSettingLayout.setVisibility(View.GONE);
            mSplitViewSizeLayout.setVisibility(View.GONE);
        } else {
            mViewSizeLayout.setVisibility(View.GONE);
            mViewPositionLayout.setVisibility(View.GONE);
            mSplitViewSettingLayout.setVisibility(View.GONE);
            mDefaultViewSettingLayout.setVisibility(View.VISIBLE);
            mSplitViewSizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each layout's image on child 0, so each layout's first child must be the view meant to
     * show the image.
     */
    private void setBackground() {
        Res.setBackground(mViewSizeLayout.getChildAt(0), Res.drawable.img_livetv_signlanguage_normal_size);
        Res.setBackground(mViewPositionLayout.getChildAt(0), Res.drawable.img_livetv_signlanguage_normal_locate);
        Res.setBackground(mSplitViewSettingLayout.getChildAt(0), Res.drawable.img_livetv_signlanguage_split);
        Res.setBackground(mDefaultViewSettingLayout.getChildAt(0), Res.drawable.img_livetv_signlanguage_split_default);
        Res.setBackground(mSplitViewSizeLayout.getChildAt(0), Res.drawable.img_livetv_signlanguage_split_size);

    }

    @Override
    public void onShowFragment() {
        LogUtil.info(LOGD, "onShowFragment() called");

        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info(LOGD, "onHideFragment() called");

        super.onHideFragment();
    }

    @Override
    public void onKeyEvent(KeyEventBundle data) {
        data.isAlreadyProcess();

        data.getKeyEventType();
        data.getKeyAction();

        // Stops here when nothing in this popup's view holds focus.
        View focusView = getView().findFocus();
        if (focusView == null) return;

        FragmentActivity mainActivity = getActivity();
        if (mainActivity instanceof MainActivity) {
            BaseFragment fragment = ((MainActivity)mainActivity).getCurrentFragment();
            if (fragment != null) {
                fragment.equals(this);
            }
        }


    }

    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");

        super.onResume();
    }


    @Override
    public void onStart() {
        LogUtil.info(LOGD, "onStart() called");

        super.onStart();
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");

        super.onPause();
    }


    /**
     * Close only finishes the popup. Reset also finishes first, then applies its settings.
     */
    private View.OnClickListener mBtnClickListener = v -> {

        if (v == mCloseBtn) {
            onFinish();
        } else if (v == mResetBtn) {
            //기본, 자동 설정으로 돌아가기
            onFinish();
            // Reset values are stored as strings: type SPLIT, default size "2", default position
            // "4" and split size "3".
            STBAPIManager.getInstance().setSignLanguageType("SPLIT");
            STBAPIManager.getInstance().setSignLanguageDefaultSize("2");
            STBAPIManager.getInstance().setSignLanguageDefaultPosition("4");
            STBAPIManager.getInstance().setSignLanguageSplitSize("3");
            FragmentActivity mActivity = getActivity();
            // Sign language is reopened and the toast shown only when the host activity is
            // MainActivity. Otherwise the new values are saved with no visible effect here.
            if (mActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)mActivity;
                PlayerManager.getInstance(mainActivity).openSignLanguage();
                AndroidUtil.showToast(mainActivity,R.string.sign_language_reset);
            }
        }
    };

    private View.OnClickListener mLayoutBtnClickListener = v -> {

        if (v == mViewSizeLayout) {
            //기본 뷰 크기
            onFinish();
            // Hands off to the basic-mode size popup through a TransitionBundle.
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SIGN_LANGUAGE_BASIC_MODE_SIZE));
        } else if (v == mViewPositionLayout) {
            //기본 뷰 위치
            onFinish();
            // Hands off to the basic-mode position popup.
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SIGN_LANGUAGE_BASIC_MODE_POSITION));
        } else if (v == mSplitViewSettingLayout) {
            //분할 모드
            onFinish();
            // Switches the type to SPLIT, then reopens sign language so the player picks up the
            // type.
            STBAPIManager.getInstance().setSignLanguageType("SPLIT");
            FragmentActivity mActivity = getActivity();
            if (mActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)mActivity;
                PlayerManager.getInstance(mainActivity).openSignLanguage();
            }
        } else if (v == mDefaultViewSettingLayout) {
            //기본 모드
            onFinish();
            // Switches the type to DEFAULT, then reopens sign language in the same way.
            STBAPIManager.getInstance().setSignLanguageType("DEFAULT");
            FragmentActivity mActivity = getActivity();
            if (mActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)mActivity;
                PlayerManager.getInstance(mainActivity).openSignLanguage();
            }
        } else if (v == mSplitViewSizeLayout) {
            //분할 모드 크기
            onFinish();
            // Hands off to the split-mode size popup.
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SIGN_LANGUAGE_SPLIT_MODE_SIZE));
        }
    };

}
