/*
 * Hands the view-created event to requestData, as LiveWingFragmentOnShowFragment does on each
 * show.
 */
package com.evtavik.google.tv.fullFragment.wing.live

internal class LiveWingFragmentOnViewCreated(private val fragment: LiveWingFragment) {
    suspend fun run() {
        // Loads the data for mType once the view exists.
        fragment.requestData(fragment.mType)
    }
}
