/*
 * Singleton that carries payment traffic between the main activity and the payment web page.
 * Outgoing data is built by a SendIfNext class and wrapped in a SEND_PAYMENT_JSON_DATA
 * CommandBundle, or in a TransitionBundle that first opens the payment web fragment, then handed
 * to MainActivity.processBundle. Incoming JSON is parsed by a ReceiveIfNext class and goes one of
 * two ways. It is either delivered to the listener registered under its command code in
 * ReceiveInterfaceManager, or posted to the Handler given through setHandler. Calling initialize
 * with the activity fixes which activity receives the bundles; otherwise getInstance takes it from
 * STBGlobal.
 */
package com.evtavik.google.tv.interfaces;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext208;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext216;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext313;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext315;
import com.evtavik.google.tv.interfaces.send.SendIfNext107;
import com.evtavik.google.tv.interfaces.send.SendIfNext208;
import com.evtavik.google.tv.interfaces.send.SendIfNext310;
import com.evtavik.google.tv.interfaces.send.SendIfNext415;
import com.evtavik.google.tv.main.MainActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentInterfaceManager {

    private static final String TAG = "PaymentInterfaceManager";

    /**
     * Every outgoing bundle goes to this activity, so it must be set before any send or process
     * method runs.
     */
    private MainActivity mainActivity;

    private static PaymentInterfaceManager paymentInterfaceManager;

    private HashMap<Integer, ReceiveInterfaceManager.ReceiveInterfaceListener> mReceiveInterfaceListener;

    /**
     * Stays null until setHandler is called; until then sendHandler drops key-info and hide
     * messages without any log.
     */
    private Handler handler;


    /**
     * Used only when getInstance runs before initialize; the activity then comes from STBGlobal at
     * that moment and is not refreshed later.
     */
    private PaymentInterfaceManager() {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        if (mainActivity == null)
            this.mainActivity = STBGlobal.getInstance().getMainActivity();
    }


    private PaymentInterfaceManager(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager constructor");
        this.mainActivity = mainActivity;
    }

    /**
     * Replaces any existing instance unconditionally and is not synchronized like getInstance, so
     * it should run once, before other threads call getInstance.
     */
    public static void initialize(MainActivity mainActivity) {
        LogUtil.info(TAG, "ReceiveInterfaceManager initialize");
        paymentInterfaceManager = new PaymentInterfaceManager(mainActivity);
    }

    public static synchronized PaymentInterfaceManager getInstance() {
        LogUtil.info(TAG, "ReceiveInterfaceManager getInstance");

        if (paymentInterfaceManager == null)
            paymentInterfaceManager = new PaymentInterfaceManager();

        return paymentInterfaceManager;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The command code becomes the Message what value, and the handler tells key-info and hide
     * messages apart by it.
     */
    public void sendHandler(int msg, Object object) {
        if (handler != null) {
            Message message = handler.obtainMessage(msg, object);
            handler.sendMessage(message);
        }
    }

    /**
     * Listeners are stored in ReceiveInterfaceManager, not in this class, so a listener registered
     * through either manager is found by both.
     */
    public void registerReceiveInterfaceListener(int command, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        ReceiveInterfaceManager.getInstance().registerReceiveInterfaceListener(command, receiveInterfaceListener);
    }

    public void unregisterReceiveInterfaceListener(int command) {
        ReceiveInterfaceManager.getInstance().unregisterReceiveInterfaceListener(command);
    }


    public ReceiveInterfaceManager.ReceiveInterfaceListener getReceiveInterfaceListener(int command) {
        return ReceiveInterfaceManager.getInstance().getReceiveInterfaceListener(command);
    }

    private void processCommandBundle(JSONObject data) {
        processCommandBundle(data, CommandCode.COMMAND_CODE_SEND_JAVASCRIPT);
    }

    /**
     * The bundle keys match the ones processTransitionBundle uses, so the payment page reads the
     * command and data the same way whether it was already open or is opened for this message.
     */
    private void processCommandBundle(JSONObject data, int command) {
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_PAYMENT_JSON_DATA);
        commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", command);
        commandBundle.putObject("BUNDLE_PROCESS_OBJECT", data);
        mainActivity.processBundle(commandBundle);
    }

    public void processTransitionBundle(JSONObject data, int command) {
        // When the payment web fragment already exists, the data goes straight to it. Otherwise a
        // transition creates it with the data attached and a dimmed background, so the message is
        // not lost while the page loads.
        boolean isExisit = UIControlManager.getInstance(mainActivity).isExistFragment(TransitionBundle.eFragmentType.PAYMENT_WEB);
        if (isExisit) {
            processCommandBundle(data, command);
        } else {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.PAYMENT_WEB);
            transitionBundle.putInteger("BUNDLE_PROCESS_COMMAND", command);
            transitionBundle.putObject("BUNDLE_PROCESS_OBJECT", data);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            mainActivity.processBundle(transitionBundle);
        }
    }

    public void processStbInfo() {
        LogUtil.info(TAG, "processStbInfo");
        SendIfNext107 sendIfNext107 = new SendIfNext107();
        sendIfNext107.settingDATA();
        processCommandBundle(sendIfNext107.getSendJsonData(), CommandCode.COMMAND_CODE_STB_INFO);
    }

    public void sendRequestPurchase(JSONObject data, ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener) {
        LogUtil.info(TAG, "sendRequestPurchase");
        SendInterfaceManager.getInstance().sendRequestPurchase(data, receiveInterfaceListener);
    }

    /**
     * One-shot delivery: the listener is unregistered after this call even when none was found, so
     * a second 315 result logs "null" unless the caller registers again.
     */
    public void processRequestPurchase(JSONObject data, int command) {
        LogUtil.info(TAG, "processRequestPurchase");
        ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(command);
        if (receiveInterfaceListener != null) {
            ReceiveIfNext315 receiveIfNext315 = new ReceiveIfNext315(data);
            receiveInterfaceListener.onResult(command, receiveIfNext315.info);
        } else {
            LogUtil.info(TAG, "processRequestPurchase receiveInterfaceListener is null");
        }
        // Removal happens after onResult returns, so a listener that re-registers inside onResult
        // is removed again here.
        unregisterReceiveInterfaceListener(command);
    }

    /**
     * Unlike processRequestPurchase, the listener stays registered, so every later result under
     * the same command reaches it.
     */
    public void processPurchase(JSONObject data, int command) {
        ReceiveIfNext313 receiveIfNext313 = new ReceiveIfNext313(data);
        LogUtil.info(TAG, "processPurchase");
        ReceiveInterfaceManager.ReceiveInterfaceListener receiveInterfaceListener = getReceiveInterfaceListener(command);
        if (receiveInterfaceListener != null) {

            receiveInterfaceListener.onResult(command, receiveIfNext313.info);
        } else {
            LogUtil.info(TAG, "processPurchase receiveInterfaceListener is null");
        }
    }


    /**
     * Nothing is posted when the parsed info is null. Otherwise the whole ReceiveIfNext216 object,
     * not just its info, becomes the message obj.
     */
    public void processKeyInfo(JSONObject data, int command) {
        LogUtil.info(TAG, "processKeyInfo");
        ReceiveIfNext216 receiveIfNext216 = new ReceiveIfNext216(data);
        if (receiveIfNext216.info == null) {
            return;
        }
        sendHandler(command, receiveIfNext216);
    }

    /**
     * Carries no payload; the handler sees only the command code.
     */
    public void processWebHideNotify(int command) {
        LogUtil.info(TAG, "processWebHideNotify");
        sendHandler(command, null);
    }

    /**
     * Opens the payment web fragment only when the web fragment is not already showing; the
     * transition carries no command or data.
     */
    public void processWebShowNoti() {
        LogUtil.info(TAG, "processWebShowNoti");
        if (!isWebVisible()) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.PAYMENT_WEB);
            mainActivity.processBundle(transitionBundle);
        }
    }

    /**
     * A type of "toast", in any case, shows a two-line toast. Every other type opens a dimmed
     * popup web view with the data as its URL.
     */
    public void processShowPopup(JSONObject data) {
        ReceiveIfNext208 receiveIfNext208 = new ReceiveIfNext208(data);
        if (receiveIfNext208.info == null || receiveIfNext208.info.getType() == null) {
            LogUtil.info(TAG, "processShowPopup invalid parameter");
            return;
        }

        if ("toast".equalsIgnoreCase(receiveIfNext208.info.getType())) {
            // The pipe is escaped because split takes a regex. "A|B" gives two parts and a toast,
            // but "A|B|C" gives three and "A|" gives one, because trailing empty parts are
            // dropped, so both are rejected.
            String[] strings = receiveIfNext208.info.getData().split("\\|");
            if (strings.length == 2) {
                AndroidUtil.showToastDescMainSub(mainActivity, strings[0], strings[1]);
            } else {
                LogUtil.info(TAG, "processShowPopup invalid toast data");
            }
        } else {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            transitionBundle.putBoolean("DATA_BOOLEAN_FROM_WEB", true);
            transitionBundle.putString("DATA_STRING_CALL_URL", receiveIfNext208.info.getData());

            // These type checks are case-sensitive, unlike the toast check. An unknown type still
            // opens the popup, just without a menu or URL type.
            if ("webView".equals(receiveIfNext208.info.getType())) {
                transitionBundle.putString("DATA_STRING_FROM_MENU", receiveIfNext208.info.getFromMenu());
            } else if ("tvPay".equals(receiveIfNext208.info.getType())) {
                transitionBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPAY");
            } else if ("tvPoint".equals(receiveIfNext208.info.getType())) {
                transitionBundle.putString("DATA_STRING_URL_TYPE", "URL_TYPE_TVPOINT");
            }
            mainActivity.processBundle(transitionBundle);
        }
    }

    /**
     * Sends the popup's close flag and result back under the default SEND_JAVASCRIPT command.
     */
    public void sendShowPopup(String popupId, boolean isClose, String resultCode, String resultMessage, String seqNo) {
        LogUtil.info(TAG, "sendShowPopup closed : " + isClose + ", resultCode: " + resultCode + ", resultMessage: " + resultMessage + ", seqNumber: " + seqNo);
        SendIfNext208 sendIfNext208 = new SendIfNext208(popupId, isClose, resultCode, resultMessage, seqNo);
        sendIfNext208.settingDATA();
        processCommandBundle(sendIfNext208.getSendJsonData());
    }

    public void sendSetWebViewResult(String type) {
        LogUtil.info(TAG, "sendSetWebViewResult callType : " + type);
        SendIfNext310 sendIfNext310 = new SendIfNext310(type);
        sendIfNext310.settingDATA();
        processCommandBundle(sendIfNext310.getSendJsonData());
    }

    public void processGetNotificationCount() {
        LogUtil.info(TAG, "processGetNotificationCount");
        SendIfNext415 sendIfNext415 = new SendIfNext415(0, 0);
        sendIfNext415.settingDATA();
        processCommandBundle(sendIfNext415.getSendJsonData());
    }


    /**
     * False when no web fragment exists, so processWebShowNoti then opens a new one. True only
     * when the fragment exists and is not hidden.
     */
    public boolean isWebVisible() {
        boolean isVisible = false;
        BaseFragment baseFragment = UIControlManager.getInstance(mainActivity).getG2WebFragment();

        if (baseFragment != null) {
            if (baseFragment.isFragmentHidden() == false) {
                isVisible = true;
            }
        }

        return isVisible;
    }
}
