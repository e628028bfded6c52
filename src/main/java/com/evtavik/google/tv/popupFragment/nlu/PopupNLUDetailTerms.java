/*
 * Full-screen popup that shows one terms document. Its title and body come from the caller's
 * transition bundle under TERM_TYPE_TITLE and TERM_TYPE_DETAIL. They are passed into a
 * NuguDetailTermView, which is attached to the layout root and focused. The view's single callback
 * only closes the popup, with no result. Every close also clears the term focus view in
 * NuguAgreeManager.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.nlu.agreement.NuguDetailTermView;

public class PopupNLUDetailTerms extends PopupFragment {

    private final String LOGD = "PopupNLUDetailTerms";
    private ConstraintLayout mRootView; // 인플레이트될 xml 기준 root 레이아웃
    private NuguDetailTermView mNLUView;

    /**
     * Activity 가 생성되면 (onCreate 호출 까지) 뷰 관련 초기화를 한다.
     * 이전 화면에서 전달된 약관 제목과 내용으로 약관 뷰를 생성한다.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated() called.");

        // getTransitionBundle is used without a null check, so this popup must be opened with a
        // transition bundle. A missing key just yields whatever getString returns for it.
        String title = getTransitionBundle().getString("TERM_TYPE_TITLE");
        String detailText = getTransitionBundle().getString("TERM_TYPE_DETAIL");

        // Title and body are fixed at construction; onReceiveBundle ignores later bundles, so the
        // text cannot change while the popup is open.
        mNLUView = new NuguDetailTermView(getActivity().getApplicationContext(), title, detailText);
        mNLUView.setEventListener(mEventListener);

        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clearing happens after the base close so the manager stops referring to this popup's
        // view.
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    /**
     * Single-method listener written as a lambda; when the view asks to go back, this popup simply
     * closes.
     */
    private NuguDetailTermView.eventListener mEventListener =
            () -> {
                LogUtil.debug(LOGD, "backToTerm() called.");
                onFinish();
            };


    /**
     * 레이아웃 관련 초기화. 뷰 생성 후에 호출되어 하위 UI 컴퍼넌트를 초기화 한다.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");
        // Root looked up in the inflated layout; the term view is added before focus is requested
        // so the request lands on an attached button.
        mRootView = (ConstraintLayout) findViewById(R.id.f_nlu_detail_main);
        mRootView.addView(mNLUView);
        mNLUView.requestFocusAtBtn();
    }

    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // Marks this popup as full-screen for the base class.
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
        return R.layout.f_nlu_detail_main_layout;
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
