/*
 * Caches the views of one comment row, looked up by id once so an adapter can bind them directly.
 * These are the container, progress bar, check mark, text and percent label, under the same ids
 * CommentItem uses. It has no behaviour of its own.
 */
package com.evtavik.google.tv.fullFragment.synopsis.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public class ReviewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout mContainer;
    public ProgressBar mProgressBar;
    public ImageView mChecked;
    public TextView mText;
    public TextView mPercent;

    public ReviewHolder(View itemView) {
        super(itemView);

        mContainer = itemView.findViewById(R.id.comment_container);
        mProgressBar = itemView.findViewById(R.id.comment_progress_bar);
        mChecked = itemView.findViewById(R.id.comment_checked);
        mText = itemView.findViewById(R.id.comment_text);
        mPercent = itemView.findViewById(R.id.comment_percent);

    }
}
