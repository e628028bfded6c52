/*
 * Shows a "cookie" trigger overlay over VOD playback and, around the last cookie, a popup that
 * offers the next episode. The player calls onCookieTimeInfo with each position update. It shows a
 * thumbnail tile for the cookie section that contains the position, hides the tile once the
 * position passes that section's end, and near or after the last cookie scene opens
 * Popup.playNextForTime. While the tile is visible, a java.util.Timer ticks every second on its
 * own thread. It posts a countdown for the next-series tile to the main looper and hides the
 * overlay after 15 seconds. Two key listeners handle remote input on the cookie tile and the
 * next-series tile. The class shares state with the InsideUiManager and InsideData singletons, in
 * particular the showNextSeries flag and the time the popup was last opened.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.cardview.SceneView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FirstKeyEventUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.data.MonthPlayListItem;
import com.evtavik.google.tv.player.vod.data.NextVodItem;
import com.evtavik.google.tv.player.vod.data.SeriesInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData.eSeeingPathType;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009.GridItem.Block;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class InsideCookie {
    private static final String LOGD = "InsideCookie";
    /**
     * Time in milliseconds that the trigger stays on screen. checkShowTime tests mDuration for
     * equality against it, so it must stay a multiple of TIMER_PERIOD_1_SEC or the automatic hide
     * never fires.
     */
    private final int SHOW_COOKIE_TRIGGER_DELAY = 15 * 1000;

    private final int TIMER_PERIOD_1_SEC = 1000;

    /**
     * This one threshold decides three things: a last cookie 5 seconds long or shorter counts as
     * short, the popup opens in the final 5 seconds of the last cookie, and more than 5 seconds of
     * content after the last cookie selects the fixed-countdown popup.
     */
    private final int TIMER_LAST_COOKIE_END = 5; // 마지막 쿠키 종료 시점 판단 기준 시간(초)
    /**
     * With a 15 s display and a 10 s start, the countdown shows 5, 4, 3, 2, 1 at ticks 10000 to
     * 14000 and 0 at 15000, the tick on which the hide is posted.
     */
    private final int NEED_SHOW_NEXT_SERIES_COUNT_TIME = 10 * 1000; // 쿠키 표시 시작 후 10초 후부터 카운트 시작
    private TextView mNextSeriesCount;
    /**
     * Bound to the main looper because checkShowTime runs on the Timer thread. onHideCookie drops
     * its pending countdown posts.
     */
    private Handler mNextSeriesCountHandler = new Handler(Looper.getMainLooper());
    private Group mNextSeriesGroup;

    private ConstraintLayout mCookieLayout;

    // cookie ui type
    private TextView mCookieCount;
    private SceneView mCookieThumbnailLayout;
    private ImageView mCookieThumbnail;
    private SceneView mNextSeriesLayout;
    private ImageView mNextSeriesThumbnail;

    /**
     * Several methods treat the last element of this list as the final cookie scene. Each item
     * carries tmtag_fr_tmsc and tmtag_to_tmsc as start and end seconds.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mCookieList;
    /**
     * Taken from InsideUiManager once, at construction. Each section gives an inclusive
     * mStartRange to mEndRange window in which its trigger may appear, plus mNumber for the
     * counter text.
     */
    private ArrayList<InsideDataManager.CookieSection> mCookieSectionList;
    /**
     * The section whose trigger was last shown. onHideCookie does not clear it, so a dismissed
     * section is not shown again. It is cleared only while a cookie scene plays or through
     * initTrigger.
     */
    private InsideDataManager.CookieSection mCurrentCookieTrigger;

    /**
     * Both this value and mLastCookieEndTime are read only by isCookieInfoRange. They stay 0 when
     * the cookie list is empty.
     */
    private int mEndingTime = 0;
    private int mLastCookieEndTime = 0;
    /**
     * Milliseconds since the trigger appeared. It is advanced on the Timer thread and reset to 0
     * on show and on hide.
     */
    private int mDuration = 0;

    private Context mContext;
    private InsideUiManager mInsideUiManager;
    private Timer mShowTimer;
    private TimerTask mShowTimerTask;
    /**
     * Set when the last cookie is short, so that no popup opens during it. It is consumed once,
     * after the last cookie ends, to open the popup and is then cleared.
     */
    private boolean isLastCookieEnd = false;
    /**
     * When true, the popup that follows a short last cookie is never opened.
     */
    private boolean mIsMovie = false;
    /**
     * cookieTrigger must be a ConstraintLayout, since it is cast. It should contain every view id
     * that init looks up, because later methods use those views without null checks.
     */
    InsideCookie(ArrayList<InsideDataItem.InsideSceneItem> cookieList, Context context, View cookieTrigger,
                 int endingTimeSec, boolean isMovie) {
        this.mCookieList = cookieList;
        this.mContext = context;
        this.mCookieLayout = (ConstraintLayout)cookieTrigger;

        mInsideUiManager = InsideUiManager.getInstance();
        mCookieSectionList = mInsideUiManager.getCookieSectionList();
        mCurrentCookieTrigger = null;
        isLastCookieEnd = false;
        mIsMovie = isMovie;

        setCookieInfoRange(endingTimeSec);

        init();
    }

    /**
     * For a last cookie ending at 3600 s, mLastCookieEndTime becomes 3600. An empty list returns
     * before anything is assigned, so mEndingTime also stays 0 in that case.
     */
    private void setCookieInfoRange(int endingTimeSec) {

        if(AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "setCookieInfoRange(), mCookieList is null");
            return;
        }

        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        mLastCookieEndTime = lastCookie != null ? lastCookie.tmtag_to_tmsc : 0;
        mEndingTime = endingTimeSec;

        LogUtil.info(LOGD, "setCookieInfoRange(), mEndingTime : [" + AndroidUtil.secToTimeStringFormat(mEndingTime) + "]" +
                ", mLastCookieEndTime : " + AndroidUtil.secToTimeStringFormat(mLastCookieEndTime) + "]");
    }
    /**
     * Looks up both tiles, the counter texts and the next-series group inside the trigger layout,
     * and hides each tile's dimmed overlay. It attaches a separate key listener to each tile and
     * the same focus listener to both.
     */
    private void init() {
        if(mCookieLayout == null) {
            LogUtil.info(LOGD, "init(), mCookieLayout is null");
            return;
        }
        mCookieCount = mCookieLayout.findViewById(R.id.v_inside_cookie_count);

        mCookieThumbnailLayout = mCookieLayout.findViewById(R.id.v_inside_cookie_thumbnail_layout);
        mCookieThumbnailLayout.getMDimmedView().setVisibility(View.GONE);
        mCookieThumbnail = mCookieThumbnailLayout.getMPosterView();
        mCookieThumbnailLayout.setOnKeyListener(mCookieKeyListener);
        mCookieThumbnailLayout.setOnFocusChangeListener(mFocusChangeListener);

        AndroidUtil.setScrimVodBottom(mCookieLayout.findViewById(R.id.v_inside_cookie_bg));

        mNextSeriesGroup = mCookieLayout.findViewById(R.id.inside_cookie_next_series_group);
        mNextSeriesLayout = mCookieLayout.findViewById(R.id.v_inside_next_series_trigger_layout);
        mNextSeriesLayout.getMDimmedView().setVisibility(View.GONE);
        mNextSeriesThumbnail = mNextSeriesLayout.getMPosterView();
        mNextSeriesCount = mCookieLayout.findViewById(R.id.v_inside_next_series_trigger_count);
        mNextSeriesLayout.setOnKeyListener(mNextSeriesKeyListenr);
        mNextSeriesLayout.setOnFocusChangeListener(mFocusChangeListener);
    }

    /**
     * Forwards a focus change to the SceneView that received it, so the tile can draw its own
     * focused state. Views other than the two tiles are ignored.
     */
    private final View.OnFocusChangeListener mFocusChangeListener = (view, focus) -> {
        if(mCookieThumbnailLayout == view && mCookieThumbnailLayout != null) {
            mCookieThumbnailLayout.setFocus(focus, true);
        } else if(mNextSeriesLayout == view && mNextSeriesLayout != null) {
            mNextSeriesLayout.setFocus(focus, true);
        }
    };

    /**
     * Returns true to consume a key. For BACK and 10385 the overlay is hidden before the
     * continue-play check runs, while up and down do the reverse. Up, down, volume, bookmark and
     * unlisted keys stay unconsumed, so the system can still move focus or change the volume.
     */
    private View.OnKeyListener mCookieKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isOk = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case 10385:
                    case KeyEvent.KEYCODE_BACK:
                        onHideCookie();
                        insideScenesGone(keyCode);
                        isOk = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        insideScenesGone(keyCode);
                        onHideCookie();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            // A center press that FirstKeyEventUtil does not report as the first
                            // event is consumed with no action, so only that first event can start
                            // the cookie.
                            int isFirstKey = FirstKeyEventUtil.isFirst(event) ? 1 : 2;
                            if(isFirstKey == 2){
                                isOk = true;
                                return isOk;
                            }
                        }

                        // This runs before startCookie. With the center key it shows the stop
                        // toast and ends continue play, but only if continue mode is on and its UI
                        // is shown.
                        insideScenesGone(keyCode);
                        isOk = true;
                        startCookie();
                    }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_BOOKMARK:
                        break;
                    // Hands off to the continue scenes only when continue mode is on and its UI is
                    // visible. The key is consumed either way, so focus cannot leave the cookie
                    // tile to the left.
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (mInsideUiManager.getIsContinue() && mInsideUiManager.isShowContinueUi()) {
                            onHideCookie();
                            mInsideUiManager.scenesPlay(keyCode);
                        }
                        isOk = true;
                    } break;
                    // Moves focus to the next-series tile when that tile is showing. Otherwise it
                    // behaves like the left key.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (mNextSeriesGroup.getVisibility() == View.VISIBLE) {
                            mNextSeriesLayout.requestFocus();
                        } else {
                            if (mInsideUiManager.getIsContinue() && mInsideUiManager.isShowContinueUi()) {
                                onHideCookie();
                                mInsideUiManager.scenesPlay(keyCode);
                            }
                        }
                        isOk = true;
                        break;
                    default:
                        onHideCookie();
                        break;
                }
            } else if(event.getAction() == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    isOk = true;
                }
            }
            LogUtil.info(LOGD, "mCookieKeyListener(), keyCode : " + keyCode + ", isOk : " + isOk);
            return isOk;
        }

        // Acts only while the overlay is visible and a section is set. It logs the click, asks
        // InsideUiManager to play that section's cookie scene and then hides the overlay.
        private void startCookie() {
            if(!isCookieUiVisible() || mCurrentCookieTrigger == null) {
                return;
            }
            sendTriggerClickLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.COOKIE);

            mInsideUiManager.scenesPlayCookie(mCurrentCookieTrigger.mCookieItem);
            onHideCookie();
        }
    };

    /**
     * isOk starts as true, so every key-down is consumed except volume, bookmark, up, down and
     * unlisted keys. Among other actions, only the key-up of left and right is consumed.
     */
    private View.OnKeyListener mNextSeriesKeyListenr = (view, keyCode, event) -> {
        boolean isOk = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case 10385:
                case KeyEvent.KEYCODE_BACK:
                    onHideCookie();
                    insideScenesGone(keyCode);
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_BOOKMARK:
                    isOk = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:{
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        int isFirstKey = FirstKeyEventUtil.isFirst(event) ? 1 : 2;
                        if(isFirstKey == 2){
                            isOk = true;
                            return isOk;
                        }
                    }

                    // Logs the click, ends continue play if it is active, hides the overlay and
                    // then starts whatever item InsideData holds as next.
                    sendTriggerClickLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NEXT_SERIES);
                    insideScenesGone(keyCode);
                    onHideCookie();

                    MainActivity activity = STBGlobal.getInstance().getMainActivity();
                    VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

                    InsideData data = InsideData.getInstance();
                    NextVodItem nextVodItem = data.getNextVodItem();

                    // If the activity, the current content or the next item is missing, nothing is
                    // played, but the overlay has already been hidden.
                    if(activity == null || vodContentInfo == null || nextVodItem == null) {
                        break;
                    }

                    // Dispatches on the runtime type of the next item. SeriesInfo uses
                    // sendNextSeries as a chain play. SSMContentsItem uses the block or clip path,
                    // depending on the current playType. Block, MonthPlayListItem and PlayItem
                    // each have their own sender. An item of any other type starts nothing.
                    Object nextItem = nextVodItem.getNextItem();

                    if (nextItem instanceof SeriesInfo) {
                        SeriesInfo seriesInfo = (SeriesInfo) nextItem;
                        VodPlayerSendUtil.sendNextSeries(vodContentInfo, seriesInfo, PlayOption.NEXT,
                                eSeeingPathType.VOD_FROM_CHAIN_PLAY, false);
                    } else if (nextItem instanceof SSMContentsItem) {
                        SSMContentsItem blockSeries = (SSMContentsItem) nextItem;

                        // An SSMContentsItem whose current playType is neither BLOCK nor CLIP
                        // starts nothing.
                        if (PlayType.BLOCK == vodContentInfo.playType) {
                            VodPlayerSendUtil.sendNextBlock(vodContentInfo, blockSeries, nextVodItem.getNextPosition(), false);
                        } else if (PlayType.CLIP == vodContentInfo.playType) {
                            VodPlayerSendUtil.sendNextClip(vodContentInfo, blockSeries, nextVodItem.getNextPosition());
                        }
                    } else if (nextItem instanceof Block) {
                        Block block = (Block) nextItem;

                        VodPlayerSendUtil.sendNextBlock(vodContentInfo,
                                block,
                                nextVodItem.getNextPosition(),
                                false);
                    } else if (nextItem instanceof MonthPlayListItem) {
                        MonthPlayListItem monthItem = (MonthPlayListItem) nextItem;

                        VodPlayerSendUtil.callNextPlayListForFirstSeries(vodContentInfo,
                                monthItem,
                                nextVodItem.getNextPosition(),
                                false);
                    } else if (nextItem instanceof PlayObject.PlayItem) {
                        PlayObject.PlayItem pItem = (PlayObject.PlayItem) nextItem;

                        VodPlayerSendUtil.callNextPlayList(vodContentInfo, pItem,
                                nextVodItem.getNextPosition(),
                                false);
                    }
                } break;
                // Returns focus to the cookie tile. The key is consumed, because isOk stays true.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mCookieThumbnailLayout.requestFocus();
                    break;
                // Hands off only when continue mode is on and the scenes UI, not the continue UI,
                // is showing. The key is consumed in either case.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (mInsideUiManager.getIsContinue() && mInsideUiManager.isShowScenesUi()) {
                        onHideCookie();
                        mInsideUiManager.scenesPlay(keyCode);
                    }
                } break;
                // Left unconsumed after hiding, so the framework can still handle the focus move.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    insideScenesGone(keyCode);
                    onHideCookie();
                    isOk = false;
                } break;
                default:
                    isOk = false;
                    onHideCookie();
                    break;
            }
        } else {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    isOk = true;
                } else {
                    isOk = false;
                }
            } else {
                isOk = false;
            }
        }

        LogUtil.info(LOGD, "mNextSeriesKeyListenr(), keyCode : " + keyCode + ", isOk : " + isOk);
        return isOk;
    };

    /**
     * Acts only when the layout is GONE, so a visible trigger is never replaced. The thumbnail URL
     * is img_path + "/" + img_file_nm, for example "a/b" + "/" + "c.jpg" gives "a/b/c.jpg".
     */
    private void showCookieTrigger(InsideDataManager.CookieSection item) {
        if(mCookieLayout.getVisibility() == View.GONE) {
            mCookieLayout.setVisibility(View.VISIBLE);
            mCurrentCookieTrigger = item;

            String thumb = item.mCookieItem.img_path + "/" + item.mCookieItem.img_file_nm;
            Res.Image def_bg = Res.drawable.img_default_logo_gray;
            ImageRequest imageRequest = new ImageRequest.Builder(mCookieThumbnail, thumb)
                    .setSize("298_167")
                    .setDefaultDrawable(def_bg)
                    .setErrorDrawable(def_bg)
                    .build();
            ImageLoader.loadImage(imageRequest);

            // With zero or one section the counter is hidden. Otherwise it shows the section
            // number against the number of cookie scenes, so the second of three scenes formats
            // "2" and "3" into the string resource.
            if(mCookieSectionList.size() <= 1) {
                mCookieCount.setVisibility(View.GONE);
                mCookieCount.setText("");
            } else {
                mCookieCount.setVisibility(View.VISIBLE);
                String fullText = mContext.getResources().getString(R.string.vod_inside_cookie_count_text, String.valueOf(item.mNumber), String.valueOf(mCookieList.size()));
                mCookieCount.setText(fullText);
            }


            // 첫 번째 쿠키일 때만 다음편 콘텐츠가 있으면 다음편을 함께 보여준다.

            View nextFocus = mCookieThumbnailLayout;
            String imgPath = "";

            // The layout params are changed in place and applied with setLayoutParams below. The
            // right margin defaults to 36dp and widens to 247dp when the next-series tile is
            // shown.
            ConstraintLayout.LayoutParams thumbnailLayoutParam = (ConstraintLayout.LayoutParams)mCookieThumbnailLayout.getLayoutParams();
            thumbnailLayoutParam.rightMargin = AndroidUtil.changeDP2Pixel(36);

            // The next-series tile appears only for section 1, only while showNextSeries is set,
            // and only for a next item whose horizontal poster path is not empty. When it appears,
            // it takes the initial focus instead of the cookie tile.
            if(item.mNumber == 1) {
                if(InsideData.getInstance().isShowNextSeries()) {
                    NextVodItem nextVodItem = InsideData.getInstance().getNextVodItem();
                    if(nextVodItem != null) {
                        Object nextItem = nextVodItem.getNextItem();
                        if(nextItem instanceof SeriesInfo) {
                            imgPath = ((SeriesInfo) nextItem).poster_filename_h;
                        } else if(nextItem instanceof SSMContentsItem) {
                            imgPath = ((SSMContentsItem) nextItem).poster_filename_h;
                        } else if(nextItem instanceof Block) {
                            imgPath = ((Block) nextItem).poster_filename_h;
                        }  else if(nextItem instanceof MonthPlayListItem) {
                            imgPath = ((MonthPlayListItem) nextItem).getPosterImageH();
                        } else if(nextItem instanceof PlayObject.PlayItem) {
                            imgPath = ((PlayObject.PlayItem) nextItem).getPoster_filename_h();
                        }

                        if(TextUtils.isEmpty(imgPath)) {
                            mNextSeriesGroup.setVisibility(View.GONE);
                        } else {
                            mNextSeriesGroup.setVisibility(View.VISIBLE);

                            def_bg = Res.drawable.img_default_logo_gray;
                            imageRequest = new ImageRequest.Builder(mNextSeriesThumbnail, imgPath)
                                    .setSize("298_167")
                                    .setDefaultDrawable(def_bg)
                                    .setErrorDrawable(def_bg)
                                    .build();
                            ImageLoader.loadImage(imageRequest);

                            nextFocus = mNextSeriesLayout;

                            thumbnailLayoutParam.rightMargin = AndroidUtil.changeDP2Pixel(247);
                        }
                    } else {
                        mNextSeriesGroup.setVisibility(View.GONE);
                    }
                } else {
                    mNextSeriesGroup.setVisibility(View.GONE);
                }
            } else {
                mNextSeriesGroup.setVisibility(View.GONE);
            }

            // setLayoutParams is what applies the margin change. Assigning rightMargin alone would
            // not request a new layout.
            mCookieThumbnailLayout.setLayoutParams(thumbnailLayoutParam);
            if(nextFocus != null) {
                nextFocus.requestFocus();
            }

            LogUtil.info(LOGD, "showCookieTrigger(), image : " + thumb);

            // A new Timer is created each time the trigger is shown, and onHideCookie cancels it.
            startTimer();
        }
    }

    /**
     * True only when 0 < lastEnd - current <= 5. With a last cookie ending at 1200: position 1195
     * gives 5, which is true; 1194 gives 6, which is false; 1200 gives 0, which is false. It
     * expects a non-empty list and is only reached after isPlayingLastCookie has checked that.
     */
    private boolean isShowNextSeriesToast(int currentPositionSec) {

        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        boolean isShow = false;
        if(lastCookie != null) {
            int lastCookieEndTime = lastCookie.tmtag_to_tmsc;
            int tmp = lastCookieEndTime - currentPositionSec;
            isShow = !((tmp > TIMER_LAST_COOKIE_END) || (tmp <= 0));
        }

        return isShow;
    }

    /**
     * The zero initial delay makes the first tick run at once with mDuration 0. The Timer's thread
     * runs checkShowTime, so every UI change from it is posted to the main looper.
     */
    private void startTimer() {
        LogUtil.info(LOGD, "startTimer() called.");

        mDuration = 0;

        mShowTimer = new Timer();
        mShowTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkShowTime();
            }
        };

        if(mShowTimer != null && mShowTimerTask != null) {
            mShowTimer.schedule(mShowTimerTask, 0, TIMER_PERIOD_1_SEC);
        }
    }

    /**
     * The tick checks first and then adds 1000, so ticks see 0, 1000, …, 15000. If the next-series
     * group is hidden, no countdown appears, but the overlay is still hidden at 15000.
     */
    private void checkShowTime() {
        LogUtil.info(LOGD, "checkShowTime(), delay duration : [" + (mDuration / 1000) + "'s]");

        // 쿠키 트리거가 나타난 이후 10초 이후 부터 카운트 표시 시작
        if(mDuration >= NEED_SHOW_NEXT_SERIES_COUNT_TIME && mNextSeriesGroup.getVisibility() == View.VISIBLE) {
            int count = (SHOW_COOKIE_TRIGGER_DELAY - mDuration) / 1000;
            mNextSeriesCountHandler.post(()->mNextSeriesCount.setText(String.valueOf(count)));

        }

        // Equality rather than >= means the hide is posted only once, even if the timer ticks
        // again before the main thread cancels it.
        if(mDuration == SHOW_COOKIE_TRIGGER_DELAY) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(()->{
                onHideCookie();
            });
        }

        mDuration += TIMER_PERIOD_1_SEC;
    }

    /**
     * Stops the timer and resets the counter only if the overlay was visible. It always clears the
     * countdown text and pending countdown posts. A hide that mainHandler has already posted is
     * not removed, because it belongs to a different Handler.
     */
    public void onHideCookie() {
        LogUtil.info(LOGD, "onHideCookie() called.");

        if(mCookieLayout.getVisibility() == View.VISIBLE) {
            mCookieLayout.setVisibility(View.GONE);

            mDuration = 0;

            if(mShowTimer != null && mShowTimerTask != null) {
                mShowTimer.purge();
                mShowTimer.cancel();
                mShowTimerTask.cancel();

                mShowTimer = null;
                mShowTimerTask = null;
            }
        }
        mNextSeriesCountHandler.removeCallbacksAndMessages(null);
        mNextSeriesCount.setText("");
    }

    private boolean isCookieUiVisible() {
        return mCookieLayout.getVisibility() == View.VISIBLE;
    }

    /*
        현재 재생 위치에 맞춰 쿠키 트리거를 표시하거나 숨기고,
        마지막 쿠키 부근에서 다음편 재생 팝업을 띄운다.
     */
    public void onCookieTimeInfo(int currentPositionSec, int duration, int contentsAutoUpTime) {
        // While the trigger is shown, this only checks whether to hide it. Otherwise it re-arms
        // the popup flag, handles the last cookie and the time after it, and finally shows the
        // trigger for the section that contains the position.
        LogUtil.info(LOGD, "onCookieTimeInfo(), current : [" + AndroidUtil.secToTimeStringFormat(currentPositionSec) + "]" +
                ", total : [" + AndroidUtil.secToTimeStringFormat(duration) + "]" +
                ", endingTimeSec : [" + AndroidUtil.secToTimeStringFormat(contentsAutoUpTime) + "]");

        // 쿠키 표시 중
        if(isCookieUiVisible()) {
            LogUtil.info(LOGD, "onCookieTimeInfo(), isCookieUiVisible true");
            // Hidden once the position is past the current section's mEndRange, or when no section
            // is set.
            if(isHideCookieUi(currentPositionSec)) {
                onHideCookie();
            }
        } else {
            // Goes on if cookies may be shown at all, or if continue mode is on and its UI is
            // visible. Otherwise nothing below runs.
            if(!mInsideUiManager.availableCookieShow() && (!mInsideUiManager.isShowContinueUi() || !mInsideUiManager.getIsContinue())) {
                LogUtil.info(LOGD, "onCookieTimeInfo(), availableCookieShow is false");
                return;
            }

            // Re-arms the popup after a seek back. For example, with the popup opened at 1197 and
            // the last cookie ending at 1200, moving to 1100 satisfies both checks, and
            // showNextSeries is set again if a next item exists.
            if(isResetNextPopupFlag(currentPositionSec)) {
                if(!InsideData.getInstance().isShowNextSeries() && InsideData.getInstance().getNextVodItem() != null) {
                    LogUtil.info(LOGD, "onCookieTimeInfo() showNextSeries reset.");
                    InsideData.getInstance().setShowNextSeries(true);
                }
            }


            // 마지막 쿠키 영상 재생 구간
            if(InsideData.getInstance().isShowNextSeries() && isPlayingLastCookie(currentPositionSec) && !isLastCookieEnd) {
                LogUtil.info(LOGD, "onCookieTimeInfo(), isPlayingLastCookie is true");

                 // A last cookie 5 seconds long or shorter only sets isLastCookieEnd, which defers
                 // the popup until after it ends. A longer one opens the 5-second popup in its
                 // final 5 seconds, which clears showNextSeries so the popup opens once. The
                 // return prevents triggers during the last cookie.
                 if(isShortLastCookie())
                     isLastCookieEnd = true;
                else if(isShowNextSeriesToast(currentPositionSec)) {

                    if(!isLastCookieEnd) {
                        this.showNextSeriesPopup(false, currentPositionSec, duration);
                    }}return;
            }

            // Once the position is past the last cookie, no trigger is shown any more. If the last
            // cookie was short and the content is not a movie, the popup opens once. For example,
            // with duration 1210 and an end at 1200, 10 seconds remain and the fixed 5-second
            // popup is used; with duration 1203, the countdown is the time left.
            if(isLastCookiePlay(currentPositionSec)) {
                if(!mIsMovie && isLastCookieEnd) {
                    if(InsideData.getInstance().isShowNextSeries()) {
                        if(isRemainExceed5(duration)) {
                            this.showNextSeriesPopup(false, currentPositionSec, duration);
                        } else {
                            this.showNextSeriesPopup(true, currentPositionSec, duration);
                        }
                        isLastCookieEnd = false;
                    }
                }
                return;
            }

            // This is null while any cookie scene plays or when no section range holds the
            // position.
            InsideDataManager.CookieSection cookieItem = getCurrentCookieItem(currentPositionSec);
            if(cookieItem == null) {
                LogUtil.info(LOGD, "onCookieTimeInfo(), cookieItem is null");
                return;
            }

            // Cookie trigger update 예외 처리.
            if(mCurrentCookieTrigger != null && mCurrentCookieTrigger.getNumber() == cookieItem.getNumber()) {
                // Skips a section with the same number as the current one. This also keeps a
                // section that the user dismissed from coming back until a cookie plays or
                // initTrigger runs.
                return;
            }

            showCookieTrigger(cookieItem);
        }
    }

    /**
     * For example, a last cookie from 1195 to 1200 lasts 5 seconds, which is at most 5, so it
     * counts as short. This expects a non-empty list.
     */
    private boolean isShortLastCookie() {
        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        return lastCookie != null ? lastCookie.tmtag_to_tmsc - lastCookie.tmtag_fr_tmsc <= TIMER_LAST_COOKIE_END : false;
    }

    /**
     * True when more than 5 seconds of content follow the end of the last cookie. A null last item
     * gives 0, which is false.
     */
    private boolean isRemainExceed5(int duration) {
        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        return (lastCookie != null ? duration - lastCookie.tmtag_to_tmsc : 0) > TIMER_LAST_COOKIE_END;
    }

    /**
     * Both ends are inclusive, so the exact start and end seconds count as playing.
     */
    private boolean isPlayingLastCookie(int currentSec) {

        if (AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "isPlayingLastCookie(), cookieList is null");
            return false;
        }


        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        boolean isPlayingLastCookie = false;

        if(lastCookie != null && lastCookie.tmtag_fr_tmsc <= currentSec && currentSec <= lastCookie.tmtag_to_tmsc) {
            isPlayingLastCookie = true;
        }

        return isPlayingLastCookie;
    }

    /**
     * An open time of 0 counts as never opened, so a popup that opened at position 0 never re-arms
     * the flag.
     */
    private boolean isResetNextPopupFlag(int currentSec) {

        if (AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "isResetNextPopupFlag(), cookieList is null");
            return false;
        }

        boolean isResetNextPopupFlag = false;
        InsideDataItem.InsideSceneItem lastCookie = mCookieList.get(mCookieList.size() - 1);
        int openLastTime = InsideData.getInstance().getCookieNextPopupOpenTime();

        if(lastCookie != null) {

            boolean isInRange = currentSec <= lastCookie.tmtag_to_tmsc;
            boolean isOpenCheck = openLastTime > 0 && currentSec <= openLastTime;


            if(isInRange && isOpenCheck) {
                isResetNextPopupFlag = true;
            }
        }

        return isResetNextPopupFlag;
    }

    // 다음편 재생 팝업 표시
    private void showNextSeriesPopup(boolean useRemainTime, int currentPositionSec, int duration) {
        // The position is recorded as the open time that isResetNextPopupFlag compares against.
        // showNextSeries is cleared at the end, even when no activity or next item is available,
        // so each arming allows only one attempt.
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        PlayerManager.getInstance(mainActivity).onHidePlayBar();

        // This is the fixed countdown. With useRemainTime it becomes the seconds left, for example
        // 1203 - 1201 = 2.
        int cookieEndTimeSec = 5;
        InsideData insideData = InsideData.getInstance();

        insideData.setCookieNextPopupOpenTime(currentPositionSec);

        if(useRemainTime) {
            cookieEndTimeSec = duration - currentPositionSec;
        }


        if (mainActivity != null) {
            String message = useRemainTime ?
                    mainActivity.getResources().getString(R.string.vod_play_next_popup_vod_stop_remind) :
                    mainActivity.getResources().getString(R.string.vod_play_next_popup_vod_stop);

            NextVodItem nextVodItem = insideData.getNextVodItem();
            if(nextVodItem != null) {
                Popup.playNextForTime(mainActivity, nextVodItem.getNextItem(), nextVodItem.getNextPosition(),
                        STBGlobal.getInstance().getCurrentVODContentInfo(), cookieEndTimeSec, message, 2);
            }
        }

        insideData.setShowNextSeries(false);
    }

    /**
     * While a cookie scene plays, this also clears mCurrentCookieTrigger, so the same section may
     * appear again once the cookie ends. If section ranges overlap, the first match in list order
     * wins.
     */
    private InsideDataManager.CookieSection getCurrentCookieItem(int currentSec) {
        if (AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "getCurrentCookieItem(), mCookieList is null");
            return null;
        }

        if (isCookiePlaying(currentSec)) {
            LogUtil.info(LOGD, "getCurrentCookieItem(), cookie item playing");
            mCurrentCookieTrigger = null;
            return null;
        }

        if(AndroidUtil.isListEmpty(mCookieSectionList)) {
            LogUtil.info(LOGD, "getCurrentCookieItem(), mCookieSectionList is null");
            return null;
        }

        InsideDataManager.CookieSection item = null;
        for (InsideDataManager.CookieSection insideItem : mCookieSectionList) {
            if (insideItem != null && (insideItem.mStartRange <= currentSec && currentSec <= insideItem.mEndRange)) {
                item = insideItem;
                break;
            }
        }

        LogUtil.info(LOGD, "getCurrentCookieItem(), item : " + item);
        return item;
    }

    /**
     * Scans every cookie scene with inclusive bounds and stops at the first that contains the
     * position. Null items are skipped.
     */
    private boolean isCookiePlaying(int currentSec) {
        boolean isPlaying = false;
        for (InsideDataItem.InsideSceneItem item : mCookieList) {
            if (item != null && (item.tmtag_fr_tmsc <= currentSec && currentSec <= item.tmtag_to_tmsc)) {
                isPlaying = true;
                break;
            }
        }

        LogUtil.info(LOGD, "isCookiePlaying(), isPlaying : " + isPlaying);
        return isPlaying;
    }

    /**
     * Only the section's end is checked. A seek back to before mStartRange keeps the trigger
     * visible.
     */
    private boolean isHideCookieUi(int currentSec) {
        boolean isHide = true;
        if (mCurrentCookieTrigger != null && currentSec <= mCurrentCookieTrigger.mEndRange) {
            isHide = false;
        }

        LogUtil.info(LOGD, "isHideCookieUi(), isHide : " + isHide);
        return isHide;
    }

    /**
     * Only the last index decides the result. It is true when the position is strictly after that
     * item's end, for example false at 1200 and true at 1201 for an end of 1200. A null last item
     * leaves the result false.
     */
    private boolean isLastCookiePlay(int currentSec) {

        if(AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "isLastCookiePlay(), cookieList is null");
            return false;
        }

        boolean isLast = false;
        for (int i = 0; i < mCookieList.size(); i++) {
            InsideDataItem.InsideSceneItem item = mCookieList.get(i);
            if (item == null) {
                LogUtil.info(LOGD, "isLastCookiePlay(), cookieItem is null");
                continue;
            }

            if (i == (mCookieList.size() - 1)) {
                isLast = (item.tmtag_to_tmsc < currentSec);
            }
        }
        LogUtil.info(LOGD, "isLastCookiePlay(), isLast : " + isLast);
        return isLast;
    }

    /**
     * Inclusive check between mEndingTime and mLastCookieEndTime. With an empty cookie list both
     * are 0, so only position 0 passes.
     */
    private boolean isCookieInfoRange(int currentSec) {
        boolean isOk = (currentSec >= mEndingTime) && (currentSec <= mLastCookieEndTime);
        LogUtil.info(LOGD, "isCookieInfoRange(), isOk : " + isOk);
        return isOk;
    }

    /**
     * Clearing the current section lets the next onCookieTimeInfo call show the trigger for the
     * section in range again, even if it has the same number.
     */
    public void initTrigger(){
        mCurrentCookieTrigger = null;
    }
    /**
     * Does nothing unless continue mode is on and its UI is visible. In that case it hides the
     * inside UI, and for center or back it also shows the stop toast and stops continue play. Any
     * other key code only hides the UI.
     */
    private void insideScenesGone(int keyCode) {
        boolean nextInsideState = false;
        boolean isContinue = mInsideUiManager.getIsContinue();
        boolean isShowContinueUi = mInsideUiManager.isShowContinueUi();

        if(isContinue && isShowContinueUi) {
            nextInsideState = true;
        }

        LogUtil.debug(LOGD, "insideScenesGone() | " + keyCode + " | " + nextInsideState);

        if(!nextInsideState) {
            return;
        } else {
            mInsideUiManager.onHideInside();
            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BACK:
                    AndroidUtil.showToast(mContext, R.string.vod_inside_continue_stop);
                    mInsideUiManager.stopContinuePlay(true);
                    break;
            }
        }
    }

    /**
     * The config is COOKIE_ONLY when the next-series group is GONE and COOKIE_NEXT_SERIES for any
     * other visibility. The page, action and path ids are fixed, and the contents body comes from
     * the VOD that is currently playing.
     */
    private void sendTriggerClickLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category){

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();

        body.setCategory(category);
        body.setConfig(mNextSeriesGroup.getVisibility() == View.GONE ? eNEW_MENU_NAVI_ACTION_BODY_CONFIG.COOKIE_ONLY : eNEW_MENU_NAVI_ACTION_BODY_CONFIG.COOKIE_NEXT_SERIES);

        builder.setPageId(eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE).
                setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_INSIDE_SELECT_ENDING).
                setContentsBody(PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).
                        getCurrentVodContentsBody()).setActionBody(body).
                setPagePath(eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }
}
