/*
 * Hosts an NLUView that was built elsewhere and handed over in the transition bundle under
 * "NLU_VIEW", and attaches it to this fragment's root layout. Resume, pause, show and destroy
 * calls are forwarded to that view. The fragment registers for EXIT key presses only after the
 * view has been attached. It closes itself on EXIT, or when popup key 1010 returns CONFIRM. On
 * destroy it unregisters and asks NLUManager to remove the view.
 */
package com.evtavik.google.tv.nlu.half;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.nlu.NLUFragment;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.popupFragment.PopupCallKey;

public class NLUHalfFragment extends NLUFragment implements KeyEventObservable.KeyEventObserver {
    private final String LOGD = "NLUHalfFragment";
    private NLUView mNLUView; // NLU 화면 뷰

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is not added, no view is attached and no key observer is registered, so
        // later EXIT presses are not handled here.
        if (isAdded()) {
            mNLUView = ((NLUView) getTransitionBundle().getObject("NLU_VIEW"));
            // An invalid view is still kept in mNLUView, so the lifecycle calls below reach it
            // even though it was never attached.
            if (mNLUView != null && mNLUView.mIsValid) {
                ((RelativeLayout) findViewById(R.id.f_nlu_rootView)).addView(mNLUView);

                // 윈도우 모드 해제
                mNLUView.setIsWindow(false);

                // KeyListener
                KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
            } else {
                LogUtil.debug(LOGD, "onActivityCreated | NLUView is invalidate");
            }
        } else {
            LogUtil.debug(LOGD, "onActivityCreated | is not added");
        }
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_nlu_half;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The view is told first, then the key observer is removed, then NLUManager drops the
        // view. removeView is called even when mNLUView is null.
        super.onDestroy();
        if (mNLUView != null) {
            mNLUView.onFragmentDestroy();
        }

        // key listener
        KeyEventObservable.getInstance().removeObserver(this);

        NLUManager.getInstance().removeView(mNLUView);
        mNLUView = null;
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle); // 기본 로직
        if (resultBundle == null) {
            return;
        }

        try {
            // Only popup key 1010 with a CONFIRM return closes the fragment; other keys and other
            // returns are ignored.
            Integer popupKey = resultBundle.getInteger("POPUP_KEY");
            LogUtil.debug(LOGD, "onResultBundle | " + popupKey);
            if (popupKey != null && popupKey == 1010) {
                Object object = resultBundle.getObject("RETURN");
                if (object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                    onFinish();
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "onResultBundle | Exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNLUView != null) {
            mNLUView.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNLUView != null) {
            mNLUView.onPause();
        }
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        if (this.mNLUView != null) {
            this.mNLUView.onShowFragment(this);
        }
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        if (keyEventBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.EXIT) {
            // The event is marked as processed only when a view is present; otherwise the fragment
            // neither finishes nor marks it.
            if (mNLUView != null) {
                onFinish();
                keyEventBundle.setAlreadyProcess(true);
            }
        }
    }
}
