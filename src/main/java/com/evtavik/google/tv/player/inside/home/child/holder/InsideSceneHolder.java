/*
 * Builds a scene card showing a 382_214 thumbnail and a time label, both taken from a SceneView.
 * The constructor styles the SceneView and its focus stroke with 3 dp selectors and wires the
 * caller's key and focus listeners to the root layout. onBindView fills the card only for
 * InsideSceneItem entries and leaves it unchanged for anything else.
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
import com.evtavik.google.tv.common.ui.cardview.SceneView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.res.Res;

import java.util.Objects;

public class InsideSceneHolder extends InsideBaseHolder {
    private final String LOGD = "InsideSceneHolder";
    public ConstraintLayout mRootLayout;
    public SceneView mSceneLayout;
    public ImageView mThumbnailView;
    public TextView mTimeText;
    public View.OnKeyListener mOnKeyListener;
    public View.OnFocusChangeListener mOnFocusChangeListener;

    public InsideSceneHolder(View v, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        super(v);
        mRootLayout = v.findViewById(R.id.inside_home_scene_root_layout);
        mSceneLayout = v.findViewById(R.id.inside_home_scene_focus_layout);
        mSceneLayout.setBackgroundResource(R.drawable.selector_poster_root_bg_3dp);
        // requireNonNull makes a SceneView without a focus stroke fail here with
        // NullPointerException.
        Objects.requireNonNull(mSceneLayout.getMFocusStrokeRounded()).setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp);
        mThumbnailView = mSceneLayout.getMPosterView();
        // The SceneView's title view is reused as the time label.
        mTimeText = mSceneLayout.getMTitle();

        this.mOnKeyListener = keyListener;
        this.mOnFocusChangeListener = focusListener;
        mRootLayout.setOnKeyListener(this.mOnKeyListener);
        mRootLayout.setOnFocusChangeListener(this.mOnFocusChangeListener);
    }

    public static InsideSceneHolder newInstance(ViewGroup viewGroup, View.OnKeyListener keyListener, View.OnFocusChangeListener focusListener) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_inside_home_scene_holder_layout, viewGroup, false);
        return new InsideSceneHolder(view, keyListener, focusListener);
    }

    public void onBindView(Object object) {
        if (object instanceof InsideDataItem.InsideSceneItem) {
            InsideDataItem.InsideSceneItem insideSceneItem = (InsideDataItem.InsideSceneItem) object;
            if (insideSceneItem == null) {
                LogUtil.info(LOGD, "onBindView, item is null");
                return;
            }
            // Path and file name are joined with a slash, so "scenes/7" and "a.jpg" give
            // "scenes/7/a.jpg". The gray logo is then passed as both the default and the error
            // drawable.
            String imagePath = insideSceneItem.img_path + "/" + insideSceneItem.img_file_nm;
            /* ImageSize 382 x 214 */
            ImageLoader.loadImage(new ImageRequest.Builder(mThumbnailView, imagePath)
                    .setSize("382_214")
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setErrorDrawable(Res.drawable.img_default_logo_gray).build());
            // The entry's tmtag_fr_tmsc value is formatted by AndroidUtil.secToTimeStringFormat
            // for the time label.
            mTimeText.setText(AndroidUtil.secToTimeStringFormat(insideSceneItem.tmtag_fr_tmsc));
        }
    }
}
