/*
 * Feeds a list of scene items into a RecyclerView, one card per item showing a thumbnail, a start
 * time and up to two event-name tags. The owner passes the list to the constructor and the three
 * listeners through setListener. Each holder copies those listeners onto its SceneView when it is
 * created, so setListener must run before the first holders are made for every card to get them.
 * Binding looks up the item by position and hands it to setItem, which loads the image, formats
 * the time and pushes the tags.
 */
package com.evtavik.google.tv.player.inside.scenes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class InsideScenesAdapter extends RecyclerView.Adapter<InsideScenesHolder> {
    private static final String LOGD = "InsideScenesAdapter";

    /**
     * Held by reference, not copied; a null or empty list makes getItemCount report 0.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mItemList;

    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnKeyListener mOnKeyListener;
    private View.OnClickListener mOnClickListener;

    protected InsideScenesAdapter(ArrayList<InsideDataItem.InsideSceneItem> list) {
        mItemList = list;
    }


    @Override
    public InsideScenesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug(LOGD, "InsideScenesAdapter, onCreateViewHolder()");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_vod_inside_scenes_item, parent, false);
        InsideScenesHolder holder = new InsideScenesHolder(view);

        // Listeners are read once, at creation, so a later setListener call leaves holders made
        // earlier with the old, possibly null, listeners.
        holder.mDarkModeLayout.setOnKeyListener(mOnKeyListener);
        holder.mDarkModeLayout.setOnClickListener(mOnClickListener);
        holder.mDarkModeLayout.setOnFocusChangeListener(mOnFocusChangeListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(InsideScenesHolder holder, int position) {
        LogUtil.debug(LOGD, "InsideScenesAdapter, onBindViewHolder | " + position);
        // With getItemCount returning 0 for an empty list this is normally not reached; returning
        // leaves the holder as it was.
        if(AndroidUtil.isListEmpty(mItemList)) {
            LogUtil.debug(LOGD, "InsideScenesAdapter, mItemList is null");
            return;
        }

        InsideDataItem.InsideSceneItem item = mItemList.get(position);
        // A null entry is skipped, so a reused holder keeps the image, time and tags of its
        // previous item.
        if(item == null) {
            LogUtil.debug(LOGD, "InsideScenesAdapter, onBindViewHolder | item is null");
            return;
        }
        setItem(holder, item);

    }

    @Override
    public int getItemCount() {
        return AndroidUtil.isListEmpty(mItemList) ? 0 : mItemList.size();
    }


    private void setItem(InsideScenesHolder holder, InsideDataItem.InsideSceneItem item) {
        // The image address is the item's directory and file name joined by a slash; the same gray
        // logo serves as both placeholder and error image.
        String imgPath = item.img_path + "/" + item.img_file_nm;
        ImageLoader.loadImage(new ImageRequest.Builder(holder.mThumbnail, imgPath)
                .setSize("382_214")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .build());

        // tmtag_fr_tmsc is a count of seconds, turned into display text by secToTimeStringFormat.
        holder.mTime.setText(AndroidUtil.secToTimeStringFormat(item.tmtag_fr_tmsc));

        // Tags are set on every bind, with an empty list when no name exists, so a holder reused
        // for an item without events drops the tags of its previous item.
        ArrayList<String> events = getEvents(item);
        holder.mDarkModeLayout.addSceneTag(events != null ? events : new ArrayList<String>());

    }

    /**
     * Returns null when the item or its event list is missing, otherwise a list of at most two
     * names. Only the first two entries are examined and null or blank names are dropped, so
     * scenes named A, blank and C give just [A], and C is never reached.
     */
    private ArrayList<String> getEvents(InsideDataItem.InsideSceneItem item) {
        if (item == null || AndroidUtil.isListEmpty(item.event_scenes)) {
            return null;
        }

        int totalCount = Math.min(item.event_scenes.size(), 2);
        ArrayList<String> eventsList = new ArrayList<>();
        for (int i = 0; i < totalCount; i++) {
            InsideDataItem.EventScene eventScene = item.event_scenes.get(i);
            if (eventScene != null && !TextUtils.isEmpty(eventScene.evt_scne_nm)) {
                eventsList.add(eventScene.evt_scne_nm);
            }
        }

        LogUtil.info(LOGD, "getEvents(), events : [" + eventsList + "]");

        return eventsList;
    }


    /**
     * Stores the listeners that onCreateViewHolder reads; call it before the RecyclerView creates
     * holders.
     */
    protected void setListener(View.OnFocusChangeListener focusChangeListener, View.OnKeyListener onKeyListener,
                               View.OnClickListener onClickListener) {
        mOnKeyListener = onKeyListener;
        mOnClickListener = onClickListener;
        mOnFocusChangeListener = focusChangeListener;
    }

}
