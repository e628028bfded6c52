/*
 * Holds what the launcher shows for one app: its title, launch intent, icon, and flags for
 * downloaded or updated system apps. The constructor is package-private, so only this package
 * creates instances. The launcher id is derived from the intent's component, so two entries for
 * the same activity share one id.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ApplicationInfo extends LauncherItemInfo {

	/**
	 * Package-private, unlike the other fields, so classes in this package can read or change the
	 * install time directly.
	 */
	long mFirstInstallTime;
	private boolean mDownloadedApp;
	private boolean mUpdatedSystemApp;
	private final Drawable mIcon;

	ApplicationInfo(CharSequence title, Drawable icon, Intent intent,
					boolean isDownloadedApp, boolean isUpdatedSystemApp,
					long firstInstallTime) {
		setTitle(title);
		setIntent(intent);
		mIcon = icon;
		mDownloadedApp = isDownloadedApp;
		mUpdatedSystemApp = isUpdatedSystemApp;
		mFirstInstallTime = firstInstallTime;
	}

	public static String getLauncherId(final ComponentName componentName) {
		// For example, a component with package com.a and class com.a.Main gives
		// "APPLICATION_com.a/com.a.Main".
		return "APPLICATION_" + componentName.flattenToString();
	}

	@Override
	public Drawable getIcon(Context context) {
		return mIcon;
	}

	@Override
	public String getLauncherId() {
		// The intent must name an explicit component, because the static overload calls
		// flattenToString on it.
		return getLauncherId(getIntent().getComponent());
	}

	@Override
	int getItemTypeDbValue() {
		// Type code written to the database for application items.
		return 0;
	}

	public boolean isDownloadedApp() {
		return mDownloadedApp;
	}

	public boolean isUpdatedSystemApp() {
		return mUpdatedSystemApp;
	}

}
