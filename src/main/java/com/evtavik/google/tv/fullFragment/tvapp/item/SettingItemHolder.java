/*
 * Binds a TvAppSettingItem into a settings tile whose icon is set once in the constructor. bind
 * only stores the item and position as tags on the layout and installs the shared key listener and
 * a click listener. The click opens the platform Settings screen when the tagged item's type is
 * 8001 and does nothing for any other type.
 */
package com.evtavik.google.tv.fullFragment.tvapp.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseItemHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppSettingItem;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.res.Res;

public class SettingItemHolder extends BaseItemHolder {
    private static final String LOGD = "SettingItemHolder";
    private ImageView imageView;
    private DarkModeLayout shadowLayout;
    private ConstraintLayout settingView;
    /**
     * Holds the platform's focused-state attribute; getSettingImage negates it to describe the
     * not-focused state.
     */
    private int STATE_FOCUSED = android.R.attr.state_focused;

    public SettingItemHolder(ViewHolderInfo info, View itemView) {
        super(info, itemView);
        shadowLayout = itemView.findViewById(R.id.i_tv_app_setting_shadow_layout);
        settingView = itemView.findViewById(R.id.cl_tv_app_setting_image);
        // The type value 4 is stored once here under key_tv_app_type; bind sets only the item and
        // position tags.
        shadowLayout.setTag(R.attr.key_tv_app_type, 4);

        ImageView setting_view = (ImageView) itemView.findViewById(R.id.iv_google_app_setting);
        Res.setBackground(setting_view, Res.drawable.ic_google_setting);
    }

    @Override
    public void bind(Object item, int pos) {
        TvAppSettingItem currentItem = (TvAppSettingItem) item;
        shadowLayout.setTag(currentItem);
        shadowLayout.setTag(R.attr.key_tv_app_pos, pos);
        shadowLayout.setOnKeyListener(holderInfo.keyListener);
        shadowLayout.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = (v) -> {
        // The tag holds the item that bind stored, so a click is expected only after bind has run.
        TvAppSettingItem settingItem = (TvAppSettingItem) v.getTag();
        if(8001 == settingItem.type) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            holderInfo.activity.startActivity(intent);
        }
    };

    private StateListDrawable getSettingImage(ViewHolderInfo info) {
        Drawable play = FileManager.getInstance().getDrawable(info.activity, Res.drawable.btn_google_setting_nor_2);
        StateListDrawable res = new StateListDrawable();
        // A negated state attribute matches only when the view is not focused; since no other
        // state is added, a focused view matches no entry and shows no drawable.
        res.addState(new int[]{-STATE_FOCUSED}, play);
        return res;
    }
}
