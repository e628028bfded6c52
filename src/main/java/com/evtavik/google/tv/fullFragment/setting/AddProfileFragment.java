/*
 * Shows a full-screen popup that pairs a phone either through a QR code or through a text message
 * that carries a link. Both paths start with the same NPS_551 request keyed by mConnectJoin. Its
 * pairing token becomes either a QR image, or, after an attempt to shorten the link, an MMS_008
 * message sent to the entered number. Focus on the two menu titles swaps which layout is visible,
 * and the QR path runs a countdown that marks the code expired when it ends. mIsResumed and
 * mIsQRCodeRefresh are shared gates: the first stops work after destruction, and the second allows
 * a new QR token only after a refresh or a switch away.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.SMSUtil;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_008;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_551;
import com.evtavik.navigator.networklib.service.shorten.request.RequestShorten_001;
import com.evtavik.navigator.networklib.service.shorten.response.ResponseShorten_001;

import java.net.URLEncoder;

public class AddProfileFragment extends PopupFragment {

    private final static String LOGD = "AddProfileFragment";
    /**
     * Countdown length in seconds; setQRTimer multiplies it by 1000, so 180 gives a 180000 ms
     * countdown.
     */
    public static final Long QR_COUNT_TIME = 180L;
    private ConstraintLayout mRootView;
    private DarkModeEditText mSMSNumber;
    private DarkModeButton mSendSMSBtn, mQRCodeRefreshBtn, mCloseBtn;
    private TextView mQRTimeText, mQRCodeMenuTitle, mQRTimeInfo, mSMSMenuTitle;
    private View mQRCodeFiled, mQRCodeView;
    private ConstraintLayout mSMSLayout, mQRCodeLayout;
    private CountDownTimerWithPause mQRTimer;

    /**
     * Starts true so the first setSendBtnDim(false) in init passes the change check and actually
     * disables the button; true here means the send button is enabled and focusable.
     */
    private boolean mIsSendBtnDim = true;
    /**
     * Set in onActivityCreated and cleared in onDestroy; the request methods and the QR success
     * callback check it so no view work happens after teardown.
     */
    private boolean mIsResumed = false;
    /**
     * True means the next requestQRToken may go to the server. It is cleared when a QR token
     * arrives, so refocusing the QR title keeps the shown code. It is set again by the refresh
     * button and by switching to the SMS tab, but not by timer expiry.
     */
    private boolean mIsQRCodeRefresh = true;
    /**
     * Read once in init from the transition bundle and sent with every NPS_551 request.
     */
    private String mConnectJoin;
    /**
     * May be null; that case is only logged, and the value is still passed to the toast helpers as
     * is.
     */
    private Activity mActivity;


    @Override
    protected ViewGroup getRootView() {
        return null;
    }


    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_add_profile;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }


    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before init so that the requestQRToken call at the end of init passes its lifecycle
        // check.
        mIsResumed = true;
        mActivity = getActivity();
        if(mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        init();
    }

    private void init() {
        LogUtil.info(LOGD, "init called");

        TransitionBundle fragmentBundle = getTransitionBundle();
        mConnectJoin = fragmentBundle.getString("BTV_CONNECT_JOIN");
        mRootView = (ConstraintLayout) findViewById(R.id.f_add_profile_root_layout);

        mSMSNumber = (DarkModeEditText) mRootView.findViewById(R.id.i_add_profile_sms_phone_number);
        mSendSMSBtn = (DarkModeButton) mRootView.findViewById(R.id.i_add_profile_sms_phone_number_send);
        mSMSLayout = (ConstraintLayout) mRootView.findViewById(R.id.f_add_profile_sms_layout_field);

        mQRCodeLayout = (ConstraintLayout) mRootView.findViewById(R.id.f_add_profile_qrcode_layout_field);
        mQRCodeView = mQRCodeLayout.findViewById(R.id.f_add_profile_qrcode_view);
        mSMSMenuTitle = (TextView) mRootView.findViewById(R.id.f_add_profile_sms_menu_title);
        mQRCodeMenuTitle = (TextView) mRootView.findViewById(R.id.f_add_profile_qrcode_menu_title);
        mQRCodeFiled = mQRCodeLayout.findViewById(R.id.f_add_profile_qrcode_filed);
        mQRCodeRefreshBtn = (DarkModeButton) mQRCodeLayout.findViewById(R.id.f_add_profile_qrcode_refresh_btn);
        mQRTimeText = (TextView) mQRCodeLayout.findViewById(R.id.f_add_profile_qrcode_count_time);
        mQRTimeInfo = (TextView) mQRCodeLayout.findViewById(R.id.f_add_profile_qrcode_count_info);

        mCloseBtn = (DarkModeButton) mRootView.findViewById(R.id.f_add_profile_close_btn);

        // Pointing right-focus at the field itself keeps D-pad right from leaving it;
        // afterTextChanged retargets it to the send button once the input is long enough.
        mSMSNumber.setNextFocusRightId(mSMSNumber.getId());
        mSendSMSBtn.setNextFocusRightId(mSendSMSBtn.getId());
        mRootView.setBackgroundColor(Color.parseColor("#161123"));
        Res.setBackground(mQRCodeFiled, Res.drawable.img_setting_qr_535);

        mSMSMenuTitle.setOnFocusChangeListener(mMenuFocusChangeListener);
        mQRCodeMenuTitle.setOnFocusChangeListener(mMenuFocusChangeListener);

        mSendSMSBtn.setOnClickListener(mSendBtnClickListener);
        mCloseBtn.setOnClickListener(mBtnClickListener);
        mQRCodeRefreshBtn.setOnClickListener(mBtnClickListener);

        // Up from the refresh button returns to the QR menu title, which runs the focus listener
        // again.
        mQRCodeRefreshBtn.setNextFocusUpId(mQRCodeMenuTitle.getId());

        // Because mIsSendBtnDim starts true, this call passes the change check, so the send button
        // begins disabled and unfocusable.
        setSendBtnDim(false);
        mSMSNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold counts raw characters, hyphens included: "0101234567" (10) enables
                // the button and "010-1234" (8) does not. Hyphens are only stripped later, in
                // requestSendMessage.
                if (s.length() >= 10) {
                    setSendBtnDim(true);
                    mSMSNumber.setNextFocusRightId(mSendSMSBtn.getId());
                } else {
                    setSendBtnDim(false);
                    mSMSNumber.setNextFocusRightId(mSMSNumber.getId());
                }
            }
        });


        // Listeners are already attached, so this focus change can run the QR branch of
        // mMenuFocusChangeListener before the layout setup and request below.
        mQRCodeMenuTitle.requestFocus();
        mSMSLayout.setVisibility(View.GONE);
        mQRCodeLayout.setVisibility(View.VISIBLE);
        requestQRToken();
    }

    /**
     * Validates input before any network call. A null or empty text, or text not starting with
     * "010", shows an invalid-number toast. Otherwise it starts the token, shorten and MMS chain
     * through requestMmsToken, and any exception is printed and the click is dropped.
     */
    private  View.OnClickListener mSendBtnClickListener = (View view) -> {
        try {
            if (mSMSNumber.getText() == null) {
                return;
            }
            if (TextUtils.isEmpty(mSMSNumber.getText().toString()) || !mSMSNumber.getText().toString().startsWith("010")) {
                AndroidUtil.showToast(mActivity, getString(R.string.connect_mobile_invalid_phone_number));
                return;
            }
            requestMmsToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Applies state only when it differs from mIsSendBtnDim, so the calls made on every keystroke
     * do nothing until the 10-character boundary is crossed. Enabled, focusable and
     * focusable-in-touch-mode always change together.
     */
    private void setSendBtnDim(boolean state) {
        if (state != mIsSendBtnDim) {
            mIsSendBtnDim = state;
            mSendSMSBtn.setEnabled(mIsSendBtnDim);
            mSendSMSBtn.setFocusable(mIsSendBtnDim);
            mSendSMSBtn.setFocusableInTouchMode(mIsSendBtnDim);
        }
    }

    /**
     * Shared by the close and refresh buttons, which are told apart by identity.
     */
    private View.OnClickListener mBtnClickListener = (View view) -> {
        if (view == mCloseBtn) {
            onFinish();
        } else if (view == mQRCodeRefreshBtn) {
            try {
                // Reopens the gate that a successful token closed. The running timer is cancelled
                // so its onFinish cannot fire over the fresh code.
                mIsQRCodeRefresh = true;
                if (mQRTimer != null && mQRTimer.isRunning()) {
                    mQRTimer.cancel();
                }
                requestQRToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Acts only when a title gains focus. Moving to SMS stops and drops the timer, clears the
     * number and re-arms mIsQRCodeRefresh, so returning to QR fetches a new token. Moving to QR
     * shows its layout and calls requestQRToken, which does nothing while the current code has not
     * been refreshed.
     */
    private View.OnFocusChangeListener mMenuFocusChangeListener = (View view, boolean hasFocus) -> {
        if (hasFocus) {
            if (view == mSMSMenuTitle) {
                if (mQRTimer != null) {
                    mQRTimer.cancel();
                    mQRTimer = null;
                }
                mSMSMenuTitle.setSelected(true);
                mQRCodeMenuTitle.setSelected(false);
                mSMSLayout.setVisibility(View.VISIBLE);
                mQRCodeLayout.setVisibility(View.GONE);
                mSMSNumber.setText("");
                mIsQRCodeRefresh = true;
            } else if (view == mQRCodeMenuTitle) {
                mSMSMenuTitle.setSelected(false);
                mQRCodeMenuTitle.setSelected(true);
                mSMSLayout.setVisibility(View.GONE);
                mQRCodeLayout.setVisibility(View.VISIBLE);
                requestQRToken();
            }
        }
    };

    /**
     * First step of the SMS path: it gets a pairing token for mConnectJoin and hands a
     * ResponseNPS_551 to requestSendMessage. Any other result type, or a failure, ends the chain
     * with a toast, and SSL failures get their own toast.
     */
    private void requestMmsToken() {
        LogUtil.info(getLogTag(), "requestMmsToken mConnectJoin is " + mConnectJoin);
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestMmsToken fragment is remove");
            return;
        }
        IFRequestManager.getInstance().requestNPS_551(mConnectJoin, new com.evtavik.google.tv.server.IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto result) {
                if (result instanceof ResponseNPS_551) {
                    requestSendMessage((ResponseNPS_551) result);
                } else {
                    LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_OK invalid response");
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }

            @Override
            public void onServerFailure(BaseResponseDto result, boolean isRetry, boolean isSslError, Throwable t) {
                LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_ERROR");
                if (isSslError) {
                    AndroidUtil.showSslErrorToast(mActivity);
                } else {
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }
        });
    }

    /**
     * Skips the request once the fragment is destroyed, detached or being removed, and also while
     * mIsQRCodeRefresh is false.
     */
    private void requestQRToken() {
        LogUtil.info(getLogTag(), "requestQRToken mConnectJoin is " + mConnectJoin);
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestQRToken fragment is remove");
            return;
        }

        if (!mIsQRCodeRefresh) {
            LogUtil.info(getLogTag(), "requestQRToken mIsQRCodeRefresh is false");
            return;
        }
        IFRequestManager.getInstance().requestNPS_551(mConnectJoin, new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto result) {
                // The response can arrive after onDestroy; this check keeps it from touching views
                // or starting a timer then.
                if (!mIsResumed) {
                    return;
                }
                if (result instanceof ResponseNPS_551) {
                    // Cleared only on a usable response, so a failed request leaves the gate open
                    // for the next focus or refresh.
                    mIsQRCodeRefresh = false;
                    String pairingToken = ((ResponseNPS_551) result).body.pairing_token;
                    // SMSUtil turns the token into the URL that the QR image encodes.
                    String qrUrl = new SMSUtil().getFullUrlQR(pairingToken);

                    setQRLayout(qrUrl);
                    // setQRTimer cancels and replaces any timer that is already running.
                    setQRTimer(QR_COUNT_TIME);
                } else {
                    LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_QR_TOKEN_OK invalid response");
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }

            @Override
            public void onServerFailure(BaseResponseDto result, boolean isRetry, boolean isSslError, Throwable t) {
                LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_QR_TOKEN_ERROR");
                if (isSslError) {
                    AndroidUtil.showSslErrorToast(mActivity);
                } else {
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }
        });
    }

    /**
     * Reads the number when the token response arrives, not at click time, and strips hyphens, so
     * "010-12-34" becomes "0101234". An empty number or token stops silently, with no toast.
     */
    private void requestSendMessage(ResponseNPS_551 result) {
        LogUtil.info(getLogTag(), "requestSendMessage");
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestSendMessage fragment is remove");
            return;
        }

        String number = mSMSNumber.getText().toString().replaceAll("-", "");
        String pairingToken = result.body.pairing_token;

        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(pairingToken)) {
            LogUtil.info(getLogTag(), "requestSendMessage invalid parameter");
            return;
        }

        // The callback runs only after the MMS request answers. On success it clears the field,
        // which through afterTextChanged disables the send button again, and moves focus back to
        // the field.
        getShortenUrl(pairingToken, number, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto result) {
                AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_success_setting);
                mSMSNumber.setText("");//전송이 완료 되는 경우 edittext를 초기화한다.
                mSMSNumber.requestFocus();
            }

            @Override
            public void onFailure(BaseResponseDto result, boolean isRetry, boolean isSslError, Throwable t) {
                AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
            }
        });
    }

    /**
     * Always ends in requestSMS. A successful shorten response sends short_url, and a shorten
     * failure falls back to the full URL from SMSUtil.getFullUrl, so only the MMS outcome reaches
     * callback.
     */
    public void getShortenUrl(String pairingToken, String number, ServerResponse callback) {
        String fullUrl = new SMSUtil().getFullUrl(pairingToken);
        ServerResponse serverResponse = new ServerResponse() {
            public void onResponse(BaseResponseDto result) {
                // The success result is cast directly to ResponseShorten_001, so the shorten
                // request must yield that type.
                String shortUrl = ((ResponseShorten_001) result).data.short_url;
                requestSMS(shortUrl, number, callback);
            }

            public void onFailure(BaseResponseDto result, boolean isRetry, boolean isSslError, Throwable t) {
                requestSMS(fullUrl, number, callback);
            }
        };

        RequestShorten_001 request = new RequestShorten_001();
        try {
            request.auth_key = "YOUR_SHORTEN_AUTH_KEY";
            request.url = fullUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerRequest.INSTANCE.request(request, serverResponse);
    }

    /**
     * Builds an MMS_008 with the number as given, a title URL-encoded in EUC-KR, and a body from
     * SMSUtil.getPairingMsg wrapping url, then passes response straight to ServerRequest. If
     * encoding throws, the exception is printed, the title is not assigned and the message is
     * still sent.
     */
    public void requestSMS(String url, String number, ServerResponse response) {
        RequestMMS_008 request = new RequestMMS_008();
        request.RcvPhoneNum.mValue = number;
        try {
            request.Title.mValue = URLEncoder.encode("\ubaa8\ubc14\uc77c B tv\uc5d0 \ucd08\ub300\ud569\ub2c8\ub2e4.", "EUC-KR");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SMSUtil smsUtil = new SMSUtil();
        request.SendMsg.mValue = smsUtil.getPairingMsg(url);

        ServerRequest.INSTANCE.request(request, response);
    }

    /**
     * A null URL leaves the previous QR image in place. Otherwise the settings are passed as
     * strings to ImageLoader.getQRCode, which draws into mQRCodeView.
     */
    private void setQRLayout(String value) {
        if (value == null) {
            return;
        }
        QRCodeItem mQRCodeItem = new QRCodeItem();
        mQRCodeItem.size = "210";
        mQRCodeItem.value = value;
        mQRCodeItem.marginLeft = "5";
        mQRCodeItem.marginRight = "5";
        mQRCodeItem.version = "3";
        mQRCodeItem.type = "C";
        mQRCodeItem.level = "3";

        ImageLoader.getQRCode(mQRCodeView, mQRCodeItem);
    }

    /**
     * First resets the labels to the running state: countdown text, info text at 12 sp in a light
     * color, a 10 dp left margin and the plain frame. This undoes what onFinish changed. It then
     * replaces any existing timer with one of time*1000 ms that ticks every 1000 ms.
     */
    private void setQRTimer(long time) {
        if (mQRTimeText != null) {
            mQRTimeText.setText(AndroidUtil.getTimeText(time, "3:00"));
            mQRTimeText.setVisibility(View.VISIBLE);
        }

        if (mQRTimeInfo != null) {
            mQRTimeInfo.setText(getResources().getString(R.string.f_setting_pairing_btv_connect_qr_time_info));
            mQRTimeInfo.setTextSize(12);
            mQRTimeInfo.setTextColor(getResources().getColor(R.color.c_f5f5f5));

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mQRTimeInfo.getLayoutParams();
            lp.leftMargin = AndroidUtil.changeDP2Pixel(10);
            mQRTimeInfo.setLayoutParams(lp);
        }

        if (mQRCodeFiled != null) {
            Res.setBackground(mQRCodeFiled, Res.drawable.img_setting_qr_535);
        }

        if (mQRTimer != null) {
            mQRTimer.cancel();
            mQRTimer = null;
        }
        mQRTimer = new CountDownTimerWithPause(time * 1000 , 1000, true) {
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, so 65400 ms gives 65, which is shown as 1:05.
                int timeValue = (int) (millisUntilFinished / 1000.0d);
                try {
                    StringBuilder timeSb = new StringBuilder();
                    String minute = String.valueOf(timeValue / 60);
                    String second = String.valueOf(timeValue % 60);
                    int value = AndroidUtil.getIntValue(second);
                    // second is a string, so it is parsed back to an int for the comparison;
                    // padding keeps two digits, so 9 becomes "09".
                    if (value < 10) {
                        second = "0" + second;
                    }
                    timeSb.append(minute).append(":").append(second);

                    if (mQRTimeText != null) {
                        mQRTimeText.setText(timeSb);
                    }
                    LogUtil.debug(LOGD, "QR timeValue : " + timeValue + ", StringBuilder value : " + timeSb);
                } catch (Exception e) {
                }
            }

            // Switches to the expired look. It hides the countdown, shows the error text at 9 sp
            // with a 6 dp margin, replaces the QR image with an error image and tints the frame
            // red. Focus moves to the refresh button only if that button is visible.
            // mIsQRCodeRefresh stays false, so only refresh or a visit to the SMS tab fetches a
            // new code.
            public void onFinish() {
                LogUtil.debug(LOGD, "setQRTimer() onFinish");
                if (mQRTimeText != null) {
                    mQRTimeText.setVisibility(View.GONE);
                }

                if (mQRTimeInfo != null) {
                    mQRTimeInfo.setText(getResources().getString(R.string.f_setting_pairing_btv_connect_qr_time_error));
                    mQRTimeInfo.setTextSize(9);
                    mQRTimeInfo.setTextColor(getResources().getColor(R.color.c_f46534));

                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mQRTimeInfo.getLayoutParams();
                    lp.leftMargin = AndroidUtil.changeDP2Pixel(6);
                    mQRTimeInfo.setLayoutParams(lp);
                }

                if (mQRCodeView != null) {
                    mQRCodeView.setBackground(null);
                }

                if (mQRCodeRefreshBtn != null && mQRCodeRefreshBtn.getVisibility() == View.VISIBLE) {
                    mQRCodeRefreshBtn.requestFocus();
                }

                if (mQRCodeFiled != null) {
                    Drawable drawable = Res.getDrawable(getActivity(), Res.drawable.img_setting_qr_535);
                    mQRCodeFiled.setBackground(getTintedDrawable(getActivity(), drawable, R.color.c_ffff0000));
                }

                if (mQRCodeView != null) {
                    Res.setBackground(mQRCodeView, Res.drawable.img_kakaopay_error_533);
                }
            }
        };
        mQRTimer.create();
    }

    /**
     * Wraps and mutates the drawable before tinting, so the tint applies to this instance and not
     * to other users of the same drawable's shared state. A null input, or any exception during
     * tinting, returns the drawable as it then stands.
     */
    private Drawable getTintedDrawable(Context context, Drawable drawable, int colorResId) {
        if (drawable != null) {
            try {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorResId));
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Clearing mIsResumed makes late server callbacks and request methods return early. Cancelling
     * the timer stops onTick and onFinish from reaching views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsResumed = false;

        if (mQRTimer != null) {
            mQRTimer.cancel();
            mQRTimer = null;
        }
    }

}
