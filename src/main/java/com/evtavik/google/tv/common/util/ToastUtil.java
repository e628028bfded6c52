/*
 * Shows short messages on a TV screen. Bottom-anchored toasts and a home-loading spinner appear in
 * a full-screen overlay window that takes no focus and no touches, and a summary strip appears
 * inside the main activity's own layout. The public overlay methods can be called from any thread:
 * they check and set a shared priority, clear every pending request from a main-thread handler and
 * post the real work, so rapid calls collapse to the last one. The posted methods inflate content
 * into one reused root layout, add that root to the window manager and start a CountDownTimer.
 * When the timer ends, normal toasts and the loading spinner play a reverse scale and fade
 * animation whose end removes the window, while zem toasts are removed at once; hideToastIfNeed is
 * the one teardown path, and the loading flag it clears is mirrored to an optional
 * UiStateListener.
 */
package com.evtavik.google.tv.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.interfaces.UiStateListener;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

/**
 * A process-wide singleton, so its window root, timers, priority and choice-popup offset are
 * shared by every caller, and each overlay toast kind replaces whatever overlay is showing.
 */
public final class ToastUtil {
    final private String LOGD = "ToastUtil";

    /**
     * Cleared by onDestory, after which the next getInstance builds a new instance with a new root
     * layout.
     */
    private static ToastUtil sToastUtil = null;

    /**
     * The context passed by the first getInstance caller; contexts passed by later callers are
     * ignored while this instance lives. It is used for inflating layouts and loading resources.
     */
    private Context mContext = null;
    private WindowManager mWindowManager = null;

    /**
     * Set true once a show has started its timer and false on teardown or when a new toast begins;
     * setIsLoading forwards every change to mUiStateListener.
     */
    private boolean mIsLoading = false;
    /**
     * Display timer shared by normal, zem and battery toasts; each new overlay show replaces it,
     * and hideToastIfNeed cancels it.
     */
    private CountDownTimer mLoadingTimer = null;
    /**
     * The summary strip has its own timer, so tearing down the overlay leaves a showing summary
     * alone.
     */
    private CountDownTimer mLoadingSummaryTimer = null;
    /**
     * One root reused for every overlay: it is created once, filled by inflate on each show and
     * emptied on hide. A non-null getParent() is how the code tells that the overlay window is
     * attached.
     */
    private ConstraintLayout mToastLayout = null;
    /**
     * Found once in MainActivity and then cached for later summaries.
     */
    private LinearLayout mSummaryLayout = null;

    private UiStateListener mUiStateListener = null;

    /**
     * All margins and heights here are in dp and are converted by AndroidUtil.changeDP2Pixel.
     * Above a choice popup, a toast sits at popup height + 30 + 20 dp, which is 109 + 50 = 159 dp
     * with the default height.
     */
    private final int DEFAULT_BOTTOM_MARGIN         = 54;
    private final int KIDS_DEFAULT_BOTTOM_MARGIN    = 25;
    private final int CHOICE_POPUP_BOTTOM_MARGIN    = 30;
    private final int CHOICE_POPUP_DEFAULT_HEIGHT   = 109;
    private final int POPUP_SPACE                   = 20;

    /**
     * On show, the scale runs from 0 to 400 ms while the alpha waits 200 ms and then fades in over
     * 200 ms, so both end together at 400 ms. On hide, both start at once.
     */
    private final long SCALE_DURATION       = 400L;
    private final long ALPHA_DURATION       = 200L;
    private final long SHOW_ALPHA_DELAY     = 200L;
    private final long HIDE_ALPHA_DURATION  = 0L;
    /**
     * Equals 400 ms. It is added to a normal toast's timer so the show animation does not eat into
     * the visible time.
     */
    private final long SHOW_TOTAL_DURATION  = SCALE_DURATION + HIDE_ALPHA_DURATION;

    private final boolean ANIMATE_START     = true;
    private final boolean ANIMATE_REVERSE   = false;

    /**
     * The scale-and-alpha set now running; teardown cancels it and drops it.
     */
    private AnimatorSet     mShowAnim = null;
    /**
     * Spinner rotation, built on the first home-loading show and discarded on teardown.
     */
    private RotateAnimation mHomeLoadingAnim = null;

    private boolean mShowChoicePopup = false;
    /**
     * A value of -1 means CHOICE_POPUP_DEFAULT_HEIGHT is used when a toast is positioned.
     */
    private int     mChoicePopupHeight = -1;

    /**
     * Main-thread queue shared by every overlay request type. Each new request clears it, so a
     * request still waiting is dropped when a later one arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Priority of the overlay that is shown or queued. It returns to NONE only on a teardown that
     * resets priority, or on a home-loading hide with nothing attached.
     */
    private ToastPriority mCurrentPriority = ToastPriority.NONE;

    /**
     * Lazy creation without synchronization. Only the first call's context is used.
     */
    public static ToastUtil getInstance(Context context) {
        if (sToastUtil == null) {
            sToastUtil = new ToastUtil(context);
        }
        return sToastUtil;
    }

    /**
     * Clears queued requests before the teardown so that nothing posted earlier can attach a
     * window afterwards. It then resets priority, drops the listener and clears the singleton.
     */
    public void onDestory() {
        LogUtil.info(LOGD, "onDestory() called");
        mHandler.removeCallbacksAndMessages(null);
        hideToastIfNeed(true);
        mUiStateListener = null;
        sToastUtil = null;
    }

    /**
     * Builds the reusable root at once, so every other path can call getParent() and findViewById
     * on it without a null check.
     */
    private ToastUtil(Context context) {
        LogUtil.info(LOGD, "ToastUtil() called. create constructor");
        mContext = context;

        mWindowManager = (WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        initLayout();
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mToastLayout = new ConstraintLayout(mContext);
        ConstraintLayout.LayoutParams rootLayoutParam = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mToastLayout.setLayoutParams(rootLayoutParam);
    }

    /**
     * Shows the error icon for error toasts and sets the icon to GONE otherwise, so no space is
     * kept for it. If the image view is missing, nothing changes.
     */
    private void setDrawable(View view, boolean isErrorToast) {
        LogUtil.info(LOGD, "setDrawable() called");
        if (view == null) {
            LogUtil.debug(LOGD, "ToastLayout is null");
            return;
        }

        ImageView imageView = view.findViewById(R.id.toast_input_imageview);
        if (imageView != null) {
            int visibility = View.GONE;
            if (isErrorToast == true) {
                Res.setBackground(imageView, Res.drawable.ic_alert_error);
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * For duration, 0 means 2000 ms, 1 means 3500 ms, and any other value is taken as
     * milliseconds.
     */
    public void showToast(CharSequence descMain, CharSequence descSub, int duration) {
        showToast(descMain, descSub, false, duration, false);
    }

    public void showToast(CharSequence descMain, CharSequence descSub, int duration, boolean isErrorToast) {
        showToast(descMain, descSub, false, duration, isErrorToast);
    }

    /**
     * May be called from any thread. When both texts are empty nothing happens. A current priority
     * ordered after NORMAL rejects the request before any state changes; otherwise priority
     * becomes NORMAL at request time, so the check works even before the posted work runs.
     */
    public synchronized void showToast(CharSequence descMain, CharSequence descSub, boolean isRefresh, int duration, boolean isErrorToast) {
        LogUtil.info(LOGD, "showToast() called. descMain : " + descMain + ", descSub : " + descSub + ", isRefresh : " + isRefresh
                + ", duration : " + duration + ", isErrorToast :" + isErrorToast);
        if (TextUtils.isEmpty(descMain) && TextUtils.isEmpty(descSub)) {
            LogUtil.debug(LOGD, "showToast() Text is empty.");
            return;
        }

        // 현재 팝업이 해당 팝업보다 우선순위가 높을 경우 전송 취소
        if (ToastPriority.NORMAL.compareTo(mCurrentPriority) < 0) {
            LogUtil.info(LOGD, "showToast() The current popup has a higher priority | currentPriority : " + mCurrentPriority);
            return;
        }
        // 전송 예약 시 현재 우선순위를 해당 팝업으로 변경
        mCurrentPriority = ToastPriority.NORMAL;

        // Drops every request not yet run, of any kind, including a pending home-loading show or
        // hide.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            showThreadToast(descMain, descSub, isRefresh, duration, isErrorToast);
        });

    }

    /**
     * Runs on the main thread. It stops the running timer, then either refreshes the attached
     * toast or rebuilds it, then starts a new timer.
     */
    private synchronized void showThreadToast(CharSequence descMain, CharSequence descSub, boolean isRefresh, int duration, boolean isErrorToast) {
        LogUtil.info(LOGD, "showThreadToast() called. descMain : " + descMain + ", descSub : " + descSub + ", isRefresh : " + isRefresh
                + ", duration : " + duration + ", isErrorToast :" + isErrorToast);

        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }

        // Sends hideUi to the listener now; showUi follows once the new timer has started.
        setIsLoading(false);

        // A refresh rewrites the texts of the toast already attached, with no re-inflate, no
        // re-add and no show animation. If no normal toast is attached (nothing, or a zem toast),
        // the request is treated as a normal show.
        boolean isRefreshToast = (isRefresh == true && mToastLayout.getParent() != null
                && mToastLayout.findViewById(R.id.toast_root_layout) != null);
        // This teardown keeps priority, so the NORMAL set by showToast stays in force.
        if (isRefreshToast == false) {
            hideToastIfNeed(false);
        }

        View rootView = null;
        if (isRefreshToast == true) {
            rootView = mToastLayout;
        }else {
            // Inflating with a root attaches the layout to mToastLayout and returns mToastLayout,
            // so the lookups below search the whole overlay.
            rootView = LayoutInflater.from(mContext).inflate(R.layout.v_toast, mToastLayout);
        }

        ConstraintLayout composition = rootView.findViewById(R.id.toast_root_layout);
        TextView descMainTextView = rootView.findViewById(R.id.toast_desc_main_textview);
        TextView descSubTextView = rootView.findViewById(R.id.toast_desc_sub_textview);

        // Lifts the toast above a visible choice popup: the stored height, or 109 when it is -1,
        // plus 30 + 20 dp; for example, 80 becomes 130 dp.
        if (mShowChoicePopup == true) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) composition.getLayoutParams();

            int popupHeight = (mChoicePopupHeight == -1) ? CHOICE_POPUP_DEFAULT_HEIGHT : mChoicePopupHeight;
            popupHeight += (CHOICE_POPUP_BOTTOM_MARGIN + POPUP_SPACE);
            layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(popupHeight);
            composition.setLayoutParams(layoutParams);
        }

        // An empty text hides its view, so a toast with one text collapses to one line.
        if (descMainTextView != null) {
            descMainTextView.setText(descMain);
            descMainTextView.setVisibility((TextUtils.isEmpty(descMain) == true) ? View.GONE : View.VISIBLE);
        }

        if (descSubTextView != null) {
            descSubTextView.setText(descSub);
            descSubTextView.setVisibility((TextUtils.isEmpty(descSub) == true) ? View.GONE : View.VISIBLE);
        }

        setDrawable(rootView, isErrorToast);
        // Measured before the window is attached, so that startShowAnim can use the measured width
        // as its scale pivot.
        composition.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // A refresh keeps the attached window and does not replay the show animation.
        if (isRefreshToast == false) {
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.windowAnimations = -1;
                // If addView throws, the stack trace is printed and the method still starts the
                // timer and sets the loading flag.
                mWindowManager.addView(mToastLayout, params);
                startShowAnim(ANIMATE_START);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // 0 : 짧게, 1 : 길게, 그 외 : 전달된 값(ms) 그대로 사용
        long setDuration = duration;
        if (duration == 0) {
            setDuration = 2000L;
        }else if (duration == 1) {
            setDuration = 3500L;
        }
        // The timer is used only for its end. For example, duration 0 gives 2000 + 400 = 2400 ms,
        // after which the 400 ms reverse animation runs and its end tears down the toast with a
        // priority reset. A refresh restarts the full count.
        mLoadingTimer = new CountDownTimer((setDuration + SHOW_TOTAL_DURATION), 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                startShowAnim(ANIMATE_REVERSE);
            }
        };

        mLoadingTimer.start();
        setIsLoading(true);
    }

    /**
     * The single teardown path; it does nothing when the overlay is not attached. Passing false
     * keeps the current priority, which lets a new toast replace the old one without losing its
     * own priority.
     */
    public void hideToastIfNeed(boolean isResetPriority) {
        if (mToastLayout.getParent() == null) {
            return;
        }

        LogUtil.info(LOGD, "hideToast() called");
        if (mShowAnim != null) {
            mShowAnim.cancel();
            mShowAnim = null;
        }

        if (mHomeLoadingAnim != null) {
            mHomeLoadingAnim.cancel();
            mHomeLoadingAnim = null;
        }

        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }

        mWindowManager.removeView(mToastLayout);
        // Emptying the root lets the next show inflate fresh content, and clearing the background
        // removes the backdrop set by the zem toasts.
        mToastLayout.removeAllViews();
        mToastLayout.setBackground(null);
        setIsLoading(false);

        if (isResetPriority == true) {
            mCurrentPriority = ToastPriority.NONE;
        }
    }

    /**
     * Calls the listener on every call, even when the value has not changed: showUi for true and
     * hideUi for false.
     */
    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;

        if (mUiStateListener == null) {
            return;
        }

        if (isLoading) {
            mUiStateListener.showUi();
        } else {
            mUiStateListener.hideUi();
        }
    }

    // 메인 화면에 summary 구간 띄울 때
    public synchronized void showSummaryLayout(Activity activity, CharSequence descMain, int duration) {
        LogUtil.debug(LOGD, "showSummaryLayout() descMain : " + descMain + ", duration : " + duration);

        if (activity == null) {
            LogUtil.debug(LOGD, "showSummaryLayout() activity is null");
            return;
        }

        activity.runOnUiThread(() -> {
             setSummaryLayout(descMain, duration);
        });
    }

    /**
     * Drawn inside MainActivity's own view tree rather than the overlay. It makes the container
     * visible, clears its old content if the container is attached, adds fresh content and hides
     * it after the duration (0 means 2000 ms, 1 means 3500 ms, other values are milliseconds),
     * with no animation time added.
     */
    public void setSummaryLayout(CharSequence descMain, int duration) {
        STBGlobal global = STBGlobal.getInstance();
        MainActivity mainActivity = global.getMainActivity();
        if (mainActivity == null) {
            LogUtil.debug(LOGD, "setSummaryLayout mainActivity is null");
            return;
        }

        if (mSummaryLayout == null) {
            mSummaryLayout = mainActivity.findViewById(R.id.id_a_main_toast_layout);
        }

        if (mSummaryLayout == null) {
            LogUtil.info(LOGD, "setSummaryLayout mSummaryLayout is null");
            return;
        }

        if (mSummaryLayout.getVisibility() != View.VISIBLE) {
            mSummaryLayout.setVisibility(View.VISIBLE);
        }

        boolean isRefreshToast = mSummaryLayout.getParent() != null;
        if (isRefreshToast == true) {
            mSummaryLayout.removeAllViews();
        }

        // Inflated without a parent and then added, so after a clear the container holds just this
        // one child.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v_toast_summary, null);
        TextView desc = rootView.findViewById(R.id.v_toast_summary_text_layout);
        desc.setText(descMain);
        desc.setBackground(Res.getDrawable(mContext, Res.drawable.bg_vod_tooltip));
        mSummaryLayout.addView(rootView);

        long setDuration = duration;
        if (duration == 0) {
            setDuration = 2000L;
        }else if (duration == 1) {
            setDuration = 3500L;
        }
        mLoadingSummaryTimer = new CountDownTimer(setDuration, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                hideSummary();
            }
        };

        mLoadingSummaryTimer.start();
    }

    /**
     * Returns early when the container was never found or is detached. Otherwise it cancels the
     * timer, removes the content and sets the container to GONE.
     */
    public void hideSummary() {
        if(mSummaryLayout == null || mSummaryLayout.getParent() == null){
            LogUtil.debug(LOGD, "hideSummary() mSummaryLayout or mSummaryLayout.getParent is null");
            return;
        }

        LogUtil.info(LOGD, "hideSummary() called");

        if (mLoadingSummaryTimer != null) {
            mLoadingSummaryTimer.cancel();
            mLoadingSummaryTimer = null;
        }

        if (mSummaryLayout != null) {
            mSummaryLayout.removeAllViews();
            mSummaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same priority gate and queueing as showToast, but requires the main text.
     */
    public synchronized void showZemToast(CharSequence descMain, int duration) {
        LogUtil.info(LOGD, "showZemToast() called. descMain : " + descMain + ", duration : " + duration);
        if (TextUtils.isEmpty(descMain)) {
            LogUtil.debug(LOGD, "Text is empty.");
            return;
        }

        // 현재 팝업이 해당 팝업보다 우선순위가 높을 경우 전송 취소
        if (ToastPriority.NORMAL.compareTo(mCurrentPriority) < 0) {
            LogUtil.info(LOGD, "showZemToast() The current popup has a higher priority | currentPriority : " + mCurrentPriority);
            return;
        }

        // 전송 예약 시 현재 우선순위를 해당 팝업으로 변경
        mCurrentPriority = ToastPriority.NORMAL;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> showThreadZemToast(descMain, duration));
    }

    /**
     * No show animation runs: the window is attached with its content already in place, and the
     * end of the timer calls hideToastIfNeed(true) directly.
     */
    private synchronized void showThreadZemToast(CharSequence descMain, int duration) {
        LogUtil.info(LOGD, "showThreadZemToast() called. descMain : " + descMain + " |  duration : " + duration);

        if (mToastLayout.getParent() != null) {
            hideToastIfNeed(false);
        }

        setZemToast(descMain);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = -1;
        mWindowManager.addView(mToastLayout, params);

        long setDuration = duration;
        if (duration == 0) {
            setDuration = 2000L;
        }else if (duration == 1) {
            setDuration = 3500L;
        }

        // SHOW_TOTAL_DURATION is not added because no animation runs, so duration 1 keeps the
        // toast up exactly 3500 ms.
        mLoadingTimer = new CountDownTimer((setDuration), 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                hideToastIfNeed(true);
            }
        };

        mLoadingTimer.start();
        setIsLoading(true);
    }

    /**
     * Inflates the zem layout into the root and lifts it above a choice popup the same way as a
     * normal toast. It then gives the whole overlay a backdrop and the card its own background;
     * hideToastIfNeed later clears the backdrop.
     */
    private void setZemToast(CharSequence descMain) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v_zem_toast, mToastLayout);

        ConstraintLayout composition = rootView.findViewById(R.id.zem_toast_root);
        TextView descMainTextView = rootView.findViewById(R.id.zem_toast_title);

        if (mShowChoicePopup == true) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) composition.getLayoutParams();

            int popupHeight = (mChoicePopupHeight == -1) ? CHOICE_POPUP_DEFAULT_HEIGHT : mChoicePopupHeight;
            popupHeight += (CHOICE_POPUP_BOTTOM_MARGIN + POPUP_SPACE);
            layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(popupHeight);
            composition.setLayoutParams(layoutParams);
        }

        Res.setBackground(mToastLayout, Res.drawable.bg_toastpopup_jempen);
        Res.setBackground(composition, Res.drawable.img_toastpopup_jempen);
        if (descMainTextView != null) {
            descMainTextView.setText(descMain);
        }
    }

    /**
     * Battery variant with the same priority gate and queueing; only descMain must be non-empty.
     */
    public synchronized void showZemBatteryToast(Res.Image batteryImage, CharSequence descMain, CharSequence descSub, int duration) {
        LogUtil.info(LOGD, "showZemBatteryToast() called. descMain : " + descMain + ", descSub : " + descSub + ", duration : " + duration);
        if (TextUtils.isEmpty(descMain)) {
            LogUtil.debug(LOGD, "Text is empty.");
            return;
        }

        // 현재 팝업이 해당 팝업보다 우선순위가 높을 경우 전송 취소
        if (ToastPriority.NORMAL.compareTo(mCurrentPriority) < 0) {
            LogUtil.info(LOGD, "showZemBatteryToast() The current popup has a higher priority | currentPriority : " + mCurrentPriority);
            return;
        }

        // 전송 예약 시 현재 우선순위를 해당 팝업으로 변경
        mCurrentPriority = ToastPriority.NORMAL;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> showThreadZemBatteryToast(batteryImage, descMain, descSub, duration));
    }

    /**
     * Same lifecycle as the zem toast: any attached overlay is replaced, there is no animation,
     * and the end of the timer tears down with a priority reset.
     */
    private synchronized void showThreadZemBatteryToast(Res.Image batteryImage, CharSequence descMain, CharSequence descSub, int duration) {
        LogUtil.info(LOGD, "showThreadZemToast() called. descMain : " + descMain + " |  duration : " + duration);

        if (mToastLayout.getParent() != null) {
            hideToastIfNeed(false);
        }

        setZemBatteryToast(batteryImage, descMain, descSub);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = -1;
        mWindowManager.addView(mToastLayout, params);

        long setDuration = duration;
        if (duration == 0) {
            setDuration = 2000L;
        }else if (duration == 1) {
            setDuration = 3500L;
        }

        mLoadingTimer = new CountDownTimer((setDuration), 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                hideToastIfNeed(true);
            }
        };

        mLoadingTimer.start();
        setIsLoading(true);
    }

    /**
     * Each view is null-checked, so a missing id leaves out only that part. Unlike setZemToast, no
     * choice-popup margin is applied here.
     */
    private void setZemBatteryToast(Res.Image batteryImage, CharSequence descMain, CharSequence descSub) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v_zem_battery_toast, mToastLayout);

        ConstraintLayout composition = rootView.findViewById(R.id.zem_toast_battery_root);
        ImageView batteryImageView = rootView.findViewById(R.id.zem_toast_battery_view);
        TextView descMainTextView = rootView.findViewById(R.id.zem_toast_battery_title);
        TextView descSubTextView = rootView.findViewById(R.id.zem_toast_battery_sub);

        if (mToastLayout != null) {
            Res.setBackground(mToastLayout, Res.drawable.bg_toastpopup_jempen);
        }

        if (composition != null) {
            Res.setBackground(composition, Res.drawable.img_toastpopup_jempen);
        }

        if (batteryImageView != null) {
            batteryImageView.setBackground(Res.getDrawable(mContext, batteryImage));
        }

        if (descMainTextView != null) {
            descMainTextView.setText(descMain);
        }

        if (descSubTextView != null) {
            descSubTextView.setText(descSub);
        }
    }

    /**
     * Looks for the normal or the home-loading layout. The zem layouts use neither id, so nothing
     * animates for them. Scale is applied to the background view and alpha to the root, and both
     * run together.
     */
    private void startShowAnim(boolean isShow) {
        ConstraintLayout root = mToastLayout.findViewById(R.id.toast_root_layout);
        if (root == null) {
            root = mToastLayout.findViewById(R.id.home_loading_root_layout);
        }

        if (root == null) {
            LogUtil.info(LOGD, "startShowAnim() root is null");
            return;
        }

        View animBg = mToastLayout.findViewById(R.id.toast_anim_bg);
        if (animBg == null) {
            animBg = mToastLayout.findViewById(R.id.home_loading_anim_bg);
        }
        if (animBg == null) {
            LogUtil.info(LOGD, "startShowAnim() animBg is null");
            return;
        }

        // The pivot is half of the root's measured width, which depends on the measure() call made
        // before the window was attached.
        animBg.setPivotX(root.getMeasuredWidth() / 2f);

        Float scaleFrom = isShow ? 0.8f : 1.0f;
        Float scaleTo = isShow ? 1.0f : 0.8f;

        PropertyValuesHolder scaleValue = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleFrom, scaleTo);
        ValueAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(animBg, scaleValue);
        scaleAnimator.setDuration(SCALE_DURATION);

        View finalAnimBg = animBg;
        scaleAnimator.addUpdateListener(animation -> {
            // Fades the background in over the first half of the 0.8–1.0 scale range. For scaleX
            // 0.8, temp is 1 and alpha is 0; for 0.9, temp is 0.5 and alpha is 1; for 1.0, value
            // is 2 and is clamped to 1. The reverse run fades out the same way.
            float temp = (1 - (float)animation.getAnimatedValue("scaleX")) / 0.2f;
            float value = 2 * Math.abs(temp - 1);
            finalAnimBg.setAlpha((value > 1) ? 1 : value);
        });

        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.debug(LOGD, "Scale onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.debug(LOGD, "Scale onAnimationEnd");
                // Only the reverse run tears down and resets priority. This is how a normal toast
                // or the home loading is finally removed once its timer or a hide request starts
                // the reverse animation.
                if (isShow == ANIMATE_REVERSE) {
                    hideToastIfNeed(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.debug(LOGD, "Scale onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogUtil.debug(LOGD, "Scale onAnimationRepeat");
            }
        });

        Float alphaFrom = isShow ? 0.0f : 1.0f;
        Float alphaTo = isShow ? 1.0f : 0.0f;

        PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat(View.ALPHA, alphaFrom, alphaTo);
        ValueAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(root, alphaValue);
        // On show, the delay makes the 200 ms fade end together with the 400 ms scale.
        alphaAnimator.setStartDelay(isShow ? SHOW_ALPHA_DELAY : 0L);
        alphaAnimator.setDuration(ALPHA_DURATION);

        ConstraintLayout finalRoot = root;
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.debug(LOGD, "Alpha onAnimationStart");
                // The root is set to VISIBLE just as the fade-in begins.
                if (isShow == ANIMATE_START) {
                    finalRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.debug(LOGD, "Alpha onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.debug(LOGD, "Alpha onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogUtil.debug(LOGD, "Alpha onAnimationRepeat");
            }
        });

        // Stored so that teardown can cancel it.
        mShowAnim = new AnimatorSet();
        mShowAnim.playTogether(alphaAnimator, scaleAnimator);
        mShowAnim.start();
    }

    /**
     * Stores the new state first, so toasts shown later pick up the offset even when nothing is
     * attached now. A call whose isShow equals the stored state is ignored, including its height.
     */
    public void setChoicePopup(boolean isShow, int height) {
        LogUtil.info(LOGD, "setChoicePopup() call | isShow : " + isShow + " | height : " + height);
        if (mShowChoicePopup == isShow) {
            LogUtil.info(LOGD, "setChoicePopup() state is already the same");
            return;
        }
        mShowChoicePopup = isShow;
        mChoicePopupHeight = height;

        if (mToastLayout.getParent() == null) {
            return;
        }

        int margin = AndroidUtil.changeDP2Pixel(DEFAULT_BOTTOM_MARGIN);
        // Here any negative height means the default. For example, -1 gives 109 + 20 + 30 = 159 dp
        // when showing, while hiding restores 54 dp, or 25 dp for the zem card.
        if (height < 0) {
            height = CHOICE_POPUP_DEFAULT_HEIGHT;
        }
        height += POPUP_SPACE;
        int choiceMargin = CHOICE_POPUP_BOTTOM_MARGIN + height;
        int choiceBottomMargin = AndroidUtil.changeDP2Pixel(choiceMargin);

        ConstraintLayout composition = mToastLayout.findViewById(R.id.toast_root_layout);
        if (composition == null) {
            composition = mToastLayout.findViewById(R.id.home_loading_root_layout);
        }
        // The zem card falls back to the smaller kids default margin.
        if (composition == null) {
            composition = mToastLayout.findViewById(R.id.zem_toast_root);
            margin = AndroidUtil.changeDP2Pixel(KIDS_DEFAULT_BOTTOM_MARGIN);
        }

        if (composition == null) {
            LogUtil.info(LOGD, "setChoicePopup() rootView is null");
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) composition.getLayoutParams();
        layoutParams.bottomMargin = (isShow == false) ? margin : choiceBottomMargin;
        composition.setLayoutParams(layoutParams);
    }

    public void setUiStateListener(UiStateListener listener) {
        mUiStateListener = listener;
    }

    /**
     * A repeated show while priority is HOME_LOADING is ignored, and so is a hide while it is not
     * HOME_LOADING.
     */
    public synchronized void showHomeLoading(boolean isShow, CharSequence descMain) {
        // 이미 표출중인 홈 로딩을 다시 표출
        boolean isHomeLoadingShow = ToastPriority.HOME_LOADING.equals(mCurrentPriority);
        if (isShow && isHomeLoadingShow) {
            LogUtil.info(LOGD, "showHomeLoading() already show home loading popup");
            return;
        }

        // 이미 종료된 홈 로딩을 다시 종료
        if (isShow == false && isHomeLoadingShow == false) {
            LogUtil.info(LOGD, "showHomeLoading() already end home loading popup");
            return;
        }

        // Priority is raised when the request is made rather than when it runs, so a NORMAL toast
        // requested in between is rejected. A hide leaves priority to the posted work.
        mHandler.removeCallbacksAndMessages(null);
        // 전송 예약 시 현재 우선순위를 해당 팝업으로 변경
        if (isShow) {
            mCurrentPriority = ToastPriority.HOME_LOADING;
        }
        mHandler.post(() -> showThreadHomeLoading(isShow, descMain));
    }

    /**
     * Show replaces whatever toast is up and then raises priority to HOME_LOADING, which blocks
     * NORMAL toasts. Hide only runs the reverse animation, whose end removes the window and resets
     * priority; with nothing attached, as when the hide dropped a show not yet run, it resets
     * priority at once.
     */
    private synchronized void showThreadHomeLoading(boolean isShow, CharSequence descMain) {
        LogUtil.info(LOGD, "showThreadHomeLoading() called. isShow : " + isShow + ", text : " + descMain);
        if (isShow) {
            if (mToastLayout.getParent() != null) {
                hideToastIfNeed(false);
            }

            View rootView = LayoutInflater.from(mContext).inflate(R.layout.v_home_loading, mToastLayout);

            ConstraintLayout composition = rootView.findViewById(R.id.home_loading_root_layout);
            TextView descTextView = rootView.findViewById(R.id.home_loading_textview);
            ImageView loadingImageView = rootView.findViewById(R.id.home_loading_image);

            if (mShowChoicePopup == true) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) composition.getLayoutParams();

                int popupHeight = (mChoicePopupHeight == -1) ? CHOICE_POPUP_DEFAULT_HEIGHT : mChoicePopupHeight;
                popupHeight += (CHOICE_POPUP_BOTTOM_MARGIN + POPUP_SPACE);
                layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(popupHeight);
                composition.setLayoutParams(layoutParams);
            }

            if (descTextView != null) {
                descTextView.setText(descMain);
            }

            Drawable loadingDrawable = Res.getDrawable(mContext, Res.drawable.img_loading_sequence_m);
            if (loadingImageView != null && loadingDrawable != null) {
                loadingImageView.setImageDrawable(loadingDrawable);
                loadingImageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                loadingImageView.setVisibility(View.VISIBLE);
            }

            // Measured so that startShowAnim has a width for its pivot.
            composition.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.windowAnimations = -1;
                mWindowManager.addView(mToastLayout, params);
            } catch (Exception e){
                e.printStackTrace();
            }

            if (loadingImageView != null && loadingImageView.getVisibility() == View.VISIBLE) {
                if (mHomeLoadingAnim == null) {
                    // One full turn from 360 to 0 degrees every 1000 ms about the image's centre,
                    // repeating without end at constant speed.
                    mHomeLoadingAnim = new RotateAnimation(
                            360, 0,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mHomeLoadingAnim.setDuration(1000L);
                    mHomeLoadingAnim.setRepeatCount(RotateAnimation.INFINITE);
                    mHomeLoadingAnim.setRepeatMode(RotateAnimation.RESTART);
                    mHomeLoadingAnim.setInterpolator(new LinearInterpolator());
                }
                // Attached to the image view and restarted; the same instance is reused until
                // teardown sets it to null.
                loadingImageView.setAnimation(mHomeLoadingAnim);
                mHomeLoadingAnim.start();
            }

            setIsLoading(true);
            // Set again here because a priority-resetting teardown that ran between the request
            // and this work would have set it to NONE.
            mCurrentPriority = ToastPriority.HOME_LOADING;
        } else if (mToastLayout.getParent() == null) {
            mCurrentPriority = ToastPriority.NONE;
        }
        startShowAnim(isShow);
    }
}
