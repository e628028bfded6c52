/*
 * Converts an ME_211 response into a list of TvAppBookMarkInfo, one item per bookmark entry, kept
 * in the same order. String fields that are null or empty become empty strings, and the yes/no
 * fields go through SSMUtil.setYNValue. A null or empty bookmark list yields an empty list.
 */
package com.evtavik.google.tv.common.data.mapping

import android.text.TextUtils
import com.evtavik.google.tv.common.data.TvAppBookMarkInfo
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211

fun ResponseME_211.toBookmarkTvAppList(): ArrayList<TvAppBookMarkInfo> {
    val tvAppBookList = ArrayList<TvAppBookMarkInfo>()
    val items = this.bookmarkList

    if (!items.isNullOrEmpty()) {
        items.forEach {
            val searchItem = TvAppBookMarkInfo()

            searchItem.apply {
                // TextUtils.isEmpty treats null and "" alike, so every string field on the item
                // ends up non-null.
                appId = if (TextUtils.isEmpty(it.app_id)) "" else it.app_id
                vassId = if (TextUtils.isEmpty(it.vas_id)) "" else it.vas_id
                packageName = if (TextUtils.isEmpty(it.package_name)) "" else it.package_name
                isPreload = SSMUtil.setYNValue(it.is_preload)
                isOtt = SSMUtil.setYNValue(it.is_ott)
                updatable = SSMUtil.setYNValue(it.updatable)

                sortSeq = if (TextUtils.isEmpty(it.sort_seq)) "" else it.sort_seq
                genre = if (TextUtils.isEmpty(it.genre)) "" else it.genre
                imgUrl = if (TextUtils.isEmpty(it.i_img)) "" else it.i_img
                title = if (TextUtils.isEmpty(it.title)) "" else it.title
                iconPath = if (TextUtils.isEmpty(it.dockmenu_icon_img)) "" else it.dockmenu_icon_img
            }

            tvAppBookList.add(searchItem)
        }
    }

    // A new list is built on each call, so the caller owns it.
    return tvAppBookList
}
