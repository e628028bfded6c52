/*
 * Shows a one-page guide popup: a full-size image layout with a confirm button that closes it. On
 * activity creation it hides the main activity's notice when the host is MainActivity, finds the
 * image container and its button, and sets the tutorial image as the container's background.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.NetworkPopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class PopupFamilyAlbumGuide extends NetworkPopupFragment {
    @Override
    protected String getLogTag() {
        return LOGD;
    }
    private static final String LOGD = "PopupFamilyAlbumGuide";

    private MainActivity                                mMainActivity               = null;

    private ConstraintLayout                            mImageView;
    private DarkModeButton                                      mBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initLayout() must find mImageView before setLayout() gives it a
        // background.
        init();
        initLayout();
        setLayout();
        refreshDrawable();
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return  R.layout.f_popup_family_albumguide;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        //no-op
    }

    //region init
    private void init() {
        LogUtil.info(LOGD, "init() called");
        FragmentActivity activity = getActivity();

        // The instanceof check also fails for a null activity, so mMainActivity stays null unless
        // the host is MainActivity.
        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
            mMainActivity.hideNotice();
        }
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mImageView      = (ConstraintLayout) findViewById(R.id.popup_guide_img);

        // The button is looked up inside the image container, so it must be a descendant of
        // popup_guide_img in the layout.
        mBtn            = mImageView.findViewById(R.id.popup_guide_btn);
        mBtn.setText( getString(R.string.popup_btn_confirm) );
        // The confirm button closes the popup through the overridden onFinish().
        mBtn.setOnClickListener(view-> onFinish());
    }
    //endregion

    private void setLayout() {
        if(mImageView != null) {
            Res.setBackground(mImageView, Res.drawable.img_popup_tutorial_album);
        }
    }

    private void refreshDrawable() {
        LogUtil.info(LOGD, "refreshDrawable() called");

    }

    @Override
    public void onFinish() {
        // Always finishes with a new, empty ResultBundle, so the caller receives a result object
        // rather than none.
        onFinish(new ResultBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
