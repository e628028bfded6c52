/*
 * Block holder for type 4: it only finds its RecyclerView and, on each bind, lays the block's
 * items in one horizontal row through a type 4 TvAppItemAdapter, with no decoration, arrows or
 * focus handling.
 */
package com.evtavik.google.tv.fullFragment.tvapp.block;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppItemAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;

public class SettingBlockHolder extends BaseBlockHolder {

    public SettingBlockHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(holderInfo, itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.f_tv_app_setting_recycler_view);
    }

    @Override
    public void bind(TvAppBlockInfo info) {
        super.bind(info);

        // Layout manager and adapter are rebuilt per bind, so the getters and refreshList
        // inherited from BaseBlockHolder act on the block bound last.
        layoutManager = new GridLayoutManager(holderInfo.activity, 1, GridLayoutManager.HORIZONTAL, false);
        adapter = new TvAppItemAdapter(holderInfo, info.data, 4);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
