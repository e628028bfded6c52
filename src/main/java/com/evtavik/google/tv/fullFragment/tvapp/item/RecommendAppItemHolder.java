/*
 * Binds a server-supplied SSMApplicationItem into a recommendation tile. bind chooses an image
 * mode (small banner, or big banner when the tile already has focus) or, when
 * holderInfo.isNetworkError is set, a text mode showing vass_id. bindDummy fills an empty slot
 * with a fixed message and a null item tag. Banner images are not fetched in bind; bannerLoad
 * builds the thumbnail URL and hands both image views to ImageLoader, and bannerClear resets them.
 * Clicks read the item back from the shadow layout's tag, then either launch the app by package
 * name or request it by vass_id.
 */
package com.evtavik.google.tv.fullFragment.tvapp.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusXYRatio;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.tvapp.TvAppManager;

public class RecommendAppItemHolder extends BaseItemHolder {
    private static final String LOGD = "RecommendAppItemHolder";
    /**
     * Path segment that bannerLoad inserts into i_image just ahead of the STB code segment.
     */
    private static final String IMAGE_PATH = "/thumbnails/iip/0_0";
    private ShadowFocusXYRatio shadowLayout;
    private ImageView smallImageView;
    private ImageView bigImageView;
    private TextView nameView;

    public RecommendAppItemHolder(ViewHolderInfo info, View itemView) {
        super(info, itemView);
        shadowLayout = itemView.findViewById(R.id.i_tv_app_recommend_app_shadow_layout);
        smallImageView = itemView.findViewById(R.id.i_tv_app_recommend_app_banner_small);
        bigImageView = itemView.findViewById(R.id.i_tv_app_recommend_app_banner_big);
        nameView = itemView.findViewById(R.id.i_tv_app_app_text);
        shadowLayout.setTag(R.attr.key_tv_app_type, 2);
        shadowLayout.setFocusStroke(true);

        // The shadow layout itself keeps factors of 1.0 on focus, while the parent of nameView
        // gets its own factors of 1.08 and 1.33.
        shadowLayout.setAnimation(1.0f, 1.0f);
        shadowLayout.addAnimation(1.08f, 1.33f, (View) nameView.getParent());
    }

    @Override
    public void bind(Object item, int pos) {
        SSMApplicationItem currentItem = (SSMApplicationItem) item;
        // The item tag is set before branching, so the click listener sees the item in both image
        // mode and network-error mode.
        shadowLayout.setTag(currentItem);
        LogUtil.info(LOGD, "bind() holderInfo.isNetworkError : " + holderInfo.isNetworkError);

        if (!holderInfo.isNetworkError) {
            smallImageView.setVisibility(View.VISIBLE);
            bigImageView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);

            // When a rebind happens while the tile already has focus, the big banner is shown at
            // once so the tile matches its focused state.
            if (shadowLayout.hasFocus()) {
                smallImageView.setVisibility(View.GONE);
                bigImageView.setVisibility(View.VISIBLE);
            }
            shadowLayout.setBackground(holderInfo.activity.getResources().getDrawable(R.drawable.tvapp_button_selector, holderInfo.activity.getTheme()));
        } else {
            smallImageView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.GONE);
            shadowLayout.setBackground(holderInfo.activity.getResources().getDrawable(R.drawable.default_button_selector, holderInfo.activity.getTheme()));
            nameView.setVisibility(View.VISIBLE);
            // In network-error mode no banner is shown, so vass_id is the only text that
            // identifies the item.
            nameView.setText(currentItem.vass_id);
        }

        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        shadowLayout.setOnClickListener(clickListener);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnFocusChangeListener(holderInfo.recommendFocusListener);
    }

    @Override
    public void bindDummy(int pos) {
        LogUtil.info(LOGD, "bindDummy() called");

        smallImageView.setVisibility(View.GONE);
        bigImageView.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
        // A fixed placeholder message; the null tag set below means a click on this tile does
        // nothing unless the network-error flag is set.
        nameView.setText("현재 추천 앱이 없습니다.");

        shadowLayout.setBackground(holderInfo.activity.getResources().getDrawable(R.drawable.default_button_selector, holderInfo.activity.getTheme()));
        shadowLayout.setTag(null);
        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        shadowLayout.setOnClickListener(clickListener);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnFocusChangeListener(holderInfo.recommendFocusListener);
    }

    /**
     * Puts the selector drawable in as the small view's image but as the big view's background, so
     * the big view's image drawable is left as it was.
     */
    public void bannerClear() {
        LogUtil.info(LOGD, "bannerClear() called");
        smallImageView.setImageDrawable(holderInfo.activity.getResources().getDrawable(R.drawable.tvapp_button_selector, holderInfo.activity.getTheme()));

        bigImageView.setBackground(holderInfo.activity.getResources().getDrawable(R.drawable.tvapp_button_selector, holderInfo.activity.getTheme()));
    }

    public void bannerLoad(SSMApplicationItem currentItem) {
        LogUtil.info(LOGD, "bannerLoad() called");

        if (currentItem == null) {
            LogUtil.debug(LOGD, "bannerLoad() currentItem is null");
            return;
        }
        String url;
        StringBuilder imageUrl;
        int idx;

        if (currentItem.i_image == null) {
            LogUtil.debug(LOGD, "bannerLoad() currentItem.i_image is null");
            return;
        } else {
            imageUrl = new StringBuilder(currentItem.i_image);
            // indexOf finds only the first occurrence, and a missing segment gives -1, which
            // leaves the URL unchanged.
            idx = currentItem.i_image.indexOf("/" + SSMAMSData.AMS_DEFAULT_STB_CODE);
        }
        // thumbnail path goes right before the STB code segment
        if (idx != -1) {
            // Example: for host/a/CODE/b.png, idx points at "/CODE" and the result is
            // host/a/thumbnails/iip/0_0/CODE/b.png.
            imageUrl.insert(idx, IMAGE_PATH);
        }
        url = imageUrl.toString();

        // The WAN-error check comes after the URL is built; when it is set, nothing is loaded and
        // both views keep whatever they were showing.
        if (holderInfo.activity.isShowWANError()) {
            LogUtil.debug(LOGD, "bannerLoad() isShowWanError() : " + holderInfo.activity.isShowWANError());
            return;
        }

        LogUtil.debug(LOGD, "bannerLoad() url : " + url);

        Drawable placeholder = holderInfo.activity.getResources().getDrawable(R.drawable.tvapp_button_selector, holderInfo.activity.getTheme());

        // Both views load the same URL with the selector as placeholder; the two calls differ only
        // in the last flag passed to ImageLoader.
        ImageLoader.loadBannerImage(smallImageView, url, null, placeholder, null, true, true);
        ImageLoader.loadBannerImage(bigImageView, url, null, placeholder, null, true, false);
    }

    /**
     * An item with an empty or null package_name is requested by vass_id, and otherwise its
     * package is started. A null tag, as left by bindDummy, shows a toast only when the
     * network-error flag is set and otherwise does nothing.
     */
    private View.OnClickListener clickListener = (v) -> {
        if (v.getTag() != null) {
            SSMApplicationItem recommendAppItem = (SSMApplicationItem) v.getTag();
            if(TextUtils.isEmpty(recommendAppItem.package_name)) {
                TvAppManager.getInstance(holderInfo.activity).requestTvAppWithVassId(recommendAppItem.vass_id);
            } else {
                TvAppManager.getInstance(holderInfo.activity).startActivitySafely(recommendAppItem.package_name, null);
            }
        } else if (holderInfo.isNetworkError) {
            AndroidUtil.showToast(holderInfo.activity, holderInfo.activity.getResources().getString(R.string.f_failure_lan_error_tvapp_toast));
        }
    };
}
