/*
 * Fills the inner list of one block. The block type given at construction is returned as the view
 * type for every position, so all rows of one adapter use the same holder class, chosen from four
 * by that type. An empty but non-null list still shows one row, which is bound with bindDummy
 * instead of bind. For type 2 rows it also drives banner work as rows come and go on screen:
 * attaching reads the item from the row view's tag and calls bannerLoad, and detaching calls
 * bannerClear.
 */
package com.evtavik.google.tv.fullFragment.tvapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.fullFragment.tvapp.item.AppGameItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.item.RecommendAppItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.item.RecommendContentItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.item.SettingItemHolder;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import java.util.ArrayList;

public class TvAppItemAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    private static final String LOGD = "TvAppItemAdapter";

    private ViewHolderInfo mHolderInfo;
    private ArrayList<Object> mList;

    /**
     * Fixed for the adapter's lifetime; it uses the same numbering, 1 to 4, as the block types in
     * TvAppBlockAdapter.
     */
    private int mType; // blockType

    public TvAppItemAdapter(ViewHolderInfo holderInfo, ArrayList<Object> list, int type) {
        mHolderInfo = holderInfo;
        mList = list;
        mType = type;
    }

    @NonNull
    @Override
    public BaseItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemHolder holder = null;

        // Same type numbers as the block adapter but item layouts instead of block layouts; a type
        // outside 1 to 4 returns null.
        switch (viewType) {
            case 3:
                View appGameItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_app_game_item, parent, false);
                holder = new AppGameItemHolder(mHolderInfo, appGameItemView);
                break;
            case 2:
                View recommendAppItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_recommend_app_item, parent, false);
                holder = new RecommendAppItemHolder(mHolderInfo, recommendAppItemView);
                break;
            case 1:
                View recommendContentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_recommend_content_item, parent, false);
                holder = new RecommendContentItemHolder(mHolderInfo, recommendContentItemView);
                break;
            case 4:
                View settingItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_setting_item, parent, false);
                holder = new SettingItemHolder(mHolderInfo, settingItemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemHolder holder, int position) {

        // With an empty list getItemCount reports 1, so position 0 arrives here with no element to
        // bind and the holder draws a placeholder instead.
        if (mList.size() == 0) {
            holder.bindDummy(position);
        } else {
            holder.bind(mList.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @Override
    public int getItemCount() {
        // null gives 0 rows, an empty list gives 1 placeholder row, otherwise one row per element:
        // 5 items give 5, 0 items give 1.
        return mList != null ? ((mList.size() == 0) ? 1 : mList.size()) : 0;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Only recommend-app rows react to attach; because getItemViewType always returns mType, a
        // type 2 holder here is always a RecommendAppItemHolder and the cast holds.
        if (holder.getItemViewType() == 2) {

            LogUtil.debug(LOGD, "onViewAttachedToWindow() called. TYPE is RECOMMEND_APP");

            RecommendAppItemHolder itemHolder = (RecommendAppItemHolder) holder;

            if (itemHolder == null) {
                LogUtil.debug(LOGD, "itemHolder is null");
                return;
            }

            View view = itemHolder.itemView;

            if (view == null) {
                LogUtil.debug(LOGD, "itemView is null");
                return;
            }

            // The row view's tag must hold an SSMApplicationItem or null, or this cast throws
            // ClassCastException.
            SSMApplicationItem item = (SSMApplicationItem) view.getTag();

            // Loading is tied to the row becoming visible and pairs with bannerClear on detach, so
            // banner work follows the row's time on screen.
            itemHolder.bannerLoad(item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Same type check and cast as on attach, so only type 2 rows are handled.
        if (holder.getItemViewType() == 2) {

            LogUtil.debug(LOGD, "onViewDetachedFromWindow() called. TYPE is RECOMMEND_APP");

            RecommendAppItemHolder itemHolder = (RecommendAppItemHolder) holder;

            if (itemHolder == null) {
                LogUtil.debug(LOGD, "itemHolder is null");
                return;
            }

            View view = itemHolder.itemView;

            if (view == null) {
                LogUtil.debug(LOGD, "itemView is null");
                return;
            }

            SSMApplicationItem item = (SSMApplicationItem) view.getTag();

            // Runs for every detached type 2 row and pairs with the bannerLoad call made when that
            // row was attached.
            itemHolder.bannerClear();
        }
    }


}
