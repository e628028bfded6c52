/*
 * A full-screen popup that asks the pairing server whether this set-top box has a paired device
 * and then shows one of two views: NUGU and Albert connect buttons, or a single disconnect button.
 * onActivityCreated logs a page-show event, binds the views with every button hidden, and sends a
 * UORPS_005 request. The success or failure callback picks the view, falling back to the NUGU flag
 * cached in STBAPIManager when the server gives no device. Button clicks open another fragment
 * through a TransitionBundle and log a click event. Result bundles keyed 501 or 502 from that flow
 * reapply the same two views, and mIsConnect records which view was last shown.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * The screen has two states, "not connected" and "connected". Four places build these states by
 * hand with the same visibility lists: two in onFailure, one in onResponse and one in
 * onResultBundle. A change to either state must be made in every copy.
 */
public class SettingConnectNugu extends PopupFragment {
    /**
     * The log tag passed to every LogUtil call in this class.
     */
    private final static String LOGD = "SettingConnectNugu";

    /**
     * The text views are bound in initLayout. Code that touches them, including the network
     * callbacks and onResultBundle, must run after onActivityCreated.
     */
    private TextView mMainTitle, mSubTitle, mInfo, mNUGUText, mAlbertText;

    /**
     * The three buttons share mOnClickListener. The connect pair and the disconnect button are
     * never visible together.
     */
    private DarkModeButton mNuguConnectBtn, mAlbertConnectBtn, mDisconnectBtn;
    /**
     * mBar is shown only in the not-connected state, between the NUGU and Albert halves.
     * mDisconnectImg is shown only in the connected state.
     */
    private View mNuguMainImg, mAlbertMainImg, mDisconnectImg, mBar;
    private ConstraintLayout mRootView;

    /**
     * Set to true whenever the connected state is applied and to false whenever the not-connected
     * state is applied. It starts false before the server answers.
     */
    private boolean mIsConnect = false;

    /**
     * A single listener serves all three buttons and picks the branch by comparing the clicked
     * view's identity. A click from any other view creates the builder objects but sends nothing.
     */
    private View.OnClickListener mOnClickListener = view -> {
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
        // The NUGU and Albert buttons open the same NUGU_CONNECT_APP fragment. Only the
        // BOOLEAN_ISALBERT flag differs: false here, true for Albert.
        if (view == mNuguConnectBtn) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.NUGU_CONNECT_APP);
            bundle.putBoolean("BOOLEAN_ISALBERT", false);
            sendBundle(bundle);
            // All three branches log the same action id, page id and path. Only the target and
            // config labels tell NUGU, Albert and disconnect apart in the analytics event.
            newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUGU_ALBERT.getId());
            newMenuNaviActionBody.setTarget("NUGU 연결");
            newMenuNaviActionBody.setConfig("연결");
            newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ALBERT_CONNECT_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
                    .setActionBody(newMenuNaviActionBody);
            // The event is sent after the transition is requested, so the log is written even if
            // the next screen fails to open.
            NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        } else if (view == mAlbertConnectBtn) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.NUGU_CONNECT_APP);
            bundle.putBoolean("BOOLEAN_ISALBERT", true);
            sendBundle(bundle);
            newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUGU_ALBERT.getId());
            newMenuNaviActionBody.setTarget("알버트 연결");
            newMenuNaviActionBody.setConfig("연결");
            newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ALBERT_CONNECT_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
                    .setActionBody(newMenuNaviActionBody);
            NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        } else if (view == mDisconnectBtn) {
            // Disconnecting opens the NUGU_UNCONNECT fragment with no extras. The result comes
            // back through onResultBundle, key 502 presumably meaning not connected.
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.NUGU_UNCONNECT));
            newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUGU_ALBERT.getId());
            newMenuNaviActionBody.setTarget("NUGU/알버트 연결해제");
            newMenuNaviActionBody.setConfig("연결 해제");
            newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ALBERT_CONNECT_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
                    .setActionBody(newMenuNaviActionBody);
            NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class runs first, so its setup is done before the views are looked up and the
        // server is queried.
        super.onActivityCreated(savedInstanceState);
        // A PAGE_SHOW event is logged each time the activity is created. Only the category is set
        // in the body; no target or config.
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody newMenuNaviActionBody = new NewMenuNaviActionBody();
        newMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUGU_ALBERT.getId());
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.ALBERT_CONNECT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.ALBERT_CONNECT)
                .setActionBody(newMenuNaviActionBody);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
        // initLayout must come before init. The server callbacks started by init write straight
        // into the fields that initLayout assigns.
        initLayout();
        init();
    }

    private void init() {
        // The only startup work is the pairing check. The screen stays in its neutral layout, with
        // all buttons hidden, until the answer arrives.
        checkNUGUConnect();
    }

    private void initLayout() {
        // Each cast assumes the view type declared in the f_connect_nugu layout. A layout change
        // that swaps a widget type would throw ClassCastException here.
        mRootView = (ConstraintLayout) findViewById(R.id.f_connect_nugu_root);
        mMainTitle = (TextView) findViewById(R.id.f_connect_nugu_main_title);
        mSubTitle = (TextView) findViewById(R.id.f_connect_nugu_sub_title);
        mNuguMainImg = findViewById(R.id.f_connect_nugu_main_img);
        mAlbertMainImg = findViewById(R.id.f_connect_albert_main_img);
        mDisconnectImg = findViewById(R.id.f_connect_nugu_albert_main_img);
        mBar = findViewById(R.id.f_connect_nugu_albert_bar);
        mNuguConnectBtn = (DarkModeButton) findViewById(R.id.f_connect_nugu_mainbtn);
        mAlbertConnectBtn = (DarkModeButton) findViewById(R.id.f_connect_albert_mainbtn);
        mDisconnectBtn = (DarkModeButton) findViewById(R.id.f_connect_nugu_albert_disconnectbtn);
        mInfo = (TextView) findViewById(R.id.f_connect_nugu_albert_info);
        mNUGUText = (TextView) findViewById(R.id.f_connect_nugu_text);
        mAlbertText = (TextView) findViewById(R.id.f_connect_albert_text);
        mMainTitle.setText(getString(R.string.f_connect_nugu_main_title));
        mDisconnectBtn.setText(getString(R.string.f_connect_nugu_disconnect_btn_title));
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // The default artwork shows both device slots as disconnected and the disconnect slot as
        // connected. Visibility, not the image, decides which one the user sees.
        Res.setBackground(mAlbertMainImg, Res.drawable.img_albert_disconnect_s);
        Res.setBackground(mNuguMainImg, Res.drawable.img_nugu_disconnect_s);
        Res.setBackground(mDisconnectImg, Res.drawable.img_albert_nugu_connect);

        mNuguConnectBtn.setText(getString(R.string.f_connect_nugu_connect_btn_title));
        mAlbertConnectBtn.setText(getString(R.string.f_connect_nugu_connect_btn_title));
        mDisconnectBtn.setText(getString(R.string.f_connect_nugu_disconnect_btn_title));

        mNuguConnectBtn.setOnClickListener(mOnClickListener);
        mAlbertConnectBtn.setOnClickListener(mOnClickListener);
        mDisconnectBtn.setOnClickListener(mOnClickListener);

        // All three buttons start hidden, so nothing on the screen can be clicked until a server
        // callback or a result bundle picks a state.
        mAlbertConnectBtn.setVisibility(View.GONE);
        mNuguConnectBtn.setVisibility(View.GONE);
        mDisconnectBtn.setVisibility(View.GONE);
    }

    /**
     * Builds a UORPS_005 request that identifies the box by MAC address and STB id, with auth type
     * NUGU_SPEAKER and add_pair "senior". The answer is handled asynchronously in the callbacks
     * below.
     */
    private void checkNUGUConnect() {
        LogUtil.info(LOGD, "checkSmartAudio() called");

        RequestUORPS_005 response = new RequestUORPS_005();
        response.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        response.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        response.auth_type.mValue = "NUGU_SPEAKER";
        response.add_pair.mValue = "senior";

        // The callbacks can fire after the user has left this popup. Each one checks isAdded
        // before touching resources or views.
        ServerRequest.INSTANCE.request(response, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseDto) {
                // A null body is treated the same as a body with an empty device_id: both lead to
                // the not-connected state.
                ResponseUORPS_005 data = (ResponseUORPS_005) baseDto;
                try {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_USER_AUTH_OK");
                    // getString needs an attached fragment. Returning here drops the result
                    // instead of throwing on a detached fragment.
                    if (!isAdded()) {
                        LogUtil.debug(LOGD, "isAdded false");
                        return;
                    }
                    // An empty or missing device_id means nothing is paired, so the connect pair
                    // is shown with focus on the NUGU button. For example, device_id "" leads here
                    // and sets mIsConnect to false.
                    if (data == null || TextUtils.isEmpty(data.device_id)) {
                        mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info));
                        mSubTitle.setVisibility(View.VISIBLE);
                        mNuguConnectBtn.setVisibility(View.VISIBLE);
                        mAlbertConnectBtn.setVisibility(View.VISIBLE);
                        mNuguConnectBtn.requestFocus();
                        mNuguMainImg.setVisibility(View.VISIBLE);
                        mAlbertMainImg.setVisibility(View.VISIBLE);
                        mDisconnectImg.setVisibility(View.GONE);
                        mDisconnectBtn.setVisibility(View.GONE);
                        mNUGUText.setVisibility(View.VISIBLE);
                        mAlbertText.setVisibility(View.VISIBLE);
                        mBar.setVisibility(View.VISIBLE);
                        mInfo.setText(getString(R.string.f_connect_nugu_info_1));
                        mInfo.setVisibility(View.VISIBLE);
                        mIsConnect = false;
                    } else {
                        // Any non-empty device_id counts as connected. Storing "1" gives later
                        // failed checks a cached value to fall back on.
                        STBAPIManager.getInstance().setNUGUConnect("1");
                        mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info2));
                        mSubTitle.setVisibility(View.VISIBLE);
                        mNuguConnectBtn.setVisibility(View.GONE);
                        mAlbertConnectBtn.setVisibility(View.GONE);
                        mNuguMainImg.setVisibility(View.GONE);
                        mAlbertMainImg.setVisibility(View.GONE);
                        mDisconnectBtn.setVisibility(View.VISIBLE);
                        mDisconnectImg.setVisibility(View.VISIBLE);
                        mDisconnectBtn.requestFocus();
                        mBar.setVisibility(View.GONE);
                        mInfo.setText(getString(R.string.f_connect_nugu_info_2));
                        mInfo.setVisibility(View.VISIBLE);
                        mNUGUText.setVisibility(View.GONE);
                        mAlbertText.setVisibility(View.GONE);
                        mIsConnect = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(BaseResponseDto baseDto, boolean isError, boolean isFail, Throwable throwable) {
                try {
                    // In this callback the cast sits inside the try. A body of an unexpected type
                    // is swallowed by the empty catch, and the screen keeps its current state.
                    ResponseUORPS_005 data = (ResponseUORPS_005) baseDto;
                    // The same attachment guard as in onResponse, for the same reason: the views
                    // and getString need a live fragment.
                    if (!isAdded()) {
                        LogUtil.debug(LOGD, "isAdded false");
                        return;
                    }
                    // A non-null body means the server replied with an error result. Result
                    // MP-9002 clears the cached flag to "0", so the not-connected state is shown.
                    // Any other code keeps whatever flag was cached before.
                    if (baseDto != null) {
                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_PAIRING_SERVER_ERROR : " + data.result);
                        if ("MP-9002".equalsIgnoreCase(data.result)) {
                            STBAPIManager.getInstance().setNUGUConnect("0");
                        }
                        // The view follows the cached flag. "1" gives the connected state and "0"
                        // the not-connected state. Any other value leaves the initial layout, with
                        // every button hidden.
                        if (STBAPIManager.getInstance().getNUGUConnect().equals("1")) {
                            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info2));
                            mSubTitle.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.setVisibility(View.GONE);
                            mAlbertConnectBtn.setVisibility(View.GONE);
                            mNuguMainImg.setVisibility(View.GONE);
                            mAlbertMainImg.setVisibility(View.GONE);
                            mDisconnectImg.setVisibility(View.VISIBLE);
                            mDisconnectBtn.setVisibility(View.VISIBLE);
                            mBar.setVisibility(View.GONE);
                            mInfo.setText(getString(R.string.f_connect_nugu_info_2));
                            mInfo.setVisibility(View.VISIBLE);
                            mNUGUText.setVisibility(View.GONE);
                            mAlbertText.setVisibility(View.GONE);
                            mDisconnectBtn.requestFocus();
                            mIsConnect = true;
                        } else if (STBAPIManager.getInstance().getNUGUConnect().equals("0")) {
                            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info));
                            mSubTitle.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.setVisibility(View.VISIBLE);
                            mAlbertConnectBtn.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.requestFocus();
                            mNuguMainImg.setVisibility(View.VISIBLE);
                            mAlbertMainImg.setVisibility(View.VISIBLE);
                            mDisconnectImg.setVisibility(View.GONE);
                            mDisconnectBtn.setVisibility(View.GONE);
                            mBar.setVisibility(View.VISIBLE);
                            mInfo.setText(getString(R.string.f_connect_nugu_info_1));
                            mInfo.setVisibility(View.VISIBLE);
                            mNUGUText.setVisibility(View.VISIBLE);
                            mAlbertText.setVisibility(View.VISIBLE);
                            mIsConnect = false;
                        }
                    } else {
                        // With no body, the request failed before a server result arrived. The
                        // cached flag is used unchanged, with no MP-9002 reset.
                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_PAIRING_DEVICE_ERROR");
                        if (!isAdded()) {
                            LogUtil.debug(LOGD, "isAdded false");
                            return;
                        }
                        // This repeats the two cached-flag branches of the error-result path with
                        // the same outcomes. For example, a cached "1" shows the disconnect button
                        // and focuses it.
                        if (STBAPIManager.getInstance().getNUGUConnect().equals("1")) {
                            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info2));
                            mSubTitle.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.setVisibility(View.GONE);
                            mAlbertConnectBtn.setVisibility(View.GONE);
                            mNuguMainImg.setVisibility(View.GONE);
                            mAlbertMainImg.setVisibility(View.GONE);
                            mDisconnectImg.setVisibility(View.VISIBLE);
                            mDisconnectBtn.setVisibility(View.VISIBLE);
                            mBar.setVisibility(View.GONE);
                            mInfo.setText(getString(R.string.f_connect_nugu_info_2));
                            mInfo.setVisibility(View.VISIBLE);
                            mNUGUText.setVisibility(View.GONE);
                            mAlbertText.setVisibility(View.GONE);
                            mDisconnectBtn.requestFocus();
                            mIsConnect = true;
                        } else if (STBAPIManager.getInstance().getNUGUConnect().equals("0")) {
                            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info));
                            mSubTitle.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.setVisibility(View.VISIBLE);
                            mAlbertConnectBtn.setVisibility(View.VISIBLE);
                            mNuguConnectBtn.requestFocus();
                            mNuguMainImg.setVisibility(View.VISIBLE);
                            mAlbertMainImg.setVisibility(View.VISIBLE);
                            mDisconnectImg.setVisibility(View.GONE);
                            mDisconnectBtn.setVisibility(View.GONE);
                            mBar.setVisibility(View.VISIBLE);
                            mInfo.setText(getString(R.string.f_connect_nugu_info_1));
                            mInfo.setVisibility(View.VISIBLE);
                            mNUGUText.setVisibility(View.VISIBLE);
                            mAlbertText.setVisibility(View.VISIBLE);
                            mIsConnect = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected ViewGroup getRootView() {
        // No root ViewGroup is supplied to the base class. The content comes from
        // getViewResourceID instead.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing of this class is saved. After recreation, the state comes again from the server
        // check run in onActivityCreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);

        // A missing POPUP_KEY gives -1, which matches neither branch, so the screen is left
        // unchanged.
        int key = bundle.getInteger("POPUP_KEY", -1);

        // Only the view and mIsConnect are updated here. The cached NUGU flag in STBAPIManager is
        // not changed by this method.
        if (key == 501) {
            // show the connected state
            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info2));
            mSubTitle.setVisibility(View.VISIBLE);
            mNuguConnectBtn.setVisibility(View.GONE);
            mAlbertConnectBtn.setVisibility(View.GONE);
            mNuguMainImg.setVisibility(View.GONE);
            mAlbertMainImg.setVisibility(View.GONE);
            mDisconnectImg.setVisibility(View.VISIBLE);
            mDisconnectBtn.setVisibility(View.VISIBLE);
            mBar.setVisibility(View.GONE);
            mInfo.setText(getString(R.string.f_connect_nugu_info_2));
            mInfo.setVisibility(View.VISIBLE);
            mNUGUText.setVisibility(View.GONE);
            mAlbertText.setVisibility(View.GONE);
            mDisconnectBtn.requestFocus();
            mIsConnect = true;
        } else if (key == 502) {
            // show the not-connected state
            mSubTitle.setText(getString(R.string.f_connect_nugu_albert_sub_info));
            mSubTitle.setVisibility(View.VISIBLE);
            mNuguConnectBtn.setVisibility(View.VISIBLE);
            mAlbertConnectBtn.setVisibility(View.VISIBLE);
            mNuguConnectBtn.requestFocus();
            mNuguMainImg.setVisibility(View.VISIBLE);
            mAlbertMainImg.setVisibility(View.VISIBLE);
            mDisconnectImg.setVisibility(View.GONE);
            mDisconnectBtn.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
            mInfo.setText(getString(R.string.f_connect_nugu_info_1));
            mInfo.setVisibility(View.VISIBLE);
            mNUGUText.setVisibility(View.VISIBLE);
            mAlbertText.setVisibility(View.VISIBLE);
            mIsConnect = false;
        }
    }

    @Override
    protected String getLogTag() {
        // No log tag is supplied to the base class; logging in this class uses LOGD directly.
        return null;
    }

    @Override
    public boolean isFullUi() {
        // Tells the base popup that this screen takes the full UI rather than a partial overlay.
        return true;
    }

    @Override
    protected int getViewResourceID() {
        // The layout inflated for this popup; every id looked up in initLayout must exist in it.
        return R.layout.f_connect_nugu;
    }
}
