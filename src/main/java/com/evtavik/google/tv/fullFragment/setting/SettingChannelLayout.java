/*
 * Runs a full-screen settings popup with up to three menu entries: favorite channels, blocked
 * channels, and no-join channels, which appear only when the setting-visible flag is on. Focusing
 * an entry selects the info text, channel count and action buttons shown beside it. On creation it
 * logs a page-show navigation event, wires the views, fetches the bookmark list from the server,
 * and may ask the host to turn picture-in-picture off; onDestroy turns it back on. Action buttons
 * open popups through transition bundles that carry request codes. A confirmed popup returns
 * through onResultBundle, which runs the bulk favorite delete, the blocked-channel restore or the
 * no-join removal. mCurrentType, written only by changeMenuLayout, is the shared state that button
 * clicks, key handlers and the count text all read.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.MeTvAndReservationActivity;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.BlackChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMNSRVSDelChannelReservationInput;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMMeTVResultInfo;
import com.evtavik.google.tv.server.metv.SSMMeTVUtil;
import com.evtavik.google.tv.server.nsrvs.SSMChannelReservationItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_014;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_014;

import java.util.ArrayList;
import java.util.Iterator;

/******************************************
 * Channel settings screen: favorite channels, blocked (hidden) channels and no join channels.
 */
public class SettingChannelLayout extends PopupFragment {

    /**
     * The panel now shown, holding one of the three type constants. It stays 0 until setLayout
     * calls changeMenuLayout(type_fav_channel), and only changeMenuLayout writes it.
     */
    int mCurrentType;
    private static final String LOGD = "SettingChannelLayout";

    /**
     * Menu identifiers kept in mCurrentType. The switches and == checks in the listeners and
     * setChannelCountText dispatch on them, so the three values must stay distinct.
     */
    private static final int type_fav_channel = 1;
    private static final int type_block_channel = 2;
    private static final int type_no_join_channel = 3;

    /**
     * Found first in initLayout; every other view field is looked up inside it, so it must be
     * assigned before them.
     */
    private ConstraintLayout mRootLayout;
    /**
     * Left-column menu entries. Focusing one swaps the right-hand panel through
     * MenuFocusChangeListener.
     */
    private DarkModeLayout mFavChannelMenuBtn;
    private DarkModeLayout mBlockChannelMenuBtn;
    /**
     * Gets its title, listeners and VISIBLE state only when mIsSettingVisible is true.
     */
    private DarkModeLayout mNoJoinRemoveChannelMenuBtn;
    private TextView mInfoTitle;
    private TextView mInfoSub;
    /**
     * The popup button opens the favorite or blocked list, the reset button opens a confirm popup,
     * and the no-join button is visible only in the no-join panel, where the other two are hidden.
     */
    private DarkModeButton mPopupBtn;
    private DarkModeButton mResetBtn;
    private DarkModeButton mNojoinBtn;
    /**
     * Shows the size of the list for mCurrentType. setChannelCountText rewrites it after every
     * list change and every popup result.
     */
    private TextView mChannelCountText;
    /**
     * Copied from STBAPIManager in init. setLayout and the key listeners read it to decide whether
     * the no-join entry exists and where DPAD_DOWN sends focus.
     */
    private boolean mIsSettingVisible = false;
    /**
     * Set true on start, resume and show, and false on pause, hide and destroy. Server callbacks
     * check it before they move focus or show toasts, because those replies can arrive after the
     * screen has gone.
     */
    private boolean mIsResumed = false;
    /**
     * Set true just before the migration black-list restore request and cleared in both of its
     * callbacks. Case 11207 of mLIVEFavoriteHandler reads it to choose between the restore toast
     * and the favorite-clear toast.
     */
    private boolean mIsBlackChannelList = false;
    /**
     * Cached in init. getBlockChannelCount, getNoJoinChannelList, and the restore and remove paths
     * all read it, so init must run before initLayout.
     */
    private TVSManager mTVSManager;


    /**
     * Request codes stored under DATA_INTEGER_POPUP_REQUEST_CODE in the confirm popups.
     * onResultBundle compares the returned code with them to pick the action.
     */
    private static final int ALL_CLEAR_PREFENEC_CHANNEL = 103;
    private static final int CHANNEL_RETRY = 203;
    private static final int NO_JOIN_REMOVE = 303;

    /**
     * True only after onActivityCreated has sent the PIP TURN_OFF command. onDestroy sends TURN_ON
     * only when it is set and then clears it, so each turn-off gets exactly one turn-on.
     */
    private boolean mSentTurnOffPip;

    //Remove channel list
    private ArrayList<Integer> mListCheckedChannelId ;

    @Override
    protected int getViewResourceID() {
        // The layout inflated for this popup. Every id looked up in initLayout and setLayout must
        // exist in it.
        return R.layout.f_btv_setting_channel;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * Incoming bundles are ignored here. Popup answers come back through onResultBundle instead.
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    /**
     * The order of steps matters. The navigation event goes out first. init must come before
     * initLayout, because setLayout reads mIsSettingVisible and the count methods read
     * mTVSManager. After that, PIP may be switched off.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports a PAGE_SHOW for the live-TV setting page to the menu navigation tracker, with
        // matching page id and path.
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

        init();
        initLayout();

        // Marks the fragment active before any server reply to requestBookmarkKeyList can arrive.
        mIsResumed = true;

        // PIP is turned off only when all of these hold: the G2 web fragment is a HomeFragment, it
        // has PIP info, it is not hidden, and the last web menu is LIVE_SCHEDULE_POPULAR or
        // VIRTUAL_VOD_CHANNEL. If any check fails, no command is sent and mSentTurnOffPip stays
        // false.
        BaseFragment homeFragment = UIControlManager.getInstance(getBaseController()).getG2WebFragment();

        if(homeFragment instanceof HomeFragment && ((HomeFragment) homeFragment).isExistPipInfo()
                && !homeFragment.isFragmentHidden() && ("LIVE_SCHEDULE_POPULAR".equals(STBGlobal.getInstance().getLastWebMenu())
                || "VIRTUAL_VOD_CHANNEL".equals(STBGlobal.getInstance().getLastWebMenu()))
        ) {
            CommandBundle bundleJSon = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            bundleJSon.putString("BUNDLE_PROCESS_CONTROL_PIP", "TURN_OFF");
            sendBundle(bundleJSon);
            // Remembered so onDestroy sends the matching TURN_ON exactly once.
            mSentTurnOffPip = true;
        }
    }

    /**
     * Reads the manager singleton and the setting-visible flag that the layout code depends on.
     */
    private void init() {

        LogUtil.debug(LOGD, "init() called");
        mTVSManager = TVSManager.getInstance();
        mIsSettingVisible = STBAPIManager.getInstance().getSettingVisible();

    }

    /**
     * Looks up every view through mRootLayout and gives all three menu entries the same
     * button_menu_layout background, including the no-join entry even when it stays hidden. It
     * then hands off to setLayout.
     */
    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");


        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_channel_root_layout);

        mInfoTitle = mRootLayout.findViewById(R.id.btv_setting_channel_info_title);
        mInfoSub = mRootLayout.findViewById(R.id.btv_setting_channel_info_sub);
        mPopupBtn = mRootLayout.findViewById(R.id.btv_setting_channel_popup_btn);
        mResetBtn = mRootLayout.findViewById(R.id.btv_setting_channel_reset_btn);
        mNojoinBtn = mRootLayout.findViewById(R.id.btv_setting_channel_no_join_btn);
        mChannelCountText = mRootLayout.findViewById(R.id.btv_setting_channel_count_text);
        // The background color is resolved through STBGlobal, so it follows that class's color
        // lookup, such as dark mode.
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mFavChannelMenuBtn = mRootLayout.findViewById(R.id.btv_setting_channel_fav_menu_btn);
        mBlockChannelMenuBtn = mRootLayout.findViewById(R.id.btv_setting_channel_block_menu_btn);

        mNoJoinRemoveChannelMenuBtn = mRootLayout.findViewById(R.id.btv_setting_channel_no_join_menu_btn);
        mFavChannelMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mBlockChannelMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);
        mNoJoinRemoveChannelMenuBtn.setBackgroundResource(R.drawable.button_menu_layout);

        // Must come last, because setLayout reads every field assigned above.
        setLayout();
    }

    /**
     * Sets up each menu entry. It hides the entry's setting text view and anchors the title's
     * bottom to the button layout with no top margin. It then builds the focus chain and attaches
     * listeners. Finally it asks the server for bookmarks and opens the favorites panel. The left
     * and right wrap between the first and last menu entries depends on mIsSettingVisible.
     */
    private void setLayout() {

        ConstraintLayout menuBtn = (ConstraintLayout) mFavChannelMenuBtn.findViewById(R.id.btv_setting_menu_button_layout);
        TextView menuButtonTitle = (TextView)  mFavChannelMenuBtn.findViewById(R.id.btv_setting_menu_title);
        TextView menuButtonsettingTextView = (TextView)  mFavChannelMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);

        //event, fav 메뉴는 스위치가 없기때문에 visibility가 GONE. 타이틀을 중앙 위치시킴
        menuButtonsettingTextView.setVisibility(View.GONE);
        menuButtonTitle.setText(getString(R.string.f_setting_channel_fav_channel_btn_title));
        // Anchoring the bottom to the button layout's bottom and zeroing the top margin changes
        // where the title sits. setLayoutParams is called again so the new constraints take
        // effect.
        ConstraintLayout.LayoutParams title_guide_position = (ConstraintLayout.LayoutParams) menuButtonTitle.getLayoutParams();
        title_guide_position.bottomToBottom = menuBtn.getId();
        title_guide_position.topMargin = 0;
        menuButtonTitle.setLayoutParams(title_guide_position);

        ConstraintLayout menuBtn2 = (ConstraintLayout) mBlockChannelMenuBtn.findViewById(R.id.btv_setting_menu_button_layout);
        TextView menuButtonTitle2 = (TextView)  mBlockChannelMenuBtn.findViewById(R.id.btv_setting_menu_title);
        TextView menuButtonsettingTextView2 = (TextView)  mBlockChannelMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
        menuButtonTitle2.setText(getString(R.string.f_setting_channel_block_channel_btn_title));
        // Same anchoring as the favorites title, applied to the blocked-channel entry.
        ConstraintLayout.LayoutParams title_guide_position_block_channel = (ConstraintLayout.LayoutParams) menuButtonTitle2.getLayoutParams();
        title_guide_position_block_channel.bottomToBottom = menuBtn2.getId();
        title_guide_position_block_channel.topMargin = 0;
        menuButtonTitle2.setLayoutParams(title_guide_position_block_channel);

        menuButtonsettingTextView2.setVisibility(View.GONE);

        // Only in this branch does the no-join entry get a title, focus, click and key listeners,
        // and VISIBLE. Otherwise it keeps whatever visibility the layout gives it and stays inert.
        if(mIsSettingVisible) {
            ConstraintLayout menuBtn3 = (ConstraintLayout) mNoJoinRemoveChannelMenuBtn.findViewById(R.id.btv_setting_menu_button_layout);
            TextView menuButtonTitle3 = (TextView)  mNoJoinRemoveChannelMenuBtn.findViewById(R.id.btv_setting_menu_title);
            TextView menuButtonsettingTextView3 = (TextView)  mNoJoinRemoveChannelMenuBtn.findViewById(R.id.btv_setting_menu_setting_textview);
            menuButtonTitle3.setText(getString(R.string.f_setting_channel_no_join_channel_btn_title));
            ConstraintLayout.LayoutParams title_guide_position_no_join= (ConstraintLayout.LayoutParams) menuButtonTitle3.getLayoutParams();
            title_guide_position_no_join.bottomToBottom = menuBtn3.getId();
            title_guide_position_no_join.topMargin = 0;
            menuButtonTitle3.setLayoutParams(title_guide_position_no_join);

            menuButtonsettingTextView3.setVisibility(View.GONE);

            // Makes horizontal focus wrap around the menu row. Right from no-join lands on
            // favorites, and left from favorites lands on no-join.
            mNoJoinRemoveChannelMenuBtn.setNextFocusRightId(mFavChannelMenuBtn.getId());
            mFavChannelMenuBtn.setNextFocusLeftId(mNoJoinRemoveChannelMenuBtn.getId());

            mNoJoinRemoveChannelMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
            mNoJoinRemoveChannelMenuBtn.setOnClickListener(MenuOnClickListener);
            mNoJoinRemoveChannelMenuBtn.setOnKeyListener(MenuOnKeyListener);
            mNoJoinRemoveChannelMenuBtn.setVisibility(View.VISIBLE);

        } else {

            // Without the no-join entry, the wrap joins blocked and favorites instead, so left
            // from favorites goes to blocked.
            mBlockChannelMenuBtn.setNextFocusRightId(mFavChannelMenuBtn.getId());
            mFavChannelMenuBtn.setNextFocusLeftId(mBlockChannelMenuBtn.getId());

        }

        // Favorites and blocked get their listeners in both branches. Only the no-join entry's
        // wiring is conditional.
        mFavChannelMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);
        mBlockChannelMenuBtn.setOnFocusChangeListener(MenuFocusChangeListener);

        mFavChannelMenuBtn.setOnClickListener(MenuOnClickListener);
        mBlockChannelMenuBtn.setOnClickListener(MenuOnClickListener);

        mFavChannelMenuBtn.setOnKeyListener(MenuOnKeyListener);
        mBlockChannelMenuBtn.setOnKeyListener(MenuOnKeyListener);

        mPopupBtn.setText(getString(R.string.f_setting_channel_fav_popup_btn_title));
        mResetBtn.setText(getString(R.string.f_setting_channel_reset_btn_title));

        // All three action buttons share one click listener that branches on the view and on
        // mCurrentType.
        mPopupBtn.setOnClickListener(BtnOnClickListener);
        mResetBtn.setOnClickListener(BtnOnClickListener);
        mNojoinBtn.setOnClickListener(BtnOnClickListener);

        // DPAD_UP on an action button is handled by MenuMoveOnKeyListener, which returns focus to
        // the menu entry for the current panel.
        mPopupBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mResetBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mNojoinBtn.setOnKeyListener(MenuMoveOnKeyListener);

        // Pointing a button's next-focus at itself blocks D-pad movement in that direction. For
        // example, left on the popup button stays on it, and the no-join button cannot move left
        // or right at all.
        mPopupBtn.setNextFocusLeftId(mPopupBtn.getId());
        mResetBtn.setNextFocusRightId(mResetBtn.getId());
        mNojoinBtn.setNextFocusLeftId(mNojoinBtn.getId());
        mNojoinBtn.setNextFocusRightId(mNojoinBtn.getId());


        // The response refreshes the count a second time once the server list is stored. Until
        // then, the panel opened below shows whatever count is already cached.
        requestBookmarkKeyList();

        // Picks favorites as the first panel, which also sets mCurrentType and the reset button's
        // enabled state.
        changeMenuLayout(type_fav_channel);
    }

    /**
     * Size of ServerGlobal's live bookmark list, or 0 when ServerGlobal or its list is null.
     */
    private int getFavChannelCount() {

        int result = 0;
        if(ServerGlobal.getInstance() != null && ServerGlobal.getInstance().getLiveBookmarkList() != null){
            result =  ServerGlobal.getInstance().getLiveBookmarkList().size();
        }
        return result;
    }

    /**
     * Returns 0 unless the manager and its channel info list exist. When channels are removed by
     * CUG, it uses the smarket black list size, otherwise the channel black list size. For
     * example, 4 entries in the smarket list give 4 in CUG mode.
     */
    private int getBlockChannelCount() {

        int result = 0;
        if(mTVSManager != null && mTVSManager.getChannelInfoList() != null){
            result = mTVSManager.getChannelBlackList().size();
            if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) {
                result = mTVSManager.getSmarketChannelBlackList().size();
            }
        }
        return result;
    }

    /**
     * Focus alone switches panels, so moving along the menu row updates the info area without a
     * click. Losing focus does nothing.
     */
    private View.OnFocusChangeListener MenuFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if(hasFocus) {
                // Clears the selected mark that a click or DPAD_DOWN set when focus left this
                // entry for an action button.
                v.setSelected(false);
                if(v == mFavChannelMenuBtn) {
                    changeMenuLayout(type_fav_channel);
                } else if(v == mBlockChannelMenuBtn){
                    changeMenuLayout(type_block_channel);
                } else if(v == mNoJoinRemoveChannelMenuBtn) {
                    changeMenuLayout(type_no_join_channel);
                }
            }
        }
    };

    /**
     * A click marks the entry selected and sends focus to its panel's action button: the remove
     * button for no-join, otherwise the popup button.
     */
    private View.OnClickListener MenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            v.setSelected(true);
            if(v == mNoJoinRemoveChannelMenuBtn) {
                mNojoinBtn.requestFocus();
            } else {
                mPopupBtn.requestFocus();
            }
        }
    };

    /**
     * Only ACTION_DOWN of DPAD_DOWN is consumed. It marks the entry selected and moves focus like
     * a click does. Every other key returns false and falls to default handling.
     */
    private View.OnKeyListener MenuOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        v.setSelected(true);
                        // When the no-join menu is hidden, every entry sends focus to the popup
                        // button. When it is shown, the no-join entry goes to its own remove
                        // button instead.
                        if(!mIsSettingVisible) {
                            mPopupBtn.requestFocus();
                        } else {
                            //No join channel menu moves focus to its remove button
                            if(v == mNoJoinRemoveChannelMenuBtn) {
                                mNojoinBtn.requestFocus();
                            } else {
                                mPopupBtn.requestFocus();
                            }
                        }
                        return true;
                }
            }
            return false;
        }
    };


    /**
     * Returns focus from the action buttons to the menu entry that matches mCurrentType. The UP
     * key is consumed even when no entry gets focus, as in the no-join case with mIsSettingVisible
     * false. Other keys return false.
     */
    private View.OnKeyListener MenuMoveOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        switch (mCurrentType) {

                            case type_fav_channel:
                                mFavChannelMenuBtn.requestFocus();
                                break;

                            case type_block_channel:
                                mBlockChannelMenuBtn.requestFocus();
                                break;

                            case type_no_join_channel:
                                if(mIsSettingVisible) {
                                    mNoJoinRemoveChannelMenuBtn.requestFocus();
                                }
                                break;
                        }
                        return true;
                }
            }
            return false;
        }
    };


    /**
     * Routes each action button by mCurrentType. In the no-join panel the popup and reset buttons
     * are hidden, so only the no-join button can trigger there.
     */
    private View.OnClickListener BtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v == mPopupBtn) {
                if(mCurrentType == type_fav_channel) {
                    // Favorites open their list popup directly. No request code is attached, so
                    // onResultBundle takes no action for it.
                    sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL));
                } else if(mCurrentType == type_block_channel) {
                    // The blocked-channel list is not sent directly. Its transition is nested
                    // under key bundle inside an ACCESSBLOCK_POPUP with type CHANNEL, and that
                    // outer popup is what gets sent.
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.ACCESSBLOCK_POPUP);

                    bundle.putString("DATA_STRING_TYPE", "CHANNEL");
                    bundle.putObject("bundle", new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BLOCK_CHANNEL));

                    sendBundle(bundle);
                }
            } else if(v == mResetBtn) {

                // Opens a confirm popup tagged ALL_CLEAR_PREFENEC_CHANNEL. onResultBundle deletes
                // all favorites only when it returns LEFT_TYPE, the confirm button.
                if(mCurrentType == type_fav_channel) {
                    //1depth Popup
                    TransitionBundle mgr_bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                    mgr_bundle.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", ALL_CLEAR_PREFENEC_CHANNEL);
                    mgr_bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                    mgr_bundle.putString("DATA_STRING_POPUP_TITLE", getResources().getString(R.string.f_setting_fav_reset_popup_title));
                    mgr_bundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_channel_popup_all_clear_preference_channel_popup_info));
                    mgr_bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                    mgr_bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME",getResources().getString(R.string.popup_btn_cancel));
                    mgr_bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);

                    sendBundle(mgr_bundle);
                } else if(mCurrentType == type_block_channel) {
                    // The CHANNEL_RETRY confirm popup is wrapped in an ACCESSBLOCK_POPUP just like
                    // the block list. Unlike the favorites popup, it sets no background-dim flag.
                    TransitionBundle mgr_bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                    mgr_bundle.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", CHANNEL_RETRY);
                    mgr_bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

                    mgr_bundle.putString("DATA_STRING_POPUP_TITLE", getResources().getString(R.string.f_setting_channel_popup_all_search_channel_popup_title));
                    mgr_bundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_channel_popup_all_search_channel_popup_info));
                    mgr_bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                    mgr_bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME",getResources().getString(R.string.popup_btn_cancel));


                    TransitionBundle access_bundle = new TransitionBundle(TransitionBundle.eFragmentType.ACCESSBLOCK_POPUP);
                    access_bundle.putString("DATA_STRING_TYPE", "CHANNEL");
                    access_bundle.putObject("bundle", mgr_bundle);
                    sendBundle(access_bundle);
                }
            } else if (v == mNojoinBtn) {

                // The no-join confirm uses request code NO_JOIN_REMOVE. Confirming it leads to
                // removeChannel through onResultBundle.
                TransitionBundle mgr_bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                mgr_bundle.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", NO_JOIN_REMOVE);
                mgr_bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                mgr_bundle.putString("DATA_STRING_POPUP_TITLE", getResources().getString(R.string.f_setting_no_join_popup_title));
                mgr_bundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_channel_popup_no_join_channel_popup_info));
                mgr_bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
                mgr_bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME",getResources().getString(R.string.popup_btn_cancel));
                mgr_bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                sendBundle(mgr_bundle);

            }
        }
    };


    /**
     * First resets the buttons to the favorites and blocked state: popup and reset visible,
     * no-join hidden. Each case then overrides only what differs. An unknown type still updates
     * mCurrentType and that button state, but leaves the texts and count unchanged.
     */
    private void changeMenuLayout(int type) {

        LogUtil.debug(LOGD, "ChangeMenuLayout() called, type - " + type);
        // Stored before the switch, because setChannelCountText inside each case reads
        // mCurrentType to choose its count.
        mCurrentType = type;
        mResetBtn.setVisibility(View.VISIBLE);
        mPopupBtn.setVisibility(View.VISIBLE);
        mNojoinBtn.setVisibility(View.GONE);

        switch (type) {
            case type_fav_channel:

                mInfoTitle.setText(R.string.f_setting_channel_fav_channel_info_title);
                mInfoSub.setText(R.string.f_setting_channel_fav_channel_info_subtext);
                mPopupBtn.setText(getString(R.string.f_setting_channel_fav_popup_btn_title));

                setChannelCountText();
                break;
            case type_block_channel:

                mInfoTitle.setText(R.string.f_setting_channel_block_channel_info_title);
                mInfoSub.setText(R.string.f_setting_channel_block_channel_info_subtext);
                mPopupBtn.setText(getString(R.string.f_setting_channel_block_popup_btn_title));
                setChannelCountText();
                break;
            case type_no_join_channel:
                mInfoTitle.setText(R.string.f_setting_channel_no_join_info_title);
                mInfoSub.setText(R.string.f_setting_channel_no_join_info_subtext);
                mPopupBtn.setText(getString(R.string.f_setting_channel_no_join_remove_btn_title));
                // In the no-join panel only the remove button is visible, so MenuOnClickListener
                // and MenuOnKeyListener send focus there rather than to the popup button.
                mResetBtn.setVisibility(View.GONE);
                mPopupBtn.setVisibility(View.GONE);
                mNojoinBtn.setVisibility(View.VISIBLE);
                setChannelCountText();
                break;
        }

    }

    /**
     * Writes the count of the current panel followed by a unit suffix. For favorites and blocked
     * channels, a count of 0 makes the reset button unfocusable and disabled, so an empty list
     * cannot be reset. For example, 0 favorites leaves the reset button out of D-pad reach. Each
     * count method is called again for the check and reads the lists at that moment.
     */
    private void setChannelCountText() {

        if(mCurrentType == type_fav_channel) {
            mChannelCountText.setText(Integer.toString(getFavChannelCount())+"개");

            if(getFavChannelCount() == 0) {
                mResetBtn.setFocusable(false);
                mResetBtn.setFocusableInTouchMode(false);
                mResetBtn.setEnabled(false);
            } else {
                mResetBtn.setFocusable(true);
                mResetBtn.setFocusableInTouchMode(true);
                mResetBtn.setEnabled(true);
            }

        } else if (mCurrentType == type_block_channel) {
            mChannelCountText.setText(Integer.toString(getBlockChannelCount())+"개");

            if(getBlockChannelCount() == 0) {
                mResetBtn.setFocusable(false);
                mResetBtn.setFocusableInTouchMode(false);
                mResetBtn.setEnabled(false);
            } else {
                mResetBtn.setFocusable(true);
                mResetBtn.setFocusableInTouchMode(true);
                mResetBtn.setEnabled(true);
            }

        } else if (mCurrentType == type_no_join_channel) {
            mChannelCountText.setText(Integer.toString(getBlockChannelCount())+"개");
        }
    }

    /**
     * Clears the ME_014 retry flag if it is set. It then sends an ME_014 request with the
     * in-memory STB id, version 5.0, the hash id and group IPTV. Only ResponseME_014 replies are
     * handled, and failures with any other type are ignored.
     */
    private void requestBookmarkKeyList() {

        if(ServerGlobal.getInstance().getMe014Retry()) {
            ServerGlobal.getInstance().setMe014Retry(false);
        }

        String stb_id = STBGlobal.getInstance().getStbIdInMemory();
        String ver = "5.0";
        String hashId = STBAPIManager.getInstance().getHashId();
        String group = "IPTV";
        RequestME_014 me014 = new RequestME_014();
        me014.stb_id.mValue = stb_id;
        me014.ver.mValue = ver;
        me014.hash_id.mValue = hashId;
        me014.group.mValue = group;

        ServerRequest.INSTANCE.request(me014, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                LogUtil.debug(LOGD,"ResponseME_014 dto is onResponse");

                if (dto instanceof ResponseME_014) {
                    ResponseME_014 me014 = (ResponseME_014) dto;
                    // Converts the server ch_list into bookmark items and stores them under
                    // GROUP_IPTV. The count refresh and the black list reload then follow.
                    ArrayList<SSMLiveBookmarkItem> list = SSMMeTVUtil.convertLiveBookmarkList(me014.ch_list);
                    MeTVSharedPref.getInstance().setBookmarkList(SSMEnumData.eGROUP.GROUP_IPTV, list, null, null);
                    setChannelCountText();
                    TVSManager.getInstance().loadBlackListBootServer();
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean gwError, boolean timeout, Throwable e) {

                if (dto instanceof ResponseME_014) {
                    LogUtil.debug(LOGD,"ResponseME_014 dto is fail");
                    ResponseME_014 me014 = (ResponseME_014) dto;

                    // A gateway error message is shown only when the failure is flagged as a
                    // gateway error. Other failures are only logged.
                    if(gwError)
                        HttpGwErrorCheck.showGwErrorMessage((MainActivity) getActivity(), me014.result, me014.reason);

                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The lifecycle overrides below only flip mIsResumed around the base call. The async callbacks
     * read this flag to skip view work.
     */
    @Override
    public void onShowFragment() {
        LogUtil.info(LOGD, "onShowFragment() called");
        mIsResumed = true;
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info(LOGD, "initLayout() called");
        mIsResumed = false;
        super.onHideFragment();
    }

    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");
        mIsResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtil.info(LOGD, "onStart() called");
        mIsResumed = true;
        super.onStart();
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");
        mIsResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.info(LOGD, "onDestroy() called");
        mIsResumed = false;

        // Sends the PIP TURN_ON only when this screen sent the TURN_OFF, and clears the flag first
        // so it cannot be sent twice.
        if(mSentTurnOffPip) {
            mSentTurnOffPip = false;
            CommandBundle bundleJSon = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
            bundleJSon.putString("BUNDLE_PROCESS_CONTROL_PIP", "TURN_ON");
            sendBundle(bundleJSon);
        }
        super.onDestroy();
    }

    /**
     * Acts only on popups that returned LEFT_TYPE, and chooses the action by the returned request
     * code. Whatever the return type, the count is refreshed at the end, so a cancel still
     * re-reads the lists.
     */
    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);

        if (bundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE") != null
                && bundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE").equals(GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) ) {

            int request_code = bundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE");
            LogUtil.debug(LOGD, "ResultBundle request code : " + request_code);

            // With channel migration, the restore goes through a BlackChannelManager server
            // request, and the local channel restore waits for success. Without migration, it
            // restores locally right away.
            if(request_code == CHANNEL_RETRY) {

                // Channel migration: hidden channel for black list
                if(TVSManager.getInstance().getIsChannelMigration()) {
                    mIsBlackChannelList = true;
                    SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();
                    input.DelModeStr = "4";
                    input.DelModeCachingStr = "12";
                    // The first argument is false here and true in removeChannel's add request.
                    // The input carries delete modes 4 and 12.
                    BlackChannelManager.getInstance().requestSetBlackChannel(false, input, new ServerResponse() {
                        @Override
                        public void onResponse(BaseResponseDto baseResponseDto) {
                            // Channels are restored and the count refreshed before the resumed
                            // check, so state is updated even if the screen is gone. Only the
                            // toast and focus are skipped then.
                            mTVSManager.restoreAllChannelInfo();
                            ISQMSManager.getInstance().setCheckBlockChannel(true);
                            // The same ISQMS block-check flag and event 21016 are sent in every
                            // path that changes the channel list.
                            ISQMSManager.getInstance().sendEvent(21016);
                            setChannelCountText();
                            mIsBlackChannelList = false;
                            if(!mIsResumed) {
                                LogUtil.debug(LOGD, "requestSetBlackChannel is not resumed.");
                                return;
                            }
                            AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));
                            mPopupBtn.requestFocus();
                        }

                        @Override
                        public void onFailure(BaseResponseDto baseResponseDto, boolean code, boolean errorType, Throwable failureException) {
                            // A non-null dto is a server error. A gateway message appears only for
                            // a ResponseME_013 that has a result and the code flag set. A null dto
                            // shows the delete-fail toast, but only while resumed.
                            if (baseResponseDto != null) {
                                mIsBlackChannelList = false;
                                if (baseResponseDto instanceof ResponseME_013) {
                                    ResponseME_013 responseME013 = (ResponseME_013) baseResponseDto;
                                    if (responseME013.result != null && code) {
                                        MainActivity activity = (MainActivity) getActivity();
                                        HttpGwErrorCheck.showGwErrorMessage(activity, responseME013.result
                                                , responseME013.reason);
                                    }
                                }

                                LogUtil.debug(LOGD, "[DEL_BOOKMARK_LIST_SERVER_ERROR] : " + baseResponseDto.getResult());
                            } else {
                                mIsBlackChannelList = false;
                                LogUtil.debug(LOGD, "[DEL_BOOKMARK_LIST_DEVICE_ERROR] ");
                                if(mIsResumed) {
                                    AndroidUtil.showErrorToast(getActivity(), getResources().getString(R.string.zzim_delete_fail));
                                }
                            }
                        }
                    });
                } else {
                    // Legacy: hidden channel
                    mTVSManager.restoreAllChannelInfo();
                    AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));

                    // The focus request is posted through a Handler on the current thread's
                    // looper. It therefore runs after this result handling returns, not during it.
                    Handler onChannelRestoreFocus = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            mPopupBtn.requestFocus();
                            return false;
                        }
                    });
                    onChannelRestoreFocus.sendEmptyMessage(1);

                    ISQMSManager.getInstance().setCheckBlockChannel(true);
                    ISQMSManager.getInstance().sendEvent(21016);
                    setChannelCountText();
                }
            } else if ( request_code == ALL_CLEAR_PREFENEC_CHANNEL) {

                // delete all zzim(favorite channel) channels
                SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();
                // Deletes every favorite in one ME_013 request with delete modes 3 and 6. It casts
                // the host activity to MeTvAndReservationActivity, so this screen must be hosted
                // by one.
                input.DelModeStr = "3";
                input.DelModeCachingStr = "6";
                MeTvAndReservationActivity activity = (MeTvAndReservationActivity) getActivity();
                activity.requestME_013(input, new ServerResponse() {
                    @Override
                    public void onResponse(BaseResponseDto baseResponseDto) {
                        // Cleared before the resumed check so the flag is reset even when the
                        // reply arrives after the screen is paused.
                        mIsBlackChannelList = false;
                        if(!mIsResumed) {
                            LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                            return;
                        }
                        if (mIsBlackChannelList) {
                            mTVSManager.restoreAllChannelInfo();
                            AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));
                            mPopupBtn.requestFocus();

                            ISQMSManager.getInstance().setCheckBlockChannel(true);
                            ISQMSManager.getInstance().sendEvent(21016);
                            setChannelCountText();

                        } else {
                            // On success, a confirm toast appears, focus goes back to the popup
                            // button, and the favorite count is re-read.
                            AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_channel_popup_all_clear_preference_channel_popup_confirm));
                            mPopupBtn.requestFocus();
                            setChannelCountText();
                        }

                    }

                    @Override
                    public void onFailure(BaseResponseDto baseResponseDto, boolean code, boolean errorType, Throwable failureException) {
                        // On failure, nothing is shown unless resumed. A dto with a result shows
                        // the gateway message only when the code flag is set. A null dto shows the
                        // delete-fail toast.
                        mIsBlackChannelList = false;
                        if(!mIsResumed) {
                            LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                            return;
                        }
                        if (baseResponseDto != null) {
                            if(baseResponseDto.getResult() != null
                                    && code)
                                HttpGwErrorCheck.showGwErrorMessage(getActivity(), baseResponseDto.getResult(), baseResponseDto.getReason());
                        } else {
                            AndroidUtil.showErrorToast(getActivity(), getResources().getString(R.string.zzim_delete_fail));
                        }
                    }
                });
            } else if(request_code == NO_JOIN_REMOVE) {

                removeChannel();
            }
        }
        // Runs for every popup result, including cancel and codes that are not matched above.
        setChannelCountText();

    }

    /**
     * Collects all no-join channels, then drops from the candidate ids those that are favorites,
     * the channel now playing, or sid -1, noting which kind was kept. Reservation deletions go out
     * for the rest. With migration, the rest are then sent as block bookmarks and removed locally
     * only on success. Without migration, they are removed locally right away.
     */
    private void removeChannel() {

        SSMNSRVSDelChannelReservationInput ssmnsrvsDelChannelReservationInput =
                new SSMNSRVSDelChannelReservationInput();

        ArrayList<SSMChannelReservationItem> removeList = new ArrayList<>();

        // Stays -1 unless the live player is active with a current channel. For example, if live
        // channel 7 is playing, sid 7 is kept off the removal list.
        int playSid = -1;
        if ( STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE && STBGlobal.getInstance().getCurrentChannelInfo() != null) {
            playSid = STBGlobal.getInstance().getCurrentChannelInfo().getSid();
        }

        if(getNoJoinChannelList() == null) {
            LogUtil.debug(LOGD, "getNoJoinChannelList() is null");
            return;
        } else {
            // Rebuilt from the current channel list on every call, so no ids from an earlier
            // removal carry over.
            mListCheckedChannelId = getNoJoinChannelListId();
        }

        boolean isWatchingChannel = false;
        boolean isZzimChannel = false;
        for(AVDvbService service : getNoJoinChannelList()) {

            if( ((MainActivity)getActivity()).isLiveBookmark(String.valueOf(service.getSid())) ) { // 즐찾채널 제외
                // Casting to Integer calls remove(Object), which drops the value rather than the
                // element at that index. With sid 5 it removes the entry equal to 5, not the sixth
                // element.
                mListCheckedChannelId.remove((Integer)service.getSid());
                isZzimChannel = true;
            } else if(service.getSid() == playSid) { // 현재 시청 채널 제외
                mListCheckedChannelId.remove((Integer)service.getSid());
                isWatchingChannel = true;
            }else if(service.getSid() == -1) {
                mListCheckedChannelId.remove((Integer)service.getSid());
                isWatchingChannel = true;
            } else {
                // Only channels still among the candidates get a reservation item, so the
                // reservation delete and the local removal cover the same sids.
                SSMChannelReservationItem channelReservationItem =
                        new SSMChannelReservationItem();
                channelReservationItem.channelName = service.getName();
                channelReservationItem.channelNo = String.valueOf(service.getSid());
                removeList.add(channelReservationItem);
            }
        }

        ssmnsrvsDelChannelReservationInput.channelList = removeList;

        MainActivity activity = (MainActivity) getActivity();
        // The reservation delete is sent before either removal path, so it goes out whether or not
        // migration is on.
        activity.delChannelReservation(ssmnsrvsDelChannelReservationInput);

        if(TVSManager.getInstance().getIsChannelMigration()) {
            // black list white => black 전환 처리
            ArrayList<SSMAddBookmarkInput.ServiceIdItem> svcIdItems = new ArrayList<SSMAddBookmarkInput.ServiceIdItem>();
            if(mListCheckedChannelId != null) {
                SSMAddBookmarkInput.ServiceIdItem serviceIdItem;
                for (Integer sid : mListCheckedChannelId) {
                    try {
                        serviceIdItem = new SSMAddBookmarkInput.ServiceIdItem();
                        // Each remaining sid is sent as a decimal string svc_id.
                        serviceIdItem.svc_id = Integer.toString(sid.intValue());

                        svcIdItems.add(serviceIdItem);
                    } catch (Exception e) {
                    }
                }
            }

            SSMMeTVAddBookmarkInput addBookmarksInput = new SSMMeTVAddBookmarkInput();
            addBookmarksInput.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
            addBookmarksInput.svc_id_list = svcIdItems;
            addBookmarksInput.isBlockChannel = true;

            // The request is sent only when at least one sid remains. If every no-join channel was
            // a favorite or the playing one, nothing is sent, and only the warning toast below
            // appears.
            if(!AndroidUtil.isListEmpty(svcIdItems)) {
                BlackChannelManager.getInstance().requestSetBlackChannel(true, addBookmarksInput, new ServerResponse() {
                    @Override
                    public void onResponse(BaseResponseDto dto) {
                        // Local channel infos are removed only after the server accepts the block.
                        // Then the confirm toast, the ISQMS event and the count refresh follow.
                        mTVSManager.removeChannelInfos(mListCheckedChannelId);
                        AndroidUtil.showToast(getActivity(), getResources()
                                .getString(R.string.f_setting_channel_popup_nojoin_channel_remove_confirm));

                        ISQMSManager.getInstance().setCheckBlockChannel(true);
                        ISQMSManager.getInstance().sendEvent(21016);
                        setChannelCountText();
                    }

                    @Override
                    public void onFailure(BaseResponseDto dtoErr, boolean code, boolean errorType, Throwable failureException) {
                        // Error handling runs only for ResponseME_012 failures. It shows a generic
                        // error toast and, when there is a result and the code flag is set, the
                        // gateway message.
                        if (dtoErr instanceof ResponseME_012) {
                            LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_SERVER_ERROR] : " + dtoErr.getResult());

                            MainActivity activity = (MainActivity) getActivity();
                            if (dtoErr != null) {
                                AndroidUtil.showErrorToast(activity, SettingChannelLayout.this.getString(R.string.toast_error));
                            }
                            if (dtoErr.getResult() != null && code) {
                                HttpGwErrorCheck.showGwErrorMessage(activity, dtoErr.getResult(), dtoErr.getReason());
                            }
                        }
                    }

                });
            }


            // These warnings show immediately, before the block request answers. The
            // watching-channel message takes precedence when both kinds were kept.
            if(isWatchingChannel) {
                String remove_message = getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove);
                AndroidUtil.showToast(getActivity(), remove_message);
            } else if(isZzimChannel) {
                String remove_message = getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove);
                AndroidUtil.showToast(getActivity(), remove_message);
            }
        } else {

            // Without migration, the remaining channels are removed locally at once. Exactly one
            // toast follows: a watching warning, then a favorite warning, otherwise the confirm
            // message.
            mTVSManager.removeChannelInfos(mListCheckedChannelId);

            String remove_message = "";
            if(isWatchingChannel) {
                remove_message = getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove);
            } else if(isZzimChannel) {
                remove_message = getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove);
            } else {
                remove_message = getResources()
                        .getString(R.string.f_setting_channel_popup_nojoin_channel_remove_confirm);
            }


            AndroidUtil.showToast(getActivity(), remove_message);

        }
    }

    /**
     * Returns the channels whose sid has no rights according to SSMDataUtil, skipping audio and
     * VOD channel types. It always returns a new list, which is empty when the manager has no
     * channel info list.
     */
    private ArrayList<AVDvbService> getNoJoinChannelList() {

        ArrayList<AVDvbService> channel_list = mTVSManager.getChannelInfoList();
        ArrayList<AVDvbService> nojoin_channel_list = new ArrayList<AVDvbService>();

        if(channel_list != null) {

            Iterator<AVDvbService> i = channel_list.iterator();
            while(i.hasNext()) {
                AVDvbService service = i.next();
                if(!SSMDataUtil.getInstance().isRightsChannel(service.getSid())) {
                    // audio channel types are skipped
                    if (service.getChannelType() == LivePlayer.AUDIO_CHANNEL
                            || service.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        continue;
                    } else {
                        nojoin_channel_list.add(service);
                    }
                }
            }
        }

        return nojoin_channel_list;
    }

    /**
     * Collects the sids of getNoJoinChannelList in the same order. It scans the channel list again
     * on each call rather than reusing an earlier result.
     */
    private ArrayList<Integer> getNoJoinChannelListId() {

        ArrayList<AVDvbService> nojoincahnnel_list = getNoJoinChannelList();
        ArrayList<Integer> ids = new ArrayList<Integer>();

        if(nojoincahnnel_list != null){
            Iterator<AVDvbService> it = nojoincahnnel_list.iterator();
            while(it.hasNext()) {

                AVDvbService service = it.next();
                ids.add(service.getSid());
            }
        }

        return ids;
    }

    private @interface LayerTyep {
    }

    /**
     * Handles bookmark-list results by message code. While not resumed it returns false and does
     * nothing. Code 11201 refreshes the count and reloads the black list, the same steps as a
     * successful ME_014 reply. Code 11202 shows a gateway message for gateway errors. Code 11203
     * only logs.
     */
    private Handler mServerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(!mIsResumed) {
                LogUtil.debug(LOGD, "mServerHandler is not resumed.");
                return false;
            }

            MainActivity activity = (MainActivity) getActivity();
            switch(msg.what) {
                case 11201:
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_BOOKMARK_LIST_OK : ");
                    setChannelCountText();
                    TVSManager.getInstance().loadBlackListBootServer();
                    break;
                case 11202:
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_BOOKMARK_LIST_SERVER_ERROR : " + msg.obj);
                    if(msg.obj instanceof SSMMeTVResultInfo) {
                        SSMMeTVResultInfo result = (SSMMeTVResultInfo) msg.obj;
                        if(result.getResult() != null
                                && result.isGWError())
                            HttpGwErrorCheck.showGwErrorMessage(activity, result.getResult(), result.getReason());
                    }
                    break;
                case 11203:
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_BOOKMARK_LIST_DEVICE_ERROR : " + msg.obj);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Handles block and favorite results by message code. While not resumed it clears
     * mIsBlackChannelList and returns false, so a stale restore flag cannot affect a later
     * message.
     */
    private Handler mLIVEFavoriteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(!mIsResumed) {
                mIsBlackChannelList = false;
                LogUtil.debug(LOGD, "mLIVEFavoriteHandler is not resumed.");
                return false;
            }

            MainActivity activity = (MainActivity) getActivity();
            switch(msg.what) {
                // Mirrors the migration add-block success path: local removal of the checked ids,
                // the confirm toast, the ISQMS event 21016 and a count refresh.
                case 11204: {

                    mTVSManager.removeChannelInfos(mListCheckedChannelId);
                    AndroidUtil.showToast(getActivity(), getResources()
                            .getString(R.string.f_setting_channel_popup_nojoin_channel_remove_confirm));

                    ISQMSManager.getInstance().setCheckBlockChannel(true);
                    ISQMSManager.getInstance().sendEvent(21016);
                    setChannelCountText();
                }
                break;
                case 11205:
                    LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_SERVER_ERROR] : " + msg.obj);
                    if(msg.obj != null && msg.obj instanceof SSMMeTVResultInfo) {
                        SSMMeTVResultInfo result = (SSMMeTVResultInfo) msg.obj;
                        if(result != null) {
                            AndroidUtil.showErrorToast(activity, getString(R.string.toast_error));
                        }
                        if(result.getResult() != null
                                && result.isGWError())
                            HttpGwErrorCheck.showGwErrorMessage(activity, result.getResult(), result.getReason());
                    }
                    break;
                case 11206: {
                    LogUtil.debug(LOGD, "[ADD_BOOKMARK_LIST_DEVICE_ERROR] : " + msg.obj);
                }
                break;
                case 11207: {

                    // mIsBlackChannelList chooses between the channel-restore toast, with the
                    // ISQMS event, and the favorite-clear toast. The flag is cleared afterwards in
                    // both cases.
                    if(mIsBlackChannelList) {
                        mTVSManager.restoreAllChannelInfo();
                        AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));
                        mPopupBtn.requestFocus();

                        ISQMSManager.getInstance().setCheckBlockChannel(true);
                        ISQMSManager.getInstance().sendEvent(21016);
                        setChannelCountText();

                    } else {
                        AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_channel_popup_all_clear_preference_channel_popup_confirm));
                        mPopupBtn.requestFocus();
                        setChannelCountText();
                    }
                    mIsBlackChannelList = false;
                }
                break;
                case 11208: {
                    mIsBlackChannelList = false;
                    if(msg.obj instanceof SSMMeTVResultInfo) {
                        SSMMeTVResultInfo result = (SSMMeTVResultInfo) msg.obj;
                        if(result.getResult() != null
                                && result.isGWError())
                            HttpGwErrorCheck.showGwErrorMessage(activity, result.getResult(), result.getReason());
                    }
                    LogUtil.debug(LOGD, "[DEL_BOOKMARK_LIST_SERVER_ERROR] : " + msg.obj);
                }
                case 11209: {
                    mIsBlackChannelList = false;
                    LogUtil.debug(LOGD, "[DEL_BOOKMARK_LIST_DEVICE_ERROR] : " + msg.obj);
                    AndroidUtil.showErrorToast(getActivity(), getResources().getString(R.string.zzim_delete_fail));
                }
                break;
                default:
                    break;
            }
            return true;
        }
    });
}
