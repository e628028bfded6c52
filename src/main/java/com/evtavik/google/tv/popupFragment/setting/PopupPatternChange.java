/*
 * Runs a full-screen popup that changes a four-step remote-control pattern password for one of
 * three PIN kinds, chosen by the PATTERN_CHANGE_TYPE value in the transition bundle. Direction
 * keys on the pattern view move through three states kept in mCurrentPatternState: first the
 * current pattern is sent for server verification, then a new pattern is collected, then the new
 * pattern is entered again to confirm it. Each press is stored as a digit in a buffer while a
 * four-segment progress bar fills, and restoreComponent resets the counter, bar and working buffer
 * between steps. The confirm button sends the change request. Five counted failures swap in a
 * layout whose button opens a reset page.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW003;

/**
 * 비밀번호 변경 팝업
 *
 */
public class PopupPatternChange extends PopupFragment {

    /**
     * Tag passed to every LogUtil call in this class; getLogTag returns null instead.
     */
    private final String LOGD = "PopupPatternChange";
    /**
     * Host activity captured in onActivityCreated and used for resources and toasts, so helpers
     * that read it must run after that call.
     */
    private Activity mActivity;
    private Context mContext;

    private TextView mPatternInfoText;

    private View mPatternImage;

    private RelativeLayout mNormalLayout;

    /**
     * Four segments of the progress bar, one per pattern step; setProgressImageBySequence picks
     * one by its 1-based step number.
     */
    private View mFirstProgressImage;
    private View mSecondProgressImage;
    private View mThirdProgressImage;
    private View mFourthProgressImage;

    /**
     * Made visible by the first mismatch or verification server error to show the
     * remaining-attempts text, and hidden again when verification succeeds.
     */
    private LinearLayout mDisCordLayout;

    private TextView mDiscordText;

    /**
     * Replaces mNormalLayout once mExcessCount reaches zero; its button opens a reset page in a
     * browser popup.
     */
    private RelativeLayout mExcessLayout;
    private DarkModeButton mExcessBtn;
    private TextView mCurrentTextView;
    private TextView mNewPwdTextView;
    private TextView mNewConfirmTextView;

    private DarkModeButton mConfirmBtn;
    private DarkModeButton mCancelBtn;

    /**
     * Key read from the transition bundle. Its value must equal one of the CHANGE_TYPE strings, or
     * verify and change close the popup instead of calling the server.
     */
    public static final String PATTERN_CHANGE_TYPE = "PATTERN_CHANGE_TYPE";
    private String mPatternChangeType;

    /**
     * Digits of the new pattern entered in the NEW_PATTERN state; restoreComponent does not clear
     * it.
     */
    private StringBuilder mChangePatternPassword = new StringBuilder();
    /**
     * Working buffer. It holds the current pattern while verifying, then the repeated new pattern
     * while confirming, and restoreComponent empties it between the two.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder();

    /**
     * Number of steps entered for the pattern in progress, from 0 to 4. The key listener ignores
     * direction keys once it reaches 4.
     */
    private int mInputCount = 0;
    /**
     * Attempts left before the excess layout appears. setExcessLayout decrements it and
     * restoreComponent(false) sets it back to 5.
     */
    private int mExcessCount = 5;

    /**
     * Accepted values of PATTERN_CHANGE_TYPE. change and verify map each value to a PIN type and
     * the key listener maps it to a reset URL. The raw value is also inserted into the title, the
     * excess info text and the success toast.
     */
    public @interface CHANGE_TYPE {
        String CHANGE_ADULT = "성인";
        String CHANGE_PURCHASE = "구매";
        String CHANGE_CHILDLIMIT = "시청 제한";
    }

    /**
     * The three input stages, compared as strings against mCurrentPatternState.
     */
    public @interface PATTERN_TYPE {
        String CURRENT_PATTERN = "CURRENT_PATTERN";
        String NEW_PATTERN = "NEW_PATTERN";
        String NEW_PATTERN_CONFIRM = "NEW_PATTERN_CONFIRM";
    }

    /**
     * Holds one PATTERN_TYPE value. It starts at CURRENT_PATTERN in initLayoutResource, moves to
     * NEW_PATTERN on verify success, and moves to NEW_PATTERN_CONFIRM 300 ms after the new
     * pattern's fourth step. It decides which input handler the key listener calls and which label
     * setTextViewColor highlights.
     */
    private String mCurrentPatternState;

    /**
     * Current pattern, copied from mTempPatternPassword once the server accepts it; change sends
     * it as the old password.
     */
    private String mOldPatternPassword;

    /**
     * Digit appended for each direction key, so UP, UP, LEFT, RIGHT is stored as "1134".
     */
    public @interface PATTERN_INPUT {
        int DPAD_UP = 1;
        int DPAD_DOWN = 2;
        int DPAD_LEFT = 3;
        int DPAD_RIGHT = 4;
    }

    /**
     * Valid step numbers for setProgressImageBySequence, which also uses them to index the
     * drawable arrays as step minus one.
     */
    public @interface PROGRESS_STEP {
        int FIRST_PROGRESS = 1;
        int SECOND_PROGRESS = 2;
        int THIRD_PROGRESS = 3;
        int FOURTH_PROGRESS = 4;
    }

    /**
     * Filled and empty segment images, indexed 0 to 3 by step. The empty set reuses the center
     * image for the two middle segments.
     */
    private Drawable[] mGradientDrawableArray = new Drawable[4];
    private Drawable[] mGrayDrawableArray = new Drawable[4];

    /**
     * Runs the delayed state change and the delayed mismatch handling on the thread that
     * constructed the fragment; onDestroy drops anything still pending.
     */
    private Handler mStepHandler = new Handler();
    /**
     * Delay in milliseconds before moving to the confirm step or counting a mismatch, so the
     * fourth filled segment stays on screen for that long before the bar resets.
     */
    public final int PATTERN_STEP_DELAY = 300;

    /**
     * Handles key-down events from the pattern view and the excess button. Key-up events and
     * unhandled keys return false, so default handling still applies.
     */
    View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
        LogUtil.info(LOGD, "onKey() called.");

        int action = event.getAction();
        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        // Falls back to the pad mapping when the main mapping gives no type for this key code.
        if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        LogUtil.info(LOGD, "View : " + AndroidUtil.getViewId(mActivity, v.getId()));

        if (action == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.f_btv_setting_pattern_change_normal_layout_pattern) {
                switch (keyType) {
                    case DPAD_UP:
                    case DPAD_DOWN:
                    case DPAD_LEFT:
                    case DPAD_RIGHT:
                        // A press while the bar is already full is consumed without effect, for
                        // example while the server reply or the delayed state change is pending.
                        if (mInputCount >= 4) {
                            LogUtil.info(LOGD, "InputCount over 4");
                            return true;
                        }

                        // CURRENT_PATTERN and NEW_PATTERN_CONFIRM both fill mTempPatternPassword;
                        // only NEW_PATTERN fills mChangePatternPassword.
                        switch (mCurrentPatternState) {
                            case PATTERN_TYPE.CURRENT_PATTERN:
                            case PATTERN_TYPE.NEW_PATTERN_CONFIRM:
                                processVerifyPatternInput(keyType);
                                break;
                            case PATTERN_TYPE.NEW_PATTERN:
                                processChangePatternInput(keyType);
                                break;
                        }
                        return true;
                }
            } else if (v.getId() == R.id.f_btv_setting_pattern_change_excess_btn) {
                switch (keyType) {
                    case OK:
                        // Stays empty when mPatternChangeType matches no CHANGE_TYPE value. In
                        // that case nothing opens, but the key is still consumed.
                        String url = "";
                        LogUtil.info(LOGD, "mPatternChangeType : " + mPatternChangeType);
                        switch (mPatternChangeType) {
                            case CHANGE_TYPE.CHANGE_ADULT:
                                url = ServerUrl.getInstance().getPasswordAdultResetServerUrl();
                                break;

                            case CHANGE_TYPE.CHANGE_PURCHASE:
                                url = ServerUrl.getInstance().getPasswordPurchaseResetServerUrl();
                                break;

                            case CHANGE_TYPE.CHANGE_CHILDLIMIT:
                                url = ServerUrl.getInstance().getPasswordChildLimitResetServerUrl();
                                break;
                        }

                        if (!TextUtils.isEmpty(url)) {
                            LogUtil.info(LOGD, "Url : " + url);
                            // Opens the reset URL in a browser popup over a dimmed background.
                            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
                            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                            bundle.putString("DATA_STRING_CALL_URL", url);
                            sendBundle(bundle);

                        } else {
                            LogUtil.info(LOGD, "Url is Empty");
                        }
                        return true;
                }
            }
        }
        return false;
    };

    /**
     * Result of the change request. Success shows the type-specific toast and closes the popup
     * with an empty ResultBundle. Failure shows an error and resets the input without using up an
     * attempt.
     */
    private ServerResponse mChangeResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto mBaseResponseDto) {

            // Ignores the response when the fragment is no longer attached, because getString and
            // the views need an attached fragment.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            showCompliteToast();

            ResultBundle bundle = new ResultBundle();
            onFinish(bundle);

        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isFailedCountError, Throwable throwable) {

            if (!isAdded() || getActivity() == null) {
                return;
            }

            if (baseResponseDto == null) {
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.errro_on_common_no_err_code));
            } else {
                // Only a GW003 response gets a result-code toast; any other non-null response type
                // shows nothing here.
                if (baseResponseDto instanceof ResponseSCS_GW003) {
                    ResponseSCS_GW003 response = (ResponseSCS_GW003) baseResponseDto;
                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), response.result, response.reason);
                    }
                    AndroidUtil.showErrorToast(getActivity(), getString(R.string.errro_on_common_code_string, response.result));
                }
            }

            // Passing true keeps mExcessCount unchanged, so a failed change does not use up an
            // attempt, and the state stays NEW_PATTERN_CONFIRM.
            restoreComponent(true);
        }
    };

    /**
     * Result of verifying the current pattern. Success opens the new-pattern stage; failure either
     * just resets the bar or counts as a wrong attempt.
     */
    private ServerResponse mVerifyResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto mBaseResponseDto) {

            if (!isAdded() || getActivity() == null) {
                return;
            }

            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK");

            // Order matters here. The state is set first so setTextViewColor highlights the
            // new-pattern label, and the buffer is copied before restoreComponent empties it.
            mCurrentPatternState = PATTERN_TYPE.NEW_PATTERN;

            setTextViewColor();

            mPatternInfoText.setText(getString(R.string.f_btv_setting_pattern_change_info2));
            mOldPatternPassword = mTempPatternPassword.toString();

            // false also resets mExcessCount to 5, so earlier verification failures do not carry
            // over into the new-pattern stages.
            restoreComponent(false);

            if (mDisCordLayout.getVisibility() == View.VISIBLE) {
                mDisCordLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isFailedCountError, Throwable throwable) {

            if (!isAdded() || getActivity() == null) {
                return;
            }

            // A missing response object is treated as a device-side error: the bar resets without
            // using up an attempt.
            if (baseResponseDto == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");

                restoreComponent(true);

            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                // A server rejection counts as a wrong pattern, and setExcessLayout decrements
                // mExcessCount.
                setExcessLayout();

                if (baseResponseDto instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 response = (ResponseSCS_GW002) baseResponseDto;
                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), response.result, response.reason);
                    }
                }
            }
        }
    };

    /**
     * The confirm button is enabled only after four confirm steps, so a click on it always
     * compares complete entries; the cancel button closes the popup.
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mConfirmBtn) {
                // compareNewArray checks the confirm entry in mTempPatternPassword against
                // mChangePatternPassword.
                if (compareNewArray()) {
                    change(mOldPatternPassword, mChangePatternPassword.toString());
                } else {
                    // Mismatch handling waits PATTERN_STEP_DELAY before counting the attempt and
                    // resetting the bar.
                    mStepHandler.postDelayed(() -> {
                        setExcessLayout();
                    }, PATTERN_STEP_DELAY);
                }
            } else if (v == mCancelBtn) {
                onFinish();
            }
        }
    };

    /**
     * Reads the change type, logs a page-show navigation event, then binds the views and sets the
     * initial state. initLayout must run before initLayoutResource, which uses the views it finds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.info(LOGD, "onActivityCreated() called.");
        mActivity = getActivity();
        mContext = getActivity().getApplicationContext();

        mPatternChangeType = (String) getTransitionBundle().getObject(PATTERN_CHANGE_TYPE);
        LogUtil.info(LOGD, "mPatternChangeType : " + mPatternChangeType);

        //앵글메뉴 로그를 보내주기 위한 Builder 생성
        NewMenuNaviBuilder mNewMenuNaviBuilder = new NewMenuNaviBuilder();
        mNewMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_AUTHENTICATION_SETTINGS_PATTERN)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_AUTHENTICATION_SETTINGS_PATTERN);

        NewMenuNaviActionBody mNewMenuNaviActionBody = new NewMenuNaviActionBody();

        // The category comes from the same literal values as CHANGE_TYPE. An empty type sends the
        // event without an action body, and an unmatched type sends a body with no category set.
        if(TextUtils.isEmpty(mPatternChangeType)) {
            mNewMenuNaviActionBody = null;
        }
        else {
            if(mPatternChangeType.equals("성인")) {
                mNewMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_ADULT.getId());
            }
            else if(mPatternChangeType.equals("구매")) {
                mNewMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_PURCHASE.getId());
            }
            else if(mPatternChangeType.equals("시청 제한")) {
                mNewMenuNaviActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_WATCH_LIMIT.getId());
            }
        }
        if(mNewMenuNaviActionBody != null) {
            //category kind
            mNewMenuNaviBuilder.setActionBody(mNewMenuNaviActionBody);
        }
        NewMenuNaviSendManager.getInstance().processEvent(mNewMenuNaviBuilder);

        initLayout();
        initLayoutResource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed state-change and mismatch callbacks so they cannot touch the views
        // after destroy.
        if (mStepHandler != null) {
            mStepHandler.removeCallbacksAndMessages(null);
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

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_pattern_change;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    /**
     * Looks up every view this popup uses. All later methods assume these fields are already set.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");
        mPatternInfoText = (TextView) findViewById(R.id.f_btv_setting_pattern_change_info);
        mNormalLayout = (RelativeLayout) findViewById(R.id.f_btv_setting_pattern_change_normal_layout);

        mPatternImage = findViewById(R.id.f_btv_setting_pattern_change_normal_layout_pattern);

        mFirstProgressImage = findViewById(R.id.f_btv_setting_pattern_change_first_progress_img);
        mSecondProgressImage = findViewById(R.id.f_btv_setting_pattern_change_second_progress_img);
        mThirdProgressImage = findViewById(R.id.f_btv_setting_pattern_change_third_progress_img);
        mFourthProgressImage = findViewById(R.id.f_btv_setting_pattern_change_fourth_progress_img);

        mDisCordLayout = (LinearLayout) findViewById(R.id.f_btv_setting_pattern_change_discord_layout);
        mDiscordText = (TextView) findViewById(R.id.f_btv_setting_pattern_change_discord);

        mExcessLayout = (RelativeLayout) findViewById(R.id.f_btv_setting_pattern_change_excess_layout);
        mExcessBtn = (DarkModeButton) findViewById(R.id.f_btv_setting_pattern_change_excess_btn);

        mCurrentTextView = (TextView) findViewById(R.id.f_btv_setting_pattern_current_pwd);
        mNewPwdTextView = (TextView) findViewById(R.id.f_btv_setting_pattern_new_pwd);
        mNewConfirmTextView = (TextView) findViewById(R.id.f_btv_setting_pattern_new_confirm_pwd);

        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_btv_setting_pattern_confirm_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_btv_setting_pattern_cancel_btn);
    }


    /**
     * Applies colors, images and texts, wires the listeners, loads the segment images and sets the
     * starting state and focus.
     */
    private void initLayoutResource() {
        LogUtil.info(LOGD, "initLayoutResource() called.");

        findViewById(R.id.f_btv_setting_pattern_change_bg)
                .setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        Res.setBackground(mPatternImage, Res.drawable.img_cert_rcu_wheel);

        TextView excessInfoText = (TextView) findViewById(R.id.f_btv_setting_pattern_change_excess_info);
        // The change type string fills the placeholder here, in the title, and later in the
        // success toast.
        excessInfoText.setText(mActivity.getResources().getString(R.string.f_btv_setting_input_count_excess_info, mPatternChangeType));

        mExcessBtn.setText(STBGlobal.getInstance().getString(R.string.f_btv_pattern_kids_btn));

        TextView patternChangeTextView = (TextView) findViewById(R.id.f_btv_setting_pattern_change_title);
        patternChangeTextView.setText("< " + getString(R.string.f_btv_setting_pattern_change_title, mPatternChangeType));

        mPatternInfoText.setText(getString(R.string.f_btv_setting_pattern_change_info1));

        mPatternImage.setOnKeyListener(onKeyListener);
        mExcessBtn.setOnKeyListener(onKeyListener);

        mConfirmBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);
        // Stays disabled until the confirm pattern has four steps.
        mConfirmBtn.setEnabled(false);

        mCurrentPatternState = PATTERN_TYPE.CURRENT_PATTERN;

        setTextViewColor();

        // Both arrays must be filled before the first key press, because
        // setProgressImageBySequence reads them by index.
        mGradientDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_first);
        mGradientDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_second);
        mGradientDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_third);
        mGradientDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_fourth);

        mGrayDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_left);
        mGrayDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_right);

        // Focus starts on the pattern view so that direction keys reach onKeyListener.
        mPatternImage.requestFocus();
    }

    /**
     * Gives segment number 1 to 4 its filled or empty image. For example, number 3 with isGradient
     * true puts mGradientDrawableArray[2] on the third segment. Out-of-range numbers and an unset
     * first segment view are logged and ignored.
     */
    private void setProgressImageBySequence(@PROGRESS_STEP final int number, boolean isGradient) {
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + number + ", isGradient : " + isGradient);

        if (number < 1 || number > 4) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return;
        }

        if (mGrayDrawableArray == null || mGrayDrawableArray.length <= 0 ||
                mGradientDrawableArray == null || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return;
        }

        if (mFirstProgressImage == null) {
            LogUtil.info(LOGD, "mFirstProgressImage is null");
            return;
        }

        int step = number - 1;

        switch (number) {
            case PROGRESS_STEP.FIRST_PROGRESS:
                mFirstProgressImage.setBackground(isGradient ? mGradientDrawableArray[step] : mGrayDrawableArray[step]);
                break;

            case PROGRESS_STEP.SECOND_PROGRESS:
                mSecondProgressImage.setBackground(isGradient ? mGradientDrawableArray[step] : mGrayDrawableArray[step]);
                break;

            case PROGRESS_STEP.THIRD_PROGRESS:
                mThirdProgressImage.setBackground(isGradient ? mGradientDrawableArray[step] : mGrayDrawableArray[step]);
                break;

            case PROGRESS_STEP.FOURTH_PROGRESS:
                mFourthProgressImage.setBackground(isGradient ? mGradientDrawableArray[step] : mGrayDrawableArray[step]);
                break;
        }
    }

    /**
     * Adds one step to mTempPatternPassword during CURRENT_PATTERN or NEW_PATTERN_CONFIRM. On the
     * fourth step, the current pattern is sent for verification, while a confirm entry instead
     * enables and focuses the confirm button; no comparison happens here.
     */
    private void processVerifyPatternInput(final KeyEventBundle.eKeyEventType input) {
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");

        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return;
        }

        LogUtil.info(LOGD, "mCurrentPatternState : " + mCurrentPatternState);
        if (PATTERN_TYPE.NEW_PATTERN.equalsIgnoreCase(mCurrentPatternState)) {
            LogUtil.info(LOGD, "mCurrentPatternState is equal PATTERN_TYPE.NEW_PATTERN");
            return;
        }

        LogUtil.info(LOGD, "Input Pattern received");

        // Counter, bar segment and digit advance together. After the third press, mInputCount is
        // 3, segments 1 to 3 are filled and the buffer holds three digits.
        setInputCount(++mInputCount);
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        mTempPatternPassword.append(changePatternInput(input));
        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            if (PATTERN_TYPE.CURRENT_PATTERN.equalsIgnoreCase(mCurrentPatternState)) {
                verify(mTempPatternPassword.toString());
            } else if (PATTERN_TYPE.NEW_PATTERN_CONFIRM.equalsIgnoreCase(mCurrentPatternState)) {
                mConfirmBtn.setEnabled(true);
                mConfirmBtn.requestFocus();
            }
        }
    }

    /**
     * Adds one step to mChangePatternPassword, but only in the NEW_PATTERN state. The fourth step
     * schedules the move to the confirm stage.
     */
    private void processChangePatternInput(final KeyEventBundle.eKeyEventType input) {
        LogUtil.info(LOGD, "processChangePatternInput() called.");

        if (mChangePatternPassword == null) {
            LogUtil.info(LOGD, "mChangePatternPassword is null");
            return;
        }

        if (PATTERN_TYPE.CURRENT_PATTERN.equalsIgnoreCase(mCurrentPatternState)
                || PATTERN_TYPE.NEW_PATTERN_CONFIRM.equalsIgnoreCase(mCurrentPatternState)) {
            LogUtil.info(LOGD, "mCurrentPatternState is equal PATTERN_TYPE.CURRENT_PATTERN or NEW_PATTERN_CONFIRM");
            return;
        }

        LogUtil.info(LOGD, "Input Pattern received");
        setInputCount(++mInputCount);
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        mChangePatternPassword.append(changePatternInput(input));
        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");

            // After the delay, restoreComponent(false) clears the bar and mTempPatternPassword for
            // the confirm entry and resets the attempts to 5. mChangePatternPassword keeps the new
            // pattern.
            mStepHandler.postDelayed(() -> {
                mCurrentPatternState = PATTERN_TYPE.NEW_PATTERN_CONFIRM;
                setTextViewColor();

                if (mPatternInfoText != null) {
                    mPatternInfoText.setText(getString(R.string.f_btv_setting_pattern_change_info3));
                }

                restoreComponent(false);

            }, PATTERN_STEP_DELAY);
        }
    }

    /**
     * Writes the remaining-attempts count into the mismatch message.
     */
    private void setDiscordText(int count) {
        LogUtil.info(LOGD, "setDiscordText() called.");
        String countToString = getStringText(R.string.f_btv_setting_pattern_change_discord_count_exit, String.valueOf(count));

        LogUtil.info(LOGD, "count : " + count + ", message : " + countToString);
        mDiscordText.setText(countToString);
    }

    private String getStringText(int id) {
        LogUtil.info(LOGD, "getStringText() called.");
        return mActivity.getResources().getString(id).toString();
    }

    /**
     * Formats a string resource with one string argument; used for the attempts text and the
     * success toast.
     */
    private String getStringText(int id, String count) {
        LogUtil.info(LOGD, "getStringText() called.");
        return mActivity.getResources().getString(id, count).toString();
    }

    /**
     * Resets the counter, empties all four segments and clears mTempPatternPassword. With
     * isErrorCount false it also restores mExcessCount to 5; with true the current count is kept.
     * mChangePatternPassword is left as it is.
     */
    private void restoreComponent(boolean isErrorCount) {
        LogUtil.info(LOGD, "restoreComponent() called.");
        LogUtil.info(LOGD, "isErrorCounting : " + isErrorCount);
        setInputCount(0);
        for (int i = 1; i <= 4; i++) {
            setProgressImageBySequence(i, false);
        }

        if (mTempPatternPassword != null) {
            mTempPatternPassword.setLength(0);
        }

        if (!isErrorCount) {
            mExcessCount = 5;
        }
        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    private void setInputCount(int input) {
        LogUtil.info(LOGD, "setInputCount() called.");
        LogUtil.info(LOGD, "input : " + input);
        mInputCount = input;
    }

    /**
     * Records one failed attempt: it shows the mismatch message, resets the input and switches to
     * the excess layout when no attempts remain.
     */
    private void setExcessLayout() {
        LogUtil.info(LOGD, "pattern is not equal");
        LogUtil.info(LOGD, "mCurrentPatternState : " + mCurrentPatternState);

        if (mDisCordLayout.getVisibility() == View.GONE) {
            mDisCordLayout.setVisibility(View.VISIBLE);
        }

        // Decrements before displaying, so the text shows attempts left: the first failure shows 4
        // and the fifth shows 0.
        setDiscordText(--mExcessCount);

        restoreComponent(true);

        // If the confirm button was active, focus moves back to the pattern view for the retry.
        if (mConfirmBtn.isEnabled()) {
            mConfirmBtn.setEnabled(false);
            mPatternImage.requestFocus();
        }

        // At zero the count is reset to 5, and the normal layout is replaced by the excess layout
        // with focus on its button.
        if (mExcessCount <= 0) {
            LogUtil.info(LOGD, "mExcessCount is 0 || under 0");

            restoreComponent(false);
            mExcessLayout.setVisibility(View.VISIBLE);
            mExcessBtn.requestFocus();
            mNormalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when both buffers exist, neither is longer than four digits, and their
     * text matches. For example, "1134" against "1134" passes and "1134" against "1143" fails.
     * Ignoring case makes no difference for digit strings.
     */
    private boolean compareNewArray() {

        if (mChangePatternPassword == null) {
            LogUtil.info(LOGD, "mChangePatternPassword is null");
            return false;
        }

        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return false;
        }

        if (mChangePatternPassword.length() > 4) {
            LogUtil.info(LOGD, "mChangePatternPassword size > 4");
            return false;
        }

        if (mTempPatternPassword.length() > 4) {
            LogUtil.info(LOGD, "mTempPatternPassword size > 4");
            return false;
        }

        String currentInput = mChangePatternPassword.toString();
        String newInputConfirm = mTempPatternPassword.toString();

        if (currentInput.equalsIgnoreCase(newInputConfirm)) {
            LogUtil.info(LOGD, "mChangePatternPassword and mTempPatternPassword, equal");
            return true;
        } else {
            LogUtil.info(LOGD, "mChangePatternPassword and mTempPatternPassword, not equal");
            return false;
        }
    }

    /**
     * Maps the change type to a PIN type and sends the old and new pattern strings to the server,
     * with the result going to mChangeResponseCallback. An unknown type closes the popup instead.
     */
    private void change(String oldPassword, String newPassword) {
        SSMEnumData.ePIN_TYPE mPinType;

        switch (mPatternChangeType) {
            case CHANGE_TYPE.CHANGE_ADULT:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT;
                break;
            case CHANGE_TYPE.CHANGE_PURCHASE:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_PURCHASE;
                break;
            case CHANGE_TYPE.CHANGE_CHILDLIMIT:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_LIMIT_WATCH;
                break;
            default:
                onFinish();
                return;
        }

        SCSServerUtil.INSTANCE.changePassword(mPinType, oldPassword, newPassword, mChangeResponseCallback, false);
    }

    /**
     * Same PIN-type mapping as change, then sends the entered pattern for verification with the
     * result going to mVerifyResponseCallback. An unknown type closes the popup.
     */
    private void verify(String password) {
        SSMEnumData.ePIN_TYPE mPinType;

        switch (mPatternChangeType) {
            case CHANGE_TYPE.CHANGE_ADULT:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT;
                break;
            case CHANGE_TYPE.CHANGE_PURCHASE:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_PURCHASE;
                break;
            case CHANGE_TYPE.CHANGE_CHILDLIMIT:
                mPinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_LIMIT_WATCH;
                break;
            default:
                onFinish();
                return;
        }

        SCSServerUtil.INSTANCE.verifyPassword(mPinType, password, mVerifyResponseCallback);
    }

    /**
     * Converts a direction key into its PATTERN_INPUT digit as a string. Any other key type gives
     * an empty string, so nothing is appended.
     */
    private String changePatternInput(final KeyEventBundle.eKeyEventType input) {
        LogUtil.info(LOGD, "changePatternInput() called.");

        String pattern = "";

        switch (input) {
            case DPAD_UP:
                pattern = String.valueOf(PATTERN_INPUT.DPAD_UP);
                break;

            case DPAD_DOWN:
                pattern = String.valueOf(PATTERN_INPUT.DPAD_DOWN);
                break;

            case DPAD_LEFT:
                pattern = String.valueOf(PATTERN_INPUT.DPAD_LEFT);
                break;

            case DPAD_RIGHT:
                pattern = String.valueOf(PATTERN_INPUT.DPAD_RIGHT);
                break;


        }

        return pattern;
    }

    /**
     * Formats the success message with the change type and shows it on the host activity.
     */
    private void showCompliteToast() {
        String showType = getStringText(R.string.f_btv_setting_pattern_change_success_toast, mPatternChangeType);
        LogUtil.info(LOGD, "showCompliteToast, showType : " + showType);
        AndroidUtil.showToast(mActivity, showType);
    }

    /**
     * Sets all three labels to the plain color, then highlights the label for the current state,
     * so only that stage's label stands out.
     */
    private void setTextViewColor() {
        mCurrentTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.c_ffffff));
        mNewPwdTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.c_ffffff));
        mNewConfirmTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.c_ffffff));

        switch (mCurrentPatternState) {
            case PATTERN_TYPE.CURRENT_PATTERN:
                mCurrentTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.primary_70));
                break;
            case PATTERN_TYPE.NEW_PATTERN:
                mNewPwdTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.primary_70));
                break;
            case PATTERN_TYPE.NEW_PATTERN_CONFIRM:
                mNewConfirmTextView.setTextColor(STBGlobal.getInstance().getColor(R.color.primary_70));
                break;
            default:
                break;
        }
    }

}
