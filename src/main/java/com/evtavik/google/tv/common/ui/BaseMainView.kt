/*
 * Abstract main view that takes incoming bundles through onReceiveBundle and hands outgoing
 * bundles to its constructor's controller.
 */
package com.evtavik.google.tv.common.ui

import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.controller.BaseController

abstract class BaseMainView(private val mBaseController: BaseController) {

    abstract fun onReceiveBundle(baseBundle: BaseBundle)

    /**
     * Forwards the bundle, even null, unchanged to processBundle.
     */
    protected fun sendBundle(dataBundle: BaseBundle?) {
        mBaseController.processBundle(dataBundle)
    }
}
