/*
 * Shows a VOD play-bar nudge as a pill on the right of a 1920-pixel-wide layout. The background
 * first grows from the mic-icon width to the measured text width. The text then fades in, stays on
 * screen, and the whole layout fades out before everything is set to GONE. showNudge measures and
 * positions the view and starts a ValueAnimator. The animator's end listener posts FADE_IN to a
 * main-looper handler, which posts FADE_OUT and then ROOT_GONE with delays. resetNudgeUi cancels
 * any pending messages and detaches and ends the animator, so a new show starts from a clean
 * state.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

public class VodNudgeView extends NudgeConst.NudgeView {
	private final String LOGD = "VodNudgeView";

	private NudgeConst.NudgeViewListener mListener;
	private Context mContext;

	private ConstraintLayout mRootView;		/* vod 넛지 영역 */
	private View mNudgeBg;					/* vod넛지 영역 부가 뷰 */
	private View mMicIcon;
	private TextView mNudgeTxt;				/* vod넛지 영역 텍스트 */

	private GuideAnimatorListener mAnimatorListener;
	private ValueAnimator mValueAnimator;

	private ResponseNUDGE_001.NudgeItem mNudgeItem;

	/**
	 * Only used as the type label in the navigation log; setVodNudgeType changes it.
	 */
	private String mNudgeType = NudgeConst.NUDGE_TYPE.PLAY_BAR;

	public VodNudgeView(Context context, NudgeConst.NudgeViewListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
		initLayout();
	}

	public void setVodNudgeType(String type) {
		mNudgeType = type;
	}

	private void initLayout() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.v_vod_nudge_layout, this);
		setClipChildren(false);

		setFocusable(false);
		setFocusableInTouchMode(false);

		mRootView = findViewById(R.id.v_vod_nudge_root_layout);
		mNudgeBg = findViewById(R.id.vod_nudge_bg);
		mMicIcon = findViewById(R.id.vod_nudge_mic_icon);
		mNudgeTxt = findViewById(R.id.vod_nudge_txt);

		Res.setBackground(mMicIcon, Res.drawable.ic_nudge_nugu_s_524);
		// Keeps the mic icon drawn above the background while the background widens underneath it.
		mMicIcon.bringToFront();
	}

	@Override
	public void showNudge(ResponseNUDGE_001.NudgeItem nudgeItem, String liveCurrentAppId) {
		// nudgeItem must not be null; an item without text or image type is ignored before any log
		// is sent.
		if (TextUtils.isEmpty(nudgeItem.txt) || TextUtils.isEmpty(nudgeItem.img_type)) {
			LogUtil.debug(LOGD, "showNudge(), null return");
			return;
		}

		if (mListener == null || !mListener.availableNudgeUi()) {
			LogUtil.debug(LOGD, "showNudge(), unAvailable UI");
			return;
		}

		LogUtil.debug(LOGD, "showNudge(), nudgeType : [" + mNudgeType + "]");
		// The navigation log is sent once for each accepted show, before any layout changes.
		NudgeManager.INSTANCE.sendNaviLog(nudgeItem, NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW, mNudgeType);

		mNudgeItem = nudgeItem;

		int txtWidth = setNudgeTxt(nudgeItem.txt);
		// Right-aligns the pill: if the conversions give a 50 px margin and 38 px extra width and
		// the text measures 300 px, x = 1920 - 388 = 1532.
		int minusWidth = (NudgeConst.VOD_NUDGE_RIGHT_MARGIN + txtWidth + NudgeConst.VOD_NUDGE_ETC_WIDTH);
		int locationX = 1920 - minusWidth;
		int locationY = NudgeConst.VOD_NUDGE_LOCATION_Y;

		/* 시작 레이아웃 동일하게 설정 */
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(NudgeConst.VOD_NUDGE_MIC_ICON_WIDTH, NudgeConst.VOD_NUDGE_HEIGHT);
		mNudgeBg.setLayoutParams(params);

		/* 넛지 표출 위치 및 visible 처리 */
		mRootView.setX(locationX);
		mRootView.setY(locationY);
		setVisibility(VISIBLE);
		mRootView.setVisibility(VISIBLE);

		/* remove focus and focusIntouch */
		mRootView.setFocusable(false);
		mRootView.setFocusableInTouchMode(false);

		setAnimation(txtWidth, NudgeConst.VOD_NUDGE_ETC_WIDTH);
		LogUtil.debug(LOGD, "showNudge() | minusWidth: " + minusWidth + " | txtWidth: " + txtWidth + "\n locationX: " + locationX + " | locationY: " + locationY);
	}

	private void setAnimation(int txtWidth, int etcWidth) {
		LogUtil.debug(LOGD, "setAnimation() call | " + txtWidth + " | " + etcWidth);

		// setFrameDelay is static, so it applies beyond this animator.
		ValueAnimator.setFrameDelay(1L);
		/* 값이 작은 넛지영역 width에서 큰 값 width로 이동처리 */
		mValueAnimator = ValueAnimator.ofInt(NudgeConst.VOD_NUDGE_MIC_ICON_WIDTH, txtWidth + etcWidth);
		mValueAnimator.setStartDelay(NudgeConst.MS_ONE_DELAY);
		mValueAnimator.setDuration(NudgeConst.ANIMATOR_TIME);
		mValueAnimator.addUpdateListener(mUpdateListener);

		mAnimatorListener = new GuideAnimatorListener();
		mValueAnimator.addListener(mAnimatorListener);

		if (!mValueAnimator.isRunning()) {
			mValueAnimator.start();
		}
	}

	/**
	 * Each frame writes the animated int into the background's width and sets the params again so
	 * the layout updates.
	 */
	private ValueAnimator.AnimatorUpdateListener mUpdateListener  = animation -> {
		if (mNudgeBg != null) {
			int currValue = (int) animation.getAnimatedValue();
			ViewGroup.LayoutParams params = mNudgeBg.getLayoutParams();
			params.width = currValue;
			mNudgeBg.setLayoutParams(params);
		}
	};

	/* 텍스트 fade 애니메이션 및 visible 처리용 핸들러 */
	private Handler mAnimationHandler = new Handler(Looper.getMainLooper(), msg -> {
		LogUtil.debug(LOGD, "mAnimationHandler | " + msg.what);

		switch (msg.what) {
		case NudgeConst.VOD_NUDGE_FADE_IN:
			setFadeAnimation(true, new float[] {0f, 1f});
			break;
		case NudgeConst.VOD_NUDGE_FADE_OUT:
			setFadeAnimation(false, new float[] {1f, 0f});
			break;
		// The alpha animation only affects drawing, so the root, the text and this view are set
		// GONE here once the fade-out has run.
		case NudgeConst.VOD_NUDGE_ROOT_GONE:
			if (mRootView != null) mRootView.setVisibility(View.GONE);
			if (mNudgeTxt != null) mNudgeTxt.setVisibility(View.GONE);
			setVisibility(View.GONE);
			break;
		}
		return false;
	});

	private class GuideAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {
			LogUtil.debug(LOGD, "onAnimationStart()");
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			LogUtil.debug(LOGD, "onAnimationEnd()");

			// The text fade-in starts only when the width animation ends; resetNudgeUi removes
			// this listener before calling end(), so a reset does not start a fade.
			if (mAnimationHandler != null) {
				Message msg = mAnimationHandler.obtainMessage();
				msg.what = NudgeConst.VOD_NUDGE_FADE_IN;
				mAnimationHandler.sendMessage(msg);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {}

		@Override
		public void onAnimationRepeat(Animator animation) {}
	}

	private void setFadeAnimation(boolean isFadeIn, float[] alphas) {
		LogUtil.debug(LOGD, "setFadeAnimation() | " + isFadeIn);
		// 700 ms for the text fade-in, 1000 ms for the root fade-out.
		long fadeTime = isFadeIn ? NudgeConst.FADE_IN_TIME : NudgeConst.FADE_OUT_TIME;

		Animation animation = new AlphaAnimation(alphas[0], alphas[1]);
		animation.setDuration(fadeTime);
		if (isFadeIn) {
			/* guide text animation */
			mNudgeTxt.setAnimation(animation);
			mNudgeTxt.startAnimation(animation);

			mNudgeTxt.setVisibility(VISIBLE);
			// FADE_OUT is posted 5700 ms after the text fade-in starts.
			mAnimationHandler.sendEmptyMessageDelayed(NudgeConst.VOD_NUDGE_FADE_OUT, NudgeConst.SHOW_GUIDE_TEXT_TIME);
		} else {
			/* guide root layout animation */
			mRootView.setAnimation(animation);
			mRootView.startAnimation(animation);

			// ROOT_GONE is delayed by the same 1000 ms as the fade-out, so the views are hidden
			// when alpha reaches 0.
			mAnimationHandler.sendEmptyMessageDelayed(NudgeConst.VOD_NUDGE_ROOT_GONE, NudgeConst.FADE_OUT_TIME);
		}
	}

	@Override
	public int setNudgeTxt(String text) {
		LogUtil.info(LOGD, "setNudgeTxt(), txt -> " + text);
		// Rewrites color spans as font tags: <span style="color:#fff">A</span> becomes <font
		// color='#fff'>A</font>; note that every double quote in the text becomes a single quote.
		if (text.contains("span style")) {
			text = text.replace("span style=\"color:", "font color='")
					.replace("\"", "\'")
					.replace("</span>", "</font>");
			LogUtil.info(LOGD, "setNudgeTxt(), [replace] -> " + text);
		}

		mNudgeTxt.setText(Html.fromHtml(text));

		/* 텍스트 길이*/
		mNudgeTxt.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		return mNudgeTxt.getMeasuredWidth();
	}

	@Override
	public void resetNudgeUi() {
		// Any exception during the reset is logged and swallowed, so a caller never sees it.
		try {
			mRootView.setVisibility(GONE);
			mNudgeTxt.setVisibility(GONE);
			mRootView.setFocusable(false);
			mRootView.setFocusableInTouchMode(false);
			setVisibility(GONE);

			// Removing pending messages stops an earlier show's fade or hide from firing after the
			// reset.
			mAnimationHandler.removeMessages(NudgeConst.VOD_NUDGE_FADE_IN);
			mAnimationHandler.removeMessages(NudgeConst.VOD_NUDGE_FADE_OUT);
			mAnimationHandler.removeMessages(NudgeConst.VOD_NUDGE_ROOT_GONE);

			// The listeners are detached before end(), so its final value does not resize the
			// background and its end callback does not post FADE_IN.
			if (mAnimatorListener != null && mValueAnimator != null) {
				mValueAnimator.removeUpdateListener(mUpdateListener);
				mValueAnimator.removeListener(mAnimatorListener);
				mAnimatorListener = null;
				mValueAnimator.end();
			}

			mNudgeItem = null;
			LogUtil.debug(LOGD, "resetNudgeUi()");
		} catch (Exception e) {
			LogUtil.debug(LOGD, "resetNudgeUi() Exception");
			e.printStackTrace();
		}
	}

	@Override
	public boolean isNudgeShowing() {
		// Depends only on the root's visibility, which stays VISIBLE through the width and fade
		// animations until ROOT_GONE or a reset.
		boolean isShowing = mRootView.getVisibility() == View.VISIBLE;
		LogUtil.debug(LOGD, "isNudgeShowing() | " + isShowing);
		return isShowing;
	}

	/* VOD 넛지 클릭처리 안함 */
	@Override
	public void clickNudge(boolean isUseCurrentApp) {

	}
}
