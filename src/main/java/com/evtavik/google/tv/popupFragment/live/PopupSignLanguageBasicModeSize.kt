/*
 * Shows a popup where the remote's arrow keys pick one of five box sizes for the sign-language
 * window. OK saves that choice through STBAPIManager and opens sign language through
 * PlayerManager. init reads the saved corner and size, lays the five boxes out from that corner
 * and places the focus marker. onKeyEvent then moves mSizeType between 1 and 5 and calls showSize,
 * which moves the marker and arrows using the layout params init stored. Key handling relies on
 * the corner flags and params that init fills, and onDestroyView removes the five observers
 * onViewCreated adds.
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
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.res.Res

class PopupSignLanguageBasicModeSize : PopupFragment(), KeyEventObservable.KeyEventObserver {
    override fun getViewResourceID(): Int = R.layout.f_popup_sign_language_basic_mode_size

    override fun getRootView(): ViewGroup? = rootView

    override fun getLogTag(): String = "PopupSignLanguageBasicModeSize"

    private val rootView: ViewGroup? = null

    /**
     * Focus marker and the two arrow hints, looked up in init and then moved, shown or hidden by
     * showSize.
     */
    private var mFocusImageView: ImageView? = null
    private var mLeftArrowImageView: ImageView? = null
    private var mRightArrowImageView: ImageView? = null

    /**
     * Corner the boxes grow from, set once in init; mIsTop decides whether UP or DOWN enlarges the
     * size, and mIsLeft decides whether LEFT or RIGHT does.
     */
    private var mIsTop: Boolean = false
    private var mIsLeft: Boolean = false
    /**
     * Layout params of the five boxes after init has set their margins; showSize reads margin,
     * width and height from them to place the focus marker.
     */
    private var mSize1Params: ConstraintLayout.LayoutParams? = null
    private var mSize2Params: ConstraintLayout.LayoutParams? = null
    private var mSize3Params: ConstraintLayout.LayoutParams? = null
    private var mSize4Params: ConstraintLayout.LayoutParams? = null
    private var mSize5Params: ConstraintLayout.LayoutParams? = null
    /**
     * Selected size, kept between 1 and 5 by onKeyEvent and written back as a string on OK.
     */
    private var mSizeType: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs before the observers are added, so the corner flags, box params and mSizeType
        // are filled before any key can reach onKeyEvent.
        init()

        // Each key is registered for single key-down only; onKeyEvent handles exactly these five
        // types and returns on anything else.
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                , KeyEventBundle.eKeyEventType.OK
                , this)
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                , KeyEventBundle.eKeyEventType.DPAD_UP
                , this)
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                , KeyEventBundle.eKeyEventType.DPAD_DOWN
                , this)
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                , KeyEventBundle.eKeyEventType.DPAD_LEFT
                , this)
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                , KeyEventBundle.eKeyEventType.DPAD_RIGHT
                , this)
    }

    /**
     * Mirrors the five registrations made in onViewCreated, removing each before the view is torn
     * down by super.
     */
    override fun onDestroyView() {
        KeyEventObservable.getInstance()
                .removeObserver(KeyEventBundle.eKeyEventType.OK, this)
        KeyEventObservable.getInstance()
                .removeObserver(KeyEventBundle.eKeyEventType.DPAD_UP, this)
        KeyEventObservable.getInstance()
                .removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, this)
        KeyEventObservable.getInstance()
                .removeObserver(KeyEventBundle.eKeyEventType.DPAD_LEFT, this)
        KeyEventObservable.getInstance()
                .removeObserver(KeyEventBundle.eKeyEventType.DPAD_RIGHT, this)

        super.onDestroyView()
    }

    private fun init() {
        val size5ImageView = findViewById(R.id.popup_sign_language_basic_mode_size_size5_imageview) as ImageView
        val size4ImageView = findViewById(R.id.popup_sign_language_basic_mode_size_size4_imageview) as ImageView
        val size3ImageView = findViewById(R.id.popup_sign_language_basic_mode_size_size3_imageview) as ImageView
        val size2ImageView = findViewById(R.id.popup_sign_language_basic_mode_size_size2_imageview) as ImageView
        val size1ImageView = findViewById(R.id.popup_sign_language_basic_mode_size_size1_imageview) as ImageView
        val tooltipImageView = findViewById(R.id.popup_sign_language_basic_mode_size_tooltip_imageview) as ImageView
        mFocusImageView = findViewById(R.id.popup_sign_language_basic_mode_size_ellipse_imageview) as ImageView
        mLeftArrowImageView = findViewById(R.id.popup_sign_language_basic_mode_size_left_imageview) as ImageView
        mRightArrowImageView = findViewById(R.id.popup_sign_language_basic_mode_size_right_imageview) as ImageView

        size5ImageView.setBackgroundResource(R.drawable.sign_language_basic_mode_size_box)
        size4ImageView.setBackgroundResource(R.drawable.sign_language_basic_mode_size_box)
        size3ImageView.setBackgroundResource(R.drawable.sign_language_basic_mode_size_box)
        size2ImageView.setBackgroundResource(R.drawable.sign_language_basic_mode_size_box)
        size1ImageView.setBackgroundResource(R.drawable.sign_language_basic_mode_size_box)

        Res.setImageDrawable(mLeftArrowImageView, Res.drawable.ic_arrow_left)
        Res.setImageDrawable(mRightArrowImageView, Res.drawable.ic_arrow_right)

        // Position maps to a corner: "1" is top-left, "2" top-right, "3" bottom-left, and any
        // other value bottom-right.
        val position = STBAPIManager.getInstance().signLanguageDefaultPosition
        // Any size value other than "1" to "4" becomes size 5 in the mapping below.
        val sizeType = STBAPIManager.getInstance().signLanguageDefaultSize
        val isLeft: Boolean
        val isTop: Boolean
        when (position) {
            "1" -> {
                isLeft = true
                isTop = true
            }
            "2" -> {
                isLeft = false
                isTop = true
            }
            "3" -> {
                isLeft = true
                isTop = false
            }
            else -> {
                isLeft = false
                isTop = false
            }
        }
        // Each box's left margin is a base plus a step times the box's index, counted from size5
        // (0) to size1 (4). A left corner uses base 36 and step 0, so every box starts at 36 dp. A
        // right corner uses base 475 and step 67, giving 475, 542, 609, 676 and 743 dp from size5
        // to size1.
        val size1Paddingleft: Int
        val size3Paddingbottom: Int
        val size2Paddingleft: Int = if (isLeft) {
            size1Paddingleft = 36
            0
        } else {
            size1Paddingleft = 475
            67
        }
        // A top corner uses base 20 and step 0, so all boxes sit at 20 dp. A bottom corner uses
        // base 71 and step 67, giving 71, 138, 205, 272 and 339 dp from size5 to size1.
        val size5Paddingtop: Int = if (isTop) {
            size3Paddingbottom = 20
            0
        } else {
            size3Paddingbottom = 71
            67
        }

        // The margins are written into each box's existing params object, which is then kept for
        // showSize; only the tooltip's params are assigned back below.
        val size5Params = size5ImageView.layoutParams as ConstraintLayout.LayoutParams
        size5Params.leftMargin = AndroidUtil.changeDP2Pixel(size1Paddingleft)
        size5Params.topMargin = AndroidUtil.changeDP2Pixel(size3Paddingbottom)
        mSize5Params = size5Params

        val size4Params = size4ImageView.layoutParams as ConstraintLayout.LayoutParams
        size4Params.leftMargin = AndroidUtil.changeDP2Pixel(size1Paddingleft + size2Paddingleft)
        size4Params.topMargin = AndroidUtil.changeDP2Pixel(size3Paddingbottom + size5Paddingtop)
        mSize4Params = size4Params

        val size3Params = size3ImageView.layoutParams as ConstraintLayout.LayoutParams
        size3Params.leftMargin = AndroidUtil.changeDP2Pixel(size1Paddingleft + size2Paddingleft * 2)
        size3Params.topMargin = AndroidUtil.changeDP2Pixel(size3Paddingbottom + size5Paddingtop * 2)
        mSize3Params = size3Params

        val size2Params = size2ImageView.layoutParams as ConstraintLayout.LayoutParams
        size2Params.leftMargin = AndroidUtil.changeDP2Pixel(size1Paddingleft + size2Paddingleft * 3)
        size2Params.topMargin = AndroidUtil.changeDP2Pixel(size3Paddingbottom + size5Paddingtop * 3)
        mSize2Params = size2Params

        val size1Params = size1ImageView.layoutParams as ConstraintLayout.LayoutParams
        size1Params.leftMargin = AndroidUtil.changeDP2Pixel(size1Paddingleft + size2Paddingleft * 4)
        size1Params.topMargin = AndroidUtil.changeDP2Pixel(size3Paddingbottom + size5Paddingtop * 4)
        mSize1Params = size1Params

        val tooltipParams = tooltipImageView.layoutParams as ConstraintLayout.LayoutParams
        // The tooltip goes to the side away from the corner: 606 dp when the boxes are anchored
        // left, 57 dp when they are anchored right.
        tooltipParams.leftMargin = if (isLeft) AndroidUtil.changeDP2Pixel(606) else AndroidUtil.changeDP2Pixel(57)
        tooltipImageView.layoutParams = tooltipParams

        val size = when (sizeType) {
            "1" -> 1
            "2" -> 2
            "3" -> 3
            "4" -> 4
            else -> 5
        }
        mSizeType = size
        mIsTop = isTop
        mIsLeft = isLeft
        // Draws the marker on the saved size, so the popup opens on the stored choice.
        showSize(size, isTop)
    }

    private fun showSize(size: Int, isTop: Boolean) {
        // If the marker is missing or its params are not ConstraintLayout params, nothing moves
        // and arrow visibility stays unchanged.
        val params = mFocusImageView?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Sizes 1 and 5 are the range ends, so the arrow that would push past the end is hidden.
        // Which arrow that is flips with mIsLeft, because onKeyEvent flips the meaning of LEFT and
        // RIGHT.
        val focusParameter = when (size) {
            1 -> {
                if (mIsLeft) {
                    mLeftArrowImageView?.visibility = View.GONE
                    mRightArrowImageView?.visibility = View.VISIBLE
                } else {
                    mLeftArrowImageView?.visibility = View.VISIBLE
                    mRightArrowImageView?.visibility = View.GONE
                }
                mSize1Params
            }
            2 -> {
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
                mSize2Params
            }
            3 -> {
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
                mSize3Params
            }
            4 -> {
                mLeftArrowImageView?.visibility = View.VISIBLE
                mRightArrowImageView?.visibility = View.VISIBLE
                mSize4Params
            }
            else -> {
                if (mIsLeft) {
                    mLeftArrowImageView?.visibility = View.VISIBLE
                    mRightArrowImageView?.visibility = View.GONE
                } else {
                    mLeftArrowImageView?.visibility = View.GONE
                    mRightArrowImageView?.visibility = View.VISIBLE
                }
                mSize5Params
            }
        }

        // A null entry means init has not stored that box's params, and the marker keeps its
        // current margins.
        if (focusParameter != null) {
            // Horizontally the marker is centered on the box edge away from the corner: the right
            // edge for a left corner, the left edge for a right corner. Example: with box
            // leftMargin 100 px, width 300 px and marker width 40 px, the result is 100 + 300 - 20
            // = 380 px when anchored left, and 100 - 20 = 80 px otherwise.
            params.leftMargin = if (mIsLeft) {
                focusParameter.leftMargin + focusParameter.width - params.width / 2
            } else {
                focusParameter.leftMargin - params.width / 2
            }
            // Vertically the marker sits 72.5 dp inside the box from the corner's side. For a top
            // corner that is below the box top; for a bottom corner the marker's own bottom sits
            // 72.5 dp above the box bottom.
            params.topMargin = if (isTop) {
                focusParameter.topMargin + AndroidUtil.changeDP2Pixel(72.5f)
            } else {
                focusParameter.topMargin + focusParameter.height - (AndroidUtil.changeDP2Pixel(72.5f) + params.height)
            }
        }

        // Assigning the params back applies the new margins.
        mFocusImageView?.layoutParams = params
    }


    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        // Events another observer has already marked processed are ignored.
        if (keyBundle == null || keyBundle.isAlreadyProcess) return

        when (keyBundle.keyEventType) {
            KeyEventBundle.eKeyEventType.OK -> {
                // OK stores mSizeType as "1" to "5", marks the key processed and closes the popup.
                // It then opens sign language only when the host activity is a MainActivity.
                STBAPIManager.getInstance().signLanguageDefaultSize = when (mSizeType) {
                    1 -> "1"
                    2 -> "2"
                    3 -> "3"
                    4 -> "4"
                    else -> "5"
                }
                keyBundle.isAlreadyProcess = true

                onFinish()

                val activity = activity as? MainActivity
                if (activity != null) {
                    PlayerManager.getInstance(activity).openSignLanguage()
                }
            }
            KeyEventBundle.eKeyEventType.DPAD_UP -> {
                // UP grows the size for a bottom corner and shrinks it for a top corner, clamped
                // to 1 to 5. Example: a bottom-right corner at size 3 goes to 4 on UP, and the
                // marker moves to the size4 box.
                if (mIsTop) {
                    //. top-top
                    if (1 < mSizeType) {
                        mSizeType--
                        showSize(mSizeType, true)
                    }
                } else {
                    //. bottom-top
                    if (mSizeType < 5) {
                        mSizeType++
                        showSize(mSizeType, false)
                    }
                }

                // The key is consumed even at a range end, where mSizeType does not change.
                keyBundle.isAlreadyProcess = true
            }
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                // DOWN is the reverse of UP: it grows the size for a top corner and shrinks it for
                // a bottom corner.
                if (mIsTop) {
                    //. top-bottom
                    if (mSizeType < 5) {
                        mSizeType++
                        showSize(mSizeType, true)
                    }
                } else {
                    //. bottom-bottom
                    if (1 < mSizeType) {
                        mSizeType--
                        showSize(mSizeType, false)
                    }
                }

                keyBundle.isAlreadyProcess = true
            }
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                // LEFT shrinks the size for a left corner and grows it for a right corner,
                // matching the arrow that showSize hides at each end.
                if (mIsLeft) {
                    //. left-left
                    if (1 < mSizeType) {
                        mSizeType--
                        showSize(mSizeType, mIsTop)
                    }
                } else {
                    //. right-left
                    if (mSizeType < 5) {
                        mSizeType++
                        showSize(mSizeType, mIsTop)
                    }
                }

                keyBundle.isAlreadyProcess = true
            }
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                // RIGHT is the reverse of LEFT. Example: a top-left corner at size 5 stays at 5 on
                // RIGHT, and the right arrow stays hidden.
                if (mIsLeft) {
                    //. left-right
                    if (mSizeType < 5) {
                        mSizeType++
                        showSize(mSizeType, mIsTop)
                    }
                } else {
                    //. right-right
                    if (1 < mSizeType) {
                        mSizeType--
                        showSize(mSizeType, mIsTop)
                    }
                }

                keyBundle.isAlreadyProcess = true
            }
            else -> return
        }
    }

    override fun onReceiveBundle(bundle: BaseBundle) {
    }
}
