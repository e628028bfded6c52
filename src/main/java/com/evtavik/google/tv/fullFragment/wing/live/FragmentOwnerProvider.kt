/*
 * Wraps a fragment as a zero-argument function that returns that same fragment on each call.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val thisViewModels: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
