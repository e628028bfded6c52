/*
 * Block holder for type 2: it shows its items in one horizontal row and stores its focus listener
 * in the shared ViewHolderInfo's recommendFocusListener field. On focus an item hides its first
 * child and shows its second, and the block shows a "position / count" indicator plus arrows that
 * mark whether more items lie to the left or right. On focus loss the item swaps its children back
 * and the indicator and both arrows are hidden. The position comes from the item view's tag stored
 * under R.attr.key_tv_app_pos.
 */
package com.evtavik.google.tv.fullFragment.tvapp.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppItemAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.fullFragment.tvapp.item.ItemDecoration;
import com.evtavik.google.tv.res.Res;

public class RecommendAppBlockHolder extends BaseBlockHolder {

    private TextView indicator;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        // The focused view must be a ViewGroup with at least two children and an Integer under the
        // key_tv_app_pos tag, or the casts, the unboxing or setVisibility on a missing child fail.
        ViewGroup vgItem = (ViewGroup) v;
        View vTop = vgItem.getChildAt(0); // 첫번째 뷰 : 포커스 해제 시 표시
        View vBot = vgItem.getChildAt(1); // 두번째 뷰 : 포커스 시 표시

        if (hasFocus) {
            // The count is the layout manager's item count, which is the adapter's, so a list
            // showing only its placeholder row reads as 1 / 1.
            setIndicatorValue(getLayoutManager().getItemCount(), (int) v.getTag(R.attr.key_tv_app_pos));
            setArrowVisible(getLayoutManager().getItemCount(), (int) v.getTag(R.attr.key_tv_app_pos));
            setIndicatorVisible(true);

            vTop.setVisibility(View.GONE);
            vBot.setVisibility(View.VISIBLE);

        } else {
            setIndicatorVisible(false);
            vTop.setVisibility(View.VISIBLE);
            vBot.setVisibility(View.GONE);
        }

    };

    public RecommendAppBlockHolder(ViewHolderInfo holderInfo, @NonNull View itemView) {
        super(holderInfo, itemView);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.i_tv_app_recommend_app_recycler_view);

        indicator = (TextView) itemView.findViewById(R.id.i_tv_app_recommend_app_number_indicator);
        leftArrow = (ImageView) itemView.findViewById(R.id.i_tv_app_recommend_app_left_arrow_image_view);
        rightArrow = (ImageView) itemView.findViewById(R.id.i_tv_app_recommend_app_right_arrow_image_view);

        recyclerView.addItemDecoration(new ItemDecoration(2));

        Res.setBackground(leftArrow, Res.drawable.arrow_block);
        Res.setBackground(rightArrow, Res.drawable.arrow_block);
        // Both arrows use one drawable; turning the left one by 180 degrees makes it point the
        // other way.
        leftArrow.setRotation(180);
    }

    @Override
    public void bind(TvAppBlockInfo info) {
        super.bind(info);

        // A single span in horizontal orientation gives one scrolling row.
        layoutManager = new GridLayoutManager(holderInfo.activity, 1, GridLayoutManager.HORIZONTAL, false);
        holderInfo.recommendFocusListener = this.focusChangeListener;
        adapter = new TvAppItemAdapter(holderInfo, info.data, 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Showing reveals only the text and leaves the arrows to setArrowVisible, while hiding removes
     * the indicator and both arrows together.
     */
    private void setIndicatorVisible(boolean visible) {
        if (visible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
    }

    private void setIndicatorValue(int count, int position) {
        // Position is zero-based, so the first of 8 items reads "1 / 8".
        String indicatorString = String.valueOf(position+1) + " / " + String.valueOf(count);
        indicator.setText(indicatorString);
    }

    private void setArrowVisible(int itemCount, int position) {
        // With 3 or fewer items no arrow shows; for 8 items, positions 0 to 1 show only the right
        // arrow, 6 to 7 only the left, and 2 to 5 both. INVISIBLE keeps each arrow's space so the
        // layout doesn't shift.
        if (itemCount <= 3) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            if (position <= 1) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (position >= itemCount -2) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
