/*
 * Binds a ResolveInfo launcher entry into a tile that shows either a banner image alone or an icon
 * with the app label, and launches the entry's package when clicked. The constructor finds the
 * child views and gives the focusable shadow layout its shadow drawable and a type tag. bind picks
 * the layout from whether AppNGameManager returns a banner file, then stores the ResolveInfo and
 * position as tags on the shadow layout. The click listener reads that tag back, so a click
 * launches something only after bind has run; key and focus handling come from listeners shared
 * through holderInfo.
 */
package com.evtavik.google.tv.fullFragment.tvapp.item;

import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeShadowLayout;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppConst;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.tvapp.TvAppManager;

public class AppGameItemHolder extends BaseItemHolder {
    private static final String LOGD = "AppGameItemHolder";
    private MainActivity mActivity;
    private ImageView bannerView;
    private View iconBg;
    private ImageView iconView;
    private TextView nameView;
    private DarkModeShadowLayout shadowLayout;

    public AppGameItemHolder(ViewHolderInfo info, View itemView) {
        super(info, itemView);
        mActivity = info.activity;
        shadowLayout = itemView.findViewById(R.id.i_tv_app_game_shadow_layout);
        bannerView = itemView.findViewById(R.id.i_tv_app_game_banner);
        iconBg = itemView.findViewById(R.id.i_tv_app_game_icon_bg);
        iconView = itemView.findViewById(R.id.i_tv_app_game_icon);
        nameView = itemView.findViewById(R.id.i_tv_app_game_text);

        // The shadow layout, not the item root, carries every tag and listener; the type value 3
        // is stored once here under key_tv_app_type, while bind refreshes the item and position
        // tags on each rebind.
        shadowLayout.setTag(R.attr.key_tv_app_type, 3);
        shadowLayout.setUseParentFocus(false);

        Rect rect = new Rect(TvAppConst.TVAPP_SHADOW_RECT_LEFT, TvAppConst.TVAPP_SHADOW_RECT_TOP, TvAppConst.TVAPP_SHADOW_RECT_RIGHT, TvAppConst.TVAPP_SHADOW_RECT_BOTTOM);
        shadowLayout.setShadow(Res.getDrawable(mActivity, Res.drawable.img_tvapp_shadow_2), rect);
    }

    @Override
    public void bind(Object item, int pos) {
        LogUtil.debug(LOGD, "bind() called. pos: " + pos);
        ResolveInfo currentItem = (ResolveInfo) item;
        // Both images are cleared because each branch below sets only one of them, and the hidden
        // view would otherwise keep the bitmap from the holder's previous item.
        bannerView.setImageBitmap(null);
        iconView.setImageBitmap(null);

        // Passing true asks for the banner file; null means there is no banner, and the same call
        // with false then supplies the icon file for the fallback layout.
        String bannerImgFile = AppNGameManager.getInstance(mActivity).getBannerFile(currentItem, true);
        if (bannerImgFile != null) {
            bannerView.setImageBitmap(FileManager.getInstance().getBitmap(mActivity, bannerImgFile));
            iconBg.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);

            bannerView.setVisibility(View.VISIBLE);
        } else {
            String iconFile = AppNGameManager.getInstance(mActivity).getBannerFile(currentItem, false);
            iconView.setImageBitmap(FileManager.getInstance().getBitmap(mActivity, iconFile));
            bannerView.setVisibility(View.GONE);

            iconBg.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            // The label is loaded from the package manager on every bind rather than cached in the
            // holder.
            nameView.setText(currentItem.activityInfo.applicationInfo.loadLabel(mActivity.getPackageManager()));
        }

        // The untyped tag holds the ResolveInfo that clickListener casts back, and the keyed tag
        // holds the adapter position.
        shadowLayout.setTag(currentItem);
        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnClickListener(clickListener);
        shadowLayout.setOnFocusChangeListener(holderInfo.appGameFocusListener);
    }

    /**
     * Returns early when the tag or its activityInfo is null. It launches by package name only;
     * the activity name is logged but not passed to startActivitySafely.
     */
    private View.OnClickListener clickListener = (v) -> {
        ResolveInfo item = (ResolveInfo) v.getTag();
        if (item == null || item.activityInfo == null) {
            LogUtil.debug(LOGD, "onClick() item is null");
            return;
        }
        LogUtil.debug(LOGD, "onClick() packageName: " + item.activityInfo.packageName + ", name: " + item.activityInfo.name);
        TvAppManager.getInstance(holderInfo.activity).startActivitySafely(item.activityInfo.packageName, null);
    };
}
