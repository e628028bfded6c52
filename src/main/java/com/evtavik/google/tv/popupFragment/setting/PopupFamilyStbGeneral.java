/*
 * Shows a dark popup whose title, texts, buttons and optional extras are all set from the
 * TransitionBundle it is opened with. onActivityCreated calls init to take the activity context
 * and register for BACK key-down. It then calls initLayout to find the views, and setLayout reads
 * the popup type and request code and hands off to one of three layout builders. Afterwards it may
 * move the view tree into a separate window. A button click sends back a ResultBundle with the
 * request code and a LEFT or RIGHT event type, then closes. For CONNECT_CONFIRM with guide text,
 * the guide sits in a focusable box whose D-pad up/down keys scroll it in steps and move a scroll
 * thumb.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

/**
 * Popup fragment that also listens for key events from KeyEventObservable; it is registered in
 * init and unregistered in onDestroy, so each instance observes only while it exists.
 */
public class PopupFamilyStbGeneral extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    /**
     * Tag passed to every LogUtil call here and returned from getLogTag.
     */
    private static final String LOGD = "PopupFamilyStbGeneral";

    /**
     * PopupType 지정
     */
    public enum ePOPUP_TYPE {
        /**
         * No layout branch in setLayout handles NONE, so a bundle carrying it reaches the default
         * case and throws IllegalStateException.
         */
        NONE,

        /** 기존 일반 팝업 사용시 사용 */
        GENERAL,

        /** { 연결 확인 } POPUP */
        CONNECT_CONFIRM,

        /** { 연결 해제 } POPUP */
        DISCONNECT,
    }

    /** Popup Bundle의 Data Integer 값으로 사용하기 위한 KEY (RequestCode) */
    public static final String DATA_INTEGER_POPUP_REQUEST_CODE = "DATA_INTEGER_POPUP_REQUEST_CODE";
    public static final int TOAST_DELAY_TIME = 3000;

    /**
     * Keys read from the TransitionBundle by setLayout and the layout builders; this one must hold
     * an ePOPUP_TYPE, or setLayout throws.
     */
    public static final String DATA_OBJECT_POPUP_TYPE = "DATA_OBJECT_POPUP_TYPE";
    public static final String DATA_STRING_POPUP_TITLE = "DATA_STRING_POPUP_TITLE";
    public static final String DATA_STRING_POPUP_DESC_MAIN = "DATA_STRING_POPUP_DESC_MAIN";
    public static final String DATA_STRING_POPUP_LEFT_BUTTON_NAME = "DATA_STRING_POPUP_LEFT_BUTTON_NAME";
    public static final String DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN = "DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN";
    public static final String DATA_STRING_POPUP_RIGHT_BUTTON_NAME = "DATA_STRING_POPUP_RIGHT_BUTTON_NAME";
    /**
     * Key under which mClickListener stores the LEFT_TYPE or RIGHT_TYPE result; the window-close
     * callback in moveToWindowManager leaves it out.
     */
    public static final String DATA_OBJECT_POPUP_RETURN_EVENT_TYPE = "DATA_OBJECT_POPUP_RETURN_EVENT_TYPE";
    /**
     * The key string differs from the constant's name, so callers have to put the value with this
     * constant rather than with a string written from the name.
     */
    public static final String DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS = "DATA_BOOL_POPUP_BUTTON_FOCUS";
    public static final String DATA_INTEGER_POPUP_TOAST_DELAY = "DATA_INTEGER_POPUP_TOAST_DELAY";
    /**
     * Read only by the GENERAL builder, with a default of false; true shows the smile image above
     * the title.
     */
    public static final String DATA_BOOL_POPUP_IMAGE_YN = "DATA_BOOL_POPUP_IMAGE_YN";
    public static final String DATA_STRING_POPUP_GUIDE = "DATA_STRING_POPUP_GUIDE";
    public static final String DATA_STRING_POPUP_SUB_GUIDE = "DATA_STRING_POPUP_SUB_GUIDE";
    /**
     * Root constraint layout of the popup; ConstraintSet changes, resizing and every view built in
     * code are applied to it.
     */
    private ConstraintLayout mPopupLayout;
    private TextView mTitleTextView;
    private TextView mDescMainTextView;
    /**
     * In CONNECT_CONFIRM with guide text this view is taken out of mPopupLayout and re-added
     * inside mScrollLayout, and updateScroll scrolls its content.
     */
    private TextView mGuideTextView;
    private DarkModeButton mLeftDarkButton;
    private DarkModeButton mRightDarkButton;
    /**
     * Set to the hosting activity in init, before setLayout, because the DISCONNECT and
     * CONNECT_CONFIRM builders create views with it.
     */
    protected Context mContext;
    private ImageView mSmileImageView;
    /**
     * Set to true by the default onClickLeftBtn.
     */
    private boolean mIsLeftBtnClick;
    /**
     * Stays null until setLayout fills it, with -1 when the bundle has no value; it is put into
     * each result bundle and compared in onKeyEvent.
     */
    private Integer mRequestCode = null;
    /**
     * Built only by setLayoutConfirmType when guide text is present; otherwise it stays null,
     * which is why that method checks it before requesting focus.
     */
    private ConstraintLayout mScrollLayout;
    /**
     * Thumb of the scroll bar; it moves inside its 127.5dp track by mScrollValue pixels per scroll
     * step.
     */
    private View mScrollThumb;
    /**
     * Pixels the thumb moves per step, computed in setScroll; it stays 0 when the guide text has
     * fewer than 13 lines.
     */
    private float mScrollValue = 0;
    /**
     * The WINDOW_WRAPPER child moved into a window by moveToWindowManager; when non-null,
     * onDestroy removes it from that window.
     */
    private View mRootView;
    /**
     * Number of scroll steps past the first position, set in setScroll; -1 means the guide text
     * needs no scrolling.
     */
    private int mCount;
    /**
     * Current scroll step, starting at 0; updateScroll keeps it between 0 and mCount.
     */
    private int mCurrentIndex;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_family_stb_general;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * Incoming bundles are ignored; this popup reacts only to its own clicks and to key events.
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    /**
     * The order matters: initLayout must run before setLayout, which uses the found views, and the
     * window move runs last so that the tree it moves is already filled in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception from building the popup, such as the missing-type IllegalStateException,
        // is only printed here, so the fragment stays open with whatever was built before the
        // failure.
        try {
            init();
            initLayout();
            setLayout();

            TransitionBundle transitionBundle = getTransitionBundle();
            // When the bundle flag DATA_BOOLEAN_IS_WINDOW is true, the popup view is moved into a
            // window; the default is false.
            if (transitionBundle.getBoolean("DATA_BOOLEAN_IS_WINDOW", false)) {
                moveToWindowManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs first, so that mContext is set before any layout builder creates views.
     */
    private void init() {
        mContext = getActivity();

        /** KeyEvent 등록 */
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
    }

    /**
     * Looks up every view from the inflated layout; setLayout and its builders assume these fields
     * are non-null.
     */
    private void initLayout() {
        mPopupLayout = (ConstraintLayout) findViewById(R.id.popup_family_stb_general_layout);
        mTitleTextView = (TextView) findViewById(R.id.popup_family_stb_general_title_textview);
        mDescMainTextView = (TextView) findViewById(R.id.popup_family_stb_general_desc_main_textview);
        mGuideTextView = (TextView) findViewById(R.id.popup_family_stb_general_guide_textview);
        //1. 확인 //2. 닫기
        mLeftDarkButton = (DarkModeButton) findViewById(R.id.popup_family_stb_general_dark_left_button);
        mRightDarkButton = (DarkModeButton) findViewById(R.id.popup_family_stb_general_dark_right_button);
        // Applies the dark popup background in code through Res, not only from the layout.
        Res.setBackground(mPopupLayout, Res.drawable.bg_popup_dark);

        mSmileImageView = (ImageView)findViewById(R.id.popup_family_stb_general_title_imageview);
        // The image starts hidden; only the GENERAL builder shows it, and only when
        // DATA_BOOL_POPUP_IMAGE_YN is true.
        mSmileImageView.setVisibility(View.GONE);
    }


    /**
     * Reads the shared popup type and request code, then hands the bundle to the builder for that
     * type.
     */
    private void setLayout() {
        TransitionBundle transitionBundle = getTransitionBundle();

        // Without a bundle there is nothing to show, so the popup closes itself at once.
        if (transitionBundle == null) {
            LogUtil.info(LOGD, "transitionBundle is null. return.");
            onFinish();
            return;
        }

        /** 공통으로 들어오는 값들 */
        ePOPUP_TYPE popupType = (ePOPUP_TYPE)transitionBundle.getObject(DATA_OBJECT_POPUP_TYPE);

        // A missing type is treated as a caller error; the exception is caught and printed in
        // onActivityCreated.
        if (popupType == null) {
            throw new IllegalStateException("Object of DATA_OBJECT_POPUP_TYPE is null");
        }

        LogUtil.debug(LOGD, "setLayout() PopupType : " + popupType);

        /** 반환값을 위한 RequestCode */
        mRequestCode = transitionBundle.getInteger(DATA_INTEGER_POPUP_REQUEST_CODE, -1);

        // Each type has its own builder; NONE and any unhandled value fall through to the throw.
        switch (popupType) {
            case GENERAL: {
                setLayoutGeneralAType(transitionBundle);
            }
            break;
            case DISCONNECT: {
                setLayoutDisconnectType(transitionBundle);
            }
            break;
            case CONNECT_CONFIRM: {
                setLayoutConfirmType(transitionBundle);
            }
            break;
            default: {
                throw new IllegalStateException("What type of this?");
            }
        }
    }

    /**
     * Builds the plain two-button popup: it optionally centres a lone left button, picks initial
     * focus, and fills the title, description, guide, button labels and optional image from the
     * bundle.
     */
    private void setLayoutGeneralAType(TransitionBundle transitionBundle) {
        LogUtil.info(LOGD, "setLayoutGeneralAType() called");
        // Both buttons share one listener, which tells them apart by view id.
        mLeftDarkButton.setOnClickListener(mClickListener);
        mRightDarkButton.setOnClickListener(mClickListener);

        /** Init Fragment Layout */
        String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
        String strDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_MAIN);
        String strGuide = transitionBundle.getString(DATA_STRING_POPUP_GUIDE);
        String strLeftButtonName = transitionBundle.getString(DATA_STRING_POPUP_LEFT_BUTTON_NAME);
        String strRightButtonName = transitionBundle.getString(DATA_STRING_POPUP_RIGHT_BUTTON_NAME);
        // getBoolean without a default returns a Boolean that can be null, so the checks below
        // treat null as "not hidden" and "not set".
        Boolean isHidden = transitionBundle.getBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN);
        Boolean isLeftFocus = transitionBundle.getBoolean(DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS);
        boolean isImage =  transitionBundle.getBoolean(DATA_BOOL_POPUP_IMAGE_YN, false);

        /** Set Data */
        /** RIGHT BUTTON Hidden */
        if (isHidden != null && isHidden) {
            /** 왼쪽 버튼을 중앙으로 위치 */
            mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
            // With the right button hidden, the left button's right-focus neighbour was set to
            // itself so D-pad right stays put. The ConstraintSet copies the current constraints,
            // pins the left button to both parent edges and sets bias 0.5, which centres it.
            mRightDarkButton.setVisibility(View.GONE);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(mPopupLayout);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.LEFT, mPopupLayout.getId(), ConstraintSet.LEFT, 0);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.RIGHT, mPopupLayout.getId(), ConstraintSet.RIGHT, 0);
            cs.setHorizontalBias(mLeftDarkButton.getId(), 0.5f);
            cs.applyTo(mPopupLayout);
        }

        View focusView = null;

        /** LEFT BUTTON Focus */

        if ((isHidden == null || !isHidden) && isLeftFocus != null && !isLeftFocus) {
            // Right gets focus only when the right button is shown and the left-focus flag is
            // explicitly false. For example, hidden=null with leftFocus=false gives right;
            // hidden=true with leftFocus=false, or leftFocus=null, gives left.
            focusView = mRightDarkButton;
        } else {
            focusView = mLeftDarkButton;
        }

        focusView.requestFocus();

        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "strTitle : " + strTitle);
        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "strDesc : " + strDesc);
        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "strLeftButtonName : " + strLeftButtonName);
        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "strRightButtonName : " + strRightButtonName);
        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "isHidden : " + isHidden);
        LogUtil.debug(LOGD, "setLayoutGeneralAType() " + "isLeftFocus : " + isLeftFocus);

        /** Set Title */
        if (strTitle != null && !TextUtils.isEmpty(strTitle)) {
            // The title may have been hidden earlier, so it is made visible again before the text
            // is set.
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }

            mTitleTextView.setText(strTitle);
        } else {
            // With no title, the title view is hidden and the description gets a 47.5dp top
            // margin, converted to pixels by changeDP2Pixel.
            mTitleTextView.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDescMainTextView.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(47.5F);
            mDescMainTextView.setLayoutParams(layoutParams);
        }

        /** Set Desc */
        if (!TextUtils.isEmpty(strDesc)) {
            // An empty or missing value leaves the text from the layout in place; the same holds
            // for the guide and the two button labels below.
            mDescMainTextView.setText(strDesc);
        }

        /** Set Guide */
        if (!TextUtils.isEmpty(strGuide)) {
            mGuideTextView.setText(strGuide);
        }

        /** Set LeftButtonName */
        if (!TextUtils.isEmpty(strLeftButtonName)) {
            mLeftDarkButton.setText(strLeftButtonName);
        }

        /** Set RightButtonName */
        if (!TextUtils.isEmpty(strRightButtonName)) {
            mRightDarkButton.setText(strRightButtonName);
        }

        // The smile drawable is loaded only when requested, and the view is made visible after its
        // image is set.
        if ( isImage ) {
            Res.setImageDrawable(mSmileImageView, Res.drawable.ic_popup_smile);
            mSmileImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like the GENERAL builder but without the image. It also moves the guide and left
     * button to fixed margins and can add a sub-guide line built in code.
     */
    private void setLayoutDisconnectType(TransitionBundle transitionBundle) {
        LogUtil.info(LOGD, "setLayoutDisconnectType() called");
        mLeftDarkButton.setOnClickListener(mClickListener);
        mRightDarkButton.setOnClickListener(mClickListener);

        /** Init Fragment Layout */
        String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
        String strDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_MAIN);
        String strGuide = transitionBundle.getString(DATA_STRING_POPUP_GUIDE);
        String strSubGuide = transitionBundle.getString(DATA_STRING_POPUP_SUB_GUIDE);
        String strLeftButtonName = transitionBundle.getString(DATA_STRING_POPUP_LEFT_BUTTON_NAME);
        String strRightButtonName = transitionBundle.getString(DATA_STRING_POPUP_RIGHT_BUTTON_NAME);
        Boolean isHidden = transitionBundle.getBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN);
        Boolean isLeftFocus = transitionBundle.getBoolean(DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS);

        /** Set Data */
        /** RIGHT BUTTON Hidden */
        if (isHidden != null && isHidden) {
            /** 왼쪽 버튼을 중앙으로 위치 */
            mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
            mRightDarkButton.setVisibility(View.GONE);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(mPopupLayout);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.LEFT, mPopupLayout.getId(), ConstraintSet.LEFT, 0);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.RIGHT, mPopupLayout.getId(), ConstraintSet.RIGHT, 0);
            cs.setHorizontalBias(mLeftDarkButton.getId(), 0.5f);
            cs.applyTo(mPopupLayout);
        }

        View focusView = null;

        /** LEFT BUTTON Focus */

        if ((isHidden == null || !isHidden) && isLeftFocus != null && !isLeftFocus) {
            focusView = mRightDarkButton;
        } else {
            focusView = mLeftDarkButton;
        }

        focusView.requestFocus();

        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strTitle : " + strTitle);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strDesc : " + strDesc);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strGuide : " + strGuide);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strSubGuide : " + strSubGuide);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strLeftButtonName : " + strLeftButtonName);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "strRightButtonName : " + strRightButtonName);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "isHidden : " + isHidden);
        LogUtil.debug(LOGD, "setLayoutDisconnectType() " + "isLeftFocus : " + isLeftFocus);

        /** Set Title */
        if (strTitle != null && !TextUtils.isEmpty(strTitle)) {
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }

            mTitleTextView.setText(strTitle);
        } else {
            mTitleTextView.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDescMainTextView.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(47.5F);
            mDescMainTextView.setLayoutParams(layoutParams);
        }

        /** Set Desc */
        if (!TextUtils.isEmpty(strDesc)) {
            mDescMainTextView.setText(strDesc);
        }

        /** Set Guide */
        if (!TextUtils.isEmpty(strGuide)) {
            // With guide text present, the guide's top margin is set to 10dp before the text is
            // shown.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideTextView.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(10);
            mGuideTextView.setLayoutParams(layoutParams);

            mGuideTextView.setText(strGuide);
        }

        /** Set SubGuide */
        if (!TextUtils.isEmpty(strSubGuide)) {
            // The sub-guide TextView is created here, not in the layout. It is centred by
            // constraints to both parent edges, placed 33dp below the guide, drawn grey at 13sp
            // with at most 391.5dp width, and added to mPopupLayout.
            TextView subGuideTextView = new TextView(mContext);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            // Anchors the sub-guide to the guide's id, so the guide view must keep the id it has
            // in the layout.
            layoutParams.topToBottom = mGuideTextView.getId();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(33);
            subGuideTextView.setLayoutParams(layoutParams);
            subGuideTextView.setGravity(Gravity.CENTER);
            subGuideTextView.setMaxWidth(AndroidUtil.changeDP2Pixel(391.5F));
            subGuideTextView.setMinHeight(AndroidUtil.changeDP2Pixel(14));
            subGuideTextView.setTextColor(0xffaaaaaa);
            subGuideTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            subGuideTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            subGuideTextView.setText(strSubGuide);
            mPopupLayout.addView(subGuideTextView);
        }

        /** Set LeftButtonName */
        if (!TextUtils.isEmpty(strLeftButtonName)) {
            // The 94dp top margin for the left button is applied only when a label is given;
            // otherwise the button keeps its layout position.
            mLeftDarkButton.setText(strLeftButtonName);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLeftDarkButton.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(94);
            mLeftDarkButton.setLayoutParams(layoutParams);
        }

        /** Set RightButtonName */
        if (!TextUtils.isEmpty(strRightButtonName)) {
            mRightDarkButton.setText(strRightButtonName);
            // Forces a redraw after the label change; the GENERAL builder does not do this.
            mRightDarkButton.invalidate();
        }
    }

    /**
     * Builds the larger connection popup. It resizes the panel to 620x530dp, hides the description
     * and adds a connection image under the title. With guide text it wraps the guide in a
     * scrollable, focusable box with its own scroll bar, then positions the buttons and sets their
     * focus neighbours.
     */
    private void setLayoutConfirmType(TransitionBundle transitionBundle) {
        LogUtil.info(LOGD, "setLayoutConfirmType() called");
        mLeftDarkButton.setOnClickListener(mClickListener);
        mRightDarkButton.setOnClickListener(mClickListener);

        /** Init Fragment Layout */
        String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
        String strGuide = transitionBundle.getString(DATA_STRING_POPUP_GUIDE);
        String strSubGuide = transitionBundle.getString(DATA_STRING_POPUP_SUB_GUIDE);
        String strLeftButtonName = transitionBundle.getString(DATA_STRING_POPUP_LEFT_BUTTON_NAME);
        String strRightButtonName = transitionBundle.getString(DATA_STRING_POPUP_RIGHT_BUTTON_NAME);
        Boolean isHidden = transitionBundle.getBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN);
        Boolean isLeftFocus = transitionBundle.getBoolean(DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS);

        /** Set Data */
        /** RIGHT BUTTON Hidden */
        if (isHidden != null && isHidden) {
            /** 왼쪽 버튼을 중앙으로 위치 */
            mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
            mRightDarkButton.setVisibility(View.GONE);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(mPopupLayout);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.LEFT, mPopupLayout.getId(), ConstraintSet.LEFT, 0);
            cs.connect(mLeftDarkButton.getId(), ConstraintSet.RIGHT, mPopupLayout.getId(), ConstraintSet.RIGHT, 0);
            cs.setHorizontalBias(mLeftDarkButton.getId(), 0.5f);
            cs.applyTo(mPopupLayout);
        }

        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "strTitle : " + strTitle);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "strGuide : " + strGuide);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "strSubGuide : " + strSubGuide);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "strLeftButtonName : " + strLeftButtonName);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "strRightButtonName : " + strRightButtonName);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "isHidden : " + isHidden);
        LogUtil.debug(LOGD, "setLayoutConfirmType() " + "isLeftFocus : " + isLeftFocus);

        // Resizes the popup panel itself, not just its content.
        ViewGroup.LayoutParams pLayoutParams = mPopupLayout.getLayoutParams();
        pLayoutParams.width = AndroidUtil.changeDP2Pixel(620);
        pLayoutParams.height = AndroidUtil.changeDP2Pixel(530);
        mPopupLayout.setLayoutParams(pLayoutParams);

        // This type shows no description; the guide text takes its place.
        mDescMainTextView.setVisibility(View.GONE);

        /** Set Title */
        if (strTitle != null && !TextUtils.isEmpty(strTitle)) {
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }

            mTitleTextView.setText(strTitle);
        } else {
            mTitleTextView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDescMainTextView.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(42);
        }

        // The connection image is built in code at 435x113dp, 25dp below the title, and centred by
        // constraints to both parent edges.
        ImageView connectImageView = new ImageView(mContext);
        ConstraintLayout.LayoutParams imgLayoutParams = new ConstraintLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(435),
                AndroidUtil.changeDP2Pixel(113)
        );
        imgLayoutParams.topToBottom = mTitleTextView.getId();
        imgLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(25);
        imgLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        imgLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        connectImageView.setLayoutParams(imgLayoutParams);
        Res.setBackground(connectImageView, Res.drawable.img_popup_stb_connect);
        mPopupLayout.addView(connectImageView);

        ConstraintLayout.LayoutParams scrollLayoutParams;

        // Guide text switches on the scroll box: a 425x127.5dp container, 156.5dp below the title,
        // holds mScrollLayout of the same size, and the guide TextView is moved into it.
        if (!TextUtils.isEmpty(strGuide)) {
            ConstraintLayout containerLayout = new ConstraintLayout(mContext);

            mScrollLayout = new ConstraintLayout(mContext);
            scrollLayoutParams = new ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(425),
                    AndroidUtil.changeDP2Pixel(127.5F)
            );
            scrollLayoutParams.topToBottom = mTitleTextView.getId();
            scrollLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(156.5F);
            // The container needs an id because the scroll-bar track below is constrained to it
            // with leftToRight and topToTop.
            containerLayout.setId(View.generateViewId());
            containerLayout.setLayoutParams(scrollLayoutParams);

            ConstraintLayout.LayoutParams scrollLayoutParams2 = new ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(425),
                    AndroidUtil.changeDP2Pixel(127.5F)
            );

            containerLayout.addView(mScrollLayout, scrollLayoutParams2);

            // Making the box focusable lets it take D-pad focus and receive keys through
            // mScrollKeyListener.
            mScrollLayout.setFocusable(true);
            mScrollLayout.setFocusableInTouchMode(true);
            mScrollLayout.setId(View.generateViewId());
            mScrollLayout.setOnKeyListener(mScrollKeyListener);
            mScrollLayout.setBackgroundColor(0x663a3644);
            mPopupLayout.addView(containerLayout, scrollLayoutParams);
            // The guide view must leave mPopupLayout first, because Android's addView throws if
            // the child still has a parent.
            mPopupLayout.removeView(mGuideTextView);

            ConstraintLayout.LayoutParams guideLayoutParams = new ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(425),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // Restyles the moved guide to left-aligned 13sp bold text with 20dp left and 10dp top
            // padding; its 425dp width and wrap-content height let it hold more lines than the box
            // shows.
            mGuideTextView.setGravity(Gravity.LEFT);
            mGuideTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mGuideTextView.setPadding(AndroidUtil.changeDP2Pixel(20), AndroidUtil.changeDP2Pixel(10), 0, 0);
            mGuideTextView.setText(strGuide);
            mGuideTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));

            mScrollLayout.addView(mGuideTextView, guideLayoutParams);

            // setScroll only posts its work, and the posted code uses mScrollThumb. That field is
            // assigned further down in this method, before the posted runnable runs on the main
            // thread.
            setScroll();
            ConstraintLayout scrollBarLayout = new ConstraintLayout(mContext);

            // Scroll-bar track: 3dp wide, as tall as the box, 7dp to the right of the container.
            scrollBarLayout.setBackgroundColor(0x4cf5f5f5);
            ConstraintLayout.LayoutParams scrollBarLayoutParams = new ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(3),
                    AndroidUtil.changeDP2Pixel(127.5F)
            );
            scrollBarLayoutParams.leftToRight = containerLayout.getId();
            scrollBarLayoutParams.topToTop = containerLayout.getId();
            scrollBarLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(7);
            // The thumb is 3x50dp at the top of the track and starts hidden; setScroll decides
            // whether to show it.
            mScrollThumb = new View(mContext);

            ConstraintLayout.LayoutParams scrollThumbParams = new ConstraintLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(3),
                    AndroidUtil.changeDP2Pixel(50)
            );
            scrollThumbParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            scrollThumbParams.leftToLeft =  ConstraintLayout.LayoutParams.PARENT_ID;
            scrollThumbParams.rightToRight =  ConstraintLayout.LayoutParams.PARENT_ID;
            mScrollThumb.setBackgroundColor(0xfff5f5f5);
            mScrollThumb.setVisibility(View.GONE);
            scrollBarLayout.addView(mScrollThumb, scrollThumbParams);
            mPopupLayout.addView(scrollBarLayout, scrollBarLayoutParams);
        }

        /** Set LeftButtonName */
        if (!TextUtils.isEmpty(strLeftButtonName)) {
            mLeftDarkButton.setText(strLeftButtonName);
            // When a label is given, the left button is placed 309dp below the title.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLeftDarkButton.getLayoutParams();
            layoutParams.topToBottom = mTitleTextView.getId();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(309);
            mLeftDarkButton.setLayoutParams(layoutParams);
        }

        /** Set RightButtonName */
        if (!TextUtils.isEmpty(strRightButtonName)) {
            mRightDarkButton.setText(strRightButtonName);
            mRightDarkButton.invalidate();
        }

        // Sets explicit focus neighbours for both buttons: up goes to the scroll box, and left,
        // right and down stop at the edge buttons.
        FocusSetter.setTargetView(mLeftDarkButton)
                .setLfView(mLeftDarkButton)
                .setUfView(mScrollLayout)
                .setRfView(mRightDarkButton)
                .setDfView(mLeftDarkButton);
        FocusSetter.setTargetView(mRightDarkButton)
                .setLfView(mLeftDarkButton)
                .setUfView(mScrollLayout)
                .setRfView(mRightDarkButton)
                .setDfView(mRightDarkButton);
        // Initial focus goes to the scroll box so D-pad up/down scroll the guide at once; without
        // guide text no focus is requested here.
        if (mScrollLayout != null) {
            mScrollLayout.requestFocus();
        }

    }

    /**
     * Closes the popup after toastingDelay milliseconds. The isAdded check keeps onFinish from
     * running on a fragment that has already been removed.
     */
    private void setToasting(Integer toastingDelay) {
        LogUtil.info(LOGD, "Toasting() called. delay : " + toastingDelay);

        Handler toastHandler = new Handler();
        toastHandler.postDelayed(() -> {
            if (isAdded()) {
                onFinish();
            }
        }, toastingDelay);
    }

    /**
     * 왼쪽 버튼의 Click Event<br/>
     * Default : false 를 반환하여 현재창을 Close 하고 LEFT_TYPE 결과를 전달<br/>
     * 수정이 필요하면 Override 하여 처리해도 됨
     */
    protected boolean onClickLeftBtn() {
        // The default returns false, so mClickListener goes on to send LEFT_TYPE and close; an
        // override returning true keeps the popup open.
        mIsLeftBtnClick = true;
        return false;
    }

    /**
     * 오른쪽 버튼의 Click Event<br/>
     * Default : false 를 반환하여 현재창을 Close 하고 RIGHT_TYPE 결과를 전달<br/>
     * 수정이 필요하면 Override 하여 처리해도 됨
     */
    protected boolean onClickRightBtn() {
        // 아무 행동도 하지 않음.
        return false;
    }

    /**
     * Hook that returns false by default, like the other two button hooks.
     */
    protected boolean onClickDetailBtn() {
        // 아무 행동도 하지 않음.
        return false;
    }


    /**
     * Maps the clicked view id to an event type and lets the matching hook veto closing. Otherwise
     * it finishes with a result holding mRequestCode and that event type; clicks from any other
     * view are ignored.
     */
    private View.OnClickListener mClickListener = (view) -> {
        boolean isFinish;
        GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.NONE;

        switch (view.getId()) {
            /** .범용 예/아니오 버튼 */
            case R.id.popup_family_stb_general_dark_left_button: {
                eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE;

                /** Close 하기 않는다면, 여기서 Return */
                if (onClickLeftBtn()) {
                    return;
                }
            }
            break;

            case R.id.popup_family_stb_general_dark_right_button: {
                eventType = GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.RIGHT_TYPE;

                /** Close 하기 않는다면, 여기서 Return */
                if (onClickRightBtn()) {
                    return;
                }
            }
            break;

            default: {
                return;
            }
        }

        // The request code is stored with putObject under the integer key, so the receiver gets
        // the Integer object, which is -1 when none was given.
        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putObject(DATA_INTEGER_POPUP_REQUEST_CODE, mRequestCode);
        resultBundle.putObject(DATA_OBJECT_POPUP_RETURN_EVENT_TYPE, eventType);

        /** 종료 */
        onFinish(resultBundle);
    };
    /**
     * Finds the first direct child of the fragment view tagged WINDOW_WRAPPER, with case ignored,
     * detaches it, and hands it to WindowUtil. The callback closes the popup with a result holding
     * only the request code.
     */
    private void moveToWindowManager() {
        View rootView = getView();

        LogUtil.debug(LOGD, "moveToWindowManager | " + rootView);

        // instanceof is false for null too, so this covers both a missing view and a non-group
        // view.
        if ( !(rootView instanceof ViewGroup) ) {
            LogUtil.debug(LOGD, "moveToWindowManager() rootView is null or is not ViewGroup. do nothing.");
            return;
        }

        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        View childView;
        String tag;

        /** WINDOW_WRAPPER Tag 가 달린 View를 찾기 */
        for ( int index = 0; index < childCount; index++ ) {
            childView = rootViewGroup.getChildAt(index);
            if ( childView != null &&
                    childView.getTag() instanceof String ) {
                tag = (String) childView.getTag();
                if ( "WINDOW_WRAPPER".equalsIgnoreCase(tag) ) {
                    mRootView = childView;
                    // Only the first child with the tag is used.
                    break;
                }
            }
        }

        if ( mRootView != null ) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();

            // The view is moved only when it has a parent to remove it from; a view with no parent
            // is left where it is, though mRootView still points at it.
            if ( parent != null ) {
                parent.removeView(mRootView);

                // The callback may run after the fragment is gone, so isAdded decides whether
                // onFinish is still called.
                WindowUtil.INSTANCE.addView(mRootView, () -> {
                    if ( isAdded() ) {
                        ResultBundle resultBundle = new ResultBundle();
                        resultBundle.putObject(PopupFamilyStbGeneral.DATA_INTEGER_POPUP_REQUEST_CODE, mRequestCode);
                        PopupFamilyStbGeneral.this.onFinish(resultBundle);
                    }
                });
            }
        }
    }

    /**
     * Undoes init's observer registration and takes the moved view out of the window, so neither
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyEventObservable.getInstance().removeObserver(this);

        if ( mRootView != null ) {
            WindowUtil.INSTANCE.removeView(mRootView);
        }
    }

    /**
     * Runs on the main looper after the current message, and computes the number of scroll steps
     * from the guide's line count. Fewer than 13 lines gives mCount -1 and no thumb. Otherwise
     * each step covers two lines past 12: 20 lines gives (20-12)/2 = 4, and 21 lines gives 9/2+1 =
     * 5.
     */
    private void setScroll() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mGuideTextView.getLineCount() < 13) {
                mCount = -1;
                mScrollThumb.setVisibility(View.GONE);
            } else {
                // Any line count of 13 or more gives mCount of at least 1; 13 lines gives 1/2+1 =
                // 1, so the thumb is always shown in this branch.
                mCount = (mGuideTextView.getLineCount() % 2 == 0) ? ((mGuideTextView.getLineCount() - 12) / 2) : ((mGuideTextView.getLineCount() - 12) / 2) + 1;
                boolean isScreen = mCount < 1 ? false : true;
                mScrollThumb.setVisibility(isScreen ? View.VISIBLE : View.GONE);
                if (isScreen) {
                    // 77.5dp is the 127.5dp track minus the 50dp thumb, so at step mCount the
                    // thumb's top lands at the bottom of its travel. With mCount 4, each step
                    // moves it a quarter of that.
                    mScrollValue = ((float)AndroidUtil.changeDP2Pixel(77.5F)) / ((float)mCount);
                }
            }
        });
    }

    /**
     * Moves the guide one step for D-pad down or up and returns whether the key was used.
     * Returning false lets the focus system take the key, so the box is left through its top or
     * bottom once the scroll range is used up.
     */
    public boolean updateScroll(int keyCode) {
        int index;
        int pixel;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                index = mCurrentIndex + 1;
                pixel = 140;
            }
            break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                index = mCurrentIndex - 1;
                pixel = -140;
            }
            break;
            default: {
                return false;
            }
        }

        // Keeps the index within 0..mCount. With mCount -1, down gives 1 and up gives -1, both
        // rejected, so short text never scrolls; at index 4 of 4, down gives 5 and is rejected.
        if (index < 0 || index > mCount) {
            return false;
        }

        // Scrolls the TextView's content by a fixed 140 raw pixels per step; this value is not
        // converted from dp, unlike the other sizes here.
        mGuideTextView.scrollBy(0, pixel);
        int value = (int) (mScrollValue * index);
        // setY places the thumb relative to its track, so value is an absolute offset, not a
        // delta.
        mScrollThumb.setY(value);
        mCurrentIndex = index;

        LogUtil.debug(LOGD, "updateScroll() | " + index + " | " + pixel + " | " + value + " | " + mCount);

        return true;
    }

    /**
     * Handles only key-down of D-pad up and down; key-up and every other key return false and go
     * on to normal handling.
     */
    private View.OnKeyListener mScrollKeyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            return updateScroll(keyCode);
        }
        return false;
    };

    /**
     * @methodName : onKeyEvent
     * @description : 키이벤트를 받은경우 호출 되는함수
     */
    @Override
    public void onKeyEvent(KeyEventBundle keyEventInfo) {
        /** Foward Fragment가 있다면 리턴 */
        if (isForwardPopupFragment() == true) {
            // When another popup sits in front of this one, the key is left for that popup.
            LogUtil.debug(LOGD, "onKeyEvent() is ignore. isFowardPopupFragment");
            return;
        }

        LogUtil.debug(LOGD, "onKeyEvent() called.");
        // A key that another observer has already handled is skipped.
        boolean isAlreadyProcessedKey = keyEventInfo.isAlreadyProcess();
        KeyEventBundle.eKeyEventType eKeyEventType = keyEventInfo.getKeyEventType();
        KeyEventObservable.eKeyEventAction eKeyAction = keyEventInfo.getKeyAction();

        // Only an unhandled BACK key-down does anything here, and only for request codes 6000 and
        // 6001. Any other code leaves the key unhandled, and the popup does not close itself on
        // BACK.
        if (isAlreadyProcessedKey == false
                && KeyEventBundle.eKeyEventType.BACK.equals(eKeyEventType)
                && eKeyAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN) == true) {
            // For code 6000, it first clears the three listed family STB fragment types, then
            // opens FAMILY_STB_DEVICES_INFO with DATA_DEVICES_INFO_FROM_SENDER set to true.
            if (mRequestCode.intValue() == 6000) {
                LogUtil.info(LOGD, "onReceiveBundle() | CONNECTING | FAMILY_STB_CONNECTING Fragment remove.");

                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                ArrayList<TransitionBundle.eFragmentType> arrayList = new ArrayList<>();
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", arrayList);
                sendBundle(commandBundle);

                /** Family Stb Devices Info Fragment 열기 */
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
                transitionBundle.putBoolean("DATA_DEVICES_INFO_FROM_SENDER", true);
                sendBundle(transitionBundle);

                // Marks the key handled so that later observers of the same BACK press skip it.
                keyEventInfo.setAlreadyProcess(true);
            } else if (mRequestCode.intValue() == 6001) {
                // For code 6001, it clears the same three fragment types, then opens
                // FAMILY_STB_CONNECT with no extra data.
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                ArrayList<TransitionBundle.eFragmentType> arrayList = new ArrayList<>();
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECTING);
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                arrayList.add(TransitionBundle.eFragmentType.FAMILY_STB_DEVICES_INFO);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", arrayList);
                sendBundle(commandBundle);

                /** Family Stb Connect Fragment 열기 */
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT);
                sendBundle(transitionBundle);

                // Marks the key handled for the same reason as the 6000 branch.
                keyEventInfo.setAlreadyProcess(true);
            }
        }
    }
}
