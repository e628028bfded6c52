/*
 * Runs a popup that changes one of three four-character PINs (adult, watch limit or purchase),
 * chosen by the type read from the transition bundle. The three fields run in the order current,
 * new, re-entry, each masked, and each edit re-checks whether all three are full before the
 * confirm button is enabled. Confirm first checks lengths and that the new entries match. It then
 * asks the server to verify the current PIN, and only on success sends the change request. Verify
 * failures from the server are counted, and the third one closes the popup with the type in the
 * result.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.CustomMovementMethod;
import com.evtavik.google.tv.common.ui.MyPasswordTransformationMethod;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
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
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW003;

public class PopupPasswordChange extends PopupFragment {
    private static final String LOGD = "PopupPasswordChange";
    /**
     * Read once in init() from the transition bundle. It selects the labels in set(), the PIN type
     * in change() and verify(), and the failure toast.
     */
    private eChange_Type mType;

    /**
     * UI BEGIN
     */
    private ConstraintLayout layout;
    private TextView mTitle;
    private DarkModeButton mConfirmBtn;
    private DarkModeButton mCancelBtn;
    private DarkModeEditText mNewPWEditText;
    private DarkModeEditText mRetryPWEditText;
    private DarkModeEditText mPWEditText;
    private View mPWEditTextIcon;
    private View mNewPWEditTextIcon;
    private View mRetryPWEditTextIcon;

    private TextView mNewTextView;
    private TextView mRetryTextView;
    private TextView mPWTextView;
    /**
     * UI END
     */

    private String mToastText;

    /**
     * Counts verify failures that came with a server response; device-level failures (null
     * response) are not counted. It is reset only in init() and when it reaches 3, so a successful
     * verify does not clear it.
     */
    private int mPassWardErrorCount = 0;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_password_change;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * Incoming bundles are ignored; the PIN type comes only from the transition bundle read in
     * init().
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init() needs the super call to run first, because it looks up views with findViewById
        // and reads the transition bundle.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init(){
        LogUtil.info(LOGD, "init() called");
        // Resetting here means each time the popup is shown it starts again with three verify
        // attempts.
        mPassWardErrorCount = 0;
        // Precondition: the transition bundle must hold an eChange_Type under
        // PASSWORD_CHANGE_TYPE, since set(), change() and verify() all switch on this value.
        mType = (eChange_Type) getTransitionBundle().getObject(PASSWORD_CHANGE_TYPE);
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        // Sends one page-show navigation event per init. The page id and path are always the adult
        // authentication settings page, and only the action body's category tells the three PIN
        // types apart.
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_AUTHENTICATION_SETTINGS_ADULT).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_AUTHENTICATION_SETTINGS_ADULT);
        if(eChange_Type.ADULT == mType) {
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_ADULT.getId());
        } else if(eChange_Type.CHILDLIMIT == mType) {
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_WATCH_LIMIT.getId());
        } else if(eChange_Type.PURCHASE == mType) {
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CATEGORY_PURCHASE.getId());
        } else {
            // For any other value the event is sent without an action body, because of the null
            // check just below.
            body = null;
        }
        if(body != null) {
            naviBuilder.setActionBody(body);
        }
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_pw_change_popup_confirm_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_pw_change_popup_cancel_btn);
        mConfirmBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
        mNewTextView = (TextView) findViewById(R.id.f_pw_change_popup_change_pw_edit_title);
        mRetryTextView = (TextView) findViewById(R.id.f_pw_change_popup_change_pw_re_edit_title);
        mPWTextView = (TextView) findViewById(R.id.f_pw_change_popup_pw_edit_title);
        mPWEditTextIcon = findViewById(R.id.f_pw_change_popup_pw_edit_icon);
        mNewPWEditTextIcon = findViewById(R.id.f_pw_change_popup_change_pw_edit_icon);
        mRetryPWEditTextIcon = findViewById(R.id.f_pw_change_popup_change_pw_re_edit_icon);

        mTitle = (TextView) findViewById(R.id.f_pw_change_popup_title);

        mNewPWEditText = (DarkModeEditText) findViewById(R.id.f_pw_change_popup_change_pw_edit);
        // The same focus handling is used on all three fields: the focused field grows from 19 to
        // 21 so the remote-control focus is visible.
        mNewPWEditText.setOnFocusChangeListener((view, isFocusBool) -> {
            if (isFocusBool) {
                ((EditText) view).setTextSize(21);
            } else {
                ((EditText) view).setTextSize(19);
            }
        });
        mNewPWEditText.setTransformationMethod(new MyPasswordTransformationMethod());
        mNewPWEditText.setOnClickListener(view -> {
        });
        // Returning true consumes the long press, so the default text-selection handling never
        // starts on the PIN field.
        mNewPWEditText.setOnLongClickListener(view -> true);
        mNewPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error icon and activated state left by a failed attempt. It
                // runs for every change, including the setText("") calls that clear the fields
                // after a failure.
                mNewPWEditTextIcon.setVisibility(View.GONE);
                mNewPWEditText.setActivated(false);
                // This watcher reads all three field references when it runs. It relies on init()
                // having assigned mRetryPWEditText and mPWEditText before any text changes, even
                // though they are looked up below this point.
                if (mRetryPWEditText.length() == 4
                && mPWEditText.length() == 4
                && mNewPWEditText.length() == 4) {
                    setBtnSetEnable(true);
                } else {
                    setBtnSetEnable(false);
                }
                // Auto-advance: four characters in the new PIN moves focus to the re-entry field.
                // Together with the other watchers, the focus order is current → new → re-entry →
                // confirm.
                if(s.length() == 4) {
                    mRetryPWEditText.requestFocus();
                }
            }
        });

        mRetryPWEditText = (DarkModeEditText) findViewById(R.id.f_pw_change_popup_change_pw_re_edit);
        mRetryPWEditText.setOnFocusChangeListener((view, isFocusBool) -> {
            if (isFocusBool) {
                ((EditText) view).setTextSize(21);
            } else {
                ((EditText) view).setTextSize(19);
            }
        });
        mRetryPWEditText.setTransformationMethod(new MyPasswordTransformationMethod());
        mRetryPWEditText.setOnClickListener(view -> {
        });
        mRetryPWEditText.setOnLongClickListener(view -> true);
        mRetryPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRetryPWEditTextIcon.setVisibility(View.GONE);
                mRetryPWEditText.setActivated(false);
                if (mRetryPWEditText.length() == 4
                && mPWEditText.length() == 4
                && mNewPWEditText.length() == 4) {
                    setBtnSetEnable(true);
                } else {
                    setBtnSetEnable(false);
                }
                if(s.length() == 4) {
                    // If the current or new PIN is still short, the confirm button is unfocusable
                    // (see setBtnSetEnable) and this request does not move focus.
                    mConfirmBtn.requestFocus();
                }
            }
        });

        mPWEditText = (DarkModeEditText) findViewById(R.id.f_pw_change_popup_pw_edit);
        mPWEditText.setOnFocusChangeListener((view, isFocusBool) -> {
            if (isFocusBool) {
                ((EditText) view).setTextSize(21);
            } else {
                ((EditText) view).setTextSize(19);
            }
        });
        mPWEditText.setTransformationMethod(new MyPasswordTransformationMethod());
        mPWEditText.setOnClickListener(view -> {
        });
        mPWEditText.setOnLongClickListener(view -> true);
        mPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPWEditTextIcon.setVisibility(View.GONE);
                mPWEditText.setActivated(false);
                if (mRetryPWEditText.length() == 4
                && mPWEditText.length() == 4
                && mNewPWEditText.length() == 4) {
                    setBtnSetEnable(true);
                } else {
                    setBtnSetEnable(false);
                }
                if(s.length() == 4) {
                    // A full current PIN sends focus on to the new-PIN field, the first step of
                    // the auto-advance chain.
                    mNewPWEditText.requestFocus();
                }
            }
        });

        mNewPWEditText.setMovementMethod(new CustomMovementMethod());
        mRetryPWEditText.setMovementMethod(new CustomMovementMethod());
        mPWEditText.setMovementMethod(new CustomMovementMethod());

        layout = (ConstraintLayout) findViewById(R.id.f_pw_change_popup_root_layout);
        layout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mConfirmBtn.setText(getString(R.string.f_payment_change_text));
        mCancelBtn.setText(getString(R.string.popup_btn_cancel));
        // Confirm starts disabled, because all three fields begin empty and the watchers only
        // re-enable it once each holds four characters.
        setBtnSetEnable(false);
        set();
    }
    /**
     * 변경 버튼 활성화
     */
    private void setBtnSetEnable(boolean bool){
        // Focusability is toggled along with the enabled state, so D-pad navigation cannot land on
        // a disabled button.
        mConfirmBtn.setFocusable(bool);
        mConfirmBtn.setFocusableInTouchMode(bool);
        mConfirmBtn.setEnabled(bool);
    }
    /**
     * 모든 값을 세팅한다.
     */
    private void set() {
        // Fills the title and the three field labels for the current type, and keeps mToastText
        // for the change-success toast. Each title gets a "< " prefix; for example, ADULT gives "<
        // " followed by the adult change title string.
        LogUtil.info(LOGD, "set : " + mType);
        String title = null;
        String prevText = null;
        String reText = null;
        String setText = null;

        switch (mType) {
            case ADULT:
                title = "< " + getString(R.string.f_popup_adult_change_title);
                prevText = getString(R.string.f_popup_adult_change_auth);
                reText = getString(R.string.f_popup_adult_change_auth_re);
                setText = getString(R.string.f_popup_adult_change_pw);
                mToastText = "성인인증 번호";
                break;
            case CHILDLIMIT:
                title = "< " + getString(R.string.f_popup_limit_change_title);
                prevText = getString(R.string.f_popup_limit_change_auth);
                reText = getString(R.string.f_popup_limit_change_auth_re);
                setText = getString(R.string.f_popup_limit_change_pw);
                mToastText = "시청 제한 인증번호";
                break;
            case PURCHASE:
                title = "< " + getString(R.string.f_popup_purchase_change_title);
                prevText = getString(R.string.f_popup_purchase_change_auth);
                reText = getString(R.string.f_popup_purchase_change_auth_re);
                setText = getString(R.string.f_popup_purchase_change_pw);
                mToastText = "구매인증 번호";
                break;
            default:
                onFinish();
                break;
        }
        mTitle.setText(title);
        mNewTextView.setText(prevText);
        mRetryTextView.setText(reText);
        mPWTextView.setText(setText);
    }

    /**
     * Maps the popup type to the server PIN type and sends the change request, which needs the old
     * and new PIN together. This mapping must stay the same as the one in verify(). Results come
     * back on mChangeResponseCallback.
     */
    private void change(String oldPassword, String newPassword) {
        SSMEnumData.ePIN_TYPE pinType;
        switch (mType) {
            case ADULT:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT;
                break;
            case CHILDLIMIT:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH;
                break;
            case PURCHASE:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_PURCHASE;
                break;
            default:
                onFinish();
                return;
        }

        SCSServerUtil.INSTANCE.changePassword(pinType, oldPassword, newPassword, mChangeResponseCallback, false);
    }

    /**
     * Runs first on confirm. It sends only the current PIN for checking, and the change itself
     * starts in mVerifyResponseCallback.onResponse.
     */
    private void verify(String password) {
        SSMEnumData.ePIN_TYPE pinType;
        switch (mType) {
            case ADULT:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT;
                break;
            case CHILDLIMIT:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH;
                break;
            case PURCHASE:
                pinType = SSMEnumData.ePIN_TYPE.PIN_TYPE_PURCHASE;
                break;
            default:
                onFinish();
                return;
        }
        SCSServerUtil.INSTANCE.verifyPassword(pinType, password, mVerifyResponseCallback);
    }

    /**
     * Used after a failed change request, when all three entries are cleared: it shows the
     * certification-error icon next to every field rather than the plain input-error icon used for
     * local and verify failures.
     */
    private void setAllErrorVisible() {
        Res.setBackground(mNewPWEditTextIcon, Res.drawable.ic_input_certification_error);
        mNewPWEditTextIcon.setVisibility(View.VISIBLE);
        mNewPWEditTextIcon.setSelected(true);

        Res.setBackground(mRetryPWEditTextIcon, Res.drawable.ic_input_certification_error);
        mRetryPWEditTextIcon.setVisibility(View.VISIBLE);
        mRetryPWEditTextIcon.setSelected(true);

        Res.setBackground(mPWEditTextIcon, Res.drawable.ic_input_certification_error);
        mPWEditTextIcon.setVisibility(View.VISIBLE);
        mPWEditText.setActivated(true);
    }

    /**
     * UI 클릭 리스너
     */
    private View.OnClickListener onClickListener = view -> {
        // Checks run in this order: current PIN length, then whether new and re-entry match, then
        // new PIN length, and only then the server verify. Because confirm is enabled only when
        // all three hold four characters, the length checks act as guards.
        int id = view.getId();
        if (id == R.id.f_pw_change_popup_confirm_btn) {
                String curStr = mPWEditText.getText().toString();
                String newStr = mNewPWEditText.getText().toString();
                String reStr = mRetryPWEditText.getText().toString();

                // Example: current "12" shows the check-password toast, clears all three fields,
                // marks only the current field as in error and refocuses it.
                if (curStr.length() < 4) {
                    AndroidUtil.showToast(getActivity(), R.string.f_popup_check_password);
                    mNewPWEditText.setText("");
                    mRetryPWEditText.setText("");
                    mPWEditText.setText("");
                    mPWEditText.requestFocus();
                    Res.setBackground(mPWEditTextIcon, Res.drawable.ic_input_error);
                    mPWEditTextIcon.setVisibility(View.VISIBLE);
                    mPWEditText.setActivated(true);
                    return;
                }

                // The comparison ignores case, so "abcd" and "ABCD" count as matching.
                if (newStr.equalsIgnoreCase(reStr)) {
                    if (newStr.length() < 4) {
                        AndroidUtil.showToast(getActivity(), R.string.f_popup_check_password);
                        mNewPWEditText.setText("");
                        mRetryPWEditText.setText("");
                        mPWEditText.setText("");
                        Res.setBackground(mNewPWEditTextIcon, Res.drawable.ic_input_error);
                        mNewPWEditTextIcon.setVisibility(View.VISIBLE);
                        mNewPWEditText.setActivated(true);
                        mPWEditText.requestFocus();
                    } else {
                        // The new PIN is not passed along here. The verify callback reads it again
                        // from mNewPWEditText, so the fields must still hold these values when the
                        // response arrives.
                        verify(curStr);
                    }
                } else {
                    // Example: new "1234" with re-entry "1243" clears every field, marks both
                    // new-PIN fields in error and puts focus back on the current-PIN field.
                    AndroidUtil.showToast(getActivity(), R.string.f_popup_check_password);
                    mNewPWEditText.setText("");
                    mRetryPWEditText.setText("");
                    mPWEditText.setText("");
                    Res.setBackground(mNewPWEditTextIcon, Res.drawable.ic_input_error);
                    mNewPWEditTextIcon.setVisibility(View.VISIBLE);
                    mNewPWEditText.setActivated(true);
                    Res.setBackground(mRetryPWEditTextIcon, Res.drawable.ic_input_error);
                    mRetryPWEditTextIcon.setVisibility(View.VISIBLE);
                    mRetryPWEditText.setActivated(true);
                    mPWEditText.requestFocus();
                }
        } else if (id == R.id.f_pw_change_popup_cancel_btn) {
                // Cancel closes the popup with an empty ResultBundle, the same result as a
                // successful change. Only the three-failure exit adds PASSWORD_CHANGE_TYPE.
                onFinish(new ResultBundle());
        }
    };

    /**
     * The parameter has the same name as the field it hides. Callers pass mType, so the toast text
     * follows the popup's own type.
     */
    private void showFailToast(eChange_Type mType) {
        switch(mType) {
            case ADULT:
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.f_setting_toast_change_pop_auth_fail_adult));
                break;
            case CHILDLIMIT:
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.f_setting_toast_change_pop_auth_fail_child_limit));
                break;
            case PURCHASE:
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.f_setting_toast_change_pop_auth_fail_purchase));
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks can arrive after the popup is detached, so each one returns early unless the
     * fragment is still added and has an activity.
     */
    private ServerResponse mVerifyResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {
            if (!isAdded() || getActivity() == null) return;
            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK");
            // Reads both PINs at response time and passes them to change(), which chains the
            // change request onto a successful verify.
            String oldPassword = mPWEditText.getText().toString();
            String newPassword = mNewPWEditText.getText().toString();
            change(oldPassword, newPassword);
        }

        @Override
        public void onFailure(BaseResponseDto response, boolean isShowErrorMessage, boolean isSilentError, Throwable t) {
            if (!isAdded() || getActivity() == null) return;
            // A null response is treated as a device-level failure: it is only logged and not
            // counted, but it still falls through to the fail toast and field reset below.
            if (response == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                //TODO 디바이스 에러
            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                mPassWardErrorCount++;
                // Example: the first and second server failures raise the count to 1 and 2, then
                // show the toast and clear the fields. The third resets the count to 0 and closes
                // the popup with a bundle that carries the type.
                if (mPassWardErrorCount == 3) {
                    mPassWardErrorCount = 0;
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_toast_change_pop_auth_3_fail));
                    ResultBundle bundle = new ResultBundle();
                    bundle.putObject(PASSWORD_CHANGE_TYPE, mType);
                    onFinish(bundle);
                    return;
                }
                //TODO 서버 에러, 에러 팝업 띄우기 or Retry 팝업 띄우기
                if (response instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 gw002 = (ResponseSCS_GW002) response;
                    if (isShowErrorMessage) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), gw002.result, gw002.reason);
                    }
                }
            }

            showFailToast(mType);

            // Clears all three entries so the user starts over from the current PIN, which gets
            // the input-error icon and focus.
            mPWEditText.setText("");
            mNewPWEditText.setText("");
            mRetryPWEditText.setText("");
            Res.setBackground(mPWEditTextIcon, Res.drawable.ic_input_error);
            mPWEditTextIcon.setVisibility(View.VISIBLE);
            mPWEditText.setActivated(true);
            mPWEditText.requestFocus();
        }
    };

    private ServerResponse mChangeResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {
            if (!isAdded() || getActivity() == null) return;
            // The success toast fills mToastText, set in set() from the type, into the
            // remember-password message.
            AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_popup_remember_password, mToastText));
            ResultBundle result = new ResultBundle();
            onFinish(result);
        }

        @Override
        public void onFailure(BaseResponseDto response, boolean isShowErrorMessage, boolean isSilentError, Throwable t) {
            if (!isAdded() || getActivity() == null) return;
            // Null response gives a generic error toast; a GW003 response gives the optional
            // gateway message plus a toast with its result code. Any other response type gives no
            // toast, but the fields are still cleared.
            if (response == null) {
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.errro_on_common_no_err_code));
            } else if (response instanceof ResponseSCS_GW003) {
                ResponseSCS_GW003 gw003 = (ResponseSCS_GW003) response;
                if (isShowErrorMessage) {
                    HttpGwErrorCheck.showGwErrorMessage(getActivity(), gw003.result, gw003.reason);
                }
                AndroidUtil.showErrorToast(getActivity(), getString(R.string.errro_on_common_code_string, gw003.result));
            }
            mPWEditText.setText("");
            mNewPWEditText.setText("");
            mRetryPWEditText.setText("");
            setAllErrorVisible();
            mPWEditText.requestFocus();
        }
    };

    /**
     * 인증번호 변경 종류
     * 구매/시청제한/성인
     */
    public enum eChange_Type {
        /**
         * Passed in through the transition bundle. Each value chooses the labels, the server PIN
         * type, the navigation category and the failure toast text.
         */
        PURCHASE, CHILDLIMIT, ADULT
    }

    /**
     * The same key is used to read the type from the transition bundle and to return it in the
     * result after three verify failures.
     */
    public static final String PASSWORD_CHANGE_TYPE = "PASSWORD_CHANGE_TYPE";
}
