/*
 * Guides the user through the NUGU usage confirmation as a full-screen popup, hosting a
 * NuguUsingConfirmView whose listener leads to three outcomes. Completing sends a transition to
 * the service agreement popup and closes this one. Asking for details opens the detail terms popup
 * with the term title and text, and this popup stays open. Declining closes it with a result that
 * sets DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK to true. A returned result that reports the service
 * agreement as accepted closes this popup with that same flag, and a plain close clears the term
 * focus view in NuguAgreeManager.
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
import com.evtavik.google.tv.nlu.agreement.NuguUsingConfirmView;

/**
 * Nugu NLU 설정 - 이용 동의
 */
public class PopupNLUUsingConfirm extends PopupFragment {

    private final String LOGD = "PopupNLUUsingConfirm";

    private ConstraintLayout mRootView;
    private NuguUsingConfirmView mNLUView;

    private NuguUsingConfirmView.eventListener mBtnListener = new NuguUsingConfirmView.eventListener() {
        @Override
        public void complete() {
            LogUtil.info(LOGD, "complete() called.");

            // The next popup is requested before this one closes itself.
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_AGREE);
            sendBundle(transitionBundle);
            onFinish();
        }

        @Override
        public void showDetail(String title, String info) {
            LogUtil.info(LOGD, "showDetailTerms(), title : " + title + ", info : " + info);

            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_DETAIL_TERMS);
            // The title and text travel under the TERM_TYPE_TITLE and TERM_TYPE_DETAIL keys, so
            // the detail popup must read those same keys.
            transitionBundle.putString("TERM_TYPE_TITLE", title);
            transitionBundle.putString("TERM_TYPE_DETAIL", info);
            sendBundle(transitionBundle);
        }

        @Override
        public void showDisagree() {
            LogUtil.info(LOGD, "showDisagree() called.");

            ResultBundle resultBundle = new ResultBundle();
            // The decline path reports the same flag value, true, as the agreement path in
            // onResultBundle.
            resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
            onFinish(resultBundle);
        }

    };

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);

        // A missing key counts as false, so the popup stays open unless the result says the
        // service was agreed.
        boolean isAgree = resultBundle.getBoolean("DATA_BOOLEAN_NLU_SERVICE_AGREE", false);
        LogUtil.info(LOGD, "onResultBundle() isAgree : "+isAgree);

        if (isAgree) {
            ResultBundle currentResultBundle = new ResultBundle();
            currentResultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
            onFinish(currentResultBundle);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated");

        // Unlike the agreement popup, this view is built with the application context rather than
        // the activity.
        mNLUView = new NuguUsingConfirmView(getActivity().getApplicationContext());
        mNLUView.setEventListener(mBtnListener);

        initLayout();
    }

    /**
     * 화면 레이아웃 초기화
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.f_nlu_using_confirm_main);
        mRootView.addView(mNLUView);

        mNLUView.requestFocusAtBtn();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_nlu_using_confirm_main_layout;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

}
