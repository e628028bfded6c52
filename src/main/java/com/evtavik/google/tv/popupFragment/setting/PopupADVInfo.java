/*
 * Full-screen popup that shows the customized-ads terms view. Once the activity is created,
 * initLayout binds the layout's root, title and single button, sets the surface background color
 * and a fixed title, and then a page-show navigation event is reported. Pressing the button closes
 * the popup through onFinish, and bundles that arrive while it is open are ignored.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;

public class PopupADVInfo extends PopupFragment {
    private static final String LOGD = "PopupADVInfo";

    private ConstraintLayout mRootLayout;
    private DarkModeButton mBtn;
    private TextView mTitle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound before the navigation event is built, so the page-show report is sent
        // only if initLayout returns without throwing.
        initLayout();

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        // Action, page id and page path together identify this screen to NewMenuNaviSendManager;
        // the id and the path use the same enum constant name.
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING_CUSTOMIZED_ADS_VIEW_TERMS_AND_CONDITIONS)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING_CUSTOMIZED_ADS_VIEW_TERMS_AND_CONDITIONS);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        // findViewById comes from PopupFragment and its result is cast to ConstraintLayout. The
        // title and button are then searched for inside that root, so they must be its descendants
        // in f_setting_adv_info_popup.
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_setting_adv_info_popup_root_layout);
        mTitle = mRootLayout.findViewById(R.id.f_setting_adv_info_popup_title);
        mBtn = mRootLayout.findViewById(R.id.f_setting_adv_info_popup_btn);

        // The background color is set from code through STBGlobal's color lookup, so it replaces
        // any background given in the layout.
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mTitle.setText("< 광고 설정");

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this reaches the fragment from inside the anonymous listener.
                // Finishing this way returns no result bundle.
                PopupADVInfo.this.onFinish();
            }
        });
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_adv_info_popup;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
