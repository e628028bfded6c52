/*
 * Binds a list of filmography content entries to poster items in a RecyclerView. Each created
 * holder gets a focusable inner root that carries the key and focus listeners stored by
 * setListener. Each bind loads the vertical poster through ImageLoader and fills in the title,
 * role and award text. The listeners are read only when a holder is created, so setListener must
 * run before the first holders are made; a later call reaches only holders created after it.
 */
package com.evtavik.google.tv.player.inside.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_011;

import java.util.ArrayList;

public class InsideDetailAdapter extends RecyclerView.Adapter<InsideDetailHolder> {
    private static final String LOGD = "InsideDetailAdapter";

    private Context mContext;
    private ArrayList<ResponseEUXP_011.MenuItem.Filmograp.Content> mContentItemList;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnKeyListener mOnKeyListener;

    /**
     * The list is kept by reference, and getItemCount reads its size on every call, so later
     * changes to it show up once the adapter is notified, and it must not be null.
     */
    InsideDetailAdapter(ArrayList<ResponseEUXP_011.MenuItem.Filmograp.Content> contentItemList){
        LogUtil.debug(LOGD, "InsideDetailAdapter");
        mContentItemList = contentItemList;
        init();
    }

    /**
     * 초기화 작업
     */
    private void init(){
        mContext = STBGlobal.getInstance();
    }

    @Override
    public InsideDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug(LOGD, "InsideDetailAdapter, onCreateViewHolder()");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_vod_inside_detail_poster_item,parent,false);
        InsideDetailHolder holder = new InsideDetailHolder(view);
        // Focus and key handling sit on the inner poster root, not on itemView; both listeners are
        // null here if setListener has not run yet.
        holder.mRootPoster.setFocusable(true);
        holder.mRootPoster.setOnKeyListener(mOnKeyListener);
        holder.mRootPoster.setOnFocusChangeListener(mOnFocusChangeListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(InsideDetailHolder holder, int position) {
        LogUtil.debug(LOGD, "InsideDetailAdapter, onBindViewHolder()");

        ResponseEUXP_011.MenuItem.Filmograp.Content contents = mContentItemList.get(position);
        // A null entry skips binding entirely, so a recycled holder keeps the image and text from
        // its previous item.
        if(contents == null){
            LogUtil.debug(LOGD, "InsideDetailAdapter, onBindViewHolder position : " + position + ", contents is null return");
            return;
        }

        setItem(holder, contents);
    }

    @Override
    public int getItemCount() {
        return mContentItemList.size();
    }

    private void setItem(InsideDetailHolder holder, ResponseEUXP_011.MenuItem.Filmograp.Content contents){

        // Asks for the 248_356 poster size and uses the gray default logo as both the default
        // image and the error image.
        ImageRequest request = new ImageRequest.Builder(holder.mPosterImage, contents.poster_filename_v)
                .setSize("248_356")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray).build();
        ImageLoader.loadImage(request); // 기본 이미지 설정시 사용

        holder.mTitle.setText(contents.title);
        holder.mAwardRoll.setText(contents.prs_role_nm);
        holder.mAwardName.setText(contents.prize_dts_cts);
        LogUtil.debug(LOGD, "setItem | " + contents.poster_filename_v + " | " +contents.title + " | " +contents.prs_role_nm + " | " +contents.prize_dts_cts);

    }

    /**
     * Holders already created keep the listeners they were given in onCreateViewHolder.
     */
    public void setListener(View.OnFocusChangeListener focusChangeListener,View.OnKeyListener keyListener){
        mOnFocusChangeListener = focusChangeListener;
        mOnKeyListener = keyListener;
    }
}
