/*
 * Builds a full-screen confirmation panel with two dark-mode buttons and reports the user's choice
 * through eventListener. The constructor inflates the layout and looks up the buttons, then
 * attaches the shared click and key listeners, then sends a page-show event to
 * NewMenuNaviSendManager. A click on either button, or a BACK key press, ends the panel the same
 * way: it makes a call on STBGlobal, builds a ResultBundle with
 * DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK set to true, and passes it to
 * eventListener.finish(ResultBundle). The owner must call setEventListener to receive that result,
 * and may call requestFocusAtBtn to put focus on the left button.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.tv.R;

public class NuguAgreeView extends ConstraintLayout {

    private final static String LOGD = "NLUAgreeView";

    /**
     * Receiver of the panel's result and may stay null; every exit path still makes its STBGlobal
     * call but then reports nothing.
     */
    private eventListener mEventListener;

    /**
     * Activity used as the inflater's context and passed to showNUGUAppConnect when the left
     * button is clicked.
     */
    private MainActivity mMainActivity;
    private View mRootLayout;

    private DarkModeButton mAppConnectBtn;
    private DarkModeButton mCancelBtn;

    /**
     * This view calls only the finish(ResultBundle) overload; finish() is never called here.
     */
    public interface eventListener {
        void finish();
        void finish(ResultBundle resultBundle);
    }

    public void setEventListener(eventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public NuguAgreeView(MainActivity activity) {
        super(activity);
        LogUtil.debug(LOGD, "NLUAgreeView create");
        // init must run before initResource, because initResource attaches listeners to the
        // buttons that init looks up; swapping them would dereference null fields.
        this.mMainActivity = activity;

        // 화면 구성
        init();

        // 버튼 등 리소스
        initResource();
        //Page 표출 로그
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        // One page-show event is sent for each constructed view.
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTV_NUGU_AGREEMENT_AGREEMENT_CONFIRM)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTV_NUGU_AGREEMENT_AGREEMENT_CONFIRM);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);

    }

    private void init() {
        LogUtil.debug(LOGD, "NLUAgreeView init()");
        // The tag is the log name, so the view can be found again with findViewWithTag.
        setTag(LOGD);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // info 화면
        mRootLayout = LayoutInflater.from(mMainActivity).inflate(com.evtavik.google.tv.R.layout.f_nlu_popup_full_service_agree,this,true);

        // 앱 연동 및 실행
        mAppConnectBtn = mRootLayout.findViewById(R.id.popup_general_dark_left_button);
        // 취소 버튼
        mCancelBtn = mRootLayout.findViewById(R.id.popup_general_dark_right_button);

        // BOOT 화면이 떠 있으면 배경을 검게 변경
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        if (mainActivity != null) {
            UIControlManager uiControlManager = UIControlManager.getInstance(mainActivity);
            if (uiControlManager != null && uiControlManager.isExistFragment(TransitionBundle.eFragmentType.BOOT)) {
                mRootLayout.setBackgroundColor(Color.parseColor("#000000"));
            }
        }

        // focus 설정
        FocusSetter.setTargetView(mAppConnectBtn)
                .setDfView(mAppConnectBtn)
                .setUfView(mAppConnectBtn)
                .setRfView(mCancelBtn)
                .setLfView(mAppConnectBtn);
        FocusSetter.setTargetView(mCancelBtn)
                .setDfView(mCancelBtn)
                .setUfView(mCancelBtn)
                .setRfView(mCancelBtn)
                .setLfView(mAppConnectBtn);

    }

    private void initResource() {
        mAppConnectBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
        mAppConnectBtn.setOnKeyListener(onKeyListener);
        mCancelBtn.setOnKeyListener(onKeyListener);
    }

    /**
     * Moves focus to the left button; nothing in this class calls it, so the owner decides when
     * the panel takes focus.
     */
    public void requestFocusAtBtn() {
        LogUtil.info(LOGD, "requestFocusAtBtn() called.");
        mAppConnectBtn.requestFocus();
    }

    /**
     * The buttons are told apart by view id; the two branches differ only in the STBGlobal call,
     * and both report the same true result.
     */
    private View.OnClickListener onClickListener = v -> {
        int viewID = v.getId();
        LogUtil.info(LOGD, "onClick() called. viewID : " + viewID);

        if (viewID == R.id.popup_general_dark_left_button) {
            // NUGU 앱 연동 화면 표시
            STBGlobal.getInstance().showNUGUAppConnect(mMainActivity);

            // NUGU 앱 연동 확인
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);

            if (mEventListener != null) {
                mEventListener.finish(resultBundle);
            }

        } else if (viewID == R.id.popup_general_dark_right_button) {
            // The right button starts the app directly instead of showing the connect screen, yet
            // sends the same result as the left button.
            STBGlobal.getInstance().startNUGUApp();

            // NUGU 앱 연동 확인
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);

            if (mEventListener != null) {
                mEventListener.finish(resultBundle);
            }
        }
    };

    // back만 처리
    private OnKeyListener onKeyListener = (v, keyCode, event) -> {
        boolean result = false;
        int action = event.getAction();
        int viewId = v.getId();

        // A code the main key table does not know comes back as null or NONE and is retried
        // against the pad table; only a null after both lookups takes the first branch, and NONE
        // falls through with false.
        KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);
        if (type == null || type == KeyEventBundle.eKeyEventType.NONE) {
            type = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        if (type == null) {
            // 정의된 keycode 가 없음.
            result = false;

        } else if (action == KeyEvent.ACTION_DOWN && type == KeyEventBundle.eKeyEventType.BACK) {
            // 키 Down
            result = true;

            // Same exit as the right button: start the app, then report true.
            STBGlobal.getInstance().startNUGUApp();

            // NUGU 앱 연동 확인
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);

            if (mEventListener != null) {
                mEventListener.finish(resultBundle);
            }
        }
        return result;
    };
}
