/*
 * Feeds the outer list of blocks. Each TvAppBlockInfo's type field picks which of four block
 * holders is inflated, and binding hands the whole block info to that holder, which builds its own
 * inner item list. Every holder it creates gets the same ViewHolderInfo instance, so all blocks
 * share one object. getPositionForType and getListSizeForType let callers find a block by its type
 * and count that block's items.
 */
package com.evtavik.google.tv.fullFragment.tvapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.block.AppGameBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.block.RecommendAppBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.block.RecommendContentBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.block.SettingBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;

import java.util.ArrayList;

public class TvAppBlockAdapter extends RecyclerView.Adapter<BaseBlockHolder>{

    /**
     * Held by reference, not copied, so the caller's later changes show once a notify call is
     * made; a null list gives zero blocks.
     */
    private ArrayList<TvAppBlockInfo> mList;
    private ViewHolderInfo mHolderInfo;

    public TvAppBlockAdapter(ViewHolderInfo holderInfo, ArrayList<TvAppBlockInfo> list){
        mHolderInfo = holderInfo;
        mList = list;
    }

    @NonNull
    @Override
    public BaseBlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseBlockHolder holder = null;
        // Only types 1 to 4 produce a holder; any other type leaves holder null and null is
        // returned, so every block info must carry one of these four values.
        switch (viewType){

            case 1:
                View recommendContentBlockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_recommend_content_block,parent, false);
                holder = new RecommendContentBlockHolder(mHolderInfo, recommendContentBlockView);
                break;
            case 2:
                View recommendAppBlockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_recommend_app_block,parent, false);
                holder = new RecommendAppBlockHolder(mHolderInfo, recommendAppBlockView);
                break;
            case 3:
                View appGameBlockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_app_game_block,parent, false);
                holder = new AppGameBlockHolder(mHolderInfo, appGameBlockView);
                break;
            case 4:
                View settingBlockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_tv_app_setting_block,parent, false);
                holder = new SettingBlockHolder(mHolderInfo, settingBlockView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseBlockHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if(mList == null){
            return super.getItemViewType(position);
        }
        // The block's type field is used directly as the RecyclerView view type, so blocks with
        // equal type share recycled holders.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Scans from the start and returns the index of the first block with this type; for types
     * [1,2,3,4] and type 3 it returns 2, and when nothing matches it returns 0, the same as a
     * match at the first block.
     */
    public int getPositionForType(int type){
        for(int i = 0; i< mList.size() ;i++){
            if(mList.get(i).type == type){
                return i;
            }
        }

        return 0;

    }


    /**
     * Returns the item count of the first block with this type, e.g. 12 for a type 3 block whose
     * data holds 12 entries, or 0 when no block has the type.
     */
    public int getListSizeForType(int type){
        for(int i = 0; i< mList.size() ;i++){
            if(mList.get(i).type == type){
                return mList.get(i).data.size();
            }
        }

        return 0;

    }

}
