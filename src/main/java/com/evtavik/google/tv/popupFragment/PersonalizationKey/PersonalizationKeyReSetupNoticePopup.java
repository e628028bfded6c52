/*
 * Shows a notice popup with three buttons: keep the default personalized key, set it up again, or
 * close. On activity creation it prepares the shared PersonalizationData singleton, finds the
 * buttons, labels the default button with that singleton's sub string, wires one click listener to
 * all three and focuses the default button. The default and re-setup choices both go through
 * inputOk, which stores the default key on the set-top box API. Re-setup then also asks for the
 * settings screen to open on the personalized key menu. Every button ends by finishing the popup.
 */
package com.evtavik.google.tv.popupFragment.PersonalizationKey;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.player.PlayerManager;

public class PersonalizationKeyReSetupNoticePopup extends PopupFragment{
    private static final String LOGD = "PersonalizationKeyReSetupNoticePopup";

    private Activity mActivity;
    private DarkModeButton mDefaultSetButton;
    private DarkModeButton mReSetupButton;
    private DarkModeButton mCloseButton;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for the click listener, which uses it to turn a view id into a readable name for
        // the log.
        mActivity = getActivity();

        // Both list setups on the singleton run before initLayout, so getSubString is read for the
        // button label only after them.
        PersonalizationData.getInstance().setAvailableList();
        PersonalizationData.getInstance().setDefaultYList();

        // initLayout must come first, because initLayoutResource attaches listeners to the button
        // fields that initLayout fills in.
        initLayout();
        initLayoutResource();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        mDefaultSetButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_resetup_notice_btn_default);
        mReSetupButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_resetup_notice_btn_resetup);
        mCloseButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_resetup_notice_btn_close);

        mDefaultSetButton.setText(PersonalizationData.getInstance().getSubString());
    }

    private void initLayoutResource() {
        LogUtil.debug(LOGD, "initLayoutResource() called.");

        mDefaultSetButton.setOnClickListener(mOnClickListener);
        mReSetupButton.setOnClickListener(mOnClickListener);
        mCloseButton.setOnClickListener(mOnClickListener);

        // The default choice receives focus first, so an immediate confirm keeps the default key.
        mDefaultSetButton.requestFocus();
    }

    private View.OnClickListener mOnClickListener = (v) -> {
        int id = v.getId();
        LogUtil.info(LOGD, "onKey() called. v's id : " + AndroidUtil.getViewId(mActivity, id));
        // Ids that are not among the three buttons fall through the switch and do nothing.
        switch(id) {
            case R.id.f_popup_personalization_resetup_notice_btn_default:
                inputOk(true);
                break;
            case R.id.f_popup_personalization_resetup_notice_btn_resetup:
                inputOk(false);
                break;
            case R.id.f_popup_personalization_resetup_notice_btn_close:
                onFinish();
                break;
        }

    };

    /**
     * set default data and doing finish this fragment
     *
     * @param isDefaultSet  : true - correct set default data / false - request setup again.
     */
    private void inputOk(boolean isDefaultSet) {
        LogUtil.debug(LOGD, "inputOk() called.");
        LogUtil.debug(LOGD, "inputOk(), isDefaultSet : " + isDefaultSet);

        // The default key is written before the branch, so the re-setup path also leaves the box
        // holding the default key.
        STBAPIManager.getInstance().setPersonalizedKeyValue(PersonalizationData.getInstance().getDefaultPersonKey());

        if (!isDefaultSet) {
            // open the personalized key setting menu again
            if(PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                PlayBundle transmit = new PlayBundle(PlayBundle.ePlayType.LIVE);
                transmit.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                transmit.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                sendBundle(transmit);
            }

            TransitionBundle transmit = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
            transmit.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.PERSON_KEY.getStr());
            sendBundle(transmit);
        }
        onFinish();
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_personalization_resetup_notice;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }
}
