/*
 * Declares a source that supplies the TV app list as a flow.
 */
package com.evtavik.google.tv.fullFragment.tvapp.dock.source

import com.evtavik.google.tv.server.ams.SSMApplicationItem
import kotlinx.coroutines.flow.Flow

interface TvAppDataSource {
    fun requestTvAppList(): Flow<ArrayList<SSMApplicationItem>>
}
