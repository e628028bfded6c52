/*
 * Supplies a fixed list of five or six kids-setting tiles to a RecyclerView. Each tile is built in
 * code as a fixed-size DarkModeLayout holding the shared item layout, with the caller's click, key
 * and focus listeners attached. Binding gives each tile a view id derived from its position, sets
 * its title, and keeps the tile's subtitle TextView in a public field so outside code can fill it.
 * isVisibleSeeLimitSetting picks between two row orders and the matching count, so it must be
 * called before rows are bound. initTextViewListener runs after certain rows are bound so the
 * owner can write subtitle text.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;
import com.evtavik.google.tv.res.Res;

public class SettingKidsMenuAdapter extends RecyclerView.Adapter<SettingMenuHolder> {
    private static final String LOGD = "SettingMenuAdapter";

    /**
     * Ids are position plus this value, so with six rows they run from 11100 through 11105.
     */
    public static final int MENU_ROOT_LAYOUT_FIRST_ID = 11100;

    private View.OnClickListener mClickListener;
    private View.OnKeyListener mOnKeyListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Each field holds the subtitle of the holder most recently bound to its row and stays null
     * until that row is bound. mSeeLimitTextView is assigned only while the watch-limit row is
     * shown.
     */
    public TextView mKidsRockUseTextView; // sub
    public TextView mKidsProfileUseTextView;
    public TextView mCharacterUseTextView;
    public TextView mAlarmUseTextView;
    public TextView mSeeLimitTextView;
    public TextView mBlueLightUseTextView;

    private boolean mIsVisible = false;
    /**
     * Item count, kept at 5 or 6 by isVisibleSeeLimitSetting to match the row order used in
     * onBindViewHolder.
     */
    private int Count =5;


    private Activity mActivity;

    /**
     * Invoked after the alarm, watch-limit and blue-light rows are bound, once per such bind, so
     * it can run several times in one layout pass.
     */
    private initTextViewListener mInitTextViewListener;

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;


    public SettingKidsMenuAdapter(Activity activity, View.OnClickListener clickListener, View.OnKeyListener onKeyListener, View.OnFocusChangeListener onFocusChangeListener) {
        mActivity = activity;
        mClickListener = clickListener;
        mOnKeyListener = onKeyListener;
        mOnFocusChangeListener = onFocusChangeListener;
    }

    @NonNull
    @Override
    public SettingMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.info(LOGD, "onCreateViewHolder() called");

        // The 143 x 86 dp tile size is converted to pixels here. The item layout is inflated into
        // the tile itself, not into the RecyclerView parent.
        DarkModeLayout layout = new DarkModeLayout(mActivity, AndroidUtil.changeDP2Pixel(143), AndroidUtil.changeDP2Pixel(86));
        View.inflate(mActivity, R.layout.i_setting_menu_item, layout);
        // The same three caller listeners go on every tile, so one set of handlers serves all
        // rows.
        layout.setOnClickListener(mClickListener);
        layout.setOnKeyListener(mOnKeyListener);
        layout.setOnFocusChangeListener(mOnFocusChangeListener);

        return new SettingMenuHolder(layout);
    }

    private StateListDrawable getMenuImageBG() {
        FileManager fileManager = FileManager.getInstance();
        Drawable menu_bg_sel = fileManager.getDrawable(mActivity, Res.drawable.btn_bg_setting_sel);
        Drawable menu_bg_nor = fileManager.getDrawable(mActivity, Res.drawable.btn_bg_basic_white_nor);
        Drawable menu_bg_menu_released = mActivity.getResources().getDrawable(R.drawable.button_selector);

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED, -STATE_SELECTED}, menu_bg_nor);                 // enable unselect, unfocus
        bg.addState(new int[]{STATE_ENABLED, STATE_FOCUSED, STATE_SELECTED},menu_bg_menu_released);         // enable selected, focus
        bg.addState(new int[]{STATE_ENABLED, STATE_FOCUSED, -STATE_SELECTED},menu_bg_menu_released);        // enable unselect, focus
        bg.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED, STATE_SELECTED},menu_bg_sel);                  // enable seleted unfocus

        return bg;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingMenuHolder holder, int position) {
        // Example: position 3 gets id 11103. The id is set on every bind because a recycled holder
        // still carries the id of its previous position.
        holder.mRootLayout.setId(position + MENU_ROOT_LAYOUT_FIRST_ID);

        // With the watch-limit row shown it sits at position 4 and blue light moves to 5; when it
        // is hidden, blue light is position 4 and position 5 does not exist.
        if(mIsVisible){
            if (position == 0) {
                holder.mTitle.setText(R.string.f_setting_kids_rock_btn_title); // 자장가 설정
                mKidsRockUseTextView = holder.mSubTitle;
            } else if (position == 1) {
                holder.mTitle.setText(R.string.f_setting_kids_profile_btn_title);
                mKidsProfileUseTextView = holder.mSubTitle;
            } else if (position == 2) {
                holder.mTitle.setText(R.string.f_setting_kids_character_btn_title);
                mCharacterUseTextView = holder.mSubTitle;
            } else if (position == 3) {
                holder.mTitle.setText(R.string.f_setting_kids_alarm_btn_title);
                mAlarmUseTextView = holder.mSubTitle;
                // The field is stored before the callback, so the listener can already read this
                // row's subtitle.
                if (mInitTextViewListener != null) mInitTextViewListener.init();
            } else if (position == 4) {
                holder.mTitle.setText(R.string.f_setting_child_safety_watch_limit_btn_title); // 시청 한도 설정
                mSeeLimitTextView = holder.mSubTitle;
                if (mInitTextViewListener != null) mInitTextViewListener.init();
            } else if (position == 5) {
                holder.mTitle.setText(R.string.f_setting_kids_bluelight_btn_title);
                mBlueLightUseTextView = holder.mSubTitle;
                if (mInitTextViewListener != null) mInitTextViewListener.init();
            }
        }else{
            // Positions 0 to 3 bind the same way in both orders; only what follows the alarm row
            // differs.
            if (position == 0) {
                holder.mTitle.setText(R.string.f_setting_kids_rock_btn_title); // 자장가 설정
                mKidsRockUseTextView = holder.mSubTitle;
            } else if (position == 1) {
                holder.mTitle.setText(R.string.f_setting_kids_profile_btn_title);
                mKidsProfileUseTextView = holder.mSubTitle;
            } else if (position == 2) {
                holder.mTitle.setText(R.string.f_setting_kids_character_btn_title);
                mCharacterUseTextView = holder.mSubTitle;
            } else if (position == 3) {
                holder.mTitle.setText(R.string.f_setting_kids_alarm_btn_title);
                mAlarmUseTextView = holder.mSubTitle;
                if (mInitTextViewListener != null) mInitTextViewListener.init();
            } else if (position == 4) {
                holder.mTitle.setText(R.string.f_setting_kids_bluelight_btn_title);
                mBlueLightUseTextView = holder.mSubTitle;
                if (mInitTextViewListener != null) mInitTextViewListener.init();
            }
        }

    }


    public void setinitTextViewListner(initTextViewListener listener) {
        mInitTextViewListener = listener;
    }

    /**
     * Changes only the flag and the count and calls no notify method. RecyclerView sees the new
     * count and row order once the adapter is notified, and rows already bound keep their old
     * titles until they are rebound.
     */
    public void isVisibleSeeLimitSetting(boolean visibleSeeLimit){
        mIsVisible = visibleSeeLimit;
        if(mIsVisible)
            Count = 6;
        else
            Count = 5;
    }

    @Override
    public int getItemCount() {
        return Count;
    }

    /**
     * Owner callback for filling subtitle text once the matching TextView field has been captured.
     */
    public interface initTextViewListener {
        void init();
    }
}
