/*
 * Routes payment-related traffic between the app and the payment web page. Outgoing messages are
 * built by a SendSTBV5IFxxx model (settingDATA, then getSendJsonData) and wrapped in a
 * CommandBundle or TransitionBundle for MainActivity.processBundle. Incoming JSON is parsed by a
 * ReceiveSTBV5IFxxx model and passed either to the listener registered for that command code or to
 * the Handler set by setHandler. Popup requests instead open a web-view fragment through a
 * TransitionBundle. Results for Handler-based commands are dropped until setHandler is called, and
 * listener-based results are dropped unless a listener was registered for the code first.
 */
package com.evtavik.google.tv.connectif;

import android.os.Handler;
import android.text.TextUtils;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF208;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF219;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF313;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF315;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF401;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF101;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF208;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF219;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF233;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF315;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF412;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 결제 인터페이스 유틸
 *
 */
public class PaymentInterfaceManager {
    private static final String TAG = "PaymentInterfaceManager";

    /**
     * The shared instance: initialize overwrites it, and getInstance creates it only if it is
     * still null.
     */
    private static PaymentInterfaceManager paymentInterfaceManager = null;
    /**
     * Stays null until setHandler is called, and sendHandler silently drops messages while it is
     * null.
     */
    private Handler handler;
    private MainActivity mainActivity;
    /**
     * Created on the first registration and holds at most one listener per command code.
     */
    private HashMap<Integer, ReceiveInterfaceManager.ReceiveInterfaceListener> mReceiveInterfaceListener;

    /**
     * Each call builds a new instance, so listeners and the handler set on the previous instance
     * are lost.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info("PaymentInterfaceManager", "ReceiveInterfaceManager initialize");
        paymentInterfaceManager = new PaymentInterfaceManager(mainActivity);
    }

    /**
     * Without an earlier initialize, the instance takes its MainActivity from STBGlobal.
     */
    public static synchronized PaymentInterfaceManager getInstance() {
        LogUtil.info("PaymentInterfaceManager", "ReceiveInterfaceManager getInstance");
        if (paymentInterfaceManager == null) {
            paymentInterfaceManager = new PaymentInterfaceManager();
        }
        return paymentInterfaceManager;
    }

    private PaymentInterfaceManager() {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        if (mainActivity == null) {
            // The activity is read once, when the object is built, so later changes in STBGlobal
            // are not seen.
            mainActivity = STBGlobal.getInstance().getMainActivity();
        }
    }

    private PaymentInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        this.mainActivity = mainActivity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendHandler(int type, Object message) {
        if (handler != null) {
            // obtainMessage puts type in what and the payload in obj, and the message runs on the
            // handler's thread.
            handler.sendMessage(handler.obtainMessage(type, message));
        }
    }

    /**
     * 콜백 등록
     *
     * @param code                    커맨드 코드
     * @param receiveInterfaceListener 콜백 리스너
     */
    public void registerReceiveInterfaceListener(int code, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        if (mReceiveInterfaceListener == null) {
            mReceiveInterfaceListener = new HashMap<Integer, ReceiveInterfaceManager.ReceiveInterfaceListener>();
        }

        // Registering again for the same code replaces the older listener, so only the latest
        // caller receives the result.
        if (mReceiveInterfaceListener.get(code) != null) {
            mReceiveInterfaceListener.remove(code);
        }

        mReceiveInterfaceListener.put(code, receiveInterfaceListener);
    }

    /**
     * 콜백제거
     */
    public void unregisterReceiveInterfaceListener(int code) {
        if (mReceiveInterfaceListener != null) {
            mReceiveInterfaceListener.remove(code);
        }
    }

    /**
     * 콜백반환
     */
    public ReceiveInterfaceManager.ReceiveInterfaceListener getReceiveInterfaceListener(int code) {
        // Returns null both before any registration and for a code with no listener.
        if (mReceiveInterfaceListener == null) return null;

        return mReceiveInterfaceListener.get(code);
    }

    private void processCommandBundle(JSONObject info) {
        // This overload tags the bundle with 1000, the web-view JavaScript code, rather than an
        // STB interface code.
        processCommandBundle(info, CommandCode.COMMAND_CODE_SEND_JAVASCRIPT);
    }

    private void processCommandBundle(JSONObject info, int COMMAND_CODE) {
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_PAYMENT_JSON_DATA);
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", COMMAND_CODE);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", info);
        // Sends data to a payment page that is already open, without any screen transition.
        mainActivity.processBundle(commandBundle);
    }

    public void processTransitionBundle(JSONObject info, int COMMAND_CODE) {
        UIControlManager uiControlManager = UIControlManager.getInstance(mainActivity);
        // When the payment web fragment already exists, the data goes straight to it as a command
        // bundle. Otherwise a transition opens it with the same command and object plus a dimmed
        // background, so the page receives the data as soon as it is created.
        boolean isExist = uiControlManager.isExistFragment(TransitionBundle.eFragmentType.PAYMENT_WEB);
        if (isExist) {
            processCommandBundle(info, COMMAND_CODE);
        } else {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.PAYMENT_WEB);
            transitionBundle.putInteger("BUNDLE_PROCESS_COMMAND", COMMAND_CODE);
            transitionBundle.putObject("BUNDLE_PROCESS_OBJECT", info);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            mainActivity.processBundle(transitionBundle);
        }
    }

    public void processStbInfo() {
        LogUtil.info(TAG, "processStbInfo");

        SendSTBV5IF101 stbInfo = new SendSTBV5IF101();
        stbInfo.settingDATA();
        // Unlike most senders here, this one tags the bundle with its own code, 101, instead of
        // 1000.
        processCommandBundle(stbInfo.getSendJsonData(), CommandCode.COMMAND_CODE_STB_INFO);
    }

    /**
     * 결제 요청
     *
     * @param sendInfo 결제 요청 정보
     * @param listener 콜백 리스너
     */
    public void sendRequestPurchase(JSONObject sendInfo, ReceiveInterfaceManager.ReceiveInterfaceListener listener) {
        LogUtil.info(TAG, "sendRequestPurchase");
        // Any listener still waiting from an earlier request is dropped, so only this call's
        // listener is answered.
        unregisterReceiveInterfaceListener(CommandCode.COMMAND_CODE_REQUEST_PURCHASE);
        registerReceiveInterfaceListener(CommandCode.COMMAND_CODE_REQUEST_PURCHASE, listener);

        SendSTBV5IF315 requestPurchaseSendModel = new SendSTBV5IF315(sendInfo);
        requestPurchaseSendModel.settingDATA();

        // Goes through processTransitionBundle, so the payment page is opened first if it is not
        // already present.
        processTransitionBundle(requestPurchaseSendModel.getSendJsonData(), CommandCode.COMMAND_CODE_REQUEST_PURCHASE);
    }

    public void processRequestPurchase(JSONObject recvJSONObject, int COMMAND_CODE) {
        LogUtil.info(TAG, "processRequestPurchase");

        // The listener is looked up by the code the caller passes, receives the parsed info, and
        // is then removed. A second response for the same code is only logged.
        ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(COMMAND_CODE);
        if (receiveInterfaceListener != null) {
            receiveInterfaceListener.onResult(COMMAND_CODE, new ReceiveSTBV5IF315(recvJSONObject).info);
        } else {
            LogUtil.info(TAG, "processRequestPurchase receiveInterfaceListener is null");
        }
        unregisterReceiveInterfaceListener(COMMAND_CODE);
    }

    public void processPurchase(JSONObject recvJSONObject, int COMMAND_CODE) {
        ReceiveSTBV5IF313 receiveParsing;
        receiveParsing = new ReceiveSTBV5IF313(recvJSONObject);
        LogUtil.info(TAG, "processPurchase");

        // The listener is not removed afterwards, so every later purchase result for this code
        // also reaches it.
        ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(COMMAND_CODE);
        if (receiveInterfaceListener != null) {
            receiveInterfaceListener.onResult(COMMAND_CODE, receiveParsing.info);
        } else {
            LogUtil.info(TAG, "processPurchase receiveInterfaceListener is null");
        }
    }

    public void processKeyInfo(JSONObject recvJSONObject, int COMMAND_CODE) {
        LogUtil.info(TAG, "processKeyInfo");
        ReceiveSTBV5IF401 receiveSTBV5IF401 = new ReceiveSTBV5IF401(recvJSONObject);
        // A payload that parses to null info is ignored, and no handler message is sent.
        if (receiveSTBV5IF401.info == null) {
            return;
        }

        // 파싱 결과 객체를 핸들러로 전달
        sendHandler(COMMAND_CODE, receiveSTBV5IF401);
    }

    public void processWebHideNotify(int COMMAND_CODE) {
        LogUtil.info(TAG, "processWebHideNotify");
        // The message carries no object, so the receiver tells it apart by its what value alone.
        sendHandler(COMMAND_CODE, null);
    }

    public void processWebShowNoti() {
        LogUtil.info(TAG, "processWebShowNoti");

        // Visibility is judged by the G2 web fragment from isWebVisible, and the payment page is
        // opened only when that fragment is absent or hidden.
        if (!isWebVisible()) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.PAYMENT_WEB);
            mainActivity.processBundle(transitionBundle);
        }
    }

    public void processOpenPopup(JSONObject recvJSONObject) {
        LogUtil.info(TAG, "processOpenPopup");
        ReceiveSTBV5IF208 receiveSTBV5IF208;
        receiveSTBV5IF208 = new ReceiveSTBV5IF208(recvJSONObject);
        // All three conditions are required: parsed info, a non-null dataType and a non-empty
        // dataInfo. Only the URL type opens a popup; other types return without any action.
        if (receiveSTBV5IF208.info != null && ((ReceiveSTBV5IF208.IF208Info) receiveSTBV5IF208.info).dataType != null
                && !TextUtils.isEmpty(((ReceiveSTBV5IF208.IF208Info) receiveSTBV5IF208.info).dataInfo)) {
            if (((ReceiveSTBV5IF208.IF208Info) receiveSTBV5IF208.info).dataType == ReceiveSTBV5IF208.DataType.URL) {

                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
                transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                transitionBundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);
                transitionBundle.putString("DATA_STRING_CALL_URL", ((ReceiveSTBV5IF208.IF208Info) receiveSTBV5IF208.info).dataInfo);
                // fromMenu is passed on as it arrived, even when it is null.
                transitionBundle.putString("DATA_STRING_FROM_MENU", ((ReceiveSTBV5IF208.IF208Info) receiveSTBV5IF208.info).fromMenu);
                transitionBundle.putBoolean("DATA_BOOLEAN_FROM_PAYMENT", true);
                mainActivity.processBundle(transitionBundle);
            }
        }
    }

    public void processOpenPopupTvCommerce(JSONObject recvJSONObject) {
        LogUtil.info(TAG, "processOpenPopupTvCommerce");
        ReceiveSTBV5IF219 receiveSTBV5IF219;
        receiveSTBV5IF219 = new ReceiveSTBV5IF219(recvJSONObject);
        // Only null is rejected here, so an empty URL string still opens the popup.
        if (receiveSTBV5IF219.info != null && receiveSTBV5IF219.info.getType() != null
                && receiveSTBV5IF219.info.getUrl() != null) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            transitionBundle.putString("DATA_STRING_CALL_URL", receiveSTBV5IF219.info.getUrl());
            transitionBundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);

            // Types other than TV_POINT and TV_PAY open the popup without setting
            // DATA_STRING_URL_TYPE.
            if (receiveSTBV5IF219.info.getType() == ReceiveSTBV5IF219.Type.TV_POINT) {
                transitionBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPOINT");
            } else if (receiveSTBV5IF219.info.getType() == ReceiveSTBV5IF219.Type.TV_PAY) {
                transitionBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPAY");
            }

            transitionBundle.putBoolean("DATA_BOOLEAN_FROM_PAYMENT", true);

            mainActivity.processBundle(transitionBundle);
        }
    }

    public void sendOpenPopupTvCommerce(boolean isOpen, String strPoint, String strCash, String strPromo) {
        LogUtil.info(TAG, "sendOpenPopupTvCommerce");
        SendSTBV5IF219 sendSTBV5IF219 = new SendSTBV5IF219(isOpen, strPoint, strCash, strPromo);
        sendSTBV5IF219.settingDATA();

        // Like the other senders below, this uses the single-argument overload and is tagged with
        // code 1000.
        processCommandBundle(sendSTBV5IF219.getSendJsonData());
    }

    /**
     * 웹뷰 콜 타입 전달
     */
    public void sendWebViewCallType(String caltype) {
        LogUtil.info(TAG, "sendWebViewCallType callType : " + caltype);
        SendSTBV5IF412 sendSTBV5IF412 = new SendSTBV5IF412(caltype);
        sendSTBV5IF412.settingDATA();
        processCommandBundle(sendSTBV5IF412.getSendJsonData());
    }

    public void sendOpenPopup(boolean isOpen) {
        LogUtil.info(TAG, "sendOpenPopup close : " + isOpen);
        SendSTBV5IF208 sendSTBV5IF208 = new SendSTBV5IF208(isOpen);
        sendSTBV5IF208.settingDATA();
        processCommandBundle(sendSTBV5IF208.getSendJsonData());
    }


    public void processGetNotificationCount() {
        LogUtil.info(TAG, "processGetNotificationCount");
        // The request is built with both constructor arguments set to 0.
        SendSTBV5IF233 sendSTBV5IF233 = new SendSTBV5IF233(0, 0);
        sendSTBV5IF233.settingDATA();
        processCommandBundle(sendSTBV5IF233.getSendJsonData());
    }

    public boolean isWebVisible() {
        boolean result = false;

        // A missing fragment counts as not visible, so the result is false.
        BaseFragment fragment = UIControlManager.getInstance(mainActivity).getG2WebFragment();

        if (fragment != null) {
            result = !fragment.isFragmentHidden();
        }

        return result;
    }
}
