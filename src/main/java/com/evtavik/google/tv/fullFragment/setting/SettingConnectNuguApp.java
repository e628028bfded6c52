/*
 * Shows a pairing code for connecting a NUGU speaker or, when the transition bundle flag is set,
 * an Albert robot, and waits for the server to confirm the link. On layout, a UORPS-001 request
 * issues the code. Its response displays the code and immediately sends a UORPS-002 check with it.
 * A successful check marks the device connected and closes the popup with result 501. A
 * three-minute CountDownTimer runs alongside. The reset button and any popup return both re-issue
 * the code and restart the timer, and destroying the view cancels the pending check and the timer.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_002;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_002;

import retrofit2.Call;

public class SettingConnectNuguApp extends PopupFragment {
    private static final String LOGD = "SettingConnectNuguApp";

    public static final String BOOLEAN_ISALBERT = "BOOLEAN_ISALBERT";
    /**
     * 180 * 1000 = 180000 ms, which matches the fixed "3:00" label written before each countdown
     * starts.
     */
    private static final long NUGU_CONNECT_TIME = 180 * 1000; /* 3분 */
    private boolean mIsAlbert = false;

    /**
     * Only one timer exists at a time: initTime cancels and replaces it, and onDestroyView cancels
     * and clears it.
     */
    private CountDownTimer mCountDowm;
    private TextView mCountText;
    private ConstraintLayout mRootLayout;
    private TextView mTitleMain;
    private DarkModeButton mResetBtn;
    private TextView mSerialNum;
    private TextView mInfoText;
    /**
     * Holds only the pending UORPS-002 check call, so the reset button and onDestroyView can
     * cancel it; issuance calls are not kept here.
     */
    private Call mUorpsCall;

    private View.OnClickListener BtnOnClickListener = view -> {
        final int msgId = view.getId();

        if(msgId == R.id.f_connect_nugu_app_resetbtn) {
            // The old check is cancelled before a new code is issued, so only the check for the
            // newly issued code stays pending.
            if(mUorpsCall != null)
                mUorpsCall.cancel();
            requestAuthNumber();
            initTime(NUGU_CONNECT_TIME);
            // Restores the code colour that onFinish dims to neutral_30 when the countdown runs
            // out.
            mSerialNum.setTextColor(STBGlobal.getInstance().getColor(R.color.c_ffffff));
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
        initTime(NUGU_CONNECT_TIME);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_NUGU_SPEAKER_CONNECT_NUGU_SPEAKER_CONNECT_GUIDE)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_NUGU_SPEAKER_CONNECT_NUGU_SPEAKER_CONNECT_GUIDE);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * 레이아웃 초기화
     */
    public void initLayout() {
        // Read before any request, because both UORPS requests take their auth_type from this flag
        // and the popup texts depend on it too; it defaults to false (NUGU speaker) when absent.
        mIsAlbert = getTransitionBundle().getBoolean(BOOLEAN_ISALBERT, false);

        mRootLayout     = (ConstraintLayout) findViewById(R.id.f_connect_nugu_app_root);
        mTitleMain      = (TextView) findViewById(R.id.f_connect_nugu_app_main_title);
        mResetBtn       = (DarkModeButton) findViewById(R.id.f_connect_nugu_app_resetbtn);
        mSerialNum      = (TextView) findViewById(R.id.f_connect_nugu_app_serial);

        mCountText  = (TextView) findViewById(R.id.f_connect_nugu_app_timecount);
        mInfoText   = (TextView) findViewById(R.id.f_connect_nugu_app_info);


        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mResetBtn.setText(getString(R.string.f_connect_nugu_app_reset));
        if(mIsAlbert) {
            mTitleMain.setText(getString(R.string.f_connect_albert_app_main_title));
            mInfoText.setText(getString(R.string.f_connect_popup_albert_info));
        } else {
            mTitleMain.setText(getString(R.string.f_connect_nugu_app_main_title));
            mInfoText.setText(getString(R.string.f_connect_popup_nugu_info));
        }

            // Preset to the full three minutes so the label is filled before the first tick
            // arrives.
            mCountText.setText("인증번호 유효시간 : 3:00");

        mResetBtn.setOnClickListener(BtnOnClickListener);

        // Pointing left and right focus at the button itself keeps D-pad presses from moving focus
        // off the only button.
        mResetBtn.setNextFocusLeftId(mResetBtn.getId());
        mResetBtn.setNextFocusRightId(mResetBtn.getId());

        // Issues the first code; the countdown is started separately by onActivityCreated after
        // this method returns.
        requestAuthNumber();
    }

    /**
     * 타이머 초기화
     * @param time
     */
    private void initTime(final long time) {
        // A running timer is cancelled before it is replaced, or its onFinish would still fire.
        if(mCountDowm != null)
            mCountDowm.cancel();
        mCountText.setText("인증번호 유효시간 : 3:00");
        // Ticks every 1000 ms over the given span; onTick rewrites the label as m:ss.
        mCountDowm = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // A zero remainder is skipped; the timeout text comes from onFinish instead.
                if(millisUntilFinished != 0) {
                    // Example: 65000 ms gives min = 65000 / 60000 = 1 and second = (65000 % 60000)
                    // / 1000 = 5, shown as "1:05" after zero-padding.
                    final Long min = millisUntilFinished / (60 * 1000);
                    final Long second = ((millisUntilFinished % (60 * 1000)) / 1000);
                    final String minStr = Long.toString(min);
                    String secondStr;
                    if(second < 10) {
                        secondStr = "0" + Long.toString(second);
                    } else {
                        secondStr = Long.toString(second);
                    }
                    mCountText.setText("인증번호 유효시간 : "+ minStr + ":" + secondStr);
                }
            }

            @Override
            public void onFinish() {
                // The text and colour update is skipped once the fragment is detached, since
                // getString on a detached fragment throws.
                if(isAdded()) {
                    mCountText.setText(getString(R.string.f_connect_nugu_timeout));
                    mSerialNum.setTextColor(STBGlobal.getInstance().getColor(R.color.neutral_30));
                }
            }
        }.start();
    }

    /**
     * 사용자 인증 확인 요청 (UORPS-002)
     */
    private void requestAuthCheck(final String authNumber) {
            LogUtil.info(LOGD, "requestAuthCheck() called");

        RequestUORPS_002 request = new RequestUORPS_002(
        	);

        // The check carries the same STB id, MAC address and auth_type as the issuance request,
        // plus the code that request returned.
        request.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        request.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        request.auth_no.mValue = authNumber;
        if(mIsAlbert) {
            request.auth_type.mValue = "NUGU_ALBERT";
        } else {
            request.auth_type.mValue = "NUGU_SPEAKER";
        }

        // Stored so that reset and onDestroyView can cancel this pending check.
        mUorpsCall = ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(@Nullable BaseResponseDto data) {
                ResponseUORPS_002 response = (ResponseUORPS_002)data;
                // A null body on success does nothing; the popup stays open and the timer keeps
                // running.
                if(response != null) {
                if(mIsAlbert) {
                    AndroidUtil.showToast(getActivity(), "알버트 AI 로봇과 B tv가 연결되었습니다.");
                } else {
                    AndroidUtil.showToast(getActivity(), "NUGU 스피커가 연결되었어요");
                }
                    // Records the connection with the set-top API, then closes with POPUP_KEY 501
                    // so the caller can recognise a successful link.
                    STBAPIManager.getInstance().setNUGUConnect("1");
                    ResultBundle resultBundle = new ResultBundle();
                    resultBundle.putInteger("POPUP_KEY", 501);
                    onFinish(resultBundle);
                }
            }

            @Override
            public void onFailure(@Nullable BaseResponseDto data, boolean isNetworkError, boolean isTimeout, @Nullable Throwable error) {
                ResponseUORPS_002 response = (ResponseUORPS_002)data;
                if(response != null) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_USER_AUTH_SERVER_ERROR : " + response.result);
                    // Other result codes are only logged; the popup stays open with its code and
                    // timer.
                    if("MP-9007".equalsIgnoreCase(response.result)) { // 인증번호 유효시간 초과
                        AndroidUtil.showErrorToast(getActivity(), "인증시간이 초과 되었습니다.");
                        mSerialNum.setText("");
                    }
                } else {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_USER_AUTH_DEVICE_ERROR");
                }
            }
        });
    }

    /**
     * 사용자 인증 인증번호 발급 요청 (UORPS-001)
     */
    private void requestAuthNumber() {
            LogUtil.info(LOGD, "requestAuthNumber() called");

        RequestUORPS_001 request = new RequestUORPS_001(
        	);
        request.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        request.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        if(mIsAlbert) {
            request.auth_type.mValue = "NUGU_ALBERT";
        } else {
            request.auth_type.mValue = "NUGU_SPEAKER";
        }

        ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(@Nullable BaseResponseDto data) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_AUTHKEY_ISSUE_OK ");
                ResponseUORPS_001 response = (ResponseUORPS_001)data;
                // The issued code is shown and then immediately used for the UORPS-002 check, so
                // the check targets the code on screen.
                mSerialNum.setText(response.auth_no);
                requestAuthCheck(response.auth_no);
            }


            @Override
            public void onFailure(@Nullable BaseResponseDto data, boolean isNetworkError, boolean isTimeout, @Nullable Throwable error) {
                ResponseUORPS_001 response = (ResponseUORPS_001)data;
                // A failed issuance is only logged; the previous code text and the timer stay as
                // they were.
                if(response != null) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_AUTHKEY_ISSUE_SERVER_ERROR : " + response.result);
                } else {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_AUTHKEY_ISSUE_DEVICE_ERROR");
                }
            }
        });
    }

    @Override
    protected void onResultBundle(ResultBundle rBundle) {
        super.onResultBundle(rBundle);
            /* 팝업 리턴시에도 인증번호를 계속 요청한다. */
        requestAuthNumber();
        // Restarted together with the new code so the countdown describes the code actually shown.
        initTime(NUGU_CONNECT_TIME);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both the pending check and the timer are stopped here, so neither of their callbacks
        // touches views after those views are gone.
        if(mUorpsCall != null)
            mUorpsCall.cancel();

        if(mCountDowm != null) {
            mCountDowm.cancel();
            mCountDowm = null;
        }

    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_connect_nugu_app;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
