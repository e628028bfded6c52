/*
 * Popup for choosing a split-mode sign language size from 1 to 5 with the remote. On view creation
 * it reads the stored size and places a focus bar over the matching position. Left and right keys
 * step the size one at a time and move the bar. OK saves the size, closes the popup and reopens
 * sign language. mSizeType is the only state the key handler and showFocus share, and the key
 * observers stay registered only between onViewCreated and onDestroyView.
 */
package com.evtavik.google.tv.popupFragment.live

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.SignLanguagePlayer
import com.evtavik.google.tv.res.Res

/**
 * 수어 크기 조절 팝업
 */
class PopupSignLanguageSplitModeSize : PopupFragment(), KeyEventObservable.KeyEventObserver {

    /** 팝업 ID */
    private val viewResourceID = R.layout.f_popup_sign_language_split_mode_size
    private val logTag = PopupSignLanguageSplitModeSize::class.java.simpleName
    private var rootView: ViewGroup? = null
    /**
     * Focus bar that showFocus moves horizontally. If it is not found, showFocus leaves everything
     * unchanged.
     */
    private var mFocusBarView: View? = null
    private var mLeftArrowImageView: ImageView? = null
    private var mRightArrowImageView: ImageView? = null
    override fun getViewResourceID() = viewResourceID
    override fun getRootView() = rootView
    override fun getLogTag() = logTag

    // 선택된 크기 단계 (1 ~ 5)
    private var mSizeType = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init runs before the observers are added, so mSizeType already holds the stored size
        // when the first key arrives.
        init()

        // Registered only for single key-down of OK, left and right, so no other key reaches
        // onKeyEvent through these registrations.
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.OK, this)
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.DPAD_LEFT, this)
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.DPAD_RIGHT, this)
    }

    override fun onDestroyView() {
        // Removed before super so the shared observable stops calling this fragment once its views
        // are torn down.
        KeyEventObservable.getInstance().removeObserver(eKeyEventType.OK, this)
        KeyEventObservable.getInstance().removeObserver(eKeyEventType.DPAD_LEFT, this)
        KeyEventObservable.getInstance().removeObserver(eKeyEventType.DPAD_RIGHT, this)
        super.onDestroyView()
    }

    private fun init() {
        mFocusBarView = findViewById(R.id.popup_sign_language_split_mode_size_bar_view)
        mLeftArrowImageView = findViewById(R.id.popup_sign_language_split_mode_size_left_imageview) as ImageView
        mRightArrowImageView = findViewById(R.id.popup_sign_language_split_mode_size_right_imageview) as ImageView

        val SLSize = STBAPIManager.getInstance().signLanguageSplitSize
        // Any value other than "1" to "4" maps to 5, including null and "0". For example "7"
        // becomes 5, so mSizeType always ends up in the 1 to 5 range.
        mSizeType = when (SLSize) {
            "1" -> 1
            "2" -> 2
            "3" -> 3
            "4" -> 4
            else -> 5
        }

        val leftId = Res.drawable.ic_arrow_left
        Res.setImageDrawable(mLeftArrowImageView, leftId)

        val rightId = Res.drawable.ic_arrow_right
        Res.setImageDrawable(mRightArrowImageView, rightId)

        showFocus(mSizeType)
    }

    private fun showFocus(positionType: Int) {
        if (mFocusBarView == null) {
            return
        }

        // If the bar's parent does not give ConstraintLayout params, the bar is not moved and the
        // arrows are left as they were.
        val layoutParams = mFocusBarView!!.layoutParams as? ConstraintLayout.LayoutParams ?: return

        when (positionType) {
            1 -> {
                val pipRect = SignLanguagePlayer.getPipRect("SPLIT", "1", null)
                // Centers the bar on the x of the PiP rect for this size. For example, x = 800 and
                // width = 120 gives leftMargin 740.
                layoutParams.leftMargin = (pipRect.x - layoutParams.width / 2)
                // At the smallest size there is no lower step, so only the right arrow is shown.
                mLeftArrowImageView?.visibility = View.GONE
                mRightArrowImageView?.visibility = View.VISIBLE
            }
            2 -> {
                val pipRect = SignLanguagePlayer.getPipRect("SPLIT", "2", null)
                layoutParams.leftMargin = (pipRect.x - layoutParams.width / 2)
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
            }
            3 -> {
                val pipRect = SignLanguagePlayer.getPipRect("SPLIT", "3", null)
                layoutParams.leftMargin = (pipRect.x - layoutParams.width / 2)
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
            }
            4 -> {
                val pipRect = SignLanguagePlayer.getPipRect("SPLIT", "4", null)
                layoutParams.leftMargin = (pipRect.x - layoutParams.width / 2)
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
            }
            else -> {
                val pipRect = SignLanguagePlayer.getPipRect("SPLIT", "5", null)
                layoutParams.leftMargin = (pipRect.x - layoutParams.width / 2)
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.GONE
            }
        }

        // Assigning the params back is what makes the new margin take effect.
        mFocusBarView!!.layoutParams = layoutParams
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }

    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        keyBundle ?: return
        // Skips keys that another observer has already consumed. Each key this handler acts on is
        // marked in turn, so later observers skip it.
        if (keyBundle.isAlreadyProcess == true) {
            return
        }

        when (keyBundle.keyEventType) {
            eKeyEventType.OK -> {
                // Converts the size back to the same string form that init reads.
                val SLSIze = when (mSizeType) {
                    1 -> "1"
                    2 -> "2"
                    3 -> "3"
                    4 -> "4"
                    else -> "5"
                }

                STBAPIManager.getInstance().setSignLanguageSplitSize(SLSIze)
                keyBundle.isAlreadyProcess = true
                // The popup closes before sign language is reopened, and the reopen happens only
                // when the host activity is a MainActivity.
                onFinish()

                (activity as? MainActivity)?.let {
                    PlayerManager.getInstance(it).openSignLanguage()
                }
            }
            eKeyEventType.DPAD_LEFT -> {
                // Stops at 1. The key is still marked as processed at the edge, so it does not
                // pass on to other observers.
                if (1 < mSizeType) {
                    mSizeType -= 1
                    showFocus(mSizeType)
                }
                keyBundle.isAlreadyProcess = true
            }
            eKeyEventType.DPAD_RIGHT -> {
                // Stops at 5. As with left, the key is consumed even when the size does not
                // change.
                if (mSizeType < 5) {
                    mSizeType += 1
                    showFocus(mSizeType)
                }
                keyBundle.isAlreadyProcess = true
            }
            else -> {

            }
        }
    }
}
