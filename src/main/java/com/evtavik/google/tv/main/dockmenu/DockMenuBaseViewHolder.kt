/*
 * Gives each dock menu view holder its own main-thread coroutine scope, which unbind cancels and
 * replaces with a new job so the holder can launch again after rebinding.
 */
package com.evtavik.google.tv.main.dockmenu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

sealed class DockMenuBaseViewHolder(view: View) : RecyclerView.ViewHolder(view), CoroutineScope {
    private var jobHandle: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + jobHandle

    fun unbind() {
        jobHandle.cancel()
        jobHandle = Job()
    }
}
