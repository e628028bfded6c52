/*
 * Holds one scene card: it finds the SceneView border in the inflated item and takes the thumbnail
 * and time views from that view instead of looking each one up. The card and focus-stroke
 * backgrounds are set once per holder here.
 */
package com.evtavik.google.tv.player.inside.scenes;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.cardview.SceneView;

import java.util.Objects;

public class InsideScenesHolder extends RecyclerView.ViewHolder {
    public static final String LOGD = "InsideScenesHolder";


    public ImageView mThumbnail;
    public SceneView mDarkModeLayout;
    public TextView mEventNm;
    public TextView mTime;




    protected InsideScenesHolder(View itemView) {
        super(itemView);
        mDarkModeLayout = itemView.findViewById(R.id.inside_scene_item_thumbnail_border);
        mDarkModeLayout.setBackgroundResource(R.drawable.selector_poster_root_bg_3dp);
        // requireNonNull makes construction fail with a NullPointerException if the SceneView has
        // no focus stroke view.
        Objects.requireNonNull(mDarkModeLayout.getMFocusStrokeRounded()).setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp);

        mThumbnail = mDarkModeLayout.getMPosterView();
        mThumbnail.setBackgroundColor(Color.parseColor("#2E3038"));

        mTime = mDarkModeLayout.getMTitle();
    }

    /**
     * Shows the time label when true, otherwise removes it from layout with GONE.
     */
    protected void setScenesItem(boolean isSetTime) {
        int timeVisibility = isSetTime ? View.VISIBLE : View.GONE;
        mTime.setVisibility(timeVisibility);
    }

}
