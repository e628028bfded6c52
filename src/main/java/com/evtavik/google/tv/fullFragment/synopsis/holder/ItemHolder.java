/*
 * Binds the views of one poster item: container, shadow layout, poster, price, group and badge
 * icons, and title. setTitleLayoutAlign anchors and aligns the title by the item's place in its
 * row. showTitle toggles the title between visible and invisible.
 */
package com.evtavik.google.tv.fullFragment.synopsis.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public class ItemHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout mItemContainer;
    public ConstraintLayout mShadowLayout;
    public ImageView mPoster;
    public TextView mPrice;
    public ImageView mGroup;
    public ImageView mBadge;
    public TextView mTitle;

    public ItemHolder(View itemView) {
        super(itemView);

        mItemContainer = itemView.findViewById(R.id.item_container);
        mShadowLayout = itemView.findViewById(R.id.shadow_layout);
        mPoster = itemView.findViewById(R.id.poster);
        mPrice = itemView.findViewById(R.id.content_price);
        mGroup = itemView.findViewById(R.id.content_group);
        mBadge = itemView.findViewById(R.id.content_badge);
        mTitle = itemView.findViewById(R.id.content_title);
    }

    /**
     * Uses the ConstraintLayout constants 0 (PARENT_ID) and -1 (UNSET). The first item is
     * left-aligned and pinned only to the parent start. The last item of a row longer than five is
     * right-aligned and pinned only to the parent end. Every other item is centered between both
     * parent edges. For example, with itemCount 8, index 7 goes right, while with itemCount 5,
     * index 4 stays centered.
     */
    public void setTitleLayoutAlign(int index, int itemCount) {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        int gravity = Gravity.RIGHT;
        int start = -1;
        int end = 0;

        int nameLength = mTitle.getText().length();

        if (index == 0) {
            gravity = Gravity.LEFT;
            start = 0;
            end = -1;
        } else if (itemCount <= 5 || index != itemCount - 1) {
            gravity = Gravity.CENTER;
            start = 0;
        }

        params.startToStart = start;
        params.endToEnd = end;
        mTitle.setGravity(gravity);
        mTitle.setLayoutParams(params);

    }

    public void showTitle(boolean show) {
        // INVISIBLE rather than GONE keeps the title's space reserved, so focusing an item does
        // not shift the layout.
        int visibile = show ? View.VISIBLE : View.INVISIBLE;

        mTitle.setVisibility(visibile);
    }
}
