/*
 * Turns remote-control key presses on items of the TV app screen's nested lists into focus moves
 * and scrolls on the outer block list. onKey reads two integer tags from the focused view, its
 * position and block type, and hands off to a handler for each direction. That handler may scroll
 * the outer RecyclerView by a fixed 82 dp row step, move focus to another block, or open a sort
 * popup. When a focus target has no bound holder yet, mHandler keeps retrying, while
 * mScrollHandler clears the short-lived isScrolling flag that throttles moves. mTargetBlockHolder
 * and mWillFocusPos are shared by these paths, and init must run before any arrow or option key
 * arrives.
 */
package com.evtavik.google.tv.fullFragment.tvapp;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkMode;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBlockAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.main.MainActivity;

public class TvAppKeyListener implements View.OnKeyListener {

    private static final String LOGD = "TvAppKeyListener";

    /**
     * Delays are in milliseconds: a missing item holder is checked again every 50 ms, descendant
     * focus stays blocked for 300 ms after a block jump, and isScrolling clears 100 ms after a
     * move.
     */
    private static final int DELAY_REQUEST_FOCUS = 50;
    private static final int TIMEOUT_REQUEST_FOCUS = 3000;
    private static final int DELAY_RELEASE_FOCUS_BLOCK = 300;
    private static final int DELAY_RESET_SCROLL_FLAG = 100;

    /**
     * Codes 1 to 3 are handled by mHandler and code 100 by mScrollHandler.
     */
    private static final int MSG_REQUEST_FOCUS_CHECK = 1;
    private static final int MSG_REQUEST_FOCUS_STOP = 2;

    private static final int MSG_RELEASE_FOCUS_BLOCK = 3;

    private static final int MSG_RESET_SCROLL_FLAG = 100;
    private static final int MSG_POSSIBLE_SCROLL_FLAG = 101;

    private MainActivity mActivity;
    private TvAppFragment mFragment;
    private RecyclerView mBlockRecyclerView;
    private LinearLayoutManager mBlockLayoutManager;
    private TvAppBlockAdapter mBlockAdapter;
    private BaseBlockHolder mTargetBlockHolder;
    /**
     * Holds an item position inside mTargetBlockHolder when requestItemFocus sets it, but a block
     * position in the outer list when requestBlockFocus sets it.
     */
    private int mWillFocusPos = 0;

    /**
     * Only decides whether back-style keys close the current fragment here.
     */
    private boolean mIsNetworkError;

    /**
     * Set true by a move and cleared 100 ms later, so held keys drive requestBlockFocus or
     * requestItemScroll at most once per 100 ms.
     */
    private boolean isScrolling;
    private boolean isPossibleScroll;

    public TvAppKeyListener(MainActivity activity, TvAppFragment fragment, RecyclerView blockRecyclerView, boolean isNetworkError) {
        mActivity = activity;
        mFragment = fragment;
        mBlockRecyclerView = blockRecyclerView;
        mIsNetworkError = isNetworkError;
    }

    /**
     * Both casts require the RecyclerView to already have a LinearLayoutManager and a
     * TvAppBlockAdapter, and the arrow handlers use the adapter without a null check.
     */
    public void init() {
        mBlockLayoutManager = (LinearLayoutManager) mBlockRecyclerView.getLayoutManager();
        mBlockAdapter = (TvAppBlockAdapter) mBlockRecyclerView.getAdapter();
    }

    @Override
    public boolean onKey(View view, final int keyCode, KeyEvent event) {

        LogUtil.debug(LOGD, "onKey() keyCode : " + keyCode + ", action :" + event.getAction());

        // Key-up events fall through and return false, so only presses act.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Every view using this listener must carry both integer tags, because unboxing a
            // missing tag throws a NullPointerException.
            int pos = (int) view.getTag(R.attr.key_tv_app_pos);
            int type = (int) view.getTag(R.attr.key_tv_app_type);

            LogUtil.debug(LOGD, "onKey() pos : " + pos + ", type :" + type + " , obj : " + view.getTag());

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK : {
                    if (mIsNetworkError) {
                        return onBackKey();
                    }
                    return false;
                }
                // Key code 10385 is treated the same as KEYCODE_BACK.
                case 10385 : {
                    if (mIsNetworkError) {
                        return onBackKey();
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    return onLeftKey(view, type, pos);
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    return onRightKey(view, type, pos);
                case KeyEvent.KEYCODE_DPAD_UP :
                    return onUpKey(view, type, pos);
                case KeyEvent.KEYCODE_DPAD_DOWN :
                    return onDownKey(view, type, pos);

                // Fast-forward and key code 10393 both lead to the option action.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD :
                case 10393 :
                    return onOptionKey(view, type, pos);
            }
        }
        return false;
    }

    /**
     * Asks whatever fragment is currently shown to finish and consumes the key, or leaves it
     * unhandled when there is none.
     */
    private boolean onBackKey() {
        BaseFragment baseFragment = mActivity.getCurrentFragment();

        LogUtil.debug(LOGD, "onBackKey() fragment: " + baseFragment + ", TvAppFragment.class: " + TvAppFragment.class);
        if (baseFragment != null) {
            baseFragment.onFinish();
            return true;
        }
        return false;
    }

    private boolean onLeftKey(View view, int type, int position) {
        switch (type) {
            case 0 : {
                return false;
            }
            // Types 1, 2 and 3 have empty cases and fall through to the type-4 code, which looks
            // up the block for the item's own type.
            case 1 : {

            }
            case 2 : {

            }
            case 3 : {

            }
            case 4 : {
                int blockPos = mBlockAdapter.getPositionForType(type);
                BaseBlockHolder blockHolder = (BaseBlockHolder) mBlockRecyclerView.findViewHolderForAdapterPosition(blockPos);
                if (blockHolder.getLayoutManager() == null) {
                    LogUtil.debug(LOGD, "onLeftKey() layoutManager is null");
                    return true;
                }

                int focusPos = position - 1;
                if (focusPos < 0) {
                    LogUtil.debug(LOGD, "onLeftKey() current position is 0. do nothing");
                    return true;
                }

                // For type 3 (7 per row), position 7 gives 7 % 7 == 0, the first column, so the
                // list scrolls up 82 dp and item 6, the end of the row above, gets focus. Other
                // positions break and return false, leaving the move to default focus search.
                if (position % getSpanCount(type) == 0) {
                    mBlockRecyclerView.smoothScrollBy(0, -AndroidUtil.changeDP2Pixel(82));
                    requestItemFocus(blockHolder, focusPos);
                    return true;
                }
                break;
            }
            default : {
                return true;
            }
        }
        return false;
    }
    private boolean onRightKey(View view, int type, int position) {
        switch (type) {
            case 0 : {
                return false;
            }
            case 1 : {

            }
            case 2 : {

            }
            case 3 : {

            }
            case 4 : {
                int blockPos = mBlockAdapter.getPositionForType(type);
                BaseBlockHolder blockHolder = (BaseBlockHolder) mBlockRecyclerView.findViewHolderForAdapterPosition(blockPos);
                if (blockHolder.getLayoutManager() == null) {
                    LogUtil.debug(LOGD, "onRightKey() layoutManager is null");
                    return true;
                }

                int focusPos = position + 1;
                // With 20 items, position 19 gives focusPos 20 > 19, so the key is consumed
                // without moving.
                if (focusPos > blockHolder.getAdapter().getItemCount() - 1) {
                    LogUtil.debug(LOGD, "onRightKey() current position is last. do nothing");
                    return true;
                }

                // For type 3, position 13 gives 13 % 7 == 6, the last column, so the list scrolls
                // down 82 dp and item 14, the start of the next row, gets focus.
                if (position % getSpanCount(type) == 6) {
                    mBlockRecyclerView.smoothScrollBy(0, AndroidUtil.changeDP2Pixel(82));
                    requestItemFocus(blockHolder, focusPos);
                    return true;
                }
                break;
            }
            default : {
                return true;
            }
        }
        return false;
    }

    /**
     * Types 2 and 4 consume the key without moving, and unlisted types return false for default
     * handling.
     */
    private boolean onDownKey(View view, int type, int position) {
        switch (type) {
            case 2 : {
                break;
            }
            case 3 : {
                int total = mBlockAdapter.getListSizeForType(3);
                int totalColumnPosition = 0;
                // Finds the index of the last row of a 7-wide grid: with 14 items, 14 % 7 == 0
                // gives row 1, and with 15 items, 15 / 7 gives row 2.
                if (total % 7 == 0) {
                    totalColumnPosition = (total / 7) - 1;
                } else {
                    totalColumnPosition = total / 7;
                }

                int columnPosition = position / 7;
                LogUtil.debug(LOGD, "onDownKey() columnPosition: " + columnPosition + ", total: " + total + ", totalColumnPosition: " + totalColumnPosition);
                // Position 9 is in row 1. With 14 items that is the last row, so focus jumps to
                // the type-4 block. With 15 items it scrolls 82 dp and moves focus down within the
                // grid.
                if (columnPosition == totalColumnPosition) {
                    requestBlockFocus(view, mBlockAdapter.getPositionForType(4), View.FOCUS_DOWN, 0, false);
                    break;
                } else {
                    requestItemScroll(view, View.FOCUS_DOWN, AndroidUtil.changeDP2Pixel(82));
                }
                break;
            }
            case 4 : {
                break;
            }
            default : {
                return false;
            }
        }
        return true;
    }
    /**
     * Type 0 swallows the key. In the type-3 grid, the top row hands focus to the type-2 block,
     * and lower rows scroll up 82 dp and move focus up.
     */
    private boolean onUpKey(View view, int type, int position) {
        switch (type) {
            case 0 : {
                break;
            }
            case 3 : {
                int columnPosition = position / 7;
                LogUtil.debug(LOGD, "onUpKey() columnPosition: " + columnPosition);
                if (columnPosition == 0) {
                    requestBlockFocus(view, mBlockAdapter.getPositionForType(2), View.FOCUS_UP, 0, true);
                    break;
                } else {
                    requestItemScroll(view, View.FOCUS_UP, -AndroidUtil.changeDP2Pixel(82));
                }
                break;
            }
            default : {
                return false;
            }
        }
        return true;
    }

    private boolean onOptionKey(View view, int type, int position) {
        switch (type) {
            case 0 : {
                break;
            }
            case 1 : {
                break;
            }
            case 2 : {
                break;
            }
            case 3 : {
                // Opens the sort setting popup with a dimmed background. Returning false still
                // leaves the key unconsumed.
                TransitionBundle tb = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TV_APP_SORT_SETTING);
                tb.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                mActivity.processBundle(tb);
                return false;
            }
            case 4 : {
                break;
            }
            default : {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the target so the MSG_REQUEST_FOCUS_CHECK poll can call back in with the same block
     * and position after the outer list lays out more holders.
     */
    private void requestItemFocus(BaseBlockHolder blockHolder, int focusPos) {
        mTargetBlockHolder = blockHolder;
        mWillFocusPos = focusPos;
        BaseItemHolder targetItemHolder = (BaseItemHolder) mTargetBlockHolder.getRecyclerView().findViewHolderForAdapterPosition(mWillFocusPos);
        LogUtil.debug(LOGD, "requestItemFocus() targetHolder : " + targetItemHolder);
        if (targetItemHolder != null) {
            // Restores descendant focus first, since an earlier miss may have blocked it, which
            // would make requestFocus on the item fail.
            mBlockRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            targetItemHolder.itemView.requestFocus();
            // A successful focus cancels the pending timeout, so it cannot later clear checks
            // queued by a new request.
            mHandler.removeMessages(MSG_REQUEST_FOCUS_STOP);
        } else {
            //view holder가 생성되어 있지 않으면 child의 fragment focus 방지. 상위 레벨에서 focus 잡고 진행.
            mBlockRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_CHECK, DELAY_REQUEST_FOCUS);
            // Each failed poll also posts a stop message, so polling ends 3000 ms after the last
            // miss. Stop clears pending checks and restores descendant focus on the block list.
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_STOP, TIMEOUT_REQUEST_FOCUS);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this listener, so
     * all retries run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_FOCUS_CHECK : {
                    LogUtil.debug(LOGD, "mHandler() MSG_REQUEST_FOCUS_CHECK");
                    requestItemFocus(mTargetBlockHolder, mWillFocusPos);
                    break;
                }
                case MSG_REQUEST_FOCUS_STOP : {
                    LogUtil.debug(LOGD, "mHandler() MSG_REQUEST_FOCUS_STOP");
                    mHandler.removeMessages(MSG_REQUEST_FOCUS_CHECK);
                    mBlockRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    break;
                }
                // Ends the 300 ms focus block that requestBlockFocus starts while its scroll runs.
                case MSG_RELEASE_FOCUS_BLOCK : {
                    LogUtil.debug(LOGD, "mHandler() MSG_RELEASE_FOCUS_BLOCK");
                    mBlockRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    break;
                }
            }
        }
    };

    private Handler mScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_SCROLL_FLAG : {
                    isScrolling = false;
                    break;
                }
            }
        }
    };

    private void requestBlockFocus(View view, int blockPosition, int direction, int addHeight, boolean needFocusItem) {
        // Drops the request while a move from the last 100 ms is still marked as running.
        if (isScrolling) {
            LogUtil.debug(LOGD, "requestBlockFocus() isScrolling : " + isScrolling);
            return;
        }

        isScrolling = true;
        mScrollHandler.sendEmptyMessageDelayed(MSG_RESET_SCROLL_FLAG, DELAY_RESET_SCROLL_FLAG);
        // Overwrites the shared target fields, so a pending item-focus poll would afterwards retry
        // with this block holder and position.
        mWillFocusPos = blockPosition;
        mTargetBlockHolder = (BaseBlockHolder)mBlockRecyclerView.findViewHolderForAdapterPosition(mWillFocusPos);
        LogUtil.debug(LOGD, "requestBlockFocus() mTargetBlockHolder : " + mTargetBlockHolder);
        if (mTargetBlockHolder != null) {
            View targetView = view.focusSearch(direction);
            LogUtil.debug(LOGD, "requestBlockFocus() targetView: " + targetView);
            // Focus moves only when the default search finds a DarkMode view. Otherwise nothing
            // scrolls, but isScrolling still stays set until its reset.
            if (targetView != null && targetView instanceof DarkMode) {
                targetView.requestFocus();
                // Scrolling by the block's current top offset, plus addHeight, brings that block's
                // top to the list's top edge. A block at 640 px with addHeight 0 scrolls by 640.
                int scrollValue = mTargetBlockHolder.itemView.getTop() + addHeight;
                mBlockRecyclerView.smoothScrollBy(0, scrollValue);
                mBlockRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                // 스크롤 중에는 child focus를 막고, 일정 시간 후 해제
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE_FOCUS_BLOCK, DELAY_RELEASE_FOCUS_BLOCK);

                LogUtil.debug(LOGD, "requestBlockFocus() finish scroll");
            } else {
                LogUtil.debug(LOGD, "requestBlockFocus() targetView is null or targetView is not DarkMode");
            }
        }
    }
    private void requestItemScroll(View view, int direction, int addHeight) {
        if (isScrolling) {
            LogUtil.debug(LOGD, "requestItemScroll() isScrolling : " + isScrolling);
            return;
        }
        isScrolling = true;
        mScrollHandler.sendEmptyMessageDelayed(MSG_RESET_SCROLL_FLAG, DELAY_RESET_SCROLL_FLAG);

        View targetView = view.focusSearch(direction);
        LogUtil.debug(LOGD,"requestItemScroll() targetView: " + targetView);
        if (targetView != null && targetView instanceof DarkMode) {
            // Scrolls the outer list one row step and then focuses the view that the default
            // search in that direction found.
            mBlockRecyclerView.smoothScrollBy(0, addHeight);
            targetView.requestFocus();

            LogUtil.debug(LOGD, "requestItemScroll() finish scroll");
        } else {
            LogUtil.debug(LOGD, "requestItemScroll() targetView is null");
        }
    }

    /**
     * Only type 3 is treated as a 7-column grid. Every other type counts as one item per row.
     */
    private int getSpanCount(int type) {
        int spanCount = 1;
        switch (type) {
            case 3 : {
                spanCount = 7;
                break;
            }
        }
        return spanCount;
    }
}
