/*
 * Shows a battery notice as an overlay window at the bottom of the screen that hides itself after
 * a set time, through a lazily created singleton. showToast hops through a new thread onto the
 * handler, which then inflates the battery layout into a single reused LinearLayout and adds it to
 * the WindowManager. It also starts a CountDownTimer whose finish calls hideToast. hideToast
 * cancels the timer, removes the window and clears the layout's children, so the next show starts
 * from an empty container.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

/**
 * SmartNotice Android TV - Application
 */
@SuppressWarnings("unused")
public class SmartNoticeBattery {

    private static final String LOGD = "SmartNoticeBattery";

    private static SmartNoticeBattery mBattery;

    private Context mContext;
    private WindowManager mWindowManager;
    private LinearLayout mToastLayout;
    private FileManager mFileManager;

    private CountDownTimer mLoadingTimer;
    private boolean mIsLoading = false;

    /**
     * Created without a looper argument, the handler binds to the looper of the thread that
     * constructs the singleton, so showThreadToast runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The first caller's context is kept for inflating; contexts passed on later calls are
     * ignored.
     */
    public static SmartNoticeBattery getInstance(Context context) {
        if (mBattery == null) {
            mBattery = new SmartNoticeBattery(context);
        }
        return mBattery;
    }

    private SmartNoticeBattery(Context context) {
        mContext = context;
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        mFileManager = FileManager.getInstance();
        initLayout();
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mToastLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mToastLayout.setLayoutParams(linearParam);
    }

    /**
     * show toast
     * @param value
     * 0 : short
     * 1 : long
     * 그 외 : 표시 시간(ms)
     */


    public synchronized void showToast(final int value) {
        // Returns at once; the actual show runs later on the handler's thread.
        new Thread(() -> mHandler.post(() -> showThreadToast(value))).start();
    }



    private synchronized void showThreadToast(final int value) {
        // A toast still on screen is removed first, together with its timer, so only one is shown
        // at a time.
        if (mToastLayout.getParent() != null) {
            hideToast();
        }

        LayoutInflater factory = LayoutInflater.from(mContext);
        // Inflating with mToastLayout as the root attaches the inflated views to it, and the
        // removeAllViews in hideToast keeps them from piling up across shows.
        View layout = factory.inflate(R.layout.f_smart_notice_battery, mToastLayout);
        ImageView view = layout.findViewById(R.id.smart_notice_image);

        Res.setBackground(view, Res.drawable.ic_battery_bri_empty);

        WindowManager.LayoutParams wmParam = new WindowManager.LayoutParams();
        wmParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParam.height = AndroidUtil.changeDP2Pixel(75);
        wmParam.gravity = Gravity.BOTTOM;
        // The overlay window type requires the app to hold the draw-over-other-apps permission;
        // the flags stop the window from taking focus or touches, so input keeps going to the
        // screen beneath.
        wmParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        wmParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParam.format = PixelFormat.TRANSLUCENT;
        wmParam.windowAnimations = -1;

        mWindowManager.addView(mToastLayout, wmParam);

        // value에 따라 delay 2000 or 3500 적용, 그 외에는 value 값 그대로 사용
        int delayTime;
        switch (value) {
            case 0:
                delayTime = 2000;
                break;
            case 1:
                delayTime = 3500;
                break;
            default:
                delayTime = value;
                break;
        }

        // Only the total duration matters, since the ticks every 1000 ms do nothing; for example,
        // showToast(1) hides after 3500 ms and showToast(5000) after 5000 ms.
        mLoadingTimer = new CountDownTimer(delayTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideToast();
            }
        }.start();

        mIsLoading = true;
    }

    public void hideToast() {
        // Does nothing when the layout is not attached, so calling it with no toast shown, or
        // twice in a row, has no effect.
        if (mToastLayout.getParent() != null) {
            LogUtil.info(LOGD, "hideToast() called");
            if (mLoadingTimer != null) {
                mLoadingTimer.cancel();
                mLoadingTimer = null;
            }
            mWindowManager.removeView(mToastLayout);
            mToastLayout.removeAllViews();
            mIsLoading = false;
        } else {
            return;
        }
    }

}
