/*
 * Hidden test popup whose four buttons drive the box's passive standby mode through STBAPIManager:
 * the first three set modes 0, 1 and 2, and the fourth reads the current mode. One shared click
 * listener, wired in onActivityCreated, picks the action by comparing the clicked view with the
 * stored buttons. It then reports the outcome as a toast, but only when the host activity is
 * MainActivity.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;

public class PopupHiddenMenuSleepTest extends PopupFragment {
    private static final String TAG = "PopupHiddenMenuSleepTest";
    private ShadowFocusButton mBtn1, mBtn2, mBtn3, mBtn4;
    /**
     * The identity checks need onActivityCreated to have assigned the button fields first. For
     * whichever branch is not taken, result stays false and mode stays -1.
     */
    private View.OnClickListener onClickListener = v -> {
        boolean result = false;
        int mode = -1;
        if (v == mBtn1) {
            result = STBAPIManager.getInstance().setPassiveStandbyMode(0);
        } else if (v == mBtn2) {
            result = STBAPIManager.getInstance().setPassiveStandbyMode(1);
        } else if (v == mBtn3) {
            result = STBAPIManager.getInstance().setPassiveStandbyMode(2);
        } else if (v == mBtn4) {
            mode = STBAPIManager.getInstance().getPassiveStandbyMode();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // A set button toasts the fixed confirmation text on success and an empty string on
            // failure. The read button toasts the returned mode, e.g. a return of 1 gives
            // "PassiveMode : 1".
            final String str = v != mBtn4 ? (result ? "설정이 완료 되었습니다." : "") : "PassiveMode : " + mode;
            AndroidUtil.showToast(activity, str);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookups run on the view inflated from getViewResourceID, which exists by this
        // callback.
        mBtn1 = getView().findViewById(R.id.f_hidden_menu_1_btn);
        mBtn2 = getView().findViewById(R.id.f_hidden_menu_2_btn);
        mBtn3 = getView().findViewById(R.id.f_hidden_menu_3_btn);
        mBtn4 = getView().findViewById(R.id.f_hidden_menu_4_btn);

        mBtn1.setOnClickListener(onClickListener);
        mBtn2.setOnClickListener(onClickListener);
        mBtn3.setOnClickListener(onClickListener);
        mBtn4.setOnClickListener(onClickListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_sleep_test;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bb) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
