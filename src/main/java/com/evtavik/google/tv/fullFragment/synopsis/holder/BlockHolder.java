/*
 * Holds one horizontal row of synopsis items: a container, a title and a nested RecyclerView laid
 * out left to right. Its focus listener is meant to be set on each item view of that row. On focus
 * it shows the item's title, starts a 300 ms scale animation on the item's shadow layout, changes
 * the row's z-order and reports the block and item position to the registered OnItemFocusListener.
 * On losing focus it hides the title and runs the same animation with 1f in place of 1.06f.
 */
package com.evtavik.google.tv.fullFragment.synopsis.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeExpansionKt;
import com.evtavik.google.tv.common.util.AndroidUtil;

public class BlockHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout mBlockContainer;
    public TextView mBlockTitle;
    public RecyclerView mBlockRecyclerView;
    public LinearLayoutManager mLayoutManager;
    private OnItemFocusListener mOnItemFocusListener;

    public int mItemCount;

    public BlockHolder(View itemView, Context context) {
        super(itemView);

        mBlockContainer = itemView.findViewById(R.id.block_container);
        mBlockTitle = itemView.findViewById(R.id.block_title);

        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mBlockRecyclerView = itemView.findViewById(R.id.block_recycler_view);
        mBlockRecyclerView.setLayoutManager(mLayoutManager);
        // Turning clipping off lets an item enlarged on focus draw past the row's padding and
        // bounds instead of being cut off.
        mBlockRecyclerView.setClipToPadding(false);
        mBlockRecyclerView.setClipChildren(false);
    }

    public final View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {

        // getChildViewHolder throws if v is not a direct child of this row, and the cast assumes
        // the row's adapter creates ItemHolder instances.
        ItemHolder holder = (ItemHolder) mBlockRecyclerView.getChildViewHolder(v);

        holder.showTitle(hasFocus);
        // For example, view id 12005 gives block (12005 - 10000) / 1000 = 2 by integer division;
        // the index passed is getAdapterPosition, which is -1 while a layout update is pending.
        if (hasFocus) {
            DarkModeExpansionKt.scaleXY(holder.mShadowLayout, true, 1.06f, 1f, 300L).start();
            AndroidUtil.changeRecyclerZorder(mBlockRecyclerView, v);

            // Block index is encoded in the item view id
            if (mOnItemFocusListener != null)
                mOnItemFocusListener.onFocused(v, (v.getId() - 10000) / 1000, holder.getAdapterPosition());
        } else {
            DarkModeExpansionKt.scaleXY(holder.mShadowLayout, true, 1f, 1f, 300L).start();
        }
    };

    /**
     * A null listener is allowed; the focus callback skips reporting in that case.
     */
    public void setOnItemFocusListener(OnItemFocusListener listener) {
        mOnItemFocusListener = listener;
    }

    public interface OnItemFocusListener {
        void onFocused(View v, int blockIndex, int index);
    }
}
