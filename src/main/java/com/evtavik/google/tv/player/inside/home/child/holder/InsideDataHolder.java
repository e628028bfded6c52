/*
 * Builds a square-thumbnail card for person, music, event and shopping entries. Each entry is
 * written into a top line, a bottom line and the thumbnail, and an extra actor line is shown only
 * for shopping. The constructor wires the caller's key and focus listeners to the root layout and
 * makes the inner poster unfocusable, so focus and key events land on the root. onBindView
 * branches on the entry's class, and the person, music and shopping branches load a 144_144 image
 * through ImageLoader.
 */
package com.evtavik.google.tv.player.inside.home.child.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.cardview.PosterView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.res.Res;

import java.util.Objects;

public class InsideDataHolder extends InsideBaseHolder {
    private final String LOGD = "InsideDataHolder";
    public PosterView mPersonThumbnailLayout;
    public ImageView mThumbnailView;
    public ConstraintLayout mRootLayout;
    public TextView mTopInfoText, mBottomInfoText;
    public TextView mActorText;
    public View.OnKeyListener mOnKeyListener;
    public View.OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Kept for InsideData.getEventIcon, which needs a Context to build the event icon.
     */
    private Context mContext;

    public InsideDataHolder(View v, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener, int tabType) {
        super(v);
        mContext = v.getContext();
        mRootLayout = v.findViewById(R.id.inside_data_root_layout);
        mPersonThumbnailLayout = v.findViewById(R.id.v_vod_inside_person_thumbnail_layout);
        mThumbnailView = mPersonThumbnailLayout.getMPosterView();
        // Hides the poster's focus stroke; requireNonNull makes a missing stroke view fail here
        // with NullPointerException.
        Objects.requireNonNull(mPersonThumbnailLayout.getMFocusStrokeRounded()).setVisibility(View.GONE);
        mTopInfoText = v.findViewById(R.id.v_vod_inside_person_name);
        mBottomInfoText = v.findViewById(R.id.v_vod_inside_person_role);
        mActorText = v.findViewById(R.id.tv_actor_name);

        this.mOnKeyListener = keyListener;
        this.mOnFocusChangeListener = focusListener;
        mRootLayout.setOnKeyListener(this.mOnKeyListener);
        mRootLayout.setOnFocusChangeListener(this.mOnFocusChangeListener);
        // Keeps the poster out of the focus chain so D-pad focus and key events go to mRootLayout,
        // which carries the listeners.
        mPersonThumbnailLayout.setFocusable(false);
        mPersonThumbnailLayout.setFocusableInTouchMode(false);
        // Tab type 0 overrides the root height with 141 dp converted to pixels. Other tabs keep
        // the height from the inflated layout.
        if (tabType == 0) {
            ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
            layoutParams.height = AndroidUtil.changeDP2Pixel(141);
            mRootLayout.setLayoutParams(layoutParams);
        }
    }

    public static InsideDataHolder newInstance(ViewGroup viewGroup, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener, int tabType) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_vod_inside_person_data_holder_layout, viewGroup, false);
        return new InsideDataHolder(view, keyListener, focusListener, tabType);
    }

    public void onBindView(Object object) {
        // Holders are reused across entries, so the actor line is hidden first and only the
        // shopping branch shows it again.
        mActorText.setVisibility(View.GONE);
        /* Image size 144 */
        if (object instanceof InsideDataItem.PeopleScenesItem) {
            InsideDataItem.PeopleScenesItem peopleScenesItem = (InsideDataItem.PeopleScenesItem) object;
            mTopInfoText.setText(peopleScenesItem.prs_nm);
            mBottomInfoText.setText(peopleScenesItem.prs_plrl_nm);
            // Each image branch sets its own placeholder as the thumbnail background and passes
            // the same drawable as the error image. This way person, music and product cards fall
            // back to different artwork.
            Res.setBackground(mThumbnailView, Res.drawable.img_vod_inside_person);
            String imagePath = peopleScenesItem.img_path;
            ImageLoader.loadImage(new ImageRequest.Builder(mThumbnailView, imagePath)
                    .setSize("144_144")
                    .setErrorDrawable(Res.drawable.img_vod_inside_person)
                    .build());
            LogUtil.info(LOGD, "onBindView, personName : " + peopleScenesItem.prs_nm + ", personRoleName : " + peopleScenesItem.prs_plrl_nm + ", imagePath : " + peopleScenesItem.img_path);
        } else if (object instanceof InsideDataItem.MusicItem) {
            InsideDataItem.MusicItem musicItem = (InsideDataItem.MusicItem) object;
            mTopInfoText.setText(musicItem.music_title);
            mBottomInfoText.setText(musicItem.artist_nm);
            Res.setBackground(mThumbnailView, Res.drawable.img_vod_inside_music);
            // Path and file name are joined with a slash, so "albums/12" and "cover.jpg" give
            // "albums/12/cover.jpg".
            String imagePath = musicItem.album_img_path + "/" + musicItem.album_img_file_nm;
            ImageLoader.loadImage(new ImageRequest.Builder(mThumbnailView, imagePath)
                    .setSize("144_144")
                    .setErrorDrawable(Res.drawable.img_vod_inside_music)
                    .build());
            LogUtil.info(LOGD, "onBindView, Title : " + musicItem.music_title + ", artist : " + musicItem.artist_nm + ", imgPath : " + imagePath + ", albumName : " + musicItem.album_nm);
        } else if (object instanceof InsideDataItem.EventItem) {
            InsideDataItem.EventItem eventItem = (InsideDataItem.EventItem) object;
            mTopInfoText.setText(eventItem.evt_scne_nm);
            // Cleared so a recycled holder does not keep the bottom text of its previous entry.
            // The icon comes from the event id through InsideData.getEventIcon, not from
            // ImageLoader.
            mBottomInfoText.setText("");
            mThumbnailView.setImageDrawable(InsideData.getEventIcon(mContext, eventItem.evt_scne_id));
            LogUtil.info(LOGD, "onBindView, event name : " + eventItem.evt_scne_nm + ", event id : " + eventItem.evt_scne_id);
        } else if (object instanceof InsideDataItem.aiShoppingItem) {
            InsideDataItem.aiShoppingItem aiShoppingItem = (InsideDataItem.aiShoppingItem) object;
            mTopInfoText.setText(aiShoppingItem.product_name);
            mBottomInfoText.setText(aiShoppingItem.brand_name);
            mActorText.setText(aiShoppingItem.actor_name);
            mActorText.setVisibility(View.VISIBLE);
            Res.setBackground(mThumbnailView, Res.drawable.img_vod_inside_product);
            String imagePath = aiShoppingItem.product_img;
            ImageLoader.loadImage(new ImageRequest.Builder(mThumbnailView, imagePath)
                    .setSize("144_144")
                    .setErrorDrawable(Res.drawable.img_vod_inside_product)
                    .build());
            LogUtil.info(LOGD, "onBindView, product_name : " + aiShoppingItem.product_name + ", brand_name : " + aiShoppingItem.brand_name + ", actor_name : " + aiShoppingItem.actor_name + ", product_img : " + aiShoppingItem.product_img);
        }
    }
}
