/*
 * Collects a four-step code for leaving kids mode, either as a PIN typed into an auth view or as
 * four D-pad presses on a wheel image. setUi must run first: it inflates one of two layouts, binds
 * the children, wires the listeners and stores the input type that most later methods branch on.
 * setInputParams then places the children centered or toward the right. A finished code goes to
 * InputListener.verity, and the caller answers a wrong code with showErrorUi, which counts down
 * the remaining tries and, once they run out, hides or disables the input and focuses the reset
 * button. The reset button opens a browser popup through MainActivity.processBundle, clears the
 * input state with resetUi and hands the input view to the listener's setLastFocusView.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.url.ServerUrl;

/**
 * <pre>
 * desc   : [Tablet], [Kids] 키즈 설정 진입 View
 * </pre>
 */
public class KidsExitView extends ConstraintLayout {

    /**
     * Tag passed to every LogUtil call in this view.
     */
    private final String LOGD = "KidsExitView";

    private Context mContext;

    private final int PATTERN_WHEEL_DELAY = 85;
    /**
     * The title, the info line and the error texts are bound in setUi for both input types.
     * mErrorOver is shown once tries run out; mErrorNotice and mErrorCount are shown while tries
     * remain.
     */
    private TextView mTitle;
    private TextView mInfo;
    private TextView mErrorOver;
    private TextView mErrorNotice;
    private TextView mErrorCount;
    private TextView mResetInfo;

    /**
     * Assigned at the end of setUi. setInputParams, showErrorUi, resetUi, setFocus and the reset
     * click all branch on it, so none of them should run before setUi.
     */
    private KidsExitData.InputType mAuthType;

    /**
     * inflate with a non-null root attaches the layout to that root and returns the root itself,
     * so this field refers to this view.
     */
    private View mRootView;

    // Pattern
    private View mPatternImg;
    /**
     * The progress layout and its four segments are bound only in pattern mode and stay null for
     * PIN input.
     */
    private LinearLayout mProgressLayout;
    private View mFirstProgress;
    private View mSecondProgress;
    private View mThirdProgress;
    private View mFourthProgress;

    // PIN
    private KidsAuthView mAuthView;

    private KidsShadowButton mResetBtn;

    /**
     * Holds one digit per pattern press, up to four, for example "1134". restoreComponent empties
     * it.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder();

    /**
     * Index i holds the image for progress segment i+1. The selected images go in the gradient
     * array and the idle images in the gray array; both are filled only by setPatternUi.
     */
    private Drawable[] mGradientDrawableArray = new Drawable[4];
    private Drawable[] mGrayDrawableArray = new Drawable[4];

    private InputListener mInputListener;

    /**
     * Pattern presses since the last clear, from 0 to 4. A fifth arrow press is ignored until
     * restoreComponent sets it back to 0.
     */
    private int mInputCount = 0;
    /**
     * Tries left before lockout. showErrorUi reads it and then decrements it; resetUi and a
     * non-retry restoreComponent set it back to 5.
     */
    private int mExcessCount = 5;

    /**
     * Only stores the context used for inflation and resources. No layout exists until setUi is
     * called.
     */
    public KidsExitView(Context context) {
        super(context);
        mContext = context;
    }

    public KidsExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 해당 View의 Layout및 각각의 뷰 셋팅,
     * @param type : 입력 타입 PIN or Pattern
     */
    public void setUi(KidsExitData.InputType type) {
        LogUtil.info(LOGD,  "setUi(), type : ["+type+"]");

        // The input type picks between the pattern layout and the PIN layout. The rest of setUi
        // binds IDs that depend on that choice.
        int layResId = KidsExitData.isPattern(type) ? R.layout.f_kids_pattern_layout : R.layout.f_kids_number_layout;

        mRootView = LayoutInflater.from(mContext).inflate(layResId, this);

        // MATCH_CONSTRAINT sizes with all four edges tied to the parent let the inflated content
        // fill whatever space this view gets.
        LayoutParams params = new Constraints.LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT);
        params.topToTop = LayoutParams.PARENT_ID;
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;

        // mRootView is this view, so these params apply to the view itself as a child of its own
        // ConstraintLayout parent.
        mRootView.setLayoutParams(params) ;

        // 공통
        mTitle = mRootView.findViewById(R.id.kids_exit_title);
        mInfo = mRootView.findViewById(R.id.kids_exit_info);
        mErrorOver = mRootView.findViewById(R.id.kids_exit_input_error_over_text);
        mErrorNotice = mRootView.findViewById(R.id.kids_exit_input_error_notice_text);
        mErrorCount = mRootView.findViewById(R.id.kids_exit_input_error_count_text);
        mResetInfo = mRootView.findViewById(R.id.kids_reset_info);
        mResetBtn = mRootView.findViewById(R.id.kids_exit_reset_btn);
        // The reset button is wired in both modes. In pattern mode it stays hidden until
        // showErrorUi reports a lockout.
        mResetBtn.setOnClickListener(BtnClickListner);

        // 개별
        if(KidsExitData.isPattern(type)) {
            mPatternImg = mRootView.findViewById(R.id.kids_exit_pattern_img);
            mProgressLayout = mRootView.findViewById(R.id.kids_exit_pattern_input_progress_layout);
            // The segment images are looked up inside the progress layout, not from the root.
            mFirstProgress = mProgressLayout.findViewById(R.id.f_pattern_first_progress_img);
            mSecondProgress = mProgressLayout.findViewById(R.id.f_pattern_second_progress_img);
            mThirdProgress = mProgressLayout.findViewById(R.id.f_pattern_third_progress_img);
            mFourthProgress = mProgressLayout.findViewById(R.id.f_pattern_fourth_progress_img);
            setPatternUi();
        } else {
            mAuthView = mRootView.findViewById(R.id.kids_exit_auth_view);
            setNumberUi();
        }

        // Set only after the type-specific setup. setPatternUi and setNumberUi do not read this
        // field.
        mAuthType = type;
    }

    /**
     * 인풋 뷰의 파라미터 셋팅 및 화면 센터,우측 처리
     * @param isCenter : 화면중앙 여부
     */
    public void setInputParams(boolean isCenter) {
        if(KidsExitData.isPattern(mAuthType))
            patternInput(isCenter);
        else
            numberInput(isCenter);
    }

    /**
     *  PIN 뷰 파라미터 셋팅
     * @param isCenter : 화면중앙 여부
     */
    private void numberInput(boolean isCenter) {

        // Each cast assumes the child's parent in the inflated layout is a ConstraintLayout; any
        // other parent type would throw ClassCastException here.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        ConstraintLayout.LayoutParams infoParams = (ConstraintLayout.LayoutParams) mInfo.getLayoutParams();
        ConstraintLayout.LayoutParams authViewParams = (ConstraintLayout.LayoutParams) mAuthView.getLayoutParams();
        ConstraintLayout.LayoutParams resetInfoParams = (ConstraintLayout.LayoutParams) mResetInfo.getLayoutParams();
        ConstraintLayout.LayoutParams resetBtnParams = (ConstraintLayout.LayoutParams) mResetBtn.getLayoutParams();
        ConstraintLayout.LayoutParams errorOverParams = (ConstraintLayout.LayoutParams) mErrorOver.getLayoutParams();
        ConstraintLayout.LayoutParams errorNoticeParams = (ConstraintLayout.LayoutParams) mErrorNotice.getLayoutParams();
        ConstraintLayout.LayoutParams errorCountParams = (ConstraintLayout.LayoutParams) mErrorCount.getLayoutParams();

        // Centered mode ties right edges to the parent and zeroes the left margins; the texts and
        // buttons get both left and right parent constraints, so their content is centered across
        // the full width.
        if(isCenter) {
            titleParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            titleParams.leftMargin = 0;
            titleParams.topMargin = AndroidUtil.changeDP2Pixel(132.5f);
            mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            infoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            infoParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            infoParams.topMargin = AndroidUtil.changeDP2Pixel(168.5f);
            mInfo.setGravity(Gravity.CENTER);

            authViewParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            authViewParams.leftMargin = 0;
            authViewParams.topMargin = AndroidUtil.changeDP2Pixel(208);

            resetInfoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.leftMargin = 0;
            mResetInfo.setGravity(Gravity.CENTER);

            resetBtnParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.leftMargin = 0;

            errorOverParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.leftMargin = 0;
            mErrorOver.setGravity(Gravity.CENTER);

            errorNoticeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.leftMargin = 0;
            mErrorNotice.setGravity(Gravity.CENTER);

            errorCountParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.leftMargin = 0;
            mErrorCount.setGravity(Gravity.CENTER);
        } else {
            // -1 is ConstraintLayout's UNSET value. Clearing the right constraint leaves each
            // child held by its left side only, so the fixed left margin pushes it toward the
            // right of the screen.
            titleParams.rightToRight = -1;
            titleParams.leftMargin = AndroidUtil.changeDP2Pixel(516.5f);
            titleParams.topMargin = AndroidUtil.changeDP2Pixel(103.5f);
            mTitle.setGravity(Gravity.TOP);

            // The info text is tied to the title's left edge, so it follows the title's left
            // margin without a margin of its own.
            infoParams.leftToLeft = mTitle.getId();
            infoParams.rightToRight = -1;
            infoParams.topMargin = AndroidUtil.changeDP2Pixel(139.5f);
            mInfo.setGravity(Gravity.CENTER_VERTICAL);

            authViewParams.rightToRight = -1;
            authViewParams.leftMargin = AndroidUtil.changeDP2Pixel(516.5f);
            authViewParams.topMargin = AndroidUtil.changeDP2Pixel(184.5f);

            resetInfoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.rightToRight = -1;
            resetInfoParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            mResetInfo.setGravity(Gravity.CENTER_VERTICAL);

            resetBtnParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.rightToRight = -1;
            resetBtnParams.leftMargin = AndroidUtil.changeDP2Pixel(513);

            errorOverParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.rightToRight = -1;
            errorOverParams.leftMargin = AndroidUtil.changeDP2Pixel(516.5f);
            mErrorOver.setGravity(Gravity.CENTER_VERTICAL);

            errorNoticeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.rightToRight = -1;
            errorNoticeParams.leftMargin = AndroidUtil.changeDP2Pixel(513);
            mErrorNotice.setGravity(Gravity.CENTER_VERTICAL);

            errorCountParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.rightToRight = -1;
            errorCountParams.leftMargin = AndroidUtil.changeDP2Pixel(513);
            mErrorCount.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Writing the params back requests a new layout. Changing the fetched objects alone would
        // not move anything on screen.
        mTitle.setLayoutParams(titleParams);
        mInfo.setLayoutParams(infoParams);
        mAuthView.setLayoutParams(authViewParams);
        mResetInfo.setLayoutParams(resetInfoParams);
        mResetBtn.setLayoutParams(resetBtnParams);
        mErrorOver.setLayoutParams(errorOverParams);
        mErrorNotice.setLayoutParams(errorNoticeParams);
        mErrorCount.setLayoutParams(errorCountParams);
    }

    /**
     *  Pattern 뷰 파라미터 셋팅
     * @param isCenter : 화면중앙 여부
     */
    private void patternInput(boolean isCenter) {

        // Same approach as numberInput, with the pattern image and progress bar in place of the
        // auth view. The reset and error texts also get top margins here.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        ConstraintLayout.LayoutParams infoParams = (ConstraintLayout.LayoutParams) mInfo.getLayoutParams();
        ConstraintLayout.LayoutParams patternImgParams = (ConstraintLayout.LayoutParams) mPatternImg.getLayoutParams();
        ConstraintLayout.LayoutParams progressLayoutParams = (ConstraintLayout.LayoutParams) mProgressLayout.getLayoutParams();
        ConstraintLayout.LayoutParams resetInfoParams = (ConstraintLayout.LayoutParams) mResetInfo.getLayoutParams();
        ConstraintLayout.LayoutParams resetBtnParams = (ConstraintLayout.LayoutParams) mResetBtn.getLayoutParams();
        ConstraintLayout.LayoutParams errorOverParams = (ConstraintLayout.LayoutParams) mErrorOver.getLayoutParams();
        ConstraintLayout.LayoutParams errorNoticeParams = (ConstraintLayout.LayoutParams) mErrorNotice.getLayoutParams();
        ConstraintLayout.LayoutParams errorCountParams = (ConstraintLayout.LayoutParams) mErrorCount.getLayoutParams();

        if(isCenter) {
            titleParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            titleParams.leftMargin = 0;
            titleParams.topMargin = AndroidUtil.changeDP2Pixel(110);
            mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            infoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            infoParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            infoParams.topMargin = AndroidUtil.changeDP2Pixel(146);
            mInfo.setGravity(Gravity.CENTER);

            patternImgParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            patternImgParams.leftMargin = 0;
            patternImgParams.topMargin = AndroidUtil.changeDP2Pixel(226);

            progressLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            progressLayoutParams.leftMargin = 0;
            progressLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(366);

            resetInfoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.leftMargin = 0;
            resetInfoParams.topMargin = AndroidUtil.changeDP2Pixel(406);
            mResetInfo.setGravity(Gravity.CENTER);

            resetBtnParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.topMargin = AndroidUtil.changeDP2Pixel(434.5f);
            resetBtnParams.leftMargin = 0;

            errorOverParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.leftMargin = 0;
            // This top margin puts the over-count text inside the band the pattern image occupies,
            // which showErrorUi hides once tries run out.
            errorOverParams.topMargin = AndroidUtil.changeDP2Pixel(259.5f);
            mErrorOver.setGravity(Gravity.CENTER);

            errorNoticeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.leftMargin = 0;
            mErrorNotice.setGravity(Gravity.CENTER);

            errorCountParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.leftMargin = 0;
            mErrorCount.setGravity(Gravity.CENTER);
        } else {
            titleParams.rightToRight = -1;
            titleParams.leftMargin = AndroidUtil.changeDP2Pixel(516.5f);
            titleParams.topMargin = AndroidUtil.changeDP2Pixel(152.5f);
            mTitle.setGravity(Gravity.TOP);

            infoParams.leftToLeft = mTitle.getId();
            infoParams.rightToRight = -1;
            infoParams.topMargin = AndroidUtil.changeDP2Pixel(188.5f);
            mInfo.setGravity(Gravity.CENTER_VERTICAL);

            patternImgParams.rightToRight = -1;
            patternImgParams.leftMargin = AndroidUtil.changeDP2Pixel(573.5f);
            patternImgParams.topMargin = AndroidUtil.changeDP2Pixel(236);

            progressLayoutParams.rightToRight = -1;
            progressLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            progressLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(376);

            resetInfoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetInfoParams.rightToRight = -1;
            resetInfoParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            resetInfoParams.topMargin = AndroidUtil.changeDP2Pixel(367.5f);
            mResetInfo.setGravity(Gravity.CENTER_VERTICAL);

            resetBtnParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            resetBtnParams.rightToRight = -1;
            resetBtnParams.topMargin = AndroidUtil.changeDP2Pixel(396.5f);
            resetBtnParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);

            errorOverParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorOverParams.rightToRight = -1;
            errorOverParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            errorOverParams.topMargin = AndroidUtil.changeDP2Pixel(269.5f);
            mErrorOver.setGravity(Gravity.CENTER_VERTICAL);

            errorNoticeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorNoticeParams.rightToRight = -1;
            errorNoticeParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            mErrorNotice.setGravity(Gravity.CENTER_VERTICAL);

            errorCountParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            errorCountParams.rightToRight = -1;
            errorCountParams.leftMargin = AndroidUtil.changeDP2Pixel(517.5f);
            mErrorCount.setGravity(Gravity.CENTER_VERTICAL);

        }

        mTitle.setLayoutParams(titleParams);
        mInfo.setLayoutParams(infoParams);
        mPatternImg.setLayoutParams(patternImgParams);
        mProgressLayout.setLayoutParams(progressLayoutParams);
        mResetInfo.setLayoutParams(resetInfoParams);
        mResetBtn.setLayoutParams(resetBtnParams);
        mErrorOver.setLayoutParams(errorOverParams);
        mErrorNotice.setLayoutParams(errorNoticeParams);
        mErrorCount.setLayoutParams(errorCountParams);
    }

    /** 액션 리스너 등록 */
    public void setListener(InputListener listener) {
        // Receives verity calls for completed codes and setLastFocusView calls after a reset. When
        // it is null, input is still collected but never submitted.
        mInputListener = listener;
    }

    /**
     * PIN 관련 셋팅
     */
    private void setNumberUi() {

        // In PIN mode the reset controls are visible from the start. In pattern mode setPatternUi
        // hides them.
        mResetBtn.setVisibility(View.VISIBLE);
        mResetInfo.setVisibility(View.VISIBLE);

        // The auth view reports its input through verifyInput, which forwards only four-character
        // codes.
        mAuthView.setOnInputListener(this::verifyInput);
    }

    /**
     * Pattern 관련 셋팅
     */
    private void setPatternUi() {
        // Reset controls start hidden in pattern mode. showErrorUi shows them only at lockout.
        mResetBtn.setVisibility(View.GONE);
        mResetInfo.setVisibility(View.GONE);

        Res.setBackground(mPatternImg, Res.drawable.img_cert_rcu_wheel);

        // Arrow presses reach the pattern logic only while the wheel image has focus.
        mPatternImg.setOnKeyListener(mPatternKeyListener);

        // Segments 2 and 3 use the same middle resource in both arrays. Only the first and last
        // segments have their own end images.
        mGradientDrawableArray[0] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_progress_first);
        mGradientDrawableArray[1] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_progress_middle);
        mGradientDrawableArray[2] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_progress_middle);
        mGradientDrawableArray[3] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_progress_end);

        mGrayDrawableArray[0] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_back_first);
        mGrayDrawableArray[1] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mContext.getResources().getDrawable(R.drawable.kids_exit_pattern_back_end);
    }

    /**
     * 비밀번호 입력이 끝난후 검증처리 프로세스
     * @param authCode : 데이터
     */
    private void verifyInput(String authCode) {
        // A null code, or any length other than four, is dropped with no callback. For example
        // "123" is ignored, while "1234" goes to verity.
        if (authCode != null && authCode.length() == 4) {
            if(mInputListener != null ) {
                mInputListener.verity(authCode);
            }
        }
    }

    /**
     * Pattern 입력 키 처리 리스너 (방향키 입력)
     */
    private View.OnKeyListener mPatternKeyListener = (view, keyCode, event) -> {
        LogUtil.debug(LOGD, "onKey() called.");

        // The event action is read before the checks so key-up events can be passed on further
        // down.
        int keyAction = event.getAction();
        // Some key codes do not map to a general key type. In that case the pad mapping is tried
        // instead.
        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        LogUtil.info(LOGD, "keyType : " + keyType + ", View : " + AndroidUtil.getViewId(mContext, view.getId()));

        // Only key-down events on the wheel image are handled. Key-up events and events from other
        // views return false and continue through normal handling.
        if (keyAction != KeyEvent.ACTION_DOWN || view.getId() != R.id.kids_exit_pattern_img) {
            return false;
        }

        switch (keyType) {
            case DPAD_UP:
            case DPAD_DOWN:
            case DPAD_LEFT:
            case DPAD_RIGHT:
                // Once four presses are recorded, further arrows are still consumed by returning
                // true, so focus does not leave the wheel while the code is being checked.
                if (mInputCount >= 4) {
                    LogUtil.info(LOGD, "InputCount over 4");
                } else {
                    processVerifyPatternInput(keyType);
                }
                break;
            default:

                // Keys that are not arrows are not consumed, so keys such as back or select keep
                // their usual behavior.
                return false;
        }

        return true;
    };

    /**
     * Pattern 입력시  입력된 값 검증처리 프로세스
     * @param keyType : key Type
     */
    private void processVerifyPatternInput(KeyEventBundle.eKeyEventType keyType) {
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");
        LogUtil.info(LOGD, "type : " + keyType);
        // The builder is created with the field and only emptied afterward. This guard logs and
        // gives up if it is ever null.
        if(mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return;
        }
        LogUtil.info(LOGD, "Input Pattern : " + keyType.toString());

        // The count rises before the progress update, so the first press lights segment 1 and the
        // fourth lights segment 4.
        mInputCount++;

        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        // Each press appends one digit. For example UP, UP, LEFT, RIGHT builds "1134".
        mTempPatternPassword.append(changePatternInput(keyType));

        // 4회 입력시에
        if(mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            if(mInputListener != null)
                mInputListener.verity(mTempPatternPassword.toString());
        }

    }

    /**
     * 입력된 데이터 검증을 위한 문자열 변환 처리
     * @param type : key Type
     * @return 변환된 문자열
     */
    private String changePatternInput(KeyEventBundle.eKeyEventType type) {
        LogUtil.info(LOGD, "changePatternInput() called.");
        LogUtil.info(LOGD, "type : " + type);
        // Each arrow maps to one digit: up to 1, down to 2, left to 3, right to 4. Together they
        // form the string passed to verity.
        switch (type) {
            case DPAD_UP:
                return String.valueOf(1);
            case DPAD_DOWN:
                return String.valueOf(2);
            case DPAD_LEFT:
                return String.valueOf(3);
            case DPAD_RIGHT:
                return String.valueOf(4);
        }
        // Types other than the four arrows give an empty string. The key listener only ever passes
        // arrows here.
        return "";
    }

    /**
     * Pattern의 입력시 프로그래스바에 대한 이미지 셋팅 처리 프로세스
     * @param number : 클릭 횟수
     * @param isSelected 클릭 되었는지 여부
     */
    private void setProgressImageBySequence(int number, boolean isSelected) {
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + number+", isGradient : "+isSelected);

        // Segment numbers start at 1 and must be 1 to 4. Any other value is logged and ignored.
        if(number < 1 || number > 4) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return;
        }

        if(mGrayDrawableArray == null || mGrayDrawableArray.length <= 0
                || mGradientDrawableArray == null || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return;
        }

        // Converts the 1-based segment number to an array index. For example segment 3 uses index
        // 2, the middle image.
        int arrayNum = number - 1;
        switch (number) {
            case 1:
                mFirstProgress.setBackground(isSelected ? mGradientDrawableArray[arrayNum] : mGrayDrawableArray[arrayNum]);
                break;
            case 2:
                mSecondProgress.setBackground(isSelected ? mGradientDrawableArray[arrayNum] : mGrayDrawableArray[arrayNum]);
                break;
            case 3:
                mThirdProgress.setBackground(isSelected ? mGradientDrawableArray[arrayNum] : mGrayDrawableArray[arrayNum]);

                break;
            case 4:
                mFourthProgress.setBackground(isSelected ? mGradientDrawableArray[arrayNum] : mGrayDrawableArray[arrayNum]);

                break;
        }
    }

    /**
     * Pattern 컴포넌트  복원 프로세스(에러 시, 재시도 등...)
     * @param isRetry : 재시도 여부
     */
    private void restoreComponent(boolean isRetry) {
        LogUtil.info(LOGD, "restoreComponent() called.");

        // The press count, the four segment images and the stored digits are cleared together, so
        // the next press starts again at segment 1.
        mInputCount = 0;

        // All four segments go back to their gray image whatever their earlier state.
        for(int i = 1; i <= 4; i++) {
            setProgressImageBySequence(i, false);
        }

        if(mTempPatternPassword != null)
            mTempPatternPassword.setLength(0);

        // A retry keeps the remaining tries. Only a non-retry call sets them back to 5.
        if(!isRetry)
            mExcessCount = 5;

        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    /**
     * Error시 (비밀번호가 틀렸다) 표시하는 UI 핸들링 프로세스
     * 입력 제한 및 Pattern은 프로그래스바를 복원처리 한다.
     */
    public void showErrorUi() {
        // Lockout happens when this call arrives with one try or fewer left. From 5, the first
        // four wrong codes show counts 4, 3, 2 and 1, and the fifth triggers lockout.
        boolean isOverCount = false;
        if(mExcessCount <= 1)
            isOverCount = true;

        int overCountNum = isOverCount ? View.VISIBLE : View.GONE;
        int notOverCountNum = isOverCount ? View.GONE : View.VISIBLE;

        mErrorOver.setVisibility(overCountNum);
        mErrorNotice.setVisibility(notOverCountNum);
        mErrorCount.setVisibility(notOverCountNum);
        // The reset controls are always visible in PIN mode. In pattern mode they appear only at
        // lockout.
        mResetBtn.setVisibility(isOverCount || !KidsExitData.isPattern(mAuthType) ? View.VISIBLE : View.GONE);
        mResetInfo.setVisibility(isOverCount || !KidsExitData.isPattern(mAuthType) ? View.VISIBLE : View.GONE);

        if (KidsExitData.isPattern(mAuthType)){
            // At lockout the wheel and progress bar are hidden, so they can no longer take arrow
            // input. Otherwise they stay visible and restoreComponent clears the entry for another
            // try.
            mPatternImg.setVisibility(notOverCountNum);
            mProgressLayout.setVisibility(notOverCountNum);
            restoreComponent(!isOverCount);
        } else {
            mAuthView.removeAllText(isOverCount);
            // At lockout the auth view stops being focusable, so focus cannot go back to PIN
            // entry.
            mAuthView.setFocusable(!isOverCount);
            mAuthView.setFocusableInTouchMode(!isOverCount);
        }

        // The decrement comes after the checks above and before the message is built, so
        // setErrorText shows the tries still left.
        mExcessCount--;

        if (!isOverCount) {
            setErrorText();
        } else {
            // At lockout focus moves to the reset button, the only control still usable.
            mResetBtn.requestFocus();
        }
    }

    private void setErrorText() {
        LogUtil.info(LOGD, "setDiscordText(), count : [" + mExcessCount + "]");

        // The remaining count is passed as a string argument to a format resource. Pattern and PIN
        // modes use different messages.
        String msg = KidsExitData.isPattern(mAuthType) ?
                mContext.getString(R.string.f_btv_setting_pattern_change_discord_count_exit, String.valueOf(mExcessCount))
                : mContext.getString(R.string.f_btv_setting_pattern_change_discord2, String.valueOf(mExcessCount));

        if(mErrorCount != null)
            mErrorCount.setText(msg);
    }

    /**
     * Reset시 View에 대한 초기화를 작업 진행함
     */
    private void resetUi() {
        // Tries go back to 5 in both modes. restoreComponent(false) also sets 5 in pattern mode.
        mExcessCount = 5;

        // Pattern mode clears the progress and digits and shows the wheel again, undoing what
        // showErrorUi hid at lockout.
        if (KidsExitData.isPattern(mAuthType)){
            restoreComponent(false);
            mPatternImg.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            // Makes the auth view focusable again after a lockout turned that off, then clears its
            // text and views.
            mAuthView.setFocusableInTouchMode(true);
            mAuthView.setFocusable(true);
            mAuthView.removeAllText(false);
            mAuthView.resetAllView(true);
        }

        // All three error texts are hidden, leaving the view with no error showing.
        mErrorOver.setVisibility(View.GONE);
        mErrorNotice.setVisibility(View.GONE);
        mErrorCount.setVisibility(View.GONE);
    }

    /**
     * Reset Button Click Listener
     */
    private View.OnClickListener BtnClickListner = view -> {
        // Builds a POPUP_BROWSER transition with a dimmed background and the reset URL from
        // ServerUrl, then hands it to the main activity.
        String resetServerUrl = ServerUrl.getInstance().getPasswordAdultResetServerUrl();
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM",true);
        bundle.putString("DATA_STRING_CALL_URL", resetServerUrl);
        MainActivity activity = STBGlobal.getInstance().getMainActivity();

        // Without a main activity no popup opens, but the local reset below still runs.
        if(activity != null)
            activity.processBundle(bundle);

        resetUi();

        // After the reset, pattern mode hides the reset controls again, matching the state
        // setPatternUi starts with.
        if(KidsExitData.isPattern(mAuthType)) {
            mResetInfo.setVisibility(GONE);
            mResetBtn.setVisibility(GONE);
        }

        // 인풋뷰 이동 이벤트 처리
        if(mInputListener != null) {
            // The listener gets the view that should take focus next, the wheel in pattern mode or
            // the auth view in PIN mode.
            View targetView = KidsExitData.isPattern(mAuthType) ? mPatternImg : mAuthView;
            mInputListener.setLastFocusView(targetView);
        }
    };

    /**
     * State 전환에 의한 포커스 셋팅
     */
    public void setFocus() {

        if (KidsExitData.isPattern(mAuthType)){
            // FocusSetter is given mPatternImg both as the target and for every set*View call in
            // the chain, and then the wheel takes focus.
            FocusSetter.setTargetView(mPatternImg).setDfView(mPatternImg).setRfView(mPatternImg).setLfView(mPatternImg).setUfView(mPatternImg);
            mPatternImg.requestFocus();
        } else {
            // Makes the auth view focusable again before asking for focus, since a lockout in
            // showErrorUi may have turned that off.
            mAuthView.setFocusableInTouchMode(true);
            mAuthView.setFocusable(true);
            mAuthView.requestFocus();
        }
    }

    /**
     * verity receives a four-character code, from the auth view for PIN input or the fourth arrow
     * press for pattern input. setLastFocusView is called from the reset click with the input
     * view.
     */
    public interface InputListener {
        void verity(String code);
        void setLastFocusView(View view);//inputview이동 하기전 마지막 포커스로 이동
    }

}
