/*
 * Schedules and cancels the show and hide alarm broadcasts for a notice, and offers small byte
 * helpers. setAlarm works out the next show time from Stime, Period and Count, then schedules an
 * exact show broadcast and a hide broadcast at Etime. releaseAlarm rebuilds the same two
 * PendingIntents, with the same actions and request codes, so it can cancel them. Request codes
 * are hashes of VersionNumber+ServiceID+Stime and VersionNumber+ServiceID+Etime. Cancelling only
 * works if those fields still match the values used when the alarms were set.
 */
package com.evtavik.google.tv.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtavik.google.tv.common.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    private final String LOGD = "NoticeManager_Util";
    private static Util mUtil;

    public Util() {
    }

    public static Util getInstance() {
        if (mUtil == null) {
            mUtil = new Util();
        }
        return mUtil;
    }

    public void setAlarm(Context context, B_Notice notice) {
        if (context == null || notice == null) return;

        long nextNoticeTime = 0;
        long currentTime = System.currentTimeMillis();
        // Unparsable or missing times come back as 0, so a missing Etime makes the check below
        // return.
        long sTime = getNoticeDate(notice.Stime);
        long eTime = getNoticeDate(notice.Etime);
        // Period is in minutes: 5 becomes 300000 ms.
        long period = (notice.Period * 60 * 1000L);

        if (eTime < currentTime) {
            LogUtil.info(LOGD, "currentTime is future than endTime");
            return;
        }

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeating notice: the start is advanced by whole periods to the first slot at or after
        // now. Example: start 10:00, period 15, now 10:20 gives 10:30.
        if (notice.Count != 0 && period > 0) {
            nextNoticeTime = sTime;
            while (nextNoticeTime < currentTime) nextNoticeTime += period;

        } else {
            // One-shot notice: a start already in the past is pulled forward to now at the clamp
            // below, so it shows at once.
            nextNoticeTime = sTime;
        }

        // If the next slot falls after the end time, nothing is scheduled, not even the hide
        // alarm. Example: slot 10:30 with end 10:25.
        if (eTime < nextNoticeTime) {
            LogUtil.info(LOGD, "nextNoticeTime is future than endTime");
            return;
        }

        nextNoticeTime = (nextNoticeTime < currentTime) ? currentTime : nextNoticeTime;

        LogUtil.info(LOGD, "일반편성: " + nextNoticeTime);
        // The show alarm fires 500 ms after the computed time.
        long extra = 500;
        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, (nextNoticeTime + extra), getPendingIntent(context, notice));


        AlarmManager mAlarmManager1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        LogUtil.info(LOGD, "일반편성 종료: " + eTime);
        mAlarmManager1.setExact(AlarmManager.RTC_WAKEUP, eTime, getFinishPendingIntent(context, notice));

    }

    public void releaseAlarm(Context context, B_Notice notice) {
        if (context == null || notice == null) return;

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("INTENT_NOTICE_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE", notice);
        intent.putExtra("INTENT_NOTICE_EXTRA_DATA_NOTICE", bundle);
        // Must match getPendingIntent in action and request code. PendingIntent matching ignores
        // extras, so the bundle does not have to be equal.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, (notice.VersionNumber + notice.ServiceID + notice.Stime).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
            mPendingIntent.cancel();
        }

        Intent intent2 = new Intent();
        intent2.setAction("INTENT_NOTICE_HIDE_ACTION");
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE_BUNDLE", notice);
        intent2.putExtra("INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE", bundle2);
        // Mirrors getFinishPendingIntent, keyed on Etime instead of Stime.
        PendingIntent mPendingIntent2 = PendingIntent.getBroadcast(context, (notice.VersionNumber + notice.ServiceID + notice.Etime).hashCode(), intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (mPendingIntent2 != null) {
            mAlarmManager.cancel(mPendingIntent2);
            mPendingIntent2.cancel();
        }

    }

    private PendingIntent getPendingIntent(Context context, B_Notice notice) {
        Intent intent = new Intent();
        intent.setAction("INTENT_NOTICE_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE", notice);
        intent.putExtra("INTENT_NOTICE_EXTRA_DATA_NOTICE", bundle);
        // The int VersionNumber is joined to the strings before hashing. For example,
        // VersionNumber 3 and ServiceID "A" give a key starting "3A".
        return PendingIntent.getBroadcast(context, (notice.VersionNumber + notice.ServiceID + notice.Stime).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getFinishPendingIntent(Context context, B_Notice notice) {
        Intent intent = new Intent();
        intent.setAction("INTENT_NOTICE_HIDE_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE_BUNDLE", notice);
        intent.putExtra("INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE", bundle);
        return PendingIntent.getBroadcast(context, (notice.VersionNumber + notice.ServiceID + notice.Etime).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private long getNoticeDate(String date) {
        // Expects exactly twelve digits, year through minute, read in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
        long _date = 0;
        try {
            Date nDate = formatter.parse(date);
            _date = nDate.getTime();
        } catch (Exception e) {
        }
        return _date;
    }

    //Packet FullData bytearray
    public int getPacketLength (byte[] data) {
        if(data == null || data.length < 10) return 0;
        // Big-endian 16-bit value from bytes 8 and 9: 0x01, 0x2C gives 300. Arrays shorter than 10
        // bytes give 0.
        return (data[8]&0xFF) << 8 | (data[9]&0xFF);
    }

    /**
     * Two hex digits per byte, in either case: "0aFF" gives {0x0A, 0xFF}. An odd-length string
     * throws on its last character.
     */
    public byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public String byteArrayToHexString(byte[] b){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<b.length; i++){
            // Masking gives "ff" for byte -1 instead of a sign-extended value. The output is
            // always lowercase.
            sb.append(String.format("%02x", b[i]&0xff));
        }
        return sb.toString();
    }
}
