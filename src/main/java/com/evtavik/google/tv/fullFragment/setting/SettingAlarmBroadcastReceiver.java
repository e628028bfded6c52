/*
 * Handles the auto-sleep alarm broadcast. When the current minute matches the registered fire time
 * carried in the intent, it builds a POPUP_DOWN_TIME bundle and hands it to MainActivity, but only
 * while STBGlobal reports the app in the foreground. In either case it then asks
 * SettingAlarmManager to register the same HHmm time again, so each firing schedules the next one.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.setting.PopupDownTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingAlarmBroadcastReceiver extends BroadcastReceiver {

    private static final String LOGD = "SettingAlarmBroadcastReceiver";
    /**
     * Action string that SettingAlarmManager sets on the alarm intent; onReceive matches it
     * ignoring case.
     */
    public static final String SKB_SMART_STB_INTENT_ACTION_AUTO_SLEEP = "com.evtavik.google.tv.setting.SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_AUTO_SLEEP";
    /**
     * Extra holding the twelve-digit yyyyMMddHHmm instant that registAlarm scheduled the alarm
     * for.
     */
    public static final String SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_REGISTED_TIME = "SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_REGISTED_TIME";
    /**
     * Extra holding the four-digit HHmm auto-sleep time, which is passed back unchanged when the
     * alarm is rescheduled.
     */
    public static final String SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_TIME = "SKB_SMART_STB_INTENT_AUTO_SLEEP_TIME";

    @Override public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.debug("SettingAlarmManager", "intent=" + intent);
            String strAction = intent.getAction();
            if (strAction.equalsIgnoreCase(SKB_SMART_STB_INTENT_ACTION_AUTO_SLEEP)) {
                String alramTime = intent.getStringExtra(SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_TIME);
                String addTime = intent.getStringExtra(SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_REGISTED_TIME);

                // Uses the same minute-level pattern that registAlarm used for the registered-time
                // extra, so equality means the broadcast arrived inside its scheduled minute; a
                // delivery a minute or more late skips the popup.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                Date date = new Date();
                String strCurTime = sdf.format(date);
                LogUtil.debug("SettingAlarmManager", "strCurTime= " + strCurTime + ", registedTime= " + addTime);
                if (strCurTime.equalsIgnoreCase(addTime)) {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_DOWN_TIME);
                    String noticeContext = context.getResources().getString(R.string.f_setting_popup_stb_setting_auto_sleep_01) + "\n"
                        + context.getResources().getString(R.string.f_setting_popup_stb_setting_auto_sleep_02);
                    bundle.putObject("POPUP_KEY", -1);
                    bundle.putInteger("DATA_INTEGER_TIMER_TIME", 0);
                    bundle.putString("DATA_STRING_SUB_TEXT", noticeContext);
                    bundle.putObject("POPUP_TYPE", PopupDownTime.eDOWN_TIME_POPUP_TYPE.AUTO_SLEEP);
                    bundle.putString("POPUP_STRING_VALUE", alramTime);
                    bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                    bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);

                    STBGlobal stbGlobal = STBGlobal.getInstance();
                    // Outside the foreground the bundle is dropped for this firing and nothing is
                    // shown.
                    if (stbGlobal.checkForground()) {
                        Intent intentMain = new Intent(context, MainActivity.class);
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentMain.putExtra("MAIN_ONNEWINTENT_FRAGMENT", bundle);
                        context.startActivity(intentMain);
                    }
                } else {
                    LogUtil.debug("SettingAlarmManager", "strCurTime is not equal registedTime");
                }

                // Runs whether or not the popup was shown. registAlarm rebuilds today's date with
                // this HHmm, finds it not later than now and adds one day, so the alarm repeats
                // daily.
                SettingAlarmManager.registAutoSleepAlarm(context, alramTime);
            }
        } catch (Exception e) {
            // Any failure, such as a null action, is printed and swallowed, so the receiver
            // returns normally without rescheduling.
            e.printStackTrace();
        }
    }
}
