/*
 * Runs a full-screen pairing popup that shows an auth code as text and as a QR image, counts down
 * its validity and follows the agent's replies until the remote side confirms. init registers
 * mRCUResponseHandler with TVSManager and sends REQUEST_PAIRING. The reply draws the code and
 * starts mTimer, and the first code also starts a REQUEST_PAIRING_STATUS_QUERY loop that repeats
 * on "1018". A status of "1000" or "0000" sends REQUEST_PAIRING_CONFIRM with obj 1, and a valid
 * confirm reply opens the option-selection popup. Timer expiry, or destruction before
 * confirmation, sends REQUEST_PAIRING_CONFIRM with obj 2 instead.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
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
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.res.Res;

public class SettingOksusuConnectAuth extends PopupFragment {

    private static final String LOGD = "SettingOksusuConnectAuth";
    private Activity            mActivity;

    private TVSManager mTVSManager;

    /**
     * Fallback code lifetime in seconds, used whenever mDuration is empty; for example "180"
     * becomes a 180000 ms countdown in setTimer.
     */
    private final String DEFAULT_DURATION = "180";

    /**
     * Last reply of each pairing request type, stored by the handler before its result code is
     * checked.
     */
    private SmartRCUAgentItem.ResponsePairing            mResponsePairing;
    private SmartRCUAgentItem.ResponsePairingConfirm     mResponsePairingConfirm;
    private SmartRCUAgentItem.ResponsePairingSequence    mResponsePairingSequence;
    /**
     * Code lifetime in seconds as text; overwritten by AuthCodeExpireDuration on each accepted
     * pairing reply and parsed with a 180 fallback wherever it becomes a number.
     */
    private String                                mDuration;
    private CountDownTimerWithPause mTimer;
    /**
     * Gate for the status-query loop: only while it is 0 does a new code start
     * REQUEST_PAIRING_STATUS_QUERY. Refresh adds one, while timeout and unexpected status results
     * set it to -1, so a single refresh after -1 brings it back to 0 and the next code restarts
     * the loop.
     */
    private int                     mCountRefresh;
    /**
     * Created in createRCUHandler, registered in init and unregistered in removeHandler; every
     * agent reply for this screen arrives through it.
     */
    private Handler                 mRCUResponseHandler = null;
    private boolean                 mIsResumed = true;
    /**
     * Set once the remote side has reported success; while false, onDestroy sends
     * REQUEST_PAIRING_CONFIRM with obj 2.
     */
    private boolean                 mIsConfirmed = false;

    private ConstraintLayout mRootView;
    private TextView mAuthTitle;
    private ImageView mWifiImg;
    private TextView mQrCodeGuide;
    private TextView mAuthNumber;
    private View mQrCodeImg;
    private TextView mAuthTimeText;
    private DarkModeButton mRefreshButton;
    private DarkModeButton mAppDownButton;
    private TextView mAppDownGuideText;

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_oksusu_connect_auth;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        // A missing activity is only logged; every toast below checks mActivity before using it.
        if (mActivity == null)
        {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

        init(); //함수 설명 참고
        initLayout();
    }

    /**
     * fragment 초기화
     * - RCUResponseHandler 등록
     * - AuthNum Layout 설정
     */
    private void init()
    {
        LogUtil.info(LOGD, "init() called");

        mIsResumed = true;
        mCountRefresh = 0;
        mTVSManager = TVSManager.getInstance();
        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        setAuthNumLayout();
        if(TextUtils.isEmpty(mDuration))
        {
            mDuration = DEFAULT_DURATION;
        }
    }

    /**
     * layout 셋팅
     */
    private void initLayout()
    {
        LogUtil.info(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_auth_root_layout);
        mAuthTitle = (TextView) findViewById(R.id.pairing_connect_auth_title);
        mWifiImg = (ImageView) findViewById(R.id.pairing_connect_auth_wifi_img);
        mQrCodeGuide = (TextView) findViewById(R.id.pairing_connect_auth_number_bottom_text);
        mAuthNumber = (TextView) findViewById(R.id.pairing_connect_auth_number);
        mQrCodeImg = findViewById(R.id.pairing_connect_auth_number_qr_background);
        mAuthTimeText = (TextView) findViewById(R.id.pairing_connect_auth_number_qr_time_text);
        mRefreshButton = (DarkModeButton) findViewById(R.id.pairing_connect_auth_number_qr_refresh_button);
        mAppDownButton = (DarkModeButton) findViewById(R.id.pairing_connect_auth_app_down_button);
        mAppDownGuideText = (TextView) findViewById(R.id.pairing_connect_auth_app_down_guide_text);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mAuthTitle.setText(getString(R.string.f_setting_pairing_oksusu_connect_title));
        mQrCodeGuide.setText(getString(R.string.f_setting_pairing_connect_auth_qrcode_guide, "oksusu"));
        Res.setBackground(mWifiImg, Res.drawable.img_oksusu_wifi_connect_2);
        mRefreshButton.setText(getString(R.string.f_setting_pairing_auth_btn_refresh));
        mAppDownButton.setText(getString(R.string.f_setting_pairing_link_send_btn, "oksusu"));
        mAppDownGuideText.setText(getString(R.string.f_setting_pairing_link_send_guide, "oksusu"));

        // Lets both buttons take focus even in touch mode.
        mRefreshButton.setFocusableInTouchMode(true);
        mAppDownButton.setFocusableInTouchMode(true);
        mRefreshButton.setOnClickListener(mOnclickListener);
        mAppDownButton.setOnClickListener(mOnclickListener);
    }

    /**
     * Refresh stops the countdown and asks for a new code. App-download stops the countdown,
     * blanks the code and QR, and opens the link popup, whose result comes back through
     * onResultBundle.
     */
    private View.OnClickListener mOnclickListener = v -> {

        int id = v.getId();

        if (id == R.id.pairing_connect_auth_number_qr_refresh_button)
        {
            // Cancel before the new request so that the old countdown cannot reach onFinish and
            // send a confirm with obj 2 while the new code is pending.
            if (mTimer != null && mTimer.isRunning())
            {
                mTimer.cancel();
            }
            setAuthNumLayout();

            if (TextUtils.isEmpty(mDuration))
            {
                mDuration = DEFAULT_DURATION;
            }
            // Example: the first refresh moves the value from 0 to 1, so the reply for the new
            // code skips starting another status query; the loop started for the first code goes
            // on re-sending itself on "1018".
            mCountRefresh ++;
        }
        else if (id == R.id.pairing_connect_auth_app_down_button)
        {
            if (mTimer != null && mTimer.isRunning())
            {
                mTimer.cancel();
            }

            clearView();

            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK);
            // Tells the link popup which service screen opened it.
            transitionBundle.putString("DATA_STRING_BEFORE_TYPE","oksusu");
            sendBundle(transitionBundle);
        }
    };

    /**
     * Does nothing; the handler swaps it onto the refresh button for one second after each pairing
     * reply so that quick repeated presses send no extra requests.
     */
    private View.OnClickListener mStopClickListener = v -> {
    };

    /**
     * 타이머 셋팅
     *
     * @param timer 남은 타이머 시간
     */
    private void setTimer(long timer)
    {
        if (mAuthTimeText != null) {
            mAuthTimeText.setText(AndroidUtil.getTimeText(timer, "3:00"));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAuthTimeText.getLayoutParams();
            // These margins undo the 0dp/14dp placement that onFinish applies for the timeout
            // text.
            params.topMargin = AndroidUtil.changeDP2Pixel(16.5f);
            params.leftMargin = AndroidUtil.changeDP2Pixel(46);
            mAuthTimeText.setLayoutParams(params);
        }

        // The old timer is cancelled first so that two timers cannot both write the text and both
        // send a confirm on expiry.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Seconds become milliseconds here; for example 180 gives a 180000 ms countdown with a
        // 1000 ms tick.
        mTimer = new CountDownTimerWithPause(timer*1000, 1000L, true) {

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Example: 125400 ms left gives 125 s, so minute "2" and second "5", which is
                // padded below to show "2:05".
                int timeValue = (int) ((double) millisUntilFinished / DateUtils.SECOND_IN_MILLIS);

                StringBuilder stringBuilder = new StringBuilder();
                String minute = String.valueOf(timeValue / 60);
                String second = String.valueOf(timeValue % 60);

                // Pads a one-digit second so that the text always has two digits after the colon.
                if (AndroidUtil.getIntValue(second) < 10)
                {
                    second = "0"+second;
                }

                stringBuilder.append(minute);
                stringBuilder.append(":");
                stringBuilder.append(second);

                mAuthTimeText.setText(stringBuilder);
                LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + stringBuilder);
            }

            @Override
            public void onFinish()
            {
                LogUtil.debug(LOGD, "setTimer() onFinish");
                // On expiry, shows the timeout text shifted into its own position and sets
                // mCountRefresh to -1. It then sends REQUEST_PAIRING_CONFIRM with obj 2, taking
                // the message from the TVSManager singleton rather than from mTVSManager.
                mAuthTimeText.setText(getString(R.string.f_setting_pairing_auth_timeout));
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAuthTimeText.getLayoutParams();
                params.topMargin = 0;
                params.leftMargin = AndroidUtil.changeDP2Pixel(14);
                mAuthTimeText.setLayoutParams(params);

                mCountRefresh = -1;
                Message message = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                message.obj = 2;
                sendRCURequest(message);
            }
        };
        mTimer.create();
    }

    /**
     * RCUAgent 에 메시지 전송
     *
     * @param requestCode request type
     */
    private void sendRCURequest(int requestCode)
    {
        if (mTVSManager == null)
        {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil rcuAgentUtil = mTVSManager.getRCURequestHandler();

        if (rcuAgentUtil == null)
        {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        else
        {
            LogUtil.debug(LOGD, "requestCode=" + requestCode);
            rcuAgentUtil.sendEmptyMessage(requestCode);
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
        }
    }

    /**
     * RCUAgent 에 메시지 전송
     *
     * @param message message type
     */
    private void sendRCURequest(Message message)
    {
        if (mTVSManager == null)
        {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil rcuAgentUtil = mTVSManager.getRCURequestHandler();

        if (rcuAgentUtil == null)
        {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        else
        {
            LogUtil.debug(LOGD, "requestCode = " + message.what + ", AgentUtil : " + rcuAgentUtil);
            rcuAgentUtil.sendMessage(message);
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
        }
    }

    /**
     * 인증 레이아웃 셋팅
     *
     * 리모트 페어링 요청 (REQUEST_PAIRING)
     */
    private void setAuthNumLayout()
    {
        sendRCURequest(TVSManager.REQUEST_PAIRING);
    }

    /**
     * 발급받은 QR 코드 넣어주고 타이머 셋팅
     *
     * @param response SmartRCUAgentItem.ResponsePairing
     */
    private void setAuthQRLayout(SmartRCUAgentItem.ResponsePairing response)
    {
        LogUtil.debug(LOGD, "mResponseParing AuthCode : " + response.AuthCode);
        if (response != null)
        {
            LogUtil.debug(LOGD, "countRefresh : " + mCountRefresh);
            if (mCountRefresh == 0)
            {
                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
            }

            QRCodeItem qrCodeItem = new QRCodeItem();
            qrCodeItem.size = "210";
            qrCodeItem.value = response.AuthCode;
            qrCodeItem.marginLeft = "5";
            qrCodeItem.marginRight = "5";
            qrCodeItem.version = "3";
            qrCodeItem.type = "C";
            qrCodeItem.level = "3";

            mAuthNumber.setText(response.AuthCode);
            ImageLoader.getQRCode(mQrCodeImg, qrCodeItem);

            long longValue = AndroidUtil.getLongValue(mDuration, 180);
            setTimer(longValue);
        }
    }

    /**
     * Called when the status query reports remote success. It sets mIsConfirmed so that onDestroy
     * skips its obj 2 confirm, stops the countdown and sends REQUEST_PAIRING_CONFIRM with obj 1;
     * the reply is handled in the REQUEST_PAIRING_CONFIRM case.
     */
    private void remotePairingSuccess()
    {
        LogUtil.debug(LOGD, "remotePairingSuccess() called");

        mIsConfirmed = true;

        if( mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        Message message = mTVSManager.getRCURequestHandler().obtainMessage();
        message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
        message.obj = 1;
        sendRCURequest(message);
    }

    /**
     * Stops the countdown and unregisters the handler before moving to the option-selection popup,
     * so later agent replies are no longer handled by this screen.
     */
    private void pairingConfrimSuccess()
    {
        LogUtil.debug(LOGD, "pairingConfrimSuccess() called");

        if( mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        removeHandler();

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_SELECT_OPTION);
        sendBundle(bundle);
    }

    /**
     * Blanks the code and time text and paints the QR view plain white; each view is null-checked
     * because this can run before the layout has been bound.
     */
    private void clearView()
    {
        if (mAuthNumber != null)
        {
            mAuthNumber.setText("");
        }
        if (mAuthTimeText != null)
        {
            mAuthTimeText.setText("");
        }
        if (mQrCodeImg != null)
        {
            mQrCodeImg.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        }
    }

    @Override
    protected void onResultBundle(ResultBundle bundle)
    {
        LogUtil.debug(LOGD, "onResultBundle Called");

        if (bundle.getBoolean("SUCCESS", Boolean.FALSE) == Boolean.TRUE)
        {
            LogUtil.debug(LOGD, "ResultBundle.PairingSuccess: " + bundle.getBoolean("SUCCESS", Boolean.FALSE));
            onFinish(bundle);
        }
        else if (bundle.getBoolean("OPTION_SETTING_SUCCESS", Boolean.FALSE) == Boolean.TRUE)
        {
            LogUtil.debug(LOGD, "ResultBundle.SelectOptionSuccess: " + bundle.getBoolean("OPTION_SETTING_SUCCESS", Boolean.FALSE));
            onFinish(bundle);
        }
        else if (bundle.getBoolean("LINK_SUCCESS", Boolean.FALSE) == Boolean.TRUE)
        {
            LogUtil.debug(LOGD, "ResultBundle.LinkSendSuccess: " + bundle.getBoolean("LINK_SUCCESS", Boolean.FALSE));
            onFinish(bundle);
        }
        else if (bundle.getBoolean("LINK_CANCEL", Boolean.FALSE) == Boolean.TRUE)
        {
            LogUtil.debug(LOGD, "ResultBundle.PAIRING_CANCELED: " + bundle.getBoolean("LINK_CANCEL", Boolean.FALSE));
            setAuthNumLayout();
            if (TextUtils.isEmpty(mDuration))
            {
                mDuration = DEFAULT_DURATION;
            }
        }
        // Always reached, whichever branch ran, so the base class sees every result bundle.
        super.onResultBundle(bundle);
    }

    /**
     * RCUAgent Response Handler
     */
    private void createRCUHandler()
    {
        mRCUResponseHandler = new Handler(message -> {
            if (isAdded() == false || getActivity() == null)
            {
                return false;
            }

            switch(message.what)
            {
                case TVSManager.REQUEST_PAIRING:
                    // A reply is accepted only when its obj is a ResponsePairing. Any other obj
                    // just logs error E1030 and leaves the screen unchanged.
                    if (message.obj != null && message.obj instanceof SmartRCUAgentItem.ResponsePairing)
                    {
                        mResponsePairing = (SmartRCUAgentItem.ResponsePairing) message.obj;
                        // Blocks the refresh button for one second, then a delayed task on a new
                        // Handler restores the real listener.
                        mRefreshButton.setOnClickListener(mStopClickListener);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> mRefreshButton.setOnClickListener(mOnclickListener), 1000);

                        if( mResponsePairing != null && mResponsePairing.AuthCode != null && mResponsePairing.ResultCode != null
                                &&  mResponsePairing.ResultCode.equalsIgnoreCase("0000"))
                        {
                            LogUtil.debug(LOGD,"mResponseParing : " + mResponsePairing + "mResponseParing.AuthCode : " + mResponsePairing.AuthCode +
                                    "mResponseParing.ResultCode : " + mResponsePairing.ResultCode);

                            // Taken from the reply before the QR is drawn; a null or empty value
                            // is handled later by the 180 fallback in setAuthQRLayout.
                            mDuration = mResponsePairing.AuthCodeExpireDuration;

                            setAuthQRLayout(mResponsePairing);
                        }
                        else
                        {
                            // A reply without an auth code or with a result code other than "0000"
                            // is reported as error E1030. The code text is blanked and the time
                            // text is reset to the full duration; no countdown starts, so the user
                            // has to refresh.
                            LogAgentManager.getInstance().sendEventLogData(
                                    new LogAgentBuilder("Native", "NOTIERROR")
                                            .setErrorCode("E1030")
                                            .setErrorType("설정")
                                            .setDescription("Fail to pairing - oksus")
                            );

                            // 응답 받은 Auth Num 없으면 빈 값을 설정한다.
                            mAuthNumber.setText("");
                            mAuthTimeText.setText(AndroidUtil.getTimeText(AndroidUtil.getIntValue(mDuration, 180), "3:00"));

                            if (isAdded())
                            {
                                if(mActivity != null) {
                                    AndroidUtil.showToast(mActivity, R.string.f_setting_pairing_popup_pairing_not_receive_auth_num);
                                }
                            }
                        }
                    }
                    else
                    {
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                        LogAgentManager.getInstance().sendEventLogData(
                                new LogAgentBuilder("Native", "NOTIERROR")
                                        .setErrorCode("E1030")
                                        .setErrorType("설정")
                                        .setDescription("Fail to pairing - oksus")
                        );
                    }
                    break;

                case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                    // Drives the status-query loop. "1000" or "0000" confirms, "1018" sends the
                    // query again, and any other result or a null result code sets mCountRefresh
                    // to -1 and ends the loop.
                    if (message.obj != null && message.obj instanceof SmartRCUAgentItem.ResponsePairingSequence)
                    {
                        mResponsePairingSequence = (SmartRCUAgentItem.ResponsePairingSequence) message.obj;
                        LogUtil.debug(LOGD,"REQUEST_PAIRING_STATUS_QUERY : " + mResponsePairingSequence.ResultCode);

                        if( mResponsePairingSequence != null &&  mResponsePairingSequence.ResultCode != null)
                        {
                            // 리모트에서 인증 완료
                            if( mResponsePairingSequence.ResultCode.equalsIgnoreCase("1000") || mResponsePairingSequence.ResultCode.equalsIgnoreCase("0000"))
                            {
                                remotePairingSuccess();
                            }
                            // REQUEST_PAIRING_STATUS_QUERY 재요청
                            else if( mResponsePairingSequence.ResultCode.equalsIgnoreCase("1018"))
                            {
                                // Each "1018" reply sends exactly one new query, so the loop runs
                                // as long as the agent keeps answering "1018".
                                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
                            }
                            else
                            {
                                // Ends the loop. Example: after this, one refresh takes the value
                                // from -1 to 0, so the next accepted code starts a new status
                                // query.
                                mCountRefresh = -1;
                            }
                        }
                        else
                        {
                            mCountRefresh = -1;
                        }
                    }
                    else
                    {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                    }
                    break;

                case TVSManager.REQUEST_PAIRING_CONFIRM:
                    // Success needs result "0000" and a PairingID that is neither empty nor "0";
                    // it shows the connected toast and moves on. Result "1028" closes the popup
                    // with CANCEL set to true, and every other result is ignored.
                    if (message.obj != null && message.obj instanceof SmartRCUAgentItem.ResponsePairingConfirm)
                    {
                        mResponsePairingConfirm = (SmartRCUAgentItem.ResponsePairingConfirm) message.obj;
                        LogUtil.debug(LOGD,"mResponsePairingConfirm : "+mResponsePairingConfirm
                                +" ,mResponsePairingConfirmResultCode : "+mResponsePairingConfirm.ResultCode
                                +", mResponsePairingConfirmPairingID : "+mResponsePairingConfirm.PairingID);

                        if( mResponsePairingConfirm != null && mResponsePairingConfirm.ResultCode != null && mResponsePairingConfirm.ResultCode.equalsIgnoreCase("0000")
                                 && mResponsePairingConfirm.PairingID != null && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("")  && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("0") )
                        {
                            if (isAdded())
                            {
                                if(mActivity != null) {
                                    AndroidUtil.showToastDescMainSub(mActivity,
                                            getResources().getString(R.string.f_setting_pairing_connect_toast_title),
                                            getResources().getString(R.string.f_setting_pairing_oksusu_connect_toast_content));
                                }
                            }
                            pairingConfrimSuccess();
                        }
                        else
                        {
                            if( mResponsePairingConfirm != null && mResponsePairingConfirm.ResultCode != null && mResponsePairingConfirm.ResultCode.equalsIgnoreCase("1028")){

                                ResultBundle bundle = new ResultBundle();
                                bundle.putBoolean("CANCEL", true);
                                onFinish(bundle);
                            }
                        }
                    }
                    else
                    {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                    }
                    break;

                // Only a null reply is logged; no value of this reply changes the screen.
                case TVSManager.REQUEST_CHANGE_ADULT_POLICY:
                    if (message.obj == null)
                    {
                        LogUtil.error(LOGD, "REQUEST_CHANGE_ADULT_POLICY failed");
                    }
                    break;

                // Results are compared without regard to case. "Success" asks for a new code and
                // starts a countdown from the current mDuration, which the new code's reply later
                // replaces. "error" and "repair" only show their toasts.
                case TVSManager.REQUEST_GET_DOMAIN_STATUS:

                    if (message.obj != null && message.obj instanceof String)
                    {
                        String result = (String) message.obj;

                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + result);

                        if (result.equalsIgnoreCase("Success"))
                        {
                            setAuthNumLayout();
                            if (TextUtils.isEmpty(mDuration))
                            {
                                mDuration = DEFAULT_DURATION;
                            }
                            long timeValue = AndroidUtil.getLongValue(mDuration, 180);
                            setTimer(timeValue);
                        }
                        else if (result.equalsIgnoreCase("error"))
                        {
                            if (isAdded())
                            {
                                if(mActivity != null) {
                                    AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                                }
                            }
                        }
                        else if (result.equalsIgnoreCase("repair"))
                        {
                            if (isAdded())
                            {
                                if(mActivity != null) {
                                    AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                                }
                            }
                        }
                    }
                    else
                    {
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                    }
                    break;

                default:
                    break;
            }
            return true;
        });
    }

    /**
     * RCUResponseHandler 제거
     */
    private void removeHandler()
    {
        if(mRCUResponseHandler != null)
        {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if (mTVSManager != null)
        {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        if( mIsConfirmed == false)
        {
            Message message = mTVSManager.getRCURequestHandler().obtainMessage();
            message.what = TVSManager.REQUEST_PAIRING_CONFIRM;
            message.obj = 2;
            sendRCURequest(message);
        }

        removeHandler();

        mTVSManager = null;
    }
}
