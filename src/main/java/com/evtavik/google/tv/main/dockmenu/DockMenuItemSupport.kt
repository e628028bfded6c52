/*
 * Loads dock item images and supplies the small helpers the dock menu's list code relies on.
 * loadDrawable is the only path to Glide, and it always returns a drawable. loadNorDrawableBlock
 * and loadDeferredDrawable wrap it in suspend blocks, pairing the result with an item key or a
 * view state so many loads can run in parallel. stateComparator then orders the state pairs before
 * they are combined.
 */
package com.evtavik.google.tv.main.dockmenu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VDockmenuItemDividerBinding
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Upper bound for each image load; when it expires, the item shows a transparent drawable.
 */
private const val IMAGE_TIMEOUT_MS = 3000L

/**
 * Which of a dock item's images: normal (OFF), focused (ON) or selected.
 */
enum class ImageUrlType {
    ON,
    OFF,
    SELECTED
}

/**
 * dp of the system display in pixels.
 */
fun getDp(value: Number): Float = dpToPx(value.toFloat())

internal fun animator(view: View?) = CustomAnimator(view)

/**
 * Loads the image at url in the given size ("128_128", "48_48_A20") with rounded corners; a
 * missing or failing image gives a transparent drawable, so that a dock item never waits forever.
 */
private suspend fun loadDrawable(url: String, radius: Float, size: String): Drawable {
    if (url.isEmpty()) return ColorDrawable(Color.TRANSPARENT)
    // The application context keeps the Glide request independent of any screen's lifecycle.
    val context = STBGlobal.getInstance().applicationContext
    return withContext(Dispatchers.IO) {
        withTimeoutOrNull(IMAGE_TIMEOUT_MS) {
            runCatching {
                var request = Glide.with(context).asDrawable().load(ImageRequest.Builder(null, url).setSize(size).build())
                // A radius of zero or less leaves corners square; fractions are truncated, so 7.9f
                // gives 7 px corners.
                if (radius > 0f) request = request.transform(RoundedCorners(radius.toInt()))
                // get() blocks the IO thread until Glide finishes; runCatching turns any thrown
                // error into null, which ends up transparent like a timeout.
                request.submit().get()
            }.onFailure { LogUtil.info("DockMenuManager", "loadDrawable. fail: $url, ${it.message}") }.getOrNull()
        } ?: ColorDrawable(Color.TRANSPARENT)
    }
}

/**
 * The normal-state image of item, keyed by the item.
 */
internal fun loadNorDrawableBlock(item: DockMenuItem, radius: Float, size: String):
        suspend CoroutineScope.() -> CompletableDeferred<Pair<String, Drawable>> = {
    CompletableDeferred(item.uniqueKey to loadDrawable(item.getUrl(ImageUrlType.OFF), radius, size))
}

/**
 * The image for one state (Res.F, Res.S) of a dock item.
 */
internal fun loadDeferredDrawable(url: String, radius: Float, size: String, state: IntArray):
        suspend CoroutineScope.() -> Pair<IntArray, Drawable> = {
    state to loadDrawable(url, radius, size)
}

/**
 * Orders state drawables so that the focused one comes before the selected one, as a
 * StateListDrawable takes the first state that matches.
 */
internal fun stateComparator(): Comparator<Pair<IntArray, Drawable>> = compareBy { (state, _) ->
    when {
        // For selected, other and focused pairs, a stable sort yields focused, selected, other.
        state.contentEquals(Res.F) -> 0
        state.contentEquals(Res.S) -> 1
        else -> 2
    }
}

internal class DockMenuItemDiffCallback : DiffUtil.ItemCallback<DockMenuItem>() {
    /**
     * Identity is uniqueKey alone; content uses DockMenuItem equality, so an edited item is
     * rebound in place.
     */
    override fun areItemsTheSame(oldItem: DockMenuItem, newItem: DockMenuItem): Boolean = oldItem.uniqueKey == newItem.uniqueKey
    override fun areContentsTheSame(oldItem: DockMenuItem, newItem: DockMenuItem): Boolean = oldItem == newItem
}

class DockMenuDividerViewHolder(val binding: VDockmenuItemDividerBinding) : DockMenuBaseViewHolder(binding.root)

val ResponseME_211.me211Apps: List<ResponseME_211.BookmarkItem>?
    get() = bookmarkList

val DockMenuViewModel.euxp041Apps: List<ResponseEUXP_041.AppItem>
    get() = euxp041?.apps ?: emptyList()

/**
 * Keeps only TVAPP blocks and concatenates their apps in block order; a null response, blocks or
 * apps list contributes nothing.
 */
val DockMenuViewModel.euxp027Apps: List<ResponseEUXP_027.appItem>
    get() = getEuxp027()?.blocks?.filter { it.blk_typ_cd == DockMenuAdapter.DockMenuBlkTypCd.TVAPP.value }
        ?.flatMap { it.apps ?: emptyList() } ?: emptyList()

/**
 * Unlike the nullable ResponseME_211 extension, this gives an empty list when the response or its
 * list is null.
 */
val DockMenuViewModel.me211Apps: List<ResponseME_211.BookmarkItem>
    get() = me211?.me211Apps ?: emptyList()
