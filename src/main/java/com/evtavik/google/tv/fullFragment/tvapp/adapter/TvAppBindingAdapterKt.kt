/*
 * Data-binding adapters for the TV app grid, each called by the binding layer with layout
 * attributes. One sets each item's checkbox look from a check-mode flag and the bookmark list.
 * Another places a scroll thumb from a "current/total" string, a third starts or stops an install
 * spinner on the item whose id matches the current one, and the last picks the header text for
 * modify mode. The adapters share no state except view tags, where setLoadingState keeps the
 * running animator so a later call can cancel it.
 */
@file:JvmName("TvAppBindingAdapterKt")

package com.evtavik.google.tv.fullFragment.tvapp.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.cardview.PosterView
import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst
import com.evtavik.google.tv.main.dockmenu.CustomAnimator
import com.evtavik.google.tv.main.dockmenu.animator
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041

/**
 * Shows the checkbox of an app item according to the check mode and whether the item is bookmarked.
 */
@BindingAdapter("bind:isShow", "bind:isModifyMode", "bind:bookMarkItems", "bind:curItem")
fun checkBoxVisible(
    view: View, showFlag: Int, isModifyMode: Boolean,
    bookMarkItems: ArrayList<ResponseEUXP_041.AppItem>, curVassId: String
) {
    // Every call first resets the checkbox, its image and its parent's activated state to a hidden
    // baseline, so a reused view never keeps the previous item's look; a showFlag other than the
    // three check modes leaves it that way.
    view.isVisible = false
    (view.parent as ViewGroup).isActivated = false
    view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).setImageResource(0)
    view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = null
    if(showFlag ==  TvAppConst.BOOKMARK_CHECK){
        // An item counts as bookmarked when any entry in bookMarkItems has vas_id equal to
        // curVassId, so an empty list marks nothing.
        val bookMarkedFlag = bookMarkItems.find { item -> item.vas_id == curVassId }
        if (bookMarkedFlag != null){
            Res.setImageDrawable(view.findViewById(R.id.iv_tvapp_checkbox),Res.drawable.ic_check)
            view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_full_checkbox)
            view.isVisible = true
            (view.parent as ViewGroup).isActivated = true
        }else{
            // An unbookmarked item shows an empty checkbox only while modify mode is on.
            if (isModifyMode){
                view.isVisible = true
                view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_checkbox)
                view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).setImageResource(0)
            }else{
                view.isVisible = false
                (view.parent as ViewGroup).isActivated = false
            }
        }
    }else{
        // In ALL_UNCHECK, bookmarked items still show a filled check and activate the parent,
        // while the others stay hidden with the empty background set.
        if (showFlag ==  TvAppConst.ALL_UNCHECK) {
            val bookMarkedFlag = bookMarkItems.find { item -> item.vas_id == curVassId }
            if (bookMarkedFlag != null){
                Res.setImageDrawable(view.findViewById(R.id.iv_tvapp_checkbox),Res.drawable.ic_check)
                view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_full_checkbox)
                view.isVisible = true
                (view.parent as ViewGroup).isActivated = true
            }else{
                view.isVisible = false
                (view.parent as ViewGroup).isActivated = false
                view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_checkbox)
                view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).setImageResource(0)
            }
        }else{
            // In ALL_CHECK, every item shows its checkbox, and only the bookmarked ones are filled
            // and activate the parent.
            if (showFlag ==  TvAppConst.ALL_CHECK){
                val bookMarkedFlag = bookMarkItems.find { item -> item.vas_id == curVassId }
                if (bookMarkedFlag != null){
                    Res.setImageDrawable(view.findViewById(R.id.iv_tvapp_checkbox),Res.drawable.ic_check)
                    (view.parent as ViewGroup).isActivated = true
                    view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_full_checkbox)
                    view.isVisible = true
                    view.isActivated = true
                }else{
                    view.isVisible = true
                    (view.parent as ViewGroup).isActivated = false
                    view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).background = ContextCompat.getDrawable(view.context, R.drawable.bg_tvapp_checkbox)
                    view.findViewById<ImageView>(R.id.iv_tvapp_checkbox).setImageResource(0)
                }
            }
        }
    }
}

/**
 * Moves the scroll thumb to the row of the current item; "current/total" is given as text,
 * and the scroll bar is hidden when there are fewer than three rows.
 */
@BindingAdapter("scroll")
fun moveScroll(view: View, scrollText: String) {
    // Empty text leaves the thumb where it is.
    if (scrollText.isNotEmpty()) {
        val pageInfos = scrollText.split("/")
        // The text must be "page/total" with integers; a missing slash or a non-numeric part
        // throws here.
        val page = pageInfos[0].toInt()
        val totalCount = pageInfos[1].toInt()
        val posterColumnSize = 4
        // Rows hold four posters, so page 6 falls in row (6-1)/4+1 = 2.
        val curColumn = ((page - 1) / posterColumnSize) + 1

        // This is ceiling division: a total of 9 gives 2 full rows plus a remainder, so maxColumn
        // is 3.
        var maxColumn = totalCount / posterColumnSize
        if (totalCount % posterColumnSize != 0) maxColumn++

        if (maxColumn < 3) {
            // With fewer than three rows, the thumb, its parent and its grandparent are hidden and
            // the method returns; if a cast fails, the error is printed and positioning continues.
            try {
                view.isVisible = false
                view.parent.let { v -> (v as ViewGroup).isVisible = false }
                view.parent.parent.let { v -> (v as ViewGroup).isVisible = false }
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //columns에 따른 최대 Y 처리
        val scrollThumbAreaY = TvAppConst.SCROLL_THUMB.toFloat() / (maxColumn - 1)
        val y = (curColumn - 1)*scrollThumbAreaY
        view.y = y
    }
}

/**
 * Nothing changes unless both ids are non-empty. The ICON type acts only on plain layouts and
 * BANNER only on PosterView; the other combinations return early.
 */
@BindingAdapter("bind:curVassId", "bind:vassId", "bind:state", "bind:type")
fun setLoadingState(
    view: View,
    curVassId: String?,
    vassId: String?,
    state: TvAppConst.APP_INSTALL_LOADING,
    type : TvAppConst.APP_INSTALL_TYPE
) {
    if (!curVassId.isNullOrEmpty() && !vassId.isNullOrEmpty()) {
        if (type == TvAppConst.APP_INSTALL_TYPE.ICON && view is PosterView){
            return
        }
        if (type == TvAppConst.APP_INSTALL_TYPE.BANNER){
            if(view !is PosterView){
                return
            }
        }

        // A PosterView exposes its spinner and dim layer directly. Any other view is cast to
        // ConstraintLayout, where child 1 is taken as the dim layer and child 2 as the spinner.
        val loadingView: View? = if (view is PosterView) view.mLoadingView else (view as ConstraintLayout).getChildAt(2)
        val dimmed: View? = if (view is PosterView) view.mInstallDimmedView else (view as ConstraintLayout).getChildAt(1)
        if (vassId == curVassId) {
            // Starting cancels any animator left in the tag by an earlier start and resets alpha
            // and rotation. It then fades in over 100 ms while rotating 360 degrees, and stores
            // the new animator in the tag so a later call can cancel it.
            if (state == TvAppConst.APP_INSTALL_LOADING.START_LOADING) {
                dimmed!!.isVisible = true
                (loadingView!!.tag as? CustomAnimator)?.cancel()
                loadingView.alpha = 0f
                loadingView.rotation = 0f
                loadingView.isVisible = true
                val customAnimator = loadingView.animator().alpha(1f){ it.duration = 100}.rotate(360f)
                customAnimator.start(true)
                loadingView.tag = customAnimator
            } else if (state == TvAppConst.APP_INSTALL_LOADING.END_LOADING) {
                dimmed!!.isVisible = false
                (loadingView!!.tag as? CustomAnimator)?.cancel()
                loadingView.animate().setDuration(100).alpha(0f).setListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        loadingView.isVisible = true
                    }
                })
                loadingView.tag = null
            }
        } else {
            // A view whose id differs from curVassId is reset whatever the state: its dim layer
            // and spinner are hidden, its animator is cancelled and its tag is cleared.
            dimmed!!.isVisible = false
            loadingView!!.isVisible = false
            (loadingView.tag as? CustomAnimator)?.cancel()
            loadingView.animate().setDuration(100).alpha(0f).setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    loadingView.isVisible = true
                }
            })
            loadingView.tag = null
        }
    }
}

@BindingAdapter("topTitle")
fun setTopTitle(view: TextView, isModifyMode: Boolean){
    // Modify mode switches the header to the modify title string; otherwise the normal title is
    // shown.
    view.text = if(isModifyMode) view.context.getString(R.string.tvapp_setting_modify_title) else view.context.getString(R.string.tvapp_setting_normal_title)
}
