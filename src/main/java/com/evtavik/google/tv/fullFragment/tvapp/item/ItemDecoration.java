/*
 * Adds spacing around each RecyclerView child, chosen by the block type fixed at construction:
 * equal left and right margins, plus a bottom margin for type 3. Any other type leaves the offsets
 * unchanged.
 */
package com.evtavik.google.tv.fullFragment.tvapp.item;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.common.util.AndroidUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int blockType;
    public ItemDecoration(int blockType) {
        this.blockType = blockType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Values are in dp and converted to pixels; since each item gets the margin on both sides,
        // two neighbours end up 2 × 4 = 8 dp apart for type 1 and 2 × 10.25 = 20.5 dp for type 2.
        switch (blockType) {
            case 1:
                outRect.left = AndroidUtil.changeDP2Pixel(4);
                outRect.right = AndroidUtil.changeDP2Pixel(4);
                break;
            case 2:
                outRect.left = AndroidUtil.changeDP2Pixel(10.25f);
                outRect.right = AndroidUtil.changeDP2Pixel(10.25f);
                break;
            case 3:
                outRect.left = AndroidUtil.changeDP2Pixel(2.5f);
                outRect.right = AndroidUtil.changeDP2Pixel(2.5f);
                outRect.bottom = AndroidUtil.changeDP2Pixel(20);
                break;
        }
    }
}
