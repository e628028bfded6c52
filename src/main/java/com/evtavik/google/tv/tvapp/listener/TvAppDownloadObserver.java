/*
 * A single callback fires when an AppDownloadItem changes, with an isForeground flag passed
 * alongside.
 */
package com.evtavik.google.tv.tvapp.listener;

import com.evtavik.google.tv.tvapp.data.AppDownloadItem;

public interface TvAppDownloadObserver {

    void onAppDownloadChange(boolean isForeground, AppDownloadItem info);

}
