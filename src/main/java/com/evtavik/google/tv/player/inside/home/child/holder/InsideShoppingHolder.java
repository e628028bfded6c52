/*
 * Builds a product card with a 144_144 thumbnail and product, brand and actor lines; the adapter
 * uses it only for shopping entries when the tab type is 3. The constructor wires the caller's key
 * and focus listeners to the root layout and takes the poster out of focus, so the root receives
 * focus and keys. onBindView fills the views only for aiShoppingItem entries.
 */
package com.evtavik.google.tv.player.inside.home.child.holder;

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
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.res.Res;

import java.util.Objects;

public class InsideShoppingHolder extends InsideBaseHolder {
    private final String LOGD = "InsideShoppingHolder";
    public PosterView mPosterLayout;
    public ImageView mThumbnailView;
    public ConstraintLayout mRootLayout;
    public TextView mProductName, mBrandName;
    public TextView mActorName;
    public View.OnKeyListener mOnKeyListener;
    public View.OnFocusChangeListener mOnFocusChangeListener;

    public InsideShoppingHolder(View v, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        super(v);
        mRootLayout = v.findViewById(R.id.inside_data_root_layout);
        mPosterLayout = v.findViewById(R.id.pv_shopping_thumbnail);
        mThumbnailView = mPosterLayout.getMPosterView();
        // Hides the poster's focus stroke; requireNonNull makes a missing stroke view fail here
        // with NullPointerException.
        Objects.requireNonNull(mPosterLayout.getMFocusStrokeRounded()).setVisibility(View.GONE);
        mProductName = v.findViewById(R.id.tv_product_name);
        mBrandName = v.findViewById(R.id.tv_brand_name);
        mActorName = v.findViewById(R.id.tv_actor_name);

        this.mOnKeyListener = keyListener;
        this.mOnFocusChangeListener = focusListener;
        mRootLayout.setOnKeyListener(this.mOnKeyListener);
        mRootLayout.setOnFocusChangeListener(this.mOnFocusChangeListener);
        // Keeps the poster out of the focus chain so focus and key events go to mRootLayout, which
        // carries the listeners.
        mPosterLayout.setFocusable(false);
        mPosterLayout.setFocusableInTouchMode(false);
    }

    public static InsideShoppingHolder newInstance(ViewGroup viewGroup, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_inside_shopping_holder, viewGroup, false);
        return new InsideShoppingHolder(view, keyListener, focusListener);
    }

    public void onBindView(Object object) {
        if (object instanceof InsideDataItem.aiShoppingItem) {
            InsideDataItem.aiShoppingItem aiShoppingItem = (InsideDataItem.aiShoppingItem) object;
            mProductName.setText(aiShoppingItem.product_name);
            mBrandName.setText(aiShoppingItem.brand_name);
            // The actor line's visibility is not touched here, unlike InsideDataHolder, which
            // hides it for other entries.
            mActorName.setText(aiShoppingItem.actor_name);
            // Sets the product placeholder as the thumbnail background and passes the same
            // drawable as the error image for the load.
            Res.setBackground(mThumbnailView, Res.drawable.img_vod_inside_product);
            String imagePath = aiShoppingItem.product_img;
            ImageLoader.loadImage(new ImageRequest.Builder(mThumbnailView, imagePath)
                    .setSize("144_144")
                    .setErrorDrawable(Res.drawable.img_vod_inside_product)
                    .build());
            // Logs every field shown, including the image path, at info level on each bind.
            LogUtil.info(LOGD, "onBindView, product_name : " + aiShoppingItem.product_name + ", brand_name : " + aiShoppingItem.brand_name + ", actor_name : " + aiShoppingItem.actor_name + ", product_img : " + aiShoppingItem.product_img);
        }
    }
}
