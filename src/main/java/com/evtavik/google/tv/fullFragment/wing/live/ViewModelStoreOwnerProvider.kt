/*
 * Adapts an owner-producing function to Function0 and calls the wrapped producer again on every
 * invocation.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
