/*
 * Shows a configurable popup dialog. The popup type, texts, button labels, initial focus,
 * auto-close delay and back-key handling all come from the TransitionBundle. onActivityCreated
 * runs init, initLayout and setLayout in that order. In window mode, when the activity is not
 * active, it then moves the popup's wrapper view into a window through WindowUtil. A button click,
 * the auto-close timer, the window callback or a caught BACK key closes the popup through
 * onFinish, and some of these pass a ResultBundle. Subclasses can take over button clicks through
 * onClickLeftBtn and onClickRightBtn.
 */
package com.evtavik.google.tv.popupFragment.general;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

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
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;

import java.util.function.Consumer;

/**
 * Besides being a popup, the fragment observes key events, but it registers as an observer only
 * when the catch-back flag is set.
 */
public class GeneralPopupFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver
{
	private static final String LOGD = "GeneralPopupFragment";

	/**
	 * Passed to Handler.postDelayed, so it is in milliseconds: a GENERAL_E popup with no delay
	 * closes after 3000 ms, or three seconds.
	 */
	public static final int TOAST_DELAY_TIME = 3000;

	/**
	 * setLayout accepts only GENERAL_A, GENERAL_B and GENERAL_E; NONE reaches the default branch
	 * and throws IllegalStateException.
	 */
	public enum ePOPUP_TYPE
	{
		NONE,
		GENERAL_A,
		GENERAL_B,
		GENERAL_E
	}

	/**
	 * The click listener sends only LEFT_TYPE or RIGHT_TYPE; this class never sends NONE or
	 * DETAIL_TYPE.
	 */
	public enum ePOPUP_RETURN_EVENT_TYPE
	{
		NONE,
		LEFT_TYPE,
		RIGHT_TYPE,
		DETAIL_TYPE
	}

	/**
	 * TransitionBundle에 서버에서 전달받은 앱의 정보가 포함되어 있을 경우 전달된다.
	 */
	public static final String DATA_UNINSTALL_APP_DATA = "DATA_UNINSTALL_APP_DATA";

	/**
	 * Popup의 요청 사용자 버튼을 입력하기 위해 사용된다.
	 */
	public static final String DATA_INTEGER_POPUP_REQUEST_CODE = "DATA_INTEGER_POPUP_REQUEST_CODE";

	/**
	 * Popup의 종류를 입력하기 위해 사용된다.
	 *
	 * @see ePOPUP_TYPE
	 */
	public static final String DATA_OBJECT_POPUP_TYPE = "DATA_OBJECT_POPUP_TYPE";

	/**
	 * Popup의 타이틀을 입력하기 위해 사용된다.
	 */
	public static final String DATA_STRING_POPUP_TITLE = "DATA_STRING_POPUP_TITLE";

	/**
	 * Popup의 형의 메인 설명을 입력하기 위해 사용된다.
	 */
	public static final String DATA_STRING_POPUP_DESC_MAIN = "DATA_STRING_POPUP_DESC_MAIN";

	/**
	 * Popup의 형의 서브 설명을 입력하기 위해 사용된다.
	 */
	public static final String DATA_STRING_POPUP_DESC_SUB = "DATA_STRING_POPUP_DESC_SUB";

	/**
	 * 토스트 노출 시간을 입력하 위해 사용된다.
	 * <p>
	 * GENERAL_E 타입에서 값이 없을 경우 {@link #TOAST_DELAY_TIME 값} 이 적용됨
	 */
	public static final String DATA_INTEGER_POPUP_TOAST_DELAY = "DATA_INTEGER_POPUP_TOAST_DELAY";

	/**
	 * Popup의 왼쪽 버튼의 이름을 입력하기 위해 사용된다.
	 */
	public static final String DATA_STRING_POPUP_LEFT_BUTTON_NAME = "DATA_STRING_POPUP_LEFT_BUTTON_NAME";

	/**
	 * Popup의 오른쪽 버튼의 이름을 입력하기 위해 사용된다.
	 */
	public static final String DATA_STRING_POPUP_RIGHT_BUTTON_NAME = "DATA_STRING_POPUP_RIGHT_BUTTON_NAME";

	/**
	 * Popup의 Right 버튼이 필요 없을 경우 값이 true로 넘어오면 Right 버튼을 Gone 처리함.
	 */
	public static final String DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN = "DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN";

	/**
	 * Popup의 왼쪽 버튼이 포커스 여부를 결정하기 위해 사용된다.
	 * <p>
	 * true : 왼쪽 버튼 포커스, false : 오른쪽 버튼 포커스
	 */
	public static final String DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS = "DATA_BOOL_POPUP_BUTTON_FOCUS";

	/**
	 * Popup의 반환 목적의 이벤트 타입을 입력하기 위해 사용된다.
	 *
	 * @see ePOPUP_RETURN_EVENT_TYPE
	 */
	public static final String DATA_OBJECT_POPUP_RETURN_EVENT_TYPE = "DATA_OBJECT_POPUP_RETURN_EVENT_TYPE";

	/**
	 * When true, a BACK key-down closes the popup with CATCH_BACK_KEY_RESULT_CODE in place of the
	 * request code.
	 */
	public static final String DATA_BOOL_POPUP_CATCH_BACK_BUTTON = "DATA_BOOL_POPUP_CATCH_BACK_BUTTON";

	/**
	 * Stays null until setLayout reads it from the bundle, where a missing value gives -1. It is
	 * sent back in the results from button clicks and from the window callback.
	 */
	private Integer mRequestCode = null;

	/**
	 * Put under DATA_INTEGER_POPUP_REQUEST_CODE when BACK is caught, so the receiver can tell this
	 * from a button result, which carries the caller's own code.
	 */
	public static final int CATCH_BACK_KEY_RESULT_CODE = 3000;


	/**
	 * Set from getActivity() in init. onActivityCreated casts it to MainActivity directly, while
	 * clearAppChannel checks the type first.
	 */
	protected Context mContext;
	/**
	 * Set by the default onClickLeftBtn. clearAppChannel reads it and resets it so that a left
	 * click on POPUP_TVAPP_UPDATE keeps the app channel.
	 */
	private boolean mIsLeftBtnClick;

	/**
	 * Set from the bundle in setLayout and cleared after the first caught BACK, so that
	 * onShowFragment does not register the observer again after that.
	 */
	private boolean mCatchBackKey;

	/**
	 * Non-null only after moveToWindowManager finds the tagged wrapper child. onDestroy uses it to
	 * take the view back out of the window.
	 */
	private View mRootView;

	private ConstraintLayout mPopupLayout;
	private DarkModeButton mLeftDarkButton;
	private DarkModeButton mRightDarkButton;

	private TextView mTitleTextView;
	protected TextView mDescMainTextView;
	protected TextView mDescSubTextView;


	public static final String DATA_OBJECT_RESULTBUNDLE_CALLBACK = "DATA_OBJECT_RESULTBUNDLE_CALLBACK";
	public static final String DATA_OBJECT_NAVI_DATA             = "DATA_OBJECT_NAVI_DATA";

	/**
	 * The order matters: init must set mContext before the MainActivity cast below, and initLayout
	 * must bind the views before setLayout uses them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();

		initLayout();

		setLayout();

		final TransitionBundle transitionBundle = getTransitionBundle();
		// The window flag defaults to false. For example, a window flag of true with an inactive
		// activity moves the popup into a window, while an active activity keeps it in the
		// fragment layout.
		final boolean windowMode = transitionBundle != null && transitionBundle.getBoolean("DATA_BOOLEAN_IS_WINDOW", false);
		final boolean active = ((MainActivity)mContext).isActive();

		if (windowMode && !active) {
			moveToWindowManager();
		}
	}

	@Override
	public void onReceiveBundle(BaseBundle baseBundle) {

	}


	/**
	 * Stops a removed popup from still catching BACK keys.
	 */
	@Override
	public void onRemoveFragment() {
		super.onRemoveFragment();

		KeyEventObservable.getInstance().removeObserver(this);
	}

	private void init() {
		mContext = getActivity();
	}

	/**
	 * Binds the views of the inflated layout by id; setLayout and the per-type methods depend on
	 * these fields.
	 */
	private void initLayout() {
		mPopupLayout = (ConstraintLayout) findViewById(com.evtavik.google.tv.R.id.popup_general_layout);
		mTitleTextView = (TextView) findViewById(com.evtavik.tv.R.id.popup_general_title_textview);
		mDescMainTextView = (TextView) findViewById(com.evtavik.tv.R.id.popup_general_desc_main_textview);
		mDescSubTextView = (TextView) findViewById(com.evtavik.google.tv.R.id.popup_general_desc_sub_textview);
		mLeftDarkButton = (DarkModeButton) findViewById(com.evtavik.tv.R.id.popup_general_dark_left_button);
		mRightDarkButton = (DarkModeButton) findViewById(com.evtavik.tv.R.id.popup_general_dark_right_button);
	}

	/**
	 * With no bundle the popup closes at once and returns before the type is read, so
	 * mCatchBackKey stays false. A missing type throws. GENERAL_A and GENERAL_B close on a timer
	 * only when the delay is above 0, for example 0 leaves the popup open until a button is
	 * pressed. GENERAL_E always closes on a timer, using 3000 ms when no delay is given.
	 */
	private void setLayout() {
		ePOPUP_TYPE popupType;
		TransitionBundle transitionBundle = getTransitionBundle();

		if (transitionBundle == null) {
			LogUtil.info(LOGD, "transitionBundle is null. return.");
			onFinish();
			return;
		}

		popupType = (ePOPUP_TYPE) getTransitionBundle().getObject(DATA_OBJECT_POPUP_TYPE);

		if (popupType == null) {
			throw new IllegalStateException("Object of DATA_OBJECT_POPUP_TYPE is null");
		}
		LogUtil.debug(LOGD, "setLayout() PopupType : " + popupType);

		// This is assigned before the per-type layout runs, so setLayoutGeneralAType can unbox it
		// without a null value.
		mRequestCode = getTransitionBundle().getInteger(DATA_INTEGER_POPUP_REQUEST_CODE, -1);

		switch (popupType) {
			case GENERAL_A:
				int tDelay = getTransitionBundle().getInteger(DATA_INTEGER_POPUP_TOAST_DELAY, 0);
				if (tDelay > 0) {
					setToasting(tDelay);
				}

				setLayoutGeneralAType(getTransitionBundle());
				break;

			case GENERAL_B:
				int tDelay2 = getTransitionBundle().getInteger(DATA_INTEGER_POPUP_TOAST_DELAY, 0);
				if (tDelay2 > 0) {
					setToasting(tDelay2);
				}

				setLayoutGeneralBType(getTransitionBundle());
				break;

			case GENERAL_E:
				int delay = getTransitionBundle().getInteger(DATA_INTEGER_POPUP_TOAST_DELAY, TOAST_DELAY_TIME);
				setToasting(delay);

				setLayoutGeneralEType(getTransitionBundle());
				break;
			default:
				throw new IllegalStateException("What type of this?");
		}

		// This registration covers the first show. Later shows register again in onShowFragment,
		// and onHideFragment removes the observer.
		mCatchBackKey = getTransitionBundle().getBoolean(DATA_BOOL_POPUP_CATCH_BACK_BUTTON, false);
		if (mCatchBackKey) {
			KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
					KeyEventBundle.eKeyEventType.BACK,
					this);
		}
	}

	/**
	 * Two-button layout with a title and the main description; the sub description is hidden.
	 */
	private void setLayoutGeneralAType(TransitionBundle transitionBundle) {
		LogUtil.info(LOGD, "setLayoutGeneralAType() called");

		mLeftDarkButton.setOnClickListener(mClickListener);
		mRightDarkButton.setOnClickListener(mClickListener);

		String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
		String strDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_MAIN);
		String strLeftButtonName = transitionBundle.getString(DATA_STRING_POPUP_LEFT_BUTTON_NAME);
		String strRightButtonName = transitionBundle.getString(DATA_STRING_POPUP_RIGHT_BUTTON_NAME);
		Boolean isHidden = transitionBundle.getBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN);
		Boolean isLeftFocus = transitionBundle.getBoolean(DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS);

		// With the right button hidden, moving right from the left button stays on the left
		// button. The constraint set ties the left button to both sides of the popup with a bias
		// of 0.5, which centres it.
		if (isHidden != null && isHidden) {
			mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
			mRightDarkButton.setVisibility(View.GONE);

			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(mPopupLayout);
			constraintSet.connect(mLeftDarkButton.getId(), ConstraintSet.LEFT, mPopupLayout.getId(), ConstraintSet.LEFT, 0);
			constraintSet.connect(mLeftDarkButton.getId(), ConstraintSet.RIGHT, mPopupLayout.getId(), ConstraintSet.RIGHT, 0);
			constraintSet.setHorizontalBias(mLeftDarkButton.getId(), 0.5f);
			constraintSet.applyTo(mPopupLayout);
		}

		// A hidden right button or a missing focus flag puts focus on the left button. Otherwise
		// the flag decides: for example, hidden false and focus false focuses the right button.
		View v = mLeftDarkButton;
		if (isHidden != null && isHidden) {
			v = mLeftDarkButton;
		} else {
			if (isLeftFocus == null) {
				v = mLeftDarkButton;
			} else {
				v = isLeftFocus ? mLeftDarkButton : mRightDarkButton;
			}
		}
		v.requestFocus();

		LogUtil.debug(LOGD, "setLayoutGeneralAType() strTitle : " + strTitle);
		LogUtil.debug(LOGD, "setLayoutGeneralAType() strDesc : " + strDesc);
		LogUtil.debug(LOGD, "setLayoutGeneralAType() strLeftButtonName : " + strLeftButtonName);
		LogUtil.debug(LOGD, "setLayoutGeneralAType() strRightButtonName : " + strRightButtonName);
		LogUtil.debug(LOGD, "setLayoutGeneralAType() isHidden : " + isHidden);
		LogUtil.debug(LOGD, "setLayoutGeneralAType() isLeftFocus : " + isLeftFocus);

		// TextUtils.isEmpty treats null and "" alike, so a missing title hides the title view.
		if (TextUtils.isEmpty(strTitle)) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}

			mTitleTextView.setText(strTitle);
		}
		if (mDescSubTextView.getVisibility() == View.VISIBLE) {
			mDescSubTextView.setVisibility(View.GONE);
		}

		// An empty description leaves the text that the layout already holds.
		if (!TextUtils.isEmpty(strDesc)) {
			mDescMainTextView.setText(strDesc);
			// 요청 코드가 1000 인 팝업일 경우 최대 넓이를 확장 시킨다.
			if (1000 == mRequestCode) {
				mDescMainTextView.setMaxWidth(Integer.MAX_VALUE);
			}
		}
		// Empty button names keep the labels from the layout.
		if (!TextUtils.isEmpty(strLeftButtonName)) {
			mLeftDarkButton.setText(strLeftButtonName);
		}
		if (!TextUtils.isEmpty(strRightButtonName)) {
			mRightDarkButton.setText(strRightButtonName);
		}
	}

	/**
	 * Works like the A type, but it shows the sub description and never widens the main
	 * description.
	 */
	private void setLayoutGeneralBType(TransitionBundle transitionBundle) {
		LogUtil.info(LOGD, "setLayoutGeneralBType() called");

		mLeftDarkButton.setOnClickListener(mClickListener);
		mRightDarkButton.setOnClickListener(mClickListener);

		String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
		String strDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_MAIN);
		String strSubDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_SUB);
		String strLeftButtonName = transitionBundle.getString(DATA_STRING_POPUP_LEFT_BUTTON_NAME);
		String strRightButtonName = transitionBundle.getString(DATA_STRING_POPUP_RIGHT_BUTTON_NAME);
		Boolean isHidden = transitionBundle.getBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN);
		Boolean isLeftFocus = transitionBundle.getBoolean(DATA_BOOL_POPUP_LEFT_BUTTON_FOCUS);

		if (isHidden != null && isHidden) {
			mLeftDarkButton.setNextFocusRightId(mLeftDarkButton.getId());
			mRightDarkButton.setVisibility(ConstraintLayout.GONE);

			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(mPopupLayout);
			constraintSet.connect(mLeftDarkButton.getId(), ConstraintSet.LEFT, mPopupLayout.getId(), ConstraintSet.LEFT, 0);
			constraintSet.connect(mLeftDarkButton.getId(), ConstraintSet.RIGHT, mPopupLayout.getId(), ConstraintSet.RIGHT, 0);
			constraintSet.setHorizontalBias(mLeftDarkButton.getId(), 0.5f);
			constraintSet.applyTo(mPopupLayout);
		}

		View v = mLeftDarkButton;
		if (isHidden != null && isHidden) {
			v = mLeftDarkButton;
		} else {
			if (isLeftFocus == null) {
				v = mLeftDarkButton;
			} else {
				v = isLeftFocus ? mLeftDarkButton : mRightDarkButton;
			}
		}
		v.requestFocus();

		LogUtil.debug(LOGD, "setLayoutGeneralBType() strTitle : " + strTitle);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() strDesc : " + strDesc);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() strSubDesc : " + strSubDesc);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() strLeftButtonName : " + strLeftButtonName);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() strRightButtonName : " + strRightButtonName);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() isHidden : " + isHidden);
		LogUtil.debug(LOGD, "setLayoutGeneralBType() isLeftFocus : " + isLeftFocus);

		if (TextUtils.isEmpty(strTitle)) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
			mTitleTextView.setText(strTitle);
		}

		if (!TextUtils.isEmpty(strDesc)) {
			mDescMainTextView.setText(strDesc);
		}
		// The sub view is made visible even when no sub text is given, in which case it shows the
		// layout's own text.
		if (mDescSubTextView.getVisibility() == View.GONE) {
			mDescSubTextView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(strSubDesc)) {
			mDescSubTextView.setText(strSubDesc);
		}
		if (!TextUtils.isEmpty(strLeftButtonName)) {
			mLeftDarkButton.setText(strLeftButtonName);
		}
		if (!TextUtils.isEmpty(strRightButtonName)) {
			mRightDarkButton.setText(strRightButtonName);
		}
	}

	/**
	 * Toast-like layout with no buttons and no click listeners, so only the timer, a caught BACK
	 * key or the window callback closes it. The popup is resized to 484 by 251.5 dp, converted to
	 * pixels, with 20 sp and 15 sp text.
	 */
	private void setLayoutGeneralEType(TransitionBundle transitionBundle) {
		LogUtil.info(LOGD, "setLayoutGeneralEType() called");

		mLeftDarkButton.setVisibility(View.GONE);
		mRightDarkButton.setVisibility(View.GONE);

		ConstraintLayout.LayoutParams constraintLayoutParams =
				(ConstraintLayout.LayoutParams) mPopupLayout.getLayoutParams();
		constraintLayoutParams.width = AndroidUtil.changeDP2Pixel(484.0f);
		constraintLayoutParams.height = AndroidUtil.changeDP2Pixel(251.5f);
		mPopupLayout.setLayoutParams(constraintLayoutParams);

		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		mDescMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

		String strTitle = transitionBundle.getString(DATA_STRING_POPUP_TITLE);
		String strDesc = transitionBundle.getString(DATA_STRING_POPUP_DESC_MAIN);

		LogUtil.debug(LOGD, "setLayoutGeneralEType() strTitle : " + strTitle);
		LogUtil.debug(LOGD, "setLayoutGeneralEType() strDesc : " + strDesc);

		if (!TextUtils.isEmpty(strTitle)) {
			mTitleTextView.setText(strTitle);
		}
		if (!TextUtils.isEmpty(strDesc)) {
			mDescMainTextView.setText(strDesc);
		}
	}

	/**
	 * Runs from onDestroy. It acts only when a PLAYER_APP_CHANNEL fragment exists and this popup's
	 * type is one of the listed cases. For those types it clears the channel fragment through
	 * MainActivity.processBundle; other types leave it alone.
	 */
	private void clearAppChannel() {
		if (mContext instanceof MainActivity == false) {
			LogUtil.debug(LOGD, "clearAppChannel() mContext instance of MainActivity is false");
			return;
		}

		boolean bExistAppChannel = UIControlManager.getInstance((MainActivity) mContext).isExistFragment(TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);

		if (bExistAppChannel == true) {
			if (getFragmentType() == null) {
				LogUtil.debug(LOGD, "getFragmentType() is null");
				return;
			}
			// POPUP_TVAPP_UPDATE has no break. After a left click it consumes the flag and
			// returns, keeping the channel. Otherwise it falls through into the clearing cases
			// below.
			switch (getFragmentType()) {
				case POPUP_TVAPP_UPDATE:
					if (mIsLeftBtnClick == true) {
						mIsLeftBtnClick = false;
						return;
					}
				case POPUP_TVAPP_PLZ_WAIT:
				case POPUP_TVAPP_UPDATE_ERROR:
				case POPUP_TVAPP_EXECUTE:
				case POPUP_TVAPP_NOT_ENOUGH_SPACE:
					CommandBundle command = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
					command.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
					((MainActivity)mContext).processBundle(command);
					break;
			}
		}
	}

	/**
	 * Posts onFinish after delay milliseconds. The task stays queued even if the popup closes
	 * first, for example by a button, so the isAdded check keeps it from finishing a fragment that
	 * is already removed.
	 */
	private void setToasting(final Integer delay) {
		LogUtil.info(LOGD, "Toasting() called. delay : " + delay);

		Handler handler = new Handler();
		handler.postDelayed(() -> {
            if (isAdded()) {
                onFinish();
            }
        }, delay);
	}

	/**
	 * Maps the clicked button to LEFT_TYPE or RIGHT_TYPE. If the subclass hook returns true, the
	 * click is consumed and the popup stays open with no result. Clicks from any other id return
	 * without closing. Otherwise the result carries the request code and the event type, plus the
	 * uninstall data only when it is an SSMDeleteInput.
	 */
	private View.OnClickListener mClickListener = v -> {
        ePOPUP_RETURN_EVENT_TYPE eType = ePOPUP_RETURN_EVENT_TYPE.NONE;

        switch (v.getId()) {
            case com.evtavik.tv.R.id.popup_general_dark_left_button:
                eType = ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE;
                if (onClickLeftBtn()) {
                    return;
                }
                break;

            case com.evtavik.tv.R.id.popup_general_dark_right_button:
                eType = ePOPUP_RETURN_EVENT_TYPE.RIGHT_TYPE;
                if (onClickRightBtn()) {
                    return;
                }
                break;

            default:
                return;
        }

        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putObject(DATA_INTEGER_POPUP_REQUEST_CODE, mRequestCode);
        resultBundle.putObject(DATA_OBJECT_POPUP_RETURN_EVENT_TYPE, eType);

        // The listeners are attached only after setLayout has found the bundle non-null, so
        // getTransitionBundle() is set here.
        Object uninstallAppData = getTransitionBundle().getObject(DATA_UNINSTALL_APP_DATA);
        if (uninstallAppData instanceof SSMDeleteInput) {
            resultBundle.putObject(DATA_UNINSTALL_APP_DATA, uninstallAppData);
        }

        onFinish(resultBundle);
    };

	/**
	 * The default records the left click for clearAppChannel and returns false, so the popup
	 * closes with a LEFT_TYPE result. An override returning true keeps the popup open, and an
	 * override that skips super leaves the flag unset.
	 */
	protected boolean onClickLeftBtn() {
		mIsLeftBtnClick = true;
		return false;
	}

	/**
	 * Return true to keep the popup open and send no result; false lets the listener close it with
	 * RIGHT_TYPE.
	 */
	protected boolean onClickRightBtn() {
		return false;
	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}

	@Override
	protected int getViewResourceID() {
		return com.evtavik.google.tv.R.layout.f_popup_general;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	/**
	 * Takes the first direct child whose String tag equals "WINDOW_WRAPPER", ignoring case. It
	 * detaches that child from its parent and hands it to WindowUtil, whose callback closes the
	 * popup with the request code if the popup is still added. With no such child nothing moves
	 * and mRootView stays null.
	 */
	private void moveToWindowManager() {
		final View view = getView();
		LogUtil.debug(LOGD, "moveToWindowManager | " + view);
		if (!(view instanceof ViewGroup)) {
			LogUtil.debug(LOGD, "moveToWindowManager() rootView is null or is not ViewGroup. do nothing.");
			return;
		}

		ViewGroup viewGroup = (ViewGroup) view;
		int count = viewGroup.getChildCount();
		View child;
		for (int i = 0; i < count; i++) {
			child = viewGroup.getChildAt(i);
			if (child == null) {
				continue;
			}
			if ((child.getTag() instanceof String) && "WINDOW_WRAPPER".equalsIgnoreCase((String) child.getTag())) {
				mRootView = child;
				break;
			}
		}

		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
				WindowUtil.INSTANCE.addView(mRootView, () -> {
					if (isAdded()) {
						final ResultBundle resultBundle = new ResultBundle();
						resultBundle.putObject(DATA_INTEGER_POPUP_REQUEST_CODE, mRequestCode);
						onFinish(resultBundle);
					}
				});
			}
		}
	}

	/**
	 * clearAppChannel runs here because it needs the final mIsLeftBtnClick. Removing mRootView
	 * keeps the window view from outliving the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		clearAppChannel();
		if (mRootView != null) {
			WindowUtil.INSTANCE.removeView(mRootView);
		}

		KeyEventObservable.getInstance().removeObserver(this);
	}

	/**
	 * Pairs with onHideFragment, so a hidden popup does not react to BACK; once a BACK is caught
	 * the flag is false and the popup no longer registers.
	 */
	@Override
	public void onShowFragment() {
		super.onShowFragment();

		if (mCatchBackKey) {
			KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
					KeyEventBundle.eKeyEventType.BACK,
					this);
		}
	}

	@Override
	public void onHideFragment() {
		super.onHideFragment();

		KeyEventObservable.getInstance().removeObserver(this);
	}

	/**
	 * 키 이벤트를 처리한다.
	 *
	 * @param keyEventBundle 통보된 키이벤트 번들
	 */
	@Override
	public void onKeyEvent(KeyEventBundle keyEventBundle) {
		// A BACK already handled by another observer is ignored. Marking it processed stops later
		// observers from acting on the same key. The result carries only the code 3000, with no
		// event type. Clearing the flag makes a second BACK a no-op.
		if (keyEventBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BACK) {
			if (keyEventBundle.isAlreadyProcess()) {
				return;
			}

			if (mCatchBackKey) {
				keyEventBundle.setAlreadyProcess(true);

				final ResultBundle resultBundle = new ResultBundle();
				resultBundle.putObject(DATA_INTEGER_POPUP_REQUEST_CODE, CATCH_BACK_KEY_RESULT_CODE);
				onFinish(resultBundle);

				mCatchBackKey = false;
			}
		}
	}

	/**
	 * Consumer of ResultBundle with no added methods, so any lambda that takes a ResultBundle fits
	 * it.
	 */
	public interface ResultBundleConsumer extends Consumer<ResultBundle> {
	}

	/**
	 * Consumer of BaseBundle with no added methods.
	 */
	public interface AppendBundleConsumer extends Consumer<BaseBundle> {
	}
}
