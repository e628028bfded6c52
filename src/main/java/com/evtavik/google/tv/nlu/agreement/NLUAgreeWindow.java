/*
 * Shows the agreement screens (BEFORE_AGREE, USING_CONFIRM, DETAIL, AGREE, DISAGREE,
 * CALL_OF_TERMS) as a stack of child views inside one full-screen layout that is added straight to
 * the window manager rather than through a fragment. NuguAgreeManager builds a data object and
 * posts showView to the main thread; showView creates the matching view, pushes it on top of the
 * stack and, for screens that open a sequence, attaches the root layout to the window. Each view's
 * listener either pops the top view with removeView(false), returning to the view beneath, or
 * detaches the whole stack with removeView(true). Some listeners then ask the manager for the next
 * screen. mType and mNLUView follow the topmost view and steer back-key handling.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

/**
 * Enum singleton, so the root layout and window manager are created once, in the constructor, from
 * the global application context.
 */
public enum NLUAgreeWindow {
    INSTANCE;

    private final String LOGD = NLUAgreeWindow.class.getSimpleName();
    private WindowLayout mRootView;
    private MainActivity mMainActivity;
    private WindowManager mWindowManager;
    /**
     * Type string of the topmost view; the back-key handler reads it to choose between popping one
     * view and closing all.
     */
    private String mType;
    /**
     * Topmost view, replaced on each show and reset to the view beneath when one is popped.
     */
    private View mNLUView;

    /**
     * A failure here is only logged, and the fields it did not reach keep null.
     */
    NLUAgreeWindow() {
        try {
            mRootView = new WindowLayout(STBGlobal.getInstance());
            mWindowManager = (WindowManager) STBGlobal.getInstance().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "NLUAgreeWindow | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Pushes a view for data.mType onto the root layout; addToWindow also attaches the root to the
     * window. The manager passes true for BEFORE_AGREE, CALL_OF_TERMS and USING_CONFIRM and false
     * for DETAIL, AGREE and DISAGREE, which are pushed over a screen already on display.
     * USING_CONFIRM is reached after BEFORE_AGREE's confirm has detached everything, so it
     * attaches again.
     */
    public void showView(MainActivity activity, NuguAgreeWindowData data, boolean addToWindow) {
        try {
            // A second BEFORE_AGREE or CALL_OF_TERMS request while any view is stacked is dropped,
            // so an entry screen is not opened over an open sequence.
            if (checkDuplication(data)) {
                LogUtil.info(LOGD, "showView(), checkDuplication() is true");
                return;
            }
            // Kept so the listener callbacks can hand the same activity back to the manager for
            // the next screen.
            mMainActivity = activity;
            mRootView.addView(getNLUView(activity, data));

            if (addToWindow) {
                WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
                wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                wmLayoutParams.gravity = Gravity.CENTER;
                wmLayoutParams.type = 2038;
                wmLayoutParams.format = PixelFormat.TRANSLUCENT;
                wmLayoutParams.windowAnimations = -1;
                mWindowManager.addView(mRootView, wmLayoutParams);
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "showView | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Only the two entry types are checked; other types may stack freely, even repeatedly.
     * Example: with BEFORE_AGREE shown (one child), a DETAIL request passes but a CALL_OF_TERMS
     * request returns true and is dropped.
     */
    private boolean checkDuplication(NuguAgreeWindowData data) {
        boolean isDup = false;
        if (("BEFORE_AGREE".equalsIgnoreCase(data.mType) || "CALL_OF_TERMS".equalsIgnoreCase(data.mType))
                && mRootView.getChildCount() > 0) {
            isDup = true;
        }
        LogUtil.info(LOGD, "checkDuplication(), isDup : " + isDup);
        return isDup;
    }

    /**
     * Maps the type string to a case number, then builds the matching view, wires in this enum's
     * listener for it and asks it to focus its button.
     */
    private View getNLUView(MainActivity activity, NuguAgreeWindowData data) {
        int resId = -1;
        switch (data.mType) {
            case "BEFORE_AGREE":
                resId = 0;
                break;
            case "DETAIL":
                resId = 2;
                break;
            case "DISAGREE":
                resId = 3;
                break;
            case "AGREE":
                resId = 4;
                break;
            case "CALL_OF_TERMS":
                resId = 5;
                break;
            case "USING_CONFIRM":
                resId = 1;
                break;
        }

        switch (resId) {
            case 0:
                // Only BEFORE_AGREE can dim the root background, and only when the data asks for
                // it; the manager asks for it when it builds BEFORE_AGREE data.
                if (data.mIsDimmed) {
                    if (mRootView != null) {
                        mRootView.setBackgroundColor(activity.getResources().getColor(R.color.c_dim));
                    }
                }
                mNLUView = new NuguBeforeAgreeView(activity);
                ((NuguBeforeAgreeView) mNLUView).setEventListener(mBeforeEventListener);
                ((NuguBeforeAgreeView) mNLUView).requestFocusAtBtn();
                break;
            case 1:
                mNLUView = new NuguUsingConfirmView(activity);
                ((NuguUsingConfirmView) mNLUView).setEventListener(mUsingConfirmEventListener);
                ((NuguUsingConfirmView) mNLUView).requestFocusAtBtn();
                break;
            case 2:
                mNLUView = new NuguDetailTermView(activity, data.mDetailTitle, data.mDetailInfo);
                ((NuguDetailTermView) mNLUView).setEventListener(mDetailEventListener);
                ((NuguDetailTermView) mNLUView).requestFocusAtBtn();
                break;
            case 3:
                mNLUView = new NuguDisAgreeView(activity);
                ((NuguDisAgreeView) mNLUView).setEventListener(mDisAgreeEventListener);
                ((NuguDisAgreeView) mNLUView).requestFocusAtBtn();
                break;
            case 4:
                mNLUView = new NuguAgreeView(activity);
                ((NuguAgreeView) mNLUView).setEventListener(mAgreeEventListener);
                ((NuguAgreeView) mNLUView).requestFocusAtBtn();
                break;
            case 5:
                mNLUView = new NuguCallOfTermsView(activity);
                ((NuguCallOfTermsView) mNLUView).setEventListener(mCallOfTermsEventListener);
                ((NuguCallOfTermsView) mNLUView).requestFocusAtBtn();
                break;
        }
        if (mNLUView != null) {
            // The tag stores the type on the view itself, so removeView can restore mType from
            // whichever view ends up on top.
            mNLUView.setTag(data.mType);
            mType = data.mType;
        }
        LogUtil.info(LOGD, "getNLUView, type : " + data.mType);
        return mNLUView;
    }

    /**
     * true detaches the root from the window, empties the stack and clears the focus view kept in
     * the manager; false pops only the top child and makes the one beneath current. Nothing
     * happens while the root is not attached, so a call after a full close does nothing.
     */
    public void removeView(boolean isAllRemove) {
        LogUtil.debug(LOGD, "removeView(), isAllRemove : " + isAllRemove);
        if (mRootView == null || mRootView.getParent() == null) {
            return;
        }

        try {
            if (isAllRemove) {
                mWindowManager.removeView(mRootView);
                // Children are cleared after detaching, so the next showView starts from an empty
                // stack and checkDuplication lets entry types through again.
                mRootView.removeAllViews();
                mNLUView = null;
                mType = null;
                NuguAgreeManager.INSTANCE.setTermFocusView(null);
            } else {
                // remove last view.
                View rLastView = getLastView();
                if (rLastView != null) {
                    LogUtil.info(LOGD, "removeView | lastView's Tag : " + rLastView.getTag());
                    mRootView.removeView(rLastView);

                    // recognized current view.
                    rLastView = getLastView();
                    if (rLastView != null) {
                        mType = String.valueOf(rLastView.getTag());
                        mNLUView = rLastView;
                        LogUtil.info(LOGD, "removeView | current View's Tag : " + mType);
                        if ("USING_CONFIRM".equalsIgnoreCase(mType) && mNLUView instanceof NuguUsingConfirmView) {
                            ((NuguUsingConfirmView) mNLUView).requestFocusAtBtn();
                        }
                    }
                }
            }
            LogUtil.debug(LOGD, "removeView | end");
        } catch (Exception e) {
            LogUtil.debug(LOGD, "removeView | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently added child, which is the top of the stack, or null when the stack
     * is empty.
     */
    private View getLastView() {
        LogUtil.info(LOGD, "getLastView() called.");
        View rLastView = null;

        int chldCnt = mRootView.getChildCount();
        if (chldCnt > 0) {
            rLastView = mRootView.getChildAt(chldCnt - 1);
        }
        return rLastView;
    }

    /**
     * BEFORE_AGREE closes everything on either button; confirm then asks the manager for
     * USING_CONFIRM, which goes through the fragment-or-window choice again.
     */
    private final NuguBeforeAgreeView.eventListener mBeforeEventListener = new NuguBeforeAgreeView.eventListener() {
        @Override
        public void cancel() {
            LogUtil.info(LOGD, "mBeforeEventListener.cancel() called.");
            removeView(true);
        }

        @Override
        public void confirm() {
            LogUtil.info(LOGD, "mBeforeEventListener.confirm() called.");
            removeView(true);
            NuguAgreeManager.INSTANCE.showView(mMainActivity, "USING_CONFIRM");
        }
    };
    /**
     * complete pops this view and asks for AGREE. showDetail first stores the title and text in
     * the manager, since showWindowLayout reads them from there to build DETAIL data, and stacks
     * DETAIL without removing this view.
     */
    private final NuguUsingConfirmView.eventListener mUsingConfirmEventListener = new NuguUsingConfirmView.eventListener() {
        @Override
        public void complete() {
            LogUtil.info(LOGD, "mUsingConfirmEventListener.complete() called.");
            removeView(false);
            NuguAgreeManager.INSTANCE.showView(mMainActivity, "AGREE");
        }

        @Override
        public void showDisagree() {
            LogUtil.info(LOGD, "mUsingConfirmEventListener.showDisagree() called.");
            removeView(true);
        }

        @Override
        public void showDetail(String title, String info) {
            LogUtil.info(LOGD, "mUsingConfirmEventListener.showDetail() called.");
            NuguAgreeManager.INSTANCE.detailValue(title, info);
            NuguAgreeManager.INSTANCE.showView(mMainActivity, "DETAIL");
        }
    };
    /**
     * The bundle variant closes the whole stack; the plain one pops back to the view beneath.
     */
    private final NuguDisAgreeView.eventListener mDisAgreeEventListener = new NuguDisAgreeView.eventListener() {
        @Override
        public void backToTerm(ResultBundle bundle) {
            LogUtil.info(LOGD, "mDisAgreeEventListener.backToTerm(bundle) called.");
            removeView(true);
        }

        @Override
        public void backToTerm() {
            LogUtil.info(LOGD, "mDisAgreeEventListener.backToTerm() called.");
            removeView(false);
        }
    };
    /**
     * DETAIL goes back by popping itself, which restores the view beneath it, such as
     * USING_CONFIRM.
     */
    private final NuguDetailTermView.eventListener mDetailEventListener = () -> {
        LogUtil.info(LOGD, "mDetailEventListener.backToTerm() called.");
        removeView(false);
    };
    /**
     * Both AGREE callbacks close the whole stack.
     */
    private final NuguAgreeView.eventListener mAgreeEventListener = new NuguAgreeView.eventListener() {
        @Override
        public void finish() {
            LogUtil.info(LOGD, "mAgreeEventListener.finish() called.");
            removeView(true);
        }

        @Override
        public void finish(ResultBundle bundle) {
            LogUtil.info(LOGD, "mAgreeEventListener.finish() called.");
            removeView(true);
        }
    };
    /**
     * Both CALL_OF_TERMS callbacks close the whole stack.
     */
    private final NuguCallOfTermsView.eventListener mCallOfTermsEventListener = new NuguCallOfTermsView.eventListener() {
        @Override
        public void complete() {
            LogUtil.info(LOGD, "mCallOfTermsEventListener.complete() called.");
            removeView(true);
        }

        @Override
        public void finish() {
            LogUtil.info(LOGD, "mCallOfTermsEventListener.removeView() called.");
            removeView(true);
        }
    };

    /**
     * Root container of the stacked views. Clipping is turned off so children may draw past their
     * bounds, and it intercepts BACK and EXIT before the children see them.
     */
    class WindowLayout extends RelativeLayout {
        public WindowLayout(Context context) {
            super(context);
            setClipChildren(false);
            setClipToPadding(false);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The event is converted first, and the converted event, not the raw one, is both
            // inspected and passed down.
            KeyEvent btvKe = BtvKeyEvent.changeKeyEvent(event);
            int keyCode = btvKe.getKeyCode();
            KeyEventBundle.eKeyEventType actType = KeyEventBundle.getKeyEventType(keyCode);
            LogUtil.debug(LOGD, "onKeyEvent | " + actType + " | " + KeyEventBundle.getPadKeyEventType(keyCode)
                    + " | type |" + mType);

            if (actType == KeyEventBundle.eKeyEventType.BACK) {
                // DOWN is consumed and the action runs on UP, so one press acts only once.
                if (btvKe.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (btvKe.getAction() == KeyEvent.ACTION_UP) {
                    // A mapping separate from getNLUView's numbers: DETAIL and DISAGREE (5 and 4)
                    // pop one view, the other four types close everything. Example: BACK on DETAIL
                    // stacked over USING_CONFIRM returns to USING_CONFIRM.
                    int resId = -1;
                    switch (mType) {
                        case "BEFORE_AGREE":
                            resId = 0;
                            break;
                        case "DETAIL":
                            resId = 5;
                            break;
                        case "DISAGREE":
                            resId = 4;
                            break;
                        case "AGREE":
                            resId = 1;
                            break;
                        case "CALL_OF_TERMS":
                            resId = 2;
                            break;
                        case "USING_CONFIRM":
                            resId = 3;
                            break;
                    }

                    switch (resId) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            NLUAgreeWindow.this.removeView(true);
                            return true;
                        case 4:
                        case 5:
                            NLUAgreeWindow.this.removeView(false);
                            return true;
                    }
                    // A type that matches no case still consumes the key.
                    return true;
                }
            } else if (actType == KeyEventBundle.eKeyEventType.EXIT) {
                // EXIT closes everything for every screen type, consuming both DOWN and UP.
                if (btvKe.getAction() == KeyEvent.ACTION_DOWN) {
                    //consume
                    return true;
                } else if (btvKe.getAction() == KeyEvent.ACTION_UP) {
                    NLUAgreeWindow.this.removeView(true);
                    return true;
                }
            }
            // Other keys, and BACK or EXIT with other actions, go on to the children.
            return super.dispatchKeyEvent(btvKe);
        }
    }
}
