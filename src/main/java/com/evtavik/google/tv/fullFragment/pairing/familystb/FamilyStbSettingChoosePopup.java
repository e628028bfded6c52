/*
 * Small, non-full-screen popup that lets the user pick one of two paired receivers by nickname.
 * initData reads the ResponseSRPS_007 and a mode flag from the transition bundle. The flag sets
 * the title and decides where a pick leads. In nickname mode a pick opens the nickname input
 * screen, passing which item was chosen. In SMS mode a pick opens the SMS alarm screen with the
 * chosen item itself. Each button closes the popup first and then sends the next transition, if
 * any.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

public class FamilyStbSettingChoosePopup extends PopupFragment {

    private static final String LOGD = "FamilyStbSettingChoosePopup";
    private DarkModeButton mFirstBtn; // 닉네임1
    private DarkModeButton mSecBtn;   // 닉네임2
    private DarkModeButton mCancelBtn;
    private View mRootView;
    private TextView mTitle;

    /**
     * Points at the same list as mUserInfo.stb_info. It stays null when the bundle has no usable
     * response or the list is empty.
     */
    public ArrayList<ResponseSRPS_007.SSMSendStbItem> mParentDeviceInfos; // 부모 디바이스 정보.

    private ResponseSRPS_007 mUserInfo;
    /**
     * Set on each pick and passed on as DATA_BOOLEAN_SELECT_PARENT_INDEX, so true means stb_info
     * index 0 and false means index 1.
     */
    public boolean mIsFirstItem = false;   // 첫번째 항목 선택 TRUE, 두번째 항목 선택 FALSE
    /**
     * Read from DATA_SMS_ALARM_BOOLEAN. False, as FamilyStbSetting passes, selects nickname mode;
     * true selects SMS agreement mode.
     */
    public boolean mIsSmsChange = false;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_setting_choose_layout;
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
    public boolean isFullUi() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    public void init(){
        // Must run before the buttons are filled, because they read mParentDeviceInfos and
        // mIsSmsChange.
        initData();

        mTitle = (TextView)findViewById(R.id.f_family_stb_choose_title);
        mFirstBtn = (DarkModeButton) findViewById(R.id.f_family_stb_choose_nick_btn1);
        mSecBtn = (DarkModeButton) findViewById(R.id.f_family_stb_choose_nick_btn2);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_family_stb_choose_nick_cancel_btn);
        mRootView = (ConstraintLayout) findViewById(R.id.f_family_stb_setting_choose_root_layout);

        // Requires at least two entries. FamilyStbSetting opens this popup only when its filtered
        // list has exactly two.
        mFirstBtn.setText(mParentDeviceInfos.get(0).recv_nick_nm);
        mSecBtn.setText(mParentDeviceInfos.get(1).recv_nick_nm);

        mFirstBtn.setTextColor(getTextColor());
        mSecBtn.setTextColor(getTextColor());
        mCancelBtn.setTextColor(getTextColor());

        mFirstBtn.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);
        mSecBtn.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);
        mCancelBtn.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);

        mFirstBtn.setOnClickListener(mClickListener);
        mSecBtn.setOnClickListener(mClickListener);
        mCancelBtn.setOnClickListener(mClickListener);

        // Only the title differs between modes; both buttons show the nicknames in either mode.
        if(mIsSmsChange){
            mTitle.setText(getString(R.string.f_family_stb_setting_choose_sms_main));
        }
        else{
            mTitle.setText(getString(R.string.f_family_stb_setting_choose_nick_main));
        }
    }
    private void initData() {
        TransitionBundle bundle = getTransitionBundle();

        if(bundle != null) {
            Object obj = bundle.getObject("DATA_DEVICES_INFO_OBJECT");
            // The flag is read before the type check, so it is set even when the object is not a
            // ResponseSRPS_007.
            mIsSmsChange = bundle.getBoolean("DATA_SMS_ALARM_BOOLEAN");

            if (obj instanceof ResponseSRPS_007) {
                mUserInfo = (ResponseSRPS_007) obj;

                if (mUserInfo != null && !AndroidUtil.isListEmpty(mUserInfo.stb_info)) {
                    mParentDeviceInfos = mUserInfo.stb_info;
                }
            }
        }
    }

    private View.OnClickListener mClickListener = v -> {
        TransitionBundle transitionBundle = null;

        // The popup is closed before the next transition is built and sent at the end of this
        // listener.
        if(v == mFirstBtn) {
            // First Item Click
            LogUtil.debug(LOGD, "mClickListener | mFirstBtn");
            mIsFirstItem = true;
            onFinish();

            if(mIsSmsChange == false)  {

                // 닉네임 변경 클릭시 ( 조건이 False 일때는 닉네임 변경 클릭 )
                // 닉네임 변경
                transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
                // The whole response goes on along with the chosen index, so the input screen can
                // locate the item itself.
                transitionBundle.putBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", mIsFirstItem);
                transitionBundle.putObject("DATA_DEVICES_INFO_OBJECT", mUserInfo);

            }
            else {
                //  스마트모바일 수신 동의 변경 클릭시 ( 조건이 True 일때는 스마트모바일 수신 동의 변경 클릭 )
                transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_SMS_ALARM);
                // SMS mode passes the chosen item under DATA_DETAIL_INFO_OBJECT, the key that
                // FamilyStbSetting reads in its "02" result branch.
                transitionBundle.putObject("DATA_DETAIL_INFO_OBJECT", mUserInfo.stb_info.get(0));
            }
        } else if (v == mSecBtn) {
            // SecondItem Click
            LogUtil.debug(LOGD, "mClickListener | mSecBtn");
            // Mirrors the first button, but with index 1 and mIsFirstItem false.
            mIsFirstItem = false;
            onFinish();

            if(mIsSmsChange == false)  {
                // 닉네임 변경 클릭시 ( 조건이 False 일때는 닉네임 변경 클릭 )
                 transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
                 transitionBundle.putBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", mIsFirstItem);
                 transitionBundle.putObject("DATA_DEVICES_INFO_OBJECT", mUserInfo);
            }
            else {
                // 스마트모바일 수신 동의 변경 클릭시 ( 조건이 True 일때는 스마트모바일 수신 동의 변경 클릭 )
                transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_SMS_ALARM);
                transitionBundle.putObject("DATA_DETAIL_INFO_OBJECT", mUserInfo.stb_info.get(1));
            }
        } else if (v == mCancelBtn) {
            // Cancel Btn Click
            LogUtil.debug(LOGD, "mClickListener | mCancelBtn");
            // Cancel only closes the popup; transitionBundle stays null.
            onFinish();
        }
        // Skips sending when nothing was built, as happens for cancel or an unknown view.
        if (transitionBundle != null) {
            sendBundle(transitionBundle);
        }
    };
    private ColorStateList getTextColor() {
        // Same two-state scheme as FamilyStbSetting: light text when enabled and unfocused, accent
        // text when enabled and focused.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},     // focused
        };

        int[] colors = new int[]{
                Color.parseColor("#F5F5F5"), // normal
                Color.parseColor("#EC582F")  // focused
        };
        return new ColorStateList(states, colors);
    }
}
