/*
 * A full-screen settings popup that shows whether the set-top box is linked to the Albert service
 * and offers one button to link or unlink it. When the activity is created it logs a page-show
 * navigation event and binds the views with the button hidden. It then sends a UORPS_005 query
 * carrying the box's MAC address and STB id. The response or failure sets the button label, the
 * main image and mIsConnect, and may rewrite the stored connect flag in STBAPIManager. A click
 * opens the connect or unconnect screen chosen by mIsConnect, and onResultBundle updates the same
 * view state when a popup reports back.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;

public class SettingConnectAlbert extends PopupFragment {

    private final static String LOGD = "SettingConnectAlbert";
    private DarkModeButton mConnectBtn;
    private ConstraintLayout  mRootView;
    private View mMainImg;
    /**
     * True while the screen shows the linked state. Only the server callbacks and onResultBundle
     * write it, and the click listener reads it. The button stays gone until one of those writers
     * runs, so the default false is not read by a user click.
     */
    private boolean mIsConnect;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_connect_albert;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();

        body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ALBERT.getId());
        // Page-show event tagged with the ALBERT category, sent once each time the activity is
        // created.
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
        .setActionBody(body);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // initLayout runs first so that every view the server callbacks touch is bound before the
        // request goes out.
        initLayout();
        init();
    }

    private void init() {
        checkNUGUConnect();
    }

    private void initLayout() {
        mRootView = (ConstraintLayout) findViewById(R.id.f_connect_albert_root);
        mMainImg = findViewById(R.id.f_connect_albert_main_img);
        mConnectBtn = (DarkModeButton) findViewById(R.id.f_connect_albert_mainbtn);
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mConnectBtn.setOnClickListener(mOnClickListener);
        // Hidden until the server check decides which label the button should carry.
        mConnectBtn.setVisibility(View.GONE);
    }


    /**
     * On success, a non-empty device_id means linked: it stores "1" and shows the disconnect
     * label. On success without a device_id it shows the connect label and leaves the stored flag
     * unchanged. On failure it falls back to the stored flag.
     */
    private void checkNUGUConnect() {
        LogUtil.info(LOGD, "checkSmartAudio() called");


        RequestUORPS_005 requestUORPS_005 = new RequestUORPS_005();
        requestUORPS_005.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        requestUORPS_005.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        // add_pair and auth_type are the same fixed values on every call; only the MAC address and
        // STB id vary per box.
        requestUORPS_005.add_pair.mValue = "senior";
        requestUORPS_005.auth_type.mValue = "NUGU_ALBERT";
        ServerRequest.INSTANCE.request(requestUORPS_005, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto responseDTO) {
                ResponseUORPS_005 response = (ResponseUORPS_005) responseDTO;
                LogUtil.debug(LOGD,"MESSAGE_RESPONSE_USER_AUTH_OK");
                // Example: a response whose device_id is null or "" takes the else branch. The
                // button reads as connect, the disconnected image is shown and mIsConnect becomes
                // false, with no write to the stored flag.
                if(response != null  && !TextUtils.isEmpty(response.device_id) ) {
                    STBAPIManager.getInstance().setAlbertConnect("1");
                    mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_disconnect_btn_title));
                    mConnectBtn.setVisibility(View.VISIBLE);
                    mConnectBtn.requestFocus();
                    Res.setBackground(mMainImg, Res.drawable.img_albert_connect);
                    mIsConnect = true;
                } else {
                    mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_connect_btn_title));
                    mConnectBtn.setVisibility(View.VISIBLE);
                    mConnectBtn.requestFocus();
                    Res.setBackground(mMainImg, Res.drawable.img_albert_disconnect);
                    mIsConnect = false;
                }
            }

            @Override
            public void onFailure(BaseResponseDto responseDTO, boolean isCanceled, boolean isTimeOut, Throwable throwable) {
                // The cast happens before the null check, but the cast value is only read inside
                // the non-null branch.
                ResponseUORPS_005 response = (ResponseUORPS_005) responseDTO;
                if(responseDTO != null) {
                    LogUtil.debug(LOGD,"MESSAGE_RESPONSE_PAIRING_SERVER_ERROR : " + response.result);
                    // Only result code MP-9002, compared case-insensitively, resets the stored
                    // flag to "0", so the branch below then shows the disconnected state. Any
                    // other error code keeps the last stored value and the screen mirrors it.
                    if("MP-9002".equalsIgnoreCase(response.result)) {
                        STBAPIManager.getInstance().setAlbertConnect("0");
                    }

                    // If the stored flag is neither "1" nor "0", neither branch runs and the
                    // button stays hidden.
                    if(STBAPIManager.getInstance().getAlbertConnect().equals("1")) {
                        mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_disconnect_btn_title));
                        mConnectBtn.setVisibility(View.VISIBLE);
                        mConnectBtn.requestFocus();
                        Res.setBackground(mMainImg, Res.drawable.img_albert_connect);
                        mIsConnect = true;
                    } else if (STBAPIManager.getInstance().getAlbertConnect().equals("0")) {
                        mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_connect_btn_title));
                        mConnectBtn.setVisibility(View.VISIBLE);
                        mConnectBtn.requestFocus();
                        Res.setBackground(mMainImg, Res.drawable.img_albert_disconnect);
                        mIsConnect = false;
                    }
                } else {
                    // With no response body at all, the screen reflects the stored flag without
                    // changing it.
                    LogUtil.debug(LOGD,"MESSAGE_RESPONSE_PAIRING_DEVICE_ERROR");
                    if(STBAPIManager.getInstance().getAlbertConnect().equals("1")) {
                        mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_disconnect_btn_title));
                        mConnectBtn.setVisibility(View.VISIBLE);
                        mConnectBtn.requestFocus();
                        Res.setBackground(mMainImg, Res.drawable.img_albert_connect);
                        mIsConnect = true;
                    } else if (STBAPIManager.getInstance().getAlbertConnect().equals("0")) {
                        mConnectBtn.setText(mConnectBtn.getContext().getString(R.string.f_connect_nugu_connect_btn_title));
                        mConnectBtn.setVisibility(View.VISIBLE);
                        mConnectBtn.requestFocus();
                        Res.setBackground(mMainImg, Res.drawable.img_albert_disconnect);
                        mIsConnect = false;
                    }
                }

            }
        });
    }

    /**
     * Both branches send a TransitionBundle with BOOLEAN_ISALBERT set to true; only the fragment
     * type differs. mIsConnect true opens NUGU_UNCONNECT and false opens NUGU_CONNECT_APP. Each
     * branch then logs a CLICK_ALBERT_CONNECT_BUTTON event whose target and config strings differ
     * between the two cases.
     */
    private View.OnClickListener mOnClickListener = view -> {
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        if (mIsConnect) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.NUGU_UNCONNECT);
            bundle.putBoolean("BOOLEAN_ISALBERT", true);
            sendBundle(bundle);
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ALBERT.getId());
            body.setTarget("알버트 연결해제");
            body.setConfig("연결 해제");
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ALBERT_CONNECT_BUTTON).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
            .setActionBody(body);
            NewMenuNaviSendManager.getInstance().processEvent(builder);
        } else {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.NUGU_CONNECT_APP);
            bundle.putBoolean("BOOLEAN_ISALBERT", true);
            sendBundle(bundle);
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ALBERT.getId());
            body.setTarget("알버트 연결");
            body.setConfig("연결");
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ALBERT_CONNECT_BUTTON).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
            .setActionBody(body);
            NewMenuNaviSendManager.getInstance().processEvent(builder);
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mIsConnect is not saved here; after recreation, onActivityCreated runs the server check
        // again and rebuilds the state from it.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        // A missing key yields -1, which matches neither code below, so the screen is left as it
        // was.
        int popupId = resultBundle.getInteger("POPUP_KEY", -1);

        // 501: now connected, 502: now disconnected
        if(popupId == 501) {
            mConnectBtn.setText(getString(R.string.f_connect_nugu_disconnect_btn_title));
            mConnectBtn.setVisibility(View.VISIBLE);
            mConnectBtn.requestFocus();
            Res.setBackground(mMainImg, Res.drawable.img_albert_connect);
            mIsConnect = true;
        } else if (popupId == 502) {
            mConnectBtn.setText(getString(R.string.f_connect_nugu_connect_btn_title));
            mConnectBtn.setVisibility(View.VISIBLE);
            mConnectBtn.requestFocus();
            Res.setBackground(mMainImg, Res.drawable.img_albert_disconnect);
            mIsConnect = false;
        }
    }
}
