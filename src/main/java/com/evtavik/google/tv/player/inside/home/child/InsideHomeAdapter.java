/*
 * Shows a mixed list of inside-content entries in a RecyclerView. getItemViewType maps each
 * entry's class to a view-type constant, onCreateViewHolder turns that constant and the tab type
 * into one of four holder classes, and onBindViewHolder passes the raw entry to the holder's
 * onBindView. The caller's key and focus listeners go to every holder it creates. A one-shot focus
 * position set through setFocusPosition is used up by the next holder at that position that is
 * attached or recycled.
 */
package com.evtavik.google.tv.player.inside.home.child;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideBaseHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideDataHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideFrontHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideSceneHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideShoppingHolder;

import java.util.ArrayList;

public class InsideHomeAdapter extends RecyclerView.Adapter<InsideBaseHolder> {
    private final String LOGD = "InsideHomeAdapter";

    private static final int HOLDER_PERSON_ITEM = 0;
    private static final int HOLDER_EVENT_ITEM = 4;
    private static final int HOLDER_SCENE_ITEM = 2;
    private static final int HOLDER_FRONT_ITEM = 3;
    private static final int HOLDER_AI_SHOPPING_ITEM = 5;
    private static final int HOLDER_MUSIC_ITEM = 1;
    private static final int HOLDER_UNSUPPORTED_ITEM = 6;

    /**
     * Means there is no pending focus request. setFocusPosition clamps negative input to 0, so it
     * never stores this value.
     */
    private static final int FOCUS_POS_NONE = -5881;

    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusChangeListener = null;
    private ArrayList mList = null;
    private RecyclerView.LayoutManager mManager = null;
    private int mTabType = 0;
    private int mFocusPosition = FOCUS_POS_NONE;

    public InsideHomeAdapter(ArrayList list, View.OnKeyListener keyListener, View.OnFocusChangeListener focusChangeListener, RecyclerView.LayoutManager layoutManager, int tabType) {
        LogUtil.debug(LOGD, "InsideHomeAdapter() called.");
        this.mList = list;
        this.mOnKeyListener = keyListener;
        this.mOnFocusChangeListener = focusChangeListener;
        this.mManager = layoutManager;
        this.mTabType = tabType;
    }

    public void setFocusPosition(int position) {
        LogUtil.debug(LOGD, "setFocusPosition. focusPosition: " + position);
        mFocusPosition = position < 0 ? 0 : position;
    }

    /**
     * Runs on attach and on recycle. When the holder's adapter position equals the pending target,
     * its item view requests focus and the target is cleared even if the request fails, so each
     * setFocusPosition call leads to at most one request.
     */
    private void onFocusControl(InsideBaseHolder insideBaseHolder) {
        LogUtil.debug(LOGD, "onFocusControl() called.");
        int pos = insideBaseHolder.getAdapterPosition();
        LogUtil.debug(LOGD, "onFocusControl, mFocusPosition: " + mFocusPosition + ", holder pos: " + pos);
        if (mFocusPosition == pos) {
            boolean result = insideBaseHolder.itemView.requestFocus();
            LogUtil.debug(LOGD, "attached. result: " + result);
            mFocusPosition = FOCUS_POS_NONE;
        }
    }

    @NonNull
    @Override
    public InsideBaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LogUtil.debug(LOGD, "onCreateViewHolder(), viewType : " + type);
        // The shopping type gets InsideShoppingHolder only when mTabType is 3. Otherwise it falls
        // to InsideDataHolder, as the person, music, event and unsupported types do, so an
        // aiShoppingItem in tab 0 shows as a data card with its actor line.
        if (HOLDER_SCENE_ITEM == type) {
            return InsideSceneHolder.newInstance(viewGroup, this.mOnKeyListener, this.mOnFocusChangeListener);
        } else if (HOLDER_FRONT_ITEM == type) {
            return InsideFrontHolder.newInstance(viewGroup, this.mOnKeyListener, this.mOnFocusChangeListener);
        } else if (HOLDER_AI_SHOPPING_ITEM == type && 3 == mTabType) {
            return InsideShoppingHolder.newInstance(viewGroup, this.mOnKeyListener, this.mOnFocusChangeListener);
        } else {
            return InsideDataHolder.newInstance(viewGroup, this.mOnKeyListener, this.mOnFocusChangeListener, mTabType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull InsideBaseHolder viewHolder, int pos) {
        // A null entry is skipped and the holder keeps its previous views. Exceptions from
        // onBindView are caught and logged, so binding goes on for the other entries.
        Object obj = mList.get(pos);
        if (obj == null) {
            LogUtil.info(LOGD, "InsideHomeAdapter, onBindViewHolder obj is null");
            return;
        }

        try {
            viewHolder.onBindView(obj);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(LOGD, "InsideHomeAdapter, onBindViewHolder exception");
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // The first matching check wins; any other class, or null, yields HOLDER_UNSUPPORTED_ITEM.
        Object obj = mList.get(pos);
        if (obj instanceof InsideDataItem.PeopleScenesItem) {
            return HOLDER_PERSON_ITEM;
        } else if (obj instanceof InsideDataItem.MusicItem) {
            return HOLDER_MUSIC_ITEM;
        } else if (obj instanceof InsideDataItem.InsideSceneItem) {
            return HOLDER_SCENE_ITEM;
        } else if (obj instanceof InsideFrontItem) {
            return HOLDER_FRONT_ITEM;
        } else if (obj instanceof InsideDataItem.EventItem) {
            return HOLDER_EVENT_ITEM;
        } else if (obj instanceof InsideDataItem.aiShoppingItem) {
            return HOLDER_AI_SHOPPING_ITEM;
        } else {
            return HOLDER_UNSUPPORTED_ITEM;
        }
    }

    public int getItemCount() {
        return AndroidUtil.isListEmpty(mList) ? 0 : mList.size();
    }

    /**
     * Returns the backing list itself, so edits made through it need a notify call before they
     * show.
     */
    public ArrayList getList() {
        return this.mList;
    }

    @Override
    public void onViewRecycled(@NonNull InsideBaseHolder holder) {
        LogUtil.debug(LOGD, "onViewRecycled() called.");
        super.onViewRecycled(holder);
        onFocusControl(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull InsideBaseHolder holder) {
        LogUtil.debug(LOGD, "onViewAttachedToWindow() called.");
        super.onViewAttachedToWindow(holder);
        onFocusControl(holder);
    }

    public Object getItem(int pos) {
        // Out-of-range positions, such as -1 or getItemCount(), return null instead of throwing.
        if (pos < 0 || pos >= getItemCount()) return null;
        return this.mList.get(pos);
    }

    /**
     * Acts only when there are 10 or more items and the last item is the front item at the last
     * visible position. With 12 items, the view at 11 changes only when
     * findLastVisibleItemPosition returns 11. The cast throws ClassCastException unless mManager
     * is a LinearLayoutManager.
     */
    public void frontBtnVisibility(int visibility) {
        if (10 <= getItemCount()) {
            int lastIndex = getItemCount() - 1;
            int lastVisibleCompletePosition = ((LinearLayoutManager) mManager).findLastVisibleItemPosition();
            if (lastIndex == lastVisibleCompletePosition && HOLDER_FRONT_ITEM == getItemViewType(lastIndex)) {
                View lastView = mManager.findViewByPosition(lastVisibleCompletePosition);
                if (lastView != null) {
                    lastView.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * A front item maps to the position before it, for example 10 to 9; other positions are
     * unchanged.
     */
    public int getPosition(int pos) {
        if (HOLDER_FRONT_ITEM == getItemViewType(pos)) {
            return pos - 1;
        }
        return pos;
    }
}
