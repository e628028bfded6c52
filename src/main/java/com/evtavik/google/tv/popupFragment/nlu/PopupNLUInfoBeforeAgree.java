/*
 * Popup wrapping a NuguBeforeAgreeView shown before agreement, not full-screen. The view is
 * created in onActivityCreated, attached to the layout root and focused. Cancel just closes the
 * popup. Confirm sends a TransitionBundle of type POPUP_NLU_SERVICE_CONFIRM and then closes, so
 * the next popup is requested while this one is still open. Each close clears NuguAgreeManager's
 * term focus view.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.nlu.agreement.NuguBeforeAgreeView;

public class PopupNLUInfoBeforeAgree extends PopupFragment {
    private final String LOGD = "PopupNLUInfoBeforeAgree";

    private ConstraintLayout mRootView; // 인플레이트될 xml 기준 root 레이아웃
    private NuguBeforeAgreeView mNLUView;
    private NuguBeforeAgreeView.eventListener mEventListener = new NuguBeforeAgreeView.eventListener() {
        @Override
        public void cancel() {
            LogUtil.info(LOGD, "mEventListener.cancel() called.");
            onFinish();
        }

        @Override
        public void confirm() {
            LogUtil.info(LOGD, "mEventListener.confirm() called.");
            // The bundle carries only its fragment type; no extra keys are added before it is
            // sent.
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_CONFIRM);
            sendBundle(bundle);
            // Closing comes after sendBundle, so the confirm request is issued before this
            // fragment finishes.
            onFinish();
        }
    };

    /**
     * Activity 가 생성되면 (onCreate 호출 까지) 뷰 관련 초기화를 한다.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists before initLayout because initLayout attaches it and calls
        // requestFocusAtBtn on it.
        mNLUView = new NuguBeforeAgreeView(getActivity().getApplicationContext());
        mNLUView.setEventListener(mEventListener);

        initLayout();
    }

    /**
     * 레이아웃 관련 초기화. 뷰 생성 후에 호출되어 하위 UI 컴퍼넌트를 초기화 한다.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.nlu_before_agree_main);
        // The view is attached before focus is requested, so the request reaches a button already
        // in the hierarchy.
        mRootView.addView(mNLUView);
        mNLUView.requestFocusAtBtn();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after the base close so the manager drops its reference to this popup's focus view.
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // False tells the base class this popup does not take the full screen.
        return false;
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
        return R.layout.f_nlu_before_agree_main_layout;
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
