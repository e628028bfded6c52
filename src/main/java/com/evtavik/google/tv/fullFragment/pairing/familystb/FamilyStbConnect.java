/*
 * Shows the family set-top box connect screen. onActivityCreated builds the view from the
 * f_family_stb_connect layout, sets the background and the connect button, and logs a page-show
 * event through NewMenuNaviSendManager. Pressing the button logs a click event with the same page
 * id and path, then sends a TransitionBundle that opens the FAMILY_STB_USING_CONFIRM fragment.
 * Bundles sent to this fragment are ignored.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

public class FamilyStbConnect extends PopupFragment
{
    private static final String LOGD = "FamilyStbConnect";

    /** Fragment 사용자 호출 Listener */
    private View.OnClickListener mClickListener = (view) ->
    {
        // The click event uses the same page id and page path as the PAGE_SHOW event in
        // initLayout, and only the action id differs.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONNECT_BUTTON)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB);
        // The click is logged before the transition bundle is sent, so the event goes out even if
        // the next screen fails to open.
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        TransitionBundle uiUpdateBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_USING_CONFIRM);
        // The string "PAIRING" travels under DATA_STRING_BEFORE_TYPE inside the bundle that opens
        // the FAMILY_STB_USING_CONFIRM fragment.
        uiUpdateBundle.putString("DATA_STRING_BEFORE_TYPE", "PAIRING");
        sendBundle(uiUpdateBundle);
    };

    /** Activity 객체 변수 */
    private Activity mActivity;

    /** 배경 이미지 layout */
    private ConstraintLayout mRootLayout;

    /** 연결 버튼 */
    private DarkModeButton mConnectBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Activity Instance 객체 취득
        mActivity = getActivity();
        // A missing activity is only logged; init and initLayout still run afterwards.
        if (mActivity == null)
        {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        // 초기화 시작
        init();
        // Layout 초기화
        initLayout();
    }

    /** 초기화 */
    private void init()
    {
        LogUtil.debug(LOGD, "init() called.");
        // 리소스 및 변수 선언 작업 필요한 경우 작업

    }

    /** UI 시작화 */
    private void initLayout()
    {
        LogUtil.debug(LOGD, "initLayout() called.");
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_connect_root_layout);    // Background Layout
        mConnectBtn = (DarkModeButton) findViewById(R.id.f_family_stb_connect_btn);     // 연결 버튼

        // 가져온 Bundle 값을 기준으로 UI 셋팅 시작
        // Background 설정
        Res.setBackground(mRootLayout, Res.drawable.img_btv_happytogether_connect);

        // 연결 버튼
        mConnectBtn.setText(getString(R.string.f_setting_pairing_connect_btn_verb_title));
        // The listener is the shared field, so every click runs the log-then-transition sequence
        // above.
        mConnectBtn.setOnClickListener(mClickListener);
        // Making the button focusable, and focusable in touch mode as well, lets it take focus
        // when the screen opens.
        mConnectBtn.setFocusable(true);
        mConnectBtn.setFocusableInTouchMode(true);

        // A PAGE_SHOW event is sent each time onActivityCreated runs, after the views are bound.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

    }

    @Override
    public boolean isFullUi()
    {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle)
    {

    }

    @Override
    protected ViewGroup getRootView()
    {
        return null;
    }

    @Override
    protected int getViewResourceID()
    {
        // initLayout looks up its views in this layout, so the two view ids it uses must exist in
        // it.
        return R.layout.f_family_stb_connect;
    }

    @Override
    protected String getLogTag()
    {
        return null;
    }
}
