/*
 * Supplies five fixed system-setting tiles to a RecyclerView. Each tile is built in code as a 143
 * x 86 dp DarkModeLayout holding the shared item layout, a menu background and the caller's click,
 * key and focus listeners. Row 0 shows a title and a subtitle, exposes its subtitle TextView
 * through getPowerContrlUseTextView, and calls initTextViewListener after storing it so the owner
 * can fill in the text. Rows 1 to 4 show only a title, re-anchored so it sits alone in the tile.
 * Each bound tile gets the view id position plus 11100.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;

public class SettingMenuAdapter extends RecyclerView.Adapter<SettingMenuHolder> {
    private static final String LOGD = "SettingMenuAdapter";

    public static final int MENU_ROOT_LAYOUT_FIRST_ID = 11100;

    private View.OnClickListener mClickListener;
    private View.OnKeyListener mOnKeyListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    private TextView mPowerUseTextView;
    private TextView mSleepModeTextView;
    private Activity mActivity;

    private initTextViewListener mInitTextViewListener;

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;


    public SettingMenuAdapter(Activity activity, View.OnClickListener clickListener, View.OnKeyListener onKeyListener, View.OnFocusChangeListener onFocusChangeListener) {
        mActivity = activity;
        mClickListener = clickListener;
        mOnKeyListener = onKeyListener;
        mOnFocusChangeListener = onFocusChangeListener;
    }

    @NonNull
    @Override
    public SettingMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.info(LOGD, "onCreateViewHolder() called");

        DarkModeLayout layout = new DarkModeLayout(mActivity, AndroidUtil.changeDP2Pixel(143), AndroidUtil.changeDP2Pixel(86));
        View.inflate(mActivity, R.layout.i_setting_menu_item, layout);
        layout.setOnClickListener(mClickListener);
        layout.setOnKeyListener(mOnKeyListener);
        layout.setOnFocusChangeListener(mOnFocusChangeListener);
        // The background is applied once when the tile is created, so binding never has to restore
        // it.
        layout.setBackgroundResource(R.drawable.button_menu_layout);

        return new SettingMenuHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingMenuHolder holder, int position) {
        // Ids run from 11100 to 11104 and are set on every bind, because a recycled holder keeps
        // the id of its old position.
        holder.mRootLayout.setId(position + MENU_ROOT_LAYOUT_FIRST_ID);

        if (position == 0) {
            // Needed on every bind of row 0, since a recycled holder may still carry the
            // re-anchored title and hidden subtitle left by rows 1 to 4.
            holder.resetTitleLayout();
            holder.mSubTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(R.string.f_setting_system_content_hdmi_btn_title); // tv power control
            // Stored before init runs, so the listener reads this row's subtitle through
            // getPowerContrlUseTextView.
            mPowerUseTextView = holder.mSubTitle;
            if (mInitTextViewListener != null)
                mInitTextViewListener.init();
        } else if (position == 1) {
            // The title is pinned to mainLayout's bottom with no top margin, so it sits centered
            // when the subtitle is GONE. Row 0 restores the inflated title constraints and shows
            // the subtitle again.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mTitle.getLayoutParams();
            layoutParams.bottomToBottom = holder.mainLayout.getId();
            layoutParams.topMargin = 0;
            holder.mTitle.setLayoutParams(layoutParams);
            holder.mTitle.setText(R.string.f_setting_system_sw_upgrade_info_title);
            holder.mSubTitle.setVisibility(View.GONE);
        } else if (position == 2) {
            // Same title-only treatment as row 1. The cast requires the title's parent to be a
            // ConstraintLayout, otherwise it throws ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mTitle.getLayoutParams();
            layoutParams.bottomToBottom = holder.mainLayout.getId();
            layoutParams.topMargin = 0;
            holder.mTitle.setLayoutParams(layoutParams);
            holder.mTitle.setText(R.string.f_setting_system_optimization_btn_title);
            holder.mSubTitle.setVisibility(View.GONE);
        } else if (position == 3) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mTitle.getLayoutParams();
            layoutParams.bottomToBottom = holder.mainLayout.getId();
            layoutParams.topMargin = 0;
            holder.mTitle.setLayoutParams(layoutParams);
            holder.mTitle.setText(R.string.f_setting_system_setting_reset_btn_title);
            holder.mSubTitle.setVisibility(View.GONE);
        } else if (position == 4) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mTitle.getLayoutParams();
            layoutParams.bottomToBottom = holder.mainLayout.getId();
            layoutParams.topMargin = 0;
            holder.mTitle.setLayoutParams(layoutParams);
            holder.mTitle.setText(R.string.f_setting_system_setting_info_btn_title);
            holder.mSubTitle.setVisibility(View.GONE);
        }
    }



    /**
     * Returns null until row 0 is first bound; after that it returns the subtitle of the holder
     * that most recently bound row 0.
     */
    public TextView getPowerContrlUseTextView() {
        return mPowerUseTextView;
    }

    public void setinitTextViewListner(initTextViewListener listener) {
        mInitTextViewListener = listener;
    }

    public TextView getSleepModeTextView() {
        return mSleepModeTextView;
    }

    @Override
    public int getItemCount() {
        // Fixed at five to match the five branches in onBindViewHolder; a sixth position would get
        // only its id and keep whatever title its recycled holder had.
        return 5;
    }

    /**
     * Owner callback, run after row 0's subtitle reference is stored.
     */
    public interface initTextViewListener {
        void init();
    }


}
