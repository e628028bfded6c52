/*
 * Runs the remote-control pairing popup as a chain of asynchronous requests and replies through
 * TVSManager: a domain-status check, then the pairing list, then an auth code, then a status
 * query, then a confirm. Each request goes out as a Message on TVSManager's request handler, and
 * the reply comes back to mRCUResponseHandler under the same request code. The switch in that
 * handler decides the next request. The auth code is shown as text and as a QR image while a
 * 10-second CountDownTimerWithPause runs. A confirm is sent on success or on expiry, and
 * removeHandler detaches the timer and the handler before the popup finishes.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.global.TVSManager;

public class SettingAppSimplePairing extends PopupFragment {

    private static final String LOGD = "SettingAppSimplePairing";

    private ConstraintLayout mRootLayout;

    /**
     * Receives every TVSManager reply; it is registered in init and unregistered in removeHandler.
     */
    private Handler mRCUResponseHandler = null;

    private TVSManager mTVSManager;

    private TextView mAuthNumber;

    private View mQRCodeImg;

    /**
     * Each field keeps the last parsed reply of one request type and is read only inside its own
     * case of the reply handler.
     */
    private SmartRCUAgentItem.ResponsePairing mResponsePairing;
    private SmartRCUAgentItem.ResponsePairingSequence mResponsePairingSequence;
    private SmartRCUAgentItem.ResponsePairingConfirm mResponsePairingConfirm;
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;
    /**
     * Expiry countdown, created in setAuthQRLayout once an auth code is shown; it is cancelled and
     * cleared on success and resumed in onResume.
     */
    private CountDownTimerWithPause mTimer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        initlayout();
    }

    private void init(){
        LogUtil.info(LOGD, "init() called");

        mTVSManager = TVSManager.getInstance();;

        createRCUHandler();
        // Registration has to come before checkDNSServer, or the domain-status reply that starts
        // the chain would have no receiver.
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        // First request of the chain; every later request is sent from the reply handler.
        checkDNSServer();
    }

    private void initlayout(){

        mRootLayout = (ConstraintLayout) findViewById(R.id.connect_simple_pairing_root_layout);
        mAuthNumber = (TextView) findViewById(R.id.connect_simple_auth_number);

        mQRCodeImg = findViewById(R.id.connect_simple_auth_number_qr_background);
        mQRCodeImg.setFocusable(true);
        mQRCodeImg.requestFocus();
    }

    private void getPairingList() {
        LogUtil.debug(LOGD, "getPairingList");
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }


    private void checkDNSServer(){

        LogUtil.debug(LOGD, "checkDNSServer");
        sendRCURequest(TVSManager.REQUEST_GET_DOMAIN_STATUS);

    }


    /**
     * Drops the request without sending when removeHandler has already cleared mTVSManager or
     * there is no request handler; otherwise the code travels as the Message's what with no
     * payload.
     */
    private void sendRCURequest(int requestCode) {
        if (mTVSManager != null) {
            if (mTVSManager.getRCURequestHandler() == null) {
                LogUtil.debug(LOGD, "getPairingList RCU Handler is null.");
                return;
            }
            LogUtil.debug(LOGD, "requestCode="+requestCode);
            mTVSManager.getRCURequestHandler().sendEmptyMessage(requestCode);
        }

    }


    /**
     * Variant for messages that carry an obj payload, with the same null guards but no logging.
     */
    private void sendRCURequest(Message msg) {
        if(mTVSManager != null && mTVSManager.getRCURequestHandler() != null){
            mTVSManager.getRCURequestHandler().sendMessage(msg);

        }
    }

    private void setAuthNumLayout(){
        sendRCURequest(TVSManager.REQUEST_PAIRING);
    }

    /**
     * Starts the expiry timer, then asks for the pairing status, then shows the code, so the
     * status reply and the countdown race from the same moment.
     */
    private void setAuthQRLayout(SmartRCUAgentItem.ResponsePairing responsePairing){

        LogUtil.debug(LOGD, "mResponseParing AuthCode : " + responsePairing.AuthCode);
        if(responsePairing != null) {

            setTimer();
            // A "0000" reply to this query leads to remotePairingSuccess.
            sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);

            // The QR settings are strings handed to ImageLoader.getQRCode, which renders the auth
            // code into mQRCodeImg.
            QRCodeItem itemQR = new QRCodeItem();
            itemQR.size = "210";
            itemQR.value = responsePairing.AuthCode;
            itemQR.marginLeft = "5";
            itemQR.marginRight = "5";
            itemQR.version = "3";
            itemQR.type = "C";
            itemQR.level = "3";
            mAuthNumber.setText(responsePairing.AuthCode);

            ImageLoader.getQRCode(mQRCodeImg, itemQR);
        }

    }

    /**
     * Cancels and clears the timer first so that neither its onFinish nor onResume can act on it,
     * then sends the confirm request.
     */
    private void remotePairingSuccess(){

        LogUtil.debug(LOGD, "remoteParingSuccess() called");

        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
        msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
        // Payload 1 marks the success path; the timer-expiry path sends the same request code with
        // payload 2.
        msg.obj = 1;
        sendRCURequest(msg);


    }

        // The pairing code expires after 10 seconds
        private void setTimer(){
            // Total 10 000 ms with a 1000 ms tick; ticks are ignored, and only onFinish acts.
            mTimer = new CountDownTimerWithPause(10 * 1000, 1000, true) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    LogUtil.debug(LOGD, "setTimer() onFInish");
                    // On expiry the confirm goes out with payload 2 even if the popup is already
                    // detached, but teardown and finishing happen only while attached.
                    Message msg = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                    msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                    msg.obj = 2;
                    sendRCURequest(msg);

                    if( (getActivity() != null )&& (isAdded())) {

                        removeHandler();

                        SettingAppSimplePairing.this.onFinish();
                    }
                }
            }.create();
        }


    private void createRCUHandler() {

        // Returning false while detached leaves the message unconsumed, so no view or toast is
        // touched after the fragment is gone.
        mRCUResponseHandler = new Handler(message -> {
            if ((!isAdded()) || (getActivity() == null)) return false;


            switch (message.what) {
                case TVSManager.REQUEST_PAIRING:
                    // A null obj means the request failed; the message is consumed and the chain
                    // stops here.
                    if(message.obj == null){
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                        return true;
                    }
                    mResponsePairing =(SmartRCUAgentItem.ResponsePairing) message.obj;
                    // The code is shown only when the ResultCode is "0000" and an AuthCode is
                    // present; otherwise nothing is shown and the timer never starts.
                    if( (mResponsePairing != null )&& (mResponsePairing.AuthCode != null )&& (mResponsePairing.ResultCode != null) &&
                            (mResponsePairing.ResultCode.equalsIgnoreCase("0000"))){

                        LogUtil.debug(LOGD, "mResponseParing : " + mResponsePairing +"mResponseParing.AuthCode : " + mResponsePairing.AuthCode +
                                "mResponseParing.ResultCode : " + mResponsePairing.ResultCode);
                        setAuthQRLayout(mResponsePairing);

                    }
                    break;

                    case TVSManager.REQUEST_PAIRING_STATUS_QUERY:

                        if(message.obj == null){
                            LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                            return true;
                        }
                        mResponsePairingSequence = (SmartRCUAgentItem.ResponsePairingSequence) message.obj;

                        // Any non-"0000" status is ignored, which leaves the running timer to
                        // expire and send the payload-2 confirm.
                        if ((mResponsePairingSequence != null) && (mResponsePairingSequence.ResultCode != null) &&
                                (mResponsePairingSequence.ResultCode.equalsIgnoreCase("0000"))) {
                            remotePairingSuccess();
                        }
                        break;

                    case TVSManager.REQUEST_PAIRING_CONFIRM:
                        if(message.obj == null){
                            LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                            break;
                        }
                        mResponsePairingConfirm = (SmartRCUAgentItem.ResponsePairingConfirm) message.obj;

                        LogUtil.debug(LOGD, "mResponsePairingConfirm : " + mResponsePairingConfirm +
                                " ,mResponsePairingConfirmResultCode : " + mResponsePairingConfirm.ResultCode +
                                ", mResponsePairingConfirmPairingID : " + mResponsePairingConfirm.PairingID);

                        // Teardown runs before the toast and finish, so no late reply or timer
                        // tick reaches the handler.
                        if ((mResponsePairingConfirm != null) && (mResponsePairingConfirm.ResultCode != null) && (mResponsePairingConfirm.ResultCode.equalsIgnoreCase("0000"))) {
                            removeHandler();
                            if ((getActivity() != null) && (isAdded())) {
                                AndroidUtil.showToast(getActivity(), getString(R.string.mdns_toast_pair_complete));
                                onFinish();
                            }
                        }
                        break;

                    case TVSManager.REQUEST_GET_PAIRING_LIST:
                        // Unlike the other cases there is no null check on obj; a null or failed
                        // list falls through to the else branch and pairing proceeds.
                        mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) message.obj;
                        if((mResponsePairingListResponse != null)&& (mResponsePairingListResponse.PairingItems != null) && (mResponsePairingListResponse.ResultCode != null) &&
                                (mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) && (mResponsePairingListResponse.PairingItems.size() != 0)){

                            LogUtil.debug(LOGD, "mGetPairingListResponse : " + mResponsePairingListResponse +
                                    "  PairingItems : " + mResponsePairingListResponse.PairingItems + " resultCode : " + mResponsePairingListResponse.ResultCode + "  size : " + mResponsePairingListResponse.PairingItems.size());
                            // Items are tallied by ServiceType "O", "B" and "S". For example, O,
                            // B, B, B, B, S gives 1, 4, 1, which hits the limit and ends the
                            // popup, while the same list with only three B items gives 1, 3, 1 and
                            // goes on to request an auth code.
                            int mobile = 0, TV = 0, samsungTV = 0;

                            for(SmartRCUAgentItem.PairingItem item : mResponsePairingListResponse.PairingItems){
                                // ServiceType is not null-checked; any value other than O, B or S
                                // is not counted.
                                if(item.ServiceType.equalsIgnoreCase("O"))
                                    mobile++;
                                else if (item.ServiceType.equalsIgnoreCase("B"))
                                    TV++;
                                else if(item.ServiceType.equalsIgnoreCase("S"))
                                    samsungTV++;
                            }
                            // pairing limit reached
                            if( (mobile == 1) && (TV >= 4) && (samsungTV == 1 )){
                                if( (isAdded()) && (getActivity() != null)) {
                                    AndroidUtil.showToast(getActivity(), "\ud398\uc5b4\ub9c1 \uac2f\uc218\ub97c \ucd08\uacfc \ud558\uc600\uc2b5\ub2c8\ub2e4. \n \uae30\uae30\uc5f0\uacb0 \uc124\uc815\uc5d0\uc11c \ud655\uc778 \ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
                                    onFinish();
                                }
                                break;
                            }
                            // Under the limit the chain continues with a request for a new auth
                            // code.
                            setAuthNumLayout();


                        }else{

                            // An empty, missing or failed list is treated as having no pairings,
                            // so the auth code is still requested.
                            setAuthNumLayout();

                        }
                        break;
                    case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                        if(message.obj == null){
                            LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                            return true;
                        }
                        String domainStatus = (String) message.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::"+domainStatus);

                        // Only "success" continues the chain; "error" and "repair" show a toast
                        // and stop, and any other value does nothing.
                        if (domainStatus.equalsIgnoreCase("success")) {

                            getPairingList();
                        } else if (domainStatus.equalsIgnoreCase("error")) {
                            if ((isAdded()) && (getActivity() != null))
                                AndroidUtil.showErrorToast(getActivity(), R.string.f_setting_toast_dns_error);
                        } else if (domainStatus.equalsIgnoreCase("repair")) {
                            if ((isAdded()) && (getActivity() != null))
                                AndroidUtil.showToast(getActivity(), R.string.f_setting_toast_dns_repair);
                        }
                        break;


            }

            return true;
        });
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
        // Layout that supplies the root, auth-number and QR views bound in initlayout.
        return R.layout.f_connect_simple_pairing;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle paramBaseBundle) {

    }

    @Override
    public void onResume(){
        super.onResume();
        // This runs in onResume and resumes a paused timer, so the code still expires after a
        // resume.
        if(mTimer != null && !mTimer.isRunning()) {
            mTimer.resume();
        }
        LogUtil.debug(LOGD, "onResume|mTimer.resume()");
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Both destroy callbacks call removeHandler; repeated calls are harmless because every
        // step is null-guarded.
        removeHandler();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        removeHandler();
    }


    /**
     * Cancels the timer, clears pending replies, unregisters from TVSManager and then clears
     * mTVSManager, so every later sendRCURequest call sends nothing.
     */
    private void removeHandler(){

        if(mTimer != null) mTimer.cancel();

        if(mRCUResponseHandler != null){
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
        mTVSManager = null;
    }
}
