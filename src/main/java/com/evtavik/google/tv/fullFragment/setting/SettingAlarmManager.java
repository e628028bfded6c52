/*
 * Static helpers for the auto-sleep alarm and the children watch-limit popup. registAlarm works
 * out the next occurrence of an HHmm time, cancels any earlier pending broadcast to
 * SettingAlarmBroadcastReceiver and sets an exact RTC alarm; the receiver later calls
 * registAutoSleepAlarm to chain the alarm daily. The static fields mAlarmDeadTime and
 * mPenddingBundle are process-wide state, read by getAlramDeadTime and startPenddingAlarm. The
 * watch-limit methods pass start, stop and clear through to STBGlobal, and when the activity is a
 * BaseController they push popup and VOD pause bundles through its processBundle.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingAlarmManager {

    /**
     * Epoch millis one second short of a day after the scheduled auto-sleep alarm. It is written
     * only by registAlarm and stays 0 until the first registration in this process.
     */
    public static long        mAlarmDeadTime;
    /**
     * Bundle stored by setPenddingAlarm. startPenddingAlarm consumes it, and registAlarm discards
     * it whenever a new auto-sleep alarm is scheduled.
     */
    public static TransitionBundle mPenddingBundle;

    public static final int TIME_SECOOUND = 1000;        //1 second
    public static final int TIME_MIN =  60 * 1000;       //1 min ( = 60 sec x TIME_SECOOUND)
    public static final int TIME_HOUR =   60 * TIME_MIN; //1 hour( = 60 min x TIME_MIN )
    /**
     * 24 x 3,600,000 = 86,400,000 ms, which still fits in an int.
     */
    public static final int TIME_DAY = 24 * TIME_HOUR;   //1 day ( = 24 hours x TIME_HOUR )

    /**
     * Returns after logging if the STBGlobal singleton is null; otherwise stops the watch limit.
     */
    public static void sleep() {

        STBGlobal stbGlobal = STBGlobal.getInstance();
        if(stbGlobal == null){
            LogUtil.debug("SettingAlarmManager", "sleep::stbGlobal is null");
            return;
        }

        stbGlobal.stopSeeLimit();
        LogUtil.debug("SettingAlarmManager", "sleep :: stopSeeLimit ");
    }

    /**
     * Unlike sleep, this restarts the limit only when getChildrenSeeLimit differs from "0". With
     * "0" it does nothing after the null check.
     */
    public static void wakeup() {

        STBGlobal stbGlobal = STBGlobal.getInstance();
        if(stbGlobal == null){
            LogUtil.debug("SettingAlarmManager", "wakeup::stbGlobal is null");
            return;
        }

        if(!"0".equalsIgnoreCase(STBAPIManager.getInstance().getChildrenSeeLimit())){
            stbGlobal.startSeeLimit();
            LogUtil.debug("SettingAlarmManager", "wakeup :: startSeeLimit ");
        }
    }

    public static void startChilderenSeeLimitAlarm(){
        STBGlobal stbGlobal = STBGlobal.getInstance();
        if (stbGlobal == null) {
            LogUtil.debug("SettingAlarmManager", "startChilderenSeeLimitAlram::stbGlobal is null");
            return;
        }
        stbGlobal.startSeeLimit();
        LogUtil.debug("SettingAlarmManager", "startChilderenSeeLimitAlram");
    }

    public static void stopChildrenSeeLimitAlarm(){
        STBGlobal stbGlobal = STBGlobal.getInstance();
        if (stbGlobal == null) {
            LogUtil.debug("SettingAlarmManager", "stopChildrenSeeLimitAlram::stbGlobal is null");
            return;
        }
        stbGlobal.stopSeeLimit();
        LogUtil.debug("SettingAlarmManager", "stopChildrenSeeLimitAlram");
    }

    /**
     * Calls clearSeeLimit on STBGlobal instead of stopSeeLimit, with the same null guard as the
     * start and stop helpers.
     */
    public static void removeChildrenSeeLimitAlarm(){
        LogUtil.debug("SettingAlarmManager", "removeChildrenSeeLimitAlarm");
        STBGlobal stbGlobal = STBGlobal.getInstance();
        if (stbGlobal == null) {
            LogUtil.debug("SettingAlarmManager", "registSeeLimitAlram::stbGlobal is null");
            return;
        }
        stbGlobal.clearSeeLimit();
    }

    /**
     * A null or "0" alramTime makes registAlarm return before cancelling, so an alarm that already
     * exists is left in place.
     */
    public static void registAutoSleepAlarm(Context context, String alramTime) {
        LogUtil.debug("SettingAlarmManager", "regsted auto sleep ::" + alramTime);
        registAlarm(context, SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_ACTION_AUTO_SLEEP, SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_TIME, alramTime);
    }

    /**
     * Calls removeAlarm for hours 1 to 23 crossed with minutes 0 to 50 in steps of ten, 138 calls
     * in all; alramTime is used only in the closing log.
     */
    public static void removeAutoSleepAlarm(Context context, String alramTime) {
        for (int i=1; i<24; i++) {
            for (int k=0; k<6; k++) {
                removeAlarm(context, SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_ACTION_AUTO_SLEEP, SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_TIME, (new StringBuffer()).append(String.format("%2d", i)).append(String.format("%2d", k*10)).toString());
            }
        }
        LogUtil.debug("SettingAlarmManager", "removed auto sleep ::" + alramTime);
    }

    /**
     * Only the auto-sleep action gets scheduled here; for any other action the method cancels a
     * matching pending broadcast and then stops.
     */
    public static void registAlarm(Context context, String action, String key, String time) {

        try {
            // This early return comes before the cancel step, so any earlier alarm survives.
            if(time == null || time.equalsIgnoreCase("0")){
                LogUtil.debug("SettingAlarmManager", "time is null");
                return;}

            AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentBroadCast = new Intent(context, SettingAlarmBroadcastReceiver.class);
            intentBroadCast.setAction(action);
            intentBroadCast.putExtra(key, time);

            // Extras take no part in PendingIntent matching, so with request code 0 this finds an
            // earlier broadcast for the same receiver and action whatever time it carried.
            // FLAG_NO_CREATE yields null instead of creating a new one.
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentBroadCast,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            if (pendingIntentCancel != null) {
                amgr.cancel(pendingIntentCancel);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
            Date date = new Date();
            String strCurtIme = sdf.format(date);
            // Keeps the yyyyMMdd prefix of now (the length minus the four HHmm digits) and appends
            // time. For example, now ending in 1530 with time 2330 gives today at 23:30; this only
            // works for a four-digit time.
            String strAlramTime = strCurtIme.substring(0, strCurtIme.length()-4);
            strAlramTime += time;

            Date dateAlTime = null;
            try{
                SimpleDateFormat sdf_alarm = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                dateAlTime = sdf_alarm.parse(strAlramTime);
            }catch(ParseException e){
                // If parsing fails, dateAlTime stays null and the next getTime throws; the outer
                // catch logs it and nothing is scheduled.
                e.printStackTrace();
            }

            if(action.equalsIgnoreCase(SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_ACTION_AUTO_SLEEP)){
                //auto sleep
                if(dateAlTime.getTime() <= date.getTime()){
                    dateAlTime.setTime(dateAlTime.getTime()+TIME_DAY);
                }
                long alTime = dateAlTime.getTime();
                // For example, an alarm at 23:30 gives a dead time of 23:29:59 on the following
                // day.
                mAlarmDeadTime = dateAlTime.getTime()+TIME_DAY - TIME_SECOOUND;
                if(mPenddingBundle != null){
                    mPenddingBundle = null;
                    LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] removePenddingAlram ");
                }
                // The receiver compares this string with its own current minute to decide whether
                // to show the popup.
                intentBroadCast.putExtra(SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_REGISTED_TIME, sdf.format(dateAlTime));
                // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the new
                // registered time is the one the receiver sees.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentBroadCast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // RTC counts in wall-clock time and does not wake a sleeping device; setExact asks
                // for delivery at alTime rather than within a batched window.
                amgr.setExact(AlarmManager.RTC, alTime, pendingIntent);
                SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ]alTime= " + Long.toString(alTime)
                    + " regiAlram " + sdfFormat.format(dateAlTime) + ", deadTime=" + sdfFormat.format( new Date(mAlarmDeadTime)) );
            }

        } catch (Exception e) {
            LogUtil.debug("SettingAlarmManager", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The time argument only gates the call, returning on null or "0"; because extras do not
     * affect matching, the lookup finds the pending broadcast for this action on
     * SettingAlarmBroadcastReceiver.
     */
    public static void removeAlarm(Context context, String action, String key, String time) {
        try {
            if(time == null || time.equalsIgnoreCase("0")){ return;}
            AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentBroadCast = new Intent(context, SettingAlarmBroadcastReceiver.class);
            intentBroadCast.setAction(action);
            intentBroadCast.putExtra(key, time);
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentBroadCast,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            if (pendingIntentCancel != null)
                amgr.cancel(pendingIntentCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any stored bundle; nothing is shown until startPenddingAlarm runs.
     */
    public static void setPenddingAlarm(TransitionBundle bundle){
        mPenddingBundle = bundle;
        LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] setPenddingAlram ");
    }

    public static void startPenddingAlarm(Context context){
        //auto sleep alaram만 지원중...
        if(mPenddingBundle != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.KOREA);
            Date date = new Date();
            String strCurTime = sdf.format(date);
            String addTime = mPenddingBundle.getString(SettingAlarmBroadcastReceiver.SKB_SMART_STB_INTENT_EXTRA_AUTO_SLEEP_REGISTED_TIME);
            LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] strCurTime= " + strCurTime + ", addTime= " + addTime);
            // Compares now, formatted to the hour, with the registered-time string in the bundle;
            // on a mismatch the bundle stays stored for a later call.
            if(!strCurTime.equalsIgnoreCase(addTime)){
                LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] current time is not equal add time.");
                return;
            }
            LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] startPenddingAlram #1-1");
            Intent intentMain = new Intent(context, MainActivity.class);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMain.putExtra("MAIN_ONNEWINTENT_FRAGMENT", mPenddingBundle);
            context.startActivity(intentMain);
            LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] startPenddingAlram #1-2");
            // Cleared only after startActivity returns, so an exception thrown there leaves the
            // bundle stored.
            mPenddingBundle = null;
        }
    }

    public static boolean isPenddingAlarm(){
        return false;
    }

    /**
     * The formatted date is only for the log. The raw millis are returned, and they are 0 if no
     * auto-sleep alarm has been registered in this process.
     */
    public static long getAlramDeadTime(){
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date = new Date(mAlarmDeadTime);
        LogUtil.debug("SettingAlarmManager", " [ SettingAlramManager ] getAlramDeadTIme "+ sdfFormat.format(date));
        return mAlarmDeadTime;
    }

    /**
     * Overload that passes false for fromPlayVod.
     */
    public static void childrenSeeLimit(Activity activity) { 	childrenSeeLimit(activity, false); }

    /**
     * Does nothing unless the activity is a BaseController, or when a watch-limit, scramble or
     * kids exit popup already exists. The UIControlManager lookup casts the activity to
     * MainActivity. Kids zone or kids VOD play selects the scramble popup; otherwise the plain one
     * is used.
     */
    public static void childrenSeeLimit(Activity activity, boolean fromPlayVod)  {
        LogUtil.debug("SettingAlarmManager", "watch limit#1-8::show::time=");

        if((activity instanceof BaseController)){
            if(UIControlManager.getInstance((MainActivity) activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT))	return;
            if(UIControlManager.getInstance((MainActivity) activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE))	return;
            if(UIControlManager.getInstance((MainActivity) activity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP))	return;
            if (KidszoneManager.getInstance().getKidszone() || STBGlobal.getInstance().getKidsVodPlay()) {
                LogUtil.debug("SettingAlarmManager", "KidsMode is : " + KidszoneManager.getInstance().getKidszone() + ", KidsVODPlay : "
                    + STBGlobal.getInstance().getKidsVodPlay() + ", childrenSeeLimit() kidsMode Start");

                // "0" means the text is built from getChildrenSeeLimitSet instead: its first four
                // comma fields become "h:m ~ h:m". For example, "21,00,07,30" gives "21:00 ~
                // 07:30", and fewer than four fields give an empty string.
                String strTime = STBAPIManager.getInstance().getChildrenSeeLimit();
                if("0".equalsIgnoreCase(strTime)) {
                    String strLimitor = STBAPIManager.getInstance().getChildrenSeeLimitSet();
                    StringBuffer sb = new StringBuffer();
                    String[]  limitFields = {""};
                    limitFields = strLimitor.split(",");
                    if(limitFields.length >= 4) {
                        sb.append(limitFields[0])
                            .append(":")
                            .append(limitFields[1])
                            .append(" ~ ")
                            .append(limitFields[2])
                            .append(":")
                            .append(limitFields[3]);
                    }
                    strTime = sb.toString();
                }
                // Copied into an effectively final local so that the lambda can capture it.
                String finalStrTime = strTime;
                // The popup and the pause are posted to the UI thread, so the caller may be on any
                // thread and returns before they run.
                activity.runOnUiThread(() -> {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE);
                    bundle.putString("POPUP_STRING_VALUE", finalStrTime);
                    bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                    LogUtil.debug("SettingAlarmManager", "watch limit#1-8-1::show::time=" + finalStrTime);

                    BaseController controller = (BaseController) activity;
                    controller.processBundle(bundle);

                    // Both branches send the same VOD_CHILD_PAUSE, together covering VOD,
                    // MULTIVIEW and the three PROMOTION_VOD types; a null or any other player type
                    // gets no pause.
                    if ((STBGlobal.getInstance().getCurrentPlayerType() != null)
                        && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START))
                    {
                        controller.processBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE));
                    } else if ((STBGlobal.getInstance().getCurrentPlayerType() != null)
                        && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_MID
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END ))
                    {
                        controller.processBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE));
                    }
                });
            } else {
                // Outside kids mode the regular POPUP_CHILD_WATCH_LIMIT is shown, with the same
                // time text and the same five pausing player types.
                LogUtil.debug("SettingAlarmManager", "KidsMode is : " + KidszoneManager.getInstance().getKidszone() + ", childrenSeeLimit() basicMode Start ");

                String strTime = STBAPIManager.getInstance().getChildrenSeeLimit();
                if("0".equalsIgnoreCase(strTime)) {
                    String strLimitor = STBAPIManager.getInstance().getChildrenSeeLimitSet();
                    StringBuffer sb = new StringBuffer();
                    String[]  limitFields = {""};
                    limitFields = strLimitor.split(",");
                    if(limitFields.length >= 4) {
                        sb.append(limitFields[0])
                            .append(":")
                            .append(limitFields[1])
                            .append(" ~ ")
                            .append(limitFields[2])
                            .append(":")
                            .append(limitFields[3]);
                    }
                    strTime = sb.toString();
                }
                String finalStrTime = strTime;
                activity.runOnUiThread(() -> {
                    TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT);
                    bundle.putString("POPUP_STRING_VALUE", finalStrTime);
                    bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                    LogUtil.debug("SettingAlarmManager", "watch limit#1-8-1::show::time=" + finalStrTime);

                    BaseController controller = (BaseController) activity;
                    controller.processBundle(bundle);

                    if ((STBGlobal.getInstance().getCurrentPlayerType() != null)
                        && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_MID
                        || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END)
                    ) {
                        controller.processBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE));
                    }
                });
            }
        }
    }

    /**
     * Sets the lock through setBtvPlusChildLimitLock before showing POPUP_CHILD_WATCH_LIMIT
     * flagged with DATA_BOOLEAN_BTV_PLUS_POPUP_VALUE. Unlike childrenSeeLimit, it runs on the
     * calling thread, checks only that one popup, and passes getChildrenSeeLimit through unchanged
     * even when it is "0".
     */
    public static void childrenSeeLimitBtv(Activity activity)  {
        LogUtil.debug("SettingAlarmManager", "childrenSeeLimitBtv is Lock");

        if((activity instanceof BaseController)){
            if(UIControlManager.getInstance((MainActivity) activity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT))	return;

            String strTime = STBAPIManager.getInstance().getChildrenSeeLimit();

            STBGlobal.getInstance().setBtvPlusChildLimitLock(true);
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT);
            bundle.putString("POPUP_STRING_VALUE", strTime);
            bundle.putBoolean("DATA_BOOLEAN_BTV_PLUS_POPUP_VALUE", true);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);

            BaseController controller = (BaseController) activity;
            controller.processBundle(bundle);

            if ((STBGlobal.getInstance().getCurrentPlayerType() != null)
                && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD
                || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW
                || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START))
            {
                controller.processBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE));
            } else if ((STBGlobal.getInstance().getCurrentPlayerType() != null)
                && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_MID
                || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END ))
            {
                controller.processBundle(new PlayBundle(PlayBundle.ePlayType.VOD_CHILD_PAUSE));
            }
        }
    }
}
