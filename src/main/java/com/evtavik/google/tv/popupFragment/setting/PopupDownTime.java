/*
 * Shows a countdown popup for two cases: confirming a display resolution change (the mute and
 * setting variants) and announcing auto sleep. onActivityCreated runs init, which registers a BACK
 * key observer, reads the timer seconds, sub text, popup type and result key from the transition
 * bundle, and builds the timer through CreateTime; initLayout then fills the texts and buttons.
 * The confirm button, cancel button, BACK key and timer expiry each close the popup, and
 * resolution outcomes send a ResultBundle that carries POPUP_KEY and a CONFIRM or CANCEL RETURN.
 * mResolutionConfirmed is set by each of those paths so that onDestroyView only reverts the
 * resolution when no outcome was recorded. The timer is paused in onPause and resumed in onResume.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.BaseBundle.eBundleType;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.ResolutionView;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.PopupCallKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 경고 팝업 프레그먼트. 현재 사용 경우 - 음소거/해상도 안내 - 자동 취침 모드 안내
 */
public class PopupDownTime extends PopupFragment implements KeyEventObservable.KeyEventObserver {

    /**
     * 인자 값 중 - 타이머 유지 시간 값
     */
    public static final String DATA_INTEGER_TIMER_TIME = "DATA_INTEGER_TIMER_TIME";

    /**
     * 인자값 중 - subtext (default text)
     */
    public static final String DATA_STRING_SUB_TEXT = "DATA_STRING_SUB_TEXT";

    /**
     * 인자값 중 - 팝업이 발생되기전 resolution 값 (음소거/해상도 안내에서 사용)
     */
    public static final String DATA_INTEGER_POPUP_BEFORE_RESOLUTION = "DATA_INTEGER_POPUP_BEFORE_RESOLUTION";

    /**
     * 로그 tag
     */
    private static final String LOGD = "PopupDownTime";


    /**
     * 팝업 진입 type
     */
    public enum eDOWN_TIME_POPUP_TYPE {
        /**
         * MUTE_RESOLUTION and SETTING_RESOLUTION are both treated as resolution popups; MUTE
         * restores through setPrevDisplayResolusion, SETTING through setBeofreDisplayResolution,
         * and AUTO_SLEEP uses a fixed 60 second timer instead of mTime.
         */
        MUTE_RESOLUTION,
        SETTING_RESOLUTION,
        AUTO_SLEEP
    }

    /**
     * 1초 단위 ctimer
     */
    private CountDownTimerWithPause mActivateLifeCycleTimer;

    /**
     * 최대 대기 시간(초)
     */
    private int mTime = 0;

    /**
     * 자동 취침 팝업 종료 시각(ms)
     */
    private long mAutoSleepPopDeadTime = 0;

    /**
     * 해상도 확정/복원 처리 완료 여부
     */
    private boolean mResolutionConfirmed = false;

    /**
     * 팝업 메인 레이아웃
     */
    private ConstraintLayout mainLayout;

    /**
     * 두번째 안내 문구 뷰
     */
    private TextView mSubTextView2;

    /**
     * 첫번째 안내 문구 뷰
     */
    private TextView mSubTextView;

    /**
     * sub text
     */
    private String subText;

    /**
     * 팝업 타입
     */
    private eDOWN_TIME_POPUP_TYPE mType;

    /**
     * 확인 버튼
     */
    private DarkModeButton mConfirmBtn;

    /**
     * 취소 버튼
     */
    private DarkModeButton mCancelBtn;

    /**
     * 결과 번들에 담아 돌려줄 팝업 키
     */
    private int mResultCode;

    /**
     * 로그 tag
     * @return 로그 tag
     */
    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * 인자값에서 eDOWN_TIME_POPUP_TYPE 체크
     * @param pTransitionBundle 인자값으로 들어온 번들
     * @return pTransitionBundle 이 MUTE_RESOLUTION 또는 SETTING_RESOLUTION 인지 여부
     */
    public static boolean isBundleResolution(TransitionBundle pTransitionBundle) {
        // Only a bundle for POPUP_DOWN_TIME_RESOLUTION can qualify, and a missing POPUP_TYPE gives
        // false; the stored object is cast directly, so it must be an eDOWN_TIME_POPUP_TYPE.
        if (pTransitionBundle.getFragmentType() == eFragmentType.POPUP_DOWN_TIME_RESOLUTION) {
            Object lPopupType = pTransitionBundle.getObject("POPUP_TYPE");

            if (lPopupType != null) {
                eDOWN_TIME_POPUP_TYPE lType = (eDOWN_TIME_POPUP_TYPE) lPopupType;
                if (lType == eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION
                        || lType == eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * 생명주기 onActivityCreated 함수
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first because initLayout reads mType and subText, which init fills from
        // the bundle.
        init();
        initLayout();
    }

    /**
     * 생명주기 onResume 함수
     */
    @Override
    public void onResume() {
        super.onResume();
        // The timer is null after any outcome cancels it, so a popup that already finished never
        // resumes a countdown.
        if (mActivateLifeCycleTimer != null && mActivateLifeCycleTimer.isPaused()) {
            mActivateLifeCycleTimer.resume();
            LogUtil.debug(LOGD, " [ PopupCommon ]  onResume :: mActivateLifeCycleTimer.resume");
        }
    }

    /**
     *생명주기 onPasue 함수
     */
    @Override
    public void onPause() {
        super.onPause();

        // The pause check uses isRunning, so a timer that was already cancelled and nulled is
        // skipped.
        if (mActivateLifeCycleTimer != null && mActivateLifeCycleTimer.isRunning()) {
            mActivateLifeCycleTimer.pause();
        }
        // The BACK observer added in init is removed here, so BACK is no longer handled while the
        // popup is paused.
        KeyEventObservable.getInstance().removeObserver(eKeyEventType.BACK, this);
        LogUtil.debug(LOGD, " [ PopupCommon ]  onPause :: mActivateLifeCycleTimer.pause");
    }

    /**
     * 번들 수신 핸들러
     * @param pBaseBundle 들어온 번들
     */
    @Override
    public void onReceiveBundle(BaseBundle pBaseBundle) {
        LogUtil.info(LOGD, "onReceiveBundle() called");

        if (pBaseBundle.getBundleType() == eBundleType.TRANSITION) {
            TransitionBundle lTransitionBundle = (TransitionBundle) pBaseBundle;

            // The standard resolution is cleared for every transition bundle, before and
            // regardless of the resolution check below.
            STBAPIManager.getInstance().clearStandardResolution();
            // The timer restarts only when both the incoming bundle and this popup's own bundle
            // are resolution popups; it is rebuilt from the stored mType and mTime, so the
            // countdown starts again at its full length rather than using values from the new
            // bundle.
            if (isBundleResolution(lTransitionBundle)) {
                if (isBundleResolution(getTransitionBundle())) {
                    if (mActivateLifeCycleTimer != null) {
                        mActivateLifeCycleTimer.cancel();
                        mActivateLifeCycleTimer = null;
                    }
                    CreateTime(mType);
                }
            }
        }
    }

    /**
     * 인자값 파싱과 델리게이션 설정
     */
    private void init() {
        LogUtil.info(LOGD, "init() called");

        // Only KEY_DOWN of BACK is subscribed; onKeyEvent also checks both values before acting.
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_DOWN, eKeyEventType.BACK, this);

        // mTime is in seconds and only the resolution timer uses it; AUTO_SLEEP ignores it.
        mTime = getTransitionBundle().getInteger(DATA_INTEGER_TIMER_TIME);
        subText = getTransitionBundle().getString(DATA_STRING_SUB_TEXT);
        mType = (eDOWN_TIME_POPUP_TYPE) getTransitionBundle().getObject("POPUP_TYPE");

        // mResultCode is echoed back under POPUP_KEY in every result bundle so the caller can
        // match the reply to its request.
        mResultCode = getTransitionBundle().getInteger("POPUP_KEY");
        // The timer is built here, before any views are looked up, so its callbacks do not depend
        // on the layout.
        CreateTime(mType);
    }

    /**
     * 뷰 초기화
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called - PopupType " + mType);

        mainLayout = (ConstraintLayout) findViewById(R.id.f_popup_down_time_layout);
        mSubTextView2 = (TextView) findViewById(R.id.f_popup_down_time_sub_text2);
        mSubTextView = (TextView) findViewById(R.id.f_popup_down_time_sub_text);

        if (mType.equals(eDOWN_TIME_POPUP_TYPE.AUTO_SLEEP)) {
            mSubTextView.setVisibility(View.VISIBLE);
            mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            mSubTextView.setText("자동 취침 모드 실행");
            mSubTextView2.setText(subText);

        } else if (mType.equals(eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) || mType.equals(eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION)) {
            mSubTextView.setVisibility(View.GONE);
            // The span colours subText from its first newline up to the start of the last "이전", so
            // subText must contain both with the newline first; for "A\nB 이전" the coloured range
            // is "\nB ".
            SpannableStringBuilder ssb1 = new SpannableStringBuilder(subText);
            int start_index = ssb1.toString().indexOf("\n");
            int finish_index = ssb1.toString().lastIndexOf("이전");
            ssb1.setSpan(new ForegroundColorSpan(0xFFF5513F), start_index, finish_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The extra line is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text added beyond the span's end uncoloured.
            ssb1.append("\n");
            ssb1.append(getString(R.string.f_setting_popup_stb_setting_resolution_continue3));
            mSubTextView2.setText(ssb1, TextView.BufferType.SPANNABLE);

        } else {
            mSubTextView.setVisibility(View.VISIBLE);
            mSubTextView.setText(subText);
        }


        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_popup_down_time_confirm_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_popup_down_time_cancel_btn);

        // Both buttons share one listener that dispatches on the view id.
        mConfirmBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);

        // 해상도 설정의 경우에는 확인 버튼을 "변경"으로 표시하고 취소 버튼에 포커스
        if (mType.equals(eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) || mType.equals(eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION)) {
            // For resolution popups the default focus lands on cancel, so pressing OK without
            // moving focus takes the cancel path.
            mConfirmBtn.setText("변경");
            mCancelBtn.requestFocus();
        } else {
            mConfirmBtn.setText("확인");
        }

        mainLayout.post(() -> {
                });
    }

    /**
     * 버튼 클릭 리스너
     */
    private View.OnClickListener onClickListener = view -> {
        // Ids other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.f_popup_down_time_confirm_btn:
                confirm();
                break;
            case R.id.f_popup_down_time_cancel_btn:
                cancel();
                break;
            default:
                break;
        }
    };

    /**
     * 버튼 취소 버튼 클릭 이벤트 핸들러
     */
    private void cancel() {
        switch (mType) {
            case MUTE_RESOLUTION:
                // The flag is set before anything else so that onDestroyView skips its own restore
                // and the resolution is not reverted twice.
                mResolutionConfirmed = true;

                //타이머 닫기
                if (mActivateLifeCycleTimer != null) {
                    mActivateLifeCycleTimer.cancel();
                    mActivateLifeCycleTimer = null;
                }

                // The previous resolution is restored and shown through ResolutionView before the
                // CANCEL result is sent.
                setPrevDisplayResolusion();  //prev display resolusion 설정하고 이동

                ResultBundle lResultBundle = new ResultBundle();
                lResultBundle.putInteger("POPUP_KEY", mResultCode);
                lResultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);

                onFinish(lResultBundle);
                break;
            case SETTING_RESOLUTION:
                // SETTING_RESOLUTION cancel calls no resolution API here, and setting the flag
                // also stops onDestroyView from calling setBeofreDisplayResolution.
                mResolutionConfirmed = true;

                if (mActivateLifeCycleTimer != null) {
                    mActivateLifeCycleTimer.cancel();
                    mActivateLifeCycleTimer = null;
                }

                ResultBundle lResultBundle1 = new ResultBundle();
                lResultBundle1.putInteger("POPUP_KEY", mResultCode);
                lResultBundle1.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
                onFinish(lResultBundle1);
                break;
            case AUTO_SLEEP:
                // Cancelling auto sleep only closes the popup: no result bundle is sent and sleep
                // is not triggered.
                if (mActivateLifeCycleTimer != null) {
                    mActivateLifeCycleTimer.cancel();
                    mActivateLifeCycleTimer = null;
                }
                onFinish();
                break;
        }
    }

    /**
     * 버튼 확인 버튼 클릭 이벤트 핸들러
     */
    private void confirm() {
        switch (mType) {
            case MUTE_RESOLUTION:
            case SETTING_RESOLUTION:
                // Confirming keeps the new resolution, because the flag stops onDestroyView from
                // reverting it; the timer is still cancelled and the standard resolution cleared
                // after onFinish returns.
                mResolutionConfirmed = true;

                ResultBundle lResultBundle = new ResultBundle();
                lResultBundle.putInteger("POPUP_KEY", mResultCode);
                lResultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CONFIRM);

                onFinish(lResultBundle);

                //타이머 닫기
                if (mActivateLifeCycleTimer != null) {
                    mActivateLifeCycleTimer.cancel();
                    mActivateLifeCycleTimer = null;
                }
                STBAPIManager.getInstance().clearStandardResolution();
                LogUtil.debug(LOGD, "Resolution Timer cencel");

                break;

            case AUTO_SLEEP:
                // Confirming auto sleep closes the popup and calls sleep at once instead of
                // waiting for the 60 second countdown.
                onFinish();
                STBGlobal.getInstance().sleep();

                if (mActivateLifeCycleTimer != null) {
                    mActivateLifeCycleTimer.cancel();
                    mActivateLifeCycleTimer = null;
                }
                break;
        }
    }

    /**
     * 레이아웃 뷰 제거 함수 - 팝업 종료 관련
     */
    @Override
    public void onDestroyView() {
        // The timer is cancelled first so its onFinish cannot fire once the view is gone.
        if (mActivateLifeCycleTimer != null) {
            mActivateLifeCycleTimer.cancel();
            mActivateLifeCycleTimer = null;
        }

        // Reached without an outcome only when the popup is destroyed by some other route; the
        // resolution types then revert, while AUTO_SLEEP does nothing.
        if (!mResolutionConfirmed) {
            if (mType == eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) {
                STBAPIManager.getInstance().setBeofreDisplayResolution();
            } else if (mType == eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION) {
                setPrevDisplayResolusion();
            }
        }
        super.onDestroyView();
    }

    /**
     * 해상도 변경
     */
    private void setPrevDisplayResolusion() {
        // The API call returns the resolution it applied, and ResolutionView is shown with that
        // value.
        int pResolution = STBAPIManager.getInstance().setPrevDisplayResolusion();
        ResolutionView.showTriggerResolution(getActivity(), pResolution);
    }

    /**
     * type에 따라 1초 단위로 분기 처리
     * @param pType 이동할 type
     */
    public void CreateTime(eDOWN_TIME_POPUP_TYPE pType) {
        // Resolution types count down mTime * 1000 ms in 1000 ms steps, so mTime 10 gives 10000
        // ms; the product is int arithmetic, so it overflows for mTime above 2147483.
        switch (pType) {
            case MUTE_RESOLUTION:
            case SETTING_RESOLUTION:

                // 1초 단위 타이머 구성
                mActivateLifeCycleTimer = new CountDownTimerWithPause(mTime * 1000, 1000, true) {
                    /**
                     * CreateTime 타이머가 종료되도록 한다.
                     */
                    @Override
                    public void onFinish() {
                        LogUtil.debug(LOGD, "resolution onFinish");

                        // On expiry the field is nulled and the flag set before any restore, so
                        // onDestroyView will not revert a second time.
                        if (mActivateLifeCycleTimer != null) {
                            //타이머 닫기
                            mActivateLifeCycleTimer.cancel();
                            mActivateLifeCycleTimer = null;
                        }

                        mResolutionConfirmed = true;
                        // 음소거 안내 상태에서 타이머가 끝나면 prev resolution으로 복원시킨다.
                        if (mType == eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION) {
                            setPrevDisplayResolusion();
                        }

                        // 해상도 설정 화면에 있지 않을 경우
                        if (((MainActivity)getActivity()).getCurrentFragmentType() != eFragmentType.POPUP_DOWN_TIME_RESOLUTION) {
                            if (mType == eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) {
                                STBAPIManager.getInstance().setBeofreDisplayResolution();
                            }
                        }

                        // A timeout is reported as CANCEL, the same as the cancel button and BACK.
                        ResultBundle lResultBundle = new ResultBundle();
                        lResultBundle.putInteger("POPUP_KEY", mResultCode);
                        lResultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
                        PopupDownTime.this.onFinish(lResultBundle);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                }.create();

                LogUtil.debug(LOGD, "resolution timer create");
                break;

            case AUTO_SLEEP:
                // 1분 타이머 구성
                mActivateLifeCycleTimer = new CountDownTimerWithPause(60000, 1000, true) {

                    /**
                     * 타이머 시간 업데이트(1초 단위)
                     * @param millisUntilFinished 타이머 종료까지 남은 시간
                     */
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                        LogUtil.debug(LOGD, "autosleep onTick=" + millisUntilFinished + ", resume Time= " + format.format(new Date()) + ", deadTime="
                                + format.format(new Date(mAutoSleepPopDeadTime)));
                        // Passing the alarm deadline closes the popup without sleeping; when the
                        // deadline is still 0, any current time is at least 0, so the popup closes
                        // on the first tick.
                        if (System.currentTimeMillis() >= mAutoSleepPopDeadTime) {
                            LogUtil.debug(LOGD, "autosleep deadTime onTick=" + millisUntilFinished + ", deadtime=" + format.format(new Date(mAutoSleepPopDeadTime)));
                            // The deadline is reset to 0 before closing, so the next popup starts
                            // from 0 unless CreateTime stores a new deadline.
                            mAutoSleepPopDeadTime = 0;
                            PopupDownTime.this.onFinish();
                        }
                    }

                    /**
                     * 자동 취침 부분 번들 처리
                     */
                    @Override
                    public void onFinish() {
                        LogUtil.debug(LOGD, "autosleep onFinish");

                        // After the full 60 seconds the result is CONFIRM, the same as pressing
                        // confirm.
                        ResultBundle lResultBundle = new ResultBundle();
                        lResultBundle.putObject("POPUP_KEY", mResultCode);
                        lResultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CONFIRM);
                        // An exception from onFinish is swallowed, so sleep on the next line still
                        // runs.
                        try {
                            PopupDownTime.this.onFinish(lResultBundle);
                        } catch (Exception e) {
                        }
                        STBGlobal.getInstance().sleep();
                    }
                }.create();

                // A setting of "0" skips alarm registration and leaves mAutoSleepPopDeadTime
                // unchanged; otherwise the alarm is registered first and its deadline is read back
                // from SettingAlarmManager.
                String timeValue = STBAPIManager.getInstance().getAutoSleep();
                if (!timeValue.equalsIgnoreCase("0")) {
                    SettingAlarmManager.registAutoSleepAlarm(getActivity(), timeValue);
                    mAutoSleepPopDeadTime = SettingAlarmManager.getAlramDeadTime();
                    // This format drops seconds and is used only for the log line.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                    LogUtil.debug(LOGD, "autosleep timer create deadtime=" + format.format(new Date(mAutoSleepPopDeadTime)));
                }
                break;
        }
    }

    /**
     * 해상도 팝업에서 BACK 키 입력 시 취소로 처리한다.
     * @param pKeyEventBundle
     */
    @Override
    public void onKeyEvent(KeyEventBundle pKeyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");

        boolean pIsAlreadyProcess = pKeyEventBundle.isAlreadyProcess();
        eKeyEventType pKeyEventType = pKeyEventBundle.getKeyEventType();
        eKeyEventAction pKeyEventAction = pKeyEventBundle.getKeyAction();

        // Events already handled by another observer are ignored, and only KEY_DOWN of BACK is
        // acted on.
        if (!pIsAlreadyProcess) {
            if (pKeyEventType.equals(eKeyEventType.BACK) && pKeyEventAction.equals(eKeyEventAction.KEY_DOWN)) {
                // Only resolution popups handle BACK here; for AUTO_SLEEP the event is left
                // unmarked for other observers.
                if (mType.equals(eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION) || mType.equals(eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION)) {
                    mResolutionConfirmed = true;
                    // 음소거 안내일 경우 prev resolution 으로 복원시킨다.
                    if (mType.equals(eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION)) {
                        setPrevDisplayResolusion();
                    }
                    if (mActivateLifeCycleTimer != null) {
                        //타이머 닫기
                        mActivateLifeCycleTimer.cancel();
                        mActivateLifeCycleTimer = null;
                    }
                    // The event is marked as processed before the popup finishes, so observers
                    // that see it later skip it.
                    pKeyEventBundle.setAlreadyProcess(true);

                    ResultBundle lResultBundle = new ResultBundle();
                    lResultBundle.putInteger("POPUP_KEY", mResultCode);
                    lResultBundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
                    onFinish(lResultBundle);
                }
            }
        }
    }

    @Override
    protected int getViewResourceID() {
        // The popup is inflated from f_popup_down_time, which holds the text views and buttons
        // looked up in initLayout.
        return R.layout.f_popup_down_time;
    }

    /**
     * 별도의 루트 뷰를 사용하지 않는다.
     */
    @Override
    protected ViewGroup getRootView() {
        // Returning null means this popup supplies no root view of its own.
        return null;
    }
}
