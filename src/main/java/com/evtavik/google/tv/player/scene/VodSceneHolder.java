/*
 * Holds one scene card's views, all taken from a SceneView found by id, along with the data entry
 * the adapter last bound to it. The constructor sets the root and focus stroke backgrounds once.
 * The adapter's binders later fill the text and image views and set the entry fields.
 */
package com.evtavik.google.tv.player.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.cardview.SceneView;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.vod.data.CollectionInfo;
import com.evtavik.google.tv.player.vod.data.EpisodeInfo;
import com.evtavik.google.tv.server.xpg.SSMSceneSearchItem;

public class VodSceneHolder extends RecyclerView.ViewHolder {

    public SceneView 	mRootLayout;
    public ImageView 	mSceneImage;
    public View 		mGradientView;
    public TextView 	mTimeText;
    public TextView 	mCornerMainText;
    public TextView 	mCornerSubText;


    /**
     * Each adapter binder sets its own field here and sets several of the others to null.
     */
    public EpisodeInfo		    mCornerItem = null;
    public CollectionInfo       mCornerCollectionItem = null;
    public SSMSceneSearchItem   mEpiItem = null;
    public VodSceneItem	        mNewSceneItem = null;
    public InsideDataItem.InsideSceneItem mInsideSceneItem =null;

    public VodSceneHolder(View view) {
        super(view);
        mRootLayout 			= (SceneView) view.findViewById(R.id.i_scene_exp_focuslayout);
        mSceneImage 			= mRootLayout.getMPosterView();
        mRootLayout.setBackgroundResource(R.drawable.selector_poster_root_bg_3dp_vod_scene);
        mRootLayout.getMFocusStrokeRounded().setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp);
        mGradientView 			= mRootLayout.getMDimmedView();
        // The dimmed view may be absent, so its gradient background is set only when it exists.
        if (mGradientView != null) {
            mGradientView.setBackgroundResource(R.drawable.i_scene_item_gradient);
        }
        mTimeText 				= mRootLayout.getMTitle(); // this is the bottom left corner title. I just reused the mTitle; for it
        mCornerMainText 		= mRootLayout.getMCornerMainTitle();
        mCornerSubText 			= mRootLayout.getMCornerSubTitle();
    }
}
