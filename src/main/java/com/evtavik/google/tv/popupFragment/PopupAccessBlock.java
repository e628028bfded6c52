/*
 * Shows a full-screen popup that unlocks only after the adult PIN is verified, either as four
 * typed digits or as a four-press D-pad pattern; the mode depends on the auth type reported by
 * STBAPIManager. init reads the popup type and an optional follow-up object from the transition
 * bundle, binds the views, and sets the titles and a page-show navigation log for that type.
 * Digits reach verify through the AuthViewDark input listener. Pattern presses go through
 * onKeyListener to processVerifyPatternInput, which lights one progress step and appends one digit
 * per press, then calls verify on the fourth. mResponseCallback handles the server result: on
 * success it forwards the type's follow-up bundle and finishes; on failure it counts the attempt
 * and shows either the remaining tries or the lockout state with the reset button.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.AuthViewDark;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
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

/**
 * Keeps two separate failure counters: mPassWardErrorCount counts digit failures up from 0, and
 * mExcessCount counts remaining pattern attempts down from 5. Each resets on its own path, so
 * switching modes never carries a count across.
 */
public class PopupAccessBlock extends PopupFragment{
    private static final String LOGD = "PopupAccessBlock";
    /**
     * Transition-bundle key whose boolean is read into misJoinKids during init, defaulting to
     * false.
     */
    private static final String JOIN_KIDS = "JOIN_KIDS";

    /**
     * Caller-facing bundle keys: the DATA_STRING_TYPE value picks one of the DATA_TYPE_* strings
     * below. init and onResponse compare it case-insensitively, except the YOUTUBE branch in init,
     * which uses equals.
     */
    public static final String DATA_STRING_TYPE = "DATA_STRING_TYPE";
    /**
     * Key for the object forwarded after a successful check: a TransitionBundle is used for
     * CHANNEL and a CommandBundle for YOUTUBE; other types ignore it.
     */
    public static final String DATA_OBJECT_BUNDLE = "bundle";
    public static final String DATA_TYPE_AUTH = "AUTH";
    public static final String DATA_TYPE_KIDS = "KIDS";
    public static final String DATA_TYPE_CHANNEL = "CHANNEL";
    public static final String DATA_TYPE_YOUTUBE = "YOUTUBE";
    public static final String DATA_TYPE_CHILDREN_SATETY = "CHILDREN_SATETY";
    public static final String DATA_BOOLEAN_DARKBG = "DATA_BOOLEAN_DARKBG";

    private AuthViewDark mPasswordEditTextDark;
    private DarkModeButton                mPwdResetBtnDark;
    private TextView      mPwdResetTitle;

    private Activity mActivity;
    private ConstraintLayout mRootLayout;

    // 인증 방식 관련 변수들
    public enum AuthType {
        /**
         * The string tag of each constant is what isNumberAuthType compares, case-insensitively.
         */
        AUTH_NUMERIC_KEY("number"),
        AUTH_PATTERN_KEY("pattern");

        public final String type;

        AuthType(String _type) {
            type = _type;
        }

        public String getAuthType(){
            return type;
        }
    }

    // pattern 인증 관련 변수
    private ConstraintLayout mPatternAuthLayout;                      // pattern 인증 화면
    private View mPatternImage;                                       // pattern img
    private View mPatternFirstProgress;                               // pattern 첫번째 progress
    private View mPatternSecondProgress;                              // pattern 두번째 progress
    private View mPatternThirdProgress;                               // pattern 세번째 progress
    private View mPatternFourthProgress;                              // pattern 네번째 progress
    private LinearLayout mPatternDiscordLayout;                       // pattern discord 전체 Layout
    private TextView mPatternDiscordCountText;                        // pattern discord count (ex.2회 남음)
    private TextView mPatternDiscordCountInfoText;                    // pattern discord 안내 count(ex. 회 남음)
    private TextView mPatternInputInfoText;                           // pattern 입력 안내 텍스트 (ex. 패턴을 순서대로 입력하세요.)
    private TextView mPattenInputCountOverTop;                        // pattern 입력 횟수 초과 안내 상단 텍스트
    private TextView mPattenInputCountOverBottom;                     // pattern 입력 횟수 초과 안내 하단 텍스트

    // number 인증 관련 변수
    private TextView mDestrictInfo;                                   // 비밀번호가 틀렸을 경우 나오는 안내 텍스트
    private TextView mDestrictCount;                                  // 몇회 남았는지 count text
    private TextView mTitle;                                          // 팝업 title
    private TextView mNumberInputInfoText;                            // Number 입력 안내 텍스트 (ex. 4자리 숫자 비밀번호...)

    private String mType;                                             // 팝업 타입 (AUTH, CHILDREN_SATETY, KIDS, CHANNEL, YOUTUBE)
    private Object channelBundle;                                     // CHANNEL, YOUTUBE 타입에서 인증 후 전송할 Bundle
    /**
     * Goes up by one per digit-mode server rejection; reset to 0 on the fifth rejection and by the
     * reset button.
     */
    private int mPassWardErrorCount = 0;                              // pin code 입력 틀린 횟수
    private boolean mIsPlayerJoin = false;                            // Player를 통해 접근하였는지
    /**
     * Set once in init from the STB auth type; the reset button changes the visible UI but never
     * this field.
     */
    private AuthType mAuthType;                                       // 인증방식
    /**
     * Each pattern press appends one digit from 1 to 4, so four presses of UP, LEFT, RIGHT, DOWN
     * build "1342". restoreComponent empties it.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder(); // pattern 입력 관련 임시 변수

    /**
     * Step numbers are 1-based and match mInputCount; setProgressImageBySequence uses number - 1
     * as the index into the drawable arrays.
     */
    public @interface PROGRESS_STEP {
        int FIRST_PROGRESS = 1;
        int SECOND_PROGRESS = 2;
        int THIRD_PROGRESS = 3;
        int FOURTH_PROGRESS = 4;
    }

    /**
     * Index 0 to 3 holds the backgrounds for steps 1 to 4: gradient marks an entered step and gray
     * an empty one. In the gray array, slots 1 and 2 load the same center drawable.
     */
    private Drawable[] mGradientDrawableArray = new Drawable[4];
    private Drawable[] mGrayDrawableArray = new Drawable[4];

    /**
     * Number of pattern presses in the current attempt, from 0 to 4. The key listener ignores
     * direction presses while it is 4, and restoreComponent sets it back to 0.
     */
    private int mInputCount = 0;
    /**
     * Remaining pattern attempts: setExcessLayout decrements it and restoreComponent(false)
     * restores it to 5.
     */
    private int mExcessCount = 5;

    /**
     * Digit that each D-pad direction contributes to the pattern string, used by
     * changePatternInput.
     */
    public @interface PATTERN_INPUT {
        int DPAD_UP = 1;
        int DPAD_DOWN = 2;
        int DPAD_LEFT = 3;
        int DPAD_RIGHT = 4;
    }

    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private boolean misJoinKids = false;

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_access_block;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    /**
     * mActivity is captured before init because init, setAuthTypeVisibleUI and setDiscordText read
     * resources through it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        init();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        final Context context = getContext();
        // The type, the follow-up object and both flags all come from the transition bundle this
        // popup was opened with.
        mType = getTransitionBundle().getString(DATA_STRING_TYPE);

        channelBundle = getTransitionBundle().getObject(DATA_OBJECT_BUNDLE);
        misJoinKids = getTransitionBundle().getBoolean(JOIN_KIDS,false);
        mRootLayout = (ConstraintLayout) findViewById(R.id.popup_access_block_bg);

        mPatternInputInfoText = (TextView) findViewById(R.id.f_pattern_input_info_text);

        mNumberInputInfoText = (TextView) findViewById(R.id.number_info_textview);
        mDestrictInfo = (TextView) findViewById(R.id.number_error_top);
        mDestrictCount = (TextView) findViewById(R.id.number_error_bottom);

        mPwdResetTitle = (TextView) findViewById(R.id.popup_access_block_password_reset_title);
        mTitle = (TextView) findViewById(R.id.popup_access_block_title);
        mPwdResetBtnDark = mRootLayout.findViewById(R.id.popup_access_block_password_reset_btn_dark);
        // Kept only so a successful CHILDREN_SATETY check can pass it on to the SETTING_CHILDREN
        // screen.
        mIsPlayerJoin = getTransitionBundle().getBoolean("DATA_BOOLEAN_PLAYER_JOIN", false);

        Res.setBackground(findViewById(R.id.popup_access_block_close_img), Res.drawable.img_key_cancel);

        mPasswordEditTextDark = mRootLayout.findViewById(R.id.number_authview);

        mPwdResetBtnDark.setVisibility(View.VISIBLE);
        mPwdResetBtnDark.setOnClickListener(BtnClickListner);

        mPasswordEditTextDark.setOnInputListener(input -> {
            // Shorter inputs are ignored. Exactly four characters send a verify with isSimple
            // false, which selects the full adult PIN type.
            if (input != null && input.length() == 4) {
                verify(input, false);
            }
        });

        mPatternAuthLayout = (ConstraintLayout) findViewById(R.id.popup_access_block_pattern_layout);
        mPatternImage = mPatternAuthLayout.findViewById(R.id.f_pattern_view_img);
        mPatternFirstProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_first_progress_img);
        mPatternSecondProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_second_progress_img);
        mPatternThirdProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_third_progress_img);
        mPatternFourthProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_fourth_progress_img);
        mPatternDiscordLayout = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_layout);
        mPatternDiscordCountText = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_count);
        mPatternDiscordCountInfoText = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_count_info);
        mPattenInputCountOverTop = (TextView) findViewById(R.id.popup_access_block_pattern_count_over_top);
        mPattenInputCountOverBottom = (TextView) findViewById(R.id.popup_access_block_pattern_count_over_bottom);

        // The wheel image is the focus target that receives pattern key presses.
        Res.setBackground(mPatternImage, Res.drawable.img_cert_rcu_wheel);

        mRootLayout.setBackgroundColor(context.getResources().getColor(R.color.surface_background));

        // Only the pattern image gets the key listener, so D-pad presses count as pattern input
        // only while it has focus.
        mPatternImage.setOnKeyListener(onKeyListener);

        mPasswordEditTextDark.setFocusableInTouchMode(true);
        mPasswordEditTextDark.setFocusable(true);

        // Drawables are loaded once here so that each press or reset only swaps backgrounds.
        mGradientDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_first);
        mGradientDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_second);
        mGradientDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_third);
        mGradientDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_fourth);

        mGrayDrawableArray[0] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_left);
        mGrayDrawableArray[1] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mActivity.getResources().getDrawable(R.drawable.popup_access_block_progress_right);

        // Only the exact string "0", ignoring case, selects digit mode; any other value, including
        // null, falls through to pattern mode.
        String type = STBAPIManager.getInstance().getAuthType();

        // "0"이면 숫자 인증, 그 외에는 pattern 인증
        if ("0".equalsIgnoreCase(type)) {
            mAuthType = AuthType.AUTH_NUMERIC_KEY;
        } else {
            mAuthType = AuthType.AUTH_PATTERN_KEY;
        }

        // Runs before the texts are set; it toggles the two input groups, moves focus, and in
        // pattern mode resets progress and the attempt count.
        setAuthTypeVisibleUI(mAuthType);

        // Titles, info texts and page-show logs are applied only when the auth type is non-null;
        // otherwise the chosen UI keeps its layout defaults.
        if (type != null) {
            // Each branch formats the number and pattern info strings with a word for the context
            // and logs PAGE_SHOW on COMMON_AUTHENTICATION with its own category; AUTH uses a
            // different pattern string resource than the others.
            if (DATA_TYPE_AUTH.equalsIgnoreCase(mType)) {
                mTitle.setText(getString(R.string.popup_access_block_auth_title));
                mNumberInputInfoText.setText(getString(R.string.f_popup_access_block_number_input_info, "인증"));
                mPatternInputInfoText.setText(getString(R.string.f_popup_access_block_pattern_auth_input_info, "인증"));
                NewMenuNaviBuilder naviActionBuilder = new NewMenuNaviBuilder();
                NewMenuNaviActionBody ActionBody = new NewMenuNaviActionBody();
                ActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CERT_NUMBER);
                naviActionBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(ActionBody);
                NewMenuNaviSendManager.getInstance().processEvent(naviActionBuilder);
            } else if (DATA_TYPE_CHILDREN_SATETY.equalsIgnoreCase(mType)) {
                mTitle.setText(getString(R.string.popup_access_block_watch_limit_title));
                mNumberInputInfoText.setText(getString(R.string.f_popup_access_block_number_input_info, "자녀 안심"));
                mPatternInputInfoText.setText(getString(R.string.f_popup_access_block_pattern_input_info, "자녀 안심"));
                NewMenuNaviBuilder naviActionBuilder = new NewMenuNaviBuilder();
                NewMenuNaviActionBody ActionBody = new NewMenuNaviActionBody();
                ActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CHILD_SAFETY);
                naviActionBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(ActionBody);
                NewMenuNaviSendManager.getInstance().processEvent(naviActionBuilder);
            } else if (DATA_TYPE_KIDS.equalsIgnoreCase(mType)) {
                // This branch logs the page show with no action body, unlike AUTH, CHILDREN_SATETY
                // and CHANNEL.
                mTitle.setText(getString(R.string.popup_access_block_kids_title));
                mNumberInputInfoText.setText(getString(R.string.f_popup_access_block_number_input_info, "ZEM 키즈"));
                mPatternInputInfoText.setText(getString(R.string.f_popup_access_block_pattern_input_info, "ZEM 키즈"));
                NewMenuNaviBuilder naviActionBuilder = new NewMenuNaviBuilder();
                naviActionBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION);
                NewMenuNaviSendManager.getInstance().processEvent(naviActionBuilder);
            } else if (DATA_TYPE_CHANNEL.equalsIgnoreCase(mType)) {
                mTitle.setText(getString(R.string.popup_access_block_block_title));
                mNumberInputInfoText.setText(getString(R.string.f_popup_access_block_number_input_info, "차단 채널"));
                mPatternInputInfoText.setText(getString(R.string.f_popup_access_block_pattern_input_info, "차단 채널"));
                NewMenuNaviBuilder naviActionBuilder = new NewMenuNaviBuilder();
                NewMenuNaviActionBody ActionBody = new NewMenuNaviActionBody();
                ActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.BLOCK_CHANNEL);
                naviActionBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(ActionBody);
                NewMenuNaviSendManager.getInstance().processEvent(naviActionBuilder);

            } else if (DATA_TYPE_YOUTUBE.equals(mType)) {
                // This branch sets a literal title and its own info strings, and sends no
                // page-show log.
                mTitle.setText("YouTube 시청 제한");
                mNumberInputInfoText.setText(getString(R.string.f_popup_access_youtube_block_number_input_info));
                mPatternInputInfoText.setText(getString(R.string.f_popup_access_youtube_block_pattern_input_info));
            }
        }
    }

    // 비밀번호 재설정 버튼 클릭 리스너
    private View.OnClickListener BtnClickListner = view -> {
        // In digit mode the input is cleared, undimmed and made focusable again, the error texts
        // are hidden and the error counter is zeroed. In pattern mode setAuthTypeVisibleUI resets
        // progress, restores 5 attempts and hides the mismatch and lockout texts. In both modes
        // the click is then logged with the button's text as category, and a POPUP_BROWSER bundle
        // carrying the reset URL and a dim flag is sent.
        LogUtil.info(LOGD, "BtnClickListener onClick() called.");
        if (view.getId() == R.id.popup_access_block_password_reset_btn_dark) {
            // Auth Type에 따른 View변경
            if (isNumberAuthType(mAuthType)) {
                mPasswordEditTextDark.setUnCheckDim();
                mPasswordEditTextDark.removeAllText();
                mPasswordEditTextDark.setFocusableInTouchMode(true);
                mPasswordEditTextDark.setFocusable(true);
                mDestrictInfo.setVisibility(View.GONE);
                mDestrictCount.setVisibility(View.GONE);
                mNumberInputInfoText.setVisibility((View.VISIBLE));
                mPassWardErrorCount = 0;
            } else {
                // After a pattern lockout this makes the pattern layout visible again, because
                // setAuthTypeVisibleUI sets it to the opposite of the digit views, and it hides
                // the reset title and button.
                setAuthTypeVisibleUI(AuthType.AUTH_PATTERN_KEY);
            }

            //비밀번호 재설정 버튼 클릭 로깅
            NewMenuNaviBuilder naviActionBuilder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody ActionBody = new NewMenuNaviActionBody();
            ActionBody.setCategory(mPwdResetBtnDark.getText());
            naviActionBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RESET_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                    .setActionBody(ActionBody);

            NewMenuNaviSendManager.getInstance().processEvent(naviActionBuilder);

            // The reset page is opened in a separate browser popup; this popup keeps its state
            // underneath.
            String url = ServerUrl.getInstance().getPasswordAdultResetServerUrl();
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putString("DATA_STRING_CALL_URL", url);
            sendBundle(bundle);
        }
    };

    /**
     * isSimple is true only for pattern input, which selects PIN_TYPE_SIMPLE_ADULT; digit input
     * uses PIN_TYPE_ADULT. The outcome arrives in mResponseCallback rather than as a return value.
     */
    private void verify(String password, boolean isSimple) {
        SSMEnumData.ePIN_TYPE type = isSimple? SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT: SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT;
        SCSServerUtil.INSTANCE.verifyPassword(type, password, mResponseCallback);
    }

    /**
     * The only handler of verification results, shared by both input modes; which branch runs
     * depends on mAuthType.
     */
    private ServerResponse mResponseCallback = new ServerResponse() {

        // A null response is treated as a device-side error and a non-null one as a rejected PIN;
        // only the second path consumes an attempt.
        @Override
        public void onFailure(BaseResponseDto response, boolean checkGwResult, boolean checkSpecialCode, Throwable failInfo) {
            // The toast needs mActivity, so it is skipped when that is null. Pattern mode clears
            // progress with restoreComponent(true), which keeps mExcessCount; digit mode clears
            // the field and refocuses it.
            if(response == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                if (mActivity != null) {
                    AndroidUtil.showToast(mActivity, mActivity.getString(R.string.errro_on_common_no_err_code));
                }

                if (!isNumberAuthType(mAuthType)) {
                    restoreComponent(true);
                } else {
                    mPasswordEditTextDark.removeAllText();
                    mPasswordEditTextDark.requestFocus();
                }

            } else {
                // Pattern mode delegates the whole mismatch handling to setExcessLayout; digit
                // mode keeps its own count below.
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                if (!isNumberAuthType(mAuthType)) {
                    setExcessLayout();
                } else {
                    mPassWardErrorCount++;
                    // Trace: rejections one to four show 5 - count remaining, which is 4, 3, 2 and
                    // 1. The fifth makes the count 5, which is greater than 4, and locks input.
                    if (mPassWardErrorCount > 4) {
                        mPasswordEditTextDark.setAllDim();
                        mDestrictInfo.setVisibility(View.VISIBLE);
                        mDestrictCount.setVisibility(View.VISIBLE);
                        mDestrictInfo.setText(getString(R.string.f_popup_number_error_over_top));
                        mDestrictCount.setText(getString(R.string.f_popup_number_error_over_bottom));
                        // Removing focusability keeps the dimmed field from taking input until the
                        // reset button restores it.
                        mPasswordEditTextDark.setFocusable(false);
                        mPasswordEditTextDark.setFocusableInTouchMode(false);
                        mNumberInputInfoText.setVisibility(View.GONE);
                        // Focus moves to the reset button because the input is no longer
                        // focusable, and the counter restarts so the next round again allows five
                        // tries.
                        mPwdResetBtnDark.requestFocus();
                        mPassWardErrorCount = 0;
                    } else {
                        mDestrictInfo.setVisibility(View.VISIBLE);
                        mDestrictCount.setVisibility(View.VISIBLE);
                        mDestrictInfo.setText(getString(R.string.f_popup_number_error_top));
                        setDiscordText(5 - mPassWardErrorCount, mDestrictCount);
                        mNumberInputInfoText.setVisibility(View.GONE);
                        mPasswordEditTextDark.removeAllText();
                        mPasswordEditTextDark.requestFocus();
                    }
                }

                // Only for gateway responses, and only when the caller flags the result as worth
                // checking, the server's result and reason are also shown as an error message.
                if (response instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 responseGW002 = (ResponseSCS_GW002) response;
                    if (checkGwResult && mActivity != null) {
                        HttpGwErrorCheck.showGwErrorMessage(mActivity, responseGW002.result, responseGW002.reason);
                    }
                }
            }
        }

        // Acts only when mType is non-null: it logs a PIN unlock, forwards the bundle for the
        // type, then calls onFinish. For KIDS or an unrecognized type nothing is forwarded but the
        // popup still closes.
        @Override
        public void onResponse(BaseResponseDto response) {
            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK" + " - mType : " + mType);
            if (mType != null) {
                NewMenuNaviBuilder _AuthDetail = new NewMenuNaviBuilder();
                NewMenuNaviActionBody _ActionBody = new NewMenuNaviActionBody();
                _ActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PROFILE_UNLOCK);
                _AuthDetail.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PIN_CODE_UNLOCK)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(_ActionBody);

                NewMenuNaviSendManager.getInstance().processEvent(_AuthDetail);

                // Default SETTING_AUTH bundle that the CHANNEL branch sends when the supplied
                // object is not a TransitionBundle.
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_AUTH);
                if (mType.equalsIgnoreCase(DATA_TYPE_AUTH)) {
                    TransitionBundle tb = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_AUTH);
                    sendBundle(tb);
                } else if (mType.equalsIgnoreCase(DATA_TYPE_CHILDREN_SATETY)) {
                    TransitionBundle tb = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_CHILDREN);
                    tb.putBoolean("DATA_BOOLEAN_PLAYER_JOIN", mIsPlayerJoin);
                    sendBundle(tb);
                } else if (mType.equalsIgnoreCase(DATA_TYPE_CHANNEL)) {
                    // A caller-supplied TransitionBundle replaces the default, so the channel
                    // action the popup was blocking proceeds.
                    if (channelBundle instanceof TransitionBundle) {
                        bundle = (TransitionBundle) channelBundle;
                    }

                    sendBundle(bundle);
                } else if (mType.equalsIgnoreCase(DATA_TYPE_YOUTUBE)) {
                    // If the supplied object is not a CommandBundle, nothing is sent.
                    if (channelBundle instanceof CommandBundle) {
                        CommandBundle kidsBundle = (CommandBundle) channelBundle;
                        sendBundle(kidsBundle);
                    }
                }
                onFinish();
            }
        }
    };

    /**
     * Resolves the key type with KeyEventBundle, falling back to the pad mapping when the first
     * lookup gives null or NONE. Only ACTION_DOWN direction keys on the pattern image are consumed
     * (returns true); every other key returns false and is left to normal handling.
     */
    View.OnKeyListener onKeyListener = (view, keyCode, event) -> {
        LogUtil.info(LOGD, "onKey() called.");
        int action = event.getAction();
        KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);
        if (type == null || type == KeyEventBundle.eKeyEventType.NONE) {
            type = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        LogUtil.info(LOGD, "keyType : " + type + ", View : " + AndroidUtil.getViewId(mActivity, view.getId()));

        if (action == KeyEvent.ACTION_DOWN && view.getId() == R.id.f_pattern_view_img) {
            switch (type) {
                case DPAD_LEFT:
                case DPAD_RIGHT:
                case DPAD_UP:
                case DPAD_DOWN:
                    // Once four presses have triggered verify, further presses are swallowed until
                    // a result arrives and restoreComponent resets the count.
                    if (mInputCount >= 4) {
                        LogUtil.info(LOGD, "InputCount over 4");
                        return true;
                    }
                    processVerifyPatternInput(type);
                    return true;
                default:
                    break;
            }
        }
        return false;
    };

    // pattern 인증일때, 한번 입력될 때마다 실행되는 함수
    // pattern 값을 입력받을 때는 현재 키패드가 아닌 imgae view에 입력받는다.
    private void processVerifyPatternInput(KeyEventBundle.eKeyEventType type) {
        // Trace: UP, LEFT, RIGHT, DOWN raise mInputCount to 1, 2, 3 and 4, light steps 1 to 4 in
        // order and build "1342"; the fourth press sends that string with isSimple true.
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");
        LogUtil.info(LOGD, "type : " + type);
        String password = "";

        // mTemPassword의 값을 읽을 수 없으면 return
        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return;
        } else {
            LogUtil.info(LOGD, "Input Pattern : " + type.toString());
        }

        // Incremented before lighting so the new count is also the 1-based step to light.
        mInputCount += 1;
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);
        mTempPatternPassword.append(changePatternInput(type));
        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            password = mTempPatternPassword.toString();
            verify(password, true);
        }
    }

    // pattern이 하나라도 틀렸을 때, discord 부분이 visible
    private void setExcessLayout() {
        // Called once per rejected pattern. The first call swaps the input hint for the mismatch
        // layout. Each call shows the decremented count, for example 5 to 4 shows four tries left,
        // and clears progress while keeping that count.
        LogUtil.info(LOGD, "pattern is not equal");
        if (mPatternDiscordLayout.getVisibility() == View.GONE) {
            mPatternDiscordLayout.setVisibility(View.VISIBLE);
            mPatternInputInfoText.setVisibility(View.GONE);
        }

        // Decremented before display, so the text shows the attempts still left after this
        // failure.
        --mExcessCount;
        setDiscordText(mExcessCount, mPatternDiscordCountText);
        restoreComponent(true);
        // At zero the popup enters the lockout state: the count goes back to 5 for the next round,
        // the lockout texts and reset controls are shown, the reset button takes focus, and the
        // pattern layout is hidden.
        if (mExcessCount <= 0) {
            LogUtil.info(LOGD, "mExcessCount is 0 || under 0");
            restoreComponent(false);
            // The top lockout text is moved down with a 248dp top margin, converted to pixels,
            // because the pattern layout above it is hidden.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPattenInputCountOverTop.getLayoutParams();
            int DynamicPaddingTop = AndroidUtil.changeDP2Pixel(248.0F);
            params.topMargin = DynamicPaddingTop;
            mPattenInputCountOverTop.setLayoutParams(params);
            mPattenInputCountOverTop.setVisibility(View.VISIBLE);
            mPattenInputCountOverBottom.setVisibility(View.VISIBLE);
            mPwdResetTitle.setVisibility(View.VISIBLE);
            mPwdResetBtnDark.setVisibility(View.VISIBLE);
            mPwdResetBtnDark.requestFocus();
            mPatternAuthLayout.setVisibility(View.GONE);
        }
    }

    // discord 부분에 대한 invisible or visible
    private void setDiscordText(int count, TextView view) {
        // Both modes use the same f_popup_number_error_bottom format with the count as its
        // argument; a null view only skips the setText call.
        LogUtil.info(LOGD, "setDiscordText() called.");
        String message = mActivity.getResources().getString(R.string.f_popup_number_error_bottom, count);
        LogUtil.info(LOGD, "count : " + count + ", message : " + message);
        if (view != null) {
            view.setText(message);
        }
    }

    // progrss bar 복구 및 mTempPassword 초기화와 input count 0으로 비기
    private void restoreComponent(boolean isDestrict) {
        // isDestrict true keeps mExcessCount, so failed attempts stay counted; false also restores
        // it to 5 for a fresh round. In both cases progress, input count and the pattern string
        // are cleared.
        LogUtil.info(LOGD, "restoreComponent() called.");
        mInputCount = 0;
        // Grays all four steps regardless of how many were lit.
        for (int i = 1; i <= 4; i++) {
            setProgressImageBySequence(i, false);
        }

        if (mTempPatternPassword != null) {
            mTempPatternPassword.setLength(0);
        }

        if (!isDestrict) {
            mExcessCount = 5;
        }
        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    // image aciton을 할 image에 gradient or gray action
    private void setProgressImageBySequence(int number, boolean isGradient) {
        // Numbers outside 1 to 4 are ignored. Otherwise the step's view gets the number - 1 entry
        // of the gradient or gray array; for example number 3 with isGradient true uses
        // mGradientDrawableArray[2].
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + number + ", isGradient : " + isGradient);
        if (number < 1 || number > 4) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return;
        }
        if (mGrayDrawableArray == null
                || mGrayDrawableArray.length <= 0
                || mGradientDrawableArray == null
                || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return;
        }

        switch (number) {
            case PROGRESS_STEP.FIRST_PROGRESS:
                mPatternFirstProgress.setBackground(isGradient ? mGradientDrawableArray[number - 1] : mGrayDrawableArray[number - 1]);
                break;
            case PROGRESS_STEP.SECOND_PROGRESS:
                mPatternSecondProgress.setBackground(isGradient ? mGradientDrawableArray[number - 1] : mGrayDrawableArray[number - 1]);
                break;
            case PROGRESS_STEP.THIRD_PROGRESS:
                mPatternThirdProgress.setBackground(isGradient ? mGradientDrawableArray[number - 1] : mGrayDrawableArray[number - 1]);
                break;
            case PROGRESS_STEP.FOURTH_PROGRESS:
                mPatternFourthProgress.setBackground(isGradient ? mGradientDrawableArray[number - 1] : mGrayDrawableArray[number - 1]);
                break;
            default:
                // do nothing
                break;
        }
    }

    // dpad에 대한 끝 단어를 1, 2, 3, 4로 치환해 반환
    private String changePatternInput(KeyEventBundle.eKeyEventType type) {
        // Non-direction types return an empty string, so appending them adds nothing; the key
        // listener only passes the four directions.
        LogUtil.info(LOGD, "changePatternInput() called.");
        LogUtil.info(LOGD, "type : " + type);
        String password = "";
        switch (type) {
            case DPAD_UP:
                password = String.valueOf(PATTERN_INPUT.DPAD_UP);
                break;
            case DPAD_DOWN:
                password = String.valueOf(PATTERN_INPUT.DPAD_DOWN);
                break;
            case DPAD_LEFT:
                password = String.valueOf(PATTERN_INPUT.DPAD_LEFT);
                break;
            case DPAD_RIGHT:
                password = String.valueOf(PATTERN_INPUT.DPAD_RIGHT);
                break;
            default:
                // Do nothing
                break;
        }

        return password;
    }

    // pin code 타입에 따른 UI변경
    private void setAuthTypeVisibleUI(AuthType type) {
        // Digit mode shows the error texts, reset title and button, PIN field and info text and
        // hides the pattern layout; pattern mode does the opposite. Focus goes to the field or to
        // the pattern image.
        LogUtil.info(LOGD, "setAuthTypeVisibleUI() called.");
        LogUtil.info(LOGD, "mType : " + type);
        int visible = isNumberAuthType(type) ? View.VISIBLE : View.GONE;
        int invisible = isNumberAuthType(type) ? View.GONE : View.VISIBLE;

        // The reset info text is formatted with a fixed word and set in both modes, even when it
        // is then hidden.
        String resetInfoStr = mActivity.getResources().getString(R.string.f_popup_access_block_number_reset_info, "성인");
        mPwdResetTitle.setText(resetInfoStr);

        mDestrictInfo.setVisibility(visible);
        mDestrictCount.setVisibility(visible);
        mPwdResetTitle.setVisibility(visible);
        mPwdResetBtnDark.setVisibility(visible);
        mPasswordEditTextDark.setVisibility(visible);
        mNumberInputInfoText.setVisibility(visible);
        mPatternAuthLayout.setVisibility(invisible);

        if (type == AuthType.AUTH_NUMERIC_KEY) {
            mPasswordEditTextDark.requestFocus();
        } else {
            mPatternImage.requestFocus();
        }

        // Entering pattern mode always starts a fresh round with five attempts and no mismatch or
        // lockout text showing.
        if (type == AuthType.AUTH_PATTERN_KEY) {
            restoreComponent(false);
            if (mPatternDiscordLayout.getVisibility() == View.VISIBLE) {
                mPatternDiscordLayout.setVisibility(View.GONE);
                mPatternInputInfoText.setVisibility(View.VISIBLE);
            }

            if (mPattenInputCountOverTop.getVisibility() == View.VISIBLE) {
                mPattenInputCountOverTop.setVisibility(View.GONE);
                mPattenInputCountOverBottom.setVisibility(View.GONE);
            }
        }
    }

    // AuthType에 따른 boolean
    private boolean isNumberAuthType(AuthType type) {
        // Compares the enum tags case-insensitively; with only these two constants the result
        // matches comparing type to AUTH_NUMERIC_KEY directly.
        return AuthType.AUTH_NUMERIC_KEY.getAuthType().equalsIgnoreCase(type.getAuthType());
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy");
        super.onDestroy();
    }

    /**
     * Bundles sent to this popup are only logged; they change no state.
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.debug(LOGD, "onReceiveBundle called");
    }
}
