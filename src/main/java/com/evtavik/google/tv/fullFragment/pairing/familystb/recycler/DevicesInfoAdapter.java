/*
 * Shows family set-top box pairings as focusable nickname rows in a RecyclerView. Each row shows
 * one nickname: the receiver's for an SSMSendStbItem and the sender's for an SSMRecvStbItem. The
 * caller supplies the click, key and focus listeners, and every row shares them. A listener tells
 * rows apart by the position and item tags set on each bind.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb.recycler;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMRecvStbItem;
import com.evtavik.google.tv.server.srps.SSMSendStbItem;

import java.util.ArrayList;

public class DevicesInfoAdapter extends RecyclerView.Adapter<DevicesInfoHolder> {
    /**
     * An untyped list that may mix SSMSendStbItem and SSMRecvStbItem entries; getItemCount treats
     * a null list as empty.
     */
    private ArrayList mItemList;
    private View.OnClickListener mItemClickListener;
    private View.OnKeyListener mItemKeyListener;
    private View.OnFocusChangeListener mFocusChangeListener;

    public DevicesInfoAdapter(ArrayList itemList, View.OnClickListener itemClickListener, View.OnKeyListener itemKeyListener, View.OnFocusChangeListener focusChangeListener) {
        this.mItemList = itemList;
        this.mItemClickListener = itemClickListener;
        this.mItemKeyListener = itemKeyListener;
        this.mFocusChangeListener = focusChangeListener;
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notice is sent.
     */
    public void setItemList(ArrayList itemList) {
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DevicesInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_family_stb_devices_info_item, parent, false);
        DevicesInfoHolder vh = new DevicesInfoHolder(v);
        // The listeners are attached once per holder, not on each bind, so a recycled holder keeps
        // them and depends on the tags to know its current row.
        vh.itemView.setOnClickListener(mItemClickListener);
        vh.itemView.setOnKeyListener(mItemKeyListener);
        vh.itemView.setOnFocusChangeListener(mFocusChangeListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesInfoHolder holder, int position) {
        Object obj = mItemList.get(position);

        if (obj instanceof SSMSendStbItem) {
            SSMSendStbItem data = (SSMSendStbItem) obj;
            holder.mNickname.setText(data.recv_nick_nm);
        } else if (obj instanceof SSMRecvStbItem) {
            SSMRecvStbItem data = (SSMRecvStbItem) obj;
            holder.mNickname.setText(data.send_nick_nm);
        }

        Drawable focusDrawable = Res.getDrawable(STBGlobal.getInstance(), Res.drawable.btn_nickname_h_104_small_foc);
        Drawable normalDrawable = Res.getDrawable(STBGlobal.getInstance(), Res.drawable.btn_nickname_h_104_small_nor);
        // A new drawable is built on every bind; the focused state is added first, so a focused
        // row matches it before the not-focused entry.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, normalDrawable);
        holder.mRootLayout.setBackground(stateListDrawable);

        /* recyclerview tag property */
        holder.itemView.setTag(R.attr.key_family_stb_item_position, position);
        // The shared listeners read these tags back from the view to find which position and item
        // were acted on.
        holder.itemView.setTag(R.attr.key_family_stb_item_object, obj);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return AndroidUtil.isListEmpty(mItemList) ? 0 : mItemList.size();
    }
}
