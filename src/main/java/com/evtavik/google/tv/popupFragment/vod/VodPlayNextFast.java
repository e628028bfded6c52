/*
 * Shows an end-of-playback popup for fast-channel VOD that counts down and then automatically
 * plays the next single item or the next series, unless the viewer picks a button first. init
 * reads the content, the series or single-item info, the countdown length and an optional listener
 * from the transition bundle. initLayout then fills either the single-item layout or the series
 * layout. Once the fragment resumes, CountDownPageTimer ticks once a second on the UI thread,
 * redraws the countdown text and calls processTimerStop when the count drops below zero. Button
 * clicks and the automatic path both go through callNextSeries and callNextFastItem, which stop
 * the current VOD through the listener before asking FastChannelManager to play. The countdown is
 * held while the child watch-limit popup is visible and resumes when this popup is shown again.
 */
package com.evtavik.google.tv.popupFragment.vod;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.VodSynopsisData;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.FastChContentInfo;
import com.evtavik.google.tv.player.vod.data.NextVodItem;
import com.evtavik.google.tv.player.vod.data.SeriesInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listens for clicks on every button of both layouts, and for UI changes so it can hold the
 * countdown under the child watch-limit popup; onDestroyView removes the UI listener from
 * UIControlManager.
 */
public class VodPlayNextFast extends PopupFragment implements View.OnClickListener, UIControlManager.UIChangeListener {

    private static final String TAG = "VodPlayNextFast";
    /**
     * Countdown length in seconds, used when the bundle has no ending time.
     */
    private static final int DEFAULT_TIME = 10;
    private MainActivity mMainActivity;
    /**
     * Seconds the popup waits before auto-playing; it is also the maximum of the progress button.
     */
    private int mEndingTime;                    //endingTime
    /**
     * Starts equal to mEndingTime and is lowered by one on each timer tick; refreshCount draws it,
     * and processTimerStop runs once it goes below zero.
     */
    private int mViewTimeCount;                 //보여줄 카운트타임 (endingTime)
    private VodNextProgressButton mProgressBtn;
    private VODContentInfo mContentInfo;
    private FastChContentInfo mFastInfo;
    private SeriesInfo mSeriesInfo;
    private TextView mTimerText;
    private CountDownPageTimer mPageTimer;
    /**
     * True only while the child watch-limit popup holds the countdown; onResume and
     * onUIChangeListener check it so the timer is not re-armed under that popup.
     */
    private boolean mIsTimerPause = false;
    /**
     * True when the bundle carried a FastChContentInfo instead of a SeriesInfo, which selects the
     * single-item layout; it stays false when neither is present, so the series layout is used.
     */
    private boolean mIsOnce = false;                       //시리즈가 아닌경우
    /**
     * Set for preview-limited or trailer play types; it turns both finish buttons into purchase
     * buttons.
     */
    private boolean mIsPurchase = false;
    /**
     * Index into the synopsis' fast channel content list, used only as the last poster fallback in
     * the single-item layout.
     */
    private int mNextPosition = 0;
    /**
     * Hooks from the bundle that stop the current VOD, and on the series path report the
     * next-series call, before the next content is requested.
     */
    private IVodNextFastSeriesListener seriesListener = null;

    /**
     * Analytics bodies built once in init and reused by every clickBtnSendLog call.
     */
    private NewMenuNaviContentsBodyItem contentsBodyItem = null;
    private NewMenuNaviActionBody mActionBodyItem = null;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_vod_play_next_fast;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Activity created initKey(), initLayout() 호출
        init();
        // Without a VODContentInfo there is nothing to title or play next, so the popup closes at
        // once and no layout, key observer or progress bar is set up.
        if (mContentInfo == null) {
            onFinish();
        }else {
            initLayout();
            initKey();
            initProgressBar();
        }
    }

    private void init() {
        mMainActivity = (MainActivity) getActivity();
        // Example: a bundle without this key gives 10, so both the total and the visible count
        // start at 10.
        mEndingTime = getTransitionBundle().getInteger("DATA_STRING_VOD_ENDING_TIME_SEC", DEFAULT_TIME);
        mViewTimeCount = mEndingTime;
        mNextPosition = getTransitionBundle().getInteger("DATA_INTEGER_NEXT_POSITION", 0);

        Object ojb = getTransitionBundle().getObject("DATA_OBJECT_VOD_CONTENT_INFO");
        if (ojb instanceof VODContentInfo) {
            mContentInfo = (VODContentInfo) ojb;

            // The contents body and the action body (genre as menu id, channel as block id) are
            // built only when the content info is present; otherwise click logs carry null bodies.
            contentsBodyItem = VodPlayerUtils.getInstance().getCurrentVodContentsBody(NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.NONE, mContentInfo);
            mActionBodyItem = new NewMenuNaviActionBody();
            mActionBodyItem.setMenuId(mContentInfo.fastChGenreId);
            mActionBodyItem.setBlockId(mContentInfo.fastChChannelId);

        }
        Object ojbSeries = getTransitionBundle().getObject("DATA_OBJECT_SERIES_INFO");
        // The same bundle key carries either a SeriesInfo or a FastChContentInfo, and its type
        // alone decides the layout and what the next buttons play.
        if (ojbSeries instanceof SeriesInfo) {
            mIsOnce = false;
            mSeriesInfo = (SeriesInfo) ojbSeries;
        } else if(ojbSeries instanceof FastChContentInfo) {
            mIsOnce = true;
            mFastInfo = (FastChContentInfo) ojbSeries;
        }

        if (mContentInfo != null) {
            mIsPurchase = checkPurchase(mContentInfo.playType);
        }

        // The listener is optional; without it, the next-play methods skip their stop and notify
        // calls and go straight to FastChannelManager.
        Object seriesListener = getTransitionBundle().getObject("DATA_OBJECT_VOD_PLAY_NEXT_FAST_SERIES_LISTENER");
        if (seriesListener instanceof IVodNextFastSeriesListener) {
            this.seriesListener = (IVodNextFastSeriesListener) seriesListener;
        }

        LogUtil.info(TAG, "init() mIsOnce : " + mIsOnce + ", mIsPurchase : " + mIsPurchase + ", seriesListener " + (this.seriesListener == null ? "is null." : "not null") + ", nextPosition : " + mNextPosition);
    }

    /**
     * 이어서 감상 또는 다음 회차 버튼만 원형 프로그래스 바에 카운트로 적용
     */
    private void initLayout() {
        // In "VOD_CURRENT" mode the counting button gets the repeat label in both layouts; any
        // other mode uses the layout's own next label.
        String continueMode = STBAPIManager.getInstance().getVodContinueMode();
        String btnContinueString = "";
        if ("VOD_CURRENT".equals(continueMode)) {
            btnContinueString = mMainActivity.getResources().getString(R.string.vod_play_next_popup_cur_repeat);
        }

        //단회차 인경우
        if (mIsOnce) {
            View areaView = findViewById(R.id.vod_play_next_fast_once_layout);
            if (areaView != null) {
                areaView.setVisibility(View.VISIBLE);
            }

            // The counting progress button is focused at the end of this method, and its progress
            // follows the countdown.
            mProgressBtn = (VodNextProgressButton) findViewById(R.id.vod_play_next_fast_once_next_btn);
            if (!"VOD_CURRENT".equals(continueMode)) {
                btnContinueString = mMainActivity.getResources().getString(R.string.vod_play_next_next_contents);
            }

            if(mProgressBtn != null) {
                mProgressBtn.setOnClickListener(this);
                mProgressBtn.setText(btnContinueString);
            }

            DarkModeButton finBtn = (DarkModeButton) findViewById(R.id.vod_play_next_fast_once_finish_btn);
            if (finBtn != null) {
                finBtn.setOnClickListener(this);
                if (mIsPurchase) {
                    finBtn.setText(mMainActivity.getResources().getString(R.string.vod_play_next_purchase_text));
                } else {
                    finBtn.setText(mMainActivity.getResources().getString(R.string.vod_play_next_fast_stop));
                }
            }

            /**
             * 이미지 설정
             */
            VodPlayNextPosterView posterView = (VodPlayNextPosterView) findViewById(R.id.vod_play_next_fast_once_poster_image_card_view);
            // Poster fallback order: the single item's vertical poster, then the series' vertical
            // poster, then, if that is empty, the entry at mNextPosition in the synopsis' fast
            // channel list. Example: with a list of 3, mNextPosition 3 is out of range and leaves
            // the URL empty.
            String posterUrl = null;
            if (mFastInfo != null) {
                posterUrl = mFastInfo.poster_filename_v;
            } else if(mSeriesInfo != null) {
                posterUrl = mSeriesInfo.poster_filename_v;

                if(TextUtils.isEmpty(posterUrl)) {
                    ArrayList<FastChContentInfo> fastList = mContentInfo.synopsis.fastChContentList;
                    LogUtil.info(TAG, "url is empty fastList : " + (fastList != null ? fastList.size() : "0") + ", nextPosition : " + mNextPosition);
                    if(fastList != null && fastList.size() > 0 && mNextPosition >= 0 && mNextPosition < fastList.size()) {
                        FastChContentInfo info = fastList.get(mNextPosition);
                        if(info != null && !TextUtils.isEmpty(info.poster_filename_v)) {
                            posterUrl = info.poster_filename_v;
                        }
                    }
                }
            }
            LogUtil.info(TAG, "poster url : " + posterUrl);
            if (posterView != null) {
                ImageView posterImageView = posterView.getImageView();

                // Requests the vertical poster at 248_354 with a rounded crop of radius 9; a null
                // URL is still passed to the loader.
                ImageLoader.loadImage(new ImageRequest.Builder(posterImageView, posterUrl)
                        .setSize("248_354")
                        .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                        .setRadius(9)
                        .build());
            }

            // A single item shows its own title; series info shown in this layout falls back to
            // the synopsis title.
            String title = null;
            if (mFastInfo != null) {
                title = mFastInfo.title;
            } else if(mSeriesInfo != null && mContentInfo != null && mContentInfo.synopsis != null) {
                title = mContentInfo.synopsis.title;
            }
            TextView titleText = (TextView) findViewById(R.id.vod_play_next_fast_once_title_text);
            if (titleText != null) {
                titleText.setText(title);
            }


            // The timer text view is looked up per layout, so refreshCount writes into whichever
            // layout is visible.
            mTimerText = (TextView) findViewById(R.id.vod_play_next_fast_once_top_timer_text);
        } else {
            // Series layout: a plain next button plays the next single item, and the counting
            // button plays the next series.
            View seriesLayout = findViewById(R.id.vod_play_next_fast_series_layout);
            if (seriesLayout != null) {
                seriesLayout.setVisibility(View.VISIBLE);
            }

            DarkModeButton nextDefultBtn = (DarkModeButton) findViewById(R.id.vod_play_next_fast_series_next_btn);
            if (nextDefultBtn != null) {
                nextDefultBtn.setOnClickListener(this);
            }

            mProgressBtn = (VodNextProgressButton) findViewById(R.id.vod_play_next_fast_series_next_series_btn);
            if (!"VOD_CURRENT".equals(continueMode)) {
                btnContinueString = mMainActivity.getResources().getString(R.string.vod_play_next_fast_next_series);
            }
            if(mProgressBtn != null) {
                mProgressBtn.setOnClickListener(this);
                mProgressBtn.setText(btnContinueString);
            }

            DarkModeButton finBtn = (DarkModeButton) findViewById(R.id.vod_play_next_fast_series_finish_btn);
            if (finBtn != null) {
                if (mIsPurchase) {
                    finBtn.setText(mMainActivity.getResources().getString(R.string.vod_play_next_purchase_text));
                } else {
                    finBtn.setText(mMainActivity.getResources().getString(R.string.vod_play_next_fast_stop));
                }
                finBtn.setOnClickListener(this);
            }

            VodPlayNextPosterView posterView = (VodPlayNextPosterView) findViewById(R.id.vod_play_next_fast_series_poster_card_view);
            if (posterView != null) {
                ImageView posterImageView = posterView.getImageView();

                if (mSeriesInfo != null) {
                    // The series poster uses the horizontal image at 366_206 and is skipped when
                    // no SeriesInfo was given.
                    ImageLoader.loadImage(new ImageRequest.Builder(posterImageView, mSeriesInfo.poster_filename_h).setSize("366_206").setScaleType(ImageRequest.eScaleType.RADIUS_CROP).setRadius(9).build());
                }
            }

            String title = "";
            TextView titleText = (TextView) findViewById(R.id.vod_play_next_fast_series_title_text);
            if(mContentInfo != null && mContentInfo.synopsis != null) {
                title = mContentInfo.synopsis.title;
                // The episode number is appended unless it is empty or "0"; for example, title "A"
                // with seriesNo "5" becomes "A 5회".
                if (mSeriesInfo != null && !TextUtils.isEmpty(mSeriesInfo.seriesNo) && !"0".equalsIgnoreCase(mSeriesInfo.seriesNo)) {
                    title += " " + mSeriesInfo.seriesNo + "회";
                }
                if (titleText != null) {
                    titleText.setText(title);
                }
            }

            mTimerText = (TextView) findViewById(R.id.vod_play_next_fast_series_top_timer_text);
        }

        // Draws the starting count before the first tick, so the text is filled as soon as the
        // layout appears.
        refreshCount();

        // Focus goes to the counting button, making it the first target for key input.
        if (mProgressBtn != null) {
            mProgressBtn.requestFocus();
        }
    }


    /**
     * 카운트 다운 표시
     */
    private void refreshCount() {
        // Formats the remaining seconds into the timer string; if the layout has no timer view,
        // nothing is drawn.
        if (mTimerText != null) {
            String tStr = mMainActivity.getString(R.string.vod_play_next_fast_timer_text, mViewTimeCount);
            mTimerText.setText(tStr);
        }
    }

    private void initProgressBar() {
        // The progress scale equals the countdown length in seconds and starts empty; onResume
        // starts it moving through setTimer.
        mProgressBtn.setProgressMax(mEndingTime);
        mProgressBtn.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        // Each branch first logs the click with the visible button label as its category, then
        // closes the popup with onFinish before requesting playback, purchase or stop.
        int id = v.getId();
        if (id == R.id.vod_play_next_fast_once_next_btn) {
            clickBtnSendLog(mMainActivity.getResources().getString(R.string.vod_play_next_next_contents) + " (엔딩)");
            //FastCh 다음 재생 이어서 감상
            onFinish();
            // The single-item next button plays the given FastChContentInfo, or the next series
            // when this layout was chosen with series info.
            if (mFastInfo != null) {
                callNextFastItem(mFastInfo);
            } else if(mSeriesInfo != null) {
                callNextSeries();
            }
        } else if (id == R.id.vod_play_next_fast_once_finish_btn) {
            clickBtnSendLog(mIsPurchase ? mMainActivity.getResources().getString(R.string.vod_play_next_purchase_text) : mMainActivity.getResources().getString(R.string.vod_play_next_fast_stop));
            onFinish();
            if (mIsPurchase) {
                purchasePreviewVod();
            } else {
                stopFinish();
            }

        } else if (id == R.id.vod_play_next_fast_series_next_btn) {
            clickBtnSendLog(mMainActivity.getResources().getString(R.string.vod_play_next_next_contents) + " (엔딩)");
            onFinish();
            // The series layout's plain next button resolves the next single item from the current
            // content instead of using mFastInfo.
            callNextFastItem(mContentInfo);
        } else if (id == R.id.vod_play_next_fast_series_next_series_btn) {
            clickBtnSendLog(mMainActivity.getResources().getString(R.string.vod_play_next_fast_next_series));
            onFinish();
            callNextSeries();
        } else if (id == R.id.vod_play_next_fast_series_finish_btn) {
            clickBtnSendLog(mIsPurchase ? mMainActivity.getResources().getString(R.string.vod_play_next_purchase_text) : mMainActivity.getResources().getString(R.string.vod_play_next_fast_stop));
            onFinish();
            if (mIsPurchase) {
                purchasePreviewVod();
            } else {
                stopFinish();
            }
        }
    }

    private boolean checkPurchase(PlayType playType) {
        boolean isPurchase = false;
        // Only preview-limited and trailer playback count as purchasable; every other type,
        // including null, yields false.
        if(PlayType.PREVIEW_LIMIT == playType || PlayType.TRAILER == playType) {
            isPurchase = true;
        }
        return isPurchase;
    }

    /**
     * 레이어 팝업 UI visible 상태 변경 시 callback
     * @param visible 레이어 팝업 UI Visible 변경 상태
     * @param type 상태가 변경된 프래그먼트 타입
     */
    @Override
    public void onUIChangeListener(boolean visible, TransitionBundle.eFragmentType type) {
        LogUtil.debug(TAG, "onUIChangeListener() " + visible + ", " + type);
        // Only shown-state changes matter; hide events and null types are ignored.
        if(visible && type != null) {
            //팝업이 활성화 길어질 경우 자식집중 뜬다.
            if(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT == type) {
                mIsTimerPause = true;
                onTimerPause();
            }
            //팝업 자식집중 딜레이 갔다온 후 이팝업으로 복귀시 타이머 다시 설정.
            else if(TransitionBundle.eFragmentType.POPUP_PLAY_NEXT_FAST == type) {
                LogUtil.debug(TAG, "onUIChangeListener() mIsTimerPause : " + mIsTimerPause);
                // Resumes only if this popup paused itself for the watch-limit popup, so returning
                // to this popup without an earlier pause does not schedule a second timer run.
                if(mIsTimerPause) {
                    mIsTimerPause = false;
                    onTimerResume();
                }
            }

        }
    }

    @Override
    public void onPause() {
        // Pausing shuts the executor down, while the remaining count stays in mViewTimeCount for
        // the next resume.
        onTimerPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is created once per fragment and re-armed on every resume unless the child
        // watch-limit popup holds it. It continues from the current mViewTimeCount.
        createTimer();
        if(mPageTimer != null && !mIsTimerPause) {
            mPageTimer.set();
        }
        if (mProgressBtn != null && !mIsTimerPause) {
            mProgressBtn.setTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(popularCountDownTimer != null) {
            popularCountDownTimer.cancel();
            popularCountDownTimer = null;
        }

        // The page timer is shut down and dropped so no further ticks reach refreshCount after the
        // view is gone; the pause flag is also cleared.
        if(mPageTimer != null) {
            mPageTimer.shutdown();
            mPageTimer = null;
        }
        if (mProgressBtn != null) {
            mProgressBtn.destroyTimer();
        }
        if(seriesListener != null) {
            seriesListener = null;
        }
        UIControlManager.getInstance((MainActivity) getActivity()).removeUIChangeListener(this);
        mIsTimerPause = false;
        super.onDestroyView();
    }

    /*#########################################*/
    /*[region] Key Event                       */
    /*#########################################*/
    private KeyEventObservable.KeyEventObserver mKeyEventObserver = bundle -> {
        // Only an unprocessed single press of EXIT closes the popup, and the bundle is then marked
        // as processed.
        if (!bundle.isAlreadyProcess() && bundle.getKeyAction() == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
            if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.EXIT) {
                onFinish();
                bundle.setAlreadyProcess(true);
            }
        }
    };

    private void initKey() {
        // Registered for single EXIT presses only; onHideFragment and onDestroy remove it, and
        // onShowFragment adds it again.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, mKeyEventObserver);
    }

    private void releaseKey() {
        KeyEventObservable.getInstance().removeObserver(mKeyEventObserver);
    }

    private void createTimer() {
        // One timer per fragment; onTimerPause, onTimerResume and onResume reuse it.
        if(mPageTimer == null) {
            mPageTimer = new CountDownPageTimer();
        }
    }

    /**
     * Pauses both the page timer and the progress button's own timer, so the text and the progress
     * stay in step.
     */
    private void onTimerPause() {
        LogUtil.debug(TAG, "onTimerPause() called.");
        if (mPageTimer != null) {
            mPageTimer.shutdown();
        }
        if (mProgressBtn != null) {
            mProgressBtn.pauseTimer();
        }
    }

    private void onTimerResume() {
        LogUtil.debug(TAG, "onTimerResume() called.");
        if (mPageTimer != null) {
            mPageTimer.set();
        }
        if (mProgressBtn != null) {
            mProgressBtn.setTimer();
        }
    }

    /**
     * A single-thread scheduled executor fires mTimerRunnable off the main thread, the runnable
     * posts an empty message to mTimerHandler, and the handler moves to the UI thread through
     * runOnUiThread before it touches mViewTimeCount and the views.
     */
    private class CountDownPageTimer {
        private static final int TIMER_DELAY_TIME = 1000;
        private Handler mTimerHandler;
        private Runnable mTimerRunnable;
        private ScheduledExecutorService mScheduleTimer = null;
        private MainActivity mainActivity;

        public CountDownPageTimer() {
            mScheduleTimer = Executors.newSingleThreadScheduledExecutor();
            mainActivity = STBGlobal.getInstance().getMainActivity();
            mTimerHandler = new Handler((msg) -> {
                if (mainActivity != null) {
                    mainActivity.runOnUiThread(() -> {
                        // Trace for 10 seconds: the immediate tick draws 10 and leaves 9; the
                        // ticks at 1 to 9 seconds draw 9 down to 1; the tick at 10 seconds skips
                        // drawing 0, moves to -1 and calls processTimerStop.
                        if (mViewTimeCount > 0) {
                            LogUtil.debug(TAG, "timer text : " + mViewTimeCount);
                            refreshCount();
                        }
                        mViewTimeCount--;
                        if (mViewTimeCount < 0) {
                            processTimerStop();
                        }
                    });
                }
                // Returning false lets the Handler's own handleMessage run as well; nothing in
                // this class adds work there.
                return false;
            });

            mTimerRunnable = () -> {
                if (mTimerHandler != null) {
                    mTimerHandler.sendEmptyMessage(0);
                }
            };
        }

        public void set() {
            LogUtil.debug(TAG, "set() " + mViewTimeCount);
            try {
                // A replacement executor is made here because shutdown() nulls the field, and a
                // shut-down executor rejects new tasks.
                if (mScheduleTimer == null) {
                    mScheduleTimer = Executors.newSingleThreadScheduledExecutor();
                }
                if (mScheduleTimer != null) {
                    // The fixed-rate schedule starts after one second, while execute runs one tick
                    // at once, so every set() call, including each resume, uses up one count
                    // immediately. Example: resuming with 6 left draws 6 at once and continues
                    // from 5.
                    mScheduleTimer.scheduleAtFixedRate(mTimerRunnable, 1000, TIMER_DELAY_TIME, TimeUnit.MILLISECONDS);
                    mScheduleTimer.execute(mTimerRunnable);
                }
            } catch (Exception e) {
                // Scheduling failures, such as a rejected task, are only logged, and the countdown
                // then does not run.
                LogUtil.info(TAG, "RefreshTimer set() Exception : " + e.toString());
                e.printStackTrace();
            }
        }

        public void shutdown() {
            LogUtil.debug(TAG, "shutdown() " + mViewTimeCount);
            // Shutdown stops further runs of the fixed-rate task, and removing handler messages
            // drops ticks that were posted but not yet handled; nulling the field makes the next
            // set() build a fresh executor.
            if (mScheduleTimer != null && !mScheduleTimer.isShutdown()) {
                mScheduleTimer.shutdown();
            }
            if (mTimerHandler != null) {
                mTimerHandler.removeCallbacksAndMessages(null);
            }
            mScheduleTimer = null;
        }
    }


    /**
     * Runs on the UI thread once the count passes zero. It closes the popup, then auto-plays only
     * when the children viewing limit is off and the next-series flag in VodPlayerUtils is not
     * set. Setting that flag before callNextVod means a later tick finds it set and does not start
     * playback a second time while the flag stays set.
     */
    private void processTimerStop() {
        LogUtil.debug(TAG, "processTimerStop()");
        onFinish();
        boolean isChidrenSee = STBGlobal.getInstance().isChildrenSeeLimit();
        boolean isCallNext = VodPlayerUtils.getInstance().getCallNextSeries();


        LogUtil.debug(TAG, "processTimerStop() isChildrenSeeLimit : " + isChidrenSee + ", callNextSeries : " + isCallNext);
        if (!isChidrenSee && !isCallNext) {
            LogUtil.info(TAG, "processTimerStop() #2");
            VodPlayerUtils.getInstance().setCallNextSeries(true);
            callNextVod();
        }
    }

    private CountDownTimer popularCountDownTimer = new CountDownTimer(1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Log.e("VodPlayNextFast", "popularCountDownTimer onFinish");
        }
    };

    /**
     * The automatic path prefers the series when SeriesInfo was given, otherwise the single item;
     * with neither, nothing plays.
     */
    private void callNextVod(){
        LogUtil.info(TAG, "callNextVod()");
        if(mSeriesInfo != null) {
            callNextSeries();
        } else if(mFastInfo != null) {
            callNextFastItem(mFastInfo);
        }
    }
    /**
     * 자동차례 다음 회차 재생 방송
     */
    private void callNextSeries() {
        LogUtil.info(TAG, "callNextSeries()");
        // Without series info, or without a current fast channel item for the content, the method
        // returns before the listener is notified, so nothing is stopped or played.
        if (mSeriesInfo != null) {
            FastChContentInfo curInfo = VodPlayerUtils.getInstance().getCurFastChVod(mContentInfo);
            if(curInfo == null) {
                return;
            }

            // The listener learns of the next-series call and stops the current VOD before
            // FastChannelManager starts the next series.
            if (seriesListener != null) {
                seriesListener.callNextSeries();
                seriesListener.stopVod();
            }

            FastChannelManager instance = FastChannelManager.Companion.getInstance();
            VodSynopsisData vodSynopsisData = new VodSynopsisData();
            vodSynopsisData.synopsisType = curInfo.synopTypCd;
            // The synopsis data carries the current item's synopsis type and the fast channel
            // contents item found by its menu id.
            vodSynopsisData.fastChContentInfo = instance.findFCContentsItem(curInfo.menuId);

            FastChannelManager.Companion.getInstance().playFastChannelNextSeries(mSeriesInfo, curInfo.synopTypCd, vodSynopsisData, false);
        }
    }

    /**
     * 자동 차례 다음 단회차 재생 방송
     * @param contentInfo 현재 콘텐츠 정보
     */
    private void callNextFastItem(VODContentInfo contentInfo) {
        LogUtil.info(TAG, "callNextFastItem()");
        // Only a next item that is a FastChContentInfo is played; a null result or any other item
        // type ends the call without playing.
        NextVodItem nextItem = VodPlayerUtils.getInstance().getNextFastChVod(contentInfo);
        if(nextItem != null && nextItem.getNextItem() instanceof FastChContentInfo) {
            callNextFastItem((FastChContentInfo) nextItem.getNextItem());
        }
    }

    /**
     * 자동 차례 다음 단회차 재생 방송
     * @param fastChContentInfo 재생할 FastChContentInfo 정보
     */
    private void callNextFastItem(FastChContentInfo fastChContentInfo) {
        LogUtil.info(TAG, "callNextFastItem() " + fastChContentInfo);
        // A null item does nothing; otherwise the current VOD is stopped through the listener, and
        // the item is played by its menu, series and episode ids with the ETC play type.
        if(fastChContentInfo != null) {
            if (seriesListener != null) {
                seriesListener.stopVod();
            }

            FastChannelManager instance = FastChannelManager.Companion.getInstance();
            VodSynopsisData vodSynopsisData = new VodSynopsisData();
            vodSynopsisData.synopsisType = fastChContentInfo.synopTypCd;
            vodSynopsisData.fastChContentInfo = instance.findFCContentsItem(fastChContentInfo.menuId);

            FastChannelManager.Companion.getInstance().playCurrentFastChannelContent(FastChannelManager.FastChPlayType.ETC,
                    fastChContentInfo.menuId, fastChContentInfo.srisId, fastChContentInfo.epsdId,
                    fastChContentInfo.synopTypCd, vodSynopsisData, false);
        }
    }

    /**
     * 미리보기 단위컨텐츠 정식 콘텐츠 구매하기
     */
    private void purchasePreviewVod() {
        // The preview position defaults to 0 when the bundle lacks it. Playback is paused through
        // the main activity first, the content info is saved in VodPlayerUtils, and then the
        // continue-preview request is sent with that position.
        int curTime = getTransitionBundle().getInteger("DATA_INTEGER_PREVIEW_VOD_CUR_TIME", 0);
        LogUtil.info(TAG, "purchasePreviewVod() curTime : " + curTime);
        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE);
        mMainActivity.processBundle(playBundle);
        VodPlayerUtils.getInstance().saveContentInfo(mContentInfo);
        VodPlayerSendUtil.sendContinuePreviewVod(true, mContentInfo, curTime);
    }

    private void stopFinish() {
        // Requests a VOD stop with the post-roll flag set, sent through the fragment's sendBundle
        // rather than the activity's processBundle used for the purchase pause.
        PlayBundle stopBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
        stopBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true);
        sendBundle(stopBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EXIT observer is released on destroy as well as on hide.
        releaseKey();
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
        releaseKey();
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        // Registers the EXIT observer again each time the popup is shown after being hidden.
        initKey();
    }

    private void clickBtnSendLog(String categoryStr) {
        // Writes the clicked label into the shared action body, where the category stays for later
        // events, then sends a click event for the fast channel play page with the contents body
        // from init.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        if (null != mActionBodyItem) {
            mActionBodyItem.setCategory(categoryStr);
        }
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_FAST_VOD_BUTTONS)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.FAST_CH_PLAY)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.FAST_CH_PLAY)
                .setContentsBody(contentsBodyItem)
                .setActionBody(mActionBodyItem);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Comes from the caller through the transition bundle; callNextSeries is called only on the
     * series path, and stopVod on both the series and the single-item path.
     */
    public interface IVodNextFastSeriesListener {
        void callNextSeries();
        void stopVod();
    }

}
