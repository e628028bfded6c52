/*
 * Callback contract for app items from a ResponseEUXP_041 response: an implementer gets item
 * clicks, focus changes with list size, and key presses that return a Boolean.
 */
package com.evtavik.google.tv.fullFragment.tvapp.listener

import android.view.View

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041

interface TvAppItemListener {
    fun onItemClick(item: ResponseEUXP_041.AppItem, pos: Int)
    fun onItemFocus(view: View, hasFocus: Boolean, pos: Int, size: Int)
    fun onItemKey(view: View, keyCode: Int, item: ResponseEUXP_041.AppItem, pos: Int) : Boolean
}
