/*
 * Full-screen popup wrapping a NuguDisAgreeView. In onActivityCreated the view is created, wired
 * to the listener, added to the layout root and focused. The view's backToTerm callback comes in
 * two forms. One passes the view's ResultBundle straight to onFinish so the caller receives it;
 * the other closes with no result. Every no-argument close also clears NuguAgreeManager's term
 * focus view.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.nlu.agreement.NuguDisAgreeView;

public class PopupNLUDisagree extends PopupFragment {
    private final String LOGD = "PopupNLUDisagree";
    private ConstraintLayout mRootView; // 인플레이트될 xml 기준 root 레이아웃
    private NuguDisAgreeView mNLUView;

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after the base close so the manager drops its reference to this popup's focus view.
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    private NuguDisAgreeView.eventListener mEventListener = new NuguDisAgreeView.eventListener() {
        @Override
        public void backToTerm(ResultBundle bundle) {
            LogUtil.info(LOGD, "mEventListener.backToTerm(bundle) called.");
            onFinish(bundle);
        }

        @Override
        public void backToTerm() {
            LogUtil.info(LOGD, "mEventListener.backToTerm() called.");
            onFinish();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.debug(LOGD, "onActivityCreated");

        // The view is created before initLayout because initLayout attaches it and calls it.
        mNLUView = new NuguDisAgreeView(getActivity().getApplicationContext());
        mNLUView.setEventListener(mEventListener);

        initLayout();
    }

    /**
     * 레이아웃 관련 초기화. 뷰 생성 후에 호출되어 하위 UI 컴퍼넌트를 초기화 한다.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.f_nlu_disagree_main);
        // The view is attached first, then focused, so focus lands on a button that is already in
        // the hierarchy.
        mRootView.addView(mNLUView);
        mNLUView.requestFocusAtBtn();
    }

    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // True marks this popup as full-screen.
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
        return R.layout.f_nlu_disagree_main_layout;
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
