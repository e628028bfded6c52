/*
 * Shows Bluetooth-audio and microphone status messages as toasts or lite popups through
 * AndroidUtil. A single lazily created instance holds the context, a window manager and a Handler.
 * showBlueToothToast hops onto that Handler's thread and picks the message by event type.
 * hideToast detaches the private layout from the window manager if it is attached. onDestory()
 * drops the instance, so the next getInstance builds a new one.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public final class BlueToothToastUtil {
    private static final String LOGD = "BlueToothToastUtil";
    /**
     * Process-wide instance, created by getInstance and cleared by onDestory.
     */
    private static BlueToothToastUtil mBlueToothToastUtil = null;

    private MainActivity mMainActivity;
    private Context mContext;

    private LinearLayout mToastLayout;
    private WindowManager mWindowManager;
    private CountDownTimer mLoadingTimer;
    private Handler mHandler;
    private boolean mIsLoading = false;

    private BlueToothToastUtil(Context context) {
        LogUtil.info(LOGD, "BlueToothToastUtil() called. create constructor");

        // The no-argument Handler binds to the looper of the thread that runs this constructor, so
        // toasts are later shown on that thread.
        mHandler = new Handler();
        mContext = context;
        mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mMainActivity = STBGlobal.getInstance().getMainActivity();

        initLayout();
    }

    /**
     * Not synchronized. The context passed on the first call is kept, and later contexts are
     * ignored until onDestory resets the instance.
     */
    public static BlueToothToastUtil getInstance(Context context) {
        if (mBlueToothToastUtil == null) {
            mBlueToothToastUtil = new BlueToothToastUtil(context);
        }

        return mBlueToothToastUtil;
    }

    public void onDestory() {
        LogUtil.info(LOGD, "onDestory() called");
        hideToast();
        mBlueToothToastUtil = null;
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mToastLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mToastLayout.setLayoutParams(params);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Returns at once. A new thread only posts the real work to mHandler, so the message is built
     * on the Handler's thread rather than the caller's.
     */
    public synchronized void showBlueToothToast(eBLUETOOTH_AUDIO_CONNECT_TYPE type, int duration) {
        LogUtil.info(LOGD, "showBlueToothToast() called. type : " + type + ", duration : " + duration);
        new Thread(() -> mHandler.post(() -> showBlueToothThreadToast(type, duration))).start();
    }

    private synchronized void showBlueToothThreadToast(eBLUETOOTH_AUDIO_CONNECT_TYPE type, int duration) {
        LogUtil.info(LOGD, "showBlueToothThreadToast() called.  type : " + type + ", duration : " + duration);
        // If the private layout is still attached, it is removed before anything new is shown.
        if (mToastLayout.getParent() != null) {
            hideToast();
        }

        // CONNECTED shows both a lite popup and a toast. CONNECTING is answered by the next branch
        // with a single toast.
        if (type ==eBLUETOOTH_AUDIO_CONNECT_TYPE.CONNECTED){
            AndroidUtil.showLitePopup(mContext,Res.drawable.ic_earphone,R.string.earphone_connect_text);
            AndroidUtil.showToast(mContext,R.string.f_popup_bluetooth_connected_text);
        }else if (type ==eBLUETOOTH_AUDIO_CONNECT_TYPE.CONNECTING){

            AndroidUtil.showToast(mContext,R.string.f_popup_bluetooth_connecting_1);

        }else {
            StringBuffer buffer;
            // DISCONNECTED and MIC_TIME_SET have no case, so nothing is shown for them.
            switch (type) {
                case CONNECTING:

                    buffer = new StringBuffer()
                            .append(mContext.getString(R.string.f_popup_bluetooth_connecting))
                            .append("\\n")
                            .append(mContext.getString(R.string.f_popup_bluetooth_connecting_sub_text));

                    AndroidUtil.showToast(mContext, buffer.toString());

                    break;

                case CONNECT2HOUR:

                    AndroidUtil.showToastDescMainSub(mContext,R.string.f_popup_bluetooth_connected_caution,R.string.f_popup_bluetooth_connected_2hour_text);
                    break;

                case CONNECT4HOUR:
                    // The two 4-hour strings are joined with a newline into one body. It is shown
                    // with an explicit 8000 argument, while the other descriptive toasts use the
                    // overload without one.
                    buffer = new StringBuffer()
                            .append(mContext.getString(R.string.f_popup_bluetooth_connected_4hour_text))//over 4hour caution
                            .append("\n")
                            .append(mContext.getString(R.string.f_popup_bluetooth_connected_4hour_text_sub));//over 4hour caution
                    AndroidUtil.showToastDescMainSub(mContext,mContext.getString( R.string.f_popup_bluetooth_connected_caution),buffer.toString(), 8000);
                    break;

                case LOWBATTERY:

                    AndroidUtil.showToastDescMainSub(mContext,R.string.f_popup_bluetooth_connected_low_battery_text,R.string.f_popup_bluetooth_connected_low_battery_text_sub);
                    break;
                case MIC_ON:
                    AndroidUtil.showToastDescMainSub(mContext,R.string.f_popup_mic_on_1,R.string.f_popup_mic_on_2);
                    break;

                case MIC_OFF:
                    AndroidUtil.showToastDescMainSub(mContext,R.string.f_popup_mic_off_1,R.string.f_popup_mic_off_2);
                    break;

                case MIC_NIGHT:
                    AndroidUtil.showToast(mContext, R.string.f_setting_nugu_nightmode_toast);
                    break;
            }
        }
    }

    public void hideToast() {
        // The early return ensures removeView is only called while the layout is attached to the
        // window manager.
        if (mToastLayout.getParent() == null) return;
        LogUtil.info(LOGD, "hideToast() called");

        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }

        if (mWindowManager != null) {
            mWindowManager.removeView(mToastLayout);
        }

        if (mToastLayout != null) {
            mToastLayout.removeAllViews();
        }

        // Resets the flag reported by isLoading().
        mIsLoading = false;
    }

    /**
     * Event kinds passed to showBlueToothToast. The dispatch there decides which kinds produce a
     * message.
     */
    public enum eBLUETOOTH_AUDIO_CONNECT_TYPE {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        CONNECT2HOUR,
        CONNECT4HOUR,
        LOWBATTERY,
        MIC_OFF,
        MIC_ON,
        MIC_NIGHT,
        MIC_TIME_SET
    }
}
