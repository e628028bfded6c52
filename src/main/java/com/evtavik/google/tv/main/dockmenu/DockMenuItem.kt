/*
 * Wraps one dock menu entry that comes from an EUXP block item, an EUXP app item or an METV
 * bookmark item, and the isVcs flag decides which of them each accessor reads. The classification
 * checks (search, setting, app, divider) and the getters turn these sources into a key, names, a
 * package, a VAS id and image URLs. The two suspend loaders use getUrl and uniqueKey to build the
 * icon drawables, keyed by uniqueKey. loadStateDrawable calls loadNorDrawable itself when no
 * normal drawable is passed in.
 */
package com.evtavik.google.tv.main.dockmenu

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.main.dockmenu.DockMenuAdapter.DockMenuBlkTypCd
import com.evtavik.google.tv.main.dockmenu.DockMenuAdapter.DockMenuItemType
import com.evtavik.google.tv.main.dockmenu.DockMenuAdapter.MenuExpsPropCd
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The type and blckTypCd defaults are derived from the block item's call and block type codes, and
 * fromValue gets an empty string when item is null.
 */
data class DockMenuItem(
    val item: ResponseEUXP_027.blockItem? = null,
    val euxpAppItem: ResponseEUXP_027.appItem? = null,
    val metvAppItem: ResponseME_211.BookmarkItem? = null,
    val isVcs: Boolean = DockMenu.IS_VCS,
    val type: DockMenuItemType = DockMenuItemType.fromValue(item?.call_typ_cd ?: ""),
    val blckTypCd: DockMenuBlkTypCd = DockMenuBlkTypCd.fromValue(item?.blk_typ_cd ?: ""),
    val responseTime: String
) {
    fun isSearchItem(): Boolean {
        // In VCS mode a search entry is a MENU call type. Otherwise it is a CONTENTS block. Both
        // cases also need the same service property code.
        if (isVcs) {
            if (item?.call_typ_cd == DockMenuItemType.MENU.value) {
                if (item.svc_prop_cd == "547") {
                    return true
                }
            }
        } else {
            if (item?.blk_typ_cd == DockMenuBlkTypCd.CONTENTS.value) {
                if (item.svc_prop_cd == "547") {
                    return true
                }
            }
        }
        return false
    }

    fun isSettingItem(): Boolean =
        item?.call_typ_cd == DockMenuItemType.UIAPP.value
                && item.call_url == "btv010" && (isVcs || item.blk_typ_cd == DockMenuBlkTypCd.CONTENTS.value)

    /**
     * In VCS mode only the call type counts. Otherwise an METV bookmark alone is enough, while an
     * EUXP entry needs both a TVAPP block and an app item.
     */
    fun isAppItem(): Boolean {
        return if (isVcs) {
            item?.call_typ_cd == DockMenuItemType.TVAPP.value
        } else {
            metvAppItem != null || item?.blk_typ_cd == DockMenuBlkTypCd.TVAPP.value && euxpAppItem != null
        }
    }

    fun isDivider(): Boolean {
        return !isVcs && item?.menu_exps_prop_cd == MenuExpsPropCd.DIVIDER.value
    }

    /**
     * The branch order gives VCS data priority, then METV, then EUXP. For example, menu_id "10",
     * menu_nm "Home" and call_url "x" give "10_Home_x". A null item gives "".
     */
    val uniqueKey: String get() {
        return when {
            isVcs -> {
                item?.let { "${it.menu_id}_${it.menu_nm}_${it.call_url}" } ?: ""
            }
            metvAppItem != null -> {
                "${metvAppItem.app_id}_${metvAppItem.vas_id}_${metvAppItem.package_name}"
            }
            euxpAppItem != null -> {
                "${euxpAppItem.app_id}_${euxpAppItem.vas_id}_${euxpAppItem.package_name}"
            }
            else -> {
                item?.let { "${it.menu_id}_${it.menu_nm}_${it.call_url}" } ?: ""
            }
        }
    }

    val menuName: String get() {
        return when {
            isVcs -> {
                item?.let { it.menu_nm } ?: ""
            }
            else -> {
                "${metvAppItem?.title ?: euxpAppItem?.title}_${item?.menu_nm ?: ""}"
            }
        }
    }

    val packageName: String get() {
        return when {
            isVcs -> {
                item?.call_url ?: ""
            }
            else -> {
                // An METV package name wins over the EUXP one. Note that a non-null but empty METV
                // value is still returned, because the Elvis operator only falls through on null.
                metvAppItem?.package_name ?: euxpAppItem?.package_name ?: ""
            }
        }
    }

    val vasId: String get() {
        return when {
            isVcs -> {
                item?.vas_id ?: ""
            }
            else -> {
                metvAppItem?.vas_id ?: euxpAppItem?.vas_id ?: ""
            }
        }
    }

    val appTitle: String get() {
        return if (!isVcs) {
            metvAppItem?.title ?: euxpAppItem?.title ?: ""
        } else {
            ""
        }
    }

    fun getUrl(type: ImageUrlType): String {
        // VCS entries and non-app entries read the block item's menu paths. Each path falls back
        // to its banner counterpart when it is null or empty.
        return if (isVcs || !isAppItem()) {
            item?.let {
                when (type) {
                    ImageUrlType.ON -> {
                        if (!it.menu_on_img_path.isNullOrEmpty()) it.menu_on_img_path
                        else it.bnr_on_img_path
                    }
                    ImageUrlType.OFF -> {
                        if (!it.menu_off_img_path.isNullOrEmpty()) it.menu_off_img_path
                        else it.bnr_off_img_path
                    }
                    ImageUrlType.SELECTED -> {
                        if (!it.menu_selected_img_path.isNullOrEmpty()) it.menu_selected_img_path
                        else it.bnr_selected_img_path
                    }
                }
            } ?: ""
        } else {
            // App entries use one icon for every state. A non-empty METV icon comes first, then
            // the EUXP icon, then "".
            when (type) {
                ImageUrlType.ON, ImageUrlType.OFF, ImageUrlType.SELECTED -> {
                    metvAppItem?.let {
                        if (!it.dockmenu_icon_img.isNullOrEmpty()) it.dockmenu_icon_img
                        else euxpAppItem?.dockmenu_icon_img
                    }
                        ?: euxpAppItem?.dockmenu_icon_img
                        ?: ""
                }
            }
        }
    }

    internal suspend fun loadNorDrawable(size: String, radius: Float): CompletableDeferred<Pair<String, Drawable>> {
        // The very first image load notifies the dock menu trigger flow once.
        if (dockMenuImageFirstTime == 0L) {
            dockMenuImageFirstTime = System.currentTimeMillis()
            DockMenuManager.instance.triggerFlow.emit(0)
            LogUtil.info(
                "DockMenuManager",
                "ImageView.loadStateDrawable first time: $dockMenuImageFirstTime"
            )
        }
        return coroutineScope(loadNorDrawableBlock(this@DockMenuItem, radius, size))
    }

    internal suspend fun loadStateDrawable(
        norDrawable: Drawable? = null,
        size: String,
        radius: Float
    ): CompletableDeferred<Pair<String, Drawable>> {
        return coroutineScope {
            val result = CompletableDeferred<Pair<String, Drawable>>()
            // The focused and selected images load concurrently. Each async result is paired with
            // its state so the results can be sorted after awaitAll.
            val states = listOf(
                Res.F to getUrl(ImageUrlType.ON),
                Res.S to getUrl(ImageUrlType.SELECTED)
            ).map { (state, url) ->
                async(block = loadDeferredDrawable(url, radius, size, state))
            }
            StateListDrawable().apply {
                states.awaitAll().sortedWith(stateComparator()).forEach { (state, drawable) ->
                    addState(state, drawable)
                }
                // The normal state is added after the sorted states. A StateListDrawable uses the
                // first state set that matches, so the focused and selected entries are checked
                // before it. With no norDrawable, this coroutine waits for loadNorDrawable before
                // completing.
                if (norDrawable != null) {
                    addState(Res.N, norDrawable)
                    result.complete(uniqueKey to this)
                } else {
                    loadNorDrawable(size, radius).await().also {
                        addState(Res.N, it.second)
                        result.complete(uniqueKey to this)
                    }
                }
            }
            // The deferred is already complete when it is returned, so awaiting it does not
            // suspend.
            result
        }
    }
}
