/*
 * Hands the fragment's show event to requestData, the same call LiveWingFragmentOnViewCreated
 * makes when the view is first built.
 */
package com.evtavik.google.tv.fullFragment.wing.live

/**
 *
 * @param fragment LiveWingFragment.this
 */
internal class LiveWingFragmentOnShowFragment(private val fragment: LiveWingFragment) {
    suspend fun run() {
        // Reloads data for the current mType every time the fragment is shown.
        fragment.requestData(fragment.mType)
    }
}
