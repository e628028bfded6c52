/*
 * Shows a full-screen confirmation with two buttons and turns the user's choice into a callback.
 * Both buttons share one key listener: OK on the cancel button takes the agreement path, while OK
 * on the ok button or BACK on either button takes the other path. The agreement path starts the
 * NUGU app, stores the agreement setting and passes a ResultBundle to backToTerm; the other path
 * calls backToTerm with no arguments.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.STBGlobal;

public class NuguDisAgreeView extends ConstraintLayout {

    private static final String LOGD = "NLUDisAgreeView";

    private Context mContext;

    private View mRootLayout;
    private View mBackGroundImg;
    private DarkModeButton mAgreeBtn;
    private DarkModeButton mCancelBtn;

    private eventListener mEventListener;
    public interface eventListener {
        void backToTerm();
        /**
         * Overload used on agreement, carrying DATA_BOOLEAN_NLU_SERVICE_AGREE; the no-argument
         * form is used otherwise.
         */
        void backToTerm(ResultBundle bundle);
    }
    public void setEventListener(eventListener listener) {
        mEventListener = listener;
    }

    public NuguDisAgreeView(Context context) {
        super(context);
        LogUtil.debug(LOGD, "NLUDisAgreeView create");
        mContext = context;

        init();
        initResource();
    }
    private void init() {
        LogUtil.debug(LOGD, "NLUDisAgreeView init()");

        setTag(LOGD);
        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT
                , ConstraintLayout.LayoutParams.MATCH_PARENT));

        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.f_nlu_popup_full_disagree, this, true);
        mBackGroundImg = mRootLayout.findViewById(R.id.f_nlu_disagree_popup_bg);
        mAgreeBtn = mRootLayout.findViewById(R.id.f_nlu_popup_disagree_ok_btn);
        mCancelBtn = mRootLayout.findViewById(R.id.f_nlu_popup_disagree_cancle_btn);

        // For each button the targets of setDfView, setUfView, setRfView and setLfView are set:
        // only the ok button's right target and the cancel button's left target lead to the other
        // button, the rest point back to the button itself, keeping focus within the pair.
        FocusSetter.setTargetView(mAgreeBtn).setDfView(mAgreeBtn).setUfView(mAgreeBtn).setRfView(mCancelBtn).setLfView(mAgreeBtn);
        FocusSetter.setTargetView(mCancelBtn).setDfView(mCancelBtn).setUfView(mCancelBtn).setRfView(mCancelBtn).setLfView(mAgreeBtn);
    }

    private void initResource() {
        LogUtil.info(LOGD,"initResource() called.");

        // One listener serves both buttons and tells them apart by view id.
        mAgreeBtn.setOnKeyListener(onKeyListener);
        mCancelBtn.setOnKeyListener(onKeyListener);
    }

    /**
     * 버튼들의 키 이벤트 리스너
     */
    private OnKeyListener onKeyListener = (viewKey, keyCode, keyEvent) -> {
        int action = keyEvent.getAction();
        int viewId = viewKey.getId();

        LogUtil.debug(LOGD, "onKey() called. viewId : " + viewId);
        KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getKeyEventType(keyCode);
        if (eventType == null || eventType == KeyEventBundle.eKeyEventType.NONE) {
            eventType = KeyEventBundle.getPadKeyEventType(keyCode);
        }
        if (eventType == null) {
            return false;
        }

        if (action == KeyEvent.ACTION_DOWN) {
            switch (eventType) {
                case OK:
                    // Any button other than the ok button, here the cancel button, takes the
                    // agreement path.
                    if (viewId == R.id.f_nlu_popup_disagree_ok_btn) {
                        showUsingConfirmFragment(false);
                    } else {
                        showUsingConfirmFragment(true);
                    }
                    return true;
                case BACK:
                    // Back from either button is handled like OK on the ok button.
                    showUsingConfirmFragment(false);
                    return true;
            }
        }
        return false;
    };

    private void showUsingConfirmFragment(boolean isAgree) {
        LogUtil.info(LOGD,"showUsingConfirmFragment() called.");

        if (isAgree) {
            LogUtil.info(LOGD,"isAgree : " + isAgree);



            //1. 동의시, NUGU 앱 실행 및 동의 설정
            STBGlobal.getInstance().startNUGUApp();
            // Like the app start above, this runs whether or not a listener is set.
            STBAPIManager.getInstance().setNUGUAgreement("0");

            //2. NLU 동의 bundle 생성
            ResultBundle resultNLUBundle = new ResultBundle();
            // isAgree is always true on this branch, so the bundle carries true.
            resultNLUBundle.putBoolean("DATA_BOOLEAN_NLU_SERVICE_AGREE", isAgree);

            if (mEventListener != null) {
                mEventListener.backToTerm(resultNLUBundle);

            }
        } else {


            // Without a listener this path has no effect at all.
            if (mEventListener != null) {
                mEventListener.backToTerm();
            }
        }
    }

    public void requestFocusAtBtn() {
        LogUtil.info(LOGD,"requestFocusAtBtn() called.");
        // Initial focus goes to the ok button, so an immediate OK press takes the non-agreement
        // path.
        mAgreeBtn.requestFocus();
    }

}
