/*
 * Collects an 11-character phone number and asks the server, through an MMS-004 request carrying
 * that number and the STB id, to send an app download link. A TextWatcher keeps the send button
 * disabled and unfocusable until the field holds exactly 11 characters, storing the number and
 * rewiring D-pad focus as it toggles. On success the number is handed to the next popup in a
 * SettingAppDownItem through sendBundle, and this popup closes. On failure an apology toast is
 * shown and the popup stays open. The cancel button closes the popup directly.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_004;

public class SettingConnectNuguLink extends PopupFragment {
    /**
     * Android state attributes; a negated value inside a state set means that state must be
     * absent.
     */
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final String LOGD = "SettingConnectNuguApp";
    private static final String APPDOWN_TYPE = "appdown_type";
    private static final String APPDOWN_PHONENUMBER = "APPDOWN_PHONENUMBER";


    private ConstraintLayout mRootView;

    private TextView mMainTitle;
    private TextView mSubTitle;
    private ShadowFocusEditText mPhoneNumEdit;
    private TextView mInfoTItle;
    private TextView mInfoSub;
    private ShadowFocusButton mSendBtn;
    private ShadowFocusButton mCancelBtn;


    /**
     * Holds the entered number only while the field has exactly 11 characters; otherwise the
     * watcher sets it to an empty string.
     */
    private String mPhoneNum;
    private FileManager mFileManager;

    /**
     * Filled on send click right after the request is dispatched; the success callback forwards
     * this same object.
     */
    SettingAppDownItem mDataItem = new SettingAppDownItem();

    private View.OnClickListener BtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int msgId = v.getId();
            if (msgId == R.id.f_connect_nugu_app_link_send_btn) {
                // MMS-004 요청
                RequestMMS_004 request = new RequestMMS_004(
                	);

                // mPhoneNum is the 11-character value saved by the watcher, because the button can
                // only be clicked while it is enabled.
                request.RcvPhoneNum.mValue = mPhoneNum;
                request.StbId.mValue = STBGlobal.getInstance().getStbIdInMemory();

                // The shared mServerResponsePopular handles both outcomes; the click itself does
                // not close the popup.
                ServerRequest.INSTANCE.request(request,mServerResponsePopular);
                mDataItem.mPhoneNum = mPhoneNum;
                mDataItem.mFragment = "nugu";
            } else if (msgId == R.id.f_connect_nugu_app_link_cancel_btn) {
                // Cancel closes the popup without passing any bundle onward.
                onFinish();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because initLayout uses mFileManager for the edit field background.
        init();
        initLayout();
    }

    private void init() {
        mFileManager = new FileManager();
    }

    /**
     * 전체 레이아웃 초기화.
     */
    private void initLayout() {
        mRootView = (ConstraintLayout) findViewById(R.id.f_connect_nugu_app_link_root);

        mMainTitle = (TextView) findViewById(R.id.f_connect_nugu_app_link_main);
        mSubTitle = (TextView) findViewById(R.id.f_connect_nugu_app_link_sub);

        mPhoneNumEdit = (ShadowFocusEditText) findViewById(R.id.f_connect_nugu_app_link_phone_edit);

        mInfoTItle = (TextView) findViewById(R.id.f_connect_nugu_app_link_info_1);
        mInfoSub = (TextView) findViewById(R.id.f_connect_nugu_app_link_info_2);

        mSendBtn = (ShadowFocusButton) findViewById(R.id.f_connect_nugu_app_link_send_btn);
        mCancelBtn = (ShadowFocusButton) findViewById(R.id.f_connect_nugu_app_link_cancel_btn);

        Res.setBackground( mRootView, Res.drawable.bg_0227_fin);
        mPhoneNumEdit.setBackground(mFileManager.getDrawable(getActivity(), Res.drawable.mask), getResources().getDrawable(R.drawable.default_edittext_foc) );

        mMainTitle.setText(getString(R.string.f_connect_nugu_app_link_main));
        mSubTitle.setText(getString(R.string.f_connect_nugu_app_link_sub));
        mInfoTItle.setText(getString(R.string.f_connect_nugu_app_link_info_1));
        mInfoSub.setText(getString(R.string.f_connect_nugu_app_link_info_2));
        mSendBtn.setText(getString(R.string.f_connect_nugu_app_link_send));
        mCancelBtn.setText(getString(R.string.f_connect_nugu_app_cancel));

        mSendBtn.setOnClickListener(BtnOnClickListener);
        mCancelBtn.setOnClickListener(BtnOnClickListener);

        mPhoneNumEdit.getEditText().addTextChangedListener(mPhoneTextWatcher);

        // Right presses keep focus on the edit text.
        mPhoneNumEdit.getEditText().setNextFocusRightId(mPhoneNumEdit.getEditText().getId());

        // Each call builds a new StateListDrawable, so the two buttons do not share drawable
        // state.
        mSendBtn.setBackground( getBtnImageBG() );
        mCancelBtn.setBackground( getBtnImageBG() );

        mCancelBtn.setNextFocusLeftId(mCancelBtn.getId());
        mCancelBtn.setNextFocusRightId(mCancelBtn.getId());

        // The send button starts disabled and unfocusable; only the watcher enables it.
        mSendBtn.setFocusable(false);
        mSendBtn.setEnabled(false);

        // ColorStateList uses the first matching row. A disabled button is #d4d4d4 whether or not
        // it is focused, an enabled unfocused one is #f4f4f4, and an enabled focused one is
        // #f5513f.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_focused}, // unfocused
                new int[]{android.R.attr.state_focused}  // focused
        };

        // 버튼 텍스트 색상 설정
        final int[] colors = new int[]{
                Color.parseColor("#d4d4d4"),
                Color.parseColor("#f4f4f4"),
                Color.parseColor("#f5513f")
        };

        final ColorStateList myList = new ColorStateList(states, colors);
        mSendBtn.setTextColor(myList);
    }

    private ServerResponse mServerResponsePopular = new ServerResponse() {

        @Override
        public void onResponse(@Nullable BaseResponseDto data) {
            // Passes the filled item under "link_send_nugu" to the link-send popup type before
            // closing this one.
            TransitionBundle output = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK_SEND);
            output.putObject("link_send_nugu",mDataItem);
            sendBundle(output);
            onFinish();
        }

        @Override
        public void onFailure(@Nullable BaseResponseDto baseResponseDto, boolean isTimeout, boolean isNetworkError, @Nullable Throwable error) {
            // The popup stays open on failure so the user can send again.
            AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_customer_iam_sorry_string));
        }
    };

    /**
     * 입력된 전화번호 멤버변수로 저장 및 완료버튼 활성화.
     */
    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Example: reaching 11 characters enables send, while typing a twelfth or deleting
            // back to 10 disables it again and clears mPhoneNum.
            if (s.toString().length() == 11) {
                mSendBtn.setFocusable(true);
                mSendBtn.setEnabled(true);
                // While send is usable, pressing down from the field or left from cancel both lead
                // to it; the else branch points them back to cancel.
                mPhoneNumEdit.getEditText().setNextFocusDownId(mSendBtn.getId());
                mCancelBtn.setNextFocusLeftId(mSendBtn.getId());

                mPhoneNum = s.toString();
            } else {
                mSendBtn.setFocusable(false);
                mSendBtn.setEnabled(false);
                mPhoneNumEdit.getEditText().setNextFocusDownId(mCancelBtn.getId());
                mCancelBtn.setNextFocusLeftId(mCancelBtn.getId());

                mPhoneNum = "";
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

    }

    private StateListDrawable getBtnImageBG() {
        final FileManager fm = FileManager.getInstance();

        final Drawable defalt = getResources().getDrawable(R.drawable.setting_btn_selector);
        final Drawable selected = getResources().getDrawable(R.drawable.button_selector);
        StateListDrawable states = new StateListDrawable();

        // Only the enabled and focused state shows button_selector; the other three combinations
        // use setting_btn_selector.
        states.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED}, defalt);
        states.addState(new int[]{STATE_ENABLED, STATE_FOCUSED}, selected);
        states.addState(new int[]{-STATE_ENABLED, -STATE_FOCUSED}, defalt);
        states.addState(new int[]{-STATE_ENABLED, STATE_FOCUSED}, defalt);
        return states;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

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
        return R.layout.f_connect_nugu_appdown;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
