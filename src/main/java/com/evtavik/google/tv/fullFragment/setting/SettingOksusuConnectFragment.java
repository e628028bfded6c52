/*
 * Shows a full-screen popup with the oksusu pairing state and lets the user disconnect, open the
 * option screen or start a new connection. On activity creation it logs a page-show event,
 * registers a response handler with the TVSManager singleton and sends a domain-status request. It
 * then binds the views. The domain-status reply decides whether the pairing list is requested. The
 * pairing-list reply switches the screen between paired and non-paired modes and stores the paired
 * user's ID and number in STBAPIManager. Clicks and result bundles open other popups or request
 * the list again, and the handler is unregistered when the view is destroyed.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

/**
 * The fragment's state lives in fields that the handler callbacks fill. mPairingItem holds the
 * matched oksusu entry, or null when none matched, and it is what the disconnect button passes on.
 */
public class SettingOksusuConnectFragment extends PopupFragment {

    private static final String LOGD = "SettingOksusuConnectFragment";
    private Activity mActivity;

    private ConstraintLayout mRootView;
    private TVSManager mTVSManager;
    /**
     * Built by createRCUHandler with no explicit Looper, so it binds to the Looper of the thread
     * running onActivityCreated. It is registered with and removed from TVSManager by reference,
     * so the same instance must be used for both calls.
     */
    private Handler mRCUResponseHandler = null;
    private boolean mIsResumed = true;

    /**
     * These tags are compared case-insensitively against the domain-status reply string. A reply
     * matching none of them leaves the screen unchanged.
     */
    public static final String OKSUSU_CONNECT_TAG_ERROR = "error";
    public static final String OKSUSU_CONNECT_TAG_REPAIR = "repair";
    public static final String OKSUSU_CONNECT_TAG_SUCCESS =  "Success";

    private TextView mTitleText;
    private TextView mIdText;
    private DarkModeButton mLeftButton;
    private DarkModeButton mRightButton;
    private DarkModeButton mConnectButton;
    private ImageView mOksusuImg;
    private TextView mBottomText;
    private TextView mTailAvailableText;
    private TextView mTailAvailableDevice;

    /**
     * These fields cache the last replies received by the handler. Each new reply of the same kind
     * overwrites them.
     */
    private SmartRCUAgentItem.ResponseUnPairing mResponseUnPairing;
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;
    private SmartRCUAgentItem.PairingItem mPairingItem;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_oksusu_connect_basic;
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
    public void onReceiveBundle(BaseBundle baseBundle) {}

    /**
     * init() sends the domain-status request before initLayout() binds the views that the handler
     * touches. This relies on the reply arriving as a queued message that runs only after this
     * method returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_OKSUSU_CONNECT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_OKSUSU_CONNECT);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        mActivity = getActivity();
        // A null activity is only logged here. The toast calls later check mActivity again before
        // using it.
        if(mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        // Registration has to come before checkDNSServer, so that the reply to the request finds
        // this handler already registered with the manager.
        mIsResumed = true;

        mTVSManager = TVSManager.getInstance();


        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        checkDNSServer();

    }

    /**
     * Binds the views and shows the default non-paired texts until a reply arrives. The right
     * button's label comes from a string resource named for the btv screen.
     */
    private void initLayout() {

        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_root_layout);
        mTitleText = (TextView) findViewById(R.id.pairing_connect_title);
        mIdText = (TextView) findViewById(R.id.pairing_connect_text_textview_id);
        mLeftButton = (DarkModeButton) findViewById(R.id.pairing_connect_left_button);
        mRightButton = (DarkModeButton) findViewById(R.id.pairing_connect_right_button);
        mConnectButton = (DarkModeButton) findViewById(R.id.pairing_connect_connect_button);
        mOksusuImg = (ImageView) findViewById(R.id.pairing_connect_img_pairing_app);
        mBottomText = (TextView) findViewById(R.id.pairing_connect_bottom_text_textview);
        mTailAvailableText = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices_text);
        mTailAvailableDevice = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mOksusuImg, Res.drawable.img_oksusu_service_2);

        mTitleText.setText(getString(R.string.f_setting_pairing_oksusu_connect_title));
        mIdText.setText(getString(R.string.f_setting_pairing_oksusu_connect_no_id_text));
        mLeftButton.setText(getString(R.string.f_setting_pairing_disconnect_btn_title));
        mRightButton.setText(getString(R.string.f_setting_pairing_btv_connect_current_option_button_text));
        mConnectButton.setText(getString(R.string.f_setting_pairing_connect_btn_title));

        mTailAvailableText.setText(R.string.f_setting_pairing_text_phone_stb_oksusu_mobile_service_device);
        mTailAvailableDevice.setText(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_devcie_nonenter_colon);

        // The connect button is made non-focusable so focus cannot land on it before any reply.
        // Every handler path that calls setNonPairingMode makes it focusable again first.
        mLeftButton.setFocusableInTouchMode(true);
        mRightButton.setFocusableInTouchMode(true);
        mConnectButton.setFocusableInTouchMode(false);
        mConnectButton.setFocusable(false);

        // Only the left and right buttons get the listener here. The connect button gets it in
        // setNonPairingMode, so it does nothing until that mode is entered.
        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
    }

    /**
     * Sends a message carrying only the request code. It returns without sending when mTVSManager
     * is null, which is the case after onDestroyView, or when the manager has no request handler.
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
        LogUtil.debug(LOGD, "requestCode=" + requestCode);
        agentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * Sends a prepared Message whose what field is the request code. It has the same null guards
     * as the int overload.
     */
    private void sendRCURequest(Message msg) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil agentUtil = mTVSManager.getRCURequestHandler();
        if (agentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode = " + msg.what + ", AgentUtil : " + agentUtil);
        agentUtil.sendMessage(msg);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    private void checkDNSServer() {
        LogUtil.debug(LOGD, "checkDNSServer");
        // domain status request
        sendRCURequest(TVSManager.REQUEST_GET_DOMAIN_STATUS);
    }


    /**
     * Only requests the list. The layout changes later, when the REQUEST_GET_PAIRING_LIST reply
     * reaches the handler.
     */
    private void setPairingLayout() {
        // pairing list request
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }



    /**
     * A missing LINK_SUCCESS key reads as false. Any result without a true flag therefore
     * refreshes the pairing list, and a true flag opens the auth popup.
     */
    @Override
    protected void onResultBundle(ResultBundle result) {
        super.onResultBundle(result);
        LogUtil.debug(LOGD, "onResultBundle called");

        if (result.getBoolean("LINK_SUCCESS", false)) {
            LogUtil.debug(LOGD, "ResultBundle.LinkSendSuccess: " + result.getBoolean("LINK_SUCCESS", false));
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_AUTH));
        } else {
            sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
        }
    }

    /**
     * removeHandler runs before mTVSManager is cleared, because it needs the manager to
     * unregister. Once the manager is null, later sendRCURequest calls return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsResumed = false;
        removeHandler();
        mTVSManager = null;
    }

    private void createRCUHandler() {
        mRCUResponseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Returning false for a detached fragment keeps replies that arrive late from
                // touching views or starting transitions.
                if (!isAdded() || getActivity() == null) {
                    return false;
                }

                switch (msg.what) {
                    // Replies to pairing and to the status query are only checked for null and
                    // logged. They never change the screen.
                    case TVSManager.REQUEST_PAIRING:
                        if(msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                        }
                        break;
                    case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                        if(msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                        }
                        break;
                    case TVSManager.REQUEST_GET_PAIRING_LIST: {
                        // A null obj fails this instanceof test, so a missing reply only logs an
                        // error and leaves the screen as it was.
                        if (msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                            mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                            mPairingItem = null;
                            // focusable before setNonPairingMode gives it the focus, as the domain-status branch does
                            mConnectButton.setFocusableInTouchMode(true);
                            mConnectButton.setFocusable(true);

                            // Non-paired mode is chosen when the list, its items or its result
                            // code is missing, when the code is not "0000" (ignoring case), or
                            // when the list is empty.
                            if (mResponsePairingListResponse == null || mResponsePairingListResponse.PairingItems == null || mResponsePairingListResponse.ResultCode == null || !mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000") ||
                                    mResponsePairingListResponse.PairingItems.size() == 0) {
                                setNonPairingMode();
                            } else {
                                LogUtil.debug(LOGD, "mGetPairingListResponse all : " + mResponsePairingListResponse + "  size : " + mResponsePairingListResponse.PairingItems.size());

                                // The first item whose ServiceType is "O" (ignoring case) wins,
                                // and the break stops the search. For example, items with types
                                // "B" then "o" select the second item.
                                for (SmartRCUAgentItem.PairingItem item : mResponsePairingListResponse.PairingItems) {
                                    if ("O".equalsIgnoreCase(item.ServiceType)) {
                                        LogUtil.debug(LOGD, "mGetPairingListResponse Oksusu : " + mResponsePairingListResponse + "  size : " + mResponsePairingListResponse.PairingItems.size());
                                        mPairingItem = item;

                                        // setPairingMode reads mPairingItem, so the field must be
                                        // assigned before this call.
                                        setPairingMode(mResponsePairingListResponse.PairingItems);
                                        STBAPIManager.getInstance().setOksusuID(mPairingItem.UserID);
                                        STBAPIManager.getInstance().setOksusuNum(mPairingItem.UserNumber);
                                        break;
                                    }
                                }

                                // No oksusu entry was found, so the stored ID and number are
                                // cleared to empty strings rather than keeping earlier values.
                                if (mPairingItem == null) {
                                    setNonPairingMode();
                                    STBAPIManager.getInstance().setOksusuID("");
                                    STBAPIManager.getInstance().setOksusuNum("");
                                }
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_GET_PAIRING_LIST failed");
                        }

                        break;
                    }

                    case TVSManager.REQUEST_UNPAIRING_INDIVIDUAL: {
                        if (msg.obj instanceof SmartRCUAgentItem.ResponseUnPairing) {
                            mResponseUnPairing = (SmartRCUAgentItem.ResponseUnPairing) msg.obj;
                            LogUtil.debug(LOGD, "mResponseUnPairing" + (mResponseUnPairing == null? " null" : mResponseUnPairing));

                            // On result code "0000" this popup finishes and a fresh
                            // POPUP_OKSUSU_CONNECT is opened. Any other code changes nothing
                            // visible.
                            if (mResponseUnPairing != null && mResponseUnPairing.ResultCode != null && mResponseUnPairing.ResultCode.equalsIgnoreCase("0000")) {
                                onFinish();
                                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT));
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_UNPAIRING_INDIVIDUAL failed");
                        }

                        break;
                    }

                    case TVSManager.REQUEST_GET_DOMAIN_STATUS: {
                        if (msg.obj != null && msg.obj instanceof String) {
                            String DnsCheckResponse = (String) msg.obj;
                            LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + DnsCheckResponse);

                            // "Success" and "repair" both go on to request the pairing list, and
                            // "repair" first shows a plain toast. "error" shows an error toast and
                            // goes straight to non-paired mode without asking for the list.
                            if (DnsCheckResponse.equalsIgnoreCase(OKSUSU_CONNECT_TAG_SUCCESS)) {
                                setPairingLayout();
                            } else if (DnsCheckResponse.equalsIgnoreCase(OKSUSU_CONNECT_TAG_ERROR)) {
                                if (isAdded() && mActivity != null) {
                                    AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                                }
                                mConnectButton.setFocusableInTouchMode(true);
                                mConnectButton.setFocusable(true);
                                setNonPairingMode();
                            } else if (DnsCheckResponse.equalsIgnoreCase(OKSUSU_CONNECT_TAG_REPAIR)) {
                                if (isAdded() && mActivity != null) {
                                    AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                                }
                                setPairingLayout();
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                            mConnectButton.setFocusableInTouchMode(true);
                            mConnectButton.setFocusable(true);
                            setNonPairingMode();
                        }
                        break;
                    }
                }
                // True is returned for every code, including codes this switch does not handle.
                return true;
            }
        });
    }

    /**
     * Passing a null token to removeCallbacksAndMessages clears every pending message on this
     * handler before it is unregistered. Queued replies are therefore dropped.
     */
    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }

        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    /**
     * Displays the entry in mPairingItem. The list argument is used only for the empty check. The
     * name shown is UserName if it is non-empty, otherwise UserID, otherwise an empty string. For
     * example, UserName "" with UserID "abc" shows "abc".
     */
    private void setPairingMode(ArrayList<SmartRCUAgentItem.PairingItem> items) {
        if (items == null || items.size() == 0 || mPairingItem == null) {
            setNonPairingMode();
            return;
        }

        String userName = "";
        if (mPairingItem.UserName != null && !mPairingItem.UserName.equalsIgnoreCase("")) {
            userName = mPairingItem.UserName;
        } else if (mPairingItem.UserID != null && !mPairingItem.UserID.equalsIgnoreCase("")) {
            userName = mPairingItem.UserID;
        }

        mIdText.setText(userName);

        mBottomText.setText(getString(R.string.f_setting_pairing_oksusu_connect_bottom_text));
        mLeftButton.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.VISIBLE);
        mConnectButton.setVisibility(View.GONE);
        // Focus goes to the disconnect button, since the connect button has just been hidden.
        mLeftButton.requestFocus();
    }

    /**
     * Attaches the connect listener, sets fixed Korean text and the bottom text, shows only the
     * connect button and focuses it. requestFocus fails on a view that is not focusable, which is
     * why callers make the button focusable first.
     */
    private void setNonPairingMode() {
        mConnectButton.setOnClickListener(mOnClickListener);

        mIdText.setText("연결된 oksusu 앱이 없습니다.");
        mBottomText.setText(R.string.f_setting_pairing_oksusu_bottom_text);
        mLeftButton.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        mConnectButton.setVisibility(View.VISIBLE);
        mConnectButton.requestFocus();
    }

    /**
     * The left button opens the disconnect popup with mPairingItem under "DISCONNECT_DATA" and
     * "oksusu" under "DATA_STRING_BEFORE_TYPE". The right button opens the agree-option popup. The
     * connect button opens the same auth popup that a successful link result opens.
     */
    private View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();

        if (id == R.id.pairing_connect_left_button) {
            TransitionBundle tb = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DISCONNECT);
            tb.putObject("DISCONNECT_DATA", mPairingItem);
            tb.putString("DATA_STRING_BEFORE_TYPE", "oksusu");
            sendBundle(tb);
        } else if (id == R.id.pairing_connect_right_button) {
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_AGREE_OPTION));
        } else if (id == R.id.pairing_connect_connect_button) {
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_AUTH));
        }
    };
}
