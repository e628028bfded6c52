/*
 * Orders launcher activities by when they were last opened, using AppEntity records fetched once
 * from TvAppManager in the constructor and matched by package name.
 */
package com.evtavik.google.tv.fullFragment.tvapp.sort;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evtavik.google.tv.fullFragment.tvapp.db.AppEntity;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.tvapp.TvAppManager;

import java.util.Comparator;
import java.util.List;

/**
 * app sorting : last opened time -> label.
 */
public class AscendingRecent implements Comparator<ResolveInfo> {
    private MainActivity activity;
    private PackageManager pm;
    private List<AppEntity> appEntities;
    private AscendingUpdateTime ascendingUpdateTime;

    public AscendingRecent(MainActivity activity, PackageManager pm) {
        this.activity = activity;
        this.pm = pm;
        ascendingUpdateTime = new AscendingUpdateTime(this.pm);

        TvAppManager tvAppManager = TvAppManager.getInstance(activity);
        appEntities = tvAppManager.getAppEntity();
    }

    @Override
    public int compare(ResolveInfo lhs, ResolveInfo rhs) {
        int lhsEntity;
        int rhsEntity;
        String lhsString = String.valueOf(lhs.activityInfo.applicationInfo.loadLabel(pm));
        String rhsString = String.valueOf(rhs.activityInfo.applicationInfo.loadLabel(pm));

        // With no records, every pair falls back to the case-insensitive label order.
        if (appEntities == null) {
            return lhsString.compareToIgnoreCase(rhsString);
        }

        lhsEntity = getEntity(lhs);
        rhsEntity = getEntity(rhs);

        // Apps with a record sort before apps without one. When both have records, the more
        // recently opened app comes first, so a time of 200 sorts before 100. Equal times, or two
        // apps without records, fall through to the label.
        if (lhsEntity == Integer.MAX_VALUE && rhsEntity != Integer.MAX_VALUE) {
            return 1;
        } else if (lhsEntity != Integer.MAX_VALUE && rhsEntity == Integer.MAX_VALUE) {
            return -1;
        } else if (lhsEntity != Integer.MAX_VALUE && rhsEntity != Integer.MAX_VALUE) {
            long lhsTime = appEntities.get(lhsEntity).getLastOpenedTime();
            long rhsTime = appEntities.get(rhsEntity).getLastOpenedTime();

            if (lhsTime != rhsTime) {
                return (lhsTime < rhsTime ? 1 : -1);
            }
        }

        return lhsString.compareToIgnoreCase(rhsString);
    }

    /**
     * Linear search that returns the record's index, or Integer.MAX_VALUE when no record's key
     * matches the package name; that value is never a valid index.
     */
    private int getEntity(ResolveInfo lhs) {
        for (int i = 0; i < appEntities.size(); i++) {
            if (lhs.activityInfo.packageName.equals(appEntities.get(i).getKey())) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }
}
