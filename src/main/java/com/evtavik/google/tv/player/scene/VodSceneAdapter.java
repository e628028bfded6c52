/*
 * Feeds a RecyclerView with scene thumbnail cards from one list whose entries may be any of five
 * types: SSMSceneSearchItem, EpisodeInfo, CollectionInfo, VodSceneItem or
 * InsideDataItem.InsideSceneItem. onBindViewHolder picks a binder by each entry's runtime type.
 * The binder records the entry on the holder, sets the time text, shows or hides the corner texts
 * and gradient, clears the old image and starts a new load. getItem and getTime map a position
 * back to its entry and to a playback time in milliseconds. The constructor's focus and key
 * listeners go on every card's root layout, and onFocusControl moves focus to a card whose
 * position matches mFocusPosition.
 */
package com.evtavik.google.tv.player.scene;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.data.CollectionInfo;
import com.evtavik.google.tv.player.vod.data.EpisodeInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.xpg.SSMSceneSearchItem;

import java.util.ArrayList;

public class VodSceneAdapter extends RecyclerView.Adapter<VodSceneHolder>{

    private final String LOGD="VodSceneAdapter";
    /**
     * -5881 lies outside the range of adapter positions, so while the field holds it
     * onFocusControl matches no holder; the field is set back to it after a match.
     */
    private int 	mFocusPosition	= -5881;

    /**
     * Given to every card's root layout in onCreateViewHolder.
     */
    private View.OnKeyListener 			mOnKeyListener 				= null;
    private View.OnFocusChangeListener 	mFocusChangeListenerThumbnail 	= null;
    /**
     * Set in onAttachedToRecyclerView; onFocusControl uses it after moving focus.
     */
    private RecyclerView 				mRecyclerView 				= null;
    /**
     * May hold any mix of the five bound types. The reference is kept rather than copied, so the
     * owner's changes show up on the next bind.
     */
    private ArrayList<?> 				mItemList 					= null;

    private PlayBarConst.eContentType	mType			= null;

    public VodSceneAdapter(ArrayList<?> list, View.OnFocusChangeListener listener, View.OnKeyListener keyListener) {
        mItemList 				= list;
        mFocusChangeListenerThumbnail = listener;
        mOnKeyListener = keyListener;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws only after the adapter is notified of the
     * change.
     */
    public void setList(ArrayList list ){
        mItemList = list;
    }

    /**
     * Returns the held list itself.
     */
    public ArrayList getList(){
        return mItemList;
    }

    public void setContentType(PlayBarConst.eContentType type){
        mType = type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public VodSceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_vod_scene_exp_recyclerview_item, parent, false);
        VodSceneHolder holder = new VodSceneHolder(convertView);
        // The inflated outer view is kept out of focus, so focus and key events land on
        // mRootLayout, which carries the listeners.
        convertView.setFocusable(false);
        convertView.setFocusableInTouchMode(false);
        holder.mRootLayout.setOnFocusChangeListener(mFocusChangeListenerThumbnail);
        holder.mRootLayout.setOnKeyListener(mOnKeyListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VodSceneHolder holder, int position) {
        // get throws for a position outside the list; RecyclerView only binds positions below
        // getItemCount.
        Object obj = mItemList.get(position);

        // Each branch checks the entry's runtime type. A null entry, or one of another type, is
        // not bound, so a recycled card keeps what it showed before.
        if ( (obj!=null) && (obj instanceof SSMSceneSearchItem)){
            setEpiNEpiViewHolder(holder,position);
        }else if ( (obj!=null) && (obj instanceof EpisodeInfo) ){
            setCornerViewHolder(holder, position);
        }else if ( (obj!=null) && (obj instanceof CollectionInfo) ){
            setCornerCollecgtionViewHolder(holder, position);
        }else if ( (obj!=null) && (obj instanceof VodSceneItem) ){
            setNewSceneViewHolder(holder, position);
        } else if (obj!=null && obj instanceof InsideDataItem.InsideSceneItem) {
            setInsideSceneViewHolder(holder, position);
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	check Corner Item. Focus Effect 때문
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean isCornerItem(int position){

        // Guards against a null or empty list and against out-of-range positions before the
        // lookup; those cases return false.
        if (!AndroidUtil.isListEmpty(mItemList) && (mItemList.size()>position) && (position >= 0) ){
            LogUtil.debug(LOGD, "isCornerItem list size : " + mItemList.size() + ", position : " + position);
            try{
                // Only EpisodeInfo entries count; these are the cards bound by
                // setCornerViewHolder, the only ones with title texts and a visible gradient.
                if (mItemList.get(position) instanceof EpisodeInfo){
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return false;
    }
    @Override
    public int getItemCount() {
        // Returns 0 whenever isListEmpty reports the list empty, so a null list produces no cards.
        return (AndroidUtil.isListEmpty(mItemList)?0:mItemList.size());
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	get Item
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public Object getItem(int pos){
        if (AndroidUtil.isListEmpty(mItemList)){
            return null;
        }
        // Positions outside 0 to getItemCount minus one return null, and so does an empty list.
        if ((pos>=0) && (pos<getItemCount())){
            return mItemList.get(pos);
        }
        return null;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	get Time. Format : milli sec (collection item : start time as is)
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public int getTime(int pos){
        Object obj = getItem(pos);
        // -1 stands for a missing entry or one of an unknown type.
        int time = -1;

        if (null == obj){
            return -1;
        }

        if (obj instanceof EpisodeInfo){
            time = ((EpisodeInfo)obj).startTime;
        }else if (obj instanceof SSMSceneSearchItem){
            // This startTime is converted with AndroidUtil.getIntValue before scaling, unlike the
            // integer time fields of the other types.
            time = AndroidUtil.getIntValue(((SSMSceneSearchItem)obj).startTime);
        }else if (obj instanceof VodSceneItem){
            time = ((VodSceneItem)obj).time;
        } else if (obj instanceof InsideDataItem.InsideSceneItem) {
            time = ((InsideDataItem.InsideSceneItem)obj).tmtag_fr_tmsc;
        }else if (obj instanceof CollectionInfo){
            // CollectionInfo's startTime is returned as stored, without the factor of 1000 applied
            // to the other types.
            return ((CollectionInfo)obj).startTime;
        }else{
            return -1;
        }

        // Converts seconds to milliseconds: an entry at 90 sec gives 90000.
        return time*1000;
    }
    @Override
    public void onViewAttachedToWindow(VodSceneHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Every card that comes on screen is checked against mFocusPosition.
        onFocusControl(holder);
    }

    @Override
    public void onViewRecycled(VodSceneHolder holder) {
        super.onViewRecycled(holder);
        // Recycled holders are checked too; their adapter position may already be NO_POSITION,
        // which never matches.
        onFocusControl(holder);
    }
    private void onFocusControl(VodSceneHolder holder) {
        int holderPos = holder.getAdapterPosition();

        LogUtil.debug(LOGD, "onFocusControl. focusPos: " + this.mFocusPosition + ", holder pos: " + holderPos);

        // On a match, focus moves to the card. The pending position is reset so it applies only
        // once, and the RecyclerView stops taking focus itself.
        if (holderPos == mFocusPosition) {  // adjust focus
            boolean result = holder.itemView.requestFocus();
            LogUtil.debug(LOGD, "onFocusControl. attached. exist focus pos: " + this.mFocusPosition + ",result: " + result);
            mFocusPosition = -5881;
            mRecyclerView.setFocusable(false);
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set View Holder : Corner
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setCornerViewHolder(VodSceneHolder mHolder, int position) {

        // Must only be called for a position holding an EpisodeInfo, or the cast fails.
        EpisodeInfo data 		= (EpisodeInfo) mItemList.get(position);
        mHolder.mCornerItem 	= data;
        mHolder.mEpiItem 		= null;
        mHolder.mCornerCollectionItem 	= null;
        mHolder.mInsideSceneItem 	= null;

        // startTime is in seconds here, while getTime scales the same field to milliseconds.
        String time = AndroidUtil.secToTimeStringFormat(data.startTime);
        String mainText = data.title;
        String subText 	= data.subTitle;
        String imgUrl = data.imgUrl;
        mHolder.mTimeText.setText(time);

        FrameLayout.LayoutParams timeParams = (FrameLayout.LayoutParams)mHolder.mTimeText.getLayoutParams();
        // Only corner cards set this 3dp bottom margin on the time text.
        timeParams.bottomMargin = AndroidUtil.changeDP2Pixel(3);
        mHolder.mTimeText.setLayoutParams(timeParams);

        // A null or empty title hides its text view. The text is still set, so a recycled card
        // drops the old string.
        if (TextUtils.isEmpty(mainText)){
            mHolder.mCornerMainText.setVisibility(View.GONE);
        }else{
            mHolder.mCornerMainText.setVisibility(View.VISIBLE);
        }
        mHolder.mCornerMainText.setText(mainText);

        if (TextUtils.isEmpty(subText)){
            mHolder.mCornerSubText.setVisibility(View.GONE);
        }else{
            mHolder.mCornerSubText.setVisibility(View.VISIBLE);
        }
        mHolder.mCornerSubText.setText(subText);

        // normal gradient
        mHolder.mGradientView.setBackgroundResource(R.drawable.i_scene_item_gradient);
        // Every binder sets the gradient's visibility because a recycled card may last have been
        // bound to any type; only corner cards show it.
        mHolder.mGradientView.setVisibility(View.VISIBLE);

        // 수신 실패 시 아래의 예외처리를 하지 않을경우 기존의 이미지가 그대로 남아있으면서 포커싱되는 문제 발생
        mHolder.mSceneImage.setImageDrawable(null);  //신규로 수신된 URL이 없는 Item일 경우 기존에 반영된 디폴트 이미지를 먼저 초기화시켜야함.
        // The same gray logo is used while loading and on error.
        ImageLoader.loadImage(new ImageRequest.Builder(mHolder.mSceneImage, imgUrl)
                .setSize("366_206")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .build());

        LogUtil.debug(LOGD, "setCornerViewHolder|" + position + " | " + mainText + " | " + imgUrl + " | " + data.startTime + " | " + data.subTitle);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set View Holder : Corner - collection
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setCornerCollecgtionViewHolder(VodSceneHolder mHolder, int position) {

        // Must only be called for a position holding a CollectionInfo.
        CollectionInfo data 	= (CollectionInfo) mItemList.get(position);
        mHolder.mCornerCollectionItem  = data;
        mHolder.mEpiItem 		= null;
        mHolder.mCornerItem 	= null;
        mHolder.mInsideSceneItem 	= null;

        // The time slot shows the series number followed by a fixed suffix character, not a time.
        String time 	= data.seriesNo + "\ud68c";

        mHolder.mTimeText.setText(time);
        mHolder.mCornerMainText.setVisibility(View.GONE);
        mHolder.mCornerSubText.setVisibility(View.GONE);
        mHolder.mGradientView.setVisibility(View.GONE);

        String imgUrl = data.imgUrl;

        // 수신 실패 시 아래의 예외처리를 하지 않을경우 기존의 이미지가 그대로 남아있으면서 포커싱되는 문제 발생
        mHolder.mSceneImage.setImageDrawable(null);  //신규로 수신된 URL이 없는 Item일 경우 기존에 반영된 디폴트 이미지를 먼저 초기화시켜야함.
        ImageLoader.loadImage(new ImageRequest.Builder(mHolder.mSceneImage, imgUrl)
                .setSize("366_206")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .build());
        LogUtil.debug(LOGD, "setCornerCollecgtionViewHolder|" + position + ", time: " + data.title + ", url: " + imgUrl + ", seriesNo: " + data.seriesNo + "|");

    }
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set View Holder : Episode
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setEpiNEpiViewHolder(VodSceneHolder mHolder, int position) {

        // Must only be called for a position holding an SSMSceneSearchItem.
        SSMSceneSearchItem data = (SSMSceneSearchItem) mItemList.get(position);
        mHolder.mEpiItem 		= data;
        mHolder.mCornerCollectionItem 	= null;
        mHolder.mCornerItem 	= null;
        mHolder.mInsideSceneItem 	= null;

        // time : startTime -> int sec
        int sec	= AndroidUtil.getIntValue(data.startTime);
        // startTime is a string; getIntValue turns it into the seconds the formatter expects.
        String time = AndroidUtil.secToTimeStringFormat(sec);
        // scenePoster is used directly as the image URL.
        String imgUrl = data.scenePoster;

        mHolder.mTimeText.setText(time);
        mHolder.mCornerMainText.setVisibility(View.GONE);
        mHolder.mCornerSubText.setVisibility(View.GONE);
        mHolder.mGradientView.setVisibility(View.GONE);

        // 수신 실패 시 아래의 예외처리를 하지 않을경우 기존의 이미지가 그대로 남아있으면서 포커싱되는 문제 발생
        mHolder.mSceneImage.setImageDrawable(null);  //신규로 수신된 URL이 없는 Item일 경우 기존에 반영된 디폴트 이미지를 먼저 초기화시켜야함.
        ImageLoader.loadImage(new ImageRequest.Builder(mHolder.mSceneImage, imgUrl)
                .setSize("366_206")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .build());
        LogUtil.debug(LOGD, "setEpiNEpiViewHolder|" + position + ", time: " + data.startTime + ", url: " + imgUrl + "|");

    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set View Holder : New Scene
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setNewSceneViewHolder(VodSceneHolder holder, int position) {

        // Must only be called for a position holding a VodSceneItem.
        VodSceneItem item 				= (VodSceneItem) mItemList.get(position);
        holder.mNewSceneItem 	= item;
        holder.mEpiItem 			= null;
        holder.mCornerCollectionItem 	= null;
        holder.mCornerItem 		= null;
        holder.mInsideSceneItem 	= null;


        // For a list from SceneManager this is the URL built by getFullUrl, or empty for its first
        // and last entries.
        String imgPath = item.imgPath;
        holder.mTimeText.setText(AndroidUtil.secToTimeStringFormat(item.time));
        holder.mCornerMainText.setVisibility(View.GONE);
        holder.mCornerSubText.setVisibility(View.GONE);
        holder.mGradientView.setVisibility(View.GONE);

        holder.mSceneImage.setImageDrawable(null);  //신규로 수신된 URL이 없는 Item일 경우 기존에 반영된 디폴트 이미지를 먼저 초기화시켜야함.
        // Uses the plain loadImage overload instead of an ImageRequest and passes the gray logo as
        // the drawable.
        ImageLoader.loadImage(imgPath, holder.mSceneImage, Res.drawable.img_default_logo_gray, 10);
        LogUtil.debug(LOGD, "setNewSceneViewHolder|" + position + ", time: " + item.time + ", url: " + imgPath + "|");
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set View Holder : Inside Scene
    //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setInsideSceneViewHolder(VodSceneHolder holder, int position) {

        // Must only be called for a position holding an InsideSceneItem.
        InsideDataItem.InsideSceneItem item  = (InsideDataItem.InsideSceneItem) mItemList.get(position);
        holder.mInsideSceneItem = item;
        holder.mEpiItem = null;
        holder.mCornerCollectionItem = null;
        holder.mCornerItem = null;
        holder.mNewSceneItem = null;

        // image url : path + "/" + file name
        String imageUrl = item.img_path + "/" + item.img_file_nm;

        // tmtag_fr_tmsc is shown as a time in seconds; getTime scales the same field to
        // milliseconds.
        holder.mTimeText.setText(AndroidUtil.secToTimeStringFormat(item.tmtag_fr_tmsc));
        holder.mCornerMainText.setVisibility(View.GONE);
        holder.mCornerSubText.setVisibility(View.GONE);
        holder.mGradientView.setVisibility(View.GONE);

        holder.mSceneImage.setImageDrawable(null);
        // The joined URL, for example a/b and c.jpg giving a/b/c.jpg, loads with the same size,
        // default and error drawables as the corner binders.
        ImageLoader.loadImage(new ImageRequest.Builder(holder.mSceneImage, imageUrl)
                .setSize("366_206")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .build());
        LogUtil.debug(LOGD, "setInsideSceneViewHolder|" + position + ", time: " + item.tmtag_fr_tmsc + ", url: " + imageUrl + "|");
    }
}
