/*
 * Shows a network error popup with one close button that finishes it. onActivityCreated stores the
 * activity as context, builds the layout, then sets the error image as the root background; the
 * order matters because initLayout reads the close label through mContext. The close button takes
 * focus when the layout is built and again whenever the fragment is shown.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class PopupG2Error extends PopupFragment implements View.OnClickListener {
    private static final String LOGD = "PopupG2Error";
    private Context mContext;

    private ConstraintLayout mRootLayout = null;
    private DarkModeButton mRightButton = null;

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.debug(LOGD, "onReceiveBundle called");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated");

        mContext = getActivity();
        initLayout();
        setDrawable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug(LOGD, "onDestroyView");
    }

    /**
     * True only inside MainActivity when its current fragment type is null or POPUP_G2_ERROR; any
     * other activity gives false.
     */
    private boolean isTopFragment() {
        boolean bRet = false;
        FragmentActivity activity = getActivity();

        if(activity instanceof MainActivity){
            TransitionBundle.eFragmentType type = ((MainActivity)activity).getCurrentFragmentType();

            if(type == null || type == TransitionBundle.eFragmentType.POPUP_G2_ERROR){
                bRet = true;
                LogUtil.debug(LOGD, "isTopFragment:: Current Fragment is CS Error Fragment");
            }
        }
        return bRet;
    }

    public void initLayout() {

        mRootLayout = (ConstraintLayout) findViewById(R.id.popup_g2_error_layout);
        mRightButton = (DarkModeButton) findViewById(R.id.popup_g2_error_right_button);

        // The root is made unfocusable so focus stays on the close button instead of landing on
        // the layout.
        mRootLayout.setFocusable(false);
        mRootLayout.setFocusableInTouchMode(false);
        mRightButton.requestFocus();

        mRightButton.setText(mContext.getResources().getString(R.string.popup_btn_close));
        mRightButton.setOnClickListener(this);
    }

    private void setDrawable() {
        // The error image is loaded through Res and replaces any background the layout itself
        // defines.
        Res.setBackground(mRootLayout, Res.drawable.img_error_network_541);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();

        // Null until initLayout has run, so a show call before that skips the focus request.
        if (mRightButton != null) {
            mRightButton.requestFocus();
        }
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        LogUtil.debug(LOGD, "onResultBundle called");
    }

    @Override
    public void onClick(View view) {
        // Only the right button is handled; clicks from any other view using this listener are
        // ignored.
        if (view == mRightButton) {
            onFinish();
        }
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_g2_error;
    }
}
