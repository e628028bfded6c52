/*
 * Loading spinner that shows a drawable and rotates it around its centre. start creates the
 * rotation on first use, makes the view visible and starts it; a later start reuses and restarts
 * the same animation. stop cancels and drops the animation and hides the view with GONE, so the
 * next start builds a new one.
 */
package com.evtavik.google.tv.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class LoadingView extends View {
	private static final String LOGD = "LoadingView";
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init () {
		Res.setBackground(this, Res.drawable.img_loading_sequence_s);
	}
	
	public void start () {
		
		if (getAnimation() == null) {
			LogUtil.debug(LOGD, "start | makeAnimation");
			// A full turn every 1500 ms with a linear interpolator, pivoting at half the view's
			// width and height, repeating forever.
			RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
			animation.setDuration(1500);
			setAnimation(animation);
		}
		LogUtil.debug(LOGD, "start | Animation Start");
        setVisibility(View.VISIBLE);
		getAnimation().start();
	}
	
	public void stop () {

        if (getAnimation() != null) {
            LogUtil.debug(LOGD, "stop | Animation cancel");
            getAnimation().cancel();
            setAnimation(null);
        }
		setVisibility(View.GONE);
	}
}
