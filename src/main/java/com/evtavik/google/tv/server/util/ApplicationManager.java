/*
 * Writes an APK into a PackageInstaller session, or asks for an uninstall. In both cases it hands
 * the installer a PendingIntent that broadcasts back to a receiver registered just for that
 * request. That receiver maps the final status and calls the listener set by
 * setmOnInstalledPackaged. Results arrive asynchronously, after installPackage or uninstallPackage
 * have returned. A listener that is not yet set when the result arrives gets nothing.
 */
package com.evtavik.google.tv.server.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs and uninstalls application packages through the platform's PackageInstaller and hands
 * the outcome to an IOnInstalledPackaged listener: for an install the PackageInstaller status
 * (0 success, 6 not enough storage, other values failure), for an uninstall 1 on success and -1 on
 * failure.
 */
public class ApplicationManager {

	public interface IOnInstalledPackaged {
		void onInstalledPackage(String packagename, int returnCode);
	}

	/**
	 * A per-request suffix keeps concurrent requests apart, e.g. ".STATUS." followed by
	 * "install12" for session 12.
	 */
	private static final String ACTION_STATUS = "com.evtavik.google.tv.server.util.ApplicationManager.STATUS.";
	private static final int DELETE_SUCCEEDED = 1;
	private static final int DELETE_FAILED = -1;

	private final Context mContext;
	private IOnInstalledPackaged mOnInstalledPackaged = null;

	public ApplicationManager(Context context) {
		// The application context is kept when available, so receivers and activity starts do not
		// depend on the caller's activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setmOnInstalledPackaged(IOnInstalledPackaged onInstalledPackaged) {
		mOnInstalledPackaged = onInstalledPackaged;
	}

	public void installPackage(File apkFile) throws IOException {
		PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
		// The session id also names this request's status action.
		int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
		// try-with-resources closes the session after commit, while the install itself goes on in
		// the system.
		try (PackageInstaller.Session session = installer.openSession(sessionId)) {
			try (InputStream in = new FileInputStream(apkFile);
				 OutputStream out = session.openWrite(apkFile.getName(), 0, apkFile.length())) {
				byte[] buffer = new byte[65536];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				// Flushes the written bytes to storage before the session is committed.
				session.fsync(out);
			}
			// There is no package name for an install, so the name comes only from the broadcast's
			// EXTRA_PACKAGE_NAME.
			session.commit(statusReceiver("install" + sessionId, false, null));
		}
	}

	public void uninstallPackage(String packageName) {
		// The tag is "uninstall" followed by the package name, so it also sets the PendingIntent's
		// request code.
		mContext.getPackageManager().getPackageInstaller()
				.uninstall(packageName, statusReceiver("uninstall" + packageName, true, packageName));
	}

	/**
	 * A one-shot receiver of the installer's status broadcast; a request for the user's consent
	 * starts the installer's confirmation screen and keeps waiting.
	 */
	private IntentSender statusReceiver(String tag, final boolean isUninstall, final String packageName) {
		String action = ACTION_STATUS + tag;
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing status is treated as STATUS_FAILURE.
				int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
				// When the confirm intent exists, the confirmation screen opens and the receiver
				// stays registered for the final status. Without it, the pending status falls
				// through and is reported like any other.
				if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
					Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
					if (confirm != null) {
						// FLAG_ACTIVITY_NEW_TASK is required because the application context is
						// not an activity.
						mContext.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						return;
					}
				}
				// Unregistered on the final status, so each receiver serves one request only.
				mContext.unregisterReceiver(this);

				String name = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
				if (name == null) {
					name = packageName;
				}
				// An install passes the raw status, e.g. 0 for success or 1 for STATUS_FAILURE. An
				// uninstall maps success to 1 and any other status to -1.
				int returnCode = status;
				if (isUninstall) {
					returnCode = (status == PackageInstaller.STATUS_SUCCESS) ? DELETE_SUCCEEDED : DELETE_FAILED;
				}
				if (mOnInstalledPackaged != null) {
					mOnInstalledPackaged.onInstalledPackage(name, returnCode);
				}
			}
		};
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the not-exported flag is passed, keeping the receiver private to this app.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
		// Setting the package keeps the broadcast inside this app.
		Intent intent = new Intent(action).setPackage(mContext.getPackageName());
		// The request code is the tag's hash, so each tag gets its own PendingIntent. FLAG_MUTABLE
		// lets the installer add its status extras.
		return PendingIntent.getBroadcast(mContext, tag.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
	}
}
