/*
 * Shows a full-screen popup with two two-button choices, each stored as "1" for the left button or
 * "0" for the right. On start the fragment registers a response Handler with the TVSManager and
 * asks for the pairing list. Each paired item whose ServiceType is "O" triggers a request for its
 * stored agreement, which sets the starting buttons. Button clicks change only the mCur* fields.
 * Confirm sends them as an update request, and a "0000" reply shows a toast and closes the popup.
 * Back closes the popup without sending anything.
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

public class SettingOksusuConnectSelectOption extends PopupFragment implements KeyEventObservable.KeyEventObserver {

    private static final String LOGD = "SettingOksusuConnectSelectOption";


    /**
     * Values match the codes handled in initRadioLayout, where "" is treated the same as "1".
     */
    public static final String OPTION_AGREE = "1";
    public static final String OPTION_DISAGREE = "0";
    public static final String OPTION_REMOVE = "";

    /**
     * Working choices for the two button pairs: clicks overwrite them and updateAgreement sends
     * them. They default to "1" (left) until a reply says otherwise.
     */
    private String mCurPurchaseList = "1";
    private String mCurUnLimitedVod = "1";


    /**
     * Created in createRCUHandler and registered with TVSManager in init. removeHandler clears and
     * unregisters it.
     */
    private Handler mRCUResponseHandler = null;
    private boolean mIsResumed = true;


    /**
     * Last values received from the agreement reply, with null mapped to "1". They are kept apart
     * from mCur*, which clicks overwrite.
     */
    private String mRecvPurchaseList = "1";
    private String mRecvUnLimitedVod = "1";


    private SmartRCUAgentItem.ResponseAgreement mResponseAgreement;

    private TVSManager mTVSManager;


    private ConstraintLayout mOptionRootLayout;


    private SmartRCUAgentItem.ResponseUpdateAgreement mResponseUpdateAgreement;

    /**
     * Set by every pairing-list reply. The confirm button checks it before it sends an update.
     */
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;

    /**
     * Item with ServiceType "O" from the latest pairing-list reply. If several items match, the
     * last one stays here.
     */
    private SmartRCUAgentItem.PairingItem mOksusuPairingItem;

    private ArrayList<SmartRCUAgentItem.PairingItem> mOksusuPairingList;

    private ConstraintLayout       mRootView;

    private DarkModeButton detailButton;

    private DarkModeButton bottomConfirmButton;

    private Activity mActivity;


    private DarkModeRadioButton autoReadLeftBtn;
    private DarkModeRadioButton autoReadRightBtn;

    private DarkModeButton eternalPermissionLeftBtn;
    private DarkModeButton eternalPermissionRightBtn;

    /**
     * Android attribute ids for the enabled, focused and selected view states.
     */
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;


    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_oksusu_connect_select_option;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before initLayout, so the pairing-list request goes out before the buttons are
        // looked up. The response callback later touches those buttons.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        if (mActivity == null){
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        init();
        initLayout();
    }

    private void init(){
        LogUtil.info(LOGD, "init() called.");

        mIsResumed = true;
        // Only Back key-down events are delivered to onKeyEvent. The observer is removed in
        // onDestroy.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);


        mTVSManager = TVSManager.getInstance();

        // The handler must exist before it is registered. It must be registered before
        // checkPairingList sends the request, or the reply has no receiver here.
        createRCUHandler();

        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        checkPairingList();

    }

    private void initLayout() {

        mRootView = (ConstraintLayout) findViewById(R.id.oksusu_connect_option_root_layout);
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        detailButton = (DarkModeButton) findViewById(R.id.oksusu_connect_option_detail_button);
        bottomConfirmButton = (DarkModeButton) findViewById(R.id.oksusu_connect_option_bottom_confirm_button);
        autoReadLeftBtn = (DarkModeRadioButton) findViewById(R.id.oksusu_connect_option_auto_read_left_button_layout);
        autoReadRightBtn = (DarkModeRadioButton) findViewById(R.id.oksusu_connect_option_auto_read_right_button_layout);
        eternalPermissionLeftBtn = (DarkModeButton) findViewById(R.id.oksusu_connect_option_eternal_permission_left_button_layout);
        eternalPermissionRightBtn = (DarkModeButton) findViewById(R.id.oksusu_connect_option_eternal_permission_right_button_layout);

        // Button labels are set in code instead of in the layout.
        autoReadLeftBtn.setText("설정함");
        autoReadRightBtn.setText("설정 안함");
        eternalPermissionLeftBtn.setText("동의함");
        eternalPermissionRightBtn.setText("동의 안함");


        autoReadLeftBtn.setOnClickListener(mRadioClickListener);
        autoReadRightBtn.setOnClickListener(mRadioClickListener);
        eternalPermissionLeftBtn.setOnClickListener(mRadioClickListener);
        eternalPermissionRightBtn.setOnClickListener(mRadioClickListener);

        autoReadLeftBtn.setOnFocusChangeListener(mOnFocusChangeListener);
        autoReadRightBtn.setOnFocusChangeListener(mOnFocusChangeListener);
        eternalPermissionLeftBtn.setOnFocusChangeListener(mOnFocusChangeListener);
        eternalPermissionRightBtn.setOnFocusChangeListener(mOnFocusChangeListener);


        detailButton.setText("상세보기");
        bottomConfirmButton.setText("확인");
        detailButton.setFocusableInTouchMode(true);


        bottomConfirmButton.setOnClickListener(mBottomOnclickListener);
        detailButton.setOnClickListener(mDetailOnClickListener);

        // At this point no button has been given focus by this method, so the bring-to-front
        // usually happens only through the focus listener.
        if (autoReadLeftBtn.hasFocus()) {
            autoReadLeftBtn.bringToFront();
        }
        // Initial focus goes to the confirm button, so pressing OK right away sends the current
        // choices.
        bottomConfirmButton.requestFocus();
    }


    private void checkPairingList() {
        LogUtil.debug(LOGD, "checkPairingList() called");
        // The reply comes back through mRCUResponseHandler as REQUEST_GET_PAIRING_LIST, and each
        // matching item leads to checkInitOption.
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }


    /**
     * Wraps the single item in a fresh list, since the agreement request takes a list as
     * message.obj. The reply arrives as REQUEST_AGREEMENT.
     */
    private void checkInitOption(SmartRCUAgentItem.PairingItem item){
        LogUtil.debug(LOGD, "checkOption() called");
        mOksusuPairingList = new ArrayList<>();
        mOksusuPairingList.add(item);
        Message message;
        // The message is obtained from the RCU request handler itself, so sendRCURequest(Message)
        // delivers it to that same handler.
        message = mTVSManager.getRCURequestHandler().obtainMessage();
        message.what = TVSManager.REQUEST_AGREEMENT;
        message.obj = mOksusuPairingList;
        sendRCURequest(message);
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    /**
     * Maps the stored codes to button states. For purchaseList, "" or "1" selects left and "0"
     * selects right; any other value matches no case and leaves the buttons as they were. For
     * unLimitedVod, "1" or "" selects left and anything else selects right. Example: ("0", null)
     * gives mCurUnLimitedVod "1", so the auto-read pair shows right and the permission pair shows
     * left.
     */
    private void initRadioLayout(String purchaseList, String unLimitedVod) {
        LogUtil.debug(LOGD, "initRadioLayout() called.");

        // A null code counts as "1", the left choice, for both the working and the received copy.
        mCurPurchaseList = (purchaseList != null) ? purchaseList : "1";
        mRecvPurchaseList = (purchaseList == null) ? "1" : purchaseList;

        mCurUnLimitedVod = (unLimitedVod != null) ? unLimitedVod : "1";
        mRecvUnLimitedVod = (unLimitedVod == null) ? "1" : unLimitedVod;

        LogUtil.info(LOGD, "initRadioLayout() mCurPurchaseList: "+ mCurPurchaseList+", mCurUnLimitedVod : " +mCurUnLimitedVod);

        switch (mCurPurchaseList) {
            case "":
                if (mCurUnLimitedVod.equalsIgnoreCase("1")
                        || mCurUnLimitedVod.equalsIgnoreCase("")){
                    autoReadLeftBtn.setSelected(true);
                    autoReadRightBtn.setSelected(false);
                    eternalPermissionLeftBtn.setSelected(true);
                    eternalPermissionRightBtn.setSelected(false);
                }else{
                    autoReadLeftBtn.setSelected(true);
                    autoReadRightBtn.setSelected(false);
                    eternalPermissionLeftBtn.setSelected(false);
                    eternalPermissionRightBtn.setSelected(true);
                }
                break;
            case "1":
                if (mCurUnLimitedVod.equalsIgnoreCase("1")
                        || mCurUnLimitedVod.equalsIgnoreCase("")){
                    autoReadLeftBtn.setSelected(true);
                    autoReadRightBtn.setSelected(false);
                    eternalPermissionLeftBtn.setSelected(true);
                    eternalPermissionRightBtn.setSelected(false);
                }else{
                    autoReadLeftBtn.setSelected(true);
                    autoReadRightBtn.setSelected(false);
                    eternalPermissionLeftBtn.setSelected(false);
                    eternalPermissionRightBtn.setSelected(true);
                }
                break;
            case "0":
                if (mCurUnLimitedVod.equalsIgnoreCase("1")
                        || mCurUnLimitedVod.equalsIgnoreCase("")){
                    autoReadLeftBtn.setSelected(false);
                    autoReadRightBtn.setSelected(true);
                    eternalPermissionLeftBtn.setSelected(true);
                    eternalPermissionRightBtn.setSelected(false);
                }else{
                    autoReadLeftBtn.setSelected(false);
                    autoReadRightBtn.setSelected(true);
                    eternalPermissionLeftBtn.setSelected(false);
                    eternalPermissionRightBtn.setSelected(true);
                }
                break;
        }
    }


    /**
     * Sends the current mCur* choices for the given item. The reply comes back as
     * REQUEST_UPDATE_AGREEMENT and is handled in createRCUHandler.
     */
    private void updateAgreement(SmartRCUAgentItem.PairingItem item) {
        mOksusuPairingList = new ArrayList<>();
        mOksusuPairingList.add(item);
        LogUtil.debug(LOGD, "updateAgreement() called");

        Message message;
        message = mTVSManager.getRCURequestHandler().obtainMessage();
        message.what = TVSManager.REQUEST_UPDATE_AGREEMENT;
        message.obj = mOksusuPairingList;
        // Each string code is turned into an int with 1 as the fallback argument, so a "0" choice
        // travels as arg1 or arg2.
        message.arg1 = AndroidUtil.getIntValue(mCurPurchaseList, 1);   //purchase list
        message.arg2 = AndroidUtil.getIntValue(mCurUnLimitedVod, 1);   //unlimited vod
        sendRCURequest(message);
    }


    /**
     * Confirm is allowed only after a pairing-list reply with code "0000". Otherwise the user gets
     * an error toast and nothing is sent.
     */
    private View.OnClickListener mBottomOnclickListener = view -> {
        switch (view.getId()) {
            case R.id.oksusu_connect_option_bottom_confirm_button:
                // The check looks only at the pairing-list result code, not at whether an item
                // with ServiceType "O" was found.
                if (mResponsePairingListResponse != null && mResponsePairingListResponse.ResultCode != null && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                    updateAgreement(mOksusuPairingItem);
                } else {
                    LogUtil.debug(LOGD, "mResponsePairingListResponse" + mResponsePairingListResponse);
                    if (isAdded()){
                        if (mActivity != null) {
                            AndroidUtil.showErrorToast(mActivity, "일시적인 오류로 ‘시청 관련 선택 동의 설정’을 변경할 수 없습니다.\n잠시 후 다시 시도해 주세요");
                        }
                    }
                }
                break;
        }
    };

    /**
     * Opens the detailed agreement popup through a TransitionBundle. The current choices stay in
     * this fragment.
     */
    private View.OnClickListener mDetailOnClickListener = view -> {
        sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DETAIL_AGREEMENT));
    };


    /**
     * Bringing the focused button to the front lets it draw above overlapping siblings in the
     * layout.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = ((view, b) -> {
        if (b) {
            view.bringToFront();
        }
    });


    /**
     * Each pair acts as one radio group: picking a side clears the other side and stores "1" for
     * left or "0" for right. Nothing is sent until confirm.
     */
    private View.OnClickListener mRadioClickListener = view -> {
        switch (view.getId()) {
            case R.id.oksusu_connect_option_auto_read_left_button_layout:
                autoReadLeftBtn.setSelected(true);
                autoReadRightBtn.setSelected(false);
                mCurPurchaseList = "1";
                break;
            case R.id.oksusu_connect_option_auto_read_right_button_layout:
                autoReadLeftBtn.setSelected(false);
                autoReadRightBtn.setSelected(true);
                mCurPurchaseList = "0";
                break;
            case R.id.oksusu_connect_option_eternal_permission_left_button_layout:
                eternalPermissionLeftBtn.setSelected(true);
                eternalPermissionRightBtn.setSelected(false);
                mCurUnLimitedVod = "1";
                break;
            case R.id.oksusu_connect_option_eternal_permission_right_button_layout:
                eternalPermissionLeftBtn.setSelected(false);
                eternalPermissionRightBtn.setSelected(true);
                mCurUnLimitedVod = "0";
                break;
        }
    };


    /**
     * Sends a bare request code with no payload. If the manager or its request handler is missing,
     * it logs and drops the request.
     */
    private void sendRCURequest(int requestCode) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }
        RCUAgentUtil AgentUtil = mTVSManager.getRCURequestHandler();
        if (AgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        } else {
            LogUtil.debug(LOGD, "requestCode=" + requestCode);
            AgentUtil.sendEmptyMessage(requestCode);
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
        }
    }


    /**
     * Same guards as the int overload, for a prepared Message that carries payload and args.
     */
    private void sendRCURequest(Message message) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }
        RCUAgentUtil AgentUtil = mTVSManager.getRCURequestHandler();
        if (AgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        } else {
            LogUtil.debug(LOGD, "requestCode = " + message.what + ", AgentUtil : " + AgentUtil);
            AgentUtil.sendMessage(message);
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
        }
    }


    /**
     * Replies arrive as messages whose what is the original request code and whose obj is the
     * response item. The Handler(Callback) constructor binds to the current thread's Looper, which
     * in onActivityCreated is the main thread, so the button updates below run there.
     */
    public void createRCUHandler() {
        mRCUResponseHandler = new Handler(msg -> {
            // Replies that arrive after the fragment has detached are ignored. Returning false
            // leaves the message to the Handler's own handleMessage.
            if (isAdded() && getActivity() != null) {

                switch (msg.what) {
                    case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                        }
                        // falls through to the agreement update handling
                    case TVSManager.REQUEST_UPDATE_AGREEMENT:
                        // Through the fall-through, a domain-status reply is acted on only when
                        // its obj is also a ResponseUpdateAgreement.
                        if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponseUpdateAgreement) {
                            mResponseUpdateAgreement = (SmartRCUAgentItem.ResponseUpdateAgreement) msg.obj;
                            if (mResponseUpdateAgreement != null && mResponseUpdateAgreement.ResultCode != null && mResponseUpdateAgreement.ResultCode.equalsIgnoreCase("0000")) {
                                LogUtil.debug(LOGD, "mResponseUpdateAgreement" + mResponseUpdateAgreement.toString());
                                if (isAdded()){
                                    if (mActivity != null) {
                                        AndroidUtil.showToast(mActivity, "시청 관련 선택 동의 설정이 변경되었어요.");
                                    }
                                }
                                //성공 토스트 메세지 띄우고 종료
                                removeHandler();
                                ResultBundle resultBundle = new ResultBundle();
                                resultBundle.putBoolean("OPTION_SETTING_SUCCESS", true);
                                onFinish(resultBundle);
                            } else {
                                LogUtil.debug(LOGD, "mResponseUpdateAgreement" + mResponseUpdateAgreement.toString());
                                if (isAdded()){
                                    if (mActivity != null) {
                                        AndroidUtil.showErrorToast(mActivity, "일시적인 오류로 ‘시청 관련 선택 동의 설정’을 변경할 수 없습니다.\n잠시 후 다시 시도해 주세요");
                                    }
                                }
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_UPDATE_AGREEMENT failed");
                        }

                        break;
                    case TVSManager.REQUEST_AGREEMENT:
                        // On "0000" the stored codes drive initRadioLayout. Code "1018" resets
                        // everything to left/"1", and any other code leaves the screen unchanged.
                        if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponseAgreement) {
                            mResponseAgreement = (SmartRCUAgentItem.ResponseAgreement) msg.obj;
                            LogUtil.debug(LOGD, "mResponseAgreement : " + ((mResponseAgreement == null) ? " null" : mResponseAgreement));
                            // A reply without a code matches neither branch and changes nothing.
                            if (mResponseAgreement != null && "0000".equalsIgnoreCase(mResponseAgreement.ResultCode)) {
                                LogUtil.debug(LOGD, "mResponseAgreement : " + mResponseAgreement.toString());
                                initRadioLayout(mResponseAgreement.PurchaseList, mResponseAgreement.UnlimitedVod);
                            } else if (mResponseAgreement != null && "1018".equalsIgnoreCase(mResponseAgreement.ResultCode)){
                                // 1018: no stored agreement yet, fall back to the defaults
                                autoReadLeftBtn.setSelected(true);
                                autoReadRightBtn.setSelected(false);
                                eternalPermissionLeftBtn.setSelected(true);
                                eternalPermissionRightBtn.setSelected(false);
                                mCurPurchaseList = "1";
                                mCurUnLimitedVod = "1";
                                mRecvPurchaseList = "1";
                                mRecvUnLimitedVod = "1";
                                autoReadLeftBtn.bringToFront();
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_AGREEMENT failed");
                        }
                        break;

                    case TVSManager.REQUEST_GET_PAIRING_LIST:
                        // The whole reply is kept even when its code is not "0000", and the
                        // confirm button checks that code later.
                        if (msg.obj != null && msg.obj instanceof SmartRCUAgentItem.ResponsePairingList) {
                            mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                            LogUtil.debug(LOGD, "mResponsePairingListResponse : " + mResponsePairingListResponse);
                            String serviceType;
                            if (mResponsePairingListResponse != null && mResponsePairingListResponse.PairingItems != null
                                    && mResponsePairingListResponse.ResultCode != null
                                    && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                                // Each item with ServiceType "O" sends its own agreement request,
                                // so more than one match means more than one reply.
                                for (SmartRCUAgentItem.PairingItem item : mResponsePairingListResponse.PairingItems) {
                                    serviceType = item.ServiceType;
                                    if ("O".equalsIgnoreCase(serviceType)) {
                                        mOksusuPairingItem = item;
                                        checkInitOption(mOksusuPairingItem);
                                    }
                                }
                            }
                        } else {
                            LogUtil.error(LOGD, "REQUEST_GET_PAIRING_LIST failed");
                        }

                        break;
                    default:
                        break;
                }
                // true marks the message as consumed by this callback.
                return true;
            }
            return false;
        });
    }



    /**
     * Clears pending messages and callbacks of this handler, then unregisters it. It is called on
     * successful update, on Back and in onDestroy, so it can run more than once.
     */
    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }


    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * The result bundle reports SUCCESS true even though no update was sent.
     */
    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        boolean		alreadyProcess	=	bundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType	=	bundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyAction	=	bundle.getKeyAction();

        if (!alreadyProcess)
        {
            // The type and action are checked again here, even though the observer was registered
            // only for Back key-down.
            if (keyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && keyAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN))
            {
                // Marking the bundle as processed keeps other observers from handling the same
                // Back press.
                bundle.setAlreadyProcess(true);
                removeHandler();

                //성공
                ResultBundle resultBundle = new ResultBundle();
                resultBundle.putBoolean("SUCCESS", true);
                onFinish(resultBundle);
            }
        }
    }

    @Override
    public boolean isFullUi()
    {
        return true;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // No agreement update is sent here: only confirm sends the choices, and Back leaves them
        // unsent.
        KeyEventObservable.getInstance().removeObserver(this);
        // mIsResumed is set true in init and false here.
        mIsResumed = false;
        removeHandler();
        // With the manager cleared, any later sendRCURequest call logs and returns without
        // sending.
        mTVSManager = null;
    }


}
