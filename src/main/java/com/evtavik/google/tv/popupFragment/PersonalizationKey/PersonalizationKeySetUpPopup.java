/*
 * Shows the personalized key setup popup with setup, default and close buttons, driven by hardware
 * key events rather than clicks. On activity creation it prepares the shared PersonalizationData
 * singleton, labels the default button from it, attaches one key listener to all three buttons and
 * focuses the setup button. The listener maps the key code to a key type. OK goes to inputOk or
 * onFinish according to the focused button, and EXIT and BACK close the popup. inputOk stores the
 * default key on the set-top box API and, for the setup choice, also requests the settings screen
 * on the personalized key menu before the popup finishes.
 */
package com.evtavik.google.tv.popupFragment.PersonalizationKey;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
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

public class PersonalizationKeySetUpPopup extends PopupFragment {
    private static final String LOGD = "PersonalizationKeySetUpPopup";

    private Activity mActivity;
    private DarkModeButton mSetupButton;
    private DarkModeButton mDefaultButton;
    private DarkModeButton mCloseButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated");
        mActivity = getActivity();

        // These run before initLayout, so the default button label read from getSubString is taken
        // after the lists are set.
        PersonalizationData.getInstance().setAvailableList();
        PersonalizationData.getInstance().setDefaultYList();

        // Order matters: the listeners in initLayoutResource are attached to fields that
        // initLayout assigns.
        initLayout();
        initLayoutResource();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");
        mSetupButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_setup_btn);
        mCloseButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_close_btn);
        mDefaultButton = (DarkModeButton) findViewById(R.id.f_popup_personalization_default_btn);
        mDefaultButton.setText(PersonalizationData.getInstance().getSubString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(LOGD, "onDestroy() called.");
    }

    private void initLayoutResource() {
        LogUtil.debug(LOGD, "initLayoutResource() called.");

        mSetupButton.setOnKeyListener(mOnKeyListener);
        mCloseButton.setOnKeyListener(mOnKeyListener);
        mDefaultButton.setOnKeyListener(mOnKeyListener);

        // Setup is focused first, so an immediate OK opens the settings menu rather than keeping
        // the default.
        mSetupButton.requestFocus();
    }

    private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        int act = event.getAction();
        int id = v.getId();
        LogUtil.info(LOGD, "onKey() called. v's id : " + AndroidUtil.getViewId(mActivity, id));

        // The general mapping is tried first, and the pad mapping is a fallback only when it
        // yields null or NONE. A key that neither mapping knows is left unhandled by returning
        // false.
        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        if(keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE){
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }
        if(keyType == null){
            return false;
        }
        boolean retValue = false;

        // Only key-down is acted on, and the matching key-up returns false. On key-down, OK, EXIT
        // and BACK are consumed. Any other type resets retValue to false so the system can still
        // handle it, such as moving focus between buttons.
        if(act == KeyEvent.ACTION_DOWN) {
            retValue = true;
            switch(keyType) {
                case OK:
                    if(id == R.id.f_popup_personalization_setup_btn) {
                        inputOk(false);
                        break;
                    } else if(id == R.id.f_popup_personalization_close_btn){
                        onFinish();
                        break;
                    } else if(id == R.id.f_popup_personalization_default_btn){
                        inputOk(true);
                        break;
                    }
                    // OK on a view that is none of the three buttons does nothing but is still
                    // consumed.
                    break;
                case EXIT:
                case BACK:
                    onFinish();
                    break;
                default:
                    retValue = false;
                    break;
            }
        }

        return retValue;
    };

    /**
     * set default data and doing finish this fragment
     *
     * @param isDefaultSet  : true - correct set default data / false - request setup again.
     */
    private void inputOk(boolean isDefaultSet) {
        LogUtil.debug(LOGD, "inputOk() called.");
        LogUtil.debug(LOGD, "inputOk(), isDefaultSet : " + isDefaultSet);

        // The default key is written before the branch, so the setup path also leaves the box with
        // the default key when the settings screen opens.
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
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_personalization_setup;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return false;
    }

}
