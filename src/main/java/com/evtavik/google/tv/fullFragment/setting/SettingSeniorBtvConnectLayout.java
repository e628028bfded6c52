/*
 * Shows whether a pairing entry of service type "B" exists and lets the user open the connect
 * screen. onActivityCreated runs initLayout, which binds the views and sets the disconnected text
 * and color as the default. It also wires the button to send a BTVPLUS_CONNECT TransitionBundle
 * and then calls getBtvPairingList. That method registers a fresh Handler with TVSManager and asks
 * the RCU request handler for the pairing list. The reply decides whether the connected or
 * disconnected layout is applied, each result bundle repeats the request, and onDestroy
 * unregisters the handler.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;
import java.util.List;

/**
 *  BTV PLUS 등록 점검을 한다.
 */
public class SettingSeniorBtvConnectLayout extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    /**
     * The same tag string as SettingSeniorLayout, so logs from both screens appear under one tag.
     */
    private static final String LOGD = "SettingSeniorLayout";

    /**
     * Reply handler registered with TVSManager; it is null until the first getBtvPairingList call,
     * replaced on every later call and removed in onDestroy.
     */
    private Handler mRCUResponseHandler;

    private ConstraintLayout mRootLayout;
    private DarkModeButton mBtvConnectBtn;
    private TextView mBtvConnectInfo;
    private View mSetupProgress;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called");
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");
        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_senior_root_layout);
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mBtvConnectBtn = mRootLayout.findViewById(R.id.btv_setting_senior_btv_connect_btn);
        mBtvConnectInfo = mRootLayout.findViewById(R.id.btv_setting_senior_btv_connect_info);
        mSetupProgress = mRootLayout.findViewById(R.id.btv_setting_senior_photo_setup_progress);
        Res.setBackground(mSetupProgress, Res.drawable.img_gallery_setup_progress_3);

        mBtvConnectBtn.setText(getString(R.string.f_setting_senior_connect));
        // The disconnected state is the starting state, so it stays on screen while the reply is
        // pending or if no request can be sent.
        mBtvConnectInfo.setText(getString(R.string.f_setting_senior_btv_disconnected));
        mBtvConnectInfo.setTextColor(Color.parseColor("#ff602a"));
        mBtvConnectBtn.setOnClickListener(mButtonClickListener);
        getBtvPairingList();
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        // Asks for the pairing list again whenever a result comes back, so the button and info
        // text reflect pairings made elsewhere.
        getBtvPairingList();
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_senior_btv_connect;
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        // Only logs the key event; nothing here marks it processed or reacts to it.
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();
        LogUtil.debug(LOGD, "onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);
    }

    private void getBtvPairingList() {

        RCUAgentUtil rcuAgentUtil = TVSManager.getInstance().getRCURequestHandler();

        // Unregisters the previous handler first so that a second call, for example from
        // onResultBundle, does not leave two handlers updating the same views.
        if (mRCUResponseHandler != null) {
            TVSManager.getInstance().removeRCUResponseHandler(mRCUResponseHandler);
        }
        mRCUResponseHandler = new Handler(message -> {
            // Replies that arrive after the fragment is detached are ignored, since getString and
            // view updates need an attached activity.
            if (this.isAdded() == false || this.getActivity() == null) {
                return false;
            }
            switch (message.what) {
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    SmartRCUAgentItem.ResponsePairingList getPairListDefaultResponse = (SmartRCUAgentItem.ResponsePairingList) message.obj;
                    List<SmartRCUAgentItem.PairingItem> itemsarraylist= new ArrayList<SmartRCUAgentItem.PairingItem>();
                    // Only a non-null reply with non-null items, ResultCode "0000" (any case) and
                    // at least one item is scanned; anything else leaves the list empty.
                    if (getPairListDefaultResponse != null && getPairListDefaultResponse.PairingItems != null && getPairListDefaultResponse.ResultCode != null && getPairListDefaultResponse.ResultCode.equalsIgnoreCase("0000") && getPairListDefaultResponse.PairingItems.size() != 0) {
                        LogUtil.debug(LOGD, "mGetPairingListResponse: " + getPairListDefaultResponse + ", resultCode: " + getPairListDefaultResponse.ResultCode + ", size : " + getPairListDefaultResponse.PairingItems.size());
                        for(SmartRCUAgentItem.PairingItem pairingItem : getPairListDefaultResponse.PairingItems) {
                            // Only entries whose ServiceType is "B" (any case) count as connected.
                            // If the reply is valid but has no "B" entry, the disconnected layout
                            // below is applied.
                            if ("B".equalsIgnoreCase(pairingItem.ServiceType)) {
                                itemsarraylist.add(pairingItem);

                                // Connected layout: the button becomes 169dp wide with a 119.5dp
                                // left margin. It is reapplied for each "B" entry with the same
                                // result.
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBtvConnectBtn.getLayoutParams();
                                layoutParams.width = AndroidUtil.changeDP2Pixel(169);

                                layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(119.5f);
                                mBtvConnectBtn.setLayoutParams(layoutParams);

                                mBtvConnectBtn.setText(getString(R.string.f_setting_senior_connect_success));
                                mBtvConnectInfo.setText(getString(R.string.f_setting_senior_btv_connected));
                                mBtvConnectInfo.setTextColor(Color.parseColor("#2a87ff"));
                            }
                        }
                    }
                    // For example, a "0000" reply whose only item has ServiceType "A", or a null
                    // reply, leaves the list empty. The button is then set to 125.5dp wide with a
                    // 141.5dp left margin, and the disconnected texts are shown.
                    if (itemsarraylist.isEmpty()) {
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mBtvConnectBtn.getLayoutParams();
                        layoutParams2.width = AndroidUtil.changeDP2Pixel(125.5f);

                        layoutParams2.leftMargin = AndroidUtil.changeDP2Pixel(141.5f);
                        mBtvConnectBtn.setLayoutParams(layoutParams2);

                        mBtvConnectBtn.setText(getString(R.string.f_setting_senior_connect));
                        mBtvConnectInfo.setText(getString(R.string.f_setting_senior_btv_disconnected));
                        mBtvConnectInfo.setTextColor(Color.parseColor("#ff602a"));
                    }
                    break;

                default:
                    break;
            }

            // Reports every message as handled once the fragment is attached, including message
            // types not matched above.
            return true;
        });

        // Registered before the request is sent so the reply has a receiver when it arrives.
        TVSManager.getInstance().addRCUResponseHandler(mRCUResponseHandler);

        if (rcuAgentUtil != null) {
            // When TVSManager has no request handler, nothing is sent and the screen keeps
            // whatever state it last showed.
            rcuAgentUtil.sendEmptyMessage(TVSManager.REQUEST_GET_PAIRING_LIST);
        }
    }

    private View.OnClickListener mButtonClickListener = view -> {
        this.sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT));

    };

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy() called");
        super.onDestroy();
        TVSManager.getInstance().removeRCUResponseHandler(mRCUResponseHandler);
    }

    @Override
    public void onShowFragment() {
        LogUtil.info(LOGD, "onShowFragment() called");

        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info(LOGD, "onHideFragment() called");

        super.onHideFragment();
    }

}
