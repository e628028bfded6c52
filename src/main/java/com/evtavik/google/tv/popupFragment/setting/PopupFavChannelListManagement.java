/*
 * Shows the channel list in a settings popup one page of boxes at a time, and marks or unmarks
 * each channel as a favorite through bookmark add and delete requests sent via MainActivity.
 * Channels come from TVSManager. The favorites are rebuilt on every query as the channels the
 * activity reports as live bookmarks. The one-argument setCheckBox and setPreferenceCheckBox fill
 * the boxes for a page, move the scroll bar and set the button labels; the page key listener calls
 * their three-argument forms to page up or down, and setCheckBoxFocus then picks the box to focus.
 * Click handlers start requests whose callbacks redraw boxes and labels only while mIsResumed is
 * true.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Settings popup that lists channels in pages of fixed boxes and toggles each channel as a
 * favorite. mType type_fav_add shows every channel and type_fav_list only favorites. The boxes form a left
 * column (slots 0-6) and a right column (slots 7-13), as the key handling assumes.
 */
public class PopupFavChannelListManagement extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    /**
     * Request code put into the reset confirmation popup; setResultBundle compares the code that
     * comes back with it before it starts the bulk delete.
     */
    public static final int ALL_CLEAR_PREFENEC_CHANNEL = 103;
    private static final String LOGD = "PopupFavChannelListManagement";
    /**
     * Values of mType: with type_fav_add the pages walk the whole channel list, with type_fav_list
     * they walk only the favorites, and every box is drawn as selected.
     */
    private static final int type_fav_add = 1;
    private static final int type_fav_list = 2;
    /**
     * Box last passed to checkBoxClickListener; the doZzim callbacks change its selected state, so
     * it must still refer to the clicked box when the response arrives.
     */
    private View ClickView;
    private DarkModeButton mAllChannelBtn;
    private ConstraintLayout mChannelListLayout;
    private DarkModeButton mFavPageListBtn;
    private TextView mFavtitle;
    /**
     * Box that holds the list's final item on the shown page, set only when that item sits in a
     * slot other than 0, 6, 7 or 13. It is null on any page that does not hold the final item, and
     * also when the final item is in one of those four slots.
     */
    private DarkModeLayout mLastBoxButton;
    private DarkModeLayout mLeftFirstBoxButton;
    private DarkModeLayout mLeftLastBoxButton;
    /**
     * Refreshed from TVSManager on every setCheckBox call; getPrrferenceChannelList filters this
     * list, so the favorites follow it.
     */
    private ArrayList<AVDvbService> mListChannel;
    /**
     * Boxes in the child order of the list layout; an index in this list is the slot number that
     * the paging and focus code uses.
     */
    private ArrayList<DarkModeLayout> mListCheckBox;
    /**
     * Snapshot of the favorites taken by setPreferenceCheckBox and used for its page loop and page
     * count.
     */
    private ArrayList<AVDvbService> mListPreferenceChannel;
    private DarkModeLayout mRightFirstBoxButton;
    private DarkModeLayout mRightLastBoxButton;
    private ConstraintLayout mRootView;
    private View mScrollBar;
    /**
     * Height of the scroll thumb: background height divided by MAX_PAGE and rounded up. With a
     * 315-pixel background and 3 pages it is 105, and page 2 gets a top margin of 105.
     */
    private int mScrollBarHight;
    private DarkModeButton mSelectResetBtn;
    /**
     * Set only when onActivityCreated sends the PIP TURN_OFF command, so onDestroy sends TURN_ON
     * only in that case.
     */
    private boolean mSentTurnOffPip;
    private TVSManager mTVSManager;
    /**
     * Chooses the list the pages walk; the click handlers, delete callbacks and bulk-delete
     * callback switch it, and the key listener reads it to pick the redraw method.
     */
    int mType;
    /**
     * One-based page now drawn; both redraw methods set it after filling the boxes.
     */
    private int CURRENT_PAGE = 1;
    /**
     * Page count of the list now drawn, ceil(count / VIEW_COUNT), recomputed at the end of every
     * redraw.
     */
    private int MAX_PAGE = 0;
    /**
     * Number of boxes per page, equal to the number of children in the list layout, set by
     * initCheckBox.
     */
    private int VIEW_COUNT = 0;
    private String mVODZzimTitle = null;
    private int mVODZzimTitleChNoLength = 0;
    /**
     * True while the popup is shown; every request callback returns early when it is false, so no
     * views are touched while hidden, paused or destroyed.
     */
    private boolean mIsResumed = false;
    private boolean mIsRight = true;
    private boolean mIsDelClick = false;
    /**
     * Column of the box from which the last page move started; it is passed to the three-argument
     * redraw methods so focus lands in the same column on the new page.
     */
    private boolean IS_LEFT = true;
    /**
     * View id given to mLastBoxButton; visible middle boxes that do not hold the final item are
     * reset to -1 so the id does not stay on an older box.
     */
    private int LAST_ITEM_ID = 7884;
    private int FIRST_ITEM_ID = 7885;
    private boolean LAST_LEFT = true;
    /**
     * Slot of the list's final item, updated only when a drawn page contains it. For example, 30
     * channels with 14 boxes put indexes 28 and 29 on page 3, so the final item is at slot 1.
     */
    private int lastIndex = 0;
    /**
     * Height in pixels of the scroll bar background, which the thumb height and offsets divide up.
     */
    private int mScrollBgHight = AndroidUtil.changeDP2Pixel(315);
    /**
     * Channel taken from the tag of the clicked box and passed to doZzim.
     */
    private AVDvbService item = null;
    /**
     * True from a box click until its request callback runs; clicks that arrive meanwhile send no
     * new request.
     */
    private boolean isClick = false;
    /**
     * The tag is the AVDvbService stored when the page was drawn. A null favorites list means no
     * channel list was loaded, and the click is only logged.
     */
    private View.OnClickListener checkBoxClickListener = view -> {
        item = (AVDvbService) view.getTag();
        ClickView = view;
        if (getPrrferenceChannelList() == null) {
            LogUtil.debug("PopupFavChannelListManagement", "checkBoxClickListener - getPrrferenceChannelList() is null");
        } else if (!isClick) {
            isClick = true;
            doZzim(item);
        }
    };
    /**
     * Handles the three buttons: the all-channels and favorites buttons switch mType and redraw
     * page 1, and the reset button opens a confirmation popup.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view == mAllChannelBtn) {
            // Only switches when favorites are shown; the favorites label is refreshed from the
            // current bookmarks before the full list is drawn.
            if (mType == type_fav_list) {
                mFavPageListBtn.setText(getFocusBtnText());
                mType = type_fav_add;
                setCheckBox(1);
            }
        } else if (view == mFavPageListBtn) {
            // setFavTextView disables this button when there are no favorites;
            // setPreferenceCheckBox also falls back to the full list when it finds none.
            if (mType == type_fav_add) {
                mType = type_fav_list;
                setPreferenceCheckBox(1);
            }
        } else if (view == mSelectResetBtn) {
            // The confirmation popup echoes ALL_CLEAR_PREFENEC_CHANNEL back, and its left
            // (confirm) button leads to the bulk delete in setResultBundle.
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", ALL_CLEAR_PREFENEC_CHANNEL);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", getResources().getString(R.string.f_setting_popup_fav_channel_select_reset_btn));
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_channel_popup_all_clear_preference_channel_popup_info));
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", getResources().getString(R.string.popup_btn_cancel));
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            sendBundle(transitionBundle);
        }
    };

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Reports a PAGE_SHOW navigation event for this settings page before the layout is built.
        NewMenuNaviSendManager.getInstance().processEvent(new NewMenuNaviBuilder().setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING_PREFERRED_CHANNEL_SETTING).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING_PREFERRED_CHANNEL_SETTING));
        // init must run first: initCheckBox, reached through initLayout, adds to mListCheckBox and
        // counts mListChannel, both of which init creates.
        init();
        initLayout();
        this.mIsResumed = true;
        // The home PIP is turned off only when the web fragment is a visible HomeFragment that has
        // PIP info and the last web menu is one of the two named menus.
        BaseFragment g2WebFragment = UIControlManager.getInstance(getBaseController()).getG2WebFragment();
        // The PIP of the home screen is turned off while this popup is shown and turned on again in onDestroy()
        if ((g2WebFragment instanceof HomeFragment) && ((HomeFragment) g2WebFragment).isExistPipInfo() && !g2WebFragment.isFragmentHidden() && ("LIVE_SCHEDULE_POPULAR".equals(STBGlobal.getInstance().getLastWebMenu()) || "VIRTUAL_VOD_CHANNEL".equals(STBGlobal.getInstance().getLastWebMenu()))) {
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            commandBundle.putString("BUNDLE_PROCESS_CONTROL_PIP", "TURN_OFF");
            sendBundle(commandBundle);
            this.mSentTurnOffPip = true;
        }
        // Stops any text-to-speech output when the popup opens.
        TtsManager.getInstance().stopTts();
    }

    /**
     * mIsResumed follows visibility: show, resume and start set it, and hide, pause and destroy
     * clear it.
     */
    @Override
    public void onShowFragment() {
        LogUtil.info("PopupFavChannelListManagement", "onShowFragment() called");
        this.mIsResumed = true;
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info("PopupFavChannelListManagement", "onHideFragment() called");
        this.mIsResumed = false;
        super.onHideFragment();
    }

    @Override
    public void onResume() {
        LogUtil.info("PopupFavChannelListManagement", "onResume() called");
        this.mIsResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtil.info("PopupFavChannelListManagement", "onStart() called");
        this.mIsResumed = true;
        super.onStart();
    }

    @Override
    public void onPause() {
        LogUtil.info("PopupFavChannelListManagement", "onPause() called");
        this.mIsResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.info("PopupFavChannelListManagement", "onDestroy() called");
        // Cleared before teardown so any request callback that arrives later returns early.
        this.mIsResumed = false;
        super.onDestroy();
        // The flag is reset before TURN_ON is sent, so the command goes out at most once for each
        // TURN_OFF.
        if (this.mSentTurnOffPip) {
            this.mSentTurnOffPip = false;
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            commandBundle.putString("BUNDLE_PROCESS_CONTROL_PIP", "TURN_ON");
            sendBundle(commandBundle);
        }
    }

    /**
     * Creates the box list and loads the channel list that initLayout needs.
     */
    private void init() {
        LogUtil.info("PopupFavChannelListManagement", "init() called");
        // Registers for BACK key-down events; onDestroyView removes this observer.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        this.mListCheckBox = new ArrayList<>();
        this.mTVSManager = TVSManager.getInstance();
        // First snapshot of the channels; every setCheckBox call loads the list again.
        this.mListChannel = this.mTVSManager.getChannelInfoList();
    }

    /**
     * Looks up the views, wires the button listeners and draws the first page in full-list mode.
     */
    private void initLayout() {
        LogUtil.info("PopupFavChannelListManagement", "initLayout() called");
        this.mRootView = (ConstraintLayout) findViewById(R.id.f_setting_popup_fav_channel_bg);
        this.mChannelListLayout = (ConstraintLayout) this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_list_item_layout);
        this.mFavPageListBtn = (DarkModeButton) this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_list_page_btn);
        this.mAllChannelBtn = (DarkModeButton) this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_list_all_page_btn);
        this.mSelectResetBtn = (DarkModeButton) this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_cancel_btn);
        this.mFavtitle = (TextView) this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_title);
        // The four column-end boxes are found by id; the key handling expects them at slots 0, 6,
        // 7 and 13 of mListCheckBox.
        this.mLeftFirstBoxButton = (DarkModeLayout) this.mChannelListLayout.findViewById(R.id.f_setting_popup_fav_channel_list_item_left_first);
        this.mLeftLastBoxButton = (DarkModeLayout) this.mChannelListLayout.findViewById(R.id.f_setting_popup_fav_channel_list_item_left_last);
        this.mRightFirstBoxButton = (DarkModeLayout) this.mChannelListLayout.findViewById(R.id.f_setting_popup_fav_channel_list_item_right_first);
        this.mRightLastBoxButton = (DarkModeLayout) this.mChannelListLayout.findViewById(R.id.f_setting_popup_fav_channel_list_item_right_last);
        this.mScrollBar = this.mRootView.findViewById(R.id.f_setting_popup_fav_channel_scroll_bar);
        this.mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        this.mFavPageListBtn.setOnClickListener(this.onClickListener);
        this.mAllChannelBtn.setOnClickListener(this.onClickListener);
        this.mSelectResetBtn.setOnClickListener(this.onClickListener);
        // The title is shown with a leading "< " before the localized text.
        this.mFavtitle.setText("< " + getString(R.string.f_setting_popup_fav_channel_title));
        this.mSelectResetBtn.setText(getString(R.string.f_setting_popup_fav_channel_select_reset_btn));
        // Must be set before initCheckBox, which branches on mType to choose the list and the page
        // count.
        this.mType = type_fav_add;
        initCheckBox();
        // Sets the enabled and focusable state of the favorites button, which the page drawing
        // does not change.
        setFavTextView();
    }

    /**
     * Takes the favorite count as a string; only "0" makes the reset button disabled and
     * unfocusable, and any other value enables it.
     */
    private void setSelectTextView(String count) {
        // The label is computed from the current bookmarks, not from the count argument.
        this.mFavPageListBtn.setText(getFocusBtnText());
        if ("0".equalsIgnoreCase(count)) {
            this.mSelectResetBtn.setFocusable(false);
            this.mSelectResetBtn.setFocusableInTouchMode(false);
            this.mSelectResetBtn.setEnabled(false);
            return;
        }
        this.mSelectResetBtn.setFocusable(true);
        this.mSelectResetBtn.setFocusableInTouchMode(true);
        this.mSelectResetBtn.setEnabled(true);
    }

    /**
     * Builds the favorites button label with the count padded to three digits: 5 favorites give
     * "(005)". Counts above 999 show all their digits, and a null list counts as 0.
     */
    private String getFocusBtnText() {
        ArrayList<AVDvbService> prrferenceChannelList = getPrrferenceChannelList();
        int count = prrferenceChannelList != null ? prrferenceChannelList.size() : 0;
        return getResources().getString(R.string.f_setting_popup_fav_channel_list_page_btn) + "(" + String.format("%03d", count) + ")";
    }

    /**
     * Enables the favorites button only when at least one favorite exists, then updates the label
     * and the reset button with the same count.
     */
    private void setFavTextView() {
        ArrayList<AVDvbService> prrferenceChannelList = getPrrferenceChannelList();
        int size = prrferenceChannelList != null ? prrferenceChannelList.size() : 0;
        if (size == 0) {
            this.mFavPageListBtn.setEnabled(false);
            this.mFavPageListBtn.setFocusableInTouchMode(false);
            this.mFavPageListBtn.setFocusable(false);
            setSelectTextView(Integer.toString(size));
            return;
        }
        this.mFavPageListBtn.setEnabled(true);
        this.mFavPageListBtn.setFocusableInTouchMode(true);
        this.mFavPageListBtn.setFocusable(true);
        setSelectTextView(Integer.toString(size));
    }

    /**
     * Registers every child of the list layout as a box, sets VIEW_COUNT and draws page 1 of the
     * list chosen by mType.
     */
    private void initCheckBox() {
        DarkModeLayout darkModeLayout;
        int channelCount;
        // Child order defines the slot numbers, and each child is cast to DarkModeLayout, so the
        // layout may hold nothing else.
        for (int index = 0; index < this.mChannelListLayout.getChildCount(); index++) {
            darkModeLayout = (DarkModeLayout) this.mChannelListLayout.getChildAt(index);
            this.mListCheckBox.add(darkModeLayout);
            darkModeLayout.setOnClickListener(this.checkBoxClickListener);
            // The page key listener receives keys from every box but acts only on the column-end
            // boxes, the last box or the last page.
            darkModeLayout.setOnKeyListener(this.mOnKeyListenerPage);
            darkModeLayout.setBackgroundResource(R.drawable.bg_channel_list_item);
            // A TextView marquee scrolls only while the view is selected, so the name is selected
            // on focus and set back to an end ellipsis when focus leaves.
            darkModeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    TextView textView = (TextView) ((DarkModeLayout) view).findViewById(R.id.i_setting_channel_list_channel_name);
                    if (hasFocus) {
                        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        textView.setSelected(true);
                        return;
                    }
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSelected(false);
                }
            });
        }
        // The page size is the box count, so changing the number of children in the layout changes
        // paging everywhere.
        this.VIEW_COUNT = this.mListCheckBox.size();
        if (this.mType == type_fav_add) {
            ArrayList<AVDvbService> channelList = this.mListChannel;
            if (channelList != null) {
                channelCount = channelList.size();
            } else {
                channelCount = 0;
            }
            // For example, 30 channels and 14 boxes give ceil(30 / 14) = 3 pages.
            this.MAX_PAGE = (int) Math.ceil(((float) channelCount) / ((float) this.VIEW_COUNT));
            this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) this.MAX_PAGE));
            setCheckBox(1);
        } else if (this.mType == type_fav_list) {
            // Same page count rule applied to the favorites, which are rebuilt from mListChannel
            // by getPrrferenceChannelList.
            int maxPage = (int) Math.ceil(((float) (getPrrferenceChannelList() != null ? getPrrferenceChannelList().size() : 0)) / ((float) this.VIEW_COUNT));
            this.MAX_PAGE = maxPage;
            this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) maxPage));
            setPreferenceCheckBox(1);
        }
    }

    // Adds the channel to the favorites or removes it when it is already one
    private void doZzim(AVDvbService service) {
        // A null channel is only logged; no request is sent.
        if (service == null) {
            LogUtil.debug("PopupFavChannelListManagement", "doZzim invalid param");
            return;
        }
        // Add or delete is chosen from the bookmark state of the channel at click time, so the
        // same click toggles it.
        if (!((MainActivity) getActivity()).isLiveBookmark(String.valueOf(service.getSid()))) {
            // The add request puts the channel sid, as a decimal string, into the IPTV group.
            SSMMeTVAddBookmarkInput addBookmarkInput = new SSMMeTVAddBookmarkInput();
            addBookmarkInput.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
            addBookmarkInput.serviceId = String.valueOf(service.getSid());
            ((MainActivity) getActivity()).requestME_012(addBookmarkInput, new ServerResponse() {
                public void onResponse(BaseResponseDto baseResponseDto) {
                    // isClick is cleared before the resumed check, so clicks work again even when
                    // the response arrives while the popup is hidden.
                    PopupFavChannelListManagement.this.isClick = false;
                    if (!PopupFavChannelListManagement.this.mIsResumed) {
                        LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }
                    // Marks the clicked box as a favorite without redrawing the page, then
                    // refreshes the count and the button states.
                    PopupFavChannelListManagement.this.ClickView.setSelected(true);
                    PopupFavChannelListManagement.this.setFavTextView();
                    PopupFavChannelListManagement.this.mVODZzimTitle = null;
                    PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                }

                public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isNetworkError, Throwable throwable) {
                    PopupFavChannelListManagement.this.isClick = false;
                    if (!PopupFavChannelListManagement.this.mIsResumed) {
                        LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }
                    // With a null response or a null result code no message is shown; the button
                    // states are still refreshed below.
                    if (!(baseResponseDto == null || baseResponseDto.getResult() == null)) {
                        // Result code 2001 shows the zzim_added_already toast.
                        if (baseResponseDto.getResult() != null && baseResponseDto.getResult().equals("2001")) {
                            AndroidUtil.showToast(PopupFavChannelListManagement.this.getActivity(), PopupFavChannelListManagement.this.getString(R.string.zzim_added_already));
                        } else if (baseResponseDto.getResult() == null || !baseResponseDto.getResult().equals("2002")) {
                            if (isGwError) {
                                HttpGwErrorCheck.showGwErrorMessage(PopupFavChannelListManagement.this.getActivity(), baseResponseDto.getResult(), baseResponseDto.getReason());
                            } else {
                                AndroidUtil.showErrorToast(PopupFavChannelListManagement.this.getActivity(), PopupFavChannelListManagement.this.getString(R.string.toast_error));
                            }
                        }
                    }
                    PopupFavChannelListManagement.this.setFavTextView();
                    PopupFavChannelListManagement.this.mVODZzimTitle = null;
                    PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                }
            });
        } else {
            // The delete request lists only this channel's sid, with both mode strings set to "0".
            SSMMeTVDelBookmarkInput delBookmarkInput = new SSMMeTVDelBookmarkInput();
            delBookmarkInput.DelModeStr = "0";
            delBookmarkInput.DelModeCachingStr = "0";
            delBookmarkInput.serviceIdList.add(String.valueOf(service.getSid()));
            ((MainActivity) getActivity()).requestME_013(delBookmarkInput, new ServerResponse() {
                public void onResponse(BaseResponseDto baseResponseDto) {
                    PopupFavChannelListManagement.this.isClick = false;
                    if (!PopupFavChannelListManagement.this.mIsResumed) {
                        LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }
                    // In favorites mode the removed channel must leave the list, so page 1 is
                    // redrawn; in full-list mode only the box is unmarked.
                    if (PopupFavChannelListManagement.this.mType == type_fav_list) {
                        PopupFavChannelListManagement.this.setPreferenceCheckBox(1);
                    } else {
                        PopupFavChannelListManagement.this.ClickView.setSelected(false);
                    }
                    PopupFavChannelListManagement.this.setFavTextView();
                    PopupFavChannelListManagement.this.mVODZzimTitle = null;
                    PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                }

                public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isNetworkError, Throwable throwable) {
                    PopupFavChannelListManagement.this.isClick = false;
                    if (!PopupFavChannelListManagement.this.mIsResumed) {
                        LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                        return;
                    }
                    // A null response shows the zzim_delete_fail toast; a non-null one shows a
                    // message only for a gateway error with a result code.
                    if (baseResponseDto != null) {
                        if (baseResponseDto.getResult() != null && isGwError) {
                            HttpGwErrorCheck.showGwErrorMessage(PopupFavChannelListManagement.this.getActivity(), baseResponseDto.getResult(), baseResponseDto.getReason());
                        }
                    } else {
                        AndroidUtil.showErrorToast(PopupFavChannelListManagement.this.getActivity(), PopupFavChannelListManagement.this.getResources().getString(R.string.zzim_delete_fail));
                    }
                    PopupFavChannelListManagement.this.setFavTextView();
                    PopupFavChannelListManagement.this.mVODZzimTitle = null;
                    PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                }
            });
        }
        // Builds the number and name text after the request is sent: channel 7 named "News" gives
        // "007 News" with a number length of 3.
        if (service == null || service.getName() == null) {
            this.mVODZzimTitle = "";
            this.mVODZzimTitleChNoLength = 0;
            return;
        }
        String channelNumber;
        // Only a VOD channel with a sub-channel above 0 gets the sub number: channel 7 with
        // sub-channel 2 gives "007-2", length 5.
        if (service.getChannelType() != LivePlayer.VOD_CHANNEL || service.getSubChannel() <= 0) {
            channelNumber = String.format("%03d", service.getCh());
        } else {
            channelNumber = String.format("%03d-%d", service.getCh(), service.getSubChannel());
        }
        this.mVODZzimTitle = channelNumber + " " + service.getName();
        this.mVODZzimTitleChNoLength = channelNumber.length();
    }

    /**
     * Draws a page of the full channel list, loading the list again from TVSManager first, then
     * puts focus on the left first box or on the favorites button when there are no channels.
     */
    private void setCheckBox(int page) {
        int channelCount;
        ArrayList<AVDvbService> channelInfoList = this.mTVSManager.getChannelInfoList();
        this.mListChannel = channelInfoList;
        int size = (channelInfoList == null || channelInfoList.size() == 0) ? 0 : this.mListChannel.size();
        ArrayList<DarkModeLayout> checkBoxList = this.mListCheckBox;
        // Builds the boxes again if they were never registered, for example when this runs before
        // initLayout.
        if (checkBoxList == null || checkBoxList.size() == 0) {
            initCheckBox();
        }
        this.mListCheckBox.size();
        int viewCount = this.VIEW_COUNT;
        // The page covers indexes VIEW_COUNT*(page-1) up to VIEW_COUNT*page; with 14 boxes, page 2
        // covers indexes 14 to 27, which map to slots 0 to 13.
        int pageIndex = page - 1;
        int endIndex = viewCount * page;
        for (int index = viewCount * pageIndex; index < endIndex; index++) {
            // An exception while filling one box is caught, and the loop moves on to the next
            // index.
            try {
                int slot = index - (this.VIEW_COUNT * pageIndex);
                DarkModeLayout darkModeLayout = this.mListCheckBox.get(slot);
                // Slots past the end of the list are hidden with GONE, so a short last page shows
                // only its own items.
                if (index >= size) {
                    darkModeLayout.setVisibility(View.GONE);
                } else {
                    AVDvbService service = this.mListChannel.get(index);
                    String.format("%03d", service.getCh());
                    // Reset for every visible item, so only the item at index size - 1 can leave a
                    // non-null value after the loop.
                    this.mLastBoxButton = null;
                    if (index == size - 1) {
                        this.lastIndex = slot;
                        // The four column-end slots keep their layout ids because the key handling
                        // finds them as fields, so only middle slots get LAST_ITEM_ID or -1.
                        if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                            darkModeLayout.setId(this.LAST_ITEM_ID);
                            this.mLastBoxButton = darkModeLayout;
                        }
                    } else if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                        darkModeLayout.setId(-1);
                    }
                    String name = service.getName();
                    TextView channelNumView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView channelNameView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_name);
                    // Channel numbers are padded to three digits: channel 5 shows "005", and a VOD
                    // channel with sub-channel 1 shows "005-1".
                    if (service.getChannelType() != LivePlayer.VOD_CHANNEL || service.getSubChannel() <= 0) {
                        channelNumView.setText(String.format("%03d", service.getCh()));
                    } else {
                        channelNumView.setText(String.format("%03d-%d", service.getCh(), service.getSubChannel()));
                    }
                    // The name gets a fixed suffix unless the channel is a rights channel or an
                    // audio or VOD channel.
                    if (SSMDataUtil.getInstance().isRightsChannel(service.getSid()) || service.getChannelType() == LivePlayer.AUDIO_CHANNEL || service.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        channelNameView.setText(name);
                    } else {
                        channelNameView.setText(name + "(\ubbf8\uac00\uc785)");
                    }
                    // The tag is what checkBoxClickListener reads, so each visible box points to
                    // the channel it shows.
                    darkModeLayout.setTag(service);
                    View iconView = darkModeLayout.findViewById(R.id.i_setting_channel_list_img);
                    iconView.setBackgroundResource(R.drawable.fav_channel_icon);
                    // Selected state mirrors the current bookmark state for this channel.
                    if (((MainActivity) getActivity()).isLiveBookmark(String.valueOf(service.getSid()))) {
                        darkModeLayout.setSelected(true);
                    } else {
                        darkModeLayout.setSelected(false);
                    }
                    if (iconView.getVisibility() != View.VISIBLE) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                    if (darkModeLayout.getVisibility() != View.VISIBLE) {
                        darkModeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception unused) {
            }
        }
        this.CURRENT_PAGE = page;
        ArrayList<AVDvbService> channelList = this.mListChannel;
        if (channelList == null || channelList.size() == 0) {
            channelCount = 0;
        } else {
            channelCount = this.mListChannel.size();
        }
        // The page count and scroll thumb follow the list just loaded, so a change in channel
        // count is picked up on any redraw.
        this.MAX_PAGE = (int) Math.ceil(((float) channelCount) / ((float) this.VIEW_COUNT));
        this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) this.MAX_PAGE));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mScrollBar.getLayoutParams();
        layoutParams.height = this.mScrollBarHight;
        // The thumb moves down by one thumb height per page: page 3 of 3 with a 105-pixel thumb
        // gets a top margin of 210.
        layoutParams.topMargin = pageIndex * this.mScrollBarHight;
        this.mScrollBar.setLayoutParams(layoutParams);
        if (size == 0) {
            this.mFavPageListBtn.requestFocus();
        } else {
            this.mLeftFirstBoxButton.requestFocus();
        }
        // Updates the favorites label and the reset button from the current bookmarks.
        if (getPrrferenceChannelList() != null) {
            setSelectTextView(Integer.toString(getPrrferenceChannelList().size()));
        } else {
            setSelectTextView("0");
        }
    }

    /**
     * Draws a page of the favorites only, with every box selected, and falls back to the full list
     * on page 1 when no favorites remain.
     */
    private void setPreferenceCheckBox(int page) {
        int channelCount;
        LogUtil.debug("PopupFavChannelListManagement", "setPreferenceCheckBox : " + page);
        ArrayList<AVDvbService> prrferenceChannelList = getPrrferenceChannelList();
        this.mListPreferenceChannel = prrferenceChannelList;
        // With no favorites left the popup goes back to full-list mode, so deleting the last
        // favorite in list mode shows all channels.
        if (prrferenceChannelList == null || prrferenceChannelList.size() == 0) {
            this.mIsDelClick = false;
            this.mType = type_fav_add;
            setCheckBox(1);
            return;
        }
        int size = this.mListPreferenceChannel.size();
        // When the favorites exactly fill one page of 14, a request for page 2 draws page 1
        // instead.
        if (size == 14 && page == 2) {
            page = 1;
        }
        ArrayList<DarkModeLayout> checkBoxList = this.mListCheckBox;
        if (checkBoxList == null || checkBoxList.size() == 0) {
            initCheckBox();
        }
        this.mListCheckBox.size();
        int viewCount = this.VIEW_COUNT;
        int pageIndex = page - 1;
        int endIndex = viewCount * page;
        for (int index = viewCount * pageIndex; index < endIndex; index++) {
            try {
                int slot = index - (this.VIEW_COUNT * pageIndex);
                DarkModeLayout darkModeLayout = this.mListCheckBox.get(slot);
                if (index >= size) {
                    darkModeLayout.setVisibility(View.GONE);
                } else {
                    AVDvbService service = this.mListPreferenceChannel.get(index);
                    LogUtil.debug("PopupFavChannelListManagement", "preferenceChannel No: " + service.getCh() + " name : " + service.getName());
                    String.format("%03d", service.getCh());
                    this.mLastBoxButton = null;
                    if (index == size - 1) {
                        this.lastIndex = slot;
                        if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                            darkModeLayout.setId(this.LAST_ITEM_ID);
                            this.mLastBoxButton = darkModeLayout;
                        }
                    } else if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                        darkModeLayout.setId(-1);
                    }
                    String name = service.getName();
                    TextView channelNumView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView channelNameView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_name);
                    if (service.getChannelType() != LivePlayer.VOD_CHANNEL || service.getSubChannel() <= 0) {
                        channelNumView.setText(String.format("%03d", service.getCh()));
                    } else {
                        channelNumView.setText(String.format("%03d-%d", service.getCh(), service.getSubChannel()));
                    }
                    if (SSMDataUtil.getInstance().isRightsChannel(service.getSid()) || service.getChannelType() == LivePlayer.AUDIO_CHANNEL || service.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        channelNameView.setText(name);
                    } else {
                        channelNameView.setText(name + "(\ubbf8\uac00\uc785)");
                    }
                    darkModeLayout.setTag(service);
                    // Every box is drawn selected because every channel in this list is a
                    // favorite.
                    darkModeLayout.setSelected(true);
                    darkModeLayout.findViewById(R.id.i_setting_channel_list_img).setBackgroundResource(R.drawable.fav_channel_icon);
                    if (darkModeLayout.getVisibility() != View.VISIBLE) {
                        darkModeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception unused) {
            }
        }
        this.CURRENT_PAGE = page;
        ArrayList<AVDvbService> preferenceChannelList = this.mListPreferenceChannel;
        if (preferenceChannelList == null || preferenceChannelList.size() == 0) {
            channelCount = 0;
        } else {
            channelCount = this.mListPreferenceChannel.size();
        }
        this.MAX_PAGE = (int) Math.ceil(((float) channelCount) / ((float) this.VIEW_COUNT));
        // The count passed here is the snapshot size, which the early return above keeps at one or
        // more.
        setSelectTextView(Integer.toString(this.mListPreferenceChannel.size()));
        this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) this.MAX_PAGE));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mScrollBar.getLayoutParams();
        layoutParams.height = this.mScrollBarHight;
        layoutParams.topMargin = pageIndex * this.mScrollBarHight;
        this.mScrollBar.setLayoutParams(layoutParams);
        // After the early return size is at least 1, so focus goes to the left first box.
        if (size == 0) {
            this.mFavPageListBtn.requestFocus();
            return;
        }
        this.mLeftFirstBoxButton.requestFocus();
    }

    /**
     * Same drawing as setCheckBox(page), used by the page key listener; instead of focusing the
     * first box it lets setCheckBoxFocus place focus by key direction and column.
     */
    private void setCheckBox(int page, int keyCode, boolean isLeft) {
        int size;
        int channelCount;
        ArrayList<AVDvbService> channelInfoList = this.mTVSManager.getChannelInfoList();
        this.mListChannel = channelInfoList;
        if (channelInfoList == null || channelInfoList.size() == 0) {
            size = 0;
        } else {
            size = this.mListChannel.size();
        }
        ArrayList<DarkModeLayout> checkBoxList = this.mListCheckBox;
        if (checkBoxList == null || checkBoxList.size() == 0) {
            initCheckBox();
        }
        this.mListCheckBox.size();
        int viewCount = this.VIEW_COUNT;
        int pageIndex = page - 1;
        int endIndex = viewCount * page;
        // Item count of the last page, computed with the page count before this update
        int lastPageItemCount = size - (this.MAX_PAGE - 1) * viewCount;
        for (int index = viewCount * pageIndex; index < endIndex; index++) {
            try {
                int slot = index - (this.VIEW_COUNT * pageIndex);
                DarkModeLayout darkModeLayout = this.mListCheckBox.get(slot);
                if (index >= size) {
                    darkModeLayout.setVisibility(View.GONE);
                } else {
                    AVDvbService service = this.mListChannel.get(index);
                    String.format("%03d", service.getCh());
                    this.mLastBoxButton = null;
                    if (index == size - 1) {
                        this.lastIndex = slot;
                        if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                            darkModeLayout.setId(this.LAST_ITEM_ID);
                            this.mLastBoxButton = darkModeLayout;
                        }
                    } else if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                        darkModeLayout.setId(-1);
                    }
                    String name = service.getName();
                    TextView channelNumView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView channelNameView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_name);
                    if (service.getChannelType() != LivePlayer.VOD_CHANNEL || service.getSubChannel() <= 0) {
                        channelNumView.setText(String.format("%03d", service.getCh()));
                    } else {
                        channelNumView.setText(String.format("%03d-%d", service.getCh(), service.getSubChannel()));
                    }
                    if (SSMDataUtil.getInstance().isRightsChannel(service.getSid()) || service.getChannelType() == LivePlayer.AUDIO_CHANNEL || service.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        channelNameView.setText(name);
                    } else {
                        channelNameView.setText(name + "(\ubbf8\uac00\uc785)");
                    }
                    darkModeLayout.setTag(service);
                    if (((MainActivity) getActivity()).isLiveBookmark(String.valueOf(service.getSid()))) {
                        darkModeLayout.setSelected(true);
                    } else {
                        darkModeLayout.setSelected(false);
                    }
                    View iconView = darkModeLayout.findViewById(R.id.i_setting_channel_list_img);
                    iconView.setBackgroundResource(R.drawable.fav_channel_icon);
                    if (iconView.getVisibility() != View.VISIBLE) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                    if (darkModeLayout.getVisibility() != View.VISIBLE) {
                        darkModeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception unused) {
            }
        }
        this.CURRENT_PAGE = page;
        ArrayList<AVDvbService> channelList = this.mListChannel;
        if (channelList == null || channelList.size() == 0) {
            channelCount = 0;
        } else {
            channelCount = this.mListChannel.size();
        }
        this.MAX_PAGE = (int) Math.ceil(((float) channelCount) / ((float) this.VIEW_COUNT));
        this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) this.MAX_PAGE));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mScrollBar.getLayoutParams();
        layoutParams.height = this.mScrollBarHight;
        layoutParams.topMargin = pageIndex * this.mScrollBarHight;
        this.mScrollBar.setLayoutParams(layoutParams);
        // Focus moves to the favorites button only when there are no channels; otherwise the key
        // direction below decides.
        if (size == 0) {
            this.mFavPageListBtn.requestFocus();
        }
        // Other key codes leave focus where it is.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            setCheckBoxFocus(false, isLeft, lastPageItemCount);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            setCheckBoxFocus(true, isLeft, lastPageItemCount);
        }
        if (getPrrferenceChannelList() != null) {
            setSelectTextView(Integer.toString(getPrrferenceChannelList().size()));
        } else {
            setSelectTextView("0");
        }
    }

    /**
     * Favorites version of the key-driven redraw, with the same focus handling and the same
     * fallback to the full list when no favorites remain.
     */
    private void setPreferenceCheckBox(int page, int keyCode, boolean isLeft) {
        int channelCount;
        LogUtil.debug("PopupFavChannelListManagement", "setPreferenceCheckBox : " + page);
        ArrayList<AVDvbService> prrferenceChannelList = getPrrferenceChannelList();
        this.mListPreferenceChannel = prrferenceChannelList;
        if (prrferenceChannelList == null || prrferenceChannelList.size() == 0) {
            this.mIsDelClick = false;
            this.mType = type_fav_add;
            setCheckBox(1);
            return;
        }
        int size = this.mListPreferenceChannel.size();
        // The 14-favorites case keeps page 1, as in the one-argument form.
        if (size == 14 && page == 2) {
            page = 1;
        }
        ArrayList<DarkModeLayout> checkBoxList = this.mListCheckBox;
        if (checkBoxList == null || checkBoxList.size() == 0) {
            initCheckBox();
        }
        this.mListCheckBox.size();
        int viewCount = this.VIEW_COUNT;
        int pageIndex = page - 1;
        int endIndex = viewCount * page;
        // Item count of the last page, computed with the page count before this update
        int lastPageItemCount = size - (this.MAX_PAGE - 1) * viewCount;
        for (int index = viewCount * pageIndex; index < endIndex; index++) {
            try {
                int slot = index - (this.VIEW_COUNT * pageIndex);
                DarkModeLayout darkModeLayout = this.mListCheckBox.get(slot);
                if (index >= size) {
                    darkModeLayout.setVisibility(View.GONE);
                } else {
                    AVDvbService service = this.mListPreferenceChannel.get(index);
                    LogUtil.debug("PopupFavChannelListManagement", "preferenceChannel No: " + service.getCh() + " name : " + service.getName());
                    String.format("%03d", service.getCh());
                    this.mLastBoxButton = null;
                    if (index == size - 1) {
                        this.lastIndex = slot;
                        if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                            darkModeLayout.setId(this.LAST_ITEM_ID);
                            this.mLastBoxButton = darkModeLayout;
                        }
                    } else if (!(slot == 0 || slot == 6 || slot == 7 || slot == 13)) {
                        darkModeLayout.setId(-1);
                    }
                    String name = service.getName();
                    TextView channelNumView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView channelNameView = (TextView) darkModeLayout.findViewById(R.id.i_setting_channel_list_channel_name);
                    if (service.getChannelType() != LivePlayer.VOD_CHANNEL || service.getSubChannel() <= 0) {
                        channelNumView.setText(String.format("%03d", service.getCh()));
                    } else {
                        channelNumView.setText(String.format("%03d-%d", service.getCh(), service.getSubChannel()));
                    }
                    if (SSMDataUtil.getInstance().isRightsChannel(service.getSid()) || service.getChannelType() == LivePlayer.AUDIO_CHANNEL || service.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        channelNameView.setText(name);
                    } else {
                        channelNameView.setText(name + "(\ubbf8\uac00\uc785)");
                    }
                    darkModeLayout.setTag(service);
                    darkModeLayout.setSelected(true);
                    darkModeLayout.findViewById(R.id.i_setting_channel_list_img).setBackgroundResource(R.drawable.fav_channel_icon);
                    if (darkModeLayout.getVisibility() != View.VISIBLE) {
                        darkModeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception unused) {
            }
        }
        this.CURRENT_PAGE = page;
        ArrayList<AVDvbService> preferenceChannelList = this.mListPreferenceChannel;
        if (preferenceChannelList == null || preferenceChannelList.size() == 0) {
            channelCount = 0;
        } else {
            channelCount = this.mListPreferenceChannel.size();
        }
        this.MAX_PAGE = (int) Math.ceil(((float) channelCount) / ((float) this.VIEW_COUNT));
        setSelectTextView(Integer.toString(this.mListPreferenceChannel.size()));
        this.mScrollBarHight = (int) Math.ceil(((float) this.mScrollBgHight) / ((float) this.MAX_PAGE));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mScrollBar.getLayoutParams();
        layoutParams.height = this.mScrollBarHight;
        layoutParams.topMargin = pageIndex * this.mScrollBarHight;
        this.mScrollBar.setLayoutParams(layoutParams);
        // After the early return size is at least 1, so focus is set only by the key direction
        // below.
        if (size == 0) {
            this.mFavPageListBtn.requestFocus();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            setCheckBoxFocus(false, isLeft, lastPageItemCount);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            setCheckBoxFocus(true, isLeft, lastPageItemCount);
        }
    }

    /**
     * Chooses the box to focus after a page move. Moving up lands on the bottom box of the same
     * column, or on the last item of a shorter last page. Moving down lands on the top box of the
     * same column, or on the left top box when the right column of the new last page is empty.
     */
    private void setCheckBoxFocus(boolean isUp, boolean isLeft, int lastPageItemCount) {
        if (isUp) {
            if (isLeft) {
                // A page that is not the last, or a last page with 7 or more items, has a full
                // left column.
                if (this.CURRENT_PAGE != this.MAX_PAGE || lastPageItemCount >= 7) {
                    this.mLeftLastBoxButton.requestFocus();
                } else if (lastPageItemCount == 1) {
                    this.mLeftFirstBoxButton.requestFocus();
                } else {
                    this.mLastBoxButton.requestFocus();
                }
            } else if (this.CURRENT_PAGE != this.MAX_PAGE || lastPageItemCount >= 8) {
                // For example, 10 items on the last page: not 8, between 8 and 13, so focus goes
                // to mLastBoxButton at slot 9.
                if (this.CURRENT_PAGE != this.MAX_PAGE || lastPageItemCount <= 7 || lastPageItemCount >= 14) {
                    this.mRightLastBoxButton.requestFocus();
                } else if (lastPageItemCount == 8) {
                    this.mRightFirstBoxButton.requestFocus();
                } else {
                    this.mLastBoxButton.requestFocus();
                }
            } else if (lastPageItemCount == 1) {
                this.mLeftFirstBoxButton.requestFocus();
            } else if (lastPageItemCount == 7) {
                this.mLeftLastBoxButton.requestFocus();
            } else {
                this.mLastBoxButton.requestFocus();
            }
        } else {
            LogUtil.debug("PopupFavChannelListManagement", "down : Current : " + this.CURRENT_PAGE + ", MAX : " + this.MAX_PAGE + ", IS_LEFT : " + this.IS_LEFT + ", LastPageItemCount : " + lastPageItemCount);
            if (isLeft) {
                this.mLeftFirstBoxButton.requestFocus();
            } else if (this.CURRENT_PAGE == this.MAX_PAGE && lastPageItemCount < 8) {
                this.mLeftFirstBoxButton.requestFocus();
            } else {
                this.mRightFirstBoxButton.requestFocus();
            }
        }
    }

    /**
     * Scans the loaded channel list and keeps the channels the activity reports as bookmarked, in
     * channel-list order. It returns null when no channel list was loaded and an empty list when
     * there are no favorites; each call builds a new list.
     */
    private ArrayList<AVDvbService> getPrrferenceChannelList() {
        ArrayList<AVDvbService> preferenceList = new ArrayList<>();
        ArrayList<AVDvbService> channelList = this.mListChannel;
        if (channelList == null) {
            LogUtil.debug("PopupFavChannelListManagement", "getPrrferenceChannelList() - mListChannel is null");
            return null;
        }
        Iterator<AVDvbService> iterator = channelList.iterator();
        while (iterator.hasNext()) {
            AVDvbService service = iterator.next();
            if (((MainActivity) getActivity()).isLiveBookmark(String.valueOf(service.getSid()))) {
                preferenceList.add(service);
            }
        }
        return preferenceList;
    }

    @Override
    public void setResultBundle(ResultBundle resultBundle) {
        LogUtil.info("PopupFavChannelListManagement", "setResultBundle() called");
        Object object = resultBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
        // Only the confirm button of the ALL_CLEAR_PREFENEC_CHANNEL popup starts the bulk delete. Every result
        // still goes on to the parent.
        if (object != null && object.equals(GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE)) {
            int requestCode = resultBundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE");
            LogUtil.debug("PopupFavChannelListManagement", "ResultBundle request code : " + requestCode);
            if (requestCode == ALL_CLEAR_PREFENEC_CHANNEL) {
                // Bulk delete: no service ids are listed, and the mode strings are "3" and "6".
                SSMMeTVDelBookmarkInput delBookmarkInput = new SSMMeTVDelBookmarkInput();
                delBookmarkInput.DelModeStr = "3";
                delBookmarkInput.DelModeCachingStr = "6";
                ((MainActivity) getActivity()).requestME_013(delBookmarkInput, new ServerResponse() {
                    public void onResponse(BaseResponseDto baseResponseDto) {
                        // isClick is cleared here too, before the resumed check.
                        PopupFavChannelListManagement.this.isClick = false;
                        if (!PopupFavChannelListManagement.this.mIsResumed) {
                            LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                            return;
                        }
                        AndroidUtil.showToast(PopupFavChannelListManagement.this.getActivity(), PopupFavChannelListManagement.this.getResources().getString(R.string.f_setting_channel_popup_all_clear_preference_channel_popup_confirm));
                        // After a bulk delete no favorites remain, so the popup returns to
                        // full-list mode and redraws page 1.
                        PopupFavChannelListManagement.this.mType = type_fav_add;
                        PopupFavChannelListManagement.this.mFavPageListBtn.setPadding(0, -10, 0, 0);
                        PopupFavChannelListManagement.this.setFavTextView();
                        PopupFavChannelListManagement.this.setCheckBox(1);
                        PopupFavChannelListManagement.this.mVODZzimTitle = null;
                        PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                    }

                    public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isNetworkError, Throwable throwable) {
                        PopupFavChannelListManagement.this.isClick = false;
                        if (!PopupFavChannelListManagement.this.mIsResumed) {
                            LogUtil.debug("PopupFavChannelListManagement", "mLIVEFavoriteHandler is not resumed.");
                            return;
                        }
                        if (baseResponseDto != null) {
                            if (baseResponseDto.getResult() != null && isGwError) {
                                HttpGwErrorCheck.showGwErrorMessage(PopupFavChannelListManagement.this.getActivity(), baseResponseDto.getResult(), baseResponseDto.getReason());
                            }
                        } else {
                            AndroidUtil.showErrorToast(PopupFavChannelListManagement.this.getActivity(), PopupFavChannelListManagement.this.getResources().getString(R.string.zzim_delete_fail));
                        }
                        PopupFavChannelListManagement.this.setFavTextView();
                        PopupFavChannelListManagement.this.mVODZzimTitle = null;
                        PopupFavChannelListManagement.this.mVODZzimTitleChNoLength = 0;
                    }
                });
            }
        }
        super.setResultBundle(resultBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer registered in init.
        KeyEventObservable.getInstance().removeObserver(this);
    }

    /**
     * Closes the popup on BACK while it is the current fragment.
     */
    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        if (keyEventBundle != null) {
            KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
            KeyEventObservable.eKeyEventAction keyAction = keyEventBundle.getKeyAction();
            // Events already handled by another observer, and BACK while another fragment is
            // current, are ignored.
            if (!keyEventBundle.isAlreadyProcess() && keyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && ((MainActivity) getActivity()).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL) {
                // Marked handled on both key down and key up so other observers skip this BACK
                // press; only key down finishes the popup.
                keyEventBundle.setAlreadyProcess(true);
                if (keyAction == KeyEventObservable.eKeyEventAction.KEY_DOWN) {
                    ResultBundle resultBundle = new ResultBundle();
                    // The result carries POPUP_KEY 315 for the receiver of onFinish.
                    resultBundle.putInteger("POPUP_KEY", 315);
                    onFinish(resultBundle);
                }
            }
        }
    }

    @Override
    protected String getLogTag() {
        return "PopupFavChannelListManagement";
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_popup_fav_channel;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    private @interface ListType {
    }

    // Moves the list by one page when the focus leaves the first or last row (up, down, right)
    private final View.OnKeyListener mOnKeyListenerPage = new View.OnKeyListener() {
        int parendId = 0;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled. The matching key-up goes to the default handling.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Up acts only on the two top boxes; from any other box the default focus search moves
            // inside the page.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (view != PopupFavChannelListManagement.this.mLeftFirstBoxButton && view != PopupFavChannelListManagement.this.mRightFirstBoxButton) {
                    return false;
                }
                // Records the column so the previous page is entered on the same side.
                if (view == PopupFavChannelListManagement.this.mLeftFirstBoxButton) {
                    PopupFavChannelListManagement.this.IS_LEFT = true;
                } else if (view == PopupFavChannelListManagement.this.mRightFirstBoxButton) {
                    PopupFavChannelListManagement.this.IS_LEFT = false;
                }
                // The current mType decides whether the previous page of the full list or of the
                // favorites is drawn.
                if (PopupFavChannelListManagement.this.CURRENT_PAGE > 1) {
                    if (PopupFavChannelListManagement.this.mType == type_fav_add) {
                        PopupFavChannelListManagement.this.setCheckBox(PopupFavChannelListManagement.this.CURRENT_PAGE - 1, keyCode, PopupFavChannelListManagement.this.IS_LEFT);
                    } else if (PopupFavChannelListManagement.this.mType == type_fav_list) {
                        PopupFavChannelListManagement.this.setPreferenceCheckBox(PopupFavChannelListManagement.this.CURRENT_PAGE - 1, keyCode, PopupFavChannelListManagement.this.IS_LEFT);
                    }
                    return true;
                }
                // On page 1 the key is consumed, so focus does not leave the top row.
                if (PopupFavChannelListManagement.this.CURRENT_PAGE == 1) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down is handled only from a bottom box (slot 6 or 13), from mLastBoxButton, or
                // on the last page from the top box that holds the final item (slot 0 or 7), which
                // mLastBoxButton never covers; any other box gets the default focus search.
                if (view != PopupFavChannelListManagement.this.mLeftLastBoxButton && view != PopupFavChannelListManagement.this.mRightLastBoxButton && view != PopupFavChannelListManagement.this.mLastBoxButton
                        && (PopupFavChannelListManagement.this.CURRENT_PAGE != PopupFavChannelListManagement.this.MAX_PAGE
                        || (PopupFavChannelListManagement.this.lastIndex != 0 || view != PopupFavChannelListManagement.this.mLeftFirstBoxButton)
                        && (PopupFavChannelListManagement.this.lastIndex != 7 || view != PopupFavChannelListManagement.this.mRightFirstBoxButton))) {
                    return false;
                }
                // On a single-page list the final item is the last box, so the key is consumed and
                // focus stays put.
                if (PopupFavChannelListManagement.this.CURRENT_PAGE == 1 && PopupFavChannelListManagement.this.CURRENT_PAGE == PopupFavChannelListManagement.this.MAX_PAGE && view == PopupFavChannelListManagement.this.mLastBoxButton) {
                    return true;
                }
                if (PopupFavChannelListManagement.this.CURRENT_PAGE == 1 && PopupFavChannelListManagement.this.CURRENT_PAGE == PopupFavChannelListManagement.this.MAX_PAGE && view == PopupFavChannelListManagement.this.mLeftFirstBoxButton && PopupFavChannelListManagement.this.lastIndex == 0) {
                    return true;
                }
                // Sets IS_LEFT from the box's column: left boxes and a last box before slot 7 give
                // true, right boxes and a last box from slot 7 on give false.
                if (!(view == PopupFavChannelListManagement.this.mLeftLastBoxButton || view == PopupFavChannelListManagement.this.mLeftFirstBoxButton)) {
                    if (!(view == PopupFavChannelListManagement.this.mRightLastBoxButton || view == PopupFavChannelListManagement.this.mRightFirstBoxButton)) {
                        if (view == PopupFavChannelListManagement.this.mLastBoxButton) {
                            if (PopupFavChannelListManagement.this.lastIndex < 7) {
                                PopupFavChannelListManagement.this.IS_LEFT = true;
                            } else {
                                PopupFavChannelListManagement.this.IS_LEFT = false;
                            }
                        }
                    } else {
                        PopupFavChannelListManagement.this.IS_LEFT = false;
                    }
                } else {
                    PopupFavChannelListManagement.this.IS_LEFT = true;
                }
                // Before the last page, the next page is drawn for the current mType and focus is
                // placed by setCheckBoxFocus.
                if (PopupFavChannelListManagement.this.CURRENT_PAGE < PopupFavChannelListManagement.this.MAX_PAGE) {
                    if (PopupFavChannelListManagement.this.mType == type_fav_add) {
                        PopupFavChannelListManagement.this.setCheckBox(PopupFavChannelListManagement.this.CURRENT_PAGE + 1, keyCode, PopupFavChannelListManagement.this.IS_LEFT);
                    } else if (PopupFavChannelListManagement.this.mType == type_fav_list) {
                        PopupFavChannelListManagement.this.setPreferenceCheckBox(PopupFavChannelListManagement.this.CURRENT_PAGE + 1, keyCode, PopupFavChannelListManagement.this.IS_LEFT);
                    }
                    return true;
                }
                // On the last page the key is consumed, so focus does not leave the list downward.
                if (PopupFavChannelListManagement.this.CURRENT_PAGE == PopupFavChannelListManagement.this.MAX_PAGE) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && PopupFavChannelListManagement.this.CURRENT_PAGE == PopupFavChannelListManagement.this.MAX_PAGE) {
                // With the final item at slot 6 or lower the right column is empty, so focus jumps
                // to the favorites button if it is focusable, and the key is consumed either way.
                if (PopupFavChannelListManagement.this.lastIndex < 7) {
                    if (PopupFavChannelListManagement.this.mFavPageListBtn.isFocusable()) {
                        PopupFavChannelListManagement.this.mFavPageListBtn.requestFocus();
                    }
                    return true;
                }
                // For left slots 1 to 6, when the opposite right box is hidden, focus goes to slot
                // 7 if it is the final item, otherwise to mLastBoxButton. For example, with the
                // final item at slot 9, right from slot 4 goes to slot 9.
                if (view == PopupFavChannelListManagement.this.mListCheckBox.get(1)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                } else if (view == PopupFavChannelListManagement.this.mListCheckBox.get(2)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                    // Here the final item is at slot 8 or higher and below the opposite slot, so
                    // it is a middle slot (8 to 12) and mLastBoxButton is set.
                    if (PopupFavChannelListManagement.this.lastIndex < 9) {
                        PopupFavChannelListManagement.this.mLastBoxButton.requestFocus();
                        return true;
                    }
                } else if (view == PopupFavChannelListManagement.this.mListCheckBox.get(3)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                    if (PopupFavChannelListManagement.this.lastIndex < 10) {
                        PopupFavChannelListManagement.this.mLastBoxButton.requestFocus();
                        return true;
                    }
                } else if (view == PopupFavChannelListManagement.this.mListCheckBox.get(4)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                    if (PopupFavChannelListManagement.this.lastIndex < 11) {
                        PopupFavChannelListManagement.this.mLastBoxButton.requestFocus();
                        return true;
                    }
                } else if (view == PopupFavChannelListManagement.this.mListCheckBox.get(5)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                    if (PopupFavChannelListManagement.this.lastIndex < 12) {
                        PopupFavChannelListManagement.this.mLastBoxButton.requestFocus();
                        return true;
                    }
                } else if (view == PopupFavChannelListManagement.this.mListCheckBox.get(6)) {
                    if (PopupFavChannelListManagement.this.lastIndex < 8) {
                        PopupFavChannelListManagement.this.mRightFirstBoxButton.requestFocus();
                        return true;
                    }
                    if (PopupFavChannelListManagement.this.lastIndex < 13) {
                        PopupFavChannelListManagement.this.mLastBoxButton.requestFocus();
                        return true;
                    }
                } else {
                    PopupFavChannelListManagement.this.mListCheckBox.get(0);
                }
            }
            return false;
        }
    };
}
