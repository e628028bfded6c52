/*
 * Binding adapters for the fast channel item layouts map custom XML attributes onto view updates.
 * They set backgrounds and drawables through Res, build the program title with an episode suffix
 * and toggle the no-program icon, load images through ImageLoader while skipping repeats, and
 * switch visibility. Most of them return early or do nothing when the view is null.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.res.Res

import kotlin.jvm.JvmStatic

object FCDBAdapter {
    @JvmStatic
    @BindingAdapter("resBackground")
    fun setResBackground(view: View?, image: Res.Image?) {
        Res.setBackground(view, image)
    }

    @JvmStatic
    @BindingAdapter("resDrawable")
    fun setResDrawable(view: ImageView?, image: Res.Image?) {
        Res.setImageDrawable(view, image)
    }

    @BindingAdapter("resBackgroundNor","foc","sel")
    @JvmStatic
    fun setResBackgroundNor(
            view: View?, nor: Res.Image?, foc: Res.Image?, sel: Res.Image?
    ) {
        // Builds one drawable from the normal, focused and selected images.
        view ?: return
        view.background = Res.getDrawable(view.context, nor, foc, sel)
    }

    @BindingAdapter("setContentTitle", "info")
    @JvmStatic
    fun setContentTitle(title: TextView?, noprogram: ImageView?, info: FCItem?) {
        var text: String? = null
        if (info != null) {
            val content = info.curContentItem
            if (content != null) {
                // For type code "02" an episode suffix is appended. It uses the series' seriesNo
                // when the row's series id equals the content's sris_id, and otherwise the
                // content's brcast_tseq_nm.
                text = if (content.synon_typ_cd == "02") {
                    if (info.seriesItem?.seriesId == content.sris_id) {
                        content.title + " " + info.seriesItem?.seriesNo + "회"
                    } else {
                        content.title + " " + content.brcast_tseq_nm + "회"
                    }
                } else {
                    content.title
                }
            }
        }
        title?.apply {
            // The text stays null when info or its current content is missing.
            setText(if (info != null) text else "")
        }
        noprogram?.apply {
            // The no-program icon shows whenever no title was built or it is blank, and it keeps
            // its space when hidden.
            visibility = if (text.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        LogUtil.debug(LOGD, "setContentTitle. title: ${title?.text ?: ""} noProgramAlpha: ${noprogram?.alpha ?: -1} visibility: ${noprogram?.visibility}")
    }

    val LOGD = "FCDBAdapter"
    @BindingAdapter("loadImage", "url")
    @JvmStatic
    fun loadImage(view: ImageView?, size: String, url: String) {
        view ?: return
        //동일 이미지 url 일땐 다시 로신딩되어 깜빡거리기 때문에 로딩하지 않는다.
        if (view.tag == null
                || view.drawable == null
                || (url.isNotBlank() && !url.equals(view.tag as String, ignoreCase = true))) {
            val r = ImageRequest.Builder(view, url)
                    .setSize(size)
                    .setDefaultResourceId(R.drawable.vod_recyclerview_item_transparent_color)
                    .build()
            ImageLoader.loadImage(r)
        }

        // The tag is updated even when no load started, so the next call compares against this
        // url.
        view.tag = url
    }

    @BindingAdapter("imageResource")
    @JvmStatic
    fun setImageResource(view: AppCompatImageView?, resId: Int) {
        // A resource id of 0 leaves the current image unchanged.
        if (resId == 0) {
            return
        }
        if (view != null) {
            view.setImageResource(resId)
        }
    }

    @BindingAdapter("isVisible")
    @JvmStatic
    fun isVisible(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            // GONE also frees the view's layout space, unlike the INVISIBLE used for the
            // no-program icon.
            View.GONE
        }
    }
}
