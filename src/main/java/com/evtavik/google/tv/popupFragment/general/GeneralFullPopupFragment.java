/*
 * Shows a full-screen two-button popup whose title, body text, button labels, right-button
 * visibility and initial focus come from the TransitionBundle the fragment was opened with. When
 * the activity is created, the fragment binds its views, fills them for the GENERAL_A popup type,
 * forwards any attached navigation builder to NewMenuNaviSendManager, and then applies fixed
 * colours. A button click returns the request code and the side pressed in a ResultBundle passed
 * to onFinish, unless a subclass click hook returns true to keep the popup open. On destroy, an
 * update-error popup also asks MainActivity to clear the player app-channel fragment if one
 * exists.
 */
package com.evtavik.google.tv.popupFragment.general;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;

public class GeneralFullPopupFragment extends PopupFragment
{
    private static final String TAG = "GeneralFullPopupFragment";
    private Context mContext;

    private ConstraintLayout mRootLayout;
    private TextView mTitleTextView, mContentsTextView;
    private DarkModeButton mLeftDarkButton, mRightDarkButton;

    /**
     * Read from the transition bundle in setLayout and echoed back in the click result, so the
     * caller can match the reply to its request.
     */
    private int mRequestCode;

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The order matters: init stores the context, and initLayout binds the views that
        // setLayout fills and refreshDrawable colours. refreshDrawable still runs when setLayout
        // returns early.
        init();
        initLayout();
        setLayout();
        refreshDrawable();
    }

    private void init()
    {
        mContext = getActivity();
    }

    private void initLayout()
    {
        mRootLayout = (ConstraintLayout) findViewById(R.id.popup_full_root_layout);

        mTitleTextView = (TextView) findViewById(R.id.popup_full_title_text);
        mContentsTextView = (TextView) findViewById(R.id.popup_full_contents_text);

        mLeftDarkButton = (DarkModeButton) findViewById(R.id.popup_full_dark_left_button);
        mRightDarkButton = (DarkModeButton) findViewById(R.id.popup_full_dark_right_button);
    }

    private void setLayout()
    {
        TransitionBundle transitionBundle = getTransitionBundle();

        // Without a transition bundle there is nothing to show, so the popup closes itself at
        // once.
        if (transitionBundle == null)
        {
            LogUtil.info(TAG, "getTransitionBundle is null. return.");
            onFinish();
            return;
        }

        GeneralPopupFragment.ePOPUP_TYPE popupType = (GeneralPopupFragment.ePOPUP_TYPE) transitionBundle.getObject(
                "DATA_OBJECT_POPUP_TYPE");

        // A missing popup type is treated as a caller error and crashes, rather than showing an
        // empty popup.
        if (popupType == null)
            throw new IllegalStateException(
                    "Object of DATA_OBJECT_POPUP_TYPE is null");

        mRequestCode = transitionBundle.getInteger(
                "DATA_INTEGER_POPUP_REQUEST_CODE");

        LogUtil.debug(TAG, "setLayout() mRequestCode : " + mRequestCode);

        // Only GENERAL_A fills the views and attaches the click listener. Any other type leaves
        // the layout's default texts in place, with no listener on either button.
        switch (popupType)
        {
            case GENERAL_A:
                setLayoutGeneralAType(transitionBundle);
                break;

            default:
                break;
        }

        // This runs for every popup type. Navigation data is forwarded only when it is a
        // NewMenuNaviBuilder; null or any other object is skipped silently.
        Object object = transitionBundle.getObject("DATA_OBJECT_NAVI_DATA");
        if (object instanceof NewMenuNaviBuilder) {
            NewMenuNaviBuilder newMenuNaviBuilder = (NewMenuNaviBuilder) object;
            NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        }
    }

    private void refreshDrawable()
    {
        // The colours are fixed here rather than taken from the resource theme.
        mRootLayout.setBackgroundColor(Color.parseColor("#100D1D"));

        mTitleTextView.setTextColor(getResources().getColor(R.color.c_f4f4f4));
        mContentsTextView.setTextColor(getResources().getColor(R.color.c_f4f4f4));
    }

    private void setLayoutGeneralAType(TransitionBundle transitionBundle)
    {
        // The body text stays hidden while the views are filled and is shown again at the end of
        // this method.
        mContentsTextView.setVisibility(View.INVISIBLE);

        String strTitle = transitionBundle.getString(
                "DATA_STRING_POPUP_TITLE");

        String strDescMain = transitionBundle.getString(
                "DATA_STRING_POPUP_DESC_MAIN");

        String strLeftButtonName = transitionBundle.getString(
                "DATA_STRING_POPUP_LEFT_BUTTON_NAME");

        String strRightButtonName = transitionBundle.getString(
                "DATA_STRING_POPUP_RIGHT_BUTTON_NAME");

        // These values are boxed and may be null. Null counts as not hidden for the right button
        // and as focus-left for the initial focus.
        Boolean isHidden = transitionBundle.getBoolean(
                "DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN");

        Boolean isLeftFocus = transitionBundle.getBoolean(
                "DATA_BOOL_POPUP_BUTTON_FOCUS");

        LogUtil.debug(TAG, "setLayoutGeneralAType() strTitle : " + strTitle);
        LogUtil.debug(TAG, "setLayoutGeneralAType() strDescMain : " + strDescMain);
        LogUtil.debug(TAG, "setLayoutGeneralAType() strLeftButtonName : " + strLeftButtonName);
        LogUtil.debug(TAG, "setLayoutGeneralAType() strRightButtonName : " + strRightButtonName);
        LogUtil.debug(TAG, "setLayoutGeneralAType() isHidden : " + isHidden);
        LogUtil.debug(TAG, "setLayoutGeneralAType() isLeftFocus : " + isLeftFocus);

        mTitleTextView.setText(strTitle);

        mContentsTextView.setText(strDescMain);

        mLeftDarkButton.setVisibility(View.VISIBLE);
        mRightDarkButton.setVisibility(View.VISIBLE);

        mLeftDarkButton.setText(strLeftButtonName);
        mRightDarkButton.setText(strRightButtonName);

        // When the right button is hidden, the left button's next-focus-right points to itself, so
        // pressing D-pad right stays on it instead of moving to a gone view.
        if (isHidden != null && isHidden)
        {
            mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
            mRightDarkButton.setVisibility(View.GONE);
        }

        DarkModeButton leftLogoutButton = mLeftDarkButton;

        // The left button is the default. Example: isHidden false and isLeftFocus false focuses
        // the right button. isHidden true always focuses the left button, whatever isLeftFocus
        // says, because the right button is gone.
        if (isHidden == null || !isHidden)
            if (isLeftFocus == null || isLeftFocus)
                leftLogoutButton = mLeftDarkButton;
            else
                leftLogoutButton = mRightDarkButton;

        leftLogoutButton.requestFocus();

        mLeftDarkButton.setOnClickListener(mClickListener);
        mRightDarkButton.setOnClickListener(mClickListener);

        mContentsTextView.setVisibility(View.VISIBLE);
    }

    private void clearAppChannel() {
        // Both UIControlManager and processBundle need the hosting MainActivity, so any other host
        // skips the cleanup.
        if (!(mContext instanceof MainActivity)) {
            LogUtil.debug(TAG, "clearAppChannel() mContext instance of MainActivity is false");
            return;
        }

        if (!UIControlManager.getInstance((MainActivity) mContext).isExistFragment(TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL)) {
            return;
        }

        if (getFragmentType() == null) {
            LogUtil.debug(TAG, "getFragmentType() is null");
            return;
        }

        // Only the update-error full popup clears the app-channel player fragment; every other
        // popup type leaves it in place.
        switch (getFragmentType()) {
            case POPUP_TVAPP_UPDATE_ERROR_FULL:
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
                ((MainActivity) mContext).processBundle(commandBundle);
                break;

            default:
                break;
        }
    }

    /**
     * Maps the clicked button to LEFT_TYPE or RIGHT_TYPE and lets the matching hook veto closing.
     * A view with any other id keeps NONE and isBlocked false, so the popup still finishes with
     * NONE.
     */
    private final View.OnClickListener mClickListener = v -> {
        boolean isBlocked = false;

        GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.NONE;

        switch (v.getId())
        {
            case R.id.popup_full_dark_left_button:
                eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE;
                isBlocked = onClickLeftBtn();
                break;

            case R.id.popup_full_dark_right_button:
                eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.RIGHT_TYPE;
                isBlocked = onClickRightBtn();
                break;
        }

        if (isBlocked)
            return;

        ResultBundle resultBundle = new ResultBundle();

        // The request code is stored boxed through putObject, even though its key name says
        // integer.
        resultBundle.putObject(
                "DATA_INTEGER_POPUP_REQUEST_CODE",
                mRequestCode);

        resultBundle.putObject(
                "DATA_OBJECT_POPUP_RETURN_EVENT_TYPE",
                eventType);

        onFinish(resultBundle);
    };

    @Override
    protected String getLogTag() { return TAG; }

    @Override
    protected ViewGroup getRootView() { return null; }

    @Override
    protected int getViewResourceID() { return R.layout.f_popup_full_general; }

    @Override
    public boolean isFullUi() { return true; }

    // Returns true to keep the popup open after a left button click
    protected boolean onClickLeftBtn() { return false; }

    // Returns true to keep the popup open after a right button click
    protected boolean onClickRightBtn() { return false; }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, however the popup was closed, after the superclass teardown.
        clearAppChannel();
    }
}
