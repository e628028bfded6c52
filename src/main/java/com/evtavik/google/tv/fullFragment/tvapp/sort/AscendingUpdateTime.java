/*
 * Orders launcher activities by their package's last update time, newest first.
 */
package com.evtavik.google.tv.fullFragment.tvapp.sort;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class AscendingUpdateTime implements Comparator<ResolveInfo> {
    private PackageManager pm;

    public AscendingUpdateTime(PackageManager pm) {
        this.pm = pm;
    }

    @Override
    public int compare(ResolveInfo lhs, ResolveInfo rhs) {
        long lhsTime = 0;
        long rhsTime = 0;
        // If the first lookup throws, both times stay 0 and the pair compares equal; if only the
        // second throws, the left app counts as newer unless its own time is 0.
        try {
            lhsTime = pm.getPackageInfo(lhs.activityInfo.packageName, 0).lastUpdateTime;
            rhsTime = pm.getPackageInfo(rhs.activityInfo.packageName, 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lhsTime > rhsTime) {
            return -1;
        } else if (lhsTime < rhsTime) {
            return 1;
        }
        return 0;
    }
}
