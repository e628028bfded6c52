/*
 * Shows a full-screen settings popup where the viewer picks how many VODs a child may watch in a
 * row, either one of five fixed counts (1, 3, 5, 7, 10) or a typed number. On creation it reads
 * the stored count from STBAPIManager and marks the matching radio button; radio clicks keep
 * exactly one button selected and decide whether the save button and the entry field can take
 * focus. Save checks the choice, sends it to the server as an ME_045 request, and only after a
 * success response writes it locally and closes with a result bundle. The mIsResumed flag, raised
 * in init and onResume and lowered in onPause and onDestroyView, makes late server callbacks do
 * nothing.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.metv.SSMSetKidSafeModeInfo;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

public class PopupWatchLimitVODCount extends PopupFragment {

    private static final String LOGD = "PopupWatchLimitTimer";

    private ConstraintLayout mRootLayout;

    /**
     * Gate for asynchronous results: server callbacks and the handler return early while this is
     * false, so a reply that arrives after the popup is paused or its view destroyed neither saves
     * nor shows errors.
     */
    private boolean mIsResumed = false;

    private STBAPIManager mSTBAPIManager;

    private DarkModeButton mSaveBtn;
    private DarkModeButton mCancelBtn;

    /**
     * The five preset radios map to 1, 3, 5, 7 and 10 in that order, and mVODCountButtonUser means
     * the count typed into mVODCountEditText. Selection lives in each view's selected state, not
     * in a radio group, so every handler clears and sets these flags by hand.
     */
    private DarkModeRadioButton mVODCountButton1;
    private DarkModeRadioButton mVODCountButton2;
    private DarkModeRadioButton mVODCountButton3;
    private DarkModeRadioButton mVODCountButton4;
    private DarkModeRadioButton mVODCountButton5;
    private DarkModeRadioButton mVODCountButtonUser;

    private DarkModeEditText mVODCountEditText;

    private final static int STATE_ENABLED = android.R.attr.state_enabled;
    private final static int STATE_FOCUSED = android.R.attr.state_focused;
    private final static int STATE_SELECTED = android.R.attr.state_selected;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // init must run first: initLayout ends in getSetting, which reads through mSTBAPIManager,
        // and that field is only assigned in init.
        init();
        initLayout();
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_watch_limit_vod_count_popup;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    private void init(){
        LogUtil.info(LOGD, "init() called");

        mIsResumed = true;
        mSTBAPIManager = STBAPIManager.getInstance();
    }

    private void initLayout(){
        LogUtil.info(LOGD, "initLayout() called");

        // All later lookups go through this root, so the layout must contain each of these ids or
        // the listener setup below fails.
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_setting_watch_vod_count_popup_root_layout);

        mVODCountButton1 = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_radio_1);
        mVODCountButton2 = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_radio_2);
        mVODCountButton3 = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_radio_3);
        mVODCountButton4 = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_radio_4);
        mVODCountButton5 = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_radio_5);
        mVODCountButtonUser = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_user_btn);

        mVODCountEditText = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_user_edit_text);
        mSaveBtn = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_save_btn);
        mCancelBtn = mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_cancel_btn);


        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mVODCountButton1.setOnClickListener(RadioBtnClickListener);
        mVODCountButton2.setOnClickListener(RadioBtnClickListener);
        mVODCountButton3.setOnClickListener(RadioBtnClickListener);
        mVODCountButton4.setOnClickListener(RadioBtnClickListener);
        mVODCountButton5.setOnClickListener(RadioBtnClickListener);
        mVODCountButtonUser.setOnClickListener(RadioBtnClickListener);

        mVODCountButton1.setOnFocusChangeListener(RadioFocusChangeListener);
        mVODCountButton2.setOnFocusChangeListener(RadioFocusChangeListener);
        mVODCountButton3.setOnFocusChangeListener(RadioFocusChangeListener);
        mVODCountButton4.setOnFocusChangeListener(RadioFocusChangeListener);
        mVODCountButton5.setOnFocusChangeListener(RadioFocusChangeListener);
        mVODCountButtonUser.setOnFocusChangeListener(RadioFocusChangeListener);

        mSaveBtn.setText(getResources().getString(R.string.f_setting_popup_stb_setting_save));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_previous_page));
        mSaveBtn.setOnClickListener(BtnClickListener);
        mCancelBtn.setOnClickListener(BtnClickListener);

        mVODCountEditText.setOnFocusChangeListener(EditTextFocusChangeListner);
        // Keeps the save button usable only while the field holds text. The watcher also fires on
        // programmatic setText calls, which the radio click handler and getSetting depend on.
        mVODCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    mSaveBtn.setEnabled(true);
                    mSaveBtn.setFocusable(true);
                    mSaveBtn.setFocusableInTouchMode(true);
                }else{
                    mSaveBtn.setEnabled(false);
                    mSaveBtn.setFocusable(false);
                    mSaveBtn.setFocusableInTouchMode(false);
                }
            }
        });

        // Pointing left from save and right from cancel back at themselves stops D-pad focus at
        // the edges of the button row.
        mSaveBtn.setNextFocusLeftId(mSaveBtn.getId());
        mCancelBtn.setNextFocusRightId(mCancelBtn.getId());

        // Raising a view puts it last in its parent's drawing order, so the first radio is drawn
        // above siblings it overlaps until another radio gains focus.
        mVODCountButton1.bringToFront();

        // Runs after all listeners are attached, so the setText in getSetting passes through the
        // text watcher.
        getSetting();
    }

    /**
     * When the flag is true the entry field cannot take focus, its label is drawn in a darker
     * grey, and D-pad right from the user radio stays on that radio. When false the field is
     * focusable, the label is lighter, and right moves into the field.
     */
    private void setEditTextDim(boolean isPopupType){

        if(isPopupType){
            mVODCountEditText.setFocusable(false);
            mVODCountEditText.setFocusableInTouchMode(false);
            ((TextView)mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_user_text_view)).setTextColor(Color.parseColor("#6a6a6a"));
            mVODCountButtonUser.setNextFocusRightId(mVODCountButtonUser.getId());
        }else{
            mVODCountEditText.setFocusable(true);
            mVODCountEditText.setFocusableInTouchMode(true);
            ((TextView)mRootLayout.findViewById(R.id.f_setting_watch_vod_count_popup_user_text_view)).setTextColor(Color.parseColor("#aaaaaa"));
            mVODCountButtonUser.setNextFocusRightId(mVODCountEditText.getId());
        }

    }

    /**
     * Restores the stored choice. For example, a stored "7" with the self flag off selects the
     * fourth radio; a stored "15" with the flag on selects the user radio and puts "15" in the
     * field.
     */
    private void getSetting(){
        LogUtil.info(LOGD, "getSetting() called");

        String vodCount = mSTBAPIManager.getSeeLimitVODCount();

        mVODCountButton1.setSelected(false);
        mVODCountButton2.setSelected(false);
        mVODCountButton3.setSelected(false);
        mVODCountButton4.setSelected(false);
        mVODCountButton5.setSelected(false);
        mVODCountButtonUser.setSelected(false);

        // Save is enabled up front for preset values. In the self branch, setText then runs the
        // watcher, which disables save again if the stored value is empty.
        mSaveBtn.setEnabled(true);
        mSaveBtn.setFocusable(true);
        mSaveBtn.setFocusableInTouchMode(true);

        // Dims the field before branching so only the self-entered case leaves it editable.
        setEditTextDim(true);

        if(mSTBAPIManager.getChildrenSeeLimitVodCountSelf()){
            mVODCountButtonUser.setSelected(true);
            mVODCountEditText.setText(vodCount);
            setEditTextDim(false);
        } else {
            // "0" is shown as the first preset. A value matching none of these leaves every radio
            // unselected, and save then does nothing until a radio is clicked.
            if (vodCount.equals("1")) {
                mVODCountButton1.setSelected(true);
            } else if (vodCount.equals("3")) {
                mVODCountButton2.setSelected(true);
            } else if (vodCount.equals("5")) {
                mVODCountButton3.setSelected(true);
            } else if (vodCount.equals("7")) {
                mVODCountButton4.setSelected(true);
            } else if (vodCount.equals("10")) {
                mVODCountButton5.setSelected(true);
            } else if (vodCount.equals("0")) {
                mVODCountButton1.setSelected(true);
            }
        }
    }


    /**
     * Called only after the server accepted the request, so local storage changes only once the
     * server has the new count. The preset-to-value mapping here must match the one in
     * requestSetChildSeeLimit.
     */
    private void setSettingSave(){

        if(mVODCountButton1.isSelected()){
            mSTBAPIManager.setSeeLimitVODCount("1",false);
        } else if(mVODCountButton2.isSelected()){
            mSTBAPIManager.setSeeLimitVODCount("3",false);
        } else if(mVODCountButton3.isSelected()){
            mSTBAPIManager.setSeeLimitVODCount("5",false);
        } else if(mVODCountButton4.isSelected()){
            mSTBAPIManager.setSeeLimitVODCount("7",false);
        } else if(mVODCountButton5.isSelected()){
            mSTBAPIManager.setSeeLimitVODCount("10",false);
        } else if(mVODCountButtonUser.isSelected()){
            String txtStr = mVODCountEditText.getText().toString();
            // Only the typed count is stored with the true flag; getSetting checks
            // getChildrenSeeLimitVodCountSelf to decide whether to restore the user radio.
            mSTBAPIManager.setSeeLimitVODCount(txtStr, true);
        }

        // Both reset calls run for every saved choice, before the popup closes.
        mSTBAPIManager.setChildrenseeLimitDate(false);

        STBGlobal.getInstance().setUserChildLimitRemove(false);

        // The caller receives DATA_BOOLEAN_SAVE set to true; cancelling calls onFinish with no
        // bundle.
        ResultBundle bundle = new ResultBundle();
        bundle.putBoolean("DATA_BOOLEAN_SAVE", true);
        onFinish(bundle);
    }

    /**
     * While focused, the field is left-aligned with a 12 dp left inset for typing; when focus
     * leaves, the text is centred again with no padding.
     */
    private final View.OnFocusChangeListener EditTextFocusChangeListner = (v, hasFocus) -> {
        if(hasFocus){
            mVODCountEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mVODCountEditText.setPadding(AndroidUtil.changeDP2Pixel(12),0,0,0);
        }else{
            mVODCountEditText.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
            mVODCountEditText.setPadding(0,0,0,0);
        }
    };

    /**
     * Save does not store anything directly; it starts the server request, and local saving
     * follows only from its success callback.
     */
    private final View.OnClickListener BtnClickListener = v -> {
        if (v == mSaveBtn) {
            requestSetChildSeeLimit();
        } else if (v == mCancelBtn) {
            onFinish();
        }
    };

    /**
     * Any radio click first clears all six selections, empties the field and dims it, then selects
     * the clicked radio.
     */
    private final View.OnClickListener RadioBtnClickListener = v -> {
        mVODCountButton1.setSelected(false);
        mVODCountButton2.setSelected(false);
        mVODCountButton3.setSelected(false);
        mVODCountButton4.setSelected(false);
        mVODCountButton5.setSelected(false);
        mVODCountButtonUser.setSelected(false);

        // Clearing the text fires the watcher, which disables save, so each preset branch below
        // enables it again.
        mVODCountEditText.setText("");
        setEditTextDim(true);

        if (v == mVODCountButton1) {
            mVODCountButton1.setSelected(true);
            mVODCountButton2.setSelected(false);
            mVODCountButton3.setSelected(false);
            mVODCountButton4.setSelected(false);
            mVODCountButton5.setSelected(false);
            mVODCountButtonUser.setSelected(false);

            mSaveBtn.setEnabled(true);
            mSaveBtn.setFocusable(true);
            mSaveBtn.setFocusableInTouchMode(true);

        } else if (v == mVODCountButton2) {
            mVODCountButton1.setSelected(false);
            mVODCountButton2.setSelected(true);
            mVODCountButton3.setSelected(false);
            mVODCountButton4.setSelected(false);
            mVODCountButton5.setSelected(false);
            mVODCountButtonUser.setSelected(false);

            mSaveBtn.setEnabled(true);
            mSaveBtn.setFocusable(true);
            mSaveBtn.setFocusableInTouchMode(true);

        } else if (v == mVODCountButton3) {
            mVODCountButton1.setSelected(false);
            mVODCountButton2.setSelected(false);
            mVODCountButton3.setSelected(true);
            mVODCountButton4.setSelected(false);
            mVODCountButton5.setSelected(false);
            mVODCountButtonUser.setSelected(false);

            mSaveBtn.setEnabled(true);
            mSaveBtn.setFocusable(true);
            mSaveBtn.setFocusableInTouchMode(true);

        } else if (v == mVODCountButton4) {
            mVODCountButton1.setSelected(false);
            mVODCountButton2.setSelected(false);
            mVODCountButton3.setSelected(false);
            mVODCountButton4.setSelected(true);
            mVODCountButton5.setSelected(false);
            mVODCountButtonUser.setSelected(false);

            mSaveBtn.setEnabled(true);
            mSaveBtn.setFocusable(true);
            mSaveBtn.setFocusableInTouchMode(true);

        } else if (v == mVODCountButton5) {
            mVODCountButton1.setSelected(false);
            mVODCountButton2.setSelected(false);
            mVODCountButton3.setSelected(false);
            mVODCountButton4.setSelected(false);
            mVODCountButton5.setSelected(true);
            mVODCountButtonUser.setSelected(false);

            mSaveBtn.setEnabled(true);
            mSaveBtn.setFocusable(true);
            mSaveBtn.setFocusableInTouchMode(true);

        } else if (v == mVODCountButtonUser) {
            mVODCountButton1.setSelected(false);
            mVODCountButton2.setSelected(false);
            mVODCountButton3.setSelected(false);
            mVODCountButton4.setSelected(false);
            mVODCountButton5.setSelected(false);
            mVODCountButtonUser.setSelected(true);

            // Choosing the user radio leaves save disabled, with the field empty from the clear
            // above, until the watcher sees at least one typed character.
            mSaveBtn.setEnabled(false);
            mSaveBtn.setFocusable(false);
            mSaveBtn.setFocusableInTouchMode(false);
            setEditTextDim(false);
        }

    };

    /**
     * A focused radio is raised above overlapping siblings, in the same way as the first radio
     * during setup.
     */
    private final View.OnFocusChangeListener RadioFocusChangeListener = (v, hasFocus) -> {
        if(hasFocus) {
            v.bringToFront();
        }
    };

    /**
     * Handles kid-safe-mode result messages: the code logged as OK saves locally, the server-error
     * code shows a gateway message when the payload reports one, and the device-error code only
     * logs. Messages are ignored while the popup is not resumed.
     */
    private final Handler mChildSeeLimitHandler = new Handler(msg -> {

        if(!mIsResumed){
            LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
            return false;
        }

        LogUtil.debug(LOGD, "mChildSeeLimitHandler :: msg.what=" + msg.what);

        switch(msg.what){

            case 11225:
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");
                setSettingSave();
                break;
            case 11226:
                if(msg.obj instanceof SSMSetKidSafeModeInfo){
                    SSMSetKidSafeModeInfo ssmSetKidSafeModeInfo = (SSMSetKidSafeModeInfo) msg.obj;
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + ssmSetKidSafeModeInfo.getResult());

                    if (ssmSetKidSafeModeInfo.isGWError()) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), ssmSetKidSafeModeInfo.getResult(), ssmSetKidSafeModeInfo.getReason());
                    }
                }
                break;
            case 11227:
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR : " + msg.obj);
                break;
        }

        // Returning false does not consume the message, so Handler.handleMessage is still called
        // afterwards.
        return false;
    });


    /**
     * Finds the count for the selected radio, checks a typed count against the allowed range, and
     * sends it to the server. On any check failure it shows a toast, moves focus back to the field
     * and sends nothing.
     */
    private void requestSetChildSeeLimit(){

        LogUtil.info(LOGD, "requestSetChildSeeLimit() called");

        String seeCount;

        // Same preset mapping as setSettingSave; a change to one mapping must be made in both.
        if(mVODCountButton1.isSelected()){
            seeCount = "1";

        }else if(mVODCountButton2.isSelected()){
            seeCount = "3";

        }else if(mVODCountButton3.isSelected()){
            seeCount = "5";

        }else if(mVODCountButton4.isSelected()){
            seeCount = "7";

        }else if(mVODCountButton5.isSelected()){
            seeCount = "10";

        }else if(mVODCountButtonUser.isSelected()) {

            seeCount = mVODCountEditText.getText().toString();

            // Typed values must lie in 1 to 20: "25" fails the upper check and "0" fails the zero
            // check. An empty field skips all checks, but the text watcher keeps save disabled in
            // that state.
            if(!seeCount.isEmpty()){
                int getValue = AndroidUtil.getIntValue(seeCount);

                //입력된 값이 음수값입니다. 양수값만 입력해 주세요.
                if(getValue < 0){
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_popup_vod_count_input_error));
                    mVODCountEditText.requestFocus();
                    return;
                }

                //시청 회수는 최소 1회 이상으로 설정해 주세요.
                if(getValue == 0){
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_popup_vod_count_input_error_zero));
                    mVODCountEditText.requestFocus();
                    return;
                }

                //입력된 값이 연속시청 가능 횟수를 초과하였습니다.
                if(getValue > 20){
                    AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_popup_vod_count_input_error_over));
                    mVODCountEditText.requestFocus();
                    return;
                }
            }
        }else {
            // With no radio selected, for example after getSetting found an unmatched stored
            // value, nothing is sent.
            return;
        }

        //★★★ 아동 시청 제한 설정 요청. Start ★★★

        RequestME_045 requestParam = new RequestME_045();
        // The request carries the chosen count as est_vol.vol, with est_wat_opt set to the
        // COUNT_SET code, plus the box's STB id and hash id.
        requestParam.est_type = "WAT_TME_LIM";
        requestParam.stb_id = STBAPIManager.getInstance().getSTBId();
        requestParam.ver = "5.0";
        requestParam.IF = "IF-ME-045";

        RequestME_045.WatTimeLimit watTimeLimit = new RequestME_045.WatTimeLimit();
        RequestME_045.WatTimeLimit.Vol vol = new RequestME_045.WatTimeLimit.Vol();
        vol.vol = seeCount;
        watTimeLimit.est_vol = vol;
        watTimeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.COUNT_SET.getCode();
        requestParam.wat_tme_lim = watTimeLimit;

        requestParam.hash_id = STBAPIManager.getInstance().getHashId();

        // The callbacks may arrive after the popup is paused, so both check mIsResumed before
        // touching the UI.
        ServerRequest.INSTANCE.request(requestParam, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto requestDto) {
                LogUtil.debug(LOGD, "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

                if (!mIsResumed) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }
                setSettingSave();
            }

            @Override
            public void onFailure(BaseResponseDto requestDto, boolean isGwError, boolean isOtherError, Throwable e) {

                if (!mIsResumed) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }

                // Only an ME_045 response with a gateway error produces a visible message; other
                // failures are only logged, and the popup stays open with the user's choice
                // unchanged.
                if(requestDto instanceof ResponseME_045) {
                    ResponseME_045 res = (ResponseME_045) requestDto;
                    LogUtil.debug(LOGD, "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + res.result);

                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), res.result, res.reason);
                    }
                }
            }
        });

        //★★★ 아동 시청 제한 설정 요청. End ★★★
    }



    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");
        super.onResume();

        // Re-raised here because onPause lowers it when the popup goes to the background.
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");
        super.onPause();

        // From here on, server replies are dropped and the setting is not saved locally.
        mIsResumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also lowered here so a reply that arrives after the views are gone does not touch them.
        mIsResumed = false;
    }

    /**
     * Incoming bundles are ignored; the popup takes all its state from STBAPIManager.
     */
    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }
}
