/*
 * Runs the full-screen smart-home pairing screen. It asks the RCU request handler from TVSManager
 * for an auth code and shows that code as text and as a QR image with a countdown. It then polls
 * pairing status and finally sends REQUEST_PAIRING_CONFIRM with a success or timeout flag. Every
 * server answer comes back through mRCUResponseHandler, which is registered in init() and
 * unregistered in removeHandler(). The chain runs REQUEST_PAIRING, then setAuthQRLayout, then the
 * status-query loop, then remotePairingSuccess, then the confirm request and finally the close.
 * mCountRefresh, mIsConfirmed and mTimer are shared by these steps and decide which requests go
 * out.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

public class SettingSmartHomeConnectAuth extends PopupFragment {
    private static final String LOGD = "SettingSmartHomeConnectAuth";
    /**
     * Kept as text because mDuration is replaced by the server's AuthCodeExpireDuration string; it
     * is parsed only when a countdown starts or the failure text is drawn.
     */
    private final String DEFAULT_DURATION = "180"; // 기본 값, 3분

    /**
     * Set in init() and nulled at the end of onDestroy(); both sendRCURequest overloads return
     * silently once it is null.
     */
    private TVSManager mTVSManager;

    private TextView mAuthTitle;
    private ImageView mWifiImg;
    private TextView mQrCodeGuide;
    private TextView mMiddleWifiText;

    private TextView mAuthNumber;
    private View mQrCodeImg;
    private TextView mAuthTimeText;
    private DarkModeButton mRefreshButton;

    private ConstraintLayout mRootView;
    private Activity mActivity;

    private CountDownTimerWithPause mTimer; // 타이머
    /**
     * Expiry of the current code in seconds, as text. A successful REQUEST_PAIRING answer may set
     * it to null, in which case setTimer gets the 180 fallback passed to getLongValue.
     */
    private String mDuration;

    // RCU Response Handler
    private Handler mRCUResponseHandler = null;

    private SmartRCUAgentItem.ResponsePairing mResponsePairing; // SmartHome Device 인증번호 정보
    private SmartRCUAgentItem.ResponsePairingSequence mResponsePairingSequence; // SmartHome Device Pairing 정보 Flag
    private SmartRCUAgentItem.ResponsePairingConfirm mResponsePairingConfirm; // SmartHome Device Pairing 정보

    /**
     * setAuthQRLayout starts the status-query loop only while this is 0. It becomes 1 or more
     * after refresh presses and -1 after expiry or a stop code, so a later code never starts a
     * second loop.
     */
    private int mCountRefresh; //새로고침버튼 누른 횟수
    /**
     * Set only by remotePairingSuccess; onDestroy sends the timeout confirm only while this is
     * still false.
     */
    private boolean mIsConfirmed = false; //연결 성공 여부

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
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
    protected int getViewResourceID() {
        return R.layout.f_smarthome_connect_auth;
    }

    /**
     * Sends the page-show statistic, then runs init() before initLayout(). The response handler
     * writes to mAuthNumber, mAuthTimeText and mRefreshButton, so the views must be bound before
     * any REQUEST_PAIRING answer is handled. Both run on the main thread here, so the answer
     * cannot be handled in between.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        // A null activity is only logged; each toast path checks mActivity again before showing
        // anything.
        if (mActivity == null) {
            LogUtil.debug(LOGD,"onActivityCreated mActivity is null");
        }

        // STATS
        NewMenuNaviBuilder builder = null;
        NewMenuNaviSendManager sendManager = null;

        builder = new NewMenuNaviBuilder();

        // Page-show event for the smart-home connect guide, sent once per fragment creation.
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE);

        sendManager = NewMenuNaviSendManager.getInstance();
        sendManager.processEvent(builder);
        init();
        initLayout();

    }

    /**
     * The response handler is created and registered before REQUEST_PAIRING is sent; without that
     * order the pairing answer would have no receiver here.
     */
    private void init() {
        LogUtil.info(LOGD, "init() called");

        mCountRefresh = 0;
        mTVSManager = TVSManager.getInstance();

        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        // 인증 번호 및 QR 코드 여부에 따라 Layout 요청.
        setAuthNumLayout();

        // Only a fallback: the duration actually used is replaced when the REQUEST_PAIRING answer
        // arrives.
        if(TextUtils.isEmpty(mDuration)) {
            mDuration = DEFAULT_DURATION;
        }
    }

    /**
     * Binds the views and sets their static text and artwork. The code, QR image and countdown
     * stay empty until the handler fills them.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_auth_root_layout);
        mAuthTitle = (TextView) findViewById(R.id.pairing_connect_auth_title);
        mWifiImg= (ImageView) findViewById(R.id.pairing_connect_auth_wifi_img);
        mQrCodeGuide = (TextView) findViewById(R.id.pairing_connect_auth_number_bottom_text);
        mMiddleWifiText = (TextView) findViewById(R.id.pairing_connect_auth_wifi_middle_text);

        mAuthNumber = (TextView) findViewById(R.id.pairing_connect_auth_number);
        mQrCodeImg = findViewById(R.id.pairing_connect_auth_number_qr_background);
        mAuthTimeText = (TextView) findViewById(R.id.pairing_connect_auth_number_qr_time_text);
        mRefreshButton = (DarkModeButton) findViewById(R.id.pairing_connect_auth_number_qr_refresh_button);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mAuthTitle.setText(getString(R.string.f_setting_pairing_smarthome_connect_title));
        mQrCodeGuide.setText(getString(R.string.f_setting_pairing_connect_auth_qrcode_guide_samrt_home));

        mMiddleWifiText.setText(getString(R.string.f_setting_pairing_smarthome_connect_auth_left_text));
        Res.setBackground(mWifiImg, Res.drawable.img_smarthome_wifi_connect_2);

        mRefreshButton.setText(getString(R.string.f_setting_pairing_auth_btn_refresh));
        mRefreshButton.setFocusableInTouchMode(true);
        // 새로고침 버튼에 대한 이벤트 등록
        mRefreshButton.setOnClickListener(mOnclickListener);
    }

    /**
     * Refresh cancels a running countdown and asks for a new code. The count is raised in the same
     * click, before the answer can be handled on this thread, so the new code does not start
     * another status query. Example: the first code arrives with count 0 and polling starts; one
     * press makes the count 1; the next code skips polling.
     */
    private View.OnClickListener mOnclickListener = v -> {
        if (v.getId() == R.id.pairing_connect_auth_number_qr_refresh_button) {
            if (mTimer != null) {
                if (mTimer.isRunning()) {
                    mTimer.cancel();
                }
            }
            setAuthNumLayout();
            if(TextUtils.isEmpty(mDuration)) {
                mDuration = DEFAULT_DURATION;
            }
            mCountRefresh++;
        }
    };

    /**
     * Empty listener swapped onto the refresh button for one second after each code arrives, so
     * presses in that window do nothing.
     */
    private View.OnClickListener mStopClickListener = v->{

    };

    /**
     * value is the lifetime in seconds. It draws the starting text and the running-layout margins,
     * then replaces any previous countdown so that only one timer ever ticks.
     */
    private void setTimer(long value) {
        if(mAuthTimeText != null) {
            // Sec timer for pairing auth code
            mAuthTimeText.setText(AndroidUtil.getTimeText(value,"3:00"));

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAuthTimeText.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(16.5f);
            layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(46);
            mAuthTimeText.setLayoutParams(layoutParams);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Counts down value seconds in one-second steps; for the default 180 that is 180000 ms.
        mTimer = new CountDownTimerWithPause(value*1000L, 1000L, true) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds are taken by truncation. Example: 125400 ms gives 125, so the
                // minutes are "2" and the seconds "5", padded to "05", showing "2:05".
                int timeValue = (int) (millisUntilFinished / 1000.0);
                StringBuilder sb = new StringBuilder();
                String secondStr;
                String minuteStr = String.valueOf(timeValue / 60);
                secondStr = String.valueOf(timeValue % 60);

                // The seconds string is parsed back to an int only to decide on the leading zero;
                // minutes are never padded.
                if (AndroidUtil.getIntValue(secondStr) < 10) {
                    secondStr = "0" + secondStr;
                }
                sb.append(minuteStr);
                sb.append(":");
                sb.append(secondStr);
                mAuthTimeText.setText(sb);

                LogUtil.debug(LOGD,"timeValue : " + timeValue +", StringBuilder value : " + sb);
            }

            // On expiry it shows the timeout text, restores the expired-state margins and marks
            // polling as stopped. It then sends the confirm request with the timeout flag.
            public void onFinish() {
                LogUtil.debug(LOGD, "setTimer() onFinish");
                // 유효기간이 만료 된 경우에는 문자를 수정.
                mAuthTimeText.setText(getString(R.string.f_setting_pairing_auth_timeout));

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAuthTimeText.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(14);
                mAuthTimeText.setLayoutParams(layoutParams);

                mCountRefresh = -1;//만료 된 경우 PairingStatusQuery 중지
                // 만료 시 REQUEST_PAIRING_CONFIRM (success : 1, timeout : 2)
                Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                message.obj = 2;
                sendRCURequest(message);
            }
        }.create();
    }

    /**
     * Sends a bare request code. It does nothing, apart from logging, when the manager or its
     * request handler is missing.
     */
    private void sendRCURequest(int requestCode) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }
        RCUAgentUtil agentUtil = mTVSManager.getRCURequestHandler();
        if (agentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode=" + requestCode + ", " + "AgentUtil : " + agentUtil);
        agentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD,  "mTVSManager.getRCURequestHandler() : "+ mTVSManager.getRCURequestHandler());
    }

    /**
     * Same guards as the int overload, but for a Message already carrying obj. Callers obtain the
     * Message from that same request handler.
     */
    private void sendRCURequest(Message msg) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }
        RCUAgentUtil agentUtil = mTVSManager.getRCURequestHandler();
        if (agentUtil == null) {
            LogUtil.debug(LOGD,"mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode = " + msg.what + ", " + "AgentUtil : " + agentUtil);
        agentUtil.sendMessage(msg);
        LogUtil.debug(LOGD,  "mTVSManager.getRCURequestHandler() : "+ mTVSManager.getRCURequestHandler());
    }

    // 인증 번호 레이아웃 설정

    private void setAuthNumLayout() {
        // Only sends the request; the code, QR image and countdown are filled later by the
        // REQUEST_PAIRING branch of the response handler.
        sendRCURequest(TVSManager.REQUEST_PAIRING);
    }

    /**
     * Called only from the handler after a "0000" answer with a non-null AuthCode. It shows the
     * code, renders it as a QR image and restarts the countdown.
     */
    private void setAuthQRLayout(SmartRCUAgentItem.ResponsePairing responsePairing) {
        LogUtil.debug(LOGD,"mResponseParing AuthCode : " + responsePairing.AuthCode);
        String currentCode = null;
        QRCodeItem item = null;

        if( responsePairing != null ) {

            LogUtil.debug(LOGD, "countRefresh : " + mCountRefresh);
            // Only the first code of this screen starts polling; the status-query branch keeps the
            // loop going by itself.
            if (mCountRefresh == 0) {
                //pairingStatusQuery : 타이머를 작동시킬 때 바로 시작.
                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
            }

            // All QR settings are passed as strings; ImageLoader.getQRCode draws the image into
            // mQrCodeImg from them.
            item = new QRCodeItem();

            // 인증코드와 꺼내서 QR 코드 로딩..
            item.size = "210";
            item.value = responsePairing.AuthCode;
            item.marginLeft = "5";
            item.marginRight = "5";
            item.version = "3";
            item.type = "C";
            item.level = "3";

            currentCode = responsePairing.AuthCode;

            mAuthNumber.setText(currentCode);

            ImageLoader.getQRCode(mQrCodeImg, item);
            // Each new code gets a fresh countdown from the server duration, with 180 seconds when
            // it cannot be parsed.
            setTimer(AndroidUtil.getLongValue(mDuration, 180L));
        }
    }

    /**
     * Reached when a status query reports pairing. The countdown is stopped first so its onFinish
     * cannot also send a timeout confirm. The flag is set so onDestroy sends none either, and then
     * the success confirm goes out.
     */
    private void remotePairingSuccess() {
        LogUtil.debug(LOGD,"remotePairingSuccess() called");
        mIsConfirmed = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // 성공 시 REQUEST_PAIRING_CONFIRM (success : 1, timeout : 2)
        Message message = mTVSManager.getRCURequestHandler().obtainMessage();
        message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
        message.obj = 1;
        sendRCURequest(message);
    }

    /**
     * Runs after the server accepts the confirm. The handler is unregistered before closing so
     * that no later answers reach a closing fragment. The caller receives SUCCESS=true.
     */
    private void pairingConfrimSuccess() {
        LogUtil.debug(LOGD,"pairingConfrimSuccess() called");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        removeHandler();
        ResultBundle bundle = new ResultBundle();
        bundle.putBoolean("SUCCESS", true);
        onFinish(bundle);
    }

    private void clearView() {
        if (mAuthNumber != null) {
            mAuthNumber.setText("");
        }

        if (mAuthTimeText != null) {
            mAuthTimeText.setText("");
        }

        if (mQrCodeImg != null) {
            mQrCodeImg.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        }
    }

    // 상위에서 결과 값 전달 받음.
    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        // LINK_SUCCESS closes this screen and passes the same bundle upward. LINK_CANCEL requests
        // a fresh code. Any other result is ignored.
        super.onResultBundle(resultBundle);
        LogUtil.debug(LOGD, "onResultBundle Called");

        if(resultBundle.getBoolean("LINK_SUCCESS", false)){ // 레이아웃 종료.
            LogUtil.debug(LOGD,"ResultBundle.LINK_SEND_SUCCESS: " + resultBundle.getBoolean("LINK_SUCCESS", false) );
            onFinish(resultBundle);
        } else if(resultBundle.getBoolean("LINK_CANCEL", false)) { // 새 인증 번호 요청.
            LogUtil.debug(LOGD,"ResultBundle.LINK_SEND_CANCELED: " + resultBundle.getBoolean("LINK_CANCEL", false));
            setAuthNumLayout();
            if(TextUtils.isEmpty(mDuration)) {
                mDuration = DEFAULT_DURATION;
            }
        }
    }

    /**
     * Every RCU answer for this screen lands in this callback on the thread that created it.
     * Returning false while detached leaves the message unhandled here.
     */
    private void createRCUHandler() {
        mRCUResponseHandler = new Handler(msg -> {
            if(isAdded() == false || getActivity() == null) {
                return false;
            }
            // Only the cases below are acted on; any other request code falls through and is still
            // reported as handled.
            switch (msg.what) {
                case TVSManager.REQUEST_GET_DOMAIN_STATUS: // DNS
                    if (msg.obj != null && msg.obj instanceof String) {
                        String isDomain = (String) msg.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + isDomain);
                        // A "Success" domain status requests a new code and starts a countdown
                        // with the current duration right away; the code's own answer restarts it.
                        // The status string is compared ignoring case.
                        if (isDomain.equalsIgnoreCase("Success")) {
                            setAuthNumLayout();
                            if (TextUtils.isEmpty(mDuration)) {
                                mDuration = DEFAULT_DURATION;
                            }
                            setTimer(AndroidUtil.getLongValue(mDuration, 180L));
                        } else if (isDomain.equalsIgnoreCase("error")) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                            }
                        } else if (isDomain.equalsIgnoreCase("repair")) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                            }
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                    }
                    break;
                // The adult-policy answer is only checked for a missing result.
                case TVSManager.REQUEST_CHANGE_ADULT_POLICY:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_CHANGE_ADULT_POLICY failed");
                    }
                    break;
                case TVSManager.REQUEST_PAIRING:
                    if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairing) {
                        mResponsePairing = (SmartRCUAgentItem.ResponsePairing) msg.obj;

                        // Refresh is disabled for one second after each pairing answer; the
                        // delayed restore runs on this thread's looper.
                        mRefreshButton.setOnClickListener(mStopClickListener);
                        new Handler().postDelayed(() -> mRefreshButton.setOnClickListener(mOnclickListener), 1000L);

                        // A code is accepted only when both AuthCode and ResultCode are present
                        // and ResultCode is "0000", ignoring case. Anything else, including a
                        // missing code, goes to the failure branch.
                        if (mResponsePairing != null && mResponsePairing.AuthCode != null && mResponsePairing.ResultCode != null && mResponsePairing.ResultCode.equalsIgnoreCase("0000")) {
                            LogUtil.debug(LOGD, "mResponseParing : " + mResponsePairing +
                                    "mResponseParing.AuthCode : " + mResponsePairing.AuthCode +
                                    "mResponseParing.ResultCode : " + mResponsePairing.ResultCode);
                            // Server expiry replaces the current duration before the countdown
                            // starts, so each code gets the lifetime the server sent.
                            mDuration = mResponsePairing.AuthCodeExpireDuration;
                            setAuthQRLayout(mResponsePairing);
                        } else { // 서버로 부터 인증 번호만 받지 못한 경우
                            // On failure it clears the code and shows the full duration without
                            // starting a countdown, using 180 when mDuration cannot be parsed.
                            mAuthNumber.setText("");
                            mAuthTimeText.setText(AndroidUtil.getTimeText(AndroidUtil.getIntValue(mDuration, 180), "3:00"));
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_pairing_popup_pairing_not_receive_auth_num);
                            }
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                    }
                    break;
                case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                    if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairingSequence) {
                        mResponsePairingSequence = (SmartRCUAgentItem.ResponsePairingSequence) msg.obj;
                        LogUtil.debug(LOGD, "REQUEST_PAIRING_STATUS_QUERY : " + mResponsePairingSequence.ResultCode);

                        if (mResponsePairingSequence != null && mResponsePairingSequence.ResultCode != null) {
                            // "1000" or "0000" means the device paired. "1018" sends the query
                            // again at once, so polling continues for as long as the server
                            // answers "1018". Any other code or a missing code sets the count to
                            // -1.
                            if(mResponsePairingSequence.ResultCode.equalsIgnoreCase("1000") || mResponsePairingSequence.ResultCode.equalsIgnoreCase("0000")) {
                                    remotePairingSuccess();
                            } else if(mResponsePairingSequence.ResultCode.equalsIgnoreCase("1018")){
                                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
                            } else {
                                mCountRefresh = -1;
                            }
                        } else { // 서버로 부터 return 된 코드가 없는 경우
                            mCountRefresh = -1; //pairing중지
                        }

                    } else {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                    }
                    break;
                case TVSManager.REQUEST_PAIRING_CONFIRM:
                    if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairingConfirm) {
                        mResponsePairingConfirm = (SmartRCUAgentItem.ResponsePairingConfirm) msg.obj;
                        LogUtil.debug(LOGD, "mResponsePairingConfirm : " + mResponsePairingConfirm
                                + " ,mResponsePairingConfirmResultCode : " + mResponsePairingConfirm.ResultCode
                                + ", mResponsePairingConfirmPairingID : " + mResponsePairingConfirm.PairingID);
                        // Success needs ResultCode "0000" and a PairingID that is non-null, not
                        // empty and not "0". "1028" closes the screen with CANCEL=true. Any other
                        // answer leaves the screen open.
                        if (mResponsePairingConfirm != null && mResponsePairingConfirm.ResultCode != null
                                && (mResponsePairingConfirm.ResultCode.equalsIgnoreCase("0000"))
                                && (mResponsePairingConfirm.PairingID != null && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("") && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("0"))) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_smarthome_connect_success));
                            }
                            pairingConfrimSuccess();
                        } else if (mResponsePairingConfirm != null && mResponsePairingConfirm.ResultCode != null
                                   && (mResponsePairingConfirm.ResultCode.equalsIgnoreCase("1028"))) { //익셉션 리턴 코드가 반환된 경우 취소 처리.
                            ResultBundle bundle = new ResultBundle();
                            bundle.putBoolean("CANCEL", true);
                            onFinish(bundle);
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                    }
                    break;
            }
            // Marks every message that reaches the switch as handled, including unmatched request
            // codes.
            return true;
        });
    }

    /**
     * Drops anything still queued on the handler, then unregisters it from TVSManager so no
     * further answers arrive. Calling it twice, as after a confirmed pairing, only repeats these
     * removals.
     */
    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The countdown is cancelled first so its onFinish cannot also fire. If pairing was never
     * confirmed, a timeout confirm is sent. Only then are the handler removed and the manager
     * reference dropped, because sendRCURequest returns early once mTVSManager is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (!mIsConfirmed) {
            // 취소 시 REQUEST_PAIRING_CONFIRM (success : 1, timeout : 2)
            Message message = mTVSManager.getRCURequestHandler().obtainMessage();
            message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
            message.obj = 2;
            sendRCURequest(message);
        }
        removeHandler();
        mTVSManager = null;
    }


}
