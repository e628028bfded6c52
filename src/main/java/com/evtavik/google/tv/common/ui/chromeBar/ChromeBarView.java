/*
 * Lays out four ChromeBar dots in a horizontal row and fans every call out to them, so callers
 * drive the whole group as one indicator. Different weights give the bars different peak heights,
 * and their orders stagger the thinking fade. setLevel also delays the bars by different amounts,
 * so a level change ripples across the row. Type changes can be applied at once or after a short
 * delay that a later call cancels.
 */
package com.evtavik.google.tv.common.ui.chromeBar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtavik.google.tv.common.util.LogUtil;

public class ChromeBarView extends LinearLayout {

	private static final String TAG = "ChromeBarView";

	/**
	 * The Handler here is created in init and posts the staggered level updates and the delayed
	 * type change.
	 */
	private ChromeBar mChromeBar1;
	private ChromeBar mChromeBar2;
	private ChromeBar mChromeBar3;
	private ChromeBar mChromeBar4;
	private Handler mHandler;
	private Runnable mSetBarTypeRunnable;

	public void init() {
		setOrientation(LinearLayout.HORIZONTAL);

		mChromeBar1 = new ChromeBar(getContext());
		mChromeBar2 = new ChromeBar(getContext());
		mChromeBar3 = new ChromeBar(getContext());
		mChromeBar4 = new ChromeBar(getContext());

		mChromeBar1.setWeight(0.67f);
		mChromeBar1.setOrder(0);

		mChromeBar2.setWeight(0.5f);
		mChromeBar2.setOrder(1);

		mChromeBar3.setWeight(1.0f);
		mChromeBar3.setOrder(2);

		mChromeBar4.setWeight(0.67f);
		mChromeBar4.setOrder(3);

		// Each dot is 8 dp wide, converted with the system display density.
		int lCircleWidth = (int) (8.0f * Resources.getSystem()
				.getDisplayMetrics().density);
		int lMargin = (int) (10.0f * Resources.getSystem().getDisplayMetrics().density);

		LogUtil.debug(TAG, "circleWidth : "+lCircleWidth+" / margin : "+lMargin);
		
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(lCircleWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The 10 dp gap is split evenly, so each dot has 5 dp on each side. All four views share
		// this one LayoutParams instance.
		lParam.leftMargin = lParam.rightMargin = lMargin / 2;

		addView(mChromeBar1, lParam);
		addView(mChromeBar2, lParam);
		addView(mChromeBar3, lParam);
		addView(mChromeBar4, lParam);

		mHandler = new Handler();
	}

	public ChromeBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChromeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setLevel(int pLevel) {
		// The second bar reacts at once, the first and third after 120 ms, and the fourth after
		// 160 ms, which gives the ripple.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mChromeBar1.setLevel(pLevel);
				mChromeBar1.startAnimation();
				mChromeBar3.setLevel(pLevel);
				mChromeBar3.startAnimation();
			}
		}, 120);

		mChromeBar2.setLevel(pLevel);
		mChromeBar2.startAnimation();

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mChromeBar4.setLevel(pLevel);
				mChromeBar4.startAnimation();
			}
		}, 160);

	}

	public ChromeBar.ChromeBarType getBarType() {
		// All four bars always get the same type in setBarType, so the first one stands for the
		// group.
		return mChromeBar1.getBarType();
	}
	
	private void removeSetBarTypeRunnableIfNeeded() {
		if ( mSetBarTypeRunnable != null)
			mHandler.removeCallbacks(mSetBarTypeRunnable);	
		
		mSetBarTypeRunnable = null;
	}

	public void setBarType(ChromeBar.ChromeBarType pType) {
		// Any pending delayed type change is dropped first, so a direct call is not overwritten
		// 150 ms later.
		removeSetBarTypeRunnableIfNeeded();
		
		mChromeBar1.setBarType(pType);
		mChromeBar2.setBarType(pType);
		mChromeBar3.setBarType(pType);
		mChromeBar4.setBarType(pType);
		
		// Speaking and listening have no loop of their own; they animate only when setLevel starts
		// a pulse.
		if ( pType != ChromeBar.ChromeBarType.CBTSpeaking && pType != ChromeBar.ChromeBarType.CBTListening) {
			startAnimation();
		}
	}

	/**
	 * Applies the type after 150 ms. A newer call or a direct setBarType replaces it, so only the
	 * last request takes effect.
	 */
	public void setBarTypeAfterDelay(final ChromeBar.ChromeBarType pType) {
		removeSetBarTypeRunnableIfNeeded();
		
		mSetBarTypeRunnable = new Runnable() {

			@Override
			public void run() {
				setBarType(pType);
			}
		};
		
		mHandler.postDelayed(mSetBarTypeRunnable, 150);
	}

	public void startAnimation() {
		mChromeBar1.startAnimation();
		mChromeBar2.startAnimation();
		mChromeBar3.startAnimation();
		mChromeBar4.startAnimation();
	}

	public void stopAnimation() {
		mChromeBar1.stopAnimation();
		mChromeBar2.stopAnimation();
		mChromeBar3.stopAnimation();
		mChromeBar4.stopAnimation();
	}
}
