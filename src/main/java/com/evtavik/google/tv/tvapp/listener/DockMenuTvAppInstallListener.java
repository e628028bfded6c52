/*
 * Callback pair marking the start and the finish of one AppDownloadItem install.
 */
package com.evtavik.google.tv.tvapp.listener;

import com.evtavik.google.tv.tvapp.data.AppDownloadItem;

public interface DockMenuTvAppInstallListener {

    public void onStart(AppDownloadItem info);
    public void onFinish(AppDownloadItem info);
}
