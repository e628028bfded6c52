/*
 * Orders launcher activities alphabetically by application label, ignoring case; each comparison
 * loads both labels from the PackageManager, so a tie means the labels are equal apart from case.
 */
package com.evtavik.google.tv.fullFragment.tvapp.sort;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class AscendingEng implements Comparator<ResolveInfo> {
    private static final int REVERSE = -1;
    private PackageManager pm;

    public AscendingEng(PackageManager pm) {
        this.pm = pm;
    }

    @Override
    public int compare(ResolveInfo lhs, ResolveInfo rhs) {
        String lhsString = String.valueOf(lhs.activityInfo.applicationInfo.loadLabel(pm));
        String rhsString = String.valueOf(rhs.activityInfo.applicationInfo.loadLabel(pm));

        return lhsString.compareToIgnoreCase(rhsString);
    }

}
