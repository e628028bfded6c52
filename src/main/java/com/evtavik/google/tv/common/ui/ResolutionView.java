/*
 * Shows a small resolution label in the top-right corner of the activity's main layout and removes
 * it after a countdown. show records the activity, builds one CountDownTimerWithPause on first use
 * and cancels it on later calls, and finds or inflates the label. It then posts a task that sets
 * the text from the type code, attaches or refreshes the view, and calls create() on the timer.
 * When the timer finishes or hide is called, a posted task clears the label, removes it and sets
 * the static reference to null, so the next show inflates a new one. pause and resume forward to
 * the timer.
 */
package com.evtavik.google.tv.common.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class ResolutionView {

    private static final String LOGD = "ResolutionView";

    private static RelativeLayout resolutionView = null;
    private static View bg;
    private static TextView text;
    private static RelativeLayout launcherLayout;
    private static CountDownTimerWithPause mDeadTimer;
    private static Activity mTimerActivity;

    private static boolean isAdded = false;

    /**
     * The type code picks the label: 1 gives 720p, 3 gives 1080i, 5 gives 1080p, 9 and 10 give
     * 2160p, and 11 gives the auto label. Any other code leaves whatever text the view already
     * shows.
     */
    public synchronized static void showTriggerResolution(Activity activity, int type) {
        if (activity == null) return;

        launcherLayout = ((RelativeLayout)activity.findViewById(R.id.id_a_main_layout));
        if (launcherLayout == null) return;
        mTimerActivity = activity;

        if (mDeadTimer == null) {
            // Created once; its onFinish uses the activity from the latest call.
            mDeadTimer = new CountDownTimerWithPause (6*1000, 1000, true) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    hideTriggerResolution(mTimerActivity);
                    LogUtil.debug(LOGD, "[Resolution Popup] onFinish");

                }
            };
        } else {
            // A repeated show cancels the running countdown here. create() is called again in the
            // posted task below once the view is attached or refreshed.
            mDeadTimer.cancel();
        }

        resolutionView = launcherLayout.findViewById(R.id.v_resolutionview);

        if (resolutionView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            resolutionView = (RelativeLayout) inflater.inflate(R.layout.v_resolutionview_common, null);

            // 108.5 x 29 dp, aligned to the parent's right edge, with a 35 dp right margin and a
            // 30 dp top margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(108.5f),
                    AndroidUtil.changeDP2Pixel(29) );
            layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(35);
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(30);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            resolutionView.setLayoutParams(layoutParams);
        }

        launcherLayout.post(() -> {
            // A hide task that ran first may have set the view to null; in that case only a log
            // line is written.
            if (resolutionView != null) {

                bg = resolutionView.findViewById(R.id.v_resolutionview_bg);
                text = (TextView) resolutionView.findViewById(R.id.v_resolutionview_text);

                Res.setBackground(bg, Res.drawable.bg_resolution);

                switch (type) {
                case 1: // 720 p
                    text.setText("720p");
                    break;

                case 3: // 1080 i
                    text.setText("1080i");
                    break;

                case 5: // 1080 p
                    text.setText("1080p");
                    break;

                case 9:
                case 10: // 2160p
                    text.setText("2160p");
                    break;

                case 11: // auto
                    text.setText("자동");
                    break;
                }

                if (resolutionView.getParent() == null) {
                    // The extra lookup by id keeps a second label from being added when a view
                    // with this id is already in the layout.
                    if (launcherLayout.findViewById(R.id.v_resolutionview) == null) {
                        launcherLayout.addView(resolutionView);
                        mDeadTimer.create();
                        LogUtil.debug(LOGD, "[Resolution Popup] add. " + type);
                        isAdded = true;
                    }
                } else {
                    LogUtil.debug(LOGD, "[Resolution Popup] invalidate. " + type);
                    resolutionView.invalidate();
                    mDeadTimer.create();
                }

            } else {
                LogUtil.debug(LOGD, "[Resolution Popup] showTriggerResolution :: resolutionView is null");
            }
        });
    }

    /**
     * Runs only when a label exists and an activity is given. The timer is cancelled immediately,
     * but removal happens in the posted task, so isAdded stays true until that task runs.
     */
    public synchronized static void hideTriggerResolution(Activity activity) {

        if (resolutionView != null && activity != null) {

            if (mDeadTimer != null) {
                mDeadTimer.cancel();
            }

            launcherLayout = ((RelativeLayout)activity.findViewById(R.id.id_a_main_layout));
            if (launcherLayout != null) {
                launcherLayout.post(() -> {
                    if (resolutionView != null) {

                        // The background drawable and all child views are cleared before the label
                        // is detached and its static reference set to null.
                        bg = resolutionView.findViewById(R.id.v_resolutionview_bg);
                        if (bg != null) {
                            bg.setBackground(null);
                            bg.removeCallbacks(null);
                            bg.setBackground(null);
                            bg = null;
                        }
                        resolutionView.removeAllViews();
                    }

                    launcherLayout.removeView(resolutionView);
                    LogUtil.debug(LOGD, "[Resolution Popup] remove");
                    resolutionView = null;
                    isAdded = false;
                });
            }

        }
    }

    public static boolean isAdded () {
        return isAdded;
    }

    /**
     * Calls go to the timer only in the matching state: pause only while it is running, resume
     * only while it is paused.
     */
    public static void pause() {
        if (mDeadTimer != null && mDeadTimer.isRunning()) {
            mDeadTimer.pause();
        }
    }

    public static void resume() {
        if (mDeadTimer != null && mDeadTimer.isPaused()) {
            mDeadTimer.resume();
        }
    }
}
