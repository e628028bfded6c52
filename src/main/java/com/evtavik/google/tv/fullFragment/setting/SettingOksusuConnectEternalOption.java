/*
 * Shows a full-screen popup with one agree/disagree choice for unlimited VOD and saves it to the
 * RCU agent through TVSManager. On creation it registers a response Handler and asks for the
 * pairing list. For each pairing item whose ServiceType is "O" it then asks for the current
 * agreement, and the reply sets the radio buttons and the mCur/mRecv fields. The radio clicks
 * change only mCurUnLimitedVod; the confirm button sends that value together with the unchanged
 * purchase-list value for the collected pairing items. A successful update, or a BACK key-down,
 * unregisters the Handler and finishes with a success or cancel ResultBundle.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;

import java.util.ArrayList;

/**
 * 시청 관련 선택 동의 설정 팝업
 */
public class SettingOksusuConnectEternalOption extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "SettingOksusuConnectEternalOption";

    /**
     * Agreement values as strings; initRadioLayout shows the empty value as agree, and a null
     * received value becomes OPTION_AGREE.
     */
    public static final String OPTION_AGREE = "1"; // 구매목록, 무제한VOD에 대해 동의
    public static final String OPTION_DISAGREE = "0"; // 구매목록, 무제한VOD에 대해 동의하지 않음.
    public static final String OPTION_REMOVE = ""; // 구매목록, 무제한VOD 값이 없는 경우

    private Activity mActivity;
    private ConstraintLayout mRootView; // 최상단 레이어
    private DarkModeButton mConfirmButton; // 확인 버튼
    private DarkModeButton mDetailButton; // 상세 정보 보기 버튼
    private DarkModeRadioButton mEternalAgreeButton; // 왼쪽 버튼 레이아웃 (동의)
    /**
     * Changed by the radio buttons and by agreement replies; updateAgreement sends it as arg2.
     */
    private String mCurUnLimitedVod = OPTION_AGREE; // 현재 무제한 VOD 이용약관 설정 (default)
    /**
     * Never changed by the radio buttons, so the confirm step sends back whatever the agreement
     * reply set, or OPTION_REMOVE if no reply arrived.
     */
    private String mCurPurchaseList = OPTION_REMOVE; // 현재 구매목록(무료VOD) 이용약관 설정 (default)
    private TVSManager mTVSManager;
    private Handler mRCUResponseHandler = null;
    private boolean mIsResumed = true;
    private String mRecvPurchaseList = OPTION_AGREE; // 초기 구매목록 이용약관 값
    private String mRecvUnLimitedVod = OPTION_AGREE; // 초기 무제한VOD 이용약관 값
    private DarkModeRadioButton mEternalDisagreeButton;
    /**
     * Pairing items with ServiceType "O" from the last successful pairing-list reply; created in
     * the same step that assigns mResponsePairingListResponse.
     */
    private ArrayList<SmartRCUAgentItem.PairingItem> mUpdatePairingList;
    private SmartRCUAgentItem.PairingItem mUpdatePairingItem;
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;
    private SmartRCUAgentItem.ResponseAgreement mResponseAgreement;
    private SmartRCUAgentItem.ResponseUpdateAgreement mResponseUpdateAgreement;

    /**
     * A null activity is only logged, and init and layout setup still run, so later toasts are
     * guarded by their own null checks.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        init();
        initLayout();
    }

    /**
     * Fragment init
     */
    private void init() {
        LogUtil.info(LOGD, "init() called.");
        // Registers for BACK key-down only; onKeyEvent still checks type and action itself.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

        mTVSManager = TVSManager.getInstance();

        // The Handler is created and registered with TVSManager before the pairing-list request,
        // so the reply has a receiver.
        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);
        checkPairingList();
    }

    /**
     * Layout 생성 및 초기화
     */
    private void initLayout() {
        // Layout 전역 변수 바인딩 및 Color bind
        mRootView = (ConstraintLayout) findViewById(R.id.oksusu_connect_eternal_option_root_layout);
        mDetailButton = (DarkModeButton) findViewById(R.id.oksusu_connect_eternal_option_detail_button);
        mConfirmButton = (DarkModeButton) findViewById(R.id.oksusu_connect_eternal_option_confirm_button);

        // The radio "buttons" are looked up by layout ids named left/right, and
        // mRadioClickListener switches on those same ids.
        mEternalAgreeButton = (DarkModeRadioButton) findViewById(R.id.oksusu_connect_permission_left_button_layout);
        mEternalDisagreeButton = (DarkModeRadioButton) findViewById(R.id.oksusu_connect_permission_right_button_layout);

        // Both radio buttons share one focus listener that raises the focused view within its
        // parent.
        mEternalAgreeButton.setOnFocusChangeListener(mOnFocusChangeListener);
        mEternalDisagreeButton.setOnFocusChangeListener(mOnFocusChangeListener);

        mEternalAgreeButton.setOnClickListener(mRadioClickListener);
        mEternalDisagreeButton.setOnClickListener(mRadioClickListener);

        mEternalAgreeButton.setText("동의함");
        mEternalDisagreeButton.setText("동의 안 함");

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mDetailButton.setFocusableInTouchMode(true);
        mDetailButton.setOnClickListener(mBottomButtonOnClickListener);

        mConfirmButton.setOnClickListener(mBottomButtonOnClickListener);

        // Lifts the agree button above its sibling when it already holds focus at setup, matching
        // what the focus listener does on later focus changes.
        if (mEternalAgreeButton.hasFocus()) {
            mEternalAgreeButton.bringToFront();
        }
    }

    /**
     * Pairing List 체크
     */
    private void checkPairingList() {
        LogUtil.debug(LOGD, "checkPairingList() called");
        // The reply arrives in the REQUEST_GET_PAIRING_LIST case of the response Handler, which
        // starts the agreement query.
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }

    /**
     * 현재 설정 상태 요청
     */
    private void checkInitOption(ArrayList<SmartRCUAgentItem.PairingItem> items) {
        // The pairing items ride in msg.obj; the reply comes back as REQUEST_AGREEMENT.
        Message requestMsg = mTVSManager.getRCURequestHandler().obtainMessage();
        requestMsg.what = TVSManager.REQUEST_AGREEMENT;
        requestMsg.obj = items;
        sendRCURequest(requestMsg);
    }

    /**
     * 레이아웃 값 초기화
     */
    private void initRadioLayout(String purchaseList, String unLimitedVod) {
        // Both the current and the received copies default to OPTION_AGREE when the server value
        // is null; for example, null unlimited VOD gives "1" and the agree button is selected.
        mCurUnLimitedVod = unLimitedVod != null ? unLimitedVod : OPTION_AGREE;
        mRecvUnLimitedVod = unLimitedVod != null ? unLimitedVod : OPTION_AGREE;
        mCurPurchaseList = purchaseList != null ? purchaseList : OPTION_AGREE;
        mRecvPurchaseList = purchaseList != null ? purchaseList : OPTION_AGREE;

        LogUtil.debug(LOGD, "initRadioLayout() called.");
        LogUtil.info(LOGD, "initRadioLayout() mCurUnLimitedVod : " + mCurUnLimitedVod);

        // Only "1" or the empty string select agree; any other value, such as "0", selects
        // disagree.
        if (mCurUnLimitedVod.equalsIgnoreCase(OPTION_AGREE) || mCurUnLimitedVod.equalsIgnoreCase(OPTION_REMOVE)) {
            mEternalAgreeButton.setSelected(true);
            mEternalDisagreeButton.setSelected(false);
        } else {
            mEternalAgreeButton.setSelected(false);
            mEternalDisagreeButton.setSelected(true);
        }

    }

    /**
     * RCU 서버로 현재 변경한 설정을 UPDATE함
     */
    private void updateAgreement(ArrayList<SmartRCUAgentItem.PairingItem> items) {
        LogUtil.debug(LOGD, "updateAgreement() called.");

        Message updateMsg = mTVSManager.getRCURequestHandler().obtainMessage();
        updateMsg.what = TVSManager.REQUEST_UPDATE_AGREEMENT;
        updateMsg.obj = items;
        // The purchase-list value goes out in arg1 and the unlimited-VOD value in arg2, each
        // through AndroidUtil.getIntValue with 1 as its second argument.
        updateMsg.arg1 = AndroidUtil.getIntValue(mCurPurchaseList, 1);
        updateMsg.arg2 = AndroidUtil.getIntValue(mCurUnLimitedVod, 1);

        sendRCURequest(updateMsg);
    }

    /**
     * int형으로 RCU 작업을 수행함
     *
     * @param requestCode RCU Agent 요청 타입
     */
    private void sendRCURequest(int requestCode) {
        // Quietly drops the request when the manager is gone (onDestroy sets it to null) or has no
        // request handler.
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
        // Sends a bare request code with no payload; used only for the pairing-list request.
        agentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * Message형으로 RCU 작업을 수행함
     */
    private void sendRCURequest(Message msg) {
        // Same guards as the int overload, but forwards a prepared Message so obj, arg1 and arg2
        // reach the agent.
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

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_oksusu_connect_eternal_option;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    /**
     * RCU 응답 Handler 생성
     */
    public void createRCUHandler()  {
        // Replies are matched by msg.what to the request codes sent above; each branch checks that
        // msg.obj has the expected response type before casting.
        mRCUResponseHandler = new Handler(msg -> {
            // When the fragment is detached, returns false so the message counts as not handled
            // and no view or field is touched.
            if (!isAdded() || getActivity() == null) {
                return false;
            }

            switch (msg.what) {
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    if ((msg.obj != null) && (msg.obj instanceof SmartRCUAgentItem.ResponsePairingList)) {
                        mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                        mUpdatePairingList = new ArrayList<>();
                        // Only ResultCode "0000" with a non-null item list fills the list;
                        // otherwise it stays empty and the confirm button shows the error toast.
                        if ((mResponsePairingListResponse != null) && (mResponsePairingListResponse.PairingItems != null) && (mResponsePairingListResponse.ResultCode != null) && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                            for (SmartRCUAgentItem.PairingItem item : mResponsePairingListResponse.PairingItems) {
                                // ServiceType 이 "O" 인 항목만 대상
                                if ("O".equalsIgnoreCase(item.ServiceType)) {
                                    // The list grows inside the loop, so the agreement query is
                                    // sent once for each "O" item, each time with the items
                                    // gathered so far.
                                    mUpdatePairingItem = item;
                                    mUpdatePairingList.add(mUpdatePairingItem);
                                    checkInitOption(mUpdatePairingList);
                                }
                            }
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_GET_PAIRING_LIST failed");
                    }
                    break;
                case TVSManager.REQUEST_UPDATE_AGREEMENT:
                    if ((msg.obj != null) && (msg.obj instanceof SmartRCUAgentItem.ResponseUpdateAgreement)) {
                        mResponseUpdateAgreement = (SmartRCUAgentItem.ResponseUpdateAgreement) msg.obj;
                        // On "0000" the popup closes with OPTION_SETTING_SUCCESS; any other code
                        // only shows an error toast and leaves the popup open for another try.
                        if ((mResponseUpdateAgreement != null) && (mResponseUpdateAgreement.ResultCode != null) && (mResponseUpdateAgreement.ResultCode.equalsIgnoreCase("0000"))) {
                            if (isAdded() && (null != mActivity)) {
                                AndroidUtil.showToast(mActivity, "시청 관련 선택 동의 설정이 변경되었어요.");
                            }

                            // The Handler is unregistered before finishing so late replies are not
                            // handled by a closing fragment.
                            removeHandler();
                            ResultBundle updateResultBundle = new ResultBundle();
                            updateResultBundle.putBoolean("OPTION_SETTING_SUCCESS", true);
                            onFinish(updateResultBundle);
                        } else {
                            if (isAdded() && (null != mActivity)) {
                                AndroidUtil.showErrorToast(mActivity, "일시적인 오류로 ‘시청 관련 선택 동의 설정’을 변경할 수 없습니다.\n잠시 후 다시 시도해 주세요");
                            }
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_UPDATE_AGREEMENT failed");
                    }
                    break;
                case TVSManager.REQUEST_AGREEMENT:
                    if ((msg.obj != null) && (msg.obj instanceof SmartRCUAgentItem.ResponseAgreement)) {
                        mResponseAgreement = (SmartRCUAgentItem.ResponseAgreement) msg.obj;
                        // A "0000" reply loads the server values into the radio state and both
                        // field pairs.
                        if ((mResponseAgreement != null) && mResponseAgreement.ResultCode.equalsIgnoreCase("0000")) {
                            initRadioLayout(mResponseAgreement.PurchaseList, mResponseAgreement.UnlimitedVod);
                        } else if ((mResponseAgreement != null) && mResponseAgreement.ResultCode.equalsIgnoreCase("1018")) { // default값 처리
                            // ResultCode "1018" is handled as the default case: everything is
                            // reset to agree without reading the reply's values; other codes leave
                            // the state unchanged.
                            mEternalAgreeButton.setSelected(true);
                            mEternalDisagreeButton.setSelected(false);
                            mCurPurchaseList = OPTION_AGREE;
                            mCurUnLimitedVod = OPTION_AGREE;
                            mRecvPurchaseList = OPTION_AGREE;
                            mRecvUnLimitedVod = OPTION_AGREE;
                        }
                    } else {
                        LogUtil.error(LOGD, "REQUEST_AGREEMENT failed");
                    }
                    break;
                case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                    // Only logs a missing reply; this code triggers no other action here.
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                    }
                    break;
                default:
                    break;
            }
            // Every message that gets past the attachment check is reported as handled, including
            // unknown codes.
            return true;
        });
    }

    /**
     * removeHandler
     */
    private void removeHandler() {
        // Passing null removes every pending callback and message queued on this Handler.
        if (mRCUResponseHandler != null) {
            // 모든 Runnable 및 Callback 제거
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }

        // The null check matters because onDestroy clears mTVSManager just after calling this; a
        // second call after a success or BACK finish runs the same steps again.
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 이벤트 제거
        KeyEventObservable.getInstance().removeObserver(this);
        removeHandler();
        mTVSManager = null;
    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");

        // Skips events another observer already handled, and marks BACK as handled so later
        // observers skip it.
        boolean isProcessed = bundle.isAlreadyProcess(); // 현재번들을 이미 다른곳에서 처리 했는지 여부.
        KeyEventBundle.eKeyEventType nKeyEventType = bundle.getKeyEventType(); // 수신한 번들의 키값
        KeyEventObservable.eKeyEventAction nKeyEventAction = bundle.getKeyAction(); // 수신한 번들의 키 액션

        if (!isProcessed) {
            if (nKeyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && nKeyEventAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                // BACK key 인 경우 취소 결과로 종료
                bundle.setAlreadyProcess(true);
                // Handler removal comes before onFinish, as in the success path, so no reply
                // arrives after the cancel result.
                removeHandler();
                ResultBundle cancelResultBundle = new ResultBundle();
                cancelResultBundle.putBoolean("OPTION_SETTING_CANCEL", true);
                onFinish(cancelResultBundle);
            }
        }
    }

    /**
     * bringToFront reorders the view within its parent so the focused button draws above its
     * sibling.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            v.bringToFront();
        }
    };

    /**
     * Keeps exactly one button selected and records the choice only in mCurUnLimitedVod; nothing
     * is sent until the confirm button is pressed.
     */
    private View.OnClickListener mRadioClickListener = v -> {
        switch (v.getId()) {
            case R.id.oksusu_connect_permission_left_button_layout: // 동의합니다 버튼
                mEternalAgreeButton.setSelected(true);
                mEternalDisagreeButton.setSelected(false);
                mCurUnLimitedVod = OPTION_AGREE;
                break;
            case R.id.oksusu_connect_permission_right_button_layout: // 동의 안함 버튼
                mEternalDisagreeButton.setSelected(true);
                mEternalAgreeButton.setSelected(false);
                mCurUnLimitedVod = OPTION_DISAGREE;
                break;
            default:
                break;
        }
    };

    /**
     * 하단 버튼 처리. 상세 버튼은 상세 이용약관 팝업으로 이동, 확인 버튼은 현재 설정을 UPDATE함
     */
    private View.OnClickListener mBottomButtonOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.oksusu_connect_eternal_option_detail_button:
                // Opens the detailed agreement popup through a transition bundle without closing
                // this one.
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DETAIL_AGREEMENT));
                break;
            case R.id.oksusu_connect_eternal_option_confirm_button:
                // The update needs a successful pairing-list reply with at least one "O" item;
                // because mUpdatePairingList is created whenever that reply is stored, size() is
                // reached only after the list exists.
                if ((mResponsePairingListResponse != null) && (mResponsePairingListResponse.PairingItems != null) &&
                        (mResponsePairingListResponse.ResultCode != null) && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000") && mUpdatePairingList.size() > 0) {
                    updateAgreement(mUpdatePairingList);
                } else {
                    LogUtil.debug(LOGD, "mResponsePairingListResponse" + mResponsePairingListResponse);
                    if (isAdded() && null != mActivity) {
                        AndroidUtil.showErrorToast(mActivity, "일시적인 오류로 ‘시청 관련 선택 동의 설정’을 변경할 수 없습니다.\n잠시 후 다시 시도해 주세요");
                    }
                }
                break;
            default:
                break;
        }
    };
}
