/*
 * Block holder for type 1: it finds its list and two arrow images, rotates the left arrow so the
 * shared arrow drawable points the other way, and on bind shows the block's items in one
 * horizontal row through a type 1 TvAppItemAdapter. Unlike the type 2 and 3 holders, it sets no
 * focus listener and never changes arrow visibility after construction.
 */
package com.evtavik.google.tv.fullFragment.tvapp.block;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppItemAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.fullFragment.tvapp.item.ItemDecoration;
import com.evtavik.google.tv.res.Res;

public class RecommendContentBlockHolder extends BaseBlockHolder {

    private ImageView leftArrow;
    private ImageView rightArrow;

    public RecommendContentBlockHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(holderInfo, itemView);

        leftArrow = (ImageView) itemView.findViewById(R.id.f_tv_app_contents_left_arrow_image_view);
        rightArrow = (ImageView) itemView.findViewById(R.id.f_tv_app_recommend_contents_right_arrow_image_view);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.f_tv_app_recommend_contents_recycler_view);

        Res.setBackground(leftArrow, Res.drawable.arrow_block);
        Res.setBackground(rightArrow, Res.drawable.arrow_block);
        leftArrow.setRotation(180);

        // ItemDecoration gets 1, matching the block type as in the other holders.
        recyclerView.addItemDecoration(new ItemDecoration(1));
    }

    @Override
    public void bind(TvAppBlockInfo info) {
        super.bind(info);
        // A fresh layout manager and adapter on every bind replace what a recycled holder showed
        // before; the adapter shares info.data with mList.
        layoutManager = new GridLayoutManager(holderInfo.activity, 1, GridLayoutManager.HORIZONTAL, false);
        adapter = new TvAppItemAdapter(holderInfo, info.data, 1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
