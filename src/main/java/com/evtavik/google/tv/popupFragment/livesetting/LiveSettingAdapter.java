/*
 * Binds a list of setting menu items into rows. Each row shows the item's text, carries the item
 * as its view tag and takes the item's keyId as its view id. Every row gets the same focus and key
 * listeners from the owner. The first and last rows are linked so that up and down focus wraps
 * around the list.
 */
package com.evtavik.google.tv.popupFragment.livesetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

import java.util.ArrayList;

public class LiveSettingAdapter extends RecyclerView.Adapter<LiveSettingAdapter.ItemViewHolder> {
    private static final String LOGD = "LiveSettingAdapter";

    private ArrayList<LiveSettingItem> mList;
    private View.OnFocusChangeListener mOnFocusChangeListener;      // 포커스 변경 리스너
    private View.OnKeyListener mOnKeyListener;
    
    public LiveSettingAdapter(ArrayList<LiveSettingItem> aList, View.OnFocusChangeListener aFocusListener, View.OnKeyListener keyListener){
        mList = aList;
        mOnFocusChangeListener = aFocusListener;
        mOnKeyListener = keyListener;
    }
    
    @NonNull
    @Override
    public LiveSettingAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_live_setting_menu, parent, false);
        
        view.setOnFocusChangeListener(mOnFocusChangeListener);
        view.setOnKeyListener(mOnKeyListener);
        
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveSettingAdapter.ItemViewHolder holder, int position) {
        LiveSettingItem item = mList.get(position);
        
        holder.mTitle.setText(item.type);
        // The listeners read this tag to get back the item bound to the row.
        holder.itemView.setTag(item);

        // The focus-wrap links below point at rows by these ids.
        holder.itemView.setId(item.keyId);
        
        // With three items, position 0 sends UP to item 2's id and position 2 sends DOWN to item
        // 0's id. A single-item list takes only the first branch, so its one row points UP at
        // itself.
        if(position == 0) {
            //맨 위 아이템 UP 키 입력 시 마지막으로 이동
            holder.itemView.setNextFocusUpId(mList.get(mList.size()-1).keyId);
        } else if(position == mList.size()-1) {
            //맨 아래 아이템 DOWN 키 입력 시 첫번 째 아이템으로 이동
            holder.itemView.setNextFocusDownId(mList.get(0).keyId);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.item_menu_title);
        }
    }

}
