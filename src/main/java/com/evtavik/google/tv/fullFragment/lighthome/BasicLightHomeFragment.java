/*
 * Shows a light home overlay with one home button that closes itself on a timer or on a click. On
 * activity creation it reads the kids-mode flag and a one-time tooltip counter, binds the views,
 * picks kids or regular images, then slides the root layout up. When the slide-up ends it queues a
 * 10-second close through mHandler unless the children viewing limit is on, scales the button and
 * colored background, and focuses the button. The first non-battery key press on the button clears
 * mIsCloseHome, which cancels the timed close. A click or the timed message slides the layout
 * down; at its end onFinish runs and, only after a click, the web app is asked to open the home or
 * kids-zone menu.
 */
package com.evtavik.google.tv.fullFragment.lighthome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.res.Res;

/**
 * Light home 화면을 보여주는 {@link BaseFragment} <br>
 * 
 */
public class BasicLightHomeFragment extends BaseFragment {
	
	private static final String LOGD = "BasicLightHomeFragment";
		
	/**
	 *  키즈 채널 모드 여부<br> 
	 *		<li> Type : {@link Boolean}
	 */
	public static final String DATA_BOOL_KIDS_CHANNEL_MODE = "DATA_BOOL_KIDS_CHANNEL_MODE";
	
	/**
	 * What codes for mHandler: the timed slide-down and hiding the summary tooltip.
	 */
	private static final int MSG_HANDLER = 100;
	private static final int MSG_HANDLER_PAGE_FINISH = 101;
	private static final int MSG_HANDLER_SUMMARY_GONE = 102;
	
	/**
	 * Delays in milliseconds: 10000 ms before the automatic close and 4000 ms before the tooltip
	 * hides.
	 */
	private static final int TIME_DELAYED_PAGE_FINISH = 10000;
	private static final int TIME_DELAYED_SUMMARY_GONE = 4000;
	
	private static final float ALPHA_ANIM_FROM		= 0.0f;
	private static final float ALPHA_ANIM_TO		= 1.0f;
	
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
	
    /**
     * 자녀 시청한계 변경시 타이머 만료에 의한 팝업
     */
    private static final int POPUP_CHILD_LIMIT_REFLASH = 1237;
    
    // ANIMATION TIME
    private static final int TIME_ALPHA_DURATION	= 3000; 	
	
	private Context		mContext;
	private View 		mBackgroundColorView;
	private RelativeLayout mHomeBtn;
	private RelativeLayout mHomeScaleLayout;
	private View	 	mHomeBtnBack;
	private View	 	mHomeBtnTitle;
	private View 		mSummaryView;
	private View 		mWhiteBackBarView;
	private ConstraintLayout mRootView;
	
	private boolean 	mIsKidsChannelMode = false;
	/**
	 * True only when the LIGHT_HOME tooltip counter read 0 on entry; it drives the summary
	 * fade-in, its tooltip image and the 4-second hide.
	 */
	private boolean 	mIsLightHomeSummaryVisible = false;
	/**
	 * Set true in init and cleared by the first non-battery key press on the button; the timed
	 * close message slides the page down only while it is true.
	 */
	private boolean 	mIsCloseHome = false;

	private View		mBottomBackView;
	
	private Animation 	mSlideUpAnimation = null;
	private Animation 	mSlideUpBtnScaleAnim = null;
	private Animation 	mSlideUpColoredBackScaleAnim = null;
	private Animation 	mSlideDownAnimation = null;
	
	/**
	 * Set by a click. It makes the slide-down show the focused button images and makes
	 * goPageFinish request navigation. A timed close leaves it false, so the page just finishes.
	 */
	private boolean 	mClickFinish = false;
	
	// 슬라이드 다운 애니메이션이 시작되면 true, 중복 실행 방지 용도
	private boolean 	mIsSlideDownAnimationLoading = false;
   
    @Override
	public void onReceiveBundle(BaseBundle bundle) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// init must run first: initLayout reads mIsLightHomeSummaryVisible, and setDrawable and
		// setSlideUpAnimation use the kids flag and the loaded animations.
		init();
		initLayout();
		
		setDrawable();
		setSlideUpAnimation();
		
		LogUtil.info(LOGD, "onActivityCreated() isChildrenSeeLimit : " + STBGlobal.getInstance().isChildrenSeeLimit());		
	}

	private void init(){
		mIsCloseHome = true;
		
		mContext = getActivity();
		mSlideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_from_bottom);
		mSlideDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_to_bottom);
		mSlideUpBtnScaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_scale_icon_back);
		mSlideUpColoredBackScaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_scale_colored_back);
		
		TransitionBundle mTransitionBundle = getTransitionBundle();
		// A missing transition bundle or a missing key both give regular, non-kids mode.
		if(mTransitionBundle == null) {
			mIsKidsChannelMode = false;
		}else {
			mIsKidsChannelMode = mTransitionBundle.getBoolean(DATA_BOOL_KIDS_CHANNEL_MODE, false);
		}
				
		// The counter is then set to 1, so the summary shows only while the counter is still 0; a
		// later entry reads 1 and hides it.
		mIsLightHomeSummaryVisible = (STBAPIManager.getInstance().getTooltip("LIGHT_HOME") == 0);
		if(mIsLightHomeSummaryVisible){
			// Light Home 설명 노출 체크
			STBAPIManager.getInstance().setTooltip("LIGHT_HOME", 1);
		}
		
		LogUtil.debug(LOGD, "init() mIsKidsChannelMode : " + mIsKidsChannelMode);
		LogUtil.debug(LOGD, "init() mIsLightHomeSummaryVisible : " + mIsLightHomeSummaryVisible);
		
	}
	private void initLayout(){
		mRootView = (ConstraintLayout)findViewById(R.id.light_home_root_layout);
		mBottomBackView = findViewById(R.id.light_home_basic_bottom_back_view);
		mBackgroundColorView = findViewById(R.id.light_home_basic_back_View);
		mWhiteBackBarView = findViewById(R.id.light_home_basic_back_white_bar_view);

		mHomeBtn = (RelativeLayout)findViewById(R.id.light_home_basic_home_button);
		// focus settings
		mHomeBtn.setFocusable(true);
        mHomeBtn.setFocusableInTouchMode(true);
        mHomeBtn.setClickable(true);
        
        mHomeScaleLayout = (RelativeLayout)findViewById(R.id.light_home_basic_home_button_scale_layout);
		mHomeBtnBack = findViewById(R.id.light_home_basic_home_button_back);
		mHomeBtnTitle = findViewById(R.id.light_home_basic_home_button_title);
		mHomeBtn.setOnClickListener(mBtnClickListener);
		mHomeBtn.setOnKeyListener(mBtnKeyListener);
		
		mSummaryView = findViewById(R.id.light_home_basic_summary);
		if(mIsLightHomeSummaryVisible){
			mSummaryView.setVisibility(View.VISIBLE);
		}else{
			mSummaryView.setVisibility(View.GONE);
		}
		
		// Posted so the root takes focus after layout; the button takes focus later, when the
		// slide-up ends.
		mRootView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.info(LOGD, "mRootView request focus");
                mRootView.requestFocus();
            }
        });
	}
	
	private void setDrawable(){
		Res.setBackground(mWhiteBackBarView, Res.drawable.img_lighthome_bar);
		if(mIsKidsChannelMode){
			Res.setBackground(mHomeBtnTitle, Res.drawable.img_lighthome_kids_nor);
			Res.setBackground(mHomeBtnBack, Res.drawable.img_lighthome_kids_circle);
			Res.setBackground(mBackgroundColorView, Res.drawable.img_lighthome_kids_moving_color);
		}else{
			Res.setBackground(mHomeBtnTitle, Res.drawable.img_lighthome_btv_nor);
			Res.setBackground(mHomeBtnBack, Res.drawable.img_lighthome_btv_circle);
			Res.setBackground(mBackgroundColorView, Res.drawable.img_lighthome_moving_color);
		}		
	}
	
	/**
	 * Before starting the slide-down, leftover animations on the button back, colored background
	 * and root are cleared. A click during a running slide-down still sets mClickFinish, so a
	 * timed close that is already sliding ends in navigation.
	 */
	private View.OnClickListener mBtnClickListener = v-> {
		LogUtil.info(LOGD, "mBtnClickListener! mIsSlideDownAnimationLoading : " + mIsSlideDownAnimationLoading);
		mClickFinish = true;
		
		if(!mIsSlideDownAnimationLoading) {
			if(mHomeBtnBack.getAnimation() != null) {
				mHomeBtnBack.setAnimation(null);
			}
			
			if(mBackgroundColorView.getAnimation() != null) {
				mBackgroundColorView.setAnimation(null);
			}
			
			if(mRootView.getAnimation() != null) {
				mRootView.setAnimation(null);
			}
			
			setSlideDownToBottom();
		}
		
	};
	
	private View.OnKeyListener mBtnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			LogUtil.debug(LOGD, "mBtnKeyListener() keyEvent action : " + event.getAction() + ", keycode : " + event.getKeyCode());
			// Only ACTION_DOWN counts. Returning false leaves the key unconsumed, so the click
			// listener still fires.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// battery events are ignored
				if(!getIsBatteryEvent(event)) {
					LogUtil.info(LOGD, "mBtnKeyListener mIsCloseHome : " + mIsCloseHome);
					if(mIsCloseHome) {
						mIsCloseHome = false;
						
						// remove delayed page finish process
						mHandler.removeMessages(MSG_HANDLER_PAGE_FINISH);
					}
				}
			}
			return false;
		}
	};
	
	private void goPageFinish() {
		LogUtil.info(LOGD, "goPageFinish() called. mClickFinish : " + mClickFinish);
		// onFinish always runs first; the navigation request follows only for a click.
		onFinish();
		
		if(mClickFinish){
			// Kids mode opens the kids-zone home menu; otherwise the regular home menu is opened.
			if(mIsKidsChannelMode){
				new SendIfNext301(SendIfNext301.MenuType.kidsZoneHome);
				SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.kidsZoneHome));	
			}else{
				SendIfNext301 mSendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.home);
				SendInterfaceManager.getInstance().moveWebAppMenu(mSendIfNext301);		
			}	
		}	
	}

	private void setSlideUpAnimation(){
		//Ani - slide up
		LogUtil.info(LOGD, "setSlideUpAnimation() called.");
		mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.info(LOGD, "mSlideUpAnimation onAnimationStart() called");
				// slide up background image  and then change blackbg for overrapping bg animation	
				Res.setBackground(mBottomBackView, Res.drawable.img_lighthome_blackbg);
				if(mIsLightHomeSummaryVisible){
					
					// The summary fades from transparent (0.0) to opaque (1.0) over 3000 ms while
					// the layout slides.
					AlphaAnimation mSummaryAlphaAnimation = new AlphaAnimation(ALPHA_ANIM_FROM, ALPHA_ANIM_TO);
					mSummaryAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
					mSummaryAlphaAnimation.setDuration(TIME_ALPHA_DURATION);
					mSummaryView.startAnimation(mSummaryAlphaAnimation);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				LogUtil.info(LOGD, "mSlideUpAnimation onAnimationRepeat() called");
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.info(LOGD, "mSlideUpAnimation onAnimationEnd() called");
				
				// set delayed page finish handler when children see limit setting OFF
				if(!STBGlobal.getInstance().isChildrenSeeLimit()){
					// set delayed finish
					LogUtil.info(LOGD, "mSlideUpAnimation onAnimationEnd(), set delayed page finish > " );
					mHandler.sendEmptyMessageDelayed(MSG_HANDLER_PAGE_FINISH, TIME_DELAYED_PAGE_FINISH); // 10sec
				}
				
				// Btn back scale animation
				mHomeScaleLayout.startAnimation(mSlideUpBtnScaleAnim);
				mBackgroundColorView.startAnimation(mSlideUpColoredBackScaleAnim);
				
				if(mIsLightHomeSummaryVisible){
					// light home summary tooltip, hidden after a delay
					Res.setBackground(mSummaryView, Res.drawable.img_lighthome_tooltip);
					// The tooltip hides 4000 ms after the slide-up ends, provided the fragment is
					// still added.
					mHandler.sendEmptyMessageDelayed(MSG_HANDLER_SUMMARY_GONE, TIME_DELAYED_SUMMARY_GONE); // 4sec
				}	
				
				// move focus to home btn
				setLastFocusView(mHomeBtn);
				requestLastFocusView();
			}
		});
		
		mRootView.startAnimation(mSlideUpAnimation);
	}
	
	private void setSlideDownToBottom(){
		//Ani - slide down to bottom
		LogUtil.info(LOGD, "setSlideDownToBottom() called.");
		// The listener is set anew on every call, so a second call reuses the same animation
		// object with the same callbacks.
		mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.info(LOGD, "mSlideDownAnimation onAnimationStart() called. mClickFinish : " + mClickFinish);
				
				// Set when the animation starts, it stops further clicks from restarting the
				// slide-down; only onDestroy resets it.
				mIsSlideDownAnimationLoading = true;

				if(mClickFinish){
					Res.setBackground(mHomeBtnBack, Res.drawable.img_lighthome_btv_circle_foc);
					if(mIsKidsChannelMode){
						Res.setBackground(mHomeBtnTitle, Res.drawable.img_lighthome_kids_foc);
					}else{
						Res.setBackground(mHomeBtnTitle, Res.drawable.img_lighthome_btv_foc);
					}
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				LogUtil.info(LOGD, "mSlideDownAnimation onAnimationRepeat() called.");
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.info(LOGD, "mSlideDownAnimation onAnimationEnd() called. mClickFinish : " + mClickFinish);
				// Finishing waits for the slide-down to end, so the page leaves only after it has
				// moved off screen.
				goPageFinish();
			}
		});
		
		mRootView.startAnimation(mSlideDownAnimation);
	}
	
	// 이 함수는 사용되지 않음
	@Deprecated 
	private void endingAfterBtnAnimation(){
		//Ani - slide down btn backcolor
		LogUtil.info(LOGD, "endingAfterBtnAnimation() called.");
        
        mBackgroundColorView.setAnimation(null);
        mHomeBtnBack.setAnimation(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// A pending hide message is dropped and the summary is hidden directly, since no later
		// message will do it.
		if(mSummaryView.getVisibility() == View.VISIBLE){
			mHandler.removeMessages(MSG_HANDLER_SUMMARY_GONE);
			mSummaryView.setVisibility(View.GONE);
		}
		
		// show popup message after this page destroyed
		PushManager.getInstance().ShowPopupMsg();
		
		if(mHomeBtnBack.getAnimation() != null) {
			mHomeBtnBack.setAnimation(null);
		}
		
		if(mBackgroundColorView.getAnimation() != null) {
			mBackgroundColorView.setAnimation(null);
		}
		
		if(mRootView.getAnimation() != null) {
			mRootView.setAnimation(null);
		}
		
		mIsSlideDownAnimationLoading = false;
	}
	
	/**
	 * Receives both delayed messages. The close acts only while mIsCloseHome is set, and the
	 * tooltip hide only while the fragment is added and the summary was meant to show. Returning
	 * false leaves each message unconsumed by the callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HANDLER_PAGE_FINISH:
				if(mIsCloseHome){
					setSlideDownToBottom();
				}
					
				break;
			case MSG_HANDLER_SUMMARY_GONE:
				if(isAdded() && mIsLightHomeSummaryVisible){
					if(mSummaryView.getVisibility() == View.VISIBLE){
						mSummaryView.setVisibility(View.GONE);
					}	
				}	
				break;	
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * Returns true for a null event, a key code with no mapped type, or one of the three battery
	 * types (normal, low, empty). For example, a code mapping to LOW_BATTERY returns true, and one
	 * mapping to any other type returns false.
	 */
	private boolean getIsBatteryEvent(KeyEvent keyEvent){
		if(keyEvent == null){
			LogUtil.info(LOGD, "getIsBatteryEvent() keyEvent is null. return true");
			return true;
		}
		
		KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getMode2KeyEventType(keyEvent.getKeyCode());
		if(keyEventType == null){
			LogUtil.info(LOGD, "getIsBatteryEvent() keyEventType is null. return true");
			return true;
		}else{
			LogUtil.info(LOGD, "getIsBatteryEvent() keyEventType : " + keyEventType);
		}
		
		if(keyEventType == KeyEventBundle.eKeyEventType.NORMAL_BATTERY
				|| keyEventType == KeyEventBundle.eKeyEventType.LOW_BATTERY
				|| keyEventType == KeyEventBundle.eKeyEventType.EMPTY_BATTERY){
			return true;
		}else{
			return false;
		}
		
	}


	@Override
	protected void onResultBundle(ResultBundle bundle) {
		super.onResultBundle(bundle);
		// A missing request code reads -1, which falls to the default case and only restores
		// focus.
		int requestCode = bundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE", -1);
		LogUtil.info(LOGD, "onResultBundle() requestCode : " + requestCode);
		switch (requestCode) {
		case POPUP_CHILD_LIMIT_REFLASH:
			// set delayed finish
			mHandler.sendEmptyMessageDelayed(MSG_HANDLER_PAGE_FINISH, TIME_DELAYED_PAGE_FINISH); // 10sec
			break;
		default:
			break;
		}
		// Focus returns to the home button after any popup result.
		requestLastFocusView();
	}

	@Override
	public boolean isFullUi() {
		// Reports this screen to BaseFragment as a partial UI rather than a full one.
		return false;
	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	protected int getViewResourceID() {
		// Layout resource this fragment hands to BaseFragment; the view ids looked up in
		// initLayout come from it.
		return R.layout.f_light_home_basic;
	}

}
