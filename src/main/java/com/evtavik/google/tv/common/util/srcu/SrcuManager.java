/*
 * Shows a remote keypad as a full-screen overlay window and closes it again on back, exit, focus
 * loss or a change of fragment. The single enum instance owns one reusable root layout; showing
 * adds it to the window manager with a freshly built keypad view, and hiding empties it and
 * removes it. Keys pass through that root first: keys the pad uses go to its child views, and
 * every other key goes to the main activity. A flag set elsewhere makes each show also display a
 * connection-error view, and helper checks report device state and whether the foreground app is
 * supported.
 */
package com.evtavik.google.tv.common.util.srcu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.common.util.srcu.view.SrcuKeyPadView;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public enum SrcuManager {
    INSTANCE;

    private final String  LOGD = "SrcuManager";

    private Context       mContext;
    private WindowManager mWindowManager;
    private WindowLayout  mWindowLayout;
    private View          mKeyPadView;
    private View          mConnectErrorView;

    /**
     * Fragment type that was in front when the pad opened over a View target, or null otherwise;
     * the UI change listener compares incoming types against it.
     */
    private TransitionBundle.eFragmentType mCurrentTargetType;

    // Hides the pad when another fragment type comes to the front
    private UIControlManager.UIChangeListener mUiChangeListener = (show, type) -> {
        LogUtil.debug(LOGD, "mUiChangeListener | " + show + " | " + type + " | " + mCurrentTargetType);
        // Closes only on a show event while the pad is attached and for a different type; with a
        // null recorded type, any non-null type shown closes it.
        if (show && isShow() && type != mCurrentTargetType)
            hideWindowUi();
    };

    /**
     * Makes sure the listener is registered with UIControlManager only once, however many times
     * the pad is shown.
     */
    private boolean mIsAddedListener = false;
    /**
     * When true, each successful show also puts up the connection-error view in
     * checkBluetoothConn.
     */
    public boolean mIsNotBtConn = false;
    /**
     * Package that checkSupportTvApp tests for being in the foreground, and that
     * SrcuUtil.sendKeyCode(int) targets with its broadcast.
     */
    public String  mLastPackageName = "";

    /**
     * Runs once, on first use of INSTANCE; it uses the global application object as context, so
     * the overlay does not depend on any activity being alive.
     */
    SrcuManager() {
        mContext = STBGlobal.getInstance();
        mWindowLayout = new WindowLayout(mContext);
        mWindowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * Works as a toggle: a call while attached hides the pad, and otherwise a new SrcuKeyPadView
     * is built, the window is attached, and the connection check runs last.
     */
    private void showKeyPad(int padType, Object targetView, final MainActivity aActivity) {
        if (isShow()) {
            hideWindowUi();
        } else {
            if (!mIsAddedListener && aActivity != null) {
                mIsAddedListener = true;
                UIControlManager.getInstance(aActivity).addUIChangeListener(mUiChangeListener);
            }

            mCurrentTargetType = aActivity != null && targetView instanceof View ?
                    UIControlManager.getInstance(aActivity).getCurrentFragmentType() : null;
            LogUtil.debug(LOGD, "showKeyPad | " + targetView + " | " + padType + " | " + mCurrentTargetType);
            mKeyPadView = new SrcuKeyPadView(mContext, padType, targetView);

            showWindowUi();
            checkBluetoothConn();
        }
    }

    /**
     * Asks the channel manager for its simple DCA view and runs the connection check only if that
     * view actually became visible.
     */
    private void showDcaPad(MainActivity aActivity) {
        LogUtil.debug(LOGD, "showDcaPad | " + aActivity);
        LiveTvChannelManager.getInstance(aActivity).showSimpleDCA();
        if (LiveTvChannelManager.getInstance(aActivity).isVisible()) {
            checkBluetoothConn();
        }
    }

    /**
     * Can be called when nothing is shown, because children are always cleared but removeView runs
     * only while the layout is attached. Window manager exceptions are caught and logged; stack
     * frame 1 of the new Throwable is the caller and is logged for tracing.
     */
    public void hideWindowUi() {
        try {
            if (mWindowLayout != null) {
                mWindowLayout.removeAllViews();
                if (mWindowLayout.getParent() != null) {
                    mWindowManager.removeView(mWindowLayout);
                    StackTraceElement[] temparray = new Throwable().getStackTrace();
                    LogUtil.debug(LOGD, "hideWindowUi | " + temparray[1].toString());
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "hideWindowUi  | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Expects mKeyPadView to be set and the layout to be detached, since the window manager
     * refuses a view that is already added; showKeyPad meets this by calling only from its
     * not-shown branch.
     */
    private void showWindowUi() {
        LogUtil.debug(LOGD, "showWindowUi");
        if (mWindowLayout == null || mWindowManager == null) {
            return;
        }

        mWindowLayout.removeAllViews();
        mWindowLayout.addView(mKeyPadView);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.START;
        // An application overlay window needs the draw-over-apps permission on Android O and
        // later; without it, addView throws.
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        wl.format = PixelFormat.TRANSLUCENT;
        wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        wl.windowAnimations = -1;
        mWindowManager.addView(mWindowLayout, wl);
    }

    /**
     * The layout having a parent is what attached means here, so this is the single source of the
     * shown state.
     */
    public boolean isShow() {
        boolean isShow = mWindowLayout != null && mWindowLayout.getParent() != null;
        LogUtil.debug(LOGD, "isShow | " + isShow);
        return isShow;
    }

    /**
     * True only when the current package is in the supported list and mLastPackageName is also in
     * the foreground.
     */
    private boolean checkSupportTvApp() {
        String currentPackageName = AppStats.getCurrentPackageName();
        String lastGooglePkgName = INSTANCE.mLastPackageName;
        boolean supportState = SrcuConst.SrcuIntent.SUPPORT_PACKAGE_LIST.contains(currentPackageName) && AppStats.isForeground(lastGooglePkgName);
        LogUtil.debug(LOGD, "checkSupportTvApp | " + currentPackageName + " | " + lastGooglePkgName + " | " + supportState);
        return supportState;
    }

    private boolean checkFragmentType(final MainActivity aActivity) {
        boolean patialState = false;

        LogUtil.debug(LOGD, "checkFragmentType | " + aActivity.getCurrentFragment() + " | " + patialState);
        return patialState;
    }

    /**
     * Any one blocking state makes the result false; for example, sleep alone turns it false even
     * if the other four are clear.
     */
    private boolean checkUseAbleState() {
        boolean isSleep = STBAPIManager.getInstance().isSleep();
        boolean isCseeLimit = STBGlobal.getInstance().isChildrenSeeLimit();
        boolean isNetworkError = LANErrorUtil.getInstance().isShowNetworkError();
        boolean isRemoteUpdating = STBGlobal.getInstance().getIsRemoteUpdating();
        boolean isExitKidszone = KidszoneManager.getInstance().isExitKidszoneProcessing();

        boolean isAbleState = !isSleep && !isCseeLimit && !isNetworkError && !isRemoteUpdating && !isExitKidszone;
        LogUtil.debug(LOGD, "checkUseAbleState | " + isSleep + " | " + isCseeLimit + " | " + isNetworkError + " | " + isRemoteUpdating + " | " + isExitKidszone + " | " + isAbleState);
        return isAbleState;
    }

    /**
     * Root of the overlay window; it sees every key before the pad's views do and closes the
     * overlay when its window loses focus.
     */
    class WindowLayout extends RelativeLayout {
        public WindowLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The event is converted first, so the key code and action read below come from the
            // converted event.
            event = BtvKeyEvent.changeKeyEvent(event);

            int keyCode = event.getKeyCode();
            int action = event.getAction();

            boolean retValue;
            KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
            // Back on key-down closes the pad and is consumed without reaching the activity.
            if (keyType == KeyEventBundle.eKeyEventType.BACK && action == KeyEvent.ACTION_DOWN) {
                hideWindowUi();
                retValue = true;

            } else if (SrcuUtil.isUseKeyCode(keyCode)) {
                // Keys that SrcuUtil.isUseKeyCode accepts, the pad set plus the D-pad range, are
                // dispatched normally to the keypad view.
                retValue = super.dispatchKeyEvent(event);

            } else {
                // Exit closes the pad but, unlike back, is still forwarded to the activity below.
                if (keyType == KeyEventBundle.eKeyEventType.EXIT && action == KeyEvent.ACTION_DOWN) {
                    hideWindowUi();
                }

                // Keys the pad does not use are forwarded to the main activity
                MainActivity aActivity = STBGlobal.getInstance().getMainActivity();
                if (aActivity != null) {
                    aActivity.dispatchKeyEvent(event);
                } else {
                    LogUtil.debug(LOGD, "onKeyEvent | Activity is Pause");
                }
                // Forwarded keys are reported as handled even when no activity is available to
                // take them.
                retValue = true;

            }

            LogUtil.debug(LOGD, "onKeyEvent | " + keyType + " | " + KeyEventBundle.getPadKeyEventType(keyCode) + " | " + retValue);
            return retValue;
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // Losing focus, for example when another window comes to the front, closes the
            // overlay.
            if (!hasWindowFocus) {
                hideWindowUi();
            }
        }
    }

    /**
     * The error view is built lazily once and reused on later calls; it is handed to
     * WindowUtil.INSTANCE.addView together with the value 3000.
     */
    private void checkBluetoothConn() {
        LogUtil.debug(LOGD, "checkBluetoothConn | " + mIsNotBtConn);

        if (mIsNotBtConn) {
            if (mConnectErrorView == null) {
                mConnectErrorView = new View(mContext);
                Res.setBackground(mConnectErrorView, Res.drawable.img_voistick_con_error);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SrcuConst.CONNECT_ERROR_VIEW_WIDTH, SrcuConst.CONNECT_ERROR_VIEW_HEIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mConnectErrorView.setLayoutParams(layoutParams);
            }

            WindowUtil.INSTANCE.addView(mConnectErrorView, 3000);
        }
    }

    /**
     * Opens the pad with no target view, and only while the home fragment is current.
     */
    public void showPadFromWeb() {
        final MainActivity aActivity = STBGlobal.getInstance().getMainActivity();
        LogUtil.debug(LOGD, "showPadFromWeb | " + aActivity);
        if (aActivity != null) {
            if (aActivity.getCurrentFragment() instanceof HomeFragment) {
                showPad(null);
            } else {
                LogUtil.debug(LOGD, "showPadFromWeb | But, CurrentFragment is not G2Fragment");
            }
        }
    }

    /**
     * Does nothing without a main activity; the shorter overloads fill in animation true and
     * needAlt false, then call the four-argument form.
     */
    public void showPad(final View targetView) {
        final MainActivity aActivity = STBGlobal.getInstance().getMainActivity();
        if (aActivity != null) {
            showPad(aActivity, targetView);
        }
    }

    public void showPad(final MainActivity aActivity, final View targetView) {
        showPad(aActivity, targetView, true);
    }

    public void showPad(final MainActivity aActivity, final View targetView, final boolean isAnimation) {
        showPad(aActivity, targetView, isAnimation, false);
    }

    public void showPad(final MainActivity aActivity, final View targetView, final boolean isAnimation, final boolean needAlt) {
    }
}
