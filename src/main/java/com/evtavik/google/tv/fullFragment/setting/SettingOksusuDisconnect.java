/*
 * Shows a confirmation popup for removing one paired connection and carries out the removal. init
 * reads the caller type from the transition bundle. For "oksusu" and "SmartHome" it asks
 * TVSManager's request handler for the pairing list. For "kidsapp" and "b_tv" it takes the item
 * from the bundle, and "b_tv" also looks up a matching profile id. A Handler registered with
 * TVSManager receives the list and unpairing responses, fills the id text, and finishes the popup
 * with a ResultBundle flagged DISCONNECT_SUCCESS, FAILED or CANCEL. Each onFinish call here is
 * preceded by removeHandler, so the shared manager stops delivering responses to a closing popup.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.BACK;
import static com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction.KEY_DOWN;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem.PairingItem;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem.ResponsePairingList;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem.ResponseUnPairing;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.KeyEventObservable.KeyEventObserver;
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_113;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002.profileItem;

import java.util.ArrayList;

/**
 * @brief 설정 - 연결 관리 - oksusu 연결 - 연결 해제 팝업 Fragment
 */
public class SettingOksusuDisconnect extends PopupFragment implements KeyEventObserver {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static final String LOGD = "SettingOksusuDisconnect";

    /**
     * Key under which a caller places the PairingItem in the transition bundle; it is read only
     * for the "kidsapp" and "b_tv" types.
     */
    public static final String DISCONNECT_DATA_KEY = "DISCONNECT_DATA";

    private Activity mActivity;

    private TextView mDisconnectTitle;      // 연결해제 타이틀
    private TextView mMiddleGuideText;
    private TextView mIdText;           //  유저 id 텍스트

    private DarkModeButton mLeftButton;     // 취소버튼
    private DarkModeButton mRightButton;    // 해제 버튼

    private TVSManager mTVSManager;

    /**
     * Created in createRCUHandler and registered with TVSManager in init; removeHandler
     * unregisters it and drops its queued messages.
     */
    private Handler mRCUResponseHandler = null;

    private ConstraintLayout mRootView;

    /**
     * One-element list built by requestUnPairing and sent as the message payload; it is reset to
     * null when an unpairing response of the expected type arrives.
     */
    private ArrayList<PairingItem> mUnPairingList = null;
    private ResponseUnPairing mResponseUnPairing;
    /**
     * The connection to remove. It comes either from the bundle or from the first matching entry
     * of the fetched pairing list, and setIdText, initLayout and requestUnPairing all read it.
     */
    private PairingItem mUnpairingItem;
    /**
     * Caller type read from the bundle in init; every switch in this class branches on it.
     */
    private String mBeforeUiType;
    /**
     * Profile id whose pair_id matches the item, found only for "b_tv"; when it stays empty, the
     * confirm click falls back to the RCU unpairing message.
     */
    private String mProfileId;


    /**
     * init must run before initLayout, because initLayout switches on mBeforeUiType and reads
     * mUnpairingItem, both of which init sets.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mActivity may stay null; setIdText, closeFragmentListFailed and the response paths check
        // it before showing toasts or reading resources.
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        // Subscribes to BACK key-down events for onKeyEvent; onDestroy removes this observer.
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

        mTVSManager = TVSManager.getInstance();
        // The handler is created before it is registered, and registered before any list request
        // below, so the list response has somewhere to arrive.
        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);
        TransitionBundle bundle = getTransitionBundle();

        if (bundle != null) {
            mBeforeUiType = bundle.getString("DATA_STRING_BEFORE_TYPE");
        }
        // For "oksusu" and "SmartHome" the item is not in the bundle, so the list is requested and
        // the handler picks the item asynchronously; the null guard skips the request when an item
        // is already set.
        switch (mBeforeUiType) {
            case "oksusu":
                if (mUnpairingItem == null) {
                    sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
                }
                break;
            case "kidsapp":
                // For "kidsapp" the item comes straight from the bundle and no list request is
                // made.
                mUnpairingItem = (PairingItem) getTransitionBundle().getObject(DISCONNECT_DATA_KEY);
                LogUtil.info(LOGD, "mUnpairingItem : " + mUnpairingItem);
                break;
            case "SmartHome":
                if (mUnpairingItem == null) {
                    sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
                }
                break;
            case "b_tv":
                mUnpairingItem = (PairingItem) getTransitionBundle().getObject(DISCONNECT_DATA_KEY);
                LogUtil.info(LOGD, "mUnpairingItem : " + mUnpairingItem);

                // E.P 프로필 ID 확인
                ArrayList<profileItem> pList = ProfileManager.Instance.getProfileInfo().profiles;
                // Scans every profile for one whose pair_id equals the item's PairingID, ignoring
                // case. The loop does not break, so the last match wins. Any exception thrown
                // during the scan leaves mProfileId as set so far.
                if (pList != null && pList.size() > 0) {
                    try {
                        for (profileItem item : pList) {
                            if (item != null && item.pair_id != null && item.pair_id.equalsIgnoreCase(mUnpairingItem.PairingID)) {
                                LogUtil.debug(LOGD, "mUnpairingItem profile profile_id : " + item.profile_id);
                                mProfileId = item.profile_id;
                            }
                        }
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
                break;
        }
    }

    private void initLayout() {
        // 연결해제 타이틀
        mRootView = (ConstraintLayout) findViewById(R.id.pairing_disconnect_root_layout);

        // All views are looked up in the layout given by getViewResourceID.
        mDisconnectTitle = (TextView) findViewById(R.id.pairing_disconnect_title);
        mMiddleGuideText = (TextView) findViewById(R.id.pairing_disconnect_middle_textview);

        mIdText = (TextView) findViewById(R.id.pairing_disconnect_textview_id);

        // 해제, 취소 버튼
        mLeftButton = (DarkModeButton) findViewById(R.id.pairing_disconnect_left_button);
        mRightButton = (DarkModeButton) findViewById(R.id.pairing_disconnect_right_button);

        // The background colour comes from STBGlobal rather than from the layout.
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // 팝업 타이틀 & ID
        setIdText();

        // setIdText has already filled the id from ServiceType; for "kidsapp" and "b_tv" this
        // switch then overwrites it. For list-fetched types the item is usually still null here,
        // so setIdText returned early and the handler calls it again once the list arrives.
        switch (mBeforeUiType) {
            case "oksusu":
                mDisconnectTitle.setText("oksusu 연결 해제");
                mMiddleGuideText.setText("선택하신 oksusu 계정의 연결을 해제하시겠어요?");
                break;
            case "kidsapp":
                String userName = mUnpairingItem.UserName;

                // A name made only of digits and at least 4 long is cut to its last four
                // characters: "01012345678" becomes "5678". Names with other characters, or
                // shorter ones, are shown as they are. The isEmpty check keeps an empty name,
                // which the regex would also accept, out of substring.
                if (!TextUtils.isEmpty(userName)&&userName.matches("^[0-9]*$") && userName.length() >= 4) {
                    userName = userName.substring(userName.length() - 4, userName.length());
                }

                mIdText.setText(userName);
                mDisconnectTitle.setText("ZEM 연결 해제");
                mMiddleGuideText.setText("선택한 번호의 ZEM 연결을 해제하시겠어요?");
                break;
            case "SmartHome":
                mDisconnectTitle.setText("NUGU 스마트홈 연결 해제");
                mMiddleGuideText.setText("선택하신 NUGU 스마트홈 계정의 연결을 해제하시겠어요?");
                break;
            case "b_tv":
                // The "b_tv" name is shown unmasked.
                String btvUserName = mUnpairingItem.UserName;
                mIdText.setText(btvUserName);
                mDisconnectTitle.setText("모바일 B tv 연결 해제");
                mMiddleGuideText.setText("선택한 기기의 B tv 연결을 해제하시겠어요?");
                break;
            default:
            //do nothing
        }
        mRightButton.setText("해제");
        mLeftButton.setText(getResources().getString(R.string.popup_btn_cancel));


        // 해제, 취소버튼 포커스 설정
        mRightButton.setFocusableInTouchMode(true);
        // Both buttons are made focusable in touch mode as well, so either can hold focus whatever
        // the input mode.
        mLeftButton.setFocusableInTouchMode(true);

        // Listener
        mRightButton.setOnClickListener(mDisconnectOnClickListener);    // 해제 버튼
        mLeftButton.setOnClickListener(mCancelOnClickListener);            // 취소 버튼
    }

    // RCU 응답 처리 (154: 페어링 목록, 155: 개별 페어링 해제)
    private void createRCUHandler() {
        // Without an explicit Looper, the Handler uses the looper of the thread that creates it,
        // which is the thread running onActivityCreated. Responses that arrive after the popup is
        // detached are dropped by the first check.
        mRCUResponseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return false;
                }

                switch (msg.what) {
                    case TVSManager.REQUEST_GET_PAIRING_LIST:
                        // Any payload that is not a ResponsePairingList, including null, ends in
                        // closeFragmentListFailed.
                        if (msg.obj != null && msg.obj instanceof ResponsePairingList) {
                            ResponsePairingList getPairingListResponse = (ResponsePairingList) msg.obj;
                            if (getPairingListResponse == null || getPairingListResponse.PairingItems == null) {
                                closeFragmentListFailed();
                                return true;
                            }

                            // The ResultCode must equal "0000", ignoring case, and the list must
                            // hold at least one item; otherwise the popup closes as failed.
                            if (getPairingListResponse.ResultCode == null ||
                                    !getPairingListResponse.ResultCode.equalsIgnoreCase("0000") ||
                                    getPairingListResponse.PairingItems.size() == 0) {
                                closeFragmentListFailed();
                                return true;
                            }

                            LogUtil.debug(LOGD, "mGetPairingListResponse all : " + getPairingListResponse + "  size : " +
                                    getPairingListResponse.PairingItems.size());

                            // Takes the first item whose ServiceType is "O" for "oksusu" or "S"
                            // for "SmartHome"; the inner break leaves only the for loop. For list
                            // [B, O, O] the second entry is chosen. Other types pick nothing here.
                            switch (mBeforeUiType) {
                                case "oksusu":
                                    for (PairingItem item : getPairingListResponse.PairingItems) {
                                        if ("O".equalsIgnoreCase(item.ServiceType)) {
                                            LogUtil.debug(LOGD, "mGetPairingListResponse Oksusu : " + getPairingListResponse + "  size : " +
                                                    getPairingListResponse.PairingItems.size());
                                            mUnpairingItem = item;
                                            break;
                                        }
                                    }
                                    break;
                                case "SmartHome":
                                    for (PairingItem item : getPairingListResponse.PairingItems) {
                                        if ("S".equalsIgnoreCase(item.ServiceType)) {
                                            LogUtil.debug(LOGD, "mGetPairingListResponse SmartHome : " + getPairingListResponse + "  size : " +
                                                    getPairingListResponse.PairingItems.size());
                                            mUnpairingItem = item;
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    break;

                            }

                            // A list that has items but none of the wanted service type also ends
                            // as a failure.
                            if (mUnpairingItem != null) {
                                setIdText();
                            } else {
                                closeFragmentListFailed();
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_GET_PAIRING_LIST failed");
                            closeFragmentListFailed();
                        }
                        break;
                    // Both branches below handle the same response. The "b_tv" branch keeps it in
                    // a local, while the other stores it in mResponseUnPairing and picks the toast
                    // by type.
                    case TVSManager.REQUEST_UNPAIRING_INDIVIDUAL:
                        if ("b_tv".equalsIgnoreCase(mBeforeUiType)) {
                            // A payload of another type is only logged; the popup stays open and
                            // the handler stays registered.
                            if (msg.obj != null && msg.obj instanceof ResponseUnPairing) {
                                ResponseUnPairing response = (ResponseUnPairing) msg.obj;
                                mUnPairingList = null;
                                LogUtil.debug(LOGD, "mResponseUnPairing" + (response != null ? response : " null"));
                                // On a missing or non-"0000" ResultCode the handler is
                                // unregistered before the failure close, which shows the common
                                // error toast and finishes with FAILED.
                                if (response == null
                                        || response.ResultCode == null
                                        || !response.ResultCode.equalsIgnoreCase("0000")) {
                                    removeHandler();
                                    closeFragmentListFailed();
                                    break;
                                }

                                removeHandler();
                                // The handler is already unregistered at this point, so a detached
                                // popup simply stops without toast or result.
                                if (mActivity == null || !isAdded()) {
                                    break;
                                }
                                switch (mBeforeUiType) {
                                    case "b_tv":
                                        AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_btv_disconnect_success));
                                        break;
                                }
                                // The caller learns of the removal through the DISCONNECT_SUCCESS
                                // flag.
                                ResultBundle resultBundle = new ResultBundle();
                                resultBundle.putBoolean("DISCONNECT_SUCCESS", true);
                                onFinish(resultBundle);

                            } else {
                                LogUtil.error(LOGD, "REQUEST_UNPAIRING_INDIVIDUAL failed");
                            }
                        } else {
                            if (msg.obj != null && msg.obj instanceof ResponseUnPairing) {
                                // The response is kept in the field only on this branch.
                                mResponseUnPairing = (ResponseUnPairing) msg.obj;
                                mUnPairingList = null;
                                LogUtil.debug(LOGD, "mResponseUnPairing" + (mResponseUnPairing != null ? mResponseUnPairing : " null"));
                                if (mResponseUnPairing == null
                                        || mResponseUnPairing.ResultCode == null
                                        || !mResponseUnPairing.ResultCode.equalsIgnoreCase("0000")) {
                                    removeHandler();
                                    closeFragmentListFailed();
                                    break;
                                }

                                removeHandler();
                                if (mActivity == null || !isAdded()) {
                                    break;
                                }
                                switch (mBeforeUiType) {
                                    case "oksusu":
                                        AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_oksusu_disconnect_success));
                                        break;
                                    case "kidsapp":
                                        AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_kidsapp_disconnect_success));
                                        break;
                                    case "SmartHome":
                                        AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_smarthome_disconnect_success));
                                        break;
                                    case "b_tv":
                                        AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_btv_disconnect_success));
                                        break;
                                }
                                ResultBundle resultBundle = new ResultBundle();
                                resultBundle.putBoolean("DISCONNECT_SUCCESS", true);
                                onFinish(resultBundle);
                            } else {
                                LogUtil.error(LOGD, "REQUEST_UNPAIRING_INDIVIDUAL failed");
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * @brief RCU Response Handler를 제거합니다.
     */
    private void removeHandler() {
        // removeCallbacksAndMessages(null) discards anything still queued for this handler, so a
        // response posted just before removal is not processed afterwards. The null checks let
        // this run after the cancel listener has cleared mTVSManager, in which case only the queue
        // is cleared.
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }

        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the handler and releases the manager and the key observer when the fragment
        // is destroyed.
        removeHandler();
        mTVSManager = null;

        KeyEventObservable.getInstance().removeObserver(this);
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
        // Layout that provides every view id looked up in initLayout.
        return R.layout.f_oksusu_disconnect;
    }

    /**
     * @param requestCode 메시지 요청 번호
     * @brief RCUAgentUtil로 메시지 요청.
     */
    private void sendRCURequest(final int requestCode) {
        // When the manager has been cleared or has no request handler, the request is dropped with
        // only a log line, and no response will reach mRCUResponseHandler.
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil AgentUtil = mTVSManager.getRCURequestHandler();
        if (AgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode=" + requestCode);
        // Only the request code is sent; the reply comes back to mRCUResponseHandler with the same
        // what value.
        AgentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * @param message 메시지
     * @brief RCUAgentUtil로 메시지 요청.
     */
    private void sendRCURequest(Message message) {
        // Same guards as the code-only overload, but sends a prepared Message so that its obj
        // payload travels with it.
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil AgentUtil = mTVSManager.getRCURequestHandler();
        if (AgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }
        LogUtil.debug(LOGD, "requestCode = " + message.what + ", AgentUtil : " + AgentUtil);
        AgentUtil.sendMessage(message);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**************************************************
     * request
     ***************************************************/
    private void requestUnPairing() {
        LogUtil.debug(LOGD, "requestUnPairing() called.");

        // Wraps the single item in a list, the payload form the individual unpairing request
        // takes.
        this.mUnPairingList = new ArrayList<>();
        this.mUnPairingList.add(this.mUnpairingItem);

        // obtainMessage on the request handler targets the message at that handler; sendRCURequest
        // then queues it there. The reply comes back to mRCUResponseHandler as
        // REQUEST_UNPAIRING_INDIVIDUAL.
        Message message = mTVSManager.getRCURequestHandler().obtainMessage();
        message.what = TVSManager.REQUEST_UNPAIRING_INDIVIDUAL;
        message.obj = mUnPairingList;
        sendRCURequest(message);
    }

    // B tv
    private void requestUnPairingBtv() {
        LogUtil.debug(LOGD, "requestUnPairingBtv() called. : " + mProfileId);
        this.mUnPairingList = new ArrayList<>();

        // The removal goes to the server by profile and set-top id rather than through the RCU
        // message path.
        RequestPROF_113 requestPROF113 = new RequestPROF_113();
        requestPROF113.profile_id = mProfileId;
        requestPROF113.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        requestPROF113.with_pair_sys = "Y";

        // F. 페어링 해지 요청
        requestPROF113.option_key = "F";

        // onResponse treats any reply, including a null DTO, as success. removeHandler is still
        // needed because the RCU handler registered in init remains attached to TVSManager.
        ServerRequest.INSTANCE.request(requestPROF113, new ServerResponse() {
            @Override
            public void onResponse(@org.jetbrains.annotations.Nullable BaseResponseDto baseResponseDto) {
                LogUtil.debug(LOGD, "requestUnPairingBtv onResponse called");
                removeHandler();
                if (mActivity == null || !isAdded()) {
                    return;
                }

                AndroidUtil.showToast(mActivity, getResources().getString(R.string.f_setting_pairing_btv_disconnect_success));
                ResultBundle resultBundle = new ResultBundle();
                resultBundle.putBoolean("DISCONNECT_SUCCESS", true);
                onFinish(resultBundle);
            }

            @Override
            public void onFailure(@org.jetbrains.annotations.Nullable BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, @org.jetbrains.annotations.Nullable Throwable throwable) {
                LogUtil.debug(LOGD, "requestUnPairingBtv onFailure called");
                removeHandler();

                ResultBundle resultBundle = new ResultBundle();
                resultBundle.putBoolean("FAILED", true);
                onFinish(resultBundle);
            }
        });
    }

    /**
     * Fills mIdText from the item according to its ServiceType, and returns early when there is no
     * item or the popup is detached; that is why the list handler calls it a second time.
     */
    private void setIdText() {

        LogUtil.debug(LOGD, "setIdText() called. mUnpairingItem : " + mUnpairingItem);

        if (mUnpairingItem == null) {
            return;
        }

        if (!isAdded() || mActivity == null) {
            LogUtil.debug(LOGD, "setIdText() is not added || activity is null");
            return;
        }

        // oksusu
        if ("O".equalsIgnoreCase(mUnpairingItem.ServiceType)) {
            String oksusuId = "";
            // 사용자 이름
            if (!TextUtils.isEmpty(mUnpairingItem.UserName)) {
                oksusuId = mUnpairingItem.UserName;
            } else if (!TextUtils.isEmpty(mUnpairingItem.UserID)) {
                // 사용자 ID
                oksusuId = mUnpairingItem.UserID;
            }

            mIdText.setText(oksusuId);

        } else if ("B".equalsIgnoreCase(mUnpairingItem.ServiceType)) {
            // B tv
            String deviceName = mUnpairingItem.UserName;
            mIdText.setText(deviceName);

        } else if ("S".equalsIgnoreCase(mUnpairingItem.ServiceType)) {
            // 스마트홈
            String smartId = "";
            // 사용자 이름
            if (!TextUtils.isEmpty(mUnpairingItem.UserName)) {
                smartId = mUnpairingItem.UserName;
            } else if (!TextUtils.isEmpty(mUnpairingItem.UserID)) {
                // 사용자 ID
                smartId = mUnpairingItem.UserID;
            }
            mIdText.setText(smartId);

        } else if ("Z".equalsIgnoreCase(mUnpairingItem.ServiceType)) {
            //zem
            mIdText.setText(mUnpairingItem.UserName);
        }
    }

    @Override
    public boolean isFullUi() {
        // Tells the base popup that this fragment takes the full UI.
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");

        // Only a BACK key-down that no one has processed yet is handled. It is marked processed,
        // the handler is removed, and the popup finishes with CANCEL.
        boolean alreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType eKeyEventType = keyEventBundle.getKeyEventType();
        eKeyEventAction eKeyEventAction = keyEventBundle.getKeyAction();

        if (!alreadyProcess) {
            if (eKeyEventType.equals(BACK)) {
                if (eKeyEventAction.equals(KEY_DOWN)) {
                    keyEventBundle.setAlreadyProcess(true);
                    // BACK
                    removeHandler();

                    ResultBundle cancelBundle = new ResultBundle();
                    cancelBundle.putBoolean("CANCEL", true);
                    onFinish(cancelBundle);
                }
            }
        }
    }


    /********************************************************
     *
     * E.P disconnect 처리
     *
     *********************************************************/
    private View.OnClickListener mDisconnectOnClickListener = view -> {

        //Mobile B tv 연결해제 BI 추가
        if (mBeforeUiType.equalsIgnoreCase("b_tv")) {

            // For "b_tv", a click event with category "해제" is sent to the menu navigation manager
            // before the removal request.
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory("해제");

            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RELEASE_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT)
                    .setActionBody(actionBody);

            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // With a matched profile id the server request is used; otherwise "b_tv" falls back to
            // the same RCU individual unpairing used by the other types.
            if (TextUtils.isEmpty(mProfileId)) {
                requestUnPairing();
            } else {
                requestUnPairingBtv();
            }
        } else {
            requestUnPairing();
        }


    };

    /********************************************************
     *
     * E.P 취소 처리
     *
     *********************************************************/
    private View.OnClickListener mCancelOnClickListener = view -> {
        // Clearing mTVSManager makes any later sendRCURequest return early; the popup then
        // finishes with CANCEL.
        removeHandler();    // 핸들러 해제
        mTVSManager = null;
        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putBoolean("CANCEL", true);
        onFinish(resultBundle);

        // For "b_tv" the cancel click event, with category "취소", is sent after onFinish.
        if (mBeforeUiType.equalsIgnoreCase("b_tv")) {
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory("취소");

            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RELEASE_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT)
                    .setActionBody(actionBody);

            NewMenuNaviSendManager.getInstance().processEvent(builder);
        }
    };

    /**
     * Shared by list and unpairing failures. When the popup is detached it returns before
     * removeHandler, so the handler stays registered until onDestroy removes it.
     */
    private void closeFragmentListFailed() {
        LogUtil.info(LOGD, "closeFragmentListFailed() called");

        if (!isAdded() || mActivity == null) {
            LogUtil.debug(LOGD, "closeFragmentListFailed() is not added || activity is null");
            return;
        }

        // The common error toast is shown, and the popup then finishes with FAILED. Nothing
        // happens while the popup is detached.
        AndroidUtil.showToast(mActivity, getResources().getString(R.string.error_common));
        removeHandler();    // 핸들러 해제
        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putBoolean("FAILED", true);
        onFinish(resultBundle);
    }
}
