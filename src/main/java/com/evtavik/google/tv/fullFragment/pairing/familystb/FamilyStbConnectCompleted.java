package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.pairing.familystb.data.FamilyStbConnectItem;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

/**
 * Final screen of the pairing flow. It shows the paired target's nickname, and its button opens
 * the device-info screen and clears every step of the pairing flow behind it.
 */
public class FamilyStbConnectCompleted extends PopupFragment
{
    private static final String LOGD = "FamilyStbConnectCompleted";

    /** Fragment 사용자 호출 Listener */
    private View.OnClickListener mClickListener = (view) -> {
        // Casts the host to MainActivity. mActivity is set in onActivityCreated, so this needs the
        // fragment to be attached before a click arrives.
        UIControlManager uiControlManager = UIControlManager.getInstance((MainActivity)this.mActivity);
        // F모드 단말기 정보 Fragment 가 있는지 확인
        if(uiControlManager.isExistFragment(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO))
        {
            // 기존에 있으면 지운다.
            CommandBundle clearTopBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            // Removes any existing device-info fragment before a new one is pushed, so only one
            // instance stays on the stack.
            clearTopBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
            sendBundle(clearTopBundle);
        }
        TransitionBundle uiUpdateBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
        // Marks the device-info screen as opened from the sender side.
        uiUpdateBundle.putBoolean(FamilyStbConst.DATA_DEVICES_INFO_FROM_SENDER, true);
        sendBundle(uiUpdateBundle);

        // The clear is sent after the transition to device info, so the pairing screens are
        // removed while the new screen is already requested.
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
        // 지울 리스트에 연결 Fragment 에 대해서 추가 한다.
        ArrayList<TransitionBundle.eFragmentType> clearListeFlagmetType = new ArrayList<>();
        clearListeFlagmetType.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
        clearListeFlagmetType.add(TransitionBundle.eFragmentType.FAMILY_STB_USING_CONFIRM);
        clearListeFlagmetType.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
        // The list includes this fragment itself, so pressing the button also closes this screen.
        clearListeFlagmetType.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT_COMPLETED);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", clearListeFlagmetType);
        sendBundle(commandBundle);
    };

    /** Activity 객체 변수 */
    private Activity mActivity;

    /** 배경 이미지 layout */
    private ConstraintLayout mRootLayout;

    /** 현재 STB Text */
    private TextView mMyStbText;

    /** 대상 STB Text */
    private TextView mTargetStbText;

    /** 가이드 이미지 */
    private ImageView mGuideImg;

    /** 가이드 이미지 도착 */
    private ImageView mArrowImg;

    /** 단말기 정보 보기 Btn */
    private DarkModeButton mDevicesInfoBtn;

    /** 패어링 정보 */
    private FamilyStbConnectItem mConnectItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Activity Instance 객체 취득
        mActivity = getActivity();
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
        // Each view id must exist in f_family_stb_connect_completed. A missing one gives null, and
        // the setBackground or setText calls below would fail.
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_connect_completed_root_layout);    // Background Layout
        mMyStbText = (TextView) findViewById(R.id.f_family_stb_connect_completed_my_stb_text);    // 현재 STB Text
        mTargetStbText = (TextView) findViewById(R.id.f_family_stb_connect_completed_target_stb_text);     // 대상 티셋톱 Text
        mGuideImg = (ImageView) findViewById(R.id.f_family_stb_connect_completed_guide_img);         // 단말기 가이드 이미지
        mArrowImg = (ImageView) findViewById(R.id.f_family_stb_connect_completed_guide_arrow_img);      // 연결 중 화살표
        mDevicesInfoBtn = (DarkModeButton) findViewById(R.id.f_family_stb_connect_completed_devices_info_btn); // 단말기 정보 보기 Btn

        // 가져온 Bundle 값을 기준으로 UI 셋팅 시작
        // Background 설정
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        // 가이드 이미지
        Res.setBackground(mGuideImg, Res.drawable.img_btvplus_connect);
        // 연결 중 화살표
        Res.setBackground(mArrowImg, Res.drawable.img_stb_conection_arrow_1);
        // 현재 STB
        Res.setBackground(mMyStbText, Res.drawable.img_nickname_h_74);
        // 대상 STB 이미지
        Res.setBackground(mTargetStbText, Res.drawable.img_nickname_h_74);
        // 연결할 단말기 정보 가져오기
        TransitionBundle transitionBundle = getTransitionBundle();
        // The connect item is optional. If it is absent or of another type, mConnectItem stays
        // null and the target text keeps only its background.
        if (transitionBundle!=null)
        {
            Object object = transitionBundle.getObject(FamilyStbConst.DATA_DETAIL_INFO_OBJECT);
            if (object instanceof FamilyStbConnectItem)
            {
                mConnectItem = (FamilyStbConnectItem)object;
            }
        }
        if (mConnectItem != null)
        {
            // This box's label shows myNickname and the target box's label targetNickname.
            mMyStbText.setText(mConnectItem.myNickname);
            mTargetStbText.setText(mConnectItem.targetNickname);
        }
        // 단말기 정보 보기 Btn
        mDevicesInfoBtn.setText(getString(R.string.f_setting_pairing_devices_info_btn_title));
        mDevicesInfoBtn.setOnClickListener(mClickListener);
        mDevicesInfoBtn.setFocusable(true);
        mDevicesInfoBtn.setFocusableInTouchMode(true);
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
        return R.layout.f_family_stb_connect_completed;
    }

    @Override
    protected String getLogTag()
    {
        return null;
    }
}
