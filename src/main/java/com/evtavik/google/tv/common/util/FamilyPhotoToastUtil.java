/*
 * A lazily created singleton that shows two kinds of timed messages. The first is a full-width bar
 * added to the WindowManager as an overlay window: showToast posts the work to the handler, and
 * showThreadToast removes any toast already shown, inflates the texts into a reused root layout,
 * adds it and starts a CountDownTimer whose finish calls hideToast. The second is a summary bubble
 * inflated into a container inside MainActivity: showSummaryLayout runs setSummaryLayout on the UI
 * thread, and a second timer later calls hideSummary. onDestory hides the toast and drops the
 * singleton.
 */
package com.evtavik.google.tv.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

/**
 * <pre>
 * Toasts를 출력하기 위한 유틸
 */
public final class FamilyPhotoToastUtil {

    private final static String LOGD = "FamilyPhotoToastUtil";
    /**
     * Keeps the context of the first getInstance call; later calls get the same instance and their
     * context is ignored until onDestory clears this field.
     */
    private static FamilyPhotoToastUtil sToastUtil;

    private WindowManager mWindowManager;
    private Context mContext;

    private LinearLayout mToastLayout;
    private LinearLayout mSummaryLayout;
    private CountDownTimer mLoadingTimer;
    private CountDownTimer mLoadingSummaryTimer;

    private boolean mIsLoading = false;
    private Handler mHandler;

    public static FamilyPhotoToastUtil getInstance(Context context) {

        if (sToastUtil == null) {
            sToastUtil = new FamilyPhotoToastUtil(context);
        }

        return sToastUtil;
    }
    
    private FamilyPhotoToastUtil(Context context) {
        super();

        mSummaryLayout = null;
        // The no-argument Handler binds to the looper of the thread that builds the instance, and
        // every toast is later shown on that thread.
        mHandler = new Handler();
        LogUtil.info(LOGD, "ToastUtil() called. create constructor");

        mContext = context;
        Context applicationContext = context.getApplicationContext();
        mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        initLayout();
    }

    public void onDestory() {

        LogUtil.info(LOGD, "onDestory() called");
        hideToast();
        // With the field cleared, the next getInstance call builds a new instance with fresh
        // layouts.
        sToastUtil = null;
    }

    private void initLayout() {

        LogUtil.info(LOGD, "initLayout() called");
        // This root is reused for every toast: hideToast removes it from the window and empties
        // it, and the next show inflates into it again.
        mToastLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mToastLayout.setLayoutParams(layoutParams);
        refreshDrawable();
    }

    private void refreshDrawable() {

        LogUtil.info(LOGD, "refreshDrawable() called");
        mToastLayout.setBackgroundColor(mContext.getResources().getColor(R.color.c_3b3353));
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * show Toast
     */
    public synchronized void showToast(CharSequence descMain, CharSequence descSub, int duration) {

        LogUtil.info(LOGD, "showThreadToast() called. descMain : " + descMain + ", descSub : " + descSub);

        // The new thread only posts to mHandler, so showThreadToast runs on the handler's thread
        // and this method's lock covers only the posting.
        new Thread(() -> {
            mHandler.post(() -> {
                showThreadToast(descMain, descSub, duration);
            });
        }).start();
    }

    private synchronized void showThreadToast(CharSequence descMain, CharSequence descSub, int duration) {

        LogUtil.info(LOGD, "showThreadToast() called. descMain : " + descMain + ", descSub : " + descSub);

        // A toast still attached is removed first, which also cancels its timer, because the same
        // layout cannot be added to the window twice.
        if (mToastLayout.getParent() != null) {
            hideToast();
        }

        // Inflate View
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.v_toast, mToastLayout);

        // Setup text
        TextView descMainTextView = (TextView) toastView.findViewById(R.id.toast_desc_main_textview);
        // Inflating with mToastLayout as root attaches the views and returns the root, so these
        // lookups search the whole toast.
        TextView descSubTextView = (TextView) toastView.findViewById(R.id.toast_desc_sub_textview);

        // Setup text size
        descMainTextView.setTextSize(28);
        // Both sizes are in scaled pixels, the default unit of setTextSize(float).
        descSubTextView.setTextSize(26);

        // Sub text is empty
        if (descSub == null || TextUtils.isEmpty(descSub)) {
            // With no sub text, the main text's top margin is zeroed; the cast requires its parent
            // in the layout to be a ConstraintLayout.
            descSubTextView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descMainTextView.getLayoutParams();
            layoutParams.topMargin = 0;
            descMainTextView.setLayoutParams(layoutParams);
        } else {
            descSubTextView.setText(descSub);
        }

        // Main text is null
        if (descMain == null || TextUtils.isEmpty(descMain)) {
            // If both texts are empty, both views are hidden and only the bare background bar
            // shows for the full duration.
            descMainTextView.setVisibility(View.GONE);
        } else {
            descMainTextView.setText(descMain);
        }

        refreshDrawable();

        // Setting show Toast
        try {
            // The window spans the screen width at the bottom; TYPE_APPLICATION_OVERLAY needs the
            // overlay permission, and a failing addView is only printed.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            // Not focusable and not touchable, so key and touch input go to the windows
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

            params.format = PixelFormat.TRANSLUCENT;
            params.windowAnimations = -1;

            mWindowManager.addView(mToastLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup timer
        int duringSeconds = 2000;

        // 0 gives 2000 ms and 1 gives 3500 ms; any other value is used directly as milliseconds,
        // so 5000 shows the toast for five seconds.
        switch (duration) {
            case 0:
                duringSeconds = 2000;
                break;
            case 1:
                duringSeconds = 3500;
                break;
            default:
                duringSeconds = duration;
                break;
        }

        // The tick callback is empty; only onFinish matters, and it removes the toast.
        mLoadingTimer = new CountDownTimer(duringSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideToast();
            }
        };

        mLoadingTimer.start();
        mIsLoading = true;
    }

    public void hideToast() {

        // Returns at once when no toast is attached, which also keeps it from touching a timer
        // that was never started.
        if (mToastLayout.getParent() == null) {
            return;
        }

        LogUtil.info(LOGD, "hideToast() called");

        mLoadingTimer.cancel();
        mLoadingTimer = null;

        // The root is detached from the window and then emptied so the next inflate starts clean.
        mWindowManager.removeView(mToastLayout);
        mToastLayout.removeAllViews();

        mIsLoading = false;
    }

    /**
     * Summary Toast View
     */
    public synchronized void showSummaryLayout(Activity activity, CharSequence descMain, int duration) {

        LogUtil.debug(LOGD, "showSummaryLayout() descMain : " + descMain + ", duration : " + duration);

        if (activity == null) {
            LogUtil.debug(LOGD, "showSummaryLayout() activity is null");
            return;
        }

        // The activity is used only to reach the UI thread; the container itself comes from the
        // MainActivity held by STBGlobal.
        activity.runOnUiThread(() -> setSummaryLayout(descMain, duration));
    }

    public void setSummaryLayout(CharSequence descMain, int duration) {

        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        if (mainActivity == null) {
            LogUtil.debug(LOGD, "setSummaryLayout mainActivity is null");
            return;
        }

        if (mSummaryLayout == null) {
            // Once found, the container is kept in the field and not looked up again on later
            // calls.
            mSummaryLayout = (LinearLayout) mainActivity.findViewById(R.id.id_a_main_toast_layout);
        }

        if (mSummaryLayout == null) {
            LogUtil.info(LOGD, "setSummaryLayout mSummaryLayout is null");
            return;
        }

        if (mSummaryLayout.getVisibility() != View.VISIBLE) {
            mSummaryLayout.setVisibility(View.VISIBLE);
        }

        // Clears the previous bubble so only one summary is shown at a time.
        if (mSummaryLayout.getParent() != null) {
            mSummaryLayout.removeAllViews();
        }

        // Inflate View
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.v_toast_summary, null);

        // Setup text
        TextView descMainTextView = (TextView) toastView.findViewById(R.id.v_toast_summary_text_layout);

        descMainTextView.setText(descMain);
        // The text view gets the tooltip background from Res before the bubble is added to the
        // container.
        descMainTextView.setBackground(Res.getDrawable(mContext, Res.drawable.bg_vod_tooltip));
        mSummaryLayout.addView(toastView);

        // Setup timer
        int duringSeconds = 2000;

        // The same mapping as the toast: 0 gives 2000 ms, 1 gives 3500 ms, and anything else is
        // taken as milliseconds.
        switch (duration) {
            case 0:
                duringSeconds = 2000;
                break;
            case 1:
                duringSeconds = 3500;
                break;
            default:
                duringSeconds = duration;
                break;
        }

        mLoadingSummaryTimer = new CountDownTimer(duringSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideSummary();
            }
        };

        mLoadingSummaryTimer.start();
    }

    public void hideSummary() {

        // Returns when the container was never found or is detached, so nothing is cancelled or
        // removed.
        if (mSummaryLayout == null || mSummaryLayout.getParent() == null) {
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
            // GONE makes the container take no space; setSummaryLayout makes it visible again for
            // the next summary.
            mSummaryLayout.setVisibility(View.GONE);
        }
    }
}
