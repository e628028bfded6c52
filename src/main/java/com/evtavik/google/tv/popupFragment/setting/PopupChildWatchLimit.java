/*
 * Shows a blocking popup that asks for a parent's credential once a child's viewing limit is
 * reached, and lifts the limit when the server accepts it. It uses one of two modes, a four-digit
 * PIN typed into an AuthViewDark or a four-step pattern of directional keys. The mode is picked in
 * init from the STB auth type. Both modes send their four-character string through verify to one
 * shared server callback. On success the callback restarts the limit timers and alarms, sends
 * analytics and contextual status, and finishes the popup. On failure it counts down five tries
 * and then moves focus to a reset button, which opens a reset browser popup. Fields such as
 * mIsResumed, mIsContextSend and mIsAuthNumberReset carry state between the lifecycle methods and
 * the callback.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.AuthViewDark;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUToastUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.contextual.ContextualData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;

/**
 * Implements KeyEventObserver so that the numeric and MUTE key bundles registered in
 * onActivityCreated reach onKeyEvent while the popup is alive.
 */
public class PopupChildWatchLimit extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "PopupChildWatchLimit";
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    private ConstraintLayout layout, mPatternAuthLayout;
    private AuthViewDark mPasswordText;
    private TextView mNumberInputInfo, mDestrictInfo, mDestrictCount, mPwdResetTitle, mPatternInputCountOverTop, mPatternInputCountOverBottom,
        mPatternInputInfoText, mPatternDiscordCountText;
    private View mImgView, mPatternFirstProgress, mPatternSecondProgress, mPatternThirdProgress, mPatternFourthProgress, mPatternImage;
    private DarkModeButton mPasswordResetBtn;
    private Guideline mDestrictInfoGuideLine;
    private STBAPIManager mSTBAPIManager;

    /**
     * Counts PIN failures since the last reset. The fifth failure (count above 4) locks PIN entry
     * and sets the count back to 0.
     */
    private int iErrorCount = 0;
    /**
     * Set true in init and onResume, false in onPause and onDestroy. Both server callbacks return
     * at once when it is false, so a response that arrives while paused is dropped and does not
     * count as an error.
     */
    private boolean mIsResumed = false;
    /**
     * Read from the transition bundle in init. In onDestroy it decides whether the limit is
     * re-armed through SettingAlarmManager or shown again through STBGlobal.
     */
    private boolean mIsPlus = false;
    /**
     * Set by a reset-button click and cleared in onShowFragment. onDestroy re-shows the limit only
     * when this is true and no successful verify set the destroy flag.
     */
    private boolean mIsAuthNumberReset = false;
    /**
     * Set after the success path sends the "end" contextual status, so onDestroy does not send a
     * second one.
     */
    private boolean mIsContextSend = false;
    private LinearLayout mPatternDiscordLayout;
    /**
     * Holds the pattern digits '1' to '4' typed so far. restoreComponent empties it before each
     * new attempt.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder();
    /**
     * Index 0 to 3 maps to progress slots 1 to 4. The gray array uses the same center drawable for
     * slots 2 and 3.
     */
    private Drawable[] mGradientDrawableArray = new Drawable[4], mGrayDrawableArray = new Drawable[4];
    /**
     * mInputCount is the number of pattern keys in the current attempt, 0 to 4. mExcessCount is
     * the number of pattern tries left; it starts at 5 and is decremented before it is shown.
     */
    private int mInputCount = 0, mExcessCount = 5;
    /**
     * Decided once in init. isNumberAuthType checks it in the key listeners, the reset button and
     * the failure path.
     */
    private AuthType mAuthType;
    private Activity mActivity;

    /**
     * Transition-bundle key read in init, defaulting to false, that sets mIsPlus.
     */
    public static final String DATA_BOOLEAN_BTV_PLUS_POPUP_VALUE = "DATA_BOOLEAN_BTV_PLUS_POPUP_VALUE";

    public static final String DATA_STRING_POPUP_VALUE = "POPUP_STRING_VALUE";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity must be assigned before init, because init and the helpers it calls load
        // drawables and strings through it.
        mActivity = getActivity();
        init();

        // This property is set here when the popup starts and cleared to an empty string only on a
        // successful verify.
        SystemPropertiesUtil.getInstance().setSystemProperty("dev.homeui", "booting");
        // The "start" status is paired with exactly one "end", sent either by the success callback
        // or by onDestroy, as guarded by mIsContextSend.
        Contextual.sendStatus(new ContextualData.CtChildLimit("start"));

        // Digit and MUTE keys are registered for both KEY_UP and KEY_DOWN. onKeyEvent marks a
        // bundle as processed only when its type's ordinal is below 10, so what it does for MUTE
        // depends on the order of eKeyEventType.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_0, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_1, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_2, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_3, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_4, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_5, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_6, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_7, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_8, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.NUM_9, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.MUTE, this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_0, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_1, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_2, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_3, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_4, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_5, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_6, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_7, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_8, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.NUM_9, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.MUTE, this);
    }

    @Override
    public void onDestroy() {
        mIsResumed = false;
        // Unregisters the observer that was added for the key events in onActivityCreated.
        KeyEventObservable.getInstance().removeObserver(this);
        if (!mIsContextSend) {
            Contextual.sendStatus(new ContextualData.CtChildLimit("end"));
        }

        // The limit is re-imposed only if the user pressed reset during this showing and the popup
        // is closing without a successful verify. Success sets the destroy flag to true, and init
        // clears it to false.
        if (mIsAuthNumberReset && !STBGlobal.getInstance().getChildLimitDestroy()) {
            if (mIsPlus) {
                SettingAlarmManager.childrenSeeLimitBtv(getActivity());
            } else {
                STBGlobal.getInstance().showSeeLimit(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        mIsResumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        mIsResumed = false;
        super.onPause();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        // Set here as well as in onResume, so callbacks are accepted even before the first
        // onResume.
        mIsResumed = true;
        mSTBAPIManager = STBAPIManager.getInstance();
        // Clears the flag left over from an earlier popup so that onDestroy judges only this
        // session.
        STBGlobal.getInstance().setChildLimitDestroy(false);

        layout = (ConstraintLayout) findViewById(R.id.popup_children_limit_bg);
        mPasswordText = (AuthViewDark) layout.findViewById(R.id.number_authview);
        mNumberInputInfo = (TextView) findViewById(R.id.number_info_textview);
        mDestrictInfoGuideLine = (Guideline) findViewById(R.id.number_info_guideline);
        mDestrictInfo = (TextView) findViewById(R.id.number_error_top);
        mDestrictCount = (TextView) findViewById(R.id.number_error_bottom);
        mPwdResetTitle = (TextView) findViewById(R.id.popup_child_watch_limit_reset_title);
        mImgView = layout.findViewById(R.id.popup_children_limit_view);
        mPasswordResetBtn = (DarkModeButton) layout.findViewById(R.id.popup_children_limit_password_reset_btn);

        mIsPlus = getTransitionBundle().getBoolean(DATA_BOOLEAN_BTV_PLUS_POPUP_VALUE, false);
        mNumberInputInfo.setText(R.string.f_child_watch_limit_number_input_info);
        Res.setBackground(mImgView, Res.drawable.ic_safety_settings_541);

        // Sends a page-show analytics event with the WATCH_LIMIT category as soon as the popup is
        // built.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.WATCH_LIMIT);
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
            .setActionBody(actionBody);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // pin code 입력
        mPasswordText.setOnInputListener(s -> {
            if (s.length() == 4) {
                verify(s, false);
            }
        });
        mPasswordText.setOnClickListener(v -> {
            // 아무 동작도 하지 않음.
        });
        mPasswordText.setOnLongClickListener(v -> {
            // 일정 시간 이상 눌러지는 것은 막기 위함.
            return true;
        });
        // The PIN view and the reset button share one key listener. This is how the back key and
        // the D-pad focus limits apply to both.
        mPasswordText.setOnKeyListener(mOnKeyListener);
        mPasswordResetBtn.setOnKeyListener(mOnKeyListener);
        mPasswordResetBtn.setOnClickListener(BtnOnClickListener);

        // Voice search is locked and audio is muted for as long as the popup is up. The success
        // callback reverses both.
        STBGlobal.getInstance().setLockVoiceSearch(true);
        setAudioMute(true);

        mPasswordText.setFocusable(true);
        mPasswordText.setFocusableInTouchMode(true);

        mPatternAuthLayout = (ConstraintLayout) findViewById(R.id.popup_child_watch_limit_pattern_layout);
        mPatternImage = mPatternAuthLayout.findViewById(R.id.f_pattern_view_img);
        mPatternFirstProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_first_progress_img);
        mPatternSecondProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_second_progress_img);
        mPatternThirdProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_third_progress_img);
        mPatternFourthProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_fourth_progress_img);
        mPatternDiscordLayout = (LinearLayout) mPatternAuthLayout.findViewById(R.id.f_pattern_discord_layout);
        mPatternDiscordCountText = (TextView) mPatternAuthLayout.findViewById(R.id.f_pattern_discord_count);
        mPatternInputCountOverTop = (TextView) findViewById(R.id.popup_child_watch_limit_pattern_count_over_top);
        mPatternInputCountOverBottom = (TextView) findViewById(R.id.popup_child_watch_limit_pattern_count_over_bottom);
        mPatternInputInfoText = (TextView) findViewById(R.id.f_pattern_input_info_text);

        mPatternInputInfoText.setText(R.string.f_child_watch_limit_pattern_input_info);
        Res.setBackground(mPatternImage, Res.drawable.img_cert_rcu_wheel);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.surface_background));
        // The pattern image gets its own listener, which turns directional keys into pattern
        // digits instead of focus moves.
        mPatternImage.setOnKeyListener(onKeyListener);
        // The gradient drawables mark a filled progress slot and the gray ones an empty slot. They
        // are loaded once and reused by setProgressImageBySequence.
        mGradientDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_first);
        mGradientDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_second);
        mGradientDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_third);
        mGradientDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_fourth);
        mGrayDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_left);
        mGrayDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_right);

        // Only an auth type equal to "0" selects PIN entry. Any other value, including null,
        // selects the pattern mode.
        mAuthType = "0".equalsIgnoreCase(STBAPIManager.getInstance().getAuthType()) ?
            AuthType.AUTH_NUMERIC_KEY : AuthType.AUTH_PATTERN_KEY;
        // Must come after every findViewById above, because it touches both the PIN views and the
        // pattern layout and requests focus in one of them.
        setAuthTypeVisibleUI(mAuthType);
    }

    /**
     * 해당 서비스를 이용하기 위해 본인 인증 절차를 거치도록 서버를 호출.
     */
    private void verify(String password, boolean isSimple) {
        SSMEnumData.ePIN_TYPE type = isSimple ?
            SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_LIMIT_WATCH : SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH;
        SCSServerUtil.INSTANCE.verifyPassword(type, password, mResponseCallback);
    }

    /**
     * Shared by both modes. onFailure decides from mAuthType whether to update the PIN error texts
     * or the pattern try counter.
     */
    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto data) {
            // Drops the result if the fragment is detached or paused, so nothing touches views
            // that may no longer be valid.
            if (!isAdded() || getActivity() == null || !mIsResumed) {
                return;
            }

            iErrorCount = 0;
            STBGlobal.getInstance().setLockVoiceSearch(false);
            // Removes the old alarm and restarts the limit timer, so that the viewing period
            // counts from this unlock.
            SettingAlarmManager.removeChildrenSeeLimitAlarm();
            STBGlobal.getInstance().stopSeeLimitTimeSet();
            STBGlobal.getInstance().startSeeLimitTimeSet();
            // Re-arms the alarm when either limit value differs from "0". For example, values "0"
            // and "30" still start it; only "0" and "0" skip it.
            if (!"0".equals(mSTBAPIManager.getChildrenSeeLimit()) || !"0".equals(mSTBAPIManager.getChildrenSeeLimitMin())) {
                SettingAlarmManager.startChilderenSeeLimitAlarm();
            }

            // When a limit setting is active, records that the user lifted it. The kids flag is
            // also set when kidszone or a kids VOD is active.
            if (!mSTBAPIManager.getChildrenSeeLimitSet().equals("0")) {
                STBGlobal.getInstance().setUserChildLimitRemove(true);
                if (KidszoneManager.getInstance().getKidszone() ||
                    STBGlobal.getInstance().getKidsVodPlay()) {
                    STBGlobal.getInstance().setChildLimitUserRemoveKids(true);
                }
            }

            // Analytics event for a successful unlock on the common authentication page.
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PROFILE_UNLOCK);
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PIN_CODE_UNLOCK)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                .setActionBody(actionBody);
            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // The watch count is reset first. For VOD-type playback it is set again further down,
            // after the child-start play bundle is sent.
            mSTBAPIManager.setSeeLimitVODWatchCountReset();

            Contextual.sendStatus(new ContextualData.CtChildLimit("end"));
            mIsContextSend = true;

            SystemPropertiesUtil.getInstance().setSystemProperty("dev.homeui", "");

            // Setting the destroy flag to true stops onDestroy from re-imposing the limit, even if
            // reset was pressed earlier.
            STBGlobal.getInstance().setBtvPlusChildLimitLock(false);
            STBGlobal.getInstance().setChildLimitDestroy(true);
            PlayerManager.MediaType type = STBGlobal.getInstance().getCurrentPlayerType();
            // Matches VOD, either promotion VOD, or MULTIVIEW. MULTIVIEW sits outside the null
            // check, which is harmless because null never equals it.
            if (type != null && (type == PlayerManager.MediaType.VOD
                    || type == PlayerManager.MediaType.PROMOTION_VOD_START
                    || type == PlayerManager.MediaType.PROMOTION_VOD_MID)
                    || type == PlayerManager.MediaType.MULTIVIEW) {
                sendBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_START));
                STBAPIManager.getInstance().setSeeLimitVODWatchCount();
            }

            // Finishes the popup with request code 1237 under the request-code key. Audio is
            // unmuted only after the finish call.
            ResultBundle b = new ResultBundle();
            b.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", 1237);
            onFinish(b);
            setAudioMute(false);
        }

        @Override
        public void onFailure(BaseResponseDto data, boolean isNetwork, boolean isWifi,
                              Throwable throwable) {
            // A failure that arrives while paused is ignored completely, so it uses up neither a
            // PIN try nor a pattern try.
            if (!isAdded() || getActivity() == null || !mIsResumed) {
                return;
            }
            // A null body gives a generic error toast. A gateway GW002 body shows its result and
            // reason only when isNetwork is true. Any other body is only logged.
            if (data == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                AndroidUtil.showErrorToast(getActivity(),
                        getString(R.string.errro_on_common_no_err_code));
            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                if (data instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 gwData = (ResponseSCS_GW002)data;
                    if (isNetwork) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(),
                                gwData.result, gwData.reason);
                    }
                }
            }

            if (!isNumberAuthType(mAuthType)) {
                // 패턴 입력을 했을 경우
                setExcessLayout();
            } else {
                // 번호 입력
                // 5회 오류 시 입력을 막고 재설정 버튼으로 이동
                iErrorCount++;
                // The fifth failure takes this branch. The PIN view is dimmed and made
                // unfocusable, so the only way back is the reset button, whose click undoes each
                // of these steps.
                if (iErrorCount > 4) {
                    mPasswordText.setAllDim();
                    mDestrictInfo.setVisibility(View.VISIBLE);
                    mDestrictCount.setVisibility(View.VISIBLE);
                    mDestrictInfo.setText(getString(R.string.f_popup_number_error_over_top));
                    mDestrictCount.setText(getString(R.string.f_popup_number_error_over_bottom));
                    mPasswordText.setFocusable(false);
                    mPasswordText.setFocusableInTouchMode(false);
                    mNumberInputInfo.setVisibility(View.GONE);
                    mPasswordResetBtn.requestFocus();
                    iErrorCount = 0;
                } else {
                    // 남은 입력 가능 횟수 표시
                    mDestrictInfoGuideLine.setGuidelineBegin(AndroidUtil.changeDP2Pixel(326.5f));
                    mDestrictInfo.setVisibility(View.VISIBLE);
                    mDestrictCount.setVisibility(View.VISIBLE);
                    mDestrictInfo.setText(getString(R.string.f_popup_number_error_top));
                    setDiscordText(5 - iErrorCount, mDestrictCount);
                    mNumberInputInfo.setVisibility(View.GONE);
                    mPasswordText.removeAllText();
                    mPasswordText.requestFocus();
                }
            }
        }
    };

    /**
     * Changes the mute state only while the fragment has an activity. Any exception is logged and
     * swallowed, so a mute failure never breaks the auth flow.
     */
    private void setAudioMute(boolean mute) {
        LogUtil.debug(LOGD, "setAudioMute : " + mute);
        try {
            Activity activity = getActivity();
            if (activity != null) {
                STBAPIManager.getInstance().setChildLimitMute(mute);
            } else {
                LogUtil.debug(LOGD, "[PopupLimitChildWatch] setAudioMute :: getActivity is null.");
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "[PopupLimitChildWatch] setAudioMute :: error." + e.toString());
        }
    }

    // keypress 처리
    private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        LogUtil.debug(LOGD, "[Popup Child See Limit] onKey :: #1-1 key= " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 백 키를 사용할 수 없게 막음.
        }

        // Consumes every key outside ignoreKey's allowlist. It also consumes digits: on the PIN
        // view they are appended on ACTION_DOWN and swallowed on ACTION_UP, and on the reset
        // button they are swallowed without input.
        if (ignoreKey(v, keyCode, event.getAction())) {
            return true; // 허용된 키 외에는 무시, 숫자 키는 입력 처리 후 소모함.
        }

        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                keyCode == KeyEvent.KEYCODE_I ||
                keyCode == KeyEvent.KEYCODE_PROG_GREEN
            ) {
                return true; // 이벤트 소모함.
            } else if (keyCode == 212) { // key lock
                LogUtil.debug(LOGD, "[Popup Limit Children] - key lock");
                RCUToastUtil.getInstance(getActivity()).showRCUToast(RCUToastUtil.eRCU_LOCK_TYPE.RCU_LOCK, 5000);
                return false;
            } else if (keyCode == 213) { //key unlock
                LogUtil.debug(LOGD, "[Popup Limit Children] - key unlock");
                RCUToastUtil.getInstance(getActivity()).showRCUToast(RCUToastUtil.eRCU_LOCK_TYPE.RCU_UNLOCK, 5000);
                return false;
            } else if (keyCode == 197) { // info
                RCUToastUtil.getInstance(getActivity()).showRCUToast(RCUToastUtil.eRCU_LOCK_TYPE.RCU_INFO, 10000);
                return false;
            } else if (keyCode == 83) {
                RCUToastUtil.getInstance(getActivity()).showRCUToast(RCUToastUtil.eRCU_LOCK_TYPE.RCU_INFO_SIMPLE, 10000);
                return false;
            } else if (keyCode == 78) { // pad 표시
                try {
                    // The cast assumes the host is MainActivity. Any exception, including a failed
                    // cast, is printed and the key is passed on.
                    SrcuManager.INSTANCE.showPad((MainActivity) mActivity, mActivity.getCurrentFocus(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Stops focus from leaving the popup upward. In PIN mode, up from the reset button
                // is allowed only while the PIN view is not dimmed, so focus can return to it.
                if ((!isNumberAuthType(mAuthType) && mPasswordResetBtn.isFocused())
                    || (isNumberAuthType(mAuthType) && mPasswordText.isFocused())
                    || (isNumberAuthType(mAuthType) && mPasswordResetBtn.isFocused() && mPasswordText.getAllDim())) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left and right never leave the reset button, or the PIN view in PIN mode, which
                // keeps focus inside the two controls.
                if (mPasswordResetBtn.isFocused() || (isNumberAuthType(mAuthType) && mPasswordText.isFocused())) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPasswordResetBtn.isFocused() || (isNumberAuthType(mAuthType) && mPasswordText.isFocused())) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down is blocked only on the reset button. Down from the PIN view is still
                // allowed, so the user can reach the reset button.
                if (mPasswordResetBtn.isFocused()) {
                    return true;
                }
            }
        }

        // Everything else, including ACTION_UP of allowed keys, is left to default handling.
        return false;
    };

    /**
     * pin 코드 입력 중 예외 처리를 하는 메소드.
     */
    private boolean ignoreKey(View v, int key, int action) {
        boolean ignore = true;
        if ((key >= KeyEvent.KEYCODE_DPAD_UP && key <= KeyEvent.KEYCODE_DPAD_CENTER)
                || key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_POWER
                || key == KeyEvent.KEYCODE_STAR || key == KeyEvent.KEYCODE_DEL
                || key == 212 || key == 213
                || key == 197 || key == 78
                || key == 83) {
            ignore = false;
            // STAR and DEL remove the last PIN character on ACTION_DOWN but still return false, so
            // mOnKeyListener goes on to its own checks for them.
            if (v instanceof AuthViewDark) {
                if (action == KeyEvent.ACTION_DOWN) {
                    switch (key) {
                        case KeyEvent.KEYCODE_STAR:
                            mPasswordText.removeLastCharacter();
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            mPasswordText.removeLastCharacter();
                            break;
                    }
                }
            }
        } else if (key >= KeyEvent.KEYCODE_0 && key <= KeyEvent.KEYCODE_9 && v instanceof AuthViewDark) {
            if (action == KeyEvent.ACTION_DOWN) {
                switch (key) {
                    case KeyEvent.KEYCODE_0:
                        mPasswordText.append("0");
                        return true;
                    case KeyEvent.KEYCODE_1:
                        mPasswordText.append("1");
                        return true;
                    case KeyEvent.KEYCODE_2:
                        mPasswordText.append("2");
                        return true;
                    case KeyEvent.KEYCODE_3:
                        mPasswordText.append("3");
                        return true;
                    case KeyEvent.KEYCODE_4:
                        mPasswordText.append("4");
                        return true;
                    case KeyEvent.KEYCODE_5:
                        mPasswordText.append("5");
                        return true;
                    case KeyEvent.KEYCODE_6:
                        mPasswordText.append("6");
                        return true;
                    case KeyEvent.KEYCODE_7:
                        mPasswordText.append("7");
                        return true;
                    case KeyEvent.KEYCODE_8:
                        mPasswordText.append("8");
                        return true;
                    case KeyEvent.KEYCODE_9:
                        mPasswordText.append("9");
                        return true;
                }
            }
        }
        // Reached only by paths that did not return early: every allowlisted key, and digit
        // ACTION_UP events.
        LogUtil.debug(LOGD, "[Popup Child See Limit] ignoreKey :: #2-1 key= " + key + ", ignore Result= " + ignore);


        return ignore;
    }

    /**
     * Shows the PIN views or the pattern layout, never both, and focuses the matching input. It
     * runs from init, and from the reset button in pattern mode to rebuild a fresh pattern screen.
     */
    private void setAuthTypeVisibleUI(AuthType type) {
        LogUtil.info(LOGD, "setAuthTypeVisibleUI() called.");
        LogUtil.info(LOGD, "mType : " + type);

        int visibility = isNumberAuthType(type) ? View.VISIBLE : View.GONE;
        int patternVisibility = isNumberAuthType(type) ? View.GONE : View.VISIBLE;

        // A fixed label is passed as the format argument of the reset-info string.
        String strResetTitle = mActivity.getResources().getString(R.string.f_popup_access_block_number_reset_info,
                "시청 제한");
        mPwdResetTitle.setText(strResetTitle);

        mPasswordText.setVisibility(visibility);
        mDestrictInfo.setVisibility(visibility);
        mDestrictCount.setVisibility(visibility);
        mPwdResetTitle.setVisibility(visibility);
        // In pattern mode the reset title and button are hidden here. setExcessLayout shows them
        // again only after the last try is used.
        mPasswordResetBtn.setVisibility(visibility);
        mNumberInputInfo.setVisibility(visibility);

        mPatternAuthLayout.setVisibility(patternVisibility);

        if (isNumberAuthType(type)) {
            mPasswordText.requestFocus();
        } else {
            mPatternImage.requestFocus();
        }

        if (!isNumberAuthType(type)) {
            // Clears the progress slots and the digit buffer and restores five tries. The failure
            // and count-over texts are then hidden so the pattern screen starts clean.
            restoreComponent(false);
            if (mPatternDiscordLayout.getVisibility() == View.VISIBLE) {
                mPatternDiscordLayout.setVisibility(View.GONE);
                mPatternInputInfoText.setVisibility(View.VISIBLE);
            }

            if (mPatternInputCountOverTop.getVisibility() == View.VISIBLE) {
                mPatternInputCountOverTop.setVisibility(View.GONE);
                mPatternInputCountOverBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 패턴 번호 입력 처리
     */
    private void processVerifyPatternInput(KeyEventBundle.eKeyEventType type) {
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");
        LogUtil.info(LOGD, "type : " + type);

        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return;
        }

        LogUtil.info(LOGD, "Input Pattern : " + type.toString());
        mInputCount++;
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        mTempPatternPassword.append(changePatternInput(type));
        // After verify, mInputCount stays at 4 until a failure resets it, so onKeyListener
        // swallows further directional keys while the server answers.
        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            verify(mTempPatternPassword.toString(), true);
        }
    }

    /**
     * 패턴이 일치 하지 않고 초과된 기회가 0일 경우 Layout 변경
     */
    private void setExcessLayout() {
        LogUtil.info(LOGD, "pattern is not equal");

        if (mPatternDiscordLayout.getVisibility() == View.GONE) {
            mPatternDiscordLayout.setVisibility(View.VISIBLE);
            mPatternInputInfoText.setVisibility(View.GONE);
        }
        // Pre-decrement, so the first failure shows 4 and the fifth reaches 0.
        setDiscordText(--mExcessCount, mPatternDiscordCountText);

        restoreComponent(true);

        if (mExcessCount <= 0) {
            LogUtil.info(LOGD, "mExcessCount is 0 || under 0");

            // Restores five tries ahead of time, so the pattern screen rebuilt after a reset click
            // starts with a full count.
            restoreComponent(false);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPatternInputCountOverTop.getLayoutParams();
            params.topMargin = AndroidUtil.changeDP2Pixel(264.5f);
            mPatternInputCountOverTop.setLayoutParams(params);

            mPatternInputCountOverTop.setVisibility(View.VISIBLE);
            mPatternInputCountOverBottom.setVisibility(View.VISIBLE);

            mPwdResetTitle.setVisibility(View.VISIBLE);
            mPasswordResetBtn.setVisibility(View.VISIBLE);
            mPasswordResetBtn.requestFocus();

            mPatternAuthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 시도 가능 횟수가 몇 번인지 Text 설정.
     */
    private void setDiscordText(int count, TextView textView) {
        LogUtil.info(LOGD, "setDiscordText() called.");
        String message = mActivity.getResources().getString(R.string.f_popup_number_error_bottom, count);
        LogUtil.info(LOGD, "count : " + count + ", message : " + message);

        if (textView != null) {
            textView.setText(message);
        }
    }

    /**
     * Progress Image View Drawable restore and finger input repeat count reset.
     * Remaining chance count is also reset unless isExcessRestore is true.
     */
    private void restoreComponent(boolean isExcessRestore) {
        LogUtil.info(LOGD, "restoreComponent() called.");
        mInputCount = 0;
        for (int i = 1; i <= 4; i++) {
            setProgressImageBySequence(i, false);
        }
        if (mTempPatternPassword != null) {
            mTempPatternPassword.setLength(0);
        }

        if (!isExcessRestore) {
            mExcessCount = 5;
        }

        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    /**
     * 원하는 pin progress resource 를 setBackground
     */
    private void setProgressImageBySequence(int number, boolean isGradient) {
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + number + ", isGradient : " + isGradient);

        if (number < PROGRESS_STEP.FIRST_PROGRESS || number > PROGRESS_STEP.FOURTH_PROGRESS) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return;
        }

        if (mGrayDrawableArray == null || mGrayDrawableArray.length <= 0 ||
            mGradientDrawableArray == null || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return;
        }

        final int ARRAY_INDEX = number - 1;
        switch (number) {
            case PROGRESS_STEP.FOURTH_PROGRESS:
                mPatternFourthProgress.setBackground(isGradient ? mGradientDrawableArray[ARRAY_INDEX] : mGrayDrawableArray[ARRAY_INDEX]);
                break;
            case PROGRESS_STEP.THIRD_PROGRESS:
                mPatternThirdProgress.setBackground(isGradient ? mGradientDrawableArray[ARRAY_INDEX] : mGrayDrawableArray[ARRAY_INDEX]);
                break;
            case PROGRESS_STEP.SECOND_PROGRESS:
                mPatternSecondProgress.setBackground(isGradient ? mGradientDrawableArray[ARRAY_INDEX] : mGrayDrawableArray[ARRAY_INDEX]);
                break;
            case PROGRESS_STEP.FIRST_PROGRESS:
                mPatternFirstProgress.setBackground(isGradient ? mGradientDrawableArray[ARRAY_INDEX] : mGrayDrawableArray[ARRAY_INDEX]);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a direction to its PATTERN_INPUT digit as a string. Its only caller passes one of the
     * four directions, so the empty default is not reached from here.
     */
    private String changePatternInput(KeyEventBundle.eKeyEventType type) {
        LogUtil.info(LOGD, "changePatternInput() called.");
        LogUtil.info(LOGD, "type : " + type);

        String inputValue;

        switch (type) {
            case DPAD_UP:
                inputValue = String.valueOf(PATTERN_INPUT.DPAD_UP);
                break;
            case DPAD_DOWN:
                inputValue = String.valueOf(PATTERN_INPUT.DPAD_DOWN);
                break;
            case DPAD_LEFT:
                inputValue = String.valueOf(PATTERN_INPUT.DPAD_LEFT);
                break;
            case DPAD_RIGHT:
                inputValue = String.valueOf(PATTERN_INPUT.DPAD_RIGHT);
                break;
            default:
                inputValue = "";
        }

        return inputValue;
    }

    /**
     * Attached only to the pattern image. It handles only ACTION_DOWN. The key type comes from
     * getKeyEventType, with getPadKeyEventType as a fallback when that gives null or NONE.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtil.debug(LOGD, "onKey() called.");
            int action = event.getAction();
            KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
            if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
                keyType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            LogUtil.info(LOGD, "keyType : " + keyType + ", View : " + AndroidUtil.getViewId(mActivity, v.getId()));

            // 패턴 인증 동작
            if (action == KeyEvent.ACTION_DOWN && v.getId() == R.id.f_pattern_view_img) {
                switch (keyType) {
                    case DPAD_UP:
                    case DPAD_DOWN:
                    case DPAD_LEFT:
                    case DPAD_RIGHT:
                        // Blocks a fifth key in the same attempt, including while a four-key
                        // verify is still waiting for its answer.
                        if (mInputCount >= 4) {
                            LogUtil.info(LOGD, "InputCount over 4");
                            return true;
                        }
                        processVerifyPatternInput(keyType);
                        return true;
                    // Back, exit and stop are consumed on the pattern image so they cannot close
                    // or disturb the popup.
                    case BACK:
                    case EXIT:
                    case STOP:
                        return true;
                }
            }

            // 그 외 키는 처리하지 않음.
            return false;
        }
    };


    /**
     * Resets the current mode's input: in PIN mode it undims, clears, re-enables focus and resets
     * the error count; in pattern mode it rebuilds the pattern screen. It then marks the reset,
     * logs the click with the button text as category, and opens the reset browser popup with a
     * dimmed background.
     */
    private View.OnClickListener BtnOnClickListener = v -> {
        LogUtil.info(LOGD, "BtnClickListener onClick() called.");
        if (isNumberAuthType(mAuthType)) {
            mPasswordText.setUnCheckDim();
            mPasswordText.removeAllText();
            mPasswordText.setFocusable(true);
            mPasswordText.setFocusableInTouchMode(true);
            mDestrictInfo.setVisibility(View.GONE);
            mDestrictCount.setVisibility(View.GONE);
            mNumberInputInfo.setVisibility(View.VISIBLE);
            iErrorCount = 0;
        } else {
            // 패턴 입력 화면 초기화
            setAuthTypeVisibleUI(AuthType.AUTH_PATTERN_KEY);
        }

        // onDestroy reads this to re-impose the limit if the popup then closes without a
        // successful verify.
        mIsAuthNumberReset = true;

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(mPasswordResetBtn.getText());
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RESET_BUTTON)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
            .setActionBody(actionBody);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        TransitionBundle b = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER_ADULT_RESET);
        b.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        b.putString("DATA_STRING_CALL_URL", ServerUrl.getInstance().getPasswordChildLimitResetServerUrl());
        sendBundle(b);
    };

    /**
     * Compares the string values of the two types without regard to case, so only AUTH_NUMERIC_KEY
     * ("number") returns true.
     */
    private boolean isNumberAuthType(AuthType type) {
        return AuthType.AUTH_NUMERIC_KEY.getAuthType().equalsIgnoreCase(type.getAuthType());
    }

    @Override
    public void onKeyEvent(KeyEventBundle b) {
        LogUtil.debug(LOGD, "onKeyEvent() called");

        // Marks a bundle as already processed only for types with an ordinal below 10, and only
        // once, so other observers can see it was handled here.
        if (b.getKeyEventType().ordinal() < 10 &&
            !b.isAlreadyProcess()) {
            b.setAlreadyProcess(true);
            LogUtil.debug(LOGD, "onKeyEvent() setAlreadyProcess(true)");
        }
    }

    @Override
    public void onShowFragment() {
        LogUtil.debug(LOGD, "onShowFragment called");
        // Clears the reset mark each time the fragment is shown, so only a reset pressed after the
        // latest show affects onDestroy.
        mIsAuthNumberReset = false;
        super.onShowFragment();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_child_watch_limit;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected void onResultBundle(ResultBundle b) {
        super.onResultBundle(b);

    }

    @Override
    public void onReceiveBundle(BaseBundle b) {
    }

    /**
     * Returns false when the current player type's name contains "VOD", for example VOD or
     * PROMOTION_VOD_MID. Returns true when there is no player type or for other types such as
     * MULTIVIEW.
     */
    @Override
    public boolean isFullUi() {
        PlayerManager.MediaType type = STBGlobal.getInstance().getCurrentPlayerType();
        return !(type != null && type.name().contains("VOD"));
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * The digit appended to the pattern buffer for each direction key.
     */
    public @interface PATTERN_INPUT {
        int DPAD_UP = 1;
        int DPAD_DOWN = 2;
        int DPAD_LEFT = 3;
        int DPAD_RIGHT = 4;
    }

    /**
     * Progress slot numbers. FIRST and FOURTH are also the range bounds checked in
     * setProgressImageBySequence.
     */
    public @interface PROGRESS_STEP {
        int FIRST_PROGRESS = 1;
        int SECOND_PROGRESS = 2;
        int THIRD_PROGRESS = 3;
        int FOURTH_PROGRESS = 4;
    }

    /**
     * Selected in init from the STB auth type. Its string values are what isNumberAuthType
     * compares.
     */
    public enum AuthType {
        AUTH_NUMERIC_KEY("number"),
        AUTH_PATTERN_KEY("pattern");

        public final String type;

        AuthType(String type) {
            this.type = type;
        }

        public String getAuthType() {
            return this.type;
        }
    }
}
