package com.evtavik.google.tv.fullFragment.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.srcu.view.SrcuDcaPadView;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @class public class LiveTvChannelView extends RelativeLayout
 * @brief Live television channel view class
*/
public class LiveTvChannelView extends RelativeLayout {
    private final String LOGD = "LiveTvChannelView";
    private Context mContext;
    private SrcuDcaPadView mSRCUPadView;

    private RelativeLayout mBackgroundLayout;
    private TextView mChannelNumberTextView;
    private ImageView mArrowUpImageView;
    private ImageView mArrowDownImageView;

    private final int CHANNEL_MOVE_DELAY_TIME_2 = 2000;
    private final int CHANNEL_MOVE_DELAY_TIME_3 = 3000;
    private final int MAX_CHANNEL_NUMBER_LENGTH = 3;
    private final int ITEM_LENGTH = 4;
    private TextView mMsgTextView; // Message TextView
    private ArrayList<AVDvbService> mChannelInfoList; // Full channel list
    private ArrayList<ChannelInfoSelectedItem> mChannelInfoSelectedList; // Channel list shown by search
    private int mPageIndex;
    private int mFocusIndex;
    private int mChannelIndex;
    private boolean mIsSimpleMode = false;
    private String mStrNumber; // Input channel number in NumberPad
    private int mZappingChannelNo; // Channel number entered from number pad
    private Item[] mItems; // Channel item for showing channel information
    private View mBackgroundBg;

    /**
     * @class private class ChannelInfoSelectedItem
     * @brief Channel's selected item information class
     */
    private class ChannelInfoSelectedItem {
        private boolean isAppChannel = false; // Whether or not dca channel
        private AVDvbService channelInfo = null; // TV channel info
        private SSMApplicationItem appItem = null; // dca channel info
    }

    /**
     * @class private class Item
     * @brief Channel's item object class
     */
    private class Item {
        private final TextView channelNumberTextView; // Channel number's TextView
        private final TextView channelNameTextView; // Channel name's TextView
        public RelativeLayout backgroundLayout; // Background layout
        private final ImageView channelNameImageView; // Channel name's ImageView

        public Item(Context context) {
            backgroundLayout = new RelativeLayout(context);
            LayoutParams params = new LayoutParams(
                    AndroidUtil.changeDP2Pixel(190),
                    AndroidUtil.changeDP2Pixel(35));
            backgroundLayout.setLayoutParams(params);
            backgroundLayout.setClipChildren(false);

            // Channel number
            channelNumberTextView = new TextView(context);
            LayoutParams channelLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            channelLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(27f);
            channelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            channelNumberTextView.setLayoutParams(channelLayoutParams);
            channelNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            channelNumberTextView.setSingleLine();
            channelNumberTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            channelNumberTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
            channelNumberTextView.setTextColor(getResources().getColor(R.color.c_f5f5f5));
            backgroundLayout.addView(channelNumberTextView);

            // Channel image
            channelNameImageView = new ImageView(context);
            channelLayoutParams = new LayoutParams(
                    AndroidUtil.changeDP2Pixel(49.5f),
                    AndroidUtil.changeDP2Pixel(31.5f));
            channelLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(92f);
            channelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            channelNameImageView.setLayoutParams(channelLayoutParams);
            backgroundLayout.addView(channelNameImageView);

            // Channel name
            channelNameTextView = new TextView(context);
            channelLayoutParams = new LayoutParams(
                    AndroidUtil.changeDP2Pixel(89),
                    AndroidUtil.changeDP2Pixel(21));
            channelLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(70f);
            channelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            channelNameTextView.setLayoutParams(channelLayoutParams);
            channelNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            channelNameTextView.setSingleLine();
            channelNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            channelNameTextView.setGravity(Gravity.CENTER);
            channelNameTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            channelNameTextView.setTextColor(getResources().getColor(R.color.c_f5f5f5));
            backgroundLayout.addView(channelNameTextView);
            channelNameTextView.setVisibility(View.GONE);
        }

        /**
         * @fn public void setItem(Context context, FileManager fileManager, ChannelInfoSelectedItem item, boolean hasFocus)
         * @brief This method reset item and set new item
         * @param context Context information
         * @param fileManager File manager
         * @param item Selected item
         * @param hasFocus Focus
         * @return
         */
        public void setItem(Context context, FileManager fileManager, ChannelInfoSelectedItem item, boolean hasFocus) {
            if (context == null || fileManager == null || item == null) {
                backgroundLayout.setVisibility(View.GONE);
                channelNumberTextView.setText(null);
                channelNameImageView.setBackground(null);
                channelNameImageView.setVisibility(View.GONE);
                channelNameTextView.setVisibility(View.GONE);
                return;
            }

            backgroundLayout.setVisibility(View.VISIBLE);

            if (!item.isAppChannel) { // If not an application channel
                if (item.channelInfo == null) { // If there is no channel information
                    backgroundLayout.setVisibility(View.GONE);
                    channelNumberTextView.setText(null);
                    channelNameImageView.setBackground(null);
                    channelNameImageView.setVisibility(View.GONE);
                    channelNameTextView.setVisibility(View.GONE);
                    return;
                } else { // If channel information exists
                    // Channels of type 130 with a sub channel above 0 show as "NNN-S", e.g. ch 7
                    // and sub channel 2 give "007-2". Every other channel shows only the
                    // three-digit number.
                    if(LivePlayer.VOD_CHANNEL == item.channelInfo.getChannelType() && item.channelInfo.getSubChannel() > 0) { // Channel with sub channel number
                        Locale locale = Locale.getDefault();
                        channelNumberTextView.setText(String.format(locale, "%03d-%d", item.channelInfo.getCh(), item.channelInfo.getSubChannel()));
                    } else {
                        Locale locale = Locale.getDefault();
                        channelNumberTextView.setText(String.format(locale, "%03d", item.channelInfo.getCh()));
                    }

                    // Channel image
                    Drawable imgDrawable = getChannelDrawable(context, fileManager, item.channelInfo);
                    channelNameImageView.setBackground(imgDrawable);

                    channelNameImageView.setVisibility(View.VISIBLE);
                    channelNameTextView.setVisibility(View.GONE);
                }
            } else { // Application channel
                if (item.appItem == null) { // If there is no application information
                    backgroundLayout.setVisibility(View.GONE);
                    channelNumberTextView.setText(null);
                    channelNameImageView.setBackground(null);
                    channelNameImageView.setVisibility(View.GONE);
                    channelNameTextView.setVisibility(View.GONE);
                    return;
                } else { // If application information exists
                	// A dca number that does not parse gives -1, and the number text is left blank
                	// instead of showing a negative value.
                	int dcaNumber = AndroidUtil.getIntValue(item.appItem.dcaNumber, -1);
                    if(dcaNumber >= 0) {
                    	Locale locale = Locale.getDefault();
                    	channelNumberTextView.setText(String.format(locale, "%03d", dcaNumber));
                    } else {
                    	channelNumberTextView.setText(null);
                    }

                    channelNameImageView.setVisibility(View.GONE);

                    // item.appItem is known to be non-null here, so only a missing title hides the
                    // name text.
                    if (item.appItem == null || item.appItem.title == null) { // If application title doesn't exist
                        channelNameTextView.setVisibility(View.GONE);
                    } else { // If application title exists
                        channelNameTextView.setText(item.appItem.title);
                        channelNameTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Focus is applied last so the alpha and enabled state set here override the defaults
            // left by the content setup above.
            setFocus(hasFocus);
        }

        /**
         * @fn public void setFocus(boolean focus)
         * @brief This method changes focus on item
         * @param focus Focus
         * @return
         */
        public void setFocus(boolean focus) {
            if (focus) {
                backgroundLayout.setBackgroundResource(R.drawable.dca_focus_stroke_layout);
                channelNumberTextView.setAlpha(1.f);
                channelNameImageView.setAlpha(1.f);
            } else {
                backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                channelNumberTextView.setAlpha(.6f);
                channelNameImageView.setAlpha(.6f);
            }

            // The enabled state picks which image of the StateListDrawable from getChannelDrawable
            // is shown: disabled gives the plain image, enabled gives the "_2" image.
            channelNameImageView.setEnabled(focus);
        }

        /**
         * @fn private Drawable getChannelDrawable(Context context, FileManager fileManager, AVDvbService channelInfo)
         * @brief This method returns channel image drawable.
         * @param context Context information
         * @param fileManager File manager
         * @param channelInfo Channel information
         * @return Drawable
         */
        private Drawable getChannelDrawable(Context context, FileManager fileManager, AVDvbService channelInfo) {
            if(context == null || fileManager == null || channelInfo == null) {
                return null;
            }

            String channelFileUri = channelInfo.getImagePath();

            if (channelFileUri != null && 0 < channelFileUri.length()) {
                int imageIndex = channelFileUri.indexOf('|');
                // Only a '|' after the first character splits the path. A leading '|' leaves the
                // whole string as the file name.
                if (0 < imageIndex) { // If there are two images, take the first one.
                    channelFileUri = channelFileUri.substring(0, imageIndex);
                }
            }

            if (channelFileUri != null) {
                // Get channel name image
                Drawable imgDrawable = fileManager.getDrawable(context, FileManager.IMAGE_FILE_TYPE.UPDATE,"white_" + channelFileUri);

                // The focused image name is built only when the name has exactly one dot, e.g.
                // "ch.png" becomes "white_ch_2.png". Names with no dot or several dots get only
                // the plain image.
                String[] splitImgUri = channelFileUri.split("\\.");  // Focus channel image
                Drawable imgDrawableOn = null;
                if(splitImgUri.length == 2) {
                    imgDrawableOn = fileManager.getDrawable(context, FileManager.IMAGE_FILE_TYPE.UPDATE,"white_" + splitImgUri[0] + "_2." + splitImgUri[1]);
                }

                // If both images exist, they are swapped by enabled state. If only one exists, it
                // is used for both states. If neither exists, null is returned and no logo is
                // shown.
                if (imgDrawable != null) {
                    if (imgDrawableOn != null) {
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, imgDrawable);
                        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, imgDrawableOn);
                        return stateListDrawable;
                    } else {
                        return imgDrawable;
                    }
                } else if(imgDrawableOn != null) {
                    return imgDrawableOn;
                }
            }

            return null;
        }
    }

    public interface OnEnterKeyListener {
        void onEnterKey(AVDvbService channelInfo, int numberBufferPlayChNo);
    }

    private OnEnterKeyListener mOnEnterKeyListener;
    private OnVisibilityListener mOnVisibilityListener;

    /**
     * @fn public LiveTvChannelView(Context context)
     * @brief Constructor
     * @param context Context information
     */
    public LiveTvChannelView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * @fn public LiveTvChannelView(Context context, AttributeSet attributeSet)
     * @brief Constructor
     * @param context Context information
     * @param attributeSet AttributeSet
     */
    public LiveTvChannelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout(context);
    }

    /**
     * @fn public LiveTvChannelView(Context context, AttributeSet attributeSet, int defStyle)
     * @brief Constructor
     * @param context Context information
     * @param attributeSet AttributeSet
     * @param defStyle defStyle
     */
    public LiveTvChannelView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        // The list is read again in showView and cleared in hideView. Search works only while the
        // view is shown.
        mChannelInfoList = TVSManager.getInstance().getChannelInfoList();
        mChannelInfoSelectedList = new ArrayList<ChannelInfoSelectedItem>();

        mSRCUPadView = new SrcuDcaPadView(context);
        mSRCUPadView.setVisibility(View.GONE);
        addView(mSRCUPadView);

        // To intercept keys
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Keys reach this view only while it holds focus, which is why it is made focusable here.
        setOnKeyListener(mOnKeyListener);

        RelativeLayout.LayoutParams layoutParams = null;
        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(346),
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
        setClipChildren(false);

        // Background Image
        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(190),
                AndroidUtil.changeDP2Pixel(283));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(36);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(20);
        mBackgroundBg = new View(context);
        mBackgroundBg.setBackgroundResource(R.drawable.bg_dca);
        addView(mBackgroundBg, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(194),
                AndroidUtil.changeDP2Pixel(283));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(34);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(20);
        mBackgroundLayout = new RelativeLayout(context);
        mBackgroundLayout.setClipChildren(false);
        addView(mBackgroundLayout, layoutParams);

        // Channel number
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(48);
        layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(90.25f);

        mChannelNumberTextView = new TextView(context);
        mChannelNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 43);
        mChannelNumberTextView.setTextColor(0xfff5f5ff);
        mChannelNumberTextView.setSingleLine();
        mChannelNumberTextView.setGravity(Gravity.CENTER);
        mChannelNumberTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
        addView(mChannelNumberTextView, layoutParams);

        // Arrow Up
        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(24),
                AndroidUtil.changeDP2Pixel(24));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(10f);
        mArrowUpImageView = new ImageView(context);
        Res.setBackground(mArrowUpImageView, Res.drawable.ic_arrow_up);
        mBackgroundLayout.addView(mArrowUpImageView, layoutParams);

        // Arrow Down
        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(24),
                AndroidUtil.changeDP2Pixel(24));
        layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(10f);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mArrowDownImageView = new ImageView(context);
        Res.setBackground(mArrowDownImageView, Res.drawable.ic_arrow_down);
        mBackgroundLayout.addView(mArrowDownImageView, layoutParams);

        // Channel layout
        mItems = new Item[ITEM_LENGTH];
        // Items are added in reverse order, so lower-index items are drawn on top of later ones.
        // Item i sits 36 + 36*i dp from the top, e.g. item 0 at 36dp and item 3 at 144dp.
        for (int i = ITEM_LENGTH - 1; i >= 0; i--) {
            mItems[i] = new Item(context);
            mItems[i].backgroundLayout.setTag(i);
            layoutParams = (RelativeLayout.LayoutParams) mItems[i].backgroundLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(36 + i * 36);
            mBackgroundLayout.addView(mItems[i].backgroundLayout, layoutParams);
        }

        // Message text
        layoutParams = new RelativeLayout.LayoutParams(
                AndroidUtil.changeDP2Pixel(190),
                AndroidUtil.changeDP2Pixel(192));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(10);
        mMsgTextView = new TextView(context);
        mMsgTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mMsgTextView.setTextColor(0xffa9abb4);
        mMsgTextView.setLines(1);
        mMsgTextView.setGravity(Gravity.CENTER);
        mMsgTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        mMsgTextView.setVisibility(GONE);
        mBackgroundLayout.addView(mMsgTextView, layoutParams);
    }

    /**
     * @fn private void moveFocus(int keyCode)
     * @brief This method moves the focus with direction keys.
     * @param keyCode KeyCode
     * @return
     */
    private void moveFocus(int keyCode) {
        // Nothing moves while a message is shown or when the search matched nothing.
        if (mChannelInfoSelectedList == null || mChannelInfoSelectedList.size() <= 0 || mMsgTextView.getVisibility() == View.VISIBLE) {
            return;
        }

        int oldFocusIndex = mFocusIndex;
        int oldPageIndex = mPageIndex;

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {  // Up key
            // Up from the first entry wraps to the last entry. With 10 entries the channel index
            // becomes 9, the page becomes 6 and the focus becomes 3, so the last page is full.
            if (mChannelIndex <= 0) { // Move to bottom
                mChannelIndex = mChannelInfoSelectedList.size() - 1;

                if (ITEM_LENGTH - 1 <= mChannelIndex) {
                    mPageIndex = mChannelIndex - ITEM_LENGTH + 1;
                    mFocusIndex = ITEM_LENGTH - 1;
                } else {
                    mFocusIndex = mChannelIndex;
                }
            } else { // Move up
                --mChannelIndex;

                // When the top slot is already focused, the page scrolls up by one and the focus
                // slot stays the same.
                if (oldFocusIndex > 0) {
                    --mFocusIndex;
                } else if (oldPageIndex > 0) {
                    --mPageIndex;
                }
            }
        } else { // Down key
            // A negative focus means no entry is selected yet, for example right after typing a
            // number. In that case Down starts at the first entry.
            if (mChannelInfoSelectedList.size() - 1 <= mChannelIndex || oldFocusIndex < 0) { // Move to top
                mChannelIndex = 0;
                mFocusIndex = 0;
                mPageIndex = 0;
            } else { // Move down
                ++mChannelIndex;

                // At the bottom slot the page scrolls down by one and the focus stays on the last
                // slot.
                if (oldFocusIndex < ITEM_LENGTH - 1) {
                    ++mFocusIndex;
                } else {
                    if (mPageIndex < mChannelInfoSelectedList.size() - 1) {
                        ++mPageIndex;
                    }
                }

            }
        }

        if (oldFocusIndex != mFocusIndex) {
            // Removal of previous item's focus
            int length = mItems.length;
            if (oldFocusIndex >= 0 && oldFocusIndex < length) {
                mItems[oldFocusIndex].setFocus(false);
            }

            // Set new focus
            if (mFocusIndex >= 0 && mFocusIndex < length) {
                mItems[mFocusIndex].setFocus(true);
            }
        }

        int listSize = mChannelInfoSelectedList.size();

        // Change information of the item inside the page
        if (oldPageIndex != mPageIndex) {
            FileManager fileManager = FileManager.getInstance();
            int length = mItems.length;
            for (int i = 0; i < length; ++i) {
                Item item = mItems[i];
                ChannelInfoSelectedItem selectedItem = null;
                // Slots past the end of the list get null, which hides them.
                if (mPageIndex + i < listSize) {    // Don't reference item that is smaller than list size
                    selectedItem = mChannelInfoSelectedList.get(mPageIndex + i);
                }
                item.setItem(mContext, fileManager, selectedItem, i == mFocusIndex);
            }
        }

        // Any manual move cancels a pending auto-select from number entry. Only the 3-second
        // auto-hide is rescheduled.
        mChannelSelectHandler.removeMessages(0);
        LogUtil.debug(LOGD, "moveFocus");
        mHideHandler.removeMessages(0);
        mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_3);
    }

    /**
     * @fn public void setListener(OnEnterKeyListener onEnterKeyListener, OnVisibilityListener onVisibilityListener)
     * @brief This method set callback method when the listener is callbl called.
     * @param onEnterKeyListener OnEnterKeyListener
     * @param onVisibilityListener OnVisibilityListener
     * @return
     */
    public void setListener(OnEnterKeyListener onEnterKeyListener, OnVisibilityListener onVisibilityListener) {
        mOnEnterKeyListener = onEnterKeyListener;
        mOnVisibilityListener = onVisibilityListener;
    }

    /**
     * @fn public void moveToChannelIdx(int idx)
     * @brief This method changes idx and plays channel.
     * @param idx idx
     * @return
     */
    public void moveToChannelIdx(int idx) {
        LogUtil.debug(LOGD, "moveToChannelIdx | " + idx);

        // Slots are cleared first, so a failed selection shows only the message popup.
        clearItems();

        // An empty list or an index past its end is reported as a channel that does not exist.
        if (AndroidUtil.isListEmpty(mChannelInfoSelectedList) || idx >= mChannelInfoSelectedList.size()) {
            LogUtil.debug(LOGD, "moveToChannelIdx | mChannelInfoSelectedList is Empty");
            showNoExistPopup(mZappingChannelNo);
            return;
        }

        ChannelInfoSelectedItem selectedItem = mChannelInfoSelectedList.get(idx);
        if(selectedItem == null) {
            LogUtil.debug(LOGD, "moveToChannelIdx | selectedItem is Null");
            showNoExistPopup(mZappingChannelNo);
            return;
        }
        LogUtil.debug(LOGD, "moveToChannelIdx | " + selectedItem.isAppChannel + " | " + selectedItem.channelInfo);

        if(!selectedItem.isAppChannel && selectedItem.channelInfo == null) { // Channel doesn't exist
            LogUtil.debug(LOGD, "moveToChannelIdx | selectedItem is not AppChannel but channelInfo is Empty");
            showNoExistPopup(mZappingChannelNo);
            return;
        } else if(mIsSimpleMode && mFocusIndex < 0
                && selectedItem.channelInfo != null && selectedItem.channelInfo.getCh() != mZappingChannelNo) {
            LogUtil.debug(LOGD, "moveToChannelIdx | Not matched current Zapping Channel");
            showNoExistPopup(mZappingChannelNo);
            return;
        }

        // Bring main activity to front when it is not in foreground
        if (!STBGlobal.getInstance().checkForground()) {
            if (AppStats.isForeground("com.evtavik.zemkids")) {
              KidszoneManager kidszoneManager = KidszoneManager.getInstance();
              if (selectedItem.channelInfo != null && kidszoneManager.isKidsChannel(selectedItem.channelInfo.getSid())) {
                kidszoneManager.startKidszonePlaying();
              }
            }

            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            // These player flags are set before bringToFrontMainActivity so they are in place when
            // the player surface is created.
            PlayerManager.getInstance(mainActivity).setAutoStartInSurfaceCreated(false);
            PlayerManager.getInstance(mainActivity).setCheckSameLiveChannel(false);
            STBGlobal.getInstance().bringToFrontMainActivity();
        }


        // App channels open through startAppChannel. TV channels go to the listener together with
        // the typed number.
        if(selectedItem.isAppChannel) { // Start app channel
            startAppChannel(selectedItem.appItem);
        } else if(mOnEnterKeyListener != null) { // Start channel
            mOnEnterKeyListener.onEnterKey(selectedItem.channelInfo, mZappingChannelNo);
        }
    }

    /**
     * @fn public boolean doSelect()
     * @brief This method changes idx and plays channel.
     * @param
     * @return
     */
    public boolean doSelect() {
        LogUtil.debug(LOGD, "doSelect | " + mIsSimpleMode + " | " + mFocusIndex + " | " + mZappingChannelNo);
        // In simple mode with nothing focused, the first search result is tried as the typed
        // channel.
        if(mIsSimpleMode && mFocusIndex < 0) { // UI simple mode
            moveToChannelIdx(0); // Plays current zapping channel
        } else if(mFocusIndex >= 0) { // When item is selected
            moveToChannelIdx(mChannelIndex);
        } else {
            clearItems();
            showNoExistPopup(mZappingChannelNo);
        }

        return true;
    }

    /**
     * @fn public void showNoExistPopup(int zappingChannelNo)
     * @brief This method show no existing channel popup
     * @param zappingChannelNo Channel number entered from number pad
     * @return
     */
    public void showNoExistPopup(int zappingChannelNo) {
        LogUtil.debug(LOGD, "showNoExistPopup | " + zappingChannelNo);

        TVSManager tvsManager = TVSManager.getInstance();
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();

        // A number found in the full channel list but not selectable here is reported as blocked.
        // A number not found at all is reported as missing.
        if (tvsManager.getChannelInfoOfAllList(zappingChannelNo) != null && mainActivity != null) {
            AVDvbService mAVDvbService = null;
            // The CUG lookup runs only when CUG removal is active, so the global-channel message
            // can only appear in that case.
            if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) {
                mAVDvbService = TVSManager.getInstance().SmartketgetChannelInfo(zappingChannelNo);
            }

            if (mAVDvbService != null && TVSManager.GlobalChannel.contains(mAVDvbService.getSid())) { // Channel in the global channel list
                mMsgTextView.setText("본 채널은 저작권 계약상의 이유로 숙박업소에서는 시청 불가합니다.");
                mMsgTextView.setVisibility(View.VISIBLE);
                setArrowVisible(false);
                mHideHandler.removeMessages(0);
                // Messages hide the whole view after 2 seconds. The arrows are hidden while a
                // message is shown.
                mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
            } else if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) { // Other channels removed by CUG
                mMsgTextView.setText("시청할 수 없는 채널입니다.");
                mMsgTextView.setVisibility(View.VISIBLE);
                setArrowVisible(false);
                mHideHandler.removeMessages(0);
                mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
            } else if(NuguNavigationUtil.getInstance(mainActivity).getChannelNavigation() != NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE) { // Channel move requested by NUGU
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                NuguNavigationUtil.getInstance(mainActivity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);
            } else { // General channel that is restricted
                mMsgTextView.setText("차단 채널입니다.");
                mMsgTextView.setVisibility(View.VISIBLE);
                setArrowVisible(false);
                mHideHandler.removeMessages(0);
                mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
            }
        } else {
            if(NuguNavigationUtil.getInstance(mainActivity).getChannelNavigation() != NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE) { // Channel move requested by NUGU: shown through NUGU navigation instead of popup
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
            } else {
                mMsgTextView.setText("없는 채널입니다.");
                mMsgTextView.setVisibility(View.VISIBLE);
                setArrowVisible(false);
                mHideHandler.removeMessages(0);
                mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
            }

            // Remove NUGU movement
            NuguNavigationUtil.getInstance(mainActivity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);
        }
    }

    /**
     * @fn private void clearItems()
     * @brief This method will delete the entire item.
     * @param
     * @return
     */
    private void clearItems() {
        // Channel
        Item[] items = mItems;
        for (Item item : items) {
            item.setItem(null, null, null, false);
        }
    }

    /**
     * @fn public void putNumber(int value)
     * @brief This method puts numbers up to 3 digits. Further digits are ignored.
     * @param value Input number to putNumber
     * @return
     */
    public void putNumber(int value) {
        if (value < 0 || value > 9) { // Filter function
            return;
        }

        // After three digits further digits are ignored until mStrNumber is reset, by showView,
        // hideView or a search with no match.
        if (mStrNumber != null && MAX_CHANNEL_NUMBER_LENGTH <= mStrNumber.length()) { // Entered numeric value of 3 digits
            return;
        }

        if (mStrNumber != null && mStrNumber.length() > 0) { // Entered number
            mStrNumber = mStrNumber + Integer.toString(value);
        } else { // Input new number
            mStrNumber = Integer.toString(value);
        }

        // A new digit removes any message left from an earlier failed selection.
        mMsgTextView.setVisibility(View.GONE);
        setChannelNumber(mStrNumber);
    }

    /**
     * @fn public void showView(boolean isSimpleMode)
     * @brief This method shows channel list view.
     * @param isSimpleMode UI mode
     * @return
     */
    public void showView(boolean isSimpleMode) {
        if (mOnVisibilityListener != null) {
            mOnVisibilityListener.onShow();
        }

        mChannelInfoList = TVSManager.getInstance().getChannelInfoList();

        Item[] items = mItems;
        for (Item item : items) {
            item.setItem(null, null, null, false);
        }

        mMsgTextView.setVisibility(View.GONE);
        mStrNumber = null;
        // changeUIMode resets the indexes and the selection list, so each show starts with nothing
        // focused.
        changeUIMode(isSimpleMode);
        setVisibility(View.VISIBLE);
    }

    /**
     * @fn public void hideView()
     * @brief This method hides UI 
     * @param
     * @return
     */
    public void hideView() {
        if (mOnVisibilityListener != null) {
            mOnVisibilityListener.onHide();
        }

        // Dropping the channel list makes a later setChannelNumber schedule a select with an empty
        // result, which shows the missing-channel message.
        mChannelInfoList = null;
        mStrNumber = null;
        mMsgTextView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        // Both pending timers are cancelled, so a hidden view does not select or hide again.
        mChannelSelectHandler.removeMessages(0);
        mHideHandler.removeMessages(0);
        SendInterfaceManager.getInstance().checkJavaScriptHandleOnKeyDown();
    }

    /**
     * @fn private void setArrowVisible(boolean visible)
     * @brief This method controls arrow visibility on up and down.
     * @param visible Channel list shown or not.
     * @return
     */
    private void setArrowVisible(boolean visible) {
        if (visible) {
            mArrowUpImageView.setVisibility(View.VISIBLE);
            mArrowDownImageView.setVisibility(View.VISIBLE);
        } else {
            mArrowUpImageView.setVisibility(View.GONE);
            mArrowDownImageView.setVisibility(View.GONE);
        }
    }

    /**
     * @fn private void setChannelNumber(String strNumber)
     * @brief This method sets channel number.
     * @param strNumber String number
     * @return
     */
    private void setChannelNumber(String strNumber) {
        int zappingChannelNo = AndroidUtil.getIntValue(strNumber, -1);
        // Input that does not parse leaves the current search unchanged.
        if (zappingChannelNo < 0) {
            return;
        }

        // Each typed digit clears any list focus, so selection falls back to the typed number.
        mFocusIndex = -1;
        mPageIndex = 0;
        mChannelIndex = 0;
        mZappingChannelNo = zappingChannelNo;

        String strZappingChannelNo = Integer.toString(mZappingChannelNo);
        Locale locale = Locale.getDefault();
        mChannelNumberTextView.setText(String.format(locale, "%03d", mZappingChannelNo));

        final int strNumberLength = strNumber.length();
        final int zappingStrNumberLength = strZappingChannelNo.length();

        SSMApplicationListInfo applicationList = SSMDataUtil.getInstance().getApplicationInfo(false);

        // Clear existing channel list in case of showing searched channel list
        mChannelInfoSelectedList.clear();

        // Without a channel list, the select is still scheduled after 2 seconds. The empty
        // selection list then produces the missing-channel message.
        if (mChannelInfoList == null) {
            mChannelSelectHandler.removeMessages(0);
            mHideHandler.removeMessages(0);
            mChannelSelectHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
            return;
        }

        int matchLenNo = 0;

        // matchLenNo is the number of leading zeros typed, and a channel may have at most 3 -
        // matchLenNo digits. For all-zero input, "0" counts 1 zero, while "00" and "000" both
        // count 2, so at least one digit is always allowed.
        if(mZappingChannelNo == 0) { // Input of zeros only: count at most two leading zeros
            matchLenNo = strNumberLength >= MAX_CHANNEL_NUMBER_LENGTH ? MAX_CHANNEL_NUMBER_LENGTH - 1 : strNumberLength;
        } else { // Number of leading zeros in the input
            // Example: "05" means zapping number 5 and one zero, so only channels of up to 2
            // digits starting with "5" match (5, 50 to 59). "12" has no zeros, so 12 and 120 to
            // 129 match.
            matchLenNo = (strNumberLength - zappingStrNumberLength);
        }

        // Search for channels among existing channel list and show matching channels
        for (AVDvbService channelInfo : mChannelInfoList) {
            int channelNumber = channelInfo.getCh();
            String strChannelNo = Integer.toString(channelNumber);
            int channLen = strChannelNo.length();

            ChannelInfoSelectedItem item = new ChannelInfoSelectedItem();
            item.isAppChannel = false;
            item.channelInfo = channelInfo;

            // Channel 0 always matches input made only of zeros.
            if(channelNumber == 0 && mZappingChannelNo == 0) {
                mChannelInfoSelectedList.add(item);
            } else if(channLen <= MAX_CHANNEL_NUMBER_LENGTH - matchLenNo) {
                if((zappingStrNumberLength <= channLen && strChannelNo.startsWith(strZappingChannelNo))) {
                    mChannelInfoSelectedList.add(item);
                } else if(strNumberLength == matchLenNo) { // Input consists only of zeros
                    mChannelInfoSelectedList.add(item);
                }
            }
        }

        // Add dca channel's item to search list
        ResponseBOOT_001.settingItem mSettingItem = ServerGlobal.getInstance().getBootSettingInfo();
        // Dca virtual channels are searched only when the boot setting is "y" and an application
        // list exists. A failure while reading it keeps the TV matches found so far.
        if(mSettingItem != null && mSettingItem.dca_virtual_ch_yn != null && "y".equalsIgnoreCase(mSettingItem.dca_virtual_ch_yn) && applicationList != null) {
            try {
                if(applicationList.popularList != null) {
                    for(int j = 0; j < applicationList.popularList.size(); j ++) {
                        String mDcaNumber = applicationList.popularList.get(j).dcaNumber;

                        ChannelInfoSelectedItem item = new ChannelInfoSelectedItem();
                        item.isAppChannel = true;
                        item.appItem = applicationList.popularList.get(j);

                        int dcaIntNumber = AndroidUtil.getIntValue(mDcaNumber, -1);
                        // Apps whose dca number does not parse are skipped.
                        if(dcaIntNumber < 0) {
                            continue;
                        }

                        int dcaLen = mDcaNumber.length();
                        if(dcaIntNumber == 0 && mZappingChannelNo == 0) {
                            addAppChannelItem(item);
                        } else if(dcaLen <= MAX_CHANNEL_NUMBER_LENGTH - matchLenNo) {
                            if((zappingStrNumberLength <= dcaLen && mDcaNumber.startsWith(strZappingChannelNo))) {
                                addAppChannelItem(item);
                            } else if(strNumberLength == matchLenNo) {
                                addAppChannelItem(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "SSMApplicationListInfo exception");
            }
        }

        // Show channel information of searched list
        ChannelInfoSelectedItem selectedItem = null;
        boolean hasFocus;
        int listSize = mChannelInfoSelectedList.size();
        int length = mItems.length;
        FileManager fileManager = FileManager.getInstance();
        for (int i = 0; i < length; ++i) {
            hasFocus = false;
            Item item = mItems[i];
            selectedItem = null;

            if (i < listSize) {  // Don't reference item that is smaller than list size
                selectedItem = mChannelInfoSelectedList.get(i);
                // Only in normal mode is the first result focused, and only when its number equals
                // the typed number exactly. A sub-channel entry is not focused because it shows as
                // "NNN-S" instead of the plain number.
                if (i == 0 && !mIsSimpleMode) {    // First item in normal mode
                    if(!selectedItem.isAppChannel) {
                        // Setting focus when channel number of first item in list is same with zapping channel number
                        // (Channels shown with a sub channel number are excluded)
                        if ((selectedItem.channelInfo != null && selectedItem.channelInfo.getCh() == mZappingChannelNo
                                && (LivePlayer.VOD_CHANNEL != selectedItem.channelInfo.getChannelType() || selectedItem.channelInfo.getSubChannel() <= 0))) {
                            hasFocus = true;
                            mFocusIndex = 0;
                        }
                    } else {
                        // Setting focus when dca channel number of first item in list is same with zapping channel number
                        if(selectedItem.appItem != null && selectedItem.appItem.dcaNumber != null
                                && AndroidUtil.getIntValue(selectedItem.appItem.dcaNumber, -1) == mZappingChannelNo) {
                            hasFocus = true;
                            mFocusIndex = 0;
                        }
                    }
                }
            }
            item.setItem(mContext, fileManager, selectedItem, hasFocus);
        }

        // In simple mode the list panel appears only once something matched.
        if(mIsSimpleMode && listSize > 0) {  // Show UI when in simple mode and channel list size is not 0
            mBackgroundLayout.setVisibility(View.VISIBLE);
            mSRCUPadView.moveVoiceUi(false);
        }

        // Arrows appear only when there are more matches than the four slots.
        if(ITEM_LENGTH < listSize) { // When there are more channels than item, show up and down arrows.
            setArrowVisible(true);
        } else {
            setArrowVisible(false);
        }

        // With no match, the typed digits are dropped, so the next digit starts a new number
        // instead of extending this one.
        if(listSize <= 0) { // In case of no searched items, initialize numPad string to null
            mStrNumber = null;
        }

        mChannelSelectHandler.removeMessages(0);
        mHideHandler.removeMessages(0);
        // A third digit selects at once. Shorter input waits 3 seconds for more digits.
        if (MAX_CHANNEL_NUMBER_LENGTH <= strNumberLength) { // When numPad number is over 3, play channel
            mChannelSelectHandler.sendEmptyMessage(0);
        } else {
            mChannelSelectHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_3); // enough time (3 seconds)
        }
    }

    /**
    * @fn private void addAppChannelItem(ChannelInfoSelectedItem item)
    * @brief This method adds item to like a list about dca list. The list is arranged in channel number order.
    * @param item Dca channel's item
    * @return
    */
    private void addAppChannelItem(ChannelInfoSelectedItem item) {
        if(item == null || item.appItem == null || item.appItem.dcaNumber == null) {
            return;
        }

        int dcaIntNumber = AndroidUtil.getIntValue(item.appItem.dcaNumber, -1);
        if(dcaIntNumber < 0) {
            return;
        }

        if(mChannelInfoSelectedList == null) {
            return;
        }

        // The insert keeps the list in ascending number order, and it relies on the list already
        // being sorted. A dca number equal to an entry already in the list is not added, so the
        // existing entry is kept.
        if(mChannelInfoSelectedList.size() > 0) {
            // Find the index by arranging in channel number order
            for(int i = 0; i <= mChannelInfoSelectedList.size(); i++) {
                if(i == mChannelInfoSelectedList.size()) {
                    mChannelInfoSelectedList.add(item);
                    break;
                } else {
                    ChannelInfoSelectedItem selectedItem = mChannelInfoSelectedList.get(i);
                    int channelNumber = 0;
                    if(selectedItem.isAppChannel) {
                        channelNumber = AndroidUtil.getIntValue(selectedItem.appItem.dcaNumber, -1);
                    } else {
                        // TV entries keep the order of mChannelInfoList, and app entries are
                        // inserted among them by number.
                        channelNumber = selectedItem.channelInfo.getCh();
                    }
                    if(dcaIntNumber == channelNumber) {
                        break;
                    } else if(dcaIntNumber < channelNumber) {
                        mChannelInfoSelectedList.add(i, item);
                        break;
                    } else {
                        continue;
                    }
                }
            }
        } else {
            mChannelInfoSelectedList.add(item);
        }
    }

    /**
     * @fn OnKeyListener mOnKeyListener = (view, keyCode, event) -> {};
     * @brief This method is within class variable, the key event is intercepted of each button when channel is changed.
     * @param view View
     * @param keyCode KeyCode
     * @param event Key event
     * @return boolean Whether event is consumed or not.
     */
    private OnKeyListener mOnKeyListener = (view, keyCode, event) -> {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.debug(LOGD, "onKeyListener | " + mIsSimpleMode + " | " + mFocusIndex + " | " + keyCode);

                // In simple mode, the channel is selected and the UI hidden automatically after the key input stops.
                if(mIsSimpleMode) {
                    // In simple mode every key restarts the 2-second select and the 3-second hide.
                    // The select timer set here replaces the one from setChannelNumber.
                    this.mChannelSelectHandler.removeMessages(0);
                    this.mChannelSelectHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_2);
                    LogUtil.debug(LOGD, "onKeyListener CHANNEL_MOVE_DELAY_TIME_3");
                    this.mHideHandler.removeMessages(0);
                    this.mHideHandler.sendEmptyMessageDelayed(0, CHANNEL_MOVE_DELAY_TIME_3);

                    // With nothing focused in simple mode, the pad gets the key first. Down or
                    // Right then enters the list at its first entry, or goes back to the pad when
                    // the list is empty. Other unhandled keys are passed on.
                    if (0 > mFocusIndex) {
                    	if(mSRCUPadView.onKey(keyCode)) {
                    		return true;
                    	}

                    	if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    		LogUtil.debug(LOGD, "onKeyListener | " + mChannelInfoSelectedList);
                    		// mFocusIndex is -1 here, so moveFocus starts from the top.
                    		if(AndroidUtil.isListEmpty(mChannelInfoSelectedList)) {
                    			mSRCUPadView.onKey(KeyEvent.KEYCODE_DPAD_UP);
                    		} else {
                    			mChannelIndex = 0;
                    			mFocusIndex = -1;
                    			moveFocus(KeyEvent.KEYCODE_DPAD_DOWN);
                    		}
                    		return true;
                    	} else {
                    		return false;
                    	}
                    } else if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
                        mSRCUPadView.onKey(keyCode);
                    }

                    // Up or Left on the first entry removes the list focus and returns control to
                    // the pad.
                    if(mFocusIndex == 0 && mChannelIndex == 0 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                        if (mItems != null && mItems.length > 0 && mItems[0] != null) {
                            mItems[0].setFocus(false);
                            mChannelIndex = -1;
                            mFocusIndex = -1;
                        }

                        return mSRCUPadView.onKey(KeyEvent.KEYCODE_DPAD_UP);
                    }
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        moveFocus(KeyEvent.KEYCODE_DPAD_UP);
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        moveFocus(KeyEvent.KEYCODE_DPAD_DOWN);
                        return true;
                    }
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9: {
                        putNumber(keyCode - KeyEvent.KEYCODE_0);
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        doSelect();
                        return true;
                    }
                    case KeyEvent.KEYCODE_BACK: {
                        hideView();
                        return true;
                    }
                }
            }
        } catch(Exception e) {
            LogUtil.debug(LOGD, "onKeyListener | Exception");
            e.printStackTrace();
        }

        return false;
    };

    /**
     * @fn private OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {}
     * @brief This listener hides the view when the entire view loses focus
     * @param v View
     * @param hasFocus Focus
     * @return
     */
    private OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            if (this.mHideHandler != null) {
                LogUtil.debug(LOGD, "onFocusChangeListener | Lose focus, Calling mHideHandler");
                this.mHideHandler.removeMessages(0);
                this.mHideHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * @fn private void changeUIMode(boolean isSimpleMode)
     * @brief This method changes width of entire view
     * @param isSimpleMode Is simple mode
     * @return
     */
    private void changeUIMode(boolean isSimpleMode) {
        try {
            LogUtil.debug(LOGD, "changeUIMode | " + isSimpleMode);

            mIsSimpleMode = isSimpleMode;

            mPageIndex = 0;
            mChannelIndex = 0;
            mFocusIndex = -1;

            setArrowVisible(false);
            mSRCUPadView.show(isSimpleMode);
            mChannelNumberTextView.setText("");
            mMsgTextView.setVisibility(View.GONE);
            mChannelInfoSelectedList = new ArrayList<ChannelInfoSelectedItem>();

            // Losing focus hides the view at once, but only in simple mode.
            setOnFocusChangeListener(isSimpleMode?onFocusChangeListener:null);

            int width = isSimpleMode?AndroidUtil.changeDP2Pixel(394):AndroidUtil.changeDP2Pixel(346);
            int topMargin = isSimpleMode?AndroidUtil.changeDP2Pixel(169):AndroidUtil.changeDP2Pixel(20);
            int paddingTop = isSimpleMode?AndroidUtil.changeDP2Pixel(0):AndroidUtil.changeDP2Pixel(65);
            int height = isSimpleMode?AndroidUtil.changeDP2Pixel(190):AndroidUtil.changeDP2Pixel(283);
            int bgVisibility = isSimpleMode?View.GONE:View.VISIBLE;

            int topMarginNo = isSimpleMode?AndroidUtil.changeDP2Pixel(43.1f):AndroidUtil.changeDP2Pixel(48);
            int rightMarginNo = isSimpleMode?AndroidUtil.changeDP2Pixel(232):AndroidUtil.changeDP2Pixel(90.25f);
            int textSizeNo = isSimpleMode?38:43;

            getLayoutParams().width = width;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBackgroundLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.height = height;
            mBackgroundLayout.setPadding(0, paddingTop, 0, 0);
            mBackgroundLayout.setVisibility(bgVisibility);
            mBackgroundBg.setBackgroundResource(R.drawable.bg_dca);

            layoutParams = (RelativeLayout.LayoutParams)mChannelNumberTextView.getLayoutParams();
            layoutParams.topMargin = topMarginNo;
            // The channel number is placed by this right margin.
            layoutParams.rightMargin = rightMarginNo;
            mChannelNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNo);
            mChannelNumberTextView.setTextColor(getResources().getColor(R.color.c_f4f4f4));

        } catch(Exception e) {
            LogUtil.debug(LOGD, "changeUIMode | Exception");
            e.printStackTrace();
        }
    }

    /**
     * @fn private void startAppChannel(SSMApplicationItem item)
     * @brief This method launches dca channel intent.
     * @param item Dca channel's item
     * @return
     */
    private void startAppChannel(SSMApplicationItem item) {
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        Boolean isShowAppDownTrigger = TvAppManager.getInstance(mainActivity).isShowAppDownTrigger();

        if(mainActivity != null && item != null) {
            // Btv plus is opened through the connect screen
            if("mobilebtv".equalsIgnoreCase(item.service_name)) {
                TransitionBundle mTransitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT);
                mTransitionBundle.putString("BTV_CONNECT_JOIN", "tv-ch777-setting");
                mainActivity.processBundle(mTransitionBundle);
            } else {
              TransitionBundle mTransitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
              mTransitionBundle.putObject("DATA_APPLICATION_ITEM", item);
              mTransitionBundle.putBoolean("BOOLEAN_APP_DOWNLOADING", isShowAppDownTrigger);
              // Kids apps open directly. Other apps are passed to processExitKidszone, which
              // clears the UI when kids zone is active.
              if(item.isKids) {
                mainActivity.processBundle(mTransitionBundle);
              } else {
                if(KidszoneManager.getInstance().getKidszone()){
                  mTransitionBundle.putBoolean("BOOLEAN_CLEAR_UI",true);
                }
                KidszoneManager.getInstance().processExitKidszone(mTransitionBundle);
              }
            }

            LogUtil.debug(LOGD, "startAppChannel | " + item.title + " | " + item.isKids);
        }
    }

    /**
     * @class public interface OnVisibilityListener
     * @brief Channel visibile listener class
    */
    public interface OnVisibilityListener {
        void onShow();
        void onHide();
    }

    /**
     * @var Handler mChannelSelectHandler = new Handler() {};
     * @brief This callback handler changes channel when it was idle for a short time after entering channel number.
     * @param msg Message
     * @return
    */
    Handler mChannelSelectHandler = new Handler()
    {
        // Both handlers use message code 0 only, so removeMessages(0) cancels any pending select
        // or hide.
        @Override
        public void handleMessage(Message msg)
        {
            doSelect();
            super.handleMessage(msg);
        }
    };

    /**
     * @var Handler mHideHandler = new Handler() {};
     * @brief This callback handler hides channel list UI when it was idle for a long time after entering channel number.
     * @param msg Message
     * @return
    */
    Handler mHideHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            hideView();
            super.handleMessage(msg);
        }
    };
}
