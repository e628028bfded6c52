/*
 * Binds a RecommendContentItem (title, writer, count, week, image URL and watch id) into a video
 * tile whose image Glide loads, possibly as an animated drawable. On focus the bottom info strip
 * grows, turns red, switches to a bold font, shows the writer and time rows for real items, and
 * the tile is raised; losing focus reverses all of this. A click opens the watch id with a
 * vnd.youtube URI and falls back to a web watch URL if that start throws. bind and bindDummy both
 * install the shared key listener and this holder's own click and focus listeners on the shadow
 * layout, which carries the item tag that those listeners read.
 */
package com.evtavik.google.tv.fullFragment.tvapp.item;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.RecommendContentItem;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.tvapp.TvAppManager;

public class RecommendContentItemHolder extends BaseItemHolder {
    private static final String LOGD = "RecommendContentItemHolder";
    /**
     * Center-crops every load for this holder and resizes it to 205.5 × 159.5 dp, converted to
     * pixels.
     */
    private RequestOptions options = new RequestOptions()
            .centerCrop().override(AndroidUtil.changeDP2Pixel(205.5f), AndroidUtil.changeDP2Pixel(159.5f));
    private ImageView videoClip;
    private TextView title;
    private TextView writer;
    private LinearLayout timeLayout;
    private TextView countText;
    private TextView weekText;
    private ImageView playImage;
    private ShadowFocusLayout shadowLayout;
    /**
     * The single outstanding Glide target for this holder, kept so the next loadGif can cancel it
     * before starting another load.
     */
    private SimpleTarget<Drawable> gifTarget;

    private RelativeLayout bottomLayout;

    public RecommendContentItemHolder(ViewHolderInfo info, View itemView) {
        super(info, itemView);
        shadowLayout = itemView.findViewById(R.id.i_tv_app_recommend_content_shadow_layout);
        videoClip = itemView.findViewById(R.id.i_tv_app_recommend_content_video_clip);
        bottomLayout = itemView.findViewById(R.id.itv_app_recommend_content_bottom_layout);
        title = itemView.findViewById(R.id.i_home_tv_app_content_title);
        writer = itemView.findViewById(R.id.i_home_tv_app_content_writer);
        timeLayout = itemView.findViewById(R.id.i_home_tv_app_content_time_layout);
        countText = itemView.findViewById(R.id.i_home_tv_app_content_count);
        weekText = itemView.findViewById(R.id.i_home_tv_app_content_week);
        playImage = itemView.findViewById(R.id.i_home_tv_app_content_play_image);

        shadowLayout.setAnimation(1.19f, 1.19f);
        // The bottom strip and the video image are scaled by the same 1.19 factor as the layout,
        // so the whole tile grows together.
        shadowLayout.addAnimation(1.19f, 1.19f, bottomLayout, videoClip);

        shadowLayout.setTag(R.attr.key_tv_app_type, 1);
        // The X pivot of 102.75 dp is half the 205.5 dp image width, so the strip scales about its
        // horizontal centre; the Y pivot sits 47.75 dp above the strip's top edge, so the strip
        // scales from a point inside the image area.
        bottomLayout.setPivotX(AndroidUtil.changeDP2Pixel(102.75f));
        bottomLayout.setPivotY(-AndroidUtil.changeDP2Pixel(47.75f));
        Res.setBackground(playImage, Res.drawable.ic_recom_youtube);
    }

    @Override
    public void bind(Object item, int pos) {
        RecommendContentItem currentItem = (RecommendContentItem) item;
        title.setText(currentItem.title);
        writer.setText(currentItem.writer);
        countText.setText(currentItem.count);
        weekText.setText(currentItem.week);

        // loadGif cancels this holder's previous load first, so a recycled view never receives the
        // old item's image late.
        loadGif(videoClip, currentItem.imageUrl, pos);

        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        // The untyped tag holds the item that the click and focus listeners check; a null tag
        // marks a dummy tile.
        shadowLayout.setTag(currentItem);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnClickListener(clickListener);
        shadowLayout.setOnFocusChangeListener(focusChangeListener);

    }

    @Override
    public void bindDummy(int pos) {
        // Only the title is set here. Other fields keep whatever the recycled holder last showed,
        // and the item tag is cleared.
        title.setText("현재 추천 컨텐츠가 없습니다.");
        shadowLayout.setTag(null);
        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnClickListener(clickListener);
        shadowLayout.setOnFocusChangeListener(focusChangeListener);
    }

    private View.OnClickListener clickListener = (v) -> {
        if (v.getTag() != null) {
            RecommendContentItem recommendContentItem = (RecommendContentItem) v.getTag();
            // Both intents are built up front; only the web intent is used when starting the app
            // intent fails.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + recommendContentItem.watchId));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + recommendContentItem.watchId));
            try {
                LogUtil.debug(LOGD, "appIntent uri: " + appIntent.getDataString());
                // startActivity throws when no activity handles the vnd.youtube scheme, so
                // saveEntity runs only after the app intent has started.
                holderInfo.activity.startActivity(appIntent);
                TvAppManager.getInstance(holderInfo.activity).saveEntity("com.google.android.youtube.tv");
            } catch (Exception ex) {
                LogUtil.debug(LOGD, "webIntent uri: " + webIntent.getDataString());
                holderInfo.activity.startActivity(webIntent);
            }
        } else if (holderInfo.isNetworkError) {
            AndroidUtil.showToast(holderInfo.activity, holderInfo.activity.getResources().getString(R.string.f_failure_lan_error_tvapp_toast));
        }
    };

    /**
     * Each branch edits the existing layout params in place and sets them back, which makes the
     * strip and the play icon lay out again at the new sizes.
     */
    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        RelativeLayout.LayoutParams playButtonlayoutParams = (RelativeLayout.LayoutParams) playImage.getLayoutParams();
        if (hasFocus) {
            // The strip grows from 32 dp to 68.9 dp on focus, which makes room for the writer and
            // time rows shown below.
            layoutParams.height = AndroidUtil.changeDP2Pixel(68.9f);
            bottomLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackgroundColor(Color.parseColor("#e62219"));
            playButtonlayoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(4);
            playImage.setLayoutParams(playButtonlayoutParams);
            title.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));

            // Writer and time rows appear only for real items, so a focused dummy tile shows just
            // its title.
            if (v.getTag() != null){
                writer.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
            }
            // A translation Z of +10 raises the focused tile above its neighbours, and the -10
            // below lowers it again when focus is lost.
            v.setTranslationZ(10);
        } else {
            layoutParams.height = AndroidUtil.changeDP2Pixel(32);
            bottomLayout.setLayoutParams(layoutParams);
            playButtonlayoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(3);
            playImage.setLayoutParams(playButtonlayoutParams);
            bottomLayout.setBackgroundColor(Color.parseColor("#595959"));
            title.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));

            writer.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            v.setTranslationZ(-10);
        }
        v.invalidate();
    };

    /**
     * Loads through the application context, so the request follows the application's lifecycle
     * rather than the activity's.
     */
    private void loadGif(ImageView view, String gifUrl, int pos) {
        if (gifTarget != null) {
            Glide.with(holderInfo.activity.getApplicationContext()).clear(gifTarget);
        }
        // into returns the same target object it was given, which is kept in gifTarget for the
        // next clear.
        gifTarget = Glide.with(holderInfo.activity.getApplicationContext())
                .load(gifUrl)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failure is only logged; the view is not changed here.
                        LogUtil.debug(LOGD, "Image file load failed.");
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The loaded drawable replaces the image directly, with no transition
                        // applied.
                        view.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // A cleared load releases its drawable, so the view must stop showing it.
                        view.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Only Animatable drawables are touched, and stop is skipped when the drawable is already
     * stopped, so repeated calls do nothing extra.
     */
    private void stopGif(ImageView view) {
        Drawable gifDrawable = view.getDrawable();
        if (gifDrawable instanceof Animatable) {
            Animatable animatable = ((Animatable) gifDrawable);
            if (animatable.isRunning()) {
                LogUtil.debug(LOGD, "stopGif(): " + view + "  gifDrawable : " + gifDrawable);
                animatable.stop();
            }
        }
    }

    /**
     * Mirrors stopGif: start is called only for an Animatable drawable that is not already
     * running.
     */
    private void startGif(ImageView view) {
        Drawable gifDrawable = view.getDrawable();
        if (gifDrawable instanceof Animatable) {
            Animatable animatable = ((Animatable) gifDrawable);
            if (!animatable.isRunning()) {
                LogUtil.debug(LOGD, "startGif(): " + view);
                animatable.start();
            }
        }
    }
}
