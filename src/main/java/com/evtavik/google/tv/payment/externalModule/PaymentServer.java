/*
 * Sends payment-related requests to servers and turns the replies into callbacks or Payment
 * actions. The license refresh goes through IFRequestManager and reports back by handing a Message
 * with a fixed what code to the caller's Handler.Callback. The two deprecated lookups build a
 * parameter object from the PaymentInput channel info and device settings and send it through
 * requestIPTV. They then read the reply in a Handler, which writes the result into that same
 * PaymentInput or shows a toast through the shared Payment.
 */
package com.evtavik.google.tv.payment.externalModule;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.payment.others.PaymentException;
import com.evtavik.google.tv.payment.others.PaymentInput;
import com.evtavik.google.tv.payment.others.PaymentUtil;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.IFRequestUtil;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.iptv.IGetChannelPackInfo;
import com.evtavik.google.tv.server.iptv.IGetProductInfo;
import com.evtavik.google.tv.server.iptv.IPTVException;
import com.evtavik.google.tv.server.iptv.IPTVManager;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.license.response.ResponseLIC_003;

/**
 * 결제관련 서버인 IPTVS에 연결하기 위한 클래스를 의미한다.
 */
public class PaymentServer {

    private static final String LOGD = "PaymentServer";
    /**
     * Source of the device settings that the param builders read for the purchase and adult flags.
     */
    private STBAPIManager mApiManager;

    /**
     * Receives validated product info and error toasts from the reply handlers.
     */
    private Payment mPayment;

    public PaymentServer(Payment payment) {
        mPayment = payment;

        mApiManager = STBAPIManager.getInstance();
    }

    /**
     * Reports through callBack.handleMessage, called directly rather than posted: what 15201 after
     * a successful refresh, 15203 on any server failure. A success reply that is not a
     * ResponseLIC_003 is only logged and never calls callBack, so the caller gets no message in
     * that case.
     */
    public void requestLicenseRefresh(final Handler.Callback callBack) {
        LogUtil.info(LOGD, "requestLicense() called");

        IFRequestManager.getInstance().requestLIC_003(new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto dto) {

                // instanceof is false for null too, so a null dto also takes this branch.
                if(dto instanceof ResponseLIC_003 == false){
                    SSMUtil.print("server-module", "[license] dto is invalid");

                } else {
                    SSMUtil.print("server-module", "[license]success processing");
                    ResponseLIC_003 resultLicense = (ResponseLIC_003) dto;
                    // taskLic gets the converted license with true before the callback runs, so
                    // that update comes first.
                    IFRequestUtil.taskLic(true, IFRequestUtil.convertLicense(resultLicense));

                    LogUtil.info(LOGD, "mLicenseRefreshHandler | " + "OK");

                    Message message = new Message();
                    message.what = 15201;
                    callBack.handleMessage(message);
                }
            }

            // Failure always sends 15203, whether or not dto is a ResponseLIC_003; taskLic(false,
            // ...) runs only when it is.
            @Override
            public void onServerFailure(BaseResponseDto dto, boolean isNetworkError, boolean isRetry, Throwable error) {
                ResponseLIC_003 resultLicense = null;
                if(dto instanceof ResponseLIC_003 ==false){
                    SSMUtil.print("server-module", "[license]onServerFailure " + "dto is null");

                }
                else{
                    resultLicense = (ResponseLIC_003) dto;
                    SSMUtil.print("server-module", "[license]onServerFailure " + dto.getResult());
                    IFRequestUtil.taskLic(false, IFRequestUtil.convertLicense(resultLicense));

                }
                Message message = new Message();
                message.what = 15203;
                callBack.handleMessage(message);

            }
        });
    }

    /**
     * Builds params and posts IGetProductInfo. The handler rejects an IPTVException or a reply of
     * another type, and accepts only error code "OK" or "0" (any case) with valid product info. It
     * then stores that info in paymentInput and calls processProductInfo. Every rejection throws
     * PaymentException, which is caught at the end.
     */
    @Deprecated
    public void requestProductInfo(final PaymentInput paymentInput) {
        IGetProductInfo.Param productInfoParams = getProductInfoParams(paymentInput);

        IGetProductInfo productInfo = new IGetProductInfo(productInfoParams);

        requestIPTV(productInfo, new Handler(msg -> {
            try {
                if (msg.obj instanceof IPTVException) {
                    throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                }

                if (msg.obj instanceof IGetProductInfo.Return == false) {
                    throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                }

                IGetProductInfo.Return result = (IGetProductInfo.Return) msg.obj;

                // Example: code "ok" or "0" passes, while "-1" or null falls to the else branch,
                // which throws with the server's own description and code.
                if ("OK".equalsIgnoreCase(result.m_oErrorCodeString) || "0".equalsIgnoreCase(result.m_oErrorCodeString)) {
                    if(PaymentUtil.isProductInfoValid(result.m_oProductInfo)) {
                        paymentInput.productInfo = result.m_oProductInfo;
                        mPayment.processProductInfo(paymentInput);
                    } else {
                        throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                    }
                } else {
                    throw new PaymentException(result.m_oErrorDescString, result.m_oErrorCodeString);
                }
            } catch (PaymentException e) {
                // Errors here end the payment process before the toast; the channel pack handler
                // below shows only the toast.
                Payment.endProcess();
                mPayment.showToast(e.getExceptionMsg());
            }
            // Returning true tells Android the message was handled by this callback, so the
            // Handler's own handleMessage is skipped.
            return true;
        }));
    }

    /**
     * Same request pattern as requestProductInfo, but without the error-code check. Any
     * IGetChannelPackInfo.Return with valid pack info is stored in paymentInput.channelPackInfo,
     * and nothing further is called.
     */
    @Deprecated
    public void requestChannelPackList(final PaymentInput paymentInput) {
        IGetChannelPackInfo.Param channelPackInfoParams = getChannelPackInfoParams(paymentInput);

        IGetChannelPackInfo getChannelPackInfo = new IGetChannelPackInfo(channelPackInfoParams);

        requestIPTV(getChannelPackInfo, new Handler(msg -> {
            try {
                if (msg.obj instanceof IPTVException) {
                    throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                }

                if (msg.obj instanceof IGetChannelPackInfo.Return == false) {
                    throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                }

                IGetChannelPackInfo.Return result = (IGetChannelPackInfo.Return) msg.obj;

                if (PaymentUtil.isChannelPackInfoValid(result.m_oChannelPackInfo)) {
                    paymentInput.channelPackInfo = result.m_oChannelPackInfo;
                } else {
                    throw new PaymentException("B tv\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4\uc5d0 \uc774\uc6a9\ud574\uc8fc\uc138\uc694.", "-1");
                }
            } catch (PaymentException e) {
                mPayment.showToast(e.getExceptionMsg());
            }
            return true;
        }));
    }

    /**
     * Returns false only when IPTVManager.newInstance is interrupted, after calling
     * Payment.endProcess. Otherwise it returns true, even when manager is null and nothing is
     * posted. Callers ignore the result.
     */
    private boolean requestIPTV(HeadEndCommand command, Handler handler) {
        IPTVManager manager = null;
        try {
            manager = IPTVManager.newInstance(5000L);
        } catch (InterruptedException e) {
            Payment.endProcess();
            e.printStackTrace();
            return false;
        }
        if (manager != null) {
            manager.post(command, handler);
            manager.postQuit();
        }
        return true;
    }

    /**
     * Any exception while filling fields, such as from a null channelInfo or a null setting
     * string, is logged and swallowed, and param is still returned. Fields set before the failure
     * keep their values and the rest stay at defaults. Example: a null channelInfo throws on the
     * first assignment, so no field is set.
     */
    private IGetProductInfo.Param getProductInfoParams(PaymentInput paymentInput) {
        IGetProductInfo.Param param = new IGetProductInfo.Param();

        try {
            param.m_oTitleString = paymentInput.channelInfo.m_oChannelNameString;
            param.m_oChannelNoString = paymentInput.channelInfo.m_oChannelNoString;
            param.m_oServiceIdString = paymentInput.channelInfo.m_oServiceIdString;
            param.m_oISPType = SSMEnumData.ISPType.BROADNTV;
            // True only when the setting equals "1" ignoring case; "0" or any other text gives
            // false.
            param.m_oPurchaseBoolean = mApiManager.getPurchaseCert().equalsIgnoreCase("1");
            param.m_oAdultBoolean = mApiManager.getAdultMenu().equalsIgnoreCase("1");
            param.m_oSeeingPathType = paymentInput.seeingPath;
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getProductInfoParams | " + "Exception");
            e.printStackTrace();
        }

        return param;
    }

    private IGetChannelPackInfo.Param getChannelPackInfoParams(PaymentInput paymentInput) {
        IGetChannelPackInfo.Param param = new IGetChannelPackInfo.Param();

        try {
            param.m_oTitleString = paymentInput.channelInfo.m_oChannelNameString;
            param.m_oChannelNoString = paymentInput.channelInfo.m_oChannelNoString;
            param.m_oServiceIdString = paymentInput.channelInfo.m_oServiceIdString;
            param.m_oISPType = SSMEnumData.ISPType.BROADNTV;
            param.m_oPurchaseBoolean = mApiManager.getPurchaseCert().equalsIgnoreCase("1");
            param.m_oAdultBoolean = mApiManager.getAdultMenu().equalsIgnoreCase("1");
            param.m_oSeeingPathType = paymentInput.seeingPath;
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getChannelPackInfoParams | " + "Exception");
            e.printStackTrace();
        }

        return param;
    }
}
