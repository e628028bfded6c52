/*
 * Full-screen popup that shows the value returned by STBAPIManager.getNADSID() and offers to
 * request a new one. After the activity is created, initLayout binds the text and two buttons and
 * wires both to one shared listener, and then a page-show navigation event is reported. The retry
 * button sets the new-id request flag on STBGlobal and broadcasts an intent to one target package
 * before closing. The cancel button only closes. Bundles received while the popup is open are
 * ignored.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;

public class PopupADVRetryID extends PopupFragment {
    private static final String LOGD = "PopupADVRetryID";

    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;

    private ConstraintLayout mRootLayout;
    private DarkModeButton mRetryBtn;
    private DarkModeButton mCancelBtn;
    private STBAPIManager mSTBAPIManager;
    private TextView mID;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initLayout();

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING_CUSTOMIZED_ADS_RELOAD)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING_CUSTOMIZED_ADS_RELOAD);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        // The manager must be fetched before mID is filled below, because the text comes from it.
        mSTBAPIManager = STBAPIManager.getInstance();

        mRootLayout = (ConstraintLayout) findViewById(R.id.f_setting_popup_adv_id_retry_root_layout);
        mID = mRootLayout.findViewById(R.id.f_setting_popup_adv_id_retry_id_text);
        mRetryBtn = mRootLayout.findViewById(R.id.f_setting_popup_adv_id_retry_retry_btn);
        mCancelBtn = mRootLayout.findViewById(R.id.f_setting_popup_adv_id_retry_cancel_btn);

        mRetryBtn.setText(getResources().getString(R.string.f_setting_user_adv_id_retry_popup_retry_btn_title));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));
        // The ID is read once, when the popup is built. It is never refreshed here, because a
        // retry closes the popup right away.
        mID.setText(mSTBAPIManager.getNADSID());

        // A fixed hex background is applied in code, replacing any background the layout declares.
        mRootLayout.setBackgroundColor(Color.parseColor("#100D1D"));

        mRetryBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);
    }

    /**
     * One listener serves both buttons. The retry button runs the request branch and then falls
     * through to the shared close. Any other view, here the cancel button, goes straight to
     * onFinish.
     */
    private View.OnClickListener mBtnClickListener = (v) -> {
        if(v == mRetryBtn) {
            LogUtil.info("NADS", "send IF-MSP-002");
            // The flag is raised before the broadcast goes out, so it is already set when the
            // intent is dispatched.
            STBGlobal.getInstance().setmNADSNewIdrequest(true);

            Intent mIntent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_002);
            // setPackage limits delivery to receivers in that one package instead of every app
            // that registers the action.
            mIntent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
            getActivity().sendBroadcast(mIntent);
        }

        // This line is reached for both buttons, so the popup closes after a retry as well as
        // after a cancel, and neither path returns a result bundle.
        onFinish();
    };

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_adv_id_retry_popup;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
