/*
 * Shows the items of one related-content block as posters with titles. Listeners are attached once
 * per holder in onCreateViewHolder, while each bind sets the item's poster, title, tag and view
 * id. The BlockItem is stored as the container's tag so the shared click and key listeners can
 * tell which item was used, and the id is the viewId base from BlockAdapter plus the position.
 */
package com.evtavik.google.tv.fullFragment.synopsis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.fullFragment.synopsis.holder.ItemHolder;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

    private static final int SHADOW_LEFT_RECT = -149;
    private static final int SHADOW_TOP_RECT = -119;
    private static final int SHADOW_RIGHT_RECT = 361;
    private static final int SHADOW_BOTTOM_RECT = 478;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final View.OnKeyListener mOnKeyListener;
    private final View.OnFocusChangeListener mOnFocusChangeListener;
    private final ArrayList<ResponseEUXP_012.BlockItem> mBlockItemList;
    /**
     * Base for the item view ids, as chosen by BlockAdapter for this block's row.
     */
    private final int mViewId;

    public ItemAdapter(Context context, View.OnClickListener onClickListener, View.OnKeyListener onKeyListener, View.OnFocusChangeListener onFocusChangeListener, ArrayList<ResponseEUXP_012.BlockItem> blockItemList, int viewId) {
        mContext = context;
        mOnClickListener = onClickListener;
        mOnKeyListener = onKeyListener;
        mOnFocusChangeListener = onFocusChangeListener;
        mBlockItemList = blockItemList;
        mViewId = viewId;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_synopsis_ending_item, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // The container is made focusable here so the D-pad can move focus onto each poster.
        holder.mItemContainer.setFocusable(true);
        holder.mItemContainer.setOnClickListener(mOnClickListener);
        holder.mItemContainer.setOnKeyListener(mOnKeyListener);
        holder.mItemContainer.setOnFocusChangeListener(mOnFocusChangeListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ResponseEUXP_012.BlockItem blockItem = mBlockItemList.get(position);
        // The vertical poster is loaded at the size "248_356", and the default portrait thumbnail
        // is shown when the image cannot be loaded.
        ImageLoader.loadImage(new ImageRequest.Builder(holder.mPoster, blockItem.poster_filename_v)
                .setSize("248_356")
                .setDefaultDrawable(Res.drawable.thumbnail_default_port)
                .build());

        // The holder gets the position and the list size so it can align the title differently for
        // items at the ends of the row.
        holder.setTitleLayoutAlign(position, mBlockItemList.size());

        // The tag is replaced on every bind, so a recycled holder always points at the item it now
        // shows.
        holder.mItemContainer.setTag(blockItem);
        // With a base of 10000, item 3 gets id 10003; the id is set again on every bind because
        // holders are reused.
        holder.mItemContainer.setId(mViewId + position);
        holder.mTitle.setText(blockItem.title);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never reads from it.
        return mBlockItemList == null ? 0 : mBlockItemList.size();
    }

    private Res.Image getImage(String fileName) {
        return fileName == null ? null : new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName);
    }
}
