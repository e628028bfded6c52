/*
 * Shows whether a smart home account is paired with this device and offers a connect or disconnect
 * button. onActivityCreated logs a page-show event, then init registers a response Handler with
 * TVSManager and requests the domain status, and initLayout fills the views with "not connected"
 * defaults. A "Success" or "repair" domain status triggers a pairing-list request; that response
 * switches the screen into pairing or non-pairing mode, which also sets hasConnected. The button's
 * click then opens either the disconnect popup or the auth screen, and a returned result bundle
 * either moves on to auth or refreshes the list. onDestroyView unregisters the Handler and drops
 * its pending messages.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

/**
 * Full-screen popup (isFullUi returns true) whose content comes from the f_smarthome_connect
 * layout; all server traffic goes through the shared TVSManager request and response handlers.
 */
public class SettingSmartHomeConnect extends PopupFragment {
    private static final String           LOGD = "SettingSmartHomeConnect";
    private Activity                    mActivity;
    private TVSManager                  mTVSManager;

    /**
     * Built in createRCUHandler, registered with TVSManager in init and unregistered in
     * removeHandler; its callback is the only place the pairing UI changes after a server reply.
     */
    private Handler                     mRCUResponseHandler = null;

    private ConstraintLayout            mRootView;

    private TextView                    mTitleText;
    private ImageView                   mSmartHomeImg;
    private TextView                    mIdText;

    private DarkModeButton              mConnectButton;
    private TextView                    mTailAvailableText;
    private TextView mTailAvailableDevice;

    private TextView                    mBottomText;



    private boolean                     mIsResumed      = true;
    /**
     * True only after setPairingMode found a smart home item; setNonPairingMode clears it, and the
     * click listener reads it to choose disconnect or connect.
     */
    private boolean                     hasConnected;

    /**
     * Last well-typed pairing-list reply; kept in a field, but each handling pass reads it only
     * within that pass.
     */
    private SmartRCUAgentItem.ResponsePairingList   mResponsePairingListResponse;

    /**
     * First pairing entry with ServiceType "S", or null when the last list had none; it is passed
     * to the disconnect popup as DISCONNECT_DATA.
     */
    private SmartRCUAgentItem.PairingItem   mPairingItem;
    private SmartRCUAgentItem.ResponseUnPairing     mResponseUnPairing;

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_smarthome_connect;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) { }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Used only for error and info toasts; if it is null the toasts are skipped and everything
        // else still runs.
        mActivity = getActivity();

        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        //Menu Navi Log
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        // Records a page-show event with this screen's page id and path before any server request
        // is made.
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW) //pageshow
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SMARTHOME_CONNECT)//SNA ID.
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SMARTHOME_CONNECT);// SNA Path.
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // init registers the handler and sends the first request before initLayout looks up the
        // views, so the response handler relies on replies arriving after initLayout has assigned
        // them.
        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        // Reset on each creation so a recreated view starts as "not connected" until a pairing
        // list says otherwise.
        mIsResumed = true;
        hasConnected = false;

        mTVSManager = TVSManager.getInstance();
        createRCUHandler();
        // Registration must come before checkDNSServer sends its request, or the reply could not
        // reach this fragment's handler.
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        checkDNSServer();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_root_layout);
        mTitleText = (TextView) findViewById(R.id.pairing_connect_title);
        mIdText = (TextView) findViewById(R.id.pairing_connect_text_textview_id);
        mConnectButton = (DarkModeButton) findViewById(R.id.pairing_connect_connect_button);
        mSmartHomeImg = (ImageView) findViewById(R.id.pairing_connect_img_pairing_app);
        mBottomText = (TextView) findViewById(R.id.pairing_connect_bottom_text_textview);
        mTailAvailableText = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices_text);
        mTailAvailableDevice = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices);

        // Defaults match the non-paired state; the button has no click listener yet, so it does
        // nothing until a reply triggers setPairingMode or setNonPairingMode.
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mSmartHomeImg, Res.drawable.img_smarthome_connect);

        mTitleText.setText(getString(R.string.f_setting_pairing_smarthome_connect_title));

        mIdText.setText(getString(R.string.f_setting_pairing_smarthome_connect_no_id_text));
        mConnectButton.setText(getString(R.string.f_setting_pairing_connect_btn_title));
        mTailAvailableText.setText(getString(R.string.f_setting_pairing_text_phone_stb_smarthome_mobile_service_device));
        mTailAvailableDevice.setText(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_devcie_nonenter_colon);

        // Makes the button able to take focus; the pairing-list reply sets this again after it
        // updates the layout.
        mConnectButton.setFocusableInTouchMode(true);
        mConnectButton.setFocusable(true);

    }

    // send with no transaction
    private void sendRCURequest(int requestCode) {
        // Sends a bare request whose what is the request code; once onDestroyView has nulled
        // mTVSManager, or when no request handler exists, the call only logs and returns.
        if(mTVSManager == null) {
            LogUtil.debug(LOGD,"mTVSManager is null.");
            return;
        } else {
            RCUAgentUtil mRCURequestHandler = mTVSManager.getRCURequestHandler();
            if(mRCURequestHandler == null) {
                LogUtil.debug(LOGD,"mTVSManager.getRCURequestHandler() is null.");
                return;
            } else {
                LogUtil.debug(LOGD,"requestCode=" + requestCode );
                mRCURequestHandler.sendEmptyMessage(requestCode);
                LogUtil.debug(LOGD,"mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
            }
        }
    }

    // send with transaction
    private void sendRCURequest(Message msg) {
        // Same checks as the int variant, but forwards a caller-built Message, so the caller sets
        // what and any payload.
        if(mTVSManager == null) {
            LogUtil.debug(LOGD,"mTVSManager is null.");
            return;
        } else {
            RCUAgentUtil mRCURequestHandler = mTVSManager.getRCURequestHandler();
            if(mRCURequestHandler == null) {
                LogUtil.debug(LOGD,"mTVSManager.getRCURequestHandler() is null.");
                return;
            } else {
                LogUtil.debug(LOGD,"requestCode = " + msg.what +", AgentUtil : "+  mRCURequestHandler);
                mRCURequestHandler.sendMessage(msg);
                LogUtil.debug(LOGD,"mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
            }
        }
    }

    private void checkDNSServer() {
        LogUtil.debug(LOGD, "checkDNSServer");

        // The reply comes back to mRCUResponseHandler as REQUEST_GET_DOMAIN_STATUS carrying a
        // String result.
        sendRCURequest(TVSManager.REQUEST_GET_DOMAIN_STATUS);
    }

    private void setPairingLayout() {
        // The reply is handled under REQUEST_GET_PAIRING_LIST in the response handler.
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // removeHandler must run before mTVSManager is nulled, because it needs the manager to
        // unregister the handler.
        mIsResumed = false;
        removeHandler();

        mTVSManager = null;
    }

    private void createRCUHandler() {
        // Returning false while the fragment is detached lets the message fall through unhandled
        // instead of touching views that may be gone; true marks every other message as consumed.
        mRCUResponseHandler = new Handler(message -> {
            if (!isAdded() || getActivity() == null) {
                return false;
            }

            switch (message.what) {
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    // A missing or wrongly typed payload falls to the error log below and leaves
                    // the current layout unchanged.
                    if (null != message.obj && message.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                        mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) message.obj;
                        mPairingItem = null;
                        // Only ResultCode "0000" (case-insensitive) with a non-null item list
                        // counts as success; any other code, a null code or a null list goes to
                        // non-pairing mode.
                        if (null != mResponsePairingListResponse && null != mResponsePairingListResponse.PairingItems &&
                                mResponsePairingListResponse.ResultCode != null && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                            if(mResponsePairingListResponse.PairingItems.size() == 0) {
                                setNonPairingMode();
                            } else {
                                LogUtil.debug(LOGD, "mGetPairingListResponse all : " + mResponsePairingListResponse + "  size : "+ mResponsePairingListResponse.PairingItems.size());
                                // Takes only the first "S" entry and stops; for items [A, S1, S2]
                                // S1 is chosen, and with no "S" entry mPairingItem stays null and
                                // the check below falls back to non-pairing mode.
                                for(SmartRCUAgentItem.PairingItem tmpPairingItem: mResponsePairingListResponse.PairingItems){
                                    if("S".equalsIgnoreCase(tmpPairingItem.ServiceType)){
                                        LogUtil.debug(LOGD, "mGetPairingListResponse SmartHome : " + mResponsePairingListResponse + "  size : "+ mResponsePairingListResponse.PairingItems.size());
                                        mPairingItem = tmpPairingItem;

                                        setPairingMode(mResponsePairingListResponse.PairingItems);

                                        break;
                                    }
                                }

                                if(mPairingItem == null) {
                                    setNonPairingMode();
                                }
                            }
                        } else {
                            setNonPairingMode();
                        }
                        // Runs after either mode is applied so the button can take focus in both.
                        mConnectButton.setFocusableInTouchMode(true);
                        mConnectButton.setFocusable(true);

                    } else {
                        LogUtil.error(LOGD, "REQUEST_GET_PAIRING_LIST failed");
                    }

                    break;
                case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                    if (null != message.obj && message.obj instanceof String) {
                        String tmpResult = (String)message.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::"+tmpResult);

                        // "Success" and "repair" both fetch the pairing list (repair also shows a
                        // notice); "error" shows an error toast and forces non-pairing mode; any
                        // other string changes nothing, leaving the defaults and no click
                        // listener.
                        if(tmpResult.equalsIgnoreCase("Success")) {
                            setPairingLayout();
                        } else if(tmpResult.equalsIgnoreCase("error")) {
                            if(isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                            }
                            setNonPairingMode();
                        } else if(tmpResult.equalsIgnoreCase("repair")) {
                            if(isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                            }
                            setPairingLayout();
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                        setNonPairingMode();
                    }
                    break;

                // Pairing and status-query replies are only checked for a null payload and logged;
                // they do not change the layout.
                case TVSManager.REQUEST_PAIRING:
                    if (null == message.obj) {
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                    }
                    break;

                case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                    if (null == message.obj) {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        LogUtil.debug(LOGD, "onResultBundle called");
        // The flag defaults to false when absent, so any result without it refreshes the pairing
        // list.
        if(bundle.getBoolean("LINK_SUCCESS", false)){
            LogUtil.debug(LOGD, "ResultBundle.LinkSendSuccess: " + bundle.getBoolean("LINK_SUCCESS", false));
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.SMARTHOME_CONNECT_AUTH));
        } else {
            sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST); //페어링 상태 적용을 위해
        }
    }

    private void setPairingMode(ArrayList<SmartRCUAgentItem.PairingItem> pPairingItems) {
        if(pPairingItems != null && pPairingItems.size() != 0 && mPairingItem != null) {
            String tmpId = "";
            // Prefers a non-empty UserName, then a non-empty UserID, else shows an empty string;
            // for UserName "" and UserID "abc" the text becomes "abc".
            if(mPairingItem.UserName != null && !mPairingItem.UserName.equalsIgnoreCase("")) {
                tmpId = mPairingItem.UserName;
            } else if(mPairingItem.UserID != null && !mPairingItem.UserID.equalsIgnoreCase("")) {
                tmpId = mPairingItem.UserID;
            }

            mIdText.setText(tmpId);
            mBottomText.setText(getString(R.string.f_setting_pairing_smarthome_connect_bottom_text));

            // The cast requires the button's parent to use RelativeLayout params, otherwise a
            // ClassCastException is thrown; the size is fixed at 125.5 by 40 dp, the same as in
            // non-pairing mode.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConnectButton.getLayoutParams();
            params.width = AndroidUtil.changeDP2Pixel(125.5f);
            params.height = AndroidUtil.changeDP2Pixel(40);
            mConnectButton.setLayoutParams(params);
            mConnectButton.setText(getString(R.string.f_setting_pairing_disconnect_btn_title));
            // Focus moves to the button so the disconnect action is selected at once.
            mConnectButton.requestFocus();
            mConnectButton.setOnClickListener(mOnClickListener);
            hasConnected = true;
        } else {
            setNonPairingMode();
        }
    }

    private void setNonPairingMode() {
        // The listener is attached here as well, so the button works in both modes; its action is
        // chosen at click time from hasConnected.
        mConnectButton.setOnClickListener(mOnClickListener);
        mIdText.setText(getString(R.string.f_setting_pairing_smarthome_connect_no_id_text));
        mBottomText.setText(R.string.f_setting_pairing_smarthome_bottom_text);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConnectButton.getLayoutParams();
        params.width = AndroidUtil.changeDP2Pixel(125.5f);
        params.height = AndroidUtil.changeDP2Pixel(40);
        mConnectButton.setLayoutParams(params);
        mConnectButton.setText(getString(R.string.f_setting_pairing_connect_btn_title));
        mConnectButton.requestFocus();

        hasConnected = false;
    }

    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            // A null token removes every pending callback and message, so no queued reply runs
            // after the view is destroyed.
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if(mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    private View.OnClickListener mOnClickListener = view -> {
        // Only reacts to the connect button, although the listener is shared.
        if(view.getId() == mConnectButton.getId()){
            if(hasConnected){
                // Opens the disconnect popup with the selected pairing item and the "SmartHome"
                // type string; its outcome comes back through onResultBundle, which re-fetches the
                // list.
                TransitionBundle disconnectBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DISCONNECT);
                disconnectBundle.putObject("DISCONNECT_DATA", mPairingItem);
                disconnectBundle.putString("DATA_STRING_BEFORE_TYPE", "SmartHome");
                sendBundle(disconnectBundle);
            } else {
                // Not paired, so the user goes to the smart home auth screen to start linking.
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.SMARTHOME_CONNECT_AUTH));
            }
        }
    };
}
