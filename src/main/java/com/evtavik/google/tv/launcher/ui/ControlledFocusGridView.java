/*
 * Extends GridView so it selects item 0 once the adapter reports items but no children are visible
 * yet. When the grid gains focus from the left or right, it also drops the previously focused
 * rectangle. Every constructor installs the scroll listener, so calling setOnScrollListener
 * anywhere else would replace it and lose the first-item selection.
 */
package com.evtavik.google.tv.launcher.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public final class ControlledFocusGridView extends GridView {
    @SuppressWarnings("unused")
    public ControlledFocusGridView(Context ctx) {
        super(ctx);
        registerScrollListener();
    }

    @SuppressWarnings("unused")
    public ControlledFocusGridView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        registerScrollListener();
    }

    @SuppressWarnings("unused")
    public ControlledFocusGridView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        registerScrollListener();
    }

    private void registerScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A nonzero total with zero visible items happens before any child is laid out, so
                // selection is forced to the first item at that point.
                if (totalItemCount != 0 && visibleItemCount == 0) {       // Initialising, select first item
                    setSelection(0);
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // For horizontal focus entry the rect is replaced with null, so GridView does not move the
        // selection to the child nearest the old focus. The grid keeps its current selection
        // instead. Other directions, and focus loss, pass the rect through unchanged.
        super.onFocusChanged(gainFocus, direction, gainFocus && (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) ? null : previouslyFocusedRect);
    }
}
