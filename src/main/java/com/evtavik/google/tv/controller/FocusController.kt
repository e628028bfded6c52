/*
 * Contract for saving and then restoring the last focused view.
 */
package com.evtavik.google.tv.controller

interface FocusController {
    fun setLastFocusView()
    fun requestLastFocusView()
}
