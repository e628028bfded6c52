/*
 * Common base for the four block holders. Subclasses find their recyclerView in the constructor
 * and build the layout manager and item adapter in bind, and this class stores them and hands them
 * out through getters. refreshList replaces the block's items in place and redraws the list.
 */
package com.evtavik.google.tv.fullFragment.tvapp.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppItemAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;

import java.util.ArrayList;

public abstract class BaseBlockHolder extends RecyclerView.ViewHolder{

    protected ArrayList<Object> mList;
    protected ViewHolderInfo holderInfo;
    protected TvAppItemAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    public BaseBlockHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(itemView);
        this.holderInfo = holderInfo;
    }

    public void bind(TvAppBlockInfo info){
        // Keeps the very list that the subclass also passes to its TvAppItemAdapter, so
        // refreshList's in-place changes are what the adapter sees.
        mList = info.data;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TvAppItemAdapter getAdapter() {
        return adapter;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void refreshList(ArrayList<Object> list, boolean focusOnLast) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            // Clearing and refilling the existing list, rather than assigning a new one, keeps the
            // adapter's reference valid; when mList was null, the new list it gets is one no
            // adapter holds.
            mList.clear();
        }

        // list must not be null, since addAll throws on a null collection.
        mList.addAll(list);

        if(recyclerView != null) {
            // Drops any custom child drawing order before the rows are rebuilt, so redrawn
            // children use the default order.
            recyclerView.setChildDrawingOrderCallback(null);
        }

        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        if (focusOnLast) {
            // Unlike the checks above, recyclerView is used unchecked here, so calling with
            // focusOnLast true requires the subclass to have set it; focus goes to the
            // RecyclerView itself, not to a chosen row.
            recyclerView.requestFocus();
        }

    }
}
