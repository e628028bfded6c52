/*
 * Shows a list of people items and moves focus to a chosen row once that row's view is attached. A
 * caller sets a target with setFocusPosition. Whenever a holder is attached or recycled,
 * onFocusControl compares its adapter position with the target. On a match it requests focus on
 * the row, clears the target and makes the RecyclerView itself non-focusable. mLastPosition is
 * only stored and returned for the caller.
 */
package com.evtavik.google.tv.player.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;

import java.util.ArrayList;

public class PreviewInsideAdapter extends RecyclerView.Adapter<PreviewInsideHolder>{
    private final String LOGD = "PreviewInsideAdapter";

    private Context mContext;
    private ArrayList<InsideDataItem.PeopleScenesItem> mList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private View.OnKeyListener mOnKeyListener;
    // -5881 marks "no pending focus position"
    private int mFocusPosition = -5881;
    /**
     * Kept for the caller through getLastPosition and setLastPosition; the adapter never reads it
     * itself.
     */
    private int mLastPosition = -5881;

    public PreviewInsideAdapter(Context context, ArrayList<InsideDataItem.PeopleScenesItem> list,
                                RecyclerView recyclerView, LinearLayoutManager lmg, View.OnKeyListener keyListener) {
        mContext = context;
        mList = list;
        mRecyclerView = recyclerView;
        mLayoutManager = lmg;
        mOnKeyListener = keyListener;
    }

    /**
     * The target is used up by the first matching holder, so each call moves focus at most once.
     */
    public void setFocusPosition(int pos) {
        mFocusPosition = pos;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int position) {
        mLastPosition = position;
    }

    @Override
    public PreviewInsideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_preview_inside_holder_layout
                , parent, false);
        PreviewInsideHolder holder = new PreviewInsideHolder(view, mContext);
        // Every row shares the one key listener passed to the constructor.
        holder.itemView.setOnKeyListener(mOnKeyListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(PreviewInsideHolder holder, int position) {
        // A null entry reaches onBind, which ignores it.
        holder.onBind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return AndroidUtil.isListEmpty(mList) ? 0 : mList.size();
    }

    /**
     * Out-of-range positions, including -1, return null instead of throwing.
     */
    public InsideDataItem.PeopleScenesItem getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public void onViewAttachedToWindow(PreviewInsideHolder holder) {
        LogUtil.debug(LOGD, "onViewAttachedToWindow.");
        super.onViewAttachedToWindow(holder);
        onFocusControl(holder);
    }

    @Override
    public void onViewRecycled(PreviewInsideHolder holder) {
        LogUtil.debug(LOGD, "onViewRecycled.");
        super.onViewRecycled(holder);
        onFocusControl(holder);
    }

    /**
     * Focus is requested only when the adapter position equals the target. With target 3, rows 0
     * to 2 attaching do nothing and row 3 takes focus. The target then resets, so later attaches
     * of row 3 leave focus where it is.
     */
    private void onFocusControl(PreviewInsideHolder holder) {
        int currPos = holder.getAdapterPosition();
        LogUtil.debug(LOGD, "onFocusControl. focusPos: " + mFocusPosition +
                ", holder pos: " + currPos);
        if (currPos == mFocusPosition) {
            boolean result = holder.itemView.requestFocus();
            LogUtil.debug(LOGD, "onFocusControl. attached. exist focus pos: " + mFocusPosition +
                    ",result: " + result);
            mFocusPosition = -5881;
            mRecyclerView.setFocusable(false);
        }
    }
}
