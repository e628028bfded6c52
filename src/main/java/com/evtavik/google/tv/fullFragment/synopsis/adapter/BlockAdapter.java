/*
 * Binds the ending synopsis list of related-content blocks, one row per relatedItem, each with a
 * title and a nested RecyclerView filled by a new ItemAdapter. The click, key and focus listeners
 * given to the constructor are passed down to every item, and each row hands ItemAdapter a view-id
 * base derived from its position.
 */
package com.evtavik.google.tv.fullFragment.synopsis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.synopsis.common.Constant;
import com.evtavik.google.tv.fullFragment.synopsis.holder.BlockHolder;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;

import java.util.ArrayList;

public class BlockAdapter extends RecyclerView.Adapter<BlockHolder> {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final View.OnKeyListener mOnKeyListener;
    private final ArrayList<ResponseEUXP_012.relatedItem> mRelatedItemList;
    private final BlockHolder.OnItemFocusListener mOnItemFocusListener;

    public BlockAdapter(Context context, View.OnClickListener onClickListener, View.OnKeyListener onKeyListener, ArrayList<ResponseEUXP_012.relatedItem> relatedItemList, BlockHolder.OnItemFocusListener onItemFocusListener) {
        mContext = context;
        mOnClickListener = onClickListener;
        mOnKeyListener = onKeyListener;
        mRelatedItemList = relatedItemList;
        mOnItemFocusListener = onItemFocusListener;
    }

    @Override
    public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_synopsis_ending_block, parent, false);
        return new BlockHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(BlockHolder holder, int position) {
        // The same focus listener is set on every bound holder, so a recycled holder always
        // reports to the current listener.
        holder.setOnItemFocusListener(mOnItemFocusListener);
        //개별 block 의 bottom 에 margin 설정
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mBlockContainer.getLayoutParams();
        // Every row but the last gets a bottom margin of 0; setting it on every bind clears the
        // margin from a recycled holder that was last before.
        int BottomMargin = 0;
        if (position == getItemCount() - 1) {
            BottomMargin = Constant.BLOCK_MARGIN_BOTTOM;
        }
        params.bottomMargin = BottomMargin;

        ResponseEUXP_012.relatedItem relatedItem = mRelatedItemList.get(position);
        // A null block list counts as zero items instead of failing.
        holder.mItemCount = relatedItem.block != null ? relatedItem.block.size() : 0;

        // A null sub_title sets empty text so a recycled holder does not keep the title of an
        // earlier row.
        if (relatedItem.sub_title == null) {
            holder.mBlockTitle.setText("");
        } else {
            holder.mBlockTitle.setText(relatedItem.sub_title);
        }

        // Item view ids start at position * 1000 + 10000: row 0 gives 10000, row 2 gives 12000,
        // and its fourth item gets 12003. Rows keep separate ids as long as a block has fewer than
        // 1000 items.
        ItemAdapter adapter = new ItemAdapter(mContext, mOnClickListener, mOnKeyListener, holder.mOnFocusChangeListener, relatedItem.block, position * 1000 + 10000);
        holder.mBlockRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder never reads from it.
        return mRelatedItemList == null ? 0 : mRelatedItemList.size();
    }
}
