/*
 * Binds one person entry: a name, a role and a circle-cropped picture, with the text weight
 * following focus. The focus listener is attached to the whole item view in the constructor. It
 * fetches both typefaces once, when the holder is created, and then swaps them on every focus
 * change. onBind can run many times on the same holder and skips null items, which leaves the
 * earlier content on screen.
 */
package com.evtavik.google.tv.player.preview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.OutlineTextView;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.res.Res;

public class PreviewInsideHolder extends RecyclerView.ViewHolder {
    private final String LOGD = "PreviewInsideHolder";

    public DarkModeLayout mThumbnailRoot;
    public ImageView mItemView;
    public OutlineTextView mNameText;
    public OutlineTextView mRoleText;

    public PreviewInsideHolder(View itemView, Context context) {
        super(itemView);
        mThumbnailRoot = itemView.findViewById(R.id.preview_inside_thumbnail_layout);
        mItemView = itemView.findViewById(R.id.preview_inside_thumbnail_view);
        mNameText = itemView.findViewById(R.id.preview_inside_person_name);
        mRoleText = itemView.findViewById(R.id.preview_inside_role);
        mThumbnailRoot.setBackgroundResource(R.drawable.selector_inside_preview_3dp);

        // Bold when focused and medium otherwise, applied to both text views together so they
        // always match.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            Typeface boldFace = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
            Typeface mediumFace = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mNameText.setTypeface(hasFocus ? boldFace : mediumFace);
                mRoleText.setTypeface(hasFocus ? boldFace : mediumFace);
            }
        });
    }



    public void onBind(InsideDataItem.PeopleScenesItem item) {
        if (item == null) {
            return;
        }

        mNameText.setText(item.prs_nm);
        mRoleText.setText(item.prs_plrl_nm);
        // img_path is used as the full image address, with no file name appended.
        String imagePath = item.img_path;

        // Only a default drawable is set; no separate error drawable is given to the loader.
        ImageLoader.loadImage(new ImageRequest.Builder(mItemView, imagePath)
                        .setSize("218_218")
                        .setScaleType(ImageRequest.eScaleType.CIRCLE_CROP)
                        .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                        .build());
        LogUtil.info(LOGD, "onBindViewHolder, personName : " + item.prs_nm + ", personRoleName : " + item.prs_plrl_nm + ", imagePath : " + item.img_path);
    }
}
