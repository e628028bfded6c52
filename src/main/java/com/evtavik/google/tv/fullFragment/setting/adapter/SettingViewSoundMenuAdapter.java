/*
 * Supplies a RecyclerView with five fixed view and sound settings tiles, built the same way as
 * DarkModeLayout tiles with the caller's listeners attached. Binding sets the title by position
 * and publishes the subtitle views of positions 0, 1, 2 and 4 through public fields. Position 3
 * has no subtitle, so its title is re-anchored inside the tile. The optional initTextViewListener
 * is called only after positions 2 and 4 are bound.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;

/**
 * Destination: 2depth Menu Adapter
 */
public class SettingViewSoundMenuAdapter extends RecyclerView.Adapter<SettingMenuHolder> {
    private final static String LOGD = "SettingMenuAdapter";
    public static final int MENU_ROOT_LAYOUT_FIRST_ID = 11100;
    private final static int STATE_ENABLED = android.R.attr.state_enabled;
    private final static int STATE_FOCUSED = android.R.attr.state_focused;
    private final static int STATE_SELECTED = android.R.attr.state_selected;
    private Activity mActivity;


    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnClickListener mClickListener;
    private View.OnKeyListener mOnKeyListener;
    /**
     * Only the resolution, HDR, rate info and TV output fields are assigned by onBindViewHolder,
     * and each stays null until its position is bound.
     */
    public TextView mResolutionMenuUseTextView;
    public TextView mHDRMenuUseTextView;
    public TextView mScreenSaverTextView;
    public TextView mTvOutputMenuUseTextView;
    public TextView mAudioDelayTextView;
    public TextView mRateInfoMenuUseTextView;
    public TextView mSoundInputTextView;
    public TextView mSoundEffectTextView;

    private initTextViewListener mInitTextViewListener;
    /**
     * Unlike the user menu adapter, this one takes no RecyclerView and does no focus handling.
     */
    public SettingViewSoundMenuAdapter(Activity activity, View.OnClickListener clickListener, View.OnKeyListener onKeyListener, View.OnFocusChangeListener onFocusChangeListener) {
        mActivity = activity;
        mClickListener = clickListener;
        mOnKeyListener = onKeyListener;
        mOnFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public SettingMenuHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        LogUtil.info(LOGD, "onCreateViewHolder() called");
        DarkModeLayout rootLayout = new DarkModeLayout(mActivity, AndroidUtil.changeDP2Pixel(143), AndroidUtil.changeDP2Pixel(86));
        View.inflate(mActivity, R.layout.i_setting_menu_item, rootLayout);
        rootLayout.setOnClickListener(mClickListener);
        rootLayout.setOnKeyListener(mOnKeyListener);
        rootLayout.setOnFocusChangeListener(mOnFocusChangeListener);
        rootLayout.setBackgroundResource(R.drawable.button_menu_layout);
        return new SettingMenuHolder(rootLayout);
    }

    @Override
    public void onBindViewHolder(SettingMenuHolder holder, int position) {
        // The id base matches the user menu adapter, so position 2 here gets 11102.
        holder.mRootLayout.setId(MENU_ROOT_LAYOUT_FIRST_ID + position);
        // A holder last bound at position 3 has its subtitle hidden and its title constrained
        // differently, so every other position resets both before use.
        if (position != 3) {
            holder.resetTitleLayout();
            holder.mSubTitle.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            holder.mTitle.setText(R.string.f_setting_view_sound_resolution_btn_title);
            mResolutionMenuUseTextView = holder.mSubTitle;
        } else if (position == 1) {
            holder.mTitle.setText(R.string.f_setting_view_sound_tv_hdr_btn_title);
            mHDRMenuUseTextView = holder.mSubTitle;
        } else if (position == 2)  {
            holder.mTitle.setText(R.string.f_setting_view_sound_rate_btn_title);
            mRateInfoMenuUseTextView = holder.mSubTitle;
            // Only positions 2 and 4 notify the listener, and they do so after their subtitle
            // field has been updated.
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
            }
        } else if (position == 3) {
            // The cast expects the title's parent to be a ConstraintLayout. Anchoring the title's
            // bottom to mainLayout with no top margin fills the space the hidden subtitle would
            // use.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)holder.mTitle.getLayoutParams();
            layoutParams.bottomToBottom = holder.mainLayout.getId();
            layoutParams.topMargin = 0;
            holder.mTitle.setLayoutParams(layoutParams);
            holder.mTitle.setText(R.string.f_setting_view_sound_tv_tone_btn_title);
            // Other positions restore the default title constraints and subtitle visibility.
            holder.mSubTitle.setVisibility(View.GONE);
        } else if (position == 4) {
            holder.mTitle.setText(R.string.f_setting_view_sound_tv_audio_output_btn_title);
            mTvOutputMenuUseTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
            }
        }
    }

    /**
     * This must be set before positions 2 and 4 are bound, or their init() call is skipped.
     */
    public void setinitTextViewListner(initTextViewListener initTextViewListener){
        mInitTextViewListener = initTextViewListener;
    }

    public interface initTextViewListener{
        void init();
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
