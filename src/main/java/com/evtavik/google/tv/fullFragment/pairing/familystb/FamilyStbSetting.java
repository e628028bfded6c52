/*
 * Full-screen settings page that shows the nicknames of up to two paired receivers, taken from a
 * ResponseSRPS_007 passed in the transition bundle. initData reads the response and filters
 * stb_info down to at most two approved items. init then builds the view from the filtered list:
 * it shows one or two names, or a failure message when none are usable. Pressing the nickname
 * button opens the choose popup when there are two items, or the nickname input screen directly
 * when there is one. onResultBundle applies what those screens send back, editing the items in
 * mUserInfo in place.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

public class FamilyStbSetting extends PopupFragment {

    private static final String LOGD = "FamilyStbSetting";
    /**
     * Starts false and is set true only by isValidData() once at least one item is kept. It is
     * never set back to true by another path.
     */
    private boolean isValidData = false; // stb_Info data is Valid? (Recv_snr_gft_yn)

    private View mRootView;

    private DarkModeButton mShareBtn;
    private DarkModeButton mNickBtn;
    private TextView mStbName1;
    private TextView mStbName2;
    private TextView mStbNameFail;
    /**
     * After filtering, stb_info holds one or two items whenever isValidData is true.
     * onResultBundle later edits those items by index and by MAC address.
     */
    private ResponseSRPS_007 mUserInfo;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_setting;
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
        return true;
    }

    /**
     * init runs here because it looks views up with findViewById, which needs the view to have
     * been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    public void init(){
        // Must run first, since the branch below reads isValidData and mUserInfo.
        initData();

        mShareBtn = (DarkModeButton) findViewById(R.id.f_family_stb_setting_share_btn);
        mNickBtn = (DarkModeButton) findViewById(R.id.f_family_stb_setting_nick_btn);
        mStbName1 = (TextView) findViewById(R.id.f_family_stb_setting_nick_1);
        mStbName2 = (TextView) findViewById(R.id.f_family_stb_setting_nick_2);
        mStbNameFail = (TextView) findViewById(R.id.f_family_stb_setting_nick_fail);
        mRootView = (ConstraintLayout) findViewById(R.id.f_family_stb_setting_root_layout);

        Res.setBackground(mStbName1, Res.drawable.img_nickname_h_104);
        Res.setBackground(mStbName2, Res.drawable.img_nickname_h_104);
        Res.setBackground(mRootView, Res.drawable.bg_senior_service);

        if(isValidData) {
            // data is valid 가 True 일때.
            mNickBtn.setFocusable(true);
            mNickBtn.setEnabled(true);
            // Filtering leaves one or two items when this branch is taken, so one of the two size
            // checks below always matches.
            mStbNameFail.setVisibility(View.GONE);

            // stb_info size is equal to 2
            if(mUserInfo.stb_info.size() == 2) {
                mStbName1.setText(mUserInfo.stb_info.get(0).recv_nick_nm);
                mStbName2.setText(mUserInfo.stb_info.get(1).recv_nick_nm);
            }
            // stb_info size is equal to 1
            else if(mUserInfo.stb_info.size() == 1) {
                mStbName1.setText(mUserInfo.stb_info.get(0).recv_nick_nm);
                mStbName2.setVisibility(View.GONE);
                // With a single receiver the second label is hidden, and the first is moved right
                // by a 370dp left margin converted to pixels.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mStbName1.getLayoutParams();
                params.leftMargin = AndroidUtil.changeDP2Pixel(370.0F);
                mStbName1.setLayoutParams(params);
            }
        }
        else {
            // stb_info size is equal to 0 or data is valid is False
            mNickBtn.setFocusable(false);
            // Reached when there is no bundle, the object is the wrong type, the list is empty, or
            // no item passed the filter. Because the nickname button is made unfocusable, focus is
            // placed on the failure text instead.
            mNickBtn.setEnabled(false);

            mStbName1.setVisibility(View.GONE);
            mStbName2.setVisibility(View.GONE);

            mStbNameFail.setVisibility(View.VISIBLE);
            mStbNameFail.setFocusable(true);
            mStbNameFail.requestFocus();
            mStbNameFail.setText(getString(R.string.f_family_stb_setting_detail_fail));
        }

        // The color list and selector are applied in both branches, so a disabled button is still
        // styled.
        mNickBtn.setTextColor(getTextColor());
        mNickBtn.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);

        // Only the nickname button gets the click listener.
        mNickBtn.setOnClickListener(mClickListener);
    }

    private void initData() {
        TransitionBundle bundle = getTransitionBundle();
        // A null bundle leaves mUserInfo null and isValidData false, which sends init to the
        // failure branch.
        if(bundle != null) {
            Object obj = bundle.getObject("DATA_DEVICES_INFO_OBJECT");
            if (obj instanceof ResponseSRPS_007) {
                mUserInfo = (ResponseSRPS_007) obj;

                if (mUserInfo != null && !AndroidUtil.isListEmpty(mUserInfo.stb_info)) {
                    isValidData();
                } else {
                    // userInfo 가 null 이거나 stb_info 가 비어있음
                    isValidData = false;
                }
            } else {
                // Object is not ResponseSRPS_007
                isValidData = false;
            }
        }
    }
    // user info 에서 유효값만 빼내는 작업
    private void isValidData() {
        // Keeps, in order, the non-null items for which
        // SSMUtil.setPositiveYNValue(recv_snr_gft_yn) returns true, capped at two. For example,
        // with four items where items 0, 2 and 3 pass, tempArr becomes [0, 2] and item 3 is only
        // logged.
        ArrayList<ResponseSRPS_007.SSMSendStbItem> tempArr = new ArrayList<>();

        for (int i = 0; i < mUserInfo.stb_info.size(); i++) {
            ResponseSRPS_007.SSMSendStbItem item = mUserInfo.stb_info.get(i);
            if(item != null && SSMUtil.setPositiveYNValue(item.recv_snr_gft_yn)) {
                // tempArr size is already 2
                if (tempArr.size() >= 2) { // max size is 2, but userInfo stb_info size is bigger than 2
                    // auth size 가 2개 이상이면 안됨
                    LogUtil.debug(LOGD, "isValidData item Over 3");
                } else { // add item in tempArr
                    tempArr.add(item);
                    isValidData = true;
                }
            }
        }

        // validData 가 True 일때 원래 stb_info 를 비우고 변경
        if(isValidData) {
            // stb_info is replaced only when something was kept. If nothing passed, the original
            // list stays and isValidData remains false.
            mUserInfo.stb_info = null;
            mUserInfo.stb_info = tempArr;
        }
    }

    private View.OnClickListener mClickListener = v -> {
        TransitionBundle transitionBundle = null;
        // This branch only runs for a view that has this listener attached.
        if(v == mShareBtn) {
            // 스마트모바일 공유 가이드
            transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_SENIOR);
            transitionBundle.putBoolean("DATA_BOOLEAN_IS_PARENT", false);
        }

        else if(v == mNickBtn){
            // 닉네임 수정 클릭시
            // userInfo 에서 사이즈가 2개면 닉네임 선택창 팝업.
            if(mUserInfo.stb_info.size() == 2){
                // With two receivers the user first picks one in the choose popup.
                // DATA_SMS_ALARM_BOOLEAN false puts that popup in nickname mode.
                transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_CHOOSE_NICK);
                transitionBundle.putObject("DATA_DEVICES_INFO_OBJECT", mUserInfo);
                transitionBundle.putBoolean("DATA_SMS_ALARM_BOOLEAN", false);

            } else { // userinfo arrayList size is 1

                // With one receiver, true for DATA_BOOLEAN_SELECT_PARENT_INDEX points at index 0.
                // That matches the index onResultBundle reads back.
                transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
                transitionBundle.putObject("DATA_DEVICES_INFO_OBJECT", mUserInfo);
                transitionBundle.putBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", true);
            }
        }

        sendBundle(transitionBundle);
    };

    /**
     * Chooses which stb_info index and label a returned nickname updates: true means index 0 and
     * mStbName1, false means index 1 and mStbName2.
     */
    private boolean mIsFirstParent = false; // 선택된 닉네임이 첫번째 부모 항목인지 여부

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);

        if (bundle == null) {
            return;
        }
        // When the key is absent it defaults to false, so a nickname result without it is written
        // to the second item.
        mIsFirstParent = bundle.getBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", false);
        // The value is compared case-insensitively against "01" (nickname) and "02" (SMS agreement
        // detail); any other value or an empty one changes nothing.
        String modify = bundle.getString("DATA_MODIFY_BOOLEAN");
        if(!TextUtils.isEmpty(modify)) {

            // 데이터 타입이 "01" 일때 -> 닉네임
            if ("01".equalsIgnoreCase(modify)) {
                String changedNick = bundle.getString("DATA_STRING_RESULT_NICKNAME");

                if (TextUtils.isEmpty(changedNick)) {
                    LogUtil.debug(LOGD, "onResultBundle changedNick is null");
                    return;
                }
                LogUtil.debug(LOGD, "onResultBundle changedNick is | " + changedNick);

                // 닉네임 수정.
                if (mIsFirstParent) {
                    // Example: result "01" with the index true and the nickname "abc" sets
                    // stb_info[0].recv_nick_nm to "abc" and shows "abc" in mStbName1.
                    mUserInfo.stb_info.get(0).recv_nick_nm = changedNick;
                    mStbName1.setText(changedNick);
                } else {
                    mUserInfo.stb_info.get(1).recv_nick_nm = changedNick;
                    mStbName2.setText(changedNick);
                }
            }
            // 데이터 타입이 "02" 일때 -> 스마트모바일 혹은 IPTV
            else if ("02".equalsIgnoreCase(modify)) {
                // Only an SSMSendStbItem is accepted; any other object type is ignored.
                Object obj = bundle.getObject("DATA_DETAIL_INFO_OBJECT");
                if(obj instanceof ResponseSRPS_007.SSMSendStbItem) {
                    ResponseSRPS_007.SSMSendStbItem item = (ResponseSRPS_007.SSMSendStbItem) obj;

                    // 문자수신 동의 설정
                    // 기존 mUserInfo 데이터가 존재하고 item 사이즈가 존재
                    if(mUserInfo != null && !AndroidUtil.isListEmpty(mUserInfo.stb_info)) {
                        // Items are matched by recv_mac_addr, ignoring case. Only the first match
                        // gets the new mobile number and MMS agreement, because of the break.
                        for(int i = 0; i < mUserInfo.stb_info.size(); i++) {

                            // mac 어드레스가 서로 일치할때
                            if(item.recv_mac_addr.equalsIgnoreCase(mUserInfo.stb_info.get(i).recv_mac_addr)) {
                                mUserInfo.stb_info.get(i).mob_no = item.mob_no;
                                mUserInfo.stb_info.get(i).mms_agree_yn = item.mms_agree_yn;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private ColorStateList getTextColor() {
        // The negative attribute means "not focused". Enabled and unfocused gives the light color;
        // enabled and focused gives the accent color. A disabled button matches neither entry and
        // falls back to the list's default color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
        };

        int[] colors = new int[]{
                Color.parseColor("#F5F5F5"), // normal
                Color.parseColor("#EC582F")  // focused
        };
        return new ColorStateList(states, colors);
    }

}
