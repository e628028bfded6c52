/*
 * Drives the popups and server calls for linking one set-top box to another in a family group, and
 * routes each popup's answer back to the right action. Each show method stores what the later
 * answer will need, then opens a popup tagged with a request code from 6000 to 6004. The popup's
 * result comes back through onReceiveBundle, which switches on that code. Server results come back
 * two ways: the pairing-list request reports to mServerCallback, and the other requests post
 * messages to mServerHandler. The order of calls matters: showPopupConfirm must run before a 6002
 * answer arrives, and showPopupDisconnect before a 6004 answer, because those answers read the
 * stored fields.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.pairing.familystb.data.FamilyStbConnectItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.srps.SSMChangeUserInput;
import com.evtavik.google.tv.server.srps.SSMCheckAgreeInfo;
import com.evtavik.google.tv.server.srps.SSMCheckAgreeInput;
import com.evtavik.google.tv.server.srps.SSMCheckAuthInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyAgreeNickNameInfo;
import com.evtavik.google.tv.server.srps.SSMRecvStbItem;
import com.evtavik.google.tv.server.srps.SSMSendStbItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

/**
 * Kept as one shared instance in a static field, and extends BaseMainView so it can send
 * transition and command bundles through sendBundle.
 */
public class FamilyStbPopupManager extends BaseMainView {


    //region 멤버 변수
    private final static String LOGD = "FamilyStbPopupManager";
    /**
     * Created lazily by getInstance; no code in this class clears it, so the stored popup state
     * carries over from one flow to the next.
     */
    private static FamilyStbPopupManager mFamilyStbPopupManager = null;
    
    /**
     * Assigned at the end of the constructor by casting the controller's activity; it supplies
     * strings, toasts and the popup host.
     */
    private MainActivity mActivity = null;
    /**
     * Receives the outcome of the pairing-list request started by showFamilyStbConnect.
     */
    private ServerResponse mServerCallback = null;
    /**
     * Receives results of the receiver-confirm, change-user-info and pre-set-data requests and
     * dispatches on message.what.
     */
    private Handler mServerHandler = null;
    private FamilyStbConnectItem mConnectItem = null;
    /**
     * Typed Object because it holds either an SSMSendStbItem or an SSMRecvStbItem; it is written
     * by showPopupDisconnect and read when the 6004 answer arrives.
     */
    private Object mDisconnectItem = null;

    /**
     * Written by showPopupConfirm; its auth_seq is sent with both the agree and the cancel answer
     * to popup 6002, and a null value makes that answer show an error toast and do nothing else.
     */
    private SSMCheckAuthInfo mCheckAuthInfo = null;
    /**
     * Nickname copied from the auth info so the confirm popup title can be built once the pre-set
     * data arrives.
     */
    private String mCurNickname = null;
    private String mWaitingSeq = null;
    //endregion

    //region 생성자
    public FamilyStbPopupManager(BaseController baseControl) {
        super(baseControl);

        // Both outcomes open FAMILY_STB_SETTING, but only success attaches the response under
        // "DATA_DEVICES_INFO_OBJECT", so on failure the page opens with no device data.
        mServerCallback = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(LOGD, "onResponse()");

                // Unchecked cast: any response type other than ResponseSRPS_007 throws
                // ClassCastException here, before the transition is sent.
                ResponseSRPS_007 tempRes = (ResponseSRPS_007) baseResponseDto;

                // Screen Transfer -> Family Stb Setting Page
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_SETTING);
                transitionBundle.putObject("DATA_DEVICES_INFO_OBJECT", tempRes);

                sendBundle(transitionBundle);
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isInvalidRequest, Throwable error) {
                LogUtil.debug(LOGD, "onFailure()");

                // Screen Transfer -> Family Stb Setting Page
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_SETTING);
                sendBundle(transitionBundle);
            }
        };

        // Handler(Callback) binds to the Looper of the thread that constructs this manager, so
        // construction has to happen on a thread that has one.
        mServerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // A null message is ignored; every other path also returns false, which lets the
                // Handler's own handleMessage run after this callback.
                if(message == null) {
                    return false;
                }

                LogUtil.debug(LOGD, "mServerHandler called. | " + message.what);

                switch(message.what) {
                    // A toast appears only when result equals "OK" ignoring case and gubun is
                    // true; for example result "ok" with gubun false shows nothing, and a null or
                    // empty result fails the first test.
                    case 57213: // agree check result
                        if(message.obj instanceof SSMCheckAgreeInfo) {
                            SSMCheckAgreeInfo tempResult = (SSMCheckAgreeInfo) message.obj;

                            if(TextUtils.isEmpty(tempResult.result) == false
                                    && "OK".equalsIgnoreCase(tempResult.result)
                                    && tempResult.gubun == true) {
                                if(mActivity != null) {
                                    AndroidUtil.showToast(mActivity, mActivity.getString(R.string.f_family_stb_popup_connect_all_success_popup_title));
                                }
                            }
                        }

                        break;

                    // Both codes share one generic error toast.
                    case 57214:
                    case 57215:
                        LogUtil.debug(LOGD, "mServerHandler | CHK_AGREE | ERROR");
                        if(mActivity != null) {
                            AndroidUtil.showToast(mActivity, mActivity.getString(R.string.error_common));
                        }

                        break;

                    // Logs the page-show navigation event, then builds the confirm text from the
                    // stored nickname and the agreement text in the response.
                    case 57222: // pre-set data (agreement text) received
                        if(message.obj instanceof SSMFamilyAgreeNickNameInfo) {
                            NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                            menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_ALLOWANCE)
                                    .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
                            NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);

                            SSMFamilyAgreeNickNameInfo obj = (SSMFamilyAgreeNickNameInfo) message.obj;

                            // Falls back to an empty string when mCurNickname is null or empty, so
                            // the title is formatted with a blank name rather than the text
                            // "null".
                            String confirmNickname = "";
                            if(TextUtils.isEmpty(mCurNickname) == false) {
                                confirmNickname = mCurNickname;
                            }

                            String confirmTitle = mActivity.getString(R.string.f_family_stb_popup_confirm_popup_title, confirmNickname);
                            String confirmDesc = obj.tgt_agreement_text;
                            String confirmGuide = "";
                            String confirmBtn = mActivity.getString(R.string.f_setting_pairing_connect_stb_confirm_ok_btn_title);
                            String confirmNegative = mActivity.getString(R.string.f_setting_pairing_connect_stb_confirm_negative_btn_title);

                            // The popup is posted to the main looper so that it opens on the main
                            // thread whatever thread mServerHandler runs on. Request code 6002
                            // sends the user's answer to case 6002 in onReceiveBundle.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(() -> {
                                Popup.familyStbConfirm(mActivity, confirmTitle, confirmDesc, confirmGuide, confirmBtn, confirmNegative, 6002);
                            });
                        }

                        break;

                    // Unlinked: closing the detail shows the boxes' list again, which requests the list anew (onShowFragment)
                    case 57216:
                        CommandBundle removeBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                        removeBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_DETAIL);
                        sendBundle(removeBundle);

                        break;

                    // Both codes share the generic error toast used for the change-user-info
                    // request.
                    case 57217:
                    case 57218:
                        LogUtil.debug(LOGD, "mServerHandler | CHANGE_USER_INFO | ERROR");
                        if(mActivity != null) {
                            AndroidUtil.showToast(mActivity, mActivity.getString(R.string.error_common));
                        }

                        break;

                    // These codes are only logged; the user sees nothing.
                    case 57223:
                    case 57224:
                        LogUtil.debug(LOGD, "mServerHandler | ETC | ERROR");

                        break;
                }

                return false;
            }
        });

        // Throws ClassCastException if the controller's activity is not a MainActivity; the
        // callback and handler above read this field only when they run, which is after it has
        // been set.
        mActivity = (MainActivity) baseControl.getActivity();
    }
    //endregion

    //region Override Methods
    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // A null bundle is ignored.
        if(baseBundle == null) {
            return;
        }

        // 1. Request Code 정의 받기
        Integer requestCode;
        // The request code must be stored as an Integer under this key; for example a bundle
        // without it returns here before any popup handling.
        Object obj = baseBundle.getObject("DATA_INTEGER_POPUP_REQUEST_CODE");
        if (obj instanceof Integer) {
            requestCode = (Integer) obj;
        } else {
            return;
        }

        LogUtil.debug(LOGD, "onReceiveBundle() requestCode: " + requestCode);

        // 2. 팝업 이벤트 받아서 처리
        Object returnObj = baseBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
        LogUtil.debug(LOGD, "onReceiveBundle() popupReturn: " + returnObj);

        GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE popupReturnType;
        // A missing or unrecognised return type also ends handling, even when the request code is
        // valid.
        if(returnObj instanceof GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE) {
            popupReturnType = (GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE) returnObj;
        }
        else {
            return;
        }

        // 3. 팝업 종류별로 동작 분리 처리
        switch(requestCode) {
            // Only LEFT_TYPE acts; any other return closes the popup without changing screens.
            case 6000: // connected popup
                // Fragment change
                if(popupReturnType == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) { // 확인
                    LogUtil.info(LOGD, "onReceiveBundle() | CONNECTING | FAMILY_STB_CONNECTING Fragment remove.");

                    // The clear is sent before the transition, so FAMILY_STB_DEVICES_INFO, which
                    // is in the cleared list, is opened fresh after the old screens are removed.
                    CommandBundle removeTypeListBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);

                    ArrayList<TransitionBundle.eFragmentType> clearTypeList = new ArrayList<>();
                    clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                    clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                    clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);

                    removeTypeListBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", clearTypeList);
                    sendBundle(removeTypeListBundle);

                    // FamileStbDevicesInfoFragment(ROLE : Sender) transfer.
                    TransitionBundle devicesInfoBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
                    devicesInfoBundle.putBoolean("DATA_DEVICES_INFO_FROM_SENDER", true);
                    sendBundle(devicesInfoBundle);

                    NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                    menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_COMPLETION)
                            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AGREEMENT);
                    NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
                }

                break;

            // No button check here: any return type clears the same three screens and reopens the
            // connect screen.
            case 6001: // canceled popup
                CommandBundle removeTypeListBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);

                ArrayList<TransitionBundle.eFragmentType> clearTypeList = new ArrayList<>();
                clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                clearTypeList.add(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);

                removeTypeListBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", clearTypeList);
                sendBundle(removeTypeListBundle);

                // Transfer Familt Stb Connect Fragment
                TransitionBundle connectBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                sendBundle(connectBundle);

                break;

            case 6002: // confirm popup
                // Without stored auth info there is no auth_seq to send, so the answer becomes an
                // error toast.
                if(mCheckAuthInfo == null) {
                    if(mActivity != null) {
                        AndroidUtil.showToast(mActivity, mActivity.getString(R.string.error_common));
                    }

                    return;
                }

                // Button Check.
                if(popupReturnType == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) { // 확인
                    // 연결 요청 API 초청 (확인 플래그값 : true)
                    SSMCheckAgreeInput confirmInput = new SSMCheckAgreeInput();
                    confirmInput.auth_seq = mCheckAuthInfo.auth_seq;
                    confirmInput.pair_agree_yn = true;
                    FamilyStbServer.INSTANCE.requestReceiverConfirm(confirmInput, mServerHandler);

                    NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                    NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CONNECT);
                    menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_ALLOWANCE)
                            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON)
                            .setActionBody(actionBody)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
                    NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
                }
                else { // 취소
                    // 연결 요청 API 초청 (취소 플래그값 : false)
                    SSMCheckAgreeInput confirmInput = new SSMCheckAgreeInput();
                    confirmInput.auth_seq = mCheckAuthInfo.auth_seq;
                    confirmInput.pair_agree_yn = false;
                    FamilyStbServer.INSTANCE.requestReceiverConfirm(confirmInput, mServerHandler);

                    NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                    NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CANCEL);
                    menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_ALLOWANCE)
                            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON)
                            .setActionBody(actionBody)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
                    NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
                }

                break;

            case 6003: // connecting popup
                // Removes the connecting screen only if it currently exists; a negative answer
                // leaves the screens as they are.
                if(popupReturnType == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) { // 확인
                    UIControlManager tempControlManager = UIControlManager.getInstance(mActivity);
                    if(tempControlManager.isExistFragment(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING)) { // 연결대기 Main
                        LogUtil.info(LOGD, "onReceiveBundle() | CONNECTING | FAMILY_STB_CONNECTING Fragment remove.");

                        CommandBundle removeBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                        removeBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                        sendBundle(removeBundle);
                    }
                }

                break;
            case 6004: // 연결해제 재확인
                // isChildren is true for a sent item, and the target id and MAC come from the
                // other end of the link: recv_* for a sent item, send_* for a received one. If the
                // stored item is neither type, isChildren is false, the target fields keep their
                // defaults, and the request is still sent.
                if(popupReturnType == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) { // 확인
                    // Unlink (gubun "03"): a box that I connected is sent as the child, one connected to me as the parent
                    SSMChangeUserInput disconnectInput = new SSMChangeUserInput();
                    disconnectInput.gubun = FamilyStbConst.DEVICE_INFO_MODIFY.DISCONNECT;
                    disconnectInput.isChildren = mDisconnectItem instanceof SSMSendStbItem;
                    if(mDisconnectItem instanceof SSMSendStbItem) {
                        disconnectInput.tgt_stb_id = ((SSMSendStbItem) mDisconnectItem).recv_stb_id;
                        disconnectInput.tgt_mac_addr = ((SSMSendStbItem) mDisconnectItem).recv_mac_addr;
                    }
                    else if(mDisconnectItem instanceof SSMRecvStbItem) {
                        disconnectInput.tgt_stb_id = ((SSMRecvStbItem) mDisconnectItem).send_stb_id;
                        disconnectInput.tgt_mac_addr = ((SSMRecvStbItem) mDisconnectItem).send_mac_addr;
                    }
                    // On the success message mServerHandler closes the device detail screen; on
                    // the error messages it shows a toast.
                    FamilyStbServer.INSTANCE.requestChangeUserInfo(disconnectInput, mServerHandler);

                    NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                    NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.RELEASE);
                    menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_STATUS)
                                    .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONNECTED_STB_RELEASE)
                                    .setActionBody(actionBody)
                                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_STATUS_RELEASE);
                    NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
                }
                else { // 취소
                    // Cancelling only records the navigation event; no request is sent.
                    NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
                    NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CANCEL);
                    menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_STATUS)
                            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONNECTED_STB_RELEASE)
                            .setActionBody(actionBody)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_STATUS_RELEASE);
                    NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
                }

                break;
        }
    }
    //endregion

    //region Public Methods
    public static FamilyStbPopupManager getInstance(MainActivity activity) {
        // Lazy creation: only the first caller's activity is used, and later calls return the same
        // instance whatever activity they pass.
        if(mFamilyStbPopupManager == null) {
            mFamilyStbPopupManager = new FamilyStbPopupManager(activity);
        }

        return mFamilyStbPopupManager;
    }


    public void showFamilyStbConnect() {
        // 연결 대기 목록 페이지 진입 -> 화면 전환은 서버 응답 콜백에서 처리.
        FamilyStbServer.INSTANCE.requestPairingList(mServerCallback);
    }

    /**
     * Logs the completion page-show event, then opens a single-button popup with code 6000, whose
     * confirm answer rebuilds the device screens.
     */
    public void showPopupConnectCompleted() {
        NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
        menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_COMPLETION)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AGREEMENT);
        NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);

        // Popup Info.
        String popupTitle = mActivity.getString(R.string.f_family_stb_popup_connected_popup_title);
        String popupDesc = mActivity.getString(R.string.f_family_stb_popup_connect_success_popup_title);
        String popupGuide = mActivity.getString(R.string.f_family_stb_popup_connected_popup_guide);

        String positiveTxt = mActivity.getString(R.string.f_setting_pairing_connect_btn_confirm);

        Popup.familyStbConnected(mActivity, popupTitle, popupDesc, popupGuide, positiveTxt, 6000);
    }

    /**
     * Stores the waiting sequence, then opens a two-button popup with code 6003, whose confirm
     * answer removes the connecting screen.
     */
    public void showPopupConnecting(String waitingSeq) {
        mWaitingSeq = waitingSeq;

        // Popup Info.
        String popupTitle = mActivity.getString(R.string.f_family_stb_popup_connecting_popup_title);
        String popupDesc = mActivity.getString(R.string.f_family_stb_popup_connecting_popup_desc);
        String popupGuide = mActivity.getString(R.string.f_family_stb_popup_connecting_popup_guide);

        String positiveTxt = mActivity.getString(R.string.f_setting_pairing_connecting_btn_confirm);
        String negativeTxt = mActivity.getString(R.string.popup_btn_cancel);

        Popup.familyStbConnecting(mActivity, popupTitle, popupDesc, popupGuide, positiveTxt, negativeTxt, 6003);
    }

    /**
     * Opens the canceled popup with code 6001; any answer to it leads back to the connect screen.
     */
    public void showPopupCanceled() {
        // Popup Info.
        String popupTitle = mActivity.getString(R.string.f_family_stb_popup_canceled_popup_title);
        String popupDesc = mActivity.getString(R.string.f_family_stb_popup_canceled_popup_desc);
        String popupGuide = mActivity.getString(R.string.f_family_stb_popup_canceled_popup_guide);

        String positiveTxt = mActivity.getString(R.string.f_setting_pairing_reconnect_btn_title);
        String negativeTxt = mActivity.getString(R.string.f_setting_pairing_reconnect_btn_cancel);

        Popup.familyStbCanceled(mActivity, popupTitle, popupDesc, popupGuide, positiveTxt, negativeTxt, 6001);
    }

    public void showPopupDisconnect(Object disconnectObj) {
        // Stored so that the 6004 answer knows which link to remove.
        mDisconnectItem = disconnectObj;

        // The nickname comes from the other end of the link and stays empty for any other object
        // type; a null nick field is formatted by getString as the text "null".
        String nickname = "";
        if(disconnectObj instanceof SSMSendStbItem) {
            nickname = ((SSMSendStbItem) disconnectObj).recv_nick_nm;
        }
        else if(disconnectObj instanceof SSMRecvStbItem) {
            nickname = ((SSMRecvStbItem) disconnectObj).send_nick_nm;
        }

        // Popup Info.
        String popupTitle = mActivity.getString(R.string.f_family_stb_popup_disconnect_popup_title);
        String popupDesc = mActivity.getString(R.string.f_family_stb_popup_disconnect_popup_desc, nickname);
        String popupGuide = mActivity.getString(R.string.f_family_stb_popup_disconnect_popup_guide);
        String popupSubGuide = mActivity.getString(R.string.f_family_stb_popup_disconnect_popup_sub_guide);

        String positiveTxt = mActivity.getString(R.string.f_setting_pairing_disconnect_btn_short_title);
        String negativeTxt = mActivity.getString(R.string.f_setting_pairing_connect_btn_cancel);

        Popup.familyStbDisconnect(mActivity, popupTitle, popupDesc, popupGuide, popupSubGuide, positiveTxt, negativeTxt, 6004);
    }

    /**
     * Opens no popup itself: it stores the auth info and nickname, then requests the pre-set data,
     * and the popup opens when that data arrives in mServerHandler. The argument must be non-null
     * because nick_nm is read from it, and the fields are set before the request so the later 6002
     * answer can use auth_seq.
     */
    public void showPopupConfirm(SSMCheckAuthInfo checkAuthInfo) {
        mCheckAuthInfo = checkAuthInfo;
        mCurNickname = checkAuthInfo.nick_nm;
        FamilyStbServer.INSTANCE.requestPreSetData(mServerHandler);
    }

    //endregion
}
