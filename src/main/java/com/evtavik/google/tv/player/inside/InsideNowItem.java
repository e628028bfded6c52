/*
 * Builds one thumbnail card for a person, song, event or shopping item, chosen by the runtime type
 * of the data given to the constructor. The constructor keeps the context and inflates
 * v_inside_now_item into the view. It then looks up the image and the two outline text views and
 * calls setData once; setData is private and has no other caller. setData chooses an image source
 * and the top and bottom texts for each type. Remote images load at a fixed size, with a
 * placeholder for that type as the default drawable.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.cardview.RoundedImgView;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.OutlineTextView;
import com.evtavik.google.tv.res.Res;

import java.util.Objects;

public class InsideNowItem extends ConstraintLayout {

    private final String LOGD = "InsideNowItem";

    private ImageView mThumbnail;

    private OutlineTextView mTopText;

    private OutlineTextView mBottomText;

    private Context mContext;

    public InsideNowItem(@NonNull Context context, final Object data) {
        super(context);
        // mContext must be set before inflateViews, which uses it for the inflater and for event
        // icons.
        mContext = context;
        inflateViews(data);
    }

    private void inflateViews(final Object data) {

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService((Context.LAYOUT_INFLATER_SERVICE));

        if(null != inflater) {

            inflater.inflate(R.layout.v_inside_now_item, this);
        }

        RoundedImgView roundedImgView = findViewById(R.id.v_inside_now_item_thumbnail);
        // requireNonNull throws NullPointerException if the rounded image view has no stroke view;
        // otherwise the stroke is made visible.
        Objects.requireNonNull(roundedImgView.getMStroke()).setVisibility(View.VISIBLE);
        mThumbnail = roundedImgView.getMImage();
        mTopText = findViewById(R.id.v_inside_now_item_top_text);
        mBottomText = findViewById(R.id.v_inside_now_item_bottom_text);

        setData(data);
    }

    /**
     * Data of any other type, or null, leaves both texts empty, the bottom text visible and the
     * thumbnail unchanged.
     */
    private void setData(final Object data) {
        String imgPath = "";
        String topText = "";
        String bottomText = "";
        int bottomTextVisible = VISIBLE;

        if(data instanceof InsideDataItem.PeopleScenesItem) {
            InsideDataItem.PeopleScenesItem item = (InsideDataItem.PeopleScenesItem) data;

            imgPath = item.img_path;
            topText = item.prs_nm;

            // The bottom text is the plural name plus a role suffix, so N becomes "N 역"; an empty
            // plural name leaves the bottom text empty.
            if(!TextUtils.isEmpty(item.prs_plrl_nm)) {
                bottomText = item.prs_plrl_nm + " 역";
            }

            if (TextUtils.isEmpty(imgPath)) {

                Res.setImageDrawable(mThumbnail, Res.drawable.img_vod_inside_person);

            } else {

                // 고정 사이즈로 요청
                ImageLoader.loadImage(new ImageRequest.Builder(mThumbnail, imgPath)
                        .setSize("78_78")
                        .setDefaultDrawable(Res.drawable.img_vod_inside_person)
                        .build());
            }
        }
        else if (data instanceof InsideDataItem.MusicItem) {
            InsideDataItem.MusicItem item = (InsideDataItem.MusicItem) data;

            if(item != null) {
                // The joined string always contains "/", so it is never empty and this branch
                // always goes through ImageLoader, with the music placeholder as its default
                // drawable.
                imgPath = item.album_img_path + "/" + item.album_img_file_nm;
                topText = item.music_title;
                bottomText = item.artist_nm;
            }


            if (TextUtils.isEmpty(imgPath)) {

                Res.setImageDrawable(mThumbnail, Res.drawable.img_vod_inside_music);

            } else {

                // 고정 사이즈로 요청
                ImageLoader.loadImage(new ImageRequest.Builder(mThumbnail, imgPath)
                        .setSize("78_78")
                        .setDefaultDrawable(Res.drawable.img_vod_inside_music)
                        .build());
            }
        }
        else if(data instanceof InsideDataItem.EventItem) {
            InsideDataItem.EventItem item = (InsideDataItem.EventItem) data;

            if(item != null) {
                topText = item.evt_scne_nm;
                // Events show only a name and an icon that InsideData.getEventIcon picks by event
                // id; GONE removes the bottom text from the layout.
                bottomTextVisible = GONE;

                mThumbnail.setImageDrawable(InsideData.getEventIcon(mContext, item.evt_scne_id));
            }
        }
        else if(data instanceof InsideDataItem.aiShoppingItem) {
            InsideDataItem.aiShoppingItem item = (InsideDataItem.aiShoppingItem) data;

            if(item != null) {
                imgPath = item.product_img;
                topText = item.product_name;
                bottomText = item.actor_name;

                if (TextUtils.isEmpty(imgPath)) {

                    Res.setImageDrawable(mThumbnail, Res.drawable.img_vod_inside_product);

                } else {

                    // 고정 사이즈로 요청
                    ImageLoader.loadImage(new ImageRequest.Builder(mThumbnail, imgPath)
                            .setSize("78_78")
                            .setDefaultDrawable(Res.drawable.img_vod_inside_product)
                            .build());
                }
            }
        }

        // The branches only set local values, and the texts and visibility are applied here once
        // for every type.
        mTopText.setText(topText);
        mBottomText.setText(bottomText);
        mBottomText.setVisibility(bottomTextVisible);
        LogUtil.info(LOGD, "setData(), imgPath : [" + imgPath + "]"
                + ", topText : [" + topText + "]"
                + ", bottomText : [" + bottomText + "]");
    }
}
