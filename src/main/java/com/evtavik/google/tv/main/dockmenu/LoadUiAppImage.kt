/*
 * Starts loading the item's normal drawable, saves it by key (replacing any earlier entry) and
 * queues it as UIAPP.
 */
package com.evtavik.google.tv.main.dockmenu

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DockMenuManager.loadUiAppImage(item: DockMenuItem, view: ImageView) {

    val deferred = item.loadNorDrawable("48_48_A20", 0f)
    norDeferredMap[item.uniqueKey] = deferred
    defDeferedList.add(DockMenuAdapter.DockMenuItemType.UIAPP to item)

    val drawable = withContext(Dispatchers.IO) {
        deferred.await()
    }

    // Only the pair's second value is shown, set on the view's next animation frame.
    view.postOnAnimation { view.setImageDrawable(drawable.second) }
}
