/*
 * Full-screen confirmation popup that asks the user to unlink a smart audio device and, on
 * confirm, sends a UORPS_006 request to the server. The BOOLEAN_ISALBERT flag from the transition
 * bundle is read once in init and picks both the text shown and the auth_type sent. On an OK
 * reply, or on an MP-9002 failure, the popup sets the link state to "0" through STBAPIManager and
 * closes with a ResultBundle that holds SMART_AUDIO_DISCONNECT under POPUP_KEY. Cancel closes with
 * no result.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_006;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_006;

public class SettingDisConnectNugu extends PopupFragment {
    private final static String LOGD = "SettingDisConnectNugu";

    /**
     * Result code put under POPUP_KEY when the popup closes after the unlink took effect, so the
     * fragment that gets the ResultBundle can tell it apart from a plain cancel, which sends no
     * bundle.
     */
    public final static int SMART_AUDIO_DISCONNECT = 502;

    private ConstraintLayout mRootView = null;
    private TextView mMainTitle = null;
    private TextView mSubInfo = null;
    private TextView mDetInfo = null;
    private DarkModeButton mYesBtn = null;
    private DarkModeButton mCancelBtn = null;

    /**
     * Set from the transition bundle before the layout is built, defaulting to false when the key
     * is absent; it picks the strings and the auth_type value, so init must run before initLayout
     * and before any request.
     */
    private boolean mIsAlbert = false;

    private final static int STATE_ENABLED = android.R.attr.state_enabled;
    private final static int STATE_FOCUSED = android.R.attr.state_focused;
    private final static int STATE_SELECTED = android.R.attr.state_selected;


    @Override
    protected int getViewResourceID() {
        return R.layout.f_connect_nugu_popup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init reads the flag that initLayout uses to choose its strings, so this order must hold.
        init();
        initLayout();
    }

    private void init() {
        mIsAlbert = getTransitionBundle().getBoolean("BOOLEAN_ISALBERT", false);
    }

    private void initLayout(){
        mRootView = (ConstraintLayout) findViewById(R.id.f_connect_nugu_app_popup_root);
        mMainTitle = (TextView) findViewById(R.id.f_connect_nugu_popup_title);
        mSubInfo = (TextView) findViewById(R.id.f_connect_nugu_popup_info);
        mYesBtn = (DarkModeButton)findViewById(R.id.f_connect_nugu_popup_yes);
        mCancelBtn = (DarkModeButton)findViewById(R.id.f_connect_nugu_popup_cancel);
        mDetInfo = (TextView) findViewById(R.id.f_connect_nugu_popup_detail_info);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        if (mIsAlbert) {
            mMainTitle.setText(getString(R.string.f_connect_nugu_app_popup_main_albert));
            mSubInfo.setText(getString(R.string.f_connect_nugu_app_popup_sub_albert));
            mDetInfo.setText(getString(R.string.f_connect_nugu_app_popup_det_albert));
        } else {
            mMainTitle.setText(getString(R.string.f_connect_nugu_app_popup_main));
            mSubInfo.setText(getString(R.string.f_connect_nugu_app_popup_sub));
            mDetInfo.setText(getString(R.string.f_connect_nugu_app_popup_det));
        }
        mYesBtn.setText(getString(R.string.f_connect_nugu_app_disconnect));
        mCancelBtn.setText(getString(R.string.f_connect_nugu_app_cancel));

        // Both buttons share one listener, which dispatches on the view id.
        mYesBtn.setOnClickListener(mBtnOnClickLinstener);
        mCancelBtn.setOnClickListener(mBtnOnClickLinstener);
    }

    /**
     * Yes only starts the server request and leaves the popup open until a reply arrives; cancel
     * closes at once through onFinish with no result bundle.
     */
    private View.OnClickListener mBtnOnClickLinstener = view -> {
        int id = view.getId();
        if (id == R.id.f_connect_nugu_popup_yes) {
            DisconnectSmartAudio();
        } else if (id == R.id.f_connect_nugu_popup_cancel) {
            onFinish();
        }
    };

    /**
     * NUGU 해지
     *
     */
    private void DisconnectSmartAudio() {
        LogUtil.info(LOGD,"DisconnectSmartAudio() called");
        RequestUORPS_006 req = new RequestUORPS_006();
        // The request is keyed by the box id from SSMDataManager, and mode is always "1" for this
        // call.
        req.reqId.mValue = SSMDataManager.getInstance().getSTBId(false);
        req.mode.mValue = "1";

        //알버트 타입
        if (mIsAlbert) {
            req.auth_type.mValue = "NUGU_ALBERT"; // 타입
        } else {
            req.auth_type.mValue = "NUGU_SPEAKER"; // 타입
        }

        // Each branch closes the popup only on an outcome that counts as unlinked; any other reply
        // leaves it open, so the user can press yes again or cancel.
        ServerResponse callback = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                ResponseUORPS_006 response = (ResponseUORPS_006) baseResponseDto;

                // A null or non-OK reply falls through with no action; the match ignores case, so
                // "ok" also counts.
                if (response != null && "OK".equalsIgnoreCase(response.result)) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNPAIRING_OK");
                    if (mIsAlbert)
                        AndroidUtil.showToast(getActivity(), "알버트 연결이 해제되었어요.");
                    else
                        AndroidUtil.showToast(getActivity(), R.string.f_connect_nugu_disconnect_info);
                    // The stored link state is cleared before onFinish, so it already reads "0"
                    // when the result bundle goes out.
                    STBAPIManager.getInstance().setNUGUConnect("0");
                    final ResultBundle bundle = new ResultBundle();
                    bundle.putInteger("POPUP_KEY", SMART_AUDIO_DISCONNECT);
                    onFinish(bundle);
                }
            }

            @Override
            public void onFailure(BaseResponseDto errorResponse, boolean isError, boolean isReady, Throwable throwable) {
                ResponseUORPS_006 response = (ResponseUORPS_006) errorResponse;

                if (response != null) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNPAIRING_SERVER_ERROR : " + response.result);
                    // MP-9002 is handled like success: the state is cleared, a toast is shown and
                    // the result code is sent. Here the toast always uses the general string, even
                    // when mIsAlbert is set. Any other error code only logs.
                    if ("MP-9002".equalsIgnoreCase(response.result)) {
                        STBAPIManager.getInstance().setNUGUConnect("0");
                        AndroidUtil.showToast(getActivity(), R.string.f_connect_nugu_disconnect_info);
                        final ResultBundle bundle = new ResultBundle();
                        bundle.putInteger("POPUP_KEY", SMART_AUDIO_DISCONNECT);
                        onFinish(bundle);
                        STBAPIManager.getInstance().setNUGUConnect("0");
                    }
                } else {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNPAIRING_DEVICE_ERROR");
                }
            }
        };

        // Hands the request and the callback to the shared ServerRequest instance; every state
        // change and the popup close happen inside the callback.
        ServerRequest.INSTANCE.request(req, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    public boolean isFullUi() {
        // Tells the PopupFragment base that this popup fills the screen.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }
}
