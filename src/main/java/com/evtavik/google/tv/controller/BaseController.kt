/*
 * Contract for controllers that take bundles and expose their hosting Activity.
 */
package com.evtavik.google.tv.controller

import android.app.Activity

import com.evtavik.google.tv.bundle.BaseBundle

interface BaseController {
    fun processBundle(bundle: BaseBundle?)
    val activity: Activity
}
