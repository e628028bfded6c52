/*
 * Runs a full-screen popup where the user types a nickname on an on-screen keypad and sends it to
 * the server as a device-info change. onActivityCreated first finds the views, then builds an
 * ImeManager from the edit text and the keypad views, and then reads the transition bundle for a
 * parent-index flag and the device info. The left button checks the text and sends a request built
 * from one entry of that device info. The server callback closes the popup with a result bundle,
 * and the right button closes it with none. onDestroyView turns off search mode and releases the
 * IME receiver.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.pairing.ime.ImeManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_006;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.regex.Pattern;

public class FamilyStbInputNickName extends PopupFragment implements View.OnClickListener {
    private static final String LOGD = "FamilyStbInputNickName";

    private View mImeBgView;
    private TextView mTitleView;
    private DarkModeEditText mNameEditText;
    private DarkModeButton mLeftButton;
    private DarkModeButton mRightButton;

    private View mImeSummaryView;

    /**
     * Accepts one or more characters, each an ASCII letter, a digit, or a character in one of the
     * two escaped Unicode ranges. For example "ab12" matches, while "ab 12" fails on the space and
     * "" fails on the + quantifier.
     */
    private static final String PATTERN_INPUT_CHECK = "^[a-zA-Z\u3131-\u314e\uac00-\ud7a30-9]+$";
    /**
     * Size of the keypad view array that getImeButton fills and hands to ImeManager; it must stay
     * equal to the 19 cases (0 to 18) in that switch, or slots are left null or views are skipped.
     */
    public static final int COUNT_LIMIT_IME_BUTTON = 19;
    /**
     * The longest nickname that the IME lets in.
     */
    private static final int INPUT_LIMIT_COUNT = 10;
    /**
     * Read from the transition bundle and sent back in the result; true picks entry 0 of stb_info
     * for the request, false picks entry 1.
     */
    private boolean mIsFirstParent = false; // select first parent

    private ImeManager.ImeControlListener mControlListener;
    private ImeManager mImeManager; // get mControlListener

    // Main Activity
    private MainActivity mMainActivity;
    /**
     * Set only when the transition bundle holds a ResponseSRPS_007 under DATA_DEVICES_INFO_OBJECT;
     * otherwise it stays null.
     */
    private ResponseSRPS_007 mUserInfo = null;

    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_input_nick_name;
    }

    @Override
    protected ViewGroup getRootView () { return null; }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched before init because ImeManager, the toasts and the focus callback all use it.
        mMainActivity = STBGlobal.getInstance().getMainActivity();

        // initLayout must run before init, because init passes mNameEditText, mImeBgView and
        // mImeSummaryView into ImeManager; in the reverse order those would be null.
        initLayout();
        init();

        // Runs after init so that mControlListener is already set when the posted runnable runs.
        requestFocusEditText();
    }

    private void init() {
        // Created as the other nickname screens create it; onDestroyView nulls it.
        mImeManager = new ImeManager(mMainActivity, mNameEditText, (TextView) findViewById(R.id.f_family_stb_input_nick_name_error_text),
                (TextView) findViewById(R.id.f_family_stb_input_nick_name_count), mImeBgView,
                findViewById(R.id.f_family_stb_input_nick_name_ime_bg_view_color), mImeSummaryView,
                (ConstraintLayout) findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_item), getImeButton(), INPUT_LIMIT_COUNT, 0);
        // Lets ImeManager call back into this popup, for example to move focus to the left button.
        mImeManager.setListener(mInputNickNameListener);
        // Cached for the posted focus setup, the error paths in onClick and the teardown in
        // onDestroyView.
        mControlListener = mImeManager.getControlListener();

        initData();
    }

    private void initData() {
        final TransitionBundle transitionBundle = getTransitionBundle();
        if (transitionBundle != null) {
            // A missing key gives false, which leads onClick to use entry 1 of stb_info.
            mIsFirstParent = transitionBundle.getBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", false);
            final Object object = transitionBundle.getObject("DATA_DEVICES_INFO_OBJECT");
            // instanceof also fails on null, so a missing or wrong object leaves mUserInfo
            // unchanged.
            if(object instanceof ResponseSRPS_007) {
                mUserInfo = (ResponseSRPS_007) object;
            }
        }
    }

    private void initLayout() {
        Res.setBackground(findViewById(R.id.f_family_stb_input_nick_name_root_layout), Res.drawable.bg_senior_service);

        mTitleView = (TextView) findViewById(R.id.f_family_stb_input_nick_name_title);
        mNameEditText = (DarkModeEditText) findViewById(R.id.f_family_stb_input_nick_name_edit_text);
        mImeBgView = findViewById(R.id.f_family_stb_input_nick_name_ime_bg_view);

        mImeSummaryView = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_bg);

        mLeftButton = (DarkModeButton) findViewById(R.id.f_family_stb_input_nick_name_left_button);
        mRightButton = (DarkModeButton) findViewById(R.id.f_family_stb_input_nick_name_right_button);


        mTitleView.setText(getResources().getString(R.string.f_family_stb_input_nick_name_step_title));

        mLeftButton.setTextColor(getTextColor());
        mRightButton.setTextColor(getTextColor());
        mLeftButton.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);
        mRightButton.setBackgroundResource(R.drawable.bg_familly_stb_setting_btn_selector);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    private void requestFocusEditText() {
        mNameEditText.requestFocus();
        // Deferred to the view's message queue; the null check covers onDestroyView having cleared
        // the listener before the runnable runs.
        mNameEditText.post(() -> {
            if (mControlListener != null) {
                mControlListener.requestFocusEditText(); // first focus on editText
                mControlListener.requestImeBgAtFirst();
                mControlListener.setKeyboardFilter();
                // Search mode is switched on here, and onDestroyView switches it off if it is
                // still on.
                mControlListener.requestSearchMode(true);

            }
        });
    }


    /**
     * Fills each slot with a fixed view: 0 to 9 get the number keys, 10 star, 11 sharp, 12
     * confirm, and 13 to 18 the six right summary items. The slot index decides which view
     * ImeManager receives at each position.
     */
    private View[] getImeButton() {
        View[] imeButton = new View[COUNT_LIMIT_IME_BUTTON];
        for (int i = 0; i < imeButton.length; i++) {
            switch (i) {
                case 0:
                    imeButton[0] = findViewById(R.id.f_family_stb_input_nick_name_ime_0);
                    break;
                case 1:
                    imeButton[1] = findViewById(R.id.f_family_stb_input_nick_name_ime_1);
                    break;
                case 2:
                    imeButton[2] = findViewById(R.id.f_family_stb_input_nick_name_ime_2);
                    break;
                case 3:
                    imeButton[3] = findViewById(R.id.f_family_stb_input_nick_name_ime_3);
                    break;
                case 4:
                    imeButton[4] = findViewById(R.id.f_family_stb_input_nick_name_ime_4);
                    break;
                case 5:
                    imeButton[5] = findViewById(R.id.f_family_stb_input_nick_name_ime_5);
                    break;
                case 6:
                    imeButton[6] = findViewById(R.id.f_family_stb_input_nick_name_ime_6);
                    break;
                case 7:
                    imeButton[7] = findViewById(R.id.f_family_stb_input_nick_name_ime_7);
                    break;
                case 8:
                    imeButton[8] = findViewById(R.id.f_family_stb_input_nick_name_ime_8);
                    break;
                case 9:
                    imeButton[9] = findViewById(R.id.f_family_stb_input_nick_name_ime_9);
                    break;
                case 10:
                    imeButton[10] = findViewById(R.id.f_family_stb_input_nick_name_ime_star);
                    break;
                case 11:
                    imeButton[11] = findViewById(R.id.f_family_stb_input_nick_name_ime_sharp);
                    break;
                case 12:
                    imeButton[12] = findViewById(R.id.f_family_stb_input_nick_name_ime_confirm);
                    break;
                case 13:
                    imeButton[13] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_1);
                    break;
                case 14:
                    imeButton[14] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_2);
                    break;
                case 15:
                    imeButton[15] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_3);
                    break;
                case 16:
                    imeButton[16] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_4);
                    break;
                case 17:
                    imeButton[17] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_5);
                    break;
                case 18:
                    imeButton[18] = findViewById(R.id.f_family_stb_input_nick_name_ime_right_summary_6);
                    break;
            }
        }
        return imeButton;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_family_stb_input_nick_name_left_button:
                if (mNameEditText.getText() == null) {
                    AndroidUtil.showErrorToast(mMainActivity, getResources().getString(R.string.f_family_stb_input_nick_name_error));
                    mControlListener.requestFocusEditText();
                    return;
                }

                final String nickName = mNameEditText.getText().toString();
                // Only the emptiness and pattern check happen here; length is not checked, since
                // INPUT_LIMIT_COUNT goes to ImeManager instead.
                if (!TextUtils.isEmpty(nickName) && checkInputDataValue(nickName)) {
                    final RequestSRPS_006 request = new RequestSRPS_006();
                    // The same "01" is returned later as DATA_MODIFY_BOOLEAN in the result bundle.
                    request.gubun.mValue = "01";
                    request.tgt_nick_nm.mValue = nickName;
                    // Example: mIsFirstParent true gives index 0, false gives index 1. The target
                    // MAC, target id and sender nickname all come from that same entry.
                    int index = (!mIsFirstParent) ? 1 : 0;
                    request.tgt_mac_addr.mValue = mUserInfo.stb_info.get(index).recv_mac_addr;
                    request.tgt_stb_id.mValue = mUserInfo.stb_info.get(index).recv_stb_id;
                    request.nick_nm.mValue = mUserInfo.stb_info.get(index).send_nick_nm;

                    // The reply arrives asynchronously in mServerCallback, and the popup stays
                    // open until then.
                    FamilyStbServer.INSTANCE.requestModifyDeviceInfo(request, mServerCallback);
                } else {
                    AndroidUtil.showErrorToast(mMainActivity, getResources().getString(R.string.f_family_stb_input_nick_name_error));
                    // After the error toast, focus goes back to the edit text so the user can type
                    // again.
                    mControlListener.requestFocusEditText();
                }
                break;
            case R.id.f_family_stb_input_nick_name_right_button:
                // Closes with no result bundle, unlike the success path in mServerCallback.
                onFinish();
                break;
        }
    }

    // check nickName at editText
    private boolean checkInputDataValue(String src) {

        // Null or empty input returns false before the regex is tried.
        if (TextUtils.isEmpty(src)) {
            return false;
        } else {
            return Pattern.matches(PATTERN_INPUT_CHECK, src);
        }
    }

    /**
     * Builds a text color list where each row is a set of states. A negative attribute means that
     * state must be absent, so enabled and unfocused maps to the first color and enabled and
     * focused maps to the second.
     */
    private ColorStateList getTextColor() {
        int[][] states = new int[][]{
                new int[] { android.R.attr.state_enabled, -android.R.attr.state_focused}, // enabled, focus false
                new int[] { android.R.attr.state_enabled, android.R.attr.state_focused}, // enabled, focus true
        };

        int[] colors = new int[] {
                Color.parseColor("#F5F5F5"),
                Color.parseColor("#EC582F")
        };

        return new ColorStateList(states, colors);
    }

    @Override
    public void onDestroyView() {
        // leave search mode and release the IME receiver
        if (mControlListener != null) {
            // Search mode is switched off only if it is on, matching the requestSearchMode(true)
            // call in requestFocusEditText.
            if(mImeManager != null && mImeManager.getSearchMode()) {
                mControlListener.requestSearchMode(false);
            }
            mControlListener.releaseReceiver();
        }
        // Cleared so that the runnable posted in requestFocusEditText and any later callbacks see
        // null and do nothing.
        mControlListener = null;
        mImeManager = null;

        // The base teardown runs after this class's own IME cleanup.
        super.onDestroyView();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    /**
     * Given to ImeManager in init. Only requestFocusLeftButton acts; requestFocusDpadDown returns
     * false and the other callbacks are empty.
     */
    private InputNickNameListener mInputNickNameListener = new InputNickNameListener() {
        @Override
        public void requestFocusLeftButton() {


            if (mMainActivity != null) {
                // Runs the focus change on the UI thread whichever thread makes the call, and
                // skips it if the button is not set.
                mMainActivity.runOnUiThread(() -> {
                    if (mLeftButton != null) {
                        mLeftButton.requestFocus();
                    }
                });
            }
        }

        @Override
        public boolean requestFocusDpadDown() {
            return false;
        }

        @Override
        public void requestMenuItem() {

        }

        @Override
        public void showDockMenuInIme() {

        }

        @Override
        public void moveProfileListPage() {

        }
    };

    /**
     * Callbacks that ImeManager receives through setListener, implemented here by
     * mInputNickNameListener.
     */
    public interface InputNickNameListener {
        void requestFocusLeftButton();
        boolean requestFocusDpadDown();
        void requestMenuItem();
        void showDockMenuInIme();
        void moveProfileListPage();
    }

    private ServerResponse mServerCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {

            // The reply can come after the popup has been detached; in that case nothing is done.
            if(!isAdded()) {
                return;
            }
            LogUtil.debug(LOGD, "onResponse()");

            ResultBundle resultBundle = new ResultBundle();
            // Reads the edit text as it is when the reply arrives, not a saved copy of the value
            // that was sent.
            resultBundle.putString("DATA_STRING_RESULT_NICKNAME", mNameEditText.getText().toString());
            resultBundle.putBoolean("DATA_BOOLEAN_SELECT_PARENT_INDEX", mIsFirstParent);
            resultBundle.putString("DATA_MODIFY_BOOLEAN", "01");
            // Closes the popup and passes the nickname, the parent-index flag and the "01" marker
            // back to the caller.
            onFinish(resultBundle);
        }

        @Override
        public void onFailure(BaseResponseDto response, boolean response404, boolean noResponse, Throwable cause) {
            if(!isAdded()) {
                return;
            }
            LogUtil.debug(LOGD, "mServerCallback | CHANGE_USER_INFO | ERROR");
            if (isAdded() && mMainActivity != null) {
                // Shows a general error toast and leaves the popup open so the user can try again.
                AndroidUtil.showToast(mMainActivity, getString(R.string.error_common));
            }
        }
    };
}
