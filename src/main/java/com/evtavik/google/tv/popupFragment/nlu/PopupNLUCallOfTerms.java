/*
 * Full-screen popup that hosts a NuguCallOfTermsView and turns the view's two events into a close
 * of the popup. When the activity is created, the view is built, given the listener, added to the
 * root layout of the inflated screen and given button focus. A complete event closes the popup
 * with a ResultBundle when a transition bundle exists. That bundle echoes the caller's POPUP_KEY
 * and returns CONFIRM. A finish event closes with no result, and every close also clears the term
 * focus view held by NuguAgreeManager.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.nlu.agreement.NuguCallOfTermsView;
import com.evtavik.google.tv.popupFragment.PopupCallKey;

public class PopupNLUCallOfTerms extends PopupFragment {
    private final String LOGD = "PopupNLUCallOfTerms";

    private ConstraintLayout mRootView; // 인플레이트될 xml 기준 root 레이아웃
    private NuguCallOfTermsView mNLUView;

    /**
     * Listener handed to the view in onActivityCreated; each of its two callbacks ends in one of
     * the onFinish overloads.
     */
    private NuguCallOfTermsView.eventListener mEventListener = new NuguCallOfTermsView.eventListener() {
        @Override
        public void complete() {
            LogUtil.info(LOGD, "mEventListener.complete() called.");
            TransitionBundle bundle = getTransitionBundle();
            // With no transition bundle there is no POPUP_KEY to copy back, so the popup closes
            // without a result instead of reading from null.
            if (bundle != null) {
                ResultBundle resultBundle = new ResultBundle();
                // The caller's key is copied into the result so the receiver can tell which popup
                // the CONFIRM came from.
                resultBundle.putInteger("POPUP_KEY", bundle.getInteger("POPUP_KEY"));
                resultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CONFIRM);

                onFinish(resultBundle);
            } else {
                onFinish();
            }
        }

        @Override
        public void finish() {
            LogUtil.info(LOGD, "mEventListener.finish() called.");
            onFinish();
        }
    };

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after the base close so NuguAgreeManager no longer holds a focus view once this
        // popup is gone.
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.debug(LOGD, "onActivityCreated");

        // The view must exist before initLayout, which adds it to the root layout and calls it.
        mNLUView = new NuguCallOfTermsView(getActivity().getApplicationContext());
        mNLUView.setEventListener(mEventListener);

        initLayout();
    }

    /**
     * 레이아웃 관련 초기화. 뷰 생성 후에 호출되어 하위 UI 컴퍼넌트를 초기화 한다.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        // The root is looked up in the inflated layout, so this must run after the view hierarchy
        // exists.
        mRootView = (ConstraintLayout) findViewById(R.id.f_nlu_callofterms_main);
        mRootView.addView(mNLUView);
        // Focus is requested only after the view is attached, so key presses reach its button
        // straight away.
        mNLUView.requestFocusAtBtn();
    }

    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // True tells the base class that this popup takes the full screen.
        return true;
    }

    /**
     * @see PopupFragment#onReceiveBundle(BaseBundle)
     */
    @Override
    public void onReceiveBundle(BaseBundle transBundle) {
    }

    /**
     * @see PopupFragment#getViewResourceID()
     */
    @Override
    protected int getViewResourceID() {
        return R.layout.f_nlu_callofterms_main_layout;
    }

    /**
     * @see PopupFragment#getLogTag()
     */
    @Override
    protected String getLogTag() {
        return null;
    }

    /**
     * @see PopupFragment#getRootView()
     */
    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
