/*
 * Shows a guide popup for the fortune menu with an image and a single move button. Each time the
 * view is built, init raises a stored guide count by one through STBAPIManager; pressing the
 * button sets that count to 2, opens the today-animal-fortune web app menu and closes the popup.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.res.Res;

public class PopupFortuneGuide extends PopupFragment {
    private static final String LOGD = "PopupFortuneGuide";

    private DarkModeButton mMoveBtn;
    private View mImageView;

    @Override
    public void onReceiveBundle(BaseBundle b) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {
        mMoveBtn = (DarkModeButton) findViewById(R.id.f_popup_fortune_btn);
        mImageView = findViewById(R.id.f_popup_fortune_view);

        Res.setBackground(mImageView, Res.drawable.img_popup_fortune_533);

        mMoveBtn.setOnClickListener(mBtnClickListener);
        // One colour, c_ec582f, is used for the text in every button state.
        mMoveBtn.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_ec582f)));

        mMoveBtn.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);

        // Read, increment and write back: a stored count of 0 becomes 1 after the first showing, 1
        // becomes 2 after the second.
        int count = STBAPIManager.getInstance().getFortuneGuideCount();
        count++;
        STBAPIManager.getInstance().setFortuneGuide(count);
        LogUtil.debug(LOGD, "init() called : " + count);
    }

    private View.OnClickListener mBtnClickListener = v -> {
        // Written as a fixed 2 whatever the count was, before the web app menu is requested and
        // the popup is finished.
        STBAPIManager.getInstance().setFortuneGuide(2);
        SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.todayAnimalfortune), true);

        onFinish();
    };

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_fortune_guide;
    }
}
