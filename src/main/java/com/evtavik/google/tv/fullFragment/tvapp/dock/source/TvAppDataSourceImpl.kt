/*
 * Builds the TV app list from the popular list held by ServerGlobal. If that list is null or
 * empty, it falls back to the list held by SSMDataManager. Only entries that are not OTT and whose
 * isUpdatable is "Y" are kept.
 */
package com.evtavik.google.tv.fullFragment.tvapp.dock.source

import com.evtavik.google.tv.server.ams.SSMApplicationItem
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.SSMDataManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TvAppDataSourceImpl: TvAppDataSource {
    override fun requestTvAppList(): Flow<ArrayList<SSMApplicationItem>> = flow {
        // The fallback is chosen even if its own popular list is also empty.
        val applicationInfo = ServerGlobal.getInstance().applicationInfo.let {
            if (it?.popularList.isNullOrEmpty()) {
                SSMDataManager.getInstance().amsInstance.applicationInfo
            } else {
                it
            }
        }
        // Null application info counts as an empty list.
        val list = applicationInfo?.popularList ?: emptyList()
        if (list.isNotEmpty()) {
            val data = list.filter {
                !it.isOtt && "Y" == it.isUpdatable
            }
            // For example, a list of three with one OTT entry and one with isUpdatable "N" emits a
            // single item.
            emit(ArrayList(data))
        } else {
            // The flow always emits exactly one list, which is empty when nothing is found.
            emit(ArrayList())
        }
    }
}
