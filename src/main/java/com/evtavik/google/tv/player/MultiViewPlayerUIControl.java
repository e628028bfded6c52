/*
 * Drives the on-screen side of a four-screen multi-view player: two inflated screen layouts, a
 * side menu of groups, a loading spinner, tooltips and a per-screen info overlay. The owner builds
 * it with a callback and calls initLayout once. It then calls setLayout to pick a layout and start
 * loading, and ready when playback is up; ready sets focus, fills screen info and routes audio.
 * resetLayout undoes this on exit. Key, click and focus listeners on screens and menu rows turn
 * input into callback calls (audio, video, exit) or into bundles handed to MainActivity. mHandler
 * runs delayed UI steps, while mHandlerUpdateInfo keeps a once-a-second info refresh running for
 * the focused screen.
 */
package com.evtavik.google.tv.player;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RegionCodeUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil.eSCRAMBLE_TYPE;
import com.evtavik.google.tv.common.util.ThreadPooler;
import com.evtavik.google.tv.common.util.VodChannelUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.dockmenu.CustomAnimator;
import com.evtavik.google.tv.player.MultiViewPlayer.MultiViewType;
import com.evtavik.google.tv.player.MultiViewPlayer.MyGroupInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

public class MultiViewPlayerUIControl {

    private static final String LOGD = "MultiViewPlayerUIControl";
    /**
     * While true, every menu row key event is swallowed. Only the MSG_MENU_KEY_DELAY message
     * clears it again.
     */
    private boolean mIsBusy = false;
    private MainActivity mMainActivity = null;
    /**
     * Static so that the static helpers (isMygroup, getSelectedGroupIndex, isSelectedMyGroup,
     * getEditResultState, requestMultiViewChannelList) can query the player without an instance.
     * Each constructor call overwrites it, so the most recently built control's callback is the
     * one used everywhere.
     */
    private static MultiViewPlayerCallback mMultiViewPlayerCallback = null;
    private RelativeLayout mLayoutMain = null;
    private RelativeLayout mLayoutMainContent = null;
    private TextView mTextTooltipVoiceSearch = null;
    private TextView mTextTooltipSideMenu = null;

    /**
     * Five seconds, shared by the two tooltips and by the delayed MSG_HIDE_SCREEN_INFO that closes
     * a screen's info overlay.
     */
    private static final int TOOLTIP_DEFAULT_SHOW_TIME = 5 * 1000;

    private RelativeLayout mLayoutLoading = null;
    private ImageView mImgLoading = null;

    private RelativeLayout mLayoutContent = null;
    private RelativeLayout mLayoutType1 = null;
    private RelativeLayout mLayoutType2 = null;

    private ImageView mImgMenuArrow = null;
    private RelativeLayout mLayoutMenuBar = null;
    private RecyclerView mRecyclerViewMenu = null;
    private LinearLayoutManager mManagerMenu = null;
    /**
     * Rebuilt by initMenuList on each first setLayout; the adapter keeps a reference to mListMenu,
     * so refilling that list and calling notify is how rows change.
     */
    private MultiViewMenuAdapter mAdpaterMenu = null;

    /**
     * Menu row texts, in order: the fixed leading rows from initDefaultMenuList, then one header
     * per channel group from initMultiViewChannelList. The adapter reads this same list object.
     */
    private ArrayList<String> mListMenu = null;

    /**
     * Player for the VOD shown on screen 1. Its state decides whether the VOD info refresh runs,
     * and non-D-pad keys on screen 1 are forwarded to it in VOD mode.
     */
    private MultiViewVODPlayerControl mPIPPlayerControl;

    private CustomAnimator mAnimatorLoading = null;
    private ObjectAnimator mAnimatorMenuToRight = null;
    private ObjectAnimator mAnimatorMenuToLeft = null;

    /**
     * Paging rules for the side menu: the first page holds 12 rows and every later page holds 14.
     * getTopPosition and the last-row bottom padding in initMenuList both depend on these two
     * numbers.
     */
    public static final int MENU_MAX_VISIBLE_COUNT_1PAGE = 12;
    public static final int MENU_MAX_VISIBLE_COUNT_OTHER = 14;
    /**
     * Row height in dp, used to pad the last row so a short final page still spans a full page of
     * rows.
     */
    public static final int MENU_ITEM_HEIGHT_DP = 38;

    // marker value: keep the current layout value
    private static final int MARGIN_NONE = -9591259;

    public static final int REQUEST_CODE_CLOSE_POPUP_BTN = 13200;

    /**
     * What mHandler does with each message: rebuild selection, close the menu, close a screen's
     * info overlay, or end the menu key lock.
     */
    private static final int MSG_SET_MENU_LIST = 100;
    private static final int MSG_HIDE_MENU = 101;
    private static final int MSG_HIDE_SCREEN_INFO = 102;
    private static final int MSG_MENU_KEY_DELAY = 104;

    /**
     * Index 0-3 of the screen that last gained focus, set by the focus listener. The screen click
     * handler and the audio switch use it instead of the clicked view.
     */
    private int mLastIndex = 0;
    /**
     * Delay in ms between releasing a channel key and actually switching screen 1's video, so a
     * burst of presses ends in only one switch.
     */
    private static final int DELAY_PLAY_TIME = 300;

    /**
     * True while the side menu is open; showMenu and hideMenu each return early when it already
     * has the wanted value.
     */
    private boolean mIsShowMenu = false;

    /**
     * Channel being previewed on screen 1 while zapping; null when no zap is pending. moveChannel
     * sets it, changeVideo plays it and movedChannel clears it, so the next zap starts again from
     * the playing service.
     */
    private AVDvbService mMoveChannel = null;

    /**
     * Time of the last accepted channel key press, used to space preview steps by at least 150 ms.
     */
    private long mLastChangePIPChannelTime = 0;
    /**
     * True until a channel key press has been accepted; a key release only schedules the video
     * switch when this is false, and it is set back to true by that release.
     */
    private boolean mChannelLastDownKeyBlock = true;


    /**
     * Last seen My Multi-View 1 and 2 strings. setLayout stores the current values and
     * getEditResultState compares the new value against them to classify an edit.
     */
    private static String mMy1 = "";
    private static String mMy2 = "";
    public static final String KEY_STRING_ACTION_MY_CHANNEL_EDITED = "KEY_STRING_ACTION_MY_CHANNEL_EDITED";
    public static final String KEY_BOOL_IS_CONFIRMED = "KEY_BOOL_IS_CONFIRMED";
    public static final String KEY_INT_SELECTED_MY_BTN_INDEX = "KEY_INT_SELECTED_MY_BTN_INDEX";
    public static final String KEY_INT_MY_CHANNEL_EDITED_INDEX = "KEY_INT_MY_CHANNEL_EDITED_INDEX";

    public static final String ACTION_MY_CHANNEL_EDITED = "ACTION_MY_CHANNEL_EDITED";

    /**
     * Screen cells of the active layout in order screen 1 to screen 4. setLayout swaps in the list
     * stored as the chosen layout's tag, so index i always means screen i+1 of the visible layout.
     */
    private ArrayList<RelativeLayout> mListCrrentScreen = null;

    /**
     * Set by startLoading and cleared by endLoading; while true, keys are blocked and the settings
     * menu will not open.
     */
    private boolean mIsLoading = false;

    private boolean mIsFocusMoveBlocked = false;

    /**
     * True from construction or resetLayout until the first ready call. It gates adding the global
     * focus listener, building the menu and saving the HDMI audio mode.
     */
    private boolean mIsFirst = true;

    /**
     * HDMI audio mode saved on the first ready so resetLayout can restore it; -1 means there is
     * nothing to restore.
     */
    private int mPrevAudioType = -1;

    private boolean mIsMoveGroup = false;
    /**
     * Set by ready and cleared when a new group or my-group is requested. The info setters and the
     * refresh handler do nothing while it is false, so no stale info is drawn during a switch.
     */
    private boolean mIsReady = false;

    /**
     * Set by ready in VOD mode and consumed by the next focus gain on screen 1, so that gain keeps
     * the VOD info refresh running even if the player is paused.
     */
    private boolean mIsForceSetPlay = false;
    /**
     * Set by resetLayout; the global focus listener removes itself on its next call once this is
     * true.
     */
    private boolean mIsExited = false;

    /**
     * Handler for the delayed channel switch and the delayed exit popup; getPlayHandler and
     * removePlayHandlerMessages let the owner cancel them.
     */
    private Handler mPlayHandler = new Handler();
    /**
     * True from releasing a channel key until the delayed switch has run; D-pad keys on screen 1
     * are ignored during that window so focus cannot leave mid-zap.
     */
    private boolean mIsChannelZapping = false;

    private MultiViewType mType = MultiViewType.TYPE_1;
    /**
     * True from setLayout until the main-thread pass after ready; showMultiViewSetting refuses to
     * open while it is set.
     */
    private boolean mIsSetLayout = false;

    /**
     * Implemented by the player. The control reads groups, cells and service ids through it and
     * asks it to change audio, change screen 1's video or exit. Service ids are looked up by
     * screen position 0-3.
     */
    public interface MultiViewPlayerCallback {
        /**
         * Index of the screen whose audio should play; this class passes -1 when the focused
         * screen is blocked by a scramble state.
         */
        void changeAudio(int index);

        void changeVideo(int svcID);

        void exitMultiView();

        boolean isVOD();

        boolean isMyGroup();

        int getSelectedGroupIndex();

        MyGroupInfo getMyGroup(int index);

        ArrayList<MultiViewLogicalCell> getAllChannelInfoList();

        ArrayList<MultiViewLogicalCell> getCurrentGroupCellInfoList();

        ArrayList<MultiViewDvbService> getGroupInfoList();

        void reloadMyGroup(int index);

        int getServiceID(int index);

        int requestMultiViewChannelList();

        VODContentInfo getVODContentInfo();

        int getCurrentPosition();

        int getDuration();
    }


    /**
     * Runs when the "channel updated" popup is closed and exits multi-view only if the player is
     * still in multi-view, since the user may already have left by other means.
     */
    private final GeneralPopupFragment.ResultBundleConsumer mExitCallback = resultBundle -> {
        LogUtil.debug(LOGD, "callback, resultBundle: " + resultBundle);
        if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
            mMultiViewPlayerCallback.exitMultiView();
        }
    };

    /**
     * Called by TVSManager when the channel data changes. In multi-view it waits 150 ms on
     * mPlayHandler, then shows a one-button popup whose close handler is mExitCallback. The
     * activity is copied to a local so the null test and the use refer to the same value.
     */
    private OnMultiviewChannelChange mOnMultiviewChannelChange = () -> {
        LogUtil.debug(LOGD, "onChange|");
        if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW) {
            mPlayHandler.postDelayed(() -> {
                MainActivity mainActivity = mMainActivity;
                if (mainActivity != null) {
                    Resources resources = mainActivity.getResources();
                    String title = resources.getString(R.string.v_multiview_exit);
                    String message = resources.getString(R.string.v_multiview_exit_multiview_because_channel_has_been_updated);
                    String confirm = resources.getString(R.string.popup_btn_confirm);
                    Popup.PopupTitle(mMainActivity, title, message, confirm, resultBundle -> {}, mExitCallback);
                }
            }, 150);
        }
    };


    /**
     * Views of one screen cell, stored as the cell view's tag. createViewScreenItemHolder builds
     * it once; setMultiViewItemHolder resizes it for the current layout type on every setLayout.
     * scrambleType holds the last block reason computed by checkScramble.
     */
    public static class MultiViewScreenItemHolder {
        View itemView = null;
        View focusShadowBG = null;
        View focusedFrame = null;
        RelativeLayout scramble = null;
        TextView scrambleTitle = null;
        TextView scrambleContext = null;
        ImageView badge = null;
        TextView contentType = null;
        ImageView playIcon = null;

        View infoShadowBG = null;
        RelativeLayout infoGroup = null;
        RelativeLayout progressGroup = null;
        View progressBG = null;
        ProgressBar progress = null;
        TextView title = null;
        TextView time = null;
        TextView endTime = null;

        RelativeLayout channelIconGroup = null;
        ImageView okIcon = null;
        TextView okText = null;
        ImageView channelIcon = null;
        TextView channelText = null;

        RelativeLayout itemViewInfoGroup = null;

        /**
         * NONE means the screen may play; every audio or video switch and the info title text
         * check this value first.
         */
        eSCRAMBLE_TYPE scrambleType = null;

        /**
         * Drops only the background drawables set by setMultiViewItemHolder and checkScramble. The
         * focus shadow and focused frame keep their layout backgrounds.
         */
        public void clearResources(){
            scramble.setBackground(null);
            channelIcon.setBackground(null);

        }
    }

    /**
     * Registers the channel change listener with TVSManager at once. Views stay null until
     * initLayout runs, so initLayout has to be called before any other UI method.
     */
    public MultiViewPlayerUIControl(MainActivity mainAct, MultiViewPlayerCallback callback, MultiViewVODPlayerControl pipPlayerControl) {
        mMainActivity = mainAct;
        mMultiViewPlayerCallback = callback;
        mPIPPlayerControl = pipPlayerControl;
        mListMenu = new ArrayList<>();
        mListCrrentScreen = new ArrayList<>();

        TVSManager.getInstance().setMultiviewChannelChangeInfo(mOnMultiviewChannelChange);
    }

    public static void setMy1(String my1) {
        mMy1 = my1;
    }

    public static void setMy2(String my2) {
        mMy2 = my2;
    }

    public interface OnMultiviewChannelChange {
        void onChange();
    }

    /**
     * Result of a My Multi-View edit as computed by getEditResultState and switched on by
     * mResultBundleConsumer.
     */
    public @interface MyMultiViewState {
        int NONE = 0;
        int CHANGED = 1;
        int DELETED = 2;
    }

    /**
     * Classifies an edit of My Multi-View slot 0 or 1 by reading the stored channel string,
     * comparing it with the cached one, and caching the new value. Example: cache "A", now "B"
     * gives CHANGED; now empty gives DELETED; "a" against "A" gives NONE. Any index other than 0
     * or 1 leaves both strings empty and yields DELETED. When the current group is not a my-group
     * the result is forced to CHANGED.
     */
    public static int getEditResultState(int actualIndex) {
        int editResultState;
        String tempBeforeMy = "";
        String tempCurrentMy = "";

        switch (actualIndex) {
            case 0:
                tempCurrentMy = STBAPIManager.getInstance().getMyChannel1();
                tempBeforeMy = mMy1;
                // The cache is updated during the check, so a second call without a new edit
                // returns NONE rather than CHANGED.
                mMy1 = tempCurrentMy;
                break;

            case 1:
                tempCurrentMy = STBAPIManager.getInstance().getMyChannel2();
                tempBeforeMy = mMy2;
                mMy2 = tempCurrentMy;
                break;

            default:
                break;
        }

        // Emptiness is tested first, so clearing a slot is DELETED even when the cached value was
        // also empty.
        if (TextUtils.isEmpty(tempCurrentMy)) {
            editResultState = MyMultiViewState.DELETED;
        } else if (!tempBeforeMy.equalsIgnoreCase(tempCurrentMy)) {
            editResultState = MyMultiViewState.CHANGED;
        } else {
            editResultState = MyMultiViewState.NONE;
        }

        // Outside a my-group nothing is showing the edited slot, so any non-skip result is treated
        // as CHANGED, which lets a confirmed edit start playing that slot.
        if (!mMultiViewPlayerCallback.isMyGroup()) {
            editResultState = MyMultiViewState.CHANGED;
        }

        LogUtil.debug(LOGD, "getEditResultState|" + actualIndex + ", state: " + editResultState
                + ", tempBeforeMy: " + tempBeforeMy + ", tempCurrentMy: " + tempCurrentMy);

        return editResultState;
    }

    /**
     * Hands out the edit result consumer so other screens (settings, channel edit) can report My
     * Multi-View edits back here.
     */
    public GeneralPopupFragment.ResultBundleConsumer getCallback() {
        return mResultBundleConsumer;
    }

    private static final int MSG_UPDATE_LIVE = 1001;
    private static final int MSG_UPDATE_VOD = 1002;

    /**
     * Refresh loop for the focused screen's info. Each setMultiViewLIVEInfo or setMultiViewVODInfo
     * call removes pending messages and posts one new message that calls the setter again, giving
     * one refresh per second (100 ms for a VOD still at position 0) until someone removes the
     * messages. Before ready the message is consumed and the loop ends.
     */
    private final Handler mHandlerUpdateInfo = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (!mIsReady) {
                LogUtil.debug(LOGD, "Handler Updat eInfo| not realdy");
                return true;
            }

            if (msg.obj instanceof Pair) {
                Pair dataPair = (Pair) msg.obj;

                switch (msg.what) {
                    case MSG_UPDATE_LIVE:
                        // The pair holds the screen holder and, for live screens, the channel and
                        // program pair passed to the previous call, so live refreshes redraw the
                        // same program data.
                        setMultiViewLIVEInfo((MultiViewScreenItemHolder) dataPair.first, (Pair<AVDvbService, AVProgram>) dataPair.second);
                        break;

                    case MSG_UPDATE_VOD:
                        setMultiViewVODInfo((MultiViewScreenItemHolder) dataPair.first);
                        break;

                    default:
                        break;
                }
            }
            return false;
        }
    });


    /**
     * Main-thread handler for menu and overlay steps; startLoading, resetLayout and ready clear
     * all of its messages and posted runnables at once.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            MultiViewScreenItemHolder holder;

            switch (msg.what) {
                case MSG_SET_MENU_LIST:
                    setMenuList();
                    break;

                case MSG_HIDE_MENU:
                    hideMenu();
                    break;

                case MSG_HIDE_SCREEN_INFO:
                    holder = null;
                    if (msg.obj instanceof MultiViewScreenItemHolder) {
                        holder = (MultiViewScreenItemHolder) msg.obj;
                    }
                    hideScreenInfo(holder);
                    break;

                // Ends the menu key lock: the RecyclerView stops being focusable and mIsBusy is
                // cleared. Skipped when initLayout has not yet run.
                case MSG_MENU_KEY_DELAY:
                    if(mRecyclerViewMenu == null) return false;

                    mRecyclerViewMenu.setFocusable(false);
                    mIsBusy = false;
                    LogUtil.debug(LOGD, "mHandler|clear mIsBusy = false!");
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the menu and focuses the row of the group now playing. For a my-group the row is found
     * among the attached rows by view type (2 for slot 0, 4 for slot 1). For a channel group the
     * row is the leading row count plus the group index. Example: both my slots set gives 3
     * leading rows, so channel group 2 is row 5.
     */
    private void showMenuWithFocus() {
        setFocusBlocked(true);
        showMenu();

        boolean isMyGroup = mMultiViewPlayerCallback.isMyGroup();
        int lastMenuIndex = getMenuCount() - 1;
        int selectedPos = mMultiViewPlayerCallback.getSelectedGroupIndex();
        int myType;
        if (isMyGroup) {
            myType = getPositionToType(selectedPos);
        } else {
            // lastMenuIndex + 1 equals getMenuCount, the number of rows before the first group
            // header.
            selectedPos += lastMenuIndex + 1;
            myType = -1;
        }

        // Only rows attached to the RecyclerView are searched and the child index i is used as the
        // row position. When no attached row matches, selectedPos keeps the raw slot index 0 or 1.
        int childCount = mManagerMenu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mManagerMenu.getChildAt(i);
            if (isMyGroup) {
                MultiViewMenuAdapter.MultiViewMenuHolder holder = (MultiViewMenuAdapter.MultiViewMenuHolder) mRecyclerViewMenu.getChildViewHolder(child);
                if (holder != null) {
                    int itemType = holder.getItemViewType();
                    boolean isContain = myType != -1 && myType == itemType;
                    LogUtil.debug(LOGD, "#" + i + ", type value: " + itemType + ", contain: " + isContain
                            + ", pos: " + selectedPos + ", tempType:" + myType);
                    if (isContain) {
                        selectedPos = i;
                    }
                }
            }
        }

        // The selection is stored first so the adapter draws it, then the page holding the row is
        // scrolled into view and the row gets focus.
        mAdpaterMenu.setSelectedPosition(selectedPos);
        int topPosition = getTopPosition(selectedPos);
        movePage(mManagerMenu.findFirstVisibleItemPosition(), topPosition, selectedPos);
    }

    /**
     * Recreates the adapter on every call. The item decoration is added only once, because
     * decorations would stack on the same RecyclerView. The menu text is built on a later main
     * thread pass and then applied through MSG_SET_MENU_LIST.
     */
    private void initMenuList() {
        LogUtil.debug(LOGD, "initMenuList");

        if (mListMenu == null) {
            mListMenu = new ArrayList<String>();
        } else {
            mListMenu.clear();
        }

        mAdpaterMenu = new MultiViewMenuAdapter(mListMenu);
        mAdpaterMenu.setOnClick(mOnClickListenerMenuBarItem);
        mAdpaterMenu.setOnKey(mOnKeyListenerMenuBarItem);

        if (mRecyclerViewMenu != null && mRecyclerViewMenu.getItemDecorationCount() == 0) {

            mRecyclerViewMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // Pads only the last row so the final page is as tall as a full page. Example:
                    // 5 rows gives 12 - 5 = 7 rows of padding (7 × 38 dp). 20 rows: 8 remain after
                    // the first page of 12, so 14 - 8 = 6 rows. 26 rows: 14 remain, 14 % 14 = 0,
                    // giving 14 rows of padding.
                    int counts = state.getItemCount();

                    int lastIndex = counts - 1;
                    int lastAdapterPostion = parent.getChildAdapterPosition(view);
                    if (lastAdapterPostion == lastIndex) {
                        int maxCount = MENU_MAX_VISIBLE_COUNT_1PAGE;

                        if (counts > MENU_MAX_VISIBLE_COUNT_1PAGE) {
                            maxCount = MENU_MAX_VISIBLE_COUNT_OTHER;
                            counts -= MENU_MAX_VISIBLE_COUNT_1PAGE;
                        }


                        int result = maxCount - (counts % maxCount);

                        outRect.bottom = result * AndroidUtil.changeDP2Pixel(MENU_ITEM_HEIGHT_DP);
                    } else {
                        // Every row except the last gets a fixed 6 dp gap below it.
                        outRect.bottom = AndroidUtil.changeDP2Pixel(6);
                    }
                }
            });
        }

        // A fresh layout manager goes with the fresh adapter each time the menu is built; later
        // code reads positions from mManagerMenu, so it must be this instance.
        mManagerMenu = new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false);


        mRecyclerViewMenu.setLayoutManager(mManagerMenu);
        mRecyclerViewMenu.setAdapter(mAdpaterMenu);

        // initDefaultMenuList and initMultiViewChannelList fill mListMenu, which the adapter
        // holds. Filling it on the main thread keeps the adapter from seeing the list while it is
        // changing.
        FutureTask future = new FutureTask(() -> {

            initDefaultMenuList();
            initMultiViewChannelList();

            if (mListMenu.size() <= 0) {
                LogUtil.debug(LOGD, "initMenuList| list size is 0");
            }
            mHandler.sendEmptyMessage(MSG_SET_MENU_LIST);
        }, null);

        mHandler.post(future);

    }

    /**
     * Builds the leading menu rows: one fixed first row, a "my multi-view N" row for each set slot
     * and an add row when at least one slot is empty. getMenuCount reproduces this count without
     * the list. It clears the list, so it has to run before initMultiViewChannelList appends.
     */
    private void initDefaultMenuList() {
        STBAPIManager manager = STBAPIManager.getInstance();
        String my1 = manager.getMyChannel1();
        String my2 = manager.getMyChannel2();

        mListMenu.clear();

        mListMenu.add("멀티뷰 설정");
        Resources resources = mMainActivity.getResources();
        String str = resources.getString(R.string.v_multiview_my_multiview) + " ";
        if (!TextUtils.isEmpty(my1)) {
            mListMenu.add(str + "1");
        }

        if (!TextUtils.isEmpty(my2)) {
            mListMenu.add(str + "2");
        }

        if (TextUtils.isEmpty(my1) || TextUtils.isEmpty(my2)) {
            mListMenu.add("마이 멀티뷰 추가");
        }

    }

    /**
     * Appends one header row per channel group, in the order the player returns them. The group
     * list is copied first so a null or empty list from the callback just adds nothing. chanList
     * only feeds the log.
     */
    private void initMultiViewChannelList() {

        ArrayList<MultiViewDvbService> groupList = new ArrayList<>();
        if (!AndroidUtil.isListEmpty(mMultiViewPlayerCallback.getGroupInfoList())) {
            groupList.addAll(mMultiViewPlayerCallback.getGroupInfoList());
        }

        StringBuilder chanList = new StringBuilder();

        for (MultiViewDvbService multiviewInfo : groupList) {
            int groupId = multiviewInfo.getGroupID();
            String groupName = multiviewInfo.getGroupName() + " " + mMainActivity.getString(R.string.v_multiview_my_multiview_channel);

            LogUtil.debug(LOGD, "initMenuList|MultiviewChannelInfo: " + groupId + "#" + groupName + "|");

            ArrayList<MultiViewLogicalCell> list = multiviewInfo.getMultiViewLogicalCellInfoList();

            mListMenu.add(groupName);

            // Cells whose service is not found in the channel data are only logged; they add no
            // row, since rows are per group.
            for (MultiViewLogicalCell cell : list) {
                int svcId = cell.getServiceID();

                AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(svcId);
                if (channelInfo != null) {
                    String channelName = channelInfo.getName();
                    String cellChannelName = cell.getCellChannelName();
                    LogUtil.debug("MultiViewPlayerUIControl", "initMenuList cell | channelName: " + channelName
                            + ", cellSvcId: " + svcId + " , cellNum: " + cell.getChannelNumber() + " , cellName: " + cellChannelName);

                    if (chanList.length() > 0) {
                        chanList.append("|");
                    }
                    chanList.append(channelInfo.getCh());

                } else {
                    LogUtil.debug("MultiViewPlayerUIControl", "initMenuList cell |" + svcId + " SI channel info is null|");
                }
            }
        }

        LogUtil.debug(LOGD, "initMenuList. chanList: " + chanList);
    }


    /**
     * Counts the rows before the first group header, matching initDefaultMenuList. Example: slot 1
     * set and slot 2 empty gives 1 + 1 + 0 + 1 = 3; both set gives 1 + 1 + 1 + 0 = 3; both empty
     * gives 1 + 0 + 0 + 1 = 2.
     */
    private int getMenuCount() {
        STBAPIManager manager = STBAPIManager.getInstance();
        String my1 = manager.getMyChannel1();
        String my2 = manager.getMyChannel2();
        boolean isMy1 = TextUtils.isEmpty(my1);
        boolean isMy2 = TextUtils.isEmpty(my2);

        int count = 0;
        count += 1;
        count += isMy1 ? 0 : 1;
        count += isMy2 ? 0 : 1;
        count += isMy1 || isMy2 ? 1 : 0;

        LogUtil.debug(LOGD, "menuCount: " + count);
        return count;
    }

    /**
     * Number of set My Multi-View slots, from 0 to 2.
     */
    private int getMyMultiViewCout() {
        STBAPIManager manager = STBAPIManager.getInstance();
        String my1 = manager.getMyChannel1();
        String my2 = manager.getMyChannel2();
        return (TextUtils.isEmpty(my1) ? 0 : 1) + (TextUtils.isEmpty(my2) ? 0 : 1);
    }

    /**
     * Row position of a group in the menu. For a my-group with both slots set, slot orgPos sits at
     * 1 + orgPos; with one slot set that single my row sits at 1 whatever orgPos is. For a channel
     * group the row is the leading row count plus the selected group index. Example: only slot 2
     * set and orgPos 1 gives 1.
     */
    private int computeSideMenuPosition(int orgPos) {
        int pos = 0;
        if (isMygroup()) {
            int myCount = getMyMultiViewCout();
            pos = myCount == 2 ? pos + 1 + orgPos : pos + 1;

        } else {
            int cellChannelCount = getMenuCount();
            pos = cellChannelCount + getSelectedGroupIndex();
        }
        return pos;
    }

    /**
     * Selects the row for the playing group and redraws the menu; runs once the menu list has been
     * filled. Selection and redraw only happen when that row lies within 0 to count - 1.
     */
    private void setMenuList() {


        int count = getMenuCount() + mMultiViewPlayerCallback.getGroupInfoList().size();

        int index = computeSideMenuPosition(getSelectedGroupIndex());

        LogUtil.debug(LOGD, "setMenuList|index: " + index + "|");

        for (int i = 0; i < count; i++) {
            if (i == index) {
                LogUtil.debug(LOGD, "setMenuList|index#1-2: " + index + ",i : " + i + "|");

                mAdpaterMenu.setSelectedPosition(i);
                notifyMenuAdapterDataSetChanged();
                break;
            }
        }
    }

    /**
     * The adapter receives the current slot strings before each redraw, so rows reflect slots
     * edited since the last draw.
     */
    private void notifyMenuAdapterDataSetChanged() {
        LogUtil.debug(LOGD, "notifyMenuAdapterDataSetChanged");
        mAdpaterMenu.setMyChannel1(STBAPIManager.getInstance().getMyChannel1());
        mAdpaterMenu.setMyChannel2(STBAPIManager.getInstance().getMyChannel2());

        mAdpaterMenu.notifyDataSetChanged();
    }


    /**
     * First row of the page that holds a position: rows 0-11 are page one, then pages of 14 start
     * at 12, 26, 40 and so on. Example: 5 gives 0, 25 gives 12 - ((25 - 12) % 14) = 12, and 30
     * gives 26.
     */
    private int getTopPosition(int position) {
        if (position < MENU_MAX_VISIBLE_COUNT_1PAGE) {
            return 0;
        }
        return position - ((position - MENU_MAX_VISIBLE_COUNT_1PAGE) % MENU_MAX_VISIBLE_COUNT_OTHER);
    }

    /**
     * Moves focus to focusPosition, scrolling first when it lies on another page than
     * currentPosition. While scrolling, the RecyclerView itself briefly holds focus so focus is
     * not lost when the old row detaches; the posted runnable then focuses the new row and makes
     * the RecyclerView unfocusable again.
     */
    private void movePage(int currentPosition, int moveTop, int focusPosition) {
        mAdpaterMenu.setMyChannel1(STBAPIManager.getInstance().getMyChannel1());
        mAdpaterMenu.setMyChannel2(STBAPIManager.getInstance().getMyChannel2());

        int prevTop = getTopPosition(currentPosition);
        int nextTop = moveTop;

        Runnable runnable = () -> {
            View thisView = mManagerMenu.findViewByPosition(focusPosition);
            setFocus(thisView);
            mRecyclerViewMenu.setFocusable(false);
        };

        if (nextTop != prevTop) {
            mRecyclerViewMenu.setFocusable(true);
            mRecyclerViewMenu.requestFocus();
            // Going forward puts the new page top exactly at the top edge; going back scrolls only
            // far enough to bring it into view.
            if (moveTop > prevTop) {
                mManagerMenu.scrollToPositionWithOffset(nextTop, 0);
            } else {
                mManagerMenu.scrollToPosition(nextTop);
            }
            // Posted because the row at focusPosition has no view until the layout pass after the
            // scroll.
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Finds the views under the multi-view root, inflates both screen layouts into the content
     * area and builds the animators. Every other method dereferences these fields, so this must
     * run once before setLayout. It leaves the root hidden and screen focus blocked.
     */
    public void initLayout() {

        mLayoutMain = (RelativeLayout) mMainActivity.findViewById(R.id.id_v_main_multiview);
        mLayoutMain.setVisibility(View.GONE);


        mLayoutMainContent = (RelativeLayout) findViewById(mLayoutMain, R.id.v_multiview_layout_content_area);

        mTextTooltipSideMenu = (TextView) findViewById(mLayoutMain, R.id.v_multiview_tooltip_text_side_menu);
        mTextTooltipVoiceSearch = (TextView) findViewById(mLayoutMain, R.id.v_multiview_tooltip_text_voice_search);

        mLayoutLoading = (RelativeLayout) findViewById(mLayoutMain, R.id.v_multiview_layout_loading_bg);
        mImgLoading = (ImageView) findViewById(mLayoutMain, R.id.v_multiview_img_loading);

        mLayoutContent = (RelativeLayout) findViewById(mLayoutMain, R.id.v_multiview_layout_content);

        mImgMenuArrow = (ImageView) findViewById(mLayoutMain, R.id.v_multiview_layout_btn_show_menu);
        mLayoutMenuBar = (RelativeLayout) findViewById(mLayoutMain, R.id.v_multiview_layout_menu_bar);

        mRecyclerViewMenu = (RecyclerView) findViewById(mLayoutMain, R.id.v_multiview_layout_menu_bar_recyclerview);
        // The RecyclerView is not itself focusable except while movePage scrolls, and its own key
        // events are swallowed by the menu key listener.
        mRecyclerViewMenu.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRecyclerViewMenu.setFocusable(false);
        mRecyclerViewMenu.setFocusableInTouchMode(false);
        mRecyclerViewMenu.setOnKeyListener(mOnKeyListenerMenuBarItem);

        mLayoutMain.setFocusable(false);
        mLayoutMain.setFocusableInTouchMode(false);

        // The stored screen type is read here only for the log line; setLayout receives the type
        // to use.
        MultiViewType type = STBAPIManager.getInstance().getMultiViewScreenType();

        Res.setBackground(mImgLoading, Res.drawable.img_loading_sequence_m);

        initLayoutType1();
        initLayoutType2();


        initAnimator();

        setFocusBlocked(true);

        LogUtil.debug(LOGD, "initLayout|" + type + "|");

    }


    /**
     * Applies tooltip and arrow drawables and copies the root's width and height to the TYPE_1
     * layout. The type argument only appears in the log.
     */
    private void setResources(MultiViewPlayer.MultiViewType type){
        LogUtil.debug(LOGD, "setResources. type: " + type);
        Res.setBackground(mTextTooltipSideMenu, Res.drawable.tooltip_vod_multi_1_2);
        Res.setBackground(mTextTooltipVoiceSearch, Res.drawable.bg_vod_tooltip);
        Res.setImageDrawable(mImgMenuArrow, Res.drawable.ic_arrow_left);
        mImgMenuArrow.setColorFilter(Color.parseColor("#8FFFFFFF"), PorterDuff.Mode.SRC_IN);

        mLayoutType1.getLayoutParams().width = mLayoutMain.getLayoutParams().width;
        mLayoutType1.getLayoutParams().height = mLayoutMain.getLayoutParams().height;
    }

    /**
     * Drops backgrounds on exit so the drawables are not held while multi-view is closed. Only the
     * holders of the current layout's screens are visited.
     */
    private void clearResources() {
        LogUtil.debug(LOGD, "clearResources");

        mLayoutType1.setBackground(null);
        mLayoutType2.setBackground(null);
        mTextTooltipSideMenu.setBackground(null);
        mTextTooltipVoiceSearch.setBackground(null);

        mLayoutMenuBar.setBackground(null);


        int count = mListCrrentScreen.size();
        for (int index = 0; index < count; index++) {
            RelativeLayout item = mListCrrentScreen.get(index);
            MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(item);
            if (holder != null) {
                holder.clearResources();
            }
        }

    }

    /**
     * Builds the TYPE_1 layout, a 2 × 2 grid by its focus map: screen 1 goes right to 2 and down
     * to 3, screen 2 left to 1 and down to 4, screen 3 up to 1 and right to 4, screen 4 left to 3
     * and up to 2. Other directions stay on the same screen. The screen list is stored as the
     * layout's tag for setLayout.
     */
    private void initLayoutType1() {
        mLayoutType1 = (RelativeLayout) View.inflate(mMainActivity, R.layout.v_multiview_type1, null);
        mLayoutType1.setVisibility(View.GONE);


        ArrayList<View> list = new ArrayList<>();
        list.add((RelativeLayout) findViewById(mLayoutType1, R.id.v_multiview_type_layout_screen_1));
        list.add((RelativeLayout) findViewById(mLayoutType1, R.id.v_multiview_type_layout_screen_2));
        list.add((RelativeLayout) findViewById(mLayoutType1, R.id.v_multiview_type_layout_screen_3));
        list.add((RelativeLayout) findViewById(mLayoutType1, R.id.v_multiview_type_layout_screen_4));

        int count = list.size();
        for (int index = 0; index < count; index++) {
            View item = list.get(index);
            setMultiViewItemHolder(item, index, MultiViewType.TYPE_1);
        }

        // Each line sets one screen's neighbours for left, up, right, down and an extra target;
        // pointing a direction at the screen itself stops focus there instead of leaving the grid.
        FocusSetter.setTargetView(list.get(0)).setLfView(list.get(0)).setUfView(list.get(0)).setRfView(list.get(1)).setDfView(list.get(2)).setFfView(list.get(0));
        FocusSetter.setTargetView(list.get(1)).setLfView(list.get(0)).setUfView(list.get(1)).setRfView(list.get(1)).setDfView(list.get(3)).setFfView(list.get(1));
        FocusSetter.setTargetView(list.get(2)).setLfView(list.get(2)).setUfView(list.get(0)).setRfView(list.get(3)).setDfView(list.get(2)).setFfView(list.get(2));
        FocusSetter.setTargetView(list.get(3)).setLfView(list.get(2)).setUfView(list.get(1)).setRfView(list.get(3)).setDfView(list.get(3)).setFfView(list.get(3));

        mLayoutType1.setTag(list);

        LogUtil.debug(LOGD, "initLayoutType1|" + mLayoutType1.getTag() + "|");
        mLayoutContent.addView(mLayoutType1);
    }

    /**
     * Builds the TYPE_2 layout. By its focus map screen 1 stands alone, with left from any other
     * screen returning to it, and screens 2, 3 and 4 form a vertical chain reached by going right
     * from screen 1.
     */
    private void initLayoutType2() {
        mLayoutType2 = (RelativeLayout) View.inflate(mMainActivity, R.layout.v_multiview_type2, null);
        mLayoutType2.setVisibility(View.GONE);


        ArrayList<View> list = new ArrayList<>();
        list.add((RelativeLayout) findViewById(mLayoutType2, R.id.v_multiview_type_layout_screen_1));
        list.add((RelativeLayout) findViewById(mLayoutType2, R.id.v_multiview_type_layout_screen_2));
        list.add((RelativeLayout) findViewById(mLayoutType2, R.id.v_multiview_type_layout_screen_3));
        list.add((RelativeLayout) findViewById(mLayoutType2, R.id.v_multiview_type_layout_screen_4));

        int count = list.size();
        for (int index = 0; index < count; index++) {
            View item = list.get(index);
            setMultiViewItemHolder(item, index, MultiViewType.TYPE_2);
        }



        FocusSetter.setTargetView(list.get(0)).setLfView(list.get(0)).setUfView(list.get(0)).setRfView(list.get(1)).setDfView(list.get(0)).setFfView(list.get(0));
        FocusSetter.setTargetView(list.get(1)).setLfView(list.get(0)).setUfView(list.get(1)).setRfView(list.get(1)).setDfView(list.get(2)).setFfView(list.get(1));
        FocusSetter.setTargetView(list.get(2)).setLfView(list.get(0)).setUfView(list.get(1)).setRfView(list.get(2)).setDfView(list.get(3)).setFfView(list.get(2));
        FocusSetter.setTargetView(list.get(3)).setLfView(list.get(0)).setUfView(list.get(2)).setRfView(list.get(3)).setDfView(list.get(3)).setFfView(list.get(3));

        mLayoutType2.setTag(list);

        LogUtil.debug(LOGD, "initLayoutType2|" + mLayoutType2.getTag() + "|");
        mLayoutContent.addView(mLayoutType2);
    }


    /**
     * Looks up a view by id below the given parent rather than in the whole activity, because both
     * layouts reuse the same screen ids.
     */
    private View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Sets only width and height in dp and leaves every margin as it is.
     */
    public static void setLayoutMarginDp(View targetView, final float width, final float height) {
        setLayoutMarginDp(targetView, width, height, MARGIN_NONE, MARGIN_NONE, MARGIN_NONE, MARGIN_NONE);
    }

    /**
     * Sets only the four margins in dp and leaves width and height as they are.
     */
    public static void setLayoutMarginDp(View targetView, final float left, final float top,
                                         final float right, final float bottom) {
        setLayoutMarginDp(targetView, MARGIN_NONE, MARGIN_NONE, left, top, right, bottom);
    }

    /**
     * Converts dp to pixels and writes them into the view's RelativeLayout params; MARGIN_NONE
     * keeps the current value. Width and height are written only when positive, so 0 also keeps
     * the old size, while any margin may be set to 0. Views whose params are not
     * RelativeLayout.LayoutParams, and null views, are left alone. Example: (v, 40, 40) makes a 40
     * dp square.
     */
    public static void setLayoutMarginDp(View targetView, final float width, final float height,
                                         final float left, final float top, final float right, final float bottom) {
        if (targetView == null) {
            return;
        }

        if (!(targetView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            LogUtil.debug(LOGD, " layoutparams is not relativelayout.");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();

        layoutParams.leftMargin = (left == MARGIN_NONE) ? layoutParams.leftMargin : AndroidUtil.changeDP2Pixel(left);
        layoutParams.rightMargin = (right == MARGIN_NONE) ? layoutParams.rightMargin : AndroidUtil.changeDP2Pixel(right);
        layoutParams.topMargin = (top == MARGIN_NONE) ? layoutParams.topMargin : AndroidUtil.changeDP2Pixel(top);
        layoutParams.bottomMargin = (bottom == MARGIN_NONE) ? layoutParams.bottomMargin : AndroidUtil.changeDP2Pixel(bottom);

        if (width > 0) {
            layoutParams.width = (width == MARGIN_NONE) ? layoutParams.width : AndroidUtil.changeDP2Pixel(width);
        }

        if (height > 0) {
            layoutParams.height = (height == MARGIN_NONE) ? layoutParams.height : AndroidUtil.changeDP2Pixel(height);
        }

        targetView.setLayoutParams(layoutParams);

    }

    /**
     * Returns the holder stored as the view's tag, or null when the tag is something else. The
     * null case is logged with the resource name, or the raw id when that name is empty.
     */
    private MultiViewScreenItemHolder getMultiViewScreenItemHolder(View item) {
        MultiViewScreenItemHolder holder = null;
        if (item.getTag() instanceof MultiViewScreenItemHolder) {
            holder = (MultiViewScreenItemHolder) item.getTag();
        }

        if (holder == null) {
            String viewId = AndroidUtil.getViewId(mMainActivity, item.getId());
            LogUtil.debug(LOGD, "getMultiViewScreenItemHolder. holder is null. view Id: "
                    + (TextUtils.isEmpty(viewId) ? "" + item.getId() : viewId));
        }

        return holder;
    }

    /**
     * Prepares one screen for a layout type: creates the holder on first use, then sets badge,
     * scramble and key icon drawables and sizes the overlay parts in dp. Three size sets exist:
     * TYPE_1 for all four screens, TYPE_2 screen 1, and TYPE_2 screens 2 to 4.
     */
    private void setMultiViewItemHolder(View view, int index, MultiViewType type) {
        MultiViewScreenItemHolder holder;

        if (view.getTag() == null) {
            holder = createViewScreenItemHolder(view);
        } else {
            holder = getMultiViewScreenItemHolder(view);
        }

        Res.Image image = null;
        // Only screen 1 gets a badge image (m size in TYPE_1, l size in TYPE_2); the others get
        // none, and the badge starts hidden in every case.
        if (index == 0) {
            if (type == MultiViewType.TYPE_1) {
                image = Res.drawable.ic_badge_multiview_m;
            } else {
                image = Res.drawable.ic_badge_multiview_l;
            }
        }

        Res.Image okIcon = Res.drawable.img_key_ok;
        Res.Image moveIcon = Res.drawable.img_key_move;

        // The focus shadow is found by the name v_multiview_type_layout_shadow_screen_N (N = index
        // + 1) in the layout that owns the screen, not inside the screen, so it can sit behind the
        // screen.
        RelativeLayout parent = type == MultiViewType.TYPE_1 ? mLayoutType1 : mLayoutType2;

        Resources resources = mMainActivity.getResources();
        holder.focusShadowBG = findViewById(parent,
                resources.getIdentifier("v_multiview_type_layout_shadow_screen_" + (index + 1), "id", mMainActivity.getPackageName()));

        Res.setBackground(holder.badge, image);
        holder.badge.setVisibility(View.GONE);

        holder.infoShadowBG.setBackgroundResource(R.drawable.bg_multiview_layout_gradient);

        // Default scramble background; checkScramble replaces it with the image for the actual
        // block reason.
        Res.setBackground(holder.scramble, Res.drawable.bg_0227_fin);

        Res.setBackground(holder.okIcon, okIcon);
        Res.setBackground(holder.channelIcon, moveIcon);

        boolean isVod = mMultiViewPlayerCallback.isVOD();

        int progressWidth = 100;
        int timeTextSize = 10;
        float titleHeight = 22.0f;
        int contentTypeTextSize = 20;
        int badgeSize = 40;

        float titleLeftMargin;
        float timeWidth;
        float channelIconGroupLeftMargin;
        float channelIconGroupBottomMargin;
        float channelIconGroupHeight;
        int titleTextSize;
        float channelIconGroupRightMargin;
        float contentTypeLeftMargin;
        float infoShadowHeight;
        float contentTypeWidth;
        float contentTypeHeight;
        float titleWidth;
        float infoGroupHeight;
        float channelIconGroupWidth;
        int lineHeight;

        if (type == MultiViewType.TYPE_1) {
            titleLeftMargin = 69.0f;
            // For VOD the time fields are 1.6 times wider, to fit the longer time strings that
            // setMultiViewVODInfo writes.
            timeWidth = (isVod ? 1.6f : 1.0f) * 28.0f;
            channelIconGroupLeftMargin = 17.7f;
            channelIconGroupBottomMargin = 5.0f;
            channelIconGroupHeight = 38.0f;
            titleTextSize = 16;
            channelIconGroupRightMargin = 0.0f;
            contentTypeLeftMargin = 20.0f;
            infoShadowHeight = 128.0f;
            contentTypeWidth = 37.0f;
            contentTypeHeight = 26.0f;
            titleWidth = 230.5f;
            infoGroupHeight = 51.0f;
            channelIconGroupWidth = 80.5f;
            lineHeight = 16;
        } else if (index == 0) {
            badgeSize = 60;
            timeWidth = (isVod ? 1.6f : 1.0f) * 28.0f;
            channelIconGroupLeftMargin = 290.0f;
            channelIconGroupBottomMargin = 18.0f;
            contentTypeHeight = 31.0f;
            titleTextSize = 20;
            contentTypeWidth = 53.0f;
            contentTypeLeftMargin = 20.0f;
            channelIconGroupRightMargin = 20.0f;
            infoShadowHeight = 149.5f;
            titleWidth = 432.5f;
            channelIconGroupHeight = 88.0f;
            infoGroupHeight = 78.0f;
            contentTypeTextSize = 25;
            titleHeight = 28.0f;
            lineHeight = 16;
            channelIconGroupWidth = 83.5f;
            titleLeftMargin = 82.0f;
        } else {
            contentTypeTextSize = 12;
            titleLeftMargin = 38.5f;
            channelIconGroupBottomMargin = 5.0f;
            channelIconGroupHeight = 22.0f;
            timeTextSize = 9;
            // A width of 0 keeps the content type's previous width, because setLayoutMarginDp
            // ignores sizes that are not positive; the same holds for badgeSize 0 below.
            contentTypeWidth = 0.0f;
            contentTypeLeftMargin = 0.0f;
            channelIconGroupRightMargin = 0.0f;
            contentTypeHeight = 20.0f;
            infoShadowHeight = 50.0f;
            channelIconGroupLeftMargin = 12.0f;
            channelIconGroupWidth = 45.0f;
            titleHeight = 16.0f;
            infoGroupHeight = 40.0f;
            titleWidth = 133.0f;
            titleTextSize = 11;
            timeWidth = 25.5f;
            progressWidth = 40;
            lineHeight = 13;
            badgeSize = 0;
        }

        // The (int) cast applies to the difference before the integer division. TYPE_1: (51 - 26)
        // / 2 = 12; title (51 - (22 + 16)) / 2 = 6; icon group (51 - 38) / 2 = 6. TYPE_2 screen 1:
        // content type (78 - 31) / 2 = 23, then 20 after the -3 below; title (78 - 44) / 2 = 17;
        // icon group (78 - 88) / 2 = -5.
        int contentTypeTopMargin = (int) (infoGroupHeight - contentTypeHeight) / 2;
        float timeHeight = lineHeight;
        int titleTopMargin = (int) (infoGroupHeight - (titleHeight + timeHeight)) / 2;
        int channelIconGroupTopMargin = (int) (infoGroupHeight - channelIconGroupHeight) / 2;
        if (type != MultiViewType.TYPE_1 && index == 0) {
            contentTypeTopMargin -= 3;
        }

        setLayoutMarginDp(holder.badge, badgeSize, badgeSize);

        setLayoutMarginDp(holder.infoGroup, MARGIN_NONE, infoGroupHeight);
        setLayoutMarginDp(holder.infoShadowBG, MARGIN_NONE, infoShadowHeight);
        setLayoutMarginDp(holder.contentType, contentTypeWidth, contentTypeHeight, contentTypeLeftMargin, contentTypeTopMargin, MARGIN_NONE, MARGIN_NONE);
        holder.contentType.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTypeTextSize);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

        // A right margin of 0 is written explicitly so a margin from an earlier layout type cannot
        // remain.
        setLayoutMarginDp(holder.title, titleWidth, titleHeight, titleLeftMargin, titleTopMargin, 0, MARGIN_NONE);


        List<TextView> timeViews = Arrays.asList(holder.time, holder.endTime);
        for (TextView timeView : timeViews) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeTextSize);
            setLayoutMarginDp(timeView, timeWidth, timeHeight);
        }

        // The progress group shares the time text height so bar and times line up.
        setLayoutMarginDp(holder.progressGroup, progressWidth, timeHeight);

        setLayoutMarginDp(holder.channelIconGroup, channelIconGroupWidth, channelIconGroupHeight,
                channelIconGroupLeftMargin, channelIconGroupTopMargin, channelIconGroupRightMargin, channelIconGroupBottomMargin);

        // The params were changed in place on child views, so a layout request is needed for the
        // new sizes to apply.
        view.requestLayout();

        view.setFocusable(true);

    }

    /**
     * Builds a screen's holder from its child views, binds the focus, click and key listeners once
     * and stores the holder as the view's tag. The info overlay and channel icon start hidden; the
     * focus listener shows them.
     */
    private MultiViewScreenItemHolder createViewScreenItemHolder(View view) {

        MultiViewScreenItemHolder holder = new MultiViewScreenItemHolder();

        holder.itemView = view;
        holder.itemViewInfoGroup = (RelativeLayout) findViewById(view, R.id.v_multiview_screen_item_info_group);

        view.setOnFocusChangeListener(mOnFocusChangeListenerScreenItem);
        view.setOnClickListener(mOnClickListenerMultiViewScreenItem);
        view.setOnKeyListener(mOnKeyListenerScreenItem);

        holder.focusedFrame = findViewById(view, R.id.v_multiview_screen_item_frame_focused);

        holder.scramble = (RelativeLayout) findViewById(view, R.id.v_multiview_screen_item_view_scramble);
        holder.scrambleTitle = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_scramble_title);
        holder.scrambleContext = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_scramble_context);
        holder.badge = (ImageView) findViewById(view, R.id.v_multiview_screen_img_content_type);

        holder.contentType = (TextView) findViewById(view, R.id.v_multiview_screen_text_content_type);
        holder.playIcon = (ImageView) findViewById(view, R.id.v_multiview_screen_layout_img_play_icon);
        holder.infoShadowBG = findViewById(view, R.id.v_multiview_screen_bg_gradient);

        holder.infoGroup = (RelativeLayout) findViewById(view, R.id.v_multiview_screen_item_layout_info);

        holder.progressGroup = (RelativeLayout) findViewById(view, R.id.v_multiview_screen_item_layout_progress);
        holder.progressBG = findViewById(view, R.id.v_multiview_screen_item_view_progress_bg);
        holder.progress = (ProgressBar) findViewById(view, R.id.v_multiview_screen_item_progress_time);

        holder.title = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_title);
        holder.time = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_start_time);
        holder.endTime = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_end_time);

        holder.channelIconGroup = (RelativeLayout) findViewById(view, R.id.v_multiview_screen_item_layout_channel_icon);
        holder.okIcon = (ImageView) findViewById(view, R.id.v_multiview_screen_item_icon_ok_channel);
        // Tints the key icons to the same translucent white so every icon drawable looks alike
        // whatever its own colour.
        holder.okIcon.setColorFilter(Color.parseColor("#B3F5F5F5"), PorterDuff.Mode.SRC_IN);

        holder.okText = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_ok_channel);
        holder.channelIcon = (ImageView) findViewById(view, R.id.v_multiview_screen_item_icon_updown_channel);
        holder.channelIcon.setColorFilter(Color.parseColor("#B3F5F5F5"), PorterDuff.Mode.SRC_IN);
        holder.channelText = (TextView) findViewById(view, R.id.v_multiview_screen_item_text_updown_channel);



        view.setTag(holder);




        holder.channelIcon.setVisibility(View.GONE);
        holder.infoShadowBG.setVisibility(View.GONE);
        holder.infoGroup.setVisibility(View.GONE);

        return holder;
    }

    /**
     * Builds the spinner animator (360 degrees per 1800 ms) and the menu animators on translationX
     * between 0 and 960 dp.
     */
    private void initAnimator() {
        float offset = 960.0f;
        int offsetRight = AndroidUtil.changeDP2Pixel(offset);
        int offsetLeft = AndroidUtil.changeDP2Pixel(offset);

        mAnimatorLoading = new CustomAnimator(mImgLoading).rotate(360, 1800, null);



        // showMenu plays ToRight, moving the bar from 0 to 960 dp, and hideMenu plays ToLeft back
        // to 0. With a duration of 0 both moves are instant.
        mAnimatorMenuToRight = ObjectAnimator.ofFloat(mLayoutMenuBar, "translationX", 0, offsetRight);
        mAnimatorMenuToLeft = ObjectAnimator.ofFloat(mLayoutMenuBar, "translationX", offsetLeft, 0);


        mAnimatorMenuToRight.setDuration(0);
        mAnimatorMenuToLeft.setDuration(0);
        mAnimatorMenuToRight.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorMenuToLeft.setInterpolator(new AccelerateDecelerateInterpolator());

    }


    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Cancels every pending UI message and refresh, blocks screen focus and shows the spinner.
     * Clearing and blocking happen even on a repeat call, which then returns without restarting
     * the spinner.
     */
    public void startLoading() {
        mHandler.removeCallbacksAndMessages(null);
        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
        setFocusBlocked(true);
        if (mAnimatorLoading == null) {
            LogUtil.debug(LOGD, "startLoading animator is null");
            return;
        }

        if (mIsLoading) {
            LogUtil.debug(LOGD, "startLoading| already loading. ");
            return;
        }

         LogUtil.debug(LOGD, "startLoading||");

        mIsLoading = true;
        mLayoutLoading.setVisibility(View.VISIBLE);
        // Started on the next animation frame so the loading layout has become visible before
        // rotation begins.
        mLayoutLoading.postOnAnimation(() -> {
            mAnimatorLoading.start(true);
        });

    }

    /**
     * Hides the spinner and unblocks screen focus. Focus is unblocked even when no animator
     * exists.
     */
    public void endLoading() {
        if (mAnimatorLoading == null) {
            LogUtil.debug(LOGD, "endLoading animator is null");
        } else {
            LogUtil.debug(LOGD, "endLoading||");
            mAnimatorLoading.cancel();
            mLayoutLoading.setVisibility(View.GONE);
            mIsLoading = false;
        }

        setFocusBlocked(false);
    }

    /**
     * Starts switching to a layout type: shows loading, caches the slot strings, binds
     * mListCrrentScreen to that layout's screens and resizes them. The layouts themselves stay
     * hidden until ready sets their visibility. A type other than TYPE_1 and TYPE_2 keeps the
     * previous screen list.
     */
    public void setLayout(MultiViewPlayer.MultiViewType type) {
        LogUtil.debug(LOGD, "setLayout|" + type + "|");

        startLoading();
        mIsSetLayout = true;

        mType = type;

        // Caching here means a later getEditResultState compares an edit against the slot values
        // from when this layout was set.
        setMy1(STBAPIManager.getInstance().getMyChannel1());
        setMy2(STBAPIManager.getInstance().getMyChannel2());

        LogUtil.debug(LOGD, "MultiViewPlayerUIControl|mMy1: " + mMy1 + ", mMy2: " + mMy2 + "|");

        // Old screens are deselected before the list is replaced, otherwise a screen of the other
        // layout could keep its selected state.
        for (RelativeLayout screen : mListCrrentScreen) {
            screen.setSelected(false);
        }

        mLayoutMain.setVisibility(View.VISIBLE);

        RelativeLayout layout = null;
        if (mType == MultiViewType.TYPE_1) {
            layout = mLayoutType1;
        } else if (mType == MultiViewType.TYPE_2) {
            layout = mLayoutType2;
        }

        if (layout != null) {
            if (layout.getTag() instanceof ArrayList) {
                mListCrrentScreen = (ArrayList<RelativeLayout>) layout.getTag();
            }
        }

        int count = mListCrrentScreen.size();
        for (int index = 0; index < count; index++) {
            View view = mListCrrentScreen.get(index);
            setMultiViewItemHolder(view, index, mType);
        }



        // The root's tag holds the last focused view; screen 1 is the starting value.
        View v = mListCrrentScreen.get(0);
        mLayoutMain.setTag(v);

        // The global focus listener and the menu are set up once per session, on the first
        // setLayout after construction or resetLayout.
        if (mIsFirst) {
            mIsExited =false;

            if (mLayoutMainContent != null) {
                LogUtil.debug(LOGD, "ready() OnGlobalFocusChangeListener is added.");
                mLayoutMainContent.getViewTreeObserver().addOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
            }

            initMenuList();
        }

        // Done now so block images are in place before ready reveals the layout.
        checkAllScramble();

        setResources(mType);

    }

    /**
     * Clears selection and scramble state on the first four children of both layouts, whichever
     * type is active, and cancels info refresh and hiding. Children without a screen holder tag
     * only lose their selection. Any exception is printed and ignored.
     */
    private void resetFrame() {
        mHandler.removeMessages(MSG_HIDE_SCREEN_INFO);
        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
        LogUtil.debug(LOGD, "resetFrame|count: " + 4 + "|");
        try {
            for (int i = 0; i < 4; i++) {

                View item1 = mLayoutType1.getChildAt(i);
                View item2 = mLayoutType2.getChildAt(i);

                item1.setSelected(false);
                item2.setSelected(false);

                MultiViewScreenItemHolder holder1 = null;
                MultiViewScreenItemHolder holder2 = null;

                if (item1.getTag() instanceof MultiViewScreenItemHolder) {
                    holder1 = (MultiViewScreenItemHolder) item1.getTag();
                }

                if (item2.getTag() instanceof MultiViewScreenItemHolder) {
                    holder2 = (MultiViewScreenItemHolder) item2.getTag();
                }

                if (holder1 != null) {
                    holder1.scrambleType = eSCRAMBLE_TYPE.NONE;

                    holder1.scramble.setBackground(null);
                }

                if (holder2 != null) {
                    holder2.scrambleType = eSCRAMBLE_TYPE.NONE;

                    holder2.scramble.setBackground(null);
                }


            }

            if (AndroidUtil.isListEmpty(mListCrrentScreen)) {
                return;
            }

            for (RelativeLayout v : mListCrrentScreen) {
                 v.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit path. It marks the session as ended so the next setLayout acts as the first again,
     * cancels pending work, restores the saved HDMI audio mode and hides the menu and loading. It
     * then asks the activity to drop the multi-view fragments, frees drawables, hides tooltips and
     * clears region codes.
     */
    public void resetLayout() {
        LogUtil.debug(LOGD, "resetLayout||");
        mIsExited = true;
        mIsFirst = true;
        mIsMoveGroup = true;

        mHandler.removeCallbacksAndMessages(null);
        mHandlerUpdateInfo.removeCallbacksAndMessages(null);

        // Only restores when ready stored a mode; resetting to -1 keeps a second resetLayout from
        // restoring again.
        if (mPrevAudioType != -1) {
            STBAPIManager.getInstance().setHDMIAudioMode(mPrevAudioType);
            mPrevAudioType = -1;
        }

        resetFrame();

        endLoading();
        hideMenu(true);

        setFocusBlocked(true);
        mLayoutMain.clearFocus();

        // The activity removes any of these multi-view edit, option and confirm fragments still
        // open, so none outlive the player.
        CommandBundle commandBundle = new CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
        ArrayList<eFragmentType> list = new ArrayList<>();
        list.add(eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT);
        list.add(eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
        list.add(eFragmentType.POPUP_MULTIVIEW_EDIT_CANCEL);
        list.add(eFragmentType.POPUP_MULTIVIEW_CHANNEL_EDIT_ERROR);
        list.add(eFragmentType.POPUP_LIVE_CONFIRM);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", list);

        mMainActivity.processBundle(commandBundle);


        clearResources();

        mTextTooltipSideMenu.setVisibility(View.GONE);
        mTextTooltipVoiceSearch.setVisibility(View.GONE);

        RegionCodeUtil.clear();
    }

    /**
     * Called when the player has started a group, with the index of the screen to focus. Order:
     * mark ready, cancel pending work, sync the menu selection, reset frames, reveal the layout
     * for mType, update region codes and scrambles, focus the screen, end loading, then the
     * first-time audio mode and tooltip steps.
     */
    public void ready(boolean result, int curFocusIndex) {

        mIsReady = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandlerUpdateInfo.removeCallbacksAndMessages(null);

        LogUtil.debug(LOGD, "ready|" + result + ", index: " + curFocusIndex + ", playType: "
                + STBGlobal.getInstance().getCurrentPlayerType()
                + ", isVOD: " + (mMultiViewPlayerCallback != null ? mMultiViewPlayerCallback.isVOD() : "null")
                + ", PIP state: " + mPIPPlayerControl.getCurrentState()
                + ", PIPManager isPlaying: " + PIPManager.getInstance().isPlaying() + "|");


        // Leaves mIsMoveGroup true after ready; hideMenu is what clears it.
        if (!mIsMoveGroup) {
            mIsMoveGroup = true;
        }

        int index = computeSideMenuPosition(getSelectedGroupIndex());

        mAdpaterMenu.setSelectedPosition(index);
        // hideMenu(true) redraws the menu at once; when the menu is closed the redraw is done here
        // instead.
        if (mIsShowMenu) {
            hideMenu(true);
        } else {
            notifyMenuAdapterDataSetChanged();
        }

        resetFrame();

        if (mType == MultiViewPlayer.MultiViewType.TYPE_1) {
            mLayoutType1.setVisibility(View.VISIBLE);
            mLayoutType2.setVisibility(View.GONE);
        } else if (mType == MultiViewPlayer.MultiViewType.TYPE_2) {
            mLayoutType1.setVisibility(View.GONE);
            mLayoutType2.setVisibility(View.VISIBLE);
        }

        // Region codes are updated first because checkScramble asks RegionCodeUtil whether a
        // channel is region restricted.
        RegionCodeUtil.updateChannelRegionCode();

        checkAllScramble();

        // curFocusIndex must be a valid index into the current screen list.
        RelativeLayout layout = mListCrrentScreen.get(curFocusIndex);

        // requestFocus on a view that already has focus fires no focus change, so the listener is
        // called directly to redraw info and route audio for the new group.
        if (layout.hasFocus()) {
            mOnFocusChangeListenerScreenItem.onFocusChange(layout, true);
        } else {
            layout.setSelected(true);
        }

        if (mMultiViewPlayerCallback != null && mMultiViewPlayerCallback.isVOD()) {
            mIsForceSetPlay = true;
        }

        setFocus(layout);

        // Cleared on a later main-thread pass so a settings request queued behind ready still sees
        // the layout as busy.
        mHandler.post(() -> {
            mIsSetLayout = false;
        });

        endLoading();


        // On the first ready the current HDMI audio mode is saved and mode 1 is set; resetLayout
        // restores the saved mode.
        if (mIsFirst) {
            mIsFirst = false;

            mPrevAudioType = STBAPIManager.getInstance().getHDMIAudioMode();
            STBAPIManager.getInstance().setHDMIAudioMode(1);
            LogUtil.debug(LOGD, "prev audio type: " + mPrevAudioType);
        }




        // Tooltip sequence kept under TOOLTIP_CONTEXT: state 0 shows the side menu tip and stores
        // 1, state 1 shows the voice search tip and stores 2, and any other state shows none. So
        // the first session shows one tip, the second the other, and later sessions neither, each
        // for five seconds.
        int state = STBAPIManager.getInstance().getTooltip(TOOLTIP_CONTEXT);

        if (state == 0) {
            mTextTooltipSideMenu.setVisibility(View.VISIBLE);
            STBAPIManager.getInstance().setTooltip(TOOLTIP_CONTEXT, 1);
            mHandler.postDelayed(() -> {
                mTextTooltipSideMenu.setVisibility(View.GONE);
            }, TOOLTIP_DEFAULT_SHOW_TIME);

        } else if (state == 1) {
            mTextTooltipVoiceSearch.setVisibility(View.VISIBLE);
            STBAPIManager.getInstance().setTooltip(TOOLTIP_CONTEXT, 2);
            mHandler.postDelayed(() -> {
                mTextTooltipVoiceSearch.setVisibility(View.GONE);
            }, TOOLTIP_DEFAULT_SHOW_TIME);
        } else {
            mTextTooltipSideMenu.setVisibility(View.GONE);
            mTextTooltipVoiceSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes block state and images for every screen of the current layout. Screen 1 in VOD
     * mode never has a block state.
     */
    private void checkAllScramble() {

        int count = mListCrrentScreen.size();
        for (int index = 0; index < count; index++) {
            if (index == 0 && mMultiViewPlayerCallback.isVOD()) {
                MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(mListCrrentScreen.get(index));
                if (holder != null) {
                    holder.scrambleType = eSCRAMBLE_TYPE.NONE;
                }
            } else {
                int svcId = mMultiViewPlayerCallback.getServiceID(index);
                checkScramble(index, getInfo(svcId), true, svcId);
            }
        }
    }

    /**
     * Computes screen index's block reason into its holder and, when isInit is true, sets the
     * matching image and visibility. With channel info, ScrambleUtil decides. Without it, the
     * screen is REGION_RESTRICTION if the service is a terrestrial channel not supported in this
     * region, and NONE otherwise. moveChannel passes false so a preview updates the state but
     * keeps the image.
     */
    private void checkScramble(int index, Pair<AVDvbService, AVProgram> info, boolean isInit, int svcId) {
        int count = mListCrrentScreen.size();
        if (index < 0 || index >= count) {
            LogUtil.debug(LOGD, "checkScramble| index error. " + index + ", screenListSize: " + count);
            return;
        }

        RelativeLayout item = mListCrrentScreen.get(index);
        MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(item);
        if (holder == null) {
            LogUtil.debug(LOGD, "checkScramble| holder is null.");
            return;
        }

        if (index == 0 && mMultiViewPlayerCallback.isVOD()) {
            holder.scrambleType = eSCRAMBLE_TYPE.NONE;
            return;
        }

        if (info != null && info.first != null) {
            int svcID = info.first.getSid();
            AVProgram program = info.second;

            // Play permission is not part of this check; the two later arguments are fixed for
            // every multi-view screen.
            boolean checkPlayPermission = false;

            holder.scrambleType = ScrambleUtil.checkLiveScramble(svcID, program, checkPlayPermission, true, false);

            LogUtil.debug(LOGD, "checkScramble| svcId:" + svcID
                    + ", program: " + (program != null ? (program.getName() + ", " + program.getRating()) : "null")
                    + ", type: " + holder.scrambleType);
        } else {
            boolean isTerastrialChannel = RegionCodeUtil.isTerastrialChannel(svcId) && !RegionCodeUtil.isSupportRegionChannel(svcId);
            if (isTerastrialChannel) {
                holder.scrambleType = eSCRAMBLE_TYPE.REGION_RESTRICTION;
            } else {
                holder.scrambleType = eSCRAMBLE_TYPE.NONE;
            }
            LogUtil.debug(LOGD, "checkScramble| info is null. isTerastrialChannel: " + isTerastrialChannel + ", " + holder.scrambleType);
        }

        boolean isScrambleNone = holder.scrambleType == eSCRAMBLE_TYPE.NONE;

        // INVISIBLE rather than GONE keeps the scramble layout's space, so the screen's other
        // children do not shift.
        int visibilityScramble = isScrambleNone ? View.INVISIBLE : View.VISIBLE;

        Res.Image image = null;
        boolean isSize = true;

        String size = "";

        if (!isScrambleNone) {
            // Size suffix: TYPE_1 uses "_m"; TYPE_2 uses "_l" for screen 1 and "_s" for the
            // others.
            size = getSize(mType, index);

            switch (holder.scrambleType) {
                case DELETE:
                    image = Res.drawable.img_multiview_block_;
                    break;

                case ADULT:
                    image = Res.drawable.img_multiview_protect_;
                    break;

                case RATING_BLOCK:
                case RATING:
                    image = Res.drawable.img_multiview_age_;
                    break;

                case LICENSE:
                case LICENSE_PREVIEW:
                    image = Res.drawable.img_multiview_paid_;
                    break;

                case UHD:
                    image = Res.drawable.img_multiview_uhd_;
                    break;

                case AUDIO:
                    image = Res.drawable.img_channel_default_audio_541;
                    break;
                case REGION_RESTRICTION:
                    switch (size) {
                        case "_l":
                            image =  Res.drawable.img_multiview_region_l;
                            break;
                        case "_m":
                            image =  Res.drawable.img_multiview_region_m;
                            break;
                        case "_s":
                            image =  Res.drawable.img_multiview_region_s;
                            break;
                        default:
                            break;
                    }
                    // region images already carry their size
                    isSize = false;
                    break;

                default:
                    break;
            }

            // Images other than region ones get the size suffix through setSize.
            if (image != null && isSize) {
                image.setSize(size);
            }
        }

        if (isInit) {
            Drawable drawable = Res.getDrawable(mMainActivity, image);

            holder.scramble.setBackground(drawable);
            holder.scramble.setVisibility(View.VISIBLE);
            holder.scramble.setVisibility(visibilityScramble);

        }


    }

    /**
     * Returns the image size suffix for a screen: "_m" for every TYPE_1 screen, "_l" for TYPE_2
     * screen 1 and "_s" for the other TYPE_2 screens.
     */
    private String getSize(MultiViewType type, int index) {
        return type == MultiViewType.TYPE_1 ? "_m" : index == 0 ? "_l" : "_s";
    }

    public boolean isShowMenu() {
        return mIsShowMenu;
    }

    private void showMenu() {
        showMenu(false);
    }

    /**
     * Opens the side menu once: cancels a running hide move, lets focus enter the menu bar and
     * plays the show move. The side menu tooltip is hidden because the menu it points to is now
     * open.
     */
    private void showMenu(boolean showImmediate) {
        LogUtil.debug(LOGD, "showMenu|" + showImmediate + "|");

        if (mIsShowMenu) {
            return;
        }


        mIsShowMenu = true;

        if (mAnimatorMenuToLeft.isRunning()) {
            mAnimatorMenuToLeft.cancel();
        }

        if (showImmediate) {
            mAnimatorMenuToRight.setDuration(0);
        } else {
            mAnimatorMenuToRight.setDuration(0);
        }

        mLayoutMenuBar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mAnimatorMenuToRight.start();



        if (mTextTooltipSideMenu.getVisibility() == View.VISIBLE) {
            mTextTooltipSideMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the menu if it is open and puts focus back on the selected screen, or on screen 1
     * when none is selected.
     */
    private void hideMenuWithScreenFocus() {
        LogUtil.debug(LOGD, "hideMenuWithScreenFocus called.");
        if (isShowMenu()) {
            hideMenu();
        }
        if (!AndroidUtil.isListEmpty(mListCrrentScreen)) {
            for (RelativeLayout v : mListCrrentScreen) {
                if (v.isSelected()) {
                    setFocus(v);
                    return;
                }
            }
            setFocus(mListCrrentScreen.get(0));
        }
    }

    private void hideMenu() {
        hideMenu(false);
    }

    /**
     * Closes the menu once: cancels a running show move, plays the hide move and blocks focus
     * inside the menu bar so the D-pad cannot re-enter it. The menu is redrawn at once for
     * hideImmediate, otherwise on the next pass.
     */
    private void hideMenu(boolean hideImmediate) {

        LogUtil.debug(LOGD, "hideMenu. " + hideImmediate + ", mIsShowMenu: " + mIsShowMenu);
        if (!mIsShowMenu) {
            return;
        }


        mIsShowMenu = false;

        if (mAnimatorMenuToRight.isRunning()) {
            mAnimatorMenuToRight.cancel();
        }

        if (hideImmediate) {
            mAnimatorMenuToLeft.setDuration(0);
        } else {
            mAnimatorMenuToLeft.setDuration(0);
        }
        mAnimatorMenuToLeft.start();

        if(mIsMoveGroup) {
            mIsMoveGroup = false;
        }

        mLayoutMenuBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Runnable runnable = () -> {
            notifyMenuAdapterDataSetChanged();

            LogUtil.debug(LOGD, "hideMenu. runnable notify Data.");
        };

        if (hideImmediate) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }

    }


    /**
     * Opens the settings screen on its multi-view page with mResultBundleConsumer attached, so
     * edits made there come back to this class. Ignored while a layout is being set or loading.
     */
    private void showMultiViewSetting() {
        if (mIsSetLayout) {
            LogUtil.debug(LOGD, "onClick|mIsSetLayout");
            return;
        }

        if (mIsLoading) {
            LogUtil.debug(LOGD, "onClick|isLoading");
            return;
        }

        LogUtil.debug(LOGD, "onClick|POPUP_MULTIVIEW_OPTION_MENU");

        TransitionBundle bundle = new TransitionBundle(eFragmentType.SETTING);
        bundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.MOVE_MULTIVIEW_SETTING.getStr());
        bundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", mResultBundleConsumer);
        mMainActivity.processBundle(bundle);


        setFocusBlocked(false);
    }

    /**
     * True when every bit of id is set in value. Example: contains(10, 8) is true and contains(10,
     * 4) is false.
     */
    private static boolean contains(int value, int id) {
        boolean result;
        result = (value & id) == id;
        return result;
    }

    // my multiview 1 is type flag 2, my multiview 2 is type flag 4
    public int getTypeToPosition(int groupIndex) {
        // Bit 2 is tested first, so a type carrying both bits maps to slot 0. Example: 10 (2 | 8)
        // gives 0, 12 (4 | 8) gives 1 and 16 gives -1.
        if (contains(groupIndex, 2)) {
            groupIndex = 0;
        } else if (contains(groupIndex, 4)) {
            groupIndex = 1;
        } else {
            groupIndex = -1;
        }
        return groupIndex;
    }

    /**
     * Inverse of getTypeToPosition for the two slots: 0 gives 2, 1 gives 4, anything else gives
     * -1.
     */
    public static int getPositionToType(int pos) {

        int groupIdex = 0;
        if (pos == 0) {
            groupIdex = 2;
        } else if (pos == 1) {
            groupIdex = 4;
        } else {
            groupIdex = -1;
        }

        return groupIdex;
    }

    /**
     * True only when a channel group, not a my-group, is playing and its index equals index.
     */
    public static boolean isSelecteGroup( int index) {
        boolean isMyGroup = mMultiViewPlayerCallback.isMyGroup();
        int selectedGroupIndex = mMultiViewPlayerCallback.getSelectedGroupIndex();
        if(!isMyGroup && (index == selectedGroupIndex)) {
            return true;
        }
        return false;
    }

    /**
     * True when a my-group is playing and groupIndex carries the flag for that slot. Example: flag
     * 4 while slot 1 plays gives true; flag 2 at the same time gives false.
     */
    public static boolean isSelectedMyGroup(int groupIndex) {
        boolean isMyGroup = mMultiViewPlayerCallback.isMyGroup();
        int selectedGroupIndex = mMultiViewPlayerCallback.getSelectedGroupIndex();

        boolean isMy1Group = contains(groupIndex, 2) && selectedGroupIndex == 0;
        boolean isMy2Group = contains(groupIndex, 4) && selectedGroupIndex == 1;

        boolean result = isMyGroup && (isMy1Group || isMy2Group);
        LogUtil.info(LOGD, "isSelectedMyGroup. type: " + groupIndex + " isMyGroup: " + isMyGroup + ", groupIndex: " + selectedGroupIndex + ", isOK: " + result
                + ", containsMy1: " + contains(groupIndex, 2)
                + ", containsMy2: " + contains(groupIndex, 4));
        return result;
    }


    public static boolean isMygroup() {
        return (mMultiViewPlayerCallback != null) ? mMultiViewPlayerCallback.isMyGroup() : false;
    }

    public static int getSelectedGroupIndex() {
        return (mMultiViewPlayerCallback == null) ? -1 : mMultiViewPlayerCallback.getSelectedGroupIndex();
    }

    /**
     * Returns the player's list of all multi-view cells. When that list is empty the player is
     * asked to request it; on a result of 0 the list is read again, otherwise the empty list is
     * returned. Without a callback a new empty list is returned.
     */
    public static ArrayList<MultiViewLogicalCell> requestMultiViewChannelList() {


        if (mMultiViewPlayerCallback == null) {
            return new ArrayList<>();
        }

        ArrayList<MultiViewLogicalCell> list =  mMultiViewPlayerCallback.getAllChannelInfoList();
        if(AndroidUtil.isListEmpty(list)) {

            int result = mMultiViewPlayerCallback.requestMultiViewChannelList();
            if(result == 0) {
                return mMultiViewPlayerCallback.getAllChannelInfoList();
            }
        } else {
            return list;
        }

        return list;
    }

    /**
     * Reacts to a program change on serviceId. Each live screen showing that service whose state
     * is NONE gets its block state rechecked. If that screen is selected, its time fields and info
     * are redrawn, and its audio is muted when it is now blocked. Screen 1 in VOD mode is skipped.
     */
    public void onProgramChange(int serviceId) {

        LogUtil.debug(LOGD, "onProgramChange|serviceId: " + serviceId + ", mLastIndex: " + mLastIndex + "|");

        if (AndroidUtil.isListEmpty(mListCrrentScreen)) {
            LogUtil.debug(LOGD, "onProgramChange|cur screen list is empty");
            return;
        }

        int count = mListCrrentScreen.size();
        for (int index = 0; index < count; index++) {
            if (index == 0 && mMultiViewPlayerCallback.isVOD()) {
                continue;
            }

            Pair<AVDvbService, AVProgram> info = getInfo(mMultiViewPlayerCallback.getServiceID(index));
            if (info == null || info.first == null) {
                LogUtil.debug(LOGD, "onProgramChange|index: " + index + ", info or channel info is null|");
                continue;
            }

            RelativeLayout item = mListCrrentScreen.get(index);
            MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(item);

            if (holder == null) {
                LogUtil.debug(LOGD, "onProgramChange|index: " + index + ", holder is null.");
                return;
            }

            LogUtil.debug(LOGD, "onProgramChange|index: " + index
                    + ", holder is selected: " + holder.itemView.isSelected()
                    + ", scramble: " + holder.scrambleType
                    + ", title: " + (holder.title != null ? holder.title.getText() : "") + "|");

            if (info.first.getSid() == serviceId) {

                // Only screens that were playable are rechecked, so an existing block image is not
                // redrawn on every program change.
                if (holder.scrambleType != eSCRAMBLE_TYPE.NONE) {
                    LogUtil.debug(LOGD, "onProgramChange|already scramble. index: " + index + ", scramble: " + holder.scrambleType + "|");
                    continue;
                }

                checkScramble(index, info, true, serviceId);

                LogUtil.debug(LOGD, "onProgramChange|checkScramble|index: " + index + ", scramble: " + holder.scrambleType + "|");


                if (holder.itemView.isSelected()) {
                    // The time and progress fields are shown only when a current program is known.
                    int visibility = info.second == null ? View.INVISIBLE : View.VISIBLE;
                    List<View> infoList = Arrays.asList(holder.time, holder.progressGroup, holder.endTime);
                    int count2 = infoList.size();
                    for (int i = 0; i < count2; i++) {
                        View view = infoList.get(i);
                        view.setVisibility(visibility);
                    }

                    setMultiViewLIVEInfo(holder, info);

                    if ( (holder.scrambleType != eSCRAMBLE_TYPE.NONE)) {
                        LogUtil.debug(LOGD, "onProgramChange|index: " + index + ", changeAudio.|");
                        mMultiViewPlayerCallback.changeAudio(-1);
                    }

                }
            }
        }
    }

    /**
     * Finds the channel for a service id across all channel lists and pairs it with its current
     * program. The program is the first entry of the first program block when the list is ready;
     * otherwise it is null. A null result means the channel is unknown; a null second value means
     * no program.
     */
    private Pair<AVDvbService, AVProgram> getInfo(int serviceId) {
        TVSManager manager = TVSManager.getInstance();
        AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(serviceId);

        if (channelInfo == null) {
            LogUtil.debug(LOGD, "getInfo. svcId: " + serviceId + " channelInfo is null");
            return null;
        }
        LogUtil.debug(LOGD, "getInfo. svcId: " + serviceId);

        AVProgram program = null;

        AVProgramList list = manager.getCurrentProgram(channelInfo.getSid());
        if (list != null) {
            boolean isReady = list.isReady();
            if (isReady) {
                ArrayList<AVPrograms> programInfoList = list.getAVProgramsList();
                if (!AndroidUtil.isListEmpty(programInfoList)) {
                    ArrayList<AVProgram> listProgram = programInfoList.get(0).getAVProgramList();
                    if (!AndroidUtil.isListEmpty(listProgram)) {
                        program = listProgram.get(0);
                        LogUtil.debug(LOGD, "getInfo. svcId: " + serviceId + ", programInfo : " + program.getName());
                    }
                }
            } else {
                LogUtil.debug(LOGD, "getInfo. svcId: " + serviceId + "channelInfo error: " + isReady);
            }
        }

        return Pair.create(channelInfo, program);
    }

    /**
     * Fills a screen's info: channel number, title, start and end time and progress, then
     * schedules a repeat in one second with the same pair. Title choice: no channel or region
     * restriction gives a fixed text; no program gives the "no program" string; DELETE and ADULT
     * give their own strings. Only the remaining case shows times and progress.
     */
    private void setMultiViewLIVEInfo(MultiViewScreenItemHolder holder, Pair<AVDvbService, AVProgram> info) {

        if (!mIsReady || holder == null) {
            LogUtil.debug(LOGD, "setMultiViewLIVEInfo| not ready or holder (" + holder + ") is null.");
            return;
        }


        String ch = "";
        String titleText = "";
        String startTimeText = "";
        String endTimeText = "";
        int visibilityProgress = View.INVISIBLE;

        boolean isVODChannel = false;

        if (info == null || info.first == null || holder.scrambleType == eSCRAMBLE_TYPE.REGION_RESTRICTION) {
            LogUtil.debug(LOGD, "setMultiViewLIVEInfo| info is null.");
            titleText = "채널 정보가 없습니다.";

        } else {
            ch = VodChannelUtil.INSTANCE.getChanNum(isVODChannel, info.first.getCh(), -1);
            AVProgram programInfo = info.second;

            if (programInfo == null) {
                LogUtil.debug(LOGD, "setMultiViewLIVEInfo. info.second is null. isVODChannel: " + isVODChannel);
                titleText = mMainActivity.getResources().getString(R.string.live_tv_schedule_no_program);

            } else {
                LogUtil.debug(LOGD, "setMultiViewLIVEInfo. info.first: " + info.first + ", info.secound: " + programInfo);
                if (holder.scrambleType == eSCRAMBLE_TYPE.DELETE) {
                    titleText = mMainActivity.getResources().getString(R.string.live_deleted_channel);
                } else if (holder.scrambleType == eSCRAMBLE_TYPE.ADULT) {
                    titleText = mMainActivity.getResources().getString(R.string.live_protection_program);
                } else {
                    titleText = programInfo.getName();

                    Date startDate = programInfo.getStartDate();
                    Date endDate = programInfo.getEndDate();
                    // Times are formatted as 24-hour hours and minutes, for example 21:05.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.KOREA);
                    startTimeText = "" + dateFormat.format(startDate);
                    endTimeText = "" + dateFormat.format(endDate);


                    AndroidUtil.setProgress(holder.progress, startDate, endDate);
                    visibilityProgress = View.VISIBLE;

                    // Records globally that the focused screen is live and which channel it shows.
                    STBGlobal.getInstance().setMutiViewIsVODFocus(false);
                    STBGlobal.getInstance().setSendRCUChannelInfo(info.first);

                    LogUtil.debug(LOGD, "setMultiViewLIVEInfo. " + ch
                            + ", " + titleText
                            + ", curTIme: " + startTimeText + "(" + startDate.getTime() + ")"
                            + ", realCurTime: " + System.currentTimeMillis());

                }

            }
        }

        LogUtil.debug(LOGD, "setMultiViewLIVEInfo. title: " + titleText + "holderTitle: " + holder.title.getText());

        if (titleText != holder.title.getText()) {
            holder.title.setText(titleText);
        }
        holder.title.post(()-> {
            holder.title.setSelected(true);
        });
        holder.contentType.setText(ch);
        holder.time.setText(startTimeText);
        holder.endTime.setText(endTimeText);

        holder.progressGroup.setVisibility(visibilityProgress);

        Pair dataPair = Pair.create(holder, info);

        // Removing first keeps exactly one refresh pending, whichever screen asked last.
        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
        mHandlerUpdateInfo.sendMessageDelayed(mHandlerUpdateInfo.obtainMessage(MSG_UPDATE_LIVE, dataPair), 1000);
    }

    /**
     * Reads the current position and duration from the player on every call, so each refresh shows
     * fresh numbers.
     */
    private void setMultiViewVODInfo(MultiViewScreenItemHolder holder) {
        setMultiViewVODInfo(holder, mMultiViewPlayerCallback.getCurrentPosition(), mMultiViewPlayerCallback.getDuration());
    }

    /**
     * Draws VOD title, position, duration and progress, then schedules the next refresh. Example:
     * position 30000 ms of 120000 ms gives 25 percent and times for 30 s and 120 s. While the
     * position is still 0 the next refresh comes after 100 ms instead of 1000 ms, so the display
     * catches the start quickly. Texts and progress are written only when they change.
     */
    private void setMultiViewVODInfo(MultiViewScreenItemHolder holder, int curPos, int totalPos) {
        if (!mIsReady) {
            LogUtil.debug(LOGD, "setMultiViewVODInfo| not ready");
            return;
        }

        if (holder == null) {
            LogUtil.debug(LOGD, "setMultiViewVODInfo| holder is null.");
            return;
        }

        VODContentInfo vodInfo = mMultiViewPlayerCallback.getVODContentInfo();
        String title = vodInfo != null && vodInfo.synopsis != null ? "" + vodInfo.synopsis.title : "";

        int percent = (int) (((float) curPos / (float) totalPos) * 100);

        String curTimeText = "" + AndroidUtil.secToTimeStringFormat(curPos / 1000);
        String endTimeText = "" + AndroidUtil.secToTimeStringFormat(totalPos/ 1000);


        LogUtil.debug(LOGD, "setMultiViewVODInfo|" + holder.scrambleType
                + ", curTime: " + curTimeText
                + ", endTime: " + endTimeText
                + ", percent: " + percent
                + ", cur/end: " + percent + "|");

        if (!title.equalsIgnoreCase("" + holder.title.getText())) {
            holder.title.setText(title);
        }

        if (!curTimeText.equalsIgnoreCase("" + holder.time.getText())) {
            holder.time.setText(curTimeText);
        }

        if (!endTimeText.equalsIgnoreCase("" + holder.endTime.getText())) {
            holder.endTime.setText(endTimeText);
        }

        holder.contentType.setText(R.string.v_multiview_vod_type);

        if (holder.progressGroup.getVisibility() != View.VISIBLE) {
            holder.progressGroup.setVisibility(View.VISIBLE);
        }

        if (holder.progress.getProgress() != percent) {
            holder.progress.setProgress(percent);
        }

        // 100 ms while playback has not moved off 0, otherwise one second.
        int time = curPos == 0 ? 100 : 1000;
        STBGlobal.getInstance().setMutiViewIsVODFocus(true);
        Pair dataPair = Pair.create(holder, null);

        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
        mHandlerUpdateInfo.sendMessageDelayed(mHandlerUpdateInfo.obtainMessage(MSG_UPDATE_VOD, dataPair), time);
    }

    /**
     * Key under which the tooltip state for this player is stored.
     */
    private static final String TOOLTIP_CONTEXT = "MULTIVIEW";


    /**
     * Shows the OK key hint only when the channel is known and not region restricted, since OK has
     * nothing to play otherwise.
     */
    private void checkMainScreenInfoUI(MultiViewScreenItemHolder holder, Pair<AVDvbService, AVProgram> info) {
        boolean isSuccessChangeChannel = true;

        isSuccessChangeChannel = info != null
                && info.first != null
                && holder.scrambleType != eSCRAMBLE_TYPE.REGION_RESTRICTION;

        int visibility = isSuccessChangeChannel ? View.VISIBLE : View.INVISIBLE;

        holder.okIcon.setVisibility(visibility);
        holder.okText.setVisibility(visibility);

    }

    /**
     * Shows the focus frame and info overlay, then schedules them to hide after five seconds,
     * replacing an earlier scheduled hide.
     */
    private void showScreenInfo(MultiViewScreenItemHolder holder) {
        if (holder == null) {
            LogUtil.debug(LOGD, "showScreenInfo| holder is null.");
            return;
        }

        LogUtil.debug(LOGD, "showScreenInfo");

        holder.focusedFrame.setVisibility(View.VISIBLE);

        holder.infoShadowBG.setVisibility(View.VISIBLE);
        holder.infoGroup.setVisibility(View.VISIBLE);

        mHandler.removeMessages(MSG_HIDE_SCREEN_INFO);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_SCREEN_INFO, holder), TOOLTIP_DEFAULT_SHOW_TIME);
    }

    /**
     * Hides the info overlay and stops the refresh loop, since nothing visible needs updating.
     */
    private void hideScreenInfo(MultiViewScreenItemHolder holder) {
        if (holder == null) {
            LogUtil.debug(LOGD, "hideScreenInfo. holder is null");
            return;
        }

        LogUtil.debug(LOGD, "hideScreenInfo|");

        holder.infoShadowBG.setVisibility(View.GONE);
        holder.infoGroup.setVisibility(View.GONE);

        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
    }

    /**
     * Runs after changeVideo has switched screen 1 to the previewed channel. It recomputes the
     * block state with images, redraws info and the OK hint, routes audio to screen 1 or mutes it,
     * and then clears mMoveChannel.
     */
    private void movedChannel() {

        if (mMoveChannel == null) {
            LogUtil.debug(LOGD, "movedChannel|channel info is null");
            return;
        }

        if (AndroidUtil.isListEmpty(mListCrrentScreen)) {
            LogUtil.debug(LOGD, "movedChannel|cur screen list is empty");
            return;
        }

        LogUtil.debug(LOGD, "movedChannel|1-1#");


        View item = mListCrrentScreen.get(0);
        MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(item);

        final int svcId = mMoveChannel.getSid();
        Pair<AVDvbService, AVProgram> info = getInfo(svcId);

        checkScramble(0, info, true, svcId);
        setMultiViewLIVEInfo(holder, info);

        checkMainScreenInfoUI(holder, info);


        if (holder == null) {
            LogUtil.debug(LOGD, "movedChannel|holder is null.");
            return;
        }

        if (holder.scrambleType == eSCRAMBLE_TYPE.NONE) {
            mMultiViewPlayerCallback.changeAudio(0);
        } else {
            mMultiViewPlayerCallback.changeAudio(-1);
        }

        LogUtil.debug(LOGD, "movedChannel|1-2#");

        mMoveChannel = null;
    }

    /**
     * One preview step for channel up (1) or down (-1) on screen 1. It picks the next channel
     * after the current preview (or after the playing service) and shows its info and block state,
     * but leaves video untouched. isInit is false, so the old block image stays until the real
     * switch.
     */
    private void moveChannel(int updown) {

        LogUtil.debug(LOGD, "moveChannel|1-1#");
        AVDvbService channelInfo = getNextChannel(updown, mMoveChannel);
        if (channelInfo == null) {
            return;
        }


        if (AndroidUtil.isListEmpty(mListCrrentScreen)) {
            LogUtil.debug(LOGD, "movedChannel|cur screen list is empty");
            return;
        }

        mMoveChannel = channelInfo;

        RelativeLayout item = mListCrrentScreen.get(0);
        MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(item);


        final int svcId = mMoveChannel.getSid();
        Pair<AVDvbService, AVProgram> info = getInfo(mMoveChannel.getSid());

        checkScramble(0, info, false, svcId);
        setMultiViewLIVEInfo(holder, info);

        showScreenInfo(holder);

        checkMainScreenInfoUI(holder, info);
    }

    /**
     * Switches screen 1's video to the previewed channel. Returns false when nothing is previewed
     * or the preview equals the playing service, in which case movedChannel is skipped.
     */
    private boolean changeVideo() {
        LogUtil.debug(LOGD, "changeVideo|1-1#" + mMoveChannel + "|");
        if(mMoveChannel == null) {
            LogUtil.debug(LOGD, "changeVideo|1-2#false|");
            return false;
        }

        int svcId = mMoveChannel.getSid();
        int playSvcId = mMultiViewPlayerCallback.getServiceID(0);

        if(playSvcId == svcId) {
            LogUtil.debug(LOGD, "changeVideo|1-2#false|");
            return false;
        }
        mMultiViewPlayerCallback.changeVideo(svcId);

        LogUtil.debug(LOGD, "changeVideo|1-2#true|");
        return true;
    }

    /**
     * Finds the channel closest to svcID's number in the main list, going up or down with
     * wrap-around. Example with numbers 5, 9, 11 and current 10: up gives 11 and down gives 9;
     * with current 12, up wraps to 5; with current 3, down wraps to 11. The down scan stops at the
     * first number not below the current one.
     */
    private AVDvbService findNearestAvailableChannel(int updown, int svcID) {

        AVDvbService nearestChannelInfo = null;

        TVSManager tvsmanager = TVSManager.getInstance();
        ArrayList<AVDvbService> channelList = tvsmanager.getChannelInfoList();

        boolean isNonEmptyChannelList = !AndroidUtil.isListEmpty(channelList);

        if(!isNonEmptyChannelList) {
            LogUtil.debug(LOGD, "findNearestAvailableChannel|channelList is null or empty. " + channelList+ "|");
            return nearestChannelInfo;
        }

        AVDvbService currentChannelInfo = tvsmanager.getChannelInfoOfAllListByserviceId(svcID);
        if(currentChannelInfo == null) {
            LogUtil.debug(LOGD, "findNearestAvailableChannel|currentChannelInfo is null|");
            return nearestChannelInfo;
        }

        String msg = "";
        int currentChanNum = currentChannelInfo.getCh();
        if (updown > 0) {
            for(AVDvbService  channelInfo: channelList) {
                if(channelInfo != null && channelInfo.getCh() > currentChanNum) {
                    nearestChannelInfo = channelInfo;
                    msg += "setNextChanNum: " + nearestChannelInfo.getCh() + "(svcId: " + nearestChannelInfo.getSid() + ")";
                    break;
                }
            }

            if(nearestChannelInfo == null) {
                nearestChannelInfo = channelList.get(0);
                msg += "setNearestNextChanNum: " + nearestChannelInfo.getCh() + "(svcId: " + nearestChannelInfo.getSid() + ")";
            }

        } else {
            for(AVDvbService channelInfo: channelList) {
                if(channelInfo.getCh() < currentChanNum) {
                    nearestChannelInfo = channelInfo;
                    continue;
                }

                if(nearestChannelInfo != null) {
                    msg += "setNextChanNum: " + nearestChannelInfo.getCh() + "(svcId: " + nearestChannelInfo.getSid() + ")";
                }
                break;
            }

            if(nearestChannelInfo == null) {
                nearestChannelInfo = channelList.get(channelList.size()-1);
                msg += "setNearestPrevChanNum: " + nearestChannelInfo.getCh() + "(svcId: " + nearestChannelInfo.getSid() + ")";
            }
        }

        LogUtil.debug(LOGD, "findNearestAvailableChannel|curChanNum: " + currentChanNum + "(svcId: " + svcID + ")"
                + ", moveIndex: " + updown
                + ", " + msg);

        return nearestChannelInfo;
    }



    /**
     * Returns the next channel in the main list from the preview. The parameter shadows the field,
     * so reassigning it here never changes the field; moveChannel stores the returned value.
     * Without a preview, it starts from the playing service's channel, then the nearest available
     * channel, then tvm.getChannelInfo(1), then the list's first entry.
     */
    private AVDvbService getNextChannel(int updown, AVDvbService mMoveChannel) {
        AVDvbService nextChannelInfo = null;

        TVSManager tvm = TVSManager.getInstance();
        ArrayList<AVDvbService> channelList = tvm.getChannelInfoList();
        if (AndroidUtil.isListEmpty(channelList)) {
            return null;
        }

        if (mMoveChannel == null) {
            int serviceId = mMultiViewPlayerCallback.getServiceID(0);
            AVDvbService currentChannelInfo = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);


            if(currentChannelInfo != null) {
                mMoveChannel = currentChannelInfo;
            } else {
                AVDvbService nearestChannelInfo = findNearestAvailableChannel(updown, serviceId);
                if(nearestChannelInfo != null) {
                    mMoveChannel = nearestChannelInfo;
                }else {
                    mMoveChannel = tvm.getChannelInfo(1);
                }

                if(mMoveChannel == null) {
                    ArrayList<AVDvbService> listChannelInfo = tvm.getChannelInfoList();
                    if(listChannelInfo != null && listChannelInfo.size() > 0) {
                        mMoveChannel = listChannelInfo.get(0);
                    }
                }

                if (mMoveChannel == null) {
                    return null;
                }


            }
        }


        int channelCount = channelList.size();
        if (channelCount <= 0) {
            LogUtil.debug(LOGD, "getNextChannel. channel count is 0");
            return null;
        }

        // indexOf gives -1 when the start channel is not in this list, so going up starts at index
        // 0 and going down starts at the last index.
        int currentIndex = channelList.indexOf(mMoveChannel);
        int nextIndex = currentIndex + updown;
        // Wraps at both ends. Example with 10 channels: index 9 going up gives 0, and index 0
        // going down gives 9.
        nextIndex = (nextIndex >= channelCount) ? 0 : (nextIndex < 0) ? channelCount - 1 : nextIndex;

        // scan one full round from the start index, skipping channels that cannot be shown
        int startIndex = nextIndex;
        // Both loops visit every index once, starting at startIndex. Down example with 5 channels
        // and start 2: i runs 7, 6, 5, 4, 3, giving indexes 2, 1, 0, 4, 3. When every channel is
        // skipped the result is null.
        int maxCount = startIndex + channelCount;
        if (updown > 0) {
            for (int i = startIndex; i < maxCount; i++) {
                nextIndex = i % channelCount;
                nextChannelInfo = checkNextChannel(channelList.get(nextIndex));
                if (nextChannelInfo != null) {
                    break;
                }
            }
        } else {
            for (int i = maxCount; i > startIndex; i--) {
                nextIndex = i % channelCount;
                nextChannelInfo = checkNextChannel(channelList.get(nextIndex));
                if (nextChannelInfo != null) {
                    break;
                }
            }
        }

        LogUtil.debug(LOGD, "getNextChannel. curIdx: " + currentIndex
                + ", nextIdx: " + nextIndex + "/ " + (channelCount - 1)
                + ", moveIndex: " + updown
                + ". " + (nextChannelInfo == null ? "empty channel info." : ""));

        return nextChannelInfo;
    }

    /**
     * Audio (128) and VOD (130) channels are skipped by zapping. Every other type is accepted.
     */
    private AVDvbService checkNextChannel(AVDvbService channelInfo) {
        AVDvbService nextChannelInfo = null;
        int type = channelInfo.getChannelType();
        switch (type) {
            case LivePlayer.AUDIO_CHANNEL:
            case LivePlayer.VOD_CHANNEL:
                break;

            default:
                nextChannelInfo = channelInfo;
                LogUtil.debug(LOGD, "checkNextChannel. Info . chan: " + nextChannelInfo.getCh()
                        + ", name: " + nextChannelInfo.getName() + ", svcId: " + nextChannelInfo.getSid());
                break;
        }

        if(nextChannelInfo == null) {
            LogUtil.debug(LOGD, "checkNextChannel. Skip channel Type(" + type+ "). chan: " + channelInfo.getCh()
                + ", name: " + channelInfo.getName() + ", svcId: " + channelInfo.getSid());
        }
        return nextChannelInfo;
    }

    /**
     * Asks the activity to play My Multi-View slot actualIndex (0 or 1). myChannels only feeds the
     * log. mIsReady is cleared so info refreshes stop until the next ready.
     */
    private void playMyChannel(int actualIndex) {
        String myChannels = "";
        if (actualIndex == 0) {
            myChannels = STBAPIManager.getInstance().getMyChannel1();
        } else if (actualIndex == 1) {
            myChannels = STBAPIManager.getInstance().getMyChannel2();
        }
        LogUtil.debug(LOGD, "playMyChannel|" + actualIndex + ", channels: " + myChannels + "|");

        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
        bundle.putInteger("DATA_INTEGER_MY_INDEX_MULTI_VIEW", actualIndex);
        mMainActivity.processBundle(bundle);

        mIsReady = false;
    }

    /**
     * Asks the activity to play the channel group with this group id and clears mIsReady until the
     * next ready.
     */
    private void playMultiviewChannel(int groupId) {
        LogUtil.debug(LOGD, "playMultiviewChannel|groupId: " + groupId + "|");

        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
        bundle.putInteger("DATA_INTEGER_GROUP_ID_MULTI_VIEW", groupId);
        mMainActivity.processBundle(bundle);
        mIsReady = false;
    }

    /**
     * Opens the My Multi-View edit screen for the slot derived from the type flags, with
     * mResultBundleConsumer attached so the edit result comes back here.
     */
    private void showChannelEdit(int groupId) {

        int result = getTypeToPosition(groupId);

        LogUtil.debug(LOGD, "showChannelEdit|position: " + result + "|");

        TransitionBundle bundle = new TransitionBundle(eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT);
        bundle.putInteger(KEY_INT_SELECTED_MY_BTN_INDEX, result);
        bundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", mResultBundleConsumer);
        mMainActivity.processBundle(bundle);


        setFocusBlocked(false);
    }

    /**
     * Handles results from the settings and edit screens. Only ACTION_MY_CHANNEL_EDITED is
     * handled, and only while in multi-view. NONE refocuses the selected row; CHANGED plays the
     * slot when the edit was confirmed; DELETED restarts default multi-view when the deleted slot
     * is playing, otherwise reselects the current group's row. The group is then reloaded and the
     * menu redrawn.
     */
    private final GeneralPopupFragment.ResultBundleConsumer mResultBundleConsumer = new GeneralPopupFragment.ResultBundleConsumer() {
        @Override
        public void accept(ResultBundle resultBundle) {
            if(resultBundle == null) return;

            String actionName = resultBundle.getString(KEY_STRING_ACTION_MY_CHANNEL_EDITED);

            LogUtil.debug(LOGD, "onReceive. " + actionName + "|");
            if (ACTION_MY_CHANNEL_EDITED.equalsIgnoreCase(actionName)) {

                if (PlayerManager.MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()) {
                    LogUtil.debug(LOGD, "onReceive. " + actionName + "| not multivew.");
                    return;
                }

                int myIndex = resultBundle.getInteger(KEY_INT_MY_CHANNEL_EDITED_INDEX, -1);

                // isAffect is true when the edited slot is the my-group now playing.
                int type = getPositionToType(myIndex);
                boolean isAffect = type > -1 && isSelectedMyGroup(type);
                boolean isMultiView = resultBundle.getBoolean(KEY_BOOL_IS_CONFIRMED, false);

                // The rows are rebuilt before any position is computed, so the counts used below
                // match the new slot contents.
                initDefaultMenuList();

                initMultiViewChannelList();

                int selectedPos = mAdpaterMenu.getSelectedPosition();

                boolean isMultiViewMyGroup = isMygroup();
                int menuCount = getMenuCount();

                LogUtil.debug(LOGD, "onReceive. " + actionName + ", index: " + myIndex + ", selPos: " + selectedPos );
                // Updates the cached slot string, so it runs exactly once per edit result.
                int state = getEditResultState(myIndex);

                int firstItemPos = mManagerMenu.findFirstVisibleItemPosition();

                // When the top rows are near view, the list is scrolled to the very top so the
                // leading rows that may have been added or removed are visible.
                boolean isMoveTop = mManagerMenu.findFirstVisibleItemPosition() < 3;

                if (isMoveTop) {
                    LogUtil.debug(LOGD, "onMyChannelEdited. " + firstItemPos + "|");
                    mManagerMenu.scrollToPosition(0);
                }

                LogUtil.debug(LOGD, "onMyChannelEdited. index: " + myIndex
                        + ", state: " + state
                        + ", selectedPos: " + selectedPos
                        + ", isMy: " + isMultiViewMyGroup
                        + ", menuCount: " + menuCount
                        + ", isConfirmed: " + isMultiView
                        + ", isEqualMygroup: " + isAffect);

                switch (state) {
                    case MyMultiViewState.NONE: {


                        // With the menu closed there is nothing to refocus, and the reload and
                        // redraw below are skipped too.
                        if (!isShowMenu()) {
                            return;
                        }

                        View v = mManagerMenu.findViewByPosition(selectedPos);
                        if (v != null) {
                            setFocus(v);

                        } else {
                            setFocus(mRecyclerViewMenu);
                        }


                        break;
                    }


                    case MyMultiViewState.CHANGED: {
                        if (isMultiView) {

                            int pos = computeSideMenuPosition(myIndex);

                            mAdpaterMenu.setSelectedPosition(pos);

                            playMyChannel(myIndex);
                            hideMenu(true);
                        }
                        break;
                    }

                    case MyMultiViewState.DELETED: {

                        if (isAffect) {
                            if (!mIsReady) {
                                return;
                            }

                            // A bundle without slot or group extras, which the activity takes as a
                            // plain multi-view start.
                            PlayBundle bundle3 = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
                            mMainActivity.processBundle(bundle3);

                            hideMenu(true);
                        } else {

                            int pos = computeSideMenuPosition(getSelectedGroupIndex());

                            mAdpaterMenu.setSelectedPosition(pos);
                            notifyMenuAdapterDataSetChanged();
                        }


                        break;
                    }
                }

                mMultiViewPlayerCallback.reloadMyGroup(myIndex);
                notifyMenuAdapterDataSetChanged();
            }
        }
    };

    public void setFocusMoveBlocked(boolean isBlocked) {
        mIsFocusMoveBlocked = isBlocked;
    }

    /**
     * The four D-pad key codes are contiguous in KeyEvent, from KEYCODE_DPAD_UP (19) to
     * KEYCODE_DPAD_RIGHT (22), so one range test covers them.
     */
    private boolean isDpad(int keyCode) {
        boolean result = (KeyEvent.KEYCODE_DPAD_UP <= keyCode) && (keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT);
        LogUtil.debug(LOGD, "isDpad|" + result + "|");
        return result;
    }

    /**
     * OK on a screen acts on mLastIndex rather than the clicked view. Screen 1 in VOD mode opens
     * the full VOD player at the current position in seconds (0 or less is passed unchanged).
     * Other screens open live TV on their channel. An unknown channel shows a toast explaining
     * why; an unsupported terrestrial channel is silently ignored.
     */
    private final View.OnClickListener mOnClickListenerMultiViewScreenItem = v -> {

        int index = mLastIndex;
        if (index == 0 && mMultiViewPlayerCallback.isVOD()) {
            int curPos = mMultiViewPlayerCallback.getCurrentPosition();
            if (curPos > 0) {
                curPos /= 1000;
            }
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_FROM_MULTIVIEW);

            SSMEnumData.eSeeingPathType mSeeingPathType = SSMEnumData.eSeeingPathType.ETC;

            VODContentInfo mVODContentInfo = mMultiViewPlayerCallback.getVODContentInfo();

            if(mVODContentInfo != null) {
                mSeeingPathType = mVODContentInfo.seeingPath;
            }

            playBundle.putObject("DATA_OBJECT_VOD_CONTENT_INFO_FROM_MULTI_VIEW", mVODContentInfo);
            playBundle.putInteger("DATA_INTEGER_START_TIME", curPos);
            playBundle.putBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", true);
            playBundle.putObject("DATA_OBJECT_VOD_SEEING_PATH", mSeeingPathType);

            mMainActivity.processBundle(playBundle);

        } else {
            final int svcId = mMultiViewPlayerCallback.getServiceID(index);

            AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(svcId);

            if (channelInfo == null) {
                    boolean isTerastrialUnsupport = RegionCodeUtil.isTerastrialChannel(svcId) && !RegionCodeUtil.isSupportRegionChannel(svcId);
                    int toast;
                    if (isTerastrialUnsupport) {
                        LogUtil.debug(LOGD, "onClick. isTerastrialUnsupportChannel. " + svcId);
                        return;
                    } else {
                        boolean isTableSigma = STBGlobal.getInstance().isGlobalChannelRemoveByCUG();
                        AVDvbService smartketChannelInfo = null;

                        if (isTableSigma) {
                            smartketChannelInfo = TVSManager.getInstance().SmartketgetChannelInfo(svcId);
                        }

                        if (smartketChannelInfo != null && TVSManager.GlobalChannel.contains(smartketChannelInfo.getSid())) {
                            toast = R.string.v_multiview_hotels_are_not_copyrighted;
                        } else if (isTableSigma) {
                            toast = R.string.v_multiview_unable_to_watch;
                        } else {
                            toast = R.string.live_deleted_channel;
                        }
                    }
                    AndroidUtil.showToast(mMainActivity,toast, 2000);
                return;
            }

            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", "" + channelInfo.getSid());
            bundle.putBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", true);
            bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_MULTIVIEW);
            mMainActivity.processBundle(bundle);
        }


    };

    public int getLastIndex() {
        LogUtil.debug(LOGD, "getLastIndex|" + mLastIndex + "|");
        return mLastIndex;
    }

    private void setLastIndex(int index) {
        LogUtil.debug(LOGD, "setLastIndex|" + index + "|");
        mLastIndex = index;
    }


    /**
     * Fires on any focus change in the window. Once the session has ended it unregisters itself.
     * While the menu bar holds focus and the menu is open, a pending MSG_HIDE_MENU is cancelled so
     * the menu stays open.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener mOnGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {

            LogUtil.debug(LOGD, "onGlobalFocusChanged() called.");

            if (mIsExited) {
                if (mLayoutMainContent != null) {
                    LogUtil.debug(LOGD, "onGlobalFocusChanged() OnGlobalFocusChangeListener is removed.");
                    mLayoutMainContent.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
                }
            }

            if (PlayerManager.MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()) {
                return;
            }


            if (mLayoutMenuBar.findFocus() != null) {
                if (isShowMenu()) {
                    LogUtil.debug(LOGD, "onGlobalFocusChanged() remove hide message|");
                    mHandler.removeMessages(MSG_HIDE_MENU);
                }
            }
        }
    };


    /**
     * Shared first step for the screen and menu key listeners. It records action and view id for
     * the subclass, returns false outside multi-view, and otherwise returns true whenever
     * isKeyBlockState says keys must be held back.
     */
    private class OnFocusControlKeyListener implements View.OnKeyListener {
        public int action = 0;
        public int id = 0;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (PlayerManager.MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()) {
                LogUtil.debug(LOGD, "onKey|not multiView");
                return false;
            }

            action = event.getAction();
            id = v.getId();

            return isKeyBlockState(keyCode);
        }
    }



    /**
     * Reads the root layout's descendant focusability.
     */
    private boolean isFocusBlocked() {
        return mLayoutMain.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

    /**
     * Blocked makes the content area and both screen layouts refuse focus for their children.
     * Unblocked lets the content area take focus before its children, while each screen layout
     * offers focus to its screens first.
     */
    private void setFocusBlocked(boolean isBlocked) {

        LogUtil.debug(LOGD, "setFocusBlocked|, isBlocked: " + isBlocked + ", mIsFirst: " + mIsFirst + "|");

        if (isBlocked) {
            mLayoutMainContent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mLayoutType1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mLayoutType2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            mLayoutMainContent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mLayoutType1.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mLayoutType2.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    /**
     * Moves focus to v unless the activity's UI or the live channel list is showing, so focus is
     * never taken from them. Screen focus is unblocked for the request, v becomes the root's tag,
     * and the block is put back if it was on before. A failed request is retried after making v
     * focusable.
     */
    private void setFocus(View v) {
        LogUtil.debug(LOGD, "setFocus|" + v + "|");
        if (v == null) {
            LogUtil.debug(LOGD, "setFocus| view is null.");
            return;
        }

        boolean uiVisible = mMainActivity.isUIVisibility();
        boolean dcaVisible = LiveTvChannelManager.getInstance(mMainActivity).isVisible();

        if (uiVisible || dcaVisible) {
            LogUtil.debug(LOGD, "setFocus|UIVisibility: " + uiVisible + ", DCA visibility: " + dcaVisible + "|");
            return;
        }

        boolean isFocusBlocked = isFocusBlocked();
        setFocusBlocked(false);

        boolean result = v.requestFocus();

        RelativeLayout mainLayout = mLayoutMain;

        if (mainLayout != null) {
            mainLayout.setTag(v);
        }

        if(isFocusBlocked)
            setFocusBlocked(isFocusBlocked);

        LogUtil.debug(LOGD, "setFocus|resultRequestFocus : " + result + ", beforeState : " + isFocusBlocked);
        if (!result) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            result = v.requestFocus();
            LogUtil.debug(LOGD, "setFocus|resultFocus : " + result);

        }


    }

    /**
     * Returns true, meaning hold the key, unless the player is in multi-view, not loading, the
     * activity UI is hidden and neither menu move is running. Example: any key pressed while
     * loading gives true.
     */
    private boolean isKeyBlockState(int keyCode) {

        boolean isBlockState = false;

        boolean isVisibleLeftMenuAni = mAnimatorMenuToLeft.isRunning();
        boolean isVisibleLeftMenuAniOnly = mAnimatorMenuToRight.isRunning();
        boolean isVisibleSystemUI = mMainActivity == null ? false : mMainActivity.isUIVisibility();
        PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        isBlockState = !(PlayerManager.MediaType.MULTIVIEW == mediaType && !mIsLoading &&  !isVisibleSystemUI && !isVisibleLeftMenuAniOnly && !isVisibleLeftMenuAni);

        if(isBlockState)
            LogUtil.debug(LOGD, "isKeyBlockState|keyCode: " + keyCode + ", type: " + mediaType + ", isLoading: " + mIsLoading + ", isUIVisibility:  " + isVisibleSystemUI + ", isVisibleDCA: " + LiveTvChannelManager.getInstance(mMainActivity).isVisible() + ", menu ani started, up: " + isVisibleLeftMenuAniOnly +",down : " + isVisibleLeftMenuAni +  "|");
        return isBlockState;
    }

    /**
     * On gaining focus a screen comes to the front, becomes the only selected screen and sets
     * mLastIndex from its id. It then redraws its info and block state, routes audio or video, and
     * schedules the overlay to hide after five seconds. On losing focus the refresh loop stops
     * only when no screen in the content area has focus; otherwise the newly focused screen
     * restarts it.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListenerScreenItem = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(v);
            int id = v.getId();

            int visibilityFocusShadow = hasFocus ? View.VISIBLE : View.INVISIBLE;
            int visibilityBadge = View.INVISIBLE;
            int visibilityInfo = View.INVISIBLE;
            int visibilityOkIcon = View.INVISIBLE;
            int visibilityOkText = View.INVISIBLE;
            int visibilityChannelIcon = View.INVISIBLE;
            int visibilityChannelText = View.INVISIBLE;
            int visibilityPlayIcon = View.INVISIBLE;
            int visibilityFrame = View.INVISIBLE;

            int okIconWidth = 21;
            int okIconHeight = 12;

            if (hasFocus) {

                // bringToFront puts the focused screen above its neighbours so its focus frame is
                // not covered.
                v.bringToFront();

                int count = mListCrrentScreen.size();

                for (int i = 0; i < count; i++) {
                    RelativeLayout item = mListCrrentScreen.get(i);

                    if (v.equals(item)) {
                        item.setSelected(true);

                    } else {
                        item.setSelected(false);

                        holder.title.post(()-> {
                            holder.title.setSelected(false);
                        });

                    }
                    LogUtil.debug(LOGD, "onFocusChange|#" + i + ", isSeleted: " + item.isSelected() + ", view( " + v.hashCode() + " ) isEqual item( " + item.hashCode() + " ) : " + v.equals(item) + "|");
                }

                boolean isVod = mMultiViewPlayerCallback.isVOD();

                switch (id) {
                    case R.id.v_multiview_type_layout_screen_1:
                        setLastIndex(0);

                        if (mMultiViewPlayerCallback != null) {
                            // A VOD screen 1 shows the badge and play icon and no channel up/down
                            // hint, since zapping does nothing there.
                            if (isVod) {
                                if (mIsForceSetPlay) {
                                    mIsForceSetPlay = false;
                                }
                                visibilityBadge = View.VISIBLE;
                                visibilityPlayIcon = View.VISIBLE;
                                visibilityChannelText = View.GONE;
                            } else {
                                // TYPE_2 screen 1 is the large screen, so its OK icon grows from
                                // 21 × 12 to 28 × 16 dp.
                                if (mType == MultiViewPlayer.MultiViewType.TYPE_2) {
                                    okIconWidth = 28;
                                    okIconHeight = 16;
                                }
                                visibilityOkText = visibilityOkIcon = View.VISIBLE;
                                visibilityChannelText = visibilityChannelIcon = View.VISIBLE;
                            }
                        }

                        break;

                    case R.id.v_multiview_type_layout_screen_2:
                        // Screens 2 to 4 show only the OK icon; the OK label appears only in
                        // TYPE_1, where every screen has the same size.
                        visibilityOkText = (mType == MultiViewPlayer.MultiViewType.TYPE_1) ? View.VISIBLE : View.GONE;
                        setLastIndex(1);
                        visibilityOkIcon = View.VISIBLE;
                        visibilityChannelText = visibilityChannelIcon = View.GONE;

                        break;
                    case R.id.v_multiview_type_layout_screen_3:
                        visibilityOkText = (mType == MultiViewPlayer.MultiViewType.TYPE_1) ? View.VISIBLE : View.GONE;
                        setLastIndex(2);
                        visibilityOkIcon = View.VISIBLE;
                        visibilityChannelText = visibilityChannelIcon = View.GONE;

                        break;
                    case R.id.v_multiview_type_layout_screen_4:
                        visibilityOkText = (mType == MultiViewPlayer.MultiViewType.TYPE_1) ? View.VISIBLE : View.GONE;
                        setLastIndex(3);
                        visibilityOkIcon = View.VISIBLE;
                        visibilityChannelText = visibilityChannelIcon = View.GONE;

                        break;
                    default:
                        break;
                }

                if (mLayoutMain != null) {
                    mLayoutMain.setTag(v);
                }

                int svcId = mMultiViewPlayerCallback.getServiceID(mLastIndex);
                // A VOD screen 1 never has a block state and runs the VOD refresh. If that VOD is
                // paused and this is not the gain right after ready, the refresh is stopped so the
                // paused time stays fixed.
                if (mLastIndex == 0 && isVod) {
                    checkScramble(mLastIndex, null, true, svcId);
                    setMultiViewVODInfo(holder);

                    if (mIsForceSetPlay) {
                        mIsForceSetPlay = false;
                    } else if (mPIPPlayerControl.getCurrentState() == BtvMediaPlayer.ControlType.PAUSE) {
                        mHandlerUpdateInfo.removeCallbacksAndMessages(null);
                    }

                    visibilityInfo = View.VISIBLE;
                } else {
                    Pair<AVDvbService, AVProgram> info = getInfo(svcId);
                    LogUtil.debug(LOGD, "onFocusChange|" + "index: " + mLastIndex + ",svcId: " + svcId + ", info: " + info + "|");
                    checkScramble(mLastIndex, info, true, svcId);
                    setMultiViewLIVEInfo(holder, info);

                    eSCRAMBLE_TYPE type = holder.scrambleType;

                    // Hides the OK hint when the channel is unknown or region restricted, matching
                    // checkMainScreenInfoUI.
                    if ((info == null || info.first == null) || type == eSCRAMBLE_TYPE.REGION_RESTRICTION) {
                        visibilityOkIcon = visibilityOkText = View.INVISIBLE;
                    }

                    // A restricted small screen hides its info overlay; screen 1 keeps it so its
                    // message stays readable.
                    visibilityInfo = (mLastIndex > 0 && type == eSCRAMBLE_TYPE.REGION_RESTRICTION) ? View.INVISIBLE : View.VISIBLE;
                }


                LogUtil.debug(LOGD, "onFocusChange|before changeAudio|isReady: " + mIsReady + "|");
                // A playable live screen 1 with the PIP player idle gets changeVideo to start its
                // video; any other playable screen gets its audio. A blocked screen gets -1 to
                // mute.
                if (holder.scrambleType == eSCRAMBLE_TYPE.NONE) {
                    if(mLastIndex == 0 && !PIPManager.getInstance().isPlaying() && !isVod) {
                        mMultiViewPlayerCallback.changeVideo(svcId);
                    } else {
                        mMultiViewPlayerCallback.changeAudio(mLastIndex);
                    }
                } else {
                    mMultiViewPlayerCallback.changeAudio(-1);
                }

                mHandler.removeMessages(MSG_HIDE_SCREEN_INFO);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_SCREEN_INFO, holder), TOOLTIP_DEFAULT_SHOW_TIME);

                visibilityFrame = View.VISIBLE;

            } else {
                if (mLayoutContent.findFocus() == null) {
                    mHandlerUpdateInfo.removeCallbacksAndMessages(null);
                }
            }

            holder.focusShadowBG.setVisibility(visibilityFocusShadow);

            holder.focusedFrame.setVisibility(visibilityFrame);
            holder.badge.setVisibility(visibilityBadge);
            holder.infoShadowBG.setVisibility(visibilityInfo);
            holder.infoGroup.setVisibility(visibilityInfo);
            holder.okIcon.setVisibility(visibilityOkIcon);
            holder.okText.setVisibility(visibilityOkText);
            holder.channelIcon.setVisibility(visibilityChannelIcon);
            holder.channelText.setVisibility(visibilityChannelText);


            // In TYPE_1 the OK hint moves down when the channel hint is gone, so it stays centred
            // in the icon group.
            if (mType == MultiViewPlayer.MultiViewType.TYPE_1) {

                if(visibilityChannelText == View.GONE) {
                    setLayoutMarginDp(holder.okIcon, MARGIN_NONE, 20, MARGIN_NONE, MARGIN_NONE);
                    setLayoutMarginDp(holder.okText, MARGIN_NONE, 18, MARGIN_NONE, MARGIN_NONE);
                } else {
                    setLayoutMarginDp(holder.okIcon, MARGIN_NONE, 6, MARGIN_NONE, MARGIN_NONE);
                    setLayoutMarginDp(holder.okText, MARGIN_NONE, 5, MARGIN_NONE, MARGIN_NONE);
                    setLayoutMarginDp(holder.channelIcon, MARGIN_NONE, 2, MARGIN_NONE, MARGIN_NONE);
                }
            }

            // TYPE_2 sizes: screen 1 gets the larger OK and channel icons with their own margins;
            // screens 2 to 4 get a slightly enlarged OK icon with a 12 dp left margin.
            if (mType == MultiViewPlayer.MultiViewType.TYPE_2 && getLastIndex() == 0) {


                setLayoutMarginDp(holder.okIcon, okIconWidth, okIconHeight - 0.5f);
                setLayoutMarginDp(holder.channelIcon, okIconWidth, okIconHeight + 15);
                setLayoutMarginDp(holder.okIcon, MARGIN_NONE, 25, MARGIN_NONE, 0);
                setLayoutMarginDp(holder.okText, MARGIN_NONE, 21, MARGIN_NONE, 0);
                setLayoutMarginDp(holder.channelIcon, MARGIN_NONE, 0, MARGIN_NONE, 1);
            } else if(mType == MultiViewPlayer.MultiViewType.TYPE_2 && getLastIndex() != 0) {
                setLayoutMarginDp(holder.okIcon, okIconWidth + 3, okIconHeight + 2);
                setLayoutMarginDp(holder.okIcon, 12, MARGIN_NONE, 0, 1);
            } else {
                setLayoutMarginDp(holder.okIcon, okIconWidth, okIconHeight);
                setLayoutMarginDp(holder.channelIcon, okIconWidth, okIconHeight);
            }
            holder.playIcon.setVisibility(visibilityPlayIcon);
        }
    };

    /**
     * Key handling for screen cells. Keys held back by the base listener are consumed here. The
     * key type comes from the remote key map, with the pad key map as the fallback.
     */
    private final OnFocusControlKeyListener mOnKeyListenerScreenItem = new OnFocusControlKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (super.onKey(v, keyCode, event)) {
                return true;
            }

            KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
            if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
                keyType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            LogUtil.debug(LOGD, "onKey|ScreenItem|" + action + ", keyCode: " + keyCode + ", keyType: " + keyType
                    + ", isDpad: " + isDpad(keyCode)
                    + ", playerType: " + STBGlobal.getInstance().getCurrentPlayerType()
                    + ", isVOD: " + mMultiViewPlayerCallback.isVOD()
                    + ", PIP State: " + mPIPPlayerControl.getCurrentState()
                    + ", viewId: " + id
                    + ", screen1Id: " + R.id.v_multiview_type_layout_screen_1 + "|");

            // In VOD mode screen 1 closes an open menu with BACK and forwards every non-D-pad key
            // to the PIP player. For PLAY_PAUSE the refresh loop is stopped when the player was
            // playing and restarted when it was paused, matching the new state after the key.
            if (id == R.id.v_multiview_type_layout_screen_1) {
                if (mMultiViewPlayerCallback.isVOD()) {
                    if (keyType == KeyEventBundle.eKeyEventType.BACK && action == KeyEvent.ACTION_DOWN && isShowMenu()) {
                        hideMenu();
                        return true;
                    }

                    if (!isDpad(keyCode)) {
                        MultiViewScreenItemHolder holder = getMultiViewScreenItemHolder(v);
                        if (holder == null) {
                            return true;
                        }

                        if (keyType == KeyEventBundle.eKeyEventType.PLAY_PAUSE) {
                            if (mPIPPlayerControl.getCurrentState() == BtvMediaPlayer.ControlType.PLAY) {
                                mHandlerUpdateInfo.removeCallbacksAndMessages(null);
                            } else if (mPIPPlayerControl.getCurrentState() == BtvMediaPlayer.ControlType.PAUSE) {
                                setMultiViewVODInfo(holder);
                            }
                        }
                        return mPIPPlayerControl.onKeyEvent(keyCode, event);
                    }
                }

                // D-pad is ignored on screen 1 while a channel switch is pending, so focus cannot
                // leave before the switch runs.
                if (mIsChannelZapping && isDpad(keyCode)) {
                    LogUtil.debug(LOGD, "onKey|ScreenItem|" + action + ", keyCode: " + keyCode + ", keyType: " + keyType
                            + ", isDpad: " + isDpad(keyCode) + ", ignore key during channel zapping");
                    return true;
                }
            }

            switch (keyType) {
                // LEFT opens the menu only from the leftmost screens: screens 1 and 3 in TYPE_1,
                // and screen 1 in TYPE_2.
                case DPAD_LEFT:
                    if (action == KeyEvent.ACTION_DOWN
                            && ((mType == MultiViewType.TYPE_1
                                    && (id == R.id.v_multiview_type_layout_screen_1 || id == R.id.v_multiview_type_layout_screen_3))
                                || (mType == MultiViewType.TYPE_2 && id == R.id.v_multiview_type_layout_screen_1))) {
                        showMenuWithFocus();
                        return true;
                    }
                    break;

                // UP from the top edge wraps vertically: in TYPE_1, screen 1 goes to 3 and screen
                // 2 to 4; in TYPE_2, screen 2 goes to 4. List index i is screen i+1.
                case DPAD_UP:
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (mType == MultiViewType.TYPE_1) {
                            if (id == R.id.v_multiview_type_layout_screen_1) {
                                mListCrrentScreen.get(2).requestFocus();
                                return true;
                            }
                            if (id == R.id.v_multiview_type_layout_screen_2) {
                                mListCrrentScreen.get(3).requestFocus();
                                return true;
                            }
                        } else if (mType == MultiViewType.TYPE_2 && id == R.id.v_multiview_type_layout_screen_2) {
                            mListCrrentScreen.get(3).requestFocus();
                            return true;
                        }
                    }
                    break;

                // DOWN from the bottom edge wraps back up: in TYPE_1, screen 3 goes to 1 and
                // screen 4 to 2; in TYPE_2, screen 4 goes to 2.
                case DPAD_DOWN:
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (mType == MultiViewType.TYPE_1) {
                            if (id == R.id.v_multiview_type_layout_screen_3) {
                                mListCrrentScreen.get(0).requestFocus();
                                return true;
                            }
                            if (id == R.id.v_multiview_type_layout_screen_4) {
                                mListCrrentScreen.get(1).requestFocus();
                                return true;
                            }
                        } else if (mType == MultiViewType.TYPE_2 && id == R.id.v_multiview_type_layout_screen_4) {
                            mListCrrentScreen.get(1).requestFocus();
                            return true;
                        }
                    }
                    break;

                case BACK:
                    if (action == KeyEvent.ACTION_DOWN && isShowMenu()) {
                        hideMenu();
                        return true;
                    }
                    break;

                // Channel keys only act on screen 1 and are swallowed in VOD mode. A press
                // advances the preview when at least 150 ms have passed since the last accepted
                // press. A release after an accepted press replaces any pending switch with one
                // 300 ms later. Example: holding the key advances the preview at most every 150
                // ms, and releasing it switches video once. Other screens return false, so the key
                // passes on.
                case CHANNEL_UP:
                    if (id != R.id.v_multiview_type_layout_screen_1) {
                        return false;
                    }

                    if (mMultiViewPlayerCallback.isVOD()) {
                        return true;
                    }

                    if (action == KeyEvent.ACTION_DOWN) {
                        long now = System.currentTimeMillis();
                        if (now >= mLastChangePIPChannelTime + 150) {
                            mChannelLastDownKeyBlock = false;
                            mLastChangePIPChannelTime = now;
                            moveChannel(1);
                        }
                    } else if (action == KeyEvent.ACTION_UP && !mChannelLastDownKeyBlock) {
                        mChannelLastDownKeyBlock = true;
                        mIsChannelZapping = true;
                        mPlayHandler.removeCallbacksAndMessages(null);
                        mPlayHandler.postDelayed(() -> {
                            if (changeVideo()) {
                                movedChannel();
                            }
                            mIsChannelZapping = false;
                        }, DELAY_PLAY_TIME);
                    }
                    return true;

                // Same as CHANNEL_UP with direction -1.
                case CHANNEL_DOWN:
                    if (id != R.id.v_multiview_type_layout_screen_1) {
                        return false;
                    }

                    if (mMultiViewPlayerCallback.isVOD()) {
                        return true;
                    }

                    if (action == KeyEvent.ACTION_DOWN) {
                        long now = System.currentTimeMillis();
                        if (now >= mLastChangePIPChannelTime + 150) {
                            mChannelLastDownKeyBlock = false;
                            mLastChangePIPChannelTime = now;
                            moveChannel(-1);
                        }
                    } else if (action == KeyEvent.ACTION_UP && !mChannelLastDownKeyBlock) {
                        mChannelLastDownKeyBlock = true;
                        mIsChannelZapping = true;
                        mPlayHandler.removeCallbacksAndMessages(null);
                        mPlayHandler.postDelayed(() -> {
                            if (changeVideo()) {
                                movedChannel();
                            }
                            mIsChannelZapping = false;
                        }, DELAY_PLAY_TIME);
                    }
                    return true;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * A row click arrives from a child view, so the holder is taken from its parent row. The type
     * decides the action; for a group header, the group index is the row position minus the
     * leading row count. Example: 3 leading rows and row 5 give group 2. Clicking the group or
     * my-group already playing just closes the menu.
     */
    private final View.OnClickListener mOnClickListenerMenuBarItem = view -> {


        View v = (View) view.getParent();

        MultiViewMenuAdapter.MultiViewMenuHolder holder = null;
        if ((v != null) && (mRecyclerViewMenu.getChildViewHolder(v) instanceof MultiViewMenuAdapter.MultiViewMenuHolder)) {
            holder = (MultiViewMenuAdapter.MultiViewMenuHolder) mRecyclerViewMenu.getChildViewHolder(v);
        }

        if (holder == null) {
            LogUtil.debug(LOGD, "onCLick. MenuBarItem. holder is null");
            return;
        }

        int count = getMenuCount();
        int type = holder.getItemViewType();
        int pos = holder.getAdapterPosition();

        // view types: 1 = setting button, 16 = group header, flag 8 = add button
        if (type == 1) {
            showMultiViewSetting();

        } else if (type == 16) {

            int actualIndex = pos - count;

            if (AndroidUtil.isListEmpty(mMultiViewPlayerCallback.getGroupInfoList())) {
                LogUtil.debug(LOGD, "onCLick. MenuBarItem. getGroupInfoList is empty");
                return;
            }

            int size = mMultiViewPlayerCallback.getGroupInfoList().size();

            if (actualIndex < 0 || size <= actualIndex) {
                LogUtil.debug(LOGD, "onCLick. MenuBarItem. index out of bund. size: " + size + ",pos: " + actualIndex);
                return;
            }

            if(isSelecteGroup(actualIndex)) {
                hideMenuWithScreenFocus();
                return;
            }


            MultiViewDvbService multiviewInfo = mMultiViewPlayerCallback.getGroupInfoList().get(actualIndex);
            if (multiviewInfo != null) {

                int childCount = mManagerMenu.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mManagerMenu.getChildAt(i).setSelected(false);
                }

                // The new row is selected before hideMenu(true) redraws the adapter, so the redraw
                // shows it.
                mAdpaterMenu.setSelectedPosition(pos);
                view.setSelected(true);
                hideMenu(true);

                // Loading starts before playback is requested, blocking keys and focus until
                // ready.
                startLoading();
                mIsMoveGroup = true;
                playMultiviewChannel(multiviewInfo.getGroupID());
            }

        } else if (contains(type, 8)) {
            showChannelEdit(type);
        } else {

            if(isSelectedMyGroup(type)){
                hideMenuWithScreenFocus();
                return;
            }

            int childCount = mManagerMenu.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mManagerMenu.getChildAt(i).setSelected(false);
            }

            mAdpaterMenu.setSelectedPosition(pos);
            view.setSelected(true);
            checkPlayMyMultiview(type);
        }

    };

    /**
     * Plays My Multi-View slot type when the player reports it as valid, otherwise opens the edit
     * screen. The cell loop only logs, treating a count of 0 as 4 cells.
     */
    private void checkPlayMyMultiview(int type) {
        int index = getTypeToPosition(type);


        MyGroupInfo myGroup = mMultiViewPlayerCallback.getMyGroup(index);
        if(myGroup != null) {
            int cellCount = myGroup.getCount();
            LogUtil.debug(LOGD, "onClick|#" + index + ", isValid: " + myGroup.isValid() + ", count: " + cellCount + "|");

            if(cellCount == 0) {
                cellCount = 4;
            }

            for (int i = 0; i < cellCount; i++) {
                MultiViewLogicalCell info = myGroup.getLogicalCellInfo(i);
                if (info != null) {
                    LogUtil.debug(LOGD, "onClick|" + i + "#" + info.getServiceID() + "|");
                }
            }
        }

        if (myGroup != null && myGroup.isValid()) {

            startLoading();
            mIsMoveGroup = true;
            hideMenu(true);
            playMyChannel(index);

            LogUtil.debug(LOGD, "onClick|playMyChannel|" + index + ", isValid: " + myGroup.isValid() + "|");
        } else {
            showChannelEdit(index);
        }
    }

    /**
     * Key handling for menu rows. When the base listener holds a key it returns false so the key
     * travels on, unlike screens. Only key presses are handled: RIGHT and BACK close the menu with
     * focus on a screen and LEFT is consumed. UP or DOWN on the first or last visible row move a
     * page; others return false so normal focus search moves one row.
     */
    private final OnFocusControlKeyListener mOnKeyListenerMenuBarItem = new OnFocusControlKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (super.onKey(v, keyCode, event)) {
                return false;
            }

            if(mIsBusy) {
                LogUtil.debug(LOGD, "onkey| MenuBarItem. isBUSY!!!!!!!!!!!");
               return true;
            }

            KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
            if(keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
                keyType = KeyEventBundle.getPadKeyEventType(keyCode);
            }


            // Keys on the RecyclerView itself are consumed; only row keys move the menu.
            if (v == mRecyclerViewMenu) {
                return true;
            }

            LogUtil.debug(LOGD, "onkey|MenuBarItem. keyCode: " + keyCode);

            RecyclerView.ViewHolder frv = null;
            View v2 = (View) v.getParent();
            if (v2 != null && mRecyclerViewMenu.getChildViewHolder(v2) instanceof MultiViewMenuAdapter.MultiViewMenuHolder) {
                frv = mRecyclerViewMenu.getChildViewHolder(v2);
            }


            if (frv == null) {
                LogUtil.debug(LOGD, "onkey|MenuBarItem. holder is null.");
                return true;
           }

            int position = frv.getAdapterPosition();
            boolean result = false;
            if (action == KeyEvent.ACTION_DOWN) {

                        int curFirstIndex;
                        int totalCount;int newTop;int nextPosition;

                        switch (keyType) {
                            case DPAD_RIGHT:
                                setFocusBlocked(false);
                                hideMenuWithScreenFocus();
                                result = true;
                                break;
                            case DPAD_LEFT:
                                result = true;
                                break;
                            case DPAD_UP:
                               curFirstIndex = mManagerMenu.findFirstVisibleItemPosition();
                               totalCount = mAdpaterMenu.getItemCount();

                               // UP on the first visible row goes to the row above, or wraps from
                               // row 0 to the last row. Example: first visible 12 → row 11, whose
                               // page top is 0, so the list scrolls to 0.
                               if (position == curFirstIndex) {
                                    nextPosition = position == 0 ? (totalCount - 1) : position - 1;
                                    result = true;
                                    newTop = getTopPosition(nextPosition);

                                    movePage(position, newTop, nextPosition);
                                }
                                break;

                            case DPAD_DOWN:
                                curFirstIndex = mManagerMenu.findLastVisibleItemPosition();
                                totalCount = mAdpaterMenu.getItemCount();
                                // DOWN on the last visible row goes to the next row, or wraps to 0
                                // after the last. That row is passed as the new page top. Example:
                                // last visible 11 makes row 12 the top of the next page.
                                if (position == curFirstIndex) {
                                    nextPosition = (position >= (totalCount - 1)) ? 0 : position + 1;
                                    result = true;

                                    movePage(position, nextPosition, nextPosition);
                                }
                                break;



                            case BACK:
                                result = true;
                                hideMenuWithScreenFocus();
                                break;

                                default:
                                    break;
                            }

                    }
            return result;

        }
    };


    /**
     * Exposed so the owner can post to, or clear, the handler that runs the delayed exit popup and
     * channel switch.
     */
    public Handler getPlayHandler(){
        return mPlayHandler;
    }

    /**
     * Cancels a pending channel switch and clears the zapping flag, so D-pad works on screen 1
     * again.
     */
    public void removePlayHandlerMessages(){
        LogUtil.debug(LOGD, "removePlayHandlerMessages()");
        mPlayHandler.removeCallbacksAndMessages(null);
        mIsChannelZapping = false;
    }

    /**
     * False before initLayout has run; otherwise whether the multi-view root is shown.
     */
    public boolean isMainVisible() {
        if(mLayoutMain == null) return false;

        return mLayoutMain.getVisibility() == View.VISIBLE;
    }
}
