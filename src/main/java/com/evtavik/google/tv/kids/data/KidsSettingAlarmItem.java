/*
 * Mutable alarm entry whose type starts at -1 before it is set.
 */
package com.evtavik.google.tv.kids.data;

import java.util.ArrayList;

// 자녀 알람 item data
public class KidsSettingAlarmItem {
    public boolean isSelected = false;

    public int mIntAlarmType = -1;

    public boolean mBoolAlarmAmPm = true;

    public int mIntAlarmTimeHour = 0;

    public int mIntAlarmTimeSecond = 0;

    public boolean mBoolAlarmSeveral = true;

    /**
     * Starts as an empty list, not null, so callers can add to it at once.
     */
    public ArrayList<String> mWeekList = new ArrayList<>();

}
