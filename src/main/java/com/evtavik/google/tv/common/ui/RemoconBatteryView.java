/*
 * Shows and hides a single popup inside the activity's main RelativeLayout. show looks for an
 * existing popup by id, inflates and styles one if none is found, then posts to the layout to
 * attach it or make it visible again. hide sets it to GONE instead of removing it, so a later show
 * finds and reuses it. The popup, the layout from the last show and the shown flag are static and
 * shared by all callers, and both methods are synchronized on the class.
 */
package com.evtavik.google.tv.common.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

/**
 * 리모콘 저전압 시 화면에 무조건 항상 보여지는 팝업을 생성하는...
 */

public class RemoconBatteryView {

    private static final String LOGD = "RemoconBatteryView";

    private static View remoconView = null;
    private static RelativeLayout launcherLayout;

    private static boolean mIsShown = false;

    /**
     * Does nothing when the activity or its main layout is missing. Any exception thrown while
     * building or posting is caught and printed.
     */
    public synchronized static void showTriggerRemoconBattery(Activity activity) {
        if ( activity == null ) {
            return ;
        }

        try {
            launcherLayout = (RelativeLayout) activity.findViewById(R.id.id_a_main_layout);
            if ( launcherLayout == null ) {
                return ;
            }
            remoconView = launcherLayout.findViewById(R.id.battery_noti_popup_root_layout);
            if ( remoconView == null ) {
                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
                remoconView = inflater.inflate(R.layout.f_popup_battery_noti, null);
                View remoconIconView = remoconView.findViewById(R.id.battery_noti_popup_icon);
                View remoconOkIconView = remoconView.findViewById(R.id.battery_noti_popup_ok_icon);
                Res.setBackground(remoconIconView, Res.drawable.ic_litepopup_battery_530);
                Res.setBackground(remoconOkIconView, Res.drawable.ic_nudge_ok_s_foc);
                remoconView.setBackgroundResource(R.drawable.c_battery_bg);

                // Fixed size of 358 x 50 dp, placed 326 dp from the left and 52.5 dp from the top,
                // all converted to pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        AndroidUtil.changeDP2Pixel(358),
                        AndroidUtil.changeDP2Pixel(50) );
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel(52.5f);
                layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(326f);
                remoconView.setLayoutParams(layoutParams);
            }

            // mIsShown changes only when this posted task runs, so isShown can still return false
            // right after this call returns.
            launcherLayout.post(() -> {
                if (remoconView != null) {
                    if (remoconView.getParent() == null) {
                        launcherLayout.addView(remoconView);
                        mIsShown = true;
                    } else {
                        LogUtil.debug(LOGD, "[Remocon Popup] show. ");
                        if (remoconView.getVisibility() != View.VISIBLE) {
                            remoconView.setVisibility(View.VISIBLE);
                            mIsShown = true;
                        }
                    }
                }
            });
        } catch ( Exception e ) {
            e.printStackTrace();
        }
	}

	public synchronized static void hideTriggerRemoconBattery(Activity activity) {
		// There is nothing to hide if show never produced a view. The activity is only
		// null-checked; the lookup uses the layout saved by the last show.
		if ( remoconView == null || activity == null ) {
			return ;
		}

        try {
            // If no view with this id is in that layout, the null result raises an exception,
            // which the catch below prints.
            remoconView = launcherLayout.findViewById(R.id.battery_noti_popup_root_layout);
            if ( remoconView.getVisibility() != View.GONE ) {
                remoconView.setVisibility(View.GONE);
                mIsShown = false;
                LogUtil.debug(LOGD, "[Remocon Popup] hide. ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isShown() {
        return mIsShown;
    }
}
