/*
 * Runs a popup where the user registers a phone number for SMS alarms about a family set-top box
 * device, and turns alarm consent on or off. The device item arrives through the transition bundle
 * in init. The phone number goes to the server for an auth code, with a three-minute countdown.
 * The code is then confirmed against the server-issued mHexAuthNum, and on success the number is
 * registered with consent forced to "Y". The checkbox sends its own consent change. mParentItem,
 * mCurNumber and mHexAuthNum are shared by the click listener, the message handler and both server
 * callbacks, and the back key returns mParentItem to the caller.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeCheckBox;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInfo;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInput;
import com.evtavik.google.tv.server.dis.GetAuthNumInfo;
import com.evtavik.google.tv.server.dis.GetAuthNumInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_006;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

/**
 * Observes BACK key-down events while registered, so the back key returns the possibly updated
 * device item instead of only closing the popup.
 */
public class FamilyStbDeviceSmsAlarm extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "FamilyStbDeviceSmsAlarm";

    /**
     * Captured in onActivityCreated; every toast in this class except the number-changed one is
     * guarded by a null check on it plus isAdded().
     */
    private Activity mActivity;

    private int mType;
    /**
     * Starts as the device's registered number in initLayout and is replaced by the typed number
     * when an auth code is requested; it is sent as mob_no in every RequestSRPS_006 built here.
     */
    private String mCurNumber;
    /**
     * Set only by a 58201 reply and sent back as firstEncodingNum on confirm, so a confirm before
     * that reply arrives sends whatever value it held before.
     */
    private String mHexAuthNum;

    private ConstraintLayout mRootLayout;

    private DarkModeEditText mPhoneNumberEditText;
    private DarkModeEditText mPhoneAuthEditText;

    private TextView mPhoneTimeText;

    private DarkModeCheckBox mAlarmCheckbox;

    /**
     * Device item handed in by the opener; the server callbacks change its mob_no and
     * mms_agree_yn, and the back key returns it.
     */
    private ResponseSRPS_007.SSMSendStbItem mParentItem;

    /**
     * At most one countdown is kept; setTimer and timerReset both cancel and drop the previous one
     * before anything else.
     */
    private CountDownTimerWithPause mPhoneAuthTimer;

    /**
     * Milliseconds during which mIsSend blocks repeated auth-button clicks.
     */
    private static final int DELAY_SEND_SMS = 1000;
    /**
     * Cleared by a posted runnable after DELAY_SEND_SMS, whether or not the server has answered.
     */
    private boolean mIsSend; //현재 전송중인지를 판별합니다.

    private DarkModeButton mSmsAuthBtn;
    private DarkModeButton mSmsConfirmBtn;

    private TextView mDescText;

    /**
     * Milliseconds the checkbox stays blocked after each accepted click.
     */
    private static final int KEY_DELAY_DEFAULT_MILLISEC = 1000;

    /**
     * Registers the BACK observer first, then requires the transition bundle's object to be an
     * SSMSendStbItem; any other object finishes the popup and skips layout setup.
     */
    private void init(){
        LogUtil.debug(LOGD, "init() called.");

        // Paired with removeObserver in onDestroy.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

        mKeyDelayUtil = new KeyDelayUtil(LOGD);

        TransitionBundle transitionBundle = getTransitionBundle();
        if (transitionBundle != null) {
            Object object = transitionBundle.getObject("DATA_DETAIL_INFO_OBJECT");

            if(object instanceof ResponseSRPS_007.SSMSendStbItem){
                mParentItem = (ResponseSRPS_007.SSMSendStbItem) object;
            }else{
                LogUtil.debug(LOGD, "init() | mCurItem is not SSMSendStbItem. onFinish()");
                onFinish();
                return;
            }
        }

        initLayout();
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called.");

        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();

        KeyEventBundle.eKeyEventType type = keyEventBundle.getKeyEventType();
        keyEventBundle.getKeyAction();

        if (isAlreadyProcess) {

        } else {
            if ( KeyEventBundle.eKeyEventType.BACK.equals(type)) {
                ResultBundle resultBundle = new ResultBundle();
                // Carries mParentItem with any changes the server callbacks made, such as a new
                // mob_no or a flipped mms_agree_yn.
                resultBundle.putObject("DATA_DETAIL_INFO_OBJECT", mParentItem);
                resultBundle.putString("DATA_MODIFY_BOOLEAN", "02");

                sendBundle(resultBundle);

                keyEventBundle.setAlreadyProcess(true);
            }
        }

    }

    /**
     * Looks for a fixed marker phrase in the text and colours everything before it with ARGB
     * 0xFFF5F5F5. For example, if the phrase starts at index 13, characters 0 to 12 are coloured.
     * If the phrase is absent, or anything throws, the plain span is returned.
     */
    private SpannableString getSpannableString(String targetString){
        SpannableString spannableString = new SpannableString(targetString);

        try{
            int splitIdx = targetString.indexOf("\ub85c \uc2dc\uccad \ud604\ud669 \uc54c\ub9bc\uc744 \ubc1b\uace0 \uacc4\uc2ed\ub2c8\ub2e4.");
            LogUtil.debug(LOGD, "getSpannableString() | " + splitIdx);
            if(splitIdx != -1){
                spannableString = TextUtil.changeTextColor(targetString, 0, splitIdx, 0xFFF5F5F5);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return spannableString;
    }

    /**
     * Restarts the auth countdown; expiredTime is in seconds. For example, 180 gives a 180000 ms
     * timer ticking each 1000 ms. Focus moves to the code field, so the user can type the received
     * code next.
     */
    private void setTimer(final TextView _textView, long expiredTime) {
        if (mPhoneAuthTimer != null) {
            mPhoneAuthTimer.cancel();
            mPhoneAuthTimer = null;
        }

        if (_textView != null) {
            String viewString = AndroidUtil.getTimeText(expiredTime, "3:00");
            _textView.setText(viewString);
        }

        _textView.setVisibility(View.VISIBLE);

        mPhoneAuthEditText.requestFocus();

        mPhoneAuthTimer = new CountDownTimerWithPause((expiredTime * 1000), 1000, true) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, then formats as minute and padded second. For
                // example, 125400 ms becomes 125, then "2" and "5", which is padded to "2:05".
                int timeValue = (int) (millisUntilFinished / 1000.0);
                StringBuilder builder = new StringBuilder();
                String minute = String.valueOf(timeValue / 60);
                String second = String.valueOf(timeValue % 60);
                second = AndroidUtil.getIntValue(second) < 10 ? "0" + second : second;
                builder.append(minute);
                builder.append(":");
                builder.append(second);
                _textView.setText(builder);

                LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + builder);

            }

            @Override
            public void onFinish() {
                LogUtil.debug(LOGD, "setTimer() onFinish");

                // On expiry, hides the countdown, shows the timeout toast and, 3 seconds later,
                // clears the number field. Clearing it fires the number watcher, which disables
                // the auth button again.
                _textView.setVisibility(View.GONE);

                if (isAdded() && mActivity != null) {
                    AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_phone_sms_failed_timeout));

                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may be detached during the
                            // 3-second delay.
                            if (isAdded() && mActivity != null) {
                                mPhoneNumberEditText.requestFocus();
                                mPhoneNumberEditText.setText("");
                            }
                        }
                    }, 3 * 1000);
                }
            }
        };

        mPhoneAuthTimer.create();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here so its onFinish cannot touch views after destruction; the
        // key observer is removed to match the registration in init.
        super.onDestroy();

        timerReset("onDestroy");

        KeyEventObservable.getInstance().removeObserver(this);
    }

    /**
     * Cancels the countdown and restores the hidden "3:00" label; the null checks turn repeat
     * calls into no-ops for the timer.
     */
    private void timerReset(String reason) {
        SSMUtil.print(LOGD, "timerReset called | " + reason + " |");
        if (mPhoneAuthTimer != null) {
            mPhoneAuthTimer.cancel();
            mPhoneAuthTimer = null;
        }

        if (mPhoneTimeText != null) {
            mPhoneTimeText.setText("3:00");
            mPhoneTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves the auth button, the confirm button and the checkbox, and dispatches by
     * view identity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mSmsAuthBtn){
                if(mIsSend){
                    LogUtil.debug(LOGD, "onClick() mIsSend is true. ignore click.");
                    return;
                }

                String phoneNumber = mPhoneNumberEditText.getText().toString();
                // Numbers shorter than 10 characters are rejected with a toast, so "0101234567"
                // passes but a 9-digit entry does not; an empty field is treated the same way.
                if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() < 10)) {
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_device_sms_phone_number_check_toast));
                    }
                    return;
                } else {

                    mIsSend = true;
                    // A Handler built with no looper binds to the clicking thread's looper; after
                    // DELAY_SEND_SMS it re-allows clicks.
                    new android.os.Handler().postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            mIsSend = false;
                        }
                    }, DELAY_SEND_SMS);

                    // Stored before any reply arrives, so later SRPS_006 requests use this number
                    // even if the auth request fails.
                    mCurNumber = phoneNumber;

                    GetAuthNumInput genAuthInputInfo = new GetAuthNumInput();
                    genAuthInputInfo.stbId = STBGlobal.getInstance().getStbIdInMemory();
                    genAuthInputInfo.macAddress = STBGlobal.getInstance().getStbMacAddressInMemory();
                    genAuthInputInfo.encodingPhoneNum = phoneNumber;

                    // The server's answer comes back as message 58201, 58202 or 58203 on
                    // mPhoneNumberServerHandler.
                    FamilyStbServer.INSTANCE.requestGenAuth(genAuthInputInfo, mPhoneNumberServerHandler);

                    // The 180-second countdown starts right away rather than waiting for the
                    // server reply.
                    setTimer(mPhoneTimeText, 3 * 60);
                }
            }else if(v == mSmsConfirmBtn){
                String authPhoneNum = mPhoneAuthEditText.getText().toString();
                // Codes shorter than 4 characters are rejected: focus returns to the auth button
                // and a toast explains the failure.
                if(TextUtils.isEmpty(authPhoneNum) || (authPhoneNum.length() < 4)){
                    mSmsAuthBtn.requestFocus();

                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_phone_sms_failed_checking_auth));
                    }
                    return;
                }

                ConfirmAuthNumInput confirmAuthNumInput = new ConfirmAuthNumInput();
                confirmAuthNumInput.stbId = STBGlobal.getInstance().getStbIdInMemory();
                // Pairs the typed code with the value the server issued in its 58201 reply.
                confirmAuthNumInput.firstEncodingNum = mHexAuthNum;
                confirmAuthNumInput.mobileAuthNum = authPhoneNum;

                // Confirmation results arrive as message 58204, 58205 or 58206 on the same
                // handler.
                FamilyStbServer.INSTANCE.requestGenConfirm(confirmAuthNumInput, mPhoneNumberServerHandler);
            }else if(v == mAlarmCheckbox){
                // While the key delay is still running from the previous accepted click, further
                // clicks are dropped.
                if(mKeyDelayUtil.isBusy()){
                    LogUtil.debug(LOGD, "onClick() mAlarmCheckbox is true. ignore click.");
                    return;
                }else{
                    mKeyDelayUtil.setKeyDelay("FamliyStbConnectAlarmCheckBox", KEY_DELAY_DEFAULT_MILLISEC);
                }

                // The checkbox's selection at click time becomes the consent value sent; the
                // stored value is changed only in mCheckBoxServerCallback.
                boolean isCheckBox = mAlarmCheckbox.isSelected();

                RequestSRPS_006 requestSRPS_006 = new RequestSRPS_006();
                requestSRPS_006.mob_no.mValue = mCurNumber;
                requestSRPS_006.mms_agree_yn.mValue = SSMUtil.getYNValue(isCheckBox);
                requestSRPS_006.gubun.mValue = "02";
                requestSRPS_006.tgt_mac_addr.mValue = mParentItem.recv_mac_addr;
                requestSRPS_006.tgt_stb_id.mValue = mParentItem.recv_stb_id;
                FamilyStbServer.INSTANCE.requestModifyDeviceInfo(requestSRPS_006, mCheckBoxServerCallback);
            }
        }
    };

    /**
     * Built with Handler(Callback) and no explicit looper, so messages run on the looper of the
     * thread that created this fragment. Returning false lets Handler's own handleMessage run
     * after this callback.
     */
    private android.os.Handler mPhoneNumberServerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }

            // Detached fragments are skipped because the cases below call getString and touch
            // views.
            if(!isAdded()){
                return false;
            }

            LogUtil.debug(LOGD, "mPhoneNumberServerHandler called. | " + msg.what);

            switch (msg.what) {
                case 58201: { // 인증번호 요청 성공
                    if (msg.obj instanceof GetAuthNumInfo) {
                        GetAuthNumInfo getAuthInfo = (GetAuthNumInfo) msg.obj;

                        mHexAuthNum = getAuthInfo.firstEncodingNum;
                    }
                    break;
                }
                case 58202:
                case 58203: { // 인증번호 요청 실패
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showErrorToast(mActivity, getString(R.string.toast_error));
                    }
                    break;
                }
                case 58204: { // 인증 확인 성공
                    // Stops the countdown first, so its timeout toast cannot appear after a
                    // successful confirmation.
                    timerReset("MESSAGE_RESPONSE_CONFIRM_AUTH_OK");

                    if (msg.obj instanceof ConfirmAuthNumInfo) {
                        ConfirmAuthNumInfo mPhoneAuthConfrimInfo = (ConfirmAuthNumInfo) msg.obj;

                        // 인증된 번호를 알람 수신 동의 상태로 등록
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the main looper, so attachment is checked again.
                                // Consent is forced to "Y" for the confirmed number, and
                                // mPhoneNumServerCallback finishes the update.
                                if (isAdded() && mActivity != null) {
                                    RequestSRPS_006 requestSRPS_006 = new RequestSRPS_006();

                                    requestSRPS_006.mob_no.mValue = mCurNumber;
                                    requestSRPS_006.mms_agree_yn.mValue = SSMUtil.getYNValue(true);
                                    requestSRPS_006.gubun.mValue = "02";
                                    requestSRPS_006.tgt_mac_addr.mValue = mParentItem.recv_mac_addr;
                                    requestSRPS_006.tgt_stb_id.mValue = mParentItem.recv_stb_id;
                                    FamilyStbServer.INSTANCE.requestModifyDeviceInfo(requestSRPS_006, mPhoneNumServerCallback);

                                    //전화번호 초기화
                                    mPhoneNumberEditText.setText("");
                                    mPhoneAuthEditText.setText("");
                                }
                            }
                        });
                    }

                    // Focus moves to the checkbox even if the message carried no
                    // ConfirmAuthNumInfo.
                    mAlarmCheckbox.requestFocus();
                    break;
                }
                case 58205: { // 인증 확인 서버 오류
                    if (msg.obj instanceof ConfirmAuthNumInfo) {
                        final ConfirmAuthNumInfo mAuthConfirmInfo = (ConfirmAuthNumInfo) msg.obj;

                        // The typed code is cleared whatever the failure result.
                        mPhoneAuthEditText.setText("");

                        // For results "0030" and "0002", the number and countdown are kept and
                        // focus returns to the code field, so the user can retype the code.
                        if ("0030".equalsIgnoreCase(mAuthConfirmInfo.result)
                                || "0002".equalsIgnoreCase(mAuthConfirmInfo.result)) {
                            mPhoneAuthEditText.requestFocus();

                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_checking_phone_auth));
                            }

                        } else if ("0031".equalsIgnoreCase(mAuthConfirmInfo.result)) {
                            // Result "0031" stops the countdown, sends the user back to the number
                            // field and shows the timeout string.
                            mPhoneNumberEditText.requestFocus();

                            timerReset("MESSAGE_RESPONSE_CONFIRM_AUTH_SERVER_ERROR");

                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_timeout));
                            }

                        } else if ("0032".equalsIgnoreCase(mAuthConfirmInfo.result)) {
                            // Result "0032" is handled like "0031" but shows the over_num string.
                            mPhoneNumberEditText.requestFocus();

                            timerReset("MESSAGE_RESPONSE_CONFIRM_AUTH_SERVER_ERROR");

                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_step_confirm_failed_over_num));
                            }

                        } else {
                            // Any other result, including null, stops the countdown and shows the
                            // generic error.
                            mPhoneNumberEditText.requestFocus();

                            timerReset("MESSAGE_RESPONSE_CONFIRM_AUTH_SERVER_ERROR");
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, getString(R.string.toast_error));
                            }
                        }
                    }
                    break;
                }

                case 58206: { // 인증 확인 단말 오류
                    // The countdown is reset before the attachment check, so it stops even when
                    // the popup is detached.
                    timerReset("MESSAGE_RESPONSE_CONFIRM_AUTH_DEVICE_ERROR");

                    if (isAdded() && mActivity != null) {
                        mPhoneNumberEditText.requestFocus();

                        mPhoneAuthEditText.setText("");

                        AndroidUtil.showErrorToast(mActivity, getString(R.string.toast_error));
                    }
                    break;
                }
            }

            return false;
        }
    });

    //변경 완료
    private ServerResponse mPhoneNumServerCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            if(!isAdded()){
                return;
            }

            LogUtil.debug(LOGD, "onResponse()");

            String angleSpamDesc = getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_non_number_desc);
            angleSpamDesc = getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_exist_number_desc
                    , AndroidUtil.subStringPhoneNumber(mCurNumber));

            SpannableString angleSpamBit = getSpannableString(angleSpamDesc);

            mDescText.setText(angleSpamBit);
            mSmsConfirmBtn.setText(getString(R.string.f_setting_pairing_connect_btn_confirm));

            mAlarmCheckbox.setEnabled(true);

            mParentItem.mob_no = mCurNumber;
            mParentItem.mms_agree_yn = "Y";
            AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_device_sms_phone_number_changed_toast));

            //전화번호 초기화
            mPhoneNumberEditText.setText("");
            mPhoneAuthEditText.setText("");
            mAlarmCheckbox.requestFocus();
            mAlarmCheckbox.setFocusable(true);
            mAlarmCheckbox.setEnabled(true);
            // Unselected matches initLayout's mapping, where an item with consent "Y" starts
            // unselected.
            mAlarmCheckbox.setSelected(false);
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isServerError, Throwable throwable) {
            if(!isAdded()){
                return;
            }

            LogUtil.debug(LOGD, "mPhoneNumberServerHandler | CHANGE_USER_INFO | ERROR");

            if (isAdded() && mActivity != null) {
                AndroidUtil.showErrorToast(mActivity, getString(R.string.toast_error));
            }
        }


    };

    private ServerResponse mCheckBoxServerCallback = new ServerResponse() {
        // Sets the selection from the stored consent as it stood before the request, then flips
        // the stored value and shows the matching toast. For example, "N" becomes "Y" with the
        // check toast; "Y", null or any other value becomes "N" with the uncheck toast.
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            if(!isAdded()){
                return;
            }

            LogUtil.debug(LOGD, "onResponse()");

            mAlarmCheckbox.setFocusable(true);
            mAlarmCheckbox.setSelected(SSMUtil.setYNValue(mParentItem.mms_agree_yn));

            if (isAdded() && mActivity != null) {
                if ("N".equalsIgnoreCase(mParentItem.mms_agree_yn)) {
                    mParentItem.mms_agree_yn = "Y";
                    AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_check_toast));
                } else {
                    mParentItem.mms_agree_yn = "N";
                    AndroidUtil.showErrorToast(mActivity, getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_uncheck_toast));
                }
            }
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isServerError, Throwable throwable) {
            if(!isAdded()){
                return;
            }

            LogUtil.debug(LOGD, "mPhoneNumberServerHandler | CHANGE_USER_INFO | ERROR");

            if (isAdded() && mActivity != null) {
                AndroidUtil.showErrorToast(mActivity, getString(R.string.toast_error));
            }
        }
    };

    /**
     * Created in init, so it is null until onActivityCreated has run.
     */
    private KeyDelayUtil mKeyDelayUtil = null;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        init();
    }

    /**
     * Binds the views and picks the description and checkbox state from whether the device already
     * has a number. Both buttons start disabled, and the text watchers enable them as input grows.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_device_sms_alarm_layout);
        mDescText = (TextView) findViewById(R.id.f_family_stb_device_sms_alarm_desc);

        mPhoneNumberEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_devices_sms_alarm_phone_edit_text);
        mSmsAuthBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_sms_alarm_phone_sms_btn);
        mPhoneAuthEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_device_sms_alarm_phone_auth_edit_text);
        mPhoneTimeText = (TextView) findViewById(R.id.f_family_stb_sms_alarm_phone_auth_time);
        mSmsConfirmBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_sms_alarm_phone_auth_confirm_btn);

        mAlarmCheckbox = (DarkModeCheckBox) findViewById(R.id.f_family_stb_device_sms_alarm_checkbox);
        mAlarmCheckbox.setCheckImageLeftMargin(13);

        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);

        {
            // Seeds mCurNumber with the registered number, so checkbox requests made before any
            // new authentication use it.
            mCurNumber = mParentItem.mob_no;
            // A null or empty number counts as unregistered, which leaves the checkbox disabled
            // and unfocusable.
            boolean isRegiPhone = !TextUtils.isEmpty(mCurNumber);

            String angleSpamDesc = getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_non_number_desc);
            if(isRegiPhone){
                angleSpamDesc = getString(R.string.f_setting_pairing_family_stb_device_sms_alarm_exist_number_desc
                        , AndroidUtil.subStringPhoneNumber(mParentItem.mob_no));

                SpannableString angleSpamBit = getSpannableString(angleSpamDesc);

                mDescText.setText(angleSpamBit);
                mSmsConfirmBtn.setText(getString(R.string.f_setting_pairing_connect_btn_confirm));

                mAlarmCheckbox.setEnabled(true);
            }else{
                mDescText.setText(angleSpamDesc);
                mSmsConfirmBtn.setText(getString(R.string.f_setting_pairing_connect_btn_confirm));

                mAlarmCheckbox.setEnabled(false);
            }

            // Consent is read case-insensitively; only "Y" counts as agreed.
            boolean isAlarmCheckBox = "Y".equalsIgnoreCase(mParentItem.mms_agree_yn);

            mAlarmCheckbox.setBackgroundResource(R.drawable.family_stb_selector_service_checkbox);
            mAlarmCheckbox.setFocusable(isRegiPhone);
            mAlarmCheckbox.setFocusableInTouchMode(isRegiPhone);
            // Selection is stored as the inverse of consent, so an agreed device starts
            // unselected.
            mAlarmCheckbox.setSelected(!isAlarmCheckBox);
        }

        mSmsAuthBtn.setOnClickListener(mClickListener);
        mSmsConfirmBtn.setOnClickListener(mClickListener);
        mAlarmCheckbox.setOnClickListener(mClickListener);

        mPhoneTimeText.setVisibility(View.GONE);

        // Both buttons start disabled and unfocusable until their text watchers enable them.
        mSmsAuthBtn.setEnabled(false);
        mSmsAuthBtn.setFocusable(false);
        mSmsAuthBtn.setFocusableInTouchMode(false);

        mSmsConfirmBtn.setEnabled(false);
        mSmsConfirmBtn.setFocusable(false);
        mSmsConfirmBtn.setFocusableInTouchMode(false);

        mPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables the auth button, and the 11th character moves focus to it. For
                // example, finishing "01012345678" jumps focus, while the click itself accepts 10
                // or more characters.
                if (s.length() > 0) {
                    mSmsAuthBtn.setEnabled(true);
                    mSmsAuthBtn.setFocusable(true);
                    mSmsAuthBtn.setFocusableInTouchMode(true);

                    if (s.length() >= 11) {
                        mSmsAuthBtn.requestFocus();
                    }

                } else {
                    // Focus leaves the button before it becomes unfocusable, so it does not stay
                    // on a disabled view.
                    if (mSmsAuthBtn.hasFocus()) {
                        mPhoneNumberEditText.requestFocus();
                    }
                    mSmsAuthBtn.setEnabled(false);
                    mSmsAuthBtn.setFocusable(false);
                    mSmsAuthBtn.setFocusableInTouchMode(false);
                }
            }
        });

        //인증번호 입력여부 체크
        mPhoneAuthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // The confirm button is enabled only from 4 characters up, and each change at
                    // that length moves focus to it.
                    if (s.length() >= 4) {
                        mSmsConfirmBtn.setEnabled(true);
                        mSmsConfirmBtn.setFocusable(true);
                        mSmsConfirmBtn.setFocusableInTouchMode(true);

                        mSmsConfirmBtn.requestFocus();
                    } else {
                        mSmsConfirmBtn.setEnabled(false);
                        mSmsConfirmBtn.setFocusable(false);
                        mSmsConfirmBtn.setFocusableInTouchMode(false);
                    }
                } else {
                    // Same handoff as the number field: focus returns to the input before the
                    // button is disabled.
                    if (mSmsConfirmBtn.hasFocus()) {
                        mPhoneAuthEditText.requestFocus();
                    }
                    mSmsConfirmBtn.setEnabled(false);
                    mSmsConfirmBtn.setFocusable(false);
                    mSmsConfirmBtn.setFocusableInTouchMode(false);
                }
            }
        });

    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_device_sms_alarm;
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
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {}

}
