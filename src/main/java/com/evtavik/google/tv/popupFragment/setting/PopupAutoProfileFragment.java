/*
 * Shows a small popup that announces a detected profile, counts down three seconds, then switches
 * the active profile to it and shows a confirmation before shrinking away. onActivityCreated calls
 * init, which reads the detected id from the transition bundle, loads that profile's image and
 * name, starts the entry animation and a one-second countdown handler, and posts a three-second
 * switch runnable. When the switch animation ends, the profile id is set and a 2 s fallback
 * message is scheduled; whichever of that message or the manager's success callback comes first
 * runs profileChangeSuccess. profileChangeSuccess shows the confirmation, then mHideToast shrinks
 * the popup and calls onFinish. onDestroyView reports a cancel and shows a notice unless the
 * switch had started; otherwise it may open the battery notice popup.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.common.util.TopNotiManager;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.AutoProfileManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;

import java.util.ArrayList;

public class PopupAutoProfileFragment extends PopupFragment {
	private static String LOGD = "PopupAutoProfileFragment";

	/**
	 * Key of the transition-bundle string that holds the detected profile id; init reads it.
	 */
	public static final String STRING_AUTO_DETECTING_ID = "STRING_AUTO_DETECTING_ID";

	/********************
	 * Fields
	 ********************/

	private View  mProfileImg;
	private View mLoadingImg;
	private TextView mText;
	private View mBackImg;
	private ConstraintLayout mBackLayout;
	private ConstraintLayout mTextLayout;
	private ConstraintLayout mRootLayout;
	/**
	 * Spinner rotation built in setAnimation; the switch runnable attaches it and
	 * profileChangeSuccess cancels it, so setAnimation must have run before either.
	 */
	private RotateAnimation mAnimatorLoading = null;
	/**
	 * Holds the entry animator from setAnimation and later the exit animator from mHideToast;
	 * onDestroyView cancels whichever one is still running.
	 */
	private AnimatorSet mAnimatorShowPoup = null;
	private AnimatorSet mChangeAnimatorSet = null;
	private String mAutoProfileViewPath;
	private String mAutoProfileNickName;
	/**
	 * Id of the detected profile to switch to; every navigation event sends it as the target.
	 */
	private String mAutoDetectingId = "";
	/**
	 * Stays true until the switch animation ends with the fragment still added. If it is still
	 * true at destroy, the user left before the switch, so a cancel event and a notice are
	 * produced.
	 */
	private boolean mIsCancelNaviSend = true;
	/**
	 * Profile in use before the switch. It falls back to the start profile id when no current id
	 * is set, and navigation events send it as config.
	 */
	private String mCurrentprofileId;
	private String mCurrentProfileNickName = "";
	/**
	 * Seconds shown in the countdown text. It starts at 3 to match the text init writes. Trace:
	 * the tick at 1 s shows 2, the tick at 2 s shows 1, and the tick at 3 s sees 1 and stops.
	 */
	private int mCountDown = 3;
	/**
	 * Set by whichever success path claims the work first, the manager callback or the 999
	 * fallback, so profileChangeSuccess runs only once.
	 */
	private boolean mIsChageSuccessCallback = false;
	/**
	 * Whether the root's top margin currently includes the extra 48 dp dock offset. The dock
	 * listener and profileChangeSuccess compare against it so the offset is added or removed only
	 * when the state changes.
	 */
	private boolean mIsShowDock = false;


	/********************
	 * Override
	 ********************/
	@Override
	public boolean isFullUi() {
		return false;
	}

	@Override
	protected int getViewResourceID() {
		return R.layout.f_auto_profile_toast;
	}


	@Override
	public void onReceiveBundle(BaseBundle bundle) {

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// Registers this popup as an external top notification; onDestroyView clears the
		// registration by passing false.
		TopNotiManager.setShowExternalTopNoti(true, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TopNotiManager.setShowExternalTopNoti(false, this);
		// Drops the pending countdown and success messages so they cannot run against views after
		// destroy.
		if(mProfileAutoChange != null)
			mProfileAutoChange.removeMessages(1);
		if(mProfileChangeSuccess != null)mProfileChangeSuccess.removeMessages(1);
		try {
			if (mAnimatorShowPoup != null && mAnimatorShowPoup.isRunning()) {
				mAnimatorShowPoup.cancel();
			}
		}catch (Exception e){}
		// Clears both manager listeners so later dock or success events no longer reach this
		// fragment.
		AutoProfileManager.Instance.setShowDockListener(null);
		AutoProfileManager.Instance.setProfileSuccessListener(null);

		// Still true here means the switch never started; a cancel event is sent and a notice
		// names the profile that stays active.
		if(mIsCancelNaviSend) {
			NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
			NewMenuNaviActionBody body = new NewMenuNaviActionBody();
			body.setConfig(mCurrentprofileId);
			body.setTarget(mAutoDetectingId);
			NewMenuNaviSendManager.getInstance().processEvent(
					builder.setActionBody(body)
							.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.POPUP_PROFILE_SWITCH_CANCEL)
							.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_PROFILE)
							.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_PROFILE));
			String text = "프로필 전환이 취소되었어요. " + mCurrentProfileNickName + "님으로 계속 이용하세요.";
			// The color span starts just after the first period and ends before the last suffix
			// character, so it covers the kept profile's nickname.
			SpannableString spannableText = TextUtil.changeTextColor(text, text.indexOf(".") + 1, text.lastIndexOf("님"),
					Color.parseColor("#7387FF"));
			AndroidUtil.showLitePopup(getActivity(), null, spannableText);
		}else{
			// Reached only after the switch started; the battery notice popup follows if the
			// manager reports one.
			if(AutoProfileManager.Instance.isBatteryNoti()){
				sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI));
			}
		}

	}


	/********************
	 * Private method
	 ********************/
	private Handler mProfileAutoChange = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg){
			if (isAdded()) {
				// Decrements and redraws the text, then re-posts itself one second later. At 1 it
				// stops, because the three-second switch runnable takes over at that point.
				if (mCountDown != 1) {
					mCountDown--;
					String text = mAutoProfileNickName + "님께서 B tv를 사용 중이시네요! " + mCountDown + "초 후 자동으로 프로필을 바꿔드릴게요.";
					// The first span runs from the start to the last suffix character, covering
					// the nickname. The second runs from after the exclamation mark to the word
					// that follows the seconds count, covering the count.
					SpannableString spannableText = TextUtil.changeTextColor(text, 0, text.lastIndexOf("님"),
							Color.parseColor("#7387FF"));
					spannableText = TextUtil.changeTextColor(spannableText, text.lastIndexOf("!") + 1, text.lastIndexOf("후"),
							Color.parseColor("#7387FF"));
					mText.setText(spannableText);
					if (mProfileAutoChange != null)
						mProfileAutoChange.sendEmptyMessageDelayed(1, 1000);
				}
			}
			return false;
		}
	});

	private Handler mProfileChangeSuccess = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg){
			// Both the callback's message 1 and the 2 s fallback message 999 land here. The
			// fallback runs only if the success step has not been taken yet.
			if (msg.what == 999) {
				if (mIsChageSuccessCallback)
					return false;
				mIsChageSuccessCallback = true;
			}
			// The isAdded guard keeps a late message from touching views after the fragment is
			// detached.
			if (isAdded())
				profileChangeSuccess();
			return false;
		}
	});

	/**
	 * Exit step, posted 3 s after the confirmation becomes visible. It hides the content and
	 * reverses the entry motion (scale 1 to 0.2, translationY from 20 dp back to 0), then finishes
	 * the popup.
	 */
	private Handler mHideToast = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg){
			mProfileImg.setVisibility(View.INVISIBLE);
			mTextLayout.setVisibility(View.INVISIBLE);
			mAnimatorShowPoup = new AnimatorSet();
			ObjectAnimator enterAnimator1 = ObjectAnimator.ofFloat(mRootLayout, "translationY",
					AndroidUtil.changeDP2Pixel(20), 0);
			ObjectAnimator enterAnimator2 = ObjectAnimator.ofFloat(mRootLayout, "scaleX", 1f, .2f);
			ObjectAnimator enterAnimator3 = ObjectAnimator.ofFloat(mRootLayout, "scaleY", 1f, .2f);
			mAnimatorShowPoup.playTogether(enterAnimator2,enterAnimator3, enterAnimator1);
			mAnimatorShowPoup.setDuration(400);
			mAnimatorShowPoup.setInterpolator(new AccelerateInterpolator());
			mAnimatorShowPoup.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// onFinish runs only while the fragment is still added, so a popup that is
					// already gone is not finished twice.
					if (PopupAutoProfileFragment.this.isAdded() == true) {
						onFinish();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			mAnimatorShowPoup.start();
			return false;
		}
	});


	/**
	 * Needs the inflated view, which is why onActivityCreated calls it. It binds the views, reads
	 * the detected id, offsets the popup for the dock, registers the listeners, loads both
	 * profiles, then starts the countdown and schedules the switch.
	 */
	private void init() {
		mRootLayout = (ConstraintLayout) findViewById(R.id.f_auto_profile_root_layout);
		mTextLayout = mRootLayout.findViewById(R.id.f_auto_profile_text_layout);
		mBackLayout = mRootLayout.findViewById(R.id.f_auto_profile_back_layout);
		mBackImg = mRootLayout.findViewById(R.id.f_auto_profile_back_img);
		mProfileImg = mRootLayout.findViewById(R.id.f_auto_profile_img);
		mLoadingImg = mRootLayout.findViewById(R.id.f_auto_profile_loading);
		mText = (TextView)mRootLayout.findViewById(R.id.f_auto_profile_text);
		TransitionBundle transitionBundle = getTransitionBundle();
		// Read first because the listeners, the profile lookup and each navigation event use it as
		// the target.
		mAutoDetectingId = transitionBundle.getString(STRING_AUTO_DETECTING_ID);

		Res.setBackground(mBackImg, Res.drawable.img_key_cancel);
		mLoadingImg.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.img_spinner));
		mProfileImg.setFocusable(true);
		mProfileImg.setFocusableInTouchMode(true);
		mProfileImg.requestFocus();
		DockMenuManager.DockMenuState dockState = DockMenuManager.Companion.getInstance().getState();
		// When the dock menu is showing, the popup is pushed 48 dp lower and mIsShowDock records
		// that the offset is applied.
		if(DockMenuManager.DockMenuState.DOCKMENU == dockState){
			mIsShowDock = true;
			ConstraintLayout.LayoutParams mngMatrixParam = (ConstraintLayout.LayoutParams)mRootLayout.getLayoutParams();
			mngMatrixParam.topMargin = mngMatrixParam.topMargin+AndroidUtil.changeDP2Pixel(48);
			mRootLayout.setLayoutParams(mngMatrixParam);
		}
		AutoProfileManager.Instance.setShowDockListener(mShowDockListener);
		// The first success callback removes the 999 fallback and posts message 1 instead. Later
		// callbacks, or one arriving after the fallback already ran, are ignored through the flag.
		AutoProfileManager.Instance.setProfileSuccessListener(new AutoProfileManager.Instance.profileSuccessListner() {
			@Override
			public void profileChange() {
				if(!mIsChageSuccessCallback) {
					mProfileChangeSuccess.removeMessages(999);
					mProfileChangeSuccess.sendEmptyMessage(1);
					mIsChageSuccessCallback = true;
				}
			}
		});
		try{
			mCurrentprofileId = ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.BOTH);
			if (TextUtils.isEmpty(mCurrentprofileId))
				mCurrentprofileId = ProfileManager.Instance.getStartProfileId(ProfileManager.LoadOption.BOTH);
			// This inner try lets a failed lookup of the current profile leave the nickname empty
			// without skipping the detected profile's load below.
			try {
				ResponsePROF_002.profileItem currentProfileItem = ProfileManager.Instance.getProfileItem(mCurrentprofileId);
				if(currentProfileItem != null)
					mCurrentProfileNickName = currentProfileItem.profile_name;
			}catch(Exception e){}
			// If no item matches the detected id, mAutoProfileViewPath and mAutoProfileNickName
			// stay null.
			ResponsePROF_002.profileItem profileItem = ProfileManager.Instance.getProfileItem(mAutoDetectingId);
			if(profileItem != null) {
				mAutoProfileViewPath = profileItem.profile_img_path;
				mAutoProfileNickName = profileItem.profile_name;
			}

			// Requests a 120_120 circle-cropped image with a default drawable. On failure the
			// listener also sets the default as the background; returning false leaves normal
			// handling to the loader.
			ImageLoader.loadImage(new ImageRequest.Builder(mProfileImg, mAutoProfileViewPath)
					.setSize("120_120")
					.setScaleType(ImageRequest.eScaleType.CIRCLE_CROP)
					.setDefaultDrawable(Res.drawable.img_profile_default_535)
					.setListener(new RequestListener<Drawable>() {

						@Override
						public boolean onLoadFailed(GlideException glideException,
						                            Object o,
						                            Target<Drawable> target,
						                            boolean b) {
							Res.setBackground(mProfileImg, Res.drawable.img_profile_default_535);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable drawable,
						                               Object o,
						                               Target<Drawable> target,
						                               DataSource dataSource,
						                               boolean b) {
							return false;
						}
					})
					.build());
		}catch (Exception e){}

		// The initial text states 3 seconds, matching mCountDown's starting value.
		String text = mAutoProfileNickName + "님께서 B tv를 사용 중이시네요! 3초 후 자동으로 프로필을 바꿔드릴게요.";
		SpannableString spannableText = TextUtil.changeTextColor(text,0,text.lastIndexOf("님"),
				Color.parseColor("#7387FF"));
		spannableText = TextUtil.changeTextColor(spannableText,text.lastIndexOf("!")+1, text.lastIndexOf("후"),
				Color.parseColor("#7387FF"));
		mText.setText(spannableText);
		// Fires 3 s after init, when the countdown ends. If the fragment is added and the app is
		// in the foreground, the popup collapses horizontally and then the profile is switched. If
		// the app is in the background, the popup finishes without switching, so mIsCancelNaviSend
		// stays true.
		mText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PopupAutoProfileFragment.this.isAdded() == true && STBGlobal.getInstance().checkForground()) {
					// mAnimatorLoading is already built here because setAnimation runs later in
					// init, well before this 3 s delay ends.
					mLoadingImg.setAnimation(mAnimatorLoading);
					mChangeAnimatorSet = new AnimatorSet();
					ObjectAnimator enterAnimator1 = ObjectAnimator.ofFloat(mRootLayout, "scaleX",
							1f, 0f);
					mChangeAnimatorSet.playTogether(enterAnimator1);
					mChangeAnimatorSet.setDuration(400);
					mLoadingImg.setVisibility(View.INVISIBLE);
					mBackLayout.setVisibility(View.INVISIBLE);
					mChangeAnimatorSet.setInterpolator(new AccelerateInterpolator());
					mChangeAnimatorSet.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Restores the scale and removes the background, so only the spinner
							// shows while the switch completes.
							mRootLayout.setScaleX(1f);
							mRootLayout.setBackground(null);
							mLoadingImg.setVisibility(View.VISIBLE);
							mText.setVisibility(View.GONE);
							mBackLayout.setVisibility(View.GONE);
							if(PopupAutoProfileFragment.this.isAdded()) {
								// This is the only place the profile changes. Clearing
								// mIsCancelNaviSend marks the switch as started, so destroy will
								// not report a cancel.
								ProfileManager.Instance.setProfileId(ProfileManager.LoadOption.BOTH, mAutoDetectingId);
								SendInterfaceManager.getInstance().sendRefreshWebScreen("PROFILE_AUTO_CHANGE");
								mIsCancelNaviSend = false;
							}
							// Fallback handled by the 999 branch in mProfileChangeSuccess: if the
							// manager gives no success callback within 2 s, the confirmation is
							// shown anyway.
							if(mProfileChangeSuccess != null)mProfileChangeSuccess.sendEmptyMessageDelayed(999, 2000);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					// The text is hidden before the collapse starts, so only the frame shrinks.
					mText.setVisibility(View.INVISIBLE);
					mChangeAnimatorSet.start();
				}else {
					try {
						if (!STBGlobal.getInstance().checkForground())
							onFinish();
					}catch(Exception e){}
					LogUtil.debug(LOGD, "ChangeAnimatorSet is not added");
				}
			}
		}, 3000);

		// Starts the entry animation and creates the spinner; this must precede the switch
		// runnable and profileChangeSuccess, which both use mAnimatorLoading.
		setAnimation();
		// First countdown tick, one second after the text showing 3.
		if(mProfileAutoChange != null)mProfileAutoChange.sendEmptyMessageDelayed(1, 1000);
		mLoadingImg.setVisibility(View.INVISIBLE);
		// Scan-complete event: the campaign list holds only the detected id, with result "1".
		ArrayList<String> bList = new ArrayList<>();
		bList.add(mAutoDetectingId);
		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		NewMenuNaviActionBody body = new NewMenuNaviActionBody();
		body.setResult("1");
		body.setCampaign(bList);
		body.setConfig(mCurrentprofileId);
		body.setTarget(mAutoDetectingId);
		NewMenuNaviSendManager.getInstance().processEvent(
				builder.setActionBody(body)
						.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.POPUP_PROFILE_SCAN_COMPLETE)
						.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_PROFILE)
						.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_PROFILE));
	}

	/**
	 * Reports the switch as complete and re-aligns the dock offset. It then shows the confirmation
	 * by expanding scaleX from 0 to 1, and schedules the exit 3 s after the text appears.
	 */
	public void profileChangeSuccess(){
		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		NewMenuNaviActionBody body = new NewMenuNaviActionBody();
		body.setConfig(mCurrentprofileId);
		body.setTarget(mAutoDetectingId);

		NewMenuNaviSendManager.getInstance().processEvent(
				builder.setActionBody(body)
						.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.POPUP_PROFILE_SWITCH_COMPLETE)
						.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_PROFILE)
						.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_PROFILE));
		// The dock state may have changed during the switch. The 48 dp offset is added if the dock
		// is showing and the offset is missing, and removed if the dock is hidden and the offset
		// is present.
		DockMenuManager.DockMenuState dockState = DockMenuManager.Companion.getInstance().getState();
		if(DockMenuManager.DockMenuState.DOCKMENU == dockState){
			if(!mIsShowDock){
				mIsShowDock = true;
				ConstraintLayout.LayoutParams mngMatrixParam = (ConstraintLayout.LayoutParams)mRootLayout.getLayoutParams();
				mngMatrixParam.topMargin = mngMatrixParam.topMargin+AndroidUtil.changeDP2Pixel(48);
				mRootLayout.setLayoutParams(mngMatrixParam);
			}
		}else{
			if(mIsShowDock){
				ConstraintLayout.LayoutParams mngMatrixParam = (ConstraintLayout.LayoutParams)mRootLayout.getLayoutParams();
				mngMatrixParam.topMargin = mngMatrixParam.topMargin-AndroidUtil.changeDP2Pixel(48);
				mRootLayout.setLayoutParams(mngMatrixParam);
			}
		}
		// Restores the background that the switch step removed and adds 20 dp of right padding for
		// the confirmation layout.
		mRootLayout.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.bg_profile_auto_toast));
		mRootLayout.setPadding(0, 0, AndroidUtil.changeDP2Pixel(20), 0);
		mLoadingImg.setVisibility(View.GONE);
		mRootLayout.setVisibility(View.INVISIBLE);
		// Stops the spinner's infinite rotation now that the spinner is gone.
		mAnimatorLoading.cancel();
		String text = mAutoProfileNickName + "님, 안녕하세요? 고객님만을 위한 B tv로 바꿔드렸어요!";
		// Only one span, from the start to the first suffix character, which highlights the new
		// profile's nickname.
		SpannableString spannableText = TextUtil.changeTextColor(text,0,text.indexOf("님"),
				Color.parseColor("#7387FF"));
		mText.setText(spannableText);
		mText.setVisibility(View.INVISIBLE);
		AnimatorSet animatorShowPoup = new AnimatorSet();
		ObjectAnimator enterAnimator1 = ObjectAnimator.ofFloat(mRootLayout, "scaleX",
				0f, 1f);
		animatorShowPoup.playTogether(enterAnimator1);
		animatorShowPoup.setDuration(400);
		animatorShowPoup.setInterpolator(new AccelerateInterpolator());
		animatorShowPoup.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mRootLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mText.setVisibility(View.VISIBLE);
				// The exit step is posted 3 s after the confirmation text becomes visible.
				mHideToast.sendEmptyMessageDelayed(1,3000);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorShowPoup.start();
	}


	private void setAnimation() {
		// The spinner is built once: one full turn per second around its own center, repeating
		// without end.
		if (mAnimatorLoading == null) {
			mAnimatorLoading = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mAnimatorLoading.setDuration(1000);
			mAnimatorLoading.setRepeatCount(RotateAnimation.INFINITE);
			mAnimatorLoading.setRepeatMode(RotateAnimation.RESTART);
			mAnimatorLoading.setInterpolator(new LinearInterpolator());
		}

		// Entry motion: scale 0.2 to 1 on both axes while moving down 20 dp. The text layout is
		// revealed only when the motion ends.
		mAnimatorShowPoup = new AnimatorSet();
		ObjectAnimator enterAnimator1 = ObjectAnimator.ofFloat(mRootLayout, "translationY",
				0f, AndroidUtil.changeDP2Pixel(20));
		ObjectAnimator enterAnimator2 = ObjectAnimator.ofFloat(mRootLayout, "scaleX", .2f, 1f);
		ObjectAnimator enterAnimator3 = ObjectAnimator.ofFloat(mRootLayout, "scaleY", .2f, 1f);
		mAnimatorShowPoup.playTogether(enterAnimator2, enterAnimator3, enterAnimator1);
		mAnimatorShowPoup.setDuration(400);
		mAnimatorShowPoup.setInterpolator(new AccelerateInterpolator());
		mAnimatorShowPoup.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				mTextLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

		});
		mAnimatorShowPoup.start();
	}


	/*********************
	 * Implement
	 *******************/

	@Override
	protected String getLogTag() {
		return LOGD;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	/**
	 * Dock listener: it acts only when the reported state differs from mIsShowDock. The margin
	 * change is queued on the root view and re-checks isAdded, since the fragment may be detached
	 * before the runnable runs.
	 */
	private AutoProfileManager.Instance.showDockListner mShowDockListener = new AutoProfileManager.Instance.showDockListner(){
		@Override
		public void isShowDock(boolean isShow) {
			// Events that arrive after detach are dropped before any state changes.
			if(!PopupAutoProfileFragment.this.isAdded())
				return;
			if(isShow != mIsShowDock) {
				mIsShowDock = isShow;
				if(mIsShowDock){
					if(mRootLayout != null) {
						mRootLayout.post(new Runnable() {
							@Override
							public void run() {
								if (PopupAutoProfileFragment.this.isAdded()) {
									mIsShowDock = true;
									ConstraintLayout.LayoutParams mngMatrixParam = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();
									mngMatrixParam.topMargin = mngMatrixParam.topMargin+ AndroidUtil.changeDP2Pixel(48);
									mRootLayout.setLayoutParams(mngMatrixParam);
								}
							}
						});
					}
				}else{
					// Dock hidden: the 48 dp offset added earlier is taken back off the top
					// margin.
					if(mRootLayout != null) {
						mRootLayout.post(new Runnable() {
							@Override
							public void run() {
								if(PopupAutoProfileFragment.this.isAdded()) {
									ConstraintLayout.LayoutParams mngMatrixParam = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();
									mngMatrixParam.topMargin = mngMatrixParam.topMargin - AndroidUtil.changeDP2Pixel(48);
									mRootLayout.setLayoutParams(mngMatrixParam);
								}
							}
						});
					}
				}
			}
		}
	};

}
