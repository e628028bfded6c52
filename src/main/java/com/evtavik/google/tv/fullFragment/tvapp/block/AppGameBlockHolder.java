/*
 * Block holder for type 3: it lays its items out in a vertical grid of seven columns and stores
 * its focus listener in the shared ViewHolderInfo's appGameFocusListener field. When an item gains
 * focus the option guide is shown and the item is passed to AndroidUtil.changeRecyclerZorder with
 * this block's list; when it loses focus the guide is hidden. The layout manager and adapter are
 * rebuilt on every bind.
 */
package com.evtavik.google.tv.fullFragment.tvapp.block;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppItemAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.fullFragment.tvapp.item.ItemDecoration;
import com.evtavik.google.tv.res.Res;

public class AppGameBlockHolder extends BaseBlockHolder {

    /**
     * The listener reads recyclerView, which the constructor sets, so it only works once this
     * holder is fully built.
     */
    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) ->  {
        if (hasFocus) {
            setOptionLayoutVisible(true);

            // 포커스 된 View를 최상단으로 이동
            AndroidUtil.changeRecyclerZorder(recyclerView, v);

        }else {
            setOptionLayoutVisible(false);
        }
    };

    private ConstraintLayout rootLayout;
    private ConstraintLayout optionGuideLayout;
    private ImageView sortIcon;
    private ImageView optionIcon;


    public AppGameBlockHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(holderInfo, itemView);

        rootLayout = (ConstraintLayout) itemView.findViewById(R.id.i_tv_app_app_game_root_layout);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.f_tv_app_app_game_list_recycler_view);

        optionGuideLayout = (ConstraintLayout) itemView.findViewById(R.id.f_tv_app_app_game_sort_guide_layout);
        sortIcon = (ImageView) itemView.findViewById(R.id.f_tv_app_app_game_sort_icon);
        optionIcon = (ImageView) itemView.findViewById(R.id.f_tv_app_app_game_option_icon);

        // ItemDecoration gets 3, the same number as this block's type; setHasFixedSize tells
        // RecyclerView that changes to the items don't change the list's own size.
        recyclerView.addItemDecoration(new ItemDecoration(3));
        recyclerView.setHasFixedSize(true);

        Res.setBackground(sortIcon, Res.drawable.img_key_blue);
        Res.setBackground(optionIcon, Res.drawable.img_key_option);
    }

    @Override
    public void bind(TvAppBlockInfo info) {
        super.bind(info);

        // A new layout manager and adapter on each bind let a recycled holder show the new block's
        // data; 7 is the number of columns.
        layoutManager = new GridLayoutManager(holderInfo.activity, 7, GridLayoutManager.VERTICAL, false);
        // Overwrites the shared field on every bind, so with several type 3 blocks the holder
        // bound last supplies the listener.
        holderInfo.appGameFocusListener = this.focusChangeListener;
        adapter = new TvAppItemAdapter(holderInfo, info.data, 3);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the adapter position of one of this block's row views, or RecyclerView.NO_POSITION
     * when the row has none.
     */
    public int getItemPosition(View itemView) {
        return recyclerView.getChildAdapterPosition(itemView);
    }

    private void setOptionLayoutVisible(boolean visible) {
        if (visible) {
            optionGuideLayout.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden guide takes no layout space.
            optionGuideLayout.setVisibility(View.GONE);
        }
    }
}
