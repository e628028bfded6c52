/*
 * Shows review rows, each with a comment text, a progress bar, a percent text and a check mark.
 * All rows share one click listener passed in from outside and one focus listener that switches
 * the two texts between bold and medium fonts. The last row gets mFocusDownId as its next focus
 * down target, so pressing down from it moves focus out of the list to that view.
 */
package com.evtavik.google.tv.fullFragment.synopsis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.fullFragment.synopsis.holder.ReviewHolder;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class ReviewItemAdapter extends RecyclerView.Adapter<ReviewHolder> {

    private static final int SHADOW_LEFT_RECT = -149;
    private static final int SHADOW_TOP_RECT = -119;
    private static final int SHADOW_RIGHT_RECT = 361;
    private static final int SHADOW_BOTTOM_RECT = 478;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * The font is switched only for rows that are not selected, so a selected row keeps whatever
     * font was set on it elsewhere; a focused row gets bold, one that loses focus gets medium.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        if (!v.isSelected()) {
            // The text views are looked up inside the focused container on each change, so the
            // listener needs no holder reference and works for every row.
            TextView textText = v.findViewById(R.id.comment_text);
            textText.setTypeface(FontManager.getInstance().getFontTypeFace(hasFocus ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium));

            TextView textPercent = v.findViewById(R.id.comment_percent);
            textPercent.setTypeface(FontManager.getInstance().getFontTypeFace(hasFocus ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium));
        }
    };

    /**
     * View id that focus moves to when down is pressed on the last row.
     */
    private final int mFocusDownId;

    public ReviewItemAdapter(Context context, View.OnClickListener onClickListener, int focusDownId) {
        mContext = context;
        mOnClickListener = onClickListener;
        mFocusDownId = focusDownId;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_review_item, parent, false);

        ReviewHolder holder = new ReviewHolder(view);
        // Listeners are attached once when the holder is created, not on every bind.
        holder.mContainer.setOnClickListener(mOnClickListener);
        holder.mContainer.setOnFocusChangeListener(mOnFocusChangeListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        holder.mText.setText("onBindViewHolder + " + position);
        holder.mProgressBar.setProgress(50);
        holder.mPercent.setText("50%");

        if (position == 3) {//테스트 코드
            holder.mChecked.setVisibility(View.VISIBLE);
        } else {
            holder.mChecked.setVisibility(View.GONE);
        }

        //가장 하단 Holder에 NextFocusDownId 설정
        if (getItemCount() - 1 == position) {
            // Only the last position gets this target, so pressing down on the other rows keeps
            // the default focus search.
            holder.mContainer.setNextFocusDownId(mFocusDownId);
        }
    }

    @Override
    public int getItemCount() {
        //임시 테스트 코드
        return 5;
    }

    private Res.Image getImage(String fileName) {
        return fileName == null ? null : new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName);
    }

    public void setSelected(boolean selected) {

    }
}
