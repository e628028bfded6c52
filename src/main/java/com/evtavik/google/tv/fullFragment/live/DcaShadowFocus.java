/*
 * A view that, once focused, draws a shadow image around its own area and grows slightly over a
 * short animation. The constructor works out the target X and Y scales from the size it is given,
 * then init builds the drawing rectangles, loads the image and creates the animator. setFocus sets
 * the flag that onDraw checks, asks for a redraw, and starts the animation only when focus is
 * gained. Losing focus hides the shadow but leaves the scale as it is.
 */
package com.evtavik.google.tv.fullFragment.live;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class DcaShadowFocus extends View {
	private static final String LOGD = "DcaShadowFocus";
	
	private Context mContext;

	//Draw
	private Rect mFocBackgroundRect;
	private Rect mFocShadowRect;
	private Drawable mFocDrawable;
	private ValueAnimator mValueAnimator;
	
	private final float DEFAULT_SCALE = 1.0f;
	private final long ANIMATION_DURATION = 200;

	private boolean mIsFocus = false;


	//Each Scale X, Y
	private final float SCALE_X;
	private final float SCALE_Y;
	private final float SCALE_DELTA_X;
	private final float SCALE_DELTA_Y;
	
	public DcaShadowFocus(Context context, float width, float height) {
		super(context);

		// A zero width would divide by zero, so the scale stays at 1.0 and the view never grows in
		// that direction.
		if(width != 0){
			// The view grows by a fixed 15 pixels in width; for example, width 150 gives
			// (150+15)/150 = 1.1.
			SCALE_X = (width+15)/width;
		}else{
			SCALE_X = DEFAULT_SCALE;
		}

		if(height != 0){
			// Height grows by a fixed 5 pixels; for example, height 100 gives 105/100 = 1.05.
			SCALE_Y = (height+5)/height;
		}else{
			SCALE_Y = DEFAULT_SCALE;
		}

		SCALE_DELTA_X = SCALE_X - DEFAULT_SCALE;
		SCALE_DELTA_Y = SCALE_Y - DEFAULT_SCALE;
		
		init(context, width, height);
	}
	
	
	private void init(Context context, float width, float height){
		mContext = context;
				
		int iWidth = (int)width;
		int iHeight = (int)height;
		
		mFocBackgroundRect = new Rect(0, 0, iWidth, iHeight);
		// The shadow extends 40 pixels past each side and 60 pixels past the top and bottom of the
		// view's own rectangle.
		mFocShadowRect = new Rect(-40, -60, iWidth+40, iHeight+60);

		try {
			mFocDrawable = FileManager.getInstance().getDrawable(context, Res.drawable.bg_dca_foc_2);
		} catch(Exception e) {
			LogUtil.info(LOGD, "error getDrawable(R.drawable.bg_dca_foc_2)");
		}
		// If loading failed, the drawable stays null and onDraw draws nothing even when focused.
		if (mFocDrawable != null) {
			mFocDrawable.setBounds(mFocShadowRect);
		}

		setAnimation();
	}

	private void setAnimation() {
		mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
		mValueAnimator.setDuration(ANIMATION_DURATION);
		mValueAnimator.addUpdateListener(animation -> {
			final float progress = (float) animation.getAnimatedValue();
			// Progress runs from 0 to 1 over 200 ms; with a delta of 0.1, a progress of 0.5 gives
			// a scale of 1.05.
			final float scaleFactorX = DEFAULT_SCALE + (progress * SCALE_DELTA_X);
			final float scaleFactorY = DEFAULT_SCALE + (progress * SCALE_DELTA_Y);

			setScaleX(scaleFactorX);
			setScaleY(scaleFactorY);
		});
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(mIsFocus) {
			if(mFocDrawable != null) {
				mFocDrawable.draw(canvas);
			}
		}
	}
	
	public void setFocus(boolean isFocus) {
		mIsFocus = isFocus;

		invalidate();

		if(isFocus) {
			if(mValueAnimator != null) {
				mValueAnimator.start();
			}
		}
	}
}
