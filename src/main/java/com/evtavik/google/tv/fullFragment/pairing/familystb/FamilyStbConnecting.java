/*
 * Shows the waiting screen while a connection request waits for agreement. init reads the connect
 * input and the connect-start result from the TransitionBundle, registers for back-key-down
 * events, sends a wait request carrying the result's auth_seq, and only then builds the layout.
 * The server reply arrives in mServerHandler, which opens the completed or canceled popup through
 * FamilyStbPopupManager, or shows an error toast and finishes. The back key opens the connecting
 * popup for the same auth_seq instead of leaving, and onDestroy unregisters the key observer.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInput;
import com.evtavik.google.tv.server.srps.SSMWaitAgreeInfo;
import com.evtavik.google.tv.server.srps.SSMWaitAgreeInput;

/**
 * Implements KeyEventObserver so the KeyEventObservable singleton can pass it the back-key presses
 * registered in init.
 */
public class FamilyStbConnecting extends PopupFragment implements KeyEventObservable.KeyEventObserver
{
    private static final String LOGD = "FamilyStbConnecting";

    /** Activity 객체 변수 */
    private Activity mActivity;

    /** 배경 이미지 layout */
    private ConstraintLayout mRootLayout;

    /** 설명 Text */
    private TextView mDescText;

    /** 연결 중 회색 화살표 */
    private ImageView mArrowImage;

    /** 연결중 닉네임 Text */
    private TextView mNicknameText;

    /** 연결할 단말기 정보 */
    private SSMFamilyStbConnectInput mConnectItem;

    /** 연결 시작 결과 */
    private SSMFamilyStbConnectInfo mConnectResult;

    // Handler
    private Handler mServerHandler = new Handler(new Handler.Callback()
    {
        // The result stays false on every path, so the Handler also runs its own handleMessage
        // afterwards, which does nothing here.
        @Override
        public boolean handleMessage(Message msg)
        {
            boolean result = false;
            if (msg == null)
            {
                return result;
            }
            // A reply can arrive after the fragment has been detached, and in that case the
            // message is dropped before any popup, toast or getString call is made.
            if (!isAdded())
            {
                return result;
            }
            LogUtil.debug(LOGD, "mServerHandler called. | " + msg.what);
            // Codes other than the three handled below fall to the default branch and are ignored.
            switch (msg.what)
            {
                // Wait Agree 응답
                case 57210:
                {
                    // If the object is not an SSMWaitAgreeInfo, nothing is shown and the screen
                    // stays open.
                    if (msg.obj instanceof SSMWaitAgreeInfo)
                    {
                        SSMWaitAgreeInfo info = (SSMWaitAgreeInfo) msg.obj;
                        // 상대방이 처리 중 에러
                        if ("MP-9003".equalsIgnoreCase(info.result))
                        {
                            FamilyStbPopupManager.getInstance((MainActivity)mActivity).showPopupCanceled();
                        }
                        // 변경 성공
                        else if ("OK".equalsIgnoreCase(info.result))
                        {
                            FamilyStbPopupManager.getInstance((MainActivity)mActivity).showPopupConnectCompleted();
                        }
                        // 변경 실패
                        else if ("NOK".equalsIgnoreCase(info.result))
                        {
                            // A "NOK" reply is handled the same way as "MP-9003": both open the
                            // canceled popup.
                            FamilyStbPopupManager.getInstance((MainActivity)mActivity).showPopupCanceled();
                        }
                        // 기타
                        else
                        {
                            // Fragment Life-Cycle 체크
                            if (!isAdded())
                            {
                                return result;
                            }
                            if (mActivity == null)
                            {
                                return result;
                            }
                            // filter result 오류 | 오류 PopUp
                            AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                            // Any result other than the three handled strings shows the common
                            // error toast and closes this screen.
                            onFinish();
                            return result;
                        }
                    }
                }break;
                // Wait Agree 오류
                case 57211:
                // Both error codes share one path: a common error toast, then onFinish.
                case 57212:
                {
                    LogUtil.debug(LOGD, "mServerHandler | WAIT_AGREE | ERROR");
                    // Fragment Life-Cycle 체크
                    if (!isAdded())
                    {
                        return result;
                    }
                    if (mActivity == null)
                    {
                        return result;
                    }
                    // 에러 PopUp
                    AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                    onFinish();
                    return result;
                }
                default:
                {
                }break;
            }
            return result;
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Activity Instance 객체 취득
        mActivity = getActivity();
        if (mActivity == null)
        {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        // 초기화 시작
        init();
    }

    /** 초기화 */
    private void init()
    {
        LogUtil.debug(LOGD, "init() called.");
        // 리소스 및 변수 선언 작업 필요한 경우 작업
        // Back Key 처리 Listener 추가
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK,this);
        TransitionBundle transitionBundle = getTransitionBundle();
        if (transitionBundle!=null)
        {
            Object object = transitionBundle.getObject(FamilyStbConst.DATA_DETAIL_INFO_OBJECT);
            if (object instanceof SSMFamilyStbConnectInput)
            {
                mConnectItem = (SSMFamilyStbConnectInput)object;
            }
            // The same bundle holds two separate objects: the connect input, used for the
            // nickname, and the connect-start result, used for auth_seq.
            object = transitionBundle.getObject(FamilyStbConst.DATA_CONNECT_RESULT_OBJECT);
            if (object instanceof SSMFamilyStbConnectInfo)
            {
                mConnectResult = (SSMFamilyStbConnectInfo) object;
            }
        }
        // Both objects are required. If either is missing, the screen finishes without sending a
        // request or building the layout.
        if (mConnectItem == null || mConnectResult == null)
        {
            LogUtil.debug(LOGD, "init() | mConnectItem or mConnectResult is null. onFinish()");
            onFinish();
            return;
        }
        // Wait Agree 질의
        SSMWaitAgreeInput input = new SSMWaitAgreeInput();
        // The auth_seq from the connect-start result ties this wait request to that connection
        // session; the back-key popup reuses the same value.
        input.auth_seq = mConnectResult.auth_seq;
        // WAITNG is "01" in FamilyStbConst.CONNECT_GUBUN, the opposite of CANCEL "02".
        input.gubun = FamilyStbConst.CONNECT_GUBUN.WAITNG;

        // The reply is posted to mServerHandler, whose codes decide what happens next.
        FamilyStbServer.INSTANCE.requestSenderWaiting(input, mServerHandler);
        // The layout is built only on this success path, after the request has been sent.
        initLayout();
    }

    /** UI 시작화 */
    private void initLayout()
    {
        LogUtil.debug(LOGD, "initLayout() called.");
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_connecting_root_layout);    // Background Layout
        mDescText = (TextView) findViewById(R.id.f_family_stb_connecting_desc);    // 설명문
        mArrowImage = (ImageView) findViewById(R.id.f_family_stb_connecting_connection_arrow);     // 연결 중 회색 화살표
        mNicknameText = (TextView) findViewById(R.id.f_family_stb_connecting_nickname); // 연결중 닉네임 Text

        // 가져온 Bundle 값을 기준으로 UI 셋팅 시작
        // Background 설정
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        // 연결 중 회색 화살표 설정
        Res.setBackground(mArrowImage, Res.drawable.img_stb_conection_arrow_2);
        // 대상 티셋톱 닉네임
        Res.setBackground(mNicknameText, Res.drawable.img_nickname_h_104);
        // 설명문 설정
        String desc = getString(R.string.f_setting_pairing_family_stb_connecting_desc);
        mDescText.setText(desc);

        // initLayout is called only after init's null check, so this holds on the shown path; the
        // target nickname comes from tgt_nick_nm.
        if (mConnectItem!=null)
        {
            mNicknameText.setText(mConnectItem.tgt_nick_nm);
        }
    }

    @Override
    public boolean isFullUi()
    {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle)
    {
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle)
    {
        // 현재 Fragment가 ForwardFragment인지 구분
        if (isForwardPopupFragment())
        {
            LogUtil.debug(LOGD, "onKeyEvent() is ignore. isFowardPopupFragment");
            return;
        }
        LogUtil.debug(LOGD, "onKeyEvent() called.");
        boolean isAlreadyProcessing = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyAction = keyEventBundle.getKeyAction();
        // KEY_DOWN, BACK 버튼만 처리 요구됨 (main 에서 처리)
        // 이미 처리된 key가 아니면서 BACK Key 가 입력됬으며, Down Key 입력된 경우에 처리를 한다.
        if (!isAlreadyProcessing && KeyEventBundle.eKeyEventType.BACK.equals(keyEventType) && keyAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN))
        {
            // Rather than closing the screen, a back press opens the connecting popup with the
            // current auth_seq.
            FamilyStbPopupManager.getInstance((MainActivity)mActivity).showPopupConnecting(mConnectResult.auth_seq);
            // Marking the key as processed makes observers that check isAlreadyProcess, as this
            // one does, skip it.
            keyEventBundle.setAlreadyProcess(true);
        }
    }

    @Override
    public void onDestroy()
    {
        // Without this removal, the KeyEventObservable singleton would keep a reference to this
        // fragment and send it back keys after it is destroyed.
        super.onDestroy();
        // Back Key Listener 해지
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    protected ViewGroup getRootView()
    {
        return null;
    }

    @Override
    protected int getViewResourceID()
    {
        return R.layout.f_family_stb_connecting;
    }

    @Override
    protected String getLogTag()
    {
        return null;
    }
}
