/*
 * Shows a popup where a TV viewer types a mobile phone number and sends that phone a pairing link
 * by SMS. Input is hyphen-formatted as it is typed, and the send button is enabled only once the
 * number reaches 12 characters. Sending chains several asynchronous calls: a pairing token
 * request, a URL shortening request, then the message request. Each step is skipped once the
 * fragment is destroyed, detached or removing. The BACK key, received through the shared key-event
 * observable, closes the popup unless the live channel UI is visible.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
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

/**
 * Registers itself as a BACK key observer in initialize() and unregisters in onDestroy(), so the
 * observable holds it only while the popup is alive.
 */
public class PopupConnectMobile extends PopupFragment
implements KeyEventObservable.KeyEventObserver {
    /**
     * Value read from the transition bundle under BTV_CONNECT_JOIN and passed unchanged to the
     * NPS_551 token request.
     */
    private String mConnectJoin;
    /**
     * VOD being watched, used only for menu-navigation logging; it may be null, in which case no
     * navigation event is sent.
     */
    private VODContentInfo mVodContentInfo;

    private ConstraintLayout mContainer;
    private EditText mEditText;
    private DarkModeButton mLeftButton;
    private DarkModeButton mRightButton;

    /**
     * Set in onDestroy and checked before each asynchronous step, so late server callbacks do not
     * touch views or close an already destroyed popup.
     */
    private boolean isDestroy;

    // Inserts hyphens into the phone number while it is typed
    private final TextWatcher mTextWatcher = new TextWatcher() {
        // setText inside onTextChanged re-fires this watcher, so the flag makes the nested call at
        // length 12 or 13 skip its rewrite once and reset.
        boolean isChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s, so the length seen here is the full current text,
            // including any hyphens added earlier.
            String data = mEditText.getText().toString();
            int len = data.length();
            // Without this, deleting back from "010-1" to "010-" (length 4) would insert a second
            // hyphen. A trailing hyphen is therefore left alone.
            if (data.endsWith("-")) return;

            switch (len) {
                case 4:
                    // At 4 characters a hyphen goes before the last digit, e.g. "0101" becomes
                    // "010-1"; the nested callback then sees length 5 and does nothing.
                    mEditText.setText(new StringBuilder(data).insert(data.length() - 1, "-").toString());
                    // setText moves the cursor to the start, so it is put back at the end to keep
                    // typing in order.
                    mEditText.setSelection(mEditText.getText().length());
                    break;

                case 8:
                    // e.g. "010-1234" becomes "010-123-4", giving the 3-3-4 layout while the
                    // number is still short.
                    mEditText.setText(new StringBuilder(data).insert(data.length() - 1, "-").toString());
                    mEditText.setSelection(mEditText.getText().length());
                    break;

                case 12:
                    // Case 12 is reached by deleting from the 13-character form: "010-1234-567"
                    // has its hyphen at index 8, and moving it to index 7 gives "010-123-4567".
                    if (isChanged) {
                        isChanged = false;
                    }
                    else if (data.startsWith("-", 8)) {
                        isChanged = true;
                        StringBuilder sb = new StringBuilder(data);
                        sb.deleteCharAt(8);
                        sb.insert(7, "-");
                        mEditText.setText(sb.toString());
                        mEditText.setSelection(mEditText.getText().length());
                    }
                    break;

                case 13:
                    if (isChanged) {
                        isChanged = false;
                    }
                    else if (data.startsWith("-", 7)) {
                        isChanged = true;
                        StringBuilder sb = new StringBuilder(data);
                        sb.deleteCharAt(7);
                        sb.insert(8, "-");
                        mEditText.setText(sb.toString());
                        mEditText.setSelection(mEditText.getText().length());
                    }
                    break;

                default:
                    break;

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            String target = s.toString();

            int tgtLen = target.length();
            // Twelve characters is the full 3-3-4 form with hyphens, e.g. "010-123-4567", so the
            // send button is usable only from then on.
            if (tgtLen >= 12) {
                mLeftButton.setFocusableInTouchMode(true);
                mLeftButton.setEnabled(true);
                mLeftButton.setFocusable(true);

                // While enabled, down-focus from the field and left-focus from the close button
                // both lead to the send button.
                mLeftButton.setNextFocusDownId(R.id.connect_mobile_left_button);
                mRightButton.setNextFocusLeftId(R.id.connect_mobile_left_button);
                mEditText.setNextFocusDownId(R.id.connect_mobile_left_button);
            }
            else {
                mLeftButton.setFocusableInTouchMode(false);
                mLeftButton.setEnabled(false);
                mLeftButton.setFocusable(false);

                // While disabled, the send button cannot take focus, so DPAD navigation is routed
                // to the close button instead, and its left move stays on itself.
                mLeftButton.setNextFocusDownId(R.id.connect_mobile_right_button);
                mRightButton.setNextFocusLeftId(R.id.connect_mobile_right_button);
                mEditText.setNextFocusDownId(R.id.connect_mobile_right_button);
            }
        }
    };

    private final View.OnClickListener mOnClickListener = v -> {
        // The edit text also uses this listener, but it matches neither branch, so clicking the
        // field does nothing here.
        if (v == mLeftButton) {
            // The navigation event is logged before validation, so it is sent even when the number
            // is then rejected.
            sendMenuNavigation("sms");
            String phoneNumber = mEditText.getText().toString();
            // Only the prefix is checked; the 12-character minimum is enforced by the button
            // staying disabled until then.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("010")) {
                requestMmsToken();
            }
            else {
                AndroidUtil.showErrorToast(getActivity(), R.string.connect_mobile_invalid_phone_number);
            }
        }
        else if (v == mRightButton) {
            sendMenuNavigation("close");
            onFinish();
        }
    };

    /**
     * Returning true marks the long press as handled, so the EditText's own long-press behaviour
     * does not run.
     */
    private final View.OnLongClickListener mOnLongClickListener = v -> {
        return true;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initialize() and the view setup, so it is ready before the send button can
        // be clicked.
        mConnectJoin = getTransitionBundle().getString("BTV_CONNECT_JOIN");

        initialize();
        newView();
        // Must follow newView(), which assigns the buttons this method uses; it starts the send
        // button disabled to match the empty field.
        bindView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Without this the singleton observable would keep delivering BACK events to a destroyed
        // fragment.
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    protected String getLogTag() {
        return "PopupConnectMobile";
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_connect_mobile;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    private void initialize() {
        mVodContentInfo = ((VODContentInfo) getTransitionBundle().getObject("BUNDLE_VOD_INFORMATION"));

        // BACK is observed for both KEY_DOWN and KEY_SINGLE_DOWN; onKeyEvent consumes both but
        // closes the popup only on KEY_SINGLE_DOWN.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
    }

    private void newView() {
        mContainer = (ConstraintLayout)findViewById(R.id.connect_mobile_container);

        mEditText = (EditText)findViewById(R.id.connect_mobile_edit_text);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnClickListener(mOnClickListener);
        mEditText.setOnLongClickListener(mOnLongClickListener);

        mLeftButton = (DarkModeButton)findViewById(R.id.connect_mobile_left_button);
        mLeftButton.setOnClickListener(mOnClickListener);

        mRightButton = (DarkModeButton)findViewById(R.id.connect_mobile_right_button);
        mRightButton.setOnClickListener(mOnClickListener);
    }

    private void bindView() {
        mLeftButton.setFocusableInTouchMode(false);
        mLeftButton.setEnabled(false);
        mLeftButton.setFocusable(false);
    }

    /**
     * First step of sending: requests a pairing token and, on a ResponseNPS_551 result, hands it
     * to requestSendMessage. Any other success type or a failure ends the flow with a toast.
     */
    private void requestMmsToken() {
        LogUtil.info(getLogTag(), "requestMmsToken");

        if (isDestroy || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestMmsToken fragment is remove");
            return;
        }

        IFRequestManager.getInstance().requestNPS_551(mConnectJoin, new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto baseResponseDto) {
                if (!(baseResponseDto instanceof ResponseNPS_551)) {
                    LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_OK invalid response");
                    AndroidUtil.showErrorToast(getActivity(), R.string.connect_mobile_send_fail);
                    return;
                }
                requestSendMessage((ResponseNPS_551)baseResponseDto);
            }

            @Override
            public void onServerFailure(BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, Throwable throwable) {
                LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_ERROR");

                // When isShowServerMessage is set, the SSL error toast is shown in place of the
                // generic send-failure message.
                if (isShowServerMessage) {
                    AndroidUtil.showSslErrorToast(getActivity());
                }
                else {
                    AndroidUtil.showErrorToast(getActivity(), R.string.connect_mobile_send_fail);
                }
            }
        });
    }

    /**
     * Second step: strips hyphens from the typed number ("010-1234-5678" becomes "01012345678")
     * and passes it with the pairing token to getShortenUrl. Success shows a toast and closes the
     * popup, and failure shows an error toast.
     */
    private void requestSendMessage(final ResponseNPS_551 response) {
        LogUtil.info(getLogTag(), "requestSendMessage");

        if (isDestroy || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestSendMessage fragment is remove");
            return;
        }

        String phoneNumber = mEditText.getText().toString().replaceAll("-", "");
        String pairingToken = response.body.pairing_token;

        // An empty token or number ends the flow silently, with only a log line and no toast.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pairingToken)) {
            LogUtil.info(getLogTag(), "requestSendMessage invalid parameter");
            return;
        }

        this.getShortenUrl(pairingToken, phoneNumber, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {

                // Checked again because the response can arrive after the popup has been closed.
                if (isDestroy || isDetached() || isRemoving()) {
                    return;
                }

                AndroidUtil.showToast(getActivity(), R.string.connect_mobile_send_success);
                onFinish();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, Throwable throwable) {

                if (isDestroy || isDetached() || isRemoving()) {
                    return;
                }

                AndroidUtil.showErrorToast(getActivity(), R.string.connect_mobile_send_fail);
            }
        });
    }

    /**
     * Logs an ending-synopsis SMS-button click whose action category is "sms" or "close". It does
     * nothing without VOD info or its synopsis, which getContentsBodyItem reads without its own
     * synopsis check.
     */
    private void sendMenuNavigation(final String category) {
        if (mVodContentInfo == null || mVodContentInfo.synopsis == null)
            return;

        NewMenuNaviBuilder mBuilder = new NewMenuNaviBuilder();
        mBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ENDING_SMS_BUTTON)
                .setContentsBody(getContentsBodyItem())
                .setActionBody(getActionBodyItem(category))
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);
        NewMenuNaviSendManager.getInstance().processEvent(mBuilder);
    }

    private NewMenuNaviActionBody getActionBodyItem(final String category) {
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(category);
        return actionBody;
    }

    private NewMenuNaviContentsBodyItem getContentsBodyItem() {
        NewMenuNaviContentsBodyItem contentsItem = new NewMenuNaviContentsBodyItem();
        if (mVodContentInfo == null) {
            return contentsItem;
        }
        contentsItem.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());
        // The synopsis title is preferred, and the content title is used only when the synopsis
        // title is empty.
        contentsItem.setTitle(TextUtils.isEmpty(mVodContentInfo.synopsis.title) ? mVodContentInfo.contentTitle : mVodContentInfo.synopsis.title);
        // Genre, product and purchase fields are filled only when log data is present; otherwise
        // they keep the item's defaults.
        if (mVodContentInfo.logData != null) {
            contentsItem.setGenre_text(mVodContentInfo.logData.genre_text);
            contentsItem.setGenre_code(mVodContentInfo.logData.genre_code);
            contentsItem.setProduct_id(mVodContentInfo.logData.product_id);
            contentsItem.setPurchase(VodPlayerUtils.getInstance().getValueBoolean(mVodContentInfo.logData.purchase));
        }
        contentsItem.setEpisode_id(mVodContentInfo.synopsis.episodeID);
        contentsItem.setEpisode_resolution_id(mVodContentInfo.synopsis.episodeResolutionId);
        contentsItem.setPurchase_type(MenuNavigationData.getInstance().convertNewMenuNaviPurchaseType(mVodContentInfo.paymentInfo.productType));
        contentsItem.setSeriesId(mVodContentInfo.synopsis.seriesID);
        return contentsItem;
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        if (keyEventBundle == null) {
            return;
        }

        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyAction = keyEventBundle.getKeyAction();

        // An event already handled by another observer is ignored. Any unhandled BACK is then
        // marked processed, even when this popup does not close.
        if (!keyEventBundle.isAlreadyProcess()) {
            if (keyEventType.equals(KeyEventBundle.eKeyEventType.BACK)) {
                keyEventBundle.setAlreadyProcess(true);

                FragmentActivity mActivity = getActivity();
                // Outside MainActivity the BACK event is consumed without closing the popup.
                if (mActivity instanceof MainActivity) {
                    LiveTvChannelManager mLiveTvChannelManager = LiveTvChannelManager.getInstance((MainActivity)mActivity);
                    boolean isChannelVisible = mLiveTvChannelManager.isVisible();

                    // While the live channel UI is visible, BACK is left to it and the popup stays
                    // open.
                    if (!isChannelVisible) {
                        if (keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
                            onFinish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the full pairing URL from the token and asks the shortening service for a short form.
     * On failure it falls back to the full URL, so the SMS is attempted either way, and the
     * caller's response receives only the SMS result.
     */
    public void getShortenUrl(String pairToken, String phoneNumber, ServerResponse response){
        SMSUtil util = new SMSUtil();
        String fullUrl = util.getFullUrl(pairToken);

        ServerResponse shortenResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {

                // Assumes a successful shortening response is a ResponseShorten_001 and sends its
                // short_url.
                ResponseShorten_001 res = (ResponseShorten_001) baseResponseDto;
                String url = res.data.short_url;
                requestSMS(url, phoneNumber, response);
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, Throwable throwable) {
                requestSMS(fullUrl, phoneNumber, response);
            }
        };

        RequestShorten_001 reqData = new RequestShorten_001();

        try{
            reqData.auth_key = "YOUR_SHORTEN_AUTH_KEY";
            reqData.url = fullUrl;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        ServerRequest.INSTANCE.request(reqData, shortenResponse);
    }

    /**
     * Final step: builds the RequestMMS_008 with the digit-only number, a fixed title and a
     * pairing message wrapped around the given URL from SMSUtil, then sends it with the caller's
     * callback.
     */
    public void requestSMS(String urlToSend, String phoneNumber, ServerResponse response) {
        RequestMMS_008 request = new RequestMMS_008();

        request.RcvPhoneNum.mValue = phoneNumber;

        try{
            // The title is URL-encoded as EUC-KR. If encoding throws, the exception is printed and
            // the title is not assigned here.
            request.Title.mValue =  URLEncoder.encode( "모바일 B tv에 초대합니다.", "EUC-KR" );
        }
        catch (Exception e){
            e.printStackTrace();
        }

        request.SendMsg.mValue = new SMSUtil().getPairingMsg(urlToSend);

        ServerRequest.INSTANCE.request(request, response);
    }

}
