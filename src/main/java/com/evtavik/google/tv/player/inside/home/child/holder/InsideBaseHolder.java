/*
 * Base holder that wraps an item view and requires subclasses to bind an untyped list entry.
 */
package com.evtavik.google.tv.player.inside.home.child.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class InsideBaseHolder extends RecyclerView.ViewHolder {
    public InsideBaseHolder(View v) {
        super(v);
    };

    public abstract void onBindView(Object object);
}
