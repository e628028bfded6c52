/*
 * Extension functions on DockMenuManager that open the dock app settings screen and load dock item
 * images. goDockAppSetting requests the app list once and checks the response. On success it
 * bundles three app lists held by the viewModel, plus a callback that clears the viewModel cache
 * when a bookmark add succeeds. The two image helpers share one flow: await the normal-color
 * drawable prepared in norDeferredMap, build a state drawable on the main thread, then set it on
 * the next animation frame.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Each call returns a new anonymous callback that captures this manager's viewModel.
 */
fun DockMenuManager.getCallbackInterface(): DockMenuSettingInterface
	= object : DockMenuSettingInterface {
		override fun onSuccesAddBookmark(result: Boolean) {
			LogUtil.info("DockMenuManager", "onSuccesAddBookmark. ${hashCode()}# result: $result")
			if (result == true) {
				viewModel.deleteCache()
			}
		}
	}

fun DockMenuManager.goDockAppSetting() {
    viewModel.requestAppList().observeOnce {
        val result = it.get() as ResponseEUXP_041?
        LogUtil.info("DockMenuManager", "goDockAppSetting() | result: $result")

        // The settings screen opens only when the code is "0000" and apps is non-null and
        // non-empty; a null result, any other code or an empty list shows the init-error toast
        // instead.
        if (result?.result == "0000" && result.apps?.isNotEmpty() == true) {
            val intent = TransitionBundle(TransitionBundle.eFragmentType.TVAPP_DOCK_SETTING)
            // The three lists are read from viewModel fields, not from the response object checked
            // above.
            intent.putObject("DATA_OBJECT_DOCKMENU_APP_LIST_DATA", DockMenuAppData(
                viewModel.euxp041Apps,
                viewModel.euxp027Apps,
                viewModel.me211Apps
            ))
            intent.putObject("DATA_OBJECT_DOCKMENU_CALLBACK_INTERFACE", getCallbackInterface())

            DockMenuManager.mainActivity.processBundle(intent)
        }
        else {
            AndroidUtil.showToast(STBGlobal.getInstance(), STBGlobal.getInstance().getString(R.string.tvapp_setting_init_error))
        }
    }
}

internal suspend fun DockMenuManager.setMenuItemImage(itemPair: Pair<DockMenuAdapter.DockMenuItemType, DockMenuItem>) {

	val targetItem = itemPair.second
	// Only MENU and UIAPP have a fixed target view; any other type returns without loading an
	// image.
	val targetView = when(itemPair.first) {
		DockMenuAdapter.DockMenuItemType.MENU -> binding.vDockmenuImageWebMenuSearch
		DockMenuAdapter.DockMenuItemType.UIAPP -> binding.vDockmenuImageNativeMenuSetting
		else -> return
	}

	// This suspends until the item's deferred completes; if no deferred exists for its uniqueKey,
	// null is passed on.
	val norColorDrawable = norDeferredMap[targetItem.uniqueKey]?.await()?.second

	val drawable = withContext(Dispatchers.Main) {
		targetItem.loadStateDrawable(norColorDrawable, "48_48_A20", 0F).await().second
	}
	// Posting defers the image swap to the view's next animation frame.
	targetView.postOnAnimation { targetView.setImageDrawable(drawable) }
}

internal suspend fun DockMenuManager.setHolderItemImage(targetItem: DockMenuItem, targetHolder: DockMenuItemViewHolder) {
	val norColorDrawable = norDeferredMap[targetItem.uniqueKey]?.await()?.second

	val drawable = withContext(Dispatchers.Main) {
		// Same flow as setMenuItemImage, but with "128_128" and a 6dp value in place of
		// "48_48_A20" and 0.
		targetItem.loadStateDrawable(norColorDrawable, "128_128", 6F.dp).await().second
	}
	targetHolder.binding.vDockmenuItemImage.apply { postOnAnimation { setImageDrawable(drawable) } }
}

/**
 * Suspends until every deferred in the list completes; awaitAll throws if any of them fails.
 */
internal suspend fun ArrayList<Deferred<Unit>>.awaitQueued() {
	this.awaitAll()
}
