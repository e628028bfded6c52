/*
 * Full-screen kids viewing-limit popup with two buttons that each hand off to another screen and
 * close. When the view is created, it styles both buttons with a state-list background, sets the
 * dev.homeui system property to booting, and turns on the child-limit mute through STBAPIManager.
 * A shared key listener swallows BACK and key code 10385 while either button has focus. A shared
 * click listener sends a TransitionBundle and calls onFinish. The exit button sends
 * KIDS_EXIT_POPOUP flagged with NON_AUTH_TYPE and lifts the mute; the other button sends
 * POPUP_CHILD_WATCH_LIMIT.
 */
package com.evtavik.google.tv.popupFragment.kids;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;

public class PopupKidsTimeLimit extends PopupFragment {
    private static final String LOGD = "PopupKidsTimeLimit";
    /**
     * Key of the boolean set to true in the bundle that the exit button sends.
     */
    private static final String NON_AUTH_TYPE = "NON_AUTH_TYPE";

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    private ConstraintLayout mRootView;
    private View mBG;
    private ShadowFocusButton mExitBtn;
    private ShadowFocusButton mAuthBtn;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init has an empty body, so all setup happens in initLayout.
        init();
        initLayout();
    }

    public void initLayout() {
        LogUtil.debug(LOGD, "init() called ");
        mRootView = (ConstraintLayout) findViewById(R.id.f_popup_kids_watch_limit_root);
        mBG = findViewById(R.id.f_popup_kids_watch_limit_bg);
        // Both buttons are looked up under mRootView, so the layout must nest them inside that
        // root id.
        mExitBtn = (ShadowFocusButton) mRootView.findViewById(R.id.f_popup_kids_watch_limit_exit);
        mAuthBtn = (ShadowFocusButton) mRootView.findViewById(R.id.f_popup_kids_watch_limit_auth);

        mBG.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mExitBtn.setText(getString(R.string.popup_children_watch_limit_yes));
        mAuthBtn.setText(getString(R.string.popup_children_watch_limit_no));
        // Each button gets its own StateListDrawable from a separate call, so the focus state of
        // one button does not show on the other.
        mExitBtn.setBackground(getBtnImageBG());
        mAuthBtn.setBackground(getBtnImageBG());

        mExitBtn.setOnClickListener(mOnClickListener);
        mAuthBtn.setOnClickListener(mOnClickListener);

        mAuthBtn.setOnKeyListener(mOnKeyListener);
        mExitBtn.setOnKeyListener(mOnKeyListener);

        // Runs each time the layout is built. Only the exit-button click path turns the mute off
        // again.
        SystemPropertiesUtil.getInstance().setSystemProperty("dev.homeui", "booting");
        setMute(true);
    }

    private void setMute(boolean isMute) {
        STBAPIManager.getInstance().setChildLimitMute(isMute);
    }

    private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        // Returning true consumes both the down and up events, so BACK and code 10385 never reach
        // the default handling while a button has focus. Other keys, such as directional moves
        // between the buttons, return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//back key
            return true;
        } else if (keyCode == 10385) {
            return true;
        }
        return false;
    };

    private View.OnClickListener mOnClickListener = v -> {
        // Compares ids rather than views, so any click that is not on the exit button takes the
        // else branch.
        if (v.getId() == mExitBtn.getId()) {
            TransitionBundle tb = new TransitionBundle(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);
            tb.putBoolean(NON_AUTH_TYPE, true);
            sendBundle(tb);
            // The mute is lifted after the bundle is sent and before onFinish; the other branch
            // leaves the child-limit mute on.
            STBAPIManager.getInstance().setChildLimitMute(false);
            onFinish();
        } else {
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT));
            onFinish();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * stateList drawable로 선택자 설정해 놓음
     */
    private StateListDrawable getBtnImageBG() {
        FileManager mFM = FileManager.getInstance();
        Drawable normalDrawable = mFM.getDrawable(getActivity(), Res.drawable.btn_bg_basic_white_nor);
        Drawable disabledDrawable = mFM.getDrawable(getActivity(), Res.drawable.btn_bg_basic_white_dis);
        Drawable focusedDrawable = getResources().getDrawable(R.drawable.button_selector);
        StateListDrawable btnImageDrawable = new StateListDrawable();
        // States are matched in insertion order and the first match wins. An enabled, focused
        // button fails this entry because it requires not-focused, so it gets button_selector. A
        // disabled button gets the disabled image whether it is focused or not.
        btnImageDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_focused}, normalDrawable);
        btnImageDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
        btnImageDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_focused}, disabledDrawable);
        btnImageDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_focused}, disabledDrawable);
        return btnImageDrawable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_kids_watchlimit;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bb) {
    }

    /**
     * Tells the base class this popup covers the full screen.
     */
    @Override
    public boolean isFullUi() {
        return true;
    }

    public void init() {
    };
}
