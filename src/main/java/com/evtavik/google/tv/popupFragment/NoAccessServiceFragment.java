/*
 * Shows a full-screen popup explaining why service is unavailable, chosen by an enum type passed
 * in the transition bundle. After the activity is created, init reads that type and looks up the
 * views, then set locks voice search, picks the background image for the type and wires the
 * settings and reboot buttons. The NORMAL type unlocks voice search again and returns before any
 * buttons are wired. onClick either sends a transition bundle that opens the STB info settings
 * popup with two boolean flags, or asks the set-top API to reboot. init must run before set,
 * because set reads every field that init fills.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

public class NoAccessServiceFragment extends PopupFragment implements View.OnClickListener {

    private final String LOGD = "NoAccessServiceFragment";

    public static final String NOACCESS_SERVICE_KEY = "NOACCESS_SERVICE_KEY";

    /**
     * Passed in the transition bundle under NOACCESS_SERVICE_KEY; the value picks the image and
     * the button setup in set().
     */
    public enum eNoAccessServiceType{
        NORMAL,
        ERROR,
        PAUSE,      // 일시 정지
        UNPAID_FEE, // 미납
        STOP_SERVICE // 가입 해지
    }

    private ImageView mNoAccessServiceImg;
    private DarkModeButton mSettingButton;
    private DarkModeButton mRebootButton;
    private eNoAccessServiceType mNoAccessServiceType;


    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_noaccess;
    }


    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        set();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
    }

    private void init(){
        // The type must be present under NOACCESS_SERVICE_KEY: set() switches on it, and switching
        // on a null enum throws NullPointerException.
        mNoAccessServiceType = (eNoAccessServiceType)getTransitionBundle().getObject(NOACCESS_SERVICE_KEY);

        mNoAccessServiceImg = (ImageView) findViewById(R.id.f_popup_noaccess_bg);
        mRebootButton = (DarkModeButton) findViewById(R.id.f_popup_noaccess_reboot_btn);
        mSettingButton = (DarkModeButton) findViewById(R.id.f_popup_noaccess_setting_btn);
    }

    private void set(){
        // Voice search is locked before branching, so every type except NORMAL leaves it locked,
        // including the default branch that returns early.
        STBGlobal.getInstance().setLockVoiceSearch(true);
        LogUtil.debug(LOGD,"Set | " + mNoAccessServiceType);

        switch (mNoAccessServiceType){
            case NORMAL:
                // Normal service: unlock voice search and skip the button setup
                STBGlobal.getInstance().setLockVoiceSearch(false);
                return;
            case ERROR:
                Res.setImageDrawable(mNoAccessServiceImg,Res.drawable.booting_available_541);
                // ERROR gives the user no action: neither the settings button nor the reboot
                // button is shown.
                mSettingButton.setVisibility(View.GONE);
                mRebootButton.setVisibility(View.GONE);
                break;
            case PAUSE:
                Res.setImageDrawable(mNoAccessServiceImg,Res.drawable.booting_stop_541);
                break;
            case UNPAID_FEE:
                Res.setImageDrawable(mNoAccessServiceImg,Res.drawable.booting_unpaid_541);
                break;
            case STOP_SERVICE:
                Res.setImageDrawable(mNoAccessServiceImg,Res.drawable.booting_cancel_541);
                break;
            default:
                return;
        }

        // Reached only for ERROR, PAUSE, UNPAID_FEE and STOP_SERVICE, which share the network
        // check and the button wiring.
        LANErrorUtil.getInstance().checkNetwork();
        mSettingButton.setOnClickListener(this);
        mRebootButton.setOnClickListener(this);
        // The reboot button takes initial focus so the remote can act on it right away.
        mRebootButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.f_popup_noaccess_setting_btn:
                // Opens the STB info settings popup; the receiving fragment reads the two flags
                // under these exact string keys.
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SETTING_STB_INFO);
                transitionBundle.putBoolean("DATA_BOOLEAN_STOP_SERVICE", true);
                transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY", true);
                sendBundle(transitionBundle);
                break;
            case R.id.f_popup_noaccess_reboot_btn:
                STBAPIManager.getInstance().reboot();
                break;
        }
    }
}
