/*
 * Hosts the family photo popup inside a popup fragment. Once the activity exists, it reads the
 * menu id from the transition bundle, builds an FmailyPhotoAddPopupView on the application
 * context, adds it to the layout's root constraint layout and gives the move button focus.
 * FamilyPhotoManager fills DATA_STRING_MENU_ID when it posts a POPUP_FAMILY_ALBUM_TOAST transition
 * bundle.
 */
package com.evtavik.google.tv.push;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;

public class FamilyPhotoAddPopupFragment extends PopupFragment {

    private final String LOGD = FamilyPhotoAddPopupFragment.class.getSimpleName();
    /**
     * Key for the menu id in the incoming transition bundle; onActivityCreated reads it and passes
     * it to the view.
     */
    public static final String DATA_STRING_MENU_ID = "DATA_STRING_MENU_ID";

    private ConstraintLayout mRootView;
    private FmailyPhotoAddPopupView mPushView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD,  "onActivityCreated() called.");

        TransitionBundle transitionBundle = getTransitionBundle();

        String menuId = transitionBundle.getString(DATA_STRING_MENU_ID);

        // The view must exist before initLayout runs, because initLayout adds it to the root and
        // focuses its button.
        mPushView = new FmailyPhotoAddPopupView(getActivity().getApplicationContext(), menuId);

        initLayout();
    }

    private void initLayout() {
        LogUtil.debug(LOGD,  "initLayout() called.");
        mRootView = (ConstraintLayout) findViewById(R.id.f_vod_gift_push_fragment_layout);

        mRootView.addView(mPushView);

        // Focus is requested only after the view is attached, so the remote's first key press
        // lands on the move button.
        mPushView.requestFocusAtBtn();
    }


    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_gift_push_fragment_layout;
    }
}
