/*
 * Supplies a RecyclerView with seven fixed settings tiles, each built in code as a 143 by 86 dp
 * DarkModeLayout that holds the inflated item layout and the caller's click, key and focus
 * listeners. Binding picks the title by adapter position and gives the root view an id of
 * MENU_ROOT_LAYOUT_FIRST_ID plus that position. It also publishes the subtitle TextView through a
 * public field, so an initTextViewListener, when set, can fill it in with init() followed by that
 * item's own setter. Focus is moved in two steps: setFocusPosition records a target and makes the
 * list focusable, then onFocusControl focuses the matching tile once its holder is attached or
 * recycled, and clears the target.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;
import com.evtavik.google.tv.res.Res;

/**
 * Destination: 2depth Menu Adapter
 */
public class SettingUserMenuAdapter extends RecyclerView.Adapter<SettingMenuHolder> {
    private final static String LOGD = "SettingMenuAdapter";
    /**
     * Subtracting this base from a bound tile's id gives its position, for example 11103 is
     * position 3 and 11106 is the last of the seven.
     */
    public static final int MENU_ROOT_LAYOUT_FIRST_ID = 11100;
    /**
     * In the state arrays below, a negated attribute means that state must be absent for the entry
     * to match.
     */
    private final static int STATE_ENABLED = android.R.attr.state_enabled;
    private final static int STATE_FOCUSED = android.R.attr.state_focused;
    private final static int STATE_SELECTED = android.R.attr.state_selected;

    private Activity mActivity;
    private RecyclerView mUserRecyclerView;

    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnClickListener mClickListener;
    private View.OnKeyListener mOnKeyListener;

    /**
     * Marks that no focus target is pending; onFocusControl compares it against adapter positions
     * and resets it to this value after a match, so focus moves once per setFocusPosition call.
     */
    private int mFocusPosition = -5881;        // default : invalid position
    private boolean mIsFromPersonKeyPopup = false;
    /**
     * Returned by getItemCount; the seven positions 0 to 6 are exactly the branches in
     * onBindViewHolder.
     */
    private int mItemCount = 7;

    /**
     * These hold subtitle views from the holders most recently bound at each position, and stay
     * null until that position has been bound once.
     */
    public TextView mAdvMenuUseTextView;
    public TextView mStartScreenMenuUseTextView;
    public TextView mAutoSleepMenuUseTextView;
    public TextView mPersonKeyTextView;
    public TextView mLiveSettingMenuUseTextView;
    public TextView mChannelEPGTextView;
    public TextView mContinueVodMode;

    private initTextViewListener mInitTextViewListener;

    /**
     * useRecyclerView is the list whose focusability setFocusPosition and onFocusControl switch on
     * and off.
     */
    public SettingUserMenuAdapter(Activity activity, View.OnClickListener clickListener, View.OnKeyListener onKeyListener, View.OnFocusChangeListener onFocusChangeListener, RecyclerView useRecyclerView) {
        mActivity = activity;
        mClickListener = clickListener;
        mOnKeyListener = onKeyListener;
        mOnFocusChangeListener = onFocusChangeListener;
        mUserRecyclerView = useRecyclerView;
    }

    public void setIsFromPersonKeyPopup(boolean bflag) {
        mIsFromPersonKeyPopup = bflag;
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

    /**
     * StateListDrawable uses the first entry whose states match. A focused, enabled tile gets
     * focusonly whether selected or not; selected but unfocused gets normal; enabled with neither
     * gets nofocus. A disabled view matches no entry.
     */
    private StateListDrawable getMenuImageBG() {
        FileManager fm = FileManager.getInstance();
        Drawable normal = fm.getDrawable(mActivity, Res.drawable.btn_bg_setting_sel);
        Drawable nofocus = fm.getDrawable(mActivity, Res.drawable.btn_bg_basic_white_nor);
        Drawable focusonly = mActivity.getResources().getDrawable(R.drawable.button_selector);

        StateListDrawable image = new StateListDrawable();

        image.addState(new int[] {STATE_ENABLED, -STATE_FOCUSED, -STATE_SELECTED}, nofocus);
        image.addState(new int[] {STATE_ENABLED, STATE_FOCUSED, STATE_SELECTED}, focusonly);
        image.addState(new int[] {STATE_ENABLED, STATE_FOCUSED, -STATE_SELECTED}, focusonly);
        image.addState(new int[] {STATE_ENABLED, -STATE_FOCUSED, STATE_SELECTED}, normal);

        return image;
    }

    /**
     * Focus does not move here. The target is kept until onFocusControl sees a holder at that
     * position. For example, setFocusPosition(4) focuses the tile bound at position 4 when it next
     * attaches.
     */
    public void setFocusPosition(int position) {
        LogUtil.debug(LOGD, "setFocusPosition. pos: " + position);
        mFocusPosition = position;
        mUserRecyclerView.setFocusable(true);
        mUserRecyclerView.requestFocus();
    }

    /**
     * On a match it requests focus on the tile, restores the sentinel so later attaches are
     * ignored, and turns the list's own focusability back off. A holder at any other position
     * leaves the pending target untouched.
     */
    private void onFocusControl(SettingMenuHolder holder) {
        int holderPos = holder.getAdapterPosition();
        LogUtil.debug(LOGD, "onFocusControl. focusPos: " + mFocusPosition + ", holder pos: " + holderPos);
        if (holderPos == mFocusPosition) {
            boolean result = holder.itemView.requestFocus();
            LogUtil.debug(LOGD, "onFocusControl. attached. exist focus pos: " + mFocusPosition + ",result: " + result);
            mFocusPosition = -5881;     // invalid position
            mUserRecyclerView.setFocusable(false);
        }
    }

    @Override
    public void onViewRecycled(SettingMenuHolder holder) {
        super.onViewRecycled(holder);
        onFocusControl(holder);
    }

    @Override
    public void onViewAttachedToWindow(SettingMenuHolder holder) {
        super.onViewAttachedToWindow(holder);
        onFocusControl(holder);
    }

    @Override
    public void onBindViewHolder(SettingMenuHolder holder, int position) {
        holder.mRootLayout.setId(MENU_ROOT_LAYOUT_FIRST_ID + position);
        // Holders are reused, and positions 1 and 5 shrink the title to 14 and 12.5, so the size
        // is set back to 16 on every bind before the branches run.
        holder.mTitle.setTextSize(16);

        // Each branch sets the title, publishes its subtitle field and then, only if a listener is
        // set, calls init() before the item's setter. With no listener, the subtitle keeps
        // whatever text the reused holder had.
        if (position == 0) {
            holder.mTitle.setText(R.string.f_setting_user_start_screen_btn_title);
            mStartScreenMenuUseTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setStartScreenText();
            }
        } else if (position == 1)  {
            holder.mTitle.setText(R.string.f_setting_user_live_setting_btn_title);
            holder.mTitle.setTextSize(14);
            mLiveSettingMenuUseTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setVisionImpairedText();
            }
        } else if (position == 2)  {
            holder.mTitle.setText(R.string.f_setting_user_auto_sleep_btn_title);
            mAutoSleepMenuUseTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setAutoSleepText();
            }
        } else if (position == 3) {
            holder.mTitle.setText(R.string.personalization_home_setting_user);
            mPersonKeyTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setPersonalizationText();
            }
        } else if (position == 4) {
            holder.mTitle.setText(R.string.f_setting_user_adv_setting_btn_title);
            mAdvMenuUseTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setADText();
            }
        }else if (position == 5) {
            holder.mTitle.setText(R.string.f_setting_user_channel_epg_setting_btn_title);
            holder.mTitle.setTextSize(12.5f);
            // The cast expects the title to sit in a ConstraintLayout. Here the EPG tile's smaller
            // title is moved down by an 11 dp top margin.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mTitle.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(11);
            holder.mTitle.setLayoutParams(layoutParams);
            mChannelEPGTextView = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setChannelEPGText();
            }
        } else if (position == 6) {
            holder.mTitle.setText(R.string.f_setting_user_vod_continuemode_setting_btn_title);
            mContinueVodMode = holder.mSubTitle;
            if( mInitTextViewListener != null ){
                mInitTextViewListener.init();
                mInitTextViewListener.setVODModeText();
            }
        }
    }

    /**
     * This must be set before binding for subtitles to be filled in at bind time, because the
     * listener is consulted only inside onBindViewHolder.
     */
    public void setInitTextViewListner(initTextViewListener initTextViewListener){
        mInitTextViewListener = initTextViewListener;
    }

    /**
     * For every bound position, the adapter calls init() first and then exactly one of the setters
     * that follow.
     */
    public interface initTextViewListener{
        void init();
        void setStartScreenText();
        void setVisionImpairedText();
        void setAutoSleepText();
        void setPersonalizationText();
        void setADText();
        void setChannelEPGText();
        void setVODModeText();
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }
}
