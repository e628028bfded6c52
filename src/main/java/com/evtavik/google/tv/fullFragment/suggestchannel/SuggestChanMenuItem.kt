/*
 * Wraps one menu entry from a server response for the suggested-channel menu; every entry whose id
 * is not "100" counts as a hashtag and is drawn in a different text color.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import androidx.core.content.res.ResourcesCompat

import com.evtavik.google.tv.R
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_097

data class SuggestChanMenuItem(val item: ResponseEUXP_097.Item) {

    fun isHashTag() = item.id != "100"
    fun getTitle() = item.name
    fun getTextColor(): Int = ResourcesCompat.getColor(STBGlobal.getInstance().resources, if (isHashTag()) R.color.c_ffb03f else R.color.c_f5f5f5, null)

}
