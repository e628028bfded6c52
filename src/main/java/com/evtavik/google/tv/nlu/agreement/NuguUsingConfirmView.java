/*
 * Shows a full-screen consent popup with three term checkboxes, an all-agree checkbox, three
 * detail buttons and an OK button, all driven by remote-control key events. The constructor
 * inflates the layout, wires focus neighbours and listeners, and reports a page-show event. One
 * shared key listener toggles the checkboxes and keeps the all-agree box and OK button in step
 * with the three terms. The same listener opens term details or the disagree screen through the
 * host's eventListener, and on OK sends the agreement request. The server callback then either
 * records the agreement and tells the host it is complete, or shows error toasts.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeCheckBox;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB003;

import java.util.Arrays;
import java.util.List;

public class NuguUsingConfirmView extends ConstraintLayout {

    /**
     * Used both as the log tag and, in initLayout, as this view's tag.
     */
    private static final String LOGD = "NLUUsingConfirmView";

    private Context mContext;
    private eventListener mEventListener;
    private View mRootLayout;
    /**
     * Last view that gained focus, set only by onFocusChangeListener; stays null until some
     * registered view is focused.
     */
    private View mFocusView;
    private View mBackGroundImg;

    private DarkModeCheckBox mFirstServiceAgreeLayout, mSecondServiceAgreeLayout, mThirdServiceAgreeLayout,
            mAllServiceAgreeLayout;
    private DarkModeButton mFirstDetailBtn, mSecondDetailBtn, mThirdDetailBtn, mAllAgreeBtn;

    /**
     * Indexed 0 to 2 in step with mFirstDetailBtn to mThirdDetailBtn and mTitles; the three arrays
     * must stay the same length and order.
     */
    private Integer[] mInfos = {
            R.string.f_nlu_popup_detail_first_term_text, R.string.f_nlu_popup_detail_second_term_text,
            R.string.f_nlu_popup_detail_third_term_text
    };

    private Integer[] mTitles = {
            R.string.f_nlu_popup_using_confirm_first_service_title,
            R.string.f_nlu_popup_using_confirm_second_service_title,
            R.string.f_nlu_popup_using_confirm_third_service_title
    };

    /**
     * Order matters: initLayout must run first because initLayoutResource reads the views it looks
     * up. One page-show event is sent for each view instance built.
     */
    public NuguUsingConfirmView(@NonNull Context context) {
        super(context);

        LogUtil.debug(LOGD, "NLUUsingConfirmView create");

        mContext = context;
        initLayout();
        initLayoutResource();
        sendMenuNaviPageView();
    }

    /**
     * Every listener call is null-checked, so detail, disagree and complete events are silently
     * dropped until this is set.
     */
    public void setEventListener(eventListener eventListener) {
        mEventListener = eventListener;
    }

    private String getString(int resId) {
        LogUtil.info(LOGD, "getStringText() called.");

        return mContext.getResources().getString(resId);
    }

    /**
     * Restores focus to the detail button stored in NuguAgreeManager when one of them was last
     * pressed, so returning from a detail screen lands back on that button; otherwise focus goes
     * to the all-agree checkbox.
     */
    public void requestFocusAtBtn() {
        View focusView = NuguAgreeManager.INSTANCE.getTermFocusView();
        if(focusView == null) {
            mAllServiceAgreeLayout.requestFocus();
        } else {
            focusView.requestFocus();
        }

        LogUtil.info(LOGD, "requestFocusAtBtn(), focusView : " + focusView);
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called.");

        this.setTag(LOGD);
        this.setLayoutParams(new LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        // With attachToRoot true, inflate returns the parent, so mRootLayout is this view itself
        // and every later lookup searches this view's own children.
        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.f_nlu_popup_full_using_confirm,
                NuguUsingConfirmView.this, true);

        mBackGroundImg = mRootLayout.findViewById(R.id.f_nlu_using_confirm_popup_bg);

        mFirstServiceAgreeLayout = mRootLayout.findViewById(R.id.dcb_nugu_agree_1);
        mSecondServiceAgreeLayout = mRootLayout.findViewById(R.id.dcb_nugu_agree_2);
        mThirdServiceAgreeLayout = mRootLayout.findViewById(R.id.dcb_nugu_agree_3);
        mAllServiceAgreeLayout = mRootLayout.findViewById(R.id.dcb_nugu_all_agree);

        mFirstDetailBtn = mRootLayout.findViewById(R.id.nb_agree_btn_1);
        mSecondDetailBtn = mRootLayout.findViewById(R.id.nb_agree_btn_2);
        mThirdDetailBtn = mRootLayout.findViewById(R.id.nb_agree_btn_3);
        mAllAgreeBtn = mRootLayout.findViewById(R.id.db_nugu_agree_ok_btn);

        // Re-anchors the button container in code after inflation: its left edge aligns to the
        // background image and its top sits below the info text, with 12.5dp and 25dp margins
        // converted to pixels.
        ConstraintLayout buttonLayout = mRootLayout.findViewById(R.id.cl_using_confirm_root_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)buttonLayout.getLayoutParams();
        layoutParams.leftToLeft = mBackGroundImg.getId();
        View title = mRootLayout.findViewById(R.id.f_nlu_using_confirm_info_text);
        layoutParams.topToBottom = title.getId();
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(12.5f);
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(25);

        buttonLayout.setLayoutParams(layoutParams);
    }

    private void initLayoutResource() {
        LogUtil.info(LOGD, "initLayoutResource() called.");

        // Both listeners are shared by all eight controls; the key listener tells them apart by
        // view id.
        for (DarkModeButton view : Arrays.asList(mFirstServiceAgreeLayout, mSecondServiceAgreeLayout,
                mThirdServiceAgreeLayout, mAllServiceAgreeLayout, mFirstDetailBtn, mSecondDetailBtn, mThirdDetailBtn, mAllAgreeBtn)) {
            view.setOnFocusChangeListener(onFocusChangeListener);
            view.setOnKeyListener(onKeyListener);
        }

        mFirstDetailBtn.setSelected(true);
        mSecondDetailBtn.setSelected(true);
        mThirdDetailBtn.setSelected(true);

        // Neighbours for each control are set explicitly; where a setter points a view at itself,
        // that direction resolves to the same view.
        FocusSetter.setTargetView(mFirstServiceAgreeLayout)
                .setRfView(mFirstDetailBtn)
                .setDfView(mSecondServiceAgreeLayout);
        FocusSetter.setTargetView(mSecondServiceAgreeLayout)
                .setRfView(mSecondDetailBtn)
                .setDfView(mThirdServiceAgreeLayout);
        FocusSetter.setTargetView(mThirdServiceAgreeLayout)
                .setRfView(mThirdDetailBtn)
                .setDfView(mAllServiceAgreeLayout);
        FocusSetter.setTargetView(mAllServiceAgreeLayout)
                .setDfView(mAllAgreeBtn)
                .setRfView(mAllServiceAgreeLayout);

        FocusSetter.setTargetView(mFirstDetailBtn)
                .setLfView(mFirstServiceAgreeLayout)
                .setDfView(mSecondDetailBtn)
                .setUfView(mFirstDetailBtn);
        FocusSetter.setTargetView(mSecondDetailBtn)
                .setLfView(mSecondServiceAgreeLayout)
                .setDfView(mThirdDetailBtn)
                .setUfView(mFirstDetailBtn);
        FocusSetter.setTargetView(mThirdDetailBtn)
                .setLfView(mThirdServiceAgreeLayout)
                .setDfView(mAllServiceAgreeLayout)
                .setUfView(mSecondDetailBtn);

        FocusSetter.setTargetView(mAllAgreeBtn)
                .setRfView(mAllAgreeBtn)
                .setUfView(mAllServiceAgreeLayout);

        // The OK button starts disabled and unfocusable, since no term is agreed yet.
        setAllAgreeBtnBackground(false);
    }

    /**
     * Enables or disables the OK button and, in the same step, points the all-agree box's Df
     * neighbour at the button only when it is enabled and at the box itself otherwise, so that
     * neighbour is never a disabled button.
     */
    private void setAllAgreeBtnBackground(boolean isAvailable) {
        LogUtil.info(LOGD, "setAllAgreeBtnBackground() called. isAvailable : " + isAvailable);

        mAllAgreeBtn.setFocusable(isAvailable);
        mAllAgreeBtn.setFocusableInTouchMode(isAvailable);
        mAllAgreeBtn.setEnabled(isAvailable);
        FocusSetter.setTargetView(mAllServiceAgreeLayout)
                .setDfView(isAvailable ? mAllAgreeBtn : mAllServiceAgreeLayout);
    }

    /**
     * Reads only the three term checkboxes; the all-agree box's own state is derived from this,
     * not the other way round.
     */
    private boolean isAllAgree() {
        return mFirstServiceAgreeLayout.isSelected() && mSecondServiceAgreeLayout.isSelected() &&
                mThirdServiceAgreeLayout.isSelected();
    }

    private void showDetailTerms(String title, String info) {
        LogUtil.info(LOGD, "showDetailTerms() called.");

        if (mEventListener != null) {
            mEventListener.showDetail(title, info);
        }
    }

    private void showDisagreeFragment() {
        LogUtil.info(LOGD, "showDisagreeFragment() called.");

        if (mEventListener != null) {
            mEventListener.showDisagree();
        }
    }

    /**
     * Only gaining focus is recorded; losing focus leaves mFocusView unchanged.
     */
    private View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
        int viewId = v.getId();

        LogUtil.info(LOGD, "onFocusChange() called. v\'s id : "
                + AndroidUtil.getViewId(mContext, viewId) + ", hasFocus : " + hasFocus);

        if (hasFocus) setFocusView(v);
    };

    private void setFocusView(View v) {
        LogUtil.info(LOGD, "setFocusView() called.");

        mFocusView = v;
    }

    public View getFocusView() {
        LogUtil.info(LOGD, "getFocusView() called.");

        return mFocusView;
    }

    /**
     * Handles only ACTION_DOWN; key-up and any other action fall through to return false, so they
     * are not consumed.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        private final List<Integer> mCheckBoxLayout = Arrays.asList(
                R.id.dcb_nugu_agree_1, R.id.dcb_nugu_agree_2, R.id.dcb_nugu_agree_3, R.id.dcb_nugu_all_agree);
        private final List<Integer> mBtnLayout = Arrays.asList(
                R.id.nb_agree_btn_1, R.id.nb_agree_btn_2, R.id.nb_agree_btn_3, R.id.db_nugu_agree_ok_btn);

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            final int keyAction = event.getAction();
            final int viewId = v.getId();

            LogUtil.info(LOGD, "onKey() called. v\'s id : "
                    + AndroidUtil.getViewId(mContext, viewId));

            // A key not mapped by getKeyEventType, or mapped to NONE, is retried as a pad key; if
            // both lookups give null the key is left to other handlers.
            KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getKeyEventType(keyCode);
            if (eventType == null || eventType == KeyEventBundle.eKeyEventType.NONE) {
                eventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (eventType == null) {
                return false;
            }

            switch (keyAction) {
                case KeyEvent.ACTION_DOWN:
                    switch (eventType) {
                        case OK:
                            if (mCheckBoxLayout.contains(viewId)) {
                                switch (viewId) {
                                    case R.id.dcb_nugu_agree_1:
                                    case R.id.dcb_nugu_agree_2:
                                    case R.id.dcb_nugu_agree_3:
                                        // Toggles one term, then recomputes the all-agree box and
                                        // OK button. Example: first and second already checked, OK
                                        // on the third gives isAllAgree true, so the all-agree box
                                        // becomes selected and the OK button becomes enabled.
                                        v.setSelected(!v.isSelected());
                                        mAllServiceAgreeLayout.setSelected(isAllAgree());

                                        setAllAgreeBtnBackground(isAllAgree());
                                        return true;
                                    case R.id.dcb_nugu_all_agree:
                                        // The all-agree box inverts the combined state rather than
                                        // its own. Example: only the first term checked gives
                                        // isAllAgree false, so all four boxes become selected and
                                        // OK is enabled; with all three checked, pressing it
                                        // clears all four and disables OK.
                                        boolean isSelected = !isAllAgree();
                                        List<DarkModeCheckBox> checkBoxList =
                                                Arrays.asList(mFirstServiceAgreeLayout, mSecondServiceAgreeLayout, mThirdServiceAgreeLayout, mAllServiceAgreeLayout);

                                        for (DarkModeCheckBox checkBox : checkBoxList) {
                                            checkBox.setSelected(isSelected);
                                        }
                                        setAllAgreeBtnBackground(isSelected);
                                        return true;
                                }
                            } else if (mBtnLayout.contains(viewId)) {
                                switch (viewId) {
                                    case R.id.nb_agree_btn_1:
                                        // Stores which detail button was pressed so
                                        // requestFocusAtBtn can refocus it after the detail screen
                                        // closes.
                                        NuguAgreeManager.INSTANCE.setTermFocusView(mFirstDetailBtn);
                                        showDetailTerms(getString(mTitles[0]), getString(mInfos[0]));
                                        return true;
                                    case R.id.nb_agree_btn_2:
                                        NuguAgreeManager.INSTANCE.setTermFocusView(mSecondDetailBtn);
                                        showDetailTerms(getString(mTitles[1]), getString(mInfos[1]));
                                        return true;
                                    case R.id.nb_agree_btn_3:
                                        NuguAgreeManager.INSTANCE.setTermFocusView(mThirdDetailBtn);
                                        showDetailTerms(getString(mTitles[2]), getString(mInfos[2]));
                                        return true;
                                    case R.id.db_nugu_agree_ok_btn:
                                        // Agreement is sent only here, and the OK button is
                                        // enabled only while all three terms are checked; the
                                        // outcome arrives on mResponseCallback.
                                        SCSServerUtil.INSTANCE.requestNuguAgree(true, mResponseCallback);
                                        return true;
                                }
                            }
                            // OK on a view in neither id list is not consumed.
                            break;
                        // BACK on any of the controls opens the disagree screen and consumes the
                        // key, so it does not reach other handlers.
                        case BACK:
                            showDisagreeFragment();
                            return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * On success the agreement is stored on the device as "1" before the host is told the flow is
     * complete.
     */
    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_OK");

            STBAPIManager.getInstance().setNUGUAgreement("1");
            if (mEventListener != null) {
                mEventListener.complete();
            }
        }

        // A failure always shows the generic error toast and never notifies the host, so the popup
        // stays open for another try.
        @Override
        public void onFailure(@Nullable BaseResponseDto baseResponseDto, boolean isResponse, boolean isError, @Nullable Throwable t) {
            AndroidUtil.showToastDescMainSub(mContext,
                    mContext.getString(R.string.f_nlu_popup_using_confirm_error_toast_main),
                    mContext.getString(R.string.f_nlu_popup_using_confirm_error_toast_sub));
            // A further gateway error message is shown only when a server reply arrived and it is
            // a ResponseSCS_STB003 carrying result and reason.
            if(baseResponseDto instanceof ResponseSCS_STB003 && isResponse) {
                HttpGwErrorCheck.showGwErrorMessage(mContext,
                        ((ResponseSCS_STB003)baseResponseDto).result,
                        ((ResponseSCS_STB003)baseResponseDto).reason);
            }
            // A null response is logged as a device-side error, any other response as a server
            // error.
            if (baseResponseDto == null) {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_DEVICE_ERROR");
            } else {
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_SERVER_ERROR");
            }
        }
    };

    /**
     * Implemented by the host that owns this view: showDetail and showDisagree come from key
     * presses, and complete comes only from a successful agreement response.
     */
    public interface eventListener {
        void showDetail(String title, String info);
        void showDisagree();
        void complete();
    }

    /**
     * Reports that the NUGU agreement page was shown; it is called once from the constructor.
     */
    private void sendMenuNaviPageView() {
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTV_NUGU_AGREEMENT_AGREEMENT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTV_NUGU_AGREEMENT_AGREEMENT);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
    }
}
