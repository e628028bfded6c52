/*
 * Decides how each agreement screen is shown and keeps the state shared between screens. showView
 * chooses between sending a fragment request through the activity's bundle processing and pushing
 * a view onto NLUAgreeWindow's overlay stack. The choice is made fresh only for the entry types
 * BEFORE_AGREE and CALL_OF_TERMS, and the follow-up screens reuse it. Callers set the detail title
 * and text and the half-UI flag before a show request, and they are read when DETAIL or
 * CALL_OF_TERMS is built; NLUAgreeWindow clears the stored focus view when it closes.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

public enum  NuguAgreeManager {
    INSTANCE;

    private static final String LOGD = "NuguAgreeManager";
    public static final String TERM_TYPE_TITLE = "TERM_TYPE_TITLE";
    public static final String TERM_TYPE_DETAIL = "TERM_TYPE_DETAIL";

    private MainActivity mActivity;
    private String mDetailTitle;
    private String mDetailInfo;
    private boolean mIsFromHalfUi;
    private View mConfirmFocusView;
    /**
     * Mode chosen by the last entry screen; follow-up screens reuse it so a sequence stays in one
     * mode.
     */
    private boolean mIsShowingFragment;

    NuguAgreeManager() {
        LogUtil.debug(LOGD, "NuguAgreeManager()");
        mDetailTitle = "";
        mDetailInfo = "";
        mIsFromHalfUi = false;
        mConfirmFocusView = null;
        mIsShowingFragment = false;
    }

    /**
     * Example: BEFORE_AGREE while isActive() returns true sets fragment mode, and a later
     * USING_CONFIRM goes to showFragment even if the activity is no longer active. In window mode
     * the screen is shown only when the activity is active or one particular package is in the
     * foreground; otherwise the request is dropped.
     */
    public void showView(MainActivity activity, String type) {
        mActivity = activity;
        boolean isActive = activity.isActive();

        boolean isShowingFragment = mIsShowingFragment;
        if ("BEFORE_AGREE".equals(type) || "CALL_OF_TERMS".equals(type)) {
            isShowingFragment = isActive;
            mIsShowingFragment = isActive;
        }
        LogUtil.debug(LOGD, "showView() | " + type + " | " + isActive + " | " + isShowingFragment);

        if (isShowingFragment) {
            showFragment(activity, type);
        } else {
            boolean isZemKids = AppStats.isForeground("com.evtavik.zemkids");
            LogUtil.info(LOGD, "showView(), isZemKids : " + isZemKids);
            if (isZemKids || isActive) {
                showWindowLayout(type);
            }
        }
    }

    /**
     * Maps the type to a fragment kind, and only BEFORE_AGREE asks for a dimmed background. A type
     * with no match leaves fragmentType null, so nothing is sent to the activity.
     */
    private void showFragment(MainActivity activity, String type) {
        int fragment = -1;
        boolean isDimmed = false;
        switch (type) {
            case "BEFORE_AGREE":
                fragment = 0;
                break;
            case "USING_CONFIRM":
                fragment = 1;
                break;
            case "DISAGREE":
                fragment = 3;
                break;
            case "AGREE":
                fragment = 2;
                break;
            case "DETAIL":
                fragment = 4;
                break;
            case "CALL_OF_TERMS":
                fragment = 5;
                break;
        }

        TransitionBundle.eFragmentType fragmentType = null;
        switch (fragment) {
            case 0:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_INFORMATION_BEFORE_AGREE;
                isDimmed = true;
                break;
            case 1:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_CONFIRM;
                break;
            case 2:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_AGREE;
                break;
            case 3:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_DISAGREE;
                break;
            case 4:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_DETAIL_TERMS;
                break;
            case 5:
                fragmentType = TransitionBundle.eFragmentType.POPUP_NLU_CALL_OF_TERMS;
                break;
        }
        if (fragmentType != null) {
            TransitionBundle b = new TransitionBundle(fragmentType);
            b.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", isDimmed);
            // The extra key is added only for CALL_OF_TERMS opened from the half UI, as set
            // earlier through callFromHalfUi.
            if ("CALL_OF_TERMS".equalsIgnoreCase(type) && mIsFromHalfUi) {
                b.putInteger("POPUP_KEY", 1010);
            }
            activity.processBundle(b);
        }
        LogUtil.info(LOGD, "showFragment, type : " + type + ", fragment : " + fragmentType + ", isDimmed : " + isDimmed);
    }

    /**
     * Builds the window data for the type. BEFORE_AGREE, CALL_OF_TERMS and USING_CONFIRM attach
     * the root layout, while AGREE, DISAGREE and DETAIL are pushed onto a layout already on
     * screen.
     */
    public void showWindowLayout(String type) {
        LogUtil.debug(LOGD, "showWindowLayout(), type : " + type);
        try {
            boolean addToWindow = false;
            NuguAgreeWindowData data = null;
            switch (type) {
                case "BEFORE_AGREE":
                    addToWindow = true;
                    data = new NuguAgreeWindowData.WindowBuilder(type)
                            .setDimmed(true)
                            .build();
                    break;
                case "AGREE":
                case "DISAGREE":
                    data = new NuguAgreeWindowData.WindowBuilder(type)
                            .build();
                    break;
                case "DETAIL":
                    // Reads the values stored by detailValue, so that call has to come first.
                    data = new NuguAgreeWindowData.WindowBuilder(type)
                            .setDetailTitle(mDetailTitle)
                            .setDetailInfo(mDetailInfo)
                            .build();
                    break;
                case "CALL_OF_TERMS":
                    addToWindow = true;
                    data = new NuguAgreeWindowData.WindowBuilder(type)
                            .setHalfUi(mIsFromHalfUi)
                            .build();
                    break;
                case "USING_CONFIRM":
                    addToWindow = true;
                    data = new NuguAgreeWindowData.WindowBuilder(type)
                            .build();
                    break;
            }

            if (data != null) {
                // Falls back to the global main activity when showView has not yet supplied one.
                MainActivity activity = (mActivity == null) ? STBGlobal.getInstance().getMainActivity() : mActivity;
                // Copies into effectively final locals so the lambda can capture them.
                NuguAgreeWindowData finalData = data;
                boolean finalAddToWindow = addToWindow;
                // View and window changes belong on the UI thread, so the actual show is posted to
                // the main looper and runs after this method returns.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> NLUAgreeWindow.INSTANCE.showView(activity, finalData, finalAddToWindow));
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "showWindowLayout | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Read by showWindowLayout when it builds DETAIL data; the values stay until they are
     * replaced.
     */
    public void detailValue(String title, String detail) {
        LogUtil.debug(LOGD, "detailValue, title : " + title + ", info : " + detail);
        mDetailTitle = title;
        mDetailInfo = detail;
    }

    /**
     * Affects CALL_OF_TERMS only: it adds a popup key in fragment mode and sets the half-UI flag
     * on the window data.
     */
    public void callFromHalfUi(boolean isHalfUi) {
        LogUtil.debug(LOGD, "callFromHalfUi, value : " + isHalfUi);
        mIsFromHalfUi = isHalfUi;
    }

    /**
     * NLUAgreeWindow sets this back to null when it closes the whole stack.
     */
    public void setTermFocusView(View view) {
        LogUtil.debug(LOGD, "setTermFocusView, type : " + view);
        mConfirmFocusView = view;
    }

    public View getTermFocusView() {
        LogUtil.debug(LOGD, "getTermFocusView, mConfirmFocusView : " + mConfirmFocusView);
        return mConfirmFocusView;
    }

}
