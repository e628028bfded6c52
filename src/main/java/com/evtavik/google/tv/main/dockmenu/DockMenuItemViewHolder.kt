/*
 * Binds one dock menu entry to its row view. A coroutine loads the entry's rounded icon, and a
 * spinning loading overlay is shown when the entry's app is the one currently downloading.
 * startLoading and endLoading hand the running overlay animator to each other through the loading
 * image's tag, so each can cancel what the other started.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VDockmenuItemBinding
import com.evtavik.google.tv.tvapp.TvAppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DockMenuItemViewHolder(val binding: VDockmenuItemBinding) : DockMenuBaseViewHolder(binding.root) {
    companion object {
        const val TAG = "DockMenuItemViewHolder"
    }

    /**
     * Cancelled on every bind, so a recycled holder never shows an icon still loading for its
     * previous item.
     */
    private var loadJob: Job? = null

    fun bind(item: DockMenuItem, tvAppManager: TvAppManager, itemCount: Int) {
        binding.item = item
        // Cleared first so the old item's icon is not shown while the new one loads.
        binding.vDockmenuItemImage.setImageDrawable(null)

        val cornerRadiusDp = getDp(6f)
        loadJob?.cancel()
        loadJob = launch {
            LogUtil.info(TAG, "bind. item: ${item.menuName}, item.uniqueKey: ${item.uniqueKey}, url: ${item.getUrl(ImageUrlType.OFF)}")
            LogUtil.info(TAG, "bind. detail. metv: ${item.metvAppItem?.dockmenu_icon_img}, euxpApp: ${item.euxpAppItem?.dockmenu_icon_img}")
            val deferred = item.loadNorDrawable("128_128", cornerRadiusDp)
            // Keyed by uniqueKey in the shared manager, so a later load for the same key replaces
            // this entry.
            DockMenuManager.instance.norDeferredMap[item.uniqueKey] = deferred // 아직 동작중인 작업 저장.
            val drawable = withContext(Dispatchers.IO) {
                deferred.await()
            }.second

            binding.vDockmenuItemImage.setImageDrawable(drawable)
            // Emitted after each icon is set, carrying the adapter's item count.
            DockMenuManager.instance.triggerFlow.emit(itemCount)
        }

        // These resets come before the early return, so no bound row keeps a stale spinner or
        // selection.
        binding.vDockmenuItemLayoutLoading.visibility = View.INVISIBLE
        binding.root.isSelected = false

        if (item.isAppItem()) {
            if (!tvAppManager.isShowAppDownTrigger()) {
                return
            }
            tvAppManager.getCurrentDownloadTvApp()?.let { downLoadApp ->
                if (item.vasId == downLoadApp.vassId) { // 다운로드 아이템
                    startLoading()
                }
            }
        }
    }

    fun startLoading() {
        binding.vDockmenuItemLayoutLoading.visibility = View.VISIBLE

        val loadingImage = binding.vDockmenuItemImageLoading
        // The tag holds whatever animator the last startLoading left; it is cancelled before
        // restarting.
        val prevAnimator = loadingImage.tag as? CustomAnimator
        LogUtil.info(TAG, "startLoading. prevAnimator: $prevAnimator")
        prevAnimator?.cancel()
        // Reset so the fade-in always starts from hidden and upright.
        loadingImage.alpha = 0f
        loadingImage.rotation = 0f
        animator(loadingImage)
            .alpha(1f) { it.duration = 100 }
            .rotate(360f)
            .apply {
                start(true)
                loadingImage.tag = this
            }
    }

    fun endLoading(duration: Long = 100) {
        val animator = binding.vDockmenuItemImageLoading
        val prevAnimator = animator.tag as? CustomAnimator
        prevAnimator?.cancel()
        animator.animate()
            .setDuration(duration)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.vDockmenuItemLayoutLoading.visibility = View.INVISIBLE
                }

                // Also hidden on cancel, so an interrupted fade never leaves the overlay visible.
                override fun onAnimationCancel(animation: Animator) {
                    binding.vDockmenuItemLayoutLoading.visibility = View.INVISIBLE
                }
            })
        // Cleared at once; the fade-out is not kept in the tag.
        animator.tag = null
    }
}
