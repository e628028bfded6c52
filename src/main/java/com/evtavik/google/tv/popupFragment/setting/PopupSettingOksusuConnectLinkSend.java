/*
 * Shows a popup with a masked, spaced phone number, plus a title and sub text chosen by where the
 * caller came from. init reads a SettingAppDownItem from the transition bundle, formats its phone
 * number and picks the text pair from its mFragment value. The confirm button and the BACK key
 * both close the popup through onFinish with the same result, "LINK_SUCCESS" set to true. BACK
 * handling depends on the observer that init registers on the shared KeyEventObservable and that
 * onDestroy removes.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.fullFragment.setting.SettingAppDownItem;

public class PopupSettingOksusuConnectLinkSend extends PopupFragment implements KeyEventObservable.KeyEventObserver{

    private final static String LOGD = "PopupSettingOksusuConnectLinkSend";

    private DarkModeButton        mOkBtn;
    private TextView              mTitle;
    private TextView              mSubText;
    private TextView              mPhoneText;
    private ConstraintLayout      mRootView;

    /**
     * Copied from the item's mFragment, it only decides which title and sub text pair the switch
     * in init shows.
     */
    private String                mBeforeUiType;
    private SettingAppDownItem mDataItem;
    /**
     * Starts as the raw number from the item, then is replaced in place by its masked, trimmed and
     * spaced display form.
     */
    private String                mPhoneNumber;
    public String mFragment = "none";

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_oksusu_connect_app_down_link_send;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onReceiveBundle(BaseBundle b) {

    }

    /**
     * Confirm sends the same result as the BACK key, so the receiver cannot tell which one closed
     * the popup.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("LINK_SUCCESS", true);
            onFinish(resultBundle);
        }
    };

    private void init() {
        // The popup listens only for BACK key-downs, and stays registered until onDestroy.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        TransitionBundle bundle = getTransitionBundle();
        // The item is looked up under "mDataItem" first, then under "link_send_nugu", and an empty
        // item is used as a last resort so the field reads below never run on a null item.
        mDataItem = (SettingAppDownItem) bundle.getObject("mDataItem");
        if(mDataItem == null)
            mDataItem = (SettingAppDownItem) bundle.getObject("link_send_nugu");
        if(mDataItem ==null)
            mDataItem = new SettingAppDownItem();

        LogUtil.debug(LOGD, "mDataItem : " + mDataItem);

        mPhoneNumber = mDataItem.mPhoneNum;
        mBeforeUiType = mDataItem.mFragment;

        mRootView = (ConstraintLayout) findViewById(R.id.popup_oksusu_connect_link_send_layout);
        mOkBtn = (DarkModeButton) findViewById(R.id.popup_oksusu_connect_link_send_ok_button);
        mPhoneText = (TextView) findViewById(R.id.popup_oksusu_connect_link_send_phone_text);
        mTitle = (TextView) findViewById(R.id.popup_oksusu_connect_link_send_title);
        mSubText = (TextView) findViewById(R.id.popup_oksusu_connect_link_send_bottom_text);

        mOkBtn.setText(getResources().getString(R.string.popup_btn_confirm));
        mOkBtn.setOnClickListener(mOnClickListener);

        // Masking runs first, then subStringPhoneNumber trims the result, and only after that is
        // every hyphen padded with spaces, so "12-34" becomes "12 - 34".
        mPhoneNumber = AndroidUtil.getMaskingPhoneNumber(mPhoneNumber);
        mPhoneNumber = AndroidUtil.subStringPhoneNumber(mPhoneNumber);
        mPhoneNumber = mPhoneNumber.replace("-", " - ");
        LogUtil.debug(LOGD, mPhoneNumber);
        mPhoneText.setText(mPhoneNumber);

        // Only these four labels set the texts, matched exactly and case-sensitively; for any
        // other value the title and sub text keep whatever the layout defines.
        switch (mBeforeUiType) {
            case "oksusu":
                mTitle.setText(getString(R.string.f_setting_pairing_oksusu_link_send_title));
                mSubText.setText(getString(R.string.f_setting_pairing_oksusu_link_send_sub));
                break;
            case "b_tv":
                mTitle.setText(getString(R.string.f_setting_pairing_btv_link_send_title));
                mSubText.setText(getString(R.string.f_setting_pairing_btv_link_send_sub));
                break;
            case "SmartHome":
                mTitle.setText(getString(R.string.f_setting_pairing_smarthome_link_send_title));
                mSubText.setText(getString(R.string.f_setting_pairing_smarthome_link_send_sub));
                break;
            case "kidsapp":
                mTitle.setText(getString(R.string.f_setting_pairing_kidsapp_link_send_title));
                mSubText.setText(getString(R.string.f_setting_pairing_kidsapp_link_send_sub));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so BACK keys stop reaching this popup once it is
        // destroyed.
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    public void onKeyEvent(KeyEventBundle b) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        boolean isAlreadyProcess = b.isAlreadyProcess();
        KeyEventBundle.eKeyEventType type = b.getKeyEventType();
        KeyEventObservable.eKeyEventAction action = b.getKeyAction();

        // The popup reacts only to a BACK key-down that no other observer has claimed yet, and it
        // marks the bundle as processed so later observers skip the same key press.
        if (!isAlreadyProcess && type.equals(KeyEventBundle.eKeyEventType.BACK) && action.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
            b.setAlreadyProcess(true);
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("LINK_SUCCESS", true);
            onFinish(resultBundle);
        }
    }
}
