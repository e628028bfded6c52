/*
 * Keeps focus moves inside one settings pane and records in mHasFocus whether focus is currently
 * inside it. When a child first takes focus, requestChildFocus calls onFocusIn, which notifies the
 * listener and then sets the flag. When a left move finds no child and the listener supplies a
 * view outside the pane, focusSearch calls onFocusOut, which clears the flag and notifies. While
 * the flag is false, focus requests on the layout are not passed down to its children. Both
 * notifiers return early without touching the flag if no listener is set.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.common.util.LogUtil;

public class SingleSettingContentLayout extends RelativeLayout {
    private static final String LOGD    = "SingleSettingContentLayout";
    /**
     * True from onFocusIn until onFocusOut, and also settable through setHasFocus; it alone
     * decides what onRequestFocusInDescendants reports.
     */
    private boolean             mHasFocus= false;
    private FocusLayoutListener mFocusLayoutListener;

    /**
     * Lets the owner react to focus entering or leaving the pane and supply the view that takes
     * focus when the user moves left past the pane's leftmost reachable child.
     */
    public interface FocusLayoutListener{
        void onFocusIn();
        void onFocusOut();
        View getParentDefaultFocusView();
    }


    public SingleSettingContentLayout(Context context) {
        super(context);
    }

    public SingleSettingContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSettingContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFocusLayoutListener(FocusLayoutListener focusLayoutListener) {
        mFocusLayoutListener = focusLayoutListener;
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        LogUtil.debug(LOGD, "focusSearch() hasCurrentFocus : " + hasFocus() );

        // Searching with this layout as the root limits results to its own descendants, so focus
        // never moves to a neighbouring pane by geometry; null means no child lies in that
        // direction.
        View focusFinderNextFocusView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        LogUtil.debug(LOGD, "focusSearch() before FocusFinderNextFocusView : " + focusFinderNextFocusView);
        if(focusFinderNextFocusView == null) {
            // Only a left move with no target can leave the pane; every other direction returns
            // null here, so focus does not move.
            if(direction == View.FOCUS_LEFT) {
                if(mFocusLayoutListener != null) {
                    focusFinderNextFocusView = mFocusLayoutListener.getParentDefaultFocusView();
                    LogUtil.debug(LOGD, "focusSearch() mFocusLayoutListener.getDefaultFocusView : " + focusFinderNextFocusView);
                    // The flag is cleared only when a target exists, so a null default view leaves
                    // the pane still counted as focused.
                    if(focusFinderNextFocusView != null) {
                        onFocusOut();
                    }
                }
            }
        }

        LogUtil.debug(LOGD, "focusSearch() after focusFinderNextFocusView : " + focusFinderNextFocusView);
        return focusFinderNextFocusView;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        LogUtil.debug(LOGD, "requestFocus() result : " + result);
        return result;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        LogUtil.debug(LOGD, "onRequestFocusInDescendants() mHasFocus : " + mHasFocus);
        // No child is asked to take focus here; the result is just the flag, so with mHasFocus
        // false the request reports that no descendant took focus.
        return mHasFocus;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        LogUtil.debug(LOGD, "requestChildFocus() child : " + child + ", focused : " + focused);
        LogUtil.debug(LOGD, "requestChildFocus() mHasFocus : " + mHasFocus);
        // Only the first child focus after entry notifies the listener; moves between children
        // while the flag is true stay silent.
        if(!mHasFocus) {
            onFocusIn();
        }
    }

    public void setHasFocus(boolean hasFocus) {
        // The log shows the value before it is overwritten.
        LogUtil.debug(LOGD, "setHasFocus() mHasFocus : " + mHasFocus);
        mHasFocus = hasFocus;
    }

    public void onFocusOut() {
        LogUtil.info(LOGD, "onFocusOut() called");
        if(mFocusLayoutListener == null) {
            LogUtil.error(LOGD, "onFocusOut() mFocusLayoutListener is null");
            return;
        }
        mHasFocus = false;
        mFocusLayoutListener.onFocusOut();
    }

    public void onFocusIn() {
        LogUtil.info(LOGD, "onFocusIn() called");
        if(mFocusLayoutListener == null) {
            LogUtil.error(LOGD, "onFocusIn() mFocusLayoutListener is null");
            return;
        }
        // The flag is set only after the listener returns, so a focus request on this layout made
        // inside onFocusIn still gets false from onRequestFocusInDescendants.
        mFocusLayoutListener.onFocusIn();
        mHasFocus = true;
    }



}
