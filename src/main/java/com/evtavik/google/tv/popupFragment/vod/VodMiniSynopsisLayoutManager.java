/*
 * Makes smooth scrolls in a RecyclerView run at a density-scaled fixed speed and stop with the
 * target item aligned to the start edge. Each smoothScrollToPosition call builds a new
 * LinearSmoothScroller. Its overrides supply the scroll direction, the time per pixel and the
 * start alignment, and the scroller is then handed to startSmoothScroll.
 */
package com.evtavik.google.tv.popupFragment.vod;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class VodMiniSynopsisLayoutManager extends LinearLayoutManager {
	/**
	 * Milliseconds to scroll one inch, so a smaller value scrolls faster. At 320 dpi one pixel
	 * takes 35 / 320, about 0.11 ms.
	 */
	private static final float MILLISECONDS_PER_INCH = 35f;
	private Context mContext;

	public VodMiniSynopsisLayoutManager(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
			final int position) {

		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return VodMiniSynopsisLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}

			//This controls the scroll speed
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
			}

			//Always aligns the target view to the start
			@Override
			public int calculateDxToMakeVisible(View view, int snapPreference) {
				return super.calculateDxToMakeVisible(view, -1);
			}
		};

		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
