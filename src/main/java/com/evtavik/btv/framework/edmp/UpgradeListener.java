/*
 * Callbacks an app implements to follow a firmware upgrade: a start request carrying
 * UpgradeMetaData, download and install start, progress and completion, overall completion,
 * uninstall and errors. UpgradeManager invokes them from its IUpgradeListener callbacks.
 */
package com.evtavik.btv.framework.edmp;

public interface UpgradeListener {
	//Will be upgrade
	public void onUpgradeStartRequest(UpgradeMetaData metaData);

	//Download
	public void onDownloadStart(int step, int fileCount);
	public void onDownloadProgress(int step, int index, int total);
	public void onDownloadComplete(int step, boolean rebootFlag, int checkReason, String patchPath);

	//Install
	public void onInstallStart(int step, int fileCount);
	public void onInstallProgress(int step, int index, int total);
	public void onInstallComplete(int step, boolean rebootFlag, int checkReason, String patchPath);

	//Upgrade
	public void onUpgradeComplete(int step, boolean rebootFlag, int checkReason, String patchPath);

	//UnInstall FW
	public void onUnInstallComplete();

	//Error
	public void onUpgradeError(int step, int err, int checkReason);
}
