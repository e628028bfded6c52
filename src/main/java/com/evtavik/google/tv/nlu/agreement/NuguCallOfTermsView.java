/*
 * Runs a two-step withdrawal of agreement in a full-screen panel. At first only the withdraw
 * button shows; pressing it hides that button and shows a re-check group with OK and cancel
 * buttons. OK asks the server through SCSServerUtil to turn agreement off. mResponseCallback then
 * shows a toast, and either stores the new state and calls complete, or reports an error. Cancel
 * calls finish. A page-show event is sent once, when the view is built.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB003;

public class NuguCallOfTermsView extends ConstraintLayout {

    private final static String LOGD = "NLUCallofTermsView";

    /**
     * Receives complete after a successful withdrawal and finish after cancel; a failure calls
     * neither, so the panel stays on the re-check step.
     */
    private eventListener mEventListener;

    private Context mContext;

    private DarkModeButton mAgreeWithDraw;
    /**
     * Group holding the OK and cancel buttons, hidden until the withdraw button is pressed.
     */
    private Group mReCheckView;
    private DarkModeButton mCallOfBtn;

    private DarkModeButton mCancelBtn;

    public interface eventListener {
        void complete();
        void finish();
    }

    public void setEventListener(eventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public NuguCallOfTermsView(Context context) {
        super(context);
        LogUtil.debug(LOGD, "NLUCallOfTermsView create");
        this.mContext = context;

        // 화면 구성
        init();

        // 버튼 등 리소스
        initResource();
        //Page 표출 로그
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTV_NUGU_AGREEMENT_CANCELLATION)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTV_NUGU_AGREEMENT_CANCELLATION);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
    }

    private void init() {
        LogUtil.debug(LOGD, "NLUCallOfTermsView init()");
        setTag(LOGD);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // info 화면
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.f_nlu_popup_full_callof_terms, this, true);
        View bgView = rootLayout.findViewById(R.id.f_nlu_callof_terms_popup_bg);

        mAgreeWithDraw = rootLayout.findViewById(R.id.db_nugu_agree_withdraw);
        mReCheckView = rootLayout.findViewById(R.id.gr_re_check_view);
        mCallOfBtn = rootLayout.findViewById(R.id.db_re_check_ok_btn);
        mCancelBtn = rootLayout.findViewById(R.id.db_re_check_cancel_btn);

        // Hidden from the start so that only the withdraw button can take focus first.
        mReCheckView.setVisibility(GONE);

        // Re-anchors the withdraw-button container in code: its left edge to the background view
        // and its top below the description text, with margins converted from dp. 25 / 2.0f gives
        // 12.5 dp, where integer 25 / 2 would give 12.
        ConstraintLayout layout = rootLayout.findViewById(R.id.cl_with_draw_root_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.leftToLeft = bgView.getId();
        layoutParams.topToBottom = rootLayout.findViewById(R.id.tv_with_draw_desc).getId();
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(25 / 2.0f);
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(25);
        layout.setLayoutParams(layoutParams);

        // focus 설정
        FocusSetter.setTargetView(mAgreeWithDraw)
                .setDfView(mAgreeWithDraw)
                .setUfView(mAgreeWithDraw)
                .setRfView(mAgreeWithDraw)
                .setLfView(mAgreeWithDraw);
        FocusSetter.setTargetView(mCallOfBtn)
                .setDfView(mCallOfBtn)
                .setUfView(mCallOfBtn)
                .setRfView(mCancelBtn)
                .setLfView(mCallOfBtn);
        FocusSetter.setTargetView(mCancelBtn)
                .setDfView(mCancelBtn)
                .setUfView(mCancelBtn)
                .setRfView(mCancelBtn)
                .setLfView(mCallOfBtn);

    }

    private void initResource() {
        LogUtil.info(LOGD, "initResource() called.");

        mAgreeWithDraw.setOnClickListener(onClickListener);
        mCallOfBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
    }

    public void requestFocusAtBtn() {
        LogUtil.info(LOGD, "requestFocusAtBtn() called.");
        mAgreeWithDraw.requestFocus();
    }

    /**
     * One listener serves all three buttons, told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.db_nugu_agree_withdraw: // 누구동의 철회
                    // Focus moves to OK while the withdraw button, which holds focus, is still
                    // shown; hiding it afterwards leaves focus on OK instead of letting the
                    // framework pick the next view.
                    mReCheckView.setVisibility(VISIBLE);
                    mCallOfBtn.requestFocus();
                    mAgreeWithDraw.setVisibility(GONE);
                    break;
                case R.id.db_re_check_ok_btn: // 철회 신청
                    // false requests withdrawal; the answer arrives later in mResponseCallback,
                    // and the re-check step stays on screen meanwhile.
                    SCSServerUtil.INSTANCE.requestNuguAgree(false, mResponseCallback);
                    break;
                case R.id.db_re_check_cancel_btn: // 취소
                    if (mEventListener != null) {
                        mEventListener.finish();
                    }
                    break;
            }
        }
    };

    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_OK");

            // 동의 철회 완료
            AndroidUtil.showToast(mContext, mContext.getResources().getString(R.string.f_nlu_popup_callof_terms_toast));
            // The local agreement state becomes "0" only after the server confirms, so a failed
            // request leaves the stored state untouched.
            STBAPIManager.getInstance().setNUGUAgreement("0");
            if (mEventListener != null) {
                mEventListener.complete();
            }
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean b, boolean b1, Throwable throwable) {

            // The generic error toast is shown for every failure, before any more specific popup.
            AndroidUtil.showToastDescMainSub(mContext, mContext.getString(R.string.f_nlu_popup_using_confirm_error_toast_main), mContext.getString(R.string.f_nlu_popup_using_confirm_error_toast_sub));

            // 통신 에러 발생 시 에러 팝업 노출
            if (baseResponseDto instanceof ResponseSCS_STB003) {
                if (b) {
                    ResponseSCS_STB003 responseDto = (ResponseSCS_STB003) baseResponseDto;
                    HttpGwErrorCheck.showGwErrorMessage(mContext, responseDto.result, responseDto.reason);
                }
            }

            // A null body is logged as a device-side error, and any other body as a server-side
            // error.
            if (baseResponseDto == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_DEVICE_ERROR");
            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_SERVER_ERROR");
            }
        }
    };
}
