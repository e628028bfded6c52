/*
 * Install start and finish callbacks; each carries the AppDownloadItem and its
 * TvAppConst.APP_INSTALL_TYPE, so one listener can tell install kinds apart.
 */
package com.evtavik.google.tv.tvapp.listener;

import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst;
import com.evtavik.google.tv.tvapp.data.AppDownloadItem;

public interface TvAppSettingInstallListener {

    public void onStart(AppDownloadItem info, TvAppConst.APP_INSTALL_TYPE type);

    public void onFinish(AppDownloadItem info, TvAppConst.APP_INSTALL_TYPE type);
}
