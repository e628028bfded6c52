/*
 * Shows a popup that toggles the iCAS mode stored in PlayerModeConfig and reboots the box to apply
 * the change. init() reads the current mode once and picks the matching prompt. It then wires
 * Confirm to store the opposite mode and reboot, while Cancel only closes the popup.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.PlayerModeConfig;

public class PopupHiddenMenuICas extends PopupFragment {

    private final String LOGD = "PopupHiddenMenuICas";


    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_icas;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    private void init(){

        Context context = getActivity();

        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_icas_layout);
        TextView textView = (TextView) findViewById(R.id.popup_hidden_menu_icas_middle_text_textview);

        DarkModeButton mMenuBtn1 = (DarkModeButton) findViewById(R.id.popup_hidden_menu_icas_bottom_1_button);
        DarkModeButton mMenuBtn2 = (DarkModeButton) findViewById(R.id.popup_hidden_menu_icas_bottom_2_button);


        mMenuBtn1.setText(context.getResources().getString(R.string.popup_btn_confirm));
        mMenuBtn2.setText(context.getResources().getString(R.string.popup_btn_cancel));

        // Captured once here and used by the Confirm lambda. Confirm therefore writes the opposite
        // of the mode as it was when the popup opened, even if the setting changed in the
        // meantime.
        boolean iCasMode = PlayerModeConfig.isICasMode();
        if( true == iCasMode){
            // This prompt says the mode is on and asks whether to turn it off. The else branch
            // says the reverse.
            textView.setText("iCAS 모드가 활성화 되었습니다.\n비활성화 하시겠습니까?");
        }else{
            textView.setText("iCAS 모드가 비활성화 되었습니다.\n활성화 하시겠습니까?");
        }

        // The popup is closed first, then the new mode is stored, and the reboot is requested
        // last, after the new value has been saved.
        mMenuBtn1.setOnClickListener( v -> {
            onFinish();
            PlayerModeConfig.setICasMode(!iCasMode);
            STBAPIManager.getInstance().reboot();
        });
        mMenuBtn2.setOnClickListener( v -> onFinish());
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }
}
