/*
 * Schedules and shows two kinds of on-screen nudges over live TV playback: a periodic break-time
 * nudge and a channel-specific nudge. Each is its own LiveNudgeView, added into the main
 * activity's guide layout and filled by NudgeManager. Main-thread handlers and a countdown timer
 * fire the show attempts; when the activity's UI is visible, an attempt only sets a reserved flag,
 * which notifyCleanAv later turns into a real show. While one nudge is showing, a request for the
 * other waits in a one-slot queue that hideLiveNudge posts. Callers obtain the singleton with
 * getInstance, call watch when live play starts, stop when it ends, and clearData to tear
 * everything down.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

public class LiveNudgeManager {

    // Define Log Cat.
    private static final String LOGD = "LiveNudgeManager";

    /**
     * Single shared instance; the activity passed to getInstance is only used while this is null,
     * which clearData makes true again.
     */
    public static LiveNudgeManager mLiveNudgeManager = null;
    private MainActivity mMainActivity = null;
    private ConstraintLayout mMainLayout = null;
    private LiveNudgeView mBreakTimeNudge = null;
    private LiveNudgeView mSpecificNudge = null;

    private boolean mWatching = false;
    private boolean mReservedBreakTimeNudge = false;//clean av 속성인 경우 내비넛지 예약
    private boolean mIsFirstServer = false;//최초 내비넛지 서버 호출 했는지

    //clean av 속성인 경우 specific 넛지 예약
    private boolean mReservedSpecificNudge = false;
    /**
     * Running countdown from reserveSpecificNudge; it is cancelled when a specific nudge is shown
     * directly, on stop, on clearData and before a new reservation, so only the latest reservation
     * stays pending.
     */
    private CountDownTimer mSpecificReserveTimer = null;

    //Nudge가 이미 노출되고 있는 경우 종료 후 큐에서 꺼내 보여줌
    private Handler mQueueHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one deferred show; a newer request overwrites an older one, and notifyCleanAv,
     * clearData and every hideLiveNudge call empty it.
     */
    private Runnable mQueueRunnable = null;

    /**
     * Receives the show attempt posted three seconds after playLiveChannel.
     */
    private Handler mShowSpecificHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtil.info(LOGD, "mShowSpecificHandler() called.");

            if (mMainActivity == null) {
                LogUtil.info(LOGD, "mShowSpecificHandler(), mainactivity is null");
                return;
            }

            //라이브 재생 중이 아닌 경우 리턴
            if(PlayerManager.MediaType.LIVE != STBGlobal.getInstance().getCurrentPlayerType()) {
                LogUtil.info(LOGD, "mShowSpecificHandler(), currentPlayerType != LIVE, return");
                return;
            }

            // While the activity's UI is visible nothing is shown; the flag makes notifyCleanAv
            // show the nudge once the screen is clear.
            if (mMainActivity.isUIVisibility() == true) {
                LogUtil.info(LOGD, "mShowSpecificHandler(), not cleanAV");
                mReservedSpecificNudge = true;
            } else {
                showSpecificNudge(null);
            }

        }
    };

    /**
     * Fires after the break-time delay set by startBreakTimeNudge; it runs the same live-only and
     * visible-UI checks as the specific handler but sets the break-time reservation.
     */
    private Handler mWatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mMainActivity == null) {
                LogUtil.info(LOGD, "mWatchHandler(), mMainActivity is null, return");
                return;
            }

            //라이브 재생 중이 아닌 경우 리턴
            if(PlayerManager.MediaType.LIVE != STBGlobal.getInstance().getCurrentPlayerType()) {
                LogUtil.info(LOGD, "mWatchHandler(), currentPlayerType != LIVE, return");
                return;
            }

            if (mMainActivity.isUIVisibility() == true) {
                LogUtil.info(LOGD, "mWatchHandler(), not cleanAV, return");
                mReservedBreakTimeNudge = true;
            } else {
                showBreakTimeNudge();
            }
        }
    };

    /**
     * Fires once, sixty seconds after the first watch, and calls showLiveNudge directly in
     * only-check mode for the break-time nudge without scheduling a follow-up; the next delay is
     * read by later watch or showBreakTimeNudge calls.
     */
    private Handler mRequestServerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtil.debug(LOGD,"Voice Server");
            showLiveNudge(false, true, null);
        }
    };

    /**
     * Shared by both nudge views: they may show only during live playback, and a view's delayed
     * self-hide goes through hideLiveNudge without allRemove, which also releases any queued
     * nudge.
     */
    private NudgeConst.NudgeViewListener mNudgeListener = new NudgeConst.NudgeViewListener() {
        @Override
        public void showNudgeView() {
        }

        @Override
        public boolean availableNudgeUi() {
            if(PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType()) {
                return true;
            }
            return false;
        }

        @Override
        public void hideNudgeDelay(String nudgeType) {
            hideLiveNudge(false, nudgeType, false);
        }
    };


    /**
     * Private, so the instance comes only from getInstance; the two views are tagged with the same
     * type strings that hideLiveNudge matches when a single type is closed.
     */
    private LiveNudgeManager(MainActivity mainActivity) {
        mMainActivity = mainActivity;
        mMainLayout = mMainActivity.findViewById(R.id.id_a_main_voice_guide_layout);
        mBreakTimeNudge = new LiveNudgeView(mMainActivity, "LIVE_NUDGE", mNudgeListener);
        mSpecificNudge = new LiveNudgeView(mMainActivity, "SPECIAL_CHANNEL", mNudgeListener);
    }

    public static LiveNudgeManager getInstance(MainActivity mainActivity) {
        if (mLiveNudgeManager == null) {
            mLiveNudgeManager = new LiveNudgeManager(mainActivity);
        }
        return mLiveNudgeManager;
    }

    // 라이브 넛지 데이터 삭제
    public void clearData() {
        LogUtil.info(LOGD, "clearData() called.");

        // Resetting the delay to 0 means a later startBreakTimeNudge schedules nothing until
        // NudgeManager sets a new value.
        NudgeManager.INSTANCE.setNextLiveNudgeDelay(0);

        mLiveNudgeManager = null;
        mMainActivity = null;
        if (mMainLayout != null) {
            mMainLayout.removeAllViews();
            mMainLayout = null;
        }

        hideBreakTimeNudge();
        hideSpecificNudge();
        mBreakTimeNudge = null;
        mSpecificNudge = null;
        mWatching = false;
        mReservedBreakTimeNudge = false;
        mIsFirstServer = false;
        mRequestServerHandler.removeCallbacksAndMessages(null);
        mWatchHandler.removeCallbacksAndMessages(null);
        mReservedSpecificNudge = false;
        mShowSpecificHandler.removeCallbacksAndMessages(null);
        if (mSpecificReserveTimer != null) {
            mSpecificReserveTimer.cancel();
            mSpecificReserveTimer = null;
        }
        mQueueHandler.removeCallbacksAndMessages(null);
        mQueueRunnable = null;
    }

    // 라이브 시청하기 전에 호출하면 되는 멤버 함수
    public void watch() {
        //라이브 채널 재생하기 전, 현재 실시간 시청 여부
        playLiveChannel();

        //라이브 넛지 시청 중인 경우 리턴
        if (mWatching == true) {
            return;
        }

        // The specific-nudge scheduling above runs on every call, even while already watching, so
        // each channel change restarts its three-second delay; the rest runs once per watching
        // period.
        LogUtil.info(LOGD, "watch | " + mIsFirstServer);
        mWatching = true;
        // mIsFirstServer survives stop and is reset only by clearData, so the sixty-second server
        // request happens once per manager; later watch calls go straight to the stored break-time
        // delay.
        if (mIsFirstServer == false) { //현재 실시간 TV 재생 중에 최초 서버호출 한번
            //넛지 서버 갱신하도록
            NudgeManager.INSTANCE.setNextLiveNudgeDelay(0);

            //60sec 후에 서버 요청하고, 한번 appoint 넛지 보여주고
            //그 후에 셋팅된 next live 값 기반으로 내비넛지 자동 노출하도록
            mRequestServerHandler.removeCallbacksAndMessages(null);
            mRequestServerHandler.sendEmptyMessageDelayed(0, 1 * 60 * 1000); //60 sec
            mIsFirstServer = true;
        } else {
            startBreakTimeNudge();
        }
    }

    // 라이브 시청이 중지되었을 때 호출하면 되는 멤버 함수
    public void stop() {
        // Ends a watching period: pending break-time and specific attempts are dropped, both views
        // are hidden with liveStop true so an on-screen specific nudge is not reserved for later,
        // and any reservation timer is cancelled. The reserved flags are left as they are.
        LogUtil.info(LOGD, "stop");

        mWatching = false;
        mWatchHandler.removeCallbacksAndMessages(null);

        //specific nudge
        mShowSpecificHandler.removeCallbacksAndMessages(null);

        hideLiveNudge(true, null, true);// 내비넛지 all hide (대기 중인 것 모두 포함)

        if (mSpecificReserveTimer != null) {
            mSpecificReserveTimer.cancel();
            mSpecificReserveTimer = null;
        }
    }

    // 라이브 채널 재생 시 specific 넛지 노출 예약
    private void playLiveChannel() {
        //specific nudge
        mReservedSpecificNudge = false;
        // Removing first keeps a single pending attempt, so rapid channel changes trigger only one
        // try, three seconds after the last change.
        mShowSpecificHandler.removeCallbacksAndMessages(null);
        //3sec 후 specific 넛지 노출 시도
        mShowSpecificHandler.sendEmptyMessageDelayed(0, 3000L);
    }



    // clean av 속성인 경우 내비넛지 reserved 체크하고 보여주기
    // MainActivity 오는 Event를 외부에서 호출할 수 있도록 처리
    public void notifyCleanAv() {
        LogUtil.info(LOGD, "notifyCleanAv()" +
                ", mReservedBreakTimeNudge : " + mReservedBreakTimeNudge +
                ", mReservedSpecificNudge : " + mReservedSpecificNudge + "");

        // A queued nudge is dropped here rather than posted.
        mQueueRunnable = null;

        // The specific nudge takes precedence and only one nudge is shown per call; when both were
        // reserved, the break-time flag stays set for a later call.
        if (mReservedSpecificNudge == true) {
            showSpecificNudge(null);
            mReservedSpecificNudge = false;
        } else if (mReservedBreakTimeNudge == true) {
            showBreakTimeNudge();
            mReservedBreakTimeNudge = false;
        }
    }

    public void showBreakTimeNudge() {
        // check kids mode
        if(KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) {
            LogUtil.info(LOGD, "showBreakTimeNudge(), is kids channel.");
            return;
        }

        if (mMainActivity == null) {
            LogUtil.info(LOGD, "showBreakTimeNudge(), mMainActivity is null return");
            return;
        }

        if (mMainLayout == null) {
            LogUtil.info(LOGD, "showBreakTimeNudge(), mMainLayout is null return");
            return;
        }

        if (mBreakTimeNudge == null) {
            LogUtil.info(LOGD, "showBreakTimeNudge(), mBreakTimeNudge is null return");
            return;
        }

        LogUtil.info(LOGD, "showBreakTimeNudge() called.");

        if (mBreakTimeNudge.getParent() == null) {
            LogUtil.info(LOGD, "showBreakTimeNudge(), addView");
            mMainLayout.addView(mBreakTimeNudge);
        }

        // Shows the break-time nudge in full mode rather than only-check, then rearms the watch
        // timer so the next one follows NudgeManager's current delay.
        showLiveNudge(false, false, null);
        startBreakTimeNudge();
    }

    //다음 타이머 적용
    public void startBreakTimeNudge() {
        // The delay is in minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms. A delay of 0 or less
        // schedules nothing and leaves any already pending message in place.
        int time = NudgeManager.INSTANCE.getNextLiveNudgeDelay();

        LogUtil.debug(LOGD, "startBreakTimeNudge() | time: "+time);
        if (time > 0) { //time값은 분단위
            mWatchHandler.removeCallbacksAndMessages(null);
            mWatchHandler.sendEmptyMessageDelayed(0, time * 60 * 1000); //ms 환산
        }
    }

    /**
     * Keeps the two nudges from appearing at once through this path: if the other one is showing,
     * the request is wrapped in mQueueRunnable instead, replacing any earlier queued request, and
     * runs when hideLiveNudge is next called without allRemove.
     */
    private void showLiveNudge(boolean isSpecificNudge, boolean isOnlyCheck, ResponseNUDGE_001.NudgeItem nudgeItem) {
        LogUtil.info(LOGD, "showLiveNudge(), isSpecificNudge : " + isSpecificNudge + ", isOnlyCheck : " + isOnlyCheck);

        if(isSpecificNudge == true) {
            if (mBreakTimeNudge != null && mBreakTimeNudge.isNudgeShowing() == true) {
                //BreakTime Nudge가 노출되고 있으므로, specific 넛지는 종료 후 노출되도록 큐에 넣음
                LogUtil.info(LOGD, "showLiveNudge(), request show specific nudge BUT break time nudge showing");
                // Captures isOnlyCheck and nudgeItem, so the deferred show uses the arguments of
                // this request.
                mQueueRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(LOGD, "showLiveNudge(), BreakTime Nudge -> Specific Nudge. queueRunnable.run()");
                        if (mSpecificNudge.getParent() == null) {
                            if (mMainLayout != null) {
                                mMainLayout.addView(mSpecificNudge);
                            }
                        }

                        if (isOnlyCheck == true) {
                            NudgeManager.INSTANCE.showNudge(mSpecificNudge, "SPECIAL_CHANNEL", true);
                        } else {
                            NudgeManager.INSTANCE.showReserveSpecificNudge(mSpecificNudge,nudgeItem);
                        }
                    }
                };
            } else {
                if (mSpecificNudge.getParent() == null) {
                    if (mMainLayout != null) {
                        mMainLayout.addView(mSpecificNudge);
                    }
                }

                // In the specific case isOnlyCheck is true exactly when no item was supplied, so
                // showNudge is called with the type string; with an item, showReserveSpecificNudge
                // receives it instead.
                if (isOnlyCheck == true) {
                    NudgeManager.INSTANCE.showNudge(mSpecificNudge, "SPECIAL_CHANNEL", true);
                } else {
                    NudgeManager.INSTANCE.showReserveSpecificNudge(mSpecificNudge,nudgeItem);
                }
            }
        } else {
            if (mSpecificNudge != null && mSpecificNudge.isNudgeShowing() == true) {
                //Specific Nudge가 노츨되고 있으므로, BreakTime 넛지는 종료 후 노출되도록 큐에 넣음
                LogUtil.info(LOGD, "showLiveNudge(), request show break time nudge BUT specific nudge showing");
                mQueueRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(LOGD, "showLiveNudge(), Specific Nudge -> BreakTime Nudge. queueRunnable.run()");
                        if (mBreakTimeNudge.getParent() == null) {
                            if (mMainLayout != null) {
                                mMainLayout.addView(mBreakTimeNudge);
                            }
                        }

                        // The break-time nudge passes isOnlyCheck straight through: true for the
                        // sixty-second server request, false from showBreakTimeNudge.
                        NudgeManager.INSTANCE.showNudge(mBreakTimeNudge, "LIVE_NUDGE", isOnlyCheck);
                    }
                };
            } else {
                if (mBreakTimeNudge.getParent() == null) {
                    if (mMainLayout != null) {
                        mMainLayout.addView(mBreakTimeNudge);
                    }
                }

                NudgeManager.INSTANCE.showNudge(mBreakTimeNudge, "LIVE_NUDGE", isOnlyCheck);
            }
        }
    }

    public void showSpecificNudge(ResponseNUDGE_001.NudgeItem nudgeItem) {
        // check kids mode
        if(KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) {
            LogUtil.info(LOGD, "showSpecificNudge(), is kids channel.");
            return;
        }

        if (mMainActivity == null) {
            LogUtil.info(LOGD, "showSpecificNudge(), mMainActivity is null return");
            return;
        }

        if (mMainLayout == null) {
            LogUtil.info(LOGD, "showSpecificNudge(), mMainLayout is null return");
            return;
        }

        if (mSpecificNudge == null) {
            LogUtil.info(LOGD, "showSpecificNudge(), mSpecificNudge is null return");
            return;
        }

        LogUtil.info(LOGD, "showSpecificNudge() called.");

        if (mSpecificNudge.getParent() == null) {
            LogUtil.info(LOGD, "showSpecificNudge(), addView");
            mMainLayout.addView(mSpecificNudge);
        }

        // A direct show replaces any pending reservation, so the countdown is cancelled first; a
        // null item selects only-check mode in showLiveNudge.
        if (mSpecificReserveTimer != null) {
            mSpecificReserveTimer.cancel();
            mSpecificReserveTimer = null;
        }

        showLiveNudge(true, nudgeItem == null, nudgeItem);
    }


    public void hideBreakTimeNudge() {
        if (mBreakTimeNudge == null) {
            LogUtil.info(LOGD, "hideBreakTimeNudge(), mBreakTimeNudge is null");
            return;
        }

        LogUtil.info(LOGD, "hideBreakTimeNudge() called.");
        // The view is reset before it is detached, and detaching is skipped when the layout is
        // already gone, as after clearData.
        mBreakTimeNudge.resetNudgeUi();
        if (mBreakTimeNudge.getParent() != null) {
            if (mMainLayout != null) {
                mMainLayout.removeView(mBreakTimeNudge);
            }
        }
    }

    public void hideSpecificNudge() {
        if (mSpecificNudge == null) {
            LogUtil.info(LOGD, "hideSpecificNudge(), mSpecificNudge is null");
            return;
        }

        LogUtil.info(LOGD, "hideSpecificNudge() called.");
        mSpecificNudge.resetNudgeUi();

        if (mSpecificNudge.getParent() != null) {
            if (mMainLayout != null) {
                mMainLayout.removeView(mSpecificNudge);
            }
        }
    }

    /**
     * 특정 노출 알림 끄기
     *
     * @param allRemove 대기 중인 노출 포함 all
     * @param nudgeType 특정 타입만 닫기
     * @param liveStop  LiveTV 재생 중지시 true
     */
    public void hideLiveNudge(boolean allRemove, String nudgeType, boolean liveStop) {
        LogUtil.info(LOGD, "hideLiveNudge(), allRemove : " + allRemove + ", nudgeType : " + nudgeType + ", liveStop : " + liveStop);

        // Clears both views. Unless live play is stopping, a specific nudge that was on screen is
        // flagged so that notifyCleanAv brings it back once the UI is clear.
        if(allRemove == true) { // 대기 중인 것까지 지울 때, specific nudge는 예약
            hideBreakTimeNudge();

            if (liveStop == false) {
                // if specific nudge showing, reserve
                if (mSpecificNudge != null) {
                    if (mSpecificNudge.isNudgeShowing() == true) {
                        LogUtil.info(LOGD, "hideLiveNudge(), specific nudge showing");
                        mReservedSpecificNudge = true;
                    }
                }
            }

            hideSpecificNudge();
        } else {
            if ("LIVE_NUDGE".equals(nudgeType)) {
                hideBreakTimeNudge();
            } else if ("SPECIAL_CHANNEL".equals(nudgeType)) {
                hideSpecificNudge();
                // Closing the specific nudge immediately triggers a new only-check show of the
                // same type.
                showSpecificNudge(null);
            }
        }

        // Only a single-type close releases the queued nudge, posted to the main looper so it runs
        // after this call returns; the slot is emptied either way, so a full hide drops it.
        if (allRemove == false) {
            if (mQueueRunnable != null) {
                mQueueHandler.post(mQueueRunnable);
            }
        }

        mQueueRunnable = null;
    }

    /**
     * Shows the given specific nudge after remainMs, with ticks every minute that only log. Any
     * current specific nudge is hidden and an earlier reservation cancelled, so only the latest
     * reservation stands.
     */
    public void reserveSpecificNudge(ResponseNUDGE_001.NudgeItem nudgeItem, long remainMs) {
        LogUtil.info(LOGD, "reserveSpecificNudge(), remainMs : [" + remainMs+ "]");

        hideSpecificNudge();

        if (mSpecificReserveTimer != null) {
            mSpecificReserveTimer.cancel();
            mSpecificReserveTimer = null;
        }

        mSpecificReserveTimer = new CountDownTimer(remainMs, 1 * 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.info(LOGD, "reserveSpecificNudge(), millisUntilFinished : [" + millisUntilFinished + "]");
            }

            @Override
            public void onFinish() {
                LogUtil.info(LOGD, "reserveSpecificNudge(), onFinish");

                // If the UI is visible only the flag is set, and notifyCleanAv then calls
                // showSpecificNudge with null, so this item is not the one shown.
                if (mMainActivity != null && mMainActivity.isUIVisibility() == true) {
                    LogUtil.info(LOGD, "reserveSpecificNudge(), not cleanAV");
                    mReservedSpecificNudge = true;
                } else {
                    showSpecificNudge(nudgeItem);
                }
            }
        };
        mSpecificReserveTimer.start();
    }


}
