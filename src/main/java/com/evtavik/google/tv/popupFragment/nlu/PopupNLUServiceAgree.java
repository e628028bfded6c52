/*
 * Shows the NUGU service agreement as a popup that does not fill the screen. Once the activity
 * exists, it places a NuguAgreeView, built with the MainActivity, inside the layout's root
 * ConstraintLayout. The view reports back through a listener whose two finish callbacks close this
 * popup, with or without a ResultBundle for the caller. A plain close also clears the term focus
 * view held by the NuguAgreeManager singleton.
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
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeView;

/**
 * NUGU(NLU/NLP) 서비스 이용 동의 Class
 */
public class PopupNLUServiceAgree extends PopupFragment {

    private final String LOGD = "PopupNLUServiceAgree";

    private ConstraintLayout mRootView;
    private NuguAgreeView mNLUView;

    /**
     * Both callbacks forward straight to the popup's close methods; the bundle variant passes the
     * view's result on unchanged.
     */
    private NuguAgreeView.eventListener mEventListener = new NuguAgreeView.eventListener() {

        @Override
        public void finish() {
            LogUtil.info(LOGD, "mEventListener.finish() called.");
            onFinish();
        }

        @Override
        public void finish(ResultBundle resultBundle) {
            LogUtil.info(LOGD, "mEventListener.finish(bundle) called.");
            onFinish(resultBundle);
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view must be created and given its listener before initLayout, which adds it to the
        // layout and focuses its button.
        mNLUView = new NuguAgreeView((MainActivity) getActivity());
        mNLUView.setEventListener(mEventListener);

        initLayout();
    }

    /**
     * 레이아웃 초기화
     */
    private void initLayout() {
        mRootView = (ConstraintLayout) findViewById(R.id.f_nlu_service_agree_main);
        mRootView.addView(mNLUView);

        // Focus moves to the button only after the view is added, so the popup opens with the
        // agreement button selected.
        mNLUView.requestFocusAtBtn();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        NuguAgreeManager.INSTANCE.setTermFocusView(null);
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_nlu_service_agree_main_layout;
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
        return false;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

}
