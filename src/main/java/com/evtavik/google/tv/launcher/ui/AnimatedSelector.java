/*
 * Stands in as a grid's selector drawable but never paints. Each time the grid gives it new
 * bounds, it moves and resizes a separate selector view to cover that cell. onBoundsChange records
 * the cell and sizes the view's layout params to it. It then translates the view by the cell's
 * position plus the offsets, less the view's own layout position. The move slides over
 * MOVE_DURATION_MS only when a previous cell exists and the view is already showing. Offsets are
 * read at placement time, so they must be set before the bounds change they apply to.
 */
package com.evtavik.google.tv.launcher.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;

/**
 * Selector of a grid that moves a separate selector view over the selected cell instead of drawing
 * itself. The grid sets the selector's bounds to the selected cell; the view is moved there,
 * shifted by the grid's position in the parent (setLeftOffset, setTopOffset), and animated from
 * the previous cell.
 */
public class AnimatedSelector extends DrawableWrapper {
    private static final long MOVE_DURATION_MS = 150;

    private final View mSelectorView;
    private int mLeftOffset;
    private int mTopOffset;
    /**
     * The last non-empty cell bounds; ensureViewVisible uses them to put the view back, and
     * onBoundsChange uses them to decide whether there is a previous cell to animate from.
     */
    private final Rect mLastBounds = new Rect();

    public AnimatedSelector(View selectorView, Drawable drawable) {
        super(drawable);
        mSelectorView = selectorView;
    }

    public void setLeftOffset(int leftOffset) {
        mLeftOffset = leftOffset;
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    /**
     * Shows the selector view over the last selected cell.
     */
    public void ensureViewVisible() {
        if (mSelectorView == null) {
            return;
        }
        // With no cell recorded yet, the view is only made visible and keeps whatever translation
        // it had.
        if (!mLastBounds.isEmpty()) {
            place(mLastBounds, false);
        }
        mSelectorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the selector view, as when the grid loses focus.
     */
    public void hideView() {
        if (mSelectorView != null) {
            mSelectorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        // the selector view is drawn in place of this drawable
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds are ignored so a cleared selection keeps the last cell and does not shrink
        // the view to zero size.
        if (mSelectorView == null || bounds.isEmpty()) {
            return;
        }
        // The first placement, and any placement while the view is hidden, jumps straight to the
        // cell, because there is no visible start point to slide from.
        boolean animate = !mLastBounds.isEmpty() && mSelectorView.getVisibility() == View.VISIBLE;
        mLastBounds.set(bounds);
        place(bounds, animate);
        mSelectorView.setVisibility(View.VISIBLE);
    }

    private void place(Rect bounds, boolean animate) {
        android.view.ViewGroup.LayoutParams lp = mSelectorView.getLayoutParams();
        // Layout params are only written when the size changes, which avoids a layout pass on
        // moves between cells of equal size.
        if (lp != null && (lp.width != bounds.width() || lp.height != bounds.height())) {
            lp.width = bounds.width();
            lp.height = bounds.height();
            mSelectorView.setLayoutParams(lp);
        }
        // Translation is relative to the view's laid-out left, so for cell left 100, offset 20 and
        // view left 0, x = 120.
        float x = bounds.left + mLeftOffset - mSelectorView.getLeft();
        float y = bounds.top + mTopOffset - mSelectorView.getTop();
        if (animate) {
            mSelectorView.animate().translationX(x).translationY(y).setDuration(MOVE_DURATION_MS).start();
        } else {
            mSelectorView.setTranslationX(x);
            mSelectorView.setTranslationY(y);
        }
    }
}
