/*
 * Runs a full-screen popup that pairs a phone app with this device by showing an authentication
 * code and a countdown. On creation it registers a BACK key observer and a response Handler with
 * TVSManager, then sends REQUEST_PAIRING. Replies come back through that Handler: it shows the
 * code, restarts the timer and, on a first code only, starts status queries that can lead to a
 * confirm request with obj 1. Timeout, BACK and destroy send a confirm with obj 2 instead;
 * mIsConfirmed keeps BACK and destroy from sending it twice. A confirmed PairingID finishes with
 * SUCCESS, BACK finishes with CANCEL, and the download button hands off to another popup whose
 * result returns through onResultBundle.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;

public class SettingKidsAppConnectAuth extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "SettingKidsAppConnectAuth";

    private ConstraintLayout mRootView;
    private TextView mAuthTitle;
    private View mCenterLine;
    private ConstraintLayout mLeftLayout;
    private ConstraintLayout mRightLayout;
    private TextView mAuthGuideTitle;
    private TextView mQrCodeGuide;
    private RelativeLayout mAuthNumLayout;
    private TextView mAuthNumber;
    private View mQrCodeImg;
    private TextView mAuthTimeText;
    private TextView mAppDownInfo;

    private DarkModeButton mRefreshButton;
    private DarkModeButton mAppDownButton;
    private CountDownTimerWithPause mTimer;

    private Activity mActivity;
    /**
     * Code lifetime in seconds, kept as a string. It is overwritten by AuthCodeExpireDuration on
     * each good REQUEST_PAIRING reply and reset to DEFAULT_DURATION wherever it is found empty.
     */
    private String mDuration;

    /**
     * Default lifetime in seconds; it matches the 180 fallback passed to getLongValue and the
     * "3:00" fallback text.
     */
    private final String DEFAULT_DURATION = "180";
    /**
     * Created in init and registered with TVSManager so agent replies reach this fragment;
     * removeHandler clears and unregisters it.
     */
    private Handler mRCUResponseHandler = null;
    private TVSManager mTVSManager;

    /**
     * 0 marks the first code request, and only then does setAuthQRLayout start a status query.
     * Refresh adds 1, and timeout or failure set -1. For example, a timeout sets -1, one refresh
     * brings it back to 0, and the next good reply starts polling again.
     */
    private int mCountRefresh;
    /**
     * Also set once a stop confirm (obj 2) has been sent, so onDestroy and BACK send at most one
     * between them.
     */
    private boolean mIsConfirmed = false; // 보안키 입력이 승인 여부

    /**
     * Last replies received for each request type, cast from msg.obj in the response Handler.
     */
    private SmartRCUAgentItem.ResponsePairing mResponsePairing;
    private SmartRCUAgentItem.ResponsePairingSequence mResponsePairingSequence;
    private SmartRCUAgentItem.ResponsePairingConfirm mResponsePairingConfirm;

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_oksusu_connect_auth;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // init runs before initLayout, so the pairing request is already sent when the views are
        // looked up.
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        // A missing activity is only logged; every toast below re-checks mActivity before using
        // it.
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        // Reset so the first good pairing reply is treated as the first request and starts the
        // status query.
        mCountRefresh = 0;

        //KeyEvent Observable
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

        mTVSManager = TVSManager.getInstance();

        // The Handler must exist before registration, otherwise a null handler would be
        // registered.
        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        // Sends REQUEST_PAIRING; the code and timer appear only when the reply reaches the
        // response Handler.
        setAuthNumLayout();

        if (TextUtils.isEmpty(mDuration)) {
            mDuration = DEFAULT_DURATION;
        }
    }

    private void initLayout() {
        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_auth_root_layout);
        mAuthTitle = (TextView) findViewById(R.id.pairing_connect_auth_title);

        mCenterLine = findViewById(R.id.pairing_connect_auth_view_line);
        mLeftLayout = (ConstraintLayout) findViewById(R.id.pairing_connect_auth_half_of_left_layout);
        mRightLayout = (ConstraintLayout) findViewById(R.id.pairing_connect_auth_half_of_right_layout);
        mAuthGuideTitle = (TextView) findViewById(R.id.pairing_connect_auth_number_title);
        mQrCodeGuide = (TextView) findViewById(R.id.pairing_connect_auth_number_bottom_text);
        mAuthNumLayout = (RelativeLayout) findViewById(R.id.pairing_connect_auth_number_layout);
        mAuthNumber = (TextView) findViewById(R.id.pairing_connect_auth_number);
        mQrCodeImg = findViewById(R.id.pairing_connect_auth_number_qr_background);
        mAuthTimeText = (TextView) findViewById(R.id.pairing_connect_auth_number_qr_time_text);
        mAppDownInfo = (TextView) findViewById(R.id.pairing_connect_auth_app_down_guide_text);

        mRefreshButton = (DarkModeButton) findViewById(R.id.pairing_connect_auth_number_qr_refresh_button);

        mAppDownButton = (DarkModeButton) findViewById(R.id.pairing_connect_auth_app_down_button);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mQrCodeGuide.setText(getString(R.string.f_setting_pairing_kidsapp_connect_auth_qrcode_guide));
        mAuthTitle.setText(getString(R.string.f_setting_pairing_kidsapp_connect_title));

        mRefreshButton.setText(getString(R.string.f_setting_pairing_auth_btn_refresh));

        // These two labels are fixed text here rather than string resources.
        mAppDownButton.setText("앱 다운로드 링크 받기");
        mAppDownInfo.setText("아직 ZEM을 다운로드하지 않으셨나요?");

        // Rearranges the inflated two-column layout into one centred column before the buttons are
        // wired.
        setLayout();

        // Lets the buttons take focus in touch mode as well as by key navigation.
        mRefreshButton.setFocusableInTouchMode(true);
        mAppDownButton.setFocusableInTouchMode(true);

        // One listener serves both buttons and branches on the clicked view id.
        mRefreshButton.setOnClickListener(mOnclickListener);
        mAppDownButton.setOnClickListener(mOnclickListener);
    }

    /**
     * Hides the centre line, the left half and the QR image. It stretches the right half across
     * the parent and centres the code block, time text and refresh button by tying their left and
     * right (or start and end) edges to the parent id. Every margin is given in dp and converted
     * through changeDP2Pixel; each view is null-checked because it comes from findViewById.
     */
    private void setLayout() {
        // 센터 라인
        if(mCenterLine != null) {
            mCenterLine.setVisibility(View.INVISIBLE);
        }

        // 좌 뷰
        if(mLeftLayout != null) {
            mLeftLayout.setVisibility(View.GONE);
        }

        // 타이틀
        if(mAuthTitle != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAuthTitle.getLayoutParams();
            // Changing the params object alone does not re-layout the view; setLayoutParams
            // applies it.
            mParam.topMargin = AndroidUtil.changeDP2Pixel(78);
            mAuthTitle.setLayoutParams(mParam);
        }

        // 우측 뷰
        if(mRightLayout != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mRightLayout.getLayoutParams();
            if(mParam != null) {
                // MATCH_PARENT width plus both edges tied to the parent makes the right half span
                // the whole popup once the left half is GONE.
                mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParam.leftMargin = 0;
                View mParent = (View)mRightLayout.getParent();
                if(mParent != null) {
                    // The parent is only used when it exists, because its id is the constraint
                    // target.
                    mParam.leftToLeft = mParent.getId();
                    mParam.rightToRight = mParent.getId();
                    mRightLayout.setLayoutParams(mParam);
                }
            }
        }

        // 좌측 타이틀
        if(mAuthGuideTitle != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAuthGuideTitle.getLayoutParams();
            mParam.topMargin = AndroidUtil.changeDP2Pixel(117.5f);
            mAuthGuideTitle.setText("인증번호로 연결하기");
            mAuthGuideTitle.setGravity(Gravity.CENTER);
        }

        // 좌측 하단 아래 텍스트
        if(mQrCodeGuide != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mQrCodeGuide.getLayoutParams();
            mParam.topMargin = AndroidUtil.changeDP2Pixel(8);
            mQrCodeGuide.setGravity(Gravity.CENTER);
        }

        // 좌측 디바이스 정보 레이아웃
        if(mAuthNumLayout != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAuthNumLayout.getLayoutParams();
            // Fixed 254dp width centred between both parent edges; the time text and refresh
            // button are then placed by top margins (292dp, 326dp) inside the same parent.
            mParam.width = AndroidUtil.changeDP2Pixel(254);
            mParam.topMargin = AndroidUtil.changeDP2Pixel(226);
            View mParent = (View)mAuthNumLayout.getParent();
            if(mParent != null) {
                mParam.leftToLeft = mParent.getId();
                mParam.rightToRight = mParent.getId();
            }
            mAuthNumLayout.setLayoutParams(mParam);
        }

        // QR 이미지 숨김
        if(mQrCodeImg != null) {
            // GONE rather than INVISIBLE, so the QR area takes no space in the single-column
            // layout.
            mQrCodeImg.setVisibility(View.GONE);
        }

        // 좌측 디바이스 정보 남은시간 텍스트
        if(mAuthTimeText != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAuthTimeText.getLayoutParams();
            mParam.leftMargin = 0;
            View mParent = (View)mAuthTimeText.getParent();
            if(mParent != null) {
                mParam.topToTop = mParent.getId();
                mParam.topMargin = AndroidUtil.changeDP2Pixel(292);
                mParam.startToStart = mParent.getId();
                mParam.endToEnd = mParent.getId();
            }
            mAuthTimeText.setLayoutParams(mParam);
        }

        // 좌측 디바이스 정보 새로고침 버튼
        if(mRefreshButton != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mRefreshButton.getLayoutParams();
            mParam.topMargin = AndroidUtil.changeDP2Pixel(326);
            mParam.leftMargin = 0;
            View mParent = (View)mRefreshButton.getParent();
            if(mParent != null) {
                mParam.leftToLeft = mParent.getId();
                mParam.rightToRight = mParent.getId();
            }
            mRefreshButton.setLayoutParams(mParam);
        }

        // 우측 디바이스 앱 다운로드 정보
        if(mAppDownInfo != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAppDownInfo.getLayoutParams();
            View mParent = (View)mAppDownInfo.getParent();
            if(mParent != null) {
                mParam.topToTop = mParent.getId();
                mParam.topMargin = AndroidUtil.changeDP2Pixel(442);
            }
            mAppDownInfo.setLayoutParams(mParam);
        }

        // 우측 앱 다운로드 버튼
        if(mAppDownButton != null) {
            ConstraintLayout.LayoutParams mParam = (ConstraintLayout.LayoutParams) mAppDownButton.getLayoutParams();
            mParam.width = AndroidUtil.changeDP2Pixel(155);
            mAppDownButton.setLayoutParams(mParam);
        }
    }

    /**
     * Takes a lifetime in seconds, shows it at once through getTimeText with "3:00" as fallback,
     * then replaces any earlier timer so only one countdown exists. The new timer runs
     * timeValue*1000 ms with a 1000 ms tick. For example, 180 gives 180000 ms and about 180 ticks.
     */
    private void setTimer(long timeValue) {
        if (mAuthTimeText != null) {
            mAuthTimeText.setText(AndroidUtil.getTimeText(timeValue, "3:00"));
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new CountDownTimerWithPause((timeValue * 1000), 1000, true) {
            @Override public void onTick(long millisUntilFinished) {
                StringBuilder stringBuilder = new StringBuilder();
                // Truncates to whole seconds and formats m:ss. For example, 65000 ms gives 65, so
                // min "1", sec "5", padded to "05", shown as "1:05"; 179999 ms gives 179, shown as
                // "2:59".
                int timeValue = (int) ((double) millisUntilFinished / 1000);
                String min = String.valueOf(timeValue / 60);
                String sec = String.valueOf(timeValue % 60);
                if (AndroidUtil.getIntValue(sec) < 10) {
                    sec = "0" + sec;
                }
                stringBuilder.append(min).append(":").append(sec);

                mAuthTimeText.setText(stringBuilder);

                LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + stringBuilder);
            }

            // On expiry it shows the timeout text, sets mCountRefresh to -1 so a later refresh
            // starts polling afresh, and asks the agent to stop pairing with obj 2. mIsConfirmed
            // stays false here, so onDestroy or BACK afterwards sends its own stop request.
            @Override public void onFinish() {
                LogUtil.debug(LOGD, "setTimer() onFinish");
                mAuthTimeText.setText(getString(R.string.f_setting_pairing_auth_timeout_non_eneter));
                // timeout
                mCountRefresh = -1;
                // The Message is obtained from the same request handler that sendRCURequest sends
                // it on; sendRCURequest still drops it if mTVSManager is null.
                Message msg = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                msg.obj = 2; // default : 1, stop pairing : 2
                sendRCURequest(msg);
            }
        };
        mTimer.create();
    }

    // RCU Agent로 요청 코드 전송
    private void sendRCURequest(int requestCode) {
        if(mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil mAgentUtil = mTVSManager.getRCURequestHandler();
        if (mAgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode="+requestCode+", AgentUtil : " + mAgentUtil);
        mAgentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    // RCU Agent로 요청 메시지 전송
    private void sendRCURequest(Message requestCode) {
        if(mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil mAgentUtil = mTVSManager.getRCURequestHandler();
        if (mAgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode = " + requestCode.what +", AgentUtil : " + mAgentUtil);
        mAgentUtil.sendMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * Only asks for a new code; the response Handler fills the layout when the reply arrives.
     */
    private void setAuthNumLayout() {
        // 설정 - 스마트폰과 연결하기 인증 번호 요청
        sendRCURequest(TVSManager.REQUEST_PAIRING);
    }


    /**
     * description : 인증번호 표시 및 타이머 설정
     */
    private void setAuthQRLayout(SmartRCUAgentItem.ResponsePairing resData) {
        LogUtil.debug(LOGD,"mResponseParing AuthCode : " + resData.AuthCode);

        if (resData != null) {
            LogUtil.debug(LOGD, "countRefresh : " + mCountRefresh);
            // 첫 요청일 때만 Status Query Request 호출
            if (mCountRefresh == 0) {
                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
            }
            mAuthNumber.setText(resData.AuthCode);

            setTimer(AndroidUtil.getLongValue(mDuration, 180));
        }
    }

    /**
     * description : 페어링 요청으로부터 응답을 받았을 경우
     */
    private void remotePairingSuccess() {
        LogUtil.debug(LOGD, "remoteParingSuccess() called");

        mIsConfirmed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
        msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
        msg.obj = 1; // default : 1, stop pairing : 2
        sendRCURequest(msg);
    }

    /**
     * 정상적으로 페어링 된 경우의 처리
     */
    private void pairingConfrimSuccess() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        removeHandler();

        ResultBundle bundle = new ResultBundle();
        bundle.putBoolean("SUCCESS", true);

        onFinish(bundle);
    }

    /**
     * Blanks the code and countdown before the download popup is opened on top.
     */
    private void clearView() {
        if (mAuthNumber != null) {
            mAuthNumber.setText("");
        }

        if (mAuthTimeText != null) {
            mAuthTimeText.setText("");
        }
    }

    /**
     * Refresh cancels a running timer and requests a new code; the new countdown only starts when
     * a good reply arrives. Incrementing afterwards means a refresh from 0 yields 1, so no extra
     * status query, while a refresh from -1 yields 0 and polling restarts.
     */
    private View.OnClickListener mOnclickListener = view -> {
        int id = view.getId();
        if (id == R.id.pairing_connect_auth_number_qr_refresh_button) {
            if (mTimer != null && mTimer.isRunning()) {
                mTimer.cancel();
            }
            setAuthNumLayout();

            if (TextUtils.isEmpty(mDuration)) {
                mDuration = DEFAULT_DURATION;
            }

            mCountRefresh += 1;
        } else if (id == R.id.pairing_connect_auth_app_down_button) {
            if (mTimer != null && mTimer.isRunning()) {
                mTimer.cancel();
            }

            clearView();

            TransitionBundle mBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK);
            mBundle.putString("DATA_STRING_BEFORE_TYPE", "kidsapp");
            sendBundle(mBundle);
        }
    };

    // 새로고침 연타 방지용 빈 리스너
    private View.OnClickListener mStopClickListener = view -> {

    };

    /**
     * description : TVS Agent 응답 Handler 생성
     */
    private void createRCUHandler() {
        mRCUResponseHandler = new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return false;
                }

                switch (msg.what) {
                    case TVSManager.REQUEST_PAIRING:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                            break;
                        }
                        mResponsePairing = (SmartRCUAgentItem.ResponsePairing) msg.obj;
                        // The restore is posted on a separate Handler, so
                        // removeCallbacksAndMessages on mRCUResponseHandler does not cancel it.
                        mRefreshButton.setOnClickListener(mStopClickListener);
                        new Handler().postDelayed(() -> mRefreshButton.setOnClickListener(mOnclickListener), 1000);

                        // Success needs a non-null AuthCode and ResultCode "0000"
                        // (case-insensitive); any other reply takes the failure branch.
                        if (mResponsePairing != null && mResponsePairing.AuthCode != null && mResponsePairing.ResultCode != null && mResponsePairing.ResultCode.equalsIgnoreCase("0000")) {
                            LogUtil.debug(LOGD, "mResponseParing : " + mResponsePairing + "mResponseParing.AuthCode : "
                                    + mResponsePairing.AuthCode + "mResponseParing.ResultCode : " + mResponsePairing.ResultCode);
                            mDuration = mResponsePairing.AuthCodeExpireDuration;
                            setAuthQRLayout(mResponsePairing);
                        } else {
                            // 토스트
                            if (mCountRefresh == 0) {
                                mCountRefresh = -1;
                            }
                            mAuthNumber.setText("");
                            // With no code, the full lifetime is shown, falling back to 180
                            // seconds ("3:00").
                            mAuthTimeText.setText(AndroidUtil.getTimeText(AndroidUtil.getIntValue(mDuration, 180), "3:00"));
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_pairing_popup_pairing_not_receive_auth_num); // 토스트
                            }
                        }
                        break;

                    case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                            break;
                        }

                        mResponsePairingSequence = (SmartRCUAgentItem.ResponsePairingSequence) msg.obj;
                        LogUtil.debug(LOGD, "REQUEST_PAIRING_STATUS_QUERY : " + mResponsePairingSequence.ResultCode);
                        // "0000" or "1000" moves on to confirmation. "1018" sends another query at
                        // once, so polling continues one request per reply. Anything else, or a
                        // null result, ends polling by setting -1 until a refresh brings the
                        // counter back to 0.
                        if (mResponsePairingSequence != null && mResponsePairingSequence.ResultCode != null) {
                            if (mResponsePairingSequence.ResultCode.equalsIgnoreCase("0000") || mResponsePairingSequence.ResultCode.equalsIgnoreCase("1000")) {
                                // 0000 / 1000 : 페어링 확인 요청
                                remotePairingSuccess();
                            } else if (mResponsePairingSequence.ResultCode.equalsIgnoreCase("1018")) {
                                // 1018 : 상태 재조회
                                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
                            } else {
                                // 그 외는 페어링 취소
                                mCountRefresh = -1;
                            }
                        } else {
                            mCountRefresh = -1;
                        }
                        break;

                    case TVSManager.REQUEST_PAIRING_CONFIRM:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                            break;
                        }
                        mResponsePairingConfirm = (SmartRCUAgentItem.ResponsePairingConfirm) msg.obj;
                        LogUtil.debug(LOGD,"mResponsePairingConfirm : " + mResponsePairingConfirm + " ,mResponsePairingConfirmResultCode : " + mResponsePairingConfirm.ResultCode +
                                ", mResponsePairingConfirmPairingID : " + mResponsePairingConfirm.PairingID);

                        // The popup closes only when ResultCode is "0000" and PairingID is
                        // non-null, non-empty and not "0". Any other confirm reply is ignored and
                        // the popup stays open.
                        if (mResponsePairingConfirm != null && mResponsePairingConfirm.ResultCode != null && mResponsePairingConfirm.ResultCode.equalsIgnoreCase("0000")) {
                            if (mResponsePairingConfirm.PairingID != null && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("") && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("0")) {
                                if (isAdded() && mActivity != null) {
                                    AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_kidsapp_connect_success));
                                }
                                pairingConfrimSuccess();
                            }
                        }
                        break;

                    case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                            break;
                        }

                        String response = (String)msg.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + response);

                        // The reply is compared case-insensitively. "Success" requests a new code
                        // and restarts the countdown from the current duration; "error" and
                        // "repair" only toast; any other string is ignored.
                        if (response.equalsIgnoreCase("Success")) { // DNS 정상
                            setAuthNumLayout();

                            if (TextUtils.isEmpty(mDuration)) {
                                mDuration = DEFAULT_DURATION;
                            }
                            setTimer(AndroidUtil.getLongValue(mDuration, 180));
                        } else if (response.equalsIgnoreCase("error")) { // DNS 에러
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                            }
                        } else if (response.equalsIgnoreCase("repair")) { // DNS 복구
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                            }
                        }
                        break;

                    // The reply is consumed without further action.
                    case TVSManager.REQUEST_CHANGE_ADULT_POLICY:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_CHANGE_ADULT_POLICY failed");
                            break;
                        }

                        break;
                }

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stop order matters: the observer goes first, then the timer so onFinish cannot fire. The
        // stop confirm is sent while mTVSManager is still set, because sendRCURequest returns
        // early on a null manager. Only then is the Handler unregistered and the manager dropped.
        super.onDestroy();
        KeyEventObservable.getInstance().removeObserver(this);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (!mIsConfirmed && mTVSManager != null && mTVSManager.getRCURequestHandler() != null) {
            Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
            msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
            msg.obj = 2; // default : 1, stop pairing : 2
            sendRCURequest(msg);
            mIsConfirmed = true;
        }

        removeHandler();

        mTVSManager = null;
    }

    /**
     * Clears any queued replies and unregisters from TVSManager. Both steps are null-checked, so
     * calling this again after a pairing success or BACK is harmless. Once mTVSManager is null,
     * only the queue is cleared.
     */
    private void removeHandler() {
        LogUtil.debug(LOGD, "removeHandler() called");

        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);

        LogUtil.debug(LOGD,"onResultBundle Called");
        // A sent link closes this popup and passes the child's bundle on as the result.
        if (resultBundle.getBoolean("LINK_SUCCESS", false)) {
            LogUtil.debug(LOGD,"ResultBundle.LinkSendSuccess: " + resultBundle.getBoolean("LINK_SUCCESS", false));

            onFinish(resultBundle);
        } else if (resultBundle.getBoolean("LINK_CANCEL", false)) {
            LogUtil.debug(LOGD,"ResultBundle.SEND_LINK_CANCELED: " + resultBundle.getBoolean("LINK_CANCEL", false));

            setAuthNumLayout();

            if (TextUtils.isEmpty(mDuration)) {
                mDuration = DEFAULT_DURATION;
            }
        }
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");

        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        // Acts only on an unprocessed BACK KEY_DOWN and marks it processed so later observers skip
        // it.
        if (!isAlreadyProcess) {
            if (keyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && keyEventAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                keyEventBundle.setAlreadyProcess(true);

                // Only a running timer is cancelled here; a finished one is already out of play.
                if (mTimer != null && mTimer.isRunning()) {
                    mTimer.cancel();
                    mTimer = null;
                }

                // Same one-time stop request as onDestroy. Setting mIsConfirmed and nulling
                // mTVSManager afterwards make onDestroy skip both the stop request and the
                // unregister step.
                if (!mIsConfirmed && mTVSManager != null && mTVSManager.getRCURequestHandler() != null) {
                    Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
                    msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                    msg.obj = 2; // default : 1, stop pairing : 2
                    sendRCURequest(msg);
                    mIsConfirmed = true;
                }

                removeHandler();
                mTVSManager = null;

                // CANCEL=true tells the opener that the user backed out, as opposed to SUCCESS
                // from pairingConfrimSuccess.
                ResultBundle bundle = new ResultBundle();
                bundle.putBoolean("CANCEL", true);

                onFinish(bundle);
            }
        }
    }
}
