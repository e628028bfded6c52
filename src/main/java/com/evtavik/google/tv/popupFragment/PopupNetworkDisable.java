/*
 * A full-screen popup shown when the network is unavailable. It displays an error image supplied
 * by the caller and offers two exits: one to a settings screen and one to an emergency TV app
 * screen. init hides MainActivity's notice and onDestroyView rejoins it, pairing the two calls
 * across the popup's life. onActivityCreated runs init, initLayout and setLayout in that order,
 * because setLayout needs both the image from init and the view from initLayout. Either button
 * requests its next screen at once and clears this popup 100 ms later through a command bundle.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.NetworkPopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class PopupNetworkDisable extends NetworkPopupFragment {

    /**
     * The transition-bundle key for the Res.Image shown as the main description image.
     */
    public static final String DATA_OBJECT_NETWORK_ERROR = "DATA_OBJECT_NETWORK_ERROR";

    public static final String DATA_STRING_NETWORK_ERROR = "DATA_STRING_NETWORK_ERROR";
    private static final String LOGD = "PopupNetworkDisable";

    /**
     * Held only when the host activity is a MainActivity. Otherwise it stays null, and both hiding
     * and rejoining the notice are skipped.
     */
    private MainActivity mMainActivity = null;

    private ImageView mDescMainImageView = null;

    private Res.Image mMainImage;

    private DarkModeButton mBottomButton;

    private DarkModeButton mTvAppButton;

    @Override
    protected String getLogTag() {

        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        initLayout();
        setLayout();
        refreshDrawable();

    }

    /**
     * Closing always reports an empty result, so callers get no data back from this popup.
     */
    @Override
    public void onFinish() {
        ResultBundle result = new ResultBundle();

        onFinish(result);
    }

    @Override
    public void onDestroyView() {
        if (mMainActivity != null) {
            mMainActivity.reJoinNotice();
        }

        super.onDestroyView();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        TransitionBundle bundle = getTransitionBundle();

        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
            mMainActivity.hideNotice();
        }

        // A missing entry leaves the image null, and setLayout then passes that null to
        // Res.setBackground unchanged.
        mMainImage = (Res.Image) bundle.getObject(DATA_OBJECT_NETWORK_ERROR);

    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        final ConstraintLayout topLayout = (ConstraintLayout) findViewById(R.id.popup_network_disable_root_layout);
        if (topLayout != null) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.c_transparent_70));
        }

        // main desc image view
        mDescMainImageView = (ImageView) findViewById(R.id.f_popup_desc_main);

        // ip button
        mBottomButton = (DarkModeButton) findViewById(R.id.f_popup_ip_btn);

        // tv app button
        mTvAppButton = (DarkModeButton) findViewById(R.id.f_popup_tv_app_btn);
        mTvAppButton.setVisibility(View.VISIBLE);


        // From the TV app button, focus stays on it when moving up, down or right, and moving left
        // goes to the bottom button. This keeps D-pad focus on the two buttons in those
        // directions.
        mTvAppButton.setNextFocusDownId(mTvAppButton.getId());
        mTvAppButton.setNextFocusUpId(mTvAppButton.getId());
        mTvAppButton.setNextFocusLeftId(mBottomButton.getId());
        mTvAppButton.setNextFocusRightId(mTvAppButton.getId());

        mTvAppButton.setOnClickListener(mBtnClickListener);
        mBottomButton.setOnClickListener(mBtnClickListener);
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(view == mBottomButton) {
                // The clear command for this popup is posted 100 ms later, while the transition
                // below is sent immediately. The settings screen is therefore requested before the
                // popup is removed.
                mBottomButton.postDelayed(() -> {
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NETWORK_DISABLE);
                    sendBundle(commandBundle);
                }, 100);

                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMPTY_SETTING);
                // This flag marks the settings request as coming from the network error path.
                transitionBundle.putBoolean("DATA_BOOLEAN_NETWORK_ERROR", true);
                sendBundle(transitionBundle);
            } else if(view == mTvAppButton) {
                mTvAppButton.postDelayed(() -> {
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NETWORK_DISABLE);
                    sendBundle(commandBundle);
                }, 100);
                // Same order as the bottom button, but it opens the emergency TV app screen with
                // its key-blocking flag set.
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMERGENCY_TV_APP);
                transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY", true);
                sendBundle(transitionBundle);
            }
        }
    };

    private void setLayout() {
        // Set Main Image
        Res.setBackground(mDescMainImageView, mMainImage);
    }

    private void refreshDrawable() {
        LogUtil.info(LOGD, "refreshDrawable() called");
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_network_disable;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
