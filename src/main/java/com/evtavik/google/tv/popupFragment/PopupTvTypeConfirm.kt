/*
 * Confirmation popup that fills its title and description with the product name from TvTypeManager
 * and hands its button click to onFinish. init runs from onActivityCreated, after the popup's view
 * exists, so findViewById can reach the three views.
 */
package com.evtavik.google.tv.popupFragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TvTypeManager

class PopupTvTypeConfirm : PopupFragment() {

    private val TAG = this.javaClass.simpleName
    private var rootView: ViewGroup? = null
    private val viewResourceID = R.layout.f_popup_tv_type_confirm
    private val logTag: String = TAG

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        LogUtil.info(TAG, "init() call")
        val titleView: View? = findViewById(R.id.popup_tv_type_confirm_title)
        // Safe casts let each block be skipped when a view is missing or of another type, instead
        // of throwing.
        val title = titleView as? TextView
        title?.let {
            it.text = it.context.getString(R.string.popup_tv_type_confirm_title, TvTypeManager.getProductName())
        }

        val descView: View? = findViewById(R.id.popup_tv_type_confirm_desc)
        val desc = descView as? TextView
        desc?.let {
            val descTxt = it.context.getString(R.string.popup_tv_type_confirm_desc, TvTypeManager.getProductName())
            // The formatted description is passed through TvTypeManager.getDesc before display, so
            // the shown text may differ from descTxt.
            it.text = TvTypeManager.getDesc(descTxt)
        }

        val submitView: View? = findViewById(R.id.popup_tv_type_confirm_btn)
        val submit = submitView as? DarkModeButton
        submit?.let {
            it.text = "확인"
            // Clicking hands control to PopupFragment's onFinish; the label above is a fixed
            // literal, not a string resource.
            it.setOnClickListener { v -> onFinish() }
        }
    }

    override fun getViewResourceID(): Int {
        return viewResourceID
    }

    override fun getRootView(): ViewGroup? {
        return rootView
    }

    override fun getLogTag(): String {
        return logTag
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.info(TAG, "onDestroyView() call")
    }

    /**
     * Bundles delivered to this popup are only logged; nothing in them changes the shown text.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {
        LogUtil.info(TAG, "onReceiveBundle() call")
    }
}
