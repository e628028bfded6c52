/*
 * Shows a popup that asks for either a four-digit numeric PIN or a four-step direction-key
 * pattern, and has the server verify it before the popup closes with a result. When the activity
 * is created, the popup type is read from the transition bundle. init() then binds the views,
 * registers for BACK and EXIT keys, and chooses numeric or pattern entry from the device auth
 * type. setting() fills in the title, subtitle, icon and hint text for that popup type. Four
 * digits or four D-pad presses call verify(), which maps the popup type to a PIN type and sends
 * the request. mResponseCallback then either closes the popup with CONFIRM or counts the failure,
 * locking input after five misses and moving focus to the reset button. Results reach the caller
 * through a ResultBundle that carries the popup key, and through an optional
 * OnReturnAuthInfoListener that is cleared after its first call.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.AuthViewDark;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.PopupCallKey.POPUP_RETURN;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData.ePIN_TYPE;
import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;

/**
 * Password 인증 Popup
 */
public class PopupPasswordAuth extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    /**
     * Log tag for every log line here, also returned by getLogTag().
     */
    private static final String LOGD = "PopupPasswordAuth";

    /**
     * Bundle key under which the caller stores the eAUTH_POPUP_TYPE; if that value is missing,
     * onActivityCreated closes the popup without building it.
     */
    public static final String STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE = "STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE";

    /**
     * Bundle key for an ePOPUP_INPUT_TYPE, read only by the LIMITADULTINFO branch of setting();
     * RED_SHORTCUT there changes the order of closing and notifying on success.
     */
    public static final String REQUEST_AUTH = "REQUEST_AUTH";
    // onReturnInterface
    public static final String DATA_OBJECT_POPUP_RESULT_INTERFACE = "DATA_OBJECT_POPUP_RESULT_INTERFACE";
    /**
     * Key for the caller's integer tag, which is copied into every result bundle this popup emits
     * so the receiver can tell which request it answers.
     */
    public static final String DATA_INTEGER_POPUP_KEY = "POPUP_KEY";
    public static final String DATA_OBJECT_POPUP_RETURN = "DATA_OBJECT_POPUP_RETURN";
    /**
     * Key for the PlayBundle that is sent on after a successful ADULTNPLAY check when no listener
     * is set.
     */
    public static final String DATA_OBJECT_PLAYBUNDLE = "DATA_OBJECT_PLAYBUNDLE";
    /**
     * Read with a default of true, so a bundle without this flag is treated as adult content and
     * forces rating 19.
     */
    public static final String DATA_BOOLEAN_IS_ADULT = "DATA_BOOLEAN_IS_ADULT";
    /**
     * Key for the eRATING_CODE that picks the title, subtitle and age icon for ADULT, ADULTNPLAY
     * and NEED_AGE_CHECK_APP.
     */
    public static final String DATA_OBJECT_RATING_CODE = "POPUP_RATING_CODE";
    public static final String POPUP_PASSWORD_AUTH_ADULT_RESULT = "POPUP_PASSWORD_AUTH_ADULT_RESULT";

    /**
     * Popup purpose: it selects the texts in setting(), the PIN type in verify(), the reset URL in
     * BtnClickListner and the hint in setAuthTypeVisibleUI. SEELIMIT matches none of these
     * branches, so those methods close the popup or do nothing for it.
     */
    public enum eAUTH_POPUP_TYPE {
        ADULT,
        PURCHASE, // 구매
        SEELIMIT,
        LIMITADULTINFO,
        ADULTNPLAY,
        ADULTKIDS,
        NEED_AGE_CHECK_APP
    }

    /**
     * Callback set from the bundle; it receives CONFIRM, CANCEL or EXT, or null when the fragment
     * is destroyed before any result was sent.
     */
    public interface OnReturnAuthInfoListener {
        void onReturn(PopupCallKey.POPUP_RETURN retrun);
    }

    public OnReturnAuthInfoListener getOnReturnAuthInfoListener() {
        return mOnReturnAuthInfoListener;
    }

    public void setOnReturnAuthInfoListener(OnReturnAuthInfoListener onReturnAuthInfoListener) {
        this.mOnReturnAuthInfoListener = onReturnAuthInfoListener;
    }

    /**
     * Delivers a result at most once: the listener is cleared right after the call, so later paths
     * such as onDestroy or a second key event find it null and send nothing.
     */
    private void onReturnAuthInfo(POPUP_RETURN popupReturn) {
        if (mOnReturnAuthInfoListener != null) {
            mOnReturnAuthInfoListener.onReturn(popupReturn);
            mOnReturnAuthInfoListener = null;
        }
    }

    /**
     * Number of wrong tries allowed. The numeric path shows 5 minus the error count as tries left,
     * and the pattern path refills mExcessCount to this value.
     */
    private static final int MAX_NUMBER_AUTH_COUNT = 5;

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    /**
     * onDestroy notifies the listener with null only while this stays false.
     */
    private boolean mIsClick = false;
    /**
     * Set only for LIMITADULTINFO from the REQUEST_AUTH entry; on success, RED_SHORTCUT takes a
     * separate path that closes the popup before notifying.
     */
    private PopupCallKey.ePOPUP_INPUT_TYPE mInputType = null;

    private BaseBundle mBundle;
    private eAUTH_POPUP_TYPE mPopupType;

    private ConstraintLayout mPopupBg;
    private TextView mPopupTitle;
    private TextView mPopupContent;
    private AuthViewDark mPasswordEditText;
    private TextView mNumberInputText;
    private TextView mDestrictInfo;
    private TextView mDestrictCount;
    private View mDescIcon;

    private TextView mPwdResetTitle;
    private DarkModeButton mPwdResetBtn;
    private DarkModeButton mAgeChangeBtn;
    /**
     * Wrong numeric PINs in the current round; it goes back to 0 on lockout, on reset or
     * age-change click, when the bundle changes and each time the popup is shown.
     */
    private int mPassWardErrorCount;
    private Activity mActivity;
    /**
     * Caller tag from DATA_INTEGER_POPUP_KEY, echoed back in every ResultBundle; as an Integer it
     * may be null if the caller gave none.
     */
    private Integer mResultKey;

    // Pattern View
    private ConstraintLayout mPatternAuthLayout;
    private View mPatternFirstProgress;
    private View mPatternSecondProgress;
    private View mPatternThirdProgress;
    private View mPatternFourthProgress;

    private TextView mPatternInput;
    private View mPatternImage;
    private TextView mPatternInputCountOverTop;
    private TextView mPatternInputCountOverBottom;
    /**
     * Digits gathered from direction presses in the current pattern attempt, for example UP,
     * RIGHT, DOWN, LEFT gives "1423"; it is cleared by restoreComponent.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder();
    private TextView mPatternDiscordCountText;
    private LinearLayout mPatternDiscordLayout;
    /**
     * Presses recorded in the current pattern attempt, from 0 to 4; at 4 verification starts and
     * further presses are swallowed until restoreComponent sets it back to 0.
     */
    private int mInputCount = 0;
    /**
     * Pattern tries left; setExcessLayout lowers it on each server failure, and
     * restoreComponent(false) refills it to MAX_NUMBER_AUTH_COUNT.
     */
    private int mExcessCount = 5;

    private OnReturnAuthInfoListener mOnReturnAuthInfoListener;

    /**
     * Entry mode; its type string is what isNumberAuthType compares, ignoring case.
     */
    public enum AuthType {
        AUTH_NUMERIC_KEY("number") // 숫자 키패스워드
        , AUTH_PATTERN_KEY("pattern") // 패턴 키패스워드
        ;

        public final String type;

        AuthType(String type) {
            this.type = type;
        }

        public String getAuthType() {
            return type;
        }
    }
    /**
     * Chosen at the end of init() from the device auth type; setting() closes the popup if it is
     * still null.
     */
    private AuthType mAuthType;

    /**
     * Used only as a holder for the progress step numbers 1 to 4 that setProgressImageBySequence
     * accepts.
     */
    public @interface PROGRESS_STEP {
        public static final int FIRST_PROGRESS = 1;
        public static final int SECOND_PROGRESS = 2;
        public static final int THIRD_PROGRESS = 3;
        public static final int FOURTH_PROGRESS = 4;
    }

    /**
     * Digit written into the pattern string for each direction: up 1, down 2, left 3, right 4.
     */
    public @interface PATTERN_INPUT {
        public static final int DPAD_UP = 1;
        public static final int DPAD_DOWN = 2;
        public static final int DPAD_LEFT = 3;
        public static final int DPAD_RIGHT = 4;
    }

    // 패턴 진행 표시 이미지
    private Drawable[] mGradientDrawableArray = new Drawable[4];
    /**
     * Images for empty progress steps, indexed by step minus one like the gradient array; the
     * second and third steps share the centre image.
     */
    private Drawable[] mGrayDrawableArray = new Drawable[4];

    /**
     * Receives the result of verifyPassword. Both methods return at once if the fragment is no
     * longer attached or has no activity, because they touch views and call getString.
     */
    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {
            if (!PopupPasswordAuth.this.isAdded() || PopupPasswordAuth.this.getActivity() == null) {
                return ;
            }

            // Success path: a PIN-unlock navigation event is logged before the popup closes.
            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK");
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PROFILE_UNLOCK);
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PIN_CODE_UNLOCK)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                    .setActionBody(actionBody);
            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // RED_SHORTCUT calls close without a result bundle and then hands CONFIRM to the
            // listener.
            if (mInputType != null && mInputType.equals(PopupCallKey.ePOPUP_INPUT_TYPE.RED_SHORTCUT)) {
                PopupPasswordAuth.this.onFinish();
                onReturnAuthInfo(POPUP_RETURN.CONFIRM);
            } else {
                // With a listener, the listener hears CONFIRM first and the popup then closes with
                // a bundle holding the caller key and CONFIRM.
                if (mOnReturnAuthInfoListener != null) {
                    onReturnAuthInfo(POPUP_RETURN.CONFIRM);

                    ResultBundle bundle = new ResultBundle();
                    bundle.putInteger(DATA_INTEGER_POPUP_KEY, mResultKey);
                    bundle.putObject("RETURN", POPUP_RETURN.CONFIRM);
                    PopupPasswordAuth.this.onFinish(bundle);
                } else {
                    ResultBundle bundle = new ResultBundle();
                    bundle.putInteger(DATA_INTEGER_POPUP_KEY, mResultKey);
                    bundle.putObject("RETURN", POPUP_RETURN.CONFIRM);
                    PopupPasswordAuth.this.onFinish(bundle);
                    // With no listener and type ADULTNPLAY, the stored PlayBundle is sent after
                    // closing so the requested playback goes ahead.
                    if (mPopupType == eAUTH_POPUP_TYPE.ADULTNPLAY) {
                        PlayBundle play = (PlayBundle) mBundle.getObject(DATA_OBJECT_PLAYBUNDLE);
                        PopupPasswordAuth.this.sendBundle(play);
                    }
                }
            }
        }

        @Override
        public void onFailure(BaseResponseDto response, boolean errorDialogShow, boolean logHide, Throwable throwable) {
            if (!PopupPasswordAuth.this.isAdded() || PopupPasswordAuth.this.getActivity() == null) {
                return ;
            }

            // A null response means no server reply, so only a generic error toast is shown;
            // otherwise the server answered with a rejection.
            if (response == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                AndroidUtil.showToast(getActivity(), getString(R.string.errro_on_common_no_err_code));
            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                // Only purchase checks add a wrong-password toast on a server rejection.
                if (mPopupType == eAUTH_POPUP_TYPE.PURCHASE) {
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_toast_need_to_invalid_password));
                }

                // The gateway error message is shown only for GW002 responses and only when the
                // caller of onFailure asks for an error dialog.
                if (response instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 gw002Response = (ResponseSCS_GW002)response;
                    if (errorDialogShow) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), gw002Response.result, gw002Response.reason);
                    }
                }
            }

            // Pattern mode keeps its own counter in setExcessLayout; numeric mode counts here.
            if (!isNumberAuthType(mAuthType)) {
                setExcessLayout();
            } else {
                mPassWardErrorCount++;

                // The fifth miss locks entry: the input is dimmed and made unfocusable, the
                // lockout texts appear and focus moves to the reset button. The count goes back to
                // 0 so a round after a reset starts fresh.
                if (mPassWardErrorCount > 4) {
                    mPasswordEditText.setAllDim();
                    mDestrictInfo.setVisibility(View.VISIBLE);
                    mDestrictCount.setVisibility(View.VISIBLE);
                    mDestrictInfo.setText(getString(R.string.f_popup_number_error_over_top));
                    mDestrictCount.setText(getString(R.string.f_popup_number_error_over_bottom));
                    mPasswordEditText.setFocusable(false);
                    mPasswordEditText.setFocusableInTouchMode(false);
                    mNumberInputText.setVisibility(View.GONE);
                    mPwdResetBtn.requestFocus();
                    mPassWardErrorCount = 0;
                } else {
                    mDestrictInfo.setVisibility(View.VISIBLE);
                    mDestrictCount.setVisibility(View.VISIBLE);
                    mDestrictInfo.setText(getString(R.string.f_popup_number_error_top));
                    // Shows tries left; for example after the second miss it passes 5 - 2 = 3, and
                    // the input is cleared for another try.
                    setDiscordText(MAX_NUMBER_AUTH_COUNT - mPassWardErrorCount, mDestrictCount);
                    mNumberInputText.setVisibility(View.GONE);
                    mPasswordEditText.removeAllText();
                    mPasswordEditText.requestFocus();
                }
            }
        }
    };

    /**
     * Reset button: LIMITADULTINFO, ADULTNPLAY, ADULT, ADULTKIDS and NEED_AGE_CHECK_APP open the
     * adult reset page, PURCHASE opens the purchase reset page, and SEELIMIT returns without doing
     * anything.
     */
    private View.OnClickListener BtnClickListner = (View v) -> {
        String url = null;
        switch (mPopupType) {
            case LIMITADULTINFO:
            case ADULTNPLAY:
            case ADULT:
            case ADULTKIDS:
            case NEED_AGE_CHECK_APP:
                url = ServerUrl.getInstance().getPasswordAdultResetServerUrl();
                break;
            case PURCHASE:
                url = ServerUrl.getInstance().getPasswordPurchaseResetServerUrl();
                break;
            case SEELIMIT:
            default:
                return ;
        }

        // The entry state is restored before the browser opens, so the user can try again on
        // return: a locked numeric input is undimmed and cleared, and the count returns to 0.
        if (isNumberAuthType(mAuthType)) {
            mPasswordEditText.setUnCheckDim();
            mPasswordEditText.removeAllText();
            mPasswordEditText.setFocusableInTouchMode(true);
            mPasswordEditText.setFocusable(true);
            mDestrictInfo.setVisibility(View.GONE);
            mDestrictCount.setVisibility(View.GONE);
            mNumberInputText.setVisibility(View.VISIBLE);

            mPassWardErrorCount = 0;
        } else {
            // In pattern mode the pattern view is rebuilt, which also refills the pattern tries
            // through restoreComponent(false).
            setAuthTypeVisibleUI(AuthType.AUTH_PATTERN_KEY);
        }

        // Logs the reset click, using the button's text as the category.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(mPwdResetBtn.getText());
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RESET_BUTTON)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                .setActionBody(actionBody);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // Opens the reset URL in a browser popup over a dimmed background.
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString("DATA_STRING_CALL_URL", url);
        sendBundle(bundle);
    };

    /**
     * Swallows D-pad moves that would take focus off the button row by returning true. UP is
     * blocked in pattern mode, or in numeric mode once the input is dimmed, because nothing above
     * can take focus. LEFT is blocked on the reset button, RIGHT on the age-change button and DOWN
     * on either. Everything else returns false.
     */
    private View.OnKeyListener mBtnOnKeyListener = (View v, int keyCode, KeyEvent event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!isNumberAuthType(mAuthType) &&  (mAgeChangeBtn.isFocused() || mPwdResetBtn.isFocused())) {
                    return true;
                }

                if (isNumberAuthType(mAuthType) && mPasswordEditText.getAllDim()){
                    if (mAgeChangeBtn.isFocused() || mPwdResetBtn.isFocused()) {
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mPwdResetBtn.isFocused()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mAgeChangeBtn.isFocused()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mAgeChangeBtn.isFocused() || mPwdResetBtn.isFocused()) {
                    return true;
                }
            }
        }

        return false;
    };

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_password_auth;
    }

    @Override
    protected ViewGroup getRootView() {
        // No custom root view; the base class uses the layout from getViewResourceID().
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy");
        if (mOnReturnAuthInfoListener != null && !mIsClick) {
            onReturnAuthInfo(null);
        }
        KeyEventObservable.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        if (bundle != null) {
            POPUP_RETURN retrun = (POPUP_RETURN) bundle.getObject("RETURN");
            if (retrun == null) {
                return;
            }
            bundle.putInteger(DATA_INTEGER_POPUP_KEY, mResultKey);

            switch (retrun) {
                case CANCEL:
                    onFinish(bundle);
                    break;
                case EXT:
                    onFinish(bundle);
                    break;
                case REFRESH:
                    onFinish(bundle);
                    break;
                case BEFORE:
                    onFinish(bundle);
                    break;
                case CONFIRM:
                default:
                    break;
            }
        }
        super.onResultBundle(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads the transition bundle and popup type, then builds the popup.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        // The popup type must be in the transition bundle; if it is missing, the popup is closed
        // before init() runs.
        mBundle = getTransitionBundle();
        // The stored object must be an eAUTH_POPUP_TYPE; any other type fails the cast.
        mPopupType = (eAUTH_POPUP_TYPE)mBundle.getObject(STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE);
        mPassWardErrorCount = 0;
        if (mPopupType == null) {
            LogUtil.debug(LOGD, "mPopupType is null");
            onFinish();
            return;
        }
        // init() must run before setting(), because setting() uses the bound views and mAuthType,
        // which init() sets last.
        init();
        setting();
    }

    private void init() {
        // Binds and wires all views, loads the progress images, then picks the entry mode and
        // applies its visibility.
        LogUtil.debug(LOGD, "init() ");

        // BACK is observed on key down and EXIT on single down; both reach onKeyEvent and are
        // removed again in onDestroy.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.EXIT, this);

        mResultKey = mBundle.getInteger(DATA_INTEGER_POPUP_KEY);

        mPopupBg = (ConstraintLayout) findViewById(R.id.popup_password_auth_bg);

        mPopupTitle = (TextView) findViewById(R.id.popup_password_auth_title);
        mPopupContent = (TextView) findViewById(R.id.popup_password_auth_sub_text);
        mPasswordEditText = (AuthViewDark) findViewById(R.id.number_authview);
        mNumberInputText = (TextView) findViewById(R.id.number_info_textview);
        mDestrictInfo = (TextView) findViewById(R.id.number_error_top);
        mDestrictCount = (TextView) findViewById(R.id.number_error_bottom);
        mDescIcon = findViewById(R.id.popup_password_auth_view);

        mPwdResetTitle = (TextView) findViewById(R.id.popup_child_watch_limit_reset_title);
        mPwdResetBtn = (DarkModeButton) findViewById(R.id.popup_password_auth_password_reset_btn);
        mAgeChangeBtn = (DarkModeButton) findViewById(R.id.popup_password_auth_age_change_btn);
        // Age-change button: it restores the entry state the same way as the reset button, and in
        // pattern mode also hides the over-limit texts. It logs the click, then opens settings on
        // the children-safety menu.
        mAgeChangeBtn.setOnClickListener((View v)->{
            if (isNumberAuthType(mAuthType)) {
                mPasswordEditText.setUnCheckDim();
                mPasswordEditText.removeAllText();
                mPasswordEditText.setFocusableInTouchMode(true);
                mPasswordEditText.setFocusable(true);
                mDestrictInfo.setVisibility(View.GONE);
                mDestrictCount.setVisibility(View.GONE);
                mNumberInputText.setVisibility(View.VISIBLE);

                mPassWardErrorCount = 0;
            } else {
                setAuthTypeVisibleUI(AuthType.AUTH_PATTERN_KEY);
                mPatternInputCountOverTop.setVisibility(View.GONE);
                mPatternInputCountOverBottom.setVisibility(View.GONE);
            }

            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory(mAgeChangeBtn.getText());
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CHANGE_AGE_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                    .setActionBody(actionBody);
            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // The host activity is used if it is the main activity; otherwise the global one is
            // used, and if that is null the settings screen is not opened.
            MainActivity act = null;
            if (getActivity() instanceof MainActivity) {
                act = (MainActivity)getActivity();
            } else {
                act = STBGlobal.getInstance().getMainActivity();
            }

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
            bundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.CHILDREN_SAFETY.getStr());

            if (act != null) {
                act.processBundle(bundle);
            }
        });

        // Left and right keep focus on the PIN input, and down moves it to the reset button.
        FocusSetter.setTargetView(mPasswordEditText)
                .setLfView(mPasswordEditText)
                .setRfView(mPasswordEditText)
                .setDfView(mPwdResetBtn);

        mAgeChangeBtn.setOnKeyListener(mBtnOnKeyListener);
        mPwdResetBtn.setOnKeyListener(mBtnOnKeyListener);

        Res.setBackground(findViewById(R.id.popup_access_block_close_img), Res.drawable.img_key_cancel);
        // A PIN is checked only once exactly four characters are entered; it is sent as a regular
        // (non-simple) PIN.
        mPasswordEditText.setOnInputListener(((String input) -> {
            if (input != null && input.length() == 4) {
                verify(input, false);
            }
        }));

        mPasswordEditText.setFocusable(true);
        mPasswordEditText.setFocusableInTouchMode(true);
        mPwdResetBtn.setOnClickListener(BtnClickListner);

        mPatternAuthLayout = (ConstraintLayout) findViewById(R.id.f_pattern_layout);
        mPatternImage = mPatternAuthLayout.findViewById(R.id.f_pattern_view_img);
        mPatternFirstProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_first_progress_img);
        mPatternSecondProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_second_progress_img);
        mPatternThirdProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_third_progress_img);
        mPatternFourthProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_fourth_progress_img);

        mPatternDiscordLayout = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_layout);
        mPatternInput = mPatternAuthLayout.findViewById(R.id.f_pattern_input_info_text);
        mPatternDiscordCountText = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_count);
        mPatternInputCountOverTop = (TextView) findViewById(R.id.f_pattern_count_over_top);
        mPatternInputCountOverBottom = (TextView) findViewById(R.id.f_pattern_count_over_bottom);

        // Background of the pattern image that takes the direction keys.
        Res.setBackground(mPatternImage, Res.drawable.img_cert_rcu_wheel);

        mPopupBg.setBackgroundColor(getContext().getResources().getColor(R.color.surface_background));

        // The pattern image receives D-pad keys through onKeyListener.
        mPatternImage.setOnKeyListener(onKeyListener);

        // Progress images are loaded once; index i is used for step i + 1 in
        // setProgressImageBySequence.
        mGradientDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_first);
        mGradientDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_second);
        mGradientDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_third);
        mGradientDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_fourth);

        mGrayDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_left);
        mGrayDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_right);

        // A device auth type of "0" (case-insensitive) means numeric PIN entry; any other value,
        // including null, means pattern entry.
        AuthType type = "0".equalsIgnoreCase(STBAPIManager.getInstance().getAuthType())? AuthType.AUTH_NUMERIC_KEY : AuthType.AUTH_PATTERN_KEY;
        mAuthType = type;
        setAuthTypeVisibleUI(type);
    }

    /**
     * focus shape Drawable 생성
     */
    private StateListDrawable getBtnImageBG() {
        // Builds a button background by state. Enabled and unfocused uses the normal image,
        // enabled and focused uses the selector shape, and disabled uses the disabled image
        // whether focused or not. StateListDrawable uses the first state set that matches.
        FileManager fileManager = FileManager.getInstance();
        Drawable normalBG = fileManager.getDrawable(getActivity(), Res.drawable.btn_bg_basic_dark_nor);
        Drawable disableBG = fileManager.getDrawable(getActivity(), Res.drawable.btn_bg_basic_dark_dis);
        Drawable shape = getResources().getDrawable(R.drawable.button_selector);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED}, normalBG);
        states.addState(new int[]{STATE_ENABLED, STATE_FOCUSED}, shape);
        states.addState(new int[]{-STATE_ENABLED, -STATE_FOCUSED}, disableBG);
        states.addState(new int[]{-STATE_ENABLED, STATE_FOCUSED}, disableBG);

        return states;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // Swaps in a new bundle and popup type only when the bundle carries a type. The views are
        // not changed here; onShowFragment runs setting() for that.
        LogUtil.info(LOGD, "onReceiveBundle() called");

        Object auth_bundle = baseBundle.getObject(STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE);
        if (auth_bundle != null) {
            mBundle = baseBundle;
            mPopupType = (eAUTH_POPUP_TYPE) auth_bundle;
            mPassWardErrorCount = 0;
        }
    }

    public void setting() {
        // Applies the texts, icon, margins, listener and navigation event for the current popup
        // type. It closes the popup if the type or the entry mode is missing. Strings left null
        // leave the layout's current text unchanged.
        if (mPopupType == null) {
            LogUtil.debug(LOGD, "mPopupType is null");
            onFinish();
            return;
        }

        if (mAuthType == null) {
            LogUtil.debug(LOGD, "mAuthType is null");
            onFinish();
            return;
        }

        String title = null;
        String subTitle = null;
        String numberInputInfo = null;
        String patternInputInfo = getString(R.string.f_popup_pattern_input_info);
        Res.Image image = null;

        switch (mPopupType) {
            case ADULT:
            case ADULTNPLAY:
                eRATING_CODE rating = (eRATING_CODE)mBundle.getObject(DATA_OBJECT_RATING_CODE);

                // Adult content, or a missing flag, forces rating 19, so only an explicit false
                // with a non-19 rating reaches the age-limit branch below.
                if (mBundle.getBoolean(DATA_BOOLEAN_IS_ADULT, true) || rating == eRATING_CODE.RATING_CODE_19) {
                    rating = eRATING_CODE.RATING_CODE_19;
                }
                NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                // The title begins with the rating's string form followed by the fixed suffix.
                title = rating + "세 이상 시청 가능";
                // Rating 19 uses a 10dp top margin and the restricted-content subtitle; other
                // ratings use 21.5dp and put the rating into the subtitle.
                if (eRATING_CODE.RATING_CODE_19 == rating) {
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ADULT_PLAYPURCHASE);
                    ConstraintLayout.MarginLayoutParams topLayoutParams = (ConstraintLayout.MarginLayoutParams)mPopupTitle.getLayoutParams();
                    topLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(10f);
                    mPopupTitle.setLayoutParams(topLayoutParams);
                    subTitle = getString(R.string.f_popup_password_auth_restric_content);
                } else {
                    actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.AGE_LIMIT);
                    ConstraintLayout.MarginLayoutParams topLayoutParams = (ConstraintLayout.MarginLayoutParams)mPopupTitle.getLayoutParams();
                    topLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(21.5f);
                    mPopupTitle.setLayoutParams(topLayoutParams);

                    subTitle = getString(R.string.f_pasword_auth_sub_info, rating);
                }
                numberInputInfo = getString(R.string.live_restric_info_number_bottom);
                builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(actionBody);
                NewMenuNaviSendManager.getInstance().processEvent(builder);
                // The age icon is shown only when the rating maps to an image, and hidden
                // otherwise.
                image = getRatingImage(rating);
                if (image != null) {
                    Res.setBackground(mDescIcon, image);
                    mDescIcon.setVisibility(View.VISIBLE);
                } else {
                    mDescIcon.setVisibility(View.GONE);
                }
                // The result listener is taken from the bundle only when one was put there.
                if (mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE) != null) {
                    setOnReturnAuthInfoListener((OnReturnAuthInfoListener) mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE));
                }
                break;
            case LIMITADULTINFO:
                title = getString(R.string.popup_password_auth_restric_info);
                subTitle = getString(R.string.f_main_live_scramble_age_limit_null);
                numberInputInfo = getString(R.string.live_restric_info_number_bottom);
                Res.setBackground(mDescIcon, Res.drawable.ic_safety_settings_541);
                // The input-source marker is read only for this type; it later decides the order
                // of closing and notifying on success.
                if (mBundle.getObject(REQUEST_AUTH) != null) {
                    mInputType = (PopupCallKey.ePOPUP_INPUT_TYPE) mBundle.getObject(REQUEST_AUTH);
                }
                if (mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE) != null) {
                    setOnReturnAuthInfoListener((OnReturnAuthInfoListener) mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE));
                }

                NewMenuNaviBuilder builder1 = new NewMenuNaviBuilder();
                NewMenuNaviActionBody actionBody1 = new NewMenuNaviActionBody();
                actionBody1.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ADULT_SELECT);
                builder1.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(actionBody1);

                NewMenuNaviSendManager.getInstance().processEvent(builder1);
                break;
            // Kids check: fixed texts and safety icon, no listener from the bundle and no
            // page-show event.
            case ADULTKIDS:
                Res.setBackground(mDescIcon, Res.drawable.ic_safety_settings_541);
                title = getString(R.string.popup_kids_auth_desc_title);
                subTitle = getString(R.string.popup_kids_auth_desc_kids_info);
                numberInputInfo = getString(R.string.popup_kids_auth_desc_kids_input_number_info);
                patternInputInfo = getString(R.string.popup_kids_auth_desc_kids_input_pattern_info);
                break;
            // Purchase check: no icon, and no subtitle, so the content view keeps its layout text;
            // both hints use purchase wording.
            case PURCHASE: // 구매
                mDescIcon.setVisibility(View.GONE);
                title = getString(R.string.f_setting_purchase_title);
                subTitle = null;
                numberInputInfo = getString(R.string.f_popup_password_auth_purchase_info);
                patternInputInfo = getString(R.string.f_popup_password_auth_purchase_pattern_input);
                break;
            // App age check: the rating comes from the bundle and, like the other rating branches,
            // passes through getRatingImage.
            case NEED_AGE_CHECK_APP:
                if (mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE) != null) {
                    setOnReturnAuthInfoListener((OnReturnAuthInfoListener) mBundle.getObject(DATA_OBJECT_POPUP_RESULT_INTERFACE));
                }

                eRATING_CODE ratingCode = (eRATING_CODE)mBundle.getObject(DATA_OBJECT_RATING_CODE);

                Res.Image img = getRatingImage(ratingCode);
                if (img != null) {
                    Res.setBackground(mDescIcon, img);
                    mDescIcon.setVisibility(View.VISIBLE);
                } else {
                    mDescIcon.setVisibility(View.GONE);
                }
                Res.setBackground(mDescIcon, img);
                ConstraintLayout.MarginLayoutParams params = (ConstraintLayout.MarginLayoutParams)mPopupTitle.getLayoutParams();
                params.topMargin = AndroidUtil.changeDP2Pixel(10f);
                mPopupTitle.setLayoutParams(params);
                title = ratingCode + "세 이상 이용 가능";
                subTitle = getString(R.string.f_pasword_auth_app_sub_info, ratingCode);
                numberInputInfo = getString(R.string.app_restric_info_number_bottom);
                patternInputInfo = getString(R.string.f_popup_pattern_input_app_info);
                break;
            // Any other type closes the popup; the text updates below are then skipped except the
            // default pattern hint.
            default:
                onFinish();
                break;
        }

        if (title != null) {
            mPopupTitle.setText(title);
            mPopupTitle.setVisibility(View.VISIBLE);
        }

        if (subTitle != null) {
            mPopupContent.setText(subTitle);
        }

        if (numberInputInfo != null) {
            mNumberInputText.setText(numberInputInfo);
        }

        if (patternInputInfo != null) {
            mPatternInput.setText(patternInputInfo);
        }

        // Moves focus to the numeric PIN input.
        mPasswordEditText.requestFocus();
    }

    /**
     * Maps a rating to its age icon; 18 and 19 share one image, and other ratings return null.
     * ratingCode must not be null, because a switch on a null enum throws NullPointerException.
     */
    private Res.Image getRatingImage(eRATING_CODE ratingCode) {
        Res.Image imageID = null;
        switch (ratingCode) {
            case RATING_CODE_7:
                imageID = Res.drawable.img_authentication_age_7;
                break;
            case RATING_CODE_12:
                imageID = Res.drawable.img_authentication_age_12;
                break;
            case RATING_CODE_15:
                imageID = Res.drawable.img_authentication_age_15;
                break;
            case RATING_CODE_18:
            case RATING_CODE_19:
                imageID = Res.drawable.img_authentication_age_19;
                break;
            default:
                break;
        }
        return imageID;
    }

    private void verify(String password, boolean isSimplePassword) {
        // Maps the popup type to a PIN type: the five adult-type values use the adult PIN,
        // PURCHASE uses the purchase PIN, and isSimplePassword (true for pattern digits) selects
        // the simple variant. SEELIMIT closes the popup without a request.
        ePIN_TYPE pinType;
        switch (mPopupType) {
            case NEED_AGE_CHECK_APP:
            case LIMITADULTINFO:
            case ADULT:
            case ADULTNPLAY:
            case ADULTKIDS:
                if (isSimplePassword) {
                    pinType = ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT;
                } else {
                    pinType = ePIN_TYPE.PIN_TYPE_ADULT;
                }
                break;
            case PURCHASE:
                if (isSimplePassword) {
                    pinType = ePIN_TYPE.PIN_TYPE_SIMPLE_PURCHASE;
                } else {
                    pinType = ePIN_TYPE.PIN_TYPE_PURCHASE;
                }
                break;
            case SEELIMIT:
            default:
                onFinish();
                return ;
        }

        // The request runs asynchronously; the outcome arrives in mResponseCallback.
        SCSServerUtil.INSTANCE.verifyPassword(pinType, password, mResponseCallback);
    }

    /**
     * 팝업 종료시 Event Return...
     */
    @Override
    public ResultBundle getBackResultBundle() {
        // Result used when the popup is closed from outside: CANCEL, tagged with the caller key.
        ResultBundle bundle = new ResultBundle();
        bundle.putInteger(DATA_INTEGER_POPUP_KEY, mResultKey);
        bundle.putObject("RETURN", POPUP_RETURN.CANCEL);
        return bundle;
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() call");
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        if (!isAlreadyProcess) {
            MainActivity main = (MainActivity)getActivity();
            BaseFragment base = main.getCurrentFragment();
            LogUtil.debug(LOGD, "current Fragment : " + base);
            if (base != null && base.equals(this)) {
                LogUtil.debug(LOGD, "onKeyEvent keyEvetnType = " + keyEventType);
                // BACK stops pending VOD preparation, marks the event handled, closes with CANCEL
                // and then tells the listener CANCEL.
                if (keyEventAction == KeyEventObservable.eKeyEventAction.KEY_DOWN && keyEventType == KeyEventBundle.eKeyEventType.BACK) {
                    PlayerManager.getInstance(main).setPrepareVod(false);
                    keyEventBundle.setAlreadyProcess(true);
                    ResultBundle result = new ResultBundle();
                    result.putInteger(DATA_INTEGER_POPUP_KEY, mResultKey);
                    result.putObject("RETURN", POPUP_RETURN.CANCEL);
                    onFinish(result);
                    if (mOnReturnAuthInfoListener != null) {
                        onReturnAuthInfo(POPUP_RETURN.CANCEL);
                    }
                } else if (mOnReturnAuthInfoListener != null && keyEventAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN && keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
                    onReturnAuthInfo(POPUP_RETURN.EXT);
                }
            }
        }
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        LogUtil.info(LOGD, "showFragment() called");
        mPassWardErrorCount = 0;
        setting();
    }

    /**
     * 진입 시 인증번호 종류에 따라 View Visibility 설정 하는 함수
     */
    private void setAuthTypeVisibleUI(AuthType type) {
        // Switches between numeric and pattern views, writes the reset hint for the popup type,
        // arranges the buttons and sets focus. In pattern mode it also clears progress, refills
        // the tries and hides the error texts. SEELIMIT closes the popup and returns before any
        // view changes.
        LogUtil.info(LOGD, "setAuthTypeVisibleUI() called.");
        LogUtil.info(LOGD, "mType : " + type);

        // The numeric views, the pattern layout and the bottom pattern notice get opposite
        // visibilities from the entry mode.
        int isVisible = isNumberAuthType(type)? View.VISIBLE : View.GONE;
        int isPatternVisible = isNumberAuthType(type)? View.GONE : View.VISIBLE;
        int isBottomNotice = isNumberAuthType(type)? View.GONE : View.VISIBLE;

        String titleStr = null;
        // Word inserted into the reset hint, naming either the PIN or the pattern.
        String noticeStr = "인증번호가";
        if (!isNumberAuthType(type)) {
            noticeStr = "인증패턴이";
        }

        switch (mPopupType) {
            case LIMITADULTINFO:
            case ADULT:
            case ADULTNPLAY:
                // 연령 제한 및 성인인증 값 변경
                titleStr = getString(R.string.a_live_scramble_auth_decs, noticeStr);
                break;
            case ADULTKIDS:
                // The kids hint takes a fixed word instead of the mode word and hides the bottom
                // notice.
                titleStr = getString(R.string.f_popup_access_block_number_reset_info, "성인");
                isBottomNotice = View.GONE;
                break;
            case NEED_AGE_CHECK_APP:
                titleStr = getString(R.string.a_tvapp_adult_auth_decs, noticeStr);
                break;
            case PURCHASE:
                titleStr = getString(R.string.f_popup_password_auth_purchase_reset, noticeStr);
                isBottomNotice = View.GONE;
                break;
            default:
                onFinish();
                return;
        }

        mPwdResetTitle.setText(titleStr);
        mPatternAuthLayout.findViewById(R.id.f_pattern_change_setting_info_text).setVisibility(isBottomNotice);
        mPasswordEditText.setVisibility(isVisible);
        mDestrictInfo.setVisibility(isVisible);
        mDestrictCount.setVisibility(isVisible);
        mPwdResetTitle.setVisibility(isVisible);
        mPwdResetBtn.setVisibility(isVisible);

        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)mPwdResetBtn.getLayoutParams();
        // ADULTKIDS and PURCHASE hide the age-change button and pin the reset button's right edge
        // to the parent (0). Other types show the age-change button with the numeric views, unset
        // the right constraint (-1) and push the reset button 265dp to the right.
        if (mPopupType == eAUTH_POPUP_TYPE.ADULTKIDS || mPopupType == eAUTH_POPUP_TYPE.PURCHASE) {
            mAgeChangeBtn.setVisibility(View.GONE);
            param.rightToRight = 0;
            param.leftMargin = 0;
        } else {
            mAgeChangeBtn.setVisibility(isVisible);
            param.rightToRight = -1;
            param.leftMargin = AndroidUtil.changeDP2Pixel(265); // View간의 간격을 벌림.
        }

        mPwdResetBtn.setLayoutParams(param);
        mNumberInputText.setVisibility(isVisible);

        mPatternAuthLayout.setVisibility(isPatternVisible);

        if (isNumberAuthType(type)) {
            mPasswordEditText.requestFocus();
        } else {
            mPatternImage.requestFocus();
        }

        // Opening pattern mode starts a full round: progress empty, tries back to 5, and the
        // mismatch and over-limit texts hidden.
        if (!isNumberAuthType(type)) {
            // 패턴 입력 상태 및 오류 안내 초기화
            restoreComponent(false);
            if (mPatternDiscordLayout.getVisibility() == View.VISIBLE) {
                mPatternDiscordLayout.setVisibility(View.GONE);
                mPatternInput.setVisibility(View.VISIBLE);
            }

            if (mPatternInputCountOverTop.getVisibility() == View.VISIBLE) {
                mPatternInputCountOverTop.setVisibility(View.GONE);
                mPatternInputCountOverBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  패턴 입력 방향키 처리
     */
    View.OnKeyListener onKeyListener = (View v, int keyCode, KeyEvent event) -> {
        // Turns D-pad presses on the pattern image into pattern steps. If the key code has no
        // general key type, the pad mapping is tried.
        LogUtil.debug(LOGD, "onKey() called.");

        boolean isKeyActivate = false;
        int eventAction = event.getAction();
        int viewId = v.getId();

        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        LogUtil.info(LOGD, "keyType : " + keyType + ", View : " + AndroidUtil.getViewId(mActivity, viewId));

        // Only key-down on the pattern image counts. Direction keys are always consumed, but after
        // four presses they are ignored while verification is pending. Other keys return false so
        // normal handling goes on.
        if (eventAction == KeyEvent.ACTION_DOWN) {
            if (viewId == R.id.f_pattern_view_img) {
                switch (keyType) {
                    case DPAD_UP:
                    case DPAD_DOWN:
                    case DPAD_LEFT:
                    case DPAD_RIGHT:
                        if (mInputCount >= 4) {
                            LogUtil.info(LOGD, "InputCount over 4");
                            isKeyActivate = true;
                            break;
                        }

                        processVerifyPatternInput(keyType);

                        isKeyActivate = true;
                        break;
                    default:
                        break;
                }
            }
        }

        return isKeyActivate;
    };

    /**
     * 인증번호 타입의 확인 함수.
     */
    private boolean isNumberAuthType(AuthType type) {
       // True only for the numeric mode; type must not be null.
       return AuthType.AUTH_NUMERIC_KEY.getAuthType().equalsIgnoreCase(type.getAuthType());
    }

    private void processVerifyPatternInput(KeyEventBundle.eKeyEventType patternInput) {
        // Records one pattern step: it raises the count, lights that step's progress image and
        // appends the direction digit. On the fourth step the whole string, for example "1342", is
        // sent as a simple PIN. The count stays at 4 until a failure or reset clears it.
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");
        LogUtil.info(LOGD, "type : " + patternInput);

        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return ;
        }

        LogUtil.info(LOGD, "Input Pattern : " + patternInput.toString());
        mInputCount++;
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        mTempPatternPassword.append(changePatternInput(patternInput));

        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            verify(mTempPatternPassword.toString(), true);
        }
    }

    private void setExcessLayout() {
        // Handles a rejected pattern: the mismatch notice replaces the input hint, one try is used
        // up, the count left is shown and the input is cleared while the remaining tries are kept.
        // For example, the first miss turns 5 into 4.
        LogUtil.info(LOGD, "pattern is not equal");
        if (mPatternDiscordLayout.getVisibility() == View.GONE) {
            mPatternDiscordLayout.setVisibility(View.VISIBLE);
            mPatternInput.setVisibility(View.GONE);
        }

        mExcessCount--;
        setDiscordText(mExcessCount, mPatternDiscordCountText);
        restoreComponent(true);
        // When no tries remain, the tries are refilled to 5 and the over-limit texts and reset
        // controls are shown. The pattern layout is hidden, so entry resumes only through the
        // reset or age-change button.
        if (mExcessCount <= 0) {
            LogUtil.info(LOGD, "mExcessCount is 0 || under 0");
            restoreComponent(false);
            ConstraintLayout.MarginLayoutParams topMargin = (ConstraintLayout.MarginLayoutParams)mPatternInputCountOverTop.getLayoutParams();
            topMargin.topMargin = AndroidUtil.changeDP2Pixel(246.5f);
            mPatternInputCountOverTop.setLayoutParams(topMargin);
            mPatternInputCountOverTop.setVisibility(View.VISIBLE);
            mPatternInputCountOverBottom.setVisibility(View.VISIBLE);
            mPwdResetTitle.setVisibility(View.VISIBLE);
            mPwdResetBtn.setVisibility(View.VISIBLE);

            if (mPopupType != eAUTH_POPUP_TYPE.ADULTKIDS && mPopupType != eAUTH_POPUP_TYPE.PURCHASE) {
                mAgeChangeBtn.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)mPwdResetBtn.getLayoutParams();
            // Lays out the reset button the same way as setAuthTypeVisibleUI: shifted by 265dp
            // next to a visible age-change button, otherwise pinned to the parent's right edge.
            if (mAgeChangeBtn.getVisibility() == View.VISIBLE) {
                param.rightToRight = -1;
                param.leftMargin = AndroidUtil.changeDP2Pixel(265); // View간의 간격을 벌림.
            } else {
                param.rightToRight = 0;
                param.leftMargin = 0;
            }
            mPwdResetBtn.setLayoutParams(param);
            mPwdResetBtn.requestFocus();

            mPatternAuthLayout.setVisibility(View.GONE);
        }
    }

    private void setDiscordText(int count, TextView countText) {
        // Formats the tries-left count into the shared error string and writes it into the given
        // view; a null view only gets the log line.
        LogUtil.info(LOGD, "setDiscordText() called.");

        String message = mActivity.getResources().getString(R.string.f_popup_number_error_bottom, count);
        LogUtil.info(LOGD, "count : " + count + ", message : " + message);

        if (countText != null) {
            countText.setText(message);
        }
    }

    private void restoreComponent(boolean isWrong) {
        // Clears the current pattern attempt: count, all four progress images and the digit
        // string. isWrong true keeps the tries left, and false refills them to
        // MAX_NUMBER_AUTH_COUNT.
        LogUtil.info(LOGD, "restoreComponent() called.");
        mInputCount = 0;
        for (int i = 1; i <= 4; i++) {
            setProgressImageBySequence(i, false);
        }

        if (mTempPatternPassword != null)  {
            mTempPatternPassword.setLength(0);
        }

        if (!isWrong) {
            mExcessCount = MAX_NUMBER_AUTH_COUNT;
        }

        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    private void setProgressImageBySequence(@PROGRESS_STEP int sequence, boolean isSetGradient) {
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + sequence + ", isGradient : " + isSetGradient);
        // Steps outside 1 to 4 are ignored, which protects the index into the four-slot arrays.
        if (sequence < PROGRESS_STEP.FIRST_PROGRESS || sequence > PROGRESS_STEP.FOURTH_PROGRESS) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return ;
        }

        if (mGrayDrawableArray == null || mGrayDrawableArray.length <= 0 || mGradientDrawableArray == null || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return ;
        }

        // Step numbers start at 1 and array slots at 0, so step 3 uses slot 2.
        int index = sequence - 1;

        switch (sequence) {
            case PROGRESS_STEP.FIRST_PROGRESS:
                mPatternFirstProgress.setBackground(isSetGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.SECOND_PROGRESS:
                mPatternSecondProgress.setBackground(isSetGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.THIRD_PROGRESS:
                mPatternThirdProgress.setBackground(isSetGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.FOURTH_PROGRESS:
                mPatternFourthProgress.setBackground(isSetGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            default:
                break;
        }
    }

    private String changePatternInput(@PATTERN_INPUT KeyEventBundle.eKeyEventType inputKey) {
        // Turns a direction into its PATTERN_INPUT digit; any other key type gives an empty
        // string, which adds nothing to the pattern.
        LogUtil.info(LOGD, "changePatternInput() called.");
        LogUtil.info(LOGD, "type : " + inputKey);

        String number = null;

        switch (inputKey) {
            case DPAD_UP:
                number = String.valueOf(PATTERN_INPUT.DPAD_UP);
                break;
            case DPAD_DOWN:
                number = String.valueOf(PATTERN_INPUT.DPAD_DOWN);
                break;
            case DPAD_LEFT:
                number = String.valueOf(PATTERN_INPUT.DPAD_LEFT);
                break;
            case DPAD_RIGHT:
                number = String.valueOf(PATTERN_INPUT.DPAD_RIGHT);
                break;
            default:
                number = "";
                break;
        }

        return number;
    }

    @Override
    public boolean isFullUi() {
        boolean isFullUi = true;
        PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        // 하나라도 현재 VOD 재생인 경우는 Mini UI로 재생되면 됨.
        if (mediaType != null) {
            if (mediaType.name().contains("VOD")) {
                isFullUi = false;
            }
        }
        return isFullUi;
    }
}
