/*
 * Draws a sweeping light across a focused ViewGroup. The single enum instance owns one
 * LightningLayout holding one LightningView, so at most one target shows the effect at a time.
 * requestStart posts a delayed message. When the message fires, start stops the effect if the
 * target has lost focus; otherwise it moves the layout into the target and runs a repeating
 * horizontal translation. requestStop detaches the layout and clears the animation.
 */
package com.evtavik.google.tv.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

public enum LightningHelper {

	INSTANCE;
	private static final String LOGD = "LightningHelper";
	
	private LightningView mLightningView;
	private LightningLayout mLightningLayout;
	private TranslateAnimation mLightningAnimation;
	
	private final long LIGHTNING_ANIMATION_DURATION = 1000;
	private final int REQUEST_START = 0;
	private final int REQUEST_SOMETHING = 1;
	private int prevWidth = 0;
	private int prevHeight = 0;
	
	/**
	 * Runs when INSTANCE is first used, so the context from STBGlobal must already be available at
	 * that point.
	 */
	private LightningHelper () {
		
		Context context = STBGlobal.getInstance();
		mLightningView = new LightningView(context);
		mLightningLayout = new LightningLayout(context, mLightningView);
		
		mLightningLayout.setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void start (ViewGroup targetView) {
		
		if (!targetView.isFocused()) {
			requestStop (targetView);
			return;
		}
		
		int width = targetView.getWidth();
		int height = targetView.getHeight();
		// The target's tag must be null or a ViewGroup. Its scale is copied so the light matches a
		// scaled target. The clip rectangle keeps the light within the target's unscaled width and
		// height.
		ViewGroup bubbleView = (ViewGroup) targetView.getTag();
		
		if (bubbleView != null) {
			mLightningLayout.setScaleX(bubbleView.getScaleX());
			mLightningLayout.setScaleY(bubbleView.getScaleY());
			mLightningLayout.setClipBounds(new Rect(0, 0, width, height));
		}
		addView (targetView, width, height);
		mLightningView.startAnimation(getAnimation(width, height));
	}
	
	public void requestStart (ViewGroup targetView) {
		Message msg = new Message();
		msg.obj = targetView;
		msg.what = REQUEST_START;
		delayStartHandler.removeMessages(REQUEST_START);
		// Any earlier pending start is dropped first. During rapid focus changes, only the last
		// target requested within 300 ms starts.
		delayStartHandler.sendMessageDelayed(msg, 300);
	}
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * initializes INSTANCE.
	 */
	private Handler delayStartHandler = new Handler () {
		
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
			LogUtil.debug(LOGD, "delayStartHandler | " + msg.what);
			switch (msg.what) {
				case REQUEST_START:
					start ((ViewGroup)msg.obj);
					break;
			}
		}
	};
	
	public void requestStop (ViewGroup targetView) {
		
		if (targetView == null) return;
		
		// Acts only if this target currently holds the layout. Otherwise a stop for an old target
		// leaves the effect on the current one.
		if (targetView.indexOfChild(mLightningLayout) != -1) {
			targetView.removeView(mLightningLayout);
			mLightningView.clearAnimation();
		}
	}
	
	private void addView (ViewGroup targetView, int width, int height) {
		
		// A view can have only one parent, so the shared layout is removed from any previous
		// target before being added here.
		ViewGroup parent = (ViewGroup) mLightningLayout.getParent();
		if (parent != null) {
			parent.removeView(mLightningLayout);
			LogUtil.debug(LOGD, "start | removeView");
		}
		
		targetView.addView (mLightningLayout,  new RelativeLayout.LayoutParams (width, height));
	}
	
	private TranslateAnimation getAnimation (int width, int height) {
		// The animation is rebuilt only when the size changes or none exists yet; prevWidth and
		// prevHeight start at 0. For width 200, the view slides from x -200 to x 200 every 1000 ms
		// and repeats without end.
		if (width != prevWidth || height != prevHeight || mLightningAnimation == null) {
			LogUtil.debug(LOGD, "start | Reset Animation");
			mLightningView.clearAnimation();

			mLightningAnimation = new TranslateAnimation(-width, width, 0, 0);
			mLightningAnimation.setRepeatMode(Animation.RESTART);
			mLightningAnimation.setRepeatCount(Animation.INFINITE);
			mLightningAnimation.setDuration(LIGHTNING_ANIMATION_DURATION);
			
			prevWidth = width;
			prevHeight = height;
		}
		return mLightningAnimation;
	}
	
	private class LightningLayout extends RelativeLayout {

		public LightningLayout(Context context, View lightningView) {
			super(context);
			addView(lightningView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		@Override
		public void setBackground(Drawable background) {
			// Null backgrounds are ignored, so the transparent colour set in the constructor
			// stays.
			if (background != null) {
				super.setBackground(background);
			}
		}
		
		@Override
		public void removeAllViews() {
		}
	}
	
	private class LightningView extends View {
		Context mContext;
		
		public LightningView(Context context) {
			super(context);
			mContext = context;

			Res.setBackground(this, Res.drawable.test_light);
		}

		@Override
		public void setBackground(Drawable background) {
			// Ignoring null keeps the drawable set in the constructor from being cleared.
			if (background != null) {
				super.setBackground(background);
			}
		}

		@Override
		public void setAnimation(Animation animation) {
			// Null animations are ignored. Stopping relies on clearAnimation in requestStop and
			// getAnimation instead.
			if (animation != null) {
				super.setAnimation(animation);
			}
		}
	}
}
