/*
 * Two static checks on key events: isFirst accepts only the initial press of a key, and
 * isLongPress decides across successive calls whether a held key has become a long press.
 * isLongPress keeps static state that any non-down event resets, so one key is tracked at a time.
 */
package com.evtavik.google.tv.common.util;

import android.view.KeyEvent;

public class FirstKeyEventUtil {
    private static final String LOGD = "FirstKeyEventUtil";

    private static boolean  mIsLongPress;
    private static long prevEventTime;

    // 키입력 데이터 유효성 검사
    public static boolean isFirst(KeyEvent KeyEvent) {
        long downTime = KeyEvent.getDownTime();
        long eventTime = KeyEvent.getEventTime();
        int keyCount = KeyEvent.getRepeatCount();
        int keyAction = KeyEvent.getAction();

        // True only for a down event with repeat count 0 whose down time equals its event time,
        // that is, a first press and not an auto-repeat.
        boolean result = (keyAction == KeyEvent.ACTION_DOWN && downTime != 0 && keyCount == 0 && downTime == KeyEvent.getEventTime());

        if (downTime == 0 || (downTime != eventTime && keyCount == 0)) {
            LogUtil.debug(LOGD, " Abnormal State. key: " + KeyEvent.getKeyCode() + ", action: " + keyAction
                    + ", count: " + keyCount + ", down: " + downTime + ", event: " + eventTime);
        }
        return  result;
    }

    public static boolean isLongPress(KeyEvent KeyEvent, int delayMS) {
        int keyAction = KeyEvent.getAction();
        boolean longPress = false;
        if (keyAction == KeyEvent.ACTION_DOWN) {
            if (prevEventTime == 0) {      // just save first down time
                prevEventTime = KeyEvent.getEventTime();
            }

            // The system long-press flag wins; otherwise a repeat counts once more than delayMS
            // has passed since the first down, e.g. delayMS 500 with a first down at 1000 and a
            // repeat at 1600 gives 600 > 500.
            if (KeyEvent.isLongPress()) {
                mIsLongPress = true;
            } else if (KeyEvent.getRepeatCount() > 0 && (KeyEvent.getEventTime() - prevEventTime) > delayMS) {      // longpress start check point
                mIsLongPress = true;
            } else {
                mIsLongPress = longPress;
            }
        } else {
            mIsLongPress = false;
            prevEventTime = 0;
        }
        LogUtil.debug(LOGD, "isLongPress: " + mIsLongPress + ", event.getEventTime() - prevEventTime:" + (KeyEvent.getEventTime() - prevEventTime) + ", delayMS : " + delayMS);
        return  mIsLongPress;
    }

}
