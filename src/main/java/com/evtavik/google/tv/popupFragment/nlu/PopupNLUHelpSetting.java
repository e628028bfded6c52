/*
 * Menu popup with three buttons and a cancel button, all routed through onClick on this fragment.
 * init styles the first button and registers the click listener. For two STB model names it also
 * shortens the background, hides the third button and replaces the title. The first button asks
 * STBGlobal to show the app-connect screen and closes; the second opens the POPUP_NLU_HELP popup
 * through a transition bundle. The third shows the agreement popup, but only under MainActivity;
 * cancel closes. onResultBundle closes this popup and passes the result upward when a child
 * returns CONFIRM for popup key 1010.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupCallKey;

public class PopupNLUHelpSetting extends PopupFragment implements View.OnClickListener {

    // 로그
    private static final String LOGD = "PopupNLUHelpSetting";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {

        // The cast requires this id to resolve to a DarkModeLayout in the layout file; its
        // background is replaced with a selector drawable.
        DarkModeLayout btn = (DarkModeLayout) findViewById(R.id.f_popup_nlu_help_setting_btn1);
        btn.setBackgroundResource(R.drawable.darkmode_selector_button);

        btn.setOnClickListener(this);
        View leftBg = findViewById(R.id.f_popup_nlu_help_setting_bg);

        String modelName = STBGlobal.getInstance().getCurrentStbModel();
        // Same two model names PopupNLUHelp checks. For them the background height is set to 430
        // dp, converted to pixels, and the third button is removed from the layout.
        if("AI_STB".equalsIgnoreCase(modelName) || "AI_2_STB".equalsIgnoreCase(modelName)) {
            ViewGroup.LayoutParams layoutParams = leftBg.getLayoutParams();
            layoutParams.height = AndroidUtil.changeDP2Pixel(430);
            leftBg.setLayoutParams(layoutParams);

            View btn3 = findViewById(R.id.f_popup_nlu_help_setting_btn3);
            btn3.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.f_popup_nlu_help_setting_title)).setText("도움말 및 설정");
        }

        findViewById(R.id.f_popup_nlu_help_setting_btn2).setOnClickListener(this);

        // The listener is registered on every model; on the two models above this button is GONE.
        findViewById(R.id.f_popup_nlu_help_setting_btn3).setOnClickListener(this);

        findViewById(R.id.f_popup_nlu_help_setting_cancel).setOnClickListener(this);
    }

    private boolean isAI() {
        String modelName = STBAPIManager.getInstance().getModelName();
        boolean isAI = "BKO-AI700".equalsIgnoreCase(modelName);
        LogUtil.debug(LOGD, "isAI | " + isAI + " | " + modelName);
        return isAI;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.f_popup_nlu_help_setting_btn1:
                sendNuguAppConnect();
                break;

            case R.id.f_popup_nlu_help_setting_btn2:
                // NUGU 이용방법
                showNLUHelpPopup();
                break;

            case R.id.f_popup_nlu_help_setting_btn3:
                showPrivateInfoPopup();
                break;

            case R.id.f_popup_nlu_help_setting_cancel:
                onFinish();
                break;
        }
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        // Base handling runs first, even when the bundle is null.
        super.onResultBundle(resultBundle);
        if( resultBundle == null ){
            LogUtil.debug(LOGD, "onResultBundle | bundle is NULL");
            return;
        }

        try{
            Integer popupKey = resultBundle.getInteger("POPUP_KEY");
            LogUtil.debug(LOGD, "onResultBundle | " + popupKey);

            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw.
            if( popupKey != null && popupKey == 1010 ){
                Object retObj = resultBundle.getObject("RETURN");

                if( retObj != null ){
                    // Only a CONFIRM return closes this popup, passing the same bundle on so this
                    // popup's caller also sees the confirmation. Any other value leaves it open.
                    if(retObj.equals(PopupCallKey.POPUP_RETURN.CONFIRM)){
                        LogUtil.debug(LOGD, "onResultBundle | " + popupKey + " | " + retObj);
                        onFinish(resultBundle);
                    }
                }
            }
        }
        catch(Exception e){
            // An exception while reading the bundle is only logged, and the popup stays open.
            LogUtil.debug(LOGD, "onResultBundle | Exception");
            e.printStackTrace();
        }
    }

    private void showNLUHelpPopup() {
        LogUtil.debug(LOGD, "showNLUHelpPopup");
        TransitionBundle transBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_HELP);
        // Both flags are set to true before the bundle is handed to sendBundle to open the help
        // popup.
        transBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        transBundle.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true);
        sendBundle(transBundle);
    }

    private void showPrivateInfoPopup() {
        LogUtil.debug(LOGD, "showPrivateInfoPopup");

        // The agreement popup is shown only when the hosting activity is a MainActivity; under any
        // other activity this button does nothing.
        if( getActivity() instanceof MainActivity){
            Popup.showNuguAgreePopup(true);
        }
    }

    private void sendNuguAppConnect() {
        LogUtil.debug(LOGD, "sendNuguAppConnect");
        // Request the connect screen from STBGlobal first, then close this menu.
        STBGlobal.getInstance().showNUGUAppConnect();

        // 누구 앱 접속 안내 팝업 후 닫힘
        onFinish();
    }

    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // False marks this popup as not full-screen.
        return false;
    }

    /**
     * @see PopupFragment#onReceiveBundle(BaseBundle)
     */
    @Override
    public void onReceiveBundle(BaseBundle transBundle) {
    }

    /**
     * @see PopupFragment#getViewResourceID()
     */
    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_nlu_help_setting;
    }

    /**
     * @see PopupFragment#getLogTag()
     */
    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * @see PopupFragment#getRootView()
     */
    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
