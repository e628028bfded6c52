/*
 * Shows a small remote-control lock/unlock/info banner as a system overlay window at the bottom of
 * the screen and removes it after a given time. A single shared instance owns one reusable
 * container layout: each show call inflates fresh children into it, adds it to the WindowManager
 * and starts a CountDownTimer whose finish hides it again. The container having a window parent is
 * the sign that a toast is on screen, and both showing and hiding check it. showRCUToast hands the
 * work to a Handler, so the window calls run on the thread whose Looper backs that Handler.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.res.Res;

public final class RCUToastUtil {
    private static final String LOGD = "RCUToastUtil";

    private WindowManager          mWindowManager;
    private LinearLayout           mToastLayout;
    private boolean                mIsLoading = false;
    private Context                mContext;
    private FileManager            mFileManager;
    /**
     * Shared instance; onDestory sets it back to null so the next getInstance builds a new one
     * with the context it is given.
     */
    private static RCUToastUtil mRCUToastUtil = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the instance, so every
     * posted show runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Timer that ends the current display; hideToast cancels it and sets it to null.
     */
    private CountDownTimer mLoadingTimer;

    public enum eRCU_LOCK_TYPE {
        RCU_LOCK,                   /** 리모콘 잠금 */
        RCU_UNLOCK,                 /** 리모콘 잠금 해제 */
        RCU_INFO,                   /** 리모콘 정보 */
        RCU_INFO_SIMPLE,            /** 리모콘 정보 (간략) */
    }

    /**
     * The WindowManager comes from the application context, while inflation uses the given
     * context; the container is built once here and reused for every show.
     */
    private RCUToastUtil(Context context) {
        LogUtil.info(LOGD, "RCUToastUtil() called. create constructor");
        mContext = context;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mFileManager = FileManager.getInstance();
        initLayout();        
    }

    /**
     * Lazy singleton: the context only matters on the first call, and later calls ignore their
     * argument until onDestory clears the instance.
     */
    public static RCUToastUtil getInstance(Context context) {
        if (mRCUToastUtil == null) {
            mRCUToastUtil = new RCUToastUtil(context);
        }
        return mRCUToastUtil;
    }

    /**
     * Removes any toast on screen before dropping the instance, so no overlay stays attached to a
     * discarded object.
     */
    public void onDestory(){
        LogUtil.info(LOGD, "onDestory() called");
        hideToast();

        mRCUToastUtil = null;
    }

    /**
     * The container wraps its content; each show inflates the toast layout into it and hideToast
     * empties it again.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mToastLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mToastLayout.setLayoutParams(lp);
        refreshDrawable();
    }

    /**
     * Only logs; it runs once at setup and again on every show.
     */
    private void refreshDrawable() {
        LogUtil.info(LOGD, "refreshDrawable() called");
    }

    /**
     * True from the moment a toast is added to the window until hideToast removes it.
     */
    public boolean isLoading() {
        return mIsLoading;
    }
    /**
     * Returns at once; the new thread only posts to mHandler, so the inflation and window work
     * happen later on the Handler's thread.
     */
    public synchronized void showRCUToast(final eRCU_LOCK_TYPE rcuLockType, final int loadingTime) {
        LogUtil.info(LOGD, "showRCUToast() called.");

        new Thread(()->mHandler.post(()->showThreadRCUToast(rcuLockType, loadingTime))).start();

    }

    private synchronized void showThreadRCUToast(final eRCU_LOCK_TYPE rcuLockType, final int loadingTime) {
        LogUtil.info(LOGD, "showThreadRCUToast() called.");
        // A toast already on screen is removed first, otherwise the container would be added to
        // the window twice and would still hold the previous children.
        if( mToastLayout.getParent() != null ) {
            hideToast();
        }

        // Because a root is passed, the inflated children are attached to mToastLayout and the
        // returned view is that container.
        View v = LayoutInflater.from(mContext).inflate(R.layout.v_rcu_toast, mToastLayout);
        View toast_icon_iv   = v.findViewById(R.id.v_rcu_toast_icon);
        RelativeLayout v_rcu_lock_layout           = (RelativeLayout) v.findViewById(R.id.v_rcu_lock_layout);
        RelativeLayout v_rcu_toast_lock_text_layout           = (RelativeLayout) v.findViewById(R.id.v_rcu_toast_lock_text_layout);
        RelativeLayout v_rcu_toast_unlock_text_layout           = (RelativeLayout) v.findViewById(R.id.v_rcu_toast_unlock_text_layout);
        RelativeLayout v_rcu_toast_info_text_layout           = (RelativeLayout) v.findViewById(R.id.v_rcu_toast_info_text_layout);
        TextView    v_rcu_toast_info_text2 = (TextView) v_rcu_toast_info_text_layout.findViewById(R.id.v_rcu_toast_info_text2);

        // The icon is visible by default; the two info types hide it and make the lock layout
        // INVISIBLE, which keeps its space, while the lock and unlock types show their own text
        // and set the icon image.
        toast_icon_iv.setVisibility(View.VISIBLE);

        if(rcuLockType.equals(eRCU_LOCK_TYPE.RCU_LOCK)) {
            v_rcu_toast_lock_text_layout.setVisibility(View.VISIBLE);
            Res.setBackground(toast_icon_iv, Res.drawable.pop_img_rmt_lock);
        } else if(rcuLockType.equals(eRCU_LOCK_TYPE.RCU_UNLOCK)) {
            v_rcu_toast_unlock_text_layout.setVisibility(View.VISIBLE);
            Res.setBackground(toast_icon_iv, Res.drawable.pop_img_rmt_unlock);
        } else if(rcuLockType.equals(eRCU_LOCK_TYPE.RCU_INFO)) {
            toast_icon_iv.setVisibility(View.GONE);
            v_rcu_toast_info_text_layout.setVisibility(View.VISIBLE);
            v_rcu_lock_layout.setVisibility(View.INVISIBLE);
            v_rcu_toast_info_text2.setText(R.string.toast_remote_info_desc);
        } else if(rcuLockType.equals(eRCU_LOCK_TYPE.RCU_INFO_SIMPLE)) {
            toast_icon_iv.setVisibility(View.GONE);
            v_rcu_toast_info_text_layout.setVisibility(View.VISIBLE);
            v_rcu_lock_layout.setVisibility(View.INVISIBLE);
            v_rcu_toast_info_text2.setText(R.string.toast_remote_info_desc2);
        }

        // The background colour is applied for every type, after the type-specific visibility is
        // set.
        v_rcu_lock_layout.setBackgroundColor(mContext.getResources().getColor(R.color.c_3b3353));

        refreshDrawable();

        // A full-width window at the bottom centre that takes neither focus nor touches, so key
        // and touch input keep going to whatever is underneath; TYPE_APPLICATION_OVERLAY needs the
        // overlay permission on API 26 and later.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = -1;

        // From here the container has a window parent, which hideToast and the next show check.
        mWindowManager.addView(mToastLayout, layoutParams);

        //  표시 시간 설정
        mLoadingTimer = new CountDownTimer(loadingTime, 1000) {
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
        // No window parent means nothing is shown, so repeated or late calls (timer finish after a
        // manual hide) return here.
        if( mToastLayout.getParent() == null ) {
            return;
        }

        LogUtil.info(LOGD, "hideToast() called");
        // The timer is cancelled before the view is removed so it cannot fire against a container
        // that was already detached; clearing the children lets the next inflate start empty.
        mLoadingTimer.cancel();mLoadingTimer = null;
        mWindowManager.removeView(mToastLayout);
        mToastLayout.removeAllViews();
        mIsLoading = false;
    }

}
