/*
 * Sends the family-STB pairing requests from one shared enum instance. Most requests follow the
 * same steps: build a manager tied to the caller's Handler, start it, post one coded Message to
 * the manager's own handler, then destroy the manager. requestModifyDeviceInfo and
 * requestPairingList instead send their request through ServerRequest to a ServerResponse
 * listener. The enum keeps one piece of state, mTestAuthSeq. requestReceiverAuthCheck stores it
 * and requestReceiverConfirm reads it, so a confirm is only meaningful after a check.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInput;
import com.evtavik.google.tv.server.dis.GetAuthNumInput;
import com.evtavik.google.tv.server.manager.SSMDISManager;
import com.evtavik.google.tv.server.manager.SSMRPSImageManager;
import com.evtavik.google.tv.server.manager.SSMSRPSManager;
import com.evtavik.google.tv.server.rpsimage.SSMDelShareStbInput;
import com.evtavik.google.tv.server.srps.SSMChangeUserInput;
import com.evtavik.google.tv.server.srps.SSMCheckAgreeInput;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInput;
import com.evtavik.google.tv.server.srps.SSMWaitAgreeInput;
import com.evtavik.google.tv.server.srps.SSMWaitCheckAuthInput;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_006;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_007;

public enum  FamilyStbServer {

    /**
     * The single constant makes INSTANCE the one holder of mTestAuthSeq, so every caller shares
     * the same saved authSeq.
     */
    INSTANCE;

    private static final String LOGD = "FamilyStbServer";

    private MainActivity mMainActivity;
    /**
     * Written only when requestReceiverAuthCheck actually posts its message, and read by
     * requestReceiverConfirm. It is null until the first such check, and it holds only the most
     * recent authSeq.
     */
    private String mTestAuthSeq; // 컨펌 요청 시 사용할 authSeq

    public void init(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }
    /**
     * @brief 최초 접속시 받아오는 authseq 요청
     */
    public void requestReceiverAuth(Handler handler) {
        LogUtil.debug(LOGD, "requestReceiverAuth() called.");
        // A new manager is made for each call and bound to the caller's handler. The second
        // argument is a tag that differs for each request type.
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_RECEIVER_AUTH");
        manager.start();
        // The manager's handler is read only after start(). If it is null no message is posted,
        // but destroy() still runs.
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            // Only msg.what is set for this request; no input object is attached.
            msg.what = 57101;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }
    /**
     * @brief authseq 와 waittime 으로 인증 확인 요청
     */
    public void requestReceiverAuthCheck(String authSeq, String waitTime, Handler handler) {
        LogUtil.debug(LOGD, "requestReceiverAuthCheck() called. | " + authSeq);

        // A null or empty authSeq returns before any manager exists, so the caller's handler gets
        // nothing and mTestAuthSeq keeps its previous value.
        if (TextUtils.isEmpty(authSeq)) {
            return;
        }
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_RECEIVER_AUTH_CHECK");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            SSMWaitCheckAuthInput obj = new SSMWaitCheckAuthInput();
            obj.authSeq = authSeq;

            // Saved inside the non-null branch, so a check that posts nothing does not change the
            // authSeq that a later confirm will send.
            mTestAuthSeq = authSeq;

            obj.waitTime = waitTime;
            msg.what = 57102;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }
    /**
     * @brief 스마트모바일 리시버 컨펌
     */
    public void requestReceiverConfirm(SSMCheckAgreeInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestReceiverConfirm() called. | " + obj);

        // A null input returns before any manager is created or started.
        if (obj == null) {
            return;
        }
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_RECEIVER_CONFIRM");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            // Below, whatever auth_seq the caller put on obj is replaced by mTestAuthSeq. If
            // requestReceiverAuthCheck has not posted yet, the confirm carries null.
            Message msg = m_handler.obtainMessage();
            msg.what = 57105;

            // 저장해 둔 authSeq 로 덮어씀
            obj.auth_seq = mTestAuthSeq;

            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }
    /**
     * @brief IPTV 연결
     */
    public void requestSenderAuthCheck(SSMFamilyStbConnectInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestSenderAuthCheck() called. | " + obj);

        // Null input is dropped here, as in the other sender and receiver calls.
        if (obj == null) {
            return;
        }
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_SENDER_AUTH_CHECK");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 57103;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }

    /**
     * Posts code 57104 with the caller's SSMWaitAgreeInput through a new SRPS manager; a null
     * input posts nothing.
     */
    public void requestSenderWaiting(SSMWaitAgreeInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestSenderWaiting() called. | " + obj);

        if (obj == null) {
            return;
        }
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_SENDER_SENDER_WAITING");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 57104;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }
    /**
     * @brief 연결된 STB 정보 변경 (IF-SRPS-006): the handler gets 57216 on success, 57217/57218 on an error
     */
    public void requestChangeUserInfo(SSMChangeUserInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestChangeUserInfo() called. | " + obj);
        // Unlike the calls above, obj is not checked, so whatever the caller passes, null
        // included, is attached as msg.obj.
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_CHANGE_USER_INFO");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 57106;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }
    /**
     * @brief 스마트모바일 설정에 필요한 정보들 수정 (ID_UPDATE : RPS)
     */
    public void requestModifyDeviceInfo(RequestSRPS_006 request, ServerResponse responseListener) {
        // The STB id, MAC address, response format and id_update fields on the caller's request
        // are overwritten with the in-memory device values and the fixed strings "json" and "RPS".
        // The request then goes to ServerRequest, so the reply reaches responseListener rather
        // than a Handler.
        request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request.mac_addr.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();
        request.response_format.mValue = "json";
        request.id_update.mValue = "RPS";
        ServerRequest.INSTANCE.request(request, responseListener);
    }

    /**
     * @brief 페어링된 정보 요청
     */
    public void requestPairingList(ServerResponse responseListener) {
        // A fresh request carrying only this box's in-memory STB id and MAC address is handed,
        // with the listener, to ServerRequest.
        RequestSRPS_007 request = new RequestSRPS_007();
        request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request.mac_addr.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();
        ServerRequest.INSTANCE.request(request, responseListener);
    }

    /**
     * Posts code 57108 with no input object through an SRPS manager, using the same start, post
     * and destroy steps.
     */
    public void requestPreSetData(Handler handler) {
        LogUtil.debug(LOGD, "requestPreSetData() called.");
        SSMSRPSManager manager = new SSMSRPSManager(handler, LOGD + "_PRESET");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 57108;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }

    /**
     * Same steps as the SRPS calls, but through SSMDISManager with code 58101 and the caller's
     * GetAuthNumInput, which is not checked for null.
     */
    public void requestGenAuth(GetAuthNumInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestReceiverAuth() called.");
        SSMDISManager manager = new SSMDISManager(handler, LOGD + "requestGenAuth");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 58101;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }

    /**
     * Counterpart of requestGenAuth: posts code 58102 with a ConfirmAuthNumInput through a new
     * SSMDISManager.
     */
    public void requestGenConfirm(ConfirmAuthNumInput obj, Handler handler) {
        LogUtil.debug(LOGD, "requestReceiverAuth() called.");
        SSMDISManager manager = new SSMDISManager(handler, LOGD + "requestGenConfirm");
        manager.start();
        Handler m_handler = manager.getManagerHandler();
        if (m_handler != null) {
            Message msg = m_handler.obtainMessage();
            msg.what = 58102;
            msg.obj = obj;
            m_handler.sendMessage(msg);
        }
        manager.destroy();
    }

    /**
     * @brief 스마트모바일 공유 페어링 해제
     */
    public void delShareStb(String shareStbId, Handler handler) {
        LogUtil.debug(LOGD, "delShareStb() called.");
        SSMRPSImageManager manager = new SSMRPSImageManager(handler, LOGD + "delShareStb");
        manager.start();

        SSMDelShareStbInput input = new SSMDelShareStbInput();
        // With a null or empty shareStbId nothing is posted. The manager is started before this
        // check.
        if (!TextUtils.isEmpty(shareStbId)) {
            input.shareStbId = shareStbId;
            Handler m_handler = manager.getManagerHandler();
            if (m_handler != null) {
                Message msg = m_handler.obtainMessage();
                // Code 59102 goes to SSMRPSImageManager carrying only the share STB id.
                msg.what = 59102;
                msg.obj = input;
                m_handler.sendMessage(msg);
            }
            manager.destroy();
        }
    }

}
