/*
 * Shows a popup that lets the user switch the set-top box HDCP version between 1.4 and 2.2. On
 * creation it reads the current version from STBAPIManager, marks the matching radio button as
 * selected, focuses it and fills in a prompt. The two radio buttons act as a pair through the
 * shared click listener. Confirm writes the chosen version back and closes the popup, while Cancel
 * only closes it.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupHiddenMenuHDCP extends PopupFragment {

    private final static String LOGD = "PopupHiddenMenuHDCP";

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;

    private ConstraintLayout mainLayout;
    private TextView mHDCPInfo;
    private DarkModeRadioButton mHDCP1_4, mHDCP2_2;
    private DarkModeButton mConfirmBtn, mCancelBtn;

    private boolean isHDCP1_4 = false;
    /**
     * Read once in init(). The value 1 means HDCP 1.4 and 2 means HDCP 2.2, both in initLayout()
     * and in the confirm handler.
     */
    private int HDCPVersion;

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_hdcp;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init() must run before initLayout(), because initLayout() picks the selected button, the
        // focus and the prompt text from HDCPVersion.
        init();
        initLayout();
    }


    private void init(){
        LogUtil.info(LOGD , "init() called");

        HDCPVersion = STBAPIManager.getInstance().getHDCPVersion();
    }

    private void initLayout(){
        LogUtil.info(LOGD,"initLayout() called");

        mainLayout = (ConstraintLayout) findViewById(R.id.f_popup_hidden_hdcp_main);
        mHDCPInfo = (TextView) findViewById(R.id.f_popup_hidden_hdcp_setting_textview);
        // The 2.2 button is bound to the hdcp_1 id and the 1.4 button to the hdcp_2 id. The cases
        // in the click listener follow this same pairing.
        mHDCP2_2 = (DarkModeRadioButton) findViewById(R.id.f_popup_hidden_hdcp_1_layout);
        mHDCP1_4 = (DarkModeRadioButton) findViewById(R.id.f_popup_hidden_hdcp_2_layout);
        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_popup_hidden_hdcp_confirm);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_popup_hidden_hdcp_cancel);

        mHDCP1_4.setOnClickListener(ClickListener);
        mHDCP2_2.setOnClickListener(ClickListener);
        mConfirmBtn.setOnClickListener(ClickListener);
        mCancelBtn.setOnClickListener(ClickListener);

        // A version other than 1 or 2 matches neither branch. In that case no button is selected,
        // no focus is requested and the prompt stays empty.
        StringBuilder builder = new StringBuilder();
        if( 1 == HDCPVersion){ // HDCP 1.4
            mHDCP1_4.setSelected(true);
            mHDCP2_2.setSelected(false);
            builder.append("현재 HDCP 1.4로 설정되어 있습니다.\n옵션을 변경하시겠습니까?");
            isHDCP1_4 = true;

            mHDCP1_4.requestFocus();

            // Pressing up from either bottom button goes back to the radio button that holds the
            // current setting.
            mCancelBtn.setNextFocusUpId(mHDCP1_4.getId());
            mConfirmBtn.setNextFocusUpId(mHDCP1_4.getId());
        }
        else if( 2 == HDCPVersion){ //HDCP 2.2
            mHDCP1_4.setSelected(false);
            mHDCP2_2.setSelected(true);
            builder.append("현재 HDCP 2.2로 설정되어 있습니다.\n옵션을 변경하시겠습니까?");
            isHDCP1_4 = false;

            mHDCP2_2.requestFocus();

            mCancelBtn.setNextFocusUpId(mHDCP2_2.getId());
            mConfirmBtn.setNextFocusUpId(mHDCP2_2.getId());
        }
        // Pressing down from either radio button always lands on Cancel, whatever the current
        // version is.
        mHDCP2_2.setNextFocusDownId(mCancelBtn.getId());
        mHDCP1_4.setNextFocusDownId(mCancelBtn.getId());

        mHDCPInfo.setText(builder.toString());

    }

    /**
     * One handler serves all four views and branches on the view id. The two radio cases select
     * the clicked button and clear the other by hand, so exactly one of the pair stays selected
     * after any click.
     */
    private View.OnClickListener ClickListener = v -> {

        switch (v.getId()){

            // This id belongs to mHDCP2_2, so clicking this view selects 2.2 and clears 1.4.
            case R.id.f_popup_hidden_hdcp_1_layout :
                mHDCP2_2.setSelected(true);
                mHDCP1_4.setSelected(false);

                break;

            case R.id.f_popup_hidden_hdcp_2_layout :
                mHDCP2_2.setSelected(false);
                mHDCP1_4.setSelected(true);

                break;

            case R.id.f_popup_hidden_hdcp_cancel :

                onFinish();

                break;

            case R.id.f_popup_hidden_hdcp_confirm :

                // The selection decides the version: 1 if 1.4 is selected, otherwise 2. If neither
                // button was ever selected, Confirm therefore sets 2. The current version is read
                // again and written only when it differs, so confirming the current value makes no
                // set call.
                if( mHDCP1_4.isSelected() ){
                    if (STBAPIManager.getInstance().getHDCPVersion() != 1) {
                        STBAPIManager.getInstance().setHDCPVersion(1);
                    }
                }
                else{
                    if (STBAPIManager.getInstance().getHDCPVersion() != 2) {
                        STBAPIManager.getInstance().setHDCPVersion(2);
                    }
                }
                onFinish();

                break;
        }
    };


    @Override
    protected String getLogTag() {
        return LOGD;
    }
}
