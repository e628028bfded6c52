/*
 * Base for inner-list item holders: subclasses must implement bind, which gets the list element
 * and its position, while bindDummy, called for the placeholder row of an empty list, does nothing
 * unless overridden.
 */
package com.evtavik.google.tv.fullFragment.tvapp.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;

import java.util.ArrayList;

public abstract class BaseItemHolder extends RecyclerView.ViewHolder {

    protected ArrayList<Object> mList;

    protected ViewHolderInfo holderInfo;

    public BaseItemHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(itemView);
        this.holderInfo = holderInfo;
    }

    public void bindDummy(int position) {

    }

    public abstract void bind(Object obj, int position);
}
